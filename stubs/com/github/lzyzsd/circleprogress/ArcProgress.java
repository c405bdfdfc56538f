/*
 * Stand-in for the circleprogress library's ArcProgress (com.github.lzyzsd:circleprogress is not
 * served here): an open arc that fills with the progress out of its max, the progress and a "%"
 * suffix written in its middle.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {
    private static final float SWEEP = 270f;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int max = 100;
    private float textSize;
    private float suffixTextSize;
    private float suffixTextPadding;
    private final String suffixText = "%";
    private int finishedColor = Color.WHITE;
    private int unfinishedColor = Color.rgb(72, 106, 176);
    private int textColor = Color.WHITE;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The arc_ XML attributes are passed only to View, so colours, max, progress, angle and bottom
     * text set in a layout are ignored, unlike the library, which reads them.
     */
    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        textSize = 40 * sp;
        suffixTextSize = 15 * sp;
        suffixTextPadding = 4 * getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        // Values outside 0 to max are clamped here, so 150 with max 100 shows 100, where the
        // library keeps the remainder and would show 50.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setSuffixTextSize(float suffixTextSize) {
        this.suffixTextSize = suffixTextSize;
        invalidate();
    }

    public void setSuffixTextPadding(float suffixTextPadding) {
        this.suffixTextPadding = suffixTextPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        arcPaint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        float start = 270 - SWEEP / 2;
        float done = max == 0 ? 0 : SWEEP * progress / max;
        arcPaint.setColor(unfinishedColor);
        canvas.drawArc(oval, start + done, SWEEP - done, false, arcPaint);
        arcPaint.setColor(finishedColor);
        canvas.drawArc(oval, start, done, false, arcPaint);

        String text = String.valueOf(progress);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(text);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        float x = (getWidth() - textWidth) / 2;
        canvas.drawText(text, x, baseline, textPaint);
        textPaint.setTextSize(suffixTextSize);
        canvas.drawText(suffixText, x + textWidth + suffixTextPadding,
                baseline - (textSize - suffixTextSize) * 0.6f, textPaint);
    }
}
