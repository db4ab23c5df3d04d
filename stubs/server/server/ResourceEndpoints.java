/*
 * Stand-in server, a course's resources: the resource tree ("res_items": chapters and sections, each with its
 * parent in "pid"; "res_files": the files, each under its node in "item_id", with its url "uri", type
 * "result_type", reading time "play_time" (seconds, when "is_open" is "true") or play length "duration"),
 * the resources by type and by name, the files of a classroom session's stages (the "files" of "activities"
 * rows; their title and type come from "resources", the rest from "res_files"), the scanner's search and its
 * file address (get_file_url). Reading and playing: each user's position per file ("res_progress": uid ->
 * file id -> progress, is_end, type); a report with is_end yesOrNo.yes marks the file learned (the user added
 * to "learned_by", in "resources" for the course's counted resources, else in the "res_files" row). The video's
 * cue points ("video_binds" by the file's "reference_id": a quiz or a resource at a second), the answers to
 * its quizzes ("bind_answers", right or wrong), and the comments on a resource with their likes
 * ("resource_comments", "praised_by"). The files' bytes are answered to a GET of their url: a PDF or text or
 * page of the row's "text", an image drawn in the row's "color", and for media and slides the row's text as
 * stand-in bytes (the players here are stand-ins too).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;


import static server.CourseEndpoints.course;
import static server.CourseEndpoints.holds;
import static server.CourseEndpoints.newestFirst;
import static server.StandInServer.none;
import static server.StandInServer.notLoggedIn;
import static server.StandInServer.now;
import static server.CourseEndpoints.requestUid;
import static server.CourseEndpoints.sessionUid;
import static server.ProfileEndpoints.row;
import static server.ProfileEndpoints.text;

final class ResourceEndpoints {

    private static final String RESOURCES = "resources";
    private static final String YES = "yesOrNo.yes";
    /** The by-type list's "文件": every file that is not a video, audio, image or web link. */
    private static final String FILES = "resourceType.filed";
    private static final List<String> NOT_FILES = Arrays.asList("resourceType.video", "resourceType.audio",
            "resourceType.image", "resourceType.weblink", "resourceType.web");

    private ResourceEndpoints() {
    }

    private static JsonObject file(StandInServer s, String id) {
        return row(s, "res_files", "id", id);
    }

    /** The course's counted resource ("resources") of the id, or null. */
    private static JsonObject counted(StandInServer s, String id) {
        return row(s, RESOURCES, "id", id);
    }

    private static String title(StandInServer s, JsonObject file) {
        String title = text(file, "title");
        return title.isEmpty() ? text(counted(s, text(file, "id")), "title") : title;
    }

    private static String resultType(StandInServer s, JsonObject file) {
        String type = text(file, "result_type");
        return type.isEmpty() ? text(counted(s, text(file, "id")), "mime_type") : type;
    }

    /** The uids that learned the file: the counted resource's learned_by, else the file row's own. */
    private static JsonArray learnedBy(StandInServer s, JsonObject file) {
        JsonObject counted = counted(s, text(file, "id"));
        JsonObject holder = counted != null ? counted : file;
        if (!holder.has("learned_by")) {
            holder.add("learned_by", new JsonArray());
        }
        return holder.getAsJsonArray("learned_by");
    }

    /** The user's saved record for the file (progress, is_end, type), or null. */
    private static JsonObject progress(StandInServer s, String uid, String fileId) {
        JsonObject mine = s.state.getAsJsonObject("res_progress").getAsJsonObject(uid);
        return mine == null ? null : mine.getAsJsonObject(fileId);
    }

    private static int number(String text) {
        try {
            return text.isEmpty() ? 0 : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The list's ring: 100 once learned; else the saved seconds against the reading time or the play length. */
    private static int percent(StandInServer s, JsonObject file, String uid) {
        if (uid.isEmpty()) {
            return 0;
        }
        if (learnedBy(s, file).contains(new JsonPrimitive(uid))) {
            return 100;
        }
        JsonObject saved = progress(s, uid, text(file, "id"));
        int seconds = number(text(saved, "progress"));
        int whole = number(text(file, "duration")) > 0 ? number(text(file, "duration")) : number(text(file, "play_time"));
        return whole <= 0 ? 0 : Math.min(99, seconds * 100 / whole);
    }

    /** A ResourceBean.DataBean of a file, seen by the user uid. */
    private static JsonObject fileRow(StandInServer s, JsonObject file, String uid) {
        JsonObject item = new JsonObject();
        item.addProperty("id", text(file, "id"));
        item.addProperty("old_id", text(file, "old_id"));
        item.addProperty("pid", text(file, "item_id"));
        item.addProperty("title", title(s, file));
        item.addProperty("uri", text(file, "uri"));
        item.addProperty("url_image", text(file, "url_image"));
        item.addProperty("type", RESOURCES);
        item.addProperty("result_type", resultType(s, file));
        item.addProperty("format_flag", text(file, "format_flag"));
        item.addProperty("is_open", text(file, "is_open"));
        item.addProperty("play_time", text(file, "play_time"));
        item.addProperty("progress", percent(s, file, uid));
        item.addProperty("reference_id", text(file, "reference_id"));
        item.addProperty("create_time", text(file, "create_time"));
        return item;
    }

    /** The number of files under a node, its sub-nodes' included. */
    private static int fileCount(StandInServer s, String nodeId) {
        int count = s.rows("res_files", "item_id", nodeId).size();
        for (JsonObject child : s.rows("res_items", "pid", nodeId)) {
            count += fileCount(s, text(child, "id"));
        }
        return count;
    }

    private static JsonObject nodeRow(StandInServer s, JsonObject node) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "old_id", "pid", "title", "type"}) {
            item.addProperty(field, text(node, field));
        }
        item.addProperty("f_num", String.valueOf(fileCount(s, text(node, "id"))));
        return item;
    }

    private static boolean ofType(StandInServer s, JsonObject file, String type) {
        String resultType = resultType(s, file);
        return type.isEmpty() || type.equals(resultType) || (FILES.equals(type) && !NOT_FILES.contains(resultType));
    }

    /** One page (1-based) of the files as rows; 404 when the page is empty. */
    private static JsonObject page(StandInServer s, List<JsonObject> files, String uid, StandInServer.Request request) {
        return StandInServer.list(StandInServer.page(request, files.size(), i -> fileRow(s, files.get(i), uid)));
    }

    private static boolean titleHolds(StandInServer s, JsonObject file, String words) {
        return title(s, file).toLowerCase(Locale.ROOT).contains(words.toLowerCase(Locale.ROOT));
    }

    // ---- the files' bytes ----

    private static byte[] png(int width, int height, int color) {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, color);
        // a white frame, so the picture is not one flat field
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (x < 8 || y < 8 || x >= width - 8 || y >= height - 8) {
                    pixels[y * width + x] = 0xFFFFFF;
                }
            }
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return CourseDetailEndpoints.png(image);
    }

    /** A one-page PDF that shows the text (its printable ASCII) in Helvetica. */
    private static byte[] pdf(String text) {
        StringBuilder shown = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= 32 && c < 127 && c != '(' && c != ')' && c != '\\') {
                shown.append(c);
            }
        }
        String stream = "BT /F1 14 Tf 40 780 Td (" + shown + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] bytes(StandInServer s, JsonObject file, String url) {
        String path = URI.create(url).getPath().toLowerCase(Locale.ROOT);
        String text = text(file, "text").isEmpty() ? title(s, file) : text(file, "text");
        if (path.endsWith(".png")) {
            String color = text(file, "color");
            return png(480, 320, Integer.parseInt(color.isEmpty() ? "9B51E0" : color, 16));
        }
        if (path.endsWith(".pdf")) {
            return pdf(text);
        }
        if (path.endsWith(".html") || path.endsWith(".htm")) {
            text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title(s, file) + "</title></head><body><h3>"
                    + title(s, file) + "</h3><p>" + text + "</p></body></html>";
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The Res2Data of a file's address: a page (html true) for documents and links, else the media's type and url. */
    private static JsonObject fileAddress(StandInServer s, JsonObject file) {
        String type = resultType(s, file);
        String kind = type.startsWith("resourceType.") ? type.substring("resourceType.".length()) : type;
        boolean media = "video".equals(kind) || "audio".equals(kind);
        JsonObject data = new JsonObject();
        data.addProperty("html", !media && !"image".equals(kind));
        data.addProperty("html_url", media ? "" : text(file, "uri"));
        data.addProperty("type", kind);
        data.addProperty("url", text(file, "uri"));
        return data;
    }

    private static JsonObject comment(StandInServer s, String id) {
        return row(s, "resource_comments", "id", id);
    }

    private static JsonObject commentRow(StandInServer s, JsonObject comment, String uid) {
        JsonObject user = AccountEndpoints.user(s, "uid", text(comment, "uid"));
        JsonObject item = new JsonObject();
        item.addProperty("id", text(comment, "id"));
        item.addProperty("pet_name", text(user, "pet_name").isEmpty() ? text(user, "username") : text(user, "pet_name"));
        item.addProperty("content", text(comment, "content"));
        item.addProperty("create_time", text(comment, "create_time"));
        item.addProperty("url_image", text(user, "url_image"));
        item.addProperty("praise", String.valueOf(comment.getAsJsonArray("praised_by").size()));
        item.addProperty("status", holds(comment, "praised_by", uid) ? YES : "yesOrNo.no");
        return item;
    }

    static void register(final StandInServer s) {
        // the files' bytes, answered to a GET of their url's path on any host (the spare line too)
        for (JsonElement each : s.table("res_files")) {
            JsonObject file = each.getAsJsonObject();
            for (String field : new String[]{"uri", "url_image"}) {
                String url = text(file, field);
                if (!url.isEmpty()) {
                    s.rawFiles.put(URI.create(url).getPath(), bytes(s, file, url));
                }
            }
        }

        // the resource tree's root: the course's chapters
        s.on("app-course/app-get-course-item-list", request -> {
            JsonArray data = new JsonArray();
            for (JsonObject node : s.rows("res_items", "course_id", request.get("courseId"))) {
                if (text(node, "pid").isEmpty()) {
                    data.add(nodeRow(s, node));
                }
            }
            return StandInServer.list(data);
        });

        // one node of the tree: its sub-nodes, then its files
        s.on("app-course/app-get-resource-list", request -> {
            String uid = requestUid(s, request);
            JsonArray data = new JsonArray();
            for (JsonObject node : s.rows("res_items", "pid", request.get("itemId"))) {
                data.add(nodeRow(s, node));
            }
            for (JsonObject file : s.rows("res_files", "item_id", request.get("itemId"))) {
                data.add(fileRow(s, file, uid));
            }
            return StandInServer.list(data);
        });

        // the strip of the resource screen: the other files of the same node
        s.on("app-course/app-get-item-resource-list", request -> {
            String uid = requestUid(s, request);
            JsonArray data = new JsonArray();
            for (JsonObject file : s.rows("res_files", "item_id", request.get("itemId"))) {
                data.add(fileRow(s, file, uid));
            }
            return request.get("itemId").isEmpty() ? none() : StandInServer.list(data);
        });

        // the course's files of a type (resourceType.*; resourceType.filed the documents and slides), newest
        // first, a page at a time; with a title, those whose title holds it
        s.on("app-course/app-get-course-resource-list", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject file : s.rows("res_files", "course_id", request.get("courseId"))) {
                if (ofType(s, file, request.get("type")) && titleHolds(s, file, request.get("title"))) {
                    found.add(file);
                }
            }
            newestFirst(found, "create_time");
            return page(s, found, requestUid(s, request), request);
        });

        // the scanner's search: the files whose title holds the words, in the courses of the user's project
        s.on("app-teacher-two/app-search-resource", request -> {
            JsonObject user = AccountEndpoints.sessionUser(s, request);
            if (user == null) {
                return notLoggedIn();
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement each : s.table("res_files")) {
                JsonObject file = each.getAsJsonObject();
                JsonObject course = course(s, text(file, "course_id"));
                if (course != null && text(course, "project_id").equals(text(user, "project_id"))
                        && !request.get("title").isEmpty() && titleHolds(s, file, request.get("title"))) {
                    found.add(file);
                }
            }
            newestFirst(found, "create_time");
            return page(s, found, text(user, "uid"), request);
        });

        // a classroom session's courseware: the files of one stage (type studyType.*), or of all its stages
        s.on("app-course/app-get-schedule-info", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            JsonObject session = row(s, "activities", "id", request.get("scheduleId"));
            if (session == null || !session.has("stages") || !text(session, "course_id").equals(request.get("courseId"))) {
                return none();
            }
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, JsonElement> stage : session.getAsJsonObject("stages").entrySet()) {
                if (request.get("type").isEmpty() || request.get("type").equals(stage.getKey())) {
                    for (JsonElement id : stage.getValue().getAsJsonObject().getAsJsonArray("files")) {
                        if (!ids.contains(id.getAsString())) {
                            ids.add(id.getAsString());
                        }
                    }
                }
            }
            JsonArray data = new JsonArray();
            for (String id : ids) {
                JsonObject file = file(s, id);
                if (file == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "old_id", "uri", "url_image", "format_flag", "is_open", "play_time",
                        "reference_id", "create_time"}) {
                    item.addProperty(field, text(file, field));
                }
                item.addProperty("title", title(s, file));
                item.addProperty("mime_type", resultType(s, file));
                item.addProperty("file_id", id);
                item.addProperty("item_id", text(file, "item_id").isEmpty() ? text(session, "id") : text(file, "item_id"));
                item.addProperty("progress", percent(s, file, uid));
                data.add(item);
            }
            return StandInServer.list(data);
        });

        // a report of reading or playing: the seconds (or "100") kept per user and file; is_end yes marks it learned
        s.on("app-student/app-save-my-video-rate", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            JsonObject file = file(s, request.get("fileId"));
            if (file == null) {
                return StandInServer.reply("404", "资源不存在");
            }
            JsonObject all = s.state.getAsJsonObject("res_progress");
            if (!all.has(uid)) {
                all.add(uid, new JsonObject());
            }
            JsonObject saved = progress(s, uid, request.get("fileId"));
            if (saved == null) {
                saved = new JsonObject();
                all.getAsJsonObject(uid).add(request.get("fileId"), saved);
            }
            saved.addProperty("progress", String.valueOf(number(request.get("current_progress"))));
            if (!YES.equals(text(saved, "is_end"))) {
                saved.addProperty("is_end", request.get("is_end"));
            }
            saved.addProperty("type", request.get("type"));
            saved.addProperty("item_id", request.get("itemId"));
            saved.addProperty("update_time", now());
            if (YES.equals(request.get("is_end")) && !learnedBy(s, file).contains(new JsonPrimitive(uid))) {
                learnedBy(s, file).add(uid);
            }
            return StandInServer.reply("200", "保存成功");
        });

        // the saved seconds of the user's file ("0" before any report), and whether the server has the file
        s.on("app-student/app-get-video-rate", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            JsonObject file = file(s, request.get("fileId"));
            JsonObject saved = progress(s, uid, request.get("fileId"));
            JsonObject data = new JsonObject();
            data.addProperty("progress", saved == null ? "0" : text(saved, "progress"));
            data.addProperty("file_exists", String.valueOf(file != null && !text(file, "uri").isEmpty()));
            JsonObject answer = file == null ? StandInServer.reply("404", "资源不存在") : StandInServer.reply("200", "success");
            answer.add("data", data);
            return answer;
        });

        // a document's reading time, when the list did not carry it; the user's record is opened at 0 seconds
        s.on("app-student-exercise/save-play-time", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            JsonObject file = file(s, request.get("fileId"));
            JsonObject data = new JsonObject();
            data.addProperty("play_time", text(file, "play_time"));
            data.addProperty("file_exists", String.valueOf(file != null && !text(file, "uri").isEmpty()));
            if (file == null) {
                JsonObject answer = StandInServer.reply("404", "资源不存在");
                answer.add("data", data);
                return answer;
            }
            JsonObject all = s.state.getAsJsonObject("res_progress");
            if (!all.has(uid)) {
                all.add(uid, new JsonObject());
            }
            if (progress(s, uid, request.get("fileId")) == null) {
                JsonObject saved = new JsonObject();
                saved.addProperty("progress", "0");
                saved.addProperty("is_end", "yesOrNo.no");
                saved.addProperty("type", "progressType.document");
                saved.addProperty("update_time", now());
                all.getAsJsonObject(uid).add(request.get("fileId"), saved);
            }
            return StandInServer.ok(data);
        });

        // a video's cue points (by its reference_id), in time order
        s.on("app-student-exercise/resource-bind-list", request -> {
            if (sessionUid(s, request).isEmpty()) {
                return notLoggedIn();
            }
            List<JsonObject> binds = s.rows("video_binds", "reference_id", request.get("reference_id"));
            binds.sort((a, b) -> number(text(a, "bind_time")) - number(text(b, "bind_time")));
            JsonArray data = new JsonArray();
            for (JsonObject bind : binds) {
                JsonObject item = bind.deepCopy();
                item.remove("reference_id");
                data.add(item);
            }
            return request.get("reference_id").isEmpty() ? none() : StandInServer.list(data);
        });

        // an in-video quiz's answer (its codes joined by ","): kept, the user's earlier one replaced; right
        // when the codes are those of the right options
        s.on("app-student-exercise/save-bind-status", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            JsonObject quiz = row(s, "video_binds", "element_id", request.get("elementId"));
            if (quiz == null || !"question".equals(text(quiz, "bind_type"))) {
                return StandInServer.reply("404", "试题不存在");
            }
            if (request.get("answer").trim().isEmpty()) {
                return StandInServer.reply("400", "请先选择答案");
            }
            List<String> right = new ArrayList<>();
            for (JsonElement option : quiz.getAsJsonArray("answer")) {
                if (YES.equals(text(option.getAsJsonObject(), "is_right"))) {
                    right.add(text(option.getAsJsonObject(), "answ_code"));
                }
            }
            List<String> given = new ArrayList<>();
            for (String code : request.get("answer").split(",")) {
                if (!code.trim().isEmpty() && !given.contains(code.trim())) {
                    given.add(code.trim());
                }
            }
            right.sort(null);
            given.sort(null);
            boolean isRight = right.equals(given);
            JsonArray answers = s.table("bind_answers");
            for (int i = answers.size() - 1; i >= 0; i--) {
                JsonObject each = answers.get(i).getAsJsonObject();
                if (text(each, "element_id").equals(request.get("elementId")) && text(each, "uid").equals(uid)) {
                    answers.remove(i);
                }
            }
            JsonObject kept = new JsonObject();
            kept.addProperty("element_id", request.get("elementId"));
            kept.addProperty("uid", uid);
            kept.addProperty("course_id", request.get("courseId"));
            kept.addProperty("answer", String.join(",", given));
            kept.addProperty("is_right", isRight ? YES : "yesOrNo.no");
            kept.addProperty("create_time", now());
            answers.add(kept);
            JsonObject answer = StandInServer.reply("200", isRight ? "回答正确" : "回答错误");
            JsonObject data = new JsonObject();
            data.addProperty("is_right", text(kept, "is_right"));
            answer.add("data", data);
            return answer;
        });

        // a resource's comments, newest first, a page at a time; num is their count
        s.on("app-course/app-get-resource-evaluate-list", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            List<JsonObject> comments = s.rows("resource_comments", "resource_id", request.get("resourceId"));
            newestFirst(comments, "create_time");
            JsonObject answer = StandInServer.list(StandInServer.page(request, comments.size(), i -> commentRow(s, comments.get(i), uid)));
            answer.addProperty("num", String.valueOf(comments.size()));
            return answer;
        });

        // a new comment on the resource (objectId); data.old_id names it in the operation log
        s.on("app-course/app-save-resource-evaluate", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            if (file(s, request.get("objectId")) == null) {
                return StandInServer.reply("404", "资源不存在");
            }
            if (request.get("content").trim().isEmpty()) {
                return StandInServer.reply("400", "评论内容不能为空");
            }
            int id = StandInServer.nextId(s, "resource_comments", 3451);
            JsonObject comment = new JsonObject();
            comment.addProperty("id", String.valueOf(id));
            comment.addProperty("old_id", "9" + id);
            comment.addProperty("course_id", request.get("courseId"));
            comment.addProperty("resource_id", request.get("objectId"));
            comment.addProperty("uid", uid);
            comment.addProperty("content", request.get("content"));
            comment.addProperty("create_time", now());
            comment.add("praised_by", new JsonArray());
            s.table("resource_comments").add(comment);
            JsonObject answer = StandInServer.reply("200", "评论成功");
            JsonObject data = new JsonObject();
            data.addProperty("old_id", text(comment, "old_id"));
            answer.add("data", data);
            return answer;
        });

        // a like on a comment (objectId), once per user; and its withdrawal
        s.on("app-course/app-save-praise", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            JsonObject comment = comment(s, request.get("objectId"));
            if (comment == null) {
                return StandInServer.reply("404", "评论不存在");
            }
            if (!holds(comment, "praised_by", uid)) {
                comment.getAsJsonArray("praised_by").add(uid);
            }
            return StandInServer.reply("200", "点赞成功");
        });

        s.on("app-course/app-cancel-praise", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            JsonObject comment = comment(s, request.get("objectId"));
            if (comment == null) {
                return StandInServer.reply("404", "评论不存在");
            }
            comment.getAsJsonArray("praised_by").remove(new JsonPrimitive(uid));
            return StandInServer.reply("200", "已取消点赞");
        });

        // the scanner's material QR: GET <school domain>?q=get_file_url/<fid>&resource=&item_id=&username=,
        // answered with the file's address (a bare Res2Data, no envelope); other ?q= pages are not known here
        s.on("/", request -> {
            String q = request.get("q");
            if (!q.startsWith("get_file_url/")) {
                return null;
            }
            JsonObject file = file(s, q.substring("get_file_url/".length()));
            if (file == null) {
                JsonObject data = new JsonObject();
                data.addProperty("html", true);
                data.addProperty("html_url", "");
                data.addProperty("type", "");
                data.addProperty("url", "");
                return data;
            }
            return fileAddress(s, file);
        });
    }
}
