package com.valvora.Books.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvora.Books.bean.AptitudeBean;
import com.valvora.Books.bean.CalenderLesssonPlanBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.bean.NewProfileBean;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.util.AELUtil;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReaderDB {

	// get lesson plan
	public ArrayList<CalenderLesssonPlanBean> getLessonPlan(Context mContext) {
		ArrayList<CalenderLesssonPlanBean> planList = new ArrayList<CalenderLesssonPlanBean>();

		DBHelper db = new DBHelper(mContext, "AELULektz", null, 35);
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

		DBHelper db = new DBHelper(mContext, "AELULektz", null, 35);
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

	
	public void insertProfile(Context context, String user_id, String email,
			String username, String firstname, String lastname,
			String mobilenumber, String dob, String gender,
			String permanentaddress, String fathername,
			String fatherprofession, String dept, String title,String summary,String language,ArrayList<ProfileBean> edu,ArrayList<ProfileBean> skill,ArrayList<ProfileBean> exper,ArrayList<ProfileBean> award,String city,String sdmai,String addhar,String religion,String relation,String hobby,String fathermail,String father_contact, String father_address,String pmai,String smai,String pmobile,String smobile,String contact_address,String specl) {
		DBHelper db = new DBHelper(context, "AELULektz",
				null, 35);
		SQLiteDatabase sqldb = db.getWritableDatabase();
		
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


	
	public ArrayList<ProfileBean> newProfileDetails(Context context,
			 String user_id) {
		ArrayList<ProfileBean> list = null;
		ProfileBean bean = null;
		list = new ArrayList<ProfileBean>();
		DBHelper db = new DBHelper(context, "AELULektz",
				null, 35);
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

	



	public void updateProfile(final Context context, String user_id,
			String fathername, String fatherprofession, String gender,
			String dob, String number, String addr, String firstname,
			String profile_title,String summarys,String lang_know,String city,String email,ArrayList<NewProfileBean> edu,ArrayList<NewProfileBean> skill,ArrayList<NewProfileBean> proj,ArrayList<NewProfileBean> achi) {
		DBHelper db = new DBHelper(context, "AELULektz",
				null, 35);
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

	
	public static void addStoreBook(final Context context, LibraryBean libBean) {
		DBHelper db = null;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			db = new DBHelper(context, "AELULektz", null, 35);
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

	
	public static ArrayList<Object> getStoreDB(Context context, int userId) {
		Cursor cursor = null;
		ArrayList<Object> list = null;
		LibraryBean bean = null;

		list = new ArrayList<Object>();

		try {
			DBHelper db = new DBHelper(context, "AELULektz",
					null, 35);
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

		ArrayList<AptitudeBean> aptitudelist = new ArrayList<AptitudeBean>();

		try {
			DBHelper dBHelper = new DBHelper(mContext,
					"AELULektz", null, 35);
			String selectQuery;
			
			SQLiteDatabase db = dBHelper.getReadableDatabase();

			selectQuery = "SELECT * FROM aptitude_info where user_id = '"
					+ AELUtil.getPreference(mContext,
							"UserId", 0) + "'";

			db.rawQuery(selectQuery, null);

			Cursor cursor = null;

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

	
	public static void add_aptitude(final Context mContext,
			AptitudeBean aptitudeBean) {
		DBHelper dBHelper = new DBHelper(mContext, "AELULektz",
				null, 35);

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
		DBHelper db = null;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			db = new DBHelper(context, "AELULektz", null, 35);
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

}
