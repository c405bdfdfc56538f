/*
 * Runs a home screen with three custom tab buttons (store, library, connect) and restyles the
 * hosting HomeActivity's toolbar and status bar on every resume. The store and connect buttons
 * swap fragments in through replaceFragment, and the library button either sends a user with no
 * stored UserId to LoginActivity or starts MainActivity once. Connection_popup asks, in steps, for
 * the specialization, institution and city missing from saved preferences. Each step writes its
 * preference at once and starts a SavePopUpDetails task that posts the value to the server and
 * clears that preference again unless the reply is the success message. Static fields and the
 * Commons lists are shared by every instance and by the dialog's listeners.
 */
package com.valvora.Books.bookshome.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import chiplibrary.ChipsView;
import chiplibrary.Contact;

import com.facebook.FacebookSdk;
import com.google.android.material.tabs.TabLayout;
import com.valvora.Books.LoginActivity;
import com.valvora.Books.MainActivity;
import com.valvora.Books.R;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every lifecycle and click path casts the host activity to HomeActivity, so this fragment may
 * only be attached to that activity; any other host throws ClassCastException on the first resume
 * or click.
 */
public class EBookHomeFragment extends Fragment implements View.OnClickListener {

    public TabLayout tabs;
    /**
     * Uses the runtime class name, so a subclass logs under its own name rather than this one.
     */
    private String TAG = getClass().getName();
    /**
     * Assigned only by the delayed runnable in Connection_popup, about one second after the dialog
     * is built, so it stays null until then.
     */
    private ChipsView mChipsView;
    private View mView;
    /**
     * Cached in onCreateView and used by every later method, so none of them may run before the
     * view has been created.
     */
    private Activity thisActivity;
    public FrameLayout frameLayout;
    String check = "";
    private LinearLayout storeLinear,libraryLinear,connectLinear;
    private int[] tabIcons = {R.drawable.ebooks_icon_tab, R.drawable.library_icon_tab, R.drawable.connect_icon_tab};
    private long mLastClickTime=0;
    /**
     * Written by SavePopUpDetails.doInBackground and read in its onPostExecute. It is shared by
     * all tasks of this instance, so a task whose request or parse fails sees the previous task's
     * message, or "" if none has finished.
     */
    String msg_display = "";

    /**
     * Built by the specialisation "next" handler, which joins the accumulated specialization
     * entries into one comma-separated string.
     */
    String specialisation_string = "", city = "", specialisation_string_new = "";
    /**
     * Static, so it is shared by every instance and lasts as long as the process. In this file
     * checkMybook is only ever set to true, on the first library launch, so it blocks every later
     * launch from any instance.
     */
    public static Boolean statusCheck=false,checkMybook = false;

    /**
     * Returns a new fragment with no arguments bundle; all of its state comes from preferences and
     * static fields.
     */
    public static EBookHomeFragment Instance() {

        return new EBookHomeFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_books_home, container, false);
        thisActivity = getActivity();
        tabs = (TabLayout) mView.findViewById(R.id.tablayout);
        frameLayout = (FrameLayout) mView.findViewById(R.id.frame_container);
        storeLinear = (LinearLayout)mView.findViewById(R.id.store_linear);
        libraryLinear = (LinearLayout)mView.findViewById(R.id.library_linear);
        connectLinear = (LinearLayout)mView.findViewById(R.id.connect_linear);

