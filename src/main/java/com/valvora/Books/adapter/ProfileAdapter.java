/*
 * Feeds a list view with one row per NewProfileBean, showing the institution, a branch-and-dates
 * line, the score and the course type. Four overloaded constructors each store the bean list, the
 * activity and a status string. Each also stores a set of form widgets and a layout view for one
 * profile section: skills, projects, achievements or education. getView reads only the bean list.
 */
package com.valvora.Books.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.NewProfileBean;

import java.util.ArrayList;

public class ProfileAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getView see any change the caller makes to
     * this list.
     */
    ArrayList<NewProfileBean> data;
    String status = "";
    /**
     * Set to the position of the most recent getView call, which is whichever row was drawn last
     * during scrolling, not a chosen row.
     */
    int pos = 0;

    Activity context;
    /**
     * Static, so all instances share one reference; getView fetches the inflater again from the
     * context on every call before using it.
     */
    private static LayoutInflater inflater = null;

    int[] imageId;
    EditText skill_course_et, skill_insti_et, skill_score, skill_desc;
    Spinner skill_d_from, skill_d_to;
    View skill_layout;

    EditText proj_name, proj_desc;
    Spinner proj_d_from, proj_d_to;

    View proj_layout;

    EditText achi_name, achi_desc;
    Spinner achi_d_from, achi_d_to;

    View achi_layout;

    EditText profile_coll_name, edu_score, edu_branch, edu_board_univ,
            edu_desc;
    Spinner edu_date_from, edu_date_to, edu_score_grade, edu_certificate;
    View edu_layout;

    public ProfileAdapter(Activity context, ArrayList<NewProfileBean> data,
                          String what, EditText course_name, EditText insti_name,
                          Spinner date_from, Spinner date_to, EditText score,
                          EditText desc, View lout) {

        this.data = data;
        this.context = context;
        status = what;
        skill_course_et = course_name;
        skill_insti_et = insti_name;
        skill_d_from = date_from;
        skill_d_to = date_to;
        skill_score = score;
        skill_desc = desc;
        skill_layout = lout;

    }

    /**
     * The trailing int only makes this signature differ from the achievement constructor, which
     * takes the same leading parameters; its value is not stored.
     */
    public ProfileAdapter(Activity context, ArrayList<NewProfileBean> data,
                          String what, EditText pro_title, Spinner date_from,
                          Spinner date_to, EditText pro_desc, View lout, int vx) {
        this.data = data;
        this.context = context;
        status = what;
        proj_name = pro_title;
        proj_d_from = date_from;
        proj_d_to = date_to;
        proj_desc = pro_desc;
        proj_layout = lout;
    }

    /**
     * The trailing Object tells this overload apart from the project constructor in the same way
     * as the int there, and it is ignored.
     */
    public ProfileAdapter(Activity context, ArrayList<NewProfileBean> data,
                          String what, EditText ach_title, Spinner date_from,
                          Spinner date_to, EditText ach_desc, View lout, Object ob) {
        this.data = data;
        this.context = context;
        status = what;
        achi_name = ach_title;
        achi_d_from = date_from;
        achi_d_to = date_to;
        achi_desc = ach_desc;
        achi_layout = lout;

    }

    /**
     * Education variant: the cert_type spinner is kept in edu_score_grade and the degree_branch
     * spinner in edu_certificate, so code reading those fields must follow that mapping.
     */
    public ProfileAdapter(Activity context, ArrayList<NewProfileBean> data,
                          String what, EditText colg_name, Spinner date_from,
                          Spinner date_to, EditText score, Spinner cert_type,
                          Spinner degree_branch, EditText board_univ,
                          EditText main_subj, EditText desc, View lout) {

        this.data = data;
        this.context = context;
        status = what;
        profile_coll_name = colg_name;
        edu_date_from = date_from;
        edu_date_to = date_to;
        edu_score = score;
        edu_score_grade = cert_type;
        edu_certificate = degree_branch;
        edu_board_univ = board_univ;
        edu_branch = main_subj;
        edu_desc = desc;
        edu_layout = lout;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView title;
        TextView sub_title;
        TextView pro_3rd_line;
        TextView pro_4rd_line;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each bind costs one
        // inflate. The Holder only groups the four text views locally and is not attached to the
        // row.
        Holder holder = new Holder();
        View rowView;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.profile_adapter, null);
        holder.title = (TextView) rowView.findViewById(R.id.pro_title);
        holder.sub_title = (TextView) rowView.findViewById(R.id.pro_sub_title);
        holder.pro_3rd_line = (TextView) rowView.findViewById(R.id.pro_3_line);
        holder.pro_4rd_line = (TextView) rowView.findViewById(R.id.pro_4_line);
        pos = position;
        NewProfileBean ln = data.get(position);

        holder.title.setText(ln.getinsti_name());
        // For example, branch "CSE" with dates "2015" and "2019" produces "CSE ,2015 - 2019)".
        holder.sub_title.setText(ln.getBranch() + " ,"
                + ln.getdate_attended_from() + " - "
                + ln.getdate_attended_to() + ")");
        holder.pro_3rd_line.setText(ln.getscore());
        holder.pro_4rd_line.setText(ln.getcoursetype());

        return rowView;
    }
}
