/*
 * Stand-in server, a course's members and sign-ins: the members of a course ("courses" members, their class
 * among the course's classes, or the default class) a page at a time, in the order asked for, by experience (one
 * point for each resource learned, activity submitted, note, forum topic and sign-in in the course) or by learning
 * progress; a member's profile and courses; the evaluations of members ("member_evaluations": who wrote it, of
 * whom, in which course; one per writer and member) and a student's course evaluations ("course_evaluations").
 * Sign-ins are the signinType.* items of the classroom sessions ("activities" stages): "open_signins" names those a
 * teacher has opened, for how many minutes from the server's start, and the code a signinType.common one asks for;
 * signing in (by code, or by scanning a signinType.code one's QR) adds the user to the item's "done_by" and keeps the
 * time in "signed_at"; the history lists a month's sign-ins of a course with the user's status.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.CourseEndpoints.course;
import static server.CourseEndpoints.details;
import static server.CourseEndpoints.holds;
import static server.CourseEndpoints.isMember;
import static server.CourseEndpoints.newestFirst;
import static server.CourseEndpoints.ofCourse;
import static server.CourseEndpoints.sessionItems;
import static server.CourseEndpoints.sessionUid;
import static server.ProfileEndpoints.text;
import static server.StandInServer.now;
import static server.StandInServer.reply;

final class MemberEndpoints {

    static final String SIGNED = "signinStatus.sign";
    private static final String BY_PROGRESS = "按学习进度排序";
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private MemberEndpoints() {
    }

    /** The experience of a member in a course: one point per resource learned, activity submitted, note, topic, sign-in. */
    static int experience(StandInServer s, String courseId, String uid) {
        int points = 0;
        for (JsonObject resource : ofCourse(s, "resources", courseId)) {
            points += holds(resource, "learned_by", uid) ? 1 : 0;
        }
        for (JsonObject activity : ofCourse(s, "activities", courseId)) {
            points += holds(activity, "done_by", uid) ? 1 : 0;
        }
        for (String table : new String[]{"notes", "forum_topics"}) {
            for (JsonObject row : ofCourse(s, table, courseId)) {
                points += text(row, "uid").equals(uid) ? 1 : 0;
            }
        }
        for (JsonObject item : sessionItems(s, courseId)) {
            points += text(item, "type").startsWith("signinType.") && holds(item, "done_by", uid) ? 1 : 0;
        }
        return points;
    }

    private static double progress(JsonObject course, String uid) {
        String percent = text(course.getAsJsonObject("progress"), uid);
        return percent.isEmpty() ? 0 : Double.parseDouble(percent);
    }

    /** The member's class among the course's classes: {id, name}, or the default class {"-1", ""}. */
    private static String[] classOf(StandInServer s, String courseId, String uid) {
        JsonObject details = details(s, courseId);
        JsonArray classIds = details == null ? null : details.getAsJsonArray("class_ids");
        for (JsonElement each : s.table("classes")) {
            JsonObject theClass = each.getAsJsonObject();
            if (classIds != null && classIds.contains(theClass.get("id")) && holds(theClass, "members", uid)) {
                return new String[]{text(theClass, "id"), text(theClass, "class_name")};
            }
        }
        return new String[]{"-1", ""};
    }

    private static JsonObject evaluationOf(StandInServer s, String courseId, String writer, String member) {
        for (JsonObject each : ofCourse(s, "member_evaluations", courseId)) {
            if (text(each, "uid").equals(writer) && text(each, "object_id").equals(member)) {
                return each;
            }
        }
        return null;
    }

    /** One page (1-based) of the rows; 404 when it is empty. */
    private static JsonObject page(List<JsonObject> rows, StandInServer.Request request) {
        return StandInServer.list(StandInServer.page(request, rows.size(), rows::get));
    }

    /** An EvaluateData.DataBean: the writer's name and avatar, the text, its stars. */
    private static JsonObject evaluationRow(StandInServer s, JsonObject evaluation, String type) {
        JsonObject writer = AccountEndpoints.user(s, "uid", text(evaluation, "uid"));
        JsonObject row = new JsonObject();
        row.addProperty("id", text(evaluation, "id"));
        row.addProperty("pet_name", text(writer, "pet_name"));
        row.addProperty("url_image", text(writer, "url_image"));
        row.addProperty("content", text(evaluation, "content"));
        row.addProperty("create_time", text(evaluation, "create_time"));
        row.addProperty("score", text(evaluation, "score"));
        row.addProperty("type", type);
        row.add("reply", new JsonArray());
        return row;
    }

    // ---- sign-ins ----

    /** A sign-in item of a classroom session by id, or null. */
    private static JsonObject signin(StandInServer s, String id) {
        for (JsonElement each : s.table("activities")) {
            for (JsonObject item : sessionItems(s, text(each.getAsJsonObject(), "course_id"))) {
                if (text(item, "id").equals(id) && text(item, "type").startsWith("signinType.")) {
                    return item;
                }
            }
        }
        return null;
    }

    private static String courseOf(StandInServer s, JsonObject signin) {
        for (JsonElement each : s.table("activities")) {
            JsonObject session = each.getAsJsonObject();
            if (sessionItems(s, text(session, "course_id")).contains(signin)) {
                return text(session, "course_id");
            }
        }
        return "";
    }

    /** The session whose stages hold the item, or null. */
    private static JsonObject sessionOf(StandInServer s, JsonObject signin) {
        for (JsonElement each : s.table("activities")) {
            JsonObject session = each.getAsJsonObject();
            if (!session.has("stages")) {
                continue;
            }
            for (Map.Entry<String, JsonElement> stage : session.getAsJsonObject("stages").entrySet()) {
                if (stage.getValue().getAsJsonObject().getAsJsonArray("items").contains(signin)) {
                    return session;
                }
            }
        }
        return null;
    }

    static boolean isOpen(JsonObject signin) {
        String end = text(signin, "end_time");
        return !end.isEmpty() && now().compareTo(end) < 0;
    }

    private static String statusOf(JsonObject signin, String uid) {
        if (holds(signin, "done_by", uid)) {
            return SIGNED;
        }
        return isOpen(signin) ? "signinStatus.default" : "signinStatus.absenteeism";
    }

    private static String signedAt(JsonObject signin, String uid) {
        JsonObject times = signin.getAsJsonObject("signed_at");
        return times != null && times.has(uid) ? times.get(uid).getAsString() : text(signin, "start_time");
    }

    /** Refuses a sign-in the user can't make now (null when it may be made). */
    private static JsonObject refusal(StandInServer s, JsonObject signin, String uid) {
        if (signin == null) {
            return reply("404", "签到不存在");
        }
        JsonObject course = course(s, courseOf(s, signin));
        if (course == null || !isMember(course, uid)) {
            return reply("400", "您不是该课程的学员");
        }
        if (holds(signin, "done_by", uid)) {
            return reply("400", "您已签到");
        }
        if (!isOpen(signin)) {
            return reply("400", "签到已结束");
        }
        return null;
    }

    private static void signIn(JsonObject signin, String uid, String time) {
        signin.getAsJsonArray("done_by").add(uid);
        if (!signin.has("signed_at")) {
            signin.add("signed_at", new JsonObject());
        }
        signin.getAsJsonObject("signed_at").addProperty(uid, time);
    }

    /** The teacher opened these sign-ins as the server started: they run from now for their minutes. */
    private static void openSignins(StandInServer s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long start = System.currentTimeMillis();
        for (JsonElement each : s.table("open_signins")) {
            JsonObject open = each.getAsJsonObject();
            JsonObject signin = signin(s, text(open, "id"));
            signin.addProperty("start_time", format.format(new Date(start)));
            signin.addProperty("end_time", format.format(new Date(start + open.get("minutes").getAsLong() * 60000)));
            signin.addProperty("code", text(open, "code"));
        }
    }

    static void register(final StandInServer s) {
        openSignins(s);

        // a course's members, ranked by experience or by learning progress, of one class or all
        s.on("app-course/app-get-course-member", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            String courseId = request.get("courseId");
            JsonObject course = course(s, courseId);
            if (course == null) {
                return reply("404", "课程不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement each : course.getAsJsonArray("members")) {
                String member = each.getAsString();
                String[] theClass = classOf(s, courseId, member);
                if (!request.get("classId").isEmpty() && !request.get("classId").equals(theClass[0])) {
                    continue;
                }
                JsonObject user = AccountEndpoints.user(s, "uid", member);
                JsonObject row = new JsonObject();
                row.addProperty("user_id", member);
                for (String field : new String[]{"old_id", "pet_name", "student_no", "url_image", "mobilephone"}) {
                    row.addProperty(field, text(user, field));
                }
                row.addProperty("class_id", theClass[0]);
                row.addProperty("class_name", theClass[1]);
                row.addProperty("evaluation_status", evaluationOf(s, courseId, uid, member) != null ? "yesOrNo.yes" : "yesOrNo.no");
                row.addProperty("experience", experience(s, courseId, member));
                row.addProperty("learning_progress", progress(course, member));
                rows.add(row);
            }
            String order = BY_PROGRESS.equals(request.get("type")) ? "learning_progress" : "experience";
            rows.sort((a, b) -> Double.compare(b.get(order).getAsDouble(), a.get(order).getAsDouble()));
            return page(rows, request);
        });

        // the profile of the user named (the session's own when none is named); pelderix's and the members' route
        s.on("app-student/app-get-xm-profile", request -> {
            JsonObject me = AccountEndpoints.sessionUser(s, request);
            if (me == null) {
                return StandInServer.notLoggedIn();
            }
            JsonObject user = request.get("userId").isEmpty() ? me : AccountEndpoints.user(s, "uid", request.get("userId"));
            return user == null ? reply("404", "用户不存在") : StandInServer.ok(ProfileEndpoints.profile(s, user));
        });

        // the evaluations of a member (in a course, or in all), newest first; with flag "my" those the user wrote
        s.on("app-course/app-get-student-evaluate-list", request -> {
            if (sessionUid(s, request).isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            boolean mine = "my".equals(request.get("flag"));
            String userId = request.get("userId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement each : s.table("member_evaluations")) {
                JsonObject evaluation = each.getAsJsonObject();
                boolean inCourse = request.get("courseId").isEmpty() || request.get("courseId").equals(text(evaluation, "course_id"));
                if (inCourse && text(evaluation, mine ? "uid" : "object_id").equals(userId)) {
                    found.add(evaluation);
                }
            }
            if (mine) {
                // the user's own course evaluations, with their stars
                found.addAll(s.rows("course_evaluations", "uid", userId));
            }
            newestFirst(found, "create_time");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject evaluation : found) {
                rows.add(evaluationRow(s, evaluation, evaluation.has("object_id") ? text(evaluation, "type") : "praiseStudentOrTeacher.student"));
            }
            return page(rows, request);
        });

        // the session user evaluates a member of the course: once, with a text of 1 to 255 characters
        s.on("app-course/app-save-student-evaluate", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            String courseId = request.get("courseId");
            String member = request.get("objectId");
            String content = request.get("content");
            JsonObject course = course(s, courseId);
            boolean teacher = course != null && text(course, "teacher_id").equals(uid);
            if (course == null || !isMember(course, member) || !(teacher || isMember(course, uid)) || member.equals(uid)) {
                return reply("400", "只能评价本课程的其他成员");
            }
            if (content.trim().isEmpty() || content.length() > 255) {
                return reply("400", "评价内容须为1到255个字符");
            }
            if (evaluationOf(s, courseId, uid, member) != null) {
                return reply("400", "您已评价过该成员");
            }
            JsonObject evaluation = new JsonObject();
            int id = 3800 + s.table("member_evaluations").size() + 1;
            evaluation.addProperty("id", String.valueOf(id));
            evaluation.addProperty("old_id", "9" + id);
            evaluation.addProperty("course_id", courseId);
            evaluation.addProperty("uid", uid);
            evaluation.addProperty("object_id", member);
            evaluation.addProperty("type", teacher ? "praiseStudentOrTeacher.teacher" : "praiseStudentOrTeacher.studentToS");
            evaluation.addProperty("score", "");
            evaluation.addProperty("content", content);
            evaluation.addProperty("create_time", now());
            s.table("member_evaluations").add(evaluation);
            JsonObject data = new JsonObject();
            data.addProperty("old_id", text(evaluation, "old_id"));
            JsonObject answer = StandInServer.ok(data);
            answer.addProperty("msg", "评价成功");
            return answer;
        });

        // a student's course evaluations (of one course, or of all), newest first
        s.on("app-course/app-student-course-evaluate", request -> {
            if (sessionUid(s, request).isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject evaluation : s.rows("course_evaluations", "uid", request.get("userId"))) {
                if (request.get("courseId").isEmpty() || request.get("courseId").equals(text(evaluation, "course_id"))) {
                    found.add(evaluation);
                }
            }
            newestFirst(found, "create_time");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject evaluation : found) {
                rows.add(evaluationRow(s, evaluation, "praiseStudentOrTeacher.student"));
            }
            return page(rows, request);
        });

        // a sign-in (the one named, else the course's latest open one that asks for a code) with the user's status
        s.on("app-student/app-get-signin-info", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            JsonObject signin = request.get("signId").isEmpty() ? null : signin(s, request.get("signId"));
            if (request.get("signId").isEmpty()) {
                List<JsonObject> open = new ArrayList<>();
                for (JsonObject item : sessionItems(s, request.get("course_id"))) {
                    if ("signinType.common".equals(text(item, "type")) && isOpen(item)) {
                        open.add(item);
                    }
                }
                newestFirst(open, "start_time");
                signin = open.isEmpty() ? null : open.get(0);
            }
            if (signin == null) {
                return reply("404", "暂无进行中的签到");
            }
            JsonObject session = sessionOf(s, signin);
            JsonObject data = new JsonObject();
            data.addProperty("id", text(signin, "id"));
            String title = text(signin, "title");
            data.addProperty("title", title.isEmpty() && session != null ? text(session, "title") : title);
            data.addProperty("start_time", text(signin, "start_time"));
            data.addProperty("end_time", text(signin, "end_time"));
            data.addProperty("student_status", statusOf(signin, uid));
            return StandInServer.ok(data);
        });

        // signing in with the code the teacher set
        s.on("app-student/app-do-signin-info", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            JsonObject signin = signin(s, request.get("sign_id"));
            JsonObject refused = refusal(s, signin, uid);
            if (refused != null) {
                return refused;
            }
            if (text(signin, "code").isEmpty() || !text(signin, "code").equals(request.get("code").trim())) {
                return reply("400", "签到码错误");
            }
            signIn(signin, uid, now());
            return reply("200", "签到成功");
        });

        // signing in by the QR of a sign-in (signinType.code) that the scanner read
        s.on("course-teacher-info/code-sign-in", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            JsonObject signin = signin(s, request.get("signId"));
            JsonObject refused = refusal(s, signin, uid);
            if (refused != null) {
                return refused;
            }
            if (!"signinType.code".equals(text(signin, "type"))) {
                return reply("400", "该签到需输入签到码");
            }
            String time = now();
            signIn(signin, uid, time);
            JsonObject course = course(s, courseOf(s, signin));
            JsonObject data = new JsonObject();
            data.addProperty("sign_old_id", text(signin, "old_id"));
            data.addProperty("project_id", text(course, "project_id"));
            data.addProperty("b_old_id", text(course, "b_old_id"));
            data.addProperty("t_old_id", text(course, "t_old_id"));
            data.addProperty("sign_time", time);
            data.addProperty("froum_id", text(course, "froum_id"));
            data.addProperty("image_url", text(course, "url_image"));
            data.addProperty("bcourseId", text(course, "bcourse_id"));
            JsonObject answer = StandInServer.ok(data);
            answer.addProperty("msg", "签到成功");
            return answer;
        });

        // the user's sign-ins of a course in a month (year, month "MM"), newest first
        s.on("app-student/app-get-signin-list", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            String month = request.get("year") + "-" + request.get("month");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : sessionItems(s, request.get("courseId"))) {
                if (text(item, "type").startsWith("signinType.") && text(item, "start_time").startsWith(month)) {
                    found.add(item);
                }
            }
            newestFirst(found, "start_time");
            JsonArray data = new JsonArray();
            for (JsonObject item : found) {
                JsonObject row = new JsonObject();
                row.addProperty("id", text(item, "id"));
                row.addProperty("week", WEEK[LocalDate.parse(text(item, "start_time").substring(0, 10)).getDayOfWeek().getValue() - 1]);
                row.addProperty("student_status", statusOf(item, uid));
                row.addProperty("signin_time", holds(item, "done_by", uid) ? signedAt(item, uid) : "");
                row.addProperty("start_time", text(item, "start_time"));
                data.add(row);
            }
            return StandInServer.list(data);
        });
    }
}
