/*
 * Edits one section of the user's profile (education, skill, award, experience, personal, father,
 * contact, summary or specialisations) and pushes the whole profile to the server. onCreate reads
 * the section type, edit flag and list position from the launching intent and shows the matching
 * form. setValues then fills that form from the first profile row in ReaderDB. On submit, the
 * section list held by the activity is changed and sync_profile turns all sections into one JSON
 * request for SyncProfileAsyncTask, while ProfileDetailSync fetches the server copy back into the
 * local table and preferences. Deletes go through del_item and DelProfileAsyncTask, and
 * specialisations are edited as chips and saved from a toolbar menu item using the static Commons
 * lists.
 */
package com.valvora.Books;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import chiplibrary.ChipsView;
import chiplibrary.Contact;

import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are set once in onCreate. The ProfileBean lists are edited in place on submit or
 * delete and then serialised, so the activity itself holds the state that gets sent.
 */
public class UpdateProfile extends AppCompatActivity {
    private LinearLayout fatherdetails_layout,specialisationLayout, spiecial, pro_contact_layout;
    private ImageView submit_btn, delete_from_tb;
    private Button cancel_btn;
    private ArrayList<String> from_years, to_years,gender,relationshipStatus, grade,monthsList, certificate_list;
    /**
     * Index of the entry being edited or deleted in the list that matches pro_type. It comes from
     * the intent's pos extra and stays 0 when that extra is absent.
     */
    private int pos;
    private Bundle bundle;
    /**
     * Section selector from the intent's type extra. It is compared case-insensitively against
     * fixed names throughout. An empty value matches none of them, which leaves every form section
     * at its layout default and the title empty.
     */
    private String pro_type = "";
    private String title = "";
    private String user_id = "";
    /**
     * True when an existing entry at pos is being changed rather than a new one appended. It
     * controls both the pre-fill in setValues and the choice between replacing and appending on
     * submit.
     */
    private boolean isEdit = false;
    /**
     * Two ReaderDB instances are kept. reader_db is used by ProfileDetailSync to rewrite the
     * stored profile, and readerDB is used for reads in setValues and sync_profile.
     */
    public ReaderDB reader_db;
    private String temp = "";
    /**
     * Holds the last picked birth date. setDOB opens the picker at these values, so the picker
     * starts at the current date and afterwards follows the user's last choice.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Built in setValues. It writes the picked date into pro_dob_et and is also called by hand
     * from the picker's OK button.
     */
    private DatePickerDialog.OnDateSetListener date = null;
    String edu_temp = "";
    private String classId = "";
    private TextView delete_tv, tvaddspecialisations;
    private TextView pro_delete;
    /**
     * Static, so both strings survive across instances of this activity. The save menu rebuilds
     * specialisation_string_new from the chip list just before sync_profile reads it.
     */
    private static String specialisation_string = "";
    private static String specialisation_string_new = "";
    private Toolbar toolbar;
    /**
     * Section lists taken from the first stored profile row in setValues. Submit and del_item
     * change them, and sync_profile serialises them in list order, which is the order the server
     * receives.
     */
    private ArrayList<ProfileBean> academic_list;
    private ArrayList<ProfileBean> skill_list;
    private ArrayList<ProfileBean> experience_list;
    private ArrayList<ProfileBean> award_list;
    /**
     * These three start empty on every onCreate. They only decide how many objects sync_profile
     * emits for each section, because the values themselves are read from the on-screen fields.
     */
    private ArrayList<ProfileBean> personaldetail_list;
    private ArrayList<ProfileBean> fatherdetail_list;
    private ArrayList<ProfileBean> contactdetail_list;
    private ReaderDB readerDB;
    private LinearLayout li_education, li_skill, li_achievement, li_personal, li_summary, li_experience;
    private EditText pro_edu_class_et, pro_edu_branch_et, pro_edu_university_et, pro_edu_score_et, pro_edu_description_et, pro_edu_location_et;
    private EditText pro_skill_course_et, pro_skill_institution_et, pro_skill_grade_et, pro_skill_desc_et, pro_skill_location_et;
    private EditText pro_exp_company_et, pro_exp_title_et, pro_exp_description_et, pro_exp_location_et;
    private EditText pro_hobbies, pro_summary_et;
    private AutoCompleteTextView pro_edu_grade_tv, pro_edu_from_tv, pro_edu_to_tv, pro_skill_from_tv, pro_skill_to_tv,pro_gender_tv,pro_relationshipstatus,pro_exp_from_tv, pro_exp_to_tv,pro_exp_frommonth_tv, pro_exp_tomonth_tv;
    private AutoCompleteTextView pro_achievement_from_tv, pro_achievement_to_tv;
    private EditText pro_achivevements_grade_tv;
    private EditText pro_achievements_course_et, pro_achievements_institution_et, pro_achievements_description_et, pro_achievements_location_et;
    private EditText pro_religion,pro_primaryemail,pro_secondaryemail,pro_primarycontact,pro_secondarycontact,pro_contactaddress;
    private EditText  pro_fatheraddress, pro_fatheremail, pro_fathermobile, pro_fatheroccupation, pro_fathername,pro_aadhar;
    private CheckBox pro_exp_curt_working_cb;
    private ChipsView mChipsView;
    private ContactsAdapter mAdapter;
    private EditText etaddspecialisations;

    /**
     * One from-year adapter and one to-year adapter serve the education, skill, award and
     * experience forms alike. A filter reset done from one field therefore applies to every field
     * sharing that adapter.
     */
    private ArrayAdapter<String> gender_adapter,relationship_adapter, fromDate_adapter, toDate_adapter, grade_adapter, degree_adapter, month_adapter;


    /**
     * Pieces of the last comma-split specialisation text, one chip per element.
     */
    private ArrayList<String> SpecialArray;
    private String    splittedString;


    /**
     * Filled by UniversityAsync. Each board or university type name maps to its universities here
     * and to its streams in boardoruniv_stream_list. A repeated type name keeps only its last
     * arrays.
     */
    private HashMap<String, ArrayList<String>> boardoruniv_list;
    private HashMap<String, ArrayList<String>> boardoruniv_stream_list;

    private EditText pro_dob_et;

