/*
 * Fragment that lists personal and institution messages from a remote service, keeps them in a
 * local database, and downloads message attachments through the system DownloadManager.
 * onCreateView runs initView (reads preferences, creates the fetch task, makes the attachment
 * folder), binds the adapter to the static message list, then prefsData picks between a network
 * fetch and loading local rows. ViewAnounAsyncTask parses the response, rewrites the stored
 * messages, swaps the new list into the adapter and then starts FollowingNotificationsRetrieve to
 * post the message count. withparam enqueues an attachment download, and downloadReceiver,
 * registered only while the view exists, reacts when the most recent download finishes.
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

import com.valvora.Books.adapter.NewMessageAdapter;
import com.valvora.Books.bean.NewMessageBean;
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

public class MessageActivity extends Fragment implements ClassNameInterface {

    private RecyclerView recyclerView;
    /**
     * Static and rebuilt by every onCreateView, so it always points at the adapter of the latest
     * view.
     */
    public static NewMessageAdapter newMessageAdapter;
    /**
     * Static list shared by all instances: updateLibrary refills it in place, while onPostExecute
     * replaces the reference with the parsed list and passes it to the adapter through setItems.
     */
    public static ArrayList<NewMessageBean> messageBeanArrayList = new ArrayList<>();
    private ArrayList<NewMessageBean> dup_messageBeanArrayList = new ArrayList<>();
    private LinearLayout linearlayoutnodata;
    private ProgressBar progressBar;
    /**
     * Static, but initView creates a fresh task for each new view.
     */
    public static ViewAnounAsyncTask viewAnounAsyncTask;
    ReaderDB mDb;
    /**
     * prefsvalue stays "False" until the first online fetch marks it "True"; inst_id is the
     * current institution and instid_stored is the one messages were last fetched for, and
     * prefsData compares them.
     */
    private String prefsvalue, inst_id, instid_stored;
    private boolean internetfound;
    /**
     * Set by doInBackground on the worker thread and read by onPostExecute to choose between the
     * list and the empty-state layout.
     */
    private boolean messagesavailable;
    /**
     * Static; every fetch whose AnnouncementAddStatus is success appends one course group to it.
     */
    public static ArrayList<NewMessageBean> mAnnouncement = new
            ArrayList<NewMessageBean>();
    private Context context;
    String uriString;
    public DownloadManager downloadManager;
    /**
     * Holds only the id of the newest enqueued download; downloadReceiver matches completions
     * against this single value.
     */
    private Long reference;
    String substring_uri;
    /**
     * Attachment folder. It is created in initView and used both as the download destination and
     * as the base for the path check in withparam.
     */
    private String path;
    private String sharedpref_book;
    private String sharedpref_msg;
    private String msg_response;
    String instID = "";
    public static String searchString = "";


    /**
     * Collects every enqueued download id, while reference keeps only the last one.
     */
    private ArrayList<Long> list = new ArrayList<>();
    private ArrayList<String> filenamelist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View root = inflater.inflate(R.layout.messageactivity, viewGroup, false);
        context = viewGroup.getContext();
        // Must run first: it finds recyclerView, reads the preferences and creates the task that
        // the following lines and prefsData use.
        initView(root);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        newMessageAdapter = new NewMessageAdapter(messageBeanArrayList, this, recyclerView);
        recyclerView.setAdapter(newMessageAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Runs last because updateLibrary, which it may call, notifies the adapter and toggles
        // views set up above.
        prefsData();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so completion broadcasts reach this
        // fragment only while its view exists.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(downloadReceiver);
        super.onDestroyView();
    }

    /**
     * Shows stored messages first, then refreshes from the network when online. The shared list is
     * cleared and refilled in place, so the adapter, which already holds that list, sees the rows
     * on notifyDataSetChanged.
     */
    public void updateLibrary() {
        if (!messageBeanArrayList.isEmpty()) {
            messageBeanArrayList.clear();
        }
        mDb.getAnouncemessage(getActivity(), messageBeanArrayList);
        newMessageAdapter.notifyDataSetChanged();
        if (messageBeanArrayList.size() == 0) {
            linearlayoutnodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            linearlayoutnodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // When online the fetch replaces the locally loaded list once it finishes; offline only
        // the stored rows remain visible.
        if (Common.isOnline(getActivity())) {
            viewAnounAsyncTask.execute();
        } else {
            Toast.makeText(getActivity(), "No Internet found..Please try after sometime..!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Three cases: first launch online records the current InstId as InstIdforMessages, marks the
     * first-time flag and fetches; same institution as last time shows stored rows (updateLibrary
     * also fetches when online); a changed institution fetches when online, else shows stored
     * rows. Example: first launch offline with InstId "12" and no stored id goes to the last
     * branch and loads local rows.
     */
    private void prefsData() {
        if (Common.isOnline(getActivity())) {
            internetfound = true;
        } else {
            internetfound = false;
        }
        if (prefsvalue.equals("False") && internetfound) {
            AELUtil.setPreference(getActivity(), "InstIdforMessages", AELUtil.getPreference(getActivity(), "InstId", ""));
            AELUtil.setPreference(getActivity(), "openedforfirsttime_institution", "True");
            viewAnounAsyncTask.execute();
        } else if (instid_stored.equals(inst_id)) {
            updateLibrary();
        } else {
            if (Common.isOnline(getActivity())) {
                viewAnounAsyncTask.execute();
            } else {
                updateLibrary();
            }
        }
    }


    private void initView(View root) {
        mDb = new ReaderDB();
        // Defaults to "False", so a missing preference counts as a first launch.
        prefsvalue = AELUtil.getPreference(getActivity(), "openedforfirsttime_institution", "False");
        inst_id = AELUtil.getPreference(getActivity(), "InstId", "");
        instid_stored = AELUtil.getPreference(getActivity(), "InstIdforMessages", "");
        progressBar = root.findViewById(R.id.progressBar);
        recyclerView = root.findViewById(R.id.recycler_view);
        linearlayoutnodata = root.findViewById(R.id.linearlayoutnodata);
        instID = AELUtil.getPreference(getActivity(), "InstId", "");
        path = AELUtil.getStoragePathMsgAttachmntsDownloads(getActivity());
        viewAnounAsyncTask = new ViewAnounAsyncTask();
        // Ensures the folder exists before DownloadManager is asked to write into it.
        File a = new File(path);  //Creating an internal dir;
        if (!a.exists())
            a.mkdirs();
    }

    /**
     * When true, onPostExecute skips every UI update and the follow-up task.
     */
    private boolean onCancelledCalled = false;


    /**
     * Fetch runs in doInBackground off the main thread; the progress bar and list are only touched
     * in onPreExecute and onPostExecute.
     */
    public class ViewAnounAsyncTask extends AsyncTask<Void, Void, Void> {
        Context mContext;
        /**
         * Stays null if the service call or top-level parsing fails before it is created, which
         * makes onPostExecute keep the current list.
         */
        ArrayList<NewMessageBean> messages;

        public ViewAnounAsyncTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                LektzService lektzService = new LektzService(getActivity());
                String anounceresponse = lektzService.ViewMessage();

                try {
                    // Expected shape is output.Result with both an institution and a personal
                    // object; a missing key throws here and nothing below runs.
                    JSONObject jsonObject = new JSONObject(anounceresponse);
                    JSONObject outputReq = jsonObject.getJSONObject("output");
                    JSONObject result = outputReq.getJSONObject("Result");
                    JSONObject mObject = result.getJSONObject("institution");
                    JSONObject personalObject = result.getJSONObject("personal");
                    messages = new ArrayList<>();

                    try {
                        // Personal messages are added first, so they precede institution messages
                        // in the list.
                        if (personalObject.getString("status").equalsIgnoreCase("success")) {
                            JSONArray jsonArray = personalObject.getJSONArray("message");
                            if (jsonArray.length() > 0) {
                                messagesavailable = true;
                            } else {
                                messagesavailable = false;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                NewMessageBean newMessageBean = new NewMessageBean();
                                newMessageBean.setmID(object.getString("id"));
                                newMessageBean.setmPush_msg(object.getString("push_msg"));
                                newMessageBean.setmUser_group(object.getString("user_group"));
                                newMessageBean.setmAdded_on(object.getString("added_on"));
                                newMessageBean.setsenderimage(object.getString("profile_img"));
                                // First and last name are joined with a space, e.g. fname "A" and
                                // lname "B" give "A B".
                                newMessageBean.setmSenderName(object.getString("fname") + " " + object.getString("lname"));
                                newMessageBean.setmDesignation(object.getString("designation"));
                                // An empty attachment field is stored as the marker "empty" rather
                                // than an empty string.
                                if (object.getString("attachment").equals("")) {
                                    newMessageBean.setAttachment("empty");
                                } else {
                                    newMessageBean.setAttachment(object.getString("attachment"));
                                }
                                newMessageBean.setTitle(object.getString("title"));
                                newMessageBean.setmType(object.getString("msg_type"));
                                newMessageBean.setExpandable(true);
                                messages.add(newMessageBean);
                            }
                        }
                        if (mObject.getString("status").equalsIgnoreCase("success")) {
                            JSONArray jsonArray = mObject.getJSONArray("message");
                            if (jsonArray.length() > 0) {
                                messagesavailable = true;
                            } else {
                                // An empty institution array keeps the flag true when personal
                                // messages were parsed, e.g. 3 personal and 0 institution still
                                // shows the list.
                                messagesavailable = !messages.isEmpty();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                NewMessageBean newMessageBean = new NewMessageBean();
                                newMessageBean.setmID(object.getString("id"));
                                newMessageBean.setmPush_msg(object.getString("push_msg"));
                                newMessageBean.setmUser_group(object.getString("user_group"));
                                newMessageBean.setmAdded_on(object.getString("added_on"));
                                newMessageBean.setsenderimage(object.getString("profile_img"));
                                newMessageBean.setmSenderName(object.getString("fname") + " " + object.getString("lname"));
                                newMessageBean.setmDesignation(object.getString("designation"));
                                // Only institution messages carry fileName and fileType; personal
                                // ones leave them unset.
                                newMessageBean.setFileName(object.getString("fileName"));
                                newMessageBean.setFileType(object.getString("fileType"));
                                if (object.getString("attachment").equals("")) {
                                    newMessageBean.setAttachment("empty");
                                } else {
                                    newMessageBean.setAttachment(object.getString("attachment"));
                                }
                                newMessageBean.setTitle(object.getString("title"));
                                newMessageBean.setmType(object.getString("msg_type"));
                                newMessageBean.setExpandable(true);
                                messages.add(newMessageBean);
                            }
                        }
                        // Runs whenever both status checks finish without an exception, even when
                        // neither was success, so insertAnouncMsg then receives an empty list. If
                        // a loop throws on a missing key, these calls are skipped, but messages
                        // keeps the items parsed so far and onPostExecute still shows them.
                        mDb.deleteTable(getActivity(), "anouncementMessage");
                        ReaderDB.deleteInboxMessages(getActivity());
                        mDb.insertAnouncMsg(getActivity(), messages);

                        // Builds one group bean per course, each holding a child bean per user,
                        // and appends it to the static mAnnouncement.
                        if (mObject.getString("AnnouncementAddStatus").equalsIgnoreCase("success")) {
                            JSONObject addAnnouncemnetData = mObject.getJSONObject("addAnnouncemnetData");
                            JSONArray courses = addAnnouncemnetData.getJSONArray("course");
                            for (int i = 0; i < courses.length(); i++) {
                                JSONObject jobject = courses.getJSONObject(i);
                                String courseId = jobject.getString("id");
                                String coursename = jobject.getString("name");
                                JSONArray usersArray = jobject.getJSONArray("users");
                                ArrayList<NewMessageBean> newMessageBeanArrayList = new ArrayList<>();
                                for (int j = 0; j < usersArray.length(); j++) {
                                    JSONObject juserobject = usersArray.getJSONObject(j);
                                    String uid = juserobject.getString("id");
                                    String email = juserobject.getString("email");
                                    String username = juserobject.getString("username");
                                    String rollID = juserobject.getString("roleId");
                                    // Arguments are passed in the order id, username, email,
                                    // roleId, then true.
                                    NewMessageBean newMessageBean = new NewMessageBean(uid, username, email, rollID, true);
                                    newMessageBeanArrayList.add(newMessageBean);
                                }
                                NewMessageBean newMessageBean = new NewMessageBean(courseId, coursename, newMessageBeanArrayList, true);
                                mAnnouncement.add(newMessageBean);
                            }
                        }

                    } catch (Exception ex) {
                        // Each nested catch only logs, so doInBackground always returns null and
                        // success is judged in onPostExecute from messages and messagesavailable.
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (onCancelledCalled) {

                } else {
                    // Hides the spinner started in onPreExecute.
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setIndeterminate(false);
                    Common.mess_sync = false;
                    if (messages != null) {
                        // Reassigns the static list rather than copying into it, so setItems on
                        // the next line is what hands the new list to the adapter.
                        messageBeanArrayList = messages;
                    }
                    newMessageAdapter.setItems(messageBeanArrayList);
                    newMessageAdapter.notifyDataSetChanged();
                    // Saves the current Commons count under "msg_count" before the follow-up task
                    // starts, since that task reads this preference and sends it.
                    AELUtil.setPreference(getActivity(), "msg_count", Commons.msg_count);
                    Commons.msg_count = "0";
                    // Decided by the parsed flag, not by the list size.
                    if (messagesavailable) {
                        linearlayoutnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    } else {
                        linearlayoutnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Started only after a fetch that was not cancelled has updated the UI.
                    FollowingNotificationsRetrieve followingNotRetrieve = new FollowingNotificationsRetrieve();
                    followingNotRetrieve.execute();
                }
            } catch (Exception ex) {
                // Any exception during the UI update is logged and the remaining steps are
                // skipped.
                Log.d("PostExecException", "PostExecException" + ex);
                ex.printStackTrace();
            }
        }
    }


    /**
     * Reports the stored message count to the service and then zeroes it locally.
     */
    public class FollowingNotificationsRetrieve extends AsyncTask<String, Void, String> {

        public FollowingNotificationsRetrieve() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                sharedpref_book = AELUtil.getPreference(getActivity(), "book_count", "0");
                sharedpref_msg = AELUtil.getPreference(getActivity(), "msg_count", "0");
                JSONObject postKeysObj = new JSONObject();
                // bookCount is sent blank and the event and etest counts as "0"; only msgCount
                // comes from preferences.
                postKeysObj.put("bookCount", "");
                postKeysObj.put("msgCount", sharedpref_msg);
                postKeysObj.put("eventCount", "0");
                postKeysObj.put("etestCount", "0");
                LektzService lektzService = new LektzService(getActivity());
                // The response is stored in a field and only logged.
                msg_response = lektzService.Notification_Update_TheRead(postKeysObj);
                Log.d("themsessabger", msg_response);
            } catch (Exception ex) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Resets the count whether or not the request above succeeded, because exceptions in
            // doInBackground are swallowed.
            AELUtil.setPreference(getActivity(), "msg_count", "0");


        }
    }

    // Download click from fragment // Start Download Manager
    @Override
    public void withparam(String result, String fileName) {
        // Refuses a null name or one whose canonical path leaves the attachment folder, e.g.
        // "../x.pdf" resolves outside path and returns without downloading.
        if (fileName == null || !isInsideFolder(new File(path), new File(path + fileName))) {
            return;
        }
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(result);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is written directly into the attachment folder under the given name.
        request.setDestinationUri(Uri.parse("file://" + path + fileName));
        request.setTitle(fileName);
        // Overwrites the previous id, so only the completion of this latest download is handled by
        // downloadReceiver.
        reference = downloadManager.enqueue(request);
        list.add(reference);

    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator in
     * prefix stops a folder "/p/att" from matching a sibling like "/p/attic/x". Any IOException
     * returns false, which makes withparam refuse the download.
     */
    private boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String toastMsg = "";
            // -1 is the fallback when the broadcast carries no id.
            long refID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Ignores broadcasts before any enqueue and completions of downloads other than the
            // most recent one.
            if (downloadManager == null || reference == null || refID != reference) {
                return;
            }
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(reference);
            Cursor c = downloadManager.query(query);
            // If the download row no longer exists the cursor is empty and nothing is shown.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                    toastMsg = "Download successful";
                    //Retrieving the column index from the current cursor position and then getting the URI
                    uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Log.d("downloadscucess", "" + uriString);
                    substring_uri = uriString.substring(uriString.lastIndexOf('/') + 1, uriString.length());
                    // Appends the name and the full URI to lists in Commons, then sets the
                    // attachment status flag to true.
                    Commons.Downloaded_Msg_SubStringArraylist.add(substring_uri);
                    Commons.Downloaded_Msg_ArrayList.add(uriString);
                    Commons.download_msgattachment_status = true;
                } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                    toastMsg = "Download failed";
                    Commons.download_msgattachment_status = false;
                }
                // toastMsg stays empty for statuses other than success or failure.
                Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
                for (int i = 0; i < filenamelist.size(); i++) {
                    filenamelist.contains(substring_uri);
                }

            }
        }
    };


    /**
     * Static accessors for searchString, shared by every instance of this class.
     */
    public static String getSearchString() {
        return searchString;
    }

    public static void setSearchString(String searchString) {
        MessageActivity.searchString = searchString;
    }

    @Override
    public void classnameset() {
    }
}
