/*
 * Turns a batch of group approval events into EventBus events. prepare collects every sender and
 * target id into a shared set, and process fetches user info for that whole set in one request.
 * When that request answers, it dispatches each event in list order. dispatchEvent checks a config
 * flag and skips event ids already recorded under key 0 in GroupMemberStore. It then builds and
 * posts one of three event types, chosen by type 56, 57 or 58, and records the id so a repeat
 * delivery is skipped. prepare must run before process, because process reads the id set that
 * prepare fills.
 */
package cn.jpush.im.android.helpers.notification;

import android.text.TextUtils;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation2.GroupMemberStore;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.message.ConfigChecker;
import cn.jpush.im.android.message.JsonUtil;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.UserChangeNotifier;
import cn.jpush.im.android.protocol.messages.events.GroupEvent;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.jpush.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ChatMessageHandler extends EventHandler {

    /**
     * Filled by prepare and read only by process. The LinkedHashSet keeps ids in first-seen order
     * and drops duplicates, so a user who sends three events is requested once.
     */
    private final Set<Long> userIds = new LinkedHashSet();

    @Override
    protected final void prepare(String content, List<GroupEvent> events, int sequence) {
        for (GroupEvent event : events) {
            this.userIds.add(event.getFromUid());
            this.userIds.addAll(event.getToUidList());
        }
    }

    /**
     * True for exactly the three types that dispatchEvent's switch handles: 56 and 58 return true,
     * 59 returns false.
     */
    static boolean isApprovalEvent(int eventType) {
        return eventType == 56 || eventType == 57 || eventType == 58;
    }

    /**
     * The gate order matters. If the config flag is off, nothing is posted or recorded, so the
     * same event can be handled later. If the id is already recorded, nothing is posted. Otherwise
     * the event is dispatched and then recorded, including unknown types that only log a warning.
     */
    private void dispatchEvent(GroupEvent event) {
        if (!ConfigChecker.isEnabled(strings[5])) {
            Logger.warn(logTag, strings[4]);
        } else {
            Logger.info(logTag, strings[3] + event.getEventId());
            if (GroupMemberStore.getInstance().isEventRecorded(0L, event.getEventId())) {
                Logger.debug(logTag, strings[2] + event.getEventId());
            } else {
                switch (event.getEventType()) {
                    case 56: {
                        final GroupApprovalEvent.Builder approvalBuilder = new GroupApprovalEvent.Builder();
                        // A type 56 event with a null or empty target list posts nothing, but its
                        // id is still recorded at the end of the method.
                        if (!(event.getToUidList() == null || event.getToUidList().isEmpty())) {
                            approvalBuilder.setcTime(event.getCtime()).setDesc(event.getDesc().toStringUtf8()).setEventId(event.getEventId()).setEventType(event.getEventType()).setExtra(event.getExtra()).setGid(event.getGid()).setFromUid(event.getFromUid()).setToUidList(event.getToUidList()).setFromGid(event.getFromGid()).setReturnCode(event.getReturnCode());
                            // The approval event is posted from this callback, so it may reach the
                            // bus after recordEvent has already run. A failed lookup (null
                            // userInfo) still posts the event, just without the approver set.
                            UserChangeNotifier.getUserInfo(event.getFromUid(), new GetUserInfoCallback() {
                                @Override
                                public final void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                                    if (userInfo != null) {
                                        approvalBuilder.setApproveFrom(userInfo);
                                    }

                                    GroupApprovalEvent approvalEvent = approvalBuilder.build();
                                    EventBus.getDefault().post(approvalEvent);
                                }
                            });
                        }
                        break;
                    }
                    case 57: {
                        final GroupApprovalRefuseEvent.Builder refuseBuilder = new GroupApprovalRefuseEvent.Builder();
                        refuseBuilder.setcTime(event.getCtime()).setDesc(event.getDesc().toStringUtf8()).setEventId(event.getEventId()).setEventType(event.getEventType()).setExtra(event.getExtra()).setGid(event.getGid()).setFromUid(event.getFromUid()).setToUidList(event.getToUidList()).setFromGid(event.getFromGid()).setReturnCode(event.getReturnCode());
                        // Unlike type 56, a refusal is built and posted even when the target list
                        // is empty.
                        UserChangeNotifier.getUserInfo(event.getFromUid(), new GetUserInfoCallback() {
                            @Override
                            public final void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                                if (userInfo != null) {
                                    refuseBuilder.setApproveFrom(userInfo);
                                }

                                GroupApprovalRefuseEvent refuseEvent = refuseBuilder.build();
                                EventBus.getDefault().post(refuseEvent);
                            }
                        });
                        break;
                    }
                    case 58: {
                        String desc = event.getDesc().toStringUtf8();
                        // Stays 0 when desc is empty or the JSON lacks the key; for example an
                        // empty desc gives approvalEventId 0.
                        long approvalEventId = 0L;
                        if (!TextUtils.isEmpty(desc)) {
                            JsonObject json = JsonUtil.fromJson(desc, JsonObject.class);
                            if (json.has(strings[0])) {
                                approvalEventId = json.getAsJsonPrimitive(strings[0]).getAsLong();
                            }
                        }

                        GroupApprovedNotificationEvent approvedEvent = new GroupApprovedNotificationEvent(false, approvalEventId, event.getFromGid(), event.getFromUid(), event.getToUidList());
                        EventBus.getDefault().post(approvedEvent);
                        break;
                    }
                    default:
                        Logger.warn(logTag, strings[1] + event.getEventType());
                        break;
                }

                // Recording the id with its ctime makes the isEventRecorded check above skip any
                // later delivery of the same event.
                GroupMemberStore.getInstance().recordEvent(0L, event.getEventId(), event.getCtime());
            }
        }
    }

    @Override
    protected final void process(final List<GroupEvent> events, final BasicCallback callback) {
        // The callback reads neither the response code nor the user list. Every event is
        // dispatched whether or not the fetch succeeded, and the caller always gets code 0.
        GetUserInfoListCallback userInfoCallback = new GetUserInfoListCallback(false) {
            // Computed once when the class is loaded, in the static block below, and passed as the
            // message with result code 0.
            private static final String resultMessage;

            static {
                char[] chars = "".toCharArray();
                int length = chars.length;
                int position = 0;
                // each character is XOR-ed with a five-value rotating key
                if (length <= 1 || length > position) {
                    do {
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 100;
                                break;
                            case 1:
                                key = 114;
                                break;
                            case 2:
                                key = 113;
                                break;
                            case 3:
                                key = 3;
                                break;
                            default:
                                key = 34;
                                break;
                        }
                        chars[position] = (char) (key ^ chars[position]);
                        position++;
                    } while (length > position);
                }
                resultMessage = new String(chars).intern();
            }

            @Override
            public final void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfos) {
                for (GroupEvent event : events) {
                    dispatchEvent(event);
                }

                // Sent after the dispatch loop returns. Approval and refusal events may still be
                // posted later by their own user-info callbacks.
                ConfigChecker.invokeCallback(callback, 0, resultMessage);
            }
        };
        UserChangeNotifier.getUserInfoList(this.userIds, userInfoCallback);
    }

    /**
     * Six entries filled by the static block below: index 5 is the config key checked, 4 the
     * disabled warning, 3 and 2 log prefixes, 0 the JSON key for the approval id, and 1 the
     * unknown-type warning.
     */
    private static final String[] strings;
    private static final String logTag;

    static {
        // state begins at -1, so the first pass takes the default branch and fills slot 0. States
        // 0 to 3 then fill slots 1 to 4, and state 4 fills slot 5 and breaks. That makes six
        // passes for six entries, in index order.
        String[] decoded = new String[6];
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
                        key = 82;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 94;
                        break;
                    default:
                        key = 79;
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
        logTag = ChatMessageHandler.class.getSimpleName();
    }
}
