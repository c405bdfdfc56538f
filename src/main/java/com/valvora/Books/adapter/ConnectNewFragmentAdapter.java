/*
 * Binds a list of CategoryBean user profiles into RecyclerView rows and handles the invitation,
 * connect, message and like actions on those rows. The type string given at construction chooses
 * one of three ways to draw a row: a single dashboard invitation, a connections/viewed/liked list,
 * or a list with a message-or-connect button. Each bind reads comma-separated user-id lists
 * (connected, pending, liked) from preferences and the profile's settings JSON, and from these and
 * the viewer's role it decides what a row may show. Clicks start AsyncTasks that call
 * LektzService. Follow-up tasks write fresh counts and id lists back to preferences, and the next
 * bind reads them.
 */
package com.valvora.Books.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.valvora.Books.ChatActivity;
import com.valvora.Books.ConnectFullView;
import com.valvora.Books.PublicProfile;
import com.valvora.Books.R;
import com.valvora.Books.bean.CategoryBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.CircleImageView;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.ContactRoundView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields are per-adapter scratch state: onBindViewHolder overwrites them on every bind, and
 * the inner tasks read or write them from background threads, so rows and tasks share one set of
 * values.
 */
public class ConnectNewFragmentAdapter extends RecyclerView.Adapter<ConnectNewFragmentAdapter.MyViewHolder> {
    /**
     * likedUserId_array holds the raw comma-separated string read from preferences. likedUserId
     * receives the server's value in userConnect_Details before it is saved back.
     */
    String likedUserId_array = "";
    String likedUserId = "";

    String img = "";
    /**
     * Static, so every adapter instance shares it. onBindViewHolder replaces it with a new empty
     * list, and Invitation_DownloadJSON fills whichever list is current when it runs.
     */
    public static ArrayList<CategoryBean> invitationList;
    /**
     * Directory from AELUtil.getStoragePathconnections, set on each bind; Invitation_DownloadJSON
     * keeps its invitation.json cache there.
     */
    File connections;
    /**
     * Set by the Invitation_DownloadJSON parse loop; separate from the final local bean used in
     * onBindViewHolder.
     */
    CategoryBean bean;
    String type = "";
    /**
     * Raw server text shared by Invitation_DownloadJSON and userConnect_Details; the other tasks
     * keep their own mResponse field.
     */
    String mResponse = "";
    String extractedFolder = "";
    String inputinvitationList = "";
    private int page_size = 10;
    /**
     * page is sent as the page number of the connectionDetail request and page_val as that of the
     * pendingRqst request; nothing in this class changes either one.
     */
    private int page = 0;
    private int page_val = 1;
    /**
     * Parsed form of the connectedUserId preference; send_message picks its state from membership
     * in this list.
     */
    private ArrayList<String> connected_array;
    /**
     * Cached invitation file checked by Invitation_DownloadJSON when the device is offline.
     */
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
     * Parsed pendingUserId preference; a row whose id is here shows the pending button instead of
     * connect.
     */
    private ArrayList<String> pending_array;
    /**
     * Created anew on every bind; Invitation_DownloadJSON.onPostExecute uses it. That works
     * because the task can only start from a listener set during a bind.
     */
    private Gson gson;
    private String reg_role = "";
    /**
     * Parsed liked-user ids; a row whose id is here gets the liked icon and no like listener.
     */
    private ArrayList<String> likeuserId_array;


    /**
     * The bound profile's privacy settings, matched by substring: "all", "student", "Educator" or
     * "no". They are reset to a single space on each bind, so a profile without settings never
     * inherits the previous row's values, and a space matches none of those words.
     */
    String conn_req = " ";
    String like_req = " ";
    String message_req = " ";
    String photo = " ";

    /**
     * Picks a uniformly random colour from R.array.androidcolors; nextInt gives an index from 0 to
     * length-1, and an empty array would make nextInt(0) throw IllegalArgumentException.
     */
    public int randomColor() {
        Resources resources = context.getResources();
        int[] androidcolors = resources.getIntArray(R.array.androidcolors);

        int randomSelect = new Random().nextInt(androidcolors.length);
        int red = androidcolors[randomSelect];
        return red;
    }

