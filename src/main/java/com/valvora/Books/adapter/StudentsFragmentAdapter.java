/*
 * Binds a list of SearchStudentsMessageBean people to RecyclerView rows. Each row shows a name, an
 * optional summary, a photo or an initial badge, a like button and a single action button that
 * reads as connect, pending or message. Which buttons appear and what they do is worked out on
 * every bind from four inputs: three comma-separated id lists held in preferences (connected,
 * pending, liked), the listed person's privacy JSON, the viewer's register_role_id and the
 * adapter's type string. A like or connect click starts a LektzService request and then
 * userConnect_Details, which fetches fresh connection details and writes them back under the same
 * preference keys that onBindViewHolder reads, so rows bound afterwards see the new state.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.Books.ChatActivity;
import com.valvora.Books.PublicProfile;
import com.valvora.Books.R;
import com.valvora.Books.bean.SearchStudentsMessageBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.CircleImageView;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.ContactRoundView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the caller's list by reference. getItemCount and getStudentist both work on that same
 * list, so callers see and change one shared collection.
 */
public class StudentsFragmentAdapter extends RecyclerView.Adapter<StudentsFragmentAdapter.MyViewHolder> {
    private Context context;
    /**
     * This field is static, so all instances share it. It is only read, by userConnect_Details,
     * and nothing in this class assigns it, so every connection-detail request asks for page 1.
     */
    private static int page = 1;
    /**
     * Raw comma-separated id strings as read from preferences on the latest bind. They are split
     * into the ArrayLists below.
     */
    private String likedUserId_array = "";
    /**
     * Written by userConnect_Details from the response and stored under the "likedUserId" key.
     * onBindViewHolder reads that key back into likedUserId_array.
     */
    private String likedUserId = "";
    private String connectedUserId_array = "";
    private String pendingUserId_array = "";
    /**
     * Compared ignoring case against "Member", "Recommend" and "Overall". Any other non-empty
     * value takes the footer branch, and an empty value forces the initial badge instead of a
     * photo.
     */
    private String type = "";
    /**
     * Rebuilt from scratch on each bind. Because all rows share these fields, they only reflect
     * the row bound most recently.
     */
    private ArrayList<String> connected_array, pending_array, likeuserId_array;
    /**
     * These fields hold the values parsed by userConnect_Details on its background thread. They
     * only carry the values into preferences and are not read by the binding code.
     */
    private String likeCount_s = "";
    private String viewCount_s = "";
    private String ucash = "";
    private String todayUcash = "";
    private String connectionCount = "";
    private String connectedUserId = "";
    private String pendingCount = "";
    private String pendingUserId = "";
    /**
     * Raw body of the latest connection-detail response. ProfileViewLike and
     * usersendconnectrequest declare their own mResponse, which hides this one inside those
     * classes.
     */
    private String mResponse = "";
    private ArrayList<SearchStudentsMessageBean> myClassFacultyStudentsBeanArrayList;

