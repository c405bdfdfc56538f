/*
 * Shows one fixed-layout book page: the HTML of the first table-of-contents entry is read from the
 * contents folder into a string and loaded into a JavaScript-enabled WebView inside a ZoomView.
 * Page scripts call back through JSInterfaceOne, registered as "interface", to show or hide the
 * host activity's read-aloud button, write clip start and end times into static fields of
 * FixedLayoutActivity, report chapter completion and open videos. The nowPlaying flag, shared by
 * the fragment, these callbacks and playReadAloud, alternates between 0 and 1 across completions.
 * VideoPlayerDialog plays a contents-folder video on a SurfaceView while a background thread moves
 * its seek bar.
 */
package com.valvora.Books.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.valvora.Books.FixedLayoutActivity;
import com.valvora.Books.R;
import com.valvora.Books.customviews.CustomWebView;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import pl.polidea.view.ZoomView;

public class SinglePageFragment extends Fragment{

	private int indexOne;
	private ZoomView zoomContainer;
	private LinearLayout llContainer;
	private RelativeLayout rvFixedlayoutMenu;
	private int indexTwo;
	private int moveFactor;
	private FixedLayoutActivity activity;
	/**
	 * True while the menu is meant to be shown; showMenu flips it before starting the matching
	 * fade, so the flag changes at once while the visibility only changes when the animation ends.
	 */
	private boolean boolMenuState;
	/**
	 * Takes only the values 0 and 1: the chapterCompleted callbacks toggle it, setPlayVisible and
	 * mediaPath reset or set it, and playReadAloud reads it to decide whether PlayAudio runs for
	 * the current book language.
	 */
	public int nowPlaying = 0;
	private CustomWebView webViewPageOne;
	private int viewingPage;
	/**
	 * CSS that maps the common text elements to a font bundled in the app assets and forces
	 * text-indent to zero, marked !important so it wins over the page's own normal rules.
	 */
	private String FONT = "<style>@font-face { font-family: MyFont; src: url(\"file:///android_asset/fonts/SHREE-DEV-0708.ttf\") }"
			+ "body,p,div,ol,ul,span,table,tr,td,h1,h2,h3,h4,h5,h6,title,article,footer,header,section {       "
			+ "font-family: MyFont !important;  text-indent: 0em !important;} </style>";

	/**
	 * Read by firstLastPageIndication to decide which boundary toast to show; only setPageIndex
	 * writes it.
	 */
	private int pageIndex;
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public SinglePageFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initUI must run before actionUI and loadPage, because both use webViewPageOne, which
		// initUI looks up and configures.
		View view = inflater.inflate(R.layout.fragment_single_page, container, false);
		initUI(view);
		actionUI();

		loadPage();

