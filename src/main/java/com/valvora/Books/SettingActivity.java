/*
 * Builds the account settings screen: it fills the email, mobile, role, profile URL and
 * institution fields from stored preferences and the local profile table, then reacts to taps by
 * opening an edit dialog, the role or institution screens, or a policy web page. One group of
 * fieldTouched flags, set by each tap handler just before ViewDialog.showDialog, decides which
 * field the shared dialog edits and which branch its Save button runs. Saves go through background
 * tasks that call LektzService, parse an output/Result JSON envelope and report status in
 * onPostExecute. Email and mobile changes then open an OTP screen. Logout clears local tables,
 * preferences, cached files and static counters in the background, then opens the login screen and
 * finishes the host activity.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.bean.VideosPojo;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment, so every preference read, dialog and intent goes through getActivity() and the
 * handlers below expect the fragment to be attached when they run.
 */
public class SettingActivity extends Fragment {
    TextView email, send_req_text, textView, email_val, mobile1, mobile_val;
    /**
     * Static so that the static nested ChangeRole1 task can write into etprofileurl without an
     * outer instance. Each call to onCreateView replaces them with the views it has just inflated.
     */
    public static EditText etPassword, etUsername, etprofileurl, etRole;
    /**
     * new_url keeps the last full profile URL built by the URL dialog. emailText, mobileText and
     * username are copied from the first local profile row when the view is created.
     */
    String mPass, mRetypePass, Error_message, status, user_id, username = "", instId = "", inst_name, new_url = "", emailText = "", mobileText = "", add1, add2;
    Button btlogout, mSave, inst_button;
    public ReaderDB reader_db;
    TextView service_policy, pvc_policy, take_policy;
    /**
     * The five fieldTouched flags work as one selector: most dialog-opening handlers set one of
     * them true and the rest false, and ViewDialog reads them both when it opens and when Save is
     * pressed. The Verified flags are set by the validate methods and read later by
     * get_profile_mobile_otp once the server replies.
     */
    private boolean mobileVerified = false, emailVerified = false, passVerified = false, urlVerified = false, fieldTouchedEmail = false, fieldTouchedMob = false, fieldTouchedpass = false, fieldTouchedurl = false, fieldTouchedrole = false, logoutclicked;
    private ProgressDialog progressDialog;
    private TextInputLayout textinputemail, textinputmob, change_role, textinputpass, profile_url, textinputuser;
    private ImageButton imgbtEmail, imgbtMob, imgbtrole, imgbtpass, imgbturl;
    private ReaderDB readerDB;
    /**
     * Holds the messages from the last validatePassword run. Index 0 is the first blank field, and
     * index 1 is present only when both password fields were blank.
     */
    private ArrayList<String> errorList = new ArrayList<>();
    /**
     * Folder for the cached connection JSON files that LogoutAsyncTask deletes.
     */
    File connections;
    /**
     * url is overwritten by each policy handler before its intent is built. The value of type,
     * "type", is used as an extra key and not as a page type.
     */
    String url = "",  type = "type";
    String KEY_URL = "url";
    /**
     * Segments of the stored profile URL after splitting on "/", used to prefill the URL dialog.
     */
    String[] urlParts;

