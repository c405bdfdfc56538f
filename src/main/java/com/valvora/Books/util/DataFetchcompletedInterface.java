package com.valvora.Books.util;

/**
 * Callback contract in which each method reports a boolean completion flag for one kind of data
 * fetch.
 */
public interface DataFetchcompletedInterface {

    public void catedata(boolean value);
    public void imagedata(boolean value);
    public void NotifMessages(boolean value);
    public void headingdata(boolean value);
}
