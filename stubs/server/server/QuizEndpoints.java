/*
 * Stand-in server, quizzes and exercises (seed-quiz.json): a quiz's information ("quizzes", one row per
 * quiz activity, with its paper, time limit and answering window), its questions with their keys
 * ("quiz_questions" by paper_id), each student's attempts ("quiz_results": the answers saved one by one,
 * handed in, scored against the keys), the answer record and analysis computed from them; the in-class
 * instant question ("class_questions" and the picks kept in them); the course question bank
 * ("bank_questions" by course_id), whose online practice keeps each student's picks ("exercise_answers")
 * and lists the questions answered wrongly; the answer images uploaded to both, kept and served back.
 */
package server;

import static server.ProfileEndpoints.row;
import static server.ProfileEndpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Registers the quiz, instant-question and question-bank handlers on the given server, each
 * reading and changing its in-memory tables by key. A student's attempt is opened lazily by the
 * info or question-list call and filled one answer at a time. It is then handed in once, when
 * share scores it against the keys, and later calls only read it back. Times are parsed from
 * stored text, and an unparsable time counts as zero, so an unreadable end time reads as already
 * passed.
 */
final class QuizEndpoints {

    static final String FILE_HOST = "http://files.school.example";
    static final String RIGHT = "yesOrNo.yes";
    static final String DOING = "quizResultStatus.doing";
    static final String SUBMITTED = "quizResultStatus.submit";
    static final String BACKED = "quizResultStatus.backed";
    private static final List<String> SUBJECTIVE = Arrays.asList("questionType.shortAnswer", "questionType.discuss", "questionType.calculation");

