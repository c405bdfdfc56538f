/*
 * Turns an EPUB3 navigation document into a flat Vector of TocBean entries. It finds each nav
 * element marked as the toc by id or epub:type and walks its descendants depth-first. Every anchor
 * becomes an entry holding its text, a resolved path and a nesting level. getContent resets the
 * result vector and the base paths held in fields on each call, and parseNode reads those fields.
 */
package com.valvora.Books.extractor;

import com.valvora.Books.bean.TocBean;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class epub3_TOC {
	private Document doc;
	private DocumentBuilderFactory dbFactory;
	private DocumentBuilder dBuilder;
	private Vector<TocBean> v;
	private String fName;
	private String nav,attrr;
	public Vector<TocBean> getContent(String parent,String nav)
	{
		this.fName = parent;
		this.nav = nav;
		String resourcePath = this.nav;
		// Keeps only the directory part of nav, including the trailing slash. For example,
		// "Text/nav.xhtml" becomes "Text/", and a value with no "/" becomes "".
		resourcePath= resourcePath.substring(0,resourcePath.lastIndexOf("/")+1);
		this.nav=resourcePath;
		v=new Vector<TocBean>();
		try {
		
			// A path ending in "null" is skipped, and the empty vector is returned.
			if(!this.fName.endsWith("null")){
			File file=new File(this.fName);
			
			if(!file.exists())
			{
				System.out.println("NOtExists");
			}else{
				dbFactory = DocumentBuilderFactory.newInstance();
				dBuilder = dbFactory.newDocumentBuilder();
				doc = dBuilder.parse(file);
				doc.getDocumentElement().normalize();

				NodeList nodeList = doc.getElementsByTagName("nav");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node nNode = nodeList.item(i);
					Element e = (Element) nNode;
					if(e.getAttribute("id").equalsIgnoreCase("toc")||e.getAttribute("epub:type").equalsIgnoreCase("toc"))
					{
						if(nNode.getNodeName() == "a")
						{
							v=parseNode(nNode,v,0);
						}
						
						if(nNode.hasChildNodes())	
							{
								v=recursive(nNode,v,"ol",0);
							}
					}
					
				}
			}
			}
		
					

		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
		
	}
	/**
	 * Anchors found among a node's children become entries at level i; other children that have
	 * children are recursed into with i+1. The level therefore counts element depth below nav. For
	 * example, nav>ol>li>a is recorded at level 2.
	 */
	public Vector<TocBean> recursive(Node node,Vector<TocBean> v,String container,int i)
	{
		if(node.hasChildNodes()){
			NodeList children=node.getChildNodes();
			for(int j=0;j<children.getLength();j++)
			{
				if(children.item(j).getNodeName().equals("a")){
		
					v=parseNode(children.item(j),v,i);
				}else if(children.item(j).hasChildNodes()){
					if(container.equalsIgnoreCase("ol"))
					{
						container = "li";
						
					}else if(container.equalsIgnoreCase("li"))
					{

						container = "a";
					}
					
					v=recursive(children.item(j),v,container,i+1);
				}
			}
		}
	return v;
	}

	public Vector<TocBean> parseNode(Node node,Vector<TocBean> v,int i)
	{
		Element element=(Element)node;
		TocBean bean=new TocBean();
		bean.setKey(element.getTextContent().replaceAll("\n"," "));
		attrr = element.getAttribute("href");
		// An href starting with "../" loses that prefix and is not joined to the nav directory.
		// Any other href gets the nav directory prepended, so "ch1.xhtml" with nav "Text/" becomes
		// "Text/ch1.xhtml".
		if(attrr.startsWith("../")){
			attrr = attrr.substring(attrr.indexOf("../")+3);
		}else{
			attrr = nav+attrr;
		}
		// The final path is the nav file's parent directory joined to the href with a backslash.
		bean.setValue(new File(fName).getParent()+"\\"+attrr);
		bean.setLevel(i);
		v.addElement(bean);
		return v;
	}
	/**
	 * Drops the held references. getContent recreates all of them, so the instance can still be
	 * used afterwards.
	 */
	public void dispose() {
		v=null;
		dbFactory=null;
		dBuilder=null;
		doc=null;
	}

}
