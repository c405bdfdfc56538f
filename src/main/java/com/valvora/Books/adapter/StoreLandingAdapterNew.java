/*
 * Feeds the store landing grid: each row takes its title and image from the static list
 * StoreLandingNew.storelandingcardlist, and positions 3, 5 and 7 can show a count badge driven by
 * flags and counts held in Commons. Tapping a row routes by its fixed position. Every row first
 * sends a user whose stored UserId is below 1 to LoginActivity, and most rows then send a user
 * with no stored InstId to Institution_Join_New before opening the row's own screen. Routing reads
 * shared preferences through AELUtil and static fields in Common and Commons, and sets some of
 * those static fields before starting the next activity. The e-test row also fetches data through
 * LektzService and saves it as general.json before opening ETestActivity.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.AddClassFaculty;
import com.valvora.Books.AddClassStudent;
import com.valvora.Books.AluminiActivity;
import com.valvora.Books.ETestActivity;
import com.valvora.Books.EbooksVideosFragmentMain;
import com.valvora.Books.Emergency;
import com.valvora.Books.Institution_Join_New;
import com.valvora.Books.JoinInstSelectCategory;
import com.valvora.Books.LoginActivity;
import com.valvora.Books.MainActivity;
import com.valvora.Books.ManagementDpmnt;
import com.valvora.Books.Members;
import com.valvora.Books.MessageFragmentMain;
import com.valvora.Books.MyClassFaculty;
import com.valvora.Books.MyClassStudents;
import com.valvora.Books.NoticeBoard;
import com.valvora.Books.R;
import com.valvora.Books.ReportActivity;
import com.valvora.Books.StoreLandingNew;
import com.valvora.Books.VideoCampus;
import com.valvora.Books.bean.StoreLandingPageCardView;
import com.valvora.Books.calendarfacultyall;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Binds and routes by adapter position, so each position number stands for one fixed tile;
 * reordering the static list without changing the position checks below would attach the wrong
 * badge and the wrong target screen to a tile.
 */
public class StoreLandingAdapterNew extends RecyclerView.Adapter<StoreLandingAdapterNew.MyViewHolder> {
    private Context mContext;
    /**
     * Storage folder for e-test files, reassigned on every bind and read later by the position-5
     * click listener; its path comes only from AELUtil.getStoragePathEtest(mContext), so every
     * bind yields the same value for one adapter.
     */
    File dir;
    /**
     * Holds the text that the position-5 handler writes to general.json right after functions()
     * fills it.
     */
    private  String mResponse = "";
    private String instJoinStatus = "";

