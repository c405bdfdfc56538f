/*
 * Runs the home dashboard as a Fragment: a three-column grid of feature cards, a header that
 * switches between signed-out and signed-in layouts, an institution Spinner, a left expandable
 * menu drawer and a right drawer of app links. Picking an institution writes its name and role to
 * AELUtil preferences, rebuilds the cards, starts Institution_Info on a worker thread and then
 * shows a one-time confirmation dialog through spinner_popup. The profile photo path goes from
 * selectImage to onActivityResult, then to onCaptureImageResult or picture_sync. Both of those
 * write profile_image.jpg before sync_profile base64-encodes it and posts it with
 * SyncProfileAsyncTask. State is shared with other screens through static fields of Common and
 * Commons and through AELUtil preferences, and onCreateView must create the card adapter and the
 * menu data before any method that notifies them.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valvora.Books.adapter.MyCustomAdapter;
import com.valvora.Books.adapter.StoreLandingAdapterNew;
import com.valvora.Books.bean.AnnounceBean;
import com.valvora.Books.bean.MyClassFacultyBean;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.bean.StoreLandingPageCardView;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.ClassNameInterface;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.RoundedImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the left menu icon can pass the fragment itself as its
 * listener. It implements ClassNameInterface so outside code can ask it to refresh its adapters
 * through classnameset.
 */
