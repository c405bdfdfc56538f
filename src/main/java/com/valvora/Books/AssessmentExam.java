/*
 * Runs a timed, forward-only multiple-choice assessment that it reads from an extracted package
 * folder. onCreate builds the views, wires the buttons, starts a countdown and a progress thread,
 * and then parses assessment.json. The parse fills parallel lists of questions, correct answer ids
 * and marks, plus maps from each question's text to its option labels and option ids. Each forward
 * move stores the choice in the static SparseIntArrays and writes a row through
 * ReaderDB.update_assess. Submitting, quitting or the countdown running out reads totals back with
 * ReaderDB.get_marks, saves a summary row and uploads it through LektzService.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.valvora.Books.adapter.MyCustomList;
import com.valvora.Books.bean.AssessmentBean;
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

public class AssessmentExam extends Activity {

    WebView question;
    Button skip, submit;
    TextView time_notifier, cur_ques_notifier;
    String mimeType = "text/html";
    String encoding = "UTF-8";
    ListView optionsList;
    /**
     * Keyed by question text, so two questions with identical text collapse into one entry, and
     * answers.size() can then be smaller than questions.size().
     */
    HashMap<String, List<String>> answers;
    /**
     * HTML prefix that goes in front of every question before it is loaded into the WebView;
     * "</html>" is appended after the question body.
     */
    String default_load = "<!DOCTYPE html><html> <head> <style>.new{ float:right;margin-right:40px;}</style></head><body>";
    String assess_name = "";
    /**
     * index_value is the 0-based position in questions, marks and correct_answ_id, and
     * current_ques_no is the 1-based number shown to the user; they start one apart and both
     * advance on each forward move. duration is in minutes, and progressStatus runs from 0 to 100.
     */
    int index_value = 0, duration = 0, progressStatus = 0, current_ques_no = 1;
    ArrayList<String> questions;
    ArrayList<AssessmentBean> dbValue;
    HashMap<String, List<String>> answers_id;
    ArrayList<String> final_calculations, correct_answ_id, marks;
    /**
     * Option id of the current choice as text, empty when nothing has been chosen; it is cleared
     * after each forward move and again at the end of onCreate.
     */
    public static String sel_ans_id = "";
    static int counter;
    public static String extractedFolder = "";
    /**
     * Both are keyed by question index; SparseIntArray.get returns 0 for a missing key, so
     * questions with nothing recorded are uploaded as 0.
     */
    public static SparseIntArray selected_position, answer;
    boolean back_press_status = false;
    ImageView prev, next, back;
    ProgressBar progressBar;
    MyCounter timer;
    Handler handler = new Handler();
    Dialog dialog;
    TextView actionBar_Tit;
    JSONArray answer_position;

    /**
     * Order matters: initUI creates the lists and views that functions fills and draws, and timer
     * starts the countdown before the questions are parsed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_assessment);
        initUI();
        actionUI();
        timer();
        functions();
        sel_ans_id = "";
    }

    public void initUI() {
        question = (WebView) findViewById(R.id.webView1);
        skip = (Button) findViewById(R.id.bSkip);
        submit = (Button) findViewById(R.id.bSubmit);
        prev = (ImageView) findViewById(R.id.imageView1);
        next = (ImageView) findViewById(R.id.imageView2);
        optionsList = (ListView) findViewById(R.id.listView1);
        time_notifier = (TextView) findViewById(R.id.textView1);
        cur_ques_notifier = (TextView) findViewById(R.id.textView4);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        answer_position = new JSONArray();
        answers = new HashMap<>();
        questions = new ArrayList<>();
        dbValue = new ArrayList<>();
        answers_id = new HashMap<>();
        final_calculations = new ArrayList<>();
        correct_answ_id = new ArrayList<>();
        marks = new ArrayList<>();
        selected_position = new SparseIntArray(0);
        answer = new SparseIntArray(0);
        extractedFolder = getIntent().getStringExtra("extractedFolder");
        // Integer.parseInt throws NumberFormatException if the "duration" extra is missing or not
        // a whole number, which stops the activity from starting.
        duration = Integer.parseInt(getIntent().getStringExtra("duration"));
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.actionbar_grouppublishers, null);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setCustomView(mCustomView);
        getActionBar().setDisplayShowCustomEnabled(true);
        actionBar_Tit = (TextView) mCustomView.findViewById(R.id.tvTitle);
        // The title is cut to at most six characters, so "Chemistry" shows as "Chemis"; Math.min
        // keeps shorter names whole instead of throwing.
        actionBar_Tit.setText(Common.assessment_name.substring(0, Math.min(6, Common.assessment_name.length())));
        back = (ImageView) mCustomView.findViewById(R.id.ivMenu);
    }

    public void actionUI() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit_assessment();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_click();
            }
        });

        // Backward navigation is refused, so answers cannot be revisited once the user has moved
        // on.
        prev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AELUtil.showAlert(AssessmentExam.this, "This is not editable Assessment");
            }
        });

        // Skip and next share basic_click, so both behave identically.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basic_click();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit_report();
            }
        });
    }

    @Override
    public void onBackPressed() {
        quit_assessment();
    }

    /**
     * After confirmation, writes the row for the current question only, rebuilds the summary,
     * uploads it and closes; unvisited questions get no row here, unlike in submit_report. The
     * "no" button has a null listener, so it just dismisses the dialog.
     */
    public void quit_assessment() {
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.quitassesment)).
                setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The timer is cancelled first so that onFinish cannot run submit_report
                        // while this activity is finishing.
                        try {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {

                        }
                        final_calculations.clear();
                        ReaderDB.update_assess(AssessmentExam.this, Common.assessment_id, Common.courseid, current_ques_no, marks.get(index_value), correct_answ_id.get(index_value), sel_ans_id);
                        final_calculations = ReaderDB.get_marks(AssessmentExam.this);
                        AssessmentBean assess_report = new AssessmentBean();
                        // get_marks is read by position: index 0 is the number answered, 1 is the
                        // marks obtained and 2 is the number correct, and submit_report uses the
                        // same mapping.
                        assess_report.set_Total_answered(final_calculations.get(0));
                        assess_report.set_Total_correct(final_calculations.get(2));
                        assess_report.set_Total_marks(getIntent().getStringExtra("totalMarks"));
                        assess_report.set_Marks_obtain(final_calculations.get(1));
                        // Time spent is the full duration in seconds minus the remaining time
                        // parsed back from the countdown label by Common.time_conversion, so the
                        // label format written by onTick must stay readable by that method.
                        assess_report.set_Total_spend(Common.sec_to_time((duration * 60) - Common.time_conversion(time_notifier.getText().toString())));
                        assess_report.set_Total_time(Common.min_to_time(duration));
                        assess_report.set_Total_question(String.valueOf(questions.size()));
                        ReaderDB.setassess_temp(AssessmentExam.this, assess_report);
                        // upload_assess_result and report both read dbValue.get(0), so this reload
                        // must come before them; an empty result would throw
                        // IndexOutOfBoundsException.
                        dbValue = ReaderDB.get_assess_list(getApplicationContext(), Common.courseid, Common.assessment_id, "", "");
                        upload_assess_result();
                        Common.asses_complete = true;
                        finish();
                    }
                }).
                setNegativeButton(getResources().getString(R.string.no), null).show();
    }

    /**
     * When the adapter reports nothing checked, records 0 for this question. Otherwise it moves
     * forward: it saves the choice, writes the DB row, advances both counters and redraws. For 5
     * questions, the fourth forward move makes current_ques_no 5, which is at least answers.size()
     * of 5, so next and skip are hidden and only submit remains.
     */
    public void basic_click() {
        if (!MyCustomList.checked) {
            selected_position.put(index_value, 0);
            answer.put(index_value, 0);
        }
        if (next.getVisibility() == View.VISIBLE) {
            try {
                // Integer.valueOf("") throws NumberFormatException, which is caught, so an empty
                // choice leaves whatever answer already holds for this index.
                answer.put(index_value, Integer.valueOf(sel_ans_id));


            } catch (Exception e) {
                e.printStackTrace();
            }
            ReaderDB.update_assess(AssessmentExam.this, Common.assessment_id, Common.courseid, current_ques_no, marks.get(index_value), correct_answ_id.get(index_value), sel_ans_id);
            // The reset here means the next question starts with no choice carried over.
            sel_ans_id = "";
            current_ques_no++;
            index_value++;
            cur_ques_notifier.setText("Question " + current_ques_no + " of " + questions.size());
            // A new adapter is built for the new index so that the list shows that question's
            // options.
            optionsList.setAdapter(new MyCustomList(answers, questions, AssessmentExam.this, index_value, answers_id));
            question.loadDataWithBaseURL("", default_load + questions.get(index_value).replaceAll("images/", "file://" + extractedFolder + "/images/") + "</html>", mimeType, encoding, "");
            // Setting mFinalQuestionforAssess tells submit_report that only the current question's
            // row is still to be written.
            if (current_ques_no >= answers.size()) {
                Common.mFinalQuestionforAssess = true;
                next.setVisibility(View.INVISIBLE);
                skip.setVisibility(View.INVISIBLE);
            }
        } else {
            current_ques_no++;

            submit_report();
        }
    }

    /**
     * Finalises the attempt. On the last question it writes just the current row. Otherwise, on an
     * early submit or timeout, it writes the current row and every later one. It then builds the
     * summary, and the upload and result screen run only after the user presses OK.
     */
    public void submit_report() {
        final_calculations.clear();
        if (Common.mFinalQuestionforAssess) {
            if (!sel_ans_id.equals("")) answer.put(index_value, Integer.valueOf(sel_ans_id));
            ReaderDB.update_assess(AssessmentExam.this, Common.assessment_id, Common.courseid, current_ques_no, marks.get(index_value), correct_answ_id.get(index_value), sel_ans_id);
        } else {
            // The current question keeps its choice and later ones are written with "0". For 10
            // questions at current_ques_no 4 (index 3), q = 10 − 4 + 1 = 7, so rows 4 to 10 are
            // written using the marks and correct ids at indexes 3 to 9.
            if (current_ques_no <= questions.size()){
                int q =questions.size()-current_ques_no+1;
                for(int i= 0;i<q;i++){
                    ReaderDB.update_assess(AssessmentExam.this, Common.assessment_id, Common.courseid, current_ques_no + i, marks.get(index_value + i), correct_answ_id.get(index_value + i), i == 0 ? sel_ans_id : "0");
                }
            }
        }
        // Totals are read only after every row write above, so they include the rows written here.
        final_calculations = ReaderDB.get_marks(this);
        final AssessmentBean assess_report = new AssessmentBean();
        assess_report.set_Total_answered(final_calculations.get(0));
        assess_report.set_Total_correct(final_calculations.get(2));
        assess_report.set_Total_marks(getIntent().getStringExtra("totalMarks"));
        assess_report.set_Marks_obtain(final_calculations.get(1));
        assess_report.set_Total_spend(Common.sec_to_time((duration * 60) - Common.time_conversion(time_notifier.getText().toString())));
        assess_report.set_Total_time(Common.min_to_time(duration));
        assess_report.set_Total_question(String.valueOf(questions.size()));
        ReaderDB.setassess_temp(AssessmentExam.this, assess_report);
        dbValue = ReaderDB.get_assess_list(getApplicationContext(), Common.courseid, Common.assessment_id, "", "");

        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.submitassesment)).
                setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upload_assess_result();
                        report(assess_report.get_Assessment_name());
                    }
                }).show();

        // Cancelling the countdown stops onFinish from calling submit_report a second time after a
        // manual submit; setting timer to null lets quit_assessment skip the cancel.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Counts down the assessment, refreshes the clock label once a second and submits
     * automatically when time runs out.
     */
    public class MyCounter extends CountDownTimer {

        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            submit_report();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label has no zero padding: 3,725,000 ms gives hours 1, a remainder of 125,000 (2
            // minutes) and 3,725,000 % 60,000 = 5,000 (5 seconds), shown as "1:2:5".
            long hours = millisUntilFinished / (60 * 60 * 1000);
            long modulusHours = millisUntilFinished % (60 * 60 * 1000);
            // Despite its name, this holds the sub-minute remainder in milliseconds, which is
            // divided by 1000 below to give seconds.
            long minutes = millisUntilFinished % (60 * 1000);
            time_notifier.setText(hours + ":" + modulusHours / (60 * 1000) + ":" + minutes / 1000);
            // The label turns red once 20 seconds or fewer remain, and it stays red.
            if ((millisUntilFinished / 1000) <= 20) {
                time_notifier.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Builds one JSON object from the saved summary row and three arrays, each of length
     * questions.size(): the chosen option ids, the correct ids and the selected positions. The
     * arrays are sent as strings nested inside the object.
     */
    public void upload_assess_result() {
        AssessmentBean assess_report = new AssessmentBean();
        assess_report = dbValue.get(0);
        try {
            JSONObject assessment = new JSONObject();
            JSONArray answer_id = new JSONArray();
            JSONArray correct_answers = new JSONArray();
            JSONArray selected = new JSONArray();
            assessment.put("Assessement_id", assess_report.get_Assessment_id());
            assessment.put("Total_correct", assess_report.get_Total_correct());
            assessment.put("Time_spend", assess_report.get_Total_spend());
            // The user id comes from preferences, with 0 when none is stored.
            assessment.put("User_id", String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0)));
            assessment.put("Marks_obtained", assess_report.get_Marks_obtain());
            assessment.put("Total_question", assess_report.get_Total_question());
            assessment.put("Total_answered", assess_report.get_Total_answered());
            assessment.put("Total_time", assess_report.get_Assessment_duration());
            assessment.put("Total_marks", assess_report.get_Total_marks());
            // Removes the assessment id from the file name, so id "42" with path "books/a42.zip"
            // gives "books/a.zip".
            assessment.put("package_id", (assess_report.get_Assessment_path()).replace((assess_report.get_Assessment_id()) + ".zip", ".zip"));
            for (int i = 0; i < questions.size(); i++) {
                answer_id.put(answer.get(i));
            }

            for (int i = 0; i < questions.size(); i++) {
                correct_answers.put(correct_answ_id.get(i));
            }

            for (int i = 0; i < questions.size(); i++) {
                selected.put(selected_position.get(i));
            }


            assessment.put("json_ans", selected.toString());
            assessment.put("json_ansIds", answer_id.toString());
            // The correct ids are strings, so JSONArray.toString quotes them; removing the quotes
            // turns ["3","7"] into [3,7].
            assessment.put("json_crtans", correct_answers.toString().replace("\"", ""));
            new LektzService(this).UpdateAssessmentAPI(assessment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancellable result dialog with counts, marks and time, each as a fraction and a
     * percentage, and offers review or close; the only ways out are its two buttons.
     */
    public void report(String assess_name) {
        AssessmentBean assess_report = new AssessmentBean();
        assess_report = dbValue.get(0);
        dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_result_assessment);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCancelable(false);
        dialog.show();

        //Title Content Texts
        TextView question_completed = (TextView) dialog.findViewById(R.id.question_completed);
        TextView marks_earned = (TextView) dialog.findViewById(R.id.marks_earned);
        TextView total_time_taken = (TextView) dialog.findViewById(R.id.total_time_taken);
        TextView total_percentage_text = (TextView) dialog.findViewById(R.id.total_percentage_text);
        TextView question_completed_text = (TextView) dialog.findViewById(R.id.question_completed_text);
        TextView marks_earned_text = (TextView) dialog.findViewById(R.id.marks_earned_text);
        TextView total_time_taken_text = (TextView) dialog.findViewById(R.id.total_time_taken_text);

        //data from db
        int total_que_answered = Integer.parseInt(assess_report.get_Total_answered());
        // These parses sit outside the try, so a stored value that is not a whole number throws
        // before the dialog is filled.
        int total_questions = Integer.parseInt(assess_report.get_Total_question());
        int marks_obtained = Integer.parseInt(assess_report.get_Marks_obtain());
        int total_marks = Integer.parseInt(assess_report.get_Total_marks());
        String time_spend = assess_report.get_Total_spend();
        String total_time = assess_report.get_Assessment_duration();

        //Buttons
        Button review = (Button) dialog.findViewById(R.id.review);
        Button result_alert_close = (Button) dialog.findViewById(R.id.result_alert_close);

        //ProgressBars
        ProgressBar question_completed_progress = (ProgressBar) dialog.findViewById(R.id.question_completed_progress);
        ProgressBar marks_earned_progress = (ProgressBar) dialog.findViewById(R.id.marks_earned_progress);
        ProgressBar total_time_taken_progress = (ProgressBar) dialog.findViewById(R.id.total_time_taken_progress);
        ProgressBar total_percentage_progress = (ProgressBar) dialog.findViewById(R.id.total_percentage_progress);
        ArcProgress total_ArcProgress = (ArcProgress) dialog.findViewById(R.id.total_ArcProgress);
        // Percentages use integer division, so 7 of 9 marks gives 700 / 9 = 77%. A total of 0
        // marks or 0 questions throws ArithmeticException, which the empty catch swallows, leaving
        // the views after that point unset.
        try {
            question_completed.setText(total_que_answered + "/" + total_questions + " Questions Completed");
            marks_earned.setText(marks_obtained + "/" + total_marks + " Marks Earned");
            total_time_taken.setText("Total Time Taken  " + time_spend);
            total_percentage_text.setText((marks_obtained * 100) / total_marks + "%");
            question_completed_text.setText((total_que_answered * 100) / total_questions + "%");
            marks_earned_text.setText((marks_obtained * 100) / total_marks + "%");
            // Both times are converted to the same unit by Common.time_conversion before taking
            // spent × 100 / allowed.
            int time_percent = (Common.time_conversion(time_spend) * 100) / Common.time_conversion(Common.min_to_time(Integer.parseInt(total_time)));
            total_time_taken_text.setText(time_percent + "%");
            question_completed_progress.setProgress((total_que_answered * 100) / total_questions);
            marks_earned_progress.setProgress((marks_obtained * 100) / total_marks);
            total_time_taken_progress.setProgress(time_percent);
            total_percentage_progress.setProgress((marks_obtained * 100) / total_marks);
            total_ArcProgress.setProgress((marks_obtained * 100) / total_marks);
        } catch (Exception e) {
        }
        // Review closes this activity and opens ReviewActivity for the same folder and title,
        // passing the question count from the saved summary.
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Common.asses_complete = true;
                finish();
                AssessmentBean assess_report = new AssessmentBean();
                assess_report = dbValue.get(0);
                Intent review = new Intent(AssessmentExam.this, ReviewActivity.class);
                review.putExtra("numQuestions", assess_report.get_Total_question());
                review.putExtra("title", Common.assessment_name);
                review.putExtra("extractedFolder", extractedFolder);
                review.putExtra("type", "InstantcheckTestTaken");
                startActivity(review);
            }
        });

        result_alert_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Common.asses_complete = true;
                finish();
            }
        });
    }

    /**
     * Expects output.Result.Assessment to be an array of objects holding question, answers, mark,
     * optionIds (an array of ids) and options (an object keyed by those ids). Options are listed
     * in optionIds order.
     */
    public void functions() {
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(Common.readFile(extractedFolder + "/assessment.json"));
            jsonObject = jsonObject.getJSONObject("output");
            jsonObject = jsonObject.getJSONObject("Result");
            // getString followed by new JSONArray accepts Assessment whether it is stored as a
            // nested array or as array text.
            JSONArray element = new JSONArray(jsonObject.getString("Assessment"));
            JSONArray nodes;
            JSONObject qs;
            questions.clear();
            answers.clear();
            for (int i = 0; i < element.length(); i++) {
                qs = element.getJSONObject(i);
                questions.add(qs.getString("question"));
                correct_answ_id.add(qs.getString("answers"));
                marks.add(qs.getString("mark"));
                nodes = new JSONArray(qs.getString("optionIds"));
                JSONObject opt_val = new JSONObject(qs.getString("options"));
                List<String> options = new ArrayList<String>();
                List<String> id = new ArrayList<String>();
                for (int j = 0; j < nodes.length(); j++) {
                    options.add(opt_val.getString(nodes.getString(j)));
                    id.add(nodes.getString(j));
                }
                answers.put(questions.get(i), options);
                answers_id.put(questions.get(i), id);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cur_ques_notifier.setText("Question " + current_ques_no + " of " + questions.size());
        optionsList.setAdapter(new MyCustomList(answers, questions, AssessmentExam.this, index_value, answers_id));
        String JA_url = questions.get(index_value).replaceAll("images/", "file://" + extractedFolder + "/images/");
        question.getSettings().setAllowFileAccess(true);
        question.getSettings().setJavaScriptEnabled(true);
        question.getSettings().setUseWideViewPort(false);
        question.getSettings().setBuiltInZoomControls(true);
        question.getSettings().setDisplayZoomControls(false);
        question.setVerticalScrollBarEnabled(false);
        question.loadDataWithBaseURL("", default_load + JA_url + "</html>", mimeType, encoding, "");
    }

    /**
     * The countdown gets the full duration with one-second ticks; a separate thread moves the bar
     * one percent per hundredth of the duration, so the bar reaches 100 at about the same time the
     * countdown ends.
     */
    public void timer() {
        timer = new MyCounter(duration * 60 * 1000, 1000);
        timer.start();
        // Advance the progress bar in a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;
                    // Update the progress bar on the UI thread
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressStatus);
                        }
                    });
                    try {
                        // Sleep for one hundredth of the assessment duration
                        Thread.sleep(duration * 60 * 1000 / 100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
