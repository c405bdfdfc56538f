package com.valvora.Books.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valvora.Books.bean.IdandArrayListBean;
import com.valvora.Books.bean.MyClassFacultyBean;
import com.valvora.Books.bean.MyClassFacultyStudentsBean;
import com.valvora.Books.bean.MyClassStudentsBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;
import java.util.ArrayList;

public class ReaderDB {

	public static void addMyClassFacultyData(Context context,MyClassFacultyBean myclassBean) {
		Boolean tableexists = false;
		DBHelper helper=null;
		SQLiteDatabase readData=null,writeData=null;
		Cursor cursor=null;
		
		
		try{
			
			helper = new DBHelper(context, "AELULektz", null, 35);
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

	public static ArrayList<MyClassStudentsBean> getMyClassStudentsData(Context context,ArrayList<MyClassStudentsBean> myclass) {

		
		Cursor c = null;
		String str = new String();
		DBHelper helper = null;
		SQLiteDatabase readData = null;
		try {
			helper = new DBHelper(context, "AELULektz", null, 35);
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
	
	
	public static void deleteMyClassFaculty(Context context){
		DBHelper helper = new DBHelper(context, "AELULektz", null, 35);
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

	public static void deleteMyClassStudents(Context context){
		
		DBHelper helper = new DBHelper(context, "AELULektz", null, 35);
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

	public static void deleteClassForDb(Context context,String id) {
		DBHelper helper = new DBHelper(context, "AELULektz", null, 35);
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

	public static void deleteFacultyClassForDb(Context context,String classId) {

		DBHelper helper = new DBHelper(context, "AELULektz", null, 35);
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
	
	public static void deleteMyClassFacultyStudents(Context context){
		
		DBHelper helper = new DBHelper(context, "AELULektz", null, 35);
		SQLiteDatabase db = helper.getWritableDatabase();
		try{
			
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

	public static ArrayList<MyClassFacultyStudentsBean> getStudents(Context context,ArrayList<MyClassFacultyStudentsBean> myclassfaculty,String classId) {
		
		Cursor c = null;
		DBHelper helper = null;
		SQLiteDatabase readData = null;
		try {
			helper = new DBHelper(context, "AELULektz", null, 35);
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

	public static ArrayList<IdandArrayListBean> getManagementList(Context context,ArrayList<IdandArrayListBean> idandArrayListBean) {

		Cursor c = null;
		DBHelper helper = null;
		SQLiteDatabase readData = null;
		try {
			helper = new DBHelper(context, "AELULektz", null, 35);
			readData = helper.getReadableDatabase();
			
			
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

	public static void addManagementListToDb(Context context,
			IdandArrayListBean idandArrayListBean) {
		Boolean tableexists = false;
		DBHelper helper=null;
		SQLiteDatabase readData=null,writeData=null;
		Cursor cursor=null;
		
		
		try{
			
			helper = new DBHelper(context, "AELULektz", null, 35);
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

	public static void deleteManagementData(Context context) {

		DBHelper helper = new DBHelper(context, "AELULektz", null, 35);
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

	public static void deleteInboxMessages(Context context) {

		DBHelper helper = new DBHelper(context, "AELULektz", null, 35);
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

	public static void deleteSentMessage(Context context) {

		DBHelper helper = new DBHelper(context, "AELULektz", null, 35);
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
