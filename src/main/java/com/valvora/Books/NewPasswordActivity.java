/*
 * Takes a new password typed twice and, when the two entries match, posts the registration values
 * held in the static Commons fields through LektzService.loginSignupPost on a background task. On
 * a "Success" status it starts a background login, saves the credentials as preferences and shows
 * a dialog whose close view opens HomeActivity. The login task stores institution, user and
 * profile data from the responses in preferences, in image files under the app storage path and in
 * ReaderDB, and sets Common flags. Submit click, ChangePasswordAsync, then LoginAsyncTask is the
 * only order in which these run, and they share state through the outer fields, the Commons and
 * Common statics and preferences.
 */
package com.valvora.Books;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import org.json.JSONObject;

/**
 * Screen for entering and confirming a password; its inner tasks write results into the outer
 * fields and the shared statics rather than returning them.
 */
public class NewPasswordActivity extends AppCompatActivity {
    private EditText etpassword;
    private EditText etconfrmpassword;
    /**
     * Raw text of the first field, kept untrimmed; trimming is used only for the match check.
     */
    private String passwordstring;
    private String confrmpaswordstring;
    private Button Submit;
    private TextView tvincorrectpass;
    private Button btcancel;
    public ReaderDB readerDB;
    /**
     * Status string parsed from the change response, or null after any exception; onPostExecute of
     * ChangePasswordAsync tests it against "Success".
     */
    private String error_msg;
    /**
     * Filled in LoginAsyncTask.onPostExecute from the "lat" and "lng" preferences, which the
     * institution loop may have just written.
     */
    private String lat_prefs;
    private String lng_prefs;
    /**
     * Name of the SharedPreferences file in which the raw profile-details response is kept under
     * the key "Name".
     */
    private String preName = "Report";
    private String share_msg = "";
    /**
     * Read from preferences on the login task's background thread; institution details are saved
     * only while it is empty.
     */
    private String InstitutionNames = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newpassword);


        // Used only by LoginAsyncTask to replace the cached profile row for the logged-in user.
        readerDB = new ReaderDB();

        etpassword = (EditText) findViewById(R.id.etPassword);
        etconfrmpassword = (EditText) findViewById(R.id.etconfrmpassword);
        tvincorrectpass = (TextView) findViewById(R.id.tvincorrectpass);
        Submit = (Button) findViewById(R.id.btsubmit);
        btcancel = (Button) findViewById(R.id.btcancel);


        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is copied into both statics before any validation, so a rejected
                // attempt still overwrites them; ChangePasswordAsync sends RegPassword and
                // LoginAsyncTask uses login_check_password.
                passwordstring = etpassword.getText().toString();
                Commons.RegPassword = passwordstring;
                Commons.login_check_password = passwordstring;
                confrmpaswordstring = etconfrmpassword.getText().toString();


                // Both fields must be non-empty and equal after trimming: "abc " and "abc" pass,
                // and so do "  " and "  ", since isEmpty checks the untrimmed text.
                if ((!passwordstring.isEmpty()) && (!confrmpaswordstring.isEmpty()) && confrmpaswordstring.trim().equals(passwordstring.trim())) {
                    new ChangePasswordAsync().execute();

                } else {
                    // A mismatch is reported before emptiness, so "" with "abc" shows the mismatch
                    // text; "" with " " trims to equal strings and shows the fill-all-fields text.
                    if (!confrmpaswordstring.trim().equals(passwordstring.trim()))    {
                        tvincorrectpass.setVisibility(View.VISIBLE);
                        tvincorrectpass.setText("Password doesn't match..!!");

                    } else {
                        tvincorrectpass.setVisibility(View.VISIBLE);
                        tvincorrectpass.setText("Please fill all the fields.!!");
                    }

                }

            }
        });
        btcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Lets the confirm field's keyboard action close the soft keyboard instead of moving
        // focus.
        etconfrmpassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is the value of EditorInfo.IME_ACTION_DONE; returning true consumes that
                // action, and any other action returns false so default handling runs.
                if (actionId == 6) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }

        });

    }

    /**
     * Runs the password submission off the UI thread behind a non-cancelable progress dialog; the
     * outcome reaches onPostExecute only through error_msg.
     */
    public class ChangePasswordAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog mDialog;
        String mResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(NewPasswordActivity.this);
            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Every argument comes from Commons statics set elsewhere, except RegPassword,
                // which the Submit click has just set; the reply is read as output.Result.status.
                mResponse = new LektzService(NewPasswordActivity.this).loginSignupPost(Commons.RegEmail, Commons.RegPassword, Commons.RegUsername,
                        Commons.RegMobileCode, Commons.RegMobile, Commons.RegRefcode, Commons.OTPSent, Commons.RegVersionName, Commons.reg_role_id);
                JSONObject json_data = new JSONObject(mResponse);
                JSONObject jsonObject = json_data.getJSONObject("output");
                JSONObject jsonObject1 = jsonObject.getJSONObject("Result");
                error_msg = jsonObject1.getString("status");

            } catch (Exception e) {
                // Any failure, network or a missing JSON key, leaves error_msg null so the failure
                // message is shown.
                error_msg = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
            // The constant is on the left, so a null error_msg simply fails the check.
            if ("Success".equals(error_msg)) {
                if (Common.isOnline(NewPasswordActivity.this)) {
                    // Login starts only when online and both saved credentials are non-empty; the
                    // two preferences are written right after the task starts, while it runs in
                    // parallel.
                    if (!Commons.login_check_Email_Mobile.equals("") && !Commons.login_check_password.equals("")) {
                        new LoginAsyncTask().execute();
                        AELUtil.setPreference(NewPasswordActivity.this, "user_password", Commons.login_check_password);
                        AELUtil.setPreference(NewPasswordActivity.this, "Username", Commons.login_check_Email_Mobile);
                    }
                }

                // The success dialog is shown whether or not a login was started; it cannot be
                // dismissed by back or outside touch, only through its close view.
                final Dialog dialog = new Dialog(NewPasswordActivity.this);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.setCancelable(false);
                dialog.setTitle("Custom Dialog Example");
                TextView tvclose = (TextView) dialog.findViewById(R.id.search_mini);

                tvclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NEW_TASK with CLEAR_TOP reuses an existing HomeActivity on the stack and
                        // removes screens above it, then this screen finishes.
                        Intent intent = new Intent(NewPasswordActivity.this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                dialog.show();

            } else {
                // Any status other than exactly "Success", including a null from a caught
                // exception, ends here.
                tvincorrectpass.setVisibility(View.VISIBLE);
                tvincorrectpass.setText("Password change failed. Please try again.");
            }

            // Both fields are cleared on success and on failure alike.
            etpassword.setText("");
            etconfrmpassword.setText("");

        }
    }

    /**
     * Logs in with the saved credentials and stores everything the reply carries; all work is in
     * doInBackground and the only UI-thread step copies coordinates.
     */
    public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        private Context context = NewPasswordActivity.this;

        private String strResult;
        private String strJSONResponse;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // An empty saved value means no institution has been stored yet, which gates the
                // institution loop below.
                InstitutionNames=AELUtil.getPreference(getApplicationContext(),"InstitutionNames","");
                strResult = new LektzService(context).loginServicesApiCall_Lektz(Commons.login_check_Email_Mobile, Commons.login_check_password);

                String outputTask = "";

                String file_path = AELUtil.getStoragePathWithinApp(getApplicationContext());


                JSONObject jObject;

                // The "output" member is itself a JSON string and is parsed again; "Result" is
                // then kept both as text and as an object.
                jObject = new JSONObject(strResult);
                outputTask = jObject.getString("output");
                jObject = new JSONObject(outputTask);
                strJSONResponse = jObject.getString("Result");
                JSONObject rec = jObject.getJSONObject("Result");

                String status = rec.getString("status");

                // Any status other than "Success" skips straight to setting Common.wrong_password.
                if (status.equals("Success")) {

                    JSONArray instdetail = jObject.getJSONArray("institution");

                    //**********Institute Details*************
                    try {
                        // Each pass writes the same preference keys, so with several institutions
                        // the values of the last entry remain; its logo file is also overwritten
                        // on each pass.
                        if (InstitutionNames.equalsIgnoreCase("")) {
                            for (int i = 0; i < instdetail.length(); i++) {
                                JSONObject inst_object = instdetail.getJSONObject(i);
                                String inst_id = inst_object.getString("instId");
                                String inst_address1 = inst_object.getString("address1");
                                String inst_address2 = inst_object.getString("address2");
                                String inst_logos = inst_object.getString("logo");
                                String lat = inst_object.getString("lat");
                                String lon = inst_object.getString("lng");
                                AELUtil.setPreference(getApplicationContext(), "lat", lat);
                                AELUtil.setPreference(getApplicationContext(), "lng", lon);
                                AELUtil.setPreference(getApplicationContext(), "InstId", inst_id);
                                AELUtil.setPreference(getApplicationContext(), "Inst_Address1", inst_address1);
                                AELUtil.setPreference(getApplicationContext(), "Inst_Address2", inst_address2);
                                AELUtil.setPreference(getApplicationContext(), "logo", inst_logos);
                                AELUtil.setPreference(getApplicationContext(), "inst_website", inst_object.getString("website_url"));
                                AELUtil.setPreference(getApplicationContext(), "institution_name", inst_object.getString("name"));
                                AELUtil.setPreference(getApplicationContext(), "inst_city", inst_object.getString("city"));
                                AELUtil.setPreference(getApplicationContext(), "about_us", inst_object.getString("aboutUs"));
                                AELUtil.setPreference(getApplicationContext(), "contact_us", inst_object.getString("contact_url"));
                                AELUtil.setPreference(getApplicationContext(), "tiny_url", inst_object.getString("tiny_url"));
                                AELUtil.setPreference(context, "Insti_img", inst_object.getString("logo"));
                                AELUtil.setPreference(getApplicationContext(), "inst_logo", inst_object.getString("logo"));

                                // The logo URL is read back from "Insti_img", downloaded,
                                // PNG-encoded (lossless, so the quality 40 has no effect) and
                                // written to Institution_logo.png; a failure here skips only this
                                // logo.
                                try {
                                    Bitmap bitmap1 = AELUtil.getBitmapFromURL(AELUtil.getPreference(context, "Insti_img", ""));
                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    bitmap1.compress(Bitmap.CompressFormat.PNG, 40, bytes);
                                    File wallpaperDirectory = new File(file_path);
                                    if (!wallpaperDirectory.exists()) {
                                        wallpaperDirectory.mkdirs();
                                    }
                                    // The file name is appended with no separator, so the storage
                                    // path must already end in one for the file to land inside the
                                    // directory.
                                    File instLogoPath = new File(file_path + "Institution_logo.png");
                                    instLogoPath.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(instLogoPath);
                                    fo.write(bytes.toByteArray());
                                    fo.close();
                                } catch (Exception e) {

                                }
                            }
                        }
                    } catch (Exception e) {

                    }


                    // Status is read again from the Result text kept earlier; only "Success" leads
                    // on to the user info.
                    status = new JSONObject(strJSONResponse).getString("status");
                    if (status.equalsIgnoreCase("Success")) {
                        String success = jObject.getString("userInfo");
                        getPreferences(0);

                        JSONObject jobjectRec = new JSONObject(success);
                        // Common.user_id is set before parseInt, so a non-numeric id leaves it set
                        // while the later preferences in this block are skipped; any failure here
                        // prints a trace and processing continues.
                        try {
                            Common.user_id = jobjectRec.getString("user_id");
                            AELUtil.setPreference(getApplicationContext(), "UserId", Integer.parseInt(jobjectRec.getString("user_id")));
                            AELUtil.setPreference(getApplicationContext(), "personal", jobjectRec.getString("loginType"));
                            AELUtil.setPreference(getApplicationContext(), "couponUsdStus", jobjectRec.getBoolean("couponUsdStus"));
                            AELUtil.setPreference(getApplicationContext(), "register_role_id", jobjectRec.getString("register_role_id"));
                            Commons.privacySettingJson = jobjectRec.getString("setting_profile");
                            AELUtil.setPreference(getApplicationContext(), "instJoinStatus", jobjectRec.getString("instJoinStatus"));

                            AELUtil.setPreference(getApplicationContext(), "pending_inst_ids", jobjectRec.getString("pending_inst_ids"));
                            AELUtil.setPreference(getApplicationContext(), "userInstLogos", jobjectRec.getString("userInstLogos"));
                            AELUtil.setPreference(getApplicationContext(), "instAddress", jobjectRec.getString("instAddress"));


                            // The profile image URL from userInfo is stored first and read back to
                            // download the image, which is JPEG-encoded at quality 40 into
                            // profile_image.jpg.
                            AELUtil.setPreference(context, "profile_image", jobjectRec.getString("profile_image"));
                            Bitmap bitmap1 = AELUtil.getBitmapFromURL(AELUtil.getPreference(context, "profile_image", ""));
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            bitmap1.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                            File wallpaperDirectory = new File(file_path);

                            if (!wallpaperDirectory.exists()) {
                                wallpaperDirectory.mkdirs();
                            }
                            File profile_image = new File(file_path + "profile_image.jpg");
                            profile_image.createNewFile();
                            //write the bytes in file
                            FileOutputStream fo = new FileOutputStream(profile_image);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only a non-empty user id goes on to the profile fetch; an empty one ends
                        // the task with nothing else stored.
                        String user_id_prefs = jobjectRec.getString("user_id");
                        if (user_id_prefs.length() > 0) {
                            AELUtil.setPreference(getApplicationContext(), "UserId", Integer.parseInt(jobjectRec.getString("user_id")));
                            AELUtil.setPreference(getApplicationContext(), "role_user", jobjectRec.getString("role_id"));
                            AELUtil.setPreference(getApplicationContext(), "user_name", jobjectRec.getString("first_name"));
                            // A second service call fetches profile details for the user just
                            // stored in preferences.
                            String profileResponse = new LektzService(getApplicationContext()).userProfileDetails();
                            SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences(preName, 0);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            // The raw response is committed before parsing, so it is kept even if
                            // the parsing below throws.
                            editor.putString("Name", profileResponse);
                            editor.commit();
                            JSONObject readresponceData = new JSONObject(profileResponse);
                            JSONObject Outputdata = new JSONObject(readresponceData.getString("output"));

                            JSONObject Resultdata = new JSONObject(Outputdata.getString("Result"));

                            // This compares with lowercase "success" and is case-sensitive, unlike
                            // the login status checks; on a match, first_name replaces the
                            // user_name just saved from userInfo.
                            if (Resultdata.getString("status").equals("success")) {

                                AELUtil.setPreference(getApplicationContext(), "user_name", Resultdata.getString("first_name"));
                                AELUtil.setPreference(getApplicationContext(), "user_email", Resultdata.getString("email"));

                                AELUtil.setPreference(getApplicationContext(), "profile_headline", Resultdata.getString("professional_title"));
                                AELUtil.setPreference(getApplicationContext(), "user_city", Resultdata.getString("city"));

                                System.out.println("INSERTEDINSERTED");
                            }


                            // Four lists are filled from sections whose status field equals
                            // "success" ignoring case; each section arrives as a JSON string and
                            // is parsed again, and a section that is not "success" leaves its list
                            // empty.
                            ArrayList<ProfileBean> awardlist = new ArrayList<>();
                            ArrayList<ProfileBean> certlist = new ArrayList<>();
                            ArrayList<ProfileBean> acalist = new ArrayList<>();
                            ArrayList<ProfileBean> experiencelist = new ArrayList<>();
                            ProfileBean aca_bean;
                            ProfileBean cert_bean;
                            ProfileBean award_bean;
                            ProfileBean exp_Bean;
                            /***ACADEMIC DETAILS***/
                            if (Resultdata.getString("AcadamicStatus").equalsIgnoreCase("success")) {
                                JSONArray acajson = new JSONArray(Resultdata.getString("Academic"));
                                for (int i = 0; i < acajson.length(); i++) {
                                    JSONObject jsonObject1 = acajson.getJSONObject(i);
                                    aca_bean = new ProfileBean();
                                    aca_bean.setAca_type(jsonObject1.getString("type"));
                                    aca_bean.setAca_from_year(jsonObject1.getString("from_date"));
                                    aca_bean.setAca_to_year(jsonObject1.getString("to_date"));
                                    aca_bean.setAca_percentage(jsonObject1.getString("precentage"));
                                    aca_bean.setAca_stream(jsonObject1.getString("stream"));
                                    aca_bean.setAca_university(jsonObject1.getString("university"));
                                    aca_bean.setAca_percentage_type(jsonObject1.getString("percentage_type"));
                                    aca_bean.setAca_description(jsonObject1.getString("description"));
                                    aca_bean.setAca_id(jsonObject1.getString("id"));
                                    aca_bean.setAca_location(jsonObject1.getString("location"));
                                    acalist.add(aca_bean);
                                }
                            }
                            /***EXPERIENCE DETAILS***/
                            if (Resultdata.getString("ExperienceStatus").equalsIgnoreCase("success")) {
                                JSONArray experiencejson = new JSONArray(Resultdata.getString("Experience"));
                                for (int i = 0; i < experiencejson.length(); i++) {
                                    JSONObject jsonObject1 = experiencejson.getJSONObject(i);
                                    exp_Bean = new ProfileBean();
                                    exp_Bean.setExp_title(jsonObject1.getString("title"));
                                    exp_Bean.setExp_from_year(jsonObject1.getString("from_year"));
                                    exp_Bean.setExp_to_year(jsonObject1.getString("to_year"));
                                    exp_Bean.setExp_company(jsonObject1.getString("company"));
                                    exp_Bean.setExp_currently_working(jsonObject1.getString("currently_working"));
                                    exp_Bean.setExp_description(jsonObject1.getString("description"));
                                    exp_Bean.setExp_location(jsonObject1.getString("location"));
                                    exp_Bean.setExp_id(jsonObject1.getString("id"));
                                    exp_Bean.setExp_from_month(jsonObject1.getString("from_month"));
                                    exp_Bean.setExp_to_month(jsonObject1.getString("to_month"));


                                    experiencelist.add(exp_Bean);
                                }
                            }
                            /***SKILL DETAILS***/
                            if (Resultdata.getString("SkillStatus").equalsIgnoreCase("success")) {
                                // Skill entries are collected into certlist, which is passed to
                                // insertProfile in the certificate position.
                                JSONArray certjson = new JSONArray(Resultdata.getString("Skill"));
                                for (int i = 0; i < certjson.length(); i++) {
                                    JSONObject jsonObject = certjson.getJSONObject(i);

                                    cert_bean = new ProfileBean();
                                    cert_bean.setSkill_course_name(jsonObject.getString("course_name"));
                                    cert_bean.setSkill_from_year(jsonObject.getString("from_year"));
                                    cert_bean.setSkill_to_year(jsonObject.getString("to_year"));
                                    cert_bean.setSkill_inst_name(jsonObject.getString("inst_org_name"));
                                    cert_bean.setSkill_description(jsonObject.getString("description"));
                                    cert_bean.setSkill_id(jsonObject.getString("id"));
                                    cert_bean.setSkill_grade(jsonObject.getString("grade"));
                                    cert_bean.setSkill_location(jsonObject.getString("location"));
                                    certlist.add(cert_bean);
                                }
                            }


                            /***AWARD DETAILS***/
                            if (Resultdata.getString("AwardStatus").equalsIgnoreCase("success")) {
                                JSONArray awardjson = new JSONArray(Resultdata.getString("Award"));
                                for (int i = 0; i < awardjson.length(); i++) {
                                    JSONObject jsonObject = awardjson.getJSONObject(i);
                                    award_bean = new ProfileBean();
                                    award_bean.setAward_location(jsonObject.getString("location"));
                                    award_bean.setAward_name(jsonObject.getString("award_name"));
                                    award_bean.setAward_from_year(jsonObject.getString("from_year"));
                                    award_bean.setAward_inst_name(jsonObject.getString("inst_org_name"));
                                    award_bean.setAward_percentage(jsonObject.getString("percentage"));
                                    award_bean.setAward_description(jsonObject.getString("description"));
                                    award_bean.setAward_grade(jsonObject.getString("grade"));
                                    award_bean.setAward_id(jsonObject.getString("id"));
                                    awardlist.add(award_bean);
                                }
                            }


                            // The existing row for this user id is deleted first, so the insert
                            // leaves one cached profile for the user.
                            readerDB.DeleteTable(getApplicationContext(), "profile", user_id_prefs);

                            // Common.user_id was set from the same user_id field above; when
                            // secondary_email is "", that argument takes the saved user_email
                            // preference instead, while the later secondary_email argument passes
                            // the raw value.
                            readerDB.insertProfile(getApplicationContext(), Common.user_id, Resultdata.getString("email"), Resultdata.getString("username"), Resultdata.getString("first_name"),
                                    Resultdata.getString("last_name"), Resultdata.getString("mobile_no"), Resultdata.getString("dob"), Resultdata.getString("gender"), Resultdata.getString("permanent_address"),
                                    Resultdata.getString("father_name"), Resultdata.getString("father_profession"), Resultdata.getString("department"), Resultdata.getString("professional_title"),
                                    Resultdata.getString("summary"), Resultdata.getString("language"), acalist, certlist, experiencelist, awardlist, Resultdata.getString("city"), (Resultdata.getString("secondary_email").equals("") ? AELUtil.getPreference(getApplicationContext(), "user_email", "") : Resultdata.getString("secondary_email")), Resultdata.getString("aadhar_no"),
                                    Resultdata.getString("relationship"), Resultdata.getString("religion"), Resultdata.getString("hobbies"), Resultdata.getString("father_email"), Resultdata.getString("father_mobile"),
                                    Resultdata.getString("father_communication_address"), Resultdata.getString("email"), Resultdata.getString("secondary_email"), Resultdata.getString("mobile_no"),
                                    Resultdata.getString("secondary_mobile_no"), Resultdata.getString("permanent_address"), Resultdata.getString("specialization"));
                            // userInfo's image URL was just saved, so a new download happens only
                            // when the profile-details URL differs from it; the old file is
                            // deleted before the new one is written.
                            if (!Resultdata.getString("profile_image").equals(AELUtil.getPreference(getApplicationContext(), "profile_image", ""))) {
                                AELUtil.setPreference(getApplicationContext(), "profile_image", Resultdata.getString("profile_image"));

                                Bitmap bitmap1 = AELUtil.getBitmapFromURL(AELUtil.getPreference(getApplicationContext(), "profile_image", ""));
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                bitmap1.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                                String file_path1 = AELUtil.getStoragePathWithinApp(getApplicationContext());

                                File wallpaperDirectory = new File(file_path1);

                                if (!wallpaperDirectory.exists()) {
                                    wallpaperDirectory.mkdirs();
                                }
                                File profile_image = new File(file_path1 + "profile_image.jpg");
                                if (profile_image.exists()) {
                                    profile_image.delete();
                                }
                                profile_image.createNewFile();
                                //write the bytes in file
                                FileOutputStream fo = new FileOutputStream(profile_image);
                                fo.write(bytes.toByteArray());
                                fo.close();
                            }


                        }
                    } else {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        // Common.wrong_password is set on a non-Success Result status, on a
                        // non-Success login status and on any uncaught exception; this class never
                        // clears it.
                        Common.wrong_password = true;
                    }

                } else {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Common.wrong_password = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Common.wrong_password = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs whatever the outcome: the sync flag is always cleared, and coordinates are
            // copied only when both preferences exist, "Nojsondefined" being the default that
            // marks an unset key.
            Common.is_login_sync_needed = false;
            lat_prefs = AELUtil.getPreference(NewPasswordActivity.this, "lat", "Nojsondefined");
            lng_prefs = AELUtil.getPreference(NewPasswordActivity.this, "lng", "Nojsondefined");
            if (!lat_prefs.equals("Nojsondefined") && !lng_prefs.equals("Nojsondefined")) {
                Commons.latitude = lat_prefs;
                Commons.longitude = lng_prefs;
            }
        }
    }

}
