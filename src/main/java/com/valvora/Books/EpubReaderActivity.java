package com.valvora.Books;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lanrito.androidwebviewselection.BTWebView;
import com.valvora.Books.adapter.EpubSlideMenuAdapter;
import com.valvora.Books.audiovideo.GetEpubAudioPathDetailsLogin;
import com.valvora.Books.audiovideo.GetEpubImagePathDetailsLogin;
import com.valvora.Books.audiovideo.GetEpubVideoPathDetailsLogin;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.external.CheckBookmarkedPage;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.ReadFile;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.SeekBar.OnSeekBarChangeListener;
import com.valvora.Books.asyntask.SyncDataWithServerAsyncTask;
import com.valvora.Books.external.AddBookmark;
import com.valvora.Books.external.NetworkStatus;
import com.valvora.Books.util.Common;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.EditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valvora.Books.asyntask.GetDataSyncAsyncTask;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.db.ReaderDB;
import android.database.Cursor;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import com.valvora.Books.adapter.BookmarkAdapterEpub;
import com.valvora.Books.adapter.HighLightTocAdapter;
import com.valvora.Books.adapter.ItemsAdapter;
import com.valvora.Books.bean.BookmarkBean;
import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.bean.NotesBean;
import com.valvora.Books.bean.TocBean;
import com.valvora.Books.search.TextHighlightActivity;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import android.content.pm.ActivityInfo;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.valvora.Books.audiovideo.PlayVideo;
import com.valvora.Books.extractor.ContentCreator;
import java.util.TimerTask;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.Window;
import com.valvora.Books.adapter.AddNoteAdapterEpub;
import com.valvora.Books.external.DecryptionProcess;
import java.io.FileInputStream;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;
import com.valvora.Books.util.Theme;
import android.graphics.Bitmap;
import com.valvora.Books.search.searchString;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

/**
 * EpubReaderActivity This activity is where the book page is displayed. It
 * has a webview object, that loads the HTML content and displays it in
 * screen.
 */
/**
 * Main Activity for Render View of Book
 */
public class EpubReaderActivity extends Activity {

	// value of current page index
	/* Current book page number. */
	public static int currentBookPage = 1;

	// values for HighLight from DB
	public static ArrayList<HighLightBean> dbHLValue = new ArrayList<HighLightBean>();

	/**
	 * Book-wide page slider: its progress is currentBookPage - 1 and its max is totalBookPageCount
	 * - 1, so a 9-page book runs from 0 to 8. It is hidden while the background page count runs
	 * and shown again once the ranges are complete.
	 */
	SeekBar bookSeekBar;
	/**
	 * Shown only while the hidden WebView counts pages; its max is links.length and its progress
	 * is backgroundIndex. Other code checks whether it is VISIBLE or INVISIBLE to tell whether the
	 * page ranges are still being built, so the counter, search and slider wait on it.
	 */
	ProgressBar totalBookProgress;
	boolean totalPageProgression;

	private TextView tvERTitle, tvERPageCount, progresstip,
			progressTipChapterName;
	private ImageView llERMenu;
	private ImageView llERHome;
	private DrawerLayout drawerLayout;
	private ExpandableListView elvERMenu;
	private EpubSlideMenuAdapter expandAdapter;
	private String book_fileid;

	RelativeLayout relativeLayoutControls;
	private RelativeLayout tooltipRL;

	/** The 'wait for render' progress bar. */
	private ProgressBar loadingProgress;

	/** Rendering view. */
	public static WebView wvERRenderViewSearch;
	/**
	 * Visible page view, a BTWebView from the layout. Its width plus columnGap is the size of one
	 * page step in every scroll and page-index calculation, so its size at load time decides the
	 * page count.
	 */
	public WebView wvERRenderView;
	/**
	 * Off-screen WebView used only to measure how many pages each chapter takes. The count uses
	 * this view's own width and height, so the stored ranges match the visible view only while
	 * both have the same size and font settings.
	 */
	public WebView wvERRenderViewBackground;
	private Animation animation;

	private Button mRecord;
	private static Button mPlay;
	/**
	 * Static layout readings shared with other classes: nowat holds the last reported scroll
	 * width, nowatpage the current page, nowatpagewidth that page times the view width, and
	 * btWidth and btHeight the render view size captured after each chapter load.
	 */
	public static int nowat = 0, nowatpage = 0, nowatpagewidth = 0, btWidth = 0,
			btHeight = 0;
	public static boolean highMarkOn = false;
	private static Button mStop;
	/**
	 * Single recorder configured in actionUI; the static stop method releases it and sets this
	 * field to null.
	 */
	private static MediaRecorder myAudioRecorder;

	/**
	 * Dismissed by goToPage when it is showing, so a caller can show it before a page jump and
	 * rely on the arrival to close it.
	 */
	private ProgressDialog progressDialog;
	private static ProgressDialog searchProgress;
	private ImageView epPlay;
	static VideoView videoviewPlay;

	Chronometer myChronometer;
	boolean enableCamera = false;
	View backgroundimage;
	FrameLayout frameLayout;
	private RelativeLayout reader_layout;
	private SharedPreferences preferences;
	private boolean config;
	protected boolean showing;
	private String outputFile = null;
	private View ivArabicBookRTL, ivEnglishBookLTR;
	private String bookname;
	private ImageButton bERBookmark;
	private ArrayList<HighLightBean> storedHL = new ArrayList<HighLightBean>(),
			itemListHL = new ArrayList<HighLightBean>();
	private boolean mMenuVisible = true;

	/* Image Resize */
	public static String IMAGE_RESIZE = "";

	/**
	 * Request code matched in onActivityResult to keep the Uri of a captured video.
	 */
	static final int REQUEST_VIDEO_CAPTURED = 1;

	/**
	 * Minimum horizontal travel in pixels between the down and up points for onFling to turn a
	 * page; shorter flings are ignored.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;

	/**
	 * Pixel gap between CSS columns. One page step is view width plus this value, and the
	 * page-count scripts divide scrollWidth by width + 20, so a change here also needs those
	 * literals changed to keep page numbers consistent.
	 */
	public static int columnGap = 20;

	/**
	 * Chapter that was open before a bookmark or note jump into another chapter; -1 means no such
	 * jump. initializeRenderWebView checks it to recompute currentBookPage for the target chapter
	 * before reloading.
	 */
	public int bookmarkIndex = -1;
	/**
	 * Set by the play and bookmark buttons so the single tap they produce is not also taken as a
	 * tap on the page that toggles the header and footer; onSingleTapConfirmed clears it after
	 * each tap.
	 */
	private boolean confirmbuttonclick = false;

	// AudioPlayer class object to play Audio file
	private static MediaPlayer mp;
	// media overlay
	private MediaPlayer overlaymp = null;
	/**
	 * Player for the voice recording made with myAudioRecorder; a new instance is created by each
	 * call to play.
	 */
	private MediaPlayer mPlayer;

	// to identify whether page moved or not
	public static boolean noPageMove = false;

	/**
	 * Set when media-overlay audio finishes and reset by reloadWebView when another chapter loads.
	 */
	boolean completed = false;

	// Orientation as String
	String orient_string = null;

	/**
	 * Milliseconds the injected go() scripts wait after the column style is applied before reading
	 * scrollWidth, giving the layout time to settle before pages are counted.
	 */
	int timeDelay = 1000;

	/**
	 * Default WebView font size applied to both render views; read from preferences with 30 as the
	 * default on tablets and 25 on phones.
	 */
	public static int fontSize;

	/**
	 * Spine item IDs parallel to links; chapterIDs[index] is the key into
	 * Common.mediaOverlayContents that decides whether the current chapter has synchronized audio.
	 */
	private static String[] chapterIDs;

	/**
	 * Guards the one-time openOptionsMenu call at the end of reloadWebView.
	 */
	private boolean firstClickOfOptionMenu;

	/**
	 * Set by videoTagConversion and audioTagConversion when at least one tag was rewritten; only
	 * then is the rewritten HTML returned.
	 */
	boolean videoFlag, audioFlag;

	// actual order of pages and their link
	public static String[] links;
	public static String[] link;

	// Get Paths details of all Videos
	GetEpubVideoPathDetailsLogin videoPathDetails;

	// Get Paths details of all Audios
	GetEpubAudioPathDetailsLogin audioPathDetails;

	// Get Paths details of all Images
	GetEpubImagePathDetailsLogin imagePathDetails;

	// values to fetch from highlight bean
	public int beanPageNumber, beanChatperIndex, beanTotalPageCount;

	/**
	 * Context used by the static stop method to show its toast.
	 */
	public static Context baseContext;
	/**
	 * Set whenever a bookmark toggle, note save or note deletion changes annotations. The home
	 * button reads it to decide whether to sync before leaving and clears it afterwards.
	 */
	private static boolean boolNeedSync;
	/**
	 * Full audio paths from the last selectAudio call, in the same order as the names shown in the
	 * chooser, so the chosen position indexes straight into this array.
	 */
	private static String[] dummyAudioPath;
	/**
	 * Full video paths from the last selectVideo call, aligned with the chooser items; the chosen
	 * entry becomes videoPath for PlayVideo.
	 */
	private static String[] dummyVideoPath;
	/**
	 * End of the current media-overlay fragment in milliseconds; the overlay timer pauses playback
	 * once the player position reaches it.
	 */
	static int endmp;
	/**
	 * Alpha applied to the controls background by vertical drags in camera mode, changed in steps
	 * of 4.
	 */
	static int opacity;
	/**
	 * Start of the current media-overlay fragment in milliseconds; overlayPlayer seeks to it after
	 * starting.
	 */
	static int startmp;
	/**
	 * Uri of the last captured video, or null after a cancelled capture.
	 */
	static Uri uriVideo;
	/**
	 * 1-based page within the current chapter. Page turns, the seek bar, bookmark jumps and the
	 * JavaScript position reports all write it, and goToPage turns it into a scroll offset.
	 */
	public static int currentPageIndex = 1;
	/**
	 * Page index saved just before a relayout (rotation, font or alignment change) so that
	 * setPageCount can scale it to the chapter's new page count, together with
	 * Common.totalPageCount holding the old count.
	 */
	public static int currentPage_Index = 1;
	/* Chapter wise page detail available here. */
	public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<HashMap<String, Integer>>();
	/**
	 * Video file chosen in the pinchZoom chooser; PlayVideo can read it through getVideoPath.
	 */
	private static String videoPath = "";
	/**
	 * Folder of the chapter last decrypted by RenderAsyncTask. audioPlayer resolves relative audio
	 * names against it and falls back to selectopsPath when it is empty.
	 */
	public static String opsdummypath = "";
	public static boolean NEED_RELOAD = false;
	/**
	 * True when the activity was started with the FromSplash extra; leaving through the home
	 * button then opens MainActivity before finishing.
	 */
	private boolean From;
	/* Folder of the chapter currently rendered. */
	public String chapterpath;
	private CheckBookmarkedPage checkBookmarkPage;
	/**
	 * Set to null while the seek bar is being dragged so flings cannot turn pages during a seek;
	 * it is recreated when the drag ends.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Set by setPlayVisible; setVisibleHeaderFooter shows or hides the play button only when it is
	 * true.
	 */
	private boolean hasAudio;
	/**
	 * Top edge of the anchor element reported by logRect, consumed by the following setxy call to
	 * correct the page number.
	 */
	private int htmltop;
	/**
	 * Running number for converted video tags, used to make element IDs and init function names
	 * unique in one chapter; RenderAsyncTask resets it to 0.
	 */
	private int in;
	/**
	 * Running number for converted audio tags, same role as in for the initAudio functions;
	 * RenderAsyncTask resets it to 0.
	 */
	private int in1;
	public boolean isDifferentChapter;
	/**
	 * True once the visible chapter has reported its page count; flings are ignored until then,
	 * and page turns into a new chapter set it back to false.
	 */
	private boolean loaded;
	private String mediaOverPath;
	SeekBar opacity_bar;
	RelativeLayout opacity_layout;
	/* Epub file pages count. */
	public int pageCount;
	/**
	 * True when the display's shorter side is at most 720 dp, as computed by getDeviceSize.
	 */
	private boolean smallTablet;
	/**
	 * When true, the background client's onPageFinished stops the counting chain and only
	 * refreshes the slider and counter. reloadWebView sets it when ranges already exist and clears
	 * it when a new count starts; onBackPressed also sets it.
	 */
	private boolean stopBackprocess;
	/**
	 * Element ID to scroll to after the next chapter load; setPageCount looks it up and then sets
	 * it back to null.
	 */
	private String strAnchor;
	private String strImgTag;
	/**
	 * Polls overlay playback every 10 ms. At most one is created at a time, and it is cancelled
	 * and set to null when a fragment ends, playback completes or the user goes back.
	 */
	private Timer timer;
	private View viewFade;
	/* Used which chapter is going on renderview. */
	public int index = 0;
	/* Used which chapter is going is load the background. */
	public int backgroundIndex = 0;
	/**
	 * Sum of chapter page counts. During counting it grows by each chapter's count, so the next
	 * chapter's range always starts at this value plus one.
	 */
	public int totalBookPageCount = 0;
	/**
	 * Total page count saved before a rotation reset it to 0.
	 */
	public int totalBookPageCountChange = 0;
	/**
	 * True until getLastReadBookPage has run once, so the saved reading position is restored only
	 * on the first load.
	 */
	boolean called = true;
	/**
	 * Set when moving back from a chapter's first page into the previous chapter; setPageCount
	 * then lands on that chapter's last page and clears it.
	 */
	private boolean pageBack = false;
	/**
	 * True while the user drags the seek bar; onFling ignores swipes meanwhile.
	 */
	private boolean tracking = false;
	/**
	 * True while the background counting chain runs, which stops reloadWebView and RenderAsyncTask
	 * from starting a second chain; the handler clears it when all chapters are counted.
	 */
	private boolean backProcessRunning = false;
	/**
	 * Maps a TOC link to its title. It is looked up with links[i], so only chapter files whose
	 * exact path appears in the TOC get a name in the slider tooltip and bookmarks.
	 */
	private HashMap<String, String> linkAndChapter = new HashMap<String, String>();
	/**
	 * TOC links in TOC order, parallel to chapterNames; a click position in the chapter list
	 * indexes both.
	 */
	private ArrayList<String> tocLinks = new ArrayList<>();
	private ArrayList<String> chapterNames = new ArrayList<>();
	private ArrayList<String> clickedPositions = new ArrayList<>();
	private float backLightValue = 0.3F;
	/**
	 * URLs of spine items that have media overlays, passed with the chapter names to the chapter
	 * list adapter.
	 */
	private ArrayList<String> mediaUrl = new ArrayList<>();
	String inBuf = "";
	String posterImagValue = "";
	String posterImage = "";
	String PAGE_HTML1 = "";
	String PAGE_HTML2 = "";
	String tempImg = "";
	String PAGE_HTML = "";
	boolean imageFlag = false;

