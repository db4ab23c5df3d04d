/*
 * Stand-in for the IM SDK's Conversation (JMessage), which no registry serves: the conversations of the
 * in-memory IM client. A chat room's conversation is one for everybody, kept by room id. A single or
 * group conversation belongs to one account (its owner), as it would live on that account's phone;
 * a sent message lands in the sender's conversation and in the receiver's, or in every group
 * member's, which is made then if it isn't there yet.
 */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;

public class Conversation {
    private static final Map<Long, Conversation> CHAT_ROOMS = new HashMap<>();
    /** Every account's single and group conversations, the one with the latest message first. */
    private static final List<Conversation> CONVERSATIONS = new ArrayList<>();

    private final long roomId;
    private final String owner;
    private final Object targetInfo;
    /**
     * Messages and conversations are kept only in memory and are gone when the process ends, while
     * the SDK keeps them in a local database across starts.
     */
    private final List<Message> messages = new ArrayList<>();

    private Conversation(long roomId, String owner, Object targetInfo) {
        this.roomId = roomId;
        this.owner = owner;
        this.targetInfo = targetInfo;
    }

    public static Conversation createChatRoomConversation(long roomId) {
        Conversation conversation = CHAT_ROOMS.get(roomId);
        if (conversation == null) {
            conversation = new Conversation(roomId, null, null);
            CHAT_ROOMS.put(roomId, conversation);
        }
        return conversation;
    }

    /** The conversation of a room that was created before, or null. */
    public static Conversation getChatRoom(long roomId) {
        return CHAT_ROOMS.get(roomId);
    }

    /** The logged-in account's conversation with that user, made on first use. */
    public static Conversation createSingleConversation(String userName) {
        return of(JMessageClient.getMyInfo().getUserName(), JMessageClient.getUser(userName));
    }

    /** The logged-in account's conversation of that group, made on first use. */
    public static Conversation createGroupConversation(long groupId) {
        return of(JMessageClient.getMyInfo().getUserName(), JMessageClient.getGroup(groupId));
    }

    /** The account's single and group conversations, newest first: what JMessageClient.getConversationList answers. */
    public static List<Conversation> listOf(String owner) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : CONVERSATIONS) {
            if (conversation.owner.equals(owner)) {
                list.add(conversation);
            }
        }
        return list;
    }

    /** What JMessageClient.sendMessage does with a message: it lands here and on the other side. */
    public static void deliver(Message message) {
        Conversation from = message.conversation;
        from.add(message);
        if (from.targetInfo instanceof UserInfo) {
            of(((UserInfo) from.targetInfo).getUserName(), message.getFromUser()).add(message);
        } else if (from.targetInfo instanceof GroupInfo) {
            for (UserInfo member : ((GroupInfo) from.targetInfo).getGroupMembers()) {
                if (!member.getUserName().equals(from.owner)) {
                    of(member.getUserName(), from.targetInfo).add(message);
                }
            }
        }
    }

    private static Conversation of(String owner, Object targetInfo) {
        for (Conversation conversation : CONVERSATIONS) {
            if (conversation.owner.equals(owner) && conversation.targetInfo == targetInfo) {
                return conversation;
            }
        }
        Conversation conversation = new Conversation(0, owner, targetInfo);
        CONVERSATIONS.add(0, conversation);
        return conversation;
    }

    private void add(Message message) {
        messages.add(message);
        if (owner != null) {
            CONVERSATIONS.remove(this);
            CONVERSATIONS.add(0, this);
        }
    }

    /** The other user (UserInfo) or the group (GroupInfo); null for a chat room. */
    public Object getTargetInfo() {
        return targetInfo;
    }

    public String getTitle() {
        if (targetInfo instanceof UserInfo) {
            return ((UserInfo) targetInfo).getDisplayName();
        }
        if (targetInfo instanceof GroupInfo) {
            return ((GroupInfo) targetInfo).getGroupName();
        }
        return String.valueOf(roomId);
    }

    public List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public Message createSendTextMessage(String text) {
        return new Message(this, JMessageClient.getMyInfo(), new TextContent(text));
    }
}
