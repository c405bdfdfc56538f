package com.valvora.Books;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrito.androidwebviewselection.BTWebView2;
import com.valvora.Books.adapter.FixedlayoutTOCAdapter;
import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.external.AddBookmark;
import com.valvora.Books.external.CheckBookmarkedPage;
import com.valvora.Books.fragment.DoublePageFragment;
import com.valvora.Books.search.TextHighlightFixedlayoutActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.media.MediaOverlay;
import com.valvora.media.MediaOverlayNode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reader of a fixed-layout EPUB (Common.bookType FIXEDLAYOUT_HTML or FIXEDLAYOUT_SVG, opened by
 * ExtractePubAsyncTask / CollectionExtractePubAsyncTask). The pages of Common.arrFixedLayoutTOC are shown
 * two to a spread (DoublePageFragment) in a pager; spread 0 holds the first page alone. Right-to-left books
 * (bookLang other than "en") start at the last pager position. The header holds the table of contents (with
 * the bookmarked pages), the bookmark of the spread, search (TextHighlightFixedlayoutActivity) and read aloud,
 * which plays the media overlay (SMIL, read with com.valvora.media.MediaOverlay) of the spread's pages.
 */
public class FixedLayoutActivity extends FragmentActivity {

	// clip of the fragment being read aloud, in ms (set by the pages' script through the fragments)
	public static int startmp;
	public static int endmp;
	// read aloud is on: a tap on a text fragment reads from there
	public static boolean autoPlay;
	// files of the pages, in the order of Common.arrFixedLayoutTOC (searched by TextHighlightFixedlayoutActivity)
	public static String[] chapterURLs = new String[0];
	// bookmarked pages (indices of Common.arrFixedLayoutTOC)
	public static ArrayList<Integer> bookmarkList = new ArrayList<Integer>();

	// SMIL file of the page that asked last (interface.onready)
	public String mediaOverPath = "";

	private String[] chapterIds = new String[0];
	private ViewPager vpFixedLayout;
	private SpreadAdapter spreadAdapter;
	private DoublePageFragment currentFragment;
	private RelativeLayout rvFixedlayoutHeader;
	private TextView tvFixedlayoutTitle;
	private TextView tvFixedlayoutPageNumber;
	private ImageView ivFixedlayoutBack;
	private ImageView ivFixedlayoutTOC;
	private ImageView ivFixedlayoutSearch;
	private ImageView ivFixedlayoutBookmark;
	private ImageView ivFixedlayoutReadAloud;
	private WebView webViewSearch;
	private GestureDetector gestureDetector;

