/*
 * Shows skill categories as rows: row i displays catagory_icons[i] and catagory[i]. The two arrays
 * must line up, and the icon array must be at least as long as the name array. A tap starts
 * SkillSearchActivity with the current search text and the row's category name; row 0 sends an
 * empty category instead.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.SkillSearchActivity;
import com.valvora.Books.util.Commons;

/**
 * The skill course categories, each with its icon (SkillFilter, Skills_MainActivity); a category opens its
 * courses for the current search in SkillSearchActivity ("All", the first, opens every category).
 */
public class Skill_CustomAdapter extends BaseAdapter {
    Context context;
    int[] catagory_icons;
    String[] catagory;
    LayoutInflater inflter;

    public Skill_CustomAdapter(Context context, int[] catagory_icons, String[] catagory) {
        this.context = context;
        this.catagory_icons = catagory_icons;
        this.catagory = catagory;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        // The row count comes from the name array alone.
        return catagory.length;
    }

    @Override
    public Object getItem(int i) {
        return catagory[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call, ignoring the recycled one. With a null root, the
        // item layout's own root layout params are not applied.
        view = inflter.inflate(R.layout.skill_category_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.skill_category_icon);
        TextView names = (TextView) view.findViewById(R.id.skill_category_name);
        icon.setImageResource(catagory_icons[i]);
        names.setText(catagory[i]);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SkillSearchActivity.class);
                // Read when the row is tapped, so search text changed after binding is still
                // picked up.
                intent.putExtra("skillsearchvalue", Commons.SearchText_OER_SKILLS);
                // For example, with categories {"All", "Design"}, tapping row 1 sends "Design" and
                // tapping row 0 sends "".
                intent.putExtra("category_value", i == 0 ? "" : catagory[i]);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
