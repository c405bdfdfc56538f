/*
 * Part of the backend stand-in: connections between users (table connections: sender_id,
 * receiver_id, status pending / accepted / rejected / reported).
 */
package com.valvora.standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Social {

    private Social() {
    }

    /** Ids of the users connected with the user (accepted requests either way). */
    static List<String> connectionsOf(Store s, String userId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject c : s.where("connections", "sender_id", userId, "status", "accepted")) ids.add(c.optString("receiver_id"));
        for (JSONObject c : s.where("connections", "receiver_id", userId, "status", "accepted")) ids.add(c.optString("sender_id"));
        return ids;
    }

    /** Sends a request unless a connection stands between the two either way (an ignored, rejected, request gives way to it); false if one stands. */
    static boolean request(Store s, String from, String to) {
        JSONObject c = between(s, from, to);
        if (c != null && !c.optString("status").equals("rejected")) return false;
        if (c != null) s.remove("connections", "id", c.optString("id"));
        s.add("connections", J.o("sender_id", from, "receiver_id", to, "status", "pending", "date", Dates.now()));
        return true;
    }

    /** The connection between two users either way, or null. */
    static JSONObject between(Store s, String a, String b) {
        JSONObject c = s.one("connections", "sender_id", a, "receiver_id", b);
        return c != null ? c : s.one("connections", "sender_id", b, "receiver_id", a);
    }
}
