package com.valvora.Books.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valvora.Books.bean.CalenderLesssonPlanBean;
import com.valvora.Books.bean.GraphBean;
import com.valvora.Books.bean.GraphTocBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.bean.MessageBean;
import com.valvora.Books.bean.NewMessageBean;
import com.valvora.Books.bean.SentMessageFragmentBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import java.util.ArrayList;

public class ReaderDB {

	public ArrayList<NewMessageBean> getAnouncemessage(Context context,
			ArrayList<NewMessageBean> getAnouncemessages) {
		Cursor cursor = null;
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public void InsertSentMessage(Context context,
			ArrayList<SentMessageFragmentBean> getSentMessage) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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
				
			public void insertAnouncDataMsg(Context context,
			ArrayList<MessageBean> anouncedatamsg) {
		String sUserID = String.valueOf(AELUtil.getPreference(context,
				"UserId", 0));

				DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
			SQLiteDatabase db = objHelper.getWritableDatabase();
		
		Cursor cursor = null;
		for (MessageBean beanList : anouncedatamsg) {
			
				String query = "SELECT * FROM anouncementDataMsg where ann_id = ? AND user_id = ?";
				cursor = db.rawQuery(query, new String[] { String.valueOf(beanList.getiId()), sUserID });
				if (cursor.getCount() == 0) {
					ContentValues values = new ContentValues();
					values.put("course_id", beanList.getnID());
					values.put("course_name", beanList.getnName());
		
					values.put("course_array", beanList.getCourseBeans().toString());
					values.put("user_id",sUserID);
					db.insertWithOnConflict("anouncementDataMsg", null, values,
							SQLiteDatabase.CONFLICT_REPLACE);
		
				}
				cursor.close();
			}
			db.close();
		}
			
		public ArrayList<MessageBean> getAnnounceDatamsg(Context context) {
		ArrayList<MessageBean> getAnounceMessage = new ArrayList<MessageBean>();
		Cursor cursor = null;
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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
		
	public void insertImportantQuestions(Context context, String m_bookid,
			String m_questionID) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public void updateImportantQuestions(Context context, String m_bookid,
			String m_questionID, String m_src, String m_versID) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public void getImportantQuestions(Context context, String m_bookid) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try {
			String strQuery = "SELECT * FROM important_questions WHERE book_id = ?";
			Cursor cursor = db.rawQuery(strQuery, new String[] { String.valueOf(m_bookid) });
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

	public ArrayList<SentMessageFragmentBean> getSentMessage(Context context,
			ArrayList<SentMessageFragmentBean> SentMessagefragmentBeans) {
		Cursor cursor = null;
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public void insertExternalLinks(Context context, String m_bookid,String m_questionID) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public void updateExternalLinks(Context context, String m_bookid,String m_questionID, String m_src, String m_versID,String m_quesType, String m_question) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public void getExternalLinks(Context context, String m_bookid) {
		DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db = objHelper.getReadableDatabase();
		try {
			String strQuery = "SELECT * FROM External_Links WHERE book_id = ?";
			Cursor cursor = db.rawQuery(strQuery, new String[] { String.valueOf(m_bookid) });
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

	public static ArrayList<Object> getCourseCompletedPercentage(
			Context mContext, String subjectCode, String filter) {

		ArrayList<Object> arrayList = new ArrayList<Object>();

		try {

			DBHelper objHelper = new DBHelper(mContext, "AELULektz", null, 35);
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

	public ArrayList<GraphTocBean> getTOCItems(Context context,
			String strCurnteCourse) {
		String Where = "";
		ArrayList<GraphTocBean> graphTocBeans = new ArrayList<GraphTocBean>();
		try {
			Cursor cursor = null;
			DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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

					Cursor cursorTcpStatus = null;
					DBHelper objHelperTcpStatus = new DBHelper(context, "AELULektz",
							null, 35);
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

	public void insertTOCItems(Context context, String m_CourseID,
			String m_CourseName, String m_TOCID, String m_TOCName,
			String m_TOCLevel, String m_InstID) {

		try {

			DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public void insertPlanner(Context context, String userID, String m_InstID,
			String m_CourseID, String m_TocID, String m_TocName,
			String m_PlannerName, String path, String status, String m_CompDate) {

		DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public static String getCourseID(Context mContext, String SubCode) {


         String bookId = "";
		try {

			SQLiteDatabase db = null;
			DBHelper objHelper = null;

			objHelper = new DBHelper(mContext, "AELULektz", null, 35);
			db = objHelper.getReadableDatabase();

			String where = " WHERE ";

			where += "(book_type='cloud' AND user_id='"
					+ AELUtil.getPreference(mContext, "UserId", 0)
					+ "') AND library_type<>'Personal' OR book_type='default'";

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

	public void truncCalender(Context context) {
		
			 DBHelper objHelper = new DBHelper(context, "AELULektz", null, 35);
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
		
		public void insertLessonPlan(Context context, ArrayList<CalenderLesssonPlanBean> allclasslistarray) {
			
			DBHelper objHelper = new DBHelper(context, "AELULektz", null,	35);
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
		
	  }
