/*
 * Runs the app's home screen: a drawer layout with a left account menu, a right drawer of feature
 * shortcuts, a bottom navigation bar and a fragment container that starts on EBookHomeFragment.
 * onCreate finds the views, loads cached values from SharedPreferences through AELUtil and queues
 * AsyncTasks that call LektzService, SoapClass or a search URL, then store the parsed results in
 * preferences, in public static fields here and in Common/Commons, in the local ReaderDB, or as
 * JSON files in the connections folder. onResume repeats the account sync (connection stats,
 * silent re-login, profile, notification counts) whenever the device is online and a username and
 * password are stored. The static fields act as a shared cache that other screens read, so the
 * order in which the tasks write them matters. LogoutAsyncTask undoes the account state by
 * clearing database tables, preference keys and cached image files before returning to
 * LoginActivity.
 */
package com.valvora.Books.bookshome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bottombar.BottomNavigationViewHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.valvora.Books.AccountSettings;
import com.valvora.Books.CartActivity;
import com.valvora.Books.ConnectFullView;
import com.valvora.Books.HelpActivity;
import com.valvora.Books.JobMainActivity;
import com.valvora.Books.LoginActivity;
import com.valvora.Books.MainActivity;
import com.valvora.Books.MessageFragmentMain;
import com.valvora.Books.MyWallet;
import com.valvora.Books.NewsActivity;
import com.valvora.Books.NoInternetFragment;
import com.valvora.Books.OERMainActivity;
import com.valvora.Books.OrderSummary;
import com.valvora.Books.PrepTest;
import com.valvora.Books.ProfileActivity;
import com.valvora.Books.R;
import com.valvora.Books.Skills_MainActivity;
import com.valvora.Books.adapter.StoreLandingAdapterNew;
import com.valvora.Books.bean.CategoryBean;
import com.valvora.Books.bean.MenuBean;
import com.valvora.Books.bean.MyClassFacultyBean;
import com.valvora.Books.bean.MyClassStudentsBean;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.bean.StoreLandingPageCardView;
import com.valvora.Books.bookshome.fragment.ConnectionNewFragment;
import com.valvora.Books.bookshome.fragment.EBookHomeFragment;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.fragment.VideosFragment;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.ClassNameInterface;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.RoundedImageView;
import com.valvora.Books.util.SoapClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the left menu button, the drawer header and the back arrow.
 * ClassNameInterface supplies classnameset, which NotificationsRetrieve calls when new counts
 * arrive, and withparam, which is left empty here.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, ClassNameInterface{

    private AlertDialog alert = null;


    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public BottomNavigationView bottomNavigationView;

    /**
     * The FrameLayout whose id, R.id.home_container, every fragment transaction in this class
     * replaces, both the default EBookHomeFragment and the ones pushed from the drawers.
     */
    public FrameLayout homeContainer;

    /**
     * Set in onCreate from the FIRST_TIME_APPOPEN_PREFS file: true when the stored
     * "Firsttimeopened" value is missing or equals "False". It decides whether publisher details
     * are fetched from the network or taken from the APP_DATA_PREFS cache.
     */
    private static boolean firsttimeopened;
    private static boolean internetfound;
    /**
     * Filled in onCreate from the publisher_id string resource, then sent by FetchAppData to
     * SoapClass.viewcarddata to request this app's publisher card.
     */
    public static String publisher_id_string = "";
    /**
     * Name of the preferences file whose "Firsttimeopened" key onCreate reads; a missing key reads
     * as "False".
     */
    public static final String FIRST_TIME_APPOPEN_PREFS = "MyPrefsFile";

    /**
     * Static list shared with other screens; onCreate replaces it with an empty list, and
     * Invitation_DownloadJSON clears and refills it from invitation.json, then saves it to
     * preferences as JSON.
     */
    public static ArrayList<CategoryBean> invitationList;
    /**
     * Scratch reference used by Invitation_DownloadJSON; a new CategoryBean is built for every
     * invitation row and this field just points at the latest one.
     */
    CategoryBean bean;
    /**
     * Folder for test data, built in onCreate from AELUtil.getStoragePathEtest.
     */
    File dir;

    public static final String KEY_URL = "url";
    public static String InstitutionNames = "";
    private boolean menu_click = false;
    /**
     * Set to true when the right menu button is tapped and cleared by the first item click after
     * that, so the drawer list acts on just one tap per opening by the button.
     */
    private boolean category_click = false;
    /**
     * Preferences file that holds cached publisher details (website, address, phone, about text,
     * app names); onCreate reads it with the sentinel "defaultvalue" to find missing entries.
     */
    public static final String APP_DATA_PREFS = "Appdataprefs";

    /**
     * Titles shown in the right drawer; initUI appends seven entries and both Apps_apdater.getView
     * and the item click listener index into it by list position.
     */
    private ArrayList<String> aps_list = new ArrayList<>();
    /**
     * Faculty classes parsed by FetchDept; its onPostExecute publishes this list as
     * Common.fac_classcount.
     */
    private ArrayList<MyClassFacultyBean> myClassFacultyBeanArrayList = new ArrayList<>();
    /**
     * Faculty classes read from ReaderDB when onCreate finds the device offline; they are appended
     * to Common.fac_classcount.
     */
    private ArrayList<MyClassFacultyBean> facultyBeanList = new ArrayList<>();
    /**
     * Student classes, loaded from ReaderDB when offline or refilled by FetchStudents when online,
     * then shared as Common.stud_classcount.
     */
    private ArrayList<MyClassStudentsBean> myClassStudentsBeanArrayList = new ArrayList<>();


    /**
     * Header views of the left drawer; menu_refresh fills them from the saved name, email and
     * profile_image.jpg, or with a welcome text when nobody is logged in.
     */
    public RoundedImageView profileImg;
    public TextView pNameTxt;
    public TextView pEmailTxt;


    /**
     * Created in onCreate and created again in onResume; LogoutAsyncTask cancels whichever
     * instance the field holds when logout finishes.
     */
    private Dialog dialog;
    /**
     * Adapter for the right drawer ListView, created in uiActions over aps_list.
     */
    private Apps_apdater aps_adap;

    /**
     * Serialises invitationList to a JSON string in Invitation_DownloadJSON.onPostExecute.
     */
    private Gson gson;
    private Handler handler;

    /**
     * Folder paths from AELUtil; connections holds the cached JSON responses (connected, viewed,
     * liked, invitation, recommend) that function_retrieve writes and Invitation_DownloadJSON
     * reads.
     */
    File connect;
    File connections;
    /**
     * Replaced in Invitation_DownloadJSON with the invitation.json file inside the connections
     * folder.
     */
    File file1 = new File("");
    public TextView tool_title;

    public ImageView backImg;
    public ImageView logoImg;
    public LinearLayout headerLinear;
    private DrawerLayout drawer;


    /**
     * Profile section lists created empty in onCreate; the login and profile tasks build their own
     * local lists instead.
     */
    ArrayList<ProfileBean> award_list;
    ArrayList<ProfileBean> skill_list;
    ArrayList<ProfileBean> exp_list;
    ArrayList<ProfileBean> acad_list;
    /**
     * Created anew by FetchAppData for each publisher-data request.
     */
    SoapClass soapClass;

    /**
     * Toolbar buttons; the right one is hidden in initUI, and the left one toggles the account
     * drawer through onClick.
     */
    public ImageView menuRight;
    public ImageView menuLeft;
    RecyclerView leftMenuRview;
    /**
     * Entries of the left drawer; initializeAdapter appends ten items, and the divider positions
     * in LeftMenuAdapter depend on their order.
     */
    List<MenuBean> menuList = new ArrayList<>();
    LeftMenuAdapter menuAdapter;

    public static String url = "https://www.bookhub.example/Home/viewConnection";
    public static String url_profile = "https://www.bookhub.example/Home/getUserDetail";
    /**
     * Search filter text built by function_retrieve; it is static, so it keeps the last query
     * between runs until the next run resets it.
     */
    public static String concat_value = "";
    /**
     * Parent folder of invitation.json, taken from the file path so the file can be read back with
     * Common.readFile.
     */
    public static String extractedFolder = "";
    /**
     * Raw search response that function_retrieve saves as recommend.json.
     */
    public static String JsonStr = "";
    /**
     * Full search URL built by function_retrieve from SolrPath and the user's profile fields.
     */
    public static String final_url2 = "";
    /**
     * Profile values with spaces replaced by %20 so they can be placed directly into the search
     * query string; onResume also refreshes two of them from preferences without that encoding.
     */
    public static String user_city = "";
    public static String specialisation_val = "";
    public static String university_school = "";
    public static String college_val = "";
    public static String header_val = "";
    /**
     * Paging values for the connection and search requests; with page 1 and page_size 10 the
     * search URL ends in start=1&rows=10.
     */
    public static int page = 1;
    public static int page_size = 10;
    /**
     * String form of the integer "UserId" preference, default "0"; refreshed in initUI and
     * onResume, and used by getProfileDetails as the profile table key.
     */
    public static String user_id = "0";
    /**
     * String form of "UserId" set by function_retrieve and placed after !id: in the search query.
     */
    public static String userId = "";
    public static String temp ="";
    public static String id = "";
    public static String name = "";


    /**
     * Instance field written both by NotificationsRetrieve with the new-book count and by
     * FetchDept with each class row's book count, so it holds whichever wrote last.
     */
    String book_count = "0";
    /**
     * Message count from the notifications response; the default "0" keeps the parseInt in
     * NotificationsRetrieve.onPostExecute valid before any fetch succeeds.
     */
    public static String msg_count = "0";
    /**
     * ErrorMessage text of the last SavePopUpDetails reply, compared with "Details updated
     * successfully" to decide whether the new value is stored.
     */
    public static String msg_display = "";
    public static String instid = "";
    public static String instId = "";
    public static String inst_join_popup_check = "";
    public static String inst_popup_val = "";
    /**
     * Test count from the notifications response, defaulting to "0" for the same reason as
     * msg_count.
     */
    public static String etestCount = "0";
    public static String event_count;
    public static String tiny_url = "";
    public static String valvora_url ="";
    public static String inst_name = "";

    /**
     * Message count of the latest class row parsed by FetchDept.
     */
    public static String message_count;
    public static String package_name;
    public static String playStoreURL = "";
    /**
     * Lookup tables keyed by drawer title that menuListData rebuilds; Apps_apdater reads the icon
     * and description for each right drawer row from them.
     */
    private HashMap<String, String> menu_description;
    private HashMap<String, Integer> menu_icons;

    public static String website = "";
    public static String mobile_no = "";
    public static String full_address = "";
    public static String type = "";
    public static String app_name = "";
    public static String app_short_name = "";
    public static String share_msg = "";

    public static String abt_publisher = "";
    /**
     * Shared response buffer that several tasks assign (getSolrPath, FetchAppData, FetchDept,
     * FetchStudents, userConnect_Details, functions, Invitation_DownloadJSON); its content is
     * whatever the last of them stored.
     */
    public static String mResponse = "";
    /**
     * Raw responses for the connected, viewed, liked and pending-request lists, each also written
     * to its own file by function_retrieve.
     */
    public static String mResponse1 = "";
    public static String mResponse2 = "";
    public static String mResponse3 = "";
    public static String mResponse4 = "";

    /**
     * Wallet balance and today's earnings taken from the connection-detail response and saved
     * under "ucash" and "todayUcash".
     */
    public static String ucash = "";
    public static String todayUcash = "";

    /**
     * Fields of one faculty class row; FetchDept overwrites them for every row, so after the loop
     * they hold the values of the last row.
     */
    public static String classId;
    public static String className;
    public static String deptName;
    public static String subjectId;
    public static String stream;
    public static String sem;
    public static String subject_code;
    public static String subject_name;
    public static String student_count;

    String TAG = this.getClass().getName();

    public boolean msgfetchcompleted = false;
    /**
     * Result object of the notifications response as text; NotificationsRetrieve.onPostExecute
     * saves it under "jsonResult".
     */
    public static String ResultString;

    public static String sharedpref_msg;
    public static String sharedpref_book;

    /**
     * Connection statistics from userConnect_Details; each is replaced only when its key is
     * present in the response, otherwise the earlier value stays.
     */
    public static String likeCount_s = "";
    public static String viewCount_s = "";
    public static String connectionCount = "";
    public static String connectedUserId = "";
    public static String pendingCount = "";
    public static String pendingUserId = "";
    public static String likedUserId= "";
    public static ArrayList<Object> arrayLibraryBean;

    /**
     * Two separate ReaderDB handles: reader_db is created in onCreate, while readerDB is created
     * in initUI and used by the login, profile and logout tasks.
     */
    public ReaderDB reader_db;
    public static String status;
    public static String requestType = "";

    /**
     * Raw notifications response kept for logging in NotificationsRetrieve.
     */
    public static String msg_response; // for api response
    private OkHttpClient client = new OkHttpClient();

    private boolean logoutclicked;
    private ReaderDB readerDB;
    /**
     * Logout progress dialog, created and shown in LogoutAsyncTask.onPreExecute and dismissed in
     * its onPostExecute.
     */
    private ProgressDialog progressDialog;

    /**
     * ListView in the right drawer that displays aps_list through Apps_apdater.
     */
    private ListView rightDrawerListView;

    /**
     * Institution coordinates read after login; "Nojsondefined" marks a missing value, and only
     * when both are present are they copied into Commons.
     */
    public static String lat_prefs;
    public static String lng_prefs;
    /**
     * Store card adapter created over an empty list in onCreate; classnameset and logout call
     * notifyDataSetChanged on it.
     */
    private StoreLandingAdapterNew storeLandingPage_cardAdapter;
    public static ArrayList<StoreLandingPageCardView> storelandingcardlist;
    /**
     * Name of the preferences file where LoginAsyncTask keeps the raw profile response under the
     * key "Name".
     */
    public static String preName = "Report";

    /**
     * Builds the screen and starts background work. The AsyncTasks started here with execute() run
     * one after another on the default serial executor, so getSolrPath stores the search base path
     * before function_retrieve reads it, and function_retrieve rewrites invitation.json before
     * Invitation_DownloadJSON reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookshome);
        Context context = getApplicationContext();
        Common.AppStartup.onCreate(); //initializers
        // The search base path is requested first and only when online; function_retrieve later
        // prefixes every search URL with the "SolrPath" preference this task saves.
        if(Common.isOnline(context)) {
            getSolrPath local = new getSolrPath();
            local.execute();
        }
        appBarLayout = (AppBarLayout)findViewById(R.id.appbar);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        bottomNavigationView =(BottomNavigationView)findViewById(R.id.bottom_view);
        homeContainer =(FrameLayout)findViewById(R.id.home_container);

        //default bottom navigation view is shiftmode icon, with below code removed
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        headerLinear = (LinearLayout) findViewById(R.id.leftMenuHeader);
        profileImg = (RoundedImageView)findViewById(R.id.profile_img);
        pNameTxt = (TextView)findViewById(R.id.profileName);
        pEmailTxt = (TextView)findViewById(R.id.profileEmail);

        backImg = (ImageView)findViewById(R.id.back_img);
        logoImg = (ImageView)findViewById(R.id.logo_img);

        // The header opens the profile or the login screen, and the back arrow calls
        // onBackPressed; both go through this class's onClick switch.
        headerLinear.setOnClickListener(this);
        backImg.setOnClickListener(this);

        headerLinear.setBackground(getResources().getDrawable(R.drawable.log_in_bg));

        //Default navigate to EBook Home Fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, EBookHomeFragment.Instance()).commit();

        // Installs a VM policy built with no detections enabled, which replaces any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        SharedPreferences appPrefs =getSharedPreferences(APP_DATA_PREFS, Context.MODE_PRIVATE);

        gson = new Gson();
        // Marks that the next classnameset call follows onCreate; classnameset sets it back to
        // false.
        Commons.calledfrom_oncreate = true;

        instid = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        tiny_url = AELUtil.getPreference(getApplicationContext(), "tiny_url", "");
        valvora_url = "https://play.google.com/store/apps/details?id=com.valvora.Books&hl=en";
        inst_name = AELUtil.getPreference(getApplicationContext(), "institution_name", "");

        // Placeholder dialog; nothing is shown in it here, and the field is replaced again in
        // onResume.
        dialog =  new Dialog(HomeActivity.this);

        InstitutionNames = AELUtil.getPreference(getApplicationContext(), "InstitutionNames", "");
        invitationList = new ArrayList<>();
        // File handles for the connect and connections folders; function_retrieve creates the
        // connections folder with mkdirs before writing files into it.
        connect = new File(AELUtil.getStoragePathConnect(HomeActivity.this));
        connections = new File(AELUtil.getStoragePathconnections(HomeActivity.this));

        publisher_id_string = getResources().getString(R.string.publisher_id);

        SharedPreferences firsttime_prefs = getSharedPreferences(FIRST_TIME_APPOPEN_PREFS, Context.MODE_PRIVATE);
        // A missing key reads as "False", so on a fresh install firsttimeopened becomes true; any
        // other stored value makes it false.
        firsttimeopened =  firsttime_prefs.getString("Firsttimeopened","False").equals("False");
        // The network fetch here needs both first launch and the internetfound flag; otherwise the
        // cached publisher details are used and fetched only when one of them is missing.
        if (firsttimeopened && internetfound) {
            firsttimeopened = true;
            new FetchAppData().execute();
        }else{
            firsttimeopened = false;
            // "defaultvalue" is the sentinel for a missing key; if any of the six cached fields
            // still has it, FetchAppData is started to refill Commons.
            Commons.publisher_website = appPrefs.getString("website", "defaultvalue");
            Commons.publisher_address = appPrefs.getString("full_address", "defaultvalue");
            Commons.publisher_phone = appPrefs.getString("mobile_no", "defaultvalue");
            Commons.abt_publisher = appPrefs.getString("abt_publisher", "defaultvalue");
            Commons.app_name = appPrefs.getString("app_name", "defaultvalue");
            Commons.app_short_name = appPrefs.getString("app_short_name", "defaultvalue");
            if(Commons.publisher_website.equals("defaultvalue") || Commons.publisher_address.equals("defaultvalue") || Commons.publisher_phone.equals("defaultvalue")
                    ||  Commons.abt_publisher.equals("defaultvalue") || Commons.app_name.equals("defaultvalue") || Commons.app_short_name.equals("defaultvalue") ){
                new FetchAppData().execute();
            }
        }

        // If user open app with notification
        try {
            // getExtras returns null when the intent carries no extras; the getBoolean call below
            // then throws, and the catch around this block swallows it so onCreate can continue.
            Bundle bundle = getIntent().getExtras();
            // Only a launch whose extras set NotClick to true shows the message dialog, with its
            // text taken from the not_msg extra.
            if(bundle.getBoolean("NotClick")) {
                final Dialog d = new Dialog(HomeActivity.this);
                d.setContentView(R.layout.newmess_alert);
                d.setTitle("New Message");
                final Button search = (Button) d.findViewById(R.id.search_mini);
                Button can = (Button) d.findViewById(R.id.search_mini_cancel);
                TextView tv = (TextView) d.findViewById(R.id.textView1);
                tv.setText(bundle.getString("not_msg"));
                search.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent home = new Intent(HomeActivity.this, MessageFragmentMain.class);
                        // NEW_TASK with CLEAR_TOP starts the message screen in a fresh task state,
                        // and finishing this activity keeps the home screen from staying under it.
                        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(home);
                        HomeActivity.this.finish();
                    }
                });
                can.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel closes only the dialog and leaves the home screen as it is.
                        d.cancel();
                    }
                });
                d.show();
            }
        }catch(Exception e) {
            Log.e("onclick", "Exception onclick"+ e);

        }
        //all stores card data
        storelandingcardlist = new ArrayList<>();
        // The card list begins empty; the adapter only receives refresh calls from classnameset
        // and the logout task.
        storeLandingPage_cardAdapter = new StoreLandingAdapterNew(HomeActivity.this, storelandingcardlist);
        dir = new File(AELUtil.getStoragePathEtest(HomeActivity.this));

        reader_db = new ReaderDB();
        arrayLibraryBean = new ArrayList<>();
        award_list = new ArrayList<>();
        skill_list = new ArrayList<>();
        acad_list = new ArrayList<>();
        exp_list = new ArrayList<>();
        //Remember whether this is the first app launch
        SharedPreferences settings = getSharedPreferences("FirstTime", 0);
        boolean firstRun = settings.getBoolean("firstrun", true);

        if (firstRun) {
            settings.edit().putBoolean("firstrun", false).commit();
            Commons.firsttime_appopened = true;
        } else {
            Commons.firsttime_appopened = false;
        }
        // A thread policy with permitAll turns off every StrictMode thread check, so network or
        // disk calls made on the main thread, such as LektzService calls from functions, are not
        // blocked.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        //menu content
        menuListData();

        //left and right navigation initial
        initUI();

        //clicks for actions
        uiActions();

        /**************  @for faculty    **************/
        //select myclassfaculty class wise sync
        if (!Common.isOnline(getApplicationContext())) {
            // Offline: load faculty classes from the local database
            facultyBeanList = ReaderDB.getMyClassFacultyData(getApplicationContext(), facultyBeanList);
            // addAll appends to the shared list; the online path instead clears it in FetchDept
            // and replaces it in onPostExecute.
            Common.fac_classcount.addAll(facultyBeanList);

        } else {
            //Build get Class retrieve
            FetchDept fetchDept = new FetchDept();
            // Online: FetchDept requests the class list and publishes it once finished.
            fetchDept.execute();
        }


        /**************  @for students    **************/
        if (!Common.isOnline(getApplicationContext())) {
            // Offline: load student classes from the local database
            myClassStudentsBeanArrayList = ReaderDB.getMyClassStudentsData(getApplicationContext(), myClassStudentsBeanArrayList);
            Common.stud_classcount.addAll(myClassStudentsBeanArrayList);
        } else {
            //Get students from network
            FetchStudents fetchStudents = new FetchStudents();
            // Online: FetchStudents reloads the classes and also stores each row in ReaderDB for
            // later offline starts.
            fetchStudents.execute();
        }
        // Connection data is synced only when online and both a username and a password are
        // stored; an empty string in either one means no login is saved.
        if (Common.isOnline(HomeActivity.this) && !AELUtil.getPreference(HomeActivity.this, "Username", "").equals("") && !AELUtil.getPreference(HomeActivity.this, "user_password", "").equals("")) {
            // function_retrieve rewrites invitation.json in the connections folder, and because
            // tasks run one at a time, Invitation_DownloadJSON, queued next, reads the new file.
            function_retrieve local_fetch = new function_retrieve();
            local_fetch.execute();
            Invitation_DownloadJSON inv =new Invitation_DownloadJSON();
            inv.execute();
        }

        // Builds the left drawer list last, after the header views have been found.
        initializeAdapter();

    }


    /**
     * setStatusBarColor exists from Lollipop (API 21) on, so older devices keep their default bar;
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar with that color. resId must
     * be a color resource id.
     */
    public void updateStatusBarColor(int resId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(resId));
        }
    }


    /**
     * Called once from onCreate; each call appends the seven right drawer titles, so a second call
     * would list them twice.
     */
    public void initUI() {
        readerDB = new ReaderDB();
        aps_list.add("Connect");
        aps_list.add("Videos");
        aps_list.add("Skills");
        aps_list.add("Preps");
        aps_list.add("Interns");
        aps_list.add("Jobs");
        aps_list.add("News");
        drawer = findViewById(R.id.drawer_layout);
        // Locked closed, the drawers cannot be opened by a swipe; openDrawer calls from the menu
        // buttons still open them.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        menuLeft = findViewById(R.id.ivMenu);
        menuRight = findViewById(R.id.rmenu_img);
        tool_title = findViewById(R.id.tool_title);
        rightDrawerListView = (ListView) findViewById(R.id.right_drawer_listview);
        // The right menu button starts out hidden, so its drawer is not reachable from the toolbar
        // until something makes the button visible.
        menuRight.setVisibility(View.GONE);
        // "UserId" is stored as an int; 0 means no logged-in user and becomes the string "0".
        user_id = String.valueOf(AELUtil.getPreference(HomeActivity.this, "UserId", 0));
    }

    /**
     * Sets the checkable flag on every item of the given bottom bar menu in one loop.
     */
    public static void setCheckable(BottomNavigationView bottomNavigationView, boolean type) {
        Menu m = bottomNavigationView.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            mi.setCheckable(type);
        }
    }

    /**
     * Runs on each return to the screen: resets the bottom bar and selection flags, reloads cached
     * values, and starts the account sync tasks when a login is saved and online.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("HI", "IM IN==>> ");
        backImg.setVisibility(View.GONE);
        menuLeft.setVisibility(View.VISIBLE);
        // setSelectedItemId runs the selection listener, whose default branch returns false for
        // the home id and leaves the selection as it was, so the next lines set item 0's icon and
        // checked state directly.
        bottomNavigationView.setSelectedItemId(R.id.home_new);
        bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.home_icon_blue);
        bottomNavigationView.getMenu().getItem(0).setChecked(true);
        // Items 1 to 3 are made not checkable so that tapping them launches their screen while the
        // highlight stays on home.
        bottomNavigationView.getMenu().getItem(1).setCheckable(false);
        bottomNavigationView.getMenu().getItem(2).setCheckable(false);
        bottomNavigationView.getMenu().getItem(3).setCheckable(false);
        // Cleared here and set to true by the bottom bar handlers just before they open the
        // connections or messages screen.
        Common.bottombar_check = false;

        specialisation_val = AELUtil.getPreference(getApplicationContext(), "specialization", "");
        university_school = AELUtil.getPreference(getApplicationContext(), "university_school", "");

        // Resets flags and shared selections left over from search and class screens so the home
        // screen starts clean.
        Common.is_login_sync_needed = true;
        Commons.searchstudentsclicked = false;
        Commons.myclassfacultyclicked = false;
        Commons.myclassfacultybooksclicked = false;
        Commons.searchClicked = false;
        if (!Commons.studentsIdCheckboxlist.isEmpty()) {
            Commons.studentsIdCheckboxlist.clear();
        }
        if (!Commons.studentsNameCheckboxlist.isEmpty()) {
            Commons.studentsNameCheckboxlist.clear();
        }
        if (!Commons.searchStudentsMessageBeanArrayList.isEmpty()) {
            Commons.searchStudentsMessageBeanArrayList.clear();
        }

        InstitutionNames = AELUtil.getPreference(getApplicationContext(), "InstitutionNames", "");
        // Syncs only when online, when no action is pending in Common.perfome_click, and when a
        // username and password are stored.
        if (Common.isOnline(HomeActivity.this) && Common.perfome_click.equalsIgnoreCase("")
                && !AELUtil.getPreference(HomeActivity.this, "Username", "").equals("") && !AELUtil.getPreference(HomeActivity.this, "user_password", "").equals("")) {
            // Four tasks queued in order: connection stats, silent re-login, profile refresh, then
            // notification counts; the last one calls classnameset when it ends.
            userConnect_Details fetch_ = new userConnect_Details();
            fetch_.execute();
            // Logs in again with the stored credentials so that user id, institution preferences
            // and the cached profile image are refreshed.
            LoginAsyncTask async = new LoginAsyncTask(HomeActivity.this, AELUtil.getPreference(HomeActivity.this, "Username", ""), AELUtil.getPreference(HomeActivity.this, "user_password", ""));
            async.execute();
            getProfileDetails local_fetch = new getProfileDetails();
            local_fetch.execute();
            NotificationsRetrieve not_retrieve = new NotificationsRetrieve();
            not_retrieve.execute();
        }
        instid = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        tiny_url = AELUtil.getPreference(getApplicationContext(), "tiny_url", "");
        valvora_url = "https://play.google.com/store/apps/details?id=com.valvora.Books&hl=en";
        inst_name = AELUtil.getPreference(getApplicationContext(), "institution_name", "");
        // getProfileDetails uses this static user_id as the profile row key, and it runs later on
        // the serial executor, after this line has set the value.
        user_id = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));

        // A fresh Dialog takes the field so LogoutAsyncTask has an instance to cancel; dismiss on
        // a dialog that was never shown has no visible effect.
        dialog = new Dialog(HomeActivity.this);
        dialog.dismiss();
        // Login redirect states 1 and 2 are reset to 0 once the home screen is visible again;
        // other values are kept.
        if (Common.is_login_redirect == 1 || Common.is_login_redirect == 2) {
            Common.is_login_redirect = 0;
        }
    }

    /**
     * Handles the three views registered with this as listener; any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivMenu:
                // The left menu button toggles the drawer, and menu_refresh runs before opening so
                // the header shows the latest saved user.
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    menu_refresh();
                    drawer.openDrawer(Gravity.START);
                }
                break;
            case R.id.leftMenuHeader:
                // A "UserId" below 1 means nobody is logged in; store_select is set to "Profile"
                // before the login screen opens.
                if(AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                    Common.store_select = "Profile";
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                }else{
                    startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                }
                break;
            case R.id.back_img:
                // Exceptions from the back handling are caught and printed, so a failure there
                // does not crash the screen.
                try{
                    onBackPressed();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }

    }

    //Refreshing menu Content
    public void menu_refresh(){
        try {
            menuListData();
            if(AELUtil.getPreference(HomeActivity.this, "UserId", 0) > 0){
                pNameTxt.setText(AELUtil.getPreference(HomeActivity.this, "user_name", ""));
                pEmailTxt.setText(AELUtil.getPreference(HomeActivity.this, "user_email", ""));
                String file = AELUtil.getStoragePathWithinApp(HomeActivity.this) + "profile_image.jpg";
                File imgFile = new File(file);
                Picasso.with(HomeActivity.this).load(imgFile).error(R.drawable.store_profile_icon).into(profileImg);
            }else{
                pNameTxt.setText("Welcome to "+ getResources().getString(R.string.app_name));
                pEmailTxt.setText("Login/Signup");
                Picasso.with(HomeActivity.this).load(R.drawable.store_profile_icon).error(R.drawable.store_profile_icon).into(profileImg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //on click back button in this activity
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        }else if(getFragmentManager().getBackStackEntryCount() == 1){
            finish();
        } else {
            super.onBackPressed();
            // Reads the bottom bar selection after the default back handling; the value is only
            // logged.
            int id = bottomNavigationView.getSelectedItemId();
            Log.i("GET SELECTITEM==>> ", String.valueOf(id));
            if(R.id.home_new != id){
                Log.i("11GET SELECTITEM==>> ", String.valueOf(id));
            }
        }
    }

    //Navigate fragment to ConnectionNewFragment
    public void replaceFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container,fragment).addToBackStack("ConnectionNewFragment").commit();
    }

    //Sets up the left menu button, right drawer and bottom navigation listeners
    private void uiActions() {

        menuLeft.setOnClickListener(this);
        aps_adap = new Apps_apdater(HomeActivity.this, aps_list);
        rightDrawerListView.setAdapter(aps_adap);

        //Right menu click
        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arms the item click listener below for one tap.
                category_click = true;
                TextView support_tv = (TextView) findViewById(R.id.right_menu_supporttv);
                // Builds a help line with an HTML link, and LinkMovementMethod makes the link open
                // on tap.
                support_tv.setText(Html.fromHtml("For any help or assistance, please contact " + "<a href=\"https://www.bookhub.example/" + "\">support@bookhub.example</a> "));
                support_tv.setMovementMethod(LinkMovementMethod.getInstance());
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });
        //Right menu categories click
        rightDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks count only while category_click is armed, and it is disarmed at
                // once, so a second tap does nothing until the button is pressed again.
                if (category_click) {
                    category_click = false;
                    // The case is chosen by the title text at the tapped position. For example,
                    // position 0 holds "Connect", so tapping the first row replaces the home
                    // fragment with ConnectionNewFragment.
                    switch (aps_list.get(position)) {
                        case "Home":
                            drawer.closeDrawer(Gravity.END);
                            break;
                        case "Books":
                            Common.personal_login = true;
                            drawer.closeDrawer(Gravity.END);
                            break;
                        case "News":
                            Common.personal_login = true;
                            // Every network feature checks connectivity first and shows a toast
                            // instead of opening the screen when offline; the drawer is closed in
                            // either case.
                            if(Common.isOnline(getApplicationContext())) {
                                Intent intent = new Intent(getApplicationContext(), NewsActivity.class);
                                startActivity(intent);
                            }else {
                                Toast.makeText(getApplicationContext(),"No Internet found. Check your connection or try again",Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(Gravity.END);
                            break;
                        case "Videos":
                            Common.personal_login = true;
                            if(Common.isOnline(HomeActivity.this)) {
                                Intent intent = new Intent(HomeActivity.this, OERMainActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(Gravity.END);
                            break;
                        case "Skills":
                            Common.personal_login = true;
                            if(Common.isOnline(HomeActivity.this)) {
                                Intent intent = new Intent(HomeActivity.this, Skills_MainActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(Gravity.END);
                            break;
                        case "Preps":
                            Common.personal_login =  true;
                            if(Common.isOnline(HomeActivity.this)) {
                                Intent intent = new Intent(HomeActivity.this, PrepTest.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(Gravity.END);
                            break;
                        case "Interns":
                            Common.personal_login =  true;
                            if(Common.isOnline(HomeActivity.this)) {
                                Intent intent = new Intent(HomeActivity.this, JobMainActivity.class);
                                // Interns and Jobs open the same JobMainActivity, told apart by
                                // the "value" extra ("internship" or "jobs"), with
                                // Common.assess_intent set to true.
                                intent.putExtra("value","internship");
                                Common.assess_intent=true;
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(Gravity.END);
                            break;
                        case "Jobs":
                            Common.personal_login = true;
                            if(Common.isOnline(HomeActivity.this)) {
                                Intent intent = new Intent(HomeActivity.this, JobMainActivity.class);
                                intent.putExtra("value", "jobs");
                                Common.assess_intent=true;
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            drawer.closeDrawer(Gravity.END);
                            break;
                        case "Connect":
                            Common.personal_login = true;
                            // Connect is shown as a fragment inside this activity, with no
                            // connectivity check.
                            ConnectionNewFragment connectionNewFragment = new ConnectionNewFragment();
                            replaceFragment(connectionNewFragment);
                            drawer.closeDrawer(Gravity.END);
                            break;
                        default:
                            drawer.closeDrawer(Gravity.END);
                    }
                }
            }
        });
        //Bottom navigation view click
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();

                switch (id){
                    case R.id.connection_new:
                        // The connections and messages items send a logged-out user (UserId below
                        // 1) to the login screen; otherwise they set bottombar_check and open
                        // their screen.
                        if(AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(log);
                        }else{
                            Common.bottombar_check = true;
                            Intent intent = new Intent(HomeActivity.this, ConnectFullView.class);
                            intent.putExtra("type", "connections");
                            startActivity(intent);
                        }
                        break;
                    case R.id.messages_new:
                        if(AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(log);
                        }else{
                            Common.bottombar_check = true;
                            Common.personal_login = false;
                            // mess_sync asks the message screen to sync; personal_login is set to
                            // false for it.
                            Common.mess_sync = true;
                            Intent message = new Intent(HomeActivity.this, MessageFragmentMain.class);
                            startActivity(message);
                        }
                        break;
                    case R.id.cart_new:
                        // The cart checks connectivity before the login state, so an offline user
                        // is sent to the no-internet screen even when logged out.
                        if(Common.isOnline(HomeActivity.this)) {
                            if(AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                                Common.store_select = "Profile";
                                Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                                startActivity(log);
                            }else{
                                Intent Cart = new Intent(HomeActivity.this, CartActivity.class);
                                startActivity(Cart);
                            }
                        }else {
                            no_internet_redirect();
                        }
                        break;
                    default:
                        // Returning false for any other item leaves the bottom bar selection
                        // unchanged.
                        return false;
                }
                return true;
            }
        });
    }

    //Open the no internet screen
    public void no_internet_redirect(){
        Intent in = new Intent(HomeActivity.this,NoInternetFragment.class);
        startActivity(in);
    }

    /**
     * Requests test data by role: role "4" calls eTest and role "3" calls eTestFaculty with the
     * stored institution id; any other role leaves mResponse unchanged. The call runs on the
     * calling thread.
     */
    public void functions(){
        String InstId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        if(AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4")){
            mResponse = new LektzService(HomeActivity.this).eTest(InstId);
        }else if(AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("3")) {
            mResponse = new LektzService(getApplicationContext()).eTestFaculty(InstId);
        }
    }

    @Override
    public  void classnameset(){
        if (Common.perfome_click.equalsIgnoreCase("")) {
            storeLandingPage_cardAdapter.notifyDataSetChanged();
        }
        Commons.calledfrom_oncreate = false;
    }

    /**
     * Creates fresh maps on every call, including each drawer opening through menu_refresh. Keys
     * set twice keep the later value: "Videos" is first given dash_evideos and then drawer_videos,
     * so the right drawer shows drawer_videos. Each of the seven titles initUI adds has both an
     * icon and a description here.
     */
    private void menuListData() {

        menu_icons = new HashMap<>();
        menu_description = new HashMap<>();
        menu_description.put("Connect", "Connect with your peers and expert faculties worldwide");
        menu_description.put("Videos", "Easy to understand curated quality videos from OERs");
        menu_description.put("Skills", "Industry-required latest skill courses with certifications");
        menu_description.put("Preps", "Prepare, self-assess and practice for various exams");
        menu_description.put("Interns", "Find and apply for internships to gain industry experience");
        menu_description.put("Jobs", "Find & apply for jobs specific to your academics & interests");
        menu_description.put("News", "Latest Educational News and Articles");

        menu_icons.put("Aptitude Score", R.drawable.dash_menu_aptitude);
        menu_icons.put("Verbal Ability Score", R.drawable.dash_menu_verbal);
        menu_icons.put("About", R.drawable.dash_menu_about);
        menu_icons.put("Contact", R.drawable.dash_menu_contact);
        menu_icons.put("Videos", R.drawable.dash_evideos);
        menu_icons.put("Skill Courses", R.drawable.dash_menu_skills);
        menu_icons.put("Job Offers", R.drawable.dash_menu_jobs);
        menu_icons.put("My College", R.drawable.dash_menu_campus);
        menu_icons.put("Books", R.drawable.dash_books);
        menu_icons.put("Calendar", R.drawable.dash_menu_calendar);
        menu_icons.put("Messages", R.drawable.dash_menu_messages);
        menu_icons.put("Logout", R.drawable.menu_logout);
        menu_icons.put("Resume", R.drawable.dash_menu_resume);
        menu_icons.put("Aptitude Score", R.drawable.dash_menu_aptitude);
        menu_icons.put("Verbal Ability Score", R.drawable.dash_menu_verbal);
        menu_icons.put("About", R.drawable.dash_menu_about);
        menu_icons.put("Contact", R.drawable.dash_menu_contact);
        menu_icons.put("Profile", R.drawable.dash_menu_profile);
        menu_icons.put("Videos", R.drawable.drawer_videos);
        menu_icons.put("Skills Courses", R.drawable.dash_menu_skills);
        menu_icons.put("Skills", R.drawable.drawer_skills);
        menu_icons.put("Job Offers", R.drawable.dash_menu_jobs);
        menu_icons.put("Jobs", R.drawable.drawer_jobs);
        menu_icons.put("My College", R.drawable.dash_menu_campus);
        menu_icons.put("Bookstore",R.drawable.bookstore);
        menu_icons.put("My Books",R.drawable.dash_books);
        menu_icons.put("News",R.drawable.home_news);
        menu_icons.put("Account Settings",R.drawable.settings2_side_menu);
        menu_icons.put("Profile",R.drawable.dash_menu_profile);
        menu_icons.put("Help",R.drawable.menu_help);
        menu_icons.put("Logout",R.drawable.menu_logout);
        menu_icons.put("Campus",R.drawable.drawer_campus);
        menu_icons.put("Test Preps",R.drawable.testprep);
        menu_icons.put("Internships",R.drawable.internships);
        menu_icons.put("Interns",R.drawable.drawer_intern);
        menu_icons.put("Scholarships",R.drawable.scholarship);
        menu_icons.put("Connect",R.drawable.drawer_connect);
        menu_icons.put("Preps",R.drawable.drawer_preps);
        menu_icons.put("My Connections",R.drawable.my_connections);
        menu_icons.put("My Profile",R.drawable.dash_menu_profile);
        menu_icons.put("My Videos",R.drawable.dash_evideos);
        menu_icons.put("My Tests",R.drawable.e_test);
        menu_icons.put("My Calendar",R.drawable.dash_mleft_mycalander);
        menu_icons.put("Notifications",R.drawable.notification_color);
        menu_icons.put("My Shopping Cart",R.drawable.my_shopping_cart);
        menu_icons.put("My Orders",R.drawable.my_orders);
        menu_icons.put("Account Settings",R.drawable.settings2_side_menu);
        menu_icons.put("Help",R.drawable.menu_help);
        menu_icons.put("Home",R.drawable.home_right);

    }

    /**
     * Downloads an image over HttpURLConnection and decodes it on the calling thread. It returns
     * null on an IOException, and BitmapFactory also returns null when the data is not an image,
     * so callers get null on either failure.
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

    //Left drawer menu list
    private void initializeAdapter() {
        leftMenuRview = (RecyclerView) findViewById(R.id.left_menu_rview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.VERTICAL, false);
        leftMenuRview.setLayoutManager(layoutManager);
        // Fixed size tells the RecyclerView that changes to the adapter content do not change its
        // own size.
        leftMenuRview.setHasFixedSize(true);
        menuList.add(new MenuBean("My Books", getResources().getDrawable(R.drawable.dash_books)));
        menuList.add(new MenuBean("My Videos", getResources().getDrawable(R.drawable.dash_evideos)));
        menuList.add(new MenuBean("My Profile", getResources().getDrawable(R.drawable.menu_myprofile)));
        menuList.add(new MenuBean("My Connections", getResources().getDrawable(R.drawable.menu_myconnection)));
        menuList.add(new MenuBean("My Wallet", getResources().getDrawable(R.drawable.wallet)));
        menuList.add(new MenuBean("My Cart", getResources().getDrawable(R.drawable.menu_cart)));
        menuList.add(new MenuBean("My Orders", getResources().getDrawable(R.drawable.menu_order)));
        menuList.add(new MenuBean("Notifications", getResources().getDrawable(R.drawable.menu_myorder)));
        menuList.add(new MenuBean("Account Settings", getResources().getDrawable(R.drawable.menu_settings)));
        menuList.add(new MenuBean("Help", getResources().getDrawable(R.drawable.helpmenu)));
        menuAdapter = new LeftMenuAdapter(HomeActivity.this, menuList);
        leftMenuRview.setAdapter(menuAdapter);
    }

    @Override
    public void withparam(String s1, String s2) {
    }

    // Left drawer custom Adapter
    public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.MyViewHolder> {
        DrawerLayout drawerLayout;
        List<MenuBean> menuList = new ArrayList<>();
        Context context;

        public LeftMenuAdapter(Context context, List<MenuBean> menuList) {
            this.context = context;
            this.menuList = menuList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.content_left_menuitems, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Binds title and icon from the MenuBean at this position.
            MenuBean menuBean = menuList.get(position);
            final String title = menuBean.getTitle();
            holder.titleTxt.setText(title);
            holder.titleImg.setImageDrawable(menuBean.getIcon());

            //separator after grouped items
            switch (holder.getAdapterPosition()) {
                case 1:
                case 3:
                case 6:
                case 7:
                    holder.divider.setVisibility(View.VISIBLE);
                    break;
            }

            // Only My Books shows a count badge, from Commons.book_count, which
            // NotificationsRetrieve sets. For example "3" shows the badge with 3, while "0" hides
            // it; an empty string, as left by logout, skips both branches and leaves the badge as
            // it was.
            if (title.equalsIgnoreCase("My Books")) {
                Log.i(TAG, "BB msg_response==>> " + Commons.book_count);
                if (!Commons.book_count.isEmpty()) {
                    if (Integer.parseInt(Commons.book_count) > 0) {
                        holder.notifyCountTxt.setVisibility(View.VISIBLE);
                        holder.notifyCountTxt.setText(Commons.book_count);
                        Log.i(TAG, "AA msg_response==>>" + Commons.book_count);
                    } else {
                        holder.notifyCountTxt.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.notifyCountTxt.setVisibility(View.GONE);
            }

            holder.headerLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawer closes before any screen opens, so it is already shut when the
                    // user comes back.
                    drawer.closeDrawer(Gravity.START);
                    if (title.equalsIgnoreCase("My Books")) {
                        if (AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(log);
                        } else if (!EBookHomeFragment.checkMybook) {
                            Common.personal_login = false;
                            Common.assess_intent = false;
                            EBookHomeFragment.checkMybook = true;
                            Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                            intent.putExtra("type", "");
                            startActivity(intent);
                        }
                    } else if (title.equalsIgnoreCase("My Videos")) {
                        if (AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(log);
                        } else {
                            // My Videos loads VideosFragment with argument "1" into the home
                            // container and adds it to the back stack, so back returns to the
                            // previous fragment.
                            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, VideosFragment.Instance("1")).addToBackStack("VideosFragment").commit();
                        }
                    } else if (title.equalsIgnoreCase("My Profile")) {
                        if (AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(log);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                            startActivity(intent);
                        }
                    } else if (title.equalsIgnoreCase("My Connections")) {
                        if (AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(log);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, ConnectFullView.class);
                            intent.putExtra("type", "connections");
                            startActivity(intent);
                        }
                    } else if (title.equalsIgnoreCase("My Wallet")) {
                        // My Wallet checks connectivity first; offline it shows a toast and also
                        // opens the no-internet screen, while My Cart and My Orders only show the
                        // toast.
                        if (Common.isOnline(HomeActivity.this)) {
                            if (AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                                Common.store_select = "Profile";
                                Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                                startActivity(log);
                            } else {
                                Intent intent = new Intent(HomeActivity.this, MyWallet.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            no_internet_redirect();
                        }
                    } else if (title.equalsIgnoreCase("My Cart")) {
                        if (Common.isOnline(HomeActivity.this)) {
                            if (AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                                Common.store_select = "Profile";
                                Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                                startActivity(log);
                            } else {
                                Intent intent = new Intent(HomeActivity.this, CartActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                        }
                    } else if (title.equalsIgnoreCase("My Orders")) {
                        if (Common.isOnline(HomeActivity.this)) {
                            if (AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                                Common.store_select = "Profile";
                                Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                                startActivity(log);
                            } else {
                                Intent intent = new Intent(HomeActivity.this, OrderSummary.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                        }
                    } else if (title.equalsIgnoreCase("Notifications")) {
                        if (AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(log);
                        } else {
                            // Notifications open the message screen with mess_sync set to true,
                            // the same as the messages tab in the bottom bar.
                            Common.personal_login = false;
                            Common.mess_sync = true;
                            Intent intent = new Intent(HomeActivity.this, MessageFragmentMain.class);
                            startActivity(intent);
                        }
                    } else if (title.equalsIgnoreCase("Account Settings")) {
                        if (AELUtil.getPreference(HomeActivity.this, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent log = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(log);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, AccountSettings.class);
                            startActivity(intent);
                        }
                    } else if (title.equalsIgnoreCase("Help")) {
                        // Help is the only entry that opens without a login check.
                        Intent intent = new Intent(HomeActivity.this, HelpActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Size of the shared menuList.
            return menuList.size();
        }

        /**
         * Keeps the row views found once when the holder is created, so binding does no further
         * lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout headerLinear;
            TextView titleTxt;
            TextView notifyCountTxt;
            ImageView titleImg;
            View divider;

            public MyViewHolder(View view) {
                super(view);
                headerLinear = (LinearLayout) view.findViewById(R.id.header_linear);
                titleTxt = (TextView) view.findViewById(R.id.title_txt);
                notifyCountTxt = (TextView) view.findViewById(R.id.notify_count_txt);
                titleImg = (ImageView) view.findViewById(R.id.title_img);
                divider = view.findViewById(R.id.separator);
            }
        }
    }


    // Right drawer custom Adapter
    public class Apps_apdater extends BaseAdapter{
        LayoutInflater inflter;
        Context context;
        ArrayList<String> cat_list;

        public Apps_apdater(Context context, ArrayList<String> array_cat) {
            this.context=context;
            this.cat_list=array_cat;
            inflter=(LayoutInflater.from(context));
        }

        @Override
        public int getCount() {
            return cat_list.size();
        }

        @Override
        public Object getItem(int i) {
            // The position itself is returned as the item; the click listener reads titles from
            // aps_list, not from this value.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {

            // A fresh row is inflated on every call, and the recycled view passed in is not
            // reused.
            view =inflter.inflate(R.layout.store_cat_spin_text1, null); // inflate the layout
            TextView text1 = (TextView) view.findViewById(R.id.ivDropText);
            ImageView img = (ImageView) view.findViewById(R.id.imageView3);
            TextView text2 = (TextView) view.findViewById(R.id.ivDropText1);
            View header_sep = view.findViewById(R.id.view_1);
            TextView tv = (TextView) view.findViewById(R.id.right_menu_header);
            TextView support_tv = (TextView) view.findViewById(R.id.right_menu_supporttv);

            // Row 0 shows the drawer heading and its separator, and the last row shows the support
            // line; with seven titles that is position 6.
            if(pos == 0){
                tv.setVisibility(View.VISIBLE);
                header_sep.setVisibility(View.VISIBLE);
            }else {
                tv.setVisibility(View.GONE);
            }

            if(pos == cat_list.size()-1){
                support_tv.setVisibility(View.VISIBLE);
            }else{
                support_tv.setVisibility(View.GONE);
            }

            // The Integer from menu_icons is unboxed for Picasso's resource-id overload, so a
            // title missing from the map would throw; every title initUI adds has an icon. An
            // empty title hides the row's text and icon.
            if(!aps_list.get(pos).equalsIgnoreCase("")) {
                Picasso.with(context).load(menu_icons.get(aps_list.get(pos))).into(img);
                text1.setText(aps_list.get(pos));
                text2.setText(menu_description.get(aps_list.get(pos)));
            } else {
                text1.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
            }
            return view;
        }

    }

    //to get invitation Json string
    private class Invitation_DownloadJSON extends AsyncTask<Void, Void, Void> {

        JSONObject main_response;

        @Override
        protected Void doInBackground(Void... arg0) {

            try {


                // The list is cleared before parsing so a second run does not add the same
                // invitations again.
                invitationList.clear();
                // java.io.File folds the doubled separator, so this names invitation.json directly
                // inside the connections folder.
                file1 = new File(connections + "//invitation.json");

                if (!file1.exists()) {
                    try {
                        // With no file, parsing the empty string throws and main_response stays
                        // null; the getString below then throws, the inner catch ends the parse,
                        // and onPostExecute saves an empty list "[]" with count "0".
                        mResponse = "";
                        main_response = new JSONObject(mResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    extractedFolder = file1.getParent();

                    try {
                        main_response = new JSONObject(Common.readFile(extractedFolder + "/" + "invitation.json"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                try {
                    // The reply is nested: output holds a JSON string whose Result holds another
                    // JSON string, and that string's User field holds the array of invitation
                    // rows.
                    String output = main_response.getString("output");
                    JSONObject joutput = new JSONObject(output);
                    String Result = joutput.getString("Result");
                    JSONObject json = new JSONObject(Result);
                    JSONArray jArray = new JSONArray(json.getString("User"));
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject data_json = jArray.getJSONObject(i);
                        bean =new CategoryBean();
                        // Every field is read with getString, so a row missing any key throws and
                        // stops the loop; rows added before it stay in the list.
                        bean.setId(data_json.getString("id"));
                        bean.setRegNo(data_json.getString("regNo"));
                        bean.setSummary(data_json.getString("summary_s"));
                        bean.setProfile_url(data_json.getString("profileUrl_s"));
                        bean.setColor_code_s(data_json.getString("color_code_s"));
                        bean.setImg(data_json.getString("img"));

                        bean.setCity_s(data_json.getString("city_s"));
                        bean.setMobile(data_json.getString("mobile"));
                        bean.setRole(data_json.getString("Role"));
                        bean.setSpecialiation_s(data_json.getString("specialiation_s"));

                        bean.setInstId(data_json.getString("InstId"));
                        bean.setProfile_percent_s(data_json.getString("profile_percent_s"));
                        bean.setName(data_json.getString("name"));
                        bean.setCreated_date(data_json.getString("created_date"));

                        bean.setInstName(data_json.getString("instName"));
                        bean.setProfessional_title_s(data_json.getString("professional_title_s"));
                        bean.setEmail(data_json.getString("email"));
                        bean.setAcademic_s(data_json.getString("academic_s"));

                        bean.setExperience_s(data_json.getString("experience_s"));
                        invitationList.add(bean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the parse: Gson turns the list into a JSON array
            // string, and the size is stored as text, for example "3" for three rows.
            String invitation_array = gson.toJson(invitationList);
            AELUtil.setPreference(getApplicationContext(), "invitation_Array", invitation_array);
            int invite_count = invitationList.size();
            AELUtil.setPreference(getApplicationContext(), "invitation_count", String.valueOf(invite_count));
        }
    }

    /**
     * Fetches the unread counts for books, messages, events and tests, saves them to preferences
     * and Commons, then calls classnameset so the screen can refresh.
     */
    public class NotificationsRetrieve extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings) {
            try {

                // Any failure in the request or parse is silently ignored, and the counts keep the
                // values they held before this run.
                msg_response = new LektzService(HomeActivity.this).fetchnotifications();

                Log.i(TAG, "msg_response==>>  " + msg_response);
                String output = new JSONObject(msg_response).getString("output");
                JSONObject jsonObject = new JSONObject(output).getJSONObject("Result");
                ResultString = jsonObject.toString();

                book_count = jsonObject.getString("bookCount");
                msg_count = jsonObject.getString("msgCount");
                event_count = jsonObject.getString("eventCount");
                etestCount = jsonObject.getString("etestCount");

                AELUtil.setPreference(HomeActivity.this, "book_count", book_count);
                AELUtil.setPreference(HomeActivity.this, "msg_count", msg_count);
                AELUtil.setPreference(HomeActivity.this, "etestCount", etestCount);

                // A count above 0 sets the "new" flag and stores the count; 0 or below stores "0"
                // and clears the flag. For example bookCount "4" makes book_count "4", and "0"
                // gives "0" with the flag false.
                if(Integer.parseInt(book_count) > 0) {
                    Commons.new_books_available = true;
                    Commons.book_count = book_count;
                } else {
                    Commons.new_books_available =false;
                    Commons.book_count = "0";
                }

                if(Integer.parseInt(msg_count) > 0) {
                    Commons.new_msgs_available = true;
                    Commons.msg_count = msg_count;
                } else {
                    Commons.new_msgs_available =false;
                    Commons.msg_count = "0";
                }

                if(Integer.parseInt(etestCount) > 0 ) {
                    Commons.new_etest_available = true;
                    Commons.etest_count = etestCount;
                } else {
                    Commons.new_etest_available =false;
                    Commons.etest_count = "0";
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // ResultString is still null if no fetch has parsed yet; that value is saved as it is.
            AELUtil.setPreference(HomeActivity.this, "jsonResult", ResultString);
            // The && stops before parseInt unless the flag is true, and doInBackground sets the
            // flag only after parsing that same count as a number above 0, so these checks repeat
            // the earlier result and reset the count to "0" otherwise.
            if(Commons.new_msgs_available == true && Integer.parseInt(msg_count) > 0) {
                Commons.msg_count = msg_count;
            } else {
                Commons.msg_count = "0";
                Commons.new_msgs_available = false;
            }

            if(Commons.new_books_available == true && Integer.parseInt(book_count) > 0) {
                Commons.book_count = book_count;
            } else {
                Commons.book_count = "0";
                Commons.new_books_available = false;
            }

            if(Commons.new_etest_available == true && Integer.parseInt(etestCount) > 0) {
                Commons.etest_count = etestCount;
            } else {
                Commons.etest_count = "0";
                Commons.new_etest_available = false;
            }
            // Notifies the screen through ClassNameInterface so the store cards are redrawn with
            // the new counts.
            classnameset();

        }
    }

    /**
     * Fetches the connection dashboard for page 1 (likes, views, connections, pending requests,
     * wallet values) and saves the values to preferences.
     */
    private class userConnect_Details extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                mResponse = new LektzService(HomeActivity.this).userConnection(String.valueOf(page), "connectionDetail");
                Log.e(TAG, "HOMERESPONSE==>> " + mResponse);
                // A null reply shows a toast through runOnUiThread, because doInBackground runs
                // off the main thread and cannot show it directly.
                if (mResponse != null) {
                    String output = new JSONObject(mResponse).getString("output");
                    JSONObject joutput = new JSONObject(output);
                    String Result = joutput.getString("Result");
                    JSONObject json  = new JSONObject(Result);

                    // Optional keys are read only when present; an absent key leaves the static
                    // field with its previous value, and that value is written back to preferences
                    // below.
                    if(json.has("likeCount")){
                        likeCount_s = json.getString("likeCount");
                    }

                    if(json.has("viewCount")){
                        viewCount_s = json.getString("viewCount");
                    }
                    if(json.has("connectionCount")){
                        connectionCount = json.getString("connectionCount");
                    }
                    if(json.has("connectedUserId")){
                        connectedUserId = json.getString("connectedUserId");
                    }
                    if(json.has("pendingCount")){
                        pendingCount = json.getString("pendingCount");
                    }
                    if(json.has("pendingUserId")){
                        pendingUserId = json.getString("pendingUserId");
                    }
                    if(json.has("likedUserId")) {
                        likedUserId = json.getString("likedUserId");
                    }

                    // likeDashBoardImg and viewDashBoardImg are required; if one is missing the
                    // JSONException skips the rest, including all the preference writes below.
                    JSONArray jArray = new JSONArray(json.getString("likeDashBoardImg"));
                    for(int i=0;i<jArray.length();i++){
                        JSONObject json_like = jArray.getJSONObject(i);
                        // Each dashboard image gets numbered keys; for example the first two likes
                        // become like_profile_image0 and like_profile_image1 with their first
                        // names. LogoutAsyncTask clears indices 0 to 2 of these keys.
                        AELUtil.setPreference(getApplicationContext(), "like_profile_image"+i, json_like.getString("profile_image"));
                        AELUtil.setPreference(getApplicationContext(), "like_profile_name"+i, json_like.getString("first_name"));
                    }

                    JSONArray jArray1 = new JSONArray(json.getString("viewDashBoardImg"));
                    for(int i=0;i<jArray1.length();i++){
                        JSONObject json_view = jArray1.getJSONObject(i);
                        AELUtil.setPreference(getApplicationContext(), "view_profile_image"+i, json_view.getString("profile_image"));
                        AELUtil.setPreference(getApplicationContext(), "view_profile_name"+i, json_view.getString("first_name"));
                    }


                    ucash = json.getString("ucash");
                    todayUcash = json.getString("todayUcash");



                    AELUtil.setPreference(getApplicationContext(), "likecount", likeCount_s);
                    AELUtil.setPreference(getApplicationContext(), "viewcount", viewCount_s);
                    AELUtil.setPreference(getApplicationContext(), "connectioncount", connectionCount);

                    AELUtil.setPreference(getApplicationContext(), "connectedUserId", connectedUserId);
                    AELUtil.setPreference(getApplicationContext(), "pendingCount", pendingCount);
                    AELUtil.setPreference(getApplicationContext(), "pendingUserId", pendingUserId );


                    AELUtil.setPreference(getApplicationContext(), "ucash", ucash);
                    AELUtil.setPreference(getApplicationContext(), "todayUcash", todayUcash );

                    AELUtil.setPreference(getApplicationContext(), "likedUserId", likedUserId);




                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(HomeActivity.this, "Please try again after sometime", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {



        }
    }


    /**
     * Refreshes the cached connection files and the recommendation search. Four LektzService lists
     * are each saved as a file in the connections folder, then a search URL is built from the
     * saved profile fields and its reply is saved as recommend.json.
     */
    private class function_retrieve extends AsyncTask<Void, Void, Void> {
        JSONObject main_response;
        @Override
        protected Void doInBackground(Void... arg0) {


            try {

                // Creates the connections folder if needed, since every file below is written into
                // it.
                connections.mkdirs();
                if (Common.isOnline(getApplicationContext())) {

                    // The connected list always asks for page "1"; the other three use the static
                    // page value, which is also 1.
                    mResponse1 = new LektzService(getApplicationContext()).userConnection("1", "connected");
                    try {


                        // The old file is deleted before a new stream writes the fresh reply; a
                        // null reply throws at getBytes, and only the outer catch stops it, so the
                        // remaining files are not rewritten in that run.
                        new File(connections + "//connected.json").delete();
                        FileOutputStream fos = new FileOutputStream(connections + "//connected.json");
                        fos.write(mResponse1.getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mResponse2 = new LektzService(getApplicationContext()).userConnection(String.valueOf(page), "viewed");
                    try {
                        new File(connections + "//viewed.json").delete();
                        FileOutputStream fos = new FileOutputStream(connections + "//viewed.json");
                        fos.write(mResponse2.getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mResponse3 = new LektzService(getApplicationContext()).userConnection(String.valueOf(page), "liked");
                    try {
                        new File(connections + "//liked.json").delete();
                        FileOutputStream fos1 = new FileOutputStream(connections + "//liked.json");
                        fos1.write(mResponse3.getBytes());
                        fos1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mResponse4 = new LektzService(getApplicationContext()).userConnection(String.valueOf(page), "pendingRqst");
                    try {


                        // The pending-request reply goes into invitation.json, the file
                        // Invitation_DownloadJSON reads next.
                        new File(connections + "//invitation.json").delete();
                        FileOutputStream fos = new FileOutputStream(connections + "//invitation.json");
                        fos.write(mResponse4.getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    userId = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
                    // Spaces become %20 because the values are placed directly into the search
                    // query string; for example a city of "New Delhi" becomes "New%20Delhi".
                    user_city = String.valueOf(AELUtil.getPreference(getApplicationContext(), "user_city", "")).replaceAll(" ", "%20");
                    specialisation_val = AELUtil.getPreference(getApplicationContext(), "specialization", "").replaceAll(" ", "%20");
                    university_school = AELUtil.getPreference(getApplicationContext(), "university_school", "").replaceAll(" ", "%20");
                    college_val = AELUtil.getPreference(getApplicationContext(), "company_name", "").replaceAll(" ", "%20");
                    header_val = AELUtil.getPreference(getApplicationContext(), "profile_headline", "").replaceAll(" ", "%20");


                    // With all five profile fields empty the query excludes the user's own id and
                    // matches any professional title.
                    if (user_city.equalsIgnoreCase("") && specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") && college_val.equalsIgnoreCase("") && header_val.equalsIgnoreCase("")) {
                        final_url2 =  AELUtil.getPreference(getApplicationContext(), "SolrPath", "")+"solr/collection5/select?q=!id:" + userId + "+AND+((professional_title%3A(**)))&start=" + page + "&rows=" + page_size + "&wt=json&indent=true";

                    } else {
                        // userId is the String.valueOf of an int, so it is never empty and
                        // concat_value is reset here on each run instead of growing from the last
                        // run's static value.
                        if (!userId.equalsIgnoreCase("")) {
                            concat_value = "!id:" + userId + "+AND+((";
                        }

                        // Each clause is joined with +OR+ when the field just before it in this
                        // chain is set. For example city "Delhi" and specialization "Physics" with
                        // the rest empty give
                        // !id:7+AND+((city%3A(*Delhi*)+OR+specialiation:(*Physics*) before the
                        // closing brackets are added.
                        if (!user_city.equalsIgnoreCase("")) {
                            concat_value = concat_value.concat("city%3A(*" + user_city + "*)");
                        }

                        if (!specialisation_val.equalsIgnoreCase("")) {
                            if (!user_city.equalsIgnoreCase("")) {
                                concat_value = concat_value.concat("+OR+specialiation:(*" + specialisation_val + "*)");
                            } else {
                                concat_value = concat_value.concat("specialiation:(*" + specialisation_val + "*)");

                            }

                        }

                        if (!header_val.equalsIgnoreCase("")) {
                            if (!specialisation_val.equalsIgnoreCase("")) {
                                concat_value = concat_value.concat("+OR+professional_title%3A(*" + header_val + "*)");
                            } else {
                                concat_value = concat_value.concat("professional_title%3A(*" + header_val + "*)");

                            }

                        }
                        if (!college_val.equalsIgnoreCase("")) {
                            if (!header_val.equalsIgnoreCase("")) {
                                concat_value = concat_value.concat("+OR+company%3A(*" + college_val + "*)");
                            } else {
                                concat_value = concat_value.concat("company%3A(*" + college_val + "*)");

                            }

                        }

                        if (!university_school.equalsIgnoreCase("")) {
                            if (!college_val.equalsIgnoreCase("")) {
                                concat_value = concat_value.concat("+OR+profileInstName%3A(*" + university_school + "*)");
                            } else {
                                concat_value = concat_value.concat("profileInstName%3A(*" + university_school + "*)");

                            }

                        }
                        // Closes the two open brackets and adds paging; with page 1 and page_size
                        // 10 the URL ends in ))&start=1&rows=10&wt=json&indent=true after the
                        // SolrPath prefix saved by getSolrPath.
                        final_url2 = AELUtil.getPreference(getApplicationContext(), "SolrPath", "") + "solr/collection5/select?q=" + concat_value.concat("))&start=" + page + "&rows=" + page_size + "&wt=json&indent=true");
                    }



                    // The search reply is written to recommend.json; a null reply throws at
                    // getBytes and is caught by the outer catch.
                    JsonStr = new HttpHandler().makeServiceCall(final_url2);
                    try {


                        new File(connections + "//recommend.json").delete();
                        FileOutputStream fos1 = new FileOutputStream(connections + "//recommend.json");
                        fos1.write(JsonStr.getBytes());

                        fos1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Logs in again with the given username and password, then caches institution, user and
     * profile data in preferences, in the local profile table and as image files.
     */
    public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        private String strLoginUName;
        private String strLoginPWord;
        private String strLoginResult;
        private String strJSONResponse;
        private Context context;
        ProgressDialog pd;

        public LoginAsyncTask(Context cont, String strUserName, String strPassword) {
            this.strLoginUName = strUserName;
            this.strLoginPWord = strPassword;
            this.context = cont;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                InstitutionNames = AELUtil.getPreference(getApplicationContext(), "InstitutionNames", "");

                // The reply nests output as a JSON string whose Result object carries the status;
                // the institution array and userInfo sit beside Result in the same output object.
                strLoginResult = new LektzService(context).loginServicesApiCall_Lektz(strLoginUName, strLoginPWord);
                String dir = AELUtil.getStoragePathWithinApp(getApplicationContext());
                JSONObject joutput = new JSONObject(strLoginResult);
                String output = joutput.getString("output");
                joutput = new JSONObject(output);
                strJSONResponse = joutput.getString("Result");
                JSONObject result_retrieve = joutput.getJSONObject("Result");
                // "Success" is compared exactly, so a status with different letter case counts as
                // a failed login and sets wrong_password.
                if (result_retrieve.getString("status").equals("Success")) {

                    JSONArray json = joutput.getJSONArray("institution");


                    try {
                        for (int i = 0; i < json.length(); i++) {
                            // Institution fields are copied only while no institution names are
                            // saved and the saved institution label is "Join Institution"; the
                            // same keys are overwritten for each row, so with several rows the
                            // last one's values remain.
                            String inst_name = AELUtil.getPreference(getApplicationContext(), "InstNamePref", "");
                            if (InstitutionNames.equalsIgnoreCase("") && inst_name.equalsIgnoreCase("Join Institution")) {

                                JSONObject jsonObject = json.getJSONObject(i);
                                String instId_i = jsonObject.getString("instId");
                                String address1_i = jsonObject.getString("address1");
                                String address2_i = jsonObject.getString("address2");
                                String logo_i = jsonObject.getString("logo");
                                String lat_i = jsonObject.getString("lat");
                                String lng_i = jsonObject.getString("lng");
                                String role_user_i = jsonObject.getString("user_role");

                                AELUtil.setPreference(getApplicationContext(), "role_user", role_user_i);
                                AELUtil.setPreference(getApplicationContext(), "lat", lat_i);
                                AELUtil.setPreference(getApplicationContext(), "lng", lng_i);
                                AELUtil.setPreference(getApplicationContext(), "InstId", instId_i);
                                AELUtil.setPreference(getApplicationContext(), "Inst_Address1", address1_i);
                                AELUtil.setPreference(getApplicationContext(), "Inst_Address2", address2_i);
                                AELUtil.setPreference(getApplicationContext(), "logo", logo_i);
                                AELUtil.setPreference(getApplicationContext(), "inst_website", jsonObject.getString("website_url"));
                                AELUtil.setPreference(getApplicationContext(), "institution_name", jsonObject.getString("name"));
                                AELUtil.setPreference(getApplicationContext(), "inst_city", jsonObject.getString("city"));
                                AELUtil.setPreference(getApplicationContext(), "about_us", jsonObject.getString("aboutUs"));
                                AELUtil.setPreference(getApplicationContext(), "contact_us", jsonObject.getString("contact_url"));
                                AELUtil.setPreference(getApplicationContext(), "tiny_url", jsonObject.getString("tiny_url"));
                                AELUtil.setPreference(context, "Insti_img", jsonObject.getString("logo"));
                                AELUtil.setPreference(getApplicationContext(), "inst_logo", jsonObject.getString("logo"));

                                try {
                                    //Read Institution Image

                                    Bitmap bitmap;

                                    // The logo is downloaded and stored as Institution_logo.png;
                                    // PNG is lossless, so the quality value 40 does not change it.
                                    // Any failure in this block is dropped without a message.
                                    bitmap = AELUtil.getBitmapFromURL(AELUtil.getPreference(context, "Insti_img", ""));

                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);
                                    File sd = new File(dir);
                                    if (!sd.exists()) {
                                        sd.mkdirs();
                                    }
                                    File f = new File(dir + "Institution_logo.png");
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.write(bytes.toByteArray());
                                    fo.close();

                                    //Write Image at Phone
                                } catch (Exception e) {
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Result is parsed a second time from its string copy; this is the same status
                    // already checked above.
                    JSONObject jStatus = new JSONObject(strJSONResponse);
                    if (jStatus.getString("status").equalsIgnoreCase("Success")) {
                        String JUserInfo = joutput.getString("userInfo");
                        getPreferences(MODE_PRIVATE);
                        JSONObject jUserInfo = new JSONObject(JUserInfo);
                        try {
                            Common.user_id = jUserInfo.getString("user_id");

                            // "UserId" is stored as an int parsed from the text id; a non-numeric
                            // id throws and ends this try block early.
                            AELUtil.setPreference(getApplicationContext(), "UserId", Integer.parseInt(jUserInfo.getString("user_id")));
                            AELUtil.setPreference(getApplicationContext(), "personal", (jUserInfo.getString("loginType")));
                            AELUtil.setPreference(getApplicationContext(), "couponUsdStus", jUserInfo.getBoolean("couponUsdStus"));
                            AELUtil.setPreference(getApplicationContext(), "register_role_id", (jUserInfo.getString("register_role_id")));

                            Commons.privacySettingJson = jUserInfo.getString("setting_profile");
                            AELUtil.setPreference(getApplicationContext(), "oer_ids", String.valueOf(jUserInfo.getString("addedOerId")));
                            AELUtil.setPreference(getApplicationContext(),"InstitutionNames",  String.valueOf(jUserInfo.getString("InstitutionNames")));
                            AELUtil.setPreference(getApplicationContext(),"InstitutionIds",  String.valueOf(jUserInfo.getString("InstitutionIds")));
                            AELUtil.setPreference(getApplicationContext(), "instJoinStatus", String.valueOf(jUserInfo.getString("instJoinStatus")));
                            AELUtil.setPreference(getApplicationContext(),"userRoleIds",  String.valueOf(jUserInfo.getString("userRoleIds")));
                            AELUtil.setPreference(getApplicationContext(),"userInstLogos",  String.valueOf(jUserInfo.getString("userInstLogos")));
                            AELUtil.setPreference(getApplicationContext(),"instAddress",  String.valueOf(jUserInfo.getString("instAddress")));

                            AELUtil.setPreference(getApplicationContext(),"referral_used_status",  String.valueOf(jUserInfo.getString("referral_used_status")));
                            AELUtil.setPreference(getApplicationContext(),"pending_inst_ids",  String.valueOf(jUserInfo.getString("pending_inst_ids")));

                            // Saves the profile image URL from userInfo, then downloads it and
                            // writes profile_image.jpg at JPEG quality 40.
                            AELUtil.setPreference(context, "profile_image", jUserInfo.getString("profile_image"));
                            //Write Image at Phone
                            Bitmap bitmap;
                            bitmap = AELUtil.getBitmapFromURL(AELUtil.getPreference(context, "profile_image", ""));
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                            File sd = new File(dir);
                            if (!sd.exists()) {
                                sd.mkdirs();
                            }
                            File f = new File(dir + "profile_image.jpg");
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(bytes.toByteArray());
                            fo.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Get user_id form Result
                        String user_id_string = jUserInfo.getString("user_id");
                        // A non-empty user id starts the profile refresh; the id and name are
                        // stored again before the profile request.
                        if (user_id_string.length() > 0) {
                            AELUtil.setPreference(getApplicationContext(), "UserId", Integer.parseInt(user_id_string));
                            AELUtil.setPreference(getApplicationContext(), "role_user_info", jUserInfo.getString("role_id"));
                            AELUtil.setPreference(getApplicationContext(), "user_name", jUserInfo.getString("first_name"));

                            String profileResponse = new LektzService(getApplicationContext()).userProfileDetails();
                            // The raw profile reply is kept in the "Report" preferences under
                            // "Name" with a synchronous commit.
                            SharedPreferences MyPrefs = getApplicationContext().getSharedPreferences(preName, Context.MODE_PRIVATE);
                            SharedPreferences.Editor ed = MyPrefs.edit();
                            ed.putString("Name", profileResponse);
                            ed.commit();
                            JSONObject jObject = new JSONObject(profileResponse);
                            String output1 = jObject.getString("output");
                            JSONObject joutput1 = new JSONObject(output1);
                            String Result = joutput1.getString("Result");
                            JSONObject jProfile_result = new JSONObject(Result);

                            // The profile reply's status is compared with lowercase "success",
                            // unlike the login check above.
                            if (jProfile_result.getString("status").equals("success")) {
                                AELUtil.setPreference(getApplicationContext(), "user_name", jProfile_result.getString("first_name"));
                                AELUtil.setPreference(getApplicationContext(), "user_email", jProfile_result.getString("email"));
                                AELUtil.setPreference(getApplicationContext(), "profile_headline", jProfile_result.getString("professional_title"));
                                AELUtil.setPreference(getApplicationContext(), "user_city", jProfile_result.getString("city"));

                                System.out.println("INSERTEDINSERTED");
                            }

                            ArrayList<ProfileBean> awardlist_db = new ArrayList<ProfileBean>();
                            ArrayList<ProfileBean> skilllist_db = new ArrayList<ProfileBean>();
                            ArrayList<ProfileBean> acadlist_db = new ArrayList<ProfileBean>();
                            ArrayList<ProfileBean> explist_db = new ArrayList<ProfileBean>();
                            if (jProfile_result.has("AcadamicStatus")) {
                                if (jProfile_result.getString("AcadamicStatus").equalsIgnoreCase("success")) {

                                    JSONArray jArray1 = new JSONArray(jProfile_result.getString("Academic"));
                                    for (int i = 0; i < jArray1.length(); i++) {
                                        JSONObject json1 = jArray1.getJSONObject(i);

                                        ProfileBean beanaddOrEdit = new ProfileBean();

                                        beanaddOrEdit.setAca_type(json1.getString("type"));
                                        beanaddOrEdit.setAca_from_year(json1.getString("from_date"));
                                        beanaddOrEdit.setAca_to_year(json1.getString("to_date"));
                                        beanaddOrEdit.setAca_percentage(json1.getString("precentage"));
                                        beanaddOrEdit.setAca_stream(json1.getString("stream"));
                                        beanaddOrEdit.setAca_university(json1.getString("university"));
                                        beanaddOrEdit.setAca_percentage_type(json1.getString("percentage_type"));
                                        // Each academic row overwrites "university_school", so the
                                        // last row's university remains; function_retrieve uses
                                        // this value in the recommendation search.
                                        AELUtil.setPreference(HomeActivity.this, "university_school", json1.getString("university"));
                                        beanaddOrEdit.setAca_description(json1.getString("description"));
                                        beanaddOrEdit.setAca_id(json1.getString("id"));
                                        beanaddOrEdit.setAca_location(json1.getString("location"));

                                        acadlist_db.add(beanaddOrEdit);
                                    }
                                }
                            }

                            if (jProfile_result.has("ExperienceStatus")) {
                                if (jProfile_result.getString("ExperienceStatus").equalsIgnoreCase("success")) {
                                    JSONArray jArray2 = new JSONArray(jProfile_result.getString("Experience"));
                                    for (int i = 0; i < jArray2.length(); i++) {
                                        JSONObject json2 = jArray2.getJSONObject(i);
                                        ProfileBean beanEditOrAdd = new ProfileBean();
                                        beanEditOrAdd.setExp_title(json2.getString("title"));
                                        beanEditOrAdd.setExp_from_year(json2.getString("from_year"));
                                        beanEditOrAdd.setExp_to_year(json2.getString("to_year"));
                                        beanEditOrAdd.setExp_company(json2.getString("company"));
                                        // Each experience row overwrites "company_name" in the
                                        // same way; function_retrieve reads it as the company
                                        // filter.
                                        AELUtil.setPreference(HomeActivity.this, "company_name", json2.getString("company"));
                                        beanEditOrAdd.setExp_currently_working(json2.getString("currently_working"));
                                        beanEditOrAdd.setExp_description(json2.getString("description"));
                                        beanEditOrAdd.setExp_location(json2.getString("location"));
                                        beanEditOrAdd.setExp_id(json2.getString("id"));
                                        beanEditOrAdd.setExp_from_month(json2.getString("from_month"));
                                        beanEditOrAdd.setExp_to_month(json2.getString("to_month"));

                                        explist_db.add(beanEditOrAdd);
                                    }
                                }
                            }
                            if (jProfile_result.has("SkillStatus")) {
                                if (jProfile_result.getString("SkillStatus").equalsIgnoreCase("success")) {

                                    JSONArray jArray3 = new JSONArray(jProfile_result.getString("Skill"));
                                    for (int i = 0; i < jArray3.length(); i++) {
                                        JSONObject json3 = jArray3.getJSONObject(i);
                                        ProfileBean beanEditOrAdd = new ProfileBean();
                                        beanEditOrAdd.setSkill_course_name(json3.getString("course_name"));
                                        beanEditOrAdd.setSkill_from_year(json3.getString("from_year"));
                                        beanEditOrAdd.setSkill_to_year(json3.getString("to_year"));
                                        beanEditOrAdd.setSkill_inst_name(json3.getString("inst_org_name"));
                                        beanEditOrAdd.setSkill_description(json3.getString("description"));
                                        beanEditOrAdd.setSkill_id(json3.getString("id"));
                                        beanEditOrAdd.setSkill_grade(json3.getString("grade"));
                                        beanEditOrAdd.setSkill_location(json3.getString("location"));

                                        skilllist_db.add(beanEditOrAdd);
                                    }
                                }

                            }
                            if (jProfile_result.has("AwardStatus")) {
                                if (jProfile_result.getString("AwardStatus").equalsIgnoreCase("success")) {
                                    JSONArray jArray4 = new JSONArray(jProfile_result.getString("Award"));
                                    for (int i = 0; i < jArray4.length(); i++) {
                                        JSONObject json4 = jArray4.getJSONObject(i);
                                        ProfileBean beanEditOrAdd = new ProfileBean();
                                        beanEditOrAdd.setAward_location(json4.getString("location"));
                                        beanEditOrAdd.setAward_name(json4.getString("award_name"));
                                        beanEditOrAdd.setAward_from_year(json4.getString("from_year"));
                                        beanEditOrAdd.setAward_inst_name(json4.getString("inst_org_name"));
                                        beanEditOrAdd.setAward_percentage(json4.getString("percentage"));
                                        beanEditOrAdd.setAward_description(json4.getString("description"));
                                        beanEditOrAdd.setAward_grade(json4.getString("grade"));
                                        beanEditOrAdd.setAward_id(json4.getString("id"));
                                        awardlist_db.add(beanEditOrAdd);

                                    }
                                }

                            }
                            // The user's profile row is deleted first so that insertProfile leaves
                            // one current row per user id.
                            readerDB.DeleteTable(getApplicationContext(), "profile", user_id_string);
                            readerDB.insertProfile(getApplicationContext(), user_id_string, jProfile_result.getString("email"),
                                    jProfile_result.getString("username"), jProfile_result.getString("first_name"),
                                    jProfile_result.getString("last_name"), jProfile_result.getString("mobile_no"), jProfile_result.getString("dob"),
                                    jProfile_result.getString("gender"), jProfile_result.getString("permanent_address"), jProfile_result.getString("father_name"),
                                    jProfile_result.getString("father_profession"), jProfile_result.getString("department"), jProfile_result.getString("professional_title"),
                                    jProfile_result.getString("summary"), jProfile_result.getString("language"), acadlist_db, skilllist_db, explist_db, awardlist_db, jProfile_result.getString("city")
                                    , jProfile_result.getString("secondary_email").equals("") ? AELUtil.getPreference(getApplicationContext(), "user_email", "") : jProfile_result.getString("secondary_email"),
                                    jProfile_result.getString("aadhar_no"),
                                    jProfile_result.getString("relationship"), jProfile_result.getString("religion"), jProfile_result.getString("hobbies"),
                                    jProfile_result.getString("father_email"), jProfile_result.getString("father_mobile"), jProfile_result.getString("father_communication_address"),
                                    jProfile_result.getString("email"), jProfile_result.getString("secondary_email"), jProfile_result.getString("mobile_no")
                                    , jProfile_result.getString("secondary_mobile_no"), jProfile_result.getString("permanent_address"), jProfile_result.getString("specialization"));
                            // The stored URL was set from userInfo earlier in this run, so the
                            // image is downloaded again only when the profile service reports a
                            // different URL; the old file is deleted before the new one is
                            // written.
                            if (!jProfile_result.getString("profile_image").equals(AELUtil.getPreference(getApplicationContext(), "profile_image", ""))) {
                                //Read Image
                                Bitmap bitmap;
                                bitmap = AELUtil.getBitmapFromURL(jProfile_result.getString("profile_image"));
                                //Write Image at Phone
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                                String location = AELUtil.getStoragePathWithinApp(getApplicationContext());
                                File sd = new File(location);
                                if (!sd.exists()) {
                                    sd.mkdirs();
                                }
                                File f = new File(location + "profile_image.jpg");
                                if (f.exists()) {
                                    f.delete();
                                }
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(bytes.toByteArray());
                                fo.close();
                                AELUtil.setPreference(getApplicationContext(), "profile_image", jProfile_result.getString("profile_image"));

                            }


                        }
                    } else {
                        if(pd != null && pd.isShowing()){
                            pd.dismiss();
                        }
                        Common.wrong_password = true;

                    }
                } else {
                    if(pd != null && pd.isShowing()){
                        pd.dismiss();
                    }
                    Common.wrong_password = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Marks the login sync as done; onResume sets it back to true on the next return to
            // the screen.
            Common.is_login_sync_needed = false;
            lat_prefs = AELUtil.getPreference(HomeActivity.this, "lat", "Nojsondefined");
            lng_prefs = AELUtil.getPreference(HomeActivity.this, "lng", "Nojsondefined");
            // Coordinates are copied into Commons only when both lat and lng hold saved values;
            // the "Nojsondefined" default marks a missing key.
            if (!lat_prefs.equals("Nojsondefined") && !lng_prefs.equals("Nojsondefined")) {
                Commons.latitude = lat_prefs;
                Commons.longitude = lng_prefs;
            }

        }

    }

    /**
     * Loads the faculty class list and publishes it as Common.fac_classcount.
     */
    public class FetchDept extends AsyncTask<String, Void, String> {

        public FetchDept() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The shared list is cleared at the start, so other screens see it empty until
                // onPostExecute publishes the new list.
                if (!Common.fac_classcount.isEmpty())
                    Common.fac_classcount.clear();
                mResponse = new LektzService(getApplicationContext()). FetchClassList("classList");
                String output = new JSONObject(mResponse).getString("output");
                String Result = new JSONObject(output).getString("Result");
                JSONObject jResult = new JSONObject(Result);
                JSONArray jArray = jResult.getJSONArray("Class");
                // Each row overwrites the static class fields and book_count, then becomes one
                // MyClassFacultyBean; failures are ignored and keep the rows added so far.
                if(jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject json_data = jArray.getJSONObject(i);
                        classId = json_data.getString("classId");
                        className = json_data.getString("className");
                        deptName = json_data.getString("deptName");
                        subjectId = json_data.getString("subjectId");
                        stream = json_data.getString("stream");
                        sem = json_data.getString("sem");
                        subject_code = json_data.getString("subject_code");
                        subject_name = json_data.getString("subject_name");
                        student_count = json_data.getString("student_count");
                        message_count = json_data.getString("message_count");
                        book_count = json_data.getString("book_count");

                        MyClassFacultyBean bean = new MyClassFacultyBean(classId, className, subjectId, stream, sem,
                                subject_code, subject_name, student_count, message_count, book_count, deptName);
                        myClassFacultyBeanArrayList.add(bean);
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Publishes this activity's list by reference, replacing the list object that other
            // screens held before.
            Common.fac_classcount = myClassFacultyBeanArrayList;
        }
    }

    /**
     * Fetches the search base path and stores it as "SolrPath"; function_retrieve puts it in front
     * of every search URL it builds.
     */
    private class getSolrPath extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            try {
                mResponse = new LektzService(HomeActivity.this).getSolrPath();
                String output = new JSONObject(mResponse).getString("output");
                JSONObject joutput = new JSONObject(output);
                String Result = joutput.getString("Result");
                JSONObject jObject = new JSONObject(Result);
                AELUtil.setPreference(getApplicationContext(), "SolrPath", jObject.getString("solrBasePath"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }


    /**
     * Loads the student class list, stores each row in the local database and publishes the list
     * as Common.stud_classcount.
     */
    public class FetchStudents extends AsyncTask<String, Void, String> {

        public FetchStudents() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                if (!Common.stud_classcount.isEmpty())
                    Common.stud_classcount.clear();
                String InstId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
                mResponse = new LektzService(HomeActivity.this).studentClassList(InstId, "", "list");
                String output = new JSONObject(mResponse).getString("output");
                String Result = new JSONObject(output).getString("Result");
                JSONObject jResult = new JSONObject(Result);
                // The local list is cleared before parsing so a later run does not keep old rows.
                if(!myClassStudentsBeanArrayList.isEmpty())
                    myClassStudentsBeanArrayList.clear();
                // The status check ignores letter case; any other status leaves both lists empty.
                if(jResult.getString("status").equalsIgnoreCase("success")) {
                    JSONArray jArray = new JSONArray(jResult.getString("classList"));
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        String classId = json_data.getString("id");
                        String className = json_data.getString("name");
                        String deptName = json_data.getString("departmentName");
                        String classStatus = json_data.getString("status");

                        MyClassStudentsBean bean = new MyClassStudentsBean(className, deptName, classId, classStatus);
                        myClassStudentsBeanArrayList.add(bean);
                        // Each class is also saved in ReaderDB, the source onCreate reads when the
                        // device is offline.
                        ReaderDB.addMyClassStudentsData(getApplicationContext(), bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Common.stud_classcount = myClassStudentsBeanArrayList;
        }
    }

    //Retrieve user profile details
    public class getProfileDetails extends AsyncTask<Void, Void, Void> {
        /**
         * Refreshes the logged-in user's profile: basic fields and scores go to preferences, the
         * full profile replaces the local profile row, and the profile image file is updated when
         * its URL changes.
         */
        JSONObject jProfile_result,json;
        ProgressDialog sync_dialog;

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                    try {
                        String profileResponse = new LektzService(HomeActivity.this).userProfileDetails();
                        JSONObject profileJson = new JSONObject(profileResponse);
                        JSONObject output = new JSONObject(profileJson.getString("output"));
                        jProfile_result = new JSONObject(output.getString("Result"));
                        // Stops without changing anything when the profile status is not exactly
                        // "success".
                        if (!jProfile_result.getString("status").equals("success")) {
                            return null;
                        }
                        AELUtil.setPreference(HomeActivity.this, "user_name", jProfile_result.getString("first_name"));
                        AELUtil.setPreference(HomeActivity.this, "user_email", jProfile_result.getString("email"));
                        AELUtil.setPreference(HomeActivity.this, "profile_headline", jProfile_result.getString("professional_title"));
                        AELUtil.setPreference(HomeActivity.this, "user_city", jProfile_result.getString("city"));

                        System.out.println("INSERTEDINSERTED");
                        // Empty scores are stored as "0" so readers always find a value, and any
                        // other text is stored as sent.
                        if (jProfile_result.getString("aptitude_score").equals("")) {
                            AELUtil.setPreference(HomeActivity.this, "aptitude_score", "0");
                        } else {
                            try {
                                AELUtil.setPreference(HomeActivity.this, "aptitude_score", jProfile_result.getString("aptitude_score"));
                            } catch (Exception e) {
                                AELUtil.setPreference(HomeActivity.this, "aptitude_score", "");
                            }
                        }
                        if (jProfile_result.getString("language_score").equals("")) {
                            AELUtil.setPreference(HomeActivity.this, "language_score", "0");
                        } else {
                            try {
                                AELUtil.setPreference(HomeActivity.this, "language_score", jProfile_result.getString("language_score"));
                            } catch (Exception e) {
                                AELUtil.setPreference(HomeActivity.this, "language_score", "0");
                            }

                        }
                        // profile_completion is stored as an int: "85" becomes 85, while an empty
                        // value or text that does not parse, such as "85%", becomes 0.
                        if (jProfile_result.getString("profile_completion").equals("")) {

                            AELUtil.setPreference(HomeActivity.this, "profile_completion", 0);
                        } else {
                            try {
                                AELUtil.setPreference(HomeActivity.this, "profile_completion", Integer.parseInt(jProfile_result.getString("profile_completion")));
                            } catch (Exception e) {
                                AELUtil.setPreference(HomeActivity.this, "profile_completion", 0);
                            }
                        }
                        if (jProfile_result.getString("profile_url").equals("")) {
                            AELUtil.setPreference(HomeActivity.this, "profile_url", "");
                        } else {
                            AELUtil.setPreference(HomeActivity.this, "profile_url", jProfile_result.getString("profile_url"));
                        }
                        if (jProfile_result.getString("mobile_no").equals("")) {
                            AELUtil.setPreference(HomeActivity.this, "mobile_no", "");
                        } else {
                            AELUtil.setPreference(HomeActivity.this, "mobile_no", jProfile_result.getString("mobile_no"));
                        }
                        // The text "null" is treated like an empty value and stored as an empty
                        // string.
                        if (jProfile_result.getString("specialization").equals("") || jProfile_result.getString("specialization").equals("null")) {
                            AELUtil.setPreference(HomeActivity.this, "specialization", "");
                        } else {
                            AELUtil.setPreference(HomeActivity.this, "specialization", jProfile_result.getString("specialization"));
                        }
                        ArrayList<ProfileBean> awardlist_db = new ArrayList<ProfileBean>();
                        ArrayList<ProfileBean> skilllist_db = new ArrayList<ProfileBean>();
                        ArrayList<ProfileBean> acadlist_db = new ArrayList<ProfileBean>();
                        ArrayList<ProfileBean> explist_db = new ArrayList<ProfileBean>();

                        if (jProfile_result.has("AcadamicStatus")) {
                            if (jProfile_result.getString("AcadamicStatus").equalsIgnoreCase("success")) {
                                JSONArray jArray1 = new JSONArray(jProfile_result.getString("Academic"));
                                // Set whenever the academic section reports success, even if its
                                // list is empty.
                                Common.education_value = "Education";
                                for (int i = 0; i < jArray1.length(); i++) {
                                    JSONObject json1 = jArray1.getJSONObject(i);
                                    ProfileBean beanaddOrEdit = new ProfileBean();
                                    beanaddOrEdit.setAca_type(json1.getString("type"));
                                    beanaddOrEdit.setAca_from_year(json1.getString("from_date"));
                                    beanaddOrEdit.setAca_to_year(json1.getString("to_date"));
                                    beanaddOrEdit.setAca_percentage(json1.getString("precentage"));
                                    beanaddOrEdit.setAca_stream(json1.getString("stream"));
                                    beanaddOrEdit.setAca_university(json1.getString("university"));
                                    beanaddOrEdit.setAca_percentage_type(json1.getString("percentage_type"));
                                    // The last academic row's university stays in
                                    // "university_school", which function_retrieve uses in the
                                    // recommendation search.
                                    AELUtil.setPreference(HomeActivity.this, "university_school", json1.getString("university"));
                                    beanaddOrEdit.setAca_description(json1.getString("description"));
                                    beanaddOrEdit.setAca_id(json1.getString("id"));
                                    beanaddOrEdit.setAca_location(json1.getString("location"));

                                    acadlist_db.add(beanaddOrEdit);
                                }
                            }
                        }

                        if (jProfile_result.has("ExperienceStatus")) {
                            if (jProfile_result.getString("ExperienceStatus").equalsIgnoreCase("success")) {
                                JSONArray jArray2 = new JSONArray(jProfile_result.getString("Experience"));
                                for (int i = 0; i < jArray2.length(); i++) {
                                    JSONObject json2 = jArray2.getJSONObject(i);
                                    ProfileBean beanEditOrAdd = new ProfileBean();
                                    beanEditOrAdd.setExp_title(json2.getString("title"));
                                    beanEditOrAdd.setExp_from_year(json2.getString("from_year"));
                                    beanEditOrAdd.setExp_to_year(json2.getString("to_year"));
                                    beanEditOrAdd.setExp_company(json2.getString("company"));
                                    beanEditOrAdd.setExp_currently_working(json2.getString("currently_working"));
                                    beanEditOrAdd.setExp_description(json2.getString("description"));
                                    beanEditOrAdd.setExp_location(json2.getString("location"));
                                    beanEditOrAdd.setExp_id(json2.getString("id"));
                                    beanEditOrAdd.setExp_from_month(json2.getString("from_month"));
                                    beanEditOrAdd.setExp_to_month(json2.getString("to_month"));
                                    explist_db.add(beanEditOrAdd);
                                }
                            }
                        }
                        if (jProfile_result.has("SkillStatus")) {
                            if (jProfile_result.getString("SkillStatus").equalsIgnoreCase("success")) {
                                JSONArray jArray3 = new JSONArray(jProfile_result.getString("Skill"));
                                for (int i = 0; i < jArray3.length(); i++) {
                                    JSONObject json3 = jArray3.getJSONObject(i);
                                    ProfileBean beanEditOrAdd = new ProfileBean();
                                    beanEditOrAdd.setSkill_course_name(json3.getString("course_name"));
                                    beanEditOrAdd.setSkill_from_year(json3.getString("from_year"));
                                    beanEditOrAdd.setSkill_to_year(json3.getString("to_year"));
                                    beanEditOrAdd.setSkill_inst_name(json3.getString("inst_org_name"));
                                    beanEditOrAdd.setSkill_description(json3.getString("description"));
                                    beanEditOrAdd.setSkill_id(json3.getString("id"));
                                    beanEditOrAdd.setSkill_grade(json3.getString("grade"));
                                    beanEditOrAdd.setSkill_location(json3.getString("location"));

                                    skilllist_db.add(beanEditOrAdd);
                                }

                            }
                        }
                        if (jProfile_result.has("AwardStatus")) {
                            if (jProfile_result.getString("AwardStatus").equalsIgnoreCase("success")) {
                                JSONArray jArray4 = new JSONArray(jProfile_result.getString("Award"));
                                for (int i = 0; i < jArray4.length(); i++) {
                                    JSONObject json4 = jArray4.getJSONObject(i);
                                    ProfileBean beanEditOrAdd = new ProfileBean();
                                    beanEditOrAdd.setAward_name(json4.getString("award_name"));
                                    beanEditOrAdd.setAward_from_year(json4.getString("from_year"));
                                    beanEditOrAdd.setAward_inst_name(json4.getString("inst_org_name"));
                                    beanEditOrAdd.setAward_percentage(json4.getString("percentage"));
                                    beanEditOrAdd.setAward_description(json4.getString("description"));
                                    beanEditOrAdd.setAward_grade(json4.getString("grade"));
                                    beanEditOrAdd.setAward_id(json4.getString("id"));
                                    beanEditOrAdd.setAward_location(json4.getString("location"));
                                    awardlist_db.add(beanEditOrAdd);
                                }
                            }

                        }
                            // Uses the static user_id set in initUI and onResume as the row key;
                            // the old row is deleted before the new one is inserted.
                            readerDB.DeleteTable(HomeActivity.this, "profile", user_id);
                            readerDB.insertProfile(getApplicationContext(), user_id, jProfile_result.getString("email"),
                                    jProfile_result.getString("username"), jProfile_result.getString("first_name"),
                                    jProfile_result.getString("last_name"), jProfile_result.getString("mobile_no"), jProfile_result.getString("dob"),
                                    jProfile_result.getString("gender"), jProfile_result.getString("permanent_address"), jProfile_result.getString("father_name"),
                                    jProfile_result.getString("father_profession"), jProfile_result.getString("department"), jProfile_result.getString("professional_title"),
                                    jProfile_result.getString("summary"), jProfile_result.getString("language"), acadlist_db, skilllist_db, explist_db,
                                    awardlist_db, jProfile_result.getString("city")
                                    , jProfile_result.getString("secondary_email").equals("") ? AELUtil.getPreference(getApplicationContext(), "user_email", "") : jProfile_result.getString("secondary_email"),
                                    jProfile_result.getString("aadhar_no"),
                                    jProfile_result.getString("relationship"), jProfile_result.getString("religion"), jProfile_result.getString("hobbies"), jProfile_result.getString("father_email"), jProfile_result.getString("father_mobile"), jProfile_result.getString("father_communication_address"),
                                    jProfile_result.getString("email"), jProfile_result.getString("secondary_email"), jProfile_result.getString("mobile_no")
                                    , jProfile_result.getString("secondary_mobile_no"), jProfile_result.getString("permanent_address"), jProfile_result.getString("specialization"));

                            // The download runs only when the URL differs from the saved one; the
                            // image goes through this class's getBitmapFromURL and is written as
                            // profile_image.jpg at JPEG quality 40.
                            if (!jProfile_result.getString("profile_image").equals(AELUtil.getPreference(HomeActivity.this, "profile_image", ""))) {
                                //Read Image
                                Bitmap bitmap;
                                bitmap = getBitmapFromURL(jProfile_result.getString("profile_image"));
                                //Write Image at Phone
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                                String location = AELUtil.getStoragePathWithinApp(HomeActivity.this);
                                File sd = new File(location);
                                if (!sd.exists()) {
                                    sd.mkdirs();
                                }
                                File f = new File(location + "profile_image.jpg");
                                if (f.exists()) {
                                    f.delete();
                                }
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(bytes.toByteArray());
                                fo.close();
                                AELUtil.setPreference(HomeActivity.this, "profile_image", jProfile_result.getString("profile_image"));

                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            } catch (Exception e) {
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
     * Asks the server for the user's institution join status and, when it is "Registered", updates
     * the join, sync, approval and first-menu flags.
     */
    public class join_inst_check extends AsyncTask<Void, Void, Void> {
        String status ="";
        @Override
        protected void onPreExecute() {super.onPreExecute(); }

        @Override
        protected Void doInBackground(Void... arg0) {
            String mResponse = new LektzService(HomeActivity.this).join_inst_check();
            JSONObject joutput;
            try {
                joutput = new JSONObject(mResponse);
                String output = joutput.getString("output");
                joutput = new JSONObject(output);
                String strJSONResponse = joutput.getString("Result");
                joutput = new JSONObject(strJSONResponse);
                // Any failure leaves status as an empty string, which matches none of the expected
                // values, so onPostExecute changes nothing.
                status = joutput.getString("status"); //Registered,Not registered,Waiting for approval
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (status.equalsIgnoreCase("Registered")) {
                Common_Preference.setjoin_status(HomeActivity.this,false);
                Common_Preference.setlogin_sync(HomeActivity.this,true);
                Common_Preference.setis_user_waiting_for_approval(HomeActivity.this,false);
                Common.is_login_sync_needed=true;
                Common_Preference.setfirst_menu(HomeActivity.this,false);
            }
        }
    }
    /**
     * Clears the account state: local database tables, preference keys, shared counters and cached
     * image files, then opens the login screen and finishes this activity.
     */
    class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show already displays the dialog; it is made non-cancelable so the
            // user cannot dismiss it while data is being removed.
            progressDialog = ProgressDialog.show(HomeActivity.this, "", getResources().getString(R.string.logout));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Removes downloads, contacts, class lists and messages from the local database before
            // the preferences are reset.
            readerDB.deletedownloaddata(HomeActivity.this);
            readerDB.deleteemergencycontact(HomeActivity.this);
            readerDB.deleteMyClassFaculty(HomeActivity.this);
            readerDB.deleteMyClassStudents(HomeActivity.this);
            readerDB.deleteMyClassFacultyStudents(HomeActivity.this);
            readerDB.deleteInboxMessages(HomeActivity.this);
            readerDB.deleteSentMessage(HomeActivity.this);
            readerDB.deleteManagementData(HomeActivity.this);

            // UserId 0 is the logged-out value that every login check in this class tests with
            // "below 1".
            AELUtil.setPreference(HomeActivity.this, "UserId", 0);
            AELUtil.setPreference(HomeActivity.this, "role_user", ("0"));
            Common.arrayListDownloadedBooks.clear();
            Common.downloading = false;
            Common.progressing = false;
            Common.DownloadComplete = 0;
            Commons.book_count="";
            Commons.etest_count="";
            Commons.msg_count="";
            Commons.new_etest_available =false;
            Commons.new_msgs_available=false;
            Commons.new_books_available =false;
            AELUtil.setPreference(HomeActivity.this, "Epub_Group_5", 0);
            AELUtil.setPreference(HomeActivity.this, "Epub_Group_6", 0);
            AELUtil.setPreference(HomeActivity.this, "Epub_Group_7", 0);
            AELUtil.setPreference(HomeActivity.this, "Epub_Group_8", 0);
            AELUtil.setPreference(HomeActivity.this, "UserId", 0);
            AELUtil.setPreference(HomeActivity.this, "logo", "");
            AELUtil.setPreference(HomeActivity.this, "personal", "");
            AELUtil.setPreference(HomeActivity.this, "InstId", "");
            AELUtil.setPreference(HomeActivity.this, "inst_website", "");
            AELUtil.setPreference(HomeActivity.this, "inst_city", "");
            AELUtil.setPreference(HomeActivity.this, "Insti_img", "");
            AELUtil.setPreference(HomeActivity.this, "inst_logo", "");
            AELUtil.setPreference(HomeActivity.this, "role_user", "");
            AELUtil.setPreference(HomeActivity.this, "user_name", "");
            AELUtil.setPreference(HomeActivity.this, "user_email", "");
            AELUtil.setPreference(HomeActivity.this, "Password", "");
            AELUtil.setPreference(HomeActivity.this, "Password", "");
            AELUtil.setPreference(HomeActivity.this, "user_password", "");
            AELUtil.setPreference(HomeActivity.this, "Username", "");
            AELUtil.setPreference(HomeActivity.this, "profile_headline", "");
            AELUtil.setPreference(HomeActivity.this, "inst_first_check", true);
            AELUtil.setPreference(HomeActivity.this, "user_code", "");
            AELUtil.setPreference(HomeActivity.this, "user_city", "");
            AELUtil.setPreference(HomeActivity.this, "about_us", "");
            AELUtil.setPreference(HomeActivity.this, "contact_us", "");
            AELUtil.setPreference(HomeActivity.this, "Username", "");
            AELUtil.setPreference(HomeActivity.this, "user_password", "");
            AELUtil.setPreference(HomeActivity.this, "mobile_no", "");
            AELUtil.setPreference(HomeActivity.this, "user_name", "");
            AELUtil.setPreference(HomeActivity.this, "profile_headline", "");
            AELUtil.setPreference(HomeActivity.this, "user_city", "");
            AELUtil.setPreference(HomeActivity.this, "user_email", "");
            AELUtil.setPreference(HomeActivity.this, "book_count", "0");
            AELUtil.setPreference(HomeActivity.this, "msg_count", "0");
            AELUtil.setPreference(HomeActivity.this, "etestCount", "0");
            AELUtil.setPreference(HomeActivity.this, "downloads", "Nojsondefined");
            AELUtil.setPreference(HomeActivity.this, "emergency", "Nojsondefined");
            AELUtil.setPreference(HomeActivity.this, "InstIdforDownloads", "");
            AELUtil.setPreference(HomeActivity.this, "InstIdforEmergency", "");

            // First-open markers are reset so each screen treats its next opening as a first
            // visit.
            AELUtil.setPreference(HomeActivity.this, "openedforfirsttime_emergency", "False");
            AELUtil.setPreference(HomeActivity.this, "openedforfirsttimeBooks", "False");
            AELUtil.setPreference(HomeActivity.this, "openfirsttimeconnectons", "False");
            AELUtil.setPreference(HomeActivity.this, "openedforfirsttimeetest", "False");
            AELUtil.setPreference(HomeActivity.this, "ClassIdforMessage", "");
            AELUtil.setPreference(HomeActivity.this, "openedforfirsttime", "True");
            AELUtil.setPreference(HomeActivity.this, "class_id", "");
            AELUtil.setPreference(HomeActivity.this, "is_device_regs",false);

            AELUtil.setPreference(HomeActivity.this, "openedfirsttimeMyClassStud", "False");
            AELUtil.setPreference(HomeActivity.this, "InstIdforMyClassStud", "");
            AELUtil.setPreference(HomeActivity.this, "openedfirsttimeMyClassFac", "False");
            AELUtil.setPreference(HomeActivity.this, "InstIdforMyClassFac", "");
            AELUtil.setPreference(HomeActivity.this, "InstitutionNames", "");

            AELUtil.setPreference(HomeActivity.this, "instJoinStatus", "");
            AELUtil.setPreference(HomeActivity.this, "InstitutionIds", "");
            AELUtil.setPreference(HomeActivity.this, "InstNamePref", "");

            AELUtil.setPreference(HomeActivity.this, "connectioncount", "");
            AELUtil.setPreference(HomeActivity.this, "viewcount", "");
            AELUtil.setPreference(HomeActivity.this, "likecount", "");

            AELUtil.setPreference(HomeActivity.this, "invitation_count", "");
            AELUtil.setPreference(HomeActivity.this, "invitation_Array", "");
            AELUtil.setPreference(HomeActivity.this, "recommend_Array", "");


            // Clears the first three numbered dashboard image keys written by userConnect_Details.
            AELUtil.setPreference(HomeActivity.this, "like_profile_image0", "");
            AELUtil.setPreference(HomeActivity.this, "like_profile_image1", "");
            AELUtil.setPreference(HomeActivity.this, "like_profile_image2", "");

            AELUtil.setPreference(HomeActivity.this, "view_profile_image0", "");
            AELUtil.setPreference(HomeActivity.this, "view_profile_image1", "");
            AELUtil.setPreference(HomeActivity.this, "view_profile_image2", "");

            AELUtil.setPreference(HomeActivity.this, "invitation_Array", "");
            AELUtil.setPreference(HomeActivity.this, "RecommendList", "");
            AELUtil.setPreference(HomeActivity.this, "recommend_Array", "");
            AELUtil.setPreference(HomeActivity.this, "Full_Recommend_Array", "");
            AELUtil.setPreference(HomeActivity.this, "specialization", "");
            AELUtil.setPreference(HomeActivity.this, "university_school", "");


            // Deletes the cached profile image and institution logo written by the login tasks,
            // after the logout cleanup in ReaderDB.
            String dir = AELUtil.getStoragePathWithinApp(HomeActivity.this);
            try {
                ReaderDB reader_db = new ReaderDB();
                reader_db.Delete_On_Logout_Valvora(HomeActivity.this);
                File f1 = new File(dir + "profile_image.jpg");
                if(f1.exists()) {
                    f1.delete();
                }

                File f2 = new File(dir + "Institution_logo.png");
                if(f2.exists()) {
                    f2.delete();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // On the main thread: the counts are reset again, the store cards redrawn and the
            // placeholder dialog cancelled before the login screen opens.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Commons.book_count="";
            Commons.etest_count="";
            Commons.msg_count="";
            storeLandingPage_cardAdapter.notifyDataSetChanged();
            dialog.cancel();
            Intent intent_log = new Intent(HomeActivity.this, LoginActivity.class);
            startActivity(intent_log);
            finish();
        }
    }

    /**
     * Sends one changed contact field to the server and, when the reply confirms it, mirrors the
     * new value in preferences.
     */
    private class SavePopUpDetails extends AsyncTask<Void, Void, Void> {
        String ContactType = "",Value ="";

        public SavePopUpDetails(String ContactType, String Value) {
            this.ContactType = ContactType;
            this.Value= Value;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String res = new LektzService(getApplicationContext()).UpdateConactDetails(ContactType, Value);
                JSONObject object = new JSONObject(res);
                JSONObject output = new JSONObject(object.getString("output"));
                JSONObject Result = new JSONObject(output.getString("Result"));
                // Keeps the server's message; a failed request leaves msg_display with its
                // previous value.
                msg_display = Result.getString("ErrorMessage");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only a reply that matches "Details updated successfully", ignoring letter case,
            // updates the matching key: specialization to "specialization", city to "user_city"
            // and collegeName to "university_school".
            if(ContactType.equalsIgnoreCase("specialization") ) {
                if( msg_display.equalsIgnoreCase("Details updated successfully")) {
                    AELUtil.setPreference(HomeActivity.this, "specialization", Value);
                }
            }
            if(ContactType.equalsIgnoreCase("city") ) {
                if( msg_display.equalsIgnoreCase("Details updated successfully")) {
                    AELUtil.setPreference(HomeActivity.this, "user_city", Value);
                }
            }
            if(ContactType.equalsIgnoreCase("collegeName") ) {
                if( msg_display.equalsIgnoreCase("Details updated successfully")) {
                    AELUtil.setPreference(HomeActivity.this, "university_school", Value);
                }
            }
        }
    }
    /**
     * Fetches this publisher's app and contact details through SoapClass and copies them into
     * Commons on the main thread.
     */
    public class FetchAppData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {
            try {

                soapClass  = new SoapClass();
                Log.i(TAG, "PUBLISHERID==>> "+publisher_id_string);
                mResponse = soapClass.viewcarddata(publisher_id_string);

                JSONObject jsonObject = new JSONObject(mResponse);
                jsonObject =  new JSONObject(jsonObject.getString("output"));
                jsonObject = new JSONObject(jsonObject.getString("Result"));
                // App data comes from the AppDetail object and the contact data from the User
                // object, both inside Result.
                JSONObject AppDetail = jsonObject.getJSONObject("AppDetail");
                package_name =AppDetail.getString("package_name");
                Log.i(TAG, "package_name==>> "+package_name);
                type = AppDetail.getString("package_type");
                app_name = AppDetail.getString("app_name");
                app_short_name = AppDetail.getString("app_short_name");
                String universityname =AppDetail.getString("universityName");
                String collegename = AppDetail.getString("collegeName");
                String publisherID =AppDetail.getString("collegeId");
                playStoreURL = AppDetail.getString("playStoreURL");
                String tinyURL =AppDetail.getString("tinyURL");

                JSONObject User = jsonObject.getJSONObject("User");
                String publisher_name =User.getString("name");
                String address1 = User.getString("address1");
                String address2 = User.getString("address2");
                String address3 = User.getString("address3");
                String city = User.getString("city");
                website = User.getString("website");
                mobile_no = User.getString("mobile_no");
                abt_publisher  = User.getString("abt_publisher");
                // The three address lines are joined directly with no separator between them.
                full_address = address1.concat(address2).concat(address3);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed fetch leaves these static fields with their earlier values, empty strings
            // by default, and those values are still copied into Commons.
            Commons.publisher_website = website;
            Commons.publisher_address = full_address;
            Commons.publisher_phone =mobile_no ;
            Commons.abt_publisher = abt_publisher;
            Commons.app_name = app_name;
            Commons.app_short_name =app_short_name;
            Commons.play_store_link = playStoreURL;
        }
    }

}
