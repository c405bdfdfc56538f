/*
 * Shows a list of assessments as rows and handles taps on each row's icon. The icon can download
 * and unpack the assessment package, start the exam, or show the stored result in a dialog. For
 * each row, getView checks whether the package file exists in the assessment storage folder and
 * whether the test status is "Success", and shows a download icon, a start icon or a score arc.
 * Taps go to DownloadPersonalAsy, to assessment_action then open_assess then after_download, or to
 * view_report. Fields such as assessBean, downloadImage, fileName and extractedFolder are shared,
 * so they hold whatever the last bound row or action wrote.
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
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentDetailsListAdapter extends BaseAdapter {

    /**
     * Result dialog built by view_report; each call replaces it, and the review and close buttons
     * dismiss whichever one it holds.
     */
    Dialog dialog;
    /**
     * Set by DownloadPersonalAsy.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Written by getView for every row it binds and by view_report with the database record, so it
     * only describes the last of those calls; the review button reads it.
     */
    private AssessmentBean assessBean;
    private ArrayList<AssessmentBean> assess_details = new ArrayList<AssessmentBean>();
    private Context c;
    /**
     * Holds the icon of the row getView bound most recently, which is the view
     * DownloadPersonalAsy.onPostExecute restyles.
     */
    private ImageView downloadImage;
    private ImageView expiry_book;
    /**
     * Overwritten by getView with the current row's package name and by the review click with a
     * full path.
     */
    private String fileName = "";
    File file;
    /**
     * Set by after_download and by the review click, then passed to the launched activity.
     */
    String extractedFolder = "";
    /**
     * settings, output and asSettings are filled by after_download while it walks settings.json.
     */
    JSONObject settings, output, result, asSettings;
    /**
     * Adds up the bytes written by every download this adapter runs; it is not cleared between
     * downloads.
     */
    long total = 0;
    /**
     * When this equals "flip" (case ignored), getView hides a row's controls once its end date has
     * passed.
     */
    String as_type = "";
    /**
     * Activity that starts the exam, review and date-settings screens.
     */
    Activity act_intent;

    /**
     * Keeps the caller's list object itself, so getCount and getItem reflect any later changes the
     * caller makes to it.
     */
    public AssessmentDetailsListAdapter(Context c, ArrayList<AssessmentBean> assess_details, String as_type, Activity act_intent) {
        this.c = c;
        this.as_type = as_type;
        this.assess_details = assess_details;
        this.act_intent = act_intent;
    }

    public int getCount() {
        return assess_details.size();
    }

    public Object getItem(int i) {
        return assess_details.get(i);
    }

    /**
     * Returns 0 for every row, so rows have no stable ids.
     */
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        v = null;

        // Reuses a recycled row when the list gives one; otherwise inflates a new row with no
        // parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.assessment_list_details, null);
        } else
            v = convertView;

        assessBean = assess_details.get(position);
        TextView assessmentTitle = (TextView) v.findViewById(R.id.assessmentTitle);
        downloadImage = (ImageView) v.findViewById(R.id.downloadImage);
        expiry_book = (ImageView) v.findViewById(R.id.book_expiry);
        TextView fileSize = (TextView) v.findViewById(R.id.fileSize);
        RelativeLayout assess_topic_layout = (RelativeLayout) v.findViewById(R.id.assess_topic_layout);
        TextView assess_topic = (TextView) v.findViewById(R.id.assess_topic);
        TextView assess_topic_lists = (TextView) v.findViewById(R.id.assess_topic_lists);
        // Topic text shorter than five characters hides the topic section, so an empty string or a
        // four-letter placeholder shows nothing.
        if (assessBean.get_Toc_list().length() < 5) {
            assess_topic.setVisibility(View.GONE);
            assess_topic_layout.setVisibility(View.GONE);
        } else {
            // Turns each backslash followed by a newline in the stored text into the platform line
            // separator.
            assess_topic_lists.setText(assessBean.get_Toc_list().replace("\\\n", System.getProperty("line.separator")));
            assess_topic.setVisibility(View.VISIBLE);
            assess_topic_layout.setVisibility(View.VISIBLE);
        }

        TextView assessmentDate = (TextView) v.findViewById(R.id.assessmentDate);
        ProgressBar total_percentage_progress = (ProgressBar) v.findViewById(R.id.total_percentage_progress);
        ArcProgress total_ArcProgress = (ArcProgress) v.findViewById(R.id.total_ArcProgress);
        TextView total_percentage = (TextView) v.findViewById(R.id.total_percentage_text);

        // The availability range appears only for non-personal logins whose start date is longer
        // than four characters; otherwise the text is cleared so a recycled row shows nothing
        // stale.
        if (Common.personal_login == false && assessBean.get_Assessment_start_date().length() > 4) {
            assessmentDate.setText("Available from " + assessBean.get_Assessment_start_date() + " to " + assessBean.get_Assessment_end_date());
        } else {
            assessmentDate.setText("");
        }
        ((TextView) v.findViewById(R.id.assess_no_of_question)).setText(assessBean.get_Assessment_no_of_question() + " Questions");
        ((TextView) v.findViewById(R.id.assess_total_marks)).setText(assessBean.get_Assessment_no_of_question() + " Marks");
        ((TextView) v.findViewById(R.id.assess_duration)).setText(assessBean.get_Assessment_duration() + " Minutes");
        // Takes the part after the last '/', so ".../quiz42.zip" gives "quiz42.zip"; a path with
        // no '/' is used whole because lastIndexOf returns -1.
        fileName = assessBean.get_Assessment_path().substring(assessBean.get_Assessment_path().lastIndexOf("/") + 1, assessBean.get_Assessment_path().length());
        file = new File(AELUtil.getStoragePathAssessment(c) + fileName);
        // Visibility is reset before the checks below because a recycled row may still show the
        // previous assessment's state.
        downloadImage.setVisibility(View.VISIBLE);
        total_ArcProgress.setVisibility(View.GONE);
        if (file.exists()) {
            fileSize.setVisibility(View.INVISIBLE);
            // A package that exists locally and has status "Success" (case ignored) shows its
            // score arc in place of the icon.
            if (assessBean.get_Test_status().equalsIgnoreCase("Success")) {
                try {
                    // The percentage is marks times 100 divided by questions: 7 of 10 gives 70.
                    // Zero questions throws inside the inner try and leaves 0. A non-numeric count
                    // falls to the outer catch, leaving the icon visible and the arc hidden.
                    int current_percentage = Integer.parseInt(assessBean.get_Marks_obtain());
                    int total_question = Integer.parseInt(assessBean.get_Total_question());
                    int percentage_marks = 0;
                    try {
                        percentage_marks = (current_percentage * 100) / total_question;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    downloadImage.setVisibility(View.GONE);
                    total_ArcProgress.setVisibility(View.VISIBLE);
                    total_ArcProgress.setProgress(percentage_marks);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                downloadImage.setBackgroundResource(R.drawable.assessment_start_icon);
            }
        } else {
            // With no local package, the row shows the download icon and fetches the remote size
            // in the background.
            showSize(assessBean.get_Assessment_path(), fileSize);
            downloadImage.setBackgroundResource(R.drawable.download_icon);
        }

        assessmentTitle.setText(assessBean.get_Assessment_name());
        // Both listeners look up the bean by the captured position when clicked, because the
        // assessBean field will have moved on to other rows by then.
        total_ArcProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssessmentBean assessBean = assess_details.get(position);
                // view_report queries the database by Common.assessment_id, so it must be set
                // first.
                Common.assessment_id = assessBean.get_Assessment_id();
                view_report(position, assessBean.get_Assessment_name());

            }
        });
        downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AssessmentBean assessBean = assess_details.get(position);
                // The file is recomputed here instead of read from the shared fields, which other
                // rows have overwritten.
                String fileName = assessBean.get_Assessment_path().substring(assessBean.get_Assessment_path().lastIndexOf("/") + 1, assessBean.get_Assessment_path().length());
                File file = new File(AELUtil.getStoragePathAssessment(c) + fileName);
                Common.assessment_id = assessBean.get_Assessment_id();
                Common.assessment_name = assessBean.get_Assessment_name();
                if (file.exists()) {
                    if (assessBean.get_Test_status().equalsIgnoreCase("Success")) {
                        view_report(position, assessBean.get_Assessment_name());
                    } else {
                        assessment_action(fileName, assessBean.get_Assessment_path(), position, assessBean.get_Test_status(), assessBean.get_Assessment_end_date());

                    }
                } else {
                    if (Common.personal_login == true) {
                        // Both login types send the same request. The download URL drops the
                        // assessment id before ".zip": with id "42", ".../quiz42.zip" becomes
                        // ".../quiz.zip". The download task adds the id back to the local file
                        // name.
                        String assess_path = assess_details.get(position).get_Assessment_path().replace(assess_details.get(position).get_Assessment_id() + ".zip", ".zip");
                        new AssessmentDetailsListAdapter.DownloadPersonalAsy(assess_path, assess_details.get(position).get_Assessment_path(),
                                assess_details.get(position).get_Assessment_id()).execute();

                    } else {
                        String assess_path = assess_details.get(position).get_Assessment_path().replace(assess_details.get(position).get_Assessment_id() + ".zip", ".zip");
                        new AssessmentDetailsListAdapter.DownloadPersonalAsy(assess_path, assess_details.get(position).get_Assessment_path(),
                                assess_details.get(position).get_Assessment_id()).execute();
                    }
                }
            }
        });

        // In flip mode an expired assessment shows only the expiry icon, hiding download, score
        // and size.
        if (as_type.equalsIgnoreCase("flip")) {
            try {
                // This local Calendar named c hides the Context field c inside this block.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                //formattedDate have current date/time
                String formattedDate = df.format(c.getTime());
                SimpleDateFormat input_date = new SimpleDateFormat("yyyy-MM-dd");
                Date current_date = input_date.parse(formattedDate);
                Date end_date = input_date.parse(assessBean.get_Assessment_end_date());

                // Only a strictly later day counts as expired: an end date of today keeps the
                // controls, and yesterday hides them.
                if (current_date.compareTo(end_date) > 0) {
                    expiry_book.setVisibility(View.VISIBLE);
                    downloadImage.setVisibility(View.GONE);
                    total_ArcProgress.setVisibility(View.GONE);
                    fileSize.setVisibility(View.GONE);
                } else {
                    expiry_book.setVisibility(View.GONE);

                }
            } catch (ParseException e1) {
                // An end date that cannot be parsed leaves the visibility set above unchanged.
                e1.printStackTrace();
            }
        }

        return v;

    }

    /**
     * Runs for a downloaded but not completed assessment. It goes on only when the automatic date
     * and time setting is on, then applies the end-date rule unless the login is personal.
     */
    public void assessment_action(String fileName, String assessment_path, int position, String test_status, String assess_end_date) {
        String time = "";
        try {
            // If reading the setting throws, time stays "" and the flow continues as if automatic
            // time were on.
            time = Settings.System.getString((c).getContentResolver(), Settings.Global.AUTO_TIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "0" means automatic time is off, so the date settings screen opens and no exam starts.
        if (time.contentEquals("0")) {
            Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
            act_intent.startActivityForResult(intent, 0);
        } else {
            Date systemDate = new Date(System.currentTimeMillis());
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = outputFormat.format(systemDate);
            try {
                String personalStatus = AELUtil.getPreference(c, "personal", "");
                // Personal logins skip the expiry check entirely.
                if (personalStatus.equals("personal")) {
                    open_assess(fileName);
                } else {
                    Date currentDate = outputFormat.parse(date);
                    Date assessEndDate = outputFormat.parse(assess_end_date);
                    // An end date before today (date only) shows the expiry alert and does not
                    // open the exam.
                    if (assessEndDate.compareTo(currentDate) < 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(c);
                        builder.setMessage("This Assessment date is Expired")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Pressing Ok writes a zeroed temporary result locally and
                                        // sends the same zeroed result, keyed by
                                        // Common.assessment_id and the stored UserId, through
                                        // UpdateAssessmentAPI.
                                        AssessmentBean assToBeDeleted = new AssessmentBean();
                                        assToBeDeleted.set_Total_answered("0");
                                        assToBeDeleted.set_Total_correct("0");
                                        assToBeDeleted.set_Total_spend("00:00:00");
                                        assToBeDeleted.set_Total_time("00:00:00");
                                        ReaderDB.setassess_temp(c,assToBeDeleted);
                                        try {
                                            JSONObject settingsForDelete = new JSONObject();
                                            settingsForDelete.put("Assessement_id", Common.assessment_id);
                                            settingsForDelete.put("Total_correct","0");
                                            settingsForDelete.put("Time_spend","00:00:00");
                                            settingsForDelete.put("User_id",String.valueOf(AELUtil.getPreference(c, "UserId", 0)));
                                            settingsForDelete.put("Marks_obtained","0");
                                            settingsForDelete.put("Total_answered","0");
                                            new LektzService(c).UpdateAssessmentAPI(settingsForDelete);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                        builder.show();
                    } else {
                        open_assess(fileName);
                    }
                }
            } catch (Exception e) {
                // Any parse or preference failure on this path still opens the confirmation, so a
                // bad end date does not block the exam.
                open_assess(fileName);
            }
        }
    }

    /**
     * Asks the user to confirm, since the assessment can be taken once. Yes calls after_download;
     * No only closes the prompt.
     */
    public void open_assess(String fileName) {
        new AlertDialog.Builder(c)
                .setMessage("This assessment can be taken only once. Do you want to take the assessment now" +
                        " or refer the book and then take your assessment.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        after_download(fileName);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Downloads the package zip, unzips it into the assessment folder and renames the extracted
     * folder to include the id. It then refreshes the list. The failed flag carries the outcome
     * from the background thread to onPostExecute.
     */
    class DownloadPersonalAsy extends AsyncTask<Void, Void, Void> {
        String assess, assess_id, assessment_status;
        boolean failed = false;

        public DownloadPersonalAsy(String assess, String assessment_status, String assess_id) {
            this.assess = assess;
            this.assess_id = assess_id;
            this.assessment_status = assessment_status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled or dismissed by touch, so the screen stays blocked
            // until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(c, "", c.getApplicationContext().getResources().getString(R.string.downloading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }


        @Override
        protected Void doInBackground(Void... arg) {

            File zipFile = null;
            try {
                URL url = new URL(assess);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                InputStream is = new BufferedInputStream(url.openStream());
                File file = new File(AELUtil.getStoragePathAssessment(c));
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Trace for ".../quiz.zip" with id "42": the old id is "quiz" and the new URL
                // string is ".../quiz42.zip".
                String assess_old_id = assess.substring(assess.lastIndexOf("/") + 1, assess.lastIndexOf("."));
                String assess_new_id = assess.replace(assess_old_id + ".zip", assess_old_id + assess_id + ".zip");
                // The cut index comes from assess, but the text before the last '/' is the same in
                // both strings, so this yields "quiz42.zip". That is the name getView and the
                // click handler look for.
                String fileName = assess_new_id.substring(assess.lastIndexOf("/") + 1, assess_new_id.length());
                zipFile = new File(AELUtil.getStoragePathAssessment(c) + fileName);
                OutputStream os = new FileOutputStream(AELUtil.getStoragePathAssessment(c) + fileName);

                // Copies the stream to the file in 1 KB chunks until read returns -1.
                byte[] data = new byte[1024];
                int count;
                while ((count = is.read(data)) != -1) {
                    total += count;
                    os.write(data, 0, count);
                }
                os.flush();
                os.close();
                is.close();

                File destination = new File(AELUtil.getStoragePathAssessment(c));
                if (!destination.exists()) {
                    destination.mkdirs();
                }
                FileInputStream fis = new FileInputStream(AELUtil.getStoragePathAssessment(c) + fileName);
                if (destination.exists()) {
                    // The archive is unpacked into the assessment storage folder itself and is
                    // expected to contain a folder named after the old id.
                    Common.Unzip(fis, destination.toString());
                }

                // The extracted folder is renamed to include the assessment id
                File assessment_file = new File(AELUtil.getStoragePathAssessment(c) + assess_old_id);
                // "quiz42.zip" becomes "quiz42", the folder name that after_download and the
                // review button derive from the package name.
                String rename_folder = fileName.replace(".zip", "");
                assessment_file.renameTo(new File(assessment_file.getParent(), rename_folder));

            } catch (MalformedURLException e) {
                // A bad URL fails before any file is created, so there is nothing to delete.
                e.printStackTrace();
                failed = true;
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
                // Removing the partial zip matters because getView treats any existing file as
                // downloaded.
                if (zipFile != null) zipFile.delete();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Picks the icon by comparing assessment_status with "Success" (case ignored).
            if (assessment_status.equalsIgnoreCase("Success")) {
                downloadImage.setBackgroundResource(R.drawable.completed);
            } else {
                downloadImage.setBackgroundResource(R.drawable.assessment_start_icon);
            }
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // The failure alert appears only after the progress dialog is gone.
            if (failed)
                AELUtil.showAlert(c, "Download failed, please try again.");
            // Rebinds every row so the tapped row picks up the new file state from disk.
            notifyDataSetChanged();
        }
    }


    /*
    This function provide the information of  assessment once it is completed or after taking the assessment
     */
    public void view_report(final int position, final String title) {
        dialog = new Dialog(c);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_result_assessment);

        // Copies the window's current attributes and only changes the size to wrap the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        TextView question_completed = (TextView) dialog.findViewById(R.id.question_completed);
        TextView marks_earned = (TextView) dialog.findViewById(R.id.marks_earned);
        TextView total_time_taken = (TextView) dialog.findViewById(R.id.total_time_taken);
        TextView total_percentage = (TextView) dialog.findViewById(R.id.total_percentage_text);
        TextView question_completed_per = (TextView) dialog.findViewById(R.id.question_completed_text);
        TextView marks_earned_per = (TextView) dialog.findViewById(R.id.marks_earned_text);
        TextView total_time_taken_per = (TextView) dialog.findViewById(R.id.total_time_taken_text);
        ProgressBar question_completed_progress = (ProgressBar) dialog.findViewById(R.id.question_completed_progress);
        ProgressBar marks_earned_progress = (ProgressBar) dialog.findViewById(R.id.marks_earned_progress);
        ProgressBar total_time_taken_progress = (ProgressBar) dialog.findViewById(R.id.total_time_taken_progress);
        ProgressBar total_percentage_progress = (ProgressBar) dialog.findViewById(R.id.total_percentage_progress);
        ArcProgress total_ArcProgress = (ArcProgress) dialog.findViewById(R.id.total_ArcProgress);
        Button review = (Button) dialog.findViewById(R.id.review);
        Button close = (Button) dialog.findViewById(R.id.result_alert_close);

        try {
            ArrayList<AssessmentBean> assess_det = new ArrayList<>();
            // Callers must have set Common.courseid and Common.assessment_id; only the first
            // matching record is used.
            assess_det = ReaderDB.get_assess_list(c, Common.courseid, Common.assessment_id, "", "");

            // Replacing the shared bean here is what the review button later reads its path and
            // question count from.
            assessBean = assess_det.get(0);
            int answered = Integer.parseInt(assessBean.get_Total_answered());
            int total_question = Integer.parseInt(assessBean.get_Total_question());
            int marks = Integer.parseInt(assessBean.get_Marks_obtain());
            int total_percentage_mark = Integer.parseInt(assessBean.get_Total_question());
            int percentage_marks = 0;
            try {
                // For example, 8 marks out of 10 questions gives 80, shown on the text, both bars
                // and the arc.
                percentage_marks = (marks * 100) / total_percentage_mark;
            } catch (Exception e) {
                e.printStackTrace();
            }
            String total_spend = assessBean.get_Total_spend();
            String assess_time = assessBean.get_Assessment_duration();
            question_completed.setText(answered + "/" + total_question + " Questions Completed");
            marks_earned.setText(marks + "/" + total_question + " Marks Earned");
            total_time_taken.setText("Total Time Taken  " + total_spend);
            total_percentage.setText(percentage_marks + "%");

            // Zero questions throws here, and the outer catch skips every later update in this
            // block.
            question_completed_per.setText(((answered * 100) / total_question) + "%");
            marks_earned_per.setText(percentage_marks + "%");
            int time_percentage = 0;
            try {
                // Spent time and duration both go through time_conversion, so they are compared in
                // the same unit. Spending 15 of 30 minutes gives 50. A failure here leaves 0 and
                // no text.
                int total_spend_time = Common.time_conversion(total_spend);
                int total_assess_time = Integer.parseInt(assess_time);
                total_assess_time = Common.time_conversion(Common.min_to_time(total_assess_time));
                time_percentage = (total_spend_time * 100) / total_assess_time;
                total_time_taken_per.setText(time_percentage + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }

            question_completed_progress.setProgress((answered * 100) / total_question);
            marks_earned_progress.setProgress(percentage_marks);
            total_time_taken_progress.setProgress(time_percentage);
            total_percentage_progress.setProgress(percentage_marks);
            total_ArcProgress.setProgress(percentage_marks);

        } catch (Exception e) {

        }
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the path from the bean view_report loaded, not from the tapped row.
                fileName = assessBean.get_Assessment_path();
                dialog.dismiss();
                Intent in = new Intent(c, ReviewActivity.class);
                in.putExtra("numQuestions", assessBean.get_Total_question());

                // ".../quiz42.zip" gives "quiz42", the renamed folder the download task produced.
                String folderName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
                extractedFolder = AELUtil.getStoragePathAssessment(c) + folderName;
                in.putExtra("extractedFolder", extractedFolder);
                in.putExtra("title",title);
                act_intent.startActivity(in);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads settings.json from the extracted folder and launches the exam with its question count,
     * duration and total marks. A missing file or key logs the error and starts nothing.
     */
    public void after_download(String fileName) {
        Intent i;
        try {
            // Drops the extension, so "quiz42.zip" becomes the folder "quiz42".
            String folderName = fileName.substring(0, fileName.lastIndexOf("."));
            extractedFolder = AELUtil.getStoragePathAssessment(c) + folderName;
            // The settings are nested under output, then Result, then AssessmentSettings.
            settings = new JSONObject(Common.readFile(extractedFolder + "/" + "settings.json"));
            output = settings.getJSONObject("output");
            asSettings = output.getJSONObject("Result").getJSONObject("AssessmentSettings");
            i = new Intent(c, AssessmentExam.class);
            i.putExtra("extractedFolder", extractedFolder);
            try {
                // All three values are passed as strings; the exam starts only if every one is
                // present.
                i.putExtra("numberOfQuestions", asSettings.getString("numOfQuestion"));
                i.putExtra("duration", asSettings.getString("duration"));
                i.putExtra("totalMarks", asSettings.getString("totalMarks"));
                act_intent.startActivity(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Reads the package's size on a background thread and shows it on the row's view on the main thread. */
    static void showSize(final String path, final TextView fileSize) {
        // The path is stored as a tag so the result can be checked against the row's current
        // assessment when it arrives.
        fileSize.setTag(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the response headers are used here. getContentLength returns -1 when
                    // the length is unknown. Any network error is swallowed and the text is left
                    // as it was.
                    URL url = new URL(path);
                    URLConnection urlConnection = url.openConnection();
                    final long file_size = urlConnection.getContentLength();
                    // The text update is posted to the view so it runs on the main thread. The raw
                    // length value is shown followed by " Kbs".
                    fileSize.post(new Runnable() {
                        @Override
                        public void run() {
                            // the row may have been reused for another assessment meanwhile
                            if (path.equals(fileSize.getTag()))
                                fileSize.setText(file_size + " Kbs");
                        }
                    });
                } catch (Exception e) {

                }
            }
        }).start();
    }
}
