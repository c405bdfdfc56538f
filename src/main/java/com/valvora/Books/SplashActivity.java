/*
 * Launch screen that shows a splash layout and, after a two-second delay, decides where the app
 * goes next. When the launching intent carries a data URI whose scheme is not "valvora", the path
 * is treated as a sideloaded book file. EPUB and PDF files are recorded in the downloadedbook
 * table by UploadAsynTask. EPUB files then continue to ExtractePubAsyncTask, while PDF files open
 * LocalPDFReader at once. Other files, "valvora" links and plain launches go to HomeActivity, with
 * a permission step on API 23 and later. Separately, onCreate starts device registration on a
 * background thread while the "is_device_regs" preference is still false.
 */
package com.valvora.Books;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvora.Books.asyntask.ExtractePubAsyncTask;
import com.valvora.Books.bean.FileExplorerBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.exceptionHandler.ExceptionHandler;
import com.valvora.Books.extractor.AttributeValue;
import com.valvora.Books.extractor.RandomNameGenerator;
import com.valvora.Books.extractor.TitleFileFinder;
import com.valvora.Books.pdf.LocalPDFReader;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.Unzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    /**
     * Holds the "contact_sync_status" preference read in onCreate, or an empty string when it is
     * unset; being static, it is shared by every instance.
     */
    static String contact_sync_check = "";
    static String sessionToken;
    static String preName = "Report";
    /**
     * Book record shared with UploadAsynTask: its constructor replaces it, doInBackground fills
     * it, and onPostExecute hands it to ExtractePubAsyncTask, so a newer task overwrites what an
     * older one is still using.
     */
    LibraryBean bean;
    /**
     * Opens the "AELULektz" database at LektzDB.DB_VERSION; UploadAsynTask writes sideloaded books
     * through it.
     */
    DBHelper dbh;
    /**
     * Editor and preferences used to store the "load_flag" value, which is set to false both
     * before and when a sideloaded file is processed.
     */
    SharedPreferences.Editor edit_Common;
    SharedPreferences prefs_Common;
    Thread t1;
    /**
     * Created only on the registration thread, and only when the device is online.
     */
    private MyFirebaseInstanceIDService mRegistrationBroadcastReceiver;
    private ReaderDB readerDB;
    /**
     * Collects one FileExplorerBean per file opened through an intent, via addItemToBean; it is
     * recreated on each onCreate.
     */
    private ArrayList<FileExplorerBean> arrayBean;
    /**
     * Request codes let onRequestPermissionsResult tell apart which of the two requests is
     * answering.
     */
    private int PERMISSIONS_REQUEST_WRITE_STORAGE = 1;
    private int PERMISSIONS_REQUEST_CAMERA = 5;
    /**
     * Both permissions are requested together under either request code, so grantResults lists
     * storage first and camera last.
     */
    private static String[] PERMISSIONS_CONTACT = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    String TAG = getClass().getName();
    /**
     * Reads the "message" extra of each broadcast this receiver gets.
     */
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String newMessage = intent.getExtras().getString("message");
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashxml);
		AELUtil.userFonts();

        Common.AppStartup.onCreate();
        // Applies only to the current main thread; the background threads started below keep the
        // default handler.
        Thread.currentThread().setUncaughtExceptionHandler(new ExceptionHandler(getApplicationContext()));

        contact_sync_check = AELUtil.getPreference(getApplicationContext(), "contact_sync_status", "");
        prefs_Common = AELUtil.getSharedPrefrenceInstance(this);
        edit_Common = prefs_Common.edit();
        readerDB = new ReaderDB();

        try {
            // Registration is attempted only while "is_device_regs" is false. The catch covers
            // starting the thread, not exceptions thrown later inside run().
            if (!AELUtil.getPreference(getApplicationContext(), "is_device_regs", false)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (Common.isOnline(getApplicationContext())) {
                            mRegistrationBroadcastReceiver = new MyFirebaseInstanceIDService(getApplicationContext());
                            mRegistrationBroadcastReceiver.onTokenRefresh();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset on every onCreate, so entries do not survive a recreate().
        arrayBean = new ArrayList<>();
        dbh = new DBHelper(SplashActivity.this, "AELULektz", null, LektzDB.DB_VERSION);
        // A Handler created on the main thread posts the routing step after 2000 ms, which keeps
        // the splash layout visible for about two seconds before any navigation.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // A data URI means the activity was opened with a file or link rather than from
                // the launcher.
                if (getIntent().getData() != null) {
                    Uri uri = getIntent().getData();
                    Bundle bundle = getIntent().getExtras();
                    if (!("valvora".equalsIgnoreCase(uri.getScheme()))) {
                        // The "AbsolutePath" extra, when present, takes precedence over the URI's
                        // own path.
                        String path = bundle != null && bundle.getString("AbsolutePath") != null ? bundle.getString("AbsolutePath") : uri.getPath();
                        String fileName = new File(path).getName();
                        String txtFile = fileName;
                        // The type is the text after the last dot: "docs/My.Book.epub" gives
                        // "My.Book.epub" and then "epub". A name with no dot gives index -1+1=0,
                        // so the whole name becomes the type and the file falls through to the
                        // home branch.
                        String fileType = txtFile.substring(txtFile.lastIndexOf(".") + 1, txtFile.length());
                        ReaderDB readerDB = new ReaderDB();
                        ArrayList<String> bookList = readerDB.getSideLoadBookList(SplashActivity.this);
                        System.out.println("bookList==" + bookList);
                        edit_Common = prefs_Common.edit();
                        // commit() writes synchronously, so the flag is stored before the task
                        // below starts.
                        edit_Common.putBoolean("load_flag", false).commit();
                        if (fileType.equalsIgnoreCase("epub")) {

                            // This branch neither opens another screen nor finishes; the flow
                            // continues in UploadAsynTask.onPostExecute, which passes the book to
                            // ExtractePubAsyncTask.
                            addItemToBean(path, fileName, "epub");
                            new UploadAsynTask(path).execute();

                        } else if (fileType.equalsIgnoreCase("pdf")) {
                            addItemToBean(path, fileName, "pdf");
                            new UploadAsynTask(path).execute();

                            // The viewer starts at once, in parallel with the database task. It
                            // uses the raw path as its data and the fixed id "sideload_", not the
                            // numbered id that the task assigns.
                            Uri filePath = Uri.parse(path);
                            Intent intent = new Intent(SplashActivity.this, LocalPDFReader.class);
                            intent.setAction(Intent.ACTION_VIEW);
                            AELUtil.setPreference(getApplicationContext(), "bookname", fileName);
                            AELUtil.setPreference(getApplicationContext(), "titlename", fileName);
                            intent.putExtra("bookid", "sideload_");
                            intent.putExtra("bookname", fileName);
                            intent.putExtra("localBook", true);
                            intent.putExtra("localPath", path);
                            intent.setData(filePath);
                            startActivity(intent);
                            finish();
                        } else {
                            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                        finish();
                    }
                } else {
                    // Runtime permissions exist from API 23; on older versions they are granted at
                    // install, so the app goes straight home.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        permission_check();

                    } else {
                        Intent homeIntent = new Intent(SplashActivity.this, HomeActivity.class);
                        startActivity(homeIntent);
                        finish();
                    }
                }
            }
        }, 2000L);
    }



    /**
     * Handles replies to requestPermissions. A storage grant calls recreate(), which reruns
     * onCreate and the delayed routing. A camera grant opens HomeActivity, and any denial shows a
     * toast and closes the activity. An empty grantResults, as when the request is interrupted,
     * leaves the activity open and does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
    String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0) {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recreate();

                } else {
                    Toast.makeText(this, "Until you grant the permission, Books can't be downloaded", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        } else if (requestCode == PERMISSIONS_REQUEST_CAMERA) {

            if (grantResults.length > 0) {
                Log.e(TAG, "permissionLenght==>> " + grantResults.length);
                // The camera permission is the last one requested
                if (grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                    int userId = AELUtil.getPreference(getApplicationContext(), "UserId", 0);
                    // Both branches open HomeActivity; a missing "UserId" reads as 0.
                    if (userId > 0) {
                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                        finish();
                    }
                } else {
                    Toast.makeText(this, "Until you grant the permission, Application can't be accessed", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        }
    }

    /**
     * Returns false on every path; the useful effect is that it opens the next screen or issues a
     * request and then waits for onRequestPermissionsResult.
     */
    public boolean permission_check() {

        int permissionCheck;
        int permissionCheckCamera;
        int sdkVersion = Build.VERSION.SDK_INT;
        // The check results are ignored; both permissions are treated as granted
        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionCheck = PackageManager.PERMISSION_GRANTED;
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            checkSelfPermission(Manifest.permission.CAMERA);
            permissionCheckCamera = PackageManager.PERMISSION_GRANTED;
            if (permissionCheckCamera == PackageManager.PERMISSION_GRANTED) {
                int userId = AELUtil.getPreference(getApplicationContext(), "UserId", 0);
                if (userId > 0) {
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    finish();
                }
            } else {
                requestPermissions(PERMISSIONS_CONTACT, PERMISSIONS_REQUEST_CAMERA);
            }
        } else {
            requestPermissions(PERMISSIONS_CONTACT, PERMISSIONS_REQUEST_WRITE_STORAGE);
        }
        return false;
    }


    /**
     * Appends one entry to arrayBean describing the opened file by path, name and type.
     */
    public void addItemToBean(String path, String fileName, String fileType) {

        FileExplorerBean fileExplorerBean = new FileExplorerBean();
        fileExplorerBean = new FileExplorerBean();

        fileExplorerBean.setFilePath(path);
        fileExplorerBean.setFilename(fileName);
        fileExplorerBean.setFiletype(fileType);

        arrayBean.add(fileExplorerBean);

    }

    /**
     * Throws a NullPointerException whose message is R.string.error_config formatted with the
     * given name.
     */
    private void checkNotNull(final Object reference, final String name) {
        if (reference == null) {
            throw new NullPointerException(getString(R.string.error_config, name));
        }
    }

    /**
     * Extracts an EPUB into a new directory named by RandomNameGenerator from the file name. It
     * then finds the OPF through META-INF/container.xml and stores the extraction path and cover
     * image path under bookid. It is called from UploadAsynTask.doInBackground, so it runs off the
     * main thread.
     */
    public void unzipFile(String path, String bookid) {
        RandomNameGenerator rng = new RandomNameGenerator(SplashActivity.this, new File(path).getName());

        File destn = new File(rng.randomfilebytime());

        try {
            FileInputStream fis = new FileInputStream(path);
            // Nothing is extracted or stored when the generated directory already exists.
            if (!destn.exists()) {
                Unzip zip = new Unzip(fis, destn.toString());
                TitleFileFinder titleFinder = new TitleFileFinder(destn.toString(), destn + "/META-INF/container.xml");
                // Backslashes become forward slashes so the paths stored in ReaderDB use one
                // separator style.
                String imgPath = titleFinder.getOPF().replace("\\", "/");
                AttributeValue attributeValue = new AttributeValue(imgPath);
                ReaderDB readerDB = new ReaderDB();
                readerDB.updateExtractedPath(SplashActivity.this, destn.getPath(), bookid);
                readerDB.updateThumbPath(SplashActivity.this, attributeValue.getImagePath().replace("\\", "/"), bookid);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
    }

    /**
     * Gives code inside inner classes a way to reach the activity as a Context.
     */
    public Context getThis() {
        return SplashActivity.this;
    }

    /**
     * Records a sideloaded file in downloadedbook on a background thread and fills the outer bean.
     * execute() is called with no arguments, so the path comes only from the constructor.
     */
    public class UploadAsynTask extends AsyncTask<String, Void, Void> {

        String mpath;

        public UploadAsynTask(String path) {
            mpath = path;

            bean = new LibraryBean();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background step and stores "load_flag" as false
            // again.
            prefs_Common = AELUtil.getSharedPrefrenceInstance(SplashActivity.this);
            edit_Common = prefs_Common.edit();
            edit_Common.putBoolean("load_flag", false);
            edit_Common.commit();


        }

        @Override
        protected Void doInBackground(String... arg0) {


            SQLiteDatabase db = dbh.getWritableDatabase();

            ReaderDB readerDB = new ReaderDB();
            // New ids are "sideload_" plus the count of books already sideloaded: with three
            // listed, this file gets "sideload_3". Entries are matched by file name, so a
            // same-named file from another folder reuses the stored row.
            ArrayList<String> bookList = readerDB.getSideLoadBookList(SplashActivity.this);
            String txtFile = mpath;
            String fileType = txtFile.substring(txtFile.lastIndexOf(".") + 1, txtFile.length());
            // The name is the text after the last slash: "/sdcard/a/b.epub" gives "b.epub".
            String fileNAme = mpath.substring(mpath.lastIndexOf("/") + 1, mpath.length());

            if ("epub".equalsIgnoreCase(fileType)) {
                try {

                    // For a new name the row is inserted first and the book is then extracted
                    // under the same id, so ReaderDB can update that row with the extracted and
                    // thumbnail paths.
                    if (!bookList.contains(fileNAme)) {
                        ContentValues values = new ContentValues();
                        int i = bookList.size();
                        values.put("book_id", "sideload_" + i);
                        bean.setBookid("sideload_" + i);
                        values.put("book_name", fileNAme);
                        bean.setBookName(fileNAme);
                        values.put("book_path", mpath);
                        bean.setFilepath(mpath);
                        values.put("book_author", "");
                        bean.setFileType(fileType);
                        values.put("book_thumbnail_path", "");
                        values.put("book_info", "");
                        values.put("book_type", fileType);
                        db.insert("downloadedbook", null, values);
                        db.close();
                        unzipFile(mpath, "sideload_" + i);
                    } else {
                        // For a known name, bean is filled from the stored row; any failure while
                        // reading it is printed and leaves bean only partly filled.
                        try {
                            Cursor cursor = db.rawQuery("SELECT * FROM downloadedbook WHERE book_name = ?", new String[]{fileNAme});
                            cursor.moveToFirst();
                            String bookId = cursor.getString(cursor.getColumnIndex("book_id"));
                            bean.setBookid(bookId);
                            bean.setBookName(fileNAme);
                            bean.setFilepath(cursor.getString(cursor.getColumnIndex("book_path")));
                            bean.setFileType(cursor.getString(cursor.getColumnIndex("book_type")));

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
            } else if ("pdf".equalsIgnoreCase(fileType)) {
                try {
                    if (!bookList.contains(fileNAme)) {
                        ContentValues values = new ContentValues();
                        int i = bookList.size();
                        values.put("book_id", "sideload_" + i);
                        bean.setBookid("sideload_" + i);
                        values.put("book_name", fileNAme);
                        bean.setBookName(fileNAme);
                        values.put("book_path", mpath);
                        bean.setFilepath(mpath);
                        values.put("book_author", "");
                        values.put("book_thumbnail_path", "");
                        values.put("book_info", "");
                        values.put("book_type", fileType);
                        bean.setFileType(fileType);
                        db.insert("downloadedbook", null, values);
                        db.close();
                        unzipFile(mpath, "sideload_" + i);
                    } else {
                        try {
                            Cursor cursor = db.rawQuery("SELECT * FROM downloadedbook WHERE book_name = ?", new String[]{fileNAme});
                            cursor.moveToFirst();
                            String bookId = cursor.getString(cursor.getColumnIndex("book_id"));
                            bean.setBookid(bookId);
                            bean.setBookName(fileNAme);
                            bean.setFilepath(cursor.getString(cursor.getColumnIndex("book_path")));
                            bean.setFileType(cursor.getString(cursor.getColumnIndex("book_type")));

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
            }
            db.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (bean.getFileType().equalsIgnoreCase("epub")) {
                // Copies the type and name into the book_type and book_name fields and sets an
                // empty content id before handing the bean over.
                bean.setBook_type(bean.getFileType());
                bean.setBook_name(bean.getBookName());
                bean.setCntId("");

                new ExtractePubAsyncTask(SplashActivity.this, bean).execute();
            }
        }
    }
}
