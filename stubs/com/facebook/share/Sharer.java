/*
 * Stand-in for the Facebook SDK's com.facebook.share.Sharer (the Facebook SDK needs an app id and talks to its servers, so it is not used here): what shares content; its Result
 * names the post made.
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "Shared, post " + postId;
        }
    }
}
