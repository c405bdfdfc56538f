/*
 * Drives whole screens under Robolectric to check several things: a file handed to the app by a
 * VIEW intent is side-loaded and routed to a reader chosen by its type; logout clears the user and
 * returns to login; the uncaught-exception handler leads to a mail carrying the crash message;
 * Home's notification counts drop to zero once messages and books are opened; and the left-menu
 * entries follow the signed-in state. Each test reads and writes the application's preferences
 * through AELUtil and chains screens by taking the Intent an activity started and building the
 * next activity from it. Waiting is done through AccountJobsTest.until.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.exceptionHandler.ExceptionHandler;
import com.valvora.Books.exceptionHandler.SendLog;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.pdf.LocalPDFReader;
import com.valvora.Books.util.AELUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 2, 4 and 6: a file handed to the app, log out from the settings, the crash report. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs SignedIn.server before every test. The tests then sign in with SignedIn.as and download
     * book files from the service's BASE_URL.
     */
    @Before
    public void server() throws Exception {
        SignedIn.server();
    }

    /** Hands a file to the app by a VIEW intent, as a file manager does; answers the screen SplashActivity opens. */
    private static Intent hand(File file) throws Exception {
        // setup() takes the activity through create, start and resume, which is where the handed
        // Uri is acted on.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        // Peeking does not consume the started Intent, so the getNextStartedActivity call below
        // still returns it.
        AccountJobsTest.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aHandedPdfOrEpubIsSideLoadedAndOpensInItsReader() throws Exception {
        final Context c = RuntimeEnvironment.getApplication();
        File pdf = new File(c.getFilesDir(), "notes.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Only a minimal PDF header and end marker are written, because the test checks
            // routing and the side-load list, not rendering.
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf))).setup().get();
        // The wait requires both the started screen and the file name in ReaderDB's side-load
        // list, so both assertions below see settled state.
        AccountJobsTest.until(() -> shadowOf(splash).peekNextStartedActivity() != null
                && new ReaderDB().getSideLoadBookList(c).contains("notes.pdf"));
        Intent reader = shadowOf(splash).getNextStartedActivity();
        assertEquals(LocalPDFReader.class.getName(), reader.getComponent().getClassName());
        // The reader receives the handed file's path under the "localPath" extra.
        assertEquals(pdf.getPath(), reader.getStringExtra("localPath"));

        // an .epub of the user's own, handed the same way, opens in the EPUB reader at its first chapter
        File epub = new File(c.getFilesDir(), "trees.epub");
        // Files.copy without REPLACE_EXISTING throws if trees.epub already exists in the files
        // directory.
        try (InputStream in = new URL(LektzService.BASE_URL + "files/book/301.epub").openStream()) {
            Files.copy(in, epub.toPath());
        }
        Intent opened = hand(epub);
        assertEquals(EpubReaderActivity.class.getName(), opened.getComponent().getClassName());
        // The reader is built from exactly the Intent the splash screen started, so it sees the
        // same extras.
        EpubReaderActivity epubReader = Robolectric.buildActivity(EpubReaderActivity.class, opened).setup().get();
        WebView page = epubReader.findViewById(R.id.wvERRenderView);
        // The chapter appears only once the WebView has been given data through
        // loadDataWithBaseURL, so the test waits for that before reading its text.
        AccountJobsTest.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Arrays keep items side by side in memory."));

        // a Techmax book (fixed-layout pages, publisher AELDataLLP_EduLektz) handed the same way opens in the Techmax reader
        File techmax = new File(c.getFilesDir(), "techmax.epub");
        // Each entry of the downloaded EPUB is rewritten. A viewport meta tag of 600 by 800 is
        // added after every "<head>", and a dc:publisher element is added before "<dc:language>",
        // which turns the book into a fixed-layout one for the reader's type check.
        try (ZipInputStream in = new ZipInputStream(new URL(LektzService.BASE_URL + "files/book/301.epub").openStream());
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(techmax))) {
            // On a ZipInputStream, readAllBytes reads only up to the end of the current entry, so
            // each loop pass handles exactly one entry.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // A new ZipEntry carrying only the name lets the output stream work out the size
                // and CRC itself. Copying the old entry would carry values that no longer match
                // the rewritten content.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(new String(in.readAllBytes(), "UTF-8")
                        .replace("<head>", "<head><meta name=\"viewport\" content=\"width=600, height=800\"/>")
                        .replace("<dc:language>", "<dc:publisher>AELDataLLP_EduLektz</dc:publisher><dc:language>").getBytes("UTF-8"));
            }
        }
        Intent techmaxOpened = hand(techmax);
        assertEquals(TechmaxActivity.class.getName(), techmaxOpened.getComponent().getClassName());
        TechmaxActivity techmaxReader = Robolectric.buildActivity(TechmaxActivity.class, techmaxOpened).setup().get();
        // Idling the main looper runs the posted work that fills the pager's adapter before its
        // page count is read.
        ShadowLooper.idleMainLooper();
        // The rewritten book is expected to give three pages.
        assertEquals(3, ((ViewPager) techmaxReader.findViewById(R.id.customeViewPager)).getAdapter().getCount());
    }

    @Test
    public void logOutClearsTheUserAndReturnsToLogin() throws Exception {
        final Context c = RuntimeEnvironment.getApplication();
        SignedIn.as(c, "arjun@vce.example", "study123");
        final AccountSettings settings = Robolectric.buildActivity(AccountSettings.class).setup().get();
        // Logout first asks for confirmation, and the latest dialog's positive button confirms it.
        settings.findViewById(R.id.btlogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountJobsTest.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The preferences read back as their defaults (0 and empty), which holds whether logout
        // removed the keys or reset them.
        assertEquals(0, AELUtil.getPreference(c, "UserId", 0));
        assertEquals("", AELUtil.getPreference(c, "InstId", ""));
    }

    @Test
    public void anUncaughtExceptionOpensSendLogWhichOffersToSendTheLog() throws Exception {
        // Only create() is run, which is enough for the splash screen to install ExceptionHandler
        // on the current thread.
        Robolectric.buildActivity(SplashActivity.class).create();
        assertTrue(Thread.currentThread().getUncaughtExceptionHandler() instanceof ExceptionHandler);
        // The handler's thread starts SendLog and then exits the process; this context keeps the Intent and
        // throws, so that thread ends before System.exit.
        final AtomicReference<Intent> started = new AtomicReference<>();
        // Every call other than startActivity passes through to the application.
        Context keeper = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                started.set(intent);
                throw new IllegalStateException("kept");
            }
        };
        // The handler is called directly on the test thread with a made-up exception, instead of a
        // real throw.
        new ExceptionHandler(keeper).uncaughtException(Thread.currentThread(), new RuntimeException("boom in reader"));
        AccountJobsTest.until(() -> started.get() != null);
        assertEquals(SendLog.class.getName(), started.get().getComponent().getClassName());

        // SendLog is built from the captured Intent, so it gets whatever extras the handler
        // attached.
        SendLog log = Robolectric.buildActivity(SendLog.class, started.get()).setup().get();
        log.findViewById(R.id.send_report).performClick();
        Intent mail = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The report's text must carry the exception message that was given to the handler.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom in reader"));
    }

    @Test
    public void homeFetchesTheNotificationCountsOfTheSignedInUser() throws Exception {
        final Context c = RuntimeEnvironment.getApplication();
        SignedIn.as(c, "arjun@vce.example", "study123");
        // The password is also stored under user_password before Home is built.
        AELUtil.setPreference(c, "user_password", "study123");
        Robolectric.buildActivity(com.valvora.Books.bookshome.HomeActivity.class).setup();
        // Home stores the counts it fetched as JSON under jsonResult, and copies bookCount and
        // msgCount into book_count and msg_count.
        AccountJobsTest.until(() -> !AELUtil.getPreference(c, "jsonResult", "").isEmpty());
        org.json.JSONObject counts = new org.json.JSONObject(AELUtil.getPreference(c, "jsonResult", ""));
        assertEquals(counts.getString("bookCount"), AELUtil.getPreference(c, "book_count", ""));
        assertEquals(counts.getString("msgCount"), AELUtil.getPreference(c, "msg_count", ""));
        assertTrue(Integer.parseInt(counts.getString("bookCount")) > 0);
        // After sign-in, at least one book and exactly one message are expected to be unread.
        assertEquals("1", counts.getString("msgCount"));

        Robolectric.buildActivity(MessageFragmentMain.class).setup();        // the messages are read,
        AccountJobsTest.until(() -> "0".equals(AELUtil.getPreference(c, "msg_count", "")));
        Robolectric.buildActivity(MainActivity.class).setup();               // then My books is opened
        AccountJobsTest.until(() -> "0".equals(AELUtil.getPreference(c, "book_count", "")));
        // Clearing jsonResult makes the next wait see a fresh fetch instead of the old value.
        AELUtil.setPreference(c, "jsonResult", "");
        Robolectric.buildActivity(com.valvora.Books.bookshome.HomeActivity.class).setup();
        AccountJobsTest.until(() -> !AELUtil.getPreference(c, "jsonResult", "").isEmpty());
        counts = new org.json.JSONObject(AELUtil.getPreference(c, "jsonResult", ""));
        // After the messages and books have been opened, the refetched counts are both zero.
        assertEquals("0", counts.getString("msgCount"));
        assertEquals("0", counts.getString("bookCount"));
    }

    /** Clicks the entry of the home's left menu with this title; returns the screen it opens. */
    private static String menu(com.valvora.Books.bookshome.HomeActivity home, String title) {
        // Each position is bound into a new holder, so its title can be read without depending on
        // which rows the RecyclerView has laid out.
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.left_menu_rview);
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            if (title.equals(((android.widget.TextView) h.itemView.findViewById(R.id.title_txt)).getText().toString())) {
                // The click goes to header_linear, the row's clickable header, not to the title
                // text.
                h.itemView.findViewById(R.id.header_linear).performClick();
                return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
            }
        }
        // No row carries that title, so the test fails and names the missing entry.
        throw new AssertionError("no menu entry " + title);
    }

    @Test
    public void homeMenuEntriesOpenTheirScreensAndAskForLoginWhenSignedOut() throws Exception {
        com.valvora.Books.bookshome.HomeActivity out = Robolectric.buildActivity(com.valvora.Books.bookshome.HomeActivity.class).setup().get();
        // When signed out, Account Settings leads to login, while Help opens as usual.
        assertEquals(LoginActivity.class.getName(), menu(out, "Account Settings"));
        assertEquals(HelpActivity.class.getName(), menu(out, "Help"));

        SignedIn.as(RuntimeEnvironment.getApplication(), "arjun@vce.example", "study123");
        // A new Home is built after signing in. The signed-out one built earlier is left as it
        // was.
        com.valvora.Books.bookshome.HomeActivity in = Robolectric.buildActivity(com.valvora.Books.bookshome.HomeActivity.class).setup().get();
        assertEquals(AccountSettings.class.getName(), menu(in, "Account Settings"));
        assertEquals(OrderSummary.class.getName(), menu(in, "My Orders"));
        assertEquals(MyWallet.class.getName(), menu(in, "My Wallet"));
    }
}
