/*
 * Drives the My books screens end to end under Robolectric. Each test signs a user in, builds
 * MainActivity and idles the main looper until the first sync fills its RecyclerView. It then
 * clicks rows and builds the next activity from the intent each click recorded. The helpers lay
 * the list out at a fixed size so every row has a view, and they find rows by their title text.
 * Common's static download state is reset before each test, and ReaderDB is read directly to check
 * what the library keeps after removals, syncs and failed downloads.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.activities.MyBooksFilterActivity;
import com.valvora.Books.asyntask.GetDataSyncAsyncTask;
import com.valvora.Books.asyntask.SyncDataWithServerAsyncTask;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.AddBookmark;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Jobs 12, 14, 16 and 13's failure path: My books' filter and collections, an expired book, bookmarks synced. */
@RunWith(RobolectricTestRunner.class)
public class LibraryMoreJobsTest {

    /**
     * Application context assigned in signIn; preferences, ReaderDB and LektzService calls all
     * take it.
     */
    private Context context;

    /**
     * Runs before every test: signs the default account in and clears Common's static download
     * list, id list, flags and counters, which would otherwise carry one test's downloads into the
     * next within the same process.
     */
    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SignedIn.as(context, "arjun@vce.example", "study123");
        Common.arrayListDownloadedBooks.clear();
        Common.DownloadIdList.clear();
        Common.downloading = false;
        Common.progressing = false;
        Common.downloadCount = 0;
        Common.DownloadComplete = 0;
    }

    /**
     * Idles the main looper 100 ms of its clock at a time, so posted callbacks and background
     * results get delivered, for at most 20 seconds of wall time.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The condition is called once more after the loop, so one that turns true just at the
        // deadline still passes.
        assertTrue("timed out", done.call());
    }

    /** Opens My books as MainActivity does on its first start (it syncs from the server); answers it once its list is filled. */
    private MainActivity myBooks() throws Exception {
        MainActivity books = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = books.findViewById(R.id.mybook_rview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return books;
    }

    /**
     * An unattached RecyclerView has no size and creates no view holders. Measuring and laying it
     * out at exactly 1080 by 1920 gives findViewHolderForAdapterPosition rows to return.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The rows of a list as shown: each row's view. */
    private static List<View> rows(RecyclerView list) {
        laidOut(list);
        List<View> rows = new ArrayList<>();
        // Only positions that fit in the 1920-pixel height get a holder. A longer list would make
        // findViewHolderForAdapterPosition return null here and throw a NullPointerException.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** My books' row showing the book's title. */
    private static View row(MainActivity books, String title) {
        // Matches tvFileName exactly and returns the first hit, so a duplicate title is never
        // reached. No match fails the test, naming the missing title.
        for (View row : rows(books.findViewById(R.id.mybook_rview))) if (text(row, R.id.tvFileName).equals(title)) return row;
        throw new AssertionError("no row " + title);
    }

    @Test
    public void filterByKindListsOnlyTheBooksOfThatKind() throws Exception {
        MainActivity books = myBooks();
        books.findViewById(R.id.filter_img).performClick();
        // The filter screen is built from the intent MainActivity recorded when the filter icon
        // was clicked, so it gets the extras My books passed.
        MyBooksFilterActivity filter = Robolectric.buildActivity(MyBooksFilterActivity.class, shadowOf(books).getNextStartedActivity()).setup().get();
        for (View kind : rows(filter.findViewById(R.id.my_recycler_view)))
            if (text(kind, R.id.tvName).equals("Syllabus")) kind.findViewById(R.id.chkSelected).performClick();
        filter.findViewById(R.id.btnShow).performClick();
        // Show starts a new MainActivity carrying the chosen kinds; the titles are read from that
        // instance, not from the first one.
        MainActivity filtered = Robolectric.buildActivity(MainActivity.class, shadowOf(filter).getNextStartedActivity()).setup().get();
        List<String> titles = new ArrayList<>();
        for (View row : rows(filtered.findViewById(R.id.mybook_rview))) titles.add(text(row, R.id.tvFileName));
        assertEquals(Collections.singletonList("Anna University CSE Syllabus"), titles);
    }

    @Test
    public void searchTypedBeforeTheFirstSyncHasFilledTheListKeepsMyBooksOpen() throws Exception {
        // Search is opened immediately after setup, without waiting for the sync that myBooks
        // waits for.
        MainActivity books = Robolectric.buildActivity(MainActivity.class).setup().get();
        View open = books.findViewById(R.id.search_img);
        assertTrue(open.getVisibility() == View.VISIBLE && open.isEnabled());
        open.performClick();
        EditText query = books.findViewById(R.id.search_edtxt);
        assertEquals(View.VISIBLE, query.getVisibility());
        query.setText("Engineering");                       // the library is still empty: no list to filter yet
        RecyclerView list = books.findViewById(R.id.mybook_rview);
        // The only check is that the activity survives a query typed while its list is empty and
        // that the sync still fills the list afterwards.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aBookOfMyBooksOpensItsCollectionOfFiles() throws Exception {
        MainActivity books = myBooks();
        row(books, "Engineering Mathematics I").findViewById(R.id.rel).performClick();
        // getNextStartedActivity consumes the recorded intent, so the second click's intent is
        // read fresh below.
        Intent own = shadowOf(books).getNextStartedActivity();
        assertEquals(PublisherBookActivity.class.getName(), own.getComponent().getClassName());
        // A publisher's book opens PublisherBookActivity, whose ListView is expected to hold one
        // file.
        ListView files = Robolectric.buildActivity(PublisherBookActivity.class, own).setup().get().findViewById(R.id.book_list);
        assertEquals(1, files.getAdapter().getCount());

        row(books, "CSE Laboratory Manual").findViewById(R.id.rel).performClick();
        Intent institutions = shadowOf(books).getNextStartedActivity();
        assertEquals(SubMainActivity.class.getName(), institutions.getComponent().getClassName());
        // A book reached through the other path opens SubMainActivity; its single entry is checked
        // by title through a view built straight from the adapter.
        ListView subFiles = Robolectric.buildActivity(SubMainActivity.class, institutions).setup().get().findViewById(R.id.book_list);
        assertEquals(1, subFiles.getAdapter().getCount());
        assertEquals("CSE Laboratory Manual", text(subFiles.getAdapter().getView(0, null, subFiles), R.id.tvFileName));

        // the store's "Read Book" of a publisher's book opens the same collection in BookActivity's BookFragment
        Intent store = new Intent(context, BookActivity.class).putExtra("col_id", "302").putExtra("book_name", "Engineering Mathematics I");
        BookActivity book = Robolectric.buildActivity(BookActivity.class, store).setup().get();
        // One idle lets the fragment transaction commit, so getFragments().get(0) has a view to
        // search.
        ShadowLooper.idleMainLooper();
        ListView tab = book.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.book_list);
        assertEquals(1, tab.getAdapter().getCount());
    }

    @Test
    public void anExpiredBookDoesNotOpenAndIsRemovedFromTheLibrary() throws Exception {
        // Replaces the default sign-in from signIn with a second account, whose library holds book
        // 303.
        SignedIn.as(context, "meera@vce.example", "teach123");
        MainActivity books = myBooks();
        View expired = row(books, "A Short History of Madras");
        assertEquals(View.VISIBLE, expired.findViewById(R.id.expiry_status).getVisibility());
        assertEquals("Expired", text(expired, R.id.expiry_status));
        expired.findViewById(R.id.rel).performClick();
        // No recorded intent shows that clicking the expired row started no activity.
        assertNull(shadowOf(books).getNextStartedActivity());

        expired.findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The local library is checked only after the dialog has closed.
        assertFalse(ReaderDB.check_book_status(context, "303"));

        // a fresh sync (as on another device) no longer brings it: the server removed it too
        new ReaderDB().deleteTable(context, "user_books");
        // An empty user_books table and a reset first-start flag make the next MainActivity sync
        // from the server again.
        AELUtil.setPreference(context, "openedforfirsttimeBooks", "False");
        myBooks();
        // Book 304 being present proves the sync refilled the table, so 303's absence comes from
        // the server's answer rather than from an empty table.
        assertTrue(ReaderDB.check_book_status(context, "304"));
        assertFalse(ReaderDB.check_book_status(context, "303"));
    }

    @Test
    public void bookmarksGoToTheServerAndComeBackToTheReader() throws Exception { // notes: ReaderJobsTest
        AELUtil.setPreference(context, "bookid", "302");
        // Stores a bookmark locally at page 7 of book 302; that page is what must come back from
        // the server.
        new AddBookmark(context).insertEpub(7, 3, "Chapter 3", "Engineering Mathematics I", 10, "", "302");
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        new SyncDataWithServerAsyncTask(reader).execute();
        // The sync task is given a plain Activity, and its finishing is taken as the sign that the
        // upload ended.
        waitFor(reader::isFinishing);

        ReaderDB db = new ReaderDB();
        // Deleting book 302's local data means a bookmark found afterwards can only have come from
        // the server.
        db.DeleteDB(context, "302");
        // Running on THREAD_POOL_EXECUTOR lets this task start without queueing behind other
        // AsyncTasks on the default serial executor.
        new GetDataSyncAsyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> db.getBookmarkData(context, "302", 102).getJSONArray("bookmarkInfo").length() > 0);
        JSONObject back = db.getBookmarkData(context, "302", 102);
        assertEquals("7", back.getJSONArray("bookmarkInfo").getJSONObject(0).getString("Current_Page"));
    }

    @Test
    public void aSyncForImportantQuestionsThatCannotReachTheServerKeepsTheLibrary() throws Exception {
        myBooks();
        assertTrue(ReaderDB.check_book_status(context, "302"));
        AELUtil.setPreference(context, "collId", "302");                 // a book whose important questions are not known yet
        AELUtil.setPreference(context, "ImpQuesURL", "");
        com.valvora.standin.BackendStandIn.stop();                       // the server is not reached
        // The finally block starts the backend again and points LektzService.BASE_URL at it even
        // if the wait or assertion fails, so later tests can still reach a server.
        try {
            Activity questions = Robolectric.buildActivity(com.valvora.Books.fragment.ImportQuesFragment.class).setup().get();
            View none = questions.findViewById(R.id.tv_no_impor_ques);
            waitFor(() -> none.getVisibility() == View.VISIBLE);
            // The unreachable server left book 302 in the library.
            assertTrue(ReaderDB.check_book_status(context, "302"));
        } finally {
            com.valvora.Books.net.LektzService.BASE_URL = com.valvora.standin.BackendStandIn.start();
        }

        new ReaderDB().deleteTable(context, "user_books");                // reached, the sync fills the library again
        // Same screen again with the server reachable and user_books emptied; book 302 must
        // reappear.
        Activity questions = Robolectric.buildActivity(com.valvora.Books.fragment.ImportQuesFragment.class).setup().get();
        View none = questions.findViewById(R.id.tv_no_impor_ques);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertTrue(ReaderDB.check_book_status(context, "302"));
    }

    @Test
    public void aFacultysClassBooksAreListedOnceTheirSyncIsDone() throws Exception {
        SignedIn.as(context, "meera@vce.example", "teach123");
        // Set after signing in, so this role value overrides whatever sign-in stored.
        AELUtil.setPreference(context, "role_user", "3");
        try {
            // Meera has redeemed Data Structures in Practice (CS301, her class's subject) in the store
            new com.valvora.Books.net.LektzService(context).store_coupon_code("301", "DSFREE", "250");
            MyClassFaculty classes = Robolectric.buildActivity(MyClassFaculty.class).setup().get();
            // Uses InstitutionJobsTest's helpers to wait for class rows and take the first one.
            waitFor(() -> InstitutionJobsTest.rows(classes, R.id.recycler_view) > 0);
            InstitutionJobsTest.row(classes, 0).findViewById(R.id.book_num).performClick();
            Intent open = shadowOf(classes).getNextStartedActivity();
            assertEquals(PublisherBookActivity.class.getName(), open.getComponent().getClassName());
            ListView books = Robolectric.buildActivity(PublisherBookActivity.class, open).setup().get().findViewById(R.id.book_list);
            // Waits rather than asserting at once because the class's books arrive only after
            // their sync.
            waitFor(() -> books.getAdapter().getCount() > 0);
        } finally {
            com.valvora.Books.util.Commons.myclassfacultybooksclicked = false;   // as Home leaves it
            com.valvora.standin.BackendStandIn.stop();                            // the seeded library for the next test
        }
    }

    @Test
    public void aFailedDownloadReportsItsErrorAndLeavesTheBookToDownload() throws Exception {
        // A file-type epub entry for book 399 is added to the library before the download is
        // started.
        LibraryJobsTest.addToLibrary(context, "399", "epub");            // the server holds no such file
        LibraryJobsTest.download(context, "399");
        // One idle delivers the toast posted by the failed download.
        ShadowLooper.idleMainLooper();
        assertEquals("File Not Found", ShadowToast.getTextOfLatestToast());
        // No downloaded details for 399 and an empty downloaded list show the failure recorded
        // nothing as downloaded.
        assertEquals("", new ReaderDB().getDownloadedDetails(context, "399"));
        assertEquals(0, Common.arrayListDownloadedBooks.size());
    }

}
