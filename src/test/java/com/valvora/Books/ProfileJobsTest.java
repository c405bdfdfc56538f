/*
 * Exercises the profile screens and the privacy settings against the server the sign-in helper
 * talks to, reading back what the server holds after each edit. signIn must run first in each
 * test: it stores the password and privacy JSON as login would and snapshots the server's profile
 * into before. restoreProfile runs after every test and writes that snapshot back, so edits made
 * by one test do not carry into the next. Waiting uses until from MediaJobsTest, and next fetches
 * the intent an activity started so the following screen is built from it.
 */
package com.valvora.Books;

import static com.valvora.Books.MediaJobsTest.next;
import static com.valvora.Books.MediaJobsTest.text;
import static com.valvora.Books.MediaJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Commons;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 49-50: the profile (both ProfileActivity classes), editing its sections, deleting an entry; privacy settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * JUnit makes one instance per test, so each test gets this context when its instance is
     * constructed.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The server profile as read at sign-in; it stays null when a test never signed in, which
     * makes restoreProfile do nothing.
     */
    private JSONObject before;

    private JSONObject signIn(String email, String password) throws Exception {
        JSONObject out = SignedIn.as(ctx, email, password);
        AELUtil.setPreference(ctx, "user_password", password); // as LoginActivity keeps it
        // The privacy screens take their settings from this static, so it is filled from the login
        // answer's userInfo.setting_profile.
        Commons.privacySettingJson = out.getJSONObject("userInfo").getString("setting_profile");
        before = serverProfile();
        return out;
    }

    /** Puts the user's profile back as it was (the stand-in is shared by the tests of one run). */
    @After
    public void restoreProfile() throws Exception {
        if (before == null) return;
        // Removes the listed status, count, role and per-section status keys before the update;
        // both capitalisations are listed so that either one is dropped, and removing an absent
        // key does nothing.
        for (String derived : new String[]{"status", "profile_completion", "role", "role_id", "ViewCount", "viewCount", "LikeCount",
                "likeCount", "ConnectionCount", "connectionCount", "AcadamicStatus", "SkillStatus", "AwardStatus", "ExperienceStatus", "CertificateStatus"})
            before.remove(derived);
        new LektzService(ctx).userProfileUpdate(before.toString());
    }

    private JSONObject serverProfile() throws Exception {
        // The answer holds "output" as a JSON string, so it is parsed a second time before Result
        // is taken.
        return new JSONObject(new JSONObject(new LektzService(ctx).userProfileDetails()).getString("output")).getJSONObject("Result");
    }

    /** Opens the profile as the app does and waits until it shows the summary the server holds. */
    private ProfileActivity openProfile(String summary) throws Exception {
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Polls until the summary view shows the expected text, that is, until the profile loaded
        // from the server has been displayed.
        until(() -> summary.equals(text(profile.getWindow().getDecorView(), R.id.pro_summary_edit)));
        return profile;
    }

    @Test
    public void profileShownByBothProfileScreens() throws Exception {
        signIn("arjun@vce.example", "study123");
        ProfileActivity profile = openProfile("Student of computer science.");
        assertEquals("Arjun", ((TextView) profile.findViewById(R.id.pro_name)).getText().toString());
        assertEquals("India", AELUtil.getPreference(ctx, "user_country", ""));

        // The second ProfileActivity, in the activities package, must show the same summary and
        // name for the same user.
        final com.valvora.Books.activities.ProfileActivity other =
                Robolectric.buildActivity(com.valvora.Books.activities.ProfileActivity.class).setup().get();
        until(() -> "Student of computer science.".equals(text(other.getWindow().getDecorView(), R.id.pro_summary_edit)));
        assertEquals("Arjun", ((TextView) other.findViewById(R.id.pro_name)).getText().toString());
    }

    /** Two skills added and listed; summary saved, then only the city changed: the next save keeps the experience listed. An empty specialisation is refused. */
    @Test
    public void editSummaryAndDetailsThenAnEmptySpecialisationIsRefused() throws Exception {
        signIn("meera@vce.example", "teach123");
        ProfileActivity profile = openProfile("Teaches data structures.");
        for (int added = 1; added <= 2; added++) {                // two skills added, each from the profile
            // Each pass opens UpdateProfile from the add-skill button and saves one skill with its
            // years. It then reopens the profile and waits for the skill list to reach the pass
            // number: one after the first pass, two after the second.
            android.view.View add = profile.findViewById(R.id.pro_add_skill);
            // isShown and isEnabled are checked first, because performClick fires the listener
            // even on a hidden or disabled view.
            assertTrue(add.isShown() && add.isEnabled());
            add.performClick();
            UpdateProfile skill = Robolectric.buildActivity(UpdateProfile.class, next(profile)).setup().get();
            ((EditText) skill.findViewById(R.id.pro_skill_course)).setText("Project " + added);
            ((TextView) skill.findViewById(R.id.pro_skill_from)).setText("2022");
            ((TextView) skill.findViewById(R.id.pro_skill_to)).setText("2023");
            android.view.View save = skill.findViewById(R.id.submit_btn1);
            assertTrue(save.isShown() && save.isEnabled());
            save.performClick();
            until(skill::isFinishing);
            profile = openProfile("Teaches data structures.");
            ListView skills = profile.findViewById(R.id.pro_skill_listview);
            // A final copy of the loop counter, since the lambda may only capture effectively
            // final locals.
            int listed = added;
            until(() -> skills.getAdapter() != null && skills.getAdapter().getCount() == listed);
        }

        // The summary editor is opened directly with extras type Summary and edit true; the wait
        // lasts until the server's summary is the new text.
        UpdateProfile summary = Robolectric.buildActivity(UpdateProfile.class, new Intent(ctx, UpdateProfile.class)
                .putExtra("type", "Summary").putExtra("edit", true)).setup().get();
        ((EditText) summary.findViewById(R.id.pro_summary)).setText("Learns compilers.");
        summary.findViewById(R.id.submit_btn1).performClick();
        until(() -> "Learns compilers.".equals(serverProfile().getString("summary")));

        // Only the city is changed in the details editor; saving must update both the user_city
        // preference and the server's city.
        profile.findViewById(R.id.pro_main_edit).performClick();
        UpdateProfileDetails details = Robolectric.buildActivity(UpdateProfileDetails.class, next(profile)).setup().get();
        ((EditText) details.findViewById(R.id.pro_edit_city)).setText("Madurai");
        details.findViewById(R.id.pro_edit_save).performClick();
        until(() -> "Madurai".equals(AELUtil.getPreference(ctx, "user_city", "")));
        assertEquals("Madurai", serverProfile().getString("city"));

        // A second summary save after the details save. The reopened profile must still list its
        // one experience entry, so the details save must not have dropped it.
        UpdateProfile again = Robolectric.buildActivity(UpdateProfile.class, new Intent(ctx, UpdateProfile.class)
                .putExtra("type", "Summary").putExtra("edit", true)).setup().get();
        ((EditText) again.findViewById(R.id.pro_summary)).setText("Teaches compilers.");
        assertTrue(again.findViewById(R.id.submit_btn1).isShown() && again.findViewById(R.id.submit_btn1).isEnabled());
        again.findViewById(R.id.submit_btn1).performClick();
        ListView experience = openProfile("Teaches compilers.").findViewById(R.id.pro_exp_listview);
        until(() -> experience.getAdapter().getCount() == 1
                && "Assistant Professor".equals(text(experience.getAdapter().getView(0, null, experience), R.id.pro_title)));
        // An entry without an end date shows its start month and year followed by "present".
        assertEquals("JUN 2010 - present", text(experience.getAdapter().getView(0, null, experience), R.id.pro_5_line));

        UpdateProfile special = Robolectric.buildActivity(UpdateProfile.class, new Intent(ctx, UpdateProfile.class)
                .putExtra("type", "Specialisations").putExtra("edit", true)).setup().get();
        ((EditText) special.findViewById(R.id.etaddspecialisations)).setText("");
        // With the specialisation field empty, the add button shows this toast instead of adding
        // anything.
        special.findViewById(R.id.tvaddspecialisations).performClick();
        assertEquals("Please enter something", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAnEducationEntry() throws Exception {
        signIn("meera@vce.example", "teach123");
        openProfile("Teaches data structures.");
        // The faculty profile starts with one Academic entry; restoreProfile puts it back after
        // the delete.
        assertEquals(1, serverProfile().getJSONArray("Academic").length());
        // pos 0 selects the first education entry, whose branch is checked before it is deleted.
        UpdateProfile education = Robolectric.buildActivity(UpdateProfile.class, new Intent(ctx, UpdateProfile.class)
                .putExtra("type", "Education").putExtra("edit", true).putExtra("pos", 0)).setup().get();
        assertEquals("M.E. Computer Science", ((EditText) education.findViewById(R.id.pro_edu_branch)).getText().toString());
        education.findViewById(R.id.pro_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the delete; the wait lasts until the server's Academic
        // array is empty.
        until(() -> serverProfile().getJSONArray("Academic").length() == 0);
    }

    @Test
    public void privacySettingsReadAndChanged() throws Exception {
        signIn("arjun@vce.example", "study123");
        org.robolectric.android.controller.ActivityController<AccountSettings> screen = Robolectric.buildActivity(AccountSettings.class).setup();
        final RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        // Six settings rows. Row 2 is bound into a holder made by the adapter to read its current
        // answer.
        assertEquals(6, list.getAdapter().getItemCount());
        final RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 2);
        assertEquals("All Connections", text(row.itemView, R.id.tvAnswer));

        row.itemView.findViewById(R.id.imgbtEdit).performClick();
        PrivacySettingsOptions options = Robolectric.buildActivity(PrivacySettingsOptions.class, next(screen.get())).setup().get();
        assertEquals("Select who can send you messages", text(options.getWindow().getDecorView(), R.id.tvQuestion));
        ((RadioButton) options.findViewById(1001)).setChecked(true);
        options.findViewById(R.id.btsave).performClick();
        // Saving closes the options screen at once. The first toast shows the chosen label, and a
        // second one reports the server's success.
        assertTrue(options.isFinishing());
        assertEquals("Only Connected Students", ShadowToast.getTextOfLatestToast());   // the tap does not wait for the server's answer
        until(() -> "Updated Successfully..!!".equals(ShadowToast.getTextOfLatestToast()));
        // serverSettings signs in again and reads setting_profile, itself a JSON string, to see
        // what the server stored.
        assertEquals("student", new JSONObject(serverSettings()).getString("message_request"));

        screen.pause().resume(); // back on the settings screen
        // Each poll rebinds row 2, so the text reflects the adapter's data at that moment rather
        // than at the first bind.
        until(() -> {
            list.getAdapter().bindViewHolder(row, 2);
            return "Only Connected Students".equals(text(row.itemView, R.id.tvAnswer));
        });
    }

    @Test
    public void thePhotoPrivacyRowOpensItsOwnChoicesBeforeAnySettingIsStored() throws Exception {
        signIn("arjun@vce.example", "study123");
        Commons.privacySettingJson = "";                    // no privacy setting stored yet
        AccountSettings screen = Robolectric.buildActivity(AccountSettings.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        // Row 5 must still open its options, with at least one choice, when no settings are
        // stored.
        list.getAdapter().bindViewHolder(row, 5);
        row.itemView.findViewById(R.id.imgbtEdit).performClick();
        PrivacySettingsOptions options = Robolectric.buildActivity(PrivacySettingsOptions.class, next(screen)).setup().get();
        assertEquals("Select who can see your photos", text(options.getWindow().getDecorView(), R.id.tvQuestion));
        assertTrue(((android.widget.RadioGroup) options.findViewById(R.id.radiogroup)).getChildCount() > 0);
    }

    /**
     * Reads the settings through a fresh login with the student account's credentials, so it
     * applies only to tests signed in as that account.
     */
    private String serverSettings() throws Exception {
        return new JSONObject(new JSONObject(new LektzService(ctx).loginServicesApiCall_Lektz("arjun@vce.example", "study123"))
                .getString("output")).getJSONObject("userInfo").getString("setting_profile");
    }
}
