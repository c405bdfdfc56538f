/*
 * Lists CategoryBean users in a RecyclerView, each with a connect button labelled Connect, Pending
 * or Connected. The label depends on whether the user's id appears in the comma-separated
 * preference strings "connectedUserId" and "pendingUserId". Every bind re-reads and re-parses both
 * strings, fills the name, title and avatar (a remote image or a coloured initial), and wires the
 * row and button clicks. Tapping Connect switches the button to Pending at once and starts two
 * background tasks. The first sends the request; the second refetches connection details and
 * writes the counts and both id lists back into the preferences that later binds read.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.PublicProfile;
import com.valvora.Books.R;
import com.valvora.Books.bean.CategoryBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.ContactRoundView;
import com.valvora.Books.util.RoundedImageView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectFragmentAdapter extends RecyclerView.Adapter<ConnectFragmentAdapter.MyViewHolder> {

    private ArrayList<CategoryBean> myClassFacultyStudentsBeanArrayList;
    private Context context;

    /**
     * Both lists are rebuilt from scratch on every bind, so they only reflect the preference
     * values as they were when the most recent row was bound.
     */
    private ArrayList<String> connected_array ;
    private ArrayList<String> pending_array;
    private String connectedUserId_array = "";
    private String pendingUserId_array = "";
    private String type = "";
    /**
     * Sent as the page number of the connection-detail request. Because it is static, every
     * instance of the adapter shares the same value.
     */
    private static int page = 1;

    /**
     * These fields are written by userConnect_Details on its background thread and then copied
     * into preferences; they are shared by the whole adapter, not kept per row.
     */
    private String likeCount_s="", viewCount_s="";
    private String ucash="", todayUcash = "";
    private String connectionCount = "";
    private String connectedUserId = "";
    private String pendingCount = "";
    private String pendingUserId = "";
    private  String mResponse = "";
    /**
     * Overwritten by each onCreateViewHolder call, so it only ever refers to the most recently
     * inflated row.
     */
    View itemView;
    /**
     * Reused across binds, so between binds it holds the avatar URL of the last row that was
     * bound.
     */
    private String img = "";

    public ConnectFragmentAdapter(ArrayList<CategoryBean> myClassFacultyStudentsBeanArrayList, Context context) {
        this.myClassFacultyStudentsBeanArrayList = myClassFacultyStudentsBeanArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.connectfragment_listitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // An exception anywhere in the bind is caught and printed, leaving the row with whatever
        // had been set before the failure, including values left over from a recycled row.
        try{

            connected_array = new ArrayList<String>();
            pending_array = new ArrayList<String>();
            connectedUserId_array = AELUtil.getPreference(context, "connectedUserId", "");
            pendingUserId_array = AELUtil.getPreference(context, "pendingUserId", "");

            // Splitting on commas and dropping empty parts turns "12,,40" into [12, 40]. An empty
            // preference splits to a single empty part, which is dropped, giving an empty list.
            for(String i: connectedUserId_array.split(",")){
                if(!i.equalsIgnoreCase("")){
                    connected_array.add(i);
                }
            }

            for(String i: pendingUserId_array.split(",")){
                if(!i.equalsIgnoreCase("")){
                    pending_array.add(i);
                }
            }

            final CategoryBean myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList
                    .get(position);
            // The summary field supplies the displayed name, capitalised word by word; an empty
            // summary blanks the name rather than leaving the recycled text.
            if(!myClassFacultyStudentsBean.getSummary().equalsIgnoreCase("")){
                holder.studentName.setText(capitalize(myClassFacultyStudentsBean.getSummary()));
            }else {
                holder.studentName.setText("");
            }

            try{
                // Strips square brackets, so "[Editor]" becomes "Editor". A failure here skips
                // only the title and the rest of the bind carries on.
                String prof_title = myClassFacultyStudentsBean.getProfessional_title_s().replace("[", "").replace("]", "");

                holder.profilesummary.setText(prof_title);
            }catch (Exception e){
                e.printStackTrace();
            }

            // The click opens PublicProfile only when the bean has a non-empty profile URL and the
            // device is online. The user id is read again from the list at the position captured
            // when this row was bound.
            holder.linear1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myClassFacultyStudentsBean.getProfile_url().equals("")){
                        Toast.makeText(context, "Profile not available", Toast.LENGTH_SHORT).show();

                    }else {
                        if (Common.isOnline(context)) {
                            CategoryBean user = myClassFacultyStudentsBeanArrayList.get(position);
                            Intent in = new Intent(context, PublicProfile.class);
                            in.putExtra("userid",user.getId());
                            context.startActivity(in);

                        } else {
                            Toast.makeText(context, "No Internet found. Check your connection or try again.!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Removes a leading [" and a trailing "] and turns backslashes into forward slashes.
            // For example, ["uploads\a.png"] becomes uploads/a.png, which is then prefixed with
            // LektzService.BASE_URL. An empty result stays empty and selects the initial-letter
            // avatar below.
            img= myClassFacultyStudentsBean.getImg().replace("[\"", "").replace("\"]","").replace("\\","/");
            if ( img.equalsIgnoreCase("")){
                img = "";
            }else {
                img = LektzService.BASE_URL+img;
            }

            // A URL shows the RoundedImageView loaded by Picasso, with the studentuser drawable as
            // placeholder and on error. Otherwise the ContactRoundView shows the summary's first
            // letter in white on the bean's colour code. A colour code that Color.parseColor
            // cannot read throws, and the outer catch then ends the bind at that point.
            if (!img.equalsIgnoreCase("") && img != null) {
                holder.profile_image.setVisibility(View.VISIBLE);
                holder.connect_img.setVisibility(View.GONE);
                try {
                    Picasso.with(context)
                            .load(img)
                            .placeholder(com.valvora.Books.R.drawable.studentuser)
                            .error(com.valvora.Books.R.drawable.studentuser)
                            .into(holder.profile_image);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                holder.profile_image.setVisibility(View.GONE);
                holder.connect_img.setVisibility(View.VISIBLE);
                if(!myClassFacultyStudentsBean.getSummary().equalsIgnoreCase("")){
                    holder.connect_img.setText(myClassFacultyStudentsBean.getSummary().substring(0, 1).toUpperCase());
                }else {
                    holder.connect_img.setText("");
                }

                holder.connect_img.setStrokeWidth(1);
                holder.connect_img.setTextColor(Color.parseColor("#FFFFFF"));
                holder.connect_img.setStrokeColor("#FFFFFF");
                holder.connect_img.setSolidColor(Color.parseColor(myClassFacultyStudentsBean.getColor_code_s()));
            }



            // The area in linear_layout is hidden for any user who is already connected or
            // pending, and shown for everyone else.
            if(connected_array.contains(myClassFacultyStudentsBean.getId()) || pending_array.contains(myClassFacultyStudentsBean.getId())) {
                holder.linear_layout.setVisibility(View.GONE);
            } else {
                holder.linear_layout.setVisibility(View.VISIBLE);
            }

            if(connected_array.contains(myClassFacultyStudentsBean.getId())){
                holder.btconnect.setText("Connected");
                holder.btconnect.setBackgroundResource(R.drawable.round_button_app_color_border);
                holder.btconnect.setTextColor(context.getResources().getColor(R.color.app_colour));
            }else if(pending_array.contains(myClassFacultyStudentsBean.getId())){
                holder.btconnect.setText("Pending");
                holder.btconnect.setBackgroundResource(R.drawable.round_button_app_color_border);
                holder.btconnect.setTextColor(context.getResources().getColor(R.color.app_colour));
                holder.btconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "Connection request pending", Toast.LENGTH_SHORT).show();
                    }
                });

            }else {
                holder.btconnect.setText("Connect");
                holder.btconnect.setBackgroundResource(R.drawable.round_corner_button);
                holder.btconnect.setTextColor(context.getResources().getColor(R.color.white));
                // The button is changed to Pending before any response arrives. The two tasks are
                // started with execute, which runs AsyncTasks one after another on a single
                // background thread, so the detail fetch starts only after the request task's
                // doInBackground has returned. The new id lists reach the preferences but not this
                // adapter, so other rows change only when they are bound again.
                holder.btconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Common.isOnline(context)) {
                            holder.btconnect.setText("Pending");
                            holder.btconnect.setBackgroundResource(R.drawable.round_button_app_color_border);
                            holder.btconnect.setTextColor(context.getResources().getColor(R.color.app_colour));
                            Toast.makeText(context, "Connection request sent successfully", Toast.LENGTH_SHORT).show();
                            CategoryBean obj = myClassFacultyStudentsBeanArrayList.get(position);
                            usersendconnectrequest usersendconnectrequest = new usersendconnectrequest(obj.getId());
                            usersendconnectrequest.execute();
                            userConnect_Details userConnect_details = new userConnect_Details();
                            userConnect_details.execute();
                        } else {
                            Toast.makeText(context, "No Internet found. Check your connection or try again.!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks a uniform random entry from R.array.androidcolors; an empty array makes nextInt(0)
     * throw.
     */
    public int randomColor(){
        // Initialize a new Random instance
        Random random = new Random();

        // Get the RGB int colors array object from resource
        int[] androidColors = context.getResources().getIntArray(R.array.androidcolors);

        // Generate a random int color from array
        return androidColors[random.nextInt(androidColors.length)];
    }

    /**
     * Upper-cases the first letter of each space-separated word, skips empty parts and appends a
     * space after every word. For example, "john  smith" becomes "John Smith ", with a trailing
     * space.
     */
    private String capitalize(String capString){
        StringBuffer capitalizeStr = new StringBuffer();

        for (String token : capString.split(" ")) {
            // parts left empty by repeated or leading spaces have nothing to capitalize
            if (token.isEmpty()) {
                continue;
            }
            capitalizeStr.append(token.substring(0, 1).toUpperCase() + token.substring(1) + " ");
        }
        return capitalizeStr.toString();
    }

    @Override
    public int getItemCount() {
        return myClassFacultyStudentsBeanArrayList.size();
    }

    /**
     * Returns the same list object the adapter displays, so changes made through it appear only
     * after the adapter is notified.
     */
    public ArrayList<CategoryBean>getStudentist(){
        return myClassFacultyStudentsBeanArrayList;
    }


    /**
     * An inner, non-static class; each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView studentName;
        public RoundedImageView profile_image;
        public TextView profilesummary;
        private Button btconnect;
        public RelativeLayout linear1;
        ContactRoundView connect_img;

        public RelativeLayout linear_layout;


        public MyViewHolder(View view) {
            super(view);

            studentName = (TextView) view.findViewById(R.id.studentName);
            profile_image = (RoundedImageView) view.findViewById(R.id.profile_image);
            profilesummary = (TextView) view.findViewById(R.id.profilesummary);
            btconnect = (Button) view.findViewById(R.id.btconnect);
            linear1 = (RelativeLayout) view.findViewById(R.id.linear1);

            connect_img=(ContactRoundView) view.findViewById(R.id.cont_img);

            linear_layout = (RelativeLayout) view.findViewById(R.id.linear_layout);
        }
    }

    /**
     * Sends one connect request for receiverId. The reply nests JSON inside strings: "output"
     * holds a string that parses to an object, whose "Result" holds another such string with
     * "status" and "ErrorMessage". These values land in the task's own fields, and its mResponse
     * hides the adapter's field of the same name. onPostExecute does nothing with them, and
     * doInBackground returns null.
     */
    public class usersendconnectrequest extends AsyncTask<Void, Void, String> {
        String receiverId = "";
        String mResponse = "";
        String status_val = "";
        String ErrorMessage = "";

        public usersendconnectrequest(String userId){
            this.receiverId = userId;
        }


        @Override
        protected String doInBackground(Void... params) {
            try {
                mResponse = new LektzService(context).usersendconnectrequest(receiverId);
                JSONObject mainObj = new JSONObject(mResponse);
                String  output = mainObj.getString("output");

                JSONObject mainObj1 = new JSONObject(output);
                String Result = mainObj1.getString("Result");

                JSONObject mainObj2 = new JSONObject(Result);
                status_val = mainObj2.getString("status");
                ErrorMessage = mainObj2.getString("ErrorMessage");

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches one page of "connectionDetail" through the same nested output/Result layout and
     * stores the results in preferences. A missing key throws and is caught: a failure while
     * reading a count or one of the image arrays leaves every count and both id lists in
     * preferences unchanged, because those are written only at the end.
     */
    private class userConnect_Details extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mResponse = new LektzService(context).userConnection(String.valueOf(page), "connectionDetail");
                JSONObject mainObj = new JSONObject(mResponse);
                String  output = mainObj.getString("output");

                JSONObject mainObj1 = new JSONObject(output);
                String Result = mainObj1.getString("Result");

                JSONObject mainObj2 = new JSONObject(Result);
                likeCount_s = mainObj2.getString("likeCount");
                viewCount_s = mainObj2.getString("viewCount");
                connectionCount = mainObj2.getString("connectionCount");
                connectedUserId = mainObj2.getString("connectedUserId");
                pendingCount = mainObj2.getString("pendingCount");
                pendingUserId = mainObj2.getString("pendingUserId");

                JSONArray likeDashBoardImg_j = new JSONArray(mainObj2.getString("likeDashBoardImg"));
                // Each image is stored under an indexed key, for example like_profile_image0 and
                // like_profile_image1. If an earlier reply had more images, the keys beyond the
                // new length keep their old values.
                for(int i = 0; i<likeDashBoardImg_j.length(); i++){
                    JSONObject object = likeDashBoardImg_j.getJSONObject(i);
                    AELUtil.setPreference(context, "like_profile_image"+i, object.getString("profile_image"));
                }

                JSONArray viewDashBoardImg_j = new JSONArray(mainObj2.getString("viewDashBoardImg"));
                for (int i = 0; i<viewDashBoardImg_j.length(); i++){
                    JSONObject object = viewDashBoardImg_j.getJSONObject(i);
                    AELUtil.setPreference(context, "view_profile_image"+i, object.getString("profile_image"));
                }

                ucash = mainObj2.getString("ucash");
                todayUcash = mainObj2.getString("todayUcash");

                AELUtil.setPreference(context, "likecount", likeCount_s);
                AELUtil.setPreference(context, "viewcount", viewCount_s);
                AELUtil.setPreference(context, "connectioncount", connectionCount);
                AELUtil.setPreference(context, "connectedUserId", connectedUserId);
                AELUtil.setPreference(context, "pendingCount", pendingCount);
                AELUtil.setPreference(context, "pendingUserId", pendingUserId);
                AELUtil.setPreference(context, "ucash", ucash);
                AELUtil.setPreference(context, "todayUcash", todayUcash);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

}
