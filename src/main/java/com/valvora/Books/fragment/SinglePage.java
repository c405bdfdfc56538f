/*
 * Shows one book page in a WebView and keeps its highlights, notes and embedded videos in step
 * with stored data. onResume reads the file for the current view page, decrypting it or reading it
 * plainly as preferences direct, adds styles and swipe-hint markup, and loads it. When the device
 * is online, onCreateView also starts readerVideoTagAsych; on completion videoTag rewrites video
 * placeholder divs in the same html string into iframes and reloads. Highlights come from ReaderDB
 * and are drawn by calling the page's setselectionrange JavaScript, while showNoteDialog and
 * saveNote pass note ranges and ids through SharedPreferences keys such as addnotestartpos and
 * update_noteid. Static fields, Common and TechmaxActivity statics hold state shared with every
 * other instance and the host activity.
 */
package com.valvora.Books.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lanrito.androidwebviewselection.BTWebViewFixedLayout;
import com.valvora.Books.EpubReaderActivity;
import com.valvora.Books.R;
import com.valvora.Books.TechmaxActivity;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.bean.ReaderVideoBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.CheckBookmarkedPage;
import com.valvora.Books.external.DecryptionProcess;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.search.searchString;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.ReadFile;
import com.valvora.Books.util.VideoEnabledWebChromeClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SinglePage extends Fragment {

    /**
     * Set by reloadWebView to the parent directory of the URL-decoded chapter file path.
     */
    public String chapterpath;
    /**
     * timeDelay starts at 1000 and reloadWebView writes 1000 again when the chapter file is larger
     * than 512 * 1024 = 524288 bytes.
     */
    int timeDelay = 1000; public int totalBookPageCountChange = 0;
    /**
     * completed is reset to false by reloadWebView; onetimeLoad makes onPageStarted show the
     * loading dialog for the first load of this instance only.
     */
    boolean completed = false; public boolean onetimeLoad;
    /**
     * Bound in initUI to a BTWebViewFixedLayout, so initUI must run before anything touches it,
     * including the video chrome client built in onCreateView.
     */
    public WebView wvERRenderView;
    private TextView tvERPageCount;
    private boolean hasAudio;
    /**
     * index selects the entry of links that reloadWebView loads and is clamped to 0 when negative;
     * backgroundIndex counts chapters in the page-count pass; viewPage selects the
     * Common.arrFixedLayoutTOC entry that onResume loads.
     */
    public int index = 0, backgroundIndex = 0, totalBookPageCount = 0; private int viewPage;
    /**
     * Every static field here is shared by all instances of this fragment and by other classes, so
     * a value written for one page is seen by every page.
     */
    public static boolean noPageMove = false;
    /**
     * btWidth and nowatpagewidth are both set to the device width in initUI.
     */
    public static int nowat = 0, btWidth = 0, btHeight = 0, nowatpagewidth;
    public static int fontSize, columnGap = 20;
    /**
     * Shown as the first number of the "current of total" label that reloadWebView writes.
     */
    public static int currentBookPage = 1;
    /**
     * Lets reloadWebView open the options menu only the first time it runs on this instance.
     */
    private boolean firstClickOfOptionMenu;
    private String bookname, book_fileid;
    private TechmaxActivity activity;
    /**
     * Page HTML built by onResume; videoTag edits this same string and reloads it instead of
     * reading the file again.
     */
    String html = "";
    // Progrees Dialog to hide View untill Html Contents Finished Loading
    public ProgressDialog mDialog;
    /**
     * Replaces the plain WebChromeClient that initUI installs, so full-screen video is handled by
     * this client.
     */
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * Set to true when the background page-count pass starts, so later reloads do not start it
     * again.
     */
    private boolean backProcessRunning = false;
    LayoutInflater inflater;
    View editView, singlePage;
    /**
     * False from initUI until onPageFinished; HighlightAsync waits on this flag before drawing
     * highlights.
     */
    public boolean pageLoaded;
    SharedPreferences preferences;
    /**
     * Reset by reloadWebView whenever it is non-null, before a new chapter loads.
     */
    private MediaPlayer overlaymp = null;
    /**
     * During the page-count pass this bar is shown with its maximum set to links.length while the
     * seek bar is hidden.
     */
    ProgressBar totalBookProgress;
    SeekBar bookSeekBar;
    private CheckBookmarkedPage checkBookmarkPage;
    /**
     * Cleared when the page-count pass starts and set once ChapterPageCount already holds counts.
     */
    private boolean stopBackprocess;
    /**
     * Highlight rows that saveNote deletes by id, then clears, before it inserts a new note.
     */
    public static ArrayList<HighLightBean> dbHLValue = new ArrayList<HighLightBean>();
    /**
     * Chapter file paths indexed by index and backgroundIndex; backslashes become forward slashes
     * before each use.
     */
    public static String[] links;
    /**
     * Style block chosen from the FONT_STYLE preference in reloadWebView and placed before each
     * chapter's HTML.
     */
    public static String IMAGE_RESIZE = "";
    /**
     * An empty list makes reloadWebView start the background page-count pass.
     */
    public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<HashMap<String, Integer>>();
    public int pageCount;
    /**
     * Index into Common.arrFixedLayoutTOC that decides which file onResume loads and which page's
     * highlights HighlightAsync reads.
     */
    public int getViewPage() {
        return viewPage;
    }

    public void setViewPage(int viewPage) {
        this.viewPage = viewPage;
    }

    /**
     * Created empty in initUI, filled on a background thread by readerVideoTagAsych and read on
     * the UI thread by videoTag.
     */
    ArrayList<ReaderVideoBean> nTagList;
    /**
     * Reset to an empty string each time showNoteDialog opens; the colour buttons of
     * onClickListener set it.
     */
    private String Colornoteoption;

    String TAG=this.getClass().getName();
    /**
     * Highlight rows of one page; each load from ReaderDB replaces the whole list.
     */
    ArrayList<HighLightBean> storedHL = new ArrayList<HighLightBean>();
    Context context;
    /**
     * Keeps the attaching activity as context, which initUI needs to build the ProgressDialog; the
     * framework calls onAttach before onCreateView.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context=activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout parameters are not resolved
        // against the container.
        singlePage = inflater.inflate(R.layout.fragment_single_page, null);
        Log.e(TAG,"SINGLEPAGE==>> ");
        // The host must be a TechmaxActivity or this cast throws ClassCastException.
        activity = (TechmaxActivity) getActivity();
        View nonVideoLayout = singlePage.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) singlePage.findViewById(R.id.videoLayout);
        // Must run before the video chrome client below is created, because that constructor takes
        // wvERRenderView, which initUI binds.
        initUI(singlePage);
        // The video-tag request is made only when the device is online; otherwise no iframes are
        // ever put into the page.
        if(Common.isOnline(getActivity())){
            new  readerVideoTagAsych(Common.cntId).execute();}

        singlePage.setFocusableInTouchMode(true);
        singlePage.requestFocus();
        // Returning false consumes no key, so events such as Back still reach the activity.
        singlePage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // Video Code Starts
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, singlePage, ((BTWebViewFixedLayout) wvERRenderView))
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        // Advances Common.video_state: with state 0, entering full screen adds the full-screen and
        // keep-screen-on flags and sets 1; the next call with state 1, in either direction, forces
        // landscape and sets 2; any other call clears both flags. For example true at 0 gives 1,
        // then false at 1 gives landscape and 2, then the next call takes the last branch. This
        // callback never sets the state back to 0.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen && Common.video_state == 0) {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    // video_state becomes 1 only inside this check, so on API levels below 14 it
                    // stays 0 and the last branch runs on exit.
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                        Common.video_state = 1;
                    }
                } else if (Common.video_state == 1) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    Common.video_state = 2;
                } else {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getActivity().getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        // Each setSystemUiVisibility call replaces the whole flag set, so after
                        // the next line only LOW_PROFILE remains.
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                }
            }
        });
        // Replaces the WebChromeClient that initUI set on the same view.
        wvERRenderView.setWebChromeClient(webChromeClient);
        // Video Code Over
        return singlePage;
    }


    // Reads an HTML file and injects the reader scripts and styles into its head
    private String getHTMLContent(String path1) {
        // Returns an empty string if the file cannot be opened, or the text built so far if a
        // later step throws.
        String text = new String();
        try {
            // InputStreamReader uses the platform default charset, and readLine drops line
            // endings, so "a\nb" in the file becomes "ab".
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path1)));
            StringBuilder sb = new StringBuilder();
            String line;
            String old = new String();
            String neww = new String();
            text = new String();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            text = sb.toString();
            text = text.replaceAll(old, neww);

            // Include jQuery and ael.js in the Html Content
            text = text.replaceAll("<head>", "<head> <script src=\"file:///android_asset/jquery-3.4.1.min.js\"></script>" +
                    "<script src=\"file:///android_asset/ael.js\"></script>");
            // Finds the block injected just above and adds the icon style after it, so the style
            // is added only where the scripts were added.
            text = text.replace("<head> <script src=\"file:///android_asset/jquery-3.4.1.min.js\"></script>" +
                    "<script src=\"file:///android_asset/ael.js\"></script>", "<head> <script src=\"file:///android_asset/jquery-3.4.1.min.js\"></script>" +
                    "<script src=\"file:///android_asset/ael.js\"></script> " +
                    " <style type='text/css'>.highlight-lk{position: relative;}.highlight-lk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/audio_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-lk{position: relative;}.highlight-lk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/audio_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-yk{position: relative;}.highlight-yk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/video_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-tk{position: relative;}.highlight-tk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/notes_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-ck{position: relative;}.highlight-ck:after { content: ''; position: absolute; display: block; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }</style>");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView's own processing together with the fragment.
        wvERRenderView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getViewPage must be within the TOC list bounds, or get throws IndexOutOfBoundsException.
        String path = Common.strFixedLayoutContentsPath + Common.arrFixedLayoutTOC.get(getViewPage()).getValue();
        html = new String();
        // A bookid containing "sideload" is read plainly; otherwise a non-empty aelid preference
        // selects decryption, and an empty one a plain read.
        if (!AELUtil.getPreference(getActivity(), "bookid", "").contains("sideload")) {
            try {
                if (AELUtil.getPreference(getActivity(), "aelid", "").length() > 0) {
                    // DecryptionProcessEpub gets the file stream and a key string built from the
                    // aelid preference.
                    html = new DecryptionProcess().DecryptionProcessEpub(getActivity(), new FileInputStream(path), AELUtil.getPreference(getActivity(), "aelid", "") + "KEY_SUFFIX");
                } else {
                    html = getHTMLContent(path);
                }
            } catch (FileNotFoundException e) {
                // On a missing file html stays empty, and the steps below then load only what they
                // append.
                e.printStackTrace();
            }
        } else {
            html = getHTMLContent(path);
        }
        AELUtil.log("Html = " + html.replace("\\n", ""));
        // String.replace changes every literal "<head>", so pages read plainly carry this style
        // block twice, once from getHTMLContent and once here.
        html = html.replace("<head>", "<head><style type='text/css'>.highlight-lk{position: relative;}.highlight-lk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/audio_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-lk{position: relative;}.highlight-lk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/audio_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-yk{position: relative;}.highlight-yk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/video_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-tk{position: relative;}.highlight-tk:after { content: ''; position: absolute; display: block; background: url(file:///android_asset/notes_icon.png) ; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }.highlight-ck{position: relative;}.highlight-ck:after { content: ''; position: absolute; display: block; top: -15px;left: 0px;z-index: 9999; width: 21px; height: 20px; }</style>");
        // The hint table replaces "</html>": page 0 gets only the next icon and the last page only
        // the previous one. A one-page TOC takes the first branch, and a page without "</html>"
        // gets no table.
        if (getViewPage() == 0) {
            html = html.replace("</html>", "<table width='100%'><tr><td></td><td><div align='right'><img src='http://reader.example/img/Swipe_Next_icon.png'/></div></td></tr></table>");
        } else if (Common.arrFixedLayoutTOC.size() - 1 == getViewPage()) {
            html = html.replace("</html>", "<table width='100%'><tr><td><div align='left'><img src='http://reader.example/img/Swipe_previous_icon.png'/></div></td><td></td></tr></table>");
        } else {
            // Middle pages also get the ".center" rule whose 56.25% bottom padding (9 / 16) gives
            // a 16:9 box for the iframes that videoTag inserts.
            html = html.replace("</html>", "<table width='100%'><tr><td><div align='left'><img src='http://reader.example/img/Swipe_previous_icon.png'/></div></td><td><div align='right'><img src='http://reader.example/img/Swipe_Next_icon.png'/></div></td></tr></table>" +
                    "<meta charset=\"utf-8\">" +
                    "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                    "<meta name=\"viewport\" content=\"width=device-width\">" +
                    "<style>.center{position:relative;padding-bottom:56.25%;padding-top:25px;height:0}.center iframe{position:absolute;top:0;left:0;width:100%;height:100%}@media screen and (-webkit-min-device-pixel-ratio: 0){body{word-break:break-word}}</style>" +
                    "<script></script>");
        }
        wvERRenderView.loadDataWithBaseURL("file://" + Common.strFixedLayoutContentsPath, html, "text/html", "UTF-8", null);
        wvERRenderView.onResume();
    }

    /**
     * Closes the loading dialog, then turns each tag's placeholder into an embedded player.
     */
    private void videoTag() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (nTagList != null) {
            for (int i = 0; i < nTagList.size(); i++) {
                ReaderVideoBean bean = nTagList.get(i);
                String urlLink = bean.getmUrlLink();
                // Only URLs whose scheme is http or https, checked by isWebUrl, are embedded;
                // others are skipped.
                if (!isWebUrl(urlLink)) {
                    continue;
                }
                // Replace the video placeholder div with an iframe, matched by topic id
                html = html.replaceAll("<div class=\"oer\" id=\"video_" + bean.getmTopic_id() + "\"></div>", Matcher.quoteReplacement("<div class=\"center\"><iframe src=\"" + TextUtils.htmlEncode(urlLink) + "\" allowfullscreen frameborder=\"0\"></iframe></div>"));
            }
            // Reloads whenever the list is non-null, even if no placeholder matched.
            wvERRenderView.loadDataWithBaseURL("file://" + Common.strFixedLayoutContentsPath, html, "text/html", "UTF-8", null);
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initUI(View singlePage) {
        // Uses the context stored in onAttach.
        mDialog = new ProgressDialog(context);
        wvERRenderView = ((BTWebViewFixedLayout) singlePage.findViewById(R.id.webView));
        wvERRenderView.setWebViewClient(new MyWebViewClient());
        wvERRenderView.getSettings().setJavaScriptEnabled(true);
        wvERRenderView.setWebChromeClient(new WebChromeClient());
        wvERRenderView.getSettings().setLoadWithOverviewMode(true);
        // Wide viewport with overview mode lets the page scale to fit the screen width.
        wvERRenderView.getSettings().setUseWideViewPort(true); // To display images width...
        wvERRenderView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        wvERRenderView.getSettings().setDisplayZoomControls(false);
        wvERRenderView.setHapticFeedbackEnabled(false);
        btWidth = AELUtil.getDeviceWidth(getActivity());
        nowatpagewidth = AELUtil.getDeviceWidth(getActivity());
        pageLoaded = false;
        // Starts empty so videoTag and onPostExecute never see null after initUI.
        nTagList = new ArrayList<ReaderVideoBean>();
    }

    /**
     * Handles link clicks inside the page, the loading dialog, and script injection after each
     * load.
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Shows the dialog once per instance and, on every page start, posts a dismissal 5000 ms
         * later on the UI thread so the dialog cannot stay open.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!onetimeLoad) {
                mDialog.setMessage("Loading...");
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
                if (mDialog != null) {
                    mDialog.show();
                }
                onetimeLoad = true;
            }
            super.onPageStarted(view, url, favicon);
            //To Dismiss Processing Dialog
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }, 5000);
        }

        /**
         * Links starting with "http" or "www" open in an external viewer; any other link is
         * matched to a TOC entry by case-insensitive substring, first match winning. A TOC list of
         * "1.xhtml" then "11.xhtml" sends "11.xhtml" to index 0. Returning true in all cases stops
         * the WebView from navigating on its own.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http") || url.startsWith("www")) {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(open);
                return true;
            } else {
                for (int i = 0; i < Common.arrFixedLayoutTOC.size(); i++) {
                    if (url.toLowerCase().contains(Common.arrFixedLayoutTOC.get(i).getValue().toLowerCase())) {
                        activity.setCurrentViewingPage(i);
                        return true;
                    }
                }
                return true;
            }
        }

        /**
         * Closes the loading dialog when a load fails, so it does not wait for the 5000 ms timer.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            //To Dismiss Processing Dialog when Error Occurs
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        /**
         * Marks the page as loaded for HighlightAsync, which also happens after an intermediate
         * load.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } else {
                mDialog = null;
            }
            pageLoaded = true;
            // A finished web URL is also handed to an external viewer instead of getting the
            // scripts.
            if (url.startsWith("http") || url.startsWith("www")) {
                // open web links in an external browser
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(open);
            } else {
                // Appends three script elements to the head, which load jQuery and the selection
                // and highlight scripts asynchronously after the page content.
                wvERRenderView.loadUrl("javascript:{" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        "script.src = 'file:///android_asset/jquery-3.4.1.min.js';" +
                        "document.getElementsByTagName('head').item(0).appendChild(script);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        "script.src = 'file:///android_asset/HighlightedString.js';" +
                        "document.getElementsByTagName('head').item(0).appendChild(script);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        "script.src = 'file:///android_asset/android.selection.js';" +
                        "document.getElementsByTagName('head').item(0).appendChild(script);" +
                        " };");
                super.onPageFinished(view, url);
            }
        }

        /**
         * Records the first scale seen for each orientation in TechmaxActivity statics, where zero
         * means not yet recorded; in portrait the superclass method is called a second time.
         */
        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            try {
                // fix for initial pinch out effect
                if (AELUtil.getOrientation(getActivity()) == 0) {
                    if (TechmaxActivity.initialScaleInPortrait == 0) {
                        TechmaxActivity.initialScaleInPortrait = newScale;
                    }
                    super.onScaleChanged(view, oldScale, newScale);
                } else {
                    if (TechmaxActivity.initialScaleInLandscape == 0) {
                        TechmaxActivity.initialScaleInLandscape = newScale;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*This Async Task is done for calling the videoTag function*/
    public class readerVideoTagAsych extends AsyncTask<Void, Void, Void> {
        /**
         * Content id sent to the video-tag service.
         */
        String mCntId;

        public readerVideoTagAsych(String mCntId) {
            this.mCntId = mCntId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The network request runs on the background thread.
            String getData = new LektzService(getActivity()).readerVideoTag(mCntId);
            System.out.println("Alden" + getData);
            try {
                // Expects {"output":{"Result":{"status":"success","oer":[...]}}}; any missing key
                // throws and is swallowed, leaving items added before the failing one in the list.
                JSONObject jo = new JSONObject(getData);
                JSONObject output = jo.getJSONObject("output");
                JSONObject result = output.getJSONObject("Result");
                String status = result.getString("status");
                if (status.equalsIgnoreCase("success")) {
                    JSONArray Media = result.getJSONArray("oer");
                    for (int i = 0, mediaCount = Media.length(); i < mediaCount; i++) {
                        JSONObject MediaObj = Media.getJSONObject(i);
                        String id = MediaObj.getString("id");
                        String Subject_code = MediaObj.getString("subject_code");
                        String CntId = MediaObj.getString("cntId");
                        String File_name = MediaObj.getString("file_name");
                        String Topic_id = MediaObj.getString("topic_id");
                        String Title = MediaObj.getString("title");
                        String Url_link = MediaObj.getString("url_link");
                        String Image_url = MediaObj.getString("image_url");
                        ReaderVideoBean bean = new ReaderVideoBean(id, Subject_code, CntId, File_name, Topic_id, Title, Url_link, Image_url);
                        // Appends to the shared list from the background thread; videoTag reads it
                        // only after onPostExecute.
                        nTagList.add(bean);
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            if (nTagList != null && !nTagList.isEmpty()) {
                videoTag();
            }
        }
    }

    /**
     * Draws stored highlights and any pending search match once the page has loaded.
     */
    private class HighlightAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Loops without pausing until onPageFinished on the UI thread sets pageLoaded.
            while (pageLoaded == false) {
                // Wait for the page to load...
            }
            try {
                // Waits a further 500 ms after the load before reading highlights.
                Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
            // The key joins bookid and user id, so bookid "b7" and UserId 42 give "b742".
            String book_fileid = TechmaxActivity.bookid + AELUtil.getPreference(getActivity(), "UserId", 0);
            ReaderDB rdb = new ReaderDB();
            storedHL = rdb.getHighlight(getActivity(), book_fileid, getViewPage());
            // Moves the drawing to onProgressUpdate on the UI thread, where WebView calls must be
            // made.
            publishProgress();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after the progress update, so a search string is drawn once and then cleared.
            Common.SearchText = "";
            AELUtil.log("BOOK : " + TechmaxActivity.bookid + " - Chapter : " + getViewPage());

    }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            AELUtil.log("StoredHL SizeHL Size" + storedHL.size());
            // Runs the search script only when a search string is set.
            if (Common.SearchText != null && Common.SearchText.length() != 0) {
                String funJs = searchString.searchCallingFun(Common.SearchText);
                wvERRenderView.loadUrl("javascript:(function(){" + funJs + "})()");
                AELUtil.log("HIGHLIGHT : 3");
            }
            if (storedHL.size() > 0) {
                for (int i = 0; i < storedHL.size(); i++) {
                    HighLightBean bean = storedHL.get(i);
                    int startpos = bean.getStartpos();
                    int endpos = bean.getEndpos();
                    String color = bean.getColor();
                    // Rows with a negative position are skipped, and only HIGHLIGHT and NOTE rows
                    // are drawn here; NOTE passes its type value without the "_tm" suffix.
                    if ((startpos >= 0) && (endpos >= 0)) {
                        Log.i("onpagefinifsh", startpos + "***" + endpos);
                        if (bean.getType() == HighLightBean.HighLightType.HIGHLIGHT) {
                            String htmlhighlighttext = HighLightBean.HighLightType.HIGHLIGHT.getValue();
                            AELUtil.log("Startct" + startpos + "," + endpos + "," + "'" + htmlhighlighttext + "','" + color);
                            // For startpos 10, endpos 25 and colour #f2e265 this runs
                            // setselectionrange(document.body,10,25,'<type value>','#f2e265').
                            wvERRenderView.loadUrl("javascript:(function(){setselectionrange(document.body," + startpos + "," + endpos + "," + "'" + htmlhighlighttext + "','" + color + "');})()");
                        } else if (bean.getType() == HighLightBean.HighLightType.NOTE) {
                            String htmlhighlighttext = HighLightBean.HighLightType.NOTE.getValue();
                            wvERRenderView.loadUrl("javascript:(function(){setselectionrange(document.body," + startpos + "," + endpos + "," + "'" + htmlhighlighttext + "','" + color + "');})()");
                        }
                    }
                }
            }
         }
    }

    /**
     * Starts a new task on each call.
     */
    public void doSearchAndHighlight() {
        new HighlightAsync().execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mDialog is created in initUI, so a detach without onCreateView meets a null here.
        mDialog.dismiss();
    }

    /**
     * Redraws highlights for the activity's current viewing page, reading the database on the UI
     * thread; this draws all four types, and NOTE rows get the "_tm" suffix as in saveNote.
     */
    public void doPreviousHighlightOnSwipe() {
        getActivity().runOnUiThread(new Runnable() {
            String temp;

            @Override
            public void run() {
                ReaderDB rdb = new ReaderDB();
                String book_fileid = TechmaxActivity.bookid + AELUtil.getPreference(getActivity(), "UserId", 0);
                storedHL = rdb.getHighlight(getActivity(), book_fileid, activity.getCurrentViewingPage());
                if (storedHL.size() > 0) {
                    for (int i = 0; i < storedHL.size(); i++) {
                        HighLightBean bean = storedHL.get(i);
                        int startpos = bean.getStartpos();
                        int endpos = bean.getEndpos();
                        String color = bean.getColor();
                        if ((startpos >= 0) && (endpos >= 0)) {
                            if (bean.getType() == HighLightBean.HighLightType.HIGHLIGHT) {
                                String htmlhighlighttext = HighLightBean.HighLightType.HIGHLIGHT.getValue();
                                wvERRenderView.loadUrl("javascript:(function(){setselectionrange(document.body," + startpos + "," + endpos + "," + "'" + htmlhighlighttext + "','" + color + "');})()");
                            } else if (bean.getType() == HighLightBean.HighLightType.NOTE) {
                                String htmlhighlighttext = HighLightBean.HighLightType.NOTE.getValue();
                                wvERRenderView.loadUrl("javascript:(function(){setselectionrange(document.body," + startpos + "," + endpos + "," + "'" + htmlhighlighttext + "_tm" + "','" + color + "');})()");
                            } else if (bean.getType() == HighLightBean.HighLightType.AUDIO) {
                                String htmlhighlighttext = HighLightBean.HighLightType.AUDIO.getValue();
                                wvERRenderView.loadUrl("javascript:(function(){setselectionrange(document.body," + startpos + "," + endpos + "," + "'" + htmlhighlighttext + "','" + color + "');})()");
                            } else if (bean.getType() == HighLightBean.HighLightType.VIDEO) {
                                String htmlhighlighttext = HighLightBean.HighLightType.VIDEO.getValue();
                                wvERRenderView.loadUrl("javascript:(function(){setselectionrange(document.body," + startpos + "," + endpos + "," + "'" + htmlhighlighttext + "','" + color + "');})()");
                            }
                        }
                    }
                }
            }
        });
    }

    public void showNoteDialog() {
        preferences = AELUtil.getSharedPrefrenceInstance(getActivity());
        inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        editView = inflater.inflate(R.layout.dialog_new_note, null);
        final TextView selectNote = (TextView) editView.findViewById(R.id.selectNote);
        final EditText etNote = (EditText) editView.findViewById(R.id.etNote);
        Colornoteoption = "";
        ScrollView textScroll = (ScrollView) editView.findViewById(R.id.textscroll);
        AELUtil.log("Preferences Value Show note dialog" + preferences.getString("colornote", "#f2e265") + "AELUtil" + AELUtil.getPreference(getActivity(), "colornote", "#f2e265"));
        // parseColor throws IllegalArgumentException for a malformed stored colour; the default is
        // #f2e265.
        textScroll.setBackgroundColor(Color.parseColor(preferences.getString("colornote", "#f2e265")));

        // -1 marks a new note; the high_id block below may replace it with an existing highlight
        // id.
        preferences.edit().putInt("update_noteid", -1).commit();
        final AlertDialog.Builder addnote = new AlertDialog.Builder(getActivity());
        addnote.setTitle(getResources().getString(R.string.addnote));
        addnote.setView(editView);
        addnote.setCancelable(true);
        addnote.setPositiveButton(getResources().getString(R.string.noteSave), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String enteredText = etNote.getText().toString();
                String selectedText = selectNote.getText().toString();
                // An empty note is not saved and the dialog just closes.
                if (enteredText.length() > 0) {
                    // Both branches pass the stored colornote preference to saveNote; this field
                    // only decides which log line is written.
                    if (Colornoteoption.length() > 0) {
                        Log.i("The Colornote Option", Colornoteoption);
                        saveNote(enteredText, selectedText, preferences.getString("colornote", "#f2e265"));
                    } else {
                        Log.i("The preferences value in scroll view bg inside save", "" + preferences.getString("colornote", "#f2e265"));
                        saveNote(enteredText, selectedText, preferences.getString("colornote", "#f2e265"));
                    }
                }
            }
        });

        // Text fields are filled before the block below clears the same preferences, so the dialog
        // still shows them.
        selectNote.setText(preferences.getString("selectedaddnotedetails", ""));
        etNote.setText(preferences.getString("addnotedetails", ""));
        etNote.setSelection(etNote.getText().length());

        // Moves high_id into update_noteid and clears high_id and the stored text, so saveNote
        // updates that row; the Delete button removes the row, resets the colour and unpaints the
        // range with removenightnote when THEMES is 2, otherwise removenote.
        if (preferences.getInt("high_id", -1) >= -1) {
            final int hidhid = preferences.getInt("high_id", -1);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("addnotedetails", "");
            editor.putString("selectedaddnotedetails", "");
            editor.putInt("update_noteid", hidhid);
            editor.putInt("high_id", -1);
            editor.commit();
            addnote.setNegativeButton(getResources().getString(R.string.noteDelete), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ReaderDB rdb = new ReaderDB();
                    rdb.deleteHighlight(getActivity(), hidhid);
                    preferences.edit().putString("colornote", "#f2e265").commit();
                    String theme = AELUtil.getPreference(getActivity(), "THEMES", 0) == 2 ? "removenightnote" : "removenote";
                    wvERRenderView.loadUrl("javascript:(function(){setselectionrange(document.body," + preferences.getInt("addnotestartpos", -1) + "," + preferences.getInt("addnoteendpos", -1) + ",'" + theme + "');})()");

                    Toast.makeText(getActivity(), getResources().getString(R.string.noteDeleted), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            addnote.setNegativeButton(getResources().getString(R.string.noteCancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
        }
        addnote.show();
    }

    /**
     * Maps five colour buttons to hex colours and tints the note area; editView must already be
     * inflated by showNoteDialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ScrollView textScroll = (ScrollView) editView.findViewById(R.id.textscroll);
            switch (view.getId()) {
                case R.id.btn_notecolor1:
                    Colornoteoption = "#f2e265";
                    break;
                case R.id.btn_notecolor2:
                    Colornoteoption = "#cdde72";
                    break;
                case R.id.btn_notecolor3:
                    Colornoteoption = "#9ed0e5";
                    break;
                case R.id.btn_notecolor4:
                    Colornoteoption = "#f895ba";
                    break;
                case R.id.btn_notecolor5:
                    Colornoteoption = "#b698d8";
                    break;
            }

            textScroll.setBackgroundColor(Color.parseColor(Colornoteoption));
        }
    };

    private void saveNote(String title, String selectednote, String colorcodenote) {
        // Resets the stored colour to the default first; the chosen colour is already in
        // colorcodenote.
        preferences.edit().putString("colornote", "#f2e265").commit();
        int update_note = preferences.getInt("update_noteid", -1);
        ReaderDB rdb = new ReaderDB();
        Date datetime = new Date();
        // Minute-precision timestamp in year-month-day hour:minute form with a 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timestamp = formatter.format(datetime.getTime());
        Log.i("123", "Old : " + update_note);
        Log.i("Colornote Value Save", "" + colorcodenote);
        String htmlhighlighttext = HighLightBean.HighLightType.NOTE.getValue();
        // Paints the note range on the page with the "_tm" suffix before the database write.
        wvERRenderView.loadUrl("javascript:(function(){setselectionrange(document.body," + preferences.getInt("addnotestartpos", -1) + "," + preferences.getInt("addnoteendpos", -1) + ",'" + htmlhighlighttext + "_tm','" + colorcodenote + "');})()");
        // An existing note gets only its text and colour updated; its range stays as stored.
        if (update_note > -1) {
            SharedPreferences.Editor editor1 = preferences.edit();
            editor1.putInt("update_noteid", -1);
            editor1.commit();
            ContentValues cupdate = new ContentValues();
            cupdate.put("note_text", title);
            cupdate.put("color_code", colorcodenote);
            rdb.updateHighlightId(getActivity(), update_note, cupdate);
            Toast.makeText(getActivity(), getResources().getString(R.string.noteUpdated), Toast.LENGTH_SHORT).show();
        } else {
            // A new note first deletes each pending row in dbHLValue, then inserts with identifier
            // "Android" plus the current maximum id, for example "Android17" when that is 17,
            // using the chapter_index preference.
            if (dbHLValue.size() > 0) {
                for (int j = 0; j < dbHLValue.size(); j++) {
                    HighLightBean bean = dbHLValue.get(j);
                    rdb.deleteHighlight(getActivity(), bean.getHigh_id());
                }
                dbHLValue.clear();
            }
            int id = rdb.getHighlightMaxId(getActivity());
            Log.i("The Colornote", "" + colorcodenote);
            String book_fileid = preferences.getString("bookid", "") + AELUtil.getPreference(getActivity(), "UserId", 0);
            rdb.insertHighlight(getActivity(), preferences.getInt("addnotestartpos", -1), preferences.getInt("addnoteendpos", -1), selectednote, book_fileid, preferences.getInt("chapter_index", -1), timestamp, HighLightBean.HighLightType.NOTE.getValue(), title, "Android" + id, colorcodenote, null, null, null, null);
            Toast.makeText(getActivity(), getResources().getString(R.string.noteCreated), Toast.LENGTH_SHORT).show();
        }
        // Clears every note key so a later note cannot reuse this range or id.
        SharedPreferences.Editor editor2 = preferences.edit();
        editor2.putString("addnotedetails", "");
        editor2.putString("selectedaddnotedetails", "");
        editor2.putString("addnotetimestamp", "");
        editor2.putInt("addnotestartpos", -1);
        editor2.putInt("addnoteendpos", -1);
        editor2.putInt("high_id", -1);
        editor2.commit();
    }

    /**
     * Reloads the current chapter into the web view.
     */
    public void reloadWebView() {
        // Hides the view until the new content is ready and stops any overlay audio.
        hasAudio = false;
        completed = false;
        if (overlaymp != null) {
            overlaymp.reset();
        }
        wvERRenderView.setVisibility(View.INVISIBLE);
        // FONT_STYLE 4 uses the bundled font; above 4 uses an external font file at list index
        // FONT_STYLE - 5, so 6 picks index 1; anything else uses the default style.
        if (AELUtil.getPreference(getActivity(), "FONT_STYLE", 0) == 4) {
            IMAGE_RESIZE = "<style>* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }img, video { max-width: 80%; max-height: 80%; text-indent: 0em !important; }body,pre,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { \t\tline-height: 1.5em !important; margin: 0px !important; padding: 0px !important; text-indent: 0em !important; }@font-face { font-family: MyFont; src: url(\"file:///android_asset/fonts/OpenDyslexic-Regular.ttf\")}body,pre,p,div,ol,ul,span,table,tr,td,h1,h2,h3,h4,h5,h6,title,article,footer,header,section {       font-family: MyFont !important; text-indent: 0em !important; } </style>";
        } else if (AELUtil.getPreference(getActivity(), "FONT_STYLE", 0) > 4) {
            String ttffont = ("file://" + Environment.getExternalStorageDirectory() + File.separator + "lektz-fonts" + File.separator + Common.lektzFonts.get(AELUtil.getPreference(getActivity(), "FONT_STYLE", 0) - 5));
            IMAGE_RESIZE = "<style>* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }img, video { max-width: 80%; max-height: 80%;  text-indent: 0em !important;}body,pre,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { \t\tline-height: 1.5em !important; margin: 0px !important; padding: 0px !important;  text-indent: 0em !important;}@font-face { font-family: MyFont; src: url(\"" + ttffont + "\") }body,pre,p,div,ol,ul,span,table,tr,td,h1,h2,h3,h4,h5,h6,title,article,footer,header,section {       font-family: MyFont !important;  text-indent: 0em !important;} </style>";
        } else {
            /*
             * img, video rules specifies it's Resizing Properties using maximum space available...
             * All margin , padding points equals to zero...
             */
            IMAGE_RESIZE = "<style>* { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); }img, video { max-width: 80%; max-height: 80%;}body,pre,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer { line-height: 1.5em !important; text-indent: 0em !important;}body,pre,p,div,span,h1, h2, h3, h4, h5, h6,header,section,footer {margin: 0px !important; padding: 0px !important; text-indent: 0em !important;}</style>";
        }

        // Stores the chapter index that saveNote later writes into new note rows.
        AELUtil.setPreference(getActivity(), "chapter_index", index);
        ReaderDB db = new ReaderDB();
        storedHL = db.getHighlight(getActivity(), book_fileid, index);
        checkBookmarkPage = new CheckBookmarkedPage(getActivity(), preferences.getString("bookid", ""), index);
        // With a non-empty aelid, rendering goes to RenderAsyncTask on a newly built
        // EpubReaderActivity and the steps below are skipped.
        if (preferences.getString("aelid", "").length() > 0) {
            EpubReaderActivity event = new EpubReaderActivity();
            EpubReaderActivity.RenderAsyncTask RenderAsyncTask = event.new RenderAsyncTask();
            RenderAsyncTask.execute();
        } else {
            try {
                if(index < 0){
                    index =0;
                }

                if (new File(links[index].replace("\\", "/")).length() > 512 * 1024) {
                    timeDelay = 1000;
                }
                // The File object uses the URL-decoded path for its name and parent, while the
                // content is read from the raw path, so "ch%201.xhtml" gives the name "ch
                // 1.xhtml".
                File exhtml = new File(urldecodertext(links[index].replace("\\", "/")));
                chapterpath = exhtml.getParent();
                String html = new ReadFile().getFileSideContent(links[index].replace("\\", "/"));
                // Fragment-only links gain the file name, so href="#n3" becomes
                // href="ch1.xhtml#n3".
                html = html.replace("href=\"#", "href=\"" + exhtml.getName() + "#");
                html = html.replaceAll("hangingIndent", "");
                // The style block is placed before the whole document, ahead of its html tag.
                html = IMAGE_RESIZE + html;
                AELUtil.log("Contains Audio : " + Common.containAudio);
                // Audio tags become tappable images only when the book contains audio and the API
                // level is below 19.
                if (Common.containAudio && (Common.CURRENT_API_LEVEL < 19)) {
                    html = replaceAudio(html);
                }

                html = html.replace("<head>","<head>" + Common.MATHJAX_SCRIPT);
                // The base URL ends in "/" so relative paths resolve inside the chapter directory.
                wvERRenderView.loadDataWithBaseURL("file://" + exhtml.getParent() + "/", html, "text/html", "UTF-8", null);

                // With no page counts yet, loads chapter 0 into the same WebView in place of the
                // chapter just loaded and moves backgroundIndex to 1 for the next step.
                if (!backProcessRunning) {
                    if (ChapterPageCount.size() == 0) {
                        Toast.makeText(getActivity(), R.string.lockorientation, Toast.LENGTH_SHORT).show();
                        stopBackprocess = false;
                        backProcessRunning = true;
                        backgroundIndex = 0;
                        pageCount = 0;
                        totalBookProgress.setVisibility(View.VISIBLE);
                        bookSeekBar.setVisibility(View.INVISIBLE);
                        totalBookProgress.setMax(links.length);
                        tvERPageCount.setVisibility(View.INVISIBLE);
                        File exhtml2 = new File(urldecodertext(links[backgroundIndex].replace("\\", "/")));
                        String html2 = new ReadFile().getFileSideContent(links[backgroundIndex].replace("\\", "/"));
                        html2 = html2.replace("href=\"#", "href=\"" + exhtml2.getName() + "#");
                        html2 = IMAGE_RESIZE + html2;
                        // Here the audio replacement depends only on the API level, not on
                        // Common.containAudio.
                        if (Common.CURRENT_API_LEVEL < 19) {
                            html2 = replaceAudio(html2);
                        }
                        wvERRenderView.loadDataWithBaseURL("file://" + exhtml2.getParent() + "/", html2, "text/html", "UTF-8", null);
                        backgroundIndex = backgroundIndex + 1;
                        AELUtil.log("Backgournd : " + backgroundIndex);
                    } else {
                        // With counts present the pass is stopped, and when the progress bar is
                        // hidden the label shows, for example, "5 of 120" using the localized
                        // R.string.of.
                        stopBackprocess = true;
                        if (totalBookProgress.getVisibility() == View.INVISIBLE) {
                            tvERPageCount.setVisibility(View.VISIBLE);
                            tvERPageCount.setText(currentBookPage + " " + getResources().getString(R.string.of) + " " + totalBookPageCount);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The options menu opens only the first time this runs on this instance.
        if (!firstClickOfOptionMenu) {
            firstClickOfOptionMenu = true;
            getActivity().openOptionsMenu();
        }

    }

    private String replaceAudio(String html) {
        String audio = new String();
        // Line separators become spaces because "." in the patterns does not cross line breaks.
        html = html.replaceAll(System.getProperty("line.separator"), " ");
        try {
            // Matches a paired <audio>...</audio> block (shortest match) or an audio tag that
            // closes itself.
            Pattern audiopatern = Pattern.compile("(<audio.*?</audio>)|(<audio.*? [^/]+/>)");
            Matcher audiomatch = audiopatern.matcher(html);
            while (audiomatch.find()) {
                audio = audiomatch.group();
                if (audio.contains("<source")) {
                    // Accepts a self-closing source whose src ends in .mp3 and whose type is
                    // audio/mp3 or audio/mpeg; group 1 is the file path.
                    Pattern audiopatern2 = Pattern.compile("<source\\s+src=\"([^\"]*\\.mp3)\"\\s+type=\"audio/(?:mp3|mpeg)\"\\s*/>");
                    Matcher audiomatch2 = audiopatern2.matcher(audio);
                    while (audiomatch2.find()) {
                        // The whole audio block becomes an icon whose click calls
                        // window.interface.playLocalAduio with the mp3 path.
                        html = html.replaceAll(audio, "<img src=\"file:///android_asset/audio92.png\" onclick=\"window.interface.playLocalAduio('" + audiomatch2.group(1) + "')\" />");
                    }
                }
            }
        } catch (Exception e) {
            // On an exception the HTML is returned with the replacements made so far.
            e.printStackTrace();
        }
        return html;
    }

    /**
     * Decodes %XX escapes and '+' as UTF-8, so "a+b%20c" becomes "a b c"; returns an empty string
     * if decoding raises UnsupportedEncodingException.
     */
    public String urldecodertext(String in) {
        String text = "";
        try {
            text = URLDecoder.decode(in.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

}
