package com.lanrito.androidwebviewselection;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Region;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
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

import com.blahti.drag.DragController;
import com.blahti.drag.DragLayer;
import com.blahti.drag.DragListener;
import com.blahti.drag.DragSource;
import com.blahti.drag.MyAbsoluteLayout;
import com.valvora.Books.R;
import com.valvora.Books.TechmaxActivity;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.bean.HighLightBean.HighLightType;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.fragment.SinglePage;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Six interfaces: the JavaScript bridge callbacks, touch and long-click handling on this view
 * itself, dismissal of the quick-action menu (onDismiss is registered on it), drag events from the
 * handle layer, and SurfaceHolder callbacks for the camera preview and the video player surfaces.
 */
public class BTWebViewFixedLayout extends WebView implements
		TextSelectionJavascriptInterfaceListener, View.OnTouchListener,
		View.OnLongClickListener, PopupWindow.OnDismissListener, DragListener,
		android.view.SurfaceHolder.Callback {
	/**
	 * Action id of the last menu item clicked. tsjisetChangedText reads it after a merge to decide
	 * whether the widened range is stored as a highlight (1) or opened in the note dialog (2).
	 */
	protected int actionIdCT;
	private TextView Audio_playback;
	private SeekBar mSeekBar;
	private TextView Video_playback;
	private TechmaxActivity activity;
	private static final String TAG = "BTWebView";
	protected Context mContext;
	private int searchTextLength = 15;
	protected QuickAction mContextMenu;
	/**
	 * End offset of the current selection, parsed from mSelectedRange when a menu item is clicked
	 * and possibly extended to the end of an overlapping highlight before it is painted, stored or
	 * uploaded.
	 */
	protected int endCT;
	String flag_click;
	/**
	 * These dialog buttons are static, so opening a new confirmation dialog replaces the
	 * references held for any earlier one, across all instances of this view.
	 */
	private static Button audio_record_confirm_mplay;
	Chronometer audio_confirmation_chrono, video_chrono,
			video_confirmation_chrono;

	String menuBoundscolor;
	/**
	 * Start offset of the current selection; like endCT it is set at click time and may be moved
	 * back to the start of an overlapping highlight.
	 */
	protected int startCT;

	SharedPreferences preferences;
	PopupWindow popup;
	private static Button audio_record_confirm_msave;
	private static Button video_record_confirm_mcancel;

	private static Button audio_record_confirm_mcancel;

	int id_click;
	/**
	 * Flipped by surfaceCreated and surfaceDestroyed while holding this object's monitor, and each
	 * change wakes waiting threads with notifyAll.
	 */
	boolean hasActiveHolder;
	/**
	 * Created fresh in start_record and stopped and released in stop_record; being static, it is
	 * shared by all instances of this view.
	 */
	private static MediaRecorder myAudioRecorder;
	private static Button Vrecord, Vcancel;
	private Button mRecord;
	private SurfaceView video_surfaceView;
	private String audio_outputFile = null;
	private String video_outputFile = null;
	private Camera video_mCamera;
	private Object searchString;

	public SinglePage singlePage;
	TextView audio_confirmation_mess, video_confirmation_mess;

	/**
	 * Selection as "start:end" character offsets sent by the page script, for example "120:145".
	 * tsjiSelectionChanged and the menu click handler split it on ':' into the two integers.
	 */
	protected String mSelectedRange = "";
	protected String mSelectedText = "";
	protected String time = "";
	/**
	 * orient_string keeps the last name returned by getOrientation; download_type records whether
	 * the pending download is "audio" or "video".
	 */
	String orient_string = null, download_type = "";
	LayoutInflater inflater;
	String download_url = "";
	private static Button video_record_confirm_mplay;
	private static Button video_record_confirm_msave;
	/**
	 * Stored highlights that the current selection touches, rebuilt on every tsjiSelectionChanged.
	 * The remove, view-note and merge paths iterate it to delete and unpaint the old rows.
	 */
	protected ArrayList<HighLightBean> HighdbValue;
	protected ArrayList<HighLightBean> HighdbValueBoth;
	/**
	 * Rows from checkHighlightGreaterPosStart; when exactly one is present, the menu's merge path
	 * extends endCT to that row's end.
	 */
	protected ArrayList<HighLightBean> HighdbValueStart;
	/**
	 * Rows from checkHighlightGreaterPosEnd; when exactly one is present, the merge path moves
	 * startCT back to that row's start.
	 */
	protected ArrayList<HighLightBean> HighdbValueEnd;
	/**
	 * When true, video_record_confirm hides its message, Save and Cancel controls, leaving only
	 * Play.
	 */
	boolean video_play = false;
	private Button mCancel;
	private SurfaceHolder video_surfaceHolder;
	/**
	 * Set true when the user stops an audio recording by hand, so the pending one-minute auto-stop
	 * runnable skips its own stop and confirm.
	 */
	boolean recTest = false;
	private SurfaceView video_surfaceplayer;
	private SurfaceHolder video_surfaceHolder_2;
	String data = "";
	protected boolean updateHighenum;
	/**
	 * True when the selection partly overlaps stored highlights; the menu then widens the range
	 * and hands it to the page instead of inserting a row directly.
	 */
	protected boolean updateHigh;
	private Button mAudioSync;
	private Button mDelete;
	private Button mVideoSync;
	private Button mcancel;
	String download_audio_file = "";
	String download_video_file = "";
	/**
	 * Bridge object registered in setup; the page script uses it to call the tsji methods of this
	 * view.
	 */
	protected TextSelectionJavascriptInterface mTextSelectionJSInterface = null;
	protected DragLayer mSelectionDragLayer;
	/**
	 * mInSelectionMode is not consulted; isInSelectionMode derives the mode from whether the drag
	 * layer is attached.
	 */
	protected boolean mInSelectionMode = false;
	protected DragController mDragController;
	/**
	 * Selection rectangle in view pixels, set by handleSelection and shifted in place by
	 * drawSelectionHandlesHandler. Null means there is no selection, and startSelectionModeHandler
	 * then does nothing.
	 */
	protected Rect mSelectionBounds = null;
	protected boolean mDragging = false;
	protected boolean mContextMenuVisible = false;
	/**
	 * Page content width in pixels from tsjiSetContentWidth; startSelectionModeHandler uses it as
	 * the drag layer's width.
	 */
	protected int mContentWidth = 0;
	protected ImageView mStartSelectionHandle;
	protected ImageView mEndSelectionHandle;
	protected Region mLastSelectedRegion = null;
	protected float mCurrentScale = 1.0f;
	protected final int SELECTION_START_HANDLE = 0;
	protected final int SELECTION_END_HANDLE = 1;
	/**
	 * Tag of the handle pressed most recently (0 start, 1 end, -1 none); onDragEnd reports only
	 * that handle's position to the script.
	 */
	protected int mLastTouchedSelectionHandle = -1;
	protected boolean removeHigh = false;
	protected boolean viewNote = false;
	ArrayList<HighLightBean> storedHL = new ArrayList<HighLightBean>();
	/**
	 * Schedules the one-minute auto-stop of audio recording; the Cancel button of the record
	 * dialog removes any pending runnable.
	 */
	Handler handler = new Handler();
	Runnable runnable = null;
	MediaPlayer audio_mp;
	MediaPlayer video_mp;
	/**
	 * Replaced by a new MediaRecorder in startRecording and set to null after a stop and release
	 * or a failed setup, so a null value means no recording is running.
	 */
	public MediaRecorder video_mrec = new MediaRecorder();
	/**
	 * Shows the selection UI on this handler's thread. It attaches the drag layer as a child of
	 * this WebView, queues a handle redraw, then sizes the layer to the whole content. For
	 * example, a content height of 1000 at 320 dpi (density 2.0) gives a 2000-pixel-tall layer, so
	 * the handles can be placed anywhere on the page.
	 */
	private Handler startSelectionModeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// handleSelection sets the bounds before posting here; without them there is nothing
			// to position the handles against.
			if (mSelectionBounds == null)
				return;

			// Attaching the layer is what makes isInSelectionMode return true, because that check
			// looks only at the layer's parent.
			addView(mSelectionDragLayer);
			drawSelectionHandles();
			// getContentHeight is in page units, so it is scaled by the display density and
			// rounded up to whole pixels.
			int newHeight = (int) Math.ceil(getDensityDependentValue(
					getContentHeight(), mContext));
			ViewGroup.LayoutParams params = mSelectionDragLayer
					.getLayoutParams();
			params.height = newHeight;
			params.width = mContentWidth;
			mSelectionDragLayer.setLayoutParams(params);
		}
	};

	/**
	 * Tears the selection down: it dismisses the menu if it is showing, forgets the bounds and the
	 * touched handle, asks the script to clear its selection, allows page moves again, and
	 * detaches the layer.
	 */
	private Handler endSelectionModeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The menu is dismissed only while this view is attached and the visible flag is set;
			// any exception thrown by dismiss is ignored so the rest of the teardown still runs.
			if (getParent() != null && mContextMenu != null
					&& mContextMenuVisible)
				try {
					mContextMenu.dismiss();
				} catch (Exception exce) {

				}
			mSelectionBounds = null;
			mLastTouchedSelectionHandle = -1;
			// Clears the selection inside the page as well, so the script's state matches the
			// removed handles.
			loadUrl("javascript: android.selection.clearSelection();");
			Log.i("endSelectionModeHandler", "he he he");
			// Undoes the block set by onLongClick, letting the page move again.
			SinglePage.noPageMove = false;
			removeView(mSelectionDragLayer);
		}
	};

	private boolean mScrolling = false;
	private float mScrollDiffY = 0;
	private float mLastTouchY = 0;

	private float mScrollDiffX = 0;
	private float mLastTouchX = 0;

	/**
	 * Places both handle images from mSelectionBounds, and changes those bounds in place while
	 * doing so. The start handle sits just above and to the left of the selection's top-left
	 * corner; the end handle starts at the bottom-right corner.
	 */
	private Handler drawSelectionHandlesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyAbsoluteLayout.LayoutParams startParams = (MyAbsoluteLayout.LayoutParams) mStartSelectionHandle.getLayoutParams();
			int handleWidth = 0;

			// Shift the selection so it is not left of the visible page area
			if (mSelectionBounds.left != 0
					&& mSelectionBounds.left < SinglePage.nowatpagewidth
							- SinglePage.btWidth) {
				// Example: with nowatpagewidth 1000, btWidth 400 and left 500, 500 < 600 so
				// handleWidth is 100 and left becomes 600. A left of exactly 0 is never shifted.
				handleWidth = SinglePage.nowatpagewidth - SinglePage.btWidth
						- mSelectionBounds.left;
			}

			mSelectionBounds.left = mSelectionBounds.left + handleWidth;

			// The intrinsic drawable size is subtracted so the handle's bottom-right corner
			// touches the selection's top-left corner.
			startParams.x = mSelectionBounds.left
					- mStartSelectionHandle.getDrawable().getIntrinsicWidth();
			startParams.y = mSelectionBounds.top
					- mStartSelectionHandle.getDrawable().getIntrinsicHeight();

			Log.i("mStartSelectionHandle 1", "SinglePage.nowatpagewidth"
					+ SinglePage.nowatpagewidth + "mSelectionBounds.left"
					+ mSelectionBounds.left + "mSelectionBounds.top"
					+ mSelectionBounds.top);

			// Clamped so the handle cannot be placed past the layer's top or left edge.
			startParams.x = startParams.x < 0 ? 0 : startParams.x;
			startParams.y = startParams.y < 0 ? 0 : startParams.y;

			Log.i("mStartSelectionHandle 2", "startParams.x" + startParams.x
					+ "startParams.y" + startParams.y);

			mStartSelectionHandle.setLayoutParams(startParams);

			MyAbsoluteLayout.LayoutParams endParams = (MyAbsoluteLayout.LayoutParams) mEndSelectionHandle.getLayoutParams();

			// Pull the end back inside the page width, or apply the same shift as the start
			int mRightTempValue = 0;
			// Example: with page width 1000, a right edge of 1100 is pulled back by 100 to 1000. A
			// right edge of 900 instead takes the start shift, so with handleWidth 100 it becomes
			// 800.
			if (mSelectionBounds.right > SinglePage.nowatpagewidth)
				mRightTempValue = (mSelectionBounds.right - SinglePage.nowatpagewidth);
			else
				mRightTempValue = handleWidth;
			mSelectionBounds.right = mSelectionBounds.right - mRightTempValue;
			// The end handle's top-left corner sits at the selection's bottom-right corner.
			endParams.x = mSelectionBounds.right;
			endParams.y = mSelectionBounds.bottom;

			Log.i("mEndSelectionHandle 1",
					" mSelectionBounds.right" + mSelectionBounds.right
							+ " mSelectionBounds.bottom"
							+ mSelectionBounds.bottom);

			endParams.x = endParams.x < 0 ? 0 : endParams.x;
			endParams.y = endParams.y < 0 ? 0 : endParams.y;

			Log.i("mEndSelectionHandle 2", "endParams.x" + endParams.x
					+ "endParams.y" + endParams.y);
			mEndSelectionHandle.setLayoutParams(endParams);
		}
	};

	String previousnote = "";

	/**
	 * All three constructors do the same work in the same order: setup registers the listeners and
	 * the bridge and builds the selection layer, then the shared preferences, a PopupWindow and a
	 * LayoutInflater are obtained. setup runs before preferences is assigned.
	 */
	public BTWebViewFixedLayout(Context context) {
		super(context);

		mContext = context;

		setup(mContext);
		preferences = AELUtil.getSharedPrefrenceInstance(mContext);
		popup = new PopupWindow(mContext);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public BTWebViewFixedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		setup(mContext);
		preferences = AELUtil.getSharedPrefrenceInstance(mContext);
		popup = new PopupWindow(mContext);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public BTWebViewFixedLayout(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);

		mContext = context;

		setup(mContext);
		preferences = AELUtil.getSharedPrefrenceInstance(mContext);
		popup = new PopupWindow(mContext);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Converts the touch from view pixels to page coordinates: pixels divided by density, then
		// divided by the scale also divided by density. Example: density 2.0, getScale() 2.0 and x
		// 300 px give 150 / 1.0 = 150.
		float mTouchX = getDensityIndependentValue(event.getX(), mContext)
				/ getDensityIndependentValue(getScale(), mContext);
		float mTouchY = getDensityIndependentValue(event.getY(), mContext)
				/ getDensityIndependentValue(getScale(), mContext);

		String script;

		// The down position is sent to the script first; the later longTouch call carries no
		// coordinates of its own.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i(TAG, "startTouch(%f, %f) " + mTouchX + "-" + mTouchY);

			script = "javascript:android.selection.startTouch(" + mTouchX
					+ ", " + mTouchY + ");";

			Log.i(TAG, "startTouch(%f, %f) " + script);

			mLastTouchX = mTouchX;
			mLastTouchY = mTouchY;
			Log.i(TAG, "scale " + this.getScale());
			loadUrl(script);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// mScrolling is set only by onLongClick. A tap ends selection mode and lets the event
			// through. An up that follows a long press is consumed, so the new selection stays and
			// onTouchEvent is not called for it.
			if (!mScrolling) {

				mScrolling = false;
				endSelectionMode();
				return false;
			} else {
				mScrollDiffX = 0;
				mScrollDiffY = 0;
				mScrolling = false;
				return true;
			}

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
		}
		return false;
	}

	/**
	 * Starts a selection only when none is showing: it blocks page movement, calls longTouch in
	 * the page script, and marks the gesture so the following up is consumed by onTouch. It
	 * returns true in every case, so the long click counts as handled.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (!isInSelectionMode()) {
			System.out.println("Long Clicked - Before JS");
			SinglePage.noPageMove = true;
			loadUrl("javascript:android.selection.longTouch();");
			mScrolling = true;
			System.out.println("Long Clicked - After JS");
		}
		return true;
	}

	/**
	 * JavaScript is enabled and the bridge registered here, before any page that calls the bridge
	 * is loaded; the selection layer is built last because it needs the context and this view as
	 * drag listener.
	 */
	protected void setup(Context context) {
		setOnLongClickListener(this);
		setOnTouchListener(this);

		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setPluginState(WebSettings.PluginState.ON);

		// Only tracks the zoom in mCurrentScale; coordinate conversions elsewhere call getScale()
		// directly.
		setWebViewClient(new WebViewClient() {
			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
				mCurrentScale = newScale;
			}
		});

		// The bridge is registered under the name the interface object reports, so the page script
		// must use that same name to reach the tsji callbacks.
		mTextSelectionJSInterface = new TextSelectionJavascriptInterface(
				context, this);
		addJavascriptInterface(mTextSelectionJSInterface,
				mTextSelectionJSInterface.getInterfaceName());

		createSelectionLayer(context);

		mLastSelectedRegion = new Region();
		mLastSelectedRegion.setEmpty();
	}

	/**
	 * Inflates the drag layer that holds both handles and wires a DragController, with this view
	 * as listener and the layer as both drop target and drag container. Each handle is tagged with
	 * its id so the touch listener and onDragEnd can tell them apart.
	 */
	protected void createSelectionLayer(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSelectionDragLayer = (DragLayer) inflater.inflate(
				R.layout.selection_drag_layer, null);

		// Creates a separate BTWebView only to reach its inner Synchighlightwithserver task, which
		// is started every time a selection layer is built, that is once per constructor call.
		new BTWebView(mContext).new Synchighlightwithserver(context).execute();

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

		// A press on either handle starts a drag at once and records which handle it was from its
		// tag; other actions are not handled here and return false.
		OnTouchListener mTouchForDragStartListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handledHere = false;

				final int action = event.getAction();

				// On touch down we start the drag immediately
				if (action == MotionEvent.ACTION_DOWN) {
					Log.i("SinglePage.noPageMove", "" + SinglePage.noPageMove);
					handledHere = startDrag(v);
					mLastTouchedSelectionHandle = (Integer) v.getTag();
				}

				return handledHere;
			}
		};
		mStartSelectionHandle.setOnTouchListener(mTouchForDragStartListener);
		mEndSelectionHandle.setOnTouchListener(mTouchForDragStartListener);
	}

	/**
	 * These three methods only post an empty message. The view changes then run on the thread that
	 * created the handlers, because bridge callbacks such as tsjiStartSelectionMode arrive on a
	 * WebView thread.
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
	 * Selection mode is defined only by whether the drag layer currently has a parent.
	 */
	public boolean isInSelectionMode() {
		if (mSelectionDragLayer.getParent() != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDragging() {
		return mDragging;
	}

	/**
	 * Marks the drag in progress and hands the handle view to the controller as both drag source
	 * and drag info, with the move action; onDragEnd clears the flag.
	 */
	private boolean startDrag(View v) {
		boolean result = false;

		mDragging = true;
		mDragController.startDrag(v, mSelectionDragLayer, v, DragController.DRAG_ACTION_MOVE);
		result = true;
		return result;
	}

	/**
	 * Reads each handle's final layout position, subtracts the scroll offset, and converts to page
	 * coordinates the same way onTouch does. Only the handle touched last is reported to the
	 * script. Example: x 420, scrollX 20, density 2 and a scale of 1 give (400 / 2) / 1 = 200.
	 */
	@Override
	public void onDragEnd() {

		MyAbsoluteLayout.LayoutParams params_start = (MyAbsoluteLayout.LayoutParams) mStartSelectionHandle.getLayoutParams();
		MyAbsoluteLayout.LayoutParams params_end = (MyAbsoluteLayout.LayoutParams) mEndSelectionHandle.getLayoutParams();

		float scale = getDensityIndependentValue(getScale(), mContext);

		float startX = params_start.x - getScrollX();
		float startY = params_start.y - getScrollY();

		float endX = params_end.x - getScrollX();
		float endY = params_end.y - getScrollY();

		startX = getDensityIndependentValue(startX, mContext) / scale;
		startY = getDensityIndependentValue(startY, mContext) / scale;

		endX = getDensityIndependentValue(endX, mContext) / scale;
		endY = getDensityIndependentValue(endY, mContext) / scale;

		// Points at or above the top edge, or at or left of the left edge, are ignored, so
		// dragging a handle off the page leaves the selection unchanged.
		if (mLastTouchedSelectionHandle == SELECTION_START_HANDLE
				&& startX > 0 && startY > 0) {
			String script = "javascript: android.selection.setStartPos("
					+ startX + ", " + startY + ");";
			loadUrl(script);
		}

		if (mLastTouchedSelectionHandle == SELECTION_END_HANDLE && endX > 0
				&& endY > 0) {
			String script = "javascript: android.selection.setEndPos(" + endX
					+ ", " + endY + ");";
			loadUrl(script);
		}

		mDragging = false;

	}

	/**
	 * Builds a fresh QuickAction for the selection. With removeHigh set, the items are chosen from
	 * the stored row's type: remove or view note, or remove plus playback for media. Otherwise it
	 * offers Highlight (1) and Note (2). It returns without showing anything while a menu is
	 * already visible, or when the bounds have no width.
	 */
	protected void showContextMenu(Rect bounds, String curcStart, String curcEnd) {
		if (mContextMenuVisible)
			return;
		if (bounds.right <= bounds.left)
			return;

		mContextMenu = new QuickAction(getContext(), 1);
		mContextMenu.setOnDismissListener(this);

		ActionItem nextItem = new ActionItem();

		if (removeHigh) {
			ReaderDB readerDB = new ReaderDB();
			// getHigh returns a comma-separated string. The part after the last comma is taken as
			// the media URL for the download task; for "a,b,c", download_url becomes "c".
			String substring = readerDB.getHigh(mContext, curcStart, curcEnd,
					String.valueOf(preferences.getInt("chapter_index", -1)),
					preferences.getString("bookid", "")
							+ AELUtil.getPreference(mContext, "UserId", 0));
			System.out.println("TO" + substring);
			try {
				// If there is no comma, substring(0, -1) throws; the catch ignores the exception,
				// so no items are added and the menu is shown empty. A null string ends the same
				// way.
				String substring1 = substring.substring(0,
						substring.indexOf(","));
				String substring2 = substring.substring(substring1.length(),
						substring.lastIndexOf(","));

				String substring3 = substring.substring(
						substring.lastIndexOf(","), substring.length());
				download_url = substring3.replace(",", "");// Url

				// Ids 5 and 6 are the audio and video playback items; each is added only next to
				// the matching remove item below.
				ActionItem aItem = new ActionItem();
				aItem.setTitle(getResources().getString(
						R.string.remove_audio_rec));
				aItem.setActionId(5);

				ActionItem vItem = new ActionItem();
				vItem.setTitle(getResources().getString(
						R.string.remove_video_rec));
				vItem.setActionId(6);
				// viewNote reflects the type of the last row examined in tsjiSelectionChanged.
				// Notes get Remove note (12) and View note (2) instead of the media choices.
				if (viewNote) {
					nextItem.setTitle(getResources().getString(
							R.string.btremovenote));
					nextItem.setActionId(12);
					mContextMenu.addActionItem(nextItem);

					ActionItem nextItem2 = new ActionItem();
					nextItem2.setTitle(getResources().getString(
							R.string.btviewnote));
					nextItem2.setActionId(2);
					mContextMenu.addActionItem(nextItem2);

				} else {
					// Audio and video highlights are told apart only by whether the string from
					// the database contains "audio" or "video"; audio is checked first.
					if (substring.contains("audio")) {
						nextItem.setTitle(getResources().getString(
								R.string.btremoveaudio));
						nextItem.setActionId(1);
						mContextMenu.addActionItem(nextItem);
						mContextMenu.addActionItem(aItem);
					} else if (substring.contains("video")) {
						nextItem.setTitle(getResources().getString(
								R.string.btremovevideo));
						nextItem.setActionId(1);
						mContextMenu.addActionItem(nextItem);
						mContextMenu.addActionItem(vItem);

					} else {
						nextItem.setTitle(getResources().getString(
								R.string.btremovehighlight));
						nextItem.setActionId(1);
						mContextMenu.addActionItem(nextItem);

					}
				}

			} catch (Exception e) {
				e.getStackTrace();
			}

		} else {
			nextItem.setTitle(getResources()
					.getString(R.string.bthighlight));
			nextItem.setActionId(1);
			ActionItem nextItem2 = new ActionItem();
			nextItem2.setTitle(getResources().getString(
					R.string.btnote));
			nextItem2.setActionId(2);
			mContextMenu.addActionItem(nextItem);
			mContextMenu.addActionItem(nextItem2);
		}

		// One listener serves all items and dispatches on actionId. removeHigh and the HighdbValue
		// lists are fields read at click time, so they hold whatever the most recent
		// tsjiSelectionChanged set.
		mContextMenu
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int position,
											int actionId) {
						actionIdCT = actionId;
						Log.i("actionId", "" + actionIdCT + actionId);
						final ActionItem actionItem = mContextMenu
								.getActionItem(position);
						String actionTitle = actionItem.getTitle();
						ReaderDB db = new ReaderDB();
						if (removeHigh) {
							// 6: video playback, 5: audio playback
							if (actionId == 6) {
								// The media file name is built from book id, chapter index
								// (default -1) and the selected text with slashes replaced, for
								// example book "12", chapter 3 and text "a/b" give "12_3_a_b.mp4"
								// in the directory from getforhightemp. An existing file plays at
								// once; otherwise BTWebView's download task is started.
								download_type = "video";
								download_video_file = AELUtil
										.getforhightemp(mContext)
										+ preferences.getString("bookid", "")
										+ "_"
										+ preferences.getInt("chapter_index",
										-1) + "_" + mediaFileName(mSelectedText) + ".mp4";
								if (new File(download_video_file).exists()) {
									video_down_playback();
								} else {
									new BTWebView(mContext).new DownloadFileFromURL().execute();
								}
							} else if (actionId == 5) {
								download_type = "audio";

								download_audio_file = AELUtil
										.getforhightemp(mContext)
										+ preferences.getString("bookid", "")
										+ "_"
										+ preferences.getInt("chapter_index",
										-1) + "_" + mediaFileName(mSelectedText) + ".3gp";
								if (new File(download_audio_file).exists()) {
									audio_down_playback();
								} else {
									new BTWebView(mContext).new DownloadFileFromURL().execute();
								}
							}

							// Ids 4 and 3 hand the selected text to the activity's search dialog
							// and intent check; every other id is handled by the branches below.
							if (actionId == 4) {
								((TechmaxActivity) mContext)
										.searchDialog(mSelectedText);
							} else if (actionId == 3) {

								((TechmaxActivity) mContext)
										.isIntentAvailable(mSelectedText);
							} else {

								// Removal: each row in HighdbValue is deleted, and its range is
								// repainted with the remove class. THEMES 2 selects the night
								// variant of that class.
								if (actionId == 1) {

									for (int num_val = 0; num_val < HighdbValue
											.size(); num_val++) {
										HighLightBean get = HighdbValue
												.get(num_val);

										db.deleteHighlight(mContext,
												get.getHigh_id());
										Log.i("setselectionrange", get
												.getStartpos()
												+ ","
												+ get.getEndpos());
										String remove_clr = "";
										if (AELUtil.getPreference(mContext,
												"THEMES", 0) == 2)
											remove_clr = HighLightType.REMOVENIGHT
													.getValue();
										else
											remove_clr = HighLightType.REMOVE
													.getValue();

										String stanza = "javascript:(function(){setselectionrange(document.body,"
												+ get.getStartpos()
												+ ","
												+ get.getEndpos()
												+ ",'"
												+ remove_clr + "');})()";
										loadUrl(stanza);
									}
								} else if (actionId == 12) {

									// Note removal works like highlight removal but paints with
									// the note-specific remove class, "removenightnote" under
									// THEMES 2 and "removenote" otherwise.
									for (int num_val = 0; num_val < HighdbValue
											.size(); num_val++) {
										HighLightBean get = HighdbValue
												.get(num_val);

										db.deleteHighlight(mContext,
												get.getHigh_id());

										removeHigh = true;
										Log.i("setselectionrange", get
												.getStartpos()
												+ ","
												+ get.getEndpos());

										String remove_clr = "";
										if (AELUtil.getPreference(mContext,
												"THEMES", 0) == 2)
											remove_clr = "removenightnote";
										else
											remove_clr = "removenote";

										String stanza = "javascript:(function(){setselectionrange(document.body,"
												+ get.getStartpos()
												+ ","
												+ get.getEndpos()
												+ ",'"
												+ remove_clr + "');})()";
										loadUrl(stanza);
									}
								} else if (actionId == 2) {
									// View note uses only the first row of HighdbValue. Its text,
									// note, id, range and colour are stored in preferences before
									// the current page's note dialog is opened.
									HighLightBean curc_hlh = HighdbValue.get(0);
									SharedPreferences.Editor editor = preferences
											.edit();
									editor.putString("selectedaddnotedetails",
											curc_hlh.getSelectedtext());
									editor.putString("addnotedetails",
											curc_hlh.getNotetext());
									editor.putInt("high_id",
											curc_hlh.getHigh_id());
									editor.putInt("addnotestartpos",
											curc_hlh.getStartpos());
									editor.putInt("addnoteendpos",
											curc_hlh.getEndpos());
									editor.putString("colornote",
											curc_hlh.getColor());
									editor.commit();
									((TechmaxActivity) mContext)
											.getCurrentSinglePage()
											.showNoteDialog();
								}

							}
						} else {
							Log.i("updateHighenum", "" + updateHighenum);
							// New annotation: the time is stamped as "yyyy-MM-dd HH:mm", and the
							// range is parsed, so "40:72" gives startCT 40 and endCT 72. A range
							// without ':' or with non-numeric parts throws here.
							Date date = new Date();
							SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");

							time = formatter.format(date.getTime());
							String a[] = mSelectedRange.split(":");

							startCT = Integer.parseInt(a[0]);
							endCT = Integer.parseInt(a[1]);

							if (actionId == 4) {

								((TechmaxActivity) mContext)
										.searchDialog(mSelectedText);
							} else if (actionId == 3) {

								((TechmaxActivity) mContext)
										.isIntentAvailable(mSelectedText);
							} else if (updateHigh) {

								// Extend the range over highlights that overlap the selection
								if (HighdbValueStart.size() == 1) {
									// Example: selection 40:72 and a single start-side overlap
									// ending at 90 gives endCT 90. A single end-side overlap
									// starting at 20 then gives startCT 20. Two or more rows on a
									// side leave that side unchanged.
									HighLightBean get = HighdbValueStart.get(0);
									if (endCT < get.getEndpos()) {
										endCT = get.getEndpos();
										Log.i("End changed", "" + endCT);
										Log.i("changeed text", mSelectedText);
									}
								}
								if (HighdbValueEnd.size() == 1) {
									HighLightBean get = HighdbValueEnd.get(0);
									if (startCT > get.getStartpos()) {
										startCT = get.getStartpos();
										Log.i("Start changed", "" + startCT);
										Log.i("changeed text", mSelectedText);
									}
								}
								// The widened range goes to the page function getchangedtext. The
								// delete and re-insert for this case happen later in
								// tsjisetChangedText, driven by actionIdCT.
								String stanza = "javascript:(function(){getchangedtext(document.body,"
										+ startCT
										+ ","
										+ endCT
										+ ",'"
										+ HighLightType.HIGHLIGHT
										.getValue() + "');})()";
								loadUrl(stanza);
							} else if (preferences.getInt("chapter_index", -1) >= -1) {

								// This branch is taken whenever updateHigh is false and the stored
								// chapter index is -1 or more, the default -1 included.
								Log.i("high time", time.toString());
								int highlightId = 0;
								// Plain highlight: the range is painted yellow first, then a row
								// is inserted. It is typed NOTE only when the previousnote field
								// holds text, otherwise HIGHLIGHT.
								if (actionId == 1) {
									Log.i("The Value of action id", "It comes here++++");
									highlightId = db.getHighlightMaxId(mContext);
									String clr = HighLightType.HIGHLIGHT
											.getValue();

									String stanza = "javascript:(function(){setselectionrange(document.body,"
											+ startCT
											+ ","
											+ endCT
											+ ",'"
											+ clr
											+ "','yellow');})()";
									loadUrl(stanza);

									String user = preferences.getString(
											"bookid", "")
											+ AELUtil.getPreference(mContext,
											"UserId", 0);
									// The previousnote field starts as "", so without a note this
									// inserts a HIGHLIGHT row.
									if (previousnote.equals("")) {
										AELUtil.log("BOOK : " +
												preferences.getString("book_id", "")
												+ " _ Page : " + preferences.getInt("chapter_index", -1));
										new ReaderDB().insertHighlight(
												mContext,
												startCT,
												endCT,
												mSelectedText,
												user,
												preferences.getInt(
														"chapter_index", -1),
												time,
												HighLightType.HIGHLIGHT
														.getValue(),
												previousnote, "Android"
														+ id_click,
												"yellow", null, null, null,
												null);
									} else {
										new ReaderDB().insertHighlight(
												mContext,
												startCT,
												endCT,
												mSelectedText,
												user,
												preferences.getInt(
														"chapter_index", -1),
												time,
												HighLightType.NOTE.getValue(),
												previousnote, "Android"
														+ id_click,
												"yellow", null, null, null,
												null);
									}

								} else if (actionId == 6) {

									video_highlight();
								} else if (actionId == 5) {

									// Audio recording dialog. The output path is fixed before
									// recording starts, so the recorder, the confirm dialog and
									// the upload all use the same file.
									final Dialog dialog = new Dialog(
											getContext());
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.custom_alert_audio);

									mSeekBar = (SeekBar) dialog
											.findViewById(R.id.seekBar);
									mSeekBar.setVisibility(View.INVISIBLE);
									Audio_playback = (TextView) dialog
											.findViewById(R.id.AudioRecorder);
									// The chapter default here is 1, while the playback lookup in
									// the remove branch uses -1; both give the same name whenever
									// chapter_index is stored.
									audio_outputFile = AELUtil
											.getforhightemp(mContext)
											+ preferences.getString("bookid", "")
											+ "_"
											+ preferences.getInt(
											"chapter_index", 1)
											+ "_" + mediaFileName(mSelectedText) + ".3gp";
									mRecord = (Button) dialog
											.findViewById(R.id.start);
									mcancel = (Button) dialog
											.findViewById(R.id.mcancel);
									audio_confirmation_chrono = (Chronometer) dialog
											.findViewById(R.id.chronometer1);
									dialog.setCanceledOnTouchOutside(false);

									// The Record button toggles between "Record" and "Stop" by its
									// label. On Record it hides Cancel, starts the chronometer and
									// the recorder, and schedules the auto-stop.
									mRecord.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											if (mRecord.getText().toString()
													.trim().equals("Record")) {
												// 4 is View.INVISIBLE: Cancel is hidden while
												// recording, leaving Stop or the timeout as the way
												// out.
												mcancel.setVisibility(4);
												mRecord.setText("Stop");

												audio_confirmation_chrono
														.start();
												audio_confirmation_chrono
														.setBase(SystemClock
																.elapsedRealtime());
												start_record();
												// Stop the recording automatically after one minute
												runnable = new Runnable() {
													public void run() {
														try {

															// A manual stop sets recTest and removes this
															// runnable, so the recorder is not stopped twice.
															// Exceptions from the timed stop are printed and
															// ignored.
															if (!recTest) {

																stop_record();
																audio_record_confirm();
																dialog.dismiss();
																audio_confirmation_chrono
																		.stop();
																audio_confirmation_chrono
																		.setText("00:00");
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												};

												// 60000 ms is the one-minute limit.
												handler.postDelayed(runnable,
														60000);
											} else {
												// Manual stop: Cancel is shown again (0 is
												// View.VISIBLE), the dialog and chronometer are
												// reset, the recorder is stopped, the pending
												// auto-stop is removed, and the confirmation dialog
												// opens.
												mcancel.setVisibility(0);
												dialog.dismiss();
												audio_confirmation_chrono
														.stop();
												audio_confirmation_chrono
														.setText("00:00");
												mRecord.setText("Record");
												// Marks the manual stop for any runnable already
												// running.
												recTest = true;
												stop_record();
												handler.removeCallbacks(runnable);
												audio_record_confirm();

											}

										}
									});

									mcancel.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Removes any pending auto-stop before closing; Cancel
											// is visible only while no recording is running.
											if (handler.equals(null)) {

											} else {
												handler.removeCallbacks(runnable);
											}
											dialog.dismiss();

										}
									});

									dialog.show();

								} else if (actionId == 2) {

									// show a dialog box to add a note
									SharedPreferences.Editor editor = preferences
											.edit();
									// The range, text and timestamp go to preferences before the
									// note dialog opens.
									editor.putString(
											"selectedaddnotedetails",
											mSelectedText);
									editor.putString("addnotetimestamp",
											time.toString());
									editor.putInt("addnotestartpos", startCT);
									editor.putInt("addnoteendpos", endCT);
									editor.commit();
									// HighdbValue is shared with SinglePage through a static field
									// before the dialog is shown.
									SinglePage.dbHLValue = HighdbValue;
									((TechmaxActivity) mContext)
											.getCurrentSinglePage()
											.showNoteDialog();
								}

							}

						}
						// Clearing the flag first means endSelectionModeHandler will not call
						// dismiss on this menu.
						mContextMenuVisible = false;
						endSelectionMode();

					}
				});

		// The flag is set before show, so a second selection callback while the menu is up returns
		// early at the top of this method.
		mContextMenuVisible = true;
		mContextMenu.show(this, bounds);

	}

	/**
	 * Confirmation after an audio recording. Play and Stop preview audio_outputFile; Save paints
	 * and stores an audio highlight and may offer an upload; Cancel deletes the recorded file.
	 */
	public void audio_record_confirm() {
		final ReaderDB rdb = new ReaderDB();
		final Dialog dialog = new Dialog(getContext());
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_audio_confirm);
		audio_record_confirm_mplay = (Button) dialog
				.findViewById(R.id.audio_play);
		audio_record_confirm_msave = (Button) dialog
				.findViewById(R.id.audio_save);
		audio_record_confirm_mcancel = (Button) dialog
				.findViewById(R.id.audio_cancel);
		audio_confirmation_chrono = (Chronometer) dialog
				.findViewById(R.id.chronometer2);
		audio_confirmation_chrono.setVisibility(4);
		audio_confirmation_mess = (TextView) dialog
				.findViewById(R.id.audio_confirmation_mess);

		audio_record_confirm_mplay
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (audio_record_confirm_mplay.getText().toString()
								.equals("Play")) {
							audio_confirmation_chrono
									.setBase(SystemClock.elapsedRealtime());
							play();
							audio_confirmation_chrono.setVisibility(View.VISIBLE);
							audio_confirmation_chrono.start();
							audio_record_confirm_mplay.setText("Stop");
							audio_confirmation_mess.setVisibility(View.INVISIBLE);
							// The completion listener is attached to the player that play() has
							// just created and started, and restores the Play label, chronometer
							// and message when the clip ends.
							audio_mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									audio_record_confirm_mplay.setText("Play");
									audio_confirmation_chrono.stop();
									audio_confirmation_chrono.setVisibility(4);
									audio_confirmation_mess.setVisibility(View.VISIBLE);
									audio_confirmation_chrono.setVisibility(4);
								}
							});
						} else {
							// The Stop branch halts the player and resets the chronometer, but
							// does not release the player.
							audio_confirmation_chrono.setVisibility(4);
							audio_mp.stop();
							audio_confirmation_chrono.setBase(SystemClock
									.elapsedRealtime());
							audio_record_confirm_mplay.setText("Play");
							audio_confirmation_chrono.stop();
							audio_confirmation_mess.setVisibility(View.VISIBLE);
						}
					}
				});

		// An alias of the same dialog, used by the Save and Cancel listeners.
		final Dialog finalDialog = dialog;
		audio_record_confirm_msave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save paints the range with the night or day highlight class according to THEMES,
				// then inserts an AUDIO row, passing "Android" plus the current maximum highlight
				// id and the current book page.
				int highlightId = rdb.getHighlightMaxId(mContext);
				String clr = "";
				if (AELUtil.getPreference(mContext, "THEMES",
						0) == 2)
					clr = HighLightType.HIGHLIGHTNIGHT.getValue();
				else
					clr = HighLightType.HIGHLIGHT.getValue();

				String stanza = "javascript:(function(){setselectionrange(document.body,"
						+ startCT
						+ ","
						+ endCT
						+ ",'"
						+ clr
						+ "','audio');})()";
				loadUrl(stanza);
				rdb.insertHighlight(
						mContext,
						startCT,
						endCT,
						mSelectedText,
						(preferences.getString("bookid", "") + AELUtil.getPreference(
								mContext, "UserId", 0)),
						preferences.getInt("chapter_index", -1),
						time,
						HighLightType.AUDIO.getValue(),
						"",
						"Android" + highlightId,
						"yellow",
						"audio",
						"",
						"",
						String.valueOf(TechmaxActivity.currentBookPage));
				// An upload is offered only when role_id equals "3", the device is online and
				// AELUtil reports the server active. When offline, an alert is shown and the local
				// row is kept.
				if (AELUtil.getPreference(getContext(), "role_id",
						"").equals("3")) {
					if (Common.isOnline(mContext)) {
						if (AELUtil.isServerActive()) {
							sync_alert("Audio", audio_outputFile);
						}
					} else {
						AELUtil.showAlert(mContext, "No Internet connection");
					}

				}
				finalDialog.dismiss();
			}
		});

		audio_record_confirm_mcancel
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						audio_confirmation_chrono
								.setBase(SystemClock.elapsedRealtime());

						// Cancel removes the recording from disk; a failed delete is only printed.
						File file = new File(audio_outputFile);
						if (file.exists()) {
							if (file.delete()) {
								System.out.println("file Deleted :"
										+ audio_outputFile);
							} else {
								System.out.println("file not Deleted :"
										+ audio_outputFile);
							}
						}
						finalDialog.dismiss();
					}
				});

		dialog.show();

	}

	/**
	 * Plays the just-recorded file. Any failure, such as a missing file, is printed and ignored,
	 * and audio_mp still refers to the new player.
	 */
	public void play() {
		try {

			audio_mp = new MediaPlayer();
			audio_mp.setDataSource(audio_outputFile);
			audio_mp.prepare();
			audio_mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If stop throws, for example when nothing was recorded, the exception is printed and release
	 * and the chronometer stop are skipped.
	 */
	public void stop_record() {
		try {
			myAudioRecorder.stop();
			myAudioRecorder.release();
			audio_confirmation_chrono.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Paints startCT to endCT with the given class and inserts a pink row; the type is NOTE when
	 * the previousnote field holds text. tsjisetChangedText calls this right after its own insert
	 * for the same range.
	 */
	public void dispcolor(int i, String clr) {
		String stanza = "javascript:(function(){setselectionrange(document.body,"
				+ startCT
				+ ","
				+ endCT
				+ ",'"
				+ clr
				+ "');})()";
		loadUrl(stanza);

		String user = preferences.getString("bookid", "")
				+ AELUtil.getPreference(mContext, "UserId", 0);
		// Only the field previousnote is read here, not the local variable of the same name in
		// tsjisetChangedText.
		if (previousnote.equals("")) {
			AELUtil.log("BOOK : " +
					preferences.getString("book_id", "") + " _ Page : " + preferences.getInt("chapter_index", -1));
			new ReaderDB().insertHighlight(mContext, startCT,
					endCT, mSelectedText, user,
					preferences.getInt("chapter_index", -1),
					time, HighLightType.HIGHLIGHT.getValue(),
					previousnote, "Android" + id_click, "pink",
					null, null, null, null);
		} else {
			new ReaderDB().insertHighlight(mContext, startCT,
					endCT, mSelectedText, user,
					preferences.getInt("chapter_index", -1),
					time, HighLightType.NOTE.getValue(), previousnote,
					"Android" + id_click, "pink", null, null, null,
					null);
		}
	}

	/**
	 * Keeps the visible flag in step when the menu closes by any route, so the next selection can
	 * open a new menu.
	 */
	@Override
	public void onDismiss() {
		mContextMenuVisible = false;
	}

	@Override
	public void tsjiJSError(String err) {
		Log.e(TAG, "JSError: " + err);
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
	 * Main callback from the page on each selection change. The parameters hide the fields of the
	 * same names; handleSelection copies them into the fields. Overlap state is then reset, the
	 * stored highlights for the range are loaded, and the menu is shown at the bounds from the
	 * fourth argument.
	 */
	@Override
	public void tsjiSelectionChanged(String mSelectedRange,
									 String mSelectedText, String encBounds, String menuBoundscolor) {

		handleSelection(mSelectedRange, mSelectedText, encBounds);
		// Every flag and list is reset before the lookups, so nothing from the previous selection
		// reaches the menu.
		updateHighenum = false;
		updateHigh = false;
		HighdbValue = new ArrayList<HighLightBean>();
		HighdbValueStart = new ArrayList<HighLightBean>();
		HighdbValueEnd = new ArrayList<HighLightBean>();
		HighdbValueBoth = new ArrayList<HighLightBean>();
		removeHigh = false;
		viewNote = false;
		// For "40:72", range[0] is "40" and range[1] is "72"; the same strings are passed on to
		// showContextMenu.
		String[] range = mSelectedRange.split(":");

		// With no stored chapter index (default -1), the lists stay empty and the flags false, so
		// the menu offers plain Highlight and Note.
		if (preferences.getInt("chapter_index", -1) > -1) {
			ReaderDB rdb = new ReaderDB();
			String user = preferences.getString("bookid", "")
					+ AELUtil.getPreference(mContext, "UserId", 0);
			HighdbValue = rdb.getHighlightForPosWithIn(mContext, user,
					preferences.getInt("chapter_index", -1),
					Integer.parseInt(range[0]), Integer.parseInt(range[1]));
			System.out.println("HighValue" + HighdbValue);

			// Rows returned by getHighlightForPosWithIn switch the menu to removal mode, and no
			// overlap queries are run.
			if (HighdbValue.size() > 0) {
				removeHigh = true;
				if (HighdbValue.size() > 0) {
					// Each pass overwrites viewNote, so it ends up describing only the last row in
					// the list.
					for (int i = 0; i < HighdbValue.size(); i++) {
						if (HighdbValue.get(i).getType() == HighLightType.NOTE) {
							viewNote = true;
						} else {
							viewNote = false;
						}
					}
				}
			} else {
				// No rows from the first lookup: the start-side, end-side and spanning overlap
				// queries are run instead.
				HighdbValueEnd = rdb.checkHighlightGreaterPosEnd(mContext,
						user, preferences.getInt("chapter_index", -1),
						Integer.parseInt(range[0]),
						Integer.parseInt(range[1]));
				HighdbValueStart = rdb.checkHighlightGreaterPosStart(mContext,
						user, preferences.getInt("chapter_index", -1),
						Integer.parseInt(range[0]),
						Integer.parseInt(range[1]));
				HighdbValueBoth = rdb.getHighlightForPosOver(mContext, user,
						preferences.getInt("chapter_index", -1),
						Integer.parseInt(range[0]),
						Integer.parseInt(range[1]));

				Log.i("three test", "end=" + HighdbValueEnd.size() + " start="
						+ HighdbValueStart.size() + " both="
						+ HighdbValueBoth.size());

				// Any overlap sets updateHigh and adds its rows to HighdbValue, so the merge path
				// can delete them all before storing the widened range.
				if (HighdbValueStart.size() > 0) {
					updateHigh = true;
					HighdbValue.addAll(HighdbValueStart);
				}
				if (HighdbValueEnd.size() > 0) {
					updateHigh = true;
					HighdbValue.addAll(HighdbValueEnd);
				}
				// Every branch here does the same work: spanning rows are added and updateHigh is
				// set whenever the spanning query returns anything.
				if (HighdbValueBoth.size() > 0) {
					if (HighdbValueStart.size() > 0
							&& HighdbValueEnd.size() == 0) {
						updateHigh = true;
						HighdbValue.addAll(HighdbValueBoth);

					} else if (HighdbValueEnd.size() > 0
							&& HighdbValueStart.size() == 0) {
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
				removeHigh = false;
			}

		}

		// The menu is positioned from the separate bounds JSON in the fourth argument, padded in
		// getContextMenuBounds; malformed JSON yields null, and then no menu is shown.
		Rect bounds = getContextMenuBounds(menuBoundscolor);
		this.menuBoundscolor = menuBoundscolor;
		if (bounds != null) {

			showContextMenu(bounds, range[0], range[1]);
		}
	}

	/**
	 * Video recording dialog. The orientation is locked for the whole recording; Record starts the
	 * camera and recorder, Stop releases both and opens the confirmation. Cancel, or a back-press
	 * cancel, restores sensor rotation.
	 */
	public void video_highlight() {
		lockScreenOrientation();

		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_video);
		video_surfaceView = (SurfaceView) dialog
				.findViewById(R.id.surface_camera);
		video_chrono = (Chronometer) dialog.findViewById(R.id.video_chrono);
		Vrecord = (Button) dialog.findViewById(R.id.video_record);
		Vcancel = (Button) dialog.findViewById(R.id.video_cancel);

		Vrecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button state is kept in its label: "Record" means idle, "Stop" means
				// recording.
				if (Vrecord.getText().toString().equals("Record")) {
					Vcancel.setVisibility(4);
					try {
						video_chrono.start();
						video_chrono
								.setBase(SystemClock.elapsedRealtime());
						startRecording();
					} catch (IOException e) {
						// After a failed setup the recorder is released and nulled, but the label
						// still changes to Stop; the Stop branch then does nothing because
						// video_mrec is null.
						video_mrec.release();
						video_mrec = null;
						e.printStackTrace();
					}

					Vrecord.setText("Stop");
				} else {
					// Stop: the recorder is stopped and released before the camera is released,
					// then the confirmation dialog opens and this dialog closes.
					Vcancel.setVisibility(0);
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

		Vcancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				unlockScreenOrientation();
				dialog.dismiss();

			}
		});

		// Cancel by back press while recording: stop can throw if no data was written, so it is
		// caught before the recorder and camera are released.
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
					video_chrono.stop();
					video_mCamera.release();
				}
				unlockScreenOrientation();
			}
		});

		dialog.show();

	}

	/**
	 * Records microphone audio as AAC into a 3GP file at audio_outputFile. The calls follow
	 * MediaRecorder's required order: source, format, encoder, file, prepare, start. Setup errors
	 * are printed and ignored.
	 */
	public void start_record() {

		try {
			myAudioRecorder = new MediaRecorder();
			myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			myAudioRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			myAudioRecorder.setOutputFile(audio_outputFile);
			myAudioRecorder.prepare();
			myAudioRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The toast is shown even when the recorder setup above failed.
		Toast.makeText(getContext(), "Start recording...",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Pins the activity to the orientation it has now; unlockScreenOrientation returns it to
	 * rotation driven by the sensor.
	 */
	private void lockScreenOrientation() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			((TechmaxActivity) getContext())
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			((TechmaxActivity) getContext())
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Called from every exit of the video flow: cancel, back-press cancel, confirm Save and
	 * confirm Cancel.
	 */
	private void unlockScreenOrientation() {
		((TechmaxActivity) getContext())
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	/**
	 * Opens the camera, registers this view as callback on the preview surface, and configures a
	 * MediaRecorder for camera video and microphone audio. The output file is named from book id,
	 * chapter (default 1) and the selected text. Tablets and phones differ only in camera fallback
	 * and orientation hints.
	 */
	protected void startRecording() throws IOException {
		// Camera.open() returns the first back-facing camera, or null when the device has none.
		video_mCamera = Camera.open();
		video_surfaceHolder = video_surfaceView.getHolder();
		video_surfaceHolder.addCallback(this);
		video_surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// A missing isTablet resource leaves the phone path in use.
		boolean tablet = false;
		try {
			tablet = getResources().getBoolean(R.bool.isTablet);
		} catch (Exception e) {

		}
		// Tablets fall back to a front camera when no back camera opened, and in portrait record
		// with a 270-degree hint; phones use a 90-degree hint in portrait.
		if (tablet) {
			if (video_mCamera == null) {
				video_mCamera = openFrontFacingCameraGingerbread();
			}
			video_mrec = new MediaRecorder();
			// getOrientation returns null before any portrait or landscape reading, so equals is
			// called on whatever it returns.
			if (getOrientation().equals("PORTRAIT")) {
				video_mCamera.setDisplayOrientation(90);
				video_mrec.setOrientationHint(270);

			}

			// The camera must be unlocked before MediaRecorder.setCamera so the recorder can use
			// it.
			video_mCamera.lock();
			video_mCamera.unlock();
			video_outputFile = AELUtil.getforhightemp(mContext)
					+ preferences.getString("bookid", "")
					+ "_"
					+ preferences.getInt("chapter_index",
					1) + "_"
					+ mediaFileName(mSelectedText)
					+ ".mp4";
			video_mrec.setCamera(video_mCamera);
			video_mrec.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			video_mrec.setAudioSource(MediaRecorder.AudioSource.MIC);

			video_mrec
					.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			video_mrec.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
			video_mrec.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// setMaxFileSize caps the output at 3,000,000 bytes.
			video_mrec.setMaxFileSize(3000000);

			video_mrec.setPreviewDisplay(video_surfaceHolder.getSurface());

			video_mrec.setOutputFile(video_outputFile);
			video_mrec.prepare();

			video_mrec.start();
		} else {
			if (video_mCamera == null) {
				video_mCamera = Camera.open();
			}
			// The preview is rotated 90 degrees in portrait so it displays upright.
			if (getOrientation().equals("PORTRAIT")) {
				video_mCamera.setDisplayOrientation(90);

			}
			video_mrec = new MediaRecorder();

			video_mCamera.lock();
			video_mCamera.unlock();
			video_outputFile = AELUtil.getforhightemp(mContext)
					+ preferences.getString("bookid", "")
					+ "_"
					+ preferences.getInt("chapter_index",
					1) + "_"
					+ mediaFileName(mSelectedText)
					+ ".mp4";
			video_mrec.setCamera(video_mCamera);
			video_mrec.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			video_mrec.setAudioSource(MediaRecorder.AudioSource.MIC);

			video_mrec
					.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			video_mrec.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
			video_mrec.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			video_mrec.setMaxFileSize(3000000);

			video_mrec.setPreviewDisplay(video_surfaceHolder.getSurface());

			video_mrec.setOutputFile(video_outputFile);

			// On phones, the orientation hint is set after the output file and before prepare,
			// which MediaRecorder requires.
			if (getOrientation().equals("PORTRAIT")) {
				video_mrec.setOrientationHint(90);
			}
			video_mrec.prepare();
			video_mrec.start();
		}

	}

	/**
	 * Confirmation after a video recording, laid out like the audio one. Save unlocks the
	 * orientation, paints the range and inserts a VIDEO row with colour "orange", then may offer
	 * an upload; Cancel deletes the file.
	 */
	public void video_record_confirm() {
		final ReaderDB rdb = new ReaderDB();
		final Dialog dialog = new Dialog(getContext());
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_video_confirm);
		video_record_confirm_mplay = (Button) dialog
				.findViewById(R.id.video_play);
		video_record_confirm_msave = (Button) dialog
				.findViewById(R.id.video_save);
		video_record_confirm_mcancel = (Button) dialog
				.findViewById(R.id.video_cancel);
		video_confirmation_chrono = (Chronometer) dialog
				.findViewById(R.id.video_chrono);
		video_confirmation_chrono.setVisibility(4);
		video_confirmation_mess = (TextView) dialog
				.findViewById(R.id.video_confirmation_mess);
		// Playback-only mode hides the controls that would save or discard a recording.
		if (video_play) {
			video_confirmation_mess.setVisibility(View.GONE);
			video_record_confirm_msave.setVisibility(View.GONE);
			video_record_confirm_mcancel.setVisibility(View.GONE);
		}

		video_surfaceplayer = (SurfaceView) dialog
				.findViewById(R.id.surface_player);

		video_record_confirm_mplay
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (video_record_confirm_mplay.getText().toString()
								.equals("Play")) {
							video_confirmation_chrono
									.setBase(SystemClock.elapsedRealtime());
							video_play();
							video_surfaceplayer.setVisibility(View.VISIBLE);
							video_confirmation_chrono.setVisibility(View.VISIBLE);
							video_confirmation_chrono.start();
							video_record_confirm_mplay.setText("Stop");
							video_confirmation_mess.setVisibility(View.INVISIBLE);
							// The completion listener releases the player when the clip ends; the
							// Stop branch below stops and releases it as well.
							video_mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									video_record_confirm_mplay.setText("Play");
									video_confirmation_chrono.stop();
									video_mp.stop();
									video_mp.release();
									video_confirmation_chrono.setVisibility(4);
									video_confirmation_mess.setVisibility(View.VISIBLE);
									video_confirmation_chrono.setVisibility(4);
								}
							});

						} else {
							video_record_confirm_mplay.setText("Play");
							video_confirmation_chrono.stop();
							video_mp.stop();
							video_mp.release();
							video_confirmation_chrono
									.setBase(SystemClock.elapsedRealtime());
							video_confirmation_chrono.setVisibility(4);
							video_confirmation_mess.setVisibility(View.VISIBLE);
							video_confirmation_chrono.setVisibility(4);

						}
					}
				});

		video_record_confirm_msave
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						unlockScreenOrientation();
						// The maximum highlight id is read before the insert and passed on with
						// the "Android" prefix.
						int highlightId = rdb.getHighlightMaxId(mContext);
						String clr = "";
						if (AELUtil.getPreference(mContext, "THEMES",
								0) == 2)
							clr = HighLightType.HIGHLIGHTNIGHT.getValue();
						else
							clr = HighLightType.HIGHLIGHT.getValue();
						String stanza = "javascript:(function(){setselectionrange(document.body,"
								+ startCT
								+ ","
								+ endCT
								+ ",'"
								+ clr
								+ "','video');})()";
						loadUrl(stanza);

						// Same upload rules as audio: role_id "3", online, and the server reported
						// active.
						rdb.insertHighlight(
								mContext,
								startCT,
								endCT,
								mSelectedText,
								(preferences.getString("bookid",
										"") + AELUtil.getPreference(mContext,
										"UserId", 0)),
								preferences.getInt("chapter_index", -1),
								time,
								HighLightType.VIDEO.getValue(),
								"",
								"Android" + highlightId,
								"orange",
								"",
								"video",
								"",
								String.valueOf(TechmaxActivity.currentBookPage));
						if (AELUtil.getPreference(getContext(),
								"role_id", "").equals("3")) {

							if (Common.isOnline(mContext)) {
								if (AELUtil.isServerActive()) {
									sync_alert("Video", video_outputFile);
								}
							} else {
								AELUtil.showAlert(mContext,
										"No Internet connection");
							}

						}
						dialog.dismiss();
					}
				});

		video_record_confirm_mcancel
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						unlockScreenOrientation();

						// Cancel removes the recorded video from disk; a failed delete is only
						// printed.
						File file = new File(video_outputFile);
						if (file.exists()) {
							if (file.delete()) {
								System.out.println("file Deleted :"
										+ video_outputFile);
							} else {
								System.out.println("file not Deleted :"
										+ video_outputFile);
							}
						}

						dialog.dismiss();

					}
				});

		dialog.show();

	}

	private String getOrientation() {
		// Keeps the previous value when the orientation is undefined
		String orientation = orient_string;
		int orient = getResources().getConfiguration().orientation;

		// ORIENTATION_UNDEFINED or any other value leaves the previous name, which is null before
		// the first portrait or landscape reading.
		switch (orient) {
			case Configuration.ORIENTATION_LANDSCAPE:
				orientation = "LANDSCAPE";
				break;

			case Configuration.ORIENTATION_PORTRAIT:
				orientation = "PORTRAIT";
				break;

			default:

				break;
		}
		// Stored so the next undefined reading can return this value again.
		orient_string = orientation;
		return orientation;
	}

	/**
	 * Asks whether to upload the media. Yes starts UpdateMediaSyncAsyncTask with "audio" for type
	 * "Audio" and "video" for any other type; No only closes the dialog. outputFile is not passed
	 * on, because the task rebuilds the path itself.
	 */
	private void sync_alert(final String type, final String outputFile) {

		final Dialog dialog = new Dialog(this.getContext());
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_audio_sync);
		TextView text = (TextView) dialog.findViewById(R.id.sync_message);
		text.setText("Do you want to Sync this " + type + " ?");
		Button Yes = (Button) dialog.findViewById(R.id.Yes);
		Yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The comparison is case-sensitive and matches the "Audio" literal passed by
				// audio_record_confirm.
				if (type.equals("Audio")) {
					new UpdateMediaSyncAsyncTask("audio", mContext)
							.execute();
					dialog.dismiss();
				} else {
					dialog.dismiss();
					new UpdateMediaSyncAsyncTask("video", mContext)
							.execute();
				}

			}
		});
		Button No = (Button) dialog.findViewById(R.id.No);
		No.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Uploads one recording. onPreExecute, on the UI thread, shows a non-cancelable progress
	 * dialog and builds the JSON payload, including the whole media file as Base64. doInBackground
	 * posts it through LektzService, and onPostExecute reads the nested result.
	 */
	public class UpdateMediaSyncAsyncTask extends
			AsyncTask<Void, Void, JSONObject> {
		private ProgressDialog progressDialog;
		public JSONObject resulty;
		private String type;
		private Context con;

		public UpdateMediaSyncAsyncTask(String type, Context c) {
			this.type = type;
			con = c;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(con);
			// show returns a new dialog, replacing the one constructed on the line above; that is
			// the one dismissed later.
			progressDialog = ProgressDialog.show(con, "", getResources()
					.getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);

			JSONObject mainObject = new JSONObject();

			if (type.equals("video")) {

				// The path is rebuilt here with chapter default 1, matching the recording paths,
				// so the uploaded file is the one just recorded for the current selection.
				video_outputFile = AELUtil.getforhightemp(mContext)
						+ preferences.getString("bookid", "") + "_"
						+ preferences.getInt("chapter_index", 1) + "_"
						+ mediaFileName(mSelectedText) + ".mp4";

				String terminal = "";

				// The file is read and encoded on the UI thread, since onPreExecute runs there.
				terminal = encodeFileToBase64Binary(video_outputFile);

				Log.i("terminal", "terminal" + terminal);

				try {

					mainObject.put("userId", String.valueOf(preferences
							.getInt("UserId", 0)));
					mainObject.put("bookId",
							preferences.getString("bookid", "0"));
					mainObject.put("chapterId",
							String.valueOf(preferences.getInt("chapter_index",
									-1)));
					mainObject.put("chapterName",
							preferences.getString("chapter_name", ""));
					mainObject.put("startPos", String.valueOf(startCT));
					mainObject.put("endPos", String.valueOf(endCT));
					mainObject.put("selectedText", mSelectedText);
					mainObject.put("colorCode", "#438AAA");
					mainObject.put("mediaType", "Video");
					mainObject.put("mediaExt", "mp4");
					mainObject.put("mediaData", terminal);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (type.equals("audio")) {
				audio_outputFile = AELUtil.getforhightemp(mContext)
						+ preferences.getString("bookid", "") + "_"
						+ preferences.getInt("chapter_index", 1) + "_"
						+ mediaFileName(mSelectedText) + ".3gp";

				String terminal = encodeFileToBase64Binary(audio_outputFile);

				try {
					mainObject.put("userId", String.valueOf(preferences
							.getInt("UserId", 0)));
					mainObject.put("bookId",
							preferences.getString("bookid", "0"));
					mainObject.put("chapterId",
							String.valueOf(preferences.getInt("chapter_index",
									-1)));
					// The audio payload always sends "Sample" as chapter name, while the video
					// payload reads chapter_name from preferences.
					mainObject.put("chapterName", "Sample");
					mainObject.put("startPos", String.valueOf(startCT));
					mainObject.put("endPos", String.valueOf(endCT));
					mainObject.put("selectedText", mSelectedText);
					mainObject.put("colorCode", "#438AAA");
					mainObject.put("mediaType", "Audio");
					mainObject.put("mediaExt", "3gp");
					mainObject.put("mediaData", terminal);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			resulty = mainObject;
			Log.i("JsonData", "Full Result" + resulty);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// A JSONException leaves null. onPostExecute then fails on getString, and the catch
			// there shows the connection alert.
			JSONObject resultJ = null;
			try {
				LektzService m = new LektzService(con);
				String postlektz = m
						.UpdateMediaSyncApiCall_Lektz(resulty);
				resultJ = new JSONObject(postlektz);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return resultJ;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (progressDialog != null)
				progressDialog.dismiss();
			try {

				// Each level is a JSON string nested inside the previous one, for example
				// {"output":"{\"Result\":\"{\\\"status\\\":\\\"success\\\"}\"}"}; any other status
				// counts as a failure.
				String res = result.getString("output");
				JSONObject obj = new JSONObject(res);
				String res2 = obj.getString("Result");
				JSONObject obj_vide = new JSONObject(res2);
				String status_val = obj_vide.getString("status");
				if (status_val.equalsIgnoreCase("success")) {
					AELUtil.showAlert(getContext(),
							"Media uploaded sucessfully");

				} else {
					AELUtil.showAlert(getContext(),
							"Media Upload failed . Please try again");

					// Upload failed: remove the media highlight just saved
					ReaderDB db = new ReaderDB();
					// The saved range is queried again, and only rows with exactly that start and
					// end are deleted and unpainted.
					ArrayList<HighLightBean> saved = db.getHighlightForPosWithIn(mContext,
							preferences.getString("bookid", "") + AELUtil.getPreference(mContext, "UserId", 0),
							preferences.getInt("chapter_index", -1), startCT, endCT);
					for (int num_val = 0; num_val < saved.size(); num_val++) {
						HighLightBean get = saved.get(num_val);
						if (get.getStartpos() != startCT || get.getEndpos() != endCT)
							continue; // a highlight around the media's range is not the one just saved

						db.deleteHighlight(mContext, get.getHigh_id());
						Log.i("setselectionrange", get.getStartpos() + ","
								+ get.getEndpos());
						String remove_clr = "";
						if (AELUtil.getPreference(mContext, "THEMES",
								0) == 2)
							remove_clr = HighLightType.REMOVENIGHT
									.getValue();
						else
							remove_clr = HighLightType.REMOVE.getValue();

						String stanza = "javascript:(function(){setselectionrange(document.body,"
								+ get.getStartpos()
								+ ","
								+ get.getEndpos()
								+ ",'"
								+ remove_clr + "');})()";
						loadUrl(stanza);
					}

				}
			} catch (Exception e) {
				AELUtil.showAlert(getContext(),
						"Check your internet or Your internet is slow. Please try again");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks through every camera index for front-facing ones.
	 */
	private Camera openFrontFacingCameraGingerbread() {
		int cameraCount = 0;
		Camera cam = null;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras();
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			// Every front-facing index is opened in turn; cam keeps the last one that opened, and
			// stays null when none opened.
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				try {
					cam = Camera.open(camIdx);
				} catch (RuntimeException e) {
					Log.e(TAG,
							"Camera failed to open: " + e.getLocalizedMessage());
				}
			}
		}

		return cam;
	}

	/**
	 * Plays an existing or downloaded video highlight in a dialog; the file is the one named from
	 * the current selection, opened by video_play.
	 */
	public void video_down_playback() {
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.video_alert_playback);
		Vrecord = (Button) dialog.findViewById(R.id.play);
		TextView videoRecorder = (TextView) dialog.findViewById(R.id.VideoRecorder);
		mCancel = (Button) dialog.findViewById(R.id.cancel);
		video_confirmation_chrono = (Chronometer) dialog
				.findViewById(R.id.video_chrono);
		video_surfaceplayer = (SurfaceView) dialog
				.findViewById(R.id.surface_camera);
		Vrecord.setText("Play");
		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

		Vrecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The label tracks the state: "Play" means idle, and both completion and Stop
				// release the player.
				if (Vrecord.getText().toString().equals("Play")) {

					video_play();
					video_confirmation_chrono.start();
					Vrecord.setText("Stop");
					video_mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							Vrecord.setText("Play");
							video_confirmation_chrono
									.setBase(SystemClock.elapsedRealtime());
							video_confirmation_chrono.stop();
							video_mp.stop();
							video_mp.release();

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
	 * Converts the page's content width to pixels, for example 360 at density 2.0 gives 720.
	 */
	@Override
	public void tsjiSetContentWidth(float contentWidth) {
		mContentWidth = (int) getDensityDependentValue(contentWidth, mContext);
	}

	/**
	 * The OnTouchListener registered in setup runs first; when onTouch returns true, after a long
	 * press, this method is not called.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Nudge the scroll position by one pixel and back to force a redraw
			int scrollY = getScrollY();
			scrollTo(getScrollX(), getScrollY() + 1);
			scrollTo(getScrollX(), scrollY);

		}
		return super.onTouchEvent(event);
	}

	/**
	 * Parses bounds {left, top, right, bottom} from the page and converts them to view pixels as
	 * value × density × (getScale / density). Example: density 2 and getScale 2 turn left 100 into
	 * 100 × 2 × 1 = 200. The result is stored with the range and text, the layer is attached if
	 * needed, and the handles are redrawn.
	 */
	protected void handleSelection(String mSelectedRange,
								   String mSelectedText, String encBounds) {
		try {
			JSONObject bounds = new JSONObject(encBounds);
			float scale = getDensityIndependentValue(getScale(), mContext);
			// getInt drops any fractional part of the page coordinates.
			float left = bounds.getInt("left");
			float top = bounds.getInt("top");
			float right = bounds.getInt("right");
			float bottom = bounds.getInt("bottom");

			// Multiplying by density and by the density-independent scale undoes the division done
			// in onTouch and onDragEnd.
			left = getDensityDependentValue(left, getContext()) * scale;
			top = getDensityDependentValue(top, getContext()) * scale;
			right = getDensityDependentValue(right, getContext()) * scale;
			bottom = getDensityDependentValue(bottom, getContext()) * scale;

			Rect selBounds = new Rect((int) left, (int) top, (int) right,
					(int) bottom);

			mSelectionBounds = selBounds;
			this.mSelectedRange = mSelectedRange;
			this.mSelectedText = mSelectedText;

			// On the first selection, the handles are drawn twice: once from
			// startSelectionModeHandler and once from the post below.
			if (!isInSelectionMode())
				startSelectionMode();

			// Draw or redraw the selection handles
			drawSelectionHandles();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like handleSelection's conversion, but with 25 page units added above and below so the menu
	 * clears the selected line. Example: top 100 and bottom 120 become 75 and 145, then ×2 gives
	 * 150 and 290 at density 2 and scale 1. Malformed JSON returns null.
	 */
	protected Rect getContextMenuBounds(String encBounds) {

		try {
			JSONObject bounds = new JSONObject(encBounds);
			float scale = getDensityIndependentValue(getScale(), mContext);
			float left = bounds.getInt("left");
			float top = bounds.getInt("top");
			float right = bounds.getInt("right");
			float bottom = bounds.getInt("bottom");

			left = getDensityDependentValue(left, getContext()) * scale;
			// The padding is applied before scaling, so its pixel size grows with density and
			// zoom.
			top = getDensityDependentValue(top - 25, getContext()) * scale;
			right = getDensityDependentValue(right, getContext()) * scale;
			bottom = getDensityDependentValue(bottom + 25, getContext())
					* scale;
			Rect selBounds = new Rect((int) left, (int) top, (int) right,
					(int) bottom);
			return selBounds;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Variant with fixed offsets: left +50, top +20, right −150, bottom +50 page units before
	 * scaling. Example: left 100 and right 400 become 150 and 250.
	 */
	protected Rect getContextMenuBounds_color(String encBounds) {

		try {
			JSONObject bounds = new JSONObject(encBounds);
			float scale = getDensityIndependentValue(getScale(), mContext);
			float left = bounds.getInt("left");
			float top = bounds.getInt("top");
			float right = bounds.getInt("right");
			float bottom = bounds.getInt("bottom");

			// A selection narrower than 200 units gives right ≤ left after these offsets.
			left = getDensityDependentValue(left + 50, getContext()) * scale;
			top = getDensityDependentValue(top + 20, getContext()) * scale;
			right = getDensityDependentValue(right - 150, getContext())
					* scale;
			bottom = getDensityDependentValue(bottom + 50, getContext())
					* scale;
			Rect selBounds = new Rect((int) left, (int) top, (int) right,
					(int) bottom);
			return selBounds;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Converts page units to pixels using the display's densityDpi; the window manager is queried
	 * on every call.
	 */
	public float getDensityDependentValue(float val, Context ctx) {
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// 160 dpi is the baseline: 320 dpi gives 2.0 and 240 dpi gives 1.5.
		float density = outMetrics.densityDpi / 160f;
		return val * density;
	}

	/**
	 * Inverse of getDensityDependentValue: 300 pixels at 320 dpi gives 150.
	 */
	public float getDensityIndependentValue(float val, Context ctx) {
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.densityDpi / 160f;
		return val / density;
	}

	/**
	 * Creates a new player on the player surface's holder and opens the video named from book id,
	 * chapter index (default -1) and the selected text. Prepare errors are printed and ignored,
	 * and start is called either way.
	 */
	public void video_play() {

		video_surfaceHolder_2 = video_surfaceplayer.getHolder();
		video_surfaceHolder_2.addCallback(this);
		video_surfaceHolder_2.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		video_mp = new MediaPlayer();
		// A freshly created player is never playing, so this reset does not run.
		if (video_mp.isPlaying()) {
			video_mp.reset();
		}
		video_mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		video_mp.setDisplay(video_surfaceHolder_2);
		try {
			// Both branches open the same path.
			if (video_play) {
				video_mp.setDataSource(AELUtil.getforhightemp(mContext)
						+ preferences.getString("bookid", "") + "_"
						+ preferences.getInt("chapter_index", -1) + "_"
						+ mediaFileName(mSelectedText) + ".mp4");
			} else {
				video_mp.setDataSource(AELUtil.getforhightemp(mContext)
						+ preferences.getString("bookid", "") + "_"
						+ preferences.getInt("chapter_index", -1) + "_"
						+ mediaFileName(mSelectedText) + ".mp4");
			}
			video_mp.prepare();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		video_mp.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The monitor is this view, and notifyAll wakes any thread waiting on it for the surface.
		synchronized (this) {
			hasActiveHolder = true;
			notifyAll();
		}
	}

	/**
	 * The inner synchronized block reenters the monitor already held.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {
			hasActiveHolder = false;
			synchronized (this) {
				notifyAll();
			}
		}
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {

	}

	/**
	 * Finishes the merge started by the menu's updateHigh branch, using the text of the widened
	 * range reported by the page. For action 1 it deletes and unpaints every row in HighdbValue,
	 * paints startCT to endCT, and inserts one row: NOTE if any merged row was a note, otherwise
	 * HIGHLIGHT. For action 2 it opens the note dialog with the merged text and notes.
	 */
	@Override
	public void tsjisetChangedText(String changedText) {
		mSelectedText = changedText;
		Log.i("changed tect from js", mSelectedText);
		String stanza = "";
		ReaderDB rdb = new ReaderDB();
		// This local variable hides the field of the same name, so dispcolor at the end sees the
		// field's value, not these merged notes.
		String previousnote = "";

		if (preferences.getInt("chapter_index", -1) > -1) {

			// Collect the note texts of the highlights being merged
			if (updateHigh) {
				// Example: merging a HIGHLIGHT row and two NOTE rows with texts "a" and "b" gives
				// previousnote "a\nb\n".
				for (int khb = 0; khb < HighdbValue.size(); khb++) {
					HighLightBean get = HighdbValue.get(khb);
					if (get.getType() == HighLightType.NOTE) {
						previousnote = previousnote + get.getNotetext() + "\n";
					}
					Log.i(TAG, "Hit beandel.getHigh_id()" + get.getHigh_id());
				}
			}

			// Action 2 is the Note item; any other id ends here with no change.
			if (actionIdCT == 1) {
				int highlightId = rdb.getHighlightMaxId(mContext);
				String clr = "";
				String remove_clr = "";
				if (AELUtil.getPreference(mContext, "THEMES",
						0) == 2) {
					clr = HighLightType.HIGHLIGHTNIGHT.getValue();
					remove_clr = HighLightType.REMOVENIGHT.getValue();
				} else {
					clr = HighLightType.HIGHLIGHT.getValue();
					remove_clr = HighLightType.REMOVE.getValue();
				}

				// The old rows are deleted and unpainted before the widened range is painted;
				// reversing the order would wipe the new colour where the ranges overlap.
				for (int num_val = 0; num_val < HighdbValue.size(); num_val++) {
					HighLightBean get = HighdbValue.get(num_val);

					rdb.deleteHighlight(mContext, get.getHigh_id());
					stanza = "javascript:(function(){setselectionrange(document.body,"
							+ get.getStartpos()
							+ ","
							+ get.getEndpos()
							+ ",'"
							+ remove_clr + "');})()";
					loadUrl(stanza);
				}

				// The widened range is painted with the night or day highlight class according to
				// THEMES.
				stanza = "javascript:(function(){setselectionrange(document.body,"
						+ startCT
						+ ","
						+ endCT
						+ ",'"
						+ clr
						+ "');})()";
				loadUrl(stanza);

				// A non-empty merged note text makes the new row a NOTE that carries all merged
				// notes.
				if (previousnote.equals("")) {
					rdb.insertHighlight(mContext, startCT, endCT, mSelectedText,
							preferences.getString("bookid", "")
									+ AELUtil.getPreference(mContext, "UserId", 0),
							preferences.getInt("chapter_index", -1), time,
							HighLightType.HIGHLIGHT.getValue(), previousnote,
							"Android" + highlightId, "", "", "", "",
							String.valueOf(TechmaxActivity.currentBookPage));
				} else {
					rdb.insertHighlight(mContext, startCT, endCT, mSelectedText,
							preferences.getString("bookid", "")
									+ AELUtil.getPreference(mContext, "UserId", 0),
							preferences.getInt("chapter_index", -1), time,
							HighLightType.NOTE.getValue(), previousnote,
							"Android" + highlightId, "", "", "", "",
							String.valueOf(TechmaxActivity.currentBookPage));
				}
				// Paints the same range again and inserts a pink row through the shared path.
				dispcolor(highlightId, clr);
			} else if (actionIdCT == 2) {
				// Note: the merged text and the collected notes prefill the dialog through
				// preferences.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("selectedaddnotedetails", mSelectedText);
				editor.putString("addnotedetails", previousnote);
				editor.putString("addnotetimestamp", time.toString());
				editor.putInt("addnotestartpos", startCT);
				editor.putInt("addnoteendpos", endCT);
				editor.commit();
				((TechmaxActivity) mContext).getCurrentSinglePage()
						.showNoteDialog();
				Log.i(TAG, "Hit Button 2" + previousnote);
			}
		}
	}

	// Audio playback

	public void audio_down_playback() {

		// Plays download_audio_file, an existing or downloaded recording. Cancel closes the dialog
		// and stops playback if it is running; the Play and Stop toggle is driven by the button
		// label.
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.audio_alert_palyback);
		mSeekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
		mSeekBar.setVisibility(View.INVISIBLE);
		Audio_playback = (TextView) dialog.findViewById(R.id.AudioRecorder);
		mCancel = (Button) dialog.findViewById(R.id.cancel);
		mRecord = (Button) dialog.findViewById(R.id.play);
		audio_confirmation_chrono = (Chronometer) dialog
				.findViewById(R.id.chronometer1);
		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// audio_mp is null until the first Play, so it is checked before use.
				if (audio_mp != null && audio_mp.isPlaying()) {
					audio_mp.stop();

				}

			}
		});
		dialog.setCanceledOnTouchOutside(false);
		Audio_playback.setText("Audio Highlight");
		mRecord.setText("Play");
		mRecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mRecord.getText().toString().trim().equals("Play")) {
					mRecord.setText("Stop");

					audio_confirmation_chrono
							.setBase(SystemClock.elapsedRealtime());
					audio_play();
					audio_confirmation_chrono.setVisibility(View.VISIBLE);
					audio_confirmation_chrono.start();
					audio_mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mRecord.setText("Play");

							audio_confirmation_chrono.stop();
							audio_confirmation_chrono.setVisibility(4);
							audio_confirmation_chrono.setVisibility(4);
						}
					});
				} else {
					audio_confirmation_chrono.setVisibility(4);
					// Stop only halts a running player and does not release it; the next Play
					// creates a new player in audio_play.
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
	 * Reads the file in 8192-byte chunks and, after each chunk, re-encodes everything read so far
	 * without line breaks, returning the last result. Example: a 20,000-byte file takes three
	 * reads (8192, 8192, 3616) and ends as 26,668 Base64 characters. A missing or unreadable file
	 * returns "", which is then sent as mediaData.
	 */
	private String encodeFileToBase64Binary(String fileName) {

		String encodedString = "";

		try {
			FileInputStream fileInputStreamReader = new FileInputStream(
					fileName);
			byte[] bytes = new byte[8192];

			int bytesRead;
			ByteArrayOutputStream ous = new ByteArrayOutputStream();
			// If a read fails partway, the encoding of the bytes read before the failure is
			// returned.
			while ((bytesRead = fileInputStreamReader.read(bytes)) != -1) {
				ous.write(bytes, 0, bytesRead);
				String encodedString1 = Base64.encodeToString(ous.toByteArray(),
						Base64.NO_WRAP);
				encodedString = encodedString1;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return encodedString;

	}

	/**
	 * Replaces '/' and the platform separator with '_' so the text can be used as a single
	 * file-name part, for example "a/b c" gives "a_b c". Spaces and other characters are kept.
	 */
	private String mediaFileName(String text) {
		return text.replace('/', '_').replace(File.separatorChar, '_');
	}

	/**
	 * Plays the downloaded or cached file in download_audio_file; failures are printed and
	 * ignored.
	 */
	public void audio_play() {

		try {
			audio_mp = new MediaPlayer();
			audio_mp.setDataSource(download_audio_file);
			audio_mp.prepare();
			audio_mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paints a stored range after a one-second delay. The fields hide the outer startCT, endCT and
	 * flag_click, so the values given to the constructor are used, not the current selection.
	 */
	private class HighlightAsync extends AsyncTask<Void, Void, Void> {
		private int startCT;
		private int endCT;
		private String flag_click;
		private String colorselected;

		public HighlightAsync(int startCT, int endCT, String flag_click,
							  String colorselected) {
			this.startCT = startCT;
			this.endCT = endCT;
			this.flag_click = flag_click;
			this.colorselected = colorselected;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Wait a second before applying the highlight on the UI thread
				Thread.sleep(1000);
				publishProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			AELUtil.log("HIGHLIGH : " + startCT + " - " + endCT + " - "
					+ flag_click + " - " + colorselected);
			// Runs on the UI thread, where loadUrl must be called; the class and colour are passed
			// as the third and fourth arguments of setselectionrange.
			loadUrl("javascript:(function(){setselectionrange(document.body,"
					+ startCT + "," + endCT + ",'" + flag_click + "','"
					+ colorselected + "');})()");
		}
	}
}
