/*
 * Part of the backend stand-in: the library (the institution's and the user's books), adding and
 * deleting books, downloads, book updates, Techmax links and the sync of bookmarks, notes and media.
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

final class LibraryHandlers {

    private LibraryHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
        d.put("bookDetailsServicesApiCall", LibraryHandlers::library);
        d.put("bookDetailsServicesApiCall1", LibraryHandlers::library);
        d.put("defaultLibraryBooksServicesApiCall", r -> {
            JSONArray books = new JSONArray();
            for (JSONObject b : r.store.where("books", "library", "store", "price", "0"))
                books.put(J.o("Id", b.optString("id"), "Title", b.optString("title"), "ThumbnailUrl", b.optString("image"),
                        "Author", b.optString("author"), "Description", b.optString("description"), "LaunchDate", b.optString("date"),
                        "Category", b.optString("category_id"), "Drm", "0", "Public", "1", "Dateadded", b.optString("date"),
                        "FileType", b.optString("book_type"), "FilePath", Books.fileUrl(r.store, b)));
            return J.o("Output", J.o("Result", J.o("Status", "success"), "BookInfo", books));
        });
        d.put("getupdateContentData", r -> {
            JSONObject b = Books.byId(r.store, r.s("bundleId"));
            JSONArray files = new JSONArray();
            if (b != null) files.put(Books.file(r.store, b));
            return J.o("output", J.o("Result", J.o("status", b == null ? "error" : "success"), "BookInfo", files));
        });
        d.put("userAddLibrary", r -> {
            JSONObject b = Books.byId(r.store, r.s("cntId"));
            if (b == null) return J.status("error", "orderId", "", "ErrorMessage", "No such book");
            if (Books.price(b) > 0 && Books.held(r.store, r.s("userId"), b.optString("id")) == null)
                return J.status("error", "orderId", "", "ErrorMessage", "This book is not free");
            boolean added = Books.hold(r.store, r.s("userId"), b.optString("id"), "Free");
            return J.status(added ? "success" : "error", "orderId", added ? r.store.newId() : "", "Personal", Books.assessments(r.store, b.optString("id")));
        });
        d.put("bookStoreCart", r -> J.status(Books.byId(r.store, r.s("cntId")) != null
                && Books.hold(r.store, r.s("userId"), r.s("cntId"), "Institution") ? "success" : "error"));
        d.put("BookExpireCall", r -> {
            JSONObject h = Books.held(r.store, r.s("userId"), r.s("bookId"));
            if (h != null) h.put("expiry", "0000-00-00");
            return J.status(h == null ? "error" : "success", "Message", h == null ? "No such book in your library" : "The book has expired");
        });
        d.put("DeleteExpireBook", r -> removed(r, Books.expiry(r.store, r.s("userId"), Books.byId(r.store, r.s("bookId"))).equals("Expired")));
        d.put("deleteMyBook", r -> removed(r, true));
        d.put("DownloadSyncProces", r -> {
            List<JSONObject> devices = r.store.where("downloads", "user_id", r.s("userId"), "book_id", r.s("bookId"));
            boolean known = r.store.one("downloads", "user_id", r.s("userId"), "book_id", r.s("bookId"), "mac_id", r.s("macId")) != null;
            boolean allowed = known || devices.size() < 3;
            if (allowed && !known) r.store.add("downloads", J.o("user_id", r.s("userId"), "book_id", r.s("bookId"), "mac_id", r.s("macId"), "device", r.s("deviceName")));
            return J.o("Output", J.o("Result", J.o("Status", allowed ? "1" : "0", "Message", allowed ? "Download allowed" : "Download limit exceeded")));
        });
        d.put("FetchFilesForDownload", r -> {
            JSONArray files = new JSONArray();
            for (JSONObject f : r.store.where("attachments", "instId", r.s("instId")))
                files.put(J.pick(f, "id", "name", "fileName", "filePath", "fileType", "attachmentType", "created"));
            return J.status(files.length() > 0 ? "success" : "error", "file", files);
        });
        d.put("getUpdated_Important_Questions_WebServiceCall", r -> J.o("output", J.o("Result", J.o("status", "success"),
                "external_link", J.pick(r.store.where("links", "book_id", r.s("bookId")), "id", "link", "version", "title", "page"))));
        d.put("Important_Questions_WebServiceCall", r -> {
            JSONArray links = new JSONArray();
            for (String id : r.s("linkIds").split(","))
                for (JSONObject l : r.store.where("links", "id", id.trim())) links.put(J.pick(l, "id", "link", "version", "title", "page"));
            return J.o("output", J.o("Result", J.o("status", "success"), "external_link", links));
        });
        d.put("DataSyncWithServer", r -> {
            JSONObject data = J.parse(r.s("syncData"));
            r.store.remove("sync", "user_id", r.s("userId"), "book_id", data.optString("book_Id"));
            r.store.add("sync", J.o("user_id", r.s("userId"), "book_id", data.optString("book_Id"),
                    "bookmarkInfo", data.optJSONArray("bookmarkInfo"), "noteInfo", data.optJSONArray("noteInfo")));
            return J.status("success");
        });
        d.put("GetDataSyncFromServer", r -> {
            JSONObject sync = r.store.one("sync", "user_id", r.s("userId"), "book_id", r.s("bookId"));
            return J.o("output", J.o("Result", J.o("status", sync == null ? "error" : "success"),
                    "bookmarkInfo", sync == null ? new JSONArray() : sync.optJSONArray("bookmarkInfo"),
                    "noteInfo", sync == null ? new JSONArray() : sync.optJSONArray("noteInfo")));
        });
        d.put("UpdateMediaSyncApiCall_Lektz", r -> {
            JSONObject m = J.parse(r.s("media"));
            if (m.optString("mediaData").isEmpty()) return J.error("No media data");
            String id = r.store.newId();
            r.store.add("media", J.with(m, "id", id, "mediaId", id, "user_id", r.s("userId"),
                    "mediaUrl", r.store.base + "files/media/" + id + "." + m.optString("mediaExt")));
            return J.status("success");
        });
        d.put("getMediaSync", r -> J.o("output", J.o("Result", J.o("status", "success"), "mediaInfo", J.pick(
                r.store.where("media", "user_id", r.s("userId"), "bookId", r.s("bookId")),
                "startPos", "endPos", "selectedText", "bookId", "chapterId", "colorCode", "mediaType", "mediaId", "mediaUrl"))));
        d.put("Inst_library", r -> instLibrary(r, null));
        d.put("Inst_libraryBooks", r -> instLibrary(r, "Institution"));
        d.put("Inst_libraryOthers", r -> instLibrary(r, "Teacher"));
    }

    /** The library: the institution's books for the user (Library) and the user's own (Personal). */
    private static Object library(Soap.Req r) throws Exception {
        String userId = r.s("userId"), instId = r.s("instId");
        JSONArray inst = new JSONArray(), personal = new JSONArray();
        for (JSONObject b : r.store.where("books", "instId", instId))
            if (!instId.isEmpty() && forUser(r.store, userId, b)) inst.put(Books.libraryItem(r.store, b, userId, b.optString("library")));
        for (JSONObject b : Books.held(r.store, userId))
            if (b.optString("instId").isEmpty()) personal.put(Books.libraryItem(r.store, b, userId, "Personal"));
        return J.o("output", J.o("Result", J.o("status", "Success"), "Library", J.o("BookInfo", inst), "Personal", J.o("BookInfo", personal)));
    }

    /** An institution's book is for the user when it is for no class or for a class of the user. */
    private static boolean forUser(Store s, String userId, JSONObject b) {
        String cls = b.optString("class_id");
        return cls.isEmpty() || s.one("members", "user_id", userId, "class_id", cls) != null
                || s.one("faculty_classes", "user_id", userId, "class_id", cls) != null;
    }

    private static Object removed(Soap.Req r, boolean allowed) {
        boolean done = allowed && r.store.remove("library", "user_id", r.s("userId"), "book_id", r.s("bookId")) > 0;
        return J.status(done ? "success" : "error", "Message", done ? "Book deleted from your library" : "The book could not be deleted");
    }

    /** An institution's library page (start and end counted from 1): its books of a kind (all kinds when null), matching the search. */
    private static Object instLibrary(Soap.Req r, String kind) throws Exception {
        JSONArray det = new JSONArray();
        int start = Math.max(r.i("start") - 1, 0), end = r.i("end") > 0 ? r.i("end") : Integer.MAX_VALUE, n = 0;
        for (JSONObject b : r.store.where("books", "instId", r.s("instId"))) {
            if (kind != null && !kind.equals(b.optString("library"))) continue;
            if (!b.optString("title").toLowerCase().contains(r.s("searchValue").toLowerCase())) continue;
            if (n++ < start || n > end) continue;
            boolean held = Books.held(r.store, r.s("userId"), b.optString("id")) != null;
            det.put(J.o("id", b.optString("id"), "content_type", b.optString("library"), "content_code", b.optString("code"),
                    "name", b.optString("title"), "image_path", b.optString("image"), "file_type", b.optString("book_type"),
                    "status", held ? "Added" : "Add to My Books"));
        }
        return J.status(det.length() > 0 ? "success" : "error", "BookDet", det);
    }
}
