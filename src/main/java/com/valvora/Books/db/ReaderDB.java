/*
 * Keeps the reader app's local SQLite data: highlights, downloaded, library and collection books,
 * assessments, aptitude and language tests, graphs, announcements, messages, planners, profiles
 * and class rosters. Each database method opens its own DBHelper on "AELULektz" at
 * LektzDB.DB_VERSION, maps rows into beans or JSON and mostly closes its handles before returning,
 * so the class holds no connection between calls. Writes usually select by key first, then insert
 * when nothing matches or update or skip otherwise. Rows are scoped by the "UserId" preference,
 * and many methods also read static Common fields such as courseid, assessment_id, aptitude_id and
 * languageId, which callers must set beforehand.
 */
package com.valvora.Books.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvora.Books.bean.AnnounceBean;
import com.valvora.Books.bean.AptitudeBean;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.bean.BookBean;
import com.valvora.Books.bean.CalenderLesssonPlanBean;
import com.valvora.Books.bean.CollectionBean;
import com.valvora.Books.bean.DownloadsBean;
import com.valvora.Books.bean.EmergencyBean;
import com.valvora.Books.bean.EtestBean;
import com.valvora.Books.bean.GraphBean;
import com.valvora.Books.bean.GraphTocBean;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.bean.IdandArrayListBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.bean.MenuBean;
import com.valvora.Books.bean.MessageBean;
import com.valvora.Books.bean.MyClassFacultyBean;
import com.valvora.Books.bean.MyClassFacultyStudentsBean;
import com.valvora.Books.bean.MyClassStudentsBean;
import com.valvora.Books.bean.NewMessageBean;
import com.valvora.Books.bean.NewProfileBean;
import com.valvora.Books.bean.PlannerBean;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.bean.SearchBean;
import com.valvora.Books.bean.SentMessageFragmentBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.AddToList;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.StoreDownloadInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static and instance helpers that read and write assessment, announcement and graph rows
 * in the local SQLite database.
 */
public class ReaderDB {

	/**
	 * Runtime class name of this instance, kept as a tag for log output; being an instance field,
	 * the static methods cannot reach it.
	 */
	String TAG = getClass().getName();
	
	/**
	 * To delete a single highlight record from the db.
	 * 
	 * @param context
	 * @param highlightId
	 */

