package com.valvora.Books.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valvora.Books.bean.AptitudeBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import java.util.ArrayList;

public class ReaderDB
{
    public static ArrayList<String> get_marks(Context context,
                                              Boolean isapti_question) {

        ArrayList<String> info = new ArrayList<String>();

        info.clear();
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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

    public static void update_aptitudetest(Context context, String apti_id,
                                           int quet_id, String ans, String correctAns, String selectedAns) {

        DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                35);
        SQLiteDatabase mDb = dbHelper.getReadableDatabase();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        ContentValues values = new ContentValues();
        values.put("aptitude_id", apti_id);
        values.put("user_id", AELUtil.getPreference(context,
                "UserId", 0));
        values.put("question_id", quet_id);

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

    public static ArrayList<String> GetCorrectList(Context context,
                                                   Boolean isapti_question) {

        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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

    public void deleteaptitudeTable(Context context) {
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                35);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("aptitude_info", null, null);
        db.close();

    }

    /*
     * Function to add language info to sqlite database
     */

    public static void add_language(Context context, AptitudeBean aptitudeBean) {

        DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                35);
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

        DBHelper dbHelper;

        dbHelper = new DBHelper(context, "AELULektz", null, 35);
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

            db.update("aptitude_info", contentValues, "aptitude_id = ?",
                    new String[]{String.valueOf(Common.aptitude_id)});
        }
        cursor.close();
        db.close();

    }

    public static void setLanguage_temp(Context context, AptitudeBean bean) {

        DBHelper dbHelper;

        dbHelper = new DBHelper(context, "AELULektz", null, 35);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM language_info WHERE aptitude_id = ?",
                new String[]{String.valueOf(Common.languageId)});
        if(cursor.getCount() > 0){
            ContentValues contentValues = new ContentValues();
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

    public void deletelanguageTable(Context context) {
        DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                35);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("language_info", null, null);
        db.close();
    }

    public static void update_languagetest(Context context, String apti_id,
                                           int quet_id, String ans, String correctAns, String selectedAns,
                                           String qid, String optionId) {
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));

        DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                35);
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

        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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

        ArrayList<AptitudeBean> LangResultArrayList = new ArrayList<AptitudeBean>();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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

        String userid;

        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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

        String userid;
        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {

            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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
        String userid;
        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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

    public static ArrayList<AptitudeBean> get_language(Context context) {

        ArrayList<AptitudeBean> LangArrayList = new ArrayList<AptitudeBean>();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {

            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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

        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {

            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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

        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {

            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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

        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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

        ArrayList<String> info = new ArrayList<String>();
        info.clear();
        String userid;
        userid = String.valueOf(AELUtil.getPreference(context,
                "UserId", 0));
        try {
            DBHelper dbHelper = new DBHelper(context, "AELULektz", null,
                    35);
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


}
