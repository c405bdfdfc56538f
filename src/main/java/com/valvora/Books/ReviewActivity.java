/*
 * Shows a stored assessment one question at a time for review. Each question's HTML goes in a
 * WebView, its options in a list, and a drawer grid of question numbers lets the user jump.
 * onCreate runs initUI, actionUI and functions in that order: the first reads the intent extras
 * and binds the views, the second loads the user's answers from ReaderDB and wires the buttons,
 * and the third parses general.json into parallel lists and maps and shows the first question.
 * After that, basic_click moves between questions, keeping the 1-based current_ques_no one ahead
 * of the 0-based index_value and showing or hiding the prev and next arrows.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valvora.Books.adapter.AptitudeReviewAdapter;
import com.valvora.Books.adapter.MyReviewAdapter;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Much of the state is static, so it outlives the activity and other classes can read it. initUI
 * reassigns map, answer and questionsId each time the screen opens, but ret_val and the folder
 * strings keep their last values until overwritten.
 */
public class ReviewActivity extends Activity {

    GridView gridView;
    public ArrayList<String> numbers;
    TextView answered_val, not_answered_val, visited_val;
    private RelativeLayout left_drawer;
    private DrawerLayout mDrawer;
    ImageView prev, next, grid, back;
    /**
     * Cleared to an empty string on every move made by basic_click.
     */
    public static String sel_ans_id = "";
    public static SparseIntArray map, answer;
    public static ArrayList<String> ret_val = new ArrayList<>();
    /**
     * All three maps are keyed by question text, so two questions with identical text share one
     * entry and the later one wins.
     */
    HashMap<String, List<String>> answers, QuestionId, answers_id;
    ListView optionsList;
    public static String mimeType = "text/html";
    public static String encoding = "UTF-8";
    /**
     * Prefix for each page; the question markup and a closing html tag are appended to it before
     * loading.
     */
    public static String default_load = "<!DOCTYPE html><html> <head> <style>.new{ float:right;margin-right:40px;}</style></head><body>";
    TextView cur_ques_notifier, textView_title1, review_title;
    /**
     * questions, marks and correct_answ_id get one entry per JSON question in the same pass, so
     * index i refers to the same question in each.
     */
    ArrayList<String> questions, marks, final_calculations, correct_answ_id, mUserAnswerlist;

    public static ArrayList<String> questionsId;
    ArrayList<AssessmentBean> dbValue;

    public static String numQuestions;
    public static String type;
    /**
     * index_value is the 0-based position in questions of the question on screen.
     */
    int visted_size = 0, answered_size = 0, not_answered_size = 0, index_value = 0, progressStatus = 0;
    /**
     * current_ques_no is the 1-based number shown to the user and stays equal to index_value + 1
     * while navigating.
     */
    int current_ques_no = 1, noqn_count;
    static int counter;
    Handler handler = new Handler();
    AptitudeReviewAdapter adapter;
    Button close;
    Dialog dialog;
    WebView question;

