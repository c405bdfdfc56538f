/*
 * Part of the backend stand-in: the dates it stamps on what is posted.
 */
package com.valvora.standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class Dates {

    private Dates() {
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