public class StoreLandingNew extends Fragment implements View.OnClickListener, ClassNameInterface {
    ArrayList<ProfileBean> exp_list;
    ArrayList<ProfileBean> award_list;
    ArrayList<ProfileBean> skill_list;
    ArrayList<ProfileBean> acad_list;
    private static boolean internetfound;
    /**
     * Static, so every instance shares it. onCreateView replaces it with a new empty list each
     * time the view is built.
     */
    public static ArrayList<Object> arrayLibraryBean;
    Button btdashboardsignin;
    Button btdashboardsignup;
    RoundedImageView dashboard_profile_image;
    private Spinner inst_name_list;
    private ExpandableListView lvMenu;
    private ListView rightDrawerListView;
    /**
     * Public and static: the same list object is passed to StoreLandingAdapterNew. Later rebuilds
     * clear and refill it in place rather than replacing it, so the adapter keeps seeing the
     * current cards. onCreateView assigns a fresh list before creating the adapter.
     */
    public static ArrayList<StoreLandingPageCardView> storelandingcardlist;
    private StoreLandingAdapterNew storeLandingPage_cardAdapter;
    private ProgressDialog progressDialog;
    MyCustomAdapter customAdapter;
    private ImageView ivMenu;
    private ImageView menuLeft;
    private TextView menu_profile_hlines;
    private TextView textView8;
    private ArrayList<AnnounceBean> mreward_detail_list;
    AnnounceBean mBean;
    private boolean userIsInteracting;
    private AlertDialog alert = null;
    private String preName = "Report";
    /**
     * Created in uiActions. Code that runs before that point, such as an early classnameset call,
     * would find it null.
     */
    private MenuAdapter menu_adapter;
    /**
     * menuListData replaces this list, and listDataChild below, with new objects on every call.
     * MenuAdapter reads these fields directly, so it follows each replacement after
     * notifyDataSetChanged.
     */
    private List<String> listDataHeader = new ArrayList<>();
    private boolean menu_click = false;
    private HashMap<String, List<String>> listDataChild = new HashMap<>();
    private boolean category_click = false;
    private RoundedImageView menu_profile_image;
    /**
     * Backs the right drawer. Entry 0 is always an empty string, which Apps_apdater draws as the
     * header row with no text or icon.
     */
    private ArrayList<String> aps_list = new ArrayList<>();
    /**
     * Maps a menu or app name to a drawable id. Apps_apdater and MenuAdapter look rows up here by
     * their display text, so keys must match that text exactly, including case and spaces.
     */
    private HashMap<String, Integer> menu_icons;
    private HashMap<String, String> menu_description;
    private Apps_apdater aps_adap;
    private String msg_response = "";
    private String event_count = "";
    private String msg_count = "";
    private String etestCount = "";
    private String instid = "";
    private String instroleid = "";
    private boolean msgfetchcompleted = false;
    private String sharedpref_book = "";
    private String sharedpref_msg = "";
    private String instId = "";
    private String requestType = "";
    private String ResultString = "";
    SharedPreferences prefs = null;
    private boolean calledfrom_oncreate = false;
    /**
     * Request codes passed to startActivityForResult in selectImage. onActivityResult compares
     * against them to route the camera result (0) and the gallery result (1).
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private int RESULT_LOAD_IMAGE = 100;
    String selectedImagePath = "";
    private String instJoinStatus = "";
    private String lat_prefs = "";
    private String lng_prefs = "";
    private TextView menu_profile_name;
    private String InstitutionNames = "";
    private String InstitutionIds = "";
    private String userRoleIds = "";
    String temp = "";
    private ArrayList<MyClassFacultyBean> myClassFacultyBeanArrayList = new ArrayList<>();
    private String mResponse = "";
    private String share_msg = "";
    private String id = "";
    private String classId = "";
    private String className = "";
    private String subjectId = "";
    private String stream = "";
    private String sem = "";
    private String subject_code = "";
    private String subject_name = "";
    private String message_count = "";
    private String student_count = "";
    private String book_count = "";
    private String deptName = "";
    private String Inst = "";
    private ReaderDB readerDB;
    /**
     * Shared by the fake progress threads started from the institution spinner. The worker thread
     * increments it, and the runnables posted through handler read it.
     */
    private int progressStatus = 0;
    /**
     * Created when the fragment is constructed, so posted runnables run on the thread that
     * constructed it, normally the main thread. This is what lets them touch dialogs and views.
     */
    private Handler handler = new Handler();
    LinearLayout user_details;
    RelativeLayout relativelayout, relativelayout1;
    private RelativeLayout relativelayout1_join;
    TextView dashboard_username, dashboard_headline, dashboard_phone_emptytext,
            dashboard_header_phoneno, dashboard_header_emailId, dashboard_location,
            dashboard_email_emptytext, dashboard_phone_empty_tv, dashboard_email_empty_tv, dashboard_resumeurl_text, dashboard_resumeurl, dashboard_profile_strength;
    LinearLayout linearsignup, phone_layout, email_layout, dashboard_url_layout;
    ImageView dashboard_phone_empty, dashboard_email_empty;
    ProgressBar dashboard_progressbar;
    public ReaderDB reader_db;
    Button share, join_now;
    RelativeLayout invite_frnds;
    private DrawerLayout drawer;
    private RelativeLayout abt_instituion;
    NestedScrollView scroller;
    private RelativeLayout download;
    private RelativeLayout inst_view;
    TextView textView;
    Button share_close;
    ImageView help, store_logo, help1, help2, help3;
    private RecyclerView recyclerView;
    private DrawerLayout mDrawer;
    private ImageView mcate_spin_trigger;
    Animation slide_down;
    Animation slide_up;
    private ImageView menuRight;
    Uri selectedImageUri;
    File source;
    /**
     * Set from the Spinner at the start of each selection callback. It is compared with the
     * callback's position to choose the handling branch.
     */
    int selectedInstPosition = 0;
    /**
     * Parallel to instname: the institution at index i in instname has its id at instids.get(i)
     * and its role at inst_role_id.get(i). initUI pads all three lists the same way to keep the
     * indexes aligned.
     */
    ArrayList<String> instids, inst_role_id;
    /**
     * Endpoint that Institution_Info posts to after refreshing institution details. The response
     * body is stored at index 2 of Common.back_load.
     */
    private String url = LektzService.BASE_URL + "Home/viewConnection";
    private String url_profile = LektzService.BASE_URL + "Home/getUserDetail";
    /**
     * One OkHttpClient reused for every Institution_Info request made by this fragment instance.
     */
    private OkHttpClient client = new OkHttpClient();
    ArrayList<String> instname;
    /**
     * Intent extra key under which the help buttons pass the chat page address to
     * SkillJobsWebview.
     */
    static final String KEY_URL = "url";
    private String status;
    private RelativeLayout profile_layout;
    private RelativeLayout dash_menu_order;
    private RelativeLayout dash_menu_wallet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole view: inflates the layout, creates the card grid, reads first-run state,
     * relaxes StrictMode, then calls menuListData, initUI and uiActions. That order matters
     * because uiActions builds MenuAdapter over the lists menuListData creates, and it attaches
     * listeners to views that initUI looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.storelandingnew_listview, container, false);
        // Marks that the view is being built. classnameset clears the flag again.
        Commons.calledfrom_oncreate = true;

        // Installs a VM policy built with no detections or penalties, replacing whatever VM policy
        // was active for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // A new card list is created on every view build, before the adapter. The adapter then
        // holds this list and not one left over from a previous view.
        storelandingcardlist = new ArrayList<StoreLandingPageCardView>();
        this.mreward_detail_list = new ArrayList<AnnounceBean>();

        storeLandingPage_cardAdapter = new StoreLandingAdapterNew(getActivity(), storelandingcardlist);
        // Three cards per row. prepareAlbums adds twelve cards, so the grid shows four rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(storeLandingPage_cardAdapter);

        // Must run after the adapter is created, because prepareAlbums ends by calling
        // notifyDataSetChanged on storeLandingPage_cardAdapter.
        prepareAlbums();
        reader_db = new ReaderDB();
        arrayLibraryBean = new ArrayList<>();
        award_list = new ArrayList<>();
        skill_list = new ArrayList<>();
        acad_list = new ArrayList<>();
        exp_list = new ArrayList<>();
        // The "firstrun" flag in the "FirstTime" preferences defaults to true. It is written false
        // on the first view build, so Commons.firsttime_appopened is true only on that first build
        // after install or a data wipe.
        prefs = getActivity().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);

        if (prefs.getBoolean("firstrun", true)) {
            // commit() writes synchronously, so the flag is stored before the check can run again
            // on the next view build.
            prefs.edit().putBoolean("firstrun", false).commit();
            Commons.firsttime_appopened = true;
        } else {
            Commons.firsttime_appopened = false;
        }

        // Lets every kind of disk and network access run on the main thread without StrictMode
        // penalties. The guard skips the call on older platform levels.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        this.InstitutionNames = AELUtil.getPreference(getActivity(), "InstitutionNames", "");

        if (Common.isOnline(getActivity()) && Common.perfome_click.equalsIgnoreCase("") && !AELUtil.getPreference(getActivity(), "Username", "").equals("")) {
            AELUtil.getPreference(getActivity(), "user_password", "").equals("");
        }

        // Must come before uiActions, which builds MenuAdapter and expects listDataHeader and
        // listDataChild to be filled.
        menuListData();
        initUI(rootView);
        uiActions(rootView);

        return rootView;
    }

    /**
     * Each time the fragment becomes visible to the user, it is detached and reattached. That
     * destroys and recreates its view, so onCreateView runs again and rebuilds the cards, menus
     * and institution spinner from current preferences.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            getFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commit();

        }
    }

    /**
     * Appends the twelve dashboard cards to storelandingcardlist and notifies the adapter. It
     * appends without clearing, so every caller except onCreateView clears the list first;
     * otherwise the cards would appear twice.
     */
    private void prepareAlbums() {
        // Drawable table indexed by position. The cards below pick from it in a different order
        // from the array order, for example "Members" uses index 10 and "Reports" index 11.
        int[] covers = new int[]{
                R.drawable.dash_elibrary,
                R.drawable.dash_class,
                R.drawable.dash_books,
                R.drawable.dash_evideos,
                R.drawable.dash_calander,
                R.drawable.dash_messages,
                R.drawable.dash_test,
                R.drawable.dash_emergency,
                R.drawable.dash_noticeboard,
                R.drawable.dash_alumn,
                R.drawable.dash_members,
                R.drawable.dash_reports
        };

        StoreLandingPageCardView card;

        // The first card's title depends on the stored role: "6" or "11" shows "My Departments",
        // and any other value, including an empty one, shows "My class". Both titles use the same
        // image.
        if(AELUtil.getPreference(getActivity(),"role_user","").equals("6")||AELUtil.getPreference(getActivity(),"role_user","").equals("11")){
            card = new StoreLandingPageCardView("My Departments", covers[1]);
            storelandingcardlist.add(card);
        }else{
            card = new StoreLandingPageCardView("My class", covers[1]);
            storelandingcardlist.add(card);
        }

        card = new StoreLandingPageCardView("E-Library", covers[0]);
        storelandingcardlist.add(card);
        card = new StoreLandingPageCardView("Members", covers[10]);
        storelandingcardlist.add(card);
        card = new StoreLandingPageCardView("My Books", covers[2]);
        storelandingcardlist.add(card);
        card = new StoreLandingPageCardView("My Videos", covers[3]);
        storelandingcardlist.add(card);
        card = new StoreLandingPageCardView("My Tests", covers[6]);
        storelandingcardlist.add(card);
        card = new StoreLandingPageCardView("My Calendar", covers[4]);
        storelandingcardlist.add(card);
        card = new StoreLandingPageCardView("My Messages", covers[5]);
        storelandingcardlist.add(card);
        card = new StoreLandingPageCardView("Notice Board", covers[8]);
        storelandingcardlist.add(card);
        card = new StoreLandingPageCardView("Alumni", covers[9]);
        storelandingcardlist.add(card);
        card = new StoreLandingPageCardView("Emergency", covers[7]);
        storelandingcardlist.add(card);
        card = new StoreLandingPageCardView("Reports", covers[11]);
        storelandingcardlist.add(card);

        storeLandingPage_cardAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up every view, fills the right drawer list and the institution spinner from stored
     * comma-separated preferences, and wires the spinner, share, join and scroll listeners. It
     * also shows the signed-out or signed-in header based on the stored UserId.
     */
    public void initUI(final View rootView) {
        readerDB = new ReaderDB();
        // Cleared first because onCreateView can run again on the same fragment, for example after
        // setUserVisibleHint reattaches it.
        aps_list.clear();
        aps_list.add("");
        aps_list.add("Bookstore");
        aps_list.add("Videos");
        aps_list.add("Skills");
        aps_list.add("Jobs");
        help = (ImageView) rootView.findViewById(R.id.help);

        ivMenu = (ImageView) rootView.findViewById(R.id.ivMenu);

        // mDrawer and drawer refer to the same DrawerLayout. Both are locked closed, so the
        // drawers open only through openDrawer calls from the menu icons, not by swiping.
        mDrawer = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawer = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        menuLeft = (ImageView) rootView.findViewById(R.id.ivMenu);
        menuRight = (ImageView) rootView.findViewById(R.id.store_cate_drop_down);
        invite_frnds = (RelativeLayout) rootView.findViewById(R.id.invite_frnds);


        lvMenu = (ExpandableListView) rootView.findViewById(R.id.lvMenu);

        mcate_spin_trigger = (ImageView) rootView.findViewById(R.id.store_cate_drop_down);
        inst_name_list = (Spinner) rootView.findViewById(R.id.inst_name_list);

        rightDrawerListView = (ListView) rootView.findViewById(R.id.right_drawer_listview);

        dashboard_email_empty_tv = (TextView) rootView.findViewById(R.id.dashboard_email_emptytext);
        dashboard_phone_empty_tv = (TextView) rootView.findViewById(R.id.dashboard_phone_emptytext);

        scroller = (NestedScrollView) rootView.findViewById(R.id.main_scroll);

        relativelayout = (RelativeLayout) rootView.findViewById(R.id.relativelayout);
        relativelayout1 = (RelativeLayout) rootView.findViewById(R.id.relativelayout1);
        relativelayout1_join = (RelativeLayout) rootView.findViewById(R.id.relativelayout1_join);
        dashboard_username = (TextView) rootView.findViewById(R.id.dashboard_username);
        dashboard_headline = (TextView) rootView.findViewById(R.id.dashboard_headline);
        dashboard_location = (TextView) rootView.findViewById(R.id.dashboard_location);
        dashboard_phone_emptytext = (TextView) rootView.findViewById(R.id.dashboard_phone_emptytext);
        dashboard_header_phoneno = (TextView) rootView.findViewById(R.id.dashboard_header_phoneno);
        dashboard_email_emptytext = (TextView) rootView.findViewById(R.id.dashboard_email_emptytext);
        dashboard_header_emailId = (TextView) rootView.findViewById(R.id.dashboard_header_emailId);
        btdashboardsignup = (Button) rootView.findViewById(R.id.btdashboardsignup);
        btdashboardsignin = (Button) rootView.findViewById(R.id.btdashboardsignin);
        join_now = (Button) rootView.findViewById(R.id.join_now);
        dashboard_resumeurl_text = (TextView) rootView.findViewById(R.id.dashboard_resumeurl_text);
        dashboard_resumeurl = (TextView) rootView.findViewById(R.id.dashboard_resumeurl);
        dashboard_profile_strength = (TextView) rootView.findViewById(R.id.dashboard_profile_strength);
        dashboard_profile_image = (RoundedImageView) rootView.findViewById(R.id.dashboard_profile_image);
        linearsignup = (LinearLayout) rootView.findViewById(R.id.linearsignup);
        phone_layout = (LinearLayout) rootView.findViewById(R.id.phone_layout);
        email_layout = (LinearLayout) rootView.findViewById(R.id.email_layout);
        user_details = (LinearLayout) rootView.findViewById(R.id.user_details);
        dashboard_url_layout = (LinearLayout) rootView.findViewById(R.id.dashboard_url_layout);
        dashboard_phone_empty = (ImageView) rootView.findViewById(R.id.dashboard_phone_empty);
        dashboard_email_empty = (ImageView) rootView.findViewById(R.id.dashboard_email_empty);
        help1 = (ImageView) rootView.findViewById(R.id.help1);
        help2 = (ImageView) rootView.findViewById(R.id.help2);
        help3 = (ImageView) rootView.findViewById(R.id.help3);
        store_logo = (ImageView) rootView.findViewById(R.id.store_logo);
        dashboard_progressbar = (ProgressBar) rootView.findViewById(R.id.dashboard_progressbar);
        abt_instituion = (RelativeLayout) rootView.findViewById(R.id.abt_instituion);
        download = (RelativeLayout) rootView.findViewById(R.id.download);
        inst_view = (RelativeLayout) rootView.findViewById(R.id.inst_view);
        textView = (TextView) rootView.findViewById(R.id.textView);
        textView8 = (TextView) rootView.findViewById(R.id.textView8);
        textView8.setText(getResources().getString(R.string.app_name));

        share = (Button) rootView.findViewById(R.id.share);
        share_close = (Button) rootView.findViewById(R.id.share_close);

        // AELUtil stores UserId as an int with default 0. A signed-out user therefore gets
        // Common.user_id "0", not an empty string.
        Common.user_id = String.valueOf(AELUtil.getPreference(getActivity(), "UserId", 0));
        this.instJoinStatus = AELUtil.getPreference(getActivity(), "instJoinStatus", "");
        InstitutionNames = AELUtil.getPreference(getActivity(), "InstitutionNames", "");
        userRoleIds = AELUtil.getPreference(getActivity(), "userRoleIds", "");
        this.instname = new ArrayList<>();
        // Empty pieces are skipped, so an empty preference or a trailing comma adds no blank
        // institution name.
        String[] name = this.InstitutionNames.split(",");
        for (String name1 : name) {
            if (!name1.equalsIgnoreCase("")) {
                this.instname.add(name1);
            }
        }

        // Padding keeps the three lists aligned. Example: InstitutionNames "A,B" gives instname
        // ["", "A", "B", "Join Institution", "Manage Institutions"]. Matching ids "7,9" give
        // instids ["", "7", "9", "", ""]. With no institutions, instname becomes ["", "Join
        // Institution", "Manage Institutions"].
        int size = this.instname.size();
        this.instname.add(size, "Join Institution");
        int size1 = this.instname.size();
        this.instname.add(size1, "Manage Institutions");

        // Index 0 is a blank placeholder. The selection listener treats position 0 as "keep or
        // restore the current institution" rather than as a real choice.
        this.instname.add(0, "");

        InstitutionIds = AELUtil.getPreference(getActivity(), "InstitutionIds", "");

        this.instids = new ArrayList<>();
        String[] instidArray = InstitutionIds.split(",");
        for (String instid1 : instidArray) {
            if (!instid1.equalsIgnoreCase("")) {
                this.instids.add(instid1);
            }
        }

        // Two empty ids line up with the "Join Institution" and "Manage Institutions" entries,
        // plus an empty id at index 0 for the blank placeholder.
        int size2 = this.instids.size();
        this.instids.add(size2, "");
        int size3 = this.instids.size();
        this.instids.add(size3, "");

        this.instids.add(0, "");

        this.inst_role_id = new ArrayList<>();

        String[] roleid = userRoleIds.split(",");
        for (String roleid1 : roleid) {
            if (!roleid1.equalsIgnoreCase("")) {
                this.inst_role_id.add(roleid1);
            }
        }

        // Roles are padded exactly like instids. A position selected in the spinner therefore
        // reads an empty role for the blank, Join and Manage entries.
        int size4 = this.inst_role_id.size();
        this.inst_role_id.add(size4, "");
        int size5 = this.inst_role_id.size();
        this.inst_role_id.add(size5, "");

        this.inst_role_id.add(0, "");

        customAdapter = new MyCustomAdapter(getActivity(), this.instname);
        inst_name_list.setAdapter(customAdapter);

        // Handles every spinner selection, including the one the Spinner reports when its adapter
        // is first set. Position 0 restores the stored name, Join or Manage open other screens,
        // and any other position switches the institution behind a two-second progress dialog.
        inst_name_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override

            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // Read again from the Spinner so the middle branch can tell whether the callback
                // position matches the Spinner's current selection.
                selectedInstPosition = inst_name_list.getSelectedItemPosition();

                Common.spinner_clicked = "yes";

                // The institution name saved by the previous selection. The position 0 branch uses
                // it to restore the header title.
                Inst = AELUtil.getPreference(getActivity(), "InstNamePref", "");

                // The blank placeholder is selected, which happens on first display. If a real
                // name was saved it is shown again; otherwise the first list entry after the
                // placeholder is shown and saved together with its role.
                if (position == 0) {
                    Common.perfome_click = "yes";
                    if (!Inst.equalsIgnoreCase("") && !Inst.equalsIgnoreCase("Join Institution") && !Inst.equalsIgnoreCase("Manage Institutions")) {
                        textView.setText(Inst);
                    } else {

                        // Both branches give the same result: instname.get(1) and
                        // inst_role_id.get(1). With no institutions, get(1) is "Join Institution"
                        // with an empty role, so that text is what gets saved as InstNamePref.
                        if (Inst.equalsIgnoreCase("Join Institution")) {
                            textView.setText(instname.get(1));
                            AELUtil.setPreference(getActivity(), "InstNamePref", instname.get(1));
                            instroleid = inst_role_id.get(1);
                            AELUtil.setPreference(getActivity(), "role_user", instroleid);
                        } else {
                            textView.setText(instname.get(1));
                            AELUtil.setPreference(getActivity(), "InstNamePref", instname.get(1));
                            instroleid = inst_role_id.get(1);
                            AELUtil.setPreference(getActivity(), "role_user", instroleid);
                        }
                    }

                    // The role may have just changed, and the first card's title depends on
                    // role_user, so the card list is rebuilt.
                    storelandingcardlist.clear();
                    prepareAlbums();
                } else if (position == selectedInstPosition) {

                    try {
                        Inst = instname.get(selectedInstPosition);

                        Common.perfome_click = "yes";
                        // Join and Manage are actions, not institutions. They open their screen
                        // when online, clear perfome_click and return before any preference or
                        // role is changed.
                        if (Inst.equalsIgnoreCase("Join Institution")) {
                            if (Common.isOnline(getActivity())) {
                                Intent it = new Intent(getActivity(), Institution_Join_New.class);
                                it.putExtra("type", "");
                                it.putExtra("search_value", "");
                                it.putExtra("location_value", "");
                                startActivity(it);
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }


                            Common.perfome_click = "";
                            return;
                        } else if (Inst.equalsIgnoreCase("Manage Institutions")) {
                            if (Common.isOnline(getActivity())) {
                                Intent intent = new Intent(getActivity(), ManageActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            Common.perfome_click = "";
                            return;
                        } else {
                            // Inst is a real name here. The nested fallbacks below run only when
                            // it is blank, and they always fall back to index 1 of the lists.
                            if (!Inst.equalsIgnoreCase("") && !Inst.equalsIgnoreCase("Join Institution") && !Inst.equalsIgnoreCase("Manage Institutions")) {
                                textView.setText(Inst);
                                AELUtil.setPreference(getActivity(), "InstNamePref", Inst);
                            } else {
                                if (!inst_name_list.getSelectedItem().toString().equalsIgnoreCase("")) {
                                    textView.setText(inst_name_list.getSelectedItem().toString());
                                    AELUtil.setPreference(getActivity(), "InstNamePref", inst_name_list.getSelectedItem().toString());
                                } else {
                                    if (inst_name_list.getSelectedItem().toString().equalsIgnoreCase("Join Institution")) {
                                        textView.setText(instname.get(1));
                                        AELUtil.setPreference(getActivity(), "InstNamePref", instname.get(1));
                                        instroleid = inst_role_id.get(1);
                                        AELUtil.setPreference(getActivity(), "role_user", instroleid);
                                    } else {
                                        if (inst_name_list.getSelectedItem().toString().equalsIgnoreCase("Manage Institutions")) {
                                            textView.setText(instname.get(1));
                                            AELUtil.setPreference(getActivity(), "InstNamePref", instname.get(1));
                                            instroleid = inst_role_id.get(1);
                                            AELUtil.setPreference(getActivity(), "role_user", instroleid);

                                        } else {
                                            textView.setText(instname.get(1));
                                            AELUtil.setPreference(getActivity(), "InstNamePref", instname.get(1));
                                            instroleid = inst_role_id.get(1);
                                            AELUtil.setPreference(getActivity(), "role_user", instroleid);
                                        }
                                    }
                                }
                            }
                        }

                        // Id and role are read at the selected position, relying on the alignment
                        // set up in initUI. For example, position 2 in the "A,B" case gives id
                        // "9".
                        instid = instids.get(position);
                        instroleid = inst_role_id.get(position);
                        AELUtil.setPreference(getActivity(), "role_user", instroleid);
                        if (Common.perfome_click.equalsIgnoreCase("yes")) {
                            Common.perfome_click = "";
                            // The dialog is only for show. The work it waits for is a counter on a
                            // separate thread, not any real loading.
                            final ProgressDialog pd = new ProgressDialog(getActivity());
                            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pd.setTitle("Loading.");
                            pd.setMessage("Please wait");
                            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));


                            pd.setIndeterminate(false);
                            pd.show();
                            progressStatus = 0;

                            // The counter goes from 0 to 100 in steps of 1 with a 20 ms sleep
                            // each, so the dialog stays up for about 100 × 20 ms = 2 seconds.
                            new Thread(new Runnable() {
                                public void run() {
                                    while (progressStatus < 100) {
                                        progressStatus += 1;
                                        try {
                                            Thread.sleep(20);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // Each step posts one runnable. Several of them can run
                                        // after the counter has already reached 100, so all of
                                        // them read the shared value at that moment.
                                        handler.post(new Runnable() {
                                            public void run() {
                                                pd.setProgress(progressStatus);

                                                if (progressStatus == 100) {
                                                    // Moving past 100 means the completion block below
                                                    // runs only for the first posted runnable that sees
                                                    // 100. Later queued runnables find 101 and do
                                                    // nothing.
                                                    progressStatus = 101;
                                                    pd.dismiss();


                                                    if (position == 0) {
                                                        Common.perfome_click = "";
                                                        storelandingcardlist.clear();
                                                        prepareAlbums();
                                                        instroleid = inst_role_id.get(1);
                                                        AELUtil.setPreference(getActivity(), "role_user", instroleid);
                                                        textView.setText(instname.get(1));
                                                        AELUtil.setPreference(getActivity(), "InstNamePref", instname.get(1));
                                                    } else {
                                                        // Completion for a real institution: rebuild the
                                                        // cards, save the name and role, start
                                                        // Institution_Info to refresh the stored institution
                                                        // details, then show the confirmation dialog.
                                                        Common.perfome_click = "";
                                                        storelandingcardlist.clear();
                                                        prepareAlbums();
                                                        textView.setText(Inst);
                                                        AELUtil.setPreference(getActivity(), "InstNamePref", Inst);
                                                        instid = instids.get(position);
                                                        instroleid = inst_role_id.get(position);
                                                        AELUtil.setPreference(getActivity(), "role_user", instroleid);
                                                        new Institution_Info(instid).execute();
                                                        Common.perfome_click = "";

                                                        spinner_popup();
                                                    }

                                                }
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Common.perfome_click = "yes";
                    textView.setText(inst_name_list.getSelectedItem().toString());
                    AELUtil.setPreference(getActivity(), "InstNamePref", inst_name_list.getSelectedItem().toString());
                    instid = instids.get(position);
                    instroleid = inst_role_id.get(position);
                    AELUtil.setPreference(getActivity(), "role_user", instroleid);
                    if (Common.perfome_click.equalsIgnoreCase("yes")) {
                        Common.perfome_click = "";
                        final ProgressDialog pd = new ProgressDialog(getActivity());
                        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pd.setTitle("Loading.");
                        pd.setMessage("Please wait");
                        pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));


                        pd.setIndeterminate(false);
                        pd.show();
                        progressStatus = 0;

                        new Thread(new Runnable() {
                            public void run() {
                                while (progressStatus < 100) {
                                    progressStatus += 1;
                                    try {
                                        Thread.sleep(20);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    handler.post(new Runnable() {
                                        public void run() {
                                            pd.setProgress(progressStatus);

                                            if (progressStatus == 100) {
                                                progressStatus = 101;
                                                pd.dismiss();


                                                if (position == 0) {
                                                    Common.perfome_click = "";
                                                    storelandingcardlist.clear();
                                                    prepareAlbums();
                                                    instroleid = inst_role_id.get(1);
                                                    AELUtil.setPreference(getActivity(), "role_user", instroleid);
                                                    textView.setText(instname.get(1));
                                                    AELUtil.setPreference(getActivity(), "InstNamePref", instname.get(1));
                                                } else {
                                                    Common.perfome_click = "";
                                                    storelandingcardlist.clear();
                                                    prepareAlbums();
                                                    textView.setText(inst_name_list.getSelectedItem().toString());
                                                    AELUtil.setPreference(getActivity(), "InstNamePref", inst_name_list.getSelectedItem().toString());
                                                    instid = instids.get(position);
                                                    instroleid = inst_role_id.get(position);
                                                    AELUtil.setPreference(getActivity(), "role_user", instroleid);
                                                    new Institution_Info(instid).execute();
                                                    Common.perfome_click = "";

                                                    spinner_popup();
                                                }

                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    }

                }

            }

            // Clears perfome_click so classnameset and the profile sync can refresh the adapters
            // again.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                userIsInteracting = false;
                Common.perfome_click = "";
            }
        });

        // A stored UserId below 1, including the default 0, shows the signed-out header with
        // sign-up buttons. Otherwise the signed-in header with phone, email, profile link and
        // photo is shown. uiActions, onResume and CalledFromActivity repeat this same check and
        // must stay in step with it.
        if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
            relativelayout1.setVisibility(View.VISIBLE);
            relativelayout.setVisibility(View.GONE);
            linearsignup.setVisibility(View.VISIBLE);
            relativelayout1_join.setVisibility(View.GONE);
        } else {
            relativelayout.setVisibility(View.VISIBLE);
            relativelayout1.setVisibility(View.GONE);
            relativelayout1_join.setVisibility(View.GONE);
            phone_layout.setVisibility(View.VISIBLE);
            email_layout.setVisibility(View.VISIBLE);
            dashboard_url_layout.setVisibility(View.VISIBLE);
            dashboard_profile_image.setVisibility(View.VISIBLE);
        }

        join_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (Common.isOnline(getActivity())) {
                    Intent it = new Intent(getActivity(), Institution_Join_New.class);
                    it.putExtra("type", "");
                    it.putExtra("search_value", "");
                    it.putExtra("location_value", "");
                    startActivity(it);
                } else {
                    Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Shares a fixed invitation text built from Commons.app_name and Commons.play_store_link
        // through the system chooser.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                share_msg = "Hi, I am using " + Commons.app_name + " App. It is interesting and useful. Download and check it out from " + Commons.play_store_link;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
                intent.putExtra(Intent.EXTRA_TEXT, share_msg);

                startActivity(Intent.createChooser(intent, ""));
            }
        });
        // Records the dismissal in the static Common.share_btn_clode, so the scroll listener stops
        // animating the invite bar for the rest of the process.
        share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Common.share_btn_clode = "yes";
                invite_frnds.setVisibility(View.GONE);
            }
        });

        if (Common.share_btn_clode.equalsIgnoreCase("yes")) {
            invite_frnds.setVisibility(View.GONE);
        } else {
            invite_frnds.setVisibility(View.GONE);
        }

        slide_down = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_down);


        slide_up = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_up);

        // Animates the invite bar only while Common.share_btn_clode is empty. Scrolling down plays
        // slide_down; scrolling up, reaching the top, or reaching the bottom hides it.
        if (scroller != null) {
            scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    if (Common.share_btn_clode.equalsIgnoreCase("")) {
                        if (scrollY > oldScrollY) {
                            invite_frnds.startAnimation(slide_down);
                        }
                        if (scrollY < oldScrollY) {
                            invite_frnds.setVisibility(View.GONE);
                            invite_frnds.startAnimation(slide_up);
                        }

                        if (scrollY == 0) {
                            invite_frnds.setVisibility(View.GONE);
                            invite_frnds.startAnimation(slide_up);
                        }

                        // Bottom of the content is where scrollY equals the child's height minus
                        // the viewport's height. For example, 2400 px of content in an 1800 px
                        // view is at the bottom when scrollY is 600.
                        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                            invite_frnds.setVisibility(View.GONE);
                            invite_frnds.startAnimation(slide_down);
                        }
                    }

                }
            });
        }
    }


    /**
     * Only the left menu icon uses this listener. If the left drawer is open it closes; otherwise
     * the menu data is rebuilt, the drawer opens, and every group is expanded.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivMenu) {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                menu_refresh();
                drawer.openDrawer(Gravity.START);
                menu_click = true;
                // menu_click is set before each expandGroup because the expand listener resets it
                // after one expansion. Without it, each new expansion would collapse the group
                // expanded before it, leaving only the last group open.
                lvMenu.expandGroup(0);
                menu_click = true;
                lvMenu.expandGroup(1);
                menu_click = true;
                lvMenu.expandGroup(2);
                // menuListData always creates three headers, so a fourth group is expanded only if
                // that list ever grows past three.
                if (listDataHeader.size() > 3) {
                    menu_click = true;
                    lvMenu.expandGroup(3);
                }
                menu_adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the menu lists and refreshes the profile header inside the drawer.
     * menu_profile_name and its neighbours are assigned only in MenuAdapter.getGroupView, so they
     * can still be null here; the catch absorbs that case.
     */
    public void menu_refresh() {
        try {
            menuListData();
            if (AELUtil.getPreference(getActivity(), "UserId", 0) > 0) {
                menu_profile_name.setText(AELUtil.getPreference(getActivity(), "user_name", ""));
                menu_profile_hlines.setText(AELUtil.getPreference(getActivity(), "profile_headline", ""));
                // The photo comes from profile_image.jpg in the app storage folder, the same file
                // the camera and gallery flows write. If the file is missing or unreadable, the
                // error drawable is shown.
                String proffilepath_sd = AELUtil.getStoragePathWithinApp(getActivity()) + "profile_image.jpg";
                File deletefile_sd = new File(proffilepath_sd);

                Picasso.with(getActivity())
                        .load(deletefile_sd)
                        .error(R.drawable.store_profile_icon)
                        .into(menu_profile_image);
            } else {
                menu_profile_name.setText("Welcome EduPortal");
                menu_profile_hlines.setText("Login/Signup");
                Picasso.with(getActivity())
                        .load(R.drawable.store_profile_icon)
                        .error(R.drawable.store_profile_icon)
                        .into(menu_profile_image);

            }
            menu_adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires the click handlers for the header, help icons and both drawers, and creates the two
     * drawer adapters. Must run after initUI has found the views and after menuListData has filled
     * the menu lists.
     */
    private void uiActions(final View rootView) {

        if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
            relativelayout1.setVisibility(View.VISIBLE);
            relativelayout.setVisibility(View.GONE);
            linearsignup.setVisibility(View.VISIBLE);
            relativelayout1_join.setVisibility(View.GONE);
        } else {
            relativelayout.setVisibility(View.VISIBLE);
            relativelayout1.setVisibility(View.GONE);
            relativelayout1_join.setVisibility(View.GONE);
            phone_layout.setVisibility(View.VISIBLE);
            email_layout.setVisibility(View.VISIBLE);
            dashboard_url_layout.setVisibility(View.VISIBLE);
            dashboard_profile_image.setVisibility(View.VISIBLE);
        }
        btdashboardsignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                startActivity(intent);
            }
        });

        btdashboardsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // Tapping the header photo starts the photo picker flow that ends in sync_profile.
        dashboard_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        dashboard_url_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });

        // Phone and email rows open the same Change_mobileno screen. The "type" extra tells it
        // which value to edit, and "from" names this screen.
        phone_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Change_mobileno.class);
                intent.putExtra("type", "Mobile");
                intent.putExtra("from", "DashBoard");
                startActivity(intent);
            }
        });

        email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Change_mobileno.class);
                intent.putExtra("type", "Email");
                intent.putExtra("from", "DashBoard");
                startActivity(intent);
            }
        });


        user_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getActivity(), UpdateProfileDetails.class);
                startActivity(intent);


            }
        });


        // Three outcomes: signed out opens LoginActivity with Common.store_select "Profile";
        // signed in with no stored InstId opens the join screen, but only when online; otherwise
        // AboutUs opens.
        abt_instituion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                    Common.store_select = "Profile";
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                } else {
                    if (AELUtil.getPreference(getActivity(), "InstId", "").equals("")) {
                        if (Common.isOnline(getActivity())) {
                            Intent it = new Intent(getActivity(), Institution_Join_New.class);
                            it.putExtra("type", "");
                            it.putExtra("search_value", "");
                            it.putExtra("location_value", "");
                            startActivity(it);
                        } else {
                            Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Intent intent = new Intent(getActivity(), AboutUs.class);
                        startActivity(intent);
                    }
                }
            }
        });


        // Same routing as the about row, except the join screen opens without an online check and
        // a joined user goes to Downloads.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                    Common.store_select = "Profile";
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                } else {
                    if (AELUtil.getPreference(getActivity(), "InstId", "").equals("")) {


                        Intent it = new Intent(getActivity(), Institution_Join_New.class);
                        it.putExtra("type", "");
                        it.putExtra("search_value", "");
                        it.putExtra("location_value", "");
                        startActivity(it);

                    } else {
                        Intent intent = new Intent(getActivity(), Downloads.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // help1, help2 and help3 all open the same chat page in SkillJobsWebview, passing the
        // address under KEY_URL and "help" as type. Each shows a toast when offline.
        help1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Common.isOnline(getActivity())) {
                    Intent intent = new Intent(getActivity(), SkillJobsWebview.class);
                    intent.putExtra(KEY_URL, LektzService.BASE_URL + "Home/appChat");
                    intent.putExtra("type", "help");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        help2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.isOnline(getActivity())) {
                    Intent intent = new Intent(getActivity(), SkillJobsWebview.class);
                    intent.putExtra(KEY_URL, LektzService.BASE_URL + "Home/appChat");
                    intent.putExtra("type", "help");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        help3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.isOnline(getActivity())) {
                    Intent intent = new Intent(getActivity(), SkillJobsWebview.class);
                    intent.putExtra(KEY_URL, LektzService.BASE_URL + "Home/appChat");
                    intent.putExtra("type", "help");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // ivMenu and menuLeft are the same view, so the fragment's onClick sees R.id.ivMenu and
        // toggles the left drawer.
        menuLeft.setOnClickListener(this);
        aps_adap = new Apps_apdater(getActivity(), aps_list);
        rightDrawerListView.setAdapter(aps_adap);


        // The list arguments are passed but not kept by MenuAdapter. It reads the fragment fields
        // on every call instead.
        menu_adapter = new MenuAdapter(getActivity(), listDataHeader, listDataChild);
        lvMenu.setAdapter(menu_adapter);
        // Opens or closes the right drawer. It also arms category_click, which the right drawer's
        // item handler requires before it acts.
        menuRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                category_click = true;
                // Looked up from rootView on each click, and the support text with its link is set
                // again each time. The link becomes tappable through LinkMovementMethod.
                TextView right_menu_supporttv = (TextView) rootView.findViewById(R.id.right_menu_supporttv);
                right_menu_supporttv.setText(Html.fromHtml("For any help or assistance, please contact " + "<a href=\"https:" + "/" + "/www.eduportal.example/\">support@eduportal.example</a> "));
                right_menu_supporttv.setMovementMethod(LinkMovementMethod.getInstance());
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });

        // Acts only once per opening of the right drawer: category_click is consumed on the first
        // tap. Row 0 is the blank header and matches no case, so tapping it just closes the
        // drawer.
        rightDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (category_click) {
                    category_click = false;
                    String selection = aps_list.get(position);
                    // When offline, a selection falls through to the entries after it.
                    switch (selection) {
                        case "Bookstore":
                            if (Common.isOnline(getActivity())) {
                                Intent intent = new Intent(getActivity(), BookStore.class);
                                intent.putExtra("types", "Book");
                                startActivity(intent);
                                drawer.closeDrawer(Gravity.END);
                                return;
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        case "Videos":
                            Common.personal_login = true;
                            if (Common.isOnline(getActivity())) {
                                Intent intent = new Intent(getActivity(), OERMainActivity.class);
                                Common.assess_intent = true;
                                startActivity(intent);
                                drawer.closeDrawer(Gravity.END);
                                return;
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        case "Skills":
                            Common.personal_login = true;
                            if (Common.isOnline(getActivity())) {
                                Intent intent = new Intent(getActivity(), Skills_MainActivity.class);
                                Common.assess_intent = true;
                                startActivity(intent);
                                drawer.closeDrawer(Gravity.END);
                                return;
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        case "Internships":
                            Common.personal_login = true;
                            if (Common.isOnline(getActivity())) {
                                Intent intent = new Intent(getActivity(), JobMainActivity.class);
                                intent.putExtra("value", "internship");
                                Common.assess_intent = true;
                                startActivity(intent);
                                drawer.closeDrawer(Gravity.END);
                                return;
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                        case "Jobs":
                            Common.personal_login = true;
                            if (Common.isOnline(getActivity())) {
                                Intent intent = new Intent(getActivity(), JobMainActivity.class);
                                intent.putExtra("value", "jobs");
                                Common.assess_intent = true;
                                startActivity(intent);
                                drawer.closeDrawer(Gravity.END);
                                return;
                            } else {
                                Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }

                    }
                    // Reached when no case returned: the blank header row, or a selection made
                    // while offline. It closes the drawer after the toasts.
                    drawer.closeDrawer(Gravity.END);
                }
            }
        });
        // Keeps one group open at a time during user taps by collapsing the previously expanded
        // group. A set menu_click skips the collapse for a single expansion and is then reset.
        lvMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Starts at -1, so the first expansion asks to collapse a group index that does not
            // exist.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if ((groupPosition != previousGroup) && (!menu_click)) {
                    lvMenu.collapseGroup(previousGroup);
                } else {
                    menu_click = false;
                }
                previousGroup = groupPosition;
            }
        });
        // Closes the drawer and routes by the child's display text. Returning false leaves the
        // list's default click handling in place.
        lvMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                drawer.closeDrawer(Gravity.START);
                redirect(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
                return false;
            }
        });
        // While the user's join is waiting for approval, any group tap closes the drawer and shows
        // an alert whose OK button re-checks the join status through join_inst_check. Otherwise, a
        // group with no children routes by its header text. False is returned in both cases so
        // groups still expand and collapse.
        lvMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                if (Common_Preference.getis_user_waiting_for_approval(getActivity())) {
                    drawer.closeDrawer(Gravity.START);

                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle("Alert")
                            .setMessage("Your College Admin need to approve your join. Please contact EduPortal support")
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    new join_inst_check().execute();
                                }
                            })

                            .show();
                    return false;
                } else {
                    // Every header made by menuListData has at least two children, so this
                    // redirect applies only if a header is ever given an empty child list.
                    if ((listDataChild.get(listDataHeader.get(groupPosition)).size() < 1)) {
                        redirect(listDataHeader.get(groupPosition));
                        drawer.closeDrawer(Gravity.START);
                    }

                    return false;
                }

            }
        });

    }


    /**
     * Starts NoInternetFragment as an activity through an explicit Intent.
     */
    public void no_internet_redirect() {
        Intent intent = new Intent(getActivity(), com.valvora.Books.NoInternetFragment.class);
        startActivity(intent);
    }

    /**
     * Routes a menu label to its screen. "Help" and "About" need no sign-in. Most other labels
     * send a signed-out user to LoginActivity with Common.store_select set to "Profile". Matching
     * in this chain ignores case; the switch at the end does not.
     */
    public void redirect(String name) {
        if (name.equalsIgnoreCase("Help")) {

            Intent intent = new Intent(getActivity(), HelpActivity.class);
            startActivity(intent);

        } else {
            if (name.equalsIgnoreCase("About")) {
                Intent intent = new Intent(getActivity(), AboutUs.class);
                startActivity(intent);
            } else {
                if (name.equalsIgnoreCase("Calendar")) {
                    if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent it = new Intent(getActivity(), LoginActivity.class);
                        startActivity(it);
                    } else {
                        Intent intent = new Intent(getActivity(), calendarfacultyall.class);

                        startActivity(intent);

                    }
                } else {
                    if (name.equalsIgnoreCase("My Videos")) {
                        if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent it = new Intent(getActivity(), LoginActivity.class);
                            startActivity(it);
                        } else {
                            Intent intent = new Intent(getActivity(), VideoCampus.class);
                            startActivity(intent);
                        }

                    } else if (name.equalsIgnoreCase("Messages")) {

                        if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent it = new Intent(getActivity(), LoginActivity.class);
                            startActivity(it);
                        } else {
                            Common.personal_login = false;
                            Common.mess_sync = true;
                            Intent intent = new Intent(getActivity(), MessageActivity.class);
                            startActivity(intent);

                        }
                    } else if (name.equalsIgnoreCase("Profile")) {
                        if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent it = new Intent(getActivity(), LoginActivity.class);
                            startActivity(it);
                        } else {
                            // Only roles "4" and "3" open ProfileActivity. For any other role, a
                            // signed-in user's "Profile" tap does nothing.
                            if (AELUtil.getPreference(getActivity(), "role_user", "").equals("4") || AELUtil.getPreference(getActivity(), "role_user", "").equals("3")) {
                                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Aptitude and verbal scores open the same AptitudeActivity, told apart by
                        // the "type" extra ("Apt" or "Lang"). Both need a connection.
                        if (name.equalsIgnoreCase("Aptitude Score")) {
                            if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                Common.store_select = "Profile";
                                Intent it = new Intent(getActivity(), LoginActivity.class);
                                startActivity(it);
                            } else {

                                if (Common.isOnline(getActivity())) {
                                    Intent intent = new Intent(getActivity(), com.valvora.Books.AptitudeActivity.class);
                                    intent.putExtra("type", "Apt");
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }

                            }

                        } else {
                            if (name.equalsIgnoreCase("Verbal Ability Score")) {
                                if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                    Common.store_select = "Profile";
                                    Intent it = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(it);
                                } else {
                                    if (Common.isOnline(getActivity())) {
                                        Intent intent = new Intent(getActivity(), com.valvora.Books.AptitudeActivity.class);
                                        intent.putExtra("type", "Lang");
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getActivity(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } else {
                                if (name.equalsIgnoreCase("Skills Courses")) {
                                    if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                        Common.store_select = "Profile";
                                        Intent it = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(it);
                                    } else {
                                        Intent intent = new Intent(getActivity(), Skills_MainActivity.class);
                                        Common.assess_intent = true;
                                        intent.putExtra("empty_value", "skill");

                                        startActivity(intent);
                                    }
                                } else {
                                    if (name.equalsIgnoreCase("Job Offers")) {
                                        if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                            Common.store_select = "Profile";
                                            Intent it = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(it);
                                        } else {
                                            Intent intent = new Intent(getActivity(), JobMainActivity.class);
                                            Common.assess_intent = true;
                                            intent.putExtra("empty_value", "jobs");

                                            startActivity(intent);
                                        }

                                    } else {
                                        if (name.equalsIgnoreCase("My Books")) {
                                            if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                                Common.store_select = "Profile";
                                                Intent it = new Intent(getActivity(), LoginActivity.class);
                                                startActivity(it);
                                            } else {
                                                Common.personal_login = false;
                                                Common.assess_intent = false;

                                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                                intent.putExtra("type", "");
                                                startActivity(intent);
                                            }
                                        } else {
                                            if (name.equalsIgnoreCase("Videos")) {
                                                if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                                    Common.store_select = "Profile";
                                                    Intent it = new Intent(getActivity(), LoginActivity.class);
                                                    startActivity(it);
                                                } else {
                                                    Intent intent = new Intent(getActivity(), OERMainActivity.class);
                                                    Common.assess_intent = true;
                                                    startActivity(intent);
                                                }

                                            } else {
                                                if (name.equalsIgnoreCase("Books")) {
                                                    if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                                        Common.store_select = "Profile";
                                                        Intent it = new Intent(getActivity(), LoginActivity.class);
                                                        startActivity(it);
                                                    } else {
                                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                                        intent.putExtra("type", "");
                                                        startActivity(intent);
                                                    }
                                                } else {
                                                    // This label uses an underscore and routes by
                                                    // whether InstId is stored. The switch further down
                                                    // handles the spaced label "Institution Library" and
                                                    // checks institution_name instead.
                                                    if (name.equalsIgnoreCase("Institution_Library")) {
                                                        if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                                            Common.store_select = "Profile";
                                                            Intent it = new Intent(getActivity(), LoginActivity.class);
                                                            startActivity(it);
                                                        } else {
                                                            if (AELUtil.getPreference(getActivity(), "InstId", "").equals("")) {
                                                                Intent intent = new Intent(getActivity(), JoinInstSelectCategory.class);
                                                                Common.roldID = "";
                                                                startActivity(intent);


                                                            } else {
                                                                Intent intent = new Intent(getActivity(), InstitutionLibrary.class);
                                                                intent.putExtra("values", "dashboard");
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    } else {


                                                        if (name.equalsIgnoreCase("Account Settings")) {
                                                            if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                                                Common.store_select = "Profile";
                                                                Intent it = new Intent(getActivity(), LoginActivity.class);
                                                                startActivity(it);
                                                            } else {

                                                                Intent intent = new Intent(getActivity(), AccountSettings.class);
                                                                startActivity(intent);
                                                            }
                                                        } else if (name.equalsIgnoreCase("My Shopping Cart")) {
                                                            if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                                                Common.store_select = "Profile";
                                                                Intent it = new Intent(getActivity(), LoginActivity.class);
                                                                startActivity(it);
                                                            } else {

                                                                Intent intent = new Intent(getActivity(), CartActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        } else if (name.equalsIgnoreCase("My Orders")) {
                                                            if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                                                Common.store_select = "Profile";
                                                                Intent it = new Intent(getActivity(), LoginActivity.class);
                                                                startActivity(it);
                                                            } else {

                                                                Intent intent = new Intent(getActivity(), OrderSummary.class);
                                                                startActivity(intent);
                                                            }
                                                        } else {
                                                            // Catch-all for any other label, for example
                                                            // "Logout" or labels sent by other code. It requires
                                                            // sign-in, then blocks while approval is pending,
                                                            // then sends users with no stored institution_name
                                                            // to JoinInstSelectCategory before the final switch.
                                                            if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                                                Common.store_select = "Profile";
                                                                Intent it = new Intent(getActivity(), LoginActivity.class);
                                                                startActivity(it);
                                                            } else {

                                                                if (Common_Preference.getis_user_waiting_for_approval(getActivity())) {
                                                                    new android.app.AlertDialog.Builder(getActivity())
                                                                            .setTitle("Alert")
                                                                            .setMessage("Your College Admin need to approve your join. Please contact EduPortal support")
                                                                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {

                                                                                    new join_inst_check().execute();
                                                                                }
                                                                            })

                                                                            .show();

                                                                } else {
                                                                    if (AELUtil.getPreference(getActivity(), "institution_name", "").equals("")) {
                                                                        Intent intent = new Intent(getActivity(), JoinInstSelectCategory.class);
                                                                        Common.roldID = "";
                                                                        startActivity(intent);
                                                                    } else {

                                                                        // Matches case-sensitively, unlike the
                                                                        // equalsIgnoreCase chain above. A label that reaches
                                                                        // this point with different case, or one not listed,
                                                                        // such as "Logout", opens nothing.
                                                                        switch (name) {
                                                                            case "Institution Library":
                                                                                if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                                                                                    Common.store_select = "Profile";
                                                                                    Intent it = new Intent(getActivity(), LoginActivity.class);
                                                                                    startActivity(it);
                                                                                } else if (AELUtil.getPreference(getActivity(), "institution_name", "").equals("")) {
                                                                                    Intent intent = new Intent(getActivity(), JoinInstSelectCategory.class);
                                                                                    Common.roldID = "";
                                                                                    startActivity(intent);
                                                                                } else {
                                                                                    Intent intent = new Intent(getActivity(), InstitutionLibrary.class);
                                                                                    intent.putExtra("values", "dashboard");
                                                                                    startActivity(intent);
                                                                                }
                                                                                break;
                                                                            case "Join":
                                                                                Intent intent = new Intent(getActivity(), JoinInstSelectCategory.class);
                                                                                Common.roldID = "";
                                                                                startActivity(intent);
                                                                                break;
                                                                            case "Settings":
                                                                                Intent it = new Intent(getActivity(), AccountSettings.class);
                                                                                startActivity(it);
                                                                                break;
                                                                            case "Contact":
                                                                                Intent i = new Intent(getActivity(), WeblinkActivity.class);
                                                                                i.putExtra("link", AELUtil.getPreference(getActivity(), "contact_us", ""));
                                                                                startActivity(i);
                                                                                break;
                                                                            case "Books":
                                                                                Common.personal_login = false;
                                                                                Common.assess_intent = false;

                                                                                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                                                                                intent1.putExtra("type", "");
                                                                                startActivity(intent1);
                                                                                break;
                                                                            case "My Books":

                                                                                Common.personal_login = false;
                                                                                Common.assess_intent = false;

                                                                                Intent int_my_book = new Intent(getActivity(), MainActivity.class);
                                                                                int_my_book.putExtra("type", "");
                                                                                startActivity(int_my_book);
                                                                                break;
                                                                            case "Videos":
                                                                                Common.personal_login = true;
                                                                                Intent int_video = new Intent(getActivity(), OERMainActivity.class);
                                                                                Common.assess_intent = true;

                                                                                startActivity(int_video);

                                                                                break;
                                                                            case "Skills":
                                                                                Common.personal_login = true;
                                                                                Intent int_skill = new Intent(getActivity(), Skills_MainActivity.class);
                                                                                Common.assess_intent = true;

                                                                                startActivity(int_skill);

                                                                                break;
                                                                            case "Jobs":
                                                                                Common.personal_login = true;
                                                                                Intent int_jobs = new Intent(getActivity(), JobMainActivity.class);
                                                                                Common.assess_intent = true;

                                                                                startActivity(int_jobs);

                                                                                break;
                                                                        }
                                                                    }
                                                                }


                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }


    }


    /**
     * Refreshes both adapters unless a spinner selection is still in progress (perfome_click set).
     * It then clears Commons.calledfrom_oncreate. NotificationsRetrieve calls it after updating
     * the badge counts.
     */
    @Override
    public void classnameset() {

        if (Common.perfome_click.equalsIgnoreCase("")) {
            storeLandingPage_cardAdapter.notifyDataSetChanged();
            menu_adapter.notifyDataSetChanged();
        }
        Commons.calledfrom_oncreate = false;
    }

    @Override
    public void withparam(String name, String value) {

    }


    /**
     * Returns true only when the join status is false and this is not the first-time login; while
     * online, the first-menu flag must also be false. Example: online with first_menu true starts
     * join_inst_check and returns false; offline with first_time_login false and join_status false
     * returns true. Any other case returns false.
     */
    public boolean institution_join_check() {

        if (Common.isOnline(getActivity())) {

            if (Common_Preference.getfirst_menu(getActivity()) == true) {
                new join_inst_check().execute();
                return false;
            } else {
                if (Common_Preference.getfirst_time_login(getActivity())) {
                    return false;
                } else {
                    if (!Common_Preference.getjoin_status(getActivity())) {
                        return true;
                    }
                }
            }
        } else {
            if (Common_Preference.getfirst_time_login(getActivity())) {
                return false;
            } else {
                if (!Common_Preference.getjoin_status(getActivity())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates new header, child, icon and description collections on every call instead of
     * clearing the old ones. MenuAdapter follows the new objects because it reads these fields
     * directly.
     */
    private void menuListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        menu_icons = new HashMap<>();
        menu_description = new HashMap<>();

        listDataHeader.add("Profile");
        listDataHeader.add("My Books");
        listDataHeader.add("Settings");

        List<String> profile_items = new ArrayList<>();
        profile_items.add("Profile");
        profile_items.add("My Books");
        profile_items.add("My Videos");
        profile_items.add("Calendar");
        profile_items.add("Messages");

        List<String> shopping_items = new ArrayList<>();
        shopping_items.add("My Shopping Cart");
        shopping_items.add("My Orders");

        List<String> settings_items = new ArrayList<>();
        settings_items.add("Account Settings");
        settings_items.add("Help");
        // Logout appears only for a signed-in user, so the settings group has two children when
        // signed out and three when signed in.
        if (AELUtil.getPreference(getActivity(), "UserId", 0) > 0) {
            settings_items.add("Logout");
        }

        // Descriptions are keyed by the right drawer's entries in aps_list. The empty key gives
        // the blank header row an empty description.
        menu_description.put("", "");
        menu_description.put("Bookstore", "Find and buy eBooks for any college, course or subject");
        menu_description.put("Videos", "Easy to understand free educational videos from IIT, NPTEL, etc.");
        menu_description.put("Skill Courses", "Industry-required latest skill courses with certification - MOOCs");
        menu_description.put("Test Preps", "Join your institution. Connect with your classmates & faculty");
        menu_description.put("Internships", "Find and apply for jobs& internships specific to your interest");
        menu_description.put("Jobs", "Find and apply for jobs& internships specific to your interest");
        menu_description.put("Scholarships", "Find and apply for jobs& internships specific to your interest");
        menu_description.put("Network", "Find and apply for jobs& internships specific to your interest");

        // Several names are put more than once. HashMap keeps the last value, so for example
        // "Videos" ends up with R.drawable.videos rather than the earlier video icon.
        menu_icons.put("Aptitude Score", R.drawable.dash_menu_aptitude);
        menu_icons.put("Verbal Ability Score", R.drawable.dash_menu_verbal);
        menu_icons.put("About", R.drawable.dash_menu_about);
        menu_icons.put("Contact", R.drawable.dash_menu_contact);
        menu_icons.put("Profile", R.drawable.dash_menu_profile);
        menu_icons.put("My Videos", R.drawable.dash_menu_video);
        menu_icons.put("Videos", R.drawable.dash_menu_video);
        menu_icons.put("Skills Courses", R.drawable.dash_menu_skills);
        menu_icons.put("Job Offers", R.drawable.dash_menu_jobs);
        menu_icons.put("My College", R.drawable.dash_menu_campus);
        menu_icons.put("Books ", R.drawable.dash_menu_books);
        menu_icons.put("My Books", R.drawable.dash_menu_library);
        menu_icons.put("Calendar", R.drawable.dash_menu_calendar);
        menu_icons.put("Messages", R.drawable.dash_menu_messages);
        menu_icons.put("My Shopping Cart", R.drawable.my_shopping_cart);
        menu_icons.put("My Orders", R.drawable.my_orders);
        menu_icons.put("Account Settings", R.drawable.settings2_side_menu);
        menu_icons.put("Profile", R.drawable.dash_menu_profile);
        menu_icons.put("Help", R.drawable.menu_help);
        menu_icons.put("Logout", R.drawable.menu_logout);
        menu_icons.put("Resume", R.drawable.dash_menu_resume);
        menu_icons.put("Aptitude Score", R.drawable.dash_menu_aptitude);
        menu_icons.put("Verbal Ability Score", R.drawable.dash_menu_verbal);
        menu_icons.put("About", R.drawable.dash_menu_about);
        menu_icons.put("Contact", R.drawable.dash_menu_contact);
        menu_icons.put("Profile", R.drawable.dash_menu_profile);
        menu_icons.put("Videos", R.drawable.videos);
        menu_icons.put("Skills Courses", R.drawable.dash_menu_skills);
        menu_icons.put("Skills", R.drawable.skill);
        menu_icons.put("Job Offers", R.drawable.dash_menu_jobs);
        menu_icons.put("Jobs", R.drawable.jobs);
        menu_icons.put("My College", R.drawable.dash_menu_campus);
        menu_icons.put("Bookstore", R.drawable.bookstore);
        menu_icons.put("My Books", R.drawable.dash_menu_library);
        menu_icons.put("Calendar", R.drawable.dash_menu_calendar);
        menu_icons.put("Messages", R.drawable.dash_menu_messages);
        menu_icons.put("Account Settings", R.drawable.settings2_side_menu);
        menu_icons.put("Profile", R.drawable.dash_menu_profile);
        menu_icons.put("Help", R.drawable.menu_help);
        menu_icons.put("Logout", R.drawable.menu_logout);
        menu_icons.put("Campus", R.drawable.campus);

        // Children are attached by header index: "Profile" gets profile_items, "My Books" gets the
        // cart and orders items, and "Settings" gets settings_items. Keep this pairing in step
        // with the header list above.
        listDataChild.put(listDataHeader.get(0), profile_items);
        listDataChild.put(listDataHeader.get(1), shopping_items);
        listDataChild.put(listDataHeader.get(2), settings_items);
    }

    /**
     * Opens an HttpURLConnection and decodes the stream on the calling thread, blocking until
     * done. Returns null on an IOException, and BitmapFactory also returns null for data it cannot
     * decode, so callers must check for null.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            return BitmapFactory.decodeStream(connection.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the service whether the user's institution join is registered. Only a "Registered"
     * status changes state: it clears the join and approval-wait flags, turns on login sync, and
     * clears the first-menu flag.
     */
    public class join_inst_check extends AsyncTask<Void, Void, Void> {
        /**
         * Stays empty if the call or parsing fails. An empty status matches no branch in
         * onPostExecute, so a failure changes nothing.
         */
        String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            LektzService myservice = new LektzService(getActivity());
            String response = myservice.join_inst_check();
            try {
                // The response is nested in layers: the top object holds an "output" string, which
                // is itself JSON holding a "Result" string, which holds the "status" field. Each
                // layer is parsed from a string in turn.
                JSONObject obj=new JSONObject(response);
                JSONObject resultObj = new JSONObject(obj.getString("output"));
                JSONObject result = new JSONObject(resultObj.getString("Result"));
                status=result.getString("status");

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void file_url) {
            super.onPostExecute(file_url);

            if (status.equalsIgnoreCase("Registered")) {
                Common_Preference.setjoin_status(getActivity(), false);
                Common_Preference.setlogin_sync(getActivity(),true);
                Common_Preference.setis_user_waiting_for_approval(getActivity(), false);
                Common.is_login_sync_needed = true;
                Common_Preference.setfirst_menu(getActivity(), false);

            } else if (status.equalsIgnoreCase("Not registered")) {


            } else if (status.equalsIgnoreCase("Waiting for approval")) {


            }
        }
    }


    /**
     * Adapter for the right drawer rows, reading labels from the fragment's aps_list and icons and
     * descriptions from menu_icons and menu_description.
     */
    public class Apps_apdater extends BaseAdapter {
        LayoutInflater inflter;
        ArrayList<String> cat_list;
        Context context;

        public Apps_apdater(Context applicationContext, ArrayList<String> cat_list) {
            this.context = applicationContext;
            this.cat_list = cat_list;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return cat_list.size();
        }

        /**
         * Returns the position rather than the label, and every row reports id 0. The click
         * handler reads aps_list itself and does not use either value.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and the recycled view is ignored. This is fine
            // for the five-entry list.
            View view1 = inflter.inflate(R.layout.store_cat_spin_text1, null);
            TextView ivDropText = (TextView) view1.findViewById(R.id.ivDropText);
            ImageView imageView3 = (ImageView) view1.findViewById(R.id.imageView3);
            TextView ivDropText1 = (TextView) view1.findViewById(R.id.ivDropText1);
            View view_1 = view1.findViewById(R.id.view_1);
            TextView right_menu_header = (TextView) view1.findViewById(R.id.right_menu_header);
            // Row 0 shows the drawer header and hides its divider. Every other row hides the
            // header.
            if (i == 0) {
                right_menu_header.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.GONE);
            } else {
                right_menu_header.setVisibility(View.GONE);
            }
            // The blank entry at index 0 hides its text and icon. Other entries need an icon in
            // menu_icons, because Picasso is given the Integer looked up by the entry's label.
            if (!aps_list.get(i).equalsIgnoreCase("")) {
                Picasso.with(context)
                        .load(menu_icons.get(aps_list.get(i)))
                        .into(imageView3);
                ivDropText.setText(aps_list.get(i));
                ivDropText1.setText(menu_description.get(aps_list.get(i)));
            } else {
                ivDropText.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                ivDropText1.setVisibility(View.GONE);
            }
            return view1;
        }
    }

    /**
     * Adapter for the left drawer: groups are listDataHeader entries and children come from
     * listDataChild under each header.
     */
    class MenuAdapter extends BaseExpandableListAdapter {

        private Context _context;

        /**
         * Only the context is kept. Group and child data are read from the fragment's fields on
         * every call, so a menuListData rebuild is picked up on the next notifyDataSetChanged.
         */
        public MenuAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
            this._context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The child text is both the label shown and the key passed to redirect when the child
            // is clicked.
            final String childText = (String) getChild(groupPosition, childPosition);

            // Recycled views are reused as they are, so each visibility and text below is set
            // again for every child to clear values left by the previous use.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);

            }
            TextView txtListChild = (TextView) convertView.findViewById(R.id.chile_title);
            TextView tvnotifications = (TextView) convertView.findViewById(R.id.tvnotifications);
            ImageView child_icon = (ImageView) convertView.findViewById(R.id.child_icon);
            RelativeLayout child_layout = (RelativeLayout) convertView.findViewById(R.id.child_layout);
            RelativeLayout normal_layout = (RelativeLayout) convertView.findViewById(R.id.normal_layout);
            child_layout.setVisibility(View.VISIBLE);
            normal_layout.setVisibility(View.GONE);

            if (menu_icons.containsKey((String) getGroup(groupPosition))) {
                Picasso.with(getActivity())
                        .load(menu_icons.get(getChild(groupPosition, childPosition)))
                        .into(child_icon);
            }
            // A child gets an icon only if its exact label is a key in menu_icons.
            if (menu_icons.containsKey((String) getChild(groupPosition, childPosition))) {
                Picasso.with(getActivity())
                        .load(menu_icons.get(getChild(groupPosition, childPosition)))
                        .into(child_icon);
                child_icon.setVisibility(View.VISIBLE);
            }

            txtListChild.setText(childText);
            // Badges are hidden by default. Only the first child of group 1 can show
            // Commons.book_count, and only while Commons.new_books_available is true.
            tvnotifications.setVisibility(View.GONE);
            if (groupPosition == 1) {
                if (childPosition == 0) {
                    if (Commons.new_books_available) {
                        tvnotifications.setVisibility(View.VISIBLE);
                        tvnotifications.setText(Commons.book_count);
                    } else {
                        tvnotifications.setVisibility(View.INVISIBLE);
                    }
                }
                if (childPosition == 5) {
                    if (Commons.new_msgs_available) {
                        tvnotifications.setVisibility(View.VISIBLE);
                        tvnotifications.setText(Commons.msg_count);
                    } else {
                        tvnotifications.setVisibility(View.INVISIBLE);
                    }
                }
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on every header having an entry in listDataChild. menuListData maps all three
            // headers, so the lookup never returns null with that data.
            return listDataChild.get(listDataHeader.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Uses a ViewHolder stored in the view's tag for the title, layout and icons. It also
         * re-reads the profile header views from the row and sets their click listeners on every
         * bind.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final MenuAdapter.ViewHolder holder;
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.view_side_menu_item, null);
                holder = new MenuAdapter.ViewHolder();
                holder.tvMenuTitle = (TextView) convertView.findViewById(R.id.tvMenuTitle);
                holder.default_layout = (RelativeLayout) convertView.findViewById(R.id.normal_layout);
                holder.ivMenuIcon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
                holder.ivExpandIcon = (ImageView) convertView.findViewById(R.id.expand_icon);

                convertView.setTag(holder);
            } else {
                holder = (MenuAdapter.ViewHolder) convertView.getTag();
            }

            // These fragment fields are overwritten on every group bind, so they point at
            // whichever group row was bound last. menu_refresh and picture_sync write to that row.
            profile_layout = (RelativeLayout) convertView.findViewById(R.id.profile_layout);
            menu_profile_image = (RoundedImageView) convertView.findViewById(R.id.ivprofileimage);
            menu_profile_name = (TextView) convertView.findViewById(R.id.ivprofilename);
            menu_profile_hlines = (TextView) convertView.findViewById(R.id.ivprofileheadline);
            dash_menu_wallet = (RelativeLayout) convertView.findViewById(R.id.dash_menu_wallet);
            dash_menu_order = (RelativeLayout) convertView.findViewById(R.id.dash_menu_order);
            // The wallet row sends signed-out users to LoginActivity and signed-in users to
            // MyWallet.
            dash_menu_wallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent it = new Intent(getActivity(), LoginActivity.class);
                        startActivity(it);
                    } else {
                        Intent intent = new Intent(getActivity(), MyWallet.class);
                        startActivity(intent);
                    }
                }
            });
            // This row closes the drawer and sends the same invitation text as the dashboard share
            // button.
            dash_menu_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.closeDrawer(Gravity.START);
                    share_msg = "Hi, I am using " + Commons.app_name + " App. It is interesting and useful. Download and check it out from " + Commons.play_store_link;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
                    intent.putExtra(Intent.EXTRA_TEXT, share_msg);

                    startActivity(Intent.createChooser(intent, ""));
                }
            });

            profile_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent it = new Intent(getActivity(), LoginActivity.class);
                        startActivity(it);
                    } else {
                        Intent intent = new Intent(getActivity(), ProfileActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // Only group 0 shows the profile header, filled from the stored name, headline and
            // profile_image.jpg, or with a welcome text and default icon when signed out.
            if (groupPosition == 0) {
                profile_layout.setVisibility(View.VISIBLE);
                if (AELUtil.getPreference(getActivity(), "UserId", 0) > 0) {
                    menu_profile_name.setText(AELUtil.getPreference(getActivity(), "user_name", ""));
                    menu_profile_hlines.setText(AELUtil.getPreference(getActivity(), "profile_headline", ""));
                    String proffilepath = AELUtil.getStoragePathWithinApp(getActivity()) + "profile_image.jpg";
                    File deletefile = new File(proffilepath);

                    Picasso.with(getActivity())
                            .load(deletefile)
                            .error(R.drawable.store_profile_icon)
                            .into(menu_profile_image);

                } else {
                    menu_profile_name.setText("Welcome EduPortal");
                    menu_profile_hlines.setText("Login/Signup");
                    Picasso.with(getActivity())
                            .load(R.drawable.store_profile_icon)
                            .error(R.drawable.store_profile_icon)
                            .into(menu_profile_image);
                }
            } else {
                profile_layout.setVisibility(View.GONE);
            }
            holder.tvMenuTitle.setText((String) getGroup(groupPosition));
            if (menu_icons.containsKey((String) getGroup(groupPosition))) {
                Picasso.with(getActivity())
                        .load(menu_icons.get(getGroup(groupPosition)))
                        .into(holder.ivMenuIcon);
            }

            // Groups with children get the expand arrow and a grey background.
            if (listDataChild.get((String) getGroup(groupPosition)).size() > 0) {
                holder.ivExpandIcon.setVisibility(View.VISIBLE);
                holder.default_layout.setBackgroundColor(Color.parseColor("#ECECEC"));
                holder.ivMenuIcon.setVisibility(View.GONE);

            } else {
                holder.ivMenuIcon.setVisibility(View.VISIBLE);
                holder.ivExpandIcon.setVisibility(View.GONE);
            }

            holder.default_layout.setVisibility(View.VISIBLE);
            holder.tvMenuTitle.setVisibility(View.GONE);
            holder.ivMenuIcon.setVisibility(View.GONE);
            holder.ivExpandIcon.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Ids are plain positions, so they are declared unstable. The list then cannot match rows
         * across data changes by id.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int parent, int childPosition) {
            return true;
        }

        private class ViewHolder {
            private TextView tvMenuTitle;
            private RelativeLayout default_layout;
            private ImageView ivMenuIcon;
            private ImageView ivExpandIcon;
        }
    }


    /**
     * Fetches unread counts and turns each into a flag and a badge string in Commons. It saves the
     * raw result in preferences, then calls classnameset to refresh the adapters.
     */
    public class NotificationsRetrieve extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... sUrl) {

            JSONObject result_jsonObj, resultObj = null;
            String result = "";
            try {
                LektzService myservice = new LektzService(getActivity());
                // Runs on the AsyncTask worker thread. A parse or number error anywhere skips the
                // remaining steps, leaving the fields as they were before this run.
                msg_response = myservice.fetchnotifications();
                resultObj = new JSONObject(msg_response);
                result = resultObj.getString("output");
                result_jsonObj = new JSONObject(result);
                result = result_jsonObj.getString("Result");
                JSONObject jsonObject = new JSONObject(result);

                // Held in a field, so if this run fails before this step, onPostExecute saves the
                // previous run's result, or "" on the first run.
                ResultString = jsonObject.toString();

                book_count = jsonObject.getString("bookCount");

                msg_count = jsonObject.getString("msgCount");
                event_count = jsonObject.getString("eventCount");
                etestCount = jsonObject.getString("etestCount");

                AELUtil.setPreference(getActivity(), "book_count", book_count);

                AELUtil.setPreference(getActivity(), "msg_count", msg_count);
                AELUtil.setPreference(getActivity(), "etestCount", etestCount);

                // Integer.parseInt throws on any non-numeric count, which ends the parse. For
                // example, bookCount "3" sets the flag true with count "3", while "0" sets the
                // flag false with count "0".
                if (Integer.parseInt(book_count) > 0) {
                    Commons.new_books_available = true;
                    Commons.book_count = book_count;
                } else {
                    Commons.new_books_available = false;
                    Commons.book_count = "0";
                }

                if (Integer.parseInt(msg_count) > 0) {
                    Commons.new_msgs_available = true;
                    Commons.msg_count = msg_count;
                } else {
                    Commons.new_msgs_available = false;
                    Commons.msg_count = "0";
                }

                if (Integer.parseInt(etestCount) > 0) {
                    Commons.new_etest_available = true;
                    Commons.etest_count = etestCount;
                } else {
                    Commons.new_etest_available = false;
                    Commons.etest_count = "0";
                }


            } catch (Exception e) {
            }


            return null;
        }

        /**
         * Runs on the main thread. It re-derives each flag from its count so that a true flag
         * always comes with a count above zero, and a false flag always comes with "0".
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            AELUtil.setPreference(getActivity(), "jsonResult", ResultString);


            if (Commons.new_msgs_available && Integer.parseInt(msg_count) > 0) {
                Commons.msg_count = msg_count;
            } else {
                Commons.msg_count = "0";
                Commons.new_msgs_available = false;
            }

            if (Commons.new_books_available && Integer.parseInt(book_count) > 0) {
                Commons.book_count = book_count;
            } else {
                Commons.book_count = "0";
                Commons.new_books_available = false;
            }

            if (Commons.new_etest_available && Integer.parseInt(etestCount) > 0) {
                Commons.etest_count = etestCount;
            } else {
                Commons.etest_count = "0";
                Commons.new_etest_available = false;
            }

            classnameset();

        }
    }


    /**
     * Fetches the class list and builds one MyClassFacultyBean per entry in the "Class" array,
     * then publishes the list as Common.fac_classcount.
     */
    public class FetchDept extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                LektzService myservice = new LektzService(getActivity());


                mResponse = myservice.FetchClassList("classList");

                JSONObject responseObj = new JSONObject(mResponse);
                String result1 = responseObj.getString("output");
                JSONObject res1 = new JSONObject(result1);
                String result2 = res1.getString("Result");
                JSONObject res2 = new JSONObject(result2);
                JSONArray res3 = res2.getJSONArray("Class");


                // An empty "Class" array adds nothing. The list is not cleared here, so each run
                // appends to whatever earlier runs left in it.
                if (res3.length() > 0) {


                    for (int i = 0; i < res3.length(); i++) {
                        JSONObject jsonObject = res3.getJSONObject(i);


                        // These are fragment fields shared with other code. book_count in
                        // particular is also written by NotificationsRetrieve, so after this loop
                        // it holds the last class's book count.
                        classId = jsonObject.getString("classId");
                        className = jsonObject.getString("className");
                        deptName = jsonObject.getString("deptName");
                        subjectId = jsonObject.getString("subjectId");
                        stream = jsonObject.getString("stream");
                        sem = jsonObject.getString("sem");
                        subject_code = jsonObject.getString("subject_code");
                        subject_name = jsonObject.getString("subject_name");
                        student_count = jsonObject.getString("student_count");
                        message_count = jsonObject.getString("message_count");
                        book_count = jsonObject.getString("book_count");


                        MyClassFacultyBean myclassCountbean = new MyClassFacultyBean(classId, className, subjectId, stream,
                                sem, subject_code, subject_name,
                                student_count, message_count, book_count, deptName);

                        myClassFacultyBeanArrayList.add(myclassCountbean);
                    }

                }


            } catch (Exception exception) {
            }


            return null;


        }


        @Override

        protected void onPostExecute(String response) {

            super.onPostExecute(response);
            // Assigns a reference, so Common.fac_classcount and myClassFacultyBeanArrayList are
            // the same list object afterwards.
            Common.fac_classcount = myClassFacultyBeanArrayList;

        }

    }


    /**
     * Posts one profile JSON on a worker thread. The service response is not read; afterwards the
     * shared progressDialog is dismissed and the menu is refreshed.
     */
    public class SyncProfileAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog sync_dialog;
        JSONObject json;

        public SyncProfileAsyncTask(JSONObject json) {
            this.json = json;
        }


        @Override
        protected Void doInBackground(Void... voids) {

            LektzService myService = new LektzService(getActivity());
            myService.userProfileUpdate(json.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // The menu is refreshed only when no spinner selection is in progress, the same
                // rule classnameset follows.
                if (Common.perfome_click.equalsIgnoreCase("")) {
                    menu_adapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (Common.perfome_click.equalsIgnoreCase("")) {
                    menu_adapter.notifyDataSetChanged();
                }


            }
        }
    }

    /**
     * Handles a camera result on the main thread. The dialog stays up until sync_profile finishes
     * or the SyncProfileAsyncTask it starts completes.
     */
    private void onCaptureImageResult(Intent data) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Profile Updating..Please wait..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // ACTION_IMAGE_CAPTURE without an output location returns a small bitmap under the "data"
        // extra, and that thumbnail is what gets saved.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG quality 50 keeps the base64 payload that sync_profile builds from this file small.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        // The same fixed file name is used by the gallery flow, the menu header and onResume, so a
        // new photo replaces the old one.
        File destination = new File(AELUtil.getStoragePathWithinApp(getActivity()), "profile_image.jpg");
        try {
            destination.createNewFile();
            FileOutputStream fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        dashboard_profile_image.setImageBitmap(thumbnail);

        // Runs after the file is written, because sync_profile reads profile_image.jpg back from
        // disk to encode it.
        sync_profile();
    }


    /**
     * Offers camera, gallery or cancel. The request codes passed to startActivityForResult decide
     * which handler onActivityResult calls.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Matches on the item label, so these checks must use the same strings as the
                // items array.
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, AELUtil.getStoragePathWithinApp(getActivity()) + "profile_image.jpg");
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(intent, SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Acts only on RESULT_OK, so a cancelled camera or gallery leaves the old photo. Both paths
     * mark the profile as needing a sync.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
                Common.is_profile_sync_completed = false;
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
                Common.is_profile_sync_completed = false;
            }
        }
    }

    /**
     * Shows a non-cancelable dialog and hands the chosen Uri to picture_sync through the
     * selectedImageUri field, because the task reads the field, not a parameter.
     */
    private void onSelectFromGalleryResult(Intent data) {

        progressDialog = ProgressDialog.show(getActivity(), "", "Profile Updating..Please wait..");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        selectedImageUri = data.getData();

        new picture_sync().execute();

    }

    /**
     * Resolves the picked image to a file path, rotates it upright, saves it as profile_image.jpg
     * at quality 50, then reloads the two profile images and calls sync_profile.
     */
    public class picture_sync extends AsyncTask<Void, Void, Void> {
        /**
         * Set true only after the whole write succeeds. onPostExecute uses it to choose between
         * the error toast and the reload.
         */
        private boolean saved = false;

        @Override
        protected Void doInBackground(Void... voids) {

            // Both branches ask the content resolver for the MediaStore DATA column. In the
            // content branch, the Uri text is first stored as a fallback path in case the query
            // throws.
            if (selectedImageUri.toString().contains("content://")) {
                try {
                    source = new File(selectedImageUri.toString());

                    selectedImagePath = selectedImageUri.toString();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(selectedImageUri,
                            projection, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    selectedImagePath = cursor.getString(columnIndex);

                    cursor.close();

                } catch (Exception e) {

                    // The placeholder is loaded through post because doInBackground is not on the
                    // main thread.
                    dashboard_profile_image.post(new Runnable() {
                        public void run() {
                            Picasso.with(getActivity()).load(R.drawable.profile_icon).into(dashboard_profile_image);
                        }
                    });

                }
            } else {
                try {
                    Cursor cursor = getActivity().getContentResolver().query(selectedImageUri,
                            new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    cursor.moveToFirst();
                    selectedImagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    cursor.close();
                } catch (Exception e) {

                    dashboard_profile_image.post(new Runnable() {
                        public void run() {
                            Picasso.with(getActivity()).load(R.drawable.profile_icon).into(dashboard_profile_image);
                        }
                    });

                }
            }

            //write down image to the internal directory with 50% compression

            try {
                // Creates the app storage folder if it is missing, so the output stream below can
                // create the file.
                if (!(new File(AELUtil.getStoragePathWithinApp(getActivity())).exists())) {
                    new File(AELUtil.getStoragePathWithinApp(getActivity())).mkdirs();
                }
                if (!(new File(AELUtil.getStoragePathWithinApp(getActivity())).exists())) {
                    File destination = new File(AELUtil.getStoragePathWithinApp(getActivity()), "profile_image.jpg");
                    destination.createNewFile();
                }

                // Example failure: a content Uri without a DATA column makes the query throw. The
                // path stays as the Uri text, decodeFile returns null, and the compress call
                // throws. The catch then leaves saved false and onPostExecute shows a toast.
                File scaledBitmpdest = new File(selectedImagePath);
                Bitmap bitmap = BitmapFactory.decodeFile(scaledBitmpdest.getAbsolutePath());

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // EXIF orientation is applied to the pixels here because the re-encoded JPEG
                // carries no EXIF tag, so the saved file must already be upright.
                int rotation = getImageRotation(scaledBitmpdest);
                if (rotation != 0) {
                    bitmap = getBitmapRotatedByDegree(bitmap, rotation);
                }


                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                byte[] output = bytes.toByteArray();

                BufferedOutputStream buf = new BufferedOutputStream(new FileOutputStream(new File(AELUtil.getStoragePathWithinApp(getActivity()), "profile_image.jpg")));
                buf.write(output);

                buf.flush();
                buf.close();
                saved = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!saved) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(getActivity(), "Unable to update profile image", Toast.LENGTH_SHORT).show();
                return;
            }
            // Two runnables are posted 800 ms ahead. The first reloads the dashboard photo and
            // then starts sync_profile; the second reloads the drawer photo.
            Handler handle = new Handler();
            handle.postDelayed(new Runnable() {
                public void run() {
                    // Picasso caches by URI and the file name never changes, so the cache entry is
                    // invalidated and loaded with NO_CACHE. Otherwise the old photo would be shown
                    // again.
                    Picasso.with(getActivity())
                            .invalidate("file://" + AELUtil.getStoragePathWithinApp(getActivity()) + "profile_image.jpg");

                    Picasso.with(getActivity())
                            .load("file://" + AELUtil.getStoragePathWithinApp(getActivity()) + "profile_image.jpg")
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                            .error(R.drawable.store_profile_icon)
                            .into(dashboard_profile_image);

                    sync_profile();

                }
            }, 800);

            // Wrapped in try because menu_profile_image is null until a drawer group row has been
            // bound.
            handle.postDelayed(new Runnable() {
                public void run() {

                    try {
                        Picasso.with(getActivity())
                                .invalidate("file://" + AELUtil.getStoragePathWithinApp(getActivity()) + "profile_image.jpg");

                        Picasso.with(getActivity())
                                .load("file://" + AELUtil.getStoragePathWithinApp(getActivity()) + "profile_image.jpg")
                                .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                                .error(R.drawable.store_profile_icon)
                                .into(menu_profile_image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 800);

        }
    }

    /**
     * Loads the stored profile for Common.user_id and posts it, with the current photo, as JSON.
     * It dismisses the shared progress dialog itself when there is nothing to send, when offline,
     * or when building the JSON fails.
     */
    public void sync_profile() {

        ArrayList<ProfileBean> profileBeanArrayList = reader_db.newProfileDetails(getActivity(), Common.user_id);
        // With no profile rows the loop below does nothing, so this is the only place where the
        // dialog is closed for that case.
        if (profileBeanArrayList.isEmpty() && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // Every bean builds its own JSON and starts its own SyncProfileAsyncTask, so the number of
        // requests equals the number of rows returned.
        for (int i = 0; i < profileBeanArrayList.size(); i++) {

            ProfileBean obj = profileBeanArrayList.get(i);

            obj.getDob();

            try {
                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray();
                JSONArray array1 = new JSONArray();
                JSONArray array2 = new JSONArray();
                JSONArray array3 = new JSONArray();
                JSONObject obj1;
                ArrayList<ProfileBean> acald, skilld, awardd, equald;


                acald = obj.getAcademic_list();
                skilld = obj.getSkill_list();
                awardd = obj.getAward_list();
                equald = obj.getExperience_list();


                // Re-reads and re-encodes the saved photo for each bean. encodeFileToBase64Binary
                // returns "" if the file cannot be read, and that empty string is then sent as
                // imageData.
                temp = encodeFileToBase64Binary(AELUtil.getStoragePathWithinApp(getActivity()) + "profile_image.jpg");

                // The four arrays fill in this order: array is Academic, array1 is Skill, array3
                // is Experience and array2 is Award. The puts below must keep that pairing.
                for (int j = 0; j < acald.size(); j++) {
                    obj1 = new JSONObject();
                    ProfileBean obj2 = acald.get(j);
                    obj1.put("location", obj2.getAca_location());
                    obj1.put("type", obj2.getAca_type());
                    obj1.put("from_date", obj2.getAca_from_year());
                    obj1.put("to_date", obj2.getAca_to_year());
                    obj1.put("precentage", obj2.getAca_percentage());
                    obj1.put("percentage_type", obj2.getAca_percentage_type());
                    obj1.put("university", obj2.getAca_university());
                    obj1.put("stream", obj2.getAca_stream());
                    obj1.put("description", obj2.getAca_description());
                    array.put(obj1);
                }

                for (int j = 0; j < skilld.size(); j++) {
                    obj1 = new JSONObject();
                    ProfileBean obj2 = skilld.get(j);
                    obj1.put("course_name", obj2.getSkill_course_name());
                    obj1.put("inst_org_name", obj2.getSkill_inst_name());
                    obj1.put("from_year", obj2.getSkill_from_year());
                    obj1.put("to_year", obj2.getSkill_to_year());
                    obj1.put("grade", obj2.getSkill_grade());
                    obj1.put("description", obj2.getSkill_description());
                    obj1.put("location", obj2.getSkill_location());
                    array1.put(obj1);
                }

                for (int j = 0; j < equald.size(); j++) {
                    obj1 = new JSONObject();
                    ProfileBean obj2 = equald.get(j);
                    obj1.put("title", obj2.getExp_title());
                    obj1.put("company", obj2.getExp_company());
                    obj1.put("location", obj2.getExp_location());
                    obj1.put("from_year", obj2.getExp_from_year());
                    obj1.put("to_year", obj2.getExp_to_year());
                    obj1.put("currently_working", obj2.getExp_currently_working());
                    obj1.put("description", obj2.getExp_description());
                    obj1.put("from_month", obj2.getExp_from_month());
                    obj1.put("to_month", obj2.getExp_to_month());
                    array3.put(obj1);
                }

                for (int j = 0; j < awardd.size(); j++) {
                    obj1 = new JSONObject();
                    ProfileBean obj2 = awardd.get(j);
                    obj1.put("award_name", obj2.getAward_name());
                    obj1.put("grade", obj2.getAward_grade());
                    obj1.put("inst_org_name", obj2.getAward_inst_name());
                    obj1.put("from_year", obj2.getAward_from_year());
                    obj1.put("to_year", obj2.getAward_to_year());
                    obj1.put("percentage", obj2.getAward_percentage());
                    obj1.put("description", obj2.getAward_description());
                    obj1.put("location", obj2.getAward_location());
                    array2.put(obj1);
                }


                object.put("Academic", array);
                object.put("Skill", array1);
                object.put("Award", array2);
                object.put("Experience", array3);


                // last_name, department and ClassName are always sent empty, and first_name
                // carries the stored name.
                object.put("user_id", Common.user_id);
                object.put("first_name", obj.getFirst_name());
                object.put("last_name", "");
                object.put("dob", obj.getDob());
                object.put("department", "");
                object.put("ClassName", "");
                object.put("permanent_address", obj.getPermanent_address());
                object.put("father_name", obj.getFather_name());
                object.put("father_profession", obj.getFather_profession());
                object.put("gender", obj.getGender());
                object.put("professional_title", obj.getProfessional_title());
                object.put("summary", obj.getSummary());
                object.put("language", obj.getLanguage_known());
                object.put("city", obj.getCity());
                object.put("secondary_email", obj.getSecondary_email());

                object.put("imageExt", "jpg");
                object.put("imageData", temp);
                object.put("imageType", "image");

                // Offline, nothing is sent and the dialog is closed. The next sync_profile call
                // rebuilds the JSON from the stored profile.
                if (Common.isOnline(getActivity())) {
                    new SyncProfileAsyncTask(object).execute();
                } else if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } catch (Exception exception) {
                exception.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (Common.perfome_click.equalsIgnoreCase("")) {
                    menu_adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Returns 90, 180 or 270 for the matching EXIF rotation. It returns 0 when the file cannot be
     * read or has no rotation tag, since the tag defaults to ORIENTATION_NORMAL.
     */
    private static int getImageRotation(File imageFile) {
        int exifRotation = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imageFile.getPath());
            exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (exif == null)
            return 0;
        else
            return exifToDegrees(exifRotation);
    }

    /**
     * Mirrored or transposed EXIF orientations are not among these three values, so they map to 0
     * and the image is left as it is.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }


    /**
     * Returns a new bitmap with the rotation applied and bilinear filtering. For 90 or 270 degrees
     * the sides swap, so a 400×300 input becomes 300×400.
     */
    private static Bitmap getBitmapRotatedByDegree(Bitmap bitmap, int rotationDegree) {
        Matrix matrix = new Matrix();
        matrix.preRotate(rotationDegree);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Decodes the file, rotates it by its EXIF orientation, re-compresses it as JPEG quality 50
     * and returns the bytes as base64. Any failure, such as a missing file, returns "".
     */
    @SuppressWarnings("deprecation")
    private String encodeFileToBase64Binary(String fileName) {
        String encodedString = "";
        try {
            File filepath = new File(fileName);
            Bitmap bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // For a file written by Bitmap.compress there is no EXIF tag, so rotation is 0 and the
            // image is not turned a second time.
            int rotation = getImageRotation(filepath);
            if (rotation != 0) {
                bitmap = getBitmapRotatedByDegree(bitmap, rotation);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] image = byteArrayOutputStream.toByteArray();

            // NO_WRAP leaves out line breaks, so the string can go into the JSON value as one
            // line.
            encodedString = Base64.encodeToString(image, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return encodedString;
    }

    /**
     * Resets per-screen flags in Common and Commons, clears the student selections kept by other
     * screens, then refreshes the header from preferences. super.onResume is called only at the
     * end.
     */
    @Override
    public void onResume() {
        Common.join_check = "";
        Common.is_login_sync_needed = true;
        Commons.searchstudentsclicked = false;
        Commons.myclassfacultyclicked = false;
        Commons.myclassfacultybooksclicked = false;
        Commons.facultylogin = false;
        // These static lists outlive the screens that fill them, so they are cleared each time the
        // dashboard comes back to the foreground.
        if (!Commons.studentsIdCheckboxlist.isEmpty()) {
            Commons.studentsIdCheckboxlist.clear();
        }
        if (!Commons.studentsNameCheckboxlist.isEmpty()) {
            Commons.studentsNameCheckboxlist.clear();
        }
        if (!Commons.searchStudentsMessageBeanArrayList.isEmpty()) {
            Commons.searchStudentsMessageBeanArrayList.clear();
        }


        this.InstitutionNames = AELUtil.getPreference(getActivity(), "InstitutionNames", "");
        Common.user_id = String.valueOf(AELUtil.getPreference(getActivity(), "UserId", 0));
        this.instJoinStatus = AELUtil.getPreference(getActivity(), "instJoinStatus", "");
        if (Common.isOnline(getActivity()) && Common.perfome_click.equalsIgnoreCase("") && !AELUtil.getPreference(getActivity(), "Username", "").equals("")) {
            AELUtil.getPreference(getActivity(), "user_password", "").equals("");
        }
        if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
            relativelayout1.setVisibility(View.VISIBLE);
            relativelayout.setVisibility(View.GONE);
            linearsignup.setVisibility(View.VISIBLE);
            relativelayout1_join.setVisibility(View.GONE);
        } else {
            relativelayout.setVisibility(View.VISIBLE);
            relativelayout1.setVisibility(View.GONE);
            relativelayout1_join.setVisibility(View.GONE);
            phone_layout.setVisibility(View.VISIBLE);
            email_layout.setVisibility(View.VISIBLE);
            dashboard_url_layout.setVisibility(View.VISIBLE);
            dashboard_profile_image.setVisibility(View.VISIBLE);
        }


        try {
            String headline = AELUtil.getPreference(getActivity(), "profile_headline", "");
            dashboard_location.setText(AELUtil.getPreference(getActivity(), "user_city", ""));
            // With no headline saved, the "UserIdRole" value is shown in its place.
            if (headline.equalsIgnoreCase("")) {
                dashboard_headline.setText(AELUtil.getPreference(getActivity(), "UserIdRole", ""));
            } else {
                dashboard_headline.setText(headline);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            dashboard_username.setText(AELUtil.getPreference(getActivity(), "user_name", ""));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // For example, a stored completion of 75 shows "Profile Strength - 75%" and sets the
            // progress bar to 75.
            dashboard_profile_strength.setText("Profile Strength - " + AELUtil.getPreference(getActivity(), "profile_completion", 0) + "%");
            dashboard_progressbar.setProgress(AELUtil.getPreference(getActivity(), "profile_completion", 0));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {

            // An empty number hides the number view and shows the empty-state icon and text
            // instead. The email block below follows the same rule.
            if (AELUtil.getPreference(getActivity(), "mobile_no", "").equalsIgnoreCase("")) {
                dashboard_header_phoneno.setVisibility(View.GONE);
                dashboard_phone_empty.setVisibility(View.VISIBLE);
                dashboard_phone_emptytext.setVisibility(View.VISIBLE);
            } else {
                dashboard_header_phoneno.setText(AELUtil.getPreference(getActivity(), "mobile_no", ""));
                dashboard_phone_empty.setVisibility(View.GONE);
                dashboard_phone_emptytext.setVisibility(View.GONE);
                dashboard_header_phoneno.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        try {
            if (AELUtil.getPreference(getActivity(), "user_email", "").equalsIgnoreCase("")) {
                dashboard_header_emailId.setVisibility(View.GONE);
                dashboard_email_empty.setVisibility(View.VISIBLE);
                dashboard_email_emptytext.setVisibility(View.VISIBLE);
            } else {
                dashboard_header_emailId.setText(AELUtil.getPreference(getActivity(), "user_email", ""));
                dashboard_email_empty.setVisibility(View.GONE);
                dashboard_header_emailId.setVisibility(View.VISIBLE);
                dashboard_email_emptytext.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {

            String resume_url = AELUtil.getPreference(getActivity(), "profile_url", "");
            if (resume_url.contains("https://"))
                resume_url = resume_url.replace("https://", "");
            dashboard_resumeurl.setText(resume_url);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // skipMemoryCache makes a photo saved since the last visit show up instead of a cached
            // copy. The placeholder and error image cover a missing file.
            Picasso.with(getActivity())
                    .load("file://" + AELUtil.getStoragePathWithinApp(getActivity()) + "profile_image.jpg")
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.profile_image).skipMemoryCache()
                    .error(R.drawable.profile_image)
                    .into(dashboard_profile_image);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        super.onResume();
    }


    /**
     * A public entry point for the host activity. It refreshes Common.user_id and the join status,
     * and switches between the signed-out and signed-in header using the same UserId rule as
     * onResume.
     */
    public void CalledFromActivity() {

        Common.user_id = String.valueOf(AELUtil.getPreference(getActivity(), "UserId", 0));
        this.instJoinStatus = AELUtil.getPreference(getActivity(), "instJoinStatus", "");
        if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
            relativelayout1.setVisibility(View.VISIBLE);
            relativelayout.setVisibility(View.GONE);
            linearsignup.setVisibility(View.VISIBLE);
            relativelayout1_join.setVisibility(View.GONE);
        } else {
            relativelayout.setVisibility(View.VISIBLE);
            relativelayout1.setVisibility(View.GONE);
            relativelayout1_join.setVisibility(View.GONE);
            phone_layout.setVisibility(View.VISIBLE);
            email_layout.setVisibility(View.VISIBLE);
            dashboard_url_layout.setVisibility(View.VISIBLE);
            dashboard_profile_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a worker thread, fetches details for the given institution id, stores them as
     * preferences, and saves the logo as Institution_logo.png. It then posts to the viewConnection
     * endpoint and stores the reply at index 2 of Common.back_load.
     */
    public class Institution_Info extends AsyncTask<String, Void, String> {
        String instid = "";

        public Institution_Info(String instid) {
            this.instid = instid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                String sdpath = AELUtil.getStoragePathWithinApp(getActivity());
                LektzService myservice = new LektzService(getActivity());

                // Response nesting as elsewhere: "output" holds JSON text, and its "Result" holds
                // the status object.
                mResponse = myservice.InstitutionInfo(instid);

                JSONObject responseObj = new JSONObject(mResponse);
                String result1 = responseObj.getString("output");
                JSONObject res1 = new JSONObject(result1);
                String result2 = res1.getString("Result");
                JSONObject res2 = new JSONObject(result2);
                String status = res2.getString("status");
                if (status.equalsIgnoreCase("success")) {
                    // The institution array is read from the "output" level (res1), not from the
                    // "Result" object where the status was found.
                    JSONArray array = new JSONArray(res1.getString("institution"));

                    // Each element overwrites the same preference keys, so with several elements
                    // the last one's values are the ones kept.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String instId = jsonObject.getString("instId");
                        AELUtil.setPreference(getActivity(), "InstId", instId);
                        String user_role = jsonObject.getString("user_role");
                        String name = jsonObject.getString("name");
                        AELUtil.setPreference(getActivity(), "institution_name", jsonObject.getString("name"));
                        String instDesc = jsonObject.getString("instDesc");
                        String address1 = jsonObject.getString("address1");
                        AELUtil.setPreference(getActivity(), "Inst_Address1", address1);
                        String address2 = jsonObject.getString("address2");
                        AELUtil.setPreference(getActivity(), "Inst_Address2", address2);
                        String city = jsonObject.getString("city");
                        AELUtil.setPreference(getActivity(), "inst_city", jsonObject.getString("city"));
                        AELUtil.setPreference(getActivity(), "about_us", jsonObject.getString("aboutUs"));
                        AELUtil.setPreference(getActivity(), "contact_us", jsonObject.getString("contact_url"));
                        AELUtil.setPreference(getActivity(), "inst_website", jsonObject.getString("website_url"));
                        AELUtil.setPreference(getActivity(), "tiny_url", jsonObject.getString("tiny_url"));
                        String logo = jsonObject.getString("logo");
                        AELUtil.setPreference(getActivity(), "logo", logo);
                        String lat = jsonObject.getString("lat");
                        AELUtil.setPreference(getActivity(), "lat", lat);
                        String lng = jsonObject.getString("lng");
                        AELUtil.setPreference(getActivity(), "lng", lng);
                        AELUtil.setPreference(getActivity(), "Insti_img", jsonObject.getString("logo"));
                        AELUtil.setPreference(getActivity(), "inst_logo", jsonObject.getString("logo"));
                        try {
                            // download the institution logo and store it locally
                            Bitmap bitmap1 = null;
                            // Downloaded through AELUtil with the stored logo value. A null bitmap
                            // or any write error lands in the empty catch, and the rest of the
                            // task goes on.
                            bitmap1 = AELUtil.getBitmapFromURL(AELUtil.getPreference(getActivity(), "Insti_img", ""));
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 40 has no effect on the
                            // output.
                            bitmap1.compress(Bitmap.CompressFormat.PNG, 40, bos);
                            String profilepath = sdpath;
                            File F = new File(profilepath);
                            if (!F.exists()) {
                                F.mkdirs();
                            }
                            String filepath = sdpath + "Institution_logo.png";

                            File f = new File(filepath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            byte[] bitmapdata = bos.toByteArray();

                            fo.write(bitmapdata);
                            fo.close();
                        } catch (Exception e) {

                        }
                    }

                }

                // remove(2) needs at least three entries in back_load; otherwise the exception is
                // caught by the outer catch and the request is skipped. If the request fails after
                // the removal, the slot is not refilled and later entries stay shifted down by
                // one.
                Common.back_load.remove(2);
                client.connectTimeoutMillis();

                // Requests page 1 of "institution" connections for the stored user and the InstId
                // just saved above.
                FormBody formBody = new FormBody.Builder()
                        .add("page", "1")
                        .add("userId", String.valueOf(AELUtil.getPreference(getActivity(), "UserId", 0)))
                        .add("instId", String.valueOf(AELUtil.getPreference(getActivity(), "InstId", "")))
                        .add("type", "institution")
                        .build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                Response response1 = null;

                try {
                    response1 = client.newCall(request).execute();
                    // The body is read as a string and inserted back at index 2. is_connect_reload
                    // then tells other code that a fresh result is there.
                    Common.back_load.add(2, response1.body().string());
                    Common.is_connect_reload = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }



            } catch (Exception exception) {
                exception.printStackTrace();
            }


            return null;


        }

        @Override
        protected void onPostExecute(String response) {

            super.onPostExecute(response);


        }
    }

    /**
     * Shows the institution-changed dialog at most once until it is closed.
     * Common.spinner_popup_click stays "yes" while it is open and is cleared again only by its
     * button.
     */
    public void spinner_popup() {
        // The cards are rebuilt here as well, so the first card matches the role just saved, even
        // though the selection handler already rebuilt them.
        if (Common.spinner_popup_click.equals("")) {
            storelandingcardlist.clear();
            prepareAlbums();
            Common.spinner_popup_click = "yes";
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.join_popup);
            dialog.setTitle(getResources().getString(R.string.app_name));
            // Not cancelable, so the only way to close it is the search_mini button, which also
            // resets the once-only guard.
            dialog.setCancelable(false);

            RelativeLayout relativeLayout2 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout2);
            ImageView value_mini = (ImageView) dialog.findViewById(R.id.value_mini);
            TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
            TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
            TextView search_mini = (TextView) dialog.findViewById(R.id.search_mini);


            // Inst holds the name set by the selection handler. With the else-branch selection it
            // can be a name saved from an earlier selection.
            String inst_show = Inst;
            textView1.setText("You can now connect and collaborate with the members of your institution.\n");
            textView2.setText(inst_show + "\n\nInstitutoin has been changed successfully");
            value_mini.setBackgroundResource(R.drawable.approved_white);
            relativeLayout2.setBackgroundColor(getResources().getColor(R.color.etest_green));

            // Clears the guard, marks Common.inst_changed "yes" for other screens, and closes the
            // dialog.
            search_mini.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.spinner_popup_click = "";
                    Common.inst_changed = "yes";
                    dialog.dismiss();

                }
            });
            dialog.show();
        }

    }

}
