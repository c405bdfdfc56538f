package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valvora.Books.adapter.AddNoteAdapterEpub;
import com.valvora.Books.adapter.BookmarkAdapterEpub;
import com.valvora.Books.bean.BookmarkBean;
import com.valvora.Books.bean.NotesBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.CheckBookmarkedPage;
import com.valvora.Books.external.DecryptionProcess;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class EpubReaderActivity extends Activity {
    static int opacity;
    private static MediaPlayer mp;
    public static String[] links;
    public static String IMAGE_RESIZE = "";

    public static boolean noPageMove = false;

    private DrawerLayout drawerLayout;

    private ExpandableListView elvERMenu;
    SeekBar opacity_bar;

    public WebView wvERRenderViewBackground;
    public int beanPageNumber;
    public int beanTotalPageCount;
    public int beanChatperIndex;

    private CheckBookmarkedPage checkBookmarkPage;
    private boolean loaded;
    public int pageCount;
    boolean enableCamera = false;
    private boolean mMenuVisible = true;
    public int bookmarkIndex = -1;
    int timeDelay = 1000;
    public int index = 0;

    private boolean confirmbuttonclick = false;
    public boolean isDifferentChapter;
    private SharedPreferences preferences;

    public static int currentPageIndex = 1;
    public static int currentPage_Index = 1;
    public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<HashMap<String, Integer>>();
    public int backgroundIndex = 0;
    public int totalBookPageCount = 0;
    private boolean tracking = false;

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
        }
    };

    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        public void showToast(String imgString) {
            pinchZoom("img", imgString.split("/////")[3], "aelvideo", imgString.split("/////")[0], imgString.split("/////")[2], imgString.split("/////")[1]);

        }

        public void showToastAudio(String audiopath) {
            pinchZoom("img", audiopath.split("/////")[3], "aelaudio", audiopath.split("/////")[0], audiopath.split("/////")[2], audiopath.split("/////")[1]);
        }

        public void showToastImage(String imgString) {
            pinchZoom("img", imgString.split("/////")[3], "aelimage", imgString.split("/////")[0], imgString.split("/////")[2], imgString.split("/////")[1]);
        }
    }

    private void changeFontStyle(int fontStyleIndex) {
        AELUtil.setPreference(getThis(), "FONT_STYLE", fontStyleIndex);
        setCurrentBackgroundImage();
        setConfig(true);
        currentPage_Index = currentPageIndex;
        currentPageIndex = 1;
        Common.totalPageCount = pageCount;
        backgroundIndex = 0;
        ChapterPageCount.clear();
        totalBookPageCount = 0;
        new ReaderDB().deleteTable(this, "totalpagecount");
        initializeRenderWebView();
    }

    private void changeTextAlignment(int alignIndex) {
        if (alignIndex == 0) {
            pageAlignment("default");
            AELUtil.setPreference(getThis(), "alignment", "default");
        } else if (alignIndex == 1) {
            pageAlignment("left");
            AELUtil.setPreference(getThis(), "alignment", "left");
        } else if (alignIndex == 2) {
            pageAlignment("right");
            AELUtil.setPreference(getThis(), "alignment", "right");
        } else if (alignIndex == 3) {
            pageAlignment("justify");
            AELUtil.setPreference(getThis(), "alignment", "justify");
        }

        AELUtil.setPreference(getThis(), "ALIGNMENT", alignIndex);
        setConfig(true);
        currentPage_Index = currentPageIndex;
        currentPageIndex = 1;
        Common.totalPageCount = pageCount;
        backgroundIndex = 0;
        ChapterPageCount.clear();
        totalBookPageCount = 0;
        new ReaderDB().deleteTable(this, "totalpagecount");
        setCurrentBackgroundImage();
        initializeRenderWebView();
    }

    private void changeTheme(int index) {
        AELUtil.setPreference(getThis(), "THEMES", index);
        if (index == 0) {
            setConfig(true);
            currentPage_Index = currentPageIndex;
            currentPageIndex = 1;
            Common.totalPageCount = pageCount;
            new ReaderDB().deleteTable(this, "totalpagecount");
        }

        setCurrentBackgroundImage();
        initializeRenderWebView();
    }

    private void showShareDialog(int socialMedia_id) {
        if (socialMedia_id == 1) {
            showTwitterDialog();
        }
    }

    public static Camera getCameraInstance() {
        Log.i("Rat", "getCameraInstance");
        Camera camera = null;

        try {
            camera = Camera.open();
        } catch (Exception exception) {
            // camera unavailable or in use: return null
        }
        return camera;
    }

    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private EpubReaderActivity getThis() {
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    private class ListClickListene implements AdapterView.OnItemClickListener {

        private BookmarkAdapterEpub adapter;
        private AlertDialog alert;

        public ListClickListene(BookmarkAdapterEpub adapter, AlertDialog alert) {
            this.adapter = adapter;
            this.alert = alert;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

            BookmarkBean bookmarkBean = (BookmarkBean) adapter.getItem(position);

            checkBookmarkPage = new CheckBookmarkedPage(EpubReaderActivity.this, preferences.getString("bookid", ""), index);
            if (index == bookmarkBean.getChapterid()) {
                currentPageIndex = (int) Math.ceil(bookmarkBean.getPagenumber() * pageCount / bookmarkBean.getTotalpage());
                AELUtil.setPreference(getThis(), "bookmarkpagenumber", bookmarkBean.getPagenumber());
                AELUtil.setPreference(getThis(), "bookmarktotalpage", bookmarkBean.getTotalpage());
                AELUtil.setPreference(getThis(), "loadautolastpage", false);
                AELUtil.setPreference(getThis(), "NoteClick", false);
                AELUtil.setPreference(getThis(), "bookmarkClick", true);
                goToPage(currentPageIndex);
            } else {
                bookmarkIndex = index;
                index = bookmarkBean.getChapterid();
                AELUtil.setPreference(getThis(), "bookmarkpagenumber", bookmarkBean.getPagenumber());
                AELUtil.setPreference(getThis(), "bookmarktotalpage", bookmarkBean.getTotalpage());
                AELUtil.setPreference(getThis(), "loadautolastpage", false);
                AELUtil.setPreference(getThis(), "NoteClick", false);
                AELUtil.setPreference(getThis(), "bookmarkClick", true);

                isDifferentChapter = true;
                beanTotalPageCount = bookmarkBean.getTotalpage();
                beanPageNumber = bookmarkBean.getPagenumber();
                initializeRenderWebView();
            }
            alert.dismiss();
        }
    }

    class NoteListClickListener implements AdapterView.OnItemClickListener {

        private AddNoteAdapterEpub adapter;
        AlertDialog alert;

        public NoteListClickListener(AddNoteAdapterEpub adapter, AlertDialog alert) {
            this.adapter = adapter;
            this.alert = alert;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

            NotesBean notesBean = (NotesBean) adapter.getItem(position);

            isDifferentChapter = false;
            if (index == notesBean.getChapterindex()) {
                currentPageIndex = (int) (Math.ceil(notesBean.getPagenumber() * pageCount / notesBean.getTotalpage()));
                AELUtil.setPreference(getThis(), "addnotedetails", notesBean.getNoted_text());
                AELUtil.setPreference(getThis(), "selectedaddnotedetails", notesBean.getNoted_text());
                AELUtil.setPreference(getThis(), "addnote_id", notesBean.getAddnote_id());
                AELUtil.setPreference(getThis(), "addnotepage", currentPageIndex);
                AELUtil.setPreference(getThis(), "NoteClick", true);
                goToPage(currentPageIndex);
            } else {
                bookmarkIndex = index;
                index = notesBean.getChapterindex();
                AELUtil.setPreference(getThis(), "notespagenumber", notesBean.getPagenumber());
                AELUtil.setPreference(getThis(), "notestotalpage", notesBean.getTotalpage());
                AELUtil.setPreference(getThis(), "loadautolastpage", false);

                AELUtil.setPreference(getThis(), "addnote_id", notesBean.getAddnote_id());
                AELUtil.setPreference(getThis(), "addnotedetails", notesBean.getNoted_text());
                AELUtil.setPreference(getThis(), "selectedaddnotedetails", notesBean.getNoted_text());
                AELUtil.setPreference(getThis(), "addnotepage", currentPageIndex);
                AELUtil.setPreference(getThis(), "NoteClick", true);
                AELUtil.setPreference(getThis(), "bookmarkClick", false);

                isDifferentChapter = true;
                beanChatperIndex = notesBean.getChapterindex();
                beanTotalPageCount = notesBean.getTotalpage();
                beanPageNumber = notesBean.getPagenumber();
                initializeRenderWebView();
            }
            alert.dismiss();
        }
    }

    class GestureSwipeDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!confirmbuttonclick && AELUtil.dpToPx(EpubReaderActivity.this.getThis(), 80) < e.getY()) {
                if (mMenuVisible) {
                    mMenuVisible = false;
                    setVisibleHeaderFooter(View.INVISIBLE);
                } else {
                    mMenuVisible = true;
                    setVisibleHeaderFooter(View.VISIBLE);
                }
            }
            confirmbuttonclick = false;
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("addnotedetails", "").commit();
            editor.putString("selectedaddnotedetails", "").commit();
            if (!noPageMove) {

                if (!tracking && !drawerLayout.isDrawerOpen(elvERMenu) && loaded) {
                    if (finish.getX() - start.getX() > 100) { // From Left to Right

                        if (preferences.getBoolean("playAudio", false)) {

                            editor.putBoolean("playAudio", false).commit();

                            if (mp != null) {
                                mp.stop();
                                mp.reset();
                            }
                        }

                        if (!preferences.getBoolean("rtl_settings", false)) {

                            LeftToRight();
                        } else {
                            RightToLeft();
                        }
                    } else if (start.getX() - finish.getX() > 100) {
                        // From Right to Left
                        if (preferences.getBoolean("playAudio", false)) {

                            editor.putBoolean("playAudio", false).commit();

                            if (mp != null) {
                                mp.stop();
                                mp.reset();
                            }
                        }

                        if (preferences.getBoolean("rtl_settings", false)) {
                            LeftToRight();
                        } else {
                            RightToLeft();
                        }
                    }

                }
            }

            return super.onFling(start, finish, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // vertical drags change the overlay opacity while the camera mode is on
            if (enableCamera) {
                Log.i("Rat", "Opacity");
                if (e1.getY() - e2.getY() > .5
                        && Math.abs(distanceY) > .5 && opacity < 325) {
                    // finger moved up
                    Log.i("Rat", "up");
                    opacity = opacity + 4;

                    Log.i("Rat", "up" + opacity);
                    setOpacity(e1.getY(), opacity);

                } else if (e1.getY() - e2.getY() < .5
                        && Math.abs(distanceY) > .5) {
                    // finger moved down

                    Log.e("Rat", "down");
                    if (opacity > 0) {
                        opacity = opacity - 4;

                        Log.i("Rat", "down" + opacity);
                        setOpacity(e1.getY(), opacity);


                    }

                }
            }
            return true;
        }

        public void SetBrightness(float brightness, float distance) {
            Window mWindow = getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            Log.i("Rat-Bright", "begin:" + lp.screenBrightness);
            lp.screenBrightness = lp.screenBrightness + (brightness / 255.0f);
            if (lp.screenBrightness > 1) {
                Log.i("Rat-Bright", "distanceY:" + distance);
                Log.i("Rat-Bright", "Right:" + opacity_bar.getRight());
                Log.i("Rat-Bright", "Left:" + opacity_bar.getLeft());
                Log.i("Rat-Bright", "Left:" + opacity_bar.getLeft());
                float percentageMoved = -distance
                        / (opacity_bar.getRight() - opacity_bar.getLeft());
                Log.i("Rat-Bright", "XXpercentageMoved:"
                        + percentageMoved);
                int newProgress = opacity_bar.getProgress()
                        + (int) (percentageMoved * opacity_bar.getMax() * 1.0f);
                Log.i("Rat-Bright", "XXnewProgress:" + newProgress);

                lp.screenBrightness = 1;
                opacity_bar.setProgress(newProgress);
            } else if (lp.screenBrightness < .2) {

                int newProgress = (int) (lp.screenBrightness * 100);
                Log.i("Rat-Bright", "YY:" + newProgress);
                lp.screenBrightness = (float) .2;
                opacity_bar.setProgress(newProgress);

            }
            Log.e("Ael", "lp.screenBrightness =" + lp.screenBrightness);
            mWindow.setAttributes(lp);
        }

    }

    public class BackgroundViewRenderAsyncTask extends AsyncTask<Void, Void, Void> {

        int indexback;
        File pageFile;
        String temp;

        public BackgroundViewRenderAsyncTask(int indexback) {
            this.indexback = indexback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                lockScreenOrientation();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                File checkFile = new File(links[indexback].replace("\\", "/"));

                if (checkFile.length() > 512 * 1024) {
                    timeDelay = 1000;
                }
                pageFile = new File(decodeURL(links[indexback]).replace("\\", "/"));

                FileInputStream targetStream = new FileInputStream(pageFile);

                DecryptionProcess dp = new DecryptionProcess();
                temp = dp.DecryptionProcessEpub(EpubReaderActivity.this, targetStream,
                        preferences.getString("aelid", "") + "<DECRYPTION_KEY_SUFFIX>");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            String pageHtml = IMAGE_RESIZE + temp;
            String renderedHtml = Common.CURRENT_API_LEVEL < 19 ? replaceAudio(pageHtml) : pageHtml;

            wvERRenderViewBackground.loadDataWithBaseURL("file://" + pageFile.getParent() + "/", renderedHtml,
                    "text/html", "UTF-8", null);
            backgroundIndex++;
        }
    }

}
