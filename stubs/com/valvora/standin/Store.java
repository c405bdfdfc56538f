/*
 * Stand-in for the backend's database: named tables of JSON rows held in memory, seeded from
 * seed.json (next to this file), with what the app posts added to them.
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Store {

    /** The stand-in's own base URL, e.g. http://127.0.0.1:40123/ (for links it hands out). */
    final String base;
    private final JSONObject tables;
    private int nextId = 1000;

    private Store(String base, JSONObject tables) {
        this.base = base;
        this.tables = tables;
    }

    /** The seed's tables; "{base}" in it stands for the stand-in's base URL. */
    static Store seeded(String base) {
        try (InputStream in = seedFile()) {
            String seed = new String(BackendStandIn.read(in), StandardCharsets.UTF_8).replace("{base}", base);
            return new Store(base, new JSONObject(seed));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json of the backend stand-in not readable", e);
        }
    }

    private static InputStream seedFile() throws Exception {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in != null) return in;
        String path = System.getProperty("standin.seed", "stubs/com/valvora/standin/seed.json");
        return new FileInputStream(new File(path));
    }

    /** The rows of a table (made empty on first use). */
    JSONArray table(String name) {
        JSONArray t = tables.optJSONArray(name);
        if (t == null) J.put(tables, name, t = new JSONArray());
        return t;
    }

    /** A single-row table such as settings: its object. */
    JSONObject object(String name) {
        JSONObject o = tables.optJSONObject(name);
        if (o == null) J.put(tables, name, o = new JSONObject());
        return o;
    }

    /** Rows whose fields equal the given values (pairs: field, value; compared as text). */
    List<JSONObject> where(String name, Object... pairs) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray t = table(name);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (matches(row, pairs)) rows.add(row);
        }
        return rows;
    }

    JSONObject one(String name, Object... pairs) {
        List<JSONObject> rows = where(name, pairs);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row, giving it an "id" when it has none; answers the row. */
    JSONObject add(String name, JSONObject row) {
        if (!row.has("id")) J.put(row, "id", newId());
        table(name).put(row);
        return row;
    }

    /** Removes the rows that match; answers how many. */
    int remove(String name, Object... pairs) {
        JSONArray t = table(name), kept = new JSONArray();
        for (int i = 0; i < t.length(); i++)
            if (!matches(t.optJSONObject(i), pairs)) kept.put(t.optJSONObject(i));
        int removed = t.length() - kept.length();
        J.put(tables, name, kept);
        return removed;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    private static boolean matches(JSONObject row, Object[] pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2)
            if (!String.valueOf(pairs[i + 1]).equals(row.optString((String) pairs[i], null))) return false;
        return true;
    }

    /** The last OTP the stand-in sent to this mobile number or e-mail address (as a user reads it from the SMS). */
    public String otpFor(String mobileOrEmail) {
        JSONArray t = table("otps");
        for (int i = t.length() - 1; i >= 0; i--) {
            JSONObject o = t.optJSONObject(i);
            if (mobileOrEmail.equals(o.optString("to"))) return o.optString("otp");
        }
        return null;
    }

    /** Test hook, callable from Java only (no HTTP request reaches it): sets an order paid, as the gateway never does. */
    public boolean setOrderPaid(String orderId) {
        try {
            return StoreHandlers.paid(this, orderId);
        } catch (Exception e) {
            throw new IllegalStateException(orderId, e);
        }
    }

    /** Keys of an object, for handlers that walk one. */
    static List<String> keys(JSONObject o) {
        List<String> k = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) k.add(it.next());
        return k;
    }
}
