/*
 * Runs one timed test chosen by the intent extras. It loads the whole subject, test and question
 * tree from a web service, or from a cached general.json when offline, and shows one question at a
 * time in a WebView with either an option list or a free-text box. onCreate must call initUI
 * before functions, because initUI sizes the per-question lists in Common that functions and every
 * navigation method index by position. Next, previous and grid taps first record the status and
 * typed answer of the question being left, then move index_value and redraw. Submission builds a
 * JSON payload from those Common lists and either sends it or stores it in ReaderDB, while a
 * CountDownTimer drives the on-screen clock that feeds the time-spent value.
 */
package com.valvora.Books;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.EtestGridAdapter;
import com.valvora.Books.adapter.MyAptitudeList;
import com.valvora.Books.adapter.MyEtestList;
import com.valvora.Books.bean.AptitudeBean;
import com.valvora.Books.bean.EtestBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Detailed Description: eTest ExamActivity 
 */
@SuppressLint("CutPasteId")
public class EtestExamActivity extends AppCompatActivity{

	
	private DrawerLayout mDrawer;
	private RelativeLayout left_drawer;
	/**
	 * Renders the current question as HTML built from default_load, the question number and the
	 * question text.
	 */
	WebView question;
	public static ArrayList<String> mAnswerOptionByUser = 
            new ArrayList<>();
	public static String extractedFolder = "",totalMarks = "",display_name = "",grid_check="",grid_check_status="";
	Context context;
	public static ArrayList<AptitudeBean> mRewardlist;
	/**
	 * Filled by functions(); mSubjArrList holds subjects, each with getTestDetails(), each test
	 * with getAssessmentDetails() (one bean per question), and is indexed with subject_position
	 * and test_position throughout.
	 */
	public static ArrayList<EtestBean> mSubjArrList,meTestArrlist,mReportArrList;
	public static ArrayList<String> mUserAnswerlist; 
	/**
	 * Navigation puts 0 under a question's zero-based index when it is left without a picked
	 * option.
	 */
	public static SparseIntArray map; 
	public static SparseIntArray answer;
	Button skip,submit;
	ImageView back,next,grid,prev;
	TextView actionBar_Tit;
	RelativeLayout ans_val_layout,ans_shown_layout; 
	EditText answer_val;
	TextView question_title;
	public ArrayList<String>numbers;
	ListView optionsList;
	TextView textView_title1,time_notifier,cur_ques_notifier,answered_val,visited_val,not_answered_val;
	ProgressBar progressBar;
	GridView gridView;
	RecyclerView recyclerView;
	MyCounter timer;
	String mimeType = "text/html";
	String encoding="UTF-8";
	/**
	 * Opening HTML for every question render; each render appends "N.question text" and "</html>"
	 * and passes the result to loadDataWithBaseURL.
	 */
	String default_load="<!DOCTYPE html><html>" +
			" <head> <style>.new{ float:right;margin-right:40px;}</style></head><body>";
	
	/**
	 * index_value is the zero-based position of the shown question and current_ques_no its
	 * one-based number; after every move current_ques_no equals index_value + 1. duration is in
	 * minutes.
	 */
	int index_value=0,duration=0,progressStatus = 100,current_ques_no=1;
	/**
	 * status holds the last grid state written ("attend", "not_ans"), and mOptionId is "1" after a
	 * picked option and "0" otherwise.
	 */
	public static String ques_val1,correct_ans = "wrong",sel_ans_id = "",mOptionId ="",status = "",nat_value = "";
	/**
	 * test_position and subject_position come from the extras and pick the test inside
	 * mSubjArrList; ques_val and hh are scratch values.
	 */
	int test_position=0,subject_position=0,ques_val,hh;
	Handler handler = new Handler();
	static int counter = 0;
	/**
	 * Copied from the intent extras in onCreate; submit_test is reused to hold the serialized
	 * payload kept offline.
	 */
	String test_name = "",test_duration = "",test_no_of_ques = "",test_marks = "",pack_id = "",sub_id = "",test_id = "",submit_test = "";
	EtestBean bean;
	ArrayList<AptitudeBean> dbValue;
	//string ArrayList
	
	public static ArrayList<String> answers_list,answers_id_list,questionsId;
	EtestGridAdapter adapter;
	ImageView ivBack;
	public static String  noques ;
	/**
	 * questions and marks collect entries for every question of every parsed test, while
	 * correct_answ_id gets entries only for the selected test, so it lines up with index_value.
	 */
	ArrayList<String>questions,correct_answ_id,marks;
	//Hashmap
	HashMap<String, List<String>> answers,answers_id,nat_ans;
	
	/**
	 * no_of_ques is taken from the extras, not from the parsed data, and sizes the grid and all
	 * Common per-question lists.
	 */
	int no_of_ques,mTotalAttend = 0,mNotAttend = 0;
	public ReaderDB reader_db;
	String Date;
	String mResponse ="";
	Calendar calander;
	SimpleDateFormat simpledateformat;
	Dialog dialog;
	/**
	 * Folder holding the cached general.json, from AELUtil.getStoragePathEtest.
	 */
	File dir;
	
	HashMap<String,List<String>> QuestionId,answersOption;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the test parameters, sizes the shared state, then builds the screen and loads the
		// questions in a fixed order.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etest_webview);

		reader_db = new ReaderDB();
		mRewardlist = new ArrayList<AptitudeBean>();
		mSubjArrList = new ArrayList<EtestBean>();
		meTestArrlist = new ArrayList<EtestBean>();
		mReportArrList = new ArrayList<EtestBean>();
		getIntent().getExtras();
		Bundle b1 = getIntent().getExtras();
		test_name = b1.getString("test_name");
		test_duration = b1.getString("test_duration");
		test_no_of_ques = b1.getString("test_no_of_ques");
		test_marks = b1.getString("test_marks");
		pack_id = b1.getString("pack_id");
		test_position = b1.getInt("test_pos",0);
		subject_position = b1.getInt("sub_pos",0);
		sub_id = b1.getString("sub_id");
		test_id = b1.getString("test_id");


		// Both extras must be decimal integer strings or parseInt throws NumberFormatException
		// before any view is bound; for example "30" gives a 30-minute test.
		duration = Integer.parseInt(test_duration);  
		no_of_ques = Integer.parseInt(test_no_of_ques);
		
		dir = new File(AELUtil.getStoragePathEtest(this));

