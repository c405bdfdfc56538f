/*
 * Shows six privacy questions in a RecyclerView, one row per question in a fixed order: connection
 * requests, likes/views/connections, messages, contact details, personal details and photos. Each
 * time the view is created the list is cleared and refilled, either from the JSON cached in
 * Commons.privacySettingJson or with six blank rows. Rows that already have a stored answer also
 * add their index to Commons.answerAvailableList. When the user comes back after choosing an
 * option, onResume reads the chosen row index and answer from Commons and replaces that row,
 * relying on the fixed order.
 */
package com.valvora.Books;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.PrivacySettingsAdapter;
import com.valvora.Books.bean.PrivacySettingsBean;
import com.valvora.Books.util.Commons;

import java.util.ArrayList;

import org.json.JSONObject;

public class PrivacySettings extends Fragment {


    /**
     * Bound to privacySettingsBeanArrayList; every change to that list here is followed by
     * notifyDataSetChanged on this adapter.
     */
    private PrivacySettingsAdapter privacySettingsAdapter;
    /**
     * Row i always holds question i, and onResume replaces rows by index, so any change of order
     * must be made alike in RetrieveJson, SetData and onResume.
     */
    private ArrayList<PrivacySettingsBean> privacySettingsBeanArrayList=new ArrayList<>();
    private RecyclerView recyclerView;
    private String userId;
    /**
     * These start as empty strings, so a key missing from the JSON gives a row with no answer
     * instead of a null.
     */
    private String connection_request="",like_request="",contact_details="",message_request="",personal_details="",show_post="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView=inflater.inflate(R.layout.privacysettings, container, false);

        // Creates the adapter, so it must run before the setAdapter call below.
        initView(rootView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(privacySettingsAdapter);

        // The list is a field and outlives a recreated view; clearing it first stops the six rows
        // from being added a second time.
        privacySettingsBeanArrayList.clear();
        // An empty cached string means there are no saved settings, so blank rows are shown
        // instead.
        if (!Commons.privacySettingJson.equals("")){
            RetrieveJson();
        }else{
            SetData();
        }
        return rootView;
    }

    /**
     * Parses the cached settings and adds exactly six rows in the fixed order, each with its
     * stored answer or "". A malformed string throws in the JSONObject constructor, the empty
     * catch swallows it, and the list stays empty.
     */
    private void RetrieveJson() {
        try{
            JSONObject jsonObject=new JSONObject(Commons.privacySettingJson);
            if (jsonObject.has("connection_request")){
                connection_request =jsonObject.getString("connection_request");
            }
            if (jsonObject.has("like_request")){
                like_request =jsonObject.getString("like_request");
            }
            if (jsonObject.has("message_request")){
                message_request =jsonObject.getString("message_request");
            }
            if (jsonObject.has("contact_details")){
                contact_details =jsonObject.getString("contact_details");
            }
            if (jsonObject.has("personal_details")){
                personal_details =jsonObject.getString("personal_details");
            }
            // The photos question is read from the "photo" key.
            if (jsonObject.has("photo")){
                show_post=jsonObject.getString("photo");
            }
            if (! connection_request.equals("")) {
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can send you connection requests", connection_request);
                privacySettingsBeanArrayList.add(personalBean);
                // Records that row 0 already has an answer; the other rows add their own index the
                // same way, so if only messages and photos have stored values the list gains 2 and
                // 5.
                Commons.answerAvailableList.add(0);
            }else{
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can send you connection requests", "");
                privacySettingsBeanArrayList.add(personalBean);
            }
            if (! like_request.equals("")) {
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can see your Likes, Views and Connections", like_request);
                privacySettingsBeanArrayList.add(personalBean);
                Commons.answerAvailableList.add(1);
            }else{
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can see your Likes, Views and Connections", "");
                privacySettingsBeanArrayList.add(personalBean);
            }
            if (! message_request.equals("")) {
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can send you messages", message_request);
                privacySettingsBeanArrayList.add(personalBean);
                Commons.answerAvailableList.add(2);
            }else{
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can send you messages", "");
                privacySettingsBeanArrayList.add(personalBean);
            }
            if (! contact_details.equals("")) {
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can see your contact details", contact_details);
                privacySettingsBeanArrayList.add(personalBean);
                Commons.answerAvailableList.add(3);
            }else{
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can see your contact details", "");
                privacySettingsBeanArrayList.add(personalBean);
            }
            if (! personal_details.equals("")) {
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can see your personal details", personal_details);
                privacySettingsBeanArrayList.add(personalBean);
                Commons.answerAvailableList.add(4);
            }else{
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can see your personal details", "");
                privacySettingsBeanArrayList.add(personalBean);
            }
            if (! show_post.equals("")) {
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can see your photos", show_post);
                privacySettingsBeanArrayList.add(personalBean);
                Commons.answerAvailableList.add(5);
            }else{
                PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can see your photos", "");
                privacySettingsBeanArrayList.add(personalBean);
            }
            // Refreshes the adapter once, after all six rows are in place.
            privacySettingsAdapter.notifyDataSetChanged();
        }catch (Exception e){
        }
    }

