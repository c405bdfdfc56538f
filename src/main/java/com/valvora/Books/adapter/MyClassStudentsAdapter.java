/*
 * Shows one row per class with its name and department, and routes taps to the screens for that
 * class. The student and faculty icons and labels open MyClassFacultyStudents with the class id
 * and a "studentList" or "facultyList" mode. The books icon and label open MainActivity. The
 * delete icon asks for confirmation and checks connectivity, then runs FetchStudents in the
 * background. FetchStudents calls the service with a "remove" action and reads a status from a
 * nested JSON reply. On success it removes the row from the list and the RecyclerView, then
 * deletes the class from ReaderDB.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.MainActivity;
import com.valvora.Books.MyClassFacultyStudents;
import com.valvora.Books.R;
import com.valvora.Books.bean.MyClassStudentsBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyClassStudentsAdapter extends RecyclerView.Adapter<MyClassStudentsAdapter.MyViewHolder> {

    /**
     * The list is held by reference, so a successful delete removes the entry from the caller's
     * list as well.
     */
    private ArrayList<MyClassStudentsBean> MyClassStudentsBeanArrayList;
    private Context context;
    /**
     * Holds the raw reply of the latest removal call; it is written on the background thread and
     * each delete task overwrites it.
     */
    private String mResponse;

    /**
     * The context starts activities, builds the confirmation dialog, shows toasts, and reaches
     * preferences and the local database.
     */
    public MyClassStudentsAdapter(ArrayList<MyClassStudentsBean> MyClassStudentsBeanArrayList, Context context) {
        this.MyClassStudentsBeanArrayList = MyClassStudentsBeanArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myclass_students_singleitem, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, final int position) {

        // The bean is captured as final so every listener below acts on the class that was bound
        // to this row when onBindViewHolder ran.
        final MyClassStudentsBean myClassStudentsBean = MyClassStudentsBeanArrayList.get(position);

        viewHolder.tvSubName.setText(myClassStudentsBean.getName());
        viewHolder.tv_class_name.setText(myClassStudentsBean.getDepartment());

        // Each icon and its label open the same screen with the same two extras; the order of the
        // putExtra calls does not matter.
        viewHolder.studentimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyClassFacultyStudents.class);
                intent.putExtra("classId", myClassStudentsBean.getId());
                intent.putExtra("FacultyOrStudent", "studentList");
                context.startActivity(intent);
            }
        });

        // The books entries open MainActivity with no extras, so nothing about this class is
        // passed on.
        viewHolder.booksimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
        });
        viewHolder.tvbooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
        });

        viewHolder.tvstudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyClassFacultyStudents.class);
                intent.putExtra("FacultyOrStudent", "studentList");
                intent.putExtra("classId", myClassStudentsBean.getId());
                context.startActivity(intent);
            }
        });

        viewHolder.tvfaculty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyClassFacultyStudents.class);
                intent.putExtra("FacultyOrStudent", "facultyList");
                intent.putExtra("classId", myClassStudentsBean.getId());
                context.startActivity(intent);
            }
        });

        viewHolder.facultyimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyClassFacultyStudents.class);
                intent.putExtra("FacultyOrStudent", "facultyList");
                intent.putExtra("classId", myClassStudentsBean.getId());
                context.startActivity(intent);
            }
        });

        // The removal request only runs after the user taps Yes; No just closes the dialog.
        viewHolder.imgbtclassdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context).setTitle(context.getString(R.string.app_name))
                        .setMessage(context.getString(R.string.del_class)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When offline, an alert is shown and no request or list change happens.
                        if (Common.isOnline(context)) {
                            // The position passed here is the one this row had when it was last
                            // bound, and the task later uses it to pick the entry to remove.
                            new FetchStudents(myClassStudentsBean.getId(), position).execute();
                        } else {
                            AELUtil.showAlert(context,
                                    "No Internet found. Check your connection or try again");
                        }
                    }
                }).setNegativeButton(context.getString(R.string.no), null).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return MyClassStudentsBeanArrayList.size();
    }

    /**
     * doInBackground returns "success" or null, and onPostExecute runs on the main thread to
     * update the list and the UI from that result.
     */
    public class FetchStudents extends AsyncTask<String, Void, String> {
        String classId;
        int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        public FetchStudents(String classId, int position) {
            this.classId = classId;
            this.position = position;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String institutionId = AELUtil.getPreference(context, "InstId", "");

                LektzService lektzService = new LektzService(context);
                // The reply is expected to nest three levels: the top object's "output" holds an
                // object whose "Result" holds the object with "status". Each level is read as a
                // string and parsed again.
                mResponse = lektzService.studentClassList(institutionId, classId, "remove");
                JSONObject jsonObj1 = new JSONObject(mResponse);
                String jsonObject1 = jsonObj1.getString("output");
                JSONObject jsonObj2 = new JSONObject(jsonObject1);
                String jsonObject = jsonObj2.getString("Result");
                JSONObject jsonObj = new JSONObject(jsonObject);

                // The status is compared case-insensitively, so "SUCCESS" also counts. Any other
                // status falls through to return null.
                if (jsonObj.getString("status").equalsIgnoreCase("success")) {
                    String message = jsonObj.getString("ErrorMessage");
                    return "success";

                }

            } catch (Exception e) {
                // A network error, missing key or malformed JSON is caught here, so the caller
                // only sees null and shows the failure toast.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // On failure the list, the RecyclerView and the database are left as they were.
            if (s == null) {
                Toast.makeText(context, "Delete failed. Please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
            // The entry must leave the list before the notify calls, so that getItemCount already
            // matches what the RecyclerView is told.
            MyClassStudentsBeanArrayList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, MyClassStudentsBeanArrayList.size());
            notifyDataSetChanged();
            // The local copy is deleted by class id only after the server reports success.
            ReaderDB.deleteClassForDb(context,classId);
        }
    }

    /**
     * Caches the row's views once so each bind only sets text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_class_name, tvSubName, tvfaculty, tvstudent, tvbooks;

        public ImageView studentimg, booksimg, facultyimg, imgbtclassdelete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_class_name = itemView.findViewById(R.id.tv_class_name);
            tvSubName = itemView.findViewById(R.id.tvSubName);

            studentimg = itemView.findViewById(R.id.studentimg);
            tvfaculty = itemView.findViewById(R.id.tvfaculty);
            tvstudent = itemView.findViewById(R.id.tvstudent);
            facultyimg = itemView.findViewById(R.id.facultyimg);
            booksimg = itemView.findViewById(R.id.booksimg);
            tvbooks = itemView.findViewById(R.id.tvbooks);
            imgbtclassdelete =itemView.findViewById(R.id.imgbtclassdelete);

        }

    }
}
