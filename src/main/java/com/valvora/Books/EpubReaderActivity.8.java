package com.valvora.Books;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.valvora.Books.external.DecryptionProcess;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.ReadFile;
import com.valvora.Books.util.Theme;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class EpubReaderActivity extends Activity {

	public WebView wvERRenderView, wvERRenderViewBackground;

	private boolean stopBackprocess;

	private int in;
	private int in1;

	/* Folder of the chapter currently rendered. */
	public String chapterpath;

	int timeDelay = 1000;
	/* Used which chapter is going on renderview. */
	public int index = 0;
	/* Used which chapter is going is load the background. */
	public int backgroundIndex = 0;

	private boolean backProcessRunning = false;

	/* Image Resize */
	public static String IMAGE_RESIZE = "";
	/* Current book page number. */
	public static int currentBookPage = 1;
	/* Epub file pages count. */
	public int pageCount;

	public static String opsdummypath = "";

	public static int columnGap = 20;
	public static int currentPageIndex = 1;

	public static String[] links;

	ProgressBar totalBookProgress;
	SeekBar bookSeekBar;
	private TextView tvERPageCount;

	public int totalBookPageCount = 0;
	private SharedPreferences preferences;
	
	private View viewFade;
	/* Chapter wise page detail available here. */
	public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<>();

	/* TASK for decrypting & reading the single chapter content. */
	public class RenderAsyncTask extends AsyncTask<Void, Void, Void> {

		File epubFile;
		String temp;
		private static final int LENGTH = 0;

		@Override
		protected Void doInBackground(Void... params) {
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

	final class JSInterfaceBackground {
		@JavascriptInterface
		public void setxy(int page) {
			currentPageIndex = page
					/ (wvERRenderView.getWidth() + columnGap) + 1;
			if (currentPageIndex <= 0) {
				currentPageIndex = 1;
			}
		}

		@JavascriptInterface
		public void setPageCount(int pageCount, int width) {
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
}
