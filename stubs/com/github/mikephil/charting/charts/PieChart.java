/*
 * Stand-in for MPAndroidChart's PieChart (MPAndroidChart, com.github.PhilJay, is not served here):
 * draws the first data set's entries as slices of a circle, in its colours, with the space between
 * slices, a hole in the middle if enabled and each value written on its slice; with rotation
 * enabled a drag turns the pie.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private boolean rotationEnabled = true;
    private boolean drawHole = true;
    private int transparentCircleAlpha = 100;
    private float rotation = 270f;
    private float lastAngle = Float.NaN;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** The alpha of the light ring around the hole. */
    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    private RectF circle() {
        RectF c = viewPortHandler.getContentRect();
        float r = Math.min(c.width(), c.height()) / 2f;
        return new RectF(c.centerX() - r, c.centerY() - r, c.centerX() + r, c.centerY() + r);
    }

    private float total(PieDataSet set) {
        float sum = 0;
        for (PieEntry e : set.getEntries()) sum += e.getY();
        return sum;
    }

    private float angleOf(float x, float y) {
        RectF o = circle();
        return (float) Math.toDegrees(Math.atan2(y - o.centerY(), x - o.centerX()));
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (data.getDataSets().isEmpty()) return;
        PieDataSet set = data.getDataSets().get(0);
        float sum = total(set);
        if (sum <= 0) return;
        RectF o = circle();
        float density = getResources().getDisplayMetrics().density;
        float gap = (float) Math.toDegrees(set.getSliceSpace() * density / (o.width() / 2));
        float start = rotation;
        paint.setStyle(Paint.Style.FILL);
        for (int k = 0; k < set.getEntries().size(); k++) {
            PieEntry e = set.getEntries().get(k);
            float sweep = 360f * e.getY() / sum * phaseY;
            paint.setColor(set.getColor(k));
            // Only slices and their values are drawn: entry labels and centre text, which the
            // library draws when given, never appear on this chart.
            canvas.drawArc(o, start + gap / 2, Math.max(0, sweep - gap), true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float r = o.width() * (drawHole ? 0.38f : 0.3f);
            drawValue(canvas, set, 0, e, o.centerX() + (float) (r * Math.cos(mid)),
                    o.centerY() + (float) (r * Math.sin(mid)));
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(o.centerX(), o.centerY(), o.width() * 0.27f, paint);
            paint.setAlpha(255);
            canvas.drawCircle(o.centerX(), o.centerY(), o.width() * 0.25f, paint);
        }
    }

    @Override
    protected int[] entryAt(float x, float y) {
        if (data.getDataSets().isEmpty()) return null;
        RectF o = circle();
        float dx = x - o.centerX(), dy = y - o.centerY();
        if (dx * dx + dy * dy > o.width() * o.width() / 4) return null;
        PieDataSet set = data.getDataSets().get(0);
        float sum = total(set);
        float angle = ((angleOf(x, y) - rotation) % 360 + 360) % 360;
        float start = 0;
        for (int k = 0; k < set.getEntries().size() && sum > 0; k++) {
            start += 360f * set.getEntries().get(k).getY() / sum;
            if (angle < start) return new int[]{0, k};
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rotationEnabled && data != null) {
            float angle = angleOf(event.getX(), event.getY());
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(lastAngle)) {
                // The pie turns only while the finger moves and stops as soon as it lifts, without
                // the library's drag deceleration that keeps a flung pie spinning.
                rotation += angle - lastAngle;
                invalidate();
            }
            lastAngle = event.getActionMasked() == MotionEvent.ACTION_UP ? Float.NaN : angle;
        }
        return super.onTouchEvent(event) || rotationEnabled;
    }
}
