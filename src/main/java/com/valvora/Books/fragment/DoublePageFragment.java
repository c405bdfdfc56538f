/*
 * Shows one spread of a fixed-layout book as two side-by-side BTWebView2 pages inside a ZoomView,
 * mapping the spread's page index onto entries of Common.arrFixedLayoutTOC. onCreateView sets up
 * the views (initUI) and installs link and load handlers (actionUI). loadPage then chooses the two
 * chapter files, left-to-right or right-to-left according to the "bookLang" preference, and loads
 * an empty script-only page where no entry applies. When a page finishes loading, its saved
 * highlights are read from ReaderDB and replayed through JavaScript. Each web view has its own
 * JavaScript bridge that drives read-aloud state in FixedLayoutActivity, and embedded video opens
 * in VideoPlayerDialog.
 */
package com.valvora.Books.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanrito.androidwebviewselection.BTWebView2;
import com.valvora.Books.FixedLayoutActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.polidea.view.ZoomView;

public class DoublePageFragment extends Fragment {

    public static ArrayList<HighLightBean> dbHLValue = new ArrayList<>();
    /**
     * Reset to Common.strFixedLayoutContentsPath at the start of every loadPage; TOC values are
     * appended to it to build chapter file paths, and it is the base URL of the empty placeholder
     * pages.
     */
    String PARENT;
    protected static final int LENGTH = 0;
    private FixedLayoutActivity activity;
    private BTWebView2 webViewPageOne;
    private BTWebView2 webViewPageTwo;
    private LinearLayout llContainer;
    private ZoomView zoomContainer;
    private RelativeLayout rvFixedlayoutMenu;
    /**
     * Position of this spread in the book, set through setPageIndex before the view is created;
     * loadPage and firstLastPageIndication turn it into TOC indexes (spread k normally shows
     * entries 2k-1 and 2k).
     */
    private int pageIndex;
    /**
     * Starts false, so the first showMenu call fades the menu in; each later call flips it and
     * runs the opposite animation.
     */
    private boolean boolMenuState;
    /**
     * TOC positions last loaded into page one and page two by loadPage. They stay 0 when a branch
     * skips them, and the bridges' onready methods read them later to find the media overlay for
     * the visible chapter.
     */
    private int indexOne;
    private int indexTwo;
    private String book_fileid;
    /**
     * Which page of the spread read-aloud is on, in reading order: 0 for the first page and 1 for
     * the second. The bridges' mediaPath, setPlayVisible and chapterCompleted callbacks update it,
     * and playReadAloud reads it.
     */
    public int nowPlaying = 0;
    /**
     * Highlights of the chapter currently shown in page one (storedHL) and page two (storedHL1).
     * Each list is replaced from ReaderDB in that view's onPageFinished before into or into1
     * replays it.
     */
    private ArrayList<HighLightBean> storedHL = new ArrayList<HighLightBean>();
    private ArrayList<HighLightBean> storedHL1 = new ArrayList<HighLightBean>();
    /**
     * actionUI attaches listeners to these animations so that the menu's visibility is switched
     * only when the fade ends.
     */
    private Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
    private Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
    protected long lastTapTime;


