/*
 * Shows a paged list of job or internship search results fetched as XML, plus a right-side drawer
 * that opens other sections of the app. onCreate reads the encoded query, the location and the
 * mode from the launching intent, builds the request URL, and starts a DownloadJSON task once
 * layout is done. Each task reads the shared URL field in the background, parses the <result>
 * entries into maps, and on the main thread appends them to menuItems, the list behind the
 * SimpleAdapter. Scrolling to the bottom moves the start/limit window on by 50 and starts another
 * task, while pull-to-refresh clears the list and resets the window to 1..50. buildSearchUrl must
 * run after any change to the paging values and before the next task starts.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout calls onRefresh on a pull; the same
 * refresh indicator also shows during the first load.
 */
public class JobSearchResultActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * job_search_value and location_value hold the Uri.encode forms of the intent extras and are
     * spliced into URL unchanged, while jobSearchRaw keeps the unencoded query. URL is the request
     * address each DownloadJSON reads when it runs, and xml keeps the last response body.
     */
    String job_search_value, location_value,
            result, value = "", xml, encodedurl, URL, jobSearchRaw, url;
    CustomFullLengthListView lv;
    /**
     * True until the first DownloadJSON finishes; onPostExecute uses it to choose between creating
     * the list adapter and only notifying it.
     */
    Boolean isfirst = false;
    int preLast = 0;
    /**
     * Paging window sent as start and limit. It begins at 1 and 50, each bottom-of-scroll load
     * moves start past the old end and raises the end by 50, and onRefresh puts both back.
     */
    int start_value = 1, end_value = 50;
    TextView job_list, no_job;
    EditText search;
    NestedScrollView nest;
    ImageView back, jobs_banner;

    /**
     * Schedules the 15-second timeout for the first load and for refreshes; page loads started by
     * scrolling get no timeout.
     */
    private Handler book_sync_handler;

    String h1 = "";
    /**
     * The most recently started task. The scroll listener checks its status so that no new page is
     * requested while a load is still running.
     */
    DownloadJSON SyncBooks = null;
    private SwipeRefreshLayout swipeRefreshLayout;


    private ProgressDialog mProgressDialog;
    private ArrayList<String> aps_list = new ArrayList<>();
    private DrawerLayout drawer;
    private ListView rightDrawerListView;
    private ImageView menuRight;
    private Apps_apdater aps_adap;
    /**
     * Set by the menu button and cleared by the first handled drawer click, so the drawer acts on
     * one item tap per press of the menu button.
     */
    private boolean category_click = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.job_listview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The query and location are encoded once here so buildSearchUrl can splice them in
        // directly; "value" must be present because it is dereferenced below for the title and the
        // drawer entries.
        Intent intent = getIntent();
        jobSearchRaw = intent.getStringExtra("job_search_value");
        job_search_value = Uri.encode(jobSearchRaw);
        location_value = Uri.encode(intent.getStringExtra("location_value"));
        value = intent.getStringExtra("value");

        h1 = AELUtil.getPreference(getApplicationContext(), "InstId", "");

        // Both must be set before the first task starts: isfirst makes its onPostExecute create
        // the adapter, and menuItems is the list it appends to.
        isfirst = true;
        menuItems = new ArrayList<HashMap<String, String>>();

        buildSearchUrl();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting defers the first load until after onCreate returns and the layout is attached,
        // so setRefreshing(true) shows the spinner and lv is already assigned when onPostExecute
        // runs.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        SyncBooks = new DownloadJSON();
                                        book_sync_handler = new Handler();
                                        // Stop the refresh indicator if loading takes longer than 15 seconds
                                        book_sync_handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Calling onCancelled directly only runs the
                                                // override in DownloadJSON, which hides the spinner;
                                                // the background work keeps going and its results
                                                // are still appended when they arrive.
                                                if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                                                    SyncBooks.onCancelled();
                                                }
                                            }
                                        }, 15000);
                                        SyncBooks.execute();
                                    }
                                }
        );
        search = (EditText) findViewById(R.id.skillsearch);
        job_list = (TextView) findViewById(R.id.job_list);
        no_job = (TextView) findViewById(R.id.no_job);

        ImageView back = (ImageView) findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        no_job = (TextView) findViewById(R.id.no_job);

        // Any value other than "jobs", compared case-insensitively, is treated as the internship
        // mode.
        if (value.equalsIgnoreCase("jobs"))
            tvTitle.setText("Jobs");
        else
            tvTitle.setText("Internship");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search.setVisibility(View.VISIBLE);
        // menuListData fills the icon and description maps, initUI fills aps_list and finds the
        // drawer views, and uiActions binds them, so uiActions depends on both earlier calls.
        menuListData();
        initUI();
        uiActions();
        // Tapping the search box opens the search form as a new activity instead of editing the
        // query here.
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent inte = new Intent(JobSearchResultActivity.this,
                        JobSearchActivity.class);
                startActivity(inte);

            }

        });

        jobs_banner = (ImageView) findViewById(R.id.jobs_banner);
        jobs_banner.setVisibility(View.GONE);

        lv = (CustomFullLengthListView) findViewById(R.id.listview);
        nest = (NestedScrollView) findViewById(R.id.main_scroll_view);
        // The list sits inside this scroll view, so the bottom is detected here: scrollY equals
        // the child height minus the viewport height only when the view is scrolled fully down.
        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // the next page only once the last load (the first, a refresh or a page) has finished
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && SyncBooks.getStatus() != AsyncTask.Status.RUNNING) {
                    // Worked example: after the first page (1..50) this requests start=51 with
                    // limit=100, and the next bottom hit requests start=101 with limit=150. The
                    // URL must be rebuilt before the new task because the task reads the URL
                    // field.
                    start_value = end_value + 1;
                    end_value += 50;
                    buildSearchUrl();
                    SyncBooks = new DownloadJSON();
                    SyncBooks.execute();
                }

            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {

                // The row's R.id.url view is filled by the SimpleAdapter from each result's url
                // value, so the link is read back from the tapped row and not from menuItems.
                TextView urlText = (TextView) view.findViewById(R.id.url);
                url = urlText.getText().toString();
                Intent intent = new Intent(getApplicationContext(),
                        SkillJobsWebview.class);
                intent.putExtra("url", url);
                intent.putExtra("type", "");
                startActivity(intent);

            }
        });
    }

    /**
     * Rebuilds URL from the already-encoded query and location and the current paging window; only
     * the q, l, start and limit parameters change between calls.
     */
    private void buildSearchUrl() {
        URL = LektzService.BASE_URL + "ads/apisearch?publisher=YOUR_PUBLISHER_ID&q="
                + job_search_value
                + "&l="
                + location_value
                + "&sort=&radius=&st=&jt=&start="
                + start_value
                + "&limit="
                + end_value
                + "&fromage=&filter=&latlong=1&co=india&chnl=&v=2&userip=1.2.3.4&useragent=Mozilla//4.0(Firefox)";
    }

    /* right drawer menu descriptions and icons */
    private HashMap<String, Integer> menu_icons;
    /**
     * Both maps are keyed by the exact drawer labels in aps_list; the empty key gives the header
     * row an empty description.
     */
    private HashMap<String, String> menu_description;

    /**
     * Every non-empty label in aps_list needs an entry in menu_icons, because the adapter unboxes
     * the looked-up Integer for Picasso and a missing key would throw. Repeated puts for the same
     * key keep the last value.
     */
    private void menuListData() {
        menu_icons = new HashMap<>();
        menu_description = new HashMap<>();

        menu_description.put("", "");
        menu_description.put("Bookstore", "Find and buy eBooks for any college, course or subject");
        menu_description.put("Videos", "Easy to understand free educational videos from IIT, NPTEL, etc.");
        menu_description.put("Skill Courses", "Industry-required latest skill courses with certification - MOOCs");
        menu_description.put("Test Preps", "Join your institution. Connect with your classmates & faculty");
        // The drawer offers the other listing type: a jobs search lists Internships, anything else
        // lists Jobs. initUI applies the same rule to aps_list.
        if (value.equalsIgnoreCase("jobs"))
            menu_description.put("Internships", "Find and apply for internships specific to your interest");
        else
            menu_description.put("Jobs", "Find and apply for jobs specific to your interest");

        menu_description.put("Scholarships", "Find and apply scholarships from private , government & NGOs");
        menu_description.put("Connect", "Find and Connect with people from other institutions to share and learn");
        menu_description.put("News", "");


        menu_icons.put("Books", R.drawable.bookstore);
        menu_icons.put("Campus", R.drawable.campus);
        menu_icons.put("Videos", R.drawable.videos);
        menu_icons.put("Skills", R.drawable.skill);
        menu_icons.put("Jobs", R.drawable.jobs);
        menu_icons.put("Resume", R.drawable.dash_menu_resume);
        menu_icons.put("Aptitude Score", R.drawable.dash_menu_aptitude);
        menu_icons.put("Verbal Ability Score", R.drawable.dash_menu_verbal);
        menu_icons.put("About", R.drawable.dash_menu_about);
        menu_icons.put("Contact", R.drawable.dash_menu_contact);
        menu_icons.put("Profile", R.drawable.dash_menu_profile);
        menu_icons.put("Skill Courses", R.drawable.dash_menu_skills);
        menu_icons.put("Job Offers", R.drawable.dash_menu_jobs);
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
        menu_icons.put("My Tests", R.drawable.e_test);
        menu_icons.put("Test Preps", R.drawable.testprep);
        menu_icons.put("Internships", R.drawable.internships);
        menu_icons.put("Scholarships", R.drawable.scholarship);
        menu_icons.put("Connect", R.drawable.networks);
        menu_icons.put("News", R.drawable.home_news);

    }

    /**
     * Appends to aps_list, so it must run only once per activity. The list order is the drawer
     * order, and the leading empty string becomes the header row that the adapter draws at
     * position 0.
     */
    public void initUI() {
        aps_list.add("");
        aps_list.add("Bookstore");
        aps_list.add("Videos");
        aps_list.add("Skill Courses");
        aps_list.add("Test Preps");
        if (value.equalsIgnoreCase("jobs"))
            aps_list.add("Internships");
        else
            aps_list.add("Jobs");
        aps_list.add("Scholarships");


        aps_list.add("Connect");
        aps_list.add("News");

        /* right side catagory drawer */
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be swiped open; it opens only through the menu icon
        // handler in uiActions.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        menuRight = (ImageView) findViewById(R.id.ivMenu);
        rightDrawerListView = (ListView) findViewById(R.id.right_drawer_listview);
    }

    /**
     * Wires the drawer adapter and its click handlers, using the views found in initUI and the
     * labels already in aps_list.
     */
    private void uiActions() {

        /* category right menu action */
        aps_adap = new Apps_apdater(getApplicationContext(), aps_list);
        rightDrawerListView.setAdapter(aps_adap);
        menuRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                category_click = true;
                // The support text is set on each menu press; LinkMovementMethod makes the link in
                // the HTML-rendered text tappable.
                TextView supporttv = (TextView) findViewById(
                        R.id.right_menu_supporttv);
                supporttv.setText(Html
                        .fromHtml("For any help or assistance, please contact <a href=\"https://www.appsupport.example/\">support@appsupport.example</a> "));
                supporttv.setMovementMethod(LinkMovementMethod.getInstance());
                // Gravity.END is the right-hand drawer, so the same icon both opens and closes it.
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });
        rightDrawerListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // Ignores item clicks unless the menu button has been pressed since the
                        // last handled click.
                        if (category_click){
                            category_click = false;
                        // Labels without a case, namely the empty header, Test Preps and
                        // Scholarships, go straight to the closing call after the switch without
                        // opening anything.
                        switch (aps_list.get(position)) {
                            case "Bookstore":
                                // Each case checks connectivity first. When offline it only shows
                                // a toast, and the drawer is still closed after the switch.
                                if (Common.isOnline(getApplicationContext())) {
                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            BookStore.class);
                                    intent.putExtra("types", "");
                                    startActivity(intent);

                                    drawer.closeDrawer(Gravity.END);
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "No Internet found. Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case "News":
                                Common.personal_login = true;

                                if (Common.isOnline(getApplicationContext())) {
                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            NewsActivity.class);
                                    startActivity(intent);
                                    drawer.closeDrawer(Gravity.END);
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "No Internet found. Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case "Videos":
                                Common.personal_login = true;

                                if (Common.isOnline(getApplicationContext())) {
                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            OERMainActivity.class);
                                // Videos, Skill Courses and Jobs set Common.assess_intent before
                                // starting their activity; Bookstore, News, Internships and
                                // Connect do not.
                                Common.assess_intent = true;
                                    startActivity(intent);
                                    drawer.closeDrawer(Gravity.END);
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "No Internet found. Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case "Skill Courses":
                                Common.personal_login = true;

                                if (Common.isOnline(getApplicationContext())) {
                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            Skills_MainActivity.class);
                                    Common.assess_intent = true;
                                    startActivity(intent);
                                    drawer.closeDrawer(Gravity.END);
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "No Internet found. Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case "Internships":
                                Common.personal_login = true;

                                if (Common.isOnline(getApplicationContext())) {
                                    // This local value shadows the field and sets the mode of the
                                    // new JobMainActivity, leaving this screen's mode unchanged.
                                    String value = "internship";
                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            JobMainActivity.class);
                                    intent.putExtra("value", value);
                                    startActivity(intent);
                                    drawer.closeDrawer(Gravity.END);
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "No Internet found. Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case "Jobs":
                                Common.personal_login = true;

                                if (Common.isOnline(getApplicationContext())) {
                                    String value = "jobs";
                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            JobMainActivity.class);
                                    intent.putExtra("value", value);
                                    Common.assess_intent = true;
                                    startActivity(intent);
                                    drawer.closeDrawer(Gravity.END);
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "No Internet found. Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;


                            case "Connect":
                                Common.personal_login = true;

                                if (Common.isOnline(getApplicationContext())) {
                                    // Connect also sets Common.isconnectionchecked before opening
                                    // HomeActivity.
                                    Common.isconnectionchecked = true;

                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            HomeActivity.class);
                                    startActivity(intent);
                                    drawer.closeDrawer(Gravity.END);
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "No Internet found. Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;


                        }
                            // Runs for every handled click, including offline cases and labels
                            // that have no case.
                            drawer.closeDrawer(Gravity.END);

                        }
                    }
                });
    }

    /* right drawer menu adapter */
    public class Apps_apdater extends BaseAdapter {
        /**
         * Adapter for the drawer list. It inflates a fresh row on every getView call and ignores
         * the recycled view, so each row's visibility settings are computed from scratch.
         */
        Context context;
        ArrayList<String> cat_list;
        LayoutInflater inflter;

        public Apps_apdater(Context applicationContext,
                            ArrayList<String> store_list) {
            this.context = applicationContext;
            this.cat_list = store_list;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return cat_list.size();
        }


        @Override
        public Object getItem(int position) {

            // Returns the position and not the label; the click handler looks labels up in
            // aps_list by position.
            return position;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            View convertView = inflter.inflate(R.layout.store_cat_spin_text1,
                    null);
            TextView names = (TextView) convertView
                    .findViewById(R.id.ivDropText);
            ImageView im = (ImageView) convertView
                    .findViewById(R.id.imageView3);
            TextView namesdec = (TextView) convertView
                    .findViewById(R.id.ivDropText1);
            View view1 = convertView
                    .findViewById(R.id.view_1);

            TextView ote = (TextView) convertView
                    .findViewById(R.id.right_menu_header);
            TextView tv = (TextView) convertView
                    .findViewById(R.id.right_menu_supporttv);

            // Position 0 is the empty header entry: it shows the header and hides the divider
            // view_1. On other rows the divider stays as inflated.
            if (position == 0) {
                ote.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);

            } else {
                ote.setVisibility(View.GONE);
            }

            // Only the last row shows the support text; with the current list that is News.
            if (position == cat_list.size() - 1) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }

            // Labels come from the outer aps_list, the same list object passed in as cat_list. For
            // a label such as "Videos", the icon is its drawable id from menu_icons and the second
            // line is its menu_description text. The empty header label hides all three views.
            if (!aps_list.get(position).equalsIgnoreCase("")) {

                Picasso
                        .with(context)
                        .load(menu_icons
                                .get(aps_list
                                        .get(position)))
                        .into(im);

                names.setText(aps_list.get(position));

                namesdec.setText(menu_description
                        .get(aps_list.get(position)));
            } else {
                names.setVisibility(View.GONE);
                im.setVisibility(View.GONE);
                namesdec.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Clearing menuItems and notifying the adapter empties the list at once, and the window goes
     * back to 1..50 with the URL rebuilt before the new task reads it. isfirst is already false,
     * so the result is merged into the existing adapter. Until the first load completes, adapter
     * is null, hence the check.
     */
    @Override
    public void onRefresh() {

        menuItems.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        start_value = 1;
        end_value = 50;
        buildSearchUrl();
        swipeRefreshLayout.setRefreshing(true);
        SyncBooks = new DownloadJSON();
        // Each refresh gets a new handler and its own 15-second timeout, matching the first load.
        book_sync_handler = new Handler();
        book_sync_handler.postDelayed(new Runnable() {
            public void run() {
                if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                    SyncBooks.onCancelled();
                }
            }
        }, 15000);
        SyncBooks.execute();
    }

    /**
     * Created by the first onPostExecute and null until then.
     */
    BaseAdapter adapter;

    /**
     * Tag names in the response: each <results> element holds <result> entries, and the job tag
     * names double as the map keys bound to the row views.
     */
    static final String KEY_TITLE = "results"; // parent node
    static final String KEY_TITLE1 = "result";
    static final String KEY_JOBTITLE = "jobtitle";
    static final String KEY_STATE = "snippet";
    static final String KEY_COMPANY = "company";
    static final String KEY_CITY = "city";
    static final String KEY_URL = "url";
    static final String type = "type";
    /**
     * Rows behind the list adapter. Only onPostExecute and onRefresh change the list, and both run
     * on the main thread.
     */
    ArrayList<HashMap<String, String>> menuItems;

    /**
     * Fetches and parses one page off the main thread into its own loadedItems, then merges them
     * into menuItems in onPostExecute, so the adapter's list is never changed from the background
     * thread. Each load needs a new instance because an AsyncTask can execute only once.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        private final ArrayList<HashMap<String, String>> loadedItems = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onCancelled() {
            // Hides the refresh indicator, both on a real cancel and on the direct call from the
            // timeout runnables.
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The URL field is read here when the task runs, so it must be built before execute.
            // Any exception from the network or the parser is only printed. Rows parsed before it
            // stay in loadedItems and are still shown, and a failure before the first row adds
            // nothing to the list.
            try {
                XMLParser parser = new XMLParser();
                xml = parser.getXmlFromUrl(URL); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element

                NodeList nl = doc.getElementsByTagName(KEY_TITLE);
                // looping through all <results> nodes
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);

                    NodeList nl1 = e.getElementsByTagName(KEY_TITLE1);
                    for (int j = 0; j < nl1.getLength(); j++) {
                        // Each map holds one result's text keyed by tag name. KEY_STATE reads the
                        // snippet tag and is stored with a "Skills:" prefix for the skills view.
                        HashMap<String, String> map1 = new HashMap<String, String>();
                        Element e1 = (Element) nl1.item(j);

                        // adding each child node to HashMap key => value
                        map1.put(KEY_JOBTITLE,
                                parser.getValue(e1, KEY_JOBTITLE));
                        map1.put(KEY_COMPANY,
                                parser.getValue(e1, KEY_COMPANY));
                        map1.put(KEY_CITY,
                                parser.getValue(e1, KEY_CITY));
                        map1.put(KEY_STATE,
                                "Skills:" + parser.getValue(e1, KEY_STATE));
                        map1.put(KEY_URL,
                                parser.getValue(e1, KEY_URL));
                        loadedItems.add(map1);

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            // Runs on the main thread; appending here and not in doInBackground keeps menuItems in
            // step with what the adapter was last told.
            menuItems.addAll(loadedItems);

            swipeRefreshLayout.setRefreshing(false);
            // The first load binds five keys to five row views in matching order; later loads only
            // notify the adapter and scroll.
            if (isfirst == true) {
                adapter = new SimpleAdapter(JobSearchResultActivity.this,
                        menuItems, R.layout.jobviewdetails, new String[]{KEY_JOBTITLE,
                        KEY_COMPANY, KEY_CITY, KEY_STATE, KEY_URL},
                        new int[]{R.id.job_title, R.id.company_name, R.id.location, R.id.skills, R.id.url});

                lv.setAdapter(adapter);

                isfirst = false;
            } else {
                adapter.notifyDataSetChanged();
                // start_value is the 1-based start sent for the page just loaded. After the second
                // page it scrolls to position 51, one row into the newly added block that begins
                // at position 50.
                lv.smoothScrollToPosition(start_value);
            }

        }
    }

    /**
     * Opens NoInternetFragment as a separate screen through an explicit intent.
     */
    public void no_internet_redirect() {
        startActivity(new Intent(this, NoInternetFragment.class));
    }

    /**
     * Back finishes this screen, the same as the toolbar back icon.
     */
    @Override
    public void onBackPressed() {
        finish();

    }
}
