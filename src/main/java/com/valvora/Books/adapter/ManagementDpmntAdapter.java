/*
 * Lists departments as cards, each showing a name and a class count, and on a tap opens the class
 * screen with that department's list of class beans. It relies on three parallel lists read at the
 * same position: dpmntList holds the keys into managementHashMap, dpmntNameList the names shown
 * and classCountList the counts shown. getItemCount uses dpmntList, so the other two lists must be
 * at least as long.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.ManagementClass;
import com.valvora.Books.R;
import com.valvora.Books.bean.ManagementClassBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ManagementDpmntAdapter extends RecyclerView.Adapter<ManagementDpmntAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<String> dpmntList=new ArrayList<>();
    private ArrayList<String> dpmntNameList=new ArrayList<>();
    private ArrayList<String> classCountList=new ArrayList<>();
    private LinkedHashMap<String,ArrayList<ManagementClassBean>> managementHashMap;
    /**
     * Set on each tap to the matched department's list and kept afterwards; if no key matches, the
     * list from an earlier tap, or null on the first tap, is sent.
     */
    ArrayList<ManagementClassBean> managementClassBeanArrayList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDpmntName;
        public TextView tvClass;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            tvDpmntName = (TextView) view.findViewById(R.id.tvDpmntName);
            card_view = (CardView) view.findViewById(R.id.card_view);
            tvClass=(TextView)view.findViewById(R.id.tvClass);
        }
    }


    public ManagementDpmntAdapter(Context context, ArrayList<String> dpmntList,
                                  LinkedHashMap<String,ArrayList<ManagementClassBean>> managementHashMap,
                                  ArrayList<String> dpmntNameList,ArrayList<String> classCountList) {
        this.dpmntList = dpmntList;
        this.context = context;
        this.managementHashMap=managementHashMap;
        this.dpmntNameList=dpmntNameList;
        this.classCountList=classCountList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.managementdpmnt_singleitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tvDpmntName.setText(dpmntNameList.get(position));
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans the map for the key at this position, and because map keys are unique, at
                // most one entry matches. With dpmntList holding D1 and D2, a tap at position 1
                // picks the entry keyed D2.
                for (Map.Entry<String, ArrayList<ManagementClassBean>> entry : managementHashMap.entrySet()) {
                    if (entry.getKey().equals(dpmntList.get(position))){
                        managementClassBeanArrayList = entry.getValue();
                    }
                }
                Intent i=new Intent(context,ManagementClass.class);
                // ArrayList is Serializable, so the Serializable overload of putExtra is chosen,
                // and every bean in it must be serializable for the intent to carry it.
                i.putExtra("ClassList",managementClassBeanArrayList);
                context.startActivity(i);
            }
        });
        holder.tvClass.setText(classCountList.get(position));

    }

    @Override
    public int getItemCount() {
        return dpmntList.size();
    }

}
