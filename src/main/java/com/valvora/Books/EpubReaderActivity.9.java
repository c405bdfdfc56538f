package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.search.searchString;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.Theme;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main Activity for Render View of Book
 */
public class EpubReaderActivity extends Activity {

	private static MediaPlayer mp;
	public WebView wvERRenderView;
	public static int currentBookPage = 1;
	public static int nowat = 0;
	public static int btWidth = 0, btHeight = 0;

	public static int columnGap = 20;
	public static int currentPageIndex = 1;
	public static int currentPage_Index = 1;
	private static String[] chapterIDs;
	private boolean config;
	public int pageCount;

	public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<HashMap<String, Integer>>();

	public int beanChatperIndex;
	public int beanPageNumber;
	public int beanTotalPageCount;
	public boolean isDifferentChapter;

	private ImageView epPlay;
	public String chapterpath;
	// media overlay
	private MediaPlayer overlaymp = null;

	private boolean hasAudio;
	int timeDelay = 1000;

	public int index = 0;

	private String mediaOverPath;
	static int startmp, endmp;

	private SharedPreferences preferences;

	public static String[] links;

	private View viewFade;

	private ArrayList<HighLightBean> storedHL = new ArrayList<HighLightBean>();

	private int htmltop;
	private boolean loaded;
	private boolean pageBack = false;
	private String strAnchor;

	/**
	 * This will be calling on page load. Here all calculations has been done.
	 * 
	 */
	private class MyWebViewClient extends WebViewClient {

		public void onPageStarted(WebView view, String url, Bitmap bitmap) {
			
			epPlay.setVisibility(View.INVISIBLE);
			super.onPageStarted(view, url, bitmap);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

				wvERRenderView.loadUrl("javascript:(function(){"
						+ (startAndEndPositions) + "})()");

				btHeight = wvERRenderView.getHeight();
				btWidth = wvERRenderView.getWidth();

				Log.i("Common.highFlag", Common.highFlag + "");
				if (Common.highFlag){
					Common.highFlag = false;
					String name = searchString.searchCallingFun(Common.SearchText);
					wvERRenderView.loadUrl("javascript:(function(){" + name + "})()");

				}else{
					String name = searchString.removeHigh();
					wvERRenderView.loadUrl("javascript:(function(){" + name + "})()");
				}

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
			String filepath = new File(links[index]
					.replace("\\", "/")).getParent();
			String imgPath = filepath + File.separator + filename;

			Intent intent = new Intent(getThis(), PinchZoomImageActivity.class);
			intent.putExtra("imageSRC",imgPath);
			startActivity(intent);
		}

		@JavascriptInterface
		public void playLocalAduio(String filename) {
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
			htmltop = t;
		}

		@JavascriptInterface
		public void setxy(int x1) {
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
			startmp=start;
			endmp=end;
		}
		
		@JavascriptInterface
		public boolean isOverlayPlaying(){
			 return overlaymp!=null?overlaymp.isPlaying():false;
		}
		
		@JavascriptInterface
		public void mediaPath(String path,String start1, String end1) {
			startmp=(int) (Float.parseFloat(start1)*1000);
			endmp=(int) (Float.parseFloat(end1)*1000);
			
			Log.i("JS mediaPath", start1+"_*"+chapterpath+"/"+path);
			
			overlayPlayer(chapterpath+"/"+path, startmp);
		}

		@JavascriptInterface
		public String onready() {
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
