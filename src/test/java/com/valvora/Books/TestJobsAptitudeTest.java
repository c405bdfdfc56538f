package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 36: aptitude and language tests: list, download, exam, submit, result. */
@RunWith(RobolectricTestRunner.class)
public class TestJobsAptitudeTest {
    private Context ctx;
    private AptitudeExamActivity exam;

    @Before
    public void signIn() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        SignedIn.as(ctx, "arjun@vce.example", "study123");
        Common.personal_login = true;
        android.provider.Settings.System.putString(ctx.getContentResolver(), android.provider.Settings.System.AUTO_TIME, "1"); // the device keeps network time
    }

    /** Lists the tests of a type, downloads the first, takes it with these picks (one a question) and submits: the result shown. */
    private Dialog take(String type, int... picks) throws Exception {
        ListView options = start(type).findViewById(R.id.listView1);
        for (int i = 0; i < picks.length; i++) {
            if (i > 0) TestJobsAssessmentTest.press(exam.findViewById(R.id.imageView2));
            TestJobsAssessmentTest.pick(options, picks[i]);
        }
        return submit();
    }

    /** Lists the tests of a type, downloads the first and starts it: its exam screen. */
    private AptitudeExamActivity start(String type) throws Exception {
        AptitudeActivity list = Robolectric.buildActivity(AptitudeActivity.class,
                new Intent(ctx, AptitudeActivity.class).putExtra("type", type)).setup().get();
        ListView tests = list.findViewById(R.id.listView1);
        TestJobsEtestTest.waitFor(() -> tests.getAdapter() != null && tests.getAdapter().getCount() > 0);
        android.view.View row = tests.getAdapter().getView(0, null, tests);
        row.findViewById(R.id.apt_download_img).performClick();          // download the package
        TestJobsEtestTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        row = tests.getAdapter().getView(0, null, tests);
        row.findViewById(R.id.apt_download_img).performClick();          // take it
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(AptitudeExamActivity.class.getName(), start.getComponent().getClassName());

        return exam = Robolectric.buildActivity(AptitudeExamActivity.class, start).setup().get();
    }

    /** Submits the exam on its last question: the result shown. */
    private Dialog submit() throws Exception {
        TestJobsAssessmentTest.press(exam.findViewById(R.id.bSubmit));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void listDownloadTakeAndSubmit() throws Exception {
        Dialog result = take("Apt", 1, 0, 0);               // right (30), wrong (9), right (Yes)
        assertEquals("3/3 Questions Completed", text(result, R.id.question_completed));
        assertEquals("2/3 Marks Earned", text(result, R.id.marks_earned));
        assertEquals("66%", text(result, R.id.total_percentage_text));   // 2 of 3, as the arc beside it
        JSONObject stored = new JSONObject(new JSONObject(new JSONObject(new LektzService(ctx).generalAptLangTest("Apt")).getString("output"))
                .getString("Result")).getJSONArray("AptLang").getJSONObject(0);
        assertEquals("1", stored.getString("statusTaken"));
        assertEquals("2", stored.getString("numCorrect"));
        assertEquals("1", stored.getString("numWrong"));

        result.findViewById(R.id.review).performClick();    // the review of the answers
        Intent review = shadowOf(exam).getNextStartedActivity();
        ReviewActivity reviewed = Robolectric.buildActivity(ReviewActivity.class, review).setup().get();
        ListView reviewedOptions = reviewed.findViewById(R.id.listViewOptions);
        reviewed.findViewById(R.id.imageView2).performClick();   // question 2: the wrong pick and the right option
        assertEquals(R.drawable.wrong_button, TestJobsEtestTest.imageOf(reviewedOptions, 0));
        assertEquals(R.drawable.right_button, TestJobsEtestTest.imageOf(reviewedOptions, 1));

        result = take("Lang", 1, 0);                        // a second test in the same run: right (goes), wrong (childs)
        assertEquals("2/2 Questions Completed", text(result, R.id.question_completed));
        assertEquals("1/2 Marks Earned", text(result, R.id.marks_earned));
        assertEquals("50%", text(result, R.id.total_percentage_text));
    }

    /** Job 36 rule: leaving a question through the grid records that question as seen and not answered, not the one picked. */
    @Test
    public void aGridJumpRecordsTheQuestionLeft() throws Exception {
        com.valvora.standin.BackendStandIn.stop();                     // the seeded tests, none taken yet
        SignedIn.as(ctx, "arjun@vce.example", "study123");
        start("Apt");
        android.view.View gridIcon = exam.getActionBar().getCustomView().findViewById(R.id.grid);
        TestJobsAssessmentTest.press(gridIcon);
        GridView grid = exam.findViewById(R.id.grid_id);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);   // question 1 left unanswered, on to 3
        assertEquals("Question 3 of 3", ((TextView) exam.findViewById(R.id.textView4)).getText().toString());
        TestJobsAssessmentTest.press(gridIcon);
        assertEquals(0xfff8b7b8, cellColour(grid, 0));                // not answered
        assertEquals(0xffe5e5e5, cellColour(grid, 2));                // not yet left
    }

    private static int cellColour(GridView grid, int i) {
        TextView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.textView_id);
        return ((android.graphics.drawable.ColorDrawable) cell.getBackground()).getColor();
    }

    /** Job 37: the prep test screen, opened from My Tests, leads to the language tests. */
    @Test
    public void prepTestOpensTheLanguageTests() throws Exception {
        AELUtil.setPreference(ctx, "etestCount", "0");
        ETestActivity tests = Robolectric.buildActivity(ETestActivity.class).setup().get();
        tests.findViewById(R.id.btetest).performClick();
        PrepTest prep = Robolectric.buildActivity(PrepTest.class, shadowOf(tests).getNextStartedActivity()).setup().get();
        prep.findViewById(R.id.verbality_details).performClick();
        Intent open = shadowOf(prep).getNextStartedActivity();
        assertEquals("Lang", open.getStringExtra("type"));
        AptitudeActivity list = Robolectric.buildActivity(AptitudeActivity.class, open).setup().get();
        ListView langs = list.findViewById(R.id.listView1);
        TestJobsEtestTest.waitFor(() -> langs.getAdapter() != null && langs.getAdapter().getCount() > 0);
        assertEquals("English language", ((TextView) langs.getAdapter().getView(0, null, langs).findViewById(R.id.practice_name)).getText().toString());
    }
}
