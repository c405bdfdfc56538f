/*
 * Stand-in for the expandable-layout library's ExpandableLayoutListenerAdapter
 * (com.github.aakira:expandable-layout is not served here): hooks called before the layout opens
 * or closes; override the ones needed.
 */
package com.github.aakira.expandablelayout;

public abstract class ExpandableLayoutListenerAdapter {
    public void onPreOpen() {
    }

    public void onPreClose() {
    }
}
