package com.valvora.Books.db;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.bean.MenuBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;
import java.util.ArrayList;

public class ReaderDB {

    public static ArrayList<Object> getPublisher1(Context context,
                                                  ArrayList<Object> contentList, String subCode,int uid) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        ArrayList<Object> tempclass = new ArrayList<Object>();

        try {

            helper = new DBHelper(context, "AELULektz", null, 35);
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

    public static ArrayList<Object> getCollections(Context context,
                                                   ArrayList<Object> contentList, String collection_id, int uid, String bookCat) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        ArrayList<Object> tempclass = new ArrayList<Object>();

        try {

            helper = new DBHelper(context, "AELULektz", null, 35);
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

    public static ArrayList<Object> getCollections_techuploaded(Context context,
                                                                ArrayList<Object> contentList, String subCode, int uid, String bookCat) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        ArrayList<Object> tempclass = new ArrayList<Object>();

        try {

            helper = new DBHelper(context, "AELULektz", null, 35);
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


    public static ArrayList<Object> getCollections_sub(Context context,
                                                       ArrayList<Object> contentList, String collection_id, int uid) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        ArrayList<Object> tempclass = new ArrayList<Object>();

        try {

            helper = new DBHelper(context, "AELULektz", null, 35);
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

    public static ArrayList<Object> delete_entry(Context context, ArrayList<Object> contentList, int uid) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;

        try {

            helper = new DBHelper(context, "AELULektz", null, 35);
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


    public static ArrayList<Object> getLibraryData(Context context,
                                                   ArrayList<Object> contentList, int arrayCount, int gridCount) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        try {

            helper = new DBHelper(context, "AELULektz", null, 35);

            db = helper.getReadableDatabase();
            query = "SELECT * FROM user_books" + " WHERE (book_type='cloud'" + " AND user_id='"
                    + AELUtil.getPreference(context, "UserId", 0) + "')" + " OR book_type='default'"+ " GROUP BY subject_code";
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
        query = String.valueOf(AELUtil.getPreference(mContext, "UserId", 0));
        Log.i("getuserid==>> ",query);
        try {
            helper = new DBHelper(mContext, "AELULektz", null, 35);
            db = helper.getReadableDatabase();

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

    public static ArrayList<Object> getPublisher(Context context,
                                                 ArrayList<Object> contentList, String subjectCode) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        try {

            helper = new DBHelper(context, "AELULektz", null, 35);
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

    public static ArrayList<Object> getBookTeach(Context context,
                                                 ArrayList<Object> contentList,String contentCode,String bookId,int subCode) {
        String query = new String();
        SQLiteDatabase db = null;
        DBHelper helper = null;
        ArrayList<Object> tempclass = new ArrayList<Object>();

        try {

            helper = new DBHelper(context, "AELULektz", null, 35);

            db = helper.getReadableDatabase();
            query = "SELECT * FROM collections_books_teachCnt";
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



}