    /**
     * Setup runs in a fixed order: intent extras, shared-state reset, view lookup, section
     * visibility and toolbar, the picker value lists, then setValues, setAction and
     * chipLibrarySetup. setValues must come after the list building because its adapters wrap
     * those lists.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_or_editprofile);
        Intent iin = getIntent();
        // Extras are read only when present. A bare launch leaves pro_type empty, isEdit false and
        // pos 0.
        if ((getIntent().getStringExtra("type")) != null) {
            pro_type = iin.getExtras().getString("type");
        }

        if (getIntent().hasExtra("edit")) {
            isEdit = getIntent().getExtras().getBoolean("edit");
        }

        if (getIntent().hasExtra("pos")) {
            pos = getIntent().getExtras().getInt("pos");
        }
        // API levels above 9 get a thread policy built with permitAll, which turns off StrictMode
        // detection for the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        // The static duplicate-name list is shared with other screens. Clearing it here means it
        // holds only the chips this instance adds, which the save menu later joins into the
        // specialisation string.
        if ( !Commons.studentsDupNameCheckboxlist.isEmpty() )
            Commons.studentsDupNameCheckboxlist.clear();
        // The stored UserId is an int preference with default 0, so a missing id becomes the
        // string "0". That string is used for every DB read and request.
        user_id = String.valueOf(AELUtil.getPreference(getApplicationContext(),"UserId",0));
        reader_db = new ReaderDB();
        readerDB = new ReaderDB();
        certificate_list = new ArrayList<String>();
        boardoruniv_list = new HashMap<>();
        boardoruniv_stream_list = new HashMap<>();
        // The board and university catalogue loads in the background only when online. Offline,
        // certificate_list and both maps stay empty.
        if (Common.isOnline(this)) {
            new UniversityAsync().execute();
        }

        pro_delete = (TextView) findViewById(R.id.pro_delete);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

//adding specialisation
        specialisationLayout = (LinearLayout)findViewById(R.id.specialisationLayout);

        //layouts
        li_education = (LinearLayout) findViewById(R.id.edu_layout);
        li_skill = (LinearLayout) findViewById(R.id.skill_layout);
        li_achievement = (LinearLayout) findViewById(R.id.achievement_layout);
        li_personal = (LinearLayout) findViewById(R.id.pro_personal_layout);
        li_summary = (LinearLayout) findViewById(R.id.pro_summary_layout);
        li_experience = (LinearLayout) findViewById(R.id.experience_layout);

        //education layout
        pro_edu_class_et = (EditText) findViewById(R.id.pro_edu_class);
        pro_edu_branch_et = (EditText) findViewById(R.id.pro_edu_branch);
        pro_edu_grade_tv = (AutoCompleteTextView) findViewById(R.id.pro_edu_grade);
        pro_edu_score_et = (EditText) findViewById(R.id.pro_edu_score);
        pro_edu_university_et = (EditText) findViewById(R.id.pro_edu_university);
        pro_edu_location_et = (EditText) findViewById(R.id.pro_edu_location);
        pro_edu_description_et = (EditText) findViewById(R.id.pro_edu_description);
        pro_edu_from_tv = (AutoCompleteTextView) findViewById(R.id.pro_edu_from);
        pro_edu_to_tv = (AutoCompleteTextView) findViewById(R.id.pro_edu_to);

        //achievement layout
        pro_achievements_course_et = (EditText) findViewById(R.id.pro_achievements_course);
        pro_achievements_institution_et = (EditText) findViewById(R.id.pro_achievements_institution);
        pro_achievements_location_et = (EditText) findViewById(R.id.pro_achievements_location);
        pro_achievements_description_et = (EditText) findViewById(R.id.pro_achievements_description);
        pro_achievement_from_tv = (AutoCompleteTextView) findViewById(R.id.pro_achievement_from);

        pro_achivevements_grade_tv = (EditText) findViewById(R.id.pro_achievements_grade);
pro_relationshipstatus = (AutoCompleteTextView)findViewById(R.id.pro_relationshipstatus);


        //skill layout
        pro_skill_course_et = (EditText) findViewById(R.id.pro_skill_course);
        pro_skill_institution_et = (EditText) findViewById(R.id.pro_skill_institution);
        pro_skill_location_et = (EditText) findViewById(R.id.pro_skill_location);
        pro_skill_desc_et = (EditText) findViewById(R.id.pro_skill_desc);
        pro_skill_from_tv = (AutoCompleteTextView) findViewById(R.id.pro_skill_from);
        pro_skill_to_tv = (AutoCompleteTextView) findViewById(R.id.pro_skill_to);

        pro_skill_grade_et = (EditText) findViewById(R.id.pro_skill_grade);
//experience layout

        pro_exp_title_et = (EditText) findViewById(R.id.pro_exp_title);
        pro_exp_company_et = (EditText) findViewById(R.id.pro_exp_company);
        pro_exp_location_et = (EditText) findViewById(R.id.pro_exp_location);
        pro_exp_description_et = (EditText) findViewById(R.id.pro_exp_description);
        //checkbox
        pro_exp_curt_working_cb = (CheckBox) findViewById(R.id.pro_exp_crnt_wrking);
        pro_exp_from_tv = (AutoCompleteTextView) findViewById(R.id.pro_exp_from);
        pro_exp_to_tv = (AutoCompleteTextView) findViewById(R.id.pro_exp_to);
        pro_exp_frommonth_tv = (AutoCompleteTextView) findViewById(R.id.pro_exp_from_month);
        pro_exp_tomonth_tv = (AutoCompleteTextView) findViewById(R.id.pro_exp_to_month);

//personal details layout
        pro_dob_et = (EditText) findViewById(R.id.pro_dob);
        pro_religion = (EditText) findViewById(R.id.pro_religion);
        pro_gender_tv = (AutoCompleteTextView) findViewById(R.id.pro_gender);
        pro_fathername = (EditText)findViewById(R.id.pro_fathername);
        pro_fatheroccupation = (EditText)findViewById(R.id.pro_fatheroccupation);
        pro_fatheremail = (EditText)findViewById(R.id.pro_fatheremail);
       pro_fathermobile = (EditText)findViewById(R.id.pro_fathermobile);
       pro_fatheraddress = (EditText)findViewById(R.id.pro_fatheraddress);

//father details layout
        fatherdetails_layout = (LinearLayout)findViewById(R.id.fatherdetails_layout);

//contact details layout
        pro_contact_layout = (LinearLayout)findViewById(R.id.pro_contact_layout);
        pro_aadhar = (EditText)findViewById(R.id.pro_aadhar);

        pro_summary_et = (EditText) findViewById(R.id.pro_summary);
        pro_hobbies = (EditText) findViewById(R.id.pro_hobbies);
         pro_primaryemail = (EditText)findViewById(R.id.pro_primaryemail);
         pro_secondaryemail = (EditText)findViewById(R.id.pro_secondaryemail);
         pro_primarycontact = (EditText)findViewById(R.id.pro_primarycontact);
          pro_secondarycontact = (EditText)findViewById(R.id.pro_secondarycontact);
         pro_contactaddress = (EditText)findViewById(R.id.pro_contactaddress);




        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        submit_btn = (ImageView) findViewById(R.id.submit_btn1);
        // delete_tv and pro_delete are looked up from the same R.id.pro_delete view, so changing
        // either one changes that single delete label.
        delete_tv = (TextView) findViewById(R.id.pro_delete);
        tvaddspecialisations = (TextView) findViewById(R.id.tvaddspecialisations);
        mChipsView = (ChipsView) findViewById(R.id.cv_contacts);
        // The chip view's own editor hides its cursor. Chips are added here through
        // etaddspecialisations and the tvaddspecialisations button.
        mChipsView.getEditText().setCursorVisible(false);
        mChipsView.setSelected(true);
        etaddspecialisations = (EditText) findViewById(R.id.etaddspecialisations);
        delete_from_tb = (ImageView) findViewById(R.id.delete_from_tb);


        mChipsView = (ChipsView) findViewById(R.id.cv_contacts);
        mChipsView.getEditText().setCursorVisible(false);


        personaldetail_list = new ArrayList<ProfileBean>();
        fatherdetail_list = new ArrayList<ProfileBean>();
        contactdetail_list = new ArrayList<ProfileBean>();



        // This title is replaced a few lines below, once setSupportActionBar installs the toolbar
        // and the section title is known.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Specialisation");
        }

        // Each branch sets the title and hides every section except the one for its type. A type
        // matching no branch leaves all sections at their layout-defined visibility.
        if (pro_type.equalsIgnoreCase("Education")) {
            title = "Education";
            li_education.setVisibility(View.VISIBLE);
            li_skill.setVisibility(View.GONE);
            li_achievement.setVisibility(View.GONE);
            li_personal.setVisibility(View.GONE);
            li_summary.setVisibility(View.GONE);
            li_experience.setVisibility(View.GONE);

            pro_contact_layout.setVisibility(View.GONE);
            fatherdetails_layout.setVisibility(View.GONE);
            specialisationLayout.setVisibility(View.GONE);
        } else if (pro_type.equalsIgnoreCase("Skill")) {
            title = "Skill / Projects";
            li_skill.setVisibility(View.VISIBLE);
            li_education.setVisibility(View.GONE);
            li_achievement.setVisibility(View.GONE);
            li_personal.setVisibility(View.GONE);
            li_summary.setVisibility(View.GONE);
            li_experience.setVisibility(View.GONE);

            fatherdetails_layout.setVisibility(View.GONE);
            pro_contact_layout.setVisibility(View.GONE);
            specialisationLayout.setVisibility(View.GONE);
        } else if (pro_type.equalsIgnoreCase("Awards")) {
            title = "Achievements / Awards";
            li_achievement.setVisibility(View.VISIBLE);
            li_skill.setVisibility(View.GONE);
            li_education.setVisibility(View.GONE);
            li_personal.setVisibility(View.GONE);
            li_summary.setVisibility(View.GONE);
            pro_contact_layout.setVisibility(View.GONE);
            li_experience.setVisibility(View.GONE);

            fatherdetails_layout.setVisibility(View.GONE);
            specialisationLayout.setVisibility(View.GONE);
        } else if (pro_type.equalsIgnoreCase("Personal")) {
            title = "Personal Details";
            li_personal.setVisibility(View.VISIBLE);
            li_achievement.setVisibility(View.GONE);
            li_skill.setVisibility(View.GONE);
            li_education.setVisibility(View.GONE);
            li_summary.setVisibility(View.GONE);
            li_experience.setVisibility(View.GONE);

            fatherdetails_layout.setVisibility(View.GONE);
            pro_contact_layout.setVisibility(View.GONE);
            specialisationLayout.setVisibility(View.GONE);
        } else if (pro_type.equalsIgnoreCase("Summary")) {
            title = "Summary";
            li_summary.setVisibility(View.VISIBLE);
            li_personal.setVisibility(View.GONE);
            li_achievement.setVisibility(View.GONE);
            li_skill.setVisibility(View.GONE);
            li_education.setVisibility(View.GONE);
            li_experience.setVisibility(View.GONE);
            fatherdetails_layout.setVisibility(View.GONE);
            pro_contact_layout.setVisibility(View.GONE);
            specialisationLayout.setVisibility(View.GONE);
        } else if (pro_type.equalsIgnoreCase("Experience")) {
            title = "Experience";
            li_experience.setVisibility(View.VISIBLE);
            li_summary.setVisibility(View.GONE);
            li_personal.setVisibility(View.GONE);
            li_achievement.setVisibility(View.GONE);
            li_skill.setVisibility(View.GONE);
            li_education.setVisibility(View.GONE);
            fatherdetails_layout.setVisibility(View.GONE);
            pro_contact_layout.setVisibility(View.GONE);
            specialisationLayout.setVisibility(View.GONE);

        } else if (pro_type.equalsIgnoreCase("FatherDetails"))
        {
            title = "Father/Guardian Details";
            pro_contact_layout.setVisibility(View.GONE);

            li_summary.setVisibility(View.GONE);
            li_personal.setVisibility(View.GONE);
            li_achievement.setVisibility(View.GONE);
            li_skill.setVisibility(View.GONE);
            li_education.setVisibility(View.GONE);
            li_experience.setVisibility(View.GONE);
            specialisationLayout.setVisibility(View.GONE);
        }
        else if (pro_type.equalsIgnoreCase("ContactDetails"))
        {
            title = "Contact Details";
            fatherdetails_layout.setVisibility(View.GONE);
            li_summary.setVisibility(View.GONE);
            li_personal.setVisibility(View.GONE);
            li_achievement.setVisibility(View.GONE);
            li_skill.setVisibility(View.GONE);
            li_education.setVisibility(View.GONE);
            li_experience.setVisibility(View.GONE);
            specialisationLayout.setVisibility(View.GONE);

        }
        else if (pro_type.equalsIgnoreCase("Specialisations"))
        {
            title = "Specialisations";
            li_summary.setVisibility(View.GONE);
            fatherdetails_layout.setVisibility(View.GONE);
            pro_contact_layout.setVisibility(View.GONE);
            li_personal.setVisibility(View.GONE);
            li_achievement.setVisibility(View.GONE);
            li_skill.setVisibility(View.GONE);
            li_education.setVisibility(View.GONE);
            li_experience.setVisibility(View.GONE);
            specialisationLayout.setVisibility(View.VISIBLE);
            submit_btn.setVisibility(View.GONE);
            cancel_btn.setVisibility(View.GONE);
            pro_delete.setVisibility(View.GONE);
            delete_from_tb.setVisibility(View.GONE);
        }

        // setSupportActionBar must run before the title is set, since getSupportActionBar returns
        // the toolbar-backed bar only after that call.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        //set empty list
        from_years = new ArrayList<>();
        to_years = new ArrayList<>();
        // from_years runs from 1986 through the current year, and to_years goes three years
        // further, so an end year may lie up to three years ahead. With current year Y, the lists
        // hold Y−1985 and Y−1982 entries.
        int start_year = 1986;
        int current_year = Calendar.getInstance().get(Calendar.YEAR);
        int farest = 3;




        for (int i = start_year; i <= current_year; i++) {
            from_years.add(Integer.toString(i));
        }
        for (int i = start_year; i <= (current_year + farest); i++) {
            to_years.add(Integer.toString(i));
        }
String monthName;
        monthsList = new ArrayList<>();
            // array of months
            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] months = dfs.getMonths();
            for ( int i = 0 ; i < months.length ; i++) {
                monthName = months[i];
                monthsList.add(monthName);
            }



        // Fixed choices for the grade, gender and relationship drop-downs. setValues wraps them in
        // adapters and writes loaded values using these same spellings.
        grade = new ArrayList<>();
        grade.add("CGPA");
        grade.add("Percentage");


        gender = new ArrayList<>();
        gender.add("Male");
        gender.add("Female");

        relationshipStatus = new ArrayList<>();
        relationshipStatus.add("Single");
        relationshipStatus.add("Married");
        setValues();
        setAction();
        chipLibrarySetup();
    }

    /**
     * Configures the specialisation chips. It sets a validator, listeners that log and keep the
     * shared duplicate-name list in step when a chip is deleted, and the add button that turns
     * comma-separated text into chips.
     */
    private void chipLibrarySetup() {

        mChipsView.setChipsValidator(new ChipsView.ChipValidator() {
            @Override
            public boolean isValid(Contact contact) {

                // A chip whose display name equals this exact literal is reported invalid; every
                // other name passes.
                if (contact.getDisplayName().equals("asd@qwe.de")) {

                    return false;

                } else {

                    return true;

                }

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

                // Only logs the current chips and shared lists. Adding a chip changes no state
                // here, because the add button and the prefill already update the lists
                // themselves.
                Iterator i = mChipsView.getChips().iterator();

                while (i.hasNext()) {

                    ChipsView.Chip c = (ChipsView.Chip) i.next();

                    Log.d("ChipList", "chip: " + c.toString());
                    Log.d("thecheckedlistisview", Commons.studentsIdCheckboxlist + "");
                }

                for (String cc : Commons.studentsNameCheckboxlist) {
                    Log.d("studentsNameCheckbox", cc);


                }


            }

            @Override

            public void onChipDeleted(ChipsView.Chip chip) {




                // Removing the deleted chip's value from studentsDupNameCheckboxlist keeps that
                // list matching the visible chips, so a later save leaves the value out of the
                // joined string.
                Log.d("deletedchipis", String.valueOf(chip.getContact().getEmailAddress().toString()));
                Commons.studentsDupNameCheckboxlist.remove(chip.getContact().getEmailAddress().toString());

                for (String cc : Commons.studentsNameCheckboxlist) {
                    Log.d("studentsNameCheckbox", cc);


                }


            }

            @Override

            public void onTextChanged(CharSequence text) {
            }

            @Override

            public boolean onInputNotRecognized(String text) {
                return false;
            }

        });

        tvaddspecialisations.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Only exactly empty text is rejected. Whitespace-only input passes, trims to an
                // empty string and yields one empty piece, hence one empty chip.
                if(etaddspecialisations.getText().toString().equalsIgnoreCase(""))
                {

                    Toast.makeText(getApplicationContext(), "Please enter something", Toast.LENGTH_SHORT).show();

                }
                else{
                    // studentsNameCheckboxlist is reduced to one element, the whole raw text, so
                    // index 0 below is that text.
                    if ( !Commons.studentsNameCheckboxlist.isEmpty() )
                        Commons.studentsNameCheckboxlist.clear();

                    Commons.studentsNameCheckboxlist.add(etaddspecialisations.getText().toString());

                    String filepathd = "android.resource://" + getPackageName() + "/drawable/" + "students_user";

                    Uri imgUri = Uri.parse(filepathd);
                    Log.i("GET IMGURL==>> ", String.valueOf(imgUri));

                    Contact cinput = new Contact(null, null, null, Commons.studentsNameCheckboxlist.get(0), imgUri);

                    Log.i("GET arraysize==>> ", String.valueOf(Commons.studentsNameCheckboxlist.size()));

                    // The text is trimmed once as a whole and split on commas without trimming the
                    // pieces. "Maths, Physics" gives "Maths" and " Physics", which become two
                    // chips.
                    String[] separated = etaddspecialisations.getText().toString().trim().split(",");


                    SpecialArray = new ArrayList<String>(Arrays.asList(separated));


                    // Each piece becomes a chip that uses the same bundled drawable as its image.
                    for (int i = 0; i < SpecialArray.size(); i++)
                    {
                        String filepath = "android.resource://" + getPackageName() + "/drawable/" + "students_user";

                        Uri uri = Uri.parse(filepath);

                        Contact contact = new Contact(null, null, null, SpecialArray.get(i), uri);

                        mChipsView.addChip(SpecialArray.get(i), uri, contact,false);

                        Commons.contactlist.add(cinput);

                    }

                    // All pieces are appended to the shared duplicate-name list, which the save
                    // menu joins back into one comma-separated string.
                    Commons.studentsDupNameCheckboxlist.addAll(SpecialArray);

                    // Clearing the field readies it for the next entry; chips already added stay
                    // in place.
                    etaddspecialisations.setText("");

                }

            }

        });

    }
    /**
     * Attaches suggestion adapters to the drop-down fields and sets up the birth-date picker. It
     * then loads the first stored profile row and, in edit mode, copies either the entry at pos or
     * the profile-wide fields into the visible form.
     */
    private void setValues() {
        // from_years feeds every start-year field and to_years every end-year field. End years can
        // therefore go three years past the current one, while start years cannot.
        fromDate_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, from_years);
        toDate_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, to_years);
        grade_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, grade);
        gender_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, gender);
        month_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, monthsList);
        // degree_adapter wraps certificate_list, the same list object that UniversityAsync clears
        // and refills later.
        degree_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, certificate_list);
        relationship_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, relationshipStatus);

        // Threshold 1 shows suggestions after one typed character. The touch listeners in
        // setAction open the full list without any typing.
        pro_edu_from_tv.setThreshold(1);
        pro_edu_from_tv.setAdapter(fromDate_adapter);
        pro_edu_to_tv.setThreshold(1);
        pro_edu_to_tv.setAdapter(toDate_adapter);
        pro_skill_from_tv.setThreshold(1);
        pro_skill_from_tv.setAdapter(fromDate_adapter);
        pro_skill_to_tv.setThreshold(1);
        pro_skill_to_tv.setAdapter(toDate_adapter);
        pro_achievement_from_tv.setThreshold(1);
        pro_achievement_from_tv.setAdapter(fromDate_adapter);
        pro_edu_grade_tv.setThreshold(1);
        pro_edu_grade_tv.setAdapter(grade_adapter);
        pro_exp_from_tv.setThreshold(1);
        pro_exp_from_tv.setAdapter(fromDate_adapter);
        pro_exp_to_tv.setThreshold(1);
        pro_exp_to_tv.setAdapter(toDate_adapter);
        pro_gender_tv.setThreshold(1);
        pro_gender_tv.setAdapter(gender_adapter);
        pro_relationshipstatus.setThreshold(1);
        pro_relationshipstatus.setAdapter(relationship_adapter);
        pro_exp_frommonth_tv.setThreshold(1);
        pro_exp_frommonth_tv.setAdapter(month_adapter);
        pro_exp_tomonth_tv.setThreshold(1);
        pro_exp_tomonth_tv.setAdapter(month_adapter);
        // The month arrives zero-based, as DatePicker reports it, and is formatted as yyyy-MM-dd
        // with Locale.US digits. For example, year Y, monthOfYear 2 and day 5 become Y-03-05.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                pro_dob_et.setText(sdf.format(myCalendar.getTime()));
            }
        };

        // Tapping the birth-date field opens the picker, so the value is chosen rather than typed.
        pro_dob_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDOB();
            }
        });
        // Only the first returned row is used. An empty result skips all filling, so the four
        // section lists stay unassigned and the form stays blank.
        ArrayList<ProfileBean> profilebean_list = readerDB.newProfileDetails(UpdateProfile.this,user_id);
        if (!profilebean_list.isEmpty()) {
            ProfileBean profilebean = profilebean_list.get(0);
            academic_list = profilebean.getAcademic_list();
            skill_list = profilebean.getSkill_list();
            experience_list = profilebean.getExperience_list();
            award_list = profilebean.getAward_list();
            // Edit mode copies one stored entry into the form. For the list sections, pos must be
            // a valid index into the list for pro_type, or get throws IndexOutOfBoundsException.
            if (isEdit) {
                    if (pro_type.equalsIgnoreCase("Skill")) {
                    ProfileBean profile_bean = skill_list.get(pos);
                    pro_skill_desc_et.setText(profile_bean.getSkill_description());
                    pro_skill_course_et.setText(profile_bean.getSkill_course_name());
                    pro_skill_institution_et.setText(profile_bean.getSkill_inst_name());
                    pro_skill_location_et.setText(profile_bean.getSkill_location());
                    pro_skill_grade_et.setText(profile_bean.getSkill_grade());
                    if (!profile_bean.getSkill_from_year().equals(null)) {
                        pro_skill_from_tv.setText(profile_bean.getSkill_from_year());
                    }
                    if (!profile_bean.getSkill_to_year().equals(null)) {
                        pro_skill_to_tv.setText(profile_bean.getSkill_to_year());
                    }
                    // Delete controls are shown only when editing a list entry (skill, education,
                    // award or experience), and each label names its section.
                    delete_tv.setVisibility(View.VISIBLE);
                        delete_from_tb.setVisibility(View.VISIBLE);
                        delete_tv.setText("Delete Skill");
                } else if (pro_type.equalsIgnoreCase("Education")) {
                    ProfileBean profile_bean = academic_list.get(pos);
                        pro_edu_class_et.setText(profile_bean.getAca_type());
                        pro_edu_branch_et.setText(profile_bean.getAca_stream());
                        pro_edu_score_et.setText(profile_bean.getAca_percentage());
                        pro_edu_university_et.setText(profile_bean.getAca_university());
                        pro_edu_location_et.setText(profile_bean.getAca_location());
                        pro_edu_description_et.setText(profile_bean.getAca_description());
                        // The stored grade type is matched case-insensitively to the two adapter
                        // spellings. Any other value clears the field.
                        if (profile_bean.getAca_percentage_type().equalsIgnoreCase("percentage")) {
                            pro_edu_grade_tv.setText("Percentage");
                        } else if (profile_bean.getAca_percentage_type().equalsIgnoreCase("cgpa")) {
                            pro_edu_grade_tv.setText("CGPA");
                        } else {
                            pro_edu_grade_tv.setText("");
                        }
                    if (!profile_bean.getAca_from_year().equals(null)) {
                        pro_edu_from_tv.setText(profile_bean.getAca_from_year());
                    }
                    if (!profile_bean.getAca_to_year().equals(null)) {
                        pro_edu_to_tv.setText(profile_bean.getAca_to_year());
                    }
                    delete_tv.setVisibility(View.VISIBLE);
                        delete_from_tb.setVisibility(View.VISIBLE);
                        delete_tv.setText("Delete Education");

                    }

                else if (pro_type.equalsIgnoreCase("Personal")) {
                    String gettingGender = "";
                    // The stored gender gets its first letter upper-cased to match the gender
                    // adapter, so "male" becomes "Male". An empty value stays empty.
                    if (!profilebean.getGender().equalsIgnoreCase("")) {
                        gettingGender = profilebean.getGender().substring(0, 1).toUpperCase() + profilebean.getGender().substring(1);
                    }
                    pro_dob_et.setText(profilebean.getDob());
                    pro_gender_tv.setText(gettingGender);
                    pro_religion.setText(profilebean.getReligion());
                    pro_hobbies.setText(profilebean.getHobbies());
                    pro_relationshipstatus.setText(profilebean.getRelationshipStatus());
                    pro_aadhar.setText(profilebean.getAadhar());
                    delete_tv.setVisibility(View.GONE);
                           delete_from_tb.setVisibility(View.GONE);
                }
                else if (pro_type.equalsIgnoreCase("FatherDetails"))
                {

                    pro_fathername.setText(profilebean.getFather_name());
                    pro_fatheroccupation.setText(profilebean.getFather_profession());
                    pro_fatheremail.setText(profilebean.getFather_email());
                    pro_fathermobile.setText(profilebean.getFather_contact());
                    pro_fatheraddress.setText(profilebean.getFather_address());

                }

                else if (pro_type.equalsIgnoreCase("ContactDetails"))
                {

                    pro_primaryemail.setText(profilebean.getPrimaryemail());
                    pro_secondaryemail.setText(profilebean.getSecondary_email());
                    pro_primarycontact.setText(profilebean.getPrimarycontact());
                    pro_secondarycontact.setText(profilebean.getSecondarycontact());
                    pro_contactaddress.setText(profilebean.getContactaddress());

                }

                else if (pro_type.equalsIgnoreCase("Specialisations")) {

submit_btn.setVisibility(View.GONE);
cancel_btn.setVisibility(View.GONE);
pro_delete.setVisibility(View.GONE);
                    delete_from_tb.setVisibility(View.GONE);

                    // One chip is rebuilt per comma-separated piece of the stored string and
                    // mirrored into the shared lists that onCreate cleared. The save menu
                    // therefore starts from exactly the stored set, and an empty string adds
                    // nothing.
                    String characterAsString = profilebean.getSpecialisation();
                    if(characterAsString.equals("") || characterAsString.isEmpty() )
                    {

                    }
                    else {



                        String filepath = "android.resource://" + getPackageName() + "/drawable/" + "students_user";
                        // Split without trimming, so the stored text round-trips with the save
                        // menu, which joins the pieces with bare commas.
                        String[] separated = characterAsString.split(",");


                        SpecialArray = new ArrayList<String>(Arrays.asList(separated));

                        for (int i = 0; i < SpecialArray.size(); i++) {

                            Uri uri = Uri.parse(filepath);

                            Contact contact = new Contact(null, null, null, SpecialArray.get(i), uri);


                            mChipsView.addChip(SpecialArray.get(i), uri, contact, false);

                            Commons.contactlist.add(contact);

                        }

                        Commons.studentsDupNameCheckboxlist.addAll(SpecialArray);
                    }
                }
                else if (pro_type.equalsIgnoreCase("Summary")) {
                    delete_tv.setVisibility(View.GONE);
                           delete_from_tb.setVisibility(View.GONE);
                    // sync_profile also rewrites this field from the stored row for every type
                    // except Summary, so the form value is sent only on the Summary screen.
                    pro_summary_et.setText(profilebean.getSummary());
                } else if (pro_type.equalsIgnoreCase("Awards")) {
                    ProfileBean profile_bean = award_list.get(pos);
                    pro_achievements_location_et.setText(profile_bean.getAward_location());
                    pro_achivevements_grade_tv.setText(profile_bean.getAward_grade());
                    pro_achievements_course_et.setText(profile_bean.getAward_name());
                    pro_achievements_institution_et.setText(profile_bean.getAward_inst_name());
                    pro_achievements_description_et.setText(profile_bean.getAward_description());
                    if (!profile_bean.getAward_from_year().equals(null)) {
                        pro_achievement_from_tv.setText(profile_bean.getAward_from_year());
                    }

                    delete_tv.setVisibility(View.VISIBLE);
                        delete_from_tb.setVisibility(View.VISIBLE);
                        delete_tv.setText("Delete Award");
                } else if (pro_type.equalsIgnoreCase("Experience")) {
                    ProfileBean profile_bean = experience_list.get(pos);
                    pro_exp_location_et.setText(profile_bean.getExp_location());
                    pro_exp_company_et.setText(profile_bean.getExp_company());
                    pro_exp_title_et.setText(profile_bean.getExp_title());

                    // A stored "yes" clears and locks both end fields, the same state the checkbox
                    // click handler produces. Otherwise the stored end month and year are shown
                    // and stay editable.
                    if (profile_bean.getExp_currently_working().equalsIgnoreCase("yes")) {
                        pro_exp_curt_working_cb.setChecked(true);
                        pro_exp_tomonth_tv.setText("");
                        pro_exp_to_tv.setText("");
                        pro_exp_tomonth_tv.setEnabled(false);
                        pro_exp_to_tv.setEnabled(false);
                    } else {
                        pro_exp_curt_working_cb.setChecked(false);
                        pro_exp_tomonth_tv.setEnabled(true);
                        pro_exp_to_tv.setEnabled(true);
                        if (!profile_bean.getExp_to_month().equals(null)) {
                            pro_exp_tomonth_tv.setText(profile_bean.getExp_to_month());
                        }
                        if (!profile_bean.getExp_to_year().equals(null)) {
                            pro_exp_to_tv.setText(profile_bean.getExp_to_year());
                        }
                    }
                    pro_exp_description_et.setText(profile_bean.getExp_description());

                    if (!profile_bean.getExp_from_month().equals(null)) {
                        pro_exp_frommonth_tv.setText(profile_bean.getExp_from_month());
                    }
                    if (!profile_bean.getExp_from_year().equals(null)) {
                        pro_exp_from_tv.setText(profile_bean.getExp_from_year());
                    }
                    delete_tv.setVisibility(View.VISIBLE);
                        delete_from_tb.setVisibility(View.VISIBLE);
                        delete_tv.setText("Delete Experience");
                }
            } else {
                // A new entry has nothing to delete, so both delete controls are hidden.
                delete_tv.setVisibility(View.GONE);
                delete_from_tb.setVisibility(View.GONE);
            }

        }




    }



    /**
     * Hides the keyboard and opens a date picker at myCalendar's date. Its custom OK and Cancel
     * buttons also lead on to the gender drop-down while gender is blank.
     */
    private void setDOB() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pro_dob_et.getWindowToken(), 0);
        DatePickerDialog datePicker = new DatePickerDialog(this, date,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));



        // setButton replaces the dialog's default positive handler. This listener therefore reads
        // the picker's current values and calls the shared date listener itself; without that call
        // the field would not change.
        datePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DatePickerDialog.BUTTON_POSITIVE) {
                    // When gender is still blank, its drop-down opens next, moving the user to the
                    // following field.
                    if (pro_gender_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_gender_tv.getWindowToken(), 0);
                        if (gender.size() > 0) {
                            if (!pro_gender_tv.getText().toString().equals("")) {
                                gender_adapter.getFilter().filter(null);
                            }
                            pro_gender_tv.showDropDown();
                        }
                    }
                    DatePicker datepicker = datePicker.getDatePicker();
                    date.onDateSet(datepicker, datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth());
                }
            }
        });
        // Cancel dismisses the dialog explicitly and leaves the date field untouched. Like OK, it
        // opens the gender drop-down when gender is blank.
        datePicker.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DatePickerDialog.BUTTON_NEGATIVE) {
                    datePicker.dismiss();
                    if (pro_gender_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_gender_tv.getWindowToken(), 0);
                        if (gender.size() > 0) {
                            if (!pro_gender_tv.getText().toString().equals("")) {
                                gender_adapter.getFilter().filter(null);
                            }
                            pro_gender_tv.showDropDown();
                        }
                    }

                }
            }
        });
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons do.
        datePicker.setCancelable(false);
        datePicker.show();

    }



    /**
     * Registers every click, touch, editor-action and item-click handler. Several handlers chain
     * by opening the next empty drop-down, so the user can move from start date to end date
     * without typing.
     */
    private void setAction() {

        // Cancel and the toolbar's up arrow both just finish, discarding unsaved edits.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each touch hides the keyboard and opens the full suggestion list. When the field already
        // holds text, filter(null) first resets the adapter filter so every entry shows instead of
        // only matches. Returning false lets the view's normal touch handling run as well.
        pro_gender_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_gender_tv.getWindowToken(), 0);
                if (gender.size() > 0) {
                    if (!pro_gender_tv.getText().toString().equals("")) {
                        gender_adapter.getFilter().filter(null);
                    }
                    pro_gender_tv.showDropDown();
                }
                return false;
            }
        });

        pro_relationshipstatus.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_relationshipstatus.getWindowToken(), 0);
                if (relationshipStatus.size() > 0) {
                    if (!pro_relationshipstatus.getText().toString().equals("")) {
                        relationship_adapter.getFilter().filter(null);
                    }
                    pro_relationshipstatus.showDropDown();
                }
                return false;
            }
        });

        pro_edu_grade_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_edu_grade_tv.getWindowToken(), 0);
                if (grade.size() > 0) {
                    if (!pro_edu_grade_tv.getText().toString().equals("")) {
                        grade_adapter.getFilter().filter(null);
                    }
                    pro_edu_grade_tv.showDropDown();
                }
                return false;
            }
        });

        // The start-year fields all use fromDate_adapter, and the end-year fields use
        // toDate_adapter, in the same touch-to-open pattern.
        pro_edu_from_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_edu_from_tv.getWindowToken(), 0);
                if (from_years.size() > 0) {
                    if (!pro_edu_from_tv.getText().toString().equals("")) {
                        fromDate_adapter.getFilter().filter(null);
                    }
                    pro_edu_from_tv.showDropDown();
                }
                return false;
            }
        });

        pro_edu_to_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_edu_to_tv.getWindowToken(), 0);
                if (to_years.size() > 0) {
                    if (!pro_edu_to_tv.getText().toString().equals("")) {
                        toDate_adapter.getFilter().filter(null);
                    }
                    pro_edu_to_tv.showDropDown();
                }
                return false;
            }
        });

        pro_skill_from_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_skill_from_tv.getWindowToken(), 0);
                if (from_years.size() > 0) {
                    if (!pro_skill_from_tv.getText().toString().equals("")) {
                        fromDate_adapter.getFilter().filter(null);
                    }
                    pro_skill_from_tv.showDropDown();
                }
                return false;
            }
        });

        pro_skill_to_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_skill_to_tv.getWindowToken(), 0);
                if (to_years.size() > 0) {
                    if (!pro_skill_to_tv.getText().toString().equals("")) {
                        toDate_adapter.getFilter().filter(null);
                    }
                    pro_skill_to_tv.showDropDown();
                }
                return false;
            }
        });

        pro_achievement_from_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_achievement_from_tv.getWindowToken(), 0);
                if (from_years.size() > 0) {
                    if (!pro_achievement_from_tv.getText().toString().equals("")) {
                        fromDate_adapter.getFilter().filter(null);
                    }
                    pro_achievement_from_tv.showDropDown();
                }
                return false;
            }
        });



        pro_exp_from_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_exp_from_tv.getWindowToken(), 0);
                if (from_years.size() > 0) {
                    if (!pro_exp_from_tv.getText().toString().equals("")) {
                        fromDate_adapter.getFilter().filter(null);
                    }
                    pro_exp_from_tv.showDropDown();
                }
                return false;
            }
        });
        pro_exp_to_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_exp_to_tv.getWindowToken(), 0);
                if (to_years.size() > 0) {
                    if (!pro_exp_to_tv.getText().toString().equals("")) {
                        toDate_adapter.getFilter().filter(null);
                    }
                    pro_exp_to_tv.showDropDown();
                }
                return false;
            }
        });
        // Both month fields share month_adapter, which is built from monthsList.
        pro_exp_frommonth_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_exp_frommonth_tv.getWindowToken(), 0);
                if (monthsList.size() > 0) {
                    if (!pro_exp_frommonth_tv.getText().toString().equals("")) {
                        month_adapter.getFilter().filter(null);
                    }
                    pro_exp_frommonth_tv.showDropDown();
                }
                return false;
            }
        });
        pro_exp_tomonth_tv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pro_exp_tomonth_tv.getWindowToken(), 0);
                if (monthsList.size() > 0) {
                    if (!pro_exp_tomonth_tv.getText().toString().equals("")) {
                        month_adapter.getFilter().filter(null);
                    }
                    pro_exp_tomonth_tv.showDropDown();
                }
                return false;
            }
        });



        // On the keyboard's Next action from the branch field, the grade drop-down opens if grade
        // is empty. Returning false keeps the default Next handling.
        pro_edu_branch_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (pro_edu_grade_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_edu_grade_tv.getWindowToken(), 0);
                        if (grade.size() > 0) {
                            if (!pro_edu_grade_tv.getText().toString().equals("")) {
                                grade_adapter.getFilter().filter(null);
                            }
                            pro_edu_grade_tv.showDropDown();
                        }
                    }
                }
                return false;
            }
        });


        // Next from the location field opens the first empty year field: from-year first, then
        // to-year.
        pro_edu_location_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (pro_edu_from_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_edu_from_tv.getWindowToken(), 0);
                        if (from_years.size() > 0) {
                            if (!pro_edu_from_tv.getText().toString().equals("")) {
                                fromDate_adapter.getFilter().filter(null);
                            }
                            pro_edu_from_tv.showDropDown();
                        }
                    } else if (pro_edu_to_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_edu_to_tv.getWindowToken(), 0);
                        if (to_years.size() > 0) {
                            if (!pro_edu_to_tv.getText().toString().equals("")) {
                                toDate_adapter.getFilter().filter(null);
                            }
                            pro_edu_to_tv.showDropDown();
                        }
                    }
                }
                return false;
            }
        });

        // Picking a start year opens the end-year list when it is still empty, so the pair is
        // filled in order.
        pro_edu_from_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (pro_edu_to_tv.getText().toString().equals("")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pro_edu_to_tv.getWindowToken(), 0);
                    if (to_years.size() > 0) {
                        if (!pro_edu_to_tv.getText().toString().equals("")) {
                            toDate_adapter.getFilter().filter(null);
                        }
                        pro_edu_to_tv.showDropDown();
                    }
                }
            }
        });


        // The skill form uses the same sequence, from-year first and then to-year.
        pro_skill_location_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (pro_skill_from_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_skill_from_tv.getWindowToken(), 0);
                        if (from_years.size() > 0) {
                            if (!pro_skill_from_tv.getText().toString().equals("")) {
                                fromDate_adapter.getFilter().filter(null);
                            }
                            pro_skill_from_tv.showDropDown();
                        }
                    } else if (pro_skill_to_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_skill_to_tv.getWindowToken(), 0);
                        if (to_years.size() > 0) {
                            if (!pro_skill_to_tv.getText().toString().equals("")) {
                                toDate_adapter.getFilter().filter(null);
                            }
                            pro_skill_to_tv.showDropDown();
                        }
                    }
                }
                return false;
            }
        });

        pro_skill_from_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (pro_skill_to_tv.getText().toString().equals("")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pro_skill_to_tv.getWindowToken(), 0);
                    if (to_years.size() > 0) {
                        if (!pro_skill_to_tv.getText().toString().equals("")) {
                            toDate_adapter.getFilter().filter(null);
                        }
                        pro_skill_to_tv.showDropDown();
                    }
                }
            }
        });



        // Awards have only a start year, so only that drop-down is chained.
        pro_achievements_location_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (pro_achievement_from_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_achievement_from_tv.getWindowToken(), 0);
                        if (from_years.size() > 0) {
                            if (!pro_achievement_from_tv.getText().toString().equals("")) {
                                fromDate_adapter.getFilter().filter(null);
                            }
                            pro_achievement_from_tv.showDropDown();
                        }
                    }
                }
                return false;
            }
        });



        // The experience chain runs from month, from year, to month, to year, and opens the first
        // one still empty. With from month and from year set, for example, Next opens the to-month
        // list.
        pro_exp_location_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (pro_exp_frommonth_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_exp_frommonth_tv.getWindowToken(), 0);
                        if (monthsList.size() > 0) {
                            if (!pro_exp_frommonth_tv.getText().toString().equals("")) {
                                month_adapter.getFilter().filter(null);
                            }
                            pro_exp_frommonth_tv.showDropDown();
                        }
                    }
                    else if (pro_exp_from_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_exp_from_tv.getWindowToken(), 0);
                        if (from_years.size() > 0) {
                            if (!pro_exp_from_tv.getText().toString().equals("")) {
                                fromDate_adapter.getFilter().filter(null);
                            }
                            pro_exp_from_tv.showDropDown();
                        }
                    } else if (pro_exp_tomonth_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_exp_tomonth_tv.getWindowToken(), 0);
                        if (monthsList.size() > 0) {
                            if (!pro_exp_tomonth_tv.getText().toString().equals("")) {
                                month_adapter.getFilter().filter(null);
                            }
                            pro_exp_tomonth_tv.showDropDown();
                        }
                    }
                    else if (pro_exp_to_tv.getText().toString().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(pro_exp_to_tv.getWindowToken(), 0);
                        if (to_years.size() > 0) {
                            if (!pro_exp_to_tv.getText().toString().equals("")) {
                                toDate_adapter.getFilter().filter(null);
                            }
                            pro_exp_to_tv.showDropDown();
                        }
                    }
                }
                return false;
            }
        });

        // Picking a start month continues the same chain from the from-year onward.
        pro_exp_frommonth_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (pro_exp_from_tv.getText().toString().equals("")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pro_exp_from_tv.getWindowToken(), 0);
                    if (from_years.size() > 0) {
                        if (!pro_exp_from_tv.getText().toString().equals("")) {
                            fromDate_adapter.getFilter().filter(null);
                        }
                        pro_exp_from_tv.showDropDown();
                    }
                }

                else if (pro_exp_tomonth_tv.getText().toString().equals("")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pro_exp_tomonth_tv.getWindowToken(), 0);
                    if (monthsList.size() > 0) {
                        if (!pro_exp_tomonth_tv.getText().toString().equals("")) {
                            month_adapter.getFilter().filter(null);
                        }
                        pro_exp_tomonth_tv.showDropDown();
                    }
                }

                else if (pro_exp_to_tv.getText().toString().equals("")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pro_exp_to_tv.getWindowToken(), 0);
                    if (to_years.size() > 0) {
                        if (!pro_exp_to_tv.getText().toString().equals("")) {
                            toDate_adapter.getFilter().filter(null);
                        }
                        pro_exp_to_tv.showDropDown();
                    }
                }
            }
        });

        // Picking a start year continues with the end month, then the end year.
        pro_exp_from_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (pro_exp_tomonth_tv.getText().toString().equals("")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pro_exp_tomonth_tv.getWindowToken(), 0);
                    if (monthsList.size() > 0) {
                        if (!pro_exp_tomonth_tv.getText().toString().equals("")) {
                            month_adapter.getFilter().filter(null);
                        }
                        pro_exp_tomonth_tv.showDropDown();
                    }
                }

                else if (pro_exp_to_tv.getText().toString().equals("")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pro_exp_to_tv.getWindowToken(), 0);
                    if (to_years.size() > 0) {
                        if (!pro_exp_to_tv.getText().toString().equals("")) {
                            toDate_adapter.getFilter().filter(null);
                        }
                        pro_exp_to_tv.showDropDown();
                    }
                }
            }
        });


        pro_exp_tomonth_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (pro_exp_to_tv.getText().toString().equals("")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pro_exp_to_tv.getWindowToken(), 0);
                    if (to_years.size() > 0) {
                        if (!pro_exp_to_tv.getText().toString().equals("")) {
                            toDate_adapter.getFilter().filter(null);
                        }
                        pro_exp_to_tv.showDropDown();
                    }
                }
            }
        });


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Checking clears and disables both end fields, so a current job is saved with empty end
        // month and year. Unchecking re-enables them but does not restore earlier values.
        pro_exp_curt_working_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pro_exp_curt_working_cb.isChecked()) {
                    pro_exp_tomonth_tv.setText("");
                    pro_exp_to_tv.setText("");
                    pro_exp_tomonth_tv.setEnabled(false);
                    pro_exp_to_tv.setEnabled(false);
                } else {
                    pro_exp_tomonth_tv.setEnabled(true);
                    pro_exp_to_tv.setEnabled(true);
                }
            }
        });


        // Requires a connection; offline, only a toast shows and nothing changes. Each section
        // builds a ProfileBean from trimmed field text and updates its list. It then calls
        // sync_profile, which sends the whole profile, and starts ProfileDetailSync to pull the
        // server copy back.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.isOnline(getApplicationContext())) {
                    if (pro_type.equalsIgnoreCase("Education")) {
                        if (isEdit) {
                            ProfileBean profile_bean = new ProfileBean();

                            profile_bean.setAca_type(pro_edu_class_et.getText().toString().trim());
                            profile_bean.setAca_stream(pro_edu_branch_et.getText().toString().trim());
                            profile_bean.setAca_university(pro_edu_university_et.getText().toString().trim());
                            profile_bean.setAca_from_year(pro_edu_from_tv.getText().toString().trim());
                            profile_bean.setAca_to_year(pro_edu_to_tv.getText().toString().trim());
                            profile_bean.setAca_percentage_type(pro_edu_grade_tv.getText().toString().trim());
                            profile_bean.setAca_percentage(pro_edu_score_et.getText().toString().trim());
                            profile_bean.setAca_description(pro_edu_description_et.getText().toString().trim());
                            profile_bean.setAca_location(pro_edu_location_et.getText().toString().trim());

                            // Education requires both years to parse as integers with from not
                            // after to. An empty or non-numeric year also fails, and then nothing
                            // is saved.
                            if (!isValidYear(pro_edu_from_tv.getText().toString().trim(), pro_edu_to_tv.getText().toString().trim())) {
                                Toast.makeText(UpdateProfile.this, "Please check To year", Toast.LENGTH_SHORT).show();
                            } else {
                                // Remove followed by add at the same index replaces the entry in
                                // place, keeping its position in the order sent to the server.
                                academic_list.remove(pos);
                                academic_list.add(pos, profile_bean);
                                sync_profile();
                                // Connectivity is checked again before the refresh, as
                                // sync_profile also does before sending.
                                if (Common.isOnline(getApplicationContext())) {
                                    // Under AsyncTask's default serial executor, this refresh's
                                    // background work starts only after the update request started
                                    // by sync_profile has finished.
                                    new ProfileDetailSync().execute();
                                }
                            }
                        } else {
                            ProfileBean profile_bean = new ProfileBean();

                            profile_bean.setAca_type(pro_edu_class_et.getText().toString().trim());
                            profile_bean.setAca_stream(pro_edu_branch_et.getText().toString().trim());
                            profile_bean.setAca_university(pro_edu_university_et.getText().toString().trim());
                            profile_bean.setAca_from_year(pro_edu_from_tv.getText().toString().trim());
                            profile_bean.setAca_to_year(pro_edu_to_tv.getText().toString().trim());
                            profile_bean.setAca_percentage_type(pro_edu_grade_tv.getText().toString().trim());
                            profile_bean.setAca_percentage(pro_edu_score_et.getText().toString().trim());
                            profile_bean.setAca_description(pro_edu_description_et.getText().toString().trim());
                            profile_bean.setAca_location(pro_edu_location_et.getText().toString().trim());

                            if (!isValidYear(pro_edu_from_tv.getText().toString().trim(), pro_edu_to_tv.getText().toString().trim())) {
                                Toast.makeText(UpdateProfile.this, "Please check To year", Toast.LENGTH_SHORT).show();
                            } else {
                                // New entries are appended at the end of the list.
                                academic_list.add(profile_bean);
                                sync_profile();
                                if (Common.isOnline(getApplicationContext())) {
                                    new ProfileDetailSync().execute();
                                }
                            }
                        }
                    } else if (pro_type.equalsIgnoreCase("Skill")) {
                        // Skill entries go through the same year check as education before
                        // skill_list is touched.
                        if (isEdit) {
                            ProfileBean profile_bean = new ProfileBean();
                            profile_bean.setSkill_course_name(pro_skill_course_et.getText().toString().trim());
                            profile_bean.setSkill_inst_name(pro_skill_institution_et.getText().toString().trim());
                            profile_bean.setSkill_grade(pro_skill_grade_et.getText().toString().trim());

                            profile_bean.setSkill_from_year(pro_skill_from_tv.getText().toString().trim());
                            profile_bean.setSkill_to_year(pro_skill_to_tv.getText().toString().trim());

                            profile_bean.setSkill_location(pro_skill_location_et.getText().toString().trim());

                            profile_bean.setSkill_description(pro_skill_desc_et.getText().toString().trim());
                            if (!isValidYear(pro_skill_from_tv.getText().toString().trim(), pro_skill_to_tv.getText().toString().trim())) {
                                Toast.makeText(UpdateProfile.this, "Please check To year", Toast.LENGTH_SHORT).show();
                            } else {
                                skill_list.remove(pos);
                                skill_list.add(pos, profile_bean);
                                sync_profile();
                                if (Common.isOnline(getApplicationContext())) {
                                    new ProfileDetailSync().execute();
                                }
                            }

                        } else {

                            ProfileBean profile_bean = new ProfileBean();
                            profile_bean.setSkill_course_name(pro_skill_course_et.getText().toString().trim());
                            profile_bean.setSkill_inst_name(pro_skill_institution_et.getText().toString().trim());
                            profile_bean.setSkill_grade(pro_skill_grade_et.getText().toString().trim());

                            profile_bean.setSkill_from_year(pro_skill_from_tv.getText().toString().trim());
                            profile_bean.setSkill_to_year(pro_skill_to_tv.getText().toString().trim());

                            profile_bean.setSkill_location(pro_skill_location_et.getText().toString().trim());

                            profile_bean.setSkill_description(pro_skill_desc_et.getText().toString().trim());

                            if (!isValidYear(pro_skill_from_tv.getText().toString().trim(), pro_skill_to_tv.getText().toString().trim())) {
                                Toast.makeText(UpdateProfile.this, "Please check To year", Toast.LENGTH_SHORT).show();
                            } else {
                                skill_list.add(profile_bean);
                                sync_profile();
                                if (Common.isOnline(getApplicationContext())) {
                                    new ProfileDetailSync().execute();
                                }
                            }


                        }
                    } else if (pro_type.equalsIgnoreCase("Awards")) {
                        // Awards and experience skip year validation. The old entry is removed
                        // first and the new one inserted at the same pos.
                        if (isEdit) {
                            award_list.remove(pos);
                            ProfileBean profile_bean = new ProfileBean();

                            profile_bean.setAward_name(pro_achievements_course_et.getText().toString().trim());
                            profile_bean.setAward_inst_name(pro_achievements_institution_et.getText().toString().trim());
                            profile_bean.setAward_grade(pro_achivevements_grade_tv.getText().toString().trim());
                            profile_bean.setAward_from_year(pro_achievement_from_tv.getText().toString().trim());

                            profile_bean.setAward_location(pro_achievements_location_et.getText().toString().trim());

                            profile_bean.setAward_description(pro_achievements_description_et.getText().toString().trim());
                            award_list.add(pos, profile_bean);

                            sync_profile();
                            if (Common.isOnline(getApplicationContext())) {
                                new ProfileDetailSync().execute();
                            }
                        } else {
                            ProfileBean profile_bean = new ProfileBean();

                            profile_bean.setAward_name(pro_achievements_course_et.getText().toString().trim());
                            profile_bean.setAward_inst_name(pro_achievements_institution_et.getText().toString().trim());
                            profile_bean.setAward_grade(pro_achivevements_grade_tv.getText().toString().trim());
                            profile_bean.setAward_from_year(pro_achievement_from_tv.getText().toString().trim());

                            profile_bean.setAward_location(pro_achievements_location_et.getText().toString().trim());

                            profile_bean.setAward_description(pro_achievements_description_et.getText().toString().trim());
                            award_list.add(profile_bean);

                            sync_profile();
                            if (Common.isOnline(getApplicationContext())) {
                                new ProfileDetailSync().execute();
                            }
                        }
                    } else if (pro_type.equalsIgnoreCase("Experience")) {
                        if (isEdit) {
                            experience_list.remove(pos);
                            ProfileBean profile_bean = new ProfileBean();
                            profile_bean.setExp_title(pro_exp_title_et.getText().toString().trim());

                            profile_bean.setExp_company(pro_exp_company_et.getText().toString().trim());
                            profile_bean.setExp_location(pro_exp_location_et.getText().toString().trim());

                            profile_bean.setExp_from_year(pro_exp_from_tv.getText().toString().trim());
                            profile_bean.setExp_to_year(pro_exp_to_tv.getText().toString().trim());
                            profile_bean.setExp_to_month(pro_exp_tomonth_tv.getText().toString().trim());
                            profile_bean.setExp_from_month(pro_exp_frommonth_tv.getText().toString().trim());
                            // The checkbox state is stored as the string yes or no, the values
                            // setValues compares against when reloading.
                            if (pro_exp_curt_working_cb.isChecked()) {
                                profile_bean.setExp_currently_working("yes");
                            } else {
                                profile_bean.setExp_currently_working("no");
                            }

                            profile_bean.setExp_description(pro_exp_description_et.getText().toString().trim());
                            experience_list.add(pos, profile_bean);

                            sync_profile();
                            if (Common.isOnline(getApplicationContext())) {
                                new ProfileDetailSync().execute();
                            }
                        } else {
                            ProfileBean profile_bean = new ProfileBean();

                            profile_bean.setExp_title(pro_exp_title_et.getText().toString().trim());

                            profile_bean.setExp_company(pro_exp_company_et.getText().toString().trim());
                            profile_bean.setExp_location(pro_exp_location_et.getText().toString().trim());

                            profile_bean.setExp_from_year(pro_exp_from_tv.getText().toString().trim());
                            profile_bean.setExp_to_year(pro_exp_to_tv.getText().toString().trim());
                            profile_bean.setExp_to_month(pro_exp_tomonth_tv.getText().toString().trim());
                            profile_bean.setExp_from_month(pro_exp_frommonth_tv.getText().toString().trim());
                            if (pro_exp_curt_working_cb.isChecked()) {
                                profile_bean.setExp_currently_working("yes");
                            } else {
                                profile_bean.setExp_currently_working("no");
                            }

                            profile_bean.setExp_description(pro_exp_description_et.getText().toString().trim());
                            experience_list.add(profile_bean);
                            sync_profile();
                            if (Common.isOnline(getApplicationContext())) {
                                new ProfileDetailSync().execute();
                            }
                        }

                    } else if (pro_type.equalsIgnoreCase("Summary")) {
                        // Summary changes no list, because sync_profile reads pro_summary_et
                        // directly when the type is Summary.
                        sync_profile();
                        if (Common.isOnline(getApplicationContext())) {
                            new ProfileDetailSync().execute();
                        }
                    }

                    else if (pro_type.equalsIgnoreCase("Personal")) {

                        // personaldetail_list starts empty in onCreate, so on a first submit the
                        // remove is skipped and the list ends with one entry. sync_profile then
                        // emits one PersonalDet object built from the on-screen fields.
                        if(!personaldetail_list.isEmpty())
                        {
                            personaldetail_list.remove(pos);
                        }
                        ProfileBean profile_bean = new ProfileBean();
                        profile_bean.setAadhar(pro_aadhar.getText().toString().trim());
                        profile_bean.setDob(pro_dob_et.getText().toString().trim());
                        profile_bean.setGender(pro_gender_tv.getText().toString().trim());
                        profile_bean.setReligion(pro_religion.getText().toString().trim());
                        profile_bean.setHobbies(pro_hobbies.getText().toString().trim());
                        profile_bean.setRelationshipStatus(pro_relationshipstatus.getText().toString().trim());

                        personaldetail_list.add(profile_bean);

                        sync_profile();
                        if (Common.isOnline(getApplicationContext())) {
                            new ProfileDetailSync().execute();
                        }
                    }

                    else if (pro_type.equalsIgnoreCase("FatherDetails"))
                    {

                        // For father details only the entry count matters. sync_profile takes
                        // every value from the father fields on screen, not from this bean.
                        if (!fatherdetail_list.isEmpty()) {
                            fatherdetail_list.remove(pos);
                        }
                        ProfileBean profile_bean = new ProfileBean();
                        profile_bean.setFather_email(pro_fatheremail.getText().toString().trim());
                        profile_bean.setFather_email(pro_fathermobile.getText().toString().trim());
                        profile_bean.setFather_address(pro_fatheraddress.getText().toString().trim());
                        profile_bean.setFather_name(pro_fathername.getText().toString().trim());
                        profile_bean.setFather_profession(pro_fatheroccupation.getText().toString().trim());



                        fatherdetail_list.add(profile_bean);
                        sync_profile();
                        if (Common.isOnline(getApplicationContext())) {
                            new ProfileDetailSync().execute();

                        }
                    }

                    else if (pro_type.equalsIgnoreCase("ContactDetails"))
                    {
                        // As with father details, sync_profile builds each ContactDet object from
                        // the contact fields on screen, so the bean's contents are not what is
                        // sent.
                        if (!contactdetail_list.isEmpty()) {
                            contactdetail_list.remove(pos);
                        }
                        ProfileBean profile_bean = new ProfileBean();
                        profile_bean.setFather_email(pro_fatheremail.getText().toString().trim());
                        profile_bean.setFather_email(pro_fathermobile.getText().toString().trim());
                        profile_bean.setFather_address(pro_fatheraddress.getText().toString().trim());
                        profile_bean.setFather_name(pro_fathername.getText().toString().trim());
                        profile_bean.setFather_profession(pro_fatheroccupation.getText().toString().trim());
                        contactdetail_list.add(profile_bean);
                        sync_profile();
                        if (Common.isOnline(getApplicationContext())) {
                            new ProfileDetailSync().execute();
                        }                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Both delete controls lead to the same confirmation dialog.
        delete_from_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteProfile();
            }
        });


        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteProfile();
            }
        });
    }


    /**
     * Asks for confirmation. Yes deletes the entry at pos when online and otherwise shows an
     * alert; No just closes the dialog.
     */
    private void deleteProfile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateProfile.this);
        builder.setMessage("Are you sure , You want to delete this item");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked when the user confirms, not when the dialog opens.
                if ( Common.isOnline(getApplicationContext()) )
                {
                    //                    Call async and delete
                    del_item(pos);
                }
                else
                {
                    com.valvora.Books.util.AELUtil.showAlert(getApplicationContext(), "No Internet Connection");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

    }

    /**
     * Reads the server id of the entry at pos for the current section, removes the entry from the
     * in-memory list, and asks the server to delete it under a section label. Ids exist only for
     * these four list sections, which are also the only ones that show delete controls.
     */
    public void del_item(int pos) {
        String item_id = "";
        String acc_type = "";
        if (pro_type.equalsIgnoreCase("Education")) {
            item_id = academic_list.get(pos).getAca_id();
            academic_list.remove(pos);
            acc_type = "Academic";
        } else if (pro_type.equalsIgnoreCase("Skill")) {
            item_id = skill_list.get(pos).getSkill_id();
            skill_list.remove(pos);
            acc_type = "Skill";
        } else if (pro_type.equalsIgnoreCase("Awards")) {
            item_id = award_list.get(pos).getAward_id();
            award_list.remove(pos);
            acc_type = "Award";
        } else if (pro_type.equalsIgnoreCase("Experience")) {
            item_id = experience_list.get(pos).getExp_id();
            experience_list.remove(pos);
            acc_type = "Experience";
        }

        // The request runs in the background, and its post-execute step closes the screen once the
        // reply parses.
        new DelProfileAsyncTask(item_id, acc_type).execute();

    }

    /**
     * Basic score validation based on type and valid marks
     * CGPA 0 to 10
     * percentage : 0 to 100
     *
     * @param tYPE
     * @param score
     * @return
     */
    private boolean isValidScore(String tYPE, String score) {
        // Parses the score as a float. With CGPA, "8.5" passes and "11" fails. Any other type uses
        // the 0 to 100 range, so "85" passes as Percentage. Unparseable text or a null type ends
        // in the catch and returns false.
        float scoreInt = 0f;
        try {
            scoreInt = Float.parseFloat(score);
            if (tYPE.equalsIgnoreCase("CGPA")) {
                if (scoreInt >= 0.0f && scoreInt <= 10.0f) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (scoreInt >= 0.0f && scoreInt <= 100.0f) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both strings must parse as int, and equal years are allowed. "10","12" and "12","12" pass,
     * while "12","10" fails. An empty or non-numeric value throws NumberFormatException, which is
     * caught and returns false.
     */
    private boolean isValidYear(String from_date, String to_date) {
        int from = 0;
        int to = 0;
        try {
            from = Integer.parseInt(from_date);
            to = Integer.parseInt(to_date);
            if (from <= to) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true when the current-job box is checked. Otherwise both end fields must be filled
     * and the years must be in order; within the same year, the start month must come before the
     * end month. Any parse failure returns false.
     */
    private boolean isExpWorking() {
        try {
            if(pro_exp_curt_working_cb.isChecked()) {
                return true;
            }
            else if (pro_exp_to_tv.getText().toString().equalsIgnoreCase("")
                    || pro_exp_tomonth_tv.getText().toString().equalsIgnoreCase(""))
            {
                return false;
            }
           else if(isValidYear(pro_exp_from_tv.getText().toString(),pro_exp_to_tv.getText().toString()))
            {
                // Month fields are cut to their first three letters, upper-cased and parsed with
                // pattern MMM in the default locale, the locale monthsList was built in. "March"
                // becomes "MAR" and "June" becomes "JUN", month indexes 2 and 5, so the same year
                // passes. Equal months fail, and a name shorter than three characters throws and
                // yields false.
                SimpleDateFormat fn = new SimpleDateFormat("MMM");

                Date fromMonth = fn.parse(pro_exp_frommonth_tv.getText().toString().substring(0,3).toUpperCase());
                Date toMonth = fn.parse(pro_exp_tomonth_tv.getText().toString().substring(0,3).toUpperCase());

                if(pro_exp_from_tv.getText().toString().equalsIgnoreCase(pro_exp_to_tv.getText().toString()))
                {
                    if(fromMonth.getMonth() < toMonth.getMonth())
                    {
                        return  true;
                    }
                    else
                    {
                        return  false;
                    }
                }
                else
                {
                    return  true;
                }
            }
            else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }return  false;
    }

    /**
     * Builds the full profile request from the stored row plus this activity's current lists and
     * fields. When online, it starts one SyncProfileAsyncTask per stored row; with no stored row,
     * nothing is sent.
     */
    public void sync_profile()
    {
        ArrayList<ProfileBean> profile_bean_list = readerDB.newProfileDetails(UpdateProfile.this,user_id);
        for (int i = 0; i < profile_bean_list.size(); i++) {
            ProfileBean profile_bean = profile_bean_list.get(i);

            try {
                // All seven arrays are rebuilt for each row, so every request carries the complete
                // profile, not only the edited section.
                JSONObject json = new JSONObject();
                JSONArray academic_arr = new JSONArray();
                JSONArray skill_arr = new JSONArray();
                JSONArray award_arr = new JSONArray();
                JSONArray experience_arr = new JSONArray();
                JSONArray personaldetail_arr = new JSONArray();
                JSONArray fatherdetail_arr = new JSONArray();
                JSONArray contactdetail_arr = new JSONArray();


                // The key precentage must keep this spelling, because ProfileDetailSync reads the
                // value back under the same key.
                for (int j = 0; j < academic_list.size(); j++) {
                    JSONObject jsonobj = new JSONObject();
                    ProfileBean pro_bean = academic_list.get(j);
                    jsonobj.put("location", pro_bean.getAca_location());
                    jsonobj.put("type", pro_bean.getAca_type());
                    jsonobj.put("from_date", pro_bean.getAca_from_year());
                    jsonobj.put("to_date", pro_bean.getAca_to_year());
                    jsonobj.put("precentage", pro_bean.getAca_percentage());
                    jsonobj.put("percentage_type", pro_bean.getAca_percentage_type());
                    jsonobj.put("university", pro_bean.getAca_university());
                    jsonobj.put("stream", pro_bean.getAca_stream());
                    jsonobj.put("description", pro_bean.getAca_description());
                    academic_arr.put(jsonobj);
                }

                for (int j = 0; j < skill_list.size(); j++) {
                    JSONObject jsonobj = new JSONObject();
                    ProfileBean pro_bean = skill_list.get(j);
                    jsonobj.put("course_name", pro_bean.getSkill_course_name());
                    jsonobj.put("inst_org_name", pro_bean.getSkill_inst_name());
                    jsonobj.put("from_year", pro_bean.getSkill_from_year());
                    jsonobj.put("to_year", pro_bean.getSkill_to_year());
                    jsonobj.put("grade", pro_bean.getSkill_grade());
                    jsonobj.put("description", pro_bean.getSkill_description());
                    jsonobj.put("location", pro_bean.getSkill_location());
                    skill_arr.put(jsonobj);
                }

                // Experience objects carry month fields next to the years, and currently_working
                // holds the yes or no string.
                for (int j = 0; j < experience_list.size(); j++) {
                    JSONObject jsonobj = new JSONObject();
                    ProfileBean pro_bean = experience_list.get(j);
                    jsonobj.put("title", pro_bean.getExp_title());
                    jsonobj.put("company", pro_bean.getExp_company());
                    jsonobj.put("location", pro_bean.getExp_location());
                    jsonobj.put("from_year", pro_bean.getExp_from_year());
                    jsonobj.put("to_year", pro_bean.getExp_to_year());
                    jsonobj.put("currently_working", pro_bean.getExp_currently_working());
                    jsonobj.put("description", pro_bean.getExp_description());
                    jsonobj.put("from_month", pro_bean.getExp_from_month());
                    jsonobj.put("to_month", pro_bean.getExp_to_month());
                    experience_arr.put(jsonobj);
                }

                // Award to_year and percentage are sent from the bean, but this form sets neither
                // of them on the beans it builds.
                for (int j = 0; j < award_list.size(); j++) {
                    JSONObject jsonobj = new JSONObject();
                    ProfileBean pro_bean = award_list.get(j);
                    jsonobj.put("award_name", pro_bean.getAward_name());
                    jsonobj.put("grade", pro_bean.getAward_grade());
                    jsonobj.put("inst_org_name", pro_bean.getAward_inst_name());
                    jsonobj.put("from_year", pro_bean.getAward_from_year());
                    jsonobj.put("to_year", pro_bean.getAward_to_year());
                    jsonobj.put("percentage", pro_bean.getAward_percentage());
                    jsonobj.put("description", pro_bean.getAward_description());
                    jsonobj.put("location", pro_bean.getAward_location());
                    award_arr.put(jsonobj);
                }

                // One object per list entry, each filled from the on-screen personal fields. The
                // loop index is not used, so all objects carry the same values.
                for (int j = 0; j < personaldetail_list.size(); j++) {
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("aadhar_no", pro_aadhar.getText().toString().trim());
                    jsonobj.put("dob", pro_dob_et.getText().toString().trim());
                    jsonobj.put("gender", pro_gender_tv.getText().toString().trim());
                    jsonobj.put("religion", pro_religion.getText().toString().trim());
                    jsonobj.put("hobbies", pro_hobbies.getText().toString().trim());
                    jsonobj.put("relationship", pro_relationshipstatus.getText().toString().trim());
                    personaldetail_arr.put(jsonobj);
                }

                for (int j = 0; j < fatherdetail_list.size(); j++) {
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("father_email", pro_fatheremail.getText().toString().trim());
                    jsonobj.put("father_mobile", pro_fathermobile.getText().toString().trim());
                    jsonobj.put("father_communication_address", pro_fatheraddress.getText().toString().trim());
                    jsonobj.put("father_name", pro_fathername.getText().toString().trim());
                    jsonobj.put("father_profession", pro_fatheroccupation.getText().toString().trim());
                    fatherdetail_arr.put(jsonobj);
                }

                for (int j = 0; j < contactdetail_list.size(); j++) {
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("primary_email", pro_primaryemail.getText().toString().trim());
                    jsonobj.put("secondary_email", pro_secondaryemail.getText().toString().trim());
                    jsonobj.put("primary_mobile", pro_primarycontact.getText().toString().trim());
                    jsonobj.put("secondary_mobile", pro_secondarycontact.getText().toString().trim());
                    jsonobj.put("communication_address", pro_contactaddress.getText().toString().trim());
                    contactdetail_arr.put(jsonobj);
                }


                // Top-level keys name each section array, and user_id is the string form of the
                // stored int preference.
                json.put("Academic", academic_arr);
                json.put("Skill", skill_arr);
                json.put("Award", award_arr);
                json.put("Experience", experience_arr);
                json.put("PersonalDet", personaldetail_arr);
                json.put("FatherDet", fatherdetail_arr);
                json.put("ContactDet", contactdetail_arr);
                json.put("user_id", user_id);
                // Name, headline, city and country come from the stored row and preferences, not
                // the form, and last_name is sent as an empty string.
                json.put("first_name", profile_bean.getFirst_name());
                json.put("last_name", "");
                json.put("professional_title", com.valvora.Books.util.AELUtil.getPreference(getApplicationContext(), "profile_headline", ""));
                json.put("city", com.valvora.Books.util.AELUtil.getPreference(getApplicationContext(), "user_city", ""));
                json.put("country", com.valvora.Books.util.AELUtil.getPreference(getApplicationContext(), "user_country", ""));

                // The summary comes from the form only when editing the summary. Otherwise the
                // stored value is sent and also copied into the hidden summary field.
                if(pro_type.equalsIgnoreCase("Summary"))
                {
                    json.put("summary", pro_summary_et.getText().toString().trim());
                }
                else {
                    json.put("summary", profile_bean.getSummary());
                    pro_summary_et.setText(profile_bean.getSummary());
                }

                // specialisation_string_new is read only here and only for the Specialisations
                // type, after the save menu has rebuilt it. Other types resend the stored value.
                if(pro_type.equalsIgnoreCase("Specialisations"))
                {
                    Log.i("GET SPECIAL==>> ", specialisation_string_new);
                    json.put("specialization", specialisation_string_new);
                }
                else {
                    json.put("specialization", profile_bean.getSpecialisation());
                }

                System.out.println("JSONPROFILERESPONSE" + json);



                // Sending needs a connection; offline, the built JSON is simply dropped.
                if (Common.isOnline(getApplicationContext()))
                {
                    new SyncProfileAsyncTask(json).execute();
                }

            } catch (Exception e) {
                // Any JSON error skips this row's request after printing the trace.
                e.printStackTrace();

            }

        }
    }

    /**
     * Posts one profile JSON to the update service behind a blocking progress dialog and closes
     * the activity once the reply parses.
     */
    public class SyncProfileAsyncTask extends AsyncTask<Void, Void, Void> {

        JSONObject json;
        JSONObject reg_output;
        ProgressDialog sync_dialog;

        public SyncProfileAsyncTask(JSONObject json) {
            this.json = json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The dialog is not cancelable, so the screen stays blocked until onPostExecute
                // dismisses it.
                sync_dialog = new ProgressDialog(UpdateProfile.this);
                sync_dialog.setCancelable(false);
                sync_dialog.setMessage("Loading");
                sync_dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Void doInBackground(Void... arg0) {
            LektzService lktService = new LektzService(getApplicationContext());
            // The reply is nested: output holds a JSON string, and its Result holds another JSON
            // string, so each level is parsed again. A failure at any level leaves reg_output
            // null.
            String getOutput = lktService.userProfileUpdate(json.toString());

            try {
                JSONObject jObj = new JSONObject(getOutput);
                JSONObject output_obj = new JSONObject(jObj.getString("output"));
                reg_output = new JSONObject(output_obj.getString("Result"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Whether status is Success, Failure or anything else, the reply's ErrorMessage is toasted
         * and the activity finishes. If reg_output is null or lacks status, the exception is
         * caught after the dialog closes and the screen stays open.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                if (sync_dialog.isShowing()) {
                    sync_dialog.cancel();
                }

                String result_status = reg_output.getString("status");
                if (result_status.equalsIgnoreCase("Success")) {
                    Toast.makeText(getApplicationContext(), reg_output.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (result_status.equalsIgnoreCase("Failure")) {
                    Toast.makeText(getApplicationContext(), reg_output.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), reg_output.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Downloads the full profile from the server, refreshes login-related preferences, replaces
     * the local profile row, and saves the profile image when its URL has changed. Every failure
     * is only printed, and nothing is reported to the UI.
     */
    public class ProfileDetailSync extends AsyncTask<Void, Void, Void> {

        JSONObject json;
        JSONObject jProfile_result;
        ProgressDialog sync_dialog;


        /**
         * Runs only if the task is cancelled through cancel(); nothing in this activity calls
         * that.
         */
        protected void onCancelled() {
            Toast.makeText(getApplicationContext(), "You may have slow internet connection. Please check your internet and start Sync..", Toast.LENGTH_SHORT).show();
            super.onCancelled();
        }

        protected Void doInBackground(Void... arg0) {
            try {


                LektzService lktService = new LektzService(UpdateProfile.this);

                String getOutput = lktService.userProfileDetails();
                JSONObject jObj = new JSONObject(getOutput);
                JSONObject jObjResult = new JSONObject(jObj.getString("output"));
                jProfile_result = new JSONObject(jObjResult.getString("Result"));

                // Preferences are updated only for a status equal to lower-case success. The
                // section parsing and database rewrite below run either way, provided the fields
                // exist.
                if (jProfile_result.getString("status").equals("success")) {

                    // The stored profile_headline and user_city are what sync_profile reads back
                    // into each later request.
                    com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "user_name", jProfile_result.getString("first_name"));
                    com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "user_email", jProfile_result.getString("email"));
                    com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "profile_headline", jProfile_result.getString("professional_title"));
                    com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "user_city", jProfile_result.getString("city"));
                    System.out.println("INSERTEDINSERTED");
                    // An empty score is stored as "0". If the copy throws, the fallback stored is
                    // an empty string for aptitude but "0" for language.
                    if(jProfile_result.getString("aptitude_score").equals("")){
                        com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "aptitude_score", "0");
                    }
                    else {
                        try {
                            com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "aptitude_score", jProfile_result.getString("aptitude_score"));
                        }
                        catch (Exception e)
                        {
                            com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "aptitude_score", "");
                        }
                    }

    if (jProfile_result.getString("language_score").equals("")) {
        com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "language_score", "0");
    } else {
        try {
            com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "language_score", jProfile_result.getString("language_score"));
        } catch (Exception e) {

            com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "language_score", "0");
        }
    }

    // profile_completion is stored as an int: "75" becomes 75, and empty or non-numeric text
    // becomes 0.
    if (jProfile_result.getString("profile_completion").equals("")) {
        com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "profile_completion", 0);
    } else {
        try {
            com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "profile_completion", Integer.parseInt(jProfile_result.getString("profile_completion")));
        } catch (Exception e) {
            com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "profile_completion", 0);
        }
    }

    if (jProfile_result.getString("profile_url").equals("")) {
        com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "profile_url", "");
    } else {
        com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "profile_url", jProfile_result.getString("profile_url"));
    }

    if (jProfile_result.getString("mobile_no").equals("")) {
        com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "mobile_no", "");
    } else {
        com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "mobile_no", jProfile_result.getString("mobile_no"));
    }

                }

                        // Fresh local lists shadow the activity's fields, so the stored row is
                        // rebuilt only from server data.
                        ArrayList<ProfileBean> award_list = new ArrayList<ProfileBean>();
                        ArrayList<ProfileBean> skill_list = new ArrayList<ProfileBean>();
                        ArrayList<ProfileBean> academic_list = new ArrayList<ProfileBean>();
                        ArrayList<ProfileBean> experience_list = new ArrayList<ProfileBean>();

                        // Academic Status success and failure
                        if (jProfile_result.getString("AcadamicStatus").equalsIgnoreCase("success")) {
                            // Section arrays arrive as JSON strings and are parsed a second time.
                            JSONArray acc_jsonArray = new JSONArray(jProfile_result.getString("Academic"));
                            for (int j = 0; j < acc_jsonArray.length(); j++) {
                                JSONObject acc_obj = acc_jsonArray.getJSONObject(j);
                                ProfileBean profilebean = new ProfileBean();

                                profilebean.setAca_type(acc_obj.getString("type"));
                                profilebean.setAca_from_year(acc_obj.getString("from_date"));
                                profilebean.setAca_to_year(acc_obj.getString("to_date"));
                                profilebean.setAca_percentage(acc_obj.getString("precentage"));
                                profilebean.setAca_stream(acc_obj.getString("stream"));
                                profilebean.setAca_university(acc_obj.getString("university"));
                                profilebean.setAca_percentage_type(acc_obj.getString("percentage_type"));
                                profilebean.setAca_description(acc_obj.getString("description"));
                                // The id stored here is what del_item later sends to the server
                                // when this entry is deleted.
                                profilebean.setAca_id(acc_obj.getString("id"));
                                profilebean.setAca_location(acc_obj.getString("location"));

                                academic_list.add(profilebean);
                            }
                        }

                        // Experience Status success and failure
                        if (jProfile_result.getString("ExperienceStatus").equalsIgnoreCase("success")) {
                            JSONArray exp_jsonArray = new JSONArray(jProfile_result.getString("Experience"));
                            for (int j = 0; j < exp_jsonArray.length(); j++) {
                                JSONObject exp_obj = exp_jsonArray.getJSONObject(j);
                                ProfileBean profilebean = new ProfileBean();

                                profilebean.setExp_title(exp_obj.getString("title"));
                                profilebean.setExp_from_year(exp_obj.getString("from_year"));
                                profilebean.setExp_to_year(exp_obj.getString("to_year"));
                                profilebean.setExp_company(exp_obj.getString("company"));
                                profilebean.setExp_currently_working(exp_obj.getString("currently_working"));
                                profilebean.setExp_description(exp_obj.getString("description"));
                                profilebean.setExp_location(exp_obj.getString("location"));
                                profilebean.setExp_id(exp_obj.getString("id"));
                                profilebean.setExp_from_month(exp_obj.getString("from_month"));
                                profilebean.setExp_to_month(exp_obj.getString("to_month"));

                                experience_list.add(profilebean);
                            }
                        }

                        //Certificate Status success and failure
                        if (jProfile_result.getString("CertificateStatus").equalsIgnoreCase("success")) {
                            // Skill & Projects Tab this is part of certificate

                            JSONArray sk_jsonArray = new JSONArray(jProfile_result.getString("Skill"));
                            for (int j = 0; j < sk_jsonArray.length(); j++) {
                                JSONObject sk_obj = sk_jsonArray.getJSONObject(j);
                                ProfileBean profilebean = new ProfileBean();

                                profilebean.setSkill_course_name(sk_obj.getString("course_name"));
                                profilebean.setSkill_from_year(sk_obj.getString("from_year"));
                                profilebean.setSkill_to_year(sk_obj.getString("to_year"));
                                profilebean.setSkill_inst_name(sk_obj.getString("inst_org_name"));
                                profilebean.setSkill_description(sk_obj.getString("description"));
                                profilebean.setSkill_id(sk_obj.getString("id"));
                                profilebean.setSkill_grade(sk_obj.getString("grade"));
                                profilebean.setSkill_location(sk_obj.getString("location"));


                                skill_list.add(profilebean);
                            }

                        }

                        //Award Status success and failure
                        if (jProfile_result.getString("AwardStatus").equalsIgnoreCase("success")) {
                            // Awards Tab
                            JSONArray award_jsonArray = new JSONArray(jProfile_result.getString("Award"));
                            for (int j = 0; j < award_jsonArray.length(); j++) {
                                JSONObject award_obj = award_jsonArray.getJSONObject(j);
                                ProfileBean profilebean = new ProfileBean();

                                profilebean.setAward_name(award_obj.getString("award_name"));
                                profilebean.setAward_from_year(award_obj.getString("from_year"));
                                profilebean.setAward_inst_name(award_obj.getString("inst_org_name"));
                                profilebean.setAward_percentage(award_obj.getString("percentage"));
                                profilebean.setAward_description(award_obj.getString("description"));
                                profilebean.setAward_grade(award_obj.getString("grade"));
                                profilebean.setAward_id(award_obj.getString("id"));
                                profilebean.setAward_location(award_obj.getString("location"));

                                award_list.add(profilebean);
                            }

                        }



                        // Deleting then inserting replaces this user's stored profile with the
                        // freshly parsed server data.
                        reader_db.DeleteTable(getApplicationContext(), "profile", user_id);
                        // Argument order must match insertProfile's parameter list. An empty
                        // secondary_email is replaced by the stored user_email preference in the
                        // first of the two places it is passed.
                        reader_db.insertProfile(UpdateProfile.this, user_id, jProfile_result.getString("email"), jProfile_result.getString("username"), jProfile_result.getString("first_name"), jProfile_result.getString("last_name"), jProfile_result.getString("mobile_no"), jProfile_result.getString("dob"), jProfile_result.getString("gender"), jProfile_result.getString("permanent_address"), jProfile_result.getString("father_name"), jProfile_result.getString("father_profession"), jProfile_result.getString("department"), jProfile_result.getString("professional_title"), jProfile_result.getString("summary"), jProfile_result.getString("language") , academic_list, skill_list, experience_list, award_list, jProfile_result.getString("city"), jProfile_result.getString("secondary_email").equals("") ? com.valvora.Books.util.AELUtil.getPreference(getApplicationContext(), "user_email", "") : jProfile_result.getString("secondary_email"), jProfile_result.getString("aadhar_no"), jProfile_result.getString("relationship"), jProfile_result.getString("religion"), jProfile_result.getString("hobbies"), jProfile_result.getString("father_email"), jProfile_result.getString("father_mobile"), jProfile_result.getString("father_communication_address"), jProfile_result.getString("email"), jProfile_result.getString("secondary_email"), jProfile_result.getString("mobile_no"), jProfile_result.getString("secondary_mobile_no"), jProfile_result.getString("permanent_address") , jProfile_result.getString("specialization"));

                        // Store the profile image locally when it has changed
                        if(!jProfile_result.getString("profile_image").equals(com.valvora.Books.util.AELUtil.getPreference(getApplicationContext(), "profile_image", "")))
                        {
                            // A null bitmap from getBitmapFromURL makes compress throw, which the
                            // outer catch absorbs. The file and the profile_image preference then
                            // stay unchanged, so the download is tried again on the next refresh.
                            Bitmap user_image = getBitmapFromURL(jProfile_result.getString("profile_image"));
                            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                            // The image is re-encoded as JPEG at quality 40 of 100 before writing.
                            user_image.compress(Bitmap.CompressFormat.JPEG, 40, bytearrayoutputstream);
                            String outStr = com.valvora.Books.util.AELUtil.getStoragePathWithinApp(UpdateProfile.this);
                            File file = new File(outStr);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // The file name is appended directly to the storage path string. Any
                            // existing file is deleted and created again before the bytes are
                            // written.
                            File file1 = new File((new StringBuilder(outStr)).append("profile_image.jpg").toString());
                            if (file1.exists()) {
                                file1.delete();
                            }

                            file1.createNewFile();
                            FileOutputStream fileoutputstream = new FileOutputStream(file1);
                            fileoutputstream.write(bytearrayoutputstream.toByteArray());
                            fileoutputstream.close();
                            // The URL preference is updated last, only after the file has been
                            // written.
                            com.valvora.Books.util.AELUtil.setPreference(getApplicationContext(), "profile_image", jProfile_result.getString("profile_image"));
                        }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }


    }

    /**
     * Reads the file in 8192-byte chunks into a growing buffer and, after each chunk, re-encodes
     * everything read so far as Base64 without line breaks, so the last value covers the whole
     * file. An I/O failure returns the encoding of the bytes read before it, or an empty string if
     * opening fails.
     */
    private String encodeFileToBase64Binary(String fileName) {

        File file = new File(fileName);
        byte[] bytes = new byte[8192];
        InputStream is = null;
        String encodeString = "";

        try {
            is = new FileInputStream(file);
            int readNum;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((readNum = is.read(bytes)) != -1) {
                bos.write(bytes, 0, readNum);
                encodeString = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);

                System.out.println("Picture" + encodeString);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return encodeString;
    }

    /**
     * Opens the URL, decodes the response body into a Bitmap and returns it. An IOException
     * returns null, and decodeStream itself returns null for data it cannot decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream in = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(in);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The save item is wired only for Specialisations when online at menu creation. When online,
     * other types hide it; when offline, it keeps its default visibility without a listener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem menu_save = menu.findItem(R.id.btsave);
        if (Common.isOnline(UpdateProfile.this)) {
            if (pro_type.equalsIgnoreCase("Specialisations")) {

                menu_save.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (Common.isOnline(getApplicationContext())) {

                            // Joins the shared chip list with commas: ["Maths", " Physics"]
                            // becomes "Maths, Physics". trim runs on the whole accumulated string,
                            // so only its ends are trimmed. An empty list gives an empty string,
                            // which clears the stored specialisations.
                            if ( Commons.studentsDupNameCheckboxlist.size() != 0 ) {

                                Log.i("GETsize==>> ", String.valueOf(Commons.studentsDupNameCheckboxlist.size()));
                                for (int i = 0; i < Commons.studentsDupNameCheckboxlist.size(); i++) {
                                    Log.i("GETDUPP==>> ", Commons.studentsDupNameCheckboxlist.get(i));
                                    if (i == 0) {
                                        specialisation_string = Commons.studentsDupNameCheckboxlist.get(i);
                                        specialisation_string_new = specialisation_string;
                                    } else {
                                        specialisation_string_new = specialisation_string_new.concat(",").concat(Commons.studentsDupNameCheckboxlist.get(i)).trim();
                                        Log.i("GET11 STRING===>> ", specialisation_string_new);
                                    }
                                }
                            }
                            else{
                                specialisation_string_new="";
                            }
                            // The joined string goes to preferences, and then sync_profile sends
                            // it. Returning false leaves the menu event unconsumed.
                            com.valvora.Books.util.AELUtil.setPreference(UpdateProfile.this, "specialization", specialisation_string_new );
                            sync_profile();
                            new ProfileDetailSync().execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                        }
                        return false;

                    }
                });

            } else {
                menu_save.setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Checkable item in the RecyclerView
     */
    public class CheckableContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView name;
        public final TextView tvuserid;
        public final CheckBox selection;


        /**
         * A tap anywhere on the row performs a click on the checkbox, so the box toggles and
         * onClick below handles both paths.
         */
        public CheckableContactViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_contact_name);
            tvuserid = (TextView) view.findViewById(R.id.tvuserid);
            selection = (CheckBox) view.findViewById(R.id.cb_contact_selection);
            selection.setOnClickListener(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selection.performClick();

                }
            });
        }

        /**
         * A checked box adds a chip for the row's name and records the name. Unchecking removes
         * the chip ChipsView matches to a freshly built Contact with that name and drops the name
         * from studentsNameCheckboxlist. The last addChip argument is true for about one click in
         * five, since Math.random() is uniform on [0, 1).
         */
        @Override

        public void onClick(View v) {

            String itemName = name.getText().toString();



            String filepath = "android.resource://" + getPackageName() + "/drawable/" + "students_user";

            Uri imgUri = Uri.parse(filepath);


            Contact c = new Contact(null, null, null, itemName, imgUri);

            if (selection.isChecked()) {

                mChipsView.addChip(itemName, imgUri, c,(Math.random() > 0.8f));

                Commons.studentsNameCheckboxlist.add(itemName);


            } else {

                mChipsView.removeChipBy(c);

                Commons.studentsNameCheckboxlist.remove(itemName);


            }


        }

    }

    /**
     * Adapter to display recycler view.
     */
    public class ContactsAdapter extends RecyclerView.Adapter<CheckableContactViewHolder> {

        // Sample entries shown in the list.
        private String[] data = new String[]{
                "john@doe.com",
                "at@doodle.com",
                "asd@qwe.de",
                "verylongaddress@verylongserver.com",
                "thisIsMyEmail@address.com",
                "test@testeration.de",
                "short@short.com"
        };

        /**
         * Starts as a copy of all sample entries and is rebuilt by filterItems.
         */
        private List<String> filteredList = new ArrayList<>();

        public ContactsAdapter() {
            Collections.addAll(filteredList, data);
        }

        @Override
        public CheckableContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows inflate the checkable contact layout with the activity as context, so the
            // holder can reach the activity's chip view.
            View itemView = LayoutInflater.from(UpdateProfile.this)
                    .inflate(R.layout.item_checkable_contact, parent, false);
            return new CheckableContactViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CheckableContactViewHolder holder, int position) {
            holder.name.setText(filteredList.get(position));
        }

        @Override
        public int getItemCount() {
            return filteredList.size();
        }

        /**
         * An empty or null filter restores every entry. Otherwise, entries containing the filter
         * text (case-sensitive) are kept in their original order, and then the whole list is
         * redrawn.
         */
        public void filterItems(CharSequence filter) {
            filteredList.clear();
            if (TextUtils.isEmpty(filter)) {

                Collections.addAll(filteredList, data);
            } else {

                // Search the String Array and add it to filteredList.
                for (String item : data) {

                    if (item.contains(filter)) {

                        // Add item in filteredList.
                        filteredList.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The absolute string hash is the view type, so rows with different text usually get
            // different types and are not recycled into one another.
            return Math.abs(filteredList.get(position).hashCode());
        }

    }

    /**
     * Fetches the board and university catalogue. Each entry's type name goes into
     * certificate_list and is mapped to its university and stream lists. Only JSON errors are
     * caught, and a status other than lower-case success leaves everything as it was.
     */
    public class UniversityAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog sync_dialog;

        @Override
        protected Void doInBackground(Void... arg0) {
            try{
                LektzService lktService = new LektzService(getApplicationContext());
                String getOutput = lktService.ProfileBoardUniver();
                JSONObject jObj = new JSONObject(getOutput);
                JSONObject jObjResult = new JSONObject(jObj.getString("output"));
                JSONObject jObjResults = new JSONObject(jObjResult.getString("Result"));

                if(jObjResults.getString("Status").equals("success"))
                {
                    JSONArray xlist = jObjResults.getJSONArray("BoardUniversity");
                    // certificate_list is cleared before refilling so repeated loads do not
                    // duplicate names, while the two maps are overwritten per name rather than
                    // cleared.
                    certificate_list.clear();
                    for( int i = 0; i < xlist.length(); i++)
                    {
                        JSONObject jobj = xlist.getJSONObject(i);
                        certificate_list.add(jobj.getString("type"));

                        // get from university
                        JSONArray univers_jsonArray = jobj.getJSONArray("university");
                        ArrayList<String> uniList = new ArrayList<String>();
                        for (int j = 0; j < univers_jsonArray.length(); j++)
                        {
                            uniList.add(univers_jsonArray.getString(j));
                        }
                        boardoruniv_list.put(jobj.getString("type") , uniList);

                        // get stream data
                        JSONArray stream_jsonArray = jobj.getJSONArray("stream");
                        ArrayList<String> streamList = new ArrayList<String>();
                        for (int j = 0; j < stream_jsonArray.length(); j++)
                        {
                            streamList.add(stream_jsonArray.getString(j));
                        }
                        boardoruniv_stream_list.put(jobj.getString("type") , streamList);


                    }
                }

            }catch(JSONException e)
            {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Sends a delete for one entry id under its section label behind a progress dialog and closes
     * the activity once the reply parses. The local list was already changed by del_item.
     */
    public class DelProfileAsyncTask extends AsyncTask<Void, Void, Void> {

        JSONObject reg_output;
        ProgressDialog sync_dialog;
        String r_id;
        String type;

        public DelProfileAsyncTask(String r_id, String type) {
            this.r_id = r_id;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Not cancelable, so the screen stays blocked until onPostExecute closes the
                // dialog.
                sync_dialog = new ProgressDialog(UpdateProfile.this);
                sync_dialog.setCancelable(false);
                sync_dialog.setMessage("Deleting....");
                sync_dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Void doInBackground(Void... arg0) {
            LektzService lktService = new LektzService(getApplicationContext());
            // The reply uses the same nested output and Result parsing as the update task.
            String getOutput = lktService.userProfileDelete(r_id, type);

            try {
                JSONObject jObj = new JSONObject(getOutput);
                JSONObject output_obj = new JSONObject(jObj.getString("output"));
                reg_output = new JSONObject(output_obj.getString("Result"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Every status toasts the reply's message field, not ErrorMessage as in the update task,
         * and then finishes. A missing or unparsed reply leaves the screen open after the dialog
         * closes.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                if (sync_dialog.isShowing()) {
                    sync_dialog.cancel();
                }

                String result_status = reg_output.getString("status");
                if (result_status.equalsIgnoreCase("Success")) {
                    Toast.makeText(getApplicationContext(), reg_output.getString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (result_status.equalsIgnoreCase("Failure")) {
                    Toast.makeText(getApplicationContext(), reg_output.getString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), reg_output.getString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


}
