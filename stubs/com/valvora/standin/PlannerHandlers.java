/*
 * Part of the backend stand-in: the faculty's planner (topics of a course planned by a date, their
 * status, assessments planned with them) and the calendar (lesson plans and events).
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PlannerHandlers {

    private PlannerHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
        d.put("UserLessonPlan", r -> J.status("Success", "lessonPlan", lessonPlans(r.store, r.s("userId"), r.s("instId"))));
        d.put("userPlannerTopics", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject p : r.store.where("plans", "user_id", r.s("userId"), "course_id", r.s("bookId")))
                data.put(J.with(J.pick(p, "id", "end_date", "status", "notes"), "toc", tocs(r.store, p)));
            JSONArray topics = new JSONArray();                 // the course's topics open for planning (PlannerResponse)
            for (JSONObject t : r.store.where("toc", "course_id", r.s("bookId")))
                topics.put(J.o("tocId", t.optString("id"), "tocName", t.optString("name"), "level", t.optString("level"), "instId", r.s("instId"), "status", "1"));
            return J.status("success", "plannerData", data, "tocData", topics);
        });
        d.put("UpdatePlannerStatus", r -> {
            JSONObject p = r.store.one("plans", "id", r.s("plannedId"));
            if (p != null) p.put("status", "1");
            return J.status(p == null ? "error" : "success", "ErrorMessage", p == null ? "No such plan" : "Marked as completed");
        });
        d.put("PlannerAssesment", r -> {
            JSONObject a = J.parse(r.s("assessment"));
            JSONArray ids = a.optJSONArray("tocId") != null ? a.optJSONArray("tocId") : new JSONArray();
            for (String id : a.optJSONArray("tocId") != null ? new String[0] : a.optString("tocId").split(","))
                if (!id.trim().isEmpty()) ids.put(id.trim());
            JSONObject plan = r.store.add("plans", J.o("user_id", r.s("userId"), "instId", a.optString("instId"), "course_id", a.optString("courseId"),
                    "toc_ids", ids, "end_date", a.optString("completionDate"), "planDate", a.optString("completionDate"),
                    "notes", a.optString("notes"), "status", "0"));
            if (!a.optString("title").isEmpty()) plannedAssessment(r.store, r.s("userId"), a, plan.optString("id"));
            return J.status("success", "ErrorMessage", "Topics planned");
        });
        d.put("SubmitAssesment", r -> {
            JSONObject a = J.parse(r.s("assessment"));
            if (a.optString("title").isEmpty()) return J.status("error", "ErrorMessage", "Assessment data missing");
            plannedAssessment(r.store, r.s("userId"), a, "");
            return J.status("success", "ErrorMessage", "Assessment planned");
        });
        d.put("viewCourseToc", r -> {
            JSONObject c = J.parse(r.s("course"));
            JSONArray data = new JSONArray();
            for (JSONObject t : r.store.where("toc", "course_id", c.optString("courseId"))) {
                boolean planned = false;
                for (JSONObject p : r.store.where("plans", "course_id", c.optString("courseId"))) planned |= p.optJSONArray("toc_ids").toString().contains("\"" + t.optString("id") + "\"");
                data.put(J.o("tocId", t.optString("id"), "tocName", t.optString("name"), "level", t.optString("level"),
                        "instId", c.optString("instId"), "status", planned ? "1" : "0"));
            }
            return J.status("success", "tocData", data);
        });
        d.put("getCalendarAddClass", r -> {
            JSONArray classes = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (JSONObject fc : r.store.where("faculty_classes", "user_id", r.s("userId"))) {
                JSONObject c = r.store.one("classes", "id", fc.optString("class_id"));
                if (c != null && !seen.contains(c.optString("id"))) {
                    seen.add(c.optString("id"));
                    classes.put(J.pick(c, "id", "name"));
                }
            }
            return J.status("success", "class", classes);
        });
        d.put("addCalendarEvent", r -> {
            JSONObject e = J.parse(r.s("eventJson"));
            if (e.optString("title").isEmpty() || e.optString("date").isEmpty()) return J.status("error", "ErrorMessage", "Title and date are needed");
            r.store.add("events", J.with(e, "user_id", r.s("userId")));
            return J.status("success", "ErrorMessage", "Event added");
        });
    }

    private static JSONArray tocs(Store s, JSONObject plan) {
        JSONArray out = new JSONArray(), ids = plan.optJSONArray("toc_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject t = s.one("toc", "id", ids.optString(i));
            if (t != null) out.put(J.o("id", t.optString("id"), "name", t.optString("name"), "tocName", t.optString("name")));
        }
        return out;
    }

    private static void plannedAssessment(Store s, String userId, JSONObject a, String planId) {
        s.add("planned_assessments", J.o("user_id", userId, "plan_id", planId, "type", a.optString("asmntType"), "title", a.optString("title"),
                "start_date", a.optString("startDate"), "end_date", a.optString("endDate"), "num_questions", a.optString("numQues"),
                "duration", a.optString("duration")));
    }

    /** The lesson plans a user sees: a faculty's own plans, a student's class's plans, and the events of either. */
    private static JSONArray lessonPlans(Store s, String userId, String instId) {
        List<String> faculty = new ArrayList<>();
        faculty.add(userId);
        for (JSONObject m : s.where("members", "user_id", userId, "role_id", "4"))
            for (JSONObject fc : s.where("faculty_classes", "class_id", m.optString("class_id"))) faculty.add(fc.optString("user_id"));
        JSONArray out = new JSONArray();
        for (String f : faculty) {
            JSONObject teacher = People.byId(s, f);
            for (JSONObject p : s.where("plans", "user_id", f)) {
                JSONObject book = Books.byId(s, p.optString("course_id"));
                JSONArray supp = new JSONArray();
                if (book != null) supp.put(J.o("id", book.optString("id"), "file_path", Books.fileUrl(s, book)));
                out.put(J.o("id", p.optString("id"), "planDate", p.optString("planDate"), "desc", p.optString("notes"),
                        "title", book == null ? "Lesson plan" : book.optString("title"), "faculty_name", teacher == null ? "" : teacher.optString("first_name"),
                        "content_name", book == null ? "" : book.optString("title"), "toc", tocs(s, p), "supplimentaryCOntent", supp));
            }
        }
        for (JSONObject e : s.where("events", "instId", instId))
            if (faculty.contains(e.optString("user_id")) || e.optString("cat_id").isEmpty() || isOwnClass(s, userId, e))
                out.put(J.o("id", e.optString("id"), "planDate", e.optString("date"), "desc", e.optString("description"), "title", e.optString("title"),
                        "faculty_name", "", "content_name", e.optString("title"), "toc", new JSONArray(), "supplimentaryCOntent", new JSONArray()));
        return out;
    }

    private static boolean isOwnClass(Store s, String userId, JSONObject event) {
        for (JSONObject m : s.where("members", "user_id", userId))
            if (!m.optString("class_id").isEmpty() && String.valueOf(event.opt("cat_id")).contains("\"" + m.optString("class_id") + "\"")) return true;
        return false;
    }
}
