/*
 * Shows contacts in a RecyclerView, each row with a name, a phone number and an invite button.
 * Tapping a row's button builds a one-element JSON array from that contact's email, phone and
 * name. It posts that array through LektzService on a new thread and unwraps the nested response.
 * A "success" status shows a toast posted to the main thread.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.R;
import com.valvora.Books.bean.InviteContactsBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class InviteContactsAdapter extends RecyclerView.Adapter<InviteContactsAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<InviteContactsBean> inviteContactsBeanArrayList;
    /**
     * Holds the last built request body, and mResponse and status hold the last reply; background
     * threads write these fields, and every invite tap overwrites them.
     */
    private String finalString = "";
    private String mResponse;
    private String status, Errormessage;
    public InviteContactsAdapter(ArrayList<InviteContactsBean> inviteContactsBeanArrayList, Context context) {
        this.inviteContactsBeanArrayList = inviteContactsBeanArrayList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvPhone;
        public TextView btinvite;
        public MyViewHolder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvPhone = view.findViewById(R.id.tvPhone);
            // The view is cast to Button but stored as a TextView, which works because Button
            // extends TextView.
            btinvite = (Button) view.findViewById(R.id.btinvite);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invitecontacts_singleitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final InviteContactsBean inviteContactsBean = inviteContactsBeanArrayList.get(position);
        holder.tvName.setText(inviteContactsBean.getName());
        holder.tvPhone.setText(inviteContactsBean.getPhone());

        // The listener captures the bean bound at this moment, so a recycled row sends whichever
        // contact it last displayed.
        holder.btinvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteAllContacts(inviteContactsBean.getName(),inviteContactsBean.getPhone(),inviteContactsBean.getEmail());
            }
        });
    }

    @Override
    public int getItemCount() {
        return inviteContactsBeanArrayList.size();
    }

    private void InviteAllContacts(String name, String phone, String email) {
        if (!inviteContactsBeanArrayList.isEmpty()) {
           // Email and phone are trimmed and escaped by JSONObject.quote, and each gets a trailing
           // comma so the pieces can be joined into one object.
           String Email = JSONObject.quote(email.trim()) + ",";
           String Phone =  JSONObject.quote(phone.trim()) + ",";
           String Name =  JSONObject.quote(name) + "}";
           String rEmail = "\"".concat(name) + "\"}";


            // For name "Ann", phone " 555 " and email "a@b" this gives
            // [{"email":"a@b","mobile":"555","name":"Ann"}]; the name keeps its surrounding spaces
            // because only email and phone are trimmed.
            finalString = "["+"{" + "\"email\":" + Email + "\"mobile\":" + Phone + "\"name\":" + Name + "]";
           finalString = finalString.trim();
           Log.d("adapterfinalstring", finalString);

        // The value is copied into a final local so the anonymous Runnable can capture it.
        final String contacts = finalString;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LektzService lektzService = new LektzService(context);
                    mResponse = lektzService.PostJsonContactDetails(contacts);
                    // The reply is unwrapped in three steps: the "output" string is parsed as
                    // JSON, its "Result" string is parsed again, and that object supplies "status"
                    // and "ErrorMessage".
                    JSONObject jsonpObject = new JSONObject(mResponse);
                    String data = jsonpObject.getString("output");

                    JSONObject objectresult = new JSONObject(data);
                    String Result = objectresult.getString("Result");

                    JSONObject objectstatus = new JSONObject(Result);
                    status = objectstatus.getString("status");
                    Errormessage = objectstatus.getString("ErrorMessage");

                    if (status.equals("success")) {

                        // Toasts must be shown from the main thread, so the message is posted to
                        // the main looper instead of being shown from this worker thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Invited Contacts Successfully..!!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (Exception e) {

                }
            }
        }).start();

    }
}
}
