/*
 * Part of the backend stand-in: institutions (search, join, settings, info), their departments,
 * courses, classes and subjects, the classes of faculty and students, and the faculty's class chart.
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class InstitutionHandlers {

    private InstitutionHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
        d.put("JoinInst", r -> {
            String college = r.s("collegeId");
            switch (r.s("reqType")) {
                case "dept": return J.out(J.o("Department", named(r.store.where("departments", "instId", college))));
                case "course": return J.out(J.o("Courses", named(r.store.where("courses", "instId", college, "dept_id", r.s("deptId")))));
                case "class": return J.out(J.o("Class", named(classes(r.store, college, r.s("deptId"), r.s("courseId")))));
                default: return join(r.store, r.s("userId"), college, r.s("roleId"), r.s("deptId"), r.s("courseId"), r.s("classId"), r.s("regNo"));
            }
        });
        d.put("JoinSettingDetails", r -> {
            JSONObject inst = r.store.one("institutions", "instId", r.s("collegeId"));
            return inst == null ? J.error("No such institution") : J.status("success", "joinSetting", inst.optJSONObject("join_settings"));
        });
        d.put("Joinsignup", InstitutionHandlers::joinSignup);
        d.put("InstitutionInfo", r -> {
            JSONObject inst = r.store.one("institutions", "instId", r.s("instId")), m = r.store.one("members", "user_id", r.s("userId"), "instId", r.s("instId"));
            if (inst == null) return J.error("No such institution");
            JSONObject info = J.with(inst, "user_role", m == null ? "" : m.optString("role_id"), "instDesc", inst.optString("aboutUs"));
            return J.o("output", J.o("Result", J.o("status", "success"), "institution", new JSONArray().put(info)));
        });
        d.put("InstitutionBanner", r -> {
            JSONArray banners = new JSONArray(), insts = People.institutions(r.store, r.s("userId"));
            for (int i = 0; i < insts.length(); i++) banners.put(J.pick(insts.getJSONObject(i), "instId", "name", "banner", "logo"));
            return J.status("Success", "banner", banners);
        });
        d.put("join_inst_check", r -> {
            JSONObject m = r.store.one("members", "user_id", r.s("userId"), "instId", r.s("instId"));
            return J.status(m == null ? "Not registered" : m.optString("status"));
        });
        d.put("FacultyAddClass", r -> facultyClass(r, r.s("courseId")));
        d.put("FacultyAddClassApi", r -> facultyClass(r, r.s("semName")));
        d.put("FetchClassList", r -> J.status("success", "Class", facultyClasses(r.store, r.s("userId"))));
        d.put("DeleteClassList", r -> {
            boolean done = r.store.remove("faculty_classes", "user_id", r.s("userId"), "subject_id", r.s("subjectId"), "class_id", r.s("classId")) > 0;
            return J.status(done ? "success" : "error", "ErrorMessage", done ? "Class removed" : "No such class");
        });
        d.put("FetchStudentList", r -> {
            JSONArray students = new JSONArray();
            int size = r.i("pageSize") > 0 ? r.i("pageSize") : 20, from = Math.max(r.i("page") - 1, 0) * size;
            List<JSONObject> members = r.s("facultyOrStudent").equals("facultyList") ? faculty(r.store, r.s("instId"), r.s("classId"))
                    : r.store.where("members", "instId", r.s("instId"), "class_id", r.s("classId"), "role_id", "4");
            for (int i = from; i < members.size() && students.length() < size; i++) students.put(student(r.store, members.get(i)));
            return J.status(students.length() > 0 ? "success" : "error", "Student", students);
        });
        d.put("FetchClassListByDepmnt", r -> {
            JSONArray depts = new JSONArray();
            for (JSONObject dept : r.store.where("departments", "instId", r.s("instId"))) {
                JSONArray cls = new JSONArray();
                for (JSONObject c : r.store.where("classes", "dept_id", dept.optString("id")))
                    cls.put(J.with(counts(r.store, c), "classId", c.optString("id"), "className", c.optString("name")));
                depts.put(J.o("id", dept.optString("id"), "name", dept.optString("name"), "Class", cls));
            }
            return J.status("success", "Department", depts);
        });
        d.put("FetchClassDataForDropDown", r -> J.status("success", "SubjectCodeList", subjectList(r.store, r.s("userId"))));
        d.put("FetchChartData", InstitutionHandlers::chart);
        d.put("studentClassList", InstitutionHandlers::studentClasses);
        d.put("FetchEmergencyContactList", r -> J.status("success", "helpline",
                J.pick(r.store.where("helplines", "instId", r.s("instId")), "id", "title", "contact", "created")));
    }

    private static JSONArray named(List<JSONObject> rows) {
        return J.pick(rows, "id", "name");
    }

    private static List<JSONObject> classes(Store s, String instId, String deptId, String courseId) {
        if (!courseId.isEmpty() && !courseId.equals("0")) return s.where("classes", "instId", instId, "course_id", courseId);
        return deptId.isEmpty() ? s.where("classes", "instId", instId) : s.where("classes", "instId", instId, "dept_id", deptId);
    }

    /** Joins the user to the institution: registered at once, or waiting when the institution approves joins. */
    static JSONObject join(Store s, String userId, String instId, String roleId, String deptId, String courseId, String classId, String regNo) {
        JSONObject inst = s.one("institutions", "instId", instId), m = s.one("members", "user_id", userId, "instId", instId);
        if (inst == null) return J.error("No such institution");
        if (m != null) return J.error("Registered".equals(m.optString("status")) ? "Already exists" : "Waiting for approval");
        String status = "1".equals(inst.optJSONObject("join_settings").optString("approval")) ? "Waiting for approval" : "Registered";
        s.add("members", J.o("user_id", userId, "instId", instId, "role_id", roleId.isEmpty() ? "4" : roleId, "status", status,
                "dept_id", deptId, "course_id", courseId, "class_id", classId, "regNo", regNo));
        return J.status("Success", "ErrorMessage", status.equals("Registered") ? "Successfully Inserted" : status);
    }

    private static Object joinSignup(Soap.Req r) throws Exception {
        String inst = r.s("collegeId").isEmpty() ? r.s("instId") : r.s("collegeId");
        switch (r.s("reqType")) {
            case "university": return J.out(J.o("University", r.store.table("universities")));
            case "dept": return J.out(J.o("Department", named(r.store.where("departments", "instId", inst))));
            case "sem": return J.out(J.o("Semester", named(r.store.where("courses", "dept_id", r.s("deptId")))));
            case "class": return J.out(J.o("Class", named(r.store.where("classes", "dept_id", r.s("deptId"), "course_id", r.s("semName")))));
            case "change": {
                int left = r.store.remove("members", "user_id", r.s("userId"), "instId", inst);
                return left == 0 ? J.error("Not a member of this institution") : J.status("Success", "ErrorMessage", "You have left the institution");
            }
            case "save": {
                JSONObject cls = r.store.one("classes", "id", r.s("classId"));
                return cls == null ? J.error("No such class") : join(r.store, r.s("userId"), cls.optString("instId"), "4",
                        r.s("deptId"), r.s("semName"), r.s("classId"), r.s("regNo"));
            }
            default: {
                JSONArray colleges = new JSONArray();
                String text = r.s("searchTxt").replace("'", "").toLowerCase(), place = r.s("searchLocation").toLowerCase();
                for (JSONObject i : r.store.where("institutions")) {
                    JSONObject univ = r.store.one("universities", "name", i.optString("university"));
                    if (!i.optString("name").toLowerCase().contains(text) || !i.optString("city").toLowerCase().contains(place)) continue;
                    if (!r.s("univId").isEmpty() && (univ == null || !univ.optString("id").equals(r.s("univId")))) continue;
                    colleges.put(J.o("id", i.optString("instId"), "name", i.optString("name"), "logo", i.optString("logo"),
                            "univId", univ == null ? "" : univ.optString("id"), "univName", i.optString("university"),
                            "address", i.optString("address1") + ", " + i.optString("address2") + ", " + i.optString("city")));
                }
                return J.status(colleges.length() > 0 ? "success" : "error", "College", colleges);
            }
        }
    }

    /** Department, course, class and subject lists for a faculty's class choice, and the save of the choice. */
    private static Object facultyClass(Soap.Req r, String courseId) throws Exception {
        String inst = r.s("instId"), classId = r.s("classId");
        switch (r.s("reqType")) {
            case "dept": return J.status("success", "Department", named(r.store.where("departments", "instId", inst)));
            case "course": return J.status("success", "course", named(r.store.where("courses", "instId", inst, "dept_id", r.s("deptId"))));
            case "class": return J.status("success", "Class", named(classes(r.store, inst, r.s("deptId"), courseId)));
            case "subCode": return J.status("success", "Subject", subjects(r.store.where("subjects", "class_id", classId)));
            case "subjectList": return J.status("success", "SubjectCodeList", subjectList(r.store, r.s("userId")));
            default: {
                JSONObject sub = r.store.one("subjects", "id", r.s("subId"));
                if (sub == null) sub = r.store.one("subjects", "class_id", classId, "code", r.s("subCode"));
                if (sub == null) return J.status("error", "ErrorMessage", "No such subject");
                if (r.store.one("faculty_classes", "user_id", r.s("userId"), "subject_id", sub.optString("id")) != null)
                    return J.status("error", "ErrorMessage", "Already exists");
                r.store.add("faculty_classes", J.o("user_id", r.s("userId"), "instId", sub.optString("instId"),
                        "class_id", sub.optString("class_id"), "subject_id", sub.optString("id")));
                return J.status("success", "ErrorMessage", "Class added successfully");
            }
        }
    }

    private static JSONArray subjects(List<JSONObject> subs) {
        JSONArray a = new JSONArray();
        for (JSONObject s : subs) a.put(J.o("id", s.optString("id"), "subject_code", s.optString("code"), "subjectName", s.optString("name")));
        return a;
    }

    /** The faculty's subjects with their classes. */
    private static JSONArray subjectList(Store s, String userId) {
        JSONArray a = new JSONArray();
        for (JSONObject fc : s.where("faculty_classes", "user_id", userId)) {
            JSONObject sub = s.one("subjects", "id", fc.optString("subject_id")), cls = s.one("classes", "id", fc.optString("class_id"));
            if (sub != null && cls != null) a.put(J.o("id", sub.optString("id"), "subject_code", sub.optString("code"),
                    "subjectName", sub.optString("name"), "name", cls.optString("name"), "classId", cls.optString("id")));
        }
        return a;
    }

    private static JSONObject counts(Store s, JSONObject cls) {
        String id = cls.optString("id");
        return J.o("student_count", String.valueOf(s.where("members", "class_id", id, "role_id", "4").size()),
                "message_count", String.valueOf(s.where("messages", "class_id", id).size()),
                "book_count", String.valueOf(s.where("books", "class_id", id).size()));
    }

    private static JSONArray facultyClasses(Store s, String userId) {
        JSONArray a = new JSONArray();
        for (JSONObject fc : s.where("faculty_classes", "user_id", userId)) {
            JSONObject sub = s.one("subjects", "id", fc.optString("subject_id")), cls = s.one("classes", "id", fc.optString("class_id"));
            if (sub == null || cls == null) continue;
            JSONObject dept = s.one("departments", "id", cls.optString("dept_id")), course = s.one("courses", "id", cls.optString("course_id"));
            a.put(J.with(counts(s, cls), "classId", cls.optString("id"), "className", cls.optString("name"),
                    "deptName", dept == null ? "" : dept.optString("name"), "subjectId", sub.optString("id"),
                    "stream", course == null ? "" : course.optString("name"), "sem", cls.optString("sem"),
                    "subject_code", sub.optString("code"), "subject_name", sub.optString("name")));
        }
        return a;
    }

    /** The class's faculty (who teach a subject of it), each once, as rows like a student's membership. */
    private static List<JSONObject> faculty(Store s, String instId, String classId) {
        Map<String, JSONObject> f = new LinkedHashMap<>();
        for (JSONObject fc : s.where("faculty_classes", "instId", instId, "class_id", classId)) {
            JSONObject m = s.one("members", "user_id", fc.optString("user_id"), "instId", instId);
            f.putIfAbsent(fc.optString("user_id"), J.o("user_id", fc.optString("user_id"), "class_id", classId, "regNo", m == null ? "" : m.optString("regNo")));
        }
        return new ArrayList<>(f.values());
    }

    private static JSONObject student(Store s, JSONObject m) {
        JSONObject u = People.byId(s, m.optString("user_id"));
        JSONObject cls = s.one("classes", "id", m.optString("class_id"));
        return J.o("id", u.optString("id"), "email", u.optString("email"), "first_name", u.optString("first_name"),
                "register_no", m.optString("regNo"), "cat_name", cls == null ? "" : cls.optString("name"), "mobile_no", u.optString("mobile_no"),
                "summary", u.optString("summary"), "profile_image", u.optString("profile_image"),
                "login_status", s.one("devices", "user_id", u.optString("id")) != null ? "1" : "0",
                "profile_url", u.optString("profile_url"), "added_date", u.optString("created_date"));
    }

    /** The faculty's report of a class: who took its assessments and from where the students logged in. */
    private static Object chart(Soap.Req r) throws Exception {
        JSONArray done = new JSONArray(), notDone = new JSONArray();
        int web = 0, mobile = 0;
        List<JSONObject> members = r.store.where("members", "class_id", r.s("classId"), "role_id", "4");
        for (JSONObject m : members) {
            JSONObject u = People.byId(r.store, m.optString("user_id"));
            JSONObject person = J.o("name", u.optString("first_name"), "email", u.optString("email"), "mobile_no", u.optString("mobile_no"));
            List<JSONObject> results = r.store.where("assessment_results", "user_id", u.optString("id"));
            if (results.isEmpty()) notDone.put(person);
            else done.put(J.with(person, "last_active", results.get(results.size() - 1).optString("date")));
            if (r.store.one("devices", "user_id", u.optString("id")) != null) mobile++;
            else web++;
        }
        int n = Math.max(members.size(), 1);
        return J.out(J.o("FacultyReport", J.o("clsId", r.s("classId"), "userCount", String.valueOf(members.size()),
                "AssessedCount", String.valueOf(done.length()), "AssessedPercent", String.valueOf(done.length() * 100 / n), "StudAccessed", done,
                "NotAssessedCount", String.valueOf(notDone.length()), "NotAssessedPercent", String.valueOf(notDone.length() * 100 / n),
                "StudNotAccessed", notDone, "webAccessedCount", String.valueOf(web), "webAccessedPercent", String.valueOf(web * 100 / n),
                "MobileAccessedCount", String.valueOf(mobile), "MobileAccessedPercent", String.valueOf(mobile * 100 / n),
                "WebMobAccessedCount", "0", "WebMobAccessedPercent", "0")));
    }

    /** A student's classes (a membership row for each class): the lists to choose one, adding or removing one, and the student's list. */
    private static Object studentClasses(Soap.Req r) throws Exception {
        String inst = r.s("instId"), user = r.s("userId");
        JSONObject m = r.store.one("members", "user_id", user, "instId", inst);
        switch (r.s("requestType")) {
            case "add": {
                JSONArray cls = new JSONArray();
                for (JSONObject c : r.store.where("classes", "instId", inst))
                    cls.put(J.o("id", c.optString("id"), "name", c.optString("name"), "course_id", c.optString("course_id"), "deptId", c.optString("dept_id")));
                return J.status("success", "departmentList", named(r.store.where("departments", "instId", inst)),
                        "courseList", J.pick(r.store.where("courses", "instId", inst), "id", "name", "dept_id"), "ClassList", cls);
            }
            case "insert": {
                JSONObject c = r.store.one("classes", "id", r.s("classId"));
                if (m == null || c == null) return J.status("error", "ErrorMessage", m == null ? "Join the institution first" : "No such class");
                if (r.store.one("members", "user_id", user, "instId", inst, "class_id", c.optString("id")) == null)
                    (m.optString("class_id").isEmpty() ? m : r.store.add("members", J.with(m, "id", r.store.newId())))
                            .put("class_id", c.optString("id")).put("dept_id", c.optString("dept_id")).put("course_id", c.optString("course_id"));
                return J.status("success", "ErrorMessage", "Class added successfully");
            }
            case "remove": {
                JSONObject row = r.store.one("members", "user_id", user, "instId", inst, "class_id", r.s("classId"));
                if (row == null) return J.status("error", "ErrorMessage", "No such class");
                if (r.store.where("members", "user_id", user, "instId", inst).size() > 1) r.store.remove("members", "id", row.optString("id"));
                else row.put("class_id", "");
                return J.status("success", "ErrorMessage", "Class removed");
            }
            default: {
                JSONArray list = new JSONArray();
                for (JSONObject row : r.store.where("members", "user_id", user, "instId", inst)) {
                    JSONObject c = r.store.one("classes", "id", row.optString("class_id"));
                    if (c == null) continue;
                    JSONObject dept = r.store.one("departments", "id", c.optString("dept_id"));
                    list.put(J.o("id", c.optString("id"), "name", c.optString("name"), "departmentName", dept == null ? "" : dept.optString("name"), "status", row.optString("status")));
                }
                return J.status(list.length() > 0 ? "success" : "error", "ErrorMessage", "", "classList", list);
            }
        }
    }
}
