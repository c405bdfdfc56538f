/*
 * Shows the signed-in user's profile: a header with name, headline, location, link, phone, email,
 * role badge and scores, then personal, guardian, contact and specialisation sections, and four
 * lists for academic, skill, experience and award entries. onCreate first draws everything from
 * the cached database row and shared preferences through retrieve(). It then starts
 * ProfileDetailSync when online, which fetches the profile JSON off the main thread, writes scalar
 * values to preferences, replaces the cached row and downloads a changed profile image, and
 * finally calls retrieve() again to redraw. Editing happens in other activities opened with
 * "type", "edit" and "pos" extras, and onResume re-syncs and rebinds when the user comes back. The
 * four static lists are shared state read by the adapters, by del_item and by sync_profile, which
 * uploads the picked image together with the profile as JSON.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common.AppStartup;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.RoundedImageView;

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
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves every tappable header and section view; initUI must bind the view
 * fields before actionUI registers them and before retrieve fills them, because both dereference
 * the fields directly.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView pro_edit_personal_iv;
    private ImageView pro_add_edu_iv;
    private ImageView pro_add_exp_iv;
    private ImageView pro_add_skill_iv;
    private ImageView pro_add_achievement_iv;
    private ImageView pro_edit_contact;
    private ImageView pro_image_edit;
    private ImageView pro_main_edit;
    private ImageView pro_edit_father;
    private ImageView pro_edit_specialisation;
    private ImageView pro_phone_empty;
    private ImageView pro_edit_summary_iv;
    private ImageView pro_email_empty;
    private TextView tv_apt_score;
    private TextView tv_lang_score;
    private EditText pro_dob_et;
    private EditText pro_gender_et;
    private TextInputLayout pro_dob_tl;
    private TextInputLayout pro_gender_tl;
    private TextInputLayout pro_aadhar_tl;
    private TextInputLayout pro_religion_tl;
    private TextInputLayout pro_relationshipstatus_tl;
    private TextInputLayout pro_address_tl;
    private TextInputLayout pro_fatheroccu_tl;
    private TextInputLayout pro_fatheremail_tl;
    private TextInputLayout pro_fathermob_tl;
    private TextInputLayout pro_fatheraddress_tl;
    private TextInputLayout pro_contactaddr_tl;
    private TextInputLayout pro_primaryemail_tl;
    private TextInputLayout pro_secondaryemail_tl;
    private TextInputLayout pro_primarymobile_tl;
    private TextInputLayout pro_secondarymobile_tl;
    private TextInputLayout pro_fathername_tl;
    private LinearLayout parent_guardian_layout;
    /**
     * Rows returned by reader_db.newProfileDetails for user_id; only the first element is ever
     * read, and an empty list switches retrieve to its "nothing saved yet" branch.
     */
    private ArrayList<ProfileBean> profile_list;
    public ReaderDB reader_db;
    private CardView card_score_l1;
    private CardView card_score_l2;
    private EditText role_popup;
    private String popup_role;
    private String popup_content;
    private ProfileBean profile_bean;
    private String user_id;
    private EditText pro_aadhar;
    private EditText pro_religion;
    private EditText pro_relationshipstatus;
    private EditText pro_address_et;
    private EditText pro_fatheroccu;
    private EditText pro_fatheremail;
    private EditText pro_fathermob;
    private EditText pro_fatheraddress;
    private EditText pro_contactaddr;
    private EditText pro_primaryemail;
    private EditText pro_secondaryemail;
    private EditText pro_primarymobile;
    private EditText pro_secondarymobile;
    private EditText pro_fathername;
    private TextView pro_name;
    private TextView pro_healines;
    private TextView pro_location;
    private TextView pro_country;
    private TextView pro_header_emailId;
    private TextView pro_header_phoneno;
    private TextView tv_pro_link;
    private ProgressBar pro_progress_bar;
    private TextView tv_pro_comple;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * These static lists are shared by every instance and by other classes. initUI resets them to
     * empty lists, and retrieve then points them at the lists held by the loaded profile bean. An
     * adapter keeps the list reference it was given, so reassigning a field does not change an
     * adapter already set; that is why retrieve and onResume build new adapters each time.
     */
    static public ArrayList<ProfileBean> academic_list;
    static public ArrayList<ProfileBean> skill_list;
    static public ArrayList<ProfileBean> experience_list;
    static public ArrayList<ProfileBean> award_list;
    private CustomFullLengthListView pro_skill_listview;
    private CustomFullLengthListView pro_edu_listview;
    private CustomFullLengthListView pro_achievements_listview;

    private CustomFullLengthListView pro_exp_listview;
    private RoundedImageView profile_logo;
    /**
     * Request code 100, passed to startActivityForResult for the image picker and matched again in
     * onActivityResult.
     */
    private int RESULT_LOAD_IMAGE = 100;
    private Handler book_sync_handler;
    private LinearLayout phone_layout;
    private LinearLayout pro_personal_inner_layout;
    private LinearLayout pro_father_inner_layout;
    private LinearLayout pro_contact_inner_layout;
    private LinearLayout email_layout;
    private TextView pro_phone_emptytext;
    private TextView pro_email_emptytext;
    private TextView tvLikes;
    private TextView tvViews;
    private TextView tvConnections;
    private WebView webView;
    /**
     * Row index sent as the "pos" extra when a list row's edit button is tapped; the listener in
     * getView overwrites it before each use, so the starting value is not read.
     */
    private int sel_pos = 1250;
    private String LikeCount;
    private String ViewCount;
    private String ConnectionCount;
    private String KEY_URL = "";
    private String url = "";
    /**
     * Holds the Base64 text of profile_image.jpg built in sync_profile; the loops there declare a
     * local ProfileBean with the same name, which hides this field only inside those loops.
     */
    String temp = "";
    ProfileActivity.ProfileDetailSync SyncBooks = null;
    private EditText etaddspecialisations;
    private RelativeLayout relativespecialisation;
    private Toolbar toolbar;
    ImageView backImg;
    TextView titleTxt;
    private CardView pro_specialisation_layout;
    private String gender = "";
    EditText pro_summary_edit;
    int role_id;
    RelativeLayout card_score_l1_inter;
    RelativeLayout card_score_l2_inter;

    /**
     * Order matters: views are bound, listeners attached, cached data drawn, and only then is the
     * network sync started, so the screen shows stored values even when offline or while the
     * request runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStartup.onCreate();
        setContentView(R.layout.profile);
        reader_db = new ReaderDB();
        // The user id is stored as an int preference and turned into a string; with nothing stored
        // the default 0 gives "0", which is then used as the database key and sent as user_id.
        user_id = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
        initUI();
        actionUI();
        retrieve();
        // Only a background refresh when a connection is reported; onResume starts another one as
        // well, so at first launch two syncs can run one after the other.
        if (Common.isOnline(getApplicationContext())) {
            new ProfileDetailSync().execute();
        }
    }

    /**
     * Looks up every view once; the casts must match the widget types declared in the profile
     * layout, or findViewById's result throws ClassCastException here.
     */
    public void initUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backImg = (ImageView) findViewById(R.id.back_img);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        pro_name = (TextView) findViewById(R.id.pro_name);
        pro_healines = (TextView) findViewById(R.id.pro_headline);
        pro_location = (TextView) findViewById(R.id.pro_city);
        pro_main_edit = (ImageView) findViewById(R.id.pro_main_edit);
        pro_image_edit = (ImageView) findViewById(R.id.pro_image_edit);
        tvLikes = (TextView) findViewById(R.id.tvLikes);
        tvViews = (TextView) findViewById(R.id.tvViews);
        tvConnections = (TextView) findViewById(R.id.tvConnections);
        webView = (WebView) findViewById(R.id.webView1);
        profile_logo = (RoundedImageView) findViewById(R.id.pro_image);
        card_score_l1 = (CardView) findViewById(R.id.card_score_l1);
        card_score_l2 = (CardView) findViewById(R.id.card_score_l2);
        role_popup = (EditText) findViewById(R.id.role_popup);
        card_score_l1_inter = (RelativeLayout) findViewById(R.id.card_score_l1_inter);
        card_score_l2_inter = (RelativeLayout) findViewById(R.id.card_score_l2_inter);
        pro_progress_bar = (ProgressBar) findViewById(R.id.pro_strength_pgrBar);
        tv_apt_score = (TextView) findViewById(R.id.card_score_l1_value);
        tv_lang_score = (TextView) findViewById(R.id.card_score_l2_value);
        tv_pro_comple = (TextView) findViewById(R.id.pro_hdr_strength_val);
        tv_pro_link = (TextView) findViewById(R.id.pro_hdr_link);
        pro_header_emailId = (TextView) findViewById(R.id.pro_header_emailId);
        pro_header_phoneno = (TextView) findViewById(R.id.pro_header_phoneno);
        pro_summary_edit = (EditText) findViewById(R.id.pro_summary_edit);
        pro_skill_listview = (CustomFullLengthListView) findViewById(R.id.pro_skill_listview);
        pro_edu_listview = (CustomFullLengthListView) findViewById(R.id.pro_edu_listview);
        pro_achievements_listview = (CustomFullLengthListView) findViewById(R.id.pro_achievements_listview);
        pro_exp_listview = (CustomFullLengthListView) findViewById(R.id.pro_exp_listview);
        pro_add_achievement_iv = (ImageView) findViewById(R.id.pro_add_achievement);
        pro_add_skill_iv = (ImageView) findViewById(R.id.pro_add_skill);
        pro_add_edu_iv = (ImageView) findViewById(R.id.pro_add_edu);
        pro_edit_personal_iv = (ImageView) findViewById(R.id.pro_edit_personal);
        pro_edit_contact = (ImageView) findViewById(R.id.pro_edit_contact);
        pro_edit_father = (ImageView) findViewById(R.id.pro_edit_father);
        pro_edit_contact = (ImageView) findViewById(R.id.pro_edit_contact);
        pro_edit_summary_iv = (ImageView) findViewById(R.id.pro_edit_summary);
        pro_add_exp_iv = (ImageView) findViewById(R.id.pro_add_exp);
        pro_aadhar = (EditText) findViewById(R.id.pro_aadhar);
        pro_religion = (EditText) findViewById(R.id.pro_religion);
        pro_dob_et = (EditText) findViewById(R.id.pro_dob);
        pro_gender_et = (EditText) findViewById(R.id.pro_gender);
        pro_relationshipstatus = (EditText) findViewById(R.id.pro_relationshipstatus);
        pro_address_et = (EditText) findViewById(R.id.pro_address);
        pro_phone_empty = (ImageView) findViewById(R.id.profile_phone_empty);
        pro_email_empty = (ImageView) findViewById(R.id.profile_email_empty);
        parent_guardian_layout = (LinearLayout) findViewById(R.id.parent_guardian_layout);
        phone_layout = (LinearLayout) findViewById(R.id.pro_header_phone);
        email_layout = (LinearLayout) findViewById(R.id.pro_header_email);
        pro_personal_inner_layout = (LinearLayout) findViewById(R.id.pro_personal_inner_layout);
        pro_father_inner_layout = (LinearLayout) findViewById(R.id.pro_father_inner_layout);
        pro_contact_inner_layout = (LinearLayout) findViewById(R.id.pro_contact_inner_layout);
        pro_email_emptytext = (TextView) findViewById(R.id.pro_email_emptytext);
        pro_phone_emptytext = (TextView) findViewById(R.id.pro_phone_emptytext);
        pro_aadhar_tl = (TextInputLayout) findViewById(R.id.pro_aadhar_tl);
        pro_religion_tl = (TextInputLayout) findViewById(R.id.pro_religion_tl);
        pro_dob_tl = (TextInputLayout) findViewById(R.id.pro_dob_tl);
        pro_gender_tl = (TextInputLayout) findViewById(R.id.pro_gender_tl);
        pro_relationshipstatus_tl = (TextInputLayout) findViewById(R.id.pro_relationshipstatus_tl);
        pro_address_tl = (TextInputLayout) findViewById(R.id.pro_address_tl);
        pro_fatheroccu = (EditText) findViewById(R.id.pro_fatheroccu);
        pro_fatheremail = (EditText) findViewById(R.id.pro_fatheremail);
        pro_fathermob = (EditText) findViewById(R.id.pro_fathermob);
        pro_primaryemail_tl = (TextInputLayout) findViewById(R.id.pro_primaryemail_tl);
        pro_secondaryemail_tl = (TextInputLayout) findViewById(R.id.pro_secondaryemail_tl);
        pro_primarymobile_tl = (TextInputLayout) findViewById(R.id.pro_primarymobile_tl);
        pro_secondarymobile_tl = (TextInputLayout) findViewById(R.id.pro_secondarymobile_tl);
        pro_contactaddr = (EditText) findViewById(R.id.pro_contactaddr);
        pro_primaryemail = (EditText) findViewById(R.id.pro_primaryemail);
        pro_secondaryemail = (EditText) findViewById(R.id.pro_secondaryemail);
        pro_primarymobile = (EditText) findViewById(R.id.pro_primarymobile);
        pro_secondarymobile = (EditText) findViewById(R.id.pro_secondarymobile);
        pro_contactaddr_tl = (TextInputLayout) findViewById(R.id.pro_contactaddr_tl);
        pro_fatheraddress= (EditText) findViewById(R.id.pro_fatheraddress);
        pro_fatheroccu_tl = (TextInputLayout) findViewById(R.id.pro_fatheroccu_tl);
        pro_fatheremail_tl = (TextInputLayout) findViewById(R.id.pro_fatheremail_tl);
        pro_fathermob_tl = (TextInputLayout) findViewById(R.id.pro_fathermob_tl);
        pro_fatheraddress_tl = (TextInputLayout) findViewById(R.id.pro_fatheraddress_tl);
        pro_fathername_tl = (TextInputLayout) findViewById(R.id.pro_fathername_tl);
        pro_fathername = (EditText) findViewById(R.id.pro_fathername);
        pro_specialisation_layout= (CardView) findViewById(R.id.pro_specialisation_layout);
        etaddspecialisations = (EditText) findViewById(R.id.etaddspecialisations);
        relativespecialisation = (RelativeLayout) findViewById(R.id.relativespecialisation);
        pro_edit_specialisation =(ImageView)findViewById(R.id.pro_edit_specialisation);
        // The four lists start empty so that onResume, del_item and sync_profile see non-null
        // lists even when retrieve finds no cached row and leaves them unset.
        academic_list = new ArrayList<>();
        skill_list = new ArrayList<>();
        experience_list = new ArrayList<>();
        award_list = new ArrayList<>();
    }

    /**
     * Sets the title and registers this activity as listener on every tappable view; the
     * specialisation card as a whole is the tap target, not its edit icon.
     */
    public void actionUI() {
        titleTxt.setText("My Profile");
        tvViews.setOnClickListener(this);
        tvLikes.setOnClickListener(this);
        tvConnections.setOnClickListener(this);
        card_score_l1_inter.setOnClickListener(this);
        card_score_l2_inter.setOnClickListener(this);
        phone_layout.setOnClickListener(this);
        email_layout.setOnClickListener(this);
        pro_add_edu_iv.setOnClickListener(this);
        pro_add_skill_iv.setOnClickListener(this);
        pro_add_achievement_iv.setOnClickListener(this);
        pro_edit_summary_iv.setOnClickListener(this);
        pro_edit_personal_iv.setOnClickListener(this);
        pro_edit_contact.setOnClickListener(this);
        pro_edit_father.setOnClickListener(this);
        pro_specialisation_layout.setOnClickListener(this);
        pro_add_exp_iv.setOnClickListener(this);
        pro_main_edit.setOnClickListener(this);
        profile_logo.setOnClickListener(this);
        role_popup.setOnClickListener(this);
        backImg.setOnClickListener(this);
        // Score cards and the parent/guardian block appear only when "register_role_id" is exactly
        // "4"; an empty default or any other id hides them. The two checks use equals and
        // equalsIgnoreCase, which agree for digit strings.
        if (AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("4")) {
            card_score_l1.setVisibility(View.VISIBLE);
            card_score_l2.setVisibility(View.VISIBLE);
        } else {
            card_score_l1.setVisibility(View.GONE);
            card_score_l2.setVisibility(View.GONE);
        }
        if (AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equalsIgnoreCase("4")) {
            parent_guardian_layout.setVisibility(View.VISIBLE);
        } else {
            parent_guardian_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on view id. Section buttons open UpdateProfile with "type" naming the section;
     * existing single-value sections (summary, personal, contact, father, specialisation) also
     * send "edit" true, while the add buttons for list sections send only the type.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        Intent intent;
        File f;
        switch (v.getId()) {
            // Back runs the normal back handling and then finish(), so the activity ends even if
            // back handling did not close it.
            case R.id.back_img:
                onBackPressed();
                finish();
                break;

            case R.id.card_score_l1_inter:
                i = new Intent(ProfileActivity.this, AptitudeActivity.class);
                i.putExtra("type", "Apt");
                startActivity(i);
                break;
            case R.id.card_score_l2_inter:
                i = new Intent(ProfileActivity.this, AptitudeActivity.class);
                i.putExtra("type", "Lang");
                startActivity(i);
                break;
            case R.id.pro_add_edu:
                i = new Intent(ProfileActivity.this, UpdateProfile.class);
                i.putExtra("type", "Education");
                startActivity(i);
                break;
            case R.id.pro_add_skill:
                i = new Intent(ProfileActivity.this, UpdateProfile.class);
                i.putExtra("type", "Skill");
                startActivity(i);
                break;
            case R.id.pro_add_achievement:
                i = new Intent(ProfileActivity.this, UpdateProfile.class);
                i.putExtra("type", "Awards");
                startActivity(i);
                break;
            case R.id.pro_edit_summary:
                i = new Intent(ProfileActivity.this, UpdateProfile.class);
                i.putExtra("type", "Summary");
                i.putExtra("edit", true);
                startActivity(i);
                break;
            case R.id.pro_edit_personal:
                i = new Intent(ProfileActivity.this, UpdateProfile.class);
                i.putExtra("type", "Personal");
                i.putExtra("edit", true);
                startActivity(i);
                break;
            case R.id.pro_edit_contact:
                i = new Intent(ProfileActivity.this, UpdateProfile.class);
                i.putExtra("type", "ContactDetails");
                i.putExtra("edit", true);
                startActivity(i);
                break;
            case R.id.pro_edit_father:
                i = new Intent(ProfileActivity.this, UpdateProfile.class);
                i.putExtra("type", "FatherDetails");
                i.putExtra("edit", true);
                startActivity(i);
                break;
            case R.id.pro_specialisation_layout:
                i = new Intent(ProfileActivity.this, UpdateProfile.class);
                i.putExtra("type", "Specialisations");
                i.putExtra("edit", true);
                // Set to true just before the specialisation editor opens; onResume clears it when
                // this screen is shown again, so the flag is true only while that editor is on
                // top.
                Commons.specialisationClicked = true;
                startActivity(i);
                break;
            case R.id.pro_add_exp:
                i = new Intent(ProfileActivity.this, UpdateProfile.class);
                i.putExtra("type", "Experience");
                startActivity(i);
                break;
            // Phone and email headers open the same Change_mobileno screen, told apart by "type",
            // with "from" marking this screen as the caller.
            case R.id.pro_header_phone:
                i = new Intent(ProfileActivity.this, Change_mobileno.class);
                i.putExtra("type", "Mobile");
                i.putExtra("from", "Profile");
                startActivity(i);
                break;
            case R.id.pro_header_email:
                i = new Intent(ProfileActivity.this, Change_mobileno.class);
                i.putExtra("type", "Email");
                i.putExtra("from", "Profile");
                startActivity(i);
                break;
            case R.id.pro_main_edit:
                startActivity(new Intent(ProfileActivity.this, UpdateProfileDetails.class));
                break;
            case R.id.pro_image:
                // The app storage folder is created first so the picker has a place to write
                // profile_image.jpg; mkdirs also creates missing parent folders.
                f = new File(AELUtil.getStoragePathWithinApp(getApplicationContext()));
                if (!f.exists()) {
                    f.mkdirs();
                }
                File imagefile;
                imagefile = new File(AELUtil.getStoragePathWithinApp(getApplicationContext()) + "profile_image.jpg");
                // Asks an image picker for a square 160 by 160 JPEG crop written to
                // profile_image.jpg through EXTRA_OUTPUT; onActivityResult later loads that same
                // path rather than the returned data, so the file must have been written for the
                // new picture to show.
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("outputX", 160);
                intent.putExtra("outputY", 160);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagefile));
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                break;
            case R.id.role_popup:
                // Role dialog built on each tap from popup_role and popup_content, which retrieve
                // sets only when a cached profile row exists. "Change" just closes it; "Submit"
                // opens AccountSettings and then closes it.
                final Dialog updaterole = new Dialog(ProfileActivity.this);
                updaterole.requestWindowFeature(Window.FEATURE_NO_TITLE);
                updaterole.setContentView(R.layout.profile_role_update);
                updaterole.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                final TextView role_list = (TextView) updaterole.findViewById(R.id.popup_role);
                final TextView content_list = (TextView) updaterole.findViewById(R.id.popup_content);
                TextView role_change = (TextView) updaterole.findViewById(R.id.role_change);
                TextView role_submit = (TextView) updaterole.findViewById(R.id.role_submit);
                role_list.setText(" Role: " + popup_role);
                content_list.setText(" Registered as a" + popup_content);
                role_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updaterole.cancel();
                    }
                });
                role_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ProfileActivity.this, AccountSettings.class));
                        updaterole.cancel();
                    }
                });
                updaterole.show();
                break;
            // The three counters open the same ConnectFullView screen; the "type" extra picks the
            // viewed, liked or connections list.
            case R.id.tvViews:
                i = new Intent(getApplicationContext(), ConnectFullView.class);
                i.putExtra("type", "viewed");
                startActivity(i);
                break;
            case R.id.tvLikes:
                i = new Intent(getApplicationContext(), ConnectFullView.class);
                i.putExtra("type", "liked");
                startActivity(i);
                break;
            case R.id.tvConnections:
                i = new Intent(getApplicationContext(), ConnectFullView.class);
                i.putExtra("type", "connections");
                startActivity(i);
                break;
        }
    }

    /**
     * Draws the whole screen from local data: the first cached profile row plus preferences
     * written by the last sync. Called from onCreate and again from onPostExecute after each sync,
     * so it must be safe to repeat; each call replaces texts, adapters and the link listener.
     */
    public void retrieve() {
        profile_list = reader_db.newProfileDetails(this, user_id);
        // Needs "register_role_id" to hold an integer string; the default " " or any non-numeric
        // value makes parseInt throw NumberFormatException, which in onPostExecute is caught and
        // in onCreate is not.
        role_id = Integer.parseInt(AELUtil.getPreference(getApplicationContext(), "register_role_id", " "));
        if (profile_list.size() > 0) {
            profile_bean = new ProfileBean();
            // Only the first returned row is used; the bean is kept in a field because the
            // populate helpers and onResume read it later.
            profile_bean = profile_list.get(0);
            pro_summary_edit.setText(profile_bean.getSummary());
            // Maps the role id to a one-letter badge, a longer description and a badge colour. Ids
            // 3, 6 and 12 all give "T " with role_T, 3 reading "Faculty" and the others "Teacher
            // (T)". For example "13" gives the badge text " Role: M " on role_M; any id not
            // listed, such as 0, falls to default and shows "A ".
            switch (role_id) {
                case 3:
                    popup_role = "T ";
                    popup_content = "  Faculty ";
                    role_popup.setText(" Role: " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_T));
                    break;
                case 4:
                    popup_role = "S ";
                    popup_content = " Student (S)";
                    role_popup.setText(" Role: " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_S));
                    break;
                case 6:
                    popup_role = "T ";
                    popup_content = "  Teacher (T)";
                    role_popup.setText(" Role: " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_T));
                    break;
                case 12:
                    popup_role = "T ";
                    popup_content = "  Teacher (T)";
                    role_popup.setText(" Role: " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_T));

                    break;
                case 13:
                    popup_role = "M ";
                    popup_content = " Management (M)";
                    role_popup.setText(" Role: " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_M));
                    break;
                case 14:
                    popup_role = "P ";
                    popup_content = " Industry Professional (P)";
                    role_popup.setText(" Role: " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_P));
                    break;
                case 15:
                    popup_role = "O ";
                    popup_content = " Other Educators (O)";
                    role_popup.setText(" Role: " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_O));
                    break;
                default:
                    popup_role = "A ";
                    popup_content = " Alumni (A)";
                    role_popup.setText(" Role: " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_A));
                    break;
            }
            ;
            try {
                // Headline falls back by role when no "profile_headline" is stored: "Student" when
                // "role_user" is "4" or a single space, otherwise "Faculty". This reads
                // "role_user", not the "register_role_id" used for the badge.
                String headeline = AELUtil.getPreference(getApplicationContext(), "profile_headline", "");
                if (headeline.equalsIgnoreCase("")) {
                    if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4") || AELUtil.getPreference(getApplicationContext(), "role_user", "").equals(" "))
                        pro_healines.setText("Student");
                    else
                        pro_healines.setText("Faculty");
                } else
                    pro_healines.setText(headeline);

                pro_name.setText(AELUtil.getPreference(getApplicationContext(), "user_name", ""));
                // Location is "city, country" when a country is stored, otherwise city alone; for
                // example city "Springfield" and country "Utopia" give "Springfield, Utopia",
                // while an empty country gives just "Springfield".
                if (AELUtil.getPreference(getApplicationContext(), "user_country", "").equalsIgnoreCase(""))
                    pro_location.setText(AELUtil.getPreference(getApplicationContext(), "user_city", ""));
                else
                    pro_location.setText(AELUtil.getPreference(getApplicationContext(), "user_city", "") + ", " + AELUtil.getPreference(getApplicationContext(), "user_country", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Scores are stored as strings and shown with a percent sign, so "72" becomes "72%"
            // and a missing value shows "0%".
            tv_apt_score.setText(AELUtil.getPreference(getApplicationContext(), "aptitude_score", "0") + "%");
            tv_lang_score.setText(AELUtil.getPreference(getApplicationContext(), "language_score", "0") + "%");
            // Profile completion is read as an int preference, unlike the two scores, and the same
            // int drives the progress bar below.
            tv_pro_comple.setText(AELUtil.getPreference(getApplicationContext(), "profile_completion", 0) + "%");

            try {
                // With no stored mobile number the number text is hidden and a placeholder icon
                // with its hint text is shown; a stored number reverses all three visibilities, so
                // every path sets each view explicitly.
                if (AELUtil.getPreference(getApplicationContext(), "mobile_no", "").equalsIgnoreCase("")) {
                    pro_header_phoneno.setVisibility(View.GONE);
                    pro_phone_empty.setVisibility(View.VISIBLE);
                    pro_phone_emptytext.setVisibility(View.VISIBLE);
                } else {
                    pro_header_phoneno.setText(AELUtil.getPreference(getApplicationContext(), "mobile_no", ""));
                    pro_phone_empty.setVisibility(View.GONE);
                    pro_header_phoneno.setVisibility(View.VISIBLE);
                    pro_phone_emptytext.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (AELUtil.getPreference(getApplicationContext(), "user_email", "").equalsIgnoreCase("")) {
                    pro_header_emailId.setVisibility(View.GONE);
                    pro_email_empty.setVisibility(View.VISIBLE);
                    pro_email_emptytext.setVisibility(View.VISIBLE);
                } else {
                    pro_header_emailId.setText(AELUtil.getPreference(getApplicationContext(), "user_email", ""));
                    pro_email_empty.setVisibility(View.GONE);
                    pro_header_emailId.setVisibility(View.VISIBLE);
                    pro_email_emptytext.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String t = AELUtil.getPreference(getApplicationContext(), "profile_url", "");
                if (t.contains("https://")) {
                    t = t.replace("https://", "");
                }
                tv_pro_link.setText(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These helpers read profile_bean and so depend on it having been set a few lines
            // above.
            populatePersonalDetailsData();
            populateFatherDetailsData();
            populateContactDetailsData();
            populateSpecialisationDetailsData();
            pro_progress_bar.setProgress(AELUtil.getPreference(getApplicationContext(), "profile_completion", 0));
            // The static lists now point at the bean's own lists, so the adapters built below,
            // del_item and sync_profile all work on the same list objects.
            academic_list = profile_bean.getAcademic_list();
            skill_list = profile_bean.getSkill_list();
            experience_list = profile_bean.getExperience_list();
            award_list = profile_bean.getAward_list();
            // The URL is read from preferences at tap time, not when the listener is attached, so
            // a later sync that changes "profile_url" is used without rebinding.
            tv_pro_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    url = AELUtil.getPreference(getApplicationContext(), "profile_url", "");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            try {
                // A zero date "0000-00-00" is shown as an empty field; a null date makes replace
                // throw and the exception is only logged.
                String a = profile_bean.getDob();
                pro_dob_et.setText(a.replace("0000-00-00", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // One adapter per list; the tag string picks the row formatting in getView and the
            // delete type in del_item, and must be one of ACADEMIC, SKILL, EXPERIENCE or AWARDS.
            ProfileAdapter arr = new ProfileAdapter(ProfileActivity.this, academic_list, "ACADEMIC");
            pro_edu_listview.setAdapter(arr);
            arr.notifyDataSetChanged();

            ProfileAdapter arr1 = new ProfileAdapter(ProfileActivity.this, skill_list, "SKILL");
            pro_skill_listview.setAdapter(arr1);
            arr1.notifyDataSetChanged();

            ProfileAdapter arr2 = new ProfileAdapter(ProfileActivity.this, experience_list, "EXPERIENCE");
            pro_exp_listview.setAdapter(arr2);
            arr2.notifyDataSetChanged();

            ProfileAdapter arr3 = new ProfileAdapter(ProfileActivity.this, award_list, "AWARDS");
            pro_achievements_listview.setAdapter(arr3);
            arr3.notifyDataSetChanged();
        } else {
            // With no cached row every detail section is collapsed and its icon becomes an "add"
            // icon, inviting the user to create the first entry.
            pro_personal_inner_layout.setVisibility(View.GONE);
            pro_edit_personal_iv.setBackgroundResource(R.drawable.add_icon_blue);
            pro_father_inner_layout.setVisibility(View.GONE);
            pro_edit_father.setBackgroundResource(R.drawable.add_icon_blue);
            pro_contact_inner_layout.setVisibility(View.GONE);
            pro_edit_contact.setBackgroundResource(R.drawable.add_icon_blue);
            pro_edit_specialisation.setBackgroundResource(R.drawable.add_icon_blue);
            etaddspecialisations.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the field first from the "specialization" preference and then lets the cached bean
     * decide. A null bean value hides the field and shows the add icon; an empty value hides it
     * but keeps the preference text; the literal string "null" hides and clears it; any other
     * value is shown.
     */
    private void populateSpecialisationDetailsData() {
        etaddspecialisations.setText(AELUtil.getPreference(getApplicationContext(), "specialization", ""));

            if (profile_bean.getSpecialisation() == null) {
                pro_edit_specialisation.setBackgroundResource(R.drawable.add_icon_blue);
                etaddspecialisations.setVisibility(View.GONE);
            } else {
                pro_edit_specialisation.setBackgroundResource(R.drawable.edit_icon_blue);
                if (profile_bean.getSpecialisation().equalsIgnoreCase("") ) {
                    etaddspecialisations.setVisibility(View.GONE);
                } else if(profile_bean.getSpecialisation().equalsIgnoreCase("null")){
                    etaddspecialisations.setVisibility(View.GONE);
                    etaddspecialisations.setText("");
                } else {
                    etaddspecialisations.setVisibility(View.VISIBLE);
                    etaddspecialisations.setText(profile_bean.getSpecialisation() );
                }
            }
        }
    /**
     * The section collapses only when relationship status, the id-number field, religion and birth
     * date are all null. Otherwise each field is shown only if non-empty; a null single field
     * makes its equalsIgnoreCase call throw, and the outer catch then leaves the remaining fields
     * as they were.
     */
    private void populatePersonalDetailsData() {
        if (profile_bean.getRelationshipStatus() == null && profile_bean.getAadhar() == null && profile_bean.getReligion() == null && profile_bean.getDob() == null) {
            pro_personal_inner_layout.setVisibility(View.GONE);
            pro_edit_personal_iv.setBackgroundResource(R.drawable.add_icon_blue);
        } else {
            try {
                pro_edit_personal_iv.setBackgroundResource(R.drawable.edit_icon_blue);
                pro_personal_inner_layout.setVisibility(View.VISIBLE);
                if (profile_bean.getGender().equalsIgnoreCase("")) {
                    pro_gender_et.setVisibility(View.GONE);
                    pro_gender_tl.setVisibility(View.GONE);
                } else {
                    pro_gender_tl.setVisibility(View.VISIBLE);
                    pro_gender_et.setVisibility(View.VISIBLE);
                    gender = profile_bean.getGender();
                    // Capitalises only the first character: "female" becomes "Female", and a
                    // one-letter value like "m" becomes "M" because substring(1) is then empty.
                    gender = gender.substring(0, 1).toUpperCase() + gender.substring(1);
                    pro_gender_et.setText(gender);
                }

                if (profile_bean.getRelationshipStatus().equalsIgnoreCase("")) {
                    pro_relationshipstatus.setVisibility(View.GONE);
                    pro_relationshipstatus_tl.setVisibility(View.GONE);
                } else {
                    pro_relationshipstatus_tl.setVisibility(View.VISIBLE);
                    pro_relationshipstatus.setVisibility(View.VISIBLE);
                    pro_relationshipstatus.setText(profile_bean.getRelationshipStatus());
                }

                if (profile_bean.getAadhar().equalsIgnoreCase("")) {
                    pro_aadhar.setVisibility(View.GONE);
                    pro_aadhar_tl.setVisibility(View.GONE);
                } else {
                    pro_aadhar_tl.setVisibility(View.VISIBLE);
                    pro_aadhar.setVisibility(View.VISIBLE);
                    pro_aadhar.setText(profile_bean.getAadhar());
                }

                if (profile_bean.getReligion().equalsIgnoreCase("")) {
                    pro_religion.setVisibility(View.GONE);
                    pro_religion_tl.setVisibility(View.GONE);
                } else {
                    pro_religion_tl.setVisibility(View.VISIBLE);
                    pro_religion.setVisibility(View.VISIBLE);
                    pro_religion.setText(profile_bean.getReligion());
                }

                // The view bound from pro_address is filled from getHobbies, so this field shows
                // the hobbies value.
                if (profile_bean.getHobbies().equalsIgnoreCase("")) {
                    pro_address_et.setVisibility(View.GONE);
                    pro_address_tl.setVisibility(View.GONE);
                } else {
                    pro_address_tl.setVisibility(View.VISIBLE);
                    pro_address_et.setVisibility(View.VISIBLE);
                    pro_address_et.setText(profile_bean.getHobbies());
                }

                // The birth date is also written in retrieve; here it is written again together
                // with its visibility, with the same zero-date stripping.
                if (profile_bean.getDob().equalsIgnoreCase("")) {
                    pro_dob_et.setVisibility(View.GONE);
                    pro_dob_tl.setVisibility(View.GONE);
                } else {
                    pro_dob_et.setVisibility(View.VISIBLE);
                    pro_dob_tl.setVisibility(View.VISIBLE);
                    try {
                        String a = profile_bean.getDob();
                        pro_dob_et.setText(a.replace("0000-00-00", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The section collapses only when name, profession, qualification, contact and email are all
     * null. Each field below is null-checked first, so a null value leaves that view's previous
     * state unchanged instead of throwing.
     */
    private void populateFatherDetailsData() {
        if (profile_bean.getFather_name() == null && profile_bean.getFather_profession() == null && profile_bean.getFather_qualification() == null && profile_bean.getFather_contact() == null && profile_bean.getFather_email() == null) {
            pro_father_inner_layout.setVisibility(View.GONE);
            pro_edit_father.setBackgroundResource(R.drawable.add_icon_blue);
        } else {
            pro_edit_father.setBackgroundResource(R.drawable.edit_icon_blue);
            pro_father_inner_layout.setVisibility(View.VISIBLE);

            if (profile_bean.getFather_name() != null) {
                if (profile_bean.getFather_name().equalsIgnoreCase("")) {
                    pro_fathername_tl.setVisibility(View.GONE);
                    pro_fathername.setVisibility(View.GONE);
                } else {
                    pro_fathername_tl.setVisibility(View.VISIBLE);
                    pro_fathername.setVisibility(View.VISIBLE);
                    pro_fathername.setText(profile_bean.getFather_name());
                }
            }

            if (profile_bean.getOccupation() != null) {
                if (profile_bean.getOccupation().equalsIgnoreCase("")) {
                    pro_fatheroccu_tl.setVisibility(View.GONE);
                    pro_fatheroccu.setVisibility(View.GONE);
                } else {
                    pro_fatheroccu_tl.setVisibility(View.VISIBLE);
                    pro_fatheroccu.setVisibility(View.VISIBLE);
                    pro_fatheroccu.setText(profile_bean.getOccupation());
                }
            }

            if (profile_bean.getFather_email() != null) {
                if (profile_bean.getFather_email().equalsIgnoreCase("")) {
                    pro_fatheremail_tl.setVisibility(View.GONE);
                    pro_fatheremail.setVisibility(View.GONE);
                } else {
                    pro_fatheremail_tl.setVisibility(View.VISIBLE);
                    pro_fatheremail.setVisibility(View.VISIBLE);
                    pro_fatheremail.setText(profile_bean.getFather_email());
                }
            }

            if (profile_bean.getFather_contact() != null) {
                if (profile_bean.getFather_contact().equalsIgnoreCase("")) {
                    pro_fathermob_tl.setVisibility(View.GONE);
                    pro_fathermob.setVisibility(View.GONE);
                } else {
                    pro_fathermob_tl.setVisibility(View.VISIBLE);
                    pro_fathermob.setVisibility(View.VISIBLE);
                    pro_fathermob.setText(profile_bean.getFather_contact());
                }
            }

            // This check runs after the bean's occupation value, so the "occupation" preference
            // (written by the sync from "father_profession") decides the final text and
            // visibility; for example bean value "Engineer" with an empty preference ends hidden.
            if (AELUtil.getPreference(this, "occupation", "").equalsIgnoreCase("")) {
                pro_fatheroccu_tl.setVisibility(View.GONE);
                pro_fatheroccu.setVisibility(View.GONE);
            } else {
                pro_fatheroccu_tl.setVisibility(View.VISIBLE);
                pro_fatheroccu.setVisibility(View.VISIBLE);
                pro_fatheroccu.setText(AELUtil.getPreference(this, "occupation", ""));
            }

            if (profile_bean.getFather_address() != null) {
                if (profile_bean.getFather_address().equalsIgnoreCase("")) {
                    pro_fatheraddress_tl.setVisibility(View.GONE);
                    pro_fatheraddress.setVisibility(View.GONE);
                } else {
                    pro_fatheraddress_tl.setVisibility(View.VISIBLE);
                    pro_fatheraddress.setVisibility(View.VISIBLE);
                    pro_fatheraddress.setText(profile_bean.getFather_address());
                }
            }
        }
    }

    /**
     * The section collapses only when all five contact values are null; once shown, the fields are
     * checked without null guards, so a null value here throws out of the method.
     */
    private void populateContactDetailsData() {
        if (profile_bean.getPrimaryemail() == null && profile_bean.getSecondary_email() == null && profile_bean.getPrimarycontact() == null && profile_bean.getSecondarycontact() == null && profile_bean.getContactaddress() == null) {
            pro_contact_inner_layout.setVisibility(View.GONE);
            pro_edit_contact.setBackgroundResource(R.drawable.add_icon_blue);
        } else {
            pro_edit_contact.setBackgroundResource(R.drawable.edit_icon_blue);
            pro_contact_inner_layout.setVisibility(View.VISIBLE);
            if (profile_bean.getPrimaryemail().equalsIgnoreCase("")) {
                pro_primaryemail_tl.setVisibility(View.GONE);
                pro_primaryemail.setVisibility(View.GONE);
            } else {
                pro_primaryemail_tl.setVisibility(View.VISIBLE);
                pro_primaryemail.setVisibility(View.VISIBLE);
                pro_primaryemail.setText(profile_bean.getPrimaryemail());
            }

            if (profile_bean.getSecondary_email().equalsIgnoreCase("")) {
                pro_secondaryemail_tl.setVisibility(View.GONE);
                pro_secondaryemail.setVisibility(View.GONE);
            } else {
                pro_secondaryemail_tl.setVisibility(View.VISIBLE);
                pro_secondaryemail.setVisibility(View.VISIBLE);
                pro_secondaryemail.setText(profile_bean.getSecondary_email());
            }

            if (profile_bean.getPrimarycontact().equalsIgnoreCase("")) {
                pro_primarymobile_tl.setVisibility(View.GONE);
                pro_primarymobile.setVisibility(View.GONE);
            } else {
                pro_primarymobile_tl.setVisibility(View.VISIBLE);
                pro_primarymobile.setVisibility(View.VISIBLE);
                pro_primarymobile.setText(profile_bean.getPrimarycontact());
            }

            if (profile_bean.getSecondarycontact().equalsIgnoreCase("")) {
                pro_secondarymobile_tl.setVisibility(View.GONE);
                pro_secondarymobile.setVisibility(View.GONE);
            } else {
                pro_secondarymobile_tl.setVisibility(View.VISIBLE);
                pro_secondarymobile.setVisibility(View.VISIBLE);
                pro_secondarymobile.setText(profile_bean.getSecondarycontact());
            }
            if (profile_bean.getContactaddress().equalsIgnoreCase("")) {
                pro_contactaddr_tl.setVisibility(View.GONE);
                pro_contactaddr.setVisibility(View.GONE);
            } else {
                pro_contactaddr_tl.setVisibility(View.VISIBLE);
                pro_contactaddr.setVisibility(View.VISIBLE);
                pro_contactaddr.setText(profile_bean.getContactaddress());
            }
        }
    }

    /**
     * Starts another sync when online and rebinds everything from the current bean and static
     * lists, so edits made in other screens show at once from local data and again after the
     * sync's onPostExecute. A failure in this block is only logged.
     */
    @Override
    protected void onResume() {
        if (Common.isOnline(getApplicationContext()))
            new ProfileDetailSync().execute();
        try {
            populatePersonalDetailsData();
            populateFatherDetailsData();
            populateContactDetailsData();
            populateSpecialisationDetailsData();
            ProfileAdapter arr = new ProfileAdapter(ProfileActivity.this, academic_list, "ACADEMIC");
            pro_edu_listview.setAdapter(arr);
            arr.notifyDataSetChanged();

            ProfileAdapter arr1 = new ProfileAdapter(ProfileActivity.this, skill_list, "SKILL");
            pro_skill_listview.setAdapter(arr1);
            arr1.notifyDataSetChanged();

            ProfileAdapter arr2 = new ProfileAdapter(ProfileActivity.this, experience_list, "EXPERIENCE");
            pro_exp_listview.setAdapter(arr2);
            arr2.notifyDataSetChanged();

            ProfileAdapter arr3 = new ProfileAdapter(ProfileActivity.this, award_list, "AWARDS");
            pro_achievements_listview.setAdapter(arr3);
            arr3.notifyDataSetChanged();

            // The three counters come from preferences, so they keep their last stored values
            // while offline.
            tvLikes.setText(AELUtil.getPreference(getApplicationContext(), "likecount", ""));
            tvConnections.setText(AELUtil.getPreference(getApplicationContext(), "connectioncount", ""));
            tvViews.setText(AELUtil.getPreference(getApplicationContext(), "viewcount", ""));
            etaddspecialisations.setText(AELUtil.getPreference(getApplicationContext(), "specialization", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The cached Picasso entry for the file URI is dropped and the load skips memory and
            // network caches, so a profile_image.jpg replaced on disk is read again rather than
            // served from cache; a missing file falls back to the default avatar.
            Picasso.with(getApplicationContext()).invalidate("file://" +
                    AELUtil.getStoragePathWithinApp(ProfileActivity.this) + "profile_image.jpg");
            Picasso.with(getApplicationContext())
                    .load("file://" + AELUtil.getStoragePathWithinApp(ProfileActivity.this) + "profile_image.jpg")
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .error(R.drawable.studentuser)
                    .into(profile_logo);
        } catch (Exception e) {
            profile_logo.setImageResource(R.drawable.studentuser);
        }

        // Repeats the headline, name and location rules from retrieve so values changed in other
        // screens appear on return even if retrieve is not run again.
        try {
            String headeline = AELUtil.getPreference(getApplicationContext(), "profile_headline", "");
            if (headeline.equalsIgnoreCase("")) {
                if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4") || AELUtil.getPreference(getApplicationContext(), "role_user", "").equals(" "))
                    pro_healines.setText("Student");
                else
                    pro_healines.setText("Faculty");
            } else
                pro_healines.setText(AELUtil.getPreference(getApplicationContext(), "profile_headline", ""));
            pro_name.setText(AELUtil.getPreference(getApplicationContext(), "user_name", ""));
            if (AELUtil.getPreference(getApplicationContext(), "user_country", "").equalsIgnoreCase(""))
                pro_location.setText(AELUtil.getPreference(getApplicationContext(), "user_city", ""));
            else
                pro_location.setText(AELUtil.getPreference(getApplicationContext(), "user_city", "") + ", " + AELUtil.getPreference(getApplicationContext(), "user_country", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared here so only the specialisation editor opened from this screen sees the flag
        // set; super.onResume is called after the refresh work.
        Commons.specialisationClicked = false;
        super.onResume();
    }

    /**
     * Fetches the full profile from the server, stores it locally, and on the UI thread redraws
     * through retrieve. Fields are filled in doInBackground and read in onPostExecute, so each
     * instance is single-use and a new one is created for every sync.
     */
    public class ProfileDetailSync extends AsyncTask<Void, Void, Void> {
        ProgressDialog sync_dialog;
        JSONObject json;
        JSONObject jProfile_result;

        @Override
        protected void onCancelled() {
            Toast.makeText(getApplicationContext(), "You may have slow internet connection. Please check your internet and start Sync..", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                LektzService lekntzService = new LektzService(ProfileActivity.this);
                String result = lekntzService.userProfileDetails();
                // The response nests JSON inside strings: the top object holds an "output" string,
                // which parses to an object holding a "Result" string, which parses to the profile
                // object; each level is parsed separately.
                JSONObject jsonResult = new JSONObject(result);
                JSONObject jObject = new JSONObject(jsonResult.getString("output"));
                jProfile_result = new JSONObject(jObject.getString("Result"));
                // Scalar fields go to preferences only when "status" is "success"; the parsing
                // below runs regardless and reads keys from the same object.
                if (jProfile_result.getString("status").equals("success")) {
                    AELUtil.setPreference(ProfileActivity.this, "occupation", jProfile_result.getString("father_profession"));
                    AELUtil.setPreference(ProfileActivity.this, "user_name", jProfile_result.getString("first_name"));
                    AELUtil.setPreference(ProfileActivity.this, "user_email", jProfile_result.getString("email"));
                    AELUtil.setPreference(ProfileActivity.this, "user_country", jProfile_result.getString("country"));
                    AELUtil.setPreference(ProfileActivity.this, "profile_headline", jProfile_result.getString("professional_title"));
                    AELUtil.setPreference(ProfileActivity.this, "user_city", jProfile_result.getString("city"));
                    AELUtil.setPreference(ProfileActivity.this, "user_country", jProfile_result.getString("country"));
                    System.out.println("INSERTEDINSERTED");
                    ViewCount = jProfile_result.getString("ViewCount");
                    LikeCount = jProfile_result.getString("LikeCount");
                    ConnectionCount = jProfile_result.getString("ConnectionCount");
                    // An empty score is stored as "0"; any other text is stored as given, for
                    // example "72" stays "72" and retrieve shows "72%".
                    if (jProfile_result.getString("aptitude_score").equals(""))
                        AELUtil.setPreference(ProfileActivity.this, "aptitude_score", "0");
                    else
                        try {
                            AELUtil.setPreference(ProfileActivity.this, "aptitude_score", jProfile_result.getString("aptitude_score"));
                        } catch (Exception e) {
                            AELUtil.setPreference(ProfileActivity.this, "aptitude_score", "");
                        }
                    if (jProfile_result.getString("language_score").equals(""))
                        AELUtil.setPreference(ProfileActivity.this, "language_score", "0");
                    else
                        try {
                            AELUtil.setPreference(ProfileActivity.this, "language_score", jProfile_result.getString("language_score"));
                        } catch (Exception e) {
                            AELUtil.setPreference(ProfileActivity.this, "language_score", "0");
                        }
                    // Completion must be an integer string: "85" is stored as 85, while an empty
                    // value or text like "85%" stores 0, because parseInt throws and the catch
                    // writes 0.
                    if (jProfile_result.getString("profile_completion").equals(""))
                        AELUtil.setPreference(ProfileActivity.this, "profile_completion", 0);
                    else {
                        try {
                            AELUtil.setPreference(ProfileActivity.this, "profile_completion", Integer.parseInt(jProfile_result.getString("profile_completion")));
                        } catch (Exception e) {
                            AELUtil.setPreference(ProfileActivity.this, "profile_completion", 0);
                        }
                    }
                    if (jProfile_result.getString("profile_url").equals(""))
                        AELUtil.setPreference(ProfileActivity.this, "profile_url", "");
                    else
                        AELUtil.setPreference(ProfileActivity.this, "profile_url", jProfile_result.getString("profile_url"));
                    if (jProfile_result.getString("mobile_no").equals(""))
                        AELUtil.setPreference(ProfileActivity.this, "mobile_no", "");
                    else
                        AELUtil.setPreference(ProfileActivity.this, "mobile_no", jProfile_result.getString("mobile_no"));
                }
                // These locals hide the static lists of the same names; they only feed
                // insertProfile, and the static lists pick up the new data when retrieve reloads
                // the row in onPostExecute.
                ArrayList<ProfileBean> award_list = new ArrayList<ProfileBean>();
                ArrayList<ProfileBean> certificate_list = new ArrayList<ProfileBean>();
                ArrayList<ProfileBean> academic_list = new ArrayList<ProfileBean>();
                ArrayList<ProfileBean> experience_list = new ArrayList<ProfileBean>();
                //--to read the Academic Details--
                if (jProfile_result.getString("AcadamicStatus").equalsIgnoreCase("success")) {
                    JSONArray jAcademic_arr = new JSONArray(jProfile_result.getString("Academic"));
                    for (int k = 0; k < jAcademic_arr.length(); k++) {
                        JSONObject jacademic_res = jAcademic_arr.getJSONObject(k);
                        ProfileBean profile_bean = new ProfileBean();
                        profile_bean.setAca_type(jacademic_res.getString("type"));
                        profile_bean.setAca_from_year(jacademic_res.getString("from_date"));
                        profile_bean.setAca_to_year(jacademic_res.getString("to_date"));
                        profile_bean.setAca_percentage(jacademic_res.getString("precentage"));
                        profile_bean.setAca_stream(jacademic_res.getString("stream"));
                        profile_bean.setAca_university(jacademic_res.getString("university"));
                        profile_bean.setAca_percentage_type(jacademic_res.getString("percentage_type"));
                        profile_bean.setAca_description(jacademic_res.getString("description"));
                        profile_bean.setAca_id(jacademic_res.getString("id"));
                        profile_bean.setAca_location(jacademic_res.getString("location"));
                        academic_list.add(profile_bean);
                    }
                }
                //--to read the Experience Details--
                if (jProfile_result.getString("ExperienceStatus").equalsIgnoreCase("success")) {
                    JSONArray jExperience_arr = new JSONArray(jProfile_result.getString("Experience"));
                    for (int k = 0; k < jExperience_arr.length(); k++) {
                        JSONObject jExperience_res = jExperience_arr.getJSONObject(k);
                        ProfileBean profile_bean = new ProfileBean();
                        profile_bean.setExp_title(jExperience_res.getString("title"));
                        profile_bean.setExp_from_year(jExperience_res.getString("from_year"));
                        profile_bean.setExp_to_year(jExperience_res.getString("to_year"));
                        profile_bean.setExp_company(jExperience_res.getString("company"));
                        profile_bean.setExp_currently_working(jExperience_res.getString("currently_working"));
                        profile_bean.setExp_description(jExperience_res.getString("description"));
                        profile_bean.setExp_location(jExperience_res.getString("location"));
                        profile_bean.setExp_id(jExperience_res.getString("id"));
                        profile_bean.setExp_from_month(jExperience_res.getString("from_month"));
                        profile_bean.setExp_to_month(jExperience_res.getString("to_month"));
                        experience_list.add(profile_bean);
                    }
                }
                //--to read the Skill Details--
                if (jProfile_result.getString("CertificateStatus").equalsIgnoreCase("success")) {
                    JSONArray jSkill_arr = new JSONArray(jProfile_result.getString("Skill"));
                    for (int k = 0; k < jSkill_arr.length(); k++) {
                        JSONObject jSkill_res = jSkill_arr.getJSONObject(k);
                        ProfileBean profile_bean = new ProfileBean();
                        profile_bean.setSkill_course_name(jSkill_res.getString("course_name"));
                        profile_bean.setSkill_from_year(jSkill_res.getString("from_year"));
                        profile_bean.setSkill_to_year(jSkill_res.getString("to_year"));
                        profile_bean.setSkill_inst_name(jSkill_res.getString("inst_org_name"));
                        profile_bean.setSkill_description(jSkill_res.getString("description"));
                        profile_bean.setSkill_id(jSkill_res.getString("id"));
                        profile_bean.setSkill_grade(jSkill_res.getString("grade"));
                        profile_bean.setSkill_location(jSkill_res.getString("location"));
                        certificate_list.add(profile_bean);
                    }
                }
                //--to read the Award Details--
                if (jProfile_result.getString("AwardStatus").equalsIgnoreCase("success")) {
                    JSONArray jaward_arr = new JSONArray(jProfile_result.getString("Award"));
                    for (int k = 0; k < jaward_arr.length(); k++) {
                        JSONObject jaward_res = jaward_arr.getJSONObject(k);
                        ProfileBean profile_bean = new ProfileBean();
                        profile_bean.setAward_name(jaward_res.getString("award_name"));
                        profile_bean.setAward_from_year(jaward_res.getString("from_year"));
                        profile_bean.setAward_inst_name(jaward_res.getString("inst_org_name"));
                        profile_bean.setAward_percentage(jaward_res.getString("percentage"));
                        profile_bean.setAward_description(jaward_res.getString("description"));
                        profile_bean.setAward_grade(jaward_res.getString("grade"));
                        profile_bean.setAward_id(jaward_res.getString("id"));
                        profile_bean.setAward_location(jaward_res.getString("location"));
                        award_list.add(profile_bean);
                    }
                }
                //-----------------inserting user profile details to profile table------------
                reader_db.DeleteTable(getApplicationContext(), "profile", user_id);
                // Arguments are positional and must follow insertProfile's parameter order. An
                // empty "secondary_email" is replaced in one slot by the stored "user_email",
                // which the success branch has just set from "email"; the raw value is still
                // passed in a later slot.
                reader_db.insertProfile(ProfileActivity.this, user_id, jProfile_result.getString("email"), jProfile_result.getString("username"), jProfile_result.getString("first_name"), jProfile_result.getString("last_name"), jProfile_result.getString("mobile_no"), jProfile_result.getString("dob"), jProfile_result.getString("gender"), jProfile_result.getString("permanent_address"), jProfile_result.getString("father_name"), jProfile_result.getString("father_profession"), jProfile_result.getString("department"), jProfile_result.getString("professional_title"), jProfile_result.getString("summary"), jProfile_result.getString("language"), academic_list, certificate_list, experience_list, award_list, jProfile_result.getString("city"), (jProfile_result.getString("secondary_email").equals("")) ? (AELUtil.getPreference(getApplicationContext(), "user_email", "")) : jProfile_result.getString("secondary_email"), jProfile_result.getString("aadhar_no"), jProfile_result.getString("religion"), jProfile_result.getString("relationship"), jProfile_result.getString("hobbies"), jProfile_result.getString("father_email"), jProfile_result.getString("father_mobile"), jProfile_result.getString("father_communication_address"), jProfile_result.getString("email"), jProfile_result.getString("secondary_email"), jProfile_result.getString("mobile_no"), jProfile_result.getString("secondary_mobile_no"), jProfile_result.getString("permanent_address"), jProfile_result.getString("specialization"));
                // The image is downloaded only when its URL differs from the last one stored; the
                // preference is updated only after the file is written, so a failed download or
                // write is retried on the next sync.
                if (!jProfile_result.getString("profile_image").equals(AELUtil.getPreference(getApplicationContext(), "profile_image", ""))) {
                    Bitmap bitmap = getBitmapFromURL(jProfile_result.getString("profile_image"));
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The downloaded bitmap is re-encoded as JPEG at quality 40 before saving, so
                    // the stored file is smaller than the original but lossy.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                    String imagePath;
                    imagePath = AELUtil.getStoragePathWithinApp(ProfileActivity.this);
                    File f = new File(imagePath);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    File imagefile;
                    imagefile = new File(imagePath + "profile_image.jpg");
                    // Any earlier file is deleted and a fresh one created, so the write starts
                    // from an empty file at the path onResume and sync_profile read.
                    if (imagefile.exists()) {
                        imagefile.delete();
                    }
                    imagefile.createNewFile();
                    FileOutputStream fo = new FileOutputStream(imagefile);
                    fo.write(bytes.toByteArray());
                    fo.close();
                    AELUtil.setPreference(getApplicationContext(), "profile_image", jProfile_result.getString("profile_image"));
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
            // Every exception above is only logged and the task returns null either way, so
            // onPostExecute always runs and redraws from whatever the database and preferences
            // hold.
            return null;
        }

        @Override
        protected void onPostExecute(Void userProfile) {
            super.onPostExecute(userProfile);
            // Runs on the UI thread after the background work; retrieve is wrapped in try because
            // it can throw, for example on a non-numeric role id.
            tvLikes.setText(AELUtil.getPreference(getApplicationContext(), "likecount", ""));
            tvConnections.setText(AELUtil.getPreference(getApplicationContext(), "connectioncount", ""));
            tvViews.setText(AELUtil.getPreference(getApplicationContext(), "viewcount", ""));
            try {
                retrieve();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //---------------to sync the profile details to server------------
    public class SyncProfileAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog sync_dialog;
        JSONObject json;

        /**
         * Uploads one profile JSON built by sync_profile; the service's result is not read and
         * onPostExecute does nothing, so the screen is not refreshed after an upload.
         */
        public SyncProfileAsyncTask(JSONObject json) {
            this.json = json;
        }

        @Override
        protected Void doInBackground(Void... params) {
            LektzService lekntzService = new LektzService(ProfileActivity.this.getApplicationContext());
            lekntzService.userProfileUpdate(json.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void userProfile) {
            super.onPostExecute(userProfile);

        }
    }

    //--------to delete the professional profile details------------
    public class DelProfileAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog sync_dialog;
        String r_id, type;

        /**
         * Deletes one server record by id and type on a background thread, then starts a fresh
         * ProfileDetailSync so the cached row and lists are rebuilt from the server.
         */
        public DelProfileAsyncTask(String r_id, String type) {
            this.r_id = r_id;
            this.type = type;
        }

        @Override
        protected Void doInBackground(Void... params) {
            LektzService lekntzService = new LektzService(ProfileActivity.this.getApplicationContext());
            lekntzService.userProfileDelete(r_id, type);
            return null;
        }

        @Override
        protected void onPostExecute(Void userProfile) {
            super.onPostExecute(userProfile);
            try {
                new ProfileDetailSync().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //------sync profile details to server------
    public void sync_profile() {
        // Builds one upload JSON per cached profile row and sends each when online. Scalar fields
        // come from the row, while the four arrays come from the static lists, so the upload
        // carries any list changes made in memory since the row was stored.
        ArrayList<ProfileBean> profile_bean = reader_db.newProfileDetails(this, user_id);
        for (int k = 0; k < profile_bean.size(); k++) {
            JSONObject json = null;
            ProfileBean bean = profile_bean.get(k);
            bean.getDob();
            try {
                json = new JSONObject();
                JSONArray Academic = new JSONArray();
                JSONArray Skill = new JSONArray();
                JSONArray Award = new JSONArray();
                JSONArray Experience = new JSONArray();
                // The image file is read and encoded once per row; if it does not exist the helper
                // returns an empty string and that is sent as imageData.
                temp = encodeFileToBase64Binary(AELUtil.getStoragePathWithinApp(getApplicationContext()) + "profile_image.jpg");
                for (int i = 0; i < academic_list.size(); i++) {
                    JSONObject Acadamic = new JSONObject();
                    ProfileBean temp = academic_list.get(i);
                    Acadamic.put("location", temp.getAca_location());
                    Acadamic.put("type", temp.getAca_type());
                    Acadamic.put("from_date", temp.getAca_from_year());
                    Acadamic.put("to_date", temp.getAca_to_year());
                    Acadamic.put("precentage", temp.getAca_percentage());
                    Acadamic.put("percentage_type", temp.getAca_percentage_type());
                    Acadamic.put("university", temp.getAca_university());
                    Acadamic.put("stream", temp.getAca_stream());
                    Acadamic.put("description", temp.getAca_description());
                    Academic.put(Acadamic);
                }

                for (int i = 0; i < skill_list.size(); i++) {
                    JSONObject skill = new JSONObject();
                    ProfileBean temp = skill_list.get(i);
                    skill.put("course_name", temp.getSkill_course_name());
                    skill.put("inst_org_name", temp.getSkill_inst_name());
                    skill.put("from_year", temp.getSkill_from_year());
                    skill.put("to_year", temp.getSkill_to_year());
                    skill.put("grade", temp.getSkill_grade());
                    skill.put("description", temp.getSkill_description());
                    skill.put("location", temp.getSkill_location());
                    Skill.put(skill);
                }

                for (int i = 0; i < experience_list.size(); i++) {
                    JSONObject Experienc = new JSONObject();
                    ProfileBean temp = experience_list.get(i);
                    Experienc.put("title", temp.getExp_title());
                    Experienc.put("company", temp.getExp_company());
                    Experienc.put("location", temp.getExp_location());
                    Experienc.put("from_year", temp.getExp_from_year());
                    Experienc.put("to_year", temp.getExp_to_year());
                    Experienc.put("currently_working", temp.getExp_currently_working());
                    Experienc.put("description", temp.getExp_description());
                    Experienc.put("from_month", temp.getExp_from_month());
                    Experienc.put("to_month", temp.getExp_to_month());
                    Experience.put(Experienc);
                }
                for (int i = 0; i < award_list.size(); i++) {
                    JSONObject award = new JSONObject();
                    ProfileBean temp = award_list.get(i);
                    award.put("award_name", temp.getAward_name());
                    award.put("grade", temp.getAward_grade());
                    award.put("inst_org_name", temp.getAward_inst_name());
                    award.put("from_year", temp.getAward_from_year());
                    award.put("to_year", temp.getAward_to_year());
                    award.put("percentage", temp.getAward_percentage());
                    award.put("description", temp.getAward_description());
                    award.put("location", temp.getAward_location());
                    Award.put(award);
                }

                // last_name, department and ClassName are always sent empty, and the
                // specialisation is sent under the key "specialiation" exactly as written here.
                json.put("Academic", Academic);
                json.put("Skill", Skill);
                json.put("Award", Award);
                json.put("Experience", Experience);
                json.put("user_id", user_id);
                json.put("first_name", bean.getFirst_name());
                json.put("last_name", "");
                json.put("dob", bean.getDob());
                json.put("department", "");
                json.put("ClassName", "");
                json.put("permanent_address", bean.getPermanent_address());
                json.put("father_name", bean.getFather_name());
                json.put("father_profession", bean.getFather_profession());
                json.put("gender", bean.getGender());
                json.put("professional_title", bean.getProfessional_title());
                json.put("summary", bean.getSummary());
                json.put("language", bean.getLanguage_known());
                json.put("city", bean.getCity());
                json.put("country", bean.getCountry());
                json.put("secondary_email", bean.getSecondary_email());
                json.put("specialiation", bean.getSpecialisation());
                json.put("imageExt", "jpg");
                // Here temp is the String field set above, because the loop-scoped ProfileBean
                // variables of that name are out of scope at this point.
                json.put("imageData", temp);
                json.put("imageType", "image");
                if (Common.isOnline(getApplicationContext()))
                    new SyncProfileAsyncTask(json).execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on a successful pick with request code 100 and non-null data. It redraws the
     * avatar from the file the picker wrote, circle-cropped and bypassing the memory cache, and
     * then uploads the profile with the new image through sync_profile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Picasso.with(this)
                    .load("file://" + AELUtil.getStoragePathWithinApp(ProfileActivity.this) + "profile_image.jpg")
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.studentuser)
                    .skipMemoryCache()
                    .error(R.drawable.studentuser).into(profile_logo);
            sync_profile();
        }
    }

    /**
     * Reads the file in 8 KB chunks into a growing buffer and re-encodes the whole buffer after
     * each chunk, so the last encoding covers the full file. For a 20 KB file there are three
     * reads (8, 8 and 4 KB) and the final string encodes all 20 KB. NO_WRAP keeps the output on
     * one line; a missing or unreadable file returns "".
     */
    private String encodeFileToBase64Binary(String fileName) {
        InputStream inputStream = null;
        String encodedString = "";
        try {
            inputStream = new FileInputStream(fileName);
            int bufferSize = 1024 * 8;
            byte[] buffer = new byte[bufferSize];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while ((bytesRead = inputStream.read(buffer)) != -1) {

                output.write(buffer, 0, bytesRead);
                encodedString = Base64.encodeToString(output.toByteArray(),
                        Base64.NO_WRAP);
                System.out.println("Picture" + encodedString);
            }
            return encodedString;
        } catch (IOException e) {
            e.printStackTrace();

        }
        return encodedString;
    }

    /**
     * Opens an HTTP connection and decodes the response body into a Bitmap; BitmapFactory returns
     * null when the body is not a decodable image, and an IOException also returns null.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports one fewer entry than the base adapter counts, without going below zero: a count of 5
     * gives 4 and 0 stays 0.
     */
    public class HintAdapter extends ArrayAdapter<Objects> {
        public HintAdapter(Context context, String[] items, int resource) {
            super(context, resource, items.length);
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            // leave out the last entry
            return count > 0 ? count - 1 : count;
        }
    }

    /**
     * Formats one section's rows, chosen by the status tag given at construction. getItem returns
     * the position rather than the bean, and the row's edit button carries that position to the
     * editor.
     */
    public class ProfileAdapter extends BaseAdapter {
        ArrayList<ProfileBean> data;
        Activity context;
        TextView sp_edit, sp_del;
        String status = "";
        int[] imageId;

        public ProfileAdapter(Activity context, ArrayList<ProfileBean> data, String string) {
            this.data = data;
            this.context = context;
            this.status = string;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated for every call and convertView is ignored, so each row's
            // listeners and visibilities start from the layout's defaults and capture the current
            // position.
            convertView = inflater.inflate(R.layout.profile_adapter_new, null);
            TextView pro_title = (TextView) convertView.findViewById(R.id.pro_title);
            TextView pro_sub_title = (TextView) convertView.findViewById(R.id.pro_sub_title);
            TextView divider_line = (TextView) convertView.findViewById(R.id.divider_line);
            TextView line4 = (TextView) convertView.findViewById(R.id.pro_4_line);
            TextView line5 = (TextView) convertView.findViewById(R.id.pro_5_line);
            TextView line6 = (TextView) convertView.findViewById(R.id.pro_6_line);
            TextView line7 = (TextView) convertView.findViewById(R.id.pro_7_line);
            TextView test = (TextView) convertView.findViewById(R.id.test);
            View view_line = convertView.findViewById(R.id.pro_view_line);
            TextView line77 = (TextView) convertView.findViewById(R.id.pro_7_line);
            TextView tv_apti_score = (TextView) convertView.findViewById(R.id.tv_pro_apti_score);
            TextView tv_lang_score = (TextView) convertView.findViewById(R.id.tv_pro_lang_score);
            LinearLayout ly_pro_title = (LinearLayout) convertView.findViewById(R.id.ly_pro_title);
            RelativeLayout rly_pro_apti_score = (RelativeLayout) convertView.findViewById(R.id.rly_pro_apti_score);
            RelativeLayout rly_pro_lang_score = (RelativeLayout) convertView.findViewById(R.id.rly_pro_lang_score);
            sp_edit = (TextView) convertView.findViewById(R.id.sp_pro_edit);
            sp_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent edit_intent;
                    // The tapped row index is stored in the activity field and sent as "pos"
                    // together with the section type, so the editor opens that entry rather than
                    // adding a new one.
                    sel_pos = position;
                    if (status.equalsIgnoreCase("ACADEMIC")) {
                        edit_intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                        edit_intent.putExtra("type", "Education");
                        edit_intent.putExtra("edit", true);
                        edit_intent.putExtra("pos", sel_pos);
                        startActivity(edit_intent);
                    } else if (status.equalsIgnoreCase("SKILL")) {
                        edit_intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                        edit_intent.putExtra("type", "Skill");
                        edit_intent.putExtra("edit", true);
                        edit_intent.putExtra("pos", sel_pos);
                        startActivity(edit_intent);
                    } else if (status.equalsIgnoreCase("EXPERIENCE")) {
                        edit_intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                        edit_intent.putExtra("type", "Experience");
                        edit_intent.putExtra("edit", true);
                        edit_intent.putExtra("pos", sel_pos);
                        startActivity(edit_intent);
                    } else if (status.equalsIgnoreCase("AWARDS")) {
                        edit_intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                        edit_intent.putExtra("type", "Awards");
                        edit_intent.putExtra("edit", true);
                        edit_intent.putExtra("pos", sel_pos);
                        startActivity(edit_intent);
                    }
                }
            });

            if (status.equalsIgnoreCase("ACADEMIC")) {
                try {
                    ProfileBean bean = data.get(position);
                    // Title is "type, stream", type alone when the stream is empty, or hidden when
                    // both are empty; for example type "B.Sc" and stream "Physics" give "B.Sc,
                    // Physics".
                    if (bean.getAca_stream().equals(""))
                        if (bean.getAca_type().equalsIgnoreCase(""))
                            pro_title.setVisibility(View.GONE);
                        else
                            pro_title.setText(bean.getAca_type());
                    else
                        pro_title.setText(bean.getAca_type() + ", " + bean.getAca_stream());

                    String stream;
                    if (bean.getAca_stream().equalsIgnoreCase("")) {
                        stream = "";

                    } else
                        stream = bean.getAca_stream();
                    String type;
                    // Scores marked "CGPA" in any case get a " CGPA" suffix and everything else "
                    // %", so "8.2" with CGPA shows "Score: 8.2 CGPA" and "76" otherwise shows
                    // "Score: 76 %".
                    if (bean.getAca_percentage_type().equalsIgnoreCase("CGPA")) {
                        type = " CGPA";
                    } else
                        type = " %";
                    line4.setVisibility(View.GONE);
                    // The divider line is hidden when either the year or the score is missing; the
                    // year line needs only from_year, and an empty to_year still prints, as in
                    // "Year: 2016 - ".
                    if (bean.getAca_from_year().equalsIgnoreCase("")) {
                        line5.setVisibility(View.GONE);
                        divider_line.setVisibility(View.GONE);
                    } else {
                        line5.setText((Html.fromHtml("<font color='Gray'>Year: </font>" + bean.getAca_from_year() + " - " + bean.getAca_to_year())), TextView.BufferType.SPANNABLE);
                    }
                    if (bean.getAca_percentage().equalsIgnoreCase("")) {
                        line6.setVisibility(View.GONE);
                        divider_line.setVisibility(View.GONE);
                    } else
                        line6.setText((Html.fromHtml("<font color='Gray'>Score: </font>" + bean.getAca_percentage() + type)), TextView.BufferType.SPANNABLE);

                    // Subtitle joins institution and location the same way as the title: both
                    // gives "University, City", one gives that one, neither hides the subtitle.
                    if (bean.getAca_location().equalsIgnoreCase("")) {
                        if (bean.getAca_university().equalsIgnoreCase(""))
                            pro_sub_title.setVisibility(View.GONE);
                        else
                            pro_sub_title.setText(bean.getAca_university());
                    } else {
                        if (bean.getAca_university().equalsIgnoreCase(""))
                            pro_sub_title.setText(bean.getAca_location());
                        else
                            pro_sub_title.setText(bean.getAca_university() + ", " + bean.getAca_location());
                    }
                    if (bean.getAca_description().isEmpty()) {
                        line7.setVisibility(View.GONE);
                    } else {
                        line7.setVisibility(View.VISIBLE);
                        line7.setText(bean.getAca_description());
                    }
                    // The separator under a row is hidden only for the last row of the list.
                    if (position == (data.size() - 1))
                        view_line.setVisibility(View.GONE);
                    else
                        view_line.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (status.equalsIgnoreCase("SKILL")) {
                // Skill rows are not wrapped in try, so an exception from a null field here is not
                // caught inside getView.
                ProfileBean bean = data.get(position);
                if (bean.getSkill_course_name().equalsIgnoreCase(""))
                    pro_title.setVisibility(View.GONE);
                else
                    pro_title.setText(bean.getSkill_course_name());

                if (bean.getSkill_location().equalsIgnoreCase("")) {
                    if (bean.getSkill_inst_name().equalsIgnoreCase(""))
                        pro_sub_title.setVisibility(View.GONE);
                    else
                        pro_sub_title.setText(bean.getSkill_inst_name());
                } else {
                    if (bean.getSkill_inst_name().equalsIgnoreCase(""))
                        pro_sub_title.setText(bean.getSkill_location());
                    else
                        pro_sub_title.setText(bean.getSkill_inst_name() + ", " + bean.getSkill_location());
                }
                line4.setVisibility(View.GONE);
                // The year line is hidden only when both years are empty; "2019" and "" show
                // "Year: 2019 - ".
                if (bean.getSkill_from_year().equalsIgnoreCase("") && bean.getSkill_to_year().equalsIgnoreCase(""))
                    line5.setVisibility(View.GONE);
                else {
                    line5.setText((Html.fromHtml("<font color='Gray'>Year: </font>" + bean.getSkill_from_year() + " - " + bean.getSkill_to_year())), TextView.BufferType.SPANNABLE);
                    line5.setVisibility(View.VISIBLE);
                }
                if (bean.getSkill_grade().equalsIgnoreCase("")) {
                    line6.setVisibility(View.GONE);
                    divider_line.setVisibility(View.GONE);
                } else {
                    line6.setText((Html.fromHtml("<font color='Gray'>Grade/Level: </font>" + bean.getSkill_grade())), TextView.BufferType.SPANNABLE);
                    line6.setVisibility(View.VISIBLE);
                }
                if (bean.getSkill_description().equalsIgnoreCase(""))
                    line7.setVisibility(View.GONE);
                else {
                    line7.setText(bean.getSkill_description());
                    line7.setVisibility(View.VISIBLE);
                }
                if (position == (data.size() - 1))
                    view_line.setVisibility(View.GONE);
                else
                    view_line.setVisibility(View.VISIBLE);

            } else if (status.equalsIgnoreCase("AWARDS")) {
                // Award rows use only the from year, and the labels here carry two spaces after
                // the colon.
                ProfileBean bean = data.get(position);

                if (bean.getAward_name().equalsIgnoreCase(""))
                    pro_title.setVisibility(View.GONE);
                else
                    pro_title.setText(bean.getAward_name());

                if (bean.getAward_location().equalsIgnoreCase("")) {
                    if (bean.getAward_inst_name().equalsIgnoreCase(""))
                        pro_sub_title.setVisibility(View.GONE);
                    else
                        pro_sub_title.setText(bean.getAward_inst_name());
                } else {
                    if (bean.getAward_inst_name().equalsIgnoreCase(""))
                        pro_sub_title.setText(bean.getAward_location());
                    else
                        pro_sub_title.setText(bean.getAward_inst_name() + ", " + bean.getAward_location());
                }
                line4.setVisibility(View.GONE);
                if (bean.getAward_from_year().equalsIgnoreCase(""))
                    line5.setVisibility(View.GONE);
                else {
                    line5.setText((Html.fromHtml("<font color='Gray'>Year:  </font>" + bean.getAward_from_year())), TextView.BufferType.SPANNABLE);
                    line5.setVisibility(View.VISIBLE);
                }
                if (bean.getAward_grade().equalsIgnoreCase("")) {
                    line6.setVisibility(View.GONE);
                    divider_line.setVisibility(View.GONE);
                } else {
                    line6.setText((Html.fromHtml("<font color='Gray'>Grade / Level:  </font>" + bean.getAward_grade())), TextView.BufferType.SPANNABLE);
                    line6.setVisibility(View.VISIBLE);
                }
                if (bean.getAward_description().equalsIgnoreCase(""))
                    line7.setVisibility(View.GONE);
                else {
                    line7.setText(bean.getAward_description());
                    line7.setVisibility(View.VISIBLE);
                }
                if (position == (data.size() - 1))
                    view_line.setVisibility(View.GONE);
                else
                    view_line.setVisibility(View.VISIBLE);
            } else if (status.equalsIgnoreCase("EXPERIENCE")) {
                ProfileBean bean = data.get(position);

                // Unlike the other sections, a present title hides the divider line here.
                if (bean.getExp_title().equalsIgnoreCase(""))
                    pro_title.setVisibility(View.GONE);
                else {
                    pro_title.setText(bean.getExp_title());
                    divider_line.setVisibility(View.GONE);
                }
                if (bean.getExp_location().equalsIgnoreCase("")) {
                    if (bean.getExp_company().equalsIgnoreCase(""))
                        pro_sub_title.setVisibility(View.GONE);
                    else
                        pro_sub_title.setText(bean.getExp_company());
                } else {
                    if (bean.getExp_company().equalsIgnoreCase(""))
                        pro_sub_title.setText(bean.getExp_location());
                    else
                        pro_sub_title.setText(bean.getExp_company() + ", " + bean.getExp_location());
                }
                line4.setVisibility(View.GONE);
                if (bean.getExp_from_year().equalsIgnoreCase(""))
                    line5.setVisibility(View.GONE);
                else {
                    try {
                        // Months are shortened to their first three letters in upper case:
                        // from_month "January" with year 2020 and currently working "yes" gives
                        // "JAN 2020 - present". A month shorter than three characters makes
                        // substring throw, and the catch leaves the year line without text.
                        if (bean.getExp_currently_working().equalsIgnoreCase("yes")) {
                            if (bean.getExp_from_month().equalsIgnoreCase("")) {
                                line5.setText(bean.getExp_from_year() + " - present");
                                line5.setVisibility(View.VISIBLE);
                            } else {
                                line5.setText(bean.getExp_from_month().substring(0, 3).toUpperCase() + " " + bean.getExp_from_year() + " - " + "present");
                                line5.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Four cases depending on which months are present: from "March" 2018
                            // to "" 2020 gives "MAR 2018 - 2020", and to "June" 2020 gives "MAR
                            // 2018 - JUN 2020".
                            if (bean.getExp_from_month().equalsIgnoreCase("") && bean.getExp_to_month().equalsIgnoreCase("")) {
                                line5.setText(bean.getExp_from_year() + " - " + bean.getExp_to_year());
                                line5.setVisibility(View.VISIBLE);
                            } else if (bean.getExp_to_month().equalsIgnoreCase("")) {
                                line5.setText(bean.getExp_from_month().substring(0, 3).toUpperCase() + " " + bean.getExp_from_year() + " - " + bean.getExp_to_year());
                                line5.setVisibility(View.VISIBLE);
                            } else if (bean.getExp_from_month().equalsIgnoreCase("")) {
                                line5.setText(bean.getExp_from_year() + " - " + bean.getExp_to_month().substring(0, 3).toUpperCase() + " " + bean.getExp_to_year());
                                line5.setVisibility(View.VISIBLE);
                            } else {
                                line5.setText(bean.getExp_from_month().substring(0, 3).toUpperCase() + " " + bean.getExp_from_year() + " - " + bean.getExp_to_month().substring(0, 3).toUpperCase() + " " + bean.getExp_to_year());
                                line5.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Any non-empty currently_working value shows the duration line; "yes" measures up
                // to the current month, anything else up to the end month and year.
                if (bean.getExp_currently_working().equalsIgnoreCase("")) {
                    line6.setVisibility(View.GONE);
                    divider_line.setVisibility(View.GONE);
                } else {
                    line6.setVisibility(View.VISIBLE);

                    // Parses "Mar 2018"-style text in the default locale, so the three-letter
                    // prefix of the stored month must match that locale's short month names or
                    // parse throws and the duration stays 0.
                    SimpleDateFormat format = new SimpleDateFormat("MMM yyyy");
                    Date exp_date = null, exp_to_date = null;
                    long years = 0, months = 0;

                    Calendar cal = Calendar.getInstance();
                    if (bean.getExp_currently_working().equalsIgnoreCase("yes")) {
                        if (!bean.getExp_from_year().equals("")) {
                            try {
                                int today_year = cal.get(Calendar.YEAR);
                                int today_month = cal.get(Calendar.MONTH) + 1;
                                // Today's month name comes from the same default-locale symbols,
                                // so it parses with the same pattern; the start month is required
                                // here, and an empty one makes substring throw, leaving "0 year 0
                                // month".
                                String month_name = new DateFormatSymbols().getShortMonths()[today_month - 1];
                                exp_date = format.parse(bean.getExp_from_month().substring(0, 3) + " " + bean.getExp_from_year());
                                exp_to_date = format.parse(month_name + " " + today_year);
                                // Duration uses 30-day months: March 2018 to June 2021 is 1188
                                // days, divided by 30 gives 39 months, so years = 3 and months =
                                // 3.
                                long diff = exp_to_date.getTime() - exp_date.getTime();
                                long days = TimeUnit.MILLISECONDS.toDays(diff);
                                days /= 30;
                                years = days / 12;
                                months = days % 12;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // "year" or "month" is used for values up to 1 and the plural above 1,
                            // so 0 and 1 month read "0 year 1 month" while 3 and 3 read "3 years 3
                            // months".
                            if (years <= 1 && months <= 1) {
                                line6.setText(years + " year " + months + " month");
                            } else if (years > 1 && months <= 1) {
                                line6.setText(years + " years " + months + " month");
                            } else if (years <= 1 && months > 1) {
                                line6.setText(years + " year " + months + " months");
                            } else if (years > 1 && months > 1) {
                                line6.setText(years + " years " + months + " months");
                            }
                        } else {
                            line6.setText("-");
                        }
                    } else {
                        try {
                            // A finished job missing either year shows "-" instead of a duration.
                            if (bean.getExp_from_year().equals("") || bean.getExp_to_year().equals("")) {
                                line6.setText("-");
                            } else {
                                try {
                                    // A missing month counts as January: from "" 2015 to "" 2017
                                    // spans 731 days, 24 thirty-day months, shown as "2 years 0
                                    // month".
                                    if (bean.getExp_from_month().equals(""))
                                        exp_date = format.parse("Jan " + bean.getExp_from_year());
                                    else
                                        exp_date = format.parse(bean.getExp_from_month().substring(0, 3) + " " + bean.getExp_from_year());
                                    if (bean.getExp_to_month().equals(""))
                                        exp_to_date = format.parse("Jan " + bean.getExp_to_year());
                                    else
                                        exp_to_date = format.parse(bean.getExp_to_month().substring(0, 3) + " " + bean.getExp_to_year());
                                    long diff = exp_to_date.getTime() - exp_date.getTime();
                                    long days = TimeUnit.MILLISECONDS.toDays(diff);
                                    days /= 30;
                                    years = days / 12;
                                    months = days % 12;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (years <= 1 && months <= 1) {
                                    line6.setText(years + " year " + months + " month");
                                } else if (years > 1 && months <= 1) {
                                    line6.setText(years + " years " + months + " month");
                                } else if (years <= 1 && months > 1) {
                                    line6.setText(years + " year " + months + " months");
                                } else if (years > 1 && months > 1) {
                                    line6.setText(years + " years " + months + " months");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The description is checked with isEmpty, so it must be non-null; an empty text
                // hides the last line.
                if (bean.getExp_description().isEmpty()) {
                    line7.setVisibility(View.GONE);
                } else {
                    line7.setText(bean.getExp_description());
                    line7.setVisibility(View.VISIBLE);
                }
                if (position == (data.size() - 1))
                    view_line.setVisibility(View.GONE);
                else
                    view_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Removes an entry from the static list for this section by position, redraws, and asks
         * the server to delete the record, after which a full sync runs. It assumes the adapter's
         * data is that same static list, as when built in retrieve or onResume.
         */
        public void del_item(final int pos) {
            String id = "";
            String type = "";
            if (status.equalsIgnoreCase("ACADEMIC")) {
                // The id is read before removal; the type sent to the server ("Academic", "Skill",
                // "Experience", "Award") differs from the adapter's tag.
                id = academic_list.get(pos).getAca_id();
                academic_list.remove(pos);
                type = "Academic";
            } else if (status.equalsIgnoreCase("SKILL")) {
                id = skill_list.get(pos).getSkill_id();
                skill_list.remove(pos);
                type = "Skill";
            } else if (status.equalsIgnoreCase("EXPERIENCE")) {
                id = experience_list.get(pos).getExp_id();
                experience_list.remove(pos);
                type = "Experience";
            } else if (status.equalsIgnoreCase("AWARDS")) {
                id = award_list.get(pos).getAward_id();
                award_list.remove(pos);
                type = "Award";
            }
            // The list redraws before the server call, so the row disappears at once whether or
            // not the remote delete succeeds; an unknown tag leaves id and type empty and the task
            // still runs.
            notifyDataSetChanged();
            new DelProfileAsyncTask(id, type).execute();
        }
    }

}
