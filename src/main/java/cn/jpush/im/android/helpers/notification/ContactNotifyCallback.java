/*
 * Takes the result of a user-info lookup for a contact event, updates the cached friend state of
 * the sending user, and then posts a ContactNotifyEvent built from the stored event. The
 * constructor keeps the event. gotResult runs when the lookup finishes and gets the fetched
 * usernames in its list argument. Only the first username is used.
 */
package cn.jpush.im.android.helpers.notification;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.conversation2.CacheManager;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.UserChangeNotifier;
import cn.jpush.im.android.protocol.im.events.EventNotification;

import java.util.List;

final class ContactNotifyCallback extends UserChangeNotifier.Listener {

    /**
     * Log texts, filled once by the static block through decode. Entry 1 is logged for event type
     * 6, and entry 0 when the friend flag is set.
     */
    private static final String[] strings;

    static {
        String[] encoded = new String[] {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // decode works character by character, so it returns a string of the same length as
            // its input.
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
                    key = 126;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        // intern hands back the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * Read again on each gotResult call and never replaced after construction.
     */
    final EventNotification event;

    ContactNotifyCallback(EventNotification event) {
        this.event = event;
    }

    @Override
    public final void gotResult(int responseCode, String responseMessage, List<String> list) {
        // For event type 6 the sender's cached entry is reset: the friend flag is cleared, and the
        // display name and alias are set to the empty string.
        if (6 == this.event.getEventType()) {
            Logger.info(NotificationHandler.logTag, strings[1]);
            CacheManager.getInstance().updateFriendFlag(this.event.getFromUid(), false);
            CacheManager.getInstance().updateDisplayName(this.event.getFromUid(), "");
            CacheManager.getInstance().updateAlias(this.event.getFromUid(), "");
        }
        // This check is separate from the first one. If an event has type 6, extra 2 and return
        // code 0, both blocks run: the flag is cleared and then set back to true.
        if (2 == this.event.getExtra() && this.event.getReturnCode() == 0) {
            Logger.info(NotificationHandler.logTag, strings[0]);
            CacheManager.getInstance().updateFriendFlag(this.event.getFromUid(), true);
        }
        String appKeyById = UserChangeNotifier.getAppKeyById(this.event.getFromUid());
        ContactNotifyEvent.Builder builder = new ContactNotifyEvent.Builder();
        // The description is turned into text from its UTF-8 bytes. responseCode and
        // responseMessage are never read, so the event is posted whether or not the lookup
        // succeeded.
        builder.setcTime(this.event.getCtime()).setDesc(this.event.getDescription().toStringUtf8())
                .setEventId(this.event.getEventId()).setEventType(this.event.getEventType())
                .setExtra(this.event.getExtra()).setGid(this.event.getGid())
                .setReturnCode(this.event.getReturnCode());
        // A null list, an empty list or an empty first entry leaves the sender username unset on
        // the builder.
        if (!(list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0)))) {
            builder.setFromUsername(list.get(0));
        }
        // When no app key is known for this uid, the client's own app key is used.
        if (TextUtils.isEmpty(appKeyById)) {
            appKeyById = JCoreInterface.getAppKey();
        }
        builder.setfromUserAppKey(appKeyById);
        EventBus.getDefault().post(builder.build());
    }
}
