/*
 * Pulls the title, the first author and the cover image path out of an EPUB package document when
 * an AttributeValue is built, then serves them through three getters. Each value stays an empty
 * string when its element is missing. Any parse failure is caught and printed, leaving whatever
 * had been read before it.
 */
package com.valvora.Books.extractor;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AttributeValue {

	/**
	 * Each field starts empty and keeps that value when the OPF lacks the data.
	 */
	String title = "";
	String author = "";
	String imagePath = "";

	/**
	 * Reads the title, the author and the cover image of the given OPF file.
	 */
	public AttributeValue(String opfpath) {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			File file = new File(opfpath);
			Document doc = dBuilder.parse(file);
			doc.getDocumentElement().normalize();

			// Matched with the prefix literally, because the factory is not namespace-aware. Only
			// the first element of each name is read.
			NodeList nodeList = doc.getElementsByTagName("dc:title");
			if (nodeList.item(0) != null)
				title = nodeList.item(0).getTextContent().trim();
			nodeList = doc.getElementsByTagName("dc:creator");
			if (nodeList.item(0) != null)
				author = nodeList.item(0).getTextContent().trim();

			// EPUB 2 names the cover item in <meta name="cover" content="id"/>
			String coverId = "";
			nodeList = doc.getElementsByTagName("meta");
			// With several cover metas, the last one wins.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element element = (Element) nodeList.item(i);
				if (element.getAttribute("name").equals("cover"))
					coverId = element.getAttribute("content");
			}

			nodeList = doc.getElementsByTagName("item");
			// Falls back to the opf-prefixed name for packages that write their manifest with that
			// prefix.
			if (nodeList.getLength() == 0) {
				nodeList = doc.getElementsByTagName("opf:item");
			}
			String href = "";
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element element = (Element) nodeList.item(i);
				// EPUB 3 marks it with properties="cover-image"
				if (element.getAttribute("id").equals(coverId)
						|| element.getAttribute("properties").contains("cover-image")) {
					// An exact id match or a cover-image match ends the search at once and
					// overrides any fallback taken earlier in the loop.
					href = element.getAttribute("href");
					break;
				}
				// Fallback: the first image item whose id contains "cover" in any case, kept only
				// until an exact match turns up.
				if (href.length() == 0 && element.getAttribute("media-type").startsWith("image")
						&& element.getAttribute("id").toLowerCase().contains("cover"))
					href = element.getAttribute("href");
			}
			if (href.length() != 0)
				imagePath = file.getParent() + File.separator + href;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getImagePath() {
		return imagePath;
	}
}
