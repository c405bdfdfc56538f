/*
 * Shows another user's profile, chosen by the "userid" extra of the launching intent, and lets the
 * viewer connect, like, message, report or remove that user. onCreate builds the views, records a
 * profile view, starts ProfileDetail when online, and loads the viewer's connected, pending and
 * liked id lists from preferences. ProfileDetail parses the server reply into the profile_*
 * fields, the settings object and four ProfileBean lists. Its onPostExecute calls fetch_value,
 * which sets button states and visible sections from those fields, the three id lists and the
 * viewer's register_role_id, then binds each list to a PublicProfileAdapter. Button presses start
 * more AsyncTasks through LektzService; the connect and like actions then run userConnect_Details,
 * which writes refreshed counts and id lists back to preferences, and current_status carries the
 * connect button's mode from fetch_value to its click handler.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.RoundedImageView;
import com.valvora.Books.util.SpinAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most profile_* strings start as "" so fetch_value's empty checks work even if the reply leaves
 * them unset. The contact and personal strings on the longer declaration below have no initial
 * value and stay null until ProfileDetail assigns them.
 */
public class PublicProfile extends AppCompatActivity {
    /**
     * Page number sent by userConnect_Details. It is static, so every instance of this screen
     * shares it, and the code here never changes it from 1.
     */
    private static int page = 1;
    private String profile_dob = "";
    private String profile_address = "";
    private String profile_name = "";
    private String profile_progress = "";
    private String profile_spec = "";
    private String profile_headline = "";
    private String profile_city = "";
    private String profile_language = "";
    private String profile_gender = "";
    private String profile_fathername = "";
    private String profile_fathero = "";
    private String profile_apti = "";
    /**
     * profile_summary holds the reply's "summary" text; fetch_value hides the summary field when
     * it is "".
     */
    private String profile_language_score = "", profile_summary = "";
    /**
     * Adapter for the "More.." spinner, built in initUI from the options list below.
     */
    SpinAdapter customAdapter;
    private Toolbar toolbar;

    /**
     * Header, count and detail text views looked up in initUI; fetch_value, contact_details and
     * personal_details fill them.
     */
    private TextView public_pro_headline, public_pro_city, public_pro_header_strength,
            public_tvViews, public_tvLikes, public_tvConnections, public_pro_dob, public_pro_gender, public_pro_address,
            public_card_score_l1_value, public_card_score_l2_value, public_pro_name, public_pro_language, public_pro_foccupation
            , public_pro_father_guardian;
    private EditText public_etaddspecialisations;
    /**
     * Like button. like_ui and unlike_ui restyle it, and fetch_value may hide it depending on the
     * like_request setting.
     */
    private Button connect_like;
    /**
     * Connect/message button. Its label and click behaviour follow current_status, which
     * connect_ui, message_ui and pending_ui set.
     */
    private Button pro_bconnect;
    Button spin_text;
    /**
     * Viewer-side id lists parsed in onCreate from comma-joined preferences. fetch_value checks
     * whether profile_id is a member to pick the connect and like button states.
     */
    private ArrayList<String> connected_array, like_array, pending_array;
    private SwipeRefreshLayout swipeRefreshLayout;
    String popup_role, popup_content;
    private EditText role_popup;
    private EditText public_pro_aadhar;
    private EditText public_pro_contactaddr;
    private EditText public_pro_fatheraddress;
    private EditText public_pro_fatheremail;
    private EditText public_pro_fathermob;
    private EditText public_pro_primaryemail;
    private EditText public_pro_primarymobile;
    private EditText public_pro_religion;
    private EditText public_pro_rstatus;
    private EditText public_pro_secondaryemail;
    private EditText public_pro_secondarymobile;
    private EditText public_pro_summary;
    /**
     * Wrapper layouts for the detail fields. Each is hidden or shown together with its field, so
     * an empty value removes both the field and its wrapper.
     */
    private TextInputLayout pro_aadhar_lo, pro_dob_lo, pro_gender_lo, pro_conaddress_lo
            , pro_religion_lo, pro_relation_lo, pro_primaryemail_lo, pro_primarymobile_lo, pro_secondaryemail_lo
            , pro_secondarymobile_lo;

    private TextInputLayout pro_fathername_lo, pro_fatherocc_lo, pro_fatheremail_lo, pro_percontact_lo
            , pro_fathermob_lo, pro_fatheradd_lo;
    /**
     * Cards that group the father, personal and contact fields. fetch_value can hide a whole card
     * regardless of the single fields inside it.
     */
    private CardView pro_fatherdetails_layout, public_pro_personal_layout, public_pro_contactdetails_layout;

    private ImageView public_pro_main;
    private ProgressBar public_pro_strength_pgrBar;
    /**
     * List views for the four profile sections. In onPostExecute each gets a PublicProfileAdapter
     * with the matching status string.
     */
    private CustomFullLengthListView public_pro_edu_listview, public_pro_skill_listview
            , public_pro_exp_listview, public_pro_achievements_listview;
    /**
     * Section lists created in initUI, filled by ProfileDetail on its background thread, then
     * passed to the adapters, which keep the same list references.
     */
    ArrayList<ProfileBean> academic_list1, skill_list1, experience_list1
            , award_list1;
    /**
     * The score_layout view; fetch_value shows it only when the viewed profile's role_id is 4.
     */
    LinearLayout linearLayout;


    public ReaderDB reader_db;
    /**
     * jProfile_result is the innermost "Result" object of the profile reply; profile_image reads
     * "profile_image" from it again. settings is the parsed "setting_profile" object, which
     * fetch_value reads for the message, like, connection, contact, personal and photo rules.
     */
    JSONObject jProfile_result, settings;

    /**
     * The "More.." spinner; selecting position 1 or 2 starts a report or a remove task.
     */
    Spinner spinner;
    LinearLayout pro_connect_like;
    private String KEY_URL = "";
    /**
     * Built by fetch_value from the comma-separated specialisations and then set as the
     * specialisations field's text.
     */
    StringBuilder value = new StringBuilder();

    /**
     * Role of the viewed profile, taken from the reply. It stays "" until a successful fetch, and
     * then Integer.parseInt in fetch_value throws.
     */
    private String role_id = "";

    private String reg_role_id;
    /**
     * The viewer's id, read from the "UserId" preference with default 0, so it becomes "0" when
     * that preference is missing.
     */
    private String user_id;
    private String user_name = "";
    private String img = "";
    /**
     * Raw comma-joined id lists read from preferences in onCreate before they are split into the
     * three ArrayLists.
     */
    private String pendingUserId_array = "";
    private String connectedUserId_array = "";
    private String likedUserId_array;
    /**
     * Id of the viewed profile from the intent. It is sent with every request about that profile
     * and checked against the three id lists.
     */
    private String profile_id = "";
    /**
     * The viewer's own role from the "register_role_id" preference. fetch_value compares it with
     * 4, through parseInt or equals("4"), to choose between the student and academician visibility
     * rules.
     */
    private String register_role_id;
    private String data;
    private String profile_url;
    private String hobbies = "";
    /**
     * Shared response buffer that userConnect_Details writes on its background thread; the other
     * tasks use their own field of the same name.
     */
    private String mResponse = "";
    private String likedUserId = "";
    /**
     * profile_role is the reply's "professional_title"; when it is empty, fetch_value shows a
     * headline derived from role_id.
     */
    private Integer role;
    private String profile_role = "";
    /**
     * Counts from the profile reply, shown in the header by fetch_value, with "" displayed as "0".
     */
    private String ViewCount = "";
    private String LikeCount = "";
    private String ConnectionCount = "";
    ArrayList<String> options = new ArrayList<>();

    private String profile_aadhar, profile_religion, profile_rstatus, profile_primaryemail, profile_secondaryemail, profile_fatheremail, profile_fatheraddress, profile_primarymobile, profile_secondarymobile, profile_fathermob;
    /**
     * Values from the connection-detail reply that userConnect_Details stores into preferences.
     */
    private String likeCount_s;
    private String viewCount_s;
    private String connectedUserId;
    private String pendingUserId;
    private String pendingCount;

    private String connectionCount;
    private String ucash = "";
    private String todayUcash = "";

    ProfileDetail SyncBooks = null;
    /**
     * Connect button mode: " " before fetch_value runs, then "c" (connect), "m" (message) or "p"
     * (pending). The click handler acts only on "c" and "m", so presses before the profile loads
     * do nothing.
     */
    String current_status = " ";

