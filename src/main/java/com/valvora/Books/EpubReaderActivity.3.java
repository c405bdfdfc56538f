package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valvora.Books.adapter.EpubSlideMenuAdapter;
import com.valvora.Books.asyntask.GetDataSyncAsyncTask;
import com.valvora.Books.asyntask.SyncDataWithServerAsyncTask;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.CheckBookmarkedPage;
import com.valvora.Books.external.NetworkStatus;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class EpubReaderActivity extends Activity {

	public static Context baseContext;
	public static int nowatpagewidth = 0;
	public static int currentPageIndex = 1;
	public static int currentPage_Index = 1;
	public static int fontSize;
	public static int currentBookPage = 1;
	public static String[] links;
	public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<>();
	private static Button mPlay, mStop;
	private static MediaPlayer mp;
	private static MediaRecorder myAudioRecorder;
	private static boolean boolNeedSync;
	private String outputFile = null;
	private MediaPlayer mPlayer;
	private DrawerLayout drawerLayout;
	private EpubSlideMenuAdapter expandAdapter;
	private ImageButton bERBookmark;
	SeekBar bookSeekBar;
	private CheckBookmarkedPage checkBookmarkPage;
	private Timer timer;
	private boolean mMenuVisible = true;
	private MediaPlayer overlaymp = null;
	String orient_string = null;
	private SharedPreferences preferences;
	private String bookname, book_fileid;
	public WebView wvERRenderView;
	public int pageCount;
	public int index = 0;
	public int backgroundIndex = 0;
	public int totalBookPageCount = 0;
	public int totalBookPageCountChange = 0;
	private boolean From;
	private boolean backProcessRunning = false;
	private boolean stopBackprocess;
	private float backLightValue = 0.3f;
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message");
			Log.d("receiver", "Got message: " + message);
		}
	};
	private boolean smallTablet;
	public static void stop(View view) {

		try {
			myAudioRecorder.stop();
			myAudioRecorder.release();
			myAudioRecorder = null;

			mStop.setEnabled(false);
			mPlay.setEnabled(true);
			Toast.makeText(EpubReaderActivity.baseContext, "Stop recording...",
					Toast.LENGTH_SHORT).show();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (RuntimeException e) {

			e.printStackTrace();
		}

	}

	public void play(View view) {
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(outputFile);
			mPlayer.prepare();
			mPlayer.start();

			mPlay.setEnabled(false);
			mStop.setEnabled(true);

			Toast.makeText(getApplicationContext(),
					"Start play the recording...", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showTwitterDialog() {
		NetworkStatus network = new NetworkStatus(getApplicationContext());
		int booklinkgroupsize = links.length;
		if (NetworkStatus.getstatus() == true) {
			String bookname = AELUtil.getPreference(getThis(), "booktitle", "");
			bookname = bookname.replace(".epub", "");
			bookname = bookname.replace(".pdf", "");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.unabletoconnect).setNeutralButton("ok",
					null);
			AlertDialog alert = builder.show();
		}
	}

	protected void CheckBookMark() {
		checkBookmarkPage = new CheckBookmarkedPage(this,
				preferences.getString("bookid", ""), index);
		checkBookmarkPage.changeButtonBackground(bERBookmark, pageCount,
				currentPageIndex);
	}

	public void setmMenuVisible(boolean mMenuVisible) {
		this.mMenuVisible = mMenuVisible;
	}

	public float CalculateTotalPercentage() {
		float totalpercentage;
		totalpercentage = Math.round((((float) currentPageIndex / (float) pageCount) + index)
				/ (float) links.length * 100);
		return totalpercentage;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AELUtil.setPreference(getThis(), "cameramode",false);
		Common.setLanguage(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver,
				new IntentFilter(Common.package_name + ".activity.EpubReaderActivity"));

		if (Common.isTablet(this))
			setContentView(R.layout.activity_epub_reader_tablet);
		else
			setContentView(R.layout.activity_epub_reader_mobile);

		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getBoolean("FromSplash")) {
			From = true;
		}

		ChapterPageCount.clear();
		Log.i("nowatpagewidth", nowatpagewidth + "");
		//set current orientation
		getOrientation();
		initUI();
		actionUI();
		setCurrentBackgroundImage();
		if (Common.isTablet(getThis())) {
			if (AELUtil.getPreference(getThis(), "bookType", "cloud")
					.equals("cloud")) {
				expandAdapter.arrGroupElements = new String[12];
				expandAdapter.arrGroupElements[0] = getResources().getString(
						R.string.menuSearch);
				expandAdapter.arrGroupElements[1] = getResources().getString(
						R.string.menuTOC);
				expandAdapter.arrGroupElements[2] = getResources().getString(
						R.string.childBrightness);
				expandAdapter.arrGroupElements[3] = getResources().getString(
						R.string.menuFontSize);
				expandAdapter.arrGroupElements[4] = getResources().getString(
						R.string.menuFontStyle);
				expandAdapter.arrGroupElements[5] = getResources().getString(
						R.string.menuTextAlignment);
				expandAdapter.arrGroupElements[6] = getResources().getString(
						R.string.menuThemes);
				expandAdapter.arrGroupElements[7] = getResources().getString(
						R.string.menuTransition);
				expandAdapter.arrGroupElements[8] = getResources().getString(
						R.string.menuReaderSetting);
				expandAdapter.arrGroupElements[9] = getResources().getString(
						R.string.menuSyncAnnotations);
				expandAdapter.arrGroupElements[10] = getResources().getString(
						R.string.menuShare);
				expandAdapter.arrGroupElements[11] = getResources().getString(
						R.string.menuAdvancedSettings);
			} else {
				expandAdapter.arrGroupElements = new String[11];
				expandAdapter.arrGroupElements[0] = getResources().getString(
						R.string.menuSearch);
				expandAdapter.arrGroupElements[1] = getResources().getString(
						R.string.menuTOC);
				expandAdapter.arrGroupElements[2] = getResources().getString(
						R.string.childBrightness);
				expandAdapter.arrGroupElements[3] = getResources().getString(
						R.string.menuFontSize);
				expandAdapter.arrGroupElements[4] = getResources().getString(
						R.string.menuFontStyle);
				expandAdapter.arrGroupElements[5] = getResources().getString(
						R.string.menuTextAlignment);
				expandAdapter.arrGroupElements[6] = getResources().getString(
						R.string.menuThemes);
				expandAdapter.arrGroupElements[7] = getResources().getString(
						R.string.menuTransition);
				expandAdapter.arrGroupElements[8] = getResources().getString(
						R.string.menuReaderSetting);
				expandAdapter.arrGroupElements[9] = getResources().getString(
						R.string.menuShare);
				expandAdapter.arrGroupElements[10] = getResources().getString(
						R.string.menuAdvancedSettings);
			}
		} else {
			if (AELUtil.getPreference(getThis(), "bookType", "cloud")
					.equals("cloud")) {
				expandAdapter.arrGroupElements = new String[11];
				expandAdapter.arrGroupElements[0] = getResources().getString(
						R.string.menuSearch);
				expandAdapter.arrGroupElements[1] = getResources().getString(
						R.string.menuTOC);
				expandAdapter.arrGroupElements[2] = getResources().getString(
						R.string.childBrightness);
				expandAdapter.arrGroupElements[3] = getResources().getString(
						R.string.menuFontSize);
				expandAdapter.arrGroupElements[4] = getResources().getString(
						R.string.menuFontStyle);
				expandAdapter.arrGroupElements[5] = getResources().getString(
						R.string.menuTextAlignment);
				expandAdapter.arrGroupElements[6] = getResources().getString(
						R.string.menuThemes);
				expandAdapter.arrGroupElements[7] = getResources().getString(
						R.string.menuTransition);
				expandAdapter.arrGroupElements[8] = getResources().getString(
						R.string.menuSyncAnnotations);
				expandAdapter.arrGroupElements[9] = getResources().getString(
						R.string.menuShare);
				expandAdapter.arrGroupElements[10] = getResources().getString(
						R.string.menuAdvancedSettings);
			} else {
				expandAdapter.arrGroupElements = new String[10];
				expandAdapter.arrGroupElements[0] = getResources().getString(
						R.string.menuSearch);
				expandAdapter.arrGroupElements[1] = getResources().getString(
						R.string.menuTOC);
				expandAdapter.arrGroupElements[2] = getResources().getString(
						R.string.childBrightness);
				expandAdapter.arrGroupElements[3] = getResources().getString(
						R.string.menuFontSize);
				expandAdapter.arrGroupElements[4] = getResources().getString(
						R.string.menuFontStyle);
				expandAdapter.arrGroupElements[5] = getResources().getString(
						R.string.menuTextAlignment);
				expandAdapter.arrGroupElements[6] = getResources().getString(
						R.string.menuThemes);
				expandAdapter.arrGroupElements[7] = getResources().getString(
						R.string.menuTransition);
				expandAdapter.arrGroupElements[8] = getResources().getString(
						R.string.menuShare);
				expandAdapter.arrGroupElements[9] = getResources().getString(
						R.string.menuAdvancedSettings);
			}
		}
		getPrefrenceValues();
		getDeviceSize();
		mMenuVisible = false;
		setVisibleHeaderFooter(View.INVISIBLE);

		if (!book_fileid.contains("sideload")) {
			NetworkStatus networkStatus = new NetworkStatus(this);
			if (NetworkStatus.getstatus() == true) {
				if (AELUtil.getPreference(getThis(), "SYNC_ANNOTATION", 2) == 0) {
					GetDataSyncAsyncTask getannotation=new GetDataSyncAsyncTask(this);
					getannotation.execute();
					startLoadingProcess();
				} else {
					if (AELUtil.getPreference(getThis(),
							"SYNC_ANNOTATION", 0) == 1) {
						showAlertForSyncServerWithLocal();
					} else {
						startLoadingProcess();
					}
				}
			} else {
				startLoadingProcess();
			}
		} else {
			startLoadingProcess();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		stopBackprocess = true;
		mp.stop();
		mp.reset();
		if (timer != null) {
			timer.cancel();
		}
		if (overlaymp != null) {
			if (overlaymp.isPlaying()) {
				overlaymp.stop();
				overlaymp.release();
			}
		}
		drawerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		try {
			AELUtil.setPreference(getThis(), "aelid", "");
			setLastReadBookPage();
			stopPlayingMedia();
			wvERRenderView.loadUrl("about:blank");
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Common.containAudio = false;
		Common.containVideo = false;
	}

	private void stopPlayingMedia() {
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}
	}

	private void StorePageCountValuesToDB() {
		DBHelper db = new DBHelper(EpubReaderActivity.this,
				"AELULektz", null,
				35);
		// GET WRITABLE DATABASE
		SQLiteDatabase dbInstance = db.getWritableDatabase();
		String newvalue = GetConcatenateString();
		try {
			ContentValues initialValuesChapter = new ContentValues();
			initialValuesChapter.put("book_id",
					preferences.getString("bookid", ""));
			initialValuesChapter.put("chapter_page_count", newvalue);
			initialValuesChapter.put("total_page_count", totalBookPageCount);
			initialValuesChapter.put("orientation", orient_string);
			dbInstance.insert("totalpagecount",
					null, initialValuesChapter);
			// CLOSE THE DATABASE CONNECTION
			dbInstance.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private String getOrientation() {
		int screenOrientation = getResources().getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			orient_string = "LANDSCAPE";

		} else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			orient_string = "PORTRAIT";
		}
		return orient_string;
	}

	// CONCATENATE ALL FROM-END STRINGS OF THE CHAPTER PAGE COUNTS
	private String GetConcatenateString() {
		StringBuilder sb = new StringBuilder();
		String seperator = "";
		String valuestoinsert = "";
		for (HashMap<String, Integer> hashMap : ChapterPageCount) {
			valuestoinsert = hashMap.get("from") + "-" + hashMap.get("end");
			sb.append(seperator).append(valuestoinsert);
			seperator = ",";
		}
		return sb.toString();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Common.setLanguage(this);
		setConfig(true);
		backProcessRunning = false;
		currentPage_Index = currentPageIndex;
		currentPageIndex = 1;
		Common.totalPageCount = pageCount;
		backgroundIndex = 0;
		totalBookPageCountChange = totalBookPageCount;
		totalBookPageCount = 0;
		// Checks the orientation of the screen
		getOrientation();
		try {
			GetTotalPageCountFromDB();
			bookSeekBar.setMax(totalBookPageCount-1);
			bookSeekBar.setProgress(currentBookPage-1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initializeRenderWebView();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void showAlertForSyncLocal2Server() {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(getResources().getString(R.string.syncserver));
			alertDialog.setPositiveButton(
					getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SyncDataWithServerAsyncTask syncDatatask = new SyncDataWithServerAsyncTask(
									EpubReaderActivity.this);
							syncDatatask.execute();
							dialog.dismiss();
						}
					});
			alertDialog.setNegativeButton(
					getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			// Showing Alert Message
			alertDialog.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showAlertForSyncServerWithLocal() {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(getResources().getString(R.string.syncserver));
			alertDialog.setPositiveButton(
					getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GetDataSyncAsyncTask getannotationtask=new GetDataSyncAsyncTask(EpubReaderActivity.this);
							getannotationtask.execute();
							startLoadingProcess();
							dialog.dismiss();
						}
					});
			alertDialog.setNegativeButton(
					getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startLoadingProcess();
							dialog.dismiss();
						}
					});
			// Showing Alert Message
			alertDialog.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getPrefrenceValues() {
		try {
			preferences = AELUtil.getSharedPrefrenceInstance(EpubReaderActivity.this);
			if(Common.isTablet(getThis()))
				fontSize = preferences.getInt("fontSize", 30);
			else
				fontSize = preferences.getInt("fontSize", 25);
			book_fileid = preferences.getString("book_id", "");
			bookname = preferences.getString("bookname", "");
			backLightValue = preferences.getFloat("brightness", 0.3f);
			Common.changeBrightness(this, backLightValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void getDeviceSize(){
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float density = metrics.density;
			float dpWidth = metrics.heightPixels / density;
			float dpHeight = metrics.widthPixels / density;
			float min = Math.min(dpWidth, dpHeight);
			if (min > 720)
				smallTablet = false;
			else
				smallTablet = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Dialog box for Adding notes
	public void showNoteDialog() {
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View noteView = inflater.inflate(R.layout.dialog_new_note, null);

		final TextView selectNote = (TextView) noteView
				.findViewById(R.id.selectNote);
		final EditText etNote = (EditText) noteView.findViewById(R.id.etNote);

		AlertDialog.Builder noteBuilder = new AlertDialog.Builder(this);
		noteBuilder.setTitle(getResources().getString(R.string.addnote));
		noteBuilder.setView(noteView);
		noteBuilder.setCancelable(false);
		noteBuilder.setPositiveButton(
				getResources().getString(R.string.noteSave),
				new DialogInterface.OnClickListener() {

					// Save the note when the save button is clicked
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String noteStr = etNote.getText().toString();
						// EditorInfo.IME_ACTION_SEARCH=3
						etNote.setImeActionLabel("Search", 3);
						String selectedNote = selectNote.getText().toString();
						if (noteStr.length() > 0) {
							wvERRenderView
									.loadUrl("javascript:(function(){setselectionrange(document.body,"
											+ preferences
													.getInt("addnotestartpos",
															-1)
											+ ","
											+ preferences.getInt(
													"addnoteendpos", -1)
											+ ",'removenote');})()");
							saveNote(noteStr, selectedNote);
							mMenuVisible = false;
							setVisibleHeaderFooter(View.INVISIBLE);
							boolNeedSync = true;
						}
					}
				});
		selectNote.setText(preferences.getString("selectedaddnotedetails", ""));
		etNote.setText(preferences.getString("addnotedetails", ""));
		etNote.setSelection(etNote.getText().length());
		if (preferences.getInt("high_id", -1) > -1) {
			final int hidhid = preferences.getInt("high_id", -1);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("addnotedetails", "");
			editor.putString("selectedaddnotedetails", "");
			editor.putInt("updatehigh_id", hidhid);
			editor.putInt("high_id", -1);
			editor.commit();
			// Delete highlight
			noteBuilder.setNegativeButton(
					getResources().getString(R.string.noteDelete),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new ReaderDB().deleteHighlight(
									EpubReaderActivity.this, hidhid);
							String highLightAction = "";
							if (AELUtil.getPreference(EpubReaderActivity.this,
									"THEMES", 0) == 2) {
								highLightAction = HighLightBean.HighLightType.REMOVENIGHT
										.getValue() + "note";
							} else {
								highLightAction = HighLightBean.HighLightType.REMOVE
										.getValue() + "note";
							}
							wvERRenderView
									.loadUrl("javascript:(function(){setselectionrange(document.body,"
											+ preferences
													.getInt("addnotestartpos",
															-1)
											+ ","
											+ preferences.getInt(
													"addnoteendpos", -1)
											+ ",'" + highLightAction + "');})()");
							Toast.makeText(
									EpubReaderActivity.this,
									getResources().getString(
											R.string.noteDeleted),
									Toast.LENGTH_SHORT).show();
							boolNeedSync = true;
						}
					});
		} else {
			noteBuilder.setNegativeButton(
					getResources().getString(R.string.noteCancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		}

		noteBuilder.show();

	}
}
