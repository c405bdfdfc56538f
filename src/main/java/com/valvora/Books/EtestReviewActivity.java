/*
 * Shows a read-only review of a finished e-test, one question at a time: the question in a
 * WebView, the user's recorded answer, the answer text stored for that question and a right or
 * wrong icon. onCreate reads the test name, duration, question count and subject and test
 * positions from the intent. initUI then binds views and resets shared state, and actionUI wires
 * the buttons. functions() loads the whole e-test JSON, from the network when online or from
 * general.json in the e-test storage folder otherwise, builds mSubjArrList and renders the first
 * question. Next, previous and grid taps move index_value and current_ques_no together and
 * rerender through basic_click or basic_click_previous, and many of the lists and flags they touch
 * are static, so they outlive this screen.
 */
package com.valvora.Books;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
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
import com.valvora.Books.adapter.EtestReviewAdapter;
import com.valvora.Books.adapter.MyAptitudeList;
import com.valvora.Books.bean.AptitudeBean;
import com.valvora.Books.bean.EtestBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EtestReviewActivity extends  AppCompatActivity {

	TextView actionBar_Tit;
	ImageView back;
	WebView question;
	Button  skip, submit;
	ImageView next,grid;
	ImageView prev;
	ImageView imageViewOptions ;

	TextView visited_val, not_answered_val, answered_val, crrct_ans_val,question_title;
	TextView textView5;
	EditText entered_answer_val;
	ListView optionsList;
	private RelativeLayout left_drawer;
	private DrawerLayout mDrawer;
	GridView gridView;
	TextView textView_title1;
	EtestGridAdapter adapter;
	RecyclerView recyclerView;
	
	TextView tvTitle;
	ImageView ivBack;
	
	String mimeType = "text/html";
	String encoding = "UTF-8";
	String h1;
	/**
	 * HTML head and opening body tag placed before every question; each loader appends the
	 * numbered question text and then a closing html tag.
	 */
	String default_load="<!DOCTYPE html>" +
			"<html> " +
			"<head> " +
			"<style>" +
			".new{ " +
			"float:right;" +
			"margin-right:40px;" +
			"}" +
			"</style>" +
			"</head>" +
			"<body>" ;

	TextView time_notifier,cur_ques_notifier;
	String mResponse;
	/**
	 * index_value is the zero-based position in the current test's assessment list; duration is
	 * the test length parsed from the intent.
	 */
	int index_value = 0, duration=0;
	/**
	 * One-based number shown to the user; the next and previous paths change it in step with
	 * index_value, so it normally equals index_value + 1.
	 */
	int current_ques_no=1;
	int ques_val;
	Context context;
	String test_name,test_duration,test_no_of_ques,test_marks,pack_id;
	int test_position = 0,subject_position = 0;
	/**
	 * The count from the intent, not the size of the parsed list, decides when the next arrow is
	 * hidden.
	 */
	int no_of_ques;

	Dialog dialog;
	Handler handler = new Handler();
	/**
	 * Reassigned by functions() for every subject, test and assessment it builds, so which object
	 * it holds at each step decides what is stored where.
	 */
	EtestBean bean;

	public ReaderDB reader_db;
	// to maintain all questions in array
	ArrayList<String> questions;
	/**
	 * Rebuilt for each test during parsing, so after functions() it holds the ids of the last test
	 * parsed.
	 */
	public static ArrayList<String> questionsId;
	public static ArrayList<String> answers_id_list;
	public static ArrayList<String> answers_list;
	/**
	 * The raw answers value of each assessment, appended for every test of every subject.
	 */
	ArrayList<String> correct_answ_id;

	static public ArrayList<String> mAnswerOptionByUser = new ArrayList<>();
	/**
	 * Test-level beans (name, duration, question count, mark, path) from all subjects.
	 */
	public static ArrayList<EtestBean> meTestArrlist;
	/**
	 * Source of everything rendered: indexed by subject_position, then getTestDetails() by
	 * test_position, then getAssessmentDetails() by index_value.
	 */
	public static ArrayList<EtestBean> mSubjArrList;
	/**
	 * Beans of tests whose Report object carried an id.
	 */
	public static ArrayList<EtestBean> mReportArrList;
	/**
	 * Recorded answer ids from the report's json_ansIds, in assessment order; the same list is
	 * handed to every EtestReviewAdapter.
	 */
	ArrayList<String> mUserAnswerlist ;


	//to maintain marks per question in array
	ArrayList<String> marks;
	// to maintain question number in array
	public ArrayList<String> numbers;

	ArrayList<AptitudeBean> dbValue;

	public static SparseIntArray map,answer;

	public static ArrayList<AptitudeBean> mRewardlist;
	public static String extractedFolder = "";
	/**
	 * Assessment id to the option texts listed in that question's optionIds, in optionIds order;
	 * an id repeated in a later test replaces the earlier list.
	 */
	HashMap<String, List<String>> answers;
	/**
	 * Assessment id to that question's option ids, filled in the same pass as answers.
	 */
	HashMap<String, List<String>> answers_id;

	public static String totalMarks = "";

	// to check where we checked in grid view.
	public static String grid_check = "";

	// check whether grid is clicked.
	public static String grid_check_status = "";
	public static String sel_ans_id = "";
	public static  String mOptionId = "";

	public static String status = "";
	ProgressBar progressBar;
	File dir;
	RelativeLayout ans_val_layout;
	RelativeLayout crrct_ans_val_layout;
	RelativeLayout ans_shown_layout;
	File file1 = new File("");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.etest_webview);

		// New lists on each create; the static ones replace whatever an earlier instance of this
		// screen left in them.
		reader_db = new ReaderDB();
		mRewardlist = new ArrayList<AptitudeBean>();

		mSubjArrList = new ArrayList<EtestBean>();
		meTestArrlist = new ArrayList<EtestBean>();
		mReportArrList = new ArrayList<EtestBean>();
		mUserAnswerlist = new ArrayList<>();


		Bundle get_state = getIntent().getExtras();

		Bundle extras = getIntent().getExtras();

		test_name = extras.getString("test_name");
		test_duration = extras.getString("test_duration");
		test_no_of_ques = extras.getString("test_no_of_ques");
		test_marks = extras.getString("test_marks");
		pack_id = extras.getString("pack_id");
		test_position = extras.getInt("test_pos",0);
		subject_position = extras.getInt("sub_pos",0);

	
		// Both values arrive as strings, so the intent must carry whole numbers under these keys
		// or parseInt throws NumberFormatException here.
		duration = Integer.parseInt(test_duration);
		no_of_ques = Integer.parseInt(test_no_of_ques);
		dir = new File(AELUtil.getStoragePathEtest(this));
		// Allows every operation on the UI thread, which functions() needs because it makes the
		// e-test request and reads files synchronously from onCreate.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = 
					new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}



		// initUI must come before functions(): it binds the views functions() writes to and
		// creates questions, marks, correct_answ_id and Common.sel_answer_list, which functions()
		// appends to.
		initUI();
		actionUI();

		timer();

		// Parses the data and renders the first question; a JSON failure finishes the activity
		// instead.
		functions();

	}

	public void initUI() {
		gridView = (GridView) findViewById(R.id.grid_id);
		left_drawer = (RelativeLayout) findViewById(R.id.left_drawer);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// With the drawer locked closed it cannot be swiped open; only the openDrawer call in the
		// grid listener shows it.
		mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		question = (WebView) findViewById(R.id.webView1);
		// Stops pages loaded from file URLs from reaching other files or origins; each question
		// loader later turns general file access on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			question.getSettings().setAllowFileAccessFromFileURLs(false);
			question.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		skip = (Button) findViewById(R.id.bSkip);
		submit = (Button) findViewById(R.id.bSubmit);
		prev = (ImageView) findViewById(R.id.imageView1);
		next = (ImageView) findViewById(R.id.imageView2);
		imageViewOptions = (ImageView) findViewById(R.id.imageViewOptions);


		optionsList = (ListView) findViewById(R.id.listView1);
		time_notifier = (TextView) findViewById(R.id.textView1);
		textView_title1 = (TextView) findViewById(R.id.textView_title1);
		cur_ques_notifier = (TextView) findViewById(R.id.textView4);
		answered_val = (TextView) findViewById(R.id.answered_val);
		crrct_ans_val = (TextView) findViewById(R.id.crrct_ans_val);
		not_answered_val = (TextView) findViewById(R.id.not_answered_val);
		visited_val = (TextView) findViewById(R.id.visited_val);
		textView5= (TextView) findViewById(R.id.textView5);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		ans_val_layout = (RelativeLayout) findViewById(R.id.ans_val_layout);
		crrct_ans_val_layout = (RelativeLayout) findViewById(R.id.crrct_ans_val_layout);
		ans_shown_layout = (RelativeLayout) findViewById(R.id.ans_shown_layout);
		entered_answer_val = (EditText) findViewById(R.id.entered_answer_val);

		mUserAnswerlist = new ArrayList<>();

		// Without a key listener the field cannot be edited, so it only displays the stored
		// answer.
		entered_answer_val.setKeyListener(null);
		questions = new ArrayList<String>();
		questionsId = new ArrayList<String>();
		correct_answ_id = new ArrayList<>();
		marks = new ArrayList<String>();
		numbers = new ArrayList<String>();
		dbValue = new ArrayList<AptitudeBean>();
		map = new SparseIntArray(0);
		answer = new SparseIntArray(0);
		skip.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.GONE);
		ans_val_layout.setVisibility(View.GONE);

		// Cleared here, then refilled by functions() with assessment id mapped to the recorded
		// answer id.
		Common.sel_answer_list = new HashMap<String, String>();

		
		answered_val = (TextView) findViewById(R.id.answered_val);
		not_answered_val = (TextView) findViewById(R.id.not_answered_val);
		visited_val = (TextView) findViewById(R.id.visited_val);
		
		question_title = (TextView) findViewById(R.id.question_title);
		actionBar_Tit = (TextView) findViewById(R.id.tvTitle);
		back = (ImageView) findViewById(R.id.ivBack);
		grid = (ImageView)findViewById(R.id.grid);


		

	
			// Review layout: the grid icon and textView5 are hidden, and the submit button is
			// relabelled Close because its handler only finishes the screen.
			textView_title1.setVisibility(View.GONE);
			actionBar_Tit.setText(test_name);
			question_title.setText("Preps ("+no_of_ques+"Questions)");
			cur_ques_notifier.setText("Question "+current_ques_no+" of "+test_no_of_ques);
			grid.setVisibility(View.INVISIBLE);
			textView5.setVisibility(View.INVISIBLE);
			submit.setText("Close");

		
		
		
		// adding item click event for grid.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sets index_value one below the tapped cell and current_ques_no to the cell,
				// since basic_click advances both before rendering; tapping cell 3 gives index 2
				// and number 3, and basic_click then shows index 3 as question 4. Cell 0 has
				// nothing before it, so the index stays 0 and grid_check becomes "yes".
				grid_check_status = "checked";

				if (position== 0)
				{
					index_value=position;
					grid_check = "yes";
				}
				else
				{
					index_value = position-1;
				}
				current_ques_no=position;
				basic_click();
				mDrawer.closeDrawer(left_drawer);
			}
		});

		//grid calling.
		adapter = new EtestGridAdapter(numbers, EtestReviewActivity.this);
		gridView.setAdapter(adapter);

	}

	public void actionUI() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();

			}
		});

		grid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				set_grid_value();

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// to attach click event for next button
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				set_grid_value();

				basic_click();
				if(!MyAptitudeList.checked)
				{
					mOptionId = "0";
				}


			}
		});

		// A View keeps one click listener, so this registration replaces the one set on grid
		// above; it refreshes the grid adapter and toggles the drawer.
		grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				set_grid_value();
				adapter.notifyDataSetChanged();

				if (mDrawer.isDrawerOpen(left_drawer)) {
					mDrawer.closeDrawer(left_drawer);
				} else {
					mDrawer.openDrawer(left_drawer);
				}
			}
		});

		// this is to check cursor value 0 or not if it is
		// 0 then to disable previous button
		if (index_value == 0)
			prev.setVisibility(View.INVISIBLE);

		// Steps back one question through basic_click_previous; the arrow is hidden on question 1.
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				set_grid_value();
				basic_click_previous();

			}
		});
	}

	@Override
	public void onBackPressed(){
		finish();

	}

	/**
	 * Navigates the quiz to next question
	 */
	public void basic_click(){
		// Clears the selected option id before the next question's adapter is built.
		mOptionId="0";
		// Reads the type of index_value + 1, the question about to be shown, before the counters
		// move. MCQ shows the option list; any other type shows the entered-answer and
		// correct-answer rows instead. On the last question this get would run past the list, and
		// the next arrow is hidden there.
		if(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value + 1).getQuestionType().equalsIgnoreCase("MCQ")) {
			optionsList.setVisibility(View.VISIBLE);
			crrct_ans_val_layout.setVisibility(View.GONE);
			ans_shown_layout.setVisibility(View.GONE);
		}

		else{
			optionsList.setVisibility(View.GONE);
			crrct_ans_val_layout.setVisibility(View.VISIBLE);
			ans_shown_layout.setVisibility(View.VISIBLE);
		}

		sel_ans_id ="";
		grid_check = "";
		grid_check_status = "";
		// Both counters move together, so the gap between them stays as it was before the click.
		current_ques_no++;
		index_value++;

		// Publishes the current test entry's question id list through Common for other classes to
		// read.
		Common.etest_all_questionId =mSubjArrList.get(subject_position).getTestDetails().get(test_position).getQuestionIdList();


		cur_ques_notifier.setText("Question "+current_ques_no+" of "+no_of_ques);
		String question = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestion();


		// Prefixes the one-based number, so question 4 renders as "4." followed by its HTML.
		String questionLine = current_ques_no + "."+question;



			
			// JavaScript and file access are turned on at every load, and zoom works by pinch with
			// the on-screen controls hidden.
			this.question.getSettings().setAllowFileAccess(true);
			this.question.getSettings().setJavaScriptEnabled(true);
			this.question.getSettings().setUseWideViewPort(false);
			this.question.getSettings().setBuiltInZoomControls(true);
			this.question.getSettings().setDisplayZoomControls(false);
			this.question.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

			
	
			
			// Empty base and history URLs; the page is default_load, the numbered question and a
			// closing html tag.
			this.question.loadDataWithBaseURL("",default_load+questionLine + "</html>", mimeType, encoding, "");
		String assesment_id =	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();

		mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAnswers();
		String assesment_id1 =	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();

		// Sits outside the try block, so an assessment id that is not a plain integer throws
		// NumberFormatException from the click handler.
		int id = Integer.parseInt(assesment_id1);

		String mAnswers = 	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAnswers();

		// Any failure in this block, such as no answers entry for the id or a report answer array
		// shorter than index_value + 1, is printed and the previous answer texts and icon stay on
		// screen.
		try {

			String answers_string = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAnswers();
			String idx = assesment_id1;
			// The map entry lists every option text of the question; List.toString gives "[A, B]"
			// and removing the brackets leaves "A, B", the text shown after "Correct Answer:".
			String correctAns = answers.get(idx).toString();
			correctAns = correctAns.replace("[", "").replace("]","");
			JSONArray jsonAnswerList =	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getReport_json_ans();
			entered_answer_val.setText(jsonAnswerList.get(index_value).toString().trim());
			crrct_ans_val.setText("Correct Answer: "+correctAns);
			time_notifier.setText(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getTime_spend());
			// An exact, case-sensitive match of the trimmed stored answer against that joined text
			// picks the right icon; anything else gets the wrong icon.
			if(jsonAnswerList.get(index_value).toString().trim().equals(correctAns))
				imageViewOptions.setImageResource(R.drawable.right_button);
			else
				imageViewOptions.setImageResource(R.drawable.wrong_button);


		} catch (Exception e1) {
			e1.printStackTrace();
		}


		// A new adapter per question receives both option maps, the current index and assessment
		// id, the raw answers value and the recorded answer ids.
		optionsList.setAdapter(new EtestReviewAdapter(answers,questions, EtestReviewActivity.this,index_value,answers_id,assesment_id,mAnswers,mUserAnswerlist));

		// questions holds the text of every question from every test parsed, so the flag is set
		// when the number reaches that overall count.
		if(current_ques_no == questions.size())
			Common.mFinalQuestion = true;
		//logic for showing and hiding next and previous  button.
		if(current_ques_no ==no_of_ques){
			next.setVisibility(Button.INVISIBLE);
			submit.setVisibility(View.VISIBLE);
		} else {
			next.setVisibility(Button.VISIBLE);
			submit.setVisibility(View.VISIBLE);
		}

		// prev hides only on question 1.
		if (current_ques_no == 1)
			prev.setVisibility(View.INVISIBLE);
		else
			prev.setVisibility(View.VISIBLE);

	}

	public void basic_click_previous() {
		mOptionId="0";
		// Same layout switch as basic_click, but it reads index_value - 1, the question being
		// stepped back to; since prev is hidden on question 1, the arrow never moves the index
		// below 0.
		if(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value - 1).getQuestionType().equalsIgnoreCase("MCQ")) {
			optionsList.setVisibility(View.VISIBLE);
			crrct_ans_val_layout.setVisibility(View.GONE);
			ans_shown_layout.setVisibility(View.GONE);
		}else {
			optionsList.setVisibility(View.GONE);
			crrct_ans_val_layout.setVisibility(View.VISIBLE);
			ans_shown_layout.setVisibility(View.VISIBLE);
		}

		// Unlike basic_click, this path leaves sel_ans_id, the grid flags and
		// Common.mFinalQuestion unchanged.
		current_ques_no--;
		index_value--;

		Common.etest_all_questionId =mSubjArrList.get(subject_position).getTestDetails().get(test_position).getQuestionIdList();


		cur_ques_notifier.setText("Question "+current_ques_no+" of "+no_of_ques);
		String question = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestion();


		String questionLine = current_ques_no + "."+question;




		this.question.getSettings().setAllowFileAccess(true);
		this.question.getSettings().setJavaScriptEnabled(true);
		this.question.getSettings().setUseWideViewPort(false);
		this.question.getSettings().setBuiltInZoomControls(true);
		this.question.getSettings().setDisplayZoomControls(false);
		this.question.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);



		this.question.loadDataWithBaseURL("",default_load+questionLine + "</html>", mimeType, encoding, "");
		String assesment_id =	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();

		String assesment_id1 =	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();

		int id = Integer.parseInt(assesment_id1);

		String mAnswers = 	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAnswers();


		// Same answer text and icon logic as basic_click, at the new index.
		try {
			String answers_string = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAnswers();
			String idx = assesment_id1;
			String correctAns = answers.get(idx).toString();
			correctAns = correctAns.replace("[", "").replace("]","");
			JSONArray jsonAnswerList =	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getReport_json_ans();
			entered_answer_val.setText(jsonAnswerList.get(index_value).toString().trim());
			crrct_ans_val.setText("Correct Answer: "+correctAns);
			time_notifier.setText(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getTime_spend());
			if(jsonAnswerList.get(index_value).toString().trim().equals(correctAns))
				imageViewOptions.setImageResource(R.drawable.right_button);
			else
				imageViewOptions.setImageResource(R.drawable.wrong_button);


		} catch (Exception e1) {
			e1.printStackTrace();
		}


		optionsList.setAdapter(new EtestReviewAdapter(answers,questions, EtestReviewActivity.this,index_value,answers_id,assesment_id,mAnswers,mUserAnswerlist));

		//logic for showing and hiding next and previous  button.
		if(current_ques_no ==no_of_ques){
			next.setVisibility(Button.INVISIBLE);
			submit.setVisibility(View.VISIBLE);
		} else {
			next.setVisibility(Button.VISIBLE);
			submit.setVisibility(View.VISIBLE);
		}

		if (current_ques_no == 1)
			prev.setVisibility(View.INVISIBLE);
		else
			prev.setVisibility(View.VISIBLE);


	}

	/**
	 * Builds mSubjArrList and the shared maps from the e-test payload, then renders question
	 * index_value. Along the way it copies the report's recorded answers into mUserAnswerlist and
	 * Common.sel_answer_list.
	 */
	public void functions() {


		// Starts empty, so when offline with no general.json the getString("output") below throws
		// JSONException and the activity finishes.
		JSONObject root = new JSONObject();
		try {
			answers = new HashMap<String, List<String>>();
			answers_id = new HashMap<String, List<String>>();
			// The eTest request for the stored InstId runs synchronously on the UI thread under
			// the policy set in onCreate.
			if(Common.isOnline(getApplicationContext())) {
				String mInstId = AELUtil.getPreference(getApplicationContext(), "InstId", "");

				mResponse = new LektzService(getApplicationContext()).eTest(mInstId);
				root = new JSONObject(mResponse);
			}

			else {


				// java.io.File collapses the doubled separator; the read below rebuilds the same
				// path from the parent folder, which is also kept in extractedFolder.
				file1 = new File(dir + "//general.json");
				if(file1.exists()) {
					extractedFolder = file1.getParent();

					try {
						// A read or parse failure is printed and root stays empty, which leads to
						// the same finish below.
						root = new JSONObject(Common.readFile(extractedFolder+"/general.json"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				else
					mResponse = "";

			}

			// The payload is nested strings: output holds JSON text whose Result holds JSON text
			// with status and SubjectArr.
			String mOutput = root.getString("output");

			String mResult = new JSONObject(mOutput).getString("Result");


			JSONObject jsonObjectresult =new JSONObject(mResult);

			// With any other status nothing is added to mSubjArrList, and the get calls after the
			// catch throw IndexOutOfBoundsException.
			if(jsonObjectresult.getString("status").equalsIgnoreCase("success")) {
				JSONArray jsonArraySubject ;
				jsonArraySubject = new JSONArray(jsonObjectresult.getString("SubjectArr"));

				for (int i = 0; i <jsonArraySubject.length() ; i++) {
					JSONObject jSubjectObj = jsonArraySubject.getJSONObject(i);
					// This subject bean is stored only when eTestArr is empty; otherwise bean is
					// reassigned inside the loops and a later object is what gets added.
					bean = new EtestBean();
					bean.setId(jSubjectObj.getString("id"));
					bean.setSubjectCode(jSubjectObj.getString("subjectCode"));
					bean.setSubjectName(jSubjectObj.getString("subjectName"));

					JSONArray jsonObjectEtestArray = new JSONArray(jSubjectObj.getString("eTestArr"));
					ArrayList<EtestBean> eTestList = new ArrayList<EtestBean>();
					for (int j = 0; j <jsonObjectEtestArray.length() ; j++) {
						JSONObject jsonObject = jsonObjectEtestArray.getJSONObject(j);
						bean = new EtestBean();
						bean.setEtest_id(jsonObject.getString("id"));
						bean.setName(jsonObject.getString("name"));
						bean.setDuration(jsonObject.getString("duration"));
						bean.setNo_ques(jsonObject.getString("no_ques"));
						bean.setMark(jsonObject.getString("mark"));
						bean.setPath(jsonObject.getString("path"));

						// The test-level bean goes only into meTestArrlist.
						meTestArrlist.add(bean);

						//Assesment json
						String assesment_json = jsonObject.getString("assessment_json");
						// Each test carries its questions as another nested string: output, then
						// Result, then the Assessment array.
						String mOutputassesment = new JSONObject(assesment_json).getString("output");
						String mResultassesment = new JSONObject(mOutputassesment).getString("Result");
						JSONObject assesment_json_Object = new JSONObject(mResultassesment);
						JSONArray jsonObjectAssesmentArray = new JSONArray(assesment_json_Object.getString("Assessment"));
						ArrayList<EtestBean> meTestArrlistassesment = new ArrayList<EtestBean>();
						// A new list per test, filled with that test's assessment ids in order.
						questionsId = new ArrayList<String>();

						for (int k = 0; k <jsonObjectAssesmentArray.length() ; k++) {
							JSONObject jsonObjectAssesment = jsonObjectAssesmentArray.getJSONObject(k);
							bean = new EtestBean();
							bean.setSection_name(jsonObjectAssesment.getString("section_name"));
							bean.setSection_id(jsonObjectAssesment.getString("section_id"));
							bean.setAssesment_id(jsonObjectAssesment.getString("id"));
							bean.setQuestion(jsonObjectAssesment.getString("question"));
							questionsId.add(jsonObjectAssesment.getString("id"));
							questions.add(jsonObjectAssesment.getString("question"));

							// optionIds fixes the order and options maps each id to its text, so
							// the text list and id list line up by position.
							JSONArray jsonAnswerList = new JSONArray(jsonObjectAssesment.getString("optionIds"));
							JSONObject jsonObjectOptions = new JSONObject(jsonObjectAssesment.getString("options"));
							answers_list = new ArrayList<>();
							answers_id_list = new ArrayList<>();
							for (int l = 0; l <jsonAnswerList.length() ; l++) {
								answers_list.add(jsonObjectOptions.getString(jsonAnswerList.getString(l)));
								answers_id_list.add(jsonAnswerList.getString(l));

							}

								// Both maps are keyed by assessment id across all tests and
								// subjects.
								answers.put(jsonObjectAssesment.getString("id"),answers_list);
							answers_id.put(jsonObjectAssesment.getString("id"),answers_id_list);

							correct_answ_id.add(jsonObjectAssesment.getString("answers"));
							marks.add(jsonObjectAssesment.getString("mark"));

							bean.setAnswers(jsonObjectAssesment.getString("answers"));
							bean.setMode(jsonObjectAssesment.getString("mode"));
							bean.setQuestionType(jsonObjectAssesment.getString("questionType"));
							bean.setAssesment_mark(jsonObjectAssesment.getString("mark"));
							bean.setNegative_mark(jsonObjectAssesment.getString("negative_mark"));
							bean.setExplanation(jsonObjectAssesment.getString("id"));
							meTestArrlistassesment.add(bean);

						}

						// Here bean is the last assessment's bean, or the test bean when
						// Assessment is empty, so the id lists, report fields and assessment list
						// attach to that object, and it is what eTestList stores for this test.
						bean.setQuestionIdList(questionsId);
						// Only the option lists of the test's final assessment are kept on the
						// bean.
						bean.setAnswerIdList(answers_id_list);
						bean.setAnswervalueList(answers_list);

						// A Report without an id leaves report_id empty and no report answer
						// arrays set.
						JSONObject Report = new JSONObject(jsonObject.getString("Report"));
						if(Report.has("id")) {
							bean.setReport_id(Report.getString("id"));
							bean.setPack_id(Report.getString("packId"));
							bean.setReport_title(Report.getString("title"));
							bean.setTotal_correct(Report.getString("Total_correct"));
							bean.setTotal_wrong(Report.getString("Total_wrong"));
							bean.setTotal_marks(Report.getString("Total_marks"));
							bean.setMarks_obtained(Report.getString("Marks_obtained"));
							bean.setTotal_time(Report.getString("Total_time"));
							bean.setTime_spend(Report.getString("Time_spend"));
							bean.setTotal_question(Report.getString("Total_question"));
							bean.setTotal_answered(Report.getString("Total_answered"));
							bean.setJson_ans(Report.getString("json_ans"));
							bean.setJson_ansIds(Report.getString("json_ansIds"));
							// Both answer arrays are read later by position, aligned with the
							// assessment list.
							JSONArray jsonAnsIds = new JSONArray(Report.getString("json_ansIds"));
							JSONArray jsonAns = new JSONArray(Report.getString("json_ans"));


							bean.setReport_json_ans_id(jsonAnsIds);
							bean.setReport_json_ans(jsonAns);
							bean.setJson_crtans(Report.getString("json_crtans"));
							bean.setJson_quesIds(Report.getString("json_quesIds"));

							mReportArrList.add(bean);
						}

						else
							bean.setReport_id("");
						bean.setAssessmentDetails(meTestArrlistassesment);
						eTestList.add(bean);
					}
					// bean is now the last object built in the test loop, and it receives the
					// subject's eTestList, so getTestDetails on each mSubjArrList entry returns
					// that list.
					bean.setTestDetails(eTestList);
					mSubjArrList.add(bean);
				}
			}
		} catch (JSONException e) {
			// A JSON error ends the screen before rendering; lists filled up to that point stay as
			// they are.
			e.printStackTrace();
			finish();
			return;
		}

		// Renders index_value, 0 on entry, as question 1 with the same steps basic_click uses,
		// plus loading the recorded answers.
		Common.etest_all_questionId =mSubjArrList.get(subject_position).getTestDetails().get(test_position).getQuestionIdList();


		cur_ques_notifier.setText("Question "+current_ques_no+" of "+no_of_ques);
		String question = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestion();


		String questionLine = current_ques_no + "."+question;

		if(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getQuestionType().equalsIgnoreCase("MCQ")) {
			optionsList.setVisibility(View.VISIBLE);
			crrct_ans_val_layout.setVisibility(View.GONE);
			ans_shown_layout.setVisibility(View.GONE);
		}else {
			optionsList.setVisibility(View.GONE);
			crrct_ans_val_layout.setVisibility(View.VISIBLE);
			ans_shown_layout.setVisibility(View.VISIBLE);
			}

		this.question.getSettings().setAllowFileAccess(true);
		this.question.getSettings().setJavaScriptEnabled(true);
		this.question.getSettings().setUseWideViewPort(false);
		this.question.getSettings().setBuiltInZoomControls(true);
		this.question.getSettings().setDisplayZoomControls(false);
		this.question.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		this.question.loadDataWithBaseURL("",default_load+questionLine + "</html>", mimeType, encoding, "");
		String assesment_id =	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();

		try {
			// Pairs the k-th recorded answer id with the k-th assessment id; if the answer list is
			// longer than the assessment list, get throws, and the catch keeps the pairs already
			// added.
			JSONArray jsonAnswerList =	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getReport_json_ans_id();
			mUserAnswerlist.clear();


			for (int k = 0; k < jsonAnswerList.length();k++) {
				String assesment_id1 = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(k).getAssesment_id();
				mUserAnswerlist.add(jsonAnswerList.get(k).toString());
				Common.sel_answer_list.put(assesment_id1,jsonAnswerList.get(k).toString());
				time_notifier.setText(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getTime_spend());

			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String assesment_id1 =	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAssesment_id();

		int id = Integer.parseInt(assesment_id1);

		String mAnswers = 	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAssessmentDetails().get(index_value).getAnswers();

		try {

			String answers_string = mSubjArrList.get(subject_position).getTestDetails().get(test_position).getAnswers();
			String idx = assesment_id1;
			String correctAns = answers.get(idx).toString();
			correctAns = correctAns.replace("[", "").replace("]","");
			JSONArray jsonAnswerList =	mSubjArrList.get(subject_position).getTestDetails().get(test_position).getReport_json_ans();
			entered_answer_val.setText(jsonAnswerList.get(index_value).toString().trim());
			crrct_ans_val.setText("Correct Answer: "+correctAns);
			time_notifier.setText(mSubjArrList.get(subject_position).getTestDetails().get(test_position).getTime_spend());

			if(jsonAnswerList.get(index_value).toString().trim().equals(correctAns))
				imageViewOptions.setImageResource(R.drawable.right_button);
			else
				imageViewOptions.setImageResource(R.drawable.wrong_button);


		} catch (Exception e1) {
			e1.printStackTrace();
		}

		optionsList.setAdapter(new EtestReviewAdapter(answers,questions, EtestReviewActivity.this,index_value,answers_id,assesment_id,mAnswers,mUserAnswerlist));

		if(current_ques_no == questions.size())
			Common.mFinalQuestion = true;
		//logic for showing and hiding next and previous  button.
		if(current_ques_no ==no_of_ques){
			next.setVisibility(Button.INVISIBLE);
			submit.setVisibility(View.VISIBLE);
		} else {
			next.setVisibility(Button.VISIBLE);
			submit.setVisibility(View.VISIBLE);
		}

		if (current_ques_no == 1)
			prev.setVisibility(View.INVISIBLE);
		else
			prev.setVisibility(View.VISIBLE);




	}

	/**
	 * Countdown that writes the remaining time to time_notifier on each tick and finishes the
	 * activity when it reaches zero.
	 */
	public class MyCounter extends CountDownTimer {

		public MyCounter(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			finish();
		}

		@Override
		public void onTick(long time_left) {


			
				// h is whole hours, mintue is the remainder after hours (divided into minutes when
				// shown), and min is the remainder after whole minutes.
				long h = time_left/(3600*1000);
				long mintue =time_left%(3600*1000);
				long min =time_left%(60*1000);
				long second = min/(1000);

				// No zero padding: 3,725,000 ms gives h 1, remainder 125,000 ms as 2 minutes and
				// 5,000 ms as 5 seconds, shown as "1:2:5".
				time_notifier.setText(h+":"+mintue/(60*1000)+":"+second);

				//In last 20 seconds timer color turns to red.
				if(((time_left/1000)<=20))
				time_notifier.setTextColor(Color.RED);
		}
	}
	public void timer() {
	}

	public void set_grid_value() {
	}
}
