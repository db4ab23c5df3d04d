/*
 * Turns the JSON payload carried by single-chat and group protocol messages into MessageEntity
 * objects and files them into the local conversation they belong to. parseMessage and
 * parseGroupMessage handle one live message each: they work out the direction from the sender uid,
 * call buildMessage to validate and fill in the entity, then saveMessage to append it to its
 * conversation. convertMessages handles a batch of group messages. It builds each entity the same
 * way, resolves the conversation once, counts unread messages, and then hands the time-sorted list
 * to the conversation's roamMessages. Any failure ends in a log entry and, where enabled, a posted
 * MessageNotifier event, and the caller gets null.
 */
package cn.jpush.im.android.message;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.IMContext;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.common.MessageNotifier;
import cn.jpush.im.android.conversation.LocalConversation;
import cn.jpush.im.android.conversation.MessageEntity;
import cn.jpush.im.android.conversation2.ConversationManager;
import cn.jpush.im.android.protocol.messages.group.GroupMessageProto;
import cn.jpush.im.android.protocol.messages.receipt.MessageCacheEntry;
import cn.jpush.im.android.protocol.messages.single.MessageProto;

import com.google.gson.jpush.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MessageConverter {
    /**
     * Log and event texts, decoded once when the class loads and then used by index in every
     * method below.
     */
    private static final String[] STRINGS;

    static {
        // Encoded literals, decoded with a rotating XOR mask
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Each character is XORed with a mask picked by its position modulo 5, so the five masks
     * repeat every five characters; for example, position 7 gives 7 % 5 = 2 and uses mask 107. The
     * result is interned, so equal decoded texts share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 106;
                    break;
                default:
                    mask = 76;
                    break;
            }
            chars[position] = (char) (mask ^ chars[position]);
        }
        return new String(chars).intern();
    }

    /**
     * The count argument becomes the entity's unreceipt count. The proto's create time is passed
     * twice, as the create time and as the unreceipt mtime. Returns null, after posting an error
     * event, on a null proto, empty content or any exception thrown while building or saving.
     */
    public static Message parseMessage(MessageProto proto, int count) {
        if (proto == null) {
            Logger.severe(STRINGS[4], STRINGS[2]);
            MessageNotifier.getInstance().postMessageEvent(871315, STRINGS[5], null);
            return null;
        }
        // A message whose sender uid equals the logged-in uid is treated as sent by this device's
        // user, for example one sent from another device of the same account.
        MessageDirect direct = proto.getFromUid() == IMContext.getMyUid() ? MessageDirect.send : MessageDirect.receive;
        String content = proto.getContent().toStringUtf8();
        if (TextUtils.isEmpty(content)) {
            Logger.severe(STRINGS[4], STRINGS[2]);
            MessageNotifier.getInstance().postMessageEvent(871315, STRINGS[5], null);
            return null;
        }
        try {
            Logger.debug(STRINGS[4], STRINGS[0] + content);
            // needReport is true, so a payload that fails validation also posts its own event
            // inside buildMessage. buildMessage can also return null here, and saveMessage then
            // returns null without appending anything.
            MessageEntity messageEntity = buildMessage(content, direct, proto.getCreateTime(), proto.getMsgId(), count, proto.getCreateTime(), null, true);
            Message message = saveMessage(messageEntity);
            Logger.debug(STRINGS[4], STRINGS[1] + message);
            return message;
        } catch (Exception e) {
            Logger.error(STRINGS[4], STRINGS[3] + e.getMessage(), e);
            MessageNotifier.getInstance().postMessageEvent(871315, STRINGS[5], null);
            return null;
        }
    }

    /**
     * Works like parseMessage, but the content comes from the proto body and the notification
     * settings carried by the proto are kept on the entity as its sending options.
     */
    public static Message parseGroupMessage(GroupMessageProto proto, int count) {
        if (proto == null) {
            Logger.severe(STRINGS[4], STRINGS[2]);
            MessageNotifier.getInstance().postMessageEvent(871315, STRINGS[5], null);
            return null;
        }
        MessageDirect direct = proto.getFromUid() == IMContext.getMyUid() ? MessageDirect.send : MessageDirect.receive;

        String content = proto.getBody().getContent().toStringUtf8();
        if (TextUtils.isEmpty(content)) {
            Logger.severe(STRINGS[4], STRINGS[2]);
            MessageNotifier.getInstance().postMessageEvent(871315, STRINGS[5], null);
            return null;
        }
        try {
            Logger.debug(STRINGS[4], STRINGS[0] + content);
            MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
            // The proto carries a "no notification" flag, so it is negated to get the
            // showNotification setting.
            messageSendingOptions.setShowNotification(!proto.getSendOptions().isNoNotification());
            messageSendingOptions.setCustomNotificationEnabled(proto.getBody().getNotification().isCustomEnabled());
            messageSendingOptions.setNotificationTitle(proto.getBody().getNotification().getTitle().toStringUtf8());
            messageSendingOptions.setNotificationText(proto.getBody().getNotification().getText().toStringUtf8());
            messageSendingOptions.setNotificationAtPrefix(proto.getBody().getNotification().getAtPrefix().toStringUtf8());

            MessageEntity messageEntity = buildMessage(content, direct, proto.getCreateTime(), proto.getMsgId(), count, proto.getCreateTime(), messageSendingOptions, true);
            Message message = saveMessage(messageEntity);
            Logger.debug(STRINGS[4], STRINGS[1] + message);
            return message;
        } catch (Exception e) {
            Logger.error(STRINGS[4], STRINGS[3] + e.getMessage(), e);
            MessageNotifier.getInstance().postMessageEvent(871315, STRINGS[5], null);
            return null;
        }
    }

    /**
     * Returns null when the entity is null or no conversation can be found or created. Otherwise
     * it returns the entity returned by appendMessage, with the conversation's target info
     * attached.
     */
    private static Message saveMessage(MessageEntity message) {
        MessageEntity saved = null;
        if (message != null) {
            LocalConversation localConversation = findConversation(message);
            if (localConversation == null) {
                Logger.warn(STRINGS[4], STRINGS[6]);
            } else {
                // The unread count grows only for a received, non-custom message newer than the
                // conversation's last read time. For example, with lastReadTime 1000, a received
                // text message at 1500 counts, but one at 900 or any message the user sent does
                // not.
                boolean incrementUnreadCount = message.getDirect() == MessageDirect.receive
                        && message.getContentType() != ContentType.custom
                        && message.getCreateTime() > localConversation.getLastReadTime();
                saved = localConversation.appendMessage(message, incrementUnreadCount);
                saved.setTargetInfo(localConversation.getTargetInfo());
            }
        }
        return saved;
    }

    /**
     * Validates the parsed JSON and completes the entity from the transport metadata. It returns
     * null if the JSON does not parse, required fields are missing, the version is not 1, or a
     * group or chatroom target ID is not numeric. needReport controls only whether these failures
     * post a MessageNotifier event; they are always logged.
     */
    public static MessageEntity buildMessage(String content, MessageDirect direct, long createTime, long serverMsgId,
                                                  int unreceiptCnt, long unreceiptMtime, MessageSendingOptions options, boolean needReport) {
        MessageEntity msg = null;
        MessageEntity tempMsg = JsonUtil.fromJson(content, MessageEntity.class);
        if (tempMsg == null) {
            Logger.warn(STRINGS[4], STRINGS[12]);
        } else {
            int version = tempMsg.getVersion();
            String targetId = tempMsg.getTargetID();
            String fromId = tempMsg.getFromID();
            String type = tempMsg.getRawContentType();
            JsonElement messageContent = tempMsg.getContentJson();

            // Checked first, so a version of 0 or below is reported with this event and not with
            // the unsupported-version event below.
            if (version <= 0 || ContentValuesUtils.isEmpty(targetId) || ContentValuesUtils.isEmpty(fromId)
                    || type == null || messageContent == null) {
                String errorCode = STRINGS[14];
                Logger.severe(STRINGS[4], STRINGS[18] + errorCode + STRINGS[16] + version
                        + STRINGS[10] + targetId + STRINGS[22] + fromId
                        + STRINGS[13] + type + STRINGS[11] + messageContent);
                if (needReport) {
                    MessageNotifier.getInstance().postMessageEvent(871314, errorCode, null);
                }
            } else if (1 != tempMsg.getVersion()) {
                String errorCode = STRINGS[15];
                Logger.severe(STRINGS[4], STRINGS[18] + errorCode + STRINGS[16] + tempMsg.getVersion());
                if (needReport) {
                    MessageNotifier.getInstance().postMessageEvent(871313, errorCode, null);
                }
            } else {
                // Group and chatroom targets must parse as a long. The parse is used only as a
                // check and its value is thrown away.
                if (ConversationType.group == tempMsg.getTargetType() || ConversationType.chatroom == tempMsg.getTargetType()) {
                    try {
                        Long.parseLong(targetId);
                    } catch (NumberFormatException e) {
                        String errorCode = STRINGS[5];
                        Logger.severe(STRINGS[4], STRINGS[20]);
                        if (needReport) {
                            MessageNotifier.getInstance().postMessageEvent(871315, errorCode, null);
                        }

                        return null;
                    }
                }

                ConversationType convType = tempMsg.getTargetType();
                String targetAppKey = tempMsg.getTargetAppKey();
                String fromAppKey = tempMsg.getFromAppKey();

                // A payload with no target type is treated as a single chat, and later steps rely
                // on convType being non-null.
                if (convType == null) {
                    Logger.info(STRINGS[4], STRINGS[17]);
                    tempMsg.setTargetType(ConversationType.single);
                    convType = ConversationType.single;
                }

                // Missing app keys default to this application's own key. For the target, this
                // applies only to single chats.
                if (convType == ConversationType.single && ContentValuesUtils.isEmpty(targetAppKey)) {
                    tempMsg.setTargetAppKey(JCoreInterface.getAppKey());
                }
                if (ContentValuesUtils.isEmpty(fromAppKey)) {
                    Logger.info(STRINGS[4], STRINGS[19]);
                    tempMsg.setFromAppKey(JCoreInterface.getAppKey());
                }

                // The transport's create time and server message ID replace whatever the JSON
                // payload carried.
                tempMsg.setCreateTime(createTime);
                tempMsg.setServerMessageId(Long.valueOf(serverMsgId));
                ContentType contentType;
                try {
                    // An unrecognised type name becomes ContentType.unknown, and the whole raw
                    // payload is kept in originalJson. The raw type string is still stored on the
                    // next lines either way.
                    contentType = ContentType.valueOf(type);
                } catch (IllegalArgumentException e) {
                    Logger.warn(STRINGS[4], STRINGS[21]);
                    contentType = ContentType.unknown;
                    tempMsg.originalJson = content;
                }
                tempMsg.setContentType(contentType);
                tempMsg.setRawContentType(type);
                tempMsg.setContent(MessageContent.fromJson(messageContent, contentType));
                tempMsg.setDirect(direct);
                tempMsg.setSendingOptions(options);
                // For sent messages, an unreceipt mtime of 0 falls back to the create time. For
                // example, (unreceiptMtime 0, createTime 5000) stores 5000.
                if (direct == MessageDirect.send) {
                    tempMsg.setStatus(MessageStatus.send_success);
                    tempMsg.setUnreceiptCnt(unreceiptCnt);
                    tempMsg.setUnreceiptMtime(0L != unreceiptMtime ? unreceiptMtime : createTime);
                } else {
                    // For a received single-chat message, the payload's target is the current
                    // user, so the target is replaced with the sender so that the message files
                    // under the other party's conversation.
                    if (convType == ConversationType.single) {
                        tempMsg.setTargetAppKey(tempMsg.getFromAppKey());
                        tempMsg.setTargetID(tempMsg.getFromID());
                        tempMsg.setTargetName(tempMsg.getFromName());
                    }
                    // Because && binds tighter than ||, this reads as: any MediaContent, or a
                    // CompoundContent that asks for auto-download. Such messages start as
                    // receive_fail, and every other received message starts as receive_success.
                    if (tempMsg.getContent() instanceof MediaContent
                            || tempMsg.getContent() instanceof CompoundContent
                            && ((CompoundContent) tempMsg.getContent()).needAutoDownloadWhenReceived()) {
                        tempMsg.setStatus(MessageStatus.receive_fail);
                    } else {
                        tempMsg.setStatus(MessageStatus.receive_success);
                    }
                }

                msg = tempMsg;
            }
        }

        return msg;
    }

    /**
     * Builds entities from a batch of group protos for roaming. It returns null if none build or
     * no conversation is found; otherwise it returns the result of roamMessages on the messages
     * sorted by time. awaitMsgMap supplies receipt data for the user's own messages, keyed by
     * server message ID.
     */
    public static List<MessageEntity> convertMessages(long timestamp, List<GroupMessageProto> protoList, Map<Long, MessageCacheEntry> awaitMsgMap, Collection<Long> allMessageIdSet, Collection<Long> nullMessageIdList) {
        MessageEntity msg;
        MessageEntity lastMsg = null;
        List<MessageEntity> messages = new ArrayList<>();
        long myUserId = IMContext.getMyUid();
        LocalConversation localConversation = null;
        int unreadCount = 0;
        for (GroupMessageProto proto : protoList) {
            MessageDirect direct;
            MessageSendingOptions options = new MessageSendingOptions();

            options.setShowNotification(!proto.getSendOptions().isNoNotification());
            options.setCustomNotificationEnabled(proto.getBody().getNotification().isCustomEnabled());
            options.setNotificationTitle(proto.getBody().getNotification().getTitle().toStringUtf8());
            options.setNotificationText(proto.getBody().getNotification().getText().toStringUtf8());
            options.setNotificationAtPrefix(proto.getBody().getNotification().getAtPrefix().toStringUtf8());

            // Only the user's own messages take unreceipt values from awaitMsgMap, and a missing
            // entry leaves them at 0, 0. Received messages always pass 0, 0.
            if (proto.getFromUid() == myUserId) {
                direct = MessageDirect.send;
                MessageCacheEntry cacheEntry = awaitMsgMap.get(proto.getMsgId());
                int unReceiptCount = 0;
                long unReceiptTime = 0;
                if (cacheEntry != null) {
                    unReceiptCount = cacheEntry.getUnreceiptCount();
                    unReceiptTime = cacheEntry.getUnreceiptMtime();
                    Logger.debug(STRINGS[4], STRINGS[8] + unReceiptCount + STRINGS[7] + unReceiptTime);
                }
                msg = buildMessage(proto.getBody().getContent().toStringUtf8(), direct, proto.getCreateTime(), proto.getMsgId(), unReceiptCount, unReceiptTime, options, true);
            } else {
                direct = MessageDirect.receive;
                msg = buildMessage(proto.getBody().getContent().toStringUtf8(), direct, proto.getCreateTime(), proto.getMsgId(), 0, 0, options, true);
            }

            if (msg != null) {
                messages.add(msg);

                // The conversation is looked up from the first message that builds successfully
                // and is then reused for the whole batch, so every proto in the list is expected
                // to belong to the same conversation.
                if (localConversation == null)
                    localConversation = MessageConverter.findConversation(msg);
                if (localConversation != null) {
                    // Uses the same unread rule as saveMessage, with one more condition: the
                    // server message ID must also be in allMessageIdSet.
                    if (msg.getDirect() == MessageDirect.receive
                            && ContentType.custom != msg.getContentType()
                            && msg.getCreateTime() > localConversation.getLastReadTime() && allMessageIdSet.contains(msg.getServerMessageId())) {
                        unreadCount++;
                    }
                    msg.setTargetInfo(localConversation.getTargetInfo());
                }
                // Tracks the message with the largest create time; on a tie, the earliest one seen
                // in the list is kept.
                if (lastMsg == null || msg.getCreateTime() > lastMsg.getCreateTime()) {
                    lastMsg = msg;
                }
            }
        }

        if (messages.isEmpty()) {
            Logger.warn(STRINGS[4], STRINGS[9]);
            return null;
        }
        if (localConversation == null) {
            Logger.warn(STRINGS[4], STRINGS[6]);
            return null;
        }
        // The batch is sorted by time before roaming, because the protos may arrive in any order.
        Collections.sort(messages, new MessageSorting.MessageTimeComparator());
        return localConversation.roamMessages(timestamp, messages, allMessageIdSet, nullMessageIdList, lastMsg, unreadCount);
    }

    /**
     * Gets or creates the conversation for the message's target type, ID and app key, passing the
     * message's create time. It returns null when ConversationManager returns null.
     */
    private static LocalConversation findConversation(MessageEntity message) {
        LocalConversation localConversation = null;

        String targetId = message.getTargetID();
        String targetName = message.getTargetName();
        String targetAppkey = message.getTargetAppKey();
        ConversationType conversationType = message.getTargetType();

        LocalConversation tempConversation = ConversationManager.getInstance().createConversationWithTime(conversationType, targetId, targetAppkey, targetName, message.getCreateTime());
        if (tempConversation == null) {
            localConversation = null;
        } else {
            // For single chats, the conversation name is taken from the sender name, which
            // buildMessage has already copied into the target name for received messages. Other
            // conversation types use the message's target name.
            if (conversationType == ConversationType.single) {
                tempConversation.setTargetName(message.getFromName());
            } else {
                tempConversation.setTargetName(targetName);
            }
            localConversation = tempConversation;
        }

        return localConversation;
    }
}
