/*
 * Shows a list of CalenderLesssonPlanBean entries in a BaseAdapter, inflating a fresh
 * child_listview row on every getView call because convertView is never reused. Each row shows the
 * content name, the description and the TOC name; the course code is blanked and the status image
 * and plan date are hidden. Clicking the Books area opens MainActivity. Clicking Assessment first
 * sets the static Common.assess_intent flag and then opens MainActivity. The Notes area has a
 * listener that does nothing.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvora.Books.MainActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.CalenderLesssonPlanBean;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    Context context;
    ArrayList<CalenderLesssonPlanBean> result;
    int[] imageId;
    /**
     * The inflater is static, so each new instance replaces it and every adapter then inflates
     * with the context of the most recently constructed one.
     */
    private static LayoutInflater inflater=null;

    public CustomAdapter(Context context, ArrayList<CalenderLesssonPlanBean> prgmNameList) {
        result=prgmNameList;
        this.context=context;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return result.size();
    }



    /**
     * Returns the position itself, boxed, rather than the bean at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder
    {
        TextView tv;
        ImageView img;
        TextView mdescription,mLectureName,subject_code,CourseCode,PlanDate,PlanTime;
        ImageView StatusImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.child_listview, null);
        holder.CourseCode=rowView.findViewById(R.id.mCourseCode);
        holder.mLectureName=rowView.findViewById(R.id.mLectureName);
        holder.StatusImage=rowView.findViewById(R.id.StatusImage);
        holder.PlanDate=rowView.findViewById(R.id.PlanDate);
        holder.subject_code=rowView.findViewById(R.id.subject_code);
        // The background is set even though the next lines hide the image, so the status image
        // starts out not visible.
        holder.StatusImage.setBackgroundResource(R.drawable.notplanned);
        holder.PlanTime=rowView.findViewById(R.id.event_time);
        holder.StatusImage.setVisibility(View.GONE);
        holder.PlanDate.setVisibility(View.GONE);

        CalenderLesssonPlanBean data=result.get(position);


        holder.mLectureName.setText(data.getmContentName());
        holder.subject_code.setText(data.getmDesc());
        holder.CourseCode.setText("");
        holder.PlanTime.setText(data.getmTocName());

        RelativeLayout BooksLayout=rowView.findViewById(R.id.BooksLayout);
        RelativeLayout NotesLayout=rowView.findViewById(R.id.NotesLayout);
        RelativeLayout AssessmentLayout=rowView.findViewById(R.id.AssessmentLayout);

        NotesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        BooksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MainActivity.class);
                context.startActivity(i);
            }
        });

        AssessmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set before startActivity, so it is already true when
                // MainActivity is launched, and it stays true for any later reader until something
                // resets it.
                Common.assess_intent = true;
                Intent i = new Intent(context, MainActivity.class);
                context.startActivity(i);
            }
        });

        return rowView;
    }

}
