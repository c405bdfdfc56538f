/*
 * Reads an OPF package file and returns the href of the manifest item that looks like the table of
 * contents, matched by id or by media-type. When the file has no unprefixed "item" tags, it
 * retries with "opf:item".
 */
package com.valvora.Books.extractor;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OPFFinder {

	/**
	 * This field is kept across calls on the same instance and starts as "". A later call whose
	 * file has no match, or fails to parse, therefore returns the previous result.
	 */
	String opfName = "";

	/**
	 * Gives the NCX file name.
	 */
	public String getFileName(String opfpath) {
		NodeList nodeList;
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			File file = new File(opfpath);
			Document doc = dBuilder.parse(file);

			doc.getDocumentElement().normalize();
			nodeList = doc.getElementsByTagName("item");
			if (nodeList.getLength() == 0) {
				nodeList = doc.getElementsByTagName("opf:item");
			}
			// The loop has no break, so when several items match, the last one in document order
			// wins. For example, a manifest listing "ncx" before "nav" yields the nav href.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element element = (Element) nodeList.item(i);
				if (element.getAttribute("id").equals("ncx") || element.getAttribute("id").equals("toc")
						|| element.getAttribute("id").equals("nav")
						|| element.getAttribute("media-type").equals("application/x-dtbncx+xml")
						|| element.getAttribute("media-type").equals("text/xml")
						|| element.getAttribute("media-type").equals("text"))
					opfName = element.getAttribute("href");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return opfName;
	}

}
