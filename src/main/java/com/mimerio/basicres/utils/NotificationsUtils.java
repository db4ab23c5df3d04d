/*
 * Asks the support library whether the user has allowed this app's notifications.
 */
package com.mimerio.basicres.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限。
 */
public class NotificationsUtils {

    /**
     * 本应用的通知是否被用户允许。
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
