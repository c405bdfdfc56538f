/*
 * Lists the answer options of one e-test question, identified by qn_id, as a single-choice list.
 * Each row renders the option's HTML in a WebView next to a radio button. mAnswers holds which
 * option is chosen. A tap selects exactly one option, then writes the choice into static state:
 * EtestExamActivity's map and sel_ans_id, Common's per-question lists, Common.sel_answer_list, and
 * AptitudeExamActivity.mOptionId. When a row is bound, it is also checked if
 * Common.sel_answer_list already names its option id for this question.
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

import com.valvora.Books.AptitudeExamActivity;
import com.valvora.Books.EtestExamActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.AptitudeSelectedAnswer;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.util.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyEtestList extends BaseAdapter {

    Context context;
    /**
     * Maps a question id to its option HTML. ans_id maps the same id to the option ids in the same
     * order. Both must contain qn_id, or the constructor and getView throw.
     */
    HashMap<String, List<String>> subOp;
    ArrayList<String> quest;
    int index_value;
    HashMap<String, List<String>> ans_id;
    /**
     * Static, so it is shared by every instance. Keys are question indexes as strings and values
     * are 1-based option numbers.
     */
    public static HashMap<String, String> mQuestionAnsId = new HashMap<String, String>();
    /**
     * Static flag set to true by any option tap, in any instance.
     */
    public static boolean checked = false;

    /**
     * The 1-based number of the last tapped option; it stays -1 until a tap.
     */
    int mSelectedPosition = -1;
    /**
     * One flag per option, built in the constructor so its size always equals getCount.
     */
    ArrayList<AptitudeSelectedAnswer> mAnswers = new ArrayList<AptitudeSelectedAnswer>();
    String selected_val;
    public ReaderDB reader_db;
    /**
     * A single field reused for whichever row is being bound, not one holder per row.
     */
    ViewHolder holder;
    String crrct_ans = "";
    String qn_id;
    String status;

    public MyEtestList(HashMap<String, List<String>> subOp,
                       ArrayList<String> quest, Context etestExamActivity, int index_value,
                       HashMap<String, List<String>> ans_id, String qn_id, String crrct_ans) {
        context = etestExamActivity;
        this.subOp = subOp;
        this.quest = quest;
        this.index_value = index_value;
        this.ans_id = ans_id;
        this.qn_id = qn_id;
        this.crrct_ans = crrct_ans;

        // Every option starts unselected, so a freshly built list shows no check until the restore
        // step in getView.
        for (int i = 0; i < subOp.get(qn_id).size(); i++) {
            AptitudeSelectedAnswer aptitudeAnswer = new AptitudeSelectedAnswer();
            aptitudeAnswer.setSelected(false);
            mAnswers.add(aptitudeAnswer);
        }

    }

    @Override
    public int getCount() {
        return subOp.get(qn_id).size();
    }

    @Override
    public Object getItem(int arg0) {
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

        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.activity_item_assessmentexam,
                    null, false);

            reader_db = new ReaderDB();
            holder.wv = (WebView) view.findViewById(R.id.webView1);
            holder.rb = (RadioButton) view.findViewById(R.id.radio0);
            holder.answers_field = (RelativeLayout) view.findViewById(R.id.answer_field);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The tag carries the row position to the click handler, because the view may be reused
        // for another row.
        holder.rb.setTag(position);
        holder.rb.setChecked(mAnswers.get(position).isSelected());
        String val = subOp.get(qn_id).get(position);

        holder.wv.getSettings().setAllowFileAccess(true);
        holder.wv.getSettings().setJavaScriptEnabled(true);
        holder.wv.getSettings().setBuiltInZoomControls(true);
        holder.wv.getSettings().setDisplayZoomControls(false);
        holder.wv.getSettings().setUseWideViewPort(false);
        holder.wv.setVerticalScrollBarEnabled(false);

        String htmlData = "<html><body>" + val
                + "</body></html>";
        String mimeType = "text/html";
        String encoding = "utf-8";
        String data = htmlData;

        // The option text is wrapped in a minimal HTML page and loaded with empty base and history
        // URLs.
        holder.wv.loadDataWithBaseURL("", data, mimeType, encoding, "");

        holder.rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checked = true;
                int pos = (Integer) view.getTag();
                int i = 0;
                // Example: tapping the third option sets flag 2 to true and clears all the others.
                // This keeps exactly one option selected.
                for (i = 0; i < mAnswers.size(); i++) {
                    if (pos == i) {
                        mAnswers.get(i).setSelected(true);
                    } else {
                        mAnswers.get(i).setSelected(false);
                    }
                }
                RadioButton ra = (RadioButton) view;
                ra.setChecked(mAnswers.get(pos).isSelected());
                // The map value is 1-based, so the third option stores 3 under this question's
                // index.
                EtestExamActivity.map.put(index_value, position + 1);
                EtestExamActivity.sel_ans_id = ans_id.get(qn_id).get(position);
                selected_val = ans_id.get(qn_id).get(position);
                String sel_ans = String.valueOf(position + 1);
                // Common's lists are parallel by index with etest_all_questionId. The matching
                // slot gets the quoted option number, such as "'3'", and the next loop stores the
                // quoted, trimmed option id in the same slot.
                for (int j = 0; j < Common.etest_all_questionId.size(); j++) {
                    if (Common.etest_all_questionId.get(j).equalsIgnoreCase(qn_id)) {
                        Common.etest_json_ans.set(j, "'" + sel_ans + "'");
                    }
                }
                for (int j = 0; j < Common.etest_all_questionId.size(); j++) {
                    if (Common.etest_all_questionId.get(j).equalsIgnoreCase(qn_id)) {
                        Common.etest_json_ansIds.set(j, "'" + selected_val.trim() + "'");
                    }
                }
                // Each click rescans every question and marks as visited any question whose
                // answer-id slot is not the empty quoted string "''".
                for (int m = 0; m < Common.etest_json_ansIds.size(); m++) {
                    if (!Common.etest_json_ansIds.get(m).equalsIgnoreCase("''")) {
                        Common.etest_visited_ans_ques.set(m, "'" + Common.etest_all_questionId.get(m) + "'");
                    }
                }

                if (checked) {
                    // The id stored here is untrimmed, which matches the raw ids compared against
                    // it in the restore step below.
                    Common.sel_answer_list.put(qn_id, selected_val);
                }
                mSelectedPosition = position + 1;
                mQuestionAnsId.put(String.valueOf(index_value), String.valueOf(mSelectedPosition));
                // After the loop, mOptionId holds the value of whichever key HashMap iteration
                // reaches last; with a single entry, that is this question's choice.
                for (String key : mQuestionAnsId.keySet()) {
                    AptitudeExamActivity.mOptionId = String.valueOf(mQuestionAnsId.get(key));

                }
                // Redrawing lets the other rows uncheck their radio buttons from the cleared
                // flags.
                notifyDataSetChanged();

            }
        });
        // Restore the previously chosen answer for this question
        if (Common.sel_answer_list.containsKey(qn_id)) {
            // The exact-match comparison can only turn a radio button on here; it never clears one
            // that mAnswers already checked.
            if (ans_id.get(qn_id).get(position).equals(Common.sel_answer_list.get(qn_id))) {
                holder.rb.setChecked(true);
            }
        }

        return view;
    }

}