    public DoublePageFragment() {
        super();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    /**
     * Needs onCreateView to have run, because the views are assigned only in initUI.
     */
    public void invalidateUI() {
        llContainer.invalidate();
        webViewPageOne.invalidate();
        webViewPageTwo.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initUI assigns the views and the activity reference, actionUI installs
        // the WebViewClients that react to loads, and loadPage starts the loads, so the handlers
        // are in place before any page can finish.
        View view = inflater.inflate(R.layout.fragment_double_page, container, false);
        initUI(view);
        actionUI();
        loadPage();
        return view;
    }

    /**
     * Toggles the menu. The fade-out listener makes it INVISIBLE only after the animation ends,
     * and the fade-in listener makes it VISIBLE at the end of its animation.
     */
    public void showMenu() {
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
     * Reads the current zoom of the ZoomView that wraps both pages; valid only after initUI has
     * run.
     */
    public float getZoomLevel() {
        return zoomContainer.getZoom();
    }

    /**
     * Initialize UI components
     */

    private void initUI(View view) {
        // The host must be a FixedLayoutActivity, otherwise this cast throws ClassCastException;
        // the activity supplies the page size, chapter ids and read-aloud controls.
        activity = (FixedLayoutActivity) getActivity();
        rvFixedlayoutMenu = (RelativeLayout) view
                .findViewById(R.id.rvFixedlayoutMenu);
        llContainer = (LinearLayout) view.findViewById(R.id.container);
        // When AELUtil.getOrientation returns 0, the whole two-page container is scaled up 1.8
        // times in both directions.
        if (AELUtil.getOrientation(activity) == 0){
            llContainer.setScaleX(1.8f);
            llContainer.setScaleY(1.8f);
        }
        zoomContainer = (ZoomView) view.findViewById(R.id.zoomContainer);

        webViewPageOne = (BTWebView2) view.findViewById(R.id.webViewPageOne);
        webViewPageOne.getSettings().setUseWideViewPort(true);
        webViewPageOne.setWebChromeClient(new WebChromeClient());
        webViewPageOne.getSettings().setLoadWithOverviewMode(true);
        webViewPageOne.setHorizontalScrollBarEnabled(false);
        webViewPageOne.setVerticalScrollBarEnabled(false);
        webViewPageOne.getSettings().setSupportZoom(false);
        webViewPageOne.getSettings().setAllowFileAccess(true);
        // A wide viewport, overview mode and an initial scale of 1 let the page's own viewport
        // width lay out the content, which the view then scales down to fit.
        webViewPageOne.setInitialScale(1);
        webViewPageOne.getSettings().setJavaScriptEnabled(true);
        // Both views register their bridge under the same JavaScript name "interface". The shared
        // page scripts therefore make the same calls, but each view reaches its own bridge object
        // (JSInterfaceOne or JSInterfaceTwo).
        webViewPageOne.addJavascriptInterface(new DoublePageFragment.JSInterfaceOne(), "interface");
        webViewPageOne.getSettings().setBuiltInZoomControls(false);
        webViewPageOne.getSettings().setSupportZoom(false);

        webViewPageTwo = (BTWebView2) view.findViewById(R.id.webViewPageTwo);
        webViewPageTwo.setWebChromeClient(new WebChromeClient());
        webViewPageTwo.getSettings().setUseWideViewPort(true);
        webViewPageTwo.getSettings().setLoadWithOverviewMode(true);
        webViewPageTwo.setHorizontalScrollBarEnabled(false);
        webViewPageTwo.setVerticalScrollBarEnabled(false);
        webViewPageTwo.setInitialScale(1);
        webViewPageTwo.getSettings().setSupportZoom(false);
        webViewPageTwo.getSettings().setAllowFileAccess(true);
        webViewPageTwo.getSettings().setJavaScriptEnabled(true);
        webViewPageTwo.addJavascriptInterface(new DoublePageFragment.JSInterfaceTwo(), "interface");

        webViewPageOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webViewPageTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // One LayoutParams object is given to both views, so both pages get the activity's initial
        // scale width and height and always share the same size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webViewPageOne.getLayoutParams();
        layoutParams.width = activity.getInitialScaleWidth();
        layoutParams.height = activity.getInitialScaleHeight();
        webViewPageOne.setLayoutParams(layoutParams);
        webViewPageTwo.setLayoutParams(layoutParams);
        webViewPageOne.invalidate();
        webViewPageTwo.invalidate();
    }

    /**
     * Initialize UI components's actions
     */
    private void actionUI() {
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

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
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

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


        // Book id read from preferences (empty if unset); onPageFinished uses it with the chapter
        // index to look up saved highlights.
        book_fileid = AELUtil.getPreference(getActivity(), "book_id", "");


        webViewPageOne.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For external links, intent will be called.
                if (url.startsWith("http") || url.startsWith("www")) {
                    Intent i = new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(i);
                    return true;
                } else {
                    // Internal link: jump to the spread holding the matching TOC entry (two entries per spread)
                    for (int i = 0; i < Common.arrFixedLayoutTOC.size(); i++) {
                        // A link counts as internal to a TOC entry when the lowercased URL
                        // contains that entry's lowercased path. The first matching entry in TOC
                        // order wins.
                        if (url.toLowerCase().contains(Common.arrFixedLayoutTOC.get(i).getValue().toLowerCase())) {
                            int pageIndex;
                            // Odd entries are rounded up to the next even index before halving, so
                            // entries 2k-1 and 2k land on spread k. For example, entry 3 gives 4/2
                            // = 2 and entry 4 gives 2, while entry 0 gives spread 0.
                            if (i % 2 == 1) {
                                pageIndex = i + 1;
                            } else {
                                pageIndex = i;
                            }
                            activity.setCurrentItem((int) (pageIndex / 2.0f));
                            break;
                        }
                    }
                    // Returns true even when no TOC entry matches, so the WebView never navigates
                    // away from the fixed-layout page by itself.
                    return true;
                }
            }

            // Runs after every load into page one, including the empty placeholder. It fetches
            // highlights for the chapter index last set on the view and replays them with into().
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ReaderDB objReaderDB = new ReaderDB();
                storedHL = objReaderDB.getHighlight(getActivity(), book_fileid, webViewPageOne.getChapterIndex());
                into();
            }

        });

        // Same link handling as page one. Only the page-finished step differs: highlights go into
        // storedHL1 and are replayed on page two through into1().
        webViewPageTwo.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // for external links, intent will be called.
                if (url.startsWith("http") || url.startsWith("www")) {
                    Intent i = new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(i);
                    return true;
                } else {
                    // Internal link: jump to the spread holding the matching TOC entry (two entries per spread)
                    for (int i = 0; i < Common.arrFixedLayoutTOC.size(); i++) {
                        if (url.toLowerCase().contains(Common.arrFixedLayoutTOC.get(i).getValue().toLowerCase())) {
                            int pageIndex;
                            if (i % 2 == 1) {
                                pageIndex = i + 1;
                            } else {
                                pageIndex = i;
                            }
                            activity.setCurrentItem((int) (pageIndex / 2.0f));
                            break;
                        }
                    }
                    return true;
                }

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ReaderDB objReaderDB = new ReaderDB();
                storedHL1 = objReaderDB.getHighlight(getActivity(), book_fileid, webViewPageTwo.getChapterIndex());
                into1();
            }

        });

    }

    /**
     * Fills both web views for the current page index. Each chapter is loaded as HTML text with
     * its own folder as base URL, so relative resources resolve. Each real chapter also records
     * its chapter index on the view and flags read-aloud through
     * checkViewingChapterContainMediaOverlay. Missing slots get an empty page that only loads the
     * reader scripts.
     */
    public void loadPage() {

        PARENT = Common.strFixedLayoutContentsPath;
        // Any "bookLang" value containing "en" (the default) uses left-to-right order, where page
        // one is the left/first page. Every other value takes the right-to-left branch, which
        // counts spreads from the end of the TOC.
        if (AELUtil.getPreference(getActivity(), "bookLang", "en").contains("en")) {
            // Spread 0 shows only the first TOC entry on the right-hand view, with an empty page
            // on the left.
            if (getPageIndex() == 0) {
                indexTwo = 0;
                checkViewingChapterContainMediaOverlay(indexTwo);
                File f = new File(PARENT + Common.arrFixedLayoutTOC.get(indexTwo).getValue());
                // Each loaded chapter overwrites PARENT_ADJ, so after loadPage it holds the folder
                // of the chapter loaded last; video paths from either page are resolved against
                // it.
                PARENT_ADJ = f.getParent() + File.separator;
                webViewPageTwo.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                        AELUtil.getHTMLContent(getActivity(), f), "text/html", "UTF-8", null);
                webViewPageTwo.setChapterIndex(indexTwo);
                if (AELUtil.getOrientation(getActivity()) == 0) {
                    webViewPageOne.loadDataWithBaseURL("file://" + PARENT,
                            "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                            "UTF-8", null);
                } else {
                    webViewPageOne.loadDataWithBaseURL("file://" + PARENT,
                            "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                            "UTF-8", null);
                }
            } else {
                // Spread k takes entry 2k-1 on the left. For example, with 6 entries, spread 2
                // shows entry 3 here and entry 4 on the right.
                if (Common.arrFixedLayoutTOC.size() >= (getPageIndex() * 2) - 1) {
                    indexOne = (getPageIndex() * 2) - 1;
                    checkViewingChapterContainMediaOverlay(indexOne);
                    File f = new File(PARENT + Common.arrFixedLayoutTOC.get(indexOne).getValue());
                    PARENT_ADJ = f.getParent() + File.separator;
                    webViewPageOne.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                            AELUtil.getHTMLContent(getActivity(), f), "text/html", "UTF-8", null);
                    webViewPageOne.setChapterIndex(indexOne);

                } else {
                    webViewPageTwo.loadDataWithBaseURL("file://" + PARENT,
                            "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                            "UTF-8", null);
                }

                if (Common.arrFixedLayoutTOC.size() >= (getPageIndex() * 2)) {
                    try {
                        // If 2k equals the TOC size, for example spread 2 of a 4-entry book,
                        // get(4) throws IndexOutOfBoundsException and the catch below loads the
                        // empty page instead.
                        indexTwo = getPageIndex() * 2;
                        checkViewingChapterContainMediaOverlay(indexTwo);
                        File f = new File(PARENT + Common.arrFixedLayoutTOC.get(indexTwo).getValue());
                        PARENT_ADJ = f.getParent() + File.separator;
                        webViewPageTwo.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                                AELUtil.getHTMLContent(getActivity(), f), "text/html", "UTF-8", null);
                        webViewPageTwo.setChapterIndex(indexTwo);
                    } catch (Exception e) {
                        webViewPageTwo.loadDataWithBaseURL("file://" + PARENT,
                                "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                                "UTF-8", null);
                    }
                } else {
                    webViewPageTwo.loadDataWithBaseURL("file://" + PARENT,
                            "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                            "UTF-8", null);
                }
            }
        } else {
            // Right-to-left books: pages are taken from the end of the TOC
            if (Common.arrFixedLayoutTOC.size() % 2 == 0) {
                // With an even number of entries, the last spread (size/2, for example 3 for 6
                // entries) shows entry 0 alone on page one. When getOrientation returns 0, page
                // two is removed from the layout; otherwise it shows an empty page.
                if (getPageIndex() == (Common.arrFixedLayoutTOC.size()) / 2) {
                    indexOne = 0;
                    checkViewingChapterContainMediaOverlay(indexOne);
                    File f = new File(PARENT + Common.arrFixedLayoutTOC.get(indexOne).getValue());
                    PARENT_ADJ = f.getParent() + File.separator;
                    webViewPageOne.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                            AELUtil.getHTMLContent(getActivity(), f), "text/html", "UTF-8", null);
                    webViewPageOne.setChapterIndex(indexOne);
                    if (AELUtil.getOrientation(getActivity()) == 0) {
                        webViewPageTwo.setVisibility(View.GONE);
                    } else {
                        webViewPageTwo.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                                "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                                "UTF-8", null);
                    }
                } else {
                    if (Common.arrFixedLayoutTOC.size() >= (getPageIndex() * 2) - 1) {
                        // Right-to-left spread k puts entry size-2k-1 on page two. With 6 entries,
                        // spread 0 gives 5, spread 1 gives 3 and spread 2 gives 1.
                        indexTwo = (Common.arrFixedLayoutTOC.size() - (getPageIndex() * 2)) - 1;
                        checkViewingChapterContainMediaOverlay(indexTwo);
                        File f = new File(PARENT + Common.arrFixedLayoutTOC.get(indexTwo).getValue());
                        PARENT_ADJ = f.getParent() + File.separator;
                        webViewPageTwo.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                                AELUtil.getHTMLContent(getActivity(), f), "text/html", "UTF-8", null);
                        webViewPageTwo.setChapterIndex(indexTwo);
                    } else {
                        webViewPageTwo.loadDataWithBaseURL("file://" + PARENT,
                                "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                                "UTF-8", null);
                    }

                    if (Common.arrFixedLayoutTOC.size() >= (getPageIndex() * 2)) {
                        try {
                            // The partner entry on page one is size-2k: 4 for spread 1 and 2 for
                            // spread 2. For spread 0 it is 6, which is out of range, so the catch
                            // leaves page one empty.
                            indexOne = (Common.arrFixedLayoutTOC.size() - (getPageIndex() * 2));
                            checkViewingChapterContainMediaOverlay(indexOne);
                            File f = new File(PARENT + Common.arrFixedLayoutTOC.get(indexOne).getValue());
                            PARENT_ADJ = f.getParent() + File.separator;
                            webViewPageOne.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                                    AELUtil.getHTMLContent(getActivity(), f), "text/html", "UTF-8", null);
                            webViewPageOne.setChapterIndex(indexOne);
                        } catch (Exception e) {
                            webViewPageOne.loadDataWithBaseURL("file://" + PARENT,
                                    "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                                    "UTF-8", null);
                        }
                    } else {
                        webViewPageOne.loadDataWithBaseURL("file://" + PARENT,
                                "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                                "UTF-8", null);
                    }
                }
            } else if (getPageIndex() == (Common.arrFixedLayoutTOC.size()) / 2) {
                indexOne = 0;
                checkViewingChapterContainMediaOverlay(indexOne);
                File f = new File(PARENT + Common.arrFixedLayoutTOC.get(indexOne).getValue());
                PARENT_ADJ = f.getParent() + File.separator;
                webViewPageOne.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                        AELUtil.getHTMLContent(getActivity(), f), "text/html", "UTF-8", null);
                webViewPageOne.setChapterIndex(indexOne);
                if (AELUtil.getOrientation(getActivity()) == 0) {
                    webViewPageTwo.setVisibility(View.GONE);
                } else {
                    webViewPageTwo.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                            "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                            "UTF-8", null);
                }
            } else {

                // Other odd-sized spreads take entry size-(2k+1) for page one. With 5 entries,
                // spread 0 gives 4 and spread 1 gives 2.
                indexOne = Common.arrFixedLayoutTOC.size() - (((getPageIndex() + 1) * 2) - 1);
                checkViewingChapterContainMediaOverlay(indexOne);

                // This test is true whenever the page index is not negative, so page one is loaded
                // on every pass through this branch.
                if (Common.arrFixedLayoutTOC.size() - ((2 * (getPageIndex() + 1)) - 1) < Common.arrFixedLayoutTOC.size()) {
                    File f = new File(
                            Common.strFixedLayoutContentsPath + Common.arrFixedLayoutTOC.get(indexOne).getValue());
                    PARENT_ADJ = f.getParent() + File.separator;
                    // A TOC entry whose path contains "dummy-page.html" is shown as the empty
                    // script page rather than read from disk, but the chapter index is still
                    // recorded on page one.
                    if (f.getAbsolutePath().contains("dummy-page.html")) {
                        webViewPageOne.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                                "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                                "UTF-8", null);
                        webViewPageOne.setChapterIndex(indexOne);
                    } else {
                        webViewPageOne.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                                AELUtil.getHTMLContent(getActivity(), f), "text/html", "UTF-8", null);
                    }
                }

                if (Common.arrFixedLayoutTOC.size() - (2 * (getPageIndex() + 1)) <= Common.arrFixedLayoutTOC.size()) {
                    // Page two takes entry size-2(k+1): with 5 entries, 3 for spread 0 and 1 for
                    // spread 1, so each spread shows an adjacent pair in reverse order.
                    indexTwo = Common.arrFixedLayoutTOC.size() - (2 * (getPageIndex() + 1));
                    checkViewingChapterContainMediaOverlay(indexTwo);
                    File f = new File(
                            Common.strFixedLayoutContentsPath + Common.arrFixedLayoutTOC.get(indexTwo).getValue());
                    PARENT_ADJ = f.getParent() + File.separator;
                    // For a dummy entry, page two gets the empty page with the contents root as
                    // base URL, and its chapter index is not updated.
                    if (f.getAbsolutePath().contains("dummy-page.html")) {
                        webViewPageTwo.loadDataWithBaseURL("file://" + PARENT,
                                "<html><head> <script src='file:///android_asset/jquery-3.4.1.min.js'></script> <script src='file:///android_asset/fixlayael.js'></script></head><body></body></html>", "text/html",
                                "UTF-8", null);
                    } else {
                        webViewPageTwo.loadDataWithBaseURL("file://" + f.getParent() + File.separator,
                                AELUtil.getHTMLContent(getActivity(), f), "text/html", "UTF-8", null);
                        webViewPageTwo.setChapterIndex(indexTwo);
                    }

                }
            }

        }

    }

    /**
     * Folder of the chapter file most recently loaded by loadPage, ending in a separator; both
     * bridges prefix video paths with it.
     */
    String PARENT_ADJ = "";

    /**
     * Replays page one's saved highlights by calling the page script's setselectionrange on
     * document.body with each stored start and end position and a type string. The work is posted
     * to the UI thread because WebView calls belong there. An empty list does nothing.
     */
    public void into() {
        if (storedHL.size() > 0) {
            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    String type = HighLightBean.HighLightType.HIGHLIGHT.getValue();
                    for (int i = 0; i < storedHL.size(); i++) {
                        HighLightBean bean = storedHL.get(i);
                        int startpos = bean.getStartpos();
                        int endpos = bean.getEndpos();
                        // Entries with a negative start or end are skipped, as are entries of any
                        // type other than HIGHLIGHT or NOTE.
                        if (startpos >= 0 && endpos >= 0) {
                            Log.i("onpagefinish", startpos + "***" + endpos);
                            if (bean.getType() == HighLightBean.HighLightType.HIGHLIGHT) {
                                // A "THEMES" preference of 2 switches to the night variant of the
                                // highlight or note style; any other value, including the default
                                // 0, uses the normal style.
                                if (AELUtil.getPreference(getActivity(), "THEMES", 0) == 2) {
                                    type = HighLightBean.HighLightType.HIGHLIGHTNIGHT.getValue();
                                } else {
                                    type = HighLightBean.HighLightType.HIGHLIGHT.getValue();
                                }
                                webViewPageOne.loadUrl("javascript:(function(){" + "setselectionrange(document.body," + startpos + "," + endpos + ",'" + type + "');" + "})()");
                            } else if (bean.getType() == HighLightBean.HighLightType.NOTE) {
                                if (AELUtil.getPreference(getActivity(), "THEMES", 0) == 2) {
                                    type = HighLightBean.HighLightType.NOTENIGHT.getValue();
                                } else {
                                    type = HighLightBean.HighLightType.NOTE.getValue();
                                }
                                webViewPageOne.loadUrl("javascript:(function(){" + "setselectionrange(document.body," + startpos + "," + endpos + ",'" + type + "');" + "})()");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same replay as into(), but it reads storedHL1 and runs the script in page two.
     */
    public void into1() {
        if (storedHL1.size() > 0) {
            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    String type = HighLightBean.HighLightType.HIGHLIGHT.getValue();
                    for (int i = 0; i < storedHL1.size(); i++) {
                        HighLightBean bean = storedHL1.get(i);
                        int startpos = bean.getStartpos();
                        int endpos = bean.getEndpos();
                        if (startpos >= 0 && endpos >= 0) {
                            Log.i("onpagefinish", startpos + "***" + endpos);
                            if (bean.getType() == HighLightBean.HighLightType.HIGHLIGHT) {
                                if (AELUtil.getPreference(getActivity(), "THEMES", 0) == 2) {
                                    type = HighLightBean.HighLightType.HIGHLIGHTNIGHT.getValue();
                                } else {
                                    type = HighLightBean.HighLightType.HIGHLIGHT.getValue();
                                }
                                webViewPageTwo.loadUrl("javascript:(function(){" + "setselectionrange(document.body," + startpos + "," + endpos + ",'" + type + "');" + "})()");
                            } else if (bean.getType() == HighLightBean.HighLightType.NOTE) {
                                if (AELUtil.getPreference(getActivity(), "THEMES", 0) == 2) {
                                    type = HighLightBean.HighLightType.NOTENIGHT.getValue();
                                } else {
                                    type = HighLightBean.HighLightType.NOTE.getValue();
                                }
                                webViewPageTwo.loadUrl("javascript:(function(){" + "setselectionrange(document.body," + startpos + "," + endpos + ",'" + type + "');" + "})()");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the global Common.containReadAloud flag when the chapter at this TOC index has an entry
     * in Common.mediaOverlayContents. Nothing here clears the flag, so once any loaded chapter has
     * an overlay it stays true.
     */
    private void checkViewingChapterContainMediaOverlay(int index) {
        // check whether viewing chapter contains media container or not
        if (Common.mediaOverlayContents.containsKey(activity.getChapterId(index))) {
            Common.containReadAloud = true;
        }
    }

    public BTWebView2 getWebViewOne() {
        return webViewPageOne;
    }

    public BTWebView2 getWebViewTwo() {
        return webViewPageTwo;
    }

    /**
     * Shows the first-page toast on spread 0 and the last-page toast once 2k-1 reaches the TOC
     * size. For example, with 5 entries, spread 3 gives 5 >= 5. Both toasts can appear together
     * when the TOC is empty.
     */
    public void firstLastPageIndication() {
        if (getPageIndex() == 0) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.firstPage), Toast.LENGTH_SHORT).show();
        }
        if ((getPageIndex() * 2) - 1 >= Common.arrFixedLayoutTOC.size()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.lastPage), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Remove all highlighted words when page navigation performed
     */
    public void removeAllHighlightOnPageNavigation() {
        webViewPageOne.loadUrl("javascript:(" + "var spans = document.getElementsByTag('span');for(i=0; i<spans.length; i++) {\tspans.style.backgroundColor = 'transparent'}" + ")");
        webViewPageTwo.loadUrl("javascript:(" + "var spans = document.getElementsByTag('span');for(i=0; i<spans.length; i++) {\tspans.style.backgroundColor = 'transparent'}" + ")");

    }

    public void hideImage() {
    }

    /**
     * Starts the page script's PlayAudio in the page that comes first (nowPlaying 0) or second
     * (nowPlaying 1) in reading order. In left-to-right books that is page one then page two, and
     * in right-to-left books the other way round. Other nowPlaying values do nothing.
     */
    public void playReadAloud() {
        try {
            Log.i("playReadAloud", "" + nowPlaying);
            if (nowPlaying == 0) {
                if (AELUtil.getPreference(getActivity(), "bookLang", "en").contains("en")) {
                    webViewPageOne.loadUrl("javascript:(function(){PlayAudio();})()");
                } else {
                    webViewPageTwo.loadUrl("javascript:(function(){PlayAudio();})()");
                }
            } else if (nowPlaying == 1) {
                if (AELUtil.getPreference(getActivity(), "bookLang", "en").contains("en")) {
                    webViewPageTwo.loadUrl("javascript:(function(){PlayAudio();})()");
                } else {
                    webViewPageOne.loadUrl("javascript:(function(){PlayAudio();})()");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridge for page one. Its methods are called by the page's JavaScript on the WebView's
     * background thread rather than the UI thread, which is why the methods that touch views post
     * to runOnUiThread.
     */
    public class JSInterfaceOne {
        private int index;

        /**
         * Plays the tapped element only while FixedLayoutActivity.autoPlay is set; the second
         * argument 0 tells the activity the tap came from page one.
         */
        @JavascriptInterface
        public void touchPlay(String classname) {
            Log.i("touchPlay 2", "" + classname);
            if(FixedLayoutActivity.autoPlay){
                activity.playSelected(classname, 0);
            }
        }

        /**
         * Called by the page script when highlighting is done; asks the activity to start playback
         * 100 ms later.
         */
        @JavascriptInterface
        public void setHighLightDone() {
            Log.i("setHighLightDone", "setHighLightDone");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    activity.playStart();
                }
            }, 100);
        }

        /**
         * Opens the full-screen video dialog for a path relative to PARENT_ADJ, the folder of the
         * chapter loaded last.
         */
        @JavascriptInterface
        public void startAELVideoPlayer(String srcPath) {
            new VideoPlayerDialog(PARENT_ADJ + srcPath).show(getFragmentManager(), "");
        }

        /**
         * Records whether the chapter has audio, then shows or hides the activity's read-aloud
         * button on the UI thread. Unlike the page-two bridge, it also resets nowPlaying to 0 so
         * playback restarts from the first page.
         */
        @JavascriptInterface
        public void setPlayVisible(final boolean visible) {
            activity.setHasAudio(visible);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("play on visible 1", "" + visible);
                    if (visible) {
                        activity.getReadAloud().setVisibility(View.VISIBLE);
                    } else {
                        activity.getReadAloud().setVisibility(View.INVISIBLE);
                    }
                    nowPlaying = 0;
                }
            });
        }

        /**
         * Page script reports play state: 0 sets the button to "play" with the play icon, 1 sets
         * it to "pause" with the stop icon, and other values are ignored.
         */
        @JavascriptInterface
        public void changePlayState(final int state) {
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

        /**
         * Hands read-aloud across the spread. If the first page just finished (nowPlaying 0), it
         * switches to 1 and plays the other page. If the second finished, it resets to 0 and tells
         * the activity playback is complete. playcompleted is also called up front whenever the
         * overlay player is still playing.
         */
        @JavascriptInterface
        public void chapterCompleted() {
            if (isOverlayPlaying()) {
                activity.playcompleted();
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("CompletedJSInterfaceOne", "chapterCompleted");

                    if (nowPlaying == 0) {
                        nowPlaying = 1;
                        playReadAloud();
                    } else if (nowPlaying == 1) {
                        nowPlaying = 0;
                        activity.playcompleted();
                    }
                }
            });

        }

        /**
         * Stores clip bounds given directly by the script in the activity's static fields, with no
         * conversion.
         */
        @JavascriptInterface
        public void mediaStartEnd(int start, int end) {
            FixedLayoutActivity.startmp = start;
            FixedLayoutActivity.endmp = end;
        }

        /**
         * Reports whether the activity's overlay MediaPlayer exists and is playing; false when
         * there is no player.
         */
        @JavascriptInterface
        public boolean isOverlayPlaying() {
            if (activity.getOverlaymp() != null) {
                return activity.getOverlaymp().isPlaying();
            }
            return false;
        }

        /**
         * Called when page one starts a clip. It marks the first page as playing, stops the
         * activity's play timer, and clears highlights in page two so only the active page shows
         * them.
         */
        @JavascriptInterface
        public void mediaPath(String src, String clipBegin, String clipEnd, String id) {
            nowPlaying = 0;
            // Clip times arrive as seconds in text and are stored as milliseconds, so "1.5"
            // becomes 1500. Text that is not a number makes Float.parseFloat throw
            // NumberFormatException.
            FixedLayoutActivity.startmp = (int) (Float.parseFloat(clipBegin) * 1000);
            FixedLayoutActivity.endmp = (int) (Float.parseFloat(clipEnd) * 1000);
            Log.i("JS mediaPath", FixedLayoutActivity.startmp + "()" + clipBegin + "_*" + Common.strFixedLayoutContentsPath + src);

            activity.stopPlayTimer();
            try {
                webViewPageTwo.loadUrl("javascript:(function(){" + "removeAllHighlight();" + "})()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Unlike the four-argument form, this only updates the clip bounds and leaves nowPlaying,
         * the timer and highlights alone.
         */
        @JavascriptInterface
        public void mediaPath(String src, String clipBegin, String clipEnd) {
            FixedLayoutActivity.startmp = (int) (Float.parseFloat(clipBegin) * 1000);
            FixedLayoutActivity.endmp = (int) (Float.parseFloat(clipEnd) * 1000);
            Log.i("JS mediaPath", FixedLayoutActivity.startmp + "()" + clipBegin + "_*");
        }

        @JavascriptInterface
        public void mediaPathNoId(String src, String clipBegin, String clipEnd) {
            FixedLayoutActivity.startmp = (int) (Float.parseFloat(clipBegin) * 1000);
            FixedLayoutActivity.endmp = (int) (Float.parseFloat(clipEnd) * 1000);
            Log.i("JS mediaPath", FixedLayoutActivity.startmp + "()" + clipBegin + "_*" + Common.strFixedLayoutContentsPath + src);
        }

        /**
         * Returns the media overlay path for page one's chapter, or an empty string, and stores it
         * in the activity's shared mediaOverPath. A negative indexOne is treated as 0.
         */
        @JavascriptInterface
        public String onready() {
            activity.mediaOverPath = "";
            index = indexOne;
            if (index < 0){
                index = 0;
            }
            if (Common.mediaOverlayContents.containsKey(activity.getChapterId(index))) {
                // No path is returned while indexTwo is 0. This covers left-to-right spread 0,
                // where page one is empty and entry 0 sits on page two, so its audio is not
                // started twice.
                if(indexTwo!=0) {
                    Log.i("onready", activity.getChapterId(index) + Common.mediaOverlayContents.get(activity.getChapterId(index)));
                    activity.mediaOverPath = Common.mediaOverlayContents.get(activity.getChapterId(index));
                }
            }
            Log.i("onready", "onready" + index);
            return activity.mediaOverPath;
        }
    }

    /**
     * Bridge for page two. It matches JSInterfaceOne except that taps report view 1, a new clip
     * sets nowPlaying to 1 and clears page one's highlights, and onready has no indexTwo guard.
     */
    public class JSInterfaceTwo {
        private int index;

        @JavascriptInterface
        public void touchPlay(String classname) {
            Log.i("touchPlay 1", "" + classname);
            if(FixedLayoutActivity.autoPlay){
                activity.playSelected(classname, 1);
            }
        }

        @JavascriptInterface
        public void setHighLightDone() {
            Log.i("setHighLightDone", "setHighLightDone");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    activity.playStart();
                }
            }, 100);
        }

        @JavascriptInterface
        public void startAELVideoPlayer(String srcPath) {
            new VideoPlayerDialog(PARENT_ADJ + srcPath).show(getFragmentManager(), "");
        }

        /**
         * Same visibility handling as page one's bridge, but nowPlaying is left unchanged.
         */
        @JavascriptInterface
        public void setPlayVisible(final boolean visible) {
            Log.i("play visible", "" + visible);
            activity.setHasAudio(visible);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("play on visible 2", FixedLayoutActivity.autoPlay + "657" + !isOverlayPlaying());
                    if (visible) {
                        activity.getReadAloud().setVisibility(View.VISIBLE);
                    } else {
                        activity.getReadAloud().setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void changePlayState(final int state) {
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

        /**
         * Logs a coordinate pair sent by the script together with page one's current width.
         */
        @JavascriptInterface
        public void LogCord(int x, int y) {
            Log.i("xcord", x + "*_*" + y + "*_*" + webViewPageOne.getWidth());
        }

        /**
         * Same hand-off logic as the page-one bridge: after the first page completes, it plays the
         * second; after the second, it resets nowPlaying and reports completion.
         */
        @JavascriptInterface
        public void chapterCompleted() {
            if (isOverlayPlaying()) {
                Log.i("chapterCompleted ", "chapterCompleted" + isOverlayPlaying());
                activity.playcompleted();
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("chapterCompleted Two", "chapterCompleted" + nowPlaying);
                    if (nowPlaying == 0) {
                        nowPlaying = 1;
                        Log.i("Completed faceTwo", "nowPlaying" + nowPlaying);
                        playReadAloud();
                    } else if (nowPlaying == 1) {
                        nowPlaying = 0;
                        Log.i("chapterCompletedfaceTwo", "nowPlaying" + nowPlaying);
                        activity.playcompleted();
                    }
                }
            });

        }

        @JavascriptInterface
        public void mediaStartEnd(int start, int end) {
            FixedLayoutActivity.startmp = start;
            FixedLayoutActivity.endmp = end;
        }

        @JavascriptInterface
        public boolean isOverlayPlaying() {
            if (activity.getOverlaymp() != null) {
                return activity.getOverlaymp().isPlaying();
            }
            return false;
        }

        @JavascriptInterface
        public void mediaPath(String src, String clipBegin, String clipEnd, String id) {
            // Marks the second page as playing before storing the clip bounds converted from
            // seconds to milliseconds.
            nowPlaying = 1;
            FixedLayoutActivity.startmp = (int) (Float.parseFloat(clipBegin) * 1000);
            FixedLayoutActivity.endmp = (int) (Float.parseFloat(clipEnd) * 1000);
            Log.i("JS mediaPath", FixedLayoutActivity.startmp + "()" + clipBegin + "_*" + Common.strFixedLayoutContentsPath + src);

            activity.stopPlayTimer();
            try {
                AELUtil.log("ENtered...");
                webViewPageOne.loadUrl("javascript:(function(){" + "removeAllHighlight();" + "})()");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void mediaPath(String src, String clipBegin, String clipEnd) {
            FixedLayoutActivity.startmp = (int) (Float.parseFloat(clipBegin) * 1000);
            FixedLayoutActivity.endmp = (int) (Float.parseFloat(clipEnd) * 1000);
            Log.i("JS mediaPath", FixedLayoutActivity.startmp + "()" + clipBegin + "_*" + Common.strFixedLayoutContentsPath + src);
        }

        @JavascriptInterface
        public void mediaPathNoId(String src, String clipBegin, String clipEnd) {
            FixedLayoutActivity.startmp = (int) (Float.parseFloat(clipBegin) * 1000);
            FixedLayoutActivity.endmp = (int) (Float.parseFloat(clipEnd) * 1000);
            Log.i("JS mediaPath", FixedLayoutActivity.startmp + "()" + clipBegin + "_*" + Common.strFixedLayoutContentsPath + src);
        }

        /**
         * Returns the overlay path for page two's chapter, with a negative indexTwo treated as 0.
         * It is returned whenever the chapter id has an entry in Common.mediaOverlayContents.
         */
        @JavascriptInterface
        public String onready() {
            activity.mediaOverPath = "";
            index = indexTwo;
            if (index < 0){
                index = 0;
            }
            if (Common.mediaOverlayContents.containsKey(activity.getChapterId(index))) {
                Log.i("onready", activity.getChapterId(index) + Common.mediaOverlayContents.get(activity.getChapterId(index)));
                activity.mediaOverPath = Common.mediaOverlayContents.get(activity.getChapterId(index));
            }
            Log.i("onready", "onready" + index);
            return activity.mediaOverPath;
        }

    }

    // Display Video Player
    public static class VideoPlayerDialog extends DialogFragment implements SurfaceHolder.Callback {
        private ImageView ivCloseVideo;
        private ImageView ivVideoPlay;
        private ImageView ivVideoPause;
        private SeekBar sbVideoTimeline;
        private SurfaceView svVideoSpace;

        /**
         * Created in initUI without a data source; the source is set, prepared and started only in
         * surfaceCreated, once the SurfaceView has a surface to draw on.
         */
        private MediaPlayer mediaPlayer;
        private Dialog dialog;
        private String videoPath;
        private SurfaceHolder surfaceHolder;
        public VideoPlayerDialog(String path) {
            videoPath = path;
        }

        /**
         * Builds the dialog in initUI, then wires the controls in actionUI; actionUI needs initUI
         * to have found the views, or its listener calls hit null.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            initUI();
            actionUI();
            dialog.show();
            return dialog;
        }

        private void initUI() {
            try {
                dialog = new Dialog(getActivity());
                // The title feature must be requested before setContentView, which is why it comes
                // first.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.dialog_fixedlayout_video_player);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getActivity().getWindow().setFormat(PixelFormat.UNKNOWN);

                ivCloseVideo = (ImageView) dialog.findViewById(R.id.ivCloseVideo);
                ivVideoPause = (ImageView) dialog.findViewById(R.id.ivVideoPause);
                ivVideoPlay = (ImageView) dialog.findViewById(R.id.ivVideoPlay);
                sbVideoTimeline = (SeekBar) dialog.findViewById(R.id.sbVideoTimeline);
                svVideoSpace = (SurfaceView) dialog.findViewById(R.id.svVideoSpace);

                surfaceHolder = svVideoSpace.getHolder();
                surfaceHolder.addCallback(this);
                // Push buffers are what a MediaPlayer needs to draw on this surface on older
                // platform versions; newer versions set the type automatically.
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                mediaPlayer = new MediaPlayer();
                Window window = getDialog().getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                // Removes the dim normally drawn behind a dialog and asks for a blurred background
                // instead.
                windowParams.dimAmount = 0.0f;
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                window.setAttributes(windowParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Play waits one second before starting the player and launches a fresh timeline thread
         * each time. Pause only pauses the player and swaps the buttons. Close stops playback and
         * dismisses the dialog.
         */
        private void actionUI() {
            ivCloseVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaPlayer.stop();
                    dismiss();
                }
            });

            ivVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivVideoPlay.setVisibility(View.INVISIBLE);
                    ivVideoPause.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mediaPlayer.start();
                            new Thread(new VideoTimelineController()).start();
                        }
                    }, 1000);
                }
            });

            ivVideoPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaPlayer.pause();
                    ivVideoPlay.setVisibility(View.VISIBLE);
                    ivVideoPause.setVisibility(View.INVISIBLE);
                }
            });

            sbVideoTimeline.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        if(mediaPlayer!=null && ivVideoPlay.getVisibility()==View.INVISIBLE) {
                            int duration = mediaPlayer.getDuration();
                            // Seekbar progress is a percentage of the clip. For a 200000 ms video,
                            // dragging to 25 seeks to 200000*25/100 = 50000 ms. Seeks happen only
                            // while the video is playing, which shows as the play button being
                            // invisible.
                            int newPosition = (duration * progress) / 100;
                            mediaPlayer.seekTo(newPosition);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        /**
         * Plays as soon as the surface exists: it attaches the display, sets the path, prepares
         * synchronously, starts, and begins the timeline updates. Any failure is only printed, and
         * the dialog stays open without video.
         */
        @Override
        public void surfaceCreated(SurfaceHolder arg0) {
            mediaPlayer.setDisplay(surfaceHolder);
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepare();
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
        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
        }

        /**
         * Polls in a loop for as long as the dialog is showing. It moves the seekbar while playing
         * and sets it to 0 if there is no player.
         */
        private class VideoTimelineController implements Runnable {
            @Override
            public void run() {
                while (dialog.isShowing()) {
                    if (mediaPlayer != null) {
                        if (ivVideoPlay.getVisibility() == View.INVISIBLE) {
                            int duration = mediaPlayer.getDuration();
                            int currentPos = mediaPlayer.getCurrentPosition();
                            // Position becomes a percentage of the duration: 30000 ms of 120000 ms
                            // gives 100*30000/120000 = 25.
                            int progress = (100 * currentPos) / duration;
                            sbVideoTimeline.setProgress(progress);
                        }
                    } else {
                        sbVideoTimeline.setProgress(0);
                    }
                }
            }
        }
    }
}
