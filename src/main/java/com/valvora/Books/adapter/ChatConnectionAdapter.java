/*
 * Displays a list of contacts in a RecyclerView, each row showing a name, a role line and either a
 * remote profile photo or a coloured initial badge. onCreateViewHolder inflates the row and caches
 * its views, and onBindViewHolder fills them from the CategoryBean at that position. Tapping a row
 * opens ChatActivity for that contact, but only when the contact has a profile URL. The adapter
 * renders the list it was given directly, and getStudentist hands back that same list.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.valvora.Books.ChatActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.CategoryBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.CircleImageView;
import com.valvora.Books.util.ContactRoundView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Binding reads each row from myClassFacultyStudentsBeanArrayList by position, so the list must
 * not shrink between binding and a click on a row.
 */
public class ChatConnectionAdapter extends RecyclerView.Adapter<ChatConnectionAdapter.MyViewHolder> {

    private ArrayList<CategoryBean> myClassFacultyStudentsBeanArrayList;
    private Context context;
    CategoryBean bean;
    File connections;
    private Gson gson;
    private ArrayList<String> likeuserId_array;
    String likedUserId_array = "";
    String likedUserId = "";
    /**
     * Shared by every bind and overwritten each time, so it only holds the URL of the most
     * recently bound row.
     */
    String img = "";
    String type = "";
    public static ArrayList<CategoryBean> invitationList;
    String mResponse = "";
    String extractedFolder = "";
    String inputinvitationList = "";


    private int page_size = 10;
    private int page = 0, page_val = 1;
    File file1 = new File("");
    private String connectedUserId_array = "";
    private String pendingUserId_array = "";
    private String likeCount_s = "";
    private String viewCount_s = "";
    private String ucash = "";
    private String todayUcash = "";
    private String connectionCount = "";
    private String connectedUserId = "";
    private String pendingCount = "";
    private String pendingUserId = "";


