package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 36: aptitude and language tests: list, download, exam, submit, result. */
@RunWith(RobolectricTestRunner.class)
public class TestJobsAptitudeTest {
    private Context ctx;

    @Before
    public void signIn() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        SignedIn.as(ctx, "arjun@vce.example", "study123");
        Common.personal_login = true;
        android.provider.Settings.System.putString(ctx.getContentResolver(), android.provider.Settings.System.AUTO_TIME, "1"); // the device keeps network time
    }

    private static void pick(ListView options, int i) {
        options.getAdapter().getView(i, null, options).findViewById(R.id.radio0).performClick();
    }

    @Test
    public void listDownloadTakeAndSubmit() throws Exception {
        AptitudeActivity list = Robolectric.buildActivity(AptitudeActivity.class,
                new Intent(ctx, AptitudeActivity.class).putExtra("type", "Apt")).setup().get();
        ListView tests = list.findViewById(R.id.listView1);
        TestJobsEtestTest.waitFor(() -> tests.getAdapter() != null && tests.getAdapter().getCount() > 0);
        android.view.View row = tests.getAdapter().getView(0, null, tests);
        row.findViewById(R.id.apt_download_img).performClick();          // download the package
        TestJobsEtestTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        row = tests.getAdapter().getView(0, null, tests);
        row.findViewById(R.id.apt_download_img).performClick();          // take it
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(AptitudeExamActivity.class.getName(), start.getComponent().getClassName());

        AptitudeExamActivity exam = Robolectric.buildActivity(AptitudeExamActivity.class, start).setup().get();
        ListView options = exam.findViewById(R.id.listView1);
        pick(options, 1);                                   // right (30)
        exam.findViewById(R.id.imageView2).performClick();
        pick(options, 0);                                   // wrong (9)
        exam.findViewById(R.id.imageView2).performClick();  // third left unanswered
        exam.findViewById(R.id.bSubmit).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("2/3 Questions Completed", ((TextView) result.findViewById(R.id.question_completed)).getText().toString());
        assertEquals("1/3 Marks Earned", ((TextView) result.findViewById(R.id.marks_earned)).getText().toString());
        JSONObject stored = new JSONObject(new JSONObject(new JSONObject(new LektzService(ctx).generalAptLangTest("Apt")).getString("output"))
                .getString("Result")).getJSONArray("AptLang").getJSONObject(0);
        assertEquals("1", stored.getString("statusTaken"));
        assertEquals("1", stored.getString("numCorrect"));
        assertEquals("1", stored.getString("numWrong"));

        result.findViewById(R.id.review).performClick();    // the review of the answers
        Intent review = shadowOf(exam).getNextStartedActivity();
        ReviewActivity reviewed = Robolectric.buildActivity(ReviewActivity.class, review).setup().get();
        ListView reviewedOptions = reviewed.findViewById(R.id.listViewOptions);
        reviewed.findViewById(R.id.imageView2).performClick();   // question 2: the wrong pick and the right option
        assertEquals(R.drawable.wrong_button, TestJobsEtestTest.imageOf(reviewedOptions, 0));
        assertEquals(R.drawable.right_button, TestJobsEtestTest.imageOf(reviewedOptions, 1));
    }

    /** Job 37: the prep test screen, opened from My Tests, leads to the language tests. */
    @Test
    public void prepTestOpensTheLanguageTests() throws Exception {
        AELUtil.setPreference(ctx, "etestCount", "0");
        ETestActivity tests = Robolectric.buildActivity(ETestActivity.class).setup().get();
        tests.findViewById(R.id.btetest).performClick();
        PrepTest prep = Robolectric.buildActivity(PrepTest.class, shadowOf(tests).getNextStartedActivity()).setup().get();
        prep.findViewById(R.id.verbality_details).performClick();
        Intent open = shadowOf(prep).getNextStartedActivity();
        assertEquals("Lang", open.getStringExtra("type"));
        AptitudeActivity list = Robolectric.buildActivity(AptitudeActivity.class, open).setup().get();
        ListView langs = list.findViewById(R.id.listView1);
        TestJobsEtestTest.waitFor(() -> langs.getAdapter() != null && langs.getAdapter().getCount() > 0);
        assertEquals("English language", ((TextView) langs.getAdapter().getView(0, null, langs).findViewById(R.id.practice_name)).getText().toString());
    }
}
