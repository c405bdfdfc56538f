/*
 * Turns a list of question-number labels into grid cells whose background shows each question's
 * status. getView reuses cells through a ViewHolder tag and asks status(position) for the status.
 * It then picks one fixed colour for "ans", another for "not_ans" and a third for anything else.
 * status reads Common.mRewardlist by the same position, so the number list and that shared list
 * must be in the same order. Subclasses override status to read another source.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

/**
 * The question grid of AptitudeExamActivity: one number per question, coloured by the question's status
 * in aptlangstatus (Common.mRewardlist, filled by the exam before it opens the grid).
 */
public class AptitudeAdapter extends BaseAdapter {

    ArrayList<String> numbers;
    Context contxt;
    /**
     * Only a scratch value for the cell being drawn, overwritten on every getView call.
     */
    String check_value = "";

    public AptitudeAdapter(ArrayList<String> number, Context context) {
        this.numbers = number;
        this.contxt = context;

    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) contxt
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout's own root params are not applied.
            convertView = inflater.inflate(
                    R.layout.grid_item, null);
            holder.textView = ((TextView) convertView
                    .findViewById(R.id.textView_id));
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Re-read on every bind, so redrawing the grid picks up status changes.
        check_value = status(position);

        if ("ans".equals(check_value)) {
            holder.textView.setBackgroundColor(Color.parseColor("#d2fdae"));

        } else if ("not_ans".equals(check_value)) {
            holder.textView.setBackgroundColor(Color.parseColor("#f8b7b8"));

        } else {
            holder.textView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        }
        holder.textView.setText(numbers.get(position));

        return convertView;
    }

    /** "ans", "not_ans" or "" (not visited) for the question at this position. */
    protected String status(int position) {
        // Positions past the end of the status list count as not visited, e.g. 20 numbers with 15
        // statuses leave cells 15 to 19 in the default colour.
        return position < Common.mRewardlist.size() ? Common.mRewardlist.get(position).getFinal_status() : "";
    }

    public static class ViewHolder {
        TextView textView;
    }

}
