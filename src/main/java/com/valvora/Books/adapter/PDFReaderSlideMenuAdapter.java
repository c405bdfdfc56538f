/*
 * Drives the expandable side menu of the PDF reader, with seven group headers and, for the first
 * groups, fixed child entries. Group 1 expands into a brightness slider. The slider sets the
 * reader window's brightness as it moves and saves the chosen value to shared preferences when the
 * user lets go. Other groups show plain text child rows, and group 3 can mark the selected
 * annotation-sync option from a stored preference. The selected group, set from outside, decides
 * which expanded header gets the dark background.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvora.Books.R;
import com.valvora.Books.pdf.PDFReaderActivity;
import com.valvora.Books.util.AELUtil;

public class PDFReaderSlideMenuAdapter extends BaseExpandableListAdapter {

    private Context myContext;
    /**
     * Last brightness picked on the slider, 0 to 1; it is saved when a drag ends and stays 0.3 if
     * the slider was never moved.
     */
    private float backLightValue = 0.3f;
    private SharedPreferences preferences;
    /**
     * Header texts are filled in from outside; its length of 7 sets the group count.
     */
    public String[] arrGroupelements = new String[7];
    private int selectedGroup;

    public int getSelectedGroup() {
        return selectedGroup;
    }

    public void setSelectedGroup(int selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public PDFReaderSlideMenuAdapter(Context context) {
        this.myContext = context;
        preferences = AELUtil.getSharedPrefrenceInstance(context);
        // The child lists depend on the stored book type, which defaults to "cloud". Groups 0 and
        // 1 hold one empty entry each, so each expands to a single row: group 1's row is the
        // slider. Group 2 lists two share targets.
        if (AELUtil.getPreference(this.myContext, "bookType","cloud").equals("cloud"))
            arrChildelements = new String[][]{{""}, {""}, {"Facebook", "Twitter"}};
        else
            arrChildelements = new String[][]{{""}, {""}, {"Facebook", "Twitter"}};
    }

    public final String[][] arrChildelements;

    public Object getChild(int groupPosition, int childPosition) {
        return arrChildelements[groupPosition][childPosition];
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (groupPosition == 1) {
            // The cast needs the adapter to be built with the PDF reader activity as its context;
            // it is used to reach that activity's window.
            final PDFReaderActivity muPDF = ((PDFReaderActivity) (myContext));
            convertView = mInflater.inflate(
                    R.layout.dialog_brightness, null);
            final SeekBar seekbar = (SeekBar) convertView.findViewById((R.id.seekBar1));
            seekbar.setMax(100);
            WindowManager.LayoutParams params = muPDF.getWindow().getAttributes();
            // The stored brightness, or the window's current value when none is saved, is scaled
            // by 100 to fit the slider. For example 0.3 gives progress 30.
            seekbar.setProgress((int) (preferences.getFloat("brightness", params.screenBrightness) * 100));
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                    // The value is saved only when a drag ends, so moving the slider alone changes
                    // the screen but not the stored setting.
                    final SharedPreferences.Editor editor = preferences.edit();
                    editor.putFloat("brightness", backLightValue);
                    editor.commit();

                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                    if (arg1 >= 15)
                        seekbar.setProgress(arg1);
                    // Maps progress back to a window brightness, for example 45 gives 0.45, and
                    // applies it at once so the page shows the new level while dragging.
                    backLightValue = arg1 / 100f;
                    WindowManager.LayoutParams params = muPDF.getWindow().getAttributes();
                    params.screenBrightness = backLightValue;
                    muPDF.getWindow().setAttributes(params);
                }
            });

        } else {
            convertView = mInflater.inflate(R.layout.view_child_row, null);
            TextView tvChildName = (TextView) convertView.findViewById(R.id.tvChildName);
            tvChildName.setClickable(false);
            ImageView ivSelectIcon = (ImageView) convertView.findViewById(R.id.ivSelectIcon);
            ToggleButton tlToggle = (ToggleButton) convertView.findViewById(R.id.rtlToggle);

            tlToggle.setVisibility(View.INVISIBLE);


            ivSelectIcon.setVisibility(View.INVISIBLE);
            // The select icon is shown only in group 3, on the child whose index equals the stored
            // SYNC_ANNOTATION value; that value defaults to 2.
            if (groupPosition == 3 && AELUtil.getPreference(myContext, "SYNC_ANNOTATION", 2) == childPosition)
                ivSelectIcon.setVisibility(View.VISIBLE);
            tvChildName.setText(arrChildelements[groupPosition][childPosition]);
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return arrChildelements[groupPosition].length;
    }

    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    public int getGroupCount() {
        return arrGroupelements.length;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mInflater.inflate(R.layout.view_group_row, null);
        // The dark background applies only when the group is both expanded and the selected group;
        // every other header keeps the layout's background.
        if (isExpanded)
            if (getSelectedGroup() == groupPosition)
                convertView.setBackgroundColor(Color.parseColor("#252525"));
        TextView tvChildName = (TextView) convertView
                .findViewById(R.id.tvGroupName);
        tvChildName.setText(arrGroupelements[groupPosition]);
        ImageView ivSelectIcon = (ImageView) convertView
                .findViewById(R.id.ivGroupIcon);

        // Only groups 0 to 2 get an icon here; higher groups keep whatever image the layout sets.
        switch (groupPosition) {
            case 0:
                ivSelectIcon.setImageResource(R.drawable.ic_toc);
                break;
            case 1:
                ivSelectIcon.setImageResource(R.drawable.ic_brightness);
                break;

            case 2:
                ivSelectIcon.setImageResource(R.drawable.ic_share);
                break;

        }
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
