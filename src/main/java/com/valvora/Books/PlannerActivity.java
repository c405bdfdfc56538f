/*
 * Runs a study planner screen. The user picks a book, a completion date, notes and topics, and can
 * optionally fill in a pre-assessment. PlannerAsyncTask loads the planner list and the topic list
 * for the chosen book from LektzService. The add button builds a JSON request, and PostAsyncTask
 * posts it and then reloads the list. The pre-assessment values reach the request only through
 * stored preferences: the pop-up's OK writes them and the add button reads them back. The date
 * pickers share the myear/mmonth/mday fields and the static date1/date2, which the pop-up's
 * validation compares.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvora.Books.adapter.PlannerAdapter;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.bean.PlannerBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlannerActivity extends Activity {
	private EditText add_notes, date;
	private Button pre_assesment, add, topics;
	private Calendar c;
	ReaderDB reader_db;
	TextView assess_alert_title;
	private SimpleDateFormat formatter;
	/**
	 * listTocId1 starts empty, so pressing add before any topic is picked sends an empty tocId
	 * rather than null.
	 */
	private String date_string, instId1, book_id, listTocId1 = "", notes;
	private ProgressDialog pd;

	/**
	 * Day, month and year of the last pick, seeded with today by getCalendar; mmonth is the
	 * zero-based Calendar month, so it is shown as mmonth + 1.
	 */
	private int myear, mmonth, mday, userId;
	private ArrayList<Object> arrayLibrary;
	/**
	 * options holds book names and books_ids their ids at matching indexes, so a spinner position
	 * looks up the id of the book it shows.
	 */
	private ArrayList<String> options, string_array, tocNameList, tocIdList,books_ids;
	private List<String> myList;
	private Spinner course_spin;
	private ListView list_view;
	private ArrayList<PlannerBean> planner_list, planner_toc_list;
	private CharSequence[] cSequence;
	/**
	 * One slot per entry in planner_toc_list and cSequence; a checked topic holds its toc id and
	 * an unchecked one holds null. It is rebuilt empty on every reload.
	 */
	private String[] int_array;
	public static EditText mStartdate, mEnd_date, mNoOfQues, mDuration,
			mTitle;
	/**
	 * Keys passed to showDialog; onCreateDialog maps each one to a picker writing a different
	 * field: the plan date, the pop-up start and end dates, and the PlannerAdapter start and end
	 * dates.
	 */
	public static final int DATE_DIALOG_ID = 999, DATE_DIALOG_ID1 = 1000,
			DATE_DIALOG_ID2 = 1001, DATE_DIALOG_ID3 = 1003,
			DATE_DIALOG_ID4 = 1004;

	public static android.app.Dialog pre_assess_dialog;
	public static Button pop_up_ok, pop_up_cancel;
	/**
	 * date1 is the last parsed start date and date2 the last parsed end date. They are written by
	 * pickerListener1 to pickerListener4 and read by the pop-up's OK check.
	 */
	public static Date date1, date2;

	/**
	 * Pre-assessment values read back from preferences each time add is pressed.
	 */
	private String title = "", start_date = "", end_date = "", no_of_ques = "",
			duration = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_planner);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initUI must run first: it binds the date field that getCalendar writes and creates the
		// formatter that the pickers use.
		try {
			initUI();
			getCalendar();

			instId1 = AELUtil.getPreference(getApplicationContext(), "InstId",
					"");
			book_id = AELUtil.getPreference(getApplicationContext(), "BookID",
					"");
			userId = AELUtil.getPreference(getApplicationContext(), "UserId", 0);
			// Initial load for the stored book; its result fills the planner list and the topics
			// dialog.
			new PlannerAsyncTask(PlannerActivity.this, book_id, userId,instId1)
					.execute();

			pre_assesment.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// Builds a new pop-up on every click and rebinds the static field references
					// to its views, so the pickers and OK handler always act on the newest pop-up.
					pre_assess_dialog = new Dialog(PlannerActivity.this);
					if (pre_assess_dialog != null) {
						pre_assess_dialog.dismiss();
					}
					pre_assess_dialog
							.requestWindowFeature(Window.FEATURE_NO_TITLE);
					pre_assess_dialog.setContentView(R.layout.prepop1);
					mTitle = (EditText) pre_assess_dialog
							.findViewById(R.id.editTextDialogUserInput);
					pop_up_ok = (Button) pre_assess_dialog
							.findViewById(R.id.pre_assess_popup_ok);
					pop_up_cancel = (Button) pre_assess_dialog
							.findViewById(R.id.pre_assess_popup_cancel);

					mStartdate = (EditText) pre_assess_dialog
							.findViewById(R.id.editText1);
					mEnd_date = (EditText) pre_assess_dialog
							.findViewById(R.id.editText2);
					mNoOfQues = (EditText) pre_assess_dialog
							.findViewById(R.id.editText3);
					mDuration = (EditText) pre_assess_dialog
							.findViewById(R.id.edit_duration);

					// Tapping the start or end field opens its date picker; the picker's listener
					// fills the field and parses date1 or date2.
					mStartdate.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showDialog(DATE_DIALOG_ID1);
						}
					});

					mEnd_date.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showDialog(DATE_DIALOG_ID2);
						}
					});

					pop_up_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The main plan date is parsed again here; if parsing fails date3
							// stays null and the plan-date check below is skipped.
							Date date3 = null;
							try {
								date3 = formatter.parse(date.getText()
										.toString());
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// Checks run in order: any empty field stops with a toast, then an end
							// date before the plan date, then a start date after the end date.
							// Only input that passes all three is saved.
							if (mStartdate.getText().toString().equals("")
									|| mEnd_date.getText().toString().equals("")
									|| mTitle.getText().toString().equals("")
									|| mNoOfQues.getText().toString()
											.equals("")
									|| mDuration.getText().toString()
											.equals("")) {
								Toast.makeText(getApplicationContext(),
										"All the Fields Are Mandotary",
										Toast.LENGTH_SHORT).show();
							} else if (date3 != null && date2.compareTo(date3) < 0) {
								Toast.makeText(
										getApplicationContext(),
										"End date must be Greater than Plan date",
										Toast.LENGTH_SHORT).show();

							} else if (date1.compareTo(date2) > 0) {
								Toast.makeText(
										getApplicationContext(),
										"EndDate Shouldn't Be More",
										Toast.LENGTH_LONG).show();

							} else {
								// Stored under fixed keys that the add button reads back;
								// dismissing the pop-up discards only the views, not these values.
								AELUtil.setPreference(getApplicationContext(),
										"Title", mTitle.getText().toString());
								AELUtil.setPreference(getApplicationContext(),
										"StartDate", mStartdate.getText()
												.toString());
								AELUtil.setPreference(getApplicationContext(),
										"EndDate", mEnd_date.getText()
												.toString());
								AELUtil.setPreference(getApplicationContext(),
										"Questions", mNoOfQues.getText()
												.toString());
								AELUtil.setPreference(getApplicationContext(),
										"Duration", mDuration.getText()
												.toString());
								pre_assess_dialog.dismiss();
							}
						}
					});

					pop_up_cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							pre_assess_dialog.dismiss();
						}
					});
					pre_assess_dialog.show();

				}
			});

			add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The plan date is required; getCalendar fills it with today, so it is empty
					// only after the user clears it or after a previous add.
					if (date.getText().toString().equals("")) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								PlannerActivity.this);
						alertDialogBuilder.setTitle("Error Message");
						alertDialogBuilder.setMessage("Please Select the date!");
						alertDialogBuilder
								.setNeutralButton(
										"OK",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();

											}
										});
						alertDialogBuilder.show();
					} else {

						try {
							// Empty strings come back when the pop-up was never confirmed.
							title = AELUtil.getPreference(
									getApplicationContext(), "Title", "");
							start_date = AELUtil.getPreference(
									getApplicationContext(), "StartDate", "");
							end_date = AELUtil.getPreference(
									getApplicationContext(), "EndDate", "");
							no_of_ques = AELUtil.getPreference(
									getApplicationContext(), "Questions", "");
							duration = AELUtil.getPreference(
									getApplicationContext(), "Duration", "");

							date_string = date.getText().toString();
							notes = add_notes.getText().toString();

							// completionDate is sent exactly as shown in the field, in
							// year-month-day form with a trailing space, and without zero padding.
							JSONObject json = new JSONObject();
							json.put("tocId", listTocId1);
							json.put("courseId", book_id);
							json.put("instId", instId1);
							json.put("userId", userId);
							json.put("completionDate", date.getText()
									.toString());
							json.put("notes", add_notes.getText().toString());

							// The assessment block is all or nothing: if any of the five stored
							// values is empty, all five are sent as empty strings.
							if (title.length() > 0 && start_date.length() > 0
									&& end_date.length() > 0
									&& no_of_ques.length() > 0
									&& duration.length() > 0) {

								json.put("title", title.trim());
								json.put("startDate", start_date.trim());
								json.put("endDate", end_date.trim());
								json.put("numQues", no_of_ques.trim());
								json.put("duration", duration.trim());

							} else {
								json.put("title", "");
								json.put("startDate", "");
								json.put("endDate", "");
								json.put("numQues", "");
								json.put("duration", "");
							}
							// Resets the form after the request is built. Setting the spinner to
							// position 0 may fire its selection listener and reload the planner.
							date.setText("");
							add_notes.setText("");
							course_spin.setSelection(0);
							topics.setText((myList == null ? 0 : myList.size())
									+ " Topics Selected for Plan ");
							Common.cal_sync = true;

							// Posted with the application context; the progress dialog and the
							// reload in PostAsyncTask use the activity itself.
							new PostAsyncTask(PlannerActivity.this
									.getApplicationContext(), json).execute();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			});

			topics.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							PlannerActivity.this);
					alertDialogBuilder.setTitle("Table Of Content");
					// A null checked array opens the dialog with nothing ticked, whatever
					// int_array already holds from earlier picks in the same load.
					alertDialogBuilder.setMultiChoiceItems(cSequence, null,
							new DialogInterface.OnMultiChoiceClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which, boolean isChecked) {
									try {
										// which is the tapped row, and it indexes
										// planner_toc_list, cSequence and int_array alike because
										// all three come from the same list.
										if (isChecked) {
											String tocId = planner_toc_list
													.get(which).getTocId();
											int_array[which] = tocId;
										} else {
											int_array[which] = null;
										}
										// The slots are joined and the null tokens are removed.
										// For example, {"7", null, "9"} joins to "7,null,9" and
										// becomes "7,9", while {null, "4"} joins to "null,4" and
										// becomes "4".
										listTocId1 = convertToCommaDelimited(int_array);

										// strip the unchecked (null) entries from the joined list
										listTocId1 = listTocId1.replaceAll(
												",null", "");
										listTocId1 = listTocId1.replaceAll(
												"null,", "");

										// myList only feeds the count on the topics label; the ids
										// that get sent stay in listTocId1.
										myList = new ArrayList<String>(
												Arrays.asList(listTocId1
														.split(",")));
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								// Joins the slots in order with commas and no trailing comma; a
								// null slot is appended as the text null. A null array yields "".
								public String convertToCommaDelimited(String[] s) {
									StringBuffer buf = new StringBuffer("");
									for (int i = 0; s != null && i < s.length; i++) {
										buf.append(s[i]);
										if (i < s.length - 1) {
											buf.append(',');
										}
									}
									return buf.toString();
								}

							});
					alertDialogBuilder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The count is shown before myList is cleared, so the add
									// button's later label reset shows 0 while listTocId1 still
									// holds the chosen ids.
									topics.setText((myList == null ? 0 : myList.size())
											+ " Topics Selected for Plan ");
									if (myList != null) {
										myList.clear();
									}
								}
							});
					alertDialogBuilder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alertDialogBuilder.show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the main plan date field. The text has no zero padding: month index 0 becomes "1",
	 * followed by a trailing space.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			myear = selectedYear;
			mmonth = selectedMonth;
			mday = selectedDay;
			date.setText(new StringBuilder().append(myear).append("-")
					.append(mmonth + 1).append("-").append(mday).append(" "));

		}

	};

	/**
	 * Fills the pop-up start date and parses it into date1. The "yyyy-MM-dd" formatter accepts
	 * unpadded digits and ignores the trailing space.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			myear = selectedYear;
			mmonth = selectedMonth;
			mday = selectedDay;
			mStartdate.setText(new StringBuilder().append(myear).append("-")
					.append(mmonth + 1).append("-").append(mday).append(" "));
			System.out.println(mStartdate.getText().toString());

			String date1_string = mStartdate.getText().toString();

			try {
				PlannerActivity.date1 = formatter.parse(date1_string);
				System.out.println(PlannerActivity.date1);

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Same as the start picker, but for the pop-up end date and date2.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			myear = selectedYear;
			mmonth = selectedMonth;
			mday = selectedDay;
			mEnd_date.setText(new StringBuilder().append(myear).append("-")
					.append(mmonth + 1).append("-").append(mday).append(" "));
			System.out.println(mEnd_date.getText().toString());

			String date2_string = mEnd_date.getText().toString();
			try {
				PlannerActivity.date2 = formatter.parse(date2_string);
				System.out.println(date2);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Writes to PlannerAdapter's static start field and date1, so it needs that field to be bound
	 * before the picker fires.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener3 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			myear = selectedYear;
			mmonth = selectedMonth;
			mday = selectedDay;
			PlannerAdapter.mStartDate.setText(new StringBuilder().append(myear)
					.append("-").append(mmonth + 1).append("-").append(mday)
					.append(" "));

			String date1_string = PlannerAdapter.mStartDate.getText()
					.toString();
			try {
				PlannerActivity.date1 = formatter.parse(date1_string);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Writes to PlannerAdapter's static end field and date2.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener4 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			myear = selectedYear;
			mmonth = selectedMonth;
			mday = selectedDay;
			PlannerAdapter.mEndDate.setText(new StringBuilder().append(myear)
					.append("-").append(mmonth + 1).append("-").append(mday)
					.append(" "));

			String date2_string = PlannerAdapter.mEndDate.getText().toString();
			try {
				PlannerActivity.date2 = formatter.parse(date2_string);
				System.out.println(date2);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Activity.showDialog calls this only the first time each id is used and reuses that dialog
	 * later, so a picker opens at the date it was first created with, not at the latest
	 * myear/mmonth/mday.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			DatePickerDialog date = new DatePickerDialog(this,
					pickerListener, myear, mmonth, mday);
			// Stops picks before today; the second taken off still leaves today selectable.
			date.getDatePicker().setMinDate(
					System.currentTimeMillis() - 1000);
			return date;
		case DATE_DIALOG_ID1:
			DatePickerDialog date1 = new DatePickerDialog(this,
					pickerListener1, myear, mmonth, mday);
			date1.getDatePicker().setMinDate(
					System.currentTimeMillis() - 1000);
			return date1;

		case DATE_DIALOG_ID2:
			DatePickerDialog date2 = new DatePickerDialog(this,
					pickerListener2, myear, mmonth, mday);
			date2.getDatePicker().setMinDate(
					System.currentTimeMillis() - 1000);
			return date2;

		case DATE_DIALOG_ID3:
			DatePickerDialog date3 = new DatePickerDialog(this,
					pickerListener3, myear, mmonth, mday);
			date3.getDatePicker().setMinDate(
					System.currentTimeMillis() - 1000);
			return date3;

		case DATE_DIALOG_ID4:
			DatePickerDialog date4 = new DatePickerDialog(this,
					pickerListener4, myear, mmonth, mday);
			date4.getDatePicker().setMinDate(
					System.currentTimeMillis() - 1000);
			return date4;

		}

		// An unknown id produces no dialog.
		return null;
	}

	/**
	 * Seeds the shared pick fields and the plan date field with the device's current date.
	 */
	private void getCalendar() {
		c = Calendar.getInstance();
		myear = c.get(Calendar.YEAR);
		mmonth = c.get(Calendar.MONTH);
		mday = c.get(Calendar.DAY_OF_MONTH);
		date.setText(new StringBuilder().append(myear).append("-")
				.append(mmonth + 1).append("-").append(mday).append(" "));
	}

	private void initUI() {

		try {
			add_notes = (EditText) findViewById(R.id.add_note);
			date = (EditText) findViewById(R.id.edit_date);
			pre_assesment = (Button) findViewById(R.id.bt_pre_assesment);
			add = (Button) findViewById(R.id.add);
			course_spin = (Spinner) findViewById(R.id.couse_spinner);
			list_view = (ListView) findViewById(R.id.list_planner);
			topics = (Button) findViewById(R.id.bt_topics);
			planner_list = new ArrayList<PlannerBean>();
			planner_toc_list = new ArrayList<PlannerBean>();

			reader_db = new ReaderDB();

			string_array = new ArrayList<String>();
			options = new ArrayList<String>();
			books_ids = new ArrayList<String>();
			arrayLibrary = new ArrayList<Object>();

			options.clear();
			arrayLibrary.clear();
			books_ids.clear();

			// Fills the spinner data from the local book library; every entry is cast to
			// LibraryBean.
			arrayLibrary = ReaderDB.getLibraryBooks(this, arrayLibrary);

			for (int i = 0; i < arrayLibrary.size(); i++) {
				LibraryBean list = (LibraryBean) arrayLibrary.get(i);
				options.add(list.getBookName());
				books_ids.add(list.getBookid());
			}

			// On each selection the chosen book becomes the current one in the BookID preference
			// and in book_id, the topic label resets, and the planner reloads. The spinner also
			// reports its first selection after layout, which starts another load on top of the
			// one in onCreate.
			course_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					topics.setText("0 Topics Selected for Plan ");
					AELUtil.setPreference(getApplicationContext(), "BookID",
							books_ids.get(position));
					book_id = books_ids.get(position);
					new PlannerAsyncTask(PlannerActivity.this, book_id, userId,instId1).execute();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// The adapter wraps the options list, so the spinner rows match books_ids by index.
			ArrayAdapter<String> AdmnArry = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, options);

			AdmnArry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			course_spin.setAdapter(AdmnArry);

			// Parses the year-month-day text the pickers write; a string that fails to parse
			// raises ParseException, which is caught and printed.
			formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

			date.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					showDialog(DATE_DIALOG_ID);
				}
			});

			// Changes the process-wide default locale, not just this screen's.
			Locale.setDefault(Locale.US);
			getActionBar().setDisplayShowHomeEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(false);
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View mCustomView = mInflater.inflate(R.layout.actionbar_main, null);
			getActionBar().setCustomView(mCustomView);
			getActionBar().setDisplayShowCustomEnabled(true);
			// These views come from the custom action bar layout inflated above; the menu icon
			// closes the screen and search is hidden.
			ImageView ivMenu = (ImageView) findViewById(R.id.ivMenu);
			ImageView ivSearch = (ImageView) findViewById(R.id.ivSearch);
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			ivSearch.setVisibility(View.INVISIBLE);
			tvTitle.setText("Planner");

			ivMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Loads planner entries and topics for one book. doInBackground rebuilds planner_list, and
	 * onPostExecute takes the topic list from the response and rebuilds int_array and cSequence.
	 */
	class PlannerAsyncTask extends AsyncTask<Void, Void, PlannerResponse> {
		ProgressDialog syn;
		Context ctx;
		String bookId;
		int userId;
		String instId;

		public PlannerAsyncTask(Context ctx, String bookId, int userId,
				String instId) {
			this.ctx = ctx;
			this.bookId = bookId;
			this.userId = userId;
			this.instId = instId;

		}

		@Override
		protected void onPreExecute() {
			// A non-cancelable dialog blocks input until onPostExecute dismisses it.
			syn = new ProgressDialog(PlannerActivity.this);
			syn.setCancelable(false);
			syn.setMessage("Loading");
			syn.show();
			super.onPreExecute();
		}

		@Override
		protected PlannerResponse doInBackground(Void... params) {

			LektzService service = new LektzService(ctx);
			// The request uses the activity's instId1, not the instId passed in.
			String potc = service.userPlannerTopics(String.valueOf(userId),
					String.valueOf(bookId), instId1);
			try {
				System.out.println("Response" + potc);
				try {
					// The response nests JSON inside strings twice: the string "output" holds an
					// object whose "Result" string holds the object with the plannerData array.
					JSONObject jsonObject = new JSONObject(potc);

					String sObj = jsonObject.getString("output");
					JSONObject potcobj = new JSONObject(sObj);

					String reStr = potcobj.getString("Result");
					JSONObject reObj = new JSONObject(reStr);

					// Cleared only after both wrappers parse, so a bad envelope leaves the
					// previous entries; a failure partway through the array leaves the entries
					// read so far.
					planner_list.clear();
					JSONArray pdArray = reObj.getJSONArray("plannerData");
					for (int i = 0; i < pdArray.length(); i++) {
						JSONObject pdObj = pdArray.getJSONObject(i);

						String end_date = pdObj.getString("end_date");
						String status = pdObj.getString("status");
						String id = pdObj.getString("id");

						tocNameList = new ArrayList<String>();
						tocIdList = new ArrayList<String>();
						JSONArray tocAr = pdObj.getJSONArray("toc");
						for (int j = 0; j < tocAr.length(); j++) {
							JSONObject tocObj = tocAr.getJSONObject(j);

							tocNameList.add(tocObj.getString("name"));
							tocIdList.add(tocObj.getString("id"));
						}

						// Each entry keeps its topic names and ids in two lists of equal length,
						// built fresh for each entry.
						planner_list.add(new PlannerBean(tocNameList,
								tocIdList, end_date, status, id));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The raw response is wrapped whether or not parsing succeeded; the topic list for the
			// dialog comes from this wrapper.
			PlannerResponse pr = new PlannerResponse(potc);
			return pr;
		}

		@Override
		protected void onPostExecute(PlannerResponse response) {
			if (syn.isShowing())
				syn.dismiss();
			try {
				planner_toc_list.clear();
				planner_toc_list = response.getPlanner_list();

				// A fresh all-null slot array drops any earlier ticks, because the topic list may
				// have changed with the book.
				int_array = new String[planner_toc_list.size()];
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				PlannerAdapter pa = new PlannerAdapter(PlannerActivity.this,
						planner_list);
				pa.notifyDataSetChanged();
				list_view.setAdapter(pa);

				string_array.clear();

				// The names keep the list's order, so a dialog row index matches planner_toc_list
				// and int_array.
				for (PlannerBean pb : planner_toc_list) {
					instId = pb.getInstId();
					String tocName = pb.getTocName();
					string_array.add(tocName);

				}
				cSequence = string_array.toArray(new CharSequence[string_array
						.size()]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Set after every load, as the add button does before posting.
			Common.cal_sync = true;
			super.onPostExecute(response);
		}
	}

	/**
	 * Posts one planner request and then reloads the list so the new entry shows up.
	 */
	class PostAsyncTask extends AsyncTask<Void, Void, Void> {
		Context context;
		JSONObject json;

		public PostAsyncTask(Context context, JSONObject json) {
			this.context = context;
			this.json = json;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Stored in the activity field pd, which onPostExecute hides.
				pd = new ProgressDialog(PlannerActivity.this);
				pd.setCancelable(false);
				pd.setMessage("Loading");
				pd.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			LektzService service = new LektzService(context);
			// The service's return value is ignored; the reload below happens even if the post did
			// not succeed.
			service.PlannerAssesment(json);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pd.isShowing())
				pd.cancel();

			// Uses the current book_id, so the reload shows the book that was selected when the
			// post finished.
			new PlannerAsyncTask(PlannerActivity.this, book_id, userId,
					instId1).execute();

		}
	}
}
