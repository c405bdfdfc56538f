/*
 * Lists the answer options of one question for review. Option texts and option ids come from two
 * maps under the same assesment_id key and are paired by position. Each option's HTML is drawn in
 * its own WebView. The option whose id equals correct_ans gets the right mark. If the user picked
 * a different option for question index_value, that option gets the wrong mark. Every other option
 * gets no icon.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvora.Books.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The options of one question in EtestReviewActivity: each option's text, the right mark on the correct
 * answer and the wrong mark on the user's answer when it is not the correct one.
 */
public class EtestReviewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Both maps must hold a list for assesment_id, and the ids list must be at least as long as
	 * the texts list, because getCount uses the texts list's size and getView indexes both lists.
	 */
	private HashMap<String, List<String>> answers_list;
	private HashMap<String, List<String>> answers_ids;
	private ArrayList<String> questions;
	/**
	 * Position of this question within mUserAnswerlist.
	 */
	private int index_value;
	private String assesment_id;
	private String correct_ans;
	private ArrayList<String> mUserAnswerlist;

	public EtestReviewAdapter(HashMap<String, List<String>> answers_list, ArrayList<String> questions,
			Context context, int index_value, HashMap<String, List<String>> answers_ids, String assesment_id,
			String correct_ans, ArrayList<String> mUserAnswerlist) {
		this.context = context;
		this.answers_list = answers_list;
		this.questions = questions;
		this.index_value = index_value;
		this.answers_ids = answers_ids;
		this.assesment_id = assesment_id;
		this.correct_ans = correct_ans;
		this.mUserAnswerlist = mUserAnswerlist;
	}

	@Override
	public int getCount() {
		// One row per option, so four options under assesment_id give four rows.
		return answers_list.get(assesment_id).size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the option's data.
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
		// A new row is inflated on every call without a parent, so convertView is never reused and
		// each option gets a fresh WebView.
		final View vi = inflaterObject.inflate(R.layout.reviewlist, null,
				false);
		WebView optionsWeb = (WebView) vi.findViewById(R.id.webViewOptions);
		ImageView optionsImage = (ImageView) vi.findViewById(R.id.imageViewOptions);

		// Wraps the option's HTML fragment in a minimal document before it is loaded.
		String newdoc = "<html><body>" + answers_list.get(assesment_id).get(position) + "</body></html>";

		optionsWeb.getSettings().setJavaScriptEnabled(true);
		optionsWeb.getSettings().setBuiltInZoomControls(true);
		optionsWeb.getSettings().setDisplayZoomControls(false);
		optionsWeb.setVerticalScrollBarEnabled(false);
		optionsWeb.getSettings().setUseWideViewPort(false);

		optionsWeb.loadDataWithBaseURL("", newdoc, "text/html", "UTF-8", "");

		String option_id = answers_ids.get(assesment_id).get(position);
		// The correct-answer check runs first. For example, if correct_ans is "12" and the user
		// also chose "12", that row shows only the right mark and no row shows the wrong mark.
		if (option_id.equals(correct_ans)) {
			optionsImage.setImageResource(R.drawable.right_button);
		} else if (index_value < mUserAnswerlist.size() && mUserAnswerlist.get(index_value).equals(option_id)) {
			optionsImage.setImageResource(R.drawable.wrong_button);
		}

		return vi;
	}

}
