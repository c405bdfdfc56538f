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
        if (path.startsWith("/img/")) return new Answer(200, "image/png", PNG);
        if (path.startsWith("/solr/") && path.endsWith("/select")) return solr(store, path.split("/")[2], p);
        if (path.startsWith("/ads/apisearch")) return Answer.text(200, "text/xml", Jobs.feed(store, p));
        if (path.startsWith("/Home/")) return Answer.text(200, "application/json", Pages.answer(store, path.substring(6), p));
        return Answer.text(404, "text/plain", "not found: " + path);
    }

    private static Answer book(Store store, String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1), id = name.replaceFirst("\\..*$", "");
        JSONObject book = store.one("books", "id", id);
        if (book == null) return Answer.text(404, "text/plain", "no book " + id);
        boolean pdf = "pdf".equalsIgnoreCase(book.optString("book_type"));
        return new Answer(200, pdf ? "application/pdf" : "application/epub+zip", Files.of(book));
    }

    private static Answer solr(Store store, String core, Map<String, String> p) throws Exception {
        List<JSONObject> docs = new ArrayList<>();
        if (core.equals("collection5")) {
            for (JSONObject u : store.where("users")) docs.add(People.doc(store, u));
        } else if (core.equals("ulektzvideos")) {
            docs = store.where("oer");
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
