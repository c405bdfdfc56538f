package com.valvora.Books;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import com.valvora.Books.adapter.EpubSlideMenuAdapter;
import com.valvora.Books.asyntask.SyncDataWithServerAsyncTask;
import com.valvora.Books.external.AddBookmark;
import com.valvora.Books.external.NetworkStatus;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EpubReaderActivity extends Activity {
    private static boolean boolNeedSync = false;
    private static Button mStop;
    static Uri uriVideo;
    public static String[] links;
    public static int currentPageIndex = 1;
    public static int currentBookPage = 1;
    private static MediaPlayer mp = null;
    public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<HashMap<String, Integer>>();

    public
    int pageCount;
    public
    WebView wvERRenderView;
    private SharedPreferences preferences;
    private View viewFade;
    private Animation animation;
    private RelativeLayout tooltipRL;
    private RelativeLayout reader_layout;
    private ImageView epPlay;
    private ImageButton bERBookmark;
    private ImageView llERHome;
    private ImageView llERMenu;
    private Button mRecord;
    private DrawerLayout drawerLayout;
    private ExpandableListView elvERMenu;
    private TextView progresstip, progressTipChapterName;
    private EpubSlideMenuAdapter expandAdapter;
    private String book_fileid;
    SeekBar bookSeekBar;
    ProgressBar totalBookProgress;
    boolean totalPageProgression;
    private GestureDetector gestureDetector;
    private boolean From;

    private static MediaRecorder myAudioRecorder;
    private String outputFile = null;

    private boolean mMenuVisible = true;
    private boolean confirmbuttonclick = false;
    private MediaPlayer overlaymp = null;
    public int index = 0;
    private boolean tracking = false;

    private HashMap<String, String> linkAndChapter = new HashMap<String, String>();

    private void actionUI() {
        try {

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewFade.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            epPlay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmbuttonclick = true;

                    Log.i("play im", "cool");

                    if (epPlay.getTag().equals("play")) {
                        epPlay.setTag("pause");

                        epPlay.setImageResource(R.drawable.pause_icon);

                        wvERRenderView.loadUrl("javascript:(function(){PlayAudio();})()");

                    } else if (epPlay.getTag().equals("pause")) {
                        epPlay.setTag("continue");
                        overlaymp.pause();
                        epPlay.setImageResource(R.drawable.play_icon);
                    } else if (epPlay.getTag().equals("continue")) {
                        epPlay.setTag("pause");
                        overlaymp.start();
                        epPlay.setImageResource(R.drawable.pause_icon);
                    }
                }
            });

            // Taps on the outer quarters of the page turn it, the direction depending on language and RTL setting
            reader_layout.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        float x = event.getX();
                        float y = event.getY();
                        int one_forth = (reader_layout.getWidth() / 4);

                        if (Common.lang.equals("ar")) {
                            if ((x > one_forth * 3) && (y > 100 && y < reader_layout.getHeight() - 100)) {
                                if (!preferences.getBoolean("rtl_settings", false)) {
                                    RightToLeft();
                                } else {
                                    LeftToRight();
                                }
                            } else if ((x < one_forth && x > 50) && (y > 100 && y < reader_layout.getHeight() - 100)) {
                                if (preferences.getBoolean("rtl_settings", false)) {
                                    RightToLeft();
                                } else {
                                    LeftToRight();
                                }
                            }
                        } else {
                            if ((x > one_forth * 3 && x < one_forth * 4 - 50) && (y > 100 && y < reader_layout.getHeight() - 100)) {
                                if (preferences.getBoolean("playAudio", false)) {
                                    preferences.edit().putBoolean("playAudio", false).commit();
                                    if (mp != null) {
                                        mp.stop();
                                        mp.reset();
                                    }
                                }
                                if (!preferences.getBoolean("rtl_settings", false)) {
                                    RightToLeft();
                                } else {
                                    LeftToRight();
                                }
                            } else if ((x < one_forth) && (y > 100 && y < reader_layout.getHeight() - 100)) {
                                if (preferences.getBoolean("playAudio", false)) {
                                    preferences.edit().putBoolean("playAudio", false).commit();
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
                            }
                        }
                    }
                    return false;
                }
            });

            bookSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    totalPageProgression = true;
                    int progress = seekBar.getProgress();
                    int currentpage;
                    if (progress > 0)
                        currentpage = progress + 1;
                    else
                        currentpage = 1;

                    for (int idx = 0; idx < ChapterPageCount.size(); idx++) {
                        HashMap<String, Integer> map = ChapterPageCount.get(idx);
                        int from = map.get("from");
                        int to = map.get("end");

                        if (currentpage >= from && currentpage <= to) {
                            currentBookPage = currentpage;
                            currentPageIndex = (currentpage - from) + 1;
                            if (index != idx) {
                                index = idx;
                                reloadWebView();
                            } else {
                                goToPage(currentPageIndex);
                            }
                            break;
                        }
                    }
                    gestureDetector = new GestureDetector(EpubReaderActivity.this, new GestureSwipeDetector());
                    tracking = false;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    gestureDetector = null;
                    tooltipRL.setVisibility(View.VISIBLE);
                    tracking = true;
                    if (AELUtil.getPreference(getThis(), "THEMES", 0) == 2) {
                        tooltipRL.setBackgroundResource(R.drawable.progress_tip_bg_white);
                        progresstip.setTextColor(Color.BLACK);
                        progressTipChapterName.setTextColor(Color.BLACK);
                    } else {
                        tooltipRL.setBackgroundResource(R.drawable.progress_tip_bg_black);
                        progresstip.setTextColor(Color.WHITE);
                        progressTipChapterName.setTextColor(Color.WHITE);
                    }

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    progresstip.setText("" + (progress + 1));
                    int page = progress + 1;

                    for (int idx = 0; idx < ChapterPageCount.size(); idx++) {
                        HashMap<String, Integer> map = ChapterPageCount.get(idx);
                        int from = map.get("from");
                        int to = map.get("end");
                        if (page >= from && page <= to) {
                            try {
                                if (linkAndChapter.get(links[idx]) != null)
                                    progressTipChapterName.setText(linkAndChapter.get(links[idx]));
                                else
                                    progressTipChapterName.setText(" ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }

                }
            });



            llERMenu.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < elvERMenu.getAdapter().getCount(); i++)
                        elvERMenu.collapseGroup(i);
                    drawerLayout.openDrawer(elvERMenu);
                    mMenuVisible = false;
                }
            });

            elvERMenu.setOnGroupClickListener(new OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    setVisibleHeaderFooter(View.INVISIBLE);
                    if (groupPosition == 0) {
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        if (totalBookProgress.getVisibility() == View.VISIBLE) {
                            Toast.makeText(EpubReaderActivity.this, R.string.bookloading, Toast.LENGTH_SHORT).show();
                        } else {
                            showSearchDialog();
                            drawerLayout.closeDrawer(elvERMenu);
                        }
                        return true;
                    } else if (groupPosition == 1) {
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        showTOCDialog();
                        drawerLayout.closeDrawer(elvERMenu);
                        return true;
                    } else {
                        if (Common.isTablet(getThis())) {
                            if (AELUtil.getPreference(getThis(), "bookType", "cloud").equals("cloud")) {
                                if (groupPosition == 9) {
                                    AELUtil.showAlert(getThis(), "Sync Annotations is disabled in this build. Will be available in the next version.");
                                    return true;
                                }
                            }
                        } else {
                            if (AELUtil.getPreference(getThis(), "bookType", "cloud").equals("cloud")) {
                                if (groupPosition == 8) {
                                    AELUtil.showAlert(getThis(), "Sync Annotations is disabled in this build. Will be available in the next version.");
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }

            });

            elvERMenu.setOnChildClickListener(new OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    setVisibleHeaderFooter(View.INVISIBLE);
                    drawerLayout.closeDrawer(elvERMenu);
                    if (groupPosition == 4) {

                        // The last font entry is the "add font" item
                        if (childPosition == expandAdapter.getGroupElements().get(groupPosition).size() - 1) {
                            AELUtil.showAlert(getThis(), getResources().getString(R.string.add_font_title), getResources().getString(R.string.add_font_message));
                        } else {
                            changeFontStyle(childPosition);
                        }

                    }
                    if (groupPosition == 5) {
                        changeTextAlignment(childPosition);
                    }

                    if (groupPosition == 6) {
                        changeTheme(childPosition);
                    }
                    if (groupPosition == 7) {
                        AELUtil.setPreference(getThis(), "TRANSITION", childPosition);
                    }
                    if (Common.isTablet(getThis())) {
                        if (AELUtil.getPreference(getThis(), "bookType", "cloud").equals("cloud")) {
                            if (groupPosition == 8) {
                                if (AELUtil.getPreference(getThis(), "READER_STYLE", 0) != childPosition) {
                                    AELUtil.setPreference(getThis(), "READER_STYLE", childPosition);
                                    setCurrentBackgroundImage();
                                }
                            }
                            if (groupPosition == 9) {
                                AELUtil.setPreference(getThis(), "SYNC_ANNOTATION", childPosition);
                            }
                            if (groupPosition == 10) {
                                showShareDialog(childPosition);
                                return true;
                            }
                        } else {
                            if (groupPosition == 8) {
                                if (AELUtil.getPreference(getThis(), "READER_STYLE", 0) != childPosition) {
                                    AELUtil.setPreference(getThis(), "READER_STYLE", childPosition);
                                    setCurrentBackgroundImage();
                                }
                            }
                            if (groupPosition == 9) {
                                showShareDialog(childPosition);
                                return true;
                            }
                        }
                    } else {
                        if (AELUtil.getPreference(getThis(), "bookType", "cloud").equals("cloud")) {
                            if (groupPosition == 8) {
                                AELUtil.setPreference(getThis(), "SYNC_ANNOTATION", childPosition);
                            }
                            if (groupPosition == 9) {
                                showShareDialog(childPosition);
                                return true;
                            }
                        } else {
                            if (groupPosition == 8) {
                                showShareDialog(childPosition);
                                return true;
                            }
                        }
                    }
                    expandAdapter.notifyDataSetChanged();
                    return false;
                }
            });


            wvERRenderView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }

            });

            wvERRenderView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });



            llERHome.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setLastReadBookPage();
                        mp.stop();
                        mp.reset();
                        int val = preferences.getInt("Originalbrightness", 0);
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, val);
                        new NetworkStatus(EpubReaderActivity.this);
                        if (NetworkStatus.getstatus()) {
                            if (!From) {
                                if (!book_fileid.contains("sideload")) {
                                    if (NetworkStatus.getstatus()) {
                                        if (boolNeedSync) {
                                            if (AELUtil.getPreference(getThis(), "SYNC_ANNOTATION", 2) == 0) {
                                                new SyncDataWithServerAsyncTask(EpubReaderActivity.this).execute();
                                            } else if (AELUtil.getPreference(getThis(), "SYNC_ANNOTATION", 2) == 1) {
                                                showAlertForSyncLocal2Server();
                                            } else {
                                                finish();
                                            }
                                            boolNeedSync = false;
                                        } else {
                                            finish();
                                        }
                                    } else {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            } else {
                                Intent backToLibrary = new Intent(EpubReaderActivity.this, MainActivity.class);
                                backToLibrary.putExtra("type", "");
                                startActivity(backToLibrary);
                                finish();
                            }
                        } else {
                            if (From) {
                                Intent backToLibrary = new Intent(EpubReaderActivity.this, MainActivity.class);
                                backToLibrary.putExtra("type", "");
                                startActivity(backToLibrary);
                            }
                            finish();
                        }
                    }
                    Common.containAudio = false;
                    Common.containVideo = false;
                    return true;
                }
            });

            outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myrecording.3gp";

            myAudioRecorder = new MediaRecorder();
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            myAudioRecorder.setOutputFile(outputFile);

            bERBookmark.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        confirmbuttonclick = true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {

                        AddBookmark db_bookmark = new AddBookmark(EpubReaderActivity.this);
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                        // Tag "1" means the current page is not bookmarked yet
                        if (bERBookmark.getTag().equals("1")) {
                            String time = DateFormat.getDateTimeInstance().format(new Date());

                            if (linkAndChapter.size() != 0)
                                db_bookmark.insertEpub(currentPageIndex, index, preferences.getString("bookname", ""), linkAndChapter.get(links[index]), pageCount, time, preferences.getString("bookid", ""));
                            else
                                db_bookmark.insertEpub(currentPageIndex, index, preferences.getString("bookname", ""), "", pageCount, time, preferences.getString("bookid", ""));

                            AELUtil.showToast(getThis(), getResources().getString(R.string.bookmarked));
                        } else {
                            db_bookmark.delete(preferences.getString("bookid", ""), index, preferences.getInt("bookmarkedpage", 0));
                            AELUtil.setPreference(getThis(), "bookmarkedpage", 0);
                            AELUtil.showToast(getThis(), getResources().getString(R.string.removebookmark));
                        }

                        CheckBookMark();

                    }
                    boolNeedSync = true;
                    return true;
                }
            });

        } catch (Exception exc) {
            exc.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                uriVideo = data.getData();
            }

        } else if (resultCode == RESULT_CANCELED) {
            uriVideo = null;
            Toast.makeText(this, "Cancelled!", Toast.LENGTH_LONG).show();
        }
    }

    public void start(View view) {
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();

        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        mRecord.setEnabled(false);

        mStop.setEnabled(true);

        Toast.makeText(getApplicationContext(), "Start recording...",
                Toast.LENGTH_SHORT).show();
    }
}
