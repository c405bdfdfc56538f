/*
 * A TextView that paints a filled circle inside a coloured ring behind its text. The circle is
 * sized to the larger of the view's width and height. Set the stroke width in dp, the stroke
 * colour as a colour string and the fill colour as an int before the view draws.
 */
package com.valvora.Books.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class ContactRoundView extends TextView {

    private float strokeWidth;
    int solidColor,strokeColor;
    public ContactRoundView(Context context) {
        super(context);
    }

    public ContactRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ContactRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas arg0) {
        Paint paint = new Paint();
        paint.setColor(solidColor);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        int h = this.getHeight();
        int w = this.getWidth();
        // For a view 40 wide and 60 tall, the diameter is 60 and the radius is 30, and the size is
        // then requested as a 60 by 60 square.
        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;
        this.setHeight(diameter);
        this.setWidth(diameter);
        arg0.drawCircle(radius, radius, radius, strokePaint);
        // The fill is drawn over the full-size stroke circle, so only a ring strokeWidth thick
        // stays visible. With 2 dp at density 2, strokeWidth is 4 px and the inner radius is 26.
        arg0.drawCircle(radius, radius, radius - strokeWidth, paint);

        // The text is drawn after the circles, so it sits on top of them.
        super.draw(arg0);
    }

    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels with the screen density. For example, 3 dp at density 1.5 is 4.5
        // px.
        strokeWidth = dp * scale;

    }

    public void setStrokeColor(String color) {

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(int color) {

        solidColor = color;
    }
}
