/*
 * Records where a book's video OPS content lives by inserting one row of book_id, filename and
 * opspath into videopathopsdetails when the four-argument constructor runs.
 */
package com.valvora.Books.audiovideo;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;

public class GetEpubVideoOPSPathDetails {
	DBHelper dbh;
	
    public GetEpubVideoOPSPathDetails()
    {
    	
    }
   
public GetEpubVideoOPSPathDetails(Context context,String book_id,String filename,String opspath)
{
dbh = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
	
	inserttoDB(book_id,filename,opspath);
	
}

    /**
     * Opens the database through dbh, inserts the row and closes the database; dbh is assigned by
     * the four-argument constructor just before this call.
     */
    public void inserttoDB(String book_id,String filename,String opspath)
    {
    	
    	SQLiteDatabase dbw = dbh.getWritableDatabase();
		
		try
		{	
				ContentValues objcontent=new ContentValues();
				objcontent.put("book_id",book_id);
				objcontent.put("filename", filename);
				objcontent.put("opspath", opspath);
				
				dbw.insert("videopathopsdetails",null,objcontent);	
				dbw.close();
			
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}

    	
    }
    
    
    
}
