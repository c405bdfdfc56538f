/*
 * Shows one row per faculty class (class name, subject and message, book and student counts) and
 * opens another screen when part of a row is tapped: the student list, the message screen, the
 * book screen or the report chart, each keyed by the row's class or subject code. Before
 * launching, the message and book paths write shared static flags (Commons, Common.store_bookid)
 * and preferences that those screens can read. The delete icon asks for confirmation and then runs
 * FetchStudents in the background, which calls the delete service and reads a status nested three
 * JSON levels deep. On success it removes the matching row from the shared list and the class from
 * the local database.
 */
package com.valvora.Books.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.FacultyChart;
import com.valvora.Books.MessageFragmentMain;
import com.valvora.Books.MyClassFacultyStudents;
import com.valvora.Books.PublisherBookActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.MyClassFacultyBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The list is held by reference, not copied, so FetchStudents removing a class also changes the
 * caller's list.
 */
public class MyClassFacultyAdapter extends RecyclerView.Adapter<MyClassFacultyAdapter.MyViewHolder> {
    private ArrayList<MyClassFacultyBean> myClassFacultyBeanArrayList;
    private Context context;

    /**
     * Each target is reachable through three views (count, icon and label), and onBindViewHolder
     * gives all three the same action.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_class_name, tvSubName, student_num, book_num, msg_num;
        public ImageView studentimg;
        public TextView tvmessage;
        public TextView tvstudent;
        public ImageView msgimg;
        public Button btReports;
        public ImageView bookimg;

        public TextView tvbook;
        public ImageView imgbtclassdelete;


        public MyViewHolder(View view) {
            super(view);
            tv_class_name = (TextView) view.findViewById(R.id.tv_class_name);
            tvSubName = (TextView) view.findViewById(R.id.tvSubName);
            student_num = (TextView) view.findViewById(R.id.student_num);
            book_num = (TextView) view.findViewById(R.id.book_num);
            msg_num = (TextView) view.findViewById(R.id.msg_num);
            studentimg = (ImageView) view.findViewById(R.id.studentimg);
            tvmessage = (TextView) view.findViewById(R.id.tvmessage);
            tvstudent = (TextView) view.findViewById(R.id.tvstudent);
            msgimg = (ImageView) view.findViewById(R.id.msgimg);
            btReports = (Button) view.findViewById(R.id.btReports);
            bookimg = (ImageView) view.findViewById(R.id.bookimg);
            tvbook = (TextView) view.findViewById(R.id.tvbook);
            imgbtclassdelete = (ImageView) view.findViewById(R.id.imgbtclassdelete);
        }
    }


    public MyClassFacultyAdapter(ArrayList<MyClassFacultyBean> myClassFacultyBeanArrayList, Context context) {
        this.myClassFacultyBeanArrayList = myClassFacultyBeanArrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myclassfaculty_singleitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The bean is captured as final so every listener set up below acts on the class this row
        // showed when it was bound.
        final MyClassFacultyBean myClassFacultyBean = myClassFacultyBeanArrayList.get(position);


        holder.tv_class_name.setText(myClassFacultyBean.getClassName());
        holder.tvSubName.setText(myClassFacultyBean.getSubject_name());
        holder.msg_num.setText(myClassFacultyBean.getMessage_count());
        holder.book_num.setText(myClassFacultyBean.getBook_count());
        holder.student_num.setText(myClassFacultyBean.getStudent_count());

        // Count, icon and label all open MyClassFacultyStudents with the class id and the mode
        // text "studentList".
        holder.student_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MyClassFacultyStudents.class);
                i.putExtra("classId", myClassFacultyBean.getClassId());
                i.putExtra("FacultyOrStudent", "studentList");
                context.startActivity(i);

            }
        });
        holder.studentimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MyClassFacultyStudents.class);
                i.putExtra("classId", myClassFacultyBean.getClassId());
                i.putExtra("FacultyOrStudent", "studentList");
                context.startActivity(i);

            }
        });
        holder.tvstudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MyClassFacultyStudents.class);
                i.putExtra("classId", myClassFacultyBean.getClassId());
                i.putExtra("FacultyOrStudent", "studentList");
                context.startActivity(i);

            }
        });


        // classClicked is passed as the String "true", not a boolean, together with the class id
        // and name.
        holder.btReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context , FacultyChart.class);
                i.putExtra("classId" , myClassFacultyBean.getClassId());
                i.putExtra("classClicked" , "true");
                i.putExtra("classname" , myClassFacultyBean.getClassName());
                context.startActivity(i);

            }
        });

        holder.msg_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static Commons.myclassfacultyclicked flag is cleared on this path before
                // MessageFragmentMain starts, so the new screen sees false.
                Intent i = new Intent(context, MessageFragmentMain.class);
                Commons.myclassfacultyclicked = false;
                i.putExtra("classId", myClassFacultyBean.getClassId());
                context.startActivity(i);
            }
        });
        holder.msgimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MessageFragmentMain.class);
                Commons.myclassfacultyclicked = false;
                i.putExtra("classId", myClassFacultyBean.getClassId());
                context.startActivity(i);
            }
        });
        holder.tvmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MessageFragmentMain.class);
                Commons.myclassfacultyclicked = false;
                i.putExtra("classId", myClassFacultyBean.getClassId());
                context.startActivity(i);
            }
        });


        holder.book_num.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The subject code is sent as both col_id and book_id, and is also kept in the
                // static Common.store_bookid. The "" + prefix makes each extra a String whatever
                // the getter returns. Preferences are written before startActivity: subjcode gets
                // the code, while ImpQuesURL and collId are set to empty.
                Intent j = new Intent(context, PublisherBookActivity.class);
                Commons.myclassfacultybooksclicked = true;

                j.putExtra("col_id", "" + myClassFacultyBean.getSubject_code());
                j.putExtra("book_id", "" + myClassFacultyBean.getSubject_code());
                j.putExtra("cat_count", "");
                Common.store_bookid = myClassFacultyBean.getSubject_code();
                j.putExtra("book_name", "" + myClassFacultyBean.getSubject_name());
                j.putExtra("is_personal", "");
                AELUtil.setPreference(context, "subjcode", myClassFacultyBean.getSubject_code());
                AELUtil.setPreference(context, "ImpQuesURL", "");
                AELUtil.setPreference(context, "collId", "");
                context.startActivity(j);

            }


        });
        holder.tvbook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Same as the book-count handler: sets the static books flag, sends the subject
                // code as col_id and book_id, and writes the preferences before starting
                // PublisherBookActivity.
                Intent j = new Intent(context, PublisherBookActivity.class);
                Commons.myclassfacultybooksclicked = true;

                j.putExtra("col_id", "" + myClassFacultyBean.getSubject_code());
                j.putExtra("book_id", "" + myClassFacultyBean.getSubject_code());
                j.putExtra("cat_count", "");
                Common.store_bookid = myClassFacultyBean.getSubject_code();
                j.putExtra("book_name", "" + myClassFacultyBean.getSubject_name());
                j.putExtra("is_personal", "");
                AELUtil.setPreference(context, "subjcode", myClassFacultyBean.getSubject_code());
                AELUtil.setPreference(context, "ImpQuesURL", "");
                AELUtil.setPreference(context, "collId", "");
                context.startActivity(j);

            }


        });
        holder.bookimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The third copy of the book action, for the book icon.
                Intent j = new Intent(context, PublisherBookActivity.class);
                Commons.myclassfacultybooksclicked = true;
                j.putExtra("col_id", "" + myClassFacultyBean.getSubject_code());
                j.putExtra("book_id", "" + myClassFacultyBean.getSubject_code());
                j.putExtra("cat_count", "");
                Common.store_bookid = myClassFacultyBean.getSubject_code();
                j.putExtra("book_name", "" + myClassFacultyBean.getSubject_name());
                j.putExtra("is_personal", "");
                AELUtil.setPreference(context, "subjcode", myClassFacultyBean.getSubject_code());
                AELUtil.setPreference(context, "ImpQuesURL", "");
                AELUtil.setPreference(context, "collId", "");
                context.startActivity(j);

            }


        });


        holder.imgbtclassdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("ca;led", "ad");
                // Choosing Yes only starts the delete when Common.isOnline reports a connection;
                // otherwise it shows an alert. The No button has a null listener, so it only
                // closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.app_name))
                        .setMessage(context.getString(R.string.del_class))
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (Common.isOnline(context)) {

                                    // The bind-time position is passed in, but onPostExecute finds
                                    // the row again by class and subject id. Rows removed since
                                    // binding could have moved this one to another index.
                                    new FetchStudents(myClassFacultyBean.getSubjectId(),
                                            position, myClassFacultyBean.getClassId()).execute();
                                } else {
                                    AELUtil.showAlert(context, "No Internet found. Check your connection or try again");
                                }


                            }
                        }

                        ).setNegativeButton(context.getString(R.string.no), null).show();
            }

        });
    }

    @Override
    public int getItemCount() {
        return myClassFacultyBeanArrayList.size();
    }

    /**
     * Runs the delete call off the main thread. The subject and class ids given to the constructor
     * select both the server record and the list row to remove.
     */
    public class FetchStudents extends AsyncTask<String, Void, String> {
        String subjectid;
        int position;
        String classId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public FetchStudents(String subjectid, int position, String classId) {
            this.subjectid = subjectid;
            this.position = position;
            this.classId = classId;
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            String deleteStatus = null;
            try {


                response = new LektzService(context).DeleteClassList(subjectid, classId);
                JSONObject jb = new JSONObject(response);
                String output = jb.getString("output");
                JSONObject jb1 = new JSONObject(output);
                String result = jb1.getString("Result");
                JSONObject jb2 = new JSONObject(result);
                String status = jb2.getString("status");
                deleteStatus = status;
                if (status.equalsIgnoreCase("success")) {
                    jb2.getString("ErrorMessage");

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return deleteStatus;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s == null || !s.equalsIgnoreCase("success")) {
                AELUtil.showAlert(context, "Unable to delete class. Please try again");
                return;
            }

            Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
            int index = -1;
            // Only the first row matching both classId and subjectid is removed. If classId is
            // null, no row can match and index stays -1.
            for (int i = 0; i < myClassFacultyBeanArrayList.size(); i++) {
                if (classId != null && classId.equals(myClassFacultyBeanArrayList.get(i).getClassId())
                        && subjectid.equals(myClassFacultyBeanArrayList.get(i).getSubjectId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                myClassFacultyBeanArrayList.remove(index);
                // notifyItemRemoved shifts the rows below the removed one, and
                // notifyItemRangeChanged rebinds them so they are bound at their new positions.
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, myClassFacultyBeanArrayList.size());
                notifyDataSetChanged();
            }

            // This runs outside the index check, so the local class is deleted even when no list
            // row matched.
            ReaderDB.deleteFacultyClassForDb(context, classId);
        }
    }

}
