/*
 * Builds the Connect dashboard: for a signed-in user it shows counts and avatars for connections,
 * profile viewers and likers, a list of pending invitations and a horizontal list of recommended
 * people; a signed-out user sees a sign-in or sign-up panel instead. onCreateView binds the views
 * and click handlers and picks which panel to show. onResume then restyles the host HomeActivity,
 * starts Invitation_DownloadJSON and DownloadJSON2, and fills the summary tiles from values
 * already stored in preferences. Each task loads JSON in the background, reading a cached file
 * when offline, and its onPostExecute stores the parsed list as JSON in preferences and attaches a
 * new adapter. Much of the state sits in public static fields, which both tasks share and which
 * keep their values across instances.
 */
package com.valvora.Books.bookshome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.valvora.Books.BookstoreUniversalSearch;
import com.valvora.Books.ConnectFullView;
import com.valvora.Books.FullConnectionsList;
import com.valvora.Books.LoginActivity;
import com.valvora.Books.R;
import com.valvora.Books.RegistrationActivity;
import com.valvora.Books.Search_recommend;
import com.valvora.Books.adapter.ConnectFragmentAdapter;
import com.valvora.Books.adapter.ConnectNewFragmentAdapter;
import com.valvora.Books.bean.CategoryBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.CircleImageView;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.ContactRoundView;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionNewFragment extends Fragment {
    /**
     * Raw text of the last invitations reply. When online it is also written to invitation.json,
     * so a later offline run can parse the same content.
     */
    public static String mResponse = "";
    /**
     * State for the recommendation query. The profile fields are read and URL-encoded in
     * DownloadJSON2, concat_value holds the query clauses, final_url2 the full request URL, and
     * reponse_output and NoofResultsFound parts of the reply. Because these are static, they keep
     * their last values between task runs and fragment instances.
     */
    public static String reponse_output = "", NoofResultsFound = "",
            concat_value = "", final_url2 = "", userId = "", user_city = "",
            specialisation_val = "", university_school = "", college_val = "",
            inst_id = "", header_val = "";
    /**
     * Set to true by DownloadJSON2 when a reply holds no documents. Its onPostExecute then hides
     * progressBar.
     */
    private static boolean reachedtotheend;
    /**
     * Start offset sent in the recommendation query. As a static int it begins at 0.
     */
    public static int page;

    /**
     * Tile values copied from preferences in onResume, together with the JSON text of the
     * invitation and recommendation lists that the tasks write back to preferences.
     */
    public static String invitation_count_val = "", connectioncount = "",
            viewcount = "", likecount = "", JsonStr = "", liked_name1_val = "",
            liked_name2_val = "", liked_name3_val = "", viewed_name1_val = "",
            viewed_name2_val = "", viewed_name3_val = "", liked_img1_val = "",
            inputinvitationList = "", SummaryString = "",
            liked_img2_val = "", liked_img3_val = "", viewed_img1_val = "",
            viewed_img2_val = "", viewed_img3_val = "", invite_array_val = "",inputrecommendList="",recommend_array_val="";
    /**
     * page_size is the row count per recommendation request (30). page_val is the page number
     * passed to the invitations service and starts at 1.
     */
    public static int page_size = 30, page_val = 1;
    /**
     * value holds the "openfirsttimeconnectons" preference, which reads "False" until a finished
     * DownloadJSON2 stores "True". extractedFolder is the parent directory of whichever cache file
     * was last read.
     */
    public static String value = "", loc_val = "", extractedFolder = "";
    /**
     * Static list handed to adapter2. Invitation_DownloadJSON clears and refills this same object
     * on the main thread rather than replacing it.
     */
    public static ArrayList<CategoryBean> invitationList;
    /**
     * connections and recommend are both built from getStoragePathconnections, so they name the
     * same directory. file1 is reused by both tasks for their cache file.
     */
    File file1 = new File(""), connections, recommend;
    private ImageView backImg, searchImg;
    private TextView titleTxt, tvOr, btSignIn, btSignUp, tvTitle, tvTitle_bold;
    private EditText tvedit_text;
    ConnectFragmentAdapter adapter1;
    ConnectNewFragmentAdapter adapter2;
    private FloatingActionButton floatingActionButton;
    NestedScrollView main_scroll_view1, main_scroll_view;
    /**
     * Factory returning a fresh fragment with no arguments. Everything the screen shows comes from
     * preferences, static fields and the two download tasks.
     */
    public static ConnectionNewFragment Instance() {
        ConnectionNewFragment connect_frag = new ConnectionNewFragment();
        return connect_frag;
    }
    TextView invitation_count,connect_count,btnMore2, see_all, liked_count, viewed_count, pending_invitation;
    ProgressBar progressBar, progressBar2;
    /**
     * Host activity captured in onCreateView. The back handler and onResume cast it to
     * HomeActivity, so the fragment must be hosted by a HomeActivity or those casts throw
     * ClassCastException.
     */
    Activity thisActivity;
    /**
     * Holds the child view with id "view", not the layout root. onResume shows and hides it
     * together with see_all.
     */
    View view;
    CategoryBean bean;
    private Button find_connect;
    private Gson gson;
    private ArrayList<CategoryBean> connectList2;
    private ArrayList<String> connected_array, pending_array;
    /**
     * Shared by both tasks' onCancelled, so the slow-connection toast appears at most once per
     * fragment instance, whichever task is cancelled first.
     */
    private boolean cancel_status = true;
    /**
     * Comma-separated user ids read from preferences for each recommendation document, used to
     * leave out people already connected or already invited.
     */
    private String connectedUserId_array = "", pendingUserId_array = "";
    RecyclerView horizontal_recycler_view1, horizontal_recycler_view2;
    RelativeLayout connect_click, invite_click, viewed_click,liked_click;
    ContactRoundView viewed_circle_img1, viewed_circle_img2, viewed_circle_img3, like_circle_img1, like_circle_img2, like_circle_img3;
    CircleImageView viewed_img1, viewed_img2, viewed_img3, liked_img1, liked_img2, liked_img3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local view shadows the field of the same name. Every findViewById below uses the
        // inflated root, except the assignment to this.view.
        View view = inflater.inflate(R.layout.connectlistview, container, false);
        thisActivity = getActivity();
        backImg = (ImageView) view.findViewById(R.id.back_img);
        titleTxt = (TextView) view.findViewById(R.id.title_txt);
        searchImg = (ImageView) view.findViewById(R.id.search_img);
        main_scroll_view1 = (NestedScrollView)view.findViewById(R.id.main_scroll_view1);
        main_scroll_view = (NestedScrollView) view.findViewById(R.id.main_scroll_view);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab);
        progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);
        btnMore2 =  view.findViewById(R.id.btnMore2);
        connect_count = (TextView)view.findViewById(R.id.connect_count);
        viewed_count = (TextView)view.findViewById(R.id.viewed_count);
        liked_count = (TextView)view.findViewById(R.id.liked_count);
        pending_invitation = (TextView)view.findViewById(R.id.pending_invitation);
        invitation_count = (TextView)view.findViewById(R.id.invitation_count);
        see_all = (TextView)view.findViewById(R.id.see_all);
        horizontal_recycler_view1 = (RecyclerView)view.findViewById(R.id.horizontal_recycler_view1);
        horizontal_recycler_view2 = (RecyclerView)view.findViewById(R.id.horizontal_recycler_view2);
        // Stores the divider-like child, not the root, in the field. The root is still returned at
        // the end of the method.
        this.view = view.findViewById(R.id.view);
        connect_click = (RelativeLayout)view.findViewById(R.id.layout1);
        invite_click = (RelativeLayout)view.findViewById(R.id.layout2);
        viewed_click = (RelativeLayout)view.findViewById(R.id.layout3);
        liked_click = (RelativeLayout)view.findViewById(R.id.layout4);
        viewed_img1 = (CircleImageView)view.findViewById(R.id.viewed_img1);
        viewed_img2 = (CircleImageView)view.findViewById(R.id.viewed_img2);
        viewed_img3 = (CircleImageView)view.findViewById(R.id.viewed_img3);
        liked_img1 = (CircleImageView)view.findViewById(R.id.liked_img1);
        liked_img2 = (CircleImageView)view.findViewById(R.id.liked_img2);
        liked_img3 = (CircleImageView)view.findViewById(R.id.liked_img3);
        find_connect = (Button) view.findViewById(R.id.find_connect);
        tvedit_text = (EditText) view.findViewById(R.id.tvedit_text);
        like_circle_img1 = (ContactRoundView)view.findViewById(R.id.like_circle_img1);
        like_circle_img3 = (ContactRoundView)view.findViewById(R.id.like_circle_img3);
        like_circle_img2 = (ContactRoundView)view.findViewById(R.id.like_circle_img2);
        viewed_circle_img1 = (ContactRoundView)view.findViewById(R.id.viewed_circle_img1);
        viewed_circle_img2 = (ContactRoundView)view.findViewById(R.id.viewed_circle_img2);
        viewed_circle_img3 = (ContactRoundView)view.findViewById(R.id.viewed_circle_img3);
        gson = new Gson();
        // These preferences are read once per view creation. value decides nothing visible, since
        // both onPreExecute branches show the same progress bar.
        value = AELUtil.getPreference(getActivity(), "openfirsttimeconnectons", "False");
        loc_val = AELUtil.getPreference(getActivity(), "user_city", "");
        inst_id = AELUtil.getPreference(getActivity(), "InstId", "");
        // Invitation_DownloadJSON reads and writes invitation.json in this directory;
        // DownloadJSON2 reads recommend.json from the same place through recommend.
        connections = new File(AELUtil.getStoragePathconnections(getActivity()));
        connectList2 = new ArrayList<CategoryBean>();
        invitationList = new ArrayList<CategoryBean>();
        recommend = new File(AELUtil.getStoragePathconnections(getActivity()));
        // A LinearLayoutManager built from a context alone is vertical, so the invitations list
        // scrolls vertically. The recommendations list gets an explicit horizontal manager.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity());
        horizontal_recycler_view2.setItemAnimator(new DefaultItemAnimator());
        // adapter1 is still null here, so the list starts empty. DownloadJSON2.onPostExecute sets
        // a real ConnectFragmentAdapter once results arrive.
        horizontal_recycler_view2.setAdapter(adapter1);
        horizontal_recycler_view2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The listener carries a type label so one listener class can serve both lists.
        CustomScrollListener customScrollListene=new CustomScrollListener("Recommended");
        horizontal_recycler_view2.addOnScrollListener(customScrollListene);
        horizontal_recycler_view1.setLayoutManager(horizontalLayoutManagaer);
        horizontal_recycler_view1.setItemAnimator(new DefaultItemAnimator());
        // adapter2 is likewise null until Invitation_DownloadJSON.onPostExecute attaches a
        // ConnectNewFragmentAdapter.
        horizontal_recycler_view1.setAdapter(adapter2);
        CustomScrollListener customScrollListener=new CustomScrollListener("Invitations");
        horizontal_recycler_view1.addOnScrollListener(customScrollListener);
        tvedit_text.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // A tap explicitly requests focus so the keyboard
                                               // target is the search box.
                                               tvedit_text.requestFocus();

                                           }
                                       });

        // To Back Press
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((HomeActivity) thisActivity).onBackPressed();

            }
        });
        searchImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the universal search in its "Recommended" mode. The memberSearchClicked
                // flag in Commons is set just before the activity starts, so that activity can
                // read it.
                Intent intent = new Intent(thisActivity,BookstoreUniversalSearch.class);

                intent.putExtra("type", "");
                intent.putExtra("value","Recommended");
                Commons.memberSearchClicked =true;
                startActivity(intent);
            }
        });
        tvedit_text.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search runs when the action id equals this view's id or is IME_NULL, which
                // the Enter key produces. Returning true consumes the action; any other action id
                // returns false and is left to default handling.
                if (actionId == R.id.tvedit_text ||
                        actionId == EditorInfo.IME_NULL) {
                    // Only a completely empty box is rejected. Text made only of spaces is not
                    // equal to "" and is sent on as a search.
                    if(tvedit_text.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(),"Please enter something to search",Toast.LENGTH_SHORT).show();
                    }else{
                        if(Common.isOnline(getActivity())) {

                            // These Commons values are global settings read by Search_recommend,
                            // so they are set before the activity starts. The typed text travels
                            // in the "type" extra.
                            Commons.Recommend_search_val="yes";
                            Commons.search_text="Search people by name, title, institution..";
                            Commons.Search_type="Overall";
                            Intent recommend_search = new Intent(getActivity(), Search_recommend.class);
                            recommend_search.putExtra("type", tvedit_text.getText().toString());
                            startActivity(recommend_search);

                        }else{
                            Toast.makeText(getActivity(),"No Internet found. Check your connection or try again",Toast.LENGTH_SHORT).show();

                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Performs the same empty check, connectivity check and Search_recommend launch as the
        // keyboard action above, so the button and the Enter key behave alike.
        find_connect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(tvedit_text.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Please enter something to search",Toast.LENGTH_SHORT).show();
                }else{
                    if(Common.isOnline(getActivity())) {
                        Commons.Recommend_search_val="yes";
                        Commons.search_text="Search people by name, title, institution..";
                        Commons.Search_type="Overall";

                        Intent recommend_search = new Intent(getActivity(), Search_recommend.class);
                        recommend_search.putExtra("type", tvedit_text.getText().toString());
                        startActivity(recommend_search);
                    }else{
                        Toast.makeText(getActivity(),"No Internet found. Check your connection or try again",Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });

        // Opens the full recommendation list, using "Recommended" as the type.
        btnMore2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent fullinvitations = new Intent(getActivity(), FullConnectionsList.class);
                fullinvitations.putExtra("type", "Recommended");
                startActivity(fullinvitations);
            }
        });

        // Opens the full invitations view. This link is only visible when the stored invitation
        // count is above 1.
        see_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent fullinvitations = new Intent(getActivity(), ConnectFullView.class);
                fullinvitations.putExtra("type", "invitations");
                startActivity(fullinvitations);
            }
        });

        // The connections tile and the floating action button both open ConnectFullView with type
        // "connections".
        connect_click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent fullinvitations = new Intent(getActivity(), ConnectFullView.class);
                fullinvitations.putExtra("type", "connections");
                startActivity(fullinvitations);
            }
        });

        invite_click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds a plain-text ACTION_SEND share with a title and a message, and lets the
                // user pick the target app through a chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Hi, I'm using BooksApp. It is exclusively for students and educators of higher education. I find it very interesting"
                                + " and useful. Download & check it out. "
                                + "Android URL: https://android.booksapp.example/" + " and "
                                + "iOS URL: https://ios.booksapp.example/");
                startActivity(Intent.createChooser(sendIntent, ""));
            }
        });

        // The viewed and liked tiles open ConnectFullView with types "viewed" and "liked".
        viewed_click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent fullinvitations = new Intent(getActivity(), ConnectFullView.class);
                fullinvitations.putExtra("type", "viewed");
                startActivity(fullinvitations);
            }
        });

        liked_click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent fullinvitations = new Intent(getActivity(), ConnectFullView.class);
                fullinvitations.putExtra("type", "liked");
                startActivity(fullinvitations);
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent fullinvitations = new Intent(getActivity(), ConnectFullView.class);
                fullinvitations.putExtra("type", "connections");
                startActivity(fullinvitations);
            }
        });
        tvTitle_bold = (TextView)view.findViewById(R.id.tvTitle_bold);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        btSignIn = (TextView) view.findViewById(R.id.btSignIn);
        tvOr = (TextView) view.findViewById(R.id.tvOr);
        btSignUp = (TextView) view.findViewById(R.id.btSignUp);

        // A UserId preference below 1, including the default 0 when no user is stored, counts as
        // signed out. That case shows the sign-in panel, hides the dashboard and the search icon,
        // and wires the sign-up and sign-in buttons.
        if (AELUtil.getPreference(getActivity(), "UserId", 0) < 1) {
            main_scroll_view1.setVisibility(View.VISIBLE);
            main_scroll_view.setVisibility(View.GONE);
            searchImg.setVisibility(View.GONE);
            btSignUp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Registration and login both need a connection. Offline, only a toast is
                    // shown.
                    if (Common.isOnline(getActivity())) {
                        Intent mIntent = new Intent(getActivity(),
                                RegistrationActivity.class);
                        startActivity(mIntent);
                    } else {
                        Toast.makeText(getActivity(),
                                "No Internet Connection found..!!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btSignIn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Common.isOnline(getActivity())) {
                        Intent mIntent = new Intent(getActivity(),
                                LoginActivity.class);
                        startActivity(mIntent);
                    } else {
                        Toast.makeText(getActivity(),
                                "No Internet Connection found..!!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            // For a signed-in user the dashboard is shown and the sign-up and sign-in buttons get
            // no listeners.
            searchImg.setVisibility(View.VISIBLE);
            main_scroll_view1.setVisibility(View.GONE);
            main_scroll_view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the translucent flag and enabling system bar background drawing lets
        // setStatusBarColor take effect.
        Window window = thisActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getActivity().getResources().getColor(R.color.Blue));

        ((HomeActivity) thisActivity).appBarLayout.setVisibility(View.GONE);
        ((HomeActivity) thisActivity).toolbar.setBackgroundColor(thisActivity.getResources().getColor(R.color.app_colour));
        ((HomeActivity) thisActivity).backImg.setVisibility(View.VISIBLE);
        ((HomeActivity) thisActivity).menuLeft.setVisibility(View.GONE);
        ((HomeActivity) thisActivity).tool_title.setVisibility(View.VISIBLE);
        ((HomeActivity) thisActivity).logoImg.setVisibility(View.GONE);
        ((HomeActivity) thisActivity).tool_title.setText("Connect");
        ((HomeActivity) thisActivity).bottomNavigationView.setVisibility(View.GONE);

        ((HomeActivity) thisActivity).menuRight.setVisibility(View.GONE);
        // Both tasks are only started here; their work finishes later. Every preference read below
        // therefore returns what was saved earlier. In particular, the invitation header uses the
        // count stored by an earlier Invitation_DownloadJSON run.
        try {
                new Invitation_DownloadJSON().execute();
                new DownloadJSON2().execute();
                liked_name1_val = AELUtil.getPreference(getActivity(), "like_profile_name0", "");
                liked_name2_val = AELUtil.getPreference(getActivity(), "like_profile_name1", "");
                liked_name3_val = AELUtil.getPreference(getActivity(),"like_profile_name2", "");
                viewed_name1_val = AELUtil.getPreference(getActivity(), "view_profile_name0", "");
                viewed_name2_val = AELUtil.getPreference(getActivity(), "view_profile_name1", "");
                viewed_name3_val = AELUtil.getPreference(getActivity(), "view_profile_name2", "");
                liked_img1_val = AELUtil.getPreference(getActivity(), "like_profile_image0", "");
                liked_img2_val = AELUtil.getPreference(getActivity(), "like_profile_image1", "");
                liked_img3_val = AELUtil.getPreference(getActivity(), "like_profile_image2", "");
                viewed_img1_val = AELUtil.getPreference(getActivity(), "view_profile_image0", "");
                viewed_img2_val = AELUtil.getPreference(getActivity(), "view_profile_image1", "");
                viewed_img3_val = AELUtil.getPreference(getActivity(), "view_profile_image2", "");
                connectioncount = AELUtil.getPreference(getActivity(), "connectioncount", "");
                viewcount = AELUtil.getPreference(getActivity(), "viewcount", "");
                likecount = AELUtil.getPreference(getActivity(), "likecount", "");
                invitation_count_val = AELUtil.getPreference(getActivity(), "invitation_count", "");
                // Slot 1 of the liked row shows the picture stored under index 1
                // ("like_profile_image1"), joined to LektzService.BASE_URL. If there is no
                // picture, it shows a coloured circle with the first letter of the matching name.
                if (!liked_img2_val.equalsIgnoreCase("") && liked_img2_val != null) {
                    Picasso.with(getActivity())
                            .load(LektzService.BASE_URL
                                    .concat(liked_img2_val))
                            .placeholder(R.drawable.studentuser)
                            .error(R.drawable.studentuser)
                            .into(liked_img1);
                } else{
                    liked_img1.setVisibility(View.INVISIBLE);
                    like_circle_img1.setVisibility(View.VISIBLE);
                    // The initial is the first character, upper-cased; a stored name "example"
                    // gives "E". An empty name leaves the circle blank, which avoids substring
                    // failing on an empty string.
                    if (!liked_name2_val.equalsIgnoreCase("")) {
                        like_circle_img1.setText(liked_name2_val.substring(0, 1).toUpperCase());
                    }else{
                        like_circle_img1.setText("");
                    }
                    like_circle_img1.setStrokeWidth(1);
                    like_circle_img1.setTextColor(Color.parseColor("#FFFFFF"));
                    like_circle_img1.setStrokeColor("#FFFFFF");
                    // Each fallback circle has a fixed fill colour, a white stroke of width 1 and
                    // white text, so the three slots stay distinct without a picture.
                    like_circle_img1.setSolidColor(Color.parseColor("#67d3c0"));
                }

                // Slot 2 of the liked row uses the picture stored under index 0
                // ("like_profile_image0").
                if (!liked_img1_val.equalsIgnoreCase("") && liked_img1_val != null) {
                    Picasso.with(getActivity())
                            .load(LektzService.BASE_URL
                                    .concat(liked_img1_val))
                            .placeholder(R.drawable.studentuser)
                            .error(R.drawable.studentuser)
                            .into(liked_img2);
                } else {
                    // Without a picture, slot 2 shows a letter circle only when likecount is
                    // non-empty and not "0". Otherwise it shows the dash_no_likes drawable, as the
                    // empty-state picture for the row.
                    if(!likecount.equalsIgnoreCase("") && !likecount.equalsIgnoreCase("0")) {
                        liked_img2.setVisibility(View.INVISIBLE);
                        like_circle_img2.setVisibility(View.VISIBLE);
                        if (!liked_name1_val.equalsIgnoreCase("")) {
                            like_circle_img2.setText(liked_name1_val.substring(0, 1).toUpperCase());
                        } else {
                            like_circle_img2.setText("");
                        }
                        like_circle_img2.setStrokeWidth(1);
                        like_circle_img2.setTextColor(Color.parseColor("#FFFFFF"));
                        like_circle_img2.setStrokeColor("#FFFFFF");
                        like_circle_img2.setSolidColor(Color.parseColor("#f4c27a"));
                    }else{
                        Picasso.with(getActivity())
                                .load(R.drawable.dash_no_likes)
                                .placeholder(R.drawable.dash_no_likes)
                                .error(R.drawable.dash_no_likes)
                                .into(liked_img2);
                    }
                }

                // Slot 3 uses index 2 and always falls back to a letter circle, whatever the like
                // count.
                if (!liked_img3_val.equalsIgnoreCase("") && liked_img3_val != null) {
                    Picasso.with(getActivity())
                            .load(LektzService.BASE_URL
                                    .concat(liked_img3_val))
                            .placeholder(R.drawable.studentuser)
                            .error(R.drawable.studentuser)
                            .into(liked_img3);
                } else{
                    liked_img3.setVisibility(View.INVISIBLE);
                    like_circle_img3.setVisibility(View.VISIBLE);
                    if(!liked_name3_val.equalsIgnoreCase(""))
                        like_circle_img3.setText(liked_name3_val.substring(0, 1).toUpperCase());
                    else
                        like_circle_img3.setText("");
                    like_circle_img3.setStrokeWidth(1);
                    like_circle_img3.setTextColor(Color.parseColor("#FFFFFF"));
                    like_circle_img3.setStrokeColor("#FFFFFF");
                    like_circle_img3.setSolidColor(Color.parseColor("#6a828e"));
                }

                // The viewed row follows the same layout as the liked row. Slot 1 takes the
                // picture stored under index 1, slot 2 index 0 and slot 3 index 2.
                if (!viewed_img2_val.equalsIgnoreCase("") && viewed_img2_val != null) {
                    Picasso.with(getActivity())
                            .load(LektzService.BASE_URL
                                    .concat(viewed_img2_val))
                            .placeholder(R.drawable.studentuser)
                            .error(R.drawable.studentuser)
                            .into(viewed_img1);
                } else {
                    viewed_img1.setVisibility(View.INVISIBLE);
                    viewed_circle_img1.setVisibility(View.VISIBLE);
                    if (!viewed_name2_val.equalsIgnoreCase("")) {
                        viewed_circle_img1.setText(viewed_name2_val.substring(0, 1).toUpperCase());
                    }else{
                        viewed_circle_img1.setText("");
                    }
                    viewed_circle_img1.setStrokeWidth(1);
                    viewed_circle_img1.setTextColor(Color.parseColor("#FFFFFF"));
                    viewed_circle_img1.setStrokeColor("#FFFFFF");
                    viewed_circle_img1.setSolidColor(Color.parseColor("#7db5f5"));
                }

                if (!viewed_img1_val.equalsIgnoreCase("") && viewed_img1_val != null) {
                    Picasso.with(getActivity())
                            .load(LektzService.BASE_URL
                                    .concat(viewed_img1_val))
                            .placeholder(R.drawable.studentuser)
                            .error(R.drawable.studentuser)
                            .into(viewed_img2);
                } else {
                    // Slot 2 of the viewed row shows dash_no_views when viewcount is empty or "0",
                    // and a letter circle otherwise.
                    if(!viewcount.equalsIgnoreCase("") && !viewcount.equalsIgnoreCase("0")) {
                        viewed_img2.setVisibility(View.INVISIBLE);
                        viewed_circle_img2.setVisibility(View.VISIBLE);
                        if(!viewed_name1_val.equalsIgnoreCase("")){
                            viewed_circle_img2.setText(viewed_name1_val.substring(0, 1).toUpperCase());
                        }else{
                            viewed_circle_img2.setText("");
                        }
                        viewed_circle_img2.setStrokeWidth(1);
                        viewed_circle_img2.setTextColor(Color.parseColor("#FFFFFF"));
                        viewed_circle_img2.setStrokeColor("#FFFFFF");
                        viewed_circle_img2.setSolidColor(Color.parseColor("#a1d5a1"));
                    }else{
                        Picasso.with(getActivity())
                                .load(R.drawable.dash_no_views)
                                .placeholder(R.drawable.dash_no_views)
                                .error(R.drawable.dash_no_views)
                                .into(viewed_img2);
                    }
                }

                if (!viewed_img3_val.equalsIgnoreCase("") && viewed_img3_val != null) {
                    Picasso.with(getActivity())
                            .load(LektzService.BASE_URL
                                    .concat(viewed_img3_val))
                            .placeholder(R.drawable.studentuser)
                            .error(R.drawable.studentuser)
                            .into(viewed_img3);
                } else{
                    viewed_img3.setVisibility(View.INVISIBLE);
                    viewed_circle_img3.setVisibility(View.VISIBLE);
                    if(!viewed_name3_val.equalsIgnoreCase(""))
                        viewed_circle_img3.setText(viewed_name3_val.substring(0, 1).toUpperCase());
                    else
                        viewed_circle_img3.setText("");
                    viewed_circle_img3.setStrokeWidth(1);
                    viewed_circle_img3.setTextColor(Color.parseColor("#FFFFFF"));
                    viewed_circle_img3.setStrokeColor("#FFFFFF");
                    viewed_circle_img3.setSolidColor(Color.parseColor("#f88080"));
                }

                // An empty stored count is shown as "0". A non-empty count is read from
                // preferences again, which gives the same text as connectioncount.
                if(connectioncount.equalsIgnoreCase(""))
                    connect_count.setText("0");
                else
                    connect_count.setText(AELUtil.getPreference(getActivity(),
                            "connectioncount", ""));
                if(viewcount.equalsIgnoreCase(""))
                    viewed_count.setText("0");
                else
                    viewed_count.setText(AELUtil.getPreference(getActivity(),
                            "viewcount", ""));
                // With no stored like count, the tile reads "0" and liked_img1 is also given the
                // no_likes drawable, replacing whatever the slot 1 code loaded above.
                if(likecount.equalsIgnoreCase("")) {
                    liked_count.setText("0");
                    Picasso.with(getActivity())
                            .load(R.drawable.no_likes)
                            .placeholder(R.drawable.no_likes)
                            .error(R.drawable.no_likes)
                            .into(liked_img1);
                }
                else
                    liked_count.setText(AELUtil.getPreference(getActivity(),
                            "likecount", ""));

                // Sets the invitation header from the stored count. "1" gives "Invitations (1)"
                // and hides the divider and see_all. A count such as "5" gives "Invitations (5)"
                // and shows both. An empty count or "0" gives "Invitations (0)" with both hidden.
                if (!invitation_count_val.equalsIgnoreCase("") && !invitation_count_val.equalsIgnoreCase("0")) {
                    if (invitation_count_val.equalsIgnoreCase("1")) {
                        invitation_count.setText("Invitations" + " (1)");
                        view.setVisibility(View.GONE);
                        see_all.setVisibility(View.GONE);
                    } else {
                        invitation_count.setText("Invitations" + " ("+AELUtil.getPreference(getActivity(), "invitation_count", "") + ")");
                        view.setVisibility(View.VISIBLE);
                        see_all.setVisibility(View.VISIBLE);
                    }
                } else {
                    invitation_count.setText("Invitations" + " (" + "0" + ")");
                    view.setVisibility(View.GONE);
                    see_all.setVisibility(View.GONE);
                }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks a uniformly random entry from the androidcolors integer array resource.
     * nextInt(length) yields 0 to length-1; an empty array would make nextInt throw
     * IllegalArgumentException.
     */
    public int randomColor() {
        int[] androidColors = getActivity().getResources().getIntArray(R.array.androidcolors);
        return androidColors[new Random().nextInt(androidColors.length)];
    }

    /**
     * Loads recommended people from a Solr collection. The query matches the user's profile fields
     * and leaves out the user's own id. Results are filtered against the connected and pending ids
     * and shown in horizontal_recycler_view2.
     */
    public class DownloadJSON2 extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObject;

        @Override
        public void onCancelled() {
            // The toast only appears while cancel_status is true, and this clears it. The progress
            // bar is hidden in every case.
            if (cancel_status) {

                Toast.makeText(getActivity(),
                        "You may have slow internet connection. Please check your internet and start Sync..",
                        Toast.LENGTH_SHORT).show();
                cancel_status = false;
            }
            progressBar2.setVisibility(View.GONE);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            // The progress bar is shown whatever value holds.
            super.onPreExecute();
            if (value.equals("False")) {
                progressBar2.setVisibility(View.VISIBLE);
            } else {
                progressBar2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The list is cleared before refilling, so each run shows only the current page,
                // not earlier pages as well.
                if (!connectList2.isEmpty())
                    connectList2.clear();
                JSONArray jsonArray;
                // UserId is stored as an int, so userId is its decimal text, "0" when absent, and
                // is never an empty string.
                userId = String.valueOf(AELUtil.getPreference(getActivity(), "UserId", 0));
                // Spaces become %20 so the values can be placed directly into the URL. A city "New
                // Delhi" becomes "New%20Delhi".
                user_city = String.valueOf(AELUtil.getPreference(getActivity(),"user_city", "")).replaceAll(" ", "%20");
                specialisation_val = ((AELUtil.getPreference(getActivity(),
                        "specialization", ""))).replaceAll(" ", "%20");
                university_school = ((AELUtil.getPreference(getActivity(),
                        "university_school", "")).replaceAll(" ", "%20"));
                college_val = (AELUtil.getPreference(getActivity(),
                        "company_name", "")).replaceAll(" ", "%20");
                // The headline also turns & into %26; a raw & would start a new URL parameter and
                // cut the query short.
                header_val = AELUtil.getPreference(getActivity(),
                        "profile_headline", "").replaceAll(" ", "%20").replace("&","%26");
                // Without any profile fields, fall back to a query on any professional title
                if(user_city.equalsIgnoreCase("") && specialisation_val.equalsIgnoreCase("")
                        && university_school.equalsIgnoreCase("")&& college_val.equalsIgnoreCase("")
                        && header_val.equalsIgnoreCase("")){

                    // With every profile field empty, the query asks for any document with a
                    // professional_title, except the user's own. For user 42 on the first page it
                    // reads
                    // q=!id:42+AND+((professional_title%3A(**)))&start=0&rows=30&wt=json&indent=true,
                    // where %3A is an encoded colon.
                    final_url2 = (AELUtil.getPreference(getActivity(),"SolrPath", "")).concat("solr/collection5/select?q=").concat("!id:").concat(userId)
                            .concat("+AND+((professional_title%3A(**)))").concat(
                                    "&start=" + page + "&rows=" + page_size + "&wt=json&indent=true");

                }else {
                    if (!userId.equalsIgnoreCase("")) {
                        // Because userId is never empty, this assignment always runs and restarts
                        // concat_value from scratch. Clauses left over from an earlier run of the
                        // static field are dropped.
                        concat_value = "!id:".concat(userId).concat("+AND+((");
                    }
                    // Each present field adds a wildcard clause such as city%3A(*New%20Delhi*),
                    // matching the value anywhere in the field.
                    if (!user_city.equalsIgnoreCase("")) {
                        concat_value = concat_value.concat("city%3A(*").
                                concat(user_city).concat("*)");
                    }
                    // Whether a clause is preceded by +OR+ depends on the field checked just
                    // before it. Specialisation looks at city, the headline at specialisation, the
                    // company at the headline, and the institution at the company.
                    if (!specialisation_val.equalsIgnoreCase("")) {
                        if (!user_city.equalsIgnoreCase(("")))
                            concat_value = concat_value.concat("+OR+specialiation:(*").
                                    concat(specialisation_val).concat("*)");
                        else
                            concat_value = concat_value.concat("specialiation:(*").
                                    concat(specialisation_val).concat("*)");
                    }
                    if (!header_val.equalsIgnoreCase("")) {
                        if (!specialisation_val.equalsIgnoreCase(""))
                            concat_value = concat_value.concat("+OR+professional_title%3A(*").
                                    concat(header_val).concat("*)");
                        else
                            concat_value = concat_value.concat("professional_title%3A(*").
                                    concat(header_val).concat("*)");
                    }
                    if (!college_val.equalsIgnoreCase("")) {
                        if (!header_val.equalsIgnoreCase(""))
                            concat_value = concat_value.concat("+OR+company%3A(*").
                                    concat(college_val).concat("*)");
                        else
                            concat_value = concat_value.concat("company%3A(*").
                                    concat(college_val).concat("*)");
                    }
                    if (!university_school.equalsIgnoreCase("")) {
                        if (!college_val.equalsIgnoreCase(""))
                            concat_value = concat_value.concat("+OR+profileInstName%3A(*").
                                    concat(university_school).concat("*)");
                        else
                            concat_value = concat_value.concat("profileInstName%3A(*").
                                    concat(university_school).concat("*)");
                    }
                    // The open "((" from the start is closed with "))" before the paging
                    // parameters. For user 42 with city "New Delhi" and specialisation "Physics",
                    // q becomes !id:42+AND+((city%3A(*New%20Delhi*)+OR+specialiation:(*Physics*)))
                    // followed by &start=0&rows=30&wt=json&indent=true.
                    final_url2 = (AELUtil.getPreference(getActivity(),
                            "SolrPath", "")).concat("solr/collection5/select?q=").concat(concat_value
                            .concat("))").concat("&start=" + page
                            + "&rows=" + page_size + "&wt=json&indent=true"));
                }
                // Online, the reply comes from HttpHandler. A network or parse failure is only
                // logged, leaving jsonObject as it was, and the getString call below then fails
                // into the outer catch.
                if (Common.isOnline(getActivity())) {
                    try {
                        HttpHandler request_s = new HttpHandler();
                        String responseStr = request_s.makeServiceCall(final_url2);
                        jsonObject = new JSONObject(responseStr);
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                } else {
                    // Offline, the reply is read from recommend.json in the cached connections
                    // directory, if that file exists.
                    file1 = new File(recommend + "//" + "recommend.json");
                    if (file1.exists()) {
                        extractedFolder = file1.getParent();
                        try {
                            String jsonStr = Common
                                    .readFile(extractedFolder
                                            + "/recommend.json");
                            jsonObject = new JSONObject(jsonStr);

                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                    } else {
                        jsonObject = new JSONObject((String) null);
                    }
                }
                // The reply nests the results under "response", which holds numFound and a "docs"
                // array of people.
                reponse_output = jsonObject.getString("response");
                JSONObject jsonObject2 = new JSONObject(reponse_output);
                NoofResultsFound = jsonObject2.getString("numFound");
                jsonArray = new JSONArray(
                        jsonObject2.getString("docs"));
                // An empty docs array marks the end of the results, recorded in reachedtotheend.
                if(jsonArray.length()>0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectd = jsonArray.getJSONObject(i);
                        bean = new CategoryBean();
                        // getString throws JSONException when a key is missing. A document without
                        // mobile, name, profileUrl, color_code, created_date, Role,
                        // professional_title, instName or id therefore ends the whole loop, and
                        // only the earlier documents are kept.
                        bean.setRegNo(jsonObjectd.getString("mobile"));
                        bean.setSummary(jsonObjectd.getString("name"));
                        bean.setProfile_url(jsonObjectd.getString("profileUrl"));
                        // img is optional and becomes an empty string when missing.
                        if (jsonObjectd.has("img"))
                            bean.setImg(jsonObjectd.getString("img"));
                        else
                            bean.setImg("");
                        bean.setColor_code_s(jsonObjectd.getString("color_code"));
                        bean.setCreated_date(jsonObjectd.getString("created_date"));
                        bean.setRole(jsonObjectd.getString("Role"));
                        // The subtitle is chosen in order: professional_title, then "Role at
                        // instName", then academic, then experience. If none is set, a short text
                        // chosen from the role is used.
                        if (!jsonObjectd.getString("professional_title").equalsIgnoreCase("")) {
                            bean.setProfessional_title_s(jsonObjectd.getString("professional_title"));
                        } else if (!jsonObjectd.getString("instName").equalsIgnoreCase("[\"\"]")) {
                            bean.setProfessional_title_s(jsonObjectd.getString("Role") + " at " + jsonObjectd.getString("instName"));
                        } else if (!jsonObjectd.getString("academic").equalsIgnoreCase("")) {
                            bean.setProfessional_title_s(jsonObjectd.getString("academic"));
                        } else if (!jsonObjectd.getString("experience").equalsIgnoreCase("")) {
                            bean.setProfessional_title_s(jsonObjectd.getString("experience"));
                        } else {
                            // Only Student, Teacher and HOD set SummaryString. Teacher is shown as
                            // Faculty.
                            if (jsonObjectd.getString("Role").equalsIgnoreCase("Student"))
                                SummaryString = "Im a Student";
                            else if (jsonObjectd.getString("Role").equalsIgnoreCase("Teacher"))
                                SummaryString = "Im a Faculty";
                            else if (jsonObjectd.getString("Role").equalsIgnoreCase("HOD"))
                                SummaryString = "Im a HOD";
                            bean.setProfessional_title_s(SummaryString);
                        }
                        bean.setInstName(jsonObjectd.getString("instName"));
                        bean.setId(jsonObjectd.getString("id"));
                        // The connected and pending id sets are rebuilt from preferences for every
                        // document, so changes to those preferences made elsewhere are picked up
                        // during the loop.
                        connected_array = new ArrayList<String>();
                        pending_array = new ArrayList<String>();
                        connectedUserId_array = AELUtil.getPreference(getActivity(), "connectedUserId", "");
                        pendingUserId_array = AELUtil.getPreference(getActivity(), "pendingUserId", "");
                        // Splitting "12,,15" on commas gives "12", "" and "15"; the empty piece is
                        // skipped, leaving 12 and 15.
                        for (String str : connectedUserId_array.split(",")) {
                            if (!str.equalsIgnoreCase(""))
                                connected_array.add(str);
                        }
                        for (String str : pendingUserId_array.split(",")) {
                            if (!str.equalsIgnoreCase(""))
                                pending_array.add(str);
                        }
                        // Only recommend users who are neither connected nor pending
                        if (!connected_array.contains(bean.getId()) && !pending_array.contains(bean.getId()))
                            connectList2.add(bean);
                    }
                }else{
                    reachedtotheend=true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressBar2.setVisibility(View.GONE);
                // Gson writes connectList2 as JSON under "recommend_Array". The line after stores
                // the list's toString text under "RecommendList".
                inputrecommendList = gson.toJson(connectList2);
                AELUtil.setPreference(getActivity(),"recommend_Array",inputrecommendList);
                AELUtil.setPreference(getActivity(),"RecommendList", String.valueOf(connectList2));

                recommend_array_val = AELUtil.getPreference(getActivity(),"recommend_Array", "");
                Type listType = new TypeToken<ArrayList<CategoryBean>>() {}.getType();
                // The list shown is read back from the JSON just saved, through a TypeToken for
                // ArrayList of CategoryBean. Gson returns null for an empty string, which the
                // check below guards.
                ArrayList<CategoryBean> yourList = gson.fromJson(recommend_array_val, listType);
                if(yourList!=null) {
                    // A new adapter is made on every run instead of refreshing the old one, so the
                    // list always reflects the latest query.
                    adapter1 = new ConnectFragmentAdapter(yourList, getActivity());
                    horizontal_recycler_view2.setAdapter(adapter1);
                    adapter1.notifyDataSetChanged();
                    horizontal_recycler_view2.invalidateItemDecorations();
                }
                if (!value.equals("False")) {
                  }
                // The main progressBar is hidden only when the end of the results was reached.
                if(reachedtotheend==true)
                    progressBar.setVisibility(View.GONE);
                // Marks that the screen has loaded recommendations at least once. The next
                // onCreateView reads "True" into value.
                AELUtil.setPreference(getActivity(), "openfirsttimeconnectons", "True");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads the pending connection requests, page page_val, through LektzService, caches the reply
     * in invitation.json, and shows the requests in horizontal_recycler_view1.
     */
    private class Invitation_DownloadJSON extends AsyncTask<Void, Void, Void> {

        JSONObject main_response;
        /**
         * Filled on the background thread and copied into the shared invitationList only in
         * onPostExecute, so the list the adapter shows is changed only on the main thread.
         */
        ArrayList<CategoryBean> fetchedList = new ArrayList<CategoryBean>();

        @Override
        public void onCancelled() {
            // Uses the same one-time toast guard as DownloadJSON2, then hides progressBar.
            if (cancel_status) {

                Toast.makeText(getActivity(),
                        "You may have slow internet connection. Please check your internet and start Sync..",
                        Toast.LENGTH_SHORT).show();
                cancel_status = false;
            }
            progressBar.setVisibility(View.GONE);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            // Shows progressBar2, the recommendation spinner, in both branches. This task's own
            // onPostExecute hides progressBar instead.
            super.onPreExecute();
            if (value.equals("False")) {
                progressBar2.setVisibility(View.VISIBLE);
            } else {
                progressBar2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try{
                fetchedList.clear();
                if (Common.isOnline(getActivity())) {
                    // Online, the service is asked for "pendingRqst" entries on page page_val.
                    mResponse = new LektzService(getActivity()).userConnection(
                            String.valueOf(page_val), "pendingRqst");
                    main_response = new JSONObject(mResponse);
                    // Cache the response for offline use
                    try {
                        // The cache file is deleted and rewritten with the fresh reply. A write
                        // failure is only logged, and the reply is still parsed.
                        File arraylist = new File(connections
                                + "//invitation.json");
                        arraylist.delete();
                        FileOutputStream fos = new FileOutputStream(
                                connections
                                        + "//invitation.json");
                        fos.write(mResponse.getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Offline, the last cached reply is parsed instead, if invitation.json exists.
                    file1 = new File(connections + "//"+ "invitation.json");
                    if (file1.exists()) {
                        extractedFolder = file1.getParent();
                        try {
                            String jsonStr = Common.readFile(extractedFolder + "/invitation.json");
                            main_response = new JSONObject(jsonStr);
                        } catch (Exception E) {
                            E.printStackTrace();
                        }
                    } else {
                        // With neither a connection nor a cache, an empty string is given to
                        // JSONObject, which throws. The catch below then leaves fetchedList empty,
                        // so the screen shows no invitations.
                        mResponse = "";
                        main_response= new JSONObject(mResponse);
                    }
                }

                // The reply is nested as output, then Result, then a User array. Each level
                // arrives as JSON text and is parsed again before the next key is read.
                String output_response = main_response.getString("output");
                JSONObject main_response1 = new JSONObject(output_response);
                String Result_val = main_response1.getString("Result");
                JSONObject mjson=new JSONObject(Result_val);
                JSONArray  resultcount = new JSONArray(mjson.getString("User"));

                for (int i = 0; i < resultcount.length(); i++) {
                    JSONObject childJSONObject = resultcount.getJSONObject(i);
                    bean = new CategoryBean();
                    // Every one of these keys is read with getString, so one missing key stops the
                    // loop. Only the requests parsed before it reach the screen.
                    bean.setId(childJSONObject.getString("id"));
                    bean.setSettings_pro(childJSONObject.getString("setting_profile_s"));
                    bean.setRegNo(childJSONObject.getString("regNo"));
                    bean.setSummary(childJSONObject.getString("summary_s"));
                    bean.setProfile_url(childJSONObject.getString("profileUrl_s"));
                    bean.setImg(childJSONObject.getString("img"));
                    bean.setCity_s(childJSONObject.getString("city_s"));
                    bean.setColor_code_s(childJSONObject.getString("color_code_s"));
                    bean.setMobile(childJSONObject.getString("mobile"));
                    bean.setRole(childJSONObject.getString("Role"));
                    bean.setSpecialiation_s(childJSONObject.getString("specialiation_s"));
                    bean.setInstId(childJSONObject.getString("InstId"));
                    bean.setProfile_percent_s(childJSONObject.getString("profile_percent_s"));
                    bean.setName(childJSONObject.getString("name"));
                    bean.setCreated_date(childJSONObject.getString("created_date"));
                    bean.setInstName(childJSONObject.getString("instName"));
                    bean.setProfessional_title_s(childJSONObject.getString("professional_title_s"));
                    bean.setEmail(childJSONObject.getString("email"));
                    bean.setAcademic_s(childJSONObject.getString("academic_s"));
                    bean.setExperience_s(childJSONObject.getString("experience_s"));
                    fetchedList.add(bean);

                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Hides progressBar before the list is updated, so the spinner goes even if updating
            // fails.
            progressBar.setVisibility(View.GONE);
            try{
                // Replaces the contents of the shared static list rather than the list object, so
                // other code holding invitationList sees the new requests.
                invitationList.clear();
                invitationList.addAll(fetchedList);
                inputinvitationList = gson.toJson(invitationList);
                AELUtil.setPreference(getActivity(),"invitation_Array",inputinvitationList);
                // The stored count is what onResume uses for the invitation header. A list of 3
                // stores "3", shown as "Invitations (3)" on the next pass.
                int invitation_count = invitationList.size();
                AELUtil.setPreference(getActivity(),"invitation_count",String.valueOf(invitation_count));
                // The "dash_invite" string passed to the adapter sets its mode for this dashboard
                // list.
                adapter2 = new ConnectNewFragmentAdapter(invitationList, getActivity(),"dash_invite");
                horizontal_recycler_view1.setAdapter(adapter2);
                // The pending_invitation message is shown only when there are no requests.
                if(invitationList.size()==0)
                    pending_invitation.setVisibility(View.VISIBLE);
                else
                    pending_invitation.setVisibility(View.GONE);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Scroll listener for the two lists, labelled "Recommended" or "Invitations" in onCreateView.
     * It sorts each scroll event into reaching the start edge, reaching the end edge, or moving up
     * or down.
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        public String type_from_adapter;

        public  CustomScrollListener(String value_from_adapter){
            type_from_adapter=value_from_adapter;
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            try {
                // The start edge is checked first. A list too short to scroll either way therefore
                // always reports onScrolledToTop, and the dy checks run only when neither edge is
                // reached.
                if (!recyclerView.canScrollHorizontally(-1)) {
                    onScrolledToTop();
                } else if (!recyclerView.canScrollHorizontally(1)) {
                    onScrolledToBottom();
                } else if (dy < 0) {
                    onScrolledUp();
                } else if (dy > 0) {
                    onScrolledDown();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Only logs the scroll direction; both direction hooks use the method name as tag and
         * message.
         */
        public void onScrolledUp() {
            Log.d("onScrolledUp", "onScrolledUp");
        }

        public void onScrolledDown() {
            Log.d("onScrolledDown", "onScrolledDown");
        }

        public void onScrolledToTop() {
        }

        public void onScrolledToBottom() {
        }
    }
}
