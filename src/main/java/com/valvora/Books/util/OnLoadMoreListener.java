/*
 * Single no-argument callback, onLoadMore, with no return value.
 */
package com.valvora.Books.util;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
