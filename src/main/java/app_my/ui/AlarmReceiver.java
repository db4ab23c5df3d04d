/*
 * Receiver that, for any non-null intent, logs a line and runs the device vibrator once for
 * vibrateMillis; HtmlFM registers it for its alarm action.
 */
package app_my.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.blankj.utilcode.util.LogUtils;

public class AlarmReceiver extends BroadcastReceiver {
    long vibrateMillis = 5000;
    /**
     * Lint's permission check is suppressed here, so the app's manifest must declare VIBRATE or
     * vibrate() throws a SecurityException.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {

            LogUtils.i("111","开始震动");
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(vibrateMillis);
        }
    }
}