    public static String ques_val1, extractedFolder, extractedFolder1;
    public static String mOptionId = "";
    TextView actionBar_Tit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aptitude_review);
        initUI();
        actionUI();
        functions();

    }

    public void initUI() {
        answered_val = (TextView) findViewById(R.id.answered_val);
        not_answered_val = (TextView) findViewById(R.id.not_answered_val);
        visited_val = (TextView) findViewById(R.id.visited_val);
        gridView = (GridView) findViewById(R.id.grid_id);
        left_drawer = (RelativeLayout) findViewById(R.id.left_drawer);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Swiping cannot open the drawer; only the grid button opens it, through openDrawer.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        question = (WebView) findViewById(R.id.webViewQues);
        question.getSettings().setUseWideViewPort(false);
        question.getSettings().setBuiltInZoomControls(true);
        question.getSettings().setDisplayZoomControls(false);
        prev = (ImageView) findViewById(R.id.imageView1);
        next = (ImageView) findViewById(R.id.imageView2);
        review_title = (TextView) findViewById(R.id.review_title);

        optionsList = (ListView) findViewById(R.id.listViewOptions);
        cur_ques_notifier = (TextView) findViewById(R.id.textQuesNum);
        textView_title1 = (TextView) findViewById(R.id.textView_title1);
        close = (Button) findViewById(R.id.bclose);
        answers = new HashMap<String, List<String>>();
        questions = new ArrayList<String>();
        dbValue = new ArrayList<AssessmentBean>();
        answers_id = new HashMap<String, List<String>>();
        final_calculations = new ArrayList<String>();
        correct_answ_id = new ArrayList<String>();
        mUserAnswerlist = new ArrayList<String>();
        questionsId = new ArrayList<String>();
        QuestionId = new HashMap<String, List<String>>();
        marks = new ArrayList<String>();
        map = new SparseIntArray(0);
        answer = new SparseIntArray(0);
        numbers = new ArrayList<String>();
        numQuestions = this.getIntent().getStringExtra("numQuestions");
        // Integer.parseInt throws NumberFormatException if the extra is missing or not numeric, so
        // onCreate fails before the screen appears.
        Common.Qn_count = Integer.parseInt(numQuestions);
        type = this.getIntent().getStringExtra("type");
        extractedFolder = this.getIntent().getStringExtra("extractedFolder");
        // Drops the last four characters, so "/sdcard/pack1234" becomes "/sdcard/pack"; a missing
        // extra or a string shorter than four characters throws here.
        extractedFolder1 = extractedFolder.substring(0, extractedFolder.length() - 4);
        // Builds the grid labels "1" to N; for N = 3 the list is "1", "2", "3".
        for (int i = 0; i < Common.Qn_count; i++) {
            noqn_count = i + 1;
            ques_val1 = String.valueOf(noqn_count);
            numbers.add(ques_val1);
            mOptionId = "0";
        }

        // Sizes from Common: the attended count goes to answered_val, the not-attended count to
        // not_answered_val and the visited count to visited_val.
        visted_size = Common.reviewAttendedQueNo.size();
        answered_size = Common.reviewNotAttendedQueNo.size();
        not_answered_size = Common.visitedQuesId.size();

        // When visitedMobQuesId holds exactly one entry, all three counters show "0" instead of
        // the real sizes.
        if (Common.visitedMobQuesId.size() == 1) {
            answered_val.setText("0");
            not_answered_val.setText("0");
            visited_val.setText("0");
        } else {
            answered_val.setText(String.valueOf(visted_size));
            not_answered_val.setText(String.valueOf(answered_size));
            visited_val.setText(String.valueOf(not_answered_size));
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Both branches set index_value one below position because basic_click(1) then
                // adds one to each counter. Cell 4 gives index 3 and label 5 before the call, then
                // index 4 and label 5 after it. The arrow is made visible first because
                // basic_click only moves forward while next is visible.
                if (position == 0) {
                    index_value = position - 1;
                }
                else {
                    index_value = position - 1;
                }
                current_ques_no = position;
                next.setVisibility(View.VISIBLE);
                basic_click(1);
                if (current_ques_no == 1) {
                    prev.setVisibility(View.INVISIBLE);
                }
                mDrawer.closeDrawer(left_drawer);

            }
        });
        adapter = new AptitudeReviewAdapter(numbers, ReviewActivity.this);
        gridView.setAdapter(adapter);// initialize on UI
        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.actionbar_grouppublishers, null);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setCustomView(v);
        getActionBar().setDisplayShowCustomEnabled(true);
        question.getSettings().setAllowFileAccess(true);
        question.getSettings().setJavaScriptEnabled(true);
        question.getSettings().setUseWideViewPort(false);
        question.getSettings().setBuiltInZoomControls(true);
        question.getSettings().setDisplayZoomControls(false);
        question.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        question.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Uses hardware layers on API 19 and above and software layers on older versions.
        if (Build.VERSION.SDK_INT >= 19) {
            question.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            question.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        actionBar_Tit = (TextView) v.findViewById(R.id.tvTitle);

        // The same mDifference preference also picks which list ReaderDB returns in actionUI.
        if (AELUtil.getPreference(getApplicationContext(), "mDifference", false)) {
            if (Common.test_type.equalsIgnoreCase("Apt")) {
                actionBar_Tit.setText("Review General Aptitude Test");
            } else {
                actionBar_Tit.setText("Review Verbal Ability Test");
            }

        } else {
            actionBar_Tit.setText("Review Assessment");
        }

        // A missing title extra gives null, which setText accepts.
        try {
            String temp = getIntent().getStringExtra("title");
            review_title.setText(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        back = (ImageView) v.findViewById(R.id.ivMenu);
        grid = (ImageView) v.findViewById(R.id.grid);
        grid.setVisibility(View.VISIBLE);
    }

    public void actionUI() {
        // Replaces the empty list made in initUI; every MyReviewAdapter built afterwards receives
        // this list.
        mUserAnswerlist = ReaderDB.GetCorrectList(getApplicationContext(), AELUtil.getPreference(getApplicationContext(), "mDifference", false));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu icon asks for confirmation before finishing, while the close button
                // finishes straight away.
                new AlertDialog.Builder(ReviewActivity.this).setMessage(getResources().getString(R.string.quitassesment)).setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.no), null).show();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                basic_click(1);
            }
        });

        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the grid cells before the drawer is shown or hidden.
                adapter.notifyDataSetChanged();
                if (mDrawer.isDrawerOpen(left_drawer)) {
                    mDrawer.closeDrawer(left_drawer);
                } else {
                    mDrawer.openDrawer(left_drawer);
                }
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_click(2);
            }
        });
    }

    /**
     * 1 moves forward and any other value moves back. A move happens only while the arrow for that
     * direction is visible, so a hidden arrow marks the first or last question.
     */
    public void basic_click(int number) {
        if (number == 1) {
            prev.setVisibility(View.VISIBLE);
            if (next.getVisibility() == View.VISIBLE) {
                sel_ans_id = "";
                current_ques_no++;
                index_value++;
                cur_ques_notifier.setText("Question " + current_ques_no + " of " + questions.size());
                // A new adapter is built on each move because MyReviewAdapter receives the index
                // of the question it shows.
                optionsList.setAdapter(new MyReviewAdapter(answers, ReviewActivity.this, questions, index_value, answers_id, correct_answ_id, mUserAnswerlist));

                String markup, opt_val = questions.get(index_value);
                if (type.equalsIgnoreCase("AfterTestTaken")) {
                    // Rewrites relative image paths to file URLs. Tests already taken read from
                    // the folder with four characters trimmed; other types read from the folder
                    // exactly as passed in.
                    markup = opt_val.replace("images/", "file://" + extractedFolder1 + "/images/");
                } else {
                    markup = opt_val.replace("images/", "file://" + extractedFolder + "/images/");
                }
                String pish = default_load + markup + "</html>";
                question.loadDataWithBaseURL("", pish, mimeType, encoding, "");

                // Compares against answers.size(), which counts distinct question texts, so
                // duplicate texts hide next before the end of questions.
                if (current_ques_no >= answers.size()) {
                    next.setVisibility(View.INVISIBLE);
                } else {
                    next.setVisibility(View.VISIBLE);
                }
            }

        } else {
            next.setVisibility(View.VISIBLE);
            if (prev.getVisibility() == View.VISIBLE) {
                sel_ans_id = "";
                current_ques_no--;
                index_value--;
                cur_ques_notifier.setText("Question " + current_ques_no + " of " + questions.size());
                optionsList.setAdapter(new MyReviewAdapter(answers, ReviewActivity.this, questions, index_value, answers_id, correct_answ_id, mUserAnswerlist));

                String markup, opt_val = questions.get(index_value);
                if (type.equalsIgnoreCase("AfterTestTaken")) {
                    markup = opt_val.replace("images/", "file://" + extractedFolder1 + "/images/");
                } else {
                    markup = opt_val.replace("images/", "file://" + extractedFolder + "/images/");
                }
                String pish = default_load + markup + "</html>";
                question.loadDataWithBaseURL("", pish, mimeType, encoding, "");

                // Back at the first question, prev is hidden so index_value cannot drop below
                // zero.
                if (current_ques_no == 1) {
                    prev.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Reads general.json from the same folder that basic_click uses for images and fills the lists
     * and maps keyed by question.
     */
    public void functions() {
        JSONArray array1;
        JSONObject each_object, a, aptitude_array;
        try {
            if (type.equalsIgnoreCase("AfterTestTaken")) {
                a = new JSONObject(Common.readFile(extractedFolder1 + "/general.json"));
            } else {
                a = new JSONObject(Common.readFile(extractedFolder + "/general.json"));
            }

            // The Aptitude value is a string holding JSON, so it is parsed a second time into an
            // array.
            array1 = new JSONArray(a.getJSONObject("output").getJSONObject("Result").getString("Aptitude"));
            questions.clear();
            answers.clear();
            for (int i = 0; i < array1.length(); i++) {
                each_object = array1.getJSONObject(i);
                questionsId.add(each_object.getString("id"));
                questions.add(each_object.getString("question"));
                correct_answ_id.add(each_object.getString("answers"));
                marks.add(each_object.getString("mark"));
                // optionIds and options are also JSON held in strings. Each option text is looked
                // up by its id, so the option order follows optionIds, and an id missing from
                // options throws JSONException.
                JSONArray options_id = new JSONArray(each_object.getString("optionIds"));
                aptitude_array = new JSONObject(each_object.getString("options"));
                List<String> mOptionId = new ArrayList<>();
                List<String> options = new ArrayList<String>();
                for (int j = 0; j < options_id.length(); j++) {
                    options.add(aptitude_array.getString(options_id.getString(j)));
                    mOptionId.add(options_id.getString(j));
                }
                // Every key maps to the same shared questionsId list, which holds all ids read so
                // far rather than this question's id.
                QuestionId.put(questions.get(i), questionsId);
                answers.put(questions.get(i), options);
                answers_id.put(questions.get(i), mOptionId);
                // Appends the whole running list on each pass, so three questions add 1 + 2 + 3 =
                // 6 ids to Common.func_questionsId.
                Common.func_questionsId.addAll(questionsId);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no questions this reads "Question 1 of 0".
        cur_ques_notifier.setText("Question " + current_ques_no + " of " + questions.size());
        // The alert appears only when both collections are empty; its OK button does nothing, so
        // the empty screen stays open.
        if ((questions.size() <= 0) && (answers.size() <= 0)) {
            new AlertDialog.Builder(ReviewActivity.this).setTitle(Commons.app_short_name).setMessage(getResources().getString(R.string.unabletoreview)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        } else {
            optionsList.setAdapter(new MyReviewAdapter(answers, ReviewActivity.this, questions, index_value, answers_id, correct_answ_id, mUserAnswerlist));
        }
        // Guards the get call so an empty list does not throw.
        if (index_value < questions.size()) {
            String markup, opt_val = questions.get(index_value);
            if (type.equalsIgnoreCase("AfterTestTaken")) {
                markup = opt_val.replace("images/", "file://" + extractedFolder1 + "/images/");
            } else {
                markup = opt_val.replace("images/", "file://" + extractedFolder + "/images/");
            }
            String pish = default_load + markup + "</html>";
            question.loadDataWithBaseURL("", pish, mimeType, encoding, "");
        }

        // With fewer than two questions there is nothing to move forward to, so next starts
        // hidden.
        if (questions.size() < 2) {
            next.setVisibility(View.INVISIBLE);
        } else {
            next.setVisibility(View.VISIBLE);
        }
    }

}
