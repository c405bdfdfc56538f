/*
 * Shows a month calendar grid with a list of lesson plans for one day below it. Each time the
 * screen resumes or is pulled down, a UserLessonPlan task fetches plans through LektzService,
 * parses the JSON and rewrites the ReaderDB lesson-plan table. When the task ends, cal_load
 * rereads that table and lists today's plans. Tapping a grid cell runs load_event, which rereads
 * the same table and filters by that cell's date. Both paths match plans by exact "yyyy-MM-dd"
 * string equality and share prgmNameList, suppli_list and the static events_date list, while the
 * month arrows move the shared month calendar and redraw the grid.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvora.Books.adapter.CalendarAdapter;
import com.valvora.Books.adapter.CalendarEventAdapter;
import com.valvora.Books.bean.CalenderLesssonPlanBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class calendarfacultyall extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView cal_date_title;
    /**
     * month is the calendar the grid and title are drawn from and is the object handed to
     * CalendarAdapter in initUI; setNextMonth and setPreviousMonth change it in place.
     */
    public GregorianCalendar month, itemmonth;// calendar instances.
    public CalendarAdapter adapter;// adapter instance
    GridView gridview;
    ListView list;
    CalenderLesssonPlanBean mLesssonPlanBean, mPlanBean;
    ArrayList<CalenderLesssonPlanBean> mLessonList;
    CardView no_events;
    FloatingActionButton addEventbtn;
    String results = "";
    String book_url = "";
    ReaderDB mDb;
    ArrayList<CalenderLesssonPlanBean> mPlanList = new ArrayList<>();
    ArrayList<CalenderLesssonPlanBean> prgmNameList = new ArrayList<>();
    /**
     * Static, so it outlives this activity and is shared by every instance. Only a sync whose
     * response parses as far as "output" clears it; cal_load and load_event append every stored
     * plan date on each call without clearing.
     */
    public static ArrayList<String> events_date = new ArrayList<>();
    /**
     * Rebuilt by cal_load and load_event with one stored file path per plan in table order,
     * covering every plan and not only those matching the shown date.
     */
    public static ArrayList<String> suppli_list = new ArrayList<>();
    public ArrayList<String> items; // container to store calendar items
    public ArrayList<String> dataItems = new ArrayList<>();
    public ArrayList<String> event;
    public Handler handler;
    public ArrayList<String> date;
    public ArrayList<String> desc;
    private SwipeRefreshLayout swipeRefreshLayout;
    String position;
    private Handler book_sync_handler;
    LinearLayout rLayout;
    public static final int progress_bar_type = 0;

    /**
     * Holds the latest sync task; onResume and onRefresh replace it, and their 15-second timeout
     * runnables read whichever task is current when they fire.
     */
    UserLessonPlan SyncBooks = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calendar_faculty_all);

        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ImageView ivSearch = (ImageView) findViewById(R.id.search);
        ivSearch.setVisibility(View.GONE);
        tvTitle.setText("Calendar");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Lifts every StrictMode thread-policy check for this thread, so disk or network work done
        // on it raises no policy violation.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        mLessonList = new ArrayList<>();
        mDb = new ReaderDB();

        cal_date_title = (TextView) findViewById(R.id.cal_date_title);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // initUI must run before actionUI, because actionUI reads month for the title and sets a
        // listener on gridview, and both are created in initUI; calling them the other way round
        // throws a NullPointerException.
        initUI();
        actionUI();

    }

    public void actionUI() {


        addEventbtn = (FloatingActionButton) findViewById(R.id.fab);
        // A role of "4", or no stored role at all, hides both the floating add button and the add
        // text button; any other role keeps both visible.
        if (AELUtil.getPreference(this, "role_user","").equals("4") || AELUtil.getPreference(this, "role_user","").equals("")){
            addEventbtn.hide();
            TextView cal_add_btn = (TextView) findViewById(R.id.cal_add_btn);
            cal_add_btn.setVisibility(View.GONE);
        }
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
        ImageView cal_prev_month = (ImageView) findViewById(R.id.cal_prev_month);

        addEventbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("add button event");
                Intent mIntent = new Intent(calendarfacultyall.this, CalendarAddEvent.class);
                startActivity(mIntent);
            }
        });
        // The month is changed before refreshCalendar runs, so the grid and the title both show
        // the new month.
        cal_prev_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();

            }
        });
        ImageView cal_next_month = (ImageView) findViewById(R.id.cal_next_month);

        cal_next_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();


            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {


                load_event(parent, view, position);
            }
        });

    }

    /**
     * Lists plans dated today, read freshly from ReaderDB rather than from the sync response. It
     * runs after every sync, so it resets the list to today even when another day was selected.
     * Any exception is only printed, which leaves the heading and list in whatever state they had
     * reached.
     */
    public void cal_load() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        try {

            prgmNameList.clear();

            suppli_list.clear();
            mPlanList = mDb.getLessonPlan(this);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            // Today is formatted as yyyy-MM-dd, parsed back and formatted again as dd-MM-yyyy, so
            // the heading shows day-month-year while matching below still uses the year-first
            // form.
            Date d1 = df1.parse(df1.format(c.getTime()).toString());
            String date = sdf.format(d1);
            cal_date_title.setText("Events (" + date + ")");
            for (CalenderLesssonPlanBean w_Bean : mPlanList) {
                String temDate = w_Bean.getmPlanDate();
                events_date.add(temDate);

                // Matching is exact string equality with today's yyyy-MM-dd text, so a stored
                // planDate in any other format or with a time part never matches.
                if (temDate.equals(df1.format(c.getTime()))) {

                    // Only six fields are copied into the listed bean; id, toc id, sid and file
                    // path stay unset on these copies.
                    mPlanBean = new CalenderLesssonPlanBean();

                    mPlanBean.setmFacultyName(w_Bean.getmFacultyName());
                    mPlanBean.setmContentName(w_Bean.getmContentName());
                    mPlanBean.setmDesc(w_Bean.getmDesc());
                    mPlanBean.setmTocName(w_Bean.getmTocName());
                    mPlanBean.setmPlanDate(w_Bean.getmPlanDate());
                    mPlanBean.setmTitle(w_Bean.getmTitle());
                    prgmNameList.add(mPlanBean);
                }
                suppli_list.add(w_Bean.getmSfilePath());
            }


            if (prgmNameList.size() > 0) {
                no_events.setVisibility(View.GONE);
                System.out.print("laod caldedner 487");
                list.setAdapter(new CalendarEventAdapter(this, prgmNameList));
                CalendarEventAdapter adapter = new CalendarEventAdapter(this, prgmNameList);
                adapter.notifyDataSetChanged();
            } else if (prgmNameList.size() == 0) {
                no_events.setVisibility(View.VISIBLE);

            }
            // When nothing matches, the list still gets an adapter over the empty list, which
            // removes rows left over from an earlier day while the no-events card shows.
            if (prgmNameList.size() < 1) {
                list.setAdapter(new CalendarEventAdapter(this, prgmNameList));
                CalendarEventAdapter adapter = new CalendarEventAdapter(this, prgmNameList);
                adapter.notifyDataSetChanged();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the screen that tells the user the internet is disconnected.
     */
    public void no_internet_redirect() {
        Intent mIntent = new Intent(this,NoInternetFragment.class);
        startActivity(mIntent);
    }

    /**
     * On selecting a date in the calendar, loads the lesson plans for that
     * date from the database and shows them below the calendar.
     */
    public void load_event(AdapterView<?> parent, final View view, int position) {

        try {

            prgmNameList.clear();

            suppli_list.clear();
            mPlanList = mDb.getLessonPlan(this);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // The tapped cell's item is parsed as yyyy-MM-dd text; text in another form throws
            // here and jumps straight to the error dialog, so the heading is not updated.
            Date d = df.parse(((CalendarAdapter) parent.getAdapter()).getItem(position).toString());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String date = sdf.format(d);
            cal_date_title.setText("Events (" + date + ")");
            for (CalenderLesssonPlanBean w_Bean : mPlanList) {
                String temDate = w_Bean.getmPlanDate();
                events_date.add(temDate);

                // The comparison uses the cell's raw item, not the parsed date, so a plan appears
                // only if its stored date matches the cell's text character for character.
                if (temDate.equals(((CalendarAdapter) parent.getAdapter()).getItem(position))) {

                    mPlanBean = new CalenderLesssonPlanBean();

                    mPlanBean.setmFacultyName(w_Bean.getmFacultyName());
                    mPlanBean.setmContentName(w_Bean.getmContentName());
                    mPlanBean.setmDesc(w_Bean.getmDesc());
                    mPlanBean.setmTocName(w_Bean.getmTocName());
                    mPlanBean.setmPlanDate(w_Bean.getmPlanDate());
                    mPlanBean.setmTitle(w_Bean.getmTitle());
                    prgmNameList.add(mPlanBean);
                }

                suppli_list.add(w_Bean.getmSfilePath());
            }
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
            // The cell is flagged true for today's date and false for any other day, and
            // CalendarAdapter.setSelected receives that flag together with the cell's date text.
            if (df1.format(c.getTime())
                    .equalsIgnoreCase(((CalendarAdapter) parent.getAdapter()).getItem(position).toString())) {
                CalendarAdapter.setSelected(view, true, ((CalendarAdapter) parent.getAdapter()).getItem(position)
                        .toString());
            } else {
                CalendarAdapter.setSelected(view, false, ((CalendarAdapter) parent.getAdapter()).getItem(position)
                        .toString());
            }

            if (prgmNameList.size() > 0) {
                no_events.setVisibility(View.GONE);
                System.out.println("cal calendar 3234");
                list.setAdapter(new CalendarEventAdapter(this, prgmNameList));
                CalendarEventAdapter adapter = new CalendarEventAdapter(this, prgmNameList);
                adapter.notifyDataSetChanged();
            } else if (prgmNameList.size() == 0) {
                no_events.setVisibility(View.VISIBLE);

            }
            if (prgmNameList.size() < 1) {
                list.setAdapter(new CalendarEventAdapter(this, prgmNameList));
                CalendarEventAdapter adapter = new CalendarEventAdapter(this, prgmNameList);
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e1) {

            // Any exception in this method, including a date that fails to parse, shows this
            // dialog; its OK button only closes it.
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.unabletoconnect))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

        }
    }

    /**
     * Posting to the layout delays the start until the view is attached, so the refresh spinner
     * can appear. A new task is built each time because an AsyncTask instance can be executed only
     * once.
     */
    @Override
    public void onResume() {
        swipeRefreshLayout.setColorSchemeResources(R.color.app_colour);
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);
                SyncBooks = new UserLessonPlan(calendarfacultyall.this);
                book_sync_handler = new Handler();
                // After 15000 ms, if the task is still running, its onCancelled is called
                // directly, which stops the spinner; the task itself keeps going and its
                // onPostExecute still reloads the list when it ends.
                book_sync_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                            SyncBooks.onCancelled();
                        }
                    }
                }, 15000);
                SyncBooks.execute();

            }
        });


        super.onResume();
    }


    public void initUI() {
        // Sets the process-wide default locale, so every SimpleDateFormat and DateFormat built
        // without a locale afterwards uses US digits and month names.
        Locale.setDefault(Locale.US);
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        // itemmonth is a separate copy, so the day steps taken in calendarUpdater never move
        // month.
        itemmonth = (GregorianCalendar) month.clone();
        no_events = (CardView) findViewById(R.id.no_events);


        items = new ArrayList<String>();
        adapter = new CalendarAdapter(this, month);

        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapter);


        list = (ListView) findViewById(R.id.listView);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * At the calendar's last month value it jumps to day 1 of the first month of the next year.
     * Otherwise add keeps the day and clamps it when needed, so day 31 of a 31-day month becomes
     * the last day of a shorter next month.
     */
    protected void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1), month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            month.add(GregorianCalendar.MONTH, 1);
        }

    }

    /**
     * Mirrors setNextMonth: at the first month value it moves to day 1 of the last month of the
     * previous year, and otherwise it steps back one month.
     */
    protected void setPreviousMonth() {
        if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1), month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.add(GregorianCalendar.MONTH, -1);
        }

    }

    /**
     * Redraws the grid and the title for the current month only; the plan list below keeps the
     * last day that was loaded.
     */
    public void refreshCalendar() {
        TextView title = (TextView) findViewById(R.id.title);

        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
    }


    /**
     * The cells come from the static Utility.startDates, one per entry, and not from the event
     * list returned here; itemmonth moves forward one day for each entry.
     */
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            items.clear();

            event = Utility.readCalendarEvent(calendarfacultyall.this);

            for (int i = 0; i < Utility.startDates.size(); i++) {
                itemmonth.add(GregorianCalendar.DATE, 1);
                items.add(Utility.startDates.get(i).toString());
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

        }
    };

    /**
     * Matches the start-up work in onResume. execute() queues the task on AsyncTask's default
     * serial executor, so a second pull made during a sync waits until the earlier task has
     * finished.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        SyncBooks = new UserLessonPlan(calendarfacultyall.this);
        book_sync_handler = new Handler();
        // stop the refresh indicator if the sync still runs after 15 seconds
        book_sync_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SyncBooks.getStatus() == AsyncTask.Status.RUNNING) {
                    SyncBooks.onCancelled();
                }
            }
        }, 15000);
        SyncBooks.execute();
    }

    /**
     * Fetches plans on a background thread, replaces the stored table with them, and then reloads
     * today's list on the UI thread.
     */
    public class UserLessonPlan extends AsyncTask<Void, Void, Void> {
        Context mContext;
        String mUserId;

        public UserLessonPlan(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * Runs on a real cancel and also when the 15-second timeout calls it; either way it only
         * stops the refresh spinner.
         */
        @Override
        protected void onCancelled() {
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String calenderList;
            try {
                // A failed request, bad JSON or a missing key throws into the catch below. If that
                // happens before the database calls, the stored table keeps its old rows, and
                // onPostExecute still reloads from it.
                calenderList = LektzService.UserLessonPlan(calendarfacultyall.this);
                JSONObject jsonRootObject = new JSONObject(calenderList);
                JSONObject output = jsonRootObject.getJSONObject("output");
                events_date.clear();
                mLessonList.clear();
                // Only a "Success" status in any letter case replaces the table; any other status
                // keeps the old rows, although both lists above have already been cleared.
                if (output.getJSONObject("Result").getString("status").equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = output.getJSONObject("Result").getJSONArray("lessonPlan");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mLesssonPlanBean = new CalenderLesssonPlanBean();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String id = jsonObject.getString("id");
                        if (id.equals("")) {
                        }
                        String temDate = jsonObject.getString("planDate");
                        events_date.add(temDate);
                        // Each server row supplies only id, planDate, desc and title. The id is
                        // also stored as the toc id, and every other field is set to an empty
                        // string rather than left null.
                        mLesssonPlanBean.setmFacultyName("");
                        mLesssonPlanBean.setmContentName("");
                        mLesssonPlanBean.setmId(jsonObject.getString("id"));

                        mLesssonPlanBean.setmPlanDate(jsonObject.getString("planDate"));
                        mLesssonPlanBean.setmDesc(jsonObject.getString("desc"));
                        mLesssonPlanBean.setmTitle(jsonObject.getString("title"));

                        mLesssonPlanBean.setmTocId(jsonObject.getString("id"));
                        mLesssonPlanBean.setmTocName("");
                        mLesssonPlanBean.setmSid("");
                        mLesssonPlanBean.setmSfilePath("");

                        mLessonList.add(mLesssonPlanBean);

                    }
                    for (int i = 0; i < mLessonList.size(); i++) {
                        String mSid = mLessonList.get(i).getmFacultyName();
                    }
                    // Both clearing calls run before insertLessonPlan, so the new list is written
                    // only after the old rows have been cleared.
                    mDb = new ReaderDB();
                    mDb.truncCalender(mContext);

                    mDb.deleteLessonPlan(calendarfacultyall.this);

                    mDb.insertLessonPlan(calendarfacultyall.this, mLessonList);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            swipeRefreshLayout.setRefreshing(false);

            Common.cal_sync = false;
            cal_load();
            adapter.notifyDataSetChanged();
        }
    }

}
