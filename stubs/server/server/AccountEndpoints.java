/*
 * Stand-in server, accounts: password and SMS login, the SMS codes it "sends" (kept in state "sms" under
 * "<phone> <type>", where a test reads them), registration, user names, passwords, the phone, account
 * deletion, registration by a class QR code, login on the PC by QR (state "pc_logins") and the monitoring
 * log (state "logs"), and the unions a registration picks from ("projects"). Passwords arrive as lower-case
 * MD5; the seed's plain passwords are compared as such.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AccountEndpoints {

    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String passwordMd5(JsonObject user) {
        return user.has("password_md5") ? user.get("password_md5").getAsString() : md5(user.get("password").getAsString());
    }

    static void setPassword(JsonObject user, String md5) {
        user.remove("password");
        user.addProperty("password_md5", md5);
    }

    static JsonObject user(StandInServer s, String field, String value) {
        return ProfileEndpoints.row(s, "users", field, value);
    }

    /** The user that the request's session token belongs to. */
    static JsonObject sessionUser(StandInServer s, StandInServer.Request request) {
        JsonElement uid = s.state.getAsJsonObject("sessions").get(request.get("token"));
        return uid == null ? null : user(s, "uid", uid.getAsString());
    }

    private static boolean codeSent(StandInServer s, String phone, String type, String code) {
        JsonElement sent = s.state.getAsJsonObject("sms").get(phone + " " + type);
        return sent != null && !code.isEmpty() && sent.getAsString().equals(code);
    }

    /** A new session; the user's earlier ones end (one device at a time). */
    private static JsonObject logIn(StandInServer s, JsonObject user) {
        String uid = user.get("uid").getAsString();
        JsonObject sessions = s.state.getAsJsonObject("sessions");
        endSessions(sessions, uid);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.addProperty(token, uid);
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.remove("password_md5");
        data.remove("recovering");
        data.addProperty("token", token);
        return StandInServer.ok(data);
    }

    private static void endSessions(JsonObject sessions, String uid) {
        for (Map.Entry<String, JsonElement> session : sessions.deepCopy().entrySet()) {
            if (session.getValue().getAsString().equals(uid)) {
                sessions.remove(session.getKey());
            }
        }
    }

    private static JsonObject newUser(StandInServer s, String phone, String username, String md5) {
        int uid = 0;
        for (JsonElement user : s.table("users")) {
            uid = Math.max(uid, user.getAsJsonObject().get("uid").getAsInt());
        }
        JsonObject user = new JsonObject();
        for (String field : new String[]{"pet_name", "school_id", "department_id", "major_id", "project_id",
                "class_id", "old_id", "major_name", "student_no", "url_image"}) {
            user.addProperty(field, "");
        }
        user.addProperty("uid", String.valueOf(uid + 1));
        user.addProperty("id", String.valueOf(uid + 1));
        user.addProperty("username", username);
        user.addProperty("password_md5", md5);
        user.addProperty("type", "2");
        user.addProperty("role_name", "student");
        user.addProperty("mobilephone", phone);
        s.table("users").add(user);
        return user;
    }

    static void register(final StandInServer s) {
        s.on("base/app-send-sms", request -> {
            String phone = request.get("phone");
            String type = request.get("type");
            boolean known = user(s, "mobilephone", phone) != null;
            boolean wantsNew = type.endsWith(".register") || type.endsWith(".changePhonenumber");
            if (wantsNew && known) {
                return StandInServer.reply("400", "该手机号已注册");
            }
            if (!wantsNew && !known) {
                return StandInServer.reply("404", "该手机号未注册");
            }
            s.state.getAsJsonObject("sms").addProperty(phone + " " + type, String.format("%06d", RANDOM.nextInt(1000000)));
            return StandInServer.reply("200", "验证码发送成功");
        });

        s.on("base/login", request -> {
            JsonObject user = user(s, "username", request.get("username"));
            if (user == null) {
                user = user(s, "mobilephone", request.get("username"));
            }
            if (user == null || !passwordMd5(user).equals(request.get("password"))) {
                return StandInServer.reply("400", "用户名或密码错误");
            }
            return logIn(s, user);
        });

        s.on("base/app-mobile-login", request -> {
            JsonObject user = user(s, "mobilephone", request.get("phone"));
            if (user == null || !codeSent(s, request.get("phone"), "sendMsgBusinessType.singin", request.get("code"))) {
                return StandInServer.reply("400", "验证码错误");
            }
            return logIn(s, user);
        });

        s.on("base/register", request -> {
            String phone = request.get("username");
            if (!codeSent(s, phone, "sendMsgBusinessType.register", request.get("code"))) {
                return StandInServer.reply("400", "验证码错误");
            }
            if (user(s, "mobilephone", phone) != null || user(s, "username", phone) != null) {
                return StandInServer.reply("400", "该手机号已注册");
            }
            JsonObject user = newUser(s, phone, phone, request.get("password"));
            user.addProperty("project_id", request.get("project_id"));
            user.addProperty("studentType", request.get("studentType"));
            JsonObject data = new JsonObject();
            data.add("userId", user.get("uid"));
            return StandInServer.ok(data);
        });

        s.on("base/reset-username", request -> {
            JsonObject user = user(s, "uid", request.get("userId"));
            if (user == null || !passwordMd5(user).equals(request.get("password"))) {
                return StandInServer.reply("400", "密码错误");
            }
            JsonObject holder = user(s, "username", request.get("username"));
            if (holder != null && holder != user) {
                return StandInServer.reply("400", "用户名已存在");
            }
            user.addProperty("username", request.get("username"));
            return StandInServer.reply("200", "设置成功");
        });

        s.on("base/return-user-info", request -> {
            if (!codeSent(s, request.get("phone"), request.get("type"), request.get("code"))) {
                return StandInServer.reply("400", "验证码错误");
            }
            JsonObject user = user(s, "mobilephone", request.get("phone"));
            JsonObject data = new JsonObject();
            data.addProperty("user_id", user == null ? "" : user.get("uid").getAsString());
            if (user != null) {
                user.addProperty("recovering", true);
            }
            return StandInServer.ok(data);
        });

        s.on("base/recover-password", request -> {
            JsonObject user = user(s, "uid", request.get("user_id"));
            if (user == null) {
                return StandInServer.reply("404", "用户不存在");
            }
            String old = request.get("oldPassword");
            if (old.isEmpty() ? !user.has("recovering") : !old.equals(passwordMd5(user))) {
                return StandInServer.reply("400", old.isEmpty() ? "请先验证手机号" : "原密码错误");
            }
            if (!request.get("password").equals(request.get("repassword"))) {
                return StandInServer.reply("400", "两次密码不一致");
            }
            setPassword(user, request.get("password"));
            user.remove("recovering");
            return StandInServer.reply("200", "密码修改成功");
        });

        s.on("base/mobile-sign", request -> {
            JsonObject pcLogins = s.state.getAsJsonObject("pc_logins");
            JsonObject user = user(s, "uid", request.get("uid"));
            if (!pcLogins.has(request.get("token")) || user == null) {
                return StandInServer.reply("404", "二维码已失效");
            }
            String verification = request.get("verification");
            if (!verification.isEmpty() && !verification.equals(passwordMd5(user))) {
                return StandInServer.reply("400", "密码已修改，请重新登录");
            }
            pcLogins.addProperty(request.get("token"), request.get("uid"));
            return StandInServer.reply("200", "登录成功");
        });

        s.on("base/app-edit-mobile", request -> {
            JsonObject user = sessionUser(s, request);
            String phone = request.get("phone");
            if (!codeSent(s, phone, "sendMsgBusinessType.changePhonenumber", request.get("code"))) {
                return StandInServer.reply("400", "验证码错误");
            }
            if (user(s, "mobilephone", phone) != null) {
                return StandInServer.reply("400", "该手机号已注册");
            }
            user.addProperty("mobilephone", phone);
            return StandInServer.reply("200", "手机号绑定成功");
        });

        s.on("app-teacher-two/app-delete-user", request -> {
            JsonObject user = sessionUser(s, request);
            if (!user.get("mobilephone").getAsString().equals(request.get("phone"))
                    || !codeSent(s, request.get("phone"), "sendMsgBusinessType.delUser", request.get("code"))) {
                return StandInServer.reply("400", "验证码错误");
            }
            String uid = user.get("uid").getAsString();
            s.table("users").remove(user);
            endSessions(s.state.getAsJsonObject("sessions"), uid);
            for (JsonElement team : s.table("classes")) {
                team.getAsJsonObject().getAsJsonArray("members").remove(user.get("uid"));
            }
            return StandInServer.reply("200", "账号已注销");
        });

        s.on("app-teacher/join-class-by-qrcode", request -> {
            String phone = request.get("mobilephone");
            if (!codeSent(s, phone, "sendMsgBusinessType.register", request.get("code"))) {
                return StandInServer.reply("400", "验证码错误");
            }
            if (user(s, "mobilephone", phone) != null || user(s, "username", request.get("username")) != null) {
                return StandInServer.reply("400", "该手机号或用户名已注册");
            }
            JsonObject team = null;
            for (JsonElement each : s.table("classes")) {
                if (each.getAsJsonObject().get("id").getAsString().equals(request.get("class_id"))) {
                    team = each.getAsJsonObject();
                }
            }
            if (team == null) {
                return StandInServer.reply("404", "班级不存在");
            }
            JsonObject user = newUser(s, phone, request.get("username"), request.get("password"));
            for (String field : new String[]{"school_id", "department_id", "major_id", "class_id", "pet_name", "student_no"}) {
                user.addProperty(field, request.get(field));
            }
            team.getAsJsonArray("members").add(user.get("uid"));
            return StandInServer.reply("200", "注册成功");
        });

        // the unions (projects) that a registration joins
        s.on("app-teacher/app-project-list", request -> StandInServer.ok(s.table("projects")));

        s.on("mongo/log-info", request -> {
            JsonObject line = new JsonObject();
            for (Map.Entry<String, String> field : request.form.entrySet()) {
                line.addProperty(field.getKey(), field.getValue());
            }
            s.table("logs").add(line);
            return StandInServer.reply("200", "success");
        });
    }
}
