package com.valvora.Books.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valvora.Books.bean.DownloadsBean;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.bean.PlannerBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;
import java.util.ArrayList;

public class ReaderDB {

	String TAG = getClass().getName();
	
	/**
	 * To delete a single highlight record from the db.
	 * 
	 * @param context
	 * @param highlightId
	 */

	public void deleteHighlight(Context context, int highlightId) {
		try {
			DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
					35);
			SQLiteDatabase db = dataHelper.getWritableDatabase();
			db.execSQL("DELETE FROM highlight WHERE highlight_id='"
					+ highlightId + "'");

			db.close();
			dataHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void deleteSingleBook(Context context,String bookId){
		try {
			DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
					35);
			SQLiteDatabase db = dataHelper.getWritableDatabase();
			String user_id = String.valueOf(AELUtil.getPreference(context,"UserId",0));
			db.execSQL("DELETE FROM user_books WHERE book_id=? AND user_id = "+"'"+user_id+"'",
					new Object[] { String.valueOf(bookId) });
			db.close();
			dataHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public static void deletedownloaddata(Context context) {

		DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = dataHelper.getWritableDatabase();

		
		
		try {

			db.execSQL("DELETE FROM downloads WHERE user_id='"+String.valueOf(AELUtil.getPreference(context, "UserId",0))+"'");

			db.close();
			dataHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			dataHelper.close();
		}

	}
	
	
		public static void deleteemergencycontact(Context context) {

		DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = dataHelper.getWritableDatabase();

		
		
		try {

			db.execSQL("DELETE FROM emergency_contacts");

			 Cursor cursor= db.rawQuery("SELECT * FROM emergency_contacts", null);
		Log.d("countis",""+cursor.getCount()); 
		
		
			

			db.close();
			dataHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			dataHelper.close();
		}

	}
	


	/**
	 * To insert a highlight into the DB tables, unless one already exists
	 * for the same book, chapter and positions.
	 * 
	 * @param context
	 * @param startPos
	 * @param endPos
	 * @param selectedText
	 * @param bookId
	 * @param chapterId
	 * @param type
	 * @param noteText
	 */

	public void insertHighlight(Context context, int startPos, int endPos,
			String selectedText, String bookId, int chapterId,
			String timestamp, String type, String noteText, String syncId,
			String colorCode, String mediaType, String mediaId,
			String mediaUrl, String pageNo) {
		DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = dataHelper.getWritableDatabase();

		Cursor dbCur = db.rawQuery("SELECT * FROM highlight where "
				+ " book_id = ?" + " AND " + "chapter_id = '"
				+ chapterId + "'" + " AND " + "start_pos = '" + startPos + "'"
				+ " AND " + "end_pos = '" + endPos + "'",
				new String[] { String.valueOf(bookId) });

		if (dbCur.getCount() == 0) {

			try {

				ContentValues cv = new ContentValues();
				cv.put("chapter_id", chapterId);
				cv.put("start_pos", startPos);
				cv.put("end_pos", endPos);
				cv.put("selected_text", selectedText);
				cv.put("book_id", bookId);
				cv.put("timestamp", timestamp);
				cv.put("type", type);
				cv.put("note_text", noteText);
				cv.put("sync_id", syncId);
				cv.put("color_code", colorCode);
				cv.put("media_type", mediaType);
				cv.put("media_id", mediaId);
				cv.put("media_url", mediaUrl);
				cv.put("page_no", pageNo);

				db.insert("highlight", null, cv);

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		dbCur.close();
		db.close();

	}

	/**
	 * To delete all the planner TOC entries from DB.
	 * 
	 * @param context
	 */

	public void truncateTOC(Context context) {
		try {
			DBHelper dataHelper = new DBHelper(context, "AELULektz",
					null, 35);
			SQLiteDatabase db = dataHelper.getWritableDatabase();
			db.execSQL(" DELETE FROM plannerToc");
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertTOC(Context context,
			ArrayList<PlannerBean> plannerDetails) {

		DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = dataHelper.getWritableDatabase();

		for (PlannerBean plannerBean : plannerDetails) {
			ContentValues cv = new ContentValues();
			cv.put("toc_name", plannerBean.getTocName());
			cv.put("toc_topicid", plannerBean.getTocId());
			cv.put("toc_level", plannerBean.getLevel());
			cv.put("toc_inst_id", plannerBean.getInstId());

			db.insert("plannerToc", null, cv);
		}
	}

	/**
	 * To update a highlight record in the DB.
	 * 
	 * @param context
	 * @param existingId
	 * @param cv
	 */
	public int updateHighlightId(Context context, int existingId, ContentValues cv) {
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = datahepler.getReadableDatabase();
		int count = db.update("highlight", cv, "highlight_id ='"
				+ existingId + "'", null);
		Log.i("updateHighlightId", "" + count);
		return count;
	}

	public ArrayList<HighLightBean> getHighlightForToc(Context context,
			String bookId) {
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = datahepler.getReadableDatabase();

		try {
			Cursor dbCur = db.rawQuery("SELECT * FROM highlight where "
					+ " book_id = ?", new String[] { String.valueOf(bookId) });
			if (dbCur.getCount() > 0) {
				dbCur.moveToFirst();
				do {
					HighLightBean bean = new HighLightBean();
					bean.setStartpos(dbCur.getInt(2));
					bean.setHigh_page_no(dbCur.getString(13));
					bean.setEndpos(dbCur.getInt(3));

					bean.setHigh_id(dbCur.getInt(0));
					bean.setChapter_id(dbCur.getInt(1));
					bean.setSelectedtext(dbCur.getString(4));
					bean.setNotetext(dbCur.getString(8));
					bean.setTimestamp(dbCur.getString(6));

					// the media type decides the type when present
					String mediaType = dbCur.getString(11);
					if (mediaType != null && !mediaType.equals("")) {
						bean.setType(HighLightBean.getHighLightEnum(dbCur
								.getString(11)));
					} else {
						bean.setType(HighLightBean.getHighLightEnum(dbCur
								.getString(7)));
					}
					highlightList.add(bean);

				} while (dbCur.moveToNext());
			}
			dbCur.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return highlightList;
	}

	public String getHigh(Context context, String startPos, String endPos,
			String chapterId, String bookId) {
		String result = "";
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = datahepler.getReadableDatabase();

		Cursor dbCur = null;
		try {
			dbCur = db
					.rawQuery("SELECT * FROM highlight where " + " book_id = ?"
							+ " AND " + "chapter_id = ?"
							+ " AND " + "start_pos = ?"
							+ " AND " + "end_pos = ?",
							new String[] { String.valueOf(bookId),
									String.valueOf(chapterId),
									String.valueOf(startPos),
									String.valueOf(endPos) });

			if (dbCur.getCount() > 0) {
				dbCur.moveToFirst();
				result = dbCur.getString(11) + "," + dbCur.getString(12) + ","
						+ dbCur.getString(14);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbCur.close();
		db.close();
		return result;
	}

	public ArrayList<HighLightBean> getHighlight(Context context,
			String bookId, int chapterId) {
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		try {
			DBHelper datahepler = new DBHelper(context, "AELULektz",
					null, 35);
			SQLiteDatabase db = datahepler.getReadableDatabase();
			Cursor dbCur = db.rawQuery("SELECT * FROM highlight where "
					+ " book_id = ?" + " AND " + "chapter_id = '"
					+ chapterId + "'", new String[] { String.valueOf(bookId) });
			if (dbCur.getCount() > 0) {
				dbCur.moveToFirst();

				do {
					HighLightBean bean = new HighLightBean();
					bean.setStartpos(dbCur.getInt(2));
					bean.setHigh_page_no(dbCur.getString(13));
					bean.setEndpos(dbCur.getInt(3));
					bean.setHigh_id(dbCur.getInt(0));
					bean.setNotetext(dbCur.getString(8));
					bean.setSelectedtext(dbCur.getString(4));
					bean.setType(HighLightBean.getHighLightEnum(dbCur
							.getString(7)));
					bean.setColor(dbCur.getString(10));
					bean.setMediatype(dbCur.getString(11));
					bean.setMediaid(dbCur.getString(12));
					bean.setMediaurl(dbCur.getString(14));

					highlightList.add(bean);

				} while (dbCur.moveToNext());
			}
			dbCur.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return highlightList;

	}

	/**
	 * To get Max Highlight Id for the highlights.
	 * 
	 * @param context
	 * @return
	 */

	public int getHighlightMaxId(Context context) {

		int result = 0;
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = datahepler.getReadableDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT MAX(highlight_id) FROM highlight", null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {

					result = c.getInt(0);
					Log.i("DB MAX VALUE", "c.getCount()" + c.getCount()
							+ "result= " + result);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		c.close();
		db.close();

		return result;
	}

	/**
	 * To retrieve the highlights for Text positions.
	 * 
	 * @param context
	 * @param bookId
	 * @param chapterId
	 * @param startPos
	 * @param endPos
	 * @return
	 */

	public ArrayList<HighLightBean> checkHighlightGreaterPosStart(
			Context context, String bookId, int chapterId, int startPos,
			int endPos) {
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = datahepler.getReadableDatabase();
		try {
			Cursor dbCur = db.rawQuery("SELECT * FROM highlight where "
					+ " book_id = ?" + " AND " + "chapter_id = '"
					+ chapterId + "'" + " AND " + "start_pos >= '" + startPos
					+ "'" + " AND " + "end_pos >= '" + endPos + "'" + " AND "
					+ "start_pos <= '" + endPos + "'",
					new String[] { String.valueOf(bookId) });
			if (dbCur.getCount() > 0) {
				dbCur.moveToFirst();

				do {

					Log.i("checkHighPosStart", startPos + "--" + endPos + "--"
							+ dbCur.getCount() + " size," + dbCur.getInt(0)
							+ "-hid" + dbCur.getInt(3) + "end"
							+ dbCur.getInt(2) + "start");

					HighLightBean bean = new HighLightBean();
					bean.setStartpos(dbCur.getInt(2));
					bean.setHigh_page_no(dbCur.getString(13));
					bean.setEndpos(dbCur.getInt(3));
					bean.setHigh_id(dbCur.getInt(0));
					bean.setSelectedtext(dbCur.getString(4));
					bean.setNotetext(dbCur.getString(8));
					bean.setType(HighLightBean.getHighLightEnum(dbCur
							.getString(7)));
					highlightList.add(bean);

				} while (dbCur.moveToNext());
			}
			dbCur.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return highlightList;
	}

	public ArrayList<HighLightBean> checkHighlightGreaterPosEnd(
			Context context, String bookId, int chapterId, int startPos,
			int endPos) {
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = datahepler.getReadableDatabase();
		try {
			Cursor dbCur = db.rawQuery("SELECT * FROM highlight where "
					+ " book_id = ?" + " AND " + "chapter_id = '"
					+ chapterId + "'" + " AND " + "start_pos <= '" + startPos
					+ "'" + " AND " + "end_pos <= '" + endPos + "'" + " AND "
					+ "end_pos >= '" + startPos + "'",
					new String[] { String.valueOf(bookId) });
			if (dbCur.getCount() > 0) {
				dbCur.moveToFirst();

				do {

					Log.i("checkHighPosEnd", startPos + "--" + endPos + "--"
							+ dbCur.getCount() + " size," + dbCur.getInt(0)
							+ "-hid" + dbCur.getInt(3) + "end"
							+ dbCur.getInt(2) + "start");

					HighLightBean bean = new HighLightBean();
					bean.setStartpos(dbCur.getInt(2));
					bean.setHigh_page_no(dbCur.getString(13));
					bean.setEndpos(dbCur.getInt(3));
					bean.setHigh_id(dbCur.getInt(0));
					bean.setSelectedtext(dbCur.getString(4));
					bean.setNotetext(dbCur.getString(8));
					bean.setType(HighLightBean.getHighLightEnum(dbCur
							.getString(7)));
					highlightList.add(bean);

				} while (dbCur.moveToNext());

			}
			dbCur.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return highlightList;
	}

	public static ArrayList<DownloadsBean> getDownloads(Context context,
			ArrayList<DownloadsBean> cd) {

		DBHelper dataHelper = null;
		SQLiteDatabase db = null;
		try {

			dataHelper = new DBHelper(context, "AELULektz", null,
					35);
			db = dataHelper.getReadableDatabase();
			
			
			Cursor dbCur = db.rawQuery("SELECT * FROM downloads", null);
			
			if (dbCur.getCount() > 0) {
				dbCur.moveToFirst();
				do {
			
					DownloadsBean contacts = new DownloadsBean();
					
					contacts.setId(dbCur.getString(dbCur.getColumnIndex("user_id")));
					Log.d("thestring1is", dbCur.getString(dbCur.getColumnIndex("user_id")));
					
					contacts.setTitle(dbCur
							.getString(dbCur.getColumnIndex("title")));
					Log.d("CL_2_titleis", dbCur
							.getString(dbCur.getColumnIndex("title")));
					contacts.setDate(dbCur.getString(dbCur
							.getColumnIndex("date")));
					Log.d("CL_3_contact", dbCur.getString(dbCur
							.getColumnIndex("date")));
					contacts.setPath(dbCur.getString(dbCur
							.getColumnIndex("path")));
					Log.d("CL_4_created", dbCur.getString(dbCur
							.getColumnIndex("path")));
					contacts.setFileName(dbCur.getString(dbCur
							.getColumnIndex("fileName")));
					contacts.setFileType(dbCur.getString(dbCur
							.getColumnIndex("fileType")));
					
					
					
					
					if(dbCur.getString(dbCur
							.getColumnIndex("false")).equals("true"))
					{contacts.setChanged(true);}
					else
					{contacts.setChanged(false);}
					contacts.setAttachmentType(dbCur.getString(dbCur
							.getColumnIndex("attachmentType")));
										
					cd.add(contacts);
				} while (dbCur.moveToNext());
			}
			dbCur.close();
			db.close();
			dataHelper.close();
		} catch (Exception e) {
			db.close();
			dataHelper.close();
			e.printStackTrace();
			db.close();
			dataHelper.close();
		} finally {
			db.close();
			dataHelper.close();
		}
		return cd;
	}
	/**
	 * To retrieve the highlights for text with positions.
	 * 
	 * @param context
	 * @param bookId
	 * @param chapterId
	 * @param startPos
	 * @param endPos
	 * @return
	 */

	public ArrayList<HighLightBean> getHighlightForPosWithIn(Context context,
			String bookId, int chapterId, int startPos, int endPos) {
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = datahepler.getReadableDatabase();
		try {
			Cursor dbCur = db.rawQuery("SELECT * FROM highlight where "
					+ " book_id = ?" + " AND " + "chapter_id = '"
					+ chapterId + "'" + " AND " + "start_pos <= '" + startPos
					+ "'" + " AND " + "end_pos >= '" + endPos + "'",
					new String[] { String.valueOf(bookId) });
			if (dbCur.getCount() > 0) {
				dbCur.moveToFirst();

				do {

					Log.i("getHighWithIn", startPos + "--" + endPos + "--"
							+ dbCur.getCount() + " size," + dbCur.getInt(0)
							+ "-hid" + dbCur.getInt(3) + "end"
							+ dbCur.getInt(2) + "start");

					HighLightBean bean = new HighLightBean();
					bean.setStartpos(dbCur.getInt(2));
					bean.setHigh_page_no(dbCur.getString(13));
					bean.setEndpos(dbCur.getInt(3));
					bean.setHigh_id(dbCur.getInt(0));
					bean.setSelectedtext(dbCur.getString(4));
					bean.setNotetext(dbCur.getString(8));
					bean.setType(HighLightBean.getHighLightEnum(dbCur
							.getString(7)));
					highlightList.add(bean);

				} while (dbCur.moveToNext());

			}
			dbCur.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return highlightList;
	}
	
	public ArrayList<HighLightBean> getHighlightForPosOver(Context context,
			String bookId, int chapterId, int startPos, int endPos) {
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = datahepler.getReadableDatabase();
		try {
			Cursor dbCur = db.rawQuery("SELECT * FROM highlight where "
					+ " book_id = ?" + " AND " + "chapter_id = '"
					+ chapterId + "'" + " AND " + "start_pos > '" + startPos
					+ "'" + " AND " + "end_pos < '" + endPos + "'",
					new String[] { String.valueOf(bookId) });
			if (dbCur.getCount() > 0) {
				dbCur.moveToFirst();

				do {

					Log.i("getHighPosWithIn", startPos + "--" + endPos + "--"
							+ dbCur.getCount() + " size," + dbCur.getInt(0)
							+ "-hid" + dbCur.getInt(3) + "end"
							+ dbCur.getInt(2) + "start");

					HighLightBean bean = new HighLightBean();
					bean.setStartpos(dbCur.getInt(2));
					bean.setHigh_page_no(dbCur.getString(13));
					bean.setEndpos(dbCur.getInt(3));
					bean.setHigh_id(dbCur.getInt(0));
					bean.setSelectedtext(dbCur.getString(4));
					bean.setNotetext(dbCur.getString(8));
					bean.setType(HighLightBean.getHighLightEnum(dbCur
							.getString(7)));
					highlightList.add(bean);

				} while (dbCur.moveToNext());

			}
			dbCur.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return highlightList;
	}

	/**
	 * To delete particular book data
	 * 
	 * @param mcontext
	 * @param bookId
	 */

	public static void deleteBookInfo(Context mcontext, String bookId) {
		try {
			DBHelper dataHelper = new DBHelper(mcontext, "AELULektz",
					null, 35);
			SQLiteDatabase db = dataHelper.getWritableDatabase();
			db.execSQL("DELETE FROM downloadedbook WHERE book_id=?",
					new Object[] { String.valueOf(bookId) });

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void deleteDownloads(Context mcontext,String bookId){
		try {
			DBHelper dataHelper = new DBHelper(mcontext, "AELULektz",
					null, 35);
			SQLiteDatabase db = dataHelper.getWritableDatabase();
			Cursor dbCur=db.rawQuery("SELECT * FROM downloads", null);
			if(dbCur.getCount()>0)
			{
				db.execSQL("DELETE FROM downloads");
			}
		
			Log.d("cousr", ""+dbCur.getCount());
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To retrieve last read datetime of a book
	 * 
	 * @param context
	 * @param file_id
	 * @return
	 */

	public static String getBookLastReadDate(Context context, String file_id) {
		String last_read_date = new String();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			DBHelper dataHelper = new DBHelper(context, "AELULektz",
					null, 35);
			db = dataHelper.getWritableDatabase();
			cursor = db.rawQuery(
					"SELECT date_time FROM lastredbookDetails WHERE file_id=?",
					new String[] { String.valueOf(file_id) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				last_read_date = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		db.close();
		return last_read_date;
	}

	public static long deleteDownloadBookInfo(Context context, String bookId) {

		DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = dataHelper.getWritableDatabase();
		try {

			db.execSQL("DELETE FROM downloadedbook WHERE book_id=?",
					new Object[] { String.valueOf(bookId) });

			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * To retrieve total number of notes in the db.
	 * 
	 * @param context
	 * @return
	 */

	public int getTotalCount(Context context) {

		int result = 0;

		DBHelper datahelper = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = datahelper.getReadableDatabase();
		try {
			Cursor dbCur = db.rawQuery("SELECT * FROM addnote", null);
			if (dbCur.getCount() > 0) {
				dbCur.moveToFirst();

				do {

					result += 1;

				} while (dbCur.moveToNext());
			}
			dbCur.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * To insert or update user's books information
	 * 
	 * @param context
	 * @param userId
	 * @param booksInfo
	 * @return
	 */

	public long setBookInfo(Context context, int userId, String booksInfo) {

		long result = 0;
		DBHelper datahelper = new DBHelper(context, "AELULektz", null,
				35);
		SQLiteDatabase db = datahelper.getReadableDatabase();
		Cursor dbCur = db.rawQuery("SELECT * FROM userinfo WHERE user_id ="
				+ userId, null);
		if (dbCur.getCount() > 0) {
			ContentValues cv = new ContentValues();
			cv.put("user_id", userId);
			cv.put("user_books_info", booksInfo);
			db.update("userinfo", cv, "user_id =" + userId, null);

		} else {
			try {
				ContentValues cv = new ContentValues();
				cv.put("user_id", userId);
				cv.put("user_books_info", booksInfo);
				result = db.insert("userinfo", null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		dbCur.close();
		db.close();
		return result;

	}
}
