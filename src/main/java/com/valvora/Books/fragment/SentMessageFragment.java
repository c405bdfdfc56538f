/*
 * Shows the user's sent announcements in a list, either from the local ReaderDB cache or from JSON
 * fetched by LektzService in a background task that also rewrites the cache. onCreateView reads
 * preferences and builds the adapter over a static shared list in initView, then prefsData chooses
 * between a network fetch and updateLibrary, which shows cached rows first. withparam queues
 * attachment downloads through DownloadManager. The completion receiver, registered from
 * onViewCreated until onDestroyView, records each successful local URI in Commons lists.
 */
package com.valvora.Books.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.R;
import com.valvora.Books.adapter.SentMessageFragmentAdapter;
import com.valvora.Books.bean.SentMessageFragmentBean;
import com.valvora.Books.db.ReaderDB;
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

public class SentMessageFragment extends Fragment implements ClassNameInterface {
    private LinearLayout linearlayoutnodata;
    /**
     * The adapter is built over this same list object, so clearing and refilling it in place
     * changes what the adapter shows once it is notified.
     */
    public static ArrayList<SentMessageFragmentBean> sentMessageFragmentBeanArrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    public static SentMessageFragmentAdapter sentMessageFragmentAdapter;
    private String mResponse, prefsvalue, inst_id, instid_stored;
    private ProgressBar progressBar;
    ReaderDB mDb;
    public static FetchSentMessageData fetchSentMessageData;
    private boolean internetfound, onCancelledCalled;
    private String path;
    public DownloadManager downloadManager;
    /**
     * Collects every enqueued download id, but the receiver only matches the latest one held in
     * reference.
     */
    private ArrayList<Long> list = new ArrayList<>();
    private ArrayList<String> filenamelist = new ArrayList<>();
    /**
     * Id of the most recently enqueued download; stays null until withparam runs, so the receiver
     * ignores broadcasts before that.
     */
    private Long reference;
    private String uriString, substring_uri;
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra yields -1, which the check below compares against reference.
            long refID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // ACTION_DOWNLOAD_COMPLETE fires for every download of the app, so only the most
            // recent request from withparam is handled here.
            if (downloadManager == null || reference == null || refID != reference) {
                return;
            }

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(SentMessageFragment.this.reference);
            Cursor c = downloadManager.query(query);
            // An empty cursor, for example when the download was removed, skips all handling.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                String toastMsg = "";
                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                    uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Log.d("downloadscucess", "" + uriString);
                    substring_uri = uriString.substring(uriString.lastIndexOf('/') + 1, uriString.length());
                    // Both Commons lists grow on each success and do not filter duplicates.
                    Commons.Downloaded_Msg_SubStringArraylist.add(substring_uri);
                    //add downlaoded attachment uri into list...
                    Commons.Downloaded_Msg_ArrayList.add(uriString);
                    Commons.download_msgattachment_status = true;
                    toastMsg = "Download successful";
                } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                    Commons.download_msgattachment_status = false;
                    toastMsg = "Download failed";
                }
                // toastMsg stays empty for any status other than successful or failed.
                Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();

                for (int i = 0; i < filenamelist.size(); i++) {
                    filenamelist.contains(substring_uri);
                }
            }


        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sentmessage, container, false);
        initView(view);
        prefsData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(downloadReceiver);
        super.onDestroyView();
    }

    /**
     * Chooses the load path from values read in initView, which must run first. Example:
     * prefsvalue "True", inst_id "12", instid_stored "9", online: the third branch fetches
     * directly. With matching ids, the cache is shown, and updateLibrary still fetches when
     * online.
     */
    private void prefsData() {
        if (Common.isOnline(getActivity())) {
            internetfound = true;
        } else {
            internetfound = false;
        }

        // On first open, the current InstId is recorded as the institution the messages belong to.
        // If that first open is offline, control falls through to the id comparison.
        if (prefsvalue.equals("False") && internetfound) {
            AELUtil.setPreference(getActivity(), "InstIdforMessages", AELUtil.getPreference(getActivity(), "InstId", ""));
            AELUtil.setPreference(getActivity(), "openedforfirsttime_institution", "True");
            fetchSentMessageData.execute();
        } else if (instid_stored.equals(inst_id)) {
            updateLibrary();
        } else {
            if (Common.isOnline(getActivity())) {
                fetchSentMessageData.execute();
            } else {
                updateLibrary();
            }
        }

    }

    /**
     * Replaces the shared list with the rows that mDb.getSentMessage puts into it, then toggles
     * the empty view by size. When online it also starts the fetch task. Because an AsyncTask
     * instance can execute only once, it relies on the task created in the same initView not
     * having run yet.
     */
    public void updateLibrary() {
        if (!sentMessageFragmentBeanArrayList.isEmpty()) {
            sentMessageFragmentBeanArrayList.clear();
        }
        mDb.getSentMessage(getActivity(), sentMessageFragmentBeanArrayList);
        sentMessageFragmentAdapter.notifyDataSetChanged();


        if (sentMessageFragmentBeanArrayList.size() == 0) {
            linearlayoutnodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            linearlayoutnodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (Common.isOnline(getActivity())) {
            fetchSentMessageData.execute();
        } else {
            Toast.makeText(getActivity(), "No Internet found..Please try after sometime..!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads the first-open flag (default "False") and both institution ids (default ""). It also
     * builds the list UI and creates the one fetch task for this view.
     */
    private void initView(View view) {
        prefsvalue = AELUtil.getPreference(getActivity(), "openedforfirsttime_institution", "False");
        inst_id = AELUtil.getPreference(getActivity(), "InstId", "");
        instid_stored = AELUtil.getPreference(getActivity(), "InstIdforMessages", "");
        mDb = new ReaderDB();
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        linearlayoutnodata = (LinearLayout) view.findViewById(R.id.linearlayoutnodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        sentMessageFragmentAdapter = new SentMessageFragmentAdapter(sentMessageFragmentBeanArrayList, this, recyclerView);
        recyclerView.setAdapter(sentMessageFragmentAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        path = AELUtil.getStoragePathMsgAttachmntsDownloads(getActivity());
        fetchSentMessageData = new FetchSentMessageData();
        File dir = new File(path);
        // Creates the attachment folder up front, because DownloadManager writes into it at the
        // destination set in withparam.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes the cached sent messages, downloads and parses the announcement array, and stores it
     * in the cache. onPostExecute then shows the shared list on the UI thread.
     */
    public class FetchSentMessageData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // AsyncTask calls onCancelled instead of onPostExecute after cancellation;
            // onPostExecute also checks this flag.
            onCancelledCalled = true;
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                if (!isCancelled()) {
                    // The cache is deleted before the request. The empty catch swallows any later
                    // exception, so the table can end up empty while the in-memory list keeps its
                    // earlier rows.
                    mDb.deleteSentMessage(getActivity());
                    AELUtil.setPreference(getActivity(), "InstIdforMessages", AELUtil.getPreference(getActivity(), "InstId", ""));
                    LektzService lekService = new LektzService(getActivity());
                    mResponse = lekService.FetchSentMessages();

                    // The response is nested as output, Result, sent, announcement. Each level is
                    // read with getString and parsed again, which works whether that level is a
                    // JSON object or a string holding JSON.
                    JSONObject outObj = new JSONObject(mResponse);
                    String out = outObj.getString("output");
                    JSONObject obj = new JSONObject(out);
                    String result = obj.getString("Result");
                    JSONObject object = new JSONObject(result);
                    String array = object.getString("sent");
                    JSONObject objectsentmessagearray = new JSONObject(array);

                    // The list is cleared only after parsing has reached the "sent" object.
                    if (!sentMessageFragmentBeanArrayList.isEmpty()) {
                        sentMessageFragmentBeanArrayList.clear();
                    }

                    JSONArray jsonArray1 = objectsentmessagearray.getJSONArray("announcement");


                    if (jsonArray1.length() > 0) {

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            // getString throws on any missing key, which ends the loop; rows
                            // already added stay in the list.
                            JSONObject object1 = jsonArray1.getJSONObject(i);
                            String id = object1.getString("id");
                            String text = object1.getString("push_msg");

                            String user_group = object1.getString("user_group");

                            String added_on = object1.getString("added_on");
                            String profile_img = object1.getString("profile_img");
                            String fname = object1.getString("fname");
                            String lname = object1.getString("lname");
                            String user_id = object1.getString("user_id");
                            String designation = object1.getString("designation");
                            String fileName = object1.getString("fileName");
                            String fileType = object1.getString("fileType");
                            String attachment_uri = object1.getString("attachment");
                            String msgtitle = object1.getString("title");
                            String text_type = object1.getString("msg_type");
                            SentMessageFragmentBean tempbean = new SentMessageFragmentBean(id, text, added_on, profile_img, fname, lname, user_id, fileName, fileType, attachment_uri, msgtitle, text_type);
                            sentMessageFragmentBeanArrayList.add(tempbean);
                            mDb.InsertSentMessage(getActivity(), sentMessageFragmentBeanArrayList);


                        }
                    }


                }
            } catch (Exception e) {
            }
            // The result is not used; onPostExecute reads the shared list directly.
            return null;
        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);
            try {
                if (onCancelledCalled == false) {
                    // setItems passes the same shared list, so it is notified right after to
                    // redraw.
                    sentMessageFragmentAdapter.setItems(sentMessageFragmentBeanArrayList);
                    sentMessageFragmentAdapter.notifyDataSetChanged();
                    if (sentMessageFragmentBeanArrayList.size() > 0) {
                        linearlayoutnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        linearlayoutnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Log.d("PostExecException2", "PostExecException2" + e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void classnameset() {

    }

    @Override
    public void withparam(String uri, String filename) {
        // The service is fetched on every call, so the receiver's null check passes once any
        // download has been requested.
        downloadManager = (DownloadManager) getActivity()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // Rejects filenames that resolve outside the attachment folder. For example, "../x"
        // canonicalises to the parent folder, so nothing is queued.
        if (!isInsideFolder(new File(path), new File(path + filename))) {
            return;
        }
        Uri Download_Uri = Uri.parse(uri);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The destination is built from the same path + filename that was validated above.
        request.setDestinationUri(Uri.parse("file://" + path + filename));
        request.setTitle(filename);
        // Overwrites reference, so an earlier download still in progress is no longer matched by
        // the receiver.
        reference = downloadManager.enqueue(request);
        list.add(reference);

    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. A trailing separator is
     * added to the base, so "/a/msgs" does not match "/a/msgs2/f". The base folder itself fails
     * the test, and any IOException gives false.
     */
    private boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
