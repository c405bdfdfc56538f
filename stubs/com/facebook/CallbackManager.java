/*
 * Stand-in for the Facebook SDK's com.facebook.CallbackManager (the Facebook SDK needs an app id and talks to its servers, so it is not used here): where sign-in and share results
 * would come back; without the provider no result ever comes.
 */
package com.facebook;

public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
