/*
 * Part of the backend stand-in: the web pages the app shows or posts to outside SOAP: the connection
 * pages (Home/viewConnection, Home/getUserDetail, Home/sendConnectRequest, Home/appChat) and the
 * payment gateway's pages (ccavenue/...), which never take a payment.
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class Pages {

    private Pages() {
    }

    /** Home/PAGE: a GET shows the page; the app's posts get JSON computed from the store. */
    static String answer(Store s, String page, Map<String, String> p) throws Exception {
        String user = p.getOrDefault("userId", p.getOrDefault("senderId", ""));
        switch (page) {
            case "viewConnection": {
                if (p.isEmpty()) return html("Connections", "People you may know");
                JSONObject me = People.byId(s, user);
                JSONArray people = new JSONArray();
                int size = 10, from = (Math.max(num(p.get("page")), 1) - 1) * size, n = 0;
                for (JSONObject u : s.where("users")) {
                    if (u.optString("id").equals(user) || !suggested(s, me, u, p.getOrDefault("type", ""), p.getOrDefault("instId", ""))) continue;
                    if (n++ >= from && people.length() < size) people.put(People.doc(s, u));
                }
                return J.o("status", "success", "type", p.getOrDefault("type", ""), "page", p.getOrDefault("page", "1"), "users", people).toString();
            }
            case "getUserDetail": {
                JSONObject u = People.byId(s, user);
                return u == null ? J.o("status", "error").toString() : J.with(People.profile(s, u), "status", "success").toString();
            }
            case "sendConnectRequest": {
                JSONObject to = People.byId(s, p.getOrDefault("receiverId", ""));
                if (to == null || user.isEmpty()) return "No such user";
                if (!Social.request(s, user, to.optString("id"))) return "Connection request already sent";
                return "Connection request sent to " + to.optString("first_name");
            }
            default:
                return html("Valvora Books", page);
        }
    }

    private static boolean suggested(Store s, JSONObject me, JSONObject u, String type, String instId) {
        if (me == null) return true;
        switch (type) {
            case "specialisation": return !me.optString("specialization").isEmpty() && me.optString("specialization").equalsIgnoreCase(u.optString("specialization"));
            case "location": return !me.optString("city").isEmpty() && me.optString("city").equalsIgnoreCase(u.optString("city"));
            case "institution": return s.one("members", "user_id", u.optString("id"), "instId", instId) != null;
            default: return Social.between(s, me.optString("id"), u.optString("id")) == null;
        }
    }

    /** The gateway: its page for an order, and the return page carrying the (unpaid) result back to the app. */
    static String gateway(Store s, String path, Map<String, String> p) {
        String order = p.getOrDefault("orderNo", p.getOrDefault("order_id", p.getOrDefault("reference_no", "")));
        if (path.endsWith("mobile_get.php")) return html("Payment", "Order " + order + ": no payment received.");
        JSONObject o = s.one("orders", "order_id", order);
        String back = s.base + "ccavenue/mobile_get.php?orderNo=" + order + "&encResp=unpaid";
        return html("Payment", (o == null ? "No such order " + order : "Order " + order + ", Rs. " + o.optString("tot_price")
                + ": this stand-in takes no payment.") + " <a href=\"" + back + "\">Back to the app</a>");
    }

    private static String html(String title, String text) {
        return "<html><head><title>" + Soap.escape(title) + "</title></head><body><h1>" + Soap.escape(title) + "</h1><p>" + text + "</p></body></html>";
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
