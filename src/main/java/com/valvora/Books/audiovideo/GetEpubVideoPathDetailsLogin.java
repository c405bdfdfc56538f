/*
 * Parses chapter markup held in a string and records every video reference in videocontentdetails.
 * The constructor parses the UTF-8 bytes of VideoPath and sets videoExists from whether any video
 * element appears. For each video it reads the poster, then writes a row for each nested source
 * src, or for the video's own src when it has no source elements. Each row carries that poster and
 * the element's 1-based position. VideoExists and getVideoPaths read what the constructor leaves
 * behind.
 */
package com.valvora.Books.audiovideo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetEpubVideoPathDetailsLogin {
	DBHelper dbh;
	String posterImage;
    Document doc;
    boolean videoExists;
    public String VideoSrcName;
    
    public GetEpubVideoPathDetailsLogin()
    {
    	
    }

public GetEpubVideoPathDetailsLogin(Context context,String VideoPath, String uname, String book_id, String chapter_file_name, int chap_number, String ChapterName) 
{
	
	dbh = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
	
	try
	{
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// A ParserConfigurationException from any feature is ignored, and the settings after it in
		// this block are then not attempted.
		try {
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException ignored) {
		}
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		// VideoPath holds the markup text itself, not a file location; an encoding exception from
		// getBytes is caught below.
		doc = dBuilder.parse(new ByteArrayInputStream(VideoPath.getBytes("UTF-8")));
		
		doc.getDocumentElement().normalize();
		NodeList videoList = doc.getElementsByTagName("video"); 

		if (videoList.getLength() != 0)
		{
			// The flag is set before the loop, so a failure midway still leaves it true; a failure
			// before this point leaves the default false.
			videoExists=true;
			for (int i = 0; i < videoList.getLength() ; i++) 
			{
				Node video = videoList.item(i); 
				Element videoElement = (Element) video;
		    
				posterImage=videoElement.getAttribute("poster").toString();
		    
				NodeList SourceList = videoElement.getElementsByTagName("source");
				if(SourceList.getLength() !=0)
				{
					for (int j = 0; j < SourceList.getLength() ; j++) 
					{
					Node SourceNode = SourceList.item(j); 
					Element SourceElement = (Element) SourceNode;
			    
					VideoSrcName = SourceElement.getAttribute("src");
					inserttoDB(book_id,chapter_file_name,uname,chap_number,VideoSrcName.toString(),ChapterName,posterImage,i+1);
				    }
				}
				else
				{
					// no <source> children: take the src of this <video> element
					int k=i;
					// This loop makes a single pass. With i=0, k starts at 0, the src of item 0
					// (the current video) is read, k becomes 1 and the row gets count 1; then 1 <
					// 1 ends the loop.
					while (k < i + 1)
					{
						VideoSrcName = ((Element) videoList.item(k)).getAttribute("src");
						k++;
						inserttoDB(book_id,chapter_file_name,uname,chap_number,VideoSrcName.toString(),ChapterName,posterImage,k);
							
					}
							
				}
			}
		}
		else
		{
			videoExists=false;
		}
       
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}

	
}

    
    /**
     * Returns the last src processed, or null when no video reference was reached.
     */
    public String getVideoPaths()
    {
    	return VideoSrcName;
    }
    
    
    public void inserttoDB(String book_id,String filename,String title,int chapter_num,String videopath,String ChapterName,String posterImage,int vcount)
    {
    	
    	// Each call opens the database through dbh and closes it after one insert, so a chapter
    	// with n video references opens and closes it n times.
    	SQLiteDatabase dbw = dbh.getWritableDatabase();
		
		try
		{	
				ContentValues objcontent=new ContentValues();
				objcontent.put("book_id", book_id);
				objcontent.put("filename", filename);
				objcontent.put("chaptername",ChapterName);
				objcontent.put("videonumber",chapter_num );
				objcontent.put("videopathdetails", videopath);
				objcontent.put("posterImage", posterImage);
				objcontent.put("videocount",vcount);	
				
				dbw.insert("videocontentdetails",null,objcontent);	
				dbw.close();
			
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}

    	
    }
    
    /**
     * Returns false when the markup had no video element or parsing failed before the check;
     * returns true once any video element was found.
     */
    public boolean VideoExists()
    {
    	return videoExists;
    }
    
}
