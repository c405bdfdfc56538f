/*
 * Shows a filter screen whose list holds one row per filter dimension: University, Publisher,
 * Categories and Format, or only Categories for videos. The rows are FilterDO objects shown
 * through FilterAdapter, and their text comes from selection state kept in static Commons fields.
 * onResume turns the Commons boolean lists into per-dimension "not empty" flags, builds display
 * strings from the Commons display lists, and then calls prepareMovieData. prepareMovieData
 * empties the row list, refills it through one builder per dimension and notifies the adapter.
 * Apply forwards the Commons selections as intent extras to another screen, and Clear resets the
 * Commons state and shows default rows.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.activities.VideosActivity;
import com.valvora.Books.adapter.FilterAdapter;
import com.valvora.Books.asyntask.CategoriesAsync;
import com.valvora.Books.bean.FilterDO;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.DividerItemDecoration;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public class FilterActivity extends AppCompatActivity{

    private Toolbar toolbar;
    /**
     * Row list handed to FilterAdapter in onCreate; prepareMovieData empties and refills this same
     * instance and then calls notifyDataSetChanged.
     */
    private ArrayList<FilterDO> filterDOArrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    private FilterAdapter filterAdapter;
    private Button applyfilter,btclear;
    /**
     * Used only by the default branches of the row builders; the selection branches declare a
     * local of the same name that shadows it.
     */
    FilterDO movie;
    /**
     * Filled in onResume from Commons.filterunivdisplay with a space before each item, so
     * ["A","B"] becomes " A B"; the other *_value fields below are built the same way.
     */
    private String university_value = "";
    /**
     * Default row texts, reset and rebuilt on every prepareMovieData call.
     */
    private String default_value = "";
    private String default_value_publisher = "";
    private String default_value_category = "";
    private String default_value_type = "";
    private String default_value_filetype = "";
    /**
     * These flags are static, so they are shared by every instance and keep their values after the
     * screen is finished and opened again. While clearclicked is true, every row builder takes its
     * default branch.
     */
    private static boolean calldefaultuniv,calldefaultpublisher,calldefaultcategory,calldefaulttype,calldefaultfiletype,clearclicked;
    /**
     * Suggestion text for each dimension, built from shuffled highlight entries that are not
     * already among the shown selections.
     */
    private String unique_value_univ = "";
    private String unique_value_publisher = "";
    private String unique_value_category = "";
    private String unique_value_type = "";
    private String unique_value_filetype = "";


    private String publisher_value = "";
    private String category_value = "";
    private String type_value = "";
    private String filetype_value = "";
    private String randomunivlist="";
    /**
     * Read only in onResume, where each clause of the rebuild condition requires it to be false.
     */
    private static boolean created;
    private ArrayList<String>fitlerintersection = new ArrayList<>();
    private int count=1;
    private String finalString;

    Intent intent;
    /**
     * Passed to each FilterDO: true for default rows, false for rows built from the user's
     * selections.
     */
    Boolean colourless=false;
    /**
     * PASS_TYPE from the launching intent; it is forwarded unchanged to the next screen and may be
     * null if the extra is absent.
     */
    String checkValue = "";
    /**
     * Selects the Apply target and which rows are built; stays "" when the CHECK_TYPE extra is
     * missing.
     */
    String checkType = "";
    String TAG = getClass().getName();
    String gettype = "";
    /**
     * Set by Clear so that callActivity empties the Commons name lists just before forwarding
     * them.
     */
    public Boolean checkClear = false;

    /**
     * Scratch lists for the row builders, each cleared at the start of its builder so repeated
     * rebuilds do not accumulate entries.
     */
    ArrayList<String> category   = new ArrayList<>();
    ArrayList<String> categorychecklist   = new ArrayList<>();
    ArrayList<String> duplicatecategoryList = new ArrayList();

    ArrayList<String> l = new ArrayList<>();
    ArrayList<String> publisher   = new ArrayList<>();

    ArrayList<String> filetype   = new ArrayList<>();

    ArrayList<String> univchecklist   = new ArrayList<>();

    ArrayList<String> publisherchecklist   = new ArrayList<>();

    ArrayList<String> typechecklist   = new ArrayList<>();

    ArrayList<String> filetypechecklist = new ArrayList<>();

    ArrayList<String> duplicateList = new ArrayList();
    ArrayList<String> uniqueList = new ArrayList();

    ArrayList<String> duplicatepublisherList   = new ArrayList();
    ArrayList<String> uniquepublisherList   = new ArrayList();
    ArrayList<String> uniquecategoryList   = new ArrayList();

    ArrayList<String> duplicatetypeList   = new ArrayList();
    ArrayList<String> uniquetypeList   = new ArrayList();


    ArrayList<String> duplicatefiletypeList   = new ArrayList();
    ArrayList<String> uniquefiletypeList   = new ArrayList();





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_layout);
        // Reset here because the static value may still be true from an earlier instance on which
        // Clear was pressed.
        clearclicked = false;


        Intent i = getIntent();
        checkValue = i.getStringExtra("PASS_TYPE");
        if(i.hasExtra("filterdummy")){
            gettype = i.getStringExtra("filterdummy");
        }
        if (i.hasExtra("CHECK_TYPE")) {
            checkType = i.getStringExtra("CHECK_TYPE");
        }

        Log.i(TAG, "gettype==>> " + gettype+ "GET VALUE==>> "+checkValue +"  CHECK_TYPE==>> "+checkType);
        Log.d(TAG, "sizeoftypoe==>> " + Commons.checkedtypenamelist.size());
        Bundle getBundle = getIntent().getExtras();


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tvtoolbar_title)).setText("Filter");
        setSupportActionBar(toolbar);

        // The built-in title is blanked so only the custom TextView title shows; home-as-up
        // enables the back arrow handled in onOptionsItemSelected.
        getSupportActionBar().setTitle(" ");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        applyfilter = (Button) findViewById(R.id.btapplyfilter);
        btclear = (Button) findViewById(R.id.btclear);

        // The adapter receives the still empty row list and the three intent values; rows are
        // added later by prepareMovieData.
        filterAdapter = new FilterAdapter(FilterActivity.this, filterDOArrayList,checkValue,checkType,gettype);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(FilterActivity.this, 1));
        recyclerView.setAdapter(filterAdapter);

        recyclerView.invalidate();

        if(!filterDOArrayList.isEmpty()){
            filterDOArrayList.clear();
        }


        // Rows are built here only when no university selection is flagged and no default rebuild
        // was requested. onResume, which runs next, may build them again; prepareMovieData empties
        // the list first, so rows are not duplicated.
        if (!Commons.listnotempty && !calldefaultuniv) {
            prepareMovieData();
        }

        // Logging only; these loops change no state.
        if(!Commons.checkedlist.isEmpty()){
            for(String uniname:Commons.checkedlist)
            {
                Log.d("theaaadfr3",uniname);
            }

        }else{
            Log.d("theaaadfradf23","falaerw3er");
        }

        if(!Commons.checkedpublishernamelist.isEmpty()){
            for(String pubname:Commons.checkedpublishernamelist)
            {
                Log.d("checkedpublishername",pubname);
            }
        }

        if(!Commons.checkedcatenamelist.isEmpty()){
            for(String catname:Commons.checkedcatenamelist)
            {
                Log.d("checkedcatenamelist",catname);
            }
        }


        // Chooses the target screen by CHECK_TYPE, ignoring case; for any other value, including
        // "", the click does nothing.
        applyfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "VALUE==>> " + checkType);
                if (checkType.equalsIgnoreCase("VIDEOS")) {
                    callActivity(VideosActivity.class);
                } else if (checkType.equalsIgnoreCase("BOOKS")) {
                    callActivity(BookstoreUniversalSearchClick.class);
                }

            }
        });

        btclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties every boolean selection list and clears the not-empty flags. Setting
                // clearclicked as well makes the builders use defaults even if onResume sets a
                // flag again before Apply.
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
                // Called after the flags above are reset, because the builders read them to choose
                // the default branch.
                prepareMovieData();
                Log.d("clearcalled", "ca");


                // The Commons selection counters all restart at 1.
                Commons.countofselectedforuniv=1;
                Commons.countofselectedforcate=1;
                Commons.countofselectedforpub=1;
                Commons.countofselectedfortype=1;
                Commons.countofselectedforfiletype=1;
                // The checked name lists are not cleared here; that is deferred to callActivity
                // when Apply is pressed.
                checkClear = true;

            }
        });

    }

    /**
     * Builds an intent to clas carrying the current Commons selections, starts it and finishes
     * this screen.
     */
    private void callActivity(Class clas) {

        // After Clear, these name lists are emptied here, so they arrive empty in the extras
        // below.
        if (checkClear) {
            Commons.checkedlist.clear();
            Commons.checkedpublishernamelist.clear();
            Commons.checkedcatenamelist.clear();
            Commons.checkedfiletypenamelist.clear();
        }

        // Both branches attach the same set of extras; only their order differs.
        if (!Commons.bookstoreclicked) {
            intent = new Intent(FilterActivity.this, clas);
            intent.putExtra("PASS_TYPE", checkValue);
            intent.putExtra("univ_name", Commons.univ_name);
            intent.putExtra("CHECK_FILTER","FILTER");
            intent.putExtra("filterdummy", gettype);
            // Each selection list is attached under its own key, for example the university names
            // under "filterlist" and the publishers under "filterpublisherlist".
            intent.putStringArrayListExtra("filterlist",Commons.checkedlist);
            intent.putStringArrayListExtra("filterpublisherlist",Commons.checkedpublishernamelist);
            intent.putStringArrayListExtra("filtercategorylist",Commons.checkedcatenamelist);
            intent.putStringArrayListExtra("filtertypelist",Commons.checkedtypenamelist);
            intent.putStringArrayListExtra("filterfiletypelist",Commons.checkedfiletypenamelist);
        } else {
            intent = new Intent(FilterActivity.this, clas);
            intent.putExtra("PASS_TYPE", checkValue);
            intent.putExtra("CHECK_FILTER","FILTER");
            intent.putExtra("univ_name",Commons.univ_name);
            intent.putExtra("filterdummy", gettype);
            intent.putStringArrayListExtra("filterlist",Commons.checkedlist);
            intent.putStringArrayListExtra("filterpublisherlist",Commons.checkedpublishernamelist);
            intent.putStringArrayListExtra("filtercategorylist",Commons.checkedcatenamelist);
            intent.putStringArrayListExtra("filtertypelist",Commons.checkedtypenamelist);
            intent.putStringArrayListExtra("filterfiletypelist",Commons.checkedfiletypenamelist);
        }

        Log.d(TAG, "UNIVSIZE==>> " + Commons.checkedlist.size());
        Log.d(TAG, "PUBLISHSIZE==>> " + Commons.checkedpublishernamelist.size());
        Log.d(TAG, "TYPESIZE==>> " + Commons.checkedtypenamelist.size());
        Log.d(TAG, "FILETYPESIZE==>> " + Commons.checkedfiletypenamelist.size());

        // With CLEAR_TOP, if the target is already in the task, the activities above it are
        // removed. finish then drops this screen, so Back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Starts a CategoriesAsync on every resume; nothing in this method uses its result.
        new CategoriesAsync().execute();
        // Search mode is switched off for every dimension whenever this screen returns to the
        // foreground.
        Commons.searchenabled = false;
        Commons.publishersearchenabled = false;
        Commons.categorysearchenabled = false;
        Commons.typesearchenabled = false;
        Commons.filetypesearchenabled = false;

        // Sets listnotempty from newcheck: any true entry sets it to true; a non-empty list with
        // no true entry sets it to false and requests a default rebuild; an empty list leaves both
        // flags unchanged. For example, [false,false] gives listnotempty false and calldefaultuniv
        // true.
        if(Commons.newcheck.contains(true)){
            Commons.listnotempty = true;
            Log.d("containstrye","true");

        }  else if(!Commons.newcheck.isEmpty()) {
            Commons.listnotempty = false;
            calldefaultuniv = true;
        }


        // Publisher selections follow the same three-way rule as universities.
        if(Commons.checkedpublishedbooleanlist.contains(true)){
            Commons.publisherlistnotempty = true;

        }  else if(!Commons.checkedpublishedbooleanlist.isEmpty()) {
            Commons.publisherlistnotempty = false;
            calldefaultpublisher = true;
        }



        // Category selections follow the same rule, with the boolean values logged.
        if(Commons.checkedcatebooleanlist.contains(true)){
            Commons.categorylistnotempty = true;
            Log.d("categorylistnotemasd", "categorylistnotempty");

            for (Boolean value : Commons.checkedcatebooleanlist) {
                Log.d("categorylistnoteaaa", value + "");
            }
        }  else if(!Commons.checkedcatebooleanlist.isEmpty()) {
            Commons.categorylistnotempty = false;
            calldefaultcategory = true;
            Log.d("categorylistnotfalse","categorylistnotfalse");

        }

        // File-type selections follow the same rule, with the boolean values logged.
        if(Commons.checkedfiletypebooleanlist.contains(true)){
            Commons.filetypelistnotempty = true;
            Log.d("categorylistnotemasd", "categorylistnotempty");

            for (Boolean value : Commons.checkedfiletypebooleanlist) {
                Log.d("checkedtypebooleanlist", value + "");
            }
        }  else if(!Commons.checkedfiletypebooleanlist.isEmpty()) {
            Commons.filetypelistnotempty = false;
            calldefaultfiletype = true;
            Log.d("categorylistnotfalse","categorylistnotfalse");

        }






        // Because && binds tighter than ||, this is true when any of the five boolean lists
        // contains a true entry and created is false.
        if (Commons.checkedpublishedbooleanlist.contains(true) && !created || Commons.newcheck.contains(true) && !created || Commons.checkedcatebooleanlist.contains(true) && !created || Commons.checkedtypebooleanlist.contains(true) && !created || Commons.checkedfiletypebooleanlist.contains(true) && !created) {
            // Reset before the concatenation below so that repeated resumes do not append the same
            // names twice.
            university_value = "";
            publisher_value = "";
            category_value = "";
            type_value = "";
            filetype_value = "";


            for (int i = 0; i < Commons.filterunivdisplay.size(); i++) {

                Log.d("thecheckedlist1111sdf", Commons.filterunivdisplay.get(i));
                // The leading space per item gives a single selection such as "pdf" the form "
                // pdf", which fileTypedata compares against exactly.
                university_value += " "+Commons.filterunivdisplay.get(i);
                Log.d("university_value", university_value);
            }

            for (int i = 0; i < Commons.filterpubdisplay.size(); i++) {

                Log.d("checkedpublishername", Commons.filterpubdisplay.get(i));
                publisher_value += " "+Commons.filterpubdisplay.get(i);
                Log.d("publisher_value", publisher_value);
            }

            for (int i = 0; i < Commons.filtercatedisplay.size(); i++) {

                Log.d("checkedcatenamelist", Commons.filtercatedisplay.get(i));
                category_value += " "+Commons.filtercatedisplay.get(i);
                Log.d("category_value", category_value);
            }

            for (int i = 0; i < Commons.filterfiletypedisplay.size(); i++) {

                Log.d("filtertypedisplaylist", Commons.filterfiletypedisplay.get(i));
                filetype_value += " "+Commons.filterfiletypedisplay.get(i);
                Log.d("category_value", type_value);
            }

            // Cleared so the builders use the current selections instead of defaults.
            clearclicked = false;
            prepareMovieData();


        } else if(calldefaultuniv || calldefaultcategory || calldefaultpublisher || calldefaulttype || calldefaultfiletype) {
            clearclicked = false;
            prepareMovieData();
        }

    }

    /**
     * Rebuilds all rows from scratch; callers rely on it emptying the list first.
     */
    private void prepareMovieData() {

        if(!filterDOArrayList.isEmpty()){
            filterDOArrayList.clear();
        }

        // Reset so the joins below start from empty; otherwise each call would lengthen the
        // strings.
        default_value = "";
        default_value_publisher = "";
        default_value_category = "";
        default_value_type = "";
        default_value_filetype = "";


        ArrayList<String> newList = new ArrayList<>();
        newList.add("Anna University,Tamil Nadu");
        newList.add("Bharath University,Tamil Nadu (BU)");
        newList.add("JNTU Kakinada");
        newList.add("Visvesvaraya Technological University,Karnataka (VTU)");
        newList.add("Kalasalingam University,Tamil Nadu");

        ArrayList<String> defaultpublishlist = new ArrayList<>();
        defaultpublishlist.add("valvoRa");
        defaultpublishlist.add("Samadhan Manore");
        defaultpublishlist.add("Vijay Nicole Imprints Pvt Ltd");
        defaultpublishlist.add("Yes Dee Publications");
        defaultpublishlist.add("SIA Publishing");

        ArrayList<String> defaultcatelist = new ArrayList<>();
        defaultcatelist.add("Computer Science");
        defaultcatelist.add("Information Technology");
        defaultcatelist.add("Electronics & Communication");
        defaultcatelist.add("Mechanical");
        defaultcatelist.add("Civil");

        ArrayList<String> defaultfiletypelist = new ArrayList<>();
        defaultfiletypelist.add("epub");
        defaultfiletypelist.add("pdf");


        // Joins the names with a leading space and "; " between them, giving " Anna
        // University,Tamil Nadu; Bharath University,...". The loop bounds 5 and 2 are fixed to the
        // list sizes: adding an entry leaves it out, and removing one throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                default_value += " " + newList.get(i);
            } else {
                default_value += "; " + newList.get(i);
                Log.d("defaultsaae", default_value);
            }
        }

        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                default_value_publisher += " " + defaultpublishlist.get(i);
            } else {
                default_value_publisher += "; " + defaultpublishlist.get(i);

                Log.d("default_value_publisher", default_value_publisher);
            }

        }

        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                default_value_category += " " + defaultcatelist.get(i);
            } else {
                // Categories and file types use ";  " with two spaces, so the file-type default
                // becomes " epub;  pdf".
                default_value_category += ";  " + defaultcatelist.get(i);

                Log.d("default_value_publisher", default_value_category);
            }

        }

        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                default_value_filetype += " " + defaultfiletypelist.get(i);
            } else {
                default_value_filetype += ";  " + defaultfiletypelist.get(i);
                Log.d("default_value_filetype", default_value_filetype);
            }

        }


            // This is a case-sensitive exact match, unlike Apply's check. Any other value,
            // including "", builds four rows in the order University, Publisher, Categories,
            // Format.
            if(checkType.equals("VIDEOS")){
                categoriesData();
            }else {
                universeData();
                publisherData();
                categoriesData();
                fileTypedata();
            }


        // Called once after the list is fully refilled, so the adapter redraws every row.
        filterAdapter.notifyDataSetChanged();

    }


    /**
     * Adds the University row: selections plus suggestions when a university is flagged and Clear
     * was not pressed, the fixed default otherwise.
     */
    private void universeData() {
        if (Commons.listnotempty && !clearclicked) {
            colourless = false;

            l.clear();
            univchecklist.clear();
            duplicateList.clear();
            uniqueList.clear();
            unique_value_univ = "";
            // Copies the highlight entries, shuffles them and keeps up to five, so the suggestions
            // change between rebuilds. A shorter list keeps all its entries, and an empty one
            // gives empty suggestions.
            for (String str : Commons.filterdeschighlight) {
                l.add(str);

            }
            Collections.shuffle(l);
            for (int i = 0; i < Math.min(5, l.size()); i++) {
                System.out.println(l.get(i));
                univchecklist.add(l.get(i));

            }

            // Sampled entries already among the displayed selections are set apart; only the
            // others feed the suggestion text.
            for (String st : univchecklist) {

                if (Commons.filterunivdisplay.contains(st)) {
                    duplicateList.add(st);
                } else {
                    uniqueList.add(st);

                }
            }


            // Only the first item gets a leading space, and later items are appended with no
            // separator, so ["X","Y"] yields " XY".
            for (int i = 0; i < uniqueList.size(); i++) {
                Log.d("uniquelist", uniqueList.get(i));
                if (i == 0) {
                    unique_value_univ = " "+unique_value_univ + uniqueList.get(i);

                } else {
                    unique_value_univ = unique_value_univ + uniqueList.get(i);
                }
            }

            // The row takes university_value as built in onResume, so it is "" if onResume's
            // rebuild branch has not run since the flag was set.
            FilterDO movie = new FilterDO("University", university_value, unique_value_univ, colourless);
            Log.d("thelistbnotemoty", Commons.listnotempty + "");
            Log.d("newcateval", university_value);
            filterDOArrayList.add(movie);


        } else {
            // The default row shows the joined fixed list with no suggestions and is marked
            // colourless.
            colourless = true;
            movie = new FilterDO("University",default_value, "", colourless);
            filterDOArrayList.add(movie);
        }
    }


    /**
     * Adds the Publisher row, using the same sampling, splitting and joining steps as universeData
     * on Commons.filterpubhighlight and filterpubdisplay.
     */
    private void publisherData() {
        if (Commons.publisherlistnotempty && !clearclicked) {
            colourless = false;

            publisher.clear();
            publisherchecklist.clear();
            duplicatepublisherList.clear();
            uniquepublisherList.clear();
            unique_value_publisher = "";
            for (String str : Commons.filterpubhighlight) {
                publisher.add(str);
            }

            Collections.shuffle(publisher);
            for (int i = 0; i < Math.min(5, publisher.size()); i++) {
                System.out.println(publisher.get(i));
                publisherchecklist.add(publisher.get(i));
            }

            for (String st : publisherchecklist) {

                if (Commons.filterpubdisplay.contains(st)) {
                    duplicatepublisherList.add(st);
                } else {
                    uniquepublisherList.add(st);
                }
            }

            for (int i = 0; i < uniquepublisherList.size(); i++) {
                if (i == 0) {
                    unique_value_publisher =" "+ unique_value_publisher + uniquepublisherList.get(i);
                } else {
                    unique_value_publisher = unique_value_publisher + uniquepublisherList.get(i);
                }
            }

            FilterDO movie = new FilterDO("Publisher", publisher_value, unique_value_publisher, colourless);
            Log.d("thelistbnotemoty", Commons.publisherlistnotempty + "");
            filterDOArrayList.add(movie);


        } else {
            // The default publisher row shows the joined fixed publisher list.
            colourless = true;
            movie = new FilterDO("Publisher", default_value_publisher, "", colourless);
            filterDOArrayList.add(movie);
        }
    }

    /**
     * Adds the Categories row from Commons.filtercategoryhighlight and filtercatedisplay, using
     * the same steps as the other builders.
     */
    private void categoriesData() {
        if (Commons.categorylistnotempty && !clearclicked) {
            colourless = false;

            category.clear();
            categorychecklist.clear();
            duplicatecategoryList.clear();
            uniquecategoryList.clear();
            unique_value_category = "";
            for (String str : Commons.filtercategoryhighlight) {
                category.add(str);
            }

            Collections.shuffle(category);
            for (int i = 0; i < Math.min(5, category.size()); i++) {
                System.out.println(category.get(i));
                categorychecklist.add(category.get(i));
            }

            for (String st : categorychecklist) {

                if (Commons.filtercatedisplay.contains(st)) {
                    duplicatecategoryList.add(st);
                } else {
                    uniquecategoryList.add(st);
                }
            }

            for (int i = 0; i < uniquecategoryList.size(); i++) {
                if (i == 0) {
                    unique_value_category =" "+ unique_value_category + uniquecategoryList.get(i);

                } else {
                    unique_value_category = unique_value_category + uniquecategoryList.get(i);
                }
            }

            FilterDO movie = new FilterDO("categories", category_value, unique_value_category, colourless);
            Log.d("thelistbnotemoty", Commons.publisherlistnotempty + "");
            filterDOArrayList.add(movie);


        } else {
            // The default category row shows the joined fixed category list.
            colourless = true;
            movie = new FilterDO("Categories", default_value_category, "", colourless);
            filterDOArrayList.add(movie);
        }
    }

    /**
     * Suggests the other format when exactly one is chosen: " epub" gives ", pdf" and " pdf" gives
     * ", epub". Any other value, such as " epub pdf" when both are chosen, gives " ".
     */
    private void fileTypedata() {
        if (Commons.filetypelistnotempty && !clearclicked) {

            // The exact comparison depends on onResume building filetype_value with a single
            // leading space per item.
            if(filetype_value.equals(" epub")){
                unique_value_filetype=", pdf";
            } else if(filetype_value.equals(" pdf")) {
                unique_value_filetype=", epub";
            }else{
                unique_value_filetype = " ";
            }

            Log.d("filetype_value", filetype_value);
            Log.d("theuniquetypevalueis", unique_value_filetype);

            colourless = false;

            FilterDO movie = new FilterDO("Type", filetype_value, unique_value_filetype, colourless);
            Log.d("thelistbnotemoty", Commons.filetypelistnotempty + "");
            filterDOArrayList.add(movie);


        } else {
            // The default row shows both formats with no suggestion.
            colourless = true;
            movie = new FilterDO("Format", "epub, pdf", "", colourless);
            filterDOArrayList.add(movie);
        }
    }
    /**
     * Only delegates to the platform, which finishes this screen without forwarding any selection.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar back arrow goes back without applying the filter; finish then closes the
            // screen if it is still open.
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
