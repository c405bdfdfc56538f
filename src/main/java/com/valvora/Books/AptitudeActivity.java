/*
 * Shows a list of aptitude or language test packages, picked by the "type" intent extra. On each
 * resume it first uploads results from ReaderDB for packages whose test status is "1", unless
 * Common.aptitude_sync_check is already true. It then loads the list in one of two ways, based on
 * role_user, Common.personal_login and connectivity: the inner AsyncTask fetches it from
 * LektzService, or prepareListData reads the cached copy from ReaderDB. The task wipes the local
 * aptitude table, parses the server JSON into AptitudeBean rows, stores each row and its
 * per-question answers, and appends to mAptitudeBeanList, which onPostExecute binds to a new
 * adapter. Swipe-to-refresh starts the same fetch, and a 15-second handler hides the spinner if
 * the task is still running.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvora.Books.adapter.AptitudeListAdapter;
import com.valvora.Books.bean.AptitudeBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a pull on the SwipeRefreshLayout calls onRefresh, which
 * starts a fresh server fetch.
 */
public class AptitudeActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private TextView Title, no_aptitude;
    private ImageView aptitute_banner, back, Search;
    private CustomFullLengthListView mAptitudeListView;
    private AptitudeListAdapter mAptitudeListAdapter;
    private ArrayList<AptitudeBean> mAptitudeBeanList;
    /**
     * Snapshot of the locally stored aptitude packages, read only inside synchAptitude to find
     * completed tests to upload.
     */
    ArrayList<AptitudeBean> mAptitudeDB;
    /**
     * Same kind of snapshot for language packages, filled from ReaderDB.get_language in
     * synchAptitude.
     */
    ArrayList<AptitudeBean> mLanguageDB;
    /**
     * These six lists are replaced wholesale for each completed package in synchAptitude; the
     * empty initial lists only remain if no package has status "1".
     */
    public ArrayList<String> mUserAnswerlist = new ArrayList<>();
    public ArrayList<String> mQuestionIdlist = new ArrayList<>();
    public ArrayList<String> mOptionItlist = new ArrayList<>();
    public ArrayList<String> mUserAnswerlistforLang = new ArrayList<>();
    public ArrayList<String> mQuestionIdlistforLang = new ArrayList<>();
    public ArrayList<String> mOptionItlistforLang = new ArrayList<>();
    /**
     * Holds the "type" extra; initUI compares it with "Apt" and the task sends it to
     * generalAptLangTest, so it must be non-null before initUI runs.
     */
    String type = "";
    private TextView title;
    private BottomNavigationView nav_bottom_bar;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Most recent fetch task; each refresh path assigns a new instance because an AsyncTask can be
     * executed only once.
     */
    userAptitudeAysnc SyncBooks = null;
    private Handler book_sync_handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aptitude_listview);
        nav_bottom_bar = (BottomNavigationView) findViewById(R.id.bottomBar);
        Intent intent = getIntent();
        // The type is read and copied to Common.test_type before initUI, because initUI picks the
        // title and banner from it.
        type = intent.getStringExtra("type");
        Common.test_type = type;
        // Resetting the flag makes the next onResume upload stored results; the flag becomes true
        // again only when a fetch finishes in onPostExecute.
        Common.aptitude_sync_check = false;
        initUI();
        uiActions();

        // The refresh layout is set up after initUI but still before onResume, which posts work to
        // it.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    private void prepareListData() {

        // Replaces the list reference with a new list from the database, so each caller builds a
        // new adapter afterwards instead of relying on the old one.
        mAptitudeBeanList = ReaderDB.get_aptitude(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Until a server fetch completes, every resume re-sends all locally completed tests.
        if (!Common.aptitude_sync_check) {
            synchAptitude();
        }

        // Role "3" fetches from the server when online and otherwise falls back to the cached
        // database list.
        if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("3")) {
            if (Common.isOnline(AptitudeActivity.this)) {
                // Posting to the layout's queue lets setRefreshing show the spinner once the view
                // is attached.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first because doInBackground only appends to this list.
                        mAptitudeBeanList.clear();
                        swipeRefreshLayout.setRefreshing(true);
                        // Fetching data from server
                        SyncBooks = new userAptitudeAysnc();
                        book_sync_handler = new Handler();

                        // After 15000 ms (15 seconds) a task still in RUNNING state gets
                        // onCancelled called directly, which only hides the spinner;
                        // doInBackground keeps running and onPostExecute still fills the list
                        // later.
                        book_sync_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                                    SyncBooks.onCancelled();
                                }
                            }

                        }, 15000);

                        SyncBooks.execute();
                    }
                });
            } else {
                // Offline path: show the cached packages, and the empty-state message when the
                // cache holds no rows.
                prepareListData();
                if (mAptitudeBeanList.size() < 1) {
                    no_aptitude.setVisibility(View.VISIBLE);
                }
                mAptitudeListAdapter = new AptitudeListAdapter(AptitudeActivity.this, mAptitudeBeanList);
                mAptitudeListView.setAdapter(mAptitudeListAdapter);
                mAptitudeListAdapter.notifyDataSetChanged();
            }
        } else {
            // Personal-login users also fetch when online, but their offline handling depends on
            // Common.aptitude_complete.
            if (Common.personal_login) {
                if (Common.isOnline(AptitudeActivity.this)) {
                    mAptitudeBeanList.clear();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mAptitudeBeanList.clear();
                            swipeRefreshLayout.setRefreshing(true);
                            // Fetching data from server
                            SyncBooks = new userAptitudeAysnc();
                            book_sync_handler = new Handler();

                            book_sync_handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                                        SyncBooks.onCancelled();
                                    }
                                }

                            }, 15000);

                            SyncBooks.execute();
                        }
                    });
                } else {
                    // When aptitude_complete is set, it is cleared and the cached list is rebound,
                    // so a finished test shows up in the list.
                    if (Common.aptitude_complete) {
                        if (Common.personal_login) {
                            Common.aptitude_complete = false;
                            prepareListData();
                            mAptitudeListAdapter = new AptitudeListAdapter(AptitudeActivity.this, mAptitudeBeanList);
                            mAptitudeListView.setAdapter(mAptitudeListAdapter);
                            mAptitudeListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Clears the old list, which the previous adapter still holds, before
                        // prepareListData swaps in a new one.
                        mAptitudeBeanList.clear();
                        Common.aptitude_complete = false;
                        prepareListData();
                        mAptitudeListAdapter = new AptitudeListAdapter(AptitudeActivity.this, mAptitudeBeanList);
                        mAptitudeListView.setAdapter(mAptitudeListAdapter);
                        mAptitudeListAdapter.notifyDataSetChanged();
                    }

                }
            } else {
                // Remaining users only get a server fetch; when offline, the list keeps whatever
                // it held before.
                if (Common.isOnline(AptitudeActivity.this)) {
                    mAptitudeBeanList.clear();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mAptitudeBeanList.clear();
                            swipeRefreshLayout.setRefreshing(true);
                            // Fetching data from server
                            SyncBooks = new userAptitudeAysnc();
                            book_sync_handler = new Handler();

                            book_sync_handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                                        SyncBooks.onCancelled();
                                    }
                                }

                            }, 15000);

                            SyncBooks.execute();
                        }
                    });
                }
            }


        }


    }
    /**
     * Walks both local tables and, for each package with test status "1", builds one JSON payload
     * from the package's scores and three per-question lists, then submits it through
     * LektzService.
     */
    private void synchAptitude() {
        mAptitudeDB = ReaderDB.get_aptitude(getApplicationContext());
        for (int i = 0; i < mAptitudeDB.size(); i++) {
            AptitudeBean aptitudeBean = new AptitudeBean();
            aptitudeBean = mAptitudeDB.get(i);
            if (aptitudeBean.getmTestStatus().equals("1")) {
                // The three lists come from ReaderDB for this package id and are sent as answer
                // ids, question ids and option ids.
                mUserAnswerlist = ReaderDB.GetCorrectListforaptitude(getApplicationContext(), aptitudeBean.getmPackageId());
                mQuestionIdlist = ReaderDB.getQuestionList(getApplicationContext(), aptitudeBean.getmPackageId());
                mOptionItlist = ReaderDB.getOptionIdList(getApplicationContext(), aptitudeBean.getmPackageId());

                try {
                    // JSON object
                    JSONObject json = new JSONObject();
                    json.put("Package_Id", aptitudeBean.getmPackageId());
                    json.put("Total_correct", aptitudeBean.getmNumCorrect());
                    json.put("Time_spend", aptitudeBean.getmTotalTimeSpend());
                    // UserId is stored as an int with default 0, so a logged-out user is sent as
                    // "0".
                    json.put("User_id", String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0)));
                    json.put("Marks_obtained", aptitudeBean.getmMarkObtain());
                    json.put("Total_time", aptitudeBean.getmDuration());
                    json.put("Total_answered", aptitudeBean.getmTotalAnswer());
                    json.put("Total_marks", aptitudeBean.getmTotalMark());
                    json.put("TotalWrong", aptitudeBean.getmNumWrong());

                    // The lists are attached directly as values under the json_ keys of the
                    // payload.
                    json.put("json_ans", mOptionItlist);
                    json.put("json_ansIds", mUserAnswerlist);
                    json.put("json_quesIds", mQuestionIdlist);
                    LektzService dao = new LektzService(AptitudeActivity.this);

                    dao.submitAptitudeApi(json);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

        // Same upload for language packages, but it uses the *forLang queries and
        // submitlanguageApi.
        mLanguageDB = ReaderDB.get_language(getApplicationContext());
        for (int i = 0; i < mLanguageDB.size(); i++) {
            AptitudeBean aptitudeBean = new AptitudeBean();
            aptitudeBean = mLanguageDB.get(i);
            if (aptitudeBean.getmTestStatus().equals("1")) {
                mUserAnswerlistforLang = ReaderDB.GetCorrectListforLang(getApplicationContext(), aptitudeBean.getmPackageId());
                mQuestionIdlistforLang = ReaderDB.getQuestionListforLang(getApplicationContext(), aptitudeBean.getmPackageId());
                mOptionItlistforLang = ReaderDB.getOptionIdListforLang(getApplicationContext(), aptitudeBean.getmPackageId());

                try {
                    // JSON object
                    JSONObject json = new JSONObject();
                    json.put("Package_Id", aptitudeBean.getmPackageId());
                    json.put("Total_correct", aptitudeBean.getmNumCorrect());
                    json.put("Time_spend", aptitudeBean.getmTotalTimeSpend());
                    json.put("User_id", String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0)));
                    json.put("Marks_obtained", aptitudeBean.getmMarkObtain());
                    json.put("Total_time", aptitudeBean.getmDuration());
                    json.put("Total_answered", aptitudeBean.getmTotalAnswer());
                    json.put("Total_marks", aptitudeBean.getmTotalMark());
                    json.put("TotalWrong", aptitudeBean.getmNumWrong());

                    json.put("json_ans", mOptionItlistforLang);
                    json.put("json_ansIds", mUserAnswerlistforLang);
                    json.put("json_quesIds", mQuestionIdlistforLang);
                    LektzService dao = new LektzService(AptitudeActivity.this);

                    dao.submitlanguageApi(json);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }


    }

    /**
     * Binds the views, sets the header from type and creates the empty bean list that the resume
     * and refresh paths clear.
     */
    private void initUI() {
        no_aptitude = (TextView) findViewById(R.id.message_status);
        mAptitudeListView = (CustomFullLengthListView) findViewById(R.id.listView1);
        aptitute_banner = (ImageView) findViewById(R.id.aptitute_banner);
        back = (ImageView) findViewById(R.id.ivBack);
        Title = (TextView) findViewById(R.id.tvTitle);

        Search = (ImageView) findViewById(R.id.search);
        Search.setVisibility(View.GONE);


        // The match is case-insensitive and only "Apt" gives the Aptitude header; any other
        // non-null value gets the Language header and banner.
        if (type.equalsIgnoreCase("Apt")) {
            Title.setText("Aptitude");
            aptitute_banner.setBackgroundResource(R.drawable.aptitute_banner);
        } else {
            Title.setText("Language");
            aptitute_banner.setBackgroundResource(R.drawable.verbal_ability_banner);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Created here so the clear() calls in onResume and onRefresh never act on a null list
        // before the first fetch.
        mAptitudeBeanList = new ArrayList<>();


    }

    /**
     * Wires the bottom bar; every tab first checks the stored UserId and sends users without a
     * login to LoginActivity.
     */
    private void uiActions() {
        nav_bottom_bar.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.tab_library:
                                // A UserId below 1 (the default is 0) is taken as not logged in,
                                // and Common.store_select is set to "Profile" before opening
                                // login.
                                if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                                    Common.store_select = "Profile";
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);

                                } else {
                                    // These two Common flags are cleared before opening the
                                    // library so MainActivity starts outside the
                                    // personal/assessment flow.
                                    Common.personal_login = false;
                                    Common.assess_intent = false;
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.putExtra("type", "");
                                    startActivity(intent);
                                }
                                break;

                            case R.id.tab_cart:
                                if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                                    Common.store_select = "Profile";
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);

                                } else {
                                    // The cart opens only with a connection; otherwise a toast
                                    // explains why nothing happened.
                                    if (Common.isOnline(getApplicationContext())) {
                                        Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                break;

                            case R.id.tab_profile:
                                if (AELUtil.getPreference(getApplicationContext(), "UserId", 0) < 1) {
                                    Common.store_select = "Profile";
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);

                                } else {
                                    // Only roles "4" and "3" open the profile; for other logged-in
                                    // roles the tap does nothing.
                                    if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4") || AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("3")) {
                                        Intent intent = new Intent(AptitudeActivity.this, ProfileActivity.class);
                                        startActivity(intent);
                                    }
                                }

                                break;
                        }
                        // Returning false tells BottomNavigationView not to mark the tapped item
                        // as selected.
                        return false;
                    }
                });

    }


    /**
     * Opens NoInternetFragment through an explicit Activity intent.
     */
    public void no_internet_redirect() {
        startActivity(new Intent(this, NoInternetFragment.class));
    }

    /**
     * Back simply closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * Same fetch sequence as the online branches of onResume, but without a connectivity check
     * before starting.
     */
    @Override
    public void onRefresh() {

        mAptitudeBeanList.clear();
        swipeRefreshLayout.setRefreshing(true);
        // Fetching data from server
        SyncBooks = new userAptitudeAysnc();
        // A new Handler for each refresh, so earlier timeouts stay queued and check whichever task
        // SyncBooks refers to when they fire.
        book_sync_handler = new Handler();

        book_sync_handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                    SyncBooks.onCancelled();
                }
            }

        }, 15000);

        SyncBooks.execute();

    }

    /**
     * Background fetch: rebuilds the local aptitude table and mAptitudeBeanList from the server
     * response, then binds the list on the main thread.
     */
    public class userAptitudeAysnc extends android.os.AsyncTask<Void, Void, Void> {
        /**
         * Running total of statusTaken across packages; for example, statuses "1", "0" and "1"
         * give 2, which ends up in Common.test_taken_count.
         */
        int mCount = 0;

        @Override
        protected void onCancelled() {
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Clears the shared visited and review collections in Common before new package data
            // is loaded.
            Common.visitedMobQuesId.clear();
            Common.visitedQuesId.clear();
            Common.reviewAttendedQueNo.clear();
            Common.reviewNotAttendedQueNo.clear();
            ReaderDB readerDB = new ReaderDB();

            // The table is emptied before the request, so a failed or empty response leaves no
            // cached packages for the offline path.
            readerDB.deleteaptitudeTable(getApplicationContext());

            LektzService apiService = new LektzService(getApplicationContext());
            // The response is parsed as output.Result.AptLang, an array with one object per
            // package.
            String mSearchResult = apiService.generalAptLangTest(type);


            // A JSONException from the outer structure or a required key stops the loop; packages
            // added before it stay in the list and the database.
            try {
                JSONObject obj = new JSONObject(mSearchResult);
                JSONObject output = obj.getJSONObject("output");
                JSONObject Result = output.getJSONObject("Result");
                JSONArray mTrialArray = Result.getJSONArray("AptLang");
                AptitudeBean aptitudeBean;
                for (int i = 0, j = mTrialArray.length(); i < j; i++) {
                    JSONObject jsonObject = mTrialArray.getJSONObject(i);
                    aptitudeBean = new AptitudeBean();

                    // These keys are read with getString, which throws if a key is missing, so
                    // each package must carry all of them.
                    aptitudeBean.setmPackageId(jsonObject.getString("packageId"));
                    aptitudeBean.setmPackageName(jsonObject.getString("packageName"));
                    aptitudeBean.setMdisplayName(jsonObject.getString("displayName"));
                    aptitudeBean.setmMarks(jsonObject.getString("marks"));
                    aptitudeBean.setmDuration(jsonObject.getString("duration"));
                    aptitudeBean.setmNo_ques(jsonObject.getString("no_ques"));

                    // Score fields are optional; when one is missing it is stored as an empty
                    // string, as for packages with no attempt recorded.
                    if (jsonObject.has("numCorrect")) {
                        aptitudeBean.setmNumCorrect(jsonObject.getString("numCorrect"));
                    } else {
                        aptitudeBean.setmNumCorrect("");
                    }

                    if (jsonObject.has("numWrong")) {
                        aptitudeBean.setmNumWrong(jsonObject.getString("numWrong"));
                    } else {
                        aptitudeBean.setmNumWrong("");
                    }

                    if (jsonObject.has("totalMark")) {
                        aptitudeBean.setmTotalMark(jsonObject.getString("totalMark"));
                    } else {
                        aptitudeBean.setmTotalMark("");
                    }

                    if (jsonObject.has("totalTime")) {
                        aptitudeBean.setmTotalTimeSpend(jsonObject.getString("totalTime"));
                    } else {
                        aptitudeBean.setmTotalTimeSpend("");
                    }

                    aptitudeBean.setAttendedQueAndAnsId(jsonObject.getString("attendedQueAndAnsId"));
                    aptitudeBean.setVisitedQues(jsonObject.getString("visitedMobQuesId"));
                    aptitudeBean.setVisitedQuesId_val(jsonObject.getString("visitedQuesId"));
                    aptitudeBean.setReviewAttendedQueNo_val(jsonObject.getString("reviewAttendedQueNo"));
                    aptitudeBean.setReviewNotAttendedQueNo_val(jsonObject.getString("reviewNotAttendedQueNo"));


                    String mUserPackages = jsonObject.getString("path");
                    // Takes the file name without its extension: for a path ending
                    // "/tests/quiz.zip" this gives "quiz".
                    String mUserPackagesPath = jsonObject.getString("path").substring(jsonObject.getString("path").lastIndexOf("/") + 1, jsonObject.getString("path").lastIndexOf("."));
                    // Make the zip file name unique per package
                    String json_ansIds = mUserPackages.replace(mUserPackagesPath + ".zip", mUserPackagesPath + jsonObject.getString("packageId") + ".zip");

                    aptitudeBean.setmAptitudePath(json_ansIds);
                    aptitudeBean.setmTestStatus(jsonObject.getString("statusTaken"));

                    aptitudeBean.setmJsonAnsIds(jsonObject.getString("json_ans"));
                    ArrayList<String> answerArray = new ArrayList<String>();
                    try {
                        // The three strings are parsed as parallel JSON arrays; the loop is
                        // bounded by json_ans, so a shorter json_ansIds or json_quesIds array
                        // throws and is caught below, after the earlier rows were written.
                        JSONArray jsonAnsIdsArray = new JSONArray(jsonObject.getString("json_ans"));
                        JSONArray jsonMarkobtainArray = new JSONArray(jsonObject.getString("json_ansIds"));
                        JSONArray jsonTotalMarkArray = new JSONArray(jsonObject.getString("json_quesIds"));
                        int sizeOfJAobj = jsonAnsIdsArray.length();
                        for (int jSize = 0; jSize < sizeOfJAobj; jSize++) {

                            // Stores one row per question index: the marks and, from the three
                            // arrays, the answer at that index (passed twice), the answer id and
                            // the question id.
                            ReaderDB.update_aptitudetest(AptitudeActivity.this, jsonObject.getString("packageId"), jSize, jsonObject.getString("marks"), jsonAnsIdsArray.getString(jSize), jsonMarkobtainArray.getString(jSize), jsonTotalMarkArray.getString(jSize), jsonAnsIdsArray.getString(jSize));
                            // Each pass adds the whole raw json_ans string, so answerArray ends up
                            // with one copy of it per answer.
                            answerArray.add(jsonObject.getString("json_ans"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    aptitudeBean.setmAnswerId(answerArray);
                    // statusTaken is parsed as an integer and added to the running count, which is
                    // published after every package.
                    mCount += Integer.valueOf(jsonObject.getString("statusTaken"));
                    Common.test_taken_count = mCount;


                    // The list is appended from the background thread; the UI reads it again only
                    // after onPostExecute rebuilds the adapter.
                    mAptitudeBeanList.add(aptitudeBean);
                    ReaderDB.add_aptitude(AptitudeActivity.this, aptitudeBean);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Marking the sync as done stops later resumes from re-uploading stored results.
            Common.aptitude_sync_check = true;

            // With no packages, only the empty-state message is shown and the adapter is not
            // rebuilt, so any previous adapter keeps the list that was cleared before the fetch.
            if (mAptitudeBeanList.size() < 1) {
                no_aptitude.setVisibility(View.VISIBLE);
            } else {

                mAptitudeListAdapter = new AptitudeListAdapter(AptitudeActivity.this, mAptitudeBeanList);
                mAptitudeListView.setAdapter(mAptitudeListAdapter);
                mAptitudeListAdapter.notifyDataSetChanged();

            }


            // stopping swipe refresh
            swipeRefreshLayout.setRefreshing(false);
        }

    }
}
