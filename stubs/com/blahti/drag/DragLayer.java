/*
 * Stand-in for the com.blahti.drag library's DragLayer: the absolute layout that holds draggable
 * views (the selection handles); while its DragController drags one of them, the layer's touch
 * events go to the controller, which moves the view.
 */
package com.blahti.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DragLayer extends MyAbsoluteLayout implements DragSource {
    private DragController dragController;

    public DragLayer(Context context) {
        super(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDragController(DragController dragger) {
        dragController = dragger;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragController != null && dragController.isDragging())
            return dragController.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
