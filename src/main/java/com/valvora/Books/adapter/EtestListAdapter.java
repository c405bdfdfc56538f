/*
 * Builds the list rows for the e-tests of a single subject, the entry at Subject_position in
 * mSubjArrList. For each row, getView fills the labels from that test's EtestBean and loads any
 * locally saved submission from ReaderDB. When the device is online and the test has no report id,
 * it uploads that submission once per adapter. It then shows one of three layouts: a pending
 * submission, a report with a percentage dial, or a test not yet taken. Users whose "role_user"
 * preference is "4" see Take Test or Download, depending on whether general.json exists; other
 * users see the summary view. The click handlers clear the shared collections in Common before
 * starting the exam, review or faculty activity, and the download and report handlers first call
 * functions() to fill mResponse, then write it to general.json.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.valvora.Books.EtestExamActivity;
import com.valvora.Books.EtestFacultyActivity;
import com.valvora.Books.EtestListActivity;
import com.valvora.Books.EtestReviewActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.EtestBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Every row reads from mSubjArrList.get(Subject_position).getTestDetails(), so that index must
 * stay valid for the adapter's whole life.
 */
public class EtestListAdapter extends BaseAdapter{

    private ArrayList<EtestBean> mSubjArrList;
    /**
     * Static, so it is shared by all adapter instances; getView replaces it on every call, leaving
     * it holding the stored submissions of whichever row was bound last.
     */
    public static ArrayList<Object> arrayEtestBean;
    /**
     * Shared across rows: it is only reassigned when a row has a report and the division succeeds.
     */
    int total_Percentage=0;
    int mark_obtain=0;
    int total_marks=0;
    private EtestBean mBean;
    private EtestBean mBean1;
    File dir;
    File dir1;
    File file1;
    private ArrayList<EtestBean> meTestArrlist;
    private ArrayList<EtestBean> mReportArrList;
    private Context mContext;
    LayoutInflater inflater;
    Context context;
    JSONObject jGroup;
    int Subject_position=0;
    /**
     * Response body from the most recent functions() call; it stays empty until the first call,
     * and whatever it holds is what gets written to general.json.
     */
    String mResponse;
    /**
     * Subject code followed directly by test id, e.g. code "MAT" and id "12" give "MAT12"; it
     * names the per-test storage folder.
     */
    String sub_test_id="";
    String sub_id="";
    String uu="";
    /**
     * Ids of tests whose stored submission this adapter has already sent; Set.add returns false
     * for a duplicate, so repeated getView calls while scrolling upload each test at most once per
     * adapter instance.
     */
    private HashSet<String> mUploadedTests = new HashSet<String>();
    public EtestListAdapter(Context context,
                            ArrayList<EtestBean> subjArrList, ArrayList<EtestBean> eTestArrayList, ArrayList<EtestBean> reportArrList,int subject_position,String subject_ID) {
        mResponse = "";
        // Placeholder only; getView assigns the real general.json path for role "4" users.
        file1=new File("");
        total_Percentage=0;
        mark_obtain=0;
        total_marks=0;
        this.mSubjArrList = subjArrList;
        this.meTestArrlist = eTestArrayList;
        this.mReportArrList = reportArrList;
        this.mContext=context;
        this.Subject_position=subject_position;
        this.sub_id=subject_ID;
    }
    @Override
    public int getCount() {
        // Row count is the number of tests under the selected subject, not the size of
        // mSubjArrList.
        return mSubjArrList.get(Subject_position).getTestDetails().size();
    }

