/*
 * Shows a list of videos that match a search term and an optional category, fetched as JSON from
 * the Solr "ulektzvideos" core at the server path stored in preferences. onCreate reads the search
 * term and category from the launching intent, builds one query URL in full_data_url and starts a
 * DownloadJSON task through the swipe-refresh layout. DownloadJSON parses the "response.docs"
 * array into OerBean objects off the main thread, then swaps them into oer_doList and a fresh
 * OER_ListViewAdapter. The rest of the screen is navigation: a bottom bar for cart, library and
 * profile, a right drawer listing other app sections, and buttons for filter and search screens.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;
import com.valvora.Books.adapter.OER_ListViewAdapter;
import com.valvora.Books.bean.BannerBean;
import com.valvora.Books.bean.OerBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.HttpHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every fetch, whether from onCreate, pull-to-refresh or a spinner choice, queries the same
 * full_data_url built once in onCreate.
 */
public class OERSearchActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    String mResponse;
    CustomFullLengthListView listview;
    OER_ListViewAdapter mrewardListAdapterView;
    /**
     * Replaced wholesale by each finished DownloadJSON, so the adapter always wraps the list from
     * the most recent completed fetch.
     */
    private ArrayList<OerBean> oer_doList;
    private ProgressDialog mProgressDialog;
    /**
     * Static, so it is shared by every instance of this screen; the spinner listener clears it, so
     * it must be assigned before a non-placeholder category is picked.
     */
    public static ArrayList<BannerBean> mRewardlist;
    String oerId, oerCatId, oerCatName, oerTitle, id, oerAuthor, oerStatus, description, url_link;
    String imageUrl, urlLink, created_date, full_data_url, title, author, image_url,total_value;
    TextView Title,tvnumofresults;
    String category_name = "";
    /**
     * Static list backing the spinner positions; onItemSelected reads it by position, so it must
     * hold at least as many entries as the spinner shows.
     */
    public static ArrayList<BannerBean> categories;
    String category_val,category_name_value= "";
    String cat_id = "";
    BannerBean bean1;
    /**
     * The "**" default is overwritten in onCreate by the intent extra, so it only matters if that
     * assignment is removed.
     */
    String catagory_value,search_txt = "**",size_value = "";
    String page = "",page_value = "",curr_page,tot_page;
    Spinner spin;
    ImageView store_cate_drop_down;
    NestedScrollView nest;
    int total;
    OerBean bean;
    private Handler book_sync_handler;
    private SwipeRefreshLayout swipeRefreshLayout;
    Button btfilter;
    /**
     * Set only when the drop-down icon opens the spinner, so a "Select Category" selection reloads
     * only after a deliberate tap.
     */
    Boolean ischeck = false;

    private DrawerLayout drawer;
    private ImageView menuRight,oersearch;
    private ListView rightDrawerListView;
    private Apps_apdater aps_adap;

    private ArrayList<String> aps_list = new ArrayList<String>();
    private BottomNavigationView nav_bottom_bar;
    /**
     * Gate for drawer item clicks: set by the menu icon and cleared by the first item click
     * handled, so a second tap does nothing until the menu icon is pressed again.
     */
    private boolean category_click = false;
    /**
     * Drawer label to drawable resource; the adapter looks icons up by the exact label text, so
     * keys must match aps_list entries.
     */
    private HashMap<String, Integer> menu_icons;
    private HashMap<String, String> menu_description;
    String h1 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.oersearchresult);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        oer_doList = new ArrayList<OerBean>();
        categories = new ArrayList<BannerBean>();

        spin = (Spinner) findViewById(R.id.search_spin);
        store_cate_drop_down = (ImageView) findViewById(R.id.store_cate_drop_down);
        oersearch = (ImageView) findViewById(R.id.search);

        store_cate_drop_down.setVisibility(View.INVISIBLE);

        store_cate_drop_down.setOnClickListener(new View.OnClickListener() { @Override

                public void onClick(View v) {
                ischeck = true;
                spin.performClick();
            }
        });
        // The three extras must all be present as strings; category_name and search_txt are
        // dereferenced below without a null check.
        Intent intent = getIntent();
        search_txt = intent.getStringExtra("oersearchvalue");
        cat_id = intent.getStringExtra("category_value");
        category_name = intent.getStringExtra("category_name");
        // Spaces become %20 so the name can be placed inside the quoted phrase of the URL; for
        // example "Computer Science" becomes "Computer%20Science".
        if (!category_name.equalsIgnoreCase("")){
            category_name_value = category_name.replace(" ","%20");
        }
        else{
            category_name_value = category_name;
        }
        // Stored in a shared static so other screens can read the last video search term.
        Commons.SearchText_OER_SKILLS = search_txt;
        // Builds the Solr query oerTitle:*term*, adding AND oerCatName:"name" only when a category
        // was passed; for search "java" and category "Physics" the q part is
        // oerTitle%3A*java*%20AND%20oerCatName%3A%22Physics%22, with wt=json asking for a JSON
        // response.
        full_data_url = AELUtil.getPreference(getApplicationContext(), "SolrPath", "")+"solr/ulektzvideos/select?q=oerTitle%3A*"+encodeSearchTerm(Commons.SearchText_OER_SKILLS)+"*%20"+(category_name_value.isEmpty() ? "" : "AND%20oerCatName%3A%22"+category_name_value+"%22")+"&wt=json";

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting defers the start until the layout is attached, so setRefreshing(true) actually
        // shows the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                oer_doList.clear();


                swipeRefreshLayout.setRefreshing(true);
                // Kept in the field so the delayed runnable and onRefresh can reach the current
                // task.
                SyncBooks = new DownloadJSON();
                book_sync_handler = new Handler();
                // Stop the refresh indicator if the download is still running after 15 seconds
                book_sync_handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Calling onCancelled directly only runs the override in DownloadJSON,
                        // which hides the indicator; the background work itself keeps going and
                        // onPostExecute still fills the list when it returns.
                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {

                            SyncBooks.onCancelled();
                        }

                    }
                }, 15000);
                SyncBooks.execute();
            }
        });
        // menuListData must run before the drawer adapter draws rows because getView reads its
        // maps, and initUI must precede uiActions since uiActions uses the views initUI looks up.
        menuListData();
        initUI();
        uiActions();
        listview = (CustomFullLengthListView) findViewById(R.id.listview);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Title preference: the search term, then the category name, then the fixed label
        // "Videos".
        if (!search_txt.equalsIgnoreCase("")) {
            tvTitle.setText(search_txt);
        }
        else if (!category_name.equalsIgnoreCase("")) {
            tvTitle.setText(category_name);
        }
        else {
            tvTitle.setText("Videos");
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvnumofresults = (TextView) findViewById(R.id.tvnumofresults);

        btfilter = (Button) findViewById(R.id.btFilter);
        // Opens the filter screen in videos mode and closes this one, so returning from the filter
        // does not land back here.
        btfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SkillFilter.class);
                intent.putExtra("filter_value","videos");
                startActivity(intent);
                finish();

            }
        });
        // Clears the shared search text before opening the universal search in videos mode, or
        // shows the offline screen when there is no connection.
        oersearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.isOnline(getApplicationContext())) {
                    Commons.SearchText = "";
                    Intent intent = new Intent(OERSearchActivity.this, BookstoreUniversalSearch.class);
                    intent.putExtra("value","videos");
                    startActivity(intent);

                }
                else
                    no_internet_redirect();
            }
        });
        // A Spinner reports a selection when it is first laid out as well as on user choices,
        // which is why the placeholder entry is gated by ischeck.
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                bean1 = categories.get(position);
                category_val = bean1.getCategory_name();
                cat_id = bean1.getCategory_Id();
                // The placeholder entry reloads only after the drop-down icon opened the spinner,
                // then resets ischeck so the next automatic callback is ignored.
                if ((category_val.equals("Select Category"))) {
                    if (ischeck) {
                        cat_id = bean1.getCategory_Id();
                        DownloadJSON objBook = new DownloadJSON();
                        objBook.execute();
                        ischeck = false;
                    }
                }
                else
                {
                    // A real category clears the search text and both static lists before starting
                    // a new DownloadJSON.
                    cat_id = bean1.getCategory_Id();
                    search_txt = "";
                    mRewardlist.clear();
                    categories.clear();
                    new DownloadJSON().execute();
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }


    /**
     * Returns the text ready to sit inside the Solr title query: query syntax characters are
     * escaped, then the whole string is URL-encoded.
     */
    private String encodeSearchTerm(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Each query special character and each whitespace gets a preceding backslash so Solr
            // reads it literally; "c++ x" becomes c\+\+\ x.
            if ("\\+-!():^[]\"{}~*?|&;/".indexOf(c) >= 0 || Character.isWhitespace(c)) {
                sb.append('\\');
            }
            sb.append(c);
        }
        try {
            // URL encoding then turns that into c%5C%2B%5C%2B%5C+x, with the escaped space written
            // as "+"; UTF-8 is always supported, so the fallback returns the unencoded escaped
            // text only in theory.
            return URLEncoder.encode(sb.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return sb.toString();
        }
    }

    /**
     * Hides the soft keyboard attached to the window of the given field.
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Fills the drawer label maps: descriptions for the section rows and icons for a wider set of
     * labels, keyed by the exact display text.
     */
    private void menuListData() {
        menu_icons = new HashMap<String, Integer>();
        menu_description = new HashMap<String, String>();
        // The blank key lets the header row, whose label is "", find a description without a null
        // lookup.
        menu_description.put("", "");
        menu_description.put("Bookstore", "Find and buy eBooks for any college, course or subject");
        menu_description.put("Campus", "Join your institution. Connect with your classmates & faculty");
        menu_description.put("Videos", "Easy to understand free educational videos from IIT, NPTEL, etc.");
        menu_description.put("Skills", "Industry-required latest skill courses with certification - MOOCs");
        menu_description.put("Jobs", "Find and apply for jobs& internships specific to your interest");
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
    }

    /**
     * Index 0 is a blank entry that the adapter renders as the drawer header, so section rows
     * start at position 1.
     */
    public void initUI() {

        aps_list.add("");
        aps_list.add("Bookstore");
        aps_list.add("Campus");
        aps_list.add("Skills");
        aps_list.add("Jobs");

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed stops swipe gestures from opening the drawer; the menu icon still opens it
        // in code.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        nav_bottom_bar = (BottomNavigationView) findViewById(R.id.bottomBar);
        menuRight = (ImageView) findViewById(R.id.ivMenu);
        rightDrawerListView = (ListView) findViewById(R.id.right_drawer_listview);
    }

    private void uiActions() {

        // Each tab sends signed-out users to the login screen with store_select set to "Profile"
        // before doing anything else.
        BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
                = new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.tab_cart:
                        // A stored UserId below 1, including the default 0 when none is saved, is
                        // treated as signed out.
                        if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                            startActivity(intent);
                        }
                        break;


                    case R.id.tab_library:
                        if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);

                        } else {
                            Common.personal_login = false;
                            Common.assess_intent = false;

                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.putExtra("type", "");
                            startActivity(intent);
                        }
                        break;

                    case R.id.tab_profile:
                        if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);

                        } else {
                            // Only role_user values "3" and "4" open the profile screen; a
                            // signed-in user with another role gets no action.
                            if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4") || AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("3")) {
                                Intent intent = new Intent(OERSearchActivity.this, ProfileActivity.class);
                                startActivity(intent);
                            }
                        }
                        break;
                }
                // Returning false tells BottomNavigationView not to mark the tapped tab as
                // selected, so this screen's bar keeps its current highlight.
                return false;
            }
        };
        nav_bottom_bar.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        aps_adap = new Apps_apdater(getApplicationContext(), aps_list);
        rightDrawerListView.setAdapter(aps_adap);
        // Sets the support text with a clickable link each time the drawer is toggled, and arms
        // category_click for the next item tap.
        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category_click = true;
                TextView tv = (TextView) findViewById(R.id.right_menu_supporttv);
                tv.setText(Html.fromHtml("For any help or assistance, please contact <a href=\"https://www.app.example/\">support@app.example</a> "));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
            }
        });

        rightDrawerListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Items are switched on their label text; the blank header row matches no case and
                // only consumes the armed click.
                if (category_click) {
                    category_click = false;
                    switch (aps_list.get(position)) {

                        case "Bookstore":

                            if (Common.isOnline(getApplicationContext())) {
                                Intent intent = new Intent(getApplicationContext(), BookStore.class);
                                intent.putExtra("types", "");
                                startActivity(intent);
                                drawer.closeDrawer(GravityCompat.END);
                            } else
                                no_internet_redirect();
                            break;

                        // personal_login is set before the online check, so it changes even when
                        // the offline screen is shown instead.
                        case "Campus":
                            Common.personal_login = true;
                            if (Common.isOnline(getApplicationContext())) {
                                if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                                    Common.store_select = "Profile";
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), FullConnectionsList.class);
                                    startActivity(intent);
                                    drawer.closeDrawer(GravityCompat.END);
                                }
                            } else {
                                no_internet_redirect();
                            }
                            break;

                        case "Skills":
                            Common.personal_login = true;
                            if (Common.isOnline(getApplicationContext())) {
                                Intent intent = new Intent(getApplicationContext(), Skills_MainActivity.class);
                                Common.assess_intent = true;
                                startActivity(intent);
                                drawer.closeDrawer(GravityCompat.END);
                            } else {
                                no_internet_redirect();
                            }
                            break;

                        case "Jobs":

                            Common.personal_login = true;
                            if (Common.isOnline(getApplicationContext())) {
                                Intent intent = new Intent(getApplicationContext(), JobMainActivity.class);
                                intent.putExtra("value", "jobs");
                                Common.assess_intent = true;
                                startActivity(intent);
                                drawer.closeDrawer(GravityCompat.END);
                            } else {
                                no_internet_redirect();
                            }
                            break;
                    }
                }
            }
        });


    }

    /**
     * Opens the no-connection screen on top of this one without finishing it.
     */
    public void no_internet_redirect() {
        startActivity(new Intent(this, NoInternetFragment.class));
    }

    @Override
    public void onRefresh() {

        oer_doList = new ArrayList<OerBean>();
        SyncBooks = new DownloadJSON();
        SyncBooks.execute();

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    DownloadJSON SyncBooks = null;
    /**
     * Fetches and parses on a background thread, then updates the count text and list on the main
     * thread in onPostExecute.
     */
    public class DownloadJSON extends AsyncTask<Void, Void, Void> {
        /**
         * Each task instance collects into its own list, so parallel tasks do not share partial
         * results.
         */
        private ArrayList<OerBean> results = new ArrayList<OerBean>();

        @Override
        protected void onCancelled() {
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                HttpHandler sh = new HttpHandler();

                String jsonStr = sh.makeServiceCall(full_data_url);

                // The reply is parsed in steps: the top object's "response" value is read back as
                // text and parsed again, and its "docs" array is parsed the same way.
                JSONObject jsonObject = new JSONObject(jsonStr);
                String responseString = jsonObject.getString("response");

                JSONObject responseObjects = new JSONObject(responseString);

                String docsString = responseObjects.getString("docs");

                JSONArray jsonarray = new JSONArray(docsString);

                // Each doc must carry every key read below; getString throws on a missing key.
                for (int i = 0; i < jsonarray.length(); i++) {

                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    String oerauthor = jsonobject.getString("oerAuthor");
                    String oertitle = jsonobject.getString("oerTitle");

                    // Author and title come wrapped in quotes; take the quoted part
                    String[] array = oerauthor.split("\"");
                    String[] array1 = oertitle.split("\"");


                    oerId = jsonobject.getString("oerId");
                    oerCatId = jsonobject.getString("oerCatId");
                    oerCatName = jsonobject.getString("oerCatName");
                    id = jsonobject.getString("id");
                    // Index 1 is the text between the first pair of quotes; for "\"Intro\"" the
                    // split gives ["", "Intro"]. A value with no quote has no index 1 and throws.
                    title = array1[1];
                    author = array[1];
                    description = jsonobject.getString("description");
                    url_link = jsonobject.getString("urlLink");
                    image_url = jsonobject.getString("imageUrl");


                    OerBean objBean = new OerBean(image_url, description, oerCatName, id, oerCatId, oerId, author, title, url_link, "");
                    results.add(objBean);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            swipeRefreshLayout.setRefreshing(false);
            // Runs on the main thread, so the list, count and adapter are replaced together; a
            // failed fetch shows zero items.
            oer_doList = results;
            // The count covers only the docs parsed in this fetch.
            tvnumofresults.setText("Showing results " + oer_doList.size() + " items");
            mrewardListAdapterView = new OER_ListViewAdapter(OERSearchActivity.this, oer_doList);
            listview.setAdapter(mrewardListAdapterView);

        }
    }

    /**
     * Drawer adapter: each row is drawn from its label, with the first row as header and the last
     * row carrying the support text.
     */
    public class Apps_apdater extends BaseAdapter {

        Context context;
        ArrayList<String> cat_list;
        LayoutInflater inflter;
        public Apps_apdater(Context cont, ArrayList<String> catlist) {

            context = cont;
            cat_list = catlist;
            inflter = (LayoutInflater.from(cont));
        }

        @Override
        public int getCount() {
            return cat_list.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the label; click handling reads labels from
            // aps_list instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call, so each row starts with all its default
            // visibilities.
            View view2 = inflter.inflate(R.layout.store_cat_spin_text1, null);
            TextView  ivDropText = (TextView) view2.findViewById(R.id.ivDropText);
            ImageView imageView3 = (ImageView) view2.findViewById(R.id.imageView3);
            TextView  ivDropText1 = (TextView) view2.findViewById(R.id.ivDropText1);
            View view_1 = view2.findViewById(R.id.view_1);

            TextView right_menu_header = (TextView) view2.findViewById(R.id.right_menu_header);
            TextView right_menu_support = (TextView) view2.findViewById(R.id.right_menu_supporttv);

            // Row 0 shows the drawer header and hides the divider view; other rows hide the
            // header.
            if (i == 0) {
                right_menu_header.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.GONE);
            } else {
                right_menu_header.setVisibility(View.GONE);
            }

            // Only the final row shows the support text view, so appending a section moves the
            // support text below it.
            if (i == cat_list.size() - 1) {
                right_menu_support.setVisibility(View.VISIBLE);
            } else {
                right_menu_support.setVisibility(View.GONE);
            }

            // Labels come from aps_list, the same list passed in as cat_list; the blank entry
            // hides icon and both texts, leaving just the header.
            if (!aps_list.get(i).equalsIgnoreCase("")) {
                Picasso.with(context).load(menu_icons.get(aps_list.get(i))).into(imageView3);
                ivDropText.setText(aps_list.get(i));
                ivDropText1.setText(menu_description.get(aps_list.get(i)));
            } else {
                ivDropText.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                ivDropText1.setVisibility(View.GONE);
            }
            return view2;
        }

    }
}
