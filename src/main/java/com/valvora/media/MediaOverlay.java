/*
 * Reads an XML file of par elements and turns each into a MediaOverlayNode holding a text path, an
 * audio path and clip start and end times in seconds. collectArrayListValues does the parsing, and
 * getSeconds converts each clip time to seconds. The results are appended to a list shared across
 * calls, so parsing two files yields both files' nodes. Any exception is printed and ends the
 * parse, but nodes already added stay in the list.
 */
package com.valvora.media;

import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MediaOverlay {

	private ArrayList<MediaOverlayNode> mediaList = new ArrayList<MediaOverlayNode>();

	public void collectArrayListValues(String value) {
		Log.i("collectArrayListValues", value);
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			// Keep external entities out where the parser supports turning them off
			try {
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			// Entity references are left as nodes instead of being replaced by their text.
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new File(value));
			doc.getDocumentElement().normalize();
			NodeList nodeLst2 = doc.getElementsByTagName("par");
			for (int temp2 = 0; temp2 < nodeLst2.getLength(); temp2++) {
				Element fstElmnt2 = (Element) nodeLst2.item(temp2);
				MediaOverlayNode mediaOverLay = new MediaOverlayNode();
				// Whitespace text nodes are also visited but match neither name. If a par has
				// several audio children, the last one wins. A par with neither child is still
				// added, with null paths and zero times.
				for (int i = 0; i < fstElmnt2.getChildNodes().getLength(); i++) {
					if (fstElmnt2.getChildNodes().item(i).getNodeName()
							.equalsIgnoreCase("text")) {
						Element txt = (Element) fstElmnt2.getChildNodes()
								.item(i);
						mediaOverLay.setTxtPath(Common.strFixedLayoutContentsPath
								+ txt.getAttribute("src"));
					} else if (fstElmnt2.getChildNodes().item(i).getNodeName()
							.equalsIgnoreCase("audio")) {
						Element audio = (Element) fstElmnt2.getChildNodes()
								.item(i);
						String audiopath = audio.getAttribute("src");
						// Drops everything up to the first slash, so "../audio/a.mp3" becomes
						// "audio/a.mp3".
						if (audiopath.startsWith(".."))
							audiopath = audiopath.substring(audiopath
									.indexOf("/") + 1);
						mediaOverLay.setAudioSrc((Common.strFixedLayoutContentsPath
								+ audiopath).replace("\\", "/"));
						// A missing clipBegin gives an empty string, which throws in getSeconds
						// and aborts the rest of the file.
						mediaOverLay.setStint(getSeconds(audio
								.getAttribute("clipBegin")));
						mediaOverLay.setEndint(getSeconds(audio
								.getAttribute("clipEnd")));
					}
				}
				mediaList.add(mediaOverLay);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<MediaOverlayNode> getMediaList() {
		return mediaList;
	}

	public double getSeconds(String codVelocidadMedia) {
		String[] parts = codVelocidadMedia.split(":");
		double velMedia = 0;
		// A clock value like "0:01:30.5" gives 0*3600 + 1*60 + 30.5 = 90.5. Any colon requires
		// three fields. Otherwise "12.3s" becomes 12.3.
		if (codVelocidadMedia.indexOf(':') >= 0) {
			double hours = Double.parseDouble(parts[0]);
			double mins = Double.parseDouble(parts[1]);
			double secs = Double.parseDouble(parts[2]);

			velMedia = hours * 60 * 60 + (mins * 60) + secs;
		} else {
			velMedia = Double.parseDouble(codVelocidadMedia
					.replace("s", ""));
		}
		return velMedia;
	}

}