    /**
     * Sets up the screen in a fixed order. The preference lookups and initUI come before actionUI,
     * which needs the toolbar and buttons. Both come before ProfileDetail starts, because its
     * background work fills the section lists that initUI creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_profile);
        linearLayout = (LinearLayout) findViewById(R.id.score_layout);
        Intent intent = getIntent();
        // Id of the profile to show. Every request and list check below uses it, and it can be
        // null if the extra is absent.
        profile_id = intent.getStringExtra("userid");
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // The warning appears only when there is no active network at all. A network that exists
        // but is not yet connected does not trigger it. The dialog's confirm button only dismisses
        // it, and loading continues either way.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (activeNetwork == null && !isConnected) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Oops...").setContentText("You are not connected to internet!")
                    .setConfirmText("Turn ON")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    }).show();
        }
        // Local database helper kept in a public field; nothing else in this class uses it.
        reader_db = new ReaderDB();
        user_id = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
        register_role_id = AELUtil.getPreference(getApplicationContext(), "register_role_id", "");
        initUI();
        actionUI();
        // ProfileDetail starts only when Common.isOnline reports a connection. Otherwise
        // fetch_value never runs and the views keep their layout defaults.
        if (Common.isOnline(getApplicationContext())) {

            new ProfileDetail().execute();
        }

        // Records a "view" of this profile whether or not the online check passed. execute()
        // queues AsyncTasks on one serial executor, so this runs after ProfileDetail's background
        // work if that was started.
        new ProfileViewLike(profile_id, "view").execute();

        // These lists are filled after ProfileDetail has started, yet before fetch_value reads
        // them. onPostExecute is posted to the main thread and cannot run until onCreate returns.
        connected_array = new ArrayList<String>();
        pending_array = new ArrayList<String>();
        like_array = new ArrayList<String>();
        connectedUserId_array = AELUtil.getPreference(PublicProfile.this, "connectedUserId", "");
        pendingUserId_array = AELUtil.getPreference(PublicProfile.this, "pendingUserId", "");
        likedUserId_array = AELUtil.getPreference(PublicProfile.this, "likedUserId", "");
        // Splitting skips empty pieces, so "12,,45" gives [12, 45], and an empty preference ""
        // splits to [""], which leaves the list empty.
        String[] connect = connectedUserId_array.split(",");
        for (String connect_s : connect) {
            if (!connect_s.equalsIgnoreCase("")) {
                connected_array.add(connect_s);
            }
        }
        String[] like = likedUserId_array.split(",");
        for (String like_s : like) {
            if (!like_s.equalsIgnoreCase("")) {
                like_array.add(like_s);
            }
        }
        String[] pending = pendingUserId_array.split(",");
        for (String pending_s : pending) {
            if (!pending_s.equalsIgnoreCase("")) {
                pending_array.add(pending_s);
            }
        }
    }

    /**
     * Puts the button in connect mode ("c"): white text on the rounded button. It does not call
     * setEnabled, so it expects the button to still be enabled.
     */
    public void connect_ui() {

        current_status = "c";
        pro_bconnect.setText("Connect");
        pro_bconnect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.connect_white, 0, 0, 0);
        pro_bconnect.setBackground(getResources().getDrawable(R.drawable.round_corner_button));
        pro_bconnect.setPadding(10, 0, 0, 0);
        pro_bconnect.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Puts the button in message mode ("m"), so a click opens ChatActivity through message().
     */
    public void message_ui() {
        current_status = "m";
        pro_bconnect.setText("Message");
        pro_bconnect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_white, 0, 0, 0);
        pro_bconnect.setBackground(getResources().getDrawable(R.drawable.round_corner_button));
        pro_bconnect.setPadding(10, 0, 0, 0);
        pro_bconnect.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Shows the pending state ("p") in app colour and disables the button, so the click handler
     * never sees "p" through a press.
     */
    public void pending_ui() {
        current_status = "p";
        pro_bconnect.setText("Pending");
        pro_bconnect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pending_blue, 0, 0, 0);
        pro_bconnect.setBackground(getResources().getDrawable(R.drawable.round_button_app_color_border));
        pro_bconnect.setEnabled(false);
        pro_bconnect.setTextColor(getResources().getColor(R.color.app_colour));
    }

    /**
     * Shows the not-yet-liked state with a gray icon and text, leaving the button enabled so a
     * press can send a like.
     */
    public void like_ui() {
        connect_like.setText("Like");
        connect_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_gray, 0, 0, 0);
        connect_like.setBackground(getResources().getDrawable(R.drawable.round_button_app_color_border));
        connect_like.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Shows the liked state in app colour, with the same "Like" label, and disables the button, so
     * the screen accepts one like per visit.
     */
    public void unlike_ui() {
        connect_like.setText("Like");
        connect_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_blue, 0, 0, 0);
        connect_like.setBackground(getResources().getDrawable(R.drawable.round_button_app_color_border));
        connect_like.setTextColor(getResources().getColor(R.color.app_colour));
        connect_like.setEnabled(false);
    }

    /**
     * Sends the like, then refreshes the viewer's connection data. Both go through execute() on
     * the serial executor, so the refresh request starts only after the like request has finished.
     */
    public void like() {
        new ProfileViewLike(profile_id, "like").execute();
        new userConnect_Details().execute();
    }

    /**
     * Looks up every view and creates the four section lists. It must run before ProfileDetail
     * starts, because doInBackground adds to those lists, and before actionUI, which attaches
     * listeners to these views.
     */
    public void initUI() {

        // The toolbar becomes the support action bar so the home/up arrow shows; actionUI's
        // navigation listener then closes the screen.
        toolbar = (Toolbar) findViewById(R.id.public_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Profile");
        }
        pro_primaryemail_lo = (TextInputLayout) findViewById(R.id.pro_primaryemail_lo);
        pro_secondaryemail_lo = (TextInputLayout) findViewById(R.id.pro_secondaryemail_lo);
        pro_primarymobile_lo = (TextInputLayout) findViewById(R.id.pro_primarymobile_lo);
        pro_secondarymobile_lo = (TextInputLayout) findViewById(R.id.pro_secondarymobile_lo);
        pro_percontact_lo = (TextInputLayout) findViewById(R.id.pro_percontact_lo);
        pro_dob_lo = (TextInputLayout) findViewById(R.id.pro_dob_lo);
        pro_gender_lo = (TextInputLayout) findViewById(R.id.pro_gender_lo);
        pro_aadhar_lo = (TextInputLayout) findViewById(R.id.pro_aadhar_lo);
        pro_religion_lo = (TextInputLayout) findViewById(R.id.pro_religion_lo);
        pro_relation_lo = (TextInputLayout) findViewById(R.id.pro_relation_lo);
        pro_conaddress_lo = (TextInputLayout) findViewById(R.id.pro_conaddress_lo);
        pro_fathername_lo = (TextInputLayout) findViewById(R.id.pro_fathername_lo);
        pro_fatherocc_lo = (TextInputLayout) findViewById(R.id.pro_fatherocc_lo);
        pro_fatheremail_lo = (TextInputLayout) findViewById(R.id.pro_fatheremail_lo);
        pro_fathermob_lo = (TextInputLayout) findViewById(R.id.pro_fathermob_lo);
        pro_fatheradd_lo = (TextInputLayout) findViewById(R.id.pro_fatheradd_lo);
        role_popup = (EditText) findViewById(R.id.role_popup);
        public_pro_personal_layout = (CardView) findViewById(R.id.public_pro_personal_layout);
        public_pro_contactdetails_layout = (CardView) findViewById(R.id.public_pro_contactdetails_layout);
        pro_fatherdetails_layout = (CardView) findViewById(R.id.pro_fatherdetails_layout);
        public_pro_name = (TextView) findViewById(R.id.public_pro_name);
        public_pro_headline = (TextView) findViewById(R.id.public_pro_headline);
        public_pro_city = (TextView) findViewById(R.id.public_pro_city);
        public_pro_header_strength = (TextView) findViewById(R.id.public_pro_header_strength);
        public_tvLikes = (TextView) findViewById(R.id.public_tvLikes);
        public_tvViews = (TextView) findViewById(R.id.public_tvViews);
        public_tvConnections = (TextView) findViewById(R.id.public_tvConnections);
        public_card_score_l1_value = (TextView) findViewById(R.id.public_card_score_l1_value);
        public_card_score_l2_value = (TextView) findViewById(R.id.public_card_score_l2_value);
        public_pro_dob = (TextView) findViewById(R.id.public_pro_dob);
        public_pro_gender = (TextView) findViewById(R.id.public_pro_gender);
        public_pro_aadhar = (EditText) findViewById(R.id.public_pro_aadhar);
        public_pro_religion = (EditText) findViewById(R.id.public_pro_religion);
        public_pro_rstatus = (EditText) findViewById(R.id.public_pro_rstatus);
        public_pro_address = (TextView) findViewById(R.id.public_pro_address);
        public_pro_father_guardian = (TextView) findViewById(R.id.public_pro_fathername);
        public_pro_foccupation = (TextView) findViewById(R.id.public_pro_fatheroccu);
        public_pro_fatheremail = (EditText) findViewById(R.id.public_pro_fatheremail);
        public_pro_fathermob = (EditText) findViewById(R.id.public_pro_fathermob);
        public_pro_fatheraddress = (EditText) findViewById(R.id.public_pro_fatheraddress);
        public_pro_primaryemail = (EditText) findViewById(R.id.public_pro_primaryemail);
        public_pro_secondaryemail = (EditText) findViewById(R.id.public_pro_secondaryemail);
        public_pro_primarymobile = (EditText) findViewById(R.id.public_pro_primarymobile);
        public_pro_secondarymobile = (EditText) findViewById(R.id.public_pro_secondarymobile);
        public_pro_contactaddr = (EditText) findViewById(R.id.public_pro_contactaddr);

        spinner = (Spinner) findViewById(R.id.connect_more);

        pro_connect_like = (LinearLayout) findViewById(R.id.pro_connect_like);
        pro_bconnect = (Button) findViewById(R.id.pro_bConnect);
        connect_like = (Button) findViewById(R.id.connect_like);
        public_pro_summary = (EditText) findViewById(R.id.public_pro_summary_edit);
        public_etaddspecialisations = (EditText) findViewById(R.id.public_etaddspecialisations);
        award_list1 = new ArrayList<ProfileBean>();
        skill_list1 = new ArrayList<ProfileBean>();
        academic_list1 = new ArrayList<ProfileBean>();
        experience_list1 = new ArrayList<ProfileBean>();
        // The layout view is a RoundedImageView but is kept as a plain ImageView, since only
        // setImageBitmap is used on it.
        public_pro_main = (RoundedImageView) findViewById(R.id.public_pro_main);
        spin_text = (Button) findViewById(R.id.spin_text);
        public_pro_strength_pgrBar = (ProgressBar) findViewById(R.id.public_pro_strength_pgrBar);
        public_pro_edu_listview = (CustomFullLengthListView) findViewById(R.id.public_pro_edu_listview);
        public_pro_achievements_listview = (CustomFullLengthListView) findViewById(R.id.public_pro_achievements_listview);
        public_pro_skill_listview = (CustomFullLengthListView) findViewById(R.id.public_pro_skill_listview);
        public_pro_exp_listview = (CustomFullLengthListView) findViewById(R.id.public_pro_exp_listview);
        spin_text.setText("More..");
        // Entry 0 is a blank placeholder, so the spinner's initial selection at position 0
        // triggers no action. The listener below acts only on the report (1) and remove (2)
        // positions.
        options.add(" ");
        options.add("Report or Block");
        options.add("Remove Connection");
        options.add("Share");
        customAdapter = new SpinAdapter(getApplicationContext(), options);
        spinner.setAdapter(customAdapter);
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Report and remove both send the viewer's user_id and the viewed profile_id, and
                // each shows the server's ErrorMessage as a toast when it finishes.
                if (position == 1) new report_connection(user_id, profile_id).execute();
                if (position == 2) new remove_connection(user_id, profile_id).execute();
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills the screen from the fields set by ProfileDetail and decides the button and section
     * visibility. Everything sits in one try block, so the first exception stops all remaining
     * steps. With role_id still "", parseInt fails at once and nothing after it is applied.
     */
    public void fetch_value() {
        //===================All Details Fetch Here
        try {
            // Maps the viewed profile's numeric role to a letter and label for the role chip and
            // the role popup. Example: 3 and 6 both give "T", and any unlisted number, such as 7,
            // falls to the default "A".
            int role_n = Integer.parseInt(role_id);

            switch (role_n) {
                case 13:

                    popup_role = "M ";
                    popup_content = " Management (M)";
                    role_popup.setText(" Role : " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_M));
                    break;
                case 15:

                    popup_role = "O ";
                    popup_content = " Other Educators (O)";
                    role_popup.setText(" Role : " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_O));
                    break;
                case 14:

                    popup_role = "P ";
                    popup_content = " Industry Professional (P)";
                    role_popup.setText(" Role : " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_P));
                    break;


                case 4:

                    popup_role = "S ";
                    popup_content = " Student (S)";
                    role_popup.setText(" Role : " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_S));
                    break;
                case 3:
                case 6:

                    popup_role = "T ";
                    popup_content = "  Teacher (T) ";
                    role_popup.setText(" Role : " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_T));
                    break;
                default:

                    popup_role = "A ";
                    popup_content = " Alumni (A)";
                    role_popup.setText(" Role : " + popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_A));
                    break;
            }
            // Button states depend on membership of profile_id in three lists. Connected picks
            // message versus hidden from message_request; pending shows pending without checking
            // settings; otherwise connection_request picks connect versus hidden. In every branch,
            // like_array decides between the liked and the not-yet-liked style.
            if (connected_array.contains(profile_id)) {
                if (like_array.contains(profile_id)) {
                    // For a viewer with register_role_id 4, the values "academician" and "no" hide
                    // the message button. Any other value, including unknown ones, falls through
                    // to message_ui.
                    if (Integer.parseInt(register_role_id) == 4) {
                        if (settings.getString("message_request").equalsIgnoreCase("all")) {
                            message_ui();
                        } else if (settings.getString("message_request").equalsIgnoreCase("academician")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else if (settings.getString("message_request").equalsIgnoreCase("no")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else {
                            message_ui();
                        }
                        // For like_request, "academician" and "no" hide the like button for both
                        // viewer roles. "all" and any other value show the liked style here,
                        // because this profile is already in like_array.
                        if (settings.getString("like_request").equalsIgnoreCase("all")) {
                            unlike_ui();
                        } else if (settings.getString("like_request").equalsIgnoreCase("academician")) {
                            connect_like.setVisibility(View.GONE);
                        } else if (settings.getString("like_request").equalsIgnoreCase("no")) {
                            connect_like.setVisibility(View.GONE);
                        } else {
                            unlike_ui();
                        }
                    } else {
                        // For a viewer whose role is not 4, "Student" rather than "academician"
                        // hides the message button, so the setting names the viewer group that is
                        // excluded.
                        if (settings.getString("message_request").equalsIgnoreCase("all")) {
                            message_ui();
                        } else if (settings.getString("message_request").equalsIgnoreCase("Student")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else if (settings.getString("message_request").equalsIgnoreCase("no")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else {
                            message_ui();
                        }
                        if (settings.getString("like_request").equalsIgnoreCase("all")) {
                            unlike_ui();
                        } else if (settings.getString("like_request").equalsIgnoreCase("academician")) {
                            connect_like.setVisibility(View.GONE);
                        } else if (settings.getString("like_request").equalsIgnoreCase("no")) {
                            connect_like.setVisibility(View.GONE);
                        } else {
                            unlike_ui();
                        }
                    }
                } else {
                    if (Integer.parseInt(register_role_id) == 4) {
                        if (settings.getString("message_request").equalsIgnoreCase("all")) {
                            message_ui();
                        } else if (settings.getString("message_request").equalsIgnoreCase("academician")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else if (settings.getString("message_request").equalsIgnoreCase("no")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else {
                            message_ui();
                        }
                        if (settings.getString("like_request").equalsIgnoreCase("all")) {
                            like_ui();
                        } else if (settings.getString("like_request").equalsIgnoreCase("academician")) {
                            connect_like.setVisibility(View.GONE);
                        } else if (settings.getString("like_request").equalsIgnoreCase("no")) {
                            connect_like.setVisibility(View.GONE);
                        } else {
                            like_ui();
                        }
                    } else {
                        if (settings.getString("message_request").equalsIgnoreCase("all")) {
                            message_ui();
                        } else if (settings.getString("message_request").equalsIgnoreCase("Student")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else if (settings.getString("message_request").equalsIgnoreCase("no")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else {
                            message_ui();
                        }
                        if (settings.getString("like_request").equalsIgnoreCase("all")) {
                            like_ui();
                        } else if (settings.getString("like_request").equalsIgnoreCase("academician")) {
                            connect_like.setVisibility(View.GONE);
                        } else if (settings.getString("like_request").equalsIgnoreCase("no")) {
                            connect_like.setVisibility(View.GONE);
                        } else {
                            like_ui();
                        }
                    }
                }
            } else if (pending_array.contains(profile_id)) {
                if (like_array.contains(profile_id)) {
                    pending_ui();
                    unlike_ui();

                } else {
                    pending_ui();
                    like_ui();

                }
            } else {
                if (like_array.contains(profile_id)) {
                    if (Integer.parseInt(register_role_id) == 4) {
                        if (settings.getString("connection_request").equalsIgnoreCase("all")) {
                            connect_ui();
                        } else if (settings.getString("connection_request").equalsIgnoreCase("academician")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else if (settings.getString("connection_request").equalsIgnoreCase("no")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else {
                            connect_ui();
                        }
                        if (settings.getString("like_request").equalsIgnoreCase("all")) {
                            unlike_ui();
                        } else if (settings.getString("like_request").equalsIgnoreCase("academician")) {
                            connect_like.setVisibility(View.GONE);
                        } else if (settings.getString("like_request").equalsIgnoreCase("no")) {
                            connect_like.setVisibility(View.GONE);
                        } else {
                            unlike_ui();
                        }
                    } else {
                        if (settings.getString("connection_request").equalsIgnoreCase("all")) {
                            connect_ui();
                        } else if (settings.getString("connection_request").equalsIgnoreCase("Student")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else if (settings.getString("connection_request").equalsIgnoreCase("no")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else {
                            connect_ui();
                        }
                        if (settings.getString("like_request").equalsIgnoreCase("all")) {
                            unlike_ui();
                        } else if (settings.getString("like_request").equalsIgnoreCase("academician")) {
                            connect_like.setVisibility(View.GONE);
                        } else if (settings.getString("like_request").equalsIgnoreCase("no")) {
                            connect_like.setVisibility(View.GONE);
                        } else {
                            unlike_ui();
                        }
                    }
                } else {
                    if (Integer.parseInt(register_role_id) == 4) {
                        if (settings.getString("connection_request").equalsIgnoreCase("all")) {
                            connect_ui();
                        } else if (settings.getString("connection_request").equalsIgnoreCase("academician")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else if (settings.getString("connection_request").equalsIgnoreCase("no")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else {
                            connect_ui();
                        }
                        if (settings.getString("like_request").equalsIgnoreCase("all")) {
                            like_ui();
                        } else if (settings.getString("like_request").equalsIgnoreCase("academician")) {
                            connect_like.setVisibility(View.GONE);
                        } else if (settings.getString("like_request").equalsIgnoreCase("no")) {
                            connect_like.setVisibility(View.GONE);
                        } else {
                            like_ui();
                        }
                    } else {
                        if (settings.getString("connection_request").equalsIgnoreCase("all")) {
                            connect_ui();
                        } else if (settings.getString("connection_request").equalsIgnoreCase("Student")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else if (settings.getString("connection_request").equalsIgnoreCase("no")) {
                            pro_connect_like.setGravity(17);
                            pro_bconnect.setVisibility(View.GONE);
                        } else {
                            connect_ui();
                        }
                        if (settings.getString("like_request").equalsIgnoreCase("all")) {
                            like_ui();
                        } else if (settings.getString("like_request").equalsIgnoreCase("academician")) {
                            connect_like.setVisibility(View.GONE);
                        } else if (settings.getString("like_request").equalsIgnoreCase("no")) {
                            connect_like.setVisibility(View.GONE);
                        } else {
                            like_ui();
                        }
                    }
                }
            }
            // The name, headline and city fall back to "" or a role-based headline. With no
            // professional title, role_id 4 shows "Student" and any other role shows "Educator".
            if (profile_name.equals("")) {
                public_pro_name.setText("");
            } else {
                public_pro_name.setText(profile_name);
            }
            if (profile_role.equals("")) {
                if (Integer.parseInt(role_id) == 4) {
                    public_pro_headline.setText("Student");
                } else {
                    public_pro_headline.setText("Educator");
                }
            } else {
                public_pro_headline.setText(profile_role);
            }
            if (profile_city.equals("")) {
                public_pro_city.setText("");
            } else {
                public_pro_city.setText(profile_city);
            }
            // profile_completion must parse as an int. "65" shows "Profile Completion - 65%" and
            // sets the bar to 65, while a non-numeric value throws and skips every later step.
            if (profile_progress.equals("")) {
                public_pro_header_strength.setText("Profile Completion - " + "0%");
                public_pro_strength_pgrBar.setProgress(0);
            } else {
                public_pro_header_strength.setText("Profile Completion - " + profile_progress + "%");
                public_pro_strength_pgrBar.setProgress(Integer.parseInt(profile_progress));
            }
            if (ViewCount.equals("")) {
                public_tvViews.setText("0");
            } else {
                public_tvViews.setText(ViewCount);
            }
            if (LikeCount.equals("")) {
                public_tvLikes.setText("0");
            } else {
                public_tvLikes.setText(LikeCount);
            }
            if (ConnectionCount.equals("")) {
                public_tvConnections.setText("0");
            } else {
                public_tvConnections.setText(ConnectionCount);
            }

            // Scores show as "<value>%", and an empty score shows a lone "%".
            if (profile_apti.equals("")) {
                public_card_score_l1_value.setText("%");
            } else {
                public_card_score_l1_value.setText(profile_apti + "%");
            }
            if (profile_language_score.equals("")) {
                public_card_score_l2_value.setText("%");
            } else {
                public_card_score_l2_value.setText(profile_language_score + "%");
            }

            // The summary field is hidden when the reply's summary is "", otherwise it is made
            // visible and filled.
            if (profile_summary.equals("")) {
                public_pro_summary.setVisibility(View.GONE);
            } else {
                public_pro_summary.setVisibility(View.VISIBLE);
                public_pro_summary.setText(profile_summary);
            }

            // Both "" and the literal text "null" hide the specialisations field. Otherwise each
            // comma-separated piece is appended followed by " , ", so "Maths,Physics" shows as
            // "Maths , Physics , ".
            if (profile_spec.equals("")) {
                public_etaddspecialisations.setVisibility(View.GONE);
            } else {
                if (profile_spec.equalsIgnoreCase("null")) {
                    public_etaddspecialisations.setVisibility(View.GONE);
                } else {
                    public_etaddspecialisations.setVisibility(View.VISIBLE);
                    String[] ary = profile_spec.split(",");
                    for (int j = 0; j < ary.length; j++) {
                        value.append(ary[j].toString() + " , ");
                    }
                    public_etaddspecialisations.setText(value);
                }
            }
            // Contact and personal cards are considered only for connected profiles; for anyone
            // else both cards are hidden. For a connected profile, "all" shows, "no" hides,
            // "academician" shows only to viewers whose role is not 4, and "Student" shows only to
            // role-4 viewers. Any other value leaves the card as laid out.
            if (connected_array.contains(profile_id)) {
                // "all" is compared case-sensitively here, while the other values ignore case.
                if (settings.getString("contact_details").equals("all")) {
                    contact_details();
                } else if (settings.getString("contact_details").equalsIgnoreCase("no")) {
                    public_pro_contactdetails_layout.setVisibility(View.GONE);
                } else if (settings.getString("contact_details").equalsIgnoreCase("academician")) {
                    if (Integer.parseInt(register_role_id) != 4) {
                        contact_details();
                    } else {
                        public_pro_contactdetails_layout.setVisibility(View.GONE);
                    }

                } else if (settings.getString("contact_details").equalsIgnoreCase("Student")) {
                    if (Integer.parseInt(register_role_id) == 4) {
                        contact_details();
                    } else {
                        public_pro_contactdetails_layout.setVisibility(View.GONE);
                    }

                }
                if (settings.getString("personal_details").equals("all")) {
                    personal_details();
                } else if (settings.getString("personal_details").equalsIgnoreCase("no")) {
                    public_pro_personal_layout.setVisibility(View.GONE);
                } else if (settings.getString("personal_details").equalsIgnoreCase("Student")) {
                    if (Integer.parseInt(register_role_id) == 4) {
                        personal_details();
                    } else {
                        public_pro_personal_layout.setVisibility(View.GONE);
                    }

                } else if (settings.getString("personal_details").equalsIgnoreCase("academician")) {
                    if (Integer.parseInt(register_role_id) != 4) {
                        personal_details();
                    } else {
                        public_pro_personal_layout.setVisibility(View.GONE);
                    }

                }
            } else {
                public_pro_personal_layout.setVisibility(View.GONE);
                public_pro_contactdetails_layout.setVisibility(View.GONE);
            }
            // Each father field is hidden together with its wrapper when empty. The card holding
            // them is shown or hidden by role_id below, whatever these single fields contain.
            if (profile_fathername.equalsIgnoreCase("")) {
                pro_fathername_lo.setVisibility(View.GONE);
                public_pro_father_guardian.setVisibility(View.GONE);
            } else {
                pro_fathername_lo.setVisibility(View.VISIBLE);
                public_pro_father_guardian.setVisibility(View.VISIBLE);
                public_pro_father_guardian.setText(profile_fathername);
            }
            if (profile_fathero.equalsIgnoreCase("")) {
                pro_fatherocc_lo.setVisibility(View.GONE);
                public_pro_foccupation.setVisibility(View.GONE);
            } else {
                pro_fatherocc_lo.setVisibility(View.VISIBLE);
                public_pro_foccupation.setVisibility(View.VISIBLE);
                public_pro_foccupation.setText(profile_fathero);
            }
            if (profile_fathermob.equalsIgnoreCase("")) {

                pro_fathermob_lo.setVisibility(View.GONE);
                public_pro_fathermob.setVisibility(View.GONE);
            } else {
                pro_fathermob_lo.setVisibility(View.VISIBLE);
                public_pro_fathermob.setVisibility(View.VISIBLE);
                public_pro_fathermob.setText(profile_fathermob);
            }
            if (profile_fatheremail.equalsIgnoreCase("")) {

                pro_fatheremail_lo.setVisibility(View.GONE);
                public_pro_fatheremail.setVisibility(View.GONE);
            } else {
                pro_fatheremail_lo.setVisibility(View.VISIBLE);
                public_pro_fatheremail.setVisibility(View.VISIBLE);
                public_pro_fatheremail.setText(profile_fatheremail);
            }
            if (profile_fatheraddress.equalsIgnoreCase("")) {

                pro_fatheradd_lo.setVisibility(View.GONE);
                public_pro_fatheraddress.setVisibility(View.GONE);
            } else {
                pro_fatheradd_lo.setVisibility(View.VISIBLE);
                public_pro_fatheraddress.setVisibility(View.VISIBLE);
                public_pro_fatheraddress.setText(profile_fatheraddress);
            }
            // The score layout and the father card show only when the viewed profile's role_id is
            // 4.
            if (Integer.parseInt(role_id) == 4) {
                linearLayout.setVisibility(View.VISIBLE);
                pro_fatherdetails_layout.setVisibility(View.VISIBLE);

            } else {
                linearLayout.setVisibility(View.GONE);
                pro_fatherdetails_layout.setVisibility(View.GONE);
            }
            // Photo rule: "all" loads the real photo, "student" loads it only for a viewer with
            // role "4", and "academician" only for other viewers. Any other combination, such as
            // "student" with a non-4 viewer, falls to the bundled default image.
            if (settings.getString("photo").equalsIgnoreCase("all")) {
                profile_image();
            } else if (settings.getString("photo").equalsIgnoreCase("student")
                    && register_role_id.equals("4")) {
                if (register_role_id.equals("4")) {
                    profile_image();
                }
            } else if (settings.getString("photo").equalsIgnoreCase("academician")
                    && !register_role_id.equals("4")) {
                if (Integer.parseInt(register_role_id) != 4) {
                    profile_image();
                }

            } else {
                def_image();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the bundled default avatar. runOnUiThread runs the Runnable at once when it is already
     * on the main thread, as it is from fetch_value.
     */
    public void def_image() {
        final Bitmap b = BitmapFactory.decodeResource(getResources(),
                R.drawable.students_user);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                public_pro_main.setImageBitmap(b);

            }
        });

    }

    /**
     * With no image URL in the reply it shows the default avatar. Otherwise it stores the reply's
     * profile_image in the "profile_image" preference and downloads that URL on a new thread,
     * because a network read must not run on the main thread. The bitmap is then set back on the
     * main thread.
     */
    public void profile_image() {
        if (img.equalsIgnoreCase("")) {
            final Bitmap b = BitmapFactory.decodeResource(getResources(),
                    R.drawable.students_user);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    public_pro_main.setImageBitmap(b);

                }
            });

        } else {
            try {
                AELUtil.setPreference(getApplicationContext(), "profile_image", jProfile_result.getString("profile_image"));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is read back from the preference written just before. If the
                        // download fails, getBitmapFromURL returns null and the image view is
                        // cleared.
                        final Bitmap b = getBitmapFromURL(AELUtil.getPreference(getApplicationContext(),
                                "profile_image", ""));
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                public_pro_main.setImageBitmap(b);

                            }
                        });
                    }
                }).start();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Shows each contact field only when its value is non-empty, hiding the field and its wrapper
     * together. These strings are null unless ProfileDetail's success branch set them, and then
     * equalsIgnoreCase throws into fetch_value's catch.
     */
    public void contact_details() {
        if (profile_primaryemail.equalsIgnoreCase("")) {

            pro_primaryemail_lo.setVisibility(View.GONE);
            public_pro_primaryemail.setVisibility(View.GONE);

        } else {
            pro_primaryemail_lo.setVisibility(View.VISIBLE);
            public_pro_primaryemail.setVisibility(View.VISIBLE);
            public_pro_primaryemail.setText(profile_primaryemail);
        }
        if (profile_secondaryemail.equalsIgnoreCase("")) {

            pro_secondaryemail_lo.setVisibility(View.GONE);
            public_pro_secondaryemail.setVisibility(View.GONE);

        } else {
            pro_secondaryemail_lo.setVisibility(View.VISIBLE);
            public_pro_secondaryemail.setVisibility(View.VISIBLE);
            public_pro_secondaryemail.setText(profile_secondaryemail);
        }
        if (profile_primarymobile.equalsIgnoreCase("")) {

            pro_primarymobile_lo.setVisibility(View.GONE);
            public_pro_primarymobile.setVisibility(View.GONE);

        } else {
            pro_primarymobile_lo.setVisibility(View.VISIBLE);
            public_pro_primarymobile.setVisibility(View.VISIBLE);
            public_pro_primarymobile.setText(profile_primarymobile);
        }
        if (profile_secondarymobile.equalsIgnoreCase("")) {

            pro_secondarymobile_lo.setVisibility(View.GONE);
            public_pro_secondarymobile.setVisibility(View.GONE);

        } else {
            pro_secondarymobile_lo.setVisibility(View.VISIBLE);
            public_pro_secondarymobile.setVisibility(View.VISIBLE);
            public_pro_secondarymobile.setText(profile_secondarymobile);
        }
        // The address views are also handled by personal_details with the same rule, so running
        // both gives the same result for them.
        if (profile_address.equalsIgnoreCase("")) {

            pro_conaddress_lo.setVisibility(View.GONE);
            public_pro_address.setVisibility(View.GONE);
        } else {
            pro_conaddress_lo.setVisibility(View.VISIBLE);
            public_pro_address.setVisibility(View.VISIBLE);
            public_pro_address.setText(profile_address);
        }

    }

    /**
     * Same show-or-hide rule as contact_details, applied to date of birth, gender, profile_aadhar,
     * relationship, religion and the address.
     */
    public void personal_details() {

        if (profile_dob.equalsIgnoreCase("")) {

            pro_dob_lo.setVisibility(View.GONE);
            public_pro_dob.setVisibility(View.GONE);
        } else {
            pro_dob_lo.setVisibility(View.VISIBLE);
            public_pro_dob.setVisibility(View.VISIBLE);
            public_pro_dob.setText(profile_dob);
        }
        // isEmpty and equalsIgnoreCase("") give the same answer for a non-null string, so these
        // checks match the others in effect.
        if (profile_gender.isEmpty()) {

            pro_gender_lo.setVisibility(View.GONE);
            public_pro_gender.setVisibility(View.GONE);

        } else {
            pro_gender_lo.setVisibility(View.VISIBLE);
            public_pro_gender.setVisibility(View.VISIBLE);
            public_pro_gender.setText(profile_gender);
        }
        if (profile_aadhar.isEmpty()) {

            pro_aadhar_lo.setVisibility(View.GONE);
            public_pro_aadhar.setVisibility(View.GONE);

        } else {
            pro_aadhar_lo.setVisibility(View.VISIBLE);
            public_pro_aadhar.setVisibility(View.VISIBLE);
            public_pro_aadhar.setText(profile_aadhar);
        }
        if (profile_rstatus.equalsIgnoreCase("")) {

            pro_relation_lo.setVisibility(View.GONE);
            public_pro_rstatus.setVisibility(View.GONE);
        } else {
            pro_relation_lo.setVisibility(View.VISIBLE);
            public_pro_rstatus.setVisibility(View.VISIBLE);
            public_pro_rstatus.setText(profile_rstatus);
        }
        if (profile_religion.equalsIgnoreCase("")) {

            pro_religion_lo.setVisibility(View.GONE);
            public_pro_religion.setVisibility(View.GONE);
        } else {
            pro_religion_lo.setVisibility(View.VISIBLE);
            public_pro_religion.setVisibility(View.VISIBLE);
            public_pro_religion.setText(profile_religion);
        }

        if (profile_address.equalsIgnoreCase("")) {

            pro_conaddress_lo.setVisibility(View.GONE);
            public_pro_address.setVisibility(View.GONE);
        } else {
            pro_conaddress_lo.setVisibility(View.VISIBLE);
            public_pro_address.setVisibility(View.VISIBLE);
            public_pro_address.setText(profile_address);
        }

    }

    /**
     * Wires the listeners. It needs initUI to have assigned toolbar, role_popup, pro_bconnect and
     * connect_like first.
     */
    public void actionUI() {
        //===================Event Handlers
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens a dialog from popup_role and popup_content, which fetch_value sets. For a student
        // profile the content line reads "Registered as a Student (S)". The role_change link only
        // closes the dialog.
        role_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PublicProfile.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.profile_popup);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView hi_popup = (TextView) dialog.findViewById(R.id.popup_role);
                TextView pcontent = (TextView) dialog.findViewById(R.id.popup_content);
                TextView role_change = (TextView) dialog.findViewById(R.id.role_change);
                hi_popup.setText(" Role: " + popup_role);
                pcontent.setText(" Registered as a" + popup_content);
                role_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();

            }
        });
        // Acts on current_status: "m" opens chat; "c" sends the request and switches to pending at
        // once, without waiting for the reply. Any other status ignores the press.
        pro_bconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current_status.equals("m")) {
                    message();
                } else if (current_status.equals("c")) {
                    Toast.makeText(getApplicationContext(), "Connect request sent successfully", Toast.LENGTH_SHORT).show();
                    connect_host();
                    pending_ui();
                }
            }
        });
        // The button is restyled as liked and disabled right after the tasks start, so the toast
        // and the style do not depend on the server reply.
        connect_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Liked Successfully", Toast.LENGTH_SHORT).show();
                like();
                unlike_ui();
            }
        });
    }

    /**
     * Clears the shared Commons.specialisationClicked flag each time the screen comes back to the
     * front, before the superclass resume runs.
     */
    @Override
    protected void onResume() {
        Commons.specialisationClicked = false;
        super.onResume();
    }

    /**
     * Opens ChatActivity for this profile. It passes first_name, or the username if that is empty,
     * and the image URL, or a single space when there is none.
     */
    public void message() {
        Intent intent = new Intent(this, ChatActivity.class);
        if (profile_name.equals("")) {
            intent.putExtra("profileName", user_name);
        } else {
            intent.putExtra("profileName", profile_name);
        }
        if (img.equals("")) {
            intent.putExtra("profileImg", " ");
        } else {
            intent.putExtra("profileImg", img);
        }
        intent.putExtra("profileId", profile_id);
        startActivity(intent);
    }

    /**
     * Sends the connect request, then refreshes the viewer's connection data; the serial executor
     * runs the refresh only after the request task has finished.
     */
    public void connect_host() {
        new usersendconnectrequest(profile_id).execute();
        new userConnect_Details().execute();
    }


    /**
     * Sends a connection request to receiverId. The reply is parsed the same way as the other
     * tasks: "output" is a JSON string whose "Result" is another JSON string holding status and
     * ErrorMessage. Any failure is only logged.
     */
    public class usersendconnectrequest extends AsyncTask<Void, Void, String> {
        String mResponse = "";
        String status_val = "";
        String receiverId;
        String ErrorMessage = "";

        private usersendconnectrequest(String receiverId) {
            this.receiverId = receiverId;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                mResponse = new LektzService(PublicProfile.this).usersendconnectrequest(receiverId);
                JSONObject jCatObj = new JSONObject(mResponse);
                String out = jCatObj.getString("output");
                JSONObject jCatResult = new JSONObject(out);
                out = jCatResult.getString("Result");
                jCatResult = new JSONObject(out);
                status_val = jCatResult.getString("status");
                ErrorMessage = jCatResult.getString("ErrorMessage");

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            status_val.equals("success");
        }
    }

    /**
     * Renders rows for one section, chosen by the status string "ACADEMIC", "SKILL", "AWARDS" or
     * "EXPERIENCE", into the shared public_profile_adapter layout. Each section decides which
     * title, subtitle and extra lines it shows and hides the rest. A status that matches none of
     * these returns the row unfilled.
     */
    @SuppressWarnings("deprecation")

    public class PublicProfileAdapter extends BaseAdapter {
        int[] imageId;
        String status = "";
        TextView sp_edit;
        TextView sp_del;
        ArrayList<ProfileBean> data;
        Activity context;


        public PublicProfileAdapter(Activity applicationContext,
                                    ArrayList<ProfileBean> list1, String status) {
            this.data = list1;
            context = applicationContext;
            this.status = status;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Returns the position itself rather than the ProfileBean, so callers must index data to
         * reach the item.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a new row on every call, ignoring the view argument. Visibility changes made
         * for one item therefore never carry over to another.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contextView = inflater.inflate(R.layout.public_profile_adapter, null);
            TextView mTitle = (TextView) contextView.findViewById(R.id.pro_title);
            TextView sub_title = (TextView) contextView.findViewById(R.id.pro_sub_title);
            TextView score_3 = (TextView) contextView.findViewById(R.id.test);
            // Despite its name, score_5 is the divider_line view. Each section hides it when the
            // year or the score/grade line is missing.
            TextView score_5 = (TextView) contextView.findViewById(R.id.divider_line);
            TextView pro_4_line = (TextView) contextView.findViewById(R.id.pro_4_line);
            TextView pro_5_line = (TextView) contextView.findViewById(R.id.pro_5_line);
            TextView pro_6_line = (TextView) contextView.findViewById(R.id.pro_6_line);
            TextView pro_7_line = (TextView) contextView.findViewById(R.id.pro_7_line);
            View pro_view_line = contextView.findViewById(R.id.pro_view_line);
            // This looks up the same id as pro_7_line, so both variables refer to one view.
            TextView pro_view_line1 = (TextView) contextView.findViewById(R.id.pro_7_line);
            TextView textView = (TextView) contextView.findViewById(R.id.tv_pro_apti_score);
            TextView textView1 = (TextView) contextView.findViewById(R.id.tv_pro_lang_score);
            LinearLayout pro_title = (LinearLayout) contextView.findViewById(R.id.ly_pro_title);
            RelativeLayout pro_apti_score = (RelativeLayout) contextView.findViewById(R.id.rly_pro_apti_score);
            RelativeLayout pro_lang_score = (RelativeLayout) contextView.findViewById(R.id.rly_pro_lang_score);

            if (status.equalsIgnoreCase("ACADEMIC")) {
                try {
                    ProfileBean li = data.get(i);
                    // The title is "type, stream" when there is a stream (e.g. "B.Sc, Physics"),
                    // the type alone when there is none, and is hidden when both are empty.
                    if (li.getAca_stream().equals("")) {
                        if (li.getAca_type().equalsIgnoreCase(""))
                            mTitle.setVisibility(View.GONE);
                        else
                            mTitle.setText(li.getAca_type());

                    } else
                        mTitle.setText(li.getAca_type() + ", "
                                + li.getAca_stream());
                    if (!(li.getAca_stream().equalsIgnoreCase(""))) {
                        li.getAca_stream();
                    }
                    // The suffix follows the percentage type: "8.2" with "CGPA" shows "8.2 CGPA",
                    // while any other type, e.g. "76", shows "76 %".
                    String markType = li.getAca_percentage_type();

                    String mark = li.getAca_percentage();
                    if (markType.equalsIgnoreCase("CGPA")) {

                        mark = mark + " CGPA";

                    } else {
                        mark = mark + " %";
                    }

                    pro_4_line.setVisibility(View.GONE);
                    // The year line needs only from_year to be non-empty, then shows "Year: from -
                    // to" even if to_year is empty.
                    if (!li.getAca_from_year().equalsIgnoreCase(""))
                        pro_5_line.setText(Html.fromHtml("<font color='Gray'>Year: </font>" + li.getAca_from_year() + " - " + li.getAca_to_year()), TextView.BufferType.SPANNABLE);
                    else {
                        pro_5_line.setVisibility(View.GONE);
                        score_5.setVisibility(View.GONE);
                    }
                    if (!li.getAca_percentage().equalsIgnoreCase(""))
                        pro_6_line.setText(Html.fromHtml("<font color='Gray'>Score: </font>" + mark), TextView.BufferType.SPANNABLE);
                    else {
                        pro_6_line.setVisibility(View.GONE);
                        score_5.setVisibility(View.GONE);
                    }
                    // Subtitle rule shared by all four sections: with both institution and
                    // location it shows "institution, location", with one only that one, and with
                    // neither it is hidden.
                    if (li.getAca_location().equalsIgnoreCase(""))
                        if (li.getAca_university().equalsIgnoreCase(""))
                            sub_title.setVisibility(View.GONE);
                        else sub_title.setText(li.getAca_university());
                    else if (li.getAca_university().equalsIgnoreCase(""))
                        sub_title.setText(li.getAca_location());
                    else
                        sub_title.setText(li.getAca_university() + ", " + li.getAca_location());
                    if (li.getAca_description().isEmpty())
                        pro_7_line.setVisibility(View.GONE);
                    else {
                        pro_view_line1.setVisibility(View.VISIBLE);
                        pro_7_line.setText(li.getAca_description());
                    }
                    // The separator under a row is hidden for the last row only, so a list of 3
                    // hides it at index 2.
                    if (i == (data.size() - 1)) {
                        pro_view_line.setVisibility(View.GONE);

                    } else {
                        pro_view_line.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (status.equalsIgnoreCase("SKILL")) {
                ProfileBean li = data.get(i);

                if (li.getSkill_course_name().equalsIgnoreCase(""))
                    mTitle.setVisibility(View.GONE);
                else mTitle.setText(li.getSkill_course_name());

                if (li.getSkill_location().equalsIgnoreCase(""))
                    if (li.getSkill_inst_name().equalsIgnoreCase(""))
                        sub_title.setVisibility(View.GONE);
                    else sub_title.setText(li.getSkill_inst_name());
                else if (li.getSkill_inst_name().equalsIgnoreCase(""))
                    sub_title.setText(li.getSkill_location());
                else
                    sub_title.setText(li.getSkill_inst_name() + ", " + li.getSkill_location());
                pro_4_line.setVisibility(View.GONE);
                if (li.getSkill_from_year().equalsIgnoreCase("") && li.getSkill_to_year().equalsIgnoreCase(""))
                    pro_5_line.setVisibility(View.GONE);
                else {
                    pro_5_line.setText(Html.fromHtml("<font color='Gray'>Year: </font>" + li.getSkill_from_year() + " - "
                            + li.getSkill_to_year()), TextView.BufferType.SPANNABLE);
                    pro_5_line.setVisibility(View.VISIBLE);
                }
                if (!li.getSkill_grade().equalsIgnoreCase("")) {
                    pro_6_line.setText(Html.fromHtml("<font color='Gray'>Grade/Level: </font>" + li.getSkill_grade()), TextView.BufferType.SPANNABLE);
                    pro_6_line.setVisibility(View.VISIBLE);
                } else {
                    pro_6_line.setVisibility(View.GONE);
                    score_5.setVisibility(View.GONE);
                }

                if (li.getSkill_description().equalsIgnoreCase(""))
                    pro_7_line.setVisibility(View.GONE);
                else {
                    pro_7_line.setText(li.getSkill_description());
                    pro_7_line.setVisibility(View.VISIBLE);
                }

                if (i == (data.size() - 1)) {
                    pro_view_line.setVisibility(View.GONE);

                } else {
                    pro_view_line.setVisibility(View.VISIBLE);
                }
            } else if (status.equalsIgnoreCase("AWARDS")) {
                ProfileBean li = data.get(i);
                if (li.getAward_name().equalsIgnoreCase(""))
                    mTitle.setVisibility(View.GONE);
                else
                    mTitle.setText(li.getAward_name());

                if (li.getAward_location().equalsIgnoreCase(""))
                    if (li.getAward_inst_name().equalsIgnoreCase(""))
                        sub_title.setVisibility(View.GONE);
                    else
                        sub_title.setText(li.getAward_inst_name());
                else if (li.getAward_inst_name().equalsIgnoreCase(""))

                    sub_title.setText(li.getAward_location());
                else
                    sub_title.setText(li.getAward_inst_name() + ", " + li.getAward_location());
                pro_4_line.setVisibility(View.GONE);
                if (!li.getAward_from_year().equalsIgnoreCase("")) {
                    pro_5_line.setText(Html.fromHtml("<font color='Gray'>Year:  </font>" + li.getAward_from_year()), TextView.BufferType.SPANNABLE);
                    pro_5_line.setVisibility(View.VISIBLE);
                } else {
                    pro_5_line.setVisibility(View.GONE);
                    score_5.setVisibility(View.GONE);
                }
                if (!li.getAward_grade().equalsIgnoreCase("")) {
                    pro_6_line.setText(Html.fromHtml("<font color='Gray'>Grade / Level:  </font>" + li.getAward_grade()), TextView.BufferType.SPANNABLE);
                    pro_6_line.setVisibility(View.VISIBLE);
                } else {
                    pro_6_line.setVisibility(View.GONE);
                    score_5.setVisibility(View.GONE);
                }

                if (li.getAward_description().equalsIgnoreCase(""))
                    pro_7_line.setVisibility(View.GONE);
                else {
                    pro_7_line.setText(li.getAward_description());
                    pro_7_line.setVisibility(View.VISIBLE);
                }
                if (i == (data.size() - 1)) {
                    pro_view_line.setVisibility(View.GONE);

                } else {
                    pro_view_line.setVisibility(View.VISIBLE);
                }
            } else if (status.equalsIgnoreCase("EXPERIENCE")) {
                ProfileBean li = data.get(i);

                if (li.getExp_title().equalsIgnoreCase(""))
                    mTitle.setVisibility(View.GONE);
                else
                    mTitle.setText(li.getExp_title());

                if (li.getExp_location().equalsIgnoreCase(""))
                    if (li.getExp_company().equalsIgnoreCase(""))
                        sub_title.setVisibility(View.GONE);
                    else
                        sub_title.setText(li.getExp_company());
                else if (li.getExp_company().equalsIgnoreCase(""))

                    sub_title.setText(li.getExp_location());
                else
                    sub_title.setText(li.getExp_company() + ", " + li.getExp_location());
                pro_4_line.setVisibility(View.GONE);

                if (li.getExp_from_year().equalsIgnoreCase("")) {
                    pro_5_line.setVisibility(View.GONE);
                    score_5.setVisibility(View.GONE);

                } else {
                    try {

                        // Months are cut to their first three letters and upper-cased, so "March"
                        // gives "MAR". A month shorter than three characters makes substring
                        // throw, and the catch leaves the line unset.
                        if (li.getExp_currently_working().equalsIgnoreCase("yes")) {
                            if (li.getExp_from_month().equalsIgnoreCase(""))
                                pro_5_line.setText(li.getExp_from_year() + " - present");
                            else
                                pro_5_line.setText(li.getExp_from_month().substring(0, 3).toUpperCase() + " " + li.getExp_from_year() + " - present");
                            pro_5_line.setVisibility(View.VISIBLE);
                        } else {
                            // The four month combinations choose between year-only and "MON year"
                            // on each side. Example: from_month "March" with an empty to_month
                            // gives "MAR <from_year> - <to_year>".
                            if (li.getExp_from_month().equalsIgnoreCase("")
                                    && li.getExp_to_month().equalsIgnoreCase(""))
                                pro_5_line.setText(li.getExp_from_year() + " - " + li.getExp_to_year());
                            else if (li.getExp_to_month().equalsIgnoreCase(""))
                                pro_5_line.setText(li.getExp_from_month().substring(0, 3).toUpperCase() + " " + li.getExp_from_year() + " - " + li.getExp_to_year());
                            else if (li.getExp_from_month().equalsIgnoreCase(""))
                                pro_5_line.setText(li.getExp_from_year() + " - " + li.getExp_to_month().substring(0, 3).toUpperCase() + " " + li.getExp_to_year());
                            else
                                pro_5_line.setText(li.getExp_from_month().substring(0, 3).toUpperCase() +
                                        " " + li.getExp_from_year() + " - " + li.getExp_to_month().substring(0, 3).toUpperCase() + " " + li.getExp_to_year());
                            pro_5_line.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty currently_working hides the duration line. "yes" measures from the
                // start to the current month, and any other value measures from start to end.
                if (li.getExp_currently_working().equalsIgnoreCase("")) {
                    pro_6_line.setVisibility(View.GONE);
                    score_5.setVisibility(View.GONE);
                } else {
                    pro_6_line.setVisibility(View.VISIBLE);
                    // "MMM yyyy" parses with the default locale, so the three-letter month from
                    // the data must match that locale's short month names.
                    SimpleDateFormat forState = new SimpleDateFormat("MMM yyyy");
                    Calendar cal = Calendar.getInstance();
                    if (li.getExp_currently_working().equalsIgnoreCase("yes")) {
                        if (!li.getExp_from_year().equals("")) {
                            // a failed date parse still shows a zero duration
                            long year_gap = 0;
                            long month_gap = 0;
                            try {
                                // Builds the current month as "<short month> <year>" with the same
                                // default-locale names, so it parses back with forState. Calendar
                                // months count from 0, hence the +1 and later -1.
                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH) + 1;
                                DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
                                String currentDate = dateFormatSymbols.getShortMonths()[month - 1];
                                Date d1 = forState.parse(li.getExp_from_month().substring(0, 3) + " " + li.getExp_from_year());
                                Date d2 = forState.parse(currentDate + " " + year);
                                long erliest = d1.getTime();
                                long latest = d2.getTime();
                                // The day span divided by 30 gives whole months, then splits into
                                // years and months. Example: 790 days gives 26 months, so 2 years
                                // and 2 months, shown as "2 years 2 months".
                                long days = TimeUnit.MILLISECONDS.toDays(latest - erliest) / 30;
                                year_gap = days / 12;
                                month_gap = days % 12;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Units are plural only above 1, so 1 and 0 stay singular, as in "1
                            // year 0 month".
                            if (year_gap <= 1 && month_gap <= 1) {
                                pro_6_line.setText(year_gap + " year " + month_gap + " month");
                            } else if (year_gap > 1 && month_gap <= 1) {
                                pro_6_line.setText(year_gap + " years " + month_gap + " month");
                            } else if (year_gap <= 1 && month_gap > 1) {
                                pro_6_line.setText(year_gap + " year " + month_gap + " months");
                            } else if (year_gap > 1 && month_gap > 1) {
                                pro_6_line.setText(year_gap + " years " + month_gap + " months");
                            }
                        } else {
                            pro_6_line.setText("-");
                        }
                    } else {
                        try {
                            // Both years must be present; otherwise the line shows "-".
                            if (!(li.getExp_from_year().equals("")) && !(li.getExp_to_year().equals(""))) {
                                // a failed date parse still shows a zero duration
                                long year_gap = 0;
                                long month_gap = 0;
                                try {
                                    Date d1, d2;
                                    // A missing month counts as January. Example: from_month
                                    // "June" with no to_month spans 580 days when the end year is
                                    // the next-but-one, giving 19 months, shown as "1 year 7
                                    // months".
                                    if (li.getExp_from_month().equals(""))
                                        d1 = forState.parse("Jan " + li.getExp_from_year());
                                    else
                                        d1 = forState.parse(li.getExp_from_month().substring(0, 3) + " " + li.getExp_from_year());
                                    if (li.getExp_to_month().equals(""))
                                        d2 = forState.parse("Jan " + li.getExp_to_year());
                                    else
                                        d2 = forState.parse(li.getExp_to_month().substring(0, 3) + " " + li.getExp_to_year());
                                    long erliest = d1.getTime();
                                    long latest = d2.getTime();
                                    long days = TimeUnit.MILLISECONDS.toDays(latest - erliest) / 30;
                                    year_gap = days / 12;
                                    month_gap = days % 12;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (year_gap <= 1 && month_gap <= 1) {
                                    pro_6_line.setText(year_gap + " year " + month_gap + " month");
                                } else if (year_gap > 1 && month_gap <= 1) {
                                    pro_6_line.setText(year_gap + " years " + month_gap + " month");
                                } else if (year_gap <= 1 && month_gap > 1) {
                                    pro_6_line.setText(year_gap + " year " + month_gap + " months");
                                } else if (year_gap > 1 && month_gap > 1) {
                                    pro_6_line.setText(year_gap + " years " + month_gap + " months");
                                }
                            } else {
                                pro_6_line.setText("-");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (li.getExp_description().isEmpty())
                    pro_7_line.setVisibility(View.GONE);
                else {
                    pro_7_line.setText(li.getExp_description());
                    pro_7_line.setVisibility(View.VISIBLE);
                }
                if (i == (data.size() - 1)) {
                    pro_view_line.setVisibility(View.GONE);

                } else {
                    pro_view_line.setVisibility(View.VISIBLE);
                }
            }
            return contextView;
        }
    }

    /**
     * Sends a "view" or "like" event for receiverId, depending on type. The parsed status and
     * message are not shown anywhere, and errors are only logged.
     */
    public class ProfileViewLike extends AsyncTask<Void, Void, String> {
        String receiverId = "";
        String mResponse = "";
        String status_val = "";
        String ErrorMessage = "";
        String type = "";

        private ProfileViewLike(String receiverId, String type) {
            this.receiverId = receiverId;
            this.type = type;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                mResponse = new LektzService(PublicProfile.this.getApplicationContext()).profilelikeview(receiverId, type);
                JSONObject jCatObj = new JSONObject(mResponse);
                String out = jCatObj.getString("output");
                JSONObject jCatResult = new JSONObject(out);
                out = jCatResult.getString("Result");
                jCatResult = new JSONObject(out);
                status_val = jCatResult.getString("status");
                ErrorMessage = jCatResult.getString("ErrorMessage");

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Reports the viewed profile for the viewer, then shows the server's ErrorMessage as a toast.
     * If the request or parsing failed, ErrorMessage is still "" and the toast is empty.
     */
    public class report_connection extends AsyncTask<Void, Void, String> {
        String mResponse = "";
        String status_val = "";
        String userid;
        String ErrorMessage = "";
        String profile_id;

        private report_connection(String userid, String profile_id) {
            this.userid = userid;
            this.profile_id = profile_id;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                mResponse = new LektzService(PublicProfile.this.getApplicationContext()).reportconnection(userid, profile_id);
                JSONObject jCatObj = new JSONObject(mResponse);
                String out = jCatObj.getString("output");
                JSONObject jCatResult = new JSONObject(out);
                out = jCatResult.getString("Result");
                jCatResult = new JSONObject(out);
                status_val = jCatResult.getString("status");
                ErrorMessage = jCatResult.getString("ErrorMessage");

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the connection between the viewer and the viewed profile and toasts the server's
     * ErrorMessage, which is "" on failure. The in-memory id lists and buttons are not updated
     * here.
     */
    public class remove_connection extends AsyncTask<Void, Void, String> {
        String mResponse = "";
        String status_val = "";
        String userid;
        String ErrorMessage = "";
        String profile_id = "";

        private remove_connection(String userid, String profile_id) {
            this.userid = userid;
            this.profile_id = profile_id;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                mResponse = new LektzService(PublicProfile.this.getApplicationContext()).removeconnection(userid, profile_id);
                JSONObject jCatObj = new JSONObject(mResponse);
                String out = jCatObj.getString("output");
                JSONObject jCatResult = new JSONObject(out);
                out = jCatResult.getString("Result");
                jCatResult = new JSONObject(out);
                status_val = jCatResult.getString("status");
                ErrorMessage = jCatResult.getString("ErrorMessage");

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads and decodes an image with a blocking HttpURLConnection, so it must be called off
     * the main thread. A malformed URL or any I/O error returns null, and a stream BitmapFactory
     * cannot decode also yields null.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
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
     * Fetches the full profile for profile_id. Background work fills the outer fields and section
     * lists, and onPostExecute applies them on the main thread. Because AsyncTask calls
     * onPostExecute after doInBackground returns, the fields it reads are complete.
     */
    public class ProfileDetail extends AsyncTask<Void, Void, Void> {
        ProgressDialog sync_dialog;
        JSONObject json;

        @Override
        protected void onCancelled() {
            Toast.makeText(getApplicationContext(),
                    "You may have slow internet connection. Please check your internet and start Sync..",
                    Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String mResponse = new LektzService(PublicProfile.this).profileDetails(profile_id);
                JSONObject jCatObj = new JSONObject(mResponse);
                String out = jCatObj.getString("output");
                JSONObject jCatResult = new JSONObject(out);
                // The reply is nested twice: "output" holds a JSON string, and its "Result" holds
                // another JSON string that becomes jProfile_result.
                jProfile_result = new JSONObject(jCatResult.getString("Result"));

                // Scalar fields and settings are read only when status is "success"; otherwise
                // they keep their initial values, "" or null. getString throws if any key is
                // missing, and that skips every later assignment and all four section lists.
                if (jProfile_result.getString("status").equals("success")) {
                    role_id = jProfile_result.getString("role_id");
                    user_name = jProfile_result.getString("username");
                    profile_name = jProfile_result.getString("first_name");
                    img = jProfile_result.getString("profile_image");
                    profile_role = jProfile_result.getString("professional_title");
                    profile_city = jProfile_result.getString("city");
                    profile_url = jProfile_result.getString("profile_url");
                    hobbies = jProfile_result.getString("hobbies");
                    ViewCount = jProfile_result.getString("ViewCount");
                    LikeCount = jProfile_result.getString("LikeCount");
                    ConnectionCount = jProfile_result.getString("ConnectionCount");
                    profile_progress = jProfile_result.getString("profile_completion");
                    profile_apti = jProfile_result.getString("aptitude_score");
                    profile_language_score = jProfile_result.getString("language_score");
                    profile_spec = jProfile_result.getString("specialization");
                    profile_dob = jProfile_result.getString("dob");
                    profile_fathername = jProfile_result.getString("father_name");
                    profile_gender = jProfile_result.getString("gender");
                    profile_fathero = jProfile_result.getString("father_profession");
                    profile_language = jProfile_result.getString("language");
                    profile_address = jProfile_result.getString("permanent_address");
                    profile_aadhar = jProfile_result.getString("aadhar_no");
                    profile_religion = jProfile_result.getString("religion");
                    profile_rstatus = jProfile_result.getString("relationship");
                    profile_primaryemail = jProfile_result.getString("email");
                    profile_secondaryemail = jProfile_result.getString("secondary_email");
                    profile_fatheremail = jProfile_result.getString("father_email");
                    profile_fathermob = jProfile_result.getString("father_mobile");
                    profile_fatheraddress = jProfile_result.getString("father_communication_address");
                    profile_primarymobile = jProfile_result.getString("mobile_no");
                    profile_secondarymobile = jProfile_result.getString("secondary_mobile_no");
                    profile_summary= jProfile_result.getString("summary");
                    settings = new JSONObject(jProfile_result.getString("setting_profile"));
                }

                // Each section has its own status flag, so a profile can show, for example,
                // experience but no awards. Items are appended in reply order to the lists initUI
                // created.
                if (jProfile_result.getString("AcadamicStatus").equalsIgnoreCase("success")) {
                    JSONArray jAcademic = new JSONArray(jProfile_result.getString("Academic"));
                    for (int i = 0; i < jAcademic.length(); i++) {
                        JSONObject li = jAcademic.getJSONObject(i);
                        ProfileBean profileBean = new ProfileBean();
                        profileBean.setAca_type(li.getString("type"));
                        profileBean.setAca_from_year(li.getString("from_date"));
                        profileBean.setAca_to_year(li.getString("to_date"));
                        profileBean.setAca_percentage(li.getString("precentage"));
                        profileBean.setAca_stream(li.getString("stream"));
                        profileBean.setAca_university(li.getString("university"));
                        profileBean.setAca_percentage_type(li.getString("percentage_type"));
                        profileBean.setAca_description(li.getString("description"));
                        profileBean.setAca_id(li.getString("id"));
                        profileBean.setAca_location(li.getString("location"));
                        academic_list1.add(profileBean);
                    }
                }
                if (jProfile_result.getString("CertificateStatus").equalsIgnoreCase("success")) {
                    JSONArray jSkill = new JSONArray(jProfile_result.getString("Skill"));
                    for (int i = 0; i < jSkill.length(); i++) {
                        JSONObject li = jSkill.getJSONObject(i);
                        ProfileBean profileBean = new ProfileBean();
                        profileBean.setSkill_course_name(li.getString("course_name"));
                        profileBean.setSkill_from_year(li.getString("from_year"));
                        profileBean.setSkill_to_year(li.getString("to_year"));
                        profileBean.setSkill_inst_name(li.getString("inst_org_name"));
                        profileBean.setSkill_description(li.getString("description"));
                        profileBean.setSkill_id(li.getString("id"));
                        profileBean.setSkill_grade(li.getString("grade"));
                        profileBean.setSkill_location(li.getString("location"));
                        skill_list1.add(profileBean);
                    }
                }
                if (jProfile_result.getString("AwardStatus").equalsIgnoreCase("success")) {
                    JSONArray jAwards = new JSONArray(jProfile_result.getString("Award"));
                    for (int i = 0; i < jAwards.length(); i++) {
                        JSONObject li = jAwards.getJSONObject(i);
                        ProfileBean profileBean = new ProfileBean();
                        profileBean.setAward_name(li.getString("award_name"));
                        profileBean.setAward_from_year(li.getString("from_year"));
                        profileBean.setAward_inst_name(li.getString("inst_org_name"));
                        profileBean.setAward_percentage(li.getString("percentage"));
                        profileBean.setAward_description(li.getString("description"));
                        profileBean.setAward_grade(li.getString("grade"));
                        profileBean.setAward_id(li.getString("id"));
                        profileBean.setAward_location(li.getString("location"));
                        award_list1.add(profileBean);
                    }
                }
                if (jProfile_result.getString("ExperienceStatus").equalsIgnoreCase("success")) {
                    JSONArray jExp = new JSONArray(jProfile_result.getString("Experience"));
                    for (int i = 0; i < jExp.length(); i++) {
                        JSONObject li = jExp.getJSONObject(i);
                        ProfileBean profileBean = new ProfileBean();
                        profileBean.setExp_title(li.getString("title"));
                        profileBean.setExp_from_year(li.getString("from_year"));
                        profileBean.setExp_to_year(li.getString("to_year"));
                        profileBean.setExp_company(li.getString("company"));
                        profileBean.setExp_currently_working(li.getString("currently_working"));
                        profileBean.setExp_description(li.getString("description"));
                        profileBean.setExp_location(li.getString("location"));
                        profileBean.setExp_id(li.getString("id"));
                        profileBean.setExp_from_month(li.getString("from_month"));
                        profileBean.setExp_to_month(li.getString("to_month"));
                        experience_list1.add(profileBean);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread. fetch_value handles its own exceptions, so the adapters are
         * still attached even when fetch_value stops early.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            fetch_value();

            try {
                // Each adapter wraps a list filled in doInBackground; the status string chooses
                // which fields a row shows.
                PublicProfileAdapter adapter_academic = new PublicProfileAdapter(PublicProfile.this,
                        academic_list1, "ACADEMIC");
                public_pro_edu_listview.setAdapter(adapter_academic);
                adapter_academic.notifyDataSetChanged();
                PublicProfileAdapter adapter_skill = new PublicProfileAdapter(PublicProfile.this,
                        skill_list1, "SKILL");
                public_pro_skill_listview.setAdapter(adapter_skill);
                adapter_skill.notifyDataSetChanged();
                PublicProfileAdapter adapter_experience = new PublicProfileAdapter(PublicProfile.this,
                        experience_list1, "EXPERIENCE");
                public_pro_exp_listview.setAdapter(adapter_experience);
                adapter_experience.notifyDataSetChanged();
                PublicProfileAdapter adapter_awards = new PublicProfileAdapter(PublicProfile.this,
                        award_list1, "AWARDS");
                public_pro_achievements_listview.setAdapter(adapter_awards);
                adapter_awards.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Refreshes the viewer's connection data for page "1". It stores the counts, the comma-joined
     * connected, pending and liked id lists, and indexed like/view image URLs into preferences.
     * onCreate reads these lists, so this screen's in-memory lists keep their old contents until
     * it is created again.
     */
    private class userConnect_Details extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                mResponse = new LektzService(PublicProfile.this).userConnection(String.valueOf(page), "connectionDetail");

                JSONObject jCatObj = new JSONObject(mResponse);
                String out = jCatObj.getString("output");
                JSONObject jCatResult = new JSONObject(out);
                out = jCatResult.getString("Result");
                jCatResult = new JSONObject(out);
                likeCount_s = jCatResult.getString("likeCount");
                viewCount_s = jCatResult.getString("viewCount");
                connectionCount = jCatResult.getString("connectionCount");
                connectedUserId = jCatResult.getString("connectedUserId");
                pendingCount = jCatResult.getString("pendingCount");
                pendingUserId = jCatResult.getString("pendingUserId");
                likedUserId = jCatResult.getString("likedUserId");

                // Image URLs are stored under indexed keys, "like_profile_image0",
                // "like_profile_image1" and so on, one per array entry; keys from an earlier,
                // longer array are not removed.
                JSONArray jsonArrayL = new JSONArray(jCatResult.getString("likeDashBoardImg"));
                for (int i = 0; i < jsonArrayL.length(); i++) {
                    JSONObject li = jsonArrayL.getJSONObject(i);
                    AELUtil.setPreference(PublicProfile.this, "like_profile_image" + i, li.getString("profile_image"));
                }

                JSONArray jsonArrayV = new JSONArray(jCatResult.getString("viewDashBoardImg"));
                for (int i = 0; i < jsonArrayV.length(); i++) {
                    JSONObject li = jsonArrayV.getJSONObject(i);
                    AELUtil.setPreference(PublicProfile.this, "view_profile_image" + i, li.getString("profile_image"));
                }

                ucash = jCatResult.getString("ucash");
                todayUcash = jCatResult.getString("todayUcash");

                // The preferences are written only after every key was parsed, so a missing key
                // leaves all of the stored values unchanged.
                AELUtil.setPreference(PublicProfile.this, "likecount", likeCount_s);
                AELUtil.setPreference(PublicProfile.this, "viewcount", viewCount_s);
                AELUtil.setPreference(PublicProfile.this, "connectioncount", connectionCount);
                AELUtil.setPreference(PublicProfile.this, "connectedUserId", connectedUserId);
                AELUtil.setPreference(PublicProfile.this, "pendingCount", pendingCount);
                AELUtil.setPreference(PublicProfile.this, "pendingUserId", pendingUserId);
                AELUtil.setPreference(PublicProfile.this, "ucash", ucash);
                AELUtil.setPreference(PublicProfile.this, "todayUcash", todayUcash);
                AELUtil.setPreference(getApplicationContext(), "likedUserId", likedUserId);


            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

        }
    }
}
