/*
 * Static wrapper around one private SharedPreferences file. init must run before any get or put,
 * because every accessor reads the prefs field directly. Writes use apply, so later reads see the
 * value at once while the disk write happens in the background. generateId keeps a counter in the
 * same file.
 */
package cn.jpush.im.android.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class PreferenceStore {
    private static final String[] strings = new String[] { decode(""), decode("") };

    private static SharedPreferences prefs = null;

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public static void init(Context context) {
        // Only the first call opens the file; later calls with other contexts change nothing.
        if (prefs == null) {
            prefs = context.getSharedPreferences(strings[0], Context.MODE_PRIVATE);
        }
    }

    protected static void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    protected static void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    protected static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    protected static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    protected static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    protected static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * The primitive result is boxed, so callers receive a Boolean that is never null.
     */
    protected static Boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.valueOf(prefs.getBoolean(key, defaultValue));
    }

    protected static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    // Returns the stored counter advanced by two; the first value starts from a random even seed.
    public static synchronized long generateId() {
        long distance = 2L;
        // The seed lies in 0..32766 and is used only when no counter is stored yet; an odd seed is
        // raised by one, so 32765 becomes 32766.
        long seed = Math.abs(new Random().nextInt(32767));
        // The stored value is reduced modulo 32767 before adding 2: a stored 32766 returns 32768,
        // and the next call gives 32768 % 32767 = 1, which returns 3.
        long currentId = getLong(strings[1], seed % 2L != 0L ? seed + 1L : seed) % 32767L;
        putLong(strings[1], currentId + distance);
        return currentId + distance;
    }
}
