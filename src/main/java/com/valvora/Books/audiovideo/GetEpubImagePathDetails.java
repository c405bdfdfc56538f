/*
 * Parses a chapter file at a given path and stores the attributes of every img element as rows in
 * imagecontentdetails. The constructor configures the parser through setFeatureIfSupported and
 * parses the file. Then, for each img in document order, it copies src, class, alt, poster and
 * align into the public fields and passes them to inserttoDB with the image's 1-based position.
 * Those public fields end up holding the attributes of the last image processed.
 */
package com.valvora.Books.audiovideo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetEpubImagePathDetails {
	DBHelper dbh;
	
    Document doc;
    public String imgScrName;
    public String imgClassScrName;
    public String imgAltScrName;
    public String imgPosterScrName;
    public String imgAlign;
    
    public GetEpubImagePathDetails()
    {
    	
    }

public GetEpubImagePathDetails(Context context,String ImagePath, String uname, String book_id, String chapter_file_name, int chap_number, String ChapterName) 
{
	
	dbh = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
	
	try
	{
	   DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	   // Each feature goes through its own try, so a parser lacking one feature still gets the
	   // others applied.
	   setFeatureIfSupported(dbFactory, "http://xml.org/sax/features/external-general-entities", false);
	   setFeatureIfSupported(dbFactory, "http://xml.org/sax/features/external-parameter-entities", false);
	   setFeatureIfSupported(dbFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	   // Entity references stay in the tree as reference nodes instead of being replaced by their
	   // expanded text.
	   dbFactory.setExpandEntityReferences(false);
       DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
       File imgpath=new File(ImagePath);
       doc = dBuilder.parse(imgpath);
       
       doc.getDocumentElement().normalize();
       NodeList imgList = doc.getElementsByTagName("img"); 
  
       if (imgList.getLength() != 0)
       {
        		// A chapter with three img elements yields three rows with imgcount 1, 2 and 3,
        		// and each of them stores chap_number unchanged in the imgnumber column.
        		for (int i = 0; i < imgList.getLength() ; i++) 
        	{
        	   Node img = imgList.item(i); 
   		    
        	   Element ImgElement = (Element) img;
        		
        		   imgScrName=	ImgElement.getAttribute("src");
        		   imgClassScrName=	ImgElement.getAttribute("class");
        		   imgAltScrName=	ImgElement.getAttribute("alt");
        		   imgPosterScrName=	ImgElement.getAttribute("poster");
        		   imgAlign=	ImgElement.getAttribute("align");
        		   
        		   inserttoDB(book_id,chapter_file_name,uname,chap_number,imgScrName.toString(),imgClassScrName.toString(),imgAltScrName.toString(),imgPosterScrName.toString(),imgAlign,ChapterName,i+1);
        		  
        	}
       }
       
	}
	catch(Exception e)
	{
		// A failure stops the walk; rows already written for earlier images remain.
		e.printStackTrace();
	}

	
}
    
    /**
     * Swallows ParserConfigurationException, so a parser without the named feature keeps its
     * default setting for it.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String name, boolean value)
    {
    	try
    	{
    		factory.setFeature(name, value);
    	}
    	catch(ParserConfigurationException e)
    	{
    		// feature not available on this parser
    	}
    }
    
    /**
     * Writes one row per call, opening the database through dbh and closing it after the insert.
     * dbh is only set by the seven-argument constructor; with the empty constructor it is null,
     * and this line would throw a NullPointerException outside the try.
     */
    public void inserttoDB(String book_id,String filename,String title,int chapter_num,String imgpath,String classimg,String altimg,String posterimg,String imgalign,String ChapterName,int icount)
    {
    	
    	SQLiteDatabase dbw = dbh.getWritableDatabase();
		
		try
		{	
				ContentValues objcontent=new ContentValues();
				objcontent.put("book_id", book_id);
				objcontent.put("filename", filename);
				objcontent.put("chaptername",ChapterName);
				objcontent.put("imgnumber",chapter_num );
				objcontent.put("imgpathdetails", imgpath);
				objcontent.put("classpathdetails", classimg);
				objcontent.put("altpathdetails", altimg);
				objcontent.put("posterpathdetails", posterimg);
				objcontent.put("alignment", imgalign);
				objcontent.put("imgcount", icount);
				
				dbw.insert("imagecontentdetails",null,objcontent);	
				dbw.close();
			
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}

    	
    }
    
    
    
}
