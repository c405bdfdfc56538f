/*
 * Shows the members of the institution whose id is saved under the "InstId" preference, loading
 * them from a Solr select endpoint ten at a time into a RecyclerView. FetchResults makes one paged
 * request: doInBackground builds the query from `page` and `page_size`, turns each returned
 * document into a SearchStudentsMessageBean in a private list, and onPostExecute merges that list
 * into the adapter's list on the UI thread. CustomScrollListener starts the next page when the
 * list hits its bottom, guarded by the shared flags `fetchRunning`, `reachedtotheend` and
 * `pagenationactivated`. The search icon hands off to BookstoreUniversalSearch, and Back or Up
 * return to HomeActivity.
 */
package com.valvora.Books;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.StudentsFragmentAdapter;
import com.valvora.Books.bean.SearchStudentsMessageBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Members extends AppCompatActivity {
    private ImageView imgNoMembers;
    private TextView tvNoMembers;
    private String value = "";
    private String final_url;
    private String jsonString;
    /**
     * Raw JSON text of the reply's "response" object, kept so it can be parsed a second time as
     * its own JSONObject.
     */
    private String reponse_output;
    private String path;
    private String instId;
    /**
     * Solr numFound as text from the last parsed reply; it stays null until a reply has been
     * parsed, and onPostExecute treats null or "0" as an empty result.
     */
    private String NoofResultsFound;
    private SearchView searchView;
    private Bundle bundle;
    private StudentsFragmentAdapter studentsFragmentAdapter;
    private RecyclerView recyclerView;
    /**
     * When true, the next fetch sets clearList so onPostExecute replaces the list instead of
     * appending to it; onScrolledToBottom sets it back to false before paging.
     */
    private boolean searchtextchanged;
    /**
     * False for the first load so the members already held in Commons are put at the front; set
     * true before each page load so they are not added again.
     */
    private boolean pagenationactivated;
    private ProgressBar progressBar;
    /**
     * Used only for the first load in onCreate; later pages build a new FetchResults because an
     * AsyncTask instance can be executed only once.
     */
    public static FetchResults fetchResults;
    /**
     * Set when a reply has no docs, and it stops further page loads until the user scrolls up; it
     * is static, so onCreate resets it for each new screen.
     */
    private static boolean reachedtotheend;
    private boolean internetfound;
    /**
     * True from onPreExecute until onPostExecute or onCancelled, so a second page request cannot
     * start while one is in flight.
     */
    private boolean fetchRunning;
    private String classId;
    private Handler handler;
    /**
     * Backing list shared with the adapter; it is changed only in onPostExecute, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<SearchStudentsMessageBean> searchStudentsMessageBeanArrayList = new ArrayList<SearchStudentsMessageBean>();
    private SearchStudentsMessageBean searchStudentsMessageBean;
    private String half_url, professional_title, experience_s, academic_s, summary;
    /**
     * `page` is the Solr start offset, not a page index: it goes 0, 10, 20… as each bottom-of-list
     * load adds page_size.
     */
    private int page_size = 10, page = 0;
    private boolean cancel_status = true;
    private boolean instNameAvailable = false;
    private String color_code = "";

    /**
     * Subtitle parts derived from the Role field; they are only reassigned for Student, Teacher or
     * HOD, so any other role keeps the previous document's values.
     */
    private String RoleString = "";
    private String SummaryString = "";
   private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.members);
        // An empty institution id means no request is made and the empty-state views are shown.
        instId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
        // Static state left over from an earlier instance of this screen would otherwise block
        // paging.
        reachedtotheend = false;
       pagenationactivated=false;
        if(!searchStudentsMessageBeanArrayList.isEmpty()){
            searchStudentsMessageBeanArrayList.clear();
        }

        // Must run before the adapter is attached, because initView creates both the adapter and
        // the first task.
        initView();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(studentsFragmentAdapter);
        recyclerView.addOnScrollListener(new CustomScrollListener());

            // execute() runs onPreExecute right away on this thread, so the GONE call below hides
            // the progress bar that onPreExecute just showed during the first load.
            if (!instId.equals("") && Common.isOnline(getApplicationContext())) {
            fetchResults.execute();
            imgNoMembers.setVisibility(View.GONE);
            tvNoMembers.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

        } else {
            imgNoMembers.setVisibility(View.VISIBLE);
            tvNoMembers.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        fetchResults = new FetchResults();
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvNoMembers = (TextView) findViewById(R.id.tvNoMembers);
        imgNoMembers = (ImageView) findViewById(R.id.imgNoMembers);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Members");
        }
        // The adapter is handed the same list object that onPostExecute fills, which is why
        // notifyDataSetChanged alone updates the screen.
        studentsFragmentAdapter = new StudentsFragmentAdapter(searchStudentsMessageBeanArrayList, this, "");
    }
    @Override
    public void onBackPressed() {
        Common.is_login_redirect = 1;
        Intent is_bookstore = new Intent(getApplicationContext(),
                HomeActivity.class);
        startActivity(is_bookstore);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Common.is_login_redirect = 1;
            Intent is_bookstore = new Intent(getApplicationContext(),
                    HomeActivity.class);
            startActivity(is_bookstore);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * One paged members request; the background step writes only to fetchedList and activity
     * fields, and the adapter's list is touched only in onPostExecute.
     */
    public class FetchResults extends AsyncTask<Void, Void, Void> {
        private final ArrayList<SearchStudentsMessageBean> fetchedList = new ArrayList<SearchStudentsMessageBean>();
        /**
         * Copied from searchtextchanged at the start of the background step and read in
         * onPostExecute to decide between replacing and appending.
         */
        private boolean clearList;
        @Override
        public void onCancelled() {
            fetchRunning = false;
            if (cancel_status == true) {
                cancel_status = false;
            }
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            fetchRunning = true;

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The SolrPath preference is the base URL and the path is appended directly, so it
                // must end in a slash. The query is InstId:<instId> AND
                // name:<Commons.member_string>; for the third page it ends with start=20&rows=10.
                String url = AELUtil.getPreference(getApplicationContext(), "SolrPath", "");
                final_url = url + "solr/collection5/select?q=InstId%3A"
                        + instId
                        + "+AND+name:" + Commons.member_string+"&start="+page+"&rows="+page_size+"&wt=json&indent=true";


                if (value != null) {
                    HttpHandler sh = new HttpHandler();

                    // Making a request to url and getting response
                    String jsonStr = sh.makeServiceCall(final_url);

                    // The reply has the shape {"response":{"numFound":N,"docs":[…]}}; getString
                    // returns the nested object and array as JSON text, which is parsed again.
                    JSONObject obj = new JSONObject(jsonStr);
                    reponse_output = obj.getString("response");

                    JSONObject inner_obj = new JSONObject(reponse_output);

                    NoofResultsFound = inner_obj.getString("numFound");
                    JSONArray docs = new JSONArray(inner_obj.getString("docs"));
                    if(searchtextchanged){
                        clearList = true;
                    }

                    // On the first load, start with the members already held in Commons
                    if(!Commons.searchStudentsMessageBeanArrayList.isEmpty() && !pagenationactivated){
                        // Copied into fetchedList before this page's docs, so these members come
                        // first in the list.
                        for (int i = 0; i < Commons.searchStudentsMessageBeanArrayList.size(); i++) {
                            fetchedList.add(Commons.searchStudentsMessageBeanArrayList.get(i));
                        }

                    }
                    if (docs.length() > 0) {
                        // Compares the start offset with the total: with numFound 25, starts 0, 10
                        // and 20 pass this check.
                        if(page<=Integer.parseInt(NoofResultsFound)) {
                            // Declared outside the loop, so fields read only when present (img,
                            // InstId, categoriesId, instName) keep the previous document's value
                            // when a document lacks them.
                            String name, InstId = "",regNo=null,Role=null,img=null,mobile=null,categoriesId="",instName="";
                            String id, created_date = null;
                            String email =null;
                            String setting_profile_s ="";
                            // Multi-valued Solr fields come back as JSON arrays, and each inner
                            // loop keeps only the last element. Fields read without a has() check
                            // throw when missing, which ends this page at the catch below but
                            // keeps the documents already added.
                            for (int i = 0; i < docs.length(); i++) {
                                JSONObject c = docs.getJSONObject(i);
                                 setting_profile_s = c.getString("setting_profile_s").toString();

                                JSONArray regNo1 =  new JSONArray(c.getString("regNo"));
                                for (int Array1 =0 ; Array1<regNo1.length();Array1++){
                                    regNo = regNo1.getString(Array1);
                                    Log.d("regNo", regNo);
                                }
                                summary=c.getString("summary_s");
                                color_code = c.getString("color_code_s").toString();
                                String ProfileUrl = c.getString("profileUrl_s");
                                if(c.has("img")){
                                    JSONArray img1 =  new JSONArray(c.getString("img"));
                                    for (int Array1 =0 ; Array1<img1.length();Array1++){
                                        img = img1.getString(Array1);
                                        Log.d("Role", img);
                                    }
                                }


                                JSONArray mobile1 =  new JSONArray(c.getString("mobile"));
                                for (int Array1 =0 ; Array1<mobile1.length();Array1++){
                                    mobile = mobile1.getString(Array1);
                                    Log.d("mobile", mobile);
                                }

                                JSONArray Role1 =  new JSONArray(c.getString("Role"));
                                for (int Array1 =0 ; Array1<Role1.length();Array1++){
                                    Role = Role1.getString(Array1);
                                    Log.d("Role", Role);
                                }
                                if(Role.length()>0){
                                    if(Role.equals("Student") ){
                                        RoleString = "Student at ";
                                        SummaryString = "Im a Student";
                                    }else if(Role.equals("Teacher")){
                                        RoleString = "Faculty at ";
                                        SummaryString = "Im a Faculty";
                                    }else if(Role.equals("HOD")) {
                                        RoleString = "HOD at ";
                                        SummaryString = "Im a HOD";
                                    }
                                }


                               if(c.has("InstId")){
                                   JSONArray InstId1 =  new JSONArray(c.getString("InstId"));
                                   for (int Array1 =0 ; Array1<InstId1.length();Array1++){
                                       InstId = InstId1.getString(Array1);
                                       Log.d("InstId", InstId);
                                   }
                               }


                                name = c.getString("name");

                                if(c.has("categoriesId")) {
                                    JSONArray categoriesId1 =  new JSONArray(c.getString("categoriesId"));
                                    for (int Array1 =0 ; Array1<categoriesId1.length();Array1++){
                                        categoriesId = categoriesId1.getString(Array1);
                                        Log.d("categoriesId", categoriesId);
                                    }

                                }
                               id = c.getString("id");
                                JSONArray created_date1 =  new JSONArray(c.getString("created_date"));
                                for (int Array1 =0 ; Array1<created_date1.length();Array1++){
                                    created_date = created_date1.getString(Array1);
                                    Log.d("created_date", created_date);
                                }

                                if(c.has("instName")){
                                    JSONArray instName1 =  new JSONArray(c.getString("instName"));
                                    for (int Array1 =0 ; Array1<instName1.length();Array1++){
                                        instName = instName1.getString(Array1);
                                        Log.d("InstId", instName);
                                        instNameAvailable = true;
                                    }
                                }
                                // Recomputed for each document from the instName value in hand,
                                // which decides the subtitle below.
                                if(instName.length()>0){
                                    instNameAvailable = true;
                                }else{
                                    instNameAvailable = false;
                                }

                                professional_title = c.getString("professional_title_s");
                                JSONArray email1 =  new JSONArray(c.getString("email"));
                                for (int Array1 =0 ; Array1<email1.length();Array1++){
                                    email = email1.getString(Array1);
                                    Log.d("email", email);
                                }

                                      academic_s = c.getString("academic_s");
                                        experience_s = c.getString("experience_s");
                                    // The subtitle is chosen in this order: professional title,
                                    // then role plus institution name, then academic, then
                                    // experience, then the role summary. For example, a Teacher
                                    // with no title at institution "X" gets "Faculty at X ".
                                    if(professional_title.length()>0){
                                        searchStudentsMessageBean = new SearchStudentsMessageBean(setting_profile_s,regNo,img,InstId,mobile,name,categoriesId,
                                                id,created_date,instName,email,false,professional_title,ProfileUrl,color_code);

                                    }else if(instNameAvailable){
                                        searchStudentsMessageBean = new SearchStudentsMessageBean(setting_profile_s,regNo,img,InstId,mobile,name,categoriesId,
                                                id,created_date,instName,email,false,RoleString+instName+" ",ProfileUrl,color_code);

                                    }else{
                                        if(academic_s.length()>0) {
                                            searchStudentsMessageBean = new SearchStudentsMessageBean(setting_profile_s,regNo, img, InstId, mobile, name, categoriesId,
                                                    id, created_date, instName, email, false, academic_s, ProfileUrl,color_code);

                                        }else if(experience_s.length()>0){
                                            searchStudentsMessageBean = new SearchStudentsMessageBean(setting_profile_s,regNo, img, InstId, mobile, name, categoriesId,
                                                    id, created_date, instName, email, false, experience_s, ProfileUrl,color_code);

                                            }else{
                                            searchStudentsMessageBean = new SearchStudentsMessageBean(setting_profile_s,regNo, img, InstId, mobile, name, categoriesId,
                                                    id, created_date, instName, email, false, SummaryString, ProfileUrl,color_code);
                                        }

                                    }



                                if (!id.equals(null)) {
                                    // Members whose id is already in
                                    // Commons.studentsIdCheckboxlist are left out of the list.
                                    if (!Commons.studentsIdCheckboxlist.contains(id)) {
                                        fetchedList.add(searchStudentsMessageBean);
                                    }
                                }
                            }

                        }

                    } else {
                        Log.d("endofthepagereached","endofthepagereached");
                        // An empty page marks the end, so onScrolledToBottom stops asking for
                        // more.
                        reachedtotheend = true;
                    }
                }
            } catch (Exception e) {

                // Any network or JSON failure lands here; onPostExecute still runs and adds
                // whatever fetchedList holds.
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            fetchRunning = false;
            if (clearList) {
                searchStudentsMessageBeanArrayList.clear();
            }
            // Items are appended after the clear, so a search change shows only the new results,
            // while paging extends the list.
            searchStudentsMessageBeanArrayList.addAll(fetchedList);
            studentsFragmentAdapter.notifyDataSetChanged();
            // A failed later page keeps the previous numFound, so the empty state appears only
            // when no reply has been parsed yet or the total is zero.
            if(NoofResultsFound == null || Integer.parseInt(NoofResultsFound)==0) {
                tvNoMembers.setVisibility(View.VISIBLE);
                imgNoMembers.setVisibility(View.VISIBLE);
            }
            else if (reachedtotheend) {
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
                tvNoMembers.setVisibility(View.GONE);
                imgNoMembers.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
                // Uses the same hide-and-refresh path as the end-of-results branch; only the
                // zero-results case shows the empty-state views.
                studentsFragmentAdapter.notifyDataSetChanged();
                tvNoMembers.setVisibility(View.GONE);
                imgNoMembers.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Turns scroll events into paging: the bottom starts the next page, and scrolling up clears
     * the end marker.
     */
    class CustomScrollListener extends RecyclerView.OnScrollListener {

        public CustomScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // The top is checked first, so a list too short to scroll matches the top branch and
            // never starts a page load.
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledUp();
            } else if (dy > 0) {
                onScrolledDown();
            }
        }

        public void onScrolledUp() {
            Log.d("onScrolledUp", "onScrolledUp");
            // Clearing the end marker lets a later scroll to the bottom try the next offset again.
            reachedtotheend = false;
        }

        public void onScrolledDown() {

        }

        public void onScrolledToTop() {
        }

        /**
         * Starts the next page only when online, not at the end and with no fetch running;
         * otherwise the scroll is ignored.
         */
        public void onScrolledToBottom() {
            if (Common.isOnline(Members.this)) {
                internetfound = true;
            } else {
                internetfound = false;
            }
            Log.d("onScrolledToBottom", "onScrolledToBottom");
            searchtextchanged = false;
            if (!reachedtotheend && internetfound && !fetchRunning) {
                // Advances the start offset, e.g. from 10 to 20, before the new task reads it in
                // doInBackground.
                page = page + page_size;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
                // Set before execute so the new task does not prepend the Commons members a second
                // time.
                pagenationactivated = true;
                new FetchResults().execute();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search widget is configured here, but a query is never run on this screen.
        final MenuItem menuItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#007ee2"));
        // Keeps the widget collapsed to its icon, so the first tap triggers the search-click
        // listener below.
        if ( !searchView.isIconified()) {
            searchView.setIconified(true);
        }
        Log.d("isIconified",""+searchView.isIconified());

        textView.setHintTextColor(Color.parseColor("#007ee2"));
        textView.setPadding(0, 0, 0, 0);

        searchView.setOnSearchClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the search icon opens the universal search for "Members", sets
                        // the Commons flags that screen reads, and finishes this activity.
                        Intent intent = new Intent(Members.this, BookstoreUniversalSearch.class);
                        intent.putExtra("value", "Members");
                        Commons.memberSearchClicked = true;
                        Commons.search_text = "Members";
                        startActivity(intent);
                        finish();
                    }
                }
        );
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView apply its default close behaviour.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }
}
