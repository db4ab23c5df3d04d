/*
 * Stand-in server, notes and group tasks. Notes ("notes": each with its writer "uid", course, title, content,
 * times, is_share and the fids of its files in "files"): a course's notes (the user's own and the others'
 * shared ones) or all of the user's notes, newest first a page at a time; a note's detail; saving a new note
 * or an edit of one's own; deleting and sharing one's own. Note files ("note_uploads") and task files
 * ("task_uploads") are kept as uploaded and answered to a GET of their url; a picture also gets a compressed
 * copy and a thumbnail. Group tasks ("group_tasks", by the task activity's id): the texts, times, files and
 * sub-tasks ("task_list"), each sub-task's state from the task's start and end and its people from the
 * reports; the user's report state over the task ("task_reports": status "yesOrNo.yes" once the teacher
 * reviewed it, "reportStatus.back" when sent back). A report is taken only between the task's start_time and
 * its deadline (after it: code 400 with status "over"), not once reviewed; it marks the activity done by the
 * user ("activities" done_by).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import static server.CourseEndpoints.course;
import static server.CourseEndpoints.requestUid;
import static server.CourseEndpoints.sessionUid;
import static server.ProfileEndpoints.row;
import static server.ProfileEndpoints.text;
import static server.StandInServer.notLoggedIn;
import static server.StandInServer.now;
import static server.StandInServer.reply;

final class NoteTaskEndpoints {

    private static final String YES = "yesOrNo.yes";
    private static final String NO = "yesOrNo.no";
    private static final String BACK = "reportStatus.back";
    private static final String FILES_HOST = "http://files.school.example";

    private NoteTaskEndpoints() {
    }

    /** The next id of a table whose rows carry numeric ids. */
    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif");
    }

    /** A copy of the picture no larger than maxSide, kept under path; null when the bytes are no picture. */
    private static String scaledCopy(StandInServer s, byte[] bytes, String path, int maxSide) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        double scale = Math.min(1.0, (double) maxSide / Math.max(image.getWidth(), image.getHeight()));
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        s.rawFiles.put(path, CourseDetailEndpoints.png(scaled));
        return FILES_HOST + path;
    }

    /** Keeps the uploaded part "files" in the table under folder; answers {fid, filename, url}. */
    private static JsonObject keep(StandInServer s, StandInServer.Request request, String table, String folder, String uid, int firstFid) {
        byte[] bytes = request.files.get("files");
        if (bytes == null) {
            return reply("400", "请选择文件");
        }
        String fileName = request.fileNames.get("files");
        String fid = String.valueOf(firstFid + s.table(table).size());
        String name = UUID.randomUUID().toString().replace("-", "");
        String path = "/" + folder + "/" + name + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        s.rawFiles.put(path, bytes);
        JsonObject upload = new JsonObject();
        upload.addProperty("fid", fid);
        upload.addProperty("uid", uid);
        upload.addProperty("course_id", request.get("courseId"));
        upload.addProperty("filename", fileName);
        upload.addProperty("url", FILES_HOST + path);
        if (isImage(fileName)) {
            String compressed = scaledCopy(s, bytes, "/" + folder + "/" + name + "-compress.png", 1024);
            String thumb = scaledCopy(s, bytes, "/" + folder + "/" + name + "-thumb.png", 200);
            upload.addProperty("compress_uri", compressed == null ? FILES_HOST + path : compressed);
            upload.addProperty("thumb_uri", thumb == null ? FILES_HOST + path : thumb);
        }
        s.table(table).add(upload);
        JsonObject data = new JsonObject();
        data.addProperty("fid", fid);
        data.addProperty("filename", fileName);
        data.addProperty("url", FILES_HOST + path);
        return StandInServer.ok(data);
    }

    /** The fids sent ("12,34") that name files kept in the table. */
    private static JsonArray keptFids(StandInServer s, String table, String fids) {
        JsonArray kept = new JsonArray();
        for (String fid : fids.split(",")) {
            if (row(s, table, "fid", fid.trim()) != null) {
                kept.add(fid.trim());
            }
        }
        return kept;
    }

    /** The files of a note or report by kind: video, audio, image, material. */
    private static JsonObject files(StandInServer s, String table, JsonObject holder) {
        JsonObject files = new JsonObject();
        for (String kind : new String[]{"video", "audio", "image", "material"}) {
            files.add(kind, new JsonArray());
        }
        JsonArray fids = holder.getAsJsonArray("files");
        for (int i = 0; fids != null && i < fids.size(); i++) {
            JsonObject upload = row(s, table, "fid", fids.get(i).getAsString());
            if (upload == null) {
                continue;
            }
            String name = text(upload, "filename");
            String lower = name.toLowerCase();
            JsonObject file = new JsonObject();
            file.addProperty("fid", text(upload, "fid"));
            file.addProperty("original", text(upload, "url"));
            file.addProperty("filename", name);
            String kind;
            if (lower.endsWith(".mp4")) {
                kind = "video";
            } else if (lower.endsWith(".mp3")) {
                kind = "audio";
            } else if (isImage(name)) {
                kind = "image";
                file.addProperty("original_uri", text(upload, "url"));
                file.addProperty("compress_uri", text(upload, "compress_uri"));
                file.addProperty("thumb_uri", text(upload, "thumb_uri"));
                file.addProperty("small", text(upload, "thumb_uri"));
            } else {
                kind = "material";
                file.addProperty("type", lower.contains(".") ? lower.substring(lower.lastIndexOf('.') + 1) : "");
            }
            files.getAsJsonArray(kind).add(file);
        }
        return files;
    }

    /** A note as NoteData.DataBean, for the user. */
    private static JsonObject noteRow(StandInServer s, JsonObject note, String uid) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "old_id", "title", "content", "create_time", "update_time", "course_id", "is_share"}) {
            item.addProperty(field, text(note, field));
        }
        item.addProperty("course_name", text(course(s, text(note, "course_id")), "course_name"));
        item.addProperty("is_myNote", text(note, "uid").equals(uid) ? YES : NO);
        item.add("note_files", files(s, "note_uploads", note));
        return item;
    }

    /** The session user's own note of the id, or null. */
    private static JsonObject ownNote(StandInServer s, StandInServer.Request request) {
        JsonObject note = row(s, "notes", "id", request.get("noteId"));
        return note != null && text(note, "uid").equals(sessionUid(s, request)) ? note : null;
    }

    private static String noteTime(JsonObject note) {
        String updated = text(note, "update_time");
        return updated.isEmpty() ? text(note, "create_time") : updated;
    }

    // ---- group tasks ----

    private static JsonObject groupTask(StandInServer s, String id) {
        return row(s, "group_tasks", "id", id);
    }

    /** The group task holding the sub-task, or null. */
    private static JsonObject groupOfSubTask(StandInServer s, String subTaskId) {
        for (JsonElement each : s.table("group_tasks")) {
            for (JsonElement sub : each.getAsJsonObject().getAsJsonArray("task_list")) {
                if (text(sub.getAsJsonObject(), "id").equals(subTaskId)) {
                    return each.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static List<JsonObject> reports(StandInServer s, String field, String value, String uid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : s.rows("task_reports", field, value)) {
            if (uid == null || text(report, "uid").equals(uid)) {
                found.add(report);
            }
        }
        return found;
    }

    /** The user's report state over the task: sent back, reviewed, or "" (none, or not reviewed yet). */
    private static String reportStatus(StandInServer s, String groupId, String uid) {
        String status = "";
        for (JsonObject report : reports(s, "group_id", groupId, uid)) {
            if (BACK.equals(text(report, "status"))) {
                return BACK;
            }
            if (YES.equals(text(report, "status"))) {
                status = YES;
            }
        }
        return status;
    }

    /** Not started, in progress or over, from the task's start and end. */
    private static String taskStatus(JsonObject group, String now) {
        if (now.compareTo(text(group, "start_time")) < 0) {
            return "activityStatus.new";
        }
        return now.compareTo(text(group, "end_time")) > 0 ? "activityStatus.over" : "activityStatus.ing";
    }

    private static JsonObject groupTaskData(StandInServer s, JsonObject group, String uid) {
        JsonObject activity = row(s, "activities", "id", text(group, "id"));
        JsonObject course = course(s, text(activity, "course_id"));
        String now = now();
        JsonObject data = new JsonObject();
        for (String field : new String[]{"id", "task_title", "task_content", "task_arrangement", "task_standard", "group_way",
                "task_experience", "task_score", "start_time", "end_time", "deadline"}) {
            data.addProperty(field, text(group, field));
        }
        data.addProperty("current_time", now);
        data.addProperty("report_status", reportStatus(s, text(group, "id"), uid));
        data.addProperty("course_name", text(course, "course_name"));
        data.addProperty("major_name", text(row(s, "majors", "id", text(course, "major_id")), "name"));
        data.addProperty("class_name", text(row(s, "classes", "id", text(course, "class_id")), "class_name"));
        data.addProperty("teacher_id", text(activity, "teacher_id"));
        data.addProperty("pet_name", text(row(s, "users", "uid", text(activity, "teacher_id")), "pet_name"));
        JsonArray list = new JsonArray();
        for (JsonElement each : group.getAsJsonArray("task_list")) {
            JsonObject sub = each.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "task_title", "task_content"}) {
                item.addProperty(field, text(sub, field));
            }
            item.addProperty("people_num", String.valueOf(reports(s, "task_id", text(sub, "id"), null).size()));
            item.addProperty("task_status", taskStatus(group, now));
            item.addProperty("done", reports(s, "task_id", text(sub, "id"), uid).isEmpty() ? NO : YES);
            list.add(item);
        }
        data.add("task_list", list);
        data.add("task_files", group.get("task_files"));
        data.add("task_resource", group.get("task_resource"));
        return data;
    }

    /** A submission's answer: the code and message, with data {old_id, status}. */
    private static JsonObject submitted(String code, String msg, String oldId, String status) {
        JsonObject answer = reply(code, msg);
        JsonObject data = new JsonObject();
        data.addProperty("old_id", oldId);
        data.addProperty("status", status);
        answer.add("data", data);
        return answer;
    }

    static void register(final StandInServer s) {
        // a course's notes (the user's own and the shared ones), or with no courseId all of the user's notes
        s.on("app-student/app-get-course-note-list", request -> {
            String uid = requestUid(s, request);
            String courseId = request.get("courseId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement each : s.table("notes")) {
                JsonObject note = each.getAsJsonObject();
                boolean mine = !uid.isEmpty() && text(note, "uid").equals(uid);
                if (courseId.isEmpty() ? mine : courseId.equals(text(note, "course_id")) && (mine || YES.equals(text(note, "is_share")))) {
                    found.add(note);
                }
            }
            found.sort((a, b) -> noteTime(b).compareTo(noteTime(a)));
            return StandInServer.list(StandInServer.page(request, found.size(), i -> noteRow(s, found.get(i), uid)));
        });

        s.on("app-student/app-get-note-content", request -> {
            JsonObject note = row(s, "notes", "id", request.get("noteId"));
            return note == null ? reply("404", "笔记不存在") : StandInServer.ok(noteRow(s, note, sessionUid(s, request)));
        });

        // a new note, or with note_id an edit of the user's own; it needs text or a file
        s.on("app-student/app-save-course-note", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            JsonArray fids = keptFids(s, "note_uploads", request.get("file_id"));
            if (request.get("content").trim().isEmpty() && fids.size() == 0) {
                return reply("400", "笔记内容或者附件不能为空");
            }
            JsonObject note;
            if (request.get("note_id").isEmpty()) {
                if (course(s, request.get("courseId")) == null) {
                    return reply("404", "课程不存在");
                }
                note = new JsonObject();
                String id = String.valueOf(StandInServer.nextId(s, "notes", 3501));
                note.addProperty("id", id);
                note.addProperty("old_id", "9" + id);
                note.addProperty("uid", uid);
                note.addProperty("course_id", request.get("courseId"));
                note.addProperty("create_time", now());
                note.addProperty("is_share", NO);
                s.table("notes").add(note);
            } else {
                note = row(s, "notes", "id", request.get("note_id"));
                if (note == null || !text(note, "uid").equals(uid)) {
                    return reply("400", "只能修改自己的笔记");
                }
            }
            note.addProperty("title", request.get("title"));
            note.addProperty("content", request.get("content"));
            note.addProperty("update_time", now());
            note.add("files", fids);
            return reply("200", "保存成功");
        });

        s.on("app-student/app-delete-course-note", request -> {
            JsonObject note = ownNote(s, request);
            if (note == null) {
                return reply("400", "只能删除自己的笔记");
            }
            s.table("notes").remove(note);
            return reply("200", "删除成功");
        });

        s.on("app-student/app-share-course-note", request -> {
            JsonObject note = ownNote(s, request);
            String status = request.get("status");
            if (note == null || !(YES.equals(status) || NO.equals(status))) {
                return reply("400", "只能分享自己的笔记");
            }
            note.addProperty("is_share", status);
            return reply("200", YES.equals(status) ? "分享成功" : "取消分享");
        });

        s.on("base/note-file-input", request -> keep(s, request, "note_uploads", "notes", request.get("uid"), 50001));

        s.on("AppApi/task/app-task-files-input", request -> keep(s, request, "task_uploads", "tasks", request.get("userId"), 60001));

        s.on("AppApi/task/app-get-course-task", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            JsonObject group = groupTask(s, request.get("taskId"));
            return group == null ? reply("404", "任务不存在") : StandInServer.ok(groupTaskData(s, group, uid));
        });

        // one sub-task with its task's times and scores
        s.on("AppApi/task/app-get-course-task-info", request -> {
            JsonObject group = groupTask(s, request.get("taskId"));
            JsonObject sub = null;
            for (JsonElement each : group == null ? new JsonArray() : group.getAsJsonArray("task_list")) {
                sub = text(each.getAsJsonObject(), "id").equals(request.get("taskListId")) ? each.getAsJsonObject() : sub;
            }
            if (sub == null) {
                return reply("404", "任务不存在");
            }
            JsonObject data = new JsonObject();
            for (String field : new String[]{"start_time", "end_time", "group_way", "task_experience", "task_score"}) {
                data.addProperty(field, text(group, field));
            }
            data.add("task_list", sub.deepCopy());
            return StandInServer.ok(data);
        });

        // the user's report on a sub-task
        s.on("AppApi/task/app-get-course-task-report", request -> {
            String uid = requestUid(s, request);
            for (JsonObject report : reports(s, "task_id", request.get("childId"), uid)) {
                if (text(report, "group_id").equals(request.get("taskId"))) {
                    JsonObject data = new JsonObject();
                    for (String field : new String[]{"id", "report_content", "appraise_content"}) {
                        data.addProperty(field, text(report, field));
                    }
                    data.add("task_files", files(s, "task_uploads", report));
                    return StandInServer.ok(data);
                }
            }
            return reply("404", "暂无数据");
        });

        // a report on a sub-task, new or (with report_id) the user's own again, inside the task's window
        s.on("AppApi/task/app-submit-course-task", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return notLoggedIn();
            }
            JsonObject group = groupOfSubTask(s, request.get("taskId"));
            if (group == null) {
                return submitted("404", "任务不存在", "", "");
            }
            String now = now();
            if (now.compareTo(text(group, "start_time")) < 0) {
                return submitted("400", "任务还没有开始", "", "");
            }
            if (now.compareTo(text(group, "deadline")) > 0) {
                return submitted("400", "任务已经结束", "", "over");
            }
            JsonObject report;
            if (request.get("report_id").isEmpty()) {
                if (!reports(s, "task_id", request.get("taskId"), uid).isEmpty()) {
                    return submitted("400", "已经提交过该任务", "", "");
                }
                report = new JsonObject();
                String id = String.valueOf(StandInServer.nextId(s, "task_reports", 4101));
                report.addProperty("id", id);
                report.addProperty("old_id", "9" + id);
                report.addProperty("group_id", text(group, "id"));
                report.addProperty("task_id", request.get("taskId"));
                report.addProperty("uid", uid);
                report.addProperty("appraise_content", "");
                s.table("task_reports").add(report);
            } else {
                report = row(s, "task_reports", "id", request.get("report_id"));
                if (report == null || !text(report, "uid").equals(uid)) {
                    return submitted("400", "只能修改自己的任务", "", "");
                }
                if (YES.equals(text(report, "status"))) {
                    return submitted("400", "老师已经批阅，不能再次提交", "", "");
                }
            }
            report.addProperty("report_content", request.get("report_content"));
            report.add("files", keptFids(s, "task_uploads", request.get("file_id")));
            report.addProperty("start_time", request.get("start_time"));
            report.addProperty("submit_time", now);
            report.addProperty("status", "");
            JsonObject activity = row(s, "activities", "id", text(group, "id"));
            if (activity != null && !activity.getAsJsonArray("done_by").contains(new JsonPrimitive(uid))) {
                activity.getAsJsonArray("done_by").add(uid);
            }
            return submitted("200", "提交成功", text(report, "old_id"), "");
        });
    }
}
