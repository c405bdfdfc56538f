/*
 * Turns a WebView into a text-selection surface for a book reader. Touches and long presses go to
 * page JavaScript under android.selection, and the page reports selections back through the tsji
 * callbacks. On each selection change, the stored highlights for the current book and chapter
 * (taken from shared preferences) are looked up in ReaderDB. That lookup decides whether the
 * QuickAction menu offers to create, merge or remove highlights and notes. Menu actions paint
 * ranges by calling page functions through loadUrl, write rows to ReaderDB, and for audio and
 * video open dialogs that record, play, download or upload media files named after book, chapter
 * and selected text.
 */
package com.lanrito.androidwebviewselection;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Region;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blahti.drag.DragController;
import com.blahti.drag.DragLayer;
import com.blahti.drag.DragListener;
import com.blahti.drag.DragSource;
import com.blahti.drag.MyAbsoluteLayout;
import com.valvora.Books.EpubReaderActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.search.TextHighlightActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView that handles text selection through JavaScript. It draws draggable
 * selection handles and shows a context menu for highlights, notes, audio and
 * video recordings, sharing and searching.
 */

public class BTWebView extends WebView implements
		TextSelectionJavascriptInterfaceListener, View.OnTouchListener,
		View.OnLongClickListener, PopupWindow.OnDismissListener, DragListener,
		SurfaceHolder.Callback {
	Chronometer audio_confirmation_chrono;
	protected int actionIdCT;
	/**
	 * updateHigh is set by tsjiSelectionChanged when no stored highlight lies within the selection
	 * but some overlap it. The next menu click then widens startCT/endCT and asks the page for the
	 * merged text instead of saving directly.
	 */
	protected boolean updateHigh;// Highlight CleanUp
	protected boolean updateHighenum;

	/**
	 * startCT and endCT hold the character range parsed from mSelectedRange when a menu item is
	 * clicked, possibly widened over overlapping highlights. The save, sync and merge paths all
	 * read them later.
	 */
	protected int startCT;
	boolean video_deleted;
	String med_id, med_url, med_type;
	Chronometer video_chrono;
	Chronometer video_confirmation_chrono;
	private static MediaRecorder myAudioRecorder;
	static Uri uriVideo;
	private SurfaceHolder video_surfaceHolder, video_surfaceHolder_2;
	private SurfaceView video_surfaceView, video_surfaceplayer;
	private Camera video_mCamera;
	private SeekBar mSeekBar;
	private static Button mPlay, mStop, Vrecord;
	private Button mRecord, mDelete, mVideoSync,
			mAudioSync, VideoPlay, AudioPlay, mCancel;
	TextView audio_confirmation_mess;
	TextView video_confirmation_mess;
	private static Button audio_record_confirm_mplay, audio_record_confirm_msave, audio_record_confirm_mcancel;
	private static Button video_record_confirm_mplay,video_record_confirm_msave,video_record_confirm_mcancel;
	private TextView Audio_playback, Video_playback;// for both audio and video
													// title
	protected int endCT;
	private static final int LENGTH = 0;
	protected QuickAction mContextMenu;
	protected DragController mDragController;
	protected ImageView mEndSelectionHandle;
	protected DragLayer mSelectionDragLayer;

	protected ImageView mStartSelectionHandle;
	// DATA objects
	String download_url = "", download_type = "", download_audio_file = "",
			download_video_file = "";

	private ProgressDialog pDialog;
	public static final int progress_bar_type = 0;

	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed for any surface holder that
	 * registered this view as its callback. Both changes notify threads waiting on this object.
	 */
	boolean hasActiveHolder;

	/**
	 * Handle anchor in view pixels, built in handleSelection from the page's start bounds and then
	 * shifted in place by drawSelectionHandlesHandler. Null means no selection, which makes
	 * startSelectionModeHandler return early.
	 */
	protected Rect mSelectionBounds = null;
	protected Region mLastSelectedRegion = null;

	/**
	 * Range reported by the page as "start:end" character offsets, e.g. "120:164". The menu click
	 * splits it on ':' and parses both parts as ints, so any other shape throws there.
	 */
	protected String mSelectedRange = "";
	protected String mSelectedText = "";
	/**
	 * True when at least one stored highlight lies within the selection. It switches both the menu
	 * contents and the click handler to the remove/view/play branch.
	 */
	protected boolean removeHigh = false;
	/**
	 * True when the last highlight found within the selection is a NOTE. This swaps "remove
	 * highlight" for "remove note" plus "view note".
	 */
	protected boolean viewNote = false;
	/**
	 * Highlights the next action works on: those within the selection or, for a partial overlap,
	 * those the three overlap queries return. Rebuilt on every tsjiSelectionChanged.
	 */
	protected ArrayList<HighLightBean> HighdbValue = null;
	protected ArrayList<HighLightBean> HighdbValueBoth = null;
	protected ArrayList<HighLightBean> HighdbValueStart = null;
	protected ArrayList<HighLightBean> HighdbValueEnd = null;
	protected TextSelectionJavascriptInterface mTextSelectionJSInterface = null;

	/**
	 * Set when the user stops audio recording by hand, so the one-minute automatic stop then skips
	 * its work.
	 */
	boolean recTest = false;
	Handler seekHandler = new Handler();

	static VideoView videoviewPlay;
	boolean Audio_deleted, video_play = false;
	private String audio_outputFile = null, video_outputFile = null;
	String data = "";
	MediaPlayer audio_mp = null;
	MediaPlayer video_mp = null;
	public MediaRecorder video_mrec = new MediaRecorder();
	protected boolean mInSelectionMode = false;
	protected boolean mDragging = false;
	protected boolean mContextMenuVisible = false;
	protected int mContentWidth = 0;
	protected float mCurrentScale = 1.0f;
	protected String time = "";
	protected Context mContext;
	/**
	 * Set by onLongClick so that the ACTION_UP ending the long press keeps the new selection;
	 * onTouch clears it on that up.
	 */
	private boolean mScrolling = false;
	private float mScrollDiffY = 0;
	private float mLastTouchY = 0;
	private float mScrollDiffX = 0;
	private float mLastTouchX = 0;
	SharedPreferences preferences;
	private static final String TAG = "BTWebView";
	/**
	 * Does the actual audio capture in start_record and stop_record, writing to audio_outputFile.
	 */
	ExtAudioRecorder extAudioRecorder = ExtAudioRecorder.getInstanse(false);
	/**
	 * Handle ids stored as view tags on the two handle images and compared with
	 * mLastTouchedSelectionHandle in onDragEnd. -1 means no handle has been touched since the
	 * selection ended.
	 */
	protected final int SELECTION_START_HANDLE = 0;
	protected final int SELECTION_END_HANDLE = 1;
	protected int mLastTouchedSelectionHandle = -1;
	static final int REQUEST_VIDEO_CAPTURED = 1;
	private Object searchString;

	

	/**
	 * Each constructor stores the context, runs setup, and only then reads shared preferences.
	 * setup and createSelectionLayer never read preferences (the sync task loads its own), so this
	 * order works; code added to setup must not read preferences.
	 */
	public BTWebView(Context context) {
		super(context);
		mContext = context;
		setup(context);
		preferences = AELUtil.getSharedPrefrenceInstance(mContext);

	}

	public BTWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setup(context);
		preferences = AELUtil.getSharedPrefrenceInstance(mContext);
	}

	public BTWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setup(context);
		preferences = AELUtil.getSharedPrefrenceInstance(mContext);
	}

	
	
	/**
	 * This handler runs on the looper of the thread that built the view, so page callbacks
	 * arriving on the JavaScript bridge thread can enter selection mode through
	 * startSelectionMode. It attaches the drag layer, which is what isInSelectionMode checks, and
	 * queues a handle redraw. It also sizes the layer to the whole page, so handles can sit
	 * anywhere in the content.
	 */
	private Handler startSelectionModeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mSelectionBounds == null) {
				return;
			}
			addView(mSelectionDragLayer);
			drawSelectionHandles();

			// getContentHeight is in CSS pixels; scaling by densityDpi/160 gives view pixels, e.g.
			// 2000 at 320 dpi becomes 4000. The width comes from tsjiSetContentWidth, so it stays
			// 0 until the page has reported it.
			int contentHeight = (int) Math
					.ceil(getDensityDependentValue(getContentHeight(), mContext));
			ViewGroup.LayoutParams layoutParams = mSelectionDragLayer
					.getLayoutParams();
			layoutParams.height = contentHeight;
			layoutParams.width = mContentWidth;

			mSelectionDragLayer.setLayoutParams(layoutParams);
		}
	};

	/**
	 * Reverses selection mode. It dismisses an open menu (ignoring any error from dismissing),
	 * forgets the bounds and last handle, and clears the page selection. It also lets page turns
	 * run again and detaches the drag layer, so isInSelectionMode becomes false.
	 */
	private Handler endSelectionModeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (BTWebView.this.getParent() != null && mContextMenu != null
					&& mContextMenuVisible) {
				try {
					mContextMenu.dismiss();
				} catch (Exception e) {
				}
			}

			mSelectionBounds = null;
			mLastTouchedSelectionHandle = -1;

			loadUrl("javascript: android.selection.clearSelection();");
			Log.i("endSelectionModeHandler", "he he he");

			EpubReaderActivity.noPageMove = false;

			removeView(mSelectionDragLayer);
		}
	};

	/**
	 * Places the start handle above and to the left of the bounds' top-left corner, and the end
	 * handle at the bottom-right corner. Both positions are clamped to zero, and the shifts are
	 * written back into mSelectionBounds.
	 */
	private Handler drawSelectionHandlesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyAbsoluteLayout.LayoutParams startHandleLayoutParams = (MyAbsoluteLayout.LayoutParams) mStartSelectionHandle
					.getLayoutParams();
			int right = 0;
			// Worked example: with nowatpagewidth 1000 and btWidth 600, a left of 300 lies under
			// 400, so right is 100 and left becomes 400. A left of 0, or of 400 and above, stays
			// as it is.
			if (mSelectionBounds.left != 0) {
				if (mSelectionBounds.left < (EpubReaderActivity.nowatpagewidth - EpubReaderActivity.btWidth)) {
					right = (EpubReaderActivity.nowatpagewidth - EpubReaderActivity.btWidth)
							- mSelectionBounds.left;
				}

			}
			mSelectionBounds.left = mSelectionBounds.left + right;
			// With left 400, top 120 and a 40×50 handle drawable, the start handle goes to (360,
			// 70), so its bottom-right corner touches the selection start.
			startHandleLayoutParams.x = mSelectionBounds.left
					- mStartSelectionHandle.getDrawable()
							.getIntrinsicWidth();
			startHandleLayoutParams.y = mSelectionBounds.top
					- mStartSelectionHandle.getDrawable()
							.getIntrinsicHeight();

			Log.i("mStartSelectionHandle 1",
					"EpubReaderActivity.nowatpagewidth"
							+ EpubReaderActivity.nowatpagewidth
							+ "mSelectionBounds.left" + mSelectionBounds.left
							+ "mSelectionBounds.top" + mSelectionBounds.top);
			startHandleLayoutParams.x = startHandleLayoutParams.x < 0 ? 0
					: startHandleLayoutParams.x;
			startHandleLayoutParams.y = startHandleLayoutParams.y < 0 ? 0
					: startHandleLayoutParams.y;
			Log.i("mStartSelectionHandle 2", "startParams.x"
					+ startHandleLayoutParams.x + "startParams.y"
					+ startHandleLayoutParams.y);

			mStartSelectionHandle.setLayoutParams(startHandleLayoutParams);

			MyAbsoluteLayout.LayoutParams endHandleLayoutParams = (MyAbsoluteLayout.LayoutParams) mEndSelectionHandle
					.getLayoutParams();

			int right_1 = 0;
			// The end edge is pulled back in one of two ways. If it passes nowatpagewidth, it
			// moves back by the overshoot (right 1100 becomes 1000). Otherwise it moves by the
			// same shift applied to the start (right 700 with shift 100 becomes 600).
			if (mSelectionBounds.right > EpubReaderActivity.nowatpagewidth) {
				right_1 = mSelectionBounds.right
						- EpubReaderActivity.nowatpagewidth;
			} else {
				right_1 = right;

			}
			mSelectionBounds.right = mSelectionBounds.right - right_1;
			endHandleLayoutParams.x = mSelectionBounds.right;
			endHandleLayoutParams.y = mSelectionBounds.bottom;

			Log.i("mEndSelectionHandle 1",
					" mSelectionBounds.right" + mSelectionBounds.right
							+ " mSelectionBounds.bottom"
							+ mSelectionBounds.bottom);
			endHandleLayoutParams.x = endHandleLayoutParams.x < 0 ? 0
					: endHandleLayoutParams.x;
			endHandleLayoutParams.y = endHandleLayoutParams.y < 0 ? 0
					: endHandleLayoutParams.y;
			Log.i("mEndSelectionHandle 2", "endParams.x"
					+ endHandleLayoutParams.x + "endParams.y"
					+ endHandleLayoutParams.y);
			mEndSelectionHandle.setLayoutParams(endHandleLayoutParams);

		}
	};

	/**
	 * Both coordinates reduce to the touch position divided by getScale, because the density
	 * factors cancel; a touch at x 300 with scale 1.5 gives 200. ACTION_DOWN returns false, so the
	 * WebView still receives the press and can raise the long click.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = getDensityIndependentValue(event.getX(), mContext)
				/ getDensityIndependentValue(getScale(), mContext);
		float y = getDensityIndependentValue(event.getY(), mContext)
				/ getDensityIndependentValue(getScale(), mContext);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i(TAG, "startTouch(%f, %f) " + x + "-" + y);
			final String urlStr = "javascript:" + "android.selection.startTouch("
					+ x + ", " + y + ");";
			Log.i(TAG, "startTouch(%f, %f) " + urlStr);

			mLastTouchX = x;
			mLastTouchY = y;

			Log.i(TAG, "scale " + BTWebView.this.getScale());
			loadUrl(urlStr);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// mScrolling is set only in onLongClick. The up that ends a long press therefore keeps
			// the new selection, while a later plain tap ends selection mode.
			if (!(mScrolling)) {
				mScrolling = false;
				endSelectionMode();

			} else {
				mScrollDiffX = 0;
				mScrollDiffY = 0;
				mScrolling = false;

				return true;
			}
		}

		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves are consumed, so the WebView's own touch handling never receives them.
			return true;
		}
		return false;
	}

	/**
	 * Outside selection mode, a long press blocks page turns through the activity's static
	 * noPageMove flag (cleared by endSelectionModeHandler) and calls android.selection.longTouch
	 * in the page. Inside selection mode it does nothing. Returning true keeps the default WebView
	 * long-press handling from running.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (!isInSelectionMode()) {

			System.out.println("Long Clicked - Before JS");
			EpubReaderActivity.noPageMove = true;
			final String urlStr = "javascript:android.selection.longTouch();";
			loadUrl(urlStr);

			mScrolling = true;
			System.out.println("Long Clicked - After JS");

		}
		return true;
	}

	/**
	 * JavaScript is enabled because all selection work runs through page scripts. The interface
	 * object is registered under the name it reports, which is how page code reaches the tsji
	 * callbacks on this view.
	 */
	protected void setup(Context context) {
		setOnLongClickListener(this);
		setOnTouchListener(this);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setPluginState(WebSettings.PluginState.ON);

		setWebViewClient(new WebViewClient() {
			@Override
			public void onScaleChanged(WebView view, float oldScale,
					float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
				// mCurrentScale records the latest zoom, but the coordinate conversions in this
				// class call getScale directly.
				mCurrentScale = newScale;
			}
		});

		BTWebView.this.mTextSelectionJSInterface = new TextSelectionJavascriptInterface(
				context, BTWebView.this);
		addJavascriptInterface(BTWebView.this.mTextSelectionJSInterface,
				BTWebView.this.mTextSelectionJSInterface.getInterfaceName());

		createSelectionLayer(context);

		// The last-selected region starts empty rather than null.
		Region region = new Region();
		region.setEmpty();
		mLastSelectedRegion = region;
	}

	/**
	 * Builds the handle layer once per view. The handles are found inside the inflated layer and
	 * tagged with their ids, so the shared touch listener and onDragEnd can tell them apart.
	 */
	protected void createSelectionLayer(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSelectionDragLayer = (DragLayer) inflater.inflate(
				R.layout.selection_drag_layer, null);

		// Every new view starts a download of the user's synced media highlights for the current
		// book. The reply reaches conform, which stores and paints them.
		new Synchighlightwithserver(context).execute();
		mDragController = new DragController(context);
		mDragController.setDragListener(this);
		mDragController.addDropTarget(mSelectionDragLayer);
		mSelectionDragLayer.setDragController(mDragController);
		mStartSelectionHandle = (ImageView) mSelectionDragLayer
				.findViewById(R.id.startHandle);
		mStartSelectionHandle.setTag(new Integer(SELECTION_START_HANDLE));
		mEndSelectionHandle = (ImageView) mSelectionDragLayer
				.findViewById(R.id.endHandle);
		mEndSelectionHandle.setTag(new Integer(SELECTION_END_HANDLE));

		// Only ACTION_DOWN on a handle starts a drag and records which handle it was; other events
		// return false.
		OnTouchListener handleTouchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(android.view.View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					Log.i("EpubReaderActivity.noPageMove",
							EpubReaderActivity.noPageMove + "");
					boolean ret = startDrag(view);
					mLastTouchedSelectionHandle = (Integer) view.getTag();
					return ret;
				} else {
					return false;
				}
			}
		};

		mStartSelectionHandle.setOnTouchListener(handleTouchListener);
		mEndSelectionHandle.setOnTouchListener(handleTouchListener);
	}

	/**
	 * These methods only post messages, so the view changes happen later on the handler's thread,
	 * in the order the messages were posted.
	 */
	public void startSelectionMode() {
		startSelectionModeHandler.sendEmptyMessage(0);
	}

	public void endSelectionMode() {
		endSelectionModeHandler.sendEmptyMessage(0);
	}

	private void drawSelectionHandles() {
		drawSelectionHandlesHandler.sendEmptyMessage(0);
	}

	/**
	 * Selection mode means the drag layer is attached, so this follows startSelectionModeHandler
	 * and endSelectionModeHandler rather than a separate flag.
	 */
	public boolean isInSelectionMode() {
		return mSelectionDragLayer.getParent() != null;
	}

	public boolean isDragging() {
		return mDragging;
	}

	/**
	 * DragController moves the handle inside the drag layer; mDragging stays true until onDragEnd.
	 */
	private boolean startDrag(View view) {
		mDragging = true;
		mDragController.startDrag(view, mSelectionDragLayer,
				view, DragController.DRAG_ACTION_MOVE);
		return true;
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
	}

	/**
	 * Converts handle layout positions back to page coordinates: subtract the scroll, then divide
	 * by the scale, because the density factors cancel. A start handle at x 500 with scrollX 100
	 * and scale 2 gives 200. Only the last-touched handle is sent, and only when both its
	 * coordinates are positive, so a handle at or before the scroll origin sends nothing.
	 */
	@Override
	public void onDragEnd() {
		MyAbsoluteLayout.LayoutParams startLP = (MyAbsoluteLayout.LayoutParams) mStartSelectionHandle
				.getLayoutParams();

		MyAbsoluteLayout.LayoutParams endLP = (MyAbsoluteLayout.LayoutParams) mEndSelectionHandle
				.getLayoutParams();

		float wvScale = getDensityIndependentValue(getScale(), mContext);
		float startX = startLP.x - getScrollX();
		float startY = startLP.y - getScrollY();
		float endX = endLP.x - getScrollX();
		float endY = endLP.y - getScrollY();
		startX = getDensityIndependentValue(startX, mContext) / wvScale;
		startY = getDensityIndependentValue(startY, mContext) / wvScale;
		endX = getDensityIndependentValue(endX, mContext) / wvScale;
		endY = getDensityIndependentValue(endY, mContext) / wvScale;

		if (mLastTouchedSelectionHandle == SELECTION_START_HANDLE
				&& startX > 0.0f && startY > 0.0f) {
			final String urlStr = "javascript:"
					+ " android.selection.setStartPos(" + startX + ", " + startY
					+ ");";
			loadUrl(urlStr);
		}

		if (mLastTouchedSelectionHandle == SELECTION_END_HANDLE
				&& endX > 0.0f && endY > 0.0f) {
			final String urlStr = "javascript:" + " android.selection.setEndPos("
					+ endX + ", " + endY + ");";
			loadUrl(urlStr);
		}

		mDragging = false;
	}

	/**
	 * Builds a new QuickAction menu for each selection unless one is already showing, and rejects
	 * an empty or inverted rect. Items carry action ids that the click handler switches on: 1
	 * highlight or remove, 2 note, 3 share, 4 search, 5 audio, 6 video, 7 image, 12 remove note.
	 */
	protected void showContextMenu(Rect rect, String startString,
			String endString) {
		if (mContextMenuVisible) {
			return;
		}
		if (rect.right <= rect.left) {
			return;
		}

		
			mContextMenu = new QuickAction(BTWebView.this.getContext(),
					QuickAction.VERTICAL);
			mContextMenu.setOnDismissListener(BTWebView.this);

			ActionItem menuItem;

			ActionItem noteMenu;
			// When highlights exist inside the selection, viewNote chooses between remove-note
			// plus view-note and a single remove-highlight entry.
			if (removeHigh) {
				if (viewNote) {

					menuItem = new ActionItem();
					menuItem.setTitle(BTWebView.this.getResources().getString(
							R.string.btremovenote));
					menuItem.setActionId(12);
					mContextMenu.addActionItem(menuItem);
					ActionItem viewNoteMenu = new ActionItem();
					viewNoteMenu.setTitle(BTWebView.this.getResources()
							.getString(R.string.btviewnote));
					viewNoteMenu.setActionId(2);
					mContextMenu.addActionItem(viewNoteMenu);

				} else {
					menuItem = new ActionItem();
					menuItem.setTitle(BTWebView.this.getResources().getString(
							R.string.btremovehighlight));
					menuItem.setActionId(1);
					mContextMenu.addActionItem(menuItem);

				}
				// getHigh returns stored media info for this range as comma-separated text. For
				// example, "12,audio,X" yields media type "audio" and download_url "X". Any parse
				// error, including a null result or text without a comma, skips the media item
				// silently.
				ReaderDB db_con2 = new ReaderDB();
				String highInfo = db_con2.getHigh(BTWebView.this.mContext,
						startString, endString, preferences.getInt(
								"chapter_index", -1)
								+ "", preferences.getString("bookid", ""));
				try {
					String media_id = highInfo.substring(0,
							highInfo.indexOf(","));
					String media_type = highInfo.substring(media_id.length(),
							highInfo.lastIndexOf(","));
					media_type = media_type.replace(",", "");
					String file_path = highInfo.substring(highInfo
							.lastIndexOf(","), highInfo.length());
					download_url = file_path.replace(",", "");
					menuItem = new ActionItem();
					menuItem.setTitle(BTWebView.this.getResources().getString(
							R.string.remove_imgae));
					menuItem.setActionId(7);

					ActionItem audio = new ActionItem();
					audio.setTitle(BTWebView.this.getResources().getString(
							R.string.remove_audio_rec));
					audio.setActionId(5);
					ActionItem video = new ActionItem();
					video.setTitle(BTWebView.this.getResources().getString(
							R.string.remove_video_rec));
					video.setActionId(6);
					// At most one media entry is added, and audio takes precedence when the info
					// mentions both words.
					if (highInfo.contains("audio")) {
						mContextMenu.addActionItem(audio);
					} else if (highInfo.contains("video")) {
						mContextMenu.addActionItem(video);

					}
				} catch (Exception ex) {

				}

			} else {
				// A selection with no stored highlight inside it offers highlight, note, audio,
				// video and image capture.
				menuItem = new ActionItem();
				menuItem.setTitle(BTWebView.this.getResources().getString(R.string.bthighlight));
				menuItem.setActionId(1);

				noteMenu = new ActionItem();
				noteMenu.setTitle(BTWebView.this.getResources().getString(R.string.btnote));
				noteMenu.setActionId(2);
				mContextMenu.addActionItem(menuItem);
				mContextMenu.addActionItem(noteMenu);

				ActionItem audio = new ActionItem();
				audio.setTitle(BTWebView.this.getResources().getString(R.string.audio_rec));
				audio.setActionId(5);
				ActionItem video = new ActionItem();
				video.setTitle(BTWebView.this.getResources().getString(R.string.video_rec));
				video.setActionId(6);
				mContextMenu.addActionItem(audio);
				mContextMenu.addActionItem(video);
				ActionItem image_capture = new ActionItem();
				image_capture.setTitle(BTWebView.this.getResources().getString(R.string.img_capture));
				image_capture.setActionId(7);
				mContextMenu.addActionItem(image_capture);

			}

			// Share and search are appended to every menu built here.
			ActionItem menuItem2 = new ActionItem();
			menuItem2.setTitle(BTWebView.this.getResources().getString(
					R.string.share));
			menuItem2.setActionId(3);
			ActionItem menuItem3 = new ActionItem();
			menuItem3.setTitle(BTWebView.this.getResources().getString(
					R.string.search));
			menuItem3.setActionId(4);
			mContextMenu.addActionItem(menuItem2);
			mContextMenu.addActionItem(menuItem3);

			mContextMenu
					.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

						@Override
						public void onItemClick(QuickAction source, int pos,
								int actionId) {

							// actionIdCT keeps the chosen action for tsjisetChangedText, which
							// completes merges using this value together with startCT and endCT.
							actionIdCT = actionId;
							Log.i("actionId", actionIdCT + "" + actionId);

							BTWebView.this.mContextMenu.getActionItem(pos)
									.getTitle();
							ReaderDB db_con = new ReaderDB();
							// Branch for selections with no stored highlight inside them.
							if (!removeHigh) {

								Log.i("updateactionIdCTHighenum", updateHighenum
										+ "");
								// time has minute precision ("yyyy-MM-dd HH:mm") and is stored on
								// the rows and notes created from this click.
								Date currentTime = new Date();
								time = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm").format(currentTime
										.getTime());
								// "120:164" sets startCT to 120 and endCT to 164; a range without
								// a colon throws here.
								String[] splitrange = mSelectedRange.split(":");
								startCT = Integer.parseInt(splitrange[0]);
								endCT = Integer.parseInt(splitrange[1]);

								// search for the selected text
								if (actionId == 4) {
									// Search is checked before the overlap handling, so it never
									// merges highlights.
									TextHighlightActivity weSearch = new TextHighlightActivity(
											mContext,
											EpubReaderActivity.wvERRenderViewSearch,
											mSelectedText.toLowerCase());
								}
								else if (actionId == 3) {

								} else if (updateHigh) {
									// Widening for partial overlaps. If the single highlight in
									// HighdbValueStart ends after endCT (endCT 80, its end 120),
									// endCT becomes 120. If the single one in HighdbValueEnd
									// starts before startCT (startCT 50, its start 30), startCT
									// becomes 30. When a list holds two or more highlights, that
									// side is not widened.
									if (HighdbValueStart.size() == 1) {
										HighLightBean  beandel = HighdbValueStart
												.get(0);
										if (endCT < beandel.getEndpos()) {
											endCT = beandel.getEndpos();
											Log.i("End changed", endCT + "");
											Log.i("changeed text", mSelectedText);
										}
									}
									if (HighdbValueEnd.size() == 1) {
										HighLightBean  beandel = HighdbValueEnd
												.get(0);
										if (startCT > beandel.getStartpos()) {
											startCT = beandel.getStartpos();
											Log.i("Start changed", startCT + "");
											Log.i("changeed text", mSelectedText);
										}
									}
									// Instead of saving, the widened range goes to the page's
									// getchangedtext. tsjisetChangedText then does the
									// delete-and-reinsert for actions 1 and 2, using the fields
									// set here.
									loadUrl("javascript:(function(){"
											+ "getchangedtext(" + "document.body"
											+ "," + startCT + "," + endCT + ",'"
											+ HighLightBean.HighLightType.HIGHLIGHT.getValue()
											+ "');"
											+ "})()");

								}

								else if (preferences.getInt("chapter_index",
										-1) > -1) {

									// With no chapter index (preference -1), nothing is saved or
									// recorded.
									Log.i("high time", time.toString());
									// New highlight: the page paints the range in the night or day
									// style depending on THEMES, while the row stores the plain
									// HIGHLIGHT type. The row id is "Android" plus the current
									// maximum highlight id, e.g. "Android42".
									if (actionId == 1) {
										int insid = db_con
												.getHighlightMaxId(BTWebView.this.mContext);
										String type = "";
										if (AELUtil
												.getPreference(
														BTWebView.this.mContext,
														"THEMES", 0) == 2) {
											type = HighLightBean.HighLightType.HIGHLIGHTNIGHT.getValue();
										} else {

											type = HighLightBean.HighLightType.HIGHLIGHT.getValue();
										}
										loadUrl("javascript:(function(){"
												+ "setselectionrange(" + "document.body"
												+ "," + startCT + "," + endCT + ",'"
												+ type + "');" + "})()");
										db_con.insertHighlight(
												BTWebView.this.mContext,
												startCT,
												endCT,
												mSelectedText,
												preferences.getString("bookid", ""),
												preferences.getInt("chapter_index", -1),
												time,
												HighLightBean.HighLightType.HIGHLIGHT.getValue(),
												"", "Android" + insid,
												"",
												"",
												"",
												"",
												String.valueOf(EpubReaderActivity.currentBookPage));

									} else if (actionId == 2) {
										// Note creation is handed to the activity through
										// preferences. The selected text, time and range are
										// written with commit, which is synchronous, before
										// showNoteDialog runs. mContext must be an
										// EpubReaderActivity or the cast fails.
										SharedPreferences.Editor editor = preferences.edit();
										editor.putString(
												"selectedaddnotedetails",
												mSelectedText);
										editor.putString("addnotetimestamp",
												time.toString());
										editor.putInt("addnotestartpos",
												startCT);
										editor.putInt("addnoteendpos", endCT);

										editor.commit();
										// The highlights classified for this selection are handed
										// to the activity's static dbHLValue before the dialog
										// opens.
										EpubReaderActivity.dbHLValue = HighdbValue;
										((EpubReaderActivity) mContext)
												.showNoteDialog();
									}
									else if (actionId == 6)
									{
										video_highlight();
									}
									else if(actionId==7)
									{
										imageCapture();
									}
									else if (actionId == 5) 
										{   
										// Audio recording dialog. The file is the temp folder +
										// bookid + "_" + chapter (default 1) + "_" + selected text
										// + ".wav"; book "b9", chapter 3 and text "sun" give
										// b9_3_sun.wav. The confirm, play and upload steps read
										// the same audio_outputFile.
										final Dialog dialog = new Dialog(
												BTWebView.this.getContext());
											dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog.setContentView(R.layout.custom_alert_audio);
											
											mSeekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
											mSeekBar.setVisibility(View.INVISIBLE);
											Audio_playback = (TextView)  dialog.findViewById(R.id.AudioRecorder);
											audio_outputFile = AELUtil.getforhightemp(mContext)+ preferences.getString("bookid", "")+ "_"+ preferences.getInt("chapter_index", 1)+ "_"+ mSelectedText +".wav";
											mRecord = (Button) dialog.findViewById(R.id.start);
											audio_confirmation_chrono = (Chronometer) dialog.findViewById(R.id.chronometer1);
											
											dialog.setCanceledOnTouchOutside(false);
											mRecord.setOnClickListener(new View.OnClickListener() {
												public void onClick(View v) {
													final Handler handler = new Handler();
													// The button label holds the state. "Record" starts
													// recording with a one-minute timer; any other label
													// stops recording, closes this dialog and opens the
													// confirm dialog.
													if (mRecord.getText().toString().trim().equals("Record")) {
														mRecord.setText("Stop");
														start_record();
														audio_confirmation_chrono.start();
														// stop recording automatically after one minute
														handler.postDelayed(new Runnable() {

															@Override
															public void run() {
																try {
																	// After 60000 ms, the recording is stopped and
																	// confirmed only if recTest is still false; a manual
																	// stop sets recTest first.
																	if (!recTest) {
																		stop_record();
																		audio_record_confirm();
																		dialog.dismiss();
																		audio_confirmation_chrono.stop();
																		audio_confirmation_chrono.setText("00:00");
																	}
																} catch (Exception e) {

																	e.printStackTrace();
																}
															}
														}, 60000);
													} else {
														dialog.dismiss();
														audio_confirmation_chrono.stop();
														audio_confirmation_chrono.setText("00:00");
														mRecord.setText("Record");
														recTest = true;
														stop_record();

														handler.removeCallbacks(null);
														audio_record_confirm();
													}
												}
											});
                                            dialog.show();
									    }
									
								}
							}

							else {	
							// Branch for selections containing stored highlights. For video and
							// audio, a local file with this book, chapter (default -1) and text is
							// played if it exists. Otherwise DownloadFileFromURL fetches
							// download_url, which showContextMenu parsed from the stored media
							// info, and plays the file afterwards.
							if (actionId == 6)  // for video 
							{
								download_type = "video";
								download_video_file = AELUtil.getforhightemp(mContext)+preferences.getString("bookid", "")
										+ "_"
										+ preferences.getInt("chapter_index", -1)
										+ "_" + mSelectedText + ".mp4";
								File file = new File(download_video_file);
								boolean deleteflag = false;
								deleteflag = file.exists();
								if (deleteflag)  // if already file exist
								{
									video_down_playback();

								} else {
									new DownloadFileFromURL().execute();// else download from server
								}

							} else if (actionId == 5) // for audio
							{
								download_type = "audio";
								download_audio_file = AELUtil.getforhightemp(mContext)
										+ preferences.getString("bookid", "")
										+ "_"
										+ preferences.getInt("chapter_index", -1)
										+ "_" + mSelectedText + ".wav";
								File file = new File(download_audio_file);
								boolean deleteflag = false;
								deleteflag = file.exists();
								if (deleteflag) {
									audio_down_playback();
								} else {
									new DownloadFileFromURL().execute();
								}

							}
	
							else if (actionId == 3) // share
							{

							} 
							// search within the highlighted passage
							else if (actionId == 4) {
								TextHighlightActivity weSearch = new TextHighlightActivity(
										mContext,
										EpubReaderActivity.wvERRenderViewSearch,
										mSelectedText.toLowerCase());

								
							} else  if (actionId == 1) {
								// Removal deletes every highlight in HighdbValue from the database
								// and repaints each range with the remove style for the current
								// theme.
								for (int i = 0; i < HighdbValue.size(); i++) {
									HighLightBean  beandel = HighdbValue
											.get(i);
									db_con.deleteHighlight(BTWebView.this.mContext,
											beandel.getHigh_id());
									Log.i("setselectionrange",
											beandel.getStartpos() + ","
													+ beandel.getEndpos());
									String type = "";

									if (AELUtil
											.getPreference(
													BTWebView.this.mContext,
													"THEMES", 0) == 2) {
										type = HighLightBean.HighLightType.REMOVENIGHT.getValue();
									} else {
										type = HighLightBean.HighLightType.REMOVE.getValue();
									}

									loadUrl("javascript:(function(){"
											+ "setselectionrange("
											+ "document.body" + ","
											+ beandel.getStartpos() + ","
											+ beandel.getEndpos() + ",'" + type
											+ "');" + "})()");
								}

							} else if (actionId == 12) {
								// Same removal as above, except the style string passed to
								// setselectionrange ends in "note", i.e. the remove value followed
								// by "note".
								for (int i = 0; i < HighdbValue.size(); i++) {
									HighLightBean  beandel = HighdbValue
											.get(i);
									db_con.deleteHighlight(BTWebView.this.mContext,
											beandel.getHigh_id());
									removeHigh = true;
									Log.i("setselectionrange",
											beandel.getStartpos() + ","
													+ beandel.getEndpos());
									String type = "";

									if (AELUtil
											.getPreference(
													BTWebView.this.mContext,
													"THEMES", 0) == 2) {
										type = HighLightBean.HighLightType.REMOVENIGHT.getValue() + "note";
									} else {
										type = HighLightBean.HighLightType.REMOVE.getValue() + "note";
									}

									loadUrl("javascript:(function(){"
											+ "setselectionrange("
											+ "document.body" + ","
											+ beandel.getStartpos() + ","
											+ beandel.getEndpos() + ",'" + type
											+ "');" + "})()");
								}

							}

							else if (actionId == 2) {
								// Viewing a note uses only the first highlight found, passing its
								// text, note, id and range to the note dialog through preferences.
								HighLightBean  beandel = HighdbValue.get(0);
								SharedPreferences.Editor editor = preferences.edit();
								editor.putString("selectedaddnotedetails",
										beandel.getSelectedtext());
								editor.putString("addnotedetails",
										beandel.getNotetext());
								editor.putInt("high_id", beandel.getHigh_id());
								editor.putInt("addnotestartpos",
										beandel.getStartpos());
								editor.putInt("addnoteendpos",
										beandel.getEndpos());

								editor.commit();
								((EpubReaderActivity) mContext)
										.showNoteDialog();

							}
						}

						// Every item closes the menu state and leaves selection mode, whether or
						// not its id matched a branch.
						mContextMenuVisible = false;
						endSelectionMode();
						return;
					} // onitemclick

					});

			// Set before showing, so a second selection report while the menu is open returns
			// early; onDismiss clears it.
			this.mContextMenuVisible = true;
			mContextMenu.show(this, rect);
			return;
		}

	

	/**
	 * Image capture is delegated. A local broadcast whose action is built from Common.package_name
	 * goes only to receivers registered in this process through LocalBroadcastManager.
	 */
	protected void imageCapture() {
		    // Notifies EpubReaderActivity through a local broadcast
		    Log.d("sender", "Broadcasting message");
		    Intent intent = new Intent(Common.package_name+".activity.EpubReaderActivity");  
		    intent.putExtra("message","This is my message!");
		    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * Handles the media-sync reply fetched by Synchighlightwithserver. The expected shape is an
	 * object whose "output" string is itself JSON holding a "Result" string (JSON with "status")
	 * and a "mediaInfo" array. For each entry, startPos, endPos and chapterId are parsed as ints;
	 * the entry is inserted into ReaderDB and painted with its mediaType passed to
	 * setselectionrange.
	 */
	public void conform(String line) {
		ReaderDB db_con = new ReaderDB();
		// The id is read once, so every row from one reply shares "Android" plus the same maximum
		// id.
		int insid = db_con.getHighlightMaxId(BTWebView.this.mContext);
		String type = "";

		if (AELUtil.getPreference(this.mContext, "THEMES", 0) == 2) {
			type = HighLightBean.HighLightType.HIGHLIGHTNIGHT.getValue();
		} else {
			type = HighLightBean.HighLightType.HIGHLIGHT.getValue();
		}

		try {
			JSONObject jsonObject = new JSONObject(line);
			String output = jsonObject.getString("output");
			JSONObject jsonOutput = new JSONObject(output);
			String Result = jsonOutput.getString("Result");
			JSONObject resultJsonOutput = new JSONObject(Result);
			String status = resultJsonOutput.getString("status");
			JSONArray mediaArray = jsonOutput.getJSONArray("mediaInfo");
			for (int i = 0; i < mediaArray.length(); i++) {

				JSONObject objDate = mediaArray.getJSONObject(i);
				Log.i("new pos ", mediaArray.length() + "");

				db_con.insertHighlight(BTWebView.this.mContext, Integer
						.parseInt(objDate.getString("startPos")), Integer
						.parseInt(objDate.getString("endPos")), objDate
						.getString("selectedText"), objDate.getString("bookId"),
						Integer.parseInt(objDate.getString("chapterId")), time,
						HighLightBean.HighLightType.HIGHLIGHT.getValue(),
						"", "Android" + insid, objDate
								.getString("colorCode"), objDate
								.getString("mediaType"), objDate
								.getString("mediaId"), objDate
								.getString("mediaUrl"), String.valueOf(EpubReaderActivity.currentBookPage));

				loadUrl("javascript:(function(){" + "setselectionrange("
						+ "document.body" + ","
						+ Integer.parseInt(objDate.getString("startPos")) + ","
						+ Integer.parseInt(objDate.getString("endPos")) + ",'"
						+ type + "','" + objDate.getString("mediaType")
						+ "');" + "})()");
			}

		} catch (Exception ex) {
			// A malformed reply, a missing key or a null line stops the loop; rows already
			// inserted stay.
			ex.printStackTrace();
		}

	}
	
	/**
	 * Called directly by DownloadFileFromURL rather than by the framework. Id progress_bar_type
	 * (0) builds and shows a non-cancelable 0-100 horizontal progress dialog stored in pDialog;
	 * other ids return null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: 
			pDialog = new ProgressDialog(BTWebView.this.getContext());
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	/**
	 * Downloads download_url into the local media file chosen by download_type; the execute
	 * arguments are ignored. onPreExecute creates pDialog before any progress update uses it.
	 */
	public class DownloadFileFromURL extends AsyncTask<String, String, String> {
		String down_url = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			onCreateDialog(progress_bar_type);
		}
		
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {

				URL url = new URL(download_url);
				System.out.println("URL" + download_url);
				URLConnection conection = url.openConnection();
				conection.connect();
				int lenghtOfFile = conection.getContentLength();
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);
				OutputStream output = null;
				// The target path matches the one the click handler checked, so the next request
				// for the same highlight plays the local copy.
				if (download_type.equals("audio")) {
					output = new FileOutputStream(AELUtil.getforhightemp(mContext)
							+ preferences.getString("bookid", "")
							+ "_"
							+ preferences.getInt("chapter_index", -1)
							+ "_" + mSelectedText + ".wav");
				} else if (download_type.equals("video")) {
					output = new FileOutputStream(AELUtil.getforhightemp(mContext)
							+ preferences.getString("bookid", "")
							+ "_"
							+ preferences.getInt("chapter_index", -1)
							+ "_" + mSelectedText + ".mp4");

				}

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// Percent from bytes read so far: 1024 of 2048 bytes publishes "50", which
					// onProgressUpdate parses back to an int.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				// Failures are only logged; onPostExecute still dismisses the dialog and opens
				// playback.
				Log.e("Error: ", e.getMessage());
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			pDialog.dismiss();
			if (download_type.equals("audio")) {
				audio_down_playback();
			} else if (download_type.equals("video")) {
				video_down_playback();
			}

		}

	}

	// audio playback after download from server
	public void audio_down_playback() {
		// Playback dialog for the downloaded audio file (download_audio_file). The Play button
		// label holds the state. "Play" starts a new player and the chronometer from zero;
		// otherwise playback stops and the label resets. Completion also resets the label and
		// hides the timer. Cancel closes the dialog and stops any audio that is playing.
		final Dialog dialog = new Dialog(BTWebView.this.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.audio_alert_palyback);
		mSeekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
		mSeekBar.setVisibility(View.INVISIBLE);
		Audio_playback = (TextView) dialog.findViewById(R.id.AudioRecorder);
		mCancel = (Button) dialog.findViewById(R.id.cancel);
		mRecord = (Button) dialog.findViewById(R.id.play);
		audio_confirmation_chrono = (Chronometer) dialog
				.findViewById(R.id.chronometer1);

		mCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.cancel();
				if (audio_mp != null && audio_mp.isPlaying()) {
					audio_mp.stop();
				}

			}
		});
		dialog.setCanceledOnTouchOutside(false);
		Audio_playback.setText("Audio Highlight");
		mRecord.setText("Play");
		mRecord.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mRecord.getText().toString().trim().equals("Play")) {
					mRecord.setText("Stop");
					audio_confirmation_chrono.setBase(SystemClock
							.elapsedRealtime());
					audio_play();

					audio_confirmation_chrono.setVisibility(View.VISIBLE);
					audio_confirmation_chrono.start();
					// The completion listener is attached after audio_play, to the player that
					// call just created.
					audio_mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(
										MediaPlayer arg0) {
									mRecord.setText("Play");
									audio_confirmation_chrono
											.stop();
									audio_confirmation_chrono
											.setVisibility(View.INVISIBLE);
									audio_confirmation_chrono
											.setVisibility(View.INVISIBLE);

								}
							});

				} else {
					audio_confirmation_chrono.setVisibility(View.INVISIBLE);
					if (audio_mp.isPlaying()) {
						audio_mp.stop();
					}
					audio_confirmation_chrono
							.setBase(SystemClock.elapsedRealtime());
					mRecord.setText("Play");
					audio_confirmation_chrono.stop();

				}

			}
		});
		dialog.show();
	}
				    
	/**
	 * Video playback from server
	 */
	public void video_down_playback() {

		// Playback dialog for a downloaded video. Its surface reaches video_play through
		// video_surfaceplayer, which is reassigned for each dialog. The Play label toggles as in
		// the audio version, and stopping or completion stops and releases video_mp.
		final Dialog dialog = new Dialog(BTWebView.this.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.video_alert_playback);
		Vrecord = (Button) dialog.findViewById(R.id.play);
		TextView VideoRecorder = (TextView) dialog
				.findViewById(R.id.VideoRecorder);
		mCancel = (Button) dialog.findViewById(R.id.cancel);
		video_confirmation_chrono = (Chronometer) dialog
				.findViewById(R.id.video_chrono);
		video_surfaceplayer = (SurfaceView) dialog
				.findViewById(R.id.surface_camera);
		VideoRecorder.setText("Video Highlight");
		Vrecord.setText("Play");
		Vrecord.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (Vrecord.getText().toString().equals("Play")) {
					video_play();
					video_confirmation_chrono.start();
					Vrecord.setText("Stop");
					video_mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer arg0) {
							Vrecord.setText("Play");
							video_confirmation_chrono
									.setBase(SystemClock.elapsedRealtime());
							video_confirmation_chrono.stop();
							video_mp.stop();
							video_mp.release();

						}
					});
					// The Cancel listener is attached on the first Play press.
					mCancel.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							dialog.cancel();

						}
					});
				} else {
					Vrecord.setText("Play");
					video_mp.stop();
					video_mp.release();
					video_confirmation_chrono
							.setBase(SystemClock.elapsedRealtime());
					video_confirmation_chrono.stop();
				}

			}
		});
		dialog.show();
	}

	/**
	 * Confirmation dialog after an audio recording: play it back, save it as a
	 * highlight or delete it.
	 */
	    public void audio_record_confirm() {
	    // Shown after audio recording stops. Play calls play() on audio_outputFile. Save paints
	    // the range with 'audio' as the media argument and inserts a row with media type "audio".
	    // Cancel deletes the recorded file without saving. All three use the startCT, endCT,
	    // mSelectedText and time set by the menu click.
	    final ReaderDB db_con1 = new ReaderDB();
	    final Dialog dialog = new Dialog(BTWebView.this.getContext());
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.custom_alert_audio_confirm);

	    audio_record_confirm_mplay = (Button) dialog.findViewById(R.id.audio_play);
            audio_record_confirm_msave = (Button) dialog
	    .findViewById(R.id.audio_save);
	    audio_record_confirm_mcancel = (Button) dialog
	    .findViewById(R.id.audio_cancel);
        audio_confirmation_chrono = (Chronometer) dialog.findViewById(R.id.chronometer2);
        audio_confirmation_chrono.setVisibility(View.INVISIBLE);
        audio_confirmation_mess = (TextView) dialog
                .findViewById(R.id.audio_confirmation_mess);
	    // The label toggles playback; the hint message is hidden while playing and shown again
	    // after a stop or completion.
	    audio_record_confirm_mplay.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	    	if (audio_record_confirm_mplay.getText().toString().equals("Play")) {
	    		audio_confirmation_chrono.setBase(SystemClock.elapsedRealtime());
	    		play();
	    		audio_confirmation_chrono.setVisibility(View.VISIBLE);
	    		audio_confirmation_chrono.start();
	    		audio_record_confirm_mplay.setText("Stop");
	    		audio_confirmation_mess.setVisibility(View.INVISIBLE);
	    		audio_mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    		@Override
	    		public void onCompletion(MediaPlayer arg0) {
	    		audio_record_confirm_mplay.setText("Play");
	    		audio_confirmation_chrono.stop();
	    		audio_confirmation_chrono.setVisibility(View.INVISIBLE);
	    		audio_confirmation_mess.setVisibility(View.VISIBLE);
	    		audio_confirmation_chrono.setVisibility(View.INVISIBLE);

	    		    }
	    		});

	    	  } else {
	    		audio_confirmation_chrono.setVisibility(View.INVISIBLE);
	    		audio_mp.stop();
	    		audio_confirmation_chrono.setBase(SystemClock.elapsedRealtime());
	    		audio_record_confirm_mplay.setText("Play");
	    		audio_confirmation_chrono.stop();
	    		audio_confirmation_mess.setVisibility(View.VISIBLE);

	    		}
	    	   }
	    	  });
           audio_record_confirm_msave.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	 		int insid = db_con1.getHighlightMaxId(BTWebView.this.mContext);
	 		String type = "";
	 		if (AELUtil.getPreference(BTWebView.this.mContext, "THEMES", 0) == 2) {
	 		type = HighLightBean.HighLightType.HIGHLIGHTNIGHT.getValue();
	 		} else {
	 		type = HighLightBean.HighLightType.HIGHLIGHT.getValue();
	 		}

	 		loadUrl("javascript:(function(){" + "setselectionrange("
	 		+ "document.body" + "," + startCT + "," + endCT + ",'"
	 		+ type + "','audio');" + "})()");

	 		db_con1.insertHighlight(BTWebView.this.mContext, startCT,
	 		endCT, mSelectedText, preferences.getString("bookid", ""),
	 		preferences.getInt("chapter_index", -1), time,
	 		HighLightBean.HighLightType.HIGHLIGHT.getValue(), "", "Android" + insid, "",
	 		"audio", "", "", String.valueOf(EpubReaderActivity.currentBookPage));
			// Upload is offered only to users whose role_user preference is "3", and only when
			// online and AELUtil.isServerActive returns true. Offline users get an alert, while an
			// inactive server skips the offer silently.
			if (AELUtil.getPreference(getContext(), "role_user", "")
					.equals("3")) {

				if (Common.isOnline(mContext)) {
					if (AELUtil.isServerActive()) {

						sync_alert("Audio", audio_outputFile);

					}
				} else {

					AELUtil.showAlert(mContext, "No Internet connection");

				}
			}
		 dialog.dismiss(); } });
	    audio_record_confirm_mcancel.setOnClickListener(new View.OnClickListener() {
	     public void onClick(View v) {
	 		audio_confirmation_chrono.setBase(SystemClock
	 		.elapsedRealtime()); // audio deletion
	 		File file = new File(audio_outputFile);
	 		if (file.exists()) {
	 		if (file.delete()) {
	 		System.out.println("file Deleted :" + audio_outputFile);
	 		} else {
	 		System.out.println("file not Deleted :" + audio_outputFile);
	 		}
	 		}
	        dialog.dismiss(); } }); dialog.show();
	  }

	/**
	 * Yes starts UpdateMediaSyncAsyncTask with a lowercase type ("Audio" gives "audio", anything
	 * else "video"); No just closes. The task rebuilds the file path itself.
	 */
	private void sync_alert(final String sync_type,final String filename) {
		final String type = sync_type;
		final Dialog dialog = new Dialog(BTWebView.this.getContext());
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_audio_sync);
		TextView syncText = (TextView) dialog.findViewById(R.id.sync_message);
		syncText.setText("Do you want to Sync this " + sync_type + " ?");
		Button yes = (Button) dialog.findViewById(R.id.Yes);
		yes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (type.equals("Audio")) {
					new UpdateMediaSyncAsyncTask("audio", mContext).execute();
					dialog.dismiss();

				} else {
					dialog.dismiss();
					new UpdateMediaSyncAsyncTask("video", mContext).execute();
				}

			}
		});
		Button no = (Button) dialog.findViewById(R.id.No);
		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	/**
	 * Uploads one recorded file for the current highlight. onPreExecute runs on the UI thread and
	 * builds the whole request there, including reading and Base64-encoding the file.
	 * doInBackground sends it, and onPostExecute reports the status and, on failure, removes the
	 * highlight saved just before.
	 */
	public class UpdateMediaSyncAsyncTask extends AsyncTask<Void, Void, JSONObject> {
		private ProgressDialog progressDialog;
		private Context con;
		private String type;
		public JSONObject resulty;

		public UpdateMediaSyncAsyncTask(String type, Context con) {
			this.type = type;
			this.con = con;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(con);
			// The dialog returned by ProgressDialog.show replaces the one constructed on the
			// previous line.
			progressDialog = ProgressDialog.show(con, "", getResources()
					.getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			JSONObject object = new JSONObject();
			String encodedData = "";
			// The video path uses chapter default 1. Payload values are strings, and mediaData is
			// the whole file in Base64 without line breaks.
			if (type.equals("video")) {
				video_outputFile = AELUtil.getforhightemp(mContext)+ preferences.getString("bookid", "")+ "_"+ preferences.getInt("chapter_index", 1)+ "_"+ mSelectedText +".mp4";// video
				encodedData = encodeFileToBase64Binary(video_outputFile);

				Log.i("terminal", "terminal" + encodedData);

				try {

					object.put("userId",
							String.valueOf(preferences.getInt("UserId", 0)));
					object.put("bookId", preferences.getString("bookid", "0"));
					object.put("chapterId", String.valueOf(preferences
							.getInt("chapter_index",-1)));
					object.put("chapterName",
							preferences.getString("chapter_name", ""));
					object.put("startPos", String.valueOf(startCT));
					object.put("endPos", String.valueOf(endCT));
					object.put("selectedText", mSelectedText);
					object.put("colorCode", "#438AAA");
					object.put("mediaType", "Video");
					object.put("mediaExt", "mp4");
					object.put("mediaData", encodedData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (type.equals("audio")) {
				// Audio uses the same fields with chapterName "Sample" and mediaExt "3gp", reading
				// the .wav path built above.
				audio_outputFile = AELUtil.getforhightemp(mContext)+ preferences.getString("bookid", "")+ "_"+ preferences.getInt("chapter_index", 1)+ "_"+ mSelectedText +".wav";// audio
				encodedData = encodeFileToBase64Binary(audio_outputFile);

				try {

					object.put("userId",
							String.valueOf(preferences.getInt("UserId", 0)));
					object.put("bookId", preferences.getString("bookid", "0"));
					object.put("chapterId", String.valueOf(preferences
							.getInt("chapter_index", -1)));
					object.put("chapterName", "Sample");
					object.put("startPos", String.valueOf(startCT));
					object.put("endPos", String.valueOf(endCT));
					object.put("selectedText", mSelectedText);
					object.put("colorCode", "#438AAA");
					object.put("mediaType", "Audio");
					object.put("mediaExt", "3gp");
					object.put("mediaData", encodedData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			resulty = object;
			Log.i("JsonData", "Full Result" + resulty);
		}

		/**
		 * A response that is not JSON returns null. onPostExecute then fails on result.getString
		 * and lands in its catch, which shows the connection alert.
		 */
		@Override
		protected JSONObject doInBackground(Void... params) {
			try {
				
			    String resultofResponse = new LektzService(con).UpdateMediaSyncApiCall_Lektz(resulty);
			    JSONObject jsonObject = new JSONObject(resultofResponse);
				return jsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}// doinback

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Expects the same nested "output"/"Result"/"status" shape as conform. Any status
			// other than "success" (ignoring case) is treated as failure.
			try {
				String output = result.getString("output");
				JSONObject jsonOutput = new JSONObject(output);
				String Result = jsonOutput.getString("Result");
				JSONObject resultJsonOutput = new JSONObject(Result);
				String status = resultJsonOutput.getString("status");

				if (status.equalsIgnoreCase("success")) {
					AELUtil.showAlert(getContext(), "Media uploaded sucessfully");
				} else {
					AELUtil.showAlert(getContext(), "Media Upload failed . Please try again");
					// On failure, the row saved earlier is searched for among highlights within
					// startCT..endCT. It is deleted only when its range matches exactly, and its
					// paint is then removed with the theme's remove style.
					ReaderDB db_con2 = new ReaderDB();
					ArrayList<HighLightBean> saved = db_con2.getHighlightForPosWithIn(BTWebView.this.mContext,
							preferences.getString("bookid", ""), preferences.getInt("chapter_index", -1), startCT, endCT);
					for (int i = 0; i < saved.size(); i++) {
						HighLightBean  beandel = saved.get(i);
						if (beandel.getStartpos() != startCT || beandel.getEndpos() != endCT)
							continue; // a highlight around the media's range is not the one just saved
						db_con2.deleteHighlight(BTWebView.this.mContext,
								beandel.getHigh_id());
						Log.i("setselectionrange", beandel.getStartpos() + ","
								+ beandel.getEndpos());
						String type = "";

						if (AELUtil.getPreference(BTWebView.this.mContext,
								"THEMES", 0) == 2) {
							type = HighLightBean.HighLightType.REMOVENIGHT.getValue();
						} else {
							type = HighLightBean.HighLightType.REMOVE.getValue();
						}

						loadUrl("javascript:(function(){"
								+ "setselectionrange(" + "document.body" + ","
								+ beandel.getStartpos() + ","
								+ beandel.getEndpos() + ",'" + type + "');"
								+ "})()");

					}

				}

			} catch (Exception ex) {
				AELUtil.showAlert(getContext(), "Check your internet or Your internet is slow. Please try again");
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Reads the whole file into memory and returns it as Base64 with NO_WRAP, i.e. without line
	 * breaks. Each pass re-encodes everything read so far, so the value after the last pass covers
	 * the whole file. An empty file or an IOException gives "".
	 */
	private String encodeFileToBase64Binary(String fileName) {

		String encodedString = "";
		try {
			InputStream inputStream = new FileInputStream(fileName);
			byte[] buff = new byte[8192];
			int bytesRead = 0;
			ByteArrayOutputStream bao = new ByteArrayOutputStream();

			while ((bytesRead = inputStream.read(buff)) != -1) {
				bao.write(buff, 0, bytesRead);
				byte[] data = bao.toByteArray();
				encodedString = android.util.Base64.encodeToString(data,
						android.util.Base64.NO_WRAP);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return encodedString;
	}

	/**
	 * Confirmation dialog after a video recording: play it back, save it as a
	 * highlight or delete it.
	 */

	public void video_record_confirm() {
		// Shown after video recording stops, mirroring audio_record_confirm. When video_play is
		// true, the message, Save and Cancel are hidden, leaving only playback.
		final ReaderDB db_con1 = new ReaderDB();
		final Dialog dialog = new Dialog(BTWebView.this.getContext());
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_video_confirm);
		video_record_confirm_mplay = (Button) dialog.findViewById(R.id.video_play);
        video_record_confirm_msave = (Button) dialog.findViewById(R.id.video_save);
        video_record_confirm_mcancel = (Button) dialog
        .findViewById(R.id.video_cancel);
        video_confirmation_chrono = (Chronometer) dialog.findViewById(R.id.video_chrono);
        video_confirmation_chrono.setVisibility(View.INVISIBLE);

		video_confirmation_mess = (TextView) dialog.findViewById(R.id.video_confirmation_mess);
		if (video_play) // for playback from server
		{
			video_confirmation_mess.setVisibility(View.GONE);
			video_record_confirm_msave.setVisibility(View.GONE);
			video_record_confirm_mcancel.setVisibility(View.GONE);
		}

		video_surfaceplayer = (SurfaceView) dialog
				.findViewById(R.id.surface_player);
		// Stop and completion both stop and release video_mp, so each Play builds a fresh player
		// in video_play.
		video_record_confirm_mplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (video_record_confirm_mplay.getText().toString().equals("Play")) {
					video_confirmation_chrono.setBase(SystemClock.elapsedRealtime());
					video_play();
					video_surfaceplayer.setVisibility(View.VISIBLE);
					video_confirmation_chrono.setVisibility(View.VISIBLE);
					video_confirmation_chrono.start();
					video_record_confirm_mplay.setText("Stop");
					video_confirmation_mess.setVisibility(View.INVISIBLE);
					video_mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer arg0) {
							video_record_confirm_mplay.setText("Play");
							video_confirmation_chrono.stop();
							video_mp.stop();
							video_mp.release();
							video_confirmation_chrono.setVisibility(View.INVISIBLE);
							video_confirmation_mess.setVisibility(View.VISIBLE);
							video_confirmation_chrono.setVisibility(View.INVISIBLE);
						}
					});

				} else {
					video_record_confirm_mplay.setText("Play");
					video_confirmation_chrono.stop();
					video_mp.stop();
					video_mp.release();
					video_confirmation_chrono.setBase(SystemClock.elapsedRealtime());
					video_confirmation_chrono.setVisibility(View.INVISIBLE);
					video_confirmation_mess.setVisibility(View.VISIBLE);
					video_confirmation_chrono.setVisibility(View.INVISIBLE);

				}

			}
		});
		// Save paints the range with 'video' as the media argument and inserts a "video" row. It
		// may offer an upload under the same role, network and server checks as audio.
		video_record_confirm_msave.setOnClickListener(new View.OnClickListener() {
			@Override
	     	public void onClick(View v) {
				int insid = db_con1.getHighlightMaxId(BTWebView.this.mContext);
				String type = "";
				if (AELUtil.getPreference(BTWebView.this.mContext, "THEMES", 0) == 2) {
				type = HighLightBean.HighLightType.HIGHLIGHTNIGHT.getValue();
				} else {
				type = HighLightBean.HighLightType.HIGHLIGHT.getValue();
				   }

	        	loadUrl("javascript:(function(){" + "setselectionrange("
	            + "document.body" + "," + startCT + "," + endCT + ",'"  + type + "','video');" + "})()");
	 			db_con1.insertHighlight(BTWebView.this.mContext, startCT,
	 			endCT, mSelectedText, preferences.getString("bookid", ""),
	 			preferences.getInt("chapter_index", -1), time,
	 			HighLightBean.HighLightType.HIGHLIGHT.getValue(), "", "Android" + insid, "",
	 			"video", "", "", String.valueOf(EpubReaderActivity.currentBookPage));
	 			if (AELUtil.getPreference(getContext(),"role_user", "").equals("3"))
	 	        {
				
                 if (Common.isOnline(mContext))
                 {
		 			if(AELUtil.isServerActive())
		 			{
		 				sync_alert("Video",video_outputFile);
    				}
    			    }
                 else
                 {
                	
                	 AELUtil.showAlert(mContext, "No Internet connection");
    					
                 }
	             }
				  dialog.dismiss(); } }); 
				  // Cancel deletes the file at video_outputFile; no highlight row is written.
				  video_record_confirm_mcancel.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v){
				  // video deletion
				  File file = new File(video_outputFile); 
				  if (file.exists()) 
				  	{
				      if (file.delete()) 
				      {
				         System.out.println("file Deleted :" + video_outputFile);
		 		      } 
				      else 
		 		      {
				         System.out.println("file not Deleted :" + video_outputFile);
		 		      }

		 	        }
	 		        dialog.dismiss();
	 		       } 
					  } ); 
					  dialog.show(); 
					  } 
					  // video_record_confirm_fn end


	public void video_play() {

		// Registers this view as callback of the playback surface, so hasActiveHolder follows it,
		// then plays the video for this book, chapter (default -1) and selected text. prepare is
		// synchronous, so the file is opened on the calling thread; failures are printed and
		// nothing plays.
		video_surfaceHolder_2 = video_surfaceplayer.getHolder();
		video_surfaceHolder_2.addCallback(BTWebView.this);
		video_surfaceHolder_2.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		video_mp = new MediaPlayer();

		if (video_mp.isPlaying()) {
			video_mp.reset();
		}

		video_mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		video_mp.setDisplay(video_surfaceHolder_2);
		try {
			if (video_play) {
				video_mp.setDataSource(AELUtil.getforhightemp(mContext)
						+ preferences.getString("bookid", "")
						+ "_"
						+ preferences.getInt("chapter_index", -1)
						+ "_" + mSelectedText + ".mp4");
			}else {
				video_mp.setDataSource(AELUtil.getforhightemp(mContext)+ preferences.getString("bookid", "")+ "_"+ preferences.getInt("chapter_index", -1)+ "_"+ mSelectedText +".mp4");// video
			}
			video_mp.prepare();
			video_mp.start();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// audio and  video player

	public void audio_play() {
		// Play media from Source Path
		try {
			// Plays download_audio_file, the downloaded or cached copy of a stored media
			// highlight; on an exception audio_mp is left unstarted.
			audio_mp = new MediaPlayer();
			audio_mp.setDataSource(download_audio_file);
			
			audio_mp.prepare();
			audio_mp.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void play() {
		// Play media from Source Path
		try {
			// Plays audio_outputFile, the file just recorded, for the confirm dialog.
			audio_mp = new MediaPlayer();
			audio_mp.setDataSource(audio_outputFile);
			audio_mp.prepare();
			audio_mp.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * To record audio
	 */
	public void start_record() {
		// Recording goes through extAudioRecorder to audio_outputFile, which the audio dialog set
		// before calling. The toast appears even if starting failed.
		try {
			myAudioRecorder = new MediaRecorder();
			extAudioRecorder.setOutputFile(audio_outputFile);
			extAudioRecorder.prepare();
			extAudioRecorder.start();
			audio_confirmation_chrono.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		Toast.makeText(BTWebView.this.getContext(), "Start recording...",
				Toast.LENGTH_SHORT).show();
		

	}

	/**
	 * Opens a camera with Camera.open() as soon as the dialog is built and shares it with
	 * startRecording. The Record label toggles: "Record" starts; otherwise the recorder and camera
	 * are stopped and released and the confirm dialog opens. Cancelling the dialog stops a running
	 * recording, ignoring a failure from stop, and releases the camera.
	 */
	public void video_highlight() {

		final Dialog dialog = new Dialog(BTWebView.this.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_video);
		video_mCamera = Camera.open();
		video_surfaceView = (SurfaceView) dialog
				.findViewById(R.id.surface_camera);
		video_chrono = (Chronometer) dialog.findViewById(R.id.video_chrono);

		video_surfaceHolder = video_surfaceView.getHolder();
		video_surfaceHolder.addCallback(BTWebView.this);
		video_surfaceHolder
				.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		Vrecord = (Button) dialog.findViewById(R.id.video_record);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				if (video_mrec != null && Vrecord.getText().toString().equals("Stop")) {
					try {
						video_mrec.stop();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					video_mrec.release();
					video_mrec = null;
				}
				video_chrono.stop();
				if (video_mCamera != null) {
					video_mCamera.release();
				}
			}
		});

		Vrecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Vrecord.getText().toString().equals("Record")) {

					try {
						video_chrono.start();
						// Setting the base to now resets the display to zero right after starting.
						video_chrono.setBase(SystemClock.elapsedRealtime());
						startRecording();
					} catch (IOException e) {
						video_mrec.release();
						video_mrec = null;

						e.printStackTrace();
					}

					Vrecord.setText("Stop");

				} else {

					if (video_mrec != null) {
						video_mrec.stop();
						video_mrec.release();
						video_chrono.stop();
						video_mCamera.release();
						video_record_confirm();
						dialog.dismiss();
						video_mrec = null;
						Vrecord.setText("Record");
					}
				}

			}
		});

		dialog.show();
	}

	/*
	 * Video recording starts; tablets use the front-facing camera
	 */
	protected void startRecording() throws IOException {
        // isTablet is false when the resource cannot be read. The camera opened by video_highlight
        // is reused; only when it is null does the tablet branch open a front-facing camera and
        // the other branch call Camera.open().
        boolean isTablet = false;
        
            try {
                  isTablet = getResources().getBoolean(R.bool.isTablet);
            } catch (Exception ex) {}
            if (isTablet) 
            {
            	if(video_mCamera==null)
            	{
            		video_mCamera=openFrontFacingCameraGingerbread();
            	}
            	
            	 video_mCamera.setDisplayOrientation(90);
            	 video_mrec = new MediaRecorder();
                 // Unlocking hands the camera to MediaRecorder, which setCamera requires.
                 video_mCamera.lock();
                 video_mCamera.unlock();

                 video_outputFile = AELUtil.getforhightemp(mContext)+ preferences.getString("bookid", "")+ "_"+ preferences.getInt("chapter_index", 1)+ "_"+ mSelectedText +".mp4";// video

                 video_mrec.setCamera(video_mCamera);
                 // MediaRecorder needs this order: sources, then output format, then encoders,
                 // then the limits, preview and output file, then prepare and start. Reordering
                 // these calls throws IllegalStateException.
                 video_mrec.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                 video_mrec.setAudioSource(MediaRecorder.AudioSource.MIC);
                 video_mrec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                 video_mrec.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                 video_mrec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                 // Recording stops once the file reaches 3,000,000 bytes.
                 video_mrec.setMaxFileSize(3000000);
                 video_mrec.setPreviewDisplay(video_surfaceHolder.getSurface());
                 video_mrec.setOutputFile(video_outputFile);
                 // The orientation hint is 270 here versus 90 in the other branch; it records how
                 // players should rotate the file.
                 video_mrec.setOrientationHint(270);
                 video_mrec.prepare();
                 video_mrec.start();
           }
            else
            {
            	if(video_mCamera==null)
            	{
            		video_mCamera=Camera.open();	
            	}
            	video_mCamera.setDisplayOrientation(90);
                video_mrec = new MediaRecorder();
                video_mCamera.lock();
                video_mCamera.unlock();
                
                video_outputFile = AELUtil.getforhightemp(this.mContext)+ preferences.getString("bookid", "")+ "_"+ preferences.getInt("chapter_index", 1)+ "_"+ mSelectedText +".mp4";// video
                video_mrec.setCamera(video_mCamera);
                video_mrec.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                video_mrec.setAudioSource(MediaRecorder.AudioSource.MIC);
                video_mrec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                video_mrec.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                video_mrec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                video_mrec.setMaxFileSize(3000000);
                video_mrec.setPreviewDisplay(video_surfaceHolder.getSurface());
                video_mrec.setOutputFile(video_outputFile);
                video_mrec.setOrientationHint(90);
                video_mrec.prepare();
                video_mrec.start();
            }
        }

	    

	/**
	 * Clears the flag so the next selection report can show a menu again.
	 */
	@Override
	public void onDismiss() {
		mContextMenuVisible = false;
	}

	/**
	 * Page script errors are only logged. The start and end mode callbacks below just post to the
	 * mode handlers.
	 */
	@Override
	public void tsjiJSError(String description) {
		Log.e(TAG, "JSError: " + description);

	}

	@Override
	public void tsjiStartSelectionMode() {
		startSelectionMode();

	}

	@Override
	public void tsjiEndSelectionMode() {
		endSelectionMode();

	}
	/**
	 * Walks every camera index and opens each front-facing one, returning the last one opened.
	 * Returns null when the device has none or opening fails.
	 */
	@SuppressWarnings("deprecation")
	private Camera openFrontFacingCameraGingerbread() 
 {
     int cameraCount = 0;
     Camera cam = null;
     Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
     cameraCount = Camera.getNumberOfCameras();
     for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) {
         Camera.getCameraInfo( camIdx, cameraInfo );
         if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
             try {
                 cam = Camera.open( camIdx );
             } catch (RuntimeException e) {
                 Log.e(TAG, "Camera failed to open: " + e.getLocalizedMessage());
             }
         }
     }

     return cam;
 }
	
	
	
	/**
	 * Main selection callback from the page, with the range "start:end", the text and two JSON
	 * rect strings. It stores the selection and shows the handles, then resets all classification
	 * state. It queries ReaderDB to sort existing highlights into within-selection (removeHigh) or
	 * overlapping (updateHigh) sets, and shows the menu if the menu bounds parse.
	 */
	@Override
	public void tsjiSelectionChanged(String rangeString, String selectedText,
			String startSelectionHandleBounds, String contextMenuBounds) {

		handleSelection(rangeString, selectedText, startSelectionHandleBounds);
		updateHighenum = false;// HIGHLIGHT CLEANUP
		updateHigh = false;
		HighdbValue = new ArrayList<>(); // HIGHLIGHT CLEANUP
		HighdbValueStart = new ArrayList<>();
		HighdbValueEnd = new ArrayList<>();
		HighdbValueBoth = new ArrayList<>();
		removeHigh = false;
		viewNote = false;
		String[] splitrange = rangeString.split(":");
		if (preferences.getInt("chapter_index", -1) > -1) {

			ReaderDB db_con = new ReaderDB();
			HighdbValue = db_con.getHighlightForPosWithIn(BTWebView.this.mContext,
					preferences.getString("bookid", ""),
					preferences.getInt("chapter_index", -1), Integer
							.parseInt(splitrange[0]), Integer
							.parseInt(splitrange[1]));
			if (HighdbValue.size() > 0) {
				removeHigh = true;
				
				// viewNote is overwritten on each pass, so it reflects only the last highlight:
				// [NOTE, HIGHLIGHT] gives false, [HIGHLIGHT, NOTE] gives true.
				if (HighdbValue.size() > 0) {
					for (int i = 0; i < HighdbValue.size(); i++) {
						HighLightBean  dataHL = HighdbValue.get(i);
						Log.i("mediatype", dataHL.getBookid()+"test");
						if (dataHL.getType() == HighLightBean.HighLightType.NOTE) {
							viewNote = true;
						} else {
							viewNote = false;
						}
					}
				}
			// HIGHLIGHT CLEANUP
			} else {
				// No highlight lies inside the selection, so overlaps are gathered from
				// checkHighlightGreaterPosEnd, checkHighlightGreaterPosStart and
				// getHighlightForPosOver. Any hit sets updateHigh and is added to HighdbValue, so
				// the next menu click widens and merges instead of inserting.
				HighdbValueEnd = db_con.checkHighlightGreaterPosEnd(
						BTWebView.this.mContext, preferences.getString("bookid", ""),
						preferences.getInt("chapter_index", -1), Integer
								.parseInt(splitrange[0]), Integer
								.parseInt(splitrange[1]));
				HighdbValueStart = db_con.checkHighlightGreaterPosStart(
						BTWebView.this.mContext, preferences.getString("bookid", ""),
						preferences.getInt("chapter_index", -1), Integer
								.parseInt(splitrange[0]), Integer
								.parseInt(splitrange[1]));
				HighdbValueBoth = db_con.getHighlightForPosOver(
						BTWebView.this.mContext, preferences.getString("bookid", ""),
						preferences.getInt("chapter_index", -1), Integer
								.parseInt(splitrange[0]), Integer
								.parseInt(splitrange[1]));
				Log.i("three test", "end=" + HighdbValueEnd.size() + " start="
						+ HighdbValueStart.size() + " both="
						+ HighdbValueBoth.size());
				if (HighdbValueStart.size() > 0) {
					updateHigh = true;
					HighdbValue.addAll(HighdbValueStart);

				}
				if (HighdbValueEnd.size() > 0) {
					updateHigh = true;
					HighdbValue.addAll(HighdbValueEnd);
				}

				// Each sub-case adds HighdbValueBoth and sets updateHigh the same way.
				if (HighdbValueBoth.size() > 0) {
					if (HighdbValueStart.size() > 0 && HighdbValueEnd.size() == 0) {
						updateHigh = true;
						HighdbValue.addAll(HighdbValueBoth);
					} else if (HighdbValueEnd.size() > 0 && HighdbValueStart.size() == 0) {
						updateHigh = true;
						HighdbValue.addAll(HighdbValueBoth);

					} else {
						updateHigh = true;
						HighdbValue.addAll(HighdbValueBoth);
					}
				}
				if (HighdbValue != null) {
					Log.i("HighdbValue size", "" + HighdbValue.size());
					
				}

				// HIGHLIGHT CLEANUP
				 
				removeHigh = false;
				
			}
			Log.i("tsjiSelectionChanged", splitrange[0] + "string"
					+ splitrange[1]);

		}
		Log.i("tsjiSelectionChanged", removeHigh + "");
		// getContextMenuBounds returns null for bad JSON; then no menu appears, although the
		// handles are still drawn.
		Rect bounds = getContextMenuBounds(contextMenuBounds);
		if (bounds != null) {
			showContextMenu(bounds, splitrange[0], splitrange[1]);
		}
	}

	/**
	 * The page width arrives in CSS pixels and is kept in device pixels for sizing the drag layer.
	 */
	@Override
	public void tsjiSetContentWidth(float contentWidth) {
		mContentWidth = (int) getDensityDependentValue(contentWidth, mContext);
	}

	/**
	 * Page bounds become view pixels by multiplying by the scale, because getDensityDependentValue
	 * and getDensityIndependentValue cancel each other's density factor; left 100 at scale 2 gives
	 * 200. Bad JSON only prints, leaving the previous selection in place.
	 */
	protected void handleSelection(String rangeString, String selectedText,
			String startSelectionHandleBounds) {
		try {

			JSONObject startBounds = new JSONObject(startSelectionHandleBounds);
			float wvScale = getDensityIndependentValue(getScale(), mContext);

			Rect startBoundsRect = new Rect();
			startBoundsRect.left = (int) (getDensityDependentValue(
					startBounds.getInt("left"), getContext()) * wvScale);
			startBoundsRect.top = (int) (getDensityDependentValue(
					startBounds.getInt("top"), getContext()) * wvScale);
			startBoundsRect.right = (int) (getDensityDependentValue(
					startBounds.getInt("right"), getContext()) * wvScale);
			startBoundsRect.bottom = (int) (getDensityDependentValue(
					startBounds.getInt("bottom"), getContext()) * wvScale);

			mSelectionBounds = startBoundsRect;
			mSelectedRange = rangeString;
			mSelectedText = selectedText;

			// When selection mode is not yet on, startSelectionModeHandler also queues a handle
			// draw, so two draws are posted for the new bounds.
			if (!isInSelectionMode()) {
				startSelectionMode();

			}
			drawSelectionHandles();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same conversion as handleSelection, with the rect padded 25 CSS pixels above and below
	 * before scaling. Top 200 and bottom 240 at scale 2 become 350 and 530.
	 */
	protected Rect getContextMenuBounds(String contextMenuBounds) {
		try {
			JSONObject bounds = new JSONObject(contextMenuBounds);
			float wvScale = getDensityIndependentValue(getScale(), mContext);

			Rect rect = new Rect();
			rect.left = (int) (getDensityDependentValue(bounds.getInt("left"),
					getContext()) * wvScale);
			rect.top = (int) (getDensityDependentValue(bounds.getInt("top") - 25,
					getContext()) * wvScale);
			rect.right = (int) (getDensityDependentValue(bounds.getInt("right"),
					getContext()) * wvScale);
			rect.bottom = (int) (getDensityDependentValue(
					bounds.getInt("bottom") + 25, getContext()) * wvScale);

			return rect;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Converts dp/CSS units to device pixels using the 160 dpi baseline: at densityDpi 320 the
	 * factor is 2, so 10 becomes 20. getDensityIndependentValue divides by the same factor.
	 */
	public float getDensityDependentValue(float val, Context ctx) {
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		return val * (metrics.densityDpi / 160f);
	}

	public float getDensityIndependentValue(float val, Context ctx) {
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		return val / (metrics.densityDpi / 160f);
	}

	/**
	 * Stops and releases the external recorder; state and runtime errors are printed and ignored.
	 */
	public void stop_record() {
		try {
			extAudioRecorder.stop();
			extAudioRecorder.release();
			audio_confirmation_chrono.stop();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RuntimeException stopException) {
			stopException.printStackTrace();
		}

	}

	/**
	 * Finishes a merge started by the menu click when the page returns the text of the widened
	 * range. Notes on the merged highlights are joined with newlines. For action 1, the old rows
	 * are deleted and unpainted, and the new range is painted and saved as one row; for action 2,
	 * the note dialog opens prefilled. Other values of actionIdCT do nothing here.
	 */
	@Override
	public void tsjisetChangedText(String ctext) {
		mSelectedText = ctext;
		Log.i("changed tect from js", ctext);
		ReaderDB db_con2 = new ReaderDB();
		String tobeinsertednote = "";
		if (preferences.getInt("chapter_index", -1) > -1) {
			if (updateHigh) {

				for (int j = 0; j < HighdbValue.size(); j++) {

					HighLightBean  beandel = HighdbValue.get(j);
					if (beandel.getType() == HighLightBean.HighLightType.NOTE) {
						tobeinsertednote += beandel.getNotetext() + "\n";
					}
					Log.i("BTWebView", "Hit beandel.getHigh_id()"
							+ beandel.getHigh_id());

				}
			}

			if (actionIdCT == 1)  {

				int insid = db_con2.getHighlightMaxId(BTWebView.this.mContext);

				String type = "";
				String type1 = "remove";

				if (AELUtil.getPreference(BTWebView.this.mContext, "THEMES", 0) == 2) {
					type = HighLightBean.HighLightType.HIGHLIGHTNIGHT.getValue();
					type1 = HighLightBean.HighLightType.REMOVENIGHT.getValue();
					} else {
					type = HighLightBean.HighLightType.HIGHLIGHT.getValue();
					type1 = HighLightBean.HighLightType.REMOVE.getValue();
					}
		            // Old ranges are unpainted before the widened range is painted, so the new
		            // mark is drawn last over any overlap.
		            for (int i = 0; i < HighdbValue.size(); i++) 
		            {
					HighLightBean  beandel = HighdbValue.get(i);
					db_con2.deleteHighlight(BTWebView.this.mContext,
							beandel.getHigh_id());
					loadUrl("javascript:(function(){" + "setselectionrange("
							+ "document.body" + "," + beandel.getStartpos()
							+ "," + beandel.getEndpos() + ",'" + type1 + "');"
							+ "})()");

				}
				
				// If any merged highlight carried a note, the new row becomes a NOTE holding all
				// those notes, e.g. "first\nsecond\n"; otherwise it is a plain HIGHLIGHT.
				loadUrl("javascript:(function(){" + "setselectionrange("
						+ "document.body" + "," + startCT + "," + endCT + ",'"
						+ type + "');" + "})()");
				
				
				// keep notes of the merged highlights
				if (tobeinsertednote.equals("")) {
					db_con2.insertHighlight(BTWebView.this.mContext, startCT,
							endCT, mSelectedText, preferences.getString(
									"bookid", ""), preferences.getInt(
									"chapter_index", -1), time,
							HighLightBean.HighLightType.HIGHLIGHT.getValue(), tobeinsertednote, "Android"
									+ insid, "", "", "", "", String
									.valueOf(EpubReaderActivity.currentBookPage));
				} else {
					db_con2.insertHighlight(BTWebView.this.mContext, startCT,
							endCT, mSelectedText, preferences.getString(
									"bookid", ""), preferences.getInt(
									"chapter_index", -1), time,
							HighLightBean.HighLightType.NOTE.getValue(), tobeinsertednote, "Android"
									+ insid, "", "", "", "", String
									.valueOf(EpubReaderActivity.currentBookPage));
				}

			} else if (actionIdCT == 2) {
				// The merged notes go into "addnotedetails", and the old highlights into
				// EpubReaderActivity.dbHLValue.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("selectedaddnotedetails", mSelectedText);
				editor.putString("addnotedetails", tobeinsertednote);

				editor.putString("addnotetimestamp", time.toString());

				editor.putInt("addnotestartpos", startCT);
				editor.putInt("addnoteendpos", endCT);
				editor.commit();
				EpubReaderActivity.dbHLValue = HighdbValue;
				((EpubReaderActivity) mContext).showNoteDialog();
				Log.i("BTWebView", "Hit Button 2" + tobeinsertednote);
			}

		}

	}

	/**
	 * Both surface callbacks change hasActiveHolder under this object's monitor and wake any
	 * thread waiting on it.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (this) {
			hasActiveHolder = true;
			notifyAll();
		}
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {
			hasActiveHolder = false;
			synchronized (this) {
				notifyAll();
			}
		}
		
	}
	
	/**
	 * Downloads synced media highlights for the book and user stored in shared preferences, and
	 * hands the raw response to conform on the UI thread. It keeps its own context and preferences
	 * fields, which shadow the view's.
	 */
	public class Synchighlightwithserver extends AsyncTask<Void, Void, String> {

		ProgressDialog pdSync;
		Context mContext;
		String Response;
		SharedPreferences preferences;

		public Synchighlightwithserver(Context con) {
			mContext = con;
			preferences = AELUtil.getSharedPrefrenceInstance(mContext);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			Response = new LektzService(this.mContext).getMediaSync(preferences
					.getString("bookid", ""),
					String.valueOf(preferences.getInt("UserId", 0)));
			return Response;
		}

		@Override
		protected void onPostExecute(String r) {
			super.onPostExecute(r);
			conform(r);
            
		}
	}

}
