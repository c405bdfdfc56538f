/*
 * Part of the backend stand-in: the Solr search the app queries (GET solr/CORE/select?q=...&start=&rows=),
 * over the stand-in's own rows. The query is read the way Lucene's classic parser reads it:
 * field:value and field:(v1 v2) terms, * and ? wildcards, AND / OR, prefixes + ! -, groups in ( ).
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Solr {

    private final String q;
    private int pos;

    private Solr(String q) {
        this.q = q;
    }

    /** The answer of select on a list of documents. */
    static JSONObject select(List<JSONObject> docs, Map<String, String> params) {
        String query = params.containsKey("q") ? params.get("q") : "*:*";
        Solr parser = new Solr(query);
        Node n = parser.group(null);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject d : docs) if (n.matches(d)) hits.add(d);
        int start = num(params.get("start"), 0), rows = num(params.get("rows"), 10);
        JSONArray page = new JSONArray();
        for (int i = Math.max(start, 0); i < hits.size() && page.length() < rows; i++) page.put(hits.get(i));
        // Solr's responseHeader also carries QTime, but this stub gives only status and the echoed
        // params.
        return J.o("responseHeader", J.o("status", 0, "params", new JSONObject(params)),
                "response", J.o("numFound", hits.size(), "start", start, "docs", page));
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    interface Node {
        boolean matches(JSONObject doc);
    }

    /** A group of clauses up to ')' or the end; field is the field a value group applies to. */
    private Node group(final String field) {
        final List<Node> must = new ArrayList<>(), not = new ArrayList<>(), should = new ArrayList<>();
        Node last = null;
        int lastKind = 0; // 1 must, 2 not, 3 should
        boolean and = false;
        while (true) {
            skipSpace();
            // A ')' with no open group stops the parse here, and select then drops the rest of the
            // query, whereas Lucene's classic parser rejects unbalanced parentheses with a syntax
            // error.
            if (pos >= q.length() || q.charAt(pos) == ')') break;
            String w = peekWord();
            if (w.equals("AND") || w.equals("&&")) {
                pos += w.length();
                and = true;
                continue;
            }
            if (w.equals("OR") || w.equals("||")) {
                pos += w.length();
                continue;
            }
            char c = q.charAt(pos);
            int kind = 3;
            if (c == '+') kind = 1;
            if (c == '!' || c == '-') kind = 2;
            if (kind != 3) pos++;
            if (w.equals("NOT")) {
                pos += 3;
                kind = 2;
            }
            Node n = clause(field);
            if (and && kind == 3) kind = 1;
            if (and && lastKind == 3) {
                should.remove(last);
                must.add(last);
            }
            (kind == 1 ? must : kind == 2 ? not : should).add(n);
            last = n;
            lastKind = kind;
            and = false;
        }
        return doc -> {
            for (Node n : must) if (!n.matches(doc)) return false;
            for (Node n : not) if (n.matches(doc)) return false;
            if (!must.isEmpty() || should.isEmpty()) return true;
            for (Node n : should) if (n.matches(doc)) return true;
            return false;
        };
    }

    private Node clause(String field) {
        skipSpace();
        if (pos < q.length() && q.charAt(pos) == '(') {
            pos++;
            Node n = group(field);
            if (pos < q.length()) pos++;
            return n;
        }
        String w = word();
        int colon = w.indexOf(':');
        if (colon > 0 && field == null) {
            String f = w.substring(0, colon), v = w.substring(colon + 1);
            if (v.isEmpty() && pos < q.length() && q.charAt(pos) == '(') {
                pos++;
                Node n = group(f);
                if (pos < q.length()) pos++;
                return n;
            }
            return term(f, v);
        }
        return term(field, w);
    }

    private static Node term(final String field, String value) {
        final String v = value.replaceAll("^\"|\"$", "").toLowerCase();
        if ("*".equals(field) && "*".equals(v)) return doc -> true;
        final String regex = v.contains("*") || v.contains("?")
                ? v.replaceAll("([^a-z0-9*?])", "\\\\$1").replace("*", ".*").replace("?", ".") : null;
        return doc -> {
            if (field != null) return hit(doc.opt(field), v, regex);
            // A term with no field is tried against every field of the document, whereas the
            // classic parser searches only the default field (df) for it.
            for (String k : Store.keys(doc)) if (hit(doc.opt(k), v, regex)) return true;
            return false;
        };
    }

    private static boolean hit(Object value, String v, String regex) {
        if (value instanceof JSONArray) {                   // a multi-valued field matches when one of its values does
            for (int i = 0; i < ((JSONArray) value).length(); i++) if (hit(((JSONArray) value).opt(i), v, regex)) return true;
            return false;
        }
        if (value == null || value instanceof JSONObject) return false;
        String s = String.valueOf(value).toLowerCase();
        if (s.isEmpty()) return false;
        if (regex == null ? s.equals(v) : s.matches(regex)) return true;
        for (String token : s.split("[^a-z0-9@._]+"))
            if (regex == null ? token.equals(v) : token.matches(regex)) return true;
        return false;
    }

    private void skipSpace() {
        while (pos < q.length() && Character.isWhitespace(q.charAt(pos))) pos++;
    }

    private String peekWord() {
        int p = pos;
        while (p < q.length() && !Character.isWhitespace(q.charAt(p)) && q.charAt(p) != '(' && q.charAt(p) != ')') p++;
        return q.substring(pos, p);
    }

    private String word() {
        StringBuilder b = new StringBuilder();
        while (pos < q.length()) {
            char c = q.charAt(pos);
            if (Character.isWhitespace(c) || c == '(' || c == ')') break;
            b.append(c);
            pos++;
        }
        return b.toString();
    }
}
