/*
 * Writes and removes rows of the bookmark table through a DBHelper opened with the same database
 * name and version as the other classes here. Each call gets its own writable database and closes
 * it after the statement on the normal path. Rows are matched by book_id and page_number, with
 * chapter_id added for the chapter delete.
 */
package com.valvora.Books.external;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.util.AELUtil;

public class AddBookmark {
	DBHelper dbh;
	Context con;

	public AddBookmark(Context con) {
		this.con = con;
		dbh = new DBHelper(this.con, "AELULektz", null, LektzDB.DB_VERSION);
	}

	public void insertEpub(int opnumber, int chapterId,
			String chapter, String title, int total_page, String date_time,
			String aelID) {
		SQLiteDatabase db = dbh.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("book_id", aelID);
			values.put("page_number", opnumber);
			values.put("chapter_id", chapterId);
			values.put("book_title", title);
			values.put("total_page", total_page);
			values.put("date_time", date_time);
			values.put("chapter_title", chapter);

			// insert returns the new row id, or -1 when no row was added, and that value is only
			// logged.
			long re = db.insert("bookmark", null, values);

			db.close();
			AELUtil.log("RE : " + re);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void delete(String bookId, int curr_page) {
		try {
			SQLiteDatabase lDatabase = dbh.getWritableDatabase();
			// The book id is bound as an argument while the page number is appended as an integer
			// literal; every row for that book and page is removed.
			lDatabase.execSQL("delete from bookmark where book_id=?"
					+ " and page_number = " + curr_page,
					new Object[] { bookId });
			lDatabase.close();
		} catch (Exception e) {
		}
	}

	public void delete(String bookTitle, int chapterID, int opnumber) {
		try {
			SQLiteDatabase lDatabase = dbh.getWritableDatabase();
			// The first argument is compared with book_id whatever its name suggests.
			lDatabase.execSQL("delete from bookmark where book_id=?"
					+ " and chapter_id = " + chapterID
					+ " and page_number = " + opnumber,
					new Object[] { bookTitle });
			lDatabase.close();

		} catch (Exception e) {
		}
	}

	public void deleteTechmaxBookmark(String bookId,
			int opnumber) {
		try {
			SQLiteDatabase db = dbh.getWritableDatabase();
			// Runs the same delete as delete(String, int), but a failure is printed instead of
			// ignored.
			db.execSQL("DELETE FROM bookmark WHERE book_id=?"
					+ " AND page_number = " + opnumber,
					new Object[] { bookId });
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
