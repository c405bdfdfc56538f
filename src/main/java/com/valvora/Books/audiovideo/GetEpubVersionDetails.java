/*
 * Parses the XML file at the given path with DOM and keeps the version attribute of its first
 * package element, which getBookVersion returns.
 */
package com.valvora.Books.audiovideo;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetEpubVersionDetails {
    
    /**
     * Left null when parsing throws, since the catch only prints the trace.
     */
    String VName;
   
public GetEpubVersionDetails(String vpath)
{
	try
	{
		 DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
	        File audiopath=new File(vpath);
	        Document doc = dBuilder.parse(audiopath);
	        
	        doc.getDocumentElement().normalize();
	        NodeList packageList = doc.getElementsByTagName("package"); 
	      
	        // item(0) is null when no package element exists; a package without a version
	        // attribute gives an empty string.
	        if(packageList.item(0) != null)
	        {
	       	    VName = ((Element) packageList.item(0)).getAttribute("version");
	        }
	        else
	        {
	        	 VName="Not Specified";
	        }
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}

	
}

public String getBookVersion()
{
	return VName;
}

}
