/*
 * Shows the signed-in user's profile screen: a collapsing header, a role badge, score cards,
 * personal, parent, contact and specialisation sections, and lists of academic, skill, experience
 * and award entries. Data first comes from the local ReaderDB row and from stored preferences
 * through retrieve(). When the device is online, ProfileDetailSync fetches the server profile in
 * the background, rewrites those preferences and the DB row, downloads a changed photo, and then
 * calls retrieve() again. The four static lists are shared state: retrieve() fills them,
 * ProfileAdapter renders them and deletes from them, and sync_profile() serialises them together
 * with a picked photo for upload.
 */
package com.valvora.Books.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import collapsebar.HeaderView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valvora.Books.AccountSettings;
import com.valvora.Books.AptitudeActivity;
import com.valvora.Books.Change_mobileno;
import com.valvora.Books.CircleTransform;
import com.valvora.Books.ConnectFullView;
import com.valvora.Books.CustomFullLengthListView;
import com.valvora.Books.R;
import com.valvora.Books.UpdateProfile;
import com.valvora.Books.UpdateProfileDetails;
import com.valvora.Books.bean.ProfileBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnOffsetChangedListener so that the collapsing app bar reports its scroll offset to
 * onOffsetChanged. collapseinitUi registers this activity as that listener.
 */
