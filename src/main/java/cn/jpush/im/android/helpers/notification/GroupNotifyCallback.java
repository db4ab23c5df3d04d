/*
 * Takes the usernames fetched for a group event's target uids and sends the event, by its type, to
 * the NotificationHandler method that updates the stored group row, the in-memory group lists and
 * the group conversation. The handler and the event are fixed at construction. gotResult logs the
 * result, stops on a failed or null lookup, and then dispatches. Types 9 (when the sender is
 * non-zero), 10, 11, 65, 80 and 82 pass getToUidlist together with the fetched list, so the
 * handler can name the members. Type 12 needs only the event.
 */
package cn.jpush.im.android.helpers.notification;

import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.UserChangeNotifier;
import cn.jpush.im.android.protocol.im.events.EventNotification;

import java.util.List;

final class GroupNotifyCallback extends UserChangeNotifier.Listener {

    private static final String[] strings;

    static {
        String[] encoded = new String[] {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // XORs every character with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    /**
     * Shared with every callback that handleEvents creates with the same handler. Its instance
     * methods called here are synchronized on it, so these member updates run one at a time.
     */
    final NotificationHandler notificationHandler;
    final EventNotification event;

    GroupNotifyCallback(NotificationHandler notificationHandler, EventNotification event) {
        this.notificationHandler = notificationHandler;
        this.event = event;
    }

    @Override
    public final void gotResult(int responseCode, String responseMessage, List<String> list) {
        Logger.info(NotificationHandler.logTag,
                new StringBuilder(strings[1]).append(this.event.getToUidlist())
                        .append(strings[3]).append(list).append(strings[0])
                        .append(this.event.getEventType()).toString());
        // A non-zero response code or a null list ends processing with only a warning. No group
        // change is applied for this event and nothing is retried here.
        if (responseCode != 0 || list == null) {
            Logger.warn(NotificationHandler.logTag, strings[2]);
            return;
        }
        switch (this.event.getEventType()) {
            case 9:
                // A sender uid of 0 sends type 9 down the dissolve path, which posts a
                // group_dissolved notice and leaves the member sets alone. Any other sender goes
                // through exitMembers with the description text.
                if (this.event.getFromUid() == 0) {
                    NotificationHandler.notifyGroupDissolved(this.event.getFromUid(),
                            this.event.getGid(), this.event.getEventId(), this.event.getCtimeMs());
                    return;
                } else {
                    this.notificationHandler.exitMembers(this.event.getFromUid(), this.event.getGid(),
                            this.event.getEventId(), this.event.getToUidlist(), list, this.event.getCtimeMs(),
                            this.event.getDescription().toStringUtf8());
                    return;
                }
            case 10:
                // The approval event is sent before handleMembersAdded updates the stored member
                // list.
                GroupApprovedNotificationEvent.processAndSendGroupApprovedEvent(this.event);
                this.notificationHandler.handleMembersAdded(this.event.getFromUid(), this.event.getGid(),
                        this.event.getEventId(), this.event.getToUidlist(), list, this.event.getCtimeMs());
                return;
            case 11:
                this.notificationHandler.removeMembers(this.event.getFromUid(), this.event.getGid(),
                        this.event.getEventId(), this.event.getToUidlist(), list, this.event.getCtimeMs(),
                        this.event.getDescription().toStringUtf8());
                return;
            case 12:
                NotificationHandler.notifyGroupInfoUpdated(this.event);
                return;
            case 65:
                // getExtra is passed as the action. 1 adds the uids to the silenced set, 2 removes
                // them, and any other value writes the set back unchanged.
                this.notificationHandler.updateSilencedMembers(this.event.getFromUid(),
                        this.event.getGid(), this.event.getEventId(), this.event.getToUidlist(), list,
                        this.event.getCtimeMs(), this.event.getExtra());
                return;
            case 80:
                // Uses the same action convention as type 65, this time applied to the keeper set.
                this.notificationHandler.updateGroupKeepers(this.event.getFromUid(),
                        this.event.getGid(), this.event.getEventId(), this.event.getToUidlist(), list,
                        this.event.getCtimeMs(), this.event.getExtra());
                return;
            case 82:
                NotificationHandler.notifyGroupOwnerChanged(this.event.getFromUid(),
                        this.event.getGid(), this.event.getEventId(), this.event.getToUidlist(), list,
                        this.event.getCtimeMs());
                return;
            // Other types, including 8, which handleEvents also routes to this callback, do
            // nothing.
            default:
                return;
        }
    }
}
