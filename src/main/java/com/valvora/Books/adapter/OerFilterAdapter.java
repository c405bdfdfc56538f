/*
 * Builds the rows of a category list for the OER section, one text row per entry in the given
 * list. Each call to getView inflates a fresh row and attaches a click handler. Tapping a row
 * opens the OER search screen with that row's category id and name as extras.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.Books.OERSearchActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.BannerBean;
import com.valvora.Books.util.Commons;

import java.util.ArrayList;

public class OerFilterAdapter extends BaseAdapter {
    Context context;
    ArrayList<BannerBean> categories;
    LayoutInflater inflter;

    public OerFilterAdapter(Context context, ArrayList<BannerBean> categories) {
        this.context = context;
        // The list is kept by reference, so later changes to it show up on the next redraw.
        this.categories = categories;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so nothing from an
        // earlier position carries over.
        view = inflter.inflate(R.layout.oer_catergory_spin_list_item, null);
        TextView names = (TextView) view.findViewById(R.id.textView);

        // Entry 0 gets no visible text; its view is GONE, so it cannot receive the tap set up
        // below.
        if (i == 0) {
            names.setVisibility(View.GONE);
        } else {
            names.setText(categories.get(i).getCategory_name());
        }

        // The final index i is captured here, so the tap reads the entry at that index when it
        // happens, not when the row was built.
        names.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OERSearchActivity.class);
                intent.putExtra("oersearchvalue", Commons.SearchText_OER_SKILLS);
                intent.putExtra("category_value", categories.get(i).getCategory_Id());
                intent.putExtra("category_name", categories.get(i).getCategory_name());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
