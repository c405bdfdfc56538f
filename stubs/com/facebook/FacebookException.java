/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookException (the Facebook SDK needs an app id and talks to its servers, so it is not used here): a failed Facebook call.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
