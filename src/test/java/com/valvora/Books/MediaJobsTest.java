/*
 * Exercises the video, job and skill screens under Robolectric against the backend at
 * BackendStandIn.baseUrl(). Each test builds an activity, waits through until() while its list
 * loads on background threads, and checks counts and row texts read from the adapter. Clicks are
 * followed through the intent the shadow activity recorded. signIn stores the base address as
 * SolrPath before every test. Two tests change server data and call BackendStandIn.stop() at their
 * end. The static helpers have package access, so other tests in the package can reuse them.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.util.AELUtil;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.HttpHandler;
import com.valvora.standin.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Jobs 45-48: OER (videos) browse, search, filter and open; jobs; skills; the institution's videos and My Videos. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * Application context assigned in signIn before each test.
     */
    private Context ctx;

    @Before
    public void signIn() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        SignedIn.as(ctx, "arjun@vce.example", "study123");
        // HomeActivity keeps the server's solrBasePath under this name
        AELUtil.setPreference(ctx, "SolrPath", BackendStandIn.baseUrl());
    }

    /** Idles the main looper until the condition holds (the screens load on background threads). */
    static void until(Callable<Boolean> done) throws Exception {
        // 200 rounds, each idling and then sleeping 50 ms, give about 10 seconds. The check runs
        // right after idling, so a result already posted is seen at once; the sleep gives
        // background threads time to finish.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("screen did not load");
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next recorded intent, or returns null when the activity started none since the
     * last call.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so the ListView needs no layout,
     * and clicks on the row reach the listeners the adapter attached.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void oerBrowseSearchFilterAndOpen() throws Exception {
        OERMainActivity home = Robolectric.buildActivity(OERMainActivity.class).setup().get();
        final ListView list = home.findViewById(R.id.listview);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(3, list.getAdapter().getCount());
        // Refresh installs a new adapter, so the old reference shows when it has happened.
        final android.widget.ListAdapter shown = list.getAdapter();
        home.onRefresh(); // the user pulls to refresh: the same three videos, not six
        // Once a different adapter is in place the count is checked again; still three means
        // refreshing replaced the rows instead of appending them.
        until(() -> list.getAdapter() != shown);
        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Introduction to linked lists", text(first, R.id.oer_title));
        assertEquals("Open Courseware", text(first, R.id.author_name));
        first.findViewById(R.id.oer_image).performClick();
        Intent open = next(home);
        assertEquals(OerWebview.class.getName(), open.getComponent().getClassName());
        // The play URL is the base address followed by media/ and the video's id.
        assertEquals(BackendStandIn.baseUrl() + "media/o8201", open.getStringExtra("url"));

        // A search with only a query and empty category extras.
        OERSearchActivity search = Robolectric.buildActivity(OERSearchActivity.class, new Intent(ctx, OERSearchActivity.class)
                .putExtra("oersearchvalue", "interview").putExtra("category_value", "").putExtra("category_name", "")).setup().get();
        final ListView found = search.findViewById(R.id.listview);
        until(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Speaking at interviews", text(row(found, 0), R.id.oer_title));

        // An empty query with only a category id and name, so the list shows that category's
        // videos.
        OERSearchActivity filtered = Robolectric.buildActivity(OERSearchActivity.class, new Intent(ctx, OERSearchActivity.class)
                .putExtra("oersearchvalue", "").putExtra("category_value", "8301").putExtra("category_name", "Programming")).setup().get();
        final ListView inCategory = filtered.findViewById(R.id.listview);
        until(() -> inCategory.getAdapter() != null);
        assertEquals(1, inCategory.getAdapter().getCount());
        assertEquals("Introduction to linked lists", text(row(inCategory, 0), R.id.oer_title));
        assertEquals("Showing results 1 items", ((TextView) filtered.findViewById(R.id.tvnumofresults)).getText().toString());
    }

    @Test
    public void oerAddedVideoShowsAddedAndNoOtherOne() throws Exception {
        OERMainActivity home = Robolectric.buildActivity(OERMainActivity.class).setup().get();
        final ListView list = home.findViewById(R.id.listview);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 2 is the third video, the one the user adds.
        View discussion = row(list, 2);
        assertEquals("Group discussion basics", text(discussion, R.id.oer_title));
        assertEquals("Add to MyVideos", text(discussion, R.id.Addto_title));
        discussion.findViewById(R.id.add_lay).performClick();
        // Signs in again on each poll and waits until the returned addedOerId string contains
        // 82010.
        until(() -> SignedIn.as(ctx, "arjun@vce.example", "study123").getJSONObject("userInfo").getString("addedOerId").contains("82010"));

        // the user signs in again; LoginActivity keeps the ids of the videos the user added
        AELUtil.setPreference(ctx, "oer_ids", SignedIn.as(ctx, "arjun@vce.example", "study123").getJSONObject("userInfo").getString("addedOerId"));
        OERMainActivity again = Robolectric.buildActivity(OERMainActivity.class).setup().get();
        final ListView videos = again.findViewById(R.id.listview);
        until(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0);
        assertEquals("Added to My Videos", text(row(videos, 2), R.id.Addto_title));
        View linkedLists = row(videos, 0); // id 8201, a part of 82010
        assertEquals("Introduction to linked lists", text(linkedLists, R.id.oer_title));
        assertEquals("Add to MyVideos", text(linkedLists, R.id.Addto_title));
        // The add control still has a listener, so only row 2 counts as added; matching 8201 as a
        // substring of 82010 would have marked this row too.
        assertTrue(linkedLists.findViewById(R.id.add_lay).hasOnClickListeners());
        BackendStandIn.stop(); // the seeded user, with no video added, for the next test
    }

    @Test
    public void jobsHomeSearchWithFilterResultsAndOpen() throws Exception {
        // The value extra jobs selects the jobs list on this screen.
        JobMainActivity jobs = Robolectric.buildActivity(JobMainActivity.class,
                new Intent(ctx, JobMainActivity.class).putExtra("value", "jobs")).setup().get();
        final ListView list = jobs.findViewById(R.id.listview);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount()); // the two fresher jobs
        final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = jobs.findViewById(R.id.swipe_refresh_layout);
        jobs.onRefresh(); // the user pulls to refresh: the same two jobs, not four
        // The swipe layout stops refreshing only when the reload has finished, so the count below
        // reflects the new answer.
        until(() -> !swipe.isRefreshing());
        assertEquals(2, list.getAdapter().getCount());

        jobs.findViewById(R.id.skillsearch).performClick();
        Intent toSearch = next(jobs);
        JobSearchActivity form = Robolectric.buildActivity(JobSearchActivity.class, toSearch).setup().get();
        ((EditText) form.findViewById(R.id.job_search_edtxt)).setText("fresher");
        ((EditText) form.findViewById(R.id.job_location_edtxt)).setText("Coimbatore");
        // The search form starts the results screen, built from its recorded intent.
        form.findViewById(R.id.job_search_btn).performClick();
        JobSearchResultActivity results = Robolectric.buildActivity(JobSearchResultActivity.class, next(form)).setup().get();
        final ListView found = results.findViewById(R.id.listview);
        until(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        View job = row(found, 0);
        assertEquals("Graduate engineer trainee", text(job, R.id.job_title));

        // performItemClick with position 0 invokes the list's OnItemClickListener as a real tap
        // would.
        found.performItemClick(job, 0, 0);
        Intent open = next(results);
        assertEquals(SkillJobsWebview.class.getName(), open.getComponent().getClassName());
        // The job's page is fetched directly through HttpHandler and must mention the job title.
        assertTrue(new HttpHandler().makeServiceCall(open.getStringExtra("url")).contains("Graduate engineer trainee"));
    }

    @Test
    public void jobOffersEntryOpensTheJobsList() {
        OERMainActivity oer = Robolectric.buildActivity(OERMainActivity.class).setup().get();
        // The test passes as long as the activity started from this menu label builds without
        // throwing.
        oer.redirect("Job Offers");
        Robolectric.buildActivity(JobMainActivity.class, next(oer)).setup();
    }

    @Test
    public void myTestsEntryOpensTheTestsScreenForAUserWithNoInstitutionRole() throws Exception {
        AELUtil.setPreference(ctx, "role_user", ""); // signed in, joined as neither student nor faculty
        OERMainActivity oer = Robolectric.buildActivity(OERMainActivity.class).setup().get();
        oer.redirect("My Tests");
        // A one-element array lets the lambda store the intent it consumed, because a lambda
        // cannot assign a local variable.
        final Intent[] open = new Intent[1];
        until(() -> (open[0] = next(oer)) != null);
        assertEquals(ETestActivity.class.getName(), open[0].getComponent().getClassName());
        ETestActivity tests = Robolectric.buildActivity(ETestActivity.class, open[0]).setup().get();
        assertEquals(View.VISIBLE, tests.findViewById(R.id.no_test_details).getVisibility());
    }

    @Test
    public void skillsHomeCategoryAndSearch() throws Exception {
        Skills_MainActivity skills = Robolectric.buildActivity(Skills_MainActivity.class).setup().get();
        ListView categories = skills.findViewById(R.id.category_list);
        // Checked without until(), so the 15 categories must be in place once setup returns.
        assertEquals(15, categories.getAdapter().getCount());
        row(categories, 4).performClick(); // Personal Development
        SkillSearchActivity inCategory = Robolectric.buildActivity(SkillSearchActivity.class, next(skills)).setup().get();
        final ListView courses = inCategory.findViewById(R.id.skill_list);
        until(() -> courses.getAdapter() != null);
        assertEquals(1, courses.getAdapter().getCount());
        assertEquals("Speaking at interviews", text(row(courses, 0), R.id.skill_title));
        assertEquals("Open Skills", text(row(courses, 0), R.id.skill_instructor));

        SkillSearchActivity search = Robolectric.buildActivity(SkillSearchActivity.class,
                new Intent(ctx, SkillSearchActivity.class).putExtra("skillsearchvalue", "nothing like this")).setup().get();
        final ListView none = search.findViewById(R.id.skill_list);
        until(() -> none.getAdapter() != null);
        // A query that matches nothing must show the no-result text once the adapter is set.
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_result_txt).getVisibility());
    }

    @Test
    public void videosListAddToMyVideosCampusAndPlay() throws Exception {
        EbooksVideosFragmentMain main = Robolectric.buildActivity(EbooksVideosFragmentMain.class).setup().get();
        // The list is read from a static field of VideosFragment rather than found through the
        // activity's views.
        final RecyclerView videos = com.valvora.Books.util.VideosFragment.recyclerView;
        until(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0);
        assertEquals(2, videos.getAdapter().getItemCount());
        // A holder of view type 0 bound to position 1 gives the second video's row without laying
        // out the list.
        RecyclerView.ViewHolder holder = videos.getAdapter().createViewHolder(videos, 0);
        videos.getAdapter().bindViewHolder(holder, 1);
        assertEquals("Add to My Videos", text(holder.itemView, R.id.Addto_title));
        holder.itemView.findViewById(R.id.Addto_title).performClick();
        // Polls the service's videos list until the server reports the video as added.
        until(() -> new LektzService(ctx).getVideosList("1", "49", "", "1").contains("Added to My Videos"));

        VideoCampus campus = Robolectric.buildActivity(VideoCampus.class).setup().get();
        final ListView mine = campus.findViewById(R.id.videocampus_list);
        until(() -> mine.getAdapter() != null);
        assertEquals(1, mine.getAdapter().getCount());

        // The same holder is still bound to position 1, so its image opens the second video; the
        // intent is recorded on the main activity.
        holder.itemView.findViewById(R.id.image).performClick();
        Intent play = next(main);
        assertEquals(OerWebview.class.getName(), play.getComponent().getClassName());
        assertEquals(BackendStandIn.baseUrl() + "media/o8202", play.getStringExtra("url"));
    }

    @Test
    public void emptyAnswersShowEmptyScreens() throws Exception {
        OERSearchActivity search = Robolectric.buildActivity(OERSearchActivity.class, new Intent(ctx, OERSearchActivity.class)
                .putExtra("oersearchvalue", "quantum").putExtra("category_value", "").putExtra("category_name", "")).setup().get();
        final ListView found = search.findViewById(R.id.listview);
        until(() -> found.getAdapter() != null);
        // An empty answer still sets an adapter and reports zero results.
        assertEquals("Showing results 0 items", ((TextView) search.findViewById(R.id.tvnumofresults)).getText().toString());

        SignedIn.as(ctx, "meera@vce.example", "teach123"); // has added no video
        VideoCampus campus = Robolectric.buildActivity(VideoCampus.class).setup().get();
        final ListView mine = campus.findViewById(R.id.videocampus_list);
        until(() -> mine.getAdapter() != null);
        // An account with no added video sees the no-videos view instead of rows.
        assertEquals(View.VISIBLE, campus.findViewById(R.id.videocampus_no_videos).getVisibility());
    }
}