	// start of on-page Handler
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Messages: 0 moves to currentPageIndex, 1 reveals the render view after its page
			// count arrives, 2 continues or finishes the background page count. They are sent from
			// JavaScript bridge methods, which Android calls off the UI thread, so the handler
			// moves the work onto the thread that created it.
			if (msg.what == 0) {
				goToPage(currentPageIndex);
				if (totalBookProgress.getVisibility() == View.INVISIBLE) {
					tvERPageCount.setVisibility(View.VISIBLE);
					tvERPageCount.setText(currentBookPage + " "
							+ getResources().getString(R.string.of) + " "
							+ totalBookPageCount);
				}
			} else if (msg.what == 1) {
				wvERRenderView.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.INVISIBLE);

			} else if (msg.what == 2) {

				// More chapters remain; backgroundIndex already points past the chapter just
				// counted.
				if (backgroundIndex < links.length) {
					// A non-empty aelid preference marks an encrypted book, so the chapter is
					// decrypted in an AsyncTask that loads it into the background view and
					// advances backgroundIndex itself.
					if (preferences.getString("aelid", "").length() > 0) {

						new BackgroundViewRenderAsyncTask(backgroundIndex)
								.execute();
					} else {
						// Orientation is locked only when auto-rotate is on; a rotation during the
						// count would change the column width and mix pages of two sizes in one
						// set of ranges.
						if (android.provider.Settings.System.getInt(
								getContentResolver(),
								Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
							lockScreenOrientation();
						}
						// FONT_STYLE 4 embeds the bundled asset font, values above 4 pick a font
						// file from the external fonts folder through Common.lektzFonts (style 5
						// is entry 0, style 6 entry 1), and lower values add no font-face at all.
						if (AELUtil.getPreference(getThis(), "FONT_STYLE",
								0) == 4) {
							IMAGE_RESIZE = "<style>"
									+ "* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }"
									+ "img { max-width: 80%; max-height: 80%; }"
									+ "body,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { "
									+ "\t\tline-height: 1.5em !important; margin: 0px !important; padding: 0px !important; }"
									+ "@font-face { font-family: MyFont; src: url(\"file:///android_asset/fonts/OpenDyslexic-Regular.ttf\") }"
									+ "body,p,div,ol,ul,span,table,tr,td,h1,h2,h3,h4,h5,h6,title,article,footer,header,section {       font-family: MyFont !important; }" +
									" </style>";
						} else if (AELUtil.getPreference(getThis(), "FONT_STYLE", 0) > 4) {
							String ttfFile = "file://" + Environment.getExternalStorageDirectory() + File.separator
									+ "valvora-fonts" + File.separator
									+ Common.lektzFonts.get(AELUtil.getPreference(
											getThis(), "FONT_STYLE", 0) - 5);
							IMAGE_RESIZE = "<style>"
									+ "* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }"
									+ "img { max-width: 80%; max-height: 80%; }"
									+ "body,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { "

									+ "\t\tline-height: 1.5em !important; margin: 0px !important; padding: 0px !important; }"
									+ "@font-face { font-family: MyFont; src: url(\"" + ttfFile + "\") }"
									+ "body,p,div,ol,ul,span,table,tr,td,h1,h2,h3,h4,h5,h6,title,article,footer,header,section {       font-family: MyFont !important; }" +
									" </style>";
						} else {
							IMAGE_RESIZE = "<style>"
									+ "* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }"
									+ "img {"
									+ "max-width: 80%;"
									+ "max-height: 80%;"
									+ "}"
									+ "body,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { line-height: 1.5em !important; }"
									+ "body,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer {"
									+ "margin: 0px !important; padding: 0px !important;" +
									"}" +
									"</style>";
						}
						// Chapter paths may contain backslashes; they are turned into '/' and
						// URL-decoded to get a File whose parent folder becomes the base URL for
						// relative images and styles.
						String filePath = links[backgroundIndex];
						AELUtil.log(filePath);
						File file = new File(
								urldecodertext(filePath.replace("\\", "/")));
						ReadFile rf = new ReadFile();
						filePath = filePath.replace("\\", "/");

						String pageData = rf.getFileSideContent(filePath);

						// Same-page links like href="#n1" get the chapter file name in front,
						// because the base URL is the chapter's folder and a bare fragment would
						// resolve against the folder rather than the file.
						pageData = pageData.replace("href=\"#", "href=\""
								+ file.getName() + "#");
						pageData = IMAGE_RESIZE + pageData;
						// Audio tags are turned into clickable icons here on every API level.
						pageData = replaceAudio(pageData);
						wvERRenderViewBackground.loadDataWithBaseURL("file://"
								+ file.getParent() + "/", pageData,
								"text/html", "UTF-8", null);
						// Advance before the page finishes loading, so the next message 2 measures
						// the following chapter.
						backgroundIndex++;
					}
				} else {
					// All chapters counted: work out the book page for the chapter being read.
					// With ranges 5-9 and the reader on page 2 of that chapter, currentBookPage
					// becomes 5 + 2 - 1 = 6; a one-page chapter, or the reader on the chapter's
					// last page, maps to the range end.
					if (index < ChapterPageCount.size()) {
						HashMap<String, Integer> temp = ChapterPageCount
								.get(index);
						int from = temp.get("from");
						int end = temp.get("end");
						if (from == end
								|| pageCount == EpubReaderActivity.currentPageIndex) {
							currentBookPage = end;
						} else if (from < end && pageCount > end - from) {
							currentBookPage = from + currentPageIndex - 1;
						}
					}
					// unlock orientation once the background rendering is done
					if (android.provider.Settings.System.getInt(
							getContentResolver(),
							Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
						unlockScreenOrientation();
					}


					Toast.makeText(EpubReaderActivity.this,
							R.string.unlockorientation, Toast.LENGTH_SHORT)
							.show();
					// Persist the ranges so later openings in this orientation skip the count,
					// then show the slider and page counter in place of the progress bar.
					StorePageCountValuesToDB();
					backProcessRunning = false;
					bookSeekBar.setMax(totalBookPageCount - 1);
					totalBookProgress.setVisibility(View.INVISIBLE);
					bookSeekBar.setVisibility(View.VISIBLE);
					tvERPageCount.setVisibility(View.VISIBLE);
					tvERPageCount.setText(currentBookPage + " "
							+ getResources().getString(R.string.of) + " "
							+ totalBookPageCount);
					bookSeekBar.setProgress(currentBookPage - 1);
				}
			}
			return true;
		}

	});

	// end of on-page Handler

	// receiver that logs incoming messages
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Logs the "message" extra of local broadcasts sent to this activity's action, registered
        // in onCreate and unregistered in onDestroy.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
        }
    };

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		EpubReaderActivity.fontSize = fontSize;
	}

	public boolean isConfig() {
		return config;
	}

	public void setConfig(boolean config) {
		this.config = config;
	}

	public ArrayList<String> getClickedPositions() {
		return clickedPositions;
	}

	// returns the current video path
	public static String getVideoPath() {
		return videoPath;
	}

	// initializes every UI object of the activity
	private void initUI() {
		// opacity bar id's
		opacity_layout = (RelativeLayout) findViewById(R.id.opacity_layout);
		opacity_bar = (SeekBar) findViewById(R.id.opacityBar);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed so the drawer cannot be swiped open; it opens only through the menu
		// button.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		elvERMenu = (ExpandableListView) findViewById(R.id.elvERMenu);
		elvERMenu.setGroupIndicator(null); // to hide default indicator
		// Shared player for inline audio and chosen audio files; page turns and the home and back
		// buttons stop and reset it.
		mp = new MediaPlayer();
		searchProgress = new ProgressDialog(getThis());
		searchProgress.setMessage("Searching...");
		ivEnglishBookLTR = findViewById(R.id.ivEnglishBookLTR);
		ivArabicBookRTL = findViewById(R.id.ivArabicBookRTL);
		bookSeekBar = (SeekBar) findViewById(R.id.seekbarProgress);
		totalBookProgress = (ProgressBar) findViewById(R.id.bookProgress);
		// Any bookLang other than en is treated as right-to-left: the arrow images swap and both
		// progress bars are rotated 180 degrees so they fill from the right.
		if (AELUtil.getPreference(getThis(), "bookLang", "en").equals("en")) {
			ivArabicBookRTL.setVisibility(View.INVISIBLE);
			ivEnglishBookLTR.setVisibility(View.VISIBLE);
		} else {
			ivArabicBookRTL.setVisibility(View.VISIBLE);
			ivEnglishBookLTR.setVisibility(View.INVISIBLE);
			bookSeekBar.setRotation(180);
			totalBookProgress.setRotation(180);
		}

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in_anim);

		progressTipChapterName = (TextView) findViewById(R.id.progressTipChapterName);
		tooltipRL = (RelativeLayout) findViewById(R.id.tooltipRL);
		progresstip = (TextView) findViewById(R.id.progresstip);
		reader_layout = (RelativeLayout) findViewById(R.id.reader_layout);
		viewFade = findViewById(R.id.viewFade);
		viewFade.setVisibility(View.INVISIBLE);

		loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
		llERMenu = (ImageView) findViewById(R.id.ivERMenu);
		expandAdapter = new EpubSlideMenuAdapter(this);
		elvERMenu.setAdapter(expandAdapter);
		tvERTitle = (TextView) findViewById(R.id.tvERTitle);
		tvERPageCount = (TextView) findViewById(R.id.tvERPageCount);
		epPlay = (ImageView) findViewById(R.id.txtplay);
		wvERRenderView = (BTWebView) findViewById(R.id.wvERRenderView);
		wvERRenderViewBackground = (WebView) findViewById(R.id.wvERRenderView_background);
		wvERRenderViewSearch = (WebView) findViewById(R.id.wvERRenderView_search);
		llERHome = (ImageView) findViewById(R.id.ivERHome);
		bERBookmark = (ImageButton) findViewById(R.id.bERBookmark);
		bERBookmark.setTag(1);
		setVisibleHeaderFooter(View.INVISIBLE);

		// The visible view gets two JavaScript bridges: "interface" (JSInterface) for page counts,
		// positions and media, and "AndroidFunction" (JavaScriptInterface) for taps on converted
		// video and audio icons.
		wvERRenderView.setWebViewClient(new MyWebViewClient());
		wvERRenderView.getSettings().setJavaScriptEnabled(true);
		wvERRenderView.addJavascriptInterface(new JSInterface(), "interface");
		wvERRenderView.setHorizontalScrollBarEnabled(false);
		wvERRenderView.setVerticalScrollBarEnabled(false);
		// pinch to zoom start
		wvERRenderView.setInitialScale(100);
		wvERRenderView.getSettings().setLoadWithOverviewMode(false);
		wvERRenderView.getSettings().setUseWideViewPort(false);
		// pinch to zoom stop

		wvERRenderViewBackground.setWebViewClient(new MyWebViewClientBackground());
		wvERRenderViewBackground.getSettings().setJavaScriptEnabled(true);
		// The background view exposes its own "Backgroundinterface" bridge, which only receives
		// page counts and positions.
		wvERRenderViewBackground.addJavascriptInterface(new JSInterfaceBackground(), "Backgroundinterface");
		wvERRenderViewBackground.setHorizontalScrollBarEnabled(false);
		wvERRenderViewBackground.setVerticalScrollBarEnabled(false);
		// pinch to zoom start
		wvERRenderViewBackground.setInitialScale(100);
		wvERRenderViewBackground.getSettings().setLoadWithOverviewMode(false);
		wvERRenderViewBackground.getSettings().setUseWideViewPort(false);

		JavaScriptInterface jsi = new JavaScriptInterface(this);
		wvERRenderView.addJavascriptInterface(jsi, "AndroidFunction");
		// start - sliding book effect
		gestureDetector = new GestureDetector(this, new GestureSwipeDetector());
		// end - sliding book effect
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// With READER_STYLE 1 the book-effect background is chosen by language and rtl_settings is
		// written to match; that preference decides page-turn direction for taps and flings.
		if (AELUtil.getPreference(getThis(), "READER_STYLE", 1) == 1) {
			if (AELUtil.getPreference(getThis(), "bookLang", "en").equals("ar")) {
				reader_layout
						.setBackgroundResource(R.drawable.book_effect_bg_ar);
				AELUtil.setPreference(getThis(), "rtl_settings",true);
			} else {
				reader_layout
						.setBackgroundResource(R.drawable.book_effect_bg_en);
				AELUtil.setPreference(getThis(), "rtl_settings",false);
			}
		}
	}


	/**
	 * Bridge named AndroidFunction. The scripts from gethtml and gethtmlAudio call it with
	 * "chapname/////bookname/////videonum/////src", and each method splits that string on "/////"
	 * and passes the parts to pinchZoom with its media kind.
	 */
	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			// Part 3 is the icon src, part 0 the chapter name that pinchZoom compares with the
			// current chapter path, part 2 the media number and part 1 the book name used as the
			// file-name key in the lookups.
			pinchZoom(
					"img",
					toast.split("/////")[3],
					"aelvideo",
					toast.split("/////")[0],
					toast.split("/////")[2],
					toast.split("/////")[1]

			);


		}

		@JavascriptInterface
		public void showToastAudio(String toast) {
			pinchZoom(
					"img",
					toast.split("/////")[3],
					"aelaudio",
					toast.split("/////")[0],
					toast.split("/////")[2],
					toast.split("/////")[1]

			);


		}
		@JavascriptInterface
		public void showToastImage(String toast) {
			pinchZoom(
					"img",
					toast.split("/////")[3],
					"aelimage",
					toast.split("/////")[0],
					toast.split("/////")[2],
					toast.split("/////")[1]

			);


		}

	}


    /**
     * Wires every listener after initUI has found the views, and configures the recorder. All of
     * it runs in one try block, so an exception part-way is printed and the listeners after that
     * point stay unset.
     */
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
                    // Marks the tap as a button press so the gesture detector does not also toggle
                    // the header.
                    confirmbuttonclick = true;

                    Log.i("play im", "cool");

                    // The tag cycles play, pause, continue, pause: the first press asks the page
                    // script to start the media overlay, later presses pause and resume the
                    // existing overlay player.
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
                    // Pages turn on finger-up only. With a 1080 px wide layout one_forth is 270,
                    // so x above 810 is the right zone and x below 270 the left; y must also be
                    // more than 100 px from the top and bottom edges.
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        float x = event.getX();
                        float y = event.getY();
                        int one_forth = (reader_layout.getWidth() / 4);

                        // Arabic interface: the right zone moves forward unless rtl_settings is
                        // set, and the left zone ignores the first 50 px from the edge.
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
                            // Other languages: the right zone stops 50 px short of the edge, and
                            // any inline audio that is playing is stopped before the page changes.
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
                    // Returning false lets the touch carry on to the WebView and the gesture
                    // detector.
                    return false;
                }
            });

            bookSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    totalPageProgression = true;
                    // Maps the slider to a chapter; progress is 0-based so page = progress + 1.
                    // With ranges 1-3, 4-4, 5-9 and progress 5, page 6 falls in chapter 2 and
                    // becomes page 6 - 5 + 1 = 2 there; another chapter triggers a reload, the
                    // same one only scrolls.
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
                    // The detector removed when the drag began is rebuilt so swipes work again.
                    gestureDetector = new GestureDetector(EpubReaderActivity.this, new GestureSwipeDetector());
                    tracking = false;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Dropping the detector stops flings from turning pages during the drag.
                    gestureDetector = null;
                    tooltipRL.setVisibility(View.VISIBLE);
                    tracking = true;
                    // Night theme (2) gets a light tooltip, other themes a dark one.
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

                    // Live preview while dragging: shows the book page number and, by finding the
                    // range it falls in, that chapter's TOC title, or a blank when the chapter
                    // file is not in the TOC.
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
                    // Every group is collapsed so the drawer always opens folded.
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
                        // For cloud books the Sync Annotations group sits at 9 on tablets and 8 on
                        // phones, matching the arrays built in onCreate; here it only shows a
                        // notice and stops the group from expanding.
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
                    // Child groups: 4 font style (its last child is the add-font entry), 5
                    // alignment, 6 theme, 7 page transition. From 8 on, positions follow the
                    // arrays in onCreate: tablets have Reader Setting at 8, cloud books a sync
                    // group next, then Share.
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
                                // The reader style is only written and the background redrawn when
                                // the choice differs from the stored one.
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
                    // Redraws the menu so the selected options show; returning false lets the list
                    // handle the click as usual.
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
                    // On release: save the position, stop inline audio, restore system brightness
                    // from Originalbrightness, then leave. Online, non-sideloaded books with
                    // unsynced changes follow SYNC_ANNOTATION: 0 syncs in the background, 1 asks
                    // first, anything else just finishes. A splash-screen launch instead opens
                    // MainActivity before finishing.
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

            // Recorder setup: AAC audio in a 3GP container written to myrecording.3gp at the
            // external storage root; start, stop and play use this file.
            outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myrecording.3gp";

            myAudioRecorder = new MediaRecorder();
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            myAudioRecorder.setOutputFile(outputFile);

            bERBookmark.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Finger-down only marks a button press for the tap handler; the bookmark
                    // toggle happens on finger-up.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        confirmbuttonclick = true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {

                        AddBookmark db_bookmark = new AddBookmark(EpubReaderActivity.this);
                        // pageCount is 0 until the chapter reports its size, so it is derived from
                        // the stored range: from 5 to end 9 gives 9 - 5 + 1 = 5.
                        if (pageCount == 0 && index < ChapterPageCount.size())
                            pageCount = ChapterPageCount.get(index).get("end") - ChapterPageCount.get(index).get("from") + 1;
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                        // Tag "1" means the current page is not bookmarked yet
                        if (bERBookmark.getTag().equals("1")) {
                            String time = DateFormat.getDateTimeInstance().format(new Date());

                            // The bookmark stores page, chapter index, chapter page count, time
                            // and title, so it can later be rescaled if the chapter has a
                            // different number of pages; the title comes from linkAndChapter when
                            // a TOC exists.
                            if (linkAndChapter.size() != 0)
                                db_bookmark.insertEpub(currentPageIndex, index, preferences.getString("bookname", ""), linkAndChapter.get(links[index]), pageCount, time, preferences.getString("bookid", ""));
                            else
                                db_bookmark.insertEpub(currentPageIndex, index, preferences.getString("bookname", ""), "", pageCount, time, preferences.getString("bookid", ""));

                            AELUtil.showToast(getThis(), getResources().getString(R.string.bookmarked));
                        } else {
                            // Removal uses the bookmarkedpage preference as the page key and then
                            // resets it to 0.
                            db_bookmark.delete(preferences.getString("bookid", ""), index, preferences.getInt("bookmarkedpage", 0));
                            AELUtil.setPreference(getThis(), "bookmarkedpage", 0);
                            AELUtil.showToast(getThis(), getResources().getString(R.string.removebookmark));
                        }

                        CheckBookMark();

                    }
                    // Every touch event on the button marks annotations as needing sync.
                    boolNeedSync = true;
                    return true;
                }
            });

        } catch (Exception exc) {
            exc.printStackTrace();
        }

    }

    /**
     * Keeps the Uri of a captured video for REQUEST_VIDEO_CAPTURED; a cancelled capture clears it
     * and shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_VIDEO_CAPTURED) {
                uriVideo = data.getData();
            }

        } else if (resultCode == RESULT_CANCELED) {
            uriVideo = null;
            Toast.makeText(this, "Cancelled!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts recording to outputFile; prepare must come before start. Failures are only printed
     * and the buttons still switch state.
     */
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

	/**
	 * Ends recording, releases the recorder and clears the static field. MediaRecorder.stop throws
	 * a RuntimeException when no valid audio was recorded, which is caught here.
	 */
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

	/**
	 * Plays the recorded file through a new MediaPlayer each time and swaps the enabled buttons.
	 */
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

	/**
	 * Share option 1: offline it shows an unable-to-connect alert; online it derives the book
	 * title with .epub and .pdf removed.
	 */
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

	/**
	 * Rebuilds the checker for the current chapter and lets it set the bookmark button's image for
	 * this page out of pageCount.
	 */
	protected void CheckBookMark() {
		checkBookmarkPage = new CheckBookmarkedPage(this,
				preferences.getString("bookid", ""), index);
		checkBookmarkPage.changeButtonBackground(bERBookmark, pageCount,
				currentPageIndex);
	}

	public void setmMenuVisible(boolean mMenuVisible) {
		this.mMenuVisible = mMenuVisible;
	}

	/**
	 * Whole-book percentage from chapter position: (page / pageCount + chapter index) / chapter
	 * count * 100, rounded. Page 2 of 4 in chapter 3 of 10 gives (0.5 + 3) / 10 * 100 = 35; each
	 * chapter counts as an equal share.
	 */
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

		// The FromSplash extra decides where the home button returns to.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getBoolean("FromSplash")) {
			From = true;
		}

		// The static ranges may still hold values from a previous book, so they are cleared before
		// anything reads them.
		ChapterPageCount.clear();
		Log.i("nowatpagewidth", nowatpagewidth + "");
		//set current orientation
		getOrientation();
		initUI();
		actionUI();
		setCurrentBackgroundImage();
		// These arrays fix the group positions the click listeners in actionUI rely on: tablets
		// add Reader Setting at 8 and cloud books add Sync Annotations, giving 12, 11, 11 and 10
		// groups for the four cases.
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

		// Only non-sideloaded books try to sync. Online with SYNC_ANNOTATION 0, annotations are
		// fetched while loading starts; with 1 the user is asked first; in every other case
		// loading starts directly.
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
		// Back stops inline audio, the overlay timer and player, clears the aelid preference,
		// saves the position and blanks the page before finishing.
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

	/**
	 * Stops the shared inline player only if it is playing.
	 */
	private void stopPlayingMedia() {
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}
	}

	/**
	 * Inserts one row of ranges for this book and orientation, for example chapter_page_count
	 * "1-3,4-4,5-9" with total 9; GetTotalPageCountFromDB reads it back on later loads.
	 */
	private void StorePageCountValuesToDB() {
		DBHelper db = new DBHelper(EpubReaderActivity.this,
				"AELULektz", null,
				LektzDB.DB_VERSION);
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

	/**
	 * Sets and returns orient_string; an orientation that is neither landscape nor portrait leaves
	 * the previous value.
	 */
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
		// Joins the ranges in chapter order with commas and no trailing separator; an empty list
		// gives an empty string.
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

	/**
	 * Asks before uploading local annotations; answering no finishes the activity without syncing.
	 */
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

	/**
	 * Asks before downloading annotations; both answers start loading, and yes also runs the fetch
	 * task.
	 */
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

	/**
	 * Must run before startLoadingProcess and reloadWebView, which need preferences, book_fileid
	 * and fontSize; the stored brightness (default 0.3) is applied at once.
	 */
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
	/**
	 * Marks devices whose shorter side is at most 720 dp as small; 1600 x 2560 px at density 2
	 * gives 800 x 1280 dp, so not small. Which side is called width does not matter because only
	 * the minimum is used.
	 */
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
		// Pre-fills the selected text and any draft note from preferences written by the page
		// selection script or the highlight list.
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
						// Saving first clears the old note marker in the page and then writes the
						// note; an empty note does nothing.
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
		// An existing note (high_id set) moves its ID into updatehigh_id so saveNote updates it
		// instead of inserting, and gets a Delete button; otherwise the second button only
		// cancels.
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
							// Delete removes the row and repaints the range with the remove style
							// for the current theme, so the marker disappears without a reload.
							new ReaderDB().deleteHighlight(
									EpubReaderActivity.this, hidhid);
							preferences.edit().putInt("updatehigh_id", -1).commit();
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

    private void saveNote(final String noteTxt, final String selectedTxt)
    {
        // Marks the saved range in the page with the theme's note style, then either updates the
        // note text of updatehigh_id or, for a new note, deletes the highlights listed in
        // dbHLValue and inserts a NOTE row whose ID is "Android" plus the current max ID. All
        // draft keys are reset at the end so the next note starts empty.
        int id = preferences.getInt("updatehigh_id", -1);
        ContentValues cv = new ContentValues();
        ReaderDB rdb = new ReaderDB();
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String strDtTime = sdf.format(dt.getTime());
        Log.i("123", "Old : " + id);
        String noteType = HighLightBean.HighLightType.NOTE.getValue();
        if (AELUtil.getPreference(EpubReaderActivity.this, "THEMES", 0) == 2) {
            noteType = HighLightBean.HighLightType.NOTENIGHT.getValue();
        }
        wvERRenderView.loadUrl("javascript:(function(){setselectionrange(document.body," + preferences.getInt("addnotestartpos", -1)
                + "," + preferences.getInt("addnoteendpos", -1) + ",'" + noteType + "','note');})()");
        if(id >-1){
            preferences.edit().putInt("updatehigh_id", -1);

            cv.put("note_text",noteTxt );
            rdb.updateHighlightId(EpubReaderActivity.this,id,cv);
            Toast.makeText(EpubReaderActivity.this, getResources().getString(R.string.noteUpdated), 0).show();
        }else{
            if(dbHLValue.size()>0){
                for(int hlIndex = 0 ; hlIndex < dbHLValue.size() ; hlIndex++){
                    rdb.deleteHighlight(EpubReaderActivity.this,dbHLValue.get(hlIndex).getHigh_id());
                }
                dbHLValue.clear();
            }

            int high_id = rdb.getHighlightMaxId(EpubReaderActivity.this);
            rdb.insertHighlight(EpubReaderActivity.this, preferences.getInt("addnotestartpos", -1), preferences.getInt("addnoteendpos", -1), selectedTxt, preferences.getString("bookid", ""), preferences.getInt("chapter_index", -1), strDtTime, HighLightBean.HighLightType.NOTE.getValue(), noteTxt, "Android" + high_id, "", "note", "", "", String.valueOf(currentBookPage));
            Toast.makeText(EpubReaderActivity.this, getResources().getString(R.string.noteCreated), 0).show();
        }
        SharedPreferences.Editor edt = preferences.edit();
        edt.putString("addnotedetails", "");
        edt.putString("selectedaddnotedetails", "");
        edt.putString("addnotetimestamp", "");
        edt.putInt("addnotestartpos", -1);
        edt.putInt("addnoteendpos", -1);
        edt.putInt("high_id", -1);
        edt.putInt("updatehigh_id", -1);
        edt.commit();
    }

    protected void showBrightnessSettings()
    {

        // Slider 0-100 maps to window brightness 0.0-1.0 (45 gives 0.45) and applies while
        // dragging; releasing saves the value under "brightness" and closes the dialog.
        LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_brightness, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(R.string.childBrightness);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setLayout(600, 400);
        final SeekBar seekbar = (SeekBar) view.findViewById(R.id.seekBar1);
        seekbar.setMax(100);
        WindowManager.LayoutParams layout = this.getWindow().getAttributes();
        float oldBrightness = preferences.getFloat("brightness", layout.screenBrightness);
        seekbar.setProgress((int) (oldBrightness * 100));

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (progress >= 15) {
                    seekbar.setProgress(progress);
                }
                backLightValue = progress / (float) 100;
                WindowManager.LayoutParams layout = EpubReaderActivity.this
                        .getWindow().getAttributes();
                layout.screenBrightness = backLightValue;
                EpubReaderActivity.this.getWindow().setAttributes(layout);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putFloat("brightness", backLightValue);
                edit.commit();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * It launch the search by using the corresponding {@link TextHighlightActivity}
     */
    private void showSearchDialog()
    {
        // Search is handed to TextHighlightActivity together with the dedicated search WebView.
        AELUtil.log("sEARCH : "+AELUtil.getPreference(getThis(), "aelid", ""));
        new TextHighlightActivity(this, wvERRenderViewSearch);
    }

    protected void showTOCDialog()
    {
        // Builds a three-tab dialog holding the bookmark list, the highlight and note list, and
        // the chapter list; each has an empty view, and the tab containers are sized to the screen
        // height minus 200 px.
        try {
            LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = li.inflate(R.layout.dialog_toc, null);
            final AlertDialog alert = new AELUtil.AELCustomDialog(getThis(), view);
            TabHost tabhost = (TabHost) view.findViewById(R.id.tabhost);
            tabhost.setup();
            TabHost.TabSpec dband = tabhost.newTabSpec(getResources().getString(R.string.titleofcontent));
            dband.setIndicator(getResources().getString(R.string.titleofcontent));
            dband.setContent(R.id.relativeLayout2);
            tabhost.addTab(dband);
            ListView lvbookmark = (ListView) tabhost.findViewById(R.id.lvTOCBookmark);
            TextView empty = (TextView) tabhost.findViewById(R.id.empty1);
            empty.setText(getResources().getString(R.string.no_bookmark_found));
            lvbookmark.setEmptyView(empty);
            ArrayList<Object> itemList = new ArrayList<Object>();
            itemList.clear();
            boolean bval = false;
            BookmarkAdapterEpub bb=null;
            // The adapter is only attached when rows exist; the click listener is set either way.
            bval = getBookmarkDetails(itemList);
            if (bval) {
                if (itemList.size() > 0) {
                    bb = new BookmarkAdapterEpub(this, itemList);
                    lvbookmark.setAdapter(bb);
                }
            }

            lvbookmark.setOnItemClickListener(new ListClickListene(bb,alert));
            TabHost.TabSpec dband1 = tabhost.newTabSpec(getResources().getString(R.string.notes));
            dband1.setIndicator(getResources().getString(R.string.notes));
            dband1.setContent(R.id.relativeLayouthl);
            tabhost.addTab(dband1);
            ListView lvhighlight = (ListView) tabhost.findViewById(R.id.lvTOCHighlight);
            TextView emptyhl = (TextView) tabhost.findViewById(R.id.emptyHigh);
            emptyhl.setText(getResources().getString(R.string.no_high_found));
            lvhighlight.setEmptyView(emptyhl);
            ReaderDB rdb = new ReaderDB();
            itemListHL.clear();
            itemListHL = rdb.getHighlightForToc(EpubReaderActivity.this, preferences.getString("bookid", ""));

            if (itemListHL.size() > 0) {
                HighLightTocAdapter hlta = new HighLightTocAdapter(this, itemListHL);
                lvhighlight.setAdapter(hlta);
            }
            lvhighlight.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
                {
                    // A highlight or note jump reloads its chapter with strAnchor "h" or "n" plus
                    // the start offset as the element ID to find after load. For notes the note
                    // fields and NoteClick go to preferences, so goToPage opens the note dialog
                    // once the page is shown.
                    HighLightBean Wallpostobj = itemListHL.get(position);

                    index = Wallpostobj.getChapter_id();
                    if (Wallpostobj.getType() == HighLightBean.HighLightType.HIGHLIGHT)
                    {

                        strAnchor = "h" + Wallpostobj.getStartpos();

                    }
                    else if (Wallpostobj.getType() == HighLightBean.HighLightType.NOTE){

                        strAnchor = "n" + Wallpostobj.getStartpos();
                        SharedPreferences.Editor edt = preferences.edit();

                        edt.putString("selectedaddnotedetails", Wallpostobj.getSelectedtext());
                        edt.putString("addnotedetails",Wallpostobj.getNotetext());
                        edt.putInt("high_id",Wallpostobj.getHigh_id());
                        edt.putInt("addnotestartpos",Wallpostobj.getStartpos());
                        edt.putInt("addnoteendpos",Wallpostobj.getEndpos());
                        edt.putBoolean("NoteClick", true);
                        edt.commit();
                    }

                    alert.dismiss();
                    reloadWebView();
                }
            });

            TabHost.TabSpec dband2 = tabhost.newTabSpec(getResources().getString(R.string.bookmark));
            dband2.setIndicator(getResources().getString(R.string.bookmark));
            dband2.setContent(R.id.relativeLayout1);
            tabhost.addTab(dband2);
            ListView lvchapters = (ListView) tabhost.findViewById(R.id.lvTOCChapters);
            ItemsAdapter tccl = new ItemsAdapter(this, R.layout.view_toc_list_item, chapterNames,
                    mediaUrl);
            TextView empty2 = (TextView) tabhost.findViewById(R.id.empty2);
            empty2.setText(getResources().getString(R.string.no_toc_found));
            lvchapters.setEmptyView(empty2);
            lvchapters.setAdapter(tccl);
            lvchapters.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
                {
                    // A TOC entry may carry a fragment: the part before '#' picks the chapter in
                    // links and the rest becomes strAnchor; without one the whole URL must match a
                    // chapter path. Either way the book page is set to that chapter's first page
                    // before reloading.
                    String url = tocLinks.get(position);
                    url = url.replace("\\", "/");
                    int anchorPoistion = url.indexOf('#');
                    Log.i("TOC CLICK", "" + url + "-" + anchorPoistion);
                    if (anchorPoistion > 0){
                        String anchor = url.substring(0,anchorPoistion);
                        for (int i = 0; i < links.length; i++)
                        {
                            String link = links[i].replace("\\", "/");
                            if (link.equals(anchor))
                            {
                                strAnchor = url.substring(anchorPoistion+1, url.length());
                                index = i;
                                pageCount = 0;
                                currentPageIndex = 1;
                                if (ChapterPageCount.size() != 0) {
                                    if (index < ChapterPageCount.size()) {
                                        currentBookPage = ChapterPageCount.get(index).get("from");
                                    }
                                }

                            }
                        }
                       preferences.edit().putBoolean("tocfunc", true).commit();
                    }
                    else {
                        Log.i("TOC CLICK", "" + url);
                        for (int i = 0; i < links.length; i++) {
                            String link = links[i].replace("\\", "/");

                            if (link.equals(url)) {
                                index = i;
                                pageCount = 0;
                                currentPageIndex = 1;
                                if (ChapterPageCount.size() != 0) {
                                    if (index < ChapterPageCount.size()) {
                                        currentBookPage = ChapterPageCount.get(index).get("from");
                                    }
                                }
                            }
                        }
                        preferences.edit().putBoolean("tocfunc", true).commit();
                    }

                    alert.dismiss();
                    reloadWebView();
                }
            });

            RelativeLayout relativeHighlight = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
            RelativeLayout relativeChapters = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
            RelativeLayout relativehl = (RelativeLayout) view.findViewById(R.id.relativeLayouthl);
            int _height =  getResources().getDisplayMetrics().heightPixels;

            relativeHighlight.getLayoutParams().height = (_height-200);
            relativeChapters.getLayoutParams().height = (_height-200);
            relativehl.getLayoutParams().height = (_height-200);
            alert.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every addnote row of this book into NotesBean items; returns true only when at least
     * one row exists.
     */
    private boolean getNotesDetails(ArrayList<Object> itemList)
    {
        // Open SQLiteDatabase
        boolean bval = false;
        try {

            DBHelper dbhelper = new DBHelper(EpubReaderActivity.this, "AELULektz", null, LektzDB.DB_VERSION);
            SQLiteDatabase db = dbhelper.getReadableDatabase();

            Cursor c = db.rawQuery("select * from addnote where book_id=?",
                    new String[]{preferences.getString("bookid", "")});
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    int page_number = c.getInt(c.getColumnIndex("page_number"));
                    int totalpageval = c.getInt(c.getColumnIndex("total_page"));
                    int chapter_id = c.getInt(c.getColumnIndex("chapter_id"));
                    String chapter_name = c.getString(c.getColumnIndex("book_title"));
                    String text_note = c.getString(c.getColumnIndex("add_note"));
                    int pagecount = c.getInt(c.getColumnIndex("addnote_id"));
                    String title_name = "Chapter ";
                    this.addObjectToNoteList(itemList, page_number, totalpageval, chapter_id, chapter_name, title_name, text_note, pagecount);
                } while (c.moveToNext());
                bval = true;
            }
            c.close();
            db.close();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bval;
    }

    private void addObjectToNoteList(ArrayList<Object> itemList, int page_number, int totalpage, int chapter_id, String chapter_name, String titlename,
                                     String text_note, int pageNoteId)
    {
        try {
            NotesBean bmb = new NotesBean();
            bmb.setPagenumber(page_number);
            bmb.setTotalpage(totalpage);
            bmb.setChapterindex(chapter_id);
            bmb.setChaptername(chapter_name);
            bmb.setTitlename(titlename);
            bmb.setNoted_text(text_note);
            bmb.setAddnote_id(pageNoteId);
            itemList.add(bmb);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the book has bookmarks. Each label is the saved page as a percentage of
     * the chapter's page count, so page 3 of 8 gives "37.5% ".
     */
    private boolean getBookmarkDetails(ArrayList<Object> itemList)
    {
        // Open SQLiteDatabase
        boolean bval = false;
        try {
            DBHelper dbhelper = new DBHelper(EpubReaderActivity.this, "AELULektz", null, LektzDB.DB_VERSION);
            SQLiteDatabase db = dbhelper.getReadableDatabase();

            Cursor c = db.rawQuery("select * from bookmark where book_id=?",
                    new String[]{preferences.getString("bookid", "")});
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    int page_number = c.getInt(c.getColumnIndex("page_number"));
                    int totalpageval = c.getInt(c.getColumnIndex("total_page"));
                    float totalvalue = (page_number / (float) totalpageval) * 100;
                    String parcentage = new DecimalFormat("##.##").format(totalvalue);
                    String parcentval = parcentage + "% ";
                    // the bean is filled from fixed column positions of the bookmark table
                    int bookmarkPage = c.getInt(2);
                    int bookmarkTotal = c.getInt(5);
                    int chapter_id = c.getInt(1);
                    String chapter_name = c.getString(6);
                    String dateandtime = c.getString(4);
                    String title_name = parcentval;

                    this.addObjectToList(itemList, bookmarkPage, bookmarkTotal, chapter_id, chapter_name, title_name, dateandtime);
                } while (c.moveToNext());
                bval = true;
            }
            c.close();
            db.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bval;
    }

    private void addObjectToList(ArrayList<Object> itemList, int page_number, int totalpage, int chapter_id, String chapter_name, String titlename,
                                 String dattime)
    {
        try {
            BookmarkBean bmb = new BookmarkBean();
            bmb.setPagenumber(page_number);
            bmb.setTotalpage(totalpage);
            bmb.setChapterid(chapter_id);
            bmb.setChapter_title(chapter_name);
            bmb.setTitlename(titlename);
            bmb.setDattime(dattime);
            itemList.add(bmb);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes preferences and the title text on every start.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        try {

            this.preferences = AELUtil.getSharedPrefrenceInstance(EpubReaderActivity.this);
            if (smallTablet) {
                tvERTitle.setText(bookname.trim());
            } else {
                tvERTitle.setText(preferences.getString("bookname", "").trim());
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the navigation tables from the parsed book in Common: TOC titles and links in TOC
     * order, spine links and IDs in reading order, plus mediaUrl for chapters with overlays. Then
     * it loads stored ranges, restores the last position once, sets the slider and renders.
     */
    public void startLoadingProcess()
    {
        try {
            for (int i = 0; i < Common.tocContents.size(); i++) {
                TocBean tocBean = Common.tocContents.get(i);
                chapterNames.add(tocBean.getKey());
                linkAndChapter.put(tocBean.getValue(), tocBean.getKey());
                tocLinks.add(tocBean.getValue());
            }

            chapterIDs = new String[Common.bookContents.size()];
            links = new String[Common.bookContents.size()];
            Common.links        = new String[Common.bookContents.size()];
            for (int i = 0; i < Common.bookContents.size(); i++) {
                ContentBean contentBean = Common.bookContents.get(i);
                if (Common.mediaOverlayContents.containsKey(contentBean.getID())) {
                    mediaUrl.add(contentBean.getURL());
                }
                chapterIDs[i] = contentBean.getID();
                links[i] = contentBean.getURL();
                Common.links[i] = contentBean.getURL();
            }
            try {
                GetTotalPageCountFromDB();
                if (called) {
                    getLastReadBookPage();
                }
                bookSeekBar.setMax(totalBookPageCount - 1);
                bookSeekBar.setProgress(currentBookPage - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            initializeRenderWebView();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills ChapterPageCount from the rows for this book in the current orientation; "3-5" becomes
     * {from: 3, end: 5}, and the ranges of every matching row are appended. With no rows the list
     * stays empty, which later tells reloadWebView to count pages.
     */
    private void GetTotalPageCountFromDB()
    {
        DBHelper dbhelper = new DBHelper(EpubReaderActivity.this, "AELULektz", null, LektzDB.DB_VERSION);

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        Cursor c = db.rawQuery("select * from totalpagecount where book_id=? and orientation=?",
                new String[]{preferences.getString("bookid", ""), String.valueOf(orient_string)});
        ChapterPageCount.clear();
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                totalBookPageCount = c.getInt(c.getColumnIndex("total_page_count"));
                // stored as comma separated "from-end" page ranges, one per chapter
                String pageCount = c.getString(c.getColumnIndex("chapter_page_count"));
                String[] strpageCount = pageCount.split(",");
                for (int i = 0; i < strpageCount.length; i++) {
                    HashMap<String, Integer> map = new HashMap<String, Integer>();
                    String[] strPagefromend = strpageCount[i].split("-");
                    map.put("from", Integer.parseInt(strPagefromend[0]));
                    map.put("end", Integer.parseInt(strPagefromend[1]));
                    ChapterPageCount.add(map);
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
    }

    /**
     * Every touch goes to the normal views first, then to the gesture detector when one exists;
     * returning false reports the event as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        try {
            super.dispatchTouchEvent(ev);


            if (gestureDetector != null) {
                this.gestureDetector.onTouchEvent(ev);
            }
            switch (ev.getAction()) {
                default:
                    break;
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears both WebViews and applies the font size before reloading. After a bookmark or note
     * jump into another chapter, currentBookPage is first recomputed from the target chapter's
     * start plus currentPageIndex - 1.
     */
    public void initializeRenderWebView(){
            try {

                wvERRenderView.clearCache(true);
                wvERRenderView.clearHistory();
                wvERRenderView.clearView();
                wvERRenderView.getSettings().setDefaultFontSize(fontSize);

                wvERRenderViewBackground.stopLoading();
                wvERRenderViewBackground.clearCache(true);
                wvERRenderViewBackground.clearHistory();
                wvERRenderViewBackground.clearView();
                wvERRenderViewBackground.getSettings().setDefaultFontSize(fontSize);
                if(bookmarkIndex != -1 && bookmarkIndex != index){
                    for (int i = 0; i < EpubReaderActivity.ChapterPageCount.size(); i++) {
                        int chapter_pageCount = EpubReaderActivity.ChapterPageCount.get(i).get("from");
                        if (i == index) {
                            currentBookPage = chapter_pageCount + (currentPageIndex - 1);
                        }
                    }
                    reloadWebView();

                }else{
                    reloadWebView();
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Zero-based variant of goToPage: index 2 at width 1080 scrolls to 2 * 1100 = 2200.
     */
    public void goToInnerPage(int pageIndex){
        int scrollX = pageIndex * (wvERRenderView.getWidth() + columnGap);
        wvERRenderView.scrollTo(scrollX, 0);
    }

	/**
	 * Used to Handle Page moving , when the page is moved.
	 * 
	 * @param page
	 */
	public void goToPage(int page) {
		// Pages are CSS columns side by side, so page n starts at (n - 1) * (width + columnGap);
		// at width 1080, page 3 scrolls to 2200. Page 0 is treated as 1.
		wvERRenderView.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.INVISIBLE);
		if (page == 0)
			page = 1;
		currentPageIndex = page;
		nowatpage = currentPageIndex;
		// To Get the Webview width.
		nowatpagewidth = nowatpage * wvERRenderView.getWidth();
		// To move the Page to left ..
		// multiply - To get the page number to move..
		int moveWidth = ((page - 1) * (wvERRenderView.getWidth() + columnGap));
		AELUtil.log("MoveWidth: " + moveWidth);
		// Without a transition the page is scrolled directly
		if (AELUtil.getPreference(getThis(), "TRANSITION", 1) == 0) {
			wvERRenderView.scrollTo(moveWidth, 0);
		} else {
			if (AELUtil.getPreference(getThis(), "THEMES", 0) == 0) {
				viewFade.setBackgroundColor(Color.WHITE);
			} else if (AELUtil.getPreference(getThis(), "THEMES", 0) == 0) {
				// Cream
				viewFade.setBackgroundColor(Color.parseColor("#eae6db"));
			} else if (AELUtil.getPreference(getThis(), "THEMES", 0) == 0) {
				viewFade.setBackgroundColor(Color.BLACK);
			}
			// The fade overlay is shown, the page scrolled, and the fade animation run on the
			// overlay.
			viewFade.setVisibility(View.VISIBLE);
			wvERRenderView.scrollTo(moveWidth, 0);
			viewFade.startAnimation(animation);
			viewFade.setVisibility(View.INVISIBLE);
		}
		// Page number within the whole book
		if (ChapterPageCount.size() != 0) {
			// currentBookPage = chapter start + page - 1; start 5 and page 3 give 7.
			if (index < ChapterPageCount.size()) {
				int start = ChapterPageCount.get(index).get("from");
				if (currentPageIndex == 1) {
					currentBookPage = start;
				} else {
					start = start + (currentPageIndex - 1);
					currentBookPage = start;
				}
			}
		}
		// The counter and slider are only updated once the background count has finished.
		if (totalBookProgress.getVisibility() == View.INVISIBLE) {
			tvERPageCount.setVisibility(View.VISIBLE);
			tvERPageCount.setText("" + currentBookPage + " "
					+ getResources().getString(R.string.of) + " "
					+ totalBookPageCount);
			bookSeekBar.setProgress(currentBookPage - 1);
		}
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		loaded = true;
		CheckBookMark();
		tooltipRL.setVisibility(View.INVISIBLE);
		// A pending note jump opens its dialog now that the page is in place.
		if (preferences.getBoolean("NoteClick", false)) {
			preferences.edit().putBoolean("NoteClick", false).commit();
			showNoteDialog();
		}
	}

	/**
	 * Used for Processing Inner Link
	 * 
	 * @param url
	 */
	public void InnerLinkProcessing(String url) {
		int pos = url.indexOf('#');
		// If # found in the position ...
		if (pos > 0) {
			String s = url.substring(0, pos);
			for (int i = 0; i < links.length; i++) {
				if (("file://" + links[i].replace("\\", "/")).equals(decodeURL(s))) {
					strAnchor = url.substring(pos + 1, url.length());
					index = i;
					pageCount = 0;
					currentPageIndex = 1;
					if (ChapterPageCount.size() != 0) {
						if (index < ChapterPageCount.size()) {
							currentBookPage = ChapterPageCount.get(index).get(
									"from");
						}
					}
				}
			}
		} else {
			for (int i = 0; i < links.length; i++) {
				if (("file://" + links[i].replace("\\", "/")).equals(decodeURL(url))) {
					index = i;
					pageCount = 0;
					currentPageIndex = 1;
					if (ChapterPageCount.size() != 0) {
						if (index < ChapterPageCount.size()) {
							currentBookPage = ChapterPageCount.get(index).get(
									"from");
						}
					}
				}
			}
		}
	}

	public void delete(String tablename) {
		try {
			// Removes every row of the named table; the name is joined into the SQL text, and the
			// calls here pass fixed table names.
			DBHelper ch = new DBHelper(this, "AELULektz", null, LektzDB.DB_VERSION);
			SQLiteDatabase sqLiteDatabase = ch.getWritableDatabase();
			sqLiteDatabase.execSQL("delete from " + tablename);
			sqLiteDatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This Method used to render the current chapter in the WebView.
	 */
	public void reloadWebView() {
		// Renders chapter index: resets overlay state, picks the style block by FONT_STYLE, stores
		// chapter_index for notes and loads saved highlights that setPageCount repaints. Encrypted
		// books go through RenderAsyncTask; plain ones are read here with Common.MATHJAX_SCRIPT
		// inserted after head. With no ranges and no count running, the first chapter also goes to
		// the background view to start counting.
		hasAudio = false;
		completed = false;
		if (overlaymp != null) {
			overlaymp.reset();
		}
		wvERRenderView.setVisibility(View.INVISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
		// font style
		if (AELUtil.getPreference(
				getThis(), "FONT_STYLE", 0) == 4) {
			// add html for our custom fonts
			IMAGE_RESIZE = "<style>"
					+ "* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }"
					+ "img, video { max-width: 80%; max-height: 80%; text-indent: 0em !important; }"
					+ "body,pre,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { "
					+ "\t\tline-height: 1.5em !important; " + "margin: 0px !important; "
					+ "padding: 0px !important; text-indent: 0em !important; " + "}"
					+ "@font-face { font-family: MyFont; "
					+ "src: url(\"file:///android_asset/fonts/OpenDyslexic-Regular.ttf\")" + "}"
					+ "body,pre,p,div,ol,ul,span,table,tr,td,h1,h2,h3,h4,h5,h6,title,article,footer,header,section {"
					+ "       font-family: MyFont !important; text-indent: 0em !important; }"
					+ " </style>";
		} else if (AELUtil.getPreference(
				getThis(), "FONT_STYLE", 0) > 4) {
			String ttfFile = "file://" + Environment.getExternalStorageDirectory() + File.separator
					+ "valvora-fonts" + File.separator
					+ Common.lektzFonts.get(AELUtil.getPreference(
							getThis(), "FONT_STYLE", 0)-5);
			IMAGE_RESIZE = "<style>"
					+ "* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }"
					+ "img, video { max-width: 80%; max-height: 80%;  text-indent: 0em !important;}"
					+ "body,pre,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { "
					+ "\t\tline-height: 1.5em !important; "
					+ "margin: 0px !important; padding: 0px !important; "
					+ " text-indent: 0em !important;"
					+ "}"
					+ "@font-face { font-family: MyFont; "
					+ "src: url(\""
					+ ttfFile
					+ "\")"
					+ " }"
					+ "body,pre,p,div,ol,ul,span,table,tr,td,h1,h2,h3,h4,h5,h6,title,article,footer,header,section {"
					+ "       font-family: MyFont !important;  text-indent: 0em !important;}"
					+ " </style>";
		} else {
			IMAGE_RESIZE = "<style>"
					+ "* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }"
					+ "img, video { max-width: 80%; max-height: 80%;}"
					+ "body,pre,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { "
					+ "line-height: 1.5em !important; text-indent: 0em !important;"
					+ "}"
					+ "body,pre,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer {"
					+ "margin: 0px !important; padding: 0px !important; text-indent: 0em !important;" + "}"
					+ "</style>";
		}
		Log.i("index", index + "");
		Log.i("Chaptername", chapterNames + "");
		AELUtil.setPreference(getThis(), "chapter_index",
				(index));
		storedHL = new ReaderDB().getHighlight(this, book_fileid, index);
		checkBookmarkPage = new CheckBookmarkedPage(this,preferences.getString("bookid", ""), index);

		if (preferences.getString("aelid", "").length() > 0) {
			new RenderAsyncTask().execute();
		} else {

			try {
				if (index < 0) {
					index = 0;
				}

				// Chapter files over 512 KB get a 1000 ms wait before the page-count script
				// measures.
				if (new File(links[index].replace("\\", "/")).length() > 512 * 1024) {
					timeDelay = 1000;
				}
				File file = new File(
						urldecodertext(links[index].replace("\\", "/")));
				chapterpath= file.getParent();
				String fileSideContent = new ReadFile()
						.getFileSideContent(links[index].replace("\\", "/"));
				fileSideContent = fileSideContent.replace("href=\"#",
						"href=\"" + file.getName() + "#");
				String contents = fileSideContent.replaceAll("hangingIndent", "");
				String data = IMAGE_RESIZE + contents;

				AELUtil.log("Contains Audio : " + Common.containAudio);
				// Audio tags become clickable icons here only below API 19.
				if (Common.containAudio
						&& Common.CURRENT_API_LEVEL < 19) {
					data = replaceAudio(data);
				}
				data = data.replace("<head>", "<head>" + Common.MATHJAX_SCRIPT);
				wvERRenderView.loadDataWithBaseURL("file://" + file.getParent()
						+ "/", data, "text/html", "UTF-8", null);
				if (!backProcessRunning) {
					// Page counts are not known yet: start paginating the book in the background view
					if (ChapterPageCount.size() == 0) {
						Toast.makeText(this, R.string.lockorientation,
								Toast.LENGTH_SHORT).show();
						stopBackprocess = false;
						backProcessRunning = true;
						backgroundIndex = 0;
						pageCount = 0;
						totalBookProgress.setVisibility(View.VISIBLE);
						bookSeekBar.setVisibility(View.INVISIBLE);
						totalBookProgress.setMax(links.length);
						tvERPageCount.setVisibility(View.INVISIBLE);
						File backgroundFile = new File(
								urldecodertext(links[backgroundIndex].replace(
										"\\", "/")));
						String fileSideContent1 = new ReadFile()
								.getFileSideContent(links[backgroundIndex]
										.replace("\\", "/"));
						fileSideContent1 = fileSideContent1.replace("href=\"#",
								"href=\"" + backgroundFile.getName() + "#");
						fileSideContent1 = IMAGE_RESIZE + fileSideContent1;

						if (Common.CURRENT_API_LEVEL < 19) {
							fileSideContent1 = replaceAudio(fileSideContent1);
						}
						wvERRenderViewBackground.loadDataWithBaseURL("file://"
								+ backgroundFile.getParent() + "/",
								fileSideContent1, "text/html", "UTF-8", null);
						backgroundIndex = backgroundIndex + 1;
						AELUtil.log("Backgournd : " + backgroundIndex);
					} else {
						// Ranges are known: counting is marked stopped and the counter shown.
						stopBackprocess = true;
						if (totalBookProgress.getVisibility() == View.INVISIBLE) {
							tvERPageCount.setVisibility(View.VISIBLE);
							tvERPageCount.setText("" + currentBookPage
									+ " " + getResources().getString(R.string.of) + " "
									+ totalBookPageCount);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs once; since onCreateOptionsMenu returns false, no menu appears.
		if (!firstClickOfOptionMenu) {
			firstClickOfOptionMenu = true;
			openOptionsMenu();
		}
	}

	private String replaceAudio(String pagedata) {
		// Line breaks become spaces so the non-greedy pattern can match an audio tag spanning
		// lines. Each audio block with a source src ending in .mp3 and type audio/mp3 or
		// audio/mpeg is replaced by an icon whose onclick calls interface.playLocalAduio with that
		// file name; other audio blocks stay.
		String linebrk = " ";
		pagedata = pagedata.replaceAll(System.getProperty("line.separator"),
				linebrk);
		Pattern pat = Pattern
				.compile("(<audio.*?</audio>)|(<audio.*? [^/]+/>)");
		String newpgedata = pagedata;
		try {
			Matcher matcher = pat.matcher(newpgedata);
			while (matcher.find()) {
				String group = matcher.group();
				if (group.contains("<source")) {
					Pattern pat2 = Pattern
							.compile("<source\\s+src=\"([^\"]*\\.mp3)\"\\s+type=\"audio/(?:mp3|mpeg)\"\\s*/>");
					Matcher matcher2 = pat2.matcher(group);
					while (matcher2.find()) {
						String wavfile = matcher2.group(1);
						newpgedata = newpgedata
								.replaceAll(
										group,
										"<img src=\"file:///android_asset/audio92.png\""
												+ " onclick=\"window.interface.playLocalAduio('"
												+ wavfile + "')\" />");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newpgedata;
	}

	private String replaceImage(String pagedata) {
		// Same flattening as replaceAudio; each img whose src ends in png, jpg, jpeg, gif or tiff
		// gets an onclick calling interface.openBookImage with that src, which opens
		// PinchZoomImageActivity.
		String linebrk = " ";
		pagedata = pagedata.replaceAll(System.getProperty("line.separator"),
				linebrk);
		Pattern pat = Pattern.compile("(<img.*?</img>)|(<img.*? [^/]+/>)");
		String newpgedata = pagedata;
		try {
			Matcher matcher = pat.matcher(newpgedata);
			while (matcher.find()) {
				String group = matcher.group();
				if (group.contains("src=")) {
					Pattern pat2 = Pattern
							.compile("src=(?:\"|')([^\"]*\\.(?:png|jpg|jpeg|gif|tiff))(?:\"|')");
					Matcher matcher2 = pat2.matcher(group);
					while (matcher2.find()) {
						String Val = matcher2.group(1);
						String imageurl = "<img onclick=window.interface.openBookImage('"
								+ Val + "')";
						newpgedata = newpgedata.replaceAll(group,
								group.replaceFirst("<img", imageurl));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newpgedata;
	}

	/**
	 * URL-decodes as UTF-8, turning %20 and '+' into spaces; an encoding error returns an empty
	 * string.
	 */
	public String urldecodertext(String decodetext) {
		String decodeurl = "";
		try {
			decodeurl = URLDecoder.decode(decodetext.toString(), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}
		return decodeurl;
	}

	/**
	 * Pins the current orientation while pages are counted; any non-portrait orientation locks
	 * landscape.
	 */
	private void lockScreenOrientation() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Returns rotation to the sensor after counting ends.
	 */
	private void unlockScreenOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	// For Video Tag conversion
	public String videoTagConversion(String htmlfile, String chapname,
			String bookTitle) {
		// Line separators are swapped for the marker "lineespacee" so the patterns see one line.
		// Each video element becomes a poster image whose click runs initN, followed by the script
		// from gethtml defining initN. The rewritten HTML is returned when the file has a closing
		// html tag and a video matched.
		ReadFile readfile = new ReadFile();
		String htmlcontent = readfile.getFileCloudContent(htmlfile);
		Pattern pattern1 = Pattern
				.compile("<video.*?</video>|<video.*? [^/]+/>");
		Pattern pattern2 = Pattern.compile("</html>");
		// replaces all line terminators with a placeholder
		htmlcontent = htmlcontent.replaceAll(
				System.getProperty("line.separator"), "lineespacee");

		Matcher mactchref = pattern1.matcher(htmlcontent);

		Matcher matchhtml = pattern2.matcher(htmlcontent);
		StringBuffer sb = new StringBuffer();
		if (posterImage.length() != 0) {
			posterImagValue = posterImage;
		} else {
			posterImagValue = "file:///android_asset/video92.png";
		}
		videoFlag = false;
		while (mactchref.find()) {
			in++;
			videoFlag = true;
			mactchref.appendReplacement(sb, "<div style='text-align:center'>\n"
					+ "<a href='javascript:return init" + in
					+ "();'>\n" + "<img id='aelvideo" + in + "' src='"
					+ posterImagValue + "' bookname='" + bookname + "'chapname='"
					+ chapname + "' videonum='" + in
					+ "' onclick='javascript:return init" + in
					+ "();'/>" + "</a>\n"
					+ "<p style='color:green;'>Click the image to play the video</p></div>\n");
			gethtml(in);
			sb.append(PAGE_HTML);
		}
		if (matchhtml.find()) {
			if (videoFlag) {
				mactchref.appendTail(sb);
				htmlcontent = sb.toString();
				htmlcontent = htmlcontent.replaceAll("lineespacee",
						System.getProperty("line.separator"));
			}
		}

		return htmlcontent;
	}

	public void gethtml(final int index) {
		// Builds in PAGE_HTML the initN function that reads the image's chapname, bookname,
		// videonum and src and passes them to AndroidFunction.showToast joined by "/////", the
		// format JavaScriptInterface splits.
		PAGE_HTML = "\n"
				+ "<script type='text/javascript'>\n"
				+ " function init"
				+ index
				+ "(){\n"
				+ " var imgPath=document.getElementById('aelvideo"
				+ index
				+ "');\n"
				+ " var chapName=imgPath.getAttribute('chapname');\n"
				+ " var bookName=imgPath.getAttribute('bookname');\n"
				+ " var videoNum=imgPath.getAttribute('videonum');\n"
				+ " var imgVal=imgPath.getAttribute('src');\n"
				+ " AndroidFunction.showToast(chapName+'/////'+bookName+'/////'+videoNum+'/////'+imgVal);\n"
				+ "}\n" + "</script>";

	}

	// This function is For Audio Tag Conversion
	public String audioTagConversion(String htmlContentURL, String chapterName,
			String DCTITLE) {
		// Same scheme as videoTagConversion for audio tags, using in1, initAudioN functions and
		// the aelaudio ID prefix, with the script from gethtmlAudio after each icon.
		ReadFile readfile = new ReadFile();
		String htmlcontent = readfile.getFileCloudContent(htmlContentURL);
		Pattern pattern1 = Pattern
				.compile("<audio.*?</audio>|<audio.*? [^/]+/>");
		Pattern pattern2 = Pattern.compile("</html>");
		// replaces all line terminators with a placeholder
		htmlcontent = htmlcontent.replaceAll(
				System.getProperty("line.separator"), "lineespacee");

		Matcher mactchref = pattern1.matcher(htmlcontent);

		Matcher matchhtml = pattern2.matcher(htmlcontent);
		StringBuffer sb = new StringBuffer(4096);
		audioFlag = false;
		while (mactchref.find()) {
			in1++;
			audioFlag = true;
			mactchref.appendReplacement(
					sb,
					"<div>"
							+ " <a href='javascript:return initAudio"
							+ in1
							+ "();'>"
							+ " <img bookname='"
							+ bookname
							+ "' id='aelaudio"
							+ in1
							+ "' src='file:///android_asset/audio48.png' chapname='"
							+ chapterName
							+ "'  videonum='"
							+ in1
							+ "' onclick='javascript:return initAudio"
							+ in1 + "();'/>" + "</a>" + "</div>");
			gethtmlAudio(in1);
			sb.append(PAGE_HTML1);
		}
		if (matchhtml.find()) {
			if (audioFlag) {
				mactchref.appendTail(sb);
				htmlcontent = sb.toString();
				htmlcontent = htmlcontent.replaceAll("lineespacee",
						System.getProperty("line.separator"));
			}
		}

		return htmlcontent;
	}

	public void gethtmlAudio(final int index) {
		AELUtil.log("ENtered...2");
		// Builds in PAGE_HTML1 the initAudioN function that sends the icon's attributes to
		// AndroidFunction.showToastAudio in the same "/////" format.
		PAGE_HTML1 = "\n"
				+ "<script type='text/javascript'> \n"
				+ " function initAudio"
				+ index
				+ "(){ \n "
				+ "var imgPath=document.getElementById('aelaudio"
				+ index
				+ "'); var chapName=imgPath.getAttribute('chapname'); var bookName=imgPath.getAttribute('bookname'); var videoNum=imgPath.getAttribute('videonum'); var imgVal=imgPath.getAttribute('src'); "
				+ "AndroidFunction.showToastAudio(chapName+'/////'+bookName+'/////'+videoNum+'/////'+imgVal); \n"
				+ " } \n" + "</script> \n";

	}

	/**
	 * Same UTF-8 decoding as urldecodertext, used when matching links and opening encrypted
	 * chapter files.
	 */
	protected String decodeURL(String encodedUrl) {
		String decodeurl = "";
		try {
			decodeurl = URLDecoder.decode(encodedUrl.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}
		return decodeurl;

	}

	/**
	 * Applies opacity as the alpha of the controls layout background; getY and the screen height
	 * are only logged.
	 */
	private void setOpacity(float getY, int opacity) {
		Log.i("Rat", "getY:" + getY);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		final int height = dm.heightPixels;
		int alpha = opacity;
		Log.i("Rat", "alpha:" + alpha);
		backgroundimage = findViewById(R.id.controls_layout);
		backgroundimage.getBackground().setAlpha(alpha);
	}

	/**
	 * Previous page. Within a chapter it steps back one page; on page 1 it loads the previous
	 * chapter with pageBack set so the page-count callback lands on its last page; on the book's
	 * first page it shows a toast cancelled after 500 ms.
	 */
	public void LeftToRight() {
		if (currentPageIndex > 1) {
			currentBookPage = currentBookPage - 1;
			currentPageIndex = currentPageIndex - 1;
			goToPage(currentPageIndex);
		} else if (index > 0) {
			pageBack = true;
			index = index - 1;
			wvERRenderView.scrollTo(0, 0);
			currentPageIndex = 1;
			loaded = false;
			pageCount = 0;
			currentBookPage = currentBookPage - 1;
			reloadWebView();
		} else if (index == 0 && currentPageIndex == 1) {
			final Toast toast = Toast.makeText(this,
					getResources().getString(R.string.firstPage),
					Toast.LENGTH_SHORT);
			toast.show();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					toast.cancel();
				}
			}, 500);

		}
	}

	/**
	 * Next page. Within the chapter it scrolls; past the last page it loads the next chapter at
	 * page 1 with currentBookPage one higher; on the last page of the last chapter it shows a
	 * short toast.
	 */
	public void RightToLeft() {
		if (currentPageIndex < pageCount) {
			currentBookPage = currentBookPage + 1;
			currentPageIndex = currentPageIndex + 1;
			goToPage(currentPageIndex);
		} else if (index < links.length - 1) {
			index = index + 1;
			pageBack = false;
			pageCount = 0;
			loaded = false;
			currentBookPage = currentBookPage + 1;
			currentPageIndex = 1;
			reloadWebView();
		} else if (index == links.length - 1 && currentPageIndex == pageCount) {
			final Toast toast = Toast.makeText(this,
					getResources().getString(R.string.lastPage),
					Toast.LENGTH_SHORT);
			toast.show();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					toast.cancel();
				}
			}, 500);
		}
	}

    public void pinchZoom(String value, String id, final String value2, final String aeLImgSrc, final String number, final String fileName) {
        // Handles taps on converted media icons; aeLImgSrc carries the chapname attribute and must
        // equal the current chapter path, ignoring case, or nothing happens. Video stops inline
        // audio and offers selectVideo's files, opening PlayVideo for the choice. Audio offers
        // selectAudio's files for a new number; tapping the number stored in cntPlayingVideoNum
        // again resets it and stops playback.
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
                            // Files resolve against the decrypted chapter folder when known,
                            // otherwise against the OPS path stored for the book.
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

    /**
     * Returns the opspath of the last matching row, or null when the book has none.
     */
    public String selectopsPath(String ops, String bookid) {
        String path = null;
        DBHelper mDbHelper = new DBHelper(this, "AELULektz", null, LektzDB.DB_VERSION);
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

    /**
     * Stops any audio flagged as playing, then plays folder/file through a new MediaPlayer;
     * playAudio is set afterwards so the next page turn stops it.
     */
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

    /**
     * Plays one media-overlay fragment: releases the previous player, opens audioUrl, starts and
     * seeks to the fragment start. One timer polls every 10 ms and pauses once the position
     * reaches endmp, then calls highLightNext in the page. If the file cannot be opened the play
     * button returns to its play state.
     */
    public void overlayPlayer(String audioUrl, int llstartAudioTime) {
        if (overlaymp != null) {
            overlaymp.reset();
            overlaymp.release();
            overlaymp = null;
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
        if (overlaymp == null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    epPlay.setTag("play");
                    epPlay.setImageResource(R.drawable.play_icon);
                }
            });
            return;
        }
        overlaymp.start();
        overlaymp.seekTo(llstartAudioTime);
        if (timer == null) {
            // Polls the playback position and pauses once the end mark is reached, then highlights the next fragment
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MediaPlayer player = overlaymp;
                    if (player == null) {
                        return;
                    }
                    try {
                        if (player.isPlaying()) {
                            if (player.getCurrentPosition() >= endmp) {
                                player.pause();
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                Log.i("TimerTask 1", "" + endmp * 1000 + "*_*" + "" + player.getCurrentPosition());
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        wvERRenderView.loadUrl("javascript:(function(){highLightNext();})()");
                                    }
                                });
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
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
                Log.i("overlaymp onCompletion", "" + overlaymp.isPlaying());
                overlaymp.reset();
                overlaymp.release();
                overlaymp = null;
                epPlay.setTag("play");
                epPlay.setImageResource(R.drawable.play_icon);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

            }
        });

    }

    /**
     * Called when the page script reports the chapter's overlay is done: frees the player and
     * resets the button to play.
     */
    public void playcompleted() {
        completed = true;
        overlaymp.reset();
        overlaymp.release();
        overlaymp = null;
        epPlay.setTag("play");
        epPlay.setImageResource(R.drawable.play_icon);

    }

    /**
     * Looks up audio files for one icon by file name, chapter and count. Returns display names
     * (text after the last '/') and fills dummyAudioPath with full paths at the same positions;
     * with no rows it returns null and leaves dummyAudioPath as it was.
     */
    public String[] selectAudio(String fileName, String chapterName, String audioCount) {

        String path = null, paths[] = null;
        DBHelper mDbHelper = new DBHelper(this, "AELULektz", null, LektzDB.DB_VERSION);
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

    /**
     * Video counterpart of selectAudio, keyed by file name, chapter and video number, filling
     * dummyVideoPath.
     */
    public String[] selectVideo(String fileName, String chapterName,
                                String videoNumber) {

        String path = null, paths[] = null;
        DBHelper mDbHelper = new DBHelper(this, "AELULektz",
                null, LektzDB.DB_VERSION);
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

    /**
     * Sets text-align on body, p, div and h1-h6 through injected JavaScript; "default" leaves the
     * page as authored. Below API 19 some of the values carry an "!important" suffix.
     */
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

    /**
     * Applies espAlignment to body and paragraphs of the given view, and to other tags only when
     * the page has them.
     */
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

    /**
     * Tablets: READER_STYLE 1 uses the language-specific book background and sets rtl_settings to
     * match, other styles the full-screen background. Both device types tint the drawer by theme:
     * 0 white, 1 cream #EAE6DB, 2 black; phones also get the transparent background.
     */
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

    /**
     * The slider is only toggled after page counting has finished, and the play button only when
     * the chapter has overlay audio.
     */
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

    /**
     * Static so the search classes can show or hide the shared search dialog.
     */
    public static void showSearchProgress(boolean status) {
        if (status) {
            searchProgress.show();
        } else {
            searchProgress.hide();
        }
    }

    /**
     * Upserts the position for this book and orientation: chapter, page and a status like "35.00%
     * Read on" plus the current date, from the same formula as CalculateTotalPercentage. The
     * update matches file_id and orientation, and a row is inserted only when nothing was updated.
     */
    private void setLastReadBookPage() {
        ContentValues values = null;
        DBHelper mDbHelper = new DBHelper(this, "AELULektz", null, LektzDB.DB_VERSION);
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

    /**
     * Restores chapter and page for this book, orientation and user, and sets currentBookPage from
     * that chapter's stored start; when ranges are not loaded yet the book page is left as it was.
     * called is cleared so this only runs once.
     */
    private void getLastReadBookPage() {
        try {
            DBHelper mDbHelper = new DBHelper(this, "AELULektz", null, LektzDB.DB_VERSION);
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

    /**
     * A new font changes pagination, so every stored range is dropped (in memory and the
     * totalpagecount table) and config is set so setPageCount rescales the saved page to the new
     * count.
     */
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

    /**
     * Alignment 0 default, 1 left, 2 right, 3 justify, stored as text under "alignment" and as an
     * index under "ALIGNMENT"; pages are then recounted as for a font change.
     */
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

    /**
     * The theme index is saved; for theme 0 the stored ranges table is dropped and the page
     * rescaled, other themes only restyle. The in-memory ranges stay.
     */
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

    /**
     * Only share option 1 is handled.
     */
    private void showShareDialog(int socialMedia_id) {
        if (socialMedia_id == 1) {
            showTwitterDialog();
        }
    }

    /**
     * Returns null when the camera cannot be opened or is in use.
     */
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

    /**
     * Pairs with the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private EpubReaderActivity getThis() {
        return this;
    }

    /**
     * Returning false from both menu callbacks keeps the options menu from showing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Bookmark click: in the current chapter the stored page is rescaled to today's count and
     * shown at once, so page 6 of 12 with 8 pages now gives 6 * 8 / 12 = 4. In another chapter the
     * bean values wait for setPageCount to rescale after the reload, and bookmarkIndex remembers
     * the old chapter.
     */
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

    /**
     * Note click: same rescaling as bookmarks, and NoteClick is set so goToPage opens the note
     * dialog on arrival.
     */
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

        /**
         * Taps below the top 80 dp toggle the header and footer unless a button press just set
         * confirmbuttonclick; the flag is cleared after every tap.
         */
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

        /**
         * Clears note drafts, then turns a page when the fling covers over 100 px horizontally,
         * the slider is idle, the drawer is closed and the chapter has reported its pages. A
         * left-to-right fling goes back normally and forward when rtl_settings is set; inline
         * audio stops first.
         */
        @Override
        public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("addnotedetails", "").commit();
            editor.putString("selectedaddnotedetails", "").commit();
            if (!noPageMove) {

                if (!tracking && !drawerLayout.isDrawerOpen(elvERMenu) && loaded) {
                    if (finish.getX() - start.getX() > SWIPE_MIN_DISTANCE) { // From Left to Right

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
                    } else if (start.getX() - finish.getX() > SWIPE_MIN_DISTANCE) {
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

        /**
         * Returns true for every scroll. In camera mode upward drags raise opacity by 4 while it
         * is below 325 and downward drags lower it by 4 while it is above 0.
         */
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

        /**
         * Adds brightness / 255 to the window brightness, so 25.5 adds 0.1. Above 1 it is capped
         * at 1 and the opacity slider moved by the fraction of its width that distance covers;
         * below 0.2 it is raised to 0.2 and the slider set to the old value times 100.
         */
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

    /**
     * Encrypted-book step of the counting chain: decrypts chapter indexback off the UI thread,
     * then loads it into the background view and advances backgroundIndex; the background client
     * measures it and triggers the next step.
     */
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

                // Large chapters get the same 1000 ms measuring delay as in reloadWebView.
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

	/* TASK for decrypting & reading the single chapter content. */
	public class RenderAsyncTask extends AsyncTask<Void, Void, Void> {

		File epubFile;
		String temp;
		private static final int LENGTH = 0;

		@Override
		protected Void doInBackground(Void... params) {
			// Decrypts the current chapter, then empties the media detail tables and both counters
			// so each chapter's media numbering starts again, and remembers the chapter folder for
			// relative audio paths.
			try {
				File file1 = new File(links[index].replace("\\", "/"));
				if (file1.length() > 1024 * 512) {
					timeDelay = 1000;
				}

				epubFile = new File(decodeURL(links[index]).replace("\\", "/"));
				chapterpath = epubFile.getParent();
				FileInputStream inStream = new FileInputStream(epubFile);
				DecryptionProcess decryptionProcess = new DecryptionProcess();
				temp = decryptionProcess.DecryptionProcessEpub(
						EpubReaderActivity.this, inStream,
						preferences.getString("aelid", "") + "AelCreaM");

				delete("imagecontentdetails");
				delete("audiocontentdetails");
				delete("videocontentdetails");
				delete("videopathopsdetails");

				in = 0;
				in1 = 0;

				opsdummypath = epubFile.getParent();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Null content means decryption failed; the spinner is hidden and nothing is loaded.
			if (temp == null) {
				loadingProgress.setVisibility(View.INVISIBLE);
				return;
			}
			// Adds CSS for the highlight-lk, -yk, -tk and -ck classes, which place audio, video
			// and note icons just above marked text.
			temp = temp
					.replace(
							"<head>",
							"<head><style type='text/css'>.highlight-lk{position: relative;}.highlight-lk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/audio_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-lk{position: relative;}.highlight-lk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/audio_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-yk{position: relative;}.highlight-yk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/video_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-tk{position: relative;}.highlight-tk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/notes_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-ck{position: relative;}.highlight-ck:after { content: ''; position: absolute; display: block; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }</style><script></script>");
			String tempText = IMAGE_RESIZE + temp;
			if (Common.CURRENT_API_LEVEL < 19) {
				tempText = replaceAudio(tempText);
			}
			wvERRenderView.loadDataWithBaseURL(
					"file://" + epubFile.getParent() + "/", tempText,
					"text/html", "UTF-8", null);

			// Starts the counting chain as reloadWebView does; its first chapter is read as plain
			// content, later ones through handler message 2.
			if (!backProcessRunning) {
				if (ChapterPageCount.size() == 0) {
					Toast.makeText(EpubReaderActivity.this,
							R.string.lockorientation, Toast.LENGTH_SHORT)
							.show();
					stopBackprocess = false;
					backProcessRunning = true;
					backgroundIndex = 0;
					pageCount = 0;
					totalBookProgress.setVisibility(View.VISIBLE);
					bookSeekBar.setVisibility(View.INVISIBLE);
					totalBookProgress.setMax(links.length);
					tvERPageCount.setVisibility(View.INVISIBLE);

					File file = new File(
							urldecodertext(links[backgroundIndex].replace("\\",
									"/")));
					String tempText2 = new ReadFile()
							.getFileSideContent(
									links[backgroundIndex].replace("\\", "/"))
							.replace("href=\"#",
									"href=\"" + file.getName() + "#");

					tempText2 = IMAGE_RESIZE + tempText2;

					if (Common.CURRENT_API_LEVEL < 19) {
						tempText2 = replaceAudio(tempText2);
					}

					wvERRenderViewBackground.loadDataWithBaseURL(
							"file://" + file.getParent() + "/", tempText2,
							"text/html", "UTF-8", null);
					backgroundIndex++;

				} else {
					stopBackprocess = true;
					if (totalBookProgress.getVisibility() == View.INVISIBLE) {
						tvERPageCount.setVisibility(View.VISIBLE);
						tvERPageCount.setText(currentBookPage + " "
								+ getResources().getString(R.string.of) + " "
								+ totalBookPageCount);
						bookSeekBar.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Bridge named Backgroundinterface on the hidden view.
	 */
	final class JSInterfaceBackground {
		@JavascriptInterface
		public void setxy(int page) {
			// Converts a horizontal pixel offset into a 1-based page: 2200 / (1080 + 20) + 1 = 3;
			// results at or below 0 become 1.
			currentPageIndex = page
					/ (wvERRenderView.getWidth() + columnGap) + 1;
			if (currentPageIndex <= 0) {
				currentPageIndex = 1;
			}
		}

		@JavascriptInterface
		public void setPageCount(int pageCount, int width) {
			// Appends the next chapter's range and sends message 2. With 9 pages counted, a 3-page
			// chapter gets 10-12 and the total becomes 12; a count of 1 or less gives the one-page
			// range total + 1, while the total grows by the count itself.
			AELUtil.log("COUNT : " + pageCount + " SCROLLWIDTH: " + width);
			totalBookProgress.setProgress(backgroundIndex);
			HashMap<String, Integer> tempMap = new HashMap<String, Integer>();
			tempMap.put("from", totalBookPageCount + 1);
			if (pageCount > 1) {
				tempMap.put("end", totalBookPageCount + pageCount);
				Log.i("RAM", "START : " + (totalBookPageCount + 1) + " END : "
						+ (totalBookPageCount + pageCount));
			} else {
				tempMap.put("end", totalBookPageCount + 1);
				Log.i("RAM", "START : " + (totalBookPageCount + 1) + " END : "
						+ (totalBookPageCount + 1));
			}
			totalBookPageCount += pageCount;
			ChapterPageCount.add(tempMap);
			handler.sendEmptyMessage(2);
		}
	}

	private class MyWebViewClientBackground extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {

			// While counting runs, each finished chapter gets the same alignment, theme, font and
			// column layout as the visible view, and go() then measures it after timeDelay.
			if (!stopBackprocess) {
				stopBackprocess = false;

				if (!url.startsWith("http") && !url.startsWith("www")) {
					pageAlignment(preferences.getString("alignment",
							"default"));
					String css = AELUtil.getJavaScript(EpubReaderActivity.this);
					if (AELUtil.getPreference(getThis(), "THEMES", 0) == 1) {
						viewFade.setBackgroundColor(Color
								.parseColor("#EAE6DB"));
					} else if (AELUtil.getPreference(getThis(), "THEMES", 0) == 1) {
						Theme.ThemeApply(wvERRenderViewBackground, "#000000",
								"#eae6db");
						viewFade.setBackgroundColor(Color
								.parseColor("#EAE6DB"));
					} else if (AELUtil.getPreference(getThis(), "THEMES", 0) == 2) {
						Theme.ThemeApply(wvERRenderViewBackground, "#FFFFFF",
								"#000000");
						viewFade.setBackgroundColor(Color
								.parseColor("#000000"));
					}
					if (preferences.getInt("THEMES", 0) != 0
							&& preferences.getInt("THEMES", 0) == 1) {
						Theme theme = new Theme();
						theme.ThemeApplyForScorm(EpubReaderActivity.this,
								wvERRenderViewBackground, "#000000",
								"#eae6db", css);

					}
					if (preferences.getInt("THEMES", 0) == 2) {
						Theme theme = new Theme();
						theme.ThemeApplyForScorm(EpubReaderActivity.this,
								wvERRenderViewBackground, "#FFFFFF",
								"#000000", css);

					}
					if (AELUtil.getPreference(getThis(), "FONT_STYLE", 0) == 1) {
						Theme theme = new Theme();
						theme.FontThemeApplyForScorm(EpubReaderActivity.this,
								wvERRenderViewBackground, "Arial", css);

					} else if (AELUtil.getPreference(getThis(), "FONT_STYLE", 0) == 2) {
						Theme theme = new Theme();
						theme.FontThemeApplyForScorm(EpubReaderActivity.this,
								wvERRenderViewBackground, "Courier New", css);

					} else if (AELUtil.getPreference(getThis(), "FONT_STYLE", 0) == 3) {
						Theme theme = new Theme();
						theme.FontThemeApplyForScorm(EpubReaderActivity.this,
								wvERRenderViewBackground, "Times New Roman", css);

					}

					if (AELUtil.getPreference(getThis(), "FONT_STYLE", 0) == 1) {
						Theme theme = new Theme();
						theme.FontThemeApplyForScorm(EpubReaderActivity.this,
								wvERRenderViewBackground, "Arial", css);

					} else if (AELUtil.getPreference(getThis(), "FONT_STYLE", 0) == 2) {
						Theme theme = new Theme();
						theme.FontThemeApplyForScorm(EpubReaderActivity.this,
								wvERRenderViewBackground, "Courier New", css);

					} else if (AELUtil.getPreference(getThis(), "FONT_STYLE", 0) == 3) {
						Theme theme = new Theme();
						theme.FontThemeApplyForScorm(EpubReaderActivity.this,
								wvERRenderViewBackground, "Times New Roman", css);

					}

					AELUtil.log("Web Width : "
							+ wvERRenderViewBackground.getWidth());

					// Column width equals the view width and the body height is the view height
					// minus 30, so content overflows sideways one view per page.
					String tempCSS = "var d = document.getElementsByTagName('body')[0];"
							+ "d.style['-webkit-column-gap'] = '"
							+ columnGap
							+ "px';"
							+ "d.style['-webkit-column-width'] = '"
							+ wvERRenderViewBackground.getWidth()
							+ "px';"
							+ "d.style.height= '"
							+ (wvERRenderViewBackground.getHeight() - 30)
							+ "px';"
							+ "d.style['padding']='0px';"
							+ "d.style['margin']='0px';"
							+ "var h1Tag = document.getElementsByTagName('h1');for(i=0; i<h1Tag.length; i++) {"
							+ "h1Tag.style['padding']='0px';"
							+ "h1Tag.style['margin']='0px';"
							+ "}var h2Tag = document.getElementsByTagName('h2');for(i=0; i<h1Tag.length; i++) {"
							+ "h2Tag.style['padding']='0px';"
							+ "h2Tag.style['margin']='0px';" + "}";

					wvERRenderViewBackground.loadUrl("javascript:(function(){"
							+ tempCSS + "})()");
					// Page count = ceil(scrollWidth / (width + 20)); a scrollWidth of 3350 at
					// width 1080 gives ceil(3.05) = 4.
					tempCSS = "function go(){"
							+ "var pageCount1= Math.ceil(document.documentElement.scrollWidth/"
							+ (wvERRenderViewBackground.getWidth() + 20) + ");"
							+ "window.Backgroundinterface.setPageCount(pageCount1,document.documentElement.scrollWidth);}"
							+ "setTimeout(go," + timeDelay + ");";

					wvERRenderViewBackground.loadUrl("javascript:(function(){"
							+ tempCSS + "})()");

				} else {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
				}
			} else {
				// Counting stopped: only the slider and counter are refreshed from the ranges
				// already known.
				runOnUiThread(new Runnable() {
					public void run() {
						bookSeekBar.setMax(totalBookPageCount - 1);
						bookSeekBar.setProgress(currentBookPage - 1);
						totalBookProgress.setVisibility(View.INVISIBLE);
						bookSeekBar.setVisibility(View.VISIBLE);
						tvERPageCount.setText(currentBookPage + " "
								+ getResources().getString(R.string.of) + " "
								+ totalBookPageCount);
					}
				});
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// External http or www links open in a browser app; anything else is treated as a link
			// into the book and loaded in the visible view. Returning true keeps the WebView from
			// navigating itself.
			if (url.startsWith("http") || url.startsWith("www")) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			} else {
				InnerLinkProcessing(url);
				initializeRenderWebView();
			}

			// Do different things based on url
			return true;
		}
	};

	/**
	 * This will be calling on page load. Here all calculations has been done.
	 * 
	 */
	private class MyWebViewClient extends WebViewClient {

		public void onPageStarted(WebView view, String url, Bitmap bitmap) {
			
			// The play button hides while a chapter loads; setPlayVisible can show it again.
			epPlay.setVisibility(View.INVISIBLE);
			super.onPageStarted(view, url, bitmap);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Book-internal links select the chapter and anchor and reload; external ones open in
			// a browser app. Returning true stops the WebView's own navigation.
			if (!url.startsWith("http") && !url.startsWith("www")) {
				InnerLinkProcessing(url);
				initializeRenderWebView();
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}

			return true;

		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/********************************************************************************
		 * onPageFinished
		 *******************************************************************************/
		@Override
		public void onPageFinished(WebView view, String url) {
			
			// For local pages: inject the jQuery, highlight and selection scripts, apply
			// alignment, theme unless camera mode is on, font, the column layout, then schedule
			// the page count; also reapply or clear search highlighting and load ael.js for
			// chapters with media overlays.
			if (!url.startsWith("http") && !url.startsWith("www")) {
				String s1 = "javascript:{"
						+ "var script = document.createElement('script');"
						+ "script.type = 'text/javascript';"
						+ "script.src = 'file:///android_asset/jquery-3.4.1.min.js';"
						+ "document.getElementsByTagName('head').item(0).appendChild(script);"
						+ "var script = document.createElement('script');"
						+ "script.type = 'text/javascript';"
						+ "script.src = 'file:///android_asset/HighlightedString.js';"
						+ "document.getElementsByTagName('head').item(0).appendChild(script);"
						+ "var script = document.createElement('script');"
						+ "script.type = 'text/javascript';"
						+ "script.src = 'file:///android_asset/" + "android.selection.js';"
						+ "document.getElementsByTagName('head').item(0).appendChild(script); " + "};";
				wvERRenderView.loadUrl(s1);

				pageAlignment(preferences.getString("alignment", "default"));

				String maxOutLayer = AELUtil.getJavaScript(EpubReaderActivity.this);

				
				// Camera mode skips theme colours; ThemeApplyCameraMode is applied instead further
				// down.
				if(!AELUtil.getPreference(EpubReaderActivity.this,"cameramode",false))
				{
					if (AELUtil.getPreference(getThis(),"THEMES",0) != 0) {
						if (AELUtil.getPreference(getThis(),"THEMES",0) == 1) { //sepia
							Theme.ThemeApply(wvERRenderView,"#000000","#eae6db");
							viewFade.setBackgroundColor(Color.parseColor("#EAE6DB"));
						} else if (AELUtil.getPreference(getThis(),"THEMES",0) == 2) { // black
							Theme.ThemeApply(wvERRenderView,"#FFFFFF","#000000");
							viewFade.setBackgroundColor(Color.parseColor("#000000"));
						}
					}
					
					if (preferences.getInt("THEMES", 0) != 0) {
						if (preferences.getInt("THEMES", 0) == 1) {//sepiia
							Theme theme = new Theme();
							theme.ThemeApplyForScorm(EpubReaderActivity.this, wvERRenderView,
									"#000000", "#eae6db",
									maxOutLayer);
						}
					}
					 if (preferences.getInt("THEMES", 0) ==2) { //black
							Theme theme = new Theme();
							theme.ThemeApplyForScorm(EpubReaderActivity.this, wvERRenderView,
									"#FFFFFF", "#000000",
									maxOutLayer);
							}
				}

				if(AELUtil.getPreference(getThis(),"FONT_STYLE",0) == 1) { //arial
					Theme theme = new Theme();
					theme.FontThemeApplyForScorm(EpubReaderActivity.this, wvERRenderView, "Arial", maxOutLayer);
				}
				else if(AELUtil.getPreference(getThis(),"FONT_STYLE",0) == 2){ //courier new
					Theme theme = new Theme();
					theme.FontThemeApplyForScorm(EpubReaderActivity.this, wvERRenderView, "Courier New", maxOutLayer);
				}
				else if(AELUtil.getPreference(getThis(),"FONT_STYLE",0) == 3) { //times new roman
					Theme theme = new Theme();
					theme.FontThemeApplyForScorm(EpubReaderActivity.this, wvERRenderView, "Times New Roman", maxOutLayer);
				}
				if(AELUtil.getPreference(EpubReaderActivity.this,"cameramode",false))
				{
					Theme.ThemeApplyCameraMode(wvERRenderView,"#FFFFFF");
				}
				String javaScript = "var d = document.getElementsByTagName('body')[0];"
						+ "d.style['-webkit-column-gap'] = '"
						+ columnGap
						+ "px';"
						+ "d.style['-webkit-column-width'] = '"
						+ wvERRenderView.getWidth()
						+ "px';"
						+ "d.style.height= '"
						+ (wvERRenderView.getHeight() - 30)+ "px';"
								+ "d.style['padding']='0px';"
								+ "d.style['margin']='0px';"
								+ "var h1Tag = document.getElementsByTagName('h1');"
								+ "for(i=0; i<h1Tag.length; i++) {"
								+ "h1Tag.style['padding']='0px';"
								+ "h1Tag.style['margin']='0px';"
								+ "}"
								+ "var h2Tag = document.getElementsByTagName('h2');"
								+ "for(i=0; i<h1Tag.length; i++) {"
								+ "h2Tag.style['padding']='0px';"
								+ "h2Tag.style['margin']='0px';" + "}";

				wvERRenderView.loadUrl("javascript:(function(){" + javaScript
						+ "})()");

				// Page count from the scroll width of the column layout
				String startAndEndPositions = "function go(){"
						+ "var pageCount1= Math.ceil(document.documentElement.scrollWidth/"
						+ (wvERRenderView.getWidth() + 20)
						+ ");"
						+ "window.interface.setPageCount(pageCount1,document.documentElement.scrollWidth,window.screenWidth,window.innerWidth);}setTimeout(go,"+timeDelay +");";

				// Runs after timeDelay so the column layout is in place before scrollWidth is
				// read.
				wvERRenderView.loadUrl("javascript:(function(){"
						+ (startAndEndPositions) + "})()");

				// Sizes captured for other classes that position selection handles or menus.
				btHeight = wvERRenderView.getHeight();
				btWidth = wvERRenderView.getWidth();

				Log.i("Common.highFlag", Common.highFlag + "");
				// Common.highFlag marks a load coming from a search result; it is consumed here so
				// the search text is highlighted once, and every other load removes earlier search
				// highlighting.
				if (Common.highFlag){
					Common.highFlag = false;
					String name = searchString.searchCallingFun(Common.SearchText);
					wvERRenderView.loadUrl("javascript:(function(){" + name + "})()");

				}else{
					String name = searchString.removeHigh();
					wvERRenderView.loadUrl("javascript:(function(){" + name + "})()");
				}

				// Chapters listed in Common.mediaOverlayContents get ael.js and a play button
				// reset to play.
				if(Common.mediaOverlayContents.containsKey(chapterIDs[index])){
					Log.i("onready", "onready onpagefinish");
					wvERRenderView.loadUrl("javascript:{"
							+ "var script = document.createElement('script');"
							+ "script.type = 'text/javascript';"
							+ "script.src = 'file:///android_asset/ael.js';"
							+ "document.getElementsByTagName('head').item(0).appendChild(script); " + "};");
					Log.i("onready", "onready onpagefinish2");
					epPlay.setTag("play");
					epPlay.setImageResource(R.drawable.play_icon);
				}
				super.onPageFinished(view, url);
			} else {
				// Non-local pages are handed to a browser app.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(url));
				startActivity(intent);
			}
		}

	}

	/*
	 * web view methods for webkit mobile
	 */
	final class JSInterface {

		@JavascriptInterface
		public void openBookImage(String filename){
			// Resolves the image name against the current chapter folder and opens
			// PinchZoomImageActivity.
			String filepath = new File(links[index]
					.replace("\\", "/")).getParent();
			String imgPath = filepath + File.separator + filename;

			Intent intent = new Intent(getThis(), PinchZoomImageActivity.class);
			intent.putExtra("imageSRC",imgPath);
			startActivity(intent);
		}

		@JavascriptInterface
		public void playLocalAduio(String filename) {
			// Toggles inline audio: a tap while playing stops; otherwise the shared player is
			// reset, pointed at the file beside the chapter, prepared and started.
			String filepath = new File(links[index]
					.replace("\\", "/")).getParent();
			String filePath = filepath + File.separator + filename;

			try {
				if (mp.isPlaying()) {
					mp.stop();
				} else {

					mp.reset();// stops any current playing song
					mp.setDataSource(filePath); // path is a file location
					mp.prepare();
					mp.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void echoText(String inText) {
			// Search result callback: a one-character result shows "No text found", and the search
			// progress is hidden either way.
			if(inText.length()==1){
				new AlertDialog.Builder(getThis())
				.setTitle("Message")
				.setMessage("No text found")
				.setPositiveButton(getResources().getString(R.string.ok), null)
				.show();
			}
			showSearchProgress(false);
		}

		@JavascriptInterface
		public void logRect(int l, int t, int r, int b) {
			// Stores the anchor's top edge for the following setxy call.
			htmltop = t;
		}

		@JavascriptInterface
		public void setxy(int x1) {
			// Turns the anchor's left offset into a page, corrected by its top. The base is x1 /
			// (width + gap); a top within one page height (height - 30) adds 1, a larger top
			// subtracts ceil(top / pageHeight), one less when the top was negative with a
			// remainder. Width 1080, x1 2200 and top 100 give page 3.
			boolean minus = false;
			int count1 = 0;
			// turn the all int x into absolute values
			if (htmltop < 0) {
				htmltop = htmltop * -1;
				minus = true;
			}
			// to divide page height by x value
			if ((wvERRenderView.getHeight() - 30) < htmltop) {

				double ff = htmltop;
				double ly = (wvERRenderView.getHeight() - 30);
				ff = Math.ceil(ff / ly);
				count1 = (int) ff;
			}
			if ((htmltop % (wvERRenderView.getHeight() - 30) > 0) && minus)
				count1--;
			currentPageIndex = (x1 / (wvERRenderView.getWidth() + columnGap));
			if (count1 > 0)
				currentPageIndex = currentPageIndex - count1;
			else {
				if (count1 == 0)
					currentPageIndex = currentPageIndex + 1;
			}
			if (currentPageIndex <= 0)
				currentPageIndex = 1;

			handler.sendEmptyMessage(0);

		}

		@JavascriptInterface
		public void setPageCount(int noofpages, int sWidth1, int sWidth2,
				int sWidth3) {
			// Main load callback, run from go() off the UI thread. Stores pageCount, reveals the
			// view with message 1 and picks the page: the last page when arriving backwards,
			// clamped to pageCount, rescaled after a relayout. Then saved highlights are repainted
			// and either the anchor is located or message 0 shows currentPageIndex; bookmark or
			// note jumps into another chapter come last.
			loaded = true;
			nowat = sWidth1;
			pageCount = noofpages;

			handler.sendEmptyMessage(1);

			if (pageBack) {
				pageBack = false;
				currentPageIndex = pageCount;
			}
			if (pageCount < currentPageIndex)
				currentPageIndex = pageCount;
			// Rescale after relayout: 4 of 10 pages becomes 6 * 4 / 10 = 2 with integer division,
			// used only when above 1, and currentBookPage follows from the chapter range.
			if (config) {
				config = false;
				int newCurrnetPageIndex = 0;
				if (Common.totalPageCount > 0) {
					int tempCat = (pageCount * currentPage_Index);
					tempCat = tempCat / Common.totalPageCount;
					newCurrnetPageIndex = (int) Math.ceil(tempCat);
				}
				if (newCurrnetPageIndex > 1)
					currentPageIndex = newCurrnetPageIndex;
				// find the book cur page
				if (index < ChapterPageCount.size()) {
					HashMap<String, Integer> temp = ChapterPageCount.get(index);
					int start = temp.get("from");
					int end = temp.get("end");
					if ((start == end) || (pageCount == currentPageIndex)) {
						currentBookPage = end;
					} else if (start < end) {
						if (pageCount > (end - start))
							currentBookPage = (start + newCurrnetPageIndex - 1);
					}
				}
			}
			// Highlights and notes are repainted with setselectionrange using the night variants
			// for theme 2; rows with a negative offset are skipped.
			if(storedHL.size()>0){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for(int i=0;i<storedHL.size();i++){
							HighLightBean bean=storedHL.get(i);
							int start=bean.getStartpos(), end=bean.getEndpos();
							if (start >= 0 && end >= 0) {
									Log.i("onpagefinifsh", start + "***" + end);
									if (bean.getType() == HighLightBean.HighLightType.HIGHLIGHT) {
										String highLight;
										if (AELUtil.getPreference(EpubReaderActivity.this,"THEMES",0) == 2){
											highLight= HighLightBean.HighLightType.HIGHLIGHTNIGHT.getValue();
										}else{
											highLight= HighLightBean.HighLightType.HIGHLIGHT.getValue();
										}

										wvERRenderView.loadUrl("javascript:(function(){setselectionrange(document.body,"
												+ start
												+ ","
												+ end
												+ ",'"
												+ highLight
												+ "','" + bean.getMediatype() + "');})()");
									} else if (bean.getType()==HighLightBean.HighLightType.NOTE) {
										String strtmp;
										if (AELUtil.getPreference(EpubReaderActivity.this,"THEMES",0) == 2) {
											strtmp= HighLightBean.HighLightType.NOTENIGHT.getValue();
										} else {
											strtmp= HighLightBean.HighLightType.NOTE.getValue();
										}
										wvERRenderView
												.loadUrl("javascript:(function(){setselectionrange(document.body,"
														+ start
														+ ","
														+ end
														+ ",'"
														+ strtmp
														+ "','" + bean.getMediatype() + "');})()");
									}

								}
							}
						}
				});
			}

			// The anchor script reports the element's rect to logRect and its left edge to setxy,
			// which sends message 0.
			if (strAnchor != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String anchor = "function f(){" + "var r = document.getElementById('"
								+ strAnchor + "').getBoundingClientRect();"
								+ "window.interface.logRect(r.left,r.top,r.right,r.bottom);"
								+ "return r.left; } window.interface.setxy(f());";

						wvERRenderView.loadUrl("javascript:(function(){" + (anchor)
								+ "})()");
						strAnchor = null;
					}
				});

			} else {
				handler.sendEmptyMessage(0);
			}

			// For go to push note and graph view page
			if (isDifferentChapter) {
				// The saved page is scaled to the new count: page 6 of 12 with 8 pages gives 48 /
				// 12 = 4, at least 1; addnotepage is updated and the jump runs on the UI thread.
				int tempCat = (beanPageNumber * pageCount);
				tempCat = tempCat / beanTotalPageCount;
				currentPageIndex = (int) Math.ceil(tempCat);

				if (currentPageIndex < 1)
					currentPageIndex = 1;

				AELUtil.setPreference(getThis(),"addnotepage",currentPageIndex);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						goToPage(currentPageIndex);
						isDifferentChapter = false;
						beanChatperIndex = 0;
						beanPageNumber = 0;
						beanTotalPageCount = 0;
					}
				});
			}
		}

		@SuppressWarnings("resource")
		private String encodeFileToBase64Binary(String fileName) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(fileName);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = fis.read(buf)) != -1) {
					baos.write(buf, 0, len);
				}
				baos.close();
				return null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		// mediaoverlay functions
		@JavascriptInterface
		public void setPlayVisible(final boolean bvalue) {

			// Records whether the chapter has overlay audio for setVisibleHeaderFooter and shows
			// or hides the play button on the UI thread.
			Log.i("play visible", bvalue+"");
			hasAudio = bvalue;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.i("play on visible", bvalue+"");
					if(bvalue)
						epPlay.setVisibility(View.VISIBLE);
					else
						epPlay.setVisibility(View.INVISIBLE);
				}
			});
		}

		@JavascriptInterface
		public void changePlayState(final int state) {
			// State 0 shows play, 1 pause; other values change nothing.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					switch (state) {
					case 0:epPlay.setTag("play");
					epPlay.setImageResource(R.drawable.play_icon);
					break;
					case 1:epPlay.setTag("pause");
					epPlay.setImageResource(R.drawable.pause_icon);
					break;
					}

				}
			});
		}

		@JavascriptInterface
		public void LogCord(int x, int y) {
			// An x at or beyond the view width means the tracked point has left the current page,
			// so the reader moves forward.
			Log.i("xcord", x+"*_*"+y+"*_*"+wvERRenderView.getWidth());
			if(x>=(wvERRenderView.getWidth())){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						RightToLeft();
					}
				});
			}
		}

		@JavascriptInterface
		public void chapterCompleted() {
			// The page script reports that the chapter's overlay has finished; cleanup runs on the
			// UI thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.i("chapterCompleted", "chapterCompleted");
					playcompleted();		
				}
			});
		}
		@JavascriptInterface
		public void mediaStartEnd(int start, int end) {
			// Stores fragment bounds as given, without the seconds-to-milliseconds conversion
			// mediaPath applies.
			startmp=start;
			endmp=end;
		}
		
		@JavascriptInterface
		public boolean isOverlayPlaying(){
			 // Lets the page script ask whether the overlay player is playing; false when there is
			 // none.
			 return overlaymp!=null?overlaymp.isPlaying():false;
		}
		
		@JavascriptInterface
		public void mediaPath(String path,String start1, String end1) {
			// Clip times arrive as seconds in text and are stored in milliseconds ("12.5" becomes
			// 12500); the path is resolved against the current chapter folder.
			startmp=(int) (Float.parseFloat(start1)*1000);
			endmp=(int) (Float.parseFloat(end1)*1000);
			
			Log.i("JS mediaPath", start1+"_*"+chapterpath+"/"+path);
			
			overlayPlayer(chapterpath+"/"+path, startmp);
		}

		@JavascriptInterface
		public String onready() {
			// Returns the overlay path for the current chapter, or an empty string when it has
			// none.
			mediaOverPath = "";
			if (Common.mediaOverlayContents
					.containsKey(chapterIDs[index])) {
				Log.i("onready", chapterIDs[index]+Common.mediaOverlayContents
						.get(chapterIDs[index])+"");
				mediaOverPath = Common.mediaOverlayContents
						.get(chapterIDs[index]);
			}
			Log.i("onready", "onready"+mediaOverPath+"");
			return mediaOverPath;
		}

	}
}
