/*
 * Single-method callback that takes a boolean flag and an item position.
 */
package com.valvora.Books.util;

public interface MiscellInterface {
    void AdapterMethod(boolean request_flag,int position);
}
