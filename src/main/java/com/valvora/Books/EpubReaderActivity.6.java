package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.drawerlayout.widget.DrawerLayout;
import com.valvora.Books.audiovideo.PlayVideo;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.extractor.ContentCreator;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class EpubReaderActivity extends Activity {

    public WebView wvERRenderView;
    private ImageView llERMenu;
    private static ProgressDialog searchProgress;

    private ImageButton bERBookmark;
    public static String[] links;
    public static int currentPageIndex = 1;
    public static int currentBookPage = 1;
    public int pageCount;
    private ImageView epPlay;

    private boolean hasAudio;
    private String book_fileid;
    private RelativeLayout reader_layout;
    private View ivArabicBookRTL;
    private View ivEnglishBookLTR;
    private DrawerLayout drawerLayout;

    private SharedPreferences preferences;
    private static MediaPlayer mp;
    private static String[] dummyVideoPath, dummyAudioPath;
    private String strImgTag;
    private MediaPlayer overlaymp = null;
    private Timer timer;
    static int endmp = 0;
    ProgressBar totalBookProgress;
    SeekBar bookSeekBar;
    boolean completed = false;
    public int index = 0;
    public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<HashMap<String, Integer>>();
    boolean called = true;
    public static String opsdummypath = "";
    private static String videoPath = "";

    public void pinchZoom(String value, String id, final String value2, final String aeLImgSrc, final String number, final String fileName) {
        strImgTag = value;
        SharedPreferences.Editor editor = preferences.edit();
        if ("aelvideo".equalsIgnoreCase(value2) && strImgTag.equalsIgnoreCase("IMG")) {
            if (aeLImgSrc.equalsIgnoreCase(links[index].replace("\\", "/"))) {
                boolean checkplay = preferences.getBoolean("playAudio", false);
                if (checkplay) {
                    editor.putBoolean("playAudio", false).commit();
                    if (mp != null) {
                        mp.stop();
                        mp.reset();
                    }
                }
                final String[] videoFilePath = selectVideo(fileName, aeLImgSrc, number);
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setTitle("Choose:");

                b.setItems(videoFilePath, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        videoPath = EpubReaderActivity.dummyVideoPath[which];
                        PlayVideo playvideo = new PlayVideo(EpubReaderActivity.this, book_fileid);
                        playvideo.show();
                    }
                });
                AlertDialog dialog = b.create();
                dialog.show();

            }
        } else if ("aelaudio".equalsIgnoreCase(value2) && strImgTag.equalsIgnoreCase("IMG")) {
            if (aeLImgSrc.equalsIgnoreCase(links[index].replace("\\", "/"))) {
                final String[] audioFilePath = selectAudio(fileName, aeLImgSrc, number);
                if (Integer.valueOf(number) != preferences.getInt("cntPlayingVideoNum", 0)) {
                    AlertDialog.Builder b = new AlertDialog.Builder(this);
                    editor.putInt("cntPlayingVideoNum", Integer.valueOf(number)).commit();

                    b.setTitle("Choose:");
                    b.setItems(audioFilePath, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (opsdummypath.length() == 0) {
                                String ops = ContentCreator.bookName;
                                String opsPath = selectopsPath(ops, book_fileid);
                                audioPlayer(opsPath, EpubReaderActivity.dummyAudioPath[which]);
                            } else {
                                audioPlayer(opsdummypath, EpubReaderActivity.dummyAudioPath[which]);
                            }

                        }
                    });
                    AlertDialog dialog = b.create();
                    dialog.show();
                } else {
                    editor.putInt("cntPlayingVideoNum", 0).commit();
                    boolean checkplay = preferences.getBoolean("playAudio", false);
                    if (checkplay) {
                        editor.putBoolean("playAudio", false).commit();
                        if (mp != null) {
                            mp.stop();
                            mp.reset();
                        }
                    }
                }
            }
        } else if ("aelimage".equalsIgnoreCase(value2) && strImgTag.equalsIgnoreCase("IMG")) {
            if (opsdummypath.length() == 0) {

            }
        }
    }

    public String selectopsPath(String ops, String bookid) {
        String path = null;
        DBHelper mDbHelper = new DBHelper(this, "AELULektz", null, 35);
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        try {
            Cursor cursor = mDb.rawQuery("select opspath from videopathopsdetails where book_id=?",
                    new String[]{String.valueOf(bookid)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    path = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            mDb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public void audioPlayer(String optdummyPath, String filepath) {
        SharedPreferences.Editor editor = preferences.edit();
        boolean checkplay = preferences.getBoolean("playAudio", false);
        if (checkplay) {
            editor.putBoolean("playAudio", false).commit();
            if (mp != null) {
                mp.stop();
                mp.reset();
            }
        }
        try {
            mp = MediaPlayer.create(this, Uri.parse(optdummyPath + "/" + filepath));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (mp != null) {
            mp.start();
        }
        editor.putBoolean("playAudio", true).commit();
    }

    public void overlayPlayer(String audioUrl, int llstartAudioTime) {
        if (overlaymp != null) {
            overlaymp.reset();
        }
        try {
            overlaymp = MediaPlayer.create(getApplicationContext(), Uri
                    .parse(audioUrl));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        overlaymp.start();
        overlaymp.seekTo(llstartAudioTime);
        if (timer == null) {
            // Polls the playback position and pauses once the end mark is reached, then highlights the next fragment
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (overlaymp.isPlaying()) {
                        if (overlaymp.getCurrentPosition() >= endmp) {
                            overlaymp.pause();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            Log.i("TimerTask 1", "" + endmp * 1000 + "*_*" + "" + overlaymp.getCurrentPosition());
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    wvERRenderView.loadUrl("javascript:(function(){highLightNext();})()");
                                }
                            });
                        }
                    }
                }
            }, 0, 10);
        }

        overlaymp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Log.i("onSeekComplete", "" + mp.getCurrentPosition());
            }
        });

        overlaymp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i("onError", "" + extra + "*" + what + "*" + mp.getCurrentPosition());
                overlaymp.reset();
                return false;
            }
        });

        overlaymp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                overlaymp.reset();
                overlaymp.release();
                epPlay.setTag("continue");
                epPlay.setImageResource(R.drawable.play_icon);
                Log.i("overlaymp onCompletion", "" + overlaymp.isPlaying());
                if (timer != null) {
                    timer.cancel();
                }

            }
        });

    }

    public void playcompleted() {
        completed = true;
        overlaymp.reset();
        overlaymp.release();
        overlaymp = null;
        epPlay.setTag("play");
        epPlay.setImageResource(R.drawable.play_icon);

    }

    public String[] selectAudio(String fileName, String chapterName, String audioCount) {

        String path = null, paths[] = null;
        DBHelper mDbHelper = new DBHelper(this, "AELULektz", null, 35);
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        try {
            Cursor cursor = mDb.rawQuery("select audiopathdetails from audiocontentdetails where filename=? and chaptername=? and audiocount=?",
                    new String[]{String.valueOf(fileName), String.valueOf(chapterName), String.valueOf(audioCount)});
            if (cursor.getCount() > 0) {
                paths = new String[cursor.getCount()];
                dummyAudioPath = new String[cursor.getCount()];
                int i = 0;
                cursor.moveToFirst();
                do {
                    path = cursor.getString(0);

                    paths[i] = path.substring(cursor.getString(0).lastIndexOf("/") + 1, cursor.getString(0).length());
                    EpubReaderActivity.dummyAudioPath[i] = path;
                    i++;

                } while (cursor.moveToNext());
            }
            cursor.close();
            mDb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    public String[] selectVideo(String fileName, String chapterName,
                                String videoNumber) {

        String path = null, paths[] = null;
        DBHelper mDbHelper = new DBHelper(this, "AELULektz",
                null, 35);
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        try {
            Cursor cursor = mDb.rawQuery(
                    "select videopathdetails from videocontentdetails where filename=?"
                            + " and chaptername=?"
                            + " and videonumber=?",
                    new String[]{String.valueOf(fileName), String.valueOf(chapterName),
                            String.valueOf(videoNumber)});
            if (cursor.getCount() > 0) {
                paths = new String[cursor.getCount()];
                dummyVideoPath = new String[cursor.getCount()];
                int i = 0;
                cursor.moveToFirst();
                do {

                    path = cursor.getString(0);

                    paths[i] = path.substring(
                            cursor.getString(0).lastIndexOf("/") + 1, cursor
                                    .getString(0).length());
                    EpubReaderActivity.dummyVideoPath[i] = path;
                    i++;

                } while (cursor.moveToNext());
            }
            cursor.close();
            mDb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    @Override
    protected void onPause() {
        super.onPause();
        setLastReadBookPage();
        SharedPreferences.Editor editor = preferences.edit();
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                editor.putBoolean("onpausestate", true).commit();
            } else {
                editor.putBoolean("onpausestate", false).commit();
            }
        }
        editor.commit();
        this.finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void pageAlignment(String align) {
        if (!align.equalsIgnoreCase("default")) {
            String stringToSet = new String();

            if (Common.CURRENT_API_LEVEL < 19) {
                stringToSet = "document.getElementsByTagName('body')[0].style.textAlign = ' "
                        + align
                        + " !important';"
                        + "for( var i=0, ps=document.getElementsByTagName('p'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign"
                        + " = ' "
                        + align
                        + " !important';}"
                        // div
                        + "for( var i=0, ps=document.getElementsByTagName('div'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign"
                        + " = ' "
                        + align
                        + "';}"
                        // h1
                        + "for( var i=0, ps=document.getElementsByTagName('h1'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign"
                        + " = ' "
                        + align
                        + " !important';}"
                        // h2
                        + "for( var i=0, ps=document.getElementsByTagName('h2'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign"
                        + " = ' "
                        + align
                        + "';}"
                        // h3
                        + "for( var i=0, ps=document.getElementsByTagName('h3'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign"
                        + " = ' "
                        + align
                        + " !important';}"

                        // h4

                        + "for( var i=0, ps=document.getElementsByTagName('h4'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign"
                        + " = ' "
                        + align
                        + "';}"
                        // h5

                        + "for( var i=0, ps=document.getElementsByTagName('h5'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign"
                        + " = ' "
                        + align
                        + " !important';}"

                        // h6

                        + "for( var i=0, ps=document.getElementsByTagName('h6'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign"
                        + " = ' " + align + "';}";
            } else {

                stringToSet = "document.getElementsByTagName('body')[0].style.textAlign = ' "
                        + align
                        + "';"
                        + "for( var i=0, ps=document.getElementsByTagName('p'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign = ' "
                        + align
                        + "';}"
                        // div
                        + "for( var i=0, ps=document.getElementsByTagName('div'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign = ' "
                        + align
                        + "';}"
                        // h1
                        + "for( var i=0, ps=document.getElementsByTagName('h1'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign = ' "
                        + align
                        + "';}"
                        // h2
                        + "for( var i=0, ps=document.getElementsByTagName('h2'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign = ' "
                        + align
                        + "';}"
                        // h3
                        + "for( var i=0, ps=document.getElementsByTagName('h3'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign = ' "
                        + align
                        + "';}"

                        // h4

                        + "for( var i=0, ps=document.getElementsByTagName('h4'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign = ' "
                        + align
                        + "';}"
                        // h5

                        + "for( var i=0, ps=document.getElementsByTagName('h5'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign = ' "
                        + align
                        + "';}"

                        // h6

                        + "for( var i=0, ps=document.getElementsByTagName('h6'), "
                        + "len=ps.length; i < len; i++){ps[i].style.textAlign = ' "
                        + align + "';}";
            }

            wvERRenderView.loadUrl("javascript:(function(){" + stringToSet
                    + "})()");

        }
    }

    public void TextAlignmentMode(WebView renderView, String espAlignment) {

        String stringToSet = "document.getElementsByTagName('body')[0].style.textAlign = '"
                + espAlignment
                + "';"
                + "for( var i=0, ps=document.getElementsByTagName('p'), "
                + "len=ps.length; i < len; i++){ps[i].style.textAlign = '"
                + espAlignment
                + "';}"
                // div
                + "if(document.getElementsByTagName('div').length>0)document.getElementsByTagName('div').style.textAlign='"
                + espAlignment
                + "';"
                // h1
                + "if(document.getElementsByTagName('h1').length>0)document.getElementsByTagName('h1').style.textAlign='"
                + espAlignment + "'; "
                // h2
                + "if(document.getElementsByTagName('h2').length>0)document.getElementsByTagName('h2').style.textAlign='"
                + espAlignment + "'; "
                // h3
                + "if(document.getElementsByTagName('h3').length>0)document.getElementsByTagName('h3').style.textAlign='"
                + espAlignment + "'; "

                // h4

                + "if(document.getElementsByTagName('h4').length>0)document.getElementsByTagName('h4').style.textAlign='"
                + espAlignment + "'; "
                // h5

                + "if(document.getElementsByTagName('h5').length>0)document.getElementsByTagName('h5').style.textAlign='"
                + espAlignment + "'; "

                // h6

                + "if(document.getElementsByTagName('h6').length>0)document.getElementsByTagName('h6').style.textAlign='"
                + espAlignment + "'; ";

        renderView.loadUrl("javascript:(function(){" + stringToSet + "})()");
    }

    private void setCurrentBackgroundImage() {
        if (Common.isTablet(getThis())) {
            if (AELUtil.getPreference(getThis(),
                    "READER_STYLE", 1) == 1) {
                AELUtil.setPreference(getThis(),
                        "READER_STYLE",
                        1);
                if (AELUtil.getPreference(getThis(), "bookLang", "en").equals(
                        "ar")) {
                    reader_layout.setBackgroundResource(R.drawable.book_effect_bg_ar);
                    AELUtil.setPreference(getThis(),
                            "rtl_settings", true);
                } else {
                    reader_layout.setBackgroundResource(R.drawable.book_effect_bg_en);
                    AELUtil.setPreference(getThis(),
                            "rtl_settings", false);
                }
            } else {
                reader_layout.setBackgroundResource(R.drawable.fullscreen_bg_en);
            }

            if (AELUtil.getPreference(getThis(), "THEMES", 0) == 0) {
                drawerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (AELUtil.getPreference(getThis(),
                    "THEMES", 0) == 1) {
                drawerLayout.setBackgroundColor(Color.parseColor("#EAE6DB"));
            } else if (AELUtil.getPreference(getThis(),
                    "THEMES", 0) == 2) {
                drawerLayout.setBackgroundColor(Color.parseColor("#000000"));
            }

        } else {

            if (AELUtil.getPreference(getThis(), "THEMES", 0) == 0) {
                drawerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else if (AELUtil.getPreference(getThis(),
                    "THEMES", 0) == 1) {
                drawerLayout.setBackgroundColor(Color.parseColor("#EAE6DB"));
            } else if (AELUtil.getPreference(getThis(),
                    "THEMES", 0) == 2) {
                drawerLayout.setBackgroundColor(Color.parseColor("#000000"));
            }

            reader_layout.setBackgroundResource(R.drawable.transparent_bg_mobile);
        }

    }

    public void setVisibleHeaderFooter(int visibleMode) {
        llERMenu.setVisibility(visibleMode);
        if (AELUtil.getPreference(getThis(), "bookLang", "en").equals("en")) {
            ivEnglishBookLTR.setVisibility(visibleMode);
        } else {
            ivArabicBookRTL.setVisibility(visibleMode);
        }
        bERBookmark.setVisibility(visibleMode);
        if (totalBookProgress.getVisibility() == View.INVISIBLE) {
            bookSeekBar.setVisibility(visibleMode);
        }
        if (hasAudio) {
            epPlay.setVisibility(visibleMode);
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public static void showSearchProgress(boolean status) {
        if (status) {
            searchProgress.show();
        } else {
            searchProgress.hide();
        }
    }

    private void setLastReadBookPage() {
        ContentValues values = null;
        DBHelper mDbHelper = new DBHelper(this, "AELULektz", null, 35);
        SQLiteDatabase mDb = mDbHelper.getWritableDatabase();
        try {


            int pageCount = currentPageIndex;
            float indexNo = (float) pageCount / this.pageCount + index;
            float readCount = (indexNo / links.length) * 100;
            String readPercent = String.format("%.2f", Float.valueOf(Math.round(readCount)));
            SimpleDateFormat df = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
            String date = df.format(new Date());

            String readStatus = readPercent + "% Read on " + date;
            values = new ContentValues();
            values.put("file_id", book_fileid);
            values.put("chapter_index", index);
            values.put("user_id", String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0)));
            values.put("page_no", currentPageIndex);
            values.put("date_time", readStatus);
            values.put("filetype", getOrientation());

            String where = "file_id=? AND filetype=?";
            String[] whereArgs = new String[]{String.valueOf(book_fileid), String.valueOf(getOrientation())};
            int upCount = mDb.update("lastredbookDetails", values, where, whereArgs);
            if (upCount == 0) {
                mDb.insert("lastredbookDetails", null, values);
                Log.i("123", ">>>>>>>>>>>>>>>>>>> Inserted...");
            }

            mDb.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getLastReadBookPage() {
        try {
            DBHelper mDbHelper = new DBHelper(this, "AELULektz", null, 35);
            SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
            String selectQuery = "SELECT * FROM lastredbookDetails WHERE file_id =? AND filetype=? AND user_id=?";
            String[] selectArgs = new String[]{String.valueOf(book_fileid), String.valueOf(getOrientation()),
                    String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0))};
            Cursor cursor = mDb.rawQuery(selectQuery, selectArgs);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int page_index = Integer.parseInt(cursor.getString(cursor.getColumnIndex("chapter_index")));
                int lastread_page = Integer.parseInt(cursor.getString(cursor.getColumnIndex("page_no")));
                cursor.close();
                mDb.close();
                mDbHelper.close();
                index = page_index;
                currentPageIndex = lastread_page;
                for (int i = 0; i < ChapterPageCount.size(); i++) {
                    int end = ChapterPageCount.get(i).get("from");
                    if (i == index) {
                        currentBookPage = end + (currentPageIndex - 1);
                    }
                }
            }
            mDb.close();
            mDbHelper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        called = false;
    }

}
