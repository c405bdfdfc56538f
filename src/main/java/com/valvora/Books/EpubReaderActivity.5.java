package com.valvora.Books;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.CheckBookmarkedPage;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.ReadFile;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EpubReaderActivity This activity is where the book page is displayed. It
 * has a webview object, that loads the HTML content and displays it in
 * screen.
 */
public class EpubReaderActivity extends Activity {

	public WebView wvERRenderView; // WebView object wvERRenderView
	public WebView wvERRenderViewBackground; // WebView used to paginate chapters in the background
	private TextView tvERPageCount; // TextView Object to Show page number of book
	private View viewFade;
	private ProgressBar loadingProgress;
	View backgroundimage;
	ProgressBar totalBookProgress;
	private boolean firstClickOfOptionMenu;
	private Animation animation;
	public static int currentBookPage = 1;
	private ProgressDialog progressDialog;
	private boolean loaded;
	private SharedPreferences preferences;
	private int in;
	public static int nowatpage = 0;
	public static int nowatpagewidth = 0;
	public static String[] links;
	private String strAnchor;
	public String chapterpath;
	private RelativeLayout tooltipRL;
	SeekBar bookSeekBar;
	private boolean hasAudio;
	private String bookname;
	private CheckBookmarkedPage checkBookmarkPage;
	private String book_fileid;
	private ArrayList<HighLightBean> storedHL = new ArrayList<HighLightBean>();
	public static String IMAGE_RESIZE = "";
	public static int columnGap = 20;
	private int in1;
	public static int currentPageIndex = 1;
	private MediaPlayer overlaymp = null;
	boolean completed = false;
	boolean audioFlag;
	int timeDelay = 1000;
	public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<HashMap<String, Integer>>();
	public int index = 0;
	public int backgroundIndex = 0;
	public int pageCount;
	public int totalBookPageCount = 0;
	private boolean pageBack = false;
	private boolean backProcessRunning = false;
	private boolean stopBackprocess;
	private ArrayList<String> chapterNames = new ArrayList<String>();
	boolean videoFlag;

	/**
	 * Used to Handle Page moving , when the page is moved.
	 * 
	 * @param page
	 */
	public void goToPage(int page) {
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
			viewFade.setVisibility(View.VISIBLE);
			wvERRenderView.scrollTo(moveWidth, 0);
			viewFade.startAnimation(animation);
			viewFade.setVisibility(View.INVISIBLE);
		}
		// Page number within the whole book
		if (ChapterPageCount.size() != 0) {
			if (index < ChapterPageCount.size()) {
				int start = ChapterPageCount.get(index).get("from");
				if (start == currentPageIndex) {
					currentBookPage = start;
				} else {
					start = start + (currentPageIndex - 1);
					currentBookPage = start;
				}
			}
		}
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
			DBHelper ch = new DBHelper(this, "AELULektz", null, 35);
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
		if (!firstClickOfOptionMenu) {
			firstClickOfOptionMenu = true;
			openOptionsMenu();
		}
	}

	private String replaceAudio(String pagedata) {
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

	public String urldecodertext(String decodetext) {
		String decodeurl = "";
		try {
			decodeurl = URLDecoder.decode(decodetext.toString(), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}
		return decodeurl;
	}

	private void lockScreenOrientation() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	private void unlockScreenOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	// For Video Tag conversion
	public String videoTagConversion(String htmlfile, String chapname,
			String bookTitle) {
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

	String PAGE_HTML = "";
	String posterImage = "";
	String posterImagValue = "";

	public void gethtml(final int index) {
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

	String PAGE_HTML1 = "";

	// This function is For Audio Tag Conversion
	public String audioTagConversion(String htmlContentURL, String chapterName,
			String DCTITLE) {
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

	protected String decodeURL(String encodedUrl) {
		String decodeurl = "";
		try {
			decodeurl = URLDecoder.decode(encodedUrl.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}
		return decodeurl;

	}

	private void setOpacity(float getY, int opacity) {
		Log.i("Rat", "getY:" + getY);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		final int height = dm.heightPixels;
		int alpha = opacity;
		Log.i("Rat", "alpha:" + alpha);
		backgroundimage = (View) findViewById(R.id.controls_layout);
		backgroundimage.getBackground().setAlpha(alpha);
	}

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

}
