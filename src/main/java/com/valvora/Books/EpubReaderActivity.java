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

public class EpubReaderActivity extends Activity {

	// value of current page index
	public static int currentBookPage = 1;

	// values for HighLight from DB
	public static ArrayList<HighLightBean> dbHLValue = new ArrayList<HighLightBean>();

	SeekBar bookSeekBar;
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
	public WebView wvERRenderView;
	public WebView wvERRenderViewBackground;
	private Animation animation;

	private Button mRecord;
	private static Button mPlay;
	public static int nowat = 0, nowatpage = 0, nowatpagewidth = 0, btWidth = 0,
			btHeight = 0;
	public static boolean highMarkOn = false;
	private static Button mStop;
	private static MediaRecorder myAudioRecorder;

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

	public static String IMAGE_RESIZE = "";

	static final int REQUEST_VIDEO_CAPTURED = 1;

	private static final int SWIPE_MIN_DISTANCE = 100;

	public static int columnGap = 20;

	public int bookmarkIndex = -1;
	private boolean confirmbuttonclick = false;

	// AudioPlayer class object to play Audio file
	private static MediaPlayer mp;
	private MediaPlayer overlaymp = null;
	private MediaPlayer mPlayer;

	// to identify whether page moved or not
	public static boolean noPageMove = false;

	boolean completed = false;

	// Orientation as String
	String orient_string = null;

	int timeDelay = 1000;

	public static int fontSize;

	private static String[] chapterIDs;

	private boolean firstClickOfOptionMenu;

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

	public static Context baseContext;
	private static boolean boolNeedSync;
	private static String[] dummyAudioPath;
	private static String[] dummyVideoPath;
	static int endmp;
	static int opacity;
	static int startmp;
	static Uri uriVideo;
	public static int currentPageIndex = 1;
	public static int currentPage_Index = 1;
	public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<HashMap<String, Integer>>();
	private static String videoPath = "";
	public static String opsdummypath = "";
	public static boolean NEED_RELOAD = false;
	private boolean From;
	public String chapterpath;
	private CheckBookmarkedPage checkBookmarkPage;
	private GestureDetector gestureDetector;
	private boolean hasAudio;
	private int htmltop;
	private int in;
	private int in1;
	public boolean isDifferentChapter;
	private boolean loaded;
	private String mediaOverPath;
	SeekBar opacity_bar;
	RelativeLayout opacity_layout;
	public int pageCount;
	private boolean smallTablet;
	private boolean stopBackprocess;
	private String strAnchor;
	private String strImgTag;
	private Timer timer;
	private View viewFade;
	public int index = 0;
	public int backgroundIndex = 0;
	public int totalBookPageCount = 0;
	public int totalBookPageCountChange = 0;
	boolean called = true;
	private boolean pageBack = false;
	private boolean tracking = false;
	private boolean backProcessRunning = false;
	private HashMap<String, String> linkAndChapter = new HashMap<String, String>();
	private ArrayList<String> tocLinks = new ArrayList<>();
	private ArrayList<String> chapterNames = new ArrayList<>();
	private ArrayList<String> clickedPositions = new ArrayList<>();
	private float backLightValue = 0.3F;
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

				if (backgroundIndex < links.length) {
					if (preferences.getString("aelid", "").length() > 0) {

						new BackgroundViewRenderAsyncTask(backgroundIndex)
								.execute();
					} else {
						if (android.provider.Settings.System.getInt(
								getContentResolver(),
								Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
							lockScreenOrientation();
						}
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
						} else if (AELUtil.getPreference(getThis(), "FONT_STYLE", 0) == 5) {
							IMAGE_RESIZE = "<style>"
									+ "* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }"
									+ "img { max-width: 80%; max-height: 80%; }"
									+ "body,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { "

									+ "\t\tline-height: 1.5em !important; margin: 0px !important; padding: 0px !important; }"
									+ "@font-face { font-family: MyFont; src: url(\"file:///android_asset/fonts/AUDPRI-N.ttf\") }"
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
						String filePath = links[backgroundIndex];
						AELUtil.log(filePath);
						File file = new File(
								urldecodertext(filePath.replace("\\", "/")));
						ReadFile rf = new ReadFile();
						filePath = filePath.replace("\\", "/");

						String pageData = rf.getFileSideContent(filePath);

						pageData = pageData.replace("href=\"#", "href=\""
								+ file.getName() + "#");
						pageData = IMAGE_RESIZE + pageData;
						pageData = replaceAudio(pageData);
						wvERRenderViewBackground.loadDataWithBaseURL("file://"
								+ file.getParent() + "/", pageData,
								"text/html", "UTF-8", null);
						backgroundIndex++;
					}
				} else {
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
		@Override
		public void onReceive(Context context, Intent intent) {

			Log.d("receiver", "Got message: " + intent.getStringExtra("message"));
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
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		elvERMenu = (ExpandableListView) findViewById(R.id.elvERMenu);
		elvERMenu.setGroupIndicator(null); // to hide default indicator
		mp = new MediaPlayer();
		searchProgress = new ProgressDialog(getThis());
		searchProgress.setMessage("Searching...");
		ivEnglishBookLTR = findViewById(R.id.ivEnglishBookLTR);
		ivArabicBookRTL = findViewById(R.id.ivArabicBookRTL);
		bookSeekBar = (SeekBar) findViewById(R.id.seekbarProgress);
		totalBookProgress = (ProgressBar) findViewById(R.id.bookProgress);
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


	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		public void showToast(String toast) {
			pinchZoom(
					"img",
					toast.split("/////")[3],
					"aelvideo",
					toast.split("/////")[0],
					toast.split("/////")[2],
					toast.split("/////")[1]

			);


		}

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

}
