/*
 * Loads an extracted EPUB into shared app state. Each constructor finds the book folder through
 * ReaderDB and gets the OPF and NCX paths from META-INF/container.xml. It saves metadata to
 * preferences, sets Common.bookType, and fills Common.bookContents and Common.tocContents. For any
 * type but NORMAL_BOOK it also builds the fixed-layout page list and a reversed copy, then saves
 * both lists as JSON. The layout check must run before the page list is built, because that
 * builder branches on Common.bookType. An exception is printed and skips the remaining steps, so
 * shared state may be only partly updated.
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
import com.valvora.Books.util.Common.BookType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ContentCreator {
	private String opfPath, ncxPath;
	private ReaderDB readerDB;
	public static String[] links;
	public static int fileid = 0;
	public static String opsPath;
	/**
	 * Static, so every constructor overwrites it with the last name segment of the extracted
	 * folder path.
	 */
	public static String bookName;
	private String aelid;
	private Context mContext;

	/**
	 * Loads the book with id selectedID. Both branches of the "sideload" test get the folder from
	 * ReaderDB and derive the OPF and NCX paths from it in the same way.
	 */
	public ContentCreator(Context context, String foo, String fileInfo,
			String selectedID) {
		this.mContext = context;
		readerDB = new ReaderDB();
		File opsFolder = null;
		try {
			if (!selectedID.contains("sideload")) {
				// Keeps the text after the last slash, so "/sdcard/books/a.epub" gives "a.epub".
				// With no slash, lastIndexOf is -1 and the whole string is kept.
				String bookfilepath = fileInfo.substring(
						fileInfo.lastIndexOf("/") + 1, fileInfo.length());
				String folderPath = readerDB.getExtractedPath(context,
						selectedID);

				opsFolder = new File(folderPath);
				bookName = new File(folderPath).getName();

				TitleFileFinder getTitle = new TitleFileFinder(
						opsFolder.toString(), opsFolder
								+ "/META-INF/container.xml");
				// Backslashes become forward slashes, so a path such as OEBPS\content.opf works as
				// a File path on the device.
				opfPath = getTitle.getOPF().replace("\\", "/");
				ncxPath = getTitle.getNCX().replace("\\", "/");
				// Global thumbnail folder. The trailing separator lets callers append a file name
				// directly.
				Common.thubnailFolderPath = folderPath + File.separator
						+ "thumbnails" + File.separator;
			}

			else {

				String folderPath = readerDB.getExtractedPath(context,
						selectedID);
				opsFolder = new File(folderPath);

				bookName = new File(folderPath).getName();

				TitleFileFinder getTitle = new TitleFileFinder(
						opsFolder.toString(), opsFolder
								+ "/META-INF/container.xml");
				opfPath = getTitle.getOPF().replace("\\", "/");
				ncxPath = getTitle.getNCX().replace("\\", "/");
				Common.thubnailFolderPath = folderPath + File.separator
						+ "thumbnails" + File.separator;

			}

			// mkdir makes only the last directory level and fails quietly if a parent is missing.
			if (!opsFolder.exists()) {
				opsFolder.mkdir();
			}

			GetBookDetails gbd = new GetBookDetails(opfPath);
			storeBookDetails(bookName, opsFolder.toString(), gbd, selectedID);
			// Sets Common.bookType, which the fixed-layout branch below reads.
			checkItIsFixedLayout();

			ContentReader cr = new ContentReader(opfPath, mContext);

			Vector<ContentBean> vec = cr.getContent();
			Enumeration<ContentBean> enm = vec.elements();
			// The list is global, so it is cleared first; otherwise the previous book's chapters
			// would remain.
			Common.bookContents.clear();
			while (enm.hasMoreElements()) {
				ContentBean bean = enm.nextElement();
				Common.bookContents.add(bean);
			}

			Common.tocContents.clear();
			TocReader tr = new TocReader(ncxPath, context);

			Vector tocvec = tr.getContent();
			Enumeration tocenum = tocvec.elements();
			while (tocenum.hasMoreElements()) {
				TocBean bean = (TocBean) tocenum.nextElement();
				Common.tocContents.add(bean);
			}

			// Two separate calls give two independent lists, so reversing the _arabic one leaves
			// arrFixedLayoutTOC in spine order.
			if (Common.bookType != BookType.NORMAL_BOOK) {
				Common.arrFixedLayoutTOC = FixedLayoutTOCCreator
						.getFixedlayoutTOC(opfPath);
				Common.arrFixedLayoutTOC_arabic = FixedLayoutTOCCreator
						.getFixedlayoutTOC(opfPath);
				Collections.reverse(Common.arrFixedLayoutTOC_arabic);
			}

			// Runs last so the JSON holds the freshly filled content and TOC lists.
			StoreInSharedPrefrences();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pipeline as the other constructor, but it replaces the bean's file path with its last
	 * path segment, and the caller sees that change.
	 */
	public ContentCreator(Context context, LibraryBean bean) {
		this.mContext = context;
		readerDB = new ReaderDB();
		File opsFolder = null;
		try {
			if (!bean.getBookid().contains("sideload")) {
				bean.setFilepath(bean.getFilepath()
						.substring(
								bean.getFilepath().lastIndexOf("/") + 1,
								bean.getFilepath().length()));
				String folderPath = readerDB.getExtractedPath(context,
						bean.getBookid());

				opsFolder = new File(folderPath);
				bookName = new File(folderPath).getName();

				TitleFileFinder getTitle = new TitleFileFinder(
						opsFolder.toString(), opsFolder
								+ "/META-INF/container.xml");
				opfPath = getTitle.getOPF().replace("\\", "/");
				ncxPath = getTitle.getNCX().replace("\\", "/");

				Common.thubnailFolderPath = folderPath + File.separator
						+ "thumbnails" + File.separator;
			}

			else {

				String folderPath = readerDB.getExtractedPath(context,
						bean.getBookid());
				opsFolder = new File(folderPath);

				bookName = new File(folderPath).getName();

				TitleFileFinder getTitle = new TitleFileFinder(
						opsFolder.toString(), opsFolder
								+ "/META-INF/container.xml");
				opfPath = getTitle.getOPF().replace("\\", "/");
				ncxPath = getTitle.getNCX().replace("\\", "/");
				Common.thubnailFolderPath = folderPath + File.separator
						+ "thumbnails" + File.separator;

			}

			if (!opsFolder.exists()) {
				opsFolder.mkdir();
			}

			GetBookDetails gbd = new GetBookDetails(opfPath);
			storeBookDetails(bookName, opsFolder.toString(), gbd,
					bean.getBookid());
			// When the trimmed file name equals "pdf" the layout check is skipped, so
			// Common.bookType keeps its value from before and still drives the branch below.
			if (!bean.getFilepath().equalsIgnoreCase("pdf")) {
				checkItIsFixedLayout();
			}

			ContentReader cr = new ContentReader(opfPath, mContext);

			Vector<ContentBean> vec = cr.getContent();
			Enumeration<ContentBean> enm = vec.elements();
			Common.bookContents.clear();
			while (enm.hasMoreElements()) {
				ContentBean bean1 = enm.nextElement();
				Common.bookContents.add(bean1);
			}

			Common.tocContents.clear();
			TocReader tr = new TocReader(ncxPath, context);

			Vector tocvec = tr.getContent();
			Enumeration tocenum = tocvec.elements();
			while (tocenum.hasMoreElements()) {
				TocBean bean1 = (TocBean) tocenum.nextElement();
				Common.tocContents.add(bean1);
			}

			if (Common.bookType != BookType.NORMAL_BOOK) {
				Common.arrFixedLayoutTOC = FixedLayoutTOCCreator
						.getFixedlayoutTOC(opfPath);

				Common.arrFixedLayoutTOC_arabic = FixedLayoutTOCCreator
						.getFixedlayoutTOC(opfPath);
				Collections.reverse(Common.arrFixedLayoutTOC_arabic);
			}

			StoreInSharedPrefrences();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets Common.bookType in two passes. It starts at NORMAL_BOOK and finds the chapter file from
	 * the OPF spine. If that chapter's meta elements include a viewport entry, the type becomes
	 * FIXEDLAYOUT_HTML with pixel sizes. If not, a second parse looks for rendition properties,
	 * which mark FIXEDLAYOUT_SVG.
	 */
	private void checkItIsFixedLayout() {
		{
			Common.bookType = BookType.NORMAL_BOOK;
			String strFirstChapter = new String();
			try {
				ArrayList<String> arridref = new ArrayList<String>();

				DocumentBuilderFactory dbFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				Document doc = dBuilder.parse(new File(opfPath));
				doc.getDocumentElement().normalize();

				// The key is stored only when exactly one ael_id exists. Otherwise the preference
				// keeps its earlier value, which may belong to another book, and the decryption
				// tests below read that value.
				NodeList nList6 = doc.getElementsByTagName("ael_id");
				if (nList6.getLength() == 1) {
					Node nNode6 = nList6.item(0);
					AELUtil.setPreference(mContext, "aelid",
							nNode6.getTextContent());
				}

				NodeList nList3 = doc.getElementsByTagName("itemref");

				for (int temp = 0; temp < nList3.getLength(); temp++) {
					Element nNode3 = (Element) nList3.item(temp);
					String cref = nNode3.getAttribute("idref");
					arridref.add(cref);

				}

				NodeList nList4 = doc.getElementsByTagName("item");
				Iterator<String> iter = arridref.iterator();

				// the last spine entry found in the manifest wins
				while (iter.hasNext()) {
					String cref = iter.next();
					for (int temp = 0; temp < nList4.getLength(); temp++) {
						Element nNode4 = (Element) nList4.item(temp);

						String strID = nNode4.getAttribute("id");

						if (strID.equals(cref)) {

							TocBean tocbean1 = new TocBean();
							tocbean1.setValue(nNode4.getAttribute("href"));
							// Manifest hrefs are relative to the OPF directory, so
							// /x/OEBPS/content.opf plus text/ch1.xhtml gives
							// /x/OEBPS/text/ch1.xhtml.
							strFirstChapter = new File(opfPath).getParent()
									+ File.separator
									+ nNode4.getAttribute("href");

							// Stops at the first manifest item whose id matches this spine entry.
							break;

						}

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				// Object for document builder class
				DocumentBuilder builder = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder();
				Document doc = null;
				AELUtil.log("AELID : "
						+ AELUtil.getPreference(mContext, "aelid", ""));
				// A non-empty key means the chapter is encrypted. It is decrypted with the stored
				// id plus a fixed suffix, and the plain text is written to a cache temp file that
				// the parser then reads.
				if (AELUtil.getPreference(mContext, "aelid", "").length() > 0) {

					DecryptionProcess decpro = new DecryptionProcess();
					String strttt = decpro.DecryptionProcessEpub(
							mContext,
							new FileInputStream(strFirstChapter),
							AELUtil.getPreference(mContext, "aelid", "")
									+ "KEY_SUFFIX_PLACEHOLDER");
					File temp = File.createTempFile("firstChapter", "html",
							mContext.getCacheDir());

					FileWriter writer = new FileWriter(temp);
					writer.write(strttt);
					writer.close();

					doc = builder.parse(temp);
				} else

					doc = builder.parse(new File(strFirstChapter));

				doc.getDocumentElement().normalize();
				NodeList nList = doc.getElementsByTagName("meta");
				// Reset before the scan, so a book with no viewport meta does not keep the
				// previous book's size.
				Common.heightOfHTMLFixedLayout = 0;
				Common.widthOfHTMLFixedLayout = 0;
				for (int temp = 0; temp < nList.getLength(); temp++) {
					Element nNode = (Element) nList.item(temp);
					// Every viewport meta found overwrites the sizes, so the last one wins.
					if (nNode.getAttribute("name").equalsIgnoreCase("viewport")) {
						Common.bookType = BookType.FIXEDLAYOUT_HTML;
						String viewportValues = new String();
						String strWidth = new String();
						String strHeight = new String();

						viewportValues = nNode.getAttribute("content");
						// For "width=768, height=1024", width is the text between the first '='
						// and the first ',' ("768"), and height is the text after the last '='
						// ("1024"). A "px" suffix is cut at its 'p'. Without a comma, substring
						// throws; the catch then leaves the type FIXEDLAYOUT_HTML with both sizes
						// at 0.
						strWidth = viewportValues.substring(
								viewportValues.indexOf("=") + 1,
								viewportValues.indexOf(","));
						strHeight = viewportValues.substring(viewportValues
								.lastIndexOf("=") + 1);
						if (strWidth.contains("px")) {
							int intPxIdx = strWidth.indexOf("p");
							strWidth = strWidth.substring(0, intPxIdx);
						}
						if (strHeight.contains("px")) {
							int intPxIdx = strHeight.indexOf("p");
							strHeight = strHeight.substring(0, intPxIdx);
						}
						Common.widthOfHTMLFixedLayout = Integer
								.parseInt(strWidth);
						Common.heightOfHTMLFixedLayout = Integer
								.parseInt(strHeight);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs only when no viewport was found. This time the decrypted text is parsed
			// straight from a StringReader instead of a temp file.
			if (Common.bookType == BookType.NORMAL_BOOK) {
				try {
					DocumentBuilder builder = DocumentBuilderFactory
							.newInstance().newDocumentBuilder();
					Document doc = null;

					if (AELUtil.getPreference(mContext, "aelid", "").length() > 0) {

						DecryptionProcess decpro = new DecryptionProcess();
						String strttt = decpro.DecryptionProcessEpub(
								mContext,
								new FileInputStream(strFirstChapter),
								AELUtil.getPreference(mContext, "aelid", "")
										+ "KEY_SUFFIX_PLACEHOLDER");
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(strttt));
						doc = builder.parse(is);
					} else

						doc = builder.parse(new File(strFirstChapter));

					doc.getDocumentElement().normalize();
					NodeList nList = doc.getElementsByTagName("meta");

					for (int temp = 0; temp < nList.getLength(); temp++) {
						Element nNode = (Element) nList.item(temp);
						String strCSSProperty = nNode.getAttribute("property");
						// Either property on any meta element is enough. Both sizes are then set
						// to -1 instead of the 0 left by the viewport pass.
						if (strCSSProperty.equalsIgnoreCase("rendition:layout")
								|| strCSSProperty
										.equalsIgnoreCase("rendition:spread")) {
							Common.bookType = BookType.FIXEDLAYOUT_SVG;
							Common.heightOfHTMLFixedLayout = -1;
							Common.widthOfHTMLFixedLayout = -1;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Serializes the two global lists with Gson and stores them under fixed preference keys. Call
	 * it only after both lists are filled.
	 */
	private void StoreInSharedPrefrences() {
		String Contents = new Gson().toJson(Common.bookContents).toString();
		String TOCContents = new Gson().toJson(Common.tocContents).toString();

		AELUtil.setPreference(mContext, "bookContents", Contents);
		AELUtil.setPreference(mContext, "tocContents", TOCContents);
	}

	/**
	 * The language is written under two keys, book_language and bookLang, and both get the same
	 * value.
	 */
	private void storeBookDetails(String bookName, String opsPath,
			GetBookDetails gbd, String selectedID) {
		AELUtil.setPreference(mContext, "book_id", selectedID);
		AELUtil.setPreference(mContext, "filename", bookName);
		AELUtil.setPreference(mContext, "filepath", opsPath);
		AELUtil.setPreference(mContext, "bookname", gbd.getTitle());
		AELUtil.setPreference(mContext, "authorname", gbd.getAuthor());
		AELUtil.setPreference(mContext, "publishername", gbd.getPublisher());
		AELUtil.setPreference(mContext, "book_language", gbd.getLanguage());
		AELUtil.setPreference(mContext, "bookLang", gbd.getLanguage());

	}
}
