package com.valvora.Books.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.ReviewActivity;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

/**
 * The question grid of ReviewActivity: one number per question, coloured by whether the user answered it
 * (Common.reviewAttendedQueNo), left it unanswered (Common.reviewNotAttendedQueNo) or never reached it.
 */
public class AptitudeReviewAdapter extends BaseAdapter {

    ArrayList<String> numbers;
    Context contxt;

    public AptitudeReviewAdapter(ArrayList<String> number, Context context) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) contxt
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.grid_item, null);
            holder.textView = ((TextView) convertView
                    .findViewById(R.id.textView_id));
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String ques_id = position < ReviewActivity.questionsId.size() ? ReviewActivity.questionsId.get(position) : "";

        if (listed(Common.reviewAttendedQueNo, ques_id)) {
            holder.textView.setBackgroundColor(Color.parseColor("#d2fdae"));

        } else if (listed(Common.reviewNotAttendedQueNo, ques_id)) {
            holder.textView.setBackgroundColor(Color.parseColor("#f8b7b8"));

        } else {
            holder.textView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        }
        holder.textView.setText(numbers.get(position));

        return convertView;
    }

    // the lists come back from the server as the text of a JSON array split at ",": ids may keep [ ] and quotes
    private static boolean listed(ArrayList<String> ids, String ques_id) {
        for (String id : ids) {
            if (!ques_id.equals("") && id.replaceAll("[\\[\\]\"' ]", "").equals(ques_id)) {
                return true;
            }
        }
        return false;
    }

    public static class ViewHolder {
        TextView textView;
    }

}
