/*
 * Stand-in for the com.blahti.drag library's DragListener (no artifact is served): told when a
 * drag begins and when it ends.
 */
package com.blahti.drag;

public interface DragListener {
    void onDragStart(DragSource source, Object info, int dragAction);

    void onDragEnd();
}
