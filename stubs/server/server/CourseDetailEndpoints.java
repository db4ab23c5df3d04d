/*
 * Stand-in server, a course's own pages: its details and introduction ("course_details": texts, invitation
 * code, assistants, classes, outline "directory"), its QR code (a PNG the server draws of the course's join
 * card, answered to a GET of its url), the teaching team, the classes, the banner ("figures", solid PNGs
 * drawn the same way), joining and quitting (the course's "members" and "progress"), the evaluations
 * ("course_evaluations", one per user, a new one replacing the user's earlier), the certificate (earned once
 * the user's learning progress in the course reaches 100) and the learning statistics of a learner, computed
 * from the course's activities, "resources", "notes", "forum_topics", sign-ins and its weights.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.CourseEndpoints.TASK;
import static server.CourseEndpoints.course;
import static server.CourseEndpoints.details;
import static server.CourseEndpoints.holds;
import static server.CourseEndpoints.isMember;
import static server.StandInServer.none;
import static server.StandInServer.now;
import static server.CourseEndpoints.ofCourse;
import static server.CourseEndpoints.requestUid;
import static server.CourseEndpoints.sessionItems;
import static server.CourseEndpoints.sessionUid;
import static server.ProfileEndpoints.row;
import static server.ProfileEndpoints.text;

final class CourseDetailEndpoints {

    private static final String EXAM = "quizType.exam";
    /** Homework, quizzes, exams and classroom quizzes: the "作业,测验,考试" of the statistics. */
    private static final List<String> QUIZ_TYPES = Arrays.asList("quizType.task", "quizType.quiz", EXAM, "quizType.class");
    /** The quiz types of the "测验" score; the exams make the exam score. */
    private static final List<String> TEST_TYPES = Arrays.asList("quizType.task", "quizType.quiz", "quizType.class");

    /** A learner's counts in a course, from the activities, resources, notes, forum topics and sign-ins. */
    private static final class Study {
        int resources, learned, quizzes, quizzesDone, tasks, tasksDone, notes, notesShared, topics, topicsMine, signins, signedIn;
        final String progress;
        final int minutes;

        Study(StandInServer s, JsonObject course, String uid) {
            String courseId = text(course, "id");
            for (JsonObject resource : ofCourse(s, "resources", courseId)) {
                resources++;
                learned += holds(resource, "learned_by", uid) ? 1 : 0;
            }
            for (JsonObject activity : ofCourse(s, "activities", courseId)) {
                boolean done = holds(activity, "done_by", uid);
                if (QUIZ_TYPES.contains(text(activity, "type"))) {
                    quizzes++;
                    quizzesDone += done ? 1 : 0;
                } else if (TASK.equals(text(activity, "type"))) {
                    tasks++;
                    tasksDone += done ? 1 : 0;
                }
            }
            for (JsonObject note : ofCourse(s, "notes", courseId)) {
                if (text(note, "uid").equals(uid)) {
                    notes++;
                    notesShared += "yesOrNo.yes".equals(text(note, "is_share")) ? 1 : 0;
                }
            }
            for (JsonObject topic : ofCourse(s, "forum_topics", courseId)) {
                topics++;
                topicsMine += text(topic, "uid").equals(uid) ? 1 : 0;
            }
            for (JsonObject item : sessionItems(s, courseId)) {
                if (text(item, "type").startsWith("signinType.")) {
                    signins++;
                    signedIn += holds(item, "done_by", uid) ? 1 : 0;
                }
            }
            String percent = text(course.getAsJsonObject("progress"), uid);
            progress = percent.isEmpty() ? "0" : percent;
            JsonObject details = details(s, courseId);
            JsonObject online = details == null ? null : details.getAsJsonObject("online_minutes");
            minutes = online != null && online.has(uid) ? online.get(uid).getAsInt() : 0;
        }

        String timeLong() {
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        }
    }

    private static double number(String text) {
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /** A score as the app shows it: at most one decimal, no trailing zeros. */
    static String decimal(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The user's average score (0-100) over the course's started activities of the types; one not submitted counts 0. */
    private static double average(StandInServer s, String courseId, List<String> types, String uid) {
        double sum = 0;
        int count = 0;
        for (JsonObject activity : ofCourse(s, "activities", courseId)) {
            if (types.contains(text(activity, "type")) && !"activityStatus.new".equals(text(activity, "status"))) {
                count++;
                sum += holds(activity, "done_by", uid) ? number(text(activity.getAsJsonObject("scores"), uid)) : 0;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /** The weights' keys, in the order of the statistics screen and of "weight_items". */
    private static final String[] WEIGHTS = {"learning_progress_weight", "test_weight", "task_weight", "exam_weight",
            "forum_weight", "visited_weight", "sign_weight", "other_weight"};
    /** The scores of the study standard, one per weight. */
    private static final String[] SCORES = {"resource", "test", "task", "exam", "forum", "visit", "signin", "other"};

    private CourseDetailEndpoints() {
    }

    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The url of the course's QR code; its PNG, drawn once, holds the join card the scanner reads ("enterCourse"). */
    private static String qrCode(StandInServer s, JsonObject course) {
        String path = "/qrcode/course-" + text(course, "id") + ".png";
        if (!s.rawFiles.containsKey(path)) {
            JsonObject card = new JsonObject();
            card.addProperty("type", "enterCourse");
            card.addProperty("course_id", text(course, "id"));
            card.addProperty("course_name", text(course, "course_name"));
            card.addProperty("bcourseId", text(course, "bcourse_id"));
            card.addProperty("froum_id", text(course, "froum_id"));
            card.addProperty("image_url", text(course, "url_image"));
            card.addProperty("t_old_id", text(course, "t_old_id"));
            card.addProperty("b_old_id", text(course, "b_old_id"));
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix matrix;
            try {
                matrix = new QRCodeWriter().encode(card.toString(), BarcodeFormat.QR_CODE, 240, 240, hints);
            } catch (WriterException e) {
                throw new IllegalStateException(e);
            }
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            s.rawFiles.put(path, png(image));
        }
        return ProfileEndpoints.AVATAR_HOST + path;
    }

    /** The url of a banner; its PNG, drawn once, is one solid colour (the figure's "color", RRGGBB). */
    private static String figure(StandInServer s, JsonObject figure) {
        String url = text(figure, "url");
        String path = URI.create(url).getPath();
        if (!s.rawFiles.containsKey(path)) {
            int width = 750;
            int height = 300;
            int[] pixels = new int[width * height];
            Arrays.fill(pixels, Integer.parseInt(text(figure, "color"), 16));
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            s.rawFiles.put(path, png(image));
        }
        return url;
    }

    /** The teaching team as {uid, type}: the course's teacher (main, yesOrNo.yes), then its assistants (yesOrNo.no). */
    private static List<String[]> team(StandInServer s, JsonObject course) {
        List<String[]> team = new ArrayList<>();
        team.add(new String[]{text(course, "teacher_id"), "yesOrNo.yes"});
        JsonObject details = details(s, text(course, "id"));
        if (details != null && details.has("assistants")) {
            for (JsonElement uid : details.getAsJsonArray("assistants")) {
                team.add(new String[]{uid.getAsString(), "yesOrNo.no"});
            }
        }
        return team;
    }

    /** The name a user is shown by: the nickname, else the user name. */
    private static String shownName(JsonObject user) {
        return text(user, "pet_name").isEmpty() ? text(user, "username") : text(user, "pet_name");
    }

    private static JsonObject evaluation(StandInServer s, String courseId, String uid) {
        for (JsonObject each : ofCourse(s, "course_evaluations", courseId)) {
            if (text(each, "uid").equals(uid)) {
                return each;
            }
        }
        return null;
    }

    /** A course's text from course_details ("" when the course has none). */
    private static String detail(StandInServer s, JsonObject course, String field) {
        return text(details(s, text(course, "id")), field);
    }

    private static JsonObject weights(StandInServer s, String courseId) {
        JsonObject details = details(s, courseId);
        return details == null ? null : details.getAsJsonObject("weights");
    }

    static void register(final StandInServer s) {
        // CourseInfoFM: the course's details, its QR code, and whether the user has evaluated it
        s.on("app-course/app-get-course-details", request -> {
            JsonObject course = course(s, request.get("courseId"));
            if (course == null) {
                return StandInServer.reply("404", "课程不存在");
            }
            String uid = requestUid(s, request);
            JsonObject shown = CourseEndpoints.courseRow(s, course, uid);
            JsonObject data = new JsonObject();
            for (String field : new String[]{"name", "school_name", "major_name", "pet_name", "image_url"}) {
                data.add(field, shown.get(field));
            }
            data.addProperty("course_invitation", detail(s, course, "invitation_code"));
            for (String field : new String[]{"content", "study_plan", "study_require", "exam_plan"}) {
                data.addProperty(field, detail(s, course, field));
            }
            data.addProperty("QRcode", qrCode(s, course));
            data.addProperty("evaluation_status", evaluation(s, text(course, "id"), uid) != null ? "yesOrNo.yes" : "yesOrNo.no");
            return StandInServer.ok(data);
        });

        // CourseDesFM: the introduction, the number of members and the team's avatars
        s.on("app-course/app-get-course-introduction", request -> {
            JsonObject course = course(s, request.get("courseId"));
            if (course == null) {
                return StandInServer.reply("404", "课程不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("name", text(course, "course_name"));
            data.addProperty("major_name", text(row(s, "majors", "id", text(course, "major_id")), "name"));
            for (String field : new String[]{"content", "study_plan", "study_require", "exam_plan"}) {
                data.addProperty(field, detail(s, course, field));
            }
            data.addProperty("student_num", String.valueOf(course.getAsJsonArray("members").size()));
            JsonArray teachers = new JsonArray();
            for (String[] member : team(s, course)) {
                JsonObject user = AccountEndpoints.user(s, "uid", member[0]);
                JsonObject teacher = new JsonObject();
                teacher.addProperty("pet_name", text(user, "pet_name"));
                teacher.addProperty("url_image", text(user, "url_image"));
                teachers.add(teacher);
            }
            data.add("teacher", teachers);
            return StandInServer.ok(data);
        });

        // the outline: chapters with their sections (childItem)
        s.on("app-course/app-get-course-directory", request -> {
            JsonObject details = details(s, request.get("courseId"));
            JsonArray tree = details == null ? null : details.getAsJsonArray("directory");
            return tree == null || tree.size() == 0 ? none() : StandInServer.ok(tree.deepCopy());
        });

        s.on("app-course/app-get-course-teacher-list", request -> {
            JsonObject course = course(s, request.get("courseId"));
            if (course == null) {
                return none();
            }
            JsonArray data = new JsonArray();
            for (String[] member : team(s, course)) {
                JsonObject user = AccountEndpoints.user(s, "uid", member[0]);
                JsonObject teacher = new JsonObject();
                teacher.addProperty("name", text(user, "major_name"));
                for (String field : new String[]{"pet_name", "url_image", "student_no"}) {
                    teacher.addProperty(field, text(user, field));
                }
                teacher.addProperty("type", member[1]);
                data.add(teacher);
            }
            return StandInServer.ok(data);
        });

        // the classes taught in the course (course_details class_ids)
        s.on("app-course/app-get-course-class-list", request -> {
            JsonObject details = details(s, request.get("courseId"));
            JsonArray data = new JsonArray();
            if (details != null && details.has("class_ids")) {
                for (JsonElement id : details.getAsJsonArray("class_ids")) {
                    JsonObject team = row(s, "classes", "id", id.getAsString());
                    if (team != null) {
                        JsonObject item = new JsonObject();
                        item.addProperty("name", text(team, "class_name"));
                        data.add(item);
                    }
                }
            }
            return StandInServer.list(data);
        });

        // the banner of the course profile: the figures' image urls
        s.on("app-student/app-get-figure", request -> {
            JsonArray data = new JsonArray();
            for (JsonElement each : s.table("figures")) {
                data.add(figure(s, each.getAsJsonObject()));
            }
            return StandInServer.list(data);
        });

        s.on("app-course/app-join-course", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            JsonObject course = course(s, request.get("courseId"));
            if (course == null) {
                return StandInServer.reply("401", "课程不存在");
            }
            if (isMember(course, uid)) {
                return StandInServer.reply("603", "您已加入该课程");
            }
            if ("courseCheckStatus.finish".equals(text(course, "course_status"))) {
                return StandInServer.reply("401", "该课程已结束，不能加入");
            }
            course.getAsJsonArray("members").add(uid);
            course.getAsJsonObject("progress").addProperty(uid, "0");
            JsonObject answer = StandInServer.reply("200", "加入成功");
            JsonObject data = new JsonObject();
            data.addProperty("old_id", text(course, "t_old_id"));
            answer.add("data", data);
            return answer;
        });

        s.on("app-course/app-quit-course", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            JsonObject course = course(s, request.get("courseId"));
            if (course == null || !isMember(course, uid)) {
                return StandInServer.reply("400", "您没有加入该课程");
            }
            course.getAsJsonArray("members").remove(new JsonPrimitive(uid));
            course.getAsJsonObject("progress").remove(uid);
            return StandInServer.reply("200", "已退出该课程");
        });

        // one evaluation per user and course: a new one replaces the user's earlier one
        s.on("app-course/app-save-course-evaluate", request -> {
            String uid = sessionUid(s, request);
            if (uid.isEmpty()) {
                return StandInServer.notLoggedIn();
            }
            if (course(s, request.get("courseId")) == null) {
                return StandInServer.reply("404", "课程不存在");
            }
            if (request.get("content").trim().isEmpty()) {
                return StandInServer.reply("400", "评价内容不能为空");
            }
            JsonObject evaluation = evaluation(s, request.get("courseId"), uid);
            if (evaluation == null) {
                int id = 0;
                for (JsonElement each : s.table("course_evaluations")) {
                    id = Math.max(id, each.getAsJsonObject().get("id").getAsInt());
                }
                evaluation = new JsonObject();
                evaluation.addProperty("id", String.valueOf(id + 1));
                evaluation.addProperty("course_id", request.get("courseId"));
                evaluation.addProperty("uid", uid);
                s.table("course_evaluations").add(evaluation);
            }
            evaluation.addProperty("score", request.get("score"));
            evaluation.addProperty("content", request.get("content"));
            evaluation.addProperty("create_time", now());
            return StandInServer.reply("200", "评价成功");
        });

        // the course's evaluations, newest first
        s.on("app-course/app-get-course-evaluation", request -> {
            List<JsonObject> evaluations = ofCourse(s, "course_evaluations", request.get("courseId"));
            Collections.reverse(evaluations);
            evaluations.sort((a, b) -> text(b, "create_time").compareTo(text(a, "create_time")));
            JsonArray data = new JsonArray();
            for (JsonObject evaluation : evaluations) {
                JsonObject user = AccountEndpoints.user(s, "uid", text(evaluation, "uid"));
                JsonObject item = new JsonObject();
                item.addProperty("username", shownName(user));
                item.addProperty("url_image", text(user, "url_image"));
                for (String field : new String[]{"create_time", "content", "score"}) {
                    item.addProperty(field, text(evaluation, field));
                }
                data.add(item);
            }
            return StandInServer.list(data);
        });

        // the certificate, once the user's learning progress in the course has reached 100; dated the course's end
        s.on("app-student/app-get-credit", request -> {
            JsonObject course = course(s, request.get("courseId"));
            if (course == null) {
                return StandInServer.reply("404", "课程不存在");
            }
            String uid = requestUid(s, request);
            JsonObject user = AccountEndpoints.user(s, "uid", uid);
            String progress = text(course.getAsJsonObject("progress"), uid);
            if (user == null || !isMember(course, uid) || number(progress) < 100) {
                return StandInServer.reply("404", "完成课程全部学习后才能获得证书");
            }
            String cycle = text(course, "course_cycle");
            JsonObject data = new JsonObject();
            data.addProperty("course_name", text(course, "course_name"));
            data.addProperty("content", String.format("%s于 %s 修读《%s》课程，完成全部学习任务，成绩合格，特发此证。",
                    shownName(user), cycle, text(course, "course_name")));
            data.addProperty("date", cycle.contains("至") ? cycle.substring(cycle.indexOf('至') + 1).trim() : cycle);
            data.addProperty("teacher_name", text(AccountEndpoints.user(s, "uid", text(course, "teacher_id")), "pet_name"));
            return StandInServer.ok(data);
        });

        // ---- statistics of a learner (userId) in a course (tcourseId); these calls send no token ----

        s.on("app-student-exercise/course-study-list", request -> {
            JsonObject course = course(s, request.get("tcourseId"));
            if (course == null) {
                return StandInServer.reply("404", "课程不存在");
            }
            Study study = new Study(s, course, request.get("userId"));
            JsonObject data = new JsonObject();
            data.addProperty("course_resource_total", String.valueOf(study.resources));
            data.addProperty("learned_resource_total", String.valueOf(study.learned));
            data.addProperty("learning_progress", study.progress);
            data.addProperty("quiz_total", String.valueOf(study.quizzes));
            data.addProperty("quiz_submit_total", String.valueOf(study.quizzesDone));
            data.addProperty("task_total", String.valueOf(study.tasks));
            data.addProperty("task_submit_total", String.valueOf(study.tasksDone));
            data.addProperty("note_total", String.valueOf(study.notes));
            data.addProperty("note_share_total", String.valueOf(study.notesShared));
            data.addProperty("topic_total", String.valueOf(study.topics));
            data.addProperty("comment_total", String.valueOf(study.topicsMine));
            data.addProperty("signin_total", String.valueOf(study.signins));
            data.addProperty("signinStatus_yes", String.valueOf(study.signedIn));
            data.addProperty("timeLong", study.timeLong());
            JsonObject answer = StandInServer.ok(data);
            answer.addProperty("success", true);
            return answer;
        });

        s.on("app-teacher-two/course-weight", request -> {
            JsonObject weights = weights(s, request.get("tcourseId"));
            return weights == null ? StandInServer.reply("404", "暂无数据") : StandInServer.ok(weights.deepCopy());
        });

        // the score of each weighted part: its rate times its weight; "other" is the teacher's points, up to the weight
        s.on("app-teacher-two/study-standard-check", request -> {
            String courseId = request.get("tcourseId");
            JsonObject course = course(s, courseId);
            JsonObject weights = weights(s, courseId);
            if (course == null || weights == null) {
                return none();
            }
            String uid = request.get("userId");
            JsonObject details = details(s, courseId);
            Study study = new Study(s, course, uid);
            double[] rates = {
                    number(study.progress) / 100,
                    average(s, courseId, TEST_TYPES, uid) / 100,
                    average(s, courseId, Collections.singletonList(TASK), uid) / 100,
                    average(s, courseId, Collections.singletonList(EXAM), uid) / 100,
                    Math.min(1, study.topicsMine / details.get("forum_topics_full").getAsDouble()),
                    Math.min(1, study.minutes / details.get("visit_minutes_full").getAsDouble()),
                    study.signins == 0 ? 0 : (double) study.signedIn / study.signins};
            JsonObject scores = new JsonObject();
            double all = 0;
            for (int i = 0; i < SCORES.length; i++) {
                double weight = number(text(weights, WEIGHTS[i]));
                double score = i < rates.length ? rates[i] * weight
                        : Math.min(weight, number(text(details.getAsJsonObject("other_scores"), uid)));
                scores.addProperty(SCORES[i], decimal(score));
                all += score;
            }
            scores.addProperty("all", decimal(all));
            JsonArray data = new JsonArray();
            data.add(scores);
            return StandInServer.ok(data);
        });

        // the learning-progress dialog: done/total per part, and the online time
        s.on("app-teacher-two/tcourse-student-uniterm", request -> {
            JsonObject course = course(s, request.get("tcourseId"));
            if (course == null) {
                return none();
            }
            Study study = new Study(s, course, request.get("userId"));
            String[][] items = {
                    {"素材学习", study.learned + "/" + study.resources},
                    {"作业、测验、考试", study.quizzesDone + "/" + study.quizzes},
                    {"任务", study.tasksDone + "/" + study.tasks},
                    {"分享笔记", study.notesShared + "/" + study.notes},
                    {"主题帖", study.topicsMine + "/" + study.topics},
                    {"签到", study.signedIn + "/" + study.signins},
                    {"在线时长", study.timeLong()}};
            JsonArray data = new JsonArray();
            for (String[] item : items) {
                JsonObject row = new JsonObject();
                row.addProperty("type", item[0]);
                row.addProperty("num", item[1]);
                data.add(row);
            }
            return StandInServer.ok(data);
        });

        // the user's results: type "quiz" homework, quizzes, exams and classroom quizzes; "task" the tasks
        s.on("app-student-exercise/quiz-list", request -> {
            String uid = requestUid(s, request);
            List<String> types = "task".equals(request.get("type")) ? Collections.singletonList(TASK) : QUIZ_TYPES;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject activity : ofCourse(s, "activities", request.get("courseId"))) {
                if (types.contains(text(activity, "type"))) {
                    found.add(activity);
                }
            }
            CourseEndpoints.newestFirst(found, "create_time");
            JsonArray data = new JsonArray();
            for (JsonObject activity : found) {
                JsonObject item = CourseEndpoints.activityRow(s, activity, uid);
                if (!holds(activity, "done_by", uid)) {
                    item.addProperty("score", "未提交");
                }
                data.add(item);
            }
            return StandInServer.list(data);
        });

        s.on("app-teacher-two/course-weight-desc", request -> {
            JsonObject weights = weights(s, request.get("tcourseId"));
            if (weights == null) {
                return none();
            }
            JsonArray data = new JsonArray();
            for (JsonElement each : s.table("weight_items")) {
                JsonObject item = each.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("desc", text(item, "desc"));
                row.addProperty("weight", text(weights, text(item, "key")) + "%");
                row.addProperty("weight_desc", text(item, "weight_desc"));
                data.add(row);
            }
            return StandInServer.ok(data);
        });
    }
}
