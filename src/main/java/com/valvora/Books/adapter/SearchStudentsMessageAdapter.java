/*
 * Shows a selectable list of students, each row with a name, a profile summary, a checkbox and a
 * letter avatar. Ticking or unticking a row adds the student to, or removes them from, several
 * static lists and a flag in Commons, where other code can read the current recipients. Each
 * bean's selected flag mirrors its checkbox, so a rebound row shows the same tick. getStudentist
 * exposes the backing list as it is.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.R;
import com.valvora.Books.bean.SearchStudentsMessageBean;
import com.valvora.Books.util.CircleImageView;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.ContactRoundView;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class SearchStudentsMessageAdapter extends RecyclerView.Adapter<SearchStudentsMessageAdapter.MyViewHolder> {

    /**
     * Held by reference and never copied, so items the caller adds appear through getItemCount and
     * onBindViewHolder.
     */
    private ArrayList<SearchStudentsMessageBean> searchStudentsMessageBeanArrayList;
    private Context context;

    public SearchStudentsMessageAdapter(ArrayList<SearchStudentsMessageBean> list, Context context) {
        this.searchStudentsMessageBeanArrayList = list;
        this.context = context;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView studentName, studentEmail, studentContactNum, profilesummary;
        public CircleImageView profile_image;
        public RelativeLayout relative;
        public CheckBox checkBox;
        public ContactRoundView connect_img;

        public MyViewHolder(View view) {
            super(view);
            studentName = view.findViewById(R.id.studentName);
            studentEmail = view.findViewById(R.id.studentEmail);
            profile_image = view.findViewById(R.id.profile_image);
            studentContactNum = view.findViewById(R.id.studentContactNum);
            relative = view.findViewById(R.id.relative);
            checkBox = view.findViewById(R.id.checkbox);
            profilesummary = view.findViewById(R.id.profilesummary);
            connect_img = view.findViewById(R.id.cont_img);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView itself adds the row, while the
        // parent still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myclassfaculty_student_singleitem, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final SearchStudentsMessageBean searchStudentsMessageBean = searchStudentsMessageBeanArrayList.get(position);
        holder.studentName.setText(searchStudentsMessageBean.getName());
        holder.profilesummary.setText(searchStudentsMessageBean.getSummary());
        // Restores the tick from the bean before the listener is set, because a recycled row would
        // otherwise keep the previous student's state; setChecked does not fire the click
        // listener.
        holder.checkBox.setChecked(searchStudentsMessageBean.isSelected());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the click has already toggled the box, so true means
                // the student was just selected.
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    Commons.studentsNameCheckboxlist.add(searchStudentsMessageBean.getName());
                    Commons.studentsIdCheckboxlist.add(searchStudentsMessageBean.getId());
                    // Email and mobile are added only when non-empty, e.g. a student with a mobile
                    // but no email goes into the name, id, contact and bean lists but not the
                    // email list.
                    if (!searchStudentsMessageBean.getEmail().isEmpty() || !searchStudentsMessageBean.getEmail().equals("")) {
                        Commons.studentsEmailCheckboxlist.add(searchStudentsMessageBean.getEmail());
                    }
                    if (!searchStudentsMessageBean.getMobile().isEmpty() || !searchStudentsMessageBean.getMobile().equals("")) {
                        Commons.studentsContactNoCheckboxlist.add(searchStudentsMessageBean.getMobile());
                    }

                    Commons.searchStudentsMessageBeanArrayList.add(searchStudentsMessageBean);
                    Commons.reciepientsSelected = true;
                } else {
                    // List.remove drops only the first equal entry and leaves the list unchanged
                    // when nothing matches, so removing an email that was never added does
                    // nothing.
                    Commons.studentsNameCheckboxlist.remove(searchStudentsMessageBean.getName());
                    Commons.studentsIdCheckboxlist.remove(searchStudentsMessageBean.getId());
                    Commons.studentsEmailCheckboxlist.remove(searchStudentsMessageBean.getEmail());
                    Commons.studentsContactNoCheckboxlist.remove(searchStudentsMessageBean.getMobile());

                    Commons.searchStudentsMessageBeanArrayList.remove(searchStudentsMessageBean);
                }
                // Stored after the lists change so a later rebind of this row shows the same tick.
                searchStudentsMessageBean.setSelected(cb.isChecked());

                Log.d("thecheckedlistis", "" + Commons.studentsIdCheckboxlist);
            }
        });

        // The placeholder drawable is loaded into profile_image, which is then hidden; the visible
        // avatar is connect_img.
        Picasso.with(context).load(R.drawable.students_user).
                placeholder(R.drawable.students_user)
                .error(R.drawable.students_user)
                .into(holder.profile_image);
        holder.profile_image.setBackgroundColor(randomColor());
        holder.profile_image.setVisibility(View.GONE);
        holder.connect_img.setVisibility(View.VISIBLE);
        // Shows the first letter of the name in upper case, e.g. "student" gives "S"; the name
        // needs at least one character for substring(0, 1).
        holder.connect_img.setText(searchStudentsMessageBean.getName().substring(0, 1).toUpperCase());
        holder.connect_img.setStrokeWidth(1);
        holder.connect_img.setTextColor(Color.parseColor("#FFFFFF"));
        holder.connect_img.setStrokeColor("#FFFFFF");
        // randomColor is called again here, so the avatar fill and the hidden image background
        // usually differ and change on every rebind.
        holder.connect_img.setSolidColor(randomColor());

    }

    @Override
    public int getItemCount() {
        return searchStudentsMessageBeanArrayList.size();
    }

    /**
     * Returns the same list instance the adapter draws from, so edits to it change the adapter's
     * rows.
     */
    public ArrayList<SearchStudentsMessageBean> getStudentist() {
        return searchStudentsMessageBeanArrayList;
    }

    public int randomColor() {

        // Picks a uniformly random entry from the androidcolors array, e.g. a five-entry array
        // gives an index from 0 to 4; nextInt needs a positive bound, so the array must not be
        // empty.
        int[] androidColor = context.getResources().getIntArray(R.array.androidcolors);
        int randomAndroidColor = androidColor[new Random().nextInt(androidColor.length)];
        return randomAndroidColor;
    }

}
