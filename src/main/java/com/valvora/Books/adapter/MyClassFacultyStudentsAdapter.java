/*
 * Shows a class's students, one row each, with the first name, the summary and a round avatar
 * loaded by Picasso. Tapping a row opens the profile link in StudentProfileWebView, or shows a
 * toast when the link is empty. Every row's selection checkbox is hidden. getStudentist returns
 * the same backing list the adapter displays.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.R;
import com.valvora.Books.StudentProfileWebView;
import com.valvora.Books.bean.MyClassFacultyStudentsBean;
import com.valvora.Books.util.CircleImageView;

import java.util.ArrayList;

public class MyClassFacultyStudentsAdapter extends RecyclerView.Adapter<MyClassFacultyStudentsAdapter.MyViewHolder> {
    private ArrayList<MyClassFacultyStudentsBean> myClassFacultyStudentsBeanArrayList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView studentName, studentEmail, studentContactNum, profilesummary;
        public RelativeLayout relative;
        public CheckBox checkbox;
        public CircleImageView profile_image;

        public MyViewHolder(View view) {
            super(view);
            studentName = (TextView) view.findViewById(R.id.studentName);
            studentEmail = (TextView) view.findViewById(R.id.studentEmail);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            studentContactNum = (TextView) view.findViewById(R.id.studentContactNum);
            profilesummary = (TextView) view.findViewById(R.id.profilesummary);
            relative = (RelativeLayout) view.findViewById(R.id.relative);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }


    /**
     * The list is kept by reference, so changes the caller makes show up once the adapter is
     * notified.
     */
    public MyClassFacultyStudentsAdapter(ArrayList<MyClassFacultyStudentsBean> myClassFacultyStudentsBeanArrayList, Context mContext) {
        this.myClassFacultyStudentsBeanArrayList = myClassFacultyStudentsBeanArrayList;
        context = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myclassfaculty_student_singleitem, parent, false);

        return new MyViewHolder(itemView);
    }
    /**
     * A field shared by every bind. It only holds the avatar value of the last row bound.
     */
    String prof_img="";
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MyClassFacultyStudentsBean myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList.get(position);

        holder.studentName.setText(myClassFacultyStudentsBean.getFirst_name());
        holder.profilesummary.setText(myClassFacultyStudentsBean.getSummary());
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty profile URL shows a toast instead of opening the web view.
                if (!myClassFacultyStudentsBean.getProfile_url().equals("")) {
                    Intent i = new Intent(context, StudentProfileWebView.class);
                    i.putExtra("url", myClassFacultyStudentsBean.getProfile_url());
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "Profile not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //hide Multi select for Check or uncheck
        holder.checkbox.setVisibility(View.GONE);
        prof_img = myClassFacultyStudentsBean.getProfile_image();
        // Values of five characters or fewer count as no image. An empty string, for example,
        // takes the else branch and gets the default avatar.
        if (prof_img.length() > 5) {

            Picasso.with(context)
                    .load(myClassFacultyStudentsBean.getProfile_image())
                    .placeholder(R.drawable.students_user)
                    .error(R.drawable.students_user)
                    .into(holder.profile_image);
        } else {
            // A recycled holder may still have a load pending from its previous row. Cancelling it
            // keeps a late image from replacing the default avatar set next.
            Picasso.with(context).cancelRequest(holder.profile_image);
            holder.profile_image.setImageResource(R.drawable.students_user);
        }


    }

    @Override
    public int getItemCount() {
        return myClassFacultyStudentsBeanArrayList.size();
    }

    /**
     * Returns the adapter's own list, not a copy. Changing it changes what the adapter shows once
     * it is notified.
     */
    public ArrayList<MyClassFacultyStudentsBean> getStudentist() {
        return myClassFacultyStudentsBeanArrayList;
    }
}
