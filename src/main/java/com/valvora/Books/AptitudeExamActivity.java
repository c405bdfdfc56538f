/*
 * Runs a timed multiple-choice aptitude test. It reads question HTML, option texts, option ids,
 * correct answer ids and marks from general.json in an extracted folder. It shows one question at
 * a time in a WebView above an options list, and records each question's status and chosen answer
 * through ReaderDB as the user moves forward, moves back or jumps through a numbered grid in a
 * side drawer. A CountDownTimer counts down the allotted minutes and calls submit_report when it
 * ends, as the submit button also does. submit_report stores totals and shows a confirmation,
 * after which update_aptitudetest posts a JSON summary through LektzService and report shows a
 * result dialog. Much of the state is shared through static fields here, in MyAptitudeList
 * (checked, mQuestionAnsId) and in Common.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.valvora.Books.adapter.AptitudeAdapter;
import com.valvora.Books.adapter.MyAptitudeList;
import com.valvora.Books.bean.AptitudeBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one test attempt; index_value and current_ques_no together track which question is on
 * screen.
 */
public class AptitudeExamActivity extends Activity {
    private DrawerLayout mDrawer;
    /**
     * Static, so other classes can read the test's folder, name and totals while this screen is
     * open; extractedFolder is also used to rewrite image paths in question HTML.
     */
    public static String extractedFolder = "",totalMarks="",display_name="",
            grid_check="",grid_check_status="",Differentiate="";
    ImageView back, grid;
    TextView actionBar_Tit,textView_title1;
    GridView gridView;


    Context context;
    boolean back_press_status = false;
    WebView question;
    Button skip, submit;
    TextView time_notifier, cur_ques_notifier,answered_val,not_answered_val,visited_val;
    String notAnsweredCount,answeredCount,extraCount;
    ImageView prev, next;
    ListView optionsList;
    HashMap<String, List<String>> answers,answersOption;
    ArrayList<String> questions, final_calculations, correct_answ_id,marks;
    /**
     * Parallel to questions, correct_answ_id and marks: entry i of each describes the same
     * question, in the order it appears in general.json.
     */
    public static ArrayList<String> questionsId,mUserAnswerlist;
    /**
     * Holds one entry per question for the submission: "0" for an unattempted question, otherwise
     * the value taken from MyAptitudeList.mQuestionAnsId; update_aptitudetest counts the zero and
     * non-zero entries.
     */
    public static ArrayList<String>mAnswerOptionByUser =new ArrayList<String>();
    ArrayList<String> jsonQuesAnsId_value = new ArrayList<String>();

    /**
     * Each question text maps to the whole questionsId list, not to a single id.
     */
    HashMap<String, List<String>> QuestionId,answers_id;
    public static String ques_val1;
    int ques_val;
    String mimeType = "text/html";
    String encoding = "UTF-8";
    /**
     * HTML prefix put before each question; the caller appends "</html>" after the question
     * markup.
     */
    String default_load = "<!DOCTYPE html><html>" +
            " <head> <style>" +
            ".new{ float:right;margin-right:40px;}</style></head><body>";



    /**
     * index_value is zero-based into the question lists and current_ques_no is one-based for
     * display, so they normally differ by one; grid_position is the cell last tapped in the drawer
     * grid.
     */
    int index_value = 0, duration = 0, progressStatus = 0, current_ques_no = 1, grid_position = 0;
    Handler handler = new Handler();
    MyCounter timer;

    private RelativeLayout left_drawer;
    public  ArrayList<String>numbers;
    public static String noques;
    public static ArrayList<AptitudeBean> mRewardlist;
    /**
     * sel_ans_id is read as the option id chosen for the current question and is cleared to ""
     * once basic_click has recorded it.
     */
    public static String final_status,
            sel_ans_id = "";
    /**
     * Holds "right" or "wrong" as written to the status table; submit_report counts rows that
     * store "right".
     */
    public static String correct_ans = "wrong";

    AptitudeAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager recyclerViewLayoutManager;

    int no_of_ques;

    public static String mQuestionIdByOption = "";

    public static String mOptionId = "";
    public ReaderDB reader_db ;
    /**
     * Scratch value reassigned before each ReaderDB call to pick the status ("ans", "not_ans",
     * "not_visited") that the call writes or filters on.
     */
    public static String status = "";

    String not_ans_qnid;
    String ans_qnid;
    String not_visited_qnid;
    String notvisitedqns;

    /**
     * Filled by update_aptitudetest from mAnswerOptionByUser and read by report for the "Questions
     * Completed" figures.
     */
    int mTotalAttend = 0,mNotAttend = 0;
    Dialog dialog;
    ProgressBar progressBar;

    /**
     * map gets a 0 at the current index whenever the user leaves a question without a fresh
     * selection.
     */
    public static SparseIntArray map,answer;
    ArrayList<AptitudeBean>dbValue;

    static int counter = 0;

    AptitudeBean apt_bean,apt_bean1,apt_bean2,apt_bean3;
    int correctCount;