	public void deleteHighlight(Context context, int highlightId) {
		// Removes the highlight row whose highlight_id equals the given id; the id is written into
		// the SQL text as a quoted literal. A missing row is not an error, and any exception is
		// printed and swallowed, so callers get no signal about whether a row was actually
		// deleted.
		try {
			DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
					LektzDB.DB_VERSION);
			SQLiteDatabase db = dataHelper.getWritableDatabase();
			db.execSQL("DELETE FROM highlight WHERE highlight_id='"
					+ highlightId + "'");

			db.close();
			dataHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes the user_books row for this book that belongs to the current user only: the book id
	 * is bound as a parameter while the user id, read from the "UserId" preference with 0 as its
	 * default, is written into the statement text. Rows of other users holding the same book id
	 * stay in place. Exceptions are printed and the method returns normally.
	 */
	public void deleteSingleBook(Context context,String bookId){
		try {
			DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
					LektzDB.DB_VERSION);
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
	/**
	 * Clears the downloads rows owned by the current "UserId" preference (default 0). The database
	 * and helper are opened before the try, so the catch block can close both on the exception
	 * path as well as on success.
	 */
	public static void deletedownloaddata(Context context) {

		DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
		SQLiteDatabase db = dataHelper.getWritableDatabase();

		
		
		try {

			// The user id is quoted as text, so it matches a user_id stored either as text or as a
			// number that SQLite compares after conversion; getDownloads later reads the table
			// with no user condition.
			db.execSQL("DELETE FROM downloads WHERE user_id='"+String.valueOf(AELUtil.getPreference(context, "UserId",0))+"'");

			db.close();
			dataHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			dataHelper.close();
		}

	}
	
	
		/**
		 * Empties the whole emergency_contacts table with no user condition, then queries it again
		 * only to log the remaining row count, which reads 0 after a successful delete.
		 */
		public static void deleteemergencycontact(Context context) {

		DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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
		// Looks for an existing highlight with the same book, chapter, start and end positions;
		// only when the count is 0 is a new row inserted. Re-saving the same selection therefore
		// keeps the first row with its note, colour and media fields, e.g. two calls for book
		// "12", chapter 3, positions 40..55 leave one row. Changes to a stored highlight go
		// through updateHighlightId instead.
		DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
		SQLiteDatabase db = dataHelper.getWritableDatabase();

		// The book id is bound as a parameter, while chapter and positions are ints concatenated
		// as quoted literals, so only exact matches on all four values count as the same
		// highlight; a span that differs by one position is treated as new.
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

				// Column names here fix the layout the positional readers below rely on: id 0,
				// chapter 1, start 2, end 3, selected text 4, timestamp 6, type 7, note 8, colour
				// 10, media type 11, media id 12, page 13, media url 14, as their setters show.
				db.insert("highlight", null, cv);

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		// Cursor and database are closed whichever branch ran, including when the insert threw and
		// the catch printed the error.
		dbCur.close();
		db.close();

	}

	/**
	 * To delete all the planner TOC entries from DB.
	 * 
	 * @param context
	 */

	public void truncateTOC(Context context) {
		// Deletes every plannerToc row with no user condition. Calling it before insertTOC matters
		// because insertTOC never checks for existing rows, so without this step a refreshed
		// planner list would be added on top of the old one.
		try {
			DBHelper dataHelper = new DBHelper(context, "AELULektz",
					null, LektzDB.DB_VERSION);
			SQLiteDatabase db = dataHelper.getWritableDatabase();
			db.execSQL(" DELETE FROM plannerToc");
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts one plannerToc row per PlannerBean in list order with name, topic id, level and
	 * institution id; no lookup precedes the insert, so calling it twice without truncateTOC
	 * between doubles the entries. An empty list inserts nothing.
	 */
	public void insertTOC(Context context,
			ArrayList<PlannerBean> plannerDetails) {

		DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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
		// Applies the caller's ContentValues to the highlight row with the given highlight_id and
		// returns how many rows changed: 0 when no row has that id, 1 in the normal case.
		// getReadableDatabase returns a writable handle unless the database can only be opened
		// read-only, which lets the update run on it.
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
		SQLiteDatabase db = datahepler.getReadableDatabase();
		int count = db.update("highlight", cv, "highlight_id ='"
				+ existingId + "'", null);
		Log.i("updateHighlightId", "" + count);
		return count;
	}

	/**
	 * Returns every highlight of a book across all chapters, in the order SQLite returns the rows,
	 * mapped by column position: 0 id, 1 chapter, 2 start, 3 end, 4 selected text, 6 timestamp, 8
	 * note, 13 page number. An empty list comes back when the book has none or when the query
	 * throws.
	 */
	public ArrayList<HighLightBean> getHighlightForToc(Context context,
			String bookId) {
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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
					// A null or empty media type falls back to the plain type in column 7, so a
					// highlight with no media and type "note" is classified from "note", while one
					// with a media type is classified from that media type string instead.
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

	/**
	 * Finds the highlight at an exact book, chapter, start and end position and returns its media
	 * type, media id and media url (positions 11, 12 and 14) joined with commas, e.g. "image", "4"
	 * and "u" give "image,4,u". An empty string means no such highlight; a null column shows up as
	 * the text "null" because of string concatenation. Only the first matching row is read.
	 */
	public String getHigh(Context context, String startPos, String endPos,
			String chapterId, String bookId) {
		String result = "";
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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

			// getCount is checked before moveToFirst because reading columns from an empty cursor
			// throws, which here would be caught and leave result as "".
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

	/**
	 * Lists the highlights of one book chapter with positions, id, note, selected text, type,
	 * colour and media fields; unlike getHighlightForToc the type always comes from column 7, and
	 * media type, id and url are kept as separate bean fields. Returns an empty list when there
	 * are none or when the query fails.
	 */
	public ArrayList<HighLightBean> getHighlight(Context context,
			String bookId, int chapterId) {
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		try {
			DBHelper datahepler = new DBHelper(context, "AELULektz",
					null, LektzDB.DB_VERSION);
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

		// Returns the largest highlight_id, starting from 0 so an empty table or a failed query
		// still yields 0. Callers can use it to learn the id of a row just inserted by
		// insertHighlight.
		int result = 0;
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
		SQLiteDatabase db = datahepler.getReadableDatabase();
		Cursor c = null;
		try {
			// An aggregate without GROUP BY always produces exactly one row, so the loop body runs
			// once; with an empty table that single row holds NULL rather than being absent.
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
		// Finds highlights in the chapter that begin inside the new range and end at or after its
		// end: start_pos between startPos and endPos inclusive and end_pos >= endPos. Example: for
		// a new range 10..20 a stored highlight 15..30 matches, while 5..30 does not. Returns
		// null, not an empty list, when the query throws, so callers must check for null.
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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

					// Log line per match with new start, new end, match count, then the stored id,
					// end and start in that order, useful when tracing which stored highlights a
					// selection overlaps.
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

	/**
	 * Mirror of checkHighlightGreaterPosStart for highlights overlapping the range from the left:
	 * start_pos <= startPos and end_pos between startPos and endPos inclusive. For a range 10..20
	 * a stored 5..15 matches, 5..25 does not. Returns null on failure and an empty list when
	 * nothing matches.
	 */
	public ArrayList<HighLightBean> checkHighlightGreaterPosEnd(
			Context context, String bookId, int chapterId, int startPos,
			int endPos) {
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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

	/**
	 * Appends one DownloadsBean per downloads row to the caller's list and returns that same list;
	 * the query has no user condition and puts each row's user_id into the bean's id. When an
	 * exception interrupts the loop, the list keeps the rows mapped before it.
	 */
	public static ArrayList<DownloadsBean> getDownloads(Context context,
			ArrayList<DownloadsBean> cd) {

		DBHelper dataHelper = null;
		SQLiteDatabase db = null;
		try {

			dataHelper = new DBHelper(context, "AELULektz", null,
					LektzDB.DB_VERSION);
			db = dataHelper.getReadableDatabase();
			
			
			Cursor dbCur = db.rawQuery("SELECT * FROM downloads", null);
			
			if (dbCur.getCount() > 0) {
				dbCur.moveToFirst();
				do {
			
					DownloadsBean contacts = new DownloadsBean();
					
					// Columns are looked up by name, so this mapping keeps working if the
					// downloads table gains or reorders columns.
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
					
					
					
					
					// The changed flag is read from the column literally named "false", the one
					// addDownloadsToLib writes isChanged into, and the bean flag becomes true only
					// when that text equals "true"; every other stored value maps to false.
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
		// Finds highlights that fully contain the given range: start_pos <= startPos and end_pos
		// >= endPos. For a range 10..20 both a stored 5..25 and an exact 10..20 match, while
		// 12..25 does not. Returns null when the query throws and an empty list when nothing
		// matches.
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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
	
	/**
	 * Finds highlights lying strictly inside the given range: start_pos > startPos and end_pos <
	 * endPos, so a highlight sharing either boundary is excluded. For a range 10..20 a stored
	 * 12..18 matches, 10..18 does not. Returns null when the query throws.
	 */
	public ArrayList<HighLightBean> getHighlightForPosOver(Context context,
			String bookId, int chapterId, int startPos, int endPos) {
		ArrayList<HighLightBean> highlightList = new ArrayList<HighLightBean>();
		DBHelper datahepler = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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
		// Removes the downloadedbook rows for the book with no user condition; the book id is
		// bound as a parameter. It executes the same DELETE as deleteDownloadBookInfo but returns
		// nothing.
		try {
			DBHelper dataHelper = new DBHelper(mcontext, "AELULektz",
					null, LektzDB.DB_VERSION);
			SQLiteDatabase db = dataHelper.getWritableDatabase();
			db.execSQL("DELETE FROM downloadedbook WHERE book_id=?",
					new Object[] { String.valueOf(bookId) });

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Empties the whole downloads table, with no book or user condition, whenever it holds any
	 * rows; the count logged afterwards is the one read before the DELETE ran.
	 */
	public static void deleteDownloads(Context mcontext,String bookId){
		try {
			DBHelper dataHelper = new DBHelper(mcontext, "AELULektz",
					null, LektzDB.DB_VERSION);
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
		// Returns date_time of the first lastredbookDetails row for the file id, or an empty
		// string when none exists. The value is passed back as stored, without parsing, so its
		// format is whatever the writer used.
		String last_read_date = new String();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			DBHelper dataHelper = new DBHelper(context, "AELULektz",
					null, LektzDB.DB_VERSION);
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

	/**
	 * Deletes the downloadedbook rows for the book with no user condition; the long result is 0 on
	 * every path, so it carries neither a row count nor a status.
	 */
	public static long deleteDownloadBookInfo(Context context, String bookId) {

		DBHelper dataHelper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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

		// Counts addnote rows by stepping the cursor once per row, giving the same number as
		// getCount; 0 when the table is empty or the query throws.
		int result = 0;

		DBHelper datahelper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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

		// Upserts the user's books JSON into userinfo keyed by user_id: an existing row is updated
		// and 0 returned, otherwise a new row is inserted and its row id returned, or -1 when
		// SQLite rejects the insert. getBooks later parses this text as a JSON array, so booksInfo
		// must be array text.
		long result = 0;
		DBHelper datahelper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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

	/**
	 * Parses the user_books_info JSON array stored by setBookInfo for this user, skipping rows
	 * whose library_type is 'Personal', and appends one map per book to the caller's list through
	 * AddToList.addToLibraryList. The maps rename keys, e.g. "Id" becomes "Book_id" and "Title"
	 * becomes "title".
	 */
	public ArrayList<Object> getBooks(Context context, int user_id, ArrayList<Object> list) {

		String selectQuery = "";
		DBHelper lektzReaderDBHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase lektzReaderDBReadable = lektzReaderDBHelper.getReadableDatabase();

		try {
			selectQuery = "SELECT  user_books_info FROM userinfo WHERE user_id ='" + user_id + "' AND library_type<>'Personal'";
			Cursor cursor = lektzReaderDBReadable.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// JSON array of the user's books
					String books = cursor.getString(0);

					// A book missing any of the eight keys read below makes getString throw, which
					// ends the whole scan; the list then holds only the books added before that
					// entry.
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
							// The "Main_Group_5" preference filters by file type: 0 adds every
							// book, 1 only FileType "pdf", 2 only "epub", both compared ignoring
							// case; any other value adds nothing. The preference is read again in
							// each branch.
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
		// Records a downloaded book in downloadedbook with id, name, path, the raw book info JSON,
		// book type and the current user id as text. No lookup precedes the insert, so whether a
		// second row for the same book is kept depends on the table's own constraints.
		DBHelper downloadBook_db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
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

	/**
	 * Stores where the book's contents were extracted on every downloadedbook row with that
	 * book_id, with no user condition. The logged number is the count of rows changed, 0 when
	 * insertDownloadedBook never recorded the book.
	 */
	public void updateExtractedPath(Context context, String extracted_path, String book_id) {
		DBHelper downloadBook_db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase downloadBook_db = downloadBook_db_helper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("extracted_path", extracted_path);
		int i = downloadBook_db.update("downloadedbook", values, "book_id =?", new String[]{String.valueOf(book_id)});
		Log.i("count for res up" + book_id, i + "");
		downloadBook_db.close();
		downloadBook_db_helper.close();
	}
	/**
	 * Same update as updateExtractedPath but writing book_thumbnail_path; the parameter named
	 * extracted_path carries the thumbnail path here.
	 */
	public void updateThumbPath(Context context, String extracted_path, String book_id) {
		DBHelper downloadBook_db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase downloadBook_db = downloadBook_db_helper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("book_thumbnail_path", extracted_path);
		int i = downloadBook_db.update("downloadedbook", values, "book_id =?", new String[]{String.valueOf(book_id)});
		Log.i("count for res up" + book_id, i + "");
		downloadBook_db.close();
		downloadBook_db_helper.close();
	}
	/**
	 * Reads extracted_path from the first downloadedbook row for the book: an empty string when no
	 * row exists, and null when the row exists but the path was never set. removeOldSampleBooks
	 * and addCollections pass the result straight into new File.
	 */
	public String getExtractedPath(Context context,String book_id ){
		String selectQuery;
		String book_info = "";
		DBHelper downloadBook_db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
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
		// Returns the book_info JSON stored by insertDownloadedBook for the book; when several
		// rows share the book id the loop overwrites the result on each row, so the last one
		// returned wins. An empty string means the book is not recorded.
		String selectQuery;
		String book_info = "";
		DBHelper downloadBook_db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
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
		// Loads every assessment_info row of the current user for the course in Common.courseid,
		// so that field must be set before calling. Columns are read by name, so the mapping does
		// not depend on column order. Returns an empty list when there are no rows or when the
		// query fails.
		ArrayList<AssessmentBean> assessment_list = new ArrayList<>();
		try {

			DBHelper db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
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
		// Builds a payload of the form {User_Id, book_Id, bookmarkInfo: [{Chapter_Id,
		// Current_Page, Total_Page}, ...]} from the book's bookmark rows; user_id only labels the
		// payload and does not filter rows. A book without bookmarks still gets the object, with
		// an empty array.
		String selectQuery;
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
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


			// These puts run after the loop whether or not any bookmark was found, so the caller
			// always receives all three keys unless the query itself threw.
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
		// Adds a noteInfo array to the caller's JSON object, one entry per highlight of the book
		// whose type is 'note', with chapter, page, positions, selected text, timestamp and note
		// text; highlights of other types are left out. The same object is returned, so it can
		// take the output of getBookmarkData. Exceptions are swallowed without logging, leaving
		// the object as it was.
		String selectQuery = null;
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = db_helper.getReadableDatabase();

		JSONObject data;
		JSONArray base = new JSONArray();
		try {

			selectQuery = "select * from highlight where book_id=? and type='note'";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(book_id)});

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					data = new JSONObject();

					data.put("Chapter_Id", cursor.getString(cursor.getColumnIndex("chapter_id")));
					data.put("Current_Page", cursor.getString(cursor.getColumnIndex("page_no")));
					data.put("Start_Pos", cursor.getString(cursor.getColumnIndex("start_pos")));
					data.put("End_Pos", cursor.getString(cursor.getColumnIndex("end_pos")));
					data.put("Selected_Text", cursor.getString(cursor.getColumnIndex("selected_text")));
					data.put("Date_Time", cursor.getString(cursor.getColumnIndex("timestamp")));
					data.put("Notes_Values", cursor.getString(cursor.getColumnIndex("note_text")));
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

		// Removes the book's addnote and bookmark rows with no user condition; highlight rows,
		// including those of type 'note' that getAddNotesData reads, are not touched by this
		// method.
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = db_helper.getWritableDatabase();

		db.delete("addnote", "book_id=?", new String[]{String.valueOf(book_id)});
		db.delete("bookmark", "book_id=?", new String[]{String.valueOf(book_id)});

		db.close();

	}

	/**
	 * Deletes the rows of the named table whose user_id equals userid; the table name goes into
	 * the statement as given, so it must name a table that has a user_id column or SQLite throws.
	 */
	public void DeleteTable(Context context, String tablename, String userid)
	{
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = db_helper.getWritableDatabase();
		db.delete(tablename, "user_id=?", new String[]{String.valueOf(userid)});

		db.close();
	}

	/**
	 * Removes the book from user_books and every collections_books row whose collection_id equals
	 * the book id, with no user condition. Only when file_name is non-null are its downloadedbook
	 * row and the RecentlyReadBook row with that file_Name removed as well.
	 */
	public void DeleteBook(Context context, String book_id, String file_name)
	{
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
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
		// Clears both graph tables for the current user only; afterwards get_graph_1 and
		// get_graph_2 return their single placeholder bean until add_graph_1 or add_graph_2 writes
		// again.
		String userid=String.valueOf(AELUtil.getPreference(context, "UserId", 0));
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = db_helper.getWritableDatabase();
		db.delete("graph_1", "user_id" + "=" + "'" + userid + "'", null);
		db.delete("graph_2", "user_id" + "=" + "'" +userid + "'", null);
		db.close();
	}

	/**
	 * Wipes data at logout: aptitude and language tables lose every row with no user condition,
	 * while assessment, graph, downloadedbook, userinfo, user_books and collections_books lose
	 * only the current user's rows. The user id is read first, so the "UserId" preference must
	 * still hold the logged-in user when this runs; once it is cleared the default 0 would be used
	 * instead.
	 */
	public void Delete_On_Logout_Valvora(Context context){
		String userid=String.valueOf(AELUtil.getPreference(context, "UserId", 0));
		DBHelper db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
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

	/**
	 * Empties addnote, bookmark, userinfo and downloadedbook with no user condition, in that
	 * order; files referenced by the downloadedbook rows stay on disk.
	 */
	public void deleteAllTable(Context context) {

		// Clear notes, bookmarks, user info and downloaded books
		DBHelper db_details = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
		SQLiteDatabase db_file_det = db_details.getWritableDatabase();
		db_file_det.execSQL("DELETE FROM addnote");
		db_file_det.execSQL("DELETE FROM bookmark");
		db_file_det.execSQL("DELETE FROM userinfo");
		db_file_det.execSQL("DELETE FROM downloadedbook");
		db_file_det.close();
	}

	/**
	 * Deletes all rows from the named table while the table itself stays in the schema; the name
	 * is concatenated into the statement, so it must be an existing table name.
	 */
	public void deleteTable(Context context, String table_name) {

		// Delete table given in table name
		DBHelper db_details = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
		SQLiteDatabase db_file_det = db_details.getWritableDatabase();
		db_file_det.execSQL("DELETE FROM " + table_name);
		db_details.close();
		db_file_det.close();

	}

	/**
	 * Returns extracted_path of the current user's downloadedbook row for the book, or "" both
	 * when the row is missing and when its path is null. Only the first matching row is used.
	 */
	public String getDownloadedDetails(Context context, String book_Id) {

		DBHelper db_helper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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
				// The null check turns a recorded but never extracted book into "", so callers can
				// test the result with isEmpty alone.
				return Macanism_Id == null ? "" : Macanism_Id;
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

	/**
	 * Looks up the poster image stored for a video file within a chapter of videocontentdetails;
	 * the last matching row wins and "" comes back when there is none. Exceptions are swallowed
	 * silently and also yield "".
	 */
	public String selectVideo(Context context, String videoFile, String chapter_name) {
		String path = "";
		DBHelper db_details = new DBHelper(context,
				"AELULektz", null,
				LektzDB.DB_VERSION);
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

	/**
	 * Returns imgpathdetails for the image with the given running count in one chapter of a book,
	 * e.g. cCount 3 is bound as the text "3" against imgcount. The last matching row wins and ""
	 * means no match.
	 */
	public String selectImgPath(Context context, String bookId, int cCount, String chaptername) {
		DBHelper db_helper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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

	/**
	 * Removes the book's cached media rows from the audio, video, video path and image content
	 * tables with no user condition, so selectVideo and selectImgPath return "" for it afterwards.
	 */
	public void DeleteAudioVideoImagesDB(Context context, String book_Id) {

		DBHelper db_video_details = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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

	/**
	 * Drops the book's totalpagecount rows and its lastredbookDetails rows, the latter matched on
	 * file_id, so getBookLastReadDate given the same id returns "" afterwards.
	 */
	public void DeleteTotalPageCount(Context context, String book_Id) {

		DBHelper db_video_details = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
		SQLiteDatabase db_dele = db_video_details.getWritableDatabase();
		db_dele.delete("totalpagecount", "book_id=?",
				new String[]{String.valueOf(book_Id)});
		db_dele.delete("lastredbookDetails", "file_id=?",
				new String[]{String.valueOf(book_Id)});
		db_dele.close();
	}

	/**
	 * Collects the file names of downloadedbook rows whose book_id matches the LIKE pattern
	 * 'sideload_%'; in LIKE the underscore matches any single character. The value at column
	 * position 4 is treated as a file path and only its last segment is kept, e.g.
	 * "/x/books/a.epub" gives "a.epub".
	 */
	public ArrayList<String> getSideLoadBookList(Context context){
		DBHelper db_helper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
		ArrayList<String> sideload_book_list = new ArrayList<>();
		SQLiteDatabase db_file_det = db_helper.getReadableDatabase();

		Cursor cursor = db_file_det.rawQuery("SELECT * FROM downloadedbook"
				+ " where book_id like 'sideload_%'", null);
		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					File file = new File(cursor.getString(4));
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

	/**
	 * Appends a LibraryBean for each user_books row that is a cloud book of the current user or a
	 * default book, collapsed to one row per subject_code by GROUP BY; for columns outside the
	 * grouping SQLite takes the values from one row of each group. The list passed in is the list
	 * returned.
	 */
	public static  ArrayList<Object> getLibraryBooks(Context context, ArrayList<Object> lib_data) {

		try {
			String book_info = new String();

			DBHelper db_helper = null;
			SQLiteDatabase db = null;
			try {

				db_helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
				db = db_helper.getReadableDatabase();
				//taking book details from user_books table
				String selectQuery = " WHERE (book_type='cloud' AND user_id='"+AELUtil.getPreference(context, "UserId", 0)+"') OR book_type='default' GROUP BY subject_code";
				// The user id is quoted inside the parentheses, so the filter reads (cloud AND
				// this user) OR default, and default books appear regardless of user.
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
			// Any Throwable, including checked ones, goes through rethrow$ so it leaves this
			// method unchecked.
			throw rethrow$(thrown);
		}
	}

	// hands on whatever getLibraryBooks could not handle, unchecked
	private static RuntimeException rethrow$(Throwable thrown) {
		// Errors are thrown directly, RuntimeExceptions are returned unchanged, and any other
		// Throwable is wrapped in a new RuntimeException; callers write throw rethrow$(t), so the
		// compiler sees every path end in a throw while the caller still throws the returned
		// exception itself.
		if (thrown instanceof Error) {
			throw (Error) thrown;
		}
		if (thrown instanceof RuntimeException) {
			return (RuntimeException) thrown;
		}
		return new RuntimeException(thrown);
	}

    /**
     * Returns the collections_books rows of the given sub_code owned by user uid as LibraryBeans
     * in a freshly built list, so results reach the caller through the return value.
     * book_thumbnail_url goes to setFilepath, image_path to setImageThumbnailUrl and sub_code to
     * setsubjectCode.
     */
    public static ArrayList<Object> getPublisher1(Context context,
                                                  ArrayList<Object> contentList, String subCode,int uid) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        ArrayList<Object> tempclass = new ArrayList<Object>();

        try {

            helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            db = helper.getReadableDatabase();
            query = "SELECT * FROM collections_books";
            query = query
                    + " WHERE sub_code=?"
                    + " AND user_id='"+uid+"'";
            Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(subCode)});
            if (c1.getCount() > 0) {
                c1.moveToFirst();

                do {
                    LibraryBean libraryBean = new LibraryBean();
                    libraryBean.setCollection_id(c1.getString(c1
                            .getColumnIndex("collection_id")));
                    libraryBean.setBookid(c1.getString(c1
                            .getColumnIndex("book_id")));
                    libraryBean.setBook_name(c1.getString(c1
                            .getColumnIndex("book_name")));
                    libraryBean.setBook_type(c1.getString(c1
                            .getColumnIndex("book_type")));
                    libraryBean.setFile_Desc
                            (c1.getString(c1
                                    .getColumnIndex("book_description")));
                    libraryBean.setFilepath(c1.getString(c1
                            .getColumnIndex("book_thumbnail_url")));
                    libraryBean.setImageThumbnailUrl(c1.getString(c1
                            .getColumnIndex("image_path")));
                    libraryBean.setBook_cat_name(c1.getString(c1
                            .getColumnIndex("pub_book_type")));
                    libraryBean.setCntId(c1.getString(c1
                            .getColumnIndex("content_id")));
                    libraryBean.setsubjectCode(c1.getString(c1
                            .getColumnIndex("sub_code")));
                    tempclass.add(libraryBean);
                } while (c1.moveToNext());
                c1.close();

            }
            c1.close();
            db.close();
            helper.close();

        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            helper.close();
        }
        return tempclass;
    }

    /**
     * Returns one LibraryBean per book_id among the collection's rows for user uid that carry the
     * given pub_book_type, in a freshly built list. sub_code is stored through setmContentCode
     * here, whereas getPublisher1 stores it with setsubjectCode.
     */
    public static ArrayList<Object> getCollections(Context context,
                                                   ArrayList<Object> contentList, String collection_id, int uid, String bookCat) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        ArrayList<Object> tempclass = new ArrayList<Object>();

        try {

            helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            db = helper.getReadableDatabase();
            query = "SELECT * FROM collections_books";
            query = query
                    + " WHERE collection_id=?"
                    + " AND user_id=" + uid + " AND pub_book_type=?" + " GROUP BY book_id";
            Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(collection_id), String.valueOf(bookCat)});
            if (c1.getCount() > 0) {
                c1.moveToFirst();

                do {
                    LibraryBean libraryBean = new LibraryBean();
                    libraryBean.setCollection_id(c1.getString(c1
                            .getColumnIndex("collection_id")));
                    libraryBean.setBookid(c1.getString(c1
                            .getColumnIndex("book_id")));
                    libraryBean.setBook_name(c1.getString(c1
                            .getColumnIndex("book_name")));
                    libraryBean.setBook_type(c1.getString(c1
                            .getColumnIndex("book_type")));
                    libraryBean.setFile_Desc
                            (c1.getString(c1
                                    .getColumnIndex("book_description")));
                    libraryBean.setFilepath(c1.getString(c1
                            .getColumnIndex("book_thumbnail_url")));
                    libraryBean.setImageThumbnailUrl(c1.getString(c1
                            .getColumnIndex("image_path")));
                    libraryBean.setBook_cat_name(c1.getString(c1
                            .getColumnIndex("pub_book_type")));
                    libraryBean.setCntId(c1.getString(c1
                            .getColumnIndex("content_id")));
                    libraryBean.setmContentCode(c1.getString(c1
                            .getColumnIndex("sub_code")));
                    tempclass.add(libraryBean);
                } while (c1.moveToNext());
                c1.close();

            }
            c1.close();
            db.close();
            helper.close();

        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            helper.close();
        }
        return tempclass;
    }

    /**
     * Same mapping as getCollections but selects by sub_code instead of collection_id, together
     * with user uid and pub_book_type, one row per book_id.
     */
    public static ArrayList<Object> getCollections_techuploaded(Context context,
                                                                ArrayList<Object> contentList, String subCode, int uid, String bookCat) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        ArrayList<Object> tempclass = new ArrayList<Object>();

        try {

            helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            db = helper.getReadableDatabase();
            query = "SELECT * FROM collections_books";
            query = query
                    + " WHERE sub_code=?"
                    + " AND user_id=" + uid + " AND pub_book_type=?" + " GROUP BY book_id";
            Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(subCode), String.valueOf(bookCat)});
            if (c1.getCount() > 0) {
                c1.moveToFirst();

                do {
                    LibraryBean libraryBean = new LibraryBean();
                    libraryBean.setCollection_id(c1.getString(c1
                            .getColumnIndex("collection_id")));
                    libraryBean.setBookid(c1.getString(c1
                            .getColumnIndex("book_id")));
                    libraryBean.setBook_name(c1.getString(c1
                            .getColumnIndex("book_name")));
                    libraryBean.setBook_type(c1.getString(c1
                            .getColumnIndex("book_type")));
                    libraryBean.setFile_Desc
                            (c1.getString(c1
                                    .getColumnIndex("book_description")));
                    libraryBean.setFilepath(c1.getString(c1
                            .getColumnIndex("book_thumbnail_url")));
                    libraryBean.setImageThumbnailUrl(c1.getString(c1
                            .getColumnIndex("image_path")));
                    libraryBean.setBook_cat_name(c1.getString(c1
                            .getColumnIndex("pub_book_type")));
                    libraryBean.setCntId(c1.getString(c1
                            .getColumnIndex("content_id")));
                    libraryBean.setmContentCode(c1.getString(c1
                            .getColumnIndex("sub_code")));
                    tempclass.add(libraryBean);
                } while (c1.moveToNext());
                c1.close();

            }
            c1.close();
            db.close();
            helper.close();

        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            helper.close();
        }
        return tempclass;
    }


    /**
     * Like getCollections without the pub_book_type condition: every book of the collection for
     * user uid, grouped so each book_id appears once.
     */
    public static ArrayList<Object> getCollections_sub(Context context,
                                                       ArrayList<Object> contentList, String collection_id, int uid) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        ArrayList<Object> tempclass = new ArrayList<Object>();

        try {

            helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            db = helper.getReadableDatabase();
            query = "SELECT * FROM collections_books";
            query = query
                    + " WHERE collection_id=?"
                    + " AND user_id=" + uid + " GROUP BY book_id";
            Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(collection_id)});
            if (c1.getCount() > 0) {
                c1.moveToFirst();

                do {
                    LibraryBean libraryBean = new LibraryBean();
                    libraryBean.setCollection_id(c1.getString(c1
                            .getColumnIndex("collection_id")));
                    libraryBean.setBookid(c1.getString(c1
                            .getColumnIndex("book_id")));
                    libraryBean.setBook_name(c1.getString(c1
                            .getColumnIndex("book_name")));
                    libraryBean.setBook_type(c1.getString(c1
                            .getColumnIndex("book_type")));
                    libraryBean.setFile_Desc
                            (c1.getString(c1
                                    .getColumnIndex("book_description")));
                    libraryBean.setFilepath(c1.getString(c1
                            .getColumnIndex("book_thumbnail_url")));
                    libraryBean.setImageThumbnailUrl(c1.getString(c1
                            .getColumnIndex("image_path")));
                    libraryBean.setBook_cat_name(c1.getString(c1
                            .getColumnIndex("pub_book_type")));
                    libraryBean.setCntId(c1.getString(c1
                            .getColumnIndex("content_id")));
                    libraryBean.setmContentCode(c1.getString(c1
                            .getColumnIndex("sub_code")));
                    tempclass.add(libraryBean);
                } while (c1.moveToNext());
                c1.close();

            }
            c1.close();
            db.close();
            helper.close();

        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            helper.close();
        }
        return tempclass;
    }

    /**
     * Reads every collections_books row of user uid and appends a LibraryBean for each to the
     * caller's contentList, mapping collection id, book id, name, type, description and thumbnail
     * url into setFilepath; no row is removed from the table.
     */
    public static ArrayList<Object> delete_entry(Context context, ArrayList<Object> contentList, int uid) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;

        try {

            helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            db = helper.getReadableDatabase();
            query = "SELECT * FROM collections_books";
            query = query
                    + " WHERE user_id=" + uid;
            Cursor c1 = db.rawQuery(query, null);
            if (c1.getCount() > 0) {
                c1.moveToFirst();

                do {
                    LibraryBean libraryBean = new LibraryBean();
                    libraryBean.setCollection_id(c1.getString(c1
                            .getColumnIndex("collection_id")));
                    libraryBean.setBookid(c1.getString(c1
                            .getColumnIndex("book_id")));
                    libraryBean.setBook_name(c1.getString(c1
                            .getColumnIndex("book_name")));
                    libraryBean.setBook_type(c1.getString(c1
                            .getColumnIndex("book_type")));
                    libraryBean.setFile_Desc
                            (c1.getString(c1
                                    .getColumnIndex("book_description")));
                    libraryBean.setFilepath(c1.getString(c1
                            .getColumnIndex("book_thumbnail_url")));

                    contentList.add(libraryBean);
                } while (c1.moveToNext());

            }
            c1.close();
            db.close();


        } catch (Exception e) {
            e.printStackTrace();


        }
        return contentList;
    }


    /**
     * Paged form of getLibraryBooks: the same cloud-or-default filter grouped by subject_code,
     * with LIMIT gridCount OFFSET arrayCount appended. Example: gridCount 12 and arrayCount 24
     * skip 24 grouped rows and return up to the next 12. Beans are appended to the caller's list,
     * so repeated calls can grow one list page by page.
     */
    public static ArrayList<Object> getLibraryData(Context context,
                                                   ArrayList<Object> contentList, int arrayCount, int gridCount) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        try {

            helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

            db = helper.getReadableDatabase();
            query = "SELECT * FROM user_books" + " WHERE (book_type='cloud'" + " AND user_id='"
                    + AELUtil.getPreference(context, "UserId", 0) + "')" + " OR book_type='default'"+ " GROUP BY subject_code";
            // gridCount and arrayCount are ints concatenated into the statement, so a negative
            // LIMIT would mean no limit in SQLite; callers pass the page size and the number
            // already shown.
            Cursor c = db.rawQuery(query
                    + " LIMIT " + gridCount + " OFFSET "
                    + arrayCount, null);

            Log.i("GETCOUNT==>> ", String.valueOf(c.getCount()));
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    LibraryBean libraryBean = new LibraryBean();

                    System.out.println("Bookname==>> " +
                            c.getString(c.getColumnIndex("book_title")));
                    libraryBean.setBookid(c.getString(c
                            .getColumnIndex("book_id")));
                    libraryBean.setAuthor(c.getString(c
                            .getColumnIndex("book_author")));
                    libraryBean.setBookName(c.getString(c
                            .getColumnIndex("book_title")));
                    libraryBean.setDescription(c.getString(c
                            .getColumnIndex("book_description")));

                    libraryBean.setThumbnailUrl(c.getString(c
                            .getColumnIndex("book_thumbnail_url")));

                    libraryBean.setClass_name(c.getString(c
                            .getColumnIndex("class_name")));

                    libraryBean.setsubjectCode(c.getString(c
                            .getColumnIndex("subject_code")));

                    libraryBean.setexpiry_status(c.getString(c
                            .getColumnIndex("expiry_date")));

                    libraryBean.setImportQuest(c.getString(c
                            .getColumnIndex("important_quest")));

                    libraryBean.setBook_cat_count(c.getInt(c
                            .getColumnIndex("cat_extra_count")));

                    libraryBean.setBook_type(c.getString(c
                            .getColumnIndex("library_type")));
                    libraryBean.setBook_differ(c.getString(c
                            .getColumnIndex("book_differ")));

                    contentList.add(libraryBean);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            db.close();
            helper.close();
            e.printStackTrace();
        } finally {

            db.close();
            helper.close();
        }
        db.close();
        helper.close();
        return contentList;
    }
//filters books by the selected content types (at most the first four menu entries)
    public static ArrayList<Object> getFilterBooks(Context mContext,
                                                   ArrayList<Object> contentList1,
                                                   ArrayList<MenuBean> mMenuList,
                                                   int arrayCount, int gridCount) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        String result = "";
        Log.i("TAG","ARRAYSIZE==>> "+mMenuList.size());
        // Builds a comma-separated list of SQL literals for the IN clause; sqlEscapeString wraps
        // each title in single quotes and doubles embedded quotes, so it's becomes 'it''s'.
        // Example: titles A, B give "'A', 'B'".
        for (int size = 0; size < mMenuList.size(); size++) {
            if (size == 0) {
                result = DatabaseUtils.sqlEscapeString(String.valueOf(mMenuList.get(size).getTitle()));
                Log.i("TAG","0 ARRAYSIZE==>> "+result);
            } else if (size == 1) {
                result += ", " + DatabaseUtils.sqlEscapeString(String.valueOf(mMenuList.get(size).getTitle()));
                Log.i("TAG","1 ARRAYSIZE==>> "+result);
            } else if (size == 2) {
                result += ", " + DatabaseUtils.sqlEscapeString(String.valueOf(mMenuList.get(size).getTitle()));
                Log.i("TAG","2 ARRAYSIZE==>> "+result);
            } else if (size == 3) {
                result += ", " + DatabaseUtils.sqlEscapeString(String.valueOf(mMenuList.get(size).getTitle()));
                Log.i("TAG","3 ARRAYSIZE==>> "+result);
            }
        }
        Log.i("TAG","4 lASTT==>> "+result);
        // query holds only the user id text here; the full statement is built in query1 below.
        query = String.valueOf(AELUtil.getPreference(mContext, "UserId", 0));
        Log.i("getuserid==>> ",query);
        try {
            helper = new DBHelper(mContext, "AELULektz", null, LektzDB.DB_VERSION);
            db = helper.getReadableDatabase();

            // The content-type filter applies only inside the parentheses, to the current user's
            // cloud books with book_differ 'Personal'; default books come through the OR branch
            // whatever their content type. With an empty menu list the clause becomes IN (), which
            // matches nothing, so only default books are returned.
            String query1="SELECT * FROM user_books"
                    + " WHERE (book_type='cloud'" + " AND contentType IN (" + result + ")" + "" +
                    " AND book_differ='Personal'" + " AND user_id='" + query + "')" + " OR book_type='default'" + " GROUP BY subject_code";

            Cursor c = db.rawQuery(query1
                     + " LIMIT " + gridCount + " OFFSET "
                    + arrayCount, null);

            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    LibraryBean libraryBean = new LibraryBean();
                    libraryBean.setBookid(c.getString(c
                            .getColumnIndex("book_id")));
                    libraryBean.setAuthor(c.getString(c
                            .getColumnIndex("book_author")));
                    libraryBean.setBookName(c.getString(c
                            .getColumnIndex("book_title")));
                    libraryBean.setDescription(c.getString(c
                            .getColumnIndex("book_description")));
                    libraryBean.setThumbnailUrl(c.getString(c
                            .getColumnIndex("book_thumbnail_url")));
                    libraryBean.setClass_name(c.getString(c
                            .getColumnIndex("class_name")));
                    libraryBean.setsubjectCode(c.getString(c
                            .getColumnIndex("subject_code")));
                    libraryBean.setexpiry_status(c.getString(c
                            .getColumnIndex("expiry_date")));
                    libraryBean.setImportQuest(c.getString(c
                            .getColumnIndex("important_quest")));
                    libraryBean.setBook_cat_count(c.getInt(c
                            .getColumnIndex("cat_extra_count")));
                    libraryBean.setBook_type(c.getString(c
                            .getColumnIndex("library_type")));
                    libraryBean.setBook_differ(c.getString(c
                            .getColumnIndex("book_differ")));
                    libraryBean.setContentType(c.getString(c
                            .getColumnIndex("contentType")));
                    contentList1.add(libraryBean);
                } while (c.moveToNext());
            }
            c.close();

            db.close();
            helper.close();
        } catch (Exception e) {
            db.close();
            helper.close();
            e.printStackTrace();
        } finally {
            db.close();
            helper.close();
        }
        return contentList1;
    }

    /**
     * Returns the current user's cloud books of one subject plus every default book, one row per
     * book_id, appended to the caller's list; the subject condition sits inside the parentheses,
     * so it narrows only the cloud branch. Here book_thumbnail_url is stored through
     * setImageThumbnailUrl rather than setThumbnailUrl as in getLibraryData.
     */
    public static ArrayList<Object> getPublisher(Context context,
                                                 ArrayList<Object> contentList, String subjectCode) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        try {

            helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            db = helper.getReadableDatabase();
            query = "SELECT * FROM user_books" + " WHERE (book_type='cloud'" + " AND user_id='"
                    + AELUtil.getPreference(context, "UserId", 0) + "' AND subject_code=?"
                    + ")" + " OR book_type='default'"+ " GROUP BY book_id";
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(subjectCode)});
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    LibraryBean libraryBean = new LibraryBean();

                    libraryBean.setBookid(c.getString(c
                            .getColumnIndex("book_id")));
                    libraryBean.setAuthor(c.getString(c
                            .getColumnIndex("book_author")));
                    libraryBean.setBookName(c.getString(c
                            .getColumnIndex("book_title")));
                    libraryBean.setDescription(c.getString(c
                            .getColumnIndex("book_description")));
                    libraryBean.setImageThumbnailUrl(c.getString(c
                            .getColumnIndex("book_thumbnail_url")));

                    libraryBean.setClass_name(c.getString(c
                            .getColumnIndex("class_name")));

                    libraryBean.setsubjectCode(c.getString(c
                            .getColumnIndex("subject_code")));

                    libraryBean.setexpiry_status(c.getString(c
                            .getColumnIndex("expiry_date")));

                    libraryBean.setImportQuest(c.getString(c
                            .getColumnIndex("important_quest")));

                    libraryBean.setBook_cat_count(c.getInt(c
                            .getColumnIndex("cat_extra_count")));

                    libraryBean.setBook_type(c.getString(c
                            .getColumnIndex("library_type")));
                    contentList.add(libraryBean);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            db.close();
            helper.close();
            e.printStackTrace();
        } finally {
            db.close();
            helper.close();
        }
        db.close();
        helper.close();
        return contentList;
    }

    /**
     * Reads collections_books_teachCnt rows and returns them as LibraryBeans in a freshly built
     * list, with sub_code stored through setmContentCode as in getCollections.
     */
    public static ArrayList<Object> getBookTeach(Context context,
                                                 ArrayList<Object> contentList,String contentCode,String bookId,int subCode) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        ArrayList<Object> tempclass = new ArrayList<Object>();

        try {

            helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

            db = helper.getReadableDatabase();
            query = "SELECT * FROM collections_books_teachCnt";
            // The filter is the fixed content_id 252 written into the statement; no argument of
            // the method changes which rows are read.
            query = query + " WHERE content_id=252";
            Cursor c2 = db.rawQuery(query, null);
            if (c2.getCount() > 0) {
                c2.moveToFirst();
                do {
                    LibraryBean libraryBean = new LibraryBean();
                    libraryBean.setCollection_id(c2.getString(c2
                            .getColumnIndex("collection_id")));
                    libraryBean.setBookid(c2.getString(c2
                            .getColumnIndex("book_id")));
                    libraryBean.setBook_name(c2.getString(c2
                            .getColumnIndex("book_name")));
                    libraryBean.setBook_type(c2.getString(c2
                            .getColumnIndex("book_type")));
                    libraryBean.setFile_Desc
                            (c2.getString(c2
                                    .getColumnIndex("book_description")));
                    libraryBean.setFilepath(c2.getString(c2
                            .getColumnIndex("book_thumbnail_url")));

                    libraryBean.setImageThumbnailUrl(c2.getString(c2
                            .getColumnIndex("image_path")));
                    libraryBean.setBook_cat_name(c2.getString(c2
                            .getColumnIndex("pub_book_type")));
                    libraryBean.setCntId(c2.getString(c2
                            .getColumnIndex("content_id")));
                    libraryBean.setmContentCode(c2.getString(c2
                            .getColumnIndex("sub_code")));
                    tempclass.add(libraryBean);
                } while (c2.moveToNext());
                c2.close();

            }
            c2.close();
            db.close();
            helper.close();

        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            helper.close();
        }
        return tempclass;
    }

	/**
	 * Removes default books that the given list no longer contains: each user_books row of type
	 * 'default' whose book_id matches no entry of bookList, compared ignoring case, is deleted
	 * together with its downloadedbook row, extracted files, download info, page counts, notes,
	 * bookmarks and library and collection entries.
	 */
	public static void removeOldSampleBooks(Context context,
			ArrayList<BookBean> bookList) {
		try {

			SQLiteDatabase db = null;
			Cursor c = null;
			DBHelper helper = new DBHelper(context, "AELULektz", null,
					LektzDB.DB_VERSION);
			db = helper.getReadableDatabase();

			SQLiteDatabase dbw = helper.getWritableDatabase();

			int count = bookList.size();
			// An empty bookList returns here before any row is read, so an empty list never
			// removes every default book.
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
							// The inner loop checks every listed book for each row without
							// breaking early, so the cost is one comparison per pair of row and
							// listed book; found only needs one match.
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
							// user_books and downloadedbook are deleted directly here, then the
							// ReaderDB helpers below clear the remaining tables tied to the same
							// book id.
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

	/**
	 * Upserts a user_books row keyed by user id, book id, class name and book_differ, so the same
	 * book in another class or with another book_differ value becomes a separate row. All four
	 * keys go through String.valueOf, so a null field is matched as the text "null".
	 */
	public static void addBookToLibrary(Context context, BookBean book) {
		DBHelper helper = null;
		SQLiteDatabase db = null;
		SQLiteDatabase dbw = null;
		Cursor c = null;
		try {
			helper = new DBHelper(context, "AELULektz", null,
					LektzDB.DB_VERSION);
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

				// The lookup runs inside its own try, so a failed query leaves bookExist false and
				// the code falls through to an insert.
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
			// The update filter repeats the lookup's four keys, so every matching row, not just
			// the first, receives the new values.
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
			// This second query only feeds the log line with the total number of user_books rows
			// after the write.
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

	/**
	 * Inserts a user_books row with the core book fields only and no existence check;
	 * important_quest, cat_extra_count, book_differ and contentType, which addBookToLibrary also
	 * writes, are left to their column defaults.
	 */
	public static void addstorebooks(Context context, BookBean book) {
		DBHelper helper = null;
		SQLiteDatabase dbw = null;
		try {
			helper = new DBHelper(context, "AELULektz", null,
					LektzDB.DB_VERSION);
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

	/**
	 * Returns true when the current user has at least one user_books row for bookId and false
	 * otherwise; the user id is written into the statement while the book id is bound.
	 */
	public static Boolean check_book_status(Context context, String bookId) {
		DBHelper helper = null;
		SQLiteDatabase db = null;
		Boolean book_status = false;
		Cursor c = null;
		String data = "";
		helper = new DBHelper(context, "AELULektz", null,
				LektzDB.DB_VERSION);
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

	/**
	 * Upserts a collections_books row under two keying rules chosen by whether the bean carries a
	 * user id.
	 */
	public static void addCollections(Context context, CollectionBean book) {
		DBHelper helper = null;
		SQLiteDatabase db = null;
		SQLiteDatabase dbw = null;
		Cursor c = null;
		try {
			helper = new DBHelper(context, "AELULektz", null,
					LektzDB.DB_VERSION);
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
			// Without a user id the row is found by collection_id and pub_book_type; with one it
			// is found by user, book and collection.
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
					// The existing row is updated by book_id, then every local trace of that book
					// id is removed: downloadedbook, extracted files, stored download info, page
					// counts, notes, bookmarks and the user_books and collection rows through
					// DeleteBook.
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
					// With a user id the upsert is plain: an existing row matching user, book and
					// collection is updated with the new values, otherwise a new row is inserted.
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

	/**
	 * Inserts a collections_books_teachCnt row on every call without a lookup; collection_id is
	 * filled from getContentId, the same value stored in content_id, and teacher_id and cnt_id are
	 * added. getBookTeach reads this table.
	 */
	public static void addTeacherCollections(Context context,
			CollectionBean book) {
		DBHelper helper = null;
		SQLiteDatabase db = null;
		SQLiteDatabase dbw = null;
		Cursor c = null;
		try {

			helper = new DBHelper(context, "AELULektz", null,
					LektzDB.DB_VERSION);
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
	/**
	 * Inserts a bare collections_books row with collection, book, name, type, thumbnail, image
	 * path and description and no existence check; unlike addCollections it does not write
	 * content_id, sub_code or pub_book_type.
	 */
	public static void addstorecollections(Context context, CollectionBean book) {
		DBHelper helper = null;
		SQLiteDatabase dbw = null;
		try {
			helper = new DBHelper(context, "AELULektz", null,
					LektzDB.DB_VERSION);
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

	/**
	 * Lists the current user's user_books rows with library_type 'Personal', mapping id, author,
	 * title, description and thumbnail. Beans are appended to the caller's list, and the finally
	 * block closes the database and helper on every path.
	 */
	public static ArrayList<Object> getPersonalBooks(Context context,
			ArrayList<Object> personalBooks) {

		String bookId = new String();
		DBHelper helper = null;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			helper = new DBHelper(context, "AELULektz", null,
					LektzDB.DB_VERSION);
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

	/**
	 * Stores an assessment for the current user keyed by user, assess_id, course_id and class_id.
	 * The ContentValues also carry assessment type, TOC list and assign type, which
	 * get_assess_list filters on through assign_type and class_id.
	 */
	public static void add_assessment(Context context, AssessmentBean assementBean) {
		DBHelper helper = null;
		helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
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
			// All four keys are bound as text through String.valueOf, so a null course or class id
			// is matched as the string "null".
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

    //add_graph databse
    public static void add_graph_1(Context context, String subject_name, String color, String percenatge, String type, String assign_type, String pre_post_type, String class_name) {
        // Adds a row to graph_1, the table getCourseCompletedPercentage reads for "COVERAGE", for
        // the current user unless one already exists with the same subject, type and class name
        // and, when assign_type is non-empty, the same assign_type. Existing rows are never
        // updated, so a changed percentage is only stored after Delete_User_GraphData clears the
        // old rows.
        String user_id;
        String subject = subject_name;
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteDatabase wrtdb = dbHelper.getWritableDatabase();
        user_id = String.valueOf(AELUtil.getPreference(context, "UserId", 0));

        ContentValues cv2 = new ContentValues();
        cv2.put("user_id", user_id);
        cv2.put("subject_name", subject);
        cv2.put("color_code", color);
        cv2.put("percenatge", percenatge);
        cv2.put("type", type);
        cv2.put("assign_type", assign_type);
        cv2.put("pre_post_type", pre_post_type);
        cv2.put("class_name", class_name);

        try {
            // An empty assign_type drops that condition and its bound argument together, keeping
            // placeholders and arguments in step; any assign_type of that subject then counts as a
            // duplicate.
            Cursor c2 = db.rawQuery("SELECT * FROM graph_1 WHERE user_id = ? AND subject_name = ? AND type = ? AND class_name = ?" + (assign_type.equals("") ? "" : " AND assign_type = ?"),
                    assign_type.equals("")
                            ? new String[]{user_id, String.valueOf(subject), String.valueOf(type), String.valueOf(class_name)}
                            : new String[]{user_id, String.valueOf(subject), String.valueOf(type), String.valueOf(class_name), assign_type});


            if (c2.getCount() < 1) {
                wrtdb.insert("graph_1", null, cv2);
            }

            c2.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            wrtdb.close();
            db.close();
            dbHelper.close();
        }

    }


    /**
     * Same insert-if-absent rule as add_graph_1, applied to graph_2, which
     * getCourseCompletedPercentage reads for the "PERFORMANCE" filter and get_graph_2 for the bar
     * list.
     */
    public static void add_graph_2(Context context, String subject_name, String color, String percenatge, String type, String assign_type, String pre_post_type, String class_name) {
        String user_id;
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteDatabase wrtdb = dbHelper.getWritableDatabase();
        user_id = String.valueOf(AELUtil.getPreference(context, "UserId", 0));


        ContentValues cv2 = new ContentValues();
        cv2.put("user_id", user_id);
        cv2.put("subject_name", subject_name);
        cv2.put("color_code", color);
        cv2.put("percenatge", percenatge);
        cv2.put("type", type);
        cv2.put("assign_type", assign_type);
        cv2.put("pre_post_type", pre_post_type);
        cv2.put("class_name", class_name);
        try {
            Cursor c2 = db.rawQuery("SELECT * FROM graph_2 WHERE user_id = ? AND subject_name = ? AND type = ? AND class_name = ?" + (assign_type.equals("") ? "" : " AND assign_type = ?"),
                    assign_type.equals("")
                            ? new String[]{user_id, String.valueOf(subject_name), String.valueOf(type), String.valueOf(class_name)}
                            : new String[]{user_id, String.valueOf(subject_name), String.valueOf(type), String.valueOf(class_name), assign_type});


            if (c2.getCount() < 1) {
                wrtdb.insert("graph_2", null, cv2);
            }

            c2.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            wrtdb.close();
            db.close();
            dbHelper.close();
        }


    }

    //add announcement if not already stored for this user
    public void announcement_insert(Context context, String content) {
        // Stores an announcement for the current user stamped with the device's local time, unless
        // the same user already has an identical content string; a repeated announcement is
        // dropped and keeps its first date.
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteDatabase wrtdb = dbHelper.getWritableDatabase();
        String user_id = String.valueOf(AELUtil.getPreference(context, "UserId", 0));

        // The pattern puts day before month, so the stored text sorts by day rather than
        // chronologically when compared as strings.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String time = format.format(new Date());
        Log.i("timee", "timeeee" + time);

        ContentValues cv = new ContentValues();
        cv.put("user_id", user_id);
        cv.put("content", content);
        cv.put("date", time);

        try {
            Cursor c_check = db.rawQuery("SELECT * FROM announcement WHERE user_id = ? AND content = ?", new String[]{user_id, String.valueOf(content)});

            if (c_check.getCount() < 1) {
                wrtdb.insert("announcement", null, cv);
            }

            c_check.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            wrtdb.close();
            db.close();
            dbHelper.close();
        }

    }


    //set to temp
    public static void setassess_temp(Context context, AssessmentBean bean) {

        // Writes a finished result into the assessment_info row for Common.assessment_id and
        // Common.courseid, both of which the caller must set first. a_status becomes "1", and the
        // answer counts, marks and time come from the bean. Nothing is written when the lookup
        // finds no row.
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        SQLiteDatabase db = dbHelper.getReadableDatabase();


        Cursor c_check = db.rawQuery("SELECT * FROM assessment_info WHERE assess_id = ? AND course_id = ?",
                new String[]{String.valueOf(Common.assessment_id), String.valueOf(Common.courseid)});
        if (c_check.getCount() > 0) {

            ContentValues cv3 = new ContentValues();
            cv3.put("a_status", "1");
            cv3.put("a_correct", bean.get_Total_correct());
            cv3.put("a_total_answered", bean.get_Total_answered());
            cv3.put("a_marks_obtained", bean.get_Marks_obtain());
            cv3.put("a_spend", bean.get_Total_spend());

            try {
                // overall_per is marks obtained × 100 / total questions in integer division, e.g.
                // 7 of 9 gives 700 / 9 = 77. A non-numeric value or 0 questions throws, and the
                // catch stores "0".
                cv3.put("overall_per", (Integer.parseInt(bean.get_Marks_obtain()) * 100) / Integer.parseInt(bean.get_Total_question()));
            } catch (Exception e) {
                cv3.put("overall_per", "0");
            }


            cv3.put("a_total_question", (bean.get_Total_question()));


            // upload_status is "0" when a connection was available at this moment and "1" when
            // not.
            cv3.put("upload_status", (Common.isConnectingToInternet(context)) ? "0" : "1");
            // The update matches assess_id only, while the existence check above also required the
            // course.
            db.update("assessment_info", cv3, "assess_id = ?", new String[]{String.valueOf(Common.assessment_id)});
        }
        c_check.close();
        db.close();

    }

    //marks check_start
    public static void check_assess_on_start(Context context, String a_id, String c_course_id) {
        // When the current user has a row for a_id in c_course_id, resets its upload_status to
        // "0". The update takes its assess_id from Common.assessment_id, so the row changed is the
        // one for that field in c_course_id.
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String c_user_id = String.valueOf(AELUtil.getPreference(context, "UserId", 0));

        Cursor c = db.rawQuery("SELECT * FROM assessment_info WHERE assess_id = ? AND course_id = ? AND user_id = ?",
                new String[]{String.valueOf(a_id), String.valueOf(c_course_id), c_user_id});
        if (c.getCount() > 0) {
            ContentValues cv4 = new ContentValues();
            cv4.put("upload_status", "0");
            db.update("assessment_info", cv4, "assess_id = ? AND course_id = ?",
                    new String[]{String.valueOf(Common.assessment_id), String.valueOf(c_course_id)});

        }
        c.close();
        db.close();


    }

    /**
     * Returns the current user's announcements as AnnounceBeans with content and date in the order
     * SQLite returns them.
     */
    public static ArrayList<Object> get_announcement(Context context) {
        ArrayList<Object> list = new ArrayList<Object>();
        AnnounceBean bean = null;

        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c;
            c = db.rawQuery("SELECT * FROM announcement where user_id = '" + AELUtil.getPreference(context, "UserId", 0) + "'", null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    bean = new AnnounceBean();
                    bean.setContent(c.getString(c.getColumnIndex("content")));
                    bean.setDate(c.getString(c.getColumnIndex("date")));
                    list.add(bean);

                    c.moveToNext();

                }

                c.close();
                db.close();
            } else {
                // No rows gives null rather than an empty list, so callers must check for null
                // before using the result; a failed query instead returns the empty list created
                // above.
                list = null;

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return list;

    }


    /**
     * Replaces book_thumbnail_url on every collections_books row of the book with no user
     * condition; getpathfromdb reads it back. Nothing is written when the book has no row.
     */
    public static void update_books(Context context, String book_id, String book_url) {
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM collections_books WHERE book_id = ?", new String[]{String.valueOf(book_id)});
        if (c.getCount() > 0) {
            ContentValues cv1 = new ContentValues();
            cv1.put("book_thumbnail_url", book_url);
            db.update("collections_books", cv1, "book_id = ?", new String[]{String.valueOf(book_id)});

        }
        c.close();
        dbHelper.close();
        db.close();

    }

    /**
     * Returns book_thumbnail_url of the first collections_books row for the book: an empty string
     * when there is none, and null when that column is null.
     */
    public static String getpathfromdb(Context context, String book_id) {

        String book_url = new String();
        try {

            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor c_check = db.rawQuery("SELECT * FROM collections_books WHERE book_id = ?", new String[]{String.valueOf(book_id)});
            if (c_check.getCount() > 0) {
                c_check.moveToFirst();
                book_url = (c_check.getString(c_check.getColumnIndex("book_thumbnail_url")));
            }
            c_check.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();

        }

        return book_url;
    }

    /**
     * Returns coverage bars for the current user from graph_1, choosing the rows by login mode.
     */
    public static ArrayList<Object> get_graph_1(Context context, String assign_type) {
        ArrayList<Object> list = new ArrayList<Object>();
        GraphBean bean = null;

        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c;
            // With Common.personal_login set, every 'personal' row is returned; otherwise
            // 'institution' rows whose percentage is not '0', narrowed by assign_type when it is
            // non-empty.
            if (Common.personal_login) {
                c = db.rawQuery("SELECT * FROM graph_1 where user_id = '" + AELUtil.getPreference(context, "UserId", 0) + "' AND type = 'personal'", null);
            } else
                c = db.rawQuery("SELECT * FROM graph_1 where user_id = '" + AELUtil.getPreference(context, "UserId", 0) + "' AND percenatge" + " <> '0' AND " + "type" + " = 'institution'" + (assign_type.equals("") ? "" : " AND assign_type = ?"),
                        assign_type.equals("") ? null : new String[]{assign_type});

            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    bean = new GraphBean();
                    bean.setSubject(c.getString(c.getColumnIndex("subject_name")));
                    bean.setColor(c.getString(c.getColumnIndex("color_code")));
                    bean.setPercentage(c.getString(c.getColumnIndex("percenatge")));
                    bean.setType(c.getString(c.getColumnIndex("type")));
                    bean.setPrePostType(c.getString(c.getColumnIndex("pre_post_type")));
                    list.add(bean);

                    c.moveToNext();

                }
                c.close();
                db.close();
            } else {
                // No matching rows yields one placeholder bean with empty subject and colour and
                // percentage "0", so the chart always has an entry unless the query throws.
                bean = new GraphBean();
                bean.setSubject("");
                bean.setColor("");
                bean.setPercentage("0");
                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return list;

    }

    /**
     * Same selection and placeholder rule as get_graph_1, applied to graph_2; these beans carry
     * subject, colour, percentage and pre/post type but not the type column.
     */
    public static ArrayList<Object> get_graph_2(Context context, String assign_type) {

        ArrayList<Object> list = new ArrayList<Object>();
        GraphBean bean = null;

        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c;
            if (Common.personal_login)
                c = db.rawQuery("SELECT * FROM graph_2 where user_id = '" + AELUtil.getPreference(context, "UserId", 0) + "' AND type = 'personal'", null);
            else
                c = db.rawQuery("SELECT * FROM graph_2 where user_id = '" + AELUtil.getPreference(context, "UserId", 0) + "' AND percenatge" + " <> '0' AND " + "type" + " = 'institution'" + (assign_type.equals("") ? "" : " AND assign_type = ?"),
                        assign_type.equals("") ? null : new String[]{assign_type});

            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    bean = new GraphBean();
                    bean.setSubject(c.getString(c.getColumnIndex("subject_name")));
                    bean.setColor(c.getString(c.getColumnIndex("color_code")));
                    bean.setPercentage(c.getString(c.getColumnIndex("percenatge")));
                    bean.setPrePostType(c.getString(c.getColumnIndex("pre_post_type")));
                    list.add(bean);

                    c.moveToNext();

                }

                c.close();
                db.close();
            } else {
                bean = new GraphBean();
                bean.setSubject("");
                bean.setColor("");
                bean.setPercentage("0");
                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return list;

    }

    //get_assess check
    public static ArrayList<AssessmentBean> get_assess_list(Context context, String course_id, String assess_id, String assigntype, String classname) {
        // Returns the current user's assessment rows as AssessmentBeans, choosing the query by
        // whether a specific assessment id is given.
        ArrayList<AssessmentBean> bean_list = new ArrayList<AssessmentBean>();
        AssessmentBean assessbean = null;
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c;
            // An empty assess_id lists the assessments of a course and class, adding the
            // assign_type condition only when assigntype is non-empty; otherwise the single
            // assessment in that course is fetched, without class or assign type conditions.
            if (assess_id.equals(null) || assess_id.equals(""))
                c = db.rawQuery("SELECT * FROM assessment_info where user_id = '" + AELUtil.getPreference(context, "UserId", 0) + "' AND course_id = ? AND class_id = ?" + (assigntype.equals("") ? "" : " AND assign_type = ?"),
                        assigntype.equals("")
                                ? new String[]{String.valueOf(course_id), String.valueOf(classname)}
                                : new String[]{String.valueOf(course_id), String.valueOf(classname), assigntype});
            else
                c = db.rawQuery("SELECT * FROM assessment_info where user_id = '" + AELUtil.getPreference(context, "UserId", 0) + "' AND course_id = ? AND assess_id = ?",
                        new String[]{String.valueOf(course_id), assess_id});

            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    assessbean = new AssessmentBean();
                    assessbean.set_User_id(c.getString(c.getColumnIndex("user_id")));
                    assessbean.set_Assessment_id(c.getString(c.getColumnIndex("assess_id")));
                    assessbean.set_Assessment_name(c.getString(c.getColumnIndex("a_name")));
                    assessbean.set_Assessment_duration(c.getString(c.getColumnIndex("a_duration")));
                    assessbean.set_Assessment_path(c.getString(c.getColumnIndex("a_path")));
                    assessbean.set_Assessment_start_date(c.getString(c.getColumnIndex("a_start_date")));
                    assessbean.set_Assessment_end_date(c.getString(c.getColumnIndex("a_end_date")));
                    assessbean.set_Assessment_no_of_question(c.getString(c.getColumnIndex("a_no_of_question")));
                    assessbean.set_Test_status(c.getString(c.getColumnIndex("a_status")));
                    assessbean.set_Total_correct(c.getString(c.getColumnIndex("a_correct")));
                    assessbean.set_Total_wrong(c.getString(c.getColumnIndex("a_wrong")));
                    assessbean.set_Total_spend(c.getString(c.getColumnIndex("a_spend")));
                    assessbean.set_Total_time(c.getString(c.getColumnIndex("a_total_time")));
                    assessbean.set_Total_marks(c.getString(c.getColumnIndex("a_marks")));
                    assessbean.set_Marks_obtain(c.getString(c.getColumnIndex("a_marks_obtained")));
                    assessbean.set_Total_question(c.getString(c.getColumnIndex("a_total_question")));
                    assessbean.set_Total_answered(c.getString(c.getColumnIndex("a_total_answered")));
                    assessbean.set_Course_id(c.getString(c.getColumnIndex("course_id")));
                    assessbean.set_Upload_status(c.getString(c.getColumnIndex("upload_status")));
                    assessbean.set_AttendedCount(c.getString(c.getColumnIndex("attended_count")));
                    assessbean.set_NotAttendedCount(c.getString(c.getColumnIndex("notattended_count")));
                    assessbean.set_OverallMarksPercentage(c.getString(c.getColumnIndex("overall_per")));
                    assessbean.set_Toc_list(c.getString(c.getColumnIndex("assessment_toc")));

                    bean_list.add(assessbean);
                } while (c.moveToNext());
                c.close();

            }
            db.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean_list;
    }


    //update_assess
    public static void update_assess(Context context, String a_id, String course_id, int q_id, String question, String correct_ans, String selected_ans) {
        // Saves one answer per assessment, course and question the first time it is called; later
        // answers to the same question are ignored. get_marks later sums the marks of the rows
        // whose is_answer is '1'.
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteDatabase wrtdb = dbHelper.getWritableDatabase();

        ContentValues cv2 = new ContentValues();
        cv2.put("assess_id", a_id);
        cv2.put("user_id", AELUtil.getPreference(context, "UserId", 0));
        cv2.put("course_id", course_id);
        cv2.put("question_id", q_id);
        // An empty selection leaves is_answer unset, so get_marks does not count that question as
        // answered.
        if (!selected_ans.equals("")) {
            cv2.put("is_answer", 1);
        }
        // On a match is_correct becomes 1 and marks takes the question argument's text; a wrong
        // answer leaves both unset. Two empty strings also count as a match.
        if (selected_ans.equals(correct_ans)) {
            cv2.put("is_correct", 1);
            cv2.put("marks", question);
        }
        cv2.put("correct_ans", correct_ans);
        cv2.put("selected_ans", selected_ans);

        try {
            Cursor c_check = db.rawQuery("SELECT * FROM assessment_details WHERE assess_id = ? AND course_id = ? AND question_id = ?",
                    new String[]{String.valueOf(a_id), String.valueOf(course_id), String.valueOf(q_id)});
            Log.i("tery", "accccc" + cv2);

            if (c_check.getCount() < 1) {
                wrtdb.insert("assessment_details", null, cv2);
            }

            c_check.close();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            wrtdb.close();
            db.close();
            dbHelper.close();
        }

    }

    //Get selected answers list
    public static ArrayList<String> GetCorrectList(Context context) {
        // Returns the selected answers for Common.assessment_id, Common.courseid and the current
        // user, in the order SQLite returns them; an empty list when nothing is stored or the
        // query fails.
        ArrayList<String> correct_list = new ArrayList<String>();
        correct_list.clear();
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c_cor = db.rawQuery("SELECT * FROM assessment_details where assess_id = ? AND course_id = ? AND user_id = ?",
                    new String[]{String.valueOf(Common.assessment_id), String.valueOf(Common.courseid), String.valueOf(AELUtil.getPreference(context, "UserId", 0))});
            if (c_cor.getCount() > 0) {
                // A fresh cursor sits before its first row, so starting with moveToNext still
                // visits every row.
                while (c_cor.moveToNext()) {
                    String question_id = c_cor.getString(c_cor.getColumnIndex("question_id"));
                    String selected_ans = c_cor.getString(c_cor.getColumnIndex("selected_ans"));
                    correct_list.add(selected_ans);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return correct_list;
    }

    //Get Marks List
    public static ArrayList<String> get_marks(Context context) {
        // Summarises answered questions of Common.assessment_id in Common.courseid into three
        // strings: [0] answered count, [1] summed marks, [2] correct count.
        ArrayList<String> atte_unattemt = new ArrayList<String>();
        atte_unattemt.clear();
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            //Answered questions of the current assessment
            Cursor cr = db.rawQuery("SELECT * FROM assessment_details where assess_id = ? AND course_id = ? AND is_answer ='1'",
                    new String[]{String.valueOf(Common.assessment_id), String.valueOf(Common.courseid)});
            int a_atte = 0;
            int a_marks_o = 0;
            int marks = 0;
            if (cr.getCount() > 0) {
                cr.moveToFirst();
                do {
                    try {

                        // A row whose marks is null, as update_assess leaves it for wrong answers,
                        // makes parseInt throw, and the catch skips both sums for that row.
                        // Example: answered rows with marks "2", null, "1" give ["3", "3", "2"].
                        marks = Integer.parseInt(cr.getString(cr.getColumnIndex("marks")));
                        a_marks_o = a_marks_o + marks;
                        String ck = cr.getString(cr.getColumnIndex("is_correct"));

                        if (ck.equals("1")) {
                            ++a_atte;
                        }


                    } catch (Exception e) {
                        // rows whose marks can't be read are skipped
                    }


                } while (cr.moveToNext());

            }

            // The answered count is the cursor size, so skipped rows still count in [0].
            int up = cr.getCount();
            atte_unattemt.add(0, String.valueOf(up));
            atte_unattemt.add(1, String.valueOf(a_marks_o));
            atte_unattemt.add(2, String.valueOf(a_atte));
            cr.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();

        }


        return atte_unattemt;
    }


    /**
     * Caches inbox announcements for the current user, skipping any bean whose ann_id is already
     * stored for that user; beans are handled in list order.
     */
    public void insertAnouncMsg(Context context, ArrayList<NewMessageBean> list) {
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String user_id = String.valueOf(AELUtil.getPreference(context, "UserId", 0));
        for (NewMessageBean bean : list) {

            Cursor c1 = database.rawQuery("SELECT * FROM anouncementMessage where ann_id = ? AND user_id = ?",
                    new String[]{String.valueOf(bean.getmID()), user_id});
            if (c1.getCount() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("ann_id", bean.getmID());
                cv.put("push_msg", bean.getmPush_msg());
                cv.put("add_on", bean.getmAdded_on());
                cv.put("user_group", bean.getmUser_group());
                cv.put("user_id", user_id);
                cv.put("sender_name", bean.getmSenderName());
                cv.put("sender_image", bean.getsenderimage());
                cv.put("s_designation", bean.getmDesignation());
                cv.put("message_type", bean.getmType());
                cv.put("end_date", bean.getplan_end_date());
                cv.put("plan_notes", bean.getplan_notes());
                cv.put("toc_lists", bean.getplan_toc_list());
                cv.put("per_or_inst_type", bean.getinst_pers_type());
                cv.put("attachment", bean.getAttachment());
                cv.put("filetype", bean.getFileType());
                cv.put("filename", bean.getFileName());
                cv.put("title", bean.getTitle());


                // CONFLICT_REPLACE only takes effect if a table constraint still collides after
                // the lookup above; in that case SQLite deletes the clashing row and inserts this
                // one.
                database.insertWithOnConflict("anouncementMessage", null, cv, SQLiteDatabase.CONFLICT_REPLACE);


            }
            c1.close();

        }
        database.close();

    }

	/**
	 * Appends the current user's cached announcements to the caller's list and returns it; SELECT
	 * DISTINCT * collapses rows that are identical in every column.
	 */
	public ArrayList<NewMessageBean> getAnouncemessage(Context context,
			ArrayList<NewMessageBean> getAnouncemessages) {
		Cursor cursor = null;
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try {
			String selectQuery = "SELECT DISTINCT * FROM anouncementMessage where user_id = '"
					+ AELUtil.getPreference(context, "UserId", 0) + "'";
			cursor = db.rawQuery(selectQuery, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					NewMessageBean getannouncebean = new NewMessageBean();

					getannouncebean.setmID(cursor.getString(cursor
							.getColumnIndex("ann_id")));
					getannouncebean.setmPush_msg(cursor.getString(cursor
							.getColumnIndex("push_msg")));
					getannouncebean.setmAdded_on(cursor.getString(cursor
							.getColumnIndex("add_on")));
					getannouncebean.setmUser_group(cursor.getString(cursor
							.getColumnIndex("user_group")));
					getannouncebean.setmSenderName(cursor.getString(cursor
							.getColumnIndex("sender_name")));
					getannouncebean.setsenderimage(cursor.getString(cursor
							.getColumnIndex("sender_image")));
					getannouncebean.setmDesignation(cursor.getString(cursor
							.getColumnIndex("s_designation")));
					getannouncebean.setmType(cursor.getString(cursor
							.getColumnIndex("message_type")));
					getannouncebean.setplan_end_date(cursor.getString(cursor
							.getColumnIndex("end_date")));
					getannouncebean.setplan_notes(cursor.getString(cursor
							.getColumnIndex("plan_notes")));
					getannouncebean.setplan_toc_list(cursor.getString(cursor
							.getColumnIndex("toc_lists")));
					// An attachment stored as the text "empty" is handed back as "", so callers
					// only have to test for an empty string.
					if (cursor.getString(
							cursor.getColumnIndex("attachment")).equals("empty")) {
						getannouncebean.setAttachment("");
					} else {
						getannouncebean.setAttachment(cursor.getString(cursor
								.getColumnIndex("attachment")));
					}
					getannouncebean.setFileType(cursor.getString(cursor
							.getColumnIndex("filetype")));
					getannouncebean.setFileName(cursor.getString(cursor
							.getColumnIndex("filename")));
					getannouncebean.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					
					getAnouncemessages.add(getannouncebean);

				} while (cursor.moveToNext());

			}
			cursor.close();
			db.close();
			objHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
			cursor.close();
			db.close();
			objHelper.close();
		}
		return getAnouncemessages;
	}

	/**
	 * Caches sent messages for the current user, inserting only message ids not yet stored for
	 * that user; an existing message keeps its first stored content.
	 */
	public void InsertSentMessage(Context context,
			ArrayList<SentMessageFragmentBean> getSentMessage) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = objHelper.getWritableDatabase();

		String sUserID = String.valueOf(AELUtil.getPreference(context,
				"UserId", 0));
		
		for (SentMessageFragmentBean sentMessagebean : getSentMessage) {
			Cursor cursor = db.rawQuery("SELECT * FROM sentmessage where id = ? AND user_id = ?",
					new String[] { String.valueOf(sentMessagebean.getId()), sUserID });
			try {
				if (cursor.getCount() == 0) {
							ContentValues values = new ContentValues();
					values.put("id", sentMessagebean.getId());
					values.put("push_msg", sentMessagebean.getPush_msg());
					values.put("added_on", sentMessagebean.getAdded_on());
					values.put("profile_img", sentMessagebean.getProfile_img());
					values.put("fname", sentMessagebean.getFname());
					values.put("lname", sentMessagebean.getLname());
					values.put("user_id", sUserID);
					values.put("fileName", sentMessagebean.getFileName());
					values.put("fileType", sentMessagebean.getFileType());
					values.put("attachment", sentMessagebean.getAttachment());
					values.put("title", sentMessagebean.getTitle());
					values.put("msg_type", sentMessagebean.getMsg_type());
					db.insertWithOnConflict(
							"sentmessage", null, values,
							SQLiteDatabase.CONFLICT_REPLACE);
							}
						
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				db.close();
			}
				
			/**
			 * For each MessageBean whose getiId value is not yet stored as ann_id for the current
			 * user, inserts course id, course name, the course beans as text and the user id.
			 */
			public void insertAnouncDataMsg(Context context,
			ArrayList<MessageBean> anouncedatamsg) {
		String sUserID = String.valueOf(AELUtil.getPreference(context,
				"UserId", 0));

				DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			SQLiteDatabase db = objHelper.getWritableDatabase();
		
		Cursor cursor = null;
		for (MessageBean beanList : anouncedatamsg) {
			
				String query = "SELECT * FROM anouncementDataMsg where ann_id = ? AND user_id = ?";
				cursor = db.rawQuery(query, new String[] { String.valueOf(beanList.getiId()), sUserID });
				if (cursor.getCount() == 0) {
					ContentValues values = new ContentValues();
					values.put("course_id", beanList.getnID());
					values.put("course_name", beanList.getnName());
		
					// The course beans are stored through toString, so the column holds whatever
					// text that list produces rather than a format getAnnounceDatamsg parses back.
					values.put("course_array", beanList.getCourseBeans().toString());
					values.put("user_id",sUserID);
					db.insertWithOnConflict("anouncementDataMsg", null, values,
							SQLiteDatabase.CONFLICT_REPLACE);
		
				}
				cursor.close();
			}
			db.close();
		}
			
		/**
		 * Returns course id and name from every anouncementDataMsg row, with no user condition;
		 * rows identical in every column appear once.
		 */
		public ArrayList<MessageBean> getAnnounceDatamsg(Context context) {
		ArrayList<MessageBean> getAnounceMessage = new ArrayList<MessageBean>();
		Cursor cursor = null;
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try {
		String selectQuery = "SELECT DISTINCT * FROM anouncementDataMsg";
		cursor = db.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MessageBean getannouncebean = new MessageBean();
		
					getannouncebean.setnID(cursor.getString(cursor
							.getColumnIndex("course_id")));
					getannouncebean.setnName(cursor.getString(cursor
							.getColumnIndex("course_name")));
					getAnounceMessage.add(getannouncebean);
		
				}
				while (cursor.moveToNext());
				}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			}
		return getAnounceMessage;
		}
		
	/**
	 * Registers a question id for a book with ques_type "QUESTIONS" when that quest_id is not
	 * stored yet, for any book; updateImportantQuestions later fills its text and version.
	 */
	public void insertImportantQuestions(Context context, String m_bookid,
			String m_questionID) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		String strQuery = "SELECT * FROM important_questions WHERE quest_id = ?";
		Cursor cursor = db.rawQuery(strQuery, new String[] { String.valueOf(m_questionID) });
		try {
			if (cursor.getCount() <= 0) {
				ContentValues values = new ContentValues();
				values.put("book_id", m_bookid);
				values.put("quest_id", m_questionID);
				values.put("ques_type", "QUESTIONS");
				db.insert("important_questions", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets vers_id and imp_question on the rows for the question id; nothing happens when
	 * insertImportantQuestions has not created a row yet, so the insert must run first.
	 */
	public void updateImportantQuestions(Context context, String m_bookid,
			String m_questionID, String m_src, String m_versID) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		String strQuery = "SELECT * FROM important_questions WHERE quest_id = ?";
		Cursor cursor = db.rawQuery(strQuery, new String[] { String.valueOf(m_questionID) });
		try {
			if (cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("vers_id", m_versID);
				values.put("imp_question", m_src);
				db.update("important_questions", values,
						"quest_id = ?", new String[] { String.valueOf(m_questionID) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the static Common.ImpQuestions array from the book's important_questions rows, one
	 * entry per row in cursor order.
	 */
	public void getImportantQuestions(Context context, String m_bookid) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try {
			String strQuery = "SELECT * FROM important_questions WHERE book_id = ?";
			Cursor cursor = db.rawQuery(strQuery, new String[] { String.valueOf(m_bookid) });
			// The array is sized to the row count before any read, so a book without questions
			// leaves a zero-length array rather than null or the previous book's entries.
			Common.ImpQuestions = new String[cursor.getCount()];
			int i = 0;
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// the fifth column of each row
					Common.ImpQuestions[i] = cursor.getString(4);
					i = i + 1;
				} while (cursor.moveToNext());

			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the current user's cached sent messages to the caller's list; an attachment stored
	 * as "empty" is returned as "", and SELECT DISTINCT * collapses identical rows.
	 */
	public ArrayList<SentMessageFragmentBean> getSentMessage(Context context,
			ArrayList<SentMessageFragmentBean> SentMessagefragmentBeans) {
		Cursor cursor = null;
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try {
			String selectQuery = "SELECT DISTINCT * FROM sentmessage where user_id = '"
					+ AELUtil.getPreference(context, "UserId", 0) + "'";

			cursor = db.rawQuery(selectQuery, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					SentMessageFragmentBean sentfragmentbean = new SentMessageFragmentBean();

					sentfragmentbean.setId(cursor.getString(cursor
							.getColumnIndex("id")));
					sentfragmentbean.setPush_msg(cursor.getString(cursor
							.getColumnIndex("push_msg")));
					sentfragmentbean.setAdded_on(cursor.getString(cursor
							.getColumnIndex("added_on")));
					sentfragmentbean.setProfile_img(cursor.getString(cursor
							.getColumnIndex("profile_img")));
					sentfragmentbean.setFname(cursor.getString(cursor
							.getColumnIndex("fname")));
					sentfragmentbean.setLname(cursor.getString(cursor
							.getColumnIndex("lname")));
					sentfragmentbean.setUser_id(cursor.getString(cursor
							.getColumnIndex("user_id")));
					sentfragmentbean.setFileName(cursor.getString(cursor
							.getColumnIndex("fileName")));
					sentfragmentbean.setFileType(cursor.getString(cursor
							.getColumnIndex("fileType")));
					if (cursor.getString(
							cursor.getColumnIndex("attachment")).equals("empty")) {
						sentfragmentbean.setAttachment("");
					} else {
						sentfragmentbean.setAttachment(cursor.getString(cursor
								.getColumnIndex("attachment")));
					}
					sentfragmentbean.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					sentfragmentbean.setMsg_type(cursor.getString(cursor
							.getColumnIndex("msg_type")));

					SentMessagefragmentBeans.add(sentfragmentbean);

				} while (cursor.moveToNext());

			}
			cursor.close();
			db.close();
			objHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
			cursor.close();
			db.close();
			objHelper.close();
		}
		return SentMessagefragmentBeans;
	}

	/**
	 * Registers a question id for a book in External_Links when that quest_id is not stored yet;
	 * updateExternalLinks later fills link, version, type and text.
	 */
	public void insertExternalLinks(Context context, String m_bookid,String m_questionID) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		String strQuery = "SELECT * FROM External_Links WHERE quest_id = ?";
		Cursor cursor = db.rawQuery(strQuery, new String[] { String.valueOf(m_questionID) });
		try {
			if (cursor.getCount() <= 0) {
				ContentValues values = new ContentValues();
				values.put("book_id", m_bookid);
				values.put("quest_id", m_questionID);
				db.insert("External_Links", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets version, question type, question text and link on the rows for the question id; nothing
	 * happens when insertExternalLinks has not created a row.
	 */
	public void updateExternalLinks(Context context, String m_bookid,String m_questionID, String m_src, String m_versID,String m_quesType, String m_question) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		String strQuery = "SELECT * FROM External_Links WHERE quest_id = ?";
		Cursor cursor = db.rawQuery(strQuery, new String[] { String.valueOf(m_questionID) });
		try {
			if (cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("vers_id", m_versID);
				values.put("ques_type", m_quesType);
				values.put("imp_question", m_question);
				values.put("ext_link", m_src);
				db.update("External_Links", values,"quest_id = ?", new String[] { String.valueOf(m_questionID) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the static Common.ExtLinks array, sized to the row count, from the book's
	 * External_Links rows, one entry per row in cursor order.
	 */
	public void getExternalLinks(Context context, String m_bookid) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try {
			String strQuery = "SELECT * FROM External_Links WHERE book_id = ?";
			Cursor cursor = db.rawQuery(strQuery, new String[] { String.valueOf(m_bookid) });
			// Joining two stored values gives, for example, "a" and "b" as "a|b"; a null value
			// shows up as the text "null".
			Common.ExtLinks = new String[cursor.getCount()];
			int i = 0;
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// fifth and sixth columns joined with '|'
					Common.ExtLinks[i] = cursor.getString(4) + "|" + cursor.getString(5);
					i = i + 1;
				} while (cursor.moveToNext());

			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a one-element list with the percentage of the first graph_1 row ("COVERAGE") or
	 * graph_2 row ("PERFORMANCE") for the current user and subject.
	 */
	public static ArrayList<Object> getCourseCompletedPercentage(
			Context mContext, String subjectCode, String filter) {

		ArrayList<Object> arrayList = new ArrayList<Object>();

		try {

			DBHelper objHelper = new DBHelper(mContext, "AELULektz", null, LektzDB.DB_VERSION);
			SQLiteDatabase db = objHelper.getReadableDatabase();

			Cursor cursor = null;
			if (filter.equals("COVERAGE")) {
				cursor = db.rawQuery("SELECT * FROM graph_1 where user_id = '"
						+ AELUtil.getPreference(mContext, "UserId", 0)
						+ "' AND subject_name = ?", new String[] { String.valueOf(subjectCode) });
			} else if (filter.equals("PERFORMANCE")) {
				cursor = db.rawQuery("SELECT * FROM graph_2 where user_id = '"
						+ AELUtil.getPreference(mContext, "UserId", 0)
						+ "' AND subject_name = ?", new String[] { String.valueOf(subjectCode) });
			}

			// No matching row returns null. Any filter other than the two names leaves cursor
			// null, and the exception it causes here is caught, so the method returns the empty
			// list.
			if (cursor.getCount() <= 0) {
				return null;
			}
			if (filter.equals("COVERAGE")) {
				cursor.moveToFirst();
				GraphBean graphBean = new GraphBean();
				graphBean.setPercentage(cursor.getString(cursor
						.getColumnIndex("percenatge")));

				arrayList.add(graphBean);
			} else if (filter.equals("PERFORMANCE")) {
				cursor.moveToFirst();
				GraphBean graphBean = new GraphBean();
				graphBean.setPercentage(cursor.getString(cursor
						.getColumnIndex("percenatge")));

				arrayList.add(graphBean);
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return arrayList;
	}

	/**
	 * Lists the TOC_Names entries of a course and attaches the current user's plan status and date
	 * from TOCPlannerSatus, matched by institution, TOC and course ids.
	 */
	public ArrayList<GraphTocBean> getTOCItems(Context context,
			String strCurnteCourse) {
		String Where = "";
		ArrayList<GraphTocBean> graphTocBeans = new ArrayList<GraphTocBean>();
		try {
			Cursor cursor = null;
			DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			SQLiteDatabase db = objHelper.getReadableDatabase();
			Where = " WHERE course_name=?";
			cursor = db.rawQuery("SELECT * FROM TOC_Names" + Where, new String[] { String.valueOf(strCurnteCourse) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GraphTocBean graphTocBean = new GraphTocBean();
					graphTocBean.setCourseID(cursor.getString(cursor
							.getColumnIndex("course_id")));
					graphTocBean.setCourseName(cursor.getString(cursor
							.getColumnIndex("course_name")));
					graphTocBean.setInstID(cursor.getString(cursor
							.getColumnIndex("inst_id")));
					graphTocBean.setTOCID(cursor.getString(cursor
							.getColumnIndex("toc_id")));
					graphTocBean.setTOCName(cursor.getString(cursor
							.getColumnIndex("toc_name")));
					graphTocBean.setTOCLevel(cursor.getString(cursor
							.getColumnIndex("toc_level")));

					// A second helper and query are opened for every TOC row, so the work grows
					// with the number of TOC entries; each is closed before the next row.
					Cursor cursorTcpStatus = null;
					DBHelper objHelperTcpStatus = new DBHelper(context, "AELULektz",
							null, LektzDB.DB_VERSION);
					SQLiteDatabase dbTcpStatustus = objHelperTcpStatus
							.getReadableDatabase();
					cursorTcpStatus = dbTcpStatustus
							.rawQuery("SELECT * FROM TOCPlannerSatus WHERE user_id = '"
									+ AELUtil.getPreference(context,
											"UserId", 0)
									+ "' AND inst_id = ? AND toc_id = ? AND course_id = ?",
									new String[] {
											String.valueOf(cursor.getString(cursor
													.getColumnIndex("inst_id"))),
											String.valueOf(cursor.getString(cursor
													.getColumnIndex("toc_id"))),
											String.valueOf(cursor.getString(cursor
													.getColumnIndex("course_id"))) });
					// Entries without a plan row get empty strings for status and date rather than
					// null.
					if (cursorTcpStatus.getCount() > 0) {
						cursorTcpStatus.moveToFirst();
						graphTocBean.setPlanStatus(cursorTcpStatus
								.getString(cursorTcpStatus
										.getColumnIndex("status")));
						graphTocBean.setPlanDate(cursorTcpStatus
								.getString(cursorTcpStatus
										.getColumnIndex("plan_date")));
					} else {
						graphTocBean.setPlanStatus("");
						graphTocBean.setPlanDate("");
					}
					graphTocBeans.add(graphTocBean);

					cursorTcpStatus.close();
					dbTcpStatustus.close();
					objHelperTcpStatus.close();
				} while (cursor.moveToNext());

			}
			cursor.close();
			db.close();
			objHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return graphTocBeans;
	}

	/**
	 * Upserts a TOC_Names row keyed by toc_id and course_id, writing the same six columns
	 * whichever branch runs.
	 */
	public void insertTOCItems(Context context, String m_CourseID,
			String m_CourseName, String m_TOCID, String m_TOCName,
			String m_TOCLevel, String m_InstID) {

		try {

			DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			SQLiteDatabase db = objHelper.getReadableDatabase();

			Cursor cursor = db.rawQuery("SELECT * FROM TOC_Names WHERE toc_id = ? AND course_id = ?",
					new String[] { String.valueOf(m_TOCID), String.valueOf(m_CourseID) });

			if (cursor.getCount() > 0) {
				
				ContentValues values = new ContentValues();
				values.put("course_id", m_CourseID);
				values.put("course_name", m_CourseName);
				values.put("inst_id", m_InstID);
				values.put("toc_id", m_TOCID);
				values.put("toc_name", m_TOCName);
				values.put("toc_level", m_TOCLevel);

				db.update("TOC_Names", values,"toc_id = ? AND course_id = ?",
						new String[] { String.valueOf(m_TOCID), String.valueOf(m_CourseID) });
				
			} else {
				
				ContentValues values = new ContentValues();
				values.put("course_id", m_CourseID);
				values.put("course_name", m_CourseName);
				values.put("inst_id", m_InstID);
				values.put("toc_id", m_TOCID);
				values.put("toc_name", m_TOCName);
				values.put("toc_level", m_TOCLevel);

				db.insert("TOC_Names", null, values);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upserts a TOCPlannerSatus row keyed by user, institution, TOC and course. The m_PlannerName
	 * argument is stored as plan_date, and m_CompDate fills both comp_date and notes.
	 */
	public void insertPlanner(Context context, String userID, String m_InstID,
			String m_CourseID, String m_TocID, String m_TocName,
			String m_PlannerName, String path, String status, String m_CompDate) {

		DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = objHelper.getReadableDatabase();

		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM TOCPlannerSatus WHERE user_id = ? AND inst_id = ? AND toc_id = ? AND course_id = ?",
						new String[] { String.valueOf(userID), String.valueOf(m_InstID),
								String.valueOf(m_TocID), String.valueOf(m_CourseID) });

		try {

			if (cursor.getCount() > 0) {

				ContentValues values = new ContentValues();
				values.put("user_id", userID);
				values.put("inst_id", m_InstID);
				values.put("course_id", m_CourseID);
				values.put("toc_id", m_TocID);
				values.put("toc_name", m_TocName);
				values.put("plan_date", m_PlannerName);
				values.put("comp_date", m_CompDate);
				values.put("status", status);
				values.put("notes", m_CompDate);

				db.update("TOCPlannerSatus", values,
						"user_id = ? AND inst_id = ? AND toc_id = ? AND course_id = ?",
						new String[] { String.valueOf(userID), String.valueOf(m_InstID),
								String.valueOf(m_TocID), String.valueOf(m_CourseID) });

			} else {
				ContentValues values = new ContentValues();
				values.put("user_id", userID);
				values.put("inst_id", m_InstID);
				values.put("course_id", m_CourseID);
				values.put("toc_id", m_TocID);
				values.put("toc_name", m_TocName);
				values.put("plan_date", m_PlannerName);
				values.put("comp_date", m_CompDate);
				values.put("status", status);
				values.put("notes", m_CompDate);
				db.insert("TOCPlannerSatus", null, values);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		cursor.close();
		db.close();
		objHelper.close();
	}

	/**
	 * Returns the book_id of a user_books row whose title begins with SubCode ignoring case, e.g.
	 * SubCode "MTH1010" matches the title "mth1010 Algebra"; "" when nothing matches. The last
	 * matching row wins.
	 */
	public static String getCourseID(Context mContext, String SubCode) {


         String bookId = "";
		try {

			SQLiteDatabase db = null;
			DBHelper objHelper = null;

			objHelper = new DBHelper(mContext, "AELULektz", null, LektzDB.DB_VERSION);
			db = objHelper.getReadableDatabase();

			String where = " WHERE ";

			where += "(book_type='cloud' AND user_id='"
					+ AELUtil.getPreference(mContext, "UserId", 0)
					+ "') AND library_type<>'Personal' OR book_type='default'";

			// AND binds tighter than OR, so the filter reads (this user's cloud books that are not
			// Personal) OR default books.
			Cursor cursor = db.rawQuery("SELECT * FROM user_books" + where,
					null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					LibraryBean objContentdetail = new LibraryBean();
					String bid = cursor.getString(cursor
							.getColumnIndex("book_id"));
					objContentdetail.setBookid(bid);
					String strDir = cursor.getString(cursor
							.getColumnIndex("book_title"));

					// the subject code is the first seven characters of the title
					if (SubCode.equalsIgnoreCase(strDir.substring(0, 7))) {
						// A title shorter than seven characters makes substring throw, which ends
						// the scan and returns whatever id was found before that row.
						bookId = cursor.getString(cursor
								.getColumnIndex("book_id"));
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bookId;

	}

	/**
	 * Empties lessonPlan with no user condition; calling it before insertLessonPlan keeps older
	 * entries from being kept next to the new ones.
	 */
	public void truncCalender(Context context) {
		
			 DBHelper objHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			 SQLiteDatabase db = objHelper.getWritableDatabase();
			try {
				db.execSQL(" DELETE FROM lessonPlan");
				db.close();
				objHelper.close();
			} catch (Exception e) {
				e.printStackTrace();
				db.close();
				objHelper.close();
			}
			
		}
		
		/**
		 * Inserts one lessonPlan row per bean for the current user in list order, with no
		 * duplicate lookup.
		 */
		public void insertLessonPlan(Context context, ArrayList<CalenderLesssonPlanBean> allclasslistarray) {
			
			DBHelper objHelper = new DBHelper(context, "AELULektz", null,	LektzDB.DB_VERSION);
			SQLiteDatabase db = objHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT * FROM lessonPlan", null);
			for (CalenderLesssonPlanBean beans : allclasslistarray) {
				if (cursor.getCount() >= 0) {
					ContentValues values = new ContentValues();
					values.put("fac_name", beans.getmFacultyName());
					values.put("content_name", beans.getmContentName());
					values.put("desc", beans.getmDesc());
					values.put("toc_name", beans.getmTocName());
					values.put("title", beans.getmTitle());
					values.put("plandate", beans.getmPlanDate());
					values.put("user_id", String.valueOf(AELUtil.getPreference(context, "UserId", 0)));
					values.put("plan_time", beans.getmPlanTime());
					db.insert("lessonPlan", null, values);
					
				}
			}
			cursor.close();
			db.close();
			objHelper.close();
		
		}

	// get lesson plan
	public ArrayList<CalenderLesssonPlanBean> getLessonPlan(Context mContext) {
		// Returns every lessonPlan row with no user condition as CalenderLesssonPlanBeans; rows
		// identical in every column appear once.
		ArrayList<CalenderLesssonPlanBean> planList = new ArrayList<CalenderLesssonPlanBean>();

		DBHelper db = new DBHelper(mContext, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase sqldb = db.getReadableDatabase();

		Cursor curPlan = null;

		try {
			String queryPlan = "SELECT DISTINCT * FROM lessonPlan";
			curPlan = sqldb.rawQuery(queryPlan, null);

			if (curPlan.getCount() > 0) {
				curPlan.moveToFirst();
				do {
					CalenderLesssonPlanBean contBeans = null;
					contBeans = new CalenderLesssonPlanBean();
					contBeans.setmFacultyName(curPlan.getString(curPlan
							.getColumnIndex("fac_name")));
					contBeans.setmContentName(curPlan.getString(curPlan
							.getColumnIndex("content_name")));
					contBeans.setmDesc(curPlan.getString(curPlan
							.getColumnIndex("desc")));
					contBeans.setmTitle(curPlan.getString(curPlan
							.getColumnIndex("title")));
					contBeans.setmTocName(curPlan.getString(curPlan
							.getColumnIndex("toc_name")));
					contBeans.setmPlanDate(curPlan.getString(curPlan
							.getColumnIndex("plandate")));
					contBeans.setmPlanTime(curPlan.getString(curPlan
							.getColumnIndex("plan_time")));
					planList.add(contBeans);
				} while (curPlan.moveToNext());
			}

			curPlan.close();
			sqldb.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
			curPlan.close();
			sqldb.close();
			db.close();
		}
		return planList;

	}

	// delete lesson plan
	public void deleteLessonPlan(Context mContext) {

		// Deletes only the current user's lessonPlan rows, unlike truncCalender, which clears the
		// whole table.
		DBHelper db = new DBHelper(mContext, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();

		try {
			String deleteQuery = "DELETE FROM lessonPlan WHERE user_id='"
					+ String.valueOf(AELUtil.getPreference(
							mContext, "UserId", 0)) + "'";

			sqLiteDatabase.execSQL(deleteQuery);

			sqLiteDatabase.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			sqLiteDatabase.close();
			db.close();
		}
	}

	
	/**
	 * Inserts a profile row for user_id with the personal fields, status "1" and an empty
	 * profile_image; no lookup precedes it, so changes to an existing profile go through
	 * updateProfile.
	 */
	public void insertProfile(Context context, String user_id, String email,
			String username, String firstname, String lastname,
			String mobilenumber, String dob, String gender,
			String permanentaddress, String fathername,
			String fatherprofession, String dept, String title,String summary,String language,ArrayList<ProfileBean> edu,ArrayList<ProfileBean> skill,ArrayList<ProfileBean> exper,ArrayList<ProfileBean> award,String city,String sdmai,String addhar,String religion,String relation,String hobby,String fathermail,String father_contact, String father_address,String pmai,String smai,String pmobile,String smobile,String contact_address,String specl) {
		DBHelper db = new DBHelper(context, "AELULektz",
				null, LektzDB.DB_VERSION);
		SQLiteDatabase sqldb = db.getWritableDatabase();
		
		// The education, skill, experience and award lists are stored as Gson JSON text, which
		// newProfileDetails decodes back into lists of ProfileBean.
		Gson gson=new Gson();
		String profile_edu=gson.toJson(edu);
		String profile_skill=gson.toJson(skill);
		String profile_exper=gson.toJson(exper);
		String profile_award=gson.toJson(award);
		
		ContentValues values = new ContentValues();
		values.put("email", email);
		values.put("username", username);
		values.put("firstname", firstname);
		values.put("lastname", lastname);
		values.put("mobilenumber", mobilenumber);
		values.put("dob", dob);
		values.put("gender", gender);
		values.put("permanentaddress", permanentaddress);
		values.put("fathername", fathername);
		values.put("fatherprofession", fatherprofession);
		values.put("user_id", user_id);
		values.put("dept", dept);
		values.put("profile_image", "");
		values.put("status", "1");
		values.put("profile_heading", title);
		values.put("summary", summary);
		values.put("language_known", language);
		values.put("user_city", city);
		values.put("second_email", sdmai);
		values.put("aadhar_number", addhar);
		values.put("relationship_status", relation);
		values.put("religion", religion);
		values.put("hobbies", hobby);
		
		values.put("fatheremail", fathermail);
		values.put("fathercontact", father_contact);
		values.put("fatheraddress", father_address);
		values.put("primary_email", pmai);
		values.put("secondary_email", smai);
		values.put("primary_mobile", pmobile);
		values.put("secondary_mobile", smobile);
		values.put("communication_address", contact_address);
		values.put("specialisation", specl);
		
		values.put("academic_list", profile_edu);
		values.put("skill_list", profile_skill);
		values.put("experience_list", profile_exper);
		values.put("award_list", profile_award);
		sqldb.insert("profile", null, values);
		sqldb.close();
	}


	
	/**
	 * Returns one ProfileBean per profile row of the user; an empty list when there is none.
	 */
	public ArrayList<ProfileBean> newProfileDetails(Context context,
			 String user_id) {
		ArrayList<ProfileBean> list = null;
		ProfileBean bean = null;
		list = new ArrayList<ProfileBean>();
		DBHelper db = new DBHelper(context, "AELULektz",
				null, LektzDB.DB_VERSION);
		SQLiteDatabase sqldb = db.getReadableDatabase();
		String profile_details = "SELECT * FROM profile where user_id = ?";
		Cursor cursor = sqldb.rawQuery(profile_details, new String[] { String.valueOf(user_id) });
		if (cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				bean = new ProfileBean();
				bean.setFirst_name(cursor.getString(cursor
						.getColumnIndex("firstname")));
				bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				bean.setPermanent_address(cursor.getString(cursor
						.getColumnIndex("permanentaddress")));
				bean.setMobile_no(cursor.getString(cursor
						.getColumnIndex("mobilenumber")));
				bean.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				bean.setFather_name(cursor.getString(cursor.getColumnIndex("fathername")));
				bean.setFather_profession(cursor.getString(cursor.getColumnIndex("fatherprofession")));
				bean.setDob(cursor.getString(cursor.getColumnIndex("dob")));
				bean.setProfessional_title(cursor.getString(cursor.getColumnIndex("profile_heading")));
				bean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
				bean.setLanguage_known(cursor.getString(cursor.getColumnIndex("language_known")));
				bean.setCity(cursor.getString(cursor.getColumnIndex("user_city")));
				bean.setSecondary_email(cursor.getString(cursor.getColumnIndex("second_email")));
				bean.setAadhar(cursor.getString(cursor.getColumnIndex("aadhar_number")));
				bean.setRelationshipStatus(cursor.getString(cursor.getColumnIndex("relationship_status")));
				bean.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
				bean.setHobbies(cursor.getString(cursor.getColumnIndex("hobbies")));
				
				bean.setFather_email(cursor.getString(cursor.getColumnIndex("fatheremail")));
				bean.setFather_contact(cursor.getString(cursor.getColumnIndex("fathercontact")));
				bean.setFather_address(cursor.getString(cursor.getColumnIndex("fatheraddress")));
				bean.setPrimaryemail(cursor.getString(cursor.getColumnIndex("primary_email")));
				bean.setSecondary_email(cursor.getString(cursor.getColumnIndex("secondary_email")));
				bean.setPrimarycontact(cursor.getString(cursor.getColumnIndex("primary_mobile")));
				bean.setSecondarycontact(cursor.getString(cursor.getColumnIndex("secondary_mobile")));
				bean.setContactaddress(cursor.getString(cursor.getColumnIndex("communication_address")));
				bean.setSpecialisation(cursor.getString(cursor.getColumnIndex("specialisation")));
			
				sqldb.rawQuery("SELECT * FROM profile WHERE aadhar_number='"
								+ String.valueOf(AELUtil
										.getPreference(context,
												"UserId", 0)) + "'",
								null);
				try {
					Gson gson=new Gson();
					Type type=new TypeToken<ArrayList<ProfileBean>>() {
					}.getType();
					// The four list columns are decoded with one TypeToken; a malformed value
					// throws, the catch leaves the remaining lists unset, and the bean is still
					// added. setSecondary_email is called twice per row, so the secondary_email
					// column is the value that remains.
					ArrayList<ProfileBean>	profile_list=gson.fromJson(cursor.getString(cursor.getColumnIndex("academic_list")),type);
					ArrayList<ProfileBean>	skill_list=gson.fromJson(cursor.getString(cursor.getColumnIndex("skill_list")),type);
					ArrayList<ProfileBean>	experience_list=gson.fromJson(cursor.getString(cursor.getColumnIndex("experience_list")),type);
					ArrayList<ProfileBean>	award_list=gson.fromJson(cursor.getString(cursor.getColumnIndex("award_list")),type);
					bean.setAcademic_list(profile_list);
					bean.setSkill_list(skill_list);
					bean.setExperience_list(experience_list);
					bean.setAward_list(award_list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(bean);
			}
		}
		return list;
	}

	



	/**
	 * Updates the user's profile row: firstname fills both username and firstname, the four lists
	 * are stored as Gson JSON in educ_list, skill_list, proj_list and achi_list, and status
	 * becomes "0".
	 */
	public void updateProfile(final Context context, String user_id,
			String fathername, String fatherprofession, String gender,
			String dob, String number, String addr, String firstname,
			String profile_title,String summarys,String lang_know,String city,String email,ArrayList<NewProfileBean> edu,ArrayList<NewProfileBean> skill,ArrayList<NewProfileBean> proj,ArrayList<NewProfileBean> achi) {
		DBHelper db = new DBHelper(context, "AELULektz",
				null, LektzDB.DB_VERSION);
		SQLiteDatabase sqldb = db.getReadableDatabase();
		Gson gson=new Gson();
		String educ_list=gson.toJson(edu);
		String skill_list=gson.toJson(skill);
		String proj_list=gson.toJson(proj);
		String achi_list=gson.toJson(achi);
		
		
		ContentValues cv = new ContentValues();
		cv.put("username", firstname);
		cv.put("firstname", firstname);
		cv.put("mobilenumber", number);
		cv.put("dob", dob);
		cv.put("gender", gender);
		cv.put("permanentaddress", addr);
		cv.put("fathername", fathername);
		cv.put("fatherprofession", fatherprofession);
		cv.put("profile_heading", profile_title);
		cv.put("summary", summarys);
		cv.put("language_known", lang_know);
		cv.put("user_city", city);
		cv.put("email", email);
		cv.put("educ_list", educ_list);
		cv.put("skill_list", skill_list);
		cv.put("proj_list", proj_list);
		cv.put("achi_list", achi_list);

		cv.put("status", "0");
		
		sqldb.update("profile", cv, "user_id = ?", new String[] { String.valueOf(user_id) });

		sqldb.close();
		db.close();
	}

	
	/**
	 * Inserts a storeDB entry for the current user when the lookup finds no row; the lookup binds
	 * the bean's collection id against book_id, while the inserted row stores that id in cntId and
	 * getBookid in book_id.
	 */
	public static void addStoreBook(final Context context, LibraryBean libBean) {
		DBHelper db = null;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			db = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			sqLiteDatabase = db.getWritableDatabase();

			String queryString = "SELECT * FROM storeDB WHERE book_id = ? AND user_id = '"
					+ String.valueOf(AELUtil.getPreference(context,
							"UserId", 0)) + "'";

			Cursor cur = sqLiteDatabase.rawQuery(queryString,
					new String[] { String.valueOf(libBean.getCollection_id()) });

			if (cur.getCount() == 0) {

				ContentValues cv = new ContentValues();
				cv.put("cntId", libBean.getCollection_id());
				cv.put("user_id",
						String.valueOf(AELUtil.getPreference(
								context, "UserId", 0)));
				cv.put("cntName", libBean.getBookName());
				cv.put("cntAuthorName", libBean.getAuthor());
				cv.put("cntPrice", libBean.getCntPrice());
				cv.put("cntDesc", libBean.getFile_Desc());
				cv.put("ThumbImage", libBean.getImageThumbnailUrl());
				cv.put("cntFileType", libBean.getBook_type());
				cv.put("cntFilePath", libBean.getFilepath());
				cv.put("book_id", libBean.getBookid());
				cv.put("book_name", libBean.getBook_name());
				cv.put("isbn", libBean.getmISBN());

				sqLiteDatabase.insert("storeDB", null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.close();
			db.close();
		}

	}

	
	/**
	 * Maps the storeDB rows of the given user id into LibraryBeans in a freshly built list; an
	 * empty list when there are none or the query fails.
	 */
	public static ArrayList<Object> getStoreDB(Context context, int userId) {
		Cursor cursor = null;
		ArrayList<Object> list = null;
		LibraryBean bean = null;

		list = new ArrayList<Object>();

		try {
			DBHelper db = new DBHelper(context, "AELULektz",
					null, LektzDB.DB_VERSION);
			SQLiteDatabase sqlite = db.getReadableDatabase();

			String storedb = "SELECT * FROM storeDB where user_id = '" + userId
					+ "'";

			cursor = sqlite.rawQuery(storedb, null);
			if (cursor.getCount() > 0) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					bean = new LibraryBean();
					bean.setCollection_id(cursor.getString(cursor
							.getColumnIndex("cntId")));
					bean.setAuthor(cursor.getString(cursor
							.getColumnIndex("cntAuthorName")));
					bean.setCntName(cursor.getString(cursor
							.getColumnIndex("cntName")));
					bean.setBookName(cursor.getString(cursor
							.getColumnIndex("cntCatName")));
					bean.setFile_Desc(cursor.getString(cursor
							.getColumnIndex("cntDesc")));
					bean.setFilepath(cursor.getString(cursor
							.getColumnIndex("cntFilePath")));
					bean.setBook_type(cursor.getString(cursor
							.getColumnIndex("cntFileType")));
					bean.setCntPrice(cursor.getString(cursor
							.getColumnIndex("cntPrice")));
					bean.setImageThumbnailUrl(cursor.getString(cursor
							.getColumnIndex("ThumbImage")));

					bean.setBookid(cursor.getString(cursor
							.getColumnIndex("book_id")));
					bean.setBook_name(cursor.getString(cursor
							.getColumnIndex("book_name")));
					bean.setmISBN(cursor.getString(cursor
							.getColumnIndex("isbn")));

					list.add(bean);
				}
			}
			cursor.close();
			sqlite.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

// get aptitude list
	public static ArrayList<AptitudeBean> get_aptitudelist(Context mContext,
			String courseId) {

		// Returns the current user's aptitude_info rows as AptitudeBeans.
		ArrayList<AptitudeBean> aptitudelist = new ArrayList<AptitudeBean>();

		try {
			DBHelper dBHelper = new DBHelper(mContext,
					"AELULektz", null, LektzDB.DB_VERSION);
			String selectQuery;
			
			SQLiteDatabase db = dBHelper.getReadableDatabase();

			selectQuery = "SELECT * FROM aptitude_info where user_id = '"
					+ AELUtil.getPreference(mContext,
							"UserId", 0) + "'";

			db.rawQuery(selectQuery, null);

			Cursor cursor = null;

			// An empty courseId returns every row of the user; otherwise only the row whose
			// aptitude_id equals courseId.
			if (courseId.equals(null) || courseId.equals("")) {
				selectQuery = "SELECT * FROM aptitude_info where user_id = '"
						+ AELUtil.getPreference(mContext,
								"UserId", 0) + "'";
				cursor = db.rawQuery(selectQuery, null);
			} else {

				selectQuery = "SELECT * FROM aptitude_info where user_id = '"
						+ AELUtil.getPreference(mContext,
								"UserId", 0)
						+ "' AND aptitude_id=?";
				cursor = db.rawQuery(selectQuery, new String[] { courseId });
			}

			AptitudeBean aptitudeBean = null;
			if (cursor.getCount() > 0) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					aptitudeBean = new AptitudeBean();

					aptitudeBean.setmPackageId((cursor.getString(cursor
							.getColumnIndex("aptitude_id"))));

					aptitudeBean.setmPackageName((cursor.getString(cursor
							.getColumnIndex("a_name"))));

					aptitudeBean.setmDuration((cursor.getString(cursor
							.getColumnIndex("a_duration"))));

					aptitudeBean.setmAptitudePath((cursor.getString(cursor
							.getColumnIndex("a_path"))));

					aptitudeBean.setmNo_ques((cursor.getString(cursor
							.getColumnIndex("a_no_of_question"))));

					aptitudeBean.setmTestStatus((cursor.getString(cursor
							.getColumnIndex("a_status"))));

					aptitudeBean.setmNumCorrect((cursor.getString(cursor
							.getColumnIndex("a_correct"))));

					aptitudeBean.setmNumWrong((cursor.getString(cursor
							.getColumnIndex("a_wrong"))));

					aptitudeBean.setmTotalTimeSpend((cursor.getString(cursor
							.getColumnIndex("a_spend"))));

					aptitudeBean.setmTotalMark((cursor.getString(cursor
							.getColumnIndex("a_marks"))));

					aptitudeBean.setmMarkObtain((cursor.getString(cursor
							.getColumnIndex("a_marks_obtained"))));

					aptitudeBean.setmTotalAnswer((cursor.getString(cursor
							.getColumnIndex("a_total_answered"))));

					aptitudeBean.setmMarks((cursor.getString(cursor
							.getColumnIndex("mark_for_eac"))));

					aptitudelist.add(aptitudeBean);

				}
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return aptitudelist;
	}

	
	/**
	 * Stores an aptitude test summary for the current user, choosing insert or update from the
	 * existing-row count and the bean's test status.
	 */
	public static void add_aptitude(final Context mContext,
			AptitudeBean aptitudeBean) {
		DBHelper dBHelper = new DBHelper(mContext, "AELULektz",
				null, LektzDB.DB_VERSION);

		SQLiteDatabase db = dBHelper.getReadableDatabase();

		SQLiteDatabase mDatabase = dBHelper.getWritableDatabase();

		String userId = String.valueOf(AELUtil.getPreference(
				mContext, "UserId", 0));

		ContentValues aptitudelist = new ContentValues();
		aptitudelist.put("user_id", userId);
		aptitudelist.put("aptitude_id", aptitudeBean.getmPackageId());
		aptitudelist.put("a_name", aptitudeBean.getmPackageName());
		aptitudelist.put("a_duration", aptitudeBean.getmDuration());
		aptitudelist.put("a_path", aptitudeBean.getmAptitudePath());
		aptitudelist.put("a_no_of_question", aptitudeBean.getmNo_ques());
		aptitudelist.put("a_status", aptitudeBean.getmTestStatus());
		aptitudelist.put("a_correct", aptitudeBean.getmNumCorrect());
		aptitudelist.put("a_wrong", aptitudeBean.getmNumWrong());
		aptitudelist.put("a_spend", aptitudeBean.getmTotalTimeSpend());
		aptitudelist.put("a_marks", aptitudeBean.getmTotalMark());
		aptitudelist.put("a_marks_obtained", aptitudeBean.getmMarkObtain());
		aptitudelist.put("mark_for_eac", aptitudeBean.getmMarks());
		aptitudelist.put("a_total_answered", aptitudeBean.getmTotalAnswer());

		try {

			Cursor cursor = db
					.rawQuery("SELECT * FROM aptitude_info WHERE user_id ='"
							+ userId + "' AND aptitude_id = ?",
							new String[] { String.valueOf(aptitudeBean.getmPackageId()) });

			// new rows are inserted, an existing row is updated once the test is finished
			if (cursor.getCount() < 1
					&& aptitudeBean.getmTestStatus().equalsIgnoreCase("0")) {
				// No row with status "0" inserts; a row with status "1" updates every row with
				// this aptitude_id; any other combination, including a repeat call with status
				// "0", inserts another row, so two such calls leave two rows.
				mDatabase.insert("aptitude_info", null, aptitudelist);
			} else if (cursor.getCount() >= 1
					&& aptitudeBean.getmTestStatus().equalsIgnoreCase("1")) {

				mDatabase
						.update("aptitude_info", aptitudelist,
								"aptitude_id = ?",
								new String[] { String.valueOf(aptitudeBean.getmPackageId()) });

			} else {
				mDatabase.insert("aptitude_info", null, aptitudelist);
			}
			
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			mDatabase.close();
			db.close();
			dBHelper.close();
		}
	}

	//Add local store
	public static void addLocalStore(final Context context,
			ArrayList<LibraryBean> mlibBean,String bkId) {
		// Inserts every bean of mlibBean into storeDB for the current user, but only when bkId has
		// no storeDB row for that user yet; if it has one, none of the list is added.
		DBHelper db = null;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			db = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			sqLiteDatabase = db.getWritableDatabase();

			String queryString = "SELECT * FROM storeDB WHERE book_id = ? AND user_id = '"
					+ String.valueOf(AELUtil.getPreference(context,
							"UserId", 0)) + "'";

			Cursor cur = sqLiteDatabase.rawQuery(queryString,
					new String[] { String.valueOf(bkId) });
			
			if (cur.getCount() == 0) {
				for(LibraryBean libBean: mlibBean){
					ContentValues cv = new ContentValues();
					cv.put("cntId", libBean.getCollection_id());
					cv.put("user_id",
							String.valueOf(AELUtil.getPreference(
									context, "UserId", 0)));
					cv.put("cntName", libBean.getBookName());
					cv.put("cntAuthorName", libBean.getAuthor());
					cv.put("cntPrice", libBean.getCntPrice());
					cv.put("cntDesc", libBean.getFile_Desc());
					cv.put("ThumbImage", libBean.getImageThumbnailUrl());
					cv.put("cntFileType", libBean.getBook_type());
					cv.put("cntFilePath", libBean.getFilepath());
					cv.put("book_id", libBean.getBookid());
					cv.put("book_name", libBean.getBook_name());
					cv.put("isbn", libBean.getmISBN());
	
					sqLiteDatabase.insert("storeDB", null, cv);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.close();
			db.close();
		}
	}

    /**
     * Summarises answered questions into [0] answered count, [1] summed marks, [2] correct count,
     * reading aptitude_details for Common.aptitude_id when isapti_question is true and
     * assessment_details for the current assessment and course otherwise.
     */
    public static ArrayList<String> get_marks(Context context,
                                              Boolean isapti_question) {

        ArrayList<String> info = new ArrayList<String>();

        info.clear();
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = null;
            int correct = 0;
            int ans = 0;

            if (isapti_question == true) {
                cursor = db
                        .rawQuery(
                                "SELECT * FROM aptitude_details where aptitude_id = ?"
                                        + " AND is_answer ='1'",
                                new String[]{String.valueOf(Common.aptitude_id)});

                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    do {

                        try {
                            // Aptitude rows always carry marks 0 or 1 from update_aptitudetest, so
                            // rows with marks 1, 0, 1 and is_correct 1, 0, 1 give ["3", "2", "2"];
                            // a row that fails to parse is skipped for both sums.
                            ans += Integer.parseInt(cursor.getString(cursor
                                    .getColumnIndex("marks")));
                            if (cursor.getString(cursor.getColumnIndex("is_correct")).equals("1")) {
                                correct++;
                            }
                        } catch (Exception ex) {

                        }
                    } while (cursor.moveToNext());
                }

            } else {

                cursor = db.rawQuery(
                        "SELECT * FROM assessment_details where assess_id = ?"
                                + " AND course_id = ? AND is_answer ='1'",
                        new String[]{String.valueOf(Common.assessment_id),
                                String.valueOf(Common.courseid)});

                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    do {

                        try {
                            ans += Integer.parseInt(cursor.getString(cursor
                                    .getColumnIndex("marks")));

                            if (cursor.getString(cursor.getColumnIndex("is_correct")).equals("1")) {
                                correct++;
                            }
                        } catch (Exception ex) {

                        }
                    } while (cursor.moveToNext());
                }
            }

            String mObtained = String.valueOf(ans);
            // The count is the cursor size, so skipped rows still count in [0].
            info.add(0, String.valueOf(cursor.getCount()));
            info.add(1, mObtained);
            info.add(2, String.valueOf(correct));

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;

    }

    /**
     * Records one aptitude answer the first time per aptitude and question. Unlike update_assess,
     * a wrong answer stores is_correct 0 and marks 0 instead of leaving them unset, so each
     * correct answer scores exactly 1 and every row sums cleanly in get_marks.
     */
    public static void update_aptitudetest(Context context, String apti_id,
                                           int quet_id, String ans, String correctAns, String selectedAns) {

        DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                LektzDB.DB_VERSION);
        SQLiteDatabase mDb = dbHelper.getReadableDatabase();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        ContentValues values = new ContentValues();
        values.put("aptitude_id", apti_id);
        values.put("user_id", AELUtil.getPreference(context,
                "UserId", 0));
        values.put("question_id", quet_id);

        // An empty selection leaves is_answer unset, so that question is not counted as answered.
        if (!selectedAns.equals("")) {
            values.put("is_answer", 1);
        }

        if (selectedAns.equals(correctAns)) {
            values.put("is_correct", 1);
            values.put("marks", 1);
        } else {
            values.put("is_correct", 0);
            values.put("marks", 0);
        }
        values.put("correct_ans", correctAns);
        values.put("selected_ans", selectedAns);
        try {
            cursor = mDb
                    .rawQuery(
                            "SELECT * FROM aptitude_details WHERE aptitude_id = ?"
                                    + " AND question_id = ?",
                            new String[]{String.valueOf(apti_id), String.valueOf(quet_id)});
            if (cursor.getCount() < 1) {
                db.insert("aptitude_details", null, values);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            mDb.close();
            dbHelper.close();
        }
    }

    /**
     * Returns the sel_ans values saved by insert_AptLangStatus and update_AptLang for the package
     * in Common.aptitude_id and the current user, in cursor order.
     */
    public static ArrayList<String> GetCorrectList(Context context,
                                                   Boolean isapti_question) {

        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // The flag is not consulted; answers are always read from aptlangstatus
            Cursor cursor = db
                    .rawQuery(
                            "SELECT * FROM aptlangstatus where package_id = ?"
                                    + " AND user_id = ?",
                            new String[]{String.valueOf(Common.aptitude_id),
                                    String.valueOf(AELUtil.getPreference(context,
                                            "UserId", 0))});

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String ans = (cursor.getString(cursor
                            .getColumnIndex("sel_ans")));
                    info.add(ans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Empties aptitude_info with no user condition; answer rows in aptitude_details are not
     * touched.
     */
    public void deleteaptitudeTable(Context context) {
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                LektzDB.DB_VERSION);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("aptitude_info", null, null);
        db.close();

    }

    /*
     * Function to add language info to sqlite database
     */

    public static void add_language(Context context, AptitudeBean aptitudeBean) {

        // Same insert or update rule as add_aptitude, applied to language_info, with the user id
        // bound as a parameter in the lookup.
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                LektzDB.DB_VERSION);
        SQLiteDatabase mDb = dbHelper.getReadableDatabase();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));

        ContentValues values = new ContentValues();
        values.put("user_id", userid);
        values.put("aptitude_id", aptitudeBean.getmPackageId());
        values.put("a_name", aptitudeBean.getmPackageName());
        values.put("a_duration", aptitudeBean.getmDuration());
        values.put("a_path", aptitudeBean.getmAptitudePath());
        values.put("a_no_of_question", aptitudeBean.getmNo_ques());
        values.put("a_status", aptitudeBean.getmTestStatus());
        values.put("a_correct", aptitudeBean.getmNumCorrect());
        values.put("a_wrong", aptitudeBean.getmNumWrong());
        values.put("a_spend", aptitudeBean.getmTotalTimeSpend());
        values.put("a_marks", aptitudeBean.getmTotalMark());
        values.put("a_marks_obtained", aptitudeBean.getmMarkObtain());
        values.put("mark_for_eac", aptitudeBean.getmMarks());
        values.put("a_total_answered", aptitudeBean.getmTotalAnswer());

        try {
            cursor = mDb
                    .rawQuery(
                            "SELECT * FROM language_info WHERE user_id = ?"
                                    + " AND aptitude_id = ?",
                            new String[]{userid, String.valueOf(aptitudeBean.getmPackageId())});

            // No row with status "0" inserts; a row with status "1" updates by aptitude_id; any
            // other combination inserts another row.
            if (cursor.getCount() < 1
                    && aptitudeBean.getmTestStatus().equalsIgnoreCase("0")) {
                db.insert("language_info", null, values);
            } else if (cursor.getCount() >= 1
                    && aptitudeBean.getmTestStatus().equalsIgnoreCase("1")) {
                db.update("language_info", values, "aptitude_id = ?",
                        new String[]{String.valueOf(aptitudeBean.getmPackageId())});

            } else {
                db.insert("language_info", null, values);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            mDb.close();
            dbHelper.close();
        }
    }

    /*
     * Function to update the aptitude result in sqlite db
     */

    public static void setAptitude_temp(Context context, AptitudeBean bean) {

        // Writes a finished aptitude result into the aptitude_info row for Common.aptitude_id;
        // nothing is written when that row does not exist.
        DBHelper dbHelper;

        dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM aptitude_info WHERE aptitude_id = ?",
                new String[]{String.valueOf(Common.aptitude_id)});
        if(cursor.getCount() > 0){
            ContentValues contentValues = new ContentValues();
            contentValues.put("a_status", "1");
            contentValues.put("a_correct", bean.getmNumCorrect());
            contentValues.put("a_wrong", bean.getmNumWrong());
            contentValues.put("a_marks_obtained", bean.getmMarkObtain());
            contentValues.put("a_spend", bean.getmTotalTimeSpend());
            contentValues.put("a_duration", bean.getmDuration());
            contentValues.put("a_marks", bean.getmTotalMark());
            contentValues.put("a_total_answered", bean.getmTotalAnswer());
            try {
                // overall_per is marks obtained × 100 / total questions in integer division, e.g.
                // 3 of 4 gives 75; zero questions or a non-numeric value throws and stores "0".
                int mOverAll = (Integer.parseInt(bean.getmMarkObtain()) * 100)
                        / (Integer.parseInt(bean.getmTotalQuestion()));
                contentValues.put("overall_per", mOverAll);
            } catch (Exception ex) {
                contentValues.put("overall_per", "0");
            }
            contentValues.put("a_total_question", bean.getmTotalQuestion());
            // upload_status is "1" without a connection at this moment and "0" with one.
            if(!Common.isConnectingToInternet(context)){
                contentValues.put("upload_status", "1");
            }else {
                contentValues.put("upload_status", "0");
            }

            db.update("aptitude_info", contentValues, "aptitude_id = ?",
                    new String[]{String.valueOf(Common.aptitude_id)});
        }
        cursor.close();
        db.close();

    }

    /**
     * Writes a finished language result into the language_info row for Common.languageId, with the
     * same counts, percentage and upload_status rules as setAptitude_temp.
     */
    public static void setLanguage_temp(Context context, AptitudeBean bean) {

        DBHelper dbHelper;

        dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM language_info WHERE aptitude_id = ?",
                new String[]{String.valueOf(Common.languageId)});
        if(cursor.getCount() > 0){
            ContentValues contentValues = new ContentValues();
            // The status written here is the text "Success".
            contentValues.put("a_status", "Success");
            contentValues.put("a_correct", bean.getmNumCorrect());
            contentValues.put("a_wrong", bean.getmNumWrong());
            contentValues.put("a_marks_obtained", bean.getmMarkObtain());
            contentValues.put("a_spend", bean.getmTotalTimeSpend());
            contentValues.put("a_duration", bean.getmDuration());
            contentValues.put("a_marks", bean.getmTotalMark());
            contentValues.put("a_total_answered", bean.getmTotalAnswer());
            try {
                int mOverAll = (Integer.parseInt(bean.getmMarkObtain()) * 100)
                        / (Integer.parseInt(bean.getmTotalQuestion()));
                contentValues.put("overall_per", mOverAll);
            } catch (Exception ex) {
                contentValues.put("overall_per", "0");
            }
            contentValues.put("a_total_question", bean.getmTotalQuestion());
            if(!Common.isConnectingToInternet(context)){
                contentValues.put("upload_status", "1");
            }else {
                contentValues.put("upload_status", "0");
            }

            db.update("language_info", contentValues, "aptitude_id = ?",
                    new String[]{String.valueOf(Common.languageId)});
        }
        cursor.close();
        db.close();

    }

    /**
     * Empties language_info with no user condition; answers in language_details are not touched.
     */
    public void deletelanguageTable(Context context) {
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                LektzDB.DB_VERSION);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("language_info", null, null);
        db.close();
    }

    /**
     * Stores one language answer per test and question, the first time only; question_id comes
     * from the qid string, and the chosen option id is kept for getOptionIdListforLang.
     */
    public static void update_languagetest(Context context, String apti_id,
                                           int quet_id, String ans, String correctAns, String selectedAns,
                                           String qid, String optionId) {
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));

        DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                LektzDB.DB_VERSION);
        SQLiteDatabase mDb = dbHelper.getReadableDatabase();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        ContentValues values = new ContentValues();
        values.put("aptitude_id", apti_id);
        values.put("user_id", userid);
        values.put("question_id", qid);

        if (!selectedAns.equals("")) {
            values.put("is_answer", 1);
        }

        // Correct answers score marks 1 and others 0, so get_marksforlanguage counts points equal
        // to correct answers.
        if (selectedAns.equals(correctAns)) {
            values.put("is_correct", 1);
            values.put("marks", 1);
        } else {
            values.put("is_correct", 0);
            values.put("marks", 0);
        }
        values.put("correct_ans", correctAns);
        values.put("selected_ans", selectedAns);
        values.put("optionId", optionId);

        try {
            cursor = mDb
                    .rawQuery(
                            "SELECT * FROM language_details WHERE aptitude_id = ?"
                                    + " AND question_id = ?",
                            new String[]{String.valueOf(apti_id), String.valueOf(qid)});
            if (cursor.getCount() < 1) {
                db.insert("language_details", null, values);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            mDb.close();
            dbHelper.close();
        }
    }

    /*
     * Function to retrieve marks
     */

    public static ArrayList<String> get_marksforlanguage(Context context) {

        // Summarises answered language_details rows of Common.languageId into [0] answered count,
        // [1] marks, [2] correct count; e.g. two answered rows with one right give ["2", "1",
        // "1"].
        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = null;

            int correct = 0;
            int ans = 0;

            cursor = db.rawQuery(
                    "SELECT * FROM language_details where aptitude_id = ?"
                            + " AND is_answer ='1'",
                    new String[]{String.valueOf(Common.languageId)});

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {

                    try {
                        ans += Integer.parseInt(cursor.getString(cursor
                                .getColumnIndex("marks")));
                        if (cursor.getString(cursor.getColumnIndex("is_correct")).equals("1")) {
                            correct++;
                        }
                    } catch (Exception ex) {

                    }
                } while (cursor.moveToNext());
            }

            String mObtained = String.valueOf(ans);
            info.add(0, String.valueOf(cursor.getCount()));
            info.add(1, mObtained);
            info.add(2, String.valueOf(correct));

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;

    }

    /*
     * To give result for each individual language test
     */

    public static ArrayList<AptitudeBean> get_languagelist(Context context,
                                                           String aptiId) {

        // Returns the current user's language_info rows as AptitudeBeans: all of them for an empty
        // aptiId, otherwise only that test's rows.
        ArrayList<AptitudeBean> LangResultArrayList = new ArrayList<AptitudeBean>();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db
                    .rawQuery(
                            "SELECT * FROM language_info where user_id = ?",
                            new String[]{userid});
            if (aptiId.equals(null) || aptiId.equals("")) {
                cursor = db
                        .rawQuery(
                                "SELECT * FROM language_info where user_id = ?",
                                new String[]{userid});
            } else {
                cursor = db.rawQuery(
                        "SELECT * FROM language_info where user_id = ?"
                                + " AND aptitude_id = ?",
                        new String[]{userid, aptiId});
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    AptitudeBean aptBean = new AptitudeBean();
                    aptBean.setmPackageId((cursor.getString(cursor
                            .getColumnIndex("aptitude_id"))));
                    aptBean.setmPackageName((cursor.getString(cursor
                            .getColumnIndex("a_name"))));
                    aptBean.setmDuration((cursor.getString(cursor
                            .getColumnIndex("a_duration"))));
                    aptBean.setmAptitudePath((cursor.getString(cursor
                            .getColumnIndex("a_path"))));
                    aptBean.setmNo_ques((cursor.getString(cursor
                            .getColumnIndex("a_no_of_question"))));
                    aptBean.setmTestStatus((cursor.getString(cursor
                            .getColumnIndex("a_status"))));
                    aptBean.setmNumCorrect((cursor.getString(cursor
                            .getColumnIndex("a_correct"))));
                    aptBean.setmNumWrong((cursor.getString(cursor
                            .getColumnIndex("a_wrong"))));
                    aptBean.setmTotalTimeSpend((cursor.getString(cursor
                            .getColumnIndex("a_spend"))));
                    aptBean.setmTotalMark((cursor.getString(cursor
                            .getColumnIndex("a_marks"))));
                    aptBean.setmMarkObtain((cursor.getString(cursor
                            .getColumnIndex("a_marks_obtained"))));
                    aptBean.setmTotalAnswer((cursor.getString(cursor
                            .getColumnIndex("a_total_answered"))));
                    aptBean.setmMarks((cursor.getString(cursor
                            .getColumnIndex("mark_for_eac"))));

                    LangResultArrayList.add(aptBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return LangResultArrayList;

    }

    /*
     * To get the list of selected answers for the current language test
     */

    public static ArrayList<String> GetCorrectListforlanguage(Context context) {

        // Returns the selected answers stored for the test in Common.languageId and the current
        // user, in cursor order; GetCorrectListforLang does the same for an explicit test id.
        String userid;

        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            cursor = db
                    .rawQuery(
                            "SELECT * FROM language_details where aptitude_id = ?"
                                    + " AND user_id = ?",
                            new String[]{String.valueOf(Common.languageId), userid});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String ans = (cursor.getString(cursor
                            .getColumnIndex("selected_ans")));
                    info.add(ans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /*
     * To get the list of selected answers for the given language test
     */

    public static ArrayList<String> GetCorrectListforLang(Context context,
                                                          String acode) {

        // Returns the selected answers stored in language_details for the given test id and the
        // current user, in cursor order.
        String userid;
        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {

            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            cursor = db.rawQuery(
                    "SELECT * FROM language_details where aptitude_id = ?"
                            + " AND user_id = ?",
                    new String[]{String.valueOf(acode), userid});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String ans = (cursor.getString(cursor
                            .getColumnIndex("selected_ans")));
                    info.add(ans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /*
     * To get the list of answers selected by the current user
     */

    public static ArrayList<String> GetCorrectListforaptitude(Context context,
                                                              String aptiId) {
        // Returns the selected answers stored in aptitude_details for the given test and the
        // current user, in cursor order; empty when nothing is stored.
        String userid;
        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            cursor = db.rawQuery("SELECT * FROM aptitude_details where aptitude_id = ? AND user_id = ?",
                    new String[]{String.valueOf(aptiId), userid});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String ans = (cursor.getString(cursor.getColumnIndex("selected_ans")));
                    info.add(ans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;

    }

    /**
     * Returns every language_info row of the current user with no test condition, mapped as in
     * get_languagelist.
     */
    public static ArrayList<AptitudeBean> get_language(Context context) {

        ArrayList<AptitudeBean> LangArrayList = new ArrayList<AptitudeBean>();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {

            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = db
                    .rawQuery(
                            "SELECT * FROM language_info where user_id = ?",
                            new String[]{userid});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    AptitudeBean aptBean = new AptitudeBean();
                    aptBean.setmPackageId(cursor.getString(cursor
                            .getColumnIndex("aptitude_id")));
                    aptBean.setmPackageName(cursor.getString(cursor
                            .getColumnIndex("a_name")));
                    aptBean.setmDuration(cursor.getString(cursor
                            .getColumnIndex("a_duration")));
                    aptBean.setmAptitudePath(cursor.getString(cursor
                            .getColumnIndex("a_path")));
                    aptBean.setmNo_ques(cursor.getString(cursor
                            .getColumnIndex("a_no_of_question")));
                    aptBean.setmTestStatus(cursor.getString(cursor
                            .getColumnIndex("a_status")));
                    aptBean.setmNumCorrect(cursor.getString(cursor
                            .getColumnIndex("a_correct")));
                    aptBean.setmNumWrong(cursor.getString(cursor
                            .getColumnIndex("a_wrong")));
                    aptBean.setmTotalTimeSpend(cursor.getString(cursor
                            .getColumnIndex("a_spend")));
                    aptBean.setmTotalMark(cursor.getString(cursor
                            .getColumnIndex("a_marks")));
                    aptBean.setmMarkObtain(cursor.getString(cursor
                            .getColumnIndex("a_marks_obtained")));
                    aptBean.setmTotalAnswer(cursor.getString(cursor
                            .getColumnIndex("a_total_answered")));
                    aptBean.setmMarks(cursor.getString(cursor
                            .getColumnIndex("mark_for_eac")));

                    LangArrayList.add(aptBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return LangArrayList;
    }

    /*
     * Function to get the list of question by userid and apti test id
     */

    public static ArrayList<String> getQuestionList(Context context,
                                                    String aptiId) {

        // Returns question ids from aptitude_details for the test and current user; it runs the
        // same query as GetCorrectListforaptitude and getOptionIdList and reads question_id
        // instead.
        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {

            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = null;

            cursor = db
                    .rawQuery(
                            "SELECT * FROM aptitude_details where aptitude_id = ?"
                                    + " AND user_id = ?",
                            new String[]{String.valueOf(aptiId), userid});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String ans = (cursor.getString(cursor
                            .getColumnIndex("question_id")));
                    info.add(ans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /*
     * Function to get the list of option ids by userid and apti test id
     */

    public static ArrayList<String> getOptionIdList(Context context,
                                                    String aptiId) {

        // Returns the optionId values stored by the update_aptitudetest overload that takes an
        // answer id, for the test and current user.
        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {

            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = null;

            cursor = db
                    .rawQuery(
                            "SELECT * FROM aptitude_details where aptitude_id = ?"
                                    + " AND user_id = ?",
                            new String[]{String.valueOf(aptiId), userid});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String ans = (cursor.getString(cursor
                            .getColumnIndex("optionId")));
                    info.add(ans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /*
     * Function to get the list of language option ids by userid and apti test id
     */

    public static ArrayList<String> getOptionIdListforLang(Context context,
                                                           String aptiId) {

        // Returns the optionId values stored by update_languagetest for the test and current user.
        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = null;

            cursor = db.rawQuery(
                    "SELECT * FROM language_details where aptitude_id = ?"
                            + " AND user_id = ?",
                    new String[]{String.valueOf(aptiId), userid});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String ans = (cursor.getString(cursor
                            .getColumnIndex("optionId")));
                    info.add(ans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /*
     * Function to get the list of language question by userid and apti test id
     */

    public static ArrayList<String> getQuestionListforLang(Context context,
                                                           String aptiId) {

        // Returns question ids from language_details for the test and current user, in cursor
        // order.
        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    LektzDB.DB_VERSION);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = null;

            cursor = db.rawQuery(
                    "SELECT * FROM language_details where aptitude_id = ?"
                            + " AND user_id = ?",
                    new String[]{String.valueOf(aptiId), userid});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String ans = (cursor.getString(cursor
                            .getColumnIndex("question_id")));
                    info.add(ans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

	/**
	 * Records an aptitude answer keyed by test and a question id given as text, storing the chosen
	 * option id in optionId; a repeat for the same question is ignored.
	 */
	public static  void update_aptitudetest(Context context,String aptitude_id, int currentPage, String fileurl, String correct_ans, String user_ans, String question_id, String ans_id) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db_aptitude = DH.getReadableDatabase();
		SQLiteDatabase db_aptitudeWrite = DH.getWritableDatabase();

		ContentValues cv_aptitude = new ContentValues();

		cv_aptitude.put("aptitude_id", aptitude_id);
		cv_aptitude.put("user_id",
				AELUtil.getPreference(context, "UserId", 0));
		cv_aptitude.put("question_id", question_id);
		if (!user_ans.equals(""))
			cv_aptitude.put("is_answer", 1);
		// Scoring matches the other update_aptitudetest: 1 mark for a correct answer, 0 otherwise.
		if (user_ans.equals(correct_ans)) {
			cv_aptitude.put("is_correct", 1);
			cv_aptitude.put("marks", 1);
		} else {
			cv_aptitude.put("is_correct", 0);
			cv_aptitude.put("marks", 0);
		}
		cv_aptitude.put("correct_ans", correct_ans);
		cv_aptitude.put("selected_ans", user_ans);
		cv_aptitude.put("optionId", ans_id);

		try {
			String	strSQL = "SELECT * FROM aptitude_details WHERE aptitude_id = ? AND question_id = ?";
			Cursor mcursor = db_aptitude.rawQuery(strSQL, new String[] {
					String.valueOf(aptitude_id), String.valueOf(question_id) });
			if (mcursor.getCount() < 1)
				db_aptitudeWrite.insert("aptitude_details", null, cv_aptitude);
			mcursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			db_aptitudeWrite.close();
			db_aptitude.close();
			DH.close();
		}
	}

	/**
	 * Returns selected_ans values for Common.aptitude_id and the current user, the same list
	 * GetCorrectListforaptitude gives for an explicit id.
	 */
	public static ArrayList<String> getansweridList(Context context) {
		String answerId = "";
		ArrayList<String> answerIdList = new ArrayList<String>();
		answerIdList.clear();
		
		try {
			DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			SQLiteDatabase db_aeru = DH.getReadableDatabase();

			String strsql = "SELECT * FROM aptitude_details where aptitude_id = ? AND user_id = ?";
			Cursor cursor = db_aeru.rawQuery(strsql, new String[] {
					String.valueOf(Common.aptitude_id),
					String.valueOf(AELUtil.getPreference(context, "UserId", 0)) });

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					answerId = cursor.getString(cursor
							.getColumnIndex("selected_ans"));
					
					answerIdList.add(answerId);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return answerIdList;
	}
	/**
	 * Returns every aptitude_info row of the current user as AptitudeBeans; an empty list when
	 * none or on failure.
	 */
	public static ArrayList<AptitudeBean> get_aptitude(Context context) {
		ArrayList<AptitudeBean> al = new ArrayList<AptitudeBean>();
		try {
			DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			SQLiteDatabase db_aptinfo = DH.getReadableDatabase();

			String strSQL = "SELECT * FROM aptitude_info where user_id = ?";
			Cursor mcursor = db_aptinfo.rawQuery(strSQL, new String[] {
					String.valueOf(AELUtil.getPreference(context, "UserId", 0)) });

			if (mcursor.getCount() > 0) {
				mcursor.moveToFirst();
				do {
					AptitudeBean object = new AptitudeBean();
					object.setmPackageId(mcursor.getString(mcursor
							.getColumnIndex("aptitude_id")));
					object.setmPackageName(mcursor.getString(mcursor
							.getColumnIndex("a_name")));
					object.setmDuration(mcursor.getString(mcursor
							.getColumnIndex("a_duration")));
					object.setmAptitudePath(mcursor.getString(mcursor
							.getColumnIndex("a_path")));
					object.setmNo_ques(mcursor.getString(mcursor
							.getColumnIndex("a_no_of_question")));
					object.setmTestStatus(mcursor.getString(mcursor
							.getColumnIndex("a_status")));
					object.setmNumCorrect(mcursor.getString(mcursor
							.getColumnIndex("a_correct")));
					object.setmNumWrong(mcursor.getString(mcursor
							.getColumnIndex("a_wrong")));
					object.setmTotalTimeSpend(mcursor.getString(mcursor
							.getColumnIndex("a_spend")));
					object.setmTotalMark(mcursor.getString(mcursor
							.getColumnIndex("a_marks")));
					object.setmMarkObtain(mcursor.getString(mcursor
							.getColumnIndex("a_marks_obtained")));
					object.setmTotalAnswer(mcursor.getString(mcursor
							.getColumnIndex("a_total_answered")));
					object.setmMarks(mcursor.getString(mcursor
							.getColumnIndex("mark_for_eac")));

					al.add(object);

				} while (mcursor.moveToNext());
			}
			mcursor.close();

			db_aptinfo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return al;
	}

	/**
	 * Appends an aptlangtestattend row recording the chosen answer id for a question of a package;
	 * the user id comes from Common_Preference.getuserid. No duplicate lookup is made, so
	 * AptLangDetails may return several rows for one question.
	 */
	public void insert_AptLang(Context context, String user_id,String pack_id, String ques_id, String ans_id) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("user_id", Common_Preference.getuserid(context));
		cv.put("package_id",pack_id);
		cv.put("question_id", ques_id);
		cv.put("selected_answer_id", ans_id);
		db.insert("aptlangtestattend", null, cv);
		db.close();
	}

	/**
	 * Appends an aptlangstatus row with status and selected answer for a question; update_AptLang
	 * and update_AptLang_status1 later change it in place.
	 */
	public void insert_AptLangStatus(Context context, String user_id,String pack_id, String ques_id, String status, String sel_ans) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("user_id", Common_Preference.getuserid(context));
		cv.put("package_id",pack_id);
		cv.put("question_id", ques_id);
		cv.put("status", status);

		cv.put("sel_ans", sel_ans);
		db.insert("aptlangstatus", null, cv);
		DH.close();
		db.close();
	}
	
	/**
	 * Overwrites status, sel_ans and mark of the aptlangstatus rows for the current user, package
	 * and question; nothing happens when insert_AptLangStatus has not created them.
	 */
	public void update_AptLang(Context context, String user_id,String pack_id, String ques_id, String status,String sel_ans,String mark) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();
		String	strSQL = "SELECT * FROM aptlangstatus where user_id = ? AND package_id = ? AND question_id = ?";
		String[] args = new String[] { String.valueOf(Common_Preference.getuserid(context)),
				String.valueOf(pack_id), String.valueOf(ques_id) };
		Cursor cursor = db.rawQuery(strSQL, args);
		try {
			if (cursor.getCount() > 0) {
				ContentValues content = new ContentValues();
				content.put("status", status);
				content.put("sel_ans", sel_ans);
				content.put("mark", mark);
				// The update reuses the lookup's argument array, so it changes exactly the rows
				// the lookup counted.
				db.update("aptlangstatus", content, "user_id = ? AND package_id = ? AND question_id = ?", args);
				
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Changes only the status of the aptlangstatus rows for the current user, package and
	 * question, leaving sel_ans and mark as they were.
	 */
	public void update_AptLang_status1(Context context, String user_id,String pack_id, String ques_id, String status) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();
		String	strSQL = "SELECT * FROM aptlangstatus where user_id = ? AND package_id = ? AND question_id = ?";
		String[] args = new String[] { String.valueOf(Common_Preference.getuserid(context)),
				String.valueOf(pack_id), String.valueOf(ques_id) };
		Cursor cursor = db.rawQuery(strSQL, args);
		try {
			if (cursor.getCount() > 0) {
				ContentValues content = new ContentValues();
				content.put("status", status);
				db.update("aptlangstatus", content, "user_id = ? AND package_id = ? AND question_id = ?", args);
				
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns package id, question id and chosen answer id from every aptlangtestattend row of the
	 * current user and package.
	 */
	public ArrayList<AptitudeBean> AptLangDetails(Context context, String pack_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();

		String strsql = "SELECT * FROM aptlangtestattend where user_id = ? AND package_id = ?";

		Cursor cursor = db.rawQuery(strsql, new String[] {
				String.valueOf(Common_Preference.getuserid(context)), String.valueOf(pack_id) });
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				AptitudeBean u_bean = new AptitudeBean();
				u_bean.setAttend_package_id(cursor.getString(cursor
						.getColumnIndex("package_id")));
				u_bean.setAttend_ques_id(cursor.getString(cursor
						.getColumnIndex("question_id")));
				u_bean.setAttend_ans_id(cursor.getString(cursor
						.getColumnIndex("selected_answer_id")));

				user_array.add(u_bean);

			} while (cursor.moveToNext());
		}
		return user_array;
	}

	/**
	 * The ques_id argument is bound against the status column, so this returns the questions of
	 * the package currently in that status, with package, question and status set.
	 */
	public ArrayList<AptitudeBean> AptLangDetails1(Context context,
			String pack_id, String ques_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();

		String strsql = "SELECT * FROM aptlangstatus where user_id = ? AND package_id = ? AND status = ?";

		Cursor cursor = db.rawQuery(strsql, new String[] {
				String.valueOf(Common_Preference.getuserid(context)), String.valueOf(pack_id),
				String.valueOf(ques_id) });
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				AptitudeBean u_bean = new AptitudeBean();
				u_bean.setAttend_package_id(cursor.getString(cursor
						.getColumnIndex("package_id")));
				u_bean.setAttend_ques_id(cursor.getString(cursor
						.getColumnIndex("question_id")));
				u_bean.setFinal_status(cursor.getString(cursor
						.getColumnIndex("status")));

				user_array.add(u_bean);

			} while (cursor.moveToNext());
		}
		return user_array;
	}
	
	/**
	 * Same status-filtered query as AptLangDetails1, also carrying the selected answer in the
	 * bean's answer id.
	 */
	public ArrayList<AptitudeBean> AptLangDetails2(Context context,
			String pack_id, String ques_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();

		String strsql = "SELECT * FROM aptlangstatus where user_id = ? AND package_id = ? AND status = ?";

		Cursor cursor = db.rawQuery(strsql, new String[] {
				String.valueOf(Common_Preference.getuserid(context)), String.valueOf(pack_id),
				String.valueOf(ques_id) });
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				AptitudeBean u_bean = new AptitudeBean();
				u_bean.setAttend_package_id(cursor.getString(cursor
						.getColumnIndex("package_id")));
				u_bean.setAttend_ques_id(cursor.getString(cursor
						.getColumnIndex("question_id")));
				u_bean.setFinal_status(cursor.getString(cursor
						.getColumnIndex("status")));
				u_bean.setAttend_ans_id(cursor.getString(cursor
						.getColumnIndex("sel_ans")));

				user_array.add(u_bean);

			} while (cursor.moveToNext());
		}
		return user_array;
	}
	/**
	 * Same status-filtered query and mapping as AptLangDetails1.
	 */
	public ArrayList<AptitudeBean> AptLangDetails3(Context context,
			String pack_id, String ques_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();

		String strsql = "SELECT * FROM aptlangstatus where user_id = ? AND package_id = ? AND status = ?";

		Cursor cursor = db.rawQuery(strsql, new String[] {
				String.valueOf(Common_Preference.getuserid(context)), String.valueOf(pack_id),
				String.valueOf(ques_id) });
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				AptitudeBean u_bean = new AptitudeBean();
				u_bean.setAttend_package_id(cursor.getString(cursor
						.getColumnIndex("package_id")));
				u_bean.setAttend_ques_id(cursor.getString(cursor
						.getColumnIndex("question_id")));
				u_bean.setFinal_status(cursor.getString(cursor
						.getColumnIndex("status")));

				user_array.add(u_bean);

			} while (cursor.moveToNext());
		}
		return user_array;
	}

	/**
	 * Returns package id, status and selected answer of every aptlangstatus row of the current
	 * user and package.
	 */
	public ArrayList<AptitudeBean> AptLangFinal(Context context, String pack_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();

		String strsql = "SELECT * FROM aptlangstatus where user_id = ? AND package_id = ?";

		Cursor cursor = db.rawQuery(strsql, new String[] {
				String.valueOf(Common_Preference.getuserid(context)), String.valueOf(pack_id) });
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				AptitudeBean u_bean = new AptitudeBean();
				u_bean.setAttend_package_id(cursor.getString(cursor
						.getColumnIndex("package_id")));
				u_bean.setFinal_status(cursor.getString(cursor
						.getColumnIndex("status")));
				u_bean.setAttend_ans_id(cursor.getString(cursor
						.getColumnIndex("sel_ans")));

				user_array.add(u_bean);

			} while (cursor.moveToNext());
		}
		cursor.close();
		DH.close();
		db.close();

		return user_array;
	}
	
	/**
	 * Returns sel_ans for one question of the package when a non-null answer is stored, otherwise
	 * "".
	 */
	public String AptLangFinal2(Context context, String pack_id,String ques_id) {
		
		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();

		String strsql = "SELECT * FROM aptlangstatus where user_id = ? AND package_id = ? AND question_id = ? AND sel_ans IS NOT NULL";

		Cursor cursor = db.rawQuery(strsql, new String[] {
				String.valueOf(Common_Preference.getuserid(context)), String.valueOf(pack_id),
				String.valueOf(ques_id) });
		String ansId="";
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();

			try {
				ansId = cursor.getString(cursor
						.getColumnIndex("sel_ans"));
			}catch (Exception e){
				e.printStackTrace();
			}
			
			DH.close();
			db.close();
		}
		cursor.close();

		return ansId;
	}


	/**
	 * Returns package and question ids of the status rows for one question; an empty list means no
	 * status row exists for it yet.
	 */
	public ArrayList<AptitudeBean> AptLang(Context context, String pack_id,String ques_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();

		String strsql = "SELECT * FROM aptlangstatus where user_id = ? AND package_id = ? AND question_id = ?";

		Cursor cursor = db.rawQuery(strsql, new String[] {
				String.valueOf(Common_Preference.getuserid(context)), String.valueOf(pack_id),
				String.valueOf(ques_id) });
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				AptitudeBean u_bean = new AptitudeBean();
				u_bean.setAttend_package_id(cursor.getString(cursor
						.getColumnIndex("package_id")));
				u_bean.setAttend_ques_id(cursor.getString(cursor
						.getColumnIndex("question_id")));

				user_array.add(u_bean);

			} while (cursor.moveToNext());
		}
		cursor.close();
		DH.close();
		db.close();

		return user_array;
	}
	/**
	 * Like AptLang with an extra status condition, so a non-empty list means the question is
	 * currently in that status.
	 */
	public ArrayList<AptitudeBean> AptLang_ans(Context context, String pack_id,String ques_id,String status) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();

		String strsql = "SELECT * FROM aptlangstatus where user_id = ? AND package_id = ? AND question_id = ? AND status = ?";

		Cursor cursor = db.rawQuery(strsql, new String[] {
				String.valueOf(Common_Preference.getuserid(context)), String.valueOf(pack_id),
				String.valueOf(ques_id), String.valueOf(status) });
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				AptitudeBean u_bean = new AptitudeBean();
				u_bean.setAttend_package_id(cursor.getString(cursor
						.getColumnIndex("package_id")));
				u_bean.setAttend_ques_id(cursor.getString(cursor
						.getColumnIndex("question_id")));

				user_array.add(u_bean);

			} while (cursor.moveToNext());
		}
		cursor.close();
		DH.close();
		db.close();

		return user_array;
	}
	/**
	 * Removes every aptlangstatus row of the current user and package, so AptLangFinal returns an
	 * empty list for it afterwards.
	 */
	public void delete_applang(Context context, String pack_id) {

		try {
			DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			SQLiteDatabase db = DH.getWritableDatabase();
			db.execSQL("DELETE FROM aptlangstatus where user_id = ? AND package_id = ?",
					new Object[] { String.valueOf(Common_Preference.getuserid(context)),
							String.valueOf(pack_id) });
					db.close();
			DH.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns question ids and status of the package's rows in the given status; the list size is
	 * the number of such questions.
	 */
	public ArrayList<AptitudeBean> AptLangStatusCheck(Context context, String pack_id, String status) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();

		String strsql = "SELECT * FROM aptlangstatus where user_id = ? AND package_id = ? AND status = ?";

		Cursor cursor = db.rawQuery(strsql, new String[] {
				String.valueOf(Common_Preference.getuserid(context)), String.valueOf(pack_id),
				String.valueOf(status) });
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				AptitudeBean u_bean = new AptitudeBean();
				u_bean.setAttend_ques_id(cursor.getString(cursor
						.getColumnIndex("question_id")));
				u_bean.setFinal_status(cursor.getString(cursor
						.getColumnIndex("status")));
			

				user_array.add(u_bean);

			} while (cursor.moveToNext());
		}
		return user_array;
	}
	
	/**
	 * The ques_id argument is bound against the mark column, returning the package's rows with
	 * that mark together with status and selected answer.
	 */
	public ArrayList<AptitudeBean> AptLangMark(Context context, String pack_id,
			String ques_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();

		String strsql = "SELECT * FROM aptlangstatus where user_id = ? AND package_id = ? AND mark = ?";

		Cursor cursor = db.rawQuery(strsql, new String[] {
				String.valueOf(Common_Preference.getuserid(context)), String.valueOf(pack_id),
				String.valueOf(ques_id) });
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				AptitudeBean u_bean = new AptitudeBean();
				u_bean.setAttend_package_id(cursor.getString(cursor
						.getColumnIndex("package_id")));
				u_bean.setAttend_ques_id(cursor.getString(cursor
						.getColumnIndex("question_id")));
				u_bean.setFinal_status(cursor.getString(cursor
						.getColumnIndex("status")));
				u_bean.setAttend_ans_id(cursor.getString(cursor
						.getColumnIndex("sel_ans")));

				user_array.add(u_bean);

			} while (cursor.moveToNext());
		}
		return user_array;
	}

	/**
	 * Stores the current user's institution choice with names and ids of university, college,
	 * department, semester and class plus registration number; no lookup precedes the insert, and
	 * update_instjoin changes an existing row.
	 */
	public void insert_instjoin(Context context, String user_id, String uni_name ,String uni_id , String college ,String college_id,
	String dept,String dept_id,String sem,String sem_id,String clas,String clas_id,String reg_no) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("user_id", Common_Preference.getuserid(context));
		cv.put("univ_name",uni_name);
		cv.put("univ_id",uni_id);
		cv.put("college",college );
		cv.put("college_id",college_id);
		cv.put("department",dept);
		cv.put("department_id",dept_id);
		cv.put("semester",sem);
		cv.put("semester_id",sem_id);
		cv.put("class",clas);
		cv.put("class_id",clas_id);
		cv.put("reg_no",reg_no);
		db.insert("inst_join", null, cv);
		DH.close();
		db.close();
	}
	/**
	 * Returns the current user's inst_join rows as SearchBeans with names, ids and registration
	 * number.
	 */
	public ArrayList<SearchBean> instjoindetails(Context context,
			String user_id ) {
		ArrayList<SearchBean> user_array = new ArrayList<SearchBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();

		String strsql = "SELECT * FROM inst_join where user_id = ?";

		Cursor cursor = db.rawQuery(strsql, new String[] {
				String.valueOf(Common_Preference.getuserid(context)) });
		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				SearchBean u_bean = new SearchBean();
				u_bean.setUniversity(cursor.getString(cursor
						.getColumnIndex("univ_name")));
				u_bean.setUniversity_id(cursor.getString(cursor
						.getColumnIndex("univ_id")));
				u_bean.setCollege(cursor.getString(cursor
						.getColumnIndex("college")));
				u_bean.setCollege_id(cursor.getString(cursor
						.getColumnIndex("college_id")));
				u_bean.setDepartment(cursor.getString(cursor
						.getColumnIndex("department")));
				u_bean.setDepartment_id(cursor.getString(cursor
						.getColumnIndex("department_id")));
				u_bean.setSemester(cursor.getString(cursor
						.getColumnIndex("semester")));
				u_bean.setSemester_id(cursor.getString(cursor
						.getColumnIndex("semester_id")));
				u_bean.setClass_val(cursor.getString(cursor
						.getColumnIndex("class")));
				u_bean.setClass_val_id(cursor.getString(cursor
						.getColumnIndex("class_id")));
				u_bean.setReg_no(cursor.getString(cursor
						.getColumnIndex("reg_no")));
				

				user_array.add(u_bean);

			} while (cursor.moveToNext());
		}
		return user_array;
	}
	
	
	/**
	 * Updates the current user's inst_join row with new names and ids; nothing happens when no row
	 * exists.
	 */
	public void update_instjoin(Context context, String user_id, String uni_name ,String uni_id , String college ,String college_id,
		String dept,String dept_id,String sem,String sem_id,String clas,String clas_id,String reg_no) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

		SQLiteDatabase db = DH.getReadableDatabase();
		String strSQL = "SELECT * FROM inst_join where user_id = ?";
		String[] args = new String[] { String.valueOf(Common_Preference.getuserid(context)) };
		Cursor cursor = db.rawQuery(strSQL, args);
		try {
			if (cursor.getCount() > 0) {
				ContentValues content = new ContentValues();
				content.put("univ_name",uni_name);
				content.put("univ_id",uni_id);
				content.put("college",college );
				content.put("college_id",college_id);
				content.put("department",dept);
				content.put("department_id",dept_id);
				content.put("semester",sem);
				content.put("semester_id",sem_id);
				content.put("class",clas);
				content.put("class_id",clas_id);
				content.put("reg_no",reg_no);
				db.update("inst_join", content, "user_id = ?", args);
				
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Deletes the current user's inst_join rows, taking the user id from
	 * Common_Preference.getuserid.
	 */
	public void delete_joininst(Context context, String user_id) {

		try {
			DBHelper DH = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			SQLiteDatabase db = DH.getWritableDatabase();
			db.execSQL("DELETE FROM inst_join where user_id = ?",
					new Object[] { String.valueOf(Common_Preference.getuserid(context)) });
					db.close();
			DH.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upserts a downloads row for the current user.
	 */
	public static void addDownloadsToLib(Context context,
			DownloadsBean downloadsBean) {
		SQLiteDatabase sqLiteDatabase1 = null, sqLiteDatabase = null;
		DBHelper dBHelper = null;
		Cursor cursor = null;
		try {
			dBHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			sqLiteDatabase1 = dBHelper.getReadableDatabase();
			sqLiteDatabase = dBHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_id",
					AELUtil.getPreference(context, "UserId", 0));
			contentValues.put("id",
					downloadsBean.getId());
			contentValues.put("title",
					downloadsBean.getTitle());
			contentValues.put("date",
					downloadsBean.getDate());
			contentValues.put("path",
					downloadsBean.getPath());
			contentValues.put("fileName",
					downloadsBean.getFileName());
			contentValues.put("fileType",
					downloadsBean.getFileType());
			// The changed flag is stored in the column literally named "false", which getDownloads
			// reads back.
			contentValues.put("false",
					downloadsBean.isChanged());
			contentValues.put("attachmentType",
					downloadsBean.getAttachmentType());

			// A failed lookup is treated as "no such row", so the entry gets inserted
			boolean b;
			try {
				cursor = sqLiteDatabase1.rawQuery("SELECT * FROM " + "downloads"
						+ " WHERE user_id =?" + " AND id =?"
						+ " AND title =?" + " AND date =?"
						+ " AND path =?" + " AND fileName =?"
						+ " AND fileType =?",
						new String[] {
								String.valueOf(AELUtil.getPreference(context, "UserId", 0)),
								String.valueOf(downloadsBean.getId()),
								String.valueOf(downloadsBean.getTitle()),
								String.valueOf(downloadsBean.getDate()),
								String.valueOf(downloadsBean.getPath()),
								String.valueOf(downloadsBean.getFileName()),
								String.valueOf(downloadsBean.getFileType()) });
				// The lookup matches user, id, title, date, path, file name and type; a failed
				// lookup is treated as no match.
				b = cursor.getCount() > 0;
			} catch (Exception exception) {
				exception.printStackTrace();
				b = false;
			}

			if (b) {
				cursor.moveToFirst();
				// The update filter adds the "false" and attachmentType columns to the lookup's
				// keys, so a row is rewritten only when those also equal the bean's values.
				String strFilter = "user_id=?" + " AND id =?"
						+ " AND title=?" + " AND date =?"
						+ " AND path =?" + " AND fileName =?"
						+ " AND fileType =?" + " AND false =?"
						+ " AND attachmentType=?";

				sqLiteDatabase.update(
						"downloads",
						contentValues, strFilter,
						new String[] {
								String.valueOf(AELUtil.getPreference(context, "UserId", 0)),
								String.valueOf(downloadsBean.getId()),
								String.valueOf(downloadsBean.getTitle()),
								String.valueOf(downloadsBean.getDate()),
								String.valueOf(downloadsBean.getPath()),
								String.valueOf(downloadsBean.getFileName()),
								String.valueOf(downloadsBean.getFileType()),
								String.valueOf(downloadsBean.isChanged()),
								String.valueOf(downloadsBean.getAttachmentType()) });
			} else {
				sqLiteDatabase.insert("downloads", null, contentValues);
			}

			cursor.close();
			sqLiteDatabase.close();
			sqLiteDatabase1.close();
			dBHelper.close();

		} catch (Exception exception) {
			cursor.close();
			sqLiteDatabase.close();
			sqLiteDatabase1.close();
			dBHelper.close();
		}

	}

	/**
	 * Appends every emergency_contacts row, with no user condition, to the caller's list, putting
	 * user_id into the bean id and contact into the phone field.
	 */
	public static ArrayList<EmergencyBean> getEmergencyContacts(
			Context context, ArrayList<EmergencyBean> emergencyBeenList) {
		SQLiteDatabase sqLiteDatabase = null;
		DBHelper dBHelper = null;

		try {
			dBHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			sqLiteDatabase = dBHelper.getReadableDatabase();

			Cursor cursor = sqLiteDatabase
					.rawQuery("SELECT * FROM " + "emergency_contacts", null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {

					EmergencyBean emergencyBean = new EmergencyBean();
					emergencyBean.setId(cursor.getString(cursor
									.getColumnIndex("user_id")));
					Log.d("thestring1is", cursor.getString(cursor
							.getColumnIndex("user_id")));
					emergencyBean.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					Log.d("CL_2_titleis", cursor.getString(cursor
							.getColumnIndex("title")));
					emergencyBean.setPhone(cursor.getString(cursor
							.getColumnIndex("contact")));
					Log.d("CL_3_contact", cursor.getString(cursor
							.getColumnIndex("contact")));
					emergencyBean.setCreated(cursor.getString(cursor
							.getColumnIndex("created")));
					Log.d("CL_4_created", cursor.getString(cursor
							.getColumnIndex("created")));

					emergencyBeenList.add(emergencyBean);
				} while (cursor.moveToNext());
			}

			cursor.close();
		} catch (Exception exception) {
			sqLiteDatabase.close();
			dBHelper.close();
			exception.printStackTrace();
		} finally {
			sqLiteDatabase.close();
			dBHelper.close();
		}
		sqLiteDatabase.close();
		dBHelper.close();
		return emergencyBeenList;
	}

	/**
	 * Upserts an emergency_contacts row for the current user: the lookup matches user, id, title
	 * and contact, and the update filter also requires created to match.
	 */
	public static void addEmergencyContactsToLib(Context context,
			EmergencyBean emergencyBean) {
		SQLiteDatabase sqLiteDatabase = null;
		SQLiteDatabase sqLiteDatabase1 = null;
		DBHelper dBHelper = null;
		Cursor cursor = null;
		try {
			dBHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			sqLiteDatabase = dBHelper.getReadableDatabase();
			sqLiteDatabase1 = dBHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_id",AELUtil.getPreference(context, "UserId", 0));
			contentValues.put("id", emergencyBean.getId());
			contentValues.put("title", emergencyBean.getTitle());
			contentValues.put("contact", emergencyBean.getPhone());
			contentValues.put("created", emergencyBean.getCreated());

			// A failed lookup is treated as "no such row", so the entry gets inserted
			boolean b;
			try {
				cursor = sqLiteDatabase.rawQuery(
						"SELECT * FROM " + "emergency_contacts" + " WHERE user_id =?"
								+ " AND id =?"
								+ " AND title =?"
								+ " AND contact =?",
						new String[] {
								String.valueOf(AELUtil.getPreference(context, "UserId", 0)),
								String.valueOf(emergencyBean.getId()),
								String.valueOf(emergencyBean.getTitle()),
								String.valueOf(emergencyBean.getPhone()) });
				b = cursor.getCount() > 0;
			} catch (Exception exception) {
				exception.printStackTrace();
				b = false;
			}

			if (b) {
				cursor.moveToFirst();
				String strFilter = "user_id=?"
						+ " AND id =?"
						+ " AND title=?"
						+ " AND contact =?"
						+ " AND created=?";

				sqLiteDatabase1.update("emergency_contacts", contentValues,
						strFilter,
						new String[] {
								String.valueOf(AELUtil.getPreference(context, "UserId", 0)),
								String.valueOf(emergencyBean.getId()),
								String.valueOf(emergencyBean.getTitle()),
								String.valueOf(emergencyBean.getPhone()),
								String.valueOf(emergencyBean.getCreated()) });
			} else {
				sqLiteDatabase1.insert("emergency_contacts", null, contentValues);
			}

			cursor.close();
			sqLiteDatabase1.close();
			sqLiteDatabase.close();
			dBHelper.close();

		} catch (Exception exception) {
			cursor.close();
			sqLiteDatabase1.close();
			sqLiteDatabase.close();
			dBHelper.close();
		}

	}

	/**
	 * Upserts a students row for the current user.
	 */
	public static void addStudentListToLib(Context context,
			MyClassFacultyStudentsBean myClassFacultyStudentsBean) {
		SQLiteDatabase sqLiteDatabase1 = null, sqLiteDatabase = null;
		DBHelper dBHelper = null;
		Cursor cursor = null;
		try {
			dBHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			sqLiteDatabase1 = dBHelper.getReadableDatabase();
			sqLiteDatabase = dBHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_id",
					AELUtil.getPreference(context, "UserId", 0));
			contentValues.put("name",
					myClassFacultyStudentsBean.getFirst_name());
			contentValues.put("email",
					myClassFacultyStudentsBean.getEmail());
			contentValues.put("id",
					myClassFacultyStudentsBean.getId());
			contentValues.put("mobile",
					myClassFacultyStudentsBean.getMobile_no());
			contentValues.put("classid",
					myClassFacultyStudentsBean.getClassId());

			// A failed lookup is treated as "no such row", so the entry gets inserted
			boolean b;
			try {
				cursor = sqLiteDatabase1.rawQuery("SELECT * FROM " + "students"
						+ " WHERE user_id =?"
						+ " AND name =?"
						+ " AND email =?"
						+ " AND id =?"
						+ " AND mobile =?"
						+ " AND classid =?",
						new String[] {
								String.valueOf(AELUtil.getPreference(context, "UserId", 0)),
								String.valueOf(myClassFacultyStudentsBean.getFirst_name()),
								String.valueOf(myClassFacultyStudentsBean.getEmail()),
								String.valueOf(myClassFacultyStudentsBean.getId()),
								String.valueOf(myClassFacultyStudentsBean.getMobile_no()),
								String.valueOf(myClassFacultyStudentsBean.getClassId()) });
				// All six written columns form the lookup key, so an existing row is rewritten
				// with identical values, and any change in name, email or mobile produces a new
				// row.
				b = cursor.getCount() > 0;
			} catch (Exception exception) {
				exception.printStackTrace();
				b = false;
			}

			if (b) {
				cursor.moveToFirst();
				String strFilter = "user_id=?"
						+ " AND name =?"
						+ " AND email=?"
						+ " AND id =?"
						+ " AND mobile =?"
						+ " AND classid =?";

				sqLiteDatabase.update(
						"students",
						contentValues, strFilter,
						new String[] {
								String.valueOf(AELUtil.getPreference(context, "UserId", 0)),
								String.valueOf(myClassFacultyStudentsBean.getFirst_name()),
								String.valueOf(myClassFacultyStudentsBean.getEmail()),
								String.valueOf(myClassFacultyStudentsBean.getId()),
								String.valueOf(myClassFacultyStudentsBean.getMobile_no()),
								String.valueOf(myClassFacultyStudentsBean.getClassId()) });
			} else {
				sqLiteDatabase.insert("students", null, contentValues);
			}

			cursor.close();
			sqLiteDatabase.close();
			sqLiteDatabase1.close();
			dBHelper.close();

		} catch (Exception exception) {
			cursor.close();
			sqLiteDatabase.close();
			sqLiteDatabase1.close();
			dBHelper.close();
		}

	}

	/**
	 * Appends every students row, with no user condition, with name, email, id and mobile; classid
	 * is read only by the overload that filters by class.
	 */
	public static ArrayList<MyClassFacultyStudentsBean> getStudents(
			Context context, ArrayList<MyClassFacultyStudentsBean> feedbackBeenList) {
		SQLiteDatabase sqLiteDatabase = null;
		DBHelper dBHelper = null;

		try {
			dBHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			sqLiteDatabase = dBHelper.getReadableDatabase();

			Cursor cursor = sqLiteDatabase
					.rawQuery("SELECT * FROM " + "students", null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {

					MyClassFacultyStudentsBean myClassFacultyStudentsBean = new MyClassFacultyStudentsBean();
					
					myClassFacultyStudentsBean.setFirst_name(cursor.getString(cursor
							.getColumnIndex("name")));
					myClassFacultyStudentsBean.setEmail(cursor.getString(cursor
									.getColumnIndex("email")));
					myClassFacultyStudentsBean.setId(cursor.getString(cursor
							.getColumnIndex("id")));
					myClassFacultyStudentsBean.setMobile_no(cursor.getString(cursor
							.getColumnIndex("mobile")));

					feedbackBeenList.add(myClassFacultyStudentsBean);
				} while (cursor.moveToNext());
			}

			cursor.close();
		} catch (Exception exception) {
			sqLiteDatabase.close();
			dBHelper.close();
			exception.printStackTrace();
		} finally {
			sqLiteDatabase.close();
			dBHelper.close();
		}
		sqLiteDatabase.close();
		dBHelper.close();
		return feedbackBeenList;
	}
	
	/**
	 * Appends the submitted e-test JSON for a subject and test with its submit date; each
	 * submission adds a new row.
	 */
	public static void insert_etestsubmitjson(Context context,
			String subject_Id,String test_Id,String submit_test, String datetime) {

		DBHelper dBHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase sqLiteDatabase = dBHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_id", Common_Preference.getuserid(context));
		contentValues.put("subject_id",subject_Id);
		contentValues.put("test_id",test_Id);
		contentValues.put("submit_test",submit_test);
		contentValues.put("submit_date",datetime);
		sqLiteDatabase.insert("etestsubmittest", null,contentValues);
		dBHelper.close();
		sqLiteDatabase.close();
	}

	/**
	 * Returns one EtestBean per stored submission of the current user for the subject and test.
	 */
	public static ArrayList<Object> getetestsubmitjson_Details(Context context,
			ArrayList<Object> book_info_list,String subject_id,String test_id) {
		SQLiteDatabase sqLiteDatabase = null;
		String where = "";
		DBHelper dBHelper = null;
		// The list argument is replaced by a new one, so results reach the caller only through the
		// return value.
		book_info_list = new ArrayList<Object>();
		String user_id = Common_Preference.getuserid(context);

		try {
			dBHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			sqLiteDatabase = dBHelper.getReadableDatabase();
			
			where = " WHERE user_id=?" + " AND subject_id=?"
					+ " AND test_id=?";
			
			
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ "etestsubmittest"+where,
					new String[] { String.valueOf(user_id), String.valueOf(subject_id),
							String.valueOf(test_id) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					EtestBean query_item = new EtestBean();
					query_item.setSubmit_sub_id(cursor.getString(cursor.getColumnIndex("subject_id")));
					query_item.setSubmit_test_id(cursor.getString(cursor.getColumnIndex("test_id")));
					query_item.setSubmit_test(cursor.getString(cursor.getColumnIndex("submit_test")));
					query_item.setSubmit_Date(cursor.getString(cursor.getColumnIndex("submit_date")));
					book_info_list.add(query_item);

				} while (cursor.moveToNext());
				cursor.close();
			}
			cursor.close();
			sqLiteDatabase.close();
			dBHelper.close();
		
		} catch (Exception e) {
			e.printStackTrace();
			sqLiteDatabase.close();
			dBHelper.close();
		} 
		return book_info_list;
	}
	
	/**
	 * Upserts a myclassstudents row for the current user.
	 */
	public static void addMyClassStudentsData(Context context,
			MyClassStudentsBean myClassStudentsBean) {
		SQLiteDatabase sqLiteDatabase = null;
		SQLiteDatabase sqLiteDatabase2 = null;
		DBHelper dBHelper = null;
		Cursor cursor = null;
		try {
			dBHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			sqLiteDatabase2 = dBHelper.getReadableDatabase();
			sqLiteDatabase = dBHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("user_id",
					AELUtil.getPreference(context, "UserId", 0));
			contentValues.put("name", myClassStudentsBean.getName());
			contentValues.put("department", myClassStudentsBean.getDepartment());
			contentValues.put("id", myClassStudentsBean.getId());
			contentValues.put("status", myClassStudentsBean.getStatus());

			// A failed lookup is treated as "no such row", so the entry gets inserted
			boolean b;
			try {
				cursor = sqLiteDatabase2.rawQuery("SELECT * FROM "
						+ "myclassstudents" + " WHERE user_id =?"
						+ " AND name =?"
						+ " AND department =?"
						+ " AND id =?"
						+ " AND status =?",
						new String[] {
								String.valueOf(AELUtil.getPreference(context, "UserId", 0)),
								String.valueOf(myClassStudentsBean.getName()),
								String.valueOf(myClassStudentsBean.getDepartment()),
								String.valueOf(myClassStudentsBean.getId()),
								String.valueOf(myClassStudentsBean.getStatus()) });
				// All five written columns form the key, so a changed status or department inserts
				// a new row rather than updating the old one.
				b = cursor.getCount() > 0;
			} catch (Exception exception) {
				exception.printStackTrace();
				b = false;
			}

			if (b) {
				cursor.moveToFirst();
				String strFilter = "user_id=?"
						+ " AND name =?"
						+ " AND department =?"
						+ " AND id =?"
						+ " AND status=?";

				sqLiteDatabase.update(
						"myclassstudents",
						contentValues, strFilter,
						new String[] {
								String.valueOf(AELUtil.getPreference(context, "UserId", 0)),
								String.valueOf(myClassStudentsBean.getName()),
								String.valueOf(myClassStudentsBean.getDepartment()),
								String.valueOf(myClassStudentsBean.getId()),
								String.valueOf(myClassStudentsBean.getStatus()) });
			} else {
				sqLiteDatabase.insert("myclassstudents", null, contentValues);
			}

			cursor.close();
			sqLiteDatabase.close();
			sqLiteDatabase2.close();
			dBHelper.close();

		} catch (Exception exception) {
			cursor.close();
			sqLiteDatabase.close();
			sqLiteDatabase2.close();
			dBHelper.close();
		}
	}
	
	/**
	 * Appends the current user's myclassfaculty rows to the caller's list with class, subject,
	 * stream, semester, counts and department name.
	 */
	public static ArrayList<MyClassFacultyBean> getMyClassFacultyData(
			Context context, ArrayList<MyClassFacultyBean> myClassFacultyBeenList) {

		SQLiteDatabase sqLiteDatabase = null;

		String where = "";

		DBHelper dBHelper = null;

		try {
			dBHelper= new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			sqLiteDatabase = dBHelper.getReadableDatabase();
			String columnValue = AELUtil.getPreference(context, "UserId", 0)
					+ "";
			where = " WHERE user_id" + "='" + columnValue + "'";
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ "myclassfaculty" + where, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MyClassFacultyBean query_item = new MyClassFacultyBean();
					query_item.setClassId(cursor.getString(cursor.getColumnIndex("classId")));
					query_item.setClassName(cursor.getString(cursor.getColumnIndex("className")));
					query_item.setSubjectId(cursor.getString(cursor.getColumnIndex("subjectId")));
					query_item.setStream(cursor.getString(cursor.getColumnIndex("stream")));
					query_item.setSem(cursor.getString(cursor.getColumnIndex("sem")));
					query_item.setSubject_code(cursor.getString(cursor.getColumnIndex("subject_code")));
					query_item.setSubject_name(cursor.getString(cursor.getColumnIndex("subject_name")));
					query_item.setStudent_count(cursor.getString(cursor.getColumnIndex("student_count")));
					query_item.setMessage_count(cursor.getString(cursor.getColumnIndex("message_count")));
					query_item.setBook_count(cursor.getString(cursor.getColumnIndex("book_count")));
					query_item.setDeptName(cursor.getString(cursor.getColumnIndex("deptName")));

					myClassFacultyBeenList.add(query_item);

				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			sqLiteDatabase.close();
			dBHelper.close();
			e.printStackTrace();
		} finally {
			sqLiteDatabase.close();
			dBHelper.close();
		}
		sqLiteDatabase.close();
		dBHelper.close();
		return myClassFacultyBeenList;

	}

	/**
	 * Upserts a myclassfaculty row for the current user.
	 */
	public static void addMyClassFacultyData(Context context,MyClassFacultyBean myclassBean) {
		Boolean tableexists = false;
		DBHelper helper=null;
		SQLiteDatabase readData=null,writeData=null;
		Cursor cursor=null;
		
		
		try{
			
			helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			readData = helper.getReadableDatabase();
			 writeData = helper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("user_id", AELUtil.getPreference(context,"UserId", 0)  );
			values.put("classId", myclassBean.getClassId()  );
			values.put("className", myclassBean.getClassName()  );
			values.put("subjectId", myclassBean.getSubjectId()  );
			values.put("stream", myclassBean.getStream()  );
			values.put("sem", myclassBean.getSem()  );
			values.put("subject_code", myclassBean.getSubject_code()  );
			values.put("subject_name", myclassBean.getSubject_name()  );
			values.put("student_count", myclassBean.getStudent_count()  );
			values.put("message_count", myclassBean.getMessage_count()  );
			values.put("book_count", myclassBean.getBook_count()  );
			values.put("deptName", myclassBean.getDeptName() );

			// bound in the order of the placeholders below
			String[] whereArgs = {
					String.valueOf(myclassBean.getClassId()),
					String.valueOf(myclassBean.getClassName()),
					String.valueOf(myclassBean.getSubjectId()),
					String.valueOf(myclassBean.getStream()),
					String.valueOf(myclassBean.getSem()),
					String.valueOf(myclassBean.getSubject_code()),
					String.valueOf(myclassBean.getSubject_name()),
					String.valueOf(myclassBean.getStudent_count()),
					String.valueOf(myclassBean.getMessage_count()),
					String.valueOf(myclassBean.getBook_count()),
					String.valueOf(myclassBean.getDeptName())
			};
			
					// The placeholder order below follows whereArgs; adding a column means
					// updating both in the same order.
					try {
						if (readData!= null) {

							StringBuilder builder = new StringBuilder();
							builder.append("SELECT * FROM ");
							builder.append("myclassfaculty");
							builder.append(" WHERE ");
							builder.append("user_id" );
							builder.append(" ='");
							builder.append(AELUtil.getPreference(context,"UserId", 0) );
							
							builder.append("' AND ");
							builder.append("classId");
							builder.append(" =?");
							
							builder.append(" AND ");
							builder.append("className");
							builder.append(" =?");
							
							builder.append(" AND ");
							builder.append("subjectId");
							builder.append(" =?");
					
							
							builder.append( " AND ");
							builder.append("stream");
							builder.append(" =?");
							
							builder.append(" AND ");
							builder.append("sem");
							builder.append(" =?");
							
							builder.append(" AND ");
							builder.append("subject_code");
							builder.append(" =?");
							
							builder.append(" AND ");
							builder.append("subject_name");
							builder.append(" =?");

							builder.append(" AND ");
							builder.append("student_count");
							builder.append(" =?");
							
							builder.append(" AND ");
							builder.append("message_count");
							builder.append(" =?");
							
							
							builder.append(" AND ");
							builder.append("book_count");
							builder.append(" =?");
							
							builder.append(" AND ");
							builder.append("deptName");
							builder.append(" =?");

							cursor = readData.rawQuery(builder.toString(), whereArgs);
							if (cursor.getCount() > 0) {
								tableexists = true;
							} 
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 

				

			// The user and all eleven class fields form the key, so a change in a count such as
			// student_count inserts a new row instead of updating the existing one.
			if (tableexists) {
				cursor.moveToFirst();
				StringBuilder builder = new StringBuilder();
				builder.append("user_id" );
				builder.append("='");
				builder.append(AELUtil.getPreference(context,"UserId", 0));
				builder.append("' AND ");
				builder.append("classId");
				builder.append(" =?");
				
				builder.append(" AND ");
				builder.append("className");
				builder.append(" =?");
				
				builder.append(" AND ");
				builder.append("subjectId");
				builder.append(" =?");
		
				
				builder.append( " AND ");
				builder.append("stream");
				builder.append(" =?");
				
				builder.append(" AND ");
				builder.append("sem");
				builder.append(" =?");
				
				builder.append(" AND ");
				builder.append("subject_code");
				builder.append(" =?");
				
				builder.append(" AND ");
				builder.append("subject_name");
				builder.append(" =?");

				builder.append(" AND ");
				builder.append("student_count");
				builder.append(" =?");
				
				builder.append(" AND ");
				builder.append("message_count");
				builder.append(" =?");
				
				
				builder.append(" AND ");
				builder.append("book_count");
				builder.append(" =?");
				
				builder.append(" AND ");
				builder.append("deptName");
				builder.append("=?");
				writeData.update("myclassfaculty", values, builder.toString(), whereArgs);

			}else{
				writeData.insert("myclassfaculty", null, values);
			}
		
		}catch(Exception e){
			
		}finally{
			cursor.close();
			writeData.close();
			readData.close();
			helper.close();
		
		}

	}

	/**
	 * Appends the current user's myclassstudents rows to the caller's list with name, department,
	 * id and status.
	 */
	public static ArrayList<MyClassStudentsBean> getMyClassStudentsData(Context context,ArrayList<MyClassStudentsBean> myclass) {

		
		Cursor c = null;
		String str = new String();
		DBHelper helper = null;
		SQLiteDatabase readData = null;
		try {
			helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			readData = helper.getReadableDatabase();
			
			
				str = " WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'" ;

				c = readData.rawQuery(
					"SELECT * FROM myclassstudents" + str, null);
						
				if (c.getCount() > 0) {
					c.moveToFirst();
					
					do {
						
						MyClassStudentsBean myclassStudents= new MyClassStudentsBean();
						
						
						myclassStudents.setName(c.getString(c
								.getColumnIndex("name")));
						myclassStudents.setDepartment(c.getString(c
								.getColumnIndex("department")));
						myclassStudents.setId(c.getString(c
								.getColumnIndex("id")));
						myclassStudents.setStatus(c.getString(c
								.getColumnIndex("status")));
						myclass.add(myclassStudents);
						
					} while (c.moveToNext());
				

				}
				c.close();

				
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			readData.close();
			helper.close();
		}

		readData.close();
		helper.close();
		return myclass;

	}
	
	
	/**
	 * Deletes the current user's myclassfaculty rows, then logs the remaining count for that user,
	 * 0 after a successful delete.
	 */
	public static void deleteMyClassFaculty(Context context){
		DBHelper helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
			db.execSQL("DELETE FROM myclassfaculty WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'");
			Cursor check = db.rawQuery("SELECT * FROM myclassfaculty "  +"WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'", null);
			Log.d("countis", ""+check.getCount());
			
			
			db.close();
			helper.close();
		   }catch(Exception e){
			   e.printStackTrace();
			   db.close();
			   helper.close();
		   }
	}

	/**
	 * Deletes the current user's myclassstudents rows and logs the remaining count for that user.
	 */
	public static void deleteMyClassStudents(Context context){
		
		DBHelper helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
			db.execSQL("DELETE FROM myclassstudents WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'");
			Cursor check = db.rawQuery("SELECT * FROM myclassstudents "  +"WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'", null);
			Log.d("countis", ""+check.getCount());
			
			
			db.close();
			helper.close();
	
		   }catch(Exception e){
			   e.printStackTrace();
			   db.close();
		         helper.close();
		   }
	}

	/**
	 * Removes the current user's myclassstudents row with the given id, then logs how many rows
	 * the user still has.
	 */
	public static void deleteClassForDb(Context context,String id) {
		DBHelper helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
			db.execSQL("DELETE FROM myclassstudents WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"' AND id = ?", new Object[] { String.valueOf(id) });
			Cursor check = db.rawQuery("SELECT * FROM myclassstudents "  +"WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'", null);
			Log.d("countis", ""+check.getCount());
			
			
			db.close();
			helper.close();
	
		   }catch(Exception e){
			   e.printStackTrace();
			   db.close();
		         helper.close();
		   }
	}

	/**
	 * Removes the current user's myclassfaculty row for the given class id, then logs how many
	 * rows the user still has.
	 */
	public static void deleteFacultyClassForDb(Context context,String classId) {

		DBHelper helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
			db.execSQL("DELETE FROM myclassfaculty WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"' AND classId = ?", new Object[] { String.valueOf(classId) });
			Cursor check = db.rawQuery("SELECT * FROM myclassfaculty "  +"WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'", null);
			Log.d("countis", ""+check.getCount());
			
			
			db.close();
			helper.close();
	
		   }catch(Exception e){
			   e.printStackTrace();
			   db.close();
		         helper.close();
		   }
	
	}
	
	/**
	 * Clears stored student rosters.
	 */
	public static void deleteMyClassFacultyStudents(Context context){
		
		DBHelper helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
			
			// GROUP BY user_id makes the count the number of distinct users with stored students,
			// so any stored student at all makes the branch below clear the whole table.
			Cursor check2 = db.rawQuery("SELECT * FROM students GROUP BY user_id", null);
			Log.d("uniquecountofstud", check2.getCount()+"");
			// any stored students: clear the whole table, otherwise only the current user's rows
			if(check2.getCount()>0){
				db.execSQL("DELETE FROM students");
			}else{
				db.execSQL("DELETE FROM students WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'");
			}
			db.close();
			helper.close();
	
		   }catch(Exception e){
			   e.printStackTrace();
			   db.close();
		         helper.close();
		   }
	}

	/**
	 * Returns the students of one class, with no user condition, including the class id in each
	 * bean.
	 */
	public static ArrayList<MyClassFacultyStudentsBean> getStudents(Context context,ArrayList<MyClassFacultyStudentsBean> myclassfaculty,String classId) {
		
		Cursor c = null;
		DBHelper helper = null;
		SQLiteDatabase readData = null;
		try {
			helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			readData = helper.getReadableDatabase();
			

				c = readData.rawQuery(
					"SELECT * FROM students WHERE classid=?", new String[] { String.valueOf(classId) });
				
				
				if (c.getCount() > 0) {
					c.moveToFirst();
					
					do {
						
						MyClassFacultyStudentsBean myclassfacultyStuds= new MyClassFacultyStudentsBean();
						
						myclassfacultyStuds.setFirst_name(c.getString(c
								.getColumnIndex("name")));
						myclassfacultyStuds.setEmail(c.getString(c
								.getColumnIndex("email")));
						myclassfacultyStuds.setId(c.getString(c
								.getColumnIndex("id")));
						myclassfacultyStuds.setMobile_no(c.getString(c
								.getColumnIndex("mobile")));
						myclassfacultyStuds.setClassId(c.getString(c
								.getColumnIndex("classid")));
						

						
						myclassfaculty.add(myclassfacultyStuds);
						
					} while (c.moveToNext());
					

				}
				c.close();

				
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			readData.close();
			helper.close();
		}

		readData.close();
		helper.close();
		return myclassfaculty;
	}

	/**
	 * Appends the current user's management rows with department id, name, class count and stored
	 * list text.
	 */
	public static ArrayList<IdandArrayListBean> getManagementList(Context context,ArrayList<IdandArrayListBean> idandArrayListBean) {

		Cursor c = null;
		DBHelper helper = null;
		SQLiteDatabase readData = null;
		try {
			helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			readData = helper.getReadableDatabase();
			
			
				// The user id is compared here without quotes, as a number literal.
				String str = " WHERE user_id="+ AELUtil.getPreference(context, "UserId", 0) ;
				c = readData.rawQuery(
					"SELECT * FROM management" + str, null);
						
				if (c.getCount() > 0) {
					c.moveToFirst();
					
					do {
						
						IdandArrayListBean idandfacultyBean= new IdandArrayListBean();
						idandfacultyBean.setDepmntId(c.getString(c
								.getColumnIndex("id")));
						idandfacultyBean.setArrayListString(c.getString(c
								.getColumnIndex("arraylistString")));
						idandfacultyBean.setDepmntName(c.getString(c
								.getColumnIndex("dpmntName")));
						idandfacultyBean.setClassCount(c.getString(c
								.getColumnIndex("classCount")));
						
						idandArrayListBean.add(idandfacultyBean);
					} while (c.moveToNext());
				

				}
				c.close();

				
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			readData.close();
			helper.close();
		}

		readData.close();
		helper.close();
		return idandArrayListBean;
		
	}

	/**
	 * Upserts a management row for the current user.
	 */
	public static void addManagementListToDb(Context context,
			IdandArrayListBean idandArrayListBean) {
		Boolean tableexists = false;
		DBHelper helper=null;
		SQLiteDatabase readData=null,writeData=null;
		Cursor cursor=null;
		
		
		try{
			
			helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
			readData = helper.getReadableDatabase();
			writeData = helper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("user_id", AELUtil.getPreference(context,"UserId", 0) );
			values.put("id", idandArrayListBean.getDepmntId()  );
			values.put("arraylistString", idandArrayListBean.getArrayListString()  );
			values.put("dpmntName", idandArrayListBean.getDepmntName()  );
			values.put("classCount", idandArrayListBean.getClassCount()  );

			// bound in the order of the placeholders below
			String[] whereArgs = {
					String.valueOf(idandArrayListBean.getDepmntId()),
					String.valueOf(idandArrayListBean.getArrayListString()),
					String.valueOf(idandArrayListBean.getDepmntName()),
					String.valueOf(idandArrayListBean.getClassCount())
			};

						try {
							if (readData!= null) {

								
								cursor = readData.rawQuery(
										"SELECT * FROM management WHERE "+"user_id" +" ='"+AELUtil.getPreference(context,"UserId", 0) +"' AND id =? AND arraylistString =? AND dpmntName =? AND classCount =?"
												, whereArgs);
								if (cursor.getCount() > 0) {
									tableexists = true;
								} 
							}
						} catch (Exception e) {
							e.printStackTrace();
						} 

					

				// All four written fields and the user form the key, so a changed class count or
				// list text inserts a new row instead of updating.
				if (tableexists) {
					cursor.moveToFirst();
					writeData.update("management", values, "user_id='"+AELUtil.getPreference(context,"UserId", 0)+"' AND id =? AND arraylistString =? AND dpmntName =? AND classCount =?", whereArgs);
				} else {
					writeData.insert("management", null, values);
				}
			
			
			
		}catch(Exception e){
			
		}finally{
			cursor.close();
			writeData.close();
			readData.close();
			helper.close();
		}
	}

	/**
	 * Deletes the current user's management rows, then logs the remaining count for that user.
	 */
	public static void deleteManagementData(Context context) {

		DBHelper helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
			db.execSQL("DELETE FROM management WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'");
			Cursor check = db.rawQuery("SELECT * FROM management "  +"WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'", null);
			Log.d("countis", ""+check.getCount());
			
			
			db.close();
			helper.close();
	
		   }catch(Exception e){
			   e.printStackTrace();
			   db.close();
		         helper.close();
		   }
	
	}

	/**
	 * Clears the current user's cached inbox, so the next insertAnouncMsg call stores every
	 * announcement again.
	 */
	public static void deleteInboxMessages(Context context) {

		DBHelper helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
			db.execSQL("DELETE FROM anouncementMessage WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'");
			Cursor check = db.rawQuery("SELECT * FROM anouncementMessage "  +"WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'", null);
			Log.d("countis", ""+check.getCount());
			
			
			db.close();
			helper.close();
	
		   }catch(Exception e){
			   e.printStackTrace();
			   db.close();
		         helper.close();
		   }
	}

	/**
	 * Clears the current user's cached sent messages, so the next InsertSentMessage call stores
	 * every message again.
	 */
	public static void deleteSentMessage(Context context) {

		DBHelper helper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
			db.execSQL("DELETE FROM sentmessage WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'");
			Cursor check = db.rawQuery("SELECT * FROM sentmessage "  +"WHERE user_id='"+ AELUtil.getPreference(context, "UserId", 0)+"'", null);
			Log.d("countis", ""+check.getCount());
			
			
			db.close();
			helper.close();
	
		   }catch(Exception e){
			   e.printStackTrace();
			   db.close();
		         helper.close();
		   }
	}
}
