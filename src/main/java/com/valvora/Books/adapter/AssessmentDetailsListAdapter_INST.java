/*
 * Shows each assessment of a course as a list row and drives what happens when the row's icon is
 * tapped. getView picks one of three states from whether the extracted zip file exists on disk and
 * whether the stored test status is "Success": not downloaded, downloaded and ready to start, or
 * finished with a score. Tapping the icon either downloads and unzips the package through
 * DownloadPersonalAsy, starts the exam through assessment_action, open_assess and after_download,
 * or opens the score dialog in view_report. The tap handlers and view_report share the field
 * assessBean and the static Common.assessment_id, and view_report looks its record up by that id,
 * so the id must be set before it runs.
 */
package com.valvora.Books.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.valvora.Books.AssessmentExam;
import com.valvora.Books.R;
import com.valvora.Books.ReviewActivity;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentDetailsListAdapter_INST extends BaseAdapter {
	private Context c;
	/**
	 * Holds the caller's list itself, because the constructor assigns the reference without
	 * copying it.
	 */
	private ArrayList<AssessmentBean> assess_details = new ArrayList<AssessmentBean>();
	/**
	 * Set to the current row in getView and replaced by the database record in view_report; the
	 * review button in that dialog reads it when it is clicked.
	 */
	private AssessmentBean assessBean;
	/**
	 * Refer to the views of the row bound most recently; DownloadPersonalAsy.onPostExecute
	 * restyles whatever image this field holds when the download ends.
	 */
	private ImageView downloadImage, expiry_book;
	private String fileName = "";
	File file;
	ProgressDialog progressDialog;
	JSONObject result, output, asSettings, settings;
	/**
	 * extractedFolder is written by after_download and by the review click; as_type equal to
	 * "flip", in any letter case, turns on the expiry check in getView.
	 */
	String extractedFolder = "", as_type = "";
	/**
	 * Adds up the bytes of every download this adapter runs and is never reset here.
	 */
	long total = 0;
	Dialog dialog;

	public AssessmentDetailsListAdapter_INST(Context c, ArrayList<AssessmentBean> assess_details, String as_type) {
		this.c = c;
		this.as_type = as_type;
		this.assess_details = assess_details;
	}

	public int getCount() {
		return assess_details.size();
	}

	public Object getItem(int position) {
		return assess_details.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rebinds a recycled or newly inflated row, then picks the icon state from the local file and
	 * the test status. Click listeners read assess_details at the captured position instead of the
	 * shared assessBean, which later rows will overwrite.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.assessment_list_details, null);

		}
		assessBean = assess_details.get(position);
		TextView assessmentTitle = (TextView) v
				.findViewById(R.id.assessmentTitle);
		downloadImage = (ImageView) v.findViewById(R.id.downloadImage);
		expiry_book = (ImageView) v.findViewById(R.id.book_expiry);

		TextView fileSize = (TextView) v.findViewById(R.id.fileSize);
		RelativeLayout lst = (RelativeLayout) v.findViewById(R.id.assess_topic_layout);
		
		TextView assess_topic = (TextView) v.findViewById(R.id.assess_topic);
		TextView assess_topic_lists = (TextView) v
				.findViewById(R.id.assess_topic_lists);
		
		// A table-of-contents string shorter than five characters counts as empty, and both topic
		// views are hidden; 8 is the value of View.GONE.
		if (assessBean.get_Toc_list().length() < 5) {
			assess_topic.setVisibility(8);
			lst.setVisibility(8);
		} else {
			// The literal is a backslash followed by a newline, so each such pair becomes the
			// platform line separator.
			assess_topic_lists.setText(assessBean.get_Toc_list().replace("\\\n",
					System.getProperty("line.separator")));
			assess_topic.setVisibility(View.VISIBLE);
			lst.setVisibility(View.VISIBLE);
		}
		TextView assessmentDate = (TextView) v.findViewById(R.id.assessmentDate);
		ProgressBar total_percentage_progress = (ProgressBar) v
				.findViewById(R.id.total_percentage_progress);
		ArcProgress total_ArcProgress = (ArcProgress) v
				.findViewById(R.id.total_ArcProgress);
		TextView total_percentage_text = (TextView) v
				.findViewById(R.id.total_percentage_text);

		// The availability range appears only for non-personal logins and only when the start date
		// has more than four characters.
		if (!Common.personal_login
				&& assessBean.get_Assessment_start_date().length() > 4)
			assessmentDate.setText("Available from "
					+ assessBean.get_Assessment_start_date() + " to "
					+ assessBean.get_Assessment_end_date());
		else
			assessmentDate.setText("");
		
		TextView assess_no_of_question = (TextView) v
				.findViewById(R.id.assess_no_of_question);
		assess_no_of_question.setText(assessBean
				.get_Assessment_no_of_question() + " Questions");
		
		TextView assess_total_marks = (TextView) v
				.findViewById(R.id.assess_total_marks);
		assess_total_marks.setText(assessBean
				.get_Assessment_no_of_question() + " Marks");
		
		TextView assess_duration = (TextView) v
				.findViewById(R.id.assess_duration);
		assess_duration.setText(assessBean.get_Assessment_duration()
				+ " Minutes");

		// Keeps the text after the last slash, so a path ending in "/abc123.zip" yields
		// "abc123.zip", which is the name DownloadPersonalAsy saves under.
		fileName = assessBean.get_Assessment_path().substring(
				assessBean.get_Assessment_path().lastIndexOf("/") + 1,
				assessBean.get_Assessment_path().length());
		file = new File(AELUtil.getStoragePathAssessment(c) + fileName);
		// Reset first because the row may be recycled from one left in the score state.
		downloadImage.setVisibility(View.VISIBLE);
		total_ArcProgress.setVisibility(View.GONE);
		if (file.exists()) {

			fileSize.setVisibility(View.INVISIBLE);
			// A downloaded assessment with status "Success" shows the score arc in place of the
			// icon; any other status shows the start icon.
			if (assessBean.get_Test_status().equalsIgnoreCase("Success")) {
				try {
					// A non-numeric mark or count is caught by the outer handler, and the row
					// keeps the download icon visible.
					int marksObtained = Integer.parseInt(assessBean.get_Marks_obtain());
					int numOfQuesInt = Integer.parseInt(assessBean.get_Total_question());
					
					int total_percentage = 0;
					try {
						// Integer division truncates: 7 marks of 10 gives 70, and 2 of 3 gives 66.
						// A question count of zero throws, which is caught here and leaves the arc
						// at 0.
						total_percentage = (marksObtained * 100) / numOfQuesInt;
					} catch (Exception e) {
						e.printStackTrace();
					}
					downloadImage.setVisibility(View.GONE);
					total_ArcProgress.setVisibility(View.VISIBLE);
					total_ArcProgress.setProgress(total_percentage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				downloadImage.setBackgroundResource(R.drawable.assessment_start_icon);
			}
		} else {
			// Not yet on disk: the remote size is shown through the other adapter's helper and the
			// icon offers a download.
			AssessmentDetailsListAdapter.showSize(assessBean.get_Assessment_path(), fileSize);
			 downloadImage.setBackgroundResource(R.drawable.download_icon);
		}

		assessmentTitle.setText(assessBean.get_Assessment_name());

		total_ArcProgress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AssessmentBean book = assess_details.get(position);
				Common.assessment_id = book.get_Assessment_id();
				view_report(position, book.get_Assessment_name());

			}
		});

		downloadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AssessmentBean book = assess_details.get(position);
				String filename = book.get_Assessment_path().substring(
						book.get_Assessment_path().lastIndexOf("/") + 1,
						book.get_Assessment_path().length());
				File file = new File(AELUtil.getStoragePathAssessment(c) + filename);
				// These statics are read by view_report and the later exam screens, so they are
				// set before any branch runs.
				Common.assessment_id = book.get_Assessment_id();
				Common.assessment_name = book.get_Assessment_name();
				if (file.exists()) {
					if (book.get_Test_status().equalsIgnoreCase("Success")) {
						view_report(position, book.get_Assessment_name());
					} else {
						assessment_action(filename, book.get_Assessment_path(),
								position, book.get_Test_status(), book.get_Assessment_end_date());
					}
				} 
				else {
					if (Common.personal_login) {
							// Drops the assessment id from the zip name to build the download URL:
							// with id "123", ".../abc123.zip" becomes ".../abc.zip".
							// DownloadPersonalAsy puts the id back into the local name.
							String assess = book.get_Assessment_path().replace(
									book.get_Assessment_id() + ".zip", ".zip");
							new DownloadPersonalAsy(assess, book.get_Assessment_path(),book.get_Assessment_id()).execute();
					} 
					else {
							String assess = book.get_Assessment_path().replace(
									book.get_Assessment_id() + ".zip", ".zip");
							new DownloadPersonalAsy(assess, book.get_Assessment_path(),book.get_Assessment_id()).execute();
					}
				}
			}
		});

		// if as_type is flip check to expiry_book
		if (as_type.equalsIgnoreCase("flip")) {
			try {
				// The local Calendar hides the Context field c for the rest of this block.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String formattedDate = sdf.format(c.getTime());
				SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
				// Formatting today and parsing it again removes the time of day, so the comparison
				// below is by date alone.
				Date fromDate = myFormat.parse(formattedDate);
				Date toDate = myFormat.parse(assessBean.get_Assessment_end_date());

				// Only a day strictly after the end date marks the book expired; on the end date
				// itself the row stays usable. A malformed end date is caught and leaves the row
				// as it was set above.
				if (fromDate.compareTo(toDate) > 0) {
					expiry_book.setVisibility(View.VISIBLE);
					downloadImage.setVisibility(View.GONE);
					total_ArcProgress.setVisibility(View.GONE);
					fileSize.setVisibility(View.GONE);
				} else
					expiry_book.setVisibility(View.GONE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return v;

	}

	/**
	 * Gates the start of an exam. If automatic time is off it sends the user to the date settings.
	 * Otherwise personal users go straight to the confirmation, and other users are checked
	 * against the end date first.
	 */
	public void assessment_action(final String filename, String assess_path,
			int position, String status, String end_date) {
		String timeZone = "";
		try {
			timeZone = Settings.System.getString(c.getContentResolver(),
					Settings.System.AUTO_TIME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Under Settings.System.AUTO_TIME, "0" means the device clock is set by hand; the date
		// screen opens with request code 0.
		if (timeZone.contentEquals("0")) {
			((Activity) c).startActivityForResult(
					new Intent(Settings.ACTION_DATE_SETTINGS), 0);
		} else {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = sdf.format(date);

			try {
				// A stored preference equal to "personal" skips the expiry check completely.
				String Person = AELUtil.getPreference(this.c, "personal", "");
				if (Person.equals("personal")) {
					open_assess(filename);
				} else {
					Date currentDate = sdf.parse(dateString);

					// An end date before today blocks the exam; an end date of today or later
					// falls through to open_assess.
					if (sdf.parse(end_date).compareTo(currentDate) < 0) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								this.c);
						alertDialog.setMessage("This Assessment date is Expired")
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Pressing OK on the expiry alert stores a zero
												// attempt locally and then reports a zero result for
												// Common.assessment_id to the server.
												AssessmentBean exam_details = new AssessmentBean();
												exam_details.set_Total_answered("0");
												exam_details.set_Total_correct("0");
												exam_details.set_Total_spend("00:00:00");
												exam_details.set_Total_time("00:00:00");
												ReaderDB.setassess_temp(
														c, exam_details);
												try {
													JSONObject in_obj = new JSONObject();
													in_obj.put(
															"Assessement_id",
															Common.assessment_id);
													in_obj.put(
															"Total_correct", "0");
													in_obj.put(
															"Time_spend",
															"00:00:00");
													// The user id is read as a number preference with
													// default 0 and sent as a string.
													in_obj.put("User_id",
															String.valueOf(AELUtil
																	.getPreference(
																			c, "UserId",
																			0)));
													in_obj.put("Marks_obtained",
															"0");
													in_obj.put("Total_answered",
															"0");

													new LektzService(c)
															.UpdateAssessmentAPI(in_obj);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
						alertDialog.show();

					} else
						open_assess(filename);

				}
			} catch (Exception re) {
				// Any parse failure, such as a malformed end date, still lets the user start the
				// exam.
				open_assess(filename);
			}
		}
	}

	/**
	 * Downloads the zip package, unzips it into the assessment storage folder, and renames the
	 * extracted folder to carry the assessment id. It sets failed when an exception is caught.
	 */
	class DownloadPersonalAsy extends AsyncTask<Void, Void, Void> {
		String assess,assess_id,assessment_status;
		boolean failed = false;
		/**
		 * The order of parameters differs from the order of fields: the second argument goes to
		 * assessment_status and the third to assess_id.
		 */
		public DownloadPersonalAsy(String assess, String assessment_status, String assess_id) {
			this.assess = assess;
			this.assess_id = assess_id;
			this.assessment_status = assessment_status;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown as a modal dialog that the user cannot cancel, so no second tap can start
			// another download while this one runs.
			progressDialog = ProgressDialog.show(c, "", c
					.getApplicationContext().getResources()
					.getString(R.string.downloading));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			File zipFile = null;
			try {
				URL url = new URL(assess);
				// The URL is opened again by openStream on the next line, and the stream is read
				// from that second connection.
				url.openConnection().connect();
				InputStream input = new BufferedInputStream(url.openStream());
				File sdCard = new File(AELUtil.getStoragePathAssessment(c));
				if (!sdCard.exists()) {
					sdCard.mkdirs();
				}
					// For the URL ".../abc.zip" with id "123", s is "abc", s1 is ".../abc123.zip",
					// and filename is "abc123.zip". The substring index comes from assess, which
					// works because the two strings share the same prefix up to the last slash.
					String s = assess.substring(assess.lastIndexOf("/") + 1,
							assess.lastIndexOf("."));
					String s1 = assess.replace(s + ".zip", s + assess_id + ".zip");
					String filename = s1.substring(
							assess.lastIndexOf("/") + 1, s1.length());
					zipFile = new File(AELUtil.getStoragePathAssessment(c) + filename);
					OutputStream output = new FileOutputStream(AELUtil.getStoragePathAssessment(c) + filename);
					byte data[] = new byte[1024];
					int count;
					// Copies in 1 KB chunks until read returns -1 at the end of the stream.
					while ((count = input.read(data)) != -1) {
						total += count;
						output.write(data, 0, count);
					}
					output.flush();
					output.close();
					input.close();

				File sdCard1 = new File(AELUtil.getStoragePathAssessment(c));
				if (!sdCard1.exists()) {
					sdCard1.mkdirs();
				}
				FileInputStream fis1 = new FileInputStream(AELUtil.getStoragePathAssessment(c) + filename);
				if (sdCard1.exists()) {
					// Extracts next to the zip; the archive's folder is expected to be named after
					// s, for example "abc".
					Common.Unzip(fis1, sdCard1.toString());
				}
				// Renames the folder "abc" to "abc123" so that after_download finds it under the
				// zip name with the ".zip" removed. The result of renameTo is not checked.
				File newFile4 = new File(AELUtil.getStoragePathAssessment(c) + s);
				filename = filename.replace(".zip", "");
				File newFile5 = new File(newFile4.getParent(), filename);
				newFile4.renameTo(newFile5);


				return null;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				failed = true;
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
				// A partly written zip is deleted, so that getView does not take it for a finished
				// download.
				if (zipFile != null) zipFile.delete();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// assessment_status holds the second constructor argument here.
			if (assessment_status.equalsIgnoreCase("Success")) {
				downloadImage.setBackgroundResource(R.drawable.completed);
			} else {
				downloadImage.setBackgroundResource(R.drawable.assessment_start_icon);
			}
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			if (failed)
				AELUtil.showAlert(c, "Download failed, please try again.");
			// Makes every row rebind, so getView checks the file on disk again and shows the right
			// icon.
			notifyDataSetChanged();
		}

	}

	/**
	 * Asks for confirmation because the assessment can be taken only once; only "Yes" continues to
	 * after_download.
	 */
	public void open_assess(final String filename) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);

		alertDialog
				.setMessage(
						"This assessment can be taken only once. Do you want to take the assessment now or refer the book and then take your assessment.")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								after_download(filename);
							}
						}).setNegativeButton("No", null).show();

	}

	public void view_report(int position, final String title) {
		// Builds a score dialog sized to its content, then fills it from the local database record
		// of Common.assessment_id and not from the row at position.
		dialog = new Dialog(c);

		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.activity_result_assessment);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

		lp.copyFrom(dialog.getWindow().getAttributes());

		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(lp);
		dialog.show();
		
		TextView question_completed = (TextView) dialog
				.findViewById(R.id.question_completed);
		TextView marks_earned = (TextView) dialog
				.findViewById(R.id.marks_earned);
		TextView total_time_taken = (TextView) dialog
				.findViewById(R.id.total_time_taken);
		TextView total_percentage_text = (TextView) dialog
				.findViewById(R.id.total_percentage_text);

		TextView question_completed_text = (TextView) dialog
				.findViewById(R.id.question_completed_text);
		TextView marks_earned_text = (TextView) dialog
				.findViewById(R.id.marks_earned_text);
		TextView total_time_taken_text = (TextView) dialog
				.findViewById(R.id.total_time_taken_text);

		ProgressBar question_completed_progress = (ProgressBar) dialog
				.findViewById(R.id.question_completed_progress);
		ProgressBar marks_earned_progress = (ProgressBar) dialog
				.findViewById(R.id.marks_earned_progress);
		ProgressBar total_time_taken_progress = (ProgressBar) dialog
				.findViewById(R.id.total_time_taken_progress);
		ProgressBar total_percentage_progress = (ProgressBar) dialog
				.findViewById(R.id.total_percentage_progress);
		ArcProgress total_ArcProgress = (ArcProgress) dialog
				.findViewById(R.id.total_ArcProgress);

		Button review = (Button) dialog.findViewById(R.id.review);
		Button result_alert_close = (Button) dialog
				.findViewById(R.id.result_alert_close);
		// If any lookup or integer parse fails, the remaining views keep their layout defaults and
		// the buttons are still wired.
		try {
			List<AssessmentBean> assess_list = new ArrayList<AssessmentBean>();
			// Queried by Common.courseid and Common.assessment_id; only the first match is used,
			// and an empty result throws into the silent catch below.
			assess_list = ReaderDB.get_assess_list(c, Common.courseid,
					Common.assessment_id, "", "");
			assessBean = assess_list.get(0);
			int total_answeredInt = Integer.parseInt(assessBean.get_Total_answered());
			int numOfQuesInt = Integer.parseInt(assessBean.get_Total_question());
			int marks_obtainedInt = Integer.parseInt(assessBean.get_Marks_obtain());
			int total_percentage_float = Integer.parseInt(assessBean.get_Total_question());
			int total_percentage = 0;
			try {
				// Same truncating percentage as the row arc: 7 of 10 gives 70. A zero count leaves
				// it at 0.
				total_percentage = (marks_obtainedInt * 100)/total_percentage_float;
			} catch (Exception e) {
				e.printStackTrace();
			}
			String time_taken = assessBean.get_Total_spend();
			String duration = assessBean.get_Assessment_duration();

			question_completed.setText((total_answeredInt + "/" + numOfQuesInt
					+ " Questions Completed"));
			marks_earned.setText((marks_obtainedInt + "/" + numOfQuesInt + " Marks Earned"));
			total_time_taken.setText("Total Time Taken  " + time_taken);
			total_percentage_text.setText(total_percentage + "%");
			question_completed_text.setText((total_answeredInt * 100)
					/ numOfQuesInt + "%");
			marks_earned_text.setText(total_percentage + "%");
			int time_taken_percentage = 0;
			try {
				 // Time spent as a whole percentage of the allowed duration, with both values
				 // converted by Common.time_conversion. On any failure the percent text is left
				 // unset and the bar stays at 0.
				 time_taken_percentage = (Common.time_conversion(time_taken) * 100)/Common.time_conversion(Common.min_to_time(Integer.parseInt(duration)));
				total_time_taken_text.setText(time_taken_percentage+"%");
			} catch (Exception e) {
				e.printStackTrace();
			}
			question_completed_progress
					.setProgress((total_answeredInt * 100) / numOfQuesInt);
			marks_earned_progress.setProgress(total_percentage);
			total_time_taken_progress.setProgress(time_taken_percentage);
			total_percentage_progress.setProgress(total_percentage);
			total_ArcProgress.setProgress(total_percentage);

		} catch (Exception e) {

		}
		review.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the record loaded above. The folder is the zip name without its extension,
				// for example "abc123" from ".../abc123.zip", which matches the folder renamed
				// after the download.
				fileName = assessBean.get_Assessment_path();
				dialog.dismiss();
				Intent reviewIntent = new Intent(c, ReviewActivity.class);
				reviewIntent.putExtra("numQuestions",assessBean.get_Total_question());
				String folderName = fileName.substring(
						fileName.lastIndexOf("/") + 1,
						fileName.lastIndexOf("."));
				extractedFolder = AELUtil.getStoragePathAssessment(c)
						+ folderName;
				reviewIntent.putExtra("extractedFolder", extractedFolder);
				reviewIntent.putExtra("type", "InstantcheckTestTaken");
				reviewIntent.putExtra("title", title);
				c.startActivity(reviewIntent);
			}
		});
		result_alert_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Opens the exam from the extracted folder. The folder name is the file name without its
	 * extension, and the question count, duration and total marks come from its settings.json.
	 */
	public void after_download(final String filename) {
		try {
			String folderName = filename.substring(0,
					filename.lastIndexOf("."));
			extractedFolder = AELUtil.getStoragePathAssessment(c) + folderName;
			// The file must hold output.Result.AssessmentSettings. A missing file or key is caught
			// and logged, and no exam starts.
			settings = new JSONObject(
					Common.readFile(extractedFolder + "/settings.json"));
			output = settings.getJSONObject("output");
			asSettings = output.getJSONObject("Result").getJSONObject("AssessmentSettings");
			Intent examIntent = new Intent(c, AssessmentExam.class);
			examIntent.putExtra("extractedFolder", extractedFolder);
			try {
				// The three values are passed as strings; a missing key stops the exam from
				// starting.
				examIntent.putExtra("numberOfQuestions",
						asSettings.getString("numOfQuestion"));
				examIntent.putExtra("duration",
						asSettings.getString("duration"));
				examIntent.putExtra("totalMarks",
						asSettings.getString("totalMarks"));
				c.startActivity(examIntent);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