    /**
     * Caches the views of one connectinvitationlist row. send_message is a single button that
     * onBindViewHolder turns into message, pending or connect, and connect_img is the letter
     * avatar shown in place of the photo.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView studentName;
        public CircleImageView profile_image;

        public TextView profilesummary;
        public Button approve_invite, decline_invite;
        public RelativeLayout rel_lay1, rllayout;
        public LinearLayout rlFooter, rlFooter1;
        ImageView send_message, st_frag_like;
        ContactRoundView connect_img;

        public MyViewHolder(View view) {
            super(view);
            studentName = (TextView) view.findViewById(R.id.studentName);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);

            profilesummary = (TextView) view.findViewById(R.id.profilesummary);

            approve_invite = (Button) view.findViewById(R.id.approve_invite);
            decline_invite = (Button) view.findViewById(R.id.decline_invite);
            rel_lay1 = (RelativeLayout) view.findViewById(R.id.rel_lay1);
            rllayout = (RelativeLayout) view.findViewById(R.id.rllayout);
            rlFooter = view.findViewById(R.id.rlFooter);
            rlFooter1 = view.findViewById(R.id.rlFooter1);
            send_message = view.findViewById(R.id.send_message);
            st_frag_like = view.findViewById(R.id.st_frag_like);
            connect_img = view.findViewById(R.id.cont_img);
        }

    }


    private Context context;
    private ArrayList<CategoryBean> myClassFacultyStudentsBeanArrayList;


    /**
     * Stores the given list reference itself, so getStudentist returns that same list. type is
     * matched case-insensitively against "dash_invite", "connections", "viewed" and "liked", and
     * any other value uses the default row.
     */
    public ConnectNewFragmentAdapter(ArrayList<CategoryBean> myClassFacultyStudentsBeanArrayList, Context context, String type) {
        this.myClassFacultyStudentsBeanArrayList = myClassFacultyStudentsBeanArrayList;
        this.context = context;
        this.type = type;

    }

    @Override
    public ConnectNewFragmentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.connectinvitationlist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Everything below is rebuilt from preferences on each bind. An id list saved by
        // userConnect_Details therefore shows only when a row binds again; the adapter is not
        // notified.
        invitationList = new ArrayList<CategoryBean>();
        connections = new File(AELUtil.getStoragePathconnections(context));
        gson = new Gson();
        connected_array = new ArrayList<String>();
        pending_array = new ArrayList<String>();
        likeuserId_array = new ArrayList<String>();
        connectedUserId_array = AELUtil.getPreference(context, "connectedUserId", "");
        pendingUserId_array = AELUtil.getPreference(context, "pendingUserId", "");
        likedUserId_array = AELUtil.getPreference(context, "likedUserId", "");

        // Empty pieces are dropped, so "12,,34," becomes [12, 34] and an empty preference gives an
        // empty list.
        String[] mArray = connectedUserId_array.split(",");
        for (String aMArray : mArray) {
            if (!aMArray.equalsIgnoreCase("")) {
                connected_array.add(aMArray);
            }
        }

        String[] mArrayPending = pendingUserId_array.split(",");
        for (String aMArray : mArrayPending) {
            if (!aMArray.equalsIgnoreCase("")) {
                pending_array.add(aMArray);
            }
        }

        String[] likedUsers = likedUserId_array.split(",");
        for (String aMArray : likedUsers) {
            if (!aMArray.equalsIgnoreCase("")) {
                likeuserId_array.add(aMArray);
            }
        }

        // Final so the click listeners below can capture it; several listeners instead look the
        // bean up again by the bound position.
        final CategoryBean bean = myClassFacultyStudentsBeanArrayList.get(position);

        try {
            conn_req = " ";
            like_req = " ";
            message_req = " ";
            photo = " ";
            // Settings arrive as JSON text in the bean. If parsing fails, the empty catch leaves
            // all four values at the single space, which hides the message, connect and like
            // actions further down.
            JSONObject takelessonsetting = new JSONObject(bean.getSettings_pro());
            if (takelessonsetting.has("connection_request")) {
                conn_req = takelessonsetting.getString("connection_request");
            }
            if (takelessonsetting.has("like_request")) {
                like_req = takelessonsetting.getString("like_request");
            }
            if (takelessonsetting.has("message_request")) {
                message_req = takelessonsetting.getString("message_request");
            }
            if (takelessonsetting.has("photo")) {
                photo = takelessonsetting.getString("photo");
            }
        } catch (Exception e) {
        }
        // When the viewer's register_role_id is "4", settings are matched against "student"; any
        // other role is matched against "Educator". "all" matches either.
        reg_role = AELUtil.getPreference(context, "register_role_id", "");

