/*
 * Part of the backend stand-in: videos (the publisher's, a user's own list), open educational
 * resources (OER: the institution's video list, the skills catalogue, videos tagged in a book) and
 * the OER a user has added.
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

final class MediaHandlers {

    private MediaHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
        d.put("getVideosList", r -> {
            JSONArray list = new JSONArray();
            JSONObject u = People.byId(r.store, r.s("userId"));
            int size = r.i("size") > 0 ? r.i("size") : 10, start = (Math.max(r.i("page"), 1) - 1) * size, n = 0;
            for (JSONObject o : r.store.where("oer", "instId", r.s("instId"))) {
                if (!o.optString("oerTitle").toLowerCase().contains(r.s("searchValue").toLowerCase()) || n++ < start || list.length() >= size) continue;
                list.put(J.o("id", o.optString("id"), "title", o.optString("oerTitle"), "author", o.optString("oerAuthor"),
                        "description", o.optString("description"), "url_link", o.optString("urlLink"), "image_url", o.optString("imageUrl"),
                        "created_date", o.optString("created_date"), "oerStatus", added(u, o.optString("id")) ? "Added to My Videos" : "Add to My Videos"));
            }
            return J.status(list.length() > 0 ? "success" : "error", "oer", list);
        });
        d.put("addtoVideosList", r -> {
            JSONObject u = People.byId(r.store, r.s("userId")), o = r.store.one("oer", "id", r.s("oerId"));
            if (u == null || o == null) return J.status("error", "ErrorMessage", "No such video");
            if (!added(u, o.optString("id")))
                u.put("addedOerId", u.optString("addedOerId").isEmpty() ? o.optString("id") : u.optString("addedOerId") + "," + o.optString("id"));
            return J.status("success", "ErrorMessage", "Added to your videos");
        });
        d.put("callAddVideoApi", r -> {
            if (r.store.one("videos", "id", r.s("videoId")) == null) return J.status("error", "ErrorMessage", "No such video");
            if (r.store.one("my_videos", "user_id", r.s("userId"), "video_id", r.s("videoId")) != null)
                return J.status("error", "ErrorMessage", "This video is in your library already");
            r.store.add("my_videos", J.o("user_id", r.s("userId"), "video_id", r.s("videoId")));
            return J.status("success", "ErrorMessage", "Video added successfully to your library");
        });
        d.put("callMyVideosApi", r -> {
            JSONArray videos = new JSONArray();
            for (JSONObject m : r.store.where("my_videos", "user_id", r.s("userId"))) {
                JSONObject v = r.store.one("videos", "id", m.optString("video_id"));
                if (v != null) videos.put(v);
            }
            return J.status(videos.length() > 0 ? "success" : "error", "Video", videos);
        });
        d.put("OER", MediaHandlers::catalogue);
        d.put("readerVideoTag", r -> {
            JSONArray tags = new JSONArray();
            for (JSONObject o : r.store.where("oer", "cntId", r.s("cntId")))
                tags.put(J.o("id", o.optString("id"), "subject_code", o.optString("subject_code"), "cntId", o.optString("cntId"),
                        "file_name", o.optString("file_name"), "topic_id", o.optString("topic_id"), "title", o.optString("oerTitle"),
                        "url_link", o.optString("urlLink"), "image_url", o.optString("imageUrl")));
            return J.status(tags.length() > 0 ? "success" : "error", "oer", tags);
        });
    }

    /** A document of the ulektzvideos Solr core: its text fields held in list form (["..."]), as the OER screens read them. */
    static JSONObject solrDoc(JSONObject o) {
        JSONObject d = J.o("id", o.optString("id"), "oerCatId", o.optString("oerCatId"), "description", o.optString("description"),
                "oerCatName", o.optString("oerCatName"), "instId", o.optString("instId"));
        for (String f : new String[]{"oerId", "oerTitle", "oerAuthor", "imageUrl", "urlLink"}) J.put(d, f, "[\"" + o.optString(f) + "\"]");
        return d;
    }

    /** api-2.0/courses/?search=&category=&page_size=: the skill courses (OER) whose title holds the search, of the named category. */
    static JSONObject courses(Store store, Map<String, String> p) {
        String search = p.getOrDefault("search", "").toLowerCase(), category = p.getOrDefault("category", "");
        int size = p.containsKey("page_size") ? Integer.parseInt(p.get("page_size")) : 10;
        JSONArray results = new JSONArray();
        int count = 0;
        for (JSONObject o : store.where("oer")) {
            if (!o.optString("oerTitle").toLowerCase().contains(search) || !(category.isEmpty() || category.equalsIgnoreCase(o.optString("skillCategory")))) continue;
            if (count++ < size)
                results.put(J.o("title", o.optString("oerTitle"), "url", o.optString("urlLink"), "price", o.optString("price"),
                        "image_240x135", o.optString("imageUrl"), "visible_instructors", new JSONArray().put(J.o("name", o.optString("oerAuthor")))));
        }
        return J.o("count", count, "next", JSONObject.NULL, "results", results);
    }

    private static boolean added(JSONObject user, String oerId) {
        return user != null && ("," + user.optString("addedOerId") + ",").contains("," + oerId + ",");
    }

    /** The skills catalogue: a page of OER of a category (all when none) matching the search, and the categories. */
    private static Object catalogue(Soap.Req r) throws Exception {
        JSONObject u = People.byId(r.store, r.s("userId"));
        List<JSONObject> hits = new java.util.ArrayList<>();
        for (JSONObject o : r.store.where("oer"))
            if ((r.s("catId").isEmpty() || r.s("catId").equals(o.optString("oerCatId")))
                    && o.optString("oerTitle").toLowerCase().contains(r.s("searchTxt").toLowerCase())) hits.add(o);
        int size = r.i("size") > 0 ? r.i("size") : 10, page = Math.max(r.i("page"), 1);
        JSONArray oers = new JSONArray();
        for (int i = (page - 1) * size; i < hits.size() && oers.length() < size; i++) {
            JSONObject o = hits.get(i);
            oers.put(J.o("id", o.optString("id"), "title", o.optString("oerTitle"), "author", o.optString("oerAuthor"),
                    "oer_url_link", o.optString("urlLink"), "description", o.optString("description"), "image_url", o.optString("imageUrl"),
                    "name", o.optString("oerCatName"), "oer_id", o.optString("oerId"), "status", added(u, o.optString("id")) ? "1" : "0"));
        }
        JSONArray cats = new JSONArray();
        for (JSONObject c : r.store.where("oer_categories"))
            cats.put(J.with(J.pick(c, "id", "name", "parent_id", "status"), "oerCount", String.valueOf(r.store.where("oer", "oerCatId", c.optString("id")).size())));
        return J.o("status", oers.length() > 0 ? "success" : "error", "oers", oers, "categories", cats, "current_page", String.valueOf(page),
                "total_page", String.valueOf((hits.size() + size - 1) / size), "total_records", String.valueOf(hits.size()));
    }
}
