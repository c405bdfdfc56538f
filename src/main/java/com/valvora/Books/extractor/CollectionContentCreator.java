/*
 * Loads an extracted book for reading: it locates the OPF and NCX files through
 * META-INF/container.xml, saves the book's metadata to preferences, and classifies the layout. It
 * then fills the shared lists in Common with spine contents and the table of contents. Both
 * constructors run the same sequence, keyed by a book id or by a LibraryBean. Order matters:
 * checkItIsFixedLayout must set Common.bookType before the fixed-layout TOC step reads it, and the
 * lists must be filled before StoreInSharedPrefrences serialises them. Results go to static state
 * in Common, the static bookName and preferences, and any exception stops the sequence with
 * earlier updates left in place.
 */
package com.valvora.Books.extractor;

import android.content.Context;

import com.google.gson.Gson;
import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.bean.TocBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.DecryptionProcess;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CollectionContentCreator {
    private Context mContext;
    private String aelid;
    private ReaderDB readerDB;
    /**
     * Static, so each new instance overwrites it with the last segment of its extracted folder
     * path.
     */
    public static String bookName;
    public static String opsPath;
    public static int fileid;
    public static String[] links;
    /**
     * Paths to the OPF and NCX files with backslashes turned into '/'. Both are set early in the
     * constructor, before any other step reads them.
     */
    private String opfPath;
    private String ncxPath;

    /**
     * Both branches look up the extracted folder by bookid and resolve the OPF and NCX files the
     * same way.
     */
    public CollectionContentCreator(Context context, String username, String chapter,
                                    String bookid) {
        mContext = context;
        readerDB = new ReaderDB();
        File dummyFile = null;
        try {
            if (!bookid.contains("sideload")) {
                chapter.substring(chapter.lastIndexOf("/") + 1, chapter.length());
                String extractedPath = readerDB.getExtractedPath(mContext, bookid);
                dummyFile = new File(extractedPath);

                // For example, an extracted path /data/books/MyBook gives bookName MyBook.
                bookName = new File(extractedPath).getName();


                // In the EPUB container layout, META-INF/container.xml names the OPF file, and it
                // is read relative to the extracted folder.
                TitleFileFinder titlefilefinder = new TitleFileFinder(dummyFile.toString(),
                        dummyFile + "/META-INF/container.xml");
                opfPath = titlefilefinder.getOPF().replace("\\", "/");
                ncxPath = titlefilefinder.getNCX().replace("\\", "/");
                // The trailing separator lets thumbnail file names be appended directly to this
                // path.
                Common.thubnailFolderPath = extractedPath + File.separator + "thumbnails"
                        + File.separator;
            } else {
                String extractedPath = readerDB.getExtractedPath(mContext, bookid);
                dummyFile = new File(extractedPath);

                bookName = new File(extractedPath).getName();


                TitleFileFinder titlefilefinder = new TitleFileFinder(dummyFile.toString(),
                        dummyFile + "/META-INF/container.xml");
                opfPath = titlefilefinder.getOPF().replace("\\", "/");
                ncxPath = titlefilefinder.getNCX().replace("\\", "/");
                Common.thubnailFolderPath = extractedPath + File.separator + "thumbnails"
                        + File.separator;

            }

            // The folder is created only if missing; by this point the OPF and NCX lookups have
            // already run.
            if (!dummyFile.exists()) {
                dummyFile.mkdir();
            }
            GetBookDetails bookDetails = new GetBookDetails(opfPath);

            storeBookDetails(bookName, dummyFile.toString(), bookDetails, bookid);
            // Sets Common.bookType and the fixed-layout page size, which the TOC step below
            // depends on.
            checkItIsFixedLayout();

            ContentReader contentReader = new ContentReader(opfPath, mContext);

            Enumeration<ContentBean> e = contentReader.getContent().elements();
            // Cleared first so entries from a previously opened book do not remain. Items keep the
            // order in which ContentReader enumerates them.
            Common.bookContents.clear();

            while (e.hasMoreElements()) {
                ContentBean cb = e.nextElement();
                Common.bookContents.add(cb);
            }
            Common.tocContents.clear();
            TocReader tocReader = new TocReader(ncxPath, mContext);
            Enumeration eToc = tocReader.getContent().elements();
            while (eToc.hasMoreElements()) {
                TocBean tb = (TocBean) eToc.nextElement();
                Common.tocContents.add(tb);
            }


            // The second call's result is reversed in place, so arrFixedLayoutTOC keeps forward
            // order only if each call returns its own list.
            if (Common.bookType != Common.BookType.NORMAL_BOOK) {
                Common.arrFixedLayoutTOC = FixedLayoutTOCCreator.getFixedlayoutTOC(opfPath);

                Common.arrFixedLayoutTOC_arabic = FixedLayoutTOCCreator.getFixedlayoutTOC(opfPath);
                Collections.reverse(Common.arrFixedLayoutTOC_arabic);
            }

            // Runs last so the JSON saved to preferences reflects the lists just filled.
            StoreInSharedPrefrences();
        } catch (Exception e) {
            // Any failure above ends the sequence here, so Common and preferences may hold a mix
            // of this book's data and an earlier book's.
            e.printStackTrace();
        }

    }

    /**
     * The bean's file path is rewritten to its last segment for non-sideloaded ids. That value
     * then decides whether the fixed-layout check runs.
     */
    public CollectionContentCreator(Context context, LibraryBean lb
    ) {
        mContext = context;
        readerDB = new ReaderDB();
        File dummyFile = null;
        try {
            if (!lb.getBookid().contains("sideload")) {
                // For example, /store/books/pdf becomes pdf. The bean passed in is changed, so the
                // caller sees the shortened path.
                lb.setFilepath(lb.getFilepath().substring(lb.getFilepath()
                        .lastIndexOf("/") + 1, lb.getFilepath().length()));
                String extractedPath = readerDB.getExtractedPath(mContext, lb.getBookid());
                dummyFile = new File(extractedPath);

                bookName = new File(extractedPath).getName();


                TitleFileFinder titlefilefinder = new TitleFileFinder(dummyFile.toString(),
                        dummyFile + "/META-INF/container.xml");
                opfPath = titlefilefinder.getOPF().replace("\\", "/");
                ncxPath = titlefilefinder.getNCX().replace("\\", "/");
                Common.thubnailFolderPath = extractedPath + File.separator + "thumbnails"
                        + File.separator;
            } else {
                String extractedPath = readerDB.getExtractedPath(mContext, lb.getBookid());
                dummyFile = new File(extractedPath);

                bookName = new File(extractedPath).getName();


                TitleFileFinder titlefilefinder = new TitleFileFinder(dummyFile.toString(),
                        dummyFile + "/META-INF/container.xml");
                opfPath = titlefilefinder.getOPF().replace("\\", "/");
                ncxPath = titlefilefinder.getNCX().replace("\\", "/");
                Common.thubnailFolderPath = extractedPath + File.separator + "thumbnails"
                        + File.separator;

            }

            if (!dummyFile.exists()) {
                dummyFile.mkdir();
            }
            GetBookDetails bookDetails = new GetBookDetails(opfPath);

            storeBookDetails(bookName, dummyFile.toString(), bookDetails, lb.getBookid());
            // The check is skipped only when the path equals pdf, ignoring case; for sideloaded
            // ids the whole unshortened path must equal pdf. When skipped, Common.bookType keeps
            // whatever value an earlier book left.
            if (!lb.getFilepath().equalsIgnoreCase("pdf"))
                checkItIsFixedLayout();

            ContentReader contentReader = new ContentReader(opfPath, mContext);

            Enumeration<ContentBean> e = contentReader.getContent().elements();
            Common.bookContents.clear();

            while (e.hasMoreElements()) {
                ContentBean cb = e.nextElement();
                Common.bookContents.add(cb);
            }
            Common.tocContents.clear();
            TocReader tocReader = new TocReader(ncxPath, mContext);
            Enumeration eToc = tocReader.getContent().elements();
            while (eToc.hasMoreElements()) {
                TocBean tb = (TocBean) eToc.nextElement();
                Common.tocContents.add(tb);
            }


            if (Common.bookType != Common.BookType.NORMAL_BOOK) {
                Common.arrFixedLayoutTOC = FixedLayoutTOCCreator.getFixedlayoutTOC(opfPath);

                Common.arrFixedLayoutTOC_arabic = FixedLayoutTOCCreator.getFixedlayoutTOC(opfPath);
                Collections.reverse(Common.arrFixedLayoutTOC_arabic);
            }

            StoreInSharedPrefrences();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts from NORMAL_BOOK and runs three passes, each catching its own errors: read the OPF,
     * then test the chapter's viewport meta, then test EPUB rendition properties only if no
     * viewport was found. A failed pass leaves the type from the pass before.
     */
    private void checkItIsFixedLayout() {

        Common.bookType = Common.BookType.NORMAL_BOOK;
        String firstChapter = new String();


        try {

            ArrayList<String> idref = new ArrayList<String>();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new File(opfPath));
            doc.getDocumentElement().normalize();
            // Only a single ael_id element is taken. With none or several, the aelid preference
            // from an earlier book stays as it was and still controls decryption below.
            NodeList nList = doc.getElementsByTagName("ael_id");
            if (nList.getLength() == 1) {
                AELUtil.setPreference(mContext, "aelid", nList.item(0).getTextContent());
            }

            // Spine itemrefs list the reading order as manifest ids.
            NodeList nList1 = doc.getElementsByTagName("itemref");

            for (int temp = 0; temp < nList1.getLength(); temp++) {
                Node nNode = nList1.item(temp);
                Element eElement = (Element) nNode;
                idref.add(eElement.getAttribute("idref"));


            }


            // resolves each spine entry to its chapter file path
            NodeList nList2 = doc.getElementsByTagName("item");
            // break leaves only the inner loop, so each later spine match overwrites firstChapter,
            // which ends as the file of the last spine entry found in the manifest. If nothing
            // matches it stays empty, and the parses below fail and are caught.
            for (String idyy : idref) {
                for (int temp = 0; temp < nList2.getLength(); temp++) {
                    Node nNode = nList2.item(temp);


                    Element eElement = (Element) nNode;
                    String idxx = eElement.getAttribute("id");
                    if (idxx.equals(idyy)) {
                        TocBean tbean = new TocBean();
                        tbean.setValue(eElement.getAttribute("href"));
                        File fileName = new File(opfPath);
                        // href is resolved against the OPF's folder; for example, OPF
                        // /b/OPS/content.opf with href text/p1.xhtml gives /b/OPS/text/p1.xhtml.
                        firstChapter = fileName.getParent() + File.separator + eElement.getAttribute("href");
                        break;
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc;
            AELUtil.log("AELID : " + AELUtil.getPreference(mContext, "aelid", ""));
            // When aelid is non-empty, the chapter is decrypted with a key built from that id and
            // a fixed suffix, then written to a cache temp file for parsing.
            if (AELUtil.getPreference(mContext, "aelid", "").length() > 0) {
                FileInputStream fis = new FileInputStream(firstChapter);
                DecryptionProcess decryptprocess = new DecryptionProcess();
                String contentString =
                        decryptprocess.DecryptionProcessEpub(mContext, fis, AELUtil.getPreference(mContext, "aelid", "") + "AelCreaM");
                File file = File.createTempFile("firstChapter", "html", mContext.getCacheDir());
                FileWriter writer = new FileWriter(file);
                writer.write(contentString);
                writer.close();

                doc = dBuilder.parse(file);
            } else {
                doc = dBuilder.parse(new File(firstChapter));
            }

            doc.getDocumentElement().normalize();

            NodeList nList = doc.getElementsByTagName("meta");

            // Reset so a book without a viewport reports 0 by 0 rather than the previous book's
            // size.
            Common.heightOfHTMLFixedLayout = 0;
            Common.widthOfHTMLFixedLayout = 0;
            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                Element eElement = (Element) nNode;
                String name = eElement.getAttribute("name");

                // The type is set before the size is parsed, so an unparsable viewport still
                // yields FIXEDLAYOUT_HTML, with the size left at 0 or only the width set.
                if (name.equalsIgnoreCase("viewport")) {
                    Common.bookType = Common.BookType.FIXEDLAYOUT_HTML;

                    String height = new String();
                    String width = new String();
                    String viewPort = eElement.getAttribute("content");
                    // Width is the text between the first '=' and the first ',', and height is
                    // everything after the last '='. For example, 'width=1024px, height=768px'
                    // gives 1024 and 768. The content must therefore put width first, then a
                    // comma, with height last and no spaces around the numbers.
                    width = viewPort.substring(viewPort.indexOf("=") + 1, viewPort.indexOf(","));
                    height = viewPort.substring(viewPort.lastIndexOf("=") + 1, viewPort.length());
                    if (width.contains("px"))
                        width = width.substring(0, width.indexOf("p"));
                    if (height.contains("px"))
                        height = height.substring(0, height.indexOf("p"));

                    Common.widthOfHTMLFixedLayout = Integer.parseInt(width);
                    Common.heightOfHTMLFixedLayout = Integer.parseInt(height);


                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs only when no viewport meta set a fixed type.
        if (Common.bookType== Common.BookType.NORMAL_BOOK) {
            try {


                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc;

                if (AELUtil.getPreference(mContext, "aelid", "").length() > 0) {
                    FileInputStream fis = new FileInputStream(firstChapter);
                    DecryptionProcess decryptprocess = new DecryptionProcess();
                    String contentString =
                            decryptprocess.DecryptionProcessEpub(mContext, fis, AELUtil.getPreference(mContext, "aelid", "") + "AelCreaM");

                    // Here the decrypted text is parsed from memory instead of through a temp
                    // file.
                    doc = dBuilder.parse(new InputSource(new StringReader(contentString)));
                } else {
                    doc = dBuilder.parse(new File(firstChapter));
                }

                doc.getDocumentElement().normalize();

                NodeList nList = doc.getElementsByTagName("meta");


                for (int temp = 0; temp < nList.getLength(); temp++) {
                    Node nNode = nList.item(temp);
                    Element eElement = (Element) nNode;
                    String name = eElement.getAttribute("property");

                    // Only the property name is tested, not its content, so any rendition:layout
                    // or rendition:spread meta marks the book FIXEDLAYOUT_SVG with -1 as its size.
                    if (name.equalsIgnoreCase("rendition:layout") || name.equalsIgnoreCase("rendition:spread")) {
                        Common.bookType = Common.BookType.FIXEDLAYOUT_SVG;
                        Common.heightOfHTMLFixedLayout = -1;
                        Common.widthOfHTMLFixedLayout = -1;


                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Serialises both Common lists with Gson and saves the JSON under the keys bookContents and
     * tocContents.
     */
    private void StoreInSharedPrefrences() {
        Gson gson = new Gson();
        String arrBookContents = gson.toJson(Common.bookContents).toString();
        String arrtocContents = gson.toJson(Common.tocContents).toString();

        AELUtil.setPreference(mContext, "bookContents", arrBookContents);
        AELUtil.setPreference(mContext, "tocContents", arrtocContents);
    }

    /**
     * Title, author, publisher and language come from the parsed OPF. The language is saved under
     * two keys, book_language and bookLang, and a change to one should be made to both.
     */
    private void storeBookDetails(String bookname, String bookpath, GetBookDetails getBookDetails
            , String bookid) {

        AELUtil.setPreference(mContext, "book_id", bookid);
        AELUtil.setPreference(mContext, "filename", bookname);
        AELUtil.setPreference(mContext, "filepath", bookpath);
        AELUtil.setPreference(mContext, "bookname", getBookDetails.getTitle());
        AELUtil.setPreference(mContext, "authorname", getBookDetails.getAuthor());
        AELUtil.setPreference(mContext, "publishername", getBookDetails.getPublisher());
        AELUtil.setPreference(mContext, "book_language", getBookDetails.getLanguage());
        AELUtil.setPreference(mContext, "bookLang", getBookDetails.getLanguage());
    }

}
