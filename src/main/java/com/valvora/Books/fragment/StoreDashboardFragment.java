/*
 * Shows a course's assessments, choosing the data source by connectivity. When online, assess_sync
 * downloads institution and personal assessments, rewrites the local assessment table from them
 * and then reloads it. When offline, the stored rows are read directly. On resume, locally
 * finished attempts with status "1" are posted back to the server. The static assess_db_values
 * list is shared by prepareListData, both loading paths and the list adapter. Personal logins get
 * a single list, and other logins get a two-tab pager.
 */
package com.valvora.Books.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvora.Books.BookActivity;
import com.valvora.Books.R;
import com.valvora.Books.adapter.AssessmentDetailsListAdapter;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.bean.TabBean;
import com.valvora.Books.customviews.PagerSlidingTabStrip;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that drives the assessment screen; assess_sync writes output, result and asSettings
 * from its background thread, and onPostExecute reads the views and adapter fields on the UI
 * thread.
 */
public class StoreDashboardFragment extends Fragment {
    private ViewPager viewPager;
    public PagerSlidingTabStrip tabs;
    ViewPagerAdapter myPagerAdapter;
    /**
     * Holds the tab titles that ViewPagerAdapter appends in its constructor; getCount and
     * getPageTabCustomView both read from it.
     */
    private ArrayList<TabBean> tabList = new ArrayList<>();


    AssessmentDetailsListAdapter assess_List_Adapter;
    ArrayList<AssessmentBean> dbValue;
    /**
     * Static and replaced wholesale by prepareListData, so every reader sees whatever list the
     * most recent load produced.
     */
    public static ArrayList<AssessmentBean> assess_db_values;
    ListView assess_listview;

    public String extractedFolder="";

    TextView no_assessment;
    int last_exp_pos = -1;
    public static String assign_type = "self";

    /**
     * Created in assess_sync.onPreExecute and dismissed by a delayed runnable in onPostExecute.
     */
    private ProgressDialog progressDialog;

    /**
     * Written during the sync parse; the locals named settings and asSettings inside
     * doInBackground shadow the fields of the same name.
     */
    JSONObject output;
    JSONObject settings;
    JSONObject result;
    JSONObject asSettings;
    JSONObject root;
    /**
     * Inflates the layout, hides the pager and tabs until a sync decides between list and pager
     * mode, then fills the list from either the network sync or the local database.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view= inflater.inflate(R.layout.assess_main, container, false);
       // Cleared so that the onResume following this view creation runs synchAssessment, unless
       // other code sets the flag first.
       Common.assess_sync_check=false;

        no_assessment = (TextView) view.findViewById(R.id.no_assessment);
        assess_listview = (ListView) view.findViewById(R.id.expandableListView1);
        viewPager = view.findViewById(R.id.pager);
        tabs = view.findViewById(R.id.tabs);
        // Requires the host activity's intent to carry extras with "col_id"; synchAssessment later
        // filters the local assessments by this course id.
        Common.courseid =  getActivity().getIntent().getExtras().getString("col_id");

        viewPager.setVisibility(View.GONE);
        tabs.setVisibility(View.GONE);

        no_assessment.setVisibility(View.INVISIBLE);
        // Starts empty so that the size check on the offline path and the later reload both begin
        // from a known list.
        assess_db_values = new ArrayList<>();

        // Online: the AsyncTask downloads, stores and displays the assessments. Offline: only the
        // rows already stored are shown, with no pager.
        if (Common.isOnline(getActivity()))
            new assess_sync().execute();

        else {
            // On this path fewer than one row counts as empty, so an empty table shows the "No
            // Assessment Available" label instead of the list.
            prepareListData();
            if (assess_db_values.size()<1) {
                no_assessment.setText("No Assessment Available");
                no_assessment.setVisibility(View.VISIBLE);
            } else {
                assess_List_Adapter = new AssessmentDetailsListAdapter(getActivity(),
                        assess_db_values, "", getActivity());
                assess_listview.setAdapter(assess_List_Adapter);
                assess_List_Adapter.notifyDataSetChanged();
                no_assessment.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Supplies two fixed tabs, "Self" and "Flipped", to PagerSlidingTabStrip, using a custom
     * inflated view for each tab title.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabCustomViewProvider {

        /**
         * Adds the tab entries to the fragment's tabList, so getCount reflects every entry
         * appended by adapters built on this fragment.
         */
        public ViewPagerAdapter(FragmentManager fm) {

            super(fm);

            TabBean tabBean = new TabBean();
            tabBean.setId(0);
            tabBean.setTitle("Self");
            tabList.add(tabBean);

            TabBean tabBean2 = new TabBean();
            tabBean2.setId(1);
            tabBean2.setTitle("Flipped");
            tabList.add(tabBean2);
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public View getPageTabCustomView(int selectedTabPosition) {
            // Inflates viewtabcontent with no parent and labels it with the title stored at the
            // same index in tabList.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.viewtabcontent, null);
            TextView tvChildName = view.findViewById(R.id.tvChildName_tab_content);


            tvChildName.setText(tabList.get(selectedTabPosition).getTitle());

            return view;
        }

        @Override
        public Fragment getItem(int position) {
            // Each position receives a new BookListFragment, so both tabs show the same fragment
            // type with no position-specific arguments.
            return new BookListFragment();
        }



    }

