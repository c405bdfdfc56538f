/*
 * Lists files the server offers for download, caches them in ReaderDB and preferences, and saves
 * chosen files through DownloadManager into the app's download folder. onCreate runs initView,
 * which reads preferences and builds the adapter and folder. It then runs prefsData, which either
 * loads the cached list from the database or clears it and refetches, depending on first use and
 * on whether the stored institution id still matches. FetchData parses the server reply on a
 * background thread and replaces the shared row and file-name lists on the UI thread. withparam
 * enqueues a download. The receiver, registered only between onResume and onPause, reacts when a
 * download completes: it records the local file in Commons and tells the adapter which row
 * finished, matching by file name.
 */
package com.valvora.Books;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.DownloadsAdapter;
import com.valvora.Books.bean.DownloadsBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.ClassNameInterface;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.SoapClass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Downloads extends AppCompatActivity implements ClassNameInterface {


    private RecyclerView recyclerView;
    /**
     * The adapter is built on this list, so rows change only when the list is edited in place and
     * notifyDataSetChanged is called.
     */
    private ArrayList<DownloadsBean> downloadsBeanArrayList = new ArrayList<>();
    private DownloadsAdapter downloadsAdapter;

    private File documentsFolder;
    private File publicFolder;
    private File myDir;
    private ProgressBar progressBar;
    private String path;
    private String filepath;
    private String created;
    private String documents;
    private String publicC;
    private String id;
    private String name;
    private String fileName;
    private String fileType;

    private boolean jsondatafound;
    private SoapClass soapClass;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;
    /**
     * Holds the id of the most recent enqueue and stays null until the first one, which the
     * receiver uses to ignore completions before any download started here.
     */
    private Long reference;
    private ArrayList<Long> list = new ArrayList<>();
    /**
     * Server fileName values in the same order as the rows. The receiver uses them to map a
     * finished file back to its adapter position.
     */
    private ArrayList<String> filenamelist = new ArrayList<>();

    public DownloadManager downloadManager;
    int int_id = 1;

    String value;
    String inst_id;
    String instid_stored;


    public static final String FIRST_TIME_APPOPEN_PREFS="MyPrefsFile";
    private static boolean firsttimeopened;
    private static boolean internetfound;
    private String mResponse;
    private boolean downloads;
    private LinearLayout linearlayoutnodownloads;
    private String downloadjsonfile;
    String uriString;
    String substring_uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloads);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        // initView must run before the adapter is attached and before prefsData, because it
        // creates the adapter, the progress bar and the path that both depend on.
        initView();


        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(downloadsAdapter);
        prefsData();
    }

    @Override
    public void withparam(String downloadpath, String fileName) {

        // Assigned here, so the receiver's null check stops completion handling until the first
        // call.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        if (!isInsideDownloadFolder(fileName)) {
            Toast.makeText(Downloads.this, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri uri = Uri.parse(downloadpath);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The name is appended to path with no separator added, so the destination relies on path
        // ending in one; isInsideDownloadFolder builds the same string.
        request.setDestinationUri(Uri.parse("file://" + path+fileName));
        request.setTitle(fileName);
        // enqueue returns the system download id, which is kept as the latest reference and added
        // to list.
        reference = downloadManager.enqueue(request);
        list.add(reference);

    }

    /**
     * Canonicalizes both paths and requires the target to lie strictly below the base. With path
     * "/data/dl/": "a.pdf" gives "/data/dl/a.pdf", which starts with "/data/dl/", so true.
     * "../b.pdf" gives "/data/b.pdf", so false. An empty name resolves to the base itself, so
     * false. Null or an IOException also gives false.
     */
    private boolean isInsideDownloadFolder(String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            String base = new File(path).getCanonicalPath();
            String target = new File(path + fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            // The id is -1 when the broadcast carries no download id.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // No download has been started from this screen yet
            if (reference == null || downloadManager == null) {
                return;
            }
            DownloadManager.Query ImageDownloadQuery = new DownloadManager.Query();
            ImageDownloadQuery.setFilterById(referenceId);
            Cursor cursor = downloadManager.query(ImageDownloadQuery);
            String message = "";
            // For a status other than success or failure, message stays "" and the toast is still
            // shown.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {

                    uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Log.d("downloadscucess", "" + uriString);

                    substring_uri = uriString.substring(uriString.lastIndexOf('/') + 1, uriString.length());
                    // The Commons collections and flag are static and shared, so completed
                    // downloads outlive this screen.
                    Commons.DownloadedSubStringArraylist.add(substring_uri);
                    Commons.DownloadedArrayList.add(uriString);
                    Commons.downloadstatus = true;
                    message = "Download successful";

                } else if (status == DownloadManager.STATUS_FAILED) {

                    Commons.downloadstatus = false;
                    message = "Download failed";
                }
                Toast.makeText(Downloads.this, message, Toast.LENGTH_SHORT).show();
                // Every row whose name matches is flagged, so duplicate file names all update.
                for(int i=0; i<filenamelist.size(); i++){
                    if (filenamelist.get(i).equals(substring_uri)){
                        downloadsAdapter.AdapterMethod(true , i);
                    }
                }


            }

        }
    };

    /**
     * Shows the database copy first, then refreshes from the server when online; with no network,
     * the cached rows stay on screen.
     */
    public void updateLibrary() {

        if (!downloadsBeanArrayList.isEmpty()) {

            downloadsBeanArrayList.clear();
        }

        // The list the database call returns replaces the field.
        downloadsBeanArrayList = ReaderDB.getDownloads(getApplicationContext(), downloadsBeanArrayList);
        if (downloadsBeanArrayList.size() != 0) {

            downloadsAdapter.notifyDataSetChanged();
        } else {
            linearlayoutnodownloads.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

        if(Common.isOnline(getApplicationContext()))

        {
            new FetchData().execute();
        }else {
            Toast.makeText(this, "No Internet found..Please try after sometime..!!",Toast.LENGTH_SHORT).show();
        }


    }
    private void initView() {

        // Preferences are read once here. "openedforfirsttime" defaults to "False" on first use,
        // and InstIdforDownloads holds the institution id the list was last fetched for.
        value=AELUtil.getPreference(getApplicationContext(),"openedforfirsttime","False");
        inst_id=AELUtil.getPreference(getApplicationContext(),"InstId","");
        instid_stored=AELUtil.getPreference(getApplicationContext(),"InstIdforDownloads","");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Downloads");
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        downloadsAdapter = new DownloadsAdapter(this, downloadsBeanArrayList);
        path = AELUtil.getStoragePathDownloads(this);
        linearlayoutnodownloads = (LinearLayout)findViewById(R.id.linearlayoutnodownloads);

        File dir = new File(path);
        // Creates the download folder, including missing parents, before any enqueue targets it.
        if (!dir.exists())
            dir.mkdirs();

    }
    /**
     * Chooses among three paths. First open with internet clears and fetches. A matching stored id
     * loads the cache. A changed id clears and fetches when online. For example, stored "5" with
     * current "5" runs updateLibrary.
     */
    private void prefsData() {

        if(Common.isOnline(getApplicationContext()))
        {
            internetfound=true;
        }
        else {
            internetfound=false;
        }

        if(value.equals("False") && internetfound){

            AELUtil.setPreference(getApplicationContext(),"InstIdforDownloads", AELUtil.getPreference(getApplicationContext(),"InstId",""));
            AELUtil.setPreference(getApplicationContext(),"openedforfirsttime","True");

            // Stored downloads for the current UserId preference (default 0) are removed before
            // the fresh fetch refills them.
            ReaderDB.deleteDownloads(this,String.valueOf(AELUtil.getPreference(this,"UserId", 0)));
            new FetchData().execute();

        }

        else if(instid_stored.equals(inst_id)){

            updateLibrary();
        }

        else  {
            if(Common.isOnline(getApplicationContext())) {
                ReaderDB.deleteDownloads(this,String.valueOf(AELUtil.getPreference(this,"UserId", 0)));
                new FetchData().execute();
            }else {
                Toast.makeText(this,"No Internet found..Please try after sometime..!!",Toast.LENGTH_SHORT).show();
            }
        }

        // Reads the raw reply FetchData cached under "downloads", with "Nojsondefined" when none
        // was saved.
        downloadjsonfile=AELUtil.getPreference(getApplicationContext(),"downloads","Nojsondefined");


    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registration lasts only while resumed, so completions that arrive while paused are not
        // handled here; onPause undoes it.
        registerReceiver(downloadReceiver, intentFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Parses into task-local lists and swaps them into the shared lists only on the UI thread, and
     * only after a complete parse.
     */
    public class FetchData extends AsyncTask<String, Void, String> {

        private final ArrayList<DownloadsBean> fetchedBeans = new ArrayList<>();
        private final ArrayList<String> fetchedNames = new ArrayList<>();
        private boolean fetched;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // The current InstId is recorded as the synced one before the request, so even a
                // failed fetch counts the id as stored.
                AELUtil.setPreference(getApplicationContext(),"InstIdforDownloads", AELUtil.getPreference(getApplicationContext(),"InstId",""));

                LektzService soapClass = new LektzService(getApplicationContext());
                mResponse = soapClass.FetchFilesForDownload();

                JSONObject jsonObject = new JSONObject(mResponse);
                // The raw reply is cached only after it has parsed as JSON.
                AELUtil.setPreference(getApplicationContext(),"downloads",mResponse);
                String outputdata = jsonObject.getString("output");
                String resultdata = new JSONObject(outputdata).getString("Result");
                JSONObject jsonObject1 = new JSONObject(resultdata);

                JSONArray file = jsonObject1.getJSONArray("file");
                if (!fetchedNames.isEmpty()) {

                    fetchedNames.clear();
                }
                if (!fetchedBeans.isEmpty()) {

                    fetchedBeans.clear();
                }
                if (file.length() > 0) {

                    for (int i = 0; i < file.length(); i++) {
                        JSONObject conDatum = file.getJSONObject(i);
                        // Each key is required. getString throws on a missing one, which ends the
                        // loop with fetched still false, while rows already written to the
                        // database stay there.
                        id = conDatum.getString("id");
                        name = conDatum.getString("name");
                        fileName = conDatum.getString("fileName");
                        filepath = conDatum.getString("filePath");
                        fileType = conDatum.getString("fileType");
                        String attachmentType=conDatum.getString("attachmentType");
                        created = conDatum.getString("created");

                        // The bean is built with its boolean flag set to false.
                        DownloadsBean dbean = new DownloadsBean(id, name, created, filepath, fileName,fileType, false,attachmentType);

                        fetchedBeans.add(dbean);

                        fetchedNames.add(fileName);

                        downloads=true;

                        // Each row is saved to the database as soon as it is parsed.
                        ReaderDB.addDownloadsToLib(getApplicationContext(), dbean);
                    }

                }else {
                    downloads=false;

                }
                // Set only after every item parsed, so onPostExecute replaces the list only on a
                // complete success.
                fetched = true;
                Log.d("namearead", id);
                Log.d("addressaered", name);
                Log.d("citysd", filepath);

            } catch (Exception e) {

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setIndeterminate(false);
            // On failure the rows already shown, such as those loaded by updateLibrary, are kept.
            if (fetched) {
                downloadsBeanArrayList.clear();
                downloadsBeanArrayList.addAll(fetchedBeans);
                filenamelist.clear();
                filenamelist.addAll(fetchedNames);
            }
            // Recomputed from the rows shown, overriding the value set during parsing.
            downloads = !downloadsBeanArrayList.isEmpty();
            if (!downloads) {
                linearlayoutnodownloads.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            } else {
                // Also reverses an empty state set earlier by updateLibrary once rows arrive.
                linearlayoutnodownloads.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

            }
            downloadsAdapter.notifyDataSetChanged();

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void classnameset() {

    }
}
