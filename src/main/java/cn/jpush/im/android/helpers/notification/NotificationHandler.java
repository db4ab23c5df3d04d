/*
 * Processes batches of server event notifications. handleEvents checks each event against a config
 * switch and a deduplicator, then dispatches it by type: logout and session cleanup, contact and
 * group callbacks, list refreshes, or message retraction. After dispatch it marks the event
 * processed. Group events come back through GroupNotifyCallback into the member methods here.
 * These rewrite the JSON id sets stored in GroupTable, mirror the change in ConversationManager
 * only after the row update succeeds, and then insert a GroupEventContent message into the group
 * conversation and post it through MessageNotifier. Most of them allow a notice only when the
 * group int read with key strings[4] is 0, or when the current user is among the affected uids.
 */
package cn.jpush.im.android.helpers.notification;

import android.content.ContentValues;

import cn.jpush.im.android.CurrentUser;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent.EventNotificationType;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.PromptContent.PromptType;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent.Reason;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.UserDeletedEvent;
import cn.jpush.im.android.api.event.UserLogoutEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.common.MessageNotifier;
import cn.jpush.im.android.conversation.GroupEventContent;
import cn.jpush.im.android.conversation.GroupTargetInfo;
import cn.jpush.im.android.conversation.LocalConversation;
import cn.jpush.im.android.conversation.LocalUserInfo;
import cn.jpush.im.android.conversation.MessageEntity;
import cn.jpush.im.android.conversation2.CacheManager;
import cn.jpush.im.android.conversation2.ConversationManager;
import cn.jpush.im.android.conversation2.EventDeduplicator;
import cn.jpush.im.android.conversation2.GroupTable;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.CleanupHelper;
import cn.jpush.im.android.helpers.SessionHelper;
import cn.jpush.im.android.message.ConfigChecker;
import cn.jpush.im.android.message.ContentValuesUtils;
import cn.jpush.im.android.message.JsonUtil;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.UserChangeNotifier;
import cn.jpush.im.android.protocol.im.events.EventNotification;
import cn.jpush.im.android.tasks.GetFriendListTask;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NotificationHandler extends BaseNotificationHandler {

    /**
     * Simple class name, also used as the log tag by the two callback classes in this package.
     */
    static final String logTag;
    /**
     * Package-visible table filled by the static block. Entries 1, 21, 22 and 28 are used as
     * ContentValues keys for the group row. Entries 4 and 30 are int fields of that row. The rest
     * are log texts and sender names.
     */
    static final String[] strings;

    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        // Assigned after the table and independent of decoding.
        logTag = NotificationHandler.class.getSimpleName();
    }

    // XORs every character with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    /**
     * Parses an id from the description and returns it whether or not it is zero. In exitMembers
     * the return value also feeds the keeper set and the list sent to addGroupMuteList.
     */
    private static long putIdValue(ContentValues contentValues, String desc) {
        long parsedId = ContentValuesUtils.parseId(desc);
        // A result of 0 leaves the strings[22] key out of the update, so the stored value under
        // that key is kept.
        if (0 != parsedId) {
            contentValues.put(strings[22], Long.valueOf(parsedId));
        }
        return parsedId;
    }

    /**
     * Unlike the other group notices, this one does not read the group int. It creates the
     * conversation when none exists and always tries to post the group_dissolved notice. It only
     * logs when getGroupConversation also returns null.
     */
    static void notifyGroupDissolved(long fromUid, long gid, long eventId, long ctimeMs) {
        LocalConversation conversation = ConversationManager.getInstance()
                .findGroupConversation(gid);
        if (conversation == null) {
            conversation =
                    ConversationManager.getInstance().getGroupConversation(gid);
        }
        if (conversation != null) {
            // The message returned by receiveMessage for this content, ctimeMs and eventId is what
            // gets posted, with code 0.
            MessageNotifier.getInstance().postMessageEvent(0, strings[0],
                    conversation.receiveMessage(
                            new GroupEventContent(gid, fromUid,
                                    EventNotificationType.group_dissolved, null, null, true, null),
                            "", strings[3], "", ctimeMs,
                            eventId, ""));
            return;
        }
        Logger.debug(logTag, strings[19]);
    }

    /**
     * Writes memberIds as JSON under strings[1]. When the write succeeds, fetched true hands the
     * whole memberIds set to addGroupAdmins, and fetched false hands only the new uids to
     * addGroupMembers. A null memberIds skips storage but still goes on to the group_member_added
     * notice.
     */
    private static void addMembersAndNotify(long fromUid, long gid, long eventId, long ctimeMs,
                                            List<Long> uids, List<String> usernames, Collection<Long> memberIds,
                                            boolean fetched) {
        if (memberIds != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(strings[1], JsonUtil.toJson(memberIds));
            if (GroupTable.updateGroup(gid, contentValues)) {
                if (fetched) {
                    ConversationManager.getInstance().addGroupAdmins(gid, memberIds);
                } else {
                    ConversationManager.getInstance().addGroupMembers(gid, uids);
                }
            } else {
                // A failed row update leaves the in-memory lists unchanged. The notice is still
                // attempted.
                Logger.warn(logTag, strings[2]);
            }
        }
        GroupEventContent content = GroupEventContent
                .create(gid, fromUid, EventNotificationType.group_member_added, uids,
                        usernames, memberIds);
        LocalConversation conversation =
                ConversationManager.getInstance().findGroupConversation(gid);
        int groupInt = GroupTable.getGroupInt(gid, strings[4]);
        // The conversation is created only when the group int is 0 and content is non-null. With a
        // non-zero group int no notice is posted, even when a conversation already exists.
        if (conversation == null && groupInt == 0 && content != null) {
            conversation =
                    ConversationManager.getInstance().getGroupConversation(gid);
        }
        if (conversation != null && groupInt == 0 && content != null) {
            MessageNotifier.getInstance().postMessageEvent(0, strings[0],
                    conversation.receiveMessage(content, "", strings[3], "", ctimeMs,
                            eventId, ""));
        }
    }

    /**
     * The first uid is stored under strings[22], and every uid is removed from the stored keeper
     * set, both in one update. For example, keepers {5, 7} and uids [7] store 7 and leave keepers
     * {5}. An empty uid list skips storage but still reaches the notice logic below.
     */
    static void notifyGroupOwnerChanged(long fromUid, long gid, long eventId, List<Long> uids,
                                        List<String> usernames, long ctimeMs) {
        if (!uids.isEmpty()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(strings[22], (Long) uids.get(0));
            Set<Long> keeperIds = GroupTable.getKeeperIds(gid);
            if (keeperIds != null) {
                keeperIds.removeAll(uids);
                contentValues.put(strings[21], JsonUtil.toJson(keeperIds));
            }
            // addGroupMuteList runs only when the row update succeeded and a keeper set existed,
            // so the in-memory list follows the table.
            if (GroupTable.updateGroup(gid, contentValues) && keeperIds != null) {
                ConversationManager.getInstance().addGroupMuteList(gid, uids);
            }
        }
        // The current user being among the uids lets the notice through even when the group int is
        // non-zero.
        boolean contains = uids.contains(CurrentUser.getUserId());
        LocalConversation conversation = ConversationManager.getInstance().findGroupConversation(gid);
        int groupInt = GroupTable.getGroupInt(gid, strings[4]);
        if (conversation == null && (groupInt == 0 || contains)) {
            conversation = ConversationManager.getInstance().getGroupConversation(gid);
        }
        if (conversation == null || !(groupInt == 0 || contains)) {
            Logger.debug(logTag, strings[20]);
            return;
        }
        GroupEventContent content = GroupEventContent.create(gid, fromUid,
                EventNotificationType.group_owner_changed, uids, usernames, null);
        if (content != null) {
            MessageNotifier.getInstance().postMessageEvent(0, strings[0],
                    conversation.receiveMessage(content, "", strings[3], "", ctimeMs,
                            eventId, ""));
        }
    }

    /**
     * For example, a stored silenced set {3} with uids [4] and action 1 writes {3, 4}, and action
     * 2 with uids [3] writes {}. A missing stored set skips both the write and the in-memory
     * change, but the notice is still attempted.
     */
    synchronized void updateSilencedMembers(long fromUid, long gid, long eventId, List<Long> uids,
                                            List<String> usernames, long ctimeMs, int action) {
        Set<Long> silencedIds = GroupTable.getSilencedIds(gid);
        if (silencedIds != null) {
            ContentValues contentValues = new ContentValues();
            if (action == 1) {
                silencedIds.addAll(uids);
            } else if (action == 2) {
                silencedIds.removeAll(uids);
            }
            contentValues.put(strings[28], JsonUtil.toJson(silencedIds));
            // The in-memory lists are changed only after the row update succeeds:
            // removeGroupMemberIds for action 1, removeGroupBlacklist for action 2.
            if (GroupTable.updateGroup(gid, contentValues)) {
                if (action == 1) {
                    ConversationManager.getInstance().removeGroupMemberIds(gid, uids);
                } else if (action == 2) {
                    ConversationManager.getInstance().removeGroupBlacklist(gid, uids);
                }
            }
        }
        boolean contains = uids.contains(CurrentUser.getUserId());
        LocalConversation conversation =
                ConversationManager.getInstance().findGroupConversation(gid);
        int groupInt = GroupTable.getGroupInt(gid, strings[4]);
        if (conversation == null && (groupInt == 0 || contains)) {
            conversation =
                    ConversationManager.getInstance().getGroupConversation(gid);
        }
        if (conversation == null || !(groupInt == 0 || contains)) {
            Logger.debug(logTag, strings[31]);
            return;
        }
        // For actions other than 1 or 2 the type stays null and is passed to create. If create
        // returns null, nothing is posted.
        EventNotificationType eventNotificationType = null;
        if (action == 1) {
            eventNotificationType = EventNotificationType.group_member_keep_silence;
        } else if (action == 2) {
            eventNotificationType =
                    EventNotificationType.group_member_keep_silence_cancel;
        }
        GroupEventContent content =
                GroupEventContent.create(gid, fromUid, eventNotificationType, uids, usernames, null);
        if (content != null) {
            MessageNotifier.getInstance().postMessageEvent(0, strings[0],
                    conversation.receiveMessage(content, "", strings[3], "", ctimeMs,
                            eventId, ""));
        }
    }

    /**
     * Removes the uids from the stored member, silenced and keeper sets, and also drops the id
     * parsed from desc from the keepers, all in one row update. For example, members {1, 2, 3},
     * keepers {2, 9}, uids [2] and a desc id of 9 write members {1, 3} and keepers {}, and store 9
     * under strings[22].
     */
    synchronized void exitMembers(long fromUid, long gid, long eventId, List<Long> uids,
                                  List<String> usernames, long ctimeMs, String desc) {
        Set<Long> groupMemberList = GroupTable.getMemberIds(gid);
        if (groupMemberList != null) {
            groupMemberList.removeAll(uids);
            ContentValues contentValues = new ContentValues();
            // The member column is rewritten from the set left after removal.
            contentValues.put(strings[1], JsonUtil.toJson(groupMemberList));
            Set<Long> silencedIds = GroupTable.getSilencedIds(gid);
            if (silencedIds != null) {
                silencedIds.removeAll(uids);
                contentValues.put(strings[28], JsonUtil.toJson(silencedIds));
            }
            long putIdValue = putIdValue(contentValues, desc);
            Set<Long> keeperIds = GroupTable.getKeeperIds(gid);
            if (keeperIds != null) {
                keeperIds.removeAll(uids);
                keeperIds.remove(putIdValue);
                contentValues.put(strings[21], JsonUtil.toJson(keeperIds));
            }
            if (GroupTable.updateGroup(gid, contentValues)) {
                ConversationManager.getInstance().setGroupMemberList(gid, uids);
                if (silencedIds != null) {
                    ConversationManager.getInstance().removeGroupBlacklist(gid, uids);
                }
                if (keeperIds != null) {
                    List<Long> arrayList = new ArrayList<>();
                    // The list passed to addGroupMuteList starts with the parsed id, followed by
                    // the leaving uids.
                    arrayList.add(Long.valueOf(putIdValue));
                    arrayList.addAll(uids);
                    ConversationManager.getInstance().addGroupMuteList(gid, arrayList);
                }
            } else {
                Logger.warn(logTag, strings[33]);
            }
        }
        boolean contains = uids.contains(CurrentUser.getUserId());
        // Read before the reset below, so the check further down sees the value from before this
        // event.
        int groupInt = GroupTable.getGroupInt(gid, strings[4]);
        // When the current user is among the leavers, both int fields of the group row are set to
        // 0.
        if (contains) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put(strings[4], Integer.valueOf(0));
            contentValues2.put(strings[30], Integer.valueOf(0));
            GroupTable.putGroupValues(gid, contentValues2);
        }
        LocalConversation conversation =
                ConversationManager.getInstance().findGroupConversation(gid);
        if (conversation == null && groupInt == 0 && !contains) {
            conversation =
                    ConversationManager.getInstance().getGroupConversation(gid);
        }
        if (conversation == null || !(groupInt == 0 || contains)) {
            Logger.debug(logTag, strings[32]);
            return;
        }
        GroupEventContent content = GroupEventContent.create(gid, fromUid,
                EventNotificationType.group_member_exit, uids, usernames, null);
        if (content != null) {
            MessageNotifier.getInstance().postMessageEvent(0, strings[0],
                    conversation.receiveMessage(content, "", strings[3], "", ctimeMs,
                            eventId, ""));
        }
    }

    /**
     * Starts a GetGroupInfoTask with no callback to refresh the group, and posts the
     * group_info_updated notice right away without waiting for the task. The notice is posted only
     * when the group int is 0.
     */
    static void notifyGroupInfoUpdated(EventNotification event) {
        long gid = event.getGid();
        new GetGroupInfoTask(gid, null, false, false).execute();
        GroupEventContent groupEventContent =
                new GroupEventContent(gid, event.getFromUid(),
                        EventNotificationType.group_info_updated, null, null, false, null);
        LocalConversation conversation =
                ConversationManager.getInstance().findGroupConversation(gid);
        int groupInt = GroupTable.getGroupInt(gid, strings[4]);
        if (conversation == null && groupInt == 0) {
            conversation =
                    ConversationManager.getInstance().getGroupConversation(gid);
        }
        if (conversation != null && groupInt == 0) {
            MessageNotifier.getInstance().postMessageEvent(0, strings[0],
                    conversation
                            .receiveMessage(groupEventContent, "", strings[3], "",
                                    event.getCtimeMs(), event.getEventId(), ""));
        }
    }

    /**
     * If the current user, with a non-zero id, is among the added uids, the group is fetched from
     * the server and addMembersAndNotify runs later in that callback with fetched true. Otherwise
     * the stored member set is extended locally and passed with fetched false. The asynchronous
     * branch runs outside this method's lock.
     */
    final synchronized void handleMembersAdded(final long fromUid, final long gid, final long eventId,
                                               final List<Long> uids, final List<String> usernames,
                                               final long ctimeMs) {
        long userId = CurrentUser.getUserId();
        if (0 != userId && uids.contains(userId)) {
            Logger.info(logTag, strings[34]);
            new GetGroupInfoTask(gid,
                    new GetGroupInfoCallback(false) {

                        @Override
                        public final void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo) {
                            Set<Long> memberIds;
                            // On success the server's member ids are used as they are. On failure
                            // the stored set plus the new uids is used, for example {1, 2} with
                            // uids [3] gives {1, 2, 3}. An empty or missing stored set becomes an
                            // empty set without the new uids, so memberIds is never null here.
                            if (responseCode == 0) {
                                memberIds = ((GroupTargetInfo) groupInfo).getMemberIds();
                            } else {
                                memberIds = GroupTable.getMemberIds(gid);
                                if (memberIds == null || memberIds.isEmpty()) {
                                    memberIds = new LinkedHashSet<>();
                                } else {
                                    memberIds.addAll(uids);
                                }
                            }
                            NotificationHandler.addMembersAndNotify(fromUid, gid, eventId, ctimeMs, uids, usernames,
                                    memberIds, true);
                        }
                    }, true, false).execute();
        } else {
            Set<Long> groupMemberList = GroupTable.getMemberIds(gid);
            // A null stored set is passed as null, so addMembersAndNotify skips storage. An empty
            // set is passed without the new uids and written as it is.
            if (!(groupMemberList == null || groupMemberList.isEmpty())) {
                groupMemberList.addAll(uids);
            }
            addMembersAndNotify(fromUid, gid, eventId, ctimeMs, uids, usernames, groupMemberList, false);
        }
    }

    /**
     * Uses the same action convention as updateSilencedMembers, but the in-memory call is the
     * opposite one: action 1 calls removeGroupMuteList and action 2 calls addGroupMuteList.
     * Everything, the notice included, sits inside the null check, so a group with no stored
     * keeper set gets neither an update nor a notice.
     */
    synchronized void updateGroupKeepers(long fromUid, long gid, long eventId, List<Long> uids,
                                         List<String> usernames, long ctimeMs, int action) {
        Set<Long> keeperIds = GroupTable.getKeeperIds(gid);
        if (keeperIds != null) {
            ContentValues contentValues = new ContentValues();
            if (action == 1) {
                keeperIds.addAll(uids);
            } else if (action == 2) {
                keeperIds.removeAll(uids);
            }
            contentValues.put(strings[21], JsonUtil.toJson(keeperIds));
            if (GroupTable.updateGroup(gid, contentValues)) {
                if (action == 1) {
                    ConversationManager.getInstance().removeGroupMuteList(gid, uids);
                } else if (action == 2) {
                    ConversationManager.getInstance().addGroupMuteList(gid, uids);
                }
            }
            boolean contains = uids.contains(CurrentUser.getUserId());
            LocalConversation conversation =
                    ConversationManager.getInstance().findGroupConversation(gid);
            int groupInt = GroupTable.getGroupInt(gid, strings[4]);
            if (conversation == null && (groupInt == 0 || contains)) {
                conversation =
                        ConversationManager.getInstance().getGroupConversation(gid);
            }
            if (conversation == null || !(groupInt == 0 || contains)) {
                Logger.debug(logTag, strings[35]);
                return;
            }
            EventNotificationType eventNotificationType = null;
            if (action == 1) {
                eventNotificationType = EventNotificationType.group_keeper_added;
            } else if (action == 2) {
                eventNotificationType = EventNotificationType.group_keeper_removed;
            }
            GroupEventContent content =
                    GroupEventContent.create(gid, fromUid, eventNotificationType, uids, usernames, null);
            if (content != null) {
                MessageNotifier.getInstance().postMessageEvent(0, strings[0],
                        conversation.receiveMessage(content, "", strings[3], "", ctimeMs,
                                eventId, ""));
            }
        }
    }

    /**
     * Does nothing. Group events reach the member methods through handleEvents and
     * GroupNotifyCallback.
     */
    @Override
    protected final void handleGroupEvents(String value, List<EventNotification> events, int type) {
    }

    /**
     * Like exitMembers, except that the id parsed from desc goes only into the row and is not
     * taken out of the keeper set. Also, a conversation may be created when the current user is
     * among the removed uids.
     */
    synchronized void removeMembers(long fromUid, long gid, long eventId, List<Long> uids,
                                    List<String> usernames, long ctimeMs, String desc) {
        Set<Long> groupMemberList = GroupTable.getMemberIds(gid);
        if (groupMemberList != null) {
            groupMemberList.removeAll(uids);
            ContentValues contentValues = new ContentValues();
            contentValues.put(strings[1], JsonUtil.toJson(groupMemberList));
            Set<Long> silencedIds = GroupTable.getSilencedIds(gid);
            if (silencedIds != null) {
                silencedIds.removeAll(uids);
                contentValues.put(strings[28], JsonUtil.toJson(silencedIds));
            }
            Set<Long> keeperIds = GroupTable.getKeeperIds(gid);
            if (keeperIds != null) {
                keeperIds.removeAll(uids);
                contentValues.put(strings[21], JsonUtil.toJson(keeperIds));
            }
            // The parsed id is used only for the row update here, so the return value is ignored.
            putIdValue(contentValues, desc);
            if (GroupTable.updateGroup(gid, contentValues)) {
                ConversationManager.getInstance().setGroupMemberList(gid, uids);
                if (silencedIds != null) {
                    ConversationManager.getInstance().removeGroupBlacklist(gid, uids);
                }
                if (keeperIds != null) {
                    ConversationManager.getInstance().addGroupMuteList(gid, uids);
                }
            }
        }
        boolean contains = uids.contains(CurrentUser.getUserId());
        // Read before the reset below, as in exitMembers.
        int groupInt = GroupTable.getGroupInt(gid, strings[4]);
        if (contains) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put(strings[4], Integer.valueOf(0));
            contentValues2.put(strings[30], Integer.valueOf(0));
            GroupTable.putGroupValues(gid, contentValues2);
        }
        LocalConversation conversation =
                ConversationManager.getInstance().findGroupConversation(gid);
        // Unlike exitMembers, the current user's own removal also allows a new conversation, so
        // the removed user still gets the notice.
        if (conversation == null && (groupInt == 0 || contains)) {
            conversation =
                    ConversationManager.getInstance().getGroupConversation(gid);
        }
        if (conversation == null || !(groupInt == 0 || contains)) {
            Logger.debug(logTag, strings[29]);
            return;
        }
        GroupEventContent content = GroupEventContent.create(gid, fromUid,
                EventNotificationType.group_member_removed, uids, usernames, null);
        if (content != null) {
            MessageNotifier.getInstance().postMessageEvent(0, strings[0],
                    conversation.receiveMessage(content, "", strings[3], "", ctimeMs,
                            eventId, ""));
        }
    }

    /**
     * Finds the conversation from targetGid, or, when targetGid is 0, the single conversation with
     * the target user's username and app key. It replaces the message content with a retract
     * prompt and posts a MessageRetractEvent. When the retracted message was the latest one, it
     * also refreshes the notification and the conversation's last message.
     */
    static void retractMessage(EventNotification event, LocalUserInfo fromUser, LocalUserInfo targetUser) {
        LocalConversation conversation;
        long targetGid = event.getTargetGid();
        long msgId = event.getMsgId();
        if (targetGid == 0) {
            conversation = ConversationManager.getInstance()
                    .findSingleConversation(targetUser.getUserName(), targetUser.getAppKey());
        } else {
            conversation = ConversationManager.getInstance().findGroupConversation(targetGid);
        }
        if (conversation == null) {
            Logger.warn(logTag, strings[27]);
        } else {
            MessageEntity messageEntity =
                    (MessageEntity) conversation.getMessage(msgId);
            if (messageEntity != null) {
                String promptText;
                // The prompt is entries[24] when the current user sent the message. Otherwise it
                // is the sender's display name followed by entries[23].
                if (CurrentUser.getUserId() == event.getFromUid()) {
                    promptText = strings[24];
                } else {
                    promptText = fromUser.getDisplayName(true) + strings[23];
                }
                PromptContent promptContent = new PromptContent(promptText, PromptType.message_retract);
                Logger.info(logTag, strings[25] + promptContent.getPromptText());
                conversation.updateMessageContent(messageEntity, promptContent);
                EventBus.getDefault().post(new MessageRetractEvent(conversation, messageEntity));
                // The notification and the stored last message are refreshed only when the
                // retracted message's server id equals that of the conversation's latest message.
                if (msgId == conversation.getLatestMessage().getServerMessageId()
                        .longValue()) {
                    MessageNotifier.getInstance().notifyMessage(messageEntity);
                    ConversationManager.getInstance()
                            .setLastMessage(conversation.getType(), conversation.getTargetId(),
                                    conversation.getTargetAppKey(), messageEntity);
                }
            } else {
                Logger.info(logTag, strings[26]);
            }
            // Runs whether or not the message was found locally, with the message id and the
            // event's ctime.
            conversation.addGroupMember(msgId, event.getCtime());
        }
    }

    @Override
    protected final void handleEvents(List<EventNotification> list, BasicCallback basicCallback) {
        for (EventNotification event : list) {
            // Checked for each event. When the switch is off, the event is only logged: it is
            // neither dispatched nor marked processed.
            if (ConfigChecker.isEnabled(strings[10])) {
                int eventType = event.getEventType();
                long gid;
                // group events are deduplicated per group, all others globally
                if (eventType == 8 || eventType == 10 || eventType == 11 || eventType == 9 || eventType == 12
                        || eventType == 65 || eventType == 80 || eventType == 82) {
                    gid = event.getGid();
                } else {
                    gid = 0L;
                }
                Logger.verbose(logTag, strings[11] + event.getEventId());
                // A duplicate is logged and skipped, and it is not marked again.
                if (EventDeduplicator.getInstance().isDuplicate(gid, event.getEventId())) {
                    Logger.debug(logTag, strings[17] + event.getEventId());
                } else {
                    switch (event.getEventType()) {
                        case 1:
                            UserInfo myInfo = JMessageClient.getMyInfo();
                            // A non-zero sender means a logout: logout and login-state events are
                            // posted before JMessageClient.logout. A sender of 0 means the account
                            // was disabled (extra 1) or deleted. In that case the session and
                            // local data are cleared without a logout call.
                            if (0 != event.getFromUid()) {
                                Logger.debug(logTag, strings[16]);
                                EventBus.getDefault().post(new UserLogoutEvent(myInfo));
                                EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, Reason.user_logout));
                                JMessageClient.logout();
                                break;
                            }
                            Logger.debug(logTag, strings[14]);
                            if (event.getExtra() == 1) {
                                EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, Reason.user_disabled));
                            } else {
                                EventBus.getDefault().post(new UserDeletedEvent(myInfo));
                                EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, Reason.user_deleted));
                            }
                            SessionHelper.clearSession();
                            CleanupHelper.cleanup();
                            break;
                        case 2:
                            UserInfo myInfo2 = JMessageClient.getMyInfo();
                            Logger.verbose(logTag, strings[8]);
                            EventBus.getDefault().post(new LoginStateChangeEvent(myInfo2, Reason.user_password_change));
                            JMessageClient.logout();
                            break;
                        case 5:
                        case 6:
                            Logger.info(logTag, new StringBuilder(strings[15]).append(event.getFromUid()).append(strings[12]).append(event.getGid())
                                    .append(strings[7]).append(event.getToUidlist()).append(strings[9]).append(event.getExtra()).append(strings[5]).append(event.getReturnCode()).toString());
                            // Types 5 and 6 both fetch the sender's info. ContactNotifyCallback
                            // then applies the cache change and posts the contact event.
                            UserChangeNotifier.fetchUserInfo(event.getFromUid(), new ContactNotifyCallback(event));
                            break;
                        case 7:
                            // The friend list is refetched, and FriendListCallback gets this
                            // handler and the event.
                            new GetFriendListTask(new FriendListCallback(this, event), false).execute();
                            break;
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 65:
                        case 80:
                        case 82:
                            // Group types fetch the usernames of the target uids.
                            // GroupNotifyCallback dispatches once they arrive, so the member
                            // methods run after this loop has already marked the event.
                            UserChangeNotifier.fetchUserInfos(event.getToUidlist(), new GroupNotifyCallback(this, event));
                            break;
                        case 37:
                            // Types 37, 38 and 39 refetch a list with no callback. Type 40
                            // refetches the current user's info by username.
                            JMessageClient.getNoDisturblist(null);
                            break;
                        case 38:
                            JMessageClient.getBlacklist(null);
                            break;
                        case 39:
                            JMessageClient.getBlockedGroupsList(null);
                            break;
                        case 40:
                            JMessageClient.getUserInfo(CurrentUser.getUsername(), new MyInfoCallback(this));
                            break;
                        case 55:
                            long fromUid = event.getFromUid();
                            List<Long> toUids;
                            long targetUid;
                            // The conversation partner is the first to-uid when the current user
                            // sent the retracted message, and the sender otherwise. For example,
                            // with current user 10, an event from 10 to [20] targets 20, and an
                            // event from 20 to [10] also targets 20.
                            if (fromUid == CurrentUser.getUserId() && (toUids = event.getToUidlist()) != null
                                    && !toUids.isEmpty()) {
                                targetUid = toUids.get(0).longValue();
                            } else {
                                targetUid = fromUid;
                            }
                            LocalUserInfo fromUser = CacheManager.getInstance().getUserInfo(fromUid);
                            LocalUserInfo targetUser = CacheManager.getInstance().getUserInfo(targetUid);
                            // When the target user is not cached, it is fetched, and
                            // RetractUserInfoCallback gets the event and the cached sender. The
                            // event is still marked processed right away.
                            if (targetUser == null) {
                                Logger.debug(logTag, strings[6]);
                                new GetUserInfoTask(
                                        targetUid, new RetractUserInfoCallback(event, fromUser), false, false, true).execute();
                                break;
                            }
                            retractMessage(event, fromUser, targetUser);
                            break;
                        default:
                            // Unknown types are logged and then marked processed like any other.
                            Logger.warn(logTag, new StringBuilder(strings[13]).append(event.getEventType()).toString());
                            break;
                    }
                    // Marked with the gid chosen above, so the same event id under two different
                    // groups counts as two separate events.
                    EventDeduplicator.getInstance().markProcessed(gid, event.getEventId(),
                            event.getCtime());
                }
            } else {
                Logger.warn(logTag, strings[18]);
            }
        }
        ConfigChecker.sendCallback(basicCallback, 0, strings[0]);
    }
}
