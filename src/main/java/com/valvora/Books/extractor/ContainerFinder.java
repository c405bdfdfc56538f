/*
 * Parses the XML file at the given path and returns the full-path attribute of the last rootfile
 * element found, keeping the result in a field that persists between calls.
 */
package com.valvora.Books.extractor;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ContainerFinder {
	/**
	 * Not reset per call, so a failed parse or a file without rootfile returns the previous value,
	 * initially empty.
	 */
	String filePath = "";

	public String getFileName(String selectedID) {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder;

			dBuilder = dbFactory.newDocumentBuilder();
			// External DTDs and entities resolve to empty text instead of being read.
			dBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc1 = dBuilder.parse(new File(selectedID));
			// optional, but recommended
			doc1.getDocumentElement().normalize();
			NodeList nList3 = doc1.getElementsByTagName("rootfile");
			// Each match overwrites filePath, so with two rootfile elements the second's path
			// wins.
			for (int temp = 0; temp < nList3.getLength(); temp++) {
				Element nNode3 = (Element) nList3.item(temp);
				filePath = nNode3.getAttribute("full-path");
			}
		} catch (Exception e1) {
			// Errors are only printed; the caller still gets filePath.
			e1.printStackTrace();
		}
		return filePath;
	}

}
