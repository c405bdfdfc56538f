/*
 * Sends a request to join an institution picked on an earlier screen. The college and university
 * come from static fields in Common, and the department, course and class come from JoinInst,
 * which this activity opens with a "value" extra naming the list to pick from. onCreate shows or
 * hides the inputs by role id and may forward straight to JoinInst for the first missing choice.
 * Submit runs SaveJson, which posts the choice through LektzService and picks a dialog from the
 * returned ErrorMessage. For the three known messages it also starts LoginAsyncTask with the
 * stored username and password, which refreshes cached institution, user and profile data and
 * images. Each exit to HomeActivity or back into a picker clears the Common selection fields
 * first, so the next visit starts from whatever Common holds at that point.
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Selection state is shared through Common rather than intent extras, so the order in which those
 * static fields are cleared and set decides which picker opens next.
 */
public class Join extends AppCompatActivity {
	/**
	 * These are static, so they outlive the activity instance that found them;
	 * SaveJson.onPostExecute blanks their text after each submission.
	 */
	public static EditText join_university, join_college, join_depart, join_course,
			join_class, reg_no,aadharNo;
	TextInputLayout input_course,input_layout_dept,input_class,input_layout_reg_no,input_layout_aadharNo;
	/**
	 * S1 to S7 are taken once in onCreate from the field texts (S6 is the submit button's label)
	 * and are used only for the routing checks there; check is the intent's "check" extra.
	 */
	String S1,S2,S3,S4,S5,S6,S7,check;
	String user_id = "",aadharNo_val="";
	Button join_submit;
	TextView colg_name, university_name;
	/**
	 * msg_display is written on SaveJson's worker thread and read in onPostExecute; it starts as
	 * "", so a request that fails before ErrorMessage is read falls into the generic error alert.
	 */
	String resp = "", msg_display = "", colg_value = "",  response = "",
			UniversityID = "", CollegeID = "";
	/**
	 * readerDB is the instance LoginAsyncTask uses to replace the stored profile row.
	 */
	ReaderDB readerDB;
	public ReaderDB reader_db;
	/**
	 * Filled in LoginAsyncTask.onPostExecute from the "lat" and "lng" preferences.
	 */
	private String lat_prefs, lng_prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join);
		// Callers must pass the "check" extra, because the routing below calls equalsIgnoreCase on
		// it directly and a missing extra gives null.
		check=getIntent().getStringExtra("check");
		reader_db = new ReaderDB();
		readerDB = new ReaderDB();
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		ImageView	cBack = findViewById(R.id.ivBack);
		ImageView	cSearch = findViewById(R.id.search);
		cSearch.setVisibility(View.INVISIBLE);
		TextView Title = findViewById(R.id.tvTitle);
		Title.setText("Join Institution");

		// Same effect as onBackPressed: drop the department, course, class and registration
		// selection, then return to HomeActivity.
		cBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Common.deptId = "";
				Common.courseId = "";
				Common.classId = "";
				Common.reg_no = "";
				Common.dept_value = "";
				Common.course_value = "";
				Common.class_value = "";
				Common.join_course_check = "";
				Intent intent = new Intent(Join.this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});

		ImageView signin_logo = findViewById(R.id.joininst);

		colg_name = findViewById(R.id.colg_name);
		university_name = findViewById(R.id.university_name);

		// CollegeID is what SaveJson sends, and colg_value is the name shown in the result
		// dialogs.
		UniversityID = Common.join_univ_id_value;
		CollegeID = Common.join_colg_id_value;
		colg_value = Common.join_colg_name_value;

		colg_name.setText(Common.join_colg_name_value);
		university_name.setText(Common.join_univ_name_value);

		// The joininst drawable is used both while the logo loads and if it fails to load.
		Picasso.with(getApplicationContext()).load(Common.join_colg_logo)
				.placeholder(R.drawable.joininst).error(R.drawable.joininst).into(signin_logo);

		input_layout_dept =  (TextInputLayout) findViewById(R.id.input_layout_dept);

		input_course =  (TextInputLayout) findViewById(R.id.input_course);
		input_class =  (TextInputLayout) findViewById(R.id.input_class);
		input_layout_reg_no =  (TextInputLayout) findViewById(R.id.input_layout_reg_no);
		input_layout_aadharNo = (TextInputLayout) findViewById(R.id.input_layout_aadharNo);

		reg_no = (EditText) findViewById(R.id.reg_no);
		aadharNo = (EditText) findViewById(R.id.aadharNo);
		join_university = (EditText) findViewById(R.id.join_university_name);
		join_college = (EditText) findViewById(R.id.join_college_name);
		join_depart = (EditText) findViewById(R.id.join_department);
		join_course = (EditText) findViewById(R.id.join_course);
		join_class = (EditText) findViewById(R.id.join_class);
		join_submit = (Button) findViewById(R.id.join_submit_register);

		// Refilling from Common lets a return trip from JoinInst show the values picked so far.
		join_university.setText(Common.join_univ_name_value);
		join_college.setText(Common.join_colg_name_value);
		join_depart.setText(Common.dept_value);
		join_course.setText(Common.course_value);
		join_class.setText(Common.class_value);
		reg_no.setText(Common.reg_no);

		// Role "4" follows the institution's per-field flags, where "0" hides a field and any
		// other value shows it. Roles "3" and "6" see only the department. Any other role keeps
		// the layout's default visibility.
		if(Common.roldID.equalsIgnoreCase("4")){

			if(Common.join_set_registration_no_show_hide.equalsIgnoreCase("0")){
				input_layout_reg_no.setVisibility(View.GONE);
			}else{
				input_layout_reg_no.setVisibility(View.VISIBLE);
			}
			if(Common.join_set_aadhar_no_show_hide.equalsIgnoreCase("0")){
				input_layout_aadharNo.setVisibility(View.GONE);
			}else{
				input_layout_aadharNo.setVisibility(View.VISIBLE);
			}
			if(Common.join_set_dept_show_hide.equalsIgnoreCase("0")){
				input_layout_dept.setVisibility(View.GONE);
			}else{
				input_layout_dept.setVisibility(View.VISIBLE);
			}
			if(Common.join_set_course_show_hide.equalsIgnoreCase("0")){
				input_course.setVisibility(View.GONE);
			}else{
				input_course.setVisibility(View.VISIBLE);
			}
			if(Common.join_set_class_show_hide.equalsIgnoreCase("0")){
				input_class.setVisibility(View.GONE);
			}else{
				input_class.setVisibility(View.VISIBLE);
			}
		}else if(Common.roldID.equalsIgnoreCase("3")){
			input_layout_dept.setVisibility(View.VISIBLE);
			input_course.setVisibility(View.GONE);
			input_class.setVisibility(View.GONE);
			input_layout_reg_no.setVisibility(View.GONE);
			input_layout_aadharNo.setVisibility(View.GONE);
		}else if(Common.roldID.equalsIgnoreCase("6")){


			input_layout_dept.setVisibility(View.VISIBLE);
			input_course.setVisibility(View.GONE);
			input_class.setVisibility(View.GONE);
			input_layout_reg_no.setVisibility(View.GONE);
			input_layout_aadharNo.setVisibility(View.GONE);
		}

		 // Snapshot taken after the refill above, so an empty string means nothing has been picked
		 // yet for that level.
		 S1 = join_university.getText().toString();
		 S2 = join_college.getText().toString();
		 S3 = join_depart.getText().toString();
		 S4 = join_course.getText().toString();
		 S5 = join_class.getText().toString();
		 S6 = join_submit.getText().toString();
		 S7 = reg_no.getText().toString();
         aadharNo_val = aadharNo.getText().toString();
		// With no university the college field is made read-only, unless check is "end".
		if (S1.equalsIgnoreCase("") && !check.equalsIgnoreCase("end")) {
			join_college.setKeyListener(null);
		}
		// With a college present but no department, the course field is locked and disabled so a
		// course cannot be chosen first.
		if (S2.equalsIgnoreCase("") && !check.equalsIgnoreCase("end")) {
			join_depart.setKeyListener(null);
		} else if (S3.equalsIgnoreCase("")) {
			join_course.setKeyListener(null);
			join_course.setEnabled(false);
		}

		// Only the first matching branch of this chain runs. With check "start" and no department,
		// the course is just locked and nothing is opened.
		if (S3.equalsIgnoreCase("") && check.equalsIgnoreCase("start")) {
			join_course.setKeyListener(null);
			join_course.setEnabled(false);
		} else if (S3.equalsIgnoreCase("") && S5.equalsIgnoreCase("") && !check.equalsIgnoreCase("stop") && Common.join_set_dept_show_hide.equalsIgnoreCase("1")) {

			// Example: no department, no class, check "x" and department flag "1" clears the whole
			// selection and opens the department picker. This branch does not finish the activity,
			// unlike the class branches.
			Common.deptId = "";
			Common.courseId = "";
			Common.classId = "";
			Common.reg_no = "";
			Common.dept_value = "";
			Common.course_value = "";
			Common.class_value = "";
			join_course.setKeyListener(null);
			Intent mainIntent = new Intent(Join.this, JoinInst.class);
			mainIntent.putExtra("value", "department");
			Join.this.startActivity(mainIntent);
		} else if (Common.join_course_check.equalsIgnoreCase("") && S4.equalsIgnoreCase("") && S5.equalsIgnoreCase("") && !check.equalsIgnoreCase("stop") && Common.join_set_course_show_hide.equalsIgnoreCase("1") && Common.roldID.equalsIgnoreCase("4")) {

			// Example: role "4", department set, course and class empty, join_course_check "",
			// check not "stop", course flag "1" opens the course picker and keeps the department.
			Common.courseId = "";
			Common.classId = "";
			Common.reg_no = "";
			Common.course_value = "";
			Common.class_value = "";
			Intent mainIntent = new Intent(Join.this, JoinInst.class);
			mainIntent.putExtra("value", "course");
			Join.this.startActivity(mainIntent);
		} else if (S5.equalsIgnoreCase("") && check.equalsIgnoreCase("no_course") &&  Common.join_set_class_show_hide.equalsIgnoreCase("1") && Common.roldID.equalsIgnoreCase("4")) {

			// Reached with check "no_course" when the class is empty. It keeps the department and
			// course and opens the class picker.
			Common.classId = "";
			Common.class_value = "";
			Intent mainIntent = new Intent(Join.this, JoinInst.class);
			mainIntent.putExtra("value", "class");
			Join.this.startActivity(mainIntent);
			finish();
		} else if (S5.equalsIgnoreCase("") && !check.equalsIgnoreCase("stop") &&  Common.join_set_class_show_hide.equalsIgnoreCase("1") && Common.roldID.equalsIgnoreCase("4")) {

			// Same picker as the previous branch, but for any check except "stop". The previous
			// branch catches "no_course" first.
			Common.classId = "";
			Common.class_value = "";
			Intent mainIntent = new Intent(Join.this, JoinInst.class);
			mainIntent.putExtra("value", "class");
			Join.this.startActivity(mainIntent);
			finish();
		}
		// Keeps Common.reg_no in step with each edit, because SaveJson reads the registration
		// number from Common, not from this field.
		reg_no.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Common.reg_no = reg_no.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Choosing a department again invalidates the course and class under it, so all lower
		// selections are cleared before the picker opens.
		join_depart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.deptId = "";
				Common.courseId = "";
				Common.classId = "";
				Common.reg_no = "";
				Common.dept_value = "";
				Common.course_value = "";
				Common.class_value = "";
				Intent mainIntent = new Intent(Join.this, JoinInst.class);
				mainIntent.putExtra("value", "department");
				Join.this.startActivity(mainIntent);
				finish();

			}
		});

		// onFocusChange fires on both gaining and losing focus, and hasFocus is not checked, so
		// any focus change on this field opens the course picker and finishes this screen.
		join_course.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Common.courseId = "";
				Common.classId = "";
				Common.reg_no = "";
				Common.course_value = "";
				Common.class_value = "";
				Intent mainIntent = new Intent(Join.this, JoinInst.class);
				mainIntent.putExtra("value", "course");
				Join.this.startActivity(mainIntent);
				finish();

			}
		});

		// Only class_value is cleared here; Common.classId keeps its old value until a new class
		// is picked.
		join_class.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Common.class_value = "";
				Intent mainIntent = new Intent(Join.this, JoinInst.class);
				mainIntent.putExtra("value", "class");
				Join.this.startActivity(mainIntent);
				finish();

			}
		});

		join_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// call Join Instution service
				aadharNo_val = aadharNo.getText().toString();
				// aadharNo_val has just been reread because that field, unlike reg_no, has no
				// TextWatcher; SaveJson reads it on its worker thread.
				new SaveJson().execute();

			}
		});

	}

	/**
	 * super is not called; instead the selection is cleared and HomeActivity is started
	 * explicitly, matching the toolbar back icon.
	 */
	@Override
	public void onBackPressed() {
		Common.deptId = "";
		Common.courseId = "";
		Common.classId = "";
		Common.reg_no = "";
		Common.dept_value = "";
		Common.course_value = "";
		Common.class_value = "";
		Common.join_course_check = "";
		Intent intent = new Intent(Join.this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Posts the join request off the UI thread, then on the UI thread clears the selection and
	 * shows a dialog chosen by the server's ErrorMessage text.
	 */
	private class SaveJson extends AsyncTask<Void, Void, Void> {
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the user cannot act on the form until onPostExecute dismisses it.
			mProgressDialog = new ProgressDialog(Join.this);
			// Set progressdialog title
			mProgressDialog.setTitle("Please wait");
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			// Show progressdialog
			mProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Role "4" sends the full selection plus registration and Aadhaar numbers. Roles
				// "3" and "6" send only the department, with course "0" and empty class,
				// registration and Aadhaar. For any other role, response keeps its earlier value,
				// and on a first request new JSONObject("") throws.
				if(Common.roldID.equalsIgnoreCase("4")){
					response = new LektzService(Join.this)
							.JoinInst("save", CollegeID, Common.deptId,
									Common.courseId, Common.classId,
									Common.reg_no,aadharNo_val,Common.roldID);
				}else if(Common.roldID.equalsIgnoreCase("3")){
					response = new LektzService(Join.this)
							.JoinInst("save", CollegeID, Common.deptId,
									"0", "",
									"","",Common.roldID);
				}else if(Common.roldID.equalsIgnoreCase("6")){
					response = new LektzService(Join.this)
							.JoinInst("save", CollegeID, Common.deptId,
									"0", "",
									"","",Common.roldID);
				}

				// The reply is nested: "output" holds a JSON string, its "Result" holds another,
				// and that innermost object carries "status" and "ErrorMessage".
				JSONObject jsonobj = new JSONObject(response);

				String response1 = jsonobj.getString("output");

				JSONObject jobj2 = new JSONObject(response1);

				String Result = jobj2.getString("Result");

				JSONObject jobj3 = new JSONObject(Result);
				// The "institution_join" preference is set only on a "Success" status
				// (case-insensitive).
				if (jobj3.getString("status").equalsIgnoreCase("Success")) {

					AELUtil.setPreference(getApplicationContext(),
							"institution_join", true);
					resp = "success";

				}


				// ErrorMessage is read whatever the status, and it alone picks the dialog. If any
				// earlier step throws, msg_display keeps its previous value.
				msg_display = jobj3.getString("ErrorMessage");
			}

			catch (Exception e) {
				// Errors are only logged; the UI outcome then depends on msg_display.
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// Dismiss first, then clear the selection before any branch, so every outcome leaves
			// Common without department, course, class or registration data.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			Common.deptId = "";
			Common.courseId = "";
			Common.classId = "";
			Common.reg_no = "";
			Common.dept_value = "";
			Common.course_value = "";
			Common.class_value = "";

			// Matched case-insensitively. This and the next two branches differ only in text,
			// icon, colour and header.
			if(msg_display.equalsIgnoreCase("Already exists")) {

				// A background re-login runs only when both stored credentials are non-empty. It
				// runs alongside the dialog, and the OK button does not wait for it.
				if (!AELUtil.getPreference(Join.this, "Username", "").equals("")
						&& !AELUtil.getPreference(Join.this, "user_password", "").equals("")) {
					new LoginAsyncTask(Join.this, AELUtil.getPreference(Join.this, "Username", ""),
							AELUtil.getPreference(Join.this, "user_password", "")).execute();
				}

				// Not cancelable, so the OK text is the only way out and always leads to
				// HomeActivity with the task cleared above it.
				final Dialog dialog4 = new Dialog(Join.this);
				dialog4.setContentView(R.layout.join_popup);
				dialog4.setTitle(getResources().getString(R.string.app_name));
				dialog4.setCancelable(false);
				RelativeLayout rel = (RelativeLayout) dialog4.findViewById(R.id.relativeLayout2);
				ImageView img = (ImageView) dialog4.findViewById(R.id.value_mini);
				TextView header = (TextView) dialog4.findViewById(R.id.textView2);
				TextView k_text = (TextView) dialog4.findViewById(R.id.textView1);
				TextView k_ok = (TextView) dialog4.findViewById(R.id.search_mini);
				k_text.setText("Your request to join " + colg_value + " has been already sent. You may contact your institution's management or wait for the approval. Alternatively, you can contact support@company.example.");
				header.setText(getResources().getString(R.string.approval_pending));
				img.setBackgroundResource(R.drawable.pending_white);
				rel.setBackgroundColor(getResources().getColor(R.color.etest_orange));

				// go back button
				k_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// These flags are set for HomeActivity. If LoginAsyncTask finishes after
						// this tap, its onPostExecute sets is_login_sync_needed back to false.
						Common.join_tab = "yes";
						Common.is_login_sync_needed = true;
						Common.join_check = "Joined";
						Intent i = new Intent(Join.this,HomeActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						Join.this.startActivity(i);
						Join.this.finish();
					}
				});
				dialog4.show();
			}

			else if(msg_display.equalsIgnoreCase("Waiting for approval")) {




				// Same re-login and pending dialog as "Already exists"; only the message wording
				// differs.
				if (!AELUtil.getPreference(Join.this, "Username", "").equals("")
						&& !AELUtil.getPreference(Join.this, "user_password", "").equals("")) {
					new LoginAsyncTask(Join.this, AELUtil.getPreference(Join.this, "Username", ""),
							AELUtil.getPreference(Join.this, "user_password", "")).execute();
				}


				final Dialog dialog2 = new Dialog(Join.this);
				dialog2.setContentView(R.layout.join_popup);
				dialog2.setTitle(getResources().getString(R.string.app_name));
				dialog2.setCancelable(false);
				RelativeLayout rel = (RelativeLayout) dialog2.findViewById(R.id.relativeLayout2);
				ImageView img = (ImageView) dialog2.findViewById(R.id.value_mini);
				TextView header = (TextView) dialog2.findViewById(R.id.textView2);
				TextView k_text = (TextView) dialog2.findViewById(R.id.textView1);
				TextView k_ok = (TextView) dialog2.findViewById(R.id.search_mini);
				k_text.setText("Your request to join  " + colg_value + "  has been sent. You may contact your institution's management or wait for the approval. Alternatively, you can contact support@company.example.");
				header.setText(getResources().getString(R.string.approval_pending));
				img.setBackgroundResource(R.drawable.pending_white);
				rel.setBackgroundColor(getResources().getColor(R.color.etest_orange));

				// go back button
				k_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Common.join_tab = "yes";
						Common.is_login_sync_needed = true;
						Common.join_check = "Joined";
						Intent i = new Intent(Join.this,HomeActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						Join.this.startActivity(i);
						Join.this.finish();
					}
				});
				dialog2.show();

			}else if (msg_display.equalsIgnoreCase("Successfully Inserted")) {

				// Approved case: same re-login, with a green dialog and congratulations header
				// instead of the orange pending one.
				if (!AELUtil.getPreference(Join.this, "Username", "").equals("")
						&& !AELUtil.getPreference(Join.this, "user_password", "").equals("")) {
					new LoginAsyncTask(Join.this, AELUtil.getPreference(Join.this, "Username", ""),
							AELUtil.getPreference(Join.this, "user_password", "")).execute();
				}

				final Dialog dialog3 = new Dialog(Join.this);
				dialog3.setContentView(R.layout.join_popup);
				dialog3.setTitle(getResources().getString(R.string.app_name));
				dialog3.setCancelable(false);
				RelativeLayout rel = (RelativeLayout) dialog3.findViewById(R.id.relativeLayout2);
				ImageView img = (ImageView) dialog3.findViewById(R.id.value_mini);
				TextView header = (TextView) dialog3.findViewById(R.id.textView2);
				TextView k_text = (TextView) dialog3.findViewById(R.id.textView1);
				TextView k_ok = (TextView) dialog3.findViewById(R.id.search_mini);

				k_text.setText("Congratulations! Your request to join  " + colg_value + "  has been approved. You can now connect and collaborate with the members of your institution.");

				header.setText(getResources().getString(R.string.congrats));
				img.setBackgroundResource(R.drawable.approved_white);
				rel.setBackgroundColor(getResources().getColor(R.color.etest_green));

				// go back button
				k_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						Common.join_tab = "yes";
						Common.is_login_sync_needed= true;
						Common.join_check = "Joined";
						Intent i = new Intent(Join.this,HomeActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						Join.this.startActivity(i);
						Join.this.finish();
					}
				});
				dialog3.show();

			} else {
				// Any other ErrorMessage ends up here, including the initial "" after a failed
				// request or parse. No re-login runs on this path.
				AlertDialog alertDialog = new AlertDialog.Builder(Join.this)
						.create();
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
						// Unlike the three dialog branches, join_tab is not set on this path.
						Common.is_login_sync_needed = true;
						Common.join_check = "Joined";
						Intent i = new Intent(Join.this,HomeActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						Join.this.startActivity(i);
						Join.this.finish();
					}
				});
				alertDialog.show();
			}
			// The form fields are static, so their text is blanked explicitly after every outcome,
			// along with the course-check flag.
			join_university.setText("");
			join_college.setText("");
			join_depart.setText("");
			join_course.setText("");
			join_class.setText("");
			reg_no.setText("");
			Common.join_course_check = "";

		}
	}

	private String share_msg = "";
	/**
	 * Name of the SharedPreferences file where LoginAsyncTask keeps the raw profile response under
	 * "Name".
	 */
	private String preName = "Report";

	/**
	 * Logs in again with stored credentials and rewrites cached preferences, the institution logo
	 * and profile image files, and the profile database row. Each step depends on the previous
	 * JSON parse, and an exception in the outer try abandons the rest.
	 */
	public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		private String strLoginResult, strLoginUName, strLoginPWord, strJSONResponse,InstitutionNames;
		private Context context;

		/**
		 * The given context is used for the login call and some preference writes; the rest use
		 * the activity's application context.
		 */
		public LoginAsyncTask(Context c, String strUName, String strPWord) {
			this.strLoginUName = strUName;
			this.strLoginPWord = strPWord;
			this.context = c;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				InstitutionNames = AELUtil.getPreference(getApplicationContext(),"InstitutionNames", "");


				// The login reply has the same nested form as the join reply: "output" is a JSON
				// string with "Result", "institution" and "userInfo" inside.
				strLoginResult = new LektzService(context)
						.loginServicesApiCall_Lektz(strLoginUName, strLoginPWord);
				String storagePath = AELUtil.getStoragePathWithinApp(getApplicationContext());
				JSONObject jsonObjResponse = new JSONObject(strLoginResult);
				String JsonOutput = jsonObjResponse.getString("output");

				JSONObject json = new JSONObject(JsonOutput);

				// Result is kept both as a raw string, parsed again further down, and as an object
				// for the status check just below.
				strJSONResponse = json.getString("Result");
				JSONObject resultObj = json.getJSONObject("Result");

				// Compared case-sensitively; any other status only sets Common.wrong_password.
				if (resultObj.getString("status").equals("Success")) {



					String userInfoData;

					// Store the details of each joined institution
					JSONArray array_intro = json.getJSONArray("institution");
					// Every entry writes the same preference keys and the same logo file, so after
					// the loop they hold the values of the last entry processed.
					for (int i = 0; i < array_intro.length(); i++)

					{
						JSONObject intro_obj;
						try
						{
							// A missing key in an entry throws to the outer catch of this loop,
							// which stops the loop and leaves earlier entries' values in place.
							intro_obj = array_intro.getJSONObject(i);
							String instId = intro_obj.getString("instId");
							String address1 = intro_obj.getString("address1");
							String address2 = intro_obj.getString("address2");
							String logo = intro_obj.getString("logo");
							String lat = intro_obj.getString("lat");
							String lng = intro_obj.getString("lng");

							String role_user = intro_obj.getString("user_role");
							AELUtil.setPreference(getApplicationContext(), "role_user", role_user);



							AELUtil.setPreference(getApplicationContext(), "lat",lat);
							AELUtil.setPreference(getApplicationContext(), "lng",lng);
							AELUtil.setPreference(getApplicationContext(), "InstId",instId);
							AELUtil.setPreference(getApplicationContext(), "Inst_Address1",address1);
							AELUtil.setPreference(getApplicationContext(), "Inst_Address2",address2);
							AELUtil.setPreference(getApplicationContext(), "logo",logo);

							AELUtil.setPreference(getApplicationContext(), "inst_website",intro_obj.getString("website_url"));
							AELUtil.setPreference(getApplicationContext(), "institution_name",intro_obj.getString("name"));
							AELUtil.setPreference(getApplicationContext(), "inst_city",intro_obj.getString("city"));
							AELUtil.setPreference(getApplicationContext(), "about_us",intro_obj.getString("aboutUs"));
							AELUtil.setPreference(getApplicationContext(), "contact_us",intro_obj.getString("contact_url"));
							AELUtil.setPreference(getApplicationContext(), "tiny_url",intro_obj.getString("tiny_url"));



							// The logo URL is stored under "logo", "Insti_img" and "inst_logo";
							// "Insti_img" is the one read back for the download below.
							AELUtil.setPreference(context, "Insti_img",intro_obj.getString("logo"));

							AELUtil.setPreference(getApplicationContext(), "inst_logo",intro_obj.getString("logo"));

							// Failures in downloading or writing the logo are swallowed, so the
							// loop carries on to the next entry.
							try {
								String imgurl = AELUtil.getPreference(
										context, "Insti_img", "");

								String myurl = imgurl;
								Bitmap imgBitmap = AELUtil
										.getBitmapFromURL(myurl);
								ByteArrayOutputStream stream = new ByteArrayOutputStream();

								// PNG is lossless, so Bitmap.compress ignores the quality value 40
								// here.
								imgBitmap.compress(Bitmap.CompressFormat.PNG,
										40, stream);


								File file =new File(storagePath);
						        if(!file.exists()){
						           file.mkdirs();
						        }

						        // The file name is added straight onto the storage path string,
						        // with no separator inserted here.
						        File file2 =new File(storagePath+"Institution_logo"+".png");
						        file2.createNewFile();
						        FileOutputStream fileOutputStream=new FileOutputStream(file2);
						        fileOutputStream.write(stream.toByteArray());
						        fileOutputStream.close();


							} catch (Exception e) {

							}

						}catch (Exception e) {

							// Ends the loop at the first entry that fails to parse; the userInfo
							// step still runs after it.
							break;
						}
					}

					if (new JSONObject(strJSONResponse).getString("status")
							.equalsIgnoreCase("Success")) {

						// userInfo holds the account fields, written to preferences before the
						// profile fetch.
						userInfoData = json.getString("userInfo");

						Join.this.getPreferences(MODE_PRIVATE);

						JSONObject obj1 = new JSONObject(userInfoData);
						// Everything in this try stops at the first failure, for example a
						// non-numeric user_id in parseInt. Later keys and the profile image are
						// then skipped, but the code after the catch still runs.
						try {

							Common.user_id = obj1.getString("user_id");
							AELUtil.setPreference(getApplicationContext(), "UserId",
									Integer.parseInt(obj1.getString("user_id")));
							AELUtil.setPreference(getApplicationContext(),"personal", obj1.getString("loginType"));
							AELUtil.setPreference(getApplicationContext(), "couponUsdStus", obj1.getBoolean("couponUsdStus"));
							AELUtil.setPreference(getApplicationContext(), "register_role_id",
									obj1.getString("register_role_id"));
							Commons.privacySettingJson = obj1.getString("setting_profile");
							AELUtil.setPreference(getApplicationContext(),"InstitutionNames", obj1.getString("InstitutionNames"));
							AELUtil.setPreference(getApplicationContext(),"InstitutionIds", obj1.getString("InstitutionIds"));
							AELUtil.setPreference(getApplicationContext(),"instJoinStatus", obj1.getString("instJoinStatus"));
							AELUtil.setPreference(getApplicationContext(),"userRoleIds", obj1.getString("userRoleIds"));
							AELUtil.setPreference(getApplicationContext(),"userInstLogos", obj1.getString("userInstLogos"));
							AELUtil.setPreference(getApplicationContext(),"instAddress", obj1.getString("instAddress"));
							AELUtil.setPreference(getApplicationContext(),"pending_inst_ids", obj1.getString("pending_inst_ids"));
							// Stored before the download so the comparison further down checks the
							// profile service's image URL against this one.
							AELUtil.setPreference(context, "profile_image",obj1.getString("profile_image"));



							String imgurl = AELUtil.getPreference(
									context, "profile_image", "");

							String myurl = imgurl;
							Bitmap imgBitmap = AELUtil
									.getBitmapFromURL(myurl);
							ByteArrayOutputStream stream = new ByteArrayOutputStream();

							// JPEG quality 40 trades image quality for a smaller cached file.
							imgBitmap.compress(Bitmap.CompressFormat.JPEG,
									40, stream);


							File file =new File(storagePath);
					        if(!file.exists()){
					           file.mkdirs();
					        }

					        File file2 =new File(storagePath+"profile_image"+".jpg");
					        file2.createNewFile();
					        FileOutputStream fileOutputStream=new FileOutputStream(file2);
					        fileOutputStream.write(stream.toByteArray());
					        fileOutputStream.close();

						} catch (Exception e) {
							e.printStackTrace();
						}


						// Read again outside the inner try. If "user_id" is missing, this throws
						// to the outer catch and skips the profile refresh.
						String userId = obj1.getString("user_id");

						// An empty id skips the profile fetch and database write entirely.
						if (userId.length() > 0) {
							AELUtil.setPreference(getApplicationContext(), "UserId",Integer.parseInt(userId));
							AELUtil.setPreference(getApplicationContext(), "role_user_info",obj1.getString("role_id"));

							String fm_name = obj1.getString("first_name");
							AELUtil.setPreference(getApplicationContext(),"user_name", fm_name);

							// The raw response is saved before it is parsed, so it is kept even
							// when parsing below fails; commit writes synchronously.
							String response = new LektzService(
									getApplicationContext()).userProfileDetails();
							SharedPreferences settings1 = getApplicationContext().getSharedPreferences(preName, 0);
							SharedPreferences.Editor editor1 = settings1.edit();
							editor1.putString("Name", response);
							editor1.commit();
							JSONObject obj = new JSONObject(response);
							JSONObject obj2 = new JSONObject(
									obj.getString("output"));
							JSONObject Result = new JSONObject(
									obj2.getString("Result"));

							// Here the status is compared case-sensitively with lowercase
							// "success", unlike the login status check.
							if (Result.getString("status").equals("success")) {

								AELUtil.setPreference(getApplicationContext(), "user_name", Result.getString("first_name"));
								AELUtil.setPreference(getApplicationContext(), "user_email", Result.getString("email"));
								AELUtil.setPreference(getApplicationContext(), "profile_headline", Result.getString("professional_title"));
								AELUtil.setPreference(getApplicationContext(), "user_city", Result.getString("city"));


								System.out.println("INSERTEDINSERTED");
							}

							// Each list is filled only when its section status is "success"
							// (case-insensitive); otherwise an empty list is passed to
							// insertProfile.
							ArrayList<ProfileBean> edu_list = new ArrayList<ProfileBean>();
							ArrayList<ProfileBean> skill_list = new ArrayList<ProfileBean>();
							ArrayList<ProfileBean> award_list = new ArrayList<ProfileBean>();
							ArrayList<ProfileBean> exp_list = new ArrayList<ProfileBean>();
							if (Result.getString("AcadamicStatus").equalsIgnoreCase("success")) {
								JSONArray array0 = new JSONArray(
										Result.getString("Academic"));
								for (int i = 0; i < array0.length(); i++) {
									JSONObject obj0 = array0
											.getJSONObject(i);
									ProfileBean item = new ProfileBean();
									item.setAca_type(obj0.getString("type"));
									item.setAca_from_year(obj0.getString("from_date"));
									item.setAca_to_year(obj0.getString("to_date"));
									item.setAca_percentage(obj0
											.getString("precentage"));
									item.setAca_stream(obj0.getString("stream"));
									item.setAca_university(obj0
											.getString("university"));
									item.setAca_percentage_type(obj0
											.getString("percentage_type"));
									item.setAca_description(obj0
											.getString("description"));
									item.setAca_id(obj0.getString("id"));
									item.setAca_location(obj0
											.getString("location"));

									edu_list.add(item);
								}
							}


							if (Result.getString("ExperienceStatus").equalsIgnoreCase("success")) {
								JSONArray array0_a = new JSONArray(
										Result.getString("Experience"));
								for (int i = 0; i < array0_a.length(); i++) {
									JSONObject obj0 = array0_a
											.getJSONObject(i);
									ProfileBean item = new ProfileBean();
									item.setExp_title(obj0.getString("title"));
									item.setExp_from_year(obj0
											.getString("from_year"));
									item.setExp_to_year(obj0.getString("to_year"));
									item.setExp_company(obj0.getString("company"));
									item.setExp_currently_working(obj0
											.getString("currently_working"));
									item.setExp_description(obj0.getString("description"));
									item.setExp_location(obj0.getString("location"));
									item.setExp_id(obj0.getString("id"));
									item.setExp_from_month(obj0.getString("from_month"));
									item.setExp_to_month(obj0.getString("to_month"));
									exp_list.add(item);
								}
							}

							if (Result.getString("SkillStatus").equalsIgnoreCase("success")) {
								JSONArray array0_b = new JSONArray(Result.getString("Skill"));
								for (int i = 0; i < array0_b.length(); i++) {
									JSONObject obj0 = array0_b
											.getJSONObject(i);
									ProfileBean item = new ProfileBean();
									item.setSkill_course_name(obj0.getString("course_name"));
									item.setSkill_from_year(obj0.getString("from_year"));
									item.setSkill_to_year(obj0.getString("to_year"));
									item.setSkill_inst_name(obj0.getString("inst_org_name"));
									item.setSkill_description(obj0.getString("description"));
									item.setSkill_id(obj0.getString("id"));
									item.setSkill_grade(obj0.getString("grade"));

									item.setSkill_location(obj0.getString("location"));
									skill_list.add(item);
								}
							}

							if (Result.getString("AwardStatus").equalsIgnoreCase("success")) {
								JSONArray array0_c = new JSONArray(Result.getString("Award"));
								for (int i = 0; i < array0_c.length(); i++) {
									JSONObject obj0 = array0_c
											.getJSONObject(i);
									ProfileBean item = new ProfileBean();
									item.setAward_location(obj0.getString("location"));
									item.setAward_name(obj0.getString("award_name"));
									item.setAward_from_year(obj0.getString("from_year"));
									item.setAward_inst_name(obj0.getString("inst_org_name"));
									item.setAward_percentage(obj0.getString("percentage"));
									item.setAward_description(obj0.getString("description"));
									item.setAward_grade(obj0.getString("grade"));

									item.setAward_id(obj0.getString("id"));
									award_list.add(item);
								}

							}

							// The delete runs before the insert's arguments are evaluated, so a
							// missing key in Result throws after the old row has been removed.
							readerDB.DeleteTable(Join.this.getApplicationContext(),
									"profile", userId);
							// An empty secondary_email is replaced by the "user_email" preference.
							// For example, "" becomes the email stored above when the profile
							// status was "success".
							readerDB.insertProfile(getApplicationContext(), userId,
									Result.getString("email"), Result
											.getString("username"), Result
											.getString("first_name"), Result
											.getString("last_name"), Result
											.getString("mobile_no"), Result
											.getString("dob"), Result
											.getString("gender"), Result
											.getString("permanent_address"), Result
											.getString("father_name"), Result
											.getString("father_profession"),
									 Result
											.getString("department"), Result
											.getString("professional_title"), Result
											.getString("summary"), Result
											.getString("language"), edu_list,
									skill_list, exp_list,
									award_list, Result
											.getString("city"), Result
											.getString("secondary_email").equals("")?
											AELUtil.getPreference(getApplicationContext(),"user_email", ""):Result
											.getString("secondary_email"), Result
											.getString("aadhar_no"), Result
											.getString("relationship"), Result
											.getString("religion"), Result
											.getString("hobbies"), Result
											.getString("father_email"), Result
											.getString("father_mobile"), Result
											.getString("father_communication_address"),
							Result.getString("email"),
							Result.getString("secondary_email"),
							Result.getString("mobile_no"),
							Result.getString("secondary_mobile_no"),
							Result.getString("permanent_address"),
							Result.getString("specialization")
							);
							// Refresh the cached profile image when it has changed
							if(!Result.getString("profile_image").equals(AELUtil.getPreference(getApplicationContext(),"profile_image", ""))){
								// Only a changed URL triggers a new download; the old file is
								// deleted first, then rewritten.
								AELUtil.setPreference(getApplicationContext(), "profile_image", Result.getString("profile_image"));


								String imgurl = AELUtil.getPreference(
										getApplicationContext(), "profile_image", "");

								String myurl = imgurl;
								Bitmap imgBitmap = AELUtil
										.getBitmapFromURL(myurl);
								ByteArrayOutputStream stream = new ByteArrayOutputStream();

								imgBitmap.compress(Bitmap.CompressFormat.JPEG,
										40, stream);


								File file =new File(AELUtil.getStoragePathWithinApp(getApplicationContext()));
						        if(!file.exists()){
						           file.mkdirs();
						        }

						        File file2 =new File(AELUtil.getStoragePathWithinApp(getApplicationContext())+"profile_image"+".jpg");
						        if(file2.exists()){
						        	file2.delete();
						        }
						        file2.createNewFile();
						        FileOutputStream fileOutputStream=new FileOutputStream(file2);
						        fileOutputStream.write(stream.toByteArray());
						        fileOutputStream.close();

							}

						}

					} else {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						Common.wrong_password = true;
					}

				} else {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					// A login status other than exactly "Success" only raises this flag; no
					// preferences or files are touched.
					Common.wrong_password = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);


			// Cleared whether or not the login succeeded.
			Common.is_login_sync_needed= false;

			// "Nojsondefined" is the default that marks a missing preference.
			lat_prefs = AELUtil.getPreference(Join.this,
					"lat", "Nojsondefined");
			lng_prefs =AELUtil.getPreference(Join.this,
					"lng", "Nojsondefined");

			// Commons is updated only when both coordinates exist; if either is missing, the
			// earlier values stay.
			if(!lat_prefs.equals("Nojsondefined") && !lng_prefs.equals("Nojsondefined")){
				Commons.latitude = lat_prefs;
				Commons.longitude = lng_prefs;
			}
		}
	}
}
