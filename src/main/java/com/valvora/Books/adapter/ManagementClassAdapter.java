/*
 * Binds a list of class beans to cards in a RecyclerView, showing each class name with its
 * message, book and student counts. Each card wires three clickable trios, each a count, an icon
 * and a label, to three destinations: the student list for that class, the message screen for that
 * class, and the main activity. The list given to the constructor is held by reference. After
 * changing it, a caller must use the notify methods so the rows match getItemCount.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.MainActivity;
import com.valvora.Books.MessageFragmentMain;
import com.valvora.Books.MyClassFacultyStudents;
import com.valvora.Books.R;
import com.valvora.Books.bean.ManagementClassBean;
import com.valvora.Books.util.Commons;

import java.util.ArrayList;

public class ManagementClassAdapter extends RecyclerView.Adapter<ManagementClassAdapter.MyViewHolder> {

    private Context context;
    /**
     * The empty list from this initializer is always replaced by the constructor argument; a null
     * argument would make getItemCount fail.
     */
    private ArrayList<ManagementClassBean> managementClassBeanArrayList=new ArrayList<>();

    /**
     * Looks up the card's views once per inflated card, so binding only sets values on them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_class_name;
        public TextView tvSubName;
        public TextView book_num;
        public TextView msg_num;
        public TextView student_num;
        public TextView tvbook;
        public TextView tvmessage;
        public TextView tvstudent;
        public Button btReports;
        public ImageView imgbtclassdelete;
        public ImageView bookimg;
        public ImageView msgimg;
        public ImageView studentimg;

        public MyViewHolder(View view) {
            super(view);
            tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
            tvSubName = (TextView) view.findViewById(R.id.tvSubName);
            student_num = (TextView) view.findViewById(R.id.student_num);
            book_num = (TextView) view.findViewById(R.id.book_num);
            msg_num = (TextView) view.findViewById(R.id.msg_num);
            studentimg= (ImageView)view.findViewById(R.id.studentimg);
            tvmessage=(TextView)view.findViewById(R.id.tvmessage);
            tvstudent=(TextView)view.findViewById(R.id.tvstudent);
            msgimg= (ImageView)view.findViewById(R.id.msgimg);
            btReports = (Button) view.findViewById(R.id.btReports);
            bookimg = (ImageView) view.findViewById(R.id.bookimg);
            tvbook=(TextView)view.findViewById(R.id.tvbook);
            imgbtclassdelete=(ImageView)view.findViewById(R.id.imgbtclassdelete);
        }
    }


    public ManagementClassAdapter(Context context, ArrayList<ManagementClassBean> managemenntclassBeanArrayList) {
        this.managementClassBeanArrayList = managemenntclassBeanArrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the card its layout params from the
        // RecyclerView without adding it to the parent here.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myclassfaculty_singleitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The bean is final so the click listeners below can capture it. Each bind sets fresh
        // listeners, so a recycled card opens screens for the bean it now shows, not the one it
        // showed before.
        final ManagementClassBean managementClassBean = managementClassBeanArrayList.get(position);
        // The delete icon and the class name field are hidden on every card, and the class name is
        // shown in tvSubName instead.
        holder.imgbtclassdelete.setVisibility(View.GONE);
        holder.tvSubName.setText(managementClassBean.getClassName());
        holder.tv_class_name.setVisibility(View.GONE);
        holder.msg_num.setText(managementClassBean.getMsgCount());
        holder.book_num.setText(managementClassBean.getBookCount());
        holder.student_num.setText(managementClassBean.getStudentCount());

        // The student count, icon and label each open the student screen with the class id and
        // with the extra FacultyOrStudent set to studentList.
        holder.student_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,MyClassFacultyStudents.class);
                i.putExtra("classId",managementClassBean.getClassId());
                i.putExtra("FacultyOrStudent", "studentList");
                context.startActivity(i);
            }
        });

        holder.studentimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,MyClassFacultyStudents.class);
                i.putExtra("classId",managementClassBean.getClassId());
                i.putExtra("FacultyOrStudent", "studentList");
                context.startActivity(i);
            }
        });

        holder.tvstudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,MyClassFacultyStudents.class);
                i.putExtra("classId",managementClassBean.getClassId());
                i.putExtra("FacultyOrStudent", "studentList");
                context.startActivity(i);
            }
        });

        holder.msg_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared Commons flag is set to false before each launch of the message
                // screen, whichever of the three message views was tapped; the class id goes along
                // as an extra.
                Intent i=new Intent(context,MessageFragmentMain.class);
                Commons.myclassfacultyclicked=false;
                i.putExtra("classId",managementClassBean.getClassId());
                context.startActivity(i);

            }
        });

        holder.msgimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(context,MessageFragmentMain.class);

                Commons.myclassfacultyclicked=false;
                i.putExtra("classId",managementClassBean.getClassId());
                context.startActivity(i);
            }
        });

        holder.tvmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,MessageFragmentMain.class);
                Commons.myclassfacultyclicked=false;

                i.putExtra("classId",managementClassBean.getClassId());
                context.startActivity(i);
            }
        });
         // The book count, icon and label start the main activity with no extras, so no class id
         // is passed on.
         holder.book_num.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 context.startActivity(new Intent(context, MainActivity.class));
             }
         });

        holder.bookimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });

        holder.tvbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor.
        return managementClassBeanArrayList.size();
    }

}
