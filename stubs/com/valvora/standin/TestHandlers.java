/*
 * Part of the backend stand-in: assessments (institution and personal, results, who attended,
 * pre/post assessments made from the question bank), e-tests, aptitude and language tests, and the
 * charts computed from the results. Questions live in seed.json with their tests.
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TestHandlers {

    private TestHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
        d.put("userAssesmentApiCall", TestHandlers::assessments);
        d.put("UpdateAssessmentAPI", r -> {
            JSONObject res = J.parse(r.s("result"));
            JSONObject a = r.store.one("assessments", "id", res.optString("Assessement_id"));
            if (a == null) return J.error("No such assessment");
            String user = res.optString("User_id", r.s("userId"));
            r.store.remove("assessment_results", "user_id", user, "assessment_id", a.optString("id"));
            JSONObject scored = score(a.optJSONArray("questions"), res.optString("json_ansIds"));
            for (String k : new String[]{"Total_correct", "Marks_obtained", "Total_question", "Total_answered", "Total_marks"}) // the app's own count, when it sends one
                if (!res.optString(k).isEmpty()) scored.put(k, res.optString(k));
            scored.put("Total_wrong", String.valueOf(scored.optInt("Total_answered") - scored.optInt("Total_correct")));
            r.store.add("assessment_results", J.with(scored,
                    "user_id", user, "assessment_id", a.optString("id"), "date", Dates.now(), "Time_spend", res.optString("Time_spend"),
                    "Total_time", a.optString("duration"), "json_ans", res.optString("json_ans")));
            return J.status("success", "ErrorMessage", "Assessment result saved");
        });
        d.put("AssessAttendedList", r -> {
            JSONObject a = r.store.one("assessments", "id", r.s("assmntId"));
            if (a == null) return J.error("No such assessment");
            JSONArray students = new JSONArray();
            for (JSONObject m : r.store.where("members", "class_id", a.optString("class_id"), "role_id", "4")) {
                JSONObject u = People.byId(r.store, m.optString("user_id")), res = result(r.store, u.optString("id"), a.optString("id"));
                students.put(J.o("stuId", u.optString("id"), "name", (u.optString("first_name") + " " + u.optString("last_name")).trim(),
                        "firstName", u.optString("first_name"), "lastName", u.optString("last_name"), "attendStatus", res == null ? "0" : "1",
                        "Marks_obtained", res == null ? "0" : res.optString("Marks_obtained"), "Percentage", res == null ? "0" : percent(res)));
            }
            return J.status("Success", "overAll", J.o("userId", r.s("userId"), "instId", r.s("instId"), "assmntId", r.s("assmntId")), "students", students);
        });
        d.put("PrePostAssesment", TestHandlers::prePost);
        d.put("eTest", r -> J.status("success", "SubjectArr", etests(r, false)));
        d.put("eTestFaculty", r -> J.status("success", "SubjectArr", etests(r, true)));
        d.put("submitEtestApi", r -> {
            JSONObject res = J.parse(r.s("result")), t = r.store.one("etests", "id", res.optString("package_id"));
            if (t == null) return J.error("No such e-test");
            String user = res.optString("User_id", r.s("userId"));
            r.store.remove("etest_results", "user_id", user, "etest_id", t.optString("id"));
            r.store.add("etest_results", J.with(score(t.optJSONArray("questions"), res.optString("json_ansIds")), "user_id", user,
                    "etest_id", t.optString("id"), "packId", t.optString("id"), "title", t.optString("name"), "Total_time", t.optString("duration"),
                    "Time_spend", res.optString("Time_spend"), "json_ans", res.optString("json_ans"), "json_quesIds", res.optString("json_quesIds")));
            return J.status("success", "ErrorMessage", "E-test submitted");
        });
        d.put("generalAptLangTest", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : r.store.where("aptitude", "type", r.s("type"))) list.put(aptitude(r.store, r.s("userId"), p));
            return J.status(list.length() > 0 ? "success" : "error", "AptLang", list);
        });
        d.put("downPackage", r -> {
            JSONObject p = r.store.one("aptitude", "id", r.s("packageId"));
            if (p == null) return J.error("No such package");
            r.store.add("package_downloads", J.o("user_id", r.s("userId"), "package_id", p.optString("id"), "type", r.s("requestType")));
            return J.status("success", "path", r.store.base + "files/aptitude/aptitude" + p.optString("id") + ".zip");
        });
        d.put("submitAptitudeApi", r -> aptitudeResult(r, "packageId"));
        d.put("submitlanguageApi", r -> aptitudeResult(r, "Package_Id"));
        d.put("getinst_user_graph_data", r -> J.out(J.o("Self", J.o("status", "success", "report", selfReport(r.store, r.s("userId"), "institution")),
                "Flip", J.o("status", "success", "report", flipReport(r.store, r.s("userId"))))));
        d.put("getpersonalchartdata", r -> J.status("success", "report", selfReport(r.store, r.s("userId"), "personal")));
    }

    /** Marks answers against the questions: json_ansIds is a list of chosen option ids in question order. */
    static JSONObject score(JSONArray questions, String ansIds) throws JSONException {
        JSONArray chosen = ansIds.trim().startsWith("[") ? new JSONArray(ansIds) : new JSONArray();
        int correct = 0, answered = 0, marks = 0, total = 0;
        JSONArray crt = new JSONArray();
        for (int i = 0; questions != null && i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            String pick = i < chosen.length() ? chosen.optString(i) : "";
            crt.put(q.optString("answers"));
            total += q.optInt("mark");
            if (pick.isEmpty() || pick.equals("0") || pick.equals("null")) continue;
            answered++;
            if (pick.equals(q.optString("answers"))) {
                correct++;
                marks += q.optInt("mark");
            }
        }
        int n = questions == null ? 0 : questions.length();
        return J.o("Total_correct", String.valueOf(correct), "Total_wrong", String.valueOf(answered - correct),
                "Total_answered", String.valueOf(answered), "Total_question", String.valueOf(n), "Marks_obtained", String.valueOf(marks),
                "Total_marks", String.valueOf(total), "json_ansIds", chosen.toString(), "json_crtans", crt.toString());
    }

    private static String percent(JSONObject res) {
        int total = res.optInt("Total_marks");
        return String.valueOf(total == 0 ? 0 : res.optInt("Marks_obtained") * 100 / total);
    }

    private static JSONObject result(Store s, String userId, String assessmentId) {
        return s.one("assessment_results", "user_id", userId, "assessment_id", assessmentId);
    }

    /** The subjects of the user: a student's class's subjects, a faculty's own. */
    private static List<JSONObject> subjectsOf(Store s, String userId) {
        List<JSONObject> subs = new ArrayList<>();
        for (JSONObject m : s.where("members", "user_id", userId, "role_id", "4")) subs.addAll(s.where("subjects", "class_id", m.optString("class_id")));
        for (JSONObject fc : s.where("faculty_classes", "user_id", userId)) subs.addAll(s.where("subjects", "id", fc.optString("subject_id")));
        return subs;
    }

    private static JSONObject info(Store s, String userId, JSONObject a) throws JSONException {
        JSONObject res = result(s, userId, a.optString("id"));
        List<JSONObject> all = s.where("assessment_results", "assessment_id", a.optString("id"));
        int students = s.where("members", "class_id", a.optString("class_id"), "role_id", "4").size(), sum = 0;
        for (JSONObject x : all) sum += Integer.parseInt(percent(x));
        JSONObject info = J.o("Assessement_id", a.optString("id"), "duration", a.optString("duration"), "start_date", a.optString("start_date"),
                "end_date", a.optString("end_date"), "no_of_questions", String.valueOf(a.optJSONArray("questions").length()),
                "path", s.base + "files/assessment/" + a.optString("id") + "/assessment.zip", "title", a.optString("title"), "cntId", a.optString("book_id"),
                "AttendedCount", String.valueOf(all.size()), "NotAttendedCount", String.valueOf(Math.max(students - all.size(), 0)),
                "overAllPercentage", String.valueOf(all.isEmpty() ? 0 : sum / all.size()),
                "setting_json", J.o("output", J.o("Result", a.optJSONArray("questions").length() == 0 ? J.o("status", "error")   // no questions set yet: no settings
                        : J.o("status", "Success", "AssessmentSettings", J.o("totalMarks", a.optString("totalmark"),
                        "numOfQuestion", String.valueOf(a.optJSONArray("questions").length()), "duration", a.optString("duration"), "tocList", a.optJSONArray("toc"))))));
        if (res != null) J.put(info, "report", J.with(res, "status", "Success"));
        return info;
    }

    private static Object assessments(Soap.Req r) throws Exception {
        String user = r.s("userId");
        JSONArray inst = new JSONArray(), personal = new JSONArray();
        for (JSONObject sub : subjectsOf(r.store, user)) {
            JSONArray self = new JSONArray(), flip = new JSONArray();
            for (JSONObject a : r.store.where("assessments", "subject_id", sub.optString("id")))
                (a.optString("kind").equals("flip") ? flip : self).put(info(r.store, user, a));
            inst.put(J.o("subId", sub.optString("id"), "subName", sub.optString("name"), "assmntInfo", self, "assmntFlipped", flip));
        }
        for (JSONObject b : Books.held(r.store, user))
            for (JSONObject a : r.store.where("assessments", "book_id", b.optString("id"), "kind", "personal")) personal.put(info(r.store, user, a));
        return J.out(J.o("Institution", J.o("status", inst.length() > 0 ? "success" : "error", "Assessments", inst),
                "Personal", J.o("status", personal.length() > 0 ? "success" : "error", "Assessments", personal)));
    }

    /** A faculty's pre or post assessment of a course's topic, made from the questions of that course's assessments. */
    private static Object prePost(Soap.Req r) throws Exception {
        JSONObject p = J.parse(r.s("assessment"));
        if (p.optString("title").isEmpty() || p.optString("courseId").isEmpty()) return J.status("error", "ErrorMessage", "Assessment data missing");
        JSONArray bank = new JSONArray();
        for (JSONObject a : r.store.where("assessments", "subject_id", p.optString("courseId"))) {
            JSONArray qs = a.optJSONArray("questions");
            for (int i = 0; i < qs.length(); i++) bank.put(qs.getJSONObject(i));
        }
        if (bank.length() == 0) return J.status("error", "ErrorMessage", "No Sufficient Question Available");
        JSONObject sub = r.store.one("subjects", "id", p.optString("courseId"));
        r.store.add("assessments", J.o("title", p.optString("title"), "kind", p.optString("asmntType"), "subject_id", p.optString("courseId"),
                "class_id", sub == null ? "" : sub.optString("class_id"), "book_id", sub == null ? "" : sub.optString("book_id"),
                "instId", sub == null ? "" : sub.optString("instId"), "duration", "30", "start_date", p.optString("startDate"),
                "end_date", p.optString("endDate"), "totalmark", String.valueOf(bank.length()), "toc", new JSONArray().put(p.optString("tocId")), "questions", bank));
        return J.status("success", "ErrorMessage", "Assessment created");
    }

    private static JSONArray etests(Soap.Req r, boolean faculty) throws Exception {
        JSONArray subjects = new JSONArray();
        for (JSONObject sub : subjectsOf(r.store, r.s("userId"))) {
            JSONArray tests = new JSONArray();
            for (JSONObject t : r.store.where("etests", "subject_id", sub.optString("id"))) {
                JSONObject test = J.o("id", t.optString("id"), "name", t.optString("name"), "duration", t.optString("duration"),
                        "no_ques", String.valueOf(t.optJSONArray("questions").length()), "mark", t.optString("mark"),
                        "path", r.store.base + "files/etest/etest" + t.optString("id") + ".zip",
                        "assessment_json", J.o("output", J.o("Result", J.o("Assessment", t.optJSONArray("questions")))));
                if (faculty) {
                    JSONArray reports = new JSONArray();
                    for (JSONObject res : r.store.where("etest_results", "etest_id", t.optString("id"))) {
                        JSONObject u = People.byId(r.store, res.optString("user_id"));
                        reports.put(J.o("id", u.optString("id"), "name", u.optString("first_name"), "email", u.optString("email"),
                                "mobile_no", u.optString("mobile_no"), "percentage", percent(res), "profile_image", u.optString("profile_image")));
                    }
                    J.put(test, "Report", reports);
                } else {
                    JSONObject res = r.store.one("etest_results", "user_id", r.s("userId"), "etest_id", t.optString("id"));
                    J.put(test, "Report", res == null ? new JSONObject() : res);
                }
                tests.put(test);
            }
            JSONObject cls = r.store.one("classes", "id", sub.optString("class_id"));
            subjects.put(J.o("id", sub.optString("id"), "catName", cls == null ? "" : cls.optString("name"),
                    "subjectCode", sub.optString("code"), "subjectName", sub.optString("name"), "eTestArr", tests));
        }
        return subjects;
    }

    private static JSONObject aptitude(Store s, String userId, JSONObject p) {
        JSONObject res = s.one("aptitude_results", "user_id", userId, "package_id", p.optString("id"));
        JSONObject a = J.o("packageId", p.optString("id"), "packageName", p.optString("name"), "displayName", p.optString("displayName"),
                "marks", p.optString("marks"), "duration", p.optString("duration"), "no_ques", String.valueOf(p.optJSONArray("questions").length()),
                "path", s.base + "files/aptitude/" + p.optString("id") + "/aptitude.zip", "statusTaken", res == null ? "0" : "1");
        for (String k : new String[]{"attendedQueAndAnsId", "visitedMobQuesId", "visitedQuesId", "reviewAttendedQueNo", "reviewNotAttendedQueNo", "json_ans", "json_ansIds", "json_quesIds"})
            J.put(a, k, res == null ? "" : res.optString(k));
        return res == null ? a : J.with(a, "numCorrect", res.optString("Total_correct"), "numWrong", res.optString("Total_wrong"),
                "totalMark", res.optString("Marks_obtained"), "totalTime", res.optString("Time_spend"));
    }

    private static Object aptitudeResult(Soap.Req r, String packageKey) throws Exception {
        JSONObject res = J.parse(r.s("result")), p = r.store.one("aptitude", "id", res.optString(packageKey));
        if (p == null) return J.error("No such package");
        JSONObject scored = score(p.optJSONArray("questions"), String.valueOf(res.opt("json_ansIds")));
        r.store.remove("aptitude_results", "user_id", r.s("userId"), "package_id", p.optString("id"));
        r.store.add("aptitude_results", J.with(scored, "user_id", r.s("userId"), "package_id", p.optString("id"),
                "Time_spend", res.optString("timeSpend", res.optString("Time_spend")), "json_ans", String.valueOf(res.opt("json_ans")),
                "json_quesIds", String.valueOf(res.opt("json_quesIds")), "visitedQuesId", res.optString("visitedQuesId"),
                "visitedMobQuesId", res.optString("visitedMobQuesId"), "reviewAttendedQueNo", res.optString("reviewAttendedQueNo"),
                "reviewNotAttendedQueNo", res.optString("reviewNotAttendedQueNo"), "attendedQueAndAnsId", res.optString("jsonQuesAnsId")));
        JSONObject u = People.byId(r.store, r.s("userId"));
        if (u != null) u.put(p.optString("type").equals("Lang") ? "language_score" : "aptitude_score", scored.optString("Marks_obtained"));
        return J.status("success", "ErrorMessage", "Test submitted", "Marks_obtained", scored.optString("Marks_obtained"));
    }

    /** Per subject: how many assessments the user took and the percentage scored. */
    private static JSONArray selfReport(Store s, String userId, String kind) {
        JSONArray report = new JSONArray();
        List<JSONObject> subjects = subjectsOf(s, userId);
        if (kind.equals("personal")) {
            subjects = new ArrayList<>();
            for (JSONObject b : Books.held(s, userId)) subjects.add(J.o("id", "", "code", b.optString("code"), "book_id", b.optString("id"), "class_id", ""));
        }
        for (JSONObject sub : subjects) {
            List<JSONObject> tests = sub.optString("id").isEmpty() ? s.where("assessments", "book_id", sub.optString("book_id"), "kind", "personal")
                    : s.where("assessments", "subject_id", sub.optString("id"));
            int taken = 0, sum = 0;
            for (JSONObject a : tests) {
                JSONObject res = result(s, userId, a.optString("id"));
                if (res != null) {
                    taken++;
                    sum += Integer.parseInt(percent(res));
                }
            }
            JSONObject cls = s.one("classes", "id", sub.optString("class_id"));
            String pct = String.valueOf(taken == 0 ? 0 : sum / taken);
            report.put(J.o("codeName", sub.optString("code"), "assmntCount", String.valueOf(taken), "percentage", pct, "precentage", pct,
                    "clsName", cls == null ? "" : cls.optString("name")));
        }
        return report;
    }

    /** Per subject's flipped assessments: the share the user took (coverage) and the institution's average. */
    private static JSONArray flipReport(Store s, String userId) {
        JSONArray report = new JSONArray();
        for (JSONObject sub : subjectsOf(s, userId)) {
            List<JSONObject> flips = s.where("assessments", "subject_id", sub.optString("id"), "kind", "flip");
            int taken = 0, sum = 0, n = 0;
            for (JSONObject a : flips) {
                if (result(s, userId, a.optString("id")) != null) taken++;
                for (JSONObject res : s.where("assessment_results", "assessment_id", a.optString("id"))) {
                    sum += Integer.parseInt(percent(res));
                    n++;
                }
            }
            JSONObject cls = s.one("classes", "id", sub.optString("class_id"));
            report.put(J.o("codeName", sub.optString("code"), "coverage", String.valueOf(flips.isEmpty() ? 0 : taken * 100 / flips.size()),
                    "pectInst", String.valueOf(n == 0 ? 0 : sum / n), "assmntType", "flip", "clsName", cls == null ? "" : cls.optString("name")));
        }
        return report;
    }
}
