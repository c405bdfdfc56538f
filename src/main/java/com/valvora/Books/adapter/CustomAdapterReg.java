/*
 * BaseAdapter for country rows built from three parallel arrays: a flag drawable id, a country
 * code and a country name per index. Each getView inflates a new custom_spinner_items_reg row and
 * fills it from the entries at that index. Passing 0 for show_country displays the country name;
 * any other value hides it.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.R;

public class CustomAdapterReg extends BaseAdapter {
    Context context;
    int flags[];
    String[] countryNames;
    String[] countryCode;
    int show_country;
    LayoutInflater inflter;

    public CustomAdapterReg(Context applicationContext, int[] flags, String[] countryNames, String[] countryCode, int show_country) {
        this.context = applicationContext;
        this.flags = flags;
        this.countryNames = countryNames;
        this.countryCode = countryCode;
        this.show_country = show_country;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // The row count comes from flags alone, so countryCode and countryNames need at least as
        // many entries. For example, 3 flags and 2 codes make getView(2) throw
        // ArrayIndexOutOfBoundsException.
        return flags.length;
    }

    /**
     * No item objects are exposed and every id is 0, so callers must look up the selection by
     * position in the arrays.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // convertView is overwritten with a new inflation on every call, so rows are never reused.
        view = inflter.inflate(R.layout.custom_spinner_items_reg, null);
        ImageView icon = (ImageView) view.findViewById(R.id.imageView);
        TextView names = (TextView) view.findViewById(R.id.textView);
        TextView country_name = (TextView) view.findViewById(R.id.textView1);

        icon.setImageResource(flags[i]);
        names.setText(countryCode[i]);
        country_name.setText(countryNames[i]);
        if (show_country == 0) {
            country_name.setVisibility(View.VISIBLE);
        } else {
            country_name.setVisibility(View.GONE);
        }

        return view;
    }
}
