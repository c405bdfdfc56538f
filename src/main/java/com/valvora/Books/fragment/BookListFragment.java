/*
 * Shows one tab's list of assessments from the local ReaderDB store and, when
 * Common.asses_complete is set, refreshes that store from the server. onCreateView captures the
 * shared AssessmentDetails.assign_type as this tab's type, lists the stored assessments for
 * Common.courseid and that type, then flips the shared value so the next tab created gets the
 * other type. onResume starts the assess_sync task only while the flag is set and Common.isOnline
 * reports true. The task parses the server reply into AssessmentBean objects off the UI thread,
 * writes them to the store, and then reloads the list with the captured type.
 */
package com.valvora.Books.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvora.Books.AssessmentDetails;
import com.valvora.Books.R;
import com.valvora.Books.adapter.AssessmentDetailsListAdapter_INST;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListFragment extends Fragment {

	/**
	 * Rebuilt on each load rather than updated in place, and set anew on mBookList each time.
	 */
	private AssessmentDetailsListAdapter_INST libraryListAdapter;
	
	private ListView mBookList;

	private TextView no_assess_msg;
	
	/**
	 * Opened in the sync task's onPreExecute and closed in its onPostExecute; held in a field so
	 * both callbacks reach the same dialog.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Rows last read from ReaderDB for the current course and this tab's type; replaced wholesale
	 * on each load.
	 */
	ArrayList<AssessmentBean> assess_db_values;

	// This tab's assignment type: onCreateView hands the shared one over to the next tab
	private String assign_type;
	
	@Override
	public View onCreateView(LayoutInflater xmlInflator,
			ViewGroup xmlContainer, Bundle arg2) {
		View rootElement = xmlInflator.inflate(R.layout.assess_main_fragment,
				xmlContainer, false);

		mBookList = (ListView) rootElement.findViewById(R.id.listView1);
		// Captured before the shared value is flipped below, so this fragment keeps its own type
		// for the reload after a sync.
		assign_type=AssessmentDetails.assign_type;
		assess_db_values=new ArrayList<AssessmentBean>();
		assess_db_values=ReaderDB.get_assess_list(getActivity(),Common.courseid,"",AssessmentDetails.assign_type,"");
		libraryListAdapter = new AssessmentDetailsListAdapter_INST(getActivity(),assess_db_values,AssessmentDetails.assign_type);
		no_assess_msg=(TextView)rootElement.findViewById(R.id.message_status);
		// An empty result shows the message; otherwise the message is hidden with INVISIBLE, which
		// keeps its space in the layout.
		if(assess_db_values.size()<1){
			
			no_assess_msg.setText("No Assessment Available");
			no_assess_msg.setVisibility(View.VISIBLE);
		}
		else{
			
			no_assess_msg.setVisibility(View.INVISIBLE);
		}
		
		mBookList.setAdapter(libraryListAdapter);
		
		// Flipping the shared static makes tabs created in turn alternate: a first tab that reads
		// "self" leaves "flip" for the second, and any value other than "self" becomes "self".
		if(AssessmentDetails.assign_type=="self"){
			AssessmentDetails.assign_type="flip";	
		}
		else{
			AssessmentDetails.assign_type="self";	
		}

		
		return rootElement;
	}


	@Override
	public void onResume() {
		super.onResume();
		
		// The flag is cleared only when a sync finishes, so later resumes don't repeat it; while
		// offline the flag stays set and a later resume tries again.
		if(Common.asses_complete)
			{
			if(Common.isOnline(getActivity()))
			{
				new assess_sync().execute();
			}
		}
	}
	
	
	/**
	 * Checks if an arraylist of topic lines (each a title followed by a new line) already holds a title.
	 *
	 * @param bookList the arraylist of topic lines which are to be searched.
	 * @param searchKey the title against which the arraylist is to be checked.
	 *
	 * @return true if a line holds exactly the searchKey, false otherwise.
	 */
	public static boolean containsSubString(final ArrayList<String> bookList, final String searchKey) {
	    for (final String book: bookList) {
	        // The match is exact and case-sensitive: a list holding "Intro\n" matches key "Intro"
	        // but not "intro" or "Intro ", even though callers later sort the list ignoring case.
	        if (book.equals(searchKey + "\n")) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Uses the three AsyncTask phases: a blocking dialog on the UI thread, the network call and
	 * parsing in the background, and a list reload back on the UI thread. It reads and replaces
	 * the enclosing fragment's fields.
	 */
	class assess_sync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(),"", getResources().getString(R.string.sync));
			progressDialog.setCanceledOnTouchOutside(false);
			// Neither a touch outside nor the back key closes it; only onPostExecute dismisses it.
			progressDialog.setCancelable(false);
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				LektzService lektzService = new LektzService(getActivity());
				String jsonString = lektzService.userAssesmentApiCall(AELUtil.getPreference(getActivity(),
								"UserId", 0));
				// The reply nests JSON inside strings: output, then Result, then Institution are
				// each read as a string and parsed again, so a missing key or a malformed level
				// throws to the outer catch and nothing is stored.
				JSONObject jsonObject = new JSONObject(jsonString);
				String jsonstr = jsonObject.getString("output");
				jsonObject = new JSONObject(jsonstr);
				jsonstr = jsonObject.getString("Result");
				JSONObject resultObject = new JSONObject(jsonstr);
				jsonstr = resultObject.getString("Institution");
				JSONObject institutionJsonObject = new JSONObject(jsonstr);
				// The local assessments are replaced only once the server's have all been read
				ArrayList<AssessmentBean> pendingBeans = new ArrayList<AssessmentBean>();
				// Set only when the institution part succeeds; if only the personal part succeeds,
				// its beans are added to the table without clearing it first.
				boolean clearTable = false;
				if (institutionJsonObject.getString("status").equalsIgnoreCase("success")) {
					clearTable = true;

					
					JSONArray assessmentJsonarray = institutionJsonObject.getJSONArray("Assessments");
					
					// Each entry is one subject: its subId becomes the course id of every
					// assessment in both its assmntInfo list, stored as "self", and its
					// assmntFlipped list, stored as "flip".
					for (int i = 0; i < assessmentJsonarray.length(); i++) {
						JSONObject assessmentObj = assessmentJsonarray.getJSONObject(i);
						JSONArray assmntInfoArray = assessmentObj.getJSONArray("assmntInfo");
						for (int j = 0; j < assmntInfoArray.length(); j++) {
							JSONObject objAssmetInfo = assmntInfoArray.getJSONObject(j);
							AssessmentBean assObject = new AssessmentBean();
							assObject.set_Assessment_id(objAssmetInfo.getString("Assessement_id"));
							assObject.set_Assessment_duration(objAssmetInfo.getString("duration"));
							assObject.set_Assessment_start_date(objAssmetInfo.getString("start_date"));
							assObject.set_Assessment_end_date(objAssmetInfo.getString("end_date"));
							assObject.set_Assessment_no_of_question(objAssmetInfo.getString("no_of_questions"));
							// Puts the assessment id before ".zip" in the file name, taken as the
							// text between the last "/" and the last ".": path "a/b/quiz.zip" with
							// id "42" becomes "a/b/quiz42.zip". A file name not ending in ".zip"
							// has nothing to replace and stays as is; a file name with no dot
							// makes substring throw, ending the whole sync in the outer catch.
							assObject
									.set_Assessment_path(objAssmetInfo
											.getString("path").replace(
													(objAssmetInfo
															.getString("path")
															.substring(
																	objAssmetInfo
																			.getString(
																					"path")
																			.lastIndexOf(
																					"/") + 1,
																	objAssmetInfo
																			.getString(
																					"path")
																			.lastIndexOf(
																					"."))
															+ ".zip"),
													objAssmetInfo
															.getString(
																	"path")
															.substring(
																	objAssmetInfo
																			.getString(
																					"path")
																			.lastIndexOf(
																					"/") + 1,
																	objAssmetInfo
																			.getString(
																					"path")
																			.lastIndexOf(
																					".")) + objAssmetInfo.getString("Assessement_id") + ".zip"));
							assObject
							.set_Assessment_name(objAssmetInfo.getString("title"));
							assObject.set_Course_id(assessmentObj.getString("subId"));
							assObject.set_assess_assign_type("self");
							assObject.set_assess_type("institution");
							assObject.set_AttendedCount(objAssmetInfo.getString("AttendedCount"));
							assObject.set_NotAttendedCount(objAssmetInfo.getString("NotAttendedCount"));
							assObject.set_OverallMarksPercentage(objAssmetInfo.getString("overAllPercentage"));

							// Here the settings are nested objects, not strings; the status must
							// equal "Success" exactly, and otherwise total marks and the toc list
							// stay unset.
							JSONObject jsonObjOut = objAssmetInfo.getJSONObject("setting_json"); 
							jsonObjOut = jsonObjOut.getJSONObject("output"); 
							jsonObjOut = jsonObjOut.getJSONObject("Result");
							if(jsonObjOut.getString("status").equals("Success"))
							{
								JSONObject assessmentSettingsJSON= jsonObjOut.getJSONObject("AssessmentSettings");
								assObject.set_Total_marks(assessmentSettingsJSON.getString("totalMarks"));
								// Starts empty, so a failure while reading tocList still stores an
								// empty list below.
								String tocListStr ="";
								try {
									JSONArray tocArr = assessmentSettingsJSON.getJSONArray("tocList");
									ArrayList<String> tocList=new ArrayList<String>();
									// Duplicates are dropped case-sensitively before the sort,
									// then the lines are sorted ignoring case and joined: ["b",
									// "A", "b"] gives "A\nb\n".
									for (int k = 0; k < tocArr.length(); k++) {
										if(!containsSubString(tocList,tocArr.getString(k)))
										{
											tocList.add(tocArr.getString(k) +"\n");
										}
										
									}
									Collections.sort(tocList, String.CASE_INSENSITIVE_ORDER);
									for (int j2 = 0; j2 < tocList.size(); j2++) {
										tocListStr= tocListStr + tocList.get(j2);
									}
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
								}
								assObject.set_Toc_list(tocListStr);
							}


							// A report whose status is "Success" in any case fills in the result
							// fields; any other status is stored as given.
							if (objAssmetInfo.has("report")) {
								JSONObject objsetting_json = objAssmetInfo.getJSONObject("report");
								if (objsetting_json.getString("status").equalsIgnoreCase("Success"))
								{
									assObject.set_Test_status(objsetting_json.getString("status"));
									assObject.set_Total_correct(objsetting_json.getString("Total_correct"));
									assObject.set_Total_wrong(objsetting_json.getString("Total_wrong"));
									assObject.set_Total_spend(objsetting_json.getString("Time_spend"));
									assObject.set_Total_time(objsetting_json.getString("Total_time"));
									assObject.set_Marks_obtain(objsetting_json.getString("Marks_obtained"));
									assObject.set_Total_question(objsetting_json.getString("Total_question"));
									assObject.set_Total_answered(objsetting_json.getString("Total_answered"));
									try{
										JSONArray crtans = new JSONArray(objsetting_json.getString("json_crtans"));
										JSONArray Ansid = new JSONArray(objsetting_json.getString("json_ansIds"));
										// Writes each answer row to the store straight away,
										// during parsing, so these writes stand even if a later
										// error stops the sync before the pending beans are
										// stored. Ansid must be at least as long as crtans; a
										// shorter one throws at the first missing index, keeping
										// the rows already written.
										for (int k = 0; k < crtans.length(); k++) {
											ReaderDB.update_assess(getActivity(),objAssmetInfo.getString("Assessement_id"), assessmentObj.getString("subId"),k,"1",crtans.getString(k),Ansid.getString(k));
										}
									}
									catch (JSONException ex) {
										ex.printStackTrace();
									}
								} else {
									assObject.set_Test_status(objsetting_json.getString("status"));											
								}
							} else {
								// An assessment with no report at all is recorded with status
								// "error".
								assObject.set_Test_status("error");
							}
							// Held back rather than stored now, so a later parse failure leaves
							// the stored assessments as they were.
							pendingBeans.add(assObject);


						}
						// Same mapping as the assmntInfo loop above, except that these beans get
						// assign type "flip".
						JSONArray assmntInfoflippedArray = assessmentObj.getJSONArray("assmntFlipped");
						for (int j = 0; j < assmntInfoflippedArray.length(); j++) {
							JSONObject objAssmetInfo = assmntInfoflippedArray.getJSONObject(j);
							AssessmentBean assObject = new AssessmentBean();
							assObject.set_Assessment_id(objAssmetInfo.getString("Assessement_id"));
							assObject.set_Assessment_duration(objAssmetInfo.getString("duration"));
							assObject.set_Assessment_start_date(objAssmetInfo.getString("start_date"));
							assObject.set_Assessment_end_date(objAssmetInfo.getString("end_date"));
							assObject.set_Assessment_no_of_question(objAssmetInfo.getString("no_of_questions"));
							assObject
									.set_Assessment_path(objAssmetInfo
											.getString("path").replace(
													(objAssmetInfo
															.getString("path")
															.substring(
																	objAssmetInfo
																			.getString(
																					"path")
																			.lastIndexOf(
																					"/") + 1,
																	objAssmetInfo
																			.getString(
																					"path")
																			.lastIndexOf(
																					"."))
															+ ".zip"),
													objAssmetInfo
															.getString(
																	"path")
															.substring(
																	objAssmetInfo
																			.getString(
																					"path")
																			.lastIndexOf(
																					"/") + 1,
																	objAssmetInfo
																			.getString(
																					"path")
																			.lastIndexOf(
																					".")) + objAssmetInfo.getString("Assessement_id") + ".zip"));
							assObject
							.set_Assessment_name(objAssmetInfo.getString("title"));
							assObject.set_Course_id(assessmentObj.getString("subId"));
							assObject.set_assess_assign_type("flip");
							assObject.set_assess_type("institution");
							assObject.set_AttendedCount(objAssmetInfo.getString("AttendedCount"));
							assObject.set_NotAttendedCount(objAssmetInfo.getString("NotAttendedCount"));
							assObject.set_OverallMarksPercentage(objAssmetInfo.getString("overAllPercentage"));


							JSONObject jsonObjOut = objAssmetInfo.getJSONObject("setting_json"); 
							jsonObjOut = jsonObjOut.getJSONObject("output"); 
							jsonObjOut = jsonObjOut.getJSONObject("Result");
							if(jsonObjOut.getString("status").equals("Success"))
							{
								JSONObject assessmentSettingsJSON= jsonObjOut.getJSONObject("AssessmentSettings");
								assObject.set_Total_marks(assessmentSettingsJSON.getString("totalMarks"));
								// In this loop the toc list is set inside the try, so a failure
								// here leaves it unset instead of empty.
								try {
									JSONArray tocArr = assessmentSettingsJSON.getJSONArray("tocList");
									ArrayList<String> tocList=new ArrayList<String>();
									for (int k = 0; k < tocArr.length(); k++) {
										if(!containsSubString(tocList,tocArr.getString(k)))
										{
											tocList.add(tocArr.getString(k) +"\n");
										}

									}
									Collections.sort(tocList, String.CASE_INSENSITIVE_ORDER);
									String tocListStr ="";
									for (int j2 = 0; j2 < tocList.size(); j2++) {
										tocListStr= tocListStr + tocList.get(j2);
									}
									assObject.set_Toc_list(tocListStr);
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
								}
							}

							if (objAssmetInfo.has("report")) {
								JSONObject objsetting_json = objAssmetInfo.getJSONObject("report");
								if (objsetting_json.getString("status").equalsIgnoreCase("Success"))
								{
									assObject.set_Test_status(objsetting_json.getString("status"));
									assObject.set_Total_correct(objsetting_json.getString("Total_correct"));
									assObject.set_Total_wrong(objsetting_json.getString("Total_wrong"));
									assObject.set_Total_spend(objsetting_json.getString("Time_spend"));
									assObject.set_Total_time(objsetting_json.getString("Total_time"));
									assObject.set_Marks_obtain(objsetting_json.getString("Marks_obtained"));
									assObject.set_Total_question(objsetting_json.getString("Total_question"));
									assObject.set_Total_answered(objsetting_json.getString("Total_answered"));
									try{
										JSONArray crtans = new JSONArray(objsetting_json.getString("json_crtans"));
										JSONArray Ansid = new JSONArray(objsetting_json.getString("json_ansIds"));
										for (int k = 0; k < crtans.length(); k++) {
											ReaderDB.update_assess(getActivity(),objAssmetInfo.getString("Assessement_id"), assessmentObj.getString("subId"),k,"1",crtans.getString(k),Ansid.getString(k));
										}
									}
									catch (JSONException ex) {
										ex.printStackTrace();
									}
								} else {
									assObject.set_Test_status(objsetting_json.getString("status"));											
								}
							} else {
								assObject.set_Test_status("error");
							}

							pendingBeans.add(assObject);


						}
						


					}

				}

				// Optional part; each Personal entry is one assessment with no subject wrapper,
				// empty start and end dates, and its course id taken from cntId.
				if (resultObject.has("Personal")) {
					jsonstr = resultObject.getString("Personal");
					JSONObject personalJsonObject = new JSONObject(jsonstr);
					if (personalJsonObject.getString("status").equalsIgnoreCase("success")) {
						try {

							JSONArray assessmentJsonarray = personalJsonObject.getJSONArray("Assessments");

							for (int i = 0; i < assessmentJsonarray.length(); i++) {
								AssessmentBean assObject = new AssessmentBean();
								JSONObject assmntInfoArray = assessmentJsonarray.getJSONObject(i);

								assObject.set_Assessment_id(assmntInfoArray.getString("Assessement_id"));
								assObject.set_Assessment_duration(assmntInfoArray.getString("duration"));
								assObject.set_Assessment_start_date("");
								assObject.set_Assessment_end_date("");
								assObject.set_Assessment_no_of_question(assmntInfoArray.getString("no_of_questions"));
								assObject
										.set_Assessment_path(assmntInfoArray
												.getString("path").replace(
														(assmntInfoArray
																.getString("path")
																.substring(
																		assmntInfoArray
																				.getString(
																						"path")
																				.lastIndexOf(
																						"/") + 1,
																		assmntInfoArray
																				.getString(
																						"path")
																				.lastIndexOf(
																						"."))
																+ ".zip"),
														assmntInfoArray
																.getString(
																		"path")
																.substring(
																		assmntInfoArray
																				.getString(
																						"path")
																				.lastIndexOf(
																						"/") + 1,
																		assmntInfoArray
																				.getString(
																						"path")
																				.lastIndexOf(
																						".")) + assmntInfoArray.getString("Assessement_id") + ".zip"));
								assObject.set_Assessment_name(assmntInfoArray.getString("title"));
								assObject.set_Course_id(assmntInfoArray.getString("cntId"));
								// No assign type is set on personal beans, unlike the "self" and
								// "flip" ones.
								assObject.set_assess_type("personal");


								JSONObject jsonObjOut = assmntInfoArray.getJSONObject("setting_json"); 
								jsonObjOut = jsonObjOut.getJSONObject("output"); 
								jsonObjOut = jsonObjOut.getJSONObject("Result");
								if(jsonObjOut.getString("status").equals("Success"))
								{
									JSONObject assessmentSettingsJSON= jsonObjOut.getJSONObject("AssessmentSettings");
									// Personal assessments take total marks from numOfQuestion
									// rather than totalMarks.
									assObject.set_Total_marks(assessmentSettingsJSON.getString("numOfQuestion"));
									String tocListStr ="";
									try {
										JSONArray tocArr = assessmentSettingsJSON.getJSONArray("tocList");
										ArrayList<String> tocList=new ArrayList<String>();
										for (int k = 0; k < tocArr.length(); k++) {
											if(!containsSubString(tocList,tocArr.getString(k)))
											{
												tocList.add(tocArr.getString(k) +"\n");
											}

										}
										Collections.sort(tocList, String.CASE_INSENSITIVE_ORDER);
										for (int j2 = 0; j2 < tocList.size(); j2++) {
											tocListStr= tocListStr + tocList.get(j2);
										}
									}
									catch(Exception ex)
									{
										ex.printStackTrace();
									}
									assObject.set_Toc_list(tocListStr);
								}

								if (assmntInfoArray.has("report")) {
									JSONObject objsetting_json = assmntInfoArray.getJSONObject("report");
									if (objsetting_json.getString("status").equalsIgnoreCase("success"))
									{
										assObject.set_Test_status(objsetting_json.getString("status"));
										assObject.set_Total_correct(objsetting_json.getString("Total_correct"));
										assObject.set_Total_wrong(objsetting_json.getString("Total_wrong"));
										assObject.set_Total_spend(objsetting_json.getString("Time_spend"));
										assObject.set_Total_time(objsetting_json.getString("Total_time"));
										assObject.set_Marks_obtain(objsetting_json.getString("Marks_obtained"));
										assObject.set_Total_question(objsetting_json.getString("Total_question"));
										assObject.set_Total_answered(objsetting_json.getString("Total_answered"));
										try{
											JSONArray crtans = new JSONArray(objsetting_json.getString("json_crtans"));
											JSONArray Ansid = new JSONArray(objsetting_json.getString("json_ansIds"));
											for (int k = 0; k < crtans.length(); k++) {
												ReaderDB.update_assess(getActivity(),assmntInfoArray.getString("Assessement_id"), assmntInfoArray.getString("cntId"),k,"1",crtans.getString(k),Ansid.getString(k));
											}
										}
										catch (JSONException ex) {
											ex.printStackTrace();
										}
									} else {
										assObject.set_Test_status(objsetting_json.getString("status"));											
									}
								} else {
									assObject.set_Test_status("error");
								}
								pendingBeans.add(assObject);


							}
						} catch (Exception ex) {
							ex.printStackTrace();
							// Any failure in this block returns before anything is stored,
							// dropping the institution beans already parsed and leaving
							// assess_sync_check unset.
							return null;
						}

					}

				}
				// Clearing only now, after all parsing has succeeded, keeps the old rows whenever
				// anything above threw.
				if (clearTable) {
					new ReaderDB().deleteTable(getActivity(), "assessment_info");
				}
				for (AssessmentBean pending : pendingBeans) {
					ReaderDB.add_assessment(getActivity(), pending);
				}
				// Set only after the store has been rewritten; any exception above skips it.
				Common.assess_sync_check=true;

			} catch (Exception ex) {
				// Failures are only logged; onPostExecute still runs and shows whatever the store
				// now holds.
				ex.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closes the dialog opened in onPreExecute, which can't be dismissed any other way.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Cleared even when the sync failed, so later resumes don't retry until the flag is
			// set again.
			Common.asses_complete =false;

			assess_db_values=new ArrayList<AssessmentBean>();
			// Uses the type captured in onCreateView, since the shared AssessmentDetails value has
			// since been flipped for the other tab.
			assess_db_values=ReaderDB.get_assess_list(getActivity(),Common.courseid,"",assign_type,"");
			libraryListAdapter = new AssessmentDetailsListAdapter_INST(getActivity(),assess_db_values,assign_type);
			if(assess_db_values.size()<1){
				no_assess_msg.setText("No Assessment Available");
				no_assess_msg.setVisibility(View.VISIBLE);
			}
			else{

				no_assess_msg.setVisibility(View.INVISIBLE);
			}
			mBookList.setAdapter(libraryListAdapter);
		
		}

	}
}