    /**
     * Holds the views of one grid cell, looked up once when the cell is inflated so that binding
     * does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;
        public TextView notifications;

        private RelativeLayout relativeLayoutView;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            notifications= (TextView) view.findViewById(R.id.notifications);
            // The click listener is set on this container, so the whole cell is the tap target
            // rather than only the title or the image.
            relativeLayoutView=(RelativeLayout) view.findViewById(R.id.relativeLayoutView);


        }
    }


    /**
     * Rows are read from StoreLandingNew.storelandingcardlist at bind and count time, so that
     * static list must be filled before the grid is shown.
     */
    public StoreLandingAdapterNew(Context mContext, ArrayList<StoreLandingPageCardView> albumList) {
        this.mContext = mContext;
        this.mContext = mContext;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the item's XML layout params apply, while attachToRoot false
        // leaves adding the view to RecyclerView itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.storelandingnew_listitem, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The list is static, so changes made to it elsewhere reach the screen only after a notify
        // call, such as the one in the position-5 handler.
        StoreLandingPageCardView album = StoreLandingNew.storelandingcardlist.get(position);

        // Computed here rather than in the click handler, so the listener below reads whatever
        // value the latest bind stored.
        dir = new File(AELUtil.getStoragePathEtest(mContext));
        holder.title.setText(album.getName());
        // Holders are recycled between positions, so the badge is hidden first; otherwise a cell
        // first bound at position 3 with a visible count could keep that count when reused at
        // position 4.
        holder.notifications.setVisibility(View.INVISIBLE);
        // Position 3 shows Commons.book_count only while Commons.new_books_available is true; the
        // else branch repeats the hidden state set above.
        if(position == 3){
            if(Commons.new_books_available){
                holder.notifications.setVisibility(View.VISIBLE);
                holder.notifications.setText(Commons.book_count);
            }
            else{
                holder.notifications.setVisibility(View.INVISIBLE);
            }
        }
        // Position 7 works the same way for messages, using Commons.new_msgs_available and
        // Commons.msg_count.
        if(position == 7){
            if(Commons.new_msgs_available){
                holder.notifications.setVisibility(View.VISIBLE);
                holder.notifications.setText(Commons.msg_count);
            }
            else{
                holder.notifications.setVisibility(View.INVISIBLE);
            }
        }
        // Position 5 works the same way for e-tests, using Commons.new_etest_available and
        // Commons.etest_count.
        if(position == 5){
            if(Commons.new_etest_available){
                holder.notifications.setVisibility(View.VISIBLE);
                holder.notifications.setText(Commons.etest_count);
            }
            else{
                holder.notifications.setVisibility(View.INVISIBLE);
            }
        }

        instJoinStatus = AELUtil.getPreference(mContext, "instJoinStatus", "");
        // A new listener is made on each bind and captures this bind's position; the blocks below
        // are separate if statements, and only the one whose number equals that position runs.
        holder.relativeLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position == 0){
                        // Login gate repeated in every branch: UserId defaults to 0 when unset, so
                        // 0 < 1 sets Common.store_select to "Profile" and opens LoginActivity
                        // instead of the row's screen.
                        if (AELUtil.getPreference(mContext, "UserId", 0) < 1) {

                            Common.store_select = "Profile";
                            Intent intent = new Intent(mContext,
                                    LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            // An empty InstId means no institution is stored; the join screen then
                            // opens with empty type, search and location extras.
                            if (AELUtil.getPreference(mContext, "InstId", "").equals("")) {
                                Intent intent = new Intent(mContext, Institution_Join_New.class);
                                intent.putExtra("type", "");
                                intent.putExtra("search_value", "");
                                intent.putExtra("location_value", "");
                                mContext.startActivity(intent);
                            } else if (AELUtil.getPreference(mContext, "role_user","")
                                    .equals("3")) {
                                // Faculty routing for role "3": with, for example, two entries in
                                // Common.fac_classcount the user reaches MyClassFaculty with
                                // Commons.facultylogin set true; with zero entries AddClassFaculty
                                // opens with an empty check_val.
                                if (!Common.fac_classcount.equals(null) || Common.fac_classcount != null) {
                                    if (AELUtil.getPreference(mContext, "InstId", "").equals("")) {
                                        Intent intent = new Intent(mContext, Institution_Join_New.class);
                                        intent.putExtra("type", "");
                                        intent.putExtra("search_value", "");
                                        intent.putExtra("location_value", "");
                                        mContext.startActivity(intent);
                                    } else if (Common.fac_classcount.size() > 0) {
                                        Intent intent = new Intent(mContext, MyClassFaculty.class);
                                        Commons.facultylogin = true;
                                        mContext.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mContext, AddClassFaculty.class);
                                        intent.putExtra("check_val", "");
                                        mContext.startActivity(intent);
                                    }
                                }

                            } else if (AELUtil.getPreference(mContext, "role_user","")
                                    .equals("4")) {
                                // Student routing for role "4" mirrors the faculty case, using
                                // Common.stud_classcount, MyClassStudents with facultylogin set
                                // false, or AddClassStudent.
                                if (!Common.stud_classcount.equals(null) || Common.stud_classcount != null) {
                                    if (AELUtil.getPreference(mContext, "InstId", "").equals("")) {
                                        Intent intent = new Intent(mContext, Institution_Join_New.class);
                                        intent.putExtra("type", "");
                                        intent.putExtra("search_value", "");
                                        intent.putExtra("location_value", "");
                                        mContext.startActivity(intent);
                                    } else if (Common.stud_classcount.size() > 0) {
                                        Intent intent = new Intent(mContext, MyClassStudents.class);
                                        Commons.facultylogin = false;
                                        mContext.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mContext, AddClassStudent.class);
                                        intent.putExtra("check_val", "");
                                        mContext.startActivity(intent);
                                    }
                                }

                            } else if (AELUtil.getPreference(mContext, "role_user","")
                                    .equals("6") || AELUtil.getPreference(mContext, "role_user","")
                                    .equals("11")) {
                                // Roles "6" and "11": with no institution, Common.roldID is
                                // cleared before opening JoinInstSelectCategory, otherwise
                                // ManagementDpmnt opens with facultylogin false. A role outside 3,
                                // 4, 6 and 11 leaves this row without any action once login and
                                // InstId pass.
                                if (AELUtil.getPreference(mContext, "InstId", "").equals("")) {
                                    Intent intent = new Intent(mContext, JoinInstSelectCategory.class);
                                    Common.roldID = "";
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, ManagementDpmnt.class);
                                    Commons.facultylogin = false;
                                    mContext.startActivity(intent);
                                }
                            }
                        }

                }

                // Row 1 needs login, an institution and a connection; when offline it shows a
                // short toast and stays on this screen.
                if(position == 1){

                        if (AELUtil.getPreference(mContext, "UserId", 0) < 1) {

                            Common.store_select = "Profile";
                            Intent intent = new Intent(mContext,
                                    LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            if (AELUtil.getPreference(mContext, "InstId", "").equals("")) {
                                Intent intent = new Intent(mContext, Institution_Join_New.class);
                                intent.putExtra("type", "");
                                intent.putExtra("search_value", "");
                                intent.putExtra("location_value", "");
                                mContext.startActivity(intent);
                            }  else {
                                // Connectivity is checked at tap time, not at bind time, so the
                                // result reflects the network when the user taps.
                                if (Common.isOnline(mContext)) {
                                    Intent intent = new Intent(mContext,
                                            EbooksVideosFragmentMain.class);
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(
                                            mContext,
                                            "No Internet found. "
                                                    + "Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();

                                }
                            }
                        }

                }
                // Row 2 follows the same login, institution and connectivity checks as row 1
                // before opening Members.
                if(position == 2){

                        if (AELUtil.getPreference(mContext, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent intent = new Intent(mContext,
                                    LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            if (AELUtil.getPreference(mContext, "InstId", "").equals("")) {
                                Intent intent = new Intent(mContext, Institution_Join_New.class);
                                intent.putExtra("type", "");
                                intent.putExtra("search_value", "");
                                intent.putExtra("location_value", "");
                                mContext.startActivity(intent);
                            } else {
                                if (Common.isOnline(mContext)) {
                                    Intent intent = new Intent(mContext, Members.class);
                                    // Both Commons fields are set before startActivity so the
                                    // Members screen can read them when it starts.
                                    Commons.membersClicked=true;
                                    Commons.member_string="**";
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(
                                            mContext,
                                            "No Internet found. "
                                                    + "Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();

                                }
                            }
                        }

                }

                // Rows 3, 4, 6 and 7 check only login, not an institution, before opening their
                // screens.
                if(position == 3){
                    if (AELUtil.getPreference(mContext,
                            "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent intent = new Intent(mContext,
                                LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                MainActivity.class);
                        mContext.startActivity(intent);
                    }
                }

                if(position == 4){

                        if (AELUtil.getPreference(mContext,
                                "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent intent = new Intent(mContext,
                                    LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext,
                                    VideoCampus.class);
                            mContext.startActivity(intent);
                        }

                }
                // E-test row: after the login and institution checks it refreshes the stored
                // e-test data when online, then opens ETestActivity.
                if(position == 5){

                        if (AELUtil.getPreference(mContext, "UserId", 0) < 1) {
                            Common.store_select = "Profile";
                            Intent intent = new Intent(mContext,
                                    LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            if (AELUtil.getPreference(mContext, "InstId", "").equals("")) {
                                Intent intent = new Intent(mContext, Institution_Join_New.class);
                                intent.putExtra("type", "");
                                intent.putExtra("search_value", "");
                                intent.putExtra("location_value", "");
                                mContext.startActivity(intent);
                            } else {
                                    // When offline, the folder creation, fetch and file write are
                                    // all skipped, yet ETestActivity is still started below.
                                    if(Common.isOnline(mContext))
                                    {
                                        // Create the folder.
                                        try {
                                            // mkdirs returns false when the folder already exists
                                            // as well as when it cannot be made, so "Directory is
                                            // not created" is the usual output on later taps; any
                                            // exception is only printed.
                                            if (dir.mkdirs())
                                                System.out
                                                        .println("Directory created");
                                            else
                                                System.out
                                                        .println("Directory is not created");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // functions() runs on this click's thread and returns only
                                        // after the service call, so mResponse already holds the
                                        // new response when the write below starts.
                                        functions();
                                        // Create the file.
                                        try {
                                            // The name is built by joining the text of dir's path
                                            // with the file name.
                                            File file = new File(dir
                                                    + "//general.json");
                                            // The old file is removed first; its boolean result is
                                            // ignored because FileOutputStream creates the file
                                            // again either way.
                                            file.delete();

                                            FileOutputStream stream = new FileOutputStream(
                                                    dir + "//general.json");
                                            // getBytes with no argument encodes the response in
                                            // the platform's default charset.
                                            stream.write(mResponse.getBytes());
                                            stream.close();

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // Rebinds every row so that the badges read the Commons
                                        // flags and counts again.
                                        notifyDataSetChanged();
                                    }
                                    // Started only after the write attempt has finished, so when
                                    // online the new file is in place before the screen opens.
                                    Intent intent = new Intent(mContext,ETestActivity.class);
                                    mContext.startActivity(intent);

                            }
                        }

                }
                // Row 6 needs only login before opening calendarfacultyall.
                if(position == 6){
                    if (AELUtil.getPreference(mContext,
                            "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent intent = new Intent(mContext,
                                LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                calendarfacultyall.class);
                        mContext.startActivity(intent);
                    }
                }
                // Row 7 needs only login and opens the messages screen.
                if(position == 7){
                    if (AELUtil.getPreference(mContext,
                            "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent intent = new Intent(mContext,
                                LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,
                                MessageFragmentMain.class);
                        // Common.ismessagechecked is set true before the message screen starts.
                        Common.ismessagechecked = true;
                        mContext.startActivity(intent);
                    }

                }

                // Rows 8 to 11 share one shape: login gate, institution gate, then their own
                // screen, here NoticeBoard.
                if(position == 8){

                    if (AELUtil.getPreference(mContext,
                            "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent intent = new Intent(mContext,
                                LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        if (AELUtil.getPreference(mContext, "InstId", "").equals("")) {
                            Intent intent = new Intent(mContext, Institution_Join_New.class);
                            intent.putExtra("type", "");
                            intent.putExtra("search_value", "");
                            intent.putExtra("location_value", "");
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext,
                                    NoticeBoard.class);
                            mContext.startActivity(intent);
                        }
                    }

                }
                // Same shape as row 8, ending at AluminiActivity.
                if(position == 9){

                    if (AELUtil.getPreference(mContext,
                            "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent intent = new Intent(mContext,
                                LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        if (AELUtil.getPreference(mContext, "InstId", "").equals("")) {
                            Intent intent = new Intent(mContext, Institution_Join_New.class);
                            intent.putExtra("type", "");
                            intent.putExtra("search_value", "");
                            intent.putExtra("location_value", "");
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext,
                                    AluminiActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                }
                // Same shape as row 8, ending at Emergency.
                if(position == 10){
                    if (AELUtil.getPreference(mContext,
                            "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent intent = new Intent(mContext,
                                LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        if (AELUtil.getPreference(mContext, "InstId", "").equals("")) {
                            Intent intent = new Intent(mContext, Institution_Join_New.class);
                            intent.putExtra("type", "");
                            intent.putExtra("search_value", "");
                            intent.putExtra("location_value", "");
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext,
                                    Emergency.class);
                            mContext.startActivity(intent);
                        }
                    }
                }
                // Same shape as row 8, ending at ReportActivity.
                if(position == 11){

                    if (AELUtil.getPreference(mContext,
                            "UserId", 0) < 1) {
                        Common.store_select = "Profile";
                        Intent intent = new Intent(mContext,
                                LoginActivity.class);
                        mContext.startActivity(intent);

                    } else {
                        if (AELUtil.getPreference(mContext, "InstId", "").equals("")) {
                            Intent intent = new Intent(mContext, Institution_Join_New.class);
                            intent.putExtra("type", "");
                            intent.putExtra("search_value", "");
                            intent.putExtra("location_value", "");
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext,
                                    ReportActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                }

            }

        });

//lods the image
        Picasso.with(mContext).load(album.getImage()).into(holder.thumbnail);

    }

/**
 * The count comes from the same static list that onBindViewHolder reads, so every position handed
 * to binding is a valid index in it.
 */
@Override
    public int getItemCount() {
        return StoreLandingNew.storelandingcardlist.size();
    }


// fetches the e-test data of the current institution into mResponse

    public void functions() {



        // InstId is read again at call time; the click path calls this only after confirming that
        // InstId is not empty.
        String InstId = AELUtil.getPreference(mContext, "InstId", "");
        LektzService ls = new LektzService(mContext);
        // The service's result replaces any earlier mResponse; this call blocks the caller until
        // eTest returns.
        mResponse = ls.eTest(InstId);
    }
}