    /**
     * Call order matters: initUI reads the intent extras that timer and functions need, functions
     * fills questionsId before insert_package indexes it, and fetch_value runs before fetch_value1
     * because the latter parses notAnsweredCount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aptitude_webview);
        reader_db = new ReaderDB();
        mRewardlist=new ArrayList<>();
        // Relaxes the thread policy so disk and network work done on the main thread, such as the
        // ReaderDB queries below, is not flagged.
        if (Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        initUI();
        actionUI();
        timer();
        functions();
        fetch_value();
        fetch_value1();
        // Clears answer picks held by MyAptitudeList so values from an earlier attempt are not
        // added to this submission.
        MyAptitudeList.mQuestionAnsId.clear();
        insert_package();
    }

    /**
     * Counts the rows for this test whose status is "not_ans" and shows the count in the drawer's
     * not-answered field.
     */
    public void fetch_value()
    {

        status = "not_ans";
        notAnsweredCount=String.valueOf(reader_db.AptLangDetails1(AptitudeExamActivity.this,Common.aptitude_id,status).size());
        not_answered_val.setText(notAnsweredCount);
    }
    /**
     * Shows the answered count, derives the visited figure, and reloads the per-question rows into
     * Common.mRewardlist and Common.Selected_ans_list for the grid to read.
     */
    public void fetch_value1()
    {

        status = "ans";
        answeredCount=String.valueOf(reader_db.AptLangDetails2(AptitudeExamActivity.this,Common.aptitude_id,status).size());
        answered_val.setText(answeredCount);
        // Visited figure is a fixed 25 minus not-answered plus answered; for example, 5 not
        // answered and 12 answered shows 8.
        int visited_cont = 25-Integer.parseInt(String.valueOf(Integer.parseInt(notAnsweredCount)+Integer.parseInt(answeredCount)));

        visited_val.setText(String.valueOf(visited_cont));

        ArrayList<AptitudeBean> final_list = reader_db.AptLangFinal(AptitudeExamActivity.this, Common.aptitude_id);

        // Cleared first so that each call from the grid button rebuilds the list rather than
        // appending duplicates.
        Common.mRewardlist.clear();
        for (int i = 0; i < final_list.size(); i++)
        {

            AptitudeBean bean = final_list.get(i);
            apt_bean = bean;

            bean.setFinal_status(bean.getFinal_status());
            Common.mRewardlist.add(apt_bean);
        }

        ArrayList<AptitudeBean> selected_option = reader_db.AptLangFinal(AptitudeExamActivity.this, Common.aptitude_id);

        Common.Selected_ans_list.clear();
        for (int i = 0; i < selected_option.size(); i++)
        {

            AptitudeBean bean = final_list.get(i);
            apt_bean = bean;

            bean.setAttend_ans_id(bean.getAttend_ans_id());
            Common.Selected_ans_list.add(apt_bean);
        }
    }
    /**
     * Binds views, creates the per-attempt collections, reads the launch extras and configures the
     * action bar and the question WebView.
     */
    public void initUI()
    {
        gridView =(GridView)findViewById(R.id.grid_id);
        left_drawer = (RelativeLayout) findViewById(R.id.left_drawer);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        question = (WebView) findViewById(R.id.webView1);
        skip = (Button) findViewById(R.id.bSkip);
        submit = (Button) findViewById(R.id.bSubmit);
        prev = (ImageView) findViewById(R.id.imageView1);
        next = (ImageView) findViewById(R.id.imageView2);
        optionsList = (ListView)findViewById(R.id.listView1);
        time_notifier = (TextView)findViewById(R.id.textView1);
        textView_title1 = (TextView)findViewById(R.id.textView_title1);
        cur_ques_notifier = (TextView)findViewById(R.id.textView4);
        answered_val = (TextView)findViewById(R.id.answered_val);
        not_answered_val = (TextView)findViewById(R.id.not_answered_val);
        visited_val = (TextView)findViewById(R.id.visited_val);

        progressBar = (ProgressBar)findViewById(R.id.progressBar1);


        mUserAnswerlist = new ArrayList<>();
        answers = new HashMap<String, List<String>>();
        questions = new ArrayList<String>();
        questionsId = new ArrayList<String>();
        numbers = new ArrayList<String>();
        dbValue = new ArrayList<AptitudeBean>();

        QuestionId = new HashMap<String, List<String>>();
        answers_id = new HashMap<String, List<String>>();
        answersOption = new HashMap<String, List<String>>();

        correct_answ_id = new ArrayList<String>();
        final_calculations = new ArrayList<String>();
        marks = new ArrayList<String>();

        map = new SparseIntArray(0);
        answer = new SparseIntArray(0);
        skip.setVisibility(View.INVISIBLE);

        // no_of_ques and duration go through Integer.parseInt, so a missing or non-numeric extra
        // throws here and the screen does not open.
        noques = getIntent().getStringExtra("no_of_ques");
        no_of_ques = Integer.parseInt(noques);
        display_name = getIntent().getStringExtra("display_name");
        extractedFolder = getIntent().getStringExtra("extractedFolder");
        duration = Integer.parseInt(getIntent().getStringExtra("duration"));
        totalMarks = getIntent().getStringExtra("totalMarks");

        Common.sel_answer_list=new HashMap<>();
        // Builds grid labels "1" to no_of_ques, so a test of 3 questions shows cells 1, 2 and 3.
        for (int i = 0; i < no_of_ques; i++)
        {
            ques_val = i + 1;
            ques_val1 = String.valueOf(ques_val);
            numbers.add(ques_val1);
            mOptionId = "0";
        }
        // Tapping a grid cell first records the question on screen, then basic_click sees
        // grid_check_status and jumps to the tapped question.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                grid_check_status="checked";
                grid_position = position;
                basic_click();
                mDrawer.closeDrawer(left_drawer);
            }
        });

        adapter = new AptitudeAdapter(numbers,AptitudeExamActivity.this);
        gridView.setAdapter(adapter);

        // Replaces the default action bar with a custom view that holds the title, the back icon
        // and the grid icon used in actionUI.
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.actionbar_grouppublishers, null);

        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setCustomView(mCustomView);
        getActionBar().setDisplayShowCustomEnabled(true);
        question.getSettings().setAllowFileAccess(true);

        question.getSettings().setJavaScriptEnabled(true);
        question.getSettings().setUseWideViewPort(false);
        question.getSettings().setBuiltInZoomControls(true);
        question.getSettings().setDisplayZoomControls(false);

        question.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        question.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Hardware layers are used from API 19 up and software rendering below it.
        if(Build.VERSION.SDK_INT >= 19)
        {
            question.setLayerType(WebView.LAYER_TYPE_HARDWARE,null);
        }else
        {
            question.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
        }

        actionBar_Tit = (TextView) mCustomView.findViewById(R.id.tvTitle);
        back = (ImageView) mCustomView.findViewById(R.id.ivMenu);
        grid = (ImageView) mCustomView.findViewById(R.id.grid);

        grid.setVisibility(View.VISIBLE);

        textView_title1.setText(display_name);

    }
    /**
     * Writes one status row per question, each marked "not_visited" with an empty selected answer
     * id.
     */
    public void insert_package()
    {
        ArrayList<AptitudeBean> apt_bean= reader_db.AptLangFinal(AptitudeExamActivity.this,Common.aptitude_id);

        status="not_visited";
        sel_ans_id = "";

        // Reads questionsId up to no_of_ques, so functions must already have parsed at least that
        // many questions, or get(i) throws IndexOutOfBoundsException.
        if(apt_bean.size()>=0)
        {
            for(int i=0;i<no_of_ques;i++)
            {
                reader_db.insert_AptLangStatus(
                        AptitudeExamActivity.this,
                        Common.user_id,
                        Common.aptitude_id,
                        questionsId.get(i),
                        status,
                        sel_ans_id
                );
            }
        }
    }
    /**
     * Wires the action bar icons and the navigation and submit buttons; every navigation path
     * records the current question before moving.
     */
    public void actionUI()
    {

        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The action bar back icon and the system back key both go through the same quit
        // confirmation.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit_assessment();
            }
        });

        // basic_click records the current answer and advances one question, or jumps when a grid
        // cell was tapped.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {


                basic_click();
                if (!MyAptitudeList.checked)
                {
                   mOptionId="0";


                }
            }
        });
        // Refreshes the counts and redraws the grid so the drawer shows current statuses before it
        // opens; a second tap closes the drawer.
        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fetch_value();
                fetch_value1();

                adapter.notifyDataSetChanged();

                if(mDrawer.isDrawerOpen(left_drawer))
                {
                    mDrawer.closeDrawer(left_drawer);

                }else
                {
                    mDrawer.openDrawer(left_drawer);
                }

            }
        });

        // The first question has no predecessor, so the previous arrow starts hidden.
        if (index_value== 0)
        {
            prev.setVisibility(View.INVISIBLE);
        }

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_click_previous();
            }
        });
        // The four status collectors run before submit_report so the Common lists are filled for
        // update_aptitudetest.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                visitedMobQuesId();
                NotVisitedQuestion();
                NotAnsweredQuestion();
                AnsweredQuestion();
                submit_report();
            }
        });
    }

    @Override
    public void onBackPressed() {

        quit_assessment();
    }
    /**
     * Asks for confirmation. On yes, it deletes this test's status rows, stops the timer and
     * closes the screen, so a later attempt starts with fresh rows; on no, it only dismisses the
     * dialog.
     */
    public void quit_assessment() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.quitassesment))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Timer is cancelled and nulled before finish so onFinish cannot submit a
                        // test that was abandoned.
                        reader_db.delete_applang(AptitudeExamActivity.this,Common.aptitude_id);
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        finish();

                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), null)
                .show();
    }

    /**
     * Records the outcome of the question on screen, then moves to the next question or to the
     * tapped grid cell, redraws the question and options, and updates the arrow and submit button
     * visibility.
     */
    public void basic_click()
    {
        mOptionId="0";
        // No new option ticked and no grid jump: keeps an existing "ans" row as answered;
        // otherwise marks the question "not_ans" and "wrong".
        if (!MyAptitudeList.checked && !grid_check_status.equalsIgnoreCase("checked"))
        {
            map.put(index_value,0);
            mOptionId="0";

            status = "ans";

            // Looks for an existing "ans" row for this question, so revisiting an answered
            // question without changing it keeps its earlier answer.
            ArrayList<AptitudeBean> apt_bean1 = reader_db.AptLang_ans(
                    AptitudeExamActivity.this,
                    Common.aptitude_id,questionsId.get(index_value),
                    status
            );
            if(apt_bean1.size()>0)
            {
                status = "ans";
                reader_db.update_AptLang_status1(
                        AptitudeExamActivity.this,Common.user_id,
                        Common.aptitude_id, questionsId.get(index_value),
                        status
                );

            } else
                {
                    status = "not_ans";
                    correct_ans = "wrong";
                    reader_db.update_AptLang(AptitudeExamActivity.this,Common.user_id,Common.aptitude_id,questionsId.get(index_value),status,sel_ans_id,correct_ans);

            }
        }
        // Same check for a grid jump, except the "not_ans" write keeps whatever correct_ans
        // currently holds instead of forcing "wrong".
        if (!MyAptitudeList.checked && grid_check_status.equalsIgnoreCase("checked")) {
            map.put(index_value, 0);
            mOptionId = "0";
            status = "ans";

            ArrayList<AptitudeBean> apt_bean1 = reader_db.AptLang_ans(
                    AptitudeExamActivity.this,
                    Common.aptitude_id, questionsId.get(index_value),
                    status
            );
            if (apt_bean1.size() > 0)
            {

                status = "ans";
                reader_db.update_AptLang_status1(
                        AptitudeExamActivity.this, Common.user_id,
                        Common.aptitude_id, questionsId.get(index_value),
                        status
                );

            } else
            {
                status = "not_ans";
                reader_db.update_AptLang(AptitudeExamActivity.this,Common.user_id,Common.aptitude_id,questionsId.get(index_value),status,sel_ans_id,correct_ans);
            }


        }



        // A new option was ticked: the flag is reset so the next question starts unticked, and the
        // pick is stored and graded.
        if (MyAptitudeList.checked)
        {
            MyAptitudeList.checked = false;

            mOptionId ="1";
            status = "ans";

            ArrayList<AptitudeBean> apt_bean1 = reader_db.AptLang(
                    AptitudeExamActivity.this,
                    Common.aptitude_id,
                    questionsId.get(index_value)
            );
            if (apt_bean1.size() > 0) {
                // Remembers the pick per question id so MyAptitudeList can show it again when the
                // question is revisited.
                Common.sel_answer_list.put(questionsId.get(index_value),sel_ans_id);


                ReaderDB.update_aptitudetest(
                        AptitudeExamActivity.this,
                        Common.aptitude_id,current_ques_no,
                        String.valueOf(1),
                        correct_answ_id.get(index_value), sel_ans_id,
                        questionsId.get(index_value),mOptionId
                );
                // Grading is a case-insensitive match of the chosen option id against the
                // question's correct answer id from general.json.
                if (sel_ans_id.equalsIgnoreCase(correct_answ_id.get(index_value))) {
                    correct_ans = "right";
                    reader_db.update_AptLang(AptitudeExamActivity.this,Common.user_id,Common.aptitude_id,questionsId.get(index_value),status,sel_ans_id,correct_ans);
                }else
                {
                    correct_ans = "wrong";
                    reader_db.update_AptLang(AptitudeExamActivity.this,Common.user_id,Common.aptitude_id,questionsId.get(index_value),status,sel_ans_id,correct_ans);

                }

            }
        }

        // Cleared so the pick is not carried over to the question shown next.
        sel_ans_id = "";

        // the question on screen is recorded above; a pick in the grid then moves to the picked question
        if (grid_check_status.equalsIgnoreCase("checked")) {
            // Grid position p goes to index p: position 0 sets index 0 and blocks the increment
            // below; position 3 sets index 2, which is then incremented to 3, and the display
            // becomes "Question 4".
            if(grid_position==0)
            {
                index_value = grid_position;
                grid_check="yes";
            }else
            {
                index_value = grid_position-1 ;
            }

            current_ques_no = grid_position ;
        }
        // A plain next press moves both counters by one, for example index 4 and "Question 5"
        // become index 5 and "Question 6".
        current_ques_no++;
      if(!grid_check.equalsIgnoreCase("yes"))
      {
        index_value++;
      }
        grid_check="";
        grid_check_status="";
        // Counter text uses questions.size(), while the arrow and submit button checks below use
        // no_of_ques from the intent.
        cur_ques_notifier.setText("Question " + current_ques_no + " of " + questions.size());
      optionsList.setAdapter(new MyAptitudeList(answers, questions, AptitudeExamActivity.this, index_value,answers_id,questionsId.get(index_value),correct_answ_id.get(index_value)));
        String ques = questions.get(index_value)
                .replaceAll("images/", "file://" + extractedFolder + "/" + "images/");
        question.loadDataWithBaseURL("", default_load +ques + "</html>", mimeType, encoding, "");



        // Flags the last question so submit_report grades only this question instead of filling in
        // the remaining ones.
        if(current_ques_no == questions.size())
        {
            Common.mFinalQuestion=true;

        }

        // On the last question, next is hidden and submit is shown.
        if (current_ques_no == no_of_ques)
        {
            next.setVisibility(View.INVISIBLE);
            submit.setVisibility(View.VISIBLE);
        } else
        {
            next.setVisibility(View.VISIBLE);
            submit.setVisibility(View.INVISIBLE);
        }

        if (current_ques_no == 1)
            prev.setVisibility(View.INVISIBLE);
        else
            prev.setVisibility(View.VISIBLE);


    }

    /**
     * Records the question on screen the same way as basic_click, without grid handling, then
     * steps both counters back by one and redraws the question.
     */
    public void basic_click_previous()
    {
        mOptionId="0";

        // An existing "ans" row keeps its answered status; otherwise the question is marked
        // "not_ans" and "wrong".
        if (!MyAptitudeList.checked)
        {

            map.put(index_value,0);
            mOptionId="0";

            status = "ans";
            ArrayList<AptitudeBean> apt_bean1 = reader_db.AptLang_ans(
                    AptitudeExamActivity.this,
                    Common.aptitude_id,questionsId.get(index_value),
                    status
            );
            if(apt_bean1.size()>0)
            {
                status = "ans";
                reader_db.update_AptLang_status1(
                        AptitudeExamActivity.this,Common.user_id,
                        Common.aptitude_id, questionsId.get(index_value),
                        status
                );

            } else
            {
                status = "not_ans";
                correct_ans = "wrong";
                reader_db.update_AptLang(AptitudeExamActivity.this,Common.user_id,Common.aptitude_id,questionsId.get(index_value),status,sel_ans_id,correct_ans);

            }
        }

        // A newly ticked option is stored, written to the test table and graded "right" or
        // "wrong", as in basic_click.
        if (MyAptitudeList.checked)
        {
            MyAptitudeList.checked = false;

            mOptionId ="1";
            status = "ans";

            ArrayList<AptitudeBean> apt_bean1 = reader_db.AptLang(
                    AptitudeExamActivity.this,
                    Common.aptitude_id,
                    questionsId.get(index_value)
            );
            if (apt_bean1.size() > 0) {
                Common.sel_answer_list.put(questionsId.get(index_value),sel_ans_id);


                ReaderDB.update_aptitudetest(
                        AptitudeExamActivity.this,
                        Common.aptitude_id,
                        current_ques_no, String.valueOf(1),
                        correct_answ_id.get(index_value), sel_ans_id,
                        questionsId.get(index_value), mOptionId
                );

                if (sel_ans_id.equalsIgnoreCase(correct_answ_id.get(index_value))) {
                    correct_ans = "right";
                    reader_db.update_AptLang(AptitudeExamActivity.this,Common.user_id,Common.aptitude_id,questionsId.get(index_value),status,sel_ans_id,correct_ans);
                }else
                {
                    correct_ans = "wrong";
                    reader_db.update_AptLang(AptitudeExamActivity.this,Common.user_id,Common.aptitude_id,questionsId.get(index_value),status,sel_ans_id,correct_ans);

                }

            }
        }

        // The previous arrow is hidden on question 1, so this step is not reached from index 0
        // through the button.
        current_ques_no--;
        index_value--;
        cur_ques_notifier.setText("Question " + current_ques_no + " of " + questions.size());
        optionsList.setAdapter(new MyAptitudeList(answers, questions, AptitudeExamActivity.this, index_value,answers_id,questionsId.get(index_value),correct_answ_id.get(index_value)));

        question.loadDataWithBaseURL("", default_load +questions.get(index_value).trim()
                .replaceAll("images/", "file://" + extractedFolder + "/" + "images/") + "</html>", mimeType, encoding, "");
        // Visibility rules match basic_click, so returning from the last question hides submit and
        // shows next again.
        if (current_ques_no == no_of_ques) {
            next.setVisibility(View.INVISIBLE);
            submit.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.VISIBLE);
            submit.setVisibility(View.INVISIBLE);
        }

        if (current_ques_no == 1)
            prev.setVisibility(View.INVISIBLE);
        else
            prev.setVisibility(View.VISIBLE);

    }

    /**
     * Appends the question id of every row still marked "not_visited" to Common.visitedQuesId.
     */
    public void NotVisitedQuestion(){

        /*this for the Status  check for Not_Visited */

        status = "not_visited";
        ArrayList<AptitudeBean> apt_beanCheck= reader_db.AptLangStatusCheck(
                AptitudeExamActivity.this,
                Common.aptitude_id,
                status
        );

        for(int i=0;i<apt_beanCheck.size();i++)
        {
            AptitudeBean bean = apt_beanCheck.get(i);


            apt_bean1 = bean;
            not_visited_qnid= (apt_beanCheck.get(i).getAttend_ques_id());

           Common.visitedQuesId.add(not_visited_qnid);

        }

    }
    /**
     * Appends each row's final-status value (not its question id) to Common.visitedMobQuesId.
     */
    public void visitedMobQuesId(){

        ArrayList<AptitudeBean> not_visited_Not= reader_db.AptLangFinal(
                AptitudeExamActivity.this,
                Common.aptitude_id

        );

        for(int i=0;i<not_visited_Not.size();i++)
        {
            AptitudeBean bean = not_visited_Not.get(i);


            apt_bean1 = bean;
            notvisitedqns= (not_visited_Not.get(i).getFinal_status());

            Common.visitedMobQuesId.add(notvisitedqns);

        }

    }

    /**
     * Appends the question id of every "not_ans" row to Common.reviewNotAttendedQueNo.
     */
    public void NotAnsweredQuestion(){

        /*this for the Status  check for Not_answered */

        status = "not_ans";
        ArrayList<AptitudeBean> apt_beanCheck1= reader_db.AptLangStatusCheck(AptitudeExamActivity.this,Common.aptitude_id,status);

        for(int i=0;i<apt_beanCheck1.size();i++)
        {
            AptitudeBean bean = apt_beanCheck1.get(i);


            apt_bean2 = bean;
             apt_bean2.setAttend_ques_id(bean.getAttend_ques_id());
            not_ans_qnid= (apt_beanCheck1.get(i).getAttend_ques_id());
            Common.reviewNotAttendedQueNo.add(not_ans_qnid);

        }


    }

    /**
     * Appends the question id of every "ans" row to Common.reviewAttendedQueNo.
     */
    public void AnsweredQuestion(){

        /*this for the Status  check for answered */

        status = "ans";

        ArrayList<AptitudeBean> apt_beanCheck2= reader_db.AptLangStatusCheck(AptitudeExamActivity.this,Common.aptitude_id,status);

        for(int i=0;i<apt_beanCheck2.size();i++)
        {
            AptitudeBean bean = apt_beanCheck2.get(i);

                apt_bean3 = bean;
                apt_bean3.setAttend_ques_id(bean.getAttend_ques_id());
                ans_qnid = (apt_beanCheck2.get(i).getAttend_ques_id());
                Common.reviewAttendedQueNo.add(ans_qnid);


        }
    }

    /**
     * Writes the final answers, computes correct and wrong counts and time spent, stores them,
     * asks the user to confirm, and stops the timer; it runs from the submit button and from the
     * timer's onFinish.
     */
    public void submit_report()
    {
        // Sets the mDifference flag that get_marks and GetCorrectList are passed below and in
        // update_aptitudetest.
        AELUtil.setPreference(getApplicationContext(),
                "mDifference", true);
         final_calculations.clear();


        // When the last question was reached, only the current question is written, using its own
        // mark.
        if (Common.mFinalQuestion)
        {
            if ((!MyAptitudeList.checked))            {
                mOptionId="0";

            }
            ReaderDB.update_aptitudetest(
                    AptitudeExamActivity.this,
                    Common.aptitude_id,
                    current_ques_no,
                    marks.get(index_value),
                    correct_answ_id.get(index_value), sel_ans_id,
                    questionsId.get(index_value),
                   mOptionId
            );


        } else if (current_ques_no <= questions.size() ) {
            // Otherwise every question after the current one gets a "0" answer entry; for example,
            // with 10 questions on question 7, val is 3.
            int val = questions.size() - current_ques_no;
            if (current_ques_no < questions.size()) {
                for (int j = 0; j < val; j++) {
                   mAnswerOptionByUser.add(String.valueOf(0));

                }
            }
            int k = 0;
            int val2 = questions.size() - current_ques_no;
            for (k = 0; k < val2; k++) {
                if (!MyAptitudeList.checked) {
                    mOptionId = "0";


                }

                // Pre-increments move past the current question, so with 10 questions on question
                // 7 this writes questions 8, 9 and 10 (indexes 7, 8 and 9) with mark "0", an empty
                // answer and option "0".
                ReaderDB.update_aptitudetest(
                        AptitudeExamActivity.this,
                        Common.aptitude_id,
                        ++current_ques_no,
                        String.valueOf(0),
                        correct_answ_id.get(++index_value),"",
                        questionsId.get(index_value),
                      "0"

                );
            }
        }

       correct_ans = "right";
            // correctCount is the number of status rows graded "right" for this test.
            correctCount = reader_db.AptLangMark(AptitudeExamActivity.this,Common.aptitude_id,correct_ans).size();

       // Entry 1 of the returned list is used as marks obtained and entry 2 as the number correct,
       // so the list needs at least 3 entries.
       final_calculations = ReaderDB.get_marks(
               AptitudeExamActivity.this,
               AELUtil.getPreference(getApplicationContext(),
               "mDifference", false));

           int	number_of_qu = questions.size();
             // Wrong count is total questions minus correct, so skipped questions count as wrong;
             // for example, 10 questions with 7 correct gives 3.
             int  wrong_question =  number_of_qu -Integer.valueOf(final_calculations.get(2));

        AptitudeBean tempCACB=new AptitudeBean();
        tempCACB.setmNumCorrect(final_calculations.get(2));
        tempCACB.setmTotalMark(getIntent().getStringExtra("totalMarks"));
        tempCACB.setmMarkObtain(final_calculations.get(1));
        // Elapsed time is the allotted seconds (duration*60) minus the value
        // Common.time_conversion derives from the remaining time shown on screen.
        tempCACB.setmTotalTimeSpend(Common.sec_to_time((duration*60)-Common.time_conversion(time_notifier.getText().toString())));
        tempCACB.setmDuration(String.valueOf(duration));
        tempCACB.setmNumWrong(String.valueOf(wrong_question));
        tempCACB.setmNo_ques(String.valueOf(number_of_qu));



        // Stores the totals, which get_aptitudelist reads back into dbValue for
        // update_aptitudetest and report.
        ReaderDB.setAptitude_temp(AptitudeExamActivity.this, tempCACB);

        dbValue = ReaderDB.get_aptitudelist(getApplicationContext(),Common.aptitude_id);


        // Not cancelable, so the only way on is OK, which first sends the results and then shows
        // the report.
        AlertDialog.Builder builder = new AlertDialog.Builder(AptitudeExamActivity.this);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.submitassesment))
                .setNegativeButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        update_aptitudetest();
                        report();
                    }
                }).show();

        // Cancelling stops further ticks and keeps onFinish from calling submit_report a second
        // time.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {

        }
    }
    /**
     * Builds the submission JSON from the stored totals, the graded answer list and the status
     * lists in Common, and sends it through LektzService.
     */
    public void update_aptitudetest()
    {
        AptitudeBean tempCACB=new AptitudeBean();
        // Uses the first row from get_aptitudelist; an empty result throws
        // IndexOutOfBoundsException here.
        tempCACB=dbValue.get(0);

        // Answer ids in question order, matched to questionsId by position when json_values is
        // built below.
        mUserAnswerlist= ReaderDB.GetCorrectList(
                getApplicationContext(),
                AELUtil.getPreference(
                        getApplicationContext(),

                        "mDifference",
                        false
                )
        );

        System.out.println("SIZE"+mUserAnswerlist.size());

        // Adds the picks MyAptitudeList recorded, in the map's key iteration order, after any "0"
        // padding from submit_report.
        if (MyAptitudeList.mQuestionAnsId!=null && MyAptitudeList.mQuestionAnsId.size()>0)
        {
            for (String key : MyAptitudeList.mQuestionAnsId.keySet())
            {

                mAnswerOptionByUser.add(MyAptitudeList.mQuestionAnsId.get(key));
            }
        }



          System.out.println("Size"+mAnswerOptionByUser.size());

        // Despite the name, this holds the stored wrong count, sent as totalWrong.
        String totalMark = tempCACB.getmNumWrong();
        if (totalMark==""){
            totalMark = String.valueOf(0);
        }



        // Each entry is parsed as an integer: 0 counts as not attempted and anything else as
        // attended; a non-numeric entry throws NumberFormatException.
        for(int i=0;i<mAnswerOptionByUser.size();i++)
        {
            if(Integer.valueOf(mAnswerOptionByUser.get(i)) == 0)
            {
                mNotAttend++;
            }else
            {
                mTotalAttend++;
            }

        }

        // Pairs each question id with the answer id at the same index, or "" when the list is
        // shorter; ids [11, 12] with answers ["5"] give "['11:5','12:']".
        String json_values = "[";
        for(int i = 0; i < questionsId.size(); i++){
            json_values +="'"+questionsId.get(i)+":"+indexExists(mUserAnswerlist,i)+"'";
            if(i!=questionsId.size()-1){
                json_values +=",";
            }
        }
        json_values +="]";


        JSONObject jObj;
        try {


            // totalMark carries correctCount, while totalcorrect carries the count from get_marks.
            jObj = new JSONObject();
            jObj.put("packageId", tempCACB.getmPackageId());
            // Student id comes from the UserId preference, with 0 when it is unset.
            jObj.put("stuId",String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0)));
            jObj.put("totalcorrect", tempCACB.getmNumCorrect());
            jObj.put("totalWrong", totalMark);
            jObj.put("totalMark", correctCount);
            jObj.put("timeSpend", tempCACB.getmTotalTimeSpend());
            jObj.put("jsonQuesAnsId", json_values);
            jObj.put("visitedQuesId", Common.visitedQuesId);

            jObj.put("reviewAttendedQueNo",Common.reviewAttendedQueNo);
            jObj.put("reviewNotAttendedQueNo", Common.reviewNotAttendedQueNo);
            jObj.put("json_ans", mAnswerOptionByUser);
            jObj.put("json_ansIds", mUserAnswerlist);
            jObj.put("json_quesIds",questionsId);
            jObj.put("total_Answered",mAnswerOptionByUser.size());
            jObj.put("visitedMobQuesId", Common.visitedMobQuesId);


            LektzService mLektzService = new LektzService(AptitudeExamActivity.this);
            mLektzService.submitAptitudeApi(jObj);

            // The answer list is static and is cleared after sending, so it does not carry over to
            // the next attempt.
            Common.test_taken_count++;
            mAnswerOptionByUser.clear();
        }catch(JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns the element's string form, or "" for any index outside the list, including negative
     * ones.
     */
    public String indexExists(List list, int index) {
        if (index >= 0 && index < list.size()) {
          return list.get(index).toString();
        }

        return "";
    }

/**
 * Shows a non-cancelable result dialog with question, mark, time and percentage figures and bars,
 * and offers review or close.
 */
public void report()
{

    AptitudeBean tempCACB=new AptitudeBean();
    tempCACB=dbValue.get(0);


    // Removes the title bar and sizes the window to its content before showing the dialog.
    dialog = new Dialog(AptitudeExamActivity.this);
    dialog.getWindow();
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.activity_result_assessment);
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(dialog.getWindow().getAttributes());
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialog.getWindow().setAttributes(lp);
    dialog.setCancelable(false);
    dialog.show();

    TextView total_que 			= (TextView)dialog.findViewById(R.id.question_completed);
    TextView total_marks 		= (TextView)dialog.findViewById(R.id.marks_earned);
    TextView total_time 		= (TextView)dialog.findViewById(R.id.total_time_taken);
    TextView total_percentage 	= (TextView)dialog.findViewById(R.id.total_percentage_text);

    TextView total_que_text    = (TextView)dialog.findViewById(R.id.question_completed_text);
    TextView total_marks_text  = (TextView)dialog.findViewById(R.id.marks_earned_text);
    TextView total_time_text   = (TextView)dialog.findViewById(R.id.total_time_taken_text);

    int total_question = Integer.parseInt(tempCACB.getmNo_ques());
    int total_correct_ans = correctCount;

    int total_correctMark = Integer.valueOf(tempCACB.getmNo_ques());
    String timeSpend = tempCACB.getmTotalTimeSpend();
    String timeallocated = tempCACB.getmDuration();


    Button review = (Button)dialog.findViewById(R.id.review);
    Button close = (Button)dialog.findViewById(R.id.result_alert_close);

    ProgressBar que_progressBar = (ProgressBar)dialog.findViewById(R.id.question_completed_progress);
    ProgressBar mar_progressBar = (ProgressBar)dialog.findViewById(R.id.marks_earned_progress);
    ProgressBar tim_progressBar = (ProgressBar)dialog.findViewById(R.id.total_time_taken_progress);

    ProgressBar per_progressBar= (ProgressBar)dialog.findViewById(R.id.total_percentage_progress);

    ArcProgress ArcProgress = (ArcProgress)dialog.findViewById(R.id.total_ArcProgress);

    // Percent correct uses integer division, so 7 correct of 10 questions gives 70 and 2 of 3
    // gives 66.
    int obt_mark1 =  (total_correct_ans*100);

    int obt_mark = 0;

    // Division by a zero question count throws ArithmeticException here, which leaves obt_mark at
    // 0.
    try
    {
        obt_mark = obt_mark1/total_correctMark ;
    }catch(Exception e)
    {
        e.printStackTrace();
    }

    // Any failure in this block, such as a zero count or an unparsable time, leaves the remaining
    // fields unset without an error shown.
    try
       {
           total_que.setText(mTotalAttend+"/"+total_question+" Questions Completed");
           total_marks.setText(total_correct_ans+"/"+total_question+" Marks Earned");
           total_time.setText("Total Time Taken  "+timeSpend);
           total_percentage.setText((total_correct_ans * 100) / total_correctMark + "%");

           // Completion percent is attended over total questions, so 8 of 10 gives 80.
           total_que_text.setText(((mTotalAttend*100)/total_question)+"%");
           total_marks_text.setText(((total_correct_ans * 100) / total_correctMark)+"%");
           // Time percent is time spent over time allotted, both converted by
           // Common.time_conversion; a 30-minute test finished in 15 minutes gives 50.
           int time_spent = ((Common.time_conversion(timeSpend) * 100)/(Common.time_conversion(Common.min_to_time(Integer.parseInt(timeallocated)))));


           total_time_text.setText(time_spent+"%");

           que_progressBar.setProgress(((mTotalAttend*100)/total_question));

           mar_progressBar.setProgress(obt_mark);

           // A zero time percent is drawn as 1 on the time bar.
           if(time_spent==0)
           {
               tim_progressBar.setProgress(1);
           }
           else
           {
               tim_progressBar.setProgress(time_spent);
           }

           per_progressBar.setProgress((total_correct_ans * 100) / total_question);

           ArcProgress.setProgress((total_correct_ans * 100) / Integer.valueOf(tempCACB.getmNo_ques()));


        }catch (Exception e1){}


        // Review marks the test complete, closes this screen and opens ReviewActivity with the
        // question count, title and image folder.
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Common.aptitude_complete=true;

                finish();

                AptitudeBean tempCACB=new AptitudeBean();
                tempCACB=dbValue.get(0);

                Intent in = new Intent(AptitudeExamActivity.this, ReviewActivity.class);
                in.putExtra("numQuestions",tempCACB.getmNo_ques());
                in.putExtra("title", Common.aptitude_name);
                in.putExtra("type", "InstantcheckTestTaken");
                in.putExtra("extractedFolder", extractedFolder);
                startActivity(in);


            }
        });

        // Close marks the test complete and returns without review.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                Common.aptitude_complete=true;

                finish();

            }
        });


}
    /**
     * Parses general.json into the parallel question lists and the option maps, then shows the
     * first question.
     */
    public void functions()
    {
                JSONObject jobj,jobj2 = null;
        JSONArray multiAns;

        try {
            // Expected shape is output → Result → Aptitude, where Aptitude is a string holding a
            // JSON array of question objects.
            jobj = new JSONObject(Common.readFile(extractedFolder + "/general.json"));
            jobj2 = jobj.getJSONObject("output");
            jobj2 = jobj2.getJSONObject("Result");


            // Each entry supplies id, question, answers (correct option id), mark, optionIds (a
            // JSON array in a string) and options (a JSON object in a string keyed by option id).
            multiAns = new JSONArray(jobj2.getString("Aptitude"));

            questions.clear();
            answers.clear();


            for (int i = 0; i < multiAns.length(); i++)
            {
                JSONObject obj = multiAns.getJSONObject(i);

                questionsId.add(obj.getString("id"));
                questions.add(obj.getString("question"));
                correct_answ_id.add(obj.getString("answers"));

                marks.add(obj.getString("mark"));

                // Option texts are looked up by id, so both lists follow the order of optionIds;
                // an id missing from options throws JSONException.
                JSONArray options_id = new JSONArray(obj.getString("optionIds"));
                JSONObject options_value = new JSONObject(obj.getString("options"));

                List<String> options = new ArrayList<String>();
                List<String> options_idname = new ArrayList<String>();

               for (int j = 0; j < options_id.length(); j++) {
                   options.add(options_value.getString(options_id.getString(j)));
                   options_idname.add(options_id.getString(j));
               }

                // Maps are keyed by question text, so entries with identical text share one key
                // and the later one replaces the earlier.
                QuestionId.put(questions.get(i), questionsId);
                answers.put(questions.get(i), options);
                answers_id.put(questions.get(i), options_idname);

                if (!MyAptitudeList.checked) {


                    mOptionId = "0";
                }

                Common.func_questionsId.addAll(questionsId);

            }
        } catch (IOException e) {

            e.printStackTrace();
        } catch (JSONException e) {

            e.printStackTrace();
        }

                // Runs even if parsing failed; with no parsed questions, get(index_value) throws
                // here.
                cur_ques_notifier.setText("Question " + current_ques_no + " of " + questions.size());
                optionsList.setAdapter(new MyAptitudeList(answers, questions, AptitudeExamActivity.this, index_value, answers_id, questionsId.get(index_value), correct_answ_id.get(index_value)));
                String ques = questions.get(index_value)
                        .replaceAll("images/", "file://" + extractedFolder + "/" + "images/");


                question.getSettings().setAllowFileAccess(true);
                question.getSettings().setJavaScriptEnabled(true);
                question.getSettings().setUseWideViewPort(false);
                question.getSettings().setBuiltInZoomControls(true);
                question.getSettings().setDisplayZoomControls(false);
                question.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                question.loadDataWithBaseURL("", default_load +ques + "</html>", mimeType, encoding, "");

    }

    /**
     * Starts the countdown and a background thread that fills the progress bar in 100 equal steps
     * over the test duration.
     */
    public void timer()
    {
        try {
            // Total time is duration minutes in milliseconds, with a tick every second to refresh
            // the clock text.
            timer = new MyCounter(duration * 60 * 1000, 1000);
            timer.start();

            new Thread(new Runnable()

            {

                @Override
                public void run()
                {
                    while (progressStatus < 100)
                    {
                        progressStatus += 1;

                        // Updates are posted through the handler, which was created with the
                        // activity on the main thread, because views must only be changed on the
                        // UI thread.
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                progressBar.setProgress(progressStatus);
                            }
                        });
                        try {
                            // Each step sleeps a hundredth of the duration; for example, a
                            // 30-minute test sleeps 18000 ms per step.
                            Thread.sleep(duration * 60 * 1000 / 100);
                        }
                        catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }
            }).start();



        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

/**
 * Countdown whose ticks update the on-screen clock and whose end submits the test automatically.
 */
public class MyCounter extends CountDownTimer
{

    public MyCounter(long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Timeout goes through the same submission path as the submit button.
     */
    @Override
    public void onFinish()
    {
        submit_report();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Splits the remaining time into hours, minutes and seconds without zero padding; 3725000
        // ms gives "1:2:5".
        long hours = millisUntilFinished / (3600000L);
        long min = millisUntilFinished % (3600000L);

        long secs = millisUntilFinished % (60000L);

        time_notifier.setText(hours + ":" + (min / 60000L) + ":" + (secs / 1000L));
        // Clock turns red once 20 seconds or fewer remain.
        if ((millisUntilFinished / 1000L) <= 20)
        {
            time_notifier.setTextColor(Color.RED);
        }

    }


}
}
