/*
 * Supplies the rows of an expandable slide menu: group headers with an icon and an expand arrow,
 * and child rows whose labels come from a fixed two-dimensional table filled from string resources
 * in the constructor. The group count comes from the length of arrGroupelements and the child
 * count from the matching row of arrChildelements, so a caller must assign the group labels before
 * the list draws. Each child row shows a tick when its position equals the child index saved in
 * shared preferences under a key built from its group position. That makes the selection persist,
 * while this class only reads it.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvora.Books.R;
import com.valvora.Books.util.AELUtil;

import java.util.HashMap;

/**
 * Slide Menu Adapter for show menu item list
 */
public class MainSlideMenuAdapter extends BaseExpandableListAdapter {

    /**
     * Holds seven slots that stay null until a caller fills them; its length fixes the group
     * count, so replacing the array changes how many groups appear.
     */
    public String[] arrGroupelements = new String[7];
    /**
     * One row per group position, ten rows in all; a row holding a single empty or blank string
     * still gives its group one child row. While arrGroupelements keeps length seven, only the
     * first seven rows are reached.
     */
    public final String[][] arrChildelements;
    HashMap<String, String> checked = new HashMap<String, String>();
    /**
     * Kept only through its getter and setter; nothing in this class reads it when drawing rows.
     */
    private int selectedGroup;
    private Context mContext;
    /**
     * Overwritten by each getChildView call, so it refers to the child row built most recently.
     */
    private View itemview;

    /*This costructor for generate menu items*/
    public MainSlideMenuAdapter(Context c) {

        mContext = c;
        arrChildelements = new String[][]{{"account.example"}, {""}, {
                c.getResources().getString(R.string.childAllBooks),
                c.getResources().getString(R.string.childLocal),
                c.getResources().getString(R.string.childCloud),
                c.getResources().getString(R.string.childSample)},
                {c.getResources().getString(R.string.childTitle),
                        c.getResources().getString(R.string.childAuthor), c.getResources().getString(R.string.childRecent)},
                {c.getResources().getString(R.string.childAll),
                        c.getResources().getString(R.string.childPDF),
                        c.getResources().getString(R.string.childEPub)},
                {"English", c.getResources().getString(R.string.childArabic)},
                {""}, {""}, {" "}, {""}};

    }

    public int getSelectedGroup() {
        return selectedGroup;
    }

    public void setSelectedGroup(int selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the label string, the same value the child row displays.
        return arrChildelements[groupPosition][childPosition];
    }

    //This method is to add each items
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so no tick or
        // visibility from an earlier row carries over.
        itemview = inflater.inflate(R.layout.view_child_row, null);
        TextView tvChildName = (TextView) itemview.findViewById(R.id.tvChildName);
        tvChildName.setClickable(false);
        tvChildName.setText(arrChildelements[groupPosition][childPosition]);

        ToggleButton toggleButton = (ToggleButton) itemview.findViewById(R.id.rtlToggle);
        // The toggle and the tick start hidden, and only setChildTickStatus can make the tick
        // visible.
        toggleButton.setVisibility(View.INVISIBLE);
        final ImageView ivSelectIcon = (ImageView) itemview.findViewById(R.id.ivSelectIcon);
        ivSelectIcon.setVisibility(View.INVISIBLE);
        setChildTickStatus(groupPosition, childPosition, ivSelectIcon);
        return itemview;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return arrChildelements[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position boxed as an Integer, not the label text.
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return arrGroupelements.length;
    }

    //This method is to add Parent Items
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        LayoutInflater infalInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated fresh each time, so collapsed groups keep the layout's own background and only
        // expanded ones are repainted dark.
        View view = infalInflater.inflate(R.layout.view_group_row, null);
        if (isExpanded) {
            view.setBackgroundColor(Color.parseColor("#252525"));
        }

        ImageView ivGroupIcon = (ImageView) view.findViewById(R.id.ivGroupIcon);
        ImageView ivGroupArrow = (ImageView) view.findViewById(R.id.ivGroupArrow);
        TextView tvGroupName = (TextView) view.findViewById(R.id.tvGroupName);
        tvGroupName.setText(arrGroupelements[groupPosition]);

        // The arrow is hidden by default and shown only for groups 2 to 5, which are the groups
        // with more than one child in arrChildelements; the other groups show just their icon.
        ivGroupArrow.setVisibility(View.INVISIBLE);
        // Cases 7 and 9 apply only when the group count is above seven; a position with no case
        // keeps the icon from the layout.
        switch (groupPosition) {
            case 0:
                ivGroupIcon.setImageResource(R.drawable.ic_user);
                break;

            case 1:
                ivGroupIcon.setImageResource(R.drawable.add_books_icon);
                break;

            case 2:
                ivGroupIcon.setImageResource(R.drawable.ic_library);
                ivGroupArrow.setVisibility(View.VISIBLE);
                break;

            case 3:
                ivGroupIcon.setImageResource(R.drawable.ic_sort);
                ivGroupArrow.setVisibility(View.VISIBLE);
                break;

            case 4:
                ivGroupIcon.setImageResource(R.drawable.ic_file_type);
                ivGroupArrow.setVisibility(View.VISIBLE);
                break;

            case 5:
                ivGroupIcon.setImageResource(R.drawable.ic_language);
                ivGroupArrow.setVisibility(View.VISIBLE);
                break;
            case 6:
                ivGroupIcon.setImageResource(R.drawable.ic_help);
                break;
            case 7:
                ivGroupIcon.setImageResource(R.drawable.ic_feedback);
                break;
            case 9:
                ivGroupIcon.setImageResource(R.drawable.ic_logout);
                break;

        }
        // The arrow image follows the expanded state even when the arrow itself is hidden.
        if (isExpanded) {
            ivGroupArrow.setImageResource(R.drawable.ic_arrow_down);
        } else {
            ivGroupArrow.setImageResource(R.drawable.ic_arrow_right);
        }
        return view;
    }

    //Shows the tick when this child is the saved selection of its group
    private void setChildTickStatus(int groupPosition, int childPosition, ImageView imageView) {
        // A missing key gives 0, so with nothing saved the first child of each group is ticked.
        // For example, a saved value of 2 under Main_Group_3 ticks the third child of group 3.
        int selectedChildPosition = AELUtil.getSharedPrefrenceValue(mContext, "Main_Group_" + groupPosition, 0);
        AELUtil.log("Main_Group_" + groupPosition + " : " + selectedChildPosition);
        if (selectedChildPosition == childPosition) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list does not rely on ids
        // to keep rows across data changes.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
