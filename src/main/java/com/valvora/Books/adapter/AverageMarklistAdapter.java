/*
 * Shows a list of strings as people rows. For the "TestTaken" report each string holds
 * pipe-separated first name, last name, marks and a percentage for the arc. Any other report type
 * shows the raw string as the name and hides the score and arc.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.valvora.Books.R;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

public class AverageMarklistAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> nInfo;
	String ListReportType;
	LayoutInflater inflater;

	public AverageMarklistAdapter(Context c, ArrayList<String> nInfo,
			String ListReportType) {
		this.context = c;
		this.nInfo = nInfo;
		this.ListReportType = ListReportType;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return nInfo.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string stored there.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View mView = inflater.inflate(R.layout.people_mark_list, null, true);
		TextView mStudentName = (TextView) mView
				.findViewById(R.id.mStudentName);
		ImageView mphoto = (ImageView) mView.findViewById(R.id.mphoto);
		TextView mDateandTime = (TextView) mView
				.findViewById(R.id.mDateandTime);
		TextView studentsScore = (TextView) mView
				.findViewById(R.id.studentsScore);

		ArcProgress total_ArcProgress = (ArcProgress) mView
				.findViewById(R.id.total_ArcProgress);
		TextView mAnouncement = (TextView) mView.findViewById(R.id.mAnouncement);
		Log.i("ASS", "E: " + nInfo.size());

		String json_val = nInfo.get(position);

		// The row layout depends on the report type
		if (ListReportType.equals("TestTaken")) {

			// For example "first|last|8|66.7" gives the name "first last", "Marks Scored: 8" and
			// an arc of 67 after rounding. Fewer than four fields leaves the row's layout text. A
			// non-numeric fourth field throws NumberFormatException out of getView.
			String[] dateTimeName = json_val.split("\\|");
			// Init for Test Takens List
			if (dateTimeName.length > 3) {
				mStudentName.setText(dateTimeName[0] + " " + dateTimeName[1]);
				studentsScore.setText("Marks Scored: " + dateTimeName[2]);

				double test_ArcProgress = Double.parseDouble(dateTimeName[3]);

				total_ArcProgress.setProgress((int) Math.round(test_ArcProgress));

			}
		} else {
			// Other report types show only the text
			mStudentName.setText(json_val);

			studentsScore.setVisibility(View.GONE);
			total_ArcProgress.setVisibility(View.GONE);
		}

		return mView;
	}
}
