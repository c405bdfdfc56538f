/*
 * Shows a faculty view of e-tests grouped by subject, with each test's per-student report. On
 * resume or swipe-to-refresh, a background task runs. When online, it fetches JSON from the
 * service for the stored institution id and caches it as general.json in the faculty storage
 * folder; when offline, it tries that cached file instead. The nested response is parsed into a
 * tree of EtestBean objects (subject → tests → student reports), and onPostExecute binds an
 * EtestFacultyAdapter to the list. The back icon, back press and pause all stop the refresh
 * spinner, call onCancelled on the current task and remove the handler callback.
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

import com.valvora.Books.adapter.EtestFacultyAdapter;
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

public class EtestFacultyActivity extends AppCompatActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Flat list of every test across all subjects. It is replaced at the start of each background
	 * run.
	 */
	public static ArrayList<EtestBean> meTestArrlist;
	public static ArrayList<EtestBean> mReportArrList;
	public static EtestFacultyAdapter etestadapter;

	EtestBean bean;
	CustomFullLengthListView listview;
	String inst_id = "";
	String mResponse = "";
	String userId = "";
	String subject_position = "";
	String sub_name = "";
	String extractedFolder = "";
	String sub_id = "";
	public static RelativeLayout rlFooter;
	public static ProgressBar pbDownloadProgress;
	public static TextView tvDownloadPercent;
	/**
	 * Current background task. A fresh instance is created for each run, since each AsyncTask
	 * instance is executed once.
	 */
	DownloadJSON SyncBooks = null;
	private Handler book_sync_handler;
	Runnable etest_runnable;
	/**
	 * Subject position parsed from Common.subject_position and passed to the adapter.
	 */
	int sub_pos = 0;
	int test_position = 0;
	/**
	 * Folder holding the cached general.json. It is set in onCreate, before any task can run from
	 * onResume.
	 */
	File dir;

	public static Handler handler = new Handler();

	/**
	 * One bean per subject; each bean carries its tests through setTestDetails.
	 */
	public static ArrayList<EtestBean> mSubjArrList;
	public static ArrayList<String> questionsId;

	public static RelativeLayout aptitude_details;
	public static RelativeLayout verbality_details;
	public static RelativeLayout no_test_details;
	File file1 = new File("");
	ArrayList<String> questions;

	HashMap<String, List<String>> answersOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etest_listview);
		mSubjArrList = new ArrayList<EtestBean>();
		meTestArrlist = new ArrayList<EtestBean>();
		mReportArrList = new ArrayList<EtestBean>();
		questions = new ArrayList<String>();
		questionsId = new ArrayList<String>();
		answersOption = new HashMap<String, List<String>>();
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		listview = findViewById(R.id.listView1);
		ImageView ivPrevious = findViewById(R.id.ivBack);
		TextView subject_name = findViewById(R.id.tvTitle);
		ImageView ivSearch = findViewById(R.id.search);
		no_test_details = findViewById(R.id.no_test_details);

		aptitude_details = findViewById(R.id.aptitude_details);
		verbality_details = findViewById(R.id.verbality_details);
		rlFooter = findViewById(R.id.rlFooter);
		pbDownloadProgress = findViewById(R.id.pbDownloadProgress);
		tvDownloadPercent = findViewById(R.id.tvDownloadPercent);
		ivSearch.setVisibility(View.GONE);
		aptitude_details.setVisibility(View.GONE);

		SyncBooks = new DownloadJSON();
		verbality_details.setVisibility(View.GONE);

		ivPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.setRefreshing(false);
				}
				if (SyncBooks != null) {
					SyncBooks.onCancelled();
				}
				if (book_sync_handler != null) {
					book_sync_handler.removeCallbacks(etest_runnable);
				}

				finish();
			}
		});

		aptitude_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent apt = new Intent(EtestFacultyActivity.this, AptitudeActivity.class);
				apt.putExtra("type", "Apt");
				startActivity(apt);
			}
		});

		verbality_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ver = new Intent(EtestFacultyActivity.this, AptitudeActivity.class);
				ver.putExtra("type", "Lang");
				startActivity(ver);
			}
		});
		getIntent().getExtras();
		Bundle extras = getIntent().getExtras();
		subject_position = Common.subject_position;
		sub_name = Common.subject_name;
		// Integer.parseInt throws NumberFormatException if Common.subject_position is null or not
		// numeric, so it must be set before this activity opens.
		sub_pos = Integer.parseInt(subject_position);
		// getExtras returns null when the intent has no extras, which would make this line throw,
		// so the activity must be started with at least one extra; test_pos defaults to 0.
		test_position = extras.getInt("test_pos", 0);
		sub_id = Common.subject_id;
		subject_name.setText(sub_name);
		dir = new File(AELUtil.getStoragePathEtestFaculty(EtestFacultyActivity.this));
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
		swipeRefreshLayout.setOnRefreshListener(EtestFacultyActivity.this);
	}

	public void no_internet_redirect(){
		Intent getSubject = new Intent(getApplicationContext(),NoInternetFragment.class);
		startActivity(getSubject);
	}

	@Override
	public void onResume() {
		if (Common.isOnline(getApplicationContext())) {
			// Shows the spinner before the task starts; onPostExecute or onCancelled turns it off.
			swipeRefreshLayout.setRefreshing(true);
			SyncBooks = new DownloadJSON();
			book_sync_handler = new Handler();
			// Builds a runnable that calls onCancelled on a running task and re-posts itself every
			// 15000 ms (15 s). Only removeCallbacks references it in the shown code.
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
			// an AsyncTask can only be executed once
			if (SyncBooks.getStatus() != AsyncTask.Status.PENDING) {
				SyncBooks = new DownloadJSON();
			}
			SyncBooks.execute();
		}
		super.onResume();
	}

	private class DownloadJSON extends AsyncTask<Void, Void, Void> {

		JSONObject main_response;
		boolean is_cancel = false;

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
			// Fresh lists each run keep a repeated refresh from appending duplicate subjects and
			// tests. This runs on the background thread.
			mSubjArrList = new ArrayList<EtestBean>();
			meTestArrlist = new ArrayList<EtestBean>();
			try {
				if (Common.isOnline(getApplicationContext())) {
					// The institution id comes from the "InstId" preference and defaults to an
					// empty string.
					inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
					mResponse = new LektzService(getApplicationContext()).eTestFaculty(inst_id);
					main_response = new JSONObject(mResponse);

					try {
						// The old cache is deleted and rewritten with the raw response, so a later
						// offline run parses the latest fetched data. A write failure is only
						// logged and parsing continues.
						File f = new File(dir + "//" + "general" + ".json");
						f.delete();
						FileOutputStream fOut = new FileOutputStream(dir + "//" + "general" + ".json");
						fOut.write(mResponse.getBytes());
						fOut.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} else {
					file1 = new File(dir + "//" + "general" + ".json");
					if (file1.exists() == true) {
						extractedFolder = file1.getParent();

						try {
							String jsonString = Common.readFile(extractedFolder + "/" + "general" + ".json");
							main_response = new JSONObject(jsonString);

							main_response = new JSONObject(mResponse);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mResponse = "";
					}
				}
				// nothing to show without a response, e.g. offline with no cached file
				if (main_response == null) {
					return null;
				}
				JSONObject response_jobj = main_response;
				// The response nests JSON inside strings: "output" holds a JSON text whose
				// "Result" holds another JSON text, so each level is parsed again with new
				// JSONObject.
				String output_str = response_jobj.getString("output");

				JSONObject output_jobj = new JSONObject(output_str);
				String result_str = output_jobj.getString("Result");
				JSONObject result_jobj = new JSONObject(result_str);

				// Only a case-insensitive "success" status fills the lists; any other status
				// leaves them empty.
				if (result_jobj.getString("status").equalsIgnoreCase("success")) {

					JSONArray SubjectArr = new JSONArray(result_jobj.getString("SubjectArr"));

					for (int i = 0; i < SubjectArr.length(); i++) {
						JSONObject jobj = SubjectArr.getJSONObject(i);

						// bean is a shared field reused for each level, so subjBean keeps the
						// subject reference before bean is reassigned to tests below.
						bean = new EtestBean();
						bean.setId(jobj.getString("id"));
						bean.setSubjectCode(jobj.getString("subjectCode"));
						bean.setSubjectName(jobj.getString("subjectName"));
						EtestBean subjBean = bean;

						// eTestArr, and Report below, are also JSON texts stored as strings and
						// are reparsed into arrays.
						JSONArray eTestArr = new JSONArray(jobj.getString("eTestArr"));

						ArrayList<EtestBean> maTestlist = new ArrayList<EtestBean>();

						for (int j = 0; j < eTestArr.length(); j++) {
							JSONObject test_obj = eTestArr.getJSONObject(j);

							bean = new EtestBean();
							bean.setEtest_id(test_obj.getString("id"));
							bean.setName(test_obj.getString("name"));
							bean.setDuration(test_obj.getString("duration"));
							bean.setNo_ques(test_obj.getString("no_ques"));
							bean.setMark(test_obj.getString("mark"));
							// testBean keeps the test reference while bean is reused for report
							// rows. Example: two subjects with 3 and 2 tests give 5 entries in
							// meTestArrlist but 2 in mSubjArrList.
							EtestBean testBean = bean;
							meTestArrlist.add(bean);
							JSONArray Report = new JSONArray(test_obj.getString("Report"));
							ArrayList<EtestBean> mReportArrList = new ArrayList<EtestBean>();

							// Each report row maps a student's id, name, email, mobile number,
							// profile image and percentage as strings. getString throws
							// JSONException when a key is absent, ending the whole parse.
							for (int k = 0; k < Report.length(); k++) {
								JSONObject Report_obj = Report.getJSONObject(k);
								bean = new EtestBean();

								bean.setStud_id(Report_obj.getString("id"));
								bean.setStud_name(Report_obj.getString("name"));
								bean.setStud_email(Report_obj.getString("email"));
								bean.setStud_mobile_no(Report_obj.getString("mobile_no"));
								bean.setStud_profile_image(Report_obj.getString("profile_image"));
								bean.setStud_percentage(Report_obj.getString("percentage"));
								mReportArrList.add(bean);
							}
							testBean.setAssessmentDetails(mReportArrList);
							maTestlist.add(testBean);
						}
						subjBean.setTestDetails(maTestlist);

						mSubjArrList.add(subjBean);

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.setRefreshing(false);
				}

				// The adapter is bound only when at least one subject was parsed; otherwise the
				// list and no_test_details keep their current state.
				if (mSubjArrList.size() > 0) {
					etestadapter = new EtestFacultyAdapter(getApplicationContext(), mSubjArrList,
							meTestArrlist, mReportArrList, sub_pos, sub_id, test_position);
					// Binds the Adapter to the ListView
					listview.setAdapter(etestadapter);
					no_test_details.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onRefresh() {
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
			// an AsyncTask can only be executed once
			if (SyncBooks.getStatus() != AsyncTask.Status.PENDING) {
				SyncBooks = new DownloadJSON();
			}
			SyncBooks.execute();
		}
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
		super.onPause();
	}
}
