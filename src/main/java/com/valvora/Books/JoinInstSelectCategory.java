/*
 * Lets a user pick the role under which they ask to join an institution, and then either sends the
 * request at once or moves on to another screen. On creation it starts a background fetch of the
 * institution's join settings into shared fields on Common, then labels five radio buttons with
 * bold role names. Checking a button writes a role id into Common.roldID, which the Next button
 * reads: an empty id raises an alert, id 11 sends the join request straight away through SaveJson,
 * and any other id opens Join. The reply message from SaveJson picks which result dialog is shown,
 * and each dialog's only action leads back to HomeActivity.
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinInstSelectCategory extends AppCompatActivity {
    private RadioGroup radioGroup;
    RadioButton rb;
    Button next;
    /**
     * Kept as fields so the radio group listener can compare the checked button's text against the
     * same labels that were given to the buttons.
     */
    Spanned text, text1, text2, text3, text4;
    /**
     * Raw reply of the settings request, written on the background thread by
     * getJoinSettingDetails.
     */
    String mResponse ="";
    String response = "";
    /**
     * Server message from the save request, written in the background and read in onPostExecute; a
     * failed request leaves it unchanged, which leads to the generic failure alert.
     */
    String msg_display = "";
    RadioButton inst_stud, inst_faculty, inst_hod, inst_management,inst_alumini;
    TextView join_inst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_select_type);
        Toolbar today_message_toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(today_message_toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The toolbar's own title is hidden, and tvTitle shows the heading instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView back = (ImageView) findViewById(R.id.ivBack);
        ImageView search = (ImageView) findViewById(R.id.search);
        // INVISIBLE hides the search icon but keeps its space in the layout.
        search.setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.tvTitle);
        title.setText("Join Institution");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The task reads and writes no views, so it does not depend on the view lookups below.
        new getJoinSettingDetails().execute();

        radioGroup = (RadioGroup) findViewById(R.id.join_select_radiogroup);
        // Starts with no button checked.
        radioGroup.clearCheck();
        inst_stud = (RadioButton) findViewById(R.id.inst_stud);
        inst_faculty = (RadioButton) findViewById(R.id.inst_faculty);
        inst_hod = (RadioButton) findViewById(R.id.inst_hod);
        inst_management = (RadioButton) findViewById(R.id.inst_management);
        inst_alumini = (RadioButton) findViewById(R.id.inst_alumini);
        next = (Button) findViewById(R.id.next);
        join_inst = (TextView) findViewById(R.id.join_inst);


        // The bold tags render the role word in bold, and these Spanned objects are the values the
        // listener matches against.
        text = Html.fromHtml("I'm a <b>Student</b> of this institution");
        inst_stud.setText(text);
        text1 = Html.fromHtml("I'm a <b>Faculty</b> of this institution");
        inst_faculty.setText(text1);
        text2 = Html.fromHtml("I'm a <b>HOD</b> of this institution");
        inst_hod.setText(text2);
        text3 = Html.fromHtml("I'm a <b>Management Member</b> of this institution");
        inst_management.setText(text3);
        text4 = Html.fromHtml("I'm a <b>Alumini</b> of this institution");
        inst_alumini.setText(text4);

        join_inst.setText("Join Institution");

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // findViewById returns null when checkedId matches no child, such as the -1
                // reported when the check is cleared, so both checks guard that case.
                rb = (RadioButton) group.findViewById(checkedId);
                if (null != rb) {
                    if (checkedId > -1) {

                        // map the selected role to its server role id
                        if (rb.getText().equals(text)) {
                            Common.roldID = "4";
                        } else if (rb.getText().equals(text1)) {
                            Common.roldID = "3";
                        } else if (rb.getText().equals(text2)) {
                            Common.roldID = "6";
                        }else if (rb.getText().equals(text3)) {
                            Common.roldID = "11";
                        } else {
                            // Example: checking Student sets "4", Faculty "3", HOD "6" and
                            // Management "11"; the fifth, alumni, button matches none of the four
                            // labels and lands here, leaving the id empty.
                            Common.roldID = "";
                        }
                    }
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id shows an alert, "11" sends the join request from this screen without
                // opening Join, and the other ids go on to Join with the extra check set to start.
                if (Common.roldID.equalsIgnoreCase("")) {
                    Common.ShowAlertDialog(JoinInstSelectCategory.this, "Please select your role");
                } else if(Common.roldID.equalsIgnoreCase("11")){
                    new SaveJson().execute();
                } else{
                    Intent intent = new Intent(JoinInstSelectCategory.this, Join.class);
                    intent.putExtra("check", "start");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends the join request with the chosen role, then shows a result dialog chosen by the
     * server's message; a non-cancelable progress dialog covers the screen while it runs.
     */
    private class SaveJson extends AsyncTask<Void, Void, Void> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(JoinInstSelectCategory.this);
            mProgressDialog.setTitle("Please wait");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                LektzService LektzService = new LektzService(JoinInstSelectCategory.this);
                // Passes the save action, the selected college id, five empty strings and the role
                // id.
                response= LektzService.JoinInst("save", Common.join_colg_id_value,
                        "", "", "", "", "", Common.roldID);
                // The reply is nested as JSON strings: output holds Result, which holds status and
                // ErrorMessage, so each level is parsed again from its string.
                JSONObject jsonObj = new JSONObject(response);
                JSONObject reader2 = new JSONObject(jsonObj.getString("output"));
                JSONObject reader = new JSONObject(reader2.getString("Result"));
                String status = reader.getString("status");

                if (status.equalsIgnoreCase("Success")) {
                    // The joined preference is set only on a Success status, while the message
                    // below is read whatever the status is.
                    AELUtil.setPreference(getApplicationContext(), "institution_join", true);

                }
                msg_display = reader.getString("ErrorMessage");
            } catch (Exception e) {
                // Any failure, such as a missing key, is logged and leaves msg_display unchanged,
                // so onPostExecute still runs and takes the failure branch when it is empty.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Clears the shared department, course, class and registration fields whatever the
            // outcome.
            Common.deptId = "";
            Common.courseId = "";
            Common.classId = "";
            Common.reg_no = "";
            Common.dept_value = "";
            Common.course_value = "";
            Common.class_value = "";


            // Three known messages use the same popup layout and differ only in text, icon and
            // colour: the two pending cases use orange, and the inserted case uses green.
            if (msg_display.equalsIgnoreCase("Already exists")) {
                final Dialog dialog = new Dialog(JoinInstSelectCategory.this);
                dialog.setContentView(R.layout.join_popup);
                dialog.setTitle("Custom Dialog Example");
                // Not cancelable, so the only way out is the clickable search_mini view.
                dialog.setCancelable(false);
                RelativeLayout relativeLayout_color = (RelativeLayout) dialog.findViewById(R.id.relativeLayout2);
                ImageView value_mini = (ImageView) dialog.findViewById(R.id.value_mini);
                TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
                TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
                TextView text = (TextView) dialog.findViewById(R.id.search_mini);
                textView1.setText("Your request to join " + Common.join_colg_name_value + " has been already sent. \nYou may contact your institution's management or wait for the approval. \nAlternatively, you can contact support@booksapp.example.");
                textView2.setText(getResources().getString(R.string.approval_pending));
                value_mini.setBackgroundResource(R.drawable.pending_white);
                relativeLayout_color.setBackgroundColor(getResources().getColor(R.color.etest_orange));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sets the shared sync and join flags, then opens HomeActivity with
                        // NEW_TASK and CLEAR_TOP, so activities above an existing home instance in
                        // the task are removed, and closes this screen.
                        Common.is_login_sync_needed = true;
                        Common.join_check = "Joined";
                        Common.join_tab="yes";
                        Intent register_done = new Intent(JoinInstSelectCategory.this, HomeActivity.class);
                        register_done.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(register_done);
                        finish();

                    }
                });
                dialog.show();
            } else if (msg_display.equalsIgnoreCase("Waiting for approval")) {

                final Dialog dialog = new Dialog(JoinInstSelectCategory.this);
                dialog.setContentView(R.layout.join_popup);
                dialog.setTitle("Custom Dialog Example");
                dialog.setCancelable(false);
                RelativeLayout relativeLayout_color = (RelativeLayout) dialog.findViewById(R.id.relativeLayout2);
                ImageView value_mini = (ImageView) dialog.findViewById(R.id.value_mini);
                TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
                TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
                TextView text = (TextView) dialog.findViewById(R.id.search_mini);
                textView1.setText("Your request to join  " + Common.join_colg_name_value + "  has been sent. \nYou may contact your institution's management or wait for the approval. \nAlternatively, you can contact support@booksapp.example.");
                textView2.setText(getResources().getString(R.string.approval_pending));
                value_mini.setBackgroundResource(R.drawable.pending_white);
                relativeLayout_color.setBackgroundColor(getResources().getColor(R.color.etest_orange));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same exit as the already-exists popup.
                        Common.is_login_sync_needed = true;
                        Common.join_check = "Joined";
                        Common.join_tab="yes";
                        Intent register_done = new Intent(JoinInstSelectCategory.this, HomeActivity.class);
                        register_done.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(register_done);
                        finish();

                    }
                });
                dialog.show();
            } else if (msg_display.equalsIgnoreCase("Successfully Inserted")) {

                final Dialog dialog = new Dialog(JoinInstSelectCategory.this);
                dialog.setContentView(R.layout.join_popup);
                dialog.setTitle("Custom Dialog Example");
                dialog.setCancelable(false);
                RelativeLayout relativeLayout_color = (RelativeLayout) dialog.findViewById(R.id.relativeLayout2);
                ImageView value_mini = (ImageView) dialog.findViewById(R.id.value_mini);
                TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
                TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
                TextView text = (TextView) dialog.findViewById(R.id.search_mini);
                // Shown for Successfully Inserted, and the text tells the user the request is
                // approved.
                textView1.setText("Congratulations! Your request to join  " + Common.join_colg_name_value + "  has been approved. \nYou can now connect and collaborate with the members of your institution.");
                textView2.setText(getResources().getString(R.string.congrats));
                value_mini.setBackgroundResource(R.drawable.approved_white);
                relativeLayout_color.setBackgroundColor(getResources().getColor(R.color.etest_green));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same exit as the two pending popups.
                        Common.is_login_sync_needed = true;
                        Common.join_check = "Joined";
                        Common.join_tab="yes";
                        Intent register_done = new Intent(JoinInstSelectCategory.this, HomeActivity.class);
                        register_done.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(register_done);
                        finish();

                    }
                });
                dialog.show();
            } else {
                // Any other message lands here, including the empty one left when the request or
                // parsing failed.
                AlertDialog alertDialog = new AlertDialog.Builder(JoinInstSelectCategory.this).create();
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("Problem in registering institution. Please enter valid data and try again !");
                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Common.deptId = "";
                        Common.courseId = "";
                        Common.classId = "";
                        Common.reg_no = "";
                        Common.dept_value = "";
                        Common.course_value = "";
                        Common.class_value = "";
                        // Unlike the popups, this path does not set join_tab, but it still marks
                        // join_check as Joined and clears the same fields again.
                        Common.is_login_sync_needed = true;
                        Common.join_check = "Joined";
                        Intent register_done = new Intent(JoinInstSelectCategory.this, HomeActivity.class);
                        register_done.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(register_done);
                        finish();
                    }
                });
                alertDialog.show();

            }
        }
    }

    /**
     * Fetches the join settings for Common.join_colg_id_value and copies seven values from
     * Result.joinSetting into Common; nothing in this class reads them afterwards.
     */
    private class getJoinSettingDetails extends AsyncTask<Void, Void, Void> {
        /**
         * Replaced by the parsed Result object, and starts as an empty object so the field is not
         * null before that.
         */
        JSONObject reader = new JSONObject();
        @Override
        protected Void doInBackground(Void... voids) {
            LektzService LektzService = new LektzService(JoinInstSelectCategory.this);
            mResponse = LektzService.JoinSettingDetails(Common.join_colg_id_value);
            // Only JSONException is caught; the fields are assigned in order, so a missing key
            // keeps the values set before it and leaves the later ones as they were.
            try {
                JSONObject jsonObj = new JSONObject(mResponse);
                JSONObject reader1 = new JSONObject(jsonObj.getString("output"));
                reader = new JSONObject(reader1.getString("Result"));
                JSONObject reader2 = new JSONObject(reader.getString("joinSetting"));
                Common.join_set_registration_no = reader2.getString("registration_no");
                Common.join_set_aadhar_no = reader2.getString("aadhar_no");
                Common.join_set_registration_no_show_hide = reader2.getString("registration_no_show_hide");
                Common.join_set_aadhar_no_show_hide = reader2.getString("aadhar_no_show_hide");
                Common.join_set_dept_show_hide = reader2.getString("dept_show_hide");
                Common.join_set_course_show_hide = reader2.getString("course_show_hide");
                Common.join_set_class_show_hide = reader2.getString("class_show_hide");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Nothing to update on screen, because the results are kept only in Common.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }
}
