/*
 * Stand-in for the push SDK's JPushInterface (JPush), which no registry serves and whose push server
 * can't be had: the intent actions and extras that a push receiver handles, the device's registration
 * id (made once per install) and the stop/resume switch, both kept in the app's preferences.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    /**
     * These action and extra values are not the SDK's own strings, so only code that uses these
     * constants matches them; a manifest filter written with the SDK's literal action strings
     * would never see these broadcasts.
     */
    public static final String ACTION_REGISTRATION_ID = "com.mimerio.foshans.push.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "com.mimerio.foshans.push.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.mimerio.foshans.push.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.mimerio.foshans.push.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "com.mimerio.foshans.push.RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "com.mimerio.foshans.push.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_NOTIFICATION_TITLE = "title";
    public static final String EXTRA_ALERT = "alert";
    public static final String EXTRA_CONNECTION_CHANGE = "connected";

    private static final String PREFS = "jpush_stand_in";

    private JPushInterface() {
    }

    /**
     * Here the id is made on the device as a random hex string on first call and kept until the
     * app's data is cleared; the SDK gets its id from its server after registering.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** Kept in the preferences as the SDK keeps it, so that it lasts across starts. */
    public static void stopPush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("push_stopped", true).apply();
    }

    public static void resumePush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("push_stopped", false).apply();
    }
}
