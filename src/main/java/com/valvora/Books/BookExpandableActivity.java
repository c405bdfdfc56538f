/*
 * Shows one subject's books as an expandable list whose groups come from ReaderDB.getPublisher,
 * plus a second list of items from getCollections_techuploaded, and marks each book as "Read" or
 * "Download". onCreate reads the intent extras and binds the views, then prepareListData queries
 * ReaderDB to build the headers, the per-group children and a matching status list, all keyed by
 * group index. Downloads run in a DownloadAsyncTask started through either startDownloadProcess
 * method, and while that task is running the back button will not close the screen.
 * dismissProcessDialog relaunches the activity with the same intent, so the lists are rebuilt from
 * the database.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvora.Books.adapter.BookExpandableAdapter;
import com.valvora.Books.adapter.BookSubLibAdapter;
import com.valvora.Books.asyntask.DownloadAsyncTask;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookExpandableActivity extends Activity {
    ExpandableListView expListView;
    private TextView tvTitle;
    private ImageView ivBack;
    private ProgressDialog progressDialog;
    private String subCode;
    private FloatingActionButton fab;
    private RelativeLayout mNoBooksInfo, rlFooter;
    private TextView mDownloadCount, mDownloadPercent, mShowingBooksCount, tvSyncInfo;
    private ProgressBar mDownloadProgress;
    private ImageView ivSync;

    ArrayList<Object> listDataHeader, arrayLibraryBean;
    HashMap<Object, List<Object>> listDataChild;
    /**
     * Book ids of the headers that kept at least one collection, in the same order as
     * listDataHeader; prepareListData replaces it with a new list on every call.
     */
    public static ArrayList<Object> listDataHeaderBookId ;
    BookExpandableAdapter listAdapter;
    public DownloadAsyncTask downloadAsyncTask;
    private BookSubLibAdapter libraryListAdapter;
    private ListView mBookList;
    com.valvora.Books.util.ListView mBookList1;
    /**
     * Set from the "col_id" extra each time an instance is created, so it holds the value of the
     * most recently created instance.
     */
    public static String collection_main_id;
    /**
     * Type strings passed to ReaderDB: "collection" for grouped children, "teachcount" for the
     * teacher-uploaded list.
     */
    String book_type = "collection";
    String book_type1 = "teachcount";
    /**
     * Holds the stored file path of the book checked last; each book's lookup overwrites it.
     */
    String down_filecheck = "";
    LibraryBean libraryBean1;
    /**
     * Group index to a list of "Read"/"Download" strings, one per child, in the same order as that
     * group's list in listDataChild.
     */
    HashMap<Object, List<Object>> downloadstatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookactivity_main);
        // Of the three screen flags in Common, only is_book_expab is left true while this screen
        // is created.
        Common.is_book_sub=false;
        Common.is_book_store=false;
        Common.is_book_expab=true;

        arrayLibraryBean = new ArrayList<Object>();

        // getExtras() must be non-null here, so this activity has to be started with extras.
        subCode=getIntent().getExtras().getString("subjcode");
        collection_main_id=getIntent().getExtras().getString("col_id");
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        mNoBooksInfo = (RelativeLayout) findViewById(R.id.no_book_view);
        rlFooter = (RelativeLayout) findViewById(R.id.rlFooter);

        mDownloadCount = (TextView) findViewById(R.id.tvDownloadCount);
        mDownloadPercent = (TextView) findViewById(R.id.tvDownloadPercent);
        mDownloadProgress = (ProgressBar) findViewById(R.id.pbDownloadProgress);
        mShowingBooksCount = (TextView) findViewById(R.id.tvShowingBooksCount);
        ivSync = (ImageView) findViewById(R.id.ivInfo);
        tvSyncInfo = (TextView) findViewById(R.id.tvSyncInfo);
        mBookList = (ListView) findViewById(R.id.lvBookList);
        mBookList1=(com.valvora.Books.util.ListView) findViewById(R.id.lvBookList1);
        // Must run after the views are found, because it sets adapters on expListView and
        // mBookList1.
        prepareListData();
        getMenuOptionType();


        // Upload button only for roles 6 and 3
        if ((AELUtil.getPreference(BookExpandableActivity.this, "role_user", "").equals("6")) || (AELUtil.getPreference(BookExpandableActivity.this,"role_user","").equals("3"))) {
            fab.show();
        } else {
            fab.hide();
        }


        tvTitle.setText(getIntent().getExtras().getString("book_name"));

        // The first tap installs the real handler and calls performClick so that tap is handled
        // too. Later taps go straight to the inner handler.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A task that is pending or finished lets the screen close. Only a running
                        // download shows the dialog, whose button just dismisses it.
                        if (downloadAsyncTask != null && downloadAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(BookExpandableActivity.this);
                            alert.setTitle("Alert");
                            alert.setMessage("Please Wait..Untill download completes");
                            alert.setCancelable(false);
                            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            });
                            alert.create().show();
                        } else {
                            finish();
                        }
                    }
                });
                ivBack.performClick();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(BookExpandableActivity.this,FileUpload.class);
                ii.putExtra("subcode",subCode);
                // Reset before opening the upload screen, so FileUpload sees an upload that did
                // not come from the library path.
                Commons.fileuploadedfromElib=false;
                startActivity(ii);
            }
        });

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Returning false leaves the default expand/collapse behaviour in place.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {

                    }
                });