    /**
     * Caches the row's view lookups once per inflated row. connect_img is the initial badge that
     * takes profile_image's place when a contact has no picture.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView studentName;
        public CircleImageView profile_image;
        public TextView profilesummary;
        public LinearLayout rlFooter;
        public LinearLayout rlFooter1;
        public RelativeLayout rel_lay1;
        public RelativeLayout rllayout;
        ContactRoundView connect_img;


        public MyViewHolder(View view) {
            super(view);

            studentName = view.findViewById(R.id.studentName);
            profile_image = view.findViewById(R.id.profile_image);
            profilesummary = view.findViewById(R.id.profilesummary);
            rel_lay1 = view.findViewById(R.id.rel_lay1);
            rllayout = view.findViewById(R.id.rllayout);
            connect_img = view.findViewById(R.id.cont_img);
        }
    }


    /**
     * Stores the caller's list reference without copying it, so the caller's later changes show
     * after a notify call. The type string is compared case-insensitively when binding.
     */
    public ChatConnectionAdapter(ArrayList<CategoryBean> myClassFacultyStudentsBeanArrayList, Context context, String type) {
        this.myClassFacultyStudentsBeanArrayList = myClassFacultyStudentsBeanArrayList;
        this.context = context;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_connection_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        invitationList = new ArrayList<CategoryBean>();
        connections = new File(AELUtil.getStoragePathconnections(context));

        CategoryBean bean = this.myClassFacultyStudentsBeanArrayList.get(position);
        // The match ignores case, so "Connections" or "LIKED" also take this branch.
        if (type.equalsIgnoreCase("connections") ||
                type.equalsIgnoreCase("viewed") ||
                type.equalsIgnoreCase("liked")) {
            holder.studentName.setText(bean.getName());
            // An empty institution gives just the role; otherwise both are joined, so role
            // "Teacher" and institution "City College" show as "Teacher at City College".
            if (bean.getInstName().equalsIgnoreCase("")) {
                holder.profilesummary.setText(bean.getRole());
            } else {
                holder.profilesummary.setText(bean.getRole() + " at " + bean.getInstName());
            }
            String imgs = bean.getImg();
            // getImg must not return null, because equalsIgnoreCase is called on it directly.
            if (imgs.equalsIgnoreCase("")) {
                img = "";
            } else {
                // A non-empty image value is treated as a path relative to the service base URL
                // and appended to it.
                img = LektzService.BASE_URL.concat(imgs);

            }
            if (img.equalsIgnoreCase("") || img == null) {
                // Both views have their visibility set in each branch, so a recycled row never
                // shows a photo or badge left over from the contact it last displayed.
                holder.profile_image.setBackgroundColor(randomColor());
                holder.profile_image.setVisibility(View.GONE);
                holder.connect_img.setVisibility(View.VISIBLE);
                // The badge shows the first letter of the name in upper case, so "alice" shows
                // "A". An empty name would throw StringIndexOutOfBoundsException here.
                holder.connect_img.setText(bean.getName().substring(0, 1).toUpperCase());
                holder.connect_img.setStrokeWidth(1);
                holder.connect_img.setTextColor(Color.parseColor("#FFFFFF"));
                holder.connect_img.setStrokeColor("#FFFFFF");
                // randomColor is called again for the fill, so the badge colour can differ from
                // the background set above and changes whenever the row is rebound.
                holder.connect_img.setSolidColor(randomColor());
            } else {
                holder.profile_image.setVisibility(View.VISIBLE);
                holder.connect_img.setVisibility(View.GONE);
                // Picasso shows the default student image while loading and keeps it if the
                // download fails.
                Picasso.with(context)
                        .load(img)
                        .placeholder(R.drawable.studentuser)
                        .error(R.drawable.studentuser)
                        .into(holder.profile_image);
            }

        } else {
            // Any other type value renders the row with the same steps as the branch above.
            holder.studentName.setText(bean.getName());
            if (bean.getInstName().equalsIgnoreCase("")) {
                holder.profilesummary.setText(bean.getRole());
            } else {
                holder.profilesummary.setText(bean.getRole() + " at " + bean.getInstName());
            }
            String imgs = bean.getImg();
            if (imgs.equalsIgnoreCase("")) {
                img = "";
            } else {
                img = LektzService.BASE_URL.concat(imgs);

            }
            if (img.equalsIgnoreCase("") || img == null) {
                holder.profile_image.setBackgroundColor(randomColor());
                holder.profile_image.setVisibility(View.GONE);
                holder.connect_img.setVisibility(View.VISIBLE);
                holder.connect_img.setText(bean.getName().substring(0, 1).toUpperCase());
                holder.connect_img.setStrokeWidth(1);
                holder.connect_img.setTextColor(Color.parseColor("#FFFFFF"));
                holder.connect_img.setStrokeColor("#FFFFFF");
                holder.connect_img.setSolidColor(randomColor());
            } else {
                holder.profile_image.setVisibility(View.VISIBLE);
                holder.connect_img.setVisibility(View.GONE);

                Picasso.with(context)
                        .load(img)
                        .placeholder(R.drawable.studentuser)
                        .error(R.drawable.studentuser)
                        .into(holder.profile_image);
            }

        }


        // The listener keeps the position it was bound with and looks the bean up again when
        // clicked.
        holder.rllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryBean studentsBean = ChatConnectionAdapter.this.myClassFacultyStudentsBeanArrayList.get(position);
                // Only a non-empty profile URL opens the chat; an empty one shows a short toast
                // instead.
                if (!studentsBean.getProfile_url().equals("")) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("profileId", studentsBean.getId());
                    intent.putExtra("profileName", studentsBean.getName());
                    // Passes the raw image path from the bean, not the base-URL form used for
                    // display.
                    intent.putExtra("profileImg", studentsBean.getImg());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context,
                            "Profile not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // Return a random Android color
    public int randomColor() {
        // Picks one entry uniformly from the androidcolors integer array resource, creating a new
        // Random on every call; an empty array would make nextInt throw.
        final int[] colors = context.getResources().getIntArray(R.array.androidcolors);
        Random random = new Random();
        return colors[random.nextInt(colors.length)];
    }




    @Override
    public int getItemCount() {

        // The row count follows the shared list's current size.
        return myClassFacultyStudentsBeanArrayList.size();
    }

    /**
     * Returns the same list instance the adapter renders, not a copy.
     */
    public ArrayList<CategoryBean> getStudentist() {
        return myClassFacultyStudentsBeanArrayList;
    }

}
