/*
 * Builds a bar chart with one list row per entry in marks_list, reading color_list and
 * percentage_list at the same index. Each row's VerticalProgressBar gets a rounded, clipped fill
 * in that row's colour and a progress value rounded from that row's percentage string, and a
 * TextView shows the mark label. marks_list alone sets the row count, so the other two lists need
 * at least as many entries.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.customviews.VerticalProgressBar;

import java.util.ArrayList;

public class GraphAdapter extends BaseAdapter {

    ArrayList<String> marks_list,color_list,percentage_list;
    LayoutInflater inflater;
    /**
     * The rounded percentage is kept in a field shared by all rows, so it holds whatever value the
     * last successful parse left.
     */
    int points=0;
    Context context;



    public GraphAdapter(Context context, ArrayList<String> marks_list, ArrayList<String> color_list,ArrayList<String> percentage_list) {
        this.marks_list = marks_list;
        this.color_list = color_list;
        this.percentage_list = percentage_list;

        inflater = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public int getCount() {
        return marks_list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // The holder is created with each new view and stored as its tag, so a recycled view
            // brings it back.
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_list_item, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.graph_bars = (VerticalProgressBar) convertView.findViewById(R.id.verticalRatingBar1);
        holder.subjects  = (TextView) convertView.findViewById(R.id.subjects);

        try {
            // The percentage is parsed as text and rounded, so "72.6" gives 73; a value that does
            // not parse is caught and printed, and points keeps its previous value.
            double d = Double.parseDouble(percentage_list.get(position));
            points = (int) Math.round(d);
        }catch (Exception e){ e.printStackTrace();}


        // The eight values are x and y radius pairs, giving all four corners a radius of 5.
        float[] radii = {5, 5, 5, 5, 5, 5, 5, 5};// radius for each corner {TL, TR, BR, BL}

        RoundRectShape r = new RoundRectShape(radii, null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(r);

        String color = color_list.get(position);
        if (!color.equals("")) // the placeholder row ReaderDB gives when there is no graph data has no colour
            shapeDrawable.getPaint().setColor(Color.parseColor(color));

        // A ClipDrawable anchored left with horizontal clipping draws only as much of the shape
        // from the left edge as its level allows, and the progress bar sets that level from its
        // progress.
        ClipDrawable vsrcDrawable= new ClipDrawable(shapeDrawable, Gravity.LEFT,ClipDrawable.HORIZONTAL);

         holder.graph_bars.setProgressDrawable(vsrcDrawable);


        holder.graph_bars.setProgress(points);

        holder.subjects.setText(marks_list.get(position));


        return convertView;
    }

    private class ViewHolder  {
        VerticalProgressBar graph_bars ;
        TextView subjects;
    }

}
