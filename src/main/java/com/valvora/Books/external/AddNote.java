/*
 * Keeps the addnote table in step with the reader's notes: rows are added in a page-based or
 * chapter-based form, the note text can be rewritten, and rows can be removed by note id or by
 * book_title and page. Each method opens a writable database from its own DBHelper and closes it
 * after the statement on the normal path.
 */
package com.valvora.Books.external;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;

public class AddNote {
	DBHelper dbh;
	Context con;

	public AddNote(Context con) {
		this.con = con;
		dbh = new DBHelper(this.con, "AELULektz", null, LektzDB.DB_VERSION);
	}

	public void insert(int addnoteId, String title, int opnumber, String fname,
			int total_page, String date_time, String note) {
		SQLiteDatabase db = dbh.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("addnote_id", addnoteId);
			// The title argument goes into book_id and fname into book_title, so the deletes
			// below, which filter on book_title, match the value passed as fname.
			values.put("book_id", title);
			values.put("page_number", opnumber);
			values.put("book_title", fname);
			values.put("total_page", total_page);
			values.put("date_time", date_time);
			values.put("add_note", note);

			db.insert("addnote", null, values);
			db.close();

		} catch (Exception e) {
		}
	}

	public void delete(int addnoteId, String fname, String chapter, String title) {
	}

	public void delete(int curr_page) {
		try {
			SQLiteDatabase db = dbh.getWritableDatabase();
			// The value is compared with addnote_id, so the rows carrying that note id are
			// removed.
			db.execSQL("delete from addnote where addnote_id=" + curr_page);
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void delete(String aelid, int chapterID, int opnumber) {
		try {
			SQLiteDatabase db = dbh.getWritableDatabase();
			// Filters on book_title, not book_id as the bookmark deletes do; for insertEpub rows
			// that column holds bookTitle, so that is the value to pass.
			db.execSQL("delete from addnote where book_title=?"
					+ " and chapter_id = " + chapterID
					+ " and page_number = " + opnumber,
					new Object[] { aelid });
			db.close();
		} catch (Exception e) {
		}
	}

	public void delete(String aelid, int opnumber) {
		try {
			SQLiteDatabase db = dbh.getWritableDatabase();
			db.execSQL("delete from addnote where book_title=?"
					+ " and page_number = " + opnumber,
					new Object[] { aelid });
			db.close();
		} catch (Exception e) {
		}
	}

	public void update(int opnumber, String fileName, int total_page,
			String date_time, String note, int addnoteId) {
		SQLiteDatabase db = dbh.getWritableDatabase();

		ContentValues values = new ContentValues();

		// Only add_note is written, for rows whose addnote_id matches; with no try block any
		// database error reaches the caller.
		values.put("add_note", note);

		db.update("addnote", values, "addnote_id=" + addnoteId, null);

		db.close();
	}

	public void insertEpub(int addNote_Id, int op_number, int chapterId,
			String bookTitle, String ChapTitle, int total_page,
			String date_time, String note, String aelID) {
		SQLiteDatabase db = dbh.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// Unlike insert, the book id and the title go to separate columns and chapter_id and
			// chapter_title are filled, which the chapter delete relies on.
			values.put("book_id", aelID);
			values.put("addnote_id", addNote_Id);
			values.put("page_number", op_number);
			values.put("chapter_id", chapterId);
			values.put("book_title", bookTitle);
			values.put("total_page", total_page);
			values.put("date_time", date_time);
			values.put("chapter_title", ChapTitle);
			values.put("add_note", note);

			db.insert("addnote", null, values);
			db.close();

		} catch (Exception e) {
		}
	}
}
