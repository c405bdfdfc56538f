/*
 * Part of the backend stand-in: short helpers that build the JSON answers of the edapi service,
 * whose usual shape is {"output":{"Result":...}}.
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

final class J {

    private J() {
    }

    /** Sets a field (org.json's put, without its checked exception). */
    static JSONObject put(JSONObject o, String name, Object value) {
        try {
            return o.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    /** Parses an object (org.json's, without its checked exception); "" gives an empty object. */
    static JSONObject parse(String json) {
        try {
            return json.trim().isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(json, e);
        }
    }

    /** An object from pairs: name, value, name, value ... */
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static JSONArray a(Collection<?> rows) {
        JSONArray a = new JSONArray();
        for (Object r : rows) a.put(r);
        return a;
    }

    /** {"output":{"Result": result}} */
    static JSONObject out(Object result) {
        return o("output", o("Result", result));
    }

    /** {"output":{"Result":{"status":status, pairs...}}} */
    static JSONObject status(String status, Object... kv) {
        return out(put(o(kv), "status", status));
    }

    /** The error answer: {"output":{"Result":{"status":"Error","ErrorMessage":message}}} */
    static JSONObject error(String message) {
        return status("Error", "ErrorMessage", message);
    }

    /** A copy of a row with only the given fields ("" where the row lacks one). */
    static JSONObject pick(JSONObject row, String... fields) {
        JSONObject o = new JSONObject();
        for (String f : fields) put(o, f, row.opt(f) == null ? "" : row.opt(f));
        return o;
    }

    /** Copies of rows with only the given fields. */
    static JSONArray pick(Collection<JSONObject> rows, String... fields) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) a.put(pick(r, fields));
        return a;
    }

    /** The same row with more fields set. */
    static JSONObject with(JSONObject row, Object... kv) {
        JSONObject o = parse(row.toString());
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }
}
