/*
 * Reads an EPUB-style package document from disk and turns its spine and manifest into ordered
 * chapter entries and media overlay entries. The constructor parses the file and then runs four
 * steps in order: spine idrefs and reading direction, manifest maps, chapter beans joined from the
 * two, then overlay beans plus the shared Common.mediaOverlayContents map. The last two steps only
 * read what the first two filled.
 */
package com.valvora.Books.extractor;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.bean.MediaOverlayBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContentReader {
	/**
	 * Spine idrefs in document order; duplicates are kept.
	 */
	Vector<String> content = new Vector<String>();
	/**
	 * Manifest item id to href; a repeated id overwrites the earlier one.
	 */
	HashMap<Object, Object> map = new HashMap<Object, Object>();
	/**
	 * Manifest item id to the id named in its media-overlay attribute.
	 */
	HashMap<Object, Object> mediamap = new HashMap<Object, Object>();
	Document doc;
	Vector<ContentBean> fullContent = new Vector<ContentBean>();
	Vector<MediaOverlayBean> fullMediaContent = new Vector<MediaOverlayBean>();
	String readingDirection= "";
	Context mContext;

	public ContentReader(String foo, Context context) {
		try {
			// Cleared first so entries from an earlier ContentReader do not remain; an exception
			// below leaves the collections partly filled, with only a stack trace printed.
			Common.mediaOverlayContents.clear();
			mContext = context;
			File file1 = new File(foo);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(file1);
			// optional, but recommended
			doc.getDocumentElement().normalize();
			getContentValues();
			getContentPath();
			setIDAndURLPair(foo);
			setMediaOverlayInfo();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void getContentValues() {
		try {
			NodeList nList = doc.getElementsByTagName("spine");
			for (int temp = 0; temp < nList.getLength(); temp++) {
				Element spineElement = (Element) nList.item(temp);
				// A missing attribute yields an empty string, which stores false; only "rtl" in
				// any case stores true, and with several spine elements the last decides.
				readingDirection = spineElement.getAttribute("page-progression-direction").toString();
				SharedPreferences.Editor editor = AELUtil.getSharedPrefrenceInstance(mContext).edit();
				if("rtl".equalsIgnoreCase(readingDirection)){
					editor.putBoolean("rtl_settings",true).commit();
				}
				else{
					editor.putBoolean("rtl_settings",false).commit();	
				}
				NodeList nodeList = spineElement.getElementsByTagName("itemref");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element nNode = (Element) nodeList.item(i);
					content.add(nNode.getAttribute("idref"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void getContentPath() {
		try {
			NodeList nList1 = doc.getElementsByTagName("manifest");
			for (int temp = 0; temp < nList1.getLength(); temp++) {
				Element manifest = (Element) nList1.item(temp);
				NodeList nodeList = manifest.getElementsByTagName("item");
				for (int k = 0; k < nodeList.getLength(); k++) {
					Element nNode1 = (Element) nodeList.item(k);
					map.put(nNode1.getAttribute("id"),
							nNode1.getAttribute("href"));
					try {
						
						// Items without the attribute return an empty string and are skipped, as
						// is any one-character value.
						if(nNode1.getAttribute("media-overlay").length()>1)
							mediamap.put(nNode1.getAttribute("id"),
								nNode1.getAttribute("media-overlay"));
					} catch (Exception e) {
						Log.i("media map", e.getMessage());

					}
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();

		}
	}

	public void setIDAndURLPair(String path) {
		Enumeration<String> enm = content.elements();
		while (enm.hasMoreElements()) {
			String chapter = enm.nextElement().toString();
			if (map.containsKey(chapter)) {
				ContentBean bean = new ContentBean();
				bean.setID(chapter);
				// Joins the file's parent directory and href with a backslash, e.g.
				// /books/a/content.opf and ch1.xhtml give /books/a\ch1.xhtml; spine ids absent
				// from the manifest are dropped.
				bean.setURL(new File(path).getParent() + "\\"
						+ map.get(chapter).toString());
				fullContent.add(bean);
			}

		}

	}

	public void setMediaOverlayInfo() {
		// hashmap containing all the media and chapter id information
		Iterator it = mediamap.entrySet().iterator();
		// HashMap iteration order is unspecified, so fullMediaContent does not follow spine order.
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			String chapterID = (String) pairs.getValue();

			// get media overlay if the id is present in the manifest section
			if (map.containsKey(chapterID)) {
				Log.i("media content", pairs.getKey() + "**"
						+ map.get(chapterID));
				MediaOverlayBean bean = new MediaOverlayBean();
				bean.setID((String) pairs.getKey());
				bean.setMediaoverlay((String) map.get(chapterID));
				fullMediaContent.add(bean);
				Common.mediaOverlayContents.put(
						(String) pairs.getKey(),
						(String) map.get(chapterID));

			}
		}

	}

	public void dislpayOutput() {
		Enumeration<ContentBean> enm = fullContent.elements();
		while (enm.hasMoreElements()) {
			ContentBean bean = enm.nextElement();

		}
	}

	public Vector<ContentBean> getContent() {
		// Empty if parsing failed.
		return fullContent;
	}

	/**
	 * Returns the text of the first child of the first sTag descendant; a missing tag or childless
	 * element makes the chained calls throw NullPointerException.
	 */
	public String getTagValue(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();
		Node nValue = nlList.item(0);
		return nValue.getNodeValue();
	}
}