    /**
     * Each resume posts completed attempts unless assess_sync_check is set. If a personal user has
     * just finished an assessment, the activity is recreated so it reloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!Common.assess_sync_check)
            synchAssessment();

        if (Common.asses_complete && Common.personal_login) {
            // The flag is cleared before recreate so the recreated activity's fragment does not
            // recreate it again on its own resume.
            Common.asses_complete = false;
            getActivity().recreate();
        }
    }

    /**
     * Reads every stored assessment for Common.courseid and sends each row whose test status is
     * "1" to UpdateAssessmentAPI as a separate request.
     */
    private void synchAssessment() {

        dbValue = ReaderDB.get_assess_list(getActivity(), Common.courseid, "", "", "");
        for (int count = 0; count < dbValue.size(); count++) {

            AssessmentBean bean = new AssessmentBean();
            bean = dbValue.get(count);

            // Only "1" triggers an upload. Rows loaded by the sync hold the server's report status
            // text, "error" or nothing.
            if (bean.get_Test_status().equals("1")) {
                try {
                    JSONObject jOb = new JSONObject();
                    jOb.put("Assessement_id", bean.get_Assessment_id());
                    jOb.put("Total_correct", bean.get_Total_correct());
                    jOb.put("Time_spend", bean.get_Total_spend());
                    // The user id comes from the "UserId" preference, defaults to 0 when unset,
                    // and is sent as a string.
                    jOb.put("User_id", String.valueOf(AELUtil.getPreference(getActivity(), "UserId", 0)));
                    jOb.put("Marks_obtained", bean.get_Marks_obtain());
                    jOb.put("Total_question", bean.get_Total_question());
                    jOb.put("Total_answered", bean.get_Total_answered());
                    jOb.put("Total_time", bean.get_Total_time());
                    jOb.put("Total_marks", bean.get_Total_marks());
                    // A JSONException while building one payload is logged, and the loop continues
                    // with the next row.
                    new LektzService(getActivity()).UpdateAssessmentAPI(jOb);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /*
     * Preparing the assess_list data
     */
    private void prepareListData() {

        // Replaces the static list with the database's sync list, which is not filtered by
        // Common.courseid, unlike synchAssessment.
        assess_db_values = ReaderDB.get_assess_listForSynch(getActivity());

    }

    /**
     * Despite its name, this requires an exact match against an entry stored with a trailing
     * newline. For list ["Ch1\n"], str "Ch1" returns true and "Ch" returns false. The toc builders
     * use it to skip titles they have already added.
     */
    public static boolean containsSubString(ArrayList<String> list, String str) {
        for (String s : list) {
            if (s.equals(str + "\n")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Background sync whose result is an adapter over the reloaded rows; its onPreExecute and
     * onPostExecute run on the UI thread around doInBackground.
     */
    @SuppressWarnings("deprecation")
    class assess_sync extends AsyncTask<Void, Void, AssessmentDetailsListAdapter> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.sync));
            // The dialog can be dismissed neither by back nor by an outside touch, so it stays up
            // until the delayed dismiss in onPostExecute.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        /**
         * The response is JSON whose "output", "Result" and "Institution" values are themselves
         * JSON strings, so each layer is parsed again. Every assessment becomes a bean in
         * pendingBeans; the table is changed only after parsing finishes.
         */
        @Override
        protected AssessmentDetailsListAdapter doInBackground(Void... params) {
            String settStr;
            String asSettStr;
            try {
                String Url = new LektzService(getActivity())
                        .userAssesmentApiCall(AELUtil
                                .getPreference(getActivity(), "UserId", 0));
                // Each layer is a string holding JSON, so new JSONObject is applied to each
                // getString result.
                output = new JSONObject(new JSONObject(Url).getString("output"));
                result = new JSONObject(output.getString("Result"));

                // A missing or malformed "Institution" throws into the outer catch, which skips
                // all storage, including personal assessments.
                asSettings = new JSONObject(result.getString("Institution"));
                // The local assessments are replaced only once the server's have all been read
                ArrayList<AssessmentBean> pendingBeans = new ArrayList<AssessmentBean>();
                // Only a successful institution block sets this. Personal-only results are
                // therefore added on top of the existing rows without a delete.
                boolean clearTable = false;
                if (asSettings.getString("status").equalsIgnoreCase("success")) {
                    clearTable = true;
                    JSONArray jsAssessments = asSettings.getJSONArray("Assessments");
                    for (int z = 0; z < jsAssessments.length(); z++) {
                        JSONObject jsOut = jsAssessments.getJSONObject(z);
                        // Entries in assmntInfo become "self" beans and entries in assmntFlipped
                        // become "flip" beans, each carrying the parent entry's subId as course
                        // id.
                        JSONArray jsAssmntInfo = jsOut.getJSONArray("assmntInfo");
                        for (int i = 0; i < jsAssmntInfo.length(); i++) {

                            JSONObject assInfo = jsAssmntInfo.getJSONObject(i);
                            AssessmentBean bean = new AssessmentBean();
                            bean.set_Assessment_id(assInfo.getString("Assessement_id"));
                            bean.set_Assessment_duration(assInfo.getString("duration"));
                            bean.set_Assessment_start_date(assInfo.getString("start_date"));
                            bean.set_Assessment_end_date(assInfo.getString("end_date"));
                            bean.set_Assessment_no_of_question(assInfo.getString("no_of_questions"));
                            String pathStr = assInfo.getString("path");
                            // The local zip name carries the assessment id after the chapter name
                            String pathExtractedChapterName = assInfo.getString("path").substring(assInfo.getString("path").lastIndexOf("/")  + 1, assInfo.getString("path").lastIndexOf("."));
                            // The id is inserted before ".zip" in the name. For path
                            // "a/b/chap1.zip" with id "42", the name is "chap1" and the result is
                            // "a/b/chap142.zip". A path with no dot throws, and the outer catch
                            // then abandons the whole sync.
                            bean.set_Assessment_path(pathStr.replace(pathExtractedChapterName + ".zip", pathExtractedChapterName + assInfo.getString("Assessement_id") + ".zip"));
                            bean.set_Assessment_name(assInfo.getString("title"));
                            bean.set_Course_id(jsOut.getString("subId"));
                            bean.set_assess_assign_type("self");
                            bean.set_assess_type("institution");
                            bean.set_AttendedCount(assInfo.getString("AttendedCount"));
                            bean.set_NotAttendedCount(assInfo.getString("NotAttendedCount"));
                            bean.set_OverallMarksPercentage(assInfo.getString("overAllPercentage"));

                            // The settings status is compared case-sensitively with "Success",
                            // while report statuses below are compared ignoring case.
                            settStr = assInfo.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result").getString("status");
                            if (settStr.equals("Success")) {
                                JSONObject settings = assInfo.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result").getJSONObject("AssessmentSettings");
                                bean.set_Total_marks(settings.getString("totalMarks"));

                                // gen is declared outside the try, so a tocList failure still
                                // stores whatever was built, possibly "", in this branch.
                                String gen = "";
                                try {
                                    JSONArray genArray = settings.getJSONArray("tocList");
                                    ArrayList<String> genEarray = new ArrayList<>();
                                    for (int k = 0; k < genArray.length(); k++) {
                                        // Removes duplicate titles before each gets a trailing
                                        // newline. The list is then sorted ignoring case and
                                        // concatenated, so ["B","a","B"] becomes "a\nB\n".
                                        if (!containsSubString(genEarray, genArray.getString(k)))
                                            genEarray.add(genArray.getString(k) + "\n");
                                    }
                                    Collections.sort(genEarray, String.CASE_INSENSITIVE_ORDER);
                                    for (int k = 0; k < genEarray.size(); k++) {
                                        gen = gen + genEarray.get(k);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                bean.set_Toc_list(gen);
                            }
                            // A missing report gives status "error". A non-success report keeps
                            // the server's status text and leaves the score fields unset.
                            if (assInfo.has("report")) {
                                JSONObject report = assInfo.getJSONObject("report");
                                // The stored status is the server's text, e.g. "Success", which is
                                // not the "1" that synchAssessment uploads.
                                if (report.getString("status").equalsIgnoreCase("Success")) {
                                    bean.set_Test_status(report.getString("status"));
                                    bean.set_Total_correct(report.getString("Total_correct"));
                                    bean.set_Total_wrong(report.getString("Total_wrong"));
                                    bean.set_Total_spend(report.getString("Time_spend"));
                                    bean.set_Total_time(report.getString("Total_time"));
                                    bean.set_Marks_obtain(report.getString("Marks_obtained"));
                                    bean.set_Total_question(report.getString("Total_question"));
                                    bean.set_Total_answered(report.getString("Total_answered"));
                                    try {
                                        JSONArray json_crtArray = new JSONArray(
                                                report.getString("json_crtans"));
                                        JSONArray json_ansIdsArray = new JSONArray(
                                                report.getString("json_ansIds"));

                                        // Writes one answer row per index y, pairing
                                        // json_crtans[y] with json_ansIds[y]. If json_ansIds is
                                        // shorter, a JSONException stops the remaining rows, but
                                        // the bean is still kept.
                                        for (int y = 0; y < json_crtArray.length(); y++) {
                                            ReaderDB.update_assess(
                                                    getActivity(),
                                                    assInfo.getString("Assessement_id"),
                                                    jsOut.getString("subId"), y,
                                                    "1",
                                                    json_crtArray.getString(y),
                                                    json_ansIdsArray.getString(y));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else
                                    bean.set_Test_status(
                                            report.getString("status"));

                            } else
                                bean.set_Test_status("error");

                            // Beans are only collected here; nothing is written to the assessment
                            // table until every assessment has been parsed.
                            pendingBeans.add(bean);
                        }

                        // Flipped assessments follow the same parse as the self list, apart from
                        // the assign type.
                        JSONArray jsAssmntFlipped = jsOut.getJSONArray("assmntFlipped");
                        for (int i = 0; i < jsAssmntFlipped.length(); i++) {

                            JSONObject assInfo = jsAssmntFlipped.getJSONObject(i);
                            AssessmentBean bean = new AssessmentBean();
                            bean.set_Assessment_id(assInfo.getString("Assessement_id"));
                            bean.set_Assessment_duration(assInfo.getString("duration"));
                            bean.set_Assessment_start_date(assInfo.getString("start_date"));
                            bean.set_Assessment_end_date(assInfo.getString("end_date"));
                            bean.set_Assessment_no_of_question(assInfo.getString("no_of_questions"));
                            String pathStr = assInfo.getString("path");
                            String pathExtractedChapterName = assInfo.getString("path").substring(assInfo.getString("path").lastIndexOf("/") + 1, assInfo.getString("path").lastIndexOf("."));
                            bean.set_Assessment_path(pathStr.replace(pathExtractedChapterName + ".zip", pathExtractedChapterName + assInfo.getString("Assessement_id") + ".zip"));
                            bean.set_Assessment_name(assInfo.getString("title"));
                            bean.set_assess_assign_type("flip");
                            bean.set_Course_id(jsOut.getString("subId"));
                            bean.set_assess_type("institution");
                            bean.set_AttendedCount(assInfo.getString("AttendedCount"));
                            bean.set_NotAttendedCount(assInfo.getString("NotAttendedCount"));
                            bean.set_OverallMarksPercentage(assInfo.getString("overAllPercentage"));

                            asSettStr = assInfo.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result").getString("status");
                            // Unlike the self branch, the toc is stored only when tocList parses
                            // without error; otherwise the bean keeps no toc value.
                            if (asSettStr.equals("Success")) {
                                JSONObject asSettings = assInfo.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result").getJSONObject("AssessmentSettings");
                                bean.set_Total_marks(asSettings.getString("totalMarks"));

                                try {
                                    JSONArray genArray = asSettings.getJSONArray("tocList");
                                    ArrayList<String> genEarray = new ArrayList<>();
                                    for (int k = 0; k < genArray.length(); k++) {
                                        if (!containsSubString(genEarray, genArray.getString(k)))
                                            genEarray.add(genArray.getString(k) + "\n");
                                    }
                                    Collections.sort(genEarray, String.CASE_INSENSITIVE_ORDER);
                                    String gen = "";
                                    for (int k = 0; k < genEarray.size(); k++) {
                                        gen = gen + genEarray.get(k);
                                    }

                                    // Set inside the try, so a failed tocList leaves this bean's
                                    // toc unset rather than empty.
                                    bean.set_Toc_list(gen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (assInfo.has("report")) {
                                JSONObject report = assInfo.getJSONObject("report");
                                if (report.getString("status").equalsIgnoreCase("Success")) {

                                    bean.set_Test_status(report.getString("status"));
                                    bean.set_Total_correct(report.getString("Total_correct"));
                                    bean.set_Total_wrong(report.getString("Total_wrong"));
                                    bean.set_Total_spend(report.getString("Time_spend"));
                                    bean.set_Total_time(report.getString("Total_time"));
                                    bean.set_Marks_obtain(report.getString("Marks_obtained"));
                                    bean.set_Total_question(report.getString("Total_question"));
                                    bean.set_Total_answered(report.getString("Total_answered"));

                                    try {
                                        JSONArray json_crtArray = new JSONArray(report.getString("json_crtans"));
                                        JSONArray json_ansIdsArray = new JSONArray(report.getString("json_ansIds"));

                                        for (int y = 0; y < json_crtArray.length(); y++) {

                                            ReaderDB.update_assess(getActivity(),
                                                    assInfo.getString("Assessement_id"),
                                                    jsOut.getString("subId"), y,
                                                    "1",
                                                    json_crtArray.getString(y),
                                                    json_ansIdsArray.getString(y));

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    bean.set_Test_status(report.getString("status"));
                                }
                            } else {
                                bean.set_Test_status("error");
                            }
                            pendingBeans.add(bean);
                        }
                    }
                }

                // The personal block is optional. Its absence or a non-success status adds no
                // personal beans and does not affect the institution beans.
                if (result.has("Personal")) {
                    JSONObject personal = new JSONObject(result.getString("Personal"));
                    if (personal.getString("status").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = personal.getJSONArray("Assessments");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AssessmentBean bean = new AssessmentBean();
                            JSONObject jsAssInfo = jsonArray.getJSONObject(i);
                            bean.set_Assessment_id(jsAssInfo
                                    .getString("Assessement_id"));
                            bean.set_Assessment_duration(jsAssInfo.getString("duration"));
                            // Personal assessments carry empty start and end dates and no assign
                            // type or attendance counts.
                            bean.set_Assessment_start_date("");
                            bean.set_Assessment_end_date("");
                            bean.set_Assessment_no_of_question(jsAssInfo.getString("no_of_questions"));
                            String pathStr = jsAssInfo.getString("path");
                            String pathExtractedChapterName = jsAssInfo.getString("path").substring(jsAssInfo.getString("path").lastIndexOf("/") + 1, jsAssInfo.getString("path").lastIndexOf("."));
                            bean.set_Assessment_path(pathStr.replace(pathExtractedChapterName + ".zip", pathExtractedChapterName + jsAssInfo.getString("Assessement_id") + ".zip"));
                            bean.set_Assessment_name(jsAssInfo.getString("title"));
                            // Personal assessments take their course id from "cntId" rather than
                            // from a parent "subId".
                            bean.set_Course_id(jsAssInfo.getString("cntId"));
                            bean.set_assess_type("personal");


                            settStr = jsAssInfo.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result").getString("status");
                            if (settStr.equals("Success")) {
                                JSONObject settings = jsAssInfo.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result").getJSONObject("AssessmentSettings");
                                // For personal assessments, total marks are filled from
                                // "numOfQuestion" rather than "totalMarks".
                                bean.set_Total_marks(settings.getString("numOfQuestion"));

                                String gen = "";
                                try {
                                    JSONArray genArray = settings.getJSONArray("tocList");
                                    ArrayList<String> genEarray = new ArrayList<>();
                                    for (int k = 0; k < genArray.length(); k++) {
                                        if (!containsSubString(genEarray, genArray.getString(k)))
                                            genEarray.add(genArray.getString(k) + "\n");
                                    }
                                    Collections.sort(genEarray, String.CASE_INSENSITIVE_ORDER);
                                    for (int k = 0; k < genEarray.size(); k++) {
                                        gen = gen + genEarray.get(k);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                bean.set_Toc_list(gen);
                            }

                            if (jsAssInfo.has("report")) {
                                JSONObject report = jsAssInfo.getJSONObject("report");
                                if (report.getString("status").equalsIgnoreCase("success")) {
                                    bean.set_Test_status(report.getString("status"));
                                    bean.set_Total_correct(report.getString("Total_correct"));
                                    bean.set_Total_wrong(report.getString("Total_wrong"));
                                    bean.set_Total_spend(report.getString("Time_spend"));
                                    bean.set_Total_time(report.getString("Total_time"));
                                    bean.set_Marks_obtain(report.getString("Marks_obtained"));
                                    bean.set_Total_question(report.getString("Total_question"));
                                    bean.set_Total_answered(report.getString("Total_answered"));
                                    try {
                                        JSONArray json_crtArray = new JSONArray(
                                                report.getString("json_crtans"));
                                        JSONArray json_ansIdsArray = new JSONArray(
                                                report.getString("json_ansIds"));

                                        for (int z = 0; z < json_crtArray.length(); z++) {
                                            ReaderDB.update_assess(
                                                    getActivity(),
                                                    jsAssInfo.getString("Assessement_id"),
                                                    jsAssInfo.getString("cntId"), z,
                                                    "1",
                                                    json_crtArray.getString(z),
                                                    json_ansIdsArray.getString(z));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    bean.set_Test_status(report.getString("status"));
                                }
                            } else {
                                bean.set_Test_status("error");
                            }
                            pendingBeans.add(bean);
                        }
                    }
                }
                // The delete happens after all parsing, so an exception earlier in the try leaves
                // the stored table unchanged.
                if (clearTable) {
                    new ReaderDB().deleteTable(getActivity(), "assessment_info");
                }
                // Inserts in parse order: institution self, then flipped per entry, then personal.
                // An exception partway through leaves only the earlier beans stored.
                for (AssessmentBean pending : pendingBeans) {
                    ReaderDB.add_assessment(getActivity(), pending);
                }

            } catch (Exception e) {
                // Any failure is only logged, and execution falls through so the list still shows
                // whatever the table now holds.
                e.printStackTrace();
            }

            // Runs even after a failed sync, so the adapter always reflects the current database
            // contents.
            prepareListData();
            // The cast requires the host activity to be a BookActivity; any other host throws
            // ClassCastException here.
            assess_List_Adapter = new AssessmentDetailsListAdapter(getActivity(),
                    assess_db_values, "", (BookActivity) getActivity());

            return assess_List_Adapter;
        }

        /**
         * Hides the progress dialog after a delay, then shows either the list (personal login) or
         * the Self/Flipped pager.
         */
        @Override
        protected void onPostExecute(final AssessmentDetailsListAdapter adapter) {


            try {
                // The dismissal waits 3000 ms. isShowing guards against a dialog that has already
                // gone.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only a personal login attaches the list. Otherwise the pager replaces it, and the
            // adapter built in doInBackground is not shown.
            if (Common.personal_login) {
                assess_listview.setAdapter(adapter);
                // assess_List_Adapter is the same object passed in as adapter, so this notifies
                // the list just attached.
                assess_List_Adapter.notifyDataSetChanged();
                if (assess_db_values.size()<1) {
                    no_assessment.setText("No Assessment Available");
                    no_assessment.setVisibility(View.VISIBLE);
                } else
                    no_assessment.setVisibility(View.INVISIBLE);

            } else {
                // Each call builds a fresh pager adapter on the child fragment manager and then
                // reveals the pager and tab strip.
                myPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(myPagerAdapter);
                tabs.setViewPager(viewPager);
                tabs.setShouldExpand(true);
                viewPager.setVisibility(View.VISIBLE);
                tabs.setVisibility(View.VISIBLE);
            }

        }

    }

}
