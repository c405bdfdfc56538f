/*
 * Parses a chapter's markup from a file path and records each audio reference in the
 * audiocontentdetails table. The seven-argument constructor does all the work. It builds a parser
 * with external entities and DTD loading turned off, then walks the audio elements in document
 * order. For each nested source element, or for the audio element itself when it has none, it
 * passes the src to inserttoDB, which writes one row. AudioSrcName is overwritten on each match,
 * so getAudioPaths reports only the last src handled.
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

public class GetEpubAudioPathDetails {
	DBHelper dbh;
	
    Document doc;
    public String AudioSrcName;
    
    public GetEpubAudioPathDetails()
    {
    	
    }

public GetEpubAudioPathDetails(Context context,String AudioPath,String uname,String book_id,String chapter_file_name,int chap_num,String ChapterName) 
{
	
	// dbh must be assigned before parsing because inserttoDB reads it; an instance built with the
	// empty constructor leaves it null.
	dbh = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
	
	try
	{
	   DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
       // If the parser rejects one of these features, the exception is ignored and the settings
       // after it in this block are not attempted.
       try {
           dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
           dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
       } catch (ParserConfigurationException ignored) {
       }
       DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
       File audiopath=new File(AudioPath);
       doc = dBuilder.parse(audiopath);
       
       doc.getDocumentElement().normalize();
       NodeList audioList = doc.getElementsByTagName("audio"); 
       
       if (audioList.getLength() != 0)
       {
        	// The audiocount written is i+1, the 1-based position of the audio element, so several
        	// sources of one element share a count. With two audio elements, the first holding two
        	// sources and the second none, the counts written are 1, 1, 2.
        	for (int i = 0; i < audioList.getLength() ; i++) 
        	{
        		Node AudioNode = audioList.item(i); 
        		Element AudioElement = (Element) AudioNode;
        		
        		NodeList SourceList = AudioElement.getElementsByTagName("source");
        		if(SourceList.getLength() !=0)
        		{
        			for (int j = 0; j < SourceList.getLength() ; j++) 
                	{
        				Node SourceNode = SourceList.item(j); 
                		Element SourceElement = (Element) SourceNode;
        			
        				AudioSrcName = SourceElement.getAttribute("src");
        				inserttoDB(book_id,chapter_file_name,uname,chap_num,AudioSrcName.toString(),ChapterName,i+1);
                	}
        		}
        		else
        		{
        			// no <source> children: take the src of this <audio> element
        			AudioSrcName = AudioElement.getAttribute("src");
        			inserttoDB(book_id,chapter_file_name,uname,chap_num,AudioSrcName.toString(),ChapterName,i+1);
        					
        		}
        	}
        }
       
	}
	catch(Exception e)
	{
		// A read or parse failure ends the walk, but rows already inserted for earlier elements
		// stay in the table.
		e.printStackTrace();
	}

	
}

    
    public String getAudioPaths()
    {
    	return AudioSrcName;
    }
    
    
    public void inserttoDB(String book_id,String filename,String title,int chapter_num,String audiopath,String ChapterName,int acount)
    {
    	
    	// Each call opens the database through dbh and closes it after a single insert, so a
    	// chapter with n audio references opens and closes it n times.
    	SQLiteDatabase dbw = dbh.getWritableDatabase();
		
		try
		{	
				ContentValues objcontent=new ContentValues();
				objcontent.put("book_id", book_id);
				objcontent.put("filename", filename);
				objcontent.put("chaptername",ChapterName);
				objcontent.put("audionumber",chapter_num );
				objcontent.put("audiopathdetails", audiopath);
				objcontent.put("audiocount",acount);
				
				dbw.insert("audiocontentdetails",null,objcontent);	
				dbw.close();
			
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}

    	
    }
    
    
    
}