	private boolean hasAudio;
	private MediaPlayer overlaymp;
	private String overlayAudioSrc;
	private Timer timer;
	// fragments of page one and page two of the spread being read, and that spread's position
	@SuppressWarnings("unchecked")
	private ArrayList<MediaOverlayNode>[] overlayNodes = new ArrayList[] { new ArrayList<MediaOverlayNode>(),
			new ArrayList<MediaOverlayNode>() };
	private int overlaySpread = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixedlayout);
		if (Common.arrFixedLayoutTOC.size() == 0) {
			AELUtil.showToast(this, getString(R.string.filenotfound));
			finish();
			return;
		}
		autoPlay = false;
		Common.containReadAloud = !Common.mediaOverlayContents.isEmpty();
		setChapters();
		initUI();
		actionUI();
		refreshBookmarks();
		vpFixedLayout.setAdapter(spreadAdapter);
		vpFixedLayout.setCurrentItem(isLeftToRight() ? 0 : spreadAdapter.getCount() - 1);
		showSpreadState(vpFixedLayout.getCurrentItem());
	}

	// page files and their manifest ids, in the order of the pages
	private void setChapters() {
		int size = Common.arrFixedLayoutTOC.size();
		chapterURLs = new String[size];
		chapterIds = new String[size];
		for (int i = 0; i < size; i++) {
			String value = Common.arrFixedLayoutTOC.get(i).getValue();
			chapterURLs[i] = Common.strFixedLayoutContentsPath + value;
			chapterIds[i] = "";
			for (ContentBean bean : Common.bookContents) {
				if (bean.getURL().replace("\\", "/").endsWith("/" + value)) {
					chapterIds[i] = bean.getID();
					break;
				}
			}
		}
	}

	private void initUI() {
		vpFixedLayout = (ViewPager) findViewById(R.id.vpFixedLayout);
		rvFixedlayoutHeader = (RelativeLayout) findViewById(R.id.rvFixedlayoutHeader);
		tvFixedlayoutTitle = (TextView) findViewById(R.id.tvFixedlayoutTitle);
		tvFixedlayoutPageNumber = (TextView) findViewById(R.id.tvFixedlayoutPageNumber);
		ivFixedlayoutBack = (ImageView) findViewById(R.id.ivFixedlayoutBack);
		ivFixedlayoutTOC = (ImageView) findViewById(R.id.ivFixedlayoutTOC);
		ivFixedlayoutSearch = (ImageView) findViewById(R.id.ivFixedlayoutSearch);
		ivFixedlayoutBookmark = (ImageView) findViewById(R.id.ivFixedlayoutBookmark);
		ivFixedlayoutReadAloud = (ImageView) findViewById(R.id.ivFixedlayoutReadAloud);
		ivFixedlayoutReadAloud.setTag("play");
		webViewSearch = (WebView) findViewById(R.id.webViewSearch);
		tvFixedlayoutTitle.setText(AELUtil.getPreference(this, "titlename", Common.fixedlayoutTitle));
		spreadAdapter = new SpreadAdapter(getSupportFragmentManager());
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				int visibility = rvFixedlayoutHeader.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
				rvFixedlayoutHeader.setVisibility(visibility);
				tvFixedlayoutPageNumber.setVisibility(visibility);
				return false;
			}
		});
	}

	private void actionUI() {
		ivFixedlayoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		ivFixedlayoutTOC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showTOCDialog();
			}
		});

		ivFixedlayoutSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new TextHighlightFixedlayoutActivity(FixedLayoutActivity.this, webViewSearch);
			}
		});

		ivFixedlayoutBookmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int page = getBookmarkPage(vpFixedLayout.getCurrentItem());
				String fileId = getBookmarkFileId();
				if (bookmarkList.contains(page)) {
					new AddBookmark(FixedLayoutActivity.this).deleteTechmaxBookmark(fileId, page);
				} else {
					new AddBookmark(FixedLayoutActivity.this).insertEpub(page, page,
							getString(R.string.readers_page, String.valueOf(page + 1)),
							AELUtil.getPreference(FixedLayoutActivity.this, "titlename", ""),
							Common.arrFixedLayoutTOC.size(), DateFormat.getDateTimeInstance().format(new Date()), fileId);
				}
				refreshBookmarks();
				showSpreadState(vpFixedLayout.getCurrentItem());
			}
		});

		ivFixedlayoutReadAloud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("pause".equals(ivFixedlayoutReadAloud.getTag())) {
					autoPlay = false;
					stopReadAloud();
				} else if (currentFragment != null) {
					autoPlay = true;
					sendMediaOverlay(currentFragment);
					currentFragment.playReadAloud();
				}
			}
		});

		vpFixedLayout.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				stopReadAloud();
				overlaySpread = -1;
				showSpreadState(position);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// the pages are laid out for the orientation: build the spreads again at the same place
		int position = vpFixedLayout.getCurrentItem();
		stopReadAloud();
		overlaySpread = -1;
		spreadAdapter = new SpreadAdapter(getSupportFragmentManager());
		vpFixedLayout.setAdapter(spreadAdapter);
		vpFixedLayout.setCurrentItem(position);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopReadAloud();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlayTimer();
		if (overlaymp != null) {
			overlaymp.release();
			overlaymp = null;
		}
	}

	private boolean isLeftToRight() {
		return AELUtil.getPreference(this, "bookLang", "en").contains("en");
	}

	// number of spreads: the first page alone, then two pages to a spread
	private int getSpreadCount() {
		return Common.arrFixedLayoutTOC.size() / 2 + 1;
	}

	// spread number counted from the start of the book (right-to-left books run backwards in the pager)
	private int getSpreadNumber(int position) {
		return isLeftToRight() ? position : getSpreadCount() - 1 - position;
	}

	private int getPagerPosition(int spreadNumber) {
		return isLeftToRight() ? spreadNumber : getSpreadCount() - 1 - spreadNumber;
	}

	// the page that stands for the spread in the bookmarks: its first page
	private int getBookmarkPage(int position) {
		int spread = getSpreadNumber(position);
		return spread == 0 ? 0 : Math.min(spread * 2 - 1, Common.arrFixedLayoutTOC.size() - 1);
	}

	private String getBookmarkFileId() {
		return AELUtil.getPreference(this, "book_id", "") + AELUtil.getPreference(this, "UserId", 0);
	}

	private void refreshBookmarks() {
		new CheckBookmarkedPage(this, getBookmarkFileId());
		bookmarkList.clear();
		for (Object page : CheckBookmarkedPage.map.keySet()) {
			bookmarkList.add(Integer.parseInt(page.toString()));
		}
	}

	private boolean spreadHasAudio(int position) {
		int spread = getSpreadNumber(position);
		return Common.mediaOverlayContents.containsKey(getChapterId(spread * 2 - 1))
				|| Common.mediaOverlayContents.containsKey(getChapterId(spread * 2));
	}

	// page number, bookmark and read-aloud button of the spread on show
	private void showSpreadState(int position) {
		int spread = getSpreadNumber(position);
		int size = Common.arrFixedLayoutTOC.size();
		String pages;
		if (spread == 0 || spread * 2 >= size) {
			pages = String.valueOf(Math.min(spread * 2, size - 1) + 1);
		} else {
			pages = (spread * 2) + "-" + (spread * 2 + 1);
		}
		tvFixedlayoutPageNumber.setText(getString(R.string.readers_page_of, pages, size));
		ivFixedlayoutBookmark.setImageResource(bookmarkList.contains(getBookmarkPage(position))
				? R.drawable.book_bookmark : R.drawable.book_unbookmark);
		ivFixedlayoutReadAloud.setVisibility(spreadHasAudio(position) ? View.VISIBLE : View.INVISIBLE);
	}

	protected void showTOCDialog() {
		refreshBookmarks();
		new AlertDialog.Builder(this)
				.setTitle(R.string.titleofcontent)
				.setAdapter(new FixedlayoutTOCAdapter(this, Common.strFixedLayoutContentsPath),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int page) {
								showPage(page);
							}
						}).show();
	}

	public void setCurrentItem(int position) {
		vpFixedLayout.setCurrentItem(position);
	}

	// shows the spread holding the page (index in Common.arrFixedLayoutTOC): the table of contents and search
	public void showPage(int page) {
		setCurrentItem(getPagerPosition((page + 1) / 2));
	}

	// manifest id of a page (key of Common.mediaOverlayContents), "" when there is none
	public String getChapterId(int index) {
		if (index < 0 || index >= chapterIds.length) {
			return "";
		}
		return chapterIds[index];
	}

	public void setHasAudio(boolean hasAudio) {
		this.hasAudio = hasAudio;
	}

	public ImageView getReadAloud() {
		return ivFixedlayoutReadAloud;
	}

	public MediaPlayer getOverlaymp() {
		return overlaymp;
	}

	// page width and height of a spread: half the screen, in the proportions of the book's pages
	public int getInitialScaleWidth() {
		int[] size = getPageSize();
		return size[0];
	}

	public int getInitialScaleHeight() {
		int[] size = getPageSize();
		return size[1];
	}

	private int[] getPageSize() {
		int width = AELUtil.getDeviceWidth(this) / 2;
		int height = AELUtil.getDeviceHeight(this);
		if (Common.widthOfHTMLFixedLayout > 0 && Common.heightOfHTMLFixedLayout > 0) {
			int fitHeight = width * Common.heightOfHTMLFixedLayout / Common.widthOfHTMLFixedLayout;
			if (fitHeight <= height) {
				height = fitHeight;
			} else {
				width = height * Common.widthOfHTMLFixedLayout / Common.heightOfHTMLFixedLayout;
			}
		}
		return new int[] { width, height };
	}

	// hands both pages of the spread the fragments of their SMIL files (once per spread)
	private void sendMediaOverlay(DoublePageFragment fragment) {
		if (overlaySpread == vpFixedLayout.getCurrentItem()) {
			return;
		}
		overlaySpread = vpFixedLayout.getCurrentItem();
		BTWebView2[] pages = { fragment.getWebViewOne(), fragment.getWebViewTwo() };
		for (int side = 0; side < pages.length; side++) {
			overlayNodes[side] = new ArrayList<MediaOverlayNode>();
			String smil = Common.mediaOverlayContents.get(getChapterId(pages[side].getChapterIndex()));
			JSONArray pars = new JSONArray();
			if (smil != null) {
				MediaOverlay mediaOverlay = new MediaOverlay();
				mediaOverlay.collectArrayListValues(Common.strFixedLayoutContentsPath + smil);
				overlayNodes[side] = mediaOverlay.getMediaList();
				try {
					for (MediaOverlayNode node : overlayNodes[side]) {
						String text = node.getTxtPath() == null ? "" : node.getTxtPath();
						JSONObject par = new JSONObject();
						par.put("id", text.contains("#") ? text.substring(text.indexOf('#') + 1) : "");
						par.put("src", node.getAudioSrc());
						par.put("begin", node.getStint());
						par.put("end", node.getEndint());
						pars.put(par);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			pages[side].evaluateJavascript("setMediaOverlay(" + pars.toString() + ")", null);
		}
	}

	// a tapped text fragment (page 0 = page one, 1 = page two) is read from while read aloud is on
	public void playSelected(final String id, final int side) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (currentFragment == null) {
					return;
				}
				stopReadAloud();
				sendMediaOverlay(currentFragment);
				BTWebView2 page = side == 0 ? currentFragment.getWebViewOne() : currentFragment.getWebViewTwo();
				page.loadUrl("javascript:(function(){playFromId('" + id.replace("'", "") + "');})()");
			}
		});
	}

	// plays the clip startmp..endmp of the fragment the page has just marked
	public void playStart() {
		DoublePageFragment fragment = currentFragment;
		if (fragment == null) {
			return;
		}
		MediaOverlayNode clip = null;
		for (MediaOverlayNode node : overlayNodes[fragment.nowPlaying == 1 ? 1 : 0]) {
			if (clip == null || Math.abs(node.getStint() * 1000 - startmp) < Math.abs(clip.getStint() * 1000 - startmp)) {
				clip = node;
			}
		}
		if (clip == null) {
			return;
		}
		try {
			if (overlaymp == null || !clip.getAudioSrc().equals(overlayAudioSrc)) {
				if (overlaymp != null) {
					overlaymp.release();
				}
				overlaymp = new MediaPlayer();
				overlaymp.setDataSource(clip.getAudioSrc());
				overlaymp.prepare();
				overlayAudioSrc = clip.getAudioSrc();
			}
			overlaymp.seekTo(startmp);
			overlaymp.start();
			startPlayTimer(fragment);
		} catch (Exception e) {
			Log.i("playStart", "" + e.getMessage());
			overlaymp = null;
			overlayAudioSrc = null;
		}
	}

	// pauses at endmp and lets the page go on with its next fragment
	private void startPlayTimer(final DoublePageFragment fragment) {
		stopPlayTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				MediaPlayer player = overlaymp;
				if (player != null && player.isPlaying() && player.getCurrentPosition() >= endmp) {
					player.pause();
					stopPlayTimer();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BTWebView2 page = fragment.nowPlaying == 1 ? fragment.getWebViewTwo() : fragment.getWebViewOne();
							page.loadUrl("javascript:(function(){highLightNext();})()");
						}
					});
				}
			}
		}, 0, 20);
	}

	public synchronized void stopPlayTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	// the spread has been read to its end
	public void playcompleted() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stopReadAloud();
			}
		});
	}

	private void stopReadAloud() {
		stopPlayTimer();
		if (overlaymp != null && overlaymp.isPlaying()) {
			overlaymp.pause();
		}
		ivFixedlayoutReadAloud.setTag("play");
		ivFixedlayoutReadAloud.setImageResource(R.drawable.play_icon_fixedlayout);
		if (currentFragment != null && currentFragment.getView() != null) {
			currentFragment.getWebViewOne().loadUrl("javascript:(function(){removeAllHighlight();})()");
			currentFragment.getWebViewTwo().loadUrl("javascript:(function(){removeAllHighlight();})()");
		}
	}

	private class SpreadAdapter extends FragmentStatePagerAdapter {

		SpreadAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return getSpreadCount();
		}

		@Override
		public Fragment getItem(int position) {
			DoublePageFragment fragment = new DoublePageFragment();
			fragment.setPageIndex(position);
			return fragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			currentFragment = (DoublePageFragment) object;
		}
	}
}
