/*
 * Stand-in for the IM SDK's Conversation (JMessage), which no registry serves: only the chat room
 * conversations that the app creates, kept in memory by room id.
 */
package cn.jpush.im.android.api.model;

import java.util.HashMap;
import java.util.Map;

public class Conversation {
    private static final Map<Long, Conversation> CHAT_ROOMS = new HashMap<>();

    private final long roomId;

    private Conversation(long roomId) {
        this.roomId = roomId;
    }

    public static Conversation createChatRoomConversation(long roomId) {
        Conversation conversation = CHAT_ROOMS.get(roomId);
        if (conversation == null) {
            conversation = new Conversation(roomId);
            CHAT_ROOMS.put(roomId, conversation);
        }
        return conversation;
    }

    /** The conversation of a room that was created before, or null. */
    public static Conversation getChatRoom(long roomId) {
        return CHAT_ROOMS.get(roomId);
    }

    public String getTitle() {
        return String.valueOf(roomId);
    }
}