public class ProfileActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Rows read from ReaderDB for user_id. Only the first row is displayed, and an empty list
     * sends retrieve() to its empty-profile layout.
     */
    private ArrayList<ProfileBean> profile_list;
    /**
     * The displayed profile row. It is set only when profile_list has at least one row, so it
     * stays null until then, and the populate methods all read it.
     */
    private ProfileBean profile_bean;
    /**
     * The stored UserId preference as text. It reads "0" when no id was stored, and it keys both
     * the DB lookup and the DB delete and insert done in ProfileDetailSync.
     */
    private String user_id;
    public ReaderDB reader_db;
    private Handler book_sync_handler;
    private String ConnectionCount;
    private String LikeCount;
    private String ViewCount;

    /**
     * Personal, parent and contact values are shown in EditText widgets; the populate methods only
     * set their text and visibility.
     */
    private EditText pro_summary_edit, pro_address_et, pro_aadhar, pro_religion,
            pro_gender_et, pro_dob_et, pro_relationshipstatus, pro_fatheroccu, pro_fatheremail,
            pro_fathername,pro_fathermob, pro_fatheraddress,pro_contactaddr, pro_primaryemail,
            pro_primarymobile, pro_secondaryemail, pro_secondarymobile;
    private CardView pro_specialisation_layout;
    private EditText etaddspecialisations;
    private RelativeLayout relativespecialisation;

    private TextInputLayout pro_primaryemail_tl, pro_secondaryemail_tl, pro_primarymobile_tl,
            pro_secondarymobile_tl, pro_fatheremail_tl,
            pro_contactaddr_tl, pro_fathername_tl, pro_fathermob_tl, pro_fatheroccu_tl,pro_fatheraddress_tl,
            pro_aadhar_tl, pro_religion_tl, pro_dob_tl, pro_gender_tl, pro_relationshipstatus_tl, pro_address_tl;
    private TextView pro_country, pro_email_emptytext, pro_phone_emptytext;
    private EditText role_popup;
    private String popup_role, popup_content;
    private ImageView pro_image_edit, pro_edit_personal_iv, pro_edit_contact, pro_edit_summary_iv,
            pro_add_skill_iv,
            pro_add_achievement_iv,pro_edit_father,pro_add_edu_iv,pro_add_exp_iv,pro_edit_specialisation,
            pro_phone_empty, pro_email_empty;
    /**
     * Inner containers of the personal, parent and contact sections; each is hidden when its
     * section has no data, and the section's edit icon then switches to an add icon.
     */
    private LinearLayout pro_father_inner_layout, pro_contact_inner_layout,
            pro_personal_inner_layout,parent_guardian_layout,phone_layout,email_layout;
    /**
     * Each of the four section lists gets its own ProfileAdapter, built over the matching static
     * list.
     */
    private CustomFullLengthListView pro_skill_listview,pro_edu_listview, pro_achievements_listview, pro_exp_listview;
    /**
     * Request code for the image picker. onActivityResult reacts only to results that carry this
     * same value, 100.
     */
    private int RESULT_LOAD_IMAGE = 100;
    private ImageView pro_main_edit;
    private RoundedImageView profile_logo;
    private TextView pro_name, pro_location, pro_healines, pro_header_emailId,
            pro_header_phoneno,
            tv_pro_comple, tv_pro_link, tv_lang_score,
            tv_apt_score;
    /**
     * Index of the list row whose edit button was last tapped, sent to the editor as the pos
     * extra. It holds 1250 until a row is tapped.
     */
    private int sel_pos = 1250;
    private TextView tvLikes, tvViews, tvConnections;
    private ProgressBar pro_progress_bar;
    private WebView webView;
    private String KEY_URL = "";
    private String url = "";
    /**
     * Base64 text of profile_image.jpg built by sync_profile and sent as imageData. It is empty
     * when the file could not be read.
     */
    String temp = "";
    ProfileDetailSync SyncBooks = null;
    /**
     * Numeric form of the register_role_id preference, parsed in retrieve() and used only to pick
     * the role badge.
     */
    int role_id;

    CardView card_score_l1,card_score_l2;
    RelativeLayout card_score_l1_inter,card_score_l2_inter;
    /**
     * Gender with its first letter upper-cased, rebuilt each time populatePersonalDetailsData
     * shows the gender field.
     */
    private String gender = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private String TAG = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initUI binds the views and creates the static lists before actionUI
        // attaches listeners to those views and retrieve() fills them. The network sync is started
        // last, and it repaints the screen through retrieve() when it finishes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        reader_db = new ReaderDB();
        // The id is read as an int preference with a default of 0 and kept as text, because the DB
        // and the payload take it as a string.
        user_id = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
        initUI();
        actionUI();
        retrieve();

        // When offline, the screen shows only what the DB and the preferences already hold, until
        // onResume finds a connection.
        if (Common.isOnline(getApplicationContext())) {
            new ProfileDetailSync().execute();
        }
    }

    /**
     * Header views bound in collapseinitUi; the two HeaderView fields receive the toolbar title
     * and an empty floating title.
     */
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public HeaderView floatHeaderView;
    public AppBarLayout appBarLayout;
    private Toolbar toolbar;
    public HeaderView toolbarHeaderView;
    /**
     * Records which side of the fully collapsed point the app bar was on at the last callback.
     * onOffsetChanged flips it only when that side changes.
     */
    private boolean isHideToolbarView = false;
    HeaderView floatLinear;
    NestedScrollView nestedScrollView;

    /**
     * Sets up the collapsing header. It installs the toolbar as the action bar with an up arrow
     * and no default title, registers the offset listener, colours the scrims and the status bar
     * blue, and lets the scroll view overlap the app bar.
     */
    private void collapseinitUi() {
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbarHeaderView = (HeaderView) findViewById(R.id.toolbar_header_view);
        floatHeaderView = (HeaderView) findViewById(R.id.float_header_view);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarHeaderView = (HeaderView) findViewById(R.id.toolbar_header_view);
        floatLinear = (HeaderView) findViewById(R.id.float_header_view);
        nestedScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // getSupportActionBar() on the next lines configures this toolbar only after it has been
        // installed here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        appBarLayout.addOnOffsetChangedListener(this);
        toolbarHeaderView.bindTo("My Profile");
        floatHeaderView.bindTo("");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profile_bg_new);
        getDominantColor(bitmap);
        collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.blue));
        collapsingToolbarLayout.setStatusBarScrimColor(getResources().getColor(R.color.blue));
        collapsingToolbarLayout.setTitleEnabled(false);
        // The status bar colour can be set only from Lollipop on. It uses the blue scrim colour
        // darkened by a factor of 0.8 through darker().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(darker(getResources().getColor(R.color.blue), 0.8f));
        }

        // Lets the scrolling content overlap the bottom of the app bar by 120 pixels. The cast
        // assumes that the scroll view's CoordinatorLayout params carry an
        // AppBarLayout.ScrollingViewBehavior.
        AppBarLayout.ScrollingViewBehavior behavior = (AppBarLayout.ScrollingViewBehavior)((CoordinatorLayout.LayoutParams) nestedScrollView.getLayoutParams()).getBehavior();
        behavior.setOverlayTop(120);
    }

    /**
     * Multiplies each RGB channel by factor and keeps alpha unchanged. For example, channels (0,
     * 128, 255) with factor 0.8 become (0, 102, 204), because the int cast truncates 102.4 to 102.
     * The max with 0 keeps a negative factor from producing negative channels.
     */
    public static int darker(int color, float factor) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(a,
                Math.max((int) (r * factor), 0),
                Math.max((int) (g * factor), 0),
                Math.max((int) (b * factor), 0));
    }

    /**
     * Scales the bitmap down to one pixel with filtering turned on, so that this pixel blends the
     * colours of the whole image. The scaled bitmap is recycled once its colour has been read.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen. The item is
        // still passed to the superclass afterwards.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Log.i(TAG, "I'M CALLED ON BACK==>>");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when the bar is expanded down to minus getTotalScrollRange()
        // when it is collapsed, so percentage reaches 1 only when the bar is fully collapsed. With
        // a range of 400, an offset of -400 gives 1.0 and -200 gives 0.5. A zero range gives NaN
        // or infinity, which matches neither branch.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        // Each branch flips the flag, so the header visibility is set once per crossing into or
        // out of the fully collapsed state rather than on every offset callback.
        if (percentage == 1f && isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            isHideToolbarView = !isHideToolbarView;
        } else if (percentage < 1f && !isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            isHideToolbarView = !isHideToolbarView;
        }
    }

    /**
     * Binds every view by id. It must run before actionUI and retrieve, which dereference these
     * fields without null checks.
     */
    public void initUI() {
        collapseinitUi();
        pro_name = (TextView) findViewById(R.id.pro_name);
        pro_healines = (TextView) findViewById(R.id.pro_headline);
        pro_location = (TextView) findViewById(R.id.pro_city);
        pro_main_edit = (ImageView) findViewById(R.id.pro_main_edit);
        pro_image_edit = (ImageView) findViewById(R.id.pro_image_edit);
        tvLikes = (TextView) findViewById(R.id.tvLikes);
        tvViews = (TextView) findViewById(R.id.tvViews);
        tvConnections = (TextView) findViewById(R.id.tvConnections);
        webView = (WebView) findViewById(R.id.webView1);
        profile_logo = (RoundedImageView) findViewById(R.id.pro_image);
        card_score_l1 = (CardView)findViewById(R.id.card_score_l1);
        card_score_l2 = (CardView)findViewById(R.id.card_score_l2);
        role_popup = (EditText)findViewById(R.id.role_popup);
        card_score_l1_inter = (RelativeLayout) findViewById(R.id.card_score_l1_inter);
        card_score_l2_inter = (RelativeLayout) findViewById(R.id.card_score_l2_inter);

        pro_progress_bar = (ProgressBar) findViewById(R.id.pro_strength_pgrBar);
        tv_apt_score = (TextView) findViewById(R.id.card_score_l1_value);
        tv_lang_score = (TextView) findViewById(R.id.card_score_l2_value);

        tv_pro_comple = (TextView) findViewById(R.id.pro_hdr_strength_val);
        tv_pro_link = (TextView) findViewById(R.id.pro_hdr_link);
        pro_header_emailId = (TextView) findViewById(R.id.pro_header_emailId);
        pro_header_phoneno = (TextView) findViewById(R.id.pro_header_phoneno);
        pro_summary_edit = (EditText) findViewById(R.id.pro_summary_edit);
        pro_skill_listview = (CustomFullLengthListView) findViewById(R.id.pro_skill_listview);
        pro_edu_listview = (CustomFullLengthListView) findViewById(R.id.pro_edu_listview);
        pro_achievements_listview = (CustomFullLengthListView) findViewById(R.id.pro_achievements_listview);
        pro_exp_listview = (CustomFullLengthListView) findViewById(R.id.pro_exp_listview);
        pro_add_achievement_iv = (ImageView) findViewById(R.id.pro_add_achievement);
        pro_add_skill_iv = (ImageView) findViewById(R.id.pro_add_skill);
        pro_add_edu_iv = (ImageView) findViewById(R.id.pro_add_edu);
        pro_edit_personal_iv = (ImageView) findViewById(R.id.pro_edit_personal);
        pro_edit_contact = (ImageView) findViewById(R.id.pro_edit_contact);
        pro_edit_father= (ImageView) findViewById(R.id.pro_edit_father);
        pro_edit_contact = (ImageView) findViewById(R.id.pro_edit_contact);
        pro_edit_summary_iv = (ImageView) findViewById(R.id.pro_edit_summary);
        pro_add_exp_iv = (ImageView)findViewById(R.id.pro_add_exp);
        pro_aadhar = (EditText) findViewById(R.id.pro_aadhar);
        pro_religion = (EditText) findViewById(R.id.pro_religion);
        pro_dob_et = (EditText) findViewById(R.id.pro_dob);
        pro_gender_et = (EditText) findViewById(R.id.pro_gender);
        pro_relationshipstatus = (EditText) findViewById(R.id.pro_relationshipstatus);
        pro_address_et = (EditText) findViewById(R.id.pro_address);
        pro_phone_empty = (ImageView) findViewById(R.id.profile_phone_empty);
        pro_email_empty = (ImageView) findViewById(R.id.profile_email_empty);
        parent_guardian_layout = (LinearLayout) findViewById(R.id.parent_guardian_layout);
        phone_layout = (LinearLayout) findViewById(R.id.pro_header_phone);
        email_layout = (LinearLayout) findViewById(R.id.pro_header_email);
        pro_personal_inner_layout = (LinearLayout) findViewById(R.id.pro_personal_inner_layout);
        pro_father_inner_layout = (LinearLayout) findViewById(R.id.pro_father_inner_layout);
        pro_contact_inner_layout = (LinearLayout) findViewById(R.id.pro_contact_inner_layout);
        pro_email_emptytext = (TextView) findViewById(R.id.pro_email_emptytext);
        pro_phone_emptytext = (TextView) findViewById(R.id.pro_phone_emptytext);
        pro_aadhar_tl = (TextInputLayout) findViewById(R.id.pro_aadhar_tl);
        pro_religion_tl = (TextInputLayout) findViewById(R.id.pro_religion_tl);
        pro_dob_tl = (TextInputLayout) findViewById(R.id.pro_dob_tl);
        pro_gender_tl = (TextInputLayout) findViewById(R.id.pro_gender_tl);
        pro_relationshipstatus_tl = (TextInputLayout) findViewById(R.id.pro_relationshipstatus_tl);
        pro_address_tl = (TextInputLayout) findViewById(R.id.pro_address_tl);
        pro_fatheroccu = (EditText) findViewById(R.id.pro_fatheroccu);
        pro_fatheremail = (EditText) findViewById(R.id.pro_fatheremail);
        pro_fathermob = (EditText) findViewById(R.id.pro_fathermob);
        pro_primaryemail_tl = (TextInputLayout) findViewById(R.id.pro_primaryemail_tl);
        pro_secondaryemail_tl = (TextInputLayout) findViewById(R.id.pro_secondaryemail_tl);
        pro_primarymobile_tl = (TextInputLayout) findViewById(R.id.pro_primarymobile_tl);
        pro_secondarymobile_tl = (TextInputLayout) findViewById(R.id.pro_secondarymobile_tl);
        pro_contactaddr = (EditText) findViewById(R.id.pro_contactaddr);
        pro_primaryemail = (EditText) findViewById(R.id.pro_primaryemail);
        pro_secondaryemail = (EditText) findViewById(R.id.pro_secondaryemail);
        pro_primarymobile = (EditText) findViewById(R.id.pro_primarymobile);
        pro_secondarymobile = (EditText) findViewById(R.id.pro_secondarymobile);
        pro_contactaddr_tl = (TextInputLayout) findViewById(R.id.pro_contactaddr_tl);
        pro_fatheraddress = (EditText)findViewById(R.id.pro_fatheraddress);
        pro_fatheroccu_tl = (TextInputLayout) findViewById(R.id.pro_fatheroccu_tl);
        pro_fatheremail_tl = (TextInputLayout) findViewById(R.id.pro_fatheremail_tl);
        pro_fathermob_tl = (TextInputLayout) findViewById(R.id.pro_fathermob_tl);
        pro_fatheraddress_tl = (TextInputLayout) findViewById(R.id.pro_fatheraddress_tl);
        pro_fathername_tl = (TextInputLayout) findViewById(R.id.pro_fathername_tl);
        pro_fathername = (EditText) findViewById(R.id.pro_fathername);
        pro_specialisation_layout = (CardView) findViewById(R.id.pro_specialisation_layout);
        etaddspecialisations = (EditText) findViewById(R.id.etaddspecialisations);
        relativespecialisation = (RelativeLayout) findViewById(R.id.relativespecialisation);
        pro_edit_specialisation = (ImageView) findViewById(R.id.pro_edit_specialisation);

        // The lists start empty so that sync_profile and later adapters see non-null lists when
        // retrieve() finds no local profile row and never replaces them.
        academic_list = new ArrayList<ProfileBean>();
        skill_list = new ArrayList<ProfileBean>();
        experience_list = new ArrayList<ProfileBean>();
        award_list = new ArrayList<ProfileBean>();
    }

    /**
     * Wires the click handlers. Each handler starts another screen, or shows a dialog, with a type
     * extra naming the section. Edits made on those screens reach this screen through onResume and
     * the sync it starts.
     */
    public void actionUI() {
        tvViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three counters open ConnectFullView and are told apart only by the type
                // extra: viewed, liked or connections.
                Intent intent = new Intent(getApplicationContext(), ConnectFullView.class);
                intent.putExtra("type", "viewed");
                startActivity(intent);
            }
        });
        tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ConnectFullView.class);
                intent.putExtra("type", "liked");
                startActivity(intent);
            }
        });
        tvConnections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ConnectFullView.class);
                intent.putExtra("type", "connections");
                startActivity(intent);
            }
        });
        // The score cards and the parent/guardian section are shown only when register_role_id is
        // "4". Any other value hides them, including a missing one, which reads as empty text.
        if(AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equals("4"))
        {
            card_score_l1.setVisibility(View.VISIBLE);
            card_score_l2.setVisibility(View.VISIBLE);
        }
        else {
            card_score_l1.setVisibility(View.GONE);
            card_score_l2.setVisibility(View.GONE);
        }
        if (AELUtil.getPreference(getApplicationContext(), "register_role_id", "").equalsIgnoreCase("4"))
            parent_guardian_layout.setVisibility(View.VISIBLE);
        else
            parent_guardian_layout.setVisibility(View.GONE);

        // Both score cards open AptitudeActivity. The type extra, Apt or Lang, selects which score
        // it deals with.
        card_score_l1_inter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, AptitudeActivity.class);
                intent.putExtra("type", "Apt");
                startActivity(intent);
            }
        });

        card_score_l2_inter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, AptitudeActivity.class);
                intent.putExtra("type", "Lang");
                startActivity(intent);
            }
        });
        // The phone and email rows in the header both open Change_mobileno. The from extra
        // identifies this screen as the caller, and the type extra picks Mobile or Email.
        phone_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, Change_mobileno.class);
                intent.putExtra("type", "Mobile");
                intent.putExtra("from","Profile");
                startActivity(intent);
            }
        });
        email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, Change_mobileno.class);
                intent.putExtra("type", "Email");
                intent.putExtra("from","Profile");
                startActivity(intent);
            }
        });
        // The add icons open UpdateProfile without the edit flag. The edit icons below pass
        // edit=true, and the list rows in ProfileAdapter also pass a pos.
        pro_add_edu_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                intent.putExtra("type", "Education");
                startActivity(intent);
            }
        });
        pro_add_skill_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                intent.putExtra("type", "Skill");
                startActivity(intent);

            }
        });
        pro_add_achievement_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                intent.putExtra("type", "Awards");
                startActivity(intent);

            }
        });
        pro_edit_summary_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                intent.putExtra("type", "Summary");
                intent.putExtra("edit", true);
                startActivity(intent);
            }
        });
        pro_edit_personal_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                intent.putExtra("type", "Personal");
                intent.putExtra("edit", true);
                startActivity(intent);
            }
        });
        pro_edit_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                intent.putExtra("type", "ContactDetails");
                intent.putExtra("edit", true);
                startActivity(intent);
            }
        });
        pro_edit_father.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                intent.putExtra("type", "FatherDetails");
                intent.putExtra("edit", true);
                startActivity(intent);
            }
        });
        //specialisation click lister
        pro_specialisation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                intent.putExtra("type", "Specialisations");
                intent.putExtra("edit", true);
                // A static flag raised just before the editor opens. onResume lowers it, so from
                // this screen it stays true until the screen comes back to the front.
                Commons.specialisationClicked = true;
                startActivity(intent);

            }
        });
        pro_add_exp_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                intent.putExtra("type", "Experience");
                startActivity(intent);

            }
        });
        pro_main_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, UpdateProfileDetails.class));
            }
        });

        profile_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Makes sure the app storage folder exists so the picker has a place to write
                // profile_image.jpg.
                File file1 = new File(AELUtil.getStoragePathWithinApp(ProfileActivity.this.getApplicationContext()));
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                file1 = new File(AELUtil.getStoragePathWithinApp(ProfileActivity.this.getApplicationContext()) + "profile_image.jpg");
                // Asks the gallery picker for a square 160x160 crop written directly to
                // profile_image.jpg through EXTRA_OUTPUT. The result returns to onActivityResult
                // under RESULT_LOAD_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("outputX", 160);
                intent.putExtra("outputY", 160);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file1));
                intent.putExtra("outputFormat",
                        Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(intent, RESULT_LOAD_IMAGE);

            }

        });
        role_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A new title-less dialog is built on each tap. popup_role and popup_content are
                // assigned only in retrieve() when a profile row exists, so they are null before
                // that.
                final Dialog dialog = new Dialog(ProfileActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.profile_role_update);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView popup_role_view = (TextView)dialog.findViewById(R.id.popup_role);
                TextView popup_content_view = (TextView)dialog.findViewById(R.id.popup_content);
                final TextView role_change = (TextView)dialog.findViewById(R.id.role_change);
                final TextView role_submit = (TextView)dialog.findViewById(R.id.role_submit);
                popup_role_view.setText(" Role: "+popup_role);
                popup_content_view.setText(" Registered as a"+popup_content);
                // role_change only closes the dialog. role_submit opens AccountSettings first and
                // then closes the dialog.
                role_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                role_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ProfileActivity.this, AccountSettings.class));
                        dialog.cancel();
                    }
                });
                dialog.show();

            }
        });

    }

    /**
     * Shared by every instance of this screen. retrieve() points these lists at the loaded row's
     * lists, ProfileAdapter reads them and removes entries from them, and sync_profile()
     * serialises them. An adapter keeps the list object it was built with, which is why new
     * adapters are created whenever these fields are reassigned.
     */
    public static ArrayList<ProfileBean> academic_list, skill_list, experience_list, award_list;


    /**
     * Repaints the whole screen from the local DB row and from stored preferences. It runs from
     * onCreate and again after each ProfileDetailSync, so every step sets both the shown and the
     * hidden state rather than assuming a fresh layout.
     */
    public void retrieve() {
        profile_list = reader_db.newProfileDetails(this, user_id);
        role_id = Integer.parseInt(AELUtil.getPreference(getApplicationContext(), "register_role_id", " "));
        // An empty result means no cached profile. The else branch then collapses the detail
        // sections and shows add icons in their place.
        if (profile_list.size() > 0) {
            profile_bean = new ProfileBean();
            profile_bean = profile_list.get(0);
            pro_summary_edit.setText(profile_bean.getSummary());
            // Maps role ids to a one-letter badge and a colour: 4 gives S, 12, 6 and 3 give T, 13
            // gives M, 14 gives P, 15 gives O, and any other id gives A. Role 3 shares the T badge
            // but uses Faculty as its dialog text.
            switch (role_id){
                case 4: popup_role = "S ";
                    popup_content = " Student (S)";
                    role_popup.setText(" Role: "+popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_S));
                    break;
                case 12: popup_role = "T ";
                    popup_content = "  Teacher (T)";
                    role_popup.setText(" Role: "+popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_T));
                    break;
                case 6:  popup_role = "T ";
                    popup_content = "  Teacher (T)";
                    role_popup.setText(" Role: "+popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_T));
                    break;
                case 13: popup_role = "M ";
                    popup_content = " Management (M)";
                    role_popup.setText(" Role: "+popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_M));
                    break;
                case 14: popup_role = "P ";
                    popup_content = " Industry Professional (P)";
                    role_popup.setText(" Role: "+popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_P));
                    break;
                case 15: popup_role = "O ";
                    popup_content = " Other Educators (O)";
                    role_popup.setText(" Role: "+popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_O));
                    break;
                case 3: popup_role = "T ";
                    popup_content = "  Faculty ";
                    role_popup.setText(" Role: "+popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_T));
                    break;
                default: popup_role = "A ";
                    popup_content = " Alumni (A)";
                    role_popup.setText(" Role: "+popup_role);
                    role_popup.setBackgroundColor(getResources().getColor(R.color.role_A));
                    break;
            }
            try {
                // When no headline is stored, the fallback is Faculty, unless role_user is "4" or
                // a single space, which gives Student. A missing role_user reads as empty text and
                // therefore gives Faculty.
                final String profile_healines = AELUtil.getPreference(getApplicationContext(), "profile_headline", "");
                if (profile_healines.equalsIgnoreCase("")) {
                    if (!AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4") && !AELUtil.getPreference(getApplicationContext(), "role_user", "").equals(" "))
                        pro_healines.setText("Faculty");
                    else
                        pro_healines.setText("Student");
                }
                else {
                    pro_healines.setText(profile_healines);
                }
                pro_name.setText(AELUtil.getPreference(getApplicationContext(), "user_name", ""));
                // Location is shown as city and country joined by a comma, for example "Chennai,
                // India", or as the city alone when no country is stored.
                if (AELUtil.getPreference(getApplicationContext(), "user_country", "").equalsIgnoreCase(""))
                    pro_location.setText(AELUtil.getPreference(getApplicationContext(), "user_city", ""));
                else
                    pro_location.setText(AELUtil.getPreference(getApplicationContext(), "user_city", "") + ", " + AELUtil.getPreference(getApplicationContext(), "user_country", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The scores come from preferences that ProfileDetailSync writes. A missing value
            // shows as 0%.
            tv_apt_score.setText(AELUtil.getPreference(getApplicationContext(), "aptitude_score", "0") + "%");
            tv_lang_score.setText(AELUtil.getPreference(getApplicationContext(), "language_score", "0") + "%");
            // profile_completion is stored as an int. The same key drives the progress bar set
            // further down, so the text and the bar always agree.
            tv_pro_comple.setText(AELUtil.getPreference(getApplicationContext(), "profile_completion", 0) + "%");

            try {
                // With no stored number, the header number is swapped for an empty-state icon and
                // text. Both states are set explicitly, so a repaint after a sync can switch back.
                if (AELUtil.getPreference(getApplicationContext(), "mobile_no", "").equalsIgnoreCase("")) {
                    pro_header_phoneno.setVisibility(View.GONE);
                    pro_phone_empty.setVisibility(View.VISIBLE);
                    pro_phone_emptytext.setVisibility(View.VISIBLE);

                } else {
                    pro_header_phoneno.setText(AELUtil.getPreference(getApplicationContext(), "mobile_no", ""));
                    pro_phone_empty.setVisibility(View.GONE);
                    pro_header_phoneno.setVisibility(View.VISIBLE);
                    pro_phone_emptytext.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (AELUtil.getPreference(getApplicationContext(), "user_email", "").equalsIgnoreCase("")) {
                    pro_header_emailId.setVisibility(View.GONE);
                    pro_email_empty.setVisibility(View.VISIBLE);
                    pro_email_emptytext.setVisibility(View.VISIBLE);
                } else {
                    pro_header_emailId.setText(AELUtil.getPreference(getApplicationContext(), "user_email", ""));
                    pro_email_empty.setVisibility(View.GONE);
                    pro_header_emailId.setVisibility(View.VISIBLE);
                    pro_email_emptytext.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String temp = AELUtil.getPreference(getApplicationContext(), "profile_url", "");
                if (temp.contains("https://")) {
                    temp = temp.replace("https://", "");
                }
                tv_pro_link.setText(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The section populators all read profile_bean, which has just been set. Each one
            // chooses between showing its fields with an edit icon and hiding them behind an add
            // icon.
            populatePersonalDetailsData();
            populateFatherDetailsData();
            populateContactDetailsData();
            populateSpecialisationDetailsData();
            pro_progress_bar.setProgress(AELUtil.getPreference(getApplicationContext(), "profile_completion", 0));
            // The static lists are repointed at this row's lists, replacing the empty ones created
            // in initUI.
            academic_list = profile_bean.getAcademic_list();
            skill_list = profile_bean.getSkill_list();
            experience_list = profile_bean.getExperience_list();
            award_list = profile_bean.getAward_list();
            tv_pro_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    url = AELUtil.getPreference(getApplicationContext(), "profile_url", "");
                    Uri uri = Uri.parse(url);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            });
            try {
                // A date of 0000-00-00 is blanked so no placeholder date appears.
                // populatePersonalDetailsData applies the same rule when it shows the date of
                // birth.
                String Dob_txt1 = profile_bean.getDob();
                pro_dob_et.setText(Dob_txt1.replace("0000-00-00", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter is set for each section every time, because each adapter holds the
            // list object it was given and the static fields have just been replaced.
            ProfileAdapter adapter_acc = new ProfileAdapter(this, academic_list, "ACADEMIC");
            pro_edu_listview.setAdapter(adapter_acc);
            adapter_acc.notifyDataSetChanged();

            ProfileAdapter adapter_skill = new ProfileAdapter(this, skill_list, "SKILL");
            pro_skill_listview.setAdapter(adapter_skill);
            adapter_skill.notifyDataSetChanged();

            ProfileAdapter adapter_exp = new ProfileAdapter(this, experience_list, "EXPERIENCE");
            pro_exp_listview.setAdapter(adapter_exp);
            adapter_exp.notifyDataSetChanged();

            ProfileAdapter adapter_achieve = new ProfileAdapter(this, award_list, "AWARDS");
            pro_achievements_listview.setAdapter(adapter_achieve);
            adapter_achieve.notifyDataSetChanged();

        } else {
            // With no cached profile, the personal, parent and contact sections collapse and their
            // icons become add icons. The specialisation text is hidden too.
            pro_personal_inner_layout.setVisibility(View.GONE);
            pro_edit_personal_iv.setImageDrawable(getResources().getDrawable(R.drawable.add_icon_blue));
            pro_father_inner_layout.setVisibility(View.GONE);
            pro_edit_father.setImageDrawable(getResources().getDrawable(R.drawable.add_icon_blue));
            pro_contact_inner_layout.setVisibility(View.GONE);
            pro_edit_contact.setImageDrawable(getResources().getDrawable(R.drawable.add_icon_blue));
            pro_edit_specialisation.setImageDrawable(getResources().getDrawable(R.drawable.add_icon_blue));
            etaddspecialisations.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the text from the specialization preference first, then replaces it from the DB row. A
     * null value shows the add icon and hides the field. Empty text or the literal string "null"
     * keeps the edit icon but hides the field, and "null" also clears the text.
     */
    private void populateSpecialisationDetailsData() {
        etaddspecialisations.setText(AELUtil.getPreference(getApplicationContext(), "specialization", ""));
        if (profile_bean.getSpecialisation() == null) {
            pro_edit_specialisation.setImageDrawable(getResources().getDrawable(R.drawable.add_icon_blue));
            etaddspecialisations.setVisibility(View.GONE);
        } else {
            pro_edit_specialisation.setImageDrawable(getResources().getDrawable(R.drawable.edit_icon_blue));
            if (profile_bean.getSpecialisation().equalsIgnoreCase("")) {
                etaddspecialisations.setVisibility(View.GONE);
            } else if (profile_bean.getSpecialisation().equalsIgnoreCase("null")) {

                etaddspecialisations.setVisibility(View.GONE);
                etaddspecialisations.setText("");
            } else {
                etaddspecialisations.setVisibility(View.VISIBLE);
                etaddspecialisations.setText(profile_bean.getSpecialisation());
            }
        }
    }

    private void populatePersonalDetailsData() {
        // The whole section is hidden only when relationship, aadhar, religion and date of birth
        // are all null. One non-null value is enough to show it. After that, an empty value hides
        // only its own field and label.
        if (profile_bean.getRelationshipStatus() == null && profile_bean.getAadhar() == null && profile_bean.getReligion() == null
                && profile_bean.getDob() == null) {
            pro_personal_inner_layout.setVisibility(View.GONE);
            pro_edit_personal_iv.setImageDrawable(getResources().getDrawable(R.drawable.add_icon_blue));

        } else {
            // Every getter below is called without a null check. A null value throws, and the
            // outer catch leaves the fields after it as they were.
            try {
            pro_edit_personal_iv.setImageDrawable(getResources().getDrawable(R.drawable.edit_icon_blue));
            pro_personal_inner_layout.setVisibility(View.VISIBLE);
            if (profile_bean.getGender().equalsIgnoreCase(""))
            {
                pro_gender_et.setVisibility(View.GONE);
                pro_gender_tl.setVisibility(View.GONE);

            }
            else
            {
                pro_gender_tl.setVisibility(View.VISIBLE);
                pro_gender_et.setVisibility(View.VISIBLE);
                gender = profile_bean.getGender();
                // Only the first letter is upper-cased, so "female" becomes "Female". The empty
                // case is handled above, so substring(0, 1) always has a character to take.
                gender = gender.substring(0, 1).toUpperCase() + profile_bean.getGender().substring(1);
                pro_gender_et.setText(gender);
            }
            if (profile_bean.getRelationshipStatus().equalsIgnoreCase(""))
            {
                pro_relationshipstatus.setVisibility(View.GONE);
                pro_relationshipstatus_tl.setVisibility(View.GONE);

            }
            else
            {
                pro_relationshipstatus_tl.setVisibility(View.VISIBLE);
                pro_relationshipstatus.setVisibility(View.VISIBLE);
                pro_relationshipstatus.setText(profile_bean.getRelationshipStatus());
            }
            if (profile_bean.getAadhar().equalsIgnoreCase(""))
            {
                pro_aadhar.setVisibility(View.GONE);
                pro_aadhar_tl.setVisibility(View.GONE);

            }
            else
            {
                pro_aadhar_tl.setVisibility(View.VISIBLE);
                pro_aadhar.setVisibility(View.VISIBLE);
                pro_aadhar.setText(profile_bean.getAadhar());
            }


            if (profile_bean.getReligion().equalsIgnoreCase(""))
            {
                pro_religion.setVisibility(View.GONE);
                pro_religion_tl.setVisibility(View.GONE);

            }
            else
            {
                pro_religion_tl.setVisibility(View.VISIBLE);
                pro_religion.setVisibility(View.VISIBLE);
            pro_religion.setText(profile_bean.getReligion());
            }
            // The hobbies value is displayed in the pro_address_et field and its pro_address_tl
            // label.
            if (profile_bean.getHobbies().equalsIgnoreCase(""))
            {
                pro_address_et.setVisibility(View.GONE);
                pro_address_tl.setVisibility(View.GONE);

            }
            else
            {
                pro_address_tl.setVisibility(View.VISIBLE);
                pro_address_et.setVisibility(View.VISIBLE);
            pro_address_et.setText(profile_bean.getHobbies());
            }
            if (profile_bean.getDob().equalsIgnoreCase(""))
            {
                pro_dob_et.setVisibility(View.GONE);
                pro_dob_tl.setVisibility(View.GONE);

            }
            else
            {
                pro_dob_et.setVisibility(View.VISIBLE);
                pro_dob_tl.setVisibility(View.VISIBLE);
                try {
                    String Dob_txt2 = profile_bean.getDob();

                    pro_dob_et.setText(Dob_txt2.replace("0000-00-00", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
          }catch (Exception e)
          {
              e.printStackTrace();
          }
        }
    }

    private void populateFatherDetailsData() {
        // The section is hidden only when name, profession, qualification, contact and email are
        // all null. Once it is shown, each value is null-checked before its emptiness test, so a
        // null leaves that field as it was.
        if (profile_bean.getFather_name() == null && profile_bean.getFather_profession() == null &&
                profile_bean.getFather_qualification() == null && profile_bean.getFather_contact() == null && profile_bean.getFather_email() == null) {

            pro_father_inner_layout.setVisibility(View.GONE);
            pro_edit_father.setBackgroundResource(R.drawable.add_icon_blue);
        } else {
            pro_edit_father.setBackgroundResource(R.drawable.edit_icon_blue);
            pro_father_inner_layout.setVisibility(View.VISIBLE);
            if(profile_bean.getFather_name() != null) {
                if (profile_bean.getFather_name().equalsIgnoreCase("")) {
                    pro_fathername_tl.setVisibility(View.GONE);
                    pro_fathername.setVisibility(View.GONE);
                } else {
                    pro_fathername_tl.setVisibility(View.VISIBLE);
                    pro_fathername.setVisibility(View.VISIBLE);
                    pro_fathername.setText(profile_bean.getFather_name());
                }
            }
            if(profile_bean.getOccupation() != null) {
                if (profile_bean.getOccupation().equalsIgnoreCase("")) {
                    pro_fatheroccu_tl.setVisibility(View.GONE);
                    pro_fatheroccu.setVisibility(View.GONE);
                } else {
                    pro_fatheroccu_tl.setVisibility(View.VISIBLE);
                    pro_fatheroccu.setVisibility(View.VISIBLE);
                    pro_fatheroccu.setText(profile_bean.getOccupation());
                }
            }
            if(profile_bean.getFather_email() != null) {
                if (profile_bean.getFather_email().equalsIgnoreCase("")) {
                    pro_fatheremail_tl.setVisibility(View.GONE);
                    pro_fatheremail.setVisibility(View.GONE);
                } else {
                    pro_fatheremail_tl.setVisibility(View.VISIBLE);
                    pro_fatheremail.setVisibility(View.VISIBLE);
                    pro_fatheremail.setText(profile_bean.getFather_email());
                }
            }
            if(profile_bean.getFather_contact() != null) {
                if (profile_bean.getFather_contact().equalsIgnoreCase("")) {
                    pro_fathermob_tl.setVisibility(View.GONE);
                    pro_fathermob.setVisibility(View.GONE);
                } else {
                    pro_fathermob_tl.setVisibility(View.VISIBLE);
                    pro_fathermob.setVisibility(View.VISIBLE);
                    pro_fathermob.setText(profile_bean.getFather_contact());
                }
            }
            // Whatever getOccupation() put in the occupation field above is replaced here by the
            // occupation preference, which ProfileDetailSync fills from father_profession. When
            // that preference is empty, the field is hidden even if the row had a value.
            if (AELUtil.getPreference(this, "occupation", "").equalsIgnoreCase("")) {
                pro_fatheroccu_tl.setVisibility(View.GONE);
                pro_fatheroccu.setVisibility(View.GONE);
            } else {
                pro_fatheroccu_tl.setVisibility(View.VISIBLE);
                pro_fatheroccu.setVisibility(View.VISIBLE);
                pro_fatheroccu.setText(AELUtil.getPreference(this, "occupation", ""));
            }
            if(profile_bean.getFather_address() != null) {
                if (profile_bean.getFather_address().equalsIgnoreCase("")) {
                    pro_fatheraddress_tl.setVisibility(View.GONE);
                    pro_fatheraddress.setVisibility(View.GONE);
                } else {
                    pro_fatheraddress_tl.setVisibility(View.VISIBLE);
                    pro_fatheraddress.setVisibility(View.VISIBLE);
                    pro_fatheraddress.setText(profile_bean.getFather_address());
                }
            }
        }
    }

        private void populateContactDetailsData() {
        // The section is hidden only when all five contact values are null. Once it is shown, each
        // value is tested for empty text without a null check, so a null primary email, for
        // example, throws before the later fields are set.
        if (profile_bean.getPrimaryemail() == null && profile_bean.getSecondary_email() == null &&
                profile_bean.getPrimarycontact() == null && profile_bean.getSecondarycontact() == null && profile_bean.getContactaddress() == null) {
            pro_contact_inner_layout.setVisibility(View.GONE);
            pro_edit_contact.setBackgroundResource(R.drawable.add_icon_blue);
        } else {
            pro_edit_contact.setImageDrawable(getResources().getDrawable(R.drawable.edit_icon_blue));
            pro_contact_inner_layout.setVisibility(View.VISIBLE);
            if (profile_bean.getPrimaryemail().equalsIgnoreCase(""))
            {
                pro_primaryemail_tl.setVisibility(View.GONE);
                pro_primaryemail.setVisibility(View.GONE);
            }
            else
            {
                pro_primaryemail_tl.setVisibility(View.VISIBLE);
                pro_primaryemail.setVisibility(View.VISIBLE);
                pro_primaryemail.setText(profile_bean.getPrimaryemail());

            }
            if (profile_bean.getSecondary_email().equalsIgnoreCase(""))
            {
                pro_secondaryemail_tl.setVisibility(View.GONE);
                pro_secondaryemail.setVisibility(View.GONE);

            }
                else
                {
                    pro_secondaryemail_tl.setVisibility(View.VISIBLE);
                    pro_secondaryemail.setVisibility(View.VISIBLE);
                    pro_secondaryemail.setText(profile_bean.getSecondary_email());
                }

            if (profile_bean.getPrimarycontact().equalsIgnoreCase(""))
            {
                pro_primarymobile_tl.setVisibility(View.GONE);
                pro_primarymobile.setVisibility(View.GONE);
            }
            else
            {
                pro_primarymobile_tl.setVisibility(View.VISIBLE);
                pro_primarymobile.setVisibility(View.VISIBLE);
                pro_primarymobile.setText(profile_bean.getPrimarycontact());

            }
            if (profile_bean.getSecondarycontact().equalsIgnoreCase(""))
            {
                pro_secondarymobile_tl.setVisibility(View.GONE);
                pro_secondarymobile.setVisibility(View.GONE);
            }
            else
            {
                pro_secondarymobile_tl.setVisibility(View.VISIBLE);
                pro_secondarymobile.setVisibility(View.VISIBLE);
                pro_secondarymobile.setText(profile_bean.getSecondarycontact());
            }
            if (profile_bean.getContactaddress().equalsIgnoreCase(""))
            {
                pro_contactaddr_tl.setVisibility(View.GONE);
                pro_contactaddr.setVisibility(View.GONE);
            }
            else
            {
                pro_contactaddr_tl.setVisibility(View.VISIBLE);
                pro_contactaddr.setVisibility(View.VISIBLE);
                pro_contactaddr.setText(profile_bean.getContactaddress());
            }
        }
    }

    @Override
    protected void onResume() {
        // Starts a background refresh each time the screen comes to the front, so changes saved on
        // the editor screens are reloaded from the server.
        if (Common.isOnline(getApplicationContext()))
            new ProfileDetailSync().execute();
        // Repaints from the profile_bean and static lists already in memory, without rereading the
        // DB. Because one catch covers the whole block, when no profile row was loaded the first
        // populator throws on the null profile_bean, and the adapters and counters below are
        // skipped.
        try {
            populatePersonalDetailsData();
            populateFatherDetailsData();
            populateContactDetailsData();
            populateSpecialisationDetailsData();
            ProfileAdapter adapter_acc = new ProfileAdapter(this, academic_list, "ACADEMIC");
            pro_edu_listview.setAdapter(adapter_acc);
            adapter_acc.notifyDataSetChanged();

            ProfileAdapter adapter_skill = new ProfileAdapter(this, skill_list, "SKILL");
            pro_skill_listview.setAdapter(adapter_skill);
            adapter_skill.notifyDataSetChanged();

            ProfileAdapter adapter_exp = new ProfileAdapter(this, experience_list, "EXPERIENCE");
            pro_exp_listview.setAdapter(adapter_exp);
            adapter_exp.notifyDataSetChanged();

            ProfileAdapter adapter_achieve = new ProfileAdapter(this, award_list, "AWARDS");
            pro_achievements_listview.setAdapter(adapter_achieve);
            adapter_achieve.notifyDataSetChanged();

            // The counters read the likecount, connectioncount and viewcount preferences. They
            // show empty text until those keys have a value.
            tvLikes.setText(AELUtil.getPreference(getApplicationContext(), "likecount", ""));
            tvConnections.setText(AELUtil.getPreference(getApplicationContext(), "connectioncount", ""));
            tvViews.setText(AELUtil.getPreference(getApplicationContext(), "viewcount", ""));
            etaddspecialisations.setText(AELUtil.getPreference(getApplicationContext(), "specialization", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Evicts Picasso's cached copy of profile_image.jpg and reloads the file with memory
            // and network caching turned off. A file replaced by the picker or by
            // ProfileDetailSync therefore shows its new content. The studentuser drawable is used
            // when the file cannot be loaded.
            Picasso.with(getApplicationContext()).invalidate("file://" + AELUtil.getStoragePathWithinApp(this) + "profile_image.jpg");
            Picasso.with(getApplicationContext()).load("file://" + AELUtil.getStoragePathWithinApp(this) + "profile_image.jpg").memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.studentuser).into(profile_logo);
        } catch (Exception e) {
            profile_logo.setImageResource(R.drawable.studentuser);

        }
        try {
            // Same headline, name and location logic as in retrieve(), repeated here so values
            // written to preferences by a sync show as soon as the screen returns.
            final String profile_healines = AELUtil.getPreference(getApplicationContext(), "profile_headline", "");
            if (profile_healines.equalsIgnoreCase("")) {
                if (!AELUtil.getPreference(getApplicationContext(), "role_user", "").equals("4") && !AELUtil.getPreference(getApplicationContext(), "role_user", "").equals(" "))
                    pro_healines.setText("Faculty");
                else
                    pro_healines.setText("Student");
            }
            else {
                pro_healines.setText(AELUtil.getPreference(getApplicationContext(), "profile_headline", ""));
            }
            pro_name.setText(AELUtil.getPreference(getApplicationContext(), "user_name", ""));
            if (AELUtil.getPreference(getApplicationContext(), "user_country", "").equalsIgnoreCase(""))
                pro_location.setText(AELUtil.getPreference(getApplicationContext(), "user_city", ""));
            else
                pro_location.setText(AELUtil.getPreference(getApplicationContext(), "user_city", "") + ", " + AELUtil.getPreference(getApplicationContext(), "user_country", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lowers the flag raised when the specialisation editor was opened, now that this screen
        // is in front again.
        Commons.specialisationClicked = false;
        super.onResume();
    }

    /**
     * Builds one upload payload per cached profile row and posts it when online. The four arrays
     * come from the static lists, not from the row, so they reflect whatever retrieve() or
     * del_item last left there. The photo is re-read and Base64-encoded once for each row.
     */
    public void sync_profile() {
        ProfileBean profile_bean;
        ArrayList<ProfileBean> profile_list_new = reader_db.newProfileDetails(this, user_id);
        for (int i = 0; i < profile_list_new.size(); i++) {
            profile_bean = new ProfileBean();
            profile_bean = profile_list_new.get(i);
            profile_bean.getDob();

            try {
                JSONObject jobj_profile = new JSONObject();
                JSONArray akadmic_jarray = new JSONArray();
                JSONArray skill_jarray = new JSONArray();
                JSONArray award_jarray = new JSONArray();
                JSONArray experience_jarray = new JSONArray();

                 // A missing or unreadable image file produces empty imageData rather than
                 // aborting the payload.
                 temp = encodeFileToBase64Binary(AELUtil.getStoragePathWithinApp(getApplicationContext()) + "profile_image.jpg");
                // Each entry's fields are copied under the payload keys. The loops read the static
                // lists, so an entry already removed with del_item is absent here.
                for (int j = 0; j < academic_list.size(); j++) {

                    JSONObject akadmic_jobj = new JSONObject();
                    ProfileBean begin_bean = new ProfileBean();

                    begin_bean = academic_list.get(j);
                    // Keys such as precentage are sent exactly as spelled. ProfileDetailSync reads
                    // academic scores back under the same precentage key.
                    akadmic_jobj.put("location", begin_bean.getAca_location());
                    akadmic_jobj.put("type", begin_bean.getAca_type());
                    akadmic_jobj.put("from_date", begin_bean.getAca_from_year());
                    akadmic_jobj.put("to_date", begin_bean.getAca_to_year());
                    akadmic_jobj.put("precentage", begin_bean.getAca_percentage());
                    akadmic_jobj.put("percentage_type", begin_bean.getAca_percentage_type());
                    akadmic_jobj.put("university", begin_bean.getAca_university());
                    akadmic_jobj.put("stream", begin_bean.getAca_stream());
                    akadmic_jobj.put("description", begin_bean.getAca_description());
                    akadmic_jarray.put(akadmic_jobj);

                }

                for (int j = 0; j < skill_list.size(); j++) {

                    JSONObject skill_jobj = new JSONObject();
                    ProfileBean skill_ltm_bean = skill_list.get(j);

                    skill_jobj.put("course_name", skill_ltm_bean.getSkill_course_name());
                    skill_jobj.put("inst_org_name", skill_ltm_bean.getSkill_inst_name());
                    skill_jobj.put("from_year", skill_ltm_bean.getSkill_from_year());
                    skill_jobj.put("to_year", skill_ltm_bean.getSkill_to_year());
                    skill_jobj.put("grade", skill_ltm_bean.getSkill_grade());
                    skill_jobj.put("description", skill_ltm_bean.getSkill_description());
                    skill_jobj.put("location", skill_ltm_bean.getSkill_location());
                    skill_jarray.put(skill_jobj);

                }
                for (int j = 0; j < experience_list.size(); j++) {

                    JSONObject experience_jobj = new JSONObject();
                    ProfileBean experience_ltm_bean = new ProfileBean();
                    experience_ltm_bean = experience_list.get(j);

                    experience_jobj.put("title", experience_ltm_bean.getExp_title());
                    experience_jobj.put("company", experience_ltm_bean.getExp_company());
                    experience_jobj.put("location", experience_ltm_bean.getExp_location());
                    experience_jobj.put("from_year", experience_ltm_bean.getExp_from_year());
                    experience_jobj.put("to_year", experience_ltm_bean.getExp_to_year());
                    experience_jobj.put("currently_working", experience_ltm_bean.getExp_currently_working());
                    experience_jobj.put("description", experience_ltm_bean.getExp_description());
                    experience_jobj.put("from_month", experience_ltm_bean.getExp_from_month());
                    experience_jobj.put("to_month", experience_ltm_bean.getExp_to_month());

                    experience_jarray.put(experience_jobj);

                }

                for (int j = 0; j < award_list.size(); j++) {

                    JSONObject award_jobj = new JSONObject();
                    ProfileBean award_ltm_bean = new ProfileBean();
                    award_ltm_bean = award_list.get(j);

                    award_jobj.put("award_name", award_ltm_bean.getAward_name());
                    award_jobj.put("grade", award_ltm_bean.getAward_grade());
                    award_jobj.put("inst_org_name", award_ltm_bean.getAward_inst_name());
                    award_jobj.put("from_year", award_ltm_bean.getAward_from_year());
                    award_jobj.put("to_year", award_ltm_bean.getAward_to_year());
                    award_jobj.put("percentage", award_ltm_bean.getAward_percentage());
                    award_jobj.put("description", award_ltm_bean.getAward_description());
                    award_jobj.put("location", award_ltm_bean.getAward_location());
                    award_jarray.put(award_jobj);
                }

                jobj_profile.put("Academic", akadmic_jarray);
                jobj_profile.put("Skill", skill_jarray);
                jobj_profile.put("Award", award_jarray);
                jobj_profile.put("Experience", experience_jarray);
                jobj_profile.put("user_id", user_id);
                jobj_profile.put("first_name", profile_bean.getFirst_name());
                // last_name, department and ClassName are always sent as empty text. first_name
                // and the other scalar values come from the cached row.
                jobj_profile.put("last_name", "");
                jobj_profile.put("dob", profile_bean.getDob());
                jobj_profile.put("department", "");
                jobj_profile.put("ClassName", "");
                jobj_profile.put("permanent_address", profile_bean.getPermanent_address());
                jobj_profile.put("father_name", profile_bean.getFather_name());
                jobj_profile.put("father_profession", profile_bean.getFather_profession());
                jobj_profile.put("gender", profile_bean.getGender());
                jobj_profile.put("professional_title", profile_bean.getProfessional_title());
                jobj_profile.put("summary", profile_bean.getSummary());
                jobj_profile.put("language", profile_bean.getLanguage_known());
                jobj_profile.put("city", profile_bean.getCity());
                jobj_profile.put("country", profile_bean.getCountry());
                jobj_profile.put("secondary_email", profile_bean.getSecondary_email());
                jobj_profile.put("specialiation", profile_bean.getSpecialisation());
                jobj_profile.put("imageExt", "jpg");
                jobj_profile.put("imageData", temp);
                jobj_profile.put("imageType", "image");

                // Connectivity is checked for each row at send time. When offline, the payload is
                // dropped and nothing is queued for later.
                if (Common.isOnline(getApplicationContext())) {
                    new SyncProfileAsyncTask(jobj_profile).execute();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts the payload's JSON text through LektzService off the main thread. The reply is
     * discarded, and no screen state changes after the post.
     */
    public class SyncProfileAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog sync_dialog;
        JSONObject json;

        public SyncProfileAsyncTask(JSONObject json) {
            this.json = json;
        }

        @Override
        protected Void doInBackground(Void... params) {
            LektzService api = new LektzService(getApplicationContext());
            api.userProfileUpdate(json.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns data is handled. The picker was told to write the
        // cropped image to profile_image.jpg, so that file is loaded, skipping Picasso's memory
        // cache so the new image appears. The whole profile, photo included, is then uploaded.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

            Picasso.with(this).load("file://" + AELUtil.getStoragePathWithinApp(this) + "profile_image.jpg").transform(new CircleTransform()).placeholder(R.drawable.studentuser).skipMemoryCache().error(R.drawable.studentuser).into(profile_logo);
            sync_profile();

        }
    }

    /**
     * Reads the file fully and returns it as single-line Base64 (NO_WRAP), or returns empty text
     * when the file cannot be read.
     */
    private String encodeFileToBase64Binary(String fileName) {

        String encodedfile = "";
        try {
            InputStream fileInputStreamReader = new FileInputStream(fileName);
            byte[] bytes = new byte[8192];
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int bytesRead;
            // Each pass re-encodes everything buffered so far, so the string held after the last
            // read covers the whole file. A 20000-byte file is read as 8192, 8192 and 3616 bytes
            // and ends as a 26668-character string. An empty file never enters the loop and
            // returns empty text.
            while ((bytesRead = fileInputStreamReader.read(bytes)) != -1) {
                buffer.write(bytes, 0, bytesRead);
                encodedfile = Base64.encodeToString(
                        buffer.toByteArray(), Base64.NO_WRAP);
                System.out.println("Picture" + encodedfile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encodedfile;
    }


    /**
     * Downloads the server profile and mirrors it into preferences, the local DB and the cached
     * photo in doInBackground. It then repaints the screen through retrieve() in onPostExecute. It
     * is started from onCreate, from onResume and after each deletion.
     */
    public class ProfileDetailSync extends AsyncTask<Void, Void, Void> {
        ProgressDialog sync_dialog;
        JSONObject json;
        JSONObject jProfile_result;

        @Override
        protected void onCancelled() {
            Toast.makeText(getApplicationContext(), "You may have slow internet connection. Please check your internet and start Sync..", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String result = null;
            try {
                LektzService api = new LektzService(ProfileActivity.this);
                // The reply nests JSON inside strings: output holds a JSON string, and its Result
                // field is itself a JSON string, so each level is parsed separately. A missing key
                // throws JSONException, which is caught at the end and skips every later step,
                // including the DB refresh.
                result = api.userProfileDetails();
                JSONObject jmsg = new JSONObject(result);
                JSONObject jserver_response = new JSONObject(jmsg.getString("output"));
                jProfile_result = new JSONObject(jserver_response.getString("Result"));

                // Preferences are updated only when the status is success. The section lists, the
                // DB row and the photo below are processed whatever the status.
                if (jProfile_result.getString("status").equals("success")) {
                    // occupation holds the server's father_profession. populateFatherDetailsData
                    // prefers it over the value in the DB row.
                    AELUtil.setPreference(ProfileActivity.this, "occupation", jProfile_result.getString("father_profession"));
                    AELUtil.setPreference(ProfileActivity.this, "user_name", jProfile_result.getString("first_name"));
                    AELUtil.setPreference(ProfileActivity.this, "user_email", jProfile_result.getString("email"));
                    AELUtil.setPreference(ProfileActivity.this, "user_country", jProfile_result.getString("country"));
                    AELUtil.setPreference(ProfileActivity.this, "profile_headline", jProfile_result.getString("professional_title"));
                    AELUtil.setPreference(ProfileActivity.this, "user_city", jProfile_result.getString("city"));
                    AELUtil.setPreference(ProfileActivity.this, "user_country", jProfile_result.getString("country"));
                    System.out.println("INSERTEDINSERTED");

                    ViewCount = jProfile_result.getString("ViewCount");
                    LikeCount = jProfile_result.getString("LikeCount");
                    ConnectionCount = jProfile_result.getString("ConnectionCount");

                    // Empty scores are stored as "0", so retrieve() shows 0% rather than a bare
                    // percent sign.
                    if (jProfile_result.getString("aptitude_score").equals("")) {
                        AELUtil.setPreference(ProfileActivity.this, "aptitude_score", "0");
                    } else {
                        try {
                            AELUtil.setPreference(ProfileActivity.this, "aptitude_score", jProfile_result.getString("aptitude_score"));
                        } catch (Exception e) {
                            AELUtil.setPreference(ProfileActivity.this, "aptitude_score", "");
                        }
                    }
                    if (jProfile_result.getString("language_score").equals("")) {
                        AELUtil.setPreference(ProfileActivity.this, "language_score", "0");
                    } else {
                        try {
                            AELUtil.setPreference(ProfileActivity.this, "language_score", jProfile_result.getString("language_score"));
                        } catch (Exception e) {
                            AELUtil.setPreference(ProfileActivity.this, "language_score", "0");
                        }
                    }
                    // profile_completion is stored as an int because retrieve() also passes it to
                    // the progress bar. Text that is not a number falls back to 0: "85" stores 85,
                    // but "85%" stores 0.
                    if (jProfile_result.getString("profile_completion").equals("")) {
                        AELUtil.setPreference(ProfileActivity.this, "profile_completion", 0);
                    } else {
                        try {
                            AELUtil.setPreference(ProfileActivity.this, "profile_completion", Integer.parseInt(jProfile_result.getString("profile_completion")));
                        } catch (Exception e) {
                            AELUtil.setPreference(ProfileActivity.this, "profile_completion", 0);
                        }
                    }
                    // profile_url and mobile_no are always overwritten, empty text included, so a
                    // value cleared on the server also clears the header.
                    if (jProfile_result.getString("profile_url").equals("")) {
                        AELUtil.setPreference(ProfileActivity.this, "profile_url", "");
                    } else {
                        AELUtil.setPreference(ProfileActivity.this, "profile_url", jProfile_result.getString("profile_url"));
                    }
                    if (jProfile_result.getString("mobile_no").equals("")) {
                        AELUtil.setPreference(ProfileActivity.this, "mobile_no", "");
                    } else {
                        AELUtil.setPreference(ProfileActivity.this, "mobile_no", jProfile_result.getString("mobile_no"));
                    }
                }
                // These locals shadow the static lists. They are handed only to insertProfile, and
                // the static lists change only when retrieve() reloads the row in onPostExecute.
                ArrayList<ProfileBean> academic_list = new ArrayList<ProfileBean>();
                ArrayList<ProfileBean> skill_list = new ArrayList<ProfileBean>();
                ArrayList<ProfileBean> award_list = new ArrayList<ProfileBean>();
                ArrayList<ProfileBean> experience_list = new ArrayList<ProfileBean>();

                // Each section is parsed only when its own status key reads success. Academics are
                // gated by AcadamicStatus and skills by CertificateStatus, with the keys spelled
                // exactly as written here.
                if (jProfile_result.getString("AcadamicStatus").equalsIgnoreCase("success")) {
                    JSONArray akadmic_array = new JSONArray(jProfile_result.getString("Academic"));
                    // Each array element becomes one ProfileBean. The server id is kept so that
                    // del_item can name the record to delete.
                    for (int i = 0; i < akadmic_array.length(); i++) {
                        JSONObject akd_jobj = akadmic_array.getJSONObject(i);
                        final ProfileBean akadmic_bean = new ProfileBean();
                        akadmic_bean.setAca_type(akd_jobj.getString("type"));
                        akadmic_bean.setAca_from_year(akd_jobj.getString("from_date"));
                        akadmic_bean.setAca_to_year(akd_jobj.getString("to_date"));
                        akadmic_bean.setAca_percentage(akd_jobj.getString("precentage"));
                        akadmic_bean.setAca_stream(akd_jobj.getString("stream"));
                        akadmic_bean.setAca_university(akd_jobj.getString("university"));
                        akadmic_bean.setAca_percentage_type(akd_jobj.getString("percentage_type"));
                        akadmic_bean.setAca_description(akd_jobj.getString("description"));
                        akadmic_bean.setAca_id(akd_jobj.getString("id"));
                        akadmic_bean.setAca_location(akd_jobj.getString("location"));

                        academic_list.add(akadmic_bean);
                    }
                }

                if (jProfile_result.getString("ExperienceStatus").equalsIgnoreCase("success")) {
                    JSONArray experience_array = new JSONArray(jProfile_result.getString("Experience"));
                    for (int i = 0; i < experience_array.length(); i++) {
                        final ProfileBean experience_bean = new ProfileBean();
                        JSONObject experience_jobj = experience_array.getJSONObject(i);
                        experience_bean.setExp_title(experience_jobj.getString("title"));
                        experience_bean.setExp_from_year(experience_jobj.getString("from_year"));
                        experience_bean.setExp_to_year(experience_jobj.getString("to_year"));
                        experience_bean.setExp_company(experience_jobj.getString("company"));
                        experience_bean.setExp_currently_working(experience_jobj.getString("currently_working"));
                        experience_bean.setExp_description(experience_jobj.getString("description"));
                        experience_bean.setExp_location(experience_jobj.getString("location"));
                        experience_bean.setExp_id(experience_jobj.getString("id"));
                        experience_bean.setExp_from_month(experience_jobj.getString("from_month"));
                        experience_bean.setExp_to_month(experience_jobj.getString("to_month"));
                        experience_list.add(experience_bean);
                    }
                }


                if (jProfile_result.getString("CertificateStatus").equalsIgnoreCase("success")) {
                    JSONArray skill_array = new JSONArray(jProfile_result.getString("Skill"));
                    for (int i = 0; i < skill_array.length(); i++) {
                        final ProfileBean skill_bean = new ProfileBean();
                        JSONObject skill_jobj = skill_array.getJSONObject(i);
                        skill_bean.setSkill_course_name(skill_jobj.getString("course_name"));
                        skill_bean.setSkill_from_year(skill_jobj.getString("from_year"));
                        skill_bean.setSkill_to_year(skill_jobj.getString("to_year"));
                        skill_bean.setSkill_inst_name(skill_jobj.getString("inst_org_name"));
                        skill_bean.setSkill_description(skill_jobj.getString("description"));
                        skill_bean.setSkill_id(skill_jobj.getString("id"));
                        skill_bean.setSkill_grade(skill_jobj.getString("grade"));
                        skill_bean.setSkill_location(skill_jobj.getString("location"));

                        skill_list.add(skill_bean);
                    }
                }

                if (jProfile_result.getString("AwardStatus").equalsIgnoreCase("success")) {
                    JSONArray award_array = new JSONArray(jProfile_result.getString("Award"));
                    for (int i = 0; i < award_array.length(); i++) {
                        JSONObject award_jobj = award_array.getJSONObject(i);
                        final ProfileBean award_bean = new ProfileBean();
                        award_bean.setAward_name(award_jobj.getString("award_name"));
                        award_bean.setAward_from_year(award_jobj.getString("from_year"));
                        award_bean.setAward_inst_name(award_jobj.getString("inst_org_name"));
                        award_bean.setAward_percentage(award_jobj.getString("percentage"));
                        award_bean.setAward_description(award_jobj.getString("description"));
                        award_bean.setAward_grade(award_jobj.getString("grade"));
                        award_bean.setAward_id(award_jobj.getString("id"));
                        award_bean.setAward_location(award_jobj.getString("location"));
                        award_list.add(award_bean);
                    }
                }

                // Replaces the cached profile for this user by deleting the old row before
                // inserting the new one. The first secondary_email argument falls back to the
                // stored user_email when the server sends empty text; the later argument passes
                // the raw value.
                reader_db.DeleteTable(getApplicationContext(), "profile", user_id);
                reader_db.insertProfile(ProfileActivity.this, user_id,
                        jProfile_result.getString("email"), jProfile_result.getString("username"),
                        jProfile_result.getString("first_name"), jProfile_result.getString("last_name"),
                        jProfile_result.getString("mobile_no"),        jProfile_result.getString("dob"), jProfile_result.getString("gender"),
                        jProfile_result.getString("permanent_address"),
                        jProfile_result.getString("father_name"),
                        jProfile_result.getString("father_profession"), jProfile_result.getString("department"), jProfile_result.getString("professional_title"), jProfile_result.getString("summary"),
                        jProfile_result.getString("language"), academic_list, skill_list, experience_list, award_list,
                        jProfile_result.getString("city"),
                        jProfile_result.getString("secondary_email").equals("") ? AELUtil.getPreference(getApplicationContext(), "user_email", "") : jProfile_result.getString("secondary_email"),
                        jProfile_result.getString("aadhar_no"), jProfile_result.getString("religion"),jProfile_result.getString("relationship"), jProfile_result.getString("hobbies"), jProfile_result.getString("father_email"),
                        jProfile_result.getString("father_mobile"),jProfile_result.getString("father_communication_address"),jProfile_result.getString("email"), jProfile_result.getString("secondary_email"),jProfile_result.getString("mobile_no"),  jProfile_result.getString("secondary_mobile_no"),jProfile_result.getString("permanent_address"),jProfile_result.getString("specialization"));

                // Downloads the photo only when its URL differs from the one saved at the last
                // sync. It re-encodes the image as JPEG at quality 40 into profile_image.jpg and
                // saves the URL only after the file is written, so a failed download is tried
                // again on the next sync. A null bitmap makes compress throw, and the catch keeps
                // the old file and URL.
                if (!jProfile_result.getString("profile_image").equals(AELUtil.getPreference(getApplicationContext(), "profile_image", ""))) {
                    Bitmap bitmap = getBitmapFromURL(jProfile_result.getString("profile_image"));
                    ByteArrayOutputStream bytearroutstream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytearroutstream);
                    String storage_path = AELUtil.getStoragePathWithinApp(ProfileActivity.this);
                    File folder = new File(storage_path);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    File file = new File(storage_path + "profile_image.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bytearroutstream.toByteArray());
                    fos.close();
                    AELUtil.setPreference(getApplicationContext(), "profile_image", jProfile_result.getString("profile_image"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread, so view updates are allowed here. retrieve() repaints from the
         * DB row and preferences just written, and its exceptions are caught so they do not
         * propagate out of this callback.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            tvLikes.setText(AELUtil.getPreference(getApplicationContext(), "likecount", ""));
            tvConnections.setText(AELUtil.getPreference(getApplicationContext(), "connectioncount", ""));
            tvViews.setText(AELUtil.getPreference(getApplicationContext(), "viewcount", ""));
            try {
                retrieve();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Sends the delete for one record id and section type. onPostExecute then starts a
     * ProfileDetailSync, so the lists are rebuilt from the server's state rather than only from
     * the local removal.
     */
    public class DelProfileAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog sync_dialog;
        String r_id;
        String type;

        public DelProfileAsyncTask(String r_id, String type) {
            this.r_id = r_id;
            this.type = type;
        }

        @Override
        protected Void doInBackground(Void... params) {
            LektzService api = new LektzService(getApplicationContext());
            api.userProfileDelete(r_id, type);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // AsyncTask.execute must be called on the main thread, which is where
                // onPostExecute runs.
                new ProfileDetailSync().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One adapter class renders all four sections. Its status value, ACADEMIC, SKILL, EXPERIENCE
     * or AWARDS, selects both the row formatting in getView and the static list that del_item
     * edits.
     */
    public class ProfileAdapter extends BaseAdapter {
        private ProfileBean profile_bean;
        private ArrayList<ProfileBean> data;
        private Activity context;
        String status = "";
        int[] imageId;
        TextView sp_del;
        TextView sp_edit;

        /**
         * Keeps the caller's list object itself rather than a copy. Removals through the matching
         * static field therefore show after notifyDataSetChanged.
         */
        public ProfileAdapter(Activity context, ArrayList<ProfileBean> data, String status) {
            this.data = data;
            this.context = context;
            this.status = status;
        }

        @Override
        public int getCount() {
            // Counts the live list, so rows removed by del_item disappear on the next layout pass.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so visibility
            // changes made for one row cannot carry over to another.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = inflater.inflate(R.layout.profile_adapter_new, null);
            TextView tv1 = (TextView) gridView.findViewById(R.id.pro_title);
            TextView tv2 = (TextView) gridView.findViewById(R.id.pro_sub_title);
            TextView divider_line = (TextView) gridView.findViewById(R.id.divider_line);
            TextView tv4 = (TextView) gridView.findViewById(R.id.pro_4_line);
            TextView tv5 = (TextView) gridView.findViewById(R.id.pro_5_line);
            TextView tv6 = (TextView) gridView.findViewById(R.id.pro_6_line);
            TextView tv7 = (TextView) gridView.findViewById(R.id.pro_7_line);
            TextView test_tv = (TextView) gridView.findViewById(R.id.test);
            View view = gridView.findViewById(R.id.pro_view_line);
            TextView tv7sub = (TextView) gridView.findViewById(R.id.pro_7_line);
            TextView tv_apti_score = (TextView) gridView.findViewById(R.id.tv_pro_apti_score);
            TextView tv_lang_score = (TextView) gridView.findViewById(R.id.tv_pro_lang_score);
            LinearLayout ly_title = (LinearLayout) gridView.findViewById(R.id.ly_pro_title);
            RelativeLayout rly_apti = (RelativeLayout) gridView.findViewById(R.id.rly_pro_apti_score);
            RelativeLayout rly_lang = (RelativeLayout) gridView.findViewById(R.id.rly_pro_lang_score);

            sp_edit = (TextView) gridView.findViewById(R.id.sp_pro_edit);
            sp_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row's index is stored in sel_pos and sent as pos with edit=true
                    // and the section's type name.
                    sel_pos = position;
                    if (status.equalsIgnoreCase("ACADEMIC")) {
                        Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                        intent.putExtra("type", "Education");
                        intent.putExtra("edit", true);
                        intent.putExtra("pos", sel_pos);
                        startActivity(intent);

                    } else if (status.equalsIgnoreCase("SKILL")) {
                        Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                        intent.putExtra("type", "Skill");
                        intent.putExtra("edit", true);
                        intent.putExtra("pos", sel_pos);
                        startActivity(intent);


                    } else if (status.equalsIgnoreCase("EXPERIENCE")) {
                        Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                        intent.putExtra("type", "Experience");
                        intent.putExtra("edit", true);
                        intent.putExtra("pos", sel_pos);
                        startActivity(intent);

                    } else if (status.equalsIgnoreCase("AWARDS")) {
                        Intent intent = new Intent(ProfileActivity.this, UpdateProfile.class);
                        intent.putExtra("type", "Awards");
                        intent.putExtra("edit", true);
                        intent.putExtra("pos", sel_pos);
                        startActivity(intent);

                    }
                }
            });

            // All four branches fill the same row layout: tv1 is the title, tv2 the place, tv5 the
            // dates, tv6 the score, grade or duration, and tv7 the description. tv4 is always
            // hidden.
            if (status.equalsIgnoreCase("ACADEMIC")) {
                // Only the academic branch is wrapped in a try, so a null academic field stops
                // filling that row without failing getView.
                try {
                    profile_bean = data.get(position);
                    // The title is the type and stream joined by a comma, for example "B.Tech,
                    // Mechanical". With no stream, the title is the type alone. The title is
                    // hidden when the stream and the type are both empty.
                    if (profile_bean.getAca_stream().equals("")) {
                        if (profile_bean.getAca_type().equalsIgnoreCase("")) {
                            tv1.setVisibility(View.GONE);
                        } else {
                            tv1.setText(profile_bean.getAca_type());
                        }
                    } else
                        tv1.setText(profile_bean.getAca_type() + ", " + profile_bean.getAca_stream());

                    String marks_type = "";

                    if (!profile_bean.getAca_stream().equalsIgnoreCase("")) {
                        profile_bean.getAca_stream();
                    }
                    // A CGPA score gets a CGPA suffix and any other type gets a percent sign. For
                    // example, 8.2 with type CGPA shows "Score: 8.2 CGPA", and 76 with another
                    // type shows "Score: 76 %".
                    if (profile_bean.getAca_percentage_type().equalsIgnoreCase("CGPA"))
                        marks_type = " CGPA";
                    else
                        marks_type = " %";
                    tv4.setVisibility(View.GONE);
                    // A missing from-year, like a missing score, hides both its own line and the
                    // divider between the year and score lines.
                    if (profile_bean.getAca_from_year().equalsIgnoreCase("")) {
                        tv5.setVisibility(View.GONE);
                        divider_line.setVisibility(View.GONE);
                    } else {
                        tv5.setText(Html.fromHtml("<font color='Gray'>Year: </font>" + profile_bean.getAca_from_year() + " - " + profile_bean.getAca_to_year()), TextView.BufferType.SPANNABLE);
                    }
                    if (profile_bean.getAca_percentage().equalsIgnoreCase("")) {
                        tv6.setVisibility(View.GONE);
                        divider_line.setVisibility(View.GONE);
                    } else {
                        tv6.setText(Html.fromHtml("<font color='Gray'>Score: </font>" + profile_bean.getAca_percentage() + marks_type), TextView.BufferType.SPANNABLE);


                    }
                    // The subtitle joins university and location as "university, location". When
                    // only one of them is present, it shows that one, and it is hidden when both
                    // are empty.
                    if (profile_bean.getAca_location().equalsIgnoreCase("")) {
                        if (profile_bean.getAca_university().equalsIgnoreCase("")) {
                            tv2.setVisibility(View.GONE);
                        } else
                            tv2.setText(profile_bean.getAca_university());
                    } else {
                        if (profile_bean.getAca_university().equalsIgnoreCase(""))
                            tv2.setText(profile_bean.getAca_location());
                        else
                            tv2.setText(profile_bean.getAca_university() + ", " + profile_bean.getAca_location());
                    }

                    if (profile_bean.getAca_description().isEmpty()) {
                        tv7.setVisibility(View.GONE);
                    } else {
                        tv7.setVisibility(View.VISIBLE);
                        tv7.setText(profile_bean.getAca_description());
                    }

                    // The separator line under a row is hidden only for the last row.
                    if (position == data.size() - 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (status.equalsIgnoreCase("SKILL")) {
                profile_bean = data.get(position);
                if (profile_bean.getSkill_course_name().equalsIgnoreCase("")) {
                    tv1.setVisibility(View.GONE);
                } else {
                    tv1.setText(profile_bean.getSkill_course_name());
                }
                // Same place logic as the academic branch, using the institute name and the
                // location.
                if (profile_bean.getSkill_location().equalsIgnoreCase("")) {
                    if (profile_bean.getSkill_inst_name().equalsIgnoreCase("")) {
                        tv2.setVisibility(View.GONE);
                    } else {
                        tv2.setText(profile_bean.getSkill_inst_name());
                    }
                } else {
                    if (profile_bean.getSkill_inst_name().equalsIgnoreCase(""))
                        tv2.setText(profile_bean.getSkill_location());
                    else
                        tv2.setText(profile_bean.getSkill_inst_name() + ", " + profile_bean.getSkill_location());
                }
                tv4.setVisibility(View.GONE);

                // The year line shows when either year is present. A missing end year leaves the
                // range open, for example "Year: 2019 - ".
                if (profile_bean.getSkill_from_year().equalsIgnoreCase("") && profile_bean.getSkill_to_year().equalsIgnoreCase("")) {
                    tv5.setVisibility(View.GONE);
                } else {
                    String type = "<font color='Gray'>Year: </font>";
                    tv5.setText(Html.fromHtml(type + profile_bean.getSkill_from_year() + " - " + profile_bean.getSkill_to_year()), TextView.BufferType.SPANNABLE);
                    tv5.setVisibility(View.VISIBLE);
                }
                if (profile_bean.getSkill_grade().equalsIgnoreCase("")) {
                    tv6.setVisibility(View.GONE);
                    divider_line.setVisibility(View.GONE);
                } else {
                    String type = "<font color='Gray'>Grade/Level: </font>";
                    tv6.setText(Html.fromHtml(type + profile_bean.getSkill_grade()), TextView.BufferType.SPANNABLE);
                    tv6.setVisibility(View.VISIBLE);
                }
                if (profile_bean.getSkill_description().equalsIgnoreCase("")) {
                    tv7.setVisibility(View.GONE);
                } else {
                    tv7.setText(profile_bean.getSkill_description());
                    tv7.setVisibility(View.VISIBLE);
                }
                if (position == data.size() - 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else if (status.equalsIgnoreCase("AWARDS")) {
                profile_bean = data.get(position);
                if (profile_bean.getAward_name().equalsIgnoreCase("")) {
                    tv1.setVisibility(View.GONE);
                } else {
                    tv1.setText(profile_bean.getAward_name());
                }
                if (profile_bean.getAward_location().equalsIgnoreCase("")) {
                    if (profile_bean.getAward_inst_name().equalsIgnoreCase("")) {
                        tv2.setVisibility(View.GONE);
                    } else {
                        tv2.setText(profile_bean.getAward_inst_name());
                    }
                } else {
                    if (profile_bean.getAward_inst_name().equalsIgnoreCase(""))
                        tv2.setText(profile_bean.getAward_location());
                    else
                        tv2.setText(profile_bean.getAward_inst_name() + ", " + profile_bean.getAward_location());
                }
                tv4.setVisibility(View.GONE);
                // Awards show only their from-year. The to-year is read into the bean but not
                // displayed.
                if (profile_bean.getAward_from_year().equalsIgnoreCase("")) {
                    tv5.setVisibility(View.GONE);

                } else {
                    String year_award = "<font color='Gray'>Year:  </font>" + profile_bean.getAward_from_year();
                    tv5.setText(Html.fromHtml(year_award), TextView.BufferType.SPANNABLE);
                    tv5.setVisibility(View.VISIBLE);
                }
                if (profile_bean.getAward_grade().equalsIgnoreCase("")) {
                    tv6.setVisibility(View.GONE);
                    divider_line.setVisibility(View.GONE);
                } else {
                    String grade_award = "<font color='Gray'>Grade / Level:  </font>" + profile_bean.getAward_grade();
                    tv6.setText(Html.fromHtml(grade_award), TextView.BufferType.SPANNABLE);
                    tv6.setVisibility(View.VISIBLE);
                }
                if (profile_bean.getAward_description().equalsIgnoreCase("")) {
                    tv7.setVisibility(View.GONE);
                } else {
                    tv7.setText(profile_bean.getAward_description());
                    tv7.setVisibility(View.VISIBLE);
                }
                if (position == data.size() - 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else if (status.equalsIgnoreCase("EXPERIENCE")) {
                profile_bean = data.get(position);
                if (profile_bean.getExp_title().equalsIgnoreCase("")) {
                    tv1.setVisibility(View.GONE);
                } else {
                    tv1.setText(profile_bean.getExp_title());
                    divider_line.setVisibility(View.GONE);
                }
                // The company and the location combine the same way as the other sections: both
                // are joined by a comma, or whichever one is present is shown alone.
                if (profile_bean.getExp_location().equalsIgnoreCase("")) {
                    if (profile_bean.getExp_company().equalsIgnoreCase("")) {
                        tv2.setVisibility(View.GONE);
                    } else {
                        tv2.setText(profile_bean.getExp_company());
                    }
                } else {
                    if (profile_bean.getExp_company().equalsIgnoreCase("")) {
                        tv2.setText(profile_bean.getExp_location());
                    } else {
                        tv2.setText(profile_bean.getExp_company() + ", " + profile_bean.getExp_location());
                    }
                }
                tv4.setVisibility(View.GONE);

                if (profile_bean.getExp_from_year().equalsIgnoreCase("")) {
                    tv5.setVisibility(View.GONE);

                } else {
                    try {
                        // A current job's range ends in "present". Month names are cut to their
                        // first three letters and upper-cased, so from_month "march" with 2018
                        // gives "MAR 2018 - present". A month name shorter than three letters
                        // throws, and the catch leaves the line as inflated.
                        if (profile_bean.getExp_currently_working().equalsIgnoreCase("yes")) {
                            if (profile_bean.getExp_from_month().equalsIgnoreCase("")) {
                                tv5.setText(profile_bean.getExp_from_year() + " - present");
                                tv5.setVisibility(View.VISIBLE);
                            } else {
                                tv5.setText(profile_bean.getExp_from_month().substring(0, 3).toUpperCase() + " " + profile_bean.getExp_from_year() + " - present");
                                tv5.setVisibility(View.VISIBLE);
                            }
                        } else if (profile_bean.getExp_from_month().equalsIgnoreCase("") && profile_bean.getExp_to_month().equalsIgnoreCase("")) {
                            tv5.setText(profile_bean.getExp_from_year() + " - " + profile_bean.getExp_to_year());
                            tv5.setVisibility(View.VISIBLE);
                        } else if (profile_bean.getExp_to_month().equalsIgnoreCase("")) {
                            tv5.setText(profile_bean.getExp_from_month().substring(0, 3).toUpperCase() + " " + profile_bean.getExp_from_year() + " - " + profile_bean.getExp_to_year());
                            tv5.setVisibility(View.VISIBLE);
                        } else if (profile_bean.getExp_from_month().equalsIgnoreCase("")) {
                            tv5.setText(profile_bean.getExp_from_year() + " - " + profile_bean.getExp_to_month().substring(0, 3).toUpperCase() + " " + profile_bean.getExp_to_year());
                            tv5.setVisibility(View.VISIBLE);
                        } else {
                            tv5.setText(profile_bean.getExp_from_month().substring(0, 3).toUpperCase() + " " + profile_bean.getExp_from_year() + " - " + profile_bean.getExp_to_month().substring(0, 3).toUpperCase() + " " + profile_bean.getExp_to_year());
                            tv5.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // tv6 holds the duration. It is hidden when currently_working is empty, and it
                // shows "-" when a year the calculation needs is missing.
                if (profile_bean.getExp_currently_working().equalsIgnoreCase("")) {
                    tv6.setVisibility(View.GONE);
                    divider_line.setVisibility(View.GONE);
                } else {
                    tv6.setVisibility(View.VISIBLE);
                    // Parsing uses "MMM yyyy" in the device's default locale. month_name below
                    // comes from the same locale's short month names, so both dates parse the same
                    // way.
                    SimpleDateFormat format = new SimpleDateFormat("MMM yyyy");
                    Calendar cal = Calendar.getInstance();
                    if (profile_bean.getExp_currently_working().equalsIgnoreCase("yes")) {
                        if (!profile_bean.getExp_from_year().equals("")) {
                            long days = 0;
                            long months = 0;
                            long duration = 0;
                            try {
                                int year = cal.get(Calendar.YEAR);
                                int mon = cal.get(Calendar.MONTH) + 1;
                                String month_name = new DateFormatSymbols().getShortMonths()[mon - 1];
                                // An empty from_month makes substring throw here, so a current job
                                // with no start month keeps both counts at 0 and shows "0 year 0
                                // month".
                                Date date1 = format.parse(profile_bean.getExp_from_month().substring(0, 3) + " " + profile_bean.getExp_from_year());
                                Date date2 = format.parse(month_name + " " + year);
                                duration = date2.getTime() - date1.getTime();
                                // The span is counted in whole 30-day periods, then split into
                                // months as periods/12, shown with the word year, and days as
                                // periods%12, shown with the word month. March 2018 to June 2020
                                // is 823 days, which is 27 periods, shown as "2 years 3 months".
                                // If parsing fails, both counts stay 0.
                                days = TimeUnit.MILLISECONDS.toDays(duration) / 30;
                                months = days / 12;
                                days = days % 12;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The plural word is used only for counts above 1, so 0 reads as "0
                            // year" and 1 reads as "1 year".
                            if (months <= 1 && days <= 1) {
                                tv6.setText(months + " year " + days + " month");
                            } else if (months > 1 && days <= 1) {
                                tv6.setText(months + " years " + days + " month");
                            } else if (months <= 1 && days > 1) {
                                tv6.setText(months + " year " + days + " months");
                            } else if (months > 1 && days > 1) {
                                tv6.setText(months + " years " + days + " months");
                            }
                        } else {
                            tv6.setText("-");
                        }
                    } else {
                        try {
                            if (profile_bean.getExp_from_year().equals("") || profile_bean.getExp_to_year().equals("")) {
                                tv6.setText("-");
                            } else {
                                long days = 0;
                                long months = 0;
                                long duration = 0;
                                try {
                                    Date date1;
                                    Date date2;
                                    // For finished jobs, a missing month defaults to January of
                                    // that year. 2016 to 2019 with no months gives 1096 days,
                                    // which is 36 periods, shown as "3 years 0 month".
                                    if (profile_bean.getExp_from_month().equals(""))
                                        date1 = format.parse("Jan " + profile_bean.getExp_from_year());
                                    else
                                        date1 = format.parse(profile_bean.getExp_from_month().substring(0, 3) + " " + profile_bean.getExp_from_year());
                                    if (profile_bean.getExp_to_month().equals(""))
                                        date2 = format.parse("Jan" + " " + profile_bean.getExp_to_year());
                                    else
                                        date2 = format.parse(profile_bean.getExp_to_month().substring(0, 3) + " " + profile_bean.getExp_to_year());

                                    duration = date2.getTime() - date1.getTime();
                                    days = TimeUnit.MILLISECONDS.toDays(duration) / 30;
                                    months = days / 12;
                                    days = days % 12;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (months <= 1 && days <= 1) {
                                    tv6.setText(months + " year " + days + " month");
                                } else if (months > 1 && days <= 1) {
                                    tv6.setText(months + " years " + days + " month");
                                } else if (months <= 1 && days > 1) {
                                    tv6.setText(months + " year " + days + " months");
                                } else if (months > 1 && days > 1) {
                                    tv6.setText(months + " years " + days + " months");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (profile_bean.getExp_description().isEmpty())
                {
                    tv7.setVisibility(View.GONE);
                } else
                {
                    tv7.setText(profile_bean.getExp_description());
                    tv7.setVisibility(View.VISIBLE);
                }
                if (position == data.size() - 1)
                {
                    view.setVisibility(View.GONE);
                } else
                {
                    view.setVisibility(View.VISIBLE);
                }

            }

            return gridView;
        }

        /**
         * Removes the entry at position from this section's static list and refreshes the rows at
         * once, then sends the delete using the record id read before the removal. The server type
         * names differ from status: ACADEMIC becomes Academic and AWARDS becomes Award. An unknown
         * status sends an empty id and type.
         */
        public void del_item(int position) {
            String type = "";
            String r_id = "";
            if (status.equalsIgnoreCase("ACADEMIC")) {
                r_id = academic_list.get(position).getAca_id();
                type = "Academic";
                academic_list.remove(position);
            } else if (status.equalsIgnoreCase("SKILL")) {
                r_id = skill_list.get(position).getSkill_id();
                type = "Skill";
                skill_list.remove(position);
            } else if (status.equalsIgnoreCase("EXPERIENCE")) {
                r_id = experience_list.get(position).getExp_id();
                type = "Experience";
                experience_list.remove(position);
            } else if (status.equalsIgnoreCase("AWARDS")) {
                r_id = award_list.get(position).getAward_id();
                type = "Award";
                award_list.remove(position);
            }
            notifyDataSetChanged();
            new DelProfileAsyncTask(r_id, type).execute();
        }
    }

    public class HintAdapter extends ArrayAdapter<Objects> {

        public HintAdapter(Context context, String[] objects, int textViewResourceId) {
            super(context, textViewResourceId, objects.length);
        }

        @Override
        public int getCount() {
            // Reports one item fewer than the underlying adapter holds, which hides the last
            // entry, so 4 becomes 3. A count of 0 stays 0, so the result is never negative.
            int count = super.getCount();
            return count > 0 ? count - 1 : count;
        }
    }

    /**
     * Fetches src over HttpURLConnection and decodes the bitmap in one blocking step; in this
     * class it is called from doInBackground. It returns null on an I/O failure, and decodeStream
     * also returns null for data it cannot decode.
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

}
