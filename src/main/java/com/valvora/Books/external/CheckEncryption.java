/*
 * Parses an OPF XML file once, in the constructor, and records the text of the first lektz,
 * ael_id, drmbook, filetype and aelpass elements. The getters return those values, and getStatus
 * reports whether an ael_id element was found.
 */
package com.valvora.Books.external;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class CheckEncryption {

	/**
	 * Each text field keeps "not specified" when its element is missing or when parsing fails.
	 */
	String aelid = "not specified";
	Document doc;
	boolean status = false;
	String version = "not specified";
	String drmbook = "not specified";
	String filetype = "not specified";
	String aelpass = "not specified";

	/**
	 * Reads the DRM metadata of the given OPF file; the file counts as
	 * protected when it contains an ael_id element.
	 * 
	 * @param filePath
	 */
	public CheckEncryption(String filePath) {
		try {
			File fXmlFile = new File(filePath);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			try {
				// Turning off external entities stops the parser from fetching files or URLs named
				// inside the book's XML.
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// Not every parser supports these features
			}
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(fXmlFile);
			// Normalizing merges adjacent text nodes so that getTextContent returns each value
			// whole.
			doc.getDocumentElement().normalize();
			NodeList ver = doc.getElementsByTagName("lektz");
			if (ver.item(0) != null){
				version = ver.item(0).getTextContent();}
			NodeList nList = doc.getElementsByTagName("ael_id");
			// Only the presence of ael_id decides protection; the other elements do not change
			// status.
			if (nList.item(0) != null) {
				aelid = nList.item(0).getTextContent();
				status = true;
			}
			NodeList drm = doc.getElementsByTagName("drmbook");
			if (drm.item(0) != null)
				drmbook = drm.item(0).getTextContent();
			NodeList fType = doc.getElementsByTagName("filetype");
			if (fType.item(0) != null)
				filetype = fType.item(0).getTextContent();
			NodeList aKey = doc.getElementsByTagName("aelpass");
			if (aKey.item(0) != null)
				aelpass = aKey.item(0).getTextContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getAelid() {
		return aelid;
	}

	public String getVersion() {
		return version;
	}

	public boolean getStatus() {
		return status;
	}

	public String getFileType() {
		return filetype;
	}

	public String getAelPass() {
		return aelpass;
	}

}
