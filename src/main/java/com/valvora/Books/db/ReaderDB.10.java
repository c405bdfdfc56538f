package com.valvora.Books.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valvora.Books.bean.DownloadsBean;
import com.valvora.Books.bean.EmergencyBean;
import com.valvora.Books.bean.EtestBean;
import com.valvora.Books.bean.MyClassFacultyBean;
import com.valvora.Books.bean.MyClassFacultyStudentsBean;
import com.valvora.Books.bean.MyClassStudentsBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common_Preference;
import com.valvora.Books.util.Log;
import java.util.ArrayList;

public class ReaderDB {

	public static void addDownloadsToLib(Context context,
			DownloadsBean downloadsBean) {
		SQLiteDatabase sqLiteDatabase1 = null, sqLiteDatabase = null;
		DBHelper dBHelper = null;
		Cursor cursor = null;
		try {
			dBHelper = new DBHelper(context, "AELULektz", null, 35);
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
				b = cursor.getCount() > 0;
			} catch (Exception exception) {
				exception.printStackTrace();
				b = false;
			}

			if (b) {
				cursor.moveToFirst();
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

	public static ArrayList<EmergencyBean> getEmergencyContacts(
			Context context, ArrayList<EmergencyBean> emergencyBeenList) {
		SQLiteDatabase sqLiteDatabase = null;
		DBHelper dBHelper = null;

		try {
			dBHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public static void addEmergencyContactsToLib(Context context,
			EmergencyBean emergencyBean) {
		SQLiteDatabase sqLiteDatabase = null;
		SQLiteDatabase sqLiteDatabase1 = null;
		DBHelper dBHelper = null;
		Cursor cursor = null;
		try {
			dBHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public static void addStudentListToLib(Context context,
			MyClassFacultyStudentsBean myClassFacultyStudentsBean) {
		SQLiteDatabase sqLiteDatabase1 = null, sqLiteDatabase = null;
		DBHelper dBHelper = null;
		Cursor cursor = null;
		try {
			dBHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public static ArrayList<MyClassFacultyStudentsBean> getStudents(
			Context context, ArrayList<MyClassFacultyStudentsBean> feedbackBeenList) {
		SQLiteDatabase sqLiteDatabase = null;
		DBHelper dBHelper = null;

		try {
			dBHelper = new DBHelper(context, "AELULektz", null, 35);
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
	
	public static void insert_etestsubmitjson(Context context,
			String subject_Id,String test_Id,String submit_test, String datetime) {

		DBHelper dBHelper = new DBHelper(context, "AELULektz", null, 35);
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

	public static ArrayList<Object> getetestsubmitjson_Details(Context context,
			ArrayList<Object> book_info_list,String subject_id,String test_id) {
		SQLiteDatabase sqLiteDatabase = null;
		String where = "";
		DBHelper dBHelper = null;
		book_info_list = new ArrayList<Object>();
		String user_id = Common_Preference.getuserid(context);

		try {
			dBHelper = new DBHelper(context, "AELULektz", null, 35);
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
	
	public static void addMyClassStudentsData(Context context,
			MyClassStudentsBean myClassStudentsBean) {
		SQLiteDatabase sqLiteDatabase = null;
		SQLiteDatabase sqLiteDatabase2 = null;
		DBHelper dBHelper = null;
		Cursor cursor = null;
		try {
			dBHelper = new DBHelper(context, "AELULektz", null, 35);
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
	
	public static ArrayList<MyClassFacultyBean> getMyClassFacultyData(
			Context context, ArrayList<MyClassFacultyBean> myClassFacultyBeenList) {

		SQLiteDatabase sqLiteDatabase = null;

		String where = "";

		DBHelper dBHelper = null;

		try {
			dBHelper= new DBHelper(context, "AELULektz", null, 35);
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
	
	
}
