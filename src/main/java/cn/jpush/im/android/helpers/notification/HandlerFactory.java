/*
 * Picks the EventHandler subclass for an incoming notification. Type 3 always gives a group
 * handler. Each other handler is chosen either by its own type number or when its accepts check
 * matches notificationType, tested in a fixed order, with NotificationHandler as the fallback.
 */
package cn.jpush.im.android.helpers.notification;

import cn.jpush.im.android.message.Logger;

public class HandlerFactory {

    private static final String tag = HandlerFactory.class.getSimpleName();

    private static final String[] strings = { decode(""), decode("") };

    /**
     * The first matching test wins. For example, type 7 with a notificationType that
     * ChatMessageHandler accepts gives a ChatMessageHandler.
     */
    public static EventHandler createHandler(int type, int notificationType) {
        Logger.debug(tag, strings[0] + type + strings[1] + notificationType);
        if (3 == type) {
            return new GroupEventHandler();
        } else if (6 == type ||
                   ChatMessageHandler.accepts(notificationType)) {
            return new ChatMessageHandler();
        } else if (7 == type ||
                   ReceiptHandler.accepts(notificationType)) {
            return new ReceiptHandler();
        } else if (8 == type ||
                   RoomHandler.accepts(notificationType)) {
            return new RoomHandler();
        } else if (9 == type ||
                   ForwardHandler.accepts(notificationType)) {
            // ForwardHandler is told whether type 9 chose it or only its accepts check.
            return new ForwardHandler(9 == type);
        } else {
            return new NotificationHandler();
        }
    }

    /*
     * 还原加密存放的字符串：逐字符按位置循环异或
     */
    private static String decode(String encoded) {
        // Same character-wise XOR scheme as in GroupEventHandler, with its own five-key cycle.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 21;
                break;
            case 1:
                key = 99;
                break;
            case 2:
                key = 2;
                break;
            case 3:
                key = 60;
                break;
            default:
                key = 25;
                break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }
}
