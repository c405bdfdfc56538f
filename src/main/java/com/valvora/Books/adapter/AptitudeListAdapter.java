/*
 * Backs a list of aptitude tests. Each row shows one of three states: the test package is not on
 * disk (download icon), it is downloaded but not taken (take-test icon), or it is completed (score
 * arc and review button). A tap goes through download_click, which starts DownloadAptitude to
 * fetch and unzip the package, opens the results dialog in view_report, or runs assessment_action,
 * then open_assess, then after_download to launch the exam. Before the report opens,
 * download_review copies the item's visited and review lists into static Common state. Values pass
 * between steps through the fields mBean, total_marks and extractedFolder and through statics in
 * Common, so the order of calls matters.
 */
package com.valvora.Books.adapter;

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
import com.valvora.Books.AptitudeActivity;
import com.valvora.Books.AptitudeExamActivity;
import com.valvora.Books.R;
import com.valvora.Books.ReviewActivity;
import com.valvora.Books.bean.AptitudeBean;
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
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An adapter over a caller-supplied list; it keeps the list reference it is given, so the caller's
 * list and this adapter see the same items.
 */
public class AptitudeListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the bean most recently bound in getView or read by download_review and view_report;
	 * the review dialog's listener later reads whatever bean this holds.
	 */
	private AptitudeBean mBean;
	private AptitudeBean mBeanAnswer;
	/**
	 * Attended and unattended answer counts, filled in by view_report from the stored option ids
	 * and reset when its dialog is closed.
	 */
	int mTotalAttend = 0;
	int mNotAttend = 0;
	private ArrayList<AptitudeBean> mAptitudeBeanList = new ArrayList<AptitudeBean>();
	int ImageArray[] = new int[] { R.color.apt_color1, R.color.apt_color2,
			R.color.apt_color3, };
	File file;
	public ReaderDB reader_db;
	Dialog dialog;
	private String fileName = "";
	String extractedFolder = "";
	ProgressDialog progressDialog;
	String request_type = "";

	long total = 0;
	/**
	 * total_marks is written by getView, download_review, view_report and download_click.
	 * after_download sends the last value written as the exam's total marks, so download_click
	 * must set it right before an exam launch.
	 */
	int total_marks,total_marks1;

	JSONObject settings;
	JSONObject asSettings, result, output;
	/**
	 * Raw comma-separated strings copied from the bean by download_review before they are split
	 * into Common's lists.
	 */
	String visitedQues, visitedQuesId,reviewAttendedQueNo, reviewNotAttendedQueNo;

	public AptitudeListAdapter(Context c, ArrayList<AptitudeBean> mAptitudeBeanList) {
		this.mAptitudeBeanList = mAptitudeBeanList;
		mContext = c;
	}

	@Override
	public int getCount() {
		return mAptitudeBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAptitudeBeanList.get(position);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	/**
	 * Binds one row using the view-holder pattern, so a recycled row keeps its looked-up child
	 * views and only its data and visibility change. Each clickable child is tagged with its
	 * position, so the listeners read the current position and not the position at which the view
	 * was first inflated.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.aptitude_listitem, null);
			reader_db = new ReaderDB();
			holder.rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);
			holder.question_val = (TextView) view.findViewById(R.id.question_val);
			holder.marks_val = (TextView) view.findViewById(R.id.mark_val);
			holder.minute_value = (TextView) view.findViewById(R.id.min_val);
			holder.donut_progress = (ArcProgress) view.findViewById(R.id.donut_progress);
			holder.download_img = (ImageView) view.findViewById(R.id.apt_download_img);
			holder.mTitle = (TextView) view.findViewById(R.id.practice_name);
			holder.review_button = (Button) view.findViewById(R.id.review_button);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		mBean = mAptitudeBeanList.get(position);
		mBeanAnswer = mAptitudeBeanList.get(position);
		holder.download_img.setTag(position);
		holder.donut_progress.setTag(position);
		holder.review_button.setTag(position);

		// Only the first three positions get a background colour here; other rows have no
		// background set in this method.
		if (position == 0)
			holder.rl_view.setBackgroundResource(R.color.apt_color1);
		if (position == 1)
			holder.rl_view.setBackgroundResource(R.color.apt_color2);
		if (position == 2)
			holder.rl_view.setBackgroundResource(R.color.apt_color3);
		String mTestStatus = mBean.getmTestStatus();
		// Status "1" marks a completed test: the row shows the time spent and the mark obtained.
		// Any other status shows the planned duration and the available marks. The visibility set
		// in these branches is provisional, because the file-existence block below sets the final
		// state.
		if (mTestStatus.equalsIgnoreCase("1")) {
			holder.donut_progress.setVisibility(view.VISIBLE);
			holder.review_button.setVisibility(view.VISIBLE);
			holder.question_val.setText(mBean.getmNo_ques() + "  Questions");
			holder.minute_value.setText(mBean.getmTotalTimeSpend()+"  Minutes");
			holder.marks_val.setText(mBean.getmTotalMark() + "  Marks");

		}
		else {
			holder.download_img.setVisibility(View.GONE);
			holder.question_val.setText(mBean.getmNo_ques() + "  Questions");
			holder.minute_value.setText(mBean.getmDuration()+"  Minutes");
			holder.marks_val.setText(mBean.getmMarks() + "  Marks");

		}
		// The local file name is the last path segment of the package path. For example,
		// ".../pkg/test12.zip" gives "test12.zip". DownloadAptitude saves under this same name, so
		// the existence check below can find the download.
		fileName = mBean.getmAptitudePath().substring(mBean.getmAptitudePath().lastIndexOf("/") + 1, mBean.getmAptitudePath().length());
		file = new File(AELUtil.getStoragePathAptitude(mContext) + fileName);
		holder.mTitle.setText(mBean.getMdisplayName());
		// The score is computed only when the correct-answer field is non-empty. As a worked case,
		// a mark of 7 out of 10 questions gives 700 / 10 = 70 on the arc. Ten questions with zero
		// would make the division throw; the catch leaves the result at 0.
		if (!mBean.getmNumCorrect().equalsIgnoreCase("")) {
			int total = Integer.parseInt(mBean.getmNo_ques());
			int answer = Integer.parseInt(mBean.getmTotalMark());
			int percentage = total_marks = Integer.valueOf(mBean.getmNo_ques());
			int makeDivident = answer * 100;
			int getResult = 0;
			try {
				getResult = makeDivident / percentage;
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.donut_progress.setProgress(getResult);

			// Writes the row's id and name into shared static state, so these Common values
			// reflect the last row bound. download_click overwrites them before any download or
			// exam.
			Common.aptitude_id = mBean.getmPackageId();
			Common.aptitude_name = mBean.getMdisplayName();
		}
		String apt_file_name = mBean.getmAptitudePath()
				.substring(mBean.getmAptitudePath().lastIndexOf("/") + 1, mBean.getmAptitudePath().length());

		String mAptitude_status = mTestStatus;

		// The file on disk overrides the status. A missing file always shows the download icon. An
		// existing file shows the score for status "1" or the take-test icon for status "0".
		if (new File(AELUtil.getStoragePathAptitude(mContext) + apt_file_name).exists()) {
			if (mAptitude_status.equalsIgnoreCase("1")) {
				holder.donut_progress.setVisibility(view.VISIBLE);
				holder.review_button.setVisibility(view.VISIBLE);
				holder.download_img.setVisibility(view.INVISIBLE);
			}
			if (mAptitude_status.equalsIgnoreCase("0")) {
				holder.donut_progress.setVisibility(view.INVISIBLE);
				holder.review_button.setVisibility(view.INVISIBLE);
				holder.download_img.setVisibility(view.VISIBLE);
				holder.download_img.setImageResource(R.drawable.take_test);

			}

		} else {
			holder.donut_progress.setVisibility(view.INVISIBLE);
			holder.review_button.setVisibility(view.INVISIBLE);
			holder.download_img.setVisibility(view.VISIBLE);
			holder.download_img.setImageResource(R.drawable.download);
		}

		holder.download_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int getPosition = (Integer) v.getTag();
				download_click(getPosition, v);
			}
		});

		// The arc and the review button do the same thing: download_review must run first, because
		// it sets Common.extracted_file and Common.progress_percentage, which view_report and its
		// review button read.
		holder.donut_progress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int getPosition = (Integer) v.getTag();
				download_review(getPosition, v);
				AptitudeBean obj = mAptitudeBeanList.get(getPosition);
				view_report(position, obj.getmPackageName());
			}
		});

		holder.review_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int getPosition = (Integer) v.getTag();
				download_review(getPosition, v);
				AptitudeBean obj = mAptitudeBeanList.get(getPosition);
				view_report(position, obj.getmPackageName());
			}
		});

		return view;
	}

	/**
	 * Caches a row's child views so that getView skips repeated findViewById calls on recycled
	 * rows.
	 */
	public static class ViewHolder {
		TextView mTitle, question_val, marks_val, minute_value, mMarks;
		ImageView download_img;
		ArcProgress donut_progress;
		RelativeLayout rl_view;
		Button review_button;

	}

	/**
	 * Prepares shared review state for one item. It splits the bean's comma-separated strings and
	 * appends the parts to Common's static lists, and it stores the file name and the score
	 * percentage in Common.
	 */
	public void download_review(int getPosition, View v) {
		AptitudeBean obj = mAptitudeBeanList.get(getPosition);
		String apt_file_name = obj.getmAptitudePath()
				.substring(obj.getmAptitudePath().lastIndexOf("/") + 1, obj.getmAptitudePath().length());
		File apt_file = new File(AELUtil.getStoragePathAptitude(mContext) + apt_file_name);
		Common.extracted_file = apt_file_name;
		visitedQues = obj.getVisitedQues();
		String visitedQues_val[] = visitedQues.split(",");
		// Square brackets are stripped from each part. For example, "[3,5]" splits into "[3" and
		// "5]", which become "3" and "5".
		for (String s : visitedQues_val) {
			String v2_0 = s.replace("[", "");
			String v2_1 = v2_0.replace("]", "");
			Common.visitedMobQuesId.add(v2_1);
		}
		visitedQuesId = obj.getVisitedQuesId_val();
		String r_visitedQuesId_val[]  = visitedQuesId.split(",");
		for (String s : r_visitedQuesId_val) {
			Common.visitedQuesId.add(s);
		}

		reviewAttendedQueNo = obj.getReviewAttendedQueNo_val();
		String ra_reviewAttendedQueNo[] = reviewAttendedQueNo.split(",");
		for(String s : ra_reviewAttendedQueNo) {
			Common.reviewAttendedQueNo.add(s);
		}

		reviewNotAttendedQueNo = obj.getReviewNotAttendedQueNo_val();
		String ra_reviewNotAttendedQueNo[] = reviewNotAttendedQueNo.split(",");
		for(String s : ra_reviewNotAttendedQueNo) {
			Common.reviewNotAttendedQueNo.add(s);
		}

		mBean = mAptitudeBeanList.get(getPosition);
		int total = Integer.parseInt(mBean.getmNo_ques());
		int obtained = Integer.parseInt(mBean.getmTotalMark());
		int obj1 = total_marks = Integer.valueOf(mBean.getmNo_ques());
		int mul_val = obtained * 100;
		// Worked case: 6 marks out of 8 questions gives 600 / 8 = 75, which view_report later
		// draws on its arc. Integer division drops the remainder, so 2 out of 3 gives 66.
		Common.progress_percentage = mul_val / obj1;
	}

	/**
	 * Decides what a tap on the row's icon does. If the file is on disk, a completed test opens
	 * the report and an untaken test goes to the date check and the exam. If the file is missing,
	 * the package is downloaded when the rules below allow it.
	 */
	public void download_click(int getPosition, View v) {
		AptitudeBean obj = mAptitudeBeanList.get(getPosition);
		String apt_file_name = obj.getmAptitudePath()
				.substring(obj.getmAptitudePath().lastIndexOf("/") + 1, obj.getmAptitudePath().length());
		File apt_file = new File(AELUtil.getStoragePathAptitude(mContext) + apt_file_name);
		Common.aptitude_id = obj.getmPackageId();
		Common.aptitude_name = obj.getmPackageName();
		// Before the exam path, total_marks becomes questions times marks per question. For
		// example, 20 questions at 2 marks give 40; after_download passes this to the exam.
		if (apt_file.exists()) {
			String mAptitude_status = obj.getmTestStatus();
			if (mAptitude_status.equalsIgnoreCase("1")) {
				view_report(getPosition, obj.getmPackageName());
			} else {
				total_marks = Integer.parseInt(obj.getmNo_ques())*Integer.parseInt(obj.getmMarks());
				// The end date is passed as null. For a non-personal user, assessment_action's
				// date parse then throws, and its catch still opens the confirmation.
				assessment_action(apt_file_name, obj.getmAptitudePath(), getPosition,
						obj.getMdisplayName(), obj.getmNo_ques(), null);
			}
		} else {

			String mReal_pack = obj.getmReal_pack();
			// Packages whose real-pack flag is "1" are gated on Common.test_taken_count. A
			// download is allowed only when that count equals the list size, the size minus one,
			// or the size minus two; otherwise the user is asked to take the earlier tests first.
			if (mReal_pack.equals("1")) {
				if (Common.test_taken_count == mAptitudeBeanList.size() - 2) {
					if (Common.personal_login) {
						// The download URL drops the package id before ".zip". For example,
						// ".../test12.zip" with id "12" becomes ".../test.zip". DownloadAptitude
						// puts the id back when it saves the file.
						String modified_name = obj.getmAptitudePath().replace(obj.getmPackageId() + ".zip", ".zip");
						if (Common.isConnectingToInternet(mContext)) {
							new DownloadAptitude(modified_name, obj.getmTestStatus(), obj.getmPackageId(), v)
									.execute();
						} else {
							AELUtil.showAlert(mContext, "Sorry no internet connection ");
						}
					} else {
						String modified_name = obj.getmAptitudePath().replace(obj.getmPackageId() + ".zip", ".zip");
						if (Common.isConnectingToInternet(mContext)) {
							new DownloadAptitude(modified_name, obj.getmTestStatus(), obj.getmPackageId(), v)
									.execute();
						} else {
							AELUtil.showAlert(mContext, "Sorry no internet connection ");
						}
					}
				} else if (Common.test_taken_count == mAptitudeBeanList.size()) {
					String modified_name = obj.getmAptitudePath().replace(obj.getmPackageId() + ".zip", ".zip");
					if (Common.isConnectingToInternet(mContext)) {
						new DownloadAptitude(modified_name, obj.getmTestStatus(), obj.getmPackageId(), v).execute();
					} else {
						AELUtil.showAlert(mContext, "Sorry no internet connection ");
					}
				} else if (Common.test_taken_count == mAptitudeBeanList.size() - 1) {
					if (Common.personal_login) {
						String modified_name = obj.getmAptitudePath().replace(obj.getmPackageId() + ".zip", ".zip");
						if (Common.isConnectingToInternet(mContext)) {
							new DownloadAptitude(modified_name, obj.getmTestStatus(), obj.getmPackageId(), v)
									.execute();
						} else {
							AELUtil.showAlert(mContext, "Sorry no internet connection ");
						}
					} else {
						String modified_name = obj.getmAptitudePath().replace(obj.getmPackageId() + ".zip", ".zip");
						if (Common.isConnectingToInternet(mContext)) {
							new DownloadAptitude(modified_name, obj.getmTestStatus(), obj.getmPackageId(), v)
									.execute();
						} else {
							AELUtil.showAlert(mContext, "Sorry no internet connection ");
						}
					}
				} else {
					AELUtil.showAlert(mContext, "Please take all the above and then continue with this.");
				}
			} else {
				if (Common.personal_login) {
					String modified_name = obj.getmAptitudePath().replace(obj.getmPackageId() + ".zip", ".zip");
					if (Common.isConnectingToInternet(mContext)) {
						new DownloadAptitude(modified_name, obj.getmTestStatus(), obj.getmPackageId(), v).execute();
					} else {
						AELUtil.showAlert(mContext, "Sorry no internet connection ");
					}
				} else {
					String modified_name = obj.getmAptitudePath().replace(obj.getmPackageId() + ".zip", ".zip");
					if (Common.isConnectingToInternet(mContext)) {
						new DownloadAptitude(modified_name, obj.getmTestStatus(), obj.getmPackageId(), v).execute();
					} else {
						AELUtil.showAlert(mContext, "Sorry no internet connection ");
					}
				}
			}
		}
	}

	/**
	 * Downloads a package zip on a background thread, unzips it into the aptitude storage folder,
	 * and renames the extracted folder. A blocking, non-cancellable progress dialog is shown for
	 * the whole time.
	 */
	class DownloadAptitude extends AsyncTask<Void, Void, Void> {
		String mAptitude, mAptitudeID, mAptitude_status;
		View holder;
		boolean failed = false;

		public DownloadAptitude(String mAptitude, String mAptitude_status, String mAptitudeID, View v) {
			this.mAptitude = mAptitude;
			this.mAptitudeID = mAptitudeID;
			this.mAptitude_status = mAptitude_status;
			this.holder = v;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "",
					mContext.getApplicationContext().getResources().getString(R.string.downloading));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}

		/**
		 * Notifies the service with the package id and a request type, then streams the zip to
		 * disk in 1 KB chunks and extracts it. Any IOException marks the task as failed and
		 * deletes the partial zip. A MalformedURLException is caught by its own handler first, so
		 * it does not set failed and shows no alert.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			File zipFile = null;
			try {
				// Request type "1" is sent when Common.apt_lang_type is "Apt", ignoring case; any
				// other value sends "2".
				if (Common.apt_lang_type.equalsIgnoreCase("Apt"))
					request_type = "1";
				else
					request_type = "2";
				LektzService obj = new LektzService(mContext);
				String downp_resp = obj.downPackage(Common.aptitude_id, request_type);
				System.out.println("Dax" + downp_resp);
				URL url = new URL(mAptitude);
				URLConnection connection = url.openConnection();
				connection.connect();
				InputStream input = new BufferedInputStream(url.openStream());
				File bennettCovery = new File(AELUtil.getStoragePathAptitude(mContext));
				if (!bennettCovery.exists()) {
					bennettCovery.mkdirs();
				}
				// The zip is stored locally under its name with the package id appended
				String testfile = mAptitude.substring(mAptitude.lastIndexOf("/") + 1, mAptitude.lastIndexOf("."));
				// Worked case: for the URL ".../test.zip" with id "12", testfile is "test",
				// modifyFile is ".../test12.zip" and file_name is "test12.zip", which matches the
				// name getView checks for.
				String modifyFile = mAptitude.replace(testfile + ".zip", testfile + mAptitudeID + ".zip");
				String file_name = modifyFile.substring(mAptitude.lastIndexOf("/") + 1, modifyFile.length());
				zipFile = new File(AELUtil.getStoragePathAptitude(mContext) + file_name);
				OutputStream output = new FileOutputStream(AELUtil.getStoragePathAptitude(mContext) + file_name);
				byte data[] = new byte[1024];
				int count;
				while ((count = input.read(data)) != -1) {
					// total keeps adding across every download this adapter runs, because it is a
					// field of the outer adapter.
					total += count;
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();

				File bennettCoverys = new File(AELUtil.getStoragePathAptitude(mContext));
				if (!bennettCoverys.exists()) {
					bennettCoverys.mkdirs();
				}
				String targetLocation = bennettCoverys.toString();
				FileInputStream fis = new FileInputStream(AELUtil.getStoragePathAptitude(mContext) + file_name);
				if (bennettCoverys.exists()) {
					Common.Unzip(fis, targetLocation);
				}
				// Rename the extracted folder to match the stored zip name
				File oldFolder = new File(AELUtil.getStoragePathAptitude(mContext) + testfile);
				// The folder named after the zip without its id (for example, "test") becomes
				// "test12". after_download later looks for a folder with that name.
				String newFolder = file_name;
				newFolder = newFolder.replace(".zip", "");
				File desFile = new File(oldFolder.getParent(), newFolder);
				oldFolder.renameTo(desFile);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
				failed = true;
				// A failed transfer removes the partial zip, so getView will not count the package
				// as downloaded.
				if (zipFile != null)
					zipFile.delete();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			mAptitude_status.equalsIgnoreCase("1");
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			if (failed)
				AELUtil.showAlert(mContext, "Download failed, please try again.");
			// Rebinding the rows makes getView check for the file again, so a finished download
			// turns the row's icon into take-test.
			notifyDataSetChanged();
		}
	}

	/**
	 * Shows a results dialog for the item at position. It counts attended answers from the stored
	 * option ids, computes the question, mark and time percentages, and draws the arc from
	 * Common.progress_percentage. Any exception inside the block is printed, and the dialog stays
	 * up with whatever values were set before the exception.
	 */
	public void view_report(final int position, String test_name) {
		dialog = new Dialog(mContext);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_result_assessment);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		TextView question_completed = (TextView) dialog.findViewById(R.id.question_completed);
		TextView marks_earned = (TextView) dialog.findViewById(R.id.marks_earned);
		TextView total_time_taken = (TextView) dialog.findViewById(R.id.total_time_taken);
		TextView total_percentage_text = (TextView) dialog.findViewById(R.id.total_percentage_text);

		TextView question_completed_text = (TextView) dialog.findViewById(R.id.question_completed_text);
		TextView marks_earned_text = (TextView) dialog.findViewById(R.id.marks_earned_text);
		TextView total_time_taken_text = (TextView) dialog.findViewById(R.id.total_time_taken_text);

		ProgressBar question_completed_progress = (ProgressBar) dialog.findViewById(R.id.question_completed_progress);
		ProgressBar marks_earned_progress = (ProgressBar) dialog.findViewById(R.id.marks_earned_progress);
		ProgressBar total_time_taken_progress = (ProgressBar) dialog.findViewById(R.id.total_time_taken_progress);
		ProgressBar total_percentage_progress = (ProgressBar) dialog.findViewById(R.id.total_percentage_progress);

		ArcProgress arcProgress = (ArcProgress) dialog.findViewById(R.id.total_ArcProgress);

		Button review_button = (Button) dialog.findViewById(R.id.review);
		Button close_button = (Button) dialog.findViewById(R.id.result_alert_close);

		try {
			ReaderDB.get_aptitudelist(mContext, Common.aptitude_id);
			mBean = mAptitudeBeanList.get(position);

			ArrayList<String> list_option_id = ReaderDB.getOptionIdList(mContext, mBean.getmPackageId());
			mTotalAttend = 0;
			mNotAttend = 0;
			for (int i = 0; i < list_option_id.size(); i++) {
				String option_id = list_option_id.get(i);
				// A one-character option id is parsed as a number: 0 counts as not attended and
				// anything else counts as attended. A longer id uses the numeric value of its
				// second character instead. For example, "a3" gives 3 and counts as attended. A
				// non-digit second character gives -1, which also counts as attended.
				if (option_id.length() == 1) {
					String temp = String.valueOf(list_option_id.get(i));
					int Yu = Integer.valueOf(temp);
					if (Yu == 0) {
						mNotAttend = mNotAttend + 1;
					} else {
						mTotalAttend = mTotalAttend + 1;
					}

				} else {
					char temp = list_option_id.get(i).charAt(1);
					int Yu = Character.getNumericValue(temp);

					if (Yu == 0) {
						mNotAttend = mNotAttend + 1;
					} else {
						mTotalAttend = mTotalAttend + 1;
					}

				}

			}

			int total = Integer.parseInt(mBean.getmNo_ques());
			int answer = Integer.parseInt(mBean.getmTotalMark());
			int percentage = total_marks = Integer.valueOf(mBean.getmNo_ques());
			int makeDivident = answer * 100;
			int getResult = 0;
			try {
				getResult = makeDivident / percentage;
			} catch (Exception e) {
				e.printStackTrace();
			}

			String totaltimetake = mBean.getmTotalTimeSpend();
			int timeTakenVal = 0;
			String duration = mBean.getmDuration();

			question_completed.setText(mBean.getmNumCorrect()+"/"+ mBean.getmNo_ques() +" Questions Completed");
			marks_earned.setText(mBean.getmTotalMark() +"/"+ mBean.getmNo_ques() +" Marks Earned");
			total_time_taken.setText("Total Time Taken  " + totaltimetake);
			total_percentage_text.setText(getResult + "%");

			// Worked case: 8 attended out of 10 questions gives 800 / 10 = 80%. Zero questions
			// makes this division throw, and the outer catch ends the filling of the dialog.
			question_completed_text.setText(mTotalAttend * 100 / total + "%");
			marks_earned_text.setText(getResult + "%");

			try {
				// The time share is the time spent divided by the duration, after the duration in
				// minutes has gone through Common.min_to_time. Both values are converted with
				// Common.time_conversion before the division. A parse or division failure leaves
				// the share at 0.
				timeTakenVal = (Common.time_conversion(totaltimetake) * 100) / Common.time_conversion(Common.min_to_time(Integer.parseInt(duration)));
				total_time_taken_text.setText(timeTakenVal + "%");
			} catch (Exception e) {
				e.printStackTrace();
			}

			question_completed_progress.setProgress(mTotalAttend * 100 / total);
			marks_earned_progress.setProgress(getResult);

			// A zero time share is drawn as 1 on the bar, and any other share is drawn as it is.
			if (timeTakenVal == 0) {
				total_time_taken_progress.setProgress(1);
			} else {
				total_time_taken_progress.setProgress(timeTakenVal);
			}

			total_percentage_progress.setProgress(getResult);
			arcProgress.setProgress(Common.progress_percentage);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Opens the review screen for the bean held in mBean. The folder path is built from
		// Common.extracted_file, which download_review set for the row that was tapped.
		review_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fileName = mBean.getmAptitudePath();
				dialog.dismiss();
				Intent i = new Intent(mContext, ReviewActivity.class);
				i.putExtra("type", "AfterTestTaken");
				i.putExtra("numQuestions", mBean.getmNo_ques());
				String extractedFolderName = fileName.substring(fileName.lastIndexOf("/") + 1,fileName.lastIndexOf("."));
				extractedFolder = AELUtil.getStoragePathAptitude(mContext) + Common.extracted_file;
				i.putExtra("extractedFolder", extractedFolder);
				i.putExtra("title", Common.aptitude_name);
				((AptitudeActivity) mContext).startActivity(i);
			}
		});

		// Closing resets the shared percentage and the answer counters, so the next report starts
		// from zero.
		close_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.progress_percentage = 0;
				dialog.dismiss();
				mTotalAttend = 0;
				mNotAttend = 0;
			}
		});
	}

	/**
	 * Gates the start of an exam. If automatic time is off, the system date settings open and no
	 * exam starts. Otherwise a non-personal user must be on or before valid_end_date. Personal
	 * users and any exception in the check go straight to the confirmation dialog.
	 */
	public void assessment_action(final String apt_file_name, final String mAptitudePath, final int position,
	                              final String display_name, final String no_ques, String valid_end_date) {
		String auto = "";
		try {
			// The AUTO_TIME key is looked up through Settings.System. If the lookup throws, auto
			// stays the empty string, which does not equal "0", so the date check still runs.
			auto = Settings.System.getString(mContext.getContentResolver(), Settings.Global.AUTO_TIME);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (auto.contentEquals("0")) {
			Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
			((AptitudeActivity) mContext).startActivityForResult(intent, 0);
		} else {
			Date now = new Date(System.currentTimeMillis());
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String currentDate = sdfDate.format(now);
			try {
				String personal_value = AELUtil.getPreference(mContext, "personal", "");
				if (!personal_value.equals("personal")) {
					Date d1 = sdfDate.parse(currentDate);
					Date d2 = sdfDate.parse(valid_end_date);

					// compareTo returns a negative value, zero or a positive value. Zero or less
					// means today is on or before the end date, so "2024-01-01" against an end of
					// "2024-01-01" still opens the test.
					long diff = d1.compareTo(d2);

					if (diff <= 0) {
						open_assess(apt_file_name, position, display_name, no_ques);
					} else {
						// When the date has passed, pressing OK reports a zero result for
						// Common.aptitude_id: no correct answers, no answers given, zero marks and
						// a time of 00:00:00.
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
						alertDialog.setMessage("This Aptitude date is Expired")
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

										AptitudeBean obj = new AptitudeBean();
										obj.setmTotalAnswer("0");
										obj.setmTotalCorrect("0");
										obj.setmTotalTimeSpend("00:00:00");
										obj.setmTotalTimeExam("00:00:00");

										try {
											JSONObject jsonobj = new JSONObject();
											jsonobj.put("Package_id", Common.aptitude_id);
											jsonobj.put("Total_correct", "0");
											jsonobj.put("Time_spend", "00:00:00");
											jsonobj.put("User_id", String.valueOf(AELUtil.getPreference(mContext, "UserId", 0)));
											jsonobj.put("Marks_obtained", "0");
											jsonobj.put("Total_answered", "0");
											LektzService lektzService = new LektzService(mContext);
											lektzService.submitAptitudeApi(jsonobj);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
						alertDialog.show();

					}

				} else {
					open_assess(apt_file_name, position, display_name, no_ques);
				}
			} catch (Exception e) {
				open_assess(apt_file_name, position, display_name, no_ques);
			}
		}
	}

	/**
	 * Asks for confirmation before an exam that can be taken only once. Only "Yes" goes on to
	 * after_download; "No" just closes the dialog.
	 */
	public void open_assess(final String apt_file_name, final int position,
	                        final String display_name, final String no_ques) {
		AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(mContext);
		alertDialog2.setMessage("This test can be taken only once. Do you want to take the test now?").setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						after_download(apt_file_name, position, display_name, no_ques);
					}
				});
		alertDialog2.setNegativeButton("No", null).show();
	}

	/**
	 * Launches the exam from the extracted package. It reads settings.json from the folder and
	 * passes the question count and duration found under output, then Result, then
	 * AptitudeSettings. If the file is missing or malformed, the error is printed and no activity
	 * starts.
	 */
	public void after_download(String apt_file_name, int position, String display_name, String no_ques) {

		try {
			// The folder name is the zip name without its extension. For example, "test12.zip"
			// gives "test12", the name DownloadAptitude gave the folder after renaming it.
			String extractedFolderName = apt_file_name.substring(0, apt_file_name.lastIndexOf("."));
			extractedFolder = AELUtil.getStoragePathAptitude(mContext) + extractedFolderName;
			settings = new JSONObject(Common.readFile(extractedFolder + "/" + "settings.json"));
			output = settings.getJSONObject("output");
			asSettings = output.getJSONObject("Result").getJSONObject("AptitudeSettings");
			Intent i = new Intent(mContext, AptitudeExamActivity.class);
			i.putExtra("extractedFolder", extractedFolder);
			try {
				i.putExtra("numberOfQuestions", asSettings.getString("numOfQuestion"));
				i.putExtra("duration", asSettings.getString("duration"));
				// The total marks come from the field that download_click set to questions times
				// marks per question, not from settings.json.
				i.putExtra("totalMarks", String.valueOf(total_marks));
				i.putExtra("display_name", display_name);
				i.putExtra("no_of_ques", no_ques);
				((AptitudeActivity) mContext).startActivity(i);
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