		return view;
	}
	
	public void showMenu() {
		// Each call reverses the previous one: shown becomes hidden and hidden becomes shown.
		if (boolMenuState) {
			boolMenuState = false;
			rvFixedlayoutMenu.startAnimation(fadeOut);
		} else {
			boolMenuState = true;
			rvFixedlayoutMenu.startAnimation(fadeIn);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Created with the fragment, but the listeners that set the menu's visibility at animation end
	 * are attached only in actionUI, so a fade started before onCreateView changes no visibility.
	 */
	private Animation fadeIn = new AlphaAnimation(0, 1);
	private Animation fadeOut = new AlphaAnimation(1, 0);
	
	public float getZoomLevel() {
		// Delegates to the ZoomView, so it only works after onCreateView has assigned
		// zoomContainer.
		return zoomContainer.getZoom();
	}

	private void initUI(View itemView) {

		// The host must be a FixedLayoutActivity; any other activity makes this cast throw
		// ClassCastException.
		activity = (FixedLayoutActivity) getActivity();
		llContainer = (LinearLayout) itemView.findViewById(R.id.container);
		
		// When AELUtil reports orientation 0 the page container is drawn 1.8 times larger on both
		// axes, so a 600-pixel-wide layout renders 1080 pixels wide; any other value keeps scale
		// 1.
		if(AELUtil.getOrientation(activity) == 0){
			llContainer.setScaleX(1.8f);
			llContainer.setScaleY(1.8f);
		}
		zoomContainer = (ZoomView) itemView.findViewById(R.id.zoomContainer);

		webViewPageOne = (CustomWebView)itemView.findViewById(R.id.webView);
		
		webViewPageOne.getSettings().setUseWideViewPort(true);
		webViewPageOne.setWebChromeClient(new WebChromeClient());
		webViewPageOne.getSettings().setLoadWithOverviewMode(true);
		webViewPageOne.getSettings().setAllowFileAccess(true);
		webViewPageOne.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach JSInterfaceOne as window.interface; bridge methods run on a WebView
		// background thread, which is why the ones that touch views post to the UI thread.
		webViewPageOne.addJavascriptInterface(new JSInterfaceOne(), "interface");
	
	}

	private void actionUI() {
		fadeIn.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rvFixedlayoutMenu.setVisibility(View.VISIBLE);
			}
		});

		fadeOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rvFixedlayoutMenu.setVisibility(View.INVISIBLE);
			}
		});
		
		webViewPageOne.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Web links are handed to whatever app handles ACTION_VIEW for that URI instead of
				// opening inside the page view.
				if(url.startsWith("http")||
						url.startsWith("www"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				// Returning true for every URL stops the WebView from navigating by itself, so
				// links that are neither http nor www do nothing.
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
		});
		
		
	}

	/**
	 * Reads the whole file as one string with the platform default charset; the result is an empty
	 * string if opening or reading throws, because mergedLines is only replaced after the loop
	 * finishes.
	 */
	private String getHTMLContent(File file) {
		String mergedLines = new String();
		try {
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));
			StringBuilder sb = new StringBuilder();
			String line = new String();
			// readLine strips line terminators, so the lines are joined with no separator between
			// them.
			while ((line = bufReader.readLine()) != null) {
				sb.append(line);
			}
			bufReader.close();

			mergedLines = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mergedLines;
	}

	public void loadPage(){
		
		String basePath = Common.strFixedLayoutContentsPath;
		
		String path = basePath; 
		AELUtil.log("ENTERED>>>>"+path+Common.arrFixedLayoutTOC.get(0).getValue());
		// Always loads entry 0 of arrFixedLayoutTOC whatever pageIndex holds; the file is the
		// contents path plus that entry's value, and the same folder as base URL resolves relative
		// images, styles and scripts. An empty TOC list makes get(0) throw
		// IndexOutOfBoundsException.
		webViewPageOne.loadDataWithBaseURL("file://" + path, getHTMLContent(new File(path
				+ Common.arrFixedLayoutTOC.get(0).getValue())), "text/html",
				"UTF-8", null);
		
	}
	
	private void checkViewingChapterContainMediaOverlay(int pageIndex){
		
		// Only ever sets the shared flag to true when the chapter has a media overlay entry; it
		// never clears it for chapters without one.
		if(Common.mediaOverlayContents.containsKey(activity.getChapterId(pageIndex))){
			Common.containReadAloud = true;
		}
		
	}
	
	public CustomWebView getWebViewOne(){
		return webViewPageOne;
	}
	
	public void firstLastPageIndication() {
		// Page 0 is the first page; both checks run, so a single page that also satisfies the
		// second test shows both toasts.
		if (getPageIndex() == 0) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.firstPage), Toast.LENGTH_SHORT).show();
		}
		// Two TOC entries per page index: with 5 entries, index 3 gives 3*2-1 = 5 >= 5 and shows
		// the last-page toast, while index 2 gives 3 and shows nothing.
		if (((getPageIndex() * 2) - 1) >= Common.arrFixedLayoutTOC.size()) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.lastPage), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Full-screen video player whose playback starts once its surface exists; the play icon's
	 * visibility doubles as the playing state that both seeking and the timeline thread check.
	 */
	public static class VideoPlayerDialog extends DialogFragment implements SurfaceHolder.Callback{

		private Dialog dialog;
		private SurfaceView svVideoSpace;private ImageView ivCloseVideo,ivVideoPause,ivVideoPlay;
		private SeekBar sbVideoTimeline;
		private SurfaceHolder surfaceHolder;
		private String videoPath;
		private MediaPlayer mediaPlayer;
		public VideoPlayerDialog(String videoPath) {
			this.videoPath = videoPath;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			// initUI builds the Dialog and actionUI wires its controls; the dialog is shown here
			// and the same instance is returned for the fragment to manage.
			initUI();
			actionUI();
			dialog.show();
			
			return dialog;
		}
		private void initUI(){
			try {
				dialog = new Dialog(getActivity());
				// Window features must be requested before setContentView, otherwise Android
				// throws an AndroidRuntimeException.
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				dialog.setContentView(R.layout.dialog_fixedlayout_video_player);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(0));
				// Changes the pixel format of the activity window, not the dialog's own window.
				getActivity().getWindow().setFormat(PixelFormat.UNKNOWN);
				
				ivCloseVideo = (ImageView)dialog.findViewById(R.id.ivCloseVideo);
				ivVideoPause = (ImageView)dialog.findViewById(R.id.ivVideoPause);
				ivVideoPlay = (ImageView)dialog.findViewById(R.id.ivVideoPlay);
				sbVideoTimeline = (SeekBar)dialog.findViewById(R.id.sbVideoTimeline);
				
				svVideoSpace = (SurfaceView)dialog.findViewById(R.id.svVideoSpace);
				surfaceHolder = svVideoSpace.getHolder();
				// Registering this object as callback is what triggers surfaceCreated, where the
				// player gets its data and starts.
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				
				mediaPlayer = new MediaPlayer();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private void actionUI(){
			
			ivCloseVideo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Stops the player before closing; dismissing ends dialog.isShowing(), which
					// also ends the timeline loop.
					mediaPlayer.stop();
					dismiss();
				}
			});
			
			ivVideoPlay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ivVideoPlay.setVisibility(View.INVISIBLE);
					ivVideoPause.setVisibility(View.VISIBLE);
					// Playback resumes one second after the tap, and each tap starts another
					// timeline thread alongside any still running.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mediaPlayer.start();
							new Thread(new VideoTimelineController()).start();
						}
					}, 1000);
				}
			});
			
			ivVideoPause.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Showing the play icon again both pauses seek handling and makes the timeline
					// thread stop updating the bar.
					mediaPlayer.pause();
					ivVideoPlay.setVisibility(View.VISIBLE);
					ivVideoPause.setVisibility(View.INVISIBLE);
				}
			});
			
			sbVideoTimeline.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar arg0) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
					
				}
				
				@SuppressWarnings("deprecation")
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					
					if (fromUser && mediaPlayer != null && ivVideoPlay.getVisibility() == View.INVISIBLE) {
						// Progress is a percentage of the duration: with a 120000 ms video,
						// dragging to 40 seeks to 120000*40/100 = 48000 ms.
						int current = mediaPlayer.getDuration() * progress / 100;
						mediaPlayer.seekTo(current);
					}
					
				}
			});
		
		}
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The display is attached before the path check, so even a rejected file has the
			// surface bound before the dialog closes.
			mediaPlayer.setDisplay(surfaceHolder);
			// Paths outside the contents folder close the dialog without ever reaching
			// setDataSource.
			if (!isInsideContentsFolder(videoPath)) {
				dismiss();
				return;
			}
			try {
				mediaPlayer.setDataSource(videoPath);
				mediaPlayer.prepare();
				// prepare blocks until the file is ready, so start runs only on a prepared player;
				// any of the caught exceptions leaves playback stopped and the play icon showing.
				mediaPlayer.start();
				new Thread(new VideoTimelineController()).start();
				ivVideoPlay.setVisibility(View.INVISIBLE);
				ivVideoPause.setVisibility(View.VISIBLE);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
			
		}
		
		/**
		 * Compares canonical paths, which resolve ".." segments and symbolic links, so
		 * "contents/../x.mp4" is judged by where it really points; an IOException counts as
		 * outside.
		 */
		private boolean isInsideContentsFolder(String filePath) {
			try {
				String base = new File(Common.strFixedLayoutContentsPath).getCanonicalPath();
				String target = new File(filePath).getCanonicalPath();
				// Appending the separator stops a sibling such as "/data/contents2/v.mp4" from
				// matching a base of "/data/contents".
				String prefix = base.endsWith(File.separator) ? base : base + File.separator;
				return target.startsWith(prefix);
			} catch (IOException e) {
				return false;
			}
		}
		
		private class VideoTimelineController implements Runnable {

			@Override
			public void run() {
				// Loops without sleeping for as long as the dialog is showing; the bar updates
				// only while the play icon is hidden.
				while (dialog.isShowing()) {
					if (mediaPlayer != null) {
						if (ivVideoPlay.getVisibility() == View.INVISIBLE) {
							int totalTime = mediaPlayer.getDuration();
							int currentTime = mediaPlayer.getCurrentPosition();
							// Converts position to a percentage: 30000 ms into a 120000 ms video
							// gives 30000*100/120000 = 25.
							int progress = currentTime * 100 / totalTime;
							sbVideoTimeline.setProgress(progress);
						}
					} else {
						sbVideoTimeline.setProgress(0);
					}
				}
			}

		}
	}	
	
	/**
	 * Methods that page scripts call through the name "interface"; any that change views post that
	 * work to the UI thread.
	 */
	public class JSInterfaceOne {
		private int index;
		
		@JavascriptInterface
		public void startAELVideoPlayer(String videoPath){
			new VideoPlayerDialog(Common.strFixedLayoutContentsPath + videoPath).show(getFragmentManager(), "");
		}
		
		
		@JavascriptInterface
		public void setPlayVisible(final boolean flag){
			// The audio flag is passed to the activity on the bridge thread, before the button
			// update is posted.
			activity.setHasAudio(flag);
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.i("play on visible 1", flag+"");
		if (flag) {
					
					activity.getReadAloud().setVisibility(View.VISIBLE);
				} else {
					
					activity.getReadAloud().setVisibility(View.INVISIBLE);
				}
				 // Every visibility change restarts the 0/1 alternation used by chapterCompleted.
				 nowPlaying = 0;
				}
			});
			
		}
		
		@JavascriptInterface
		public void changePlayState(final int state)
		{
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
		// 0 for pause, 1 for play
		switch (state) {
		// State 0 shows the play icon and tags the button "play", state 1 shows the stop icon and
		// tags it "pause"; any other value changes nothing.
		case 0:activity.getReadAloud().setTag("play"); activity.getReadAloud().setImageResource(R.drawable.play_icon_fixedlayout);break;
		case 1:activity.getReadAloud().setTag("pause"); activity.getReadAloud().setImageResource(R.drawable.stop_icon_fixedlayout);break;
		}
				}
			});
		}
		
		
		@JavascriptInterface
		public void chapterCompleted(){
			 // If the overlay player is playing, the activity is told playback finished before the
			 // toggle below runs.
			 if(isOverlayPlaying())
			 {
				 activity.playcompleted();
			 }
			
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.i("One", "chapterCompleted");
					 // Alternates per completion: from 0 it moves to 1 and calls playReadAloud,
					 // which with nowPlaying 1 plays only for non-English books; from 1 it returns
					 // to 0 and reports completion.
					 if(nowPlaying==0)
					{
						 nowPlaying = 1;
						 playReadAloud();
					}
					 else if(nowPlaying==1)
					 {
						 nowPlaying = 0;
						 activity.playcompleted();
					 }
					
				}
				
			});
		}
		
		@JavascriptInterface
		public void mediaStartEnd(int st, int end){
			// Stores the values as given, unlike mediaPath, which converts seconds to
			// milliseconds.
			FixedLayoutActivity.startmp =st;
			FixedLayoutActivity.endmp =end;
		}
		
		@JavascriptInterface
		public boolean isOverlayPlaying()
		{
			// Reports false when the activity has no overlay player yet.
			if(activity.getOverlaymp()!=null)
			 return activity.getOverlaymp().isPlaying();
			else
				return false;
		}
		
		
		
		@JavascriptInterface
		public void mediaPath(
				final String filename,final String strStart, final String strEnd, final String id) {
			// Resets the alternation to 0 before recording the clip and stopping the activity's
			// play timer.
			nowPlaying = 0;
			// Seconds become whole milliseconds: "1.5" gives 1500 and "2.0004" gives 2000; an
			// unparsable or null string throws out of this call.
			FixedLayoutActivity.startmp = (int) (Float.parseFloat(strStart)*1000f);
			FixedLayoutActivity.endmp = (int) (Float.parseFloat(strEnd)*1000f);
			Log.i("JS mediaPath", FixedLayoutActivity.startmp+"()"+strStart+"_*"+Common.strFixedLayoutContentsPath+filename);
			
			activity.stopPlayTimer();
			
			try {
				AELUtil.log("ENtered...");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@JavascriptInterface
		public void mediaPath(
				final String filename,final String strStart, final String strEnd) {
			FixedLayoutActivity.startmp = (int) (Float.parseFloat(strStart)*1000f);
			FixedLayoutActivity.endmp = (int) (Float.parseFloat(strEnd)*1000f);
			Log.i("JS mediaPath", FixedLayoutActivity.startmp+"()"+strStart+"_*");
			
		}
		
		@JavascriptInterface
		public void mediaPathNoId(
				final String filename,final String strStart, final String strEnd) {
			FixedLayoutActivity.startmp = (int) (Float.parseFloat(strStart)*1000f);
			FixedLayoutActivity.endmp = (int) (Float.parseFloat(strEnd)*1000f);
			Log.i("JS mediaPath", FixedLayoutActivity.startmp+"()"+strStart+"_*"+Common.strFixedLayoutContentsPath+filename);
			
		}
		
		@JavascriptInterface 
		public String onready()
		{
			activity.mediaOverPath = "";
			
			// Uses indexOne, clamped so a negative value becomes 0, to look up the chapter id.
			index = indexOne;
			if (index < 0) {
				index = 0;
			}
			// Fills the overlay path only when that chapter has media overlay contents and
			// indexTwo is non-zero; otherwise the returned path stays empty.
			if(Common.mediaOverlayContents.containsKey(activity.getChapterId(index)) && indexTwo != 0)
			{
				Log.i("onready", activity.getChapterId(index)+Common.mediaOverlayContents.get(activity.getChapterId(index)));
				activity.mediaOverPath = Common.mediaOverlayContents.get(activity.getChapterId(index));
			}
			Log.i("onready", "onready"+index);
			return activity.mediaOverPath;
		}
	}
	
	/**
	 * Same bridge as JSInterfaceOne, except that its four-argument mediaPath sets nowPlaying to 1
	 * and clears page highlights, its onready checks only indexTwo, and it adds LogCord.
	 */
	public class JSInterfaceTwo {
		private int index;

		@JavascriptInterface
		public void startAELVideoPlayer(String videoPath){
			new VideoPlayerDialog(Common.strFixedLayoutContentsPath + videoPath).show(getFragmentManager(), "");
		}
		
		@JavascriptInterface
		public void setPlayVisible(final boolean flag){
			Log.i("play visible", flag+"");
			activity.setHasAudio(flag);
				
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Calling isOverlayPlaying here queries the activity's player on the UI
						// thread, only to log its state.
						Log.i("play on visible 2", FixedLayoutActivity.autoPlay + "657" + !isOverlayPlaying());
		                if (flag) {
		                	
		                	activity.getReadAloud().setVisibility(View.VISIBLE);
						} else {
							activity.getReadAloud().setVisibility(View.INVISIBLE);
						}

					}
				});
			
		}

		@JavascriptInterface
		public void changePlayState(final int state)
		{
			//	 0 for pause, 1 for play
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					switch (state) {
					case 0:
						activity.getReadAloud().setTag("play");
						activity.getReadAloud().setImageResource(R.drawable.play_icon_fixedlayout);
						break;
					case 1:
						activity.getReadAloud().setTag("pause");
						activity.getReadAloud().setImageResource(R.drawable.stop_icon_fixedlayout);
						break;
					}		
				}
			});
		}
		
		@JavascriptInterface
		public void LogCord(int x, int y){
			// Logs the coordinates sent by the page together with the current WebView width.
			Log.i("xcord", x+"*_*"+y+"*_*"+webViewPageOne.getWidth());
		}
		
		@JavascriptInterface
		public void chapterCompleted(){
			
			 if(isOverlayPlaying())
			 {
				 Log.i("Two", "chapterCompleted"+isOverlayPlaying());
				 activity.playcompleted();
			 }
			
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("JSInterfaceTwo", "chapterCompleted"+nowPlaying);
					if(nowPlaying==0)
					{
						 nowPlaying = 1;
						 Log.i("CompletedTwo", "nowPlaying"+nowPlaying);
						 playReadAloud();
					}
					 else if(nowPlaying==1)
					 {
						 nowPlaying = 0;
						 Log.i("JSInterfaceTwo", "nowPlaying"+nowPlaying);
						 activity.playcompleted();
					 }
					
				}
				
			});
		}
		
		@JavascriptInterface
		public void mediaStartEnd(int st, int end){
			FixedLayoutActivity.startmp =st;
			FixedLayoutActivity.endmp =end;
		}
		
		@JavascriptInterface
		public boolean isOverlayPlaying()
		{
			if(activity.getOverlaymp()!=null)
			 return activity.getOverlaymp().isPlaying();
			else
				return false;
		}
		
		
		@JavascriptInterface
		public void mediaPath(
				final String filename,final String strStart, final String strEnd, final String id) {
			// Starts the alternation at 1, so the next chapterCompleted reports completion instead
			// of starting read-aloud.
			nowPlaying = 1;
			FixedLayoutActivity.startmp = (int) (Float.parseFloat(strStart)*1000f);
			FixedLayoutActivity.endmp = (int) (Float.parseFloat(strEnd)*1000f);
			Log.i("JS mediaPath", FixedLayoutActivity.startmp+"()"+strStart+"_*"+Common.strFixedLayoutContentsPath+filename);
			
			activity.stopPlayTimer();
			
			try {
				AELUtil.log("ENtered...");
				// Asks the page to run its removeAllHighlight function; exceptions while posting
				// the script are logged.
				webViewPageOne
						.loadUrl("javascript:(function(){removeAllHighlight();})()"); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void mediaPath(
				final String filename,final String strStart, final String strEnd) {
			FixedLayoutActivity.startmp = (int) (Float.parseFloat(strStart)*1000f);
			FixedLayoutActivity.endmp = (int) (Float.parseFloat(strEnd)*1000f);
			Log.i("JS mediaPath", FixedLayoutActivity.startmp+"()"+strStart+"_*"+Common.strFixedLayoutContentsPath+filename);
			
		}
		
		@JavascriptInterface
		public void mediaPathNoId(
				final String filename,final String strStart, final String strEnd) {
			FixedLayoutActivity.startmp = (int) (Float.parseFloat(strStart)*1000f);
			FixedLayoutActivity.endmp = (int) (Float.parseFloat(strEnd)*1000f);
			Log.i("JS mediaPath", FixedLayoutActivity.startmp+"()"+strStart+"_*"+Common.strFixedLayoutContentsPath+filename);
		}
		
		@JavascriptInterface 
		public String onready()
		{
			activity.mediaOverPath = "";
			// Unlike JSInterfaceOne, the overlay path depends only on whether the clamped indexTwo
			// chapter has overlay contents.
			index = indexTwo;
			if (index < 0) {
				index = 0;
			}
			if(Common.mediaOverlayContents.containsKey(activity.getChapterId(index)))
			{
				Log.i("onready", activity.getChapterId(index)+Common.mediaOverlayContents.get(activity.getChapterId(index)));
				activity.mediaOverPath = Common.mediaOverlayContents.get(activity.getChapterId(index));
			}
			Log.i("onready", "onready"+index);
			return activity.mediaOverPath;
		}
	}
	
	public void removeAllHighlightOnPageNavigation(){
		
		webViewPageOne.loadUrl("javascript:("+
                "var spans = document.getElementsByTag('span');"+
                "for(i=0; i<spans.length; i++) {"+
                "\tspans.style.backgroundColor = 'transparent'"+
                "}"+
                ")");
		 
	}
	public void playReadAloud(){
		
		try{
			Log.i("playReadAloud", nowPlaying +"");
			// bookLang defaults to "en" and is matched by substring, so "en-US" counts as English:
			// English books play when nowPlaying is 0 and all others when it is 1.
			if (nowPlaying == 0) {
				if(AELUtil.getPreference(getActivity(), "bookLang","en").contains("en")){
					webViewPageOne.loadUrl("javascript:(function(){PlayAudio();})()");
				}

			} else if (nowPlaying == 1) {
				if (!AELUtil.getPreference(getActivity(), "bookLang","en").contains("en")) {
					webViewPageOne
							.loadUrl("javascript:(function(){PlayAudio();})()");
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
