/*
 * Parses an EPUB package (OPF) file once, in the constructor, and stores the first publisher,
 * creator, title and language values it finds. When one of these elements is absent, a fallback
 * value is stored instead. It also writes shared state in Common: the title goes into
 * fixedlayoutTitle, and the audio and video flags are set when any manifest item's media-type
 * mentions them. The getters only return what the constructor stored. If parsing throws, the
 * exception is printed and any field not yet assigned stays null.
 */
package com.valvora.Books.extractor;

import com.valvora.Books.util.Common;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetBookDetails {
   String language,publisher,author,title;
	@SuppressWarnings("unused")
	public GetBookDetails(String opfpath)
   {
       Document doc = null;
       try {
    	   
           DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
           DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
           File file = new File(opfpath);
           doc = dBuilder.parse(file);
           doc.getDocumentElement().normalize();
           // Tags are matched by their literal prefixed name, because the factory is left at its
           // default, which is not namespace-aware. A file that uses another prefix for these
           // elements gets the fallback values.
           NodeList nodeList = doc.getElementsByTagName("dc:publisher");

           // Only the first matching element is read, and item(0) returns null when the list is
           // empty.
           if(nodeList.item(0) != null)
           {
	          Element element = (Element) nodeList.item(0);
		      publisher = element.getTextContent();
	          
           }else
           {
        	   publisher = "Not Specified";
           }
           
           nodeList = doc.getElementsByTagName("dc:creator");
          
           if(nodeList.item(0) != null)
           {
	           Element element = (Element) nodeList.item(0);
	           author = element.getTextContent();
	           
           }else
           {
        	   author = "Not Specified";
           }
           
           nodeList = doc.getElementsByTagName("dc:title");
          
           if(nodeList.item(0) != null)
           {
	           Element element2 = (Element) nodeList.item(0);
	           title = element2.getTextContent();
	           Common.fixedlayoutTitle = element2.getTextContent();
           }else
           {
        	   title = "Not Specified";
        	   Common.fixedlayoutTitle = "Not Specified";
           }
           
           nodeList = doc.getElementsByTagName("dc:language");
           if(nodeList.item(0) != null)
           {
	           Element element3 = (Element) nodeList.item(0);
	           language = element3.getTextContent();
	           // This is a substring test, so "en-US" gives "en" and "ar-EG" gives "ar". Because
	           // "en" is tested first, it wins when both appear. Any other value, such as "fr",
	           // falls back to "en".
	           if (language.toLowerCase().contains("en")) {
	    			language = "en";
	    			} else if (language.toLowerCase().contains("ar")) {
	    			language = "ar";
	    			} else {
	    			language = "en";
	    			}
           }else
           {
        	   language = "en";
           }
           
           nodeList = doc.getElementsByTagName("item");
        
		// Every manifest item is scanned. The Common flags are only ever set to true here and
		// never cleared, so a true value from an earlier call persists.
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			Element element = (Element) nodeList.item(i);
			String attrib = element.getAttribute("media-type");
			if(attrib.contains("audio"))
				Common.containAudio = true;
			if(attrib.contains("video"))
				Common.containVideo = true;
			
		}
		
       } catch (Exception e) {
           e.printStackTrace();
       }
       
   } 
	
	public String getPublisher()
	{
		return publisher;
	}
	
	public String getAuthor()
	{
		return author;
	}

	public String getTitle()
	{
		return title;
	}
	
	public String getLanguage()
	{
		return language;
	}
}
