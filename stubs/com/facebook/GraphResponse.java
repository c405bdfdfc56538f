/*
 * Stand-in for the Facebook SDK's com.facebook.GraphResponse (the Facebook SDK needs an app id and talks to its servers, so it is not used here): the answer to a Graph request
 * (here always its error).
 */
package com.facebook;

public class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "{Response: error: " + error + "}";
    }
}
