/*
 * Shows the user's assessments. When the device is online it downloads them from the server,
 * rewrites the local assessment table, and then lists what the table holds; when offline it lists
 * the table directly. The AsyncTask assess_sync does the download and the database writes off the
 * main thread. Back on the main thread it either fills the ListView (when Common.personal_login is
 * set) or shows a two-tab pager of BookListFragment pages. The static assess_db_values list and
 * several Common flags are shared state, and onCreateView always runs before onResume, so
 * Common.courseid and Common.assess_sync_check are set before onResume reads them. On resume,
 * local results whose status is "1" are sent back to the server by synchAssessment.
 */
package com.valvora.Books.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class AssessmentFragment extends Fragment {

    TextView no_assessment;
    /**
     * Static, so every instance and each adapter built here can reach it; prepareListData replaces
     * the reference instead of refilling it, so an adapter keeps whichever list existed when it
     * was made.
     */
    public static ArrayList<AssessmentBean> assess_db_values;
    AssessmentDetailsListAdapter assess_List_Adapter;
    ListView assess_listview;
    /**
     * Shown in onPreExecute and closed only by the delayed runnable posted from onPostExecute.
     */
    private ProgressDialog progressDialog;
    public static String assign_type = "self";
    private ViewPager viewPager;
    public PagerSlidingTabStrip tabs;
    private ArrayList<TabBean> tabList = new ArrayList<TabBean>();
    public String extractedFolder = "";
    ViewPagerAdapter myPagerAdapter;
    ArrayList<AssessmentBean> dbValue;
    /**
     * Never assigned by the sync task, because its doInBackground declares locals with the same
     * names that shadow these fields.
     */
    JSONObject result, output, root, settings, asSettings;

    int last_exp_pos = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.assess_main, container, false);
        // Reset on every view creation so the onResume that follows runs synchAssessment; nothing
        // in this class sets it back to true.
        Common.assess_sync_check = false;
        no_assessment = (TextView) view.findViewById(R.id.no_assessment);
        assess_listview = (ListView) view.findViewById(R.id.expandableListView1);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // The host intent must carry extras: with no bundle, getExtras returns null and the next
        // line throws, and with no col_id key a null course id is stored for synchAssessment to
        // filter by.
        Bundle extras = getActivity().getIntent().getExtras();
        Common.courseid = extras.getString("col_id");

        // All three result views start hidden; which one is revealed later depends on the online
        // path, the personal_login flag and whether any rows were found.
        viewPager.setVisibility(View.GONE);
        tabs.setVisibility(View.GONE);
        no_assessment.setVisibility(View.INVISIBLE);

        // Starts as an empty non-null list, so anything reading it before the database is queried
        // does not see null.
        assess_db_values = new ArrayList<AssessmentBean>();

        // Online, the task syncs with the server and builds the list when it finishes; offline,
        // the cached table is shown as is, with no server call.
        if(Common.isOnline(getActivity())) {
            new assess_sync().execute();
        }
        else {
            prepareListData();
            // An empty table shows the message text instead of an empty list.
            if (assess_db_values.size() < 1) {
                no_assessment.setText("No Assessment Available");
                no_assessment.setVisibility(View.VISIBLE);
            } else {
                assess_List_Adapter = new AssessmentDetailsListAdapter(getActivity(), assess_db_values, "", getActivity());
                assess_listview.setAdapter(assess_List_Adapter);
                assess_List_Adapter.notifyDataSetChanged();
                no_assessment.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    /**
     * Fetches, parses and stores all assessments for the logged-in user, and returns an adapter
     * over the refreshed table for onPostExecute to attach.
     */
    class assess_sync extends AsyncTask<Void, Void, AssessmentDetailsListAdapter>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user can't dismiss the dialog by touch or back; it closes three seconds after
            // the task completes.
            progressDialog = ProgressDialog.show(getActivity(), "",
                            getResources().getString(R.string.sync));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected AssessmentDetailsListAdapter doInBackground(Void... params) {
            try {
                LektzService lektz_serv = new LektzService(getActivity());
                String pre_book_db;
                // If no UserId preference is stored, 0 is used and still sent to the service.
                int userid = AELUtil.getPreference(getActivity(),"UserId", 0);
                // The reply nests JSON inside strings: output and Result are string values parsed
                // again, and Institution is parsed once more. Any missing key or malformed level
                // throws JSONException into the outer catch, which skips every database write
                // below.
                JSONObject result = new JSONObject(lektz_serv.userAssesmentApiCall(userid));
                JSONObject output = new JSONObject(result.getString("output"));
                JSONObject root = new JSONObject(output.getString("Result"));

                String institution_aps_str = root.getString("Institution");
                JSONObject institution_aps = new JSONObject(institution_aps_str);
                // The local assessments are replaced only once the server's have all been read
                ArrayList<AssessmentBean> pendingBeans = new ArrayList<AssessmentBean>();
                // Set only when the institution block reports success, so a reply holding only
                // personal assessments adds rows without deleting the old ones.
                boolean clearTable = false;
                // This status is compared ignoring case, while the setting_json status check below
                // needs exactly "Success".
                if(institution_aps.getString("status").equalsIgnoreCase("success")) {
                    clearTable = true;
                    JSONArray courses_array = institution_aps.getJSONArray("Assessments");
                    // Each course must hold both an assmntInfo array (beans tagged self) and an
                    // assmntFlipped array (beans tagged flip); both take the course's subId as
                    // their course id.
                    for (int i = 0; i < courses_array.length(); i++) {
                        JSONObject courses_array_obj = courses_array.getJSONObject(i);
                        JSONArray assign_type_array = courses_array_obj.getJSONArray("assmntInfo");
                        for (int j = 0; j < assign_type_array.length(); j++) {
                            JSONObject self = assign_type_array.getJSONObject(j);
                            AssessmentBean assess_bean = new AssessmentBean();
                            assess_bean.set_Assessment_id(self.getString("Assessement_id"));
                            assess_bean.set_Assessment_duration(self.getString("duration"));
                            assess_bean.set_Assessment_start_date(self.getString("start_date"));
                            assess_bean.set_Assessment_end_date(self.getString("end_date"));
                            assess_bean
                                    .set_Assessment_no_of_question(self.getString("no_of_questions"));
                            // The assessment id is appended to the archive name before .zip.
                            // Example: path a/b/quiz.zip with id 42 gives the name quiz, and the
                            // stored path becomes a/b/quiz42.zip. A path not containing "quiz.zip"
                            // as written (for example quiz.pdf) is stored unchanged. A path with
                            // no dot after its last slash makes substring throw, which aborts the
                            // whole sync.
                            pre_book_db = self.getString("path");
                            String pre_book_db_for = self.getString("path").substring(
                                    ((self.getString("path").lastIndexOf("/")) + 1),
                                    (self.getString("path").lastIndexOf(".")));
                            assess_bean
                                    .set_Assessment_path(pre_book_db.replace(
                                            pre_book_db_for + ".zip",
                                            (pre_book_db_for + self.getString("Assessement_id") + ".zip")));
                            assess_bean.set_Assessment_name(self.getString("title"));
                            assess_bean.set_assess_assign_type("self");
                            assess_bean.set_Course_id(courses_array_obj.getString("subId"));
                            assess_bean.set_assess_type("institution");
                            assess_bean.set_AttendedCount(self.getString("AttendedCount"));
                            assess_bean.set_NotAttendedCount(self.getString("NotAttendedCount"));
                            assess_bean.set_OverallMarksPercentage(self.getString("overAllPercentage"));

                            // The settings sit three objects deep. Unless their status equals
                            // "Success", the bean gets no total marks and no table of contents.
                            JSONObject Result = self.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result");
                            if (Result.getString("status").equals("Success")) {
                                JSONObject assessSettings_obj = Result.getJSONObject("AssessmentSettings");
                                assess_bean.set_Total_marks(assessSettings_obj.getString("totalMarks"));
                                String toc_list = "";
                                try {
                                    JSONArray toc_array = assessSettings_obj.getJSONArray("tocList");
                                    // Each topic is stored with a trailing newline, so
                                    // containsSubString can spot repeats and the join below gives
                                    // one line per topic. Example: tocList [B, a, B] keeps [B\n,
                                    // a\n], sorts case-insensitively to [a\n, B\n], and joins to
                                    // a\nB\n.
                                    ArrayList<String> uniq_toc_list = new ArrayList<String>();
                                    for (int k = 0; k < toc_array.length(); k++) {
                                        if (!containsSubString(uniq_toc_list, toc_array.getString(k))) {
                                            uniq_toc_list.add(toc_array.getString(k) + "\n");
                                        }
                                    }
                                    java.util.Collections.sort(uniq_toc_list, String.CASE_INSENSITIVE_ORDER);

                                    for (int l = 0; l < uniq_toc_list.size(); l++) {
                                        toc_list = toc_list + uniq_toc_list.get(l);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Set even if tocList is missing or unreadable; the join runs only
                                // after sorting, so an error leaves an empty string here.
                                assess_bean.set_Toc_list(toc_list);
                            }
                            // A bean without a report is marked "error"; a report with any other
                            // status copies that status and no scores.
                            if (self.has("report")) {
                                JSONObject report_array_obj = self.getJSONObject("report");
                                if (report_array_obj.getString("status").equalsIgnoreCase("Success")) {
                                    assess_bean.set_Test_status(report_array_obj.getString("status"));
                                    assess_bean.set_Total_correct(report_array_obj.getString("Total_correct"));
                                    assess_bean.set_Total_wrong(report_array_obj.getString("Total_wrong"));
                                    assess_bean.set_Total_spend(report_array_obj.getString("Time_spend"));
                                    assess_bean.set_Total_time(report_array_obj.getString("Total_time"));
                                    assess_bean.set_Marks_obtain(report_array_obj.getString("Marks_obtained"));
                                    assess_bean.set_Total_question(report_array_obj.getString("Total_question"));
                                    assess_bean.set_Total_answered(report_array_obj.getString("Total_answered"));
                                    try {
                                        // Both answer arrays arrive as JSON text. Each index k of
                                        // json_crtans is written with the json_ansIds entry at the
                                        // same index. If json_ansIds is shorter, the loop stops at
                                        // the first missing index, and rows already written stay.
                                        JSONArray sub_crtans_array = new JSONArray(report_array_obj.getString("json_crtans"));
                                        JSONArray sub_ansIds_array = new JSONArray(report_array_obj.getString("json_ansIds"));
                                        for (int k = 0; k < sub_crtans_array.length(); k++) {
                                            ReaderDB.update_assess(getActivity(),
                                                    self.getString("Assessement_id"),
                                                    courses_array_obj.getString("subId"),
                                                    k, "1", sub_crtans_array.getString(k), sub_ansIds_array.getString(k));
                                        }
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                } else {
                                    assess_bean.set_Test_status(report_array_obj.getString("status"));
                                }
                            } else {
                                assess_bean.set_Test_status("error");
                            }
                            pendingBeans.add(assess_bean);
                        }
                        // Flipped assessments are parsed like the self ones above, apart from the
                        // assign type and where Toc_list is set.
                        JSONArray assign_type_flip = courses_array_obj.getJSONArray("assmntFlipped");
                        for (int j = 0; j < assign_type_flip.length(); j++) {
                            JSONObject flip = assign_type_flip.getJSONObject(j);
                            AssessmentBean assess_bean = new AssessmentBean();
                            assess_bean.set_Assessment_id(flip.getString("Assessement_id"));
                            assess_bean.set_Assessment_duration(flip.getString("duration"));
                            assess_bean.set_Assessment_start_date(flip.getString("start_date"));
                            assess_bean.set_Assessment_end_date(flip.getString("end_date"));
                            assess_bean
                                    .set_Assessment_no_of_question(flip.getString("no_of_questions"));
                            pre_book_db = flip.getString("path");
                            String pre_book_db_for = flip.getString("path").substring(
                                    ((flip.getString("path").lastIndexOf("/")) + 1),
                                    (flip.getString("path").lastIndexOf(".")));
                            assess_bean
                                    .set_Assessment_path(pre_book_db.replace(
                                            pre_book_db_for + ".zip",
                                            (pre_book_db_for + flip.getString("Assessement_id") + ".zip")));
                            assess_bean.set_Assessment_name(flip.getString("title"));
                            assess_bean.set_Course_id(courses_array_obj.getString("subId"));
                            assess_bean.set_assess_assign_type("flip");
                            assess_bean.set_assess_type("institution");
                            assess_bean.set_AttendedCount(flip.getString("AttendedCount"));
                            assess_bean.set_NotAttendedCount(flip.getString("NotAttendedCount"));
                            assess_bean.set_OverallMarksPercentage(flip.getString("overAllPercentage"));

                            JSONObject Result = flip.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result");
                            if (Result.getString("status").equals("Success")) {
                                JSONObject assessSettings_obj = Result.getJSONObject("AssessmentSettings");
                                assess_bean.set_Total_marks(assessSettings_obj.getString("totalMarks"));
                                // Toc_list is set inside this try, so a missing tocList leaves it
                                // unset on flipped beans, while the self and personal branches
                                // store an empty string.
                                try {
                                    JSONArray toc_array = assessSettings_obj.getJSONArray("tocList");
                                    ArrayList<String> uniq_toc_list = new ArrayList<String>();
                                    for (int k = 0; k < toc_array.length(); k++) {
                                        if (!containsSubString(uniq_toc_list, toc_array.getString(k))) {
                                            uniq_toc_list.add(toc_array.getString(k) + "\n");
                                        }
                                    }
                                    java.util.Collections.sort(uniq_toc_list, String.CASE_INSENSITIVE_ORDER);

                                    String toc_list = "";
                                    for (int l = 0; l < uniq_toc_list.size(); l++) {
                                        toc_list = toc_list + uniq_toc_list.get(l);
                                    }
                                    assess_bean.set_Toc_list(toc_list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (flip.has("report")) {
                                JSONObject report_array_obj = flip.getJSONObject("report");
                                if (report_array_obj.getString("status").equalsIgnoreCase("Success")) {
                                    assess_bean.set_Test_status(report_array_obj.getString("status"));
                                    assess_bean.set_Total_correct(report_array_obj.getString("Total_correct"));
                                    assess_bean.set_Total_wrong(report_array_obj.getString("Total_wrong"));
                                    assess_bean.set_Total_spend(report_array_obj.getString("Time_spend"));
                                    assess_bean.set_Total_time(report_array_obj.getString("Total_time"));
                                    assess_bean.set_Marks_obtain(report_array_obj.getString("Marks_obtained"));
                                    assess_bean.set_Total_question(report_array_obj.getString("Total_question"));
                                    assess_bean.set_Total_answered(report_array_obj.getString("Total_answered"));
                                    try {
                                        JSONArray sub_crtans_array = new JSONArray(report_array_obj.getString("json_crtans"));
                                        JSONArray sub_ansIds_array = new JSONArray(report_array_obj.getString("json_ansIds"));
                                        for (int k = 0; k < sub_crtans_array.length(); k++) {
                                            ReaderDB.update_assess(getActivity(),
                                                    flip.getString("Assessement_id"),
                                                    courses_array_obj.getString("subId"),
                                                    k, "1", sub_crtans_array.getString(k), sub_ansIds_array.getString(k));
                                        }
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                } else {
                                    assess_bean.set_Test_status(report_array_obj.getString("status"));
                                }
                            } else {
                                assess_bean.set_Test_status("error");
                            }
                            pendingBeans.add(assess_bean);
                        }
                    }
                }

                // Personal assessments are optional. When present, their dates are empty, the
                // course id comes from cntId, no assign type is set, and total marks come from
                // numOfQuestion.
                if(root.has("Personal")){
                    String personal_aps_str = root.getString("Personal");
                    JSONObject personal_aps = new JSONObject(personal_aps_str);
                    // Compared ignoring case, like the institution status.
                    if(personal_aps.getString("status").equalsIgnoreCase("success")) {

                        JSONArray personal_aps_array = personal_aps.getJSONArray("Assessments");
                        for (int i = 0; i < personal_aps_array.length(); i++) {

                            AssessmentBean assess_bean = new AssessmentBean();
                            JSONObject personal_aps_array_obj = personal_aps_array.getJSONObject(i);
                            assess_bean.set_Assessment_id(personal_aps_array_obj.getString("Assessement_id"));
                            assess_bean.set_Assessment_duration(personal_aps_array_obj.getString("duration"));
                            assess_bean.set_Assessment_start_date("");
                            assess_bean.set_Assessment_end_date("");
                            assess_bean
                                    .set_Assessment_no_of_question(personal_aps_array_obj.getString("no_of_questions"));
                            pre_book_db = personal_aps_array_obj.getString("path");
                            String pre_book_db_for = personal_aps_array_obj.getString("path").substring(
                                    ((personal_aps_array_obj.getString("path").lastIndexOf("/")) + 1),
                                    (personal_aps_array_obj.getString("path").lastIndexOf(".")));
                            assess_bean
                                    .set_Assessment_path(pre_book_db.replace(
                                            pre_book_db_for + ".zip",
                                            (pre_book_db_for + personal_aps_array_obj.getString("Assessement_id") + ".zip")));
                            assess_bean.set_Assessment_name(personal_aps_array_obj.getString("title"));
                            assess_bean.set_Course_id(personal_aps_array_obj.getString("cntId"));
                            assess_bean.set_assess_type("personal");

                            JSONObject Result = personal_aps_array_obj.getJSONObject("setting_json").getJSONObject("output").getJSONObject("Result");
                            if (Result.getString("status").equals("Success")) {
                                JSONObject assessSettings_obj = Result.getJSONObject("AssessmentSettings");
                                assess_bean.set_Total_marks(assessSettings_obj.getString("numOfQuestion"));
                                String toc_list = "";
                                try {
                                    JSONArray toc_array = assessSettings_obj.getJSONArray("tocList");
                                    ArrayList<String> uniq_toc_list = new ArrayList<String>();
                                    for (int j = 0; j < toc_array.length(); j++) {
                                        if (!containsSubString(uniq_toc_list, toc_array.getString(j))) {
                                            uniq_toc_list.add(toc_array.getString(j) + "\n");
                                        }
                                    }
                                    Collections.sort(uniq_toc_list, String.CASE_INSENSITIVE_ORDER);
                                    for (int j = 0; j < uniq_toc_list.size(); j++) {
                                        toc_list = toc_list + uniq_toc_list.get(j);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                assess_bean.set_Toc_list(toc_list);
                            }

                            // Same report rules as the institution branches, with cntId passed to
                            // update_assess as the course id.
                            if (personal_aps_array_obj.has("report")) {
                                JSONObject report_array_obj = personal_aps_array_obj.getJSONObject("report");
                                if (report_array_obj.getString("status").equalsIgnoreCase("success")) {
                                    assess_bean.set_Test_status(report_array_obj.getString("status"));
                                    assess_bean.set_Total_correct(report_array_obj.getString("Total_correct"));
                                    assess_bean.set_Total_wrong(report_array_obj.getString("Total_wrong"));
                                    assess_bean.set_Total_spend(report_array_obj.getString("Time_spend"));
                                    assess_bean.set_Total_time(report_array_obj.getString("Total_time"));
                                    assess_bean.set_Marks_obtain(report_array_obj.getString("Marks_obtained"));
                                    assess_bean.set_Total_question(report_array_obj.getString("Total_question"));
                                    assess_bean.set_Total_answered(report_array_obj.getString("Total_answered"));
                                    try {
                                        JSONArray sub_crtans_array = new JSONArray(report_array_obj.getString("json_crtans"));
                                        JSONArray sub_ansIds_array = new JSONArray(report_array_obj.getString("json_ansIds"));
                                        for (int k = 0; k < sub_crtans_array.length(); k++) {
                                            ReaderDB.update_assess(getActivity(),
                                                    personal_aps_array_obj.getString("Assessement_id"),
                                                    personal_aps_array_obj.getString("cntId"),
                                                    k, "1", sub_crtans_array.getString(k), sub_ansIds_array.getString(k));
                                        }
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                } else {
                                    assess_bean.set_Test_status(report_array_obj.getString("status"));
                                }
                            } else {
                                assess_bean.set_Test_status("error");
                            }
                            pendingBeans.add(assess_bean);
                        }
                    }
                }
                // Old rows are dropped only after the whole reply has been parsed, and only when
                // the institution block succeeded; otherwise the pending beans are added to the
                // rows already there.
                if (clearTable) {
                    new ReaderDB().deleteTable(getActivity(), "assessment_info");
                }
                for (AssessmentBean pending : pendingBeans) {
                    ReaderDB.add_assessment(getActivity(), pending);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a failed sync, so the list falls back to whatever the table already
            // holds.
            prepareListData();
            // Built on the worker thread and also stored in the field that onPostExecute notifies;
            // the cast requires the host activity to be a BookActivity.
            assess_List_Adapter = new AssessmentDetailsListAdapter(getActivity(), assess_db_values, "", (BookActivity) getActivity());

            return assess_List_Adapter;

        }

        @Override
        protected void onPostExecute(AssessmentDetailsListAdapter adapter) {
            try {
                // The Handler is created in onPostExecute, so it posts to the main thread; the
                // dialog stays up three seconds after the list is ready.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Personal logins get the single list with its empty message; other logins get the
            // Self/Flipped pager, and there the no-assessment text stays hidden even when the
            // table is empty.
            if (Common.personal_login) {
                assess_listview.setAdapter(adapter);
                // assess_List_Adapter is the same object doInBackground returned, so notifying the
                // field refreshes the attached adapter.
                assess_List_Adapter.notifyDataSetChanged();
                if (assess_db_values.size() < 1) {
                    no_assessment.setText("No Assessment Available");
                    no_assessment.setVisibility(View.VISIBLE);
                } else {
                    no_assessment.setVisibility(View.INVISIBLE);
                }
            } else {
                // A new adapter is built on every completed sync in this mode.
                myPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(myPagerAdapter);
                tabs.setViewPager(viewPager);
                tabs.setShouldExpand(true);
                viewPager.setVisibility(View.VISIBLE);
                tabs.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Exact match, not a substring search: it reports whether any entry equals mainString plus the
     * newline the callers append. Example: for [intro\n], "intro" gives true and "intr" gives
     * false. An empty list gives false, and the whole list is scanned even after a match.
     */
    public static boolean containsSubString(
            final ArrayList<String> subStringList, final String mainString) {
        boolean returnValue = false;
        for (final String item : subStringList) {
            if (item.equals(mainString + "\n")) {
                returnValue = true;
            }
        }
        return returnValue;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends finished local results to the server while the flag reset in onCreateView is still
        // false.
        if (!Common.assess_sync_check) {
            synchAssessment();
        }
        // After an assessment is completed in personal mode, the flag is cleared before recreate,
        // so the rebuilt activity's resume does not recreate it again.
        if (Common.asses_complete && Common.personal_login) {
            Common.asses_complete = false;
            getActivity().recreate();
        }
    }

    private void synchAssessment() {
        // Reads the rows for the course id taken from the intent, passing empty strings for the
        // other three filters.
        dbValue = ReaderDB.get_assess_list(getActivity(), Common.courseid, "", "", "");
        for (int i = 0; i < dbValue.size(); i++) {
            AssessmentBean assess_bean = new AssessmentBean();
            assess_bean = dbValue.get(i);
            // Only rows whose Test_status is "1" are sent; each becomes one JSON object and one
            // UpdateAssessmentAPI call, so N such rows mean N calls, each re-reading the user id
            // from preferences.
            if (assess_bean.get_Test_status().equals("1")) {
                try {
                    JSONObject assess_obj = new JSONObject();
                    assess_obj.put("Assessement_id", assess_bean.get_Assessment_id());
                    assess_obj.put("Total_correct", assess_bean.get_Total_correct());
                    assess_obj.put("Time_spend", assess_bean.get_Total_spend());
                    assess_obj.put("User_id", String.valueOf(AELUtil.getPreference(getActivity(),"UserId", 0)));
                    assess_obj.put("Marks_obtained", assess_bean.get_Marks_obtain());
                    assess_obj.put("Total_question", assess_bean.get_Total_question());
                    assess_obj.put("Total_answered", assess_bean.get_Total_answered());
                    assess_obj.put("Total_time", assess_bean.get_Total_time());
                    assess_obj.put("Total_marks", assess_bean.get_Total_marks());
                    LektzService lektz_service = new LektzService(getActivity());
                    lektz_service.UpdateAssessmentAPI(assess_obj);
                    //call service for synh assessment api
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void prepareListData() {
        // Replaces the shared static list with the rows this query returns; no course id is
        // passed, so the result is not narrowed to Common.courseid here.
        assess_db_values = ReaderDB.get_assess_listForSynch(getActivity());
    }


    /**
     * Supplies the Self and Flipped tabs, each page a new BookListFragment, with tab headers drawn
     * from inflated custom views.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabCustomViewProvider {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            // Tabs are appended to the fragment's tabList, which is not cleared here, so getCount
            // also counts tabs added by earlier adapters of this fragment.
            TabBean bookTab1 = new TabBean();
            bookTab1.setId(0);
            bookTab1.setTitle("Self");
            tabList.add(bookTab1);

            TabBean bookTab2 = new TabBean();
            bookTab2.setId(1);
            bookTab2.setTitle("Flipped");
            tabList.add(bookTab2);

        }

        @Override
        public int getCount() {
            // The page count is the size of the shared tabList.
            return tabList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The position is not passed on; every page is a new BookListFragment created the same
            // way.
            return new BookListFragment();
        }

        @Override
        public View getPageTabCustomView(int index) {
            // Inflated with no parent; the label is the title stored in tabList at the same index,
            // so index must be below tabList.size().
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View tabCustomView = inflater.inflate(R.layout.viewtabcontent, null);
            TextView childName = (TextView) tabCustomView.findViewById(R.id.tvChildName_tab_content);
            childName.setText(tabList.get(index).getTitle());
            return tabCustomView;
        }

    }

}
