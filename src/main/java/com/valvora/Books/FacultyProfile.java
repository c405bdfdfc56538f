/*
 * Shows a faculty profile screen where the user can edit basic details, pick and crop a profile
 * photo, and add classes through a dialog of linked dropdowns. Name, headline and city are stored
 * as app preferences, which the edit handler reads and the save handler writes. The photo is
 * stored as profile_image.jpg in app storage and reloaded through Picasso with a circle transform.
 * The add-class dialog chains FacultyAddClass requests: department, then a fixed semester list,
 * then class, then subject code, with each response filling the next spinner through static lists
 * that the task reads after it finishes. Submitting sends a save request followed by a subjectList
 * request, whose result fills the class grid.
 */
package com.valvora.Books;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.valvora.Books.adapter.AddClassGridAdapter;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is split between instance fields for the profile views and static fields for the add-class
 * spinners, adapters and parsed lists. The static fields let FacultyAddClass reach them, and they
 * outlive one dialog. A list parsed from an earlier response stays in use until a new response
 * replaces it.
 */
public class FacultyProfile extends Activity {

    private TextView tv_title;
    private ImageView iv_back;
    /* basic details */
    private TextView name;
    private TextView email;
    private TextView city;
    private ImageView iv_profile;
    private LayoutInflater inflater;
    Context context;
    /**
     * mDeptId, mClassId and mSubjectId hold the ids picked in the add-class dialog, and these are
     * the values sent with the save request.
     */
    String temp = "", mClassId, mSubjectId, mDeptId;
    private ReaderDB reader_db;
    private ImageView edit_basic;
    private String userId;

    /**
     * Request code for the image picker; onActivityResult checks it before reloading the cropped
     * photo.
     */
    private int RESULT_LOAD_IMAGE = 100;
    /**
     * deptId, classId and subId keep their empty initial value, so subjectList requests send empty
     * strings for them. semName is overwritten by the semester spinner, so later subjectList calls
     * carry the last chosen semester.
     */
    String reqType = "", deptId = "", semName = "", classId = "", subId = "";

	/* edit basic details */

    View pro_main_layout;

    View pro_mainlayout_edit;
    String user_id;
    private ImageView pro_image_edit;

    EditText et_pro_name, et_pro_headline, et_pro_location;

    Button pro_edit_save, pro_edit_cancel, mAddClass, mSubmit, mCancel;

