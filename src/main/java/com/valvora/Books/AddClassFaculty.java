/*
 * Screen where a faculty member builds a class to add from a stream, a class, a course or subject
 * code, and an optional course text, each chosen on AddClassFacultyRetrieve and shared through
 * static fields in Common. onCreate copies those shared values into its fields and views. If the
 * next required value is still empty, it launches the picker for that value and finishes, unless
 * check_val is "stop". Submit runs NewJson, which sends a save request through LektzService and
 * reads a message from the nested JSON reply. Success, the back arrow and system back all clear
 * the shared selection fields.
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import org.json.JSONObject;

public class AddClassFaculty extends AppCompatActivity {

	/**
	 * Public and static, so code outside this activity can reach these views through the class.
	 */
	public static EditText join_stream, join_class, join_course,join_course_text;
	Button join_submit;
	/**
	 * response, instId, deptId, ClassId, subId and subCode are filled inside
	 * NewJson.doInBackground just before the request is sent.
	 */
	String user_id = "", response = "", instId = "", ClassId = "",
			requestType = "";
	/**
	 * Snapshots of Common taken in onCreate: s1 is the stream, s2 the class, s3 the course or
	 * subject, and s4 the course text.
	 */
	String s1 = "", s2 = "", s3 = "",s4="";
	String check_val="", check="";

	String deptId = "", subId = "", subCode = "";
	TextInputLayout  input_course_text;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.addclassfaculty);

		// The value "stop" suppresses every automatic redirect below, and "no_course" forces the
		// class picker when no class is set.
		check_val = getIntent().getStringExtra("check_val");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
		ImageView search = (ImageView) findViewById(R.id.search);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		input_course_text = (TextInputLayout) findViewById(R.id.input_course_text);


		tvTitle.setText("Add Class");
		search.setVisibility(View.GONE);

		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.stream_value = "";
				Common.dep_id = "";
				Common.Class_value = "";
				Common.class_id = "";
				Common.course_value = "";
				Common.course_id = "";
				Common.Sub_value = "";
				Common.AddclassFacultyBackClicked = true;
				Common.course_id="";
				Common.courseValue_new = "";
				Common.course_check="";


				finish();
			}
		});
		join_stream = (EditText) findViewById(R.id.join_stream);
		join_class = (EditText) findViewById(R.id.join_class);
		join_course = (EditText) findViewById(R.id.join_course);
		join_course_text = (EditText) findViewById(R.id.join_course_text);

		s1 = Common.stream_value;
		s2 = Common.Class_value;
		// A non-empty Sub_value wins over course_value. For example, Sub_value "" and course_value
		// "Physics" give s3 = "Physics".
		if (Common.Sub_value.equalsIgnoreCase("")) {
			s3 = Common.course_value;
		} else {
			s3 = Common.Sub_value;
		}

		s4=Common.courseValue_new;

		join_stream.setText(s1);
		join_class.setText(s2);
		join_course.setText(s3);
		join_course_text.setText(s4);

		// The course text field is hidden only for "No", in any letter case; an empty value or any
		// other value shows it.
		if (Common.course_check.equalsIgnoreCase("No")) {
			input_course_text.setVisibility(View.GONE);

		} else {
			input_course_text.setVisibility(View.VISIBLE);
		}

		// Checked top to bottom, and the first match wins. For example, stream "Science" with
		// class, course_check and course text all "" and check_val "" takes the second branch and
		// opens the "course" picker. The same values with course_check "Yes" skip to the fourth
		// branch and open "class".
		if (s1.equalsIgnoreCase("")) {
			// With no key listener the keyboard cannot edit these fields; they still react to the
			// click listeners set below.
			join_class.setKeyListener(null);
			join_course.setKeyListener(null);
		} else if (Common.course_check.equalsIgnoreCase("") && s2.equalsIgnoreCase("")&& s4.equalsIgnoreCase("")&& !check_val.equalsIgnoreCase("stop")) {
			// Later choices depend on the earlier ones, so class and course picks are cleared
			// before the picker runs again.
			Common.Class_value = "";
			Common.course_value = "";
			Common.class_id = "";
			Common.course_id = "";
			Common.Sub_value="";
			join_course.setKeyListener(null);

			Intent intent = new Intent(this, AddClassFacultyRetrieve.class);
			intent.putExtra("value", "course");
			startActivity(intent);
			// finish() removes this screen, leaving the picker in front, so onCreate runs again
			// with fresh Common values the next time it is opened.
			finish();
		}else if (s2.equalsIgnoreCase("") && check_val.equalsIgnoreCase("no_course")){
			Common.Class_value = "";
			Common.course_value = "";
			Common.class_id = "";
			Common.course_id = "";
			Common.Sub_value="";
			join_course.setKeyListener(null);

			Intent intent = new Intent(this, AddClassFacultyRetrieve.class);
			intent.putExtra("value", "class");
			startActivity(intent);
			finish();

		}else if (s2.equalsIgnoreCase("") && !check_val.equalsIgnoreCase("stop")){
			Common.Class_value = "";
			Common.course_value = "";
			Common.class_id = "";
			Common.course_id = "";
			Common.Sub_value="";
			join_course.setKeyListener(null);

			Intent intent = new Intent(this, AddClassFacultyRetrieve.class);
			intent.putExtra("value", "class");
			startActivity(intent);
			finish();
		} else if (s3.equalsIgnoreCase("")&& !check_val.equalsIgnoreCase("stop")) {
			Common.courseId = "";
			Common.course_value = "";
			Common.Sub_value = "";
			Intent intent = new Intent(this, AddClassFacultyRetrieve.class);
			intent.putExtra("value", "subCode");
			startActivity(intent);
			finish();
		}

		join_stream.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each field click clears the selections that depend on it, then opens the picker
				// under the matching "value" key and finishes this screen.
				Common.semester_value = "";
				Common.Class_value = "";
				Intent intent = new Intent(AddClassFaculty.this,
						AddClassFacultyRetrieve.class);
				intent.putExtra("value", "dept");
				startActivity(intent);
				finish();

			}
		});

		join_course_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.course_name = "";
				Intent intent = new Intent(AddClassFaculty.this,
						AddClassFacultyRetrieve.class);
				intent.putExtra("value", "course");
				startActivity(intent);
				finish();

			}
		});

		join_class.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.Class_value = "";
				Intent intent = new Intent(AddClassFaculty.this,
						AddClassFacultyRetrieve.class);
				intent.putExtra("value", "class");
				startActivity(intent);
				finish();

			}
		});

		// Unlike the other fields, this one clears nothing before opening the "subCode" picker.
		join_course.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddClassFaculty.this,
						AddClassFacultyRetrieve.class);
				intent.putExtra("value", "subCode");
				startActivity(intent);
				finish();

			}
		});

		join_submit = (Button) findViewById(R.id.join_submit);
		join_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the class is required here. An empty Sub_value saves directly, while a set
				// Sub_value first asks for confirmation; both paths check connectivity before
				// starting NewJson.
				if (join_class.getText().toString().equals(""))
				{

					Common.ShowAlertDialog(AddClassFaculty.this,
							"Please choose class");

				} else if (Common.Sub_value.equalsIgnoreCase(
						"")) {
					if (Common.isOnline(getApplicationContext()))
					{
						new NewJson().execute();

					}

					else
					{
						AELUtil.showAlert(AddClassFaculty.this,
								"No Internet found. Check your connection or try again");

					}


				} else {

					new AlertDialog.Builder(AddClassFaculty.this)
							.setMessage(
									"Are you sure want to add new course?")
							.setPositiveButton(
									R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface arg0,
												int arg1)
										{

											if (Common
													.isOnline(getApplicationContext())) {
												new NewJson()
														.execute();
											} else {
												AELUtil.showAlert(
														AddClassFaculty.this,
														"No Internet found. Check your connection or try again");

											}

										}

									})

							.setNegativeButton(
									getResources().getString(R.string.no),
									null).show();

				}

			}

		});

	}

	/**
	 * Shows a dialog that cannot be cancelled, sends the request and parses the reply off the UI
	 * thread, then updates the UI and shared state in onPostExecute.
	 */
	private class NewJson extends AsyncTask<Void, Void, Void>
	{


		private ProgressDialog mProgressDialog;
		String status = "", error_msg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(AddClassFaculty.this);

			mProgressDialog.setTitle("Please wait");

			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			instId = AELUtil.getPreference(getApplicationContext(),
					"InstId", "");

			// The ids are read from Common when the task runs, not when the button was pressed.
			deptId = Common.dep_id;
			ClassId = Common.class_id;
			subId = Common.course_id;
			subCode = Common.Sub_value;

			requestType = "save";
			// With no subject code, course_id is sent as the subject id with an empty code.
			// Otherwise "0" is sent as the id along with Sub_value as the code. course_id is also
			// passed as the last argument in both cases.
			if (Common.Sub_value.equalsIgnoreCase("")) {

				LektzService service = new LektzService(
						AddClassFaculty.this);
				response = service.FacultyAddClass(requestType, instId,
						deptId, ClassId, subId, "", Common.course_id);
			} else {
				LektzService service = new LektzService(
						AddClassFaculty.this);
				response = service.FacultyAddClass(requestType, instId,
						deptId, ClassId, "0", subCode, Common.course_id);
			}

			// The reply nests JSON inside strings: "output" holds a JSON string whose "Result" is
			// again a JSON string containing "ErrorMessage". Any parse failure or exception,
			// including a null response, sets status to "error".
			try {
				JSONObject jObj = new JSONObject(response);
				String resultJson = jObj.getString("output");
				JSONObject jobj_res1 = new JSONObject(resultJson);
				String status_json = jobj_res1.getString("Result");
				JSONObject jobj_y = new JSONObject(status_json);
				error_msg = jobj_y.getString("ErrorMessage");

			} catch (Exception e) {
				e.printStackTrace();
				status = "error";
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// On error the selections are kept and the screen stays open, so the user can retry.
			if (status.equals("error")) {
				AELUtil.showAlert(AddClassFaculty.this,
						"Unable to add class. Please try again");
				return;
			}
			// Any parsed reply counts as success, so the server's ErrorMessage text is shown as a
			// toast whatever it says.
			Toast.makeText(getApplicationContext(), error_msg,
					Toast.LENGTH_LONG).show();

			Common.stream_value = "";
			Common.dep_id = "";
			Common.Class_value = "";
			Common.class_id = "";
			Common.course_value = "";
			Common.course_id = "";
			Common.Sub_value = "";
			Common.course_id = "";
			Common.courseValue_new = "";

			// Sets a flag in Commons that code elsewhere can check after this screen closes.
			Commons.classadded = true;

			finish();

		}
	}
	/**
	 * Same clearing as the back arrow in onCreate, including the AddclassFacultyBackClicked flag
	 * and course_check, which the success path leaves untouched.
	 */
	@Override
	public void onBackPressed() {
		Common.stream_value = "";
		Common.dep_id = "";
		Common.Class_value = "";
		Common.class_id = "";
		Common.course_value = "";
		Common.course_id = "";
		Common.Sub_value = "";
		Common.AddclassFacultyBackClicked = true;
		Common.course_id="";
		Common.courseValue_new = "";
		Common.course_check="";
		finish();
	}


}
