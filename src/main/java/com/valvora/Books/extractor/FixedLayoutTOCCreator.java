/*
 * Builds the ordered page list for a fixed-layout book from its OPF, branching on Common.bookType.
 * For FIXEDLAYOUT_HTML, each spine entry adds the href of its matching manifest item. For
 * FIXEDLAYOUT_SVG, pages are placed into left and right spreads, with a bundled asset page filling
 * a missing left page. Any other type returns an empty list. Both branches set
 * Common.strFixedLayoutContentsPath so callers can resolve the relative hrefs, and a parse error
 * returns whatever was collected so far.
 */
package com.valvora.Books.extractor;

import com.valvora.Books.bean.TocBean;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common.BookType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FixedLayoutTOCCreator {

	public static ArrayList<TocBean> getFixedlayoutTOC(String path) {

		String strTOCText = new String();

		ArrayList<TocBean> tempListFixedLayoutTOCBean = new ArrayList<TocBean>();
		ArrayList<String> arridref = new ArrayList<String>();

		if (Common.bookType == BookType.FIXEDLAYOUT_HTML) {
			try {
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				// OPF directory with a trailing separator; the page hrefs in the list are relative
				// to it.
				Common.strFixedLayoutContentsPath = new File(path).getParent()
						+ File.separator;
				Document doc = dBuilder.parse(new File(path));
				doc.getDocumentElement().normalize();

				NodeList nList3 = doc.getElementsByTagName("itemref");
				for (int temp = 0; temp < nList3.getLength(); temp++) {
					Element nNode3 = (Element) nList3.item(temp);
					String cref = nNode3.getAttribute("idref");
					arridref.add(cref);

				}
				NodeList nList4 = doc.getElementsByTagName("item");
				Iterator<String> iter = arridref.iterator();

				while (iter.hasNext()) {

					String cref = iter.next();

					// There is no break, so every manifest item whose id matches this spine entry
					// adds its own page.
					for (int temp = 0; temp < nList4.getLength(); temp++) {
						Element nNode4 = (Element) nList4.item(temp);

						String strID = nNode4.getAttribute("id");

						if (strID.equals(cref)) {

							TocBean fixedlayouttocbean = new TocBean();
							fixedlayouttocbean.setValue(nNode4
									.getAttribute("href"));

							tempListFixedLayoutTOCBean.add(fixedlayouttocbean);

						}

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Common.bookType == BookType.FIXEDLAYOUT_SVG) {
			try {
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				Common.strFixedLayoutContentsPath = new File(path).getParent()
						+ File.separator;
				Document doc = dBuilder.parse(new File(path));
				doc.getDocumentElement().normalize();

				NodeList nList3 = doc.getElementsByTagName("itemref");
				boolean isLeftPage = false;
				for (int temp = 0; temp < nList3.getLength(); temp++) {
					Element nNode3 = (Element) nList3.item(temp);
					String cref = nNode3.getAttribute("idref");
					String properties = nNode3.getAttribute("properties");
					DocumentBuilderFactory dbFactory2 = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder dBuilder2 = dbFactory2.newDocumentBuilder();
					// The OPF is parsed again for each spine entry, so the cost grows with spine
					// length times file size.
					Document doc2 = dBuilder2.parse(new File(path));
					doc2.getDocumentElement().normalize();
					NodeList nList2 = doc2.getElementsByTagName("item");

					for (int k = 0; k < nList2.getLength(); k++) {
						Element nNode2 = (Element) nList2.item(k);

						// This runs on the first inner pass before any id test, so the list always
						// starts with the manifest's first item, whatever the spine order.
						if (tempListFixedLayoutTOCBean.size() == 0) {
							// first manifest item opens the list
							TocBean fixedlayouttocbean1 = new TocBean();
							fixedlayouttocbean1.setValue(nNode2
									.getAttribute("href"));
							tempListFixedLayoutTOCBean.add(fixedlayouttocbean1);
						}

						// Spine entries without a page-spread-left or page-spread-right property
						// add nothing.
						if (nNode2.getAttribute("id").equals(cref)) {
							if (properties.equals("page-spread-left")) {
								TocBean fixedlayouttocbean = new TocBean();
								fixedlayouttocbean.setValue(nNode2
										.getAttribute("href"));

								tempListFixedLayoutTOCBean
										.add(fixedlayouttocbean);

								isLeftPage = true;

							}
							if (properties.equals("page-spread-right")) {

								// For a spine of right A, left B, right C, the list is: first
								// manifest item, dummy, A, B, C. A has no left page before it, so
								// the dummy goes first; B sets the flag; C follows B and so gets
								// no dummy, then clears the flag.
								if (!isLeftPage) {
									// dummy left page
									TocBean fixedlayouttocbean = new TocBean();
									fixedlayouttocbean
											.setValue("file:///android_asset/dummy-page.html");

									tempListFixedLayoutTOCBean
											.add(fixedlayouttocbean);
								}

								TocBean fixedlayouttocbean = new TocBean();

								fixedlayouttocbean.setValue(nNode2
										.getAttribute("href"));

								tempListFixedLayoutTOCBean
										.add(fixedlayouttocbean);

								isLeftPage = false;

							}

						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return tempListFixedLayoutTOCBean;
	}
}
