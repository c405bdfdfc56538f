/*
 * Lists the user's institution notices and downloads their attachments through the system
 * DownloadManager into a per-app notice board folder. onCreate makes sure that folder exists, then
 * starts FetchNotices if the device is online. FetchNotices parses the server reply off the main
 * thread into items and a parallel filenamelist, then builds a new adapter and shows either the
 * list or the no-data view. withparam enqueues a download, and downloadReceiver, registered only
 * while resumed, reports each finished download. It also marks the row whose file name matches the
 * downloaded file.
 */
package com.valvora.Books;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.MyAdapter;
import com.valvora.Books.bean.Item;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.ClassNameInterface;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// Notice board of the user's institution: the institution's announcements (title, text, date and an
// attachment that MyAdapter opens, or downloads through withparam into the notice board folder).
public class NoticeBoard extends AppCompatActivity implements ClassNameInterface {

    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    private ArrayList<Item> items = new ArrayList<>();
    private LinearLayout linearlayoutnodata;
    private ProgressBar progressBar;
    private String path;
    private String mResponse;
    private boolean notices;

    public DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued download. A later enqueue overwrites it, so the receiver
     * prefers the id carried by the broadcast.
     */
    private Long reference;
    /**
     * Holds one entry per notice at the same index as items, so indexOf on a file name gives the
     * adapter position. With duplicate names, the first match wins.
     */
    private ArrayList<String> filenamelist = new ArrayList<>();
    String uriString;
    String substring_uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Notice Board");
        }
        progressBar = findViewById(R.id.progressBar1);
        recyclerView = findViewById(R.id.recycler_view);
        linearlayoutnodata = findViewById(R.id.linearlayoutnodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The folder is created up front so the destination already exists when withparam enqueues
        // a download.
        path = AELUtil.getStoragePathNoticeBoard(this);
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();

        if (Common.isOnline(getApplicationContext())) {
            new FetchNotices().execute();
        } else {
            Toast.makeText(this, "No Internet found..Please try after sometime..!!", Toast.LENGTH_SHORT).show();
        }
    }

    // Download click from MyAdapter: the attachment goes into the notice board folder
    @Override
    public void withparam(String downloadpath, String fileName) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // A name that would resolve outside the folder is refused before any request is built.
        if (!isInsideFolder(fileName)) {
            Toast.makeText(NoticeBoard.this, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadpath));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The destination joins path and fileName exactly as isInsideFolder does, so the checked
        // path and the written path are the same string.
        request.setDestinationUri(Uri.parse("file://" + path + fileName));
        request.setTitle(fileName);
        reference = downloadManager.enqueue(request);
    }

    /**
     * Canonical paths resolve ".." segments. For example, "../x.pdf" resolves to the folder's
     * parent and fails the prefix test. Appending the separator keeps a sibling folder whose name
     * merely starts with the same text from passing. An empty name resolves to the folder itself
     * and also fails. Null input or an IOException returns false.
     */
    private boolean isInsideFolder(String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            String base = new File(path).getCanonicalPath();
            return new File(path + fileName).getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before this screen has enqueued anything are ignored.
            if (reference == null || downloadManager == null) {
                return;
            }
            DownloadManager.Query query = new DownloadManager.Query();
            // The broadcast's own id is used so that, with two downloads running, the one that
            // finished is reported. reference is only a fallback when the extra is absent.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, reference));
            Cursor cursor = downloadManager.query(query);
            String message = "";
            // An id the manager no longer knows yields no row, so nothing is shown.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Log.d("downloadscucess", "" + uriString);
                    // The text after the last slash, e.g. "timetable.pdf" from
                    // ".../timetable.pdf", is the key looked up in filenamelist below.
                    substring_uri = uriString.substring(uriString.lastIndexOf('/') + 1);
                    Commons.Downloaded_Noticeboard_SubStringArraylist.add(substring_uri);
                    Commons.Downloaded_Noticeboard_ArrayList.add(uriString);
                    Commons.download_noticeboard_status = true;
                    message = "Download successful";
                    // The lookup gives -1 for a file not in the current list. myAdapter is still
                    // null if the fetch has not finished.
                    int position = filenamelist.indexOf(substring_uri);
                    if (position > -1 && myAdapter != null) {
                        myAdapter.AdapterMethod(true, position);
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    Commons.download_noticeboard_status = false;
                    message = "Download failed";
                }
                Toast.makeText(NoticeBoard.this, message, Toast.LENGTH_SHORT).show();
            }
            cursor.close();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so completions that happen while the screen is paused are not
        // reported here.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadReceiver);
    }

    public class FetchNotices extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // This network call runs in doInBackground, off the main thread.
                mResponse = new LektzService(getApplicationContext()).ViewMessage();
                JSONObject result = new JSONObject(mResponse).getJSONObject("output").getJSONObject("Result");
                JSONObject institution = result.getJSONObject("institution");
                // Both lists are cleared together before parsing, so a second fetch does not
                // duplicate rows and indexes stay aligned.
                items.clear();
                filenamelist.clear();
                // Any status other than "success" leaves both lists empty. notices then becomes
                // false and the no-data view is shown.
                if (institution.getString("status").equalsIgnoreCase("success")) {
                    JSONArray message = institution.getJSONArray("message");
                    for (int i = 0; i < message.length(); i++) {
                        JSONObject object = message.getJSONObject(i);
                        // optString gives "" when the key is missing, which makes the attachment
                        // flag passed to Item false for that notice.
                        String attachment = object.optString("attachment");
                        String fileName = object.optString("fileName");
                        items.add(new Item(object.getString("title"), object.getString("push_msg"),
                                object.getString("added_on"), attachment, fileName, true,
                                !attachment.equals(""), false));
                        filenamelist.add(fileName);
                    }
                }
                // If parsing throws, this line is skipped and notices keeps its previous value
                // (false on the first run), even if some items were already added.
                notices = items.size() > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setIndeterminate(false);
            // A new adapter is built on every fetch over the shared items list. The receiver's row
            // updates go to whichever adapter is current.
            myAdapter = new MyAdapter(items);
            recyclerView.setAdapter(myAdapter);
            if (notices) {
                linearlayoutnodata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                linearlayoutnodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void classnameset() {
    }
}
