/*
 * Runs one e-test end to end: the subject list, the subject's test list, download and take, an
 * exam of three questions, submit, the service report, the review screen and finally the faculty
 * score view. It also holds the helpers waitFor and imageOf, which the aptitude test reuses, and a
 * test helper that builds the extras the review and faculty screens read. Midway the test signs in
 * again as faculty, so the faculty screen scores the answers the student submitted earlier in the
 * same run.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Job 35: e-tests: list, exam with its timer and question grid, submit, review. */
@RunWith(RobolectricTestRunner.class)
public class TestJobsEtestTest {
    private Context ctx;

    /**
     * Before each test this signs in and sets role_user to "4" and etestCount to "0" as
     * preferences, before any screen is built.
     */
    @Before
    public void signIn() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        SignedIn.as(ctx, "arjun@vce.example", "study123");
        AELUtil.setPreference(ctx, "role_user", "4");
        AELUtil.setPreference(ctx, "etestCount", "0");
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms between checks, so it gives
     * up after about ten seconds and then fails through assertTrue; done is called once more after
     * the loop, so it must give the same answer when called again.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /**
     * Builds the extras of one e-test: 3 questions worth 3 marks, duration "15", test and package
     * 4101, subject 501, both positions 0; the review and faculty screens are built straight from
     * it rather than from a started intent.
     */
    private Intent test(Class<?> cls) {
        return new Intent(ctx, cls).putExtra("test_name", "Data structures e-test 1").putExtra("test_duration", "15")
                .putExtra("test_no_of_ques", "3").putExtra("test_marks", "3").putExtra("pack_id", "4101")
                .putExtra("test_id", "4101").putExtra("sub_id", "501").putExtra("sub_pos", 0).putExtra("test_pos", 0);
    }

    /**
     * Clicks the radio button of option i in a freshly built row, relying on getView to wire the
     * click.
     */
    private static void pick(ListView options, int i) {
        options.getAdapter().getView(i, null, options).findViewById(R.id.radio0).performClick();
    }

    /**
     * Returns the resource id the option's drawable was made from, so the result can be compared
     * with R.drawable ids.
     */
    static int imageOf(ListView list, int i) {
        ImageView image = list.getAdapter().getView(i, null, list).findViewById(R.id.imageViewOptions);
        return Shadows.shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listTakeSubmitAndReview() throws Exception {
        ETestActivity list = Robolectric.buildActivity(ETestActivity.class).setup().get();
        // The test reads list.listview directly, so that field must stay reachable from this
        // package.
        waitFor(() -> list.listview.getAdapter() != null);
        list.listview.getAdapter().getView(0, null, list.listview).findViewById(R.id.sub_details).performClick();   // the subject's e-tests
        EtestListActivity tests = Robolectric.buildActivity(EtestListActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        ListView testList = tests.findViewById(R.id.listView1);
        waitFor(() -> testList.getAdapter() != null && testList.getAdapter().getCount() > 0);
        View row = testList.getAdapter().getView(0, null, testList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.download).getVisibility());
        row.findViewById(R.id.download).performClick();
        row = testList.getAdapter().getView(0, null, testList);
        // The row is rebuilt after the download, and it must now show take_test.
        assertEquals(View.VISIBLE, row.findViewById(R.id.take_test).getVisibility());
        row.findViewById(R.id.take_test).performClick();

        EtestExamActivity exam = Robolectric.buildActivity(EtestExamActivity.class, Shadows.shadowOf(tests).getNextStartedActivity()).setup().get();
        // textView4 reads "Question n of m", where m is the question count of the test, here 3.
        assertEquals("Question 1 of 3", ((TextView) exam.findViewById(R.id.textView4)).getText().toString());
        ListView options = exam.findViewById(R.id.listView1);
        pick(options, 0);                                   // right
        // imageView2 moves to the next question; after two moves the exam is on question 3, which
        // stays unanswered.
        exam.findViewById(R.id.imageView2).performClick();
        pick(options, 0);                                   // wrong
        exam.findViewById(R.id.imageView2).performClick();  // third left unanswered
        assertEquals("Question 3 of 3", ((TextView) exam.findViewById(R.id.textView4)).getText().toString());
        exam.findViewById(R.id.bSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the confirmation's positive button lets the submission complete before the
        // report is read.
        ShadowLooper.idleMainLooper();

        // The report lies under output and then Result, both JSON held in strings, then the first
        // subject and its first e-test.
        JSONObject report = new JSONObject(new JSONObject(new JSONObject(new LektzService(ctx).eTest("1")).getString("output"))
                .getString("Result")).getJSONArray("SubjectArr").getJSONObject(0).getJSONArray("eTestArr").getJSONObject(0).getJSONObject("Report");
        assertEquals("1", report.getString("Total_correct"));
        assertEquals("1", report.getString("Total_wrong"));
        // Total_answered counts the right pick and the wrong pick, 1 + 1, and leaves out the
        // skipped third question.
        assertEquals("2", report.getString("Total_answered"));

        EtestReviewActivity review = Robolectric.buildActivity(EtestReviewActivity.class, test(EtestReviewActivity.class)).setup().get();
        ListView reviewed = review.findViewById(R.id.listView1);
        review.findViewById(R.id.imageView2).performClick();   // question 2: the wrong pick and the right option
        assertEquals(R.drawable.wrong_button, imageOf(reviewed, 0));
        assertEquals(R.drawable.right_button, imageOf(reviewed, 1));

        // the faculty view: the student's percentage per e-test
        SignedIn.as(ctx, "meera@vce.example", "teach123");
        // The faculty screen takes its subject position, name and id from Common, so these are set
        // before it is built.
        Common.subject_position = "0";
        Common.subject_name = "Data Structures";
        Common.subject_id = "501";
        EtestFacultyActivity faculty = Robolectric.buildActivity(EtestFacultyActivity.class, test(EtestFacultyActivity.class)).setup().get();
        ListView students = faculty.findViewById(R.id.listView1);
        waitFor(() -> students.getAdapter() != null);
        View student = students.getAdapter().getView(0, null, students);
        // One right answer out of three is 33.3 percent, shown as "33 %".
        assertEquals("33 %", ((TextView) student.findViewById(R.id.score_value)).getText().toString());
    }
}
