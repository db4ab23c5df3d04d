/*
 * Keeps one shared notification builder and manager, so the notification that sendNotification
 * posts under ID 1 can be reworded in place by updateNotification. sendNotification must run
 * first, because updateNotification reads the static fields it assigns.
 */
package pelderix.downdfile.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mimerio.foshans.R;

public class Utils {
    private static NotificationManager mNotificationManager;
    private static NotificationCompat.Builder mBuilder;


    // 发送一条点击后打开下载列表界面的通知
    public static void sendNotification(Context mContext, String id) {

        String CHANNAL_ID = id;
        Intent intent = new Intent(mContext, TaskPlcDownloadAct.class);
        // Tapping the notification reopens TaskPlcDownloadAct.
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent, 0);
        mNotificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);

        // From Android 8 a channel is required; the id passed in serves as the channel id for both
        // the channel and the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            channel = new NotificationChannel(CHANNAL_ID, "chat message", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        mBuilder = new NotificationCompat.Builder(mContext, CHANNAL_ID)
                // 设置通知标题
                .setContentTitle("这是通知标题")
                // 设置通知内容
                .setContentText("这是通知内容")
                // 设置通知时间，默认为系统发出通知的时间，通常不用设置
                .setWhen(System.currentTimeMillis())
                // 设置小图标(必设)
                .setSmallIcon(R.mipmap.ic_launcher)
                // 设置大图标
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                // 点击跳转
                .setContentIntent(pi)
                // 点击时自动消失
                .setAutoCancel(true);
        mNotificationManager.notify(1, mBuilder.build());

    }


    // 用来更新显示Notification的进度
    public static void updateNotification(double progress) {

        mBuilder.setContentTitle("你更新了通知标题");
        // The double is concatenated as is, so 42 shows as "42.0%".
        mBuilder.setContentText(progress + "%");
        mNotificationManager.notify(1, mBuilder.build());

    }

}
