/*
 * Part of the backend stand-in: users as the service shows them (login's userInfo, the profile,
 * the Solr person document) and their institutions, computed from the users, members,
 * institutions, connections and likes tables.
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class People {

    static final String[] LISTS = {"Academic", "Experience", "Skill", "Award", "Certificate"};

    private People() {
    }

    static JSONObject byId(Store s, String id) {
        return s.one("users", "id", id);
    }

    /** The user whose e-mail, mobile number or user name is the given login. */
    static JSONObject byLogin(Store s, String login) {
        for (String f : new String[]{"email", "mobile_no", "username"}) {
            JSONObject u = login.isEmpty() ? null : s.one("users", f, login);
            if (u != null) return u;
        }
        return null;
    }

    /** A new user from the seed's defaults with the given fields. */
    static JSONObject create(Store s, Object... kv) {
        String id = s.newId();
        JSONObject u = J.with(J.with(s.object("defaults").optJSONObject("user"), kv), "id", id, "user_id", id,
                "created_date", Dates.today(), "profile_url", s.base + "profile/" + id, "referral_code", "REF" + id);
        return s.add("users", u);
    }

    /** The user's memberships (rows of members, one an institution: a student has a row for each class), only those with the given status unless null. */
    static List<JSONObject> memberships(Store s, String userId, String status) {
        List<JSONObject> rows = status == null ? s.where("members", "user_id", userId) : s.where("members", "user_id", userId, "status", status);
        Set<String> insts = new HashSet<>();
        rows.removeIf(m -> !insts.add(m.optString("instId")));
        return rows;
    }

    /** The role name (Student, Teacher, HOD, ...) of a user: in its first institution, else as registered. */
    static String role(Store s, JSONObject u) {
        List<JSONObject> m = memberships(s, u.optString("id"), "Registered");
        String roleId = m.isEmpty() ? u.optString("register_role_id") : m.get(0).optString("role_id");
        return s.object("roles").optString(roleId, "Others");
    }

    /** The institutions the user has joined, each with the user's role there. */
    static JSONArray institutions(Store s, String userId) {
        JSONArray a = new JSONArray();
        for (JSONObject m : memberships(s, userId, "Registered")) {
            JSONObject inst = s.one("institutions", "instId", m.optString("instId"));
            if (inst != null) a.put(J.with(inst, "user_role", m.optString("role_id")));
        }
        return a;
    }

    /** login's userInfo: the user and what the app keeps of its institutions. */
    static JSONObject userInfo(Store s, JSONObject u) {
        String id = u.optString("id");
        List<String> names = new ArrayList<>(), ids = new ArrayList<>(), status = new ArrayList<>(), roles = new ArrayList<>(), pending = new ArrayList<>(), logos = new ArrayList<>();
        JSONArray addresses = new JSONArray();
        for (JSONObject m : memberships(s, id, null)) {
            JSONObject inst = s.one("institutions", "instId", m.optString("instId"));
            if (inst == null) continue;
            logos.add(inst.optString("logo"));
            addresses.put(inst.optString("address1") + ", " + inst.optString("address2") + ", " + inst.optString("city"));
            if (!"Registered".equals(m.optString("status"))) pending.add(m.optString("instId"));
            names.add(inst.optString("name"));
            ids.add(m.optString("instId"));
            status.add(m.optString("status"));
            roles.add(m.optString("role_id"));
        }
        List<JSONObject> joined = memberships(s, id, "Registered");
        return J.with(J.pick(u, "user_id", "first_name", "last_name", "email", "mobile_no", "register_role_id",
                        "setting_profile", "addedOerId", "profile_image", "couponUsdStus"),
                "loginType", joined.isEmpty() ? "personal" : "institution",
                "role_id", joined.isEmpty() ? u.optString("register_role_id") : joined.get(0).optString("role_id"),
                "inst_names", String.join(",", names), "InstitutionNames", String.join(",", names),
                "InstitutionIds", String.join(",", ids), "instJoinStatus", String.join(",", status),
                "userRoleIds", String.join(",", roles), "pending_inst_ids", String.join(",", pending),
                "userInstLogos", String.join(",", logos), "instAddress", addresses.toString(),
                "referral_used_status", String.valueOf(!u.optString("referred_by").isEmpty()));
    }

    /** The login answer of a user: Result, institution[] and userInfo. */
    static JSONObject login(Store s, JSONObject u) {
        return J.o("output", J.o("Result", J.o("status", "Success"),
                "institution", institutions(s, u.optString("id")), "userInfo", userInfo(s, u)));
    }

    /** The profile: the user's fields without its password, with its lists and counts. */
    static JSONObject profile(Store s, JSONObject u) {
        String id = u.optString("id");
        JSONObject p = J.parse(u.toString());
        p.remove("password");
        for (String list : LISTS) {
            JSONArray a = u.optJSONArray(list);
            J.put(p, list, a == null ? new JSONArray() : a);
            J.put(p, (list.equals("Academic") ? "Acadamic" : list) + "Status", a != null && a.length() > 0 ? "success" : "failure");
        }
        J.put(p, "CertificateStatus", p.optString("SkillStatus"));     // the profile screens read the Skill list under CertificateStatus
        int filled = 0;
        for (String f : new String[]{"first_name", "email", "mobile_no", "city", "professional_title", "summary", "dob", "gender", "specialization", "profile_image"})
            if (!u.optString(f).isEmpty()) filled++;
        List<JSONObject> views = s.where("likes", "profile_id", id, "type", "view"), likes = s.where("likes", "profile_id", id, "type", "like");
        int connections = Social.connectionsOf(s, id).size();
        List<JSONObject> joined = memberships(s, id, "Registered");
        return J.with(p, "status", "success", "profile_completion", String.valueOf(filled * 10), "role", role(s, u),
                "role_id", joined.isEmpty() ? u.optString("register_role_id") : joined.get(0).optString("role_id"),
                "ViewCount", String.valueOf(views.size()), "viewCount", String.valueOf(views.size()),
                "LikeCount", String.valueOf(likes.size()), "likeCount", String.valueOf(likes.size()),
                "ConnectionCount", String.valueOf(connections), "connectionCount", String.valueOf(connections));
    }

    /** The user as a document of the Solr person core (fields also with the _s suffix). */
    static JSONObject doc(Store s, JSONObject u) {
        List<JSONObject> m = memberships(s, u.optString("id"), "Registered");
        JSONObject inst = m.isEmpty() ? null : s.one("institutions", "instId", m.get(0).optString("instId"));
        JSONArray aca = u.optJSONArray("Academic"), exp = u.optJSONArray("Experience");
        JSONObject d = J.o("id", u.optString("id"), "name", (u.optString("first_name") + " " + u.optString("last_name")).trim(),
                "Role", role(s, u), "img", u.optString("profile_image").replace(s.base, ""), "instName", inst == null ? "" : inst.optString("name"),
                "InstId", inst == null ? "" : inst.optString("instId"), "regNo", m.isEmpty() ? "" : m.get(0).optString("regNo"),
                "mobile", u.optString("mobile_no"), "email", u.optString("email"), "city", u.optString("city"),
                "professional_title", u.optString("professional_title"), "summary", u.optString("summary"),
                "specialiation", u.optString("specialization"), "company", u.optString("company"),
                "profileInstName", u.optString("collegeName"), "color_code", u.optString("color_code"),
                "setting_profile", String.valueOf(u.opt("setting_profile")), "created_date", u.optString("created_date"),
                "academic", aca != null && aca.length() > 0 ? aca.optJSONObject(0).optString("stream") : "",
                "experience", exp != null && exp.length() > 0 ? exp.optJSONObject(0).optString("title") : "",
                "profileUrl", u.optString("profile_url"), "profile_percent", profile(s, u).optString("profile_completion"));
        for (String k : Store.keys(J.parse(d.toString()))) if (!k.equals("id")) J.put(d, k + "_s", d.opt(k));
        return d;
    }

    /** The document as the Solr person core answers it: its multi-valued fields as arrays, with the user's classes (categoriesId). */
    static JSONObject solrDoc(Store s, JSONObject u) {
        JSONObject d = doc(s, u);
        for (String k : new String[]{"regNo", "img", "mobile", "Role", "created_date", "email", "InstId", "instName", "setting_profile"})
            J.put(d, k, new JSONArray().put(d.optString(k)));
        JSONArray classes = new JSONArray();
        for (JSONObject m : s.where("members", "user_id", u.optString("id"), "status", "Registered"))
            if (!m.optString("class_id").isEmpty()) classes.put(m.optString("class_id"));
        J.put(d, "categoriesId", classes);
        return d;
    }
}