    /**
     * Inflates the layout, finds the views, fills them from preferences and the database, and
     * attaches every click handler. setRole and setUrl must run after etRole and etprofileurl have
     * been found.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.group, container, false);

        // Two ReaderDB instances: reader_db is used for the profile lookup below, and readerDB is
        // used later by LogoutAsyncTask.
        reader_db=new ReaderDB();

        readerDB = new ReaderDB();

        // The path is resolved here, while the fragment is attached, so that the logout task can
        // build file paths from it later.
        connections = new File(AELUtil.getStoragePathconnections(getActivity()));

        // UserId is stored as an int with default 0 and turned into a string, so a missing id
        // becomes "0" in the profile query.
        user_id = String.valueOf(AELUtil.getPreference(getActivity(), "UserId", 0));
        email = (TextView) v.findViewById(R.id.email);
        email_val = (TextView) v.findViewById(R.id.email_val);
        send_req_text = (TextView) v.findViewById(R.id.send_req_text);
        mobile_val = (TextView) v.findViewById(R.id.mobile_val);
        inst_button = (Button) v.findViewById(R.id.inst_button);
        textView = (TextView) v.findViewById(R.id.textView);
        etPassword = (EditText) v.findViewById(R.id.etPassword);
        textinputemail = (TextInputLayout) v.findViewById(R.id.textinputemail);
        textinputmob = (TextInputLayout) v.findViewById(R.id.textinputmob);
        textinputpass = (TextInputLayout) v.findViewById(R.id.textinputpass);
        profile_url = (TextInputLayout) v.findViewById(R.id.profile_url);
        imgbtEmail = (ImageButton) v.findViewById(R.id.imgbtEmail);
        imgbtMob = (ImageButton) v.findViewById(R.id.imgbtMob);
        imgbtpass = (ImageButton) v.findViewById(R.id.imgbtpass);
        imgbturl = (ImageButton) v.findViewById(R.id.imgbturl);
        imgbtrole = (ImageButton) v.findViewById(R.id.imgbtrole);
        btlogout = (Button) v.findViewById(R.id.btlogout);
        etprofileurl = (EditText) v.findViewById(R.id.etprofileurl);
        service_policy=(TextView) v.findViewById(R.id.tos_policy);
        pvc_policy=(TextView) v.findViewById(R.id.prc_policy);
        take_policy=(TextView) v.findViewById(R.id.td_policy);
        etRole = (EditText) v.findViewById(R.id.etrole);
        change_role = (TextInputLayout) v.findViewById(R.id.change_role);

        // Each span runs from 0 to the full length, so the whole label is underlined and reads as
        // a link.
        SpannableString spanString = new SpannableString("Terms Of Services");
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        service_policy.setText(spanString);

        SpannableString spanString1 = new SpannableString("Privacy Policy");
        spanString1.setSpan(new UnderlineSpan(), 0, spanString1.length(), 0);
        pvc_policy.setText(spanString1);

        SpannableString spanString2 = new SpannableString("Take Down Policy");
        spanString2.setSpan(new UnderlineSpan(), 0, spanString2.length(), 0);
        take_policy.setText(spanString2);

        // Stored values replace the layout's text only when they are non-empty; otherwise the
        // layout default stays.
        String e = AELUtil.getPreference(getActivity(), "user_email", "");
        if (!e.equals("")) {
            email_val.setText(e);
        }

        String m = AELUtil.getPreference(getActivity(), "mobile_no", "");
        if (!m.equals("")) {
            mobile_val.setText(m);
        }

        // onResume calls these again, so a role or URL changed on another screen appears when the
        // user comes back.
        setRole();

        setUrl();

        // Only the first profile row is used. The size check inside repeats the isEmpty test, so
        // once the list is non-empty both hold.
        ArrayList<ProfileBean> details = reader_db.newProfileDetails(getActivity(), user_id);
        if (!details.isEmpty()) {
            ProfileBean profileObj = details.get(0);
            if (details.size() > 0) {
                emailText = profileObj.getEmail();
                mobileText = profileObj.getMobile_no();
                username = profileObj.getFirst_name();

            }

        }
        inst_name = AELUtil.getPreference(getActivity(), "institution_name", "");
        add1 = AELUtil.getPreference(getActivity(), "address1", "");
        add2 = AELUtil.getPreference(getActivity(), "address2", "");
        // An empty InstId means no institution has been joined: the join prompt is shown and the
        // address line is hidden. Otherwise the name and both address parts are shown, joined with
        // no separator (for example "Main St" + "City" gives "Main StCity"), and the id and name
        // are published in Common statics for the join flow.
        if (AELUtil.getPreference(getActivity(), "InstId", "").equalsIgnoreCase("")) {
            textView.setText("Want to join your College/University on Bookvia ");
            send_req_text.setText("");
            send_req_text.setVisibility(View.GONE);
            inst_button.setText("Click Here");
        } else {
            textView.setText(inst_name);
            send_req_text.setText(add1 + add2);
            inst_button.setText("Change Institution or class");
            Common.join_colg_id_value = AELUtil.getPreference(getActivity(), "InstId", "");
            Common.join_colg_name_value = inst_name;
        }

        inst_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j_inst = new Intent(getActivity(), JoinInstSelectCategory.class);
                // Clears the shared role id before the category picker opens.
                Common.roldID = "";
                startActivity(j_inst);
            }
        });

        btlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation dialog; the No button has a null listener, so it only closes the
                // dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage(getResources().getString(R.string.deletelogoutLektz))

                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Logout needs a connection. When offline, a toast is shown and
                                // the session stays as it was.
                                if(Common.isOnline(getActivity())) {
                                    logoutclicked = true;
                                    Common.inst_join_popup_check = "yes";
                                    // execute returns at once, so the preference and video resets
                                    // below run on the main thread without waiting for the
                                    // background wipe.
                                    new LogoutAsyncTask().execute();
                                    AELUtil.setPreference(getActivity(), "UserId", 0);
                                    AELUtil.setPreference(getActivity(), "role_user", "0");
                                    // An empty list is stored as the video list and then the
                                    // stored videos are removed, leaving no cached videos for the
                                    // next user.
                                    ArrayList<VideosPojo> d = new ArrayList<>();
                                    d.clear();
                                    AELUtil.setMyVideos(d, getActivity());
                                    AELUtil.removeMyVideos(getActivity());
                                }else {
                                    Toast.makeText(getActivity(), "No Internet found. Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), null).show();

            }
        });

        imgbtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title passed in becomes the dialog hint. The flags set next choose the email
                // branch in showDialog and in Save.
                ViewDialog alert = new ViewDialog("Email address");
                fieldTouchedEmail = true;
                fieldTouchedpass = false;
                fieldTouchedMob = false;
                fieldTouchedurl = false;
                fieldTouchedrole = false;
                alert.showDialog(getActivity());
            }
        });
        imgbtMob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewDialog alert = new ViewDialog("Mobile Number");
                fieldTouchedEmail = false;
                fieldTouchedMob = true;
                fieldTouchedpass = false;
                fieldTouchedurl = false;
                fieldTouchedrole = false;
                alert.showDialog(getActivity());

            }
        });
        imgbturl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewDialog alert = new ViewDialog("URL");
                fieldTouchedEmail = false;
                fieldTouchedMob = false;
                fieldTouchedpass = false;
                fieldTouchedurl = true;
                fieldTouchedrole = false;
                alert.showDialog(getActivity());

            }
        });
        // Opens ChangeRole directly without the edit dialog. Only fieldTouchedrole is set here;
        // the other flags are left as they were.
        imgbtrole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fieldTouchedrole = true;
                Intent i = new Intent(getActivity(), ChangeRole.class);
                startActivity(i);

            }
        });
        email_val.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewDialog alert = new ViewDialog("Email address");
                fieldTouchedEmail = true;
                fieldTouchedpass = false;
                fieldTouchedMob = false;
                fieldTouchedurl = false;
                fieldTouchedrole = false;
                alert.showDialog(getActivity());

            }
        });
        mobile_val.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewDialog alert = new ViewDialog("Mobile Number");
                fieldTouchedEmail = false;
                fieldTouchedMob = true;
                fieldTouchedpass = false;
                fieldTouchedurl = false;
                fieldTouchedrole = false;
                alert.showDialog(getActivity());

            }
        });
        etprofileurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewDialog alert = new ViewDialog("URL");
                fieldTouchedEmail = false;
                fieldTouchedMob = false;
                fieldTouchedpass = false;
                fieldTouchedurl = true;
                fieldTouchedrole = false;
                alert.showDialog(getActivity());
            }
        });
        etRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewDialog alert = new ViewDialog("");
                fieldTouchedEmail = false;
                fieldTouchedMob = false;
                fieldTouchedpass = false;
                fieldTouchedurl = false;
                fieldTouchedrole = true;

                // Role changes happen on the separate ChangeRole screen. onResume refreshes etRole
                // when the user returns.
                Intent i = new Intent(getActivity(), ChangeRole.class);
                startActivity(i);
            }
        });
        etPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password flag is set before the dialog is built, because Save reads it to
                // pick the password branch.
                fieldTouchedpass = true;
                fieldTouchedMob = false;
                fieldTouchedEmail = false;
                fieldTouchedurl = false;
                fieldTouchedrole = false;

                // "Old Password" is also the exact string showDialog compares against to show the
                // retype field and mask the input.
                ViewDialog alert = new ViewDialog("Old Password");
                alert.showDialog(getActivity());
            }
        });
        imgbtpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fieldTouchedpass = true;
                fieldTouchedMob = false;
                fieldTouchedEmail = false;
                fieldTouchedurl = false;
                fieldTouchedrole = false;

                ViewDialog alert = new ViewDialog("Old Password");
                alert.showDialog(getActivity());
            }
        });
        service_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each policy label sends its page address under KEY_URL, and a page tag under the
                // extra key held in type, to the shared web view screen.
                url="https://www.bookvia.example/home/termsofService";
                Intent i = new Intent(getContext(), SkillJobsWebview.class);
                i.putExtra(KEY_URL, url);
                i.putExtra(type,"termsofservice");
                startActivity(i);
            }
        });
        pvc_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url="https://www.bookvia.example/home/privacyPolicy";
                Intent i = new Intent(getContext(), SkillJobsWebview.class);
                i.putExtra(KEY_URL, url);
                i.putExtra(type,"privacy");
                startActivity(i);

            }
        });

        take_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url="https://www.bookvia.example/home/takedownPolicy";
                Intent i = new Intent(getContext(), SkillJobsWebview.class);
                i.putExtra(KEY_URL, url);
                i.putExtra(type,"takedown");
                startActivity(i);

            }
        });

        return v;
    }
    /**
     * Opens the offline screen with an explicit intent.
     */
    public void no_internet_redirect() {
        Intent i = new Intent(getActivity(), NoInternetFragment.class);
        startActivity(i);
    }

