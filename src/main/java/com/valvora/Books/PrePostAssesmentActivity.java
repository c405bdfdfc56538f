/*
 * Collects an assessment's title, start and end dates, number of questions and duration, checks
 * them, and posts them as JSON through LektzService on a background task. The launching intent
 * supplies an assessment type and a date: type "0" puts that date in the end field and type "1"
 * puts it in the start field. Two date-picker listeners write picked dates back into the fields
 * and share the myear/mmonth/mday fields, which getCalendar seeds with today. The submit handler
 * builds the payload, and PrePostAsyncTask shows a progress dialog, sends the payload, pulls
 * ErrorMessage out of the nested reply and picks a dialog or toast from it.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PrePostAssesmentActivity extends Activity{
	EditText mStartdate,mEnd_date,mNoOfQues,mTitle,mDuration;
	Date date1,date2;
	private static final int DATE_DIALOG_ID1 = 1000;
	private static final int DATE_DIALOG_ID2 = 1001;
	/**
	 * Year, zero-based month and day shared by both pickers: getCalendar seeds them with today and
	 * every onDateSet overwrites them with the picked date.
	 */
	private int myear, mmonth, mday;
	Button submit;
	ProgressDialog pd;
	/**
	 * error_message is written by PrePostAsyncTask on its worker thread and read in onPostExecute;
	 * onPreExecute resets it to null before each request.
	 */
	String start_date_value,end_date_value,error_message,string_date;
	private Calendar calendar;
	/**
	 * assType holds the intent's AssValue extra, which the branches below test against "0" and
	 * "1"; tocID and courseId come from stored preferences and go into the payload.
	 */
	String title,tocID,courseId ,start_date,end_date,no_of_ques,duration,assType;
	SimpleDateFormat formatter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepop1);

		// initUI must run before the intent date is written into a field, because it assigns the
		// EditText references used there.
		initUI();
		Intent intent=getIntent();
		assType = intent.getStringExtra("AssValue");
		string_date=intent.getStringExtra("date");
		getCalendar();
		// Needs the AssValue extra: if it is absent, getStringExtra returns null and equals throws
		// here.
		if(assType.equals("0")){
			mEnd_date.setText(string_date);
		}else if(assType.equals("1")){
			mStartdate.setText(string_date);
		}
		System.out.println(assType);


		title=mTitle.getText().toString();


		start_date=mStartdate.getText().toString();

		end_date = mTitle.getText().toString();

		no_of_ques = mStartdate.getText().toString();

		duration        = mStartdate.getText().toString();

		// The stored TOCID and BookID preferences, with an empty string as the default, become
		// tocId and courseId in the request.
		tocID = AELUtil.getPreference(getApplicationContext(), "TOCID", "");

		courseId = AELUtil.getPreference(getApplicationContext(), "BookID", "");


		AELUtil.setPreference(getApplicationContext(), "Title", title);
		AELUtil.setPreference(getApplicationContext(), "StartDate", start_date);
		AELUtil.setPreference(getApplicationContext(), "EndDate", end_date);
		AELUtil.setPreference(getApplicationContext(), "Questions", no_of_ques);
		AELUtil.setPreference(getApplicationContext(), "Duration", duration);


		System.out.println(title);
		System.out.println(no_of_ques);
		System.out.println(duration);


		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				JSONObject json = null;

				try {
					// Title, duration and question count are all required, but only one of the two
					// dates is: an empty start date with a filled end date passes the check.
					if (mTitle.getText().toString().equals("") ||
							mDuration.getText().toString().equals("") ||
							mNoOfQues.getText().toString().equals("")||
							(mEnd_date.getText().toString().equals("")&&
							mStartdate.getText().toString().equals("")))
					{

						AlertDialog.Builder builder = new AlertDialog.Builder(PrePostAssesmentActivity.this);
						builder.setTitle("Error Message");
						builder.setMessage("All Fileds Are Mandatory!");
						builder.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						builder.show();
					}
					else {
						// The payload keys must match the names read back in doInBackground, where
						// getString throws on a missing key.
						json = new JSONObject();
						try {
							json.put("asmntType", assType);
							json.put("courseId", courseId);
							json.put("userId", AELUtil.getPreference(getApplicationContext(), "UserId", 0));
							json.put("tocId", tocID);
							json.put("title", mTitle.getText().toString());
							if(assType.equals("0")){
								json.put("startDate", string_date);
							}else {
								json.put("startDate",mStartdate.getText().toString());
							}
							if(assType.equals("1")){
								json.put("endDate", string_date);
							}else {
								json.put("endDate",mEnd_date.getText().toString());
							}
							json.put("startDate",mStartdate.getText().toString());
							json.put("endDate",mEnd_date.getText().toString());
							json.put("numQues",mNoOfQues.getText().toString());
							json.put("duration",mDuration.getText().toString());


						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				new PrePostAsyncTask(getApplicationContext(), json).execute();

			}
		});
	}

	private void initUI() {
		mTitle  = (EditText)findViewById(R.id.editTextDialogUserInput);
		mStartdate  = (EditText)findViewById(R.id.editText1);
		mEnd_date  = (EditText)findViewById(R.id.editText2);
		mNoOfQues  = (EditText)findViewById(R.id.editText3);
		mDuration= (EditText)findViewById(R.id.edit_duration);
		submit  = (Button)findViewById(R.id.pre_assess_popup_ok);

		formatter = new SimpleDateFormat("yyyy-mm-dd",Locale.ENGLISH);
	}

	/**
	 * Builds the picker for the given id, opening it at the date held in myear/mmonth/mday; any
	 * other id yields no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID1:
				DatePickerDialog startDatePicker = new DatePickerDialog(
						this, pickerListener1, myear,  mmonth,mday);
				// The minimum is set one second before now, so today stays selectable while
				// earlier days are blocked.
				startDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
				return startDatePicker;
			case DATE_DIALOG_ID2:

				DatePickerDialog endDatePicker = new DatePickerDialog(
						this, pickerListener2, myear,  mmonth ,mday );
				endDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
				return endDatePicker;

		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int month,
				int day) {



			myear = year;

			mmonth = month;

			mday = day;

			// For type "1" the start field is pinned to the date passed in the intent, so the
			// picked date does not reach the field, though it still updates myear/mmonth/mday.
			if (assType.equalsIgnoreCase("1")) {

				mStartdate.setText(string_date);
				start_date_value = mStartdate.getText().toString();

			} else {

				// The month is zero-based, so one is added and a leading zero is padded: month 2
				// and day 5 give "<year>-03-5 " with a trailing space, and the day is left
				// unpadded.
				mStartdate.setText(new StringBuilder() .append(myear).append("-").append(mmonth+1 < 10 ? "0" : "").append(mmonth+1) .append("-").append(mday).append(" "));
				start_date_value = mStartdate.getText().toString();

			}
			try {
				date1 = formatter.parse(start_date_value);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			System.out.println(start_date_value);
		}
	};

	private DatePickerDialog.OnDateSetListener pickerListener2 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int month,
				int day) {

			myear = year;

			mmonth = month;

			mday = day;

			// Mirrors pickerListener1 for the end date: type "0" pins the end field to the intent
			// date.
			if (assType.equalsIgnoreCase("0")) {
				mEnd_date.setText(string_date);
				end_date_value = mEnd_date.getText().toString();
			} else {

				// Unlike the start field, the month is not padded here: month 2 and day 5 give
				// "<year>-3-5 ".
				mEnd_date.setText(new StringBuilder() .append(myear).append("-").append(mmonth+1) .append("-").append(mday).append(" "));
				end_date_value = mEnd_date.getText().toString();

			}
			try {
				date2 = formatter.parse(end_date_value);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			System.out.println(end_date_value);

		}
	};

	private void getCalendar() {
		calendar = Calendar.getInstance();
		myear = calendar.get(Calendar.YEAR);
		mmonth = calendar.get(Calendar.MONTH);
		mday = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Runs one submission: onPreExecute shows the progress dialog, doInBackground sends json and
	 * extracts the server's message, and onPostExecute maps that message to the UI. As an inner
	 * class it writes the activity's pd and error_message fields.
	 */
	class PrePostAsyncTask extends AsyncTask<Void, Void, Void> {
		JSONObject json;
		Context ctx;

		public PrePostAsyncTask(Context c,JSONObject json){
			this.ctx=c;
			this.json = json;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			error_message = null;
			try {
				pd=new ProgressDialog(PrePostAssesmentActivity.this);
				// Non-cancelable, so the user cannot dismiss it while the request runs;
				// onPostExecute closes it.
				pd.setCancelable(false);
				pd.setMessage("Loading");
				pd.show();
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				System.out.println(" {\"addAssessmentData\":{\"asmntType\":\"" +json.getString("asmntType") +
						"\",\"tocId\":\"" +json.getString("tocId")+
						"\",\"courseId\":\""+json.getString("courseId") +
						"\",\"title\":\""+json.getString("title") +
						"\",\"startDate\":\"" +json.getString("startDate") +
						"\",\"endDate\":\"" +json.getString("endDate") +
						"\",\"numQues\":\""+json.getString("numQues") +
						"\",\"duration\":\"" +json.getString("duration") +"\"}}");


				LektzService service = new LektzService(ctx);
				String result = service.PrePostAssesment(json);
				System.out.println(result);
				try {
					// The reply is nested three deep: its "output" string is itself JSON, whose
					// "Result" string is JSON again and holds "ErrorMessage". A missing key at any
					// level throws, the catch just below takes it, and error_message stays unset.
					JSONObject obj = new JSONObject(result);
					String output = obj.getString("output");
					String result1 = new JSONObject(output).getString("Result");
					JSONObject new_json = new JSONObject(result1);
					error_message = new_json.getString("ErrorMessage");
				}catch (Exception e){
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

	}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Closes the progress dialog before any result dialog or toast appears.
			if (pd.isShowing()) {
				pd.cancel();
			}
			// error_message stays null when the request or its parsing failed
			if ("No Sufficient Question Available".equals(error_message)){
				AlertDialog.Builder builder = new AlertDialog.Builder(PrePostAssesmentActivity.this);
				builder.setTitle("Error Message");
				builder.setMessage("NO SUFFICIENT DATA AVAILABLE!");
				builder.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				builder.show();
			}else if ("Assessment data missing".equals(error_message)){
				AlertDialog.Builder builder = new AlertDialog.Builder(PrePostAssesmentActivity.this);
				builder.setTitle("Error Message");
				builder.setMessage("PLEASE ENTER VALID ASSESSMENT DATA!");
				builder.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				builder.show();
			}
			else if (error_message != null) {
				Toast.makeText(ctx,"Posted",Toast.LENGTH_LONG).show();
			}
		}
	}

}
