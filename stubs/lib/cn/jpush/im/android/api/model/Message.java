/*
 * Stand-in for the IM SDK's Message (JMessage), which no registry serves: a text message of the
 * in-memory IM client, made by Conversation.createSendTextMessage and sent by JMessageClient.sendMessage.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;

public class Message {
    /** The sender's conversation that the message was made in. */
    final Conversation conversation;
    private final UserInfo fromUser;
    private final TextContent content;

    Message(Conversation conversation, UserInfo fromUser, TextContent content) {
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.content = content;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public TextContent getContent() {
        return content;
    }
}