    /**
     * One reusable edit dialog. What it edits is decided by the outer fieldTouched flags at the
     * moment showDialog and Save run. Its own value only sets the hint and, when it equals "Old
     * Password", switches the dialog to password mode.
     */
    public class ViewDialog {
        TextInputLayout textinputretypePassword, textinput;
        EditText etRetypePassword, etUpdate;
        String value;

        public ViewDialog(String value) {
            this.value = value;
        }

        public void showDialog(Activity activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only Save (on valid input) or Cancel closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.accountedit);

            Button btsave = dialog.findViewById(R.id.btsave);
            Button btcancel = dialog.findViewById(R.id.btcancel);
            textinputretypePassword = dialog.findViewById(R.id.textinputretypePassword);
            textinput = dialog.findViewById(R.id.textinput);
            etRetypePassword = dialog.findViewById(R.id.etRetypePassword);
            etUpdate = dialog.findViewById(R.id.etUpdate);

            if (fieldTouchedurl) {
                String u = AELUtil.getPreference(getActivity(), "profile_url", "");

                if (!u.equals("")) {
                    // only the last path segment of the stored profile URL is editable
                    urlParts = u.split("/");
                    etUpdate.setText(urlParts[4]);
                }
                textinput.setHint(value);
            }
            // With the role flag set, opening the dialog also starts ChangeRole, which appears
            // over it.
            if (fieldTouchedrole) {
                Intent i = new Intent(getActivity(), ChangeRole.class);
                startActivity(i);
            }
            if (fieldTouchedEmail) {
                String e = AELUtil.getPreference(getActivity(), "user_email", "");
                if (!e.equals("")) {
                    etUpdate.setText(e);
                }
                textinput.setHint(value);
            }
            if (fieldTouchedMob) {
                String m = AELUtil.getPreference(getActivity(), "mobile_no", "");
                if (!m.equals("")) {
                    etUpdate.setText(m);
                }
                textinput.setHint(value);
            }
            // Password mode is chosen by the value text rather than a flag. It clears any prefill,
            // shows the retype field and masks what is typed.
            if (value.equals("Old Password")) {
                textinputretypePassword.setVisibility(View.VISIBLE);
                textinput.setHint(value);
                etUpdate.setText("");
                etUpdate.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            // Branches are tried in the order url, role, email, mobile, password, and the first
            // flag that is set wins.
            btsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fieldTouchedurl) {
                        String url = etUpdate.getText().toString();
                        // Blank input keeps the dialog open with an error. Otherwise the full URL
                        // is built from a fixed prefix plus the typed segment and saved to
                        // preferences before the request, and ChangeRole1 sends only the segment.
                        if (url.length() > 0) {
                            String profile_url = "https://bookvia.example/s/" + url;
                            new_url = profile_url;
                            AELUtil.setPreference(getActivity(), "profile_url", profile_url);
                            new ChangeRole1(getActivity(), url).execute();

                            dialog.dismiss();
                        } else {
                            textinput.setError("Can't be empty");
                        }
                    } else if (fieldTouchedrole) {
                        Intent i = new Intent(getActivity(), ChangeRole.class);
                        startActivity(i);
                        dialog.dismiss();
                    } else if (fieldTouchedEmail) {
                        // validateEmail returns the error text and sets emailVerified as a side
                        // effect, and the flag decides the branch. When offline, an alert is
                        // shown, the text is empty and the flag keeps its earlier value.
                        String status = validateEmail(etUpdate.getText()
                                .toString().trim(), textinput);
                        if (emailVerified) {
                            // Type and contact type are both "Email"; get_profile_mobile_otp
                            // checks type to choose the email branch on reply.
                            new get_profile_mobile_otp("Email", "Email", etUpdate.getText()
                                    .toString().trim()).execute();
                            dialog.dismiss();
                        } else {
                            textinput.setError(status);
                        }

                    } else if (fieldTouchedMob) {
                        String status = validateMobile(etUpdate.getText()
                                .toString().trim(), textinput);
                        if (mobileVerified) {
                            new get_profile_mobile_otp("Mobile", "Mobile", etUpdate.getText()
                                    .toString().trim()).execute();
                            dialog.dismiss();
                        } else {
                            textinput.setError(status);
                        }

                    } else if (fieldTouchedpass) {
                        // Resets earlier messages and error states so only this attempt's errors
                        // are shown.
                        if (!errorList.isEmpty()) {
                            errorList.clear();
                        }

                        textinput.setErrorEnabled(false);
                        textinputretypePassword.setErrorEnabled(false);

                        // validatePassword returns a new list that replaces the cleared one, and
                        // it sets passVerified.
                        errorList = validatePassword(etUpdate.getText()
                                .toString().trim(), etRetypePassword.getText()
                                .toString());
                        if (passVerified) {
                            // Passes the email shown on screen along with the old and new
                            // passwords; only the two passwords reach the service call.
                            new ChangePasswordAsync(email_val.getText().toString(), etUpdate.getText().toString(), etRetypePassword.getText().toString()).execute();
                            dialog.dismiss();
                        } else if (!errorList.isEmpty()) {
                            // Maps messages to fields. With both blank the list is ["Please enter
                            // your Existing Password", "Please enter your new Password"], so the
                            // first goes under the old field and the second under the retype
                            // field. With only the new one blank, that message is index 0 and goes
                            // under the retype field.
                            if (errorList.get(0).equals("Please enter your Existing Password")) {
                                textinput.setError(errorList.get(0));
                            } else if (errorList.get(0).equals("Please enter your new Password")) {
                                textinputretypePassword.setError(errorList
                                        .get(0));
                            }
                            if (errorList.size() > 1) {
                                textinputretypePassword.setError(errorList
                                        .get(1));
                            }
                        }
                    }
                }
            });

            btcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Refreshes role and URL each time the fragment comes back, for example after ChangeRole
     * closes.
     */
    @Override
    public void onResume() {
        setRole();
        setUrl();
        super.onResume();
    }

    /**
     * Only the length is checked. "" and any length other than 10 fail; for example "98765" has
     * length 5 and returns an error. A 10-character value sets mobileVerified only when online.
     * Offline shows an alert, returns "" and leaves the flag unchanged. The no parameter is not
     * read.
     */
    private String validateMobile(String mob, TextInputLayout no) {
        String po = "";
        if (mob.equals("")) {
            mobileVerified = false;
            po = "Please add your mobile number";
        } else if (mob.length() != 10) {
            mobileVerified = false;
            po = "Enter valid email address";
        } else {

            if (Common.isOnline(getActivity())) {
                mobileVerified = true;
            } else {
                AELUtil.showAlert(getActivity(), "No Internet Connection");
            }

        }
        return po;
    }

    /**
     * Both blank gives two messages, and one blank gives one. Both filled gives an empty list,
     * with passVerified true only when online. Offline also returns an empty list but sets
     * passVerified false, so Save shows the alert and no field error.
     */
    private ArrayList<String> validatePassword(String mPass, String mRetypePass) {
        ArrayList<String> list = new ArrayList<String>();
        if (mPass.equals("")) {
            list.add("Please enter your Existing Password");
            passVerified = false;
            if (mRetypePass.equals("")) {
                list.add("Please enter your new Password");
                passVerified = false;
            }
        } else if (mRetypePass.equals("")) {
            list.add("Please enter your new Password");
            passVerified = false;
        } else {

            if (Common.isOnline(getActivity())) {
                passVerified = true;
            } else {
                AELUtil.showAlert(getActivity(), "No Internet Connection");
                passVerified = false;
            }
        }
        return list;
    }

    /**
     * Sets urlVerified when online. That flag lets get_profile_mobile_otp store a returned value
     * as the profile URL.
     */
    private void validateUrl() {
        if (Common.isOnline(getActivity())) {
            urlVerified = true;
        } else {
            AELUtil.showAlert(getActivity(), "No Internet Connection");
        }
    }

    /**
     * The whole string must match: a local part of letters, digits and ._%+-, then "@", then
     * domain labels ending in a dot and a letters-only suffix. For example "a.b@x-y.com" passes,
     * while "a@b" fails because it has no dotted suffix. The see parameter is not read.
     */
    private String validateEmail(String email, TextInputLayout see) {
        String po = "";
        if (email.equals("")) {
            emailVerified = false;
            po = "Please add your email id";
        } else if (!email.matches("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
            emailVerified = false;
            po = "Enter valid email address";
        } else {

            if (Common.isOnline(getActivity())) {
                emailVerified = true;
            } else {
                AELUtil.showAlert(getActivity(), "No Internet Connection");
            }

        }
        return po;
    }

    /**
     * Converts the stored numeric role id to a label: 3, 6 and 12 share the teacher label. An id
     * with no case leaves rol empty and blanks etRole. An empty preference leaves etRole as it
     * was. A non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public void setRole() {
        String x = AELUtil.getPreference(getActivity(), "register_role_id", "");
        String rol="";
        if (!x.equals("")) {
            int roleId = Integer.parseInt(x);
            switch (roleId) {
                case 3:  //HOD
                    rol = "Teacher/Faculty/HOD (T)";
                    break;
                case 4:  //Student
                    rol = "Student (S)";
                    break;
                case 6:  //Teacher
                    rol = "Teacher/Faculty/HOD (T)";
                    break;
                case 12:  //Teacher
                    rol = "Teacher/Faculty/HOD (T)";
                    break;
                case 13:  //Management
                    rol = "Dean/Principal/Management (M)";
                    break;
                case 14:
                    rol = "Industry Professional (P)";
                    break;
                case 15:
                    rol = "Others (0)";
                    break;
            }
            etRole.setText(rol);
        }
    }

    /**
     * Copies the stored full profile URL into etprofileurl, or "" when none is stored.
     */
    public void setUrl() {
        if (!etprofileurl.equals("")) {

            String u = AELUtil.getPreference(getActivity(), "profile_url", "");

            etprofileurl.setText(u);
        }
    }

    /**
     * Sends the profile URL segment, held in type, through LektzService.changerole along with the
     * stored UserId. Being static, it reaches the view only through the static etprofileurl.
     */
    public static class ChangeRole1 extends AsyncTask<Void, Void, Void> {
        String status, Error_message, type, mResponse, userid;
        ProgressDialog mDialog;
        Context context;

        public ChangeRole1(Context context, String type) {
            this.context = context;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is built from the Context passed in, so that context must still
            // be showing when the task starts.
            mDialog = new ProgressDialog(context);

            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // UserId is read from preferences on the worker thread, defaulting to 0.
                userid = String.valueOf(AELUtil.getPreference(context, "UserId", 0));
                LektzService service = new LektzService(context);
                mResponse = service.changerole(userid, type);
                // Expects {"output":{"Result":{"status":...,"ErrorMessage":...}}}. Any exception,
                // whether from the network or a missing key, is caught and printed, leaving status
                // and Error_message null.
                JSONObject output = new JSONObject(mResponse);
                JSONObject result = output.getJSONObject("output");
                JSONObject Result = result.getJSONObject("Result");
                status = Result.getString("status");
                Error_message = Result.getString("ErrorMessage");
            } catch (Exception e) {

                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
            // The constant is on the left, so a null Error_message just fails the test. On an
            // exact match, the field is refreshed from the preference the Save handler already
            // wrote.
            if ("Updated successfully".equalsIgnoreCase(Error_message)) {
                etprofileurl.setText(AELUtil.getPreference(context, "profile_url", ""));
            }
            // Only a "success" status shows the server's message; any other status leaves the
            // screen without an alert.
            if ("success".equals(status)) {
                AELUtil.showAlert(context, Error_message);

            }
        }

    }

    /**
     * Inner class, so it uses getActivity() and writes the fragment's own status and Error_message
     * fields rather than fields of its own.
     */
    public class ChangePasswordAsync extends AsyncTask<Void, Void, Void> {
        String mCurpass, mRetypePass, mResponse, usermail;
        ProgressDialog mDialog;

        public ChangePasswordAsync(String usermail, String mCurpass, String mRetypePass) {
            this.usermail = usermail;
            this.mCurpass = mCurpass;
            this.mRetypePass = mRetypePass;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = new ProgressDialog(getActivity());

            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                LektzService service = new LektzService(getActivity());
                // Exceptions are swallowed without logging. Because status and Error_message
                // belong to the fragment, a failed call leaves whatever values they held before,
                // which are null on first use.
                mResponse = service.changePassword(mCurpass, mRetypePass);
                JSONObject output = new JSONObject(mResponse);
                JSONObject result = output.getJSONObject("output");
                JSONObject Result = result.getJSONObject("Result");
                status = Result.getString("status");
                Error_message = Result.getString("ErrorMessage");
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
            // Any status other than "success" shows Error_message as the alert text.
            if ("success".equals(status)) {
                AELUtil.showAlert(getActivity(), "Your password changed Successfully");
            } else {
                AELUtil.showAlert(getActivity(), Error_message);

            }
        }

    }

    /**
     * Asks the server to send an OTP for a new email or mobile value. On success it stores the
     * value locally and opens UpdateMobileNo with the OTP from the reply.
     */
    public class get_profile_mobile_otp extends AsyncTask<Void, Void, Void> {
        String type, ContactType, value;
        JSONObject reg_output;
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("Please wait");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        public get_profile_mobile_otp(String type, String contactType, String value) {
            this.type = type;
            this.ContactType = contactType;
            this.value = value;
        }

        @Override
        protected Void doInBackground(Void... params) {
            LektzService service = new LektzService(getActivity());
            String response = service.get_profile_mobile_otp(type, ContactType, value);
            try {
                JSONObject register_output = new JSONObject(response);

                // Each level, output and then Result, is read with getString and parsed again as a
                // new JSONObject. Any failure leaves reg_output null.
                JSONObject output = new JSONObject(register_output.getString("output"));
                reg_output = new JSONObject(output.getString("Result"));

            } catch (Exception e) {

                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            try {
                // More than 10 characters of serialized JSON counts as a usable reply; for example
                // "{}" has length 2 and gets the connection error.
                if (reg_output != null && reg_output.toString().length() > 10) {
                    if (reg_output.getString("status").equalsIgnoreCase("Success")) {

                        // The email branch also checks type, while the mobile branch relies only
                        // on mobileVerified. The new value is saved and shown before the OTP
                        // screen opens, and each branch clears its flag after use.
                        if (emailVerified && "Email".equals(type)) {
                            AELUtil.setPreference(getActivity(), "user_email", value);
                            email_val.setText(value);
                            Intent i = new Intent(getActivity(), UpdateMobileNo.class);
                            i.putExtra("type", "Email");
                            i.putExtra("value", email_val.getText().toString().trim());
                            i.putExtra("from", "Setting");
                            i.putExtra("otp", reg_output.getString("otp"));
                            emailVerified = false;
                            startActivity(i);
                        } else if (mobileVerified) {
                            AELUtil.setPreference(getActivity(), "mobile_no", value);
                            mobile_val.setText(value);
                            Intent i = new Intent(getActivity(), UpdateMobileNo.class);
                            i.putExtra("type", "Mobile");
                            i.putExtra("value", mobile_val.getText().toString().trim());
                            i.putExtra("from", "Setting");
                            i.putExtra("otp", reg_output.getString("otp"));
                            mobileVerified = false;
                            startActivity(i);
                        } else if (urlVerified) {
                            AELUtil.setPreference(getActivity(), "profile_url", value);
                            etprofileurl.setText(value);
                            urlVerified = false;

                        }
                    } else if (reg_output.getString("status").equalsIgnoreCase("Error") && reg_output.toString().contains("ErrorMessage")) {
                        AELUtil.showAlert(getActivity(), "Error Message", reg_output.getString("ErrorMessage"));
                        if (reg_output.getString("ErrorMessage").equals("Mobile number already exist")) {
                            mobile_val.setText(AELUtil.getPreference(getActivity(), "mobile_no", ""));
                        } else if (reg_output.getString("ErrorMessage").equals("Email already exist")) {
                            email_val.setText(AELUtil.getPreference(getActivity(), "user_email", ""));
                        }
                    }
                } else {
                    AELUtil.showAlert(getActivity(), "Error Message", "Sorry! Unable to connect with server.");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Inner task that shares the fragment's progressDialog, readerDB and connections fields.
     */
    class LogoutAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show already displays the dialog; making it non-cancelable keeps the
            // user on this screen until the wipe ends.
            progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.logout));
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the worker thread and calls getActivity() throughout, so the fragment must
            // stay attached until it finishes. Local tables are cleared first, then the
            // preferences.
            readerDB.deletedownloaddata(getActivity());
            readerDB.deleteemergencycontact(getActivity());
            readerDB.deleteMyClassFaculty(getActivity());
            readerDB.deleteMyClassStudents(getActivity());
            readerDB.deleteMyClassFacultyStudents(getActivity());
            readerDB.deleteInboxMessages(getActivity());
            readerDB.deleteSentMessage(getActivity());
            readerDB.deleteManagementData(getActivity());
            AELUtil.setPreference(getActivity(), "UserId", 0);
            AELUtil.setPreference(getActivity(), "role_user", "0");
            // Static download and badge state is reset so the next signed-in user does not inherit
            // it.
            Common.arrayListDownloadedBooks.clear();
            Common.downloading = false;
            Common.progressing = false;
            Common.DownloadComplete = 0;
            Commons.book_count = "";
            Commons.etest_count = "";
            Commons.msg_count = "";
            Commons.new_etest_available = false;
            Commons.new_msgs_available = false;
            Commons.new_books_available = false;
            AELUtil.setPreference(getActivity(), "Epub_Group_5", 0);
            AELUtil.setPreference(getActivity(), "Epub_Group_6", 0);
            AELUtil.setPreference(getActivity(), "Epub_Group_7", 0);
            AELUtil.setPreference(getActivity(), "Epub_Group_8", 0);

            AELUtil.setPreference(getActivity(), "UserId", 0);
            AELUtil.setPreference(getActivity(), "logo", "");
            AELUtil.setPreference(getActivity(), "personal", "");
            AELUtil.setPreference(getActivity(), "InstId", "");
            AELUtil.setPreference(getActivity(), "inst_website", "");
            AELUtil.setPreference(getActivity(), "inst_city", "");
            AELUtil.setPreference(getActivity(), "Insti_img", "");

            AELUtil.setPreference(getActivity(), "inst_logo", "");
            AELUtil.setPreference(getActivity(), "role_user", "");
            AELUtil.setPreference(getActivity(), "user_name", "");
            AELUtil.setPreference(getActivity(), "profile_url", "");
            AELUtil.setPreference(getActivity(), "user_email", "");
            AELUtil.setPreference(getActivity(), "Password", "");
            AELUtil.setPreference(getActivity(), "Password", "");
            AELUtil.setPreference(getActivity(), "user_password", "");
            AELUtil.setPreference(getActivity(), "Username", "");
            AELUtil.setPreference(getActivity(), "profile_headline", "");
            AELUtil.setPreference(getActivity(), "inst_first_check",true);
            AELUtil.setPreference(getActivity(), "user_code", "");
            AELUtil.setPreference(getActivity(), "user_city", "");
            AELUtil.setPreference(getActivity(), "about_us", "");
            AELUtil.setPreference(getActivity(), "contact_us","");
            AELUtil.setPreference(getActivity(), "Username", "");
            AELUtil.setPreference(getActivity(), "user_password", "");
            AELUtil.setPreference(getActivity(), "mobile_no", "");
            AELUtil.setPreference(getActivity(), "user_name", "");
            AELUtil.setPreference(getActivity(), "profile_headline", "");
            AELUtil.setPreference(getActivity(), "user_city", "");
            AELUtil.setPreference(getActivity(), "user_email", "");
            AELUtil.setPreference(getActivity(), "book_count", "0");
            AELUtil.setPreference(getActivity(), "msg_count", "0");
            AELUtil.setPreference(getActivity(), "etestCount", "0");
            // Cached JSON keys are set to the literal "Nojsondefined" rather than "". First-run
            // markers go back to "False" or "True" strings.
            AELUtil.setPreference(getActivity(), "downloads", "Nojsondefined");
            AELUtil.setPreference(getActivity(), "emergency", "Nojsondefined");
            AELUtil.setPreference(getActivity(), "InstIdforDownloads", "");
            AELUtil.setPreference(getActivity(), "InstIdforEmergency", "");
            AELUtil.setPreference(getActivity(), "openedforfirsttime_emergency", "False");
            AELUtil.setPreference(getActivity(), "openedforfirsttimeBooks", "False");
            AELUtil.setPreference(getActivity(), "openfirsttimeconnectons", "False");
            AELUtil.setPreference(getActivity(), "openedforfirsttimeetest", "False");
            AELUtil.setPreference(getActivity(), "ClassIdforMessage", "");
            AELUtil.setPreference(getActivity(), "openedforfirsttime", "True");
            AELUtil.setPreference(getActivity(), "class_id", "");
            AELUtil.setPreference(getActivity(), "is_device_regs", false);
            AELUtil.setPreference(getActivity(), "openedfirsttimeMyClassStud", "False");
            AELUtil.setPreference(getActivity(), "InstIdforMyClassStud", "");
            AELUtil.setPreference(getActivity(), "openedfirsttimeMyClassFac", "False");
            AELUtil.setPreference(getActivity(), "InstIdforMyClassFac", "");
            AELUtil.setPreference(getActivity(), "InstitutionNames", "");
            AELUtil.setPreference(getActivity(), "instJoinStatus", "");
            AELUtil.setPreference(getActivity(), "InstitutionIds", "");
            AELUtil.setPreference(getActivity(), "InstNamePref", "");
            AELUtil.setPreference(getActivity(), "connectioncount", "");
            AELUtil.setPreference(getActivity(), "viewcount", "");
            AELUtil.setPreference(getActivity(), "likecount", "");
            AELUtil.setPreference(getActivity(), "invitation_count", "");
            AELUtil.setPreference(getActivity(), "invitation_Array", "");
            AELUtil.setPreference(getActivity(), "recommend_Array", "");
            AELUtil.setPreference(getActivity(), "like_profile_image0", "");
            AELUtil.setPreference(getActivity(), "like_profile_image1", "");
            AELUtil.setPreference(getActivity(), "like_profile_image2", "");
            AELUtil.setPreference(getActivity(), "view_profile_image0", "");
            AELUtil.setPreference(getActivity(), "view_profile_image1", "");
            AELUtil.setPreference(getActivity(), "view_profile_image2", "");
            AELUtil.setPreference(getActivity(), "invitation_Array", "");
            AELUtil.setPreference(getActivity(), "RecommendList", "");
            AELUtil.setPreference(getActivity(), "recommend_Array", "");
            AELUtil.setPreference(getActivity(), "Full_Recommend_Array", "");
            AELUtil.setPreference(getActivity(), "specialization", "");
            AELUtil.setPreference(getActivity(), "university_school", "");
            AELUtil.setPreference(getActivity(), "SolrPath", "");

            AELUtil.removeMyVideos(getActivity());
            // File treats the doubled separator as one, so each path points at a file inside
            // connections. delete results are ignored, so files that are already missing cause no
            // error.
            new File(connections + "//connected.json").delete();
            new File(connections + "//viewed.json").delete();
            new File(connections + "//liked.json").delete();
            new File(connections + "//invitation.json").delete();
            String mFilePath = AELUtil.getStoragePathWithinApp(getActivity());
            try {
                // The database wipe and the image deletions share one try, so an exception skips
                // the rest of the block, is printed, and the task still returns normally.
                new ReaderDB().Delete_On_Logout_Valvora(getActivity());
                File test = new File(mFilePath + "profile_image.jpg");
                File test1 = new File(mFilePath + "Institution_logo.png");
                if (test.exists()) {
                    test.delete();
                }
                if (test1.exists()) {
                    test1.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Counters are cleared again on the main thread after the background work.
            Commons.book_count = "";
            Commons.etest_count = "";
            Commons.msg_count = "";

            // Opening LoginActivity and then finishing the host activity removes the settings
            // screen from the back stack.
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    }

}