    private void initView(View rootView) {
        recyclerView =  rootView.findViewById(R.id.recycler_view);
        privacySettingsAdapter=new PrivacySettingsAdapter(getActivity(),privacySettingsBeanArrayList);
    }


    /**
     * Used when there are no saved settings: the same six questions in the same order, all
     * unanswered.
     */
    private void SetData() {
            PrivacySettingsBean personalBean = new PrivacySettingsBean("Select who can send you connection requests", "");
            privacySettingsBeanArrayList.add(personalBean);
            PrivacySettingsBean personalBean1 = new PrivacySettingsBean("Select who can see your Likes, Views and Connections", "");
            privacySettingsBeanArrayList.add(personalBean1);
            PrivacySettingsBean personalBean2 = new PrivacySettingsBean("Select who can send you messages", "");
            privacySettingsBeanArrayList.add(personalBean2);
            PrivacySettingsBean personalBean3 = new PrivacySettingsBean("Select who can see your contact details", "");
            privacySettingsBeanArrayList.add(personalBean3);
            PrivacySettingsBean personalBean4 = new PrivacySettingsBean("Select who can see your personal details", "");
            privacySettingsBeanArrayList.add(personalBean4);
            PrivacySettingsBean personalBean5 = new PrivacySettingsBean("Select who can see your photos", "");
            privacySettingsBeanArrayList.add(personalBean5);
            privacySettingsAdapter.notifyDataSetChanged();
    }


    /**
     * Applies an answer chosen elsewhere: Commons.privacySettingsBackPressed signals that a choice
     * is waiting, privacySelectedOptionPos names the row, and privacySelectedOption holds the
     * answer.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Commons.privacySettingsBackPressed){
            String questionType=Commons.privacySelectedOptionPos;
            // Stays -1 for any position string other than "0" to "5"; that value matches no case
            // in the second switch, so the rows are left untouched.
            int questionNo=-1;
            // Turns the stored text position into a row index; for example "3" selects row 3, the
            // contact-details question.
            switch (questionType){
                case "0":
                    questionNo=0;
                    break;
                case "1":
                    questionNo=1;
                    break;
                case "2":
                    questionNo=2;
                    break;
                case "3":
                    questionNo=3;
                    break;
                case "4":
                    questionNo=4;
                    break;
                case "5":
                    questionNo=5;
                    break;

            }
            switch (questionNo){
                case 0:
                    // Removing and reinserting at the same index replaces the row while every
                    // other row keeps its position; the question text must match the one used when
                    // the list was built.
                    privacySettingsBeanArrayList.remove(0);
                    PrivacySettingsBean personalBean=new PrivacySettingsBean("Select who can send you connection requests",Commons.privacySelectedOption);
                    privacySettingsBeanArrayList.add(0,personalBean);
                    privacySettingsAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    privacySettingsBeanArrayList.remove(1);
                    PrivacySettingsBean personalBean1=new PrivacySettingsBean("Select who can see your Likes, Views and Connections",Commons.privacySelectedOption);
                    privacySettingsBeanArrayList.add(1,personalBean1);
                    privacySettingsAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    privacySettingsBeanArrayList.remove(2);
                    PrivacySettingsBean personalBean2=new PrivacySettingsBean("Select who can send you messages",Commons.privacySelectedOption);
                    privacySettingsBeanArrayList.add(2,personalBean2);
                    privacySettingsAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    privacySettingsBeanArrayList.remove(3);
                    PrivacySettingsBean personalBean3=new PrivacySettingsBean("Select who can see your contact details",Commons.privacySelectedOption);
                    privacySettingsBeanArrayList.add(3,personalBean3);
                    privacySettingsAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    privacySettingsBeanArrayList.remove(4);
                    PrivacySettingsBean personalBean4=new PrivacySettingsBean("Select who can see your personal details",Commons.privacySelectedOption);
                    privacySettingsBeanArrayList.add(4,personalBean4);
                    privacySettingsAdapter.notifyDataSetChanged();
                    break;

                case 5:
                    privacySettingsBeanArrayList.remove(5);
                    PrivacySettingsBean personalBean5=new PrivacySettingsBean("Select who can see your photos",Commons.privacySelectedOption);
                    privacySettingsBeanArrayList.add(5,personalBean5);
                    privacySettingsAdapter.notifyDataSetChanged();
                    break;

            }
        }
    }
}
