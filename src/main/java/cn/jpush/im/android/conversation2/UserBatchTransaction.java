/*
 * Writes a batch of users to the local user table as one unit of work run through DbAccess.
 * execInTransaction casts each list element to LocalUserInfo and hands it to UserDao.upsertUser
 * with the four flags fixed at construction, logging once before the loop and once after it.
 */
package cn.jpush.im.android.conversation2;

import cn.jpush.im.android.conversation.LocalUserInfo;
import cn.jpush.im.android.message.Logger;

import java.util.Iterator;
import java.util.List;

final class UserBatchTransaction implements DbAccess.Transaction{
    private static final String[] STRINGS;

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = {"", "", ""};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    private static final String TAG = STRINGS[0];
    /**
     * Elements must be LocalUserInfo, or the cast in execInTransaction throws ClassCastException;
     * null elements reach upsertUser, which logs them and returns false.
     */
    final List users;
    /**
     * Passed as upsertUser's writeToCache: it only gates propagation after updating an existing
     * row, while newly inserted rows are always propagated.
     */
    final boolean notifyCache;
    final boolean includeBlacklist;
    final boolean includeNoDisturb;
    final boolean includeNotes;
    UserBatchTransaction(List users, boolean notifyCache, boolean includeBlacklist, boolean includeNoDisturb, boolean includeNotes) {
        this.users = users;
        this.notifyCache = notifyCache;
        this.includeBlacklist = includeBlacklist;
        this.includeNoDisturb = includeNoDisturb;
        this.includeNotes = includeNotes;
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5, so applying it twice
     * gives back the input; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    @Override
    public Object execInTransaction() {
        Logger.debug(TAG, STRINGS[2]);
        // The boolean from upsertUser is not checked, so one user that fails to save does not stop
        // the rest of the list.
        Iterator iterator = this.users.iterator();
        while(iterator.hasNext()) {
            LocalUserInfo user = (LocalUserInfo) iterator.next();
            UserDao.upsertUser(user, this.notifyCache, this.includeBlacklist, this.includeNoDisturb, this.includeNotes);
        }
        Logger.debug(TAG, STRINGS[1]);
        // The transaction produces no value for its caller.
        return null;
    }
}
