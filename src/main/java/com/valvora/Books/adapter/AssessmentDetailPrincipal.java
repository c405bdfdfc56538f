/*
 * Shows a list of assessments, one row per AssessmentBean, with its title, the dates it is
 * available between, and its question count, total marks and duration in minutes. The list passed
 * to the constructor is used directly for the row count, the items and the row content. Rows carry
 * no click handling.
 */
package com.valvora.Books.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.valvora.Books.R;
import com.valvora.Books.bean.AssessStudListBean;
import com.valvora.Books.bean.AssessmentBean;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class AssessmentDetailPrincipal extends BaseAdapter{

    Dialog dialog;
    ProgressDialog progressDialog;
    private AssessmentBean assessBean;
    ArrayList<AssessStudListBean> nList = new ArrayList<AssessStudListBean>();
    private ArrayList<AssessmentBean> assess_details = new ArrayList<AssessmentBean>();
    int userId;
    String instId, assesId;
    private Context c;
    private ImageView downloadImage;
    private String fileName = "";
    File file;
    String extractedFolder = "";
    JSONObject settings, output, result, asSettings;
    long total = 0;
    private Button view_report;

    /**
     * The list reference is stored, not copied, so any change the caller makes to it shows after
     * the next notifyDataSetChanged.
     */
    public AssessmentDetailPrincipal(Context c, ArrayList<AssessmentBean> assess_details) {
        this.c = c;
        this.assess_details = assess_details;
    }

    public int getCount() {
        return assess_details.size();
    }

    public Object getItem(int position) {
        return assess_details.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so the adapter offers no stable ids to its list view.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        v = null;

        // A fresh row is inflated only when the list has no recycled view to give, so each text
        // below must be set on every call to clear values left by an earlier item.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.assessment_details_principal_view, null);
        } else
            v = convertView;

        // The field is overwritten on every bind, so it holds only the most recently drawn row's
        // bean.
        assessBean = assess_details.get(position);

        TextView assessmentTitle = (TextView) v.findViewById(R.id.assessmentTitle);
        downloadImage = (ImageView) v.findViewById(R.id.downloadImage);
        TextView assessmentDate = (TextView) v.findViewById(R.id.assessmentDate);
        ArcProgress total_ArcProgress = (ArcProgress) v.findViewById(R.id.total_ArcProgress);


        // Start and end dates are shown exactly as the bean stores them, with no parsing or
        // formatting.
        assessmentDate.setText("Available from " + assessBean.get_Assessment_start_date() + " to " + assessBean.get_Assessment_end_date());
        ((TextView) v.findViewById(R.id.assess_no_of_question)).setText(assessBean.get_Assessment_no_of_question() + " Questions");
        ((TextView) v.findViewById(R.id.assess_no_of_marks)).setText(assessBean.get_Total_marks() + " Marks");
        ((TextView) v.findViewById(R.id.assess_duration)).setText(assessBean.get_Assessment_duration() + " Minutes");
        assessmentTitle.setText(assessBean.get_Assessment_name());
        return v;
    }

}
