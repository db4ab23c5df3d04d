/*
 * Stand-in server, push messages (state "push_messages"): a user's notices ("pushType.push") and sign-in
 * calls (any other type, naming the course and its old ids), newest first, a page at a time.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NoticeEndpoints {

    private NoticeEndpoints() {
    }

    static void register(final StandInServer s) {
        // page is 1-based; a page past the end is 404 with an empty list, which ends the paging
        s.on("app-student/app-get-push-message-list", request -> {
            JsonObject user = AccountEndpoints.sessionUser(s, request);
            if (user == null) {
                return StandInServer.notLoggedIn();
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement each : s.table("push_messages")) {
                if (each.getAsJsonObject().get("uid").getAsString().equals(user.get("uid").getAsString())) {
                    mine.add(each.getAsJsonObject());
                }
            }
            mine.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            int page = Integer.parseInt(request.get("page"));
            int pageSize = Integer.parseInt(request.get("pageSize"));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(mine.size(), page * pageSize); i++) {
                JsonObject message = mine.get(i).deepCopy();
                message.remove("uid");
                data.add(message);
            }
            return StandInServer.list(data);
        });
    }
}