    public StudentsFragmentAdapter(ArrayList<SearchStudentsMessageBean> myClassFacultyStudentsBeans,
                                   Context context, String type) {
        this.myClassFacultyStudentsBeanArrayList = myClassFacultyStudentsBeans;
        this.context = context;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself when it lays out
        // the holder.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.studentsfragment_singleitem, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Declared final so the anonymous click listeners below can read it. Most of them still
        // fetch the bean again by position when clicked.
        final SearchStudentsMessageBean myClassFacultyStudentsBean;
        String profile_url = "";
        // Each permission defaults to a single space. That string contains none of "all",
        // "student", "Educator" or "no", so an absent key counts as no permission. For example,
        // with no connection_request key the connect button ends up GONE in the non-Overall
        // branch.
        String sendConnection_perm = " ";
        String sendMessage_perm = " ";
        String sendLike_perm = " ";
        String photo_perm = " ";
        try {
            // Rebuilding the lists from preferences on every bind lets a row pick up connections,
            // pending requests and likes that userConnect_Details stored after earlier binds.
            connected_array = new ArrayList<String>();
            pending_array = new ArrayList<String>();
            likeuserId_array = new ArrayList<String>();
            connectedUserId_array = AELUtil.getPreference(context, "connectedUserId", "");
            pendingUserId_array = AELUtil.getPreference(context, "pendingUserId", "");
            likedUserId_array = AELUtil.getPreference(context, "likedUserId", "");
            // Splitting and dropping empty parts turns "12,,34" into [12, 34]. An empty preference
            // splits to a single "", which is skipped, so the list stays empty.
            String[] strings = connectedUserId_array.split(",");
            for (String value : strings) {
                if (!value.equalsIgnoreCase("")) {
                    connected_array.add(value);
                }
            }
            String[] pending_user_id = pendingUserId_array.split(",");
            for (String pendinguserids : pending_user_id) {
                if (!pendinguserids.equalsIgnoreCase("")) {
                    pending_array.add(pendinguserids);
                }
            }
            String[] likeuserId = likedUserId_array.split(",");
            for (String likedValue : likeuserId) {
                if (!likedValue.equalsIgnoreCase("")) {
                    likeuserId_array.add(likedValue);
                }
            }

            // If position is past the end of the list, get throws. The outer catch then ends the
            // bind and leaves the recycled row's old content in place.
            myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList
                    .get(position);
            holder.studentName.setText(myClassFacultyStudentsBean.getName());
            holder.profilesummary.setText(myClassFacultyStudentsBean.getSummary());
            String img = myClassFacultyStudentsBean.getImg();
            // profile_url is only tested for emptiness later, to choose between photo and badge.
            // The image itself is loaded from getImg directly.
            if (img.equalsIgnoreCase("")) {
                profile_url = "";
            } else {
                profile_url = "https://www.booksite.example/" + img;
            }
            // Privacy settings of the listed user; a malformed value leaves the defaults in place
            try {
                // setting_pro must be a JSON object string. If parsing fails, or a key is read and
                // fails, the catch keeps every permission not yet set at its default.
                JSONObject jsonObject = new JSONObject(myClassFacultyStudentsBean.getSetting_pro());
                if (jsonObject.has("connection_request")) {
                    sendConnection_perm = jsonObject.getString("connection_request");
                } else {
                    sendConnection_perm = " ";
                }
                if (jsonObject.has("like_request")) {
                    sendLike_perm = jsonObject.getString("like_request");
                } else {
                    sendLike_perm = " ";
                }
                if (jsonObject.has("message_request")) {
                    sendMessage_perm = jsonObject.getString("message_request");
                } else {
                    sendMessage_perm = " ";
                }
                // Unlike the keys above, photo has no else branch, so a missing key simply leaves
                // photo_perm at its default space.
                if (jsonObject.has("photo")) {
                    photo_perm = jsonObject.getString("photo");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A role of "4" makes the code below look for "student" in each permission value, and
            // any other role makes it look for "Educator". For example, with role "2" and
            // like_request "student", the like button is hidden.
            String reg_role = AELUtil.getPreference(context, "register_role_id", "");
            // An empty summary hides the text view entirely rather than leaving an empty line in
            // the row.
            if (myClassFacultyStudentsBean.getSummary().isEmpty() ||
                    myClassFacultyStudentsBean.getSummary().equals("")) {
                holder.profilesummary.setVisibility(View.GONE);
            } else {
                holder.profilesummary.setVisibility(View.VISIBLE);
            }
            // Reset first because a recycled holder may still carry GONE or INVISIBLE from the row
            // it showed before.
            holder.btconnect.setVisibility(View.VISIBLE);
            // Member rows use INVISIBLE rather than GONE, so the button still takes up its space
            // in the layout. A later branch can set a background or listener on it, but it stays
            // invisible.
            if (type.equalsIgnoreCase("Member")) {
                holder.btconnect.setVisibility(View.INVISIBLE);
            } else if (type.equalsIgnoreCase("Recommend")) {
                if (reg_role.equalsIgnoreCase("4")) {
                    // contains is a substring test, so "student,Educator" grants both roles. A
                    // value that holds none of the keywords and no "no" leaves the button VISIBLE
                    // from the reset above.
                    if (sendConnection_perm.contains("all") || sendConnection_perm.contains("student")) {
                        holder.btconnect.setVisibility(View.VISIBLE);
                    } else if (sendConnection_perm.contains("no")) {
                        holder.btconnect.setVisibility(View.GONE);
                    }
                } else {
                    if (sendConnection_perm.contains("all") || sendConnection_perm.contains("Educator")) {
                        holder.btconnect.setVisibility(View.VISIBLE);
                    } else if (sendConnection_perm.contains("no")) {
                        holder.btconnect.setVisibility(View.GONE);
                    }
                }
            } else {
                // For any type other than Member or Recommend, the footer is shown. Nothing here
                // hides it again.
                holder.rlFooter.setVisibility(View.VISIBLE);
            }
            holder.st_frag_like.setVisibility(View.VISIBLE);
            // Clearing the listener stops a recycled row from keeping a like click handler that
            // was bound for a different person.
            holder.st_frag_like.setOnClickListener(null);
            // An already-liked person gets the filled icon and no listener, so the row offers no
            // way to like them twice. This holds only if the like permission matches the viewer's
            // role; otherwise the button is hidden.
            if (likeuserId_array.contains(myClassFacultyStudentsBean.getId())) {
                if (reg_role.equalsIgnoreCase("4")) {
                    if (sendLike_perm.contains("all") || sendLike_perm.contains("student")) {
                        holder.st_frag_like.setBackgroundResource(R.drawable.like_btn);
                    } else if (sendLike_perm.contains("no")) {
                        holder.st_frag_like.setVisibility(View.GONE);
                    } else {
                        holder.st_frag_like.setVisibility(View.GONE);
                    }
                } else {
                    if (sendLike_perm.contains("all") || sendLike_perm.contains("Educator")) {
                        holder.st_frag_like.setBackgroundResource(R.drawable.like_btn);
                    } else if (sendLike_perm.contains("no")) {
                        holder.st_frag_like.setVisibility(View.GONE);
                    } else {
                        holder.st_frag_like.setVisibility(View.GONE);
                    }
                }
            } else {
                // A person who is not yet liked gets the outline icon and a listener, but only
                // when the like permission covers the viewer's role.
                if (reg_role.equalsIgnoreCase("4")) {
                    if (sendLike_perm.contains("all") || sendLike_perm.contains("student")) {
                        holder.st_frag_like.setBackgroundResource(R.drawable.unlike_btn);
                        holder.st_frag_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The toast and the filled icon appear at once, before the request
                                // runs. The request's own status is never shown, because
                                // ProfileViewLike.onPostExecute only calls super.
                                if (Common.isOnline(context)) {
                                    Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT)
                                            .show();
                                    holder.st_frag_like.setBackgroundResource(R.drawable.like_btn);
                                    final SearchStudentsMessageBean myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList.get(position);
                                    // Both tasks use execute, which goes through AsyncTask's
                                    // default serial executor. The like request therefore finishes
                                    // before the refresh reads likedUserId, so the stored list can
                                    // already include this person.
                                    new ProfileViewLike(myClassFacultyStudentsBean.getId(), "like").execute();
                                    new userConnect_Details().execute();
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (sendLike_perm.contains("no")) {
                        holder.st_frag_like.setVisibility(View.GONE);
                    } else {
                        holder.st_frag_like.setVisibility(View.GONE);
                    }

                } else {
                    if (sendLike_perm.contains("all") || sendLike_perm.contains("Educator")) {
                        holder.st_frag_like.setBackgroundResource(R.drawable.unlike_btn);

                        holder.st_frag_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same flow as the student-role listener above. Only the
                                // permission keyword that allowed the listener differs.
                                if (Common.isOnline(context)) {
                                    Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT)
                                            .show();
                                    holder.st_frag_like.setBackgroundResource(R.drawable.like_btn);
                                    final SearchStudentsMessageBean myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList.get(position);
                                    new ProfileViewLike(myClassFacultyStudentsBean.getId(), "like").execute();
                                    new userConnect_Details().execute();
                                } else {
                                    Toast.makeText(context,
                                            "No Internet found. Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (sendLike_perm.contains("no")) {
                        holder.st_frag_like.setVisibility(View.GONE);
                    } else {
                        holder.st_frag_like.setVisibility(View.GONE);
                    }
                }
            }
            // Connected people outside the Overall type get a message button, subject to
            // message_request. The Overall type is handled separately below and ignores privacy
            // settings.
            if (connected_array.contains(myClassFacultyStudentsBean.getId())
                    && !type.equalsIgnoreCase("Overall")) {
                // realtivelayout is hidden for connected rows here and for pending rows below, but
                // only outside the Overall type.
                holder.realtivelayout.setVisibility(View.GONE);
                if (reg_role.equalsIgnoreCase("4")) {
                    if (sendMessage_perm.contains("all") || sendMessage_perm.contains("student")) {
                        holder.btconnect.setBackgroundResource(R.drawable.message_btn);
                        // The listener reads the bean at the captured position when it is clicked.
                        // It passes id, name and raw image path to ChatActivity as the extras
                        // profileId, profileName and profileImg.
                        holder.btconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Common.isOnline(context)) {
                                    SearchStudentsMessageBean myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList.get(position);
                                    Intent intent = new Intent(context, ChatActivity.class);
                                    intent.putExtra("profileId", myClassFacultyStudentsBean.getId());
                                    intent.putExtra("profileName", myClassFacultyStudentsBean.getName());
                                    intent.putExtra("profileImg", myClassFacultyStudentsBean.getImg());
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (sendMessage_perm.contains("no")) {
                        // When messaging is not allowed for the viewer's role, the whole action
                        // button is hidden rather than left as a connect button.
                        holder.btconnect.setVisibility(View.GONE);
                    } else {
                        holder.btconnect.setVisibility(View.GONE);
                    }
                } else {
                    if (sendMessage_perm.contains("all") || sendMessage_perm.contains("Educator")) {
                        holder.btconnect.setBackgroundResource(R.drawable.message_btn);
                        holder.btconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Common.isOnline(context)) {
                                    SearchStudentsMessageBean myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList.get(position);
                                    Intent intent = new Intent(context, ChatActivity.class);
                                    intent.putExtra("profileId", myClassFacultyStudentsBean.getId());
                                    intent.putExtra("profileName", myClassFacultyStudentsBean.getName());
                                    intent.putExtra("profileImg", myClassFacultyStudentsBean.getImg());
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (sendMessage_perm.contains("no")) {
                        holder.btconnect.setVisibility(View.GONE);
                    } else {
                        holder.btconnect.setVisibility(View.GONE);
                    }
                }
            } else {
                // A pending request outside Overall always shows the pending icon, whatever
                // connection_request says. A click only shows a toast.
                if (pending_array.contains(myClassFacultyStudentsBean.getId())
                        && !type.equalsIgnoreCase("Overall")) {
                    holder.realtivelayout.setVisibility(View.GONE);
                    holder.btconnect.setBackgroundResource(R.drawable.pending_btn);
                    holder.btconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(context, "Connection request pending", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (type.equalsIgnoreCase("Overall")) {
                    if (connected_array.contains(myClassFacultyStudentsBean.getId())) {
                        holder.btconnect.setBackgroundResource(R.drawable.message_btn);
                        holder.btconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Common.isOnline(context)) {
                                    SearchStudentsMessageBean myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList.get(position);
                                    Intent intent = new Intent(context, ChatActivity.class);
                                    intent.putExtra("profileId", myClassFacultyStudentsBean.getId());
                                    intent.putExtra("profileName", myClassFacultyStudentsBean.getName());
                                    intent.putExtra("profileImg", myClassFacultyStudentsBean.getImg());
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else if (pending_array.contains(myClassFacultyStudentsBean.getId())) {
                        holder.btconnect.setBackgroundResource(R.drawable.pending_btn);
                        holder.btconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(context, "Connection request pending", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // After a request is sent, the pending icon is set on the spot. The id
                        // only joins pending_array after userConnect_Details stores pendingUserId
                        // and the row is bound again.
                        holder.btconnect.setBackgroundResource(R.drawable.connect_btn);
                        holder.btconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Common.isOnline(context)) {
                                    holder.btconnect.setBackgroundResource(R.drawable.pending_btn);
                                    Toast.makeText(context, "Connect request sent successfully", Toast.LENGTH_SHORT).show();
                                    final SearchStudentsMessageBean myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList.get(position);
                                    // Runs before userConnect_Details on the same serial executor,
                                    // so the refreshed pendingUserId can already contain this
                                    // receiver.
                                    new usersendconnectrequest(myClassFacultyStudentsBean.getId()).execute();
                                    new userConnect_Details().execute();
                                } else {
                                    Toast.makeText(context,
                                            "No Internet found. Check your connection or try again",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    // People with no connection and no pending request, outside Overall, get a
                    // connect button only when connection_request covers the viewer's role.
                    // Otherwise the button is hidden.
                    if (reg_role.equalsIgnoreCase("4")) {
                        if (sendConnection_perm.contains("all") || sendConnection_perm.contains("student")) {
                            holder.btconnect.setBackgroundResource(R.drawable.connect_btn);
                            holder.btconnect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Common.isOnline(context)) {
                                        holder.btconnect.setBackgroundResource(R.drawable.pending_btn);
                                        Toast.makeText(context, "Connect request sent successfully", Toast.LENGTH_SHORT).show();
                                        final SearchStudentsMessageBean myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList.get(position);
                                        new usersendconnectrequest(myClassFacultyStudentsBean.getId()).execute();
                                        new userConnect_Details().execute();
                                    } else {
                                        Toast.makeText(context,
                                                "No Internet found. Check your connection or try again",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else if (sendConnection_perm.contains("no")) {
                            holder.btconnect.setVisibility(View.GONE);
                        } else {
                            holder.btconnect.setVisibility(View.GONE);
                        }
                    } else {
                        if (sendConnection_perm.contains("all") || sendConnection_perm.contains("Educator")) {
                            holder.btconnect.setBackgroundResource(R.drawable.connect_btn);
                            holder.btconnect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Common.isOnline(context)) {
                                        holder.btconnect.setBackgroundResource(R.drawable.pending_btn);
                                        Toast.makeText(context, "Connect request sent successfully", Toast.LENGTH_SHORT).show();
                                        final SearchStudentsMessageBean myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList.get(position);
                                        new usersendconnectrequest(myClassFacultyStudentsBean.getId()).execute();
                                        new userConnect_Details().execute();
                                    } else {
                                        Toast.makeText(context,
                                                "No Internet found. Check your connection or try again",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else if (sendConnection_perm.contains("no")) {
                            holder.btconnect.setVisibility(View.GONE);
                        } else {
                            holder.btconnect.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The row opens PublicProfile only when the bean has a non-empty profile_url, which is
            // the bean's field and not the local profile_url built above. It also needs the device
            // to be online.
            holder.relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tested on the bean captured at bind time, while the intent uses the bean
                    // fetched again at the same position when clicked.
                    if (!myClassFacultyStudentsBean.getProfile_url().equals("")) {
                        if (Common.isOnline(context)) {
                            SearchStudentsMessageBean myClassFacultyStudentsBean = myClassFacultyStudentsBeanArrayList.get(position);
                            Intent intent = new Intent(context, PublicProfile.class);
                            intent.putExtra("userid", myClassFacultyStudentsBean.getId());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context,
                                    "No Internet found. Check your connection or try again.!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Profile not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // An empty type skips the photo check entirely and always shows the initial badge.
            if (!type.equalsIgnoreCase("")) {
                // A photo shows only when there is an image path and photo_perm has no "no" and
                // holds "all" or the role keyword. For example, "student" with role "4" loads the
                // photo; "all,no" or the default space gives the badge.
                if (!TextUtils.isEmpty(profile_url) && !photo_perm.contains("no") && (photo_perm.contains("all")
                        || photo_perm.contains(reg_role.equalsIgnoreCase("4") ? "student" : "Educator"))) {
                    // These inner checks repeat the role test already made in the condition above,
                    // so one of them always passes once this point is reached.
                    if (reg_role.equalsIgnoreCase("4")) {
                        if (photo_perm.contains("all") || photo_perm.contains("student")) {
                            holder.profile_image.setVisibility(View.VISIBLE);
                            holder.connect_img.setVisibility(View.GONE);
                            // Picasso shows studentuser while loading and again if loading fails.
                            // The URL is the fixed site prefix plus getImg.
                            Picasso.with(context).load("https://www.booksite.example/"
                                            + myClassFacultyStudentsBean.getImg())
                                    .placeholder(R.drawable.studentuser)
                                    .error(R.drawable.studentuser)
                                    .into(holder.profile_image);
                        }
                    } else {
                        if (photo_perm.contains("all") || photo_perm.contains("Educator")) {
                            holder.profile_image.setVisibility(View.VISIBLE);
                            holder.connect_img.setVisibility(View.GONE);
                            Picasso.with(context).load("https://www.booksite.example/"
                                            + myClassFacultyStudentsBean.getImg())
                                    .placeholder(R.drawable.studentuser)
                                    .error(R.drawable.studentuser)
                                    .into(holder.profile_image);
                        }
                    }
                } else {
                    holder.profile_image.setVisibility(View.GONE);
                    holder.connect_img.setVisibility(View.VISIBLE);
                    // The badge shows the first letter of the name in upper case, so "maria"
                    // becomes "M". An empty name leaves the badge blank.
                    if (!myClassFacultyStudentsBean.getName().equalsIgnoreCase("")) {
                        holder.connect_img.setText(myClassFacultyStudentsBean.getName().substring(0, 1).toUpperCase());
                    } else {
                        holder.connect_img.setText("");
                    }
                    holder.connect_img.setStrokeWidth(1);
                    holder.connect_img.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.connect_img.setStrokeColor("#FFFFFF");
                    // Color.parseColor throws IllegalArgumentException for a code it can't parse.
                    // The outer catch then skips setting the fill.
                    holder.connect_img.setSolidColor(Color.parseColor(myClassFacultyStudentsBean.getColor_code()));
                }
            } else {
                // Same badge setup as above. It is used for every row when type is empty.
                holder.profile_image.setVisibility(View.GONE);
                holder.connect_img.setVisibility(View.VISIBLE);
                if (!myClassFacultyStudentsBean.getName().equalsIgnoreCase("")) {
                    holder.connect_img.setText(myClassFacultyStudentsBean.getName().substring(0, 1).toUpperCase());
                } else {
                    holder.connect_img.setText("");
                }
                holder.connect_img.setStrokeWidth(1);
                holder.connect_img.setTextColor(Color.parseColor("#FFFFFF"));
                holder.connect_img.setStrokeColor("#FFFFFF");
                holder.connect_img.setSolidColor(Color.parseColor(myClassFacultyStudentsBean.getColor_code()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return myClassFacultyStudentsBeanArrayList.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes through it change what the adapter
     * displays.
     */
    public ArrayList<SearchStudentsMessageBean> getStudentist() {
        return myClassFacultyStudentsBeanArrayList;
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the references instead of
     * searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView profile_image;
        public TextView studentName;
        public TextView studentContactNum;
        public TextView studentEmail;
        public RelativeLayout relative;
        /**
         * These are private, but the enclosing adapter can still reach them because MyViewHolder
         * is an inner class.
         */
        private ImageView btconnect, st_frag_like;
        public LinearLayout rlFooter;
        public TextView profilesummary;
        public RelativeLayout realtivelayout;
        /**
         * Circular badge that shows an initial on a coloured fill when no photo is shown.
         */
        ContactRoundView connect_img;

        public MyViewHolder(View view) {
            super(view);
            studentName = (TextView) view.findViewById(R.id.studentName);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            profilesummary = (TextView) view.findViewById(R.id.profilesummary);
            btconnect = (ImageView) view.findViewById(R.id.btconnect);
            st_frag_like = (ImageView) view.findViewById(R.id.st_frag_like);
            relative = (RelativeLayout) view.findViewById(R.id.rel_lay1);
            rlFooter = (LinearLayout) view.findViewById(R.id.rlFooter);
            connect_img = (ContactRoundView) view.findViewById(R.id.cont_img);
            realtivelayout = (RelativeLayout) view.findViewById(R.id.rllayout);
        }
    }

    /**
     * Sends a like or view action for receiverId through LektzService and parses status and
     * ErrorMessage into fields. onPostExecute only calls super, so nothing reaches the UI.
     */
    public class ProfileViewLike extends AsyncTask<Void, Void, String> {
        String receiverId = "";
        String mResponse = "";
        String status_val = "";
        String ErrorMessage = "";
        /**
         * This type is the action passed to profilelikeview ("like" from the adapter). It hides
         * the adapter's own type field inside this class.
         */
        String type = "";

        public ProfileViewLike(String receiverId, String type) {
            this.receiverId = receiverId;
            this.type = type;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Runs on the AsyncTask background thread, so the network call doesn't block the
                // UI thread.
                mResponse = new LektzService(context).profilelikeview(receiverId, type);
                // The reply is unwrapped three times. The top object's output is read as text and
                // parsed, then its Result is read as text and parsed again to reach status and
                // ErrorMessage.
                JSONObject jsonObject = new JSONObject(mResponse);
                String output = jsonObject.getString("output");
                String Result = new JSONObject(output).getString("Result");
                JSONObject jsonObject1 = new JSONObject(Result);
                status_val = jsonObject1.getString("status");
                ErrorMessage = jsonObject1.getString("ErrorMessage");
            } catch (Exception e) {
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
     * Sends a connection request to receiverId and unwraps the same output, Result, status
     * envelope as ProfileViewLike. Its result is not used after parsing.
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
                // Runs off the main thread. Any failure is only printed, so the user has already
                // seen the success toast and pending icon from the click.
                mResponse = new LektzService(context).usersendconnectrequest(receiverId);
                JSONObject jsonObject = new JSONObject(mResponse);
                String output = jsonObject.getString("output");
                String Result = new JSONObject(output).getString("Result");
                JSONObject jsonObject1 = new JSONObject(Result);
                status_val = jsonObject1.getString("status");
                ErrorMessage = jsonObject1.getString("ErrorMessage");
            } catch (Exception e) {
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
     * Fetches the viewer's connection details and copies them into preferences. These are the same
     * preference keys onBindViewHolder reads for the connected, pending and liked lists.
     */
    private class userConnect_Details extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Always asks for page 1 with the action "connectionDetail". The reply uses the
                // same output and Result envelope as the other tasks.
                mResponse = new LektzService(context).userConnection(String.valueOf(page), "connectionDetail");
                JSONObject jsonObject = new JSONObject(mResponse);
                String output = jsonObject.getString("output");
                String Result = new JSONObject(output).getString("Result");
                JSONObject jsonObject1 = new JSONObject(Result);

                // getString throws on a missing key. That abandons the rest of this method, so no
                // preferences are written if the failure comes before the image loops.
                likeCount_s = jsonObject1.getString("likeCount");
                viewCount_s = jsonObject1.getString("viewCount");
                connectionCount = jsonObject1.getString("connectionCount");
                connectedUserId = jsonObject1.getString("connectedUserId");
                pendingCount = jsonObject1.getString("pendingCount");
                pendingUserId = jsonObject1.getString("pendingUserId");
                likedUserId = jsonObject1.getString("likedUserId");
                // likeDashBoardImg is read as text and parsed as an array. Entry i is stored as
                // like_profile_image0, like_profile_image1 and so on. Keys past the new length
                // keep whatever values they had before.
                JSONArray jsonArray = new JSONArray(jsonObject1.getString("likeDashBoardImg"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject loopObj = jsonArray.getJSONObject(i);
                    AELUtil.setPreference(context, "like_profile_image" + i, loopObj.getString("profile_image"));
                }
                JSONArray jsonArray1 = new JSONArray(jsonObject1.getString("viewDashBoardImg"));
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject loopObj = jsonArray1.getJSONObject(i);
                    AELUtil.setPreference(context, "view_profile_image" + i, loopObj.getString("profile_image"));
                }

                // These two are read after the image loops. If either key is missing, the image
                // preferences are already updated but none of the counts or id lists below are.
                ucash = jsonObject1.getString("ucash");
                todayUcash = jsonObject1.getString("todayUcash");

                // The counts and the comma-separated id lists are written together.
                // connectedUserId, pendingUserId and likedUserId match the keys read at the start
                // of onBindViewHolder.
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
        protected void onPostExecute(Void aVoid) {
        }
    }

}
