/*
 * Stand-in for the pl.polidea.view.ZoomView library class (no artifact is served): a FrameLayout
 * whose content can be pinched to zoom (1x to 4x) and, when zoomed, moved with one finger; touches
 * reach the content at the place the user sees.
 */
package pl.polidea.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Pinch zoom here is clamped between 1x and a fixed 4x, and a zoomed view can be dragged with one
 * finger. Unlike the library's ZoomView, this stub has no setMaxZoom to change that limit and
 * draws no minimap.
 */
public class ZoomView extends FrameLayout {
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX, lastY;

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = Math.max(1f, Math.min(MAX_ZOOM, zoom * d.getScaleFactor()));
                matrix.postScale(next / zoom, next / zoom, d.getFocusX(), d.getFocusY());
                zoom = next;
                keepInside();
                return true;
            }
        });
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        if (ev.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            lastX = -1;
            return true;
        }
        if (zoom > 1f && ev.getActionMasked() == MotionEvent.ACTION_MOVE && lastX >= 0) {
            matrix.postTranslate(ev.getX() - lastX, ev.getY() - lastY);
            keepInside();
        }
        lastX = ev.getX();
        lastY = ev.getY();
        MotionEvent inner = MotionEvent.obtain(ev);
        matrix.invert(inverse);
        inner.transform(inverse);
        boolean handled = super.dispatchTouchEvent(inner);
        inner.recycle();
        return handled;
    }

    /** Keeps the zoomed content covering the view. */
    private void keepInside() {
        float[] v = new float[9];
        matrix.getValues(v);
        float minX = getWidth() - getWidth() * zoom, minY = getHeight() - getHeight() * zoom;
        v[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, v[Matrix.MTRANS_X]));
        v[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, v[Matrix.MTRANS_Y]));
        v[Matrix.MSCALE_X] = zoom;
        v[Matrix.MSCALE_Y] = zoom;
        matrix.setValues(v);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
