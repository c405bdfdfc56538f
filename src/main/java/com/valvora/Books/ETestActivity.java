/*
 * Shows the user's e-test subjects as a list and picks a loader from the stored role_user value.
 * Role "4" runs DownloadJSON, a blank role only shows the empty-state panel, and any other role
 * runs DownloadJSON1. Both loaders fetch when online or else read a cached general.json, then
 * parse output, Result and SubjectArr into EtestBean rows. They publish the rows to mSubjArrList
 * and Common.etest_array_list before binding an ETestAdapter. onCreate and onRefresh start loads,
 * and onResume either reloads or rebinds the shared list. Back and pause stop the spinner and mark
 * tasks so late results skip view updates.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bottombar.BottomNavigationViewHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvora.Books.adapter.ETestAdapter;
import com.valvora.Books.bean.EtestBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the swipe-refresh listener so a pull on the list calls onRefresh, which restarts the
 * loader for the stored role.
 */
public class ETestActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so these lists outlive this activity instance; they are recreated empty in each
     * onCreate. This one is cleared at the start of each DownloadJSON1 run and is not refilled in
     * this class.
     */
    public static ArrayList<EtestBean> meTestArrlist;
    /**
     * Created empty in onCreate and only handed to each ETestAdapter here; nothing in this class
     * adds to it.
     */
    public static ArrayList<EtestBean> mReportArrList;
    /**
     * Holds the subjects last produced by either loader; it is replaced rather than appended to
     * when a load yields a list, and onPostExecute reads its size to choose between the adapter
     * and the empty panel.
     */
    public static ArrayList<EtestBean> mSubjArrList;
    String inst_id = "";
    /**
     * Raw response text from the last online fetch; the same text is written to the cache file,
     * and it is set to an empty string when offline with no cached file.
     */
    String mResponse = "";
    String userId = "";
    String extractedFolder = "";
    /**
     * Both are read once in onCreate; sharedpref_etest keeps that startup count even after
     * FollowingNotificationsRetrieve resets the stored preference to 0, so onResume acts on the
     * value seen at creation.
     */
    String sharedpref_etest = "", value = "";
    ETestAdapter mrewardListAdapterView;
    /**
     * Shared by both loaders; each subject in the parse loop gets a fresh bean assigned here
     * before it is added.
     */
    EtestBean bean;
    String msg_response = "";
    /**
     * One task object per loader is referenced at a time; basicLoad, onRefresh and onResume
     * replace it with a new instance before executing, because an AsyncTask can be executed only
     * once.
     */
    DownloadJSON SyncBooks = null;
    DownloadJSON1 SyncBooks1 = null;
    File file1 = new File("");
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * no_test_details is the empty-state panel shown for a blank role or an empty subject list;
     * the aptitude and verbality panels are hidden in onCreate but still get click handlers.
     */
    RelativeLayout no_test_details, aptitude_details, verbality_details, rlFooter;

    CustomFullLengthListView listview;
    Button btetest;
    private Handler handler = new Handler();
    ProgressBar pbDownloadProgress;
    TextView tvDownloadPercent;
    private BottomNavigationView bottomNavigationView;

    /**
     * Assigned only when an online load starts; otherwise null, which is why the stop paths check
     * them before removing callbacks.
     */
    private Handler book_sync_handler,book_sync_handler1;
    Runnable etest_runnable,etest_runnable1;
    /**
     * Cache folders for the two loaders; DownloadJSON reads and writes general.json only in dir,
     * and DownloadJSON1 only in dir1.
     */
    File dir;
    File dir1;
    /**
     * Test count of the most recently parsed subject; overwritten on each pass of the parse loop.
     */
    int NoofTestResult = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etest_listview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The static lists are reset here, before any loader runs, so mSubjArrList does not carry
        // rows from an earlier instance.
        mSubjArrList = new ArrayList<>();
        meTestArrlist = new ArrayList<>();
        mReportArrList = new ArrayList<>();
        listview = findViewById(R.id.listView1);
        pbDownloadProgress = findViewById(R.id.pbDownloadProgress);
        tvDownloadPercent = findViewById(R.id.tvDownloadPercent);
      ImageView ivBack = findViewById(R.id.ivBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivSearch = findViewById(R.id.search);


        no_test_details =  findViewById(R.id.no_test_details);
        aptitude_details =  findViewById(R.id.aptitude_details);
        verbality_details =  findViewById(R.id.verbality_details);
        rlFooter =  findViewById(R.id.rlFooter);
        btetest = findViewById(R.id.btetest);
        bottomNavigationView = findViewById(R.id.bottom_view);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        // Initial task objects that are not executed themselves; they give the stop paths non-null
        // tasks to mark even when no load starts, as with a blank role.
        SyncBooks = new DownloadJSON();
        SyncBooks1 = new DownloadJSON1();
        ivSearch.setVisibility(View.GONE);
        aptitude_details.setVisibility(View.GONE);
        verbality_details.setVisibility(View.GONE);
        // Both branches set the same title text.
        if (AELUtil.getPreference(getApplicationContext(),
                "role_user", "").equals("4")) {
            tvTitle.setText("My Tests");
        } else {
            tvTitle.setText("My Tests");
        }

        // Mirrors onBackPressed: stops the spinner, marks both tasks through onCancelled, removes
        // both repeat runnables, then opens the home screen when Common.bottombar_check is set or
        // finishes otherwise.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ETestActivity.this.swipeRefreshLayout != null) {
                    ETestActivity.this.swipeRefreshLayout.setRefreshing(false);
                }

                if (SyncBooks != null) {
                    SyncBooks.onCancelled();
                }

                if (ETestActivity.this.book_sync_handler != null) {
                    ETestActivity.this.book_sync_handler.removeCallbacks(etest_runnable);
                }

                if (SyncBooks1 != null) {
                    SyncBooks1.onCancelled();
                }

                if (ETestActivity.this.book_sync_handler1 != null) {
                    ETestActivity.this.book_sync_handler1.removeCallbacks(etest_runnable1);
                }

                if (Common.bottombar_check) {
                    Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(i);
                } else {
                    finish();
                }
            }
        });

        // Opens the test preparation screen and finishes this one so it is not left underneath.
        btetest.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), PrepTest.class);
                startActivity(i);
                finish();
            }
        });

        // inst_id is sent with every online fetch by both loaders.
        inst_id = AELUtil.getPreference(getApplicationContext(),
                "InstId", "");
        dir = new File(AELUtil.getStoragePathEtest(this));
        dir1 = new File(AELUtil.getStoragePathEtestFaculty(this));

        aptitude_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A stored UserId below 1 counts as signed out: the login screen opens with
                // Common.store_select set to Profile instead of the test screen.
                if (AELUtil.getPreference(getApplicationContext(),
                        "UserId", 0) < 1) {

                    Common.store_select = "Profile";
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent intent = new Intent(ETestActivity.this,
                            AptitudeActivity.class);
                    // The type extra picks the test set: Apt here, Lang from the verbality panel.
                    intent.putExtra("type", "Apt");
                    startActivity(intent);
                }
            }
        });

        verbality_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (AELUtil.getPreference(getApplicationContext(),
                        "UserId", 0) < 1) {

                    Common.store_select = "Profile";
                    Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent intent = new Intent(ETestActivity.this,
                            AptitudeActivity.class);
                    intent.putExtra("type", "Lang");
                    startActivity(intent);
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Defaults are False and 0 when the preferences have never been stored.
        value = AELUtil.getPreference(getApplicationContext(),
                "openedforfirsttimeetest", "False");

        sharedpref_etest = AELUtil.getPreference(getApplicationContext(), "etestCount", "0");

        // Each branch calls basicLoad; Integer.parseInt only runs when the first-open flag is not
        // False, and the try catches the exception it throws for a non-numeric count.
        try {
            if (value.equals("False")) {
                basicLoad();
            } else {
                if (Integer.parseInt(sharedpref_etest) > 0) {
                    basicLoad();
                } else {
                    basicLoad();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Books and messages check UserId first, while connection checks connectivity first and
        // then UserId; handled items return true so the selection is shown, any other item returns
        // false.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.books:
                        if (AELUtil.getPreference(ETestActivity.this,
                                "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent loginIntent = new Intent(ETestActivity.this, LoginActivity.class);
                            startActivity(loginIntent);
                        } else {
                            Common.bottombar_check = true;
                            Common.personal_login=false;
                            Common.assess_intent=false;
                            Intent intent = new Intent(ETestActivity.this, MainActivity.class);
                            intent.putExtra("type", "");
                            startActivity(intent);
                        }
                        return true;
                    case R.id.connection:
                        // Set before either check, so it stays true even when the user is offline
                        // or signed out.
                        Common.personal_login=true;
                        if (Common.isOnline(ETestActivity.this)) {
                            if (AELUtil.getPreference(getApplicationContext(),
                                    "UserId", 0) < 1) {

                                Common.store_select = "Profile";
                                Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(loginIntent);
                            } else {
                                Common.bottombar_check = true;
                                Intent intent = new Intent(getApplicationContext(),
                                        ConnectFullView.class);
                                intent.putExtra("type", "connections");
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "No Internet found. Check your connection or try again",
                                    Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    case R.id.messages:
                        if (AELUtil.getPreference(ETestActivity.this,
                                "UserId", 0) < 1) {

                            Common.store_select = "Profile";
                            Intent loginIntent = new Intent(ETestActivity.this, LoginActivity.class);
                            startActivity(loginIntent);
                        } else {
                            Common.bottombar_check = true;
                            Common.personal_login=false;
                            Common.mess_sync=true;
                            Intent intent = new Intent(ETestActivity.this, MessageFragmentMain.class);
                            startActivity(intent);
                        }
                        return true;
                }
                return false;
            }
        });

    }

    /**
     * Starts the loader for the stored role: role 4 uses DownloadJSON, an empty or single-space
     * role shows the empty panel with no loader, and any other role uses DownloadJSON1. Online
     * loads show the spinner and set Common.etest_swipe_check to yes; offline loads run without
     * the spinner and rely on the cached file. The notification update task runs after every
     * branch, the blank role included.
     */
    public void basicLoad() {


        if (AELUtil.getPreference(getApplicationContext(),
                "role_user", "").equals("4")) {
            if (Common.isOnline(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                Common.etest_swipe_check = "yes";
                SyncBooks = new DownloadJSON();
                book_sync_handler = new Handler();
                //the time interval at which you want the runnable/asynctask to execute.
                final int someVal = 15000;

                // When run, it marks the current task as cancelled if it is still running,
                // requests cancel(true), and reposts itself; the back and pause handlers remove it
                // from the handler.
                etest_runnable = new Runnable() {
                    @Override
                    public void run() {

                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING)
                            SyncBooks.onCancelled();
                        SyncBooks.cancel(true);

                        // the recursive call
                        book_sync_handler.postDelayed(this, someVal);
                    }
                };
                SyncBooks.execute();
            } else {
                // Offline: a fresh task reads general.json from the cache folder; if no file
                // exists, doInBackground skips parsing and the previous list stays.
                SyncBooks = new DownloadJSON();
                SyncBooks.execute();
            }
        } else if (AELUtil.getPreference(getApplicationContext(),
                "role_user", "").equals(" ") || AELUtil.getPreference(getApplicationContext(),
                "role_user", "").equals("")) {

            no_test_details.setVisibility(View.VISIBLE);
        } else {
            if (Common.isOnline(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                Common.etest_swipe_check = "yes";
                SyncBooks1 = new DownloadJSON1();
                book_sync_handler1 = new Handler();
                //the time interval at which you want the runnable/asynctask to execute.
                final int someVal = 15000;

                etest_runnable1 = new Runnable() {
                    @Override
                    public void run() {

                        if (SyncBooks1.getStatus() == AsyncTask.Status.RUNNING)
                            SyncBooks1.onCancelled();
                        SyncBooks1.cancel(true);

                        // the recursive call
                        book_sync_handler1.postDelayed(this, someVal);
                    }
                };
                SyncBooks1.execute();
            } else {
                SyncBooks1 = new DownloadJSON1();
                SyncBooks1.execute();
            }
        }

        // Started after the role branch, so the stored etestCount is reported and then reset to 0
        // on each basicLoad.
        FollowingNotificationsRetrieve taskRetrieve = new FollowingNotificationsRetrieve();
        taskRetrieve.execute();
    }

    /**
     * Repeats the role branch of basicLoad, but does not start the notification update task.
     */
    @Override
    public void onRefresh() {
        if (AELUtil.getPreference(getApplicationContext(),
                "role_user", "").equals("4")) {
            if (Common.isOnline(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                Common.etest_swipe_check = "yes";
                SyncBooks = new DownloadJSON();
                book_sync_handler = new Handler();
                //the time interval at which you want the runnable/asynctask to execute.
                final int someVal = 15000;

                etest_runnable = new Runnable() {
                    @Override
                    public void run() {

                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING)
                            SyncBooks.onCancelled();
                        SyncBooks.cancel(true);

                        // the recursive call
                        book_sync_handler.postDelayed(this, someVal);
                    }
                };
                SyncBooks.execute();
            } else {
                SyncBooks = new DownloadJSON();
                SyncBooks.execute();
            }
        } else if (AELUtil.getPreference(getApplicationContext(),
                "role_user", "").equals(" ") || AELUtil.getPreference(getApplicationContext(),
                "role_user", "").equals("")) {

            no_test_details.setVisibility(View.VISIBLE);
        } else {
            if (Common.isOnline(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                Common.etest_swipe_check = "yes";
                SyncBooks1 = new DownloadJSON1();
                book_sync_handler1 = new Handler();
                //the time interval at which you want the runnable/asynctask to execute.
                final int someVal = 15000;

                etest_runnable1 = new Runnable() {
                    @Override
                    public void run() {

                        if (SyncBooks1.getStatus() == AsyncTask.Status.RUNNING)
                            SyncBooks1.onCancelled();
                        SyncBooks1.cancel(true);

                        // the recursive call
                        book_sync_handler1.postDelayed(this, someVal);
                    }
                };
                SyncBooks1.execute();
            } else {
                SyncBooks1 = new DownloadJSON1();
                SyncBooks1.execute();
            }
        }
    }

    public void no_internet_redirect() {
        Intent in = new Intent(getApplicationContext(), NoInternetFragment.class);
        startActivity(in);
    }

    /**
     * Loader for role 4: in the background it fetches the subject list, caches it as general.json
     * in dir and parses it into subjects; onPostExecute then publishes and binds it on the main
     * thread.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        /**
         * Parsed top-level response; stays null when the cached file cannot be read.
         */
        JSONObject main_response;
        /**
         * Null until doInBackground passes its online-or-cache check; onPostExecute treats null as
         * nothing loaded.
         */
        ArrayList<EtestBean> subjects;

        /**
         * Set by onCancelled, whether the framework calls it or this activity calls it directly;
         * onPostExecute then skips the spinner and adapter updates.
         */
        boolean is_cancel = false;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            listview.setEnabled(false);
        }


        /**
         * Also called directly from the back, pause and runnable paths, where only this body runs:
         * the spinner stops, the list becomes clickable and is_cancel is set.
         */
        @Override
        protected void onCancelled() {

            if (ETestActivity.this.swipeRefreshLayout != null) {
                ETestActivity.this.swipeRefreshLayout.setRefreshing(false);
            }
            listview.setClickable(true);
            is_cancel = true;
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Proceeds only when online or when a cached general.json already exists;
                // otherwise nothing is parsed and subjects stays null.
                if (Common.isOnline(getApplicationContext())
                        || new File(ETestActivity.this.dir + "//general.json").exists()) {

                    // Records that the screen has loaded at least once; onCreate reads this flag
                    // back as openedforfirsttimeetest.
                    AELUtil.setPreference(getApplicationContext(),
                            "openedforfirsttimeetest", "True");
                    // Created before any parsing, so a parse failure still yields a non-null list
                    // holding whatever subjects were added before the error, possibly none.
                    subjects = new ArrayList<>();

                    if (Common.isOnline(getApplicationContext())) {
                        LektzService lektzService = new LektzService(getApplicationContext());
                        // Stored in the shared mResponse field, which the cache write below
                        // reuses.
                        mResponse = lektzService.eTest(inst_id);
                        main_response = new JSONObject(mResponse);
                        try {
                            // The old cache file is deleted before the new response is written; a
                            // write failure is caught here, so parsing still goes on from the
                            // in-memory response.
                            File resFile1 = new File(ETestActivity.this.dir
                                    + "//general.json");
                            if (resFile1.exists()) {
                                resFile1.delete();
                            }

                            FileOutputStream fos1 = new FileOutputStream(dir + "//general.json");
                            fos1.write(mResponse.getBytes());
                            fos1.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        file1 = new File(ETestActivity.this.dir + "//general.json");
                        if (file1.exists()) {
                            // The parent folder is joined with a single slash to rebuild the path
                            // that Common.readFile reads.
                            extractedFolder = file1.getParent();
                            try {
                                main_response = new JSONObject(Common.readFile(extractedFolder + "/general.json"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mResponse = "";
                        }
                    }

                    // The response is nested: output holds JSON text whose Result holds more, and
                    // each level is read as a string and parsed again. Subjects are built only
                    // when status equals success ignoring case; any other status leaves subjects
                    // empty.
                    String str = main_response.getString("output");
                    JSONObject jobj1 = new JSONObject(str);
                    String newStr = jobj1.getString("Result");
                    JSONObject jobject = new JSONObject(newStr);
                    if (jobject.getString("status").equalsIgnoreCase("success")) {
                        JSONArray subJarray = new JSONArray(jobject.getString("SubjectArr"));
                        // Each subject becomes one bean; for example, an eTestArr with 3 entries
                        // gives test_length "3". A JSONException on any field ends the loop and
                        // keeps the beans added so far.
                        for (int i = 0; i < subJarray.length(); i++) {
                            JSONObject couobj = subJarray.getJSONObject(i);
                            bean = new EtestBean();
                            bean.setId(couobj.getString("id"));
                            bean.setCatName(couobj.getString("catName"));
                            bean.setSubjectCode(couobj.getString("subjectCode"));
                            bean.setSubjectName(couobj.getString("subjectName"));
                            JSONArray testJsonarr = new JSONArray(couobj.getString("eTestArr"));
                           NoofTestResult = testJsonarr.length();
                            bean.setTest_length(String.valueOf(NoofTestResult));

                            subjects.add(bean);

                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A null subjects list keeps the previous mSubjArrList; otherwise the new list is also
            // shared through Common.etest_array_list, which onResume can rebind without a fetch.
            if (subjects != null) {
                mSubjArrList = Common.etest_array_list = subjects;
            }
            listview.setClickable(true);
            // When marked cancelled, the data is still stored above, but the spinner, adapter and
            // empty panel are left as they are.
            if (!is_cancel) {
                try {
                    if (ETestActivity.this.swipeRefreshLayout != null) {
                        ETestActivity.this.swipeRefreshLayout.setRefreshing(false);
                    }
                    // A non-empty list sets the swipe flag to no and binds a fresh adapter; an
                    // empty one shows the empty-state panel.
                    if (mSubjArrList.size() > 0) {
                        Common.etest_swipe_check = "no";

                        mrewardListAdapterView = new ETestAdapter(
                                getApplicationContext(), mSubjArrList,
                                mReportArrList);

                        listview.setAdapter(mrewardListAdapterView);
                        no_test_details.setVisibility(View.GONE);

                    } else {
                        no_test_details.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cleared whether or not the load was marked cancelled.
            Commons.etest_count = "";
        }
    }

    /**
     * Loader for roles other than 4 and blank: same flow as DownloadJSON, but it fetches through
     * eTestFaculty and caches in dir1. It has no onPreExecute, so the list stays enabled while
     * loading.
     */
    private class DownloadJSON1 extends AsyncTask<Void, Void, Void> {

        JSONObject main_response;
        ArrayList<EtestBean> subjects;
        boolean is_cancel = false;

        @Override
        protected void onCancelled() {

            if (ETestActivity.this.swipeRefreshLayout != null) {
                ETestActivity.this.swipeRefreshLayout.setRefreshing(false);
            }
            listview.setClickable(true);
            is_cancel = true;
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                if (Common.isOnline(getApplicationContext())
                        || new File(ETestActivity.this.dir1 + "//general.json").exists()) {

                    AELUtil.setPreference(getApplicationContext(), "openedforfirsttimeetest", "True");
                    // The static meTestArrlist is emptied on each run that passes the
                    // online-or-cache check.
                    meTestArrlist.clear();

                    if (!meTestArrlist.isEmpty()) {
                        meTestArrlist.clear();
                    }

                    subjects = new ArrayList<>();

                    if (Common.isOnline(getApplicationContext())) {
                        LektzService lektzService = new LektzService(getApplicationContext());
                        // Faculty endpoint called with the same inst_id; the response is parsed
                        // below with the same nested shape as in DownloadJSON.
                        mResponse = lektzService.eTestFaculty(inst_id);
                        main_response = new JSONObject(mResponse);

                        try {
                            File resFile2 = new File(ETestActivity.this.dir1
                                    + "//general.json");
                            if (resFile2.exists()) {
                                resFile2.delete();
                            }

                            FileOutputStream fos1 = new FileOutputStream(dir1 + "//general.json");
                            fos1.write(mResponse.getBytes());
                            fos1.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Offline read of the cached response from dir1 rather than dir.
                        file1 = new File(ETestActivity.this.dir1 + "//general.json");
                        if (file1.exists()) {
                            extractedFolder = file1.getParent();
                            try {
                                main_response = new JSONObject(Common.readFile(extractedFolder + "/general.json"));
                                main_response = new JSONObject(mResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mResponse = "";
                        }
                    }

                    String str = main_response.getString("output");
                    JSONObject jobj1 = new JSONObject(str);
                    String newStr = jobj1.getString("Result");
                    JSONObject jobject = new JSONObject(newStr);
                    if (jobject.getString("status").equalsIgnoreCase("success")) {
                        JSONArray subJarray = new JSONArray(jobject.getString("SubjectArr"));
                        for (int i = 0; i < subJarray.length(); i++) {
                            JSONObject couobj = subJarray.getJSONObject(i);
                            bean = new EtestBean();
                            bean.setId(couobj.getString("id"));
                            bean.setCatName(couobj.getString("catName"));
                            bean.setSubjectCode(couobj.getString("subjectCode"));
                            bean.setSubjectName(couobj.getString("subjectName"));
                            JSONArray testJsonarr = new JSONArray(couobj.getString("eTestArr"));
                         NoofTestResult=testJsonarr.length();
                            bean.setTest_length(String.valueOf(NoofTestResult));

                            subjects.add(bean);

                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Same publishing rules as DownloadJSON: a null list keeps the old one and the cancel
            // flag skips view updates; here the try also wraps the cancel check.
            if (subjects != null) {
                mSubjArrList = Common.etest_array_list = subjects;
            }
            try {
                if (!is_cancel) {
                    if (ETestActivity.this.swipeRefreshLayout != null) {
                        ETestActivity.this.swipeRefreshLayout.setRefreshing(false);
                    }

                    if (mSubjArrList.size() > 0) {
                        Common.etest_swipe_check = "no";
                        mrewardListAdapterView = new ETestAdapter(
                                getApplicationContext(), mSubjArrList,
                                mReportArrList);

                        listview.setAdapter(mrewardListAdapterView);

                        no_test_details.setVisibility(View.GONE);
                    } else {
                        no_test_details.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Commons.etest_count = "";
        }
    }

    /**
     * Reports the stored etestCount, with the other three counts fixed at 0, through the
     * notification read call, then resets etestCount to 0.
     */
    public class FollowingNotificationsRetrieve extends
            AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                // The default here is an empty string, unlike the 0 default that onCreate uses for
                // the same preference.
                String etestCount = AELUtil.getPreference(getApplicationContext(),
                        "etestCount", "");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bookCount", "0");
                jsonObject.put("msgCount", "0");
                jsonObject.put("eventCount", "0");
                // For example, a stored count of 5 sends etestCount as "5" alongside bookCount,
                // msgCount and eventCount of "0".
                jsonObject.put("etestCount", etestCount);

                LektzService lektzService = new LektzService(getApplicationContext());
                msg_response = lektzService.Notification_Update_TheRead(jsonObject);
                // The reply is kept in msg_response and logged; nothing else in this class reads
                // it.
                Log.d("themsessabger", msg_response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs even when the request failed, since doInBackground catches every exception and
            // returns null, so the count is cleared after a single attempt.
            AELUtil.setPreference(getApplicationContext(), "etestCount", "0");

        }
    }

    /**
     * Uses the count captured in onCreate. Above 0, a fresh load starts without the spinner:
     * DownloadJSON for role 4, DownloadJSON1 for any other role, blank included. Otherwise a blank
     * role shows the empty panel, a non-empty Common.etest_array_list is rebound without a fetch,
     * and an empty one falls back to basicLoad. All of this runs before super.onResume.
     */
    @Override
    public void onResume() {

        if (Integer.parseInt(sharedpref_etest) > 0) {
            if (AELUtil.getPreference(getApplicationContext(),
                    "role_user", "").equals("4")) {
                SyncBooks = new DownloadJSON();
                SyncBooks.execute();
            } else {
                SyncBooks1 = new DownloadJSON1();
                SyncBooks1.execute();
            }
        } else {
            if (AELUtil.getPreference(getApplicationContext(),
                    "role_user", "").equals(" ") || AELUtil.getPreference(getApplicationContext(),
                    "role_user", "").equals("")) {

                no_test_details.setVisibility(View.VISIBLE);
            } else {
                if (Common.etest_array_list.size() > 0) {
                    mrewardListAdapterView = new ETestAdapter(
                            getApplicationContext(), Common.etest_array_list,
                            mReportArrList);
                    listview.setAdapter(mrewardListAdapterView);
                    if (Common.etest_array_list.size() > 0) {
                        no_test_details.setVisibility(View.GONE);
                    } else {
                        no_test_details.setVisibility(View.VISIBLE);
                    }
                } else {
                    basicLoad();
                }
            }
        }

        super.onResume();
    }

    /**
     * Same stop sequence as the back icon; super is not called, so leaving depends on the
     * bottombar_check branch below.
     */
    @Override
    public void onBackPressed() {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }

        if (SyncBooks != null) {
            SyncBooks.onCancelled();
        }

        if (this.book_sync_handler != null) {
            this.book_sync_handler.removeCallbacks(etest_runnable);
        }

        if (SyncBooks1 != null) {
            SyncBooks1.onCancelled();
        }

        if (this.book_sync_handler1 != null) {
            this.book_sync_handler1.removeCallbacks(etest_runnable1);
        }
       if (Common.bottombar_check) {
            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(i);
        } else {
            finish();
        }
    }

    /**
     * Marks both tasks through onCancelled so a load that finishes while paused leaves the views
     * untouched, and removes both repeat runnables; a finishing task still updates the stored
     * lists.
     */
    @Override
    public void onPause() {
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }

        if (SyncBooks != null) {
            SyncBooks.onCancelled();
        }

        if (this.book_sync_handler != null) {
            this.book_sync_handler.removeCallbacks(etest_runnable);
        }

        if (SyncBooks1 != null) {
            SyncBooks1.onCancelled();
        }

        if (this.book_sync_handler1 != null) {
            this.book_sync_handler1.removeCallbacks(etest_runnable1);
        }

        super.onPause();
    }

}
