/*
 * Checks ReaderDB against the SQLite database Robolectric provides: adding a library book and
 * reading it back, storing and deleting highlights, bookmarks and notes, and lookups for a book
 * that was never stored. The user id 488 set before each test is the one the bookmark query later
 * receives, and book id 1201 ties together all the marks in the second test.
 */
package com.valvora.Books.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvora.Books.bean.BookBean;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.external.AddBookmark;
import com.valvora.Books.util.AELUtil;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local library and the reader's marks, stored in the real SQLite database "AELULektz". */
@RunWith(RobolectricTestRunner.class)
public class ReaderDBTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Stored as an int; the bookmark query in the second test passes the same 488.
        AELUtil.setPreference(context, "UserId", 488);
    }

    @Test
    public void addsABookToTheLibraryAndReadsItBack() {
        // as GetBooksDataAsyncTask stores each book of the server's BookInfo
        BookBean book = new BookBean();
        book.setUserId("488");
        book.setBookId("1201");
        book.setBookType("cloud");
        book.setBookTitle("Engineering Physics");
        book.setBookAuthor("Valvora College");
        book.setBookLibraryType("Library");
        // addBookToLibrary is static, while the mark methods below need a ReaderDB instance.
        ReaderDB.addBookToLibrary(context, book);

        // One add must yield exactly one entry, which getLibraryBooks returns as a LibraryBean.
        ArrayList<Object> library = ReaderDB.getLibraryBooks(context, new ArrayList<Object>());
        assertEquals(1, library.size());
        LibraryBean stored = (LibraryBean) library.get(0);
        assertEquals("1201", stored.getBookid());
        assertEquals("Engineering Physics", stored.getBookName());
        assertTrue(ReaderDB.check_book_status(context, "1201"));
    }

    @Test
    public void storesReadsAndDeletesHighlightBookmarkAndNote() throws Exception {
        ReaderDB readerDB = new ReaderDB();
        // The arguments are positional: 10 and 24 bound the selected text, 3 is the same value
        // getHighlight filters on, and the final "7" is read back as the page number.
        readerDB.insertHighlight(context, 10, 24, "wave function", "1201", 3,
                "2024-01-05 10:00", "highlight", "", "", "#ffff00", "", "", "", "7");
        // The bookmark is stored through AddBookmark, not ReaderDB, yet getBookmarkData must find
        // it; its 7 comes back as Current_Page.
        new AddBookmark(context).insertEpub(7, 3, "Chapter 3", "Engineering Physics", 40,
                "2024-01-05 10:01", "1201");
        readerDB.insertHighlight(context, 30, 39, "the units", "1201", 3, // a note, as the reader stores it
                "2024-01-05 10:02", "note", "check the units", "", "", "note", "", "", "7");

        // The highlight and the note both come back from getHighlight, so the count is 2, with the
        // first insert first.
        ArrayList<HighLightBean> highlights = readerDB.getHighlight(context, "1201", 3);
        assertEquals(2, highlights.size());
        assertEquals("wave function", highlights.get(0).getSelectedtext());
        assertEquals("7", highlights.get(0).getHigh_page_no());
        // getAddNotesData takes the bookmark data and answers one object that holds both
        // bookmarkInfo and noteInfo.
        JSONObject marks = readerDB.getAddNotesData(context, "1201",
                readerDB.getBookmarkData(context, "1201", 488));
        assertEquals("7", marks.getJSONArray("bookmarkInfo").getJSONObject(0).getString("Current_Page"));
        assertEquals("check the units", marks.getJSONArray("noteInfo").getJSONObject(0).getString("Notes_Values"));

        // Highlights are deleted one by one by id, then DeleteDB clears what remains of book 1201;
        // afterwards all three lists are empty.
        for (HighLightBean mark : highlights) readerDB.deleteHighlight(context, mark.getHigh_id());
        readerDB.DeleteDB(context, "1201");
        assertTrue(readerDB.getHighlight(context, "1201", 3).isEmpty());
        marks = readerDB.getAddNotesData(context, "1201", readerDB.getBookmarkData(context, "1201", 488));
        assertEquals(0, marks.getJSONArray("bookmarkInfo").length());
        assertEquals(0, marks.getJSONArray("noteInfo").length());
    }

    @Test
    public void aBookThatIsNotThereHasNoDownloadAndNoLibraryEntry() {
        ReaderDB readerDB = new ReaderDB();
        assertFalse(ReaderDB.check_book_status(context, "9999"));
        // An unknown book id gives empty strings here, not null.
        assertEquals("", readerDB.getExtractedPath(context, "9999"));
        assertEquals("", readerDB.getDownloadedDetails(context, "9999"));
    }
}
