/*
 * Builds a small EPUB zip in a temporary folder, records it as downloaded, unzips it and stores
 * the folder, then runs ContentCreator and checks what it fills in. The download helper follows
 * the steps in order: the book is inserted first, then unzipped, then its folder is stored with
 * updateExtractedPath. ContentCreator leaves its results in Common and in preferences, which
 * outlive a single test, so the second test seeds the lists first to show they are cleared.
 */
package com.valvora.Books.extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.bean.TocBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Unzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A downloaded EPUB is unzipped, its folder stored, and ContentCreator reads it (as ExtractePubAsyncTask does). */
@RunWith(RobolectricTestRunner.class)
public class ContentCreatorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the epub as a downloaded book, unzips it into folder and stores folder as its
     * extracted path; the returned bean is handed to ContentCreator.
     */
    private LibraryBean download(String bookId, File epub, File folder) throws Exception {
        LibraryBean bean = new LibraryBean();
        bean.setBookid(bookId);
        bean.setBook_name(epub.getName());
        bean.setFilepath(epub.getPath());
        bean.setBook_type("epub");
        ReaderDB readerDB = new ReaderDB();
        readerDB.insertDownloadedBook(context, bean, "");
        try {
            // Unzip does its work in the constructor; a missing epub makes FileInputStream throw
            // before Unzip runs, and the exception is swallowed.
            new Unzip(new FileInputStream(epub), folder.getPath());
        } catch (FileNotFoundException e) {
            // the app goes on with what was unzipped
        }
        // Runs even when opening the epub failed, so the stored folder may not exist.
        readerDB.updateExtractedPath(context, folder.getPath(), bookId);
        return bean;
    }

    @Test
    public void findsContainerOpfAndTableOfContents() throws Exception {
        File epub = tmp.newFile("small.epub");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub));
        // The mimetype entry comes first, as EPUB zips place it.
        put(zip, "mimetype", "application/epub+zip");
        put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?>"
                + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
        // The OPF lists the ncx and two chapters; the spine order c1, c2 is the order bookContents
        // is expected to follow.
        put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?>"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" version=\"2.0\">"
                + "<metadata><dc:title>Small Book</dc:title><dc:creator>A. Writer</dc:creator><dc:language>en</dc:language></metadata>"
                + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                + "<item id=\"c1\" href=\"chap1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"c2\" href=\"chap2.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
        // Two navPoints give two toc entries, with the label as key and the src as value.
        put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?>"
                + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>"
                + "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>Chapter One</text></navLabel><content src=\"chap1.xhtml\"/></navPoint>"
                + "<navPoint id=\"n2\" playOrder=\"2\"><navLabel><text>Chapter Two</text></navLabel><content src=\"chap2.xhtml\"/></navPoint>"
                + "</navMap></ncx>");
        put(zip, "OEBPS/chap1.xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>1</title></head><body><p>One</p></body></html>");
        put(zip, "OEBPS/chap2.xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>2</title></head><body><p>Two</p></body></html>");
        // Closing writes the zip's central directory; without it the file could not be unzipped.
        zip.close();
        File folder = new File(tmp.getRoot(), "extracted");

        // The constructor does all the work; its results are read back from preferences and
        // Common.
        new ContentCreator(context, download("book_1", epub, folder));

        // filepath holds the extracted folder and bookname holds the dc:title of the OPF.
        assertEquals(folder.getPath(), AELUtil.getPreference(context, "filepath", ""));
        assertEquals("Small Book", AELUtil.getPreference(context, "bookname", ""));
        assertEquals(Common.BookType.NORMAL_BOOK, Common.bookType);
        assertEquals(2, Common.bookContents.size());
        assertEquals("c1", Common.bookContents.get(0).getID());
        // Only the ending of the URL is checked, so any leading folder path is accepted.
        assertTrue(Common.bookContents.get(1).getURL().endsWith("chap2.xhtml"));
        assertEquals(2, Common.tocContents.size());
        assertEquals("Chapter One", Common.tocContents.get(0).getKey());
        assertTrue(Common.tocContents.get(1).getValue().endsWith("chap2.xhtml"));
    }

    @Test
    public void aMissingEpubGivesNoContents() throws Exception {
        File epub = new File(tmp.getRoot(), "gone.epub");
        Common.bookContents.add(new ContentBean()); // left from the book read before
        Common.tocContents.add(new TocBean());

        // The folder "none" is never created, because the epub does not exist.
        new ContentCreator(context, download("book_2", epub, new File(tmp.getRoot(), "none")));

        // Both lists held one entry each before the call and must be empty afterwards.
        assertEquals(0, Common.bookContents.size());
        assertEquals(0, Common.tocContents.size());
    }

    /**
     * Adds one entry holding the UTF-8 bytes of text and closes it, so the next putNextEntry
     * starts cleanly.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }
}
