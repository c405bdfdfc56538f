/*
 * Robolectric tests that drive the assessment screens end to end against the local HTTP server run
 * by BackendStandIn. They cover listing a subject's assessments, downloading one, taking it in
 * AssessmentExam, submitting it, and checking both the result dialog and the report the server
 * stores, then reviewing the answers. Further tests cover the Self and Flipped tabs an
 * institution's student sees, downloads and submissions made while the server is stopped, the
 * order of an assessment's topics, and a teacher setting a pre-assessment from the planner. The
 * helpers take, submit, pick and press chain the UI steps, and signIn runs before each test. The
 * static Common flags a test sets (personal_login, asses_complete) decide which layout the screens
 * build.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.DatePickerDialog;
import android.widget.EditText;
import org.robolectric.shadows.ShadowToast;
import android.widget.ListView;
import android.widget.TextView;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 34: assessments: list, take one (AssessmentExam), submit, marks. */
@RunWith(RobolectricTestRunner.class)
public class TestJobsAssessmentTest {
    /**
     * The Robolectric application, assigned again by signIn before every test and shared by the
     * helpers and LektzService calls.
     */
    private Context ctx;

    /**
     * Signs the student in before each test and sets personal_login to true, so the plain list
     * layout is the default. Tests that want the institution's Self and Flipped tabs set it to
     * false themselves after this runs.
     */
    @Before
    public void signIn() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        SignedIn.as(ctx, "arjun@vce.example", "study123");
        // Common.personal_login is static and so outlives a test; setting it here undoes a false
        // left behind by an earlier test.
        Common.personal_login = true;
        android.provider.Settings.System.putString(ctx.getContentResolver(), android.provider.Settings.System.AUTO_TIME, "1"); // the device keeps network time
    }

    /**
     * Builds row i of the options list from its adapter, with no view to recycle, and clicks that
     * row's radio0. It first asserts the radio is visible and enabled, so a hidden or disabled
     * option fails the test rather than being clicked silently.
     */
    static void pick(ListView options, int i) {
        android.view.View radio = options.getAdapter().getView(i, null, options).findViewById(R.id.radio0);
        assertTrue(radio.getVisibility() == android.view.View.VISIBLE && radio.isEnabled());
        radio.performClick();
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached, so a
     * button behind a closed panel fails here instead of being clicked.
     */
    static void press(android.view.View v) {
        assertTrue(v.isShown() && v.isEnabled());
        v.performClick();
    }

    /** Opens the subject's assessments, downloads the one in the given row, takes it, and answers its exam screen. */
    private AssessmentExam take(int position, String title) throws Exception {
        // Course 501 under the name "Data Structures" is the subject whose rows the callers
        // expect: row 0 is "Stacks and queues" and row 1 is "Trees (flipped class)".
        AssessmentDetails list = Robolectric.buildActivity(AssessmentDetails.class,
                new Intent(ctx, AssessmentDetails.class).putExtra("courseid", "501").putExtra("assessment_name", "Data Structures")).setup().get();
        ListView assessments = list.findViewById(R.id.expandableListView1);
        // The list gets its adapter only once the assessments have been fetched, so the rows
        // cannot be read before this wait ends.
        TestJobsEtestTest.waitFor(() -> assessments.getAdapter() != null);
        // Passing null as the view to recycle makes the adapter build a new row from its current
        // data.
        android.view.View row = assessments.getAdapter().getView(position, null, assessments);
        assertEquals(title, ((TextView) row.findViewById(R.id.assessmentTitle)).getText().toString());
        row.findViewById(R.id.downloadImage).performClick();          // download the package
        // The download shows a ProgressDialog, and waiting until it stops showing is how the end
        // of the download is detected. The cast fails if the latest dialog is of another kind.
        TestJobsEtestTest.waitFor(() -> !((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        // The row is built again after the download so it reflects the downloaded state; the same
        // image then leads to the confirmation dialog instead of another download.
        row = assessments.getAdapter().getView(position, null, assessments);
        row.findViewById(R.id.downloadImage).performClick();          // take it
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation's positive button, so the activity start is
        // recorded before getNextStartedActivity reads it.
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(list).getNextStartedActivity();
        // Checks that the intent targets AssessmentExam. The next line then builds the exam from
        // that same intent, so it receives whatever extras AssessmentDetails put in it.
        assertEquals(AssessmentExam.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(AssessmentExam.class, start).setup().get();
    }

    /** Submits the exam and answers the result dialog it shows. */
    private static Dialog submit(AssessmentExam exam) {
        // bSubmit opens a confirmation dialog; its negative button is the one these tests click to
        // get through to the result.
        press(exam.findViewById(R.id.bSubmit));
        // Idles the looper so that dialog is showing and is the latest one before its button is
        // read.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the second idle, the latest dialog is the result dialog, whose question_completed
        // and marks_earned views the callers read.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listDownloadTakeAndSubmit() throws Exception {
        // Stacks and queues has three questions, and imageView2 moves from one question to the
        // next.
        AssessmentExam exam = take(0, "Stacks and queues");
        ListView options = exam.findViewById(R.id.listView1);
        pick(options, 0);                                   // wrong (Queue)
        press(exam.findViewById(R.id.imageView2));
        pick(options, 0);                                   // right (Queue)
        press(exam.findViewById(R.id.imageView2));
        pick(options, 1);                                   // the last question: right (Overflow)
        // Worked case: all three questions answered gives 3/3 completed, and wrong, right, right
        // gives 2/3 marks.
        Dialog result = submit(exam);
        assertEquals("3/3 Questions Completed", ((TextView) result.findViewById(R.id.question_completed)).getText().toString());
        assertEquals("2/3 Marks Earned", ((TextView) result.findViewById(R.id.marks_earned)).getText().toString());

        // Fetches what the server holds for 102. The output value and its Result value are each
        // JSON text, so each is parsed again before Institution, Assessments[0] and assmntInfo[0]
        // are walked.
        JSONObject info = new JSONObject(new JSONObject(new JSONObject(new LektzService(ctx).userAssesmentApiCall(102)).getString("output"))
                .getString("Result")).getJSONObject("Institution").getJSONArray("Assessments").getJSONObject(0).getJSONArray("assmntInfo").getJSONObject(0);
        // The stored mark must match the dialog's 2, which shows the submission reached the server
        // and was not only scored on the device.
        assertEquals("2", info.getJSONObject("report").getString("Marks_obtained"));
        // One answer id per question, in question order: the options picked for questions 1, 2 and
        // 3.
        assertEquals("[400111,400121,400132]", info.getJSONObject("report").getString("json_ansIds"));   // each answer under its question

        result.findViewById(R.id.review).performClick();    // the review of the answers
        // ReviewActivity is built from the intent the exam started when review was clicked.
        ReviewActivity reviewed = Robolectric.buildActivity(ReviewActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
        ListView reviewedOptions = reviewed.findViewById(R.id.listViewOptions);
        reviewed.findViewById(R.id.imageView2).performClick();   // question 2: its right option marked
        assertEquals("Question 2 of 3", ((TextView) reviewed.findViewById(R.id.textQuesNum)).getText().toString());
        // imageOf, from TestJobsEtestTest, reads the drawable on an option row. On question 2 the
        // picked option, row 0, was right and carries right_button.
        assertEquals(R.drawable.right_button, TestJobsEtestTest.imageOf(reviewedOptions, 0));
        reviewed.findViewById(R.id.imageView2).performClick();   // the last question, then back to the first through the grid
        assertEquals("Question 3 of 3", ((TextView) reviewed.findViewById(R.id.textQuesNum)).getText().toString());
        // The grid button opens the question grid, and clicking grid item 0 jumps straight back to
        // question 1.
        press(reviewed.findViewById(R.id.grid));
        android.widget.GridView grid = reviewed.findViewById(R.id.grid_id);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("Question 1 of 3", ((TextView) reviewed.findViewById(R.id.textQuesNum)).getText().toString());
        // On question 1 the student picked row 0, which was wrong, and the right option is row 1,
        // so right_button marks row 1.
        assertEquals(R.drawable.right_button, TestJobsEtestTest.imageOf(reviewedOptions, 1));

        // a second assessment in the same run: its first question skipped counts as unanswered
        AssessmentExam second = take(1, "Trees (flipped class)");
        // Worked case: Trees has two questions. Skipping the first and answering the second gives
        // 1/2 completed, because a skipped question counts as unanswered.
        press(second.findViewById(R.id.bSkip));
        pick(second.findViewById(R.id.listView1), 0);      // the last question: right (Sorted)
        assertEquals("1/2 Questions Completed", ((TextView) submit(second).findViewById(R.id.question_completed)).getText().toString());
    }


    /** The titles of a subject's assessments as its screen lists them after the sync. */
    private List<String> listed(String courseId) throws Exception {
        // An empty assessment_name is passed, since only the list's titles are read here.
        AssessmentDetails list = Robolectric.buildActivity(AssessmentDetails.class,
                new Intent(ctx, AssessmentDetails.class).putExtra("courseid", courseId).putExtra("assessment_name", "")).setup().get();
        ListView assessments = list.findViewById(R.id.expandableListView1);
        TestJobsEtestTest.waitFor(() -> assessments.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        // Builds every row in adapter order, so the returned titles keep the order the screen
        // lists them in.
        for (int i = 0; i < assessments.getAdapter().getCount(); i++)
            titles.add(((TextView) assessments.getAdapter().getView(i, null, assessments).findViewById(R.id.assessmentTitle)).getText().toString());
        return titles;
    }

    @Test
    public void anAssessmentWhoseSettingsAreNotSetYetLeavesEveryAssessmentListed() throws Exception {
        // the server answers Matrices (Engineering Mathematics) with a non-success settings status and no settings
        assertEquals(Arrays.asList("Stacks and queues", "Trees (flipped class)"), listed("501"));
        // Matrices, the assessment whose settings came back with a non-success status, still
        // appears for course 502.
        assertEquals(Collections.singletonList("Matrices"), listed("502"));
    }

    @Test
    public void theSelfAndFlippedTabsEachListTheirOwnAssessmentsAfterTheSync() throws Exception {
        Common.personal_login = false;                     // an institution's student: the Self and Flipped tabs
        Common.asses_complete = true;                      // as AssessmentExam leaves it when an exam is submitted: the tabs sync
        AssessmentDetails list = Robolectric.buildActivity(AssessmentDetails.class,
                new Intent(ctx, AssessmentDetails.class).putExtra("courseid", "501").putExtra("assessment_name", "Data Structures")).setup().get();
        // The wait ends when three things are true: the screen has cleared asses_complete, which
        // shows the sync ran; it hosts exactly two fragments, Self then Flipped; and its progress
        // dialog is gone.
        TestJobsEtestTest.waitFor(() -> !Common.asses_complete && list.getSupportFragmentManager().getFragments().size() == 2
                && !ShadowDialog.getLatestDialog().isShowing());
        List<String> tabs = new ArrayList<>();
        // Fragments are read in manager order, so the first title comes from the Self tab and the
        // second from the Flipped tab.
        for (androidx.fragment.app.Fragment tab : list.getSupportFragmentManager().getFragments()) {
            ListView assessments = tab.getView().findViewById(R.id.listView1);
            tabs.add(((TextView) assessments.getAdapter().getView(0, null, assessments).findViewById(R.id.assessmentTitle)).getText().toString());
        }
        assertEquals(Arrays.asList("Stacks and queues", "Trees (flipped class)"), tabs);
    }

    @Test
    public void aBooksAssessmentsShowAnInstitutionsStudentTheSelfAndFlippedTabsAfterTheSync() throws Exception {
        // stop drops the server's in-memory store. The next start seeds it afresh from seed.json,
        // so results posted by earlier tests are gone.
        com.valvora.standin.BackendStandIn.stop();           // the server as seeded: no result of an earlier test's exam
        SignedIn.as(ctx, "arjun@vce.example", "study123");
        Common.personal_login = false;                     // an institution's student
        BookActivity book = Robolectric.buildActivity(BookActivity.class,
                new Intent(ctx, BookActivity.class).putExtra("col_id", "501").putExtra("book_name", "Data Structures")).setup().get();
        // Fragment index 1 of BookActivity is expected to be the Assessments tab, and the next
        // line asserts its type.
        androidx.fragment.app.Fragment assessments = book.getSupportFragmentManager().getFragments().get(1);   // the Assessments tab
        assertTrue(assessments instanceof com.valvora.Books.fragment.AssessmentFragment);
        androidx.fragment.app.Fragment dashboard = new com.valvora.Books.fragment.StoreDashboardFragment();    // opened by nothing yet: hosted over the book
        // commitNow adds the fragment synchronously, so its view and child fragments can be waited
        // on and read within the loop below.
        book.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dashboard).commitNow();
        for (androidx.fragment.app.Fragment screen : Arrays.asList(assessments, dashboard)) {
            // Each screen must host exactly two child fragments, Self then Flipped, before its
            // tabs and lists are checked.
            TestJobsEtestTest.waitFor(() -> screen.getChildFragmentManager().getFragments().size() == 2);
            assertTrue(screen.getView().findViewById(R.id.tabs).isShown());
            List<String> tabs = new ArrayList<>();
            for (androidx.fragment.app.Fragment tab : screen.getChildFragmentManager().getFragments()) {
                ListView list = tab.getView().findViewById(R.id.listView1);
                assertTrue(list.isShown());
                tabs.add(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.assessmentTitle)).getText().toString());
            }
            assertEquals(Arrays.asList("Stacks and queues", "Trees (flipped class)"), tabs);
        }

        ListView self = assessments.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.listView1);
        // As in take, the first click downloads the assessment and the click after it opens the
        // confirmation to start it.
        self.getAdapter().getView(0, null, self).findViewById(R.id.downloadImage).performClick();    // download, then take it
        TestJobsEtestTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        self.getAdapter().getView(0, null, self).findViewById(R.id.downloadImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment's host is the book, so the started AssessmentExam intent is read from
        // BookActivity.
        assertEquals(AssessmentExam.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDownloadThatCannotReachTheServerSaysSo() throws Exception {
        AssessmentDetails subject = Robolectric.buildActivity(AssessmentDetails.class,
                new Intent(ctx, AssessmentDetails.class).putExtra("courseid", "501").putExtra("assessment_name", "Data Structures")).setup().get();
        BookActivity book = Robolectric.buildActivity(BookActivity.class,
                new Intent(ctx, BookActivity.class).putExtra("col_id", "501").putExtra("book_name", "Data Structures")).setup().get();
        ListView subjectList = subject.findViewById(R.id.expandableListView1);
        ListView bookTab = book.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.expandableListView1);
        // Both screens load their lists while the server is still reachable; only the download
        // that follows meets the stopped server.
        TestJobsEtestTest.waitFor(() -> subjectList.getAdapter() != null && bookTab.getAdapter() != null);

        // The port is read before stop, because port() reads the running server's address and stop
        // clears it.
        int port = com.valvora.standin.BackendStandIn.port();
        com.valvora.standin.BackendStandIn.stop();                                  // the network drops
        try {
            for (ListView list : Arrays.asList(subjectList, bookTab)) {
                list.getAdapter().getView(0, null, list).findViewById(R.id.downloadImage).performClick();
                // The latest dialog right after the click is the download's progress dialog.
                Dialog downloading = ShadowDialog.getLatestDialog();
                TestJobsEtestTest.waitFor(() -> !downloading.isShowing());
                Dialog said = ShadowDialog.getLatestDialog();
                // A different dialog must be showing once the progress dialog closes, namely the
                // failure message checked next.
                assertTrue(said != downloading && said.isShowing());
                assertEquals("Download failed, please try again.", String.valueOf(shadowOf((AlertDialog) said).getMessage()));
                // Dismissing it keeps the next screen's check from seeing this dialog.
                said.dismiss();
            }
        } finally {
            // Restarts the server on the same port with freshly seeded data and points
            // LektzService.BASE_URL back at it, so later tests reach a working server even when an
            // assertion above failed.
            LektzService.BASE_URL = com.valvora.standin.BackendStandIn.start(port);
        }
    }

    /** The topics a list's first row shows. */
    private static String topics(ListView list) {
        // Reads the first row's assess_topic_lists text, in which each topic is followed by a
        // newline.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.assess_topic_lists)).getText().toString();
    }

    @Test
    public void aTopicWhoseTitleIsPartOfAnEarlierOneIsStillListed() throws Exception {
        // the server lists Stacks and queues' topics as "Stacks and queues", "Stacks", "Queues"
        String sorted = "Queues\nStacks\nStacks and queues\n";
        AssessmentDetails subject = Robolectric.buildActivity(AssessmentDetails.class,
                new Intent(ctx, AssessmentDetails.class).putExtra("courseid", "501").putExtra("assessment_name", "Data Structures")).setup().get();
        ListView subjectList = subject.findViewById(R.id.expandableListView1);
        BookActivity book = Robolectric.buildActivity(BookActivity.class,
                new Intent(ctx, BookActivity.class).putExtra("col_id", "501").putExtra("book_name", "Data Structures")).setup().get();
        ListView bookTab = book.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.expandableListView1);
        androidx.fragment.app.Fragment dashboard = new com.valvora.Books.fragment.StoreDashboardFragment();    // opened by nothing yet: hosted over the book
        book.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dashboard).commitNow();
        ListView dashboardList = dashboard.getView().findViewById(R.id.expandableListView1);
        // All three lists load on their own, so the test waits for every adapter before comparing.
        TestJobsEtestTest.waitFor(() -> subjectList.getAdapter() != null && bookTab.getAdapter() != null && dashboardList.getAdapter() != null);
        assertEquals(sorted, topics(subjectList));
        assertEquals(sorted, topics(bookTab));
        assertEquals(sorted, topics(dashboardList));

        Common.personal_login = false;                     // an institution's student: the Self tab, synced
        Common.asses_complete = true;
        Intent open = new Intent(ctx, AssessmentDetails.class).putExtra("courseid", "501").putExtra("assessment_name", "Data Structures");
        AssessmentDetails tabs = Robolectric.buildActivity(AssessmentDetails.class, open).setup().get();
        TestJobsEtestTest.waitFor(() -> !Common.asses_complete && tabs.getSupportFragmentManager().getFragments().size() == 2);
        // The Self tab built right after the sync shows the same sorted topics as the three plain
        // lists.
        assertEquals(sorted, topics(tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listView1)));

        // The important-questions screen is built as an activity with collId 302 and an empty
        // ImpQuesURL. Showing tv_no_impor_ques is the sign that its sync has finished.
        com.valvora.Books.util.AELUtil.setPreference(ctx, "collId", "302");   // the important questions' sync, then the Self tab as stored
        com.valvora.Books.util.AELUtil.setPreference(ctx, "ImpQuesURL", "");
        android.app.Activity questions = Robolectric.buildActivity(com.valvora.Books.fragment.ImportQuesFragment.class).setup().get();
        TestJobsEtestTest.waitFor(() -> questions.findViewById(R.id.tv_no_impor_ques).getVisibility() == android.view.View.VISIBLE);
        // asses_complete was cleared by the earlier screen, so this screen builds its Self tab
        // from what is stored. Its topics come out in the server's order, unsorted, with all three
        // still present.
        AssessmentDetails stored = Robolectric.buildActivity(AssessmentDetails.class, open).setup().get();
        assertEquals("Stacks and queues\nStacks\nQueues\n",
                topics(stored.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listView1)));
    }

    /** The Self tab's first row of an institution's student's assessment screen. */
    private static android.view.View selfRow(AssessmentDetails screen) {
        // Index 0 is the Self tab, the first fragment the screen hosts once it has two.
        ListView self = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listView1);
        return self.getAdapter().getView(0, null, self);
    }

    @Test
    public void aResultTakenWhileTheServerIsUnreachableIsSentWhenTheScreenComesBackOnline() throws Exception {
        com.valvora.standin.BackendStandIn.stop();           // the server as seeded: no result of an earlier test's exam
        SignedIn.as(ctx, "arjun@vce.example", "study123");
        Common.personal_login = false;                     // an institution's student: the Self and Flipped tabs
        Common.asses_complete = true;
        Intent open = new Intent(ctx, AssessmentDetails.class).putExtra("courseid", "501").putExtra("assessment_name", "Data Structures");
        org.robolectric.android.controller.ActivityController<AssessmentDetails> screen = Robolectric.buildActivity(AssessmentDetails.class, open).setup();
        TestJobsEtestTest.waitFor(() -> !Common.asses_complete && screen.get().getSupportFragmentManager().getFragments().size() == 2
                && !ShadowDialog.getLatestDialog().isShowing());
        selfRow(screen.get()).findViewById(R.id.downloadImage).performClick();     // download Stacks and queues
        TestJobsEtestTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        int port = com.valvora.standin.BackendStandIn.port();
        // port was read above, while the server still ran, so the same port can be restarted in
        // the finally block.
        com.valvora.standin.BackendStandIn.stop();                                  // the network drops
        try {
            selfRow(screen.get()).findViewById(R.id.downloadImage).performClick(); // take it
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Takes place offline: the exam is built from the intent the screen started and is
            // scored on the device.
            AssessmentExam exam = Robolectric.buildActivity(AssessmentExam.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
            // Worked case: one right answer out of three questions gives 1/3 marks.
            pick(exam.findViewById(R.id.listView1), 1);     // right (Stack); the rest left unanswered
            Dialog result = submit(exam);
            assertEquals("1/3 Marks Earned", ((TextView) result.findViewById(R.id.marks_earned)).getText().toString());
            result.findViewById(R.id.result_alert_close).performClick();

            // recreate runs the whole teardown and startup while the server is still stopped. The
            // wait ends once the new screen has cleared asses_complete, which the submitted exam
            // left set, and its dialog is gone.
            screen.recreate();                                                      // the screen is made anew, still offline
            TestJobsEtestTest.waitFor(() -> !Common.asses_complete && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The restarted server is freshly seeded, so any report it holds after this point was
            // sent after the restart.
            LektzService.BASE_URL = com.valvora.standin.BackendStandIn.start(port);
        }
        // Pausing and resuming brings the screen back with the server up. The report found next,
        // with Marks_obtained 1 matching the 1/3 above, shows the offline result was sent on that
        // return.
        screen.pause().resume();                                                    // back to it, online
        JSONObject info = new JSONObject(new JSONObject(new JSONObject(new LektzService(ctx).userAssesmentApiCall(102)).getString("output"))
                .getString("Result")).getJSONObject("Institution").getJSONArray("Assessments").getJSONObject(0).getJSONArray("assmntInfo").getJSONObject(0);
        assertTrue(info.has("report"));
        assertEquals("1", info.getJSONObject("report").getString("Marks_obtained"));
    }

    /** Job 34: a pre-assessment is set from a planned topic: every field is needed, the end may not come before the start. */
    @Test
    public void preAssessmentFromThePlanner() throws Exception {
        // A teacher account, because the planner's pre-assessment belongs to the teacher's side.
        SignedIn.as(ctx, "meera@vce.example", "teach123");
        // The BookID preference is written before PlannerActivity is built.
        com.valvora.Books.util.AELUtil.setPreference(ctx, "BookID", "304");
        PlannerActivity planner = Robolectric.buildActivity(PlannerActivity.class).setup().get();
        ListView plans = planner.findViewById(R.id.list_planner);
        TestJobsEtestTest.waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0);
        // The first plan's preassessment control opens the form dialog that the rest of the test
        // fills in.
        plans.getAdapter().getView(0, null, plans).findViewById(R.id.preassessment).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Pre-Assessment", ((TextView) form.findViewById(R.id.announce_p_title)).getText().toString());
        ((EditText) form.findViewById(R.id.editTextDialogUserInput)).setText("Stacks warm-up");
        // With only the title filled, OK must refuse and show the mandatory-fields toast, spelled
        // as the app spells it.
        form.findViewById(R.id.pre_assess_popup_ok).performClick();
        assertEquals("All the Fields Are Mandotary", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.editText3)).setText("5");
        // editText1 is set to 2031 and editText2 to 2030, both on 10 January, since DatePicker
        // months count from 0. The end therefore falls a year before the start.
        for (int[] d : new int[][]{{R.id.editText1, 2031}, {R.id.editText2, 2030}}) {   // the end a year before the start
            form.findViewById(d[0]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(d[1], 0, 10);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idles so the picker's date listener writes the chosen date into the form before the
            // next step reads it.
            ShadowLooper.idleMainLooper();
        }
        form.findViewById(R.id.pre_assess_popup_ok).performClick();
        assertEquals("EndDate Shouldn't Be More", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.editText2).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 1 is February, so an end of 10 February 2031 now comes after the start of 10
        // January 2031.
        end.updateDate(2031, 1, 10);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.pre_assess_popup_ok).performClick();
        // Creation goes to the server and back, so the test waits for the success AlertDialog
        // instead of asserting at once.
        TestJobsEtestTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Assesment Created Succesfully".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
    }
}
