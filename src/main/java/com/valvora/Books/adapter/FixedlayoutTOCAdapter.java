/*
 * Fills a list of fixed-layout pages with one row per entry in the shared static
 * Common.arrFixedLayoutTOC, each built from view_fixedlayout_toc_item. A row shows a bookmark icon
 * when FixedLayoutActivity.bookmarkList holds its position. getCount and getView read the static
 * list on every call, so it must be filled before the list is shown and kept unchanged while it is
 * visible.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.FixedLayoutActivity;
import com.valvora.Books.R;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

/**
 * ******************************************************************************
 * Description	:
 * List of chapter info will be displayed in view_fixedlayout_toc_item
 */
public class FixedlayoutTOCAdapter extends BaseAdapter {
    Context context;
    String chapterpath;

    public FixedlayoutTOCAdapter(Context context, String chapterpath) {
        this.context = context;
        this.chapterpath = chapterpath;
    }

    @Override
    public int getCount() {
        return Common.arrFixedLayoutTOC.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view is ignored, so the bookmark
        // icon always starts from the layout's own visibility and only needs setting to VISIBLE.
        LayoutInflater mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View retval = mInflater.inflate(R.layout.view_fixedlayout_toc_item,
                null);

        TextView tv = (TextView) retval
                .findViewById(R.id.tvFixedlayoutTOCItem);
        ImageView ivBookmark = (ImageView) retval.findViewById(R.id.ivBookmarked);
        // The int position is boxed to an Integer, so this matches only when the list holds
        // Integer page positions.
        if (FixedLayoutActivity.bookmarkList.contains(position)) {
            ivBookmark.setVisibility(View.VISIBLE);
        }

        int intX = 0;
        // Row 0 maps to entry 0 alone and is labelled with the 1-based number 1.
        if (position == 0) {
            String strKey = Common.arrFixedLayoutTOC.get(intX).getKey();
            if(strKey!= null) {
                tv.setText((intX + 1) + ". " + strKey);
            } else {
                tv.setText("Page " + (intX + 1));
            }
        }
        else {
            // Row p above 0 looks at entries 2p-1 and 2p, as for a pair of facing pages; for row 2
            // that is entries 3 and 4, and when both exist the second text set wins.
            intX = (position * 2) - 1;
            // Each index is bounds-checked, so the last row can cover one page when the entry
            // count runs out.
            if (intX < Common.arrFixedLayoutTOC.size()) {
                AELUtil.log("KEY : " + Common.arrFixedLayoutTOC.get(intX).getKey() + " X Value : " + Common.arrFixedLayoutTOC.get(intX).getValue());
                String strKey = Common.arrFixedLayoutTOC.get(intX).getKey();
                if(strKey!= null) {
                    tv.setText(intX + ". " + strKey);
                } else {
                    tv.setText("Page " + intX);
                }
            }

            intX = position * 2;
            if (intX < Common.arrFixedLayoutTOC.size()) {
                String strKey = Common.arrFixedLayoutTOC.get(intX).getKey();
                if(strKey!= null) {
                    tv.setText(intX + ". " + strKey);
                } else {
                    tv.setText("Page " + intX);
                }
            }

        }


        // Whatever the branches above set, the label left on the row is "Page" followed by
        // position plus one, so row 2 reads Page 3.
        tv.setText("Page "+(position+1));

        return retval;
    }
}
