/*
 * Stand-in server, "mine": the school, department and major pickers ("schools", "departments", "majors"),
 * logging out, the profile (read and edit, both the AppApi profile and the user centre's getprofile/edit)
 * and the avatar upload, whose bytes the server keeps and answers to a GET of the url it hands back.
 * A user's role is kept as in a login answer: role_name ("student", "teacher", "society", "company") and
 * the numeric type ("2", "1", "3", "4"); the profile shows it as the code "userType.<role_name>".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class ProfileEndpoints {

    static final String AVATAR_HOST = "http://files.school.example";
    private static final String[] ROLES = {"teacher", "student", "society", "company"};

    private ProfileEndpoints() {
    }

    /** The row of a seed table whose field holds the value, or null. */
    static JsonObject row(StandInServer s, String table, String field, String value) {
        for (JsonElement each : s.table(table)) {
            JsonObject row = each.getAsJsonObject();
            if (row.has(field) && !value.isEmpty() && value.equals(row.get(field).getAsString())) {
                return row;
            }
        }
        return null;
    }

    static String text(JsonObject object, String field) {
        return object != null && object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    /** The major a stored major_id names: by id (list pickers) or by uuid (the major search). */
    private static JsonObject major(StandInServer s, String majorId) {
        JsonObject major = row(s, "majors", "id", majorId);
        return major != null ? major : row(s, "majors", "uuid", majorId);
    }

    /** School2Data rows: the schools whose name holds the text. */
    private static JsonObject schools(StandInServer s, String nameHolds) {
        JsonArray found = new JsonArray();
        for (JsonElement each : s.table("schools")) {
            JsonObject school = each.getAsJsonObject();
            if (school.get("school_name").getAsString().contains(nameHolds)) {
                JsonObject item = new JsonObject();
                item.add("id", school.get("school_id"));
                item.add("school_name", school.get("school_name"));
                item.add("pinyin", school.get("pinyin"));
                found.add(item);
            }
        }
        return StandInServer.list(found);
    }

    /** DepartmentData rows of a table (departments or majors) whose field equals the value, all when field is null. */
    private static JsonObject rows(StandInServer s, String table, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement each : s.table(table)) {
            JsonObject row = each.getAsJsonObject();
            if (field == null || text(row, field).equals(value)) {
                found.add(departmentItem(row));
            }
        }
        return StandInServer.list(found);
    }

    private static JsonObject departmentItem(JsonObject row) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "uuid", "name", "pinyin"}) {
            if (row.has(field)) {
                item.add(field, row.get(field));
            }
        }
        return item;
    }

    /** Stores a major choice with the major's name, as a login answer carries it. */
    private static void setMajor(StandInServer s, JsonObject user, String majorId) {
        user.addProperty("major_id", majorId);
        user.addProperty("major_name", text(major(s, majorId), "name"));
    }

    /** The StuInfoData.DataBean of a user. */
    static JsonObject profile(StandInServer s, JsonObject user) {
        JsonObject data = new JsonObject();
        for (String field : new String[]{"username", "pet_name", "mobilephone", "email", "gender", "birthday", "year",
                "province", "city", "company", "school_id", "department_id", "major_id", "project_id", "student_no",
                "url_image"}) {
            data.addProperty(field, text(user, field));
        }
        data.addProperty("school_name", text(row(s, "schools", "school_id", text(user, "school_id")), "school_name"));
        data.addProperty("department_name", text(row(s, "departments", "id", text(user, "department_id")), "name"));
        data.addProperty("major_name", text(major(s, text(user, "major_id")), "name"));
        String projectId = text(user, "project_id");
        data.addProperty("project_name", "-1".equals(projectId) ? "" : text(row(s, "projects", "id", projectId), "name"));
        data.addProperty("role_name", "userType." + text(user, "role_name"));
        // a registered user's choice is kept under the name the registration sends
        data.addProperty("student_type", user.has("student_type") ? text(user, "student_type") : text(user, "studentType"));
        return data;
    }

    /** The MeData object of a user, as the user centre's getprofile answers it. */
    private static JsonObject meData(StandInServer s, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("nickname", text(user, "pet_name"));
        data.addProperty("username", text(user, "username"));
        data.addProperty("tel", text(user, "mobilephone"));
        data.addProperty("type", text(user, "type"));
        data.addProperty("user_number", text(user, "student_no"));
        data.addProperty("company", text(user, "company"));
        data.addProperty("gender", text(user, "gender"));
        data.addProperty("email", text(user, "email"));
        JsonObject school = new JsonObject();
        school.addProperty("id", text(user, "school_id"));
        school.addProperty("name", text(row(s, "schools", "school_id", text(user, "school_id")), "school_name"));
        data.add("school", school);
        JsonObject major = new JsonObject();
        major.addProperty("id", text(user, "major_id"));
        major.addProperty("name", text(major(s, text(user, "major_id")), "name"));
        data.add("major", major);
        return data;
    }

    /** The session user when the request's username is that user's login name (user name or phone), or null. */
    private static JsonObject namedSessionUser(StandInServer s, StandInServer.Request request) {
        JsonObject user = AccountEndpoints.sessionUser(s, request);
        String name = request.get("username");
        return user != null && (text(user, "username").equals(name) || text(user, "mobilephone").equals(name)) ? user : null;
    }

    static void register(final StandInServer s) {
        s.on("app-teacher/app-search-school-list", request -> schools(s, request.get("keyword")));

        s.on("app-student/app-get-school-page-list", request -> schools(s, request.get("school_name")));

        s.on("app-student/app-get-department-page-list", request -> rows(s, "departments", "school_id", request.get("school_id")));

        s.on("app-student/app-get-major-page-list-new", request -> rows(s, "majors", null, null));

        s.on("app-student/app-get-major-page-list", request -> {
            if (request.get("school_id").isEmpty() && request.get("department_id").isEmpty()) {
                return rows(s, "majors", null, null);
            }
            JsonArray found = new JsonArray();
            for (JsonElement each : s.table("majors")) {
                JsonObject major = each.getAsJsonObject();
                JsonObject department = row(s, "departments", "id", text(major, "department_id"));
                if (text(major, "department_id").equals(request.get("department_id"))
                        && (request.get("school_id").isEmpty() || text(department, "school_id").equals(request.get("school_id")))) {
                    found.add(departmentItem(major));
                }
            }
            return StandInServer.list(found);
        });

        s.on("app-teacher/app-search-major-list", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement each : s.table("majors")) {
                JsonObject major = each.getAsJsonObject();
                if (text(major, "name").contains(request.get("keyword"))) {
                    JsonObject item = new JsonObject();
                    item.add("uuid", major.get("uuid"));
                    item.add("name", major.get("name"));
                    found.add(item);
                }
            }
            return StandInServer.list(found);
        });

        s.on("base/app-user-logout", request -> {
            s.state.getAsJsonObject("sessions").remove(request.get("token"));
            return StandInServer.reply("200", "退出成功");
        });

        s.on("AppApi/user-info/app-get-xm-profile", request -> {
            JsonObject user = AccountEndpoints.sessionUser(s, request);
            if (user == null) {
                return StandInServer.notLoggedIn();
            }
            return StandInServer.ok(profile(s, user));
        });

        s.on("AppApi/user-info/app-update-xm-profile", request -> {
            JsonObject user = AccountEndpoints.sessionUser(s, request);
            if (user == null) {
                return StandInServer.notLoggedIn();
            }
            for (String field : new String[]{"pet_name", "gender", "mobilephone", "email", "school_id", "department_id",
                    "student_no", "year", "company", "project_id", "birthday", "province", "city"}) {
                user.addProperty(field, request.get(field));
            }
            if (request.form.containsKey("url_image")) {
                user.addProperty("url_image", request.get("url_image"));
            }
            user.addProperty("student_type", request.get("studentType"));
            setMajor(s, user, request.get("major_id"));
            String role = request.get("type").replace("userType.", "");
            for (int i = 0; i < ROLES.length; i++) {
                if (ROLES[i].equals(role)) {
                    user.addProperty("role_name", role);
                    user.addProperty("type", String.valueOf(i + 1));
                }
            }
            return StandInServer.reply("200", "修改成功");
        });

        // the avatar: kept under a new name, answered to a GET of the url handed back
        s.on("AppApi/user-info/app-head-images-input", request -> {
            byte[] image = request.files.get("files");
            if (image == null) {
                return StandInServer.reply("400", "请选择图片");
            }
            String fileName = request.fileNames.get("files");
            String path = "/avatar/" + UUID.randomUUID().toString().replace("-", "")
                    + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
            s.rawFiles.put(path, image);
            JsonObject answer = StandInServer.reply("200", "上传成功");
            answer.addProperty("data", AVATAR_HOST + path);
            return answer;
        });

        // the user centre's profile: a top-level array with the one user
        s.on("/xiaomi/index.php/user/getprofile", request -> {
            JsonArray found = new JsonArray();
            JsonObject user = namedSessionUser(s, request);
            if (user != null) {
                found.add(meData(s, user));
            }
            return found;
        });

        s.on("/xiaomi/index.php/user/edit", request -> {
            JsonObject user = namedSessionUser(s, request);
            if (user == null) {
                return StandInServer.reply("400", "用户不存在");
            }
            user.addProperty("pet_name", request.get("nickname"));
            user.addProperty("gender", request.get("gender"));
            user.addProperty("email", request.get("email"));
            user.addProperty("student_no", request.get("user_number"));
            if (request.form.containsKey("school_id")) {
                user.addProperty("school_id", request.get("school_id"));
                setMajor(s, user, request.get("major_id"));
            }
            if (request.form.containsKey("company")) {
                user.addProperty("company", request.get("company"));
            }
            return StandInServer.reply("200", "修改成功");
        });
    }
}
