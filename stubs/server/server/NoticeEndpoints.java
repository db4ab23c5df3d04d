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
            return StandInServer.list(StandInServer.page(request, mine.size(), i -> {
                JsonObject message = mine.get(i).deepCopy();
                message.remove("uid");
                return message;
            }));
        });
    }
}
