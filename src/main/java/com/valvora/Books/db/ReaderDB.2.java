package com.valvora.Books.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.AddToList;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderDB {

	public ArrayList<Object> getBooks(Context context, int user_id, ArrayList<Object> list) {

		String selectQuery = "";
		DBHelper lektzReaderDBHelper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase lektzReaderDBReadable = lektzReaderDBHelper.getReadableDatabase();

		try {
			selectQuery = "SELECT  user_books_info FROM userinfo WHERE user_id ='" + user_id + "' AND library_type<>'Personal'";
			Cursor cursor = lektzReaderDBReadable.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// JSON array of the user's books
					String books = cursor.getString(0);

					JSONArray base = new JSONArray(books);
						for(int i = 0 ; i < base.length(); i++) {
							JSONObject book = new JSONObject();
							book = base.getJSONObject(i);
							// Storing each json item in variable
							HashMap<String, Object> data_values = new HashMap<>();
							data_values.put("Book_id", book.getString("Id"));
							data_values.put("Author", book.getString("Author"));
							data_values.put("Category", book.getString("Category"));
							data_values.put("title", book.getString("Title"));
							data_values.put("Description", book.getString("Description"));
							data_values.put("ThumbnailUrl", book.getString("ThumbnailUrl"));
							data_values.put("FilePath", book.getString("FilePath"));
							data_values.put("FileType", book.getString("FileType"));
							if (AELUtil.getSharedPrefrenceValue(context, "Main_Group_5", 0) == 0) {
								AddToList.addToLibraryList(data_values, list);
							} else if (AELUtil.getSharedPrefrenceValue(context, "Main_Group_5", 0) == 1) {
								if (book.getString("FileType").equalsIgnoreCase("pdf")) {
									AddToList.addToLibraryList(data_values, list);
								}
							} else if (AELUtil.getSharedPrefrenceValue(context, "Main_Group_5", 0) == 2) {
								if (book.getString("FileType").equalsIgnoreCase("epub")) {
									AddToList.addToLibraryList(data_values, list);
								}
							}
						}
				} while (cursor.moveToNext());
			}
			cursor.close();
			lektzReaderDBReadable.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * add downloaded book list in sqlite db
	 */
	public void insertDownloadedBook(Context context, LibraryBean bean, String book_info_json) {
		DBHelper downloadBook_db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase downloadBook_db = downloadBook_db_helper.getReadableDatabase();

		try {

			// Insert data into sqlite db
			ContentValues values = new ContentValues();

			values.put("book_id", bean.getBookid());
			values.put("book_name", bean.getBook_name());
			values.put("book_path", bean.getFilepath());
			values.put("book_info", book_info_json);
			values.put("user_id", AELUtil.getPreference(context, "UserId", 0) + "");
			values.put("book_type", bean.getBook_type());

			// Inserting Row
			downloadBook_db.insert("downloadedbook", null, values);
			downloadBook_db.close();
			downloadBook_db_helper.close();

		} catch (Exception e) {
			e.printStackTrace();
			downloadBook_db.close();
			downloadBook_db_helper.close();
		}
	}

	public void updateExtractedPath(Context context, String extracted_path, String book_id) {
		DBHelper downloadBook_db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase downloadBook_db = downloadBook_db_helper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("extracted_path", extracted_path);
		int i = downloadBook_db.update("downloadedbook", values, "book_id =?", new String[]{String.valueOf(book_id)});
		Log.i("count for res up" + book_id, i + "");
		downloadBook_db.close();
		downloadBook_db_helper.close();
	}
	public void updateThumbPath(Context context, String extracted_path, String book_id) {
		DBHelper downloadBook_db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase downloadBook_db = downloadBook_db_helper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("book_thumbnail_path", extracted_path);
		int i = downloadBook_db.update("downloadedbook", values, "book_id =?", new String[]{String.valueOf(book_id)});
		Log.i("count for res up" + book_id, i + "");
		downloadBook_db.close();
		downloadBook_db_helper.close();
	}
	public String getExtractedPath(Context context,String book_id ){
		String selectQuery;
		String book_info = "";
		DBHelper downloadBook_db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase downloadBook_db = downloadBook_db_helper.getReadableDatabase();
		try {
			selectQuery = "SELECT extracted_path FROM downloadedbook WHERE book_id=?";
			Cursor cursor = downloadBook_db.rawQuery(selectQuery, new String[]{String.valueOf(book_id)});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				book_info = cursor.getString(0);
			}
			cursor.close();
			downloadBook_db.close();
			downloadBook_db_helper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return book_info;
	}

	/**
	 * taking the stored book info of a downloaded book from sqlite db
	 *
	 * @return
	 */

	public String getMacId(Context context, String book_id) {
		String selectQuery;
		String book_info = "";
		DBHelper downloadBook_db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase downloadBook_db = downloadBook_db_helper.getReadableDatabase();

		try {
			selectQuery = "SELECT book_info FROM downloadedbook WHERE book_id=?";
			Cursor cursor = downloadBook_db.rawQuery(selectQuery, new String[]{String.valueOf(book_id)});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					book_info = cursor.getString(0);


				} while (cursor.moveToNext());
			}
			cursor.close();
			downloadBook_db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return book_info;
	}

	/*
	 * function to get Assesments for background Synch
	 */
	public static ArrayList<AssessmentBean> get_assess_listForSynch(Context context) {
		ArrayList<AssessmentBean> assessment_list = new ArrayList<>();
		try {

			DBHelper db_helper = new DBHelper(context, "AELULektz", null, 35);
			SQLiteDatabase db =  db_helper.getReadableDatabase();
			String selectquery = "SELECT * FROM assessment_info where user_id = ? AND course_id = ?";
			Cursor cursor = db.rawQuery(selectquery, new String[]{String.valueOf(AELUtil.getPreference(context, "UserId", 0)), String.valueOf(Common.courseid)});

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					AssessmentBean assessmentbean = new AssessmentBean();
					assessmentbean.set_User_id(cursor.getString(cursor.getColumnIndex("user_id")));
					assessmentbean.set_Assessment_id(cursor.getString(cursor.getColumnIndex("assess_id")));
					assessmentbean.set_Assessment_name(cursor.getString(cursor.getColumnIndex("a_name")));
					assessmentbean.set_Assessment_duration(cursor.getString(cursor.getColumnIndex("a_duration")));
					assessmentbean.set_Assessment_path(cursor.getString(cursor.getColumnIndex("a_path")));
					assessmentbean.set_Assessment_start_date(cursor.getString(cursor.getColumnIndex("a_start_date")));
					assessmentbean.set_Assessment_end_date(cursor.getString(cursor.getColumnIndex("a_end_date")));
					assessmentbean.set_Assessment_no_of_question(cursor.getString(cursor.getColumnIndex("a_no_of_question")));
					assessmentbean.set_Test_status(cursor.getString(cursor.getColumnIndex("a_status")));
					assessmentbean.set_Total_correct(cursor.getString(cursor.getColumnIndex("a_correct")));
					assessmentbean.set_Total_wrong(cursor.getString(cursor.getColumnIndex("a_wrong")));
					assessmentbean.set_Total_spend(cursor.getString(cursor.getColumnIndex("a_spend")));
					assessmentbean.set_Total_time(cursor.getString(cursor.getColumnIndex("a_total_time")));
					assessmentbean.set_Total_marks(cursor.getString(cursor.getColumnIndex("a_marks")));
					assessmentbean.set_Marks_obtain(cursor.getString(cursor.getColumnIndex("a_marks_obtained")));
					assessmentbean.set_Total_question(cursor.getString(cursor.getColumnIndex("a_total_question")));
					assessmentbean.set_Total_answered(cursor.getString(cursor.getColumnIndex("a_total_answered")));
					assessmentbean.set_Course_id(cursor.getString(cursor.getColumnIndex("course_id")));
					assessmentbean.set_Upload_status(cursor.getString(cursor.getColumnIndex("upload_status")));
					assessmentbean.set_AttendedCount(cursor.getString(cursor.getColumnIndex("attended_count")));
					assessmentbean.set_NotAttendedCount(cursor.getString(cursor.getColumnIndex("notattended_count")));
					assessmentbean.set_OverallMarksPercentage(cursor.getString(cursor.getColumnIndex("overall_per")));
					assessmentbean.set_Toc_list(cursor.getString(cursor.getColumnIndex("assessment_toc")));
					assessment_list.add(assessmentbean);

				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			db_helper.close();

		} catch (Exception e) {

			e.printStackTrace();
		}
		return assessment_list;
	}

	/**
	 * taking Bookmark data from sqlite db
	 *
	 * @return
	 */
	public JSONObject getBookmarkData(Context context, String book_id, int user_id) {
		String selectQuery;
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db = db_helper.getReadableDatabase();
		JSONArray base = new JSONArray();
		JSONObject obj = new JSONObject();
		try {
			selectQuery = "SELECT * FROM bookmark WHERE book_id=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(book_id)});
			JSONObject data;
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					data = new JSONObject();
					data.put("Chapter_Id", cursor.getString(cursor.getColumnIndex("chapter_id")));
					data.put("Current_Page", cursor.getString(cursor.getColumnIndex("page_number")));
					data.put("Total_Page", cursor.getString(cursor.getColumnIndex("total_page")));
					base.put(data);
				} while (cursor.moveToNext());
			}


			obj.put("User_Id", user_id);
			obj.put("book_Id", book_id);
			obj.put("bookmarkInfo", base);


			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}


	/**
	 * taking Addnote data from sqlite db
	 *
	 * @return
	 */
	public JSONObject getAddNotesData(Context context, String book_id, JSONObject object) {
		String selectQuery = null;
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db = db_helper.getReadableDatabase();

		JSONObject data;
		JSONArray base = new JSONArray();
		try {

			selectQuery = "select * from addnote where book_id=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(book_id)});

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					data = new JSONObject();

					data.put("Chapter_Id", cursor.getString(cursor.getColumnIndex("chapter_id")));
					data.put("Current_Page", cursor.getString(cursor.getColumnIndex("page_number")));
					data.put("Total_Page", cursor.getString(cursor.getColumnIndex("total_page")));
					data.put("Notes_Values", cursor.getString(cursor.getColumnIndex("add_note")));
					base.put(data);
				} while (cursor.moveToNext());
			}
			object.put("noteInfo", base);

			cursor.close();
			db.close();
		} catch (Exception e) {
		}
		return object;

	}


	/**
	 * delete addnote and bookmark data from sqlite db
	 */
	public void DeleteDB(Context context, String book_id) {

		DBHelper db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db = db_helper.getWritableDatabase();

		db.delete("addnote", "book_id=?", new String[]{String.valueOf(book_id)});
		db.delete("bookmark", "book_id=?", new String[]{String.valueOf(book_id)});

		db.close();

	}

	public void DeleteTable(Context context, String tablename, String userid)
	{
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db = db_helper.getWritableDatabase();
		db.delete(tablename, "user_id=?", new String[]{String.valueOf(userid)});

		db.close();
	}

	public void DeleteBook(Context context, String book_id, String file_name)
	{
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db = db_helper.getWritableDatabase();
		db.delete("user_books", "book_id=?", new String[]{String.valueOf(book_id)});
		db.delete("collections_books", "collection_id=?", new String[]{String.valueOf(book_id)});
		if(file_name!=null) {
			db.delete("downloadedbook", "book_id=?", new String[]{String.valueOf(book_id)});
			db.delete("RecentlyReadBook", "file_Name=?", new String[]{file_name});
		}
		db.close();
	}

	//Function for deleting user graph table data
	public static void Delete_User_GraphData(Context context){
		String userid=String.valueOf(AELUtil.getPreference(context, "UserId", 0));
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db = db_helper.getWritableDatabase();
		db.delete("graph_1", "user_id" + "=" + "'" + userid + "'", null);
		db.delete("graph_2", "user_id" + "=" + "'" +userid + "'", null);
		db.close();
	}

	public void Delete_On_Logout_Valvora(Context context){
		String userid=String.valueOf(AELUtil.getPreference(context, "UserId", 0));
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db = db_helper.getWritableDatabase();
		db.delete("aptitude_details", null, null);
		db.delete("aptitude_info", null, null);
		// For deleting language info
		db.delete("language_details", null,null);
		db.delete("language_info", null,null);
		// For deleting all assessment info
		db.delete("assessment_details", "user_id" + "=" + "'" + userid + "'", null);
		db.delete("assessment_info", "user_id" + "=" + "'" + userid + "'", null);
		// For deleting user graph table data
		db.delete("graph_1", "user_id" + "=" + "'" + userid + "'", null);
		db.delete("graph_2", "user_id" + "=" + "'" +userid + "'", null);
		db.delete("downloadedbook", "user_id" + "=" + "'" + userid + "'", null);
		db.delete("userinfo", "user_id" + "=" + "'" + userid + "'", null);
		db.delete("user_books", "user_id" + "=" + "'" + userid + "'", null);
		db.delete("collections_books", "user_id" + "=" + "'" + userid + "'", null);
		db.close();
		db_helper.close();
	}

	public void deleteAllTable(Context context) {

		// Clear notes, bookmarks, user info and downloaded books
		DBHelper db_details = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db_file_det = db_details.getWritableDatabase();
		db_file_det.execSQL("DELETE FROM addnote");
		db_file_det.execSQL("DELETE FROM bookmark");
		db_file_det.execSQL("DELETE FROM userinfo");
		db_file_det.execSQL("DELETE FROM downloadedbook");
		db_file_det.close();
	}

	public void deleteTable(Context context, String table_name) {

		// Delete table given in table name
		DBHelper db_details = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db_file_det = db_details.getWritableDatabase();
		db_file_det.execSQL("DELETE FROM " + table_name);
		db_details.close();
		db_file_det.close();

	}

	public String getDownloadedDetails(Context context, String book_Id) {

		DBHelper db_helper = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db_file_det = db_helper.getReadableDatabase();
		String selectDataQuery = " WHERE user_id=? AND book_id=?";
		String[] selectDataArgs = new String[]{
				String.valueOf(AELUtil.getPreference(context, "UserId", 0)),
				String.valueOf(book_Id)};
		Cursor cursor = null;
		try {

			cursor = db_file_det.rawQuery("SELECT book_id,book_name,extracted_path FROM downloadedbook"
					+ selectDataQuery, selectDataArgs);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				String Macanism_Id = cursor.getString(cursor
						.getColumnIndex("extracted_path"));
				cursor.close();
				db_file_det.close();
				db_helper.close();
				return Macanism_Id;
			}
		} catch (Exception e) {
			cursor.close();
			db_file_det.close();
			db_helper.close();
			e.printStackTrace();
		}

		cursor.close();
		db_file_det.close();
		db_helper.close();
		return "";
	}

	public String selectVideo(Context context, String videoFile, String chapter_name) {
		String path = "";
		DBHelper db_details = new DBHelper(context,
				"AELULektz", null,
				35);
		SQLiteDatabase db_file_det = db_details.getReadableDatabase();
		try {
			String video_poster = "SELECT posterImage FROM videocontentdetails WHERE filename=? AND chaptername=?";
			Cursor cursor = db_file_det.rawQuery(video_poster, new String[]{String.valueOf(videoFile), String.valueOf(chapter_name)});
			if (cursor.getCount() > 0) {

				cursor.moveToFirst();
				do {
					String address = cursor.getString(0).toString();
					path = address;
				} while (cursor.moveToNext());
			}
			cursor.close();
			db_file_det.close();
		} catch (Exception e) {
		}

		return path;
	}

	public String selectImgPath(Context context, String bookId, int cCount, String chaptername) {
		DBHelper db_helper = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db_file_det = db_helper.getReadableDatabase();
		String path = "";
		try {
			String selectimgDataQuery = "SELECT imgpathdetails FROM imagecontentdetails WHERE book_id=? AND imgcount=? AND chaptername=?";

			Cursor cursor = db_file_det.rawQuery(selectimgDataQuery, new String[]{String.valueOf(bookId), String.valueOf(cCount), String.valueOf(chaptername)});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do {
					path = cursor.getString(0);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db_file_det.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return path;
	}

	public void DeleteAudioVideoImagesDB(Context context, String book_Id) {

		DBHelper db_video_details = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db_dele = db_video_details.getWritableDatabase();
		db_dele.delete("audiocontentdetails", "book_id=?",
				new String[]{String.valueOf(book_Id)});
		db_dele.delete("videocontentdetails", "book_id=?",
				new String[]{String.valueOf(book_Id)});
		db_dele.delete("videopathopsdetails", "book_id=?",
				new String[]{String.valueOf(book_Id)});
		db_dele.delete("imagecontentdetails", "book_id=?",
				new String[]{String.valueOf(book_Id)});
		db_dele.close();
	}

	public void DeleteTotalPageCount(Context context, String book_Id) {

		DBHelper db_video_details = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db_dele = db_video_details.getWritableDatabase();
		db_dele.delete("totalpagecount", "book_id=?",
				new String[]{String.valueOf(book_Id)});
		db_dele.delete("lastredbookDetails", "file_id=?",
				new String[]{String.valueOf(book_Id)});
		db_dele.close();
	}

	public ArrayList<String> getSideLoadBookList(Context context){
		DBHelper db_helper = new DBHelper(context, "AELULektz", null,
				35);
		ArrayList<String> sideload_book_list = new ArrayList<>();
		SQLiteDatabase db_file_det = db_helper.getReadableDatabase();

		Cursor cursor = db_file_det.rawQuery("SELECT * FROM downloadedbook"
				+ " where book_id like 'sideload_%'", null);
		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					File file = new File(cursor.getString(3));
					sideload_book_list.add(file.getName());
				} while (cursor.moveToNext());
			}
			cursor.close();
			db_file_det.close();
		} catch (Exception e){
			e.printStackTrace();
		}
		return sideload_book_list;
	}

	public static  ArrayList<Object> getLibraryBooks(Context context, ArrayList<Object> lib_data) {

		try {
			String book_info = new String();

			DBHelper db_helper = null;
			SQLiteDatabase db = null;
			try {

				db_helper = new DBHelper(context, "AELULektz", null, 35);
				db = db_helper.getReadableDatabase();
				//taking book details from user_books table
				String selectQuery = " WHERE (book_type='cloud' AND user_id='"+AELUtil.getPreference(context, "UserId", 0)+"') OR book_type='default' GROUP BY subject_code";
				selectQuery = "SELECT * FROM user_books"+selectQuery;
				Cursor cursor = db.rawQuery(selectQuery, null);

				Log.i("GETCOUNT==>> ", String.valueOf(cursor.getCount()));
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						LibraryBean libraryBean = new LibraryBean();
						System.out.println("Bookname11==>> " + cursor.getString(cursor.getColumnIndex("book_title")));
						libraryBean.setBookid(cursor.getString(cursor.getColumnIndex("book_id")));
						libraryBean.setAuthor(cursor.getString(cursor
								.getColumnIndex("book_author")));
						libraryBean.setBookName(cursor.getString(cursor
								.getColumnIndex("book_title")));
						libraryBean.setDescription(cursor.getString(cursor
								.getColumnIndex("book_description")));
						libraryBean.setThumbnailUrl(cursor.getString(cursor
								.getColumnIndex("book_thumbnail_url")));
						libraryBean.setClass_name(cursor.getString(cursor.getColumnIndex("class_name")));
						libraryBean.setsubjectCode(cursor.getString(cursor.getColumnIndex("subject_code")));
						libraryBean.setexpiry_status(cursor.getString(cursor.getColumnIndex("expiry_date")));
						libraryBean.setImportQuest(cursor.getString(cursor.getColumnIndex("important_quest")));
						libraryBean.setBook_cat_count(cursor.getInt(cursor.getColumnIndex("cat_extra_count")));
						libraryBean.setBook_type(cursor.getString(cursor.getColumnIndex("library_type")));
						libraryBean.setBook_differ(cursor.getString(cursor.getColumnIndex("book_differ")));
						lib_data.add(libraryBean);

					} while (cursor.moveToNext());
				}
				cursor.close();


			} catch (Exception e) {
				db.close();
				db_helper.close();
				e.printStackTrace();
			} finally {
				db.close();
				db_helper.close();
			}

			db.close();
			db_helper.close();
			return lib_data;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
}
