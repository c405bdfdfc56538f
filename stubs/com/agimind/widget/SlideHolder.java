/*
 * Stand-in for the com.agimind.widget.SlideHolder library class (no artifact is served): a sliding
 * side panel. Its first child is the menu, its second the content; open, the content slides aside
 * by the menu's width and uncovers the menu on the left (direction 1) or on the right (-1).
 */
package com.agimind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlideHolder extends FrameLayout {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private int direction = DIRECTION_LEFT;
    private boolean opened;

    public SlideHolder(Context context) {
        super(context);
    }

    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(int direction) {
        this.direction = direction;
        requestLayout();
    }

    public boolean isOpened() {
        return opened;
    }

    public void toggle() {
        opened = !opened;
        if (getChildCount() > 1) getChildAt(0).setVisibility(opened ? View.VISIBLE : View.INVISIBLE);
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) getChildAt(0).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() < 2) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        View menu = getChildAt(0), content = getChildAt(1);
        int width = r - l, height = b - t, menuWidth = menu.getMeasuredWidth();
        int menuLeft = direction == DIRECTION_LEFT ? 0 : width - menuWidth;
        menu.layout(menuLeft, 0, menuLeft + menuWidth, height);
        int shift = opened ? direction * menuWidth : 0;
        content.layout(shift, 0, width + shift, height);
    }
}
