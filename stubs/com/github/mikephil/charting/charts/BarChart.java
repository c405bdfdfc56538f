/*
 * Stand-in for MPAndroidChart's BarChart (MPAndroidChart, com.github.PhilJay, is not served here):
 * draws each entry as a bar from the bottom, scaled to the largest value, in its data set's
 * colours, with its value above (or inside the top of) the bar and the x axis line if enabled.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Lays every data set's entries side by side in equal slots, each bar scaled to the largest value
 * and the animation phase; unlike MPAndroidChart's BarChart, it draws no axis labels and no
 * highlight on a tapped bar.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    /**
     * This axis is handed out by getAxisRight() but never drawn here, whereas MPAndroidChart draws
     * the right axis and its labels.
     */
    private final YAxis axisRight = new YAxis();
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Values are written only while the chart has at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Kept only: the stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    private int barCount() {
        int n = 0;
        for (BarDataSet set : data.getDataSets()) n += set.getEntries().size();
        return n;
    }

    /** The place of bar number i of n. */
    private RectF slot(int i, int n) {
        RectF c = viewPortHandler.getContentRect();
        float w = c.width() / Math.max(1, n);
        return new RectF(c.left + i * w + w * 0.15f, c.top, c.left + (i + 1) * w - w * 0.15f, c.bottom);
    }

    @Override
    protected void drawData(Canvas canvas) {
        int n = barCount();
        float max = 0;
        for (BarDataSet set : data.getDataSets())
            for (BarEntry e : set.getEntries()) max = Math.max(max, e.getY());
        RectF c = viewPortHandler.getContentRect();
        float textRoom = 24 * getResources().getDisplayMetrics().density;
        float top = c.top + (drawValueAboveBar ? textRoom : 0);
        int i = 0;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            BarDataSet set = data.getDataSets().get(s);
            for (int k = 0; k < set.getEntries().size(); k++, i++) {
                BarEntry e = set.getEntries().get(k);
                RectF bar = slot(i, n);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, top, bar.right, bar.bottom, paint);
                }
                float h = max <= 0 ? 0 : (bar.bottom - top) * e.getY() / max * phaseY;
                bar.top = bar.bottom - h;
                paint.setColor(set.getColor(k));
                canvas.drawRect(bar, paint);
                if (n <= maxVisibleValueCount)
                    drawValue(canvas, set, s, e, bar.centerX(), drawValueAboveBar ? bar.top - textRoom / 4 : bar.top + textRoom);
            }
        }
        if (xAxis.isEnabled()) {
            paint.setColor(Color.GRAY);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? c.bottom : c.top;
            canvas.drawLine(c.left, y, c.right, y, paint);
            if (xAxis.isDrawGridLinesEnabled())
                for (int k = 1; k < n; k++) {
                    float x = c.left + k * c.width() / n;
                    canvas.drawLine(x, c.top, x, c.bottom, paint);
                }
        }
    }

    @Override
    protected int[] entryAt(float x, float y) {
        int n = barCount(), i = 0;
        for (int s = 0; s < data.getDataSets().size(); s++)
            for (int k = 0; k < data.getDataSets().get(s).getEntries().size(); k++, i++) {
                RectF bar = slot(i, n);
                if (x >= bar.left && x <= bar.right) return new int[]{s, k};
            }
        return null;
    }
}
