/*
 * Stand-in server, notices and the background service: a course's announcements ("course_notices": title,
 * content, the attached file's name, newest first, a page at a time, for a logged-in user), the school's
 * notice that the app shows once per notice code ("school_notices": the latest row of the school asked for,
 * by its id or its domain), and the app's local log files that the service uploads ("app_logs": each
 * file's name, text and the time it arrived).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

final class PushEndpoints {

    private PushEndpoints() {
    }

    static void register(final StandInServer s) {
        s.on("app-course/app-get-course-notice", request -> {
            if (AccountEndpoints.sessionUser(s, request) == null) {
                return StandInServer.notLoggedIn();
            }
            List<JsonObject> notices = s.rows("course_notices", "course_id", request.get("courseId"));
            notices.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            return StandInServer.list(StandInServer.page(request, notices.size(), i -> notices.get(i).deepCopy()));
        });
        s.on("app-teacher-two/app-school-notice", request -> {
            String schoolId = request.get("school_id");
            for (JsonObject school : s.rows("schools", "domain_system", request.get("url"))) {
                schoolId = schoolId.isEmpty() ? school.get("school_id").getAsString() : schoolId;
            }
            JsonObject latest = null;
            for (JsonObject notice : s.rows("school_notices", "school_id", schoolId)) {
                if (latest == null || notice.get("create_time").getAsString().compareTo(latest.get("create_time").getAsString()) > 0) {
                    latest = notice;
                }
            }
            if (latest == null) {
                return StandInServer.reply("404", "暂无公告");
            }
            JsonObject data = new JsonObject();
            data.add("content", latest.get("content"));
            data.add("code", latest.get("code"));
            return StandInServer.ok(data);
        });
        s.on("mongo/app-log-info", request -> {
            if (!request.files.containsKey("files")) {
                return StandInServer.reply("400", "没有日志文件");
            }
            JsonObject log = new JsonObject();
            log.addProperty("file_name", request.fileNames.get("files"));
            log.addProperty("text", new String(request.files.get("files"), StandardCharsets.UTF_8));
            log.addProperty("time", StandInServer.now());
            s.table("app_logs").add(log);
            return StandInServer.reply("200", "success");
        });
    }
}
