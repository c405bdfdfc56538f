/*
 * Callback contract that reports a button choice as a Boolean positive flag.
 */
package com.valvora.Books.util;

public interface CallfromButtonClick {
    public void positivebt(Boolean positive);
}
