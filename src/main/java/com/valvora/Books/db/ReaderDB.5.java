package com.valvora.Books.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valvora.Books.bean.AnnounceBean;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.bean.GraphBean;
import com.valvora.Books.bean.NewMessageBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Static and instance helpers that read and write assessment, announcement and graph rows
 * in the local SQLite database.
 */
public class ReaderDB {

    //add_graph databse
    public static void add_graph_1(Context context, String subject_name, String color, String percenatge, String type, String assign_type, String pre_post_type, String class_name) {
        String user_id;
        String subject = subject_name;
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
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


    public static void add_graph_2(Context context, String subject_name, String color, String percenatge, String type, String assign_type, String pre_post_type, String class_name) {
        String user_id;
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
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
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteDatabase wrtdb = dbHelper.getWritableDatabase();
        String user_id = String.valueOf(AELUtil.getPreference(context, "UserId", 0));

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

        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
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
                cv3.put("overall_per", (Integer.parseInt(bean.get_Marks_obtain()) * 100) / Integer.parseInt(bean.get_Total_question()));
            } catch (Exception e) {
                cv3.put("overall_per", "0");
            }


            cv3.put("a_total_question", (bean.get_Total_question()));


            cv3.put("upload_status", (Common.isConnectingToInternet(context)) ? "0" : "1");
            db.update("assessment_info", cv3, "assess_id = ?", new String[]{String.valueOf(Common.assessment_id)});
        }
        c_check.close();
        db.close();

    }

    //marks check_start
    public static void check_assess_on_start(Context context, String a_id, String c_course_id) {
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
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

    public static ArrayList<Object> get_announcement(Context context) {
        ArrayList<Object> list = new ArrayList<Object>();
        AnnounceBean bean = null;

        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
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
                list = null;

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return list;

    }


    public static void update_books(Context context, String book_id, String book_url) {
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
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

    public static String getpathfromdb(Context context, String book_id) {

        String book_url = new String();
        try {

            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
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

    public static ArrayList<Object> get_graph_1(Context context, String assign_type) {
        ArrayList<Object> list = new ArrayList<Object>();
        GraphBean bean = null;

        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c;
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

    public static ArrayList<Object> get_graph_2(Context context, String assign_type) {

        ArrayList<Object> list = new ArrayList<Object>();
        GraphBean bean = null;

        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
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
        ArrayList<AssessmentBean> bean_list = new ArrayList<AssessmentBean>();
        AssessmentBean assessbean = null;
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c;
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
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteDatabase wrtdb = dbHelper.getWritableDatabase();

        ContentValues cv2 = new ContentValues();
        cv2.put("assess_id", a_id);
        cv2.put("user_id", AELUtil.getPreference(context, "UserId", 0));
        cv2.put("course_id", course_id);
        cv2.put("question_id", q_id);
        if (!selected_ans.equals("")) {
            cv2.put("is_answer", 1);
        }
        if (selected_ans.equals(correct_ans)) {
            cv2.put("is_correct", 1);
            cv2.put("marks", 1);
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
        ArrayList<String> correct_list = new ArrayList<String>();
        correct_list.clear();
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c_cor = db.rawQuery("SELECT * FROM assessment_details where assess_id = ? AND course_id = ? AND user_id = ?",
                    new String[]{String.valueOf(Common.assessment_id), String.valueOf(Common.courseid), String.valueOf(AELUtil.getPreference(context, "UserId", 0))});
            if (c_cor.getCount() > 0) {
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
        ArrayList<String> atte_unattemt = new ArrayList<String>();
        atte_unattemt.clear();
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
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


    public void insertAnouncMsg(Context context, ArrayList<NewMessageBean> list) {
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null, 35);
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


                database.insertWithOnConflict("anouncementMessage", null, cv, SQLiteDatabase.CONFLICT_REPLACE);


            }
            c1.close();

        }
        database.close();

    }


}
