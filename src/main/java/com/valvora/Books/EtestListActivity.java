/*
 * Shows the e-test list for the subject stored in Common and loads it in the background with one
 * of two tasks, chosen by the "role_user" preference. The value "4" selects DownloadJSON and the
 * eTest call; any other value selects DownloadJSON1 and the eTestFaculty call. When online, each
 * task fetches JSON and saves it to general.json in its own storage folder; when offline, it reads
 * that file instead. It then flattens the nested output/Result/SubjectArr structure into EtestBean
 * lists kept in static fields, which onPostExecute hands to an EtestListAdapter on the UI thread.
 * onResume and a swipe refresh start a new task; back, the back button and onPause stop the
 * spinner and remove the handler callbacks.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.adapter.EtestListAdapter;
import com.valvora.Books.bean.EtestBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a pull on the swipe layout calls onRefresh, which uses the
 * same loading branches as onResume.
 */
public class EtestListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static so that the static progress_functions can call notifyDataSetChanged on it. It stays
     * null until a task finishes with at least one test.
     */
    public static EtestListAdapter etestadapter;
    /**
     * Holds the subjects, and each subject carries its own test list through setTestDetails. Every
     * doInBackground run replaces this list with a new one.
     */
    public static ArrayList<EtestBean> mSubjArrList;
    /**
     * Holds every test across all subjects in one flat list. Its size decides in onPostExecute
     * whether an adapter is built.
     */
    public static ArrayList<EtestBean> meTestArrlist;
    /**
     * Only DownloadJSON fills this list, with the tests whose Report object has an id.
     * DownloadJSON1 leaves it empty and attaches student reports to each test instead.
     */
    public static ArrayList<EtestBean> mReportArrList;
    /**
     * Static views shared with progress_functions. rlFooter is the footer that progress_functions
     * shows while counting and hides again at 100.
     */
    public static RelativeLayout no_test_details, aptitude_details, verbality_details, rlFooter;
    public static ArrayList<String> questionsId;
    /**
     * Shared between the counting thread in progress_functions and the UI runnables it posts. It
     * runs from 0 to 100.
     */
    public static int progressStatus = 0;
    /**
     * Created when the class is initialized, so it posts to the looper of the thread that first
     * loads the class. The progress runnables use it to update views.
     */
    public static Handler handler = new Handler();
    public static ProgressBar pbDownloadProgress;
    public static TextView tvDownloadPercent;
    ArrayList<String> questions;
    HashMap<String, List<String>> answers;
    HashMap<String, List<String>> answers_id;
    HashMap<String, List<String>> answersOption;
    HashMap<String, List<String>> QuestionId;
    // Declare Variables
    CustomFullLengthListView listview;
    /**
     * Working bean that the parse loops reuse, first for a subject and then for each test. As an
     * instance field it is written by whichever task is parsing.
     */
    EtestBean bean;
    /**
     * dir holds DownloadJSON's cache file and dir1 holds DownloadJSON1's. Both are set in
     * onCreate, before onResume starts any task.
     */
    File dir, dir1;

    /**
     * Institution id read from the "InstId" preference; it is the only argument to both service
     * calls and is an empty string if the preference is absent.
     */
    String inst_id = "";

    /**
     * Raw response text shared by both tasks. It is set on the background thread and written to
     * general.json when online.
     */
    String mResponse = "";
    private int NoofResultsFound;
    String userId = "";
    String subject_position = "";
    String sub_name = "";
    /**
     * Parent folder of the cache file found while offline; the read path is rebuilt from it.
     */
    String extractedFolder = "";
    String sub_id = "";
    /**
     * Current loader for role "4". Every load replaces it with a new instance, because an
     * AsyncTask can be executed only once.
     */
    DownloadJSON SyncBooks = null;
    DownloadJSON1 SyncBooks1 = null;
    /**
     * Parsed from Common.subject_position in onCreate and passed to the adapter together with
     * sub_id.
     */
    int sub_pos = 0;
    File file1 = new File("");
   
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created on each online load. Their runnables are removed by the back button, onBackPressed
     * and onPause.
     */
    private Handler book_sync_handler;
    private Handler book_sync_handler1;
    Runnable etest_runnable, etest_runnable1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etest_listview);
        // Creating the lists here makes the static lists non-null from the start, before any task
        // has run.
        mSubjArrList = new ArrayList<EtestBean>();
        meTestArrlist = new ArrayList<EtestBean>();
        mReportArrList = new ArrayList<EtestBean>();
        questions = new ArrayList<String>();
        questionsId = new ArrayList<String>();
        answersOption = new HashMap<String, List<String>>();

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // Hides the default icon and title; the layout's tvTitle shows the subject name instead.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        listview = (CustomFullLengthListView) findViewById(R.id.listView1);

        ImageView back = (ImageView) findViewById(R.id.ivBack);
        TextView midTitle = (TextView) findViewById(R.id.tvTitle);
        ImageView search = (ImageView) findViewById(R.id.search);
        no_test_details = (RelativeLayout) findViewById(R.id.no_test_details);
        aptitude_details = (RelativeLayout) findViewById(R.id.aptitude_details);
        verbality_details = (RelativeLayout) findViewById(R.id.verbality_details);
        rlFooter = (RelativeLayout) findViewById(R.id.rlFooter);
        pbDownloadProgress = (ProgressBar) findViewById(R.id.pbDownloadProgress);
        tvDownloadPercent = (TextView) findViewById(R.id.tvDownloadPercent);

        search.setVisibility(View.GONE);
        aptitude_details.setVisibility(View.GONE);

        // Placeholder tasks; onResume replaces them with new instances before anything executes.
        SyncBooks = new DownloadJSON();
        SyncBooks1 = new DownloadJSON1();

        verbality_details.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same teardown as onBackPressed. It stops the spinner, runs each task's
                // onCancelled override (which clears the spinner and sets is_cancel), and removes
                // any pending runnable before finishing.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (SyncBooks != null) {
                    SyncBooks.onCancelled();
                }
                if (book_sync_handler != null) {
                    book_sync_handler.removeCallbacks(etest_runnable);
                }

                if (SyncBooks1 != null) {
                    SyncBooks1.onCancelled();
                }
                if (book_sync_handler1 != null) {
                    book_sync_handler1.removeCallbacks(etest_runnable1);
                }
                finish();
            }
        });
        aptitude_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent eT = new Intent(EtestListActivity.this, AptitudeActivity.class);
                // Both panels open AptitudeActivity. Only the "type" extra tells them apart: "Apt"
                // here and "Lang" below.
                eT.putExtra("type", "Apt");
                EtestListActivity.this.startActivity(eT);
            }
        });
        verbality_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent eT = new Intent(EtestListActivity.this, AptitudeActivity.class);
                eT.putExtra("type", "Lang");
                EtestListActivity.this.startActivity(eT);
            }
        });

        inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");

        Bundle extras = getIntent().getExtras();
        Bundle extras1 = getIntent().getExtras();
        subject_position = Common.subject_position;
        sub_name = Common.subject_name;
        // Throws NumberFormatException if Common.subject_position is not an integer string, so
        // Common has to be filled before this activity starts.
        sub_pos = Integer.parseInt(subject_position);
        sub_id = Common.subject_id;
        midTitle.setText(sub_name);

        // Separate cache folders, so the two loaders never read each other's general.json.
        dir = new File(AELUtil.getStoragePathEtest(EtestListActivity.this));
        dir1 = new File(AELUtil.getStoragePathEtestFaculty(EtestListActivity.this));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        // Registers this activity as the refresh listener. The first load starts in onResume, not
        // here.
        swipeRefreshLayout.setOnRefreshListener(this);
      

    }

    public void no_internet_redirect() {
        Intent eT = new Intent(getApplicationContext(), NoInternetFragment.class);
        startActivity(eT);
    }

    @Override
    public void onResume() {
        // Role "4" loads with DownloadJSON. Any other value, including a missing preference read
        // as "", loads with DownloadJSON1.
        if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4")) {
            if (Common.isOnline(getApplicationContext())) {
                // The spinner is shown only when online; an offline load reads the cache without
                // it.
                swipeRefreshLayout.setRefreshing(true);
                SyncBooks = new DownloadJSON();
                book_sync_handler = new Handler();
                // When run, it cancels the task if the task is still RUNNING and reposts itself
                // 15000 ms later. Once posted, it repeats until it is removed from
                // book_sync_handler.
                etest_runnable = new Runnable() {

                    @Override
                    public void run() {
                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                            SyncBooks.onCancelled();
                        }
                        book_sync_handler.postDelayed(this, 15000);
                    }
                };
                SyncBooks.execute();
            } else {
                SyncBooks = new DownloadJSON();
                SyncBooks.execute();
            }
        } else {
            if (Common.isOnline(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                SyncBooks1 = new DownloadJSON1();
                book_sync_handler1 = new Handler();
                etest_runnable1 = new Runnable() {

                    @Override
                    public void run() {
                        if (SyncBooks1.getStatus() == AsyncTask.Status.RUNNING) {
                            SyncBooks1.onCancelled();
                        }
                        book_sync_handler1.postDelayed(this, 15000);
                    }
                };
                SyncBooks1.execute();
            } else {
                SyncBooks1 = new DownloadJSON1();
                SyncBooks1.execute();
            }
        }

        super.onResume();
    }

    @Override
    public void onRefresh() {
        if (AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4")) {
            if (Common.isOnline(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                SyncBooks = new DownloadJSON();
                book_sync_handler = new Handler();
                etest_runnable = new Runnable() {

                    @Override
                    public void run() {
                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                            SyncBooks.onCancelled();
                        }
                        book_sync_handler.postDelayed(this, 15000);
                    }
                };
                SyncBooks.execute();
            } else {
                SyncBooks = new DownloadJSON();
                SyncBooks.execute();
            }
        } else {
            if (Common.isOnline(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                SyncBooks1 = new DownloadJSON1();
                book_sync_handler1 = new Handler();
                etest_runnable1 = new Runnable() {

                    @Override
                    public void run() {
                        if (SyncBooks1.getStatus() == AsyncTask.Status.RUNNING) {
                            SyncBooks1.onCancelled();
                        }
                        book_sync_handler1.postDelayed(this, 15000);
                    }
                };
                SyncBooks1.execute();
            } else {
                SyncBooks1 = new DownloadJSON1();
                SyncBooks1.execute();
            }
        }
    }

    /**
     * Loads from eTestFaculty into subjects, their tests and each test's per-student reports,
     * caching the response under dir1.
     */
    private class DownloadJSON1 extends AsyncTask<Void, Void, Void> {

        boolean is_cancel = false;
        JSONObject main_response;

        @Override
        protected void onCancelled() {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            is_cancel = true;
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Each run starts with new lists, so results from an earlier load or from the other
            // task are replaced, not appended to.
            mSubjArrList = new ArrayList<EtestBean>();
            meTestArrlist = new ArrayList<EtestBean>();
            mReportArrList = new ArrayList<EtestBean>();
            try {
                if (Common.isOnline(getApplicationContext())) {
                    LektzService client = new LektzService(getApplicationContext());
                    // Blocking network call; it is allowed here because doInBackground runs off
                    // the main thread.
                    mResponse = client.eTestFaculty(inst_id);

                    // Parsed before saving, so a response that is not JSON throws JSONException
                    // and is never written to the cache.
                    main_response = new JSONObject(mResponse);

                    try {

                        // The old cache file is deleted first and the whole response is rewritten.
                        // An IOException is only logged, and parsing continues with the copy in
                        // memory.
                        new File(dir1 + "//general.json").delete();
                        FileOutputStream out = new FileOutputStream(dir1 + "//general.json");

                        byte[] data = mResponse.getBytes();
                        out.write(data);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Offline, the cache is the only source. file1.getParent() is dir1's path, so
                    // the read below targets this same file.
                    file1 = new File(dir1 + "//general.json");
                    if (file1.exists()) {
                        extractedFolder = file1.getParent();
                        try {
                            // Reads the whole cache file as text and parses it in the same way as
                            // a live response.
                            String source = Common.readFile(extractedFolder + "/general.json");
                            main_response = new JSONObject(source);
                            main_response = new JSONObject(mResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no cache file, main_response stays null and the check below returns
                        // before any parsing.
                        mResponse = "";
                    }
                }

                // Nothing cached while offline
                if (main_response == null) {
                    // Returning here leaves the new lists empty, so onPostExecute keeps whatever
                    // adapter was already set.
                    return null;
                }

                // The payload is nested as strings: output holds JSON text whose Result field
                // holds more JSON text. Each level is therefore parsed again before status is
                // read.
                String strlktz = main_response.getString("output");
                JSONObject lktz_obj = new JSONObject(strlktz);
                String Result = lktz_obj.getString("Result");
                JSONObject jsnResult = new JSONObject(Result);
                String status = jsnResult.getString("status");


                // Any status other than "success" (case ignored) leaves the lists empty.
                if (status.equalsIgnoreCase("success")) {
                    // Locate the array name in JSON
                    JSONArray jsonSubArray = new JSONArray(jsnResult.getString("SubjectArr"));

                    // For each subject, bean first holds the subject and is saved as subjectBean;
                    // the inner loop then reassigns bean for each test. subjectBean has to be
                    // captured before that reassignment.
                    for (int h = 0; h < jsonSubArray.length(); h++) {
                        JSONObject jsonObject = jsonSubArray.getJSONObject(h);
                        // Retrive JSON Objects
                        bean = new EtestBean();
                        bean.setId(jsonObject.getString("id"));
                        bean.setSubjectCode(jsonObject.getString("subjectCode"));
                        bean.setSubjectName(jsonObject.getString("subjectName"));
                        JSONArray jsonEtestArray = new JSONArray(jsonObject.getString("eTestArr"));
                        ArrayList<EtestBean> meTestArrlist1 = new ArrayList<EtestBean>();
                        EtestBean subjectBean = bean;
                        for (int i = 0; i < jsonEtestArray.length(); i++) {
                            JSONObject jsonObject1 = jsonEtestArray.getJSONObject(i);
                            bean = new EtestBean();
                            bean.setEtest_id(jsonObject1.getString("id"));
                            bean.setName(jsonObject1.getString("name"));
                            bean.setDuration(jsonObject1.getString("duration"));
                            bean.setNo_ques(jsonObject1.getString("no_ques"));
                            bean.setMark(jsonObject1.getString("mark"));
                            // Each test is added both to the flat list and to its subject's own
                            // list.
                            meTestArrlist.add(bean);
                            // Report is an array in this response, with one entry per student that
                            // includes the student's percentage.
                            JSONArray jsonReportArray = new JSONArray(jsonObject1.getString("Report"));
                            ArrayList<EtestBean> mReportArrList1 = new ArrayList<EtestBean>();
                            for (int j = 0; j < jsonReportArray.length(); j++) {
                                JSONObject jsonObject2 = jsonReportArray.getJSONObject(j);
                                EtestBean reportBean = new EtestBean();
                                reportBean.setStud_id(jsonObject2.getString("id"));
                                reportBean.setStud_name(jsonObject2.getString("name"));
                                reportBean.setStud_email(jsonObject2.getString("email"));
                                reportBean.setStud_mobile_no(jsonObject2.getString("mobile_no"));
                                reportBean.setStud_profile_image(jsonObject2.getString("profile_image"));
                                reportBean.setStud_percentage(jsonObject2.getString("percentage"));
                                mReportArrList1.add(reportBean);
                            }
                            bean.setAssessmentDetails(mReportArrList1);
                            meTestArrlist1.add(bean);
                        }
                        subjectBean.setTestDetails(meTestArrlist1);
                        mSubjArrList.add(subjectBean);


                    }

                }

            } catch (JSONException e) {
                // Any missing key or malformed value ends the rest of the parse. Items added
                // before the exception stay in the lists, so a partial result can still reach the
                // adapter.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            try {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // If there are no tests, the adapter is not replaced and no_test_details keeps its
                // current visibility.
                if (meTestArrlist.size() > 0) {
                    // Built again for each load that yields tests, using the subject position and
                    // id taken from Common.
                    etestadapter = new EtestListAdapter(getApplicationContext(), mSubjArrList, meTestArrlist, mReportArrList,
                            sub_pos, sub_id);
                    listview.setAdapter(etestadapter);
                    no_test_details.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // This catch only logs, so a failure while binding leaves the previous list on
                // screen.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same fetch, cache and offline flow as DownloadJSON1, but it uses eTest and dir. Each test
     * also carries its assessment items and at most one report of its own.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        boolean is_cancel = false;
        JSONObject main_response;

        @Override
        protected void onCancelled() {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            is_cancel = true;
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            mSubjArrList = new ArrayList<EtestBean>();
            meTestArrlist = new ArrayList<EtestBean>();
            mReportArrList = new ArrayList<EtestBean>();
            try {
                if (Common.isOnline(getApplicationContext())) {
                    LektzService client = new LektzService(getApplicationContext());
                    mResponse = client.eTest(inst_id);
                    
                    main_response = new JSONObject(mResponse);

                    try {

                        new File(dir + "//general.json").delete();
                        FileOutputStream out = new FileOutputStream(dir + "//general.json");

                        byte[] data = mResponse.getBytes();
                        out.write(data);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    file1 = new File(dir + "//general.json");
                    if (file1.exists()) {
                        extractedFolder = file1.getParent();
                        try {
                            String source = Common.readFile(extractedFolder + "/general.json");
                            main_response = new JSONObject(source);
                            main_response = new JSONObject(mResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mResponse = "";
                    }
                }

                // Nothing cached while offline
                if (main_response == null) {
                    return null;
                }

                String strlktz = main_response.getString("output");
                JSONObject lktz_obj = new JSONObject(strlktz);
                String Result = lktz_obj.getString("Result");
                JSONObject jsnResult = new JSONObject(Result);
                String status = jsnResult.getString("status");


                if (status.equalsIgnoreCase("success")) {
                    // Locate the array name in JSON
                    JSONArray jsonSubArray = new JSONArray(jsnResult.getString("SubjectArr"));

                    for (int h = 0; h < jsonSubArray.length(); h++) {
                        JSONObject jsonObject = jsonSubArray.getJSONObject(h);
                        // Retrive JSON Objects
                        bean = new EtestBean();
                        bean.setId(jsonObject.getString("id"));
                        bean.setSubjectCode(jsonObject.getString("subjectCode"));
                        bean.setSubjectName(jsonObject.getString("subjectName"));
                        JSONArray jsonEtestArray = new JSONArray(jsonObject.getString("eTestArr"));
                        ArrayList<EtestBean> meTestArrlist1 = new ArrayList<EtestBean>();
                        EtestBean subjectBean = bean;
                        for (int i = 0; i < jsonEtestArray.length(); i++) {
                            JSONObject jsonObject1 = jsonEtestArray.getJSONObject(i);
                            bean = new EtestBean();
                            bean.setEtest_id(jsonObject1.getString("id"));
                            bean.setName(jsonObject1.getString("name"));
                            bean.setDuration(jsonObject1.getString("duration"));
                            bean.setNo_ques(jsonObject1.getString("no_ques"));
                            bean.setMark(jsonObject1.getString("mark"));
                            // Only this loader reads the test's path field.
                            bean.setPath(jsonObject1.getString("path"));
                            meTestArrlist.add(bean);
                            // assessment_json repeats the output/Result nesting. Each level is
                            // stored as a JSON string that has to be parsed again.
                            JSONObject jsonObjectAssessment = new JSONObject(jsonObject1.getString("assessment_json"));
                            String outputAssessment = jsonObjectAssessment.getString("output");
                            JSONObject jsonObjectAssessment1 = new JSONObject(outputAssessment);
                            String ResultAssessment = jsonObjectAssessment1.getString("Result");
                            JSONObject jsonObjectAssessment2 = new JSONObject(ResultAssessment);
                            JSONArray jsonSubArrayAssessment = new JSONArray(jsonObjectAssessment2.getString("Assessment"));
                            // Every assessment item writes into the same test bean, so after the
                            // loop the bean holds the last item's values. With three items, the
                            // third item's question, answers and marks remain.
                            for (int k = 0; k < jsonSubArrayAssessment.length(); k++) {
                                JSONObject jsonObjectAssessment3 = jsonSubArrayAssessment.getJSONObject(k);
                                bean.setSection_name(jsonObjectAssessment3.getString("section_name"));
                                bean.setSection_id(jsonObjectAssessment3.getString("section_id"));
                                bean.setAssesment_id(jsonObjectAssessment3.getString("id"));
                                bean.setQuestion(jsonObjectAssessment3.getString("question"));
                                JSONArray jsonArrayOptionsId = new JSONArray(jsonObjectAssessment3.getString("optionIds"));
                                JSONObject jsonOptions = new JSONObject(jsonObjectAssessment3.getString("options"));
                                List<String> optionsAnswers = new ArrayList<String>();
                                List<String> optionsAnswers_Id = new ArrayList<String>();
                                // optionIds gives the order. Each id is looked up as a key in the
                                // options object, so the text list and the id list stay
                                // index-aligned. An id missing from options throws and ends the
                                // parse.
                                for (int l = 0; l < jsonArrayOptionsId.length(); l++) {
                                    String ansoption = jsonOptions.getString(jsonArrayOptionsId.getString(l));
                                    optionsAnswers.add(ansoption);
                                    optionsAnswers_Id.add(jsonArrayOptionsId.getString(l));
                                }
                                bean.setAnswers(jsonObjectAssessment3.getString("answers"));
                                bean.setMode(jsonObjectAssessment3.getString("mode"));
                                bean.setQuestionType(jsonObjectAssessment3.getString("questionType"));
                                bean.setAssesment_mark(jsonObjectAssessment3.getString("mark"));
                                bean.setNegative_mark(jsonObjectAssessment3.getString("negative_mark"));
                                bean.setExplanation(jsonObjectAssessment3.getString("explanation"));

                            }
                            // Here Report is a single object, not an array. It counts as present
                            // only when it has an id.
                            JSONObject jsonReport = new JSONObject(jsonObject1.getString("Report"));
                            if (jsonReport.has("id")) {
                                bean.setReport_id(jsonReport.getString("id"));
                                bean.setPack_id(jsonReport.getString("packId"));
                                bean.setReport_title(jsonReport.getString("title"));
                                bean.setTotal_correct(jsonReport.getString("Total_correct"));
                                bean.setTotal_wrong(jsonReport.getString("Total_wrong"));
                                bean.setTotal_marks(jsonReport.getString("Total_marks"));
                                bean.setMarks_obtained(jsonReport.getString("Marks_obtained"));
                                bean.setTotal_time(jsonReport.getString("Total_time"));
                                bean.setTime_spend(jsonReport.getString("Time_spend"));
                                bean.setTotal_question(jsonReport.getString("Total_question"));
                                bean.setTotal_answered(jsonReport.getString("Total_answered"));
                                bean.setJson_ans(jsonReport.getString("json_ans"));
                                bean.setJson_ansIds(jsonReport.getString("json_ansIds"));
                                bean.setJson_crtans(jsonReport.getString("json_crtans"));
                                bean.setJson_quesIds(jsonReport.getString("json_quesIds"));
                                // The same bean goes into mReportArrList and, below, into the
                                // subject's test list, so both lists share one object for each
                                // reported test.
                                mReportArrList.add(bean);
                            } else {
                                // A test without a report gets an empty report id rather than
                                // none.
                                bean.setReport_id("");
                            }
                            meTestArrlist1.add(bean);

                        }
                        subjectBean.setTestDetails(meTestArrlist1);
                        mSubjArrList.add(subjectBean);


                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            try {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (meTestArrlist.size() > 0) {
                    etestadapter = new EtestListAdapter(getApplicationContext(), mSubjArrList, meTestArrlist, mReportArrList,
                            sub_pos, sub_id);
                    listview.setAdapter(etestadapter);
                    no_test_details.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the footer and counts progressStatus from 0 to 100 on a new thread, one step every 100
     * ms, so a full run takes about 10 seconds. Each step posts a UI update through the static
     * handler. The static views and etestadapter have to be set before this is called, or the
     * posted runnables reach null fields.
     */
    public static void progress_functions() {
        rlFooter.setVisibility(View.VISIBLE);
        // Reset so that each call starts the bar at 0.
        progressStatus = 0;
        new Thread(new Runnable() {
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;
                    // Update the progress bar and display the
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // current value in the text view
                    handler.post(new Runnable() {
                        public void run() {
                            pbDownloadProgress.setProgress(progressStatus);
                            tvDownloadPercent.setText(progressStatus + "%");
                            // At 100 the footer is hidden and the adapter redraws. The counting
                            // loop ends after the step that reaches 100.
                            if(progressStatus == 100)
                            {
                                rlFooter.setVisibility(View.GONE);
                                etestadapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (SyncBooks != null) {
            SyncBooks.onCancelled();
        }
        if (book_sync_handler != null) {
            book_sync_handler.removeCallbacks(etest_runnable);
        }
        if (SyncBooks1 != null) {
            SyncBooks1.onCancelled();
        }
        if (book_sync_handler1 != null) {
            book_sync_handler1.removeCallbacks(etest_runnable1);
        }
        finish();
    }

    @Override
    public void onPause() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (SyncBooks != null) {
            SyncBooks.onCancelled();
        }
        if (book_sync_handler != null) {
            book_sync_handler.removeCallbacks(etest_runnable);
        }

        if (SyncBooks1 != null) {
            SyncBooks1.onCancelled();
        }
        if (book_sync_handler1 != null) {
            book_sync_handler1.removeCallbacks(etest_runnable1);
        }
        super.onPause();
    }
}
