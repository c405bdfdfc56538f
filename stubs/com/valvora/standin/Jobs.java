/*
 * Part of the backend stand-in: the job search feed (ads/apisearch?q=&l=&start=&limit=, the rows start..limit counted from 1) that the jobs
 * screens read as XML <response><results><result>...</result></results></response>, from the jobs table.
 */
package com.valvora.standin;

import org.json.JSONObject;

import java.util.Map;

final class Jobs {

    private Jobs() {
    }

    static String feed(Store store, Map<String, String> p) {
        String q = p.getOrDefault("q", "").trim().toLowerCase(), l = p.getOrDefault("l", "").trim().toLowerCase();
        int start = Math.max(num(p.get("start")) - 1, 0), limit = num(p.get("limit"));
        StringBuilder results = new StringBuilder();
        int found = 0;
        for (JSONObject job : store.where("jobs")) {
            String text = (job.optString("kind") + " " + job.optString("jobtitle") + " " + job.optString("snippet")).toLowerCase();
            if (!text.contains(q) || !job.optString("city").toLowerCase().contains(l)) continue;
            if (found++ < start || (limit > 0 && found > limit)) continue;
            results.append("<result>");
            for (String f : new String[]{"jobtitle", "company", "city", "state", "snippet", "url", "date"})
                results.append('<').append(f).append('>').append(Soap.escape(job.optString(f))).append("</").append(f).append('>');
            results.append("</result>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response version=\"2\"><query>" + Soap.escape(q)
                + "</query><location>" + Soap.escape(l) + "</location><totalresults>" + found
                + "</totalresults><start>" + start + "</start><results>" + results + "</results></response>";
    }

    /** jobs/ID: the page of a job the feed links, or null when there is no such job. */
    static String page(Store store, String id) {
        JSONObject job = store.one("jobs", "id", id);
        if (job == null) return null;
        return "<html><body><h1>" + Soap.escape(job.optString("jobtitle")) + "</h1><p>" + Soap.escape(job.optString("company")) + ", "
                + Soap.escape(job.optString("city")) + "</p><p>" + Soap.escape(job.optString("snippet")) + "</p><p>Posted "
                + Soap.escape(job.optString("date")) + "</p></body></html>";
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
