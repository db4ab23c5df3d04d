/*
 * Stand-in server, the home shell: the course catalogue ("courses", each with its "members" (uids) and the
 * members' learning "progress" (uid -> percent text)), a user's own courses and the course search, a page at
 * a time; the contacts of a user's classes ("classes" members); and the PLC task-guide files ("plc_files"),
 * whose text the server writes out to the file's "size" in bytes and answers to a GET of the file's url.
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
    private static JsonObject courseRow(StandInServer s, JsonObject course, String uid) {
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

    /** 404 "暂无数据" with an empty list. */
    private static JsonObject none() {
        JsonObject answer = StandInServer.reply("404", "暂无数据");
        answer.add("data", new JsonArray());
        return answer;
    }

    /** One page (1-based, pageSize rows) of the courses as rows for the user; 404 when the page is empty. */
    private static JsonObject page(StandInServer s, List<JsonObject> courses, String uid, StandInServer.Request request) {
        int page = Integer.parseInt(request.get("page"));
        int pageSize = Integer.parseInt(request.get("pageSize"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(courses.size(), page * pageSize); i++) {
            data.add(courseRow(s, courses.get(i), uid));
        }
        return data.size() == 0 ? none() : StandInServer.ok(data);
    }

    private static List<JsonObject> courses(StandInServer s) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement each : s.table("courses")) {
            all.add(each.getAsJsonObject());
        }
        return all;
    }

    /** The uid of the request's session, "" when no token was sent (logged out). */
    private static String sessionUid(StandInServer s, StandInServer.Request request) {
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

    static void register(final StandInServer s) {
        // the files behind the PLC list, answered to a GET of their url's path on any host
        for (JsonElement each : s.table("plc_files")) {
            JsonObject file = each.getAsJsonObject();
            s.rawFiles.put(URI.create(file.get("url").getAsString()).getPath(), plcText(file));
        }

        // the whole catalogue, status by the session's user
        s.on("app-course/app-get-course-page-list", request -> page(s, courses(s), sessionUid(s, request), request));

        // the session user's courses
        s.on("app-course/app-get-my-course-page-list", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.reply("900", "请先登录");
            }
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
                return StandInServer.reply("900", "请先登录");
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
            return data.size() == 0 ? none() : StandInServer.ok(data);
        });

        // the PLC task guides, newest first; the list carries an empty data array on any other code
        s.on("AppApi/user-info/app-plc-list", request -> {
            if (sessionUid(s, request).isEmpty()) {
                JsonObject answer = StandInServer.reply("900", "请先登录");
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
            return data.size() == 0 ? none() : StandInServer.ok(data);
        });
    }
}