    private QuizEndpoints() {
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String score(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** The quiz's activity status: the activity's, or over once its window has closed. */
    private static String quizStatus(StandInServer s, JsonObject quiz) {
        JsonObject activity = row(s, "activities", "id", text(quiz, "id"));
        String status = activity == null ? "activityStatus.ongoing" : text(activity, "status");
        return time(text(quiz, "result_end_time")) < System.currentTimeMillis() ? "activityStatus.over" : status;
    }

    private static boolean inWindow(JsonObject quiz) {
        long now = System.currentTimeMillis();
        return time(text(quiz, "begin_time")) <= now && now <= time(text(quiz, "result_end_time"));
    }

    private static List<JsonObject> questions(StandInServer s, String paperId) {
        return s.rows("quiz_questions", "paper_id", paperId);
    }

    /** The student's attempts at the quiz, oldest first. */
    private static List<JsonObject> attempts(StandInServer s, String quizId, String uid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject result : s.rows("quiz_results", "quiz_id", quizId)) {
            if (text(result, "user_id").equals(uid)) {
                found.add(result);
            }
        }
        return found;
    }

    private static JsonObject open(List<JsonObject> attempts) {
        for (JsonObject attempt : attempts) {
            if (!SUBMITTED.equals(text(attempt, "status"))) {
                return attempt;
            }
        }
        return null;
    }

    private static JsonObject lastSubmitted(List<JsonObject> attempts) {
        JsonObject last = null;
        for (JsonObject attempt : attempts) {
            if (SUBMITTED.equals(text(attempt, "status"))) {
                last = attempt;
            }
        }
        return last;
    }

    private static JsonObject newAttempt(StandInServer s, String quizId, String uid) {
        JsonObject attempt = new JsonObject();
        String id = String.valueOf(7000 + s.table("quiz_results").size() + 1);
        attempt.addProperty("id", id);
        attempt.addProperty("old_id", "9" + id);
        attempt.addProperty("quiz_id", quizId);
        attempt.addProperty("user_id", uid);
        attempt.addProperty("status", DOING);
        attempt.addProperty("start_time", "");
        attempt.add("answers", new JsonObject());
        s.table("quiz_results").add(attempt);
        return attempt;
    }

    /** The right codes of a choice question, joined by "," in option order. */
    private static String rightCodes(JsonObject question) {
        StringBuilder codes = new StringBuilder();
        for (JsonElement option : question.getAsJsonArray("answers")) {
            if (RIGHT.equals(text(option.getAsJsonObject(), "is_right"))) {
                codes.append(codes.length() > 0 ? "," : "").append(text(option.getAsJsonObject(), "answ_code"));
            }
        }
        return codes.toString();
    }

    private static String normal(String text) {
        return text.replaceAll("\\s+", "");
    }

    /** The share of the question's score an answer earns, from 0 to 1, against the stored key. */
    static double share(JsonObject question, String answer) {
        String type = text(question, "type");
        if (answer == null || answer.isEmpty()) {
            return 0;
        }
        if ("questionType.fillIn".equals(type)) {
            Map<String, String> given = new LinkedHashMap<>();
            for (String blank : answer.split("&&")) {
                int eq = blank.indexOf('=');
                if (eq > 0) {
                    given.put(blank.substring(0, eq), blank.substring(eq + 1));
                }
            }
            JsonArray blanks = question.getAsJsonArray("answers");
            int right = 0;
            for (JsonElement blank : blanks) {
                String key = text(blank.getAsJsonObject(), "answ_content");
                String value = given.get(text(blank.getAsJsonObject(), "answ_code"));
                if (value != null && normal(value).equals(normal(key))) {
                    right++;
                }
            }
            return blanks.size() == 0 ? 0 : (double) right / blanks.size();
        }
        if (SUBJECTIVE.contains(type)) {
            JsonArray keys = question.getAsJsonArray("answers");
            return keys.size() > 0 && normal(answer).equals(normal(text(keys.get(0).getAsJsonObject(), "answ_content"))) ? 1 : 0;
        }
        return new TreeSet<>(Arrays.asList(answer.split(","))).equals(new TreeSet<>(Arrays.asList(rightCodes(question).split(",")))) ? 1 : 0;
    }

    private static String answerOf(JsonObject attempt, String quesId) {
        JsonObject saved = attempt.getAsJsonObject("answers").getAsJsonObject(quesId);
        return saved == null ? "" : text(saved, "answer");
    }

    /** QuizsData rows: the paper's questions without their keys, with what the attempt saved. */
    private static JsonArray paper(StandInServer s, JsonObject quiz, JsonObject attempt) {
        JsonArray rows = new JsonArray();
        for (JsonObject question : questions(s, text(quiz, "paper_id"))) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "type", "score", "content"}) {
                item.add(field, question.get(field));
            }
            String quesId = text(question, "id");
            item.addProperty("selected", answerOf(attempt, quesId));
            boolean keyed = "questionType.fillIn".equals(text(question, "type")) || SUBJECTIVE.contains(text(question, "type"));
            JsonArray options = new JsonArray();
            for (JsonElement each : question.getAsJsonArray("answers")) {
                JsonObject option = new JsonObject();
                option.add("answ_code", each.getAsJsonObject().get("answ_code"));
                option.addProperty("answ_content", keyed ? "" : text(each.getAsJsonObject(), "answ_content"));
                options.add(option);
            }
            item.add("answers", options);
            JsonArray files = new JsonArray();
            JsonObject saved = attempt.getAsJsonObject("answers").getAsJsonObject(quesId);
            for (String fid : (saved == null ? "" : text(saved, "file_id")).split(",")) {
                JsonObject upload = fid.isEmpty() ? null : row(s, "quiz_uploads", "fid", fid);
                if (upload != null) {
                    JsonObject file = new JsonObject();
                    file.addProperty("id", fid);
                    file.add("image_uri", upload.get("url"));
                    files.add(file);
                }
            }
            item.add("file", files);
            rows.add(item);
        }
        return rows;
    }

    /** QuizResultData.data of a handed-in attempt. */
    private static JsonObject record(StandInServer s, JsonObject quiz, JsonObject attempt) {
        JsonObject data = new JsonObject();
        data.addProperty("score", text(attempt, "score"));
        data.add("quiz_name", quiz.get("quiz_name"));
        data.addProperty("evaluated_time", text(attempt, "end_time"));
        data.addProperty("status", SUBMITTED.equals(text(attempt, "status")) ? "submit" : "ongoing");
        JsonArray answers = new JsonArray();
        for (JsonObject question : questions(s, text(quiz, "paper_id"))) {
            double share = share(question, answerOf(attempt, text(question, "id")));
            double full = Double.parseDouble(text(question, "score"));
            JsonObject answer = new JsonObject();
            answer.add("id", question.get("id"));
            answer.add("type", question.get("type"));
            answer.addProperty("is_correct", share == 1 ? RIGHT : "yesOrNo.no");
            answer.addProperty("score", score(share * full));
            answer.addProperty("totalScore", score(full));
            answers.add(answer);
        }
        data.add("answer", answers);
        return data;
    }

    private static double total(StandInServer s, JsonObject quiz, JsonObject attempt) {
        double sum = 0;
        for (JsonObject question : questions(s, text(quiz, "paper_id"))) {
            sum += share(question, answerOf(attempt, text(question, "id"))) * Double.parseDouble(text(question, "score"));
        }
        return sum;
    }

    /** The minutes between two stored times, rounded up. */
    private static String minutes(String from, String to) {
        long ms = time(to) - time(from);
        return String.valueOf(ms <= 0 ? 0 : (ms + 59999) / 60000);
    }

    private static JsonObject info(StandInServer s, JsonObject quiz, String uid) {
        List<JsonObject> attempts = attempts(s, text(quiz, "id"), uid);
        String status = quizStatus(s, quiz);
        JsonObject current = open(attempts);
        JsonObject handedIn = lastSubmitted(attempts);
        if (current == null && handedIn == null && "activityStatus.ongoing".equals(status)) {
            current = newAttempt(s, text(quiz, "id"), uid);
        }
        JsonObject data = new JsonObject();
        data.addProperty("result_id", current == null ? "" : text(current, "id"));
        for (String field : new String[]{"quiz_name", "quiz_type", "paper_id", "timekeeping", "begin_time", "result_end_time",
                "del_flag", "renewal_num", "paperType"}) {
            data.add(field, quiz.get(field));
        }
        data.addProperty("result_status", current != null ? text(current, "status") : handedIn != null ? SUBMITTED : DOING);
        data.addProperty("student_status", handedIn == null ? "" : text(handedIn, "submit_type"));
        data.addProperty("quiz_status", status);
        double totalScore = 0;
        Map<String, Integer> types = new LinkedHashMap<>();
        List<JsonObject> questions = questions(s, text(quiz, "paper_id"));
        for (JsonObject question : questions) {
            totalScore += Double.parseDouble(text(question, "score"));
            types.merge(text(question, "type"), 1, Integer::sum);
        }
        data.addProperty("total_score", score(totalScore));
        data.addProperty("total_num", String.valueOf(questions.size()));
        JsonArray test = new JsonArray();
        for (Map.Entry<String, Integer> type : types.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("type", type.getKey());
            row.addProperty("question_num", String.valueOf(type.getValue()));
            test.add(row);
        }
        data.add("test", test);
        if (handedIn != null) {
            // an objective paper is scored as it is handed in; a subjective one waits for the teacher
            boolean scored = "paperType.objective".equals(text(quiz, "paperType"));
            JsonObject answer = new JsonObject();
            answer.addProperty("id", scored ? text(handedIn, "id") : "");
            if (scored) {
                answer.addProperty("score", text(handedIn, "score"));
            } else {
                answer.add("score", JsonNull.INSTANCE);
            }
            answer.addProperty("end_time", text(handedIn, "end_time"));
            answer.addProperty("answer_time", minutes(text(handedIn, "start_time"), text(handedIn, "end_time")));
            data.add("answer", answer);
        }
        return data;
    }

    /** The attempt a call names, if it is the session user's. */
    private static JsonObject attempt(StandInServer s, StandInServer.Request request, JsonObject user) {
        JsonObject attempt = row(s, "quiz_results", "id", request.get("resultId"));
        return attempt != null && user != null && text(attempt, "user_id").equals(text(user, "uid")) ? attempt : null;
    }

    /** An answer to the attempt refused: its quiz deleted (602) or the attempt handed in (603); null when it may go on. */
    private static JsonObject refusal(JsonObject quiz, JsonObject attempt) {
        if (quiz == null || "1".equals(text(quiz, "del_flag"))) {
            return StandInServer.reply("602", "该测验或者考试已经删除!");
        }
        if (attempt != null && SUBMITTED.equals(text(attempt, "status"))) {
            return StandInServer.reply("603", "该测验或者考试已经提交!");
        }
        return null;
    }

    private static JsonObject over() {
        JsonObject answer = StandInServer.reply("400", "该测验或者考试已经结束!");
        JsonObject data = new JsonObject();
        data.addProperty("status", "over");
        answer.add("data", data);
        return answer;
    }

    /** The question list of an attempt (a new one when resultId is ""); refused outside the window or once handed in. */
    private static JsonObject questionList(StandInServer s, StandInServer.Request request, boolean entering) {
        JsonObject user = AccountEndpoints.sessionUser(s, request);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        JsonObject quiz = row(s, "quizzes", "id", request.get("quizId"));
        JsonObject deleted = refusal(quiz, null);
        if (deleted != null) {
            return deleted;
        }
        JsonObject attempt = request.get("resultId").isEmpty() ? open(attempts(s, text(quiz, "id"), text(user, "uid"))) : attempt(s, request, user);
        if (entering) {
            if (!inWindow(quiz)) {
                return StandInServer.reply("400", "不在答题时间内");
            }
            JsonObject handedIn = refusal(quiz, attempt);
            if (handedIn != null) {
                return handedIn;
            }
            if (attempt == null) {
                attempt = newAttempt(s, text(quiz, "id"), text(user, "uid"));
            }
            if (text(attempt, "start_time").isEmpty()) {
                attempt.addProperty("start_time", StandInServer.now());
            }
        } else if (attempt == null) {
            return StandInServer.none();
        }
        JsonObject answer = StandInServer.ok(paper(s, quiz, attempt));
        answer.add("result_id", attempt.get("id"));
        answer.add("start_time", attempt.get("start_time"));
        answer.add("begin_time", quiz.get("begin_time"));
        answer.add("result_end_time", quiz.get("result_end_time"));
        return answer;
    }

    /** An uploaded answer image: kept, served back at its url, named by a new fid. */
    private static JsonObject upload(StandInServer s, StandInServer.Request request) {
        byte[] image = request.files.get("files");
        if (AccountEndpoints.sessionUser(s, request) == null && AccountEndpoints.user(s, "uid", request.get("userId")) == null) {
            return StandInServer.notLoggedIn();
        }
        if (image == null) {
            return StandInServer.reply("400", "请选择图片");
        }
        String name = request.fileNames.get("files");
        String fid = String.valueOf(8000 + s.table("quiz_uploads").size() + 1);
        String path = "/quiz/" + fid + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        s.rawFiles.put(path, image);
        JsonObject upload = new JsonObject();
        upload.addProperty("fid", fid);
        upload.addProperty("url", FILE_HOST + path);
        upload.addProperty("ques_id", request.get("quesId"));
        s.table("quiz_uploads").add(upload);
        JsonObject data = new JsonObject();
        data.addProperty("fid", fid);
        return StandInServer.ok(data);
    }

    static void register(StandInServer s) {
        s.on("app-student/app-get-quiz-info", request -> {
            JsonObject user = AccountEndpoints.sessionUser(s, request);
            if (user == null) {
                return StandInServer.notLoggedIn();
            }
            JsonObject quiz = row(s, "quizzes", "id", request.get("quizId"));
            if (quiz == null) {
                return StandInServer.reply("400", "该作业/测验/考试不存在!");
            }
            return StandInServer.ok(info(s, quiz, text(user, "uid")));
        });

        // the seconds left of a timed attempt: its limit less the time since it was started
        s.on("app-student/app-get-quiz-time", request -> {
            JsonObject attempt = attempt(s, request, AccountEndpoints.sessionUser(s, request));
            if (attempt == null) {
                return StandInServer.reply("400", "作答记录不存在");
            }
            JsonObject quiz = row(s, "quizzes", "id", text(attempt, "quiz_id"));
            long limit = Long.parseLong(text(quiz, "timekeeping")) * 60;
            String started = text(attempt, "start_time");
            long left = started.isEmpty() ? limit : limit - (System.currentTimeMillis() - time(started)) / 1000;
            JsonObject data = new JsonObject();
            data.addProperty("time", limit == 0 ? 0 : Math.max(0, left));
            return StandInServer.ok(data);
        });

        s.on("app-student/app-get-question-list", request -> questionList(s, request, true));
        s.on("app-student/app-get-question-list-by-paperid", request -> questionList(s, request, false));

        s.on("app-student/app-save-one-answer", request -> {
            JsonObject user = AccountEndpoints.sessionUser(s, request);
            if (user == null) {
                return StandInServer.notLoggedIn();
            }
            JsonObject attempt = attempt(s, request, user);
            JsonObject quiz = attempt == null ? null : row(s, "quizzes", "id", text(attempt, "quiz_id"));
            JsonObject refused = refusal(quiz, attempt);
            if (refused != null) {
                return refused;
            }
            if (!inWindow(quiz)) {
                return over();
            }
            JsonObject saved = new JsonObject();
            saved.addProperty("answer", request.get("answer"));
            saved.addProperty("file_id", request.get("file_id"));
            attempt.getAsJsonObject("answers").add(request.get("quesId"), saved);
            JsonObject data = new JsonObject();
            data.add("old_id", attempt.get("old_id"));
            data.addProperty("status", "ongoing");
            return StandInServer.ok(data);
        });

        // handing in: scored against the keys; a timed attempt past its limit is handed in by the system
        s.on("app-student/app-submit-answer", request -> {
            JsonObject user = AccountEndpoints.sessionUser(s, request);
            if (user == null) {
                return StandInServer.notLoggedIn();
            }
            JsonObject attempt = attempt(s, request, user);
            JsonObject quiz = attempt == null ? null : row(s, "quizzes", "id", text(attempt, "quiz_id"));
            JsonObject refused = refusal(quiz, attempt);
            if (refused != null) {
                return refused;
            }
            if (time(text(quiz, "result_end_time")) < System.currentTimeMillis()) {
                return over();
            }
            attempt.addProperty("score", score(total(s, quiz, attempt)));
            attempt.addProperty("end_time", StandInServer.now());
            attempt.addProperty("status", SUBMITTED);
            long limit = Long.parseLong(text(quiz, "timekeeping")) * 60000L;
            boolean late = limit > 0 && System.currentTimeMillis() - time(text(attempt, "start_time")) >= limit;
            attempt.addProperty("submit_type", late ? "submitStatus.system" : "submitStatus.student");
            return StandInServer.ok(record(s, quiz, attempt));
        });

        s.on("app-student/app-get-quiz-answer-record", request -> {
            JsonObject attempt = attempt(s, request, AccountEndpoints.sessionUser(s, request));
            if (attempt == null || !SUBMITTED.equals(text(attempt, "status"))) {
                return StandInServer.reply("400", "暂无作答记录");
            }
            return StandInServer.ok(record(s, row(s, "quizzes", "id", text(attempt, "quiz_id")), attempt));
        });

        // each question with its key, the student's answer and how the class answered it; "error": the wrong ones
        s.on("app-student/app-see-all-analyze", request -> {
            JsonObject attempt = attempt(s, request, AccountEndpoints.sessionUser(s, request));
            if (attempt == null || !SUBMITTED.equals(text(attempt, "status"))) {
                return StandInServer.reply("400", "暂无作答记录");
            }
            JsonObject quiz = row(s, "quizzes", "id", text(attempt, "quiz_id"));
            JsonArray rows = new JsonArray();
            for (JsonObject question : questions(s, text(quiz, "paper_id"))) {
                String quesId = text(question, "id");
                String mine = answerOf(attempt, quesId);
                if ("error".equals(request.get("flag")) && share(question, mine) == 1) {
                    continue;
                }
                int answered = 0;
                int right = 0;
                for (JsonObject other : s.rows("quiz_results", "quiz_id", text(quiz, "id"))) {
                    String given = answerOf(other, quesId);
                    if (SUBMITTED.equals(text(other, "status")) && !given.isEmpty()) {
                        answered++;
                        right += share(question, given) == 1 ? 1 : 0;
                    }
                }
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "content", "type", "answ_note", "answers"}) {
                    item.add(field, question.get(field));
                }
                item.addProperty("selected", mine);
                item.addProperty("res_num", String.valueOf(answered));
                item.addProperty("percentage", String.valueOf(answered == 0 ? 0 : right * 100 / answered));
                JsonArray files = new JsonArray();
                JsonObject saved = attempt.getAsJsonObject("answers").getAsJsonObject(quesId);
                for (String fid : (saved == null ? "" : text(saved, "file_id")).split(",")) {
                    JsonObject upload = fid.isEmpty() ? null : row(s, "quiz_uploads", "fid", fid);
                    if (upload != null) {
                        JsonObject file = new JsonObject();
                        file.add("image_uri", upload.get("url"));
                        file.addProperty("name", fid);
                        files.add(file);
                    }
                }
                item.add("file", files);
                rows.add(item);
            }
            return StandInServer.ok(rows);
        });

        s.on("app-student/app-ques-files-input", request -> upload(s, request));
        s.on("app-student-exercise/test-files-input-exercise", request -> upload(s, request));

        // the in-class instant question and the student's one answer to it
        s.on("app-course/app-get-ques-info", request -> {
            JsonObject user = AccountEndpoints.sessionUser(s, request);
            if (user == null) {
                return StandInServer.notLoggedIn();
            }
            JsonObject question = row(s, "class_questions", "quiz_id", request.get("quizId"));
            if (question == null || !text(question, "course_id").equals(request.get("courseId"))) {
                return StandInServer.reply("400", "题目不存在");
            }
            String mine = text(question.getAsJsonObject("picks"), text(user, "uid"));
            JsonObject data = new JsonObject();
            for (String field : new String[]{"id", "start_time", "content", "type"}) {
                data.add(field, question.get(field));
            }
            data.addProperty("is_answer", mine.isEmpty() ? "yesOrNo.no" : RIGHT);
            data.addProperty("selected", mine);
            JsonArray options = new JsonArray();
            for (JsonElement each : question.getAsJsonArray("answers")) {
                JsonObject option = new JsonObject();
                option.add("answ_code", each.getAsJsonObject().get("answ_code"));
                option.add("answ_content", each.getAsJsonObject().get("answ_content"));
                options.add(option);
            }
            data.add("answer", options);
            return StandInServer.ok(data);
        });

        s.on("app-student/app-submit-quiz-answer", request -> {
            JsonObject user = AccountEndpoints.sessionUser(s, request);
            if (user == null) {
                return StandInServer.notLoggedIn();
            }
            JsonObject question = row(s, "class_questions", "id", request.get("quesId"));
            if (question == null || !text(question, "quiz_id").equals(request.get("quizId"))) {
                return StandInServer.reply("400", "题目不存在");
            }
            JsonObject picks = question.getAsJsonObject("picks");
            if (picks.has(text(user, "uid"))) {
                return StandInServer.reply("603", "您已经作答过了");
            }
            if (request.get("answer").isEmpty()) {
                return StandInServer.reply("400", "请选择答案");
            }
            picks.addProperty(text(user, "uid"), request.get("answer"));
            return StandInServer.reply("200", "提交成功");
        });

        // the course's question bank, with its keys, for practice on the phone
        s.on("app-teacher-two/get-course-ques", request -> {
            if (AccountEndpoints.sessionUser(s, request) == null) {
                return StandInServer.notLoggedIn();
            }
            JsonArray rows = new JsonArray();
            for (JsonObject question : s.rows("bank_questions", "course_id", request.get("course_id"))) {
                rows.add(bankItem(s, question, null));
            }
            return StandInServer.list(rows);
        });

        // online practice: the bank with the student's kept picks; "error" lists those answered wrongly
        s.on("app-student-exercise/app-student-exercise-ques-list", request -> {
            JsonObject user = AccountEndpoints.sessionUser(s, request);
            if (user == null) {
                return StandInServer.notLoggedIn();
            }
            JsonArray rows = new JsonArray();
            for (JsonObject question : s.rows("bank_questions", "course_id", request.get("tcourseId"))) {
                JsonObject pick = pick(s, text(user, "uid"), text(question, "id"), false);
                if (!"error".equals(request.get("type")) || pick != null && share(question, text(pick, "selected")) < 1) {
                    rows.add(bankItem(s, question, pick));
                }
            }
            return StandInServer.list(rows);
        });

        s.on("app-student-exercise/app-student-exercise", request -> {
            JsonObject user = AccountEndpoints.sessionUser(s, request);
            if (user == null) {
                return StandInServer.notLoggedIn();
            }
            int all = 0;
            int wrong = 0;
            int notDone = 0;
            for (JsonObject question : s.rows("bank_questions", "course_id", request.get("tcourseId"))) {
                JsonObject pick = pick(s, text(user, "uid"), text(question, "id"), false);
                all++;
                if (pick == null || text(pick, "selected").isEmpty()) {
                    notDone++;
                } else if (share(question, text(pick, "selected")) < 1) {
                    wrong++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("weizuo", String.valueOf(notDone));
            data.addProperty("errorNum", String.valueOf(wrong));
            data.addProperty("allCount", String.valueOf(all));
            return StandInServer.ok(data);
        });

        // one pick, named by its option's id: a choice, a blank's text, or a written answer with its images
        s.on("app-student-exercise/app-student-exercise-ques-answer", request -> exercisePick(s, request, false));
        s.on("app-student-exercise/app-student-exercise-ques-answer-delete", request -> exercisePick(s, request, true));
    }

    /** The student's kept pick for a bank question, made when asked. */
    private static JsonObject pick(StandInServer s, String uid, String quesId, boolean make) {
        for (JsonObject pick : s.rows("exercise_answers", "ques_id", quesId)) {
            if (text(pick, "user_id").equals(uid)) {
                return pick;
            }
        }
        if (!make) {
            return null;
        }
        JsonObject pick = new JsonObject();
        pick.addProperty("user_id", uid);
        pick.addProperty("ques_id", quesId);
        pick.addProperty("selected", "");
        pick.addProperty("file_id", "");
        s.table("exercise_answers").add(pick);
        return pick;
    }

    /** AllQuiData.DataBean of a bank question, with the student's pick and images when there is one. */
    private static JsonObject bankItem(StandInServer s, JsonObject question, JsonObject pick) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "content", "type", "difficulty", "score", "answ_note", "answers"}) {
            item.add(field, question.get(field));
        }
        item.addProperty("exerciseId", text(question, "exercise_id"));
        item.addProperty("selected", pick == null ? "" : text(pick, "selected"));
        item.add("userIds", new JsonArray());
        JsonArray files = new JsonArray();
        for (String fid : (pick == null ? "" : text(pick, "file_id")).split(",")) {
            JsonObject upload = fid.isEmpty() ? null : row(s, "quiz_uploads", "fid", fid);
            if (upload != null) {
                JsonObject file = new JsonObject();
                file.addProperty("id", fid);
                file.add("imgurl", upload.get("url"));
                file.add("image_uri", upload.get("url"));
                files.add(file);
            }
        }
        item.add("file", files);
        return item;
    }

    private static JsonObject exercisePick(StandInServer s, StandInServer.Request request, boolean delete) {
        JsonObject user = AccountEndpoints.sessionUser(s, request);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        for (JsonObject question : s.rows("bank_questions", "course_id", request.get("tcourseId"))) {
            for (JsonElement each : question.getAsJsonArray("answers")) {
                if (!text(each.getAsJsonObject(), "id").equals(request.get("answerId"))) {
                    continue;
                }
                String code = text(each.getAsJsonObject(), "answ_code");
                String type = text(question, "type");
                JsonObject pick = pick(s, text(user, "uid"), text(question, "id"), true);
                String selected = text(pick, "selected");
                if ("questionType.moreChoice".equals(type)) {
                    TreeSet<String> codes = new TreeSet<>(Arrays.asList(selected.isEmpty() ? new String[0] : selected.split(",")));
                    if (delete) {
                        codes.remove(code);
                    } else {
                        codes.add(code);
                    }
                    selected = String.join(",", codes);
                } else if (delete) {
                    selected = "";
                } else if ("questionType.fillIn".equals(type)) {
                    Map<String, String> blanks = new LinkedHashMap<>();
                    for (JsonElement blank : question.getAsJsonArray("answers")) {
                        blanks.put(text(blank.getAsJsonObject(), "answ_code"), "");
                    }
                    for (String blank : selected.split("&&")) {
                        int eq = blank.indexOf('=');
                        if (eq > 0) {
                            blanks.put(blank.substring(0, eq), blank.substring(eq + 1));
                        }
                    }
                    blanks.put(code, request.get("answerContent"));
                    StringBuilder joined = new StringBuilder();
                    for (Map.Entry<String, String> blank : blanks.entrySet()) {
                        joined.append(joined.length() > 0 ? "&&" : "").append(blank.getKey()).append('=').append(blank.getValue());
                    }
                    selected = joined.toString();
                } else if (SUBJECTIVE.contains(type)) {
                    selected = request.get("answerContent");
                    pick.addProperty("file_id", request.get("file_id"));
                } else {
                    selected = code;
                }
                pick.addProperty("selected", selected);
                return StandInServer.reply("200", "保存成功");
            }
        }
        return StandInServer.reply("602", "题目不存在");
    }
}
