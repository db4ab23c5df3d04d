/*
 * Stand-in server, the home shell: the course catalogue ("courses", each with its "members" (uids) and the
 * members' learning "progress" (uid -> percent text)), a user's own courses and the course search, a page at
 * a time; the contacts of a user's classes ("classes" members); and the PLC task-guide files ("plc_files"),
 * whose text the server writes out to the file's "size" in bytes and answers to a GET of the file's url.
 * Inside a course: its activities ("activities": homework, quizzes, exams, tasks, classroom quizzes, each
 * with the uids that submitted it in "done_by" and their "scores"; and the classroom sessions, type
 * studyType.schedule, whose "stages" (studyType.preview/current/review) hold the courseware ("files", ids in
 * "resources") and the items: sign-ins and discussions of their own, or an activity by "activity_id"), the
 * "new" counts of the course home, the forum switch, and the learning statistics, computed from the
 * activities, "resources" (learned_by), "notes", "forum_topics" and the course's "course_details" row
 * (weights, online minutes, the teacher's "other" scores).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.ProfileEndpoints.row;
import static server.ProfileEndpoints.text;

final class CourseEndpoints {

    /** The status a course row carries when the user is a member; SearchAct sets "-1" after a quit. */
    static final String JOINED = "已加入";
    static final String NOT_JOINED = "-1";

    private CourseEndpoints() {
    }

    static boolean isMember(JsonObject course, String uid) {
        for (JsonElement member : course.getAsJsonArray("members")) {
            if (member.getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** The CourseData.DataBean of a course, seen by the user uid ("" when logged out). */
    static JsonObject courseRow(StandInServer s, JsonObject course, String uid) {
        JsonObject item = new JsonObject();
        item.addProperty("id", text(course, "id"));
        item.addProperty("name", text(course, "course_name"));
        item.addProperty("image_url", text(course, "url_image"));
        item.addProperty("status", !uid.isEmpty() && isMember(course, uid) ? JOINED : NOT_JOINED);
        item.addProperty("project_id", text(course, "project_id"));
        item.addProperty("major_name", text(row(s, "majors", "id", text(course, "major_id")), "name"));
        item.addProperty("pet_name", text(AccountEndpoints.user(s, "uid", text(course, "teacher_id")), "pet_name"));
        item.addProperty("school_name", text(row(s, "schools", "school_id", text(course, "school_id")), "school_name"));
        item.addProperty("student_num", course.getAsJsonArray("members").size());
        item.addProperty("bcourseId", text(course, "bcourse_id"));
        item.addProperty("b_old_id", text(course, "b_old_id"));
        item.addProperty("t_old_id", text(course, "t_old_id"));
        item.addProperty("froum_id", text(course, "froum_id"));
        item.addProperty("course_cycle", text(course, "course_cycle"));
        item.addProperty("course_status", text(course, "course_status"));
        String progress = text(course.getAsJsonObject("progress"), uid);
        item.addProperty("learning_progress", progress.isEmpty() ? "0" : progress);
        return item;
    }

    /** One page (1-based, pageSize rows) of the courses as rows for the user; 404 when the page is empty. */
    private static JsonObject page(StandInServer s, List<JsonObject> courses, String uid, StandInServer.Request request) {
        return StandInServer.list(StandInServer.page(request, courses.size(), i -> courseRow(s, courses.get(i), uid)));
    }

    private static List<JsonObject> courses(StandInServer s) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement each : s.table("courses")) {
            all.add(each.getAsJsonObject());
        }
        return all;
    }

    /** The uid of the request's session, "" when no token was sent (logged out). */
    static String sessionUid(StandInServer s, StandInServer.Request request) {
        JsonObject user = AccountEndpoints.sessionUser(s, request);
        return user == null ? "" : user.get("uid").getAsString();
    }

    /** The text of a PLC guide, its numbered steps repeated and padded with newlines to the file's size. */
    static byte[] plcText(JsonObject file) {
        int size = file.get("size").getAsInt();
        StringBuilder text = new StringBuilder(file.get("title").getAsString()).append("\n\n");
        int length = text.toString().getBytes(StandardCharsets.UTF_8).length;
        JsonArray lines = file.getAsJsonArray("lines");
        for (int n = 0; ; n++) {
            String line = (n + 1) + ". " + lines.get(n % lines.size()).getAsString() + "\n";
            int lineLength = line.getBytes(StandardCharsets.UTF_8).length;
            if (length + lineLength > size) {
                break;
            }
            text.append(line);
            length += lineLength;
        }
        for (; length < size; length++) {
            text.append('\n');
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    static final String SCHEDULE = "studyType.schedule";
    static final String ONGOING = "activityStatus.ongoing";
    static final String TASK = "activityType.task";

    static JsonObject course(StandInServer s, String id) {
        return row(s, "courses", "id", id);
    }

    /** The course's row of "course_details" (texts, team, classes, forum switch, weights), or null. */
    static JsonObject details(StandInServer s, String courseId) {
        return row(s, "course_details", "course_id", courseId);
    }

    /** The user a request speaks for: the session's user when a token is sent, else the userId sent. */
    static String requestUid(StandInServer s, StandInServer.Request request) {
        return request.get("token").isEmpty() ? request.get("userId") : sessionUid(s, request);
    }

    /** Whether the object's array field holds the uid. */
    static boolean holds(JsonObject object, String field, String uid) {
        JsonArray array = object.getAsJsonArray(field);
        return array != null && array.contains(new JsonPrimitive(uid));
    }

    /** The rows of a table that belong to the course. */
    static List<JsonObject> ofCourse(StandInServer s, String table, String courseId) {
        return s.rows(table, "course_id", courseId);
    }

    static void newestFirst(List<JsonObject> rows, String timeField) {
        rows.sort((a, b) -> text(b, timeField).compareTo(text(a, timeField)));
    }

    /** The CourseActivityData.DataBean of an activity; an open classroom session has no status, which lets the app open it. */
    static JsonObject activityRow(StandInServer s, JsonObject activity, String uid) {
        boolean schedule = SCHEDULE.equals(text(activity, "type"));
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "old_id", "type", "title", "create_time", "task_goal"}) {
            item.addProperty(field, text(activity, field));
        }
        int people = schedule ? course(s, text(activity, "course_id")).getAsJsonArray("members").size()
                : activity.getAsJsonArray("done_by").size();
        item.addProperty("people_num", String.valueOf(people));
        String status = text(activity, "status");
        item.addProperty("status", schedule && ONGOING.equals(status) ? "" : status);
        item.addProperty("pet_name", text(AccountEndpoints.user(s, "uid", text(activity, "teacher_id")), "pet_name"));
        item.addProperty("score", holds(activity, "done_by", uid) ? text(activity.getAsJsonObject("scores"), uid) : "");
        return item;
    }

    /** The list's status: completed / notComplete by the user's own submission, an activityStatus.* by the activity's. */
    private static boolean statusMatches(JsonObject activity, String status, String uid) {
        if ("completed".equals(status)) {
            return holds(activity, "done_by", uid);
        }
        if ("notComplete".equals(status)) {
            return !holds(activity, "done_by", uid);
        }
        return status.isEmpty() || status.equals(text(activity, "status"));
    }

    /** The classroom session of the id (of the course when one is named), or null. */
    private static JsonObject session(StandInServer s, String courseId, String scheduleId) {
        JsonObject session = row(s, "activities", "id", scheduleId);
        boolean fits = session != null && SCHEDULE.equals(text(session, "type"))
                && (courseId.isEmpty() || courseId.equals(text(session, "course_id")));
        return fits ? session : null;
    }

    /**
     * The ClassRoomTeahinModule.DataBean of a session item: the activity it names by activity_id, or its own
     * sign-in or discussion; a sign-in's status is the user's own, yesOrNo.yes once signed in.
     */
    private static JsonObject sessionItemRow(StandInServer s, JsonObject item, String uid) {
        boolean ofActivity = item.has("activity_id");
        JsonObject source = ofActivity ? row(s, "activities", "id", text(item, "activity_id")) : item;
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "old_id", "title", "type"}) {
            row.addProperty(field, text(source, field));
        }
        row.addProperty("people_num", String.valueOf(source.getAsJsonArray("done_by").size()));
        boolean signin = text(source, "type").startsWith("signinType.");
        row.addProperty("status", signin ? (holds(source, "done_by", uid) ? "yesOrNo.yes" : "yesOrNo.no") : text(source, "status"));
        row.addProperty("start_time", text(source, ofActivity ? "create_time" : "start_time"));
        return row;
    }

    /** The items of every stage of the course's classroom sessions. */
    static List<JsonObject> sessionItems(StandInServer s, String courseId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject session : ofCourse(s, "activities", courseId)) {
            if (!session.has("stages")) {
                continue;
            }
            for (Map.Entry<String, JsonElement> stage : session.getAsJsonObject("stages").entrySet()) {
                for (JsonElement item : stage.getValue().getAsJsonObject().getAsJsonArray("items")) {
                    found.add(item.getAsJsonObject());
                }
            }
        }
        return found;
    }

    static void register(final StandInServer s) {
        // the files behind the PLC list, answered to a GET of their url's path on any host
        for (JsonElement each : s.table("plc_files")) {
            JsonObject file = each.getAsJsonObject();
            s.rawFiles.put(URI.create(file.get("url").getAsString()).getPath(), plcText(file));
        }

        // the whole catalogue, status by the session's user
        s.on("app-course/app-get-course-page-list", request -> page(s, courses(s), sessionUid(s, request), request));

        // the courses of the user named (a member's profile), else the session user's own
        s.on("app-course/app-get-my-course-page-list", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            uid = request.get("userId").isEmpty() ? uid : request.get("userId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject course : courses(s)) {
                if (isMember(course, uid)) {
                    mine.add(course);
                }
            }
            return page(s, mine, uid, request);
        });

        // the search sends no token: the status is by the userId sent ("" when logged out)
        s.on("app-course/app-search-course", request -> {
            String name = request.get("courseName").toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject course : courses(s)) {
                if (text(course, "course_name").toLowerCase(Locale.ROOT).contains(name)) {
                    found.add(course);
                }
            }
            return page(s, found, request.get("userId"), request);
        });

        // the contacts: the members of every class the session user belongs to, the user included
        s.on("app-course/app-get-class-member", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            List<String> uids = new ArrayList<>();
            for (JsonElement each : s.table("classes")) {
                JsonArray members = each.getAsJsonObject().getAsJsonArray("members");
                if (!members.contains(new JsonPrimitive(uid))) {
                    continue;
                }
                for (JsonElement member : members) {
                    if (!uids.contains(member.getAsString())) {
                        uids.add(member.getAsString());
                    }
                }
            }
            JsonArray data = new JsonArray();
            for (String member : uids) {
                JsonObject user = AccountEndpoints.user(s, "uid", member);
                if (user != null) {
                    JsonObject contact = new JsonObject();
                    contact.addProperty("user_id", member);
                    for (String field : new String[]{"mobilephone", "pet_name", "username", "url_image"}) {
                        contact.addProperty(field, text(user, field));
                    }
                    data.add(contact);
                }
            }
            return StandInServer.list(data);
        });

        // the PLC task guides, newest first; the list carries an empty data array on any other code
        s.on("AppApi/user-info/app-plc-list", request -> {
            if (sessionUid(s, request).isEmpty()) {
                JsonObject answer = StandInServer.notLoggedIn();
                answer.add("data", new JsonArray());
                return answer;
            }
            List<JsonObject> files = new ArrayList<>();
            for (JsonElement each : s.table("plc_files")) {
                files.add(each.getAsJsonObject());
            }
            files.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            JsonArray data = new JsonArray();
            for (JsonObject file : files) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "url", "title", "desc", "create_time"}) {
                    item.add(field, file.get(field));
                }
                data.add(item);
            }
            return StandInServer.list(data);
        });

        // a course's activities of a type (type "schedule": its classroom sessions), newest first, for the session
        // user; without a courseId naming a course (the mine tab sends a placeholder) those of all the user's courses
        s.on("AppApi/task/app-get-course-activity-list", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            String type = "schedule".equals(request.get("type")) ? SCHEDULE : request.get("type");
            JsonObject named = course(s, request.get("courseId"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement each : s.table("activities")) {
                JsonObject activity = each.getAsJsonObject();
                String courseId = text(activity, "course_id");
                boolean inCourse = named != null ? courseId.equals(text(named, "id")) : isMember(course(s, courseId), uid);
                if (inCourse && (type.isEmpty() || type.equals(text(activity, "type")))
                        && statusMatches(activity, request.get("status"), uid)) {
                    found.add(activity);
                }
            }
            newestFirst(found, "create_time");
            JsonArray data = new JsonArray();
            for (JsonObject activity : found) {
                data.add(activityRow(s, activity, uid));
            }
            return StandInServer.list(data);
        });

        // the course home's "new" marks: per type the activities the user has not submitted (the size of the
        // type's 未完成 list), and the sessions in progress (the size of the classroom list)
        s.on("app-course/app-activity-count", request -> {
            JsonObject course = course(s, request.get("courseId"));
            if (course == null) {
                return StandInServer.reply("404", "课程不存在");
            }
            String uid = requestUid(s, request);
            String[][] kinds = {{"task", TASK}, {"quizTask", "quizType.task"}, {"quizQuiz", "quizType.quiz"},
                    {"quizExam", "quizType.exam"}, {"quizClass", "quizType.class"}};
            List<JsonObject> activities = ofCourse(s, "activities", text(course, "id"));
            JsonObject data = new JsonObject();
            for (String[] kind : kinds) {
                int count = 0;
                for (JsonObject activity : activities) {
                    count += kind[1].equals(text(activity, "type")) && !holds(activity, "done_by", uid) ? 1 : 0;
                }
                data.addProperty(kind[0], String.valueOf(count));
            }
            int sessions = 0;
            for (JsonObject activity : activities) {
                sessions += SCHEDULE.equals(text(activity, "type")) && ONGOING.equals(text(activity, "status")) ? 1 : 0;
            }
            data.addProperty("schedule", String.valueOf(sessions));
            return StandInServer.ok(data);
        });

        // one stage (studyType.preview/current/review) of a classroom session: its items a page at a time, and in
        // fileNum the number of its courseware files
        s.on("app-course/app-get-schedule-list", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            JsonObject session = session(s, request.get("courseId"), request.get("scheduleId"));
            JsonObject stage = session == null || !session.has("stages") ? null
                    : session.getAsJsonObject("stages").getAsJsonObject(request.get("type"));
            String fileNum = String.valueOf(stage == null ? 0 : stage.getAsJsonArray("files").size());
            JsonArray items = stage == null ? new JsonArray() : stage.getAsJsonArray("items");
            JsonArray data = StandInServer.page(request, items.size(), i -> sessionItemRow(s, items.get(i).getAsJsonObject(), uid));
            JsonObject answer = session == null || (data.size() == 0 && Integer.parseInt(request.get("page")) > 1)
                    ? StandInServer.none() : StandInServer.ok(data);
            answer.addProperty("fileNum", fileNum);
            return answer;
        });

        // a session's requirements; with no session named, the latest one in progress of the course named, or
        // of the user's courses
        s.on("app-course/app-schedule-require", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            JsonObject session = session(s, request.get("courseId"), request.get("scheduleId"));
            if (session == null && request.get("scheduleId").isEmpty()) {
                List<JsonObject> going = new ArrayList<>();
                for (JsonElement each : s.table("activities")) {
                    JsonObject activity = each.getAsJsonObject();
                    String courseId = text(activity, "course_id");
                    boolean inCourse = request.get("courseId").isEmpty() ? isMember(course(s, courseId), uid)
                            : courseId.equals(request.get("courseId"));
                    if (inCourse && SCHEDULE.equals(text(activity, "type")) && ONGOING.equals(text(activity, "status"))) {
                        going.add(activity);
                    }
                }
                newestFirst(going, "create_time");
                session = going.isEmpty() ? null : going.get(0);
            }
            if (session == null) {
                return StandInServer.reply("404", "暂无数据");
            }
            JsonObject data = new JsonObject();
            data.addProperty("schedule_require", text(session, "schedule_require"));
            data.add("reply", session.has("reply") ? session.get("reply") : new JsonArray());
            return StandInServer.ok(data);
        });

        // whether the course's forum is open (course_details forum_open)
        s.on("app-student/app-forum-status", request -> {
            JsonObject details = details(s, request.get("courseId"));
            if (details != null && details.has("forum_open") && details.get("forum_open").getAsBoolean()) {
                return StandInServer.reply("200", "论坛已开放");
            }
            return StandInServer.reply("400", "该课程暂未开放论坛");
        });
    }
}
