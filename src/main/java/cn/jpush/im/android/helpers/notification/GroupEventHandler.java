/*
 * Folds a batch of group events into net changes to members, silenced members and keepers, applies
 * them to the cached group data, and turns each event into a group notification message in the
 * group conversation. processEvents sorts the events by id and builds up the change sets and flags
 * in instance fields. resolveMembers then fetches user info for every affected id and calls
 * refreshGroup. refreshGroup either reloads the group from the server or patches the cached
 * member, silenced and keeper lists directly. Both paths end in postGroupEvents, which creates the
 * conversation if needed and posts all messages as one offline-message event. The fields are never
 * cleared, so an instance keeps the state of every event it has processed.
 */
package cn.jpush.im.android.helpers.notification;

import android.content.ContentValues;

import cn.jpush.im.android.CurrentUser;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent.EventNotificationType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.conversation2.ConversationManager;
import cn.jpush.im.android.conversation2.GroupDataCache;
import cn.jpush.im.android.conversation2.GroupMemberStore;
import cn.jpush.im.android.conversation.GroupNotificationMessage;
import cn.jpush.im.android.conversation.LocalConversation;
import cn.jpush.im.android.message.ConfigChecker;
import cn.jpush.im.android.message.ContentValuesUtils;
import cn.jpush.im.android.message.JsonUtil;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.UserChangeNotifier;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.protocol.im.event.GroupEvent;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class GroupEventHandler extends EventHandler {

    private static final String tag = GroupEventHandler.class.getSimpleName();

    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""),
                                              decode(""), decode(""), decode(""), decode(""),
                                              decode(""), decode(""), decode(""), decode(""),
                                              decode(""), decode(""), decode(""), decode(""),
                                              decode("") };

    /**
     * These sets come in pairs: removed/added, silenced/unsilenced and keepers/removed keepers.
     * Each event that adds ids to one set removes them from its partner, so for an id touched
     * several times only the later event counts. For example, user 5 joining (10) and then being
     * removed (11) leaves 5 in removedUserIds only.
     */
    private final Set<Long> removedUserIds       = new LinkedHashSet<Long>();
    private final Set<Long> addedUserIds         = new LinkedHashSet<Long>();
    private final Set<Long> silencedUserIds      = new LinkedHashSet<Long>();
    private final Set<Long> unsilencedUserIds    = new LinkedHashSet<Long>();
    private final Set<Long> keeperIds            = new LinkedHashSet<Long>();
    private final Set<Long> removedKeeperIds     = new LinkedHashSet<Long>();
    /**
     * New owner id, read from the extra payload of events 9 and 11 or from the first user of event
     * 82. A value of 0 makes refreshGroup leave the owner column untouched.
     */
    private long            ownerId              = 0;
    /**
     * Set by any type-12 event. It is read only on the refreshGroup path that skips the full group
     * fetch, where it starts a silent background fetch.
     */
    private boolean         groupInfoUpdated     = false;

    /*
     * 最后一个事件为类型9且包含当前用户
     */
    private boolean dissolved                    = false;

    /*
     * 有事件包含当前用户或者群已解散
     */
    private boolean selfRemoved;

    /*
     * 汇总事件中成员的增删、禁言和管理员变化
     */
    @Override
    protected final void processEvents(String innerId, List<GroupEvent> events, int minId) {

        long currentUid = CurrentUser.getUid();

        /*
         * 按id排序
         */
        TreeMap<Long, GroupEvent> map = new TreeMap<Long, GroupEvent>();
        // Keying by event id puts the events in ascending id order whatever the list order. Two
        // events with the same id keep only the later one from the list.
        for (GroupEvent event : events) {
            map.put(event.getEventId(), event);
        }

        int index = 0;

        for (GroupEvent event : map.values()) {
            Logger.debug(tag, strings[3] + event.getTimestamp() + strings[4] + event.getNotification() +
                          strings[5] + event.getEventType() + strings[2] + event.getUserIds());

            index++;
            // Only the last event in id order sets dissolved. For example, a type-9 event naming
            // the current user followed by a type-10 event leaves dissolved false.
            if (index == map.size()) {
                dissolved = (event.getEventType() == 9 && event.getUserIds()
                        .contains(CurrentUser.getUid()));
            }

            List<Long> users = event.getUserIds();
            // selfRemoved is sticky. Once any event lists the current user, or is a type-9 event
            // from uid 0, later events cannot reset it. This holds for any event type, additions
            // included.
            if (!selfRemoved && (users.contains(CurrentUser.getUid()) || isGroupDissolved(event))) {
                selfRemoved = true;
            }

            switch (event.getEventType()) {
            case 10:
                removedUserIds.removeAll(users);
                addedUserIds.addAll(users);
                break;

            case 11:
                removedUserIds.addAll(users);
                addedUserIds.removeAll(users);
                // The extra bytes are read as UTF-8 text and converted by
                // ContentValuesUtils.toLong. The last such event in id order sets the owner.
                ownerId = ContentValuesUtils.toLong(event.getExtra().toStringUtf8());
                
                // A removed user also loses silenced and keeper status, so the merged cache lists
                // drop those ids too.
                silencedUserIds.removeAll(users);
                unsilencedUserIds.addAll(users);
                
                keeperIds.removeAll(users);
                removedKeeperIds.addAll(users);
                break;

            case 12:
                groupInfoUpdated = true;
                break;
            
            case 9:
                removedUserIds.addAll(users);
                addedUserIds.removeAll(users);
                ownerId = ContentValuesUtils.toLong(event.getExtra().toStringUtf8());
                
                silencedUserIds.removeAll(users);
                unsilencedUserIds.addAll(users);
                
                // Unlike type 11, the owner id carried by this event is also moved out of the
                // keepers, before the listed users are.
                keeperIds.remove(ownerId);
                removedKeeperIds.add(ownerId);
                
                keeperIds.removeAll(users);
                removedKeeperIds.addAll(users);
                
                break;
                
            case 82:
                removedKeeperIds.addAll(users);
                keeperIds.removeAll(users);
                
                // The new owner stops being a keeper. An empty user list gives 0, which
                // refreshGroup treats as no owner change.
                ownerId = users.isEmpty() ? 0 : users.get(0);
                
                break;
                
            case 80:
                // Action 1 adds and action 2 removes. Any other action leaves both sets unchanged;
                // the same holds for type 65 below.
                if (event.getAction() == 1) {
                    keeperIds.addAll(users);            // 加管理员
                    removedKeeperIds.removeAll(users);
                } else if (event.getAction() == 2) {
                    removedKeeperIds.addAll(users);     // 删管理员
                    keeperIds.removeAll(users);
                }
                break;

            case 65:
                if (event.getAction() == 1) {
                    silencedUserIds.addAll(users);           // 禁言
                    unsilencedUserIds.removeAll(users);
                } else if (event.getAction() == 2) {
                    unsilencedUserIds.addAll(users);            // 取消禁言
                    silencedUserIds.removeAll(users);
                }
                break;
            }
        }

        // fetchGroupInfo is inherited from EventHandler. Once true, it sends refreshGroup down the
        // full server-fetch path instead of the local patch.
        if (addedUserIds.contains(currentUid)) {
            fetchGroupInfo = true;
        }

        Logger.debug(tag, strings[1] + addedUserIds + strings[0] + removedUserIds + strings[6] +
                      fetchGroupInfo);
    }

    /**
     * 获取涉及的用户信息后刷新群数据
     * 
     * @param events
     *            群事件列表
     * @param callback
     *            对应于外部调用的callback，用于通知调用结果
     */
    @Override
    protected final void resolveMembers(final List<GroupEvent> events, final BasicCallback callback) {
        // Union of every id a notification may show. It depends on processEvents having filled the
        // sets on this same instance.
        Set<Long> ids = new LinkedHashSet<Long>(addedUserIds);
        ids.addAll(removedUserIds);
        ids.addAll(silencedUserIds);
        ids.addAll(unsilencedUserIds);
        ids.addAll(keeperIds);
        ids.addAll(removedKeeperIds);
        
        // The group id comes from the first event, so events must be non-empty; get(0) throws
        // otherwise.
        final long groupId = events.get(0).getGroupId();

        if (!ids.isEmpty()) {
            /*
             * 获取相关用户的信息
             */
            UserChangeNotifier.fetchUserInfos(ids, new UserChangeNotifier.UserChangeCallback() {

                @Override
                public final void gotResult(int status, String desc, List<String> changedUsers) {
                    // If the user-info fetch fails, the caller gets its status and description,
                    // and neither group data nor events are touched.
                    if (status != 0) {
                        ConfigChecker.invokeCallback(callback, status, desc);
                    } else {
                        refreshGroup(groupId, events, fetchGroupInfo, callback);
                    }
                }
            });
        } else {
            refreshGroup(groupId, events, fetchGroupInfo, callback);
        }
    }

    /**
     * @param fromGroupInfo
     *            true时先获取群信息，成功后再处理事件
     */
    private void refreshGroup(final long groupId, final List<GroupEvent> events, boolean fromGroupInfo, final BasicCallback callback) {

        final long tempOwner = ownerId;
        if (fromGroupInfo) {
            // Full path: the caller receives the fetch's own status. Events are saved and posted
            // only on status 0. The local change sets from processEvents are not applied on this
            // path.
            new GetGroupInfoTask(groupId, new GetGroupInfoCallback(false) {

                @Override
                public final void gotResult(int status, String desc, GroupInfo groupInfo) {
                    if (status == 0) {
                        GroupMemberStore.getInstance().saveEvents(groupId, events);
                        postGroupEvents(groupId, events);
                    }

                    ConfigChecker.invokeCallback(callback, status, desc);
                }
            }, true, false, false).execute();
        } else {
            if (groupInfoUpdated) {
                /*
                 * 不设置callback，静默获取最新的groupInfo
                 */
                new GetGroupInfoTask(groupId, null, false, false).execute();
            }
            Set<Long> members = GroupDataCache.queryMemberIds(groupId);
            Set<Long> blockMembers = GroupDataCache.querySilencedIds(groupId);
            Set<Long> keeperMembers = GroupDataCache.queryKeeperIds(groupId);
            
            // Patching happens only when the cache holds a non-empty member list; otherwise events
            // are still saved and posted. Example: cached {1,2,3}, added {4} and removed {2} give
            // {1,3,4}.
            if (members != null && !members.isEmpty()) {
                /*
                 * 在原来群成员列表中减去被移除的id, 并加上本次添加的id
                 */
                members.addAll(addedUserIds);
                members.removeAll(removedUserIds);
                ContentValues value = new ContentValues();
                if (0 != tempOwner) {
                    value.put(strings[13], tempOwner);
                }
                value.put(strings[12], JsonUtil.toJson(members));
                
                // The silenced and keeper lists are merged only when the cache returns them. A
                // null leaves that column out of the update.
                if (blockMembers != null) {
                    blockMembers.addAll(silencedUserIds);
                    blockMembers.removeAll(unsilencedUserIds);
                    value.put(strings[16], JsonUtil.toJson(blockMembers));
                }
                
                if (keeperMembers != null) {
                    keeperMembers.addAll(keeperIds);
                    keeperMembers.removeAll(removedKeeperIds);
                    value.put(strings[15], JsonUtil.toJson(keeperMembers));
                }
                
                // In-memory conversation state changes only after the cache write reports success,
                // so the two stay in step.
                if (GroupDataCache.update(groupId, value)) {
                    ConversationManager.getInstance().updateMembers(groupId, members);
                    if (blockMembers != null) {
                        ConversationManager.getInstance().updateSilencedMembers(groupId, blockMembers);
                    }
                    if (keeperMembers != null) {
                        ConversationManager.getInstance().updateKeepers(groupId, keeperMembers);
                    }
                }
            }
            
            GroupMemberStore.getInstance().saveEvents(groupId, events);
            postGroupEvents(groupId, events);

            // This path always reports status 0, even when the cache write failed or nothing was
            // patched.
            ConfigChecker.invokeCallback(callback, 0, strings[14]);
        }
    }

    /**
     * 通知用户，负责创建Conversation或向有Conversation的会话传递消息
     */
    private void postGroupEvents(long groupId, List<GroupEvent> events) {

        LocalConversation lc = ConversationManager.getInstance().getGroupConversation(groupId);
        // Nonzero flag: only events that involve the current user, or dissolve the group, produce
        // messages (see the check below).
        final int flag = GroupDataCache.queryInt(groupId, strings[11]);
        boolean haveConversation = true;
        // A missing conversation is created only if the last event did not dissolve the group, and
        // either the flag is 0 or the current user was affected. haveConversation false marks it
        // as new, so it can be deleted if no message results.
        if (lc == null && !dissolved && (0 == flag || selfRemoved)) {
            lc = ConversationManager.getInstance().createConversation(ConversationType.group, String.valueOf(groupId), "", null, 0);
            haveConversation = false;
        }

        // With no conversation, or with a nonzero flag and the current user never affected, no
        // messages are built at all.
        if (lc != null && (0 == flag || selfRemoved)) {
            List<Message> messages = new ArrayList<Message>();
            Set<Long> groupMembers = GroupDataCache.queryMemberIds(groupId);
            for (GroupEvent event : events) {
                // The list is copied so that dropping unnamed users leaves the event's own list
                // intact; the flag check below still reads that list.
                List<Long> users = new ArrayList<Long>(event.getUserIds());
                List<String> nicematedNames = new ArrayList<String>();
                for (Iterator<Long> iterator = users.iterator(); iterator.hasNext();) {
                    long uid = iterator.next();
                    // Uid 0 stays in users but gets no name, so users and names can differ in
                    // length.
                    if (0 == uid) {
                        continue;
                    }
                    // Users whose display name is not yet cached are dropped from the
                    // notification.
                    if (UserChangeNotifier.getDisplayName(uid) == null) {
                        iterator.remove();
                        continue;
                    }
                    nicematedNames.add(UserChangeNotifier.getDisplayName(uid));
                }

                // Events left with no named users are skipped, except types 12 and 9, whose
                // messages can be built without users.
                if (12 != event.getEventType() && users.isEmpty() &&
                    9 != event.getEventType()) {
                    Logger.debug(tag, strings[9] + event.getEventType());
                    continue;
                }
                
                if (0 != flag && !event.getUserIds().contains(CurrentUser.getUid()) && !isGroupDissolved(event)) {
                    /*
                     * 群信息标记无效时，只处理包含当前用户的事件和群解散事件
                     */
                    continue;
                }

                GroupNotificationMessage gnm = null;

                switch (event.getEventType()) {
                case 10: {
                    EventNotificationType eventType = EventNotificationType.group_member_added;

                    // The join event also goes to GroupApprovedNotificationEvent before the
                    // notification is built.
                    GroupApprovedNotificationEvent.processAndSendGroupApprovedEvent(event);

                    gnm = GroupNotificationMessage.create(groupId, event.getFromUid(), eventType, users,
                            nicematedNames, groupMembers);
                    break;
                }
                case 9: {
                    if (event.getFromUid() == 0) {     // 发起者为0时按群解散处理
                        gnm = new GroupNotificationMessage(groupId, event.getFromUid(), EventNotificationType.group_dissolved,
                                null, null, true, null);
                        break;
                    }
                    EventNotificationType eventType = EventNotificationType.group_member_exit;
                    gnm = GroupNotificationMessage.create(groupId, event.getFromUid(), eventType, users, nicematedNames, groupMembers);
                    break;
                }
                case 11: {
                    EventNotificationType eventType = EventNotificationType.group_member_removed;

                    gnm = GroupNotificationMessage.create(groupId, event.getFromUid(), eventType, users, nicematedNames,
                            groupMembers);
                    break;
                }
                case 12: {
                    EventNotificationType eventType = EventNotificationType.group_info_updated;

                    gnm = new GroupNotificationMessage(groupId, event.getFromUid(), eventType, null, null, false, null);
                    break;
                }
                case 82: {
                    EventNotificationType eventType = EventNotificationType.group_owner_changed;

                    // Owner-change events pass null instead of the cached group members, as do
                    // keeper and silence events.
                    gnm = GroupNotificationMessage.create(groupId, event.getFromUid(), eventType, users, nicematedNames, null);
                    break;
                }
                case 80:
                    int type = event.getAction();
                    
                    EventNotificationType eventType = null;
                    if (type == 1) {
                        eventType = EventNotificationType.group_keeper_added;
                    } else if (type == 2) {
                        eventType = EventNotificationType.group_keeper_removed;
                    } else {
                        // Any other action only logs. The break leaves gnm null, so no message is
                        // added for this event.
                        Logger.debug(tag, strings[10]);
                        break;
                    }
                    
                    gnm = GroupNotificationMessage.create(groupId, event.getFromUid(), eventType, users, nicematedNames, null);
                    break;
                    
                case 65:
                    int silenceType = event.getAction();
                    
                    EventNotificationType silenceNotificationType = null;
                    if (silenceType == 1) { // 1. add, 2. remove
                        silenceNotificationType = EventNotificationType.group_member_keep_silence;
                    } else if (silenceType == 2) {
                        silenceNotificationType = EventNotificationType.group_member_keep_silence_cancel;
                    }
                    
                    gnm = GroupNotificationMessage.create(groupId, event.getFromUid(), silenceNotificationType, users, nicematedNames, null);
                    break;
     
                default:
                    Logger.warn(tag, strings[8] + event.getEventType());
                    break;
                }

                if (null != gnm) {
                    // Each notification is stored with the event's id and timestamp, and the
                    // returned Message is collected for one batched post.
                    messages.add(lc.receiveMessage(gnm, "", strings[7], "",
                            event.getEventId(), event.getTimestamp(), ""));
                }
            }
            // All messages from this batch go out together in a single OfflineMessageEvent on the
            // default EventBus.
            if (!messages.isEmpty()) {
                EventBus.getDefault().post(new OfflineMessageEvent(lc, messages));
            } else if (!haveConversation) {
                /*
                 * 此处新建的Conversation最终没有有效事件，则删除该Conversation
                 */
                JMessageClient.deleteGroupConversation(groupId);
            }
        }
    }

    /**
     * A type-9 event from uid 0 counts as the group being dissolved rather than a member leaving.
     */
    private static boolean isGroupDissolved(GroupEvent event) {

        return 9 == event.getEventType() && 0 == event.getFromUid();
    }

    /*
     * 还原加密存放的字符串：逐字符按位置循环异或
     */
    private static String decode(String encoded) {
        // The key cycles every five character positions, so positions 0 and 5 share a key. XOR is
        // its own inverse, so the same routine both encodes and decodes, and intern returns the
        // pooled instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 51;
                break;
            case 1:
                key = 101;
                break;
            case 2:
                key = 77;
                break;
            case 3:
                key = 42;
                break;
            default:
                key = 92;
                break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }
}
