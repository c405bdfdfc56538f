/*
 * Shows the message thread with one profile, whose id, name and image arrive as intent extras, and
 * sends new messages to it. ConnectionAnnouncementAsync fetches the thread and fills the shared
 * announcementList, which the adapter displays. SendMesage posts the typed text and, on a
 * "success" status, triggers a reload and clears the input. While the screen is resumed, a
 * "refresh" broadcast also triggers a reload. The static isActive flag reports whether the screen
 * is started. Invitation_DownloadJSON reads the cached connections file and switches the chat to
 * any connection whose id contains a given string.
 */
package com.valvora.Books;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.adapter.ChatAnnouncementAdapter;
import com.valvora.Books.bean.CategoryBean;
import com.valvora.Books.bean.ConnectionMsgBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.CircleImageView;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.ContactRoundView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {

    ImageView back_arrow;
    Toolbar toolbar;
    EditText edt_msg;
    ProgressBar progressBar;
    TextView chat_title;
    LinearLayoutManager linearLayoutManager;
    CircleImageView profile_image;
    RecyclerView chat_recycle;
    ChatAnnouncementAdapter chatAnnouncementAdapter;
    RelativeLayout rel_send;
    ContactRoundView connect_img;
    /**
     * Holds the last "Refresh" extra received by the broadcast receiver, which is passed as the
     * reload task's status.
     */
    String refresh="false";
    String profileId;
    String profileName;
    String profileImg;
    String img;
    /**
     * The adapter is built on this same list object, which is cleared and refilled in place so
     * that notifyDataSetChanged shows new data without building a new adapter.
     */
    ArrayList<ConnectionMsgBean> announcementList=new ArrayList<>();
    /**
     * The flag is true from onStart to onStop (and set again in onResume), so other components can
     * check whether this chat is on screen.
     */
    public static boolean isActive;
    File connections, file1=new File("");
    /**
     * This list must be assigned before Invitation_DownloadJSON runs, since that task clears it
     * first.
     */
    public ArrayList<CategoryBean> invitationList;
    private String mResponse = "";
    private String extractedFolder = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_view);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        edt_msg=(EditText)findViewById(R.id.msg_type);
        progressBar=(ProgressBar)findViewById(R.id.progressBar1);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        chat_title = (TextView) findViewById(R.id.chat_title);
        back_arrow=(ImageView)findViewById(R.id.back_arrow);
        chat_recycle = (RecyclerView) findViewById(R.id.chat_recycle);
        connect_img = (ContactRoundView) findViewById(R.id.cont_img);
        rel_send = (RelativeLayout) findViewById(R.id.rel_send);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // profileImg must be present, because initUi calls equalsIgnoreCase on it.
        profileId = getIntent().getStringExtra("profileId");
        profileName = getIntent().getStringExtra("profileName");
        profileImg = getIntent().getStringExtra("profileImg");
        initUi();
        // The first load passes an empty status, so onPostExecute creates and attaches the
        // adapter. It runs after onCreate returns, so the layout manager set below is already in
        // place.
        new ConnectionAnnouncementAsync("").execute();
        linearLayoutManager = new LinearLayoutManager(this);
        chat_recycle.setLayoutManager(linearLayoutManager);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rel_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SendMesage().execute();

            }
        });
    }

    public void initUi() {
        chat_title.setText(profileName);
        // An empty path shows the default avatar; otherwise the relative path is appended to
        // BASE_URL, so "/u/p.png" becomes BASE_URL + "/u/p.png".
        if(profileImg.equalsIgnoreCase("")){
            img="";
        }else {
            img = LektzService.BASE_URL.concat(profileImg);
        }
        if (!img.equalsIgnoreCase("") && img!=null){
            profile_image.setVisibility(View.VISIBLE);
            // Picasso shows the default avatar while loading and also if the load fails.
            Picasso.with(this).load(img).placeholder(R.drawable.studentuser).error(R.drawable.studentuser).into(profile_image);
        }else {
            profile_image.setImageResource(R.drawable.studentuser);
        }
    }
    /**
     * Picks one entry at random from the androidcolors resource array. The array must not be
     * empty, or nextInt throws IllegalArgumentException.
     */
    public int randomColor() {
        int[] androidColors = getResources().getIntArray(R.array.androidcolors);
        return androidColors[new Random().nextInt(androidColors.length)];
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // opened from the connection view's chat click
        boolean fromconnectionchat = getIntent().getBooleanExtra("Click", false);
        // When opened with Click=true, back returns to ConnectFullView on its connections tab.
        // CLEAR_TOP removes activities above an existing instance instead of stacking a new one.
        if (fromconnectionchat) {
            Intent intent = new Intent(ChatActivity.this, ConnectFullView.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("type", "connections");
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Registering here and unregistering in onPause keeps the calls paired, so broadcasts
        // refresh the thread only while this screen is in the foreground.
        registerReceiver(broadcastReceiver, new IntentFilter("refresh"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The "Refresh" extra decides how the reload updates the list: "refresh" or "success"
            // reuses the current adapter, and any other value builds a new one.
            refresh = bundle.getString("Refresh");
            new ConnectionAnnouncementAsync(refresh).execute();
        }
    };

    //Connection announcement Async
    private class ConnectionAnnouncementAsync extends AsyncTask<Void, Void, Void> {
        JSONObject main_response;
        String status = "";
        ArrayList<ConnectionMsgBean> fetchedList;
        public ConnectionAnnouncementAsync(String status) {
            this.status = status;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                LektzService service = new LektzService(ChatActivity.this);
                // The reply is unwrapped as "output", then "Result", then the "announcement"
                // array, each stored as a JSON string and parsed again.
                String str_announcement = service.chatAnnouncementData(profileId);
                JSONObject jobj = new JSONObject(str_announcement);
                String stroutput = jobj.getString("output");

                JSONObject jobj_output = new JSONObject(stroutput);
                String str_announcementDetails = jobj_output.getString("Result");

                JSONObject jobjresult = new JSONObject(str_announcementDetails);
                JSONArray jArrayresult = new JSONArray(jobjresult.getString("announcement"));
                // The list is created before the loop, so a parse error midway leaves a partial
                // list that still replaces the shown one. An error before this line leaves
                // fetchedList null, and the current messages are kept.
                fetchedList = new ArrayList<>();
                for (int j = 0; j < jArrayresult.length(); j++) {
                    JSONObject jsonObject = jArrayresult.getJSONObject(j);
                    ConnectionMsgBean bean = new ConnectionMsgBean();
                    bean.id = jsonObject.getString("id");
                    bean.senderId = jsonObject.getString("senderId");
                    bean.receiverId = jsonObject.getString("receiverId");
                    bean.fname = jsonObject.getString("senderId");
                    bean.lname = jsonObject.getString("lname");
                    bean.pushMsg = jsonObject.getString("push_msg");
                    bean.msg_type = jsonObject.getString("msg_type");
                    bean.added_on = jsonObject.getString("added_on");
                    fetchedList.add(bean);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            if (fetchedList != null) {
                announcementList.clear();
                announcementList.addAll(fetchedList);
            }

            // Long threads are anchored to the bottom: 11 messages stack from the end, while 10 do
            // not.
            if (announcementList.size() > 10) {
                linearLayoutManager.setStackFromEnd(true);
            } else {
                linearLayoutManager.setStackFromEnd(false);
            }
            // Matching ignores case, so "Success" from a broadcast also reuses the adapter. If no
            // adapter exists yet, this path shows nothing new.
            if(status.equalsIgnoreCase("refresh")||status.equalsIgnoreCase("success")){
                if (chatAnnouncementAdapter!=null){
                    chatAnnouncementAdapter.notifyDataSetChanged();
                }
            }else {
                chatAnnouncementAdapter = new ChatAnnouncementAdapter(ChatActivity.this, announcementList);
                chat_recycle.setAdapter(chatAnnouncementAdapter);
            }
            // The target position equals the item count, one past the last index, which scrolls to
            // the end of the list.
            chat_recycle.smoothScrollToPosition(announcementList.size());
        }
    }
    //send msg Async
    public class SendMesage extends AsyncTask<String, Void, String> {
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            LektzService service;
            JSONObject jsonObject;
            try {
                // The text is trimmed before sending, and the last two arguments are always "" and
                // "0".
                String msg_body = edt_msg.getText().toString().trim();
                service = new LektzService(getApplicationContext());
                String str_response = service.SendMessage(profileId, msg_body, "", "0");
                jsonObject = new JSONObject(str_response);
                String str_output = jsonObject.getString("output");
                jsonObject = new JSONObject(str_output);
                String str_result = jsonObject.getString("Result");
                jsonObject = new JSONObject(str_result);
                // Only this status value is used; any parse failure leaves status null.
                status = jsonObject.getString("status");

            } catch (Exception ex) {
                // status stays unset when sending fails
            }

            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Only an exact lower-case "success" reloads the thread and clears the input.
            // Otherwise the typed text is kept, with no message shown.
            if("success".equals(status)){
                // Passing "success" makes the reload reuse the existing adapter rather than
                // replace it.
                new ConnectionAnnouncementAsync(status).execute();
                edt_msg.setText("");

            }
        }
    }

    //reloads the chat when a connected profile id matches the message
    private class Invitation_DownloadJSON extends AsyncTask<Void, Void, Void> {
        String message;
        JSONObject main_response;
        public Invitation_DownloadJSON(String msg) {
            message = msg;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                invitationList.clear();
                // The cached file is connected.json inside the app's connections storage
                // directory.
                connections = new File(AELUtil.getStoragePathconnections(getApplicationContext()));
                file1 = new File(connections + "//connected.json");
                if (file1.exists()) {
                    extractedFolder = file1.getParent();
                    try {
                        main_response = new JSONObject(Common.readFile(extractedFolder + "/connected.json"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }  else {
                    // With no cached file, parsing the empty string throws JSONException, which is
                    // caught below, so the list stays empty and nothing changes on screen.
                    mResponse = "";
                    main_response = new JSONObject(mResponse);
                }
                String stroutput = main_response.getString("output");

                JSONObject jobj_output = new JSONObject(stroutput);
                String str_announcementDetails = jobj_output.getString("Result");

                JSONObject jobjresult = new JSONObject(str_announcementDetails);
                // Each element of the "User" array becomes one CategoryBean, with every listed
                // field required; a missing key stops the loop at that entry.
                JSONArray jArrayresult = new JSONArray(jobjresult.getString("User"));

                for (int j = 0; j < jArrayresult.length(); j++) {
                    JSONObject jsonObject = jArrayresult.getJSONObject(j);
                    CategoryBean bean = new CategoryBean();
                    bean.setId(jsonObject.getString("id"));
                    bean.setRegNo(jsonObject.getString("regNo"));
                    bean.setSummary(jsonObject.getString("summary_s"));
                    bean.setProfile_url(jsonObject.getString("profileUrl_s"));
                    bean.setImg(jsonObject.getString("img"));
                    bean.setCity_s(jsonObject.getString("city_s"));
                    bean.setMobile(jsonObject.getString("mobile"));
                    bean.setRole(jsonObject.getString("Role"));
                    bean.setSpecialiation_s(jsonObject.getString("specialiation_s"));
                    bean.setInstId(jsonObject.getString("InstId"));
                    bean.setProfile_percent_s(jsonObject.getString("profile_percent_s"));
                    bean.setName(jsonObject.getString("name"));
                    bean.setCreated_date(jsonObject.getString("created_date"));
                    bean.setInstName(jsonObject.getString("instName"));
                    bean.setProfessional_title_s(jsonObject.getString("professional_title_s"));
                    bean.setEmail(jsonObject.getString("email"));
                    bean.setAcademic_s(jsonObject.getString("academic_s"));
                    bean.setExperience_s(jsonObject.getString("experience_s"));
                    invitationList.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);

            for (CategoryBean categ : invitationList) {
                String data = categ.getId();

                // The match uses contains, so a message of "12" matches the ids "12" and "112".
                // Every match switches the chat to that profile, refreshes the header and starts a
                // reload.
                if (data.contains(message)) {
                    profileId=categ.getId();
                    profileName = categ.getName();
                    profileImg = categ.getImg();
                    initUi();
                    new ConnectionAnnouncementAsync("").execute();
                }
            }
        }
    }
}
