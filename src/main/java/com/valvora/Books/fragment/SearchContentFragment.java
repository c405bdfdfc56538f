/*
 * Lets the user pick one of six content tiles, type keywords and start a search in another
 * activity. Arguments from Instance are read in onCreateView before initialize, because initialize
 * uses choice to preselect a tile. Each tile selection runs through selectImg and callIconfun,
 * which record the tile in checkStr and rebuild the static filter lists in Commons. The search
 * button and the keyboard search action both end in callSearchEvent, which sends the query to
 * callVideoSearch or callSearch based on checkStr; callSearch then picks a target activity from
 * the value argument.
 */
package com.valvora.Books.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvora.Books.BookstoreUniversalSearch;
import com.valvora.Books.BookstoreUniversalSearchClick;
import com.valvora.Books.EbooksFragmentSearch;
import com.valvora.Books.OERSearchActivity;
import com.valvora.Books.OthersFragmentSearch;
import com.valvora.Books.R;
import com.valvora.Books.Search_recommend;
import com.valvora.Books.SkillSearchActivity;
import com.valvora.Books.StudentsFragmentSearch;
import com.valvora.Books.VideosFragmentSearch;
import com.valvora.Books.activities.VideosActivity;
import com.valvora.Books.bean.TypeClickCheckBoxDO;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.SoapClass;

import java.util.ArrayList;
import java.util.List;

public class SearchContentFragment extends Fragment implements View.OnClickListener {

    private String TAG = getClass().getName();
    private View mView;
    private Activity thisActivity;
    private SoapClass soapClass;
    EditText searchEdTxt;
    FrameLayout eBookFrame, lectureNoteFrame, syllabusFrame, videosFrame, importantQFrame, journalFrame;
    ImageView eBookImg, lectureNoteImg, syllabusImg, videosImg, importantQImg, journalImg;
    Button searchBtn;
    /**
     * value holds the VALUE argument and decides which activity callSearch opens; it stays "" when
     * the fragment has no arguments, which sends callSearch to its default universal-search
     * branch.
     */
    String data = "", value = "";
    /**
     * Label of the selected tile, written only by callIconfun; callSearchEvent reads it to choose
     * between video search, the journals message and the general search.
     */
    private String checkStr = "";
    /**
     * CHOICE argument; the value "VIDEOS", in any case, preselects the videos tile in initialize,
     * and anything else preselects the eBook tile.
     */
    String choice = "";

    /**
     * Factory that puts both strings into the arguments bundle rather than into fields, so the
     * values are still there when the framework re-creates the fragment through the empty
     * constructor.
     */
    public static SearchContentFragment Instance(String getvalue, String getchoice) {
        SearchContentFragment sf = new SearchContentFragment();
        Bundle args = new Bundle();

        args.putString("VALUE", getvalue);
        args.putString("CHOICE", getchoice);
        sf.setArguments(args);
        return sf;
    }


