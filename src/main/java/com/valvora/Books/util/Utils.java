/*
 * Two static helpers: one copies one stream into another, the other Base64-encodes a string's
 * UTF-8 bytes.
 */
package com.valvora.Books.util;

import android.util.Base64;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Utils {
    /**
     * Copies 1024-byte chunks until read returns -1; an exception ends the copy silently, and
     * neither stream is closed here.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    public static String ConvertBase64(String key) throws UnsupportedEncodingException{
        // Base64.DEFAULT adds line breaks, e.g. "ab" becomes "YWI=" followed by a newline.
        return Base64.encodeToString(key.getBytes("UTF-8"), Base64.DEFAULT);
    }
}
