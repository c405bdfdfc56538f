/*
 * Part of the backend stand-in: notifications, messages and announcements, connections between users
 * (requests, accept/reject, likes and views of profiles, remove, report), public profiles, news,
 * contacts invited, the welcome kit and where the search (Solr) lives.
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SocialHandlers {

    private SocialHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
        d.put("getSolrPath", r -> J.status("success", "solrBasePath", r.store.base, "SolrPath", r.store.base));
        d.put("fetchnotifications", r -> {
            JSONObject seen = r.store.one("seen", "user_id", r.s("userId"));
            return J.status("success", "bookCount", unseen(seen, "bookCount", r.store.where("books", "instId", r.s("instId")).size()),
                    "msgCount", unseen(seen, "msgCount", inbox(r.store, r.s("userId"), r.s("instId"), true).size() + inbox(r.store, r.s("userId"), r.s("instId"), false).size()),
                    "eventCount", unseen(seen, "eventCount", r.store.where("events", "instId", r.s("instId")).size()),
                    "etestCount", unseen(seen, "etestCount", r.store.where("etests", "instId", r.s("instId")).size()));
        });
        d.put("Notification_Update_TheRead", r -> {
            JSONObject counts = J.parse(r.s("counts")), seen = r.store.one("seen", "user_id", r.s("userId"));
            if (seen == null) seen = r.store.add("seen", J.o("user_id", r.s("userId")));
            for (String k : Store.keys(counts)) seen.put(k + "Seen", seen.optInt(k + "Seen") + counts.optInt(k));   // what was shown unseen is now read; "" reads none
            return J.status("success");
        });
        d.put("ViewMessage", r -> J.out(J.o("institution", messages(r.store, inbox(r.store, r.s("userId"), r.s("instId"), true)),
                "personal", messages(r.store, inbox(r.store, r.s("userId"), r.s("instId"), false)))));
        d.put("FetchSentMessages", r -> J.out(J.o("sent", J.o("announcement",
                messages(r.store, r.store.where("messages", "sender_id", r.s("userId"))).optJSONArray("message")))));
        d.put("SendMessage", r -> {
            JSONObject to = People.byId(r.store, r.s("receiverId"));
            JSONObject cls = to == null ? r.store.one("classes", "id", r.s("receiverId")) : null;
            if (to == null && cls == null) return J.status("error", "ErrorMessage", "No such receiver");
            r.store.add("messages", J.o("sender_id", r.s("userId"), "receiver_id", to == null ? "" : to.optString("id"),
                    "class_id", cls == null ? "" : cls.optString("id"), "instId", cls == null ? "" : cls.optString("instId"),
                    "push_msg", r.s("message"), "title", r.s("title"), "msg_type", r.s("type"), "added_on", Dates.now(),
                    "user_group", cls == null ? "personal" : cls.optString("name"), "attachment", "", "fileName", "", "fileType", ""));
            return J.status("success", "ErrorMessage", "Message sent");
        });
        d.put("chatAnnouncementData", r -> {
            JSONArray chat = new JSONArray();
            for (JSONObject m : r.store.where("messages"))
                if (pair(m, r.s("userId"), r.s("profileId"))) {
                    JSONObject sender = People.byId(r.store, m.optString("sender_id"));
                    chat.put(J.o("id", m.optString("id"), "senderId", m.optString("sender_id"), "receiverId", m.optString("receiver_id"),
                            "fname", sender.optString("first_name"), "lname", sender.optString("last_name"), "push_msg", m.optString("push_msg"),
                            "msg_type", m.optString("msg_type"), "added_on", m.optString("added_on")));
                }
            return J.status("success", "announcement", chat);
        });
        d.put("userConnection", SocialHandlers::connections);
        d.put("usersendconnectrequest", r -> {
            String me = r.s("userId"), to = r.s("receiverId");
            if (People.byId(r.store, to) == null || me.equals(to)) return J.status("error", "ErrorMessage", "No such user");
            if (!Social.request(r.store, me, to)) return J.status("error", "ErrorMessage", "Connection request already sent");
            return J.status("success", "ErrorMessage", "Connection request sent");
        });
        d.put("useraccceptrejectConnection", r -> {
            JSONObject c = r.store.one("connections", "sender_id", r.s("senderId"), "receiver_id", r.s("userId"), "status", "pending");
            if (c == null) return J.status("error", "ErrorMessage", "No such request");
            boolean accept = r.s("status").equalsIgnoreCase("accept");
            c.put("status", accept ? "accepted" : "rejected");
            return J.status("success", "ErrorMessage", accept ? "Connection accepted" : "Connection rejected");
        });
        d.put("profilelikeview", r -> {
            String type = r.s("type").equalsIgnoreCase("like") ? "like" : "view";
            if (People.byId(r.store, r.s("receiverId")) == null) return J.status("error", "ErrorMessage", "No such user");
            boolean liked = type.equals("like") && r.store.remove("likes", "user_id", r.s("userId"), "profile_id", r.s("receiverId"), "type", "like") > 0;
            if (!liked) r.store.add("likes", J.o("user_id", r.s("userId"), "profile_id", r.s("receiverId"), "type", type, "date", Dates.now()));
            return J.status("success", "ErrorMessage", liked ? "Unliked" : type.equals("like") ? "Liked" : "Viewed");
        });
        d.put("removeconnection", r -> {
            JSONObject c = Social.between(r.store, r.s("userId"), r.s("profileId"));
            if (c == null) return J.status("error", "ErrorMessage", "Not connected");
            r.store.remove("connections", "id", c.optString("id"));
            return J.status("success", "ErrorMessage", "Connection removed");
        });
        d.put("reportconnection", r -> {
            if (People.byId(r.store, r.s("profileId")) == null) return J.status("error", "ErrorMessage", "No such user");
            r.store.add("reports", J.o("user_id", r.s("userId"), "profile_id", r.s("profileId"), "date", Dates.now()));
            JSONObject c = Social.between(r.store, r.s("userId"), r.s("profileId"));
            if (c != null) c.put("status", "reported");
            return J.status("success", "ErrorMessage", "Profile reported");
        });
        d.put("profileDetails", r -> {
            JSONObject u = People.byId(r.store, r.s("profileId"));
            return u == null ? J.status("error", "ErrorMessage", "No such user") : J.out(People.profile(r.store, u));
        });
        d.put("getnewsupdate", r -> {
            int size = r.i("itemCount") > 0 ? r.i("itemCount") : 10, from = Math.max(r.i("pageNumber") - 1, 0) * size;
            List<JSONObject> all = r.store.where("news");
            JSONArray page = new JSONArray();
            for (int i = from; i < all.size() && page.length() < size; i++) page.put(news(r.store, all.get(i)));
            return J.o("output", J.o("news", page));
        });
        d.put("getnewslikes", r -> {
            JSONObject n = r.store.one("news", "id", r.s("newsId"));
            if (n == null) return J.o("output", J.o("status", "error"));
            if (r.s("type").equals("save") && r.store.remove("likes", "user_id", r.s("userId"), "news_id", n.optString("id")) == 0)
                r.store.add("likes", J.o("user_id", r.s("userId"), "news_id", n.optString("id"), "type", "news"));
            return J.o("output", J.with(news(r.store, n), "status", "success"));
        });
        d.put("PostJsonContactDetails", r -> {
            int n = 0;
            String text = r.s("contactsJson");
            JSONArray contacts = text.trim().startsWith("[") ? new JSONArray(text) : J.parse(text).optJSONArray("contacts");
            for (int i = 0; contacts != null && i < contacts.length(); i++, n++)
                r.store.add("invites", J.o("user_id", r.s("userId"), "contact", contacts.opt(i)));
            return J.status("success", "ErrorMessage", n + " contacts invited");
        });
        d.put("submit_welcome_kit", r -> {
            r.store.add("welcome_kits", J.o("user_id", r.s("userId"), "stream", r.s("stream"), "year", r.s("year"), "date", Dates.now()));
            return J.status("success", "ErrorMessage", "Welcome kit requested");
        });
    }

    private static String unseen(JSONObject seen, String key, int count) {
        return String.valueOf(Math.max(count - (seen == null ? 0 : seen.optInt(key + "Seen")), 0));
    }

    private static boolean pair(JSONObject m, String a, String b) {
        return m.optString("sender_id").equals(a) && m.optString("receiver_id").equals(b)
                || m.optString("sender_id").equals(b) && m.optString("receiver_id").equals(a);
    }

    /** Messages to the user: those to its classes (institution) or to it alone (personal). */
    private static List<JSONObject> inbox(Store s, String userId, String instId, boolean institution) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.where("messages")) {
            boolean toClass = !m.optString("class_id").isEmpty() && s.one("members", "user_id", userId, "class_id", m.optString("class_id")) != null;
            if (institution ? toClass && m.optString("instId").equals(instId) : m.optString("receiver_id").equals(userId)) out.add(m);
        }
        return out;
    }

    private static JSONObject messages(Store s, List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject m : rows) {
            JSONObject u = People.byId(s, m.optString("sender_id"));
            a.put(J.with(J.pick(m, "id", "push_msg", "user_group", "added_on", "attachment", "title", "msg_type", "fileName", "fileType"),
                    "user_id", m.optString("sender_id"), "profile_img", u == null ? "" : u.optString("profile_image"),
                    "fname", u == null ? "" : u.optString("first_name"), "lname", u == null ? "" : u.optString("last_name"),
                    "designation", u == null ? "" : u.optString("professional_title")));
        }
        return J.o("status", a.length() > 0 ? "success" : "error", "message", a);
    }

    private static JSONObject news(Store s, JSONObject n) {
        List<String> likers = new ArrayList<>();
        for (JSONObject l : s.where("likes", "news_id", n.optString("id"))) likers.add(l.optString("user_id"));
        return J.with(J.pick(n, "id", "news_title", "news_photo", "permalink", "news_description", "publish_date"),
                "likeUserId", String.join(",", likers), "likeCount", String.valueOf(likers.size()));
    }

    /** The user's connections: the counts (connectionDetail) or a page of people (pendingRqst, connected, viewed, liked). */
    private static Object connections(Soap.Req r) throws Exception {
        Store s = r.store;
        String me = r.s("userId");
        List<String> connected = Social.connectionsOf(s, me), pending = new ArrayList<>(), viewers = new ArrayList<>(), likers = new ArrayList<>();
        for (JSONObject c : s.where("connections", "receiver_id", me, "status", "pending")) pending.add(c.optString("sender_id"));
        for (JSONObject l : s.where("likes", "profile_id", me, "type", "view")) if (!viewers.contains(l.optString("user_id"))) viewers.add(l.optString("user_id"));
        for (JSONObject l : s.where("likes", "profile_id", me, "type", "like")) likers.add(l.optString("user_id"));
        JSONObject u = People.byId(s, me);
        switch (r.s("type")) {
            case "connectionDetail":
                return J.status("success", "likeCount", String.valueOf(likers.size()), "viewCount", String.valueOf(viewers.size()),
                        "connectionCount", String.valueOf(connected.size()), "connectedUserId", String.join(",", connected),
                        "pendingCount", String.valueOf(pending.size()), "pendingUserId", String.join(",", pending),
                        "likedUserId", String.join(",", likers), "likeDashBoardImg", images(s, likers), "viewDashBoardImg", images(s, viewers),
                        "ucash", u == null ? "0" : u.optString("ucash"), "todayUcash", u == null ? "0" : u.optString("todayUcash"));
            default: {
                List<String> ids = r.s("type").equals("pendingRqst") ? pending : r.s("type").equals("viewed") ? viewers
                        : r.s("type").equals("liked") ? likers : connected;
                JSONArray people = new JSONArray();
                int size = 10, from = (Math.max(r.i("page"), 1) - 1) * size;
                for (int i = from; i < ids.size() && people.length() < size; i++) {
                    JSONObject p = People.byId(s, ids.get(i));
                    if (p != null) people.put(People.doc(s, p));
                }
                return J.status(people.length() > 0 ? "success" : "error", "User", people);
            }
        }
    }

    private static JSONArray images(Store s, List<String> ids) {
        JSONArray a = new JSONArray();
        for (String id : ids) {
            JSONObject u = People.byId(s, id);
            if (u != null) a.put(J.o("profile_image", u.optString("profile_image").replace(s.base, ""), "first_name", u.optString("first_name")));
        }
        return a;
    }
}
