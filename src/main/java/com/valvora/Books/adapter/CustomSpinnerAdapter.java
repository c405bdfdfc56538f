package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.RegistrationBean;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter {

    ArrayList<RegistrationBean> reg_list;
    String type;
    Context context;
    LayoutInflater inflater;

    public CustomSpinnerAdapter(Context context, String type, ArrayList<RegistrationBean> reg_list) {

        this.context = context;
        this.type = type;
        this.reg_list = reg_list;
        inflater = LayoutInflater.from(this.context);
    }

    // Set number of items in spinner
    @Override
    public int getCount() {
        return reg_list.size();
    }

    // Get spinner items by position
    @Override
    public Object getItem(int position) {
        return position;
    }

    // Get spinner items id by position
    @Override
    public long getItemId(int position) {
        return position;
    }

    // Get dropdown view
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    // Get a View that displays in the spinner box
    // itself
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // Inflate the layout for every row of spinner
        View row = inflater.inflate(R.layout.custom_row_view, null);

        // Get the TextViews from the layout file
        TextView name = (TextView) row.findViewById(R.id.name);
        TextView cityState = (TextView) row.findViewById(R.id.cityState);

        // Get the object from the array list
        RegistrationBean row_pos = reg_list.get(position);

        if (type.equals("College")) {
            name.setText(row_pos.getClgId());
            cityState.setText(row_pos.getClgName());
        } else {
            if (type.equals("Department")) {
                name.setText(row_pos.getDeptId());
                cityState.setText(row_pos.getDeptName());
            } else {
                name.setText(row_pos.getSemId());
                cityState.setText(row_pos.getSemName());
            }
        }
        return row;

    }
}
