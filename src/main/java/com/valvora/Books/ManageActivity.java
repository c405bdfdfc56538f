/*
 * Shows the institutions the signed-in user belongs to and lets the user leave one. onCreate turns
 * comma-joined and JSON preference strings into parallel lists, and the nested adapter binds row n
 * from index n of each list. Leaving, after confirmation, clears local tables, sends a "change"
 * request on a background thread and, on a "Success" status, drops the row and starts
 * LoginAsyncTask. That task logs in again with the stored credentials and rewrites the preference
 * keys onCreate reads, plus cached images, static fields and the local profile table.
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lists are shared by index between onCreate, the adapter and the leave handler, so a removal
 * must hit the same index in every list the adapter reads.
 */
public class ManageActivity extends AppCompatActivity {

    private Toolbar toolbar;
    RecyclerView manage_recycle;
    /**
     * Raw preference strings as read in onCreate; they are used only to build the lists below.
     */
    String user_roleId,inst_id,inst_name,inst_address,inst_userLogo;
    /**
     * The lists are parallel. The adapter takes the row count from the name list and reads the
     * others at the same index, checking the size of the address and logo lists first.
     */
    ArrayList<String> insName_list,instAdd_list,instLogo_list,instId_list,instRole_list;
    ManageAdapter manageAdapter;
    LinearLayout linearlayoutnodata;
    /**
     * Name of a separate SharedPreferences file where LoginAsyncTask caches the raw
     * profile-details reply under the key "Name".
     */
    private String preName = "Report";
    ReaderDB readerDB;
    /**
     * lat_prefs and lng_prefs are filled in LoginAsyncTask.onPostExecute from the "lat" and "lng"
     * preferences.
     */
    private String lng_prefs,lat_prefs,InstitutionNames ="",share_msg ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manage_activty);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        manage_recycle = (RecyclerView)findViewById(R.id.recycler_view);
        linearlayoutnodata = (LinearLayout)findViewById(R.id.linearlayoutnodata);
        // This one ReaderDB instance is used by the leave handler and by LoginAsyncTask.
        readerDB = new ReaderDB();
        // Once the toolbar is the action bar, the calls below configure it; the Up arrow they
        // enable is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Manage Institutions");


        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(this);
        manage_recycle.setLayoutManager(linearLayoutManager);

        // These keys are among those LoginAsyncTask rewrites from userInfo after a leave. A
        // missing key gives an empty string, which produces an empty list and the no-data view.
        inst_name = AELUtil.getPreference(ManageActivity.this,"InstitutionNames","");
        user_roleId = AELUtil.getPreference(ManageActivity.this,"userRoleIds","");
        inst_id = AELUtil.getPreference(ManageActivity.this,"InstitutionIds","");
        inst_userLogo = AELUtil.getPreference(ManageActivity.this,"userInstLogos","");
        inst_address = AELUtil.getPreference(ManageActivity.this,"instAddress","");

        insName_list = new ArrayList<>();
        // Java's split drops trailing empty strings, so "A,,B," gives ["A","","B"]; the loop then
        // skips the inner blank, leaving [A,B], and later names shift down one index.
        String[] name_array = inst_name.split(",");

        for(String item:name_array)
        {
            if(!item.equalsIgnoreCase(""))
            {
                insName_list.add(item);
            }

        }

        // Ids use the same blank-skipping rule. The leave handler reads this list at the row
        // position, so it has to line up with the names.
        instId_list = new ArrayList<>();
        String[] instId_array = inst_id.split(",");

        for(String item:instId_array)
        {
            if(!item.equalsIgnoreCase(""))
            {
                instId_list.add(item);
            }

        }

        instRole_list = new ArrayList<>();
        String[] role_array = user_roleId.split(",");

        for(String item:role_array)
        {
            if(!item.equalsIgnoreCase(""))
            {
                instRole_list.add(item);
            }

        }

        instLogo_list = new ArrayList<>();
        String[] logo_array = inst_userLogo.split(",");

        // Unlike the other lists, a blank logo is kept as "" so a row without a logo keeps its
        // slot: "a,,c" gives [a, "", c]. Trailing blanks are still dropped by split, which is why
        // onBindViewHolder checks the size.
        for(String item:logo_array)
        {
            if(!item.equalsIgnoreCase(""))
            {
                instLogo_list.add(item);
            }
            else
            {
                instLogo_list.add("");
            }

        }
        instAdd_list = new ArrayList<>();
        JSONArray jArray;
        // instAddress is a JSON array string rather than a comma-joined one, and each element is
        // taken as a string. An empty preference or malformed text throws JSONException; the trace
        // is printed and the list keeps whatever was added, possibly nothing, so rows show a blank
        // address.
        try {
            jArray = new JSONArray(inst_address);
            for(int i=0;i<jArray.length();i++)
            {
                String itemName=jArray.getString(i);
                instAdd_list.add(itemName);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The no-data view is decided once, here, from the name count alone; the leave handler
        // changes only the lists and the adapter.
        if(insName_list.size() == 0)
        {
            linearlayoutnodata.setVisibility(View.VISIBLE);

        }
        else {
            linearlayoutnodata.setVisibility(View.GONE);
        }

        // The adapter reads the activity's lists directly, so changing them and then calling
        // notifyDataSetChanged is what updates the screen.
        manageAdapter = new ManageAdapter(ManageActivity.this);
        manage_recycle.setAdapter(manageAdapter);

    }

    @Override
    public void onBackPressed() {
        // Sets the shared flag Common.join_tab to "yes" before opening HomeActivity.
        // super.onBackPressed is not called: HomeActivity is started fresh and this activity is
        // finished.
        Common.join_tab="yes";
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow is routed through onBackPressed so it behaves exactly like Back. Only that
        // case returns true here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    /**
     * A non-static inner class, so it reaches the activity's lists, readerDB, getResources and
     * runOnUiThread directly.
     */
    class  ManageAdapter extends RecyclerView.Adapter<ManageAdapter.ViewHolder>{

        Context context;
        /**
         * The activity passes itself as context. It serves Picasso, the service and database
         * calls, and AlertDialog.Builder, which needs an activity context to show a dialog.
         */
        public ManageAdapter(Context context1) {
            this.context = context1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
            // only so the row's layout params are resolved.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.manage_view, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.inst_name.setText(insName_list.get(position));
            // The address is read only when its index exists, because that list can be shorter
            // than the names. Every "[", "]" and double quote is removed, so an entry like ["Main
            // St","City"] shows as Main St,City.
            holder.inst_address.setText(position < instAdd_list.size() ? instAdd_list.get(position).replace("[","").replace("]","").replace("\"","") : "");

            // The logo is guarded by size for the same reason. An empty logo is passed to Picasso
            // as null rather than as an empty path, and the institution icon serves as both
            // placeholder and error image.
            String logo = position < instLogo_list.size() ? instLogo_list.get(position) : "";
            Picasso.with(context)
                    .load(logo.equals("") ? null : logo)
                    .placeholder(R.drawable.institution_icon)
                    .error(R.drawable.institution_icon)
                    .into(holder.inst_img);
            // Each bind sets a new listener, replacing the one from the row's previous use. The
            // new listener captures this bind's position, and every step below reads the lists at
            // that position.
            holder.delete_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getResources().getString(R.string.conform))
                            .setMessage(getResources().getString(R.string.inst_delete))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // When offline the dialog just closes: no tables are cleared
                                    // and no request is sent.
                                    if (Common.isOnline(getApplicationContext())) {

                                        // These five local tables are cleared as soon as the user
                                        // confirms while online. This happens before the server is
                                        // asked, so they are empty whether or not the leave
                                        // succeeds.
                                        readerDB.deletedownloaddata(context);
                                        readerDB.deleteemergencycontact(context);
                                        readerDB.deleteMyClassFaculty(context);
                                        readerDB.deleteMyClassStudents(context);
                                        readerDB.deleteMyClassFacultyStudents(context);


                                        // The id is read on the main thread before the thread
                                        // starts, so it is taken before any list changes; it is
                                        // final so the Runnable can capture it.
                                        final String instId = instId_list.get(position);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The service call runs on a separate thread, with
                                                // "change" and the institution id as its only
                                                // non-empty arguments. The reply is handed back
                                                // through runOnUiThread, because the lists, the
                                                // adapter and Toast are used there.
                                                final String response = new LektzService(context).Joinsignup("change", "", instId, "", "", "", "", "", "");
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // status stays "" when the reply is not JSON or
                                                        // lacks output.Result.status, and that is handled as
                                                        // a failure. The match with "Success" ignores case.
                                                        String status = "";
                                                        try {
                                                            status = new JSONObject(response).getJSONObject("output")
                                                                    .getJSONObject("Result").getString("status");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (!status.equalsIgnoreCase("Success")) {
                                                            Toast.makeText(getApplicationContext(),
                                                                    "Unable to leave the institution. Please try again",
                                                                    Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                        // On success the row's entries are removed at the
                                                        // captured position. Addresses and logos are guarded
                                                        // because those lists may be shorter than the names.
                                                        insName_list.remove(position);
                                                        if (position < instAdd_list.size()) instAdd_list.remove(position);
                                                        if (position < instLogo_list.size()) instLogo_list.remove(position);
                                                        instId_list.remove(position);
                                                        // Username and password come from preferences, and
                                                        // empty defaults are passed as they are. The task
                                                        // refreshes preferences in the background; this
                                                        // screen's lists are not rebuilt from them until
                                                        // onCreate runs again.
                                                        LoginAsyncTask login = new LoginAsyncTask(getApplicationContext(),
                                                                AELUtil.getPreference(getApplicationContext(), "Username", ""), AELUtil.getPreference(getApplicationContext(), "user_password", ""));
                                                        login.execute();


                                                        // notifyDataSetChanged rebinds every row, so each
                                                        // row gets its new position and a fresh listener.
                                                        notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                }
                            }).setNegativeButton(getResources().getString(R.string.no), null).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count is the name list's size alone.
            return insName_list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            ImageView inst_img,delete_img;
            TextView inst_name,inst_address;
            public ViewHolder(View itemView) {
                super(itemView);

                inst_name = (TextView) itemView.findViewById(R.id.inst_name);
                inst_address = (TextView) itemView.findViewById(R.id.inst_address);
                inst_img = (ImageView) itemView.findViewById(R.id.inst_img);
                delete_img = (ImageView) itemView.findViewById(R.id.delete_img);

            }
        }
    }
        /**
         * Logs in again with the given credentials and copies the reply into preferences, cached
         * image files, static fields on Common and Commons, and the local profile table.
         * doInBackground does this work; onPostExecute then publishes the coordinates and clears
         * the sync flag.
         */
        public class LoginAsyncTask extends AsyncTask<Void, Void, Void>
    {

        /**
         * This is the application context passed by the leave handler.
         */
        private Context context;
        private String strLoginUName;
        private String strLoginPWord;
        /**
         * strLoginResult is the raw login reply. strJSONResponse is the "Result" object as text,
         * parsed again later for its status.
         */
        private String strLoginResult;
        private String strJSONResponse;
        private String InstitutionNames;
        ProgressDialog pd;

        public LoginAsyncTask(Context context, String strLoginUName,
                              String strLoginPWord)
        {
            this.strLoginUName = strLoginUName;
            this.strLoginPWord = strLoginPWord;
            this.context = context;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }


        protected Void doInBackground(Void... params) {
            try {
                InstitutionNames = AELUtil.getPreference(getApplicationContext(), "InstitutionNames", "");
                // This is a blocking call, which is why it sits in doInBackground.
                strLoginResult = new LektzService(context).loginServicesApiCall_Lektz(
                        strLoginUName, strLoginPWord);

                String path = AELUtil.getStoragePathWithinApp(getApplicationContext());

                //Login Result Parsing Block
                JSONObject jobjLoginResult = new JSONObject(strLoginResult);
                String loginOutput = jobjLoginResult.getString("output");
                JSONObject jobjLoginStatus = new JSONObject(loginOutput);
                strJSONResponse = jobjLoginStatus.getString("Result");

                // Everything below needs Result.status to equal "Success" exactly, with case,
                // here. Any other status goes to the final else, which sets Common.wrong_password.
                if (jobjLoginStatus.getJSONObject("Result").getString("status").equals("Success")) {

                    JSONArray institution_json = jobjLoginStatus.getJSONArray("institution");

                    // Every institution writes the same keys, so after the loop they hold the last
                    // one processed. A missing field throws into the catch, which ends the loop.
                    // Example: if the second of three lacks "city", its fields up to "name" are
                    // already written, so the keys mix the first and second institutions.
                    for(int m=0;m<institution_json.length();m++)
                    {
                    try {


                        JSONObject jo_inside = institution_json.getJSONObject(m);
                        String instId = jo_inside.getString("instId");
                        String address1 = jo_inside.getString("address1");
                        String address2 = jo_inside.getString("address2");
                        String inst_logo = jo_inside.getString("logo");
                        String lat = jo_inside.getString("lat");
                        String  lng = jo_inside.getString("lng");
                        String role_user = jo_inside.getString("user_role");
                        AELUtil.setPreference(getApplicationContext(), "role_user", role_user);
                        AELUtil.setPreference(getApplicationContext(), "lat", lat);
                        AELUtil.setPreference(getApplicationContext(), "lng", lng);

                        AELUtil.setPreference(getApplicationContext(), "InstId", instId);
                        AELUtil.setPreference(getApplicationContext(), "Inst_Address1", address1);
                        AELUtil.setPreference(getApplicationContext(), "Inst_Address2", address2);
                        AELUtil.setPreference(getApplicationContext(), "logo", inst_logo);
                        AELUtil.setPreference(getApplicationContext(), "inst_website", jo_inside.getString("website_url"));

                        AELUtil.setPreference(getApplicationContext(), "institution_name", jo_inside.getString("name"));
                        AELUtil.setPreference(getApplicationContext(), "inst_city", jo_inside.getString("city"));
                        AELUtil.setPreference(getApplicationContext(), "about_us", jo_inside.getString("aboutUs"));
                        AELUtil.setPreference(getApplicationContext(), "contact_us", jo_inside.getString("contact_url"));
                        AELUtil.setPreference(getApplicationContext(), "tiny_url", jo_inside.getString("tiny_url"));

                        // The logo URL is stored under three keys. "Insti_img" is written with the
                        // task's context and read straight back for the download.
                        AELUtil.setPreference(context, "Insti_img", jo_inside.getString("logo"));

                        AELUtil.setPreference(getApplicationContext(), "inst_logo", jo_inside.getString("logo"));


                        try {

                            // Any failure in this block is swallowed with no log, whether an
                            // unreachable URL, a null bitmap or a file error, and the loop goes on
                            // without the cached logo.
                            Bitmap myLogoBitmap = AELUtil.getBitmapFromURL(AELUtil.getPreference(context, "Insti_img", ""));
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 40 has no effect.
                            myLogoBitmap.compress(Bitmap.CompressFormat.PNG, 40, stream);

                            File direct = new File(path);
                            if (!direct.exists()) {
                                direct.mkdirs();
                            }

                            // The path is joined to the file name without a separator, so it must
                            // already end in one for the file to land inside that directory. Each
                            // iteration overwrites the file, so the last successful download
                            // remains.
                            File file = new File(path + "Institution_logo.png");
                            file.createNewFile();
                            FileOutputStream fo = new FileOutputStream(file);
                            fo.write(stream.toByteArray());
                            fo.close();
                        }
                        catch (Exception e)
                        {

                        }

                    }catch (Exception e)
                    {
                        break;
                    }
                    }
                    // strJSONResponse is the same Result object checked above, so this repeats
                    // that status test, this time ignoring case.
                    JSONObject jo = new JSONObject(strJSONResponse);
                    if(jo.getString("status").equalsIgnoreCase("Success")) {

                        // userInfo is also nested as a string; it is parsed inside the inner try.
                        String userInfo = jobjLoginStatus.getString("userInfo");
                        getPreferences(MODE_PRIVATE);
                        JSONObject json_userInfo = null;
                        try {

                            json_userInfo = new JSONObject(userInfo);

                            // Common.user_id is set before parseInt. If user_id is not an integer,
                            // parseInt throws and the catch skips every later key in this block,
                            // including the institution lists and the profile image.
                            Common.user_id = json_userInfo.getString("user_id");
                            AELUtil.setPreference(ManageActivity.this.getApplicationContext(), "UserId", Integer.parseInt(json_userInfo.getString("user_id")));
                            AELUtil.setPreference(ManageActivity.this.getApplicationContext(), "personal", json_userInfo.getString("loginType"));
                            AELUtil.setPreference(ManageActivity.this.getApplicationContext(), "couponUsdStus", json_userInfo.getBoolean("couponUsdStus"));
                            AELUtil.setPreference(getApplicationContext(), "register_role_id", json_userInfo.getString("register_role_id"));
                            Commons.privacySettingJson = json_userInfo.getString("setting_profile");

                            // These five keys are the ones onCreate splits or parses, so the next
                            // visit shows the list the server returned.
                            AELUtil.setPreference(getApplicationContext(), "InstitutionNames", json_userInfo.getString("InstitutionNames"));
                            AELUtil.setPreference(getApplicationContext(), "InstitutionIds", json_userInfo.getString("InstitutionIds"));
                            AELUtil.setPreference(getApplicationContext(), "instJoinStatus", json_userInfo.getString("instJoinStatus"));
                            AELUtil.setPreference(getApplicationContext(), "userRoleIds", json_userInfo.getString("userRoleIds"));
                            AELUtil.setPreference(getApplicationContext(), "userInstLogos", json_userInfo.getString("userInstLogos"));
                            AELUtil.setPreference(getApplicationContext(), "instAddress", json_userInfo.getString("instAddress"));
                            AELUtil.setPreference(getApplicationContext(), "pending_inst_ids", json_userInfo.getString("pending_inst_ids"));

                            // The image URL is stored with the task's context and read straight
                            // back. The image is saved as JPEG at quality 40 to profile_image.jpg;
                            // a null bitmap or a file error ends the block through the catch.
                            AELUtil.setPreference(context, "profile_image", json_userInfo.getString("profile_image"));

                            Bitmap myLogoBitmap = AELUtil.getBitmapFromURL(AELUtil.getPreference(context, "profile_image", ""));

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            myLogoBitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);

                            File direct = new File(path);
                            if (!direct.exists()) {
                                direct.mkdirs();
                            }

                            File file = new File(path + "profile_image.jpg");
                            file.createNewFile();
                            FileOutputStream fo = new FileOutputStream(file);
                            fo.write(stream.toByteArray());
                            fo.close();

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                        // If parsing userInfo failed, json_userInfo is null here. The resulting
                        // exception goes to the outer catch, which ends the task without the
                        // profile steps.
                        String str_user_id = json_userInfo.getString("user_id");


                        //With a user ID, fetch and store the user's profile details
                        if (str_user_id.length() > 0) {
                            AELUtil.setPreference(ManageActivity.this.getApplicationContext(), "UserId", Integer.parseInt(str_user_id));
                            AELUtil.setPreference(ManageActivity.this.getApplicationContext(), "role_user_info", json_userInfo.getString("role_id"));
                            AELUtil.setPreference(ManageActivity.this.getApplicationContext(), "user_name", json_userInfo.getString("first_name"));

                            LektzService lService = new LektzService(getApplicationContext());
                            // The raw reply is committed to the "Report" file before parsing, so
                            // it stays cached even if the parsing below throws. commit writes
                            // synchronously, which is acceptable on this background thread.
                            final String strResult = lService.userProfileDetails();

                            SharedPreferences myPrefs = getApplicationContext().getSharedPreferences(preName, MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = myPrefs.edit();
                            prefsEditor.putString("Name", strResult);
                            prefsEditor.commit();


                            // This reply uses the same string-in-string nesting: "output" and then
                            // "Result" are each parsed from text.
                            JSONObject jobjMyProfileResult = new JSONObject(strResult);
                            JSONObject screen_Result_data_json_object = new JSONObject(jobjMyProfileResult.getString("output"));
                            JSONObject screen_Result_data_json_object1 = new JSONObject(screen_Result_data_json_object.getString("Result"));
                            // This test needs exactly "success" in lower case, unlike the login
                            // checks. When it fails, only these four keys are skipped; the section
                            // parsing and the insert below still run.
                            if(screen_Result_data_json_object1.getString("status").equals("success")) {


                                AELUtil.setPreference(getApplicationContext(), "user_name", screen_Result_data_json_object1.getString("first_name"));
                                AELUtil.setPreference(getApplicationContext(), "user_email", screen_Result_data_json_object1.getString("email"));
                                AELUtil.setPreference(getApplicationContext(), "profile_headline", screen_Result_data_json_object1.getString("professional_title"));
                                AELUtil.setPreference(getApplicationContext(), "user_city", screen_Result_data_json_object1.getString("city"));

                                System.out.println("INSERTEDINSERTED");


                            }

                            // A section's array is parsed only when its status field reads
                            // "success" in any case. Otherwise that list stays empty and is passed
                            // to insertProfile empty.
                            ArrayList<ProfileBean> awardBeanArray = new ArrayList<ProfileBean>();
                            ArrayList<ProfileBean> skillBeanArray = new ArrayList<ProfileBean>();
                            ArrayList<ProfileBean> academicBeanArray = new ArrayList<ProfileBean>();
                            ArrayList<ProfileBean> experienceBeanArray = new ArrayList<ProfileBean>();




                            if(screen_Result_data_json_object1.getString("AcadamicStatus").equalsIgnoreCase("success")){
                                JSONArray jArray = new JSONArray(screen_Result_data_json_object1.getString("Academic"));

                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    ProfileBean profileBean = new ProfileBean();
                                    profileBean.setAca_type(json_data.getString("type"));
                                    profileBean.setAca_from_year(json_data.getString("from_date"));
                                    profileBean.setAca_to_year(json_data.getString("to_date"));
                                    profileBean.setAca_percentage(json_data.getString("precentage"));
                                    profileBean.setAca_stream(json_data.getString("stream"));
                                    profileBean.setAca_university(json_data.getString("university"));
                                    profileBean.setAca_percentage_type(json_data.getString("percentage_type"));
                                    profileBean.setAca_description(json_data.getString("description"));
                                    profileBean.setAca_id(json_data.getString("id"));
                                    profileBean.setAca_location(json_data.getString("location"));
                                    academicBeanArray.add(profileBean);
                                }
                            }

                            if(screen_Result_data_json_object1.getString("ExperienceStatus").equalsIgnoreCase("success")){
                                JSONArray jArray = new JSONArray(screen_Result_data_json_object1.getString("Experience"));

                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    ProfileBean profileBean = new ProfileBean();
                                    profileBean.setExp_title(json_data.getString("title"));
                                    profileBean.setExp_from_year(json_data.getString("from_year"));
                                    profileBean.setExp_to_year(json_data.getString("to_year"));
                                    profileBean.setExp_company(json_data.getString("company"));
                                    profileBean.setExp_currently_working(json_data.getString("currently_working"));
                                    profileBean.setExp_description(json_data.getString("description"));
                                    profileBean.setExp_location(json_data.getString("location"));
                                    profileBean.setExp_id(json_data.getString("id"));
                                    profileBean.setExp_from_month(json_data.getString("from_month"));
                                    profileBean.setExp_to_month(json_data.getString("to_month"));
                                    experienceBeanArray.add(profileBean);
                                }
                            }
                            if(screen_Result_data_json_object1.getString("SkillStatus").equalsIgnoreCase("success")){
                                JSONArray jArray = new JSONArray(screen_Result_data_json_object1.getString("Skill"));

                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    ProfileBean profileBean = new ProfileBean();
                                    profileBean.setSkill_course_name(json_data.getString("course_name"));
                                    profileBean.setSkill_from_year(json_data.getString("from_year"));
                                    profileBean.setSkill_to_year(json_data.getString("to_year"));
                                    profileBean.setSkill_inst_name(json_data.getString("inst_org_name"));
                                    profileBean.setSkill_description(json_data.getString("description"));
                                    profileBean.setSkill_id(json_data.getString("id"));
                                    profileBean.setSkill_grade(json_data.getString("grade"));
                                    profileBean.setSkill_location(json_data.getString("location"));
                                    skillBeanArray.add(profileBean);
                                }
                            }
                            if(screen_Result_data_json_object1.getString("AwardStatus").equalsIgnoreCase("success")){
                                JSONArray jArray = new JSONArray(screen_Result_data_json_object1.getString("Award"));

                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    ProfileBean profileBean = new ProfileBean();
                                    profileBean.setAward_location(json_data.getString("location"));
                                    profileBean.setAward_name(json_data.getString("award_name"));
                                    profileBean.setAward_from_year(json_data.getString("from_year"));
                                    profileBean.setAward_inst_name(json_data.getString("inst_org_name"));
                                    profileBean.setAward_percentage(json_data.getString("percentage"));
                                    profileBean.setAward_description(json_data.getString("description"));
                                    profileBean.setAward_grade(json_data.getString("grade"));
                                    profileBean.setAward_id(json_data.getString("id"));
                                    awardBeanArray.add(profileBean);

                                }
                            }

                            // The delete runs just before insertProfile. If any getString in the
                            // insert's arguments throws, the delete has already happened, and the
                            // outer catch ends the task.
                            readerDB.DeleteTable(getApplicationContext(), "profile",str_user_id);


                            // When secondary_email is empty, this argument falls back to the
                            // "user_email" preference, which was set from the profile above only
                            // when status was "success". The raw secondary_email is also passed
                            // unchanged further on.
                            readerDB.insertProfile(getApplicationContext(), str_user_id, screen_Result_data_json_object1.getString("email"), screen_Result_data_json_object1.getString("username"),screen_Result_data_json_object1.getString("first_name"), screen_Result_data_json_object1.getString("last_name"),
                                    screen_Result_data_json_object1.getString("mobile_no"), screen_Result_data_json_object1.getString("dob"), screen_Result_data_json_object1.getString("gender"), screen_Result_data_json_object1.getString("permanent_address"), screen_Result_data_json_object1.getString("father_name"), screen_Result_data_json_object1.getString("father_profession"), screen_Result_data_json_object1.getString("department"), screen_Result_data_json_object1.getString("professional_title"), screen_Result_data_json_object1.getString("summary"),
                                    screen_Result_data_json_object1.getString("language"), academicBeanArray, skillBeanArray, experienceBeanArray, awardBeanArray, screen_Result_data_json_object1.getString("city"), screen_Result_data_json_object1.getString("secondary_email").equals("") ? AELUtil.getPreference(ManageActivity.this.getApplicationContext(), "user_email", "") : screen_Result_data_json_object1.getString("secondary_email"),
                                    screen_Result_data_json_object1.getString("aadhar_no"), screen_Result_data_json_object1.getString("relationship"), screen_Result_data_json_object1.getString("religion"), screen_Result_data_json_object1.getString("hobbies"), screen_Result_data_json_object1.getString("father_email"), screen_Result_data_json_object1.getString("father_mobile"), screen_Result_data_json_object1.getString("father_communication_address"),
                                    screen_Result_data_json_object1.getString("email"), screen_Result_data_json_object1.getString("secondary_email"), screen_Result_data_json_object1.getString("mobile_no"), screen_Result_data_json_object1.getString("secondary_mobile_no")
                                    , screen_Result_data_json_object1.getString("permanent_address"), screen_Result_data_json_object1.getString("specialization"));

                            // The "profile_image" key was just set from userInfo, so this compares
                            // the profile reply's image with the login reply's. Equal values skip
                            // a second download.
                            if(!screen_Result_data_json_object1.getString("profile_image").equals(AELUtil.getPreference(getApplicationContext(), "profile_image", ""))) {  //Profile image changed on the server; download it again
                                AELUtil.setPreference(getApplicationContext(), "profile_image", screen_Result_data_json_object1.getString("profile_image"));

                                Bitmap myLogoBitmap = AELUtil.getBitmapFromURL(AELUtil.getPreference(getApplicationContext(), "profile_image", ""));

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                myLogoBitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);

                                String path1 = AELUtil.getStoragePathWithinApp(getApplicationContext());
                                File direct1 = new File(path1);
                                if (!direct1.exists()) {
                                    direct1.mkdirs();
                                }
                                File file = new File(path1 + "profile_image.jpg");
                                // The old file is deleted before it is written again. An exception
                                // in this block is not caught locally, so it ends the task through
                                // the outer catch.
                                if(file.exists())
                                {
                                    file.delete();
                                }
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                fo.write(stream.toByteArray());
                                fo.close();
                            }
                            return null;

                        } else {

                            // With an empty user id, the task returns here without the profile
                            // fetch; onPostExecute still runs.
                            return null;
                        }

                    } else {
                        // When the status is not "Success", Common.wrong_password is set. The
                        // dialog is dismissed only if one exists and is showing.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        Common.wrong_password = true;
                    }
                } else {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Common.wrong_password = true;
                }

            } catch (Exception e) {
                // Any exception not caught inside, including a null or non-JSON login reply, is
                // printed here and the task returns null; onPostExecute still runs.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the main thread after every outcome, success or failure, and clears
            // Common.is_login_sync_needed each time.
            Common.is_login_sync_needed = false;



            // "Nojsondefined" marks a missing key. Commons coordinates change only when both keys
            // exist; otherwise their earlier values stay. The keys hold the last institution's lat
            // and lng from the loop, or values from an earlier run.
            lat_prefs =   AELUtil.getPreference(getApplicationContext(), "lat","Nojsondefined");
            lng_prefs =   AELUtil.getPreference(getApplicationContext(), "lng","Nojsondefined");

            if(!lat_prefs.equals("Nojsondefined") && !lng_prefs.equals("Nojsondefined")){
                Commons.latitude = lat_prefs;
                Commons.longitude = lng_prefs;
            }
        }
    }

}
