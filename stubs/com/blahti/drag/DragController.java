/*
 * Stand-in for the com.blahti.drag library's DragController: runs one drag at a time. startDrag()
 * takes the view to move; the drop target's touch moves put the view's centre under the finger
 * (its MyAbsoluteLayout.LayoutParams x, y); lifting the finger ends the drag and tells the listener.
 */
package com.blahti.drag;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class DragController {
    public static final int DRAG_ACTION_MOVE = 0;

    private DragListener listener;
    private DragLayer dropTarget;
    private View dragView;

    public DragController(Context context) {
    }

    public void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    public void addDropTarget(DragLayer target) {
        dropTarget = target;
    }

    public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
        dragView = v;
        if (listener != null) listener.onDragStart(source, dragInfo, dragAction);
    }

    boolean isDragging() {
        return dragView != null;
    }

    /** Touch events of the layer during a drag, in the layer's coordinates. */
    boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragView.getLayoutParams() instanceof MyAbsoluteLayout.LayoutParams) {
                    MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) dragView.getLayoutParams();
                    int maxX = dropTarget != null ? dropTarget.getWidth() - dragView.getWidth() : Integer.MAX_VALUE;
                    int maxY = dropTarget != null ? dropTarget.getHeight() - dragView.getHeight() : Integer.MAX_VALUE;
                    lp.x = Math.max(0, Math.min(maxX, (int) ev.getX() - dragView.getWidth() / 2));
                    lp.y = Math.max(0, Math.min(maxY, (int) ev.getY() - dragView.getHeight() / 2));
                    dragView.setLayoutParams(lp);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragView = null;
                if (listener != null) listener.onDragEnd();
                break;
            default:
                break;
        }
        return true;
    }
}