    @Override
    public Object getItem(int i) {
        return mSubjArrList.get(Subject_position).getTestDetails().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids carry no identity for the list.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // View holder pattern: lookups run only when a fresh row is inflated, and a recycled row
        // reuses the holder stored in its tag.
        if(convertView == null){
            holder = new ViewHolder();

            convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.etest_listitem, null);
            holder.test_title1=(TextView)convertView.findViewById(R.id.test_title1);
            holder.question_val_count=(TextView)convertView.findViewById(R.id.question_val_count);
            holder.mark_val_count=(TextView)convertView.findViewById(R.id.mark_val_count);
            holder.min_val_count=(TextView)convertView.findViewById(R.id.min_val_count);
            holder.question_val=(TextView)convertView.findViewById(R.id.question_val);
            holder.mark_val=(TextView)convertView.findViewById(R.id.mark_val);
            holder.min_val=(TextView)convertView.findViewById(R.id.min_val);
            holder.practice_name=(TextView)convertView.findViewById(R.id.practice_name);
            holder.download=(Button)convertView.findViewById(R.id.download);
            holder.take_test=(Button)convertView.findViewById(R.id.take_test);
            holder.rel_lay2=(RelativeLayout)convertView.findViewById(R.id.rel_lay2);
            holder.rel_lay1=(RelativeLayout)convertView.findViewById(R.id.rel_lay1);
            holder.result_summary_view1=(RelativeLayout) convertView.findViewById(R.id.result_summary_view1);
            holder.result_summary_view2=(RelativeLayout)convertView.findViewById(R.id.result_summary_view2);
            holder.result_summary_view15=(RelativeLayout)convertView.findViewById(R.id.result_summary_view15);
            holder.donut_progress=(ArcProgress)convertView.findViewById(R.id.donut_progress);
            holder.review_button=(Button)convertView.findViewById(R.id.review_button);
            holder.report=(Button)convertView.findViewById(R.id.report);
            holder.report_text=(TextView)convertView.findViewById(R.id.report_text);
            holder.report_img=(ImageView)convertView.findViewById(R.id.report_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // mBean is a shared field that later binds and download clicks overwrite, so the listeners
        // below re-read the bean from the list by the captured position instead.
        mBean= mSubjArrList.get(Subject_position).getTestDetails().get(position);
        holder.test_title1.setText(mBean.getName());
        holder.question_val_count.setText(mBean.getNo_ques());
        holder.mark_val_count.setText(mBean.getMark());
        holder.min_val_count.setText(mBean.getDuration());
        holder.practice_name.setText(mBean.getName());
        holder.question_val.setText(mBean.getNo_ques()+" Questions");
        // Shows, for example, "7/10 Marks" when the bean holds "7" obtained and "10" total.
        holder.mark_val.setText(mBean.getMarks_obtained()+"/"+mBean.getTotal_marks()+" Marks");
        holder.min_val.setText(mBean.getTime_spend()+" Minutes");

        arrayEtestBean=new ArrayList<Object>();
        // The submissions returned for this subject id and test id are copied into the freshly
        // created static list by the loop below.
        ArrayList<Object> mArrEtestBean = ReaderDB.getetestsubmitjson_Details(mContext, arrayEtestBean, sub_id, mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id());
        for (int i=0;i<mArrEtestBean.size();i++){
            arrayEtestBean.add(mArrEtestBean.get(i));
        }


        // A locally stored submission without a report yet is uploaded when online
        if(Common.isOnline(mContext)){
            // An empty report id means no result is held for this test yet.
            if (mSubjArrList.get(Subject_position).getTestDetails().get(position).getReport_id().equalsIgnoreCase("") ){
                // Because of short-circuiting, the test id is only recorded when a stored
                // submission exists, so a row bound before anything was saved can still upload
                // later.
                if(arrayEtestBean.size()>0 && mUploadedTests.add(mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id())){
                    // Only the first stored submission for the test is sent.
                    mBean1=(EtestBean) arrayEtestBean.get(0);
                    uu=mBean1.getSubmit_test();
                    try{
                        // If parsing throws, jGroup keeps whatever it held from earlier and that
                        // value is what gets passed to submitEtestApi.
                        jGroup=new JSONObject(uu);
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                    LektzService lServices=new LektzService(mContext);
                    lServices.submitEtestApi(jGroup);

                }

            }
        }




        // Three states: no report but a local submission shows the pending summary, a report id
        // shows the result dial, and otherwise the not-taken layout is shown.
        if(mSubjArrList.get(Subject_position).getTestDetails().get(position).getReport_id().equalsIgnoreCase("") && arrayEtestBean.size()>0){
            holder.rel_lay1.setVisibility(View.VISIBLE);
            holder.rel_lay2.setVisibility(View.GONE);
            holder.result_summary_view2.setVisibility(View.VISIBLE);
            holder.result_summary_view1.setVisibility(View.GONE);
        }else if (!mSubjArrList.get(Subject_position).getTestDetails().get(position).getReport_id().equalsIgnoreCase("") ){
            holder.rel_lay1.setVisibility(View.VISIBLE);
            holder.rel_lay2.setVisibility(View.GONE);
            holder.result_summary_view2.setVisibility(View.GONE);
            holder.result_summary_view1.setVisibility(View.VISIBLE);
            // parseInt throws NumberFormatException on a non-numeric mark, and nothing here
            // catches it.
            mark_obtain=Integer.parseInt(mSubjArrList.get(Subject_position).getTestDetails().get(position).getMarks_obtained());
            total_marks=Integer.parseInt(mSubjArrList.get(Subject_position).getTestDetails().get(position).getTotal_marks());
            try {
                // Integer percentage, e.g. 37 of 50 gives 3700/50 = 74 and 2 of 3 gives 66; a zero
                // total throws ArithmeticException, which is caught, leaving the previous
                // total_Percentage on the dial.
                total_Percentage=(mark_obtain * 100)/total_marks;
            }catch (Exception e){
                e.printStackTrace();
            }
            holder.donut_progress.setProgress(total_Percentage);
        }else{
            holder.rel_lay1.setVisibility(View.GONE);
            holder.rel_lay2.setVisibility(View.VISIBLE);
        }

        mBean= mSubjArrList.get(Subject_position).getTestDetails().get(position);
        
        // Recomputed per row because the listeners and the download path depend on the current
        // row's folder name.
        sub_test_id=mSubjArrList.get(Subject_position).getSubjectCode()+ mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id();
        dir1=new File(AELUtil.getStoragePathEtestFaculty(mContext)+"/"+sub_test_id);
        // The etest folder is created here so the download handler can write general.json into it
        // without creating directories itself.
        dir=new File(AELUtil.getStoragePathEtest(mContext)+"/"+sub_test_id);
        try {
            // mkdirs returns false without throwing when the folder already exists, so this is
            // harmless on every rebind.
            dir.mkdirs();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Only the exact preference value "4" gets the take/download buttons; a missing preference
        // falls back to "" and takes the else branch.
        if((AELUtil.getPreference(mContext, "role_user", "")).equals("4")){
            file1 = new File(AELUtil.getStoragePathEtest(mContext)+"/"+sub_test_id+"/general.json");
            // The presence of general.json is the only sign that the test content has been
            // downloaded.
            if(file1.exists()){
                holder.take_test.setVisibility(View.VISIBLE);
                holder.download.setVisibility(View.GONE);
            }else{
                holder.take_test.setVisibility(View.GONE);
                holder.download.setVisibility(View.VISIBLE);
            }
        }
        else{
            // All roles other than "4" get no action buttons and see summary view 15 instead.
            holder.report.setVisibility(View.GONE);
            holder.take_test.setVisibility(View.GONE);
            holder.download.setVisibility(View.GONE);
            holder.result_summary_view15.setVisibility(View.VISIBLE);

        }

        // Image and text report handlers run the same steps: refresh the faculty copy of
        // general.json while online, then open EtestFacultyActivity.
        holder.report_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(Common.isOnline(mContext)){
                    // The folder name is rebuilt from the captured position rather than
                    // sub_test_id, because that field holds the last bound row's value by the time
                    // the click happens.
                    dir1=new File(AELUtil.getStoragePathEtestFaculty(mContext)+"/"+mSubjArrList.get(Subject_position).getSubjectCode()+mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id());
                    try {
                        boolean result = dir1.mkdirs();
                        if (result) {
                            System.out.println("Directory created");
                        } else {
                            System.out.println("Directory is not created");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // functions() must run before the write so mResponse holds this click's
                    // response; the file is written even if that response is empty.
                    functions();
                    try {
                        new File(dir1+"//general.json").delete();
                        FileOutputStream locStream1 = null;
                        locStream1 = new FileOutputStream(dir1 + "//general.json");
                        locStream1.write(mResponse.getBytes());
                        locStream1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Rebinding lets rows re-check the files on disk and update their visibility.
                    notifyDataSetChanged();

                }

                // The activity is started even when offline, using whatever general.json already
                // exists in the faculty folder.
                Intent intent = new Intent(mContext, EtestFacultyActivity.class);
                // These collections in Common hold per-test answer and navigation state, so they
                // are emptied before every new exam, review or faculty screen.
                Common.etest_check_grid.clear();
                Common.etest_json_ans.clear();
                Common.etest_json_ansIds.clear();
                Common.etest_json_quesIds.clear();
                Common.etest_visited_ans_ques.clear();
                Common.etest_quesno_review.clear();
                Common.etest_quesno_notans_review.clear();
                Common.etest_all_questionId.clear();
                Common.etest_nat_ans.clear();

                intent.putExtra("sub_pos", Subject_position);
                intent.putExtra("test_pos", position);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("test_id", mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id());
                intent.putExtra("test_name", mSubjArrList.get(Subject_position).getTestDetails().get(position).getName());
                intent.putExtra("test_duration", mSubjArrList.get(Subject_position).getTestDetails().get(position).getDuration());
                intent.putExtra("test_no_of_ques", mSubjArrList.get(Subject_position).getTestDetails().get(position).getNo_ques());
                intent.putExtra("test_marks", mSubjArrList.get(Subject_position).getTestDetails().get(position).getMark());
                intent.putExtra("pack_id", mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id());
                // NEW_TASK lets startActivity succeed when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Same sequence as the report image handler, so a change to one should be mirrored in the
        // other.
        holder.report_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(Common.isOnline(mContext)){
                    dir1=new File(AELUtil.getStoragePathEtestFaculty(mContext)+"/"+mSubjArrList.get(Subject_position).getSubjectCode()+mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id());
                    try {
                        boolean result = dir1.mkdirs();
                        if (result) {
                            System.out.println("Directory created");
                        } else {
                            System.out.println("Directory is not created");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    functions();
                    try {
                        new File(dir1+"//general.json").delete();
                        FileOutputStream locStream1 = null;
                        locStream1 = new FileOutputStream(dir1 + "//general.json");
                        locStream1.write(mResponse.getBytes());
                        locStream1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    notifyDataSetChanged();

                }

                Intent intent = new Intent(mContext, EtestFacultyActivity.class);
                Common.etest_check_grid.clear();
                Common.etest_json_ans.clear();
                Common.etest_json_ansIds.clear();
                Common.etest_json_quesIds.clear();
                Common.etest_visited_ans_ques.clear();
                Common.etest_quesno_review.clear();
                Common.etest_quesno_notans_review.clear();
                Common.etest_all_questionId.clear();
                Common.etest_nat_ans.clear();

                intent.putExtra("sub_pos", Subject_position);
                intent.putExtra("test_pos", position);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("test_id", mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id());
                intent.putExtra("test_name", mSubjArrList.get(Subject_position).getTestDetails().get(position).getName());
                intent.putExtra("test_duration", mSubjArrList.get(Subject_position).getTestDetails().get(position).getDuration());
                intent.putExtra("test_no_of_ques", mSubjArrList.get(Subject_position).getTestDetails().get(position).getNo_ques());
                intent.putExtra("test_marks", mSubjArrList.get(Subject_position).getTestDetails().get(position).getMark());
                intent.putExtra("pack_id", mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // Only reachable for role "4" once general.json exists, because the button is hidden
        // otherwise.
        holder.take_test.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, EtestExamActivity.class);
                Common.etest_check_grid.clear();
                Common.etest_json_ans.clear();
                Common.etest_json_ansIds.clear();
                Common.etest_json_quesIds.clear();
                Common.etest_visited_ans_ques.clear();
                Common.etest_quesno_review.clear();
                Common.etest_quesno_notans_review.clear();
                Common.etest_all_questionId.clear();
                Common.etest_nat_ans.clear();

                intent.putExtra("sub_pos", Subject_position);
                intent.putExtra("test_pos", position);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("test_id", mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id());
                intent.putExtra("test_name", mSubjArrList.get(Subject_position).getTestDetails().get(position).getName());
                intent.putExtra("test_duration", mSubjArrList.get(Subject_position).getTestDetails().get(position).getDuration());
                intent.putExtra("test_no_of_ques", mSubjArrList.get(Subject_position).getTestDetails().get(position).getNo_ques());
                intent.putExtra("test_marks", mSubjArrList.get(Subject_position).getTestDetails().get(position).getMark());
                intent.putExtra("pack_id", mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Offline clicks only show a toast; online clicks fetch the content and store it where the
        // take_test check looks for it.
        holder.download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Common.isOnline(mContext)) {
                    functions();
                    try {
                        // Called after functions() has returned and before the file is written.
                        EtestListActivity.progress_functions();
                        mBean = mSubjArrList.get(Subject_position).getTestDetails().get(position);
                        // Rebuilt from the captured position so the file lands in this row's
                        // folder rather than the last bound row's.
                        sub_test_id = mSubjArrList.get(Subject_position).getSubjectCode()+"" + mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id();
                        FileOutputStream locStream1 = null;
                        // The folder was created in getView; if it is missing, the
                        // FileNotFoundException is caught by the general catch. No
                        // notifyDataSetChanged follows, so the Download/Take Test swap appears on
                        // the next bind.
                        locStream1 = new FileOutputStream(AELUtil.getStoragePathEtest(mContext) + "/" + sub_test_id + "/general.json");
                        locStream1.write(mResponse.getBytes());
                        locStream1.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(mContext, "No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Unlike the exam and faculty launches, review passes no sub_id or test_id extra; the test
        // id travels only as "pack_id".
        holder.review_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, EtestReviewActivity.class);
                Common.etest_check_grid.clear();
                Common.etest_json_ans.clear();
                Common.etest_json_ansIds.clear();
                Common.etest_json_quesIds.clear();
                Common.etest_visited_ans_ques.clear();
                Common.etest_quesno_review.clear();
                Common.etest_quesno_notans_review.clear();
                Common.etest_all_questionId.clear();
                Common.etest_nat_ans.clear();

                intent.putExtra("sub_pos", Subject_position);
                intent.putExtra("test_pos", position);
                intent.putExtra("test_name", mSubjArrList.get(Subject_position).getTestDetails().get(position).getName());
                intent.putExtra("test_duration", mSubjArrList.get(Subject_position).getTestDetails().get(position).getDuration());
                intent.putExtra("test_no_of_ques", mSubjArrList.get(Subject_position).getTestDetails().get(position).getNo_ques());
                intent.putExtra("test_marks", mSubjArrList.get(Subject_position).getTestDetails().get(position).getMark());
                intent.putExtra("pack_id", mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        });
        // Tapping the dial opens the same review screen with the same extras as the review button.
        holder.donut_progress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, EtestReviewActivity.class);
                Common.etest_check_grid.clear();
                Common.etest_json_ans.clear();
                Common.etest_json_ansIds.clear();
                Common.etest_json_quesIds.clear();
                Common.etest_visited_ans_ques.clear();
                Common.etest_quesno_review.clear();
                Common.etest_quesno_notans_review.clear();
                Common.etest_all_questionId.clear();
                Common.etest_nat_ans.clear();

                intent.putExtra("sub_pos", Subject_position);
                intent.putExtra("test_pos", position);
                intent.putExtra("test_name", mSubjArrList.get(Subject_position).getTestDetails().get(position).getName());
                intent.putExtra("test_duration", mSubjArrList.get(Subject_position).getTestDetails().get(position).getDuration());
                intent.putExtra("test_no_of_ques", mSubjArrList.get(Subject_position).getTestDetails().get(position).getNo_ques());
                intent.putExtra("test_marks", mSubjArrList.get(Subject_position).getTestDetails().get(position).getMark());
                intent.putExtra("pack_id", mSubjArrList.get(Subject_position).getTestDetails().get(position).getEtest_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        });

        return convertView;
    }

    /**
     * Holds the row's view references, so rebinding a recycled row needs no findViewById calls.
     */
    public static class ViewHolder {
        Button download,take_test,report,review_button;
        ImageView report_img;
        TextView test_title1,question_val_count,question_val,mark_val_count,min_val_count,mark_val,min_val,practice_name,report_text;
        ArcProgress donut_progress;
        RelativeLayout rel_lay2,rel_lay1,result_summary_view1,result_summary_view2,result_summary_view15;

    }

    /**
     * Synchronous fetch: it reads the organisation id from the "InstId" preference (default "")
     * and stores LektzService.eTest's result in mResponse for the click handlers to write out.
     */
    public void functions() {
        String orgId = AELUtil.getPreference(mContext, "InstId", "");
        LektzService lService = new LektzService(mContext);
        mResponse = lService.eTest(orgId);
    }

}
