/*
 * Handles sign-in: a typed email or mobile number with a password, or a Facebook login, is sent to
 * the backend through LektzService, and the reply is unpacked into preferences, the ReaderDB
 * profile table and cached image files before HomeActivity opens. While the password field is
 * GONE, the login button works in two steps: is_user_exist checks the identifier and either
 * reveals the password field or opens registration, and a later press runs LoginAsyncTask. onClick
 * and mCallBack write activity fields (type, the provider fields, text_email, text_value) that the
 * background tasks read later. The static Common.wrong_password flag carries the login outcome
 * from LoginAsyncTask.doInBackground to its onPostExecute. Most replies nest their payload as an
 * "output" value holding a "Result" value, usually with a "status" string, and the same class also
 * holds tasks for logout cleanup, forgot-password, institution join status, connection counts and
 * device registration.
 */
package com.valvora.Books;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputLayout;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.valvora.Books.bean.MessageBean;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.bean.User;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private static final int RC_SIGN_IN = 7;
    /**
     * Static list shared by every instance of this screen; initial_loads replaces it with a new
     * empty list each time the activity is created.
     */
    public static ArrayList<Object> arrayLibraryBean;
    public static GoogleApiClient mGoogleApiClient;
    /**
     * Page number passed as a string to userConnection by userConnect_Details; it starts at 1 and
     * nothing in this class changes it.
     */
    public static int page = 1;
    public static int page_size = 10;
    public static int page_val;
    /**
     * Device description sent as "device_type" in the social-login payload, built in
     * LoginAsyncTask in the form Android_<versionName>_<MANUFACTURER> <MODEL>-<RELEASE>; it stays
     * null if the package lookup throws.
     */
    private String deviceType;
    private Button btcreatenewaccount;
    /**
     * Created in load_before_layout, so it exists by the time initial_loads registers mCallBack
     * with the LoginButton.
     */
    private CallbackManager callbackManager;
    private EditText email_id;
    private String email_id1;
    private String f_name;
    private String facebook_id;
    private Button facebook_signup;
    private Button facebook_signup1;
    private LoginButton fbLoginButton;
    private Dialog forgetAlert;
    /**
     * Together with provider_uid, provider_type, profile_image and social_email, filled by
     * mCallBack from the Facebook profile and the Graph reply, then copied into the social-login
     * JSON that LoginAsyncTask builds.
     */
    private String full_name;
    private String gender;
    private Button google_signup;
    private String l_name;
    private Button login_button;
    private String mEmail;
    private String m_name;
    private Button mforget;
    private EditText password;
    private TextInputLayout password_layout;
    private String profile_image;
    /**
     * Belongs to LogoutAsyncTask, which shows it before the cleanup work and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    private String provider_type;
    private String provider_uid;
    /**
     * Created in initial_loads; LoginAsyncTask uses it to replace the stored profile row, and
     * LogoutAsyncTask uses it to clear tables.
     */
    private ReaderDB readerDB;
    private String social_email;
    /**
     * Raw reply of the latest login call; LoginAsyncTask parses it right away and keeps only the
     * "Result" part in its own strJSONResponse.
     */
    private String strLoginResult;
    /**
     * Identifier typed at the last login press; is_user_exist forwards it to RegistrationActivity
     * as "value1" when no account exists.
     */
    private String text_email;
    private String text_pass;
    /**
     * Either "Mobile" or "Email", picked in onClick from the typed identifier and forwarded to
     * RegistrationActivity as "text_value1".
     */
    private String text_value;
    private TextView tool_title;
    private User user;

    /**
     * Connection counters and id lists that userConnect_Details reads from the server before it
     * copies them into preferences; they start as empty strings.
     */
    String likeCount_s = "";
    String viewCount_s = "";
    String connectedUserId_s = "";

    String ucash = "";
    String todayUcash = "";
    String mResponse1 = "";
    String mResponse2 = "";
    String mResponse3 = "";
    String mResponse4 = "";
    String JsonStr = "";
    String final_url2 = "";
    String connectionCount = "";
    String connectedUserId = "";
    String pendingCount = "";
    String pendingUserId = "";
    String mResponse = "";

    /**
     * Holds "normal_login" or "social_login". It is set just before LoginAsyncTask starts, and
     * doInBackground uses it to choose between the password call and the social-login call.
     */
    private String type = "";
    /**
     * Name of the SharedPreferences file in which LoginAsyncTask caches the raw profile-details
     * reply under the key "Name".
     */
    private String preName = "Report";


    private ArrayList<MessageBean> mList = new ArrayList<MessageBean>();
    private ArrayList<MessageBean> mAnnouncement = new ArrayList<MessageBean>();


    /**
     * Digits from start to end with nothing else, so "12345" counts as a mobile number, while any
     * identifier containing a letter or "@" counts as an email.
     */
    private String regexStr = "^[0-9]*$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the Facebook SDK is initialized before the layout inflates
        // its LoginButton. It also creates callbackManager, which initial_loads needs when it
        // registers mCallBack.
        load_before_layout();
        setContentView(R.layout.activity_login);
        initUI();
        actionUI();
        initial_loads();
    }

    /**
     * Looks up the views of activity_login and attaches the back-arrow, password-editor and
     * create-account listeners. It must run after setContentView, and before actionUI and
     * initial_loads, which use the fields it assigns.
     */
    public void initUI() {
        // The toolbar's built-in title is turned off; the visible title is the tool_title text
        // view, which initial_loads sets to "Login".
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        tool_title = (TextView) findViewById(R.id.toolbar_title);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);

        btcreatenewaccount = findViewById(R.id.btcreatenewaccount);

        // The back arrow does what onBackPressed does: it opens HomeActivity and finishes this
        // screen, so this screen is not left underneath.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //Login
        email_id = (EditText) findViewById(R.id.etLektzId);
        password = (EditText) findViewById(R.id.etPassword);
        password_layout = (TextInputLayout) findViewById(R.id.input_layout_password);
        login_button = (Button) findViewById(R.id.bLogin);
        mforget = findViewById(R.id.mforgetpass);
        facebook_signup1 = findViewById(R.id.facebook_signup1);
        google_signup = findViewById(R.id.google_signup);
        fbLoginButton = (LoginButton) findViewById(R.id.facebook_signup);


        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    hideKeyboard(password);
                }
                return false;
            }
        });

        // Replaces the listener set just above
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires when the action id equals the etPassword resource id or is IME_NULL, the
                // value reported for an Enter key press. It hides the keyboard and returns true to
                // consume the event; any other action returns false and gets the default handling.
                if (actionId == R.id.etPassword || actionId == EditorInfo.IME_NULL) {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    hideKeyboard(password);
                    return true;
                }
                return false;
            }
        });



        // Registration opens on top of this screen without finishing it, so pressing back there
        // returns here.
        btcreatenewaccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(LoginActivity.this,RegistrationActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Hides the soft keyboard using the given field's window token, so the field must already be
     * attached to a window.
     */
    private void hideKeyboard(EditText alData) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(alData.getWindowToken(), 0);

    }

    /**
     * These four buttons share this activity's onClick, which switches on the view id; the
     * LoginButton is not wired here because the SDK handles its clicks and reports back through
     * mCallBack.
     */
    public void actionUI() {
        google_signup.setOnClickListener(this);
        facebook_signup1.setOnClickListener(this);
        mforget.setOnClickListener(this);
        login_button.setOnClickListener(this);


    }

    /**
     * Sets the title, resets the static library list, creates the ReaderDB used later by the login
     * and logout tasks, and configures the Facebook LoginButton. It relies on callbackManager from
     * load_before_layout and on the views found in initUI.
     */
    public void initial_loads() {

        tool_title.setText("Login");

        arrayLibraryBean = new ArrayList<Object>();
        readerDB = new ReaderDB();
        // Read permissions are set before registerCallback ties the button's login result, through
        // callbackManager, to mCallBack.
        fbLoginButton.setReadPermissions("public_profile", "email", "user_friends");
        fbLoginButton.invalidate();
        fbLoginButton.registerCallback(callbackManager, mCallBack);
        fbLoginButton.invalidate();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();



    }

    /**
     * Initializes the Facebook SDK with the application context, logs the app-activation event,
     * and creates the CallbackManager that later receives the login result.
     */
    public void load_before_layout() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();



    }

    /**
     * Dispatches clicks from the buttons registered in actionUI by view id; an id without a case
     * does nothing.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            // The custom Facebook button forwards its click to the SDK LoginButton, so the SDK
            // login flow runs and its result reaches mCallBack.
            case R.id.facebook_signup1:
                fbLoginButton.performClick();
                break;
            case R.id.mforgetpass:
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                break;
            // The button is disabled first to stop repeat submissions. It is enabled again by the
            // offline and empty-field branches below, by result_alert, and by is_user_exist once
            // that task gets a parsed reply.
            case R.id.bLogin:
                login_button.setEnabled(false);
                type = "normal_login";
                text_email = email_id.getText().toString();
                text_pass = password.getText().toString();

                // The trimmed identifier decides text_value: for example "12345" gives "Mobile",
                // while an identifier containing "@" gives "Email". Note that text_email keeps the
                // untrimmed text.
                if (email_id.getText().toString().trim().matches(regexStr)) {
                    text_value = "Mobile";
                } else {
                    text_value = "Email";
                }
                AELUtil.setPreference(LoginActivity.this, "user_password", password.getText().toString());

                // Proceeds when both fields are non-empty, or when the password layout is GONE. In
                // the GONE case only the identifier is being checked, so the password is not
                // required.
                if ((text_email.length() != 0 && text_pass.length() != 0) || (password_layout.getVisibility() == View.GONE)) {

                    if (text_email.contains("@"))
                        AELUtil.setPreference(LoginActivity.this, "Username", text_email);
                    else
                        AELUtil.setPreference(LoginActivity.this, "Username", text_email);

                    // wrong_password is cleared before either task starts, so a failure flag from
                    // an earlier attempt does not carry into this one.
                    if (Common.isOnline(getApplicationContext())) {
                        Common.wrong_password = false;
                        // With the password field visible, the full login runs. Otherwise
                        // is_user_exist checks the identifier first, and its onPostExecute reveals
                        // the password field or opens registration.
                        if (password_layout.getVisibility() == View.VISIBLE)
                            new LoginAsyncTask(LoginActivity.this, text_email, text_pass).execute();
                        else
                            new is_user_exist(text_email).execute();
                    } else {
                        login_button.setEnabled(true);
                        // With no network, no task starts and an alert shows the unabletoconnect
                        // string; the button has just been re-enabled for another try.
                        AELUtil.showAlert(LoginActivity.this, getResources().getString(R.string.unabletoconnect));
                    }


                } else {
                    login_button.setEnabled(true);
                    password.setText(null);
                    // The password is cleared and result_alert shows an error dialog; result_alert
                    // also re-enables the login button.
                    result_alert("error", "Login Error", "Please enter valid Email and Password", "Ok,try again");
                }

                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs the failed connection; there is no UI change and no retry.
        Log.d("Login", "onConnectionFailed:" + connectionResult);
    }


    /**
     * Handles the result of the SDK LoginButton. On success it requests the user's Graph data,
     * fills the provider fields and the User object from the reply, sets type to "social_login"
     * and starts LoginAsyncTask. On cancel or error it only shows a toast.
     */
    private FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>() {


        @Override
        public void onSuccess(LoginResult loginResult) {
            // The cached profile can be null right after login; in that case the provider fields
            // are filled only later, from the Graph reply in onCompleted.
            Profile profile = Profile.getCurrentProfile();

            if (profile != null) {

                provider_uid = profile.getId();
                f_name = profile.getFirstName();
                m_name = profile.getMiddleName();
                l_name = profile.getLastName();
                full_name = profile.getName();
                // A 400 by 400 picture URI is stored first; onCompleted later replaces it with the
                // Graph "picture?type=large" URL built from the user id.
                profile_image = profile.getProfilePictureUri(400, 400).toString();
                provider_type = "facebook";
            }

            // The /me request uses the fresh access token, and its reply arrives in onCompleted.
            // If the reply has no "email" field, getString throws, the exception is only printed,
            // and no login task starts.
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {

                        @Override

                        public void onCompleted(JSONObject object, GraphResponse response) {
                            Log.e("response: ", response + "");
                            try {
                                user = new User();
                                user.facebookID = object.getString("id").toString();
                                user.email = object.getString("email").toString();
                                user.name = object.getString("name").toString();
                                user.gender = object.getString("gender").toString();
                                social_email = object.getString("email").toString();
                                profile_image = "https://graph.facebook.com/" + object.getString("id") + "/picture?type=large";
                                full_name = object.getString("name").toString();
                                provider_uid = object.getString("id").toString();
                                provider_type = "facebook";

                                Common.wrong_password = false;

                                // type is set before the task starts because doInBackground reads
                                // it to choose SocialLogin over the password call.
                                type = "social_login";

                                // Empty credentials are passed because the social branch of
                                // doInBackground sends the provider fields instead of
                                // strLoginUName and strLoginPWord.
                                new LoginAsyncTask(LoginActivity.this, "", "").execute();

                            } catch (Exception EX) {
                                EX.printStackTrace();
                            }
                        }
                    });

            Bundle parameters = new Bundle();
            // Asks Graph for these fields; onCompleted reads id, name, email and gender, and
            // birthday is requested but not read there.
            parameters.putString("fields", "id,name,email,gender, birthday");
            request.setParameters(parameters);
            request.executeAsync();

        }


        @Override
        public void onCancel() {
            // A cancelled login only shows a toast; no request goes to the backend, and the login
            // fields are left as they were.
            Toast.makeText(LoginActivity.this, "Login cancelled by user!", Toast.LENGTH_LONG).show();
            System.out.println("Facebook Login failed!!");
        }

        @Override
        public void onError(FacebookException e) {
            // An SDK error ends the attempt the same way as a cancel: a long toast, and no backend
            // call.
            Toast.makeText(LoginActivity.this, "Login unsuccessful!", Toast.LENGTH_LONG).show();
            System.out.println("Facebook Login failed!!");
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's up item; it goes through onBackPressed, so both paths
        // end on HomeActivity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; HomeActivity is then started explicitly, so
        // leaving the login screen lands there whatever was below.
        super.onBackPressed();
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * Starts a new LoginActivity and finishes the current one; result_alert calls this two seconds
     * after a success or normal-type alert.
     */
    public void menu_select(String menu) {
        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when neither the first-time-login flag nor the join status is set. For
     * example, online with first_menu false, first_time_login false and join_status false gives
     * true. When online with first_menu set, it starts join_inst_check and returns false at once;
     * that task's result arrives later through preferences.
     */
    public boolean institution_join_check() {

        if (Common.isOnline(getApplicationContext())) {
            if (Common_Preference.getfirst_menu(getApplicationContext())) {
                new join_inst_check().execute();
                return false;
            } else if (Common_Preference.getfirst_time_login(getApplicationContext()))
                return false;
            else
                return Common_Preference.getjoin_status(getApplicationContext()) ? false : true;
        } else {
            if (Common_Preference.getfirst_time_login(getApplicationContext()))
                return false;
            else
                return Common_Preference.getjoin_status(getApplicationContext()) ? false : true;
        }
    }

    /**
     * Re-enables the login button, then shows a SweetAlertDialog whose style depends on status.
     * "warning" and "error" (any letter case) get a confirm button that only dismisses the dialog.
     * Other statuses show without buttons and hand off to menu_select after a delay.
     */
    public void result_alert(String status, String title, String message, String btn_message) {

        login_button.setEnabled(true);
        int act_value = SweetAlertDialog.NORMAL_TYPE;
        // Mapping example: "Error" becomes ERROR_TYPE and "success" becomes SUCCESS_TYPE, while an
        // unknown word such as "info" stays NORMAL_TYPE and takes the timed branch below.
        if (status.equalsIgnoreCase("warning")) {
            act_value = SweetAlertDialog.WARNING_TYPE;
        } else if (status.equalsIgnoreCase("success")) {
            act_value = SweetAlertDialog.SUCCESS_TYPE;
        } else if (status.equalsIgnoreCase("error")) {
            act_value = SweetAlertDialog.ERROR_TYPE;
        }
        if (status.equalsIgnoreCase("warning") || status.equalsIgnoreCase("error")) {
            new SweetAlertDialog(this, act_value)
                    .setTitleText(title)
                    .setContentText(message).setConfirmText(btn_message)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            final SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, act_value)
                    .setTitleText(title)
                    .setContentText(message)
                    .showCancelButton(false);
            pDialog.show();
            // After 2000 ms the dialog is dismissed and menu_select replaces this screen with a
            // fresh LoginActivity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pDialog.dismiss();
                    menu_select(Common.store_select);
                }
            }, 2000);
        }

    }

    /**
     * Opens the forgot-password screen on top without finishing this one, the same as the
     * mforgetpass case in onClick.
     */
    private void forgot_password_activity_call() {


        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(intent);


    }

    /**
     * Performs the login on a background thread behind a modal progress dialog. doInBackground
     * calls the password or social service, stores institution, user and profile data in
     * preferences, ReaderDB and image files, and, if Common.wrong_password is still false, fetches
     * banner and graph data. onPostExecute stores the graph rows and sends the user to
     * HomeActivity or shows an error.
     */
    public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog pd;
        /**
         * The "Result" part of the login reply as text. It stays null when the call or parsing
         * fails before "Result" is read, and both the catch in doInBackground and onPostExecute
         * use that null to detect a failed connection.
         */
        private String strJSONResponse;
        private String strLoginUName;
        private String strLoginPWord;
        private Context context;
        private String strBannerResponse;
        /**
         * Starts empty, so if the graph fetch is skipped or throws, onPostExecute skips the graph
         * parsing.
         */
        private String strGraphJSON = "";

        public LoginAsyncTask(Context context, String strLoginUName, String strLoginPWord) {

            this.strLoginUName = strLoginUName;
            this.strLoginPWord = strLoginPWord;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by back or by touching outside it, so the screen
            // stays blocked until onPostExecute dismisses it.
            pd = ProgressDialog.show(context, "", getResources().getString(R.string.loading));
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The social-login payload is built on both paths, but only the SocialLogin branch
                // below sends it.
                JSONObject object = new JSONObject();

                object.put("provider_uid", provider_uid);
                object.put("first_name", full_name);
                object.put("last_name", full_name);
                object.put("email", social_email);
                object.put("proImage", profile_image);
                object.put("provider", provider_type);
                try {
                    // The version name comes from this app's own package entry; with versionName
                    // "3.0", the device parts give a value such as "Android_3.0_Maker Model-11".
                    PackageInfo packageInfo = LoginActivity.this.getPackageManager().getPackageInfo(LoginActivity.this.getPackageName(), 0);
                    deviceType = "Android_" + packageInfo.versionName + "_" + android.os.Build.MANUFACTURER + " " + Build.MODEL + "-" + Build.VERSION.RELEASE;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                object.put("device_type", deviceType);

                // Any type other than "normal_login" (case-insensitive) takes the social-login
                // call.
                if (type.equalsIgnoreCase("normal_login")) {
                    strLoginResult = new LektzService(context).loginServicesApiCall_Lektz(strLoginUName, strLoginPWord);
                } else {
                    strLoginResult = new LektzService(LoginActivity.this).SocialLogin(object);
                }
                // Base folder for the cached Institution_logo.png and profile_image.jpg; the file
                // names are appended without a separator, so this path is expected to end with
                // one.
                String path = AELUtil.getStoragePathWithinApp(LoginActivity.this);


                // getString turns a JSON object value into its text, so "output" can arrive either
                // as a nested object or as a string holding JSON, and both parse here.
                String strOutput = new JSONObject(strLoginResult).getString("output");
                JSONObject obj = new JSONObject(strOutput);
                strJSONResponse = obj.getString("Result");

                // Two rules apply here: "Result" must be a real JSON object, not a JSON string,
                // for getJSONObject to succeed, and the status check is case-sensitive, so only
                // "Success" passes.
                if (obj.getJSONObject("Result").getString("status").equals("Success")) {
                    AELUtil.setPreference(getApplicationContext(), "openfirsttimeconnectons", "False");
                    JSONArray inst_array = obj.getJSONArray("institution");

                    // Each institution entry overwrites the same preference keys, so after the
                    // loop they describe the last entry processed. A missing key breaks out of the
                    // loop; for example, if the second of three entries lacks "address2", the
                    // first entry's values stay.
                    for (int i = 0; i < inst_array.length(); i++) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = inst_array.getJSONObject(i);
                        } catch (Exception e) {
                            break;
                        }

                        String instId = "";
                        String instName = "";
                        String Inst_Add1 = "";
                        String Inst_Add2 = "";

                        try {
                            instId = jsonObject.getString("instId");
                            instName = jsonObject.getString("name");
                        } catch (Exception e) {
                            break;
                        }

                        try {
                            Inst_Add1 = jsonObject.getString("address1");
                            Inst_Add2 = jsonObject.getString("address2");

                        } catch (Exception e) {
                            break;
                        }


                        try {
                            String logo = jsonObject.getString("logo");

                            // Keys are written one at a time. If a later key such as "website_url"
                            // is missing, this entry's id, name, addresses and logo are already
                            // saved, while the remaining keys keep the previous entry's values,
                            // and the loop stops.
                            AELUtil.setPreference(getApplicationContext(), "InstId", instId);
                            AELUtil.setPreference(getApplicationContext(), "institution_name", instName);
                            AELUtil.setPreference(getApplicationContext(), "Inst_Address1", Inst_Add1);
                            AELUtil.setPreference(getApplicationContext(), "Inst_Address2", Inst_Add2);
                            AELUtil.setPreference(getApplicationContext(), "logo", logo);

                            AELUtil.setPreference(getApplicationContext(), "inst_website", jsonObject.getString("website_url"));
                            AELUtil.setPreference(getApplicationContext(), "inst_city", jsonObject.getString("city"));
                            AELUtil.setPreference(getApplicationContext(), "about_us", jsonObject.getString("aboutUs"));
                            AELUtil.setPreference(getApplicationContext(), "contact_us", jsonObject.getString("contact_url"));
                            AELUtil.setPreference(getApplicationContext(), "tiny_url", jsonObject.getString("tiny_url"));
                            AELUtil.setPreference(context, "Insti_img", jsonObject.getString("logo"));
                            AELUtil.setPreference(getApplicationContext(), "inst_logo", jsonObject.getString("logo"));
                            AELUtil.setPreference(getApplicationContext(), "mobile_no", jsonObject.getString("mobile_no"));


                            // The logo is downloaded and written to Institution_logo.png. Any
                            // failure here is swallowed, so the loop and the login go on. For PNG
                            // the quality argument 40 has no effect, because the format is
                            // lossless.
                            try {
                                Bitmap bitmap = null;

                                bitmap = AELUtil.getBitmapFromURL(AELUtil.getPreference(context, "Insti_img", ""));

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                                bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);

                                File f = new File(path);

                                if (!f.exists()) {
                                    f.mkdirs();
                                }

                                File f1 = new File(path + "Institution_logo.png");
                                f1.createNewFile();
                                //write the bytes in file
                                FileOutputStream fo = new FileOutputStream(f1);
                                fo.write(bytes.toByteArray());
                                fo.close();

                            } catch (Exception ex) {

                            }

                        } catch (Exception e) {
                            break;
                        }
                    }

                    JSONObject responseobj = new JSONObject(strJSONResponse);
                    String resultCode = responseobj.getString("status");

                    if (resultCode.equalsIgnoreCase("Success")) {
                        // "userInfo" sits next to "Result" inside the output object and carries
                        // the account fields read below.
                        String jsonArray = obj.getString("userInfo");
                        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
                        JSONObject jObject = new JSONObject(jsonArray);
                        try {

                            // The id is parsed as an int for the "UserId" preference. A
                            // non-numeric id throws, the catch below only prints it, and the rest
                            // of this block is skipped, including the profile image.
                            Common.user_id = jObject.getString("user_id");
                            AELUtil.setPreference(getApplicationContext(), "UserId", Integer.parseInt(jObject.getString("user_id")));
                            AELUtil.setPreference(getApplicationContext(), "personal", jObject.getString("loginType"));
                            AELUtil.setPreference(getApplicationContext(), "couponUsdStus", jObject.getBoolean("couponUsdStus"));
                            AELUtil.setPreference(getApplicationContext(), "register_role_id", jObject.getString("register_role_id"));
                            Commons.privacySettingJson = jObject.getString("setting_profile");
                            AELUtil.setPreference(getApplicationContext(), "oer_ids", jObject.getString("addedOerId"));
                            AELUtil.setPreference(getApplicationContext(), "inst_names", jObject.getString("inst_names"));
                            AELUtil.setPreference(getApplicationContext(), "InstitutionNames", jObject.getString("InstitutionNames"));
                            AELUtil.setPreference(getApplicationContext(), "InstitutionIds", jObject.getString("InstitutionIds"));
                            AELUtil.setPreference(getApplicationContext(), "instJoinStatus", jObject.getString("instJoinStatus"));
                            AELUtil.setPreference(getApplicationContext(), "userRoleIds", jObject.getString("userRoleIds"));
                            AELUtil.setPreference(getApplicationContext(), "pending_inst_ids", jObject.getString("pending_inst_ids"));


                            // The profile image URL is saved, downloaded, compressed as JPEG at
                            // quality 40, and written to profile_image.jpg in the same folder as
                            // the logo.
                            AELUtil.setPreference(context, "profile_image", jObject.getString("profile_image"));

                            Bitmap bitmap = null;

                            bitmap = AELUtil.getBitmapFromURL(AELUtil.getPreference(context, "profile_image", ""));

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();


                            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

                            File f = new File(path);

                            if (!f.exists()) {
                                f.mkdirs();
                            }

                            File f1 = new File(path + "profile_image.jpg");
                            f1.createNewFile();
                            //write the bytes in file
                            FileOutputStream fo = new FileOutputStream(f1);
                            fo.write(bytes.toByteArray());
                            fo.close();


                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }
                        // Read again outside the inner try, so a missing "user_id" now throws to
                        // the outer catch. Because strJSONResponse is already set, that catch
                        // leaves wrong_password false.
                        String userId = jObject.getString("user_id");

                        // Fetches connection counts in a separate task. With AsyncTask's default
                        // serial executor, it runs after this doInBackground returns.
                        new userConnect_Details().execute();

                        if (userId.length() > 0) {
                            AELUtil.setPreference(LoginActivity.this, "UserId", Integer.parseInt(userId));
                            AELUtil.setPreference(LoginActivity.this, "role_user", jObject.getString("role_id"));
                            AELUtil.setPreference(LoginActivity.this, "user_name", jObject.getString("first_name"));


                            // The raw profile reply is committed to the "Report" preferences
                            // before it is parsed, so it is cached even if the parsing below
                            // fails.
                            String mJsonResponse = new LektzService(LoginActivity.this).userProfileDetails();
                            SharedPreferences mSharedPerefernce = LoginActivity.this.getSharedPreferences(preName, 0);
                            SharedPreferences.Editor mEditor = mSharedPerefernce.edit();
                            mEditor.putString("Name", mJsonResponse);
                            mEditor.commit();

                            JSONObject mForgetObj;
                            JSONObject mResult;

                            mForgetObj = new JSONObject(mJsonResponse);

                            mForgetObj = new JSONObject(mForgetObj.getString("output"));
                            mResult = new JSONObject(mForgetObj.getString("Result"));


                            String mStatus = mResult.getString("status");


                            // This status check is case-sensitive on "success", unlike the login
                            // check, which expects "Success".
                            if (mStatus.equals("success")) {
                                AELUtil.setPreference(LoginActivity.this, "user_name", mResult.getString("first_name"));
                                AELUtil.setPreference(LoginActivity.this, "user_email", mResult.getString("email"));
                                AELUtil.setPreference(LoginActivity.this, "profile_headline", mResult.getString("professional_title"));
                                AELUtil.setPreference(LoginActivity.this, "user_city", mResult.getString("city"));


                                System.out.println("INSERTEDINSERTED");

                            }


                            // Each profile section is read only when its own status field says
                            // "success" (case-insensitive). A missing key in any item throws out
                            // of this whole block, skipping the database write below.
                            ArrayList<ProfileBean> Experience = new ArrayList<ProfileBean>();
                            ArrayList<ProfileBean> Skill = new ArrayList<ProfileBean>();
                            ArrayList<ProfileBean> Academic = new ArrayList<ProfileBean>();
                            ArrayList<ProfileBean> Award = new ArrayList<ProfileBean>();
                            if (mResult.getString("AcadamicStatus").equalsIgnoreCase("success")) {
                                JSONArray acamarray = new JSONArray(mResult.getString("Academic"));
                                for (int i = 0; i < acamarray.length(); i++) {
                                    JSONObject mObject = acamarray.getJSONObject(i);
                                    ProfileBean bean = new ProfileBean();

                                    bean.setAca_type(mObject.getString("type"));
                                    bean.setAca_from_year(mObject.getString("from_date"));
                                    bean.setAca_to_year(mObject.getString("to_date"));
                                    bean.setAca_percentage(mObject.getString("precentage"));
                                    bean.setAca_stream(mObject.getString("stream"));
                                    bean.setAca_university(mObject.getString("university"));
                                    bean.setAca_percentage_type(mObject.getString("percentage_type"));
                                    bean.setAca_description(mObject.getString("description"));
                                    bean.setAca_id(mObject.getString("id"));
                                    bean.setAca_location(mObject.getString("location"));

                                    Academic.add(bean);
                                }
                            }
                            if (mResult.getString("ExperienceStatus").equalsIgnoreCase("success")) {
                                JSONArray exparray = new JSONArray(mResult.getString("Experience"));

                                for (int i = 0; i < exparray.length(); i++) {
                                    JSONObject mObject = exparray.getJSONObject(i);
                                    ProfileBean bean = new ProfileBean();
                                    bean.setExp_title(mObject.getString("title"));
                                    bean.setExp_from_year(mObject.getString("from_year"));
                                    bean.setExp_to_year(mObject.getString("to_year"));
                                    bean.setExp_company(mObject.getString("company"));
                                    bean.setExp_currently_working(mObject.getString("currently_working"));
                                    bean.setExp_description(mObject.getString("description"));
                                    bean.setExp_location(mObject.getString("location"));
                                    bean.setExp_id(mObject.getString("id"));


                                    Experience.add(bean);
                                }
                            }

                            if (mResult.getString("SkillStatus").equalsIgnoreCase("success")) {
                                JSONArray skillarray = new JSONArray(mResult.getString("Skill"));

                                for (int i = 0; i < skillarray.length(); i++) {
                                    JSONObject mObject = skillarray.getJSONObject(i);
                                    ProfileBean bean = new ProfileBean();
                                    bean.setSkill_course_name(mObject.getString("course_name"));
                                    bean.setSkill_from_year(mObject.getString("from_year"));
                                    bean.setSkill_to_year(mObject.getString("to_year"));
                                    bean.setSkill_inst_name(mObject.getString("inst_org_name"));
                                    bean.setSkill_description(mObject.getString("description"));
                                    bean.setSkill_id(mObject.getString("id"));
                                    bean.setSkill_grade(mObject.getString("grade"));


                                    Skill.add(bean);
                                }
                            }
                            if (mResult.getString("AwardStatus").equalsIgnoreCase("success")) {
                                JSONArray awardarray = new JSONArray(mResult.getString("Award"));
                                for (int i = 0; i < awardarray.length(); i++) {
                                    JSONObject mObject = awardarray.getJSONObject(i);
                                    ProfileBean bean = new ProfileBean();

                                    bean.setAward_name(mObject.getString("award_name"));
                                    bean.setAward_from_year(mObject.getString("from_year"));
                                    bean.setAward_inst_name(mObject.getString("inst_org_name"));
                                    bean.setAward_percentage(mObject.getString("percentage"));
                                    bean.setAward_description(mObject.getString("description"));
                                    bean.setAward_grade(mObject.getString("grade"));
                                    bean.setAward_id(mObject.getString("id"));

                                    Award.add(bean);
                                }
                            }


                            // The user's row is deleted before the insert, so logging in again
                            // replaces the stored profile. When "secondary_email" is empty, the
                            // cached "user_email" preference is stored in its place.
                            readerDB.DeleteTable(getApplicationContext(), "profile", userId);
                            readerDB.insertProfile(getApplicationContext(), userId,
                                    mResult.getString("email"),
                                    mResult.getString("username"),
                                    mResult.getString("first_name"),
                                    mResult.getString("last_name"),
                                    mResult.getString("mobile_no"),
                                    mResult.getString("dob"),
                                    mResult.getString("gender"),
                                    mResult.getString("permanent_address"),
                                    mResult.getString("father_name"),
                                    mResult.getString("father_profession"),
                                    mResult.getString("department"),
                                    mResult.getString("professional_title"),
                                    mResult.getString("summary"),
                                    mResult.getString("language"), Academic, Skill, Experience,
                                    Award, mResult.getString("city"),
                                    mResult.getString("secondary_email").equals("") ? AELUtil.getPreference(getApplicationContext(), "user_email", "") : mResult.getString("secondary_email"),
                                    mResult.getString("aadhar_no"),
                                    mResult.getString("relationship"),
                                    mResult.getString("religion"),
                                    mResult.getString("hobbies"),
                                    mResult.getString("father_email"),
                                    mResult.getString("father_mobile"),
                                    mResult.getString("father_communication_address"),
                                    mResult.getString("email"),
                                    mResult.getString("secondary_email"),
                                    mResult.getString("mobile_no"),
                                    mResult.getString("secondary_mobile_no"),
                                    mResult.getString("permanent_address"),
                                    mResult.getString("specialization")
                            );

                            // The image is downloaded again only when the profile-details URL
                            // differs from the one just saved from userInfo. The old
                            // profile_image.jpg is deleted before the new file is written.
                            if (!mResult.getString("profile_image").equals(AELUtil.getPreference(getApplicationContext(), "profile_image", ""))) {
                                AELUtil.setPreference(getApplicationContext(), "profile_image", mResult.getString("profile_image"));
                                Bitmap bitmap = null;

                                bitmap = AELUtil.getBitmapFromURL(AELUtil.getPreference(getApplicationContext(), "profile_image", ""));

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();


                                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                                String mCompletePath = AELUtil.getStoragePathWithinApp(LoginActivity.this);
                                File f = new File(mCompletePath);
                                if (!f.exists()) {
                                    f.mkdirs();
                                }

                                File f1 = new File(mCompletePath + "profile_image.jpg");
                                if (f1.exists()) {
                                    f1.delete();
                                }
                                f1.createNewFile();
                                //write the bytes in file
                                FileOutputStream fo = new FileOutputStream(f1);
                                fo.write(bytes.toByteArray());
                                fo.close();
                            }


                        }
                    } else {

                        if (pd.isShowing())
                            pd.dismiss();

                        Common.wrong_password = true;

                        result_alert("error", "Login Error", "Please enter valid Email and Password", "Ok,try again");
                    }
                } else {

                    // A non-"Success" login status dismisses the dialog, shows the login error,
                    // and sets wrong_password, which skips the banner and graph fetch below.
                    if (pd.isShowing())
                        pd.dismiss();

                    result_alert("error", "Login Error", "Please enter valid Email and Password", "Ok,try again");


                    Common.wrong_password = true;
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                if (strJSONResponse == null)
                    Common.wrong_password = true;
            }

            // Banner and graph data are fetched only after a successful login, each in its own
            // try, so one failure does not stop the other. Both use the stored "UserId", whose
            // default is 0.
            if (!Common.wrong_password) {
                try {
                    strBannerResponse = LektzService.InstitutionBanner(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    strGraphJSON = new LektzService(LoginActivity.this).getinst_user_graph_data(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread and re-reads strJSONResponse. If it is null, the JSONObject
         * constructor throws and the catch at the end shows the unabletoconnect alert.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                JSONObject responseobj = new JSONObject(strJSONResponse);
                String resultCode = responseobj.getString("status");

                if (resultCode.equals("Success")) {
                    try {
                        // On success, strJSONResponse is replaced by the banner's "Result". If the
                        // banner reply cannot be parsed, it keeps the login "Result", whose status
                        // is "Success".
                        JSONObject lj_status = new JSONObject(strBannerResponse);
                        String ljStatus = lj_status.getString("output");
                        JSONObject j_status = new JSONObject(ljStatus);
                        strJSONResponse = j_status.getString("Result");

                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }


                    //Inst user graph loading data
                    String graph_json = strGraphJSON;

                    // The test passes for any non-empty string, so only an empty strGraphJSON
                    // skips the graph parsing.
                    if (!graph_json.equals("") || graph_json.length() > 3) {
                        try {

                            JSONObject j_status = new JSONObject(graph_json);
                            String ljStatus = j_status.getString("output");
                            String ljStatus1 = new JSONObject(ljStatus).getString("Result");

                            JSONObject jres_obj = new JSONObject(ljStatus1);

                            // Both "Self" and "Flip" objects must exist; the Flip rows are stored
                            // only when Self's status is success, and Flip's own status is not
                            // checked.
                            JSONObject self_obj = jres_obj.getJSONObject("Self");
                            JSONObject flip_obj = jres_obj.getJSONObject("Flip");

                            // Each report row adds two graph entries, tagged "institution" and
                            // "self" with an empty assessment type: one with "assmntCount" and
                            // colour "#438AAA", one with "percentage" and colour "#FF0000".
                            if (self_obj.getString("status").equalsIgnoreCase("success")) {
                                JSONArray rep_arr = new JSONArray(self_obj.getString("report"));
                                for (int i = 0; i < rep_arr.length(); i++) {
                                    JSONObject jrep_obj = rep_arr.getJSONObject(i);
                                    ReaderDB.add_graph_1(context, jrep_obj.getString("codeName"), "#438AAA", jrep_obj.getString("assmntCount"), "institution","self","",jrep_obj.getString("clsName"));
                                    ReaderDB.add_graph_2(context, jrep_obj.getString("codeName"), "#FF0000", jrep_obj.getString("percentage"), "institution","self","",jrep_obj.getString("clsName"));
                                }

                                // Flip rows use "coverage" and "pectInst" as values, and pass the
                                // row's "assmntType" where the self rows pass an empty string.
                                rep_arr = new JSONArray(flip_obj.getString("report"));
                                for (int i = 0; i < rep_arr.length(); i++) {
                                    JSONObject jrep_obj = rep_arr.getJSONObject(i);
                                    ReaderDB.add_graph_1(getApplicationContext(), jrep_obj.getString("codeName"), "#438AAA", jrep_obj.getString("coverage"), "institution","flip",jrep_obj.getString("assmntType"),jrep_obj.getString("clsName"));
                                    ReaderDB.add_graph_2(getApplicationContext(), jrep_obj.getString("codeName"), "#FF0000", jrep_obj.getString("pectInst"), "institution","flip",jrep_obj.getString("assmntType"),jrep_obj.getString("clsName"));
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                    // Status text maps to a code: "Success" gives "1" and "error" gives "2", both
                    // case-insensitive. Any other text leaves "", which shows the login error
                    // alert, and wrong_password is not changed here.
                    JSONObject j_status = new JSONObject(strJSONResponse);

                    String status = "";
                    if (j_status.getString("status").equalsIgnoreCase("Success"))
                        status = "1";
                    else if (j_status.getString("status").equalsIgnoreCase("error"))
                        status = "2";
                    if (status.equals("") || status.equals("0")) {

                        password.setText(null);
                        result_alert("error", "Login Error", "Please enter valid Email and Password", "Ok,try again");
                    }
                    if (pd.isShowing())
                        pd.dismiss();
                } else {

                    Common.wrong_password = true;
                    result_alert("error", "Login Error", "Please enter valid Email and Password", "Ok,try again");

                    if (pd.isShowing())
                        pd.dismiss();
                }
            } catch (Exception ex) {
                if (pd.isShowing())
                    pd.dismiss();
                if (strJSONResponse == null)
                    result_alert("error", "Login Error", getResources().getString(R.string.unabletoconnect), "Ok,try again");
            }
            // Navigation runs whenever wrong_password is still false. Every branch below sets
            // Common.ishomechecked and opens HomeActivity; they differ in whether first_time_login
            // is cleared and whether the Facebook session is ended.
            if (!Common.wrong_password) {


                // "personal" holds the "loginType" value saved from userInfo; any value other than
                // "personal" takes this branch.
                if (!AELUtil.getPreference(getApplicationContext(), "personal", "").equals("personal")) {

                    // The first-time flag is cleared so this branch is taken once; the Facebook
                    // session is kept on this path.
                    if (AELUtil.getPreference(getApplicationContext(), "first_time_login", false)) {
                        AELUtil.setPreference(getApplicationContext(), "first_time_login", false);

                        if (pd.isShowing())
                            pd.dismiss();
                        Common.ishomechecked = true;
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (Common_Preference.getfirst_time_login(getApplicationContext())) {
                        Common.ishomechecked = true;
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (Common_Preference.getjoin_status(getApplicationContext())) {
                        Common.ishomechecked = true;
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (pd.isShowing())
                            pd.dismiss();
                        // LoginManager.logOut ends the Facebook SDK session only; the app's own
                        // login data saved in preferences stays in place.
                        LoginManager.getInstance().logOut();
                        Common.ishomechecked = true;
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();

                    }

                } else {
                    // For "personal" accounts the Facebook session is ended in both branches; the
                    // only difference is that first_time_login is cleared when it was set.
                    if (AELUtil.getPreference(getApplicationContext(), "first_time_login", false)) {
                        AELUtil.setPreference(getApplicationContext(), "first_time_login", false);
                        if (pd.isShowing())
                            pd.dismiss();
                        LoginManager.getInstance().logOut();
                        Common.ishomechecked = true;
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        if (pd.isShowing())
                            pd.dismiss();
                        LoginManager.getInstance().logOut();
                        Common.ishomechecked = true;
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }


                }


                // Some branches above start HomeActivity without dismissing the dialog, so it is
                // dismissed here after navigation.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }


        }
    }

    /**
     * Asks the server for the user's institution join status, unpacks output, Result and status,
     * and updates preferences only for "Registered"; institution_join_check starts it.
     */
    public class join_inst_check extends AsyncTask<Void, Void, Void> {
        String status = "";


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // A reply that cannot be parsed leaves status empty, so onPostExecute changes nothing.
            String res = new LektzService(LoginActivity.this).join_inst_check();
            try {
                JSONObject j_status = new JSONObject(res);
                res = j_status.getString("output");
                j_status = new JSONObject(res);
                res = j_status.getString("Result");

                j_status = new JSONObject(res);
                status = j_status.getString("status");

            } catch (Exception ex) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // "Registered" (any letter case) turns off join_status and first_menu and turns on
            // login_sync; "Not registered" and "Waiting for approval" leave the preferences as
            // they are.
            if (status.equalsIgnoreCase("Registered")) {

                Common_Preference.setjoin_status(getApplicationContext(), false);
                Common_Preference.setlogin_sync(getApplicationContext(), true);
                Common_Preference.setfirst_menu(getApplicationContext(), false);

            }
            else if (status.equalsIgnoreCase("Not registered")) {


            } else if (status.equalsIgnoreCase("Waiting for approval")) {

            }


        }
    }

    /**
     * Sends a forgot-password request for the given identifier, with value as the identifier type,
     * and shows the server's message in an alert. The field default "Email" is replaced by the
     * constructor argument.
     */
    public class fogetPassword extends AsyncTask<Void, Void, String> {

        String mResponse, status, error_msg, usermail, type = "Email", mRetypePass, mCurpass;
        ProgressDialog mDialog;

        public fogetPassword(String text, String value) {

            usermail = text;
            type = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = new ProgressDialog(LoginActivity.this);
            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // The reply is kept in mResponse and read in onPostExecute; doInBackground returns
            // null.
            mResponse = new LektzService(LoginActivity.this).forgetPassword(usermail, type);
            System.out.println("Response" + mResponse);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mDialog.isShowing()) {
                mDialog.dismiss();

            }
            try {

                // Here "output" and "Result" must be real JSON objects, unlike LoginAsyncTask,
                // which also accepts them as strings holding JSON.
                JSONObject jsOb = new JSONObject(mResponse);

                JSONObject jsOb1 = jsOb.getJSONObject("output");
                JSONObject jsOb2 = jsOb1.getJSONObject("Result");

                status = jsOb2.getString("status");

                error_msg = jsOb2.getString("ErrorMessage");


            } catch (Exception ex) {

            }
            // The alert shows "ErrorMessage" whatever the status is; if parsing failed before that
            // key was read, error_msg is still null when it is passed here.
            AELUtil.showAlert(LoginActivity.this, error_msg);


        }
    }

    /**
     * Clears local user data after logout: ReaderDB tables, preference keys reset to defaults,
     * in-memory download state and the cached profile and logo images. It then opens HomeActivity
     * without finishing this screen.
     */
    class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.logout));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Downloads, emergency contacts and the three class-member tables are cleared before
            // any preferences are reset.
            readerDB.deletedownloaddata(LoginActivity.this);
            readerDB.deleteemergencycontact(LoginActivity.this);
            readerDB.deleteMyClassFaculty(LoginActivity.this);
            readerDB.deleteMyClassStudents(LoginActivity.this);
            readerDB.deleteMyClassFacultyStudents(LoginActivity.this);

            AELUtil.setPreference(LoginActivity.this, "UserId", 0);
            AELUtil.setPreference(LoginActivity.this, "role_user", "0");

            // The shared download list and flags in Common are reset, so no download state from
            // the previous user stays in memory.
            Common.arrayListDownloadedBooks.clear();
            Common.downloading = false;
            Common.progressing = false;
            Common.DownloadComplete = 0;

            AELUtil.setPreference(LoginActivity.this, "Epub_Group_5", 0);
            AELUtil.setPreference(LoginActivity.this, "Epub_Group_6", 0);
            AELUtil.setPreference(LoginActivity.this, "Epub_Group_7", 0);
            AELUtil.setPreference(LoginActivity.this, "Epub_Group_8", 0);

            AELUtil.setPreference(LoginActivity.this, "UserId", 0);
            AELUtil.setPreference(LoginActivity.this, "logo", "");
            AELUtil.setPreference(LoginActivity.this, "personal", "");
            AELUtil.setPreference(LoginActivity.this, "InstId", "");
            AELUtil.setPreference(LoginActivity.this, "inst_website", "");
            AELUtil.setPreference(LoginActivity.this, "inst_city", "");
            AELUtil.setPreference(LoginActivity.this, "Insti_img", "");
            AELUtil.setPreference(LoginActivity.this, "inst_logo", "");
            AELUtil.setPreference(LoginActivity.this, "role_user", "");
            AELUtil.setPreference(LoginActivity.this, "user_name", "");
            AELUtil.setPreference(LoginActivity.this, "user_email", "");
            AELUtil.setPreference(LoginActivity.this, "Password", "");
            AELUtil.setPreference(LoginActivity.this, "Password", "");
            AELUtil.setPreference(LoginActivity.this, "user_password", "");
            AELUtil.setPreference(LoginActivity.this, "Username", "");
            AELUtil.setPreference(LoginActivity.this, "profile_headline", "");
            AELUtil.setPreference(LoginActivity.this, "inst_first_check", true);
            AELUtil.setPreference(LoginActivity.this, "user_code", "");
            AELUtil.setPreference(LoginActivity.this, "user_city", "");
            AELUtil.setPreference(LoginActivity.this, "about_us", "");
            AELUtil.setPreference(LoginActivity.this, "contact_us", "");
            AELUtil.setPreference(LoginActivity.this, "Username", "");
            AELUtil.setPreference(LoginActivity.this, "user_password", "");
            AELUtil.setPreference(LoginActivity.this, "mobile_no", "");
            AELUtil.setPreference(LoginActivity.this, "user_name", "");
            AELUtil.setPreference(LoginActivity.this, "profile_headline", "");
            AELUtil.setPreference(LoginActivity.this, "user_city", "");
            AELUtil.setPreference(LoginActivity.this, "user_email", "");
            AELUtil.setPreference(LoginActivity.this, "book_count", "0");
            AELUtil.setPreference(LoginActivity.this, "msg_count", "0");
            AELUtil.setPreference(LoginActivity.this, "etestCount", "0");

            // The cached "downloads" and "emergency" JSON keys are reset to the marker string
            // "Nojsondefined" rather than to an empty string.
            AELUtil.setPreference(LoginActivity.this, "downloads", "Nojsondefined");
            AELUtil.setPreference(LoginActivity.this, "emergency", "Nojsondefined");
            AELUtil.setPreference(LoginActivity.this, "InstIdforDownloads", "");
            AELUtil.setPreference(LoginActivity.this, "InstIdforEmergency", "");
            AELUtil.setPreference(LoginActivity.this, "openedforfirsttime_emergency", "False");
            AELUtil.setPreference(LoginActivity.this, "openedforfirsttimeBooks", "False");
            AELUtil.setPreference(LoginActivity.this, "openedforfirsttimeetest", "False");
            AELUtil.setPreference(LoginActivity.this, "ClassIdforMessage", "");
            AELUtil.setPreference(LoginActivity.this, "openedforfirsttime", "True");
            AELUtil.setPreference(LoginActivity.this, "class_id", "");
            AELUtil.setPreference(LoginActivity.this, "is_device_regs", false);
            AELUtil.setPreference(LoginActivity.this, "openedfirsttimeMyClassStud", "False");
            AELUtil.setPreference(LoginActivity.this, "InstIdforMyClassStud", "");
            AELUtil.setPreference(LoginActivity.this, "openedfirsttimeMyClassFac", "False");
            AELUtil.setPreference(LoginActivity.this, "InstIdforMyClassFac", "");
            AELUtil.setPreference(LoginActivity.this, "InstitutionNames", "");
            AELUtil.setPreference(LoginActivity.this, "instJoinStatus", "");
            AELUtil.setPreference(LoginActivity.this, "InstitutionIds", "");
            AELUtil.setPreference(LoginActivity.this, "InstNamePref", "");
            AELUtil.setPreference(LoginActivity.this, "connectioncount", "");
            AELUtil.setPreference(LoginActivity.this, "viewcount", "");
            AELUtil.setPreference(LoginActivity.this, "likecount", "");
            AELUtil.setPreference(LoginActivity.this, "invitation_count", "");
            AELUtil.setPreference(LoginActivity.this, "invitation_Array", "");
            AELUtil.setPreference(LoginActivity.this, "recommend_Array", "");


            // Indexes 0 to 2 are cleared here; userConnect_Details writes one key per dashboard
            // image it receives, so it can write higher indexes that are not reset.
            AELUtil.setPreference(LoginActivity.this, "like_profile_image0", "");
            AELUtil.setPreference(LoginActivity.this, "like_profile_image1", "");
            AELUtil.setPreference(LoginActivity.this, "like_profile_image2", "");
            AELUtil.setPreference(LoginActivity.this, "view_profile_image0", "");
            AELUtil.setPreference(LoginActivity.this, "view_profile_image1", "");
            AELUtil.setPreference(LoginActivity.this, "view_profile_image2", "");

            AELUtil.setPreference(LoginActivity.this, "invitation_Array", "");
            AELUtil.setPreference(LoginActivity.this, "RecommendList", "");
            AELUtil.setPreference(LoginActivity.this, "recommend_Array", "");
            AELUtil.setPreference(LoginActivity.this, "institution_name", "");
            String path = AELUtil.getStoragePathWithinApp(LoginActivity.this);
            // The database delete and both file deletions share one try, so if
            // Delete_On_Logout_Valvora throws, the image files are not deleted.
            try {
                new ReaderDB().Delete_On_Logout_Valvora(LoginActivity.this);
                File f = new File(path + "profile_image.jpg");
                if (f.exists()) f.delete();
                File instLogo = new File(path + "Institution_logo.png");
                if (instLogo.exists()) instLogo.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) progressDialog.dismiss();
            // The cached counters in Commons are cleared on the UI thread after the dialog closes
            // and before HomeActivity opens.
            Commons.book_count = "";
            Commons.etest_count = "";
            Commons.msg_count = "";
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Fetches the user's connection summary and stores counts, id lists, dashboard images and
     * ucash values in preferences; LoginAsyncTask starts it and reads nothing back from it.
     */
    private class userConnect_Details extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            try {


                // Requests page "1" of "connectionDetail" by way of the static page field. Only
                // JSONException is caught in this method.
                mResponse = new LektzService(LoginActivity.this).userConnection(String.valueOf(page), "connectionDetail");
                String strOutput = new JSONObject(mResponse).getString("output");
                String strResult = new JSONObject(strOutput).getString("Result");
                JSONArray mArray;
                JSONObject mResObj;
                mResObj = new JSONObject(strResult);
                // All six counters are read before anything is stored, so a missing key here
                // leaves every connection preference unchanged.
                likeCount_s = mResObj.getString("likeCount");
                viewCount_s = mResObj.getString("viewCount");
                connectionCount = mResObj.getString("connectionCount");
                connectedUserId = mResObj.getString("connectedUserId");
                pendingCount = mResObj.getString("pendingCount");
                pendingUserId = mResObj.getString("pendingUserId");

                // Dashboard image URLs are stored by position, such as like_profile_image0,
                // like_profile_image1 and so on, one key per array item.
                mArray = new JSONArray(mResObj.getString("likeDashBoardImg"));
                for (int j = 0; j < mArray.length(); j++) {
                    JSONObject jObjLike1 = mArray.getJSONObject(j);
                    AELUtil.setPreference(getApplicationContext(), "like_profile_image" + j, jObjLike1.getString("profile_image"));
                }
                mArray = new JSONArray(mResObj.getString("viewDashBoardImg"));
                for (int j = 0; j < mArray.length(); j++) {
                    JSONObject jObjLike1 = mArray.getJSONObject(j);
                    AELUtil.setPreference(getApplicationContext(), "view_profile_image" + j, jObjLike1.getString("profile_image"));
                }


                // If "ucash" or "todayUcash" is missing, the image keys above are already written
                // but the counts below are not.
                ucash = mResObj.getString("ucash");
                todayUcash = mResObj.getString("todayUcash");


                AELUtil.setPreference(getApplicationContext(), "likecount", likeCount_s);
                AELUtil.setPreference(getApplicationContext(), "viewcount", viewCount_s);
                AELUtil.setPreference(getApplicationContext(), "connectioncount", connectionCount);
                AELUtil.setPreference(getApplicationContext(), "connectedUserId", connectedUserId);
                AELUtil.setPreference(getApplicationContext(), "pendingCount", pendingCount);
                AELUtil.setPreference(getApplicationContext(), "pendingUserId", pendingUserId);


                AELUtil.setPreference(getApplicationContext(), "ucash", ucash);
                AELUtil.setPreference(getApplicationContext(), "todayUcash", todayUcash);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * First step of the two-step login: checks whether the typed identifier has an account. If it
     * does, the password field is shown; if not, RegistrationActivity opens with the identifier
     * prefilled.
     */
    public class is_user_exist extends AsyncTask<Void, Void, Void> {
        ProgressDialog publisher_dialog;
        String value = "";
        JSONObject mResult = null;

        public is_user_exist(String email) {
            this.value = email;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            publisher_dialog = new ProgressDialog(LoginActivity.this);
            publisher_dialog.setCancelable(false);
            publisher_dialog.setMessage("Please wait..");
            publisher_dialog.show();


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                new LektzService(LoginActivity.this);
                // Static service call with the identifier passed to the constructor. A null reply
                // leaves mResult null.
                String mResponse = LektzService.is_user_exist(value);
                if (mResponse != null)
                    mResult = new JSONObject(mResponse).getJSONObject("output").getJSONObject("Result");

            } catch (Exception ex) {
                ex.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            if (publisher_dialog.isShowing()) {
                publisher_dialog.dismiss();
            }
            try {
                // When mResult is null, nothing but the dialog dismissal happens, and the login
                // button stays disabled.
                if (mResult != null) {
                    // A "success" status (any letter case) makes the password field visible, so
                    // the next login press runs LoginAsyncTask instead of this task.
                    if (mResult.getString("status").equalsIgnoreCase("success")) {
                        password_layout.setVisibility(View.VISIBLE);
                        login_button.setEnabled(true);
                        login_button.setText("Login");

                    } else {
                        // For an unknown identifier, registration receives the Mobile or Email
                        // choice and the typed text from the activity fields. The field is cleared
                        // and this screen stays underneath.
                        login_button.setEnabled(true);
                        Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                        intent.putExtra("text_value1", text_value);
                        intent.putExtra("value1", text_email);
                        email_id.setText("");
                        startActivity(intent);

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }

    /**
     * Registers the given device id with the backend through userDeviceRegistration; the reply is
     * not read and nothing in the UI changes.
     */
    public class GcmAsyncTaskUser extends AsyncTask<Void, Void, Void> {
        private String deviceId;
        private Context context;

        public GcmAsyncTaskUser(Context context, String deviceId) {

            this.deviceId = deviceId;
            this.context = context;
        }


        @Override
        protected Void doInBackground(Void... params) {
            new LektzService(context).userDeviceRegistration(deviceId);
            return null;
        }
    }


}
