package com.valvora.Books.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valvora.Books.bean.AptitudeBean;
import com.valvora.Books.bean.SearchBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;
import java.util.ArrayList;

public class ReaderDB {
	public static  void update_aptitudetest(Context context,String aptitude_id, int currentPage, String fileurl, String correct_ans, String user_ans, String question_id, String ans_id) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db_aptitude = DH.getReadableDatabase();
		SQLiteDatabase db_aptitudeWrite = DH.getWritableDatabase();

		ContentValues cv_aptitude = new ContentValues();

		cv_aptitude.put("aptitude_id", aptitude_id);
		cv_aptitude.put("user_id",
				AELUtil.getPreference(context, "UserId", 0));
		cv_aptitude.put("question_id", question_id);
		if (!user_ans.equals(""))
			cv_aptitude.put("is_answer", 1);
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

	public static ArrayList<String> getansweridList(Context context) {
		String answerId = "";
		ArrayList<String> answerIdList = new ArrayList<String>();
		answerIdList.clear();
		
		try {
			DBHelper DH = new DBHelper(context, "AELULektz", null, 35);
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
	public static ArrayList<AptitudeBean> get_aptitude(Context context) {
		ArrayList<AptitudeBean> al = new ArrayList<AptitudeBean>();
		try {
			DBHelper DH = new DBHelper(context, "AELULektz", null, 35);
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

	public void insert_AptLang(Context context, String user_id,String pack_id, String ques_id, String ans_id) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

		SQLiteDatabase db = DH.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("user_id", Common_Preference.getuserid(context));
		cv.put("package_id",pack_id);
		cv.put("question_id", ques_id);
		cv.put("selected_answer_id", ans_id);
		db.insert("aptlangtestattend", null, cv);
		db.close();
	}

	public void insert_AptLangStatus(Context context, String user_id,String pack_id, String ques_id, String status, String sel_ans) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
	
	public void update_AptLang(Context context, String user_id,String pack_id, String ques_id, String status,String sel_ans,String mark) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
				db.update("aptlangstatus", content, "user_id = ? AND package_id = ? AND question_id = ?", args);
				
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public void update_AptLang_status1(Context context, String user_id,String pack_id, String ques_id, String status) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
	public ArrayList<AptitudeBean> AptLangDetails(Context context, String pack_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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

	public ArrayList<AptitudeBean> AptLangDetails1(Context context,
			String pack_id, String ques_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
	
	public ArrayList<AptitudeBean> AptLangDetails2(Context context,
			String pack_id, String ques_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
	public ArrayList<AptitudeBean> AptLangDetails3(Context context,
			String pack_id, String ques_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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

	public ArrayList<AptitudeBean> AptLangFinal(Context context, String pack_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
	
	public String AptLangFinal2(Context context, String pack_id,String ques_id) {
		
		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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


	public ArrayList<AptitudeBean> AptLang(Context context, String pack_id,String ques_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
	public ArrayList<AptitudeBean> AptLang_ans(Context context, String pack_id,String ques_id,String status) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
	public void delete_applang(Context context, String pack_id) {

		try {
			DBHelper DH = new DBHelper(context, "AELULektz", null, 35);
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
	
	public ArrayList<AptitudeBean> AptLangStatusCheck(Context context, String pack_id, String status) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
	
	public ArrayList<AptitudeBean> AptLangMark(Context context, String pack_id,
			String ques_id) {
		ArrayList<AptitudeBean> user_array = new ArrayList<AptitudeBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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

	public void insert_instjoin(Context context, String user_id, String uni_name ,String uni_id , String college ,String college_id,
	String dept,String dept_id,String sem,String sem_id,String clas,String clas_id,String reg_no) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
	public ArrayList<SearchBean> instjoindetails(Context context,
			String user_id ) {
		ArrayList<SearchBean> user_array = new ArrayList<SearchBean>();
		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
	
	
	public void update_instjoin(Context context, String user_id, String uni_name ,String uni_id , String college ,String college_id,
		String dept,String dept_id,String sem,String sem_id,String clas,String clas_id,String reg_no) {

		DBHelper DH = new DBHelper(context, "AELULektz", null, 35);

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
	public void delete_joininst(Context context, String user_id) {

		try {
			DBHelper DH = new DBHelper(context, "AELULektz", null, 35);
			SQLiteDatabase db = DH.getWritableDatabase();
			db.execSQL("DELETE FROM inst_join where user_id = ?",
					new Object[] { String.valueOf(Common_Preference.getuserid(context)) });
					db.close();
			DH.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
