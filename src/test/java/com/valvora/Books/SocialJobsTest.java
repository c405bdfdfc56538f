/*
 * Drives the messaging, connection, chat, news and public-profile screens end to end under
 * Robolectric, signing in as a faculty or a student account whose server path points at
 * BackendStandIn. Each test builds activities, polls through MediaJobsTest.until for what they
 * load in the background, and switches accounts to see the other side of an action. Several lists
 * and flags the screens read are static (Commons selections, the message lists of MessageActivity
 * and SentMessageFragment), so reset and messages() empty them before a screen is built. settle()
 * drains the serial AsyncTask executor, so work begun under one account ends before the next
 * sign-in.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valvora.Books.bean.SearchStudentsMessageBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Commons;
import com.valvora.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 40-44: messages, connections, chat with a connection, news, the public profile of another user. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * The application context, set in reset before each test and used for every sign-in,
     * preference and intent.
     */
    private Context ctx;

    @Before
    public void reset() throws Exception {
        // Draining the background queue first keeps a task left over from the previous test from
        // writing into the lists emptied below.
        settle();
        BackendStandIn.stop();
        ctx = RuntimeEnvironment.getApplication();
        // The selection lists are static and a test fills them, so without this the next test
        // would start with students already chosen.
        Commons.studentsIdCheckboxlist.clear();
        Commons.studentsNameCheckboxlist.clear();
        Commons.searchStudentsMessageBeanArrayList.clear();
        Commons.myclassfacultyclicked = false;
    }

    /**
     * Settling here lets the test's last background task end before the next test's reset runs.
     */
    @After
    public void leave() throws Exception {
        settle();
        // Cleared here as well, so a test that fails after setting the flag leaves nothing behind.
        Commons.myclassfacultyclicked = false;
    }

    /**
     * Role "3" is used with the faculty account and "4" with the student account throughout these
     * tests; the server path is set on every sign-in.
     */
    private void as(String email, String password, String role) throws Exception {
        SignedIn.as(ctx, email, password);
        AELUtil.setPreference(ctx, "SolrPath", BackendStandIn.baseUrl());
        AELUtil.setPreference(ctx, "role_user", role);
    }

    /** Waits for the screens' background tasks (AsyncTask runs them one after another) to end. */
    private static void settle() throws Exception {
        // The latch counts down only when SERIAL_EXECUTOR reaches this runnable, which runs after
        // every task queued before it; a wait that times out after 20 seconds fails the test
        // instead of hanging it.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** MessageFragmentMain, its lists (static in the app) emptied of an earlier screen's messages first. */
    private static MessageFragmentMain messages() throws Exception {
        // Settling before the clear stops a list-filling task from an earlier screen from adding
        // rows after it.
        settle();
        MessageActivity.messageBeanArrayList.clear();
        com.valvora.Books.fragment.SentMessageFragment.sentMessageFragmentBeanArrayList.clear();
        // setup() runs create, start and resume, which start the loads that callers then poll for.
        return Robolectric.buildActivity(MessageFragmentMain.class).setup().get();
    }

    /**
     * A list with no adapter yet counts as zero rows, so a poll started before the screen sets its
     * adapter just keeps waiting.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Reads a private field declared on o's own class; getDeclaredField does not search
     * superclasses, and the unchecked cast means a wrong T fails only where the value is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    @Test
    public void facultyFindsTheClassStudentsAndSendsThemAMessageWhichTheyReadInTheirInbox() throws Exception {
        // Signed in as the faculty account (role "3").
        as("meera@vce.example", "teach123", "3");
        // Set before the screen is built; leave clears it again after the test.
        Commons.myclassfacultyclicked = true;
        SearchStudentsMessage search = Robolectric.buildActivity(SearchStudentsMessage.class,
                new Intent(ctx, SearchStudentsMessage.class).putExtra("classId", "1111")).setup().get();
        // This is the screen's own List object, so polling it sees the results arrive as long as
        // the screen fills this same list.
        List<SearchStudentsMessageBean> found = field(search, "searchStudentsMessageBeanArrayList");
        MediaJobsTest.until(() -> !found.isEmpty());
        assertEquals("Arjun Rao", found.get(0).getName());

        // Putting the chosen student into the shared selection lists stands for ticking that
        // student's checkbox on the search screen.
        Commons.studentsIdCheckboxlist.add(found.get(0).getId());
        Commons.searchStudentsMessageBeanArrayList.add(found.get(0));
        SendStudentsMessage send = Robolectric.buildActivity(SendStudentsMessage.class,
                new Intent(ctx, SendStudentsMessage.class).putExtra("classId", "1111")).setup().get();
        ((EditText) send.findViewById(R.id.etTitle)).setText("Assignment 2");
        ((EditText) send.findViewById(R.id.etComposeMsg)).setText("Submit by Friday.");
        // The send runs in the background; success is seen only through the toast it shows.
        send.findViewById(R.id.btSendMessage).performClick();
        MediaJobsTest.until(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));

        // Opening the faculty's message screen reloads the sent list; three sent items include the
        // new one.
        messages();
        MediaJobsTest.until(() -> com.valvora.Books.fragment.SentMessageFragment.sentMessageFragmentBeanArrayList.size() == 3);

        // The sent-list load must end before the account changes, or it could run under the
        // student's sign-in.
        settle();
        as("arjun@vce.example", "study123", "4");
        MessageFragmentMain inbox = messages();
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        // Two rows in the student's inbox; the loop below then checks that one of them is the
        // message just sent.
        MediaJobsTest.until(() -> count(list) == 2);
        boolean seen = false;
        // OR-ing over every message makes the check independent of the order the inbox lists them
        // in.
        for (com.valvora.Books.bean.NewMessageBean m : MessageActivity.messageBeanArrayList)
            seen |= m.getTitle().equals("Assignment 2") && m.getmSenderName().equals("Meera Iyer");
        assertTrue(seen);
    }

    @Test
    public void anEmptyMessageIsRefusedAndWithNoStudentChosenTheWholeClassGetsIt() throws Exception {
        as("meera@vce.example", "teach123", "3");
        SendStudentsMessage send = Robolectric.buildActivity(SendStudentsMessage.class,
                new Intent(ctx, SendStudentsMessage.class).putExtra("classId", "1111")).setup().get();
        ((EditText) send.findViewById(R.id.etTitle)).setText("Holiday");
        // Only the title is filled, so the send is refused with a toast and the screen stays open.
        send.findViewById(R.id.btSendMessage).performClick();
        assertEquals("Fields can't be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(!send.isFinishing());

        ((EditText) send.findViewById(R.id.etComposeMsg)).setText("College is closed on Friday.");
        // With a body added the send goes through even though reset left no student selected.
        send.findViewById(R.id.btSendMessage).performClick();
        MediaJobsTest.until(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        settle();

        as("arjun@vce.example", "study123", "4");
        messages();
        // The student's inbox now holds two messages, and the second one carries the class's group
        // name rather than a single recipient.
        MediaJobsTest.until(() -> MessageActivity.messageBeanArrayList.size() == 2);
        assertEquals("CSE Semester 3 A", MessageActivity.messageBeanArrayList.get(1).getmUser_group());
    }

    @Test
    public void facultyTapsTheAlreadyDownloadedAttachmentOfASentMessageAndAnotherAppIsGivenItToRead() throws Exception {
        as("meera@vce.example", "teach123", "3");
        // The file is put in the app's message-attachment download folder first, so the screen
        // finds the attachment already downloaded and opens it instead of fetching it.
        File saved = new File(AELUtil.getStoragePathMsgAttachmntsDownloads(ctx) + "timetable.pdf");
        // mkdirs runs only when the folder is missing; the assertion fails if the folder neither
        // exists nor can be made.
        assertTrue(saved.getParentFile().isDirectory() || saved.getParentFile().mkdirs());
        // The written bytes give the file a length that the SIZE column is compared with below.
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write("Timetable of semester 5".getBytes(StandardCharsets.UTF_8));
        }
        // The lists are emptied by hand instead of through messages(), because here the screen is
        // reached from the home screen.
        settle();
        MessageActivity.messageBeanArrayList.clear();
        com.valvora.Books.fragment.SentMessageFragment.sentMessageFragmentBeanArrayList.clear();

        com.valvora.Books.bookshome.HomeActivity home = Robolectric.buildActivity(com.valvora.Books.bookshome.HomeActivity.class).setup().get();
        StoreJobsTest.press(home.findViewById(R.id.messages_new));
        // The started intent is taken from the home activity and used to build the message screen,
        // so the test follows the real navigation.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageFragmentMain.class.getName(), open.getComponent().getClassName());
        MessageFragmentMain screen = Robolectric.buildActivity(MessageFragmentMain.class, open).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals("SENT", String.valueOf(tabs.getTabAt(1).getText()));
        // Index 1 is the sent tab, as the label check above confirms.
        StoreJobsTest.press(tabs.getTabAt(1).view);

        RecyclerView sent = null;
        // The sent list lives inside the SentMessageFragment's view, so it is found through the
        // fragment manager.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof com.valvora.Books.fragment.SentMessageFragment) sent = f.getView().findViewById(R.id.recycler_view);
        // Copied into a local that is never reassigned so the lambdas below can use it.
        RecyclerView list = sent;
        // Waits until the tab is showing and both sent messages are laid out as rows.
        MediaJobsTest.until(() -> list.isShown() && list.getChildCount() == 2);
        View row = null;
        // The row kept is the last one whose attachment view is visible, which is the message with
        // the saved file.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.tvAttachment).getVisibility() == View.VISIBLE) row = list.getChildAt(i);
        View attachment = row.findViewById(R.id.tvAttachment);
        StoreJobsTest.press(row.findViewById(R.id.textview));              // the message opens and shows its attachment
        // The press waits for a laid-out attachment view with a real height, so the tap lands on
        // it.
        MediaJobsTest.until(() -> attachment.isShown() && attachment.getHeight() > 0);
        StoreJobsTest.press(attachment);

        // The screen hands the file to another app through an ACTION_VIEW intent with a content
        // URI and a read grant, not a file path.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the app's FileProvider resolves the URI to the saved file (read back through the ContentResolver)
        try (Cursor file = ctx.getContentResolver().query(view.getData(), null, null, null, null)) {
            // One row comes back, whose name and size match the file saved at the start.
            assertTrue(file.moveToFirst());
            assertEquals("timetable.pdf", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** ConnectFullView with a list of connections (connections, invitations, viewed, liked), once it holds n people. */
    private RecyclerView connections(String type, int n) throws Exception {
        ConnectFullView screen = Robolectric.buildActivity(ConnectFullView.class,
                new Intent(ctx, ConnectFullView.class).putExtra("type", type)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TextView empty = screen.findViewById(R.id.no_text_found);
        // For n above zero it waits for exactly n rows; for zero it waits for the empty-state text
        // starting with "Currently", so an empty list is confirmed by the screen rather than by an
        // adapter that may not have loaded yet.
        MediaJobsTest.until(() -> n > 0 ? count(list) == n : empty.getText().toString().startsWith("Currently"));
        return list;
    }

    /**
     * Opens a user's public profile by id and returns once the name text is filled, that is once
     * the profile load has landed.
     */
    private PublicProfile profileOf(String id) throws Exception {
        PublicProfile p = Robolectric.buildActivity(PublicProfile.class,
                new Intent(ctx, PublicProfile.class).putExtra("userid", id)).setup().get();
        MediaJobsTest.until(() -> ((TextView) p.findViewById(R.id.public_pro_name)).getText().length() > 0);
        return p;
    }

    /** A tap on "More.." of a profile, dispatched to the window where the button shows, then a tap on an item of the list it opens. */
    private static void more(PublicProfile profile, String item) throws Exception {
        // The button is the first Button found depth-first under the parent of connect_more.
        View more = find((View) profile.findViewById(R.id.connect_more).getParent(), Button.class);
        assertEquals("More..", ((TextView) more).getText().toString());
        // Idling, scrolling the button into view and idling again lets layout settle before its
        // window position is read.
        ShadowLooper.idleMainLooper();
        more.requestRectangleOnScreen(new Rect(0, 0, more.getWidth(), more.getHeight()), true);
        ShadowLooper.idleMainLooper();
        assertTrue(more.isShown());
        int[] at = new int[2];
        more.getLocationInWindow(at);
        View window = profile.getWindow().getDecorView();
        // Both events share one down time, so the pair reads as a single tap.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Coordinates aim at the button's centre in window terms, matching the decor view the
            // events are sent to.
            MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + more.getWidth() / 2f, at[1] + more.getHeight() / 2f, 0);
            // Sending through the decor view goes the normal touch path, so the button reacts as
            // to a real tap, not to performClick.
            window.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
        // The item list opens as a PopupWindow, found as the latest one the application showed.
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown != null && shown.isShowing());
        ListView list = find(shown.getContentView(), ListView.class);
        // Each row is built fresh with no view to reuse and matched on its first TextView; every
        // row with that text is clicked, not just the first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (item.equals(find(row, TextView.class).getText().toString())) list.performItemClick(row, i, i);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns v itself when it matches, otherwise the first match among
     * its descendants, or null when none; a non-ViewGroup ends the loop at once.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void connectionIsRemovedRequestedAgainAcceptedAndTheFullListShowsPeopleOfTheInstitution() throws Exception {
        as("arjun@vce.example", "study123", "4");
        // The test starts with the student connected to exactly one person.
        connections("connections", 1);

        PublicProfile meera = profileOf("101");
        more(meera, "Remove Connection");
        // Robolectric's spinner shadow reports the pick twice; the second removal answers "Not connected"
        MediaJobsTest.until(() -> ShadowToast.showedToast("Connection removed"));
        // After the removal the student's connection list shows its empty-state text.
        connections("connections", 0);

        meera = profileOf("101");
        Button connect = meera.findViewById(R.id.pro_bConnect);
        assertEquals("Connect", connect.getText().toString());
        connect.performClick();
        // The button reads "Pending" right after the click, before the request has gone through.
        assertEquals("Pending", connect.getText().toString());
        // The request must finish before switching to the faculty account that receives it.
        settle();

        as("meera@vce.example", "teach123", "3");
        connections("connections", 0);
        RecyclerView invites = connections("invitations", 1);
        // A holder is made and bound outside the RecyclerView so its buttons can be clicked
        // without waiting for layout.
        RecyclerView.ViewHolder row = invites.getAdapter().createViewHolder(invites, invites.getAdapter().getItemViewType(0));
        invites.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.decline_invite).performClick();      // ignored: a new request still reaches her
        settle();
        // The declined invitation no longer appears in her list.
        connections("invitations", 0);
        as("arjun@vce.example", "study123", "4");
        Button again = profileOf("101").findViewById(R.id.pro_bConnect);
        assertEquals("Connect", again.getText().toString());
        again.performClick();
        settle();
        as("meera@vce.example", "teach123", "3");
        invites = connections("invitations", 1);
        // The same holder is rebound to the new invitation's data before its approve button is
        // clicked.
        invites.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.approve_invite).performClick();
        settle();
        // After approval the faculty account has one connection again.
        connections("connections", 1);

        FullConnectionsList all = Robolectric.buildActivity(FullConnectionsList.class,
                new Intent(ctx, FullConnectionsList.class).putExtra("type", "Your Institution")).setup().get();
        RecyclerView people = all.findViewById(R.id.recycler_view);
        // The institution list shows one person.
        MediaJobsTest.until(() -> count(people) == 1);
    }

    @Test
    public void reportingAProfileAndTheServersRefusalsReachTheUser() throws Exception {
        as("arjun@vce.example", "study123", "4");
        PublicProfile meera = profileOf("101");
        // Reporting is confirmed only by the toast it shows.
        more(meera, "Report or Block");
        MediaJobsTest.until(() -> "Profile reported".equals(ShadowToast.getTextOfLatestToast()));
        more(meera, "Remove Connection");
        // A removal the server refuses reaches the user as a "Not connected" toast.
        MediaJobsTest.until(() -> "Not connected".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chatWithAConnectionShowsBothSidesAndTheSentMessage() throws Exception {
        as("arjun@vce.example", "study123", "4");
        // The chat is opened by the other user's id; the name and image extras go with it.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(ctx, ChatActivity.class)
                .putExtra("profileId", "101").putExtra("profileName", "Meera").putExtra("profileImg", "img/u101.png")).setup().get();
        RecyclerView talk = chat.findViewById(R.id.chat_recycle);
        ((EditText) chat.findViewById(R.id.msg_type)).setText("Can I get the notes?");
        chat.findViewById(R.id.rel_send).performClick();
        // The sent message shows as the first row, and the input is cleared after sending.
        MediaJobsTest.until(() -> count(talk) == 1);
        assertEquals("", ((EditText) chat.findViewById(R.id.msg_type)).getText().toString());

        // Opening the chat from the faculty side with the student's id shows the same single
        // message.
        as("meera@vce.example", "teach123", "3");
        ChatActivity back = Robolectric.buildActivity(ChatActivity.class, new Intent(ctx, ChatActivity.class)
                .putExtra("profileId", "102").putExtra("profileName", "Arjun").putExtra("profileImg", "img/u102.png")).setup().get();
        RecyclerView other = back.findViewById(R.id.chat_recycle);
        MediaJobsTest.until(() -> count(other) == 1);
    }

    @Test
    public void newsFeedOpensOneItemWhichTheUserLikes() throws Exception {
        as("arjun@vce.example", "study123", "4");
        NewsActivity feed = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView news = feed.findViewById(R.id.news_recycler);
        // The feed first shows two items.
        MediaJobsTest.until(() -> count(news) == 2);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = feed.findViewById(R.id.swipe_refresh_layout);
        feed.onRefresh(); // the user pulls to refresh: the same two items, not four
        // Waiting for the refresh spinner to stop means the reload has finished before the count
        // is checked.
        MediaJobsTest.until(() -> !swipe.isRefreshing());
        assertEquals(2, count(news));

        // View type 0 is used for the holder, and position 1 binds the second item of the feed.
        RecyclerView.ViewHolder row = news.getAdapter().createViewHolder(news, 0);
        news.getAdapter().bindViewHolder(row, 1);
        assertEquals("Hackathon results", ((TextView) row.itemView.findViewById(R.id.news_headline)).getText().toString());
        assertEquals("Nov 05, 2029", ((TextView) row.itemView.findViewById(R.id.posted_date)).getText().toString());
        row.itemView.findViewById(R.id.news_headline).performClick();
        Intent open = shadowOf(feed).getNextStartedActivity();
        // Tapping the headline opens the single-item screen with that item's id as an extra.
        assertEquals("8402", open.getStringExtra("id"));

        SinglePageNews one = Robolectric.buildActivity(SinglePageNews.class, open).setup().get();
        TextView title = one.findViewById(R.id.title_news);
        MediaJobsTest.until(() -> title.getText().length() > 0);
        assertEquals("Hackathon results", title.getText().toString());
        assertEquals("Nov 05, 2029", ((TextView) one.findViewById(R.id.date_news)).getText().toString());
        // The like is given on this screen instance.
        one.findViewById(R.id.news_like).performClick();

        // A fresh screen built from the same intent reloads the item, and its like button is then
        // disabled, showing the like was recorded.
        SinglePageNews again = Robolectric.buildActivity(SinglePageNews.class, open).setup().get();
        MediaJobsTest.until(() -> ((TextView) again.findViewById(R.id.title_news)).getText().length() > 0);
        assertTrue(!again.findViewById(R.id.news_like).isEnabled());
    }

    @Test
    public void publicProfileOfAnotherUserShowsItsDetailsAndCountsItsView() throws Exception {
        as("arjun@vce.example", "study123", "4");
        BookstoreUniversalSearch search = Robolectric.buildActivity(BookstoreUniversalSearch.class,
                new Intent(ctx, BookstoreUniversalSearch.class).putExtra("value", "Dashboard")).setup().get();
        EditText query = search.findViewById(R.id.search_edtxt);
        query.setText("Meera");
        // The search is triggered by the keyboard's search action, not a button.
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The results screen is built from the intent the search screen started.
        StudentsFragmentSearch found = Robolectric.buildActivity(StudentsFragmentSearch.class, shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView people = found.findViewById(R.id.recycler_view);
        MediaJobsTest.until(() -> count(people) == 1);
        RecyclerView.ViewHolder row = people.getAdapter().createViewHolder(people, people.getAdapter().getItemViewType(0));
        people.getAdapter().bindViewHolder(row, 0);
        assertEquals("Meera Iyer", ((TextView) row.itemView.findViewById(R.id.studentName)).getText().toString());
        // The row's clickable area is visible and its click opens the profile with the user's id.
        assertEquals(android.view.View.VISIBLE, row.itemView.findViewById(R.id.rel_lay1).getVisibility());
        row.itemView.findViewById(R.id.rel_lay1).performClick();
        assertEquals("101", shadowOf(found).getNextStartedActivity().getStringExtra("userid"));
        PublicProfile meera = profileOf("101");
        assertEquals("Meera", ((TextView) meera.findViewById(R.id.public_pro_name)).getText().toString());
        assertEquals("Assistant Professor of Computer Science", ((TextView) meera.findViewById(R.id.public_pro_headline)).getText().toString());
        assertEquals("Chennai", ((TextView) meera.findViewById(R.id.public_pro_city)).getText().toString());
        // The profile shows one connection and, once its list loads, one education entry.
        assertEquals("1", ((TextView) meera.findViewById(R.id.public_tvConnections)).getText().toString());
        android.widget.ListView education = meera.findViewById(R.id.public_pro_edu_listview);
        MediaJobsTest.until(() -> education.getAdapter() != null && education.getAdapter().getCount() == 1);
        // Each poll opens a new profile, so the views count is re-read until it shows 1, the visit
        // recorded by this test.
        MediaJobsTest.until(() -> "1".equals(((TextView) profileOf("101").findViewById(R.id.public_tvViews)).getText().toString()));
    }
}
