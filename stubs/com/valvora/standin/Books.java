/*
 * Part of the backend stand-in: a book row (table books) as the service shows it: as a store item,
 * as a library item with its collection of files, as a downloadable file; and what a user holds of
 * it (table library: user_id, book_id, type, expiry).
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Books {

    private Books() {
    }

    static JSONObject byId(Store s, String id) {
        return s.one("books", "id", id);
    }

    /** The price after the book's discount. */
    static int price(JSONObject b) {
        int price = b.optInt("price"), pct = b.optInt("discount_percent");
        return price - price * pct / 100;
    }

    /** The user's row for the book in the library table, or null. */
    static JSONObject held(Store s, String userId, String bookId) {
        return s.one("library", "user_id", userId, "book_id", bookId);
    }

    /** Expired, Trial (not held, or held on trial: it can be bought) or Purchased Content (held: it is read). */
    static String expiry(Store s, String userId, JSONObject b) {
        JSONObject h = held(s, userId, b.optString("id"));
        if (h == null) return "Trial";
        if (!h.optString("expiry").isEmpty() && h.optString("expiry").compareTo(Dates.today()) < 0) return "Expired";
        return h.optString("type").equals("Trial") ? "Trial" : "Purchased Content";
    }

    static String fileUrl(Store s, JSONObject b) {
        return s.base + "files/book/" + b.optString("id") + ("pdf".equals(b.optString("book_type")) ? ".pdf" : ".epub");
    }

    /** The downloadable file of a book, as a collection entry. */
    static JSONObject file(Store s, JSONObject b) {
        return J.o("id", b.optString("id"), "file_type", b.optString("book_type"), "name", b.optString("title"),
                "file_path", fileUrl(s, b), "file_desc", b.optString("description"), "image_path", b.optString("image"));
    }

    static JSONArray toc(JSONObject b) {
        JSONArray toc = new JSONArray(), chapters = b.optJSONArray("chapters");
        for (int i = 0; chapters != null && i < chapters.length(); i++) toc.put("Chapter " + (i + 1) + "0");
        return toc;
    }

    /** A book as the store lists it (cnt... fields). */
    static JSONObject storeItem(Store s, JSONObject b, String userId) {
        JSONObject cat = s.one("categories", "catId", b.optString("category_id"));
        String expiry = expiry(s, userId, b);
        int price = b.optInt("price");
        return J.o("cntId", b.optString("id"), "cntName", b.optString("title"), "ThumbImage", b.optString("image"),
                "cntAuthorName", b.optString("author"), "cntDesc", b.optString("description"), "cntPrice", String.valueOf(price),
                "cntCatName", cat == null ? "" : cat.optString("CatName"), "cntCatId", b.optString("category_id"),
                "cntCode", b.optString("code"), "univName", b.optString("university"), "Expiry_status", expiry,
                "buyStatus", String.valueOf(expiry.equals("Trial")),
                "discountInPercentage", b.optString("discount_percent", "0"), "discountInPrice", "0",
                "DiscountTotal", String.valueOf(price(b)), "publisherId", b.optString("publisherId"),
                "publisherName", b.optString("publisher"), "purchaseType", price == 0 ? "Free" : "Paid",
                "BookType", b.optString("book_type"), "DeviceId", "", "tocList", toc(b),
                "collection", new JSONArray().put(file(s, b)));
    }

    /** A book as a library item (Library or Personal BookInfo) with its collection of files. */
    static JSONObject libraryItem(Store s, JSONObject b, String userId, String differ) {
        JSONObject cls = s.one("classes", "id", b.optString("class_id"));
        JSONObject inst = s.one("institutions", "instId", b.optString("instId"));
        JSONObject kind = s.one("contentTypes", "id", b.optString("content_type"));
        return J.o("id", b.optString("id"), "cntId", b.optString("id"), "name", b.optString("title"),
                "image_path", b.optString("image"), "author_name", b.optString("author"),
                "inst_name", inst == null ? b.optString("publisher") : inst.optString("name"),
                "content_name", b.optString("description"), "content_desc", b.optString("description"),
                "content_code", b.optString("code"), "class_name", cls == null ? "" : cls.optString("name"),
                "important_question", b.optString("important_question"), "book_differ", differ,
                "contentType", kind == null ? "" : kind.optString("name"), "expiry_status", String.valueOf("Expired".equals(expiry(s, userId, b))),
                "teachCnt", new JSONArray(), "content", new JSONArray(), "collection", new JSONArray().put(file(s, b)));
    }

    /** The books the user holds, in the order they were added. */
    static List<JSONObject> held(Store s, String userId) {
        List<JSONObject> books = new ArrayList<>();
        for (JSONObject h : s.where("library", "user_id", userId)) {
            JSONObject b = byId(s, h.optString("book_id"));
            if (b != null) books.add(b);
        }
        return books;
    }

    /** Puts the book in the user's library (type Free, Purchased, Trial or Institution); false if it is there already. */
    static boolean hold(Store s, String userId, String bookId, String type) {
        if (held(s, userId, bookId) != null) return false;
        s.add("library", J.o("user_id", userId, "book_id", bookId, "type", type, "date", Dates.today(), "expiry", ""));
        return true;
    }

    /** The assessments that come with a book, as userAddLibrary lists them. */
    static JSONArray assessments(Store s, String bookId) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject t : s.where("assessments", "book_id", bookId))
            a.put(J.o("Assessment", J.o("assId", t.optString("id"), "duration", t.optString("duration"),
                    "totalQuestions", String.valueOf(t.optJSONArray("questions").length()), "totalmark", t.optString("totalmark"),
                    "filePath", s.base + "files/assessment/" + t.optString("id") + "/assessment.zip", "title", t.optString("title"),
                    "cntId", bookId, "tocList", t.optJSONArray("toc"))));
        return a;
    }
}
