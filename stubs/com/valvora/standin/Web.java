/*
 * Part of the backend stand-in: the plain GET/POST URLs the app fetches besides SOAP: book files
 * (files/book/ID.epub|pdf), images (img/...), the Solr search (solr/CORE/select), the job feed
 * (ads/apisearch, XML) and the connection web pages (Home/...).
 */
package com.valvora.standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Web {

    /** An HTTP answer: status, content type and body. */
    static final class Answer {
        final int code;
        final String type;
        final byte[] body;

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Answer text(int code, String type, String text) {
            return new Answer(code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A blank 1x1 PNG: every logo, cover and profile picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

    static Answer answer(Store store, HttpExchange ex, String body) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        p.putAll(params(body));
        if (path.startsWith("/files/book/")) return book(store, path);
        if (path.matches("/files/(assessment|aptitude|etest)/(\\d+/)?[a-z]+\\d*\\.zip")) return testPackage(store, path);
        if (path.startsWith("/files/media/")) return media(store, path);
        if (path.startsWith("/files/links/")) return links(store, path);
        if (path.startsWith("/ccavenue/")) return Answer.text(200, "text/html", Pages.gateway(store, path, p));
        if (path.startsWith("/img/")) return new Answer(200, "image/png", PNG);
        if (path.startsWith("/solr/") && path.endsWith("/select")) return solr(store, path.split("/")[2], p);
        if (path.startsWith("/ads/apisearch")) return Answer.text(200, "text/xml", Jobs.feed(store, p));
        if (path.matches("/jobs/\\w+") && Jobs.page(store, path.substring(6)) != null)
            return Answer.text(200, "text/html", Jobs.page(store, path.substring(6)));
        if (path.startsWith("/api-2.0/courses")) return Answer.text(200, "application/json", MediaHandlers.courses(store, p).toString());
        if (path.startsWith("/Home/")) {
            String page = Pages.answer(store, path.substring(6), p);
            return Answer.text(200, page.startsWith("<") ? "text/html" : page.startsWith("{") ? "application/json" : "text/plain", page);
        }
        return Answer.text(404, "text/plain", "not found: " + path);
    }

    private static Answer book(Store store, String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1), id = name.replaceFirst("\\..*$", "");
        JSONObject book = store.one("books", "id", id);
        if (book == null) return Answer.text(404, "text/plain", "no book " + id);
        boolean pdf = "pdf".equalsIgnoreCase(book.optString("book_type"));
        return new Answer(200, pdf ? "application/pdf" : "application/epub+zip", Files.of(book));
    }

    private static final String[][] TEST_TABLES = {{"assessment", "assessments"}, {"aptitude", "aptitude"}, {"etest", "etests"}};

    /** files/KIND/KINDID.zip or files/assessment/ID/assessment.zip: the package of a test (the app names it by adding the id to the name it was given). */
    private static Answer testPackage(Store store, String path) throws Exception {
        String kind = path.split("/")[2], id = path.replaceAll("\\D", "");
        for (String[] t : TEST_TABLES) {
            JSONObject test = t[0].equals(kind) ? store.one(t[1], "id", id) : null;
            if (test != null) return new Answer(200, "application/zip", Files.testPackage(kind, test));
        }
        return Answer.text(404, "text/plain", "no " + kind + " " + id);
    }

    /** files/media/ID.EXT: a recording the reader uploaded (its base64 mediaData). */
    private static Answer media(Store store, String path) {
        JSONObject m = store.one("media", "id", path.replaceAll("^.*/|\\..*$", ""));
        return m == null ? Answer.text(404, "text/plain", "no media") : new Answer(200, "application/octet-stream",
                Base64.getMimeDecoder().decode(m.optString("mediaData")));
    }

    /**
     * files/links/BOOKID: the book's important questions as the app unzips them: OPS/CODE_UNIT_n.xhtml, one page
     * a unit (the links' "page"), listing that unit's questions.
     */
    private static Answer links(Store store, String path) throws Exception {
        String id = path.substring(path.lastIndexOf('/') + 1);
        JSONObject book = Books.byId(store, id);
        Map<String, StringBuilder> units = new LinkedHashMap<>();
        for (JSONObject l : store.where("links", "book_id", id))
            units.computeIfAbsent(l.optString("page"), u -> new StringBuilder()).append("<li>").append(Soap.escape(l.optString("title"))).append("</li>");
        if (book == null || units.isEmpty()) return Answer.text(404, "text/plain", "no important questions");
        List<String> files = new ArrayList<>();
        for (Map.Entry<String, StringBuilder> u : units.entrySet()) {
            files.add("OPS/" + book.optString("code") + "_UNIT_" + u.getKey() + ".xhtml");
            files.add("<html><body><h1>Important questions</h1><ol>" + u.getValue() + "</ol></body></html>");
        }
        return new Answer(200, "application/zip", Files.zip(files.toArray(new String[0])));
    }

    private static Answer solr(Store store, String core, Map<String, String> p) throws Exception {
        List<JSONObject> docs = new ArrayList<>();
        if (core.equals("collection5")) {
            for (JSONObject u : store.where("users")) docs.add(People.solrDoc(store, u));
        } else if (core.equals("ulektzbooks")) {
            for (JSONObject b : store.where("books", "library", "store")) docs.add(StoreHandlers.searchDoc(store, b));
        } else if (core.equals("ulektzvideos")) {
            for (JSONObject o : store.where("oer")) docs.add(MediaHandlers.solrDoc(o));
        } else {
            docs = store.where("videos");
        }
        return Answer.text(200, "application/json", Solr.select(docs, p).toString());
    }

    /** Query or form parameters, decoded. */
    static Map<String, String> params(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty() || raw.startsWith("<")) return m;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return m;
    }
}
