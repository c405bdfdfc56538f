/*
 * Shows the current institution's about text in a WebView and offers one button that either joins
 * an institution or leaves the stored one, chosen by whether an institution id is saved in
 * preferences. Leaving clears several local tables, sends a "change" request on a worker thread
 * and, when the reply's status is success, clears the institution preferences, logs in again with
 * stored credentials through the inner task and opens the join screen. The inner task calls the
 * login service, copies institution and user fields into preferences, saves logo and profile
 * images under app storage, fetches profile details and writes the local profile record. onResume
 * refreshes the button label and rebuilds the screen when the stored institution id has changed,
 * because the click listener is picked only once in onCreate.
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
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.bean.ProfileBean;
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
import org.json.JSONObject;

/**
 * Activity whose screen state comes from preferences read through AELUtil; the fields below hold
 * those values so onResume can compare and refresh them.
 */
public class AboutUs extends AppCompatActivity {
    WebView view;
    TextView about_title;
    Button join_change_inst;
    /**
     * An empty instid means no institution is stored, which selects the "Join" branch in onCreate
     * and the join label in onResume.
     */
    String instJoinStatus = "", instid = "";
    ReaderDB readerDB;
    /**
     * Static, so the list outlives any one instance; onCreate replaces it with a new empty list
     * each time the activity is created.
     */
    public static ArrayList<Object> arrayLibraryBean;
    /**
     * response is written on the worker thread and read inside the runnable posted with
     * runOnUiThread; the post happens after the assignment, so the UI side sees the reply.
     */
    String response = "", text = "", inst_name = "", institution_name = "";
    /**
     * Filled in onPostExecute from the "lat"/"lng" preferences that the login task writes for each
     * institution.
     */
    private String lat_prefs, lng_prefs;
    /**
     * Name of the separate SharedPreferences file in which the raw profile reply is stored under
     * the key "Name".
     */
    private String preName="Report";
    private String share_msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);

        // Reset here because the field is static and would otherwise keep entries from an earlier
        // instance of the screen.
        arrayLibraryBean = new ArrayList<Object>();

        Toolbar toolbar = findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        // Non-null here because setSupportActionBar was called just above with the layout's
        // toolbar.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Home and title are hidden because the layout supplies its own back icon and title text
        // view.
        actionBar.setDisplayShowHomeEnabled(false);

        actionBar.setDisplayShowTitleEnabled(false);

        final ImageView back = findViewById(R.id.ivBack);
        ImageView btnNotification = findViewById(R.id.search);
        // INVISIBLE, not GONE, so the hidden icon keeps its space and the toolbar layout does not
        // shift.
        btnNotification.setVisibility(View.INVISIBLE);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("About");
        // Read again further down before the join/exit branch; that later value is the one the
        // branch uses.
        instid = AELUtil.getPreference(getApplicationContext(),
                "InstId", "");
        institution_name = AELUtil.getPreference(getApplicationContext(),
                "institution_name", "");
        readerDB = new ReaderDB();

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The custom back icon only closes this activity and returns to whatever started
                // it.
                finish();

            }
        });

        join_change_inst = (Button) findViewById(R.id.join_change_inst);
        view = (WebView) findViewById(R.id.about_values);
        about_title = (TextView) findViewById(R.id.about_title);
        // rlFooter is a field declared further down in the class, which Java allows.
        rlFooter = (LinearLayout) findViewById(R.id.rlFooter);
        about_title.setText(institution_name);
        final Handler handler = new Handler();
        // Posted to the main looper, so the HTML is built and loaded after onCreate returns; an
        // empty "about_us" preference yields a page with an empty body.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String data = "<html><body>";
                data += "<p align=\"justify\">"
                        + "<p align=\"justify\">";
                data += AELUtil.getPreference(getApplicationContext(),
                        "about_us", "");
                data += "</p></body></html>";
                // The stored about text is inserted raw between the paragraph tags, so any markup
                // it contains is rendered as HTML.
                view.loadData(data, "text/html", "utf-8");
            }
        });

        // The footer is shown only when the stored role string is exactly "4"; any other value,
        // including the empty default, hides it.
        if (AELUtil.getPreference(this, "role_user", "").equals("4")) {
            rlFooter.setVisibility(View.VISIBLE);
        } else {
            rlFooter.setVisibility(View.GONE);
        }
        instid = AELUtil.getPreference(getApplicationContext(),
                "InstId", "");
        instJoinStatus = AELUtil.getPreference(getApplicationContext(),
                "instJoinStatus", "");
        text = "Join Institution";

        // The listener is attached once, here; if the stored id changes later, onResume calls
        // recreate so this branch runs again with the new value.
        if (instid.equalsIgnoreCase("")) {
            join_change_inst.setText(text);
            join_change_inst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // UserId is stored as an int with 0 as default, so a value below 1 means no
                    // user is signed in and the login screen is opened instead.
                    if (AELUtil.getPreference(getApplicationContext(),
                            "UserId", 0) < 1) {
                        // Records "Profile" in the shared Common.store_select field before the
                        // login screen starts.
                        Common.store_select = "Profile";

                        Intent intent = new Intent(getApplicationContext(),
                                LoginActivity.class);
                        startActivity(intent);

                    } else {
                        // The join screen is opened only when online; the three extras are passed
                        // as empty strings.
                        if (Common.isOnline(getApplicationContext())) {
                            Intent intent = new Intent(getApplicationContext(), Institution_Join_New.class);
                            intent.putExtra("type", "");
                            intent.putExtra("search_value", "");
                            intent.putExtra("location_value", "");
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "No Internet found. Check your connection or try again",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            inst_name = AELUtil.getPreference(getApplicationContext(),
                    "institution_name", "");
            // The label joins "Exit", two spaces and the stored institution name.
            join_change_inst.setText("Exit  " + inst_name);
            join_change_inst.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Confirmation dialog: the negative button has a null listener, so it only
                    // dismisses the dialog.
                    new AlertDialog.Builder(AboutUs.this)
                            .setTitle(
                                    AboutUs.this.getResources().getString(
                                            R.string.conform))
                            .setMessage(
                                    getResources().getString(
                                            R.string.inst_delete))
                            .setPositiveButton(R.string.yes,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // When offline the positive button does nothing beyond
                                            // closing the dialog: no request is sent and no
                                            // message is shown.
                                            if (Common
                                                    .isOnline(getApplicationContext())) {
                                                Common.join_tab = "";
                                                // These local deletions run before the server
                                                // request, so they stay deleted whatever the
                                                // request's outcome.
                                                readerDB.deletedownloaddata(AboutUs.this);
                                                readerDB.deleteemergencycontact(AboutUs.this);
                                                readerDB.deleteMyClassFaculty(AboutUs.this);
                                                readerDB.deleteMyClassStudents(AboutUs.this);
                                                readerDB.deleteMyClassFacultyStudents(AboutUs.this);
                                                final LektzService libraryService = new LektzService(
                                                        AboutUs.this);

                                                // The request runs on a new thread because Android
                                                // does not allow network calls on the main thread.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // "change" with the current instid and empty values
                                                        // for every other argument asks the service to drop
                                                        // this institution.
                                                        response = libraryService.Joinsignup(
                                                                "change", "", instid, "",
                                                                "", "", "", "", "");
                                                        // Toasts, preference writes and starting an activity
                                                        // are done back on the UI thread.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                String status = "";
                                                                // Expects {"output":{"Result":{"status":...}}}; a
                                                                // null or malformed reply throws, is caught, and
                                                                // leaves status empty, which counts as failure
                                                                // below.
                                                                try {
                                                                    status = new JSONObject(response).getJSONObject("output")
                                                                            .getJSONObject("Result").getString("status");
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // Compared without case, so "success" and "Success"
                                                                // both pass; anything else shows the toast and stops
                                                                // before any preference is cleared.
                                                                if (!status.equalsIgnoreCase("Success")) {
                                                                    Toast.makeText(getApplicationContext(),
                                                                            "Unable to leave the institution. Please try again",
                                                                            Toast.LENGTH_SHORT).show();
                                                                    return;
                                                                }
                                                                // Clearing InstId here is what makes onResume show
                                                                // the join label and rebuild the screen on return.
                                                                AELUtil.setPreference(getApplicationContext(), "role_user", "");
                                                                AELUtil.setPreference(getApplicationContext(), "InstNamePref",
                                                                        "");
                                                                AELUtil.setPreference(AboutUs.this, "InstId",
                                                                        "");
                                                                // Logs in again only when both a stored username and
                                                                // password are non-empty; the task runs
                                                                // asynchronously, so its preference writes may land
                                                                // after the join screen has opened.
                                                                if (!AELUtil.getPreference(AboutUs.this, "Username", "").equals("") &&
                                                                        !AELUtil.getPreference(AboutUs.this, "user_password", "").equals("")) {
                                                                    new LoginAsyncTask(AboutUs.this, AELUtil.getPreference(
                                                                            AboutUs.this, "Username", ""), AELUtil.getPreference(
                                                                            AboutUs.this, "user_password", "")).execute();


                                                                }
                                                                // Set after execute() on the UI thread, so it is
                                                                // already true before onPostExecute, which also runs
                                                                // on the UI thread, sets it back to false.
                                                                Common.is_login_sync_needed = true;

                                                                // Connectivity is checked again, since it may have
                                                                // changed during the request.
                                                                if (Common
                                                                        .isOnline(getApplicationContext())) {
                                                                    Intent intent = new Intent(
                                                                            getApplicationContext(),
                                                                            Institution_Join_New.class);
                                                                    intent.putExtra("type", "");
                                                                    intent.putExtra("search_value", "");
                                                                    intent.putExtra("location_value", "");
                                                                    startActivity(intent);
                                                                } else {
                                                                    Toast.makeText(
                                                                            getApplicationContext(),
                                                                            "No Internet found. Check your connection or try again",
                                                                            Toast.LENGTH_SHORT)
                                                                            .show();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }).start();
                                            }
                                        }
                                    })
                            .setNegativeButton(
                                    AboutUs.this.getResources().getString(
                                            R.string.no), null).show();
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Keeps the id the current listener was built for; on the first resume after onCreate both
        // values match, so no rebuild occurs unless the preference changed in between.
        String shown_instid = instid;
        instid = AELUtil.getPreference(getApplicationContext(),
                "InstId", "");
        instJoinStatus = AELUtil.getPreference(getApplicationContext(),
                "instJoinStatus", "");
        text = "Join Institution";

        // Only the label is refreshed here; the listener stays the one chosen in onCreate.
        if (instid.equalsIgnoreCase("")) {
            join_change_inst.setText(text);
        } else {
            inst_name = AELUtil.getPreference(getApplicationContext(),
                    "institution_name", "");
            join_change_inst.setText("Exit  " + inst_name);
        }
        super.onResume();
        // The button's listener is chosen in onCreate: build the screen again when the user has joined or left since
        if (!shown_instid.equals(instid)) {
            recreate();
        }
    }

    

    /**
     * Starts NoInternetFragment as an activity through an explicit Intent.
     */
    public void no_internet_redirect() {
        Intent intent = new Intent(getApplicationContext(),
                NoInternetFragment.class);
        startActivity(intent);

    }

    /**
     * Footer whose visibility onCreate sets from the stored role.
     */
    LinearLayout rlFooter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled; it closes the screen and clears
        // Commons.calledfrom_oncreate, while every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                Commons.calledfrom_oncreate = false;

                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Inner (non-static) class, so it can use the activity's getApplicationContext, readerDB and
     * preName; the login and profile requests run in doInBackground and onPostExecute updates
     * shared location fields.
     */
    public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        // Declare Variables
        ProgressDialog pd;
        private String strLoginResult;
        private String strLoginUName, strLoginPWord;
        private String InstitutionNames;
        private String strJSONResponse;
        private Context context;

        /**
         * Stores the credentials and the context used to build the login service.
         */
        public LoginAsyncTask(Context context, String strLoginUName,
                              String strLoginPWord) {
            this.strLoginUName = strLoginUName;
            this.strLoginPWord = strLoginPWord;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The whole body sits in one try: any exception stops processing where it happens,
            // earlier preference writes stay, and null is still returned, so onPostExecute always
            // runs.
            try {

                InstitutionNames = AELUtil.getPreference(
                        getApplicationContext(), "InstitutionNames", "");
                LektzService lktLoginService = new LektzService(
                        this.context);
                strLoginResult = lktLoginService.loginServicesApiCall_Lektz(
                        strLoginUName, strLoginPWord);
                // Image file names are concatenated directly onto this path.
                String path = AELUtil.getStoragePathWithinApp(getApplicationContext());
                // The reply is
                // {"output":{"Result":{"status":...},"institution":[...],"userInfo":{...}}};
                // getString returns the output object's text, which is parsed again.
                String output = new JSONObject(strLoginResult)
                        .getString("output");
                JSONObject json = new JSONObject(output);
                JSONObject jsonObj1 = null;
                String status = "";
                // Result is kept as text too and parsed again further down to re-read its status.
                strJSONResponse = json.getString("Result");
                jsonObj1 = json.getJSONObject("Result");
                status = jsonObj1.getString("status");
                JSONObject jsonObj2 = null;
                JSONArray jsArray2 = null;

                // Case-sensitive here: only "Success" continues; any other status takes the
                // failure branch at the end.
                if (status.equals("Success")) {

                    jsArray2 = json.getJSONArray("institution");
                    // Each entry writes the same preference keys, so with several institutions the
                    // last one parsed wins; a missing key throws, and the catch breaks out,
                    // keeping what was already written, including part of that entry.
                    for (int i = 0; i < jsArray2.length(); i++) {
                        try {
                            jsonObj2 = jsArray2.getJSONObject(i);
                            String instid = jsonObj2.getString("instId");
                            String Inst_Address1 = jsonObj2.getString("address1");
                            String Inst_Address2 = jsonObj2.getString("address2");
                            String Inst_Logo = jsonObj2.getString("logo");
                            String user_lat = jsonObj2.getString("lat");
                            String user_lng = jsonObj2.getString("lng");
                            String user_role = jsonObj2.getString("user_role");
                            AELUtil.setPreference(getApplicationContext(), "role_user", user_role);
                            AELUtil.setPreference(getApplicationContext(), "lat", user_lat);
                            AELUtil.setPreference(getApplicationContext(), "lng", user_lng);
                            AELUtil.setPreference(getApplicationContext(), "InstId", instid);
                            AELUtil.setPreference(getApplicationContext(), "Inst_Address1", Inst_Address1);
                            AELUtil.setPreference(getApplicationContext(), "Inst_Address2", Inst_Address2);
                            AELUtil.setPreference(getApplicationContext(), "logo", Inst_Logo);
                            AELUtil.setPreference(getApplicationContext(), "inst_website",
                                    jsonObj2.getString("website_url"));
                            AELUtil.setPreference(getApplicationContext(),
                                    "institution_name", jsonObj2.getString("name"));
                            AELUtil.setPreference(getApplicationContext(), "inst_city",
                                    jsonObj2.getString("city"));
                            AELUtil.setPreference(getApplicationContext(), "about_us",
                                    jsonObj2.getString("aboutUs"));
                            AELUtil.setPreference(getApplicationContext(), "contact_us",
                                    jsonObj2.getString("contact_url"));
                            AELUtil.setPreference(getApplicationContext(), "tiny_url",
                                    jsonObj2.getString("tiny_url"));

                            // The logo URL ends up under three keys: "logo", "Insti_img" and
                            // "inst_logo".
                            String Images_value = jsonObj2.getString("logo");
                            AELUtil.setPreference(context, "Insti_img",
                                    Images_value);
                            AELUtil.setPreference(getApplicationContext(),
                                    "inst_logo", jsonObj2.getString("logo"));
                            // Inner try: any download or file failure, such as a null bitmap, is
                            // swallowed and the loop goes on to the next institution.
                            try {
                                Bitmap bitmapnew = AELUtil.getBitmapFromURL(AELUtil.getPreference(context,
                                        "Insti_img", ""));
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                // For PNG the quality argument is ignored by Bitmap.compress,
                                // since PNG is lossless.
                                bitmapnew.compress(Bitmap.CompressFormat.PNG, 40, bytes);
                                File directory = new File(path);
                                if (!directory.exists()) {
                                    directory.mkdirs();
                                }
                                File f = new File(path +
                                        "Institution_logo.png");
                                // createNewFile does nothing if the file exists; FileOutputStream
                                // then overwrites its contents.
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(bytes.toByteArray());
                                fo.close();
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }

                    // Re-reads the same status from the saved Result text, which at this point is
                    // "Success".
                    status = new JSONObject(strJSONResponse)
                            .getString("status");

                    if (status.equalsIgnoreCase("Success")) {// sucess-starts----------------

                        String userInfo = json.getString("userInfo");

                        getPreferences(MODE_PRIVATE);


                        JSONObject jsonUserInfo = new JSONObject(userInfo);
                        // A failure anywhere in this block, for example a non-numeric user_id or a
                        // failed image download, skips the rest of it and continues at the user_id
                        // read below.
                        try{
                            // The id is kept both as a string in Common.user_id and as an int
                            // under "UserId".
                            Common.user_id=jsonUserInfo.getString("user_id");
                        AELUtil.setPreference(getApplicationContext(), "UserId", Integer.parseInt(jsonUserInfo
                                .getString("user_id")));
                        AELUtil.setPreference(getApplicationContext(), "personal",
                                jsonUserInfo.getString("loginType"));
                        AELUtil.setPreference(getApplicationContext(),
                                "couponUsdStus", jsonUserInfo.getBoolean("couponUsdStus"));
                        AELUtil.setPreference(getApplicationContext(), "register_role_id",
                                jsonUserInfo.getString("register_role_id"));
                        // Held in a static field rather than in preferences.
                        Commons.privacySettingJson = jsonUserInfo.getString("setting_profile");
                        AELUtil.setPreference(getApplicationContext(), "InstitutionNames",
                                jsonUserInfo.getString("InstitutionNames"));
                        AELUtil.setPreference(getApplicationContext(), "InstitutionIds",
                                jsonUserInfo.getString("InstitutionIds"));
                        AELUtil.setPreference(getApplicationContext(), "instJoinStatus",
                                jsonUserInfo.getString("instJoinStatus"));
                        AELUtil.setPreference(getApplicationContext(), "userRoleIds",
                                jsonUserInfo.getString("userRoleIds"));
                        AELUtil.setPreference(getApplicationContext(), "userInstLogos",
                                jsonUserInfo.getString("userInstLogos"));
                        AELUtil.setPreference(getApplicationContext(), "instAddress",
                                jsonUserInfo.getString("instAddress"));
                        AELUtil.setPreference(getApplicationContext(), "pending_inst_ids",
                                jsonUserInfo.getString("pending_inst_ids"));

                        // This URL is compared further down with the one in the profile reply to
                        // decide whether the image is downloaded again.
                        AELUtil.setPreference(context, "profile_image",
                                jsonUserInfo.getString("profile_image"));
                        Bitmap bitmapnew = AELUtil.getBitmapFromURL(AELUtil.getPreference(context,
                                "profile_image", ""));

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // The profile image is saved as JPEG at quality 40, which shrinks the file
                        // at some loss of detail.
                        bitmapnew.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                        File directory = new File(path);
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }
                        File f = new File(path +
                                "profile_image.jpg");
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.close();

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Read again outside the inner try, so a missing user_id here throws to
                        // the outer catch and ends the task body.
                        String user_id = jsonUserInfo.getString("user_id");

                        String profile = "";
                        // An empty id skips all profile work; a non-numeric one makes parseInt
                        // throw to the outer catch.
                        if (user_id.length() > 0) {
                            AELUtil.setPreference(getApplicationContext(), "UserId", Integer.parseInt(user_id));
                            AELUtil.setPreference(getApplicationContext(), "role_user_info",
                                    jsonUserInfo.getString("role_id") );

                            // Editor for the "Report" preference file; commit writes
                            // synchronously, which is fine on this worker thread.
                            SharedPreferences.Editor editor = AboutUs.this.getApplicationContext().getSharedPreferences(preName, MODE_PRIVATE).edit();
                            // First set from the login reply's first_name, then overwritten from
                            // the profile reply when its status is "success".
                            AELUtil.setPreference(getApplicationContext(), "user_name",
                                    jsonUserInfo
                                            .getString("first_name"));
                            LektzService reportService = new LektzService(
                                    getApplicationContext());
                            // Second network request, made in the same background thread after
                            // login.
                            profile = reportService.userProfileDetails();
                            editor.putString("Name", profile);
                            editor.commit();
                            // The profile reply has the same output/Result nesting; json ends up
                            // holding the inner Result object.
                            json = new JSONObject(profile);
                            output = json.getString("output");
                            jsonUserInfo = new JSONObject(output);
                            json = new JSONObject(
                                    jsonUserInfo.getString("Result"));

                            // Exact, case-sensitive match on lowercase "success", unlike the login
                            // status check.
                            if (json.getString("status").equals("success")) {
                                AELUtil.setPreference(getApplicationContext(),
                                        "user_name",
                                        json.getString("first_name"));
                                AELUtil.setPreference(getApplicationContext(),
                                        "user_email", json.getString("email"));
                                AELUtil.setPreference(getApplicationContext(),
                                        "profile_headline",
                                        json.getString("professional_title"));
                                AELUtil.setPreference(getApplicationContext(),
                                        "user_city", json.getString("city"));
                                System.out.println("INSERTEDINSERTED");
                            }


                            // Lists passed to insertProfile: bloodShareAndSkills collects Skill
                            // entries and bloodShareAndSkill collects Award entries.
                            ArrayList<ProfileBean> bloodShareAndSkills = new ArrayList<>();
                            ArrayList<ProfileBean> bloodShareAndSkill = new ArrayList<>();
                            ArrayList<ProfileBean> bloodShareAndExperiences = new ArrayList<>();
                            ArrayList<ProfileBean> bloodShareAndAcademics = new ArrayList<>();

                            // Each section is parsed only when its status field equals "success"
                            // without case; otherwise its list stays empty and is stored empty.
                            // Keys must match the reply exactly as written.
                            if (json.getString("AcadamicStatus").equalsIgnoreCase(
                                    "success")) {
                                JSONArray Acd = new JSONArray(
                                        json.getString("Academic"));
                                for (int j = 0; j < Acd.length(); j++) {
                                    JSONObject jsonobject = Acd.getJSONObject(j);

                                    ProfileBean objBean = new ProfileBean();

                                    objBean.setAca_type(jsonobject
                                            .getString("type"));
                                    objBean.setAca_from_year(jsonobject
                                            .getString("from_date"));
                                    objBean.setAca_to_year(jsonobject
                                            .getString("to_date"));
                                    objBean.setAca_percentage(jsonobject
                                            .getString("precentage"));
                                    objBean.setAca_stream(jsonobject
                                            .getString("stream"));
                                    objBean.setAca_university(jsonobject
                                            .getString("university"));
                                    objBean.setAca_percentage_type(jsonobject
                                            .getString("percentage_type"));
                                    objBean.setAca_description(jsonobject
                                            .getString("description"));
                                    objBean.setAca_id(jsonobject.getString("id"));
                                    objBean.setAca_location(jsonobject
                                            .getString("location"));

                                    bloodShareAndAcademics.add(objBean);
                                }
                            }
                            if (json.getString("ExperienceStatus").equalsIgnoreCase(
                                    "success")) {
                                JSONArray Exp = new JSONArray(
                                        json.getString("Experience"));
                                for (int j = 0; j < Exp.length(); j++) {
                                    JSONObject jsonobject = Exp.getJSONObject(j);

                                    ProfileBean objBean = new ProfileBean();

                                    objBean.setExp_title(jsonobject
                                            .getString("title"));
                                    objBean.setExp_from_year(jsonobject
                                            .getString("from_year"));
                                    objBean.setExp_to_year(jsonobject
                                            .getString("to_year"));
                                    objBean.setExp_company(jsonobject
                                            .getString("company"));
                                    objBean.setExp_currently_working((jsonobject.getString("currently_working")));
                                    objBean.setExp_description((jsonobject.getString("description")));
                                    objBean.setExp_location(jsonobject.getString("location"));
                                    objBean.setExp_id(jsonobject.getString("id"));
                                    objBean.setExp_from_month(jsonobject
                                            .getString("from_month"));
                                    objBean.setExp_to_month(jsonobject
                                            .getString("to_month"));
                                    bloodShareAndExperiences.add(objBean);
                                }
                            }
                            if (json.getString("SkillStatus").equalsIgnoreCase(
                                    "success")) {
                                JSONArray Ski = new JSONArray(
                                        json.getString("Skill"));
                                for (int j = 0; j < Ski.length(); j++) {
                                    JSONObject jsonobject = Ski.getJSONObject(j);
                                    ProfileBean objBean = new ProfileBean();

                                    objBean.setSkill_course_name(jsonobject
                                            .getString("course_name"));
                                    objBean.setSkill_from_year(jsonobject
                                            .getString("from_year"));
                                    objBean.setSkill_to_year(jsonobject
                                            .getString("to_year"));
                                    objBean.setSkill_inst_name(jsonobject
                                            .getString("inst_org_name"));
                                    objBean.setSkill_description(jsonobject.getString("description"));
                                    objBean.setSkill_id(jsonobject.getString("id"));
                                    objBean.setSkill_grade(jsonobject.getString("grade"));
                                    objBean.setSkill_location(jsonobject.getString("location"));
                                    bloodShareAndSkills.add(objBean);
                                }
                            }
                            if (json.getString("AwardStatus").equalsIgnoreCase(
                                    "success")) {
                                JSONArray Ski = new JSONArray(
                                        json.getString("Award"));
                                for (int j = 0; j < Ski.length(); j++) {
                                    JSONObject jsonobject = Ski.getJSONObject(j);
                                    ProfileBean objBean = new ProfileBean();

                                    objBean.setAward_location(jsonobject
                                            .getString("location"));

                                    objBean.setAward_name(jsonobject
                                            .getString("award_name"));
                                    objBean.setAward_from_year(jsonobject
                                            .getString("from_year"));

                                    objBean.setAward_inst_name(jsonobject
                                            .getString("inst_org_name"));
                                    objBean.setAward_percentage((jsonobject.getString("percentage")));
                                    objBean.setAward_description((jsonobject.getString("description")));
                                    objBean.setAward_grade((jsonobject.getString("grade")));
                                    objBean.setAward_id(jsonobject.getString("id"));
                                    bloodShareAndSkill.add(objBean);
                                }
                            }
                            // DeleteTable is given the profile table and this user id before
                            // insertProfile writes the freshly parsed values.
                            readerDB.DeleteTable(getApplicationContext(), "profile", user_id);
                            readerDB.insertProfile(getApplicationContext(), user_id, json.getString("email"), json.getString("username"),
                                    json.getString("first_name"), json.getString("last_name"), json.getString("mobile_no"), json.getString("dob"),
                                    json.getString("gender"), json.getString("permanent_address"), json.getString("father_name"),
                                    json.getString("father_profession"), json.getString("department"), json.getString("professional_title"),
                                    json.getString("summary"), json.getString("language"), bloodShareAndAcademics, bloodShareAndSkills, bloodShareAndExperiences,
                                    bloodShareAndSkill, json.getString("city"), json.getString("secondary_email").equals("") ? AELUtil.getPreference(getApplicationContext(),
                                            "user_email", "") : json.getString("secondary_email"),
                                    json.getString("aadhar_no"), json.getString("relationship"), json.getString("religion"),
                                    json.getString("hobbies"), json.getString("father_email"), json.getString("father_mobile"),
                                    json.getString("father_communication_address"), json.getString("email"), json.getString("secondary_email"),
                                    json.getString("mobile_no"), json.getString("secondary_mobile_no"), json.getString("permanent_address"),
                                    json.getString("specialization"));

                            // The image is downloaded again only when the profile's URL differs
                            // from the one stored from the login reply; the old file is deleted
                            // first.
                            if(!json.getString("profile_image").equals(AELUtil.getPreference(AboutUs.this.getApplicationContext(), "profile_image", ""))) {
                                AELUtil.setPreference(getApplicationContext(), "profile_image",
                                        json.getString("profile_image"));
                                Bitmap bitmapnew = AELUtil.getBitmapFromURL(AELUtil.getPreference(getApplicationContext(),
                                        "profile_image", ""));

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                bitmapnew.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                                String profilePath = AELUtil.getStoragePathWithinApp(getApplicationContext());
                                File directory = new File(profilePath);
                                if (!directory.exists()) {
                                    directory.mkdirs();
                                }
                                File f = new File(profilePath +
                                        "profile_image.jpg");
                                if(f.exists()) f.delete();
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(bytes.toByteArray());
                                fo.close();
                            }

                        }
                    } else {
                        // error
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        // Both failure paths set the shared Common.wrong_password flag.
                        Common.wrong_password = true;

                    }
                } else { // Failure
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    // Reached when the login Result status is not exactly "Success".
                    Common.wrong_password = true;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after every outcome, including failure or an exception, so the sync flag is
            // always cleared once the task ends.
            Common.is_login_sync_needed = false;
            // "Nojsondefined" is a default that tells a missing preference apart from a stored
            // value.
            lat_prefs = AELUtil.getPreference(AboutUs.this, "lat",
                    "Nojsondefined");
            lng_prefs = AELUtil.getPreference(AboutUs.this, "lng",
                    "Nojsondefined");
            // Commons.latitude and Commons.longitude are updated only when both coordinates were
            // stored; otherwise their previous values stay.
            if (lat_prefs.equals("Nojsondefined")
                    || lng_prefs.equals("Nojsondefined")) {
            } else {
                Commons.latitude = lat_prefs;
                Commons.longitude = lng_prefs;
            }

        }

    }

}