// Listview Group collasped listener
        expListView
                .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                    @Override
                    public void onGroupCollapse(int groupPosition) {

                    }
                });

// Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override

            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // listDataChild keys are boxed ints from prepareListData, so the autoboxed
                // groupPosition matches them. This records the tapped book, and returning false
                // marks the click as not consumed.
                libraryBean1 = (LibraryBean) listDataChild.get(groupPosition).get(childPosition);

                return false;
            }
        });
    }

    private void getMenuOptionType() {
        try {
            // UserId defaults to 0. Only a positive id shows the last sync time; otherwise both
            // the sync text and its icon are hidden.
            if (AELUtil.getPreference(this, "UserId", 0) > 0) {
                tvSyncInfo.setVisibility(View.VISIBLE);
                tvSyncInfo.setText(Common.getSyncDateTime(BookExpandableActivity.this));
            } else {
                tvSyncInfo.setVisibility(View.INVISIBLE);
                ivSync.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareListData() {

        listDataHeader = new ArrayList<Object>();
        listDataChild = new HashMap<Object, List<Object>>();
        listDataHeaderBookId=new ArrayList<Object>();
        downloadstatus=new HashMap<Object,List<Object>>();

        // Fills the headers for the subject code, which is read again from the extras rather than
        // from subCode.
        listDataHeader= ReaderDB.getPublisher(BookExpandableActivity.this,listDataHeader,getIntent().getExtras().getString("subjcode"));
        for (int ele=0;ele<listDataHeader.size();ele++){
            LibraryBean libraryBean1=(LibraryBean)listDataHeader.get(ele);
            ArrayList<Object> arrayLibraryBean2=ReaderDB.getCollections_sub(BookExpandableActivity.this,listDataHeader,libraryBean1.getBookid(),AELUtil.getPreference(this, "UserId", 0));
            // Headers with no sub-collections are removed, and ele is stepped back so the element
            // that shifted into this slot is checked. For example, with [A,B,C] and B empty, B is
            // removed at 1, ele goes to 0 and then back to 1, which now holds C. This keeps
            // listDataHeaderBookId index-aligned with listDataHeader.
            if(arrayLibraryBean2.size()<1){
                listDataHeader.remove(ele);
                ele--;
                continue;
            }
            listDataHeaderBookId.add(libraryBean1.getBookid());
        }


        for (int ele2=0;ele2<listDataHeaderBookId.size();ele2++) {
            ArrayList<Object> arrayLibraryBean1 = new ArrayList<Object>();
            ArrayList<Object> downloadstatusarray = new ArrayList<Object>();
            // Loads the "collection" books under one header id; arrayLibraryBean1 then receives
            // each returned item in order.
            ArrayList<Object> collections = ReaderDB.getCollections(BookExpandableActivity.this, arrayLibraryBean1, String.valueOf(listDataHeaderBookId.get(ele2)), AELUtil.getPreference(this, "UserId", 0),book_type);
            for (int ele1 = 0; ele1 < collections.size(); ele1++) {
                arrayLibraryBean1.add(collections.get(ele1));
                LibraryBean libraryBean1=(LibraryBean)collections.get(ele1);
                String index=libraryBean1.getBookid();
                // A book counts as read only when its downloaded file still exists
                down_filecheck= new ReaderDB().getDownloadedDetails(BookExpandableActivity.this,index);
                // No stored path means the book was never downloaded. A stored path whose file is
                // gone also falls back to "Download", so only a file present on disk yields
                // "Read".
                if (down_filecheck.equals( "")) {
                    downloadstatusarray.add("Download");
                } else{

                    File file=new File(String.valueOf(down_filecheck));
                    if(file.exists()){
                        downloadstatusarray.add("Read");
                    }
                    else{
                        downloadstatusarray.add("Download");

                    }


                }
            }
            listDataChild.put(ele2, arrayLibraryBean1);
            downloadstatus.put(ele2, downloadstatusarray);
            // A new adapter is built and set on every pass, so the one left after the last pass
            // covers all groups. With no groups, no adapter is set and listAdapter keeps its
            // earlier value.
            listAdapter = new BookExpandableAdapter(BookExpandableActivity.this,listDataHeader, listDataChild,downloadstatus);
            expListView.setAdapter(listAdapter);
            // Cleared on each pass, so after the loop it holds the items from the last query only.
            // That query depends on subCode, not on the group. With no groups it is not touched.
            arrayLibraryBean.clear();

            ArrayList<Object> arrayLibraryBean2 = ReaderDB.getCollections_techuploaded(BookExpandableActivity.this, arrayLibraryBean, subCode, AELUtil.getPreference(this, "UserId", 0), book_type1);
            for (int ele1 = 0; ele1 < arrayLibraryBean2.size(); ele1++) {
                arrayLibraryBean.add(arrayLibraryBean2.get(ele1));
            }
        }
        // Built once, after the loop, from whatever arrayLibraryBean holds at that point.
        libraryListAdapter=new BookSubLibAdapter(BookExpandableActivity.this,arrayLibraryBean);
        mBookList1.setAdapter(libraryListAdapter);

    }
    /**
     * Return the footer views found in onCreate, so code holding this activity can show download
     * count, percent, progress and sync state. They are null before onCreate runs.
     */
    public TextView getDownloadCount() {
        return mDownloadCount;
    }
    public TextView getSyncInfo() {
        return tvSyncInfo;
    }
    public TextView getDownloadPercent() {
        return mDownloadPercent;
    }
    public ImageView getInfo() {
        return ivSync;
    }
    public TextView getShwoingBooksCount() {
        return mShowingBooksCount;
    }

    /**
     * Relaunches this screen with the same intent, and therefore the same extras, then finishes
     * this instance; the new instance rebuilds every list from the database.
     */
    public void dismissProcessDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        startActivity(getIntent());
        listAdapter.notifyDataSetChanged();
        finish();
    }

    /**
     * updates library list when ever user dowload any book
     */
    public void updateLibraryList() {
        // Rebuilds everything through prepareListData, which creates new maps and adapters instead
        // of updating the existing ones.
        prepareListData();
    }

    public ProgressBar getPbDownload() {
        return mDownloadProgress;
    }



    /**
     * Always downloads entry 0 of Common.arrayListDownloadedBooks, so that list must not be empty.
     * The task is kept in downloadAsyncTask so the back button can check its status, replacing any
     * earlier reference.
     */
    public void startDownloadProcess(Context context, BookExpandableAdapter adapter) {
        downloadAsyncTask = new DownloadAsyncTask(context, adapter);
        downloadAsyncTask.execute(Common.arrayListDownloadedBooks.get(0));
    }
    /**
     * Same as startDownloadProcess but for the teacher-uploaded list's adapter.
     */
    public void startDownloadProcess1(Context context, BookSubLibAdapter adapter) {
        downloadAsyncTask = new DownloadAsyncTask(context, adapter);
        downloadAsyncTask.execute(Common.arrayListDownloadedBooks.get(0));
    }



    /**
     * prepareListData runs twice here, directly and again through updateLibraryList; the second
     * rebuild replaces the first.
     */
    public void sortLibraryList() {
        prepareListData();
        updateLibraryList();
    }

}