        // In dash_invite mode only the first item is drawn; rows at later positions hide both
        // layouts, so the dashboard shows one invitation.
        if (position == 0 && type.equalsIgnoreCase("dash_invite")) {

            holder.studentName.setText((bean.getName()));
            // Summary order: professional title if present, else role alone when there is no
            // institution name, else "role at institution", e.g. "Teacher at City School".
            if (!bean.getProfessional_title_s().equalsIgnoreCase("")) {
                holder.profilesummary.setText(bean.getProfessional_title_s());
            } else {
                if (bean.getInstName().equalsIgnoreCase("")) {
                    holder.profilesummary.setText((bean.getRole()));
                } else {
                    holder.profilesummary.setText((bean.getRole() + " at " + bean.getInstName()));

                }

            }

            // An empty value or the literal text "null" counts as no image; otherwise it is
            // prefixed with LektzService.BASE_URL.
            img = bean.getImg();
            if (!img.equalsIgnoreCase("") && !img.equalsIgnoreCase("null")) {
                img = LektzService.BASE_URL.concat(img);
            } else {
                img = "";
            }
            // The photo loads only when an image exists, photo lacks "no", and photo contains
            // "all" or the viewer's role keyword. For example, photo "all" with role "4" loads the
            // image, and photo "no" shows the letter avatar. Picasso falls back to the studentuser
            // drawable while loading or on error.
            if (!TextUtils.isEmpty(img) && !photo.contains("no")) {
                if (reg_role.equalsIgnoreCase("4")) {
                    if ((photo.contains("all") || photo.contains("student"))) {
                        holder.profile_image.setVisibility(View.VISIBLE);
                        holder.connect_img.setVisibility(View.GONE);
                        Picasso.with(context).load(LektzService.BASE_URL.concat(bean.getImg())).placeholder(R.drawable.studentuser)
                                .error(R.drawable.studentuser).into(holder.profile_image);
                    }
                } else {
                    if ((photo.contains("all") || photo.contains("Educator"))) {
                        holder.profile_image.setVisibility(View.VISIBLE);
                        holder.connect_img.setVisibility(View.GONE);
                        Picasso.with(context).load(LektzService.BASE_URL.concat(bean.getImg())).placeholder(R.drawable.studentuser)
                                .error(R.drawable.studentuser).into(holder.profile_image);
                    }
                }
            } else {
                holder.profile_image.setVisibility(View.GONE);
                holder.connect_img.setVisibility(View.VISIBLE);
                // The avatar is the name's first letter in upper case on the profile's colour
                // code; an empty name makes substring throw, and a colour string Color.parseColor
                // cannot read throws IllegalArgumentException.
                holder.connect_img.setText((bean.getName().substring(0, 1).toUpperCase()));
                holder.connect_img.setStrokeWidth(1);
                holder.connect_img.setTextColor((Color.parseColor("#FFFFFF")));
                holder.connect_img.setStrokeColor("#FFFFFF");
                holder.connect_img.setSolidColor((Color.parseColor(bean.getColor_code_s())));
            }
        } else if (position != 0 && type.equalsIgnoreCase("dash_invite")) {

            // Both layouts are hidden rather than removed, so the item keeps its position but
            // takes no visible space.
            holder.rel_lay1.setVisibility(View.GONE);
            holder.rllayout.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("connections") || type.equalsIgnoreCase("viewed") || type.equalsIgnoreCase("liked")) {
            // INVISIBLE keeps the footer's space in the layout while hiding it, so list rows keep
            // the same height.
            holder.rlFooter.setVisibility(View.INVISIBLE);
            holder.studentName.setText((bean.getName()));
            if (!bean.getProfessional_title_s().equalsIgnoreCase("")) {
                holder.profilesummary.setText(bean.getProfessional_title_s());
            } else {
                if (bean.getInstName().equalsIgnoreCase("")) {
                    holder.profilesummary.setText((bean.getRole()));
                } else {
                    holder.profilesummary.setText((bean.getRole() + " at " + bean.getInstName()));

                }

            }
            img = bean.getImg();
            if (!img.equalsIgnoreCase("") && !img.equalsIgnoreCase("null")) {
                img = LektzService.BASE_URL.concat(img);
            } else {
                img = "";
            }
            if (!TextUtils.isEmpty(img) && !photo.contains("no")) {
                if (reg_role.equalsIgnoreCase("4")) {
                    if ((photo.contains("all") || photo.contains("student"))) {
                        holder.profile_image.setVisibility(View.VISIBLE);
                        holder.connect_img.setVisibility(View.GONE);
                        Picasso.with(context).load(LektzService.BASE_URL.concat(bean.getImg())).placeholder(R.drawable.studentuser)
                                .error(R.drawable.studentuser).into(holder.profile_image);
                    }
                } else {
                    if ((photo.contains("all") || photo.contains("Educator"))) {
                        holder.profile_image.setVisibility(View.VISIBLE);
                        holder.connect_img.setVisibility(View.GONE);
                        Picasso.with(context).load(LektzService.BASE_URL.concat(bean.getImg())).placeholder(R.drawable.studentuser)
                                .error(R.drawable.studentuser).into(holder.profile_image);
                    }
                }
            } else {
                holder.profile_image.setVisibility(View.GONE);
                holder.connect_img.setVisibility(View.VISIBLE);
                holder.connect_img.setText((bean.getName().substring(0, 1).toUpperCase()));
                holder.connect_img.setStrokeWidth(1);
                holder.connect_img.setTextColor((Color.parseColor("#FFFFFF")));
                holder.connect_img.setStrokeColor("#FFFFFF");
                holder.connect_img.setSolidColor((Color.parseColor(bean.getColor_code_s())));

            }
        } else {
            // Default mode: the summary ignores the professional title and uses only role and
            // institution.
            holder.studentName.setText((bean.getName()));
            if (bean.getInstName().equalsIgnoreCase("")) {
                holder.profilesummary.setText((bean.getRole()));
            } else {
                holder.profilesummary.setText((bean.getRole() + " at " + bean.getInstName()));

            }
            img = bean.getImg();
            if (!img.equalsIgnoreCase("") && !img.equalsIgnoreCase("null")) {
                img = LektzService.BASE_URL.concat(img);
            } else {
                img = "";
            }
            if (!TextUtils.isEmpty(img) && !photo.contains("no")) {
                if (reg_role.equalsIgnoreCase("4")) {
                    if ((photo.contains("all") || photo.contains("student"))) {
                        holder.profile_image.setVisibility(View.VISIBLE);
                        holder.connect_img.setVisibility(View.GONE);
                        Picasso.with(context).load(LektzService.BASE_URL.concat(bean.getImg())).placeholder(R.drawable.studentuser)
                                .error(R.drawable.studentuser).into(holder.profile_image);
                    }
                } else {
                    if ((photo.contains("all") || photo.contains("Educator"))) {
                        holder.profile_image.setVisibility(View.VISIBLE);
                        holder.connect_img.setVisibility(View.GONE);
                        Picasso.with(context).load(LektzService.BASE_URL.concat(bean.getImg())).placeholder(R.drawable.studentuser)
                                .error(R.drawable.studentuser).into(holder.profile_image);
                    }
                }
            } else {
                holder.profile_image.setVisibility(View.GONE);
                holder.connect_img.setVisibility(View.VISIBLE);
                holder.connect_img.setText((bean.getName().substring(0, 1).toUpperCase()));
                holder.connect_img.setStrokeWidth(1);
                holder.connect_img.setTextColor((Color.parseColor("#FFFFFF")));
                holder.connect_img.setStrokeColor("#FFFFFF");
                holder.connect_img.setSolidColor((Color.parseColor(bean.getColor_code_s())));

            }

            // send_message is made visible first because a recycled holder may have been hidden by
            // an earlier bind. Its state then follows membership: connected gives message, pending
            // gives a toast, and anything else gives connect.
            holder.send_message.setVisibility(View.VISIBLE);
            if (connected_array.contains(bean.getId())) {// message button
                if (reg_role.equalsIgnoreCase("4")) {
                    if ((message_req.contains("all") || message_req.contains("student"))) {
                        holder.send_message.setBackgroundResource(R.drawable.message_btn);
                        holder.send_message.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Common.isOnline(context)) {
                                    // The bean is fetched again by the position captured at bind
                                    // time, so it reflects the list contents when the click
                                    // happens.
                                    CategoryBean bean = myClassFacultyStudentsBeanArrayList.get(position);
                                    Intent i = new Intent(context, ChatActivity.class);
                                    i.putExtra("profileId", bean.getId());
                                    i.putExtra("profileName", bean.getName());
                                    i.putExtra("profileImg", bean.getImg());
                                    context.startActivity(i);
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        if (message_req.contains("no")) {
                            holder.send_message.setVisibility(View.GONE);
                        } else {
                            holder.send_message.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if ((message_req.contains("all") || message_req.contains("Educator"))) {
                        holder.send_message.setBackgroundResource(R.drawable.message_btn);
                        holder.send_message.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Common.isOnline(context)) {
                                    CategoryBean bean = myClassFacultyStudentsBeanArrayList.get(position);
                                    Intent i = new Intent(context, ChatActivity.class);
                                    i.putExtra("profileId", bean.getId());
                                    i.putExtra("profileName", bean.getName());
                                    i.putExtra("profileImg", bean.getImg());
                                    context.startActivity(i);
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        if (message_req.contains("no")) {
                            holder.send_message.setVisibility(View.GONE);
                        } else {
                            holder.send_message.setVisibility(View.GONE);
                        }
                    }
                }

            } else if (pending_array.contains(bean.getId())) {//pending button
                // Pending rows get a listener that only shows a toast; no request is sent.
                holder.send_message.setBackgroundResource(R.drawable.pending_btn);

                holder.send_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "Connection request pending", Toast.LENGTH_SHORT).show();
                    }
                });

            } else {//connect button
                if (reg_role.equalsIgnoreCase("4")) {
                    if ((conn_req.contains("all") || conn_req.contains("student"))) {
                        holder.send_message.setBackgroundResource(R.drawable.connect_btn);

                        holder.send_message.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Common.isOnline(context)) {
                                    // The button switches to pending and the success toast shows
                                    // before the request runs; the result of
                                    // usersendconnectrequest is never checked.
                                    holder.send_message.setBackgroundResource(R.drawable.pending_btn);
                                    Toast.makeText(context, "Connect request sent successfully", Toast.LENGTH_SHORT).show();
                                    CategoryBean bean = myClassFacultyStudentsBeanArrayList.get(position);
                                    // execute() queues both tasks on AsyncTask's default serial
                                    // executor, so the details refresh starts after the connect
                                    // request finishes and saves the updated pending ids for the
                                    // next bind.
                                    new usersendconnectrequest(bean.getId()).execute();
                                    new userConnect_Details().execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        if (conn_req.contains("no")) {
                            holder.send_message.setVisibility(View.GONE);
                        } else {
                            holder.send_message.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if ((conn_req.contains("all") || conn_req.contains("Educator"))) {
                        holder.send_message.setBackgroundResource(R.drawable.connect_btn);

                        holder.send_message.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Common.isOnline(context)) {
                                    holder.send_message.setBackgroundResource(R.drawable.pending_btn);
                                    Toast.makeText(context, "Connect request sent successfully", Toast.LENGTH_SHORT).show();
                                    CategoryBean bean = myClassFacultyStudentsBeanArrayList.get(position);
                                    new usersendconnectrequest(bean.getId()).execute();
                                    new userConnect_Details().execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        if (conn_req.contains("no")) {
                            holder.send_message.setVisibility(View.GONE);
                        } else {
                            holder.send_message.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // Visibility and listener are reset because holders are recycled; without this, a liked
        // row could keep an old like listener or stay hidden.
        holder.st_frag_like.setVisibility(View.VISIBLE);
        holder.st_frag_like.setOnClickListener(null);
        // Already-liked rows get the like_btn icon and no listener, so a user cannot like the same
        // profile twice from here.
        if (likeuserId_array.contains(bean.getId())) {//already liked

            if (reg_role.equalsIgnoreCase("4")) {
                if ((like_req.contains("all") || like_req.contains("student"))) {
                    holder.st_frag_like.setBackgroundResource(R.drawable.like_btn);

                } else {
                    if (like_req.contains("no")) {
                        holder.st_frag_like.setVisibility(View.GONE);
                    } else {
                        holder.st_frag_like.setVisibility(View.GONE);
                    }
                }

            } else {
                if ((like_req.contains("all") || like_req.contains("Educator"))) {
                    holder.st_frag_like.setBackgroundResource(R.drawable.like_btn);

                } else {
                    if (like_req.contains("no")) {
                        holder.st_frag_like.setVisibility(View.GONE);
                    } else {
                        holder.st_frag_like.setVisibility(View.GONE);
                    }
                }
            }

        } else {// not liked yet
            if (reg_role.equalsIgnoreCase("4")) {
                if ((like_req.contains("all") || like_req.contains("student"))) {
                    holder.st_frag_like.setBackgroundResource(R.drawable.unlike_btn);

                    holder.st_frag_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Common.isOnline(context)) {
                                // The icon changes and the toast shows at once; ProfileViewLike's
                                // result is parsed but never acted on.
                                Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT).show();
                                holder.st_frag_like.setBackgroundResource(R.drawable.like_btn);
                                CategoryBean bean = myClassFacultyStudentsBeanArrayList.get(position);
                                // The detail refresh is queued after the like request on the
                                // serial executor, so the likedUserId preference already holds the
                                // new like when it is saved.
                                new ProfileViewLike(bean.getId(), "like").execute();
                                new userConnect_Details().execute();
                            } else {
                                Toast.makeText(context, "No Internet found. Check your connection or try again.!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                } else {
                    if (like_req.contains("no")) {
                        holder.st_frag_like.setVisibility(View.GONE);
                    } else {
                        holder.st_frag_like.setVisibility(View.GONE);
                    }
                }
            } else {
                if ((like_req.contains("all") || like_req.contains("Educator"))) {
                    holder.st_frag_like.setBackgroundResource(R.drawable.unlike_btn);

                    holder.st_frag_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Common.isOnline(context)) {
                                Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT).show();
                                holder.st_frag_like.setBackgroundResource(R.drawable.like_btn);
                                CategoryBean bean = myClassFacultyStudentsBeanArrayList.get(position);
                                new ProfileViewLike(bean.getId(), "like").execute();
                                new userConnect_Details().execute();

                            } else {
                                Toast.makeText(context, "No Internet found. Check your connection or try again.!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } else {
                    if (like_req.contains("no")) {
                        holder.st_frag_like.setVisibility(View.GONE);
                    } else {
                        holder.st_frag_like.setVisibility(View.GONE);
                    }
                }
            }

        }

        // The second footer appears only in the connections, viewed and liked modes.
        if (type.equalsIgnoreCase("connections") || type.equalsIgnoreCase("viewed") || type.equalsIgnoreCase("liked")) {
            holder.rlFooter1.setVisibility(View.VISIBLE);
        } else {
            holder.rlFooter1.setVisibility(View.GONE);
        }

        // Approve and decline share one path and differ only in the status string: "accept" or
        // "reject" is sent, then the invitation list is reloaded after it on the serial executor.
        holder.approve_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Common.isOnline(context)) {
                    CategoryBean bean = myClassFacultyStudentsBeanArrayList.get(position);
                    String senderId = bean.getId();
                    new ApproveRejectJson(senderId, "accept").execute();
                    new Invitation_DownloadJSON().execute();


                } else {
                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }


            }
        });


        holder.decline_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Common.isOnline(context)) {
                    CategoryBean bean = myClassFacultyStudentsBeanArrayList.get(position);
                    String senderId = bean.getId();
                    new ApproveRejectJson(senderId, "reject").execute();
                    new Invitation_DownloadJSON().execute();

                } else {
                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Tapping a row opens PublicProfile by user id, but only when the profile URL is non-empty
        // and the device is online.
        holder.rllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryBean bean = myClassFacultyStudentsBeanArrayList.get(position);
                if (!bean.getProfile_url().equals("")) {
                    if (Common.isOnline(context)) {
                        Intent i = new Intent(context, PublicProfile.class);
                        i.putExtra("userid", bean.getId());
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Profile not available", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Rebuilds likeuserId_array from the likedUserId_array preference key after the like state
        // above was already chosen; the next bind starts over from the likedUserId key.
        likeuserId_array = new ArrayList<String>();
        likedUserId_array = AELUtil.getPreference(context, "likedUserId_array", "");
        String[] mArray2 = likedUserId_array.split(",");
        for (String aMArray : mArray2) {
            if (!aMArray.equalsIgnoreCase("")) {
                likeuserId_array.add(aMArray);
            }
        }
    }

    @Override
    public int getItemCount() {

        // One row per bean in the list given to the constructor.
        return myClassFacultyStudentsBeanArrayList.size();
    }

    public ArrayList<CategoryBean> getStudentist() {
        return myClassFacultyStudentsBeanArrayList;
    }


    /**
     * Sends an accept or reject for a connection invitation. On success it shows a non-cancelable
     * result dialog whose button reloads the screen the invitation came from.
     */
    public class ApproveRejectJson extends AsyncTask<Void, Void, String> {
        String senderId = "";
        String status = "";
        String mResponse = "";
        String status_val = "";
        String ErrorMessage = "";


        public ApproveRejectJson(String senderId, String status) {
            this.senderId = senderId;
            this.status = status;
        }


        @Override
        protected String doInBackground(Void... params) {

            try {
                mResponse = new LektzService(context).useraccceptrejectConnection(senderId, status);


                // The reply is nested three levels: "output" holds JSON text whose "Result" holds
                // JSON text with status and ErrorMessage. Each level is read with getString and
                // parsed again, and any failure leaves status_val empty.
                JSONObject mainObj = new JSONObject(mResponse);
                String output_response = mainObj.getString("output");
                JSONObject mainObjusers = new JSONObject(output_response);
                String Result = mainObjusers.getString("Result");
                JSONObject jsono = new JSONObject(Result);
                status_val = jsono.getString("status");
                ErrorMessage = jsono.getString("ErrorMessage");


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try {

                // Only an exact "success" (case-sensitive) shows the dialog; any other status, or
                // a failed call, shows nothing.
                if (status_val.equals("success")) {


                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.join_popup);
                    dialog.setTitle(context.getResources().getString(R.string.app_name));
                    // Not cancelable, so the dialog button, which navigates away, is the only way
                    // out.
                    dialog.setCancelable(false);
                    RelativeLayout rellay = (RelativeLayout) dialog.findViewById(R.id.relativeLayout2);
                    ImageView image = (ImageView) dialog.findViewById(R.id.value_mini);
                    TextView textView = (TextView) dialog.findViewById(R.id.textView2);
                    TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
                    TextView dialogButton = (TextView) dialog.findViewById(R.id.search_mini);
                    textView1.setText(ErrorMessage);
                    // Any status other than "reject" is drawn as approved.
                    if (status.equalsIgnoreCase("reject")) {
                        textView.setText("Rejected");
                        image.setBackgroundResource(R.drawable.reject_white);
                        rellay.setBackgroundColor(context.getResources().getColor(R.color.color_error));
                    } else {
                        textView.setText("Approved");
                        image.setBackgroundResource(R.drawable.approved_white);
                        rellay.setBackgroundColor(context.getResources().getColor(R.color.etest_green));

                    }

                    // on click, reopen the screen the invitation came from
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The context must be a HomeActivity in dash_invite mode and a
                            // ConnectFullView otherwise, or the cast throws ClassCastException,
                            // which the surrounding catch swallows after the new activity was
                            // already started.
                            if (type.equalsIgnoreCase("dash_invite")) {
                                Common.isconnectionchecked = true;
                                Intent dashboard = new Intent(context, HomeActivity.class);
                                context.startActivity(dashboard);
                                ((HomeActivity) context).finish();
                            } else {
                                Intent dashboard = new Intent(context, ConnectFullView.class);
                                dashboard.putExtra("type", "invitations");
                                context.startActivity(dashboard);
                                ((ConnectFullView) context).finish();
                            }

                        }
                    });

                    dialog.show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends a profile like or view for receiverId. The reply is parsed into fields that
     * onPostExecute leaves unused, so the row's look comes from the optimistic change made in the
     * click handler.
     */
    public class ProfileViewLike extends AsyncTask<Void, Void, String> {
        String receiverId = "";
        String mResponse = "";
        String status_val = "";
        String ErrorMessage = "";
        /**
         * Shadows the adapter's type; inside this task, type is the like/view action, not the row
         * mode.
         */
        String type = "";


        public ProfileViewLike(String receiverId, String type) {
            this.receiverId = receiverId;
            this.type = type;
        }


        @Override
        protected String doInBackground(Void... params) {

            try {
                mResponse = new LektzService(context).profilelikeview(receiverId, type);

                JSONObject mainObj = new JSONObject(mResponse);
                String output_response = mainObj.getString("output");
                JSONObject mainObjusers = new JSONObject(output_response);
                String Result = mainObjusers.getString("Result");
                JSONObject jsono = new JSONObject(Result);
                status_val = jsono.getString("status");
                ErrorMessage = jsono.getString("ErrorMessage");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);


        }
    }

    /**
     * Sends a connection request to receiverId. As with ProfileViewLike, the parsed status is not
     * shown, and the pending look comes from the click handler.
     */
    public class usersendconnectrequest extends AsyncTask<Void, Void, String> {
        String receiverId = "";
        String mResponse = "";
        String status_val = "";
        String ErrorMessage = "";


        public usersendconnectrequest(String receiverId) {
            this.receiverId = receiverId;
        }


        @Override
        protected String doInBackground(Void... params) {

            try {
                mResponse = new LektzService(context).usersendconnectrequest(receiverId);

                JSONObject mainObj = new JSONObject(mResponse);
                String output_response = mainObj.getString("output");
                JSONObject mainObjusers = new JSONObject(output_response);
                String Result = mainObjusers.getString("Result");
                JSONObject jsono = new JSONObject(Result);
                status_val = jsono.getString("status");
                ErrorMessage = jsono.getString("ErrorMessage");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);


        }
    }


    /**
     * Reloads pending invitations. When online it fetches page page_val of pendingRqst and caches
     * the raw reply as invitation.json; when offline it reads that cache. It then parses the User
     * array into the static invitationList and saves the list as JSON under invitation_Array.
     */
    private class Invitation_DownloadJSON extends AsyncTask<Void, Void, Void> {
        JSONObject main_response;

        @Override
        protected Void doInBackground(Void... params) {
            // This flag is written before any network work, so it is set even if the fetch or
            // parse later fails.
            AELUtil.setPreference(context, "openfirsttimeconnectons", "True");
            try {
                // Cleared first so a failed parse leaves an empty list rather than stale entries.
                invitationList.clear();
                if (Common.isOnline(context)) {
                    mResponse = new LektzService(context).userConnection(String.valueOf(page_val), "pendingRqst");
                    main_response = new JSONObject(mResponse);
                    try {

                        // java.io.File collapses the doubled separator, so this names
                        // invitation.json inside the connections directory. The old file is
                        // deleted before the rewrite.
                        File myFile = new File(connections + "//invitation.json");
                        myFile.delete();


                        FileOutputStream fOut = new FileOutputStream(connections + "//invitation.json");


                        fOut.write(mResponse.getBytes());
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else {

                    file1 = new File(connections + "//invitation.json");
                    // If reading the cache fails, main_response stays null and the getString below
                    // throws, so the outer catch leaves invitationList empty.
                    if (file1.exists()) {
                        extractedFolder = file1.getParent();
                        try {

                            main_response = new JSONObject(Common.readFile(extractedFolder + "/" + "invitation.json"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        mResponse = "";
                        main_response = new JSONObject(mResponse);
                    }


                }

                // Same three-level nesting as the other replies: output text, then Result text,
                // then User, which is a JSON array.
                String output_response = main_response.getString("output");
                JSONObject mainObjusers = new JSONObject(output_response);
                String Result = mainObjusers.getString("Result");
                JSONObject jsono = new JSONObject(Result);


                // Each user must have all of the keys below. A missing key throws and ends the
                // loop, keeping only the beans already added.
                JSONArray jArray = new JSONArray(jsono.getString("User"));

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonRecentAddsObj = jArray.getJSONObject(i);

                    bean = new CategoryBean();
                    bean.setId(jsonRecentAddsObj.getString("id"));
                    bean.setRegNo(jsonRecentAddsObj.getString("regNo"));
                    bean.setSummary(jsonRecentAddsObj.getString("summary_s"));
                    bean.setProfile_url(jsonRecentAddsObj.getString("profileUrl_s"));
                    bean.setImg(jsonRecentAddsObj.getString("img"));
                    bean.setCity_s(jsonRecentAddsObj.getString("city_s"));
                    bean.setMobile(jsonRecentAddsObj.getString("mobile"));
                    bean.setRole(jsonRecentAddsObj.getString("Role"));
                    bean.setSpecialiation_s(jsonRecentAddsObj.getString("specialiation_s"));
                    bean.setInstId(jsonRecentAddsObj.getString("InstId"));
                    bean.setProfile_percent_s(jsonRecentAddsObj.getString("profile_percent_s"));
                    bean.setName(jsonRecentAddsObj.getString("name"));
                    bean.setCreated_date(jsonRecentAddsObj.getString("created_date"));
                    bean.setInstName(jsonRecentAddsObj.getString("instName"));
                    bean.setProfessional_title_s(jsonRecentAddsObj.getString("professional_title_s"));
                    bean.setEmail(jsonRecentAddsObj.getString("email"));
                    bean.setAcademic_s(jsonRecentAddsObj.getString("academic_s"));
                    bean.setExperience_s(jsonRecentAddsObj.getString("experience_s"));
                    invitationList.add(bean);

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread after the background parse, so it serializes whatever the loop
            // managed to add, possibly an empty list.
            inputinvitationList = gson.toJson(invitationList);
            AELUtil.setPreference(context, "invitation_Array", inputinvitationList);

        }
    }

    /**
     * Fetches the connectionDetail summary for page and saves counts, ucash values, id lists and
     * dashboard image paths into preferences. onBindViewHolder reads the connectedUserId,
     * pendingUserId and likedUserId lists back on later binds.
     */
    private class userConnect_Details extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {

                mResponse = new LektzService(context).userConnection(String.valueOf(page), "connectionDetail");

                JSONObject mainObj = new JSONObject(mResponse);
                String output_response = mainObj.getString("output");
                JSONObject mainObjusers = new JSONObject(output_response);
                String Result = mainObjusers.getString("Result");
                JSONObject jsono = new JSONObject(Result);
                likeCount_s = jsono.getString("likeCount");
                viewCount_s = jsono.getString("viewCount");
                connectionCount = jsono.getString("connectionCount");
                connectedUserId = jsono.getString("connectedUserId");
                pendingCount = jsono.getString("pendingCount");
                pendingUserId = jsono.getString("pendingUserId");
                likedUserId = jsono.getString("likedUserId");
                // likeDashBoardImg entries go to like_profile_image0, like_profile_image1 and so
                // on. Keys at higher indices left by a longer earlier reply are not removed.
                JSONArray viewImag = new JSONArray(jsono.getString("likeDashBoardImg"));

                for (int i = 0; i < viewImag.length(); i++) {
                    JSONObject jsonRecentAddsObj = viewImag.getJSONObject(i);

                    AELUtil.setPreference(context, "like_profile_image" + i, jsonRecentAddsObj.getString("profile_image"));


                }

                // viewDashBoardImg entries go to view_profile_image0, view_profile_image1 and so
                // on, with the same rule about leftover keys.
                JSONArray likeImag = new JSONArray(jsono.getString("viewDashBoardImg"));

                for (int i = 0; i < likeImag.length(); i++) {
                    JSONObject jsonRecentAddsObj = likeImag.getJSONObject(i);

                    AELUtil.setPreference(context, "view_profile_image" + i, jsonRecentAddsObj.getString("profile_image"));

                }

                ucash = jsono.getString("ucash");
                todayUcash = jsono.getString("todayUcash");

                // The counts and id lists are written only after every field has parsed, so a
                // missing key leaves the old values in place, though the image keys above may
                // already be updated.
                AELUtil.setPreference(context, "likecount", likeCount_s);
                AELUtil.setPreference(context, "viewcount", viewCount_s);
                AELUtil.setPreference(context, "connectioncount", connectionCount);
                AELUtil.setPreference(context, "connectedUserId", connectedUserId);

                AELUtil.setPreference(context, "pendingCount", pendingCount);
                AELUtil.setPreference(context, "pendingUserId", pendingUserId);
                AELUtil.setPreference(context, "ucash", ucash);
                AELUtil.setPreference(context, "todayUcash", todayUcash);
                AELUtil.setPreference(context, "likedUserId", likedUserId);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }
    }

}
