/*
 * Shows institutions fetched from a remote search and lets the user pull to refresh them or open
 * other app sections from a side drawer. On creation the screen reads search text, location and
 * mode from the launching intent, then posts a first load that runs GetUniversityDetails in the
 * background; onRefresh repeats the same steps. The task parses nested JSON into TabBean rows, and
 * on the main thread copies them into the static mRewardlist and binds a new list adapter. The
 * right drawer is filled by Apps_apdater from aps_list, with icons and texts from the maps built
 * in menuListData, and each entry starts another screen. Both back paths return to HomeActivity.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.valvora.Books.adapter.Institution_Join_New_Adapter;
import com.valvora.Books.bean.TabBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Common;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Institution_Join_New extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Rows shown by the list view, shared statically. Each load clears it, and it is refilled only
     * in onPostExecute, so after a load it holds the result of the last completed task.
     */
    public static ArrayList<TabBean> mRewardlist;
    Context context;
    CustomFullLengthListView listview;
    private Institution_Join_New_Adapter inst_adapter;
    TextView myImageViewText;
    /**
     * Raw reply of the latest request, written from the background thread inside doInBackground.
     */
    String response,search = "";
    TabBean bean;
    Toolbar toolbar;
    ImageView campus_dashboard_banner;
    private SwipeRefreshLayout swipeRefreshLayout;
    GetUniversityDetails SyncBooks = null;
    /**
     * Sent on every request. searchTxt, searchLocation and type are overwritten from the launching
     * intent in onCreate; the others are sent as initialised here.
     */
    String univId = "", collegeId = "", deptId = "", semName = "", classId = "", regNo = "", searchTxt="", searchLocation="", type = "";
    EditText search_edit;
    private DrawerLayout drawer;
    private ImageView menuRight;
    TextView Title;
    private ListView rightDrawerListView;
    private Apps_apdater aps_adap;
    private ArrayList<String> aps_list = new ArrayList<>();
    private HashMap<String, Integer> menu_icons;
    Spinner spin;
    private HashMap<String, String> menu_description;
    /**
     * Set by a tap on the menu icon. Drawer item clicks act only while it is true, and each acting
     * click clears it, so choosing a second item needs another tap on the menu icon.
     */
    private boolean category_click = false;
    /**
     * Replaced on every load. It posts the 15-second timeout check for the task started with it.
     */
    private Handler book_sync_handler;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.institution_join_dashboard);
        Intent intent = getIntent();
        searchTxt = intent.getStringExtra("search_value");
        searchLocation = intent.getStringExtra("location_value");
        type = intent.getStringExtra("type");
        mRewardlist = new ArrayList<>();
        listview = findViewById(R.id.listview);
        toolbar = findViewById(R.id.toolbar);
        search_edit = findViewById(R.id.search_edit);
        spin = findViewById(R.id.search_spin);
        campus_dashboard_banner = findViewById(R.id.campus_dashboard_banner);
        // The mode extra picks the banner: a "search" launch (any letter case) hides it, and any
        // other value shows it.
        if(type.equalsIgnoreCase("search")){
            campus_dashboard_banner.setVisibility(View.GONE);
        }else{
            campus_dashboard_banner.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load is posted to the refresh layout, so it runs on the main thread after
        // onCreate returns, with the layout set up, before the indicator is switched on.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (Common.isOnline(getApplicationContext())) {
                    // Emptied before the fetch starts; onPostExecute clears it again before adding
                    // the new rows.
                    mRewardlist.clear();
                    swipeRefreshLayout.setRefreshing(true);
                    SyncBooks = new GetUniversityDetails();
                    book_sync_handler = new Handler();
                    // Timeout guard: 15000 ms after the task starts, if its status is still
                    // RUNNING, its onCancelled hook is called. That hook only switches off the
                    // refresh indicator.
                    book_sync_handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if( SyncBooks.getStatus() == AsyncTask.Status.RUNNING ){
                                SyncBooks.onCancelled();
                            }
                        }
                    }, 15000);
                    // The task starts after the timeout is posted, so the 15 seconds count from
                    // roughly the start of the request.
                    SyncBooks.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Order matters here. The adapter set in uiActions reads the maps built by menuListData,
        // and it uses aps_list and the drawer views that initUI fills and looks up.
        menuListData();
        initUI();
        uiActions();
        final ImageView backButton = (ImageView) findViewById(R.id.ivBack);
        Title = (TextView) findViewById(R.id.tvTitle);
        Title.setText("Institutions");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Common.join_tab is set to "yes" before HomeActivity starts, the same as in
                // onBackPressed.
                Common.join_tab = "yes";
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
                finish();
            }
        });

        search_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the search field opens the separate search screen instead of letting the
                // user type here, and this screen finishes.
                Intent i = new Intent(Institution_Join_New.this, Institution_search.class);
                startActivity(i);
                finish();
            }
        });


    }

    private void hideKeyboard(EditText view) {
        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }


    /**
     * Builds lookups keyed by the exact drawer labels. Every non-empty label in aps_list needs an
     * entry in menu_icons, because the adapter unboxes the looked-up value with intValue;
     * descriptions are looked up the same way.
     */
    private void menuListData() {
        menu_icons = new HashMap<>();
        menu_description = new HashMap<>();
        menu_description.put("","");
        menu_description.put("Bookstore","Find and buy eBooks for any college, course or subject");
        menu_description.put("Campus","Join your institution. Connect with your classmates & faculty");
        menu_description.put("Videos","Easy to understand free educational videos from IIT, NPTEL, etc.");
        menu_description.put("Skills","Industry-required latest skill courses with certification - MOOCs");
        menu_description.put("Jobs","Find and apply for jobs& internships specific to your interest");

        menu_icons.put("Resume",R.drawable.dash_menu_resume);
        menu_icons.put("Aptitude Score",R.drawable.dash_menu_aptitude);
        menu_icons.put("Verbal Ability Score",R.drawable.dash_menu_verbal);
        menu_icons.put("About",R.drawable.dash_menu_about);
        menu_icons.put("Contact",R.drawable.dash_menu_contact);
        menu_icons.put("Profile",R.drawable.dash_menu_profile);
        menu_icons.put("Videos",R.drawable.videos);
        menu_icons.put("Skills Courses",R.drawable.dash_menu_skills);
        menu_icons.put("Skills",R.drawable.skill);
        menu_icons.put("Job Offers",R.drawable.dash_menu_jobs);
        menu_icons.put("Jobs",R.drawable.jobs);
        menu_icons.put("My College",R.drawable.dash_menu_campus);
        menu_icons.put("Bookstore",R.drawable.bookstore);
        menu_icons.put("My Books",R.drawable.dash_menu_library);
        menu_icons.put("Calendar",R.drawable.dash_menu_calendar);
        menu_icons.put("Messages",R.drawable.dash_menu_messages);
        menu_icons.put("Account Settings",R.drawable.settings2_side_menu);
        menu_icons.put("Profile",R.drawable.dash_menu_profile);
        menu_icons.put("Help",R.drawable.menu_help);
        menu_icons.put("Logout",R.drawable.menu_logout);
        menu_icons.put("Campus",R.drawable.campus);
    }




    /**
     * Position 0 is an empty label that the adapter draws as the header row, so it never starts a
     * screen. The drawer is locked closed, so it cannot be swiped open and opens only through
     * openDrawer from the menu icon.
     */
    public void initUI() {
        //Apps list
        aps_list.add("");
        aps_list.add("Bookstore");
        aps_list.add("Videos");
        aps_list.add("Skills");
        aps_list.add("Jobs");

        // for right menu
        drawer = findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        menuRight = findViewById(R.id.ivMenu);
        rightDrawerListView =  findViewById(R.id.right_drawer_listview);
    }
    private void uiActions() {
        // The adapter is given the same aps_list instance that initUI filled.
        aps_adap = new Apps_apdater(getApplicationContext(),aps_list);
        rightDrawerListView.setAdapter(aps_adap);

        menuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category_click = true;
                // The support text and its link are set on every tap. LinkMovementMethod makes the
                // HTML anchor clickable.
                TextView tv = (TextView)findViewById(R.id.right_menu_supporttv);
                tv.setText(Html.fromHtml("For any help or assistance, please contact <a href=\"https://www.company.example/\">support@company.example</a> "));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // Toggles the end-side drawer: a tap closes it if it is open and opens it
                // otherwise.
                if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
            }
        });


        rightDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (category_click) {
                    category_click = false;
                    String sn = aps_list.get(position);
                    int c = -1;
                    // Maps a label to a fixed code. The empty header label matches no case, so c
                    // stays -1 and the second switch does nothing. For example, tapping position 2
                    // ("Videos") gives c = 1 and opens OERMainActivity.
                    switch (sn) {
                        case "Skills":
                            c = 2;
                            break;
                        case "Videos":
                            c = 1;
                            break;
                        case "Bookstore":
                            c = 0;
                            break;
                        case "Jobs":
                            c = 3;
                            break;
                    }
                    Intent i1, i2, i3;
                    switch (c) {
                        case 0:
                            // Each branch checks connectivity first. The drawer closes only when a
                            // screen was started; when offline a toast is shown and the drawer
                            // stays open.
                            if (Common.isOnline(getApplicationContext())) {
                                Intent intent_book = new Intent(getApplicationContext(), BookStore.class);
                                intent_book.putExtra("types","");
                                startActivity(intent_book);
                                drawer.closeDrawer(Gravity.END);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }

                            break;
                        case 1:
                            // Videos, Skills and Jobs set Common.personal_login before the
                            // connectivity check, so it is set even when offline. They set
                            // assess_intent only when the screen is started. Bookstore sets
                            // neither flag and instead passes an empty "types" extra.
                            Common.personal_login = true;
                            if (Common.isOnline(getApplicationContext())) {
                                i1 = new Intent(getApplicationContext(), OERMainActivity.class);
                                Common.assess_intent = true;
                                startActivity(i1);
                                drawer.closeDrawer(Gravity.END);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }

                            break;
                        case 2:
                            Common.personal_login = true;
                            if (Common.isOnline(getApplicationContext())) {
                                i2 = new Intent(getApplicationContext(), Skills_MainActivity.class);
                                Common.assess_intent=true;
                                startActivity(i2);
                                drawer.closeDrawer(Gravity.END);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }

                            break;
                        case 3:
                            Common.personal_login = true;
                            if (Common.isOnline(getApplicationContext())) {
                                i3 = new Intent(getApplicationContext(), JobMainActivity.class);
                                Common.assess_intent=true;
                                startActivity(i3);
                                drawer.closeDrawer(Gravity.END);
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * Draws the drawer rows: a header row at position 0 and, for every other position, a label
     * with its icon and description.
     */
    public class Apps_apdater extends BaseAdapter {
        ArrayList<String> cat_list;
        Context context;
        LayoutInflater inflter;
        public Apps_apdater(Context applicationContext, ArrayList<String> list) {
            this.context = applicationContext;
            this.cat_list = list;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return cat_list.size(); // size of your array
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the label, and getItemId is always 0. The click handler
            // reads labels from aps_list directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not used.
            final View v = inflter.inflate(R.layout.store_cat_spin_text1, null);
            TextView names = (TextView) v.findViewById(R.id.ivDropText);
            ImageView icons = (ImageView) v.findViewById(R.id.imageView3);
            TextView descriptions = (TextView) v.findViewById(R.id.ivDropText1);
            View underline = v.findViewById(R.id.view_1);
            TextView header = (TextView) v.findViewById(R.id.right_menu_header);
            // Only row 0 shows the header, and it hides its underline; every other row hides the
            // header.
            if (i == 0) {
                header.setVisibility(View.VISIBLE);
                underline.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.GONE);
            }


            // Reads the outer aps_list rather than cat_list; uiActions passes the same list into
            // both. The empty label hides name, icon and description, leaving just the header.
            if (!aps_list.get(i).equalsIgnoreCase("")) {
                // Picasso loads the drawable resource id found under the row's label.
                Picasso.with(context).load(menu_icons.get(aps_list.get(i)).intValue()).into(icons);
                names.setText(aps_list.get(i));
                descriptions.setText(menu_description.get(aps_list.get(i)));
            } else {
                names.setVisibility(View.GONE);
                icons.setVisibility(View.GONE);
                descriptions.setVisibility(View.GONE);
            }
            return v;
        }
    }


    public void no_internet_redirect() {
        startActivity(new Intent(this, NoInternetFragment.class));
    }

    /**
     * Pull-to-refresh repeats the first-load steps with a new task and a new handler. A timeout
     * posted by an earlier load still fires; it checks SyncBooks, which by then refers to the
     * newest task.
     */
    @Override
    public void onRefresh() {
        if (Common.isOnline(getApplicationContext())) {
            mRewardlist.clear();
            swipeRefreshLayout.setRefreshing(true);
            SyncBooks = new GetUniversityDetails();
            book_sync_handler = new Handler();
            book_sync_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( SyncBooks.getStatus() == AsyncTask.Status.RUNNING ){
                        SyncBooks.onCancelled();
                    }
                }
            }, 15000);
            SyncBooks.execute();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the institution list off the main thread and hands it to the screen in
     * onPostExecute.
     */
    private class GetUniversityDetails extends AsyncTask<Void, Void, Void> {
        private ProgressDialog mProgressDialog;
        /**
         * Each task gets its own list. Rows are collected here on the background thread, and the
         * shared mRewardlist is touched only on the main thread.
         */
        private final ArrayList<TabBean> fetched = new ArrayList<>();

        @Override
        protected void onCancelled() {
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Issues the join request in "search" mode with every query field, blocking this
                // background thread until the reply arrives.
                response = new LektzService(Institution_Join_New.this).Joinsignup("search", univId, collegeId, deptId, semName, classId, regNo, searchTxt, searchLocation);
                // The reply is nested, and each level is a JSON string parsed again: "output",
                // then "Result", then an object holding "status" and "College".
                String data = new JSONObject(response).getString("output");
                String result = new JSONObject(data).getString("Result");
                JSONObject mJsonObject = new JSONObject(result);
                String bookObj = mJsonObject.getString("status");
                // Rows are read only when status is "success", ignoring letter case. Any other
                // status leaves fetched empty, so the list ends up empty.
                if (bookObj.equalsIgnoreCase("success")) {
                    String university = mJsonObject.getString("College");
                    JSONArray mJsonArray = new JSONArray(university);

                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObjectUniv = mJsonArray.getJSONObject(i);
                        // Each array element becomes a new TabBean. All six keys are required:
                        // getString throws on a missing one and ends the loop, keeping the rows
                        // already added.
                        bean = new TabBean();
                        bean.setColg_Id(mJsonObjectUniv.getString("id"));
                        bean.setColg_Name(mJsonObjectUniv.getString("name"));
                        bean.setColg_logo(mJsonObjectUniv.getString("logo"));
                        bean.setUnivId(mJsonObjectUniv.getString("univId"));
                        bean.setUnivName(mJsonObjectUniv.getString("univName"));
                        bean.setAddress(mJsonObjectUniv.getString("address"));
                        fetched.add(bean);

                    }
                }
            } catch (Exception e) {
                // Any failure, whether network, parse or missing key, is only logged. The task
                // still completes normally and onPostExecute shows whatever was collected.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread. It replaces the shared rows with this task's result and
            // stops the indicator.
            swipeRefreshLayout.setRefreshing(false);
            mRewardlist.clear();
            mRewardlist.addAll(fetched);
            // A new adapter is built for every load instead of notifying the existing one.
            inst_adapter = new Institution_Join_New_Adapter(Institution_Join_New.this, mRewardlist);
            listview.setAdapter(inst_adapter);

        }
    }
    /**
     * The system back action matches the toolbar back button: it sets join_tab, opens HomeActivity
     * and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Common.join_tab = "yes";
        Intent intent=new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();


    }
}
