/*
 * Loads one assessment's student attendance through LektzService on a background thread, with a
 * blocking progress dialog shown meanwhile, then opens the activity class passed as nObject.
 * doInBackground parses the JSON reply into nList and fills the two string lists, which
 * onPostExecute then puts into the Intent as the "Attend" and "nonAttend" extras. These fields are
 * shared between the background and UI steps, so the lists are only complete once doInBackground
 * has returned.
 */
package com.valvora.Books.asyntask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valvora.Books.bean.AssessStudListBean;
import com.valvora.Books.net.LektzService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssessmentAttendedList extends AsyncTask<Void, Void, ArrayList<AssessStudListBean>> {

    /**
     * Each entry is "first|last|marks|percentage" and comes only from students whose attendStatus
     * is "1".
     */
    ArrayList<String> AttendList;
    /**
     * Each entry is "first last", taken from students whose attendStatus is "0".
     */
    ArrayList<String> nonAttendList;
    /**
     * Collects every parsed student whatever the status; it is cleared if parsing throws.
     */
    ArrayList<AssessStudListBean> nList = new ArrayList<AssessStudListBean>();

    ProgressDialog pd;
    String instId;
    String userId;
    String assmntId;
    Context mContext;
    /**
     * Activity class started with the results once loading succeeds.
     */
    Class<?> nObject;

    public AssessmentAttendedList(Context mContext, String instId, String userId, String assmntId, Class<?> nObject){
        this.mContext = mContext;
        this.instId = instId;
        this.assmntId = assmntId;
        this.userId = userId;
        this.nObject = nObject;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd = new ProgressDialog(mContext);
        pd.setMessage("Loading....");
        // The user cannot dismiss it while the request runs; only onPostExecute cancels it.
        pd.setCancelable(false);
        pd.show();
    }

    @Override
    protected ArrayList<AssessStudListBean> doInBackground(Void... params) {
        String response = new LektzService(mContext).AssessAttendedList(instId, userId, assmntId);
        System.out.println("Friday" + response);
        JSONObject rootjsonObject = null;
        try {
            rootjsonObject = new JSONObject(response);
            JSONObject outputjsonObject = rootjsonObject.getJSONObject("output");
            JSONObject resultObject = outputjsonObject.getJSONObject("Result");
            // The lists are created before the status check, so a non-Success status still returns
            // nList, and the activity opens with empty lists rather than a toast.
            AttendList = new ArrayList<String>();
            nonAttendList = new ArrayList<String>();
            if (resultObject.getString("status").equalsIgnoreCase("Success")) {
                JSONObject overAll = resultObject.getJSONObject("overAll");
                // Values are not used; reading them fails the parse when a field is missing
                overAll.getString("userId");
                overAll.getString("instId");
                overAll.getString("assmntId");
                JSONArray jsonArray = resultObject.getJSONArray("students");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String stuId = object.getString("stuId");
                    String stuName = object.getString("name");
                    String stuFName = object.getString("firstName");
                    String stuLName = object.getString("lastName");
                    String attendStatus = object.getString("attendStatus");

                    // A status other than "1" or "0", such as "2", lands in neither string list
                    // but is still added to nList.
                    if(attendStatus.equals("1")) {
                        String marksObtained = object.getString("Marks_obtained");
                        String percentage = object.getString("Percentage");
                        // Example: Ann, Lee, 45, 90 gives "Ann|Lee|45|90".
                        AttendList.add(stuFName + "|" + stuLName + "|" + marksObtained + "|" + percentage);
                    }else if(attendStatus.equals("0")){
                        nonAttendList.add(stuFName +" "+stuLName);
                    }
                    nList.add(new AssessStudListBean(stuId, stuName, stuFName, stuLName, attendStatus));
                }
            }
            return nList;
        } catch (Exception e) {
            e.printStackTrace();
            nList.clear();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<AssessStudListBean> list) {
        super.onPostExecute(list);
        if(pd.isShowing()){
            pd.cancel();
        }
        // Null comes only from the catch path, so the toast means parsing failed.
        if (list == null) {
            Toast.makeText(mContext, "Unable to load attendance list", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(mContext,nObject);
        intent.putStringArrayListExtra("Attend",AttendList);
        intent.putStringArrayListExtra("nonAttend",nonAttendList);
        mContext.startActivity(intent);

    }

    /**
     * Returns the same list object that doInBackground fills, not a copy.
     */
    public ArrayList<AssessStudListBean> getnList() {
        return nList;
    }

    public void setnList(ArrayList<AssessStudListBean> nList) {
        this.nList = nList;
    }
}
