/*
 * Lists either the faculty or the students of one class, chosen by the FacultyOrStudent extra,
 * loading them page by page from the service and caching them in the local database. onCreate
 * reads the extras, initView wires the views and reads the preferences, and prefsData then does
 * one of three things: fetch directly, show cached rows before a refresh, or wipe the cache and
 * fetch. FetchStudents requests one page of pagesize rows and appends them to the adapter's list.
 * It sets reachedtotheend when the service reports anything other than success.
 * CustomScrollListener advances page and starts another FetchStudents when the list reaches the
 * bottom. The floating button appears only for faculty logins and opens SendStudentsMessage for
 * the class.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvora.Books.adapter.MyClassFacultyStudentsAdapter;
import com.valvora.Books.bean.MyClassFacultyStudentsBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyClassFacultyStudents extends AppCompatActivity {

    /**
     * Per-row values that FetchStudents overwrites for each JSON student object; summary starts as
     * an empty string.
     */
    private String classId, id, email, first_name,  cat_name, facultyorStudent,
            register_no, mobile_no, profile_image, mResponse, login_status, summary = "", added_date, profile_url;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ReaderDB readerDB;
    private RecyclerView.OnItemTouchListener disabler;
    /**
     * reachedtotheend stops further paging once a page comes back without success, and
     * onScrolledUp clears it.
     */
    private boolean internetfound, reachedtotheend;
    private Bundle bundle;
    private FloatingActionButton fab;
    private MyClassFacultyStudentsAdapter myClassFacultyStudentsAdapter;
    /**
     * Backing list shared with the adapter; FetchStudents appends each page to it, so rows
     * accumulate across pages.
     */
    private ArrayList<MyClassFacultyStudentsBean> myClassFacultyStudentsBeanArrayList = new ArrayList<>();
    private ArrayList<String> selectedUserIds = new ArrayList<>();
    String value, class_id, classId_stored;
    /**
     * page is the page number sent with the next request and pagesize the rows per page; page 1
     * also wipes the cache. Example: the third bottom reach after the first load sends page "4"
     * with size "20".
     */
    private int page=1, pagesize=20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myclassfacultystudents);
        readerDB = new ReaderDB();

        bundle = getIntent().getExtras();
        if (bundle != null) {
            classId= bundle.getString("classId");
            facultyorStudent= bundle.getString("FacultyOrStudent");
            // Stored so that initView can read it back as class_id, which prefsData copies into
            // ClassIdforMessage on a first open.
            AELUtil.setPreference(getApplicationContext(), "class_id", classId);
        }

        if (!myClassFacultyStudentsBeanArrayList.isEmpty()){
            myClassFacultyStudentsBeanArrayList.clear();
        }
        // initView must run first because it assigns fab and reads value and classId_stored, which
        // prefsData and the click listener below depend on.
        initView();
        prefsData();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyClassFacultyStudents.this,
                        SendStudentsMessage.class);
                intent.putExtra("classId", classId);
                Commons.myclassfacultyclicked = true;
                startActivity(intent);
            }
        });
    }

    private void initView(){
        fab = findViewById(R.id.fab);
        bundle = getIntent().getExtras();
        progressBar = findViewById(R.id.progressBar1);// get progress bar
        recyclerView = findViewById(R.id.recycler_view);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // facultyorStudent comes from the extras; only the exact value "facultyList" gives the
            // Faculty title, and every other value shows Students.
            if (facultyorStudent.equals("facultyList")){
                getSupportActionBar().setTitle("Faculty");
            } else {
                getSupportActionBar().setTitle("Students");
            }

        }
        myClassFacultyStudentsAdapter = new MyClassFacultyStudentsAdapter(myClassFacultyStudentsBeanArrayList,
                MyClassFacultyStudents.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(myClassFacultyStudentsAdapter);
        // The scroll listener drives paging; disabler is only created here, and each FetchStudents
        // adds it to the list before its request.
        recyclerView.addOnScrollListener(new CustomScrollListener());
        disabler = new RecyclerViewDisabler();

        // value stays "False" until the first online open; classId_stored is the class id last
        // written by a fetch, and any non-empty value sends prefsData to the cached path.
        value = AELUtil.getPreference(getApplicationContext(), "openedforfirsttime", "False");
        class_id = AELUtil.getPreference(getApplicationContext(), "class_id", "");
        classId_stored = AELUtil.getPreference(getApplicationContext(), "ClassIdforMessage", "");
        if (Commons.facultylogin) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }

    }

    private void prefsData() {
        if (Common.isOnline(getApplicationContext())){
            internetfound = true;
        } else {
            internetfound = false;
        }
        // On a first online open, the current class id is copied into ClassIdforMessage and the
        // screen is marked as opened before page 1 is fetched.
        if (value.equals("False") && internetfound) {
            AELUtil.setPreference(getApplicationContext(), "ClassIdforMessage",
                    AELUtil.getPreference(getApplicationContext(), "class_id", ""));
            AELUtil.setPreference(getApplicationContext(), "openedforfirsttime", "True");
            new FetchStudents().execute();

        } else if (!classId_stored.equals("")) {
            // A fetch has run before, so the cached rows for this classId are shown and then
            // refreshed.
            updateLibrary();
        } else {
            // No class is recorded yet: when online the cache is emptied and page 1 fetched; when
            // offline only a toast is shown.
            if (Common.isOnline(getApplicationContext())){
                ReaderDB.deleteMyClassFacultyStudents(getApplicationContext());
                new FetchStudents().execute();
            } else{
                Toast.makeText(this, "No Internet found..Please try after sometime..!!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void updateLibrary() {
        if (!myClassFacultyStudentsBeanArrayList.isEmpty()) {
            myClassFacultyStudentsBeanArrayList.clear();
        }
        // Cached rows appear at once; when online the list is emptied again before the fetch, so
        // page 1 from the service does not duplicate the cached rows it replaces.
        myClassFacultyStudentsBeanArrayList = ReaderDB.getStudents(getApplicationContext(),
                myClassFacultyStudentsBeanArrayList, classId);
        myClassFacultyStudentsAdapter.notifyDataSetChanged();
        if (Common.isOnline(getApplicationContext())) {
            if (!myClassFacultyStudentsBeanArrayList.isEmpty()) {
                myClassFacultyStudentsBeanArrayList.clear();
            }
            new FetchStudents().execute();
        } else {
            Toast.makeText(this, "No Internet found..Please try after sometime..!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches one page using the current page, pagesize, classId and facultyorStudent fields;
     * doInBackground returns the parsed rows and onPostExecute appends them.
     */
    public class FetchStudents extends AsyncTask<String, Void, ArrayList<MyClassFacultyStudentsBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);// setting visibility to true
            progressBar.setIndeterminate(true);// setting indtermidiate progress to true
            // disabler returns false from onInterceptTouchEvent and ignores events, so list items
            // still receive touches while loading.
            recyclerView.addOnItemTouchListener(disabler);
        }

        @Override
        protected ArrayList<MyClassFacultyStudentsBean> doInBackground(String... params) {
            JSONObject jsonObjectresult, jsonObjectoutput;
            JSONArray jsonArray;
            ArrayList<MyClassFacultyStudentsBean> result = new ArrayList<>();
            try {
                // Only the first page wipes the cache, so later pages add to what page 1 stored.
                if (page == 1) {
                    readerDB.deleteMyClassFacultyStudents(MyClassFacultyStudents.this);
                }
                // Records this class as the cached one, which prefsData checks on the next open.
                AELUtil.setPreference(getApplicationContext(), "ClassIdforMessage",
                        classId);
                LektzService lektzService = new LektzService(getApplicationContext());
                // Numbers travel as strings: page 2 with pagesize 20 sends "20" and "2".
                mResponse = lektzService.FetchStudentList(classId, String.valueOf(pagesize),
                        String.valueOf(page), facultyorStudent);
                JSONObject j = new JSONObject(mResponse);
                String joutput= j.getString("output");
                jsonObjectoutput = new JSONObject(joutput);
                String jresult = jsonObjectoutput.getString("Result");
                jsonObjectresult = new JSONObject(jresult);
                String status = jsonObjectresult.getString("status");
                Log.d("tstatusis", status);
                // Any status other than "success" marks the end of the list; result stays empty
                // and bottom scrolls stop requesting pages.
                if (status.equals("success")){
                    jsonArray = jsonObjectresult.getJSONArray("Student");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            id = obj.getString("id");
                            email = obj.getString("email");
                            first_name = obj.getString("first_name");
                            register_no = obj.getString("register_no");
                            cat_name = obj.getString("cat_name");
                            mobile_no = obj.getString("mobile_no");
                            summary = obj.getString("summary");
                            profile_image = obj.getString("profile_image");
                            login_status = obj.getString("login_status");
                            profile_url = obj.getString("profile_url");
                            added_date = obj.getString("added_date");

                            MyClassFacultyStudentsBean book = new MyClassFacultyStudentsBean(id, email, first_name,
                                    register_no, cat_name, mobile_no, login_status, added_date, profile_image, false, profile_url,
                                    summary, classId);
                            result.add(book);
                            // Rows are cached one at a time, so an exception partway leaves this
                            // page's earlier rows both in the database and in result.
                            ReaderDB.addStudentListToLib(getApplicationContext(), book);
                            Log.d("profile_url", profile_url);
                        }
                    }
                } else {
                    reachedtotheend = true;
                }

            } catch (Exception ignored) {

            }
            // Parse and network failures are swallowed, so an empty or partial list is returned
            // and reachedtotheend stays unchanged, letting the next bottom reach request the
            // following page.
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<MyClassFacultyStudentsBean> bool) {
            super.onPostExecute(bool);
            // Rows are appended before the check; a page that reported the end added none, so only
            // the progress bar is hidden.
            myClassFacultyStudentsBeanArrayList.addAll(bool);
            if (reachedtotheend){
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setIndeterminate(false);
            } else {
                myClassFacultyStudentsAdapter.notifyDataSetChanged();
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setIndeterminate(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Intercepts nothing and handles no events, leaving taps and scrolling to the list and its
     * items.
     */
    public class RecyclerViewDisabler implements RecyclerView.OnItemTouchListener {

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }
    }

    class CustomScrollListener extends RecyclerView.OnScrollListener {
        public CustomScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Checked in this order, so a list that cannot scroll up, for example one whose
            // content fits on screen, takes the top branch and never reaches the bottom one;
            // paging needs a list tall enough to scroll.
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
            // Clearing the flag lets the next bottom reach request another page even after the
            // service reported the end.
            reachedtotheend = false;
        }

        public void onScrolledDown() {}

        public void onScrolledToTop() {}

        public void onScrolledToBottom() {
            // Connectivity is checked again on every bottom reach instead of reusing the value
            // from prefsData.
            if (Common.isOnline(getApplicationContext())){
                internetfound = true;
            } else {
                internetfound = false;
            }
            Log.d("onScrolledToBottom", "onScrolledToBottom");
            // Paging goes on only while no end has been reported and the device is online;
            // offline, page is left as it is, so the same next page is requested on a later reach.
            if (!reachedtotheend) {
                if (internetfound){
                    // advance to the next page only when it is actually requested
                    page = page + 1;
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(true);
                    new FetchStudents().execute();
                }
            }

        }
    }
}