        storeLinear.setOnClickListener(this);
        libraryLinear.setOnClickListener(this);
        connectLinear.setOnClickListener(this);
        AELUtil.setCheckMain(thisActivity,"1");
        // Shows the store page first, in this fragment's own frame and without a back stack entry.
        replaceFragment(new PublisherBookstoreFragment(),0);
        return mView;
    }


    @Override
    public void onStart() {
        super.onStart();


    }
    @Override
    public void onResume() {
        super.onResume();

        // The translucent-status flag has to be cleared and the draws-system-bar-backgrounds flag
        // added, or setStatusBarColor has no visible effect.
        Window window = thisActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getActivity().getResources().getColor(R.color.home_toolbar));

        ( (HomeActivity)thisActivity).appBarLayout.setVisibility(View.VISIBLE);
        ((HomeActivity) thisActivity).toolbar.setBackgroundColor(thisActivity.getResources().getColor(R.color.home_toolbar));
        ((HomeActivity) thisActivity).backImg.setVisibility(View.GONE);
        ((HomeActivity) thisActivity).menuLeft.setVisibility(View.VISIBLE);
        ((HomeActivity) thisActivity).tool_title.setText("valvoRa Books");
        ( (HomeActivity)thisActivity).logoImg.setVisibility(View.VISIBLE);
        ( (HomeActivity)thisActivity).tool_title.setVisibility(View.GONE);
        ( (HomeActivity)thisActivity).bottomNavigationView.setVisibility(View.VISIBLE);
        ( (HomeActivity)thisActivity).menuRight.setVisibility(View.GONE);
        // Puts the highlight back on the store button on every resume, without replacing whatever
        // fragment the frame is showing.
        selectLinear(true,false,false);
        // The library button is enabled again only while no MainActivity launch has been made.
        // After the first launch it stays disabled.
        if(checkMybook == false){

            libraryLinear.setEnabled(true);
        }

    }

    /**
     * Only the first true argument counts, checked in the order store, library, connect. For
     * example (false, true, true) highlights library alone, and all false leaves the three colours
     * as they were.
     */
    public void selectLinear(Boolean store, Boolean library, Boolean connect){
        if(store){

            storeLinear.setBackgroundColor(getResources().getColor(R.color.tab_selected));
            libraryLinear.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
            connectLinear.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
        }else if(library){
            storeLinear.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
            libraryLinear.setBackgroundColor(getResources().getColor(R.color.tab_selected));
            connectLinear.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
        }else if(connect){
            storeLinear.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
            libraryLinear.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
            connectLinear.setBackgroundColor(getResources().getColor(R.color.tab_selected));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_linear:

                // Each tap builds a new store fragment, so the page does not keep its state
                // between taps.
                selectLinear(true,false,false);
                replaceFragment(new PublisherBookstoreFragment(),0);
                break;
            case R.id.library_linear:

                selectLinear(false,true,false);
                // A stored UserId below 1, including the default 0 when none is saved, counts as
                // not logged in.
                if (AELUtil.getPreference(thisActivity, "UserId",0) < 1) {
                    Common.store_select = "Profile";
                    startActivity(new Intent(thisActivity, LoginActivity.class));

                }else{
                    AELUtil.getCheckMain(thisActivity);

                    // The static flag and the disabled button together stop a second tap, or a
                    // second instance, from starting another MainActivity.
                    if(checkMybook==false) {

                        libraryLinear.setEnabled(false);
                        checkMybook = true;
                        Common.personal_login = false;
                        Common.assess_intent = false;

                        Intent intent = new Intent(thisActivity, MainActivity.class);
                        intent.putExtra("type", "");
                        startActivity(intent);
                        Log.i(TAG, "I'M CHECKING==>> "  );
                    }
                }

                break;

            case R.id.connect_linear:
                // The connect page goes into the activity's home_container rather than this
                // fragment's frame and is added to the back stack, so Back returns to this home
                // screen. The highlight is set after the commit, which runs asynchronously.
                replaceFragment(new ConnectionNewFragment(),1);
                selectLinear(false,false,true);
                break;

        }
    }

    /**
     * Uses the activity's fragment manager for both targets. A value of 0 replaces the frame
     * inside this fragment's layout with no back stack entry, and any other value replaces
     * home_container and pushes a back stack entry that is always named "ConnectionNewFragment",
     * whatever the fragment's class. commit() throws IllegalStateException if it is called after
     * the activity has saved its state.
     */
    public void replaceFragment(Fragment fragment,int home_container ){
        if(home_container == 0){

            ((HomeActivity) thisActivity).getSupportFragmentManager().beginTransaction().
                    replace(R.id.frame_container, fragment)
                    .commit();
        }else{
            ( (HomeActivity)thisActivity).getSupportFragmentManager().beginTransaction().
                    replace(R.id.home_container, fragment)
                    .addToBackStack("ConnectionNewFragment")
                    .commit();
        }

    }

    /**
     * Static copies of the saved specialization and institution. Connection_popup loads them and
     * the specialisation "next" handler refreshes them, so every instance sees the last values
     * read.
     */
    public static String specialisation_val = "",       university_school = "";


    /**
     * Does nothing unless both a username and a password are stored. Even then the dialog is built
     * only when the specialization or the institution is missing; a missing city alone never opens
     * it. Any exception thrown while building the dialog is printed, and the dialog may then never
     * be shown.
     */
    public void Connection_popup() {


        if (!AELUtil.getPreference(thisActivity, "Username", "").equals("") && !AELUtil.getPreference(thisActivity, "user_password", "").equals(""))
        {
            try {

                specialisation_val = AELUtil.getPreference(thisActivity, "specialization", "");
                university_school = AELUtil.getPreference(thisActivity, "university_school", "");

                Log.i(TAG, "get specialvalue==>> " + specialisation_val);
                Log.i(TAG, "get specialvalue==>> " + university_school);
                // Only the specialization and the institution decide whether the dialog opens; the
                // city is not checked here.
                if (specialisation_val.isEmpty() || university_school.isEmpty())
                {
                    // The dialog cannot be cancelled by Back or by a tap outside, so only its
                    // close, skip and next buttons end it.
                    final Dialog dialog = new Dialog(thisActivity);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.connection_popup);
                    dialog.setTitle(getResources().getString(R.string.app_name));
                    // Copies the current window attributes so that only the width and height
                    // change: full width, with the height fitted to the content.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(lp);

                    RelativeLayout specialisation_layout = (RelativeLayout) dialog.findViewById(R.id.specialisation_layout);
                    RelativeLayout location_layout = (RelativeLayout) dialog.findViewById(R.id.location_layout);
                    RelativeLayout inst_layout = (RelativeLayout) dialog.findViewById(R.id.inst_layout);

                    final EditText etaddspecialisations = (EditText) dialog.findViewById(R.id.etaddspecialisations);
                    final EditText etaddlocation = (EditText) dialog.findViewById(R.id.etaddlocation);
                    final EditText etaddinst = (EditText) dialog.findViewById(R.id.etaddinst);

                    ImageView add_specialisation = (ImageView) dialog.findViewById(R.id.add_specialisation);
                    ImageView specialisationclose = (ImageView) dialog.findViewById(R.id.specialisationclose);
                    ImageView locationclose = (ImageView) dialog.findViewById(R.id.locationclose);
                    ImageView instclose = (ImageView) dialog.findViewById(R.id.instclose);

                    final TextView specialisationnext = (TextView) dialog.findViewById(R.id.specialisationnext);
                    final TextView locationskip = (TextView) dialog.findViewById(R.id.locationskip);
                    final TextView locationnext = (TextView) dialog.findViewById(R.id.locationnext);
                    final TextView instskip = (TextView) dialog.findViewById(R.id.instskip);
                    final TextView instnext = (TextView) dialog.findViewById(R.id.instnext);

                    // Only the first branch whose test holds runs. Because the outer check
                    // guarantees that at least one value is empty, one of the first three branches
                    // always matches. Both empty gives the specialization step with NEXT, only the
                    // specialization empty gives that step with OK, and only the institution empty
                    // gives the institution step with NEXT and Skip.
                    if (specialisation_val.isEmpty() && university_school.isEmpty()) {

                        specialisation_layout.setVisibility(View.VISIBLE);
                        dialog.setTitle(getResources().getString(R.string.spec));
                        location_layout.setVisibility(View.GONE);
                        inst_layout.setVisibility(View.GONE);
                        specialisationnext.setText("NEXT");
                        specialisationnext.setVisibility(View.VISIBLE);
                    } else if (specialisation_val.isEmpty() && !university_school.isEmpty()) {
                        specialisation_layout.setVisibility(View.VISIBLE);
                        location_layout.setVisibility(View.GONE);
                        inst_layout.setVisibility(View.GONE);
                        specialisationnext.setText("OK");
                        specialisationnext.setVisibility(View.VISIBLE);
                    } else if (!specialisation_val.isEmpty() && university_school.isEmpty()) {
                        specialisation_layout.setVisibility(View.GONE);
                        inst_layout.setVisibility(View.VISIBLE);
                        location_layout.setVisibility(View.GONE);
                        instnext.setText("NEXT");
                        instskip.setVisibility(View.VISIBLE);
                        instnext.setVisibility(View.VISIBLE);
                    } else if (!specialisation_val.isEmpty() && university_school.isEmpty()) {
                        specialisation_layout.setVisibility(View.GONE);
                        inst_layout.setVisibility(View.VISIBLE);
                        location_layout.setVisibility(View.GONE);
                        instnext.setText("OK");
                        instskip.setVisibility(View.VISIBLE);
                        instnext.setVisibility(View.VISIBLE);
                    } else if (!specialisation_val.isEmpty() && university_school.isEmpty()) {
                        specialisation_layout.setVisibility(View.GONE);
                        inst_layout.setVisibility(View.VISIBLE);
                        location_layout.setVisibility(View.GONE);
                        instnext.setText("NEXT");
                        instskip.setVisibility(View.VISIBLE);
                        instnext.setVisibility(View.VISIBLE);
                    } else if (specialisation_val.isEmpty() && university_school.isEmpty()) {
                        specialisation_layout.setVisibility(View.GONE);
                        inst_layout.setVisibility(View.VISIBLE);
                        location_layout.setVisibility(View.GONE);
                        instnext.setText("NEXT");
                        instskip.setVisibility(View.VISIBLE);
                        instnext.setVisibility(View.VISIBLE);
                    } else if (specialisation_val.isEmpty() && university_school.isEmpty()) {
                        specialisation_layout.setVisibility(View.GONE);
                        inst_layout.setVisibility(View.VISIBLE);
                        location_layout.setVisibility(View.GONE);
                        instnext.setText("OK");
                        instskip.setVisibility(View.VISIBLE);
                        instnext.setVisibility(View.VISIBLE);
                    } else if (!specialisation_val.isEmpty() && !university_school.isEmpty()) {
                        specialisation_layout.setVisibility(View.GONE);
                        inst_layout.setVisibility(View.GONE);
                        location_layout.setVisibility(View.VISIBLE);
                        locationnext.setText("OK");
                        locationnext.setVisibility(View.VISIBLE);
                        locationskip.setVisibility(View.VISIBLE);
                    } else if (specialisation_val.isEmpty() && university_school.isEmpty()) {
                        specialisation_layout.setVisibility(View.GONE);
                        inst_layout.setVisibility(View.GONE);
                        location_layout.setVisibility(View.VISIBLE);
                        locationnext.setText("OK");
                        locationnext.setVisibility(View.VISIBLE);
                        locationskip.setVisibility(View.VISIBLE);
                    } else if (!specialisation_val.isEmpty() && university_school.isEmpty()) {
                        specialisation_layout.setVisibility(View.GONE);
                        inst_layout.setVisibility(View.GONE);
                        location_layout.setVisibility(View.VISIBLE);
                        locationnext.setText("OK");
                        locationnext.setVisibility(View.VISIBLE);
                        locationskip.setVisibility(View.VISIBLE);
                    } else if (specialisation_val.isEmpty() && !university_school.isEmpty()) {
                        specialisation_layout.setVisibility(View.GONE);
                        inst_layout.setVisibility(View.GONE);
                        location_layout.setVisibility(View.VISIBLE);
                        locationnext.setText("OK");
                        locationnext.setVisibility(View.VISIBLE);
                        locationskip.setVisibility(View.VISIBLE);
                    }


                    // Skipping the city step closes the dialog without saving a city; values saved
                    // in earlier steps stay saved.
                    locationskip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // The chips view is looked up once the dialog has had time to lay out
                    Handler handler = new Handler();
                    // The Handler is bound to the thread that creates it, so the runnable runs
                    // there. Until it has run, mChipsView is null and chipLibrarySetup has not
                    // been called.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            mChipsView = (ChipsView) dialog.findViewById(R.id.cv_contacts);
                            // Hides the cursor in the chip editor's own text field.
                            mChipsView.getEditText().setCursorVisible(false);
                            mChipsView.setSelected(true);
                            chipLibrarySetup();
                        }
                    }, 1000);


                    // Each close button cancels the whole dialog. Values already saved by an
                    // earlier step are kept.
                    specialisationclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });

                    locationclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });


                    instclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    instskip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });


                    // Needs a network connection, and otherwise only shows a toast and leaves the
                    // dialog open. The city is written to preferences before the request runs, and
                    // the task clears it again if the server does not confirm.
                    locationnext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Common.isOnline(FacebookSdk.getApplicationContext())) {
                                dialog.cancel();
                                AELUtil.setPreference(thisActivity, "user_city", etaddlocation.getText().toString());
                                new SavePopUpDetails("city", etaddlocation.getText().toString()).execute();

                            } else {
                                Toast.makeText(FacebookSdk.getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The name list is cleared first, so it holds only the newest entry, while the
                    // duplicate list keeps growing. For example, adding "Physics" then "Math"
                    // leaves the name list as [Math] and the duplicate list as [Physics, Math]. An
                    // empty field still adds an empty entry and chip. The handler uses mChipsView,
                    // so it depends on the delayed lookup having run.
                    add_specialisation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (!Commons.studentsNameCheckboxlist.isEmpty()) {
                                Commons.studentsNameCheckboxlist.clear();
                            }
                            Commons.studentsNameCheckboxlist.add(etaddspecialisations.getText().toString());
                            Commons.studentsDupNameCheckboxlist.add(etaddspecialisations.getText().toString());
                            mChipsView.setVisibility(View.VISIBLE);
                            // The chip avatar points to the students_user drawable through an
                            // android.resource URI built from this app's package name.
                            Uri uri = Uri.parse("android.resource://" + thisActivity.getPackageName() + "/drawable/students_user");

                            Contact contact = new Contact(null, null, null, Commons.studentsNameCheckboxlist.get(0), uri);
                            // Index 0 is always the entry just added, because the name list was
                            // cleared and refilled just before.
                            mChipsView.addChip(Commons.studentsNameCheckboxlist.get(0), uri, contact, false);
                            Commons.contactlist.add(contact);

                            // Clears the field and gives it focus again so the next specialization
                            // can be typed straight away.
                            etaddspecialisations.setText("");
                            etaddspecialisations.performClick();
                            etaddspecialisations.requestFocus();

                        }
                    });


                    // Needs a network connection, and otherwise only shows a toast. The loop joins
                    // the duplicate list with commas: [Physics, Math] becomes "Physics,Math". trim
                    // applies to the whole joined string, so spaces inside the entries stay. With
                    // an empty list the loop does not run, and the field keeps its old value,
                    // which is "" on first use.
                    specialisationnext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {

                            if (Common.isOnline(FacebookSdk.getApplicationContext())) {
                                for (int i = 0; i < Commons.studentsDupNameCheckboxlist.size(); i++) {
                                    if (i == 0) {

                                        specialisation_string = Commons.studentsDupNameCheckboxlist.get(i);
                                        specialisation_string_new = specialisation_string;
                                    } else {
                                        specialisation_string_new = specialisation_string_new.concat("," + Commons.studentsDupNameCheckboxlist.get(i)).trim();
                                    }
                                }
                                // The joined value is stored locally before the server has
                                // answered; SavePopUpDetails clears it if the reply is not the
                                // success message.
                                AELUtil.setPreference(thisActivity, "specialization", specialisation_string_new);
                                new SavePopUpDetails("specialization", specialisation_string_new).execute();
                                // onPostExecute runs on this same main thread only after this
                                // handler returns, so any clearing by the task cannot be seen by
                                // this read.
                                specialisation_val = AELUtil.getPreference(FacebookSdk.getApplicationContext(), "specialization", "");
                                university_school = AELUtil.getPreference(FacebookSdk.getApplicationContext(), "university_school", "");
                                // Each branch of this chain changes only some of the views. The
                                // chain after it either sets the visibility of all three layouts
                                // or closes the dialog, so it alone decides the step that is
                                // finally shown.
                                if (specialisation_val.equalsIgnoreCase("") && (university_school.equalsIgnoreCase("") || AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase(""))) {
                                    specialisation_layout.setVisibility(View.VISIBLE);
                                    location_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.GONE);
                                    specialisationnext.setVisibility(View.VISIBLE);
                                    specialisationnext.setText("NEXT");
                                } else if (specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") && !AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                    specialisation_layout.setVisibility(View.VISIBLE);
                                    location_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.GONE);
                                    specialisationnext.setVisibility(View.VISIBLE);
                                    specialisationnext.setText("OK");
                                } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") && AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                    specialisation_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.VISIBLE);
                                    location_layout.setVisibility(View.GONE);
                                    instskip.setVisibility(View.VISIBLE);
                                    instnext.setVisibility(View.VISIBLE);
                                    instnext.setText("NEXT");
                                } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") && !AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                    specialisation_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.VISIBLE);
                                    location_layout.setVisibility(View.GONE);
                                    instskip.setVisibility(View.VISIBLE);
                                    instnext.setVisibility(View.VISIBLE);
                                    instnext.setText("OK");
                                } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") && AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                    specialisation_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.VISIBLE);
                                    location_layout.setVisibility(View.GONE);
                                    instskip.setVisibility(View.VISIBLE);
                                    instnext.setVisibility(View.VISIBLE);
                                    instnext.setText("NEXT");
                                } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") && AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                    specialisation_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.VISIBLE);
                                    location_layout.setVisibility(View.GONE);
                                    instskip.setVisibility(View.VISIBLE);
                                    instnext.setVisibility(View.VISIBLE);
                                    instnext.setText("NEXT");
                                } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") && !AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                    specialisation_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.VISIBLE);
                                    location_layout.setVisibility(View.GONE);
                                    instskip.setVisibility(View.VISIBLE);
                                    instnext.setVisibility(View.VISIBLE);
                                    instnext.setText("OK");
                                } else if (!specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") && AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                    specialisation_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.GONE);
                                    location_layout.setVisibility(View.VISIBLE);
                                    locationnext.setVisibility(View.VISIBLE);
                                    locationskip.setVisibility(View.VISIBLE);
                                    locationnext.setText("OK");
                                }
                                // Picks the next step from what is still missing. A missing
                                // institution shows the institution step, with NEXT if the city is
                                // also missing and OK otherwise. A missing city alone shows the
                                // location step, and when both are present the dialog closes. For
                                // example, with an institution saved and no city, the location
                                // step appears.
                                if (university_school.equalsIgnoreCase("") && AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                    location_layout.setVisibility(View.GONE);
                                    specialisation_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.VISIBLE);
                                    instskip.setVisibility(View.VISIBLE);
                                    instnext.setVisibility(View.VISIBLE);
                                    instnext.setText("NEXT");
                                } else if (university_school.equalsIgnoreCase("") && !AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                    location_layout.setVisibility(View.GONE);
                                    specialisation_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.VISIBLE);
                                    instskip.setVisibility(View.VISIBLE);
                                    instnext.setVisibility(View.VISIBLE);
                                    instnext.setText("OK");
                                } else if (AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                    location_layout.setVisibility(View.VISIBLE);
                                    specialisation_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.GONE);
                                    locationnext.setVisibility(View.VISIBLE);
                                    locationskip.setVisibility(View.VISIBLE);
                                    locationnext.setText("OK");
                                } else {
                                    dialog.cancel();
                                }
                            } else {
                                Toast.makeText(FacebookSdk.getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                    // Needs a network connection, and otherwise only shows a toast. The typed
                    // text, which may be empty, is stored under the local key university_school
                    // but sent to the server as collegeName. The flow then moves on to the city
                    // step, or closes if a city is already saved.
                    instnext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Common.isOnline(FacebookSdk.getApplicationContext())) {

                                AELUtil.setPreference(thisActivity, "university_school", etaddinst.getText().toString());
                                new SavePopUpDetails("collegeName", etaddinst.getText().toString()).execute();

                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.GONE);

                                location_layout.setVisibility(View.VISIBLE);
                                locationnext.setVisibility(View.VISIBLE);
                                locationskip.setVisibility(View.VISIBLE);
                                locationnext.setText("OK");


                                if (AELUtil.getPreference(FacebookSdk.getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                    location_layout.setVisibility(View.VISIBLE);
                                    specialisation_layout.setVisibility(View.GONE);
                                    inst_layout.setVisibility(View.GONE);
                                } else {
                                    dialog.cancel();
                                }
                            } else {
                                Toast.makeText(FacebookSdk.getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Shown only after every listener has been attached, so no button can be
                    // tapped before its handler exists.
                    dialog.show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Must run only after mChipsView has been assigned; the delayed runnable in Connection_popup
     * calls it right after the lookup.
     */
    private void chipLibrarySetup() {
        mChipsView.setChipsValidator(new ChipsView.ChipValidator() {
            @Override
            public boolean isValid(Contact contact) {
                // Rejects only chips whose display name equals this exact literal; every other
                // chip is valid.
                return !contact.getDisplayName().equals("asd@qwe.de");
            }
        });

        mChipsView.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mChipsView.setChipsListener(new ChipsView.ChipsListener() {

            @Override
            public void onChipAdded(ChipsView.Chip chip) {

                // Adding a chip only logs the chips and the shared lists; it changes no state.
                for (ChipsView.Chip mchip : mChipsView.getChips()) {
                    Log.d("ChipList", "chip: " + mchip.toString());
                    Log.d("thecheckedlistisview", "" + Commons.studentsIdCheckboxlist);
                }

                for (String list : Commons.studentsNameCheckboxlist) {
                    Log.d("studentsNameCheckbox", list);
                }

            }

            @Override
            public void onTextChanged(CharSequence text) {

            }

            @Override
            public boolean onInputNotRecognized(String input) {
                return false;
            }

            @Override
            public void onChipDeleted(ChipsView.Chip chip) {

                Log.d("deletedchipis", chip.getContact().getEmailAddress().toString());
                // List.remove(Object) drops only the first equal entry, so if the same text was
                // added twice one copy remains. The name list and Commons.contactlist are not
                // changed, and only the duplicate list feeds the joined specialization string.
                Commons.studentsDupNameCheckboxlist.remove(chip.getContact().getEmailAddress().toString());
                for (String list : Commons.studentsNameCheckboxlist) {
                    Log.d("studentsNameCheckbox", list);
                }

            }
        });
    }


    /**
     * Holds pages in two parallel lists kept at the same length and order by addFragment.
     * getPageTitle returns null whatever titles were stored.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // position must be below getCount(), or ArrayList throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return null;
        }
    }

    /**
     * Sends one field and value pair per task. doInBackground runs off the main thread and
     * onPostExecute runs back on it, after doInBackground has finished, so the msg_display written
     * first is seen second.
     */
    private class SavePopUpDetails extends AsyncTask<Void, Void, Void> {
        /**
         * A server field name, one of "specialization", "city" or "collegeName"; onPostExecute
         * maps it to the matching preference key.
         */
        String ContactType = "";
        String Value = "";

        public SavePopUpDetails(String ContactType,
                                String Value) {
            this.ContactType = ContactType;
            this.Value = Value;
        }


        @Override
        protected Void doInBackground(Void... params) {

            try {
                // get reponse.
                String response = new LektzService(FacebookSdk
                        .getApplicationContext())
                        .UpdateConactDetails(ContactType,Value);

                // JSONObject.getString turns a nested object into its text, so "output" and
                // "Result" can be either nested objects or JSON written as strings, and are parsed
                // again either way. A null response, a network error or a missing key jumps to the
                // catch and leaves msg_display unchanged.
                JSONObject jsonResponseObj = new JSONObject(response);
                JSONObject outputObj = new JSONObject(
                        jsonResponseObj.getString("output"));
                JSONObject resultObj = new JSONObject(outputObj.getString("Result"));
                msg_display = resultObj.getString("ErrorMessage");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // On success the same value is written again; the click handler had already stored it
            // before the request.
            if(ContactType.equalsIgnoreCase("specialization") && msg_display.equalsIgnoreCase("Details updated successfully")){
                AELUtil.setPreference(thisActivity, "specialization",Value);
            }
            if(ContactType.equalsIgnoreCase("city") && msg_display.equalsIgnoreCase("Details updated successfully")){
                AELUtil.setPreference(thisActivity, "user_city",Value);
            }
            if(ContactType.equalsIgnoreCase("collegeName") && msg_display.equalsIgnoreCase("Details updated successfully") ){
                AELUtil.setPreference(thisActivity, "university_school",Value);
            }
            // Any other reply, including "" when no task has yet set a message, clears the
            // matching key, compared case-insensitively: city maps to user_city, collegeName to
            // university_school, and any other type to specialization. For example, a task for
            // ("city", "Springfield") whose reply is not the success text leaves user_city as "".
            if(!msg_display.equalsIgnoreCase("Details updated successfully")){
                String key = ContactType.equalsIgnoreCase("city") ? "user_city"
                        : ContactType.equalsIgnoreCase("collegeName") ? "university_school" : "specialization";
                AELUtil.setPreference(thisActivity, key, "");
            }

        }
    }

}
