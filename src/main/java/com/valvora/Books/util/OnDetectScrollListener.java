/*
 * Callback pair reporting a downward or an upward scroll, with no arguments.
 */
package com.valvora.Books.util;

public interface OnDetectScrollListener {
    public void onDownScrolling();
    public void onUpScrolling();
}
