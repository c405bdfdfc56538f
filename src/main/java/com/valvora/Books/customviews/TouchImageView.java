/*
 * Draws the image through one Matrix that starts as a centred fit and is then changed by pinch
 * zoom and one-finger drag. Every touch event reaches the ScaleGestureDetector first, whose
 * onScale scales matrix about the focus point, while onTouchEvent turns single-pointer moves into
 * translations. Both paths end in keepOnScreen, which maps the image bounds through matrix and
 * translates them back into place. zoom tracks the scale relative to the fit and is reset whenever
 * fitImage runs for a new size or drawable, which drops any zoom and pan.
 */
package com.valvora.Books.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted to the view that zooms with two fingers (up to the maximum zoom) and is dragged with one
 * while zoomed; the image is kept on screen.
 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Last known pointer position in view coordinates. Each drag step moves the image by the
     * distance from this point.
     */
    private final PointF last = new PointF();
    private float maxZoom = 3f;
    /**
     * Scale relative to the fitted image, kept between 1 and maxZoom by onScale.
     */
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type, ImageView ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float newZoom = Math.max(1f, Math.min(maxZoom, zoom * factor));
                // Recomputes the step from the clamped zoom so that matrix and zoom agree. At zoom
                // 2.8, factor 1.2 and maxZoom 3, newZoom is 3 and the applied factor is 3 / 2.8,
                // about 1.07. If maxZoom is below 1, zoom stays at 1.
                factor = newZoom / zoom;
                zoom = newZoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepOnScreen();
                return true;
            }
        });
    }

    /**
     * Applies from the next scale step. A current zoom above the new limit is not reduced here.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    /** Shows the whole image, centred, at zoom 1. */
    private void fitImage() {
        Drawable d = getDrawable();
        // Returns early until there is both a drawable with a positive intrinsic width and a
        // non-zero view size, as before the first layout. So whichever of onSizeChanged and
        // setImageDrawable comes last does the fit.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // Scales evenly to fit and centres the result. A 1000 by 500 image in a 500 by 500 view is
        // scaled by 0.5 to 500 by 250 and placed 125 px from the top.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no scale in progress. last is still updated
                // below, so a move after a pinch starts from the current position instead of
                // jumping.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepOnScreen();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // go on dragging from the finger that stays down
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stays), event.getY(stays));
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the following moves coming
        // to this view.
        return true;
    }

    /** Moves the image back so that it covers the view where it can, and stays centred where it is smaller. */
    private void keepOnScreen() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the image's own bounds through matrix to find where it sits on screen now.
        matrix.mapRect(rect);
        float dx = shift(rect.left, rect.right, getWidth());
        float dy = shift(rect.top, rect.bottom, getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        // An image that fits within size is centred: 300 wide at start 50 in a 500 view gives (500
        // - 300) / 2 - 50 = 50, moving it to 100. A larger image has any gap at an edge closed:
        // start -400 and end 400 in 500 gives 100, pulling the right edge to 500.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
