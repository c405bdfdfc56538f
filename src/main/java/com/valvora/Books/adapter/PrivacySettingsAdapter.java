/*
 * Binds privacy questions and their stored answers into RecyclerView rows, turning each answer
 * code into readable text. SelectedOptions picks an option index, and AnswerRetrieve maps the
 * question text and that index to a label. Whether the answer is visible depends on a static flag
 * and position lists in Commons. When the device is online, tapping a row or its edit button
 * copies the question, position and answer into Commons static fields and then starts the
 * PrivacySettingsOptions screen.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.PrivacySettingsOptions;
import com.valvora.Books.R;
import com.valvora.Books.bean.PrivacySettingsBean;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import java.util.ArrayList;



public class PrivacySettingsAdapter extends RecyclerView.Adapter<PrivacySettingsAdapter.MyViewHolder> {

    private ArrayList<PrivacySettingsBean> privacySettingsBeanArrayList = new ArrayList<PrivacySettingsBean>();

    private Context context;


    public PrivacySettingsAdapter(Context context, ArrayList<PrivacySettingsBean> privacySettingsBeans) {
        this.privacySettingsBeanArrayList = privacySettingsBeans;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false takes layout params from the RecyclerView without
        // attaching the view, since the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.privacysettings_singleitem, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PrivacySettingsBean privacySettingsBean = privacySettingsBeanArrayList.get(position);
        holder.tvQuestion.setText(privacySettingsBean.getQuestion());
        holder.tvAnswer.setText(SelectedOptions(privacySettingsBean.getQuestion(), privacySettingsBean.getAnswer()));

        // After returning from the options screen, the answer is shown on every row, whether or
        // not its position is in optionsSelectedList.
        if (Commons.privacySettingsBackPressed){
            if (Commons.optionsSelectedList.contains(position)){
                holder.tvAnswer.setVisibility(View.VISIBLE);
            }else {
                holder.tvAnswer.setVisibility(View.VISIBLE);
            }
        }else {

            // Otherwise, a non-empty answerAvailableList makes listed positions visible and leaves
            // other rows with whatever visibility their reused holder already had. An empty list
            // hides the answer on every row.
            if (!Commons.answerAvailableList.isEmpty()) {
                if (Commons.answerAvailableList.contains(position)) {
                    holder.tvAnswer.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvAnswer.setVisibility(View.GONE);
            }
        }


        // The listener keeps the position from bind time. When online, the question, that position
        // as a string and the raw answer code are written to static fields in Commons before
        // startActivity, so they are already set when the options screen launches.
        holder.imgbtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Common.isOnline(context)) {

                    Commons.privacyCheckBoxQuestion = privacySettingsBean.getQuestion();
                    Commons.privacySelectedOptionPos = String.valueOf(position);
                    Commons.privacySelectedAnswer = privacySettingsBean.getAnswer();
                    Intent intent = new Intent(context, PrivacySettingsOptions.class);
                    context.startActivity(intent);

                } else {
                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();

                }

            }
        });


        // Tapping anywhere on the row does the same as the edit button, including the offline
        // toast.
        holder.privacy_settings1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Common.isOnline(context)) {

                    Commons.privacyCheckBoxQuestion = privacySettingsBean.getQuestion();
                    Commons.privacySelectedOptionPos = String.valueOf(position);
                    Commons.privacySelectedAnswer = privacySettingsBean.getAnswer();
                    Intent intent = new Intent(context, PrivacySettingsOptions.class);
                    context.startActivity(intent);

                } else {
                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    public void viewVisibility(){

    }

    /**
     * Turns an answer code into a label: "all" is index 0, "student" 1, "academician" 2, "no" 3,
     * and any other code falls back to 0. A null answer makes the String switch throw
     * NullPointerException.
     */
    public String SelectedOptions(String questionName, String answer){

        String displayedAnswer = "";

        switch (answer){

            case "all":
                displayedAnswer = AnswerRetrieve(questionName, 0);
                break;
            case "student":
                displayedAnswer = AnswerRetrieve(questionName, 1);
                break;
            case "academician":
                displayedAnswer = AnswerRetrieve(questionName, 2);
                break;
            case "no":
                displayedAnswer = AnswerRetrieve(questionName, 3);
                break;
            default:
                displayedAnswer = AnswerRetrieve(questionName, 0);

        }
        return displayedAnswer;
    }


    /**
     * Starts from "All" and replaces it only when the question text matches one of six known
     * questions, ignoring case. An unknown question yields "All" for every index.
     */
    public String AnswerRetrieve(String questionName, int optionValue){

        String value = "All";

        if (questionName.equalsIgnoreCase("Select who can send you connection requests")){

            // Index 0 has no case here, so it stays "All"; the likes question below works the same
            // way.
            switch (optionValue){

                case 1:
                    value = "Only Students";
                    break;
                case 2:
                    value = "All Except Students";
                    break;
                case 3:
                    value = "No One";
                    break;

            }

        }else if (questionName.equalsIgnoreCase("Select who can see your Likes, Views and Connections")){

            switch (optionValue){

                case 1:
                    value = "Only Students";
                    break;
                case 2:
                    value = "All Except Students";
                    break;
                case 3:
                    value = "No One";
                    break;

            }
        }else if (questionName.equalsIgnoreCase("Select who can send you messages")){

            // The message, contact and personal-detail questions label index 0 "All Connections"
            // and limit the other options to connected members. For example, answer "student"
            // gives index 1 and "Only Connected Students".
            switch (optionValue){

                case 0:
                    value = "All Connections";
                    break;

                case 1:
                    value = "Only Connected Students";
                    break;
                case 2:
                    value = "Only Connected Members Except Students";
                    break;
                case 3:
                    value = "No One";
                    break;

            }
        } else if (questionName.equalsIgnoreCase("Select who can see your contact details")){

            switch (optionValue){

                case 0:
                    value = "All Connections";
                    break;

                case 1:
                    value = "Only Connected Students";
                    break;
                case 2:
                    value = "Only Connected Members Except Students";
                    break;
                case 3:
                    value = "No One";
                    break;

            }
        }
        else if (questionName.equalsIgnoreCase("Select who can see your personal details")){

            switch (optionValue){

                case 0:
                    value = "All Connections";
                    break;

                case 1:
                    value = "Only Connected Students";
                    break;
                case 2:
                    value = "Only Connected Members Except Students";
                    break;
                case 3:
                    value = "No One";
                    break;

            }
        }else if (questionName.equalsIgnoreCase("Select who can see your photos")){

            // For photos, index 0 stays "All" and index 2 reads "All members except students",
            // worded differently from the other questions' "All Except Students".
            switch (optionValue){


                case 1:
                    value = "Only Students";
                    break;
                case 2:
                    value = "All members except students";
                    break;
                case 3:
                    value = "No One";
                    break;

            }
        }

        return value;

    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, which is held by reference.
        return privacySettingsBeanArrayList.size();
    }

    /**
     * Looks up the question, answer, edit button and row container once per created row, so that
     * binding can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvQuestion, tvAnswer;
        private ImageButton imgbtEdit;
        private RelativeLayout privacy_settings1;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            tvAnswer = (TextView) itemView.findViewById(R.id.tvAnswer);
            imgbtEdit = (ImageButton) itemView.findViewById(R.id.imgbtEdit);
            privacy_settings1 = (RelativeLayout) itemView.findViewById(R.id.privacy_settings1);


        }
    }
}
