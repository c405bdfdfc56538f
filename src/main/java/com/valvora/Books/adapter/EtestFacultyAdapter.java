/*
 * Feeds a list view with one row per student result for a single assessment. Each row is reached
 * by indexing the subject list with the subject position, then that subject's test details with
 * the test position, then reading that test's assessment details. getCount, getItem and getView
 * each repeat this same three-step lookup, so the positions and lists given at construction must
 * stay in range while the adapter is attached. getView reuses row views through a ViewHolder and
 * fills in the name, email, percentage and profile picture, falling back to a bundled placeholder
 * icon when no image URL is given.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valvora.Books.R;
import com.valvora.Books.bean.EtestBean;
import com.valvora.Books.util.RoundedImageView;

import java.util.ArrayList;

public class EtestFacultyAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    int Subject_position = 0;
    int test_position = 0;
    String mResponse = "";
    String sub_id = "";
    private Context mContext;
    private ArrayList<EtestBean> mSubjArrList;
    private ArrayList<EtestBean> meTestArrlist;
    private ArrayList<EtestBean> mReportArrList;
    private EtestBean mBean;
    String stud_img = "";


    /**
     * Stores references to the given lists rather than copies; subject_positn and test_positn pick
     * which test's assessment rows are shown, while subj_id is only stored.
     */
    public EtestFacultyAdapter(Context context, ArrayList<EtestBean> subjArrayList,
                               ArrayList<EtestBean> eTestArrList, ArrayList<EtestBean> reportArrayList, int subject_positn, String subj_id, int test_positn) {
        super();
        mSubjArrList = subjArrayList;
        meTestArrlist = eTestArrList;
        mReportArrList = reportArrayList;
        mContext = context;
        Subject_position = subject_positn;
        sub_id = subj_id;
        test_position = test_positn;
    }

    /**
     * Row count is the size of the chosen test's assessment list, so an out-of-range subject or
     * test position throws here before any row is drawn.
     */
    @Override
    public int getCount() {

        ArrayList<EtestBean> mAssmentArrayList =
                mSubjArrList.get(Subject_position).getTestDetails();
        return mAssmentArrayList.get(test_position).getAssessmentDetails().size();
    }

    @Override
    public Object getItem(int i) {
        ArrayList<EtestBean> mAssmentArrayList =
                mSubjArrList.get(Subject_position).getTestDetails();
        return mAssmentArrayList.get(test_position).getAssessmentDetails().get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Only a fresh row is inflated and has its child views looked up; a recycled row brings
        // its holder back through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.etest_faculty_listitem, null);

            holder.student_name = ((TextView) convertView
                    .findViewById(R.id.student_name));
            holder.student_email = ((TextView) convertView
                    .findViewById(R.id.student_email));

            holder.score_value = ((TextView) convertView
                    .findViewById(R.id.score_value));

            holder.student_icon = (RoundedImageView) convertView
                    .findViewById(R.id.student_icon);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArrayList<EtestBean> mAssmentArrayList =
                mSubjArrList.get(Subject_position).getTestDetails();

        // mBean is overwritten on every call, so it only ever holds the row bound most recently.
        mBean = mAssmentArrayList.get(test_position).getAssessmentDetails().get(position);

        holder.student_name.setText(mBean.getStud_name());
        holder.student_email.setText(mBean.getStud_email());
        // A percentage of 75 shows as "75 %".
        holder.score_value.setText(mBean.getStud_percentage() + " %");

        stud_img = mBean.getStud_profile_image();

        // An empty URL skips Picasso; otherwise the image is fetched while bypassing both the
        // memory and network caches, and the placeholder is shown if the load fails.
        if (!stud_img.equalsIgnoreCase("")) {
            Picasso.with(mContext).load(stud_img)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .error(R.drawable.students_user) //this is optional the image to display if error occurs

                    .into(holder.student_icon);

        } else {
            // Cancelling first stops an earlier load started for a recycled row from later
            // replacing the placeholder.
            Picasso.with(mContext).cancelRequest(holder.student_icon);
            holder.student_icon.setImageResource(R.drawable.students_user);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView student_name, student_email;
        TextView score_value;
        RoundedImageView student_icon;
    }

}
