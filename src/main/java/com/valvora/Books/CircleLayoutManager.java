package com.valvora.Books;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The career wheel's layout manager (CareerWheelFragment): lays the RecyclerView's items out on a circle
 * around its centre, the first at the top and the rest clockwise, evenly spaced.
 */
public class CircleLayoutManager extends RecyclerView.LayoutManager {

    public CircleLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // the radius leaves room for a whole item inside the view
            int radius = Math.min(centreX - getPaddingLeft(), centreY - getPaddingTop()) - Math.max(w, h) / 2;
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            int x = centreX + (int) (radius * Math.cos(angle)) - w / 2;
            int y = centreY + (int) (radius * Math.sin(angle)) - h / 2;
            layoutDecorated(child, x, y, x + w, y + h);
        }
    }
}
