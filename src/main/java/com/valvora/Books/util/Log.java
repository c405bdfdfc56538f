package com.valvora.Books.util;

/** The app's log: hands each line on to Android's log. */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    /** The same line; the number (a level some callers pass) does not change where it goes. */
    public static void i(String tag, String msg, int level) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
