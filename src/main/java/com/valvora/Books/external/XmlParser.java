/*
 * Fills the shared collections in Common from a SCORM manifest. This method only adds to them, so
 * entries from an earlier parse stay.
 */
package com.valvora.Books.external;

import com.valvora.Books.util.Common;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlParser {

	/**
	 * Reads a SCORM imsmanifest.xml: the items of the organization in their
	 * order (Common.arrayListItems, with their launch parameters in
	 * Common.parameter) and the file of each resource (Common.hsmap).
	 */
	public void parse(InputStream manifest) throws Exception {
		// The factory is not namespace-aware by default, so the tag names below are matched
		// literally, prefix included.
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(manifest);
		doc.getDocumentElement().normalize();

		NodeList items = doc.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			String ref = item.getAttribute("identifierref");
			// getAttribute answers an empty string for a missing attribute, so items without
			// identifierref are skipped. Every item element counts, nested ones too, in document
			// order.
			if (ref.length() == 0)
				continue;
			Common.arrayListItems.add(ref);
			if (item.getAttribute("parameters").length() > 0)
				Common.parameter.put(ref, item.getAttribute("parameters"));
		}

		NodeList resources = doc.getElementsByTagName("resource");
		for (int i = 0; i < resources.getLength(); i++) {
			Element resource = (Element) resources.item(i);
			if (resource.getAttribute("href").length() > 0)
				Common.hsmap.put(resource.getAttribute("identifier"), resource.getAttribute("href"));
		}
		// The stream is closed only after a successful parse. When anything above throws, closing
		// it is left to the caller.
		manifest.close();
	}
}