    public SearchContentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_search_content, container, false);
        thisActivity = getActivity();
        // Arguments are read before initialize runs because initialize needs choice to decide
        // which tile to highlight first.
        Bundle getBundle = this.getArguments();
        if (getBundle != null) {
            value = getBundle.getString("VALUE");
            choice = getBundle.getString("CHOICE");
        }
        Log.i(TAG, "GETVALUE==>> " + value + "  getchoice==>> " + choice);

        // initialize looks up every view through mView, so the layout must be inflated before it
        // is called.
        initialize();
        return mView;
    }


    @Override
    public void onResume() {
        // The host activity is cast to BookstoreUniversalSearch on every resume, so this fragment
        // can only be attached to that activity; any other host throws ClassCastException here.
        super.onResume();
        //set up back button
        ((BookstoreUniversalSearch) thisActivity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BookstoreUniversalSearch) thisActivity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((BookstoreUniversalSearch) thisActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Binds the views, makes this fragment the click listener for all six tiles and the search
     * button, sets the starting tile and wires the keyboard search action.
     */
    private void initialize() {
        searchEdTxt = (EditText) mView.findViewById(R.id.search_edtxt);
        eBookFrame = (FrameLayout) mView.findViewById(R.id.ebooks_frame);
        lectureNoteFrame = (FrameLayout) mView.findViewById(R.id.lecture_note_frame);
        syllabusFrame = (FrameLayout) mView.findViewById(R.id.syllabus_frame);
        videosFrame = (FrameLayout) mView.findViewById(R.id.videos_frame);
        importantQFrame = (FrameLayout) mView.findViewById(R.id.important_ques_frame);
        journalFrame = (FrameLayout) mView.findViewById(R.id.journals_frame);

        eBookImg = (ImageView) mView.findViewById(R.id.ebooks_img);
        lectureNoteImg = (ImageView) mView.findViewById(R.id.lecture_note_img);
        syllabusImg = (ImageView) mView.findViewById(R.id.syllabus_img);
        videosImg = (ImageView) mView.findViewById(R.id.videos_img);
        importantQImg = (ImageView) mView.findViewById(R.id.important_ques_img);
        journalImg = (ImageView) mView.findViewById(R.id.journals_img);

        searchBtn = (Button) mView.findViewById(R.id.search_btn);
        eBookFrame.setOnClickListener(this);
        lectureNoteFrame.setOnClickListener(this);
        syllabusFrame.setOnClickListener(this);
        videosFrame.setOnClickListener(this);
        importantQFrame.setOnClickListener(this);
        journalFrame.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchEdTxt.setFocusable(true);
        searchEdTxt.setClickable(true);
        Common.isOnline(thisActivity);

        // After this line the type list holds ["2"], but selectImg below clears it in callIconfun.
        // The eBook path adds "2" again, while the videos path leaves the list empty because
        // "Videos_frame" matches none of the type codes.
        Commons.checkedtypenamelist.add("2");

        if (choice.equalsIgnoreCase("VIDEOS")){
            selectImg(false, false, false, true, false, false, "Videos_frame");
        }else {
            selectImg(true, false, false, false, false, false, "eBook");
        }

        // The keyboard search key follows the same path as the search button. Returning true
        // consumes that action, and returning false for any other action leaves it to the default
        // handling.
        searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    callSearchEvent();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only the first true flag is used, checked in the order eBook, notes, syllabus, videos,
     * important questions, journals. That tile gets its selected drawable and the other five get
     * their plain one. If every flag is false, nothing changes and checkStr keeps its old value.
     */
    private void selectImg(Boolean eBookSelect, Boolean lectureNoteSelect, Boolean syllabusSelect, Boolean videosSelect,
                            Boolean importantQSelect, Boolean journalSelect, String checkStr) {
        if (eBookSelect) {
            // The parameter checkStr hides the field of the same name; callIconfun is what copies
            // it into the field, before the icons are redrawn.
            callIconfun(checkStr);
            eBookImg.setImageDrawable(getResources().getDrawable(R.drawable.ebooks_select_1));
            lectureNoteImg.setImageDrawable(getResources().getDrawable(R.drawable.lecture_note_1));
            syllabusImg.setImageDrawable(getResources().getDrawable(R.drawable.syllabus_1));
            videosImg.setImageDrawable(getResources().getDrawable(R.drawable.videos_new_1));
            importantQImg.setImageDrawable(getResources().getDrawable(R.drawable.important_que_1));
            journalImg.setImageDrawable(getResources().getDrawable(R.drawable.journals_1));
        } else if (lectureNoteSelect) {
            callIconfun(checkStr);
            lectureNoteImg.setImageDrawable(getResources().getDrawable(R.drawable.lecture_note_select_1));
            eBookImg.setImageDrawable(getResources().getDrawable(R.drawable.ebooks_1));
            syllabusImg.setImageDrawable(getResources().getDrawable(R.drawable.syllabus_1));
            videosImg.setImageDrawable(getResources().getDrawable(R.drawable.videos_new_1));
            importantQImg.setImageDrawable(getResources().getDrawable(R.drawable.important_que_1));
            journalImg.setImageDrawable(getResources().getDrawable(R.drawable.journals_1));
        } else if (syllabusSelect) {
            callIconfun(checkStr);
            syllabusImg.setImageDrawable(getResources().getDrawable(R.drawable.syllabus_select_1));
            eBookImg.setImageDrawable(getResources().getDrawable(R.drawable.ebooks_1));
            lectureNoteImg.setImageDrawable(getResources().getDrawable(R.drawable.lecture_note_1));
            videosImg.setImageDrawable(getResources().getDrawable(R.drawable.videos_new_1));
            importantQImg.setImageDrawable(getResources().getDrawable(R.drawable.important_que_1));
            journalImg.setImageDrawable(getResources().getDrawable(R.drawable.journals_1));
        } else if (videosSelect) {
            callIconfun(checkStr);
            videosImg.setImageDrawable(getResources().getDrawable(R.drawable.videosnew_select_1));
            eBookImg.setImageDrawable(getResources().getDrawable(R.drawable.ebooks_1));
            lectureNoteImg.setImageDrawable(getResources().getDrawable(R.drawable.lecture_note_1));
            syllabusImg.setImageDrawable(getResources().getDrawable(R.drawable.syllabus_1));
            importantQImg.setImageDrawable(getResources().getDrawable(R.drawable.important_que_1));
            journalImg.setImageDrawable(getResources().getDrawable(R.drawable.journals_1));
        } else if (importantQSelect) {
            callIconfun(checkStr);
            importantQImg.setImageDrawable(getResources().getDrawable(R.drawable.important_que_select_1));
            eBookImg.setImageDrawable(getResources().getDrawable(R.drawable.ebooks_1));
            lectureNoteImg.setImageDrawable(getResources().getDrawable(R.drawable.lecture_note_1));
            syllabusImg.setImageDrawable(getResources().getDrawable(R.drawable.syllabus_1));
            videosImg.setImageDrawable(getResources().getDrawable(R.drawable.videos_new_1));
            journalImg.setImageDrawable(getResources().getDrawable(R.drawable.journals_1));

        } else if (journalSelect) {
            callIconfun(checkStr);
            journalImg.setImageDrawable(getResources().getDrawable(R.drawable.journals_select_1));
            eBookImg.setImageDrawable(getResources().getDrawable(R.drawable.ebooks_1));
            lectureNoteImg.setImageDrawable(getResources().getDrawable(R.drawable.lecture_note_1));
            syllabusImg.setImageDrawable(getResources().getDrawable(R.drawable.syllabus_1));
            videosImg.setImageDrawable(getResources().getDrawable(R.drawable.videos_new_1));
            importantQImg.setImageDrawable(getResources().getDrawable(R.drawable.important_que_1));

        }


    }

    /**
     * Stores the tile label and rebuilds the shared type filter from it: eBook becomes "2", Notes
     * "3", Syllabus "1" and Important Questions "4". The labels are compared ignoring case.
     * Videos_frame and Journals_frame match no branch, so the type list is left empty for those
     * tiles.
     */
    private void callIconfun(String checkStr) {
        this.checkStr = checkStr;
        Log.i(TAG, "checkStr==>> " + checkStr);
        // The lists are cleared unless both are already empty, which has the same result as always
        // clearing them. Either way the type list holds at most one code after this method.
        if (!Commons.checkedtypenamelist.isEmpty() || !Commons.filtertypedisplay.isEmpty()) {
            Commons.checkedtypenamelist.clear();
            Commons.filtertypedisplay.clear();
        }
        if (checkStr.equalsIgnoreCase("eBook")) {
            Commons.checkedtypenamelist.add("2");

        } else if (checkStr.equalsIgnoreCase("Notes")) {
            Commons.checkedtypenamelist.add("3");

        } else if (checkStr.equalsIgnoreCase("Syllabus")) {
            Commons.checkedtypenamelist.add("1");

        } else if (checkStr.equalsIgnoreCase("Important Questions")) {
            Commons.checkedtypenamelist.add("4");

        }
        for (String item : Commons.checkedtypenamelist) {
            Log.d("checkedpublishernam1=>>", item);
        }

        // Clears the publisher, category, file-type and general filter lists, so leftover filters
        // from an earlier search do not carry over to the newly selected tile.
        if (!Commons.checkedlist.isEmpty() || !Commons.checkedpublishernamelist.isEmpty() || !Commons.checkedcatenamelist.isEmpty() || !Commons.checkedfiletypenamelist.isEmpty()) {
            Commons.checkedlist.clear();
            Commons.checkedpublishernamelist.clear();
            Commons.checkedcatenamelist.clear();
            Commons.checkedfiletypenamelist.clear();
        }
    }

    String callcheck = "";
    List<TypeClickCheckBoxDO> TypeClickCheckBoxDOList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Tile clicks only change the selection, and only the search button starts a search. The
        // same labels passed here are the ones callSearchEvent later compares checkStr against.
        switch (v.getId()) {
            case R.id.ebooks_frame:
                selectImg(true, false, false, false, false, false, "eBook");
                break;
            case R.id.lecture_note_frame:
                selectImg(false, true, false, false, false, false, "Notes");
                break;
            case R.id.syllabus_frame:
                selectImg(false, false, true, false, false, false, "Syllabus");
                break;
            case R.id.videos_frame:
                selectImg(false, false, false, true, false, false, "Videos_frame");
                // callcheck is set only for the videos and journals tiles; the other tiles leave
                // its previous value in place.
                callcheck = "Videos_frame";
                break;
            case R.id.important_ques_frame:
                selectImg(false, false, false, false, true, false, "Important Questions");
                break;
            case R.id.journals_frame:
                selectImg(false, false, false, false, false, true, "Journals_frame");
                callcheck = "Journals_frame";
                break;
            case R.id.search_btn:
                callSearchEvent();
                break;
        }
    }

    /**
     * The keywords are trimmed, so input made only of spaces counts as empty and shows the "enter
     * keywords" message. The journals tile shows its message whatever the input is.
     */
    private void callSearchEvent() {
        String key = searchEdTxt.getText().toString().trim();
        Log.i(TAG, "checkStr==>> " + this.checkStr);
        if (this.checkStr.equalsIgnoreCase("Videos_frame")) {
            if (key.length() > 0) {
                //search videos
                callVideoSearch(key);
            } else {
                Toast.makeText(thisActivity, "Please enter searching keywords", Toast.LENGTH_SHORT).show();
            }
        } else if (this.checkStr.equalsIgnoreCase("Journals_frame")) {
            //search JOURNALS
            Toast.makeText(thisActivity, "No search content available", Toast.LENGTH_SHORT).show();
        } else {
            //search other categories
            if (key.length() > 0) {
                callSearch(key);
            } else {
                Toast.makeText(thisActivity, "Please enter searching keywords", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a wildcard query by wrapping each space-separated word in asterisks and adding a
     * space after it. For example, "data base" gives "*data* *base* " with a trailing space. The
     * key is trimmed and non-empty, so split never returns a leading empty word.
     */
    private void callVideoSearch(String key) {
        String previous = "*";
        String next = "*";
        String[] separated = key.split("\\s+");
        String astrickstring = "";
        for (int i = 0; i < separated.length; i++) {
            if (i == 0) {
                astrickstring = previous.concat(separated[0]).concat(next).concat(" ");
            } else {
                astrickstring = astrickstring.concat(previous).concat(separated[i]).concat(next).concat(" ");
            }

        }
        Log.i("get astrickstring==>> ", astrickstring);

        // Nothing is launched when the device is offline; the user only sees the toast.
        if (Common.isOnline(thisActivity)) {
            // The general filter lists are cleared before sending, while the type list keeps
            // whatever callIconfun left in it, which is empty for the videos tile.
            if (!Commons.checkedlist.isEmpty() || !Commons.checkedpublishernamelist.isEmpty() || !Commons.checkedcatenamelist.isEmpty() || !Commons.checkedfiletypenamelist.isEmpty()) {
                Commons.checkedlist.clear();
                Commons.checkedpublishernamelist.clear();
                Commons.checkedcatenamelist.clear();
                Commons.checkedfiletypenamelist.clear();
            }
            Log.i(TAG, "typesize==>> " + Commons.checkedtypenamelist.size() + " catlistsize==>> " + Commons.checkedcatenamelist.size());
            Intent i = new Intent(thisActivity, VideosActivity.class);
            // PASS_TYPE "SEARCH" goes along with the wildcard string in univ_name and the five
            // filter lists, which are sent as string array lists under fixed extra names.
            i.putExtra("PASS_TYPE", "SEARCH");
            i.putExtra("univ_name", astrickstring);
            //Filter
            i.putExtra("filterdummy", "dummy");
            i.putStringArrayListExtra("filtertypelist", Commons.checkedtypenamelist);
            i.putStringArrayListExtra("filterlist", Commons.checkedlist);
            i.putStringArrayListExtra("filterpublisherlist", Commons.checkedpublishernamelist);
            i.putStringArrayListExtra("filtercategorylist", Commons.checkedcatenamelist);
            i.putStringArrayListExtra("filterfiletypelist", Commons.checkedfiletypenamelist);
            // The plain keywords go into shared state in Commons, while the intent carries the
            // wildcard form.
            Commons.SearchText = key;
            startActivity(i);
        } else {
            Toast.makeText(thisActivity,
                    "No Internet found. Check your connection or try again!!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same wildcard string as callVideoSearch, but picks the target activity from the
     * value argument instead of the selected tile. Every value is compared ignoring case. Only the
     * final default branch uses the wildcard string and the filter lists; the named branches pass
     * the trimmed keywords unchanged.
     */
    private void callSearch(String key) {
        String previous = "*";
        String next = "*";
        String[] separated = key.split("\\s+");
        String astrickstring = "";
        for (int i = 0; i < separated.length; i++) {
            if (i == 0) {
                astrickstring = previous.concat(separated[0]).concat(next).concat(" ");
            } else {
                astrickstring = astrickstring.concat(previous).concat(separated[i]).concat(next).concat(" ");
            }

        }
        Log.i("get astrickstring==>> ", astrickstring);

        // callSearchEvent only calls this method with a non-empty key. An empty key would skip
        // everything here, with no message.
        if (!key.isEmpty()) {
            if (com.valvora.Books.util.Common.isOnline(thisActivity)) {
                if (value.equalsIgnoreCase("skill")) {
                    Intent rs_intent = new Intent(thisActivity, SkillSearchActivity.class);
                    rs_intent.putExtra("skillsearchvalue", key);
                    rs_intent.putExtra("category_value", "");
                    startActivity(rs_intent);
                } else if (value.equalsIgnoreCase("videos")) {
                    Intent i = new Intent(thisActivity, OERSearchActivity.class);
                    i.putExtra("oersearchvalue", key);
                    i.putExtra("category_value", "");
                    i.putExtra("category_name", "");
                    startActivity(i);
                } else if (value.equalsIgnoreCase("Ebooks")) {
                    Intent ebookSearchIntent = new Intent(thisActivity, EbooksFragmentSearch.class);
                    ebookSearchIntent.putExtra("ebooksSearchValue", key);
                    startActivity(ebookSearchIntent);
                } else if (value.equalsIgnoreCase("E_Videos_Search")) {
                    Intent videosSearchIntent = new Intent(thisActivity, VideosFragmentSearch.class);
                    videosSearchIntent.putExtra("videosSearchValue", key);
                    startActivity(videosSearchIntent);
                } else if (value.equalsIgnoreCase("E_Others_Search")) {
                    Intent othersSearchIntent = new Intent(thisActivity, OthersFragmentSearch.class);
                    othersSearchIntent.putExtra("othersSearchValue", key);
                    startActivity(othersSearchIntent);
                    //Dashboard Search
                } else if (value.equalsIgnoreCase("Dashboard")) {
                    Intent dashboardSearchIntent = new Intent(thisActivity, StudentsFragmentSearch.class);
                    dashboardSearchIntent.putExtra("DashboardSearchValue", key);
                    Commons.searchClicked = true;
                    startActivity(dashboardSearchIntent);
                } else if (value.equalsIgnoreCase("Members")) {
                    Intent dashboardSearchIntent = new Intent(thisActivity, StudentsFragmentSearch.class);
                    dashboardSearchIntent.putExtra("DashboardSearchValue", key);
                    startActivity(dashboardSearchIntent);
                } else if (value.equalsIgnoreCase("Recommended")) {
                    // The Recommended branch stores the keywords and the search type "Recommend"
                    // in Commons before starting Search_recommend, and also passes the keywords
                    // under the extra "type".
                    Commons.Recommend_search_val = key;
                    Commons.Search_type = "Recommend";
                    Intent rs_intent = new Intent(thisActivity, Search_recommend.class);
                    rs_intent.putExtra("type", key);
                    startActivity(rs_intent);
                } else {
                    // This default branch also handles an empty value, meaning the fragment was
                    // created without arguments. It clears the general filters but keeps the type
                    // code from the selected tile, so eBook, notes, syllabus or important
                    // questions each search with their own single type code.
                    if (!Commons.checkedlist.isEmpty() || !Commons.checkedpublishernamelist.isEmpty() || !Commons.checkedcatenamelist.isEmpty() || !Commons.checkedfiletypenamelist.isEmpty()) {
                        Commons.checkedlist.clear();
                        Commons.checkedpublishernamelist.clear();
                        Commons.checkedcatenamelist.clear();
                        Commons.checkedfiletypenamelist.clear();
                    }
                    Log.i(TAG, "typesize==>> " + Commons.checkedtypenamelist.size() + " catlistsize==>> " + Commons.checkedcatenamelist.size());
                    Intent rs_intent = new Intent(thisActivity, BookstoreUniversalSearchClick.class);
                    rs_intent.putExtra("PASS_TYPE", "SEARCH");
                    // univ_name carries the wildcard string, for example "*data* *base* ", not the
                    // raw keywords; the raw keywords are saved in Commons.SearchText just before
                    // the activity starts.
                    rs_intent.putExtra("univ_name", astrickstring);
                    //Filter
                    rs_intent.putExtra("filterdummy", "dummy");
                    rs_intent.putStringArrayListExtra("filtertypelist", Commons.checkedtypenamelist);
                    rs_intent.putStringArrayListExtra("filterlist", Commons.checkedlist);
                    rs_intent.putStringArrayListExtra("filterpublisherlist", Commons.checkedpublishernamelist);
                    rs_intent.putStringArrayListExtra("filtercategorylist", Commons.checkedcatenamelist);
                    rs_intent.putStringArrayListExtra("filterfiletypelist", Commons.checkedfiletypenamelist);
                    Commons.SearchText = key;
                    startActivity(rs_intent);
                }

            } else {
                // When the device is offline no activity starts and the shared filter lists are
                // left as they were.
                Toast.makeText(thisActivity,
                        "No Internet found. Check your connection or try again!!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
