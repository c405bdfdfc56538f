/*
 * Drives the faculty planner and calendar screens end to end under Robolectric against the backend
 * that the sign-in helper talks to, checking both what the screens show and what the server then
 * holds. Each test starts from signIn, which signs in the faculty account and puts book 304 into
 * the local library so the planner list has a row to open. Background work is awaited in one of
 * two ways: polling with waitFor, or, for AsyncTask work, drain, which queues a marker behind the
 * serial executor's earlier tasks. The calendar tests go through addEvent, which walks the same
 * screens a user would to store one event.
 */
package com.valvora.Books;

import static com.valvora.Books.InstitutionJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvora.Books.adapter.CalendarAdapter;
import com.valvora.Books.bean.BookBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.fragment.PlannedTopics;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Jobs 38-39: the faculty's planner (topics planned by a date, their status) and the calendar with its events. */
@RunWith(RobolectricTestRunner.class)
public class PlannerJobsTest {
    /**
     * The application context, set again by signIn before each test.
     */
    private Context ctx;

    @Before
    public void signIn() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        SignedIn.as(ctx, "meera@vce.example", "teach123");
        AELUtil.setPreference(ctx, "role_user", "3");
        BookBean book = new BookBean();                     // the course's book in the faculty's library
        book.setUserId("101");
        book.setBookId("304");
        book.setBookType("cloud");
        book.setBookTitle("CSE Laboratory Manual");
        book.setSubjectCode("CS301L");
        book.setBook_cat_count(0);
        book.setBook_differ("book");
        // Stored only in the local library; PlannerListActivity is expected to show this book as
        // its first row, which planTopicsAndMarkCompleted opens by clicking position 0.
        ReaderDB.addBookToLibrary(ctx, book);
    }

    /**
     * Builds a fresh row view for position i (null convertView, so no recycled row) and reads the
     * text of view id; it throws if the row has no such view or the view is not a TextView.
     */
    private static String rowText(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** Job 38: the course's plan is listed, a topic is planned for a date, and a plan is marked completed. */
    @Test
    public void planTopicsAndMarkCompleted() throws Exception {
        // Clicking the first library row stores its id as the BookID preference and starts the
        // planner; the started intent is passed on so PlannerActivity receives what the list put
        // in it.
        PlannerListActivity books = Robolectric.buildActivity(PlannerListActivity.class).setup().get();
        ListView library = books.findViewById(R.id.listView1);
        library.performItemClick(library.getAdapter().getView(0, null, library), 0, 0);
        assertEquals("304", AELUtil.getPreference(ctx, "BookID", ""));
        PlannerActivity planner = Robolectric.buildActivity(PlannerActivity.class, shadowOf(books).getNextStartedActivity()).setup().get();
        ListView plans = planner.findViewById(R.id.list_planner);
        // The plan list fills in the background; polling ends once the adapter exists and has at
        // least one row, the first being "Stacks".
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0);
        assertEquals("Stacks\n", rowText(plans, 0, R.id.text_toc_view));
        // planned keeps the count so the new plan's row index is known: with two rows listed, the
        // added plan is expected at index 2.
        int planned = plans.getAdapter().getCount();

        // The topics dialog lists two entries; clicking position 1 picks the second, and the
        // dialog is dismissed before the date and note are filled in.
        planner.findViewById(R.id.bt_topics).performClick();
        AlertDialog toc = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, toc.getListView().getAdapter().getCount());
        toc.getListView().performItemClick(null, 1, 1);       // Queues
        toc.dismiss();
        ((EditText) planner.findViewById(R.id.edit_date)).setText("2030-02-01");
        ((EditText) planner.findViewById(R.id.add_note)).setText("Queues with lists");
        planner.findViewById(R.id.add).performClick();
        // Waits for the count to reach one more than before; the new row shows the topic, and its
        // date row carries the "Planned On " prefix.
        waitFor(() -> plans.getAdapter().getCount() == planned + 1);
        assertEquals("Queues\n", rowText(plans, planned, R.id.text_toc_view));
        assertEquals("Planned On 2030-02-01", rowText(plans, planned, R.id.text_toc_date));

        // Tapping the first row's status image is what marks it. The check reads the plan back
        // from the server for user 101, book 304 and argument "1" until the first entry's status
        // is "1".
        plans.getAdapter().getView(0, null, plans).findViewById(R.id.status_image).performClick();
        waitFor(() -> new JSONObject(new LektzService(ctx).userPlannerTopics("101", "304", "1")).getJSONObject("output")
                .getJSONObject("Result").getJSONArray("plannerData").getJSONObject(0).getString("status").equals("1"));
    }

    /** Waits for the background tasks queued so far (AsyncTask runs them one after another) to end. */
    private static void drain() throws Exception {
        // SERIAL_EXECUTOR runs one task at a time in queue order, so the countdown runs only after
        // every task queued before it. A 20-second wait that runs out fails the assert. Tasks on
        // other executors are not waited for.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, java.util.concurrent.TimeUnit.SECONDS));
    }

    /** Job 38: the course's planned topics list its topics; left while they load (after the answer came, or before the
     *  request went out), their screen closes without a crash on the main thread or in the background. */
    @Test
    public void plannedTopicsLeftWhileLoading() throws Exception {
        // The course id goes into the shared static before any fragment is attached.
        Common.courseid = "304";
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment synchronously, so whatever it queues on attach is ahead
        // of drain's marker.
        shown.getFragmentManager().beginTransaction().add(android.R.id.content, new PlannedTopics()).commitNow();
        drain();
        // Idling the main looper runs the result delivery posted back from the background, after
        // which the list holds two topics.
        ShadowLooper.idleMainLooper();
        ListView topics = shown.findViewById(R.id.mListToc);
        assertEquals(2, topics.getAdapter().getCount());

        // Uncaught exceptions from any thread are collected instead of ending the run. The list is
        // copy-on-write because the handler may be called from background threads.
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<Activity> left = Robolectric.buildActivity(Activity.class).setup();
            left.get().getFragmentManager().beginTransaction().add(android.R.id.content, new PlannedTopics()).commitNow();
            drain();                                            // the answer is in, not yet shown
            // First case: the activity is destroyed after the answer is in but before the main
            // looper delivers it, so the result arrives for a fragment whose screen is gone.
            left.pause().stop().destroy();
            ShadowLooper.idleMainLooper();

            // Second case: a task that blocks on busy occupies the serial executor, so the
            // fragment's load, queued behind it, cannot start until after the screen is destroyed.
            java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {      // an earlier task still running holds the load back
                try {
                    busy.await(20, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt is rethrown unchecked so that it reaches the collecting handler
                    // and fails the test.
                    throw new RuntimeException(e);
                }
            });
            left = Robolectric.buildActivity(Activity.class).setup();
            left.get().getFragmentManager().beginTransaction().add(android.R.id.content, new PlannedTopics()).commitNow();
            left.pause().stop().destroy();
            // Releasing busy lets the queued load run now, with its screen already destroyed;
            // drain waits for it, and the looper then delivers whatever it posted.
            busy.countDown();
            drain();
            ShadowLooper.idleMainLooper();
        } finally {
            // The previous handler goes back in finally, so a failure here does not leave later
            // tests collecting into this list.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // "[]" is the toString of an empty list; on failure the message lists the collected
        // throwables.
        assertEquals("[]", crashes.toString());
    }

    /** Job 38: a plan without a date is refused. */
    @Test
    public void planWithoutDateIsRefused() throws Exception {
        // Set directly instead of through the library list, so the planner opens on book 304
        // without a started intent.
        AELUtil.setPreference(ctx, "BookID", "304");
        PlannerActivity planner = Robolectric.buildActivity(PlannerActivity.class).setup().get();
        ListView plans = planner.findViewById(R.id.list_planner);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0);
        int planned = plans.getAdapter().getCount();
        ((EditText) planner.findViewById(R.id.edit_date)).setText("");
        planner.findViewById(R.id.add).performClick();
        assertEquals("Please Select the date!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(planned, plans.getAdapter().getCount());
    }

    /**
     * Returns day d of the current month and year in the given pattern; Locale.US keeps the digits
     * ASCII. For example, day(10, "dd-MM-yyyy") is "10-" followed by the current month and year.
     * Days past the month's end would roll into the next month under Calendar's lenient set, so
     * callers stay between 10 and 20.
     */
    private static String day(int d, String pattern) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, d);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    /**
     * Opens the faculty calendar, taps its add button and builds CalendarAddEvent from the intent
     * that tap started, then fills in date, title and notes and taps add. The activity is returned
     * so the caller can tell a stored event (it finishes) from a refused one (it stays open).
     */
    private CalendarAddEvent addEvent(String date, String title, String notes) {
        calendarfacultyall all = Robolectric.buildActivity(calendarfacultyall.class).setup().get();
        all.findViewById(R.id.fab).performClick();
        CalendarAddEvent add = Robolectric.buildActivity(CalendarAddEvent.class, shadowOf(all).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.calendar_event_date)).setText(date);
        ((EditText) add.findViewById(R.id.calendar_title)).setText(title);
        ((EditText) add.findViewById(R.id.calendar_event_notes)).setText(notes);
        add.findViewById(R.id.calendar_add_btn).performClick();
        return add;
    }

    /** Job 39: two events on different days are added; the month view shows each on its own day. */
    @Test
    public void addEventsAndSeeThemByDay() throws Exception {
        // Dates are typed as dd-MM-yyyy, while the month grid's items are compared as yyyy-MM-dd
        // below.
        CalendarAddEvent first = addEvent(day(10, "dd-MM-yyyy"), "Seminar", "Seminar on compilers");
        waitFor(first::isFinishing);
        CalendarAddEvent second = addEvent(day(20, "dd-MM-yyyy"), "Quiz", "Quiz on graphs");
        waitFor(second::isFinishing);

        CalendarView cal = Robolectric.buildActivity(CalendarView.class).setup().get();
        ListView events = cal.findViewById(R.id.listView);
        GridView month = cal.findViewById(R.id.gridview);
        // The month view's events load in the background; the read-back waits for at least three
        // stored lesson-plan entries before any day is clicked.
        waitFor(() -> new ReaderDB().getLessonPlan(ctx).size() >= 3);
        for (String[] d : new String[][]{{day(10, "yyyy-MM-dd"), "Seminar on compilers"}, {day(20, "yyyy-MM-dd"), "Quiz on graphs"}}) {
            GridView g = cal.findViewById(R.id.gridview);
            CalendarAdapter days = (CalendarAdapter) g.getAdapter();
            int at = -1;
            // Scans every grid cell for the date; the last match wins, and at stays -1 when the
            // day is not in the grid.
            for (int i = 0; i < days.getCount(); i++) if (d[0].equals(days.getItem(i))) at = i;
            g.performItemClick(null, at, at);
            ListView list = cal.findViewById(R.id.listView);
            // Each chosen day must list exactly one event, with its notes in the subject_code
            // view.
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(d[1], rowText(list, 0, R.id.subject_code));
        }
    }

    /** Job 39: from the last day of a month, the month arrows go to the very next and previous month. */
    @Test
    public void monthArrowsFromTheLastDayOfAMonthStepOneMonth() throws Exception {
        calendarfacultyall all = Robolectric.buildActivity(calendarfacultyall.class).setup().get();
        TextView title = all.findViewById(R.id.title);
        // Day 31 is the edge case. Setting a shorter month while keeping day 31 would overflow a
        // lenient Calendar into the month after, so a one-month step must still show February.
        all.month.set(2025, Calendar.JANUARY, 31);          // the calendar opened on 31 January
        TestJobsAssessmentTest.press(all.findViewById(R.id.cal_next_month));
        assertEquals("February 2025", title.getText().toString());
        // From day 31 of the month after February, stepping back must land on February and not
        // roll forward past it.
        all.month.set(2025, Calendar.MARCH, 31);            // the calendar opened on 31 March
        TestJobsAssessmentTest.press(all.findViewById(R.id.cal_prev_month));
        assertEquals("February 2025", title.getText().toString());
    }

    /** Job 39: an event with no title is refused and not stored. */
    @Test
    public void eventWithoutTitleIsRefused() throws Exception {
        CalendarAddEvent add = addEvent(day(12, "dd-MM-yyyy"), "", "No title here");
        // The refusal is an alert with this message; the activity stays open, and the server's
        // lesson plan never gains the notes text.
        assertEquals("Please Enter the Title", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(add.isFinishing());
        assertFalse(LektzService.UserLessonPlan(ctx).contains("No title here"));
    }
}
