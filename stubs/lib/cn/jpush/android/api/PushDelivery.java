/*
 * Stand-in for what the push SDK (JPush) does on the device when its push server sends a notification, which
 * can't be had: push() hands the app the broadcast NOTIFICATION_RECEIVED with the notice's title, alert and
 * extra JSON, and shows the notice in the status bar; tapping it there hands the app the broadcast
 * NOTIFICATION_OPENED with the same extras. Both go to the app's own package, as the SDK sends them. While
 * push is stopped (JPushInterface.stopPush) nothing arrives.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public final class PushDelivery {

    private static final String CHANNEL = "jpush";
    private static int lastId;

    private PushDelivery() {
    }

    /** Delivers one notification; answers its notification id, or -1 when push is stopped. */
    public static synchronized int push(Context context, String title, String alert, String extraJson) {
        if (context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getBoolean("push_stopped", false)) {
            return -1;
        }
        int id = ++lastId;
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        extras.putString(JPushInterface.EXTRA_ALERT, alert);
        extras.putString(JPushInterface.EXTRA_EXTRA, extraJson);
        extras.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, id);
        // Only the notification received and opened broadcasts are ever sent here; the SDK also
        // sends custom message, registration and connection broadcasts, which nothing in this
        // class sends.
        context.sendBroadcast(toApp(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras));

        PendingIntent open = PendingIntent.getBroadcast(context, id, toApp(context, JPushInterface.ACTION_NOTIFICATION_OPENED, extras),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify(id, builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
        return id;
    }

    private static Intent toApp(Context context, String action, Bundle extras) {
        return new Intent(action)
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtras(extras);
    }
}
