package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import com.valvora.Books.adapter.BookmarkAdapterEpub;
import com.valvora.Books.adapter.HighLightTocAdapter;
import com.valvora.Books.adapter.ItemsAdapter;
import com.valvora.Books.bean.BookmarkBean;
import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.bean.HighLightBean;
import com.valvora.Books.bean.NotesBean;
import com.valvora.Books.bean.TocBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.search.TextHighlightActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EpubReaderActivity extends Activity
{
    private SharedPreferences preferences;
    private static String[] chapterIDs;
    public static String[] links;
    private TextView tvERTitle;
    public WebView wvERRenderView, wvERRenderViewBackground;
    public static WebView wvERRenderViewSearch;
    private GestureDetector gestureDetector;
    public static ArrayList<HighLightBean> dbHLValue = new ArrayList<HighLightBean>();
    private ArrayList<HighLightBean> itemListHL = new ArrayList<HighLightBean>();
    public static int fontSize;
    public static int currentBookPage = 1;
    public int bookmarkIndex = -1;
    String orient_string = null;
    public static int columnGap = 20;
    SeekBar bookSeekBar;
    public int index = 0, pageCount;

    private String strAnchor;
    public static int currentPageIndex = 1;
    public int totalBookPageCount = 0;
    boolean called = true;
    public static ArrayList<HashMap<String, Integer>> ChapterPageCount = new ArrayList<HashMap<String, Integer>>();

    private HashMap<String, String> linkAndChapter = new HashMap<String, String>();
    private ArrayList<String> tocLinks = new ArrayList<String>();
    private ArrayList<String> chapterNames = new ArrayList<String>();
    private float backLightValue = .30f;
    private ArrayList<String> mediaUrl = new ArrayList<String>();
    private boolean smallTablet;
    private String bookname;

    private void saveNote(final String noteTxt, final String selectedTxt)
    {
        int id = preferences.getInt("updatehigh_id", -1);
        ContentValues cv = new ContentValues();
        ReaderDB rdb = new ReaderDB();
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String strDtTime = sdf.format(dt.getTime());
        Log.i("123", "Old : " + id);
        String noteType = HighLightBean.HighLightType.NOTE.getValue();
        if (AELUtil.getPreference(EpubReaderActivity.this, "THEMES", 0) == 2) {
            noteType = HighLightBean.HighLightType.NOTENIGHT.getValue();
        }
        wvERRenderView.loadUrl("javascript:(function(){setselectionrange(document.body," + preferences.getInt("addnotestartpos", -1)
                + "," + preferences.getInt("addnoteendpos", -1) + ",'" + noteType + "','note');})()");
        if(id >-1){
            preferences.edit().putInt("updatehigh_id", -1);

            cv.put("note_text",noteTxt );
            rdb.updateHighlightId(EpubReaderActivity.this,id,cv);
            Toast.makeText(EpubReaderActivity.this, getResources().getString(R.string.noteUpdated), 0).show();
        }else{
            if(dbHLValue.size()>0){
                for(int hlIndex = 0 ; hlIndex < dbHLValue.size() ; hlIndex++){
                    rdb.deleteHighlight(EpubReaderActivity.this,dbHLValue.get(hlIndex).getHigh_id());
                }
                dbHLValue.clear();
            }

            int high_id = rdb.getHighlightMaxId(EpubReaderActivity.this);
            rdb.insertHighlight(EpubReaderActivity.this, preferences.getInt("addnotestartpos", -1), preferences.getInt("addnoteendpos", -1), selectedTxt, preferences.getString("bookid", ""), preferences.getInt("chapter_index", -1), strDtTime, HighLightBean.HighLightType.NOTE.getValue(), noteTxt, "Android" + high_id, "", "note", "", "", String.valueOf(currentBookPage));
            Toast.makeText(EpubReaderActivity.this, getResources().getString(R.string.noteCreated), 0).show();
        }
        SharedPreferences.Editor edt = preferences.edit();
        edt.putString("addnotedetails", "");
        edt.putString("selectedaddnotedetails", "");
        edt.putString("addnotetimestamp", "");
        edt.putInt("addnotestartpos", -1);
        edt.putInt("addnoteendpos", -1);
        edt.putInt("high_id", -1);
        edt.putInt("updatehigh_id", -1);
        edt.commit();
    }

    protected void showBrightnessSettings()
    {

        LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_brightness, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(R.string.childBrightness);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setLayout(600, 400);
        final SeekBar seekbar = (SeekBar) (SeekBar) view.findViewById(R.id.seekBar1);
        seekbar.setMax(100);
        WindowManager.LayoutParams layout = this.getWindow().getAttributes();
        float oldBrightness = preferences.getFloat("brightness", layout.screenBrightness);
        seekbar.setProgress((int) (oldBrightness * 100));

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (progress >= 15) {
                    seekbar.setProgress(progress);
                }
                backLightValue = progress / (float) 100;
                WindowManager.LayoutParams layout = EpubReaderActivity.this
                        .getWindow().getAttributes();
                layout.screenBrightness = backLightValue;
                EpubReaderActivity.this.getWindow().setAttributes(layout);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putFloat("brightness", backLightValue);
                edit.commit();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * It launch the search by using the corresponding {@link TextHighlightActivity}
     */
    private void showSearchDialog()
    {
        AELUtil.log("sEARCH : "+AELUtil.getPreference(getThis(), "aelid", ""));
        new TextHighlightActivity(this, wvERRenderViewSearch);
    }

    protected void showTOCDialog()
    {
        try {
            LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = li.inflate(R.layout.dialog_toc, null);
            final AlertDialog alert = new AELUtil.AELCustomDialog(getThis(), view);
            TabHost tabhost = (TabHost) view.findViewById(R.id.tabhost);
            tabhost.setup();
            TabHost.TabSpec dband = tabhost.newTabSpec(getResources().getString(R.string.titleofcontent));
            dband.setIndicator(getResources().getString(R.string.titleofcontent));
            dband.setContent(R.id.relativeLayout2);
            tabhost.addTab(dband);
            ListView lvbookmark = (ListView) tabhost.findViewById(R.id.lvTOCBookmark);
            TextView empty = (TextView) tabhost.findViewById(R.id.empty1);
            empty.setText(getResources().getString(R.string.no_bookmark_found));
            lvbookmark.setEmptyView(empty);
            ArrayList<Object> itemList = new ArrayList<Object>();
            itemList.clear();
            boolean bval = false;
            BookmarkAdapterEpub bb=null;
            bval = getBookmarkDetails(itemList);
            if (bval) {
                if (itemList.size() > 0) {
                    bb = new BookmarkAdapterEpub(this, itemList);
                    lvbookmark.setAdapter(bb);
                }
            }

            lvbookmark.setOnItemClickListener(new ListClickListene(bb,alert));
            TabHost.TabSpec dband1 = tabhost.newTabSpec(getResources().getString(R.string.notes));
            dband1.setIndicator(getResources().getString(R.string.notes));
            dband1.setContent(R.id.relativeLayouthl);
            tabhost.addTab(dband1);
            ListView lvhighlight = (ListView) tabhost.findViewById(R.id.lvTOCHighlight);
            TextView emptyhl = (TextView) tabhost.findViewById(R.id.emptyHigh);
            emptyhl.setText(getResources().getString(R.string.no_high_found));
            lvhighlight.setEmptyView(emptyhl);
            ReaderDB rdb = new ReaderDB();
            itemListHL.clear();
            itemListHL = rdb.getHighlightForToc(EpubReaderActivity.this, preferences.getString("bookid", ""));

            if (itemListHL.size() > 0) {
                HighLightTocAdapter hlta = new HighLightTocAdapter(this, itemListHL);
                lvhighlight.setAdapter(hlta);
            }
            lvhighlight.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
                {
                    HighLightBean Wallpostobj = (HighLightBean) itemListHL.get(position);

                    index = Wallpostobj.getChapter_id();
                    if (Wallpostobj.getType() == HighLightBean.HighLightType.HIGHLIGHT)
                    {

                        strAnchor = "h" + Wallpostobj.getStartpos();

                    }
                    else if (Wallpostobj.getType() == HighLightBean.HighLightType.NOTE){

                        strAnchor = "n" + Wallpostobj.getStartpos();
                        SharedPreferences.Editor edt = preferences.edit();

                        edt.putString("selectedaddnotedetails", Wallpostobj.getSelectedtext());
                        edt.putString("addnotedetails",Wallpostobj.getNotetext());
                        edt.putInt("high_id",Wallpostobj.getHigh_id());
                        edt.putInt("addnotestartpos",Wallpostobj.getStartpos());
                        edt.putInt("addnoteendpos",Wallpostobj.getEndpos());
                        edt.putBoolean("NoteClick", true);
                        edt.commit();
                    }

                    alert.dismiss();
                    reloadWebView();
                }
            });

            TabHost.TabSpec dband2 = tabhost.newTabSpec(getResources().getString(R.string.bookmark));
            dband2.setIndicator(getResources().getString(R.string.bookmark));
            dband2.setContent(R.id.relativeLayout1);
            tabhost.addTab(dband2);
            ListView lvchapters = (ListView) tabhost.findViewById(R.id.lvTOCChapters);
            ItemsAdapter tccl = new ItemsAdapter(this, R.layout.view_toc_list_item, chapterNames,
                    mediaUrl);
            TextView empty2 = (TextView) tabhost.findViewById(R.id.empty2);
            empty2.setText(getResources().getString(R.string.no_toc_found));
            lvchapters.setEmptyView(empty2);
            lvchapters.setAdapter(tccl);
            lvchapters.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
                {
                    String url = tocLinks.get(position);
                    url = url.replace("\\", "/");
                    int anchorPoistion = url.indexOf('#');
                    Log.i("TOC CLICK", "" + url + "-" + anchorPoistion);
                    if (anchorPoistion > 0){
                        String anchor = url.substring(0,anchorPoistion);
                        for (int i = 0; i < links.length; i++)
                        {
                            String link = links[i].replace("\\", "/");
                            if (link.equals(anchor))
                            {
                                strAnchor = url.substring(anchorPoistion+1, url.length());
                                index = i;
                                pageCount = 0;
                                currentPageIndex = 1;
                                if (ChapterPageCount.size() != 0) {
                                    if (index < ChapterPageCount.size()) {
                                        currentBookPage = ChapterPageCount.get(index).get("from");
                                    }
                                }

                            }
                        }
                       preferences.edit().putBoolean("tocfunc", true).commit();
                    }
                    else {
                        Log.i("TOC CLICK", "" + url);
                        for (int i = 0; i < links.length; i++) {
                            String link = links[i].replace("\\", "/");

                            if (link.equals(url)) {
                                index = i;
                                pageCount = 0;
                                currentPageIndex = 1;
                                if (ChapterPageCount.size() != 0) {
                                    if (index < ChapterPageCount.size()) {
                                        currentBookPage = ChapterPageCount.get(index).get("from");
                                    }
                                }
                            }
                        }
                        preferences.edit().putBoolean("tocfunc", true).commit();
                    }

                    alert.dismiss();
                    reloadWebView();
                }
            });

            RelativeLayout relativeHighlight = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
            RelativeLayout relativeChapters = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
            RelativeLayout relativehl = (RelativeLayout) view.findViewById(R.id.relativeLayouthl);
            int _height =  getResources().getDisplayMetrics().heightPixels;

            relativeHighlight.getLayoutParams().height = (_height-200);
            relativeChapters.getLayoutParams().height = (_height-200);
            relativehl.getLayoutParams().height = (_height-200);
            alert.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean getNotesDetails(ArrayList<Object> itemList)
    {
        // Open SQLiteDatabase
        boolean bval = false;
        try {

            DBHelper dbhelper = new DBHelper(EpubReaderActivity.this, "AELULektz", null, 35);
            SQLiteDatabase db = dbhelper.getReadableDatabase();

            Cursor c = db.rawQuery("select * from addnote where book_id=?",
                    new String[]{preferences.getString("bookid", "")});
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    int page_number = c.getInt(c.getColumnIndex("page_number"));
                    int totalpageval = c.getInt(c.getColumnIndex("total_page"));
                    int chapter_id = c.getInt(c.getColumnIndex("chapter_id"));
                    String chapter_name = c.getString(c.getColumnIndex("book_title"));
                    String text_note = c.getString(c.getColumnIndex("add_note"));
                    int pagecount = c.getInt(c.getColumnIndex("addnote_id"));
                    String title_name = "Chapter ";
                    this.addObjectToNoteList(itemList, page_number, totalpageval, chapter_id, chapter_name, title_name, text_note, pagecount);
                } while (c.moveToNext());
                bval = true;
            }
            c.close();
            db.close();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bval;
    }

    private void addObjectToNoteList(ArrayList<Object> itemList, int page_number, int totalpage, int chapter_id, String chapter_name, String titlename,
                                     String text_note, int pageNoteId)
    {
        try {
            NotesBean bmb = new NotesBean();
            bmb.setPagenumber(page_number);
            bmb.setTotalpage(totalpage);
            bmb.setChapterindex(chapter_id);
            bmb.setChaptername(chapter_name);
            bmb.setTitlename(titlename);
            bmb.setNoted_text(text_note);
            bmb.setAddnote_id(pageNoteId);
            itemList.add(bmb);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean getBookmarkDetails(ArrayList<Object> itemList)
    {
        // Open SQLiteDatabase
        boolean bval = false;
        try {
            DBHelper dbhelper = new DBHelper(EpubReaderActivity.this, "AELULektz", null, 35);
            SQLiteDatabase db = dbhelper.getReadableDatabase();

            Cursor c = db.rawQuery("select * from bookmark where book_id=?",
                    new String[]{preferences.getString("bookid", "")});
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    int page_number = c.getInt(c.getColumnIndex("page_number"));
                    int totalpageval = c.getInt(c.getColumnIndex("total_page"));
                    float totalvalue = (page_number / (float) totalpageval) * 100;
                    String parcentage = new DecimalFormat("##.##").format(totalvalue);
                    String parcentval = parcentage + "% ";
                    // the bean is filled from fixed column positions of the bookmark table
                    int bookmarkPage = c.getInt(2);
                    int bookmarkTotal = c.getInt(5);
                    int chapter_id = c.getInt(1);
                    String chapter_name = c.getString(6);
                    String dateandtime = c.getString(4);
                    String title_name = parcentval;

                    this.addObjectToList(itemList, bookmarkPage, bookmarkTotal, chapter_id, chapter_name, title_name, dateandtime);
                } while (c.moveToNext());
                bval = true;
            }
            c.close();
            db.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bval;
    }

    private void addObjectToList(ArrayList<Object> itemList, int page_number, int totalpage, int chapter_id, String chapter_name, String titlename,
                                 String dattime)
    {
        try {
            BookmarkBean bmb = new BookmarkBean();
            bmb.setPagenumber(page_number);
            bmb.setTotalpage(totalpage);
            bmb.setChapterid(chapter_id);
            bmb.setChapter_title(chapter_name);
            bmb.setTitlename(titlename);
            bmb.setDattime(dattime);
            itemList.add(bmb);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        try {

            this.preferences = AELUtil.getSharedPrefrenceInstance(EpubReaderActivity.this);
            if (smallTablet) {
                tvERTitle.setText(bookname.trim());
            } else {
                tvERTitle.setText(preferences.getString("bookname", "").trim());
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLoadingProcess()
    {
        try {
            for (int i = 0; i < Common.tocContents.size(); i++) {
                TocBean tocBean = (TocBean) Common.tocContents.get(i);
                chapterNames.add(tocBean.getKey());
                linkAndChapter.put(tocBean.getValue(), tocBean.getKey());
                tocLinks.add(tocBean.getValue());
            }

            chapterIDs = new String[Common.bookContents.size()];
            links = new String[Common.bookContents.size()];
            Common.links        = new String[Common.bookContents.size()];
            for (int i = 0; i < Common.bookContents.size(); i++) {
                ContentBean contentBean = (ContentBean) Common.bookContents.get(i);
                if (Common.mediaOverlayContents.containsKey(contentBean.getID())) {
                    mediaUrl.add(contentBean.getURL());
                }
                chapterIDs[i] = contentBean.getID();
                links[i] = contentBean.getURL();
                Common.links[i] = contentBean.getURL();
            }
            try {
                GetTotalPageCountFromDB();
                if (called) {
                    getLastReadBookPage();
                }
                bookSeekBar.setMax(totalBookPageCount - 1);
                bookSeekBar.setProgress(currentBookPage - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            initializeRenderWebView();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void GetTotalPageCountFromDB()
    {
        DBHelper dbhelper = new DBHelper(EpubReaderActivity.this, "AELULektz", null, 35);

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        Cursor c = db.rawQuery("select * from totalpagecount where book_id=? and orientation=?",
                new String[]{preferences.getString("bookid", ""), String.valueOf(orient_string)});
        ChapterPageCount.clear();
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                totalBookPageCount = c.getInt(c.getColumnIndex("total_page_count"));
                // stored as comma separated "from-end" page ranges, one per chapter
                String pageCount = c.getString(c.getColumnIndex("chapter_page_count"));
                String[] strpageCount = pageCount.split(",");
                for (int i = 0; i < strpageCount.length; i++) {
                    HashMap<String, Integer> map = new HashMap<String, Integer>();
                    String[] strPagefromend = strpageCount[i].split("-");
                    map.put("from", Integer.parseInt(strPagefromend[0]));
                    map.put("end", Integer.parseInt(strPagefromend[1]));
                    ChapterPageCount.add(map);
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        try {
            super.dispatchTouchEvent(ev);


            if (gestureDetector != null) {
                this.gestureDetector.onTouchEvent(ev);
            }
            switch (ev.getAction()) {
                default:
                    break;
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void initializeRenderWebView(){
            try {

                wvERRenderView.clearCache(true);
                wvERRenderView.clearHistory();
                wvERRenderView.clearView();
                wvERRenderView.getSettings().setDefaultFontSize(fontSize);

                wvERRenderViewBackground.stopLoading();
                wvERRenderViewBackground.clearCache(true);
                wvERRenderViewBackground.clearHistory();
                wvERRenderViewBackground.clearView();
                wvERRenderViewBackground.getSettings().setDefaultFontSize(fontSize);
                if(bookmarkIndex != -1 && bookmarkIndex != index){
                    for (int i = 0; i < EpubReaderActivity.ChapterPageCount.size(); i++) {
                        int chapter_pageCount = EpubReaderActivity.ChapterPageCount.get(i).get("from");
                        if (i == index) {
                            currentBookPage = chapter_pageCount + (currentPageIndex - 1);
                        }
                    }
                    reloadWebView();

                }else{
                    reloadWebView();
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void goToInnerPage(int pageIndex){
        int scrollX = pageIndex * (wvERRenderView.getWidth() + columnGap);
        wvERRenderView.scrollTo(scrollX, 0);
    }

}
