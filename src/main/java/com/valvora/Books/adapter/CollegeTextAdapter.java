/*
 * Supplies college suggestions for an auto-complete field, showing each RegistrationBean's college
 * name in a row while its id stays hidden. Filtering searches a snapshot taken at construction,
 * then replaces the adapter's contents with the matches. The list passed in is rewritten by
 * filtering, while the snapshot stays whole.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.RegistrationBean;

import java.util.ArrayList;
import java.util.List;

public class CollegeTextAdapter extends ArrayAdapter<RegistrationBean>{

    LayoutInflater inflater;
    ArrayList<RegistrationBean>reg_list_items,temp_list,suggestions;
    Context context;

    public CollegeTextAdapter(Context context, int resource, int textViewResourceId, ArrayList<RegistrationBean> reg_list_items) {
        super(context, resource, textViewResourceId, reg_list_items);
        this.context = context;
        this.reg_list_items = reg_list_items;
        inflater = LayoutInflater.from(context);
        // The copy must exist before any filtering, because clear() and add() in publishResults
        // change reg_list_items itself, the list given to the superclass.
        temp_list = new ArrayList<>(reg_list_items); // unfiltered copy used as the filter source
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.custom_row_view, parent, false);
        }
        TextView txt_clg_id = (TextView) view.findViewById(R.id.name);
        TextView txt_clg_name = (TextView) view.findViewById(R.id.cityState);
        // The id is still set on the hidden view, so only the college name is visible.
        txt_clg_id.setVisibility(View.GONE);
        // Reads the current, possibly filtered, contents, since filtering rewrites this list.
        RegistrationBean registrationBean = reg_list_items.get(position);
        txt_clg_id.setText(registrationBean.getClgId());
        txt_clg_name.setText(registrationBean.getClgName());


        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        // When a suggestion is picked, the field gets the college name, not the bean's toString().
        public String convertResultToString(Object resultValue) {

            String str =  ((RegistrationBean) resultValue).getClgName();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if(constraint != null) {
                suggestions.clear();
                for (RegistrationBean college_Name : temp_list) {
                    // Case-insensitive substring match, so "TECH" matches "Valley Technical
                    // College".
                    if(college_Name.getClgName().toLowerCase().contains(constraint.toString().toLowerCase())){
                        suggestions.add(college_Name);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives zero results, which publishResults ignores, so the last
                // matches stay.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<RegistrationBean> filterList = (ArrayList<RegistrationBean>) results.values;
            // With no matches, the adapter keeps its previous contents instead of being emptied.
            if (results != null && results.count > 0) {
                try {
                    clear();
                    for (RegistrationBean registrationBean : filterList) {
                        add(registrationBean);
                        notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
}
