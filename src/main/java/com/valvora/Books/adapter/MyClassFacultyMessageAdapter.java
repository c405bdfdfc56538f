/*
 * Shows a list of students in a RecyclerView, each row with a name, an email and a checkbox. The
 * adapter holds one list: onCreateViewHolder inflates a row, onBindViewHolder fills the name and
 * email from the list entry at that position, and getItemCount reports the list's size. setFilter
 * swaps in a fresh copy of a given list and redraws every row.
 */
package com.valvora.Books.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.R;
import com.valvora.Books.bean.MyClassFacultyMessageBean;

import java.util.ArrayList;
import java.util.List;

public class MyClassFacultyMessageAdapter extends RecyclerView.Adapter<MyClassFacultyMessageAdapter.MyViewHolder> {
    private ArrayList<MyClassFacultyMessageBean> myClassFacultyMessageBeanArrayList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView studentName,studentEmail;
        public CheckBox checkbox;

        public MyViewHolder(View view) {
            super(view);
            studentName = (TextView) view.findViewById(R.id.studentName);
            studentEmail = (TextView) view.findViewById(R.id.studentEmail);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }


    /**
     * The caller's list is stored by reference, not copied, until setFilter replaces it.
     */
    public MyClassFacultyMessageAdapter(ArrayList<MyClassFacultyMessageBean> myClassFacultyMessageBeanArrayList) {
        this.myClassFacultyMessageBeanArrayList = myClassFacultyMessageBeanArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myclassfaculty_message_singleitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The position comes from RecyclerView and stays below getItemCount, so get does not go
        // out of range while the list is unchanged.
        final MyClassFacultyMessageBean myClassFacultyMessageBean = myClassFacultyMessageBeanArrayList.get(position);


        holder.studentName.setText(myClassFacultyMessageBean.getName());
        holder.studentEmail.setText(myClassFacultyMessageBean.getEmail());

    }

    @Override
    public int getItemCount() {
        return myClassFacultyMessageBeanArrayList.size();
    }

    public void setFilter(List<MyClassFacultyMessageBean> countryModels) {
        // A new list is built so that filtering never alters the list given to the constructor.
        // notifyDataSetChanged then rebinds all rows, since any of them may differ.
        myClassFacultyMessageBeanArrayList = new ArrayList<>();
        myClassFacultyMessageBeanArrayList.addAll(countryModels);
        notifyDataSetChanged();
    }
}
