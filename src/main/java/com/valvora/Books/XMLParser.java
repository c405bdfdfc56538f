package com.valvora.Books;

import com.valvora.Books.util.HttpHandler;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the job feed (JobMainActivity, JobSearchResultActivity): fetches its XML, parses it into a DOM and
 * answers the text of a field of one result.
 */
public class XMLParser {

    /** The XML text at url, or null when the request fails. */
    public String getXmlFromUrl(String url) {
        return new HttpHandler().makeServiceCall(url);
    }

    /** The DOM of xml, or null when it cannot be parsed. */
    public Document getDomElement(String xml) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return builder.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The text of item's first child element named str, "" when it has none. */
    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        if (n.getLength() == 0) {
            return "";
        }
        Node node = n.item(0);
        return node.getTextContent() == null ? "" : node.getTextContent();
    }
}
