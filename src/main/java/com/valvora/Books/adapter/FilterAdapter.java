/*
 * Shows each FilterDO as a row with its title, description and unique value. The description is
 * grey #9e9e9e when getColourless is true and blue #007ee2 otherwise; the unique value is always
 * grey. Only a row titled "Categories" (ignoring case) reacts to a tap. It starts
 * CategoryClickCheckBox with the three strings given to the constructor as the extras PASS_TYPE,
 * CHECK_TYPE and filterdummy. Every other row gets a listener that does nothing.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.CategoryClickCheckBox;
import com.valvora.Books.R;
import com.valvora.Books.bean.FilterDO;

import java.util.List;

/**
 * FilterActivity's rows: each filter (university, publisher, categories, format) with the values chosen (coloured)
 * or its example values (grey); the categories row opens CategoryClickCheckBox to choose them.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    private Context context;
    private List<FilterDO> filterDOList;
    /**
     * Passed unchanged to CategoryClickCheckBox; the same values are used for every row.
     */
    private String checkValue, checkType, gettype;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, desc, unique;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvfiltertitle);
            desc = (TextView) view.findViewById(R.id.tvfilterdesc);
            unique = (TextView) view.findViewById(R.id.tvfilterunique);
        }
    }

    public FilterAdapter(Context context, List<FilterDO> filterDOList, String checkValue, String checkType, String gettype) {
        this.context = context;
        this.filterDOList = filterDOList;
        this.checkValue = checkValue;
        this.checkType = checkType;
        this.gettype = gettype;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // filter_singleitem must contain tvfiltertitle, tvfilterdesc and tvfilterunique, which
        // MyViewHolder looks up.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_singleitem, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final FilterDO filterDO = filterDOList.get(position);
        holder.title.setText(filterDO.getTitle());
        holder.desc.setText(filterDO.getDesc());
        // Example: a filter with values chosen (getColourless false) shows its description in
        // blue, while one showing only example values shows it in grey.
        holder.desc.setTextColor(filterDO.getColourless() ? Color.parseColor("#9e9e9e") : Color.parseColor("#007ee2"));
        holder.unique.setText(filterDO.getUniquevalue());
        holder.unique.setTextColor(Color.parseColor("#9e9e9e"));
        // Set on every bind, replacing the previous listener, so a recycled row acts on the
        // filterDO it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching ignores case, so titles "categories" or "CATEGORIES" also open the
                // chooser.
                if (filterDO.getTitle().equalsIgnoreCase("Categories")) {
                    Intent intent = new Intent(context, CategoryClickCheckBox.class);
                    intent.putExtra("PASS_TYPE", checkValue);
                    intent.putExtra("CHECK_TYPE", checkType);
                    intent.putExtra("filterdummy", gettype);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterDOList.size();
    }
}
