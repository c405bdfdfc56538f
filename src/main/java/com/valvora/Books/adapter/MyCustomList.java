/*
 * Lists the answer options of one exam question, each row rendering the option's HTML in a WebView
 * beside a radio button. mAnswers keeps one selected flag per option, so recycled rows redraw with
 * the right check state. Clicking a radio marks only that option selected. It then records the
 * 1-based choice and answer id in AssessmentExam's static fields and in mQuestionAnsId, and
 * refreshes the list so the other radios clear.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.valvora.Books.AssessmentExam;
import com.valvora.Books.R;
import com.valvora.Books.bean.AptitudeSelectedAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCustomList extends BaseAdapter {

    Context context;
    HashMap<String, List<String>> subOp;
    ArrayList<String> quest;
    int ques_no;
    HashMap<String, List<String>> ans_id;
    /**
     * Static, so it is shared by every adapter instance; it maps the question number as a string
     * to the 1-based chosen option.
     */
    public static HashMap<String, String> mQuestionAnsId = new HashMap<String, String>();
    RadioButton mSelectedRB;
    /**
     * Stays -1 until a click, then holds the 1-based option, so the first option is 1.
     */
    int mSelectedPosition = -1;
    /**
     * Set to true on any click and never cleared in this class.
     */
    public static boolean checked = false;
    ArrayList<AptitudeSelectedAnswer> mAnswers = new ArrayList<AptitudeSelectedAnswer>();

    public MyCustomList(HashMap<String, List<String>> subOp,
                        ArrayList<String> quest, AssessmentExam assessmentExam, int ques_no, HashMap<String, List<String>> ans_id) {
        context = assessmentExam;
        this.subOp = subOp;
        this.quest = quest;
        this.ques_no = ques_no;
        this.ans_id = ans_id;

        // Gives each option one unselected entry. The option list for quest.get(ques_no) must
        // exist, otherwise get returns null and this throws.
        for (int i = 0; i < subOp.get(quest.get(ques_no)).size(); i++) {
            AptitudeSelectedAnswer aptitudeAnswer = new AptitudeSelectedAnswer();
            aptitudeAnswer.setSelected(false);
            mAnswers.add(aptitudeAnswer);
        }

    }

    @Override
    public int getCount() {
        return subOp.get(quest.get(ques_no)).size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself, not the option text.
        return arg0;
    }

    public static class ViewHolder {
        WebView wv;
        RadioButton rb;
        RelativeLayout answers_field;
    }

    ;

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.activity_item_assessmentexam,
                    null, false);

            holder.wv = (WebView) view.findViewById(R.id.webView1);
            holder.rb = (RadioButton) view.findViewById(R.id.radio0);
            holder.answers_field = (RelativeLayout) view.findViewById(R.id.answer_field);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The shared click listener reads the row index from this tag; a recycled view must be
        // re-tagged with its new position.
        holder.rb.setTag(position);
        // Restores the check state from mAnswers, since a recycled view may still show another
        // row's state.
        holder.rb.setChecked(mAnswers.get(position).isSelected());

        String test_img = subOp.get(quest.get(ques_no)).get(position);

        String str1 = test_img.replaceAll("^Ans\\: ", "");

        // Strips a doubled prefix too, so "Ans: Ans: 42" becomes "Ans: 42" and then "42".
        String str = str1.replaceAll("^Ans\\: ", "");

        // Point relative image paths at the extracted exam folder
        final String extractedimg =
        "file://" + AssessmentExam.extractedFolder + "/images/";
        String replacedString = str.replaceAll("images/", extractedimg);


        // File access lets the WebView load those local image files.
        holder.wv.getSettings().setAllowFileAccess(true);
        holder.wv.getSettings().setJavaScriptEnabled(true);
        holder.wv.getSettings().setBuiltInZoomControls(true);
        holder.wv.getSettings().setDisplayZoomControls(false);
        holder.wv.getSettings().setUseWideViewPort(false);
        holder.wv.setVerticalScrollBarEnabled(false);

        String htmlData = "<html><body>" + replacedString
                + "</body></html>";
        String mimeType = "text/html";
        String encoding = "utf-8";
        String data = htmlData;

        holder.wv.loadDataWithBaseURL("", data, mimeType, encoding, "");

        holder.rb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                checked = true;
                int pos = (Integer) v.getTag();
                for (int i = 0; i < mAnswers.size(); i++) {
                    if (pos == i) {
                        mAnswers.get(i).setSelected(true);
                    } else {
                        mAnswers.get(i).setSelected(false);
                    }
                }
                RadioButton ra = (RadioButton) v;
                ra.setChecked(mAnswers.get(pos).isSelected());

                // Stores the choice 1-based, so position 0 is saved as 1.
                AssessmentExam.selected_position.put(ques_no, position + 1);

                // Takes the answer id at the same index as the clicked option.
                AssessmentExam.sel_ans_id = ans_id.get(quest.get(ques_no))
                        .get(position);


                mSelectedPosition = position + 1;
                mQuestionAnsId.put(String.valueOf(ques_no), String.valueOf(mSelectedPosition));
                // Redraws every row, so each radio's state is reset from mAnswers and only the
                // clicked one stays checked.
                notifyDataSetChanged();
            }
        });

        return view;
    }

}
