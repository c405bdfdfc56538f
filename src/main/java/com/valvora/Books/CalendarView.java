/*
 * Shows a month grid of lesson-plan dates and, under it, the plans for today or for a tapped day.
 * On start, initUI builds the calendars and grid adapter, and actionUI then wires month navigation
 * and day taps, starts a network fetch of plan dates, and fills today's list from the local
 * ReaderDB. Swipe-to-refresh, first launch and onResume each run UserLessonPlan. That task
 * downloads the plans, replaces the stored rows, and then calls initUI and actionUI again to
 * rebuild the screen. The static events_date list is shared by the fetch thread, the sync task and
 * both list builders, which clear it or append to it.
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvora.Books.adapter.CalendarAdapter;
import com.valvora.Books.adapter.CustomAdapter;
import com.valvora.Books.bean.CalenderLesssonPlanBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarView extends AppCompatActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * mDb is read when building the day lists, and mLessonDb is written by the sync task; both are
	 * separate ReaderDB instances.
	 */
	ReaderDB mDb;
	private Handler book_sync_handler;
	ReaderDB mLessonDb;
	/**
	 * Filled by UserLessonPlan from the service response, cleared at the start of each parse, then
	 * written to the database as a whole.
	 */
	ArrayList<CalenderLesssonPlanBean> mLessonList;
	CalenderLesssonPlanBean mLesssonPlanBean;
	private SwipeRefreshLayout swipeRefreshLayout;
	public CalendarAdapter adapter;
	public Handler handler;
	public ArrayList<String> date;
	public ArrayList<String> event;
	public ArrayList<String> desc;
	/**
	 * month is the displayed month, moved by the arrow buttons; itemmonth is an independent clone
	 * that only calendarUpdater advances.
	 */
	public GregorianCalendar month, itemmonth;// calendar instances.
	LinearLayout rLayout;
	GridView gridview;
	ListView list;
	TextView event_status;
	String position;
	CalenderLesssonPlanBean mPlanBean;
	ArrayList<CalenderLesssonPlanBean> mPlanList = new ArrayList<CalenderLesssonPlanBean>();
	/**
	 * Static, so it outlives this activity and is shared with any other instance; each writer
	 * either clears it first or only appends.
	 */
	public static ArrayList<String> events_date = new ArrayList<String>();
	ArrayList<CalenderLesssonPlanBean> prgmNameList = new ArrayList<CalenderLesssonPlanBean>();
	/**
	 * Holds one supplementary file path per stored plan, rebuilt each time a day list is built.
	 */
	public static ArrayList<String> suppli_list = new ArrayList<String>();

	public ArrayList<String> dataItems = new ArrayList<String>();

	String results = "";
	String book_url = "";

	UserLessonPlan SyncBooks = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Above API 9 the thread policy permits everything, so database and service calls made on
		// the main thread raise no StrictMode violations.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);

		ImageView mSearch = (ImageView) findViewById(R.id.search);
		ImageView mBack = (ImageView) findViewById(R.id.ivBack);
		TextView mTitle = (TextView) findViewById(R.id.tvTitle);
		mSearch.setVisibility(View.GONE);
		mTitle.setText("Calender");

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// These must exist before actionUI, which reads mDb at once.
		mLessonDb = new ReaderDB();
		mLessonList = new ArrayList<CalenderLesssonPlanBean>();
		mDb = new ReaderDB();
		// initUI must come first: actionUI formats month and sets a listener on gridview, both of
		// which only initUI assigns.
		initUI();
		actionUI();

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);

		swipeRefreshLayout.setOnRefreshListener(this);

		// Posted to the view's queue so it runs after the layout is attached, letting the spinner
		// show on the first frame.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);

				SyncBooks = new UserLessonPlan(getApplicationContext());

				book_sync_handler = new Handler();

				// Stop the refresh indicator if the sync is still running after 15 seconds
				book_sync_handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
							// This calls the task's own override directly, which only clears the
							// spinner; the task's status is unchanged, so doInBackground keeps
							// going and onPostExecute still runs.
							SyncBooks.onCancelled();
						}
					}
				}, 1000 * 15);

				// An AsyncTask instance can execute only once, which is why a fresh one is built
				// for every run.
				SyncBooks.execute();
			}
		});
	}

	/**
	 * Clears events_date at once on the calling thread, then fetches on a worker thread and keeps
	 * only each entry's planDate. Dates read from the database in the meantime stay in the list,
	 * so a date can appear twice.
	 */
	public void calendar_load() {
		events_date.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					results = LektzService.UserLessonPlan(CalendarView.this);
					JSONObject jobj = new JSONObject(results);
					JSONObject obj = jobj.getJSONObject("output");
					final ArrayList<String> dates = new ArrayList<String>();
					// A missing output or Result object throws here; the catch below prints it and
					// no redraw is posted.
					String status = obj.getJSONObject("Result").getString("status");
					if (status.equalsIgnoreCase("Success")) {
						JSONArray daysObj = obj.getJSONObject("Result").getJSONArray(
								"lessonPlan");

						for (int days = 0; days < daysObj.length(); days++) {
							JSONObject indexObj = daysObj.getJSONObject(days);
							dates.add(indexObj.getString("planDate"));
						}
					}
					// The calendar's adapter reads events_date: add to it and redraw on the main thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							events_date.addAll(dates);
							adapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void actionUI() {
		((TextView) findViewById(R.id.title)).setText(android.text.format.DateFormat
				.format("MMMM yyyy", month));

		ImageView previous = (ImageView) findViewById(R.id.cal_prev_month);

		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPreviousMonth();
				refreshCalendar();

			}
		});

		ImageView next = (ImageView) findViewById(R.id.cal_next_month);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setNextMonth();
				refreshCalendar();

			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				load_event(parent, view, position);
			}
		});

		// The clear inside calendar_load runs before the database loop below, so database dates
		// survive and network dates are appended later.
		calendar_load();

		System.out.println("Start ServiceService Started");

		Calendar rightNow = Calendar.getInstance();
		// The stored planDate must use this same yyyy-MM-dd pattern, or the equals test below
		// never matches today.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");

		try {
			prgmNameList.clear();
			suppli_list.clear();
			// Only faculty, content, description and TOC are copied into new beans for today's
			// rows; every row, whatever its date, also adds its date and file path.
			mPlanList = mDb.getLessonPlan(getApplicationContext());
			for (CalenderLesssonPlanBean model : mPlanList) {
				String event_date = model.getmPlanDate();
				events_date.add(event_date);

				if (event_date
						.equals(simpleDate.format(rightNow.getTime()))) {
					mPlanBean = new CalenderLesssonPlanBean();
					mPlanBean.setmFacultyName(model.getmFacultyName());
					mPlanBean.setmContentName(model.getmContentName());
					mPlanBean.setmDesc(model.getmDesc());
					mPlanBean.setmTocName(model.getmTocName());

					prgmNameList.add(mPlanBean);
				}
				suppli_list.add(model.getmSfilePath());
			}

			if (prgmNameList.size() > 0) {
				event_status.setVisibility(View.GONE);
				list.setAdapter(new CustomAdapter(CalendarView.this,
						prgmNameList));
				new CustomAdapter(CalendarView.this, prgmNameList)
						.notifyDataSetChanged();
			} else if (prgmNameList.size() == 0) {
				event_status.setVisibility(View.VISIBLE);
				event_status.setText("No Events for this day");
			}

			// The else-if above only sets the text, so this block also installs an adapter over
			// the empty list to clear rows left from an earlier day.
			if (prgmNameList.size() < 1) {

				event_status.setText("No Events for this day");
				list.setAdapter(new CustomAdapter(CalendarView.this,
						prgmNameList));
				new CustomAdapter(CalendarView.this, prgmNameList)
						.notifyDataSetChanged();

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public void no_internet_redirect() {

		Intent intent = new Intent(CalendarView.this, NoInternetFragment.class);
		startActivity(intent);

	}

	/**
	 * Rebuilds the day list like actionUI does for today, but compares each planDate with the
	 * tapped grid cell's item, which must be a string in the same format. It appends to
	 * events_date on every tap without clearing it first. Any exception shows a dialog whose OK
	 * button only dismisses it.
	 */
	public void load_event(AdapterView<?> parent, View view, int position) {

		try {
			prgmNameList.clear();
			suppli_list.clear();
			mPlanList = mDb.getLessonPlan(getApplicationContext());
			for (CalenderLesssonPlanBean model : mPlanList) {
				String event_date = model.getmPlanDate();
				events_date.add(event_date);
				if (event_date.equals(((CalendarAdapter) parent.getAdapter())
						.getItem(position))) {

					mPlanBean = new CalenderLesssonPlanBean();
					mPlanBean.setmFacultyName(model.getmFacultyName());
					mPlanBean.setmContentName(model.getmContentName());
					mPlanBean.setmDesc(model.getmDesc());
					mPlanBean.setmTocName(model.getmTocName());

					prgmNameList.add(mPlanBean);

				}
				suppli_list.add(model.getmSfilePath());
			}

			if (prgmNameList.size() > 0) {
				event_status.setVisibility(View.GONE);
				list.setAdapter(new CustomAdapter(CalendarView.this,
						prgmNameList));
				new CustomAdapter(CalendarView.this, prgmNameList)
						.notifyDataSetChanged();
			} else if (prgmNameList.size() == 0) {
				event_status.setVisibility(View.VISIBLE);
				event_status.setText("No Events for this day");
			}

			if (prgmNameList.size() < 1) {

				event_status.setText("No Events for this day");
				list.setAdapter(new CustomAdapter(CalendarView.this,
						prgmNameList));
				new CustomAdapter(CalendarView.this, prgmNameList)
						.notifyDataSetChanged();

			}

		} catch (Exception e) {
			new AlertDialog.Builder(CalendarView.this)
					.setTitle(getResources().getString(R.string.app_name))
					.setMessage(getResources().getString(R.string.unabletoconnect))
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}

	}

	/**
	 * Starts a separate sync when online. It is not tied to the spinner or the 15-second check, so
	 * first launch runs this as well as the task started in onCreate.
	 */
	@Override
	public void onResume() {
		if (Common.isOnline(getApplicationContext())) {
			new UserLessonPlan(getApplicationContext()).execute();
		}
		super.onResume();
	}

	public void initUI() {
		// Changes the default locale for the whole process on every call, so the MMMM month names
		// and the date pattern in actionUI use US formatting.
		Locale.setDefault(Locale.US);

		// Starts at the current date; rebuilding after a sync therefore returns the grid to the
		// current month.
		month = (GregorianCalendar) GregorianCalendar.getInstance();
		itemmonth = (GregorianCalendar) month.clone();

		list = (ListView) findViewById(R.id.listView);

		event_status = (TextView) findViewById(R.id.titleeretr);

		items = new ArrayList<String>();

		adapter = new CalendarAdapter(this, month);

		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

	}

	@Override
	public void onBackPressed() {

		finish();

	}

	/**
	 * When month holds the last month index, it jumps to day 1 of the first month of the next
	 * year. Otherwise add moves one month on and keeps the day where it fits; for example the 31st
	 * moves to the last day of a 30-day month.
	 */
	protected void setNextMonth() {
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMaximum(GregorianCalendar.MONTH)) {
			month.set((month.get(GregorianCalendar.YEAR) + 1),
					month.getActualMinimum(GregorianCalendar.MONTH), 1);
		} else {
			month.add(GregorianCalendar.MONTH, 1);
		}

	}

	/**
	 * Mirror of setNextMonth: from the first month index it goes to day 1 of the last month of the
	 * previous year, otherwise back one month.
	 */
	protected void setPreviousMonth() {
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMinimum(GregorianCalendar.MONTH)) {
			month.set((month.get(GregorianCalendar.YEAR) - 1),
					month.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			month.add(GregorianCalendar.MONTH, -1);
		}

	}

	/**
	 * Must follow a change to month: the adapter recomputes its day cells, and the title is
	 * reformatted from the same field.
	 */
	public void refreshCalendar() {
		TextView title = (TextView) findViewById(R.id.title);

		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		title.setText(android.text.format.DateFormat
				.format("MMMM yyyy", month));
	}

	/**
	 * Sets event from Utility.readCalendarEvent, then copies each Utility.startDates entry as a
	 * string into items and moves itemmonth forward one day per entry before handing items to the
	 * adapter.
	 */
	public Runnable calendarUpdater = new Runnable() {

		@Override
		public void run() {

			items.clear();

			event = Utility.readCalendarEvent(CalendarView.this);

			for (int i = 0; i < Utility.startDates.size(); i++) {
				itemmonth.add(GregorianCalendar.DATE, 1);

				items.add(Utility.startDates.get(i).toString());
			}

			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Created empty in initUI; calendarUpdater clears and refills it.
	 */
	public ArrayList<String> items; // container to store calendar items which
	// needs showing the event marker

	public static final int progress_bar_type = 0;
	private ProgressDialog progressDialog;

	/**
	 * Repeats the startup sequence from onCreate. The pending check reads SyncBooks when it fires,
	 * so it tests whichever task that field holds at that moment.
	 */
	@Override
	public void onRefresh() {
		swipeRefreshLayout.setRefreshing(true);

		SyncBooks = new UserLessonPlan(getApplicationContext());

		book_sync_handler = new Handler();

		// Stop the refresh indicator if the sync is still running after 15 seconds
		book_sync_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
					SyncBooks.onCancelled();
				}
			}
		}, 1000 * 15);

		SyncBooks.execute();

	}

	/**
	 * Runs the fetch, parse and database replacement off the main thread, then rebuilds the screen
	 * on the main thread in onPostExecute.
	 */
	public class UserLessonPlan extends AsyncTask<Void, Void, Void> {
		Context mContext;
		ProgressDialog mDialog;

		String mUserId;

		public UserLessonPlan(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		protected void onCancelled() {
			swipeRefreshLayout.setRefreshing(false);
			super.onCancelled();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				String results1 = LektzService
						.UserLessonPlan(getApplicationContext());
				JSONObject jobj = new JSONObject(results1);
				JSONObject obj = jobj.getJSONObject("output");
				// Cleared whatever the status, so after a failed response the list is refilled
				// only when onPostExecute runs actionUI.
				events_date.clear();
				mLessonList.clear();
				String status = obj.getJSONObject("Result").getString("status");
				if (status.equalsIgnoreCase("Success")) {
					JSONArray daysObj = obj.getJSONObject("Result")
							.getJSONArray("lessonPlan");
					for (int days = 0; days < daysObj.length(); days++) {
						mLesssonPlanBean = new CalenderLesssonPlanBean();
						// getString throws when a key is missing, which ends the whole parse and
						// skips the database write below.
						JSONObject indexObj = daysObj.getJSONObject(days);
						indexObj.getString("id");
						mLesssonPlanBean
								.setmFacultyName(indexObj
										.getString("faculty_name"));
						mLesssonPlanBean
								.setmContentName(indexObj
										.getString("content_name"));
						mLesssonPlanBean.setmId(indexObj.getString("id"));
						mLesssonPlanBean.setmPlanDate(indexObj
								.getString("planDate"));
						mLesssonPlanBean.setmDesc(indexObj
								.getString("desc"));
						mLesssonPlanBean
								.setmTitle(indexObj.getString("title"));
						JSONArray toc = indexObj.getJSONArray("toc");

						// Joins every tocName with a trailing line separator, so entries A and B
						// give "A\nB\n" on Android, and an empty toc array gives "".
						String tocall = "";
						for (int tocarray = 0; tocarray < toc.length(); tocarray++) {
							JSONObject inde = toc.getJSONObject(tocarray);
							tocall += inde.getString("tocName")
									+ System.getProperty("line.separator");
						}

						// The TOC id is taken from the plan's own id, not from a toc entry.
						mLesssonPlanBean.setmTocId(indexObj
								.getString("id"));
						mLesssonPlanBean.setmTocName(tocall);

						JSONArray tocsupply = indexObj
								.getJSONArray("supplimentaryCOntent");

						// Each supplementary entry overwrites the bean's id and path, so only the
						// last one is kept; with no entries both stay unset.
						for (int tocarray = 0; tocarray < tocsupply
								.length(); tocarray++) {
							JSONObject inde = tocsupply
									.getJSONObject(tocarray);
							mLesssonPlanBean.setmSid(inde.getString("id"));
							mLesssonPlanBean.setmSfilePath(inde
									.getString("file_path"));
						}
						mLessonList.add(mLesssonPlanBean);
					}
					System.out.println("SizeOf" + mLessonList.size());
					for (int i = 0; i < mLessonList.size(); i++) {
						mLessonList.get(i).getmFacultyName();
					}
					// The old rows are removed and the new list inserted only on a Success status,
					// so a failed response leaves the stored plans in place.
					mLessonDb.truncCalender(mContext);
					mLessonDb.deleteLessonPlan(getApplicationContext());
					mLessonDb.insertLessonPlan(getApplicationContext(),
							mLessonList);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			swipeRefreshLayout.setRefreshing(false);
			super.onPostExecute(result);
			initUI();
			actionUI();
			Common.cal_sync = false;
		}
	}
}
