/*
 * Stand-in for MPAndroidChart's Chart (MPAndroidChart, com.github.PhilJay, is not served here):
 * a plain View that holds the data it is given and draws it (the subclasses draw bars or slices);
 * a tap tells the listener which value it hit; animateY() grows the values in.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A plain View that draws its data through the subclass's drawData() and reports each tap to the
 * listener; unlike MPAndroidChart's Chart, it never draws the description or the legend it hands
 * out.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    protected float phaseY = 1f;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectionListener = l;
    }

    public void animateY(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        a.start();
    }

    /** The entry drawn at x, y as {data set index, entry index}, or null. */
    protected abstract int[] entryAt(float x, float y);

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        viewPortHandler.getContentRect().set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (data == null) {
            valuePaint.setColor(Color.rgb(247, 189, 51));
            valuePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            valuePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, valuePaint);
            return;
        }
        drawData(canvas);
    }

    /** Writes an entry's value at x, y in its data set's text size and colour. */
    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, int setIndex, Entry e, float x, float y) {
        if (!set.isDrawValuesEnabled()) return;
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().density);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(data.getValueFormatter().getFormattedValue(e.getY(), e, setIndex, viewPortHandler),
                x, y, valuePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectionListener == null || data == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int[] hit = entryAt(event.getX(), event.getY());
            if (hit == null) {
                selectionListener.onNothingSelected();
            } else {
                Entry e = data.getDataSets().get(hit[0]).getEntries().get(hit[1]);
                // The tapped entry goes to the listener but is not marked on screen, unlike
                // MPAndroidChart, which by default draws a highlight on the tapped value.
                selectionListener.onValueSelected(e, new Highlight(e.getX(), e.getY(), hit[0]));
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
