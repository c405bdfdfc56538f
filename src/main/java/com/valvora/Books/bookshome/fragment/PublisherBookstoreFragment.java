/*
 * Shows a bookstore home screen built from server data: a vertical list of titled card sections, a
 * horizontal row of videos, and tiles that open searches filtered by content type. onCreateView
 * first displays sections cached through AELUtil, then, when online, starts FetchHeadingData to
 * fetch and re-cache them and MyVideosList, which stores the user's own videos and then starts
 * GetVideos to load the public video row and flag entries the user already has. Tile and search
 * clicks reset filter lists held in static Commons fields before passing them as intent extras, so
 * those shared lists carry state between this screen and the activities it opens.
 */
package com.valvora.Books.bookshome.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.valvora.Books.BookStore;
import com.valvora.Books.BookstoreUniversalSearch;
import com.valvora.Books.BookstoreUniversalSearchClick;
import com.valvora.Books.NoInternetFragment;
import com.valvora.Books.R;
import com.valvora.Books.StoreBookDetail;
import com.valvora.Books.activities.VideosActivity;
import com.valvora.Books.adapter.BookstoreAdapter;
import com.valvora.Books.adapter.FirstCardAdapter;
import com.valvora.Books.adapter.VideoAdapterMain;
import com.valvora.Books.bean.Bookstore_CategoriesBean;
import com.valvora.Books.bean.VideosPojo;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.fragment.BlankFragment;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Common_Preference;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.ItemOffsetDecoration;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.SectionDataModel;
import com.valvora.Books.util.SingleItemModel;
import com.valvora.Books.util.SoapClass;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublisherBookstoreFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it holds the root view inflated most recently by any instance; onCreateView
     * reassigns it on each call.
     */
    public static View v;
    public static int page_size = 19;
    public static Boolean clearCheck = false;
    /**
     * Static holder for the latest raw server reply, written both by FetchHeadingData and by
     * functions(); being static it is shared by every instance of this fragment.
     */
    private static String mResponse = "";
    /**
     * Filled from the publisher_id string resource just before the section request and sent to
     * viewcarddata.
     */
    private static String publisherorValvoraId = "";
    private static String cntId;
    private static String cntCode;
    private static String cntName;
    private static String cntAuthorName;
    private static String cntCatName;
    private static String catId;
    private static String catName;
    private static String univName;
    private static String cntAddedDate;
    private static String cntDesc;
    private static String cntPrice;
    private static String ThumbImage;
    private static String Image;
    private static String appended_url;
    private static String publisherName;
    private static String publisherId;
    /**
     * These section fields are overwritten for each section while FetchHeadingData parses the
     * reply, so after the loop they hold the last section's values; onScrolledToBottom logs type.
     */
    private static String head_id;
    private static String head_title;
    private static String head_subtitle;
    private static String type;
    private static String discountInPrice;
    private static String discountInPercentage = "";
    private static String DiscountTotal;
    private static String BookType;
    private static String purchaseType;
    private static String Expiry_status;
    private static boolean exclude;
    private static int tempcount;
    /**
     * Set true by clearFilter; static, so it stays set for instances created later.
     */
    private static boolean clearclicked = false;
    private HashMap<String, Integer> menu_icons;
    private HashMap<String, String> menu_description;
    private ExpandableListView lvMenu;
    HashMap<String, String> Hash_file_maps;
    private ImageView menuRight;
    private BookstoreAdapter bookstoreAdapter;
    VideoAdapterMain adapter;
    private FirstCardAdapter firstCardAdapter;
    private RecyclerView firstcardhorizontalRecyclerView;
    private BookStore.Apps_apdater aps_adap;
    private SoapClass soapClass;
    /**
     * Readiness flags; imagedata makes the section list visible only once images, headings,
     * categories and messages are all marked ready.
     */
    private boolean imgfetch;
    private boolean catefetch;
    private boolean headingfetch;
    private String typefromcategory;
    /**
     * Section models for the card list. Replaced by the cached list in onCreateView and by a fresh
     * list in FetchHeadingData, so an adapter built earlier keeps the list object it was given.
     */
    ArrayList<SectionDataModel> allSampleData = new ArrayList<>();
    private String h1 = "", status;
    File dir;
    /**
     * Backing list for bookstoreAdapter, filled with placeholder beans by dummydata.
     */
    private ArrayList<Bookstore_CategoriesBean> bookstore_categoriesBeanArrayList = new ArrayList<>();
    private ArrayList<String> Slideshowimages = new ArrayList<>();
    private boolean msgfetchcompleted = false;

    private String topNavigation, event_count, book_count, msg_count;

    Activity thisActivity;
    private String share_msg = "";
    private ArrayList<String> aps_list = new ArrayList<>();
    private int pagination_NoofResultsFound;
    private int NoofResultsFound;
    private boolean logoutclicked;
    private String sharedpref_book;
    private String sharedpref_msg;
    private String msg_response;
    private String ResultString;

    /**
     * Public videos from the search query, rebuilt by GetVideos on each run.
     */
    ArrayList<VideosPojo> videosList = new ArrayList<>();
    CardView videoCardView;
    RecyclerView videoRView;
    /**
     * The user's own videos as read back from storage; GetVideos uses it to mark library status.
     */
    ArrayList<VideosPojo> myVideoList = new ArrayList<>();
    TextView moreTxt;
    private boolean category_click = false;
    String TAG = getClass().getName();
    /**
     * Scratch list that MyVideosList fills from the server and de-duplicates before storing.
     */
    ArrayList<VideosPojo> myVideosList = new ArrayList<>();
    String data = "";

    EditText searchEdTxt;

    FrameLayout lectureNoteFrame, eBookFrame, journalFrame, videosFrame, syllabusFrame, importantQFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager attaches the returned view.
        v = inflater.inflate(R.layout.fragment_ebooks, container, false);
        thisActivity = getActivity();
        // Keeps the soft keyboard hidden when the screen opens.
        thisActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        h1 = AELUtil.getPreference(getActivity(), "InstId", "");
        dir = new File(AELUtil.getStoragePathEtest(getActivity()));
        // Resets shared flags so a previous visit's fetch state does not carry over;
        // FetchHeadingData sets datafeteched again when any section has items.
        Commons.imagefetched = false;
        Commons.datafeteched = false;
        Commons.bookstorebackpressed = false;
        exclude = false;
        allSampleData = new ArrayList<SectionDataModel>();
        firstcardhorizontalRecyclerView = (RecyclerView) v.findViewById(R.id.firstcardview);
        moreTxt = (TextView) v.findViewById(R.id.vmore_txt);
        videoRView = (RecyclerView) v.findViewById(R.id.video_rview);

        videoCardView = (CardView) v.findViewById(R.id.video_cardview);
        // Horizontal layout so the video row scrolls sideways.
        LinearLayoutManager pLayoutManager = new LinearLayoutManager(thisActivity, LinearLayoutManager.HORIZONTAL, false);
        videoRView.setLayoutManager(pLayoutManager);

        videoRView.setHasFixedSize(true);

        bookstoreAdapter = new BookstoreAdapter(bookstore_categoriesBeanArrayList, getActivity());

        // Must run after bookstoreAdapter is created, because it notifies that adapter.
        dummydata();

        Hash_file_maps = new HashMap<String, String>();

        firstcardhorizontalRecyclerView = (RecyclerView)v.findViewById(R.id.firstcardview);
        firstcardhorizontalRecyclerView.setHasFixedSize(true);

        // Show the cached heading data first
        allSampleData = AELUtil.getHomeData(thisActivity);
        Log.i(TAG, "allSampleData==>> " + allSampleData.size());
        // A non-empty cache is shown right away, before any network reply, and headingdata(true)
        // records that headings are ready. With an empty cache the list has no adapter until
        // FetchHeadingData finishes.
        if(!allSampleData.isEmpty()){
            headingdata(true);
            firstCardAdapter = new FirstCardAdapter(getActivity(),allSampleData);
            LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity,LinearLayoutManager.VERTICAL,false);
            firstcardhorizontalRecyclerView.setLayoutManager(layoutManager);
            firstcardhorizontalRecyclerView.setItemAnimator(new DefaultItemAnimator());
            ItemOffsetDecoration itemDecoration1 = new ItemOffsetDecoration(thisActivity,R.dimen.item_offset);
            firstcardhorizontalRecyclerView.addItemDecoration(itemDecoration1);
            firstcardhorizontalRecyclerView.setAdapter(firstCardAdapter);
            firstcardhorizontalRecyclerView.setNestedScrollingEnabled(false);
            // The listener gets an empty type and no adapter; its constructor also writes that
            // empty type into Commons.typeofbook.
            firstcardhorizontalRecyclerView.addOnScrollListener(new PublisherBookstoreFragment.CustomScrollListener("",null));
        }



        searchEdTxt = v.findViewById(R.id.search_edtxt);
        eBookFrame = v.findViewById(R.id.ebooks_frame);
        lectureNoteFrame = v.findViewById(R.id.lecture_note_frame);
        syllabusFrame = v.findViewById(R.id.syllabus_frame);
        videosFrame = v.findViewById(R.id.videos_frame);
        importantQFrame = v.findViewById(R.id.important_ques_frame);
        journalFrame = v.findViewById(R.id.journals_frame);

        // Not focusable but clickable, so a tap reaches onClick and opens the search screen
        // instead of raising the keyboard.
        searchEdTxt.setFocusable(false);
        searchEdTxt.setClickable(true);

        // The video row stays hidden until GetVideos finds at least one video.
        videoCardView.setVisibility(View.GONE);

        // Both tasks are started here and the screen does not wait for them. Offline nothing is
        // fetched and only the cached sections, if any, are shown.
        if (Common.isOnline(thisActivity)) {
            //Fetch HEADING from Server
            new FetchHeadingData().execute();

            // call my videos
            new PublisherBookstoreFragment.MyVideosList().execute();
        } else {
            // Both flags were already reset above; they simply stay false offline.
            Commons.imagefetched = false;
            Commons.datafeteched = false;
        }

        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "GET videosList==>> " + myVideoList.size());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Click listeners are attached on every resume; all of them route to onClick, which
        // dispatches by view id.
        searchEdTxt.setOnClickListener(this);
        eBookFrame.setOnClickListener(this);
        lectureNoteFrame.setOnClickListener(this);
        syllabusFrame.setOnClickListener(this);
        videosFrame.setOnClickListener(this);
        importantQFrame.setOnClickListener(this);
        journalFrame.setOnClickListener(this);
        moreTxt.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the universal search results for one content type. The label picks a type id (eBook 2,
     * Notes 3, Syllabus 1, Important Questions 4) that becomes the only entry of
     * Commons.checkedtypenamelist; any other label leaves that list empty. clearFilter then
     * empties the other filter lists, so the search opens with only the type filter set.
     */
    private void callEbook(String ebookType) {

        // Drops any type left from an earlier selection so exactly one id, at most, is added
        // below.
        if (!Commons.checkedtypenamelist.isEmpty() || !Commons.filtertypedisplay.isEmpty()) {
            Commons.checkedtypenamelist.clear();
            Commons.filtertypedisplay.clear();
        }

        if(ebookType.equalsIgnoreCase("eBook")){
            Commons.checkedtypenamelist.add("2");
        }else if(ebookType.equalsIgnoreCase("Notes")){
            Commons.checkedtypenamelist.add("3");
        }else if(ebookType.equalsIgnoreCase("Syllabus")){
            Commons.checkedtypenamelist.add("1");
        }
        else if(ebookType.equalsIgnoreCase("Important Questions")){
            Commons.checkedtypenamelist.add("4");
        }


        if (Commons.checkedtypenamelist != null) {
            for (String publisherpassedids : Commons.checkedtypenamelist) {
                Log.d("checkedpublishernam1=>>", publisherpassedids);
            }
        }

        // Runs after the type id is added; clearFilter does not touch checkedtypenamelist, so the
        // id survives while the other name lists are emptied.
        clearFilter();
        Log.i(TAG, "typesize==>> " + Commons.checkedtypenamelist.size() + " catlistsize==>> " + Commons.checkedcatenamelist.size());
        // Empties the shared university filter before the search opens.
        Commons.univ_name = "";
        if (Common.isOnline(thisActivity)) {
            // The shared lists go as extras; at this point all except filtertypelist are empty.
            // PASS_TYPE HOME and the filterdummy label are also passed to the search screen.
            Intent i = new Intent(thisActivity, BookstoreUniversalSearchClick.class);
            i.putExtra("univ_name", "");
            i.putExtra("filterdummy", ebookType);
            i.putExtra("PASS_TYPE", "HOME");
            i.putStringArrayListExtra("filtertypelist", Commons.checkedtypenamelist);
            i.putStringArrayListExtra("filterlist", Commons.checkedlist);
            i.putStringArrayListExtra("filterpublisherlist", Commons.checkedpublishernamelist);
            i.putStringArrayListExtra("filtercategorylist", Commons.checkedcatenamelist);
            i.putStringArrayListExtra("filterfiletypelist", Commons.checkedfiletypenamelist);
            startActivity(i);
        } else
            no_internet_redirect();


    }


    /**
     * Resets the shared filter state: the checked-boolean lists, the not-empty flags, the
     * per-filter selection counts and the university, publisher, category and file-type name
     * lists. checkedtypenamelist is left alone, so callers that need it empty clear it themselves.
     */
    private void clearFilter() {
        Commons.newcheck.clear();
        Commons.checkedpublishedbooleanlist.clear();
        Commons.checkedcatebooleanlist.clear();
        Commons.checkedtypebooleanlist.clear();
        Commons.checkedfiletypebooleanlist.clear();
        clearclicked = true;
        Commons.listnotempty = false;
        Commons.publisherlistnotempty = false;
        Commons.categorylistnotempty = false;
        Commons.typelistnotempty = false;
        Commons.filetypelistnotempty = false;
        Log.i("clearcalled", "ca");
        Commons.countofselectedforuniv = 0;
        Commons.countofselectedforcate = 0;
        Commons.countofselectedforpub = 0;
        Commons.countofselectedfortype = 0;
        Commons.countofselectedforfiletype = 0;
        // The guard only skips clearing when all four lists are already empty; either way they end
        // empty.
        if (!Commons.checkedlist.isEmpty() || !Commons.checkedpublishernamelist.isEmpty() || !Commons.checkedcatenamelist.isEmpty() || !Commons.checkedfiletypenamelist.isEmpty()) {
            Commons.checkedlist.clear();
            Commons.checkedpublishernamelist.clear();
            Commons.checkedcatenamelist.clear();
            Commons.checkedfiletypenamelist.clear();
        }
    }

    @Override
    public void onClick(View view) {

        // Dispatches by view id; ids not listed here do nothing.
        switch(view.getId()){

            case R.id.search_edtxt:
                // Filters are reset so the search screen opens unfiltered; the value extra tells
                // it to search books.
                clearFilter();
                Intent intent = new Intent(thisActivity, BookstoreUniversalSearch.class);
                intent.putExtra("value","books");
                startActivity(intent);
                break;
            case R.id.ebooks_frame:
                callEbook("eBook");
                break;
            case R.id.lecture_note_frame:
                callEbook("Notes");
                break;
            case R.id.syllabus_frame:
                callEbook("Syllabus");
                break;
            case R.id.important_ques_frame:
                callEbook("Important Questions");
                break;
            case R.id.journals_frame:

                // Journals open in place: the cast requires the host activity to be HomeActivity,
                // and the replacement goes on the back stack so Back returns to this screen.
                Fragment someFragment = BlankFragment.Instance("1");
                FragmentTransaction transaction = ((HomeActivity)thisActivity).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.home_container, someFragment );
                transaction.addToBackStack("BlankFragment");
                transaction.commit();

                break;
            case R.id.videos_frame:
                // Opens videos without a connectivity check, unlike the more link below.
                callVideoActivity();
                break;
            case R.id.vmore_txt:
                if (Common.isOnline(thisActivity)) {
                    callVideoActivity();
                } else {
                    Toast.makeText(thisActivity, "Sorry..!!No Internet connection found", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Clears all five shared filter lists, type included, so the videos screen receives empty
     * filter lists together with the Videos label and PASS_TYPE HOME.
     */
    private void callVideoActivity() {
        if (!Commons.checkedtypenamelist.isEmpty() || !Commons.checkedlist.isEmpty() || !Commons.checkedpublishernamelist.isEmpty() || !Commons.checkedcatenamelist.isEmpty() || !Commons.checkedfiletypenamelist.isEmpty()) {
            Commons.checkedtypenamelist.clear();
            Commons.checkedlist.clear();
            Commons.checkedpublishernamelist.clear();
            Commons.checkedcatenamelist.clear();
            Commons.checkedfiletypenamelist.clear();
        }
        Intent intent = new Intent(thisActivity, VideosActivity.class);
        intent.putExtra("univ_name", "");
        intent.putExtra("filterdummy", "Videos");
        intent.putExtra("PASS_TYPE", "HOME");
        intent.putStringArrayListExtra("filtertypelist", Commons.checkedtypenamelist);
        intent.putStringArrayListExtra("filterlist", Commons.checkedlist);
        intent.putStringArrayListExtra("filterpublisherlist", Commons.checkedpublishernamelist);
        intent.putStringArrayListExtra("filtercategorylist", Commons.checkedcatenamelist);
        intent.putStringArrayListExtra("filterfiletypelist", Commons.checkedfiletypenamelist);
        startActivity(intent);
    }



    /**
     * Fills bookstoreAdapter's list with placeholder beans of empty strings. Each pass adds the
     * same object twice, so 10 passes give 20 entries sharing 10 instances; the adapter is then
     * told its data changed.
     */
    private void dummydata() {
        for(int i = 0 ; i < 10 ; i++){
            Bookstore_CategoriesBean bookstore_categoriesBean = new Bookstore_CategoriesBean("","","");
            bookstore_categoriesBeanArrayList.add(bookstore_categoriesBean);
            bookstore_categoriesBeanArrayList.add(bookstore_categoriesBean);
        }
        bookstoreAdapter.notifyDataSetChanged();
    }


    /**
     * Starts NoInternetFragment through an explicit intent, so that class must be registered as an
     * activity.
     */
    public void no_internet_redirect() {
        Intent i = new Intent(thisActivity, NoInternetFragment.class);
        startActivity(i);
    }

    /**
     * Records this fragment's simple class name in the shared Commons.classname.
     */
    public void classnameset(){
        Commons.classname = getClass().getSimpleName();
    }

    /**
     * Stores the image flag and shows the section list only when images, headings, categories and
     * messages are all marked ready; if any flag is false, visibility is left unchanged.
     */
    public void imagedata(boolean img){
        imgfetch = img;
        if (imgfetch && headingfetch && catefetch && msgfetchcompleted) {
            firstcardhorizontalRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only records the flag; unlike imagedata it does not change visibility.
     */
    public void headingdata(boolean heading){
        headingfetch = heading;
    }

    public void catedata(boolean cate){
        catefetch = cate;
    }

    public void NotifMessages(boolean msgfetchcompleted) {
        this.msgfetchcompleted = msgfetchcompleted;
    }

    /**
     * Fetches notification counts in the background and decides whether to flag new books and
     * messages by comparing them with the counts last stored in preferences.
     */
    public class NotificationsRetrieve extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                String output;
                LektzService lektzService = new LektzService(getActivity());
                msg_response = lektzService.fetchnotifications();
                // The reply nests JSON as text: output holds a string that is parsed again to
                // reach Result.
                JSONObject jsonObj = new JSONObject(msg_response);
                output = jsonObj.getString("output");


                //result String
                JSONObject jsonObj2 = new JSONObject(output);
                JSONObject Result = jsonObj2.getJSONObject("Result");
                ResultString = Result.toString();
                book_count = Result.getString("bookCount");
                msg_count = Result.getString("msgCount");
                event_count = Result.getString("eventCount");
                // Stored counts default to "0" when never saved.
                sharedpref_book = AELUtil.getPreference(getActivity(), "book_count", "0");
                sharedpref_msg = AELUtil.getPreference(getActivity(), "msg_count", "0");


                // Equal counts clear the flag and the shared count. A different positive count
                // sets them, e.g. stored 3 and server 5 give new_books_available true and
                // book_count "5". A different count of 0 or less leaves both as they were.
                if (!sharedpref_book.isEmpty()) {
                    if (book_count.equals(sharedpref_book)) {
                        Commons.new_books_available = false;
                        Commons.book_count = "";
                    } else {
                        if (Integer.parseInt(book_count) > 0) {
                            Commons.new_books_available = true;
                            Commons.book_count = book_count;
                        }
                    }
                } else {
                    if (Integer.parseInt(book_count) > 0) {
                        Commons.new_books_available = true;
                        Commons.book_count = book_count;
                    }
                }

                // Message counts follow the same rule as book counts.
                if (!sharedpref_msg.isEmpty()) {
                    if (msg_count.equals(sharedpref_msg)) {
                        Commons.new_msgs_available = false;
                        Commons.msg_count = "";
                    } else {
                        if (Integer.parseInt(msg_count) > 0) {
                            Commons.new_msgs_available = true;
                            Commons.msg_count = msg_count;
                        }
                    }
                } else {
                    if (Integer.parseInt(msg_count) > 0) {
                        Commons.new_msgs_available = true;
                        Commons.msg_count = msg_count;
                    }
                }
                Log.d("thebook_count", book_count);
                Log.d("themsg_count", msg_count);
                Log.d("theevent_count", event_count);
            }catch (Exception e){
            }
            // Always null; the fields set above carry the outcome to onPostExecute, which still
            // runs when parsing failed in the empty catch, e.g. on a non-numeric count in
            // parseInt.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Saves the server's book count as the new baseline and the whole Result object as
            // text, then marks messages as fetched whether or not parsing succeeded.
            AELUtil.setPreference(getActivity(), "book_count", book_count);
            AELUtil.setPreference(getActivity(), "jsonResult", ResultString);
            NotifMessages(true);
        }
    }

    //Fetching heading from server
    public class FetchHeadingData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Requests the card sections for the publisher id and rebuilds allSampleData from
         * slider_sections. Each section becomes a SectionDataModel built from its type and titled
         * from the reply, holding its content objects converted to SingleItemModel by Gson.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                soapClass = new SoapClass();
                publisherorValvoraId = thisActivity.getResources().getString(R.string.publisher_id);

                // Blocking network call, run here on the background thread.
                mResponse = soapClass.viewcarddata(publisherorValvoraId);
                Log.i(TAG, "mResponse==>> " + mResponse);

                // As in the notifications reply, output and then Result are strings of JSON that
                // are parsed again.
                JSONObject jsonObj = new JSONObject(mResponse);
                String output = jsonObj.getString("output");

                JSONObject jsonObj2 = new JSONObject(output);
                String Result = jsonObj2.getString("Result");



                JSONObject singleresult = new JSONObject(Result);
                JSONArray slider_section = singleresult.getJSONArray("slider_sections");
                SectionDataModel sectionDataModel = null;
                Gson gson = new Gson();
                SingleItemModel existingmodel = new SingleItemModel();
                // A new list replaces the cached one, so the adapter built in onCreateView keeps
                // showing the cache until onPostExecute swaps in a new adapter. If parsing fails
                // before this point, allSampleData still holds the cached sections and
                // onPostExecute shows them again.
                if(!allSampleData.isEmpty()){
                    allSampleData = new ArrayList<SectionDataModel>();
                }
                for (int i = 0; i < slider_section.length(); i++) {
                    JSONObject index = slider_section.getJSONObject(i);
                    head_id = index.getString("id");
                    head_title = index.getString("title");
                    head_subtitle = index.getString("subtitle");
                    type = index.getString("type");

                    sectionDataModel = new SectionDataModel(type);
                    sectionDataModel.setHeaderTitle(head_title);
                    ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                    JSONArray content = index.getJSONArray("content");

                    // Sections with an empty content array are still added, with no items; any
                    // section with items sets Commons.datafeteched.
                    NoofResultsFound = content.length();
                    if (NoofResultsFound > 0) {
                        for (int j = 0; j < content.length(); j++) {
                            JSONObject innerobject = content.getJSONObject(j);
                            singleItem.add(gson.fromJson(innerobject.toString(), SingleItemModel.class));
                        }
                        Commons.datafeteched = true;
                    }
                    sectionDataModel.setAllItemsInSection(singleItem);
                    allSampleData.add(sectionDataModel);

                    // The cache is rewritten after every section, so if a later section throws,
                    // the sections parsed so far are both stored and shown.
                    AELUtil.setHomeData(allSampleData, thisActivity);
                    headingdata(true);
                }
            } catch (Exception e) {
            }
            // Always null; the parsed sections travel through allSampleData instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A fresh adapter and layout manager replace those from the cached display on each
            // run, and each run adds one more ItemOffsetDecoration to the list.
            firstCardAdapter = new FirstCardAdapter(thisActivity,allSampleData);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(thisActivity,LinearLayoutManager.VERTICAL,false);
            firstcardhorizontalRecyclerView.setAdapter(firstCardAdapter);
            firstcardhorizontalRecyclerView.setLayoutManager(layoutManager1);
            ItemOffsetDecoration itemDecoration1 = new ItemOffsetDecoration(thisActivity,R.dimen.item_offset);
            firstcardhorizontalRecyclerView.addItemDecoration(itemDecoration1);
            firstcardhorizontalRecyclerView.setItemAnimator(new DefaultItemAnimator());

        }
    }

    /**
     * Adapter for a menu list: getCount comes from cat_list, while each row's label, icon and
     * description come from the fragment's aps_list, menu_icons and menu_description, so aps_list
     * needs an entry for every position below cat_list.size().
     */
    public class Apps_apdater extends BaseAdapter {

        Context context;
        ArrayList<String> cat_list;
        LayoutInflater inflter;

        public Apps_apdater(Context applicationContext, ArrayList<String> cat_list) {
            this.context = applicationContext;
            this.cat_list = cat_list;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return cat_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a list element, and every item id is 0.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            view = inflter.inflate(R.layout.store_cat_spin_text1, null);
            TextView txt = (TextView) view.findViewById(R.id.ivDropText);
            ImageView icon = (ImageView) view.findViewById(R.id.imageView3);
            TextView subtxt = (TextView) view.findViewById(R.id.ivDropText1);
            View right_line = view.findViewById(R.id.view_1);
            TextView header = (TextView) view.findViewById(R.id.right_menu_header);
            TextView right_support = (TextView) view.findViewById(R.id.right_menu_supporttv);
            // The first row shows the header and hides the divider line; the last row shows the
            // support text. With a single row both apply.
            if (position == 0) {
                header.setVisibility(View.VISIBLE);
                right_line.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.GONE);
            }
            if (position == (cat_list.size() - 1)) {
                right_support.setVisibility(View.VISIBLE);
            } else {
                right_support.setVisibility(View.GONE);
            }
            // An empty label hides text, icon and description, leaving a blank row; otherwise the
            // icon is the resource id mapped to that label.
            if (!aps_list.get(position).equalsIgnoreCase("")) {
                Picasso.with(context).load(menu_icons.get(aps_list.get(position))).into(icon);
                txt.setText(aps_list.get(position));
                subtxt.setText(menu_description.get(aps_list.get(position)));
            } else {
                txt.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                subtxt.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Runs the eTest request for the stored InstId on the calling thread: role_user 4 uses eTest,
     * 3 uses eTestFaculty, and any other role leaves mResponse unchanged. The local h1 shadows the
     * field of the same name.
     */
    public void functions() {
        String h1 = AELUtil.getPreference(getActivity(), "InstId", "");
        if (AELUtil.getPreference(getActivity(), "role_user", "").equals("4")) {
            mResponse = new LektzService(getActivity()).eTest(h1);
        } else if (AELUtil.getPreference(getActivity(), "role_user", "").equals("3")) {
            mResponse = new LektzService(getActivity()).eTestFaculty(h1);
        }
    }
    public void withparam(String organization, String user) {
    }

    /**
     * Static adapter for a horizontal row of book cards; it needs only a context and the items,
     * and opens StoreBookDetail when a card is tapped.
     */
    public static class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {
        public ArrayList<SingleItemModel> itemsList;
        private Context mContext;

        public SectionListDataAdapter(Context context, ArrayList<SingleItemModel> itemsList) {
            this.itemsList = itemsList;
            this.mContext = context;
        }

        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_card, null);
            PublisherBookstoreFragment.SectionListDataAdapter.SingleItemRowHolder mh = new PublisherBookstoreFragment.SectionListDataAdapter.SingleItemRowHolder(v);
            return mh;
        }

        @Override
        public void onBindViewHolder(final SingleItemRowHolder holder, int i) {
            // Price values are compared as text below, so "0" and "0.00" are not treated as equal.
            SingleItemModel singleItem = itemsList.get(i);
            String cntName = singleItem.getCntName();
            String cPrice = singleItem.getCntPrice();
            String discountPrice = singleItem.getDiscountInPrice();
            String discountPercentage = singleItem.getDiscountInPercentage();
            String discountTotal = singleItem.getDiscountTotal();
            String ThumbImage = singleItem.getThumbImage();


            Log.e("Pulisher", "cntName==>> " + cntName);
            Log.e("Pulisher", "cPrice==>> " + cPrice);
            Log.e("Pulisher", "discountPrice==>> " + discountPrice);
            Log.e("Pulisher", "discountPercentage==>> " + discountPercentage);
            Log.e("Pulisher", "discountTotal==>> " + discountTotal);


            holder.tvTitle.setText(cntName);
            // The original price is always struck through; the later checks decide whether it
            // stays visible.
            holder.original_price.setText("Rs. " + cPrice);
            holder.original_price.setPaintFlags(holder.original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A discount amount of "0" means the label shows the percentage, otherwise the rupee
            // amount; e.g. discountPrice "50" gives "Rs. 50 off".
            if (discountPrice.equals("0")) {
                holder.discount_book_perce.setText(discountPercentage + "% off");
                holder.discount_book_perce.setVisibility(View.VISIBLE);
                holder.original_price.setVisibility(View.VISIBLE);
            } else {
                holder.discount_book_perce.setText("Rs. " + discountPrice + " off");
                holder.discount_book_perce.setVisibility(View.VISIBLE);
                holder.original_price.setVisibility(View.VISIBLE);
            }
            // The checks from here run in order and later ones override earlier text and
            // visibility. Price 200, discount 0, percentage 10, total 180 shows Rs.180 with Rs.
            // 200 struck through; price, discount and total all 0 shows FREE with the original
            // hidden; percentage 100 on a non-zero price shows Rs.0.
            if (discountTotal.equals("0")) {
                holder.final_price.setText("Rs." + cPrice);
                holder.discount_book_perce.setVisibility(View.VISIBLE);
                holder.original_price.setVisibility(View.VISIBLE);
            } else {
                holder.final_price.setText("Rs." + discountTotal);
                holder.discount_book_perce.setVisibility(View.VISIBLE);
                holder.original_price.setVisibility(View.VISIBLE);
            }
            if (discountTotal.equals("0") && cPrice.equals("0") && discountPrice.equals("0")) {
                holder.final_price.setText("FREE");
                holder.discount_book_perce.setVisibility(View.GONE);
                holder.original_price.setVisibility(View.GONE);
            }
            // A paid book with no discount of any kind shows only its price.
            if (discountTotal.equals("0") && discountPrice.equals("0") && discountPercentage.equals("0") && !cPrice.equals("0")) {
                holder.final_price.setText("Rs." + cPrice);
                holder.discount_book_perce.setVisibility(View.GONE);
                holder.original_price.setVisibility(View.GONE);
            }
            if (discountPercentage.equals("100") && !cPrice.equals("0")) {
                holder.final_price.setText("Rs.0");
                holder.discount_book_perce.setVisibility(View.VISIBLE);
                holder.original_price.setVisibility(View.VISIBLE);
            }
            // Runs last, so the discount label ends hidden for every item whatever the branches
            // above set.
            holder.discount_book_perce.setVisibility(View.GONE);

            try {
                // Picasso loads the thumbnail asynchronously with a placeholder; an exception
                // thrown while starting the load is only logged.
                Picasso.with(mContext).load(ThumbImage).placeholder(R.drawable.book_thumbnail).into(holder.itemImage);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (null != itemsList ? itemsList.size() : 0);
        }

        public class SingleItemRowHolder extends RecyclerView.ViewHolder {

            protected TextView tvTitle;

            protected ImageView itemImage;
            protected TextView final_price;
            protected TextView original_price;
            protected TextView discount_book_perce;

            public SingleItemRowHolder(View view) {
                super(view);

                this.tvTitle = (TextView) view.findViewById(R.id.tvTitle);

                this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
                this.final_price = (TextView) view.findViewById(R.id.bd_book_amount);
                this.original_price = (TextView) view.findViewById(R.id.original_price);
                this.discount_book_perce = (TextView) view.findViewById(R.id.discount_book_perce);


                // The handler reads the item at the holder's current adapter position, so it
                // follows the row after rebinding.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SingleItemModel singleItem = itemsList.get(getAdapterPosition());
                        Log.d("theadapter",String.valueOf(getAdapterPosition()));
                        String bid = singleItem.getCntId();
                        String nme = singleItem.getCntName();
                        String athr = singleItem.getCntAuthorName();
                        String code = singleItem.getCntCode();
                        String timg = singleItem.getThumbImage();
                        // Expiry and description are sent empty; the type field goes as
                        // book_read_type and the discount amount as discount_price.
                        String exp = "";
                        String cat = singleItem.getCntCatName();
                        String uni = singleItem.getUnivName();
                        String disc = "";
                        String pname = singleItem.getPublisherName();
                        String price = singleItem.getCntPrice();
                        String final_price = singleItem.getDiscountInPrice();
                        String discount_total = singleItem.getDiscountTotal();
                        String discount_percntage = singleItem.getDiscountInPercentage();
                        String type = singleItem.getType();

                        // Offline taps only show a toast; the detail screen is not opened.
                        if (Common.isOnline(mContext)) {
                            Intent i = new Intent(mContext, StoreBookDetail.class);
                            i.putExtra("book_id", bid);
                            i.putExtra("book_name", nme);
                            i.putExtra("book_author", athr);
                            i.putExtra("subject_code", code);
                            i.putExtra("book_image", timg);
                            i.putExtra("book_expiry", exp);
                            i.putExtra("book_category", cat);
                            i.putExtra("book_university", uni);
                            i.putExtra("book_desc", disc);
                            i.putExtra("publisher_name", pname);
                            i.putExtra("price", price);
                            i.putExtra("discount_price", final_price);
                            i.putExtra("discount_total", discount_total);
                            i.putExtra("discount_percentage", discount_percntage);
                            i.putExtra("book_read_type", type);
                            mContext.startActivity(i);
                        } else {
                            Toast.makeText(mContext, "Sorry..!!No Internet connection found", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

    }

    /**
     * OnScrollListener that reports where the recycler view has been scrolled to.
     * Defined as a separate class so it can be reused for more than one RecyclerView
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Current page, starting at 1 and increased each time the end of the list is reached.
         */
        int page = 1;
        public String type_from_adapter;
        PublisherBookstoreFragment.SectionListDataAdapter itemListDataAdapter;
        /**
         * Stores the type and adapter and also writes the type to the shared Commons.typeofbook,
         * so creating a listener changes global state.
         */
        public CustomScrollListener(String type_from_adapter, PublisherBookstoreFragment.SectionListDataAdapter itemListDataAdapter) {

            this.type_from_adapter = type_from_adapter;
            Commons.typeofbook=type_from_adapter;
            this.itemListDataAdapter = itemListDataAdapter;
            Log.d("thetypeis", this.type_from_adapter);


        }

        /**
         * Branches are checked in order and only one runs per event. Horizontal ends are tested
         * first; for a vertical list such as the card list no horizontal scroll is possible, so
         * canScrollHorizontally(-1) is false and every event goes to onScrolledToTop.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // -1 checks the start of the list, 1 checks the end
            if (!recyclerView.canScrollHorizontally(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollHorizontally(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledUp();
            } else {
                if (dy > 0) {
                    onScrolledDown();
                }
            }
        }

        public void onScrolledUp() {

            Log.d("onScrolledUp", "onScrolledUp");
        }

        public void onScrolledDown() {

            Log.d("onScrolledDown", "onScrolledDown");
        }

        public void onScrolledToTop() {
        }


        public void onScrolledToBottom() {

            // Logs the fragment's static type field, which holds the type of the last parsed
            // section, not type_from_adapter.
            Log.d("ttyhasdfa", type);

            page++;
        }
    }

    // Video code
    public class MyVideosList extends AsyncTask<Void, Void, String> {
        /**
         * Created with the fragment's activity when the task is built; it is not shown here, only
         * dismissed after the result.
         */
        ProgressDialog dialog = new ProgressDialog(thisActivity);
        Button button;
        String videoId = "";


        @Override
        protected void onPreExecute() {
        }

        /**
         * Fetches the signed-in user's videos; an exception is logged and an empty string
         * returned, which onPostExecute treats as failure.
         */
        @Override
        protected String doInBackground(Void... voids) {
            String mResponse1 = "";
            String user_id = Common_Preference.getuserid(thisActivity);
            Log.e(TAG, "userId==>> " + user_id);

            try {
                LektzService lektzService = new LektzService(thisActivity);
                mResponse1 = lektzService.callMyVideosApi(user_id);
                Log.e(TAG, "myvideo rESULT==>> " + mResponse1);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return mResponse1 != null ? mResponse1 : "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if (!result.isEmpty()) {

                try {
                    // Reply shape: output object, then Result, then the Video array; unlike the
                    // other replies these are nested objects, not strings.
                    JSONObject jsonObj2 = new JSONObject(result.toString());
                    if (!myVideosList.isEmpty()) {
                        myVideosList.clear();
                    }
                    JSONObject jsonObj = jsonObj2.getJSONObject("output");
                    JSONObject Result = jsonObj.getJSONObject("Result");
                    JSONArray bookstore = Result.getJSONArray("Video");
                    Gson gson = new Gson();

                    VideosPojo videoPojo = new VideosPojo();
                    int length = bookstore.length();
                    if (length != 0) {
                        for (int i = 0; i < bookstore.length(); i++) {

                            JSONObject innerjbj = bookstore.getJSONObject(i);
                            videoPojo = gson.fromJson(innerjbj.toString(), VideosPojo.class);
                            myVideosList.add(videoPojo);

                        }
                        // De-duplicates by id: LinkedHashMap keeps the order in which each id
                        // first appeared, while a later duplicate replaces the earlier object. Ids
                        // a, b, a give two entries, a then b, with a holding the third item.
                        Map<String, VideosPojo> mapped = new LinkedHashMap<String, VideosPojo>();
                        // key the list by id to drop duplicates
                        for (VideosPojo p : myVideosList) {
                            mapped.put(p.getId(), p);
                        }
                        // create a new list with content of that Map:
                        myVideosList.clear();
                        myVideosList.addAll(mapped.values());

                        Log.i(TAG, "myVideossize=>" + myVideosList.size());

                        // Only a non-empty list is stored, so an empty reply keeps whatever was
                        // saved before.
                        if (!myVideosList.isEmpty()) {
                            AELUtil.setMyVideos(myVideosList, thisActivity);
                        }

                    } else {
                        Log.i(TAG, "bbb VideosListsize=>" + myVideosList.size());
                        if (!myVideosList.isEmpty()) {
                            AELUtil.setMyVideos(myVideosList, thisActivity);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reads back the stored list, which may come from an earlier run if this one
                // stored nothing, then loads the public videos without a progress dialog.
                myVideoList = AELUtil.getMyVideos(thisActivity);
                Boolean checkOn = false;
                new PublisherBookstoreFragment.GetVideos(0, 10, checkOn).execute();
            } else {
                // Reached when the request threw or returned null.
                Toast.makeText(thisActivity, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        }
    }


    public class GetVideos extends AsyncTask<Void, Void, String> {
        /**
         * Shown only when progressCheck is true; dismiss is called either way.
         */
        ProgressDialog dialog = new ProgressDialog(thisActivity);
        /**
         * Start and end are logged; the request below uses fixed values.
         */
        int pageStart = 0, pageEnd = 0;
        String New_URL = "";
        Boolean progressCheck;

        public GetVideos(int start, int end, Boolean progressCheck) {
            this.pageStart = start;
            this.pageEnd = end;
            this.progressCheck = progressCheck;
        }


        @Override
        protected void onPreExecute() {

            //showing the progress dialog
            if (progressCheck) {
                dialog.setMessage("Please wait...");
                dialog.setIndeterminate(true);
                dialog.show();
            }

        }

        @Override
        protected String doInBackground(Void... voids) {
            String mResponse1 = "", url = "", field_URL = "";
            // Solr select on the valvoraPublishervideos core with q=*%3A*, the URL-encoded
            // match-all query *:*.
            url = AELUtil.getPreference(thisActivity, "SolrPath", "") + "solr/valvoraPublishervideos/select?q=*%3A*";
            try {
                Log.e(TAG, "GETrESULTAA0==>> " + url);
                if (url.endsWith("AND")) {
                    /** Condition to remove the appended AND at the end of the URL string */
                    url = url.substring(0, url.length() - 3);
                }
                Log.e(TAG, "GETrESULT000==>> " + url);
                // Making a request to url and getting response
                field_URL = "";


                // Always asks for the first 10 rows as JSON, because start and rows are written as
                // literals.
                New_URL = url + field_URL + "&wt=json&indent=true&start=" + 0 + "&rows=" + 10;
                // Spaces become %20 so the URL stays valid.
                New_URL = New_URL.trim().replaceAll(" ", "%20");
                HttpHandler sh = new HttpHandler();
                mResponse1 = sh.makeServiceCall(New_URL);
                android.util.Log.i(TAG, "homecall==>> " + "yes");
                Log.e(TAG, "New_URL==>> " + New_URL);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return mResponse1 != null ? mResponse1 : "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (!result.isEmpty()) {
                Log.e(TAG, "page==>> " + pageStart);
                try {
                    JSONObject jsonObj2 = new JSONObject(result.toString());
                    // numFound is read, but only the docs array drives the display.
                    String numFound = jsonObj2.getJSONObject("response").getString("numFound");
                    JSONArray docs = jsonObj2.getJSONObject("response").getJSONArray("docs");
                    Gson gson = new Gson();

                    VideosPojo videoPojo = new VideosPojo();
                    int length = docs.length();

                    Map<String, VideosPojo> map = new HashMap<String, VideosPojo>();
                    // Cleared on each run so the row shows only this reply.
                    videosList.clear();
                    if (length != 0) {
                        for (int i = 0; i < docs.length(); i++) {

                            JSONObject innerjbj = docs.getJSONObject(i);
                            videoPojo = gson.fromJson(innerjbj.toString(), VideosPojo.class);
                            videosList.add(videoPojo);

                        }
                        Log.i(TAG, "size==>>" + videosList.size());

                        if (videosList.size() > 0) {

                            // Marks each public video whose id also appears in the user's stored
                            // list; every pair is compared, so the cost grows with the size of
                            // both lists.
                            for (VideosPojo videopojoList : videosList) {
                                String id = videopojoList.getId();
                                for (VideosPojo myVideopojoList : myVideoList) {
                                    if (id.equals(myVideopojoList.getId())) {
                                        videopojoList.setLibraryStatus(true);
                                    }
                                }
                            }

                        }
                    }

                    // An empty result hides the card; otherwise a new VideoAdapterMain, passed
                    // "2", is attached and the card shown.
                    if (videosList.isEmpty()){
                        videoCardView.setVisibility(View.GONE);
                    } else {
                        adapter = new VideoAdapterMain(thisActivity, videosList, "2");
                        videoRView.setAdapter(adapter);
                        videoCardView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // An empty response, from an exception or a null reply, hides the video card.
                videoCardView.setVisibility(View.GONE);
            }
            dialog.dismiss();
        }
    }


    }
