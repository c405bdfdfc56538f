/*
 * Lists EmergencyBean entries in a RecyclerView, each showing a title and a phone number. Tapping
 * either the call icon or anywhere else on the row opens the phone dialer with that number. Both
 * click paths build the same ACTION_DIAL intent with a "tel:" URI. That intent only fills in the
 * dialer and does not place the call.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.R;
import com.valvora.Books.bean.EmergencyBean;

import java.util.ArrayList;

public class EmergencyAdapter extends  RecyclerView.Adapter<EmergencyAdapter.MyViewHolder> {


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView Title, tvcontact;

        private ImageView imgcall;

        public MyViewHolder(View view) {
            super(view);
            Title = (TextView) view.findViewById(R.id.tvtitle);
            tvcontact = (TextView) view.findViewById(R.id.tvcontact);
            imgcall = (ImageView) view.findViewById(R.id.imgcall);


        }
    }


    private Context context;

    private ArrayList<EmergencyBean> emergencyBeanArrayList;


    public EmergencyAdapter(Context context, ArrayList<EmergencyBean>  emergencyBeanArrayList) {
        this.context = context;
        this.emergencyBeanArrayList = emergencyBeanArrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.emergency_singleitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The bean is final so both listeners capture the item bound now. The listeners are
        // replaced on every bind, so a recycled row dials its current number.
        final EmergencyBean emergencyBean = emergencyBeanArrayList.get(position);
        holder.Title.setText(emergencyBean.getTitle());
        holder.tvcontact.setText(emergencyBean.getPhone());


        holder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // A phone value of "100" becomes the URI "tel:100".
                intent.setData(Uri.parse("tel:" + emergencyBean.getPhone()));
                // startActivity is called without FLAG_ACTIVITY_NEW_TASK, so the Context passed to
                // the constructor should be an Activity.
                context.startActivity(intent);
            }
        });

        // The whole row repeats the icon's action. A tap on the icon is handled by the icon's own
        // listener, so the intent is not sent twice.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + emergencyBean.getPhone()));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return emergencyBeanArrayList.size();
    }


}
