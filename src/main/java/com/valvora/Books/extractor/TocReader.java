/*
 * Builds an ordered list of TocBean entries, each holding a title, a path resolved against the
 * source file's folder, and a level, from either an HTML table of contents or a navMap document.
 * The constructor does all the work: HTML input is decrypted with a seed from shared preferences
 * and each link becomes an entry, while other input is parsed directly and its navPoint elements
 * are collected through recursive and parseNode. Entries accumulate in the shared vector v, which
 * getContent hands out; any exception stops parsing and keeps the entries added so far.
 */
package com.valvora.Books.extractor;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvora.Books.bean.TocBean;
import com.valvora.Books.external.DecryptionProcess;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TocReader {
   
	Document doc;
	Vector<TocBean> v=new Vector<TocBean>();
	String title;
	/**
	 * Set before parsing in both branches because parseNode derives each entry's folder from it.
	 */
	String fileName;
	public TocReader(String filepath,Context context) {
		 
		try {
		if(filepath.endsWith(".xhtml") || filepath.endsWith(".html")){
			File contentFiles=new File(filepath);
			SharedPreferences preferences = AELUtil.getSharedPrefrenceInstance(context);
 			InputStream is=new FileInputStream(contentFiles);//input stream for content.opf
 			// The seed is the stored aelid preference, or an empty string when unset, followed by
 			// a fixed suffix.
 			String seed = preferences.getString("aelid", "")+"AelCreaM";
 			String output=new DecryptionProcess().DecryptionProcessEpub(context,is, seed);
		    this.fileName=filepath;
 			DocumentBuilderFactory docfactory = DocumentBuilderFactory.newInstance();
 			DocumentBuilder builder = null;
 			System.out.println("getOutput"+ output);
 		    // getBytes uses the platform default charset, so the decrypted text is re-encoded
 		    // before the XML parser reads it.
 		    InputStream stream = new ByteArrayInputStream(output.getBytes());
 		 		  
            builder=docfactory.newDocumentBuilder();
            doc=builder.parse(stream);
            doc.getDocumentElement().normalize();
 		  
            NodeList nodeList=doc.getElementsByTagName("a");
            for(int i=0;i<nodeList.getLength();i++)
            {
            	Node node =nodeList.item(i);
            	
            	Log.i("XXX", "TOC: "+node.getTextContent());
            	
            	TocBean bean=new TocBean();
            	bean.setKey(node.getTextContent());
            	// Takes the anchor's first attribute whatever its name, so the link is only right
            	// when href is listed first.
            	String attrLink = node.getAttributes().item(0).getTextContent();
            	bean.setValue(contentFiles.getParent()+File.separator+attrLink);
            	v.add(bean);
            	// Level here is the anchor's position in document order (0, 1, 2...), not its
            	// nesting depth.
            	bean.setLevel(i);
            }
 		}else{
			File tocxml=new File(filepath);
 		
			this.fileName=filepath;
            DocumentBuilderFactory docfactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = null;
            builder=docfactory.newDocumentBuilder();
            doc=builder.parse(tocxml);
            doc.getDocumentElement().normalize();
      
            // Only the first navMap is read; with none, item(0) is null and the resulting
            // exception lands in the catch below.
            Node navElement=doc.getElementsByTagName("navMap").item(0);
            if(navElement.getNodeType()==Node.ELEMENT_NODE)
            {
            	Element element=(Element)navElement;
            	NodeList nodes=navElement.getChildNodes();
            	for(int i=0;i<nodes.getLength();i++)
            	{
            	Node node=nodes.item(i);
            	
            		// A direct navPoint child gets level 0, then its whole subtree is searched
            		// starting at level 1.
            		if(node.getNodeName().equals("navPoint"))
            			parseNode(node,0);
            		if(node.hasChildNodes())	
            			recursive(node,1);
            	}		
            	
            }
            
		}
         }catch(Exception ex)
        {
    	       ex.printStackTrace();
        }
   }
	
	/**
	 * Level grows by one for every DOM step, not only for every navPoint: a navPoint nested
	 * directly in a level 0 one is parsed at 1, and its own child navPoint at 2.
	 */
	public void recursive(Node node,int level)
	{
		
		NodeList children=node.getChildNodes();
		
		for(int i=0;i<children.getLength();i++)
		{
			
			if(children.item(i).getNodeName().equals("navPoint"))
			{
				parseNode(children.item(i),level);	
			}
			if(children.item(i).hasChildNodes())
				recursive(children.item(i),level+1);
			}
		
		
	}
	
	public void parseNode(Node node,int level)
	{
		Element element=(Element)node;
		TocBean bean=new TocBean();
		bean.setKey(getTagValue("text",element));
		// Joins the folder and the content element's src with a backslash.
		bean.setValue(new File(fileName).getParent()+"\\"+getAttributeValue("content",element));
		bean.setLevel(level);
		v.add(bean);
		
	}
	
	public String getTagValue(String tag,Element element)
	{
		// Reads the first matching descendant in document order and the value of its first child
		// node, which for a text element is its text.
		String value=element.getElementsByTagName(tag).item(0).getChildNodes().item(0).getNodeValue();
		return value;
		
	}
	
	public String getAttributeValue(String attrName,Element element)
	{
		String value=element.getElementsByTagName(attrName).item(0).getAttributes().getNamedItem("src").getNodeValue();
		return value;		
	}
	
	public void dislpayOutput()
	{
		Enumeration<TocBean> e=v.elements();
		while(e.hasMoreElements())
		{
			TocBean bean=e.nextElement();
		}
	}
	
	/**
	 * Returns the same vector the constructor filled, not a copy.
	 */
	public Vector getContent(){
		return v;
	}
	/**
	 * Walks descendants, skipping a elements and descending into those with children while moving
	 * container from ol to li to a; it returns the vector it was given.
	 */
	public Vector<TocBean> recursive(Node node,Vector<TocBean> v,String container)
	{
		if(node.hasChildNodes()){
			NodeList children=node.getChildNodes();
			for(int i=0;i<children.getLength();i++)
			{
				if(children.item(i).getNodeName().equals("a")){
				}else if(children.item(i).hasChildNodes()){
					if(container.equalsIgnoreCase("ol"))
					{
						container = "li";
					}else if(container.equalsIgnoreCase("li"))
					{
						container = "a";
					}
					
					v=recursive(children.item(i),v,container);
				}
			}
		}
	return v;
	}
	
}
