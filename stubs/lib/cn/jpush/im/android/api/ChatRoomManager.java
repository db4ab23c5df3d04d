/*
 * Stand-in for the IM SDK's ChatRoomManager (JMessage), which no registry serves: entering and
 * leaving chat rooms of the in-memory IM client. Entering a room twice answers 851003 (already in it).
 */
package cn.jpush.im.android.api;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

public class ChatRoomManager {
    private static final int ALREADY_IN_ROOM = 851003;
    private static final int NOT_IN_ROOM = 5;

    /**
     * Entered rooms are kept for the process, not per account, and survive logout, so after
     * switching accounts a room entered before answers 851003; the SDK keeps chat room membership
     * per user.
     */
    private static final Set<Long> enteredRooms = new HashSet<>();

    private ChatRoomManager() {
    }

    public static void enterChatRoom(final long roomId, final RequestCallback<Conversation> callback) {
        JMessageClient.post(new Runnable() {
            @Override
            public void run() {
                if (JMessageClient.getMyInfo() == null) {
                    callback.gotResult(JMessageClient.NOT_LOGGED_IN, "user not login", null);
                } else if (!enteredRooms.add(roomId)) {
                    callback.gotResult(ALREADY_IN_ROOM, "already in chat room", Conversation.createChatRoomConversation(roomId));
                } else {
                    callback.gotResult(JMessageClient.OK, "Success", Conversation.createChatRoomConversation(roomId));
                }
            }
        });
    }

    public static void leaveChatRoom(long roomId, BasicCallback callback) {
        if (enteredRooms.remove(roomId)) {
            JMessageClient.answer(callback, JMessageClient.OK, "Success");
        } else {
            JMessageClient.answer(callback, NOT_IN_ROOM, "not in chat room");
        }
    }
}
