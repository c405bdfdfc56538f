/*
 * Renders the answer options of one question as a review list, each row showing the option's HTML
 * in a WebView plus a marker image. The question string at index current_ques_no in questions is
 * the key into answers_list (option HTML) and answers_ids (option ids), whose lists run parallel
 * by position. The same index picks the correct id from correct_ans and the user's id from
 * mUserAnswerlist. Image paths inside the option HTML become file URLs under an extracted folder
 * chosen by the "mDifference" preference.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvora.Books.AssessmentExam;
import com.valvora.Books.R;
import com.valvora.Books.ReviewActivity;
import com.valvora.Books.util.AELUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyReviewAdapter extends BaseAdapter {
	private Context context;
	private HashMap<String, List<String>> answers_list;
	private HashMap<String, List<String>> answers_ids;
	private ImageView optionsImage;
	private WebView optionsWeb;
	/**
	 * Fixed at construction, so one adapter only ever shows the options of a single question.
	 */
	private int current_ques_no;
	ArrayList<String> mUserAnswerlist;
	ArrayList<String> correct_ans;
	ArrayList<String> questions;
	public MyReviewAdapter(HashMap<String, List<String>> answers_list,
			ReviewActivity context, ArrayList<String> questions, int current_ques_no, HashMap<String, List<String>> answers_ids, ArrayList<String> correct_ans, ArrayList<String> mUserAnswerlist) {
		this.context = context;
		this.answers_list = answers_list;
		this.answers_ids = answers_ids;
		this.current_ques_no = current_ques_no;
		this.questions = questions;
		this.correct_ans = correct_ans;
		this.mUserAnswerlist = mUserAnswerlist;

	}

	@Override
	public int getCount() {

		// The row count is the number of option strings stored for the current question.
		return answers_list.get(questions.get(current_ques_no)).size();

	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned as the item, not the option data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflaterObject = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call without using convertView, so optionsWeb and
		// optionsImage always refer to the row built last.
		final View vi = inflaterObject.inflate(R.layout.reviewlist, null,
				false);
		optionsWeb = (WebView) vi.findViewById(R.id.webViewOptions);
		optionsImage = (ImageView) vi.findViewById(R.id.imageViewOptions);

		// Drops a leading "Ans: " prefix so only the option body is rendered.
		String doc = answers_list.get(questions.get(current_ques_no)).get(position).replaceAll("^Ans\\: ", "").replaceAll("^Ans\\: ", "");
		if (AELUtil.getPreference(context, "mDifference", true)){
			doc = doc.replaceAll("images/",
					"file://" + ReviewActivity.extractedFolder + "/" + "images/");
		}else {
			doc = doc.replaceAll("images/",
					"file://" + AssessmentExam.extractedFolder + "/" + "images/");
		}


		String newdoc = "<html><body>" + doc + "</body></html>";

		optionsWeb.getSettings().setAllowFileAccess(true);
		optionsWeb.getSettings().setJavaScriptEnabled(true);
		optionsWeb.getSettings().setAllowContentAccess(true);
		optionsWeb.getSettings().setBuiltInZoomControls(true);
		optionsWeb.getSettings().setDisplayZoomControls(false);
		optionsWeb.setVerticalScrollBarEnabled(false);
		optionsWeb.getSettings().setUseWideViewPort(false);
		optionsWeb.getSettings().setAllowUniversalAccessFromFileURLs(false);
		optionsWeb.getSettings().setAllowFileAccessFromFileURLs(false);

		// The base URL is empty, so images load through the absolute file URLs written in above.
		optionsWeb.loadDataWithBaseURL("", newdoc, "text/html", "UTF-8", "");

		// The correct option gets right_button whatever the user chose.
		if (answers_ids.get(questions.get(current_ques_no)).get(position).equals(correct_ans.get(current_ques_no))){
			optionsImage.setImageResource(R.drawable.right_button);
		}else {
			// Only a wrong option the user picked gets wrong_button; options that are neither
			// correct nor picked get no image, nor does any option when the user list is empty.
			if (mUserAnswerlist.size() > 0){
				try {
					if (mUserAnswerlist.get(current_ques_no).equals(answers_ids.get(questions.get(current_ques_no)).get(position))){
						optionsImage.setImageResource(R.drawable.wrong_button);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}


		return vi;

	}

}