		// functions() calls LektzService.eTest synchronously and writes general.json on the main
		// thread; permitAll stops StrictMode from rejecting that network and disk work.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// initUI binds views and fills the Common lists, actionUI attaches listeners, timer starts
		// the clock, and functions parses the data and draws the first question; functions relies
		// on the list sizes set by initUI.
		initUI();
		actionUI();
		timer();	
		functions();
	}

	/*
	 * bind all controls..
	 */
	public void initUI(){
		
		gridView = (GridView) findViewById(R.id.grid_id);
		left_drawer = (RelativeLayout) findViewById(R.id.left_drawer);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed so a swipe cannot open the question grid; it opens only through the grid
		// button.
		mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		question = (WebView) findViewById(R.id.webView1);
		skip = (Button)findViewById(R.id.bSkip);
     	submit = (Button)findViewById(R.id.bSubmit);
     	prev = (ImageView)findViewById(R.id.imageView1);
		next = (ImageView)findViewById(R.id.imageView2);
		optionsList = (ListView) findViewById(R.id.listView1); 
		time_notifier = (TextView)findViewById(R.id.textView1);
		textView_title1 =(TextView)findViewById(R.id.textView_title1);
		cur_ques_notifier = (TextView)findViewById(R.id.textView4);
		answered_val = (TextView)findViewById(R.id.answered_val);
		not_answered_val = (TextView)findViewById(R.id.not_answered_val);
		visited_val = (TextView)findViewById(R.id.visited_val);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		
		
		
		//RelativeLayout
		ans_val_layout = (RelativeLayout)findViewById(R.id.ans_val_layout);
		ans_shown_layout = (RelativeLayout)findViewById(R.id.ans_shown_layout);
		answer_val = (EditText)findViewById(R.id.answer_val);
		
		
		
		mUserAnswerlist = new ArrayList<String>();
		nat_ans = new HashMap<String, List<String>>();
		questions = new ArrayList<String>();
		questionsId = new ArrayList<String>();
		correct_answ_id = new ArrayList<String>();
		marks = new ArrayList<String>();
		numbers = new ArrayList<String>();
		dbValue = new ArrayList<AptitudeBean>();
		// Start empty; keys are added only as questions are left unanswered.
		map = new SparseIntArray(0);
		answer = new SparseIntArray(0);
		
		
		// Skipping is not offered in this screen, and the submit button is relabelled for a
		// whole-test submission.
		skip.setVisibility(View.INVISIBLE);
		submit.setText("Submit Test");
		// Resets the shared selected-answer map for this test.
		Common.sel_answer_list = new HashMap<String, List<String>>();
		
		answered_val = (TextView)findViewById(R.id.answered_val);
		not_answered_val = (TextView)findViewById(R.id.not_answered_val);
		visited_val = (TextView)findViewById(R.id.visited_val);
		question_title = (TextView)findViewById(R.id.question_title);
		actionBar_Tit = (TextView)findViewById(R.id.tvTitle);
		back = (ImageView)findViewById(R.id.ivBack);
		grid = (ImageView)findViewById(R.id.grid);
		
		textView_title1.setText(test_name);
		actionBar_Tit.setText("My Tests");
		question_title.setText("Preps ("+no_of_ques + "Questions)");
		cur_ques_notifier.setText("Question "+current_ques_no+" of "+test_no_of_ques);
		
		// Builds the grid labels and a starting state per question. Example: no_of_ques 3 gives
		// numbers ["1","2","3"] and three "not_visited" entries appended to
		// Common.etest_check_grid.
		for(int iloop=0;iloop<no_of_ques;iloop++){
			ques_val=iloop+1;
			ques_val1 = String.valueOf(ques_val);
			numbers.add(ques_val1);
			mOptionId = "0";
			Common.etest_check_grid.add("not_visited");
	}
		
		// Each answer-tracking list gets one "''" (two single quotes) per question; later code
		// compares entries against "''" to tell unanswered questions from answered ones.
		// etest_nat_ans uses the empty string instead.
		for(int i = 0;i<no_of_ques;i++){
			Common.etest_json_ans.add("'"+""+"'");
		}
		
		for(int i = 0;i<no_of_ques;i++){
			Common.etest_json_ansIds.add("'"+""+"'");
		}
		
		for(int i = 0;i<no_of_ques;i++){
			Common.etest_quesno_review.add("'"+""+"'");
		}
		
		for(int i = 0;i<no_of_ques;i++){
			Common.etest_visited_ans_ques.add("'"+""+"'");
		}
		
		for(int i = 0;i<no_of_ques;i++){
			Common.etest_quesno_notans_review.add("'"+""+"'");
		}
		
		for(int i = 0;i<no_of_ques;i++){
			Common.etest_nat_ans.add("");
		}
		
		//Assign itemclick to gridview 
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long i) {


				// Position is zero-based; it is stored in current_ques_no so grid_basic_click can
				// make it the new index. Tapping position 2 shows question 3, index 2, and the
				// status of the question being left is recorded first.
				grid_check_status = "checked";
				if (position == 0) {
					grid_check = "yes";
				}
				current_ques_no = position;
				grid_basic_click();
				mDrawer.closeDrawer(left_drawer);
			}
		}); 

		// The adapter reads the numbers labels; the grid button calls notifyDataSetChanged to
		// redraw cells after states change.
		adapter = new EtestGridAdapter(numbers, this);
		gridView.setAdapter(adapter);

	}
		

	/*
	 * action for all controls..
	 */
	public void actionUI(){
		
		grid.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				set_grid_value();
				
			}
		});
		
		// The back arrow and the system back key both ask for confirmation before closing.
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				quit_assessment();
				
			}
		});
		
		next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Counters are refreshed before basic_click changes the state of the question
				// being left.
				set_grid_value();
				basic_click();
				// MyAptitudeList.checked belongs to another list adapter; when it is false the
				// option id goes back to "0".
				if(MyAptitudeList.checked == false)
				{
					mOptionId = "0";
				}
				
				
			}
		});


		grid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				// Refreshes the answered and unanswered counters and the grid cells before
				// toggling the drawer.
				set_grid_value();

				adapter.notifyDataSetChanged();
				if(mDrawer.isDrawerOpen(left_drawer)){
					mDrawer.closeDrawer(left_drawer);
				}else{
					mDrawer.openDrawer(left_drawer);
				}


			}
		});
		// index_value is still 0 here, so the previous arrow starts hidden on question 1.
		if(index_value==0)
	 	{
	 		prev.setVisibility(View.INVISIBLE);
	 	}
		prev.setOnClickListener(new OnClickListener() {
	 		
	 		@Override
	 		public void onClick(View v) {
	 			
	 			// Counters are refreshed before the state of the question being left changes.
	 			set_grid_value();
				basic_click_previous();
	 			
	 		}
	 	});
		
		submit.setOnClickListener(new OnClickListener() {
	 		
	 		
	 		@Override
	 		public void onClick(View v) {
	 			
	 			// Every question whose grid state is "not_ans" puts its question id, in quotes,
	 			// into the not-answered review list.
	 			for(int i = 0;i<Common.etest_check_grid.size();i++){
	 				if(Common.etest_check_grid.get(i).equalsIgnoreCase("not_ans")){
	 					Common.etest_quesno_notans_review.set(i,"'"+Common.etest_all_questionId.get(i)+"'");
	 				}
	 			}
	 			
	 			// Submit does not pass through the navigation methods, so the typed answer of the
	 			// question on screen is recorded here the same way they record it.
	 			if(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestionType().equalsIgnoreCase("MCQ"))
				{
	 				optionsList.setVisibility(View.VISIBLE);
					ans_val_layout.setVisibility(View.GONE);
				}else{
					optionsList.setVisibility(View.GONE);
					ans_val_layout.setVisibility(View.VISIBLE);
					// A non-blank typed answer marks the question attended and is written, quoted,
					// into both json_ans and json_ansIds at every position whose question id
					// matches.
					if(!(answer_val.getText().toString().trim().equals(""))){
						status="attend";
						Common.etest_check_grid.set(index_value, status);
						final int position = 1;
						String id = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();

						//getting list of answers id
						String answerId = answers_id.get(id).get(0);
						String answerId1 = String.valueOf(position);
						for(int i = 0;i<Common.etest_all_questionId.size();i++)
						{
							if(Common.etest_all_questionId.get(i).equalsIgnoreCase(id)){
								Common.etest_json_ans.set(i, "'"+answer_val.getText().toString().trim()+"'");
							}
						}
						for(int i = 0;i<Common.etest_all_questionId.size();i++)
						{
							if(Common.etest_all_questionId.get(i).equalsIgnoreCase(id)){
								Common.etest_json_ansIds.set(i, "'"+answer_val.getText().toString().trim()+"'");
							}
						}
						// Rebuilds the visited list: each position whose answer is not "''" gets
						// its question id.
						for(int i = 0;i<Common.etest_json_ansIds.size();i++)
						{
							if(!(Common.etest_json_ansIds.get(i).equalsIgnoreCase("''"))){
								Common.etest_visited_ans_ques.set(i, "'"+Common.etest_all_questionId.get(i)+"'");
							}
						}
						// The box is cleared once its text has been copied into the lists.
						answer_val.setText("");
					}else if(answer_val.getText().toString().trim().equals("")){
						// A blank box marks the question unanswered even if it was attended
						// before.
						status = "not_ans";
						Common.etest_check_grid.set(index_value, status);
					}
				}	
	 			
	 			// Answered positions go to quesno_review; unanswered positions go to
	 			// quesno_notans_review with their question ids, both by checking json_ansIds
	 			// against "''".
	 			for(int i = 0;i<Common.etest_json_ansIds.size();i++)
				{
					if(!(Common.etest_json_ansIds.get(i).equalsIgnoreCase("''"))){
						Common.etest_quesno_review.set(i, "'"+Common.etest_all_questionId.get(i)+"'");
					}
				}
				
				for(int i = 0;i<Common.etest_json_ansIds.size();i++)
				{
					if(Common.etest_json_ansIds.get(i).equalsIgnoreCase("''")){
						Common.etest_quesno_notans_review.set(i, "'"+Common.etest_all_questionId.get(i)+"'");
					}
				}
	 			
	 			
	 			// Only a Yes answer submits; No just dismisses the dialog and leaves the test
	 			// running.
	 			new AlertDialog.Builder(EtestExamActivity.this).setMessage(getResources().getString(R.string.submitetest)).setPositiveButton(getResources().getString(R.string.yes), 

	 					new DialogInterface.OnClickListener() {
	 				public void onClick(DialogInterface dialog, int	which) {
	 					submit_test();
	 				}
	 			}).setNegativeButton(getResources().getString(R.string.no),null).show();
	 			
	 		}
	 	});
		
	}
	
	/*
	 * function for submit the test question
	 */
	public void submit_test(){
		try {

			// The spinner stays indeterminate until the payload has been handed off.
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
			JSONObject submitAppData = new JSONObject();
			submitAppData.put("package_id", pack_id);
			// Time spent is the full test length in seconds minus what Common.time_conversion
			// reads from the clock text. Example: a 30-minute test gives 1800 before the
			// subtraction.
			submitAppData.put("Time_spend", Common.sec_to_time((duration*60) - Common.time_conversion(time_notifier.getText().toString())));
			submitAppData.put("User_id", String.valueOf(AELUtil.getPreference(
					getApplicationContext(), "UserId", 0)));
			submitAppData.put("json_ans", Common.etest_json_ans);
			// json_ansIds is sent as the list's toString form, while the other lists are passed as
			// list objects.
			submitAppData.put("json_ansIds", Common.etest_json_ansIds.toString());
			// json_quesIds and visited_ques both carry the visited-and-answered question id list.
			submitAppData.put("json_quesIds", Common.etest_visited_ans_ques);
			submitAppData.put("visited_ques", Common.etest_visited_ans_ques);
			submitAppData.put("quesno_review", Common.etest_quesno_review);
			submitAppData.put("quesno_notans_review", Common.etest_quesno_notans_review);

	     	// Online, the payload goes to LektzService.submitEtestApi.
	     	if (Common.isOnline(getApplicationContext())) {
	     		new LektzService(this).submitEtestApi(submitAppData);
	     	} else{
	     		// Offline, the serialized payload is stored in ReaderDB with the subject id, test
	     		// id and a dd-MM-yyyy HH:mm:ss timestamp.
	     		calander = Calendar.getInstance();
		 		simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		 		Date = simpledateformat.format(calander.getTime());
		 		submit_test = submitAppData.toString();
	     		ReaderDB.insert_etestsubmitjson(this, sub_id, test_id, submit_test, Date);
	     	}
	     	// A JSONObject never equals a String, so this block runs after either branch: the
	     	// spinner hides and a non-cancellable dialog closes the activity on OK.
	     	if(!submitAppData.equals("")){
	     			progressBar.setVisibility(View.INVISIBLE);
	     			progressBar.setIndeterminate(false);
	     		AlertDialog.Builder ErrorAlert = new AlertDialog.Builder(this);
	     		ErrorAlert.setCancelable(false);
	     		ErrorAlert.setMessage(getResources().getString(R.string.submitassesment))
	     		.setNegativeButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
	         		
	     			@Override
	 				public void onClick(DialogInterface dialog, int which) {
	         			
	     				finish();
	     			}  
	     		}).show();
	     	}
	     
		} catch (JSONException e) {
			// A JSONException from building the payload is only printed; nothing is sent or stored
			// and the spinner stays visible.
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		quit_assessment();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onFinish from showing its dialog after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	/*
	 * functions to quit assessment
	 */
	public void quit_assessment(){
		
		 // Yes closes the activity without submitting; No dismisses the dialog.
		 new AlertDialog.Builder(EtestExamActivity.this).setMessage(getResources().getString(R.string.quitetest)).setPositiveButton(getResources().getString(R.string.yes), 

					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int	which) {
					finish(); 
				}
			}).setNegativeButton(getResources().getString(R.string.no),null).show();
	}
	
	/*
	 * function for the set the grid value
	 */
	public void set_grid_value(){
		
		// Counts grid states by case-insensitive prefix. Example:
		// ["attend","not_visited","not_ans","not_visited"] gives visited_val 2 (it shows the
		// not_visited count), not_answered_val 1 and answered_val 1.
		List<String> test = new ArrayList<String>();
		 for(String temp1 : Common.etest_check_grid){
			 if(temp1.matches( "(?i)("+"not_visited"+").*" )){
				 test.add(temp1);
			 }
		 }
		 int qbserver_notes = test.size();
		 visited_val.setText(String.valueOf(qbserver_notes));
		 
		 List<String> test1 = new ArrayList<String>();
		 for(String temp1 : Common.etest_check_grid){
			 if(temp1.matches( "(?i)("+"not_ans"+").*" )){
				 test1.add(temp1);
			 } 
		 }
		 int qbserver_notes1 = test1.size();
		 not_answered_val.setText(String.valueOf(qbserver_notes1)); 
		 
		 List<String> test2 = new ArrayList<String>();
		 for(String temp2 : Common.etest_check_grid){
			 if(temp2.matches( "(?i)("+"attend"+").*" )){
				 test2.add(temp2);
			 } 
		 }
		 int qbserver_notes2 = test2.size();
		 answered_val.setText(String.valueOf(qbserver_notes2)); 	
		
	}
	
	/*
	 * function for the grid value click
	 */
	/** Shows the options for an MCQ question, else the answer box, for the question at index_value. */
	private void showAnswerLayoutOfShownQuestion() {
		boolean mcq = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestionType().equalsIgnoreCase("MCQ");
		optionsList.setVisibility(mcq ? View.VISIBLE : View.GONE);
		ans_val_layout.setVisibility(mcq ? View.GONE : View.VISIBLE);
		ans_shown_layout.setVisibility(mcq ? View.GONE : View.VISIBLE);
	}

	/**
	 * Handles a grid tap: it records the state and typed answer of the question at index_value,
	 * then makes the tapped position (already in current_ques_no) the new index_value and redraws
	 * the question, options and arrows.
	 */
	public void grid_basic_click(){
			
			//Mcq Question list filling
			mOptionId = "0";
			
			// Both branches act alike here: with no option picked the question becomes "not_ans",
			// but one already marked "attend" keeps that state.
			if(MyEtestList.checked == false && !grid_check_status.equalsIgnoreCase("checked") ){
				map.put(index_value, 0);
				mOptionId = "0";
				status="not_ans";
				if(Common.etest_check_grid.get(index_value).equalsIgnoreCase("attend")){
					
				}else{
					Common.etest_check_grid.set(index_value, status);
				}
				
			}
			if(MyEtestList.checked == false && grid_check_status.equalsIgnoreCase("checked") ){
				map.put(index_value, 0);
				mOptionId = "0";
				status="not_ans";
				if(Common.etest_check_grid.get(index_value).equalsIgnoreCase("attend")){
					
				}else{
					Common.etest_check_grid.set(index_value, status);
				}
				
			}
			
			
			// The option adapter's checked flag is read and cleared here so a pick counts for one
			// question only.
			if(MyEtestList.checked){
				MyEtestList.checked = false;
				mOptionId = "1";
				status = "attend";
				Common.etest_check_grid.set(index_value, status);
			}
			
			
			
			//Natural value list filling
			if(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestionType().equalsIgnoreCase("MCQ"))
			{
				optionsList.setVisibility(View.VISIBLE);
				ans_val_layout.setVisibility(View.GONE);
				ans_shown_layout.setVisibility(View.GONE);
			}else{
				// For a typed-answer question the box text decides the state, overriding what the
				// option branches set.
				optionsList.setVisibility(View.GONE);
				ans_val_layout.setVisibility(View.VISIBLE);
				ans_shown_layout.setVisibility(View.VISIBLE);
				if(!(answer_val.getText().toString().trim().equals(""))){
					status="attend";
					Common.etest_check_grid.set(index_value, status);
					final int position = 1;
					String id = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();
					
					//getting list of answers id
					String answerId = answers_id.get(id).get(0);
					String answerId1 = String.valueOf(position);
					// The trimmed text is kept per index so the box can be refilled when the
					// question is shown again.
					Common.etest_nat_ans.set(index_value, answer_val.getText().toString().trim());
					// The matching position is found by question id in etest_all_questionId; an id
					// that is not there changes no entry.
					for(int i = 0;i<Common.etest_all_questionId.size();i++)
					{
						if(Common.etest_all_questionId.get(i).equalsIgnoreCase(id)){
							Common.etest_json_ans.set(i, "'"+answer_val.getText().toString().trim()+"'");
						}
					}
					for(int i = 0;i<Common.etest_all_questionId.size();i++)
					{
						if(Common.etest_all_questionId.get(i).equalsIgnoreCase(id)){
							Common.etest_json_ansIds.set(i, "'"+answer_val.getText().toString().trim()+"'");
						}
					}
					for(int i = 0;i<Common.etest_json_ansIds.size();i++)
					{
						if(!(Common.etest_json_ansIds.get(i).equalsIgnoreCase("''"))){
							Common.etest_visited_ans_ques.set(i, "'"+Common.etest_all_questionId.get(i)+"'");
						}
					}
				}else if(answer_val.getText().toString().trim().equals("")){
					// A blank box marks the question "not_ans" even if it was attended before.
					status = "not_ans";
					Common.etest_check_grid.set(index_value, status);
				}
			}	

			
			
			// The grid flags are cleared so the next navigation starts from a plain state.
			sel_ans_id="";
			grid_check="";
			grid_check_status="";
			// current_ques_no holds the tapped zero-based position here; incrementing it
			// afterwards restores the index + 1 rule.
			index_value = current_ques_no;
			current_ques_no++;
			showAnswerLayoutOfShownQuestion();
			// Reloads the question ids of the selected test so the id matching above uses that
			// test.
			Common.etest_all_questionId = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getQuestionIdList();
			cur_ques_notifier.setText("Question "+current_ques_no+" of "+no_of_ques);
			String a = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestion();
			String s1 = current_ques_no+ "."+a;
			//Nat question set to textfield
			nat_value = Common.etest_nat_ans.get(index_value);
			// Restores the saved typed answer, or puts a single space, which trim() treats as
			// blank so it still counts as unanswered.
			if(!(nat_value.equals(""))){
				answer_val.setText(nat_value);
			}else{
				answer_val.setText(" ");
			}

			
			
			question.getSettings().setAllowFileAccess(true); 
        	question.getSettings().setJavaScriptEnabled(true);
        	question.getSettings().setUseWideViewPort(false);
    		question.getSettings().setBuiltInZoomControls(true);  
    	    question.getSettings().setDisplayZoomControls(false);
    	    question.getSettings().setRenderPriority(RenderPriority.HIGH);
    	    // The page is built from default_load, "N." and the question text; the empty base URL
    	    // is passed as given.
    	    question.loadDataWithBaseURL("",default_load+s1+"</html>",mimeType,encoding,"");

			String id = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();
			// A fresh option adapter gets all option maps, the question's id and its correct
			// answer id from correct_answ_id at the same index.
			optionsList.setAdapter(new MyEtestList(answers,questions, this, index_value, answers_id,id,correct_answ_id.get(index_value)));
			// questions holds every parsed question, so this flag is set only when its size equals
			// the current number.
			if(current_ques_no == questions.size()) {
				Common.mFinalQuestion=true;
			}

			// On the last question the next arrow hides and submit shows; otherwise the reverse.
			if(current_ques_no==no_of_ques)
			{
				next.setVisibility(View.INVISIBLE);
				submit.setVisibility(View.VISIBLE);
			}else{
				next.setVisibility(View.VISIBLE);
				submit.setVisibility(View.INVISIBLE);
			}

			// The previous arrow hides only on question 1.
			if(current_ques_no==1)
			{
				prev.setVisibility(View.INVISIBLE);
			}else{
				prev.setVisibility(View.VISIBLE);
			}

		}

	
	/*
	 * function for the click event of next button
	 */
	public void basic_click(){
		
		//Mcq Question list filling
		mOptionId = "0";
		
		// Same recording steps as a grid tap, but the move is one question forward.
		if(MyEtestList.checked == false && !grid_check_status.equalsIgnoreCase("checked") ){
			map.put(index_value, 0);
			mOptionId = "0";
			status="not_ans";
			if(Common.etest_check_grid.get(index_value).equalsIgnoreCase("attend")){
				
			}else{
				Common.etest_check_grid.set(index_value, status);
			}
			
		}
		// With the grid flag set, the question after the current one is marked "not_ans" unless
		// already attended, and index_value is stepped back so the steps below still target the
		// current question.
		if(MyEtestList.checked == false && grid_check_status.equalsIgnoreCase("checked") ){
			index_value++;
			map.put(index_value, 0);
			mOptionId = "0";
			status="not_ans";
			if(Common.etest_check_grid.get(index_value).equalsIgnoreCase("attend")){
				
			}else{
				Common.etest_check_grid.set(index_value, status);
			}
			index_value--;
		}
		
		
		if(MyEtestList.checked){
			MyEtestList.checked = false;
			mOptionId = "1";
			status = "attend";
			Common.etest_check_grid.set(index_value, status);
		}
		
		
		
		//Natural value list filling
		if(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestionType().equalsIgnoreCase("MCQ"))
		{
			optionsList.setVisibility(View.VISIBLE);
			ans_val_layout.setVisibility(View.GONE);
			ans_shown_layout.setVisibility(View.GONE);
		}else{
			optionsList.setVisibility(View.GONE);
			ans_val_layout.setVisibility(View.VISIBLE);
			ans_shown_layout.setVisibility(View.VISIBLE);
			if(!(answer_val.getText().toString().trim().equals(""))){
				status="attend";
				Common.etest_check_grid.set(index_value, status);
				final int position = 1;
				String id = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();
				
				//getting list of answers id
				String answerId = answers_id.get(id).get(0);
				String answerId1 = String.valueOf(position);
				// The trimmed text is saved so returning to this question refills the box.
				Common.etest_nat_ans.set(index_value, answer_val.getText().toString().trim());
				for(int i = 0;i<Common.etest_all_questionId.size();i++)
				{
					if(Common.etest_all_questionId.get(i).equalsIgnoreCase(id)){
						Common.etest_json_ans.set(i, "'"+answer_val.getText().toString().trim()+"'");
					}
				}
				for(int i = 0;i<Common.etest_all_questionId.size();i++)
				{
					if(Common.etest_all_questionId.get(i).equalsIgnoreCase(id)){
						Common.etest_json_ansIds.set(i, "'"+answer_val.getText().toString().trim()+"'");
					}
				}
				for(int i = 0;i<Common.etest_json_ansIds.size();i++)
				{
					if(!(Common.etest_json_ansIds.get(i).equalsIgnoreCase("''"))){
						Common.etest_visited_ans_ques.set(i, "'"+Common.etest_all_questionId.get(i)+"'");
					}
				}
			}else if(answer_val.getText().toString().trim().equals("")){
				status = "not_ans";
				Common.etest_check_grid.set(index_value, status);
			}
		}	
		
		
		
		sel_ans_id="";
		grid_check="";
		grid_check_status="";
		// Moving forward keeps current_ques_no equal to index_value + 1; the next arrow is hidden
		// on the last question, so index_value stays below no_of_ques here.
		current_ques_no++;
		index_value++;
		showAnswerLayoutOfShownQuestion();
		Common.etest_all_questionId = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getQuestionIdList();
		cur_ques_notifier.setText("Question "+current_ques_no+" of "+no_of_ques);
		String a = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestion();
		String s1 = current_ques_no+ "."+a;
		//Nat question set to textfield
		nat_value = Common.etest_nat_ans.get(index_value);
		if(!(nat_value.equals(""))){
			answer_val.setText(nat_value);
		}else{
			answer_val.setText(" ");
		}

		
		
		question.getSettings().setAllowFileAccess(true); 
    	question.getSettings().setJavaScriptEnabled(true);
    	question.getSettings().setUseWideViewPort(false);
		question.getSettings().setBuiltInZoomControls(true);  
	    question.getSettings().setDisplayZoomControls(false);
	    question.getSettings().setRenderPriority(RenderPriority.HIGH);
	    question.loadDataWithBaseURL("",default_load+s1+"</html>",mimeType,encoding,"");

		String id = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();
		// The option list is rebuilt for the new index so its selection state starts fresh.
		optionsList.setAdapter(new MyEtestList(answers,questions, this, index_value, answers_id,id,correct_answ_id.get(index_value)));
		if(current_ques_no == questions.size()) {
			Common.mFinalQuestion=true;
		}

		if(current_ques_no==no_of_ques)
		{
			next.setVisibility(View.INVISIBLE);
			submit.setVisibility(View.VISIBLE);
		}else{
			next.setVisibility(View.VISIBLE);
			submit.setVisibility(View.INVISIBLE);
		}

		if(current_ques_no==1)
		{
			prev.setVisibility(View.INVISIBLE);
		}else{
			prev.setVisibility(View.VISIBLE);
		}

	}

	/*
	 * function for the click event of previous button
	 */
	public void basic_click_previous()
	{
		//Mcq Question list filling
		mOptionId = "0";
		
		if(MyEtestList.checked == false && !grid_check_status.equalsIgnoreCase("checked") ){
			map.put(index_value, 0);
			mOptionId = "0";
			status="not_ans";
			if(Common.etest_check_grid.get(index_value).equalsIgnoreCase("attend")){
				
			}else{
				Common.etest_check_grid.set(index_value, status);
			}
			
		}
		if(MyEtestList.checked == false && grid_check_status.equalsIgnoreCase("checked") ){
			index_value++;
			map.put(index_value, 0);
			mOptionId = "0";
			status="not_ans";
			if(Common.etest_check_grid.get(index_value).equalsIgnoreCase("attend")){
				
			}else{
				Common.etest_check_grid.set(index_value, status);
			}
			index_value--;
		}
		
		
		if(MyEtestList.checked){
			MyEtestList.checked = false;
			mOptionId = "1";
			status = "attend";
			Common.etest_check_grid.set(index_value, status);
		}
		
		
		
		//Natural value list filling
		if(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestionType().equalsIgnoreCase("MCQ"))
		{
			optionsList.setVisibility(View.VISIBLE);
			ans_val_layout.setVisibility(View.GONE);
			ans_shown_layout.setVisibility(View.GONE);
		}else{
			optionsList.setVisibility(View.GONE);
			ans_val_layout.setVisibility(View.VISIBLE);
			ans_shown_layout.setVisibility(View.VISIBLE);
			if(!(answer_val.getText().toString().trim().equals(""))){
				status="attend";
				Common.etest_check_grid.set(index_value, status);
				final int position = 1;
				String id = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();
				
				//getting list of answers id
				String answerId = answers_id.get(id).get(0);
				String answerId1 = String.valueOf(position);
				// Unlike the other paths, the text is saved here without trimming.
				Common.etest_nat_ans.set(index_value, answer_val.getText().toString());
				for(int i = 0;i<Common.etest_all_questionId.size();i++)
				{
					if(Common.etest_all_questionId.get(i).equalsIgnoreCase(id)){
						Common.etest_json_ans.set(i, "'"+answer_val.getText().toString().trim()+"'");
					}
				}
				for(int i = 0;i<Common.etest_all_questionId.size();i++)
				{
					if(Common.etest_all_questionId.get(i).equalsIgnoreCase(id)){
						Common.etest_json_ansIds.set(i, "'"+answer_val.getText().toString().trim()+"'");
					}
				}
				for(int i = 0;i<Common.etest_json_ansIds.size();i++)
				{
					if(!(Common.etest_json_ansIds.get(i).equalsIgnoreCase("''"))){
						Common.etest_visited_ans_ques.set(i, "'"+Common.etest_all_questionId.get(i)+"'");
					}
				}
				// The box is cleared after saving; it is refilled below from the saved text of the
				// question being shown.
				answer_val.setText("");
			}else if(answer_val.getText().toString().trim().equals("")){
				status = "not_ans";
				Common.etest_check_grid.set(index_value, status);
			}
		}	
		
		
		// Both counters step back together, keeping current_ques_no equal to index_value + 1.
		current_ques_no--;
		index_value--;
		showAnswerLayoutOfShownQuestion();
		Common.etest_all_questionId = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getQuestionIdList();
		cur_ques_notifier.setText("Question "+current_ques_no+" of "+no_of_ques);
		String a = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestion();
		String s1 = current_ques_no+ "."+a;
		//Nat question set to textfield
		nat_value = Common.etest_nat_ans.get(index_value);
		if(!(nat_value.equals(""))){
			answer_val.setText(nat_value);
		}else{
			answer_val.setText(" ");
		}

		
		
		question.getSettings().setAllowFileAccess(true); 
    	question.getSettings().setJavaScriptEnabled(true);
    	question.getSettings().setUseWideViewPort(false);
		question.getSettings().setBuiltInZoomControls(true);  
	    question.getSettings().setDisplayZoomControls(false);
	    question.getSettings().setRenderPriority(RenderPriority.HIGH);
	    question.loadDataWithBaseURL("",default_load+s1+"</html>",mimeType,encoding,"");

		String id = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();
		optionsList.setAdapter(new MyEtestList(answers,questions, this, index_value, answers_id,id,correct_answ_id.get(index_value)));

		if(current_ques_no==no_of_ques)
		{
			next.setVisibility(View.INVISIBLE);
			submit.setVisibility(View.VISIBLE);
		}else{
			next.setVisibility(View.VISIBLE);
			submit.setVisibility(View.INVISIBLE);
		}

		if(current_ques_no==1)
		{
			prev.setVisibility(View.INVISIBLE);
		}else{
			prev.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * function for the etest functionality calling
	 */
	public void functions(){
		// Starts empty so the offline path without a cache reaches the parse below with no
		// "output" key.
		JSONObject jObj = new JSONObject();
		try
		{  
			answers = new HashMap<String, List<String>>();
			answers_id = new HashMap<String, List<String>>();

			// Online, the full data set is fetched with the InstId preference as key and parsed at
			// once.
			if(Common.isOnline(getApplicationContext())){
				String mDomainKey = AELUtil.getPreference(getApplicationContext(),
						"InstId", "");
				mResponse = new LektzService(getApplicationContext()).eTest(mDomainKey);

				jObj = new JSONObject(mResponse);

				// The cache is replaced by the raw response so the offline path can parse the same
				// text later; a write failure is only printed.
				try {
					File file = new File(dir + "//general.json");
					file.delete();
					FileOutputStream stream = new FileOutputStream(dir + "//general.json");
					String jstring = mResponse;
					stream.write(jstring.getBytes());
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}


			}else{
				// Offline, the cached general.json is read if present; a read or parse failure
				// leaves jObj empty.
				File file1 = new File(dir + "//general.json");
				if(file1.exists()){
					extractedFolder = file1.getParent();
					try {
						jObj = new JSONObject(Common.readFile(extractedFolder + "/general.json"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else{
					// No cache: jObj stays empty, so getString("output") below throws
					// JSONException, and the catch closes the activity.
					mResponse = "";
				}
			}   
	
			// The response wraps its data as JSON strings inside strings: "output" holds JSON
			// whose "Result" holds JSON with "status" and "SubjectArr".
			String output = jObj.getString("output");
			JSONObject jObj1 = new JSONObject(output);
			String Result = jObj1.getString("Result");
			JSONObject jObject = new JSONObject(Result);
			// Only a "success" status builds mSubjArrList; any other status leaves it as it is.
			if (jObject.getString("status").equalsIgnoreCase("success")) 
			{
				JSONArray mainArray = new JSONArray(jObject.getString("SubjectArr"));
				for (int i=0; i< mainArray.length(); i++)
				{
					JSONObject mainObj  = mainArray.getJSONObject(i);
					bean = new EtestBean();
					bean.setId(mainObj.getString("id"));
					bean.setSubjectCode(mainObj.getString("subjectCode"));  
					bean.setSubjectName(mainObj.getString("subjectName"));    

					// Each subject's tests come from its eTestArr; every test bean is also
					// appended to meTestArrlist.
					JSONArray eTestArr = new JSONArray(mainObj.getString("eTestArr"));  
					ArrayList<EtestBean> testDetailsList = new ArrayList<EtestBean>();
					for (int j = 0; j< eTestArr.length(); j++)
					{
						JSONObject testObj = eTestArr.getJSONObject(j);
						bean = new EtestBean();
						bean.setEtest_id(testObj.getString("id"));
						bean.setName(testObj.getString("name"));
						bean.setDuration(testObj.getString("duration"));
						bean.setNo_ques(testObj.getString("no_ques"));
						bean.setMark(testObj.getString("mark"));
						bean.setPath(testObj.getString("path"));
						meTestArrlist.add(bean);	
						// Each test carries its questions in assessment_json, wrapped the same way
						// as the outer response: output, then Result, then the Assessment array.
						String AssessmentJson = testObj.getString("assessment_json");
						JSONObject jObjOutput = new JSONObject(AssessmentJson);
						String outputResult = jObjOutput.getString("output");
						JSONObject jObjOutputResult = new JSONObject(outputResult);
						String jObjOutputResultString = jObjOutputResult.getString("Result");
						JSONObject object = new JSONObject(jObjOutputResultString);
						JSONArray assesment = new JSONArray(object.getString("Assessment"));
						ArrayList<EtestBean> assessmentsList = new ArrayList<EtestBean>();
						// A fresh id list per test, so each test gets only its own question ids.
						questionsId = new ArrayList<String>();
						for (int k = 0; k < assesment.length(); k++) 
						{
							JSONObject assesmentObj = assesment.getJSONObject(k);
							bean = new EtestBean();
							bean.setSection_name(assesmentObj.getString("section_name"));
							bean.setSection_id(assesmentObj.getString("section_id"));
							bean.setAssesment_id(assesmentObj.getString("id"));
							bean.setQuestion(assesmentObj.getString("question"));
							questionsId.add(assesmentObj.getString("id"));
							// questions grows across every test of every subject, not just the
							// selected one.
							questions.add(assesmentObj.getString("question"));
							
							// Option text is looked up by id in the options object. Example:
							// optionIds ["a","b"] with options {"a":"x","b":"y"} gives
							// answers_list ["x","y"] and answers_id_list ["a","b"].
							JSONArray optionIds = new JSONArray(assesmentObj.getString("optionIds"));    
							JSONObject optionsOjt = new JSONObject(assesmentObj.getString("options"));

							//filling option list
							answers_list = new ArrayList<String>();
							answers_id_list = new ArrayList<String>();
							for(int i1 = 0;i1<optionIds.length();i1++){
								answers_list.add(optionsOjt.getString(optionIds.getString(i1)));
								answers_id_list.add(optionIds.getString(i1));

							}
							
							// Both maps are keyed by question id across all tests, so a repeated
							// id keeps the last test's options.
							answers.put(assesmentObj.getString("id"),
									answers_list);
							answers_id.put(assesmentObj.getString("id"), answers_id_list);
							// Correct answers are kept only for the selected subject and test, so
							// correct_answ_id lines up with index_value.
							if(i == subject_position && j == test_position){
								correct_answ_id.add(assesmentObj.getString("answers"));
							}
							marks.add(assesmentObj.getString("mark"));
							 bean.setAnswers(assesmentObj.getString("answers"));
							 bean.setMode(assesmentObj.getString("mode"));
							 bean.setQuestionType(assesmentObj.getString("questionType"));
							 bean.setAssesment_mark(assesmentObj.getString("mark"));
							 bean.setNegative_mark(assesmentObj.getString("negative_mark"));
							 bean.setExplanation(assesmentObj.getString("id"));
							 assessmentsList.add(bean);
						}
						
						// bean here is the last object created in the question loop, or the test
						// bean when there are no questions; the id list, option lists, report and
						// question list attach to it, and it becomes this test's entry in
						// testDetailsList.
						bean.setQuestionIdList(questionsId);
						bean.setAnswerIdList(answers_id_list);
						bean.setAnswervalueList(answers_list);
						//Saved report in Array list
						JSONObject reportObj = new JSONObject(testObj.getString("Report"));
						if(reportObj.has("id")){
							bean.setReport_id(reportObj.getString("id"));
							bean.setPack_id(reportObj.getString("packId"));
							bean.setReport_title(reportObj.getString("title"));
							bean.setTotal_correct(reportObj.getString("Total_correct"));
							bean.setTotal_wrong(reportObj.getString("Total_wrong"));
							bean.setTotal_marks(reportObj.getString("Total_marks"));
							bean.setMarks_obtained(reportObj.getString("Marks_obtained"));
							bean.setTotal_time(reportObj.getString("Total_time"));
							bean.setTime_spend(reportObj.getString("Time_spend"));
							bean.setTotal_question(reportObj.getString("Total_question"));
							bean.setTotal_answered(reportObj.getString("Total_answered"));
							bean.setJson_ans(reportObj.getString("json_ans"));
							bean.setJson_ansIds(reportObj.getString("json_ansIds"));
							bean.setJson_crtans(reportObj.getString("json_crtans"));
							bean.setJson_quesIds(reportObj.getString("json_quesIds"));
							mReportArrList.add(bean);
						}else{
							bean.setReport_id("");
						}
						bean.setAssessmentDetails(assessmentsList);
						testDetailsList.add(bean);
					}
					// As above, bean is the last object built in the test loop; it receives the
					// subject's test list and becomes the subject's entry.
					bean.setTestDetails(testDetailsList);
					mSubjArrList.add(bean);
				} 
			} 
		}
		catch(JSONException e) 
		{  
			// Malformed or missing data prints the trace and closes the activity; the return skips
			// the first-question rendering.
			e.printStackTrace();  
			finish();
			return;
		} 
		
		// Renders the first question the same way the navigation methods render later ones, with
		// index_value 0 and current_ques_no 1.
		Common.etest_all_questionId = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getQuestionIdList();
		cur_ques_notifier.setText("Question "+current_ques_no+" of "+no_of_ques);
		String a = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestion();
		String s1 = current_ques_no+ "."+a;
		
		if(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestionType().equalsIgnoreCase("MCQ")){
			optionsList.setVisibility(View.VISIBLE);
			ans_val_layout.setVisibility(View.GONE);
			ans_shown_layout.setVisibility(View.GONE);
			
		}else{
			optionsList.setVisibility(View.GONE);
			ans_val_layout.setVisibility(View.VISIBLE);
			ans_shown_layout.setVisibility(View.VISIBLE);
			// The box is normally empty on first load, so a typed-answer first question is marked
			// "not_ans" here.
			if(!(answer_val.getText().toString().trim().equals(""))){
				status="attend";
				Common.etest_check_grid.set(index_value, status);
				final int position = 1;
				String id = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();
				
				//getting list of answers id
				String answerId = answers_id.get(id).get(0);
				String answerId1 = String.valueOf(position);
				Common.etest_nat_ans.set(index_value, answer_val.getText().toString().trim());
				for(int i = 0;i<Common.etest_all_questionId.size();i++)
				{
					if(Common.etest_all_questionId.get(i).equalsIgnoreCase(id)){
						Common.etest_json_ans.set(i, "'"+answer_val.getText().toString().trim()+"'");
					}
				}
				for(int i = 0;i<Common.etest_all_questionId.size();i++)
				{
					if(Common.etest_all_questionId.get(i).equalsIgnoreCase(id)){
						Common.etest_json_ansIds.set(i, "'"+answer_val.getText().toString().trim()+"'");
					}
				}
				for(int i = 0;i<Common.etest_json_ansIds.size();i++)
				{
					if(!(Common.etest_json_ansIds.get(i).equalsIgnoreCase("''"))){
						Common.etest_visited_ans_ques.set(i, "'"+Common.etest_all_questionId.get(i)+"'");
					}
				}
				answer_val.setText("");
			}else if(answer_val.getText().toString().trim().equals("")){
				status = "not_ans";
				Common.etest_check_grid.set(index_value, status);
			}
		}	
		
		question.getSettings().setAllowFileAccess(true); 
    	question.getSettings().setJavaScriptEnabled(true);
    	question.getSettings().setUseWideViewPort(false);
		question.getSettings().setBuiltInZoomControls(true);  
	    question.getSettings().setDisplayZoomControls(false);
	    question.getSettings().setRenderPriority(RenderPriority.HIGH);
	    question.loadDataWithBaseURL("",default_load+s1+"</html>",mimeType,encoding,"");

		String id1 = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();
		optionsList.setAdapter(new MyEtestList(answers,questions, this, index_value, answers_id,id1,correct_answ_id.get(index_value)));
				
		//Nat question set to textfield
		nat_value = Common.etest_nat_ans.get(index_value);
		if(!(nat_value.equals(""))){
			answer_val.setText(nat_value);
		}else{
			answer_val.setText(" ");
		}
		if(current_ques_no == questions.size()) {
			Common.mFinalQuestion=true;
		}
		// A one-question test shows submit right away instead of the next arrow.
		if(current_ques_no==no_of_ques)
		{
			next.setVisibility(View.INVISIBLE);
			submit.setVisibility(View.VISIBLE);
		}else{
			next.setVisibility(View.VISIBLE);
			submit.setVisibility(View.INVISIBLE);
		}

		if(current_ques_no==1)
		{
			prev.setVisibility(View.INVISIBLE);
		}else{
			prev.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * function for the count down timer
	 */
	public void timer(){

	try {
		// Converts minutes to milliseconds, for example 30 minutes gives 1,800,000 ms, ticking
		// once per second.
		int timer_count1 = 60*1000*duration;
		timer = new MyCounter(timer_count1, 1000);
		timer.start();

		// Start lengthy operation in a background thread
		new Thread(new Runnable() {
		      public void run() {
		        while (progressStatus < 100) {
		          progressStatus += 1;
		          handler.post(new Runnable() {
		            public void run() {
		      
		            }
		          });
		          try {
		            //Just to display the progress slowly
		        Thread.sleep((duration*60*1000)/100);
		          } catch (InterruptedException e) {
		            e.printStackTrace();
		          } 
		        }
		      }
		    }).start(); 

	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

	/**
	 * Drives the on-screen clock; it is an inner class so it can update time_notifier and close
	 * the activity.
	 */
	public class MyCounter extends CountDownTimer {
        @SuppressLint("LongLogTag")
		public MyCounter(long millisInFuture, long countDownInterval) {
          super(millisInFuture, countDownInterval);
    }
      @Override
      public void onFinish() {
    	  // When time runs out a non-cancellable dialog appears and its OK closes the activity.
    	  AlertDialog.Builder ErrorAlert = new AlertDialog.Builder(EtestExamActivity.this);
    	  ErrorAlert.setCancelable(false);
    	  ErrorAlert.setMessage(getResources().getString(R.string.time_completed))
    	  .setNegativeButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener()
    	  {
    		  @Override
    		  public void onClick(DialogInterface dialog, int which)
    		  {
    			  finish();
    		  }
          }).show();
      }

      @Override
      public void onTick(long millisUntilFinished) {
          // Splits the remaining time into hours, minutes and seconds without zero padding.
          // Example: 3,725,000 ms gives hours 1, remainder 125,000, minutes 2, seconds 5, shown as
          // "1:2:5"; submit_test reads this text back through Common.time_conversion.
          long hours = 0, secs = 0, mins = 0, millis = millisUntilFinished;
				hours = millis / (60 * 60 * 1000);
				millis = millis % (60 * 60 * 1000);
				mins = millis % (60 * 1000);
				time_notifier.setText(String.valueOf(hours) + ":"
						+ String.valueOf(millis / (60 * 1000)) + ":"
						+ String.valueOf(mins / (1000)));
				// At 20 seconds or less left the clock turns red; nothing resets the colour
				// because the time only falls.
				if( millisUntilFinished / 1000 <= 20 ) {
					time_notifier.setTextColor(Color.RED);
				}
      }
  }

	
}
