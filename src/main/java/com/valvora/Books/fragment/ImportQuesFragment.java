/*
 * Shows a book's "Important Question" page in a WebView, downloading and unpacking it first when
 * it is not on the device yet. onCreate picks the path: it loads the local page if the book's
 * folder exists; if online, it downloads from the saved "ImpQuesURL" preference; if that URL is
 * empty, it first runs SyncAsyncTask. SyncAsyncTask refreshes the local library and assessment
 * tables from the server and saves ImpQuesURL for the current "collId" on the way. It then chains
 * into LoadImportQues, which downloads the zip, unpacks it and ends by calling load_questions.
 */
package com.valvora.Books.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.bean.BookBean;
import com.valvora.Books.bean.CollectionBean;
import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.StoreDownloadInfo;
import com.valvora.Books.util.Unzip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Despite its name, this is an Activity; the two AsyncTasks below are inner classes that use its
 * preferences, views and load_questions().
 */
public class ImportQuesFragment extends Activity {

	/**
	 * Shows the local .xhtml page; only made visible when load_questions finds the file.
	 */
	private WebView webViewSearch;
	/**
	 * Placeholder text shown when offline with nothing stored, or when the expected page file is
	 * missing.
	 */
	private TextView no_imp_ques;
	/**
	 * Filled from preferences inside SyncAsyncTask's background thread, just before the
	 * book-details call that uses them.
	 */
	String inst_id = "", role_user = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.importquesfragment);


		// Replaces the default action bar with a custom layout; the views found below come from
		// that layout, so setCustomView must run before the findViewById calls.
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_main, null);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setCustomView(v);
		getActionBar().setDisplayShowCustomEnabled(true);
		ImageView ivMenu = (ImageView) findViewById(R.id.ivMenu);
		ImageView ivSearch = (ImageView) findViewById(R.id.ivSearch);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		// The search icon of the shared action bar layout is hidden but still takes its space,
		// since INVISIBLE is used rather than GONE.
		ivSearch.setVisibility(View.INVISIBLE);
		tvTitle.setText("Important Question");

		// The menu icon acts as a back button here and simply closes the screen.
		ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				finish();
			}

		});

		no_imp_ques = (TextView) findViewById(R.id.tv_no_impor_ques);
		webViewSearch = (WebView) findViewById(R.id.wb_impor_ques);
		// Wide viewport plus overview mode fit the page width to the screen; JavaScript is enabled
		// for the page's own scripts.
		webViewSearch.getSettings().setUseWideViewPort(true);
		webViewSearch.getSettings().setLoadWithOverviewMode(true);
		webViewSearch.setWebChromeClient(new WebChromeClient());
		webViewSearch.getSettings().setJavaScriptEnabled(true);
		// Software layer rendering is set for this WebView only.
		webViewSearch.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);




		// Questions already extracted locally: show them; otherwise download (syncing first if the URL is unknown)
		if (new File(AELUtil.getStoragePathWithinApp(getApplicationContext()) + ".valvora_files/" +
				AELUtil.getPreference(getApplicationContext(), "collId", "")).exists()) {
			load_questions();
		} else if (Common.isOnline(getApplicationContext())) {
			// An empty ImpQuesURL means no sync has recorded the download link for this
			// collection, so SyncAsyncTask runs first and starts the download itself when it
			// finishes.
			if (!AELUtil.getPreference(getApplicationContext(), "ImpQuesURL", "").equals(""))
				new LoadImportQues().execute();
			else {
				SyncAsyncTask syncSync = new SyncAsyncTask();
				syncSync.execute();
			}
		} else
			no_imp_ques.setVisibility(View.VISIBLE);

	}

	/**
	 * Builds the page path as <app storage>.valvora_files/<collId>/OPS/<subjcode>_<unit>.xhtml and
	 * either shows it or shows the placeholder; it depends on Common.bookContents already being
	 * filled.
	 */
	public void load_questions() {
		String path = "";

		// Take the unit code from the first "UNIT_" entry of the book contents
		for (int i = 0; i < Common.bookContents.size(); i++) {
			ContentBean value = Common.bookContents.get(i);

			if (value.getURL().contains("UNIT_")) {
				// Keeps the text after the last backslash; if there is none, lastIndexOf gives -1
				// and the whole URL is kept. Example: "Text\\UNIT_3_intro.xhtml" gives
				// "UNIT_3_intro.xhtml".
				String res = value.getURL().substring(value.getURL().lastIndexOf("\\") + 1,
						value.getURL().length());
				// Takes the text between the first and last underscore: with "UNIT_3_intro.xhtml",
				// the indexes are 4 and 6, so the result is "3".
				res = res.substring(res.indexOf("_") + 1, res.lastIndexOf("_"));
				path = res;
				break;
			}
		}

		// If no content entry holds "UNIT_", path stays empty and the name becomes
		// "<subjcode>_.xhtml". An empty collId or subjcode also leaves its segment empty.
		String storagepath = AELUtil.getStoragePathWithinApp(getApplicationContext())+".valvora_files/"+AELUtil.getPreference(
				getApplicationContext(), "collId", "")+"/OPS/"+AELUtil.getPreference(
				getApplicationContext(), "subjcode", "")+"_"+path+".xhtml";




		// The file check decides which of the two views is visible, so only one of them shows at a
		// time.
		if (new File(storagepath).exists()) {
			webViewSearch.setVisibility(View.VISIBLE);
			no_imp_ques.setVisibility(View.INVISIBLE);

			webViewSearch.loadUrl("file://" + storagepath);

		} else {
			webViewSearch.setVisibility(View.INVISIBLE);
			no_imp_ques.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Re-reads the user's whole library and assessment list from the server and rewrites the local
	 * tables. On success it also stores ImpQuesURL for the current collection; it always hands
	 * over to LoadImportQues when done.
	 */
	class SyncAsyncTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog pro_dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A modal dialog that can't be cancelled blocks the screen for the whole sync;
			// onPostExecute dismisses it.
			pro_dialog = ProgressDialog.show(ImportQuesFragment.this, "",
					getResources().getString(R.string.sync));
			pro_dialog.setCanceledOnTouchOutside(false);
			pro_dialog.setCancelable(false);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Books and collections are gathered in memory first, so the database is only touched
			// once both server sections have parsed.
			ReaderDB dBManager = new ReaderDB();
			ArrayList<BookBean> books = new ArrayList<BookBean>();
			ArrayList<CollectionBean> collections = new ArrayList<CollectionBean>();
			// The user id preference is read as an int with default 0 and turned into a string for
			// the beans.
			String USE_ID = String.valueOf(AELUtil.getPreference(getApplicationContext(),
					"UserId", 0));

			try {
				inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
				role_user = AELUtil.getPreference(getApplicationContext(), "role_user", "");
				LektzService os = new LektzService(getApplicationContext());
				String bookDetailsResult = os.bookDetailsServicesApiCall(inst_id, role_user);

				JSONObject jsonObject = new JSONObject(bookDetailsResult);

				// The response nests JSON objects inside string fields: "output" holds the body,
				// and its "Result.status" must be "Success" (any case) before anything is parsed
				// or deleted.
				JSONObject result_book = new JSONObject(jsonObject.getString("output"));
				JSONObject result_build = new JSONObject(result_book.getString("Result"));

				String status = result_build.getString("status");

				if (status.equalsIgnoreCase("Success")) {

					JSONObject is_liberay = new JSONObject(result_book.getString("Library"));
					String res = is_liberay.getString("BookInfo");
					JSONArray jsonArray = new JSONArray(res);


					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject is_liberay_row = jsonArray.getJSONObject(i);

						// Setting up important question url
						if (AELUtil.getPreference(getApplicationContext(), "collId", "").equals(is_liberay_row.getString("id"))) {
							// ImpQuesURL is overwritten only by a row whose id equals collId; if
							// no row in either section matches, the preference keeps its old
							// value.
							AELUtil.setPreference(getApplicationContext(), "ImpQuesURL", is_liberay_row.getString("important_question"));
						}

						BookBean obj = new BookBean();
						obj.setUserId(USE_ID);
						obj.setBookId(is_liberay_row.getString("id"));
						obj.setBookType("cloud");
						obj.setBookTitle(is_liberay_row.getString("name"));
						obj.setBookThumbnailUrl(is_liberay_row.getString("image_path"));
						obj.setBookAuthor(is_liberay_row.getString("inst_name"));
						obj.setBookDescription(is_liberay_row.getString("content_desc"));
						obj.setBookLibraryType("Library");
						obj.setClass_name(is_liberay_row.getString("class_name"));
						obj.setImportQuest(is_liberay_row.getString("important_question"));
						books.add(obj);
						// This inner try makes a bad "collection" entry in a Library row skip only
						// that row's remaining collections; the book itself has already been
						// added.
						try {
							JSONArray resval = new JSONArray(is_liberay_row.getString("collection"));
							for (int val = 0; val < resval.length(); val++) {
								JSONObject coll_book = resval.getJSONObject(val);
								CollectionBean collectionsObj = new CollectionBean();
								collectionsObj.setUserId(USE_ID);
								collectionsObj.setCollectionId(is_liberay_row.getString("id"));
								collectionsObj.setBookID(coll_book.getString("id"));
								collectionsObj.setFileType(coll_book.getString("file_type"));
								collectionsObj.setBookName(coll_book.getString("name"));
								collectionsObj.setBookThumbnailUrl(coll_book.getString("file_path"));
								collectionsObj.setBookDescription(coll_book.getString("file_desc"));
								collectionsObj.setImageThumbnailUrl(coll_book
										.getString("image_path"));
								Log.i("tester", "test3");
								collections.add(collectionsObj);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}



					// Personal rows use author_name, content_code and expiry_status instead of the
					// Library fields. Their collection parsing has no inner try, so a
					// JSONException here ends the sync before any table is cleared.
					String is_personal = result_book.getString("Personal");

					JSONObject per_library = new JSONObject(is_personal);
					String per_is_personal = per_library.getString("BookInfo");

					Log.i("ding", per_is_personal);
					JSONArray personaljsonArray = new JSONArray(per_is_personal);

					for (int i = 0; i < personaljsonArray.length(); i++) {
						JSONObject per_liberay_row = personaljsonArray.getJSONObject(i);
						if (AELUtil.getPreference(getApplicationContext(), "collId", "").equals(per_liberay_row.getString("id"))) {
							AELUtil.setPreference(getApplicationContext(), "ImpQuesURL", per_liberay_row.getString("important_question"));
						}
						BookBean obj = new BookBean();
						obj.setUserId(USE_ID);

						obj.setBookId(per_liberay_row.getString("id"));
						obj.setBookType("cloud");
						obj.setBookTitle(per_liberay_row.getString("name"));
						obj.setBookThumbnailUrl(per_liberay_row.getString("image_path"));
						obj.setBookAuthor(per_liberay_row.getString("author_name"));
						obj.setBookDescription(per_liberay_row.getString("content_desc"));
						obj.setBookLibraryType("Personal");
						obj.setSubjectCode(per_liberay_row.getString("content_code"));
						obj.setExpiryStatus(per_liberay_row.getString("expiry_status"));
						obj.setImportQuest(per_liberay_row.getString("important_question"));
						books.add(obj);

						JSONArray perresval = new JSONArray(per_liberay_row.getString("collection"));

						for (int val = 0; val < perresval.length(); val++) {
							JSONObject coll_book = perresval.getJSONObject(val);
							CollectionBean collectionsObj = new CollectionBean();
							collectionsObj.setUserId(USE_ID);
							collectionsObj.setCollectionId(per_liberay_row.getString("id"));

							collectionsObj.setBookID(coll_book.getString("id"));
							collectionsObj.setFileType(coll_book.getString("file_type"));
							collectionsObj.setBookName(coll_book.getString("name"));
							collectionsObj.setBookThumbnailUrl(coll_book.getString("file_path"));
							// Personal collection items take their thumbnail from the parent row's
							// image_path, not from the item.
							collectionsObj.setImageThumbnailUrl(per_liberay_row.getString("image_path"));
							collectionsObj.setBookDescription(coll_book.getString("file_desc"));
							Log.i("tester", "test7");
							collections.add(collectionsObj);
						}

					}




					// The server's books are all read: only now replace the local library with them
					StoreDownloadInfo.deleteAllInfo(ImportQuesFragment.this);
					// Local download info and both book tables are emptied only after all rows
					// parsed, then refilled from the lists above; this is the step that drops
					// books the server no longer lists.
					dBManager.deleteTable(ImportQuesFragment.this, "user_books");
					dBManager.deleteTable(ImportQuesFragment.this, "collections_books");
					for (BookBean book : books)
						ReaderDB.addBookToLibrary(getApplicationContext(), book);
					for (CollectionBean collection : collections)
						ReaderDB.addCollections(getApplicationContext(), collection);

					//Assessment data sync
					try {
						// Assessments sync in their own try block, so a failure here is logged
						// without undoing the book tables written above.
						ArrayList<AssessmentBean> assessments = new ArrayList<AssessmentBean>();

						LektzService lektzService = new LektzService(ImportQuesFragment.this);
						int user_id = AELUtil.getPreference(ImportQuesFragment.this, "UserId", 0);
						String response = lektzService.userAssesmentApiCall(user_id);
						JSONObject obj = new JSONObject(response);
						String new_result = obj.getString("output");
						JSONObject obj1 = new JSONObject(new_result);
						String result = obj1.getString("Result");
						JSONObject obj2 = new JSONObject(result);
						String finaldata = obj2.getString("Institution");
						JSONObject obj3 = new JSONObject(finaldata);
						// Both "Institution" and "Personal" must be present in Result; if either
						// is missing, the JSONException skips the whole assessment sync and
						// assessment_info stays as it was.
						String personal_data = obj2.getString("Personal");
						JSONObject obj4 = new JSONObject(personal_data);

						//Begin Institution Assessments
						if (obj3.getString("status").equalsIgnoreCase("success")) {
							//Get all assessments to an array
							JSONArray assesmentArray = obj3.getJSONArray("Assessments");


							//store each array to object and fetch data
							for (int i = 0; i < assesmentArray.length(); i++) {
								JSONObject arrayData = assesmentArray.getJSONObject(i);
								JSONArray assmntInfoArray = arrayData.getJSONArray("assmntInfo");
								for (int j = 0; j < assmntInfoArray.length(); j++) {
									JSONObject assessObj = assmntInfoArray.getJSONObject(j);
									AssessmentBean assObj = new AssessmentBean();
									assObj.set_Assessment_id(assessObj.getString("Assessement_id"));
									assObj.set_Assessment_duration(assessObj.getString("duration"));
									assObj.set_Assessment_start_date(assessObj.getString("start_date"));
									assObj.set_Assessment_end_date(assessObj.getString("end_date"));
									assObj.set_Assessment_no_of_question(assessObj.getString("no_of_questions"));
									String fromPath = assessObj.getString("path");

									// Makes the archive name unique per assessment. Example: path
									// "a/b/quiz.zip" with id "17" gives "quiz", then "quiz17.zip",
									// and the stored path is "a/b/quiz17.zip". A path not ending
									// in ".zip" is stored unchanged.
									String modifiedpathtofile = assessObj.getString("path").substring(assessObj.getString("path").lastIndexOf("/") + 1, assessObj.getString("path").lastIndexOf("."));

									String idnamePath = modifiedpathtofile + assessObj.getString("Assessement_id") + ".zip";


									assObj.set_Assessment_path(fromPath.replace((modifiedpathtofile + ".zip"), (idnamePath)));

									assObj.set_Assessment_name(assessObj.getString("title"));
									assObj.set_assess_assign_type("self");
									assObj.set_Course_id(arrayData.getString("subId"));
									assObj.set_assess_type("institution");
									assObj.set_AttendedCount(assessObj.getString("AttendedCount"));
									assObj.set_NotAttendedCount(assessObj.getString("NotAttendedCount"));
									assObj.set_OverallMarksPercentage(assessObj.getString("overAllPercentage"));

									//get setting json data and store it to an object
									JSONObject settingObject = assessObj.getJSONObject("setting_json");
									JSONObject outputObject = settingObject.getJSONObject("output");
									JSONObject settingResultObject = outputObject.getJSONObject("Result");
									String settingStatus = settingResultObject.getString("status");
									if (settingStatus.equals("Success")) {
										JSONObject assessmentSettingObject = settingResultObject.getJSONObject("AssessmentSettings");
										assObj.set_Total_marks(assessmentSettingObject.getString("totalMarks"));

										JSONArray tocListArray = assessmentSettingObject.getJSONArray("tocList");

										String assessment_contents = "";
										for (int k = 0; k < tocListArray.length(); k++) {

											// Builds a newline-separated list without duplicates.
											// Wrapping both sides in "\n" matches whole lines
											// only: ["A","AB","A"] gives "A\nAB\n", and "A" is not
											// mistaken for part of "AB".
											if (!("\n" + assessment_contents).contains("\n" + tocListArray.getString(k) + "\n"))
												assessment_contents = assessment_contents + tocListArray.getString(k) + "\n";

										}
										assObj.set_Toc_list(assessment_contents);

									}

									//get assessment report json data and store it to an object

									if (assessObj.has("report")) {
										// With a report but a non-success status, only that status
										// is stored; with no report at all, the status is set to
										// "error".
										JSONObject reportObject = assessObj.getJSONObject("report");
										if (reportObject.getString("status").equalsIgnoreCase("Success")) {

											assObj.set_Test_status(reportObject.getString("status"));
											assObj.set_Total_correct(reportObject.getString("Total_correct"));
											assObj.set_Total_wrong(reportObject.getString("Total_wrong"));
											assObj.set_Total_spend(reportObject.getString("Time_spend"));
											assObj.set_Total_time(reportObject.getString("Total_time"));
											assObj.set_Marks_obtain(reportObject.getString("Marks_obtained"));
											assObj.set_Total_question(reportObject.getString("Total_question"));
											assObj.set_Total_answered(reportObject.getString("Total_answered"));
										} else
											assObj.set_Test_status(reportObject.getString("status"));

									} else
										assObj.set_Test_status("error");
									//store assessment data
									Log.i("tester", "test9");
									assessments.add(assObj);
								}

								// Flipped assessments are parsed the same way as those in
								// assmntInfo but tagged "flip" instead of "self"; both lists must
								// be present in each subject, or getJSONArray throws.
								JSONArray flipArray = arrayData.getJSONArray("assmntFlipped");


								for (int j = 0; j < flipArray.length(); j++) {
									JSONObject assessObj = flipArray.getJSONObject(j);
									AssessmentBean assObj = new AssessmentBean();
									assObj.set_Assessment_id(assessObj.getString("Assessement_id"));
									assObj.set_Assessment_duration(assessObj.getString("duration"));
									assObj.set_Assessment_start_date(assessObj.getString("start_date"));
									assObj.set_Assessment_end_date(assessObj.getString("end_date"));
									assObj.set_Assessment_no_of_question(assessObj.getString("no_of_questions"));
									String fromPath = assessObj.getString("path");

									String modifiedpathtofile = assessObj.getString("path").substring(assessObj.getString("path").lastIndexOf("/") + 1, assessObj.getString("path").lastIndexOf("."));

									String idnamePath = modifiedpathtofile + assessObj.getString("Assessement_id") + ".zip";


									assObj.set_Assessment_path(fromPath.replace((modifiedpathtofile + ".zip"), (idnamePath)));

									assObj.set_Assessment_name(assessObj.getString("title"));
									assObj.set_Course_id(arrayData.getString("subId"));
									assObj.set_assess_assign_type("flip");
									assObj.set_assess_type("institution");
									assObj.set_AttendedCount(assessObj.getString("AttendedCount"));
									assObj.set_NotAttendedCount(assessObj.getString("NotAttendedCount"));
									assObj.set_OverallMarksPercentage(assessObj.getString("overAllPercentage"));
									//get setting json data and store it to an object
									JSONObject settingObject = assessObj.getJSONObject("setting_json");
									JSONObject outputObject = settingObject.getJSONObject("output");
									JSONObject settingResultObject = outputObject.getJSONObject("Result");
									String settingStatus = settingResultObject.getString("status");
									if (settingStatus.equals("Success")) {
										JSONObject assessmentSettingObject = settingResultObject.getJSONObject("AssessmentSettings");
										assObj.set_Total_marks(assessmentSettingObject.getString("totalMarks"));
										JSONArray tocListArray = assessmentSettingObject.getJSONArray("tocList");


										String assessment_contents = "";
										for (int k = 0; k < tocListArray.length(); k++) {

											if (!("\n" + assessment_contents).contains("\n" + tocListArray.getString(k) + "\n"))
												assessment_contents = assessment_contents + tocListArray.getString(k) + "\n";


										}
										assObj.set_Toc_list(assessment_contents);
									}
									//get assessment report json data and store it to an object
									if (assessObj.has("report")) {
										JSONObject reportObject = assessObj.getJSONObject("report");
										if (reportObject.getString("status").equalsIgnoreCase("Success")) {
											assObj.set_Test_status(reportObject.getString("status"));
											assObj.set_Total_correct(reportObject.getString("Total_correct"));
											assObj.set_Total_wrong(reportObject.getString("Total_wrong"));
											assObj.set_Total_spend(reportObject.getString("Time_spend"));
											assObj.set_Total_time(reportObject.getString("Total_time"));
											assObj.set_Marks_obtain(reportObject.getString("Marks_obtained"));
											assObj.set_Total_question(reportObject.getString("Total_question"));
											assObj.set_Total_answered(reportObject.getString("Total_answered"));
										} else
											assObj.set_Test_status(reportObject.getString("status"));


									} else
										assObj.set_Test_status("error");
									//store assesment data
									Log.i("tester", "test10");
									assessments.add(assObj);

								}
							}

						}
						//End Institution Assessments

						//Begin Personal Assessments
						if (obj4.getString("status").equalsIgnoreCase("success")) {

							//Get all assessments to an array
							JSONArray pAssesmentArray = obj4.getJSONArray("Assessments");
							// Personal assessments are flat objects with no assmntInfo or
							// assmntFlipped grouping, and their course id comes from "cntId"
							// instead of "subId".
							for (int i = 0; i < pAssesmentArray.length(); i++) {

								AssessmentBean p_assObj = new AssessmentBean();
								JSONObject arrayData = pAssesmentArray.getJSONObject(i);
								p_assObj.set_Assessment_id(arrayData.getString("Assessement_id"));
								p_assObj.set_Assessment_duration(arrayData.getString("duration"));
								// The personal feed carries no dates, so empty strings are stored
								// for them.
								p_assObj.set_Assessment_start_date("");
								p_assObj.set_Assessment_end_date("");
								p_assObj.set_Assessment_no_of_question(arrayData.getString("no_of_questions"));

								String fromPath = arrayData.getString("path");

								String modifiedpathtofile = arrayData.getString("path").substring(arrayData.getString("path").lastIndexOf("/") + 1, arrayData.getString("path").lastIndexOf("."));

								String idnamePath = modifiedpathtofile + arrayData.getString("Assessement_id") + ".zip";


								p_assObj.set_Assessment_path(fromPath.replace((modifiedpathtofile + ".zip"), (idnamePath)));

								p_assObj.set_Assessment_name(arrayData.getString("title"));
								p_assObj.set_Course_id(arrayData.getString("cntId"));
								p_assObj.set_assess_type("personal");
								//get setting json data and store it to an object
								JSONObject settingObject = arrayData.getJSONObject("setting_json");


								JSONObject outputObject = settingObject.getJSONObject("output");
								JSONObject settingResultObject = outputObject.getJSONObject("Result");


								String settingStatus = settingResultObject.getString("status");

								if (settingStatus.equals("Success")) {
									JSONObject assessmentSettingObject = settingResultObject.getJSONObject("AssessmentSettings");


									// For personal assessments, the total-marks field is filled
									// from "numOfQuestion" in the settings.
									p_assObj.set_Total_marks(assessmentSettingObject.getString("numOfQuestion"));


									JSONArray tocListArray = assessmentSettingObject.getJSONArray("tocList");

									String assessment_contents = "";
									for (int j = 0; j < tocListArray.length(); j++) {

										if (!("\n" + assessment_contents).contains("\n" + tocListArray.getString(j) + "\n"))
											assessment_contents = assessment_contents + tocListArray.getString(j) + "\n";


									}

									p_assObj.set_Toc_list(assessment_contents);

								}

								//get assessment report json data and store it to an object
								if (arrayData.has("report")) {
									JSONObject reportObject = arrayData.getJSONObject("report");

									if (reportObject.getString("status").equalsIgnoreCase("success")) {
										p_assObj.set_Test_status(reportObject.getString("status"));
										p_assObj.set_Total_correct(reportObject.getString("Total_correct"));
										p_assObj.set_Total_wrong(reportObject.getString("Total_wrong"));
										p_assObj.set_Total_spend(reportObject.getString("Time_spend"));
										p_assObj.set_Total_time(reportObject.getString("Total_time"));
										p_assObj.set_Marks_obtain(reportObject.getString("Marks_obtained"));
										p_assObj.set_Total_question(reportObject.getString("Total_question"));
										p_assObj.set_Total_answered(reportObject.getString("Total_answered"));

									} else
										p_assObj.set_Test_status(reportObject.getString("status"));


								} else
									p_assObj.set_Test_status("error");


								//store assessment data
								Log.i("tester", "test11");
								assessments.add(p_assObj);

							}
						}


						//End Personal  Assessments
						dBManager.deleteTable(ImportQuesFragment.this, "assessment_info");
						for (AssessmentBean assessment : assessments)
							ReaderDB.add_assessment(ImportQuesFragment.this, assessment);
					} catch (Exception e) {
						e.printStackTrace();
					}




					//assessment code ends


				}




			} catch (JSONException e) {
				// Any parse error in the book section lands here and leaves all local tables
				// unchanged; the task still returns normally, so onPostExecute runs either way.
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closes the dialog opened in onPreExecute before the download starts and opens its
			// own.
			if (pro_dialog.isShowing()) {
				pro_dialog.dismiss();
			}


			// Runs whatever the sync result was; LoadImportQues reads ImpQuesURL again on its
			// background thread, so it sees the value the sync just saved.
			new LoadImportQues().execute();


		}
	}

	/**
	 * Downloads the file at ImpQuesURL into <app storage><Common.standardPath><collId>/, unpacks
	 * it into that folder, then refreshes the view through load_questions on the UI thread.
	 */
	private class LoadImportQues extends AsyncTask<String, Integer, String>
	{

		ProgressDialog pro_dialog;
		protected void onPreExecute()
		{
			// The dialog built here is replaced at once by ProgressDialog.show on the activity,
			// and that instance is the one updated and dismissed later.
			pro_dialog = new ProgressDialog(getApplicationContext());
			pro_dialog = ProgressDialog.show(ImportQuesFragment.this, "",
					getResources().getString(R.string.downloading));
			pro_dialog.setCancelable(false);
			pro_dialog.setCanceledOnTouchOutside(false);
			pro_dialog.show();

		}


		@Override
		protected String doInBackground(String... params) {

			try {
				// The URL is read when the task runs, not when it is created, so a value saved by
				// a sync that just finished is used.
				String str_url = AELUtil.getPreference(getApplicationContext(), "ImpQuesURL", "");
				URL url = new URL(str_url);
				URLConnection connection = url.openConnection();
				connection.connect();
				connection.setConnectTimeout(5000);
				// Content length comes from the response header and is used only to compute the
				// progress percentage.
				int fileLength = connection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream());

				// Creates the collection folder, including parents, so the FileOutputStream below
				// can open its file inside it.
				File f = new File(AELUtil.getStoragePathWithinApp(getApplicationContext())
						+Common.standardPath+

						AELUtil.getPreference(getApplicationContext(), "collId", ""));
				if (!f.exists()) {
					f.mkdirs();

				}
				// The saved file keeps the last path segment of the URL as its name, e.g.
				// ".../imp.zip" is saved as "imp.zip".
				String file_name = str_url.substring(str_url.lastIndexOf("/") + 1, str_url.length());
				OutputStream output = new FileOutputStream(AELUtil.getStoragePathWithinApp(getApplicationContext()) + Common.standardPath +

						AELUtil.getPreference(getApplicationContext(), "collId", "") + "/" + file_name);

				byte data[] = new byte[1024];

				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					// The percentage is bytes read so far times 100 over the total length: 512 of
					// 2048 bytes gives 25.
					total += count;
					// publishing the progress....
					publishProgress((int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
				// The folder the zip was saved in is also the target for the unpacked contents,
				// which sit beside the archive.
				File tgtFile = new File(AELUtil.getStoragePathWithinApp(getApplicationContext()) +

						Common.standardPath +

						AELUtil.getPreference(getApplicationContext(), "collId", ""));

				try {
					InputStream fileIS = new FileInputStream(AELUtil.getStoragePathWithinApp(getApplicationContext()) + Common.standardPath +

							AELUtil.getPreference(getApplicationContext(), "collId", "") + "/" + file_name);

					// The Unzip instance is created with the saved archive's stream and the target
					// folder; nothing else is called on it here.
					Unzip unzip = new Unzip(fileIS, tgtFile.toString());


				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress)
		{
			// Runs on the UI thread with the latest percentage from publishProgress.
			this.pro_dialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result)
		{
			if (pro_dialog.isShowing())
				pro_dialog.dismiss();

			// Called whether or not the download and unzip succeeded; if the page file is still
			// missing, the placeholder text is shown.
			load_questions();

		}

	}
}
