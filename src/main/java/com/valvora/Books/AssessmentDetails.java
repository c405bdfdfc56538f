/*
 * Lists a user's assessments, either as two tabs of book list fragments or, for personal logins,
 * as one list filled from the local database. When a personal login has a connection at create
 * time, it runs assess_sync, which fetches the user's assessments from the service. That task
 * builds beans for each institution entry's self and flipped assessments and for the personal
 * ones, writes stored answers, rewrites assessment_info and reloads the list; offline, the
 * database is read directly. On resume, unless Common.assess_sync_check is set, locally finished
 * tests with status "1" are sent back to the service, and a completed test on a personal login
 * recreates the activity. The static assess_db_values is the list that the loader fills and the
 * adapter shows.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvora.Books.adapter.AssessmentDetailsListAdapter_INST;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.bean.TabBean;
import com.valvora.Books.customviews.PagerSlidingTabStrip;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.fragment.BookListFragment;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.ListView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a course's assessments; the Common flags personal_login, assess_sync_check and
 * asses_complete and the value Common.courseid decide what it shows and whether it syncs.
 */
public class AssessmentDetails extends FragmentActivity {
	
	ListView assess_listview;
	TextView no_assessment;
	/**
	 * Rows shown in the list; static and replaced as a whole by prepareListData, which the
	 * background task also calls before it builds the adapter from this list.
	 */
	public static ArrayList<AssessmentBean> assess_db_values;
	AssessmentDetailsListAdapter_INST assess_List_Adapter;
	JSONObject output, result, root, settings, asSettings;
	public PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private ProgressDialog progressDialog;
    /**
     * Tab descriptors read by ViewPagerAdapter; each construction of the adapter appends its two
     * entries to this same list.
     */
    private ArrayList<TabBean> tabList = new ArrayList<TabBean>();
    public String extractedFolder = "";
    int last_exp_pos = -1;
	ArrayList<AssessmentBean> dbValue;
	public static String assign_type = "self"; 
	
    
    ViewPagerAdapter myPagerAdapter; 
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assess_main);
		
		
		// Cleared on every create, so the following onResume runs synchAssessment unless the flag
		// is set again before then.
		Common.assess_sync_check = false;
		
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mCustomView = mInflater.inflate(R.layout.actionbar_main, null);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setCustomView(mCustomView);

		
		getActionBar().setDisplayShowCustomEnabled(true);
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		
		ImageView back = (ImageView) findViewById(R.id.ivMenu);
		ImageView ivSearch = (ImageView) findViewById(R.id.ivSearch);
		TextView ivtitle = (TextView) findViewById(R.id.tvTitle);
		
		no_assessment = (TextView) findViewById(R.id.no_assessment);
		
		assess_listview = (ListView) findViewById(R.id.expandableListView1);
		
		// With no extras, getExtras returns null and the call throws; the title then falls back to
		// the plain label and Common.courseid keeps whatever value it had.
		try {
			Bundle extras = getIntent().getExtras();
			Common.courseid = extras.getString("courseid");
			ivtitle.setText(extras.getString("assessment_name"));
		} catch (Exception e) {
			ivtitle.setText("Assessments");
		}
		
		
		// Shown from the start; its empty-list text is set only once a load finds no rows.
		no_assessment.setVisibility(View.VISIBLE);
		
		// 4 is View.INVISIBLE: the search icon keeps its space in the bar but is hidden.
		ivSearch.setVisibility(4);
		
		// Starts empty so the shared list is not null before a load replaces it.
		assess_db_values = new ArrayList<AssessmentBean>();
		
		
	
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				

			}
		});		
		
		// Institution logins get the Self and Flipped tabs at once; personal logins get the flat
		// list, synced from the service first when online.
		if (!Common.personal_login) {

			myPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(myPagerAdapter);
			viewPager.setCurrentItem(0);
			tabs.setViewPager(viewPager);
			viewPager.setOffscreenPageLimit(1);
			tabs.setShouldExpand(true);
			viewPager.setVisibility(View.VISIBLE);
			tabs.setVisibility(View.VISIBLE);

		} else {

			viewPager.setVisibility(View.GONE);
			tabs.setVisibility(View.GONE);
			// Online, the task shows a dialog, syncs and fills the list in onPostExecute; offline,
			// the stored rows are shown right away.
			if(Common.isOnline(this)){
				new assess_sync().execute();
			}else{
		prepareListData();
		
		if (assess_db_values.size() < 1) {
			no_assessment.setText("No Assessment Available");
			no_assessment.setVisibility(View.VISIBLE);

		}else {
			
				// The third argument is passed empty here, as in the background task.
				assess_List_Adapter = new AssessmentDetailsListAdapter_INST(AssessmentDetails.this, assess_db_values,"");
				assess_listview.setAdapter(assess_List_Adapter);
			
			assess_List_Adapter.notifyDataSetChanged(); 
			no_assessment.setVisibility(View.INVISIBLE);

		}
		
				
			}
		}

	}
	@Override
	public void onBackPressed() {
		// Back closes the activity directly, the same as the action bar back icon.
		finish();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Normally true on the first resume after create, since onCreate clears the flag.
		if(!Common.assess_sync_check)
			synchAssessment();
 		
		// asses_complete is consumed only for personal logins; recreate runs onCreate again, which
		// syncs again when online, so the new result appears. For other logins the flag stays set.
		if(Common.asses_complete){
			if(Common.personal_login){
				
				Common.asses_complete = false;
	 			this.recreate();
			}
		}
	}
	
	/**
	 * Reads the current course's assessments from the local database and, for each with test
	 * status "1", sends its totals with the stored user id to UpdateAssessmentAPI, one call per
	 * row, from onResume on the main thread. A JSONException while building one row is logged and
	 * the loop moves to the next.
	 */
	private void synchAssessment() {
		 dbValue = ReaderDB.get_assess_list(getApplicationContext(),Common.courseid, "","","");
		 for(int g=0;g<dbValue.size();g++){
			 AssessmentBean tempvalue = new AssessmentBean();
			 tempvalue = dbValue.get(g);
			 // The status must not be null here, since equals is called on it.
			 if(tempvalue.get_Test_status().equals("1")){
				 try{
					 
		 	    		JSONObject sess_json = new JSONObject();
		 		    	sess_json.put("Assessement_id", tempvalue.get_Assessment_id());
						sess_json.put("Total_correct", tempvalue.get_Total_correct());
						sess_json.put("Time_spend", tempvalue.get_Total_spend());
						// User id comes from the stored preference, 0 if unset, and is sent as a
						// string.
						sess_json.put("User_id", String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0)));
						sess_json.put("Marks_obtained", tempvalue.get_Marks_obtain());
						sess_json.put("Total_question", tempvalue.get_Total_question());
						sess_json.put("Total_answered", tempvalue.get_Total_answered());
						sess_json.put("Total_time", tempvalue.get_Total_time());
						sess_json.put("Total_marks", tempvalue.get_Total_marks());
						
						LektzService asses_service = new LektzService(this);
						asses_service.UpdateAssessmentAPI(sess_json);
		 				
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			 }
		}
		
	}
	// ============================================= POPULATE THE LIST==============================================
	
	private void prepareListData() {

		// Replaces the shared list with every row get_assess_listForSynch returns; unlike the
		// query in synchAssessment it takes no course id.
		assess_db_values = ReaderDB.get_assess_listForSynch(getApplicationContext());
		

		


	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabCustomViewProvider {

		/**
		 * Adds the Self tab (id 0) and the Flipped tab (id 1) to the activity's tabList, so tab
		 * order and count come from that list.
		 */
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
			TabBean selftabBean = new TabBean();
			selftabBean.setId(0);
			selftabBean.setTitle("Self");

			tabList.add(selftabBean);
			
			TabBean flipTabBean = new TabBean();
			flipTabBean.setId(1);
			flipTabBean.setTitle("Flipped");
			
			tabList.add(flipTabBean);
		}

		@Override
		public int getCount() {
			return tabList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page, whatever its position, is a fresh BookListFragment with no arguments set
			// here; the tabs differ only in their titles.
			return new BookListFragment();

		}

		/**
		 * Builds the custom tab view showing the tab title
		 */

		@Override
		public View getPageTabCustomView(final int position) {
			// Inflates the tab layout with the application context and shows the title stored for
			// this position.
			Context context = getApplicationContext();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View convertView = inflater.inflate(R.layout.viewtabcontent, null);
 
			final TextView tvChildName = (TextView) convertView.findViewById(R.id.tvChildName_tab_content);
			tvChildName.setText(tabList.get(position).getTitle());

			return convertView;
		}
	}
	
	/**
	 * Runs the full download: a dialog on the main thread, parsing and database writes in
	 * doInBackground, and the list or tabs updated in onPostExecute. The adapter is built in the
	 * background from the reloaded list and handed over as the result.
	 */
	class assess_sync extends AsyncTask<Void, Void, AssessmentDetailsListAdapter_INST>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog
					.show(AssessmentDetails.this, "",getResources().getString(R.string.sync));
			// The dialog cannot be dismissed by the user; only onPostExecute closes it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}
		
		@Override
		protected AssessmentDetailsListAdapter_INST doInBackground(Void... params) {

			// Any exception in here, from the network call, a missing key or a bad path, is logged
			// and ends parsing. The table is cleared and the new rows inserted only after all
			// parsing, so a failed run leaves assessment_info as it was, though answers already
			// written through update_assess stay.
			try {
				ArrayList<AssessmentBean> pendingBeans = new ArrayList<AssessmentBean>();
				boolean clearTable = false;
				LektzService service = new LektzService(AssessmentDetails.this);
				// Result is nested inside output; reading each level with getString and parsing it
				// again works whether the value is an object or a string holding one.
				String response_ass = service.userAssesmentApiCall(AELUtil.getPreference(AssessmentDetails.this, "UserId", 0));

				JSONObject json_ass_resp = new JSONObject(response_ass);
				JSONObject output = new JSONObject(json_ass_resp.getString("output"));
				JSONObject result = new JSONObject(output.getString("Result"));

                 // Update Assessment in Institution
				
					JSONObject object = new JSONObject(result.getString("Institution"));
					// Institution is read without a has check, so a reply lacking it throws and
					// ends the sync. Only a success status here lets the table be cleared later.
					if (object.getString("status").equalsIgnoreCase("success")) {
						// Delete
						clearTable = true;
						// Each institution entry holds one subject, with its self assessments
						// under assmntInfo and its flipped ones under assmntFlipped, both stored
						// under that entry's subId.
						JSONArray institution = object.getJSONArray("Assessments");
						for (int i = 0; i < institution.length(); i++) {
							JSONObject visulaObj = null, flipObj = null;
							JSONObject objJSONObject = institution.getJSONObject(i);
							JSONArray visulaArray = objJSONObject.getJSONArray("assmntInfo");
	  
							// For Visual Submitted Assessment
							for (int j = 0; j < visulaArray.length(); j++) {
								visulaObj = visulaArray.getJSONObject(j);
								AssessmentBean assess_bean = new AssessmentBean();

								assess_bean.set_Assessment_id(visulaObj.getString("Assessement_id"));
								assess_bean.set_Assessment_duration(visulaObj.getString("duration"));
								assess_bean.set_Assessment_start_date(visulaObj.getString("start_date"));
								assess_bean.set_Assessment_end_date(visulaObj.getString("end_date"));
								assess_bean.set_Assessment_no_of_question(visulaObj.getString("no_of_questions"));
								// Local zip name carries the assessment id after the file name
								int pos = visulaObj.getString("path").lastIndexOf(".");
								int lastindex = visulaObj.getString("path").lastIndexOf("/");
								// For a path ending in /files/unit1.zip and id 42, pos is the last
								// '.', lastindex the last '/', des_path is unit1 and the stored
								// path ends in /files/unit142.zip. A path with no '.' makes pos
								// -1, so substring throws and the whole sync ends.
								String des_path = visulaObj.getString("path").substring(lastindex+1, pos);
								// replace swaps every occurrence of the file name; a path whose
								// file does not end in .zip is stored unchanged.
								assess_bean.set_Assessment_path(visulaObj.getString("path").replace(des_path + ".zip", des_path+ visulaObj.getString("Assessement_id") + ".zip"));
								assess_bean.set_Assessment_name(visulaObj.getString("title"));
								assess_bean.set_Course_id(objJSONObject.getString("subId"));
								assess_bean.set_assess_assign_type("self");
								assess_bean.set_assess_type("institution");
								assess_bean.set_AttendedCount(visulaObj.getString("AttendedCount"));
								assess_bean.set_NotAttendedCount(visulaObj.getString("NotAttendedCount"));
								assess_bean.set_OverallMarksPercentage(visulaObj.getString("overAllPercentage"));

								// Settings sit three levels deep and a missing level throws and
								// ends the sync; a status other than exactly Success only leaves
								// total marks and topics unset.
								JSONObject settingsResult = visulaObj.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result");
								if (settingsResult.getString("status").equals("Success")) {
									JSONObject assessment_settings = settingsResult.getJSONObject("AssessmentSettings");
									assess_bean.set_Total_marks(assessment_settings.getString("totalMarks"));

									// TOC List
									String sortedtoc = "";
									// Topics are kept once by exact title, each with a trailing
									// newline, then sorted ignoring case and joined; for tocList
									// [b, A, b] the stored text is A, newline, b, newline. A
									// failure here leaves the text empty.
									try {
										JSONArray toc_List = assessment_settings.getJSONArray("tocList");
										ArrayList<String> listtocsort = new ArrayList<String>();
										for (int k = 0; k < toc_List.length(); k++) {
											if (!containsSubString(listtocsort, toc_List.getString(k))) {
												listtocsort.add(toc_List.getString(k) + "\n");

											}

										}
										Collections.sort(listtocsort, String.CASE_INSENSITIVE_ORDER);
										for (int h = 0; h < listtocsort.size(); h++) {
											sortedtoc += listtocsort.get(h);
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									assess_bean.set_Toc_list(sortedtoc);

								}

								// Report status is compared ignoring case but stored as received;
								// any other status is stored as is, and a missing report is stored
								// as error.
								if (visulaObj.has("report")) {
									JSONObject report = visulaObj.getJSONObject("report");
									
									if (report.getString("status").equalsIgnoreCase("Success")) {

										assess_bean.set_Test_status(report.getString("status"));
										assess_bean.set_Total_correct(report.getString("Total_correct"));
										assess_bean.set_Total_wrong(report.getString("Total_wrong"));
										assess_bean.set_Total_spend(report.getString("Time_spend"));
										assess_bean.set_Total_time(report.getString("Total_time"));
										assess_bean.set_Marks_obtain(report.getString("Marks_obtained"));
										assess_bean.set_Total_question(report.getString("Total_question"));
										assess_bean.set_Total_answered(report.getString("Total_answered"));

										try {

											JSONArray full_crtans = new JSONArray(report.getString("json_crtans"));
											JSONArray ansIds = new JSONArray(report.getString("json_ansIds"));

											// For each index l, stores the correct-answer entry
											// and the ansIds entry at the same index with flag
											// "1"; if json_ansIds is shorter, getString throws,
											// the remaining indexes are skipped and earlier writes
											// stay.
											for (int l = 0; l < full_crtans.length(); l++) {
												ReaderDB.update_assess(AssessmentDetails.this, visulaObj.getString("Assessement_id"),
														objJSONObject.getString("subId"), l, "1",
														full_crtans.getString(l), ansIds.getString(l));
											}
										} catch (JSONException e1) {
											e1.printStackTrace();
										}

									} else {
										assess_bean.set_Test_status(report.getString("status"));
									}
								} else {
									assess_bean.set_Test_status("error");
								}
								// Add to db
								pendingBeans.add(assess_bean);
							}

							// For flipped Submitted
							JSONArray flipArray = objJSONObject.getJSONArray("assmntFlipped");
							// Same parsing as the self list, marked flip; here the topic text is
							// set inside the try, so a tocList failure leaves it unset rather than
							// empty.
							for (int k = 0; k < flipArray.length(); k++) {
								flipObj = flipArray.getJSONObject(k);

								AssessmentBean assess_bean = new AssessmentBean();
								assess_bean.set_Assessment_id(flipObj.getString("Assessement_id"));
								assess_bean.set_Assessment_duration(flipObj.getString("duration"));
								assess_bean.set_Assessment_start_date(flipObj.getString("start_date"));
								assess_bean.set_Assessment_end_date(flipObj.getString("end_date"));
								assess_bean.set_Assessment_no_of_question(flipObj.getString("no_of_questions"));
								int pos = flipObj.getString("path").lastIndexOf(".");
								int lastindex = flipObj.getString("path").lastIndexOf("/");
								String des_path = flipObj.getString("path").substring(lastindex+1, pos);
								assess_bean.set_Assessment_path(flipObj.getString("path").replace(des_path + ".zip", des_path+ flipObj.getString("Assessement_id") + ".zip"));
								assess_bean.set_Assessment_name(flipObj.getString("title"));
								assess_bean.set_Course_id(objJSONObject.getString("subId"));
								assess_bean.set_assess_assign_type("flip");
								assess_bean.set_assess_type("institution");
								assess_bean.set_AttendedCount(flipObj.getString("AttendedCount"));
								assess_bean.set_NotAttendedCount(flipObj.getString("NotAttendedCount"));
								assess_bean.set_OverallMarksPercentage(flipObj.getString("overAllPercentage"));

								JSONObject settingsResult = flipObj.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result");
								if (settingsResult.getString("status").equals("Success")) {
									JSONObject assessment_settings = settingsResult.getJSONObject("AssessmentSettings");
									assess_bean.set_Total_marks(assessment_settings.getString("totalMarks"));

									// TOC List
									try {
										JSONArray toc_List = assessment_settings.getJSONArray("tocList");
										ArrayList<String> listtocsort = new ArrayList<String>();
										for (int k1 = 0; k1 < toc_List.length(); k1++) {
											if (!containsSubString(listtocsort, toc_List.getString(k1))) {
												listtocsort.add(toc_List.getString(k1) + "\n");

											}

										}

										String sortedtoc = "";

										Collections.sort(listtocsort, String.CASE_INSENSITIVE_ORDER);
										for (int h = 0; h < listtocsort.size(); h++) {
											sortedtoc += listtocsort.get(h);
										}
										assess_bean.set_Toc_list(sortedtoc);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}

								if (flipObj.has("report")) {
									JSONObject report = flipObj.getJSONObject("report");
									if (report.getString("status").equalsIgnoreCase("Success")) {

										assess_bean.set_Test_status(report.getString("status"));
										assess_bean.set_Total_correct(report.getString("Total_correct"));
										assess_bean.set_Total_wrong(report.getString("Total_wrong"));
										assess_bean.set_Total_spend(report.getString("Time_spend"));
										assess_bean.set_Total_time(report.getString("Total_time"));
										assess_bean.set_Marks_obtain(report.getString("Marks_obtained"));
										assess_bean.set_Total_question(report.getString("Total_question"));
										assess_bean.set_Total_answered(report.getString("Total_answered"));

										try {

											JSONArray full_crtans = new JSONArray(report.getString("json_crtans"));
											JSONArray ansIds = new JSONArray(report.getString("json_ansIds"));

											for (int l = 0; l < full_crtans.length(); l++) {
												ReaderDB.update_assess(AssessmentDetails.this, flipObj.getString("Assessement_id"),
														objJSONObject.getString("subId"), l, "1",
														full_crtans.getString(l), ansIds.getString(l));
											}
										} catch (JSONException e1) {
											e1.printStackTrace();
										}

									} else {
										assess_bean.set_Test_status(report.getString("status"));
									}

								} else {
									assess_bean.set_Test_status("error");
								}

								// Add to db
								pendingBeans.add(assess_bean);

							}

						}
					}
				
					// The Personal block is optional. Its entries carry the course under cntId,
					// empty dates and no assign type, and total marks come from numOfQuestion
					// rather than totalMarks.
					if (result.has("Personal")) {
						JSONObject personalObject = new JSONObject(result.getString("Personal"));
						if (personalObject.getString("status").equalsIgnoreCase("success")) {
							JSONArray personal = personalObject.getJSONArray("Assessments");
							for (int i = 0; i < personal.length(); i++) {

								AssessmentBean assess_bean = new AssessmentBean();
								JSONObject objJSONObject = personal.getJSONObject(i);

								assess_bean.set_Assessment_id(objJSONObject.getString("Assessement_id"));
								assess_bean.set_Assessment_duration(objJSONObject.getString("duration"));
								assess_bean.set_Assessment_start_date("");
								assess_bean.set_Assessment_end_date("");
								assess_bean.set_Assessment_no_of_question(objJSONObject.getString("no_of_questions"));
								int pos = objJSONObject.getString("path").lastIndexOf(".");
								int lastindex = objJSONObject.getString("path").lastIndexOf("/");
								String des_path = objJSONObject.getString("path").substring(lastindex+1, pos);
								assess_bean.set_Assessment_path(objJSONObject.getString("path").replace(des_path + ".zip", des_path+ objJSONObject.getString("Assessement_id") + ".zip"));
								assess_bean.set_Assessment_name(objJSONObject.getString("title"));
								assess_bean.set_Course_id(objJSONObject.getString("cntId"));
								assess_bean.set_assess_type("personal");

								JSONObject settingsResult = objJSONObject.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result");

								if (settingsResult.getString("status").equals("Success")) {
									JSONObject assessment_settings = settingsResult.getJSONObject("AssessmentSettings");
									assess_bean.set_Total_marks(assessment_settings.getString("numOfQuestion"));

									// TOC List
									String sortedtoc = "";
									try {
										JSONArray toc_List = assessment_settings.getJSONArray("tocList");
										ArrayList<String> listtocsort = new ArrayList<String>();
										for (int k = 0; k < toc_List.length(); k++) {
											if (!containsSubString(listtocsort, toc_List.getString(k))) {
												listtocsort.add(toc_List.getString(k) + "\n");

											}

										}
										Collections.sort(listtocsort, String.CASE_INSENSITIVE_ORDER);
										for (int h = 0; h < listtocsort.size(); h++) {
											sortedtoc += listtocsort.get(h);
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									assess_bean.set_Toc_list(sortedtoc);
								}

								if (objJSONObject.has("report")) {
									JSONObject report = objJSONObject.getJSONObject("report");
									// Unlike the institution branches, this compares against
									// lowercase success; either way the match ignores case.
									if (report.getString("status").equalsIgnoreCase("success")) {

										assess_bean.set_Test_status(report.getString("status"));
										assess_bean.set_Total_correct(report.getString("Total_correct"));
										assess_bean.set_Total_wrong(report.getString("Total_wrong"));
										assess_bean.set_Total_spend(report.getString("Time_spend"));
										assess_bean.set_Total_time(report.getString("Total_time"));
										assess_bean.set_Marks_obtain(report.getString("Marks_obtained"));
										assess_bean.set_Total_question(report.getString("Total_question"));
										assess_bean.set_Total_answered(report.getString("Total_answered"));

										try {

											JSONArray full_crtans = new JSONArray(report.getString("json_crtans"));
											JSONArray ansIds = new JSONArray(report.getString("json_ansIds"));

											for (int l = 0; l < full_crtans.length(); l++) {
												ReaderDB.update_assess(AssessmentDetails.this, objJSONObject.getString("Assessement_id"),
														objJSONObject.getString("cntId"), l, "1", full_crtans.getString(l),
														ansIds.getString(l));
											}
										} catch (JSONException e1) {
											e1.printStackTrace();
										}

									} else {
										assess_bean.set_Test_status(report.getString("status"));
									}
								} else {
									assess_bean.set_Test_status("error");
								}
								// Add to db
								pendingBeans.add(assess_bean);
							}
						}
				}
				// The table is emptied only when the institution block reported success; otherwise
				// the new rows, personal ones included, are added to what is already stored.
				if (clearTable) {
					new ReaderDB().deleteTable(AssessmentDetails.this, "assessment_info");
				}
				// Inserts in parse order: for each institution entry its self then its flipped
				// assessments, then all personal ones.
				for (AssessmentBean pending : pendingBeans) {
					ReaderDB.add_assessment(AssessmentDetails.this, pending);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Runs after a failure too, so the list shows whatever is stored now.
			prepareListData();

			assess_List_Adapter = new AssessmentDetailsListAdapter_INST(AssessmentDetails.this, assess_db_values,"");

			return assess_List_Adapter;
		}

		
		@Override
		protected void onPostExecute(AssessmentDetailsListAdapter_INST result) {
			try {
				// Errors while dismissing are only logged, so the list update below still runs.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// personal_login is read again here, so the branch follows its current value; the tab
			// branch rebuilds the pager adapter, whose constructor appends two more tabs to
			// tabList.
			if (Common.personal_login) {
				assess_listview.setAdapter(result);
				assess_List_Adapter.notifyDataSetChanged(); 
				// Empty after the reload shows the message; otherwise it is hidden but keeps its
				// space.
				if (assess_db_values.size() < 1) {
					no_assessment.setText("No Assessment Available");
					no_assessment.setVisibility(View.VISIBLE);
				} else {

					no_assessment.setVisibility(View.INVISIBLE);

				}

			}else{
				myPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
				viewPager.setAdapter(myPagerAdapter);
				viewPager.setCurrentItem(0);
				tabs.setViewPager(viewPager);
				viewPager.setOffscreenPageLimit(1);
				tabs.setShouldExpand(true);
				viewPager.setVisibility(View.VISIBLE);
				tabs.setVisibility(View.VISIBLE);
				myPagerAdapter.notifyDataSetChanged();
				
			}

		}
		
	}
	
	/**
	 * Matches only an entry equal to name plus a newline, the form the topic loops store: for a
	 * list holding Ch1 with a newline, name Ch1 gives true and name Ch gives false. Linear in the
	 * size of the list.
	 */
	public static boolean containsSubString(ArrayList<String> list, String name) {
		/* check for the title among the topic lines (each a title and a new line) */
		for (String string : list) {
			if (string.equals(name + "\n")) {
				return true;
			}
		}
		return false;
	}
	
	

}
