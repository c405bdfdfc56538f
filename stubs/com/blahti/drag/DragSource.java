/*
 * Stand-in for the com.blahti.drag library's DragSource: a view that drags start from; it hands its
 * touch events to its DragController while a drag runs.
 */
package com.blahti.drag;

public interface DragSource {
    void setDragController(DragController dragger);
}
