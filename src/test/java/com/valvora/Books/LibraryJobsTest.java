/*
 * Robolectric tests that drive the library screens against the server at LektzService.BASE_URL.
 * Each test signs a user in and empties the static download queue in Common. It then builds
 * activities, clicks their views and idles the main looper until background work ends. The static
 * helpers addToLibrary and download are shared with LibraryMoreJobsTest, and a book needs a
 * collection row, from addToLibrary or from a My books sync, before download has a row to tap.
 * Results are checked through ReaderDB's stored paths, the files on disk, toasts and the intents
 * an activity starts.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvora.Books.asyntask.ExtractePubAsyncTask;
import com.valvora.Books.bean.CollectionBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.pdf.PDFReaderActivity;
import com.valvora.Books.pdf.ShadowPdfFile;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12-19: the library, downloading a book into it, side-loaded books and the PDF reader. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    /**
     * The application context, set afresh before each test; every ReaderDB and preference call in
     * these tests goes through it.
     */
    private Context context;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test starts as this signed-in user; a test that needs another user signs in again
        // over it.
        SignedIn.as(context, "arjun@vce.example", "study123");
        // the download queue as the app starts with it (statics outlive a test under Robolectric)
        Common.arrayListDownloadedBooks.clear();
        Common.DownloadIdList.clear();
        // Both flags go back to false and both counters to zero, so the download state of one test
        // does not carry into the next.
        Common.downloading = false;
        Common.progressing = false;
        Common.downloadCount = 0;
        Common.DownloadComplete = 0;
    }

    /** Syncs My books from the server as MainActivity does; returns its list once filled. */
    private RecyclerView syncMyBooks() {
        // setup() runs create, start and resume, which starts MainActivity's sync; the list fills
        // only later, as the looper runs the sync's results.
        MainActivity books = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = books.findViewById(R.id.mybook_rview);
        // Idles in 100 ms steps until the adapter exists and has at least one row, or 20 seconds
        // pass; the list is returned either way, so callers check its contents themselves.
        long end = System.currentTimeMillis() + 20000;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return list;
    }

    /** A store book's file put in the library as the store's "add to library" stores it (the seeded user holds no EPUB). */
    static void addToLibrary(Context context, String id, String type) {
        CollectionBean file = new CollectionBean();
        file.setUserId("102");
        // Collection, content and book ids all take the same id, so that id both opens the
        // collection in download and finds the file in ReaderDB afterwards.
        file.setCollectionId(id);
        file.setContentId(id);
        file.setBookID(id);
        file.setFileType(type);
        file.setBookName("Book " + id);
        // The book thumbnail field holds the file's address: id 301 and type epub give BASE_URL +
        // "files/book/301.epub", the same address fixedLayoutBook sets as the file path.
        file.setBookThumbnailUrl(LektzService.BASE_URL + "files/book/" + id + "." + type);
        file.setImageThumbnailUrl("");
        file.setBookDescription("");
        file.setSubCode("");
        file.setBookCatTypeName("collection");
        ReaderDB.addCollections(context, file);
    }

    /** Opens the book's collection in the library and taps its row to download it; returns the collection screen. */
    static PublisherBookActivity download(Context context, String id) {
        // The book_id extra selects the collection whose rows are listed; download taps row 0, so
        // one file per id is assumed.
        Intent open = new Intent(context, PublisherBookActivity.class).putExtra("book_id", id).putExtra("book_name", "Books");
        PublisherBookActivity library = Robolectric.buildActivity(PublisherBookActivity.class, open).setup().get();
        ListView rows = library.findViewById(R.id.book_list);
        // populateItems has the ListView create its row views without a real layout pass, so
        // getChildAt(0) is not null.
        shadowOf(rows).populateItems();
        // Tapping the row's rel view starts the download; the activity keeps the task in
        // downloadAsyncTask, which stays null until the tap is handled.
        rows.getChildAt(0).findViewById(R.id.rel).performClick();
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds, 100 ms at a time, for the task to exist and reach FINISHED; a
        // task that never starts leaves the loop only by timeout.
        while ((library.downloadAsyncTask == null || library.downloadAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Runs whatever is still queued on the main looper after the task finished, so toasts and
        // writes posted from its end are in place before the caller checks them.
        ShadowLooper.idleMainLooper();
        // Fails the calling test when the download did not finish in time, instead of letting it
        // check a half-written library.
        assertTrue(library.downloadAsyncTask != null && library.downloadAsyncTask.getStatus() == AsyncTask.Status.FINISHED);
        return library;
    }

    @Test
    public void downloadedEpubIsUnzippedIntoTheLibrary() {
        addToLibrary(context, "301", "epub");
        download(context, "301");
        String extracted = new ReaderDB().getExtractedPath(context, "301");
        // For an EPUB the stored path is a folder, and the book counts as unzipped when
        // META-INF/container.xml is a file in it.
        assertTrue(extracted, new File(extracted, "META-INF/container.xml").isFile());
        // The in-memory queue of downloaded books is empty again once the download is done.
        assertEquals(0, Common.arrayListDownloadedBooks.size());
    }

    /**
     * Config installs ShadowPdfFile and ShadowPdfFile.Page as Robolectric shadows for this test
     * only.
     */
    @Test
    @Config(shadows = {ShadowPdfFile.class, ShadowPdfFile.Page.class})
    public void downloadedPdfOpensInThePdfReaderWithItsPages() {
        // Book 302 is not added with addToLibrary: the My books sync stores its collection row,
        // which download then taps.
        syncMyBooks();
        download(context, "302");
        String pdf = new ReaderDB().getExtractedPath(context, "302");
        // For a PDF the stored path is the file itself, ending in .pdf, not a folder.
        assertTrue(pdf, pdf.endsWith(".pdf") && new File(pdf).isFile());
        // The reader takes the file as the intent's data URI, plus the book id and name extras.
        Intent read = new Intent(context, PDFReaderActivity.class).setData(Uri.fromFile(new File(pdf)))
                .putExtra("bookid", "302").putExtra("bookname", "Book 302");
        PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class, read).setup().get();
        TextView number = reader.findViewById(R.id.tvPdfPageNumber);
        // Pages are counted from 1; only the start of the label is checked, not the total after
        // "of".
        assertTrue(number.getText().toString(), number.getText().toString().startsWith("Page 1 of "));
        // One tap on next moves to page 2, so the downloaded PDF must have at least two pages.
        reader.findViewById(R.id.ivPdfNext).performClick();
        assertTrue(number.getText().toString(), number.getText().toString().startsWith("Page 2 of "));
    }

    @Test
    @Config(shadows = {ShadowPdfFile.class, ShadowPdfFile.Page.class})
    public void missingPdfClosesTheReaderWithFileNotFound() {
        // A path under the files directory that was never written.
        Intent read = new Intent(context, PDFReaderActivity.class).setData(Uri.fromFile(new File(context.getFilesDir(), "gone.pdf")));
        PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class, read).setup().get();
        // The reader finishes itself during setup and shows the filenotfound string as a toast.
        assertTrue(reader.isFinishing());
        assertEquals(context.getString(R.string.filenotfound), ShadowToast.getTextOfLatestToast());
    }

    /** Picks the file in the device's file list and adds it to the library, as FileManagerActivity's user does. */
    private void importFromDevice(File file) {
        // The file manager opens at the folder stored under file_explorer_path, so the file's
        // parent folder goes there first; row 0 is then picked, so the file must list first in
        // that folder.
        AELUtil.setPreference(context, "file_explorer_path", file.getParent());
        FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ListView list = files.findViewById(R.id.lvFMFileList);
        shadowOf(list).populateItems();
        // Row 0 is marked as picked, then the upload button adds the picks to the library and
        // finishes the activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        files.findViewById(R.id.bFMUpload).performClick();
        // Waits up to 10 seconds for the activity to finish; if it never does, the toast check
        // after the loop fails.
        long end = System.currentTimeMillis() + 10000;
        while (!files.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The booksAdded toast is expected on every import, including a repeat of the same file.
        assertEquals(context.getString(R.string.booksAdded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importedPdfIsASideLoadedBookOnceOnly() throws Exception {
        // The PDF is fetched from book 302's address on the server and written into a Download
        // folder under the app's files directory.
        File dir = new File(context.getFilesDir(), "Download");
        dir.mkdirs();
        File pdf = new File(dir, "maths.pdf");
        try (InputStream in = new URL(LektzService.BASE_URL + "files/book/302.pdf").openStream()) {
            // Files.copy with no options throws if maths.pdf already exists.
            Files.copy(in, pdf.toPath());
        }
        importFromDevice(pdf);
        // Importing the same file twice must still leave one side-loaded entry, listed by its file
        // name.
        importFromDevice(pdf);
        assertEquals(Collections.singletonList("maths.pdf"), new ReaderDB().getSideLoadBookList(context));
        // The first side-loaded book gets the id sideload_0, and its stored path is the picked
        // file's own path.
        assertEquals(pdf.getPath(), new ReaderDB().getExtractedPath(context, "sideload_0"));
    }

    /** Reads a library book as its row does (ExtractePubAsyncTask); returns the reader's Intent. */
    private Intent read(LibraryBean bean) {
        // A plain Activity is enough as the caller: only the intent it is asked to start is read.
        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        // The task runs on the thread pool, off the main looper, so the loop below idles the
        // looper for the work it posts back.
        new ExtractePubAsyncTask(library, bean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Intent next = null;
        long end = System.currentTimeMillis() + 20000;
        // Polls every 100 ms for up to 20 seconds; on timeout null is returned, and the caller's
        // getComponent() then throws.
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(library).getNextStartedActivity();
        }
        return next;
    }

    /** Downloads book 301 and makes it a fixed-layout book (each page declares its viewport), of the given publisher. */
    private LibraryBean fixedLayoutBook(String publisher) throws Exception {
        addToLibrary(context, "301", "epub");
        download(context, "301");
        // Rewrites each file in the book's OEBPS folder: a 600 by 800 viewport meta tag after
        // <head> and a dc:publisher element before <dc:language>; a file holding neither string is
        // written back unchanged.
        for (File page : new File(new ReaderDB().getExtractedPath(context, "301"), "OEBPS").listFiles()) {
            // Read and written as UTF-8 so that non-ASCII text in the pages survives the round
            // trip.
            String text = new String(Files.readAllBytes(page.toPath()), "UTF-8");
            text = text.replace("<head>", "<head><meta name=\"viewport\" content=\"width=600, height=800\"/>")
                    .replace("<dc:language>", "<dc:publisher>" + publisher + "</dc:publisher><dc:language>");
            Files.write(page.toPath(), text.getBytes("UTF-8"));
        }
        // The bean carries what ExtractePubAsyncTask is given: book id, title, type, file address
        // and a cntId equal to the id.
        LibraryBean bean = new LibraryBean();
        bean.setBookid("301");
        bean.setBook_name("Data Structures in Practice");
        bean.setBook_type("epub");
        bean.setFilepath(LektzService.BASE_URL + "files/book/301.epub");
        bean.setCntId("301");
        return bean;
    }

    @Test
    public void techmaxBookOpensInTheTechmaxReaderWithItsPages() throws Exception {
        // The publisher written into the book decides the reader: with this publisher string,
        // read() starts TechmaxActivity.
        Intent next = read(fixedLayoutBook("AELDataLLP_EduLektz"));
        assertEquals(TechmaxActivity.class.getName(), next.getComponent().getClassName());
        TechmaxActivity reader = Robolectric.buildActivity(TechmaxActivity.class, next).setup().get();
        // One idle lets the reader build its pages before the pager is counted.
        ShadowLooper.idleMainLooper();
        // The count of 3 matches the "of 3" that FixedLayoutActivity shows for the same book.
        assertEquals(3, ((ViewPager) reader.findViewById(R.id.customeViewPager)).getAdapter().getCount());
    }

    @Test
    public void fixedLayoutEpubOpensInTheFixedLayoutReaderWithItsPages() throws Exception {
        // Same viewport rewrite with another publisher, so the task starts FixedLayoutActivity
        // instead of TechmaxActivity.
        LibraryBean bean = fixedLayoutBook("Valvora Press");
        Intent next = read(bean);
        assertEquals(FixedLayoutActivity.class.getName(), next.getComponent().getClassName());
        FixedLayoutActivity reader = Robolectric.buildActivity(FixedLayoutActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        String pages = ((TextView) reader.findViewById(R.id.tvFixedlayoutPageNumber)).getText().toString();
        // Checked by start and end only, since the text between the page number and " of 3" is not
        // fixed by this test.
        assertTrue(pages, pages.startsWith("Page 1") && pages.endsWith(" of 3"));
    }

    @Test
    public void downloadedEpubOpensInTheEpubReaderAtItsFirstChapter() {
        addToLibrary(context, "301", "epub");
        download(context, "301");
        LibraryBean bean = new LibraryBean();
        bean.setBookid("301");
        bean.setBook_name("Data Structures in Practice");
        bean.setBook_type("epub");
        bean.setFilepath(LektzService.BASE_URL + "files/book/301.epub");
        // The pages keep no viewport tag here, and the task starts EpubReaderActivity instead of a
        // fixed-layout reader.
        Intent next = read(bean);
        long end;
        assertEquals(EpubReaderActivity.class.getName(), next.getComponent().getClassName());
        EpubReaderActivity reader = Robolectric.buildActivity(EpubReaderActivity.class, next).setup().get();
        WebView page = reader.findViewById(R.id.wvERRenderView);
        end = System.currentTimeMillis() + 20000;
        // The reader shows a chapter with loadDataWithBaseURL on its WebView; the loop waits up to
        // 20 seconds for the first such call.
        while (shadowOf(page).getLastLoadDataWithBaseURL() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The sentence comes from the book's first chapter.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Arrays keep items side by side in memory."));
    }

    @Test
    public void myBooksSyncsTheLibraryFromTheServerAndListsIt() {
        RecyclerView list = syncMyBooks();
        assertTrue(list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Once filled, the list is shown rather than left hidden.
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
    }

    @Test
    public void deletedBookLeavesTheDeviceAndShowsDownloadAgain() {
        addToLibrary(context, "301", "epub");
        // The screen download returns is kept, so updateLibraryList is called to redraw its rows
        // with the downloaded state.
        PublisherBookActivity library = download(context, "301");
        String extracted = new ReaderDB().getExtractedPath(context, "301");
        library.updateLibraryList();
        ListView rows = library.findViewById(R.id.book_list);
        shadowOf(rows).populateItems();
        View row = rows.getChildAt(0);
        // A downloaded book's row reads "Read"; its close view asks for the delete through a
        // confirmation dialog.
        assertEquals("Read", ((TextView) row.findViewById(R.id.statustext)).getText().toString());
        row.findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's positive button before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.bookDelete), ShadowToast.getTextOfLatestToast());
        // Deleting removes the extracted folder from the device and leaves an empty string as the
        // book's downloaded details.
        assertTrue(!new File(extracted).exists());
        assertEquals("", new ReaderDB().getDownloadedDetails(context, "301"));
    }

    @Test
    public void downloadsListsTheInstitutionsFiles() {
        Downloads downloads = Robolectric.buildActivity(Downloads.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 20000;
        // getItemCount() is called with no null check, so Downloads must set its adapter during
        // setup, before its files arrive.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The signed-in user's institution has exactly one file.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
