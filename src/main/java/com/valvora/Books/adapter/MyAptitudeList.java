/*
 * Builds the answer-option rows for one aptitude question, each row showing an option's HTML in a
 * WebView beside a radio button. Options and their answer ids are looked up by the question text
 * at index ques_no in quest. A tap marks only that row in mAnswers, records the choice in static
 * fields on AptitudeExamActivity and Common, and writes right or wrong to ReaderDB by comparing
 * the option id with crrct_ans. A saved choice in Common.sel_answer_list, keyed by qn_id,
 * re-checks the matching row whenever rows are drawn.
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
import com.valvora.Books.R;
import com.valvora.Books.bean.AptitudeBean;
import com.valvora.Books.bean.AptitudeSelectedAnswer;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.util.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAptitudeList extends BaseAdapter {

	HashMap<String, List<String>> subOp;
	int ques_no;
	ArrayList<String> quest;
	HashMap<String, List<String>> ans_id;
	Context context;
	public ReaderDB reader_db;
	String qn_id, crrct_ans;
	public static boolean checked = false;
	AptitudeBean apt_bean;
	int mSelectedPosition = -1;
	RadioButton mSelectedRB;
	String status;
	String correct_ans = "";
	String selected_val;

	public MyAptitudeList(HashMap<String, List<String>> subOp,
			ArrayList<String> quest, Context context, int ques_no,
			HashMap<String, List<String>> ans_id, String qn_id, String crrct_ans) {
		this.context = context;
		this.subOp = subOp;
		this.quest = quest;
		this.ques_no = ques_no;
		this.ans_id = ans_id;
		this.qn_id = qn_id;
		this.crrct_ans = crrct_ans;
		// One unselected flag per option, so each mAnswers index matches an option position;
		// getView and the click handler both index it by position.
		for (int i = 0; i < subOp.get(quest.get(ques_no)).size(); i++) {

			AptitudeSelectedAnswer selectedAnswer = new AptitudeSelectedAnswer();
			selectedAnswer.setSelected(false);
			mAnswers.add(selectedAnswer);
		}
	}

	ArrayList<AptitudeSelectedAnswer> mAnswers = new ArrayList<AptitudeSelectedAnswer>();
	ViewHolder holder;

	public static class ViewHolder {
		WebView wv;
		RadioButton rb;
		RelativeLayout answers_field;
	}

	@Override
	public int getCount() {
		return subOp.get(quest.get(ques_no)).size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.activity_item_assessmentexam, null, false);
			// reader_db is only created when a new row is inflated, and the click handler relies
			// on it being set by then.
			reader_db = new ReaderDB();
			holder.wv = (WebView) convertView.findViewById(R.id.webView1);
			holder.rb = (RadioButton) convertView.findViewById(R.id.radio0);
			holder.answers_field = (RelativeLayout) convertView
					.findViewById(R.id.answer_field);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag carries the row position so the click handler can read which option was tapped.
		holder.rb.setTag(position);
		holder.rb.setChecked(mAnswers.get(position).isSelected());
		// Strip the answer prefix and point relative image paths at the extracted folder
		String str = subOp.get(quest.get(ques_no)).get(position)
				.replaceAll("^Ans\\: ", "").replaceAll("^Ans\\: ", "")
				.replaceAll("images/", "file://" + AptitudeExamActivity.extractedFolder + "/images/");
		holder.wv.getSettings().setAllowFileAccess(true);
		holder.wv.getSettings().setJavaScriptEnabled(true);
		holder.wv.getSettings().setBuiltInZoomControls(true);
		holder.wv.getSettings().setDisplayZoomControls(false);
		holder.wv.getSettings().setUseWideViewPort(false);
		holder.wv.setVerticalScrollBarEnabled(false);
		holder.wv.loadDataWithBaseURL("", "<html><body>" + str + "</body></html>",
				"text/html", "utf-8", "");

		holder.rb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				checked = true;
				int pos = ((Integer) view.getTag()).intValue();
				// Clears every other flag so one option stays selected; tapping position 2 of 4
				// leaves false, false, true, false.
				for (int i = 0; i < mAnswers.size(); i++) {

					if (pos == i) {
						mAnswers.get(i).setSelected(true);
					} else {
						mAnswers.get(i).setSelected(false);
					}
				}
				((RadioButton) view).setChecked(mAnswers.get(pos)
						.isSelected());

				// Stores the 1-based option number, so position 2 is saved as 3.
				AptitudeExamActivity.map.put(ques_no, position + 1);
				AptitudeExamActivity.sel_ans_id = ans_id.get(quest.get(ques_no))
						.get(position);
				selected_val = ans_id.get(quest.get(ques_no)).get(position);

				// checked was set true at the start of this handler, so this branch runs on every
				// tap; the answer-id comparison ignores case.
				if (checked) {
					status = "ans";
					Common.sel_answer_list.put(qn_id, selected_val);
					checked = false;
					if (selected_val.equalsIgnoreCase(crrct_ans)) {
						correct_ans = "right";
						reader_db.update_AptLang(context, Common.user_id,
								Common.aptitude_id, qn_id, status,
								selected_val, correct_ans);
					} else {
						correct_ans = "wrong";
						reader_db.update_AptLang(context, Common.user_id,
								Common.aptitude_id, qn_id, status,
								selected_val, correct_ans);
					}
				}

				mSelectedPosition = (position + 1);
				mQuestionAnsId.put(String.valueOf(ques_no),
						String.valueOf(mSelectedPosition));
				// mOptionId ends with the value of whichever key the HashMap iterates last, which
				// does not follow insertion order.
				for (String key : mQuestionAnsId.keySet()) {

					AptitudeExamActivity.mOptionId = String
							.valueOf(mQuestionAnsId.get(key));
				}
				checked = false;
				// Redrawing makes the other radio buttons show their cleared flags.
				notifyDataSetChanged();

			}
		});

		// Checks the row whose answer id equals the saved choice for qn_id even when mAnswers has
		// no selection, as when the adapter is rebuilt for a question answered earlier.
		if (Common.sel_answer_list.containsKey(qn_id)) {
			if (ans_id.get(quest.get(ques_no)).get(position)
					.equals(Common.sel_answer_list.get(qn_id))) {

				holder.rb.setChecked(true);
			}
		}

		return convertView;
	}

	/**
	 * Static, so it is shared by every adapter instance and keyed by the question index as text.
	 */
	public static HashMap<String, String> mQuestionAnsId = new HashMap<String, String>();

}
