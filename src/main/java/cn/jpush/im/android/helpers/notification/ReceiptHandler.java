/*
 * Applies batches of contact and group-setting events whose types run from 100 to 103. In refresh
 * mode prepare only reads an event type from the content string, and process starts the task that
 * downloads that whole list again. Otherwise prepare replays the events in sort-key order into two
 * user-id sets, two group-id sets and a contact-info map. process then fetches the affected users
 * and groups, and applyChanges writes the sets into the caches once the final fetch callback
 * reports success. All this state lives in instance fields shared by prepare, process and
 * applyChanges, so prepare must run first.
 */
package cn.jpush.im.android.helpers.notification;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.CurrentUser;
import cn.jpush.im.android.conversation2.CacheManager;
import cn.jpush.im.android.conversation2.GroupDataCache;
import cn.jpush.im.android.conversation2.GroupMemberStore;
import cn.jpush.im.android.message.ConfigChecker;
import cn.jpush.im.android.message.JsonUtil;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.UserChangeNotifier;
import cn.jpush.im.android.protocol.messages.events.GroupEvent;
import cn.jpush.im.android.tasks.GetBlackListTask;
import cn.jpush.im.android.tasks.GetBlockedGroupsTask;
import cn.jpush.im.android.tasks.GetFriendListTask;
import cn.jpush.im.android.tasks.GetGroupInfoListTask;
import cn.jpush.im.android.tasks.GetGroupInfoListTaskMng;
import cn.jpush.im.android.tasks.GetNoDisturbListTask;
import cn.jpush.im.android.tasks.JsonModels;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ReceiptHandler extends EventHandler {

    /**
     * Set by prepare: in refresh mode it is parsed from the content, otherwise it is the type of
     * the last event not sent by the current user, in sort order. process and applyChanges each
     * switch on this one value, so a batch that mixes types is applied under that final type.
     */
    private int eventType;
    /**
     * Together with blockedIds it holds user ids; updateLists moves an id between them so it sits
     * in at most one. process fetches both, and applyChanges treats them as the false and true
     * side of each flag.
     */
    private final Set<Long> friendIds = new LinkedHashSet();
    private final Set<Long> blockedIds = new LinkedHashSet();
    /**
     * Keyed by user id. Extra 7 merges entries into it, extra 6 removes them, and applyChanges
     * hands it to the cache for type 100.
     */
    private final Map<Long, JsonModels.ContactInfoEntity> contactInfos = new HashMap<>();
    /**
     * Group ids with the flag off or on, kept apart by updateLists in the same way as the user
     * sets.
     */
    private final Set<Long> noDisturbOffIds = new LinkedHashSet();
    private final Set<Long> noDisturbOnIds = new LinkedHashSet();

    /**
     * False only for 103. Extras 1 and 2 therefore update the user sets for types 100 to 102 and
     * the group sets for 103.
     */
    private static boolean isNotBlockedGroup(int eventType) {
        return 103 != eventType;
    }

    /**
     * Inclusive range: 100 and 103 return true, 99 and 104 return false.
     */
    static boolean isReceiptEvent(int eventType) {
        return eventType >= 100 && eventType <= 103;
    }

    @Override
    protected final void prepare(String content, List<GroupEvent> events, int sequence) {
        // In refresh mode the events are not read. If parsing fails, eventType keeps its earlier
        // value (0 on a new instance), and that matches no case in process.
        if (refreshAll) {
            Logger.verbose(logTag, strings[17]);
            if (content != null) {
                try {
                    this.eventType = Integer.parseInt(content.split("")[1]);
                } catch (NumberFormatException ex) {
                    Logger.error(logTag, strings[15]);
                }
            }
        } else {
            // Sorting by sort key replays the events in order, so later changes to an id override
            // earlier ones. Two events with the same key keep only the one later in the list.
            TreeMap sortedEvents = new TreeMap();
            for (GroupEvent event : events) {
                sortedEvents.put(event.getSortKey(), event);
            }

            for (GroupEvent event : (Collection<GroupEvent>) sortedEvents.values()) {
                // Events sent by the current uid are skipped and do not change eventType.
                if (JCoreInterface.getUid() == event.getFromUid()) {
                    Logger.notice(logTag, strings[18]);
                } else {
                    Logger.verbose(logTag, new StringBuilder(strings[4]).append(event.getEventId()).append(strings[7]).append(event.getCtime()).append(strings[12]).append(event.getEventType()).append(strings[6]).append(event.getExtra()).append(strings[8]).append(event.getDesc().toStringUtf8()).append(strings[9]).append(event.getToUidList()).toString());
                    List<Long> ids = event.getToUidList();
                    this.eventType = event.getEventType();
                    // Extras 5, 6, 31 and 32 always touch the user sets, and 33 and 34 the group
                    // sets. Extras 1 and 2 depend on the type, and 35 and 36 set the current
                    // user's status. Any other extra changes nothing, but the event's type has
                    // already been stored.
                    switch (event.getExtra()) {
                        case 1:
                            this.updateLists(isNotBlockedGroup(this.eventType), true, ids);
                            break;
                        case 2:
                            this.updateLists(isNotBlockedGroup(this.eventType), false, ids);
                            break;
                        case 5:
                            this.updateLists(true, true, ids);
                            break;
                        case 6:
                            this.updateLists(true, false, ids);
                            // A removal also drops any pending contact info for those ids, so an
                            // extra 7 earlier in the batch is cancelled.
                            for (Long id : ids) {
                                this.contactInfos.remove(id);
                            }
                            break;
                        case 7:
                            this.updateLists(true, true, ids);
                            // Only the first target id is used. Memo fields merge only when
                            // non-null: an event carrying memo_others followed by one carrying
                            // only memo_name keeps both values.
                            long userId = ids.get(0).longValue();
                            JsonModels.ContactInfoEntity received = JsonUtil.parse(event.getDesc().toStringUtf8(), JsonModels.ContactInfoEntity.class);
                            JsonModels.ContactInfoEntity existing = this.contactInfos.get(userId);
                            if (existing != null) {
                                if (received.memo_name != null) {
                                    existing.memo_name = received.memo_name;
                                }

                                if (received.memo_others != null) {
                                    existing.memo_others = received.memo_others;
                                }
                            } else {
                                this.contactInfos.put(userId, received);
                            }
                            break;
                        case 31:
                            this.updateLists(true, true, ids);
                            break;
                        case 32:
                            this.updateLists(true, false, ids);
                            break;
                        case 33:
                            this.updateLists(false, true, ids);
                            break;
                        case 34:
                            this.updateLists(false, false, ids);
                            break;
                        case 35:
                            CurrentUser.setStatus(1);
                            break;
                        case 36:
                            CurrentUser.setStatus(0);
                            break;
                        default:
                            break;
                    }
                }
            }

            Logger.verbose(logTag, new StringBuilder(strings[10]).append(sequence).append(strings[11]).append(this.eventType).append(strings[5]).append(this.blockedIds).append(strings[19]).append(this.friendIds).append(strings[13]).append(this.noDisturbOnIds).append(strings[14]).append(this.noDisturbOffIds).append(strings[16]).toString());
        }
    }

    private void applyChanges() {
        // One ContentValues is reused. put replaces the value under the same key, so the first
        // update writes 1 and the second writes 0.
        ContentValues values = new ContentValues();
        switch (this.eventType) {
            case 100:
                // For 100, contact info is written and notes are cleared for the ids in friendIds.
                CacheManager.getInstance().updateContactInfo(this.contactInfos);
                CacheManager.getInstance().clearNoteInfo(this.friendIds);
                break;
            case 101:
                CacheManager.getInstance().updateStarredUsers(this.blockedIds, true);
                CacheManager.getInstance().updateStarredUsers(this.friendIds, false);
                break;
            case 102:
                CacheManager.getInstance().updateBlockedUsers(this.blockedIds, true);
                CacheManager.getInstance().updateBlockedUsers(this.friendIds, false);
                // Type 102 updates both the user blocked flags and the group column at index 0;
                // type 103 updates only the group column at index 1.
                values.put(strings[0], Integer.valueOf(1));
                GroupDataCache.updateGroups(this.noDisturbOnIds, values);
                values.put(strings[0], Integer.valueOf(0));
                GroupDataCache.updateGroups(this.noDisturbOffIds, values);
                break;
            case 103:
                values.put(strings[1], Integer.valueOf(1));
                GroupDataCache.updateGroups(this.noDisturbOnIds, values);
                values.put(strings[1], Integer.valueOf(0));
                GroupDataCache.updateGroups(this.noDisturbOffIds, values);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void process(List<GroupEvent> events, final BasicCallback callback) {
        if (this.refreshAll) {
            // In refresh mode the download tasks are started without waiting, and the callback
            // reports 0 at once. applyChanges is not used in this mode.
            Logger.verbose(logTag, new StringBuilder(strings[3]).append(this.eventType).toString());
            switch (this.eventType) {
                case 100 :
                    (new GetFriendListTask(null, false)).execute();
                    break;
                case 101 :
                    (new GetBlackListTask(null, false)).execute();
                    break;
                case 102 :
                    (new GetNoDisturbListTask(false)).execute();
                    break;
                case 103 :
                    (new GetBlockedGroupsTask(null, false)).execute();
                    break;
                default:
                    break;
            }

            ConfigChecker.invokeCallback(callback, 0, strings[2]);
        } else {
            // Blocked ids come first, then friend ids; updateLists keeps the two sets disjoint, so
            // no id is fetched twice.
            List<Long> userIds = new ArrayList<>(this.blockedIds);
            userIds.addAll(this.friendIds);
            List<Long> groupIds = new ArrayList<>(this.noDisturbOnIds);
            groupIds.addAll(this.noDisturbOffIds);
            // With nothing to fetch, success is reported at once and applyChanges is skipped. This
            // return also skips recordEvents at the end of the method.
            if (userIds.isEmpty() && groupIds.isEmpty()) {
                ConfigChecker.invokeCallback(callback, 0, strings[2]);
                return;
            }
            // With both lists the caller hears once: after both requests, or at the first failure.
            final AtomicInteger pending = new AtomicInteger(userIds.isEmpty() || groupIds.isEmpty() ? 1 : 2);

            if (!userIds.isEmpty()) {
                UserChangeNotifier.fetchUsers(userIds, new UserChangeNotifier.FetchCallback() {
                    @Override
                    public final void gotResult(int responseCode, String responseMessage, List<String> result) {
                        // A success decrements and continues only on reaching 0. A failure sets
                        // pending to 0 and continues only if it was not already 0. With both lists
                        // (2): a user success makes 1 and returns, then a group failure finds 1,
                        // reports the failure and skips applyChanges. If the users fail first,
                        // their callback reports the failure, and a later group success takes the
                        // count to -1 and returns.
                        if (responseCode == 0 ? pending.decrementAndGet() != 0 : pending.getAndSet(0) == 0) {
                            return;
                        }
                        // Reached with code 0 only by the last success, so applyChanges runs once,
                        // and only when every request has succeeded.
                        if (responseCode == 0) {
                            applyChanges();
                        }

                        ConfigChecker.invokeCallback(callback, responseCode, responseMessage);
                    }
                });
            }

            if (!groupIds.isEmpty()) {
                // One entry per group id with a null second argument; LinkedHashMap keeps the on
                // ids ahead of the off ids.
                Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups = new LinkedHashMap<>();
                for (Long id : groupIds) {
                    long groupId = id;
                    GetGroupInfoListTaskMng.GroupEntity entity = new GetGroupInfoListTaskMng.GroupEntity(groupId, null);
                    groups.put(groupId, entity);
                }

                (new GetGroupInfoListTask(CurrentUser.getId(), groups, new GetGroupInfoListTask.GetGroupInfoInBatchCallback() {
                    @Override
                    public final void gotResult(int responseCode, String responseMessage, Map<Long, GetGroupInfoListTaskMng.GroupEntity> result) {
                        if (responseCode == 0 ? pending.decrementAndGet() != 0 : pending.getAndSet(0) == 0) {
                            return;
                        }
                        if (responseCode == 0) {
                            applyChanges();
                        }

                        ConfigChecker.invokeCallback(callback, responseCode, responseMessage);
                    }
                }, false)).execute();
            }
        }

        // Runs in both modes right after the requests start, before their callbacks, so events are
        // recorded even if a fetch later fails.
        GroupMemberStore.getInstance().recordEvents(0L, events);
    }

    /**
     * For users, added removes ids from friendIds and adds them to blockedIds; not added does the
     * reverse. Groups use the on and off sets the same way. For example, id 7 added and then
     * removed within one batch ends in friendIds only.
     */
    private void updateLists(boolean userList, boolean added, List<Long> ids) {
        if (userList && added) {
            this.friendIds.removeAll(ids);
            this.blockedIds.addAll(ids);
        } else if (userList) {
            this.friendIds.addAll(ids);
            this.blockedIds.removeAll(ids);
        } else if (added) {
            this.noDisturbOffIds.removeAll(ids);
            this.noDisturbOnIds.addAll(ids);
        } else {
            this.noDisturbOffIds.addAll(ids);
            this.noDisturbOnIds.removeAll(ids);
        }
    }

    /**
     * Twenty entries used as log fragments and, at indices 0 and 1, as group column keys.
     */
    private static final String[] strings;
    private static final String logTag;

    static {
        // state begins at -1, so the first pass fills slot 0. States 0 to 17 then fill slots 1 to
        // 18, and state 18 fills slot 19 and breaks. That makes twenty passes, one per entry, in
        // index order.
        String[] decoded = new String[20];
        String encoded = "";
        int state = -1;
        int slot = 0;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // each character is XOR-ed with a five-value rotating key
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 111;
                        break;
                    default:
                        key = 61;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            } while (position < length);
            String value = new String(chars).intern();
            switch (state) {
                case 0:
                    decoded[slot] = value;
                    encoded = "";
                    state = 1;
                    slot = 2;
                    continue decoding;
                case 1:
                    decoded[slot] = value;
                    encoded = "";
                    state = 2;
                    slot = 3;
                    continue decoding;
                case 2:
                    decoded[slot] = value;
                    encoded = "";
                    state = 3;
                    slot = 4;
                    continue decoding;
                case 3:
                    decoded[slot] = value;
                    slot = 5;
                    encoded = "";
                    state = 4;
                    continue decoding;
                case 4:
                    decoded[slot] = value;
                    slot = 6;
                    encoded = "";
                    state = 5;
                    continue decoding;
                case 5:
                    decoded[slot] = value;
                    slot = 7;
                    encoded = "";
                    state = 6;
                    continue decoding;
                case 6:
                    decoded[slot] = value;
                    slot = 8;
                    encoded = "";
                    state = 7;
                    continue decoding;
                case 7:
                    decoded[slot] = value;
                    slot = 9;
                    encoded = "";
                    state = 8;
                    continue decoding;
                case 8:
                    decoded[slot] = value;
                    slot = 10;
                    encoded = "";
                    state = 9;
                    continue decoding;
                case 9:
                    decoded[slot] = value;
                    slot = 11;
                    encoded = "";
                    state = 10;
                    continue decoding;
                case 10:
                    decoded[slot] = value;
                    slot = 12;
                    encoded = "";
                    state = 11;
                    continue decoding;
                case 11:
                    decoded[slot] = value;
                    slot = 13;
                    encoded = "";
                    state = 12;
                    continue decoding;
                case 12:
                    decoded[slot] = value;
                    slot = 14;
                    encoded = "";
                    state = 13;
                    continue decoding;
                case 13:
                    decoded[slot] = value;
                    slot = 15;
                    encoded = "";
                    state = 14;
                    continue decoding;
                case 14:
                    decoded[slot] = value;
                    slot = 16;
                    encoded = "";
                    state = 15;
                    continue decoding;
                case 15:
                    decoded[slot] = value;
                    slot = 17;
                    encoded = "";
                    state = 16;
                    continue decoding;
                case 16:
                    decoded[slot] = value;
                    slot = 18;
                    encoded = "";
                    state = 17;
                    continue decoding;
                case 17:
                    decoded[slot] = value;
                    slot = 19;
                    encoded = "";
                    state = 18;
                    continue decoding;
                case 18:
                    decoded[slot] = value;
                    break decoding;
                default:
                    decoded[slot] = value;
                    encoded = "";
                    state = 0;
                    slot = 1;
                    continue decoding;
            }
        }
        strings = decoded;
        // Log tag is the class's simple name, read through reflection when the class loads.
        logTag = ReceiptHandler.class.getSimpleName();
    }
}
