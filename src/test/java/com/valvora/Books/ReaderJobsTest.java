/*
 * Drives the EPUB, fixed-layout and TechmaxActivity readers on book 301. Each test downloads and
 * extracts the book first, then opens it through the same extraction task the library uses. The
 * WebViews run no script here, so the tests reach the Java objects the pages talk to by reflection
 * through js. They read what a view shows through shown, and what the app injected through the
 * shadow's scripts list. Several helpers rewrite the extracted files before opening: they add a
 * media overlay, make the pages fixed-layout, or rename them for TechmaxActivity.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvora.Books.asyntask.ExtractePubAsyncTask;
import com.valvora.Books.asyntask.GetDataSyncAsyncTask;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.ReadFile;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Jobs 17, 18 and 20: what the readers do once a book is open. Robolectric's WebView runs no
 * script, so the test calls the Java side as the page's scripts (src/main/assets) call it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderJobsTest.ShadowDeviceWebView.class)
public class ReaderJobsTest {

    /**
     * The page's zoom as a device's WebView reports it (Robolectric's WebView has no provider and says 0);
     * keeps every script the app runs in a page (Robolectric keeps the last only).
     */
    @Implements(WebView.class)
    public static class ShadowDeviceWebView extends ShadowWebView {
        /**
         * Static so that every shadowed WebView and the tests share one list; signIn clears it
         * before each test, and some tests clear it again just before the step they inspect.
         */
        static final ArrayList<String> scripts = new ArrayList<>();

        @Implementation
        protected float getScale() {
            // Returns the screen density, so code that reads the scale gets a non-zero factor
            // instead of 0.
            return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        }

        @Implementation
        protected void loadUrl(String url) {
            // Recorded first and then passed on, so the base shadow still tracks the last loaded
            // URL that tests read with getLastLoadedUrl.
            scripts.add(url);
            super.loadUrl(url);
        }
    }

    private Context context;

    @Before
    public void signIn() throws Exception {
        ShadowDeviceWebView.scripts.clear();
        context = RuntimeEnvironment.getApplication();
        SignedIn.as(context, "arjun@vce.example", "study123");
        // The download lists and flags are statics in Common that survive between tests in the
        // same run, so each test resets them.
        Common.arrayListDownloadedBooks.clear();
        Common.DownloadIdList.clear();
        Common.downloading = false;
        Common.progressing = false;
        Common.downloadCount = 0;
        Common.DownloadComplete = 0;
    }

    // ---- putting book 301 in place (as LibraryJobsTest does) ----

    private String downloadBook301() {
        // Adds book 301 to the library as an epub and downloads it with LibraryJobsTest's helpers;
        // the returned extraction path is what the file-rewriting helpers edit.
        LibraryJobsTest.addToLibrary(context, "301", "epub");
        LibraryJobsTest.download(context, "301");
        return new ReaderDB().getExtractedPath(context, "301");
    }

    private Intent read() {
        LibraryBean bean = new LibraryBean();
        bean.setBookid("301");
        bean.setBook_name("Data Structures in Practice");
        bean.setBook_type("epub");
        // The bean carries the book's server URL and type; ExtractePubAsyncTask starts the reader
        // for it from the bare activity built below.
        bean.setFilepath(LektzService.BASE_URL + "files/book/301.epub");
        bean.setCntId("301");
        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        // Run on the thread pool rather than the serial executor, so it does not queue behind
        // other serial tasks.
        new ExtractePubAsyncTask(library, bean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // A one-element array lets the lambda keep the intent it found. If the wait times out, the
        // result is null and building the reader fails.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(library).getNextStartedActivity()) != null);
        return next[0];
    }

    interface Check {
        boolean ok();
    }

    /**
     * Polls the check, idling the main looper for 100 ms between tries so that posted work and
     * delayed messages run. After twenty seconds it returns without failing, leaving the next
     * assertion to report the problem.
     */
    private static void waitFor(Check check) {
        long end = System.currentTimeMillis() + 20000;
        while (!check.ok() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Calls a method of the object the page finds as window.<name>, as the page's script does. */
    private static Object js(WebView view, String name, String method, Object... args) throws Exception {
        // Finds the object registered under that name with addJavascriptInterface; the assertion
        // fails with the name when none is registered.
        Object target = shadowOf(view).getJavascriptInterface(name);
        assertNotNull(name, target);
        // Matches by name and argument count only and takes the first declared match; inherited
        // methods are not searched. invoke unboxes the boxed arguments, so int literals reach int
        // parameters.
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(target, args);
                // The main looper is idled after the call because an interface method may post UI
                // work, which then runs before the caller looks at any views.
                ShadowLooper.idleMainLooper();
                return result;
            }
        }
        throw new AssertionError(method);
    }

    private static String shown(WebView view) {
        // Only content loaded with loadDataWithBaseURL counts; the result is "" when nothing has
        // been loaded that way yet.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    /** Opens the EPUB reader on book 301 and lets its page report one page a chapter, as the page's script does. */
    private EpubReaderActivity openEpub() throws Exception {
        EpubReaderActivity reader = Robolectric.buildActivity(EpubReaderActivity.class, read()).setup().get();
        WebView page = reader.findViewById(R.id.wvERRenderView);
        waitFor(() -> !shown(page).isEmpty());
        // The page must show content first. setPageCount then receives 1 first, so the current
        // chapter has one page; the other numbers pass through as given.
        js(page, "interface", "setPageCount", 1, 300, 320, 320);
        return reader;
    }

    /** The background view lays out every chapter and reports its pages (one each). */
    private void paginate(EpubReaderActivity reader) throws Exception {
        WebView background = reader.findViewById(R.id.wvERRenderView_background);
        // One report per entry in links, so the whole book is then counted: three chapters of one
        // page give three pages.
        for (int i = 0; i < EpubReaderActivity.links.length; i++) {
            js(background, "Backgroundinterface", "setPageCount", 1, 300);
        }
    }

    private static void tap(View view, float x, float y, int action) {
        // Calls the view's touch listener directly with one event of the given action at (x, y).
        // No ACTION_DOWN comes first, and a view without a listener throws.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        shadowOf(view).getOnTouchListener().onTouch(view, event);
    }

    private static void menuGroup(EpubReaderActivity reader, int group) {
        ExpandableListView menu = reader.findViewById(R.id.elvERMenu);
        // performItemClick takes the group's flat position in the list; the id passed is 0.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
    }

    private static void menuChild(EpubReaderActivity reader, int group, int child) {
        ExpandableListView menu = reader.findViewById(R.id.elvERMenu);
        // A child has a flat position only while its group is expanded, so the group is expanded
        // first.
        menu.expandGroup(group);
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    // ---- job 17: the EPUB reader ----

    @Test
    public void epubPagesTurnByChapterAndTheTableOfContentsOpensAChapter() throws Exception {
        downloadBook301();
        EpubReaderActivity reader = openEpub();
        paginate(reader);
        WebView page = reader.findViewById(R.id.wvERRenderView);
        TextView count = reader.findViewById(R.id.tvERPageCount);
        // Three chapters of one page each give "1 of 3" once paginate has counted them.
        assertEquals("1 " + context.getString(R.string.of) + " 3", count.getText().toString());
        View layout = reader.findViewById(R.id.reader_layout);
        float y = layout.getHeight() / 2f;
        // A tap just right of three quarters of the width turns forward to chapter 2, page 2 of 3;
        // the tap 20 px from the left edge goes back to chapter 1.
        tap(layout, layout.getWidth() * 3 / 4f + 10, y, MotionEvent.ACTION_UP);
        assertTrue(shown(page), shown(page).contains("A linked list joins items by references."));
        assertEquals("2 " + context.getString(R.string.of) + " 3", count.getText().toString());
        tap(layout, 20, y, MotionEvent.ACTION_UP);
        assertTrue(shown(page), shown(page).contains("Arrays keep items side by side in memory."));

        // Menu group 1 opens the contents dialog, whose third chapter row opens chapter 3.
        menuGroup(reader, 1);
        Dialog toc = ShadowDialog.getLatestDialog();
        ListView chapters = toc.findViewById(R.id.lvTOCChapters);
        assertEquals(3, chapters.getAdapter().getCount());
        shadowOf(chapters).performItemClick(2);
        assertTrue(shown(page), shown(page).contains("A binary tree has at most two children at each node."));
    }

    @Test
    public void epubRefusesSearchWhileCountingPagesAndStopsAtTheBooksEnds() throws Exception {
        downloadBook301();
        EpubReaderActivity reader = openEpub();
        // Without paginate the background count has not finished, so search from group 0 is
        // refused with the book-loading toast.
        menuGroup(reader, 0); // the pages of the book are still being counted
        assertEquals(context.getString(R.string.bookloading), ShadowToast.getTextOfLatestToast());
        View layout = reader.findViewById(R.id.reader_layout);
        // A back tap on the first page shows the first-page toast and leaves chapter 1 on screen.
        tap(layout, 20, layout.getHeight() / 2f, MotionEvent.ACTION_UP);
        assertEquals(context.getString(R.string.firstPage), ShadowToast.getTextOfLatestToast());
        assertTrue(shown((WebView) reader.findViewById(R.id.wvERRenderView)).contains("Arrays keep items"));
    }

    @Test
    public void epubFontSizeAndThemeAreStoredAndApplied() throws Exception {
        downloadBook301();
        EpubReaderActivity reader = openEpub();
        WebView page = reader.findViewById(R.id.wvERRenderView);
        ExpandableListView menu = reader.findViewById(R.id.elvERMenu);
        // The font row is child 0 of group 3, built straight from the adapter. Its listener
        // receives a user change to progress 16 and then the end of the touch.
        View fontRow = menu.getExpandableListAdapter().getChildView(3, 0, true, null, menu);
        SeekBar font = fontRow.findViewById(R.id.sbFont);
        font.setProgress(16);
        shadowOf(font).getOnSeekBarChangeListener().onProgressChanged(font, 16, true);
        shadowOf(font).getOnSeekBarChangeListener().onStopTrackingTouch(font);
        // Progress 16 is stored and applied as font size 30, so the fontSize preference and the
        // page's default font size must both be 30.
        assertEquals(30, AELUtil.getPreference(context, "fontSize", 0));
        assertEquals(30, page.getSettings().getDefaultFontSize());

        menuChild(reader, 6, 2); // Night
        // The night choice is stored as THEMES 2 and turns the drawer background black.
        assertEquals(2, AELUtil.getPreference(context, "THEMES", 0));
        assertEquals(0xFF000000, ((ColorDrawable) reader.findViewById(R.id.drawer_layout).getBackground()).getColor());
        ShadowDeviceWebView.scripts.clear();
        // The theme is injected when the page load finishes again, so the recorded scripts must
        // mention the black colour.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file://" + reader.chapterpath + "/");
        assertTrue(ShadowDeviceWebView.scripts.toString(), ShadowDeviceWebView.scripts.toString().contains("#000000"));
    }

    @Test
    public void epubBookmarkIsAddedAndRemovedForThePage() throws Exception {
        downloadBook301();
        EpubReaderActivity reader = openEpub();
        paginate(reader);
        View layout = reader.findViewById(R.id.reader_layout);
        tap(layout, layout.getWidth() * 3 / 4f + 10, layout.getHeight() / 2f, MotionEvent.ACTION_UP); // page 2 of 3: chapter 2
        View bookmark = reader.findViewById(R.id.bERBookmark); // marked before the chapter's page has told its count
        tap(bookmark, 1, 1, MotionEvent.ACTION_UP);
        // The tag tracks the state: "0" after the first tap, with one bookmark listed, and "1"
        // after the second, with none listed.
        assertEquals("0", bookmark.getTag());
        menuGroup(reader, 1);
        ListView marks = ShadowDialog.getLatestDialog().findViewById(R.id.lvTOCBookmark);
        assertEquals(1, marks.getAdapter().getCount());
        View row = marks.getAdapter().getView(0, null, marks);
        assertEquals("100% ", ((TextView) row.findViewById(R.id.highnote)).getText().toString()); // its one page of one

        tap(bookmark, 1, 1, MotionEvent.ACTION_UP);
        assertEquals("1", bookmark.getTag());
        menuGroup(reader, 1);
        marks = ShadowDialog.getLatestDialog().findViewById(R.id.lvTOCBookmark);
        assertTrue(marks.getAdapter() == null || marks.getAdapter().getCount() == 0);
    }

    /** The selection script reports a selection; the reader's menu over it is tapped at the given item. */
    private void select(WebView page, String range, String text, int item) throws Exception {
        // The same rectangle is passed as both boxes the script would report; its coordinates only
        // need to lie inside the page.
        String box = "{\"left\":10,\"top\":40,\"right\":90,\"bottom\":60}";
        js(page, "TextSelection", "selectionChanged", range, text, box, box);
        // The reader answers a selection with a popup; item is a child index of its LinearLayout
        // content, with 0 highlight, 1 note and 2 audio in the tests here.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) menu.getContentView()).getChildAt(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void epubHighlightAndNoteAreStoredAndShownAgain() throws Exception {
        downloadBook301();
        EpubReaderActivity reader = openEpub();
        WebView page = reader.findViewById(R.id.wvERRenderView);
        select(page, "9:15", "Arrays", 0); // Highlight
        select(page, "20:25", "items", 1); // Note
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.etNote)).setText("constant time access");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Stored entries come back in order: the highlight first, then the note with its text.
        ArrayList<HighLightBean> stored = new ReaderDB().getHighlightForToc(context, "301");
        assertEquals(2, stored.size());
        assertEquals(HighLightBean.HighLightType.HIGHLIGHT, stored.get(0).getType());
        assertEquals("constant time access", stored.get(1).getNotetext());
        menuGroup(reader, 1);
        ListView notes = ShadowDialog.getLatestDialog().findViewById(R.id.lvTOCHighlight);
        assertEquals(2, notes.getAdapter().getCount());

        ShadowDeviceWebView.scripts.clear();
        reader.reloadWebView(); // the chapter again: both are marked once the page has its pages
        // The stored marks are applied once the page reports its page count, each as a
        // setselectionrange call with its offsets and its type.
        js(page, "interface", "setPageCount", 1, 300, 320, 320);
        String marked = ShadowDeviceWebView.scripts.toString();
        // The start:end ranges passed to select come back as offsets, so 9:15 becomes 9,15.
        assertTrue(marked, marked.contains("setselectionrange(document.body,9,15,'highlight'"));
        assertTrue(marked, marked.contains("setselectionrange(document.body,20,25,'note'"));

        AELUtil.setPreference(context, "SYNC_ANNOTATION", 0); // annotations synced with the server:
        tap(reader.findViewById(R.id.ivERHome), 1, 1, MotionEvent.ACTION_UP); // leaving the book sends the note
        waitFor(reader::isFinishing);
        new ReaderDB().deleteTable(context, "highlight"); // a device without it: opening the book brings it back
        EpubReaderActivity again = openEpub();
        // The highlight table gaining an entry again shows the annotation came back from the
        // server.
        waitFor(() -> new ReaderDB().getHighlightForToc(context, "301").size() > 0);
        GetDataSyncAsyncTask twice = new GetDataSyncAsyncTask(context); // brought back again, it is still stored once
        twice.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> twice.getStatus() == AsyncTask.Status.FINISHED);
        menuGroup(again, 1);
        notes = ShadowDialog.getLatestDialog().findViewById(R.id.lvTOCHighlight);
        // After the second sync run, only the synced note is listed, and only once.
        assertEquals(1, notes.getCount());
        assertEquals("constant time access", ((HighLightBean) notes.getItemAtPosition(0)).getNotetext());

        page = again.findViewById(R.id.wvERRenderView);
        select(page, "21:24", "tem", 1); // View note over the note, then Delete
        // Choosing Note over 21:24, inside the note's 20:25, opens the existing note; its negative
        // button deletes it.
        Button delete = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(delete.isShown() && delete.isEnabled());
        delete.performClick();
        ShadowLooper.idleMainLooper();
        select(page, "30:35", "memor", 1); // a new note after the delete is stored, once
        note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.etNote)).setText("contiguous");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        stored = new ReaderDB().getHighlightForToc(context, "301");
        // The new note after the delete is stored exactly once, leaving one entry with the new
        // text.
        assertEquals(1, stored.size());
        assertEquals("contiguous", stored.get(0).getNotetext());
    }

    @Test
    public void epubSearchListsTheChapterAndOpensIt() throws Exception {
        downloadBook301();
        EpubReaderActivity reader = openEpub();
        paginate(reader);
        WebView page = reader.findViewById(R.id.wvERRenderView);
        shadowOf(reader).setCurrentFocus(page); // the page holds the focus, as on a device
        menuGroup(reader, 0);
        Dialog search = ShadowDialog.getLatestDialog();
        EditText words = search.findViewById(R.id.findTxt);
        words.setText("tree");
        // Submitting with the search action starts a scan that loads each chapter in turn into the
        // search view.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WebView scan = reader.findViewById(R.id.wvERRenderView_search);
        // For each of the three chapters, the loop waits until the scan view shows it and checks
        // that the page would read the query. It reports a hit only in chapter 3, then tells the
        // scan the chapter is done so the next one loads.
        for (int chapter = 0; chapter < 3; chapter++) {
            final int c = chapter;
            waitFor(() -> shown(scan).contains("Chapter " + (c + 1)));
            assertEquals("tree", js(scan, "interface", "getSearchDone"));
            if (chapter == 2) {
                js(scan, "interface", "setSearchTxt", "A binary tree has at most two");
                js(scan, "interface", "logRect", 10, 40, 50, 60);
                js(scan, "interface", "setxy", 10);
            }
            js(scan, "interface", "chapterFinished");
        }
        ListView results = search.findViewById(R.id.searchList);
        // One hit gives one result row. Opening it shows chapter 3, and finishing its load injects
        // the query so the matches are marked.
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);
        assertTrue(shown(page), shown(page).contains("A binary tree has at most two children at each node."));
        shadowOf(page).getWebViewClient().onPageFinished(page, "file://" + reader.chapterpath + "/");
        assertTrue(ShadowDeviceWebView.scripts.toString().contains("var key='tree'")); // the matches are marked
    }

    @Test
    public void epubAudioNoteTheServerRefusesIsTakenOffThePage() throws Exception {
        downloadBook301();
        // The faculty account signs in after the download, so the book is in place and the audio
        // note belongs to that account.
        SignedIn.as(context, "meera@vce.example", "teach123");
        AELUtil.setPreference(context, "role_user", "3");                      // faculty of the institution, as its choice keeps it
        EpubReaderActivity reader = openEpub();
        WebView page = reader.findViewById(R.id.wvERRenderView);
        select(page, "9:15", "Arrays", 2); // Audio
        Dialog recorder = ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.start).performClick();                     // Record: her folder is not made, so nothing is written
        recorder.findViewById(R.id.start).performClick();                     // Stop
        ShadowDialog.getLatestDialog().findViewById(R.id.audio_save).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sync = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Sync this Audio ?", ((TextView) sync.findViewById(R.id.sync_message)).getText().toString());
        menuGroup(reader, 1);                                                 // the audio note is listed
        assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvTOCHighlight)).getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDeviceWebView.scripts.clear();
        sync.findViewById(R.id.Yes).performClick();                           // the server refuses an upload without a recording
        // The upload shows a progress dialog; the wait ends once the latest dialog is something
        // else, here the failure alert.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertEquals("Media Upload failed . Please try again",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // A refused upload takes the audio mark off the page with a remove call over the same
        // offsets, and the note leaves the list.
        assertTrue(ShadowDeviceWebView.scripts.toString(), ShadowDeviceWebView.scripts.toString().contains("setselectionrange(document.body,9,15,'remove'"));
        menuGroup(reader, 1);
        ListView notes = ShadowDialog.getLatestDialog().findViewById(R.id.lvTOCHighlight);
        assertTrue(notes.getAdapter() == null || notes.getAdapter().getCount() == 0);
    }

    /** Gives the first chapter of the downloaded book a media overlay (SMIL + audio) in its package. */
    private void addMediaOverlay(String extracted) throws Exception {
        // Edits the extracted files in place: chapter 1's manifest item gains media-overlay smil1,
        // and a SMIL item is added before the manifest closes.
        File book = new File(extracted, "OEBPS");
        File opf = new File(book, "content.opf");
        String text = new String(Files.readAllBytes(opf.toPath()), "UTF-8")
                .replace("href=\"chapter1.xhtml\" media-type=\"application/xhtml+xml\"",
                        "href=\"chapter1.xhtml\" media-type=\"application/xhtml+xml\" media-overlay=\"smil1\"")
                .replace("</manifest>", "<item id=\"smil1\" href=\"chapter1.smil\" media-type=\"application/smil+xml\"/></manifest>");
        Files.write(opf.toPath(), text.getBytes("UTF-8"));
        File chapter = new File(book, "chapter1.xhtml");
        // String.replace changes every <p>, so each paragraph of chapter 1 gets id t1, the id the
        // SMIL text points at.
        Files.write(chapter.toPath(), new String(Files.readAllBytes(chapter.toPath()), "UTF-8").replace("<p>", "<p id=\"t1\">").getBytes("UTF-8"));
        // The SMIL pairs t1 with seconds 0 to 2 of chapter1.mp3.
        Files.write(new File(book, "chapter1.smil").toPath(), ("<smil xmlns=\"http://www.w3.org/ns/SMIL\" version=\"3.0\"><body><par>"
                + "<text src=\"chapter1.xhtml#t1\"/><audio src=\"chapter1.mp3\" clipBegin=\"0s\" clipEnd=\"2s\"/></par></body></smil>").getBytes("UTF-8"));
        // A 16-byte file, so that the clip path exists; the tests register media info for it with
        // ShadowMediaPlayer.
        Files.write(new File(book, "chapter1.mp3").toPath(), new byte[16]);
    }

    @Test
    public void epubReadsAloudTheChaptersMediaOverlay() throws Exception {
        addMediaOverlay(downloadBook301());
        EpubReaderActivity reader = openEpub();
        WebView page = reader.findViewById(R.id.wvERRenderView);
        // Finishing the load makes the reader inject its script asset; the overlay's file name is
        // what onready hands back to the page.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file://" + reader.chapterpath + "/");
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("file:///android_asset/ael.js"));
        assertEquals("chapter1.smil", js(page, "interface", "onready"));
        js(page, "interface", "setPlayVisible", true);
        View play = reader.findViewById(R.id.txtplay);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        assertEquals("javascript:(function(){PlayAudio();})()", shadowOf(page).getLastLoadedUrl());
        String clip = reader.chapterpath + "/chapter1.mp3";
        // The shadow player needs media info for this data source, 2000 ms here, to prepare it, so
        // it is registered before the page reports the clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(clip)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        js(page, "interface", "changePlayState", 1);
        // mediaPath passes the file, start and end in seconds as strings, matching the SMIL clip
        // from 0s to 2s.
        js(page, "interface", "mediaPath", "chapter1.mp3", "0", "2");
        assertEquals(true, js(page, "interface", "isOverlayPlaying"));
        play.performClick(); // pause
        assertEquals(false, js(page, "interface", "isOverlayPlaying"));
        reader.onBackPressed();
    }

    @Test
    public void epubPlaysTheBooksAudioWhenThePageAsks() throws Exception {
        String extracted = downloadBook301();
        ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
        // Every shadow player created from here on is collected, so the one made for the page's
        // request can be found by its data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        EpubReaderActivity reader = openEpub();
        String clip = new File(extracted, "OEBPS/song.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(5000, 0));
        WebView page = reader.findViewById(R.id.wvERRenderView);
        js(page, "interface", "playLocalAduio", "song.mp3");
        ShadowMediaPlayer audio = null;
        for (ShadowMediaPlayer p : players) {
            // The last player whose data source is the clip path is kept; a null fails the next
            // assertion.
            if (p.getDataSource() != null && p.getDataSource().equals(DataSource.toDataSource(clip))) audio = p;
        }
        assertNotNull(audio);
        assertTrue(audio.isReallyPlaying());
        js(page, "interface", "playLocalAduio", "song.mp3"); // a second tap stops it
        assertTrue(!audio.isReallyPlaying());
        // The create listener is static and would stay in place for later tests, so it is removed.
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void aChapterThatCannotBeReadGivesNoTextOfTheOneBefore() throws Exception {
        File chapter = new File(downloadBook301(), "OEBPS/chapter1.xhtml");
        ReadFile file = new ReadFile();
        assertTrue(file.getFileSideContent(chapter.getPath()).contains("<p>"));
        // A missing file gives "" rather than any text this ReadFile read before.
        assertEquals("", file.getFileSideContent(chapter.getPath() + ".missing"));
    }

    @Test
    public void theServerCheckFailsWhileTheServerIsDown() throws Exception {
        // Makes sure the backend is running, so the first check sees it up.
        SignedIn.server();
        assertTrue(AELUtil.isServerActive());
        com.valvora.standin.BackendStandIn.stop();   // started again by the next test's sign-in
        assertTrue(!AELUtil.isServerActive());
    }

    // ---- job 18: the fixed-layout reader ----

    /** Downloads book 301 and makes it a fixed-layout book (each page declares its viewport), of the given publisher. */
    private String fixedLayoutBook(String publisher) throws Exception {
        // Every file in OEBPS gets a viewport meta after <head> and the publisher before
        // <dc:language>; files without those tags are written back unchanged.
        String extracted = downloadBook301();
        for (File page : new File(extracted, "OEBPS").listFiles()) {
            String text = new String(Files.readAllBytes(page.toPath()), "UTF-8");
            text = text.replace("<head>", "<head><meta name=\"viewport\" content=\"width=600, height=800\"/>")
                    .replace("<dc:language>", "<dc:publisher>" + publisher + "</dc:publisher><dc:language>");
            Files.write(page.toPath(), text.getBytes("UTF-8"));
        }
        return extracted;
    }

    private FixedLayoutActivity openFixedLayout() {
        FixedLayoutActivity reader = Robolectric.buildActivity(FixedLayoutActivity.class, read()).setup().get();
        // One idle lets the pager create its fragments and load their pages.
        ShadowLooper.idleMainLooper();
        return reader;
    }

    private static com.valvora.Books.fragment.DoublePageFragment spread(FixedLayoutActivity reader) {
        androidx.viewpager.widget.ViewPager pager = reader.findViewById(R.id.vpFixedLayout);
        // instantiateItem at the current position returns the fragment the pager holds there, so
        // its two WebViews can be read.
        return (com.valvora.Books.fragment.DoublePageFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private static boolean videoTimelineRuns() {
        // Looks through the stack of every live thread for a frame whose class name ends in
        // VideoTimelineController, since the test holds no handle on that thread.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().endsWith("VideoTimelineController")) return true;
            }
        }
        return false;
    }

    @Test
    public void fixedLayoutVideoTimelineStopsWhenThePlayerIsClosed() throws Exception {
        String extracted = fixedLayoutBook("Valvora Press");
        String clip = new File(extracted, "OEBPS/clip.mp4").getPath();
        // 5000 ms of media info, so the player can prepare the clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(5000, 0));
        FixedLayoutActivity reader = openFixedLayout();
        js(spread(reader).getWebViewOne(), "interface", "startAELVideoPlayer", "clip.mp4");
        Dialog player = ShadowDialog.getLatestDialog();
        android.view.SurfaceView surface = player.findViewById(R.id.svVideoSpace);
        for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());                      // the screen gives the player its surface
        }
        long start = System.currentTimeMillis() + 5000;                           // the timeline thread may take a moment to start
        while (!videoTimelineRuns() && System.currentTimeMillis() < start) Thread.sleep(50);
        assertTrue(videoTimelineRuns());
        player.findViewById(R.id.ivCloseVideo).performClick();
        ShadowLooper.idleMainLooper();
        // After closing, the timeline thread gets up to three seconds to end.
        long end = System.currentTimeMillis() + 3000;
        while (videoTimelineRuns() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(!videoTimelineRuns());
    }

    @Test
    public void fixedLayoutShowsSpreadsTableOfContentsAndBookmarks() throws Exception {
        fixedLayoutBook("Valvora Press");
        FixedLayoutActivity reader = openFixedLayout();
        TextView number = reader.findViewById(R.id.tvFixedlayoutPageNumber);
        // The opening spread shows chapter 1 in its second view.
        assertTrue(shown(spread(reader).getWebViewTwo()).contains("Arrays keep items side by side in memory."));

        reader.findViewById(R.id.ivFixedlayoutTOC).performClick();
        AlertDialog toc = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, toc.getListView().getAdapter().getCount());
        // Picking the third contents row shows the spread of pages 2 and 3: chapter 2 in the first
        // view, chapter 3 in the second.
        shadowOf(toc.getListView()).performItemClick(2);
        ShadowLooper.idleMainLooper();
        assertTrue(number.getText().toString(), number.getText().toString().startsWith("Page 2-3"));
        assertTrue(shown(spread(reader).getWebViewOne()).contains("A linked list joins items by references."));
        assertTrue(shown(spread(reader).getWebViewTwo()).contains("A binary tree has at most two children"));

        android.widget.ImageView bookmark = reader.findViewById(R.id.ivFixedlayoutBookmark);
        // Bookmarking the spread switches the icon and puts 1 into the static bookmarkList; a
        // second click switches it back and empties the list.
        bookmark.performClick();
        assertEquals(R.drawable.book_bookmark, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        assertTrue(FixedLayoutActivity.bookmarkList.contains(1));
        bookmark.performClick();
        assertEquals(R.drawable.book_unbookmark, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        assertTrue(FixedLayoutActivity.bookmarkList.isEmpty());
    }

    @Test
    public void fixedLayoutReaderWithoutPagesClosesWithFileNotFound() {
        // The static contents list is emptied and no intent is given, so the reader has no pages
        // and finishes with the file-not-found toast.
        Common.arrFixedLayoutTOC.clear();
        FixedLayoutActivity reader = Robolectric.buildActivity(FixedLayoutActivity.class).setup().get();
        assertTrue(reader.isFinishing());
        assertEquals(context.getString(R.string.filenotfound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fixedLayoutSearchListsThePagesWithTheWords() throws Exception {
        fixedLayoutBook("Valvora Press");
        FixedLayoutActivity reader = openFixedLayout();
        View searchButton = reader.findViewById(R.id.ivFixedlayoutSearch);
        shadowOf(reader).setCurrentFocus(spread(reader).getWebViewOne()); // a page holds the focus, as on a device
        searchButton.performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText words = search.findViewById(R.id.findTxt);
        words.setText("items");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WebView scan = reader.findViewById(R.id.webViewSearch);
        for (int page = 0; page < 3; page++) {
            final int p = page;
            waitFor(() -> shown(scan).contains("Chapter " + (p + 1)));
            assertEquals("items", js(scan, "interface", "getSearchDone"));
            // Chapters 1 and 2 report a hit, and chapter 3 reports none, so two results are
            // expected.
            if (page < 2) {
                js(scan, "interface", "setSearchTxt", "keep items side by side");
                java.lang.reflect.Field bottom = View.class.getDeclaredField("mBottom");   // the page's height on a device,
                bottom.setAccessible(true);                                                // which places the hit on it
                bottom.setInt(scan, scan.getTop() + 800);
                // The reported coordinates, 40 and 60, lie within the 800 px height just set.
                js(scan, "interface", "pageNumberFind", 40, 60);
            }
            js(scan, "interface", "chapterFinished");
        }
        ListView results = search.findViewById(R.id.searchList);
        // The second of the two rows belongs to page 2, and opening it shows the spread of pages 2
        // and 3.
        assertEquals(2, results.getAdapter().getCount());
        View hit = results.getAdapter().getView(1, null, results);
        assertEquals("Page 2", ((TextView) hit.findViewById(android.R.id.text2)).getText().toString());
        shadowOf(results).performItemClick(1);                               // the hit on page 2: its spread shown
        ShadowLooper.idleMainLooper();
        String number = ((TextView) reader.findViewById(R.id.tvFixedlayoutPageNumber)).getText().toString();
        assertTrue(number, number.startsWith("Page 2-3"));
    }

    @Test
    public void fixedLayoutReadsAloudTheSpreadsMediaOverlay() throws Exception {
        String extracted = fixedLayoutBook("Valvora Press");
        File book = new File(extracted, "OEBPS");
        addMediaOverlay(extracted);
        FixedLayoutActivity reader = openFixedLayout();
        View readAloud = reader.findViewById(R.id.ivFixedlayoutReadAloud);
        assertEquals(View.VISIBLE, readAloud.getVisibility()); // the first page has a media overlay
        // The overlay's chapter is the first page, shown in the second view of the opening spread.
        WebView page = spread(reader).getWebViewTwo();
        String clip = new File(book, "chapter1.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(2000, 0));

        readAloud.performClick();
        // Read aloud asks the page, through evaluateJavascript, to play the overlay that names
        // chapter1.mp3.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().contains("chapter1.mp3"));
        // The page's answers in turn: the clip with its start, end and text id t1, then the
        // playing state, then that the highlight is applied.
        js(page, "interface", "mediaPath", "chapter1.mp3", "0", "2", "t1");
        js(page, "interface", "changePlayState", 1);
        js(page, "interface", "setHighLightDone");
        // Idles 200 ms of looper time so that delayed playback steps run before the check.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(true, js(page, "interface", "isOverlayPlaying"));
        readAloud.performClick(); // stop
        assertEquals(false, js(page, "interface", "isOverlayPlaying"));
    }

    // ---- job 20: the Techmax reader ----

    /**
     * Book 301 shaped as a Techmax book of publisher AELDataLLP_EduLektz: fixed-layout pages named
     * CODE_UNIT_n_PAGE.xhtml, the table of contents pointing into them.
     */
    private String techmaxBook() throws Exception {
        String extracted = fixedLayoutBook("AELDataLLP_EduLektz");
        File book = new File(extracted, "OEBPS");
        for (int i = 1; i <= 3; i++) {
            // Chapter i is renamed CS301_UNIT_1_00(i-1): chapter1.xhtml becomes
            // CS301_UNIT_1_000.xhtml, and chapter3.xhtml becomes CS301_UNIT_1_002.xhtml. The "00"
            // prefix fits single-digit numbers only.
            new File(book, "chapter" + i + ".xhtml").renameTo(new File(book, "CS301_UNIT_1_00" + (i - 1) + ".xhtml"));
        }
        for (String name : new String[] {"content.opf", "toc.ncx"}) {
            File file = new File(book, name);
            String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            for (int i = 1; i <= 3; i++) {
                // The src attributes gain a #p fragment before the names are replaced, and this
                // order matters because the src pattern would not match after the rename. For
                // example, src="chapter2.xhtml" turns into src="chapter2.xhtml#p2" and then
                // src="CS301_UNIT_1_001.xhtml#p2".
                text = text.replace("src=\"chapter" + i + ".xhtml\"", "src=\"chapter" + i + ".xhtml#p" + i + "\"")
                        .replace("chapter" + i + ".xhtml", "CS301_UNIT_1_00" + (i - 1) + ".xhtml");
            }
            Files.write(file.toPath(), text.getBytes("UTF-8"));
        }
        return extracted;
    }

    private static String page(TechmaxActivity reader, int position) {
        androidx.viewpager.widget.ViewPager pager = reader.findViewById(R.id.customeViewPager);
        // The fragment at that position, cast to SinglePage; the webView in its view holds the
        // page content.
        com.valvora.Books.fragment.SinglePage page = (com.valvora.Books.fragment.SinglePage) pager.getAdapter().instantiateItem(pager, position);
        return shown(page.getView().findViewById(R.id.webView));
    }

    @Test
    public void techmaxTurnsPagesAndKeepsBookmarks() throws Exception {
        techmaxBook();
        TechmaxActivity reader = Robolectric.buildActivity(TechmaxActivity.class, read()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(page(reader, 0), page(reader, 0).contains("Arrays keep items side by side in memory."));
        androidx.viewpager.widget.ViewPager pager = reader.findViewById(R.id.customeViewPager);
        // Moving to item 1 shows chapter 2 and moves the navigation seekbar to progress 1.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(page(reader, 1), page(reader, 1).contains("A linked list joins items by references."));
        assertEquals(1, ((SeekBar) reader.findViewById(R.id.sbBookNavigation)).getProgress());

        android.widget.ImageView bookmark = reader.findViewById(R.id.iv_bookmark_indicator);
        // Bookmarking item 1 lists one bookmark in the contents dialog. Opening that bookmark from
        // item 0 takes the pager back to item 1.
        bookmark.performClick();
        assertEquals(R.drawable.book_bookmark, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        reader.findViewById(R.id.tvContents).performClick();
        ListView marks = ShadowDialog.getLatestDialog().findViewById(R.id.lvTOCBookmark);
        assertEquals(1, marks.getAdapter().getCount());
        pager.setCurrentItem(0);
        shadowOf(marks).performItemClick(0);
        assertEquals(1, pager.getCurrentItem());

        bookmark.performClick();
        assertEquals(R.drawable.book_unbookmark, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void techmaxShowsTheUnitsImportantQuestions() throws Exception {
        techmaxBook();
        AELUtil.setPreference(context, "collId", "304");                 // as the library row of the lab manual sets them
        AELUtil.setPreference(context, "subjcode", "CS301L");
        AELUtil.setPreference(context, "ImpQuesURL", LektzService.BASE_URL + "files/links/304");
        // After the download and unzip, the questions file is expected inside the app's storage
        // under collection 304, at OPS/CS301L_UNIT_1.xhtml.
        File questions = new File(AELUtil.getStoragePathWithinApp(context) + Common.standardPath + "304/OPS/CS301L_UNIT_1.xhtml");
        TechmaxActivity reader = Robolectric.buildActivity(TechmaxActivity.class, read()).setup().get();
        reader.findViewById(R.id.ivImpQues).performClick();
        Intent open = shadowOf(reader).getNextStartedActivity();
        // The started component is ImportQuesFragment, which is then built as an activity from
        // that intent.
        assertEquals(com.valvora.Books.fragment.ImportQuesFragment.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(com.valvora.Books.fragment.ImportQuesFragment.class, open).setup().get();
        WebView shownQuestions = screen.findViewById(R.id.wb_impor_ques);
        waitFor(() -> shadowOf(shownQuestions).getLastLoadedUrl() != null);   // downloaded, unzipped and shown
        assertEquals("file://" + questions.getPath(), shadowOf(shownQuestions).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(questions.toPath()), "UTF-8").contains("Important questions: stacks"));
        assertEquals(View.VISIBLE, shownQuestions.getVisibility());

        // a book the server gives no important questions for: the screen says there are none
        AELUtil.setPreference(context, "collId", "302");
        AELUtil.setPreference(context, "ImpQuesURL", "");
        // The same intent is reused; with collection 302 and an empty questions URL, the screen
        // shows its no-questions view.
        Activity none = Robolectric.buildActivity(com.valvora.Books.fragment.ImportQuesFragment.class, open).setup().get();
        View noQuestions = none.findViewById(R.id.tv_no_impor_ques);
        waitFor(() -> noQuestions.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noQuestions.getVisibility());
    }

    @Test
    public void techmaxPageZoomsAndKeepsItsFirstScale() throws Exception {
        techmaxBook();
        // initialScaleInPortrait is static and keeps its value between tests, so it is reset to 0
        // before the reader opens.
        TechmaxActivity.initialScaleInPortrait = 0;
        TechmaxActivity reader = Robolectric.buildActivity(TechmaxActivity.class, read()).setup().get();
        ShadowLooper.idleMainLooper();
        androidx.viewpager.widget.ViewPager pager = reader.findViewById(R.id.customeViewPager);
        WebView page = ((com.valvora.Books.fragment.SinglePage) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.webView);
        assertTrue(page.getSettings().getBuiltInZoomControls());
        // Two scale changes, from 1 to 1.5 and then from 1.5 to 3. Only the first is kept as the
        // initial scale, so the value stays 1.5.
        shadowOf(page).getWebViewClient().onScaleChanged(page, 1f, 1.5f);
        shadowOf(page).getWebViewClient().onScaleChanged(page, 1.5f, 3f);
        assertEquals(1.5f, TechmaxActivity.initialScaleInPortrait, 0f);
    }

    @Test
    public void techmaxNoteOpensAndIsDeletedOnItsOwnPage() throws Exception {
        techmaxBook();
        TechmaxActivity reader = Robolectric.buildActivity(TechmaxActivity.class, read()).setup().get();
        ShadowLooper.idleMainLooper();
        androidx.viewpager.widget.ViewPager pager = reader.findViewById(R.id.customeViewPager);
        // Pages 0 and 1 both exist, so the test can check that changes to page 0's note touch only
        // page 0's view.
        WebView first = ((com.valvora.Books.fragment.SinglePage) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.webView);
        WebView next = ((com.valvora.Books.fragment.SinglePage) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.webView);
        select(first, "9:15", "Arrays", 1); // Note, on the page shown (its neighbour is made too)
        androidx.appcompat.app.AlertDialog note = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.etNote)).setText("contiguous");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A saved note marks its range with type note_tm on the page where it was made;
        // String.valueOf turns a null URL into "null" for the check.
        assertTrue(shadowOf(first).getLastLoadedUrl(), String.valueOf(shadowOf(first).getLastLoadedUrl()).contains("setselectionrange(document.body,9,15,'note_tm'"));

        reader.findViewById(R.id.tvNotes).performClick();
        ListView notes = ShadowDialog.getLatestDialog().findViewById(R.id.lvTOCHighlight);
        assertEquals(1, notes.getAdapter().getCount());
        ShadowDeviceWebView.scripts.clear();
        shadowOf(notes).performItemClick(0);                                  // the note opens over its page
        ShadowLooper.idleMainLooper();
        // The listed note opens in the note dialog with its saved text; the negative button
        // deletes it.
        note = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("contiguous", ((EditText) note.findViewById(R.id.etNote)).getText().toString());
        note.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();       // Delete
        ShadowLooper.idleMainLooper();
        // The delete sends removenote over 9,15 to the first page only, so the neighbour's last
        // URL must not mention it.
        assertTrue(shadowOf(first).getLastLoadedUrl(), String.valueOf(shadowOf(first).getLastLoadedUrl()).contains("setselectionrange(document.body,9,15,'removenote'"));
        assertTrue(!String.valueOf(shadowOf(next).getLastLoadedUrl()).contains("removenote"));
    }
}