    RelativeLayout myClass_Layout, mPersonalDetails, mAcademicDetails, mContactDetails, mChildSummary;
    ArrayList<ProfileBean> mDeptIdList;
    /**
     * Filled by FacultyAddClass.doInBackground from the Department, Class, Subject and
     * SubjectCodeList arrays. Being static, they are shared by every FacultyAddClass instance and
     * kept across dialogs in this process.
     */
    static ArrayList<ProfileBean> mDeptNameList, mClassNameList, mSubjectNameList, mSubjectList;
    /**
     * Static so the inner task can compare its target spinner against them by reference in
     * AddclassResult; they are reassigned whenever the add-class dialog is opened.
     */
    static Spinner mDeptSpinner, mClassSpin, mCourseSpin;
    Spinner mSemSpin;
    static ArrayAdapter<Object> mClassAdapter, mCourseAdapter;
    ArrayList<Object> mList;
    ArrayList<Object> mSemList;
    ArrayAdapter<Object> mSemAdapter;
    /**
     * Grid of added classes; onResume sets its column count and setListViewHeightBasedOnChildren
     * sets its height.
     */
    static GridView mAddGridView;
    ImageView edit_cut, pers_cut, acad_cut, summary_cut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_profile);
        // The user id preference defaults to 0 and is kept as a string.
        userId = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
        // When online, the class grid is filled at start by a subjectList request with the
        // activity's empty ids and a null spinner; its result reaches the grid through
        // mSubjectList.
        if (Common.isOnline(getApplicationContext())) {
            new FacultyAddClass("subjectList", deptId, semName, classId, subId, null).executeOnExecutor(
                    AsyncTask.SERIAL_EXECUTOR);
        }
        context = this;
        // setActions must run after initUI, because it attaches listeners to the views that initUI
        // looks up.
        initActionBar();
        initUI();
        setActions();
    }

    public void initActionBar() {
        inflater = (LayoutInflater) getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Replaces the default title and home icon with a custom view that holds a title and a
        // back icon.
        ActionBar action = getActionBar();
        action.setDisplayShowHomeEnabled(false);
        action.setDisplayShowTitleEnabled(false);
        action.setDisplayShowCustomEnabled(true);

        View mCustomView = inflater.inflate(R.layout.actionbar_main, null);
        tv_title = (TextView) mCustomView.findViewById(R.id.tvTitle);
        iv_back = (ImageView) mCustomView.findViewById(R.id.ivMenu);
        action.setCustomView(mCustomView);
        tv_title.setText("Profile");
        // The back icon finishes the activity rather than navigating up.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initUI() {
        edit_basic = (ImageView) findViewById(R.id.pro_main_edit_icon);
        iv_profile = (ImageView) findViewById(R.id.pro_image);
        name = (TextView) findViewById(R.id.pro_name);
        email = (TextView) findViewById(R.id.pro_headline);
        city = (TextView) findViewById(R.id.pro_city);

        // Same preference read as userId in onCreate, kept in a second field.
        user_id = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));

        pro_main_layout = findViewById(R.id.pro_main_layout);
        pro_image_edit = (ImageView) findViewById(R.id.pro_image_edit);

        pro_mainlayout_edit = findViewById(R.id.profile_mainlayout_edit);

        pro_edit_save = (Button) findViewById(R.id.pro_edit_save);
        pro_edit_cancel = (Button) findViewById(R.id.pro_edit_cancel);
        et_pro_name = (EditText) findViewById(R.id.pro_edit_name);
        et_pro_headline = (EditText) findViewById(R.id.pro_edit_headline);
        et_pro_location = (EditText) findViewById(R.id.pro_edit_city);

        // The collapsed height of the basic-details panel is 200dp converted to pixels; at a
        // density of 2.0 this is 400px. The edit handler raises it to 250dp, and save and cancel
        // set it back to 200dp.
        ViewGroup.LayoutParams params = pro_main_layout.getLayoutParams();
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                getResources().getDisplayMetrics());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pro_main_layout.setLayoutParams(params);
        myClass_Layout = (RelativeLayout) findViewById(R.id.myClass_Layout);
        mAddClass = (Button) findViewById(R.id.mAddClass);
        mAddGridView = (GridView) findViewById(R.id.mAddGridView);
        reader_db = new ReaderDB();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Diagonal in inches from pixel size divided by physical dpi. A 1080x1920 screen at 420
        // dpi gives about 2.57 by 4.57 inches, a diagonal near 5.2, so one column. A 1600x2560
        // screen at 320 dpi gives 5 by 8 inches, about 9.4, so two columns.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float widthDpi = dm.xdpi;
        float heightDpi = dm.ydpi;
        float widthInches = width / widthDpi;
        float heightInches = height / heightDpi;
        double diagonal = Math.sqrt((widthInches * widthInches)
                + (heightInches * heightInches));

        if (diagonal >= 6.5) {
            mAddGridView.setNumColumns(2);
        } else {
            mAddGridView.setNumColumns(1);
        }

        // When the shared Common.update_check flag is set, the profile is reloaded on every return
        // to the screen.
        if (Common.update_check) {
            retrieveProfile();
        }
        // skipMemoryCache makes Picasso read the file again, so a newly cropped image shows
        // instead of a cached bitmap. Placeholder and error both use the default drawable, so a
        // missing or undecodable file shows it. The path is built by string concatenation, so it
        // relies on the storage path ending with a separator.
        try {
            Picasso.with(FacultyProfile.this)
                    .load("file://" + AELUtil.getStoragePathWithinApp(FacultyProfile.this) + "profile_image.jpg")
                    .transform(new CircleTransform()).placeholder(R.drawable.profile_image)
                    .skipMemoryCache().error(R.drawable.profile_image).into(iv_profile);
        } catch (Exception e) {
            iv_profile.setImageResource(R.drawable.profile_image);
        }
    }

    public void setActions() {
        retrieveProfile();

        // Tapping the photo creates profile_image.jpg first, so the picker has a target for
        // EXTRA_OUTPUT. A failed create is only logged, and the picker still opens.
        iv_profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File mFile = new File(AELUtil.getStoragePathWithinApp(getApplicationContext()),
                        "profile_image.jpg");
                try {
                    mFile.createNewFile();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // The crop extras ask for a square 160x160 JPEG written to the file URI;
                // onActivityResult then loads the photo from that file.
                Intent imageIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                imageIntent.setType("image/*");

                // Set Crop Properties
                imageIntent.putExtra("crop", "true");
                imageIntent.putExtra("outputX", 160);
                imageIntent.putExtra("outputY", 160);
                imageIntent.putExtra("aspectX", 1);
                imageIntent.putExtra("aspectY", 1);
                imageIntent.putExtra("scale", true);
                imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
                imageIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                startActivityForResult(imageIntent, RESULT_LOAD_IMAGE);
            }

        });
        edit_basic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pro_main_layout.setVisibility(View.INVISIBLE);
                pro_mainlayout_edit.setVisibility(View.VISIBLE);
                // The main panel is INVISIBLE rather than GONE, so it still takes layout space,
                // and its 250dp height shapes the layout while the edit form is shown.
                ViewGroup.LayoutParams params = pro_main_layout.getLayoutParams();
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                        getResources().getDisplayMetrics());
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                pro_main_layout.setLayoutParams(params);
                // Fields are prefilled from the same preference keys the save handler writes, so
                // text typed and then cancelled is dropped the next time the form opens.
                et_pro_name
                        .setText(AELUtil.getPreference(getApplicationContext(), "user_name", ""));
                et_pro_headline.setText(AELUtil.getPreference(getApplicationContext(),
                        "profile_headline", ""));
                et_pro_location
                        .setText(AELUtil.getPreference(getApplicationContext(), "user_city", ""));
                Picasso.with(FacultyProfile.this)
                        .load("file://" + AELUtil.getStoragePathWithinApp(FacultyProfile.this) + "profile_image.jpg")
                        .transform(new CircleTransform()).placeholder(R.drawable.profile_image)
                        .skipMemoryCache().error(R.drawable.profile_image).into(pro_image_edit);
            }
        });

        // Same pick-and-crop flow as the main photo, writing the same file; onActivityResult
        // refreshes iv_profile from it.
        pro_image_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File mFile = new File(AELUtil.getStoragePathWithinApp(getApplicationContext()),
                        "profile_image.jpg");
                try {
                    mFile.createNewFile();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                Intent imageIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                imageIntent.setType("image/*");

                // Set Crop Properties
                imageIntent.putExtra("crop", "true");
                imageIntent.putExtra("outputX", 160);
                imageIntent.putExtra("outputY", 160);
                imageIntent.putExtra("aspectX", 1);
                imageIntent.putExtra("aspectY", 1);
                imageIntent.putExtra("scale", true);
                imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
                imageIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                startActivityForResult(imageIntent, RESULT_LOAD_IMAGE);

            }

        });
        pro_edit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pro_main_layout.setVisibility(View.VISIBLE);
                pro_mainlayout_edit.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = pro_main_layout.getLayoutParams();
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                        getResources().getDisplayMetrics());
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;

                pro_main_layout.setLayoutParams(params);
                // Values are stored as typed, with no trimming or empty check, so an empty field
                // stores an empty string.
                AELUtil.setPreference(getApplicationContext(), "user_name", et_pro_name
                        .getText().toString());
                AELUtil.setPreference(getApplicationContext(), "profile_headline",
                        et_pro_headline.getText().toString());
                AELUtil.setPreference(getApplicationContext(), "user_city", et_pro_location
                        .getText().toString());
                retrieveProfile();
                sync_profile();
            }
        });

        pro_edit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only restores the collapsed panel and leaves the preferences unchanged.
                pro_main_layout.setVisibility(View.VISIBLE);
                pro_mainlayout_edit.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = pro_main_layout.getLayoutParams();
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                        getResources().getDisplayMetrics());
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                pro_main_layout.setLayoutParams(params);
            }
        });
        mAddClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, and the static spinner fields are pointed at
                // its views so that FacultyAddClass results land in this dialog.
                final Dialog dialog = new Dialog(FacultyProfile.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.custom_add_class);

                mDeptSpinner = (Spinner) dialog.findViewById(R.id.mDept);
                mSemSpin = (Spinner) dialog.findViewById(R.id.mSem);
                mClassSpin = (Spinner) dialog.findViewById(R.id.mClassSpi);
                mCourseSpin = (Spinner) dialog.findViewById(R.id.mCourse);
                mSubmit = (Button) dialog.findViewById(R.id.mSubmit);
                // The department list is requested first; the task fills mDeptSpinner when it
                // finishes.
                new FacultyAddClass("dept", deptId, semName, classId, subId, mDeptSpinner)
                        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                // Each spinner holds its names followed by a hint item, and its adapter reports
                // one fewer item than it holds. The hint is therefore hidden from the dropdown but
                // can still be shown through setSelection(getCount()). A selection whose text is
                // the hint is ignored, so no follow-up happens until a real item is picked.
                mDeptSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        if (!mDeptSpinner.getSelectedItem().toString().equals("Select Department")) {
                            // position indexes mDeptNameList directly because the names were added
                            // in list order before the hint. For example, three departments give a
                            // spinner list of four: positions 0 to 2 map to the beans and 3 is the
                            // hint.
                            ProfileBean mDept = mDeptNameList.get(position);
                            mDeptId = mDept.getmDeptId();
                            System.out.println("DeptId" + mDept.getmDeptId());
                            // Clearing the class and course spinners drops the choices that
                            // belonged to the previously chosen department.
                            mClassSpin.setAdapter(null);
                            mCourseSpin.setAdapter(null);

                            // The semester list is fixed at Sem 1 to Sem 7 and built here without
                            // a request. With the hint last, getCount reports seven and
                            // setSelection(7) shows the hint.
                            mSemList = new ArrayList<Object>();
                            mSemList.add("Sem 1");
                            mSemList.add("Sem 2");
                            mSemList.add("Sem 3");
                            mSemList.add("Sem 4");
                            mSemList.add("Sem 5");
                            mSemList.add("Sem 6");
                            mSemList.add("Sem 7");
                            mSemList.add("Select Semester");
                            mSemAdapter = new ArrayAdapter<Object>(FacultyProfile.this,
                                    android.R.layout.simple_list_item_1, mSemList) {
                                @Override
                                public int getCount() {
                                    return super.getCount() - 1;
                                }
                            };
                            mSemAdapter
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mSemSpin.setAdapter(mSemAdapter);
                            mSemSpin.setSelection(mSemAdapter.getCount());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                mSemSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        if (!mSemSpin.getSelectedItem().toString().equals("Select Semester")) {
                            // The chosen text, such as Sem 3, is stored in the activity's semName
                            // and sent as the semester name.
                            semName = parent.getItemAtPosition(position).toString();
                            System.out.println("SemName" + semName);
                            // The class request uses the department id from the earlier choice.
                            // The course spinner is cleared because its subjects belonged to the
                            // previous semester's classes.
                            new FacultyAddClass("class", mDeptId, semName, classId, subId, mClassSpin)
                                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            mCourseSpin.setAdapter(null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                mClassSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        if (!mClassSpin.getSelectedItem().toString().equals("Select Class")) {
                            // Same index mapping as the department spinner, here into
                            // mClassNameList.
                            ProfileBean mClass = mClassNameList.get(position);
                            mClassId = mClass.getmClassId();
                            // The subject code request sends department, semester and class; subId
                            // is the activity's empty value.
                            new FacultyAddClass("subCode", mDeptId, semName, mClassId, subId, mCourseSpin)
                                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                mCourseSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        if (!mCourseSpin.getSelectedItem().toString().equals("Select Course")) {
                            // mSubjectId is the id sent on save, and it changes only when a real
                            // course is picked.
                            ProfileBean mSubject = mSubjectNameList.get(position);
                            mSubjectId = mSubject.getmSubJectId();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                mSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both requests run on SERIAL_EXECUTOR, so the save finishes its
                        // background work before the subjectList request starts, and the grid is
                        // refetched after the save. The dialog stays open after submit.
                        new FacultyAddClass("save", mDeptId, semName, mClassId, mSubjectId, null)
                                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        new FacultyAddClass("subjectList", deptId, semName, classId, subId, null)
                                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                    }
                });
                // Cancel closes the dialog without sending anything.
                mCancel = (Button) dialog.findViewById(R.id.mCancel);
                mCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                dialog.show();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for the picker's request code with RESULT_OK and non-null data.
        // Because the crop was written to profile_image.jpg, the image is loaded from that file
        // with the memory cache skipped. A cancelled pick leaves the file created beforehand in
        // place.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {

            iv_profile = (ImageView) findViewById(R.id.pro_image);
            Picasso.with(FacultyProfile.this)
                    .load("file://" + AELUtil.getStoragePathWithinApp(FacultyProfile.this) + "profile_image.jpg")
                    .transform(new CircleTransform()).placeholder(R.drawable.profile_image)
                    .skipMemoryCache().error(R.drawable.profile_image).into(iv_profile);
        }
    }

    public void sync_profile() {
    }

    /**
     * Shows a non-cancelable "Loading" dialog before its background step and closes it afterwards;
     * the JSON passed in is kept in json.
     */
    public class SyncProfileAsyncTask extends AsyncTask<Void, Void, Void> {
        JSONObject json;
        ProgressDialog sync_dialog;

        public SyncProfileAsyncTask(JSONObject json) {
            this.json = json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dialog creation is wrapped so that a failure, for example when the activity window
            // is no longer valid, is logged instead of crashing.
            try {
                sync_dialog = new ProgressDialog(FacultyProfile.this);
                sync_dialog.setCancelable(false);
                sync_dialog.setMessage("Loading");
                sync_dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (sync_dialog.isShowing()) {
                    sync_dialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reads the file at the given path in 8192-byte chunks and returns its bytes as one Base64
     * line with NO_WRAP. After each chunk, the whole buffer so far is encoded again, so the last
     * pass holds the full file. A 20000-byte file is read as 8192, 8192 and 3616 bytes, and the
     * final string has 26668 characters. An empty file or any IOException, including a missing
     * file, returns an empty string.
     */
    private String encodeFileToBase64Binary(String mProfileUrl) {
        String encodedfile = "";
        try {
            InputStream inputStream = new FileInputStream(mProfileUrl);
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
                encodedfile = Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
                System.out.println("Picture" + encodedfile);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodedfile;
    }

    /**
     * Opens a connection to src and decodes the body into a Bitmap, returning null on an
     * IOException, including a malformed URL. BitmapFactory also returns null when the body is not
     * a decodable image. The call blocks on the network; on Android's main thread that raises
     * NetworkOnMainThreadException, which this catch does not handle.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void retrieveProfileWithImage() {
    }

    public void retrieveProfile() {
    }

    /**
     * Sends one request to FacultyAddClassApi, chosen by reqType (dept, class, subCode, save or
     * subjectList as used in this class), with a loading dialog shown around it. Parsed arrays go
     * into the outer class's static lists. AddclassResult then fills the spinner passed as
     * mSpinner and rebuilds the class grid.
     */
    public class FacultyAddClass extends AsyncTask<Void, Void, Void> {
        /**
         * mMessage stays null unless the response has status or Message, and a null message shows
         * no toast.
         */
        String mMessage;
        String reqType, deptId, semName, classId, subId;
        Spinner mSpinner;
        ProgressDialog sync_dialog;

        public FacultyAddClass(String reqType, String deptId, String semName,
                               String classId, String subId, Spinner mSpinner) {
            this.reqType = reqType;
            this.deptId = deptId;
            this.semName = semName;
            this.classId = classId;
            this.subId = subId;
            this.mSpinner = mSpinner;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The non-cancelable dialog blocks input while the request runs.
                sync_dialog = new ProgressDialog(FacultyProfile.this);
                sync_dialog.setCancelable(false);
                sync_dialog.setMessage("Loading...");
                sync_dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Any exception from the request or the parsing is caught in this method. A failed
            // request therefore shows no toast and leaves the static lists as they were.
            try {
                String result = new LektzService(context).FacultyAddClassApi(reqType,
                        deptId, semName, classId, subId);

                JSONObject jObject = null;
                // The expected shape is output.Result. A missing level throws JSONException, which
                // stops parsing before any list is replaced.
                jObject = new JSONObject(result);
                JSONObject mOutputJson = jObject.getJSONObject("output");
                JSONObject Result = mOutputJson.getJSONObject("Result");

                // ErrorMessage is read for both success and failure, and a missing ErrorMessage
                // throws, which skips the list parsing below. A Message key, when present,
                // replaces the value read here.
                if (Result.has("status")) {
                    if (Result.getString("status").equalsIgnoreCase("success")) {
                        mMessage = Result.getString("ErrorMessage");
                    } else {
                        mMessage = Result.getString("ErrorMessage");
                    }
                }
                if (Result.has("Message")) {
                    mMessage = Result.getString("Message");
                }

                // Each array that is present replaces its static list with a new one, while an
                // absent key leaves the list from an earlier response in place. Department and
                // Class items give name and id; Subject items give subject_code and id.
                if (Result.has("Department")) {
                    JSONArray DepartmentArray = Result.getJSONArray("Department");
                    mDeptNameList = new ArrayList<ProfileBean>();
                    for (int i = 0; i < DepartmentArray.length(); i++) {
                        ProfileBean mProfileBean = new ProfileBean();
                        JSONObject i_obj = DepartmentArray.getJSONObject(i);
                        mProfileBean.setmDeptName(i_obj.getString("name"));
                        mProfileBean.setmDeptId(i_obj.getString("id"));
                        mDeptNameList.add(mProfileBean);
                    }
                }
                if (Result.has("Class")) {
                    JSONArray classArray = Result.getJSONArray("Class");
                    mClassNameList = new ArrayList<ProfileBean>();
                    for (int i = 0; i < classArray.length(); i++) {
                        ProfileBean mProfileBean = new ProfileBean();
                        JSONObject i_obj = classArray.getJSONObject(i);
                        mProfileBean.setmClassName(i_obj.getString("name"));
                        mProfileBean.setmClassId(i_obj.getString("id"));
                        mClassNameList.add(mProfileBean);
                    }
                }
                if (Result.has("Subject")) {
                    JSONArray subjectArray = Result.getJSONArray("Subject");
                    mSubjectNameList = new ArrayList<ProfileBean>();
                    for (int i = 0; i < subjectArray.length(); i++) {
                        ProfileBean mProfileBean = new ProfileBean();
                        JSONObject i_obj = subjectArray.getJSONObject(i);
                        mProfileBean.setmSubjectCode(i_obj.getString("subject_code"));
                        mProfileBean.setmSubJectId(i_obj.getString("id"));
                        mSubjectNameList.add(mProfileBean);
                    }
                }
                if (Result.has("SubjectCodeList")) {
                    // SubjectCodeList entries carry the whole row shown in the grid: class name,
                    // subject code, subject id, subject name and class id.
                    JSONArray scodeArray = Result.getJSONArray("SubjectCodeList");
                    mSubjectList = new ArrayList<ProfileBean>();
                    for (int i = 0; i < scodeArray.length(); i++) {
                        ProfileBean mProfileBean = new ProfileBean();
                        JSONObject i_obj = scodeArray.getJSONObject(i);
                        mProfileBean.setmClassName(i_obj.getString("name"));
                        mProfileBean.setmSubjectCode(i_obj.getString("subject_code"));
                        mProfileBean.setmSubJectId(i_obj.getString("id"));
                        mProfileBean.setmSubJectName(i_obj.getString("subjectName"));
                        mProfileBean.setmClassId(i_obj.getString("classId"));
                        mSubjectList.add(mProfileBean);

                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The loading dialog is closed before the results are applied to the spinners and
            // grid.
            if (sync_dialog.isShowing()) {
                sync_dialog.dismiss();
            }
            AddclassResult();
        }

        /**
         * Shows the server message, then fills the spinner matching mSpinner by reference, and
         * finally rebuilds the grid when mSubjectList is set.
         */
        private void AddclassResult() {
            if (mMessage != null) {
                Toast.makeText(context, mMessage, Toast.LENGTH_LONG).show();
            }
            int i = 0;
            // For example, departments A, B and C give the list A, B, C, Select Department. The
            // adapter reports 3 items, so the dropdown shows three names and setSelection(3) shows
            // the hint.
            if (mSpinner == mDeptSpinner) {
                if (mDeptNameList != null) {
                    // This local mList shadows the activity field of the same name. The adapter
                    // keeps a reference to it, so items added after the adapter is built still
                    // appear.
                    ArrayList<Object> mList = new ArrayList<Object>();
                    ArrayAdapter<Object> mDeptAdapter = new ArrayAdapter<Object>(context,
                            android.R.layout.simple_list_item_1, mList) {
                        @Override
                        public int getCount() {
                            return super.getCount() - 1;
                        }
                    };
                    while (i < mDeptNameList.size()) {
                        mList.add(mDeptNameList.get(i).getmDeptName());
                        i++;
                    }

                    mList.add("Select Department");
                    mDeptAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mDeptSpinner.setAdapter(mDeptAdapter);
                    mDeptSpinner.setSelection(mDeptAdapter.getCount());
                }
            }
            // Class branch with the same hidden-hint layout, using class names and the hint Select
            // Class.
            if (mSpinner == mClassSpin) {
                if (mClassNameList != null) {
                    ArrayList<Object> mList = new ArrayList<Object>();
                    mClassAdapter = new ArrayAdapter<Object>(context,
                            android.R.layout.simple_list_item_1, mList) {
                        @Override
                        public int getCount() {
                            return super.getCount() - 1;
                        }
                    };
                    for (i = 0; i < mClassNameList.size(); i++) {
                        mList.add(mClassNameList.get(i).getmClassName());
                    }
                    mList.add("Select Class");
                    mClassAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mClassSpin.setAdapter(mClassAdapter);
                    mClassSpin.setSelection(mClassAdapter.getCount());
                }
            }
            // Course branch listing subject codes from mSubjectNameList with the hint Select
            // Course.
            if (mSpinner == mCourseSpin) {
                if (mSubjectNameList != null) {
                    ArrayList<Object> mList = new ArrayList<Object>();
                    mCourseAdapter = new ArrayAdapter<Object>(context,
                            android.R.layout.simple_list_item_1, mList) {
                        @Override
                        public int getCount() {
                            return super.getCount() - 1;
                        }
                    };
                    for (i = 0; i < mSubjectNameList.size(); i++) {
                        mList.add(mSubjectNameList.get(i).getmSubjectCode());
                    }
                    mList.add("Select Course");
                    mCourseAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mCourseSpin.setAdapter(mCourseAdapter);
                    mCourseSpin.setSelection(mCourseAdapter.getCount());
                }
            }
            // This check ignores reqType, so once a response has filled mSubjectList, each later
            // request that completes rebuilds the grid from it, including dept, class and subCode
            // requests.
            if (mSubjectList != null) {
                mAddGridView.setAdapter(new AddClassGridAdapter(context, mSubjectList));
                setListViewHeightBasedOnChildren(mAddGridView);
            }
        }

        /**
         * Sets the grid height to the sum of its items' measured heights plus one pixel per gap.
         * Items are summed as if stacked in one column, whatever the column count: four items of
         * 120px give 480 + 3 = 483px.
         */
        public void setListViewHeightBasedOnChildren(GridView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            // Without an adapter the grid keeps its current height.
            if (listAdapter == null) {
                return;
            }

            int totalHeight = 0;
            // The grid's current width is used as the size in the width spec, and heights are
            // measured unbounded, so each item reports its natural height.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                    View.MeasureSpec.UNSPECIFIED);
            View view = null;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // The previous item view is passed back as the convert view, so the adapter may
                // reuse one view for every measurement.
                view = listAdapter.getView(i, view, listView);
                if (i == 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // getCount() - 1 adds one pixel for each gap between items.
            params.height = totalHeight + (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

}
