/*
 * Loads a course's table of contents from a remote service and shows it as a list, or a "No TOC
 * Available" message when nothing is parsed. onCreateView binds the views, builds a JSON request
 * from the shared course id and the stored institution id, and starts the inner AsyncTask. The
 * task shows a blocking progress dialog, fetches and parses entries into the fragment's mList off
 * the main thread, then dismisses the dialog and binds mList to the ListView through
 * PlannedTopicAdapter. mList, message_status and listView are fields shared by both stages.
 */
package com.valvora.Books.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.adapter.PlannedTopicAdapter;
import com.valvora.Books.bean.PrincipalDataBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlannedTopics extends Fragment {

    /**
     * Starts empty so the size check in onPostExecute still works when the request or parse fails
     * and mList is never reassigned.
     */
    ArrayList<PrincipalDataBean> mList = new ArrayList<>();
    TextView message_status;
    ListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.plan_topics,container,false);

        message_status = view.findViewById(R.id.message_status);
        listView = view.findViewById(R.id.mListToc);

        JSONObject params = new JSONObject();
        try {
            params.put("courseId", Common.courseid);
            // Falls back to an empty string when no InstId preference is stored.
            params.put("instId",AELUtil.getPreference(getActivity(),"InstId",""));
            params.put("studentCourseId","0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Views are looked up first because onPostExecute writes to them when the task finishes.
        new viewCourseTocAsynch(getActivity(),params).execute();
        return  view;
    }

    public class viewCourseTocAsynch extends AsyncTask<Void, Void, Void> {
        Context mContext;
        JSONObject mObject;
        ProgressDialog mProgress;

        public viewCourseTocAsynch(Context mContext, JSONObject mObject) {
            this.mContext = mContext;
            this.mObject = mObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            mProgress = new ProgressDialog(getActivity());
            mProgress.setCancelable(false);
            mProgress.setMessage("Loading....");
            mProgress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            LektzService mLService = new LektzService(mContext);
            String mResponse = mLService.viewCourseToc(mObject);
            System.out.println("Outout" + mResponse);
            try {
                // Expects output.Result holding status and a tocData array; a null response or any
                // missing key throws and is swallowed below, leaving mList as it was.
                JSONObject mainOBj = new JSONObject(mResponse);
                JSONObject mOutput = mainOBj.getJSONObject("output");
                JSONObject mResult = mOutput.getJSONObject("Result");
                JSONObject mTemp = mOutput.getJSONObject("Result");
                // Only a "success" status fills the list; any other status leaves mList unchanged.
                if (mTemp.getString("status").equals("success")) {
                    JSONArray mArray = mResult.getJSONArray("tocData");
                    // Entries are appended one by one, so if the third element lacks a key, the
                    // first two are still shown.
                    mList = new ArrayList<PrincipalDataBean>();
                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject mObj = mArray.getJSONObject(i);

                        mList.add(new PrincipalDataBean(mObj.getString("tocId"),
                                mObj.getString("tocName"),
                                mObj.getString("level"),
                                mObj.getString("instId"),
                                mObj.getString("status")
                        ));
                        System.out.println("Mlist" + mList.size());
                    }

                }
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The fragment may be detached by the time the task ends, and the view updates below
            // need an activity.
            if (getActivity() == null) {
                return;
            }
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }

            // For example, a tocData array of three entries shows the list, while an empty array
            // shows the message.
            if (mList.size() > 0) {
                message_status.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                PlannedTopicAdapter adapter = new PlannedTopicAdapter(getActivity(), mList);
                listView.setAdapter(adapter);
            } else {
                message_status.setText("No TOC Available");
                message_status.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }

        }
    }
}
