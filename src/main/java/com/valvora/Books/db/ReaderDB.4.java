package com.valvora.Books.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.bean.BookBean;
import com.valvora.Books.bean.CollectionBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.StoreDownloadInfo;

import java.io.File;
import java.util.ArrayList;

public class ReaderDB {

	public static void removeOldSampleBooks(Context context,
			ArrayList<BookBean> bookList) {
		try {

			SQLiteDatabase db = null;
			Cursor c = null;
			DBHelper helper = new DBHelper(context, "AELULektz", null,
					35);
			db = helper.getReadableDatabase();

			SQLiteDatabase dbw = helper.getWritableDatabase();

			int count = bookList.size();
			if (count <= 0) {
				return;
			}

			try {

				String query = "SELECT * FROM user_books WHERE book_type ='default'";
				c = db.rawQuery(query, null);
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						boolean found = false;
						for (BookBean book : bookList) {
							String bookId = c.getString(c
									.getColumnIndex("book_id"));
							if (bookId.equalsIgnoreCase(book.getBookId())) {
								found = true;
							}
						}

						// Books no longer in the sample list are removed with all their local data
						if (!found) {
							final String bookID = c.getString(c
									.getColumnIndex("book_id"));
							final String bookName = c
									.getString(c
											.getColumnIndex("book_title"));
							dbw.delete("user_books",
									"book_id" + "=?",
									new String[] { String.valueOf(bookID) });
							dbw.delete("downloadedbook", "book_id" + "=?",
									new String[] { String.valueOf(bookID) });
							ReaderDB rdb = new ReaderDB();
							String bookPath = rdb.getExtractedPath(context,
									bookID);
							File file2 = new File(bookPath);
							AELUtil.deleteAll(file2);
							StoreDownloadInfo.deleteDownloadInfo(bookID
									+ "", context);
							rdb.DeleteTotalPageCount(context, bookID);
							rdb.DeleteDB(context, bookID);
							rdb.DeleteBook(context, bookID, bookName);
						}
					} while (c.moveToNext());
				}
				c.close();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public static void addBookToLibrary(Context context, BookBean book) {
		DBHelper helper = null;
		SQLiteDatabase db = null;
		SQLiteDatabase dbw = null;
		Cursor c = null;
		try {
			helper = new DBHelper(context, "AELULektz", null,
					35);
			db = helper.getReadableDatabase();
			dbw = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("user_id", book.getUserId());
			values.put("book_id", book.getBookId());
			values.put("book_type", book.getBookType());
			values.put("book_title", book.getBookTitle());
			values.put("book_thumbnail_url",
					book.getBookThumbnailUrl());
			values.put("book_author", book.getBookAuthor());
			values.put("book_description", book.getBookDescription());
			values.put("library_type", book.getBookLibraryType());
			values.put("class_name", book.getClass_name());
			values.put("subject_code", book.getSubjectCode());
			values.put("expiry_date", book.getExpiryStatus());
			values.put("important_quest", book.getImportQuest());
			values.put("cat_extra_count", Integer.valueOf(book.getBook_cat_count()));
			values.put("cat_extra_count", Integer.valueOf(book.getBook_cat_count()));
			values.put("book_differ", book.getBook_differ());
			values.put("contentType", book.getContentType());
			boolean bookExist = false;
			try {
				String data = "";

				data = "SELECT * FROM user_books WHERE user_id =?"
						+ " AND book_id" + " =?"
						+ " AND class_name" + " =?"
						+ " AND book_differ" + " =?";
				c = db.rawQuery(data, new String[] {
						String.valueOf(book.getUserId()),
						String.valueOf(book.getBookId()),
						String.valueOf(book.getClass_name()),
						String.valueOf(book.getBook_differ()) });
				int count = c.getCount();
				if (count > 0) {
					bookExist = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bookExist) {
				c.moveToFirst();
				dbw.update("user_books", values, "user_id" + "=? AND " + "book_id" + "=?" + " AND " + "class_name" + "=?"
				+ " AND " + "book_differ" + "=?", new String[] {
						String.valueOf(book.getUserId()),
						String.valueOf(book.getBookId()),
						String.valueOf(book.getClass_name()),
						String.valueOf(book.getBook_differ()) });
			} else {
				dbw.insert("user_books", null, values);
			}
			c = db.rawQuery("SELECT * FROM user_books", null);
			Log.i("TotalRecords==>> ", String.valueOf(c.getCount()));
			c.close();
			dbw.close();
			db.close();
			helper.close();
		} catch (Exception e) {
			c.close();
			dbw.close();
			db.close();
			helper.close();
		}

	}

	public static void addstorebooks(Context context, BookBean book) {
		DBHelper helper = null;
		SQLiteDatabase dbw = null;
		try {
			helper = new DBHelper(context, "AELULektz", null,
					35);
			dbw = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("user_id", book.getUserId());
			values.put("book_id", book.getBookId());
			values.put("book_type", book.getBookType());
			values.put("book_title", book.getBookTitle());
			values.put("book_thumbnail_url",
					book.getBookThumbnailUrl());
			values.put("book_author", book.getBookAuthor());
			values.put("book_description", book.getBookDescription());
			values.put("library_type", book.getBookLibraryType());
			values.put("class_name", book.getClass_name());
			values.put("subject_code", book.getSubjectCode());
			values.put("expiry_date", book.getExpiryStatus());
			dbw.insert("user_books", null, values);
			dbw.close();
			helper.close();
		} catch (Exception e) {
			dbw.close();
			helper.close();
		}

	}

	public static Boolean check_book_status(Context context, String bookId) {
		DBHelper helper = null;
		SQLiteDatabase db = null;
		Boolean book_status = false;
		Cursor c = null;
		String data = "";
		helper = new DBHelper(context, "AELULektz", null,
				35);
		db = helper.getReadableDatabase();
		data = "SELECT * FROM user_books where user_id = '"
				+ AELUtil.getPreference(context, "UserId", 0) + "'"
				+ " AND book_id" + " =?";
		c = db.rawQuery(data, new String[] { String.valueOf(bookId) });
		if (c.getCount() > 0) {
			book_status = true;
			c.moveToFirst();
		}
		return book_status;
	}

	public static void addCollections(Context context, CollectionBean book) {
		DBHelper helper = null;
		SQLiteDatabase db = null;
		SQLiteDatabase dbw = null;
		Cursor c = null;
		try {
			helper = new DBHelper(context, "AELULektz", null,
					35);
			db = helper.getReadableDatabase();
			dbw = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("user_id", book.getUserId());
			values.put("collection_id", book.getCollectionId());
			values.put("book_id", book.getBookID());
			values.put("book_name", book.getBookName());
			values.put("book_type", book.getFileType());
			values.put("book_thumbnail_url",
					book.getBookThumbnailUrl());
			values.put("image_path", book.getImageThumbnailUrl());
			values.put("book_description",
					book.getBookDescription());
			values.put("content_id", book.getContentId());
			values.put("sub_code", book.getSubCode());
			values.put("pub_book_type", book.getBookCatTypeName());
			if (book.getUserId() == null) {
				boolean bookExist = false;
				try {
					String data = "SELECT * FROM collections_books WHERE "
							+ "collection_id" + " =?"
							+ " AND "
							+ "pub_book_type" + " =?";
					c = db.rawQuery(data, new String[] {
							String.valueOf(book.getCollectionId()),
							String.valueOf(book.getBookCatTypeName()) });
					int count = c.getCount();
					if (count > 0) {
						bookExist = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An existing entry is updated and its previously downloaded copy is discarded
				if (bookExist) {
					c.moveToFirst();
					dbw.update("collections_books", values,
							"book_id" + "=?",
							new String[] { String.valueOf(book.getBookID()) });
					dbw.delete("downloadedbook", "book_id" + "=?",
							new String[] { String.valueOf(book.getBookID()) });
					ReaderDB rdb = new ReaderDB();
					String bookPath = rdb.getExtractedPath(context, book.getBookID());
					File file2 = new File(bookPath);
					AELUtil.deleteAll(file2);
					StoreDownloadInfo.deleteDownloadInfo(book.getBookID()
							+ "", context);
					rdb.DeleteTotalPageCount(context, book.getBookID());
					rdb.DeleteDB(context, book.getBookID());
					rdb.DeleteBook(context, book.getBookID(), book.getBookName());
				} else {
					dbw.insert("collections_books", null, values);
				}

			} else {
				boolean bookExist = false;
				try {
					String data = "SELECT * FROM collections_books WHERE user_id =?"
							+ " AND book_id"
							+ " =?"
							+ " AND collection_id"
							+ " =?";
					c = db.rawQuery(data, new String[] {
							String.valueOf(book.getUserId()),
							String.valueOf(book.getBookID()),
							String.valueOf(book.getCollectionId()) });
					int count = c.getCount();
					if (count > 0) {
						bookExist = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bookExist) {
					c.moveToFirst();
					dbw.update(
							"collections_books",
							values,
							"user_id" + "=?"
									+ " AND " + "book_id" + "=?"
									+ " AND "
									+ "collection_id" + "=?",
							new String[] {
									String.valueOf(book.getUserId()),
									String.valueOf(book.getBookID()),
									String.valueOf(book.getCollectionId()) });
				} else {
					dbw.insert("collections_books", null, values);
				}
			}

			c.close();
			dbw.close();
			db.close();
			helper.close();
		} catch (Exception e) {
			c.close();
			dbw.close();
			db.close();
			helper.close();
		}

	}

	public static void addTeacherCollections(Context context,
			CollectionBean book) {
		DBHelper helper = null;
		SQLiteDatabase db = null;
		SQLiteDatabase dbw = null;
		Cursor c = null;
		try {

			helper = new DBHelper(context, "AELULektz", null,
					35);
			db = helper.getReadableDatabase();
			dbw = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("user_id", book.getUserId());
			values.put("collection_id", book.getContentId());
			values.put("book_id", book.getBookID());
			values.put("book_name", book.getBookName());
			values.put("book_type", book.getFileType());
			values.put("book_thumbnail_url",
					book.getBookThumbnailUrl());
			values.put("image_path", book.getImageThumbnailUrl());
			values.put("book_description",
					book.getBookDescription());
			values.put("content_id", book.getContentId());
			values.put("sub_code", book.getSubCode());
			values.put("sub_code", book.getSubCode());
			values.put("teacher_id", book.getTeacher_id());
			values.put("cnt_id", book.getTech_CntID());
			dbw.insert("collections_books_teachCnt", null, values);
			if (c != null) {
				c.close();
			}
			dbw.close();
			db.close();
			helper.close();
		} catch (Exception e1) {
			if (c != null) {
				c.close();
			}
			dbw.close();
			db.close();
			helper.close();
		}

	}
	public static void addstorecollections(Context context, CollectionBean book) {
		DBHelper helper = null;
		SQLiteDatabase dbw = null;
		try {
			helper = new DBHelper(context, "AELULektz", null,
					35);
			dbw = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("user_id", book.getUserId());
			values.put("collection_id", book.getCollectionId());
			values.put("book_id", book.getBookID());
			values.put("book_name", book.getBookName());
			values.put("book_type", book.getFileType());
			values.put("book_thumbnail_url",
					book.getBookThumbnailUrl());
			values.put("image_path", book.getImageThumbnailUrl());
			values.put("book_description",
					book.getBookDescription());
			dbw.insert("collections_books", null, values);
			dbw.close();
			helper.close();
		} catch (Exception e) {
			dbw.close();
			helper.close();
		}

	}

	public static ArrayList<Object> getPersonalBooks(Context context,
			ArrayList<Object> personalBooks) {

		String bookId = new String();
		DBHelper helper = null;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			helper = new DBHelper(context, "AELULektz", null,
					35);
			db = helper.getReadableDatabase();
			String condition = " WHERE library_type='Personal' AND user_id='"
					+ AELUtil.getPreference(context, "UserId", 0)+"'";
			String query = "SELECT * FROM user_books" + condition;
			c = db.rawQuery(query, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					LibraryBean book = new LibraryBean();
					book.setBookid(c
							.getString(c.getColumnIndex("book_id")));
					book.setAuthor(c.getString(c
							.getColumnIndex("book_author")));
					book.setBookName(c.getString(c
							.getColumnIndex("book_title")));
					book.setDescription(c.getString(c
							.getColumnIndex("book_description")));
					book.setThumbnailUrl(c.getString(c
							.getColumnIndex("book_thumbnail_url")));
					// Filter preference: 0 = all books, 1 = PDF only, 2 = EPUB only
					if (AELUtil.getPreference(context, "Main_Group_5",0) == 0) {
						personalBooks.add(book);
					} else if (AELUtil.getPreference(context, "Main_Group_5",0) == 1) {
						if (book.getFileType().equalsIgnoreCase("pdf")) {
							personalBooks.add(book);
						}
					} else if (AELUtil.getPreference(context, "Main_Group_5",0) == 2) {
						if (book.getFileType().equalsIgnoreCase("epub")) {
							personalBooks.add(book);
						}
					}
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
			helper.close();
		}
		return personalBooks;
	}

	public static void add_assessment(Context context, AssessmentBean assementBean) {
		DBHelper helper = null;
		helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db = helper.getReadableDatabase();
		SQLiteDatabase dbw = helper.getWritableDatabase();
		String user_id = String.valueOf(AELUtil.getPreference(context, "UserId", 0));
		ContentValues values = new ContentValues();
		values.put("user_id", user_id);
		values.put("assess_id", assementBean.get_Assessment_id());
		values.put("a_name", assementBean.get_Assessment_name());
		values.put("a_duration", assementBean.get_Assessment_duration());
		values.put("a_path", assementBean.get_Assessment_path());
		values.put("a_start_date", assementBean.get_Assessment_start_date());
		values.put("a_end_date", assementBean.get_Assessment_end_date());
		values.put("a_no_of_question", assementBean.get_Assessment_no_of_question());
		values.put("a_status", assementBean.get_Test_status());
		values.put("a_correct", assementBean.get_Total_correct());
		values.put("a_wrong", assementBean.get_Total_wrong());
		values.put("a_spend", assementBean.get_Total_spend());
		values.put("a_total_time",
				assementBean.get_Total_time());
		values.put("a_marks",
				assementBean.get_Total_marks());
		values.put("a_marks_obtained",
				assementBean.get_Marks_obtain());
		values.put("a_total_question",
				assementBean.get_Total_question());
		values.put("a_total_answered",
				assementBean.get_Total_answered());
		values.put("course_id",
				assementBean.get_Course_id());
		values.put("attended_count",
				assementBean.get_AttendedCount());
		values.put("notattended_count",
				assementBean.get_NotAttendedCount());
		values.put("overall_per",
				assementBean.get_OverallMarksPercentage());
		values.put("assessment_type", assementBean.get_assess_type());
		values.put("assessment_toc", assementBean.get_Toc_list());
		values.put("assign_type", assementBean.get_assess_assign_type());
		values.put("class_id",
				assementBean.get_class_id());
		Cursor c= null;
		try {
			String data= "SELECT * FROM assessment_info WHERE user_id" + " =?"
					+ " AND assess_id" + " =?"
					+ " AND course_id =?"
					+ " AND class_id "
					+ "=?";
			c = db.rawQuery(data, new String[] {
					user_id,
					String.valueOf(assementBean.get_Assessment_id()),
					String.valueOf(assementBean.get_Course_id()),
					String.valueOf(assementBean.get_class_id()) });
			// Only a new assessment is stored; an existing one is left untouched
			if (c.getCount() < 1) {
				dbw.insert("assessment_info", null, values);
			}
			c.close();
			dbw.close();
			db.close();
			helper.close();

		} catch (Exception e) {
			c.close();
			dbw.close();
			db.close();
			helper.close();
		}
	}

}
