/*
 * Keeps an in-memory cache of LocalUserInfo objects, keyed by user id, in front of the user table
 * that UserDao and DbAccess reach. Reads check the cache first and fall back to the database,
 * caching any row found. Writes go to the database first and then patch the cached object, if
 * there is one, so both stay in step; users that are not cached are never added by a write. The
 * static lookups go straight to UserDao and never touch the cache, and every column and table name
 * comes from columnNames, which the static initializer fills before any method can run.
 */
package cn.jpush.im.android.conversation2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.LocalUserInfo;
import cn.jpush.im.android.helpers.cache.memory.MemoryCache;
import cn.jpush.im.android.helpers.cache.memory.impl.DefaultMemoryCache;
import cn.jpush.im.android.message.JsonUtil;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.UserChangeNotifier;
import cn.jpush.im.android.tasks.JsonModels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CacheManager {
    /**
     * Filled once by the static initializer with 18 decoded names; methods pick entries by fixed
     * index, so the order of the encoded array must not change.
     */
    private static final String[] columnNames;
    private static CacheManager instance;
    /**
     * Holds the same LocalUserInfo objects that getUser hands out, so setters applied here are
     * seen by every caller holding that object.
     */
    private MemoryCache<Long, LocalUserInfo> userCache = new DefaultMemoryCache<>();

    /**
     * Private, so getInstance is the only way to obtain a cache.
     */
    private CacheManager() { }

    /**
     * Static and uncached: queries with the caller's database handle rather than through the
     * cache.
     */
    public static long getUserId(SQLiteDatabase db, String username) {
        return UserDao.queryUserIdByName(db, username);
    }

    /**
     * Lazily builds the single instance; synchronized so two threads calling at once cannot create
     * two separate caches.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public static String[] getUserAppKeys(long userId) {
        return UserDao.queryNameAndAppKey(userId);
    }

    /**
     * Returns whatever UserDao.queryNoteText yields for the id; the cache is not consulted.
     */
    public static String getUserUsername(long userId) {
        return UserDao.queryNoteText(userId);
    }

    /**
     * Returns whatever UserDao.queryNotename yields for the id, straight from the database.
     */
    public static String getUserAppKey(long userId) {
        return UserDao.queryNotename(userId);
    }

    /**
     * Result of UserDao.queryFriendFlag for the id, read without the cache.
     */
    public static int getUserLevel(long userId) {
        return UserDao.queryFriendFlag(userId);
    }

    /**
     * Result of UserDao.queryNoDisturb for the id, read without the cache.
     */
    public static int getUserType(long userId) {
        return UserDao.queryNoDisturb(userId);
    }

    public static List<UserInfo> getAllUsers() {
        return UserDao.loadAllUsers();
    }

    /**
     * Result of UserDao.queryBlacklist for the id, read without the cache.
     */
    public static int getUserFlag(long userId) {
        return UserDao.queryBlacklist(userId);
    }

    public static long getUserIdByName(String username, String appKey) {
        return UserDao.queryUserId(username, appKey);
    }

    /**
     * A null user is ignored and reported as false; otherwise it replaces any entry already cached
     * under the same id.
     */
    private boolean cacheUser(LocalUserInfo user) {
        boolean cached = false;

        if (user != null) {
            this.userCache.put(user.getUserID(), user);
            cached = true;
        }

        return cached;
    }

    /**
     * Entries with a null key or value are skipped, so ids that could not be loaded stay uncached
     * and are looked up again next time; always returns true.
     */
    private boolean cacheUsers(final Map<Long, LocalUserInfo> users) {
        Iterator it = users.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if ((entry.getKey() != null) && (entry.getValue() != null)) {
                ((MemoryCache) this.userCache).put(entry.getKey(), entry.getValue());
            }
        }
        return true;
    }

    /**
     * Returns null on a miss and never falls back to the database; callers decide whether to load.
     */
    private LocalUserInfo getCachedUser(long userId) {
        LocalUserInfo user = this.userCache.get(userId);
        return user;
    }

    /**
     * Cache-aside read: a miss loads the row by id and caches it. An id with no row returns null
     * and is not cached, so every later call for it queries the database again.
     */
    public final LocalUserInfo getUser(long userId) {
        LocalUserInfo user = getCachedUser(userId);
        if (user == null) {
            user = UserDao.loadUserById(userId);
            if (user != null) {
                cacheUser(user);
            }
        }
        return user;
    }

    public final LocalUserInfo getUserByName(String username, String appKey) {
        // The id comes from UserChangeNotifier rather than from the static getUserIdByName query;
        // from there the lookup follows getUser.
        long userId = UserChangeNotifier.getUserId(username, appKey);
        LocalUserInfo user = getCachedUser(userId);
        if (user == null) {
            user = UserDao.loadUserById(userId);
            if (user != null) {
                cacheUser(user);
            }
        }
        return user;
    }

    /**
     * Returns null when userIds is null; otherwise a list of found users in the order their ids
     * first appear.
     */
    public final List<LocalUserInfo> getUsers(Collection<Long> userIds) {
        List users = null;

        if (userIds != null) {
            // LinkedHashMap keeps input order and collapses duplicates: ids [5, 7, 5] give keys 5
            // and 7, so at most two users come back.
            Map userMap = new LinkedHashMap();
            users = new ArrayList();

            Iterator localIterator = userIds.iterator();
            while (localIterator.hasNext()) {
                // A null element in userIds throws NullPointerException on unboxing.
                long userId = ((Long) localIterator.next()).longValue();
                LocalUserInfo user = getCachedUser(userId);
                userMap.put(Long.valueOf(userId), user);
            }

            // The database is asked only when at least one id missed the cache; the whole map,
            // hits included, is passed to UserDao.loadUsersByIds and every non-null entry is then
            // cached.
            if (userMap.containsValue(null)) {
                UserDao.loadUsersByIds(userMap);
                cacheUsers(userMap);
            }

            users.addAll(userMap.values());
            // Ids still mapped to null are dropped, so the list can be shorter than the number of
            // distinct ids.
            users.removeAll(Collections.singleton(null));
        }

        return users;
    }

    /**
     * Each property becomes a column named by its key: the extras value goes through
     * JsonUtil.toJson, every other value through String.valueOf, so a null value is stored as the
     * text "null".
     */
    public final void updateUser(long id, Map<String, Object> properties) {
        ContentValues cv = new ContentValues();
        Iterator localIterator = properties.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) localIterator.next();
            if (UserInfo.Field.extras.toString().equals(entry.getKey())) {
                cv.put((String) entry.getKey(), JsonUtil.toJson(entry.getValue()));
            } else {
                cv.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        UserDao.updateUserById(cv, id);
        // The cache is patched only after the row is written, and only for the seven keys listed;
        // any other key changes the row but not the cached object until it is reloaded.
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            // Only the fields that were sent change; the others keep their cached values.
            if (properties.containsKey(UserInfo.Field.address.toString()))
                user.setAddress((String) properties.get(UserInfo.Field.address.toString()));
            if (properties.containsKey(UserInfo.Field.birthday.toString()))
                user.setBirthday((String) properties.get(UserInfo.Field.birthday.toString()));
            // The gender value must be an Integer for this cast; a String such as "1" throws
            // ClassCastException after the row was already updated.
            if (properties.containsKey(UserInfo.Field.gender.toString()))
                user.setGender(UserInfo.Gender.get((Integer) properties.get(UserInfo.Field.gender.toString())));
            if (properties.containsKey(UserInfo.Field.region.toString()))
                user.setRegion((String) properties.get(UserInfo.Field.region.toString()));
            if (properties.containsKey(UserInfo.Field.nickname.toString()))
                user.setNickname((String) properties.get(UserInfo.Field.nickname.toString()));
            if (properties.containsKey(UserInfo.Field.signature.toString()))
                user.setSignature((String) properties.get(UserInfo.Field.signature.toString()));
            if (properties.containsKey(UserInfo.Field.extras.toString()))
                user.setUserExtras((Map) properties.get(UserInfo.Field.extras.toString()));
        }
    }

    /**
     * Writes the flag into the column at index 5 and copies it to the cached user; the DAO result
     * is not checked, so this always returns true.
     */
    public final boolean updateUserFlag(long id, int flag) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[5], Integer.valueOf(flag));
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setFlag(flag);
        }
        return true;
    }

    public final boolean updateGender(long id, UserInfo.Gender gender) {
        // Stored as the enum ordinal in text form, so the constant at position 2 becomes "2"; a
        // null gender throws before anything is written.
        String genderStr = String.valueOf(gender.ordinal());
        ContentValues cv = new ContentValues();
        cv.put(columnNames[16], genderStr);
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setGender(gender);
        }
        return true;
    }

    public final boolean updateNickname(long id, String nickname) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[11], nickname);
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setNickname(nickname);
        }
        return true;
    }

    /**
     * true is stored as 1 and false as 0 in the column at index 1, and the cached star flag gets
     * the same number.
     */
    public final boolean updateStarred(long id, boolean star) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[1], Integer.valueOf(star ? 1 : 0));
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setStarFlag(star ? 1 : 0);
        }
        return true;
    }

    /**
     * Writes the whole user, then merges it into the cached copy with all three override flags
     * false; an uncached user is not added. Returns false only for null.
     */
    public final boolean saveUser(LocalUserInfo user) {
        boolean ret = false;

        if (user != null) {
            UserDao.saveUser(user);
            LocalUserInfo cacheUser = getCachedUser(user.getUserID());
            if (cacheUser != null) {
                cacheUser.merge(user, false, false, false);
            }
            ret = true;
        }

        return ret;
    }

    /**
     * One UserDao.updateUsers call covers every id, then cached entries are patched one by one; a
     * null collection throws.
     */
    public final boolean updateStarredUsers(Collection<Long> userIds, boolean star) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[1], Integer.valueOf(star ? 1 : 0));
        UserDao.updateUsers(userIds, cv);
        Iterator localIterator = userIds.iterator();
        while (localIterator.hasNext()) {
            long userId = ((Long) localIterator.next()).longValue();
            LocalUserInfo user = getCachedUser(userId);
            if (user != null) {
                user.setStarFlag(star ? 1 : 0);
            }
        }
        return true;
    }

    /**
     * Every row is saved inside one DbAccess transaction before any cached object changes;
     * afterwards cached users are merged with the overrideContactFlag, overrideRelationFlag and
     * overrideLocalPath values passed in. Users not in the cache are not added, and only a null
     * list returns false.
     */
    public final boolean saveUsers(final List<LocalUserInfo> users, final boolean overrideNote, final boolean overrideContactFlag, final boolean overrideRelationFlag, final boolean overrideLocalPath) {
        if (users != null) {

            DbAccess.runInTransaction(new DbAccess.Transaction() {
                @Override
                public final Object execInTransaction() {
                    Iterator i = users.iterator();
                    while (i.hasNext()) {
                        LocalUserInfo user = (LocalUserInfo) i.next();
                        UserDao.saveUser(user);
                    }
                    return null;
                }
            });

            for (LocalUserInfo newUser: users) {
                LocalUserInfo existUser = CacheManager.this.getCachedUser(newUser.getUserID());
                if (existUser != null)
                    existUser.merge(newUser, overrideContactFlag, overrideRelationFlag, overrideLocalPath);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the column at index 6 to 1 for every user in the map, adds memo_name and memo_others
     * when present, and patches cached users in the same pass; returns false only for a null map.
     */
    public final boolean updateContactInfo(final Map<Long, JsonModels.ContactInfoEntity> mapInfo) {
        if (mapInfo == null) {
            return false;
        } else {
            // Shared template; copied for each entry so note fields written for one user never
            // carry over into the next row.
            final ContentValues cv = new ContentValues();
            cv.put(columnNames[6], Integer.valueOf(1));

            DbAccess.runInTransaction(new DbAccess.Transaction() {
                // Column names and log texts, stored XOR-encoded
                private final String[] noteKeys = {
                        decodeContactText(""),
                        decodeContactText(""),
                        decodeContactText(""),
                        decodeContactText(""),
                        decodeContactText("")
                };

                @Override
                public final Object execInTransaction() {
                    Iterator i = mapInfo.entrySet().iterator();

                    while (i.hasNext()) {
                        Map.Entry entry = (Map.Entry) i.next();
                        long userId = ((Long) entry.getKey()).longValue();
                        JsonModels.ContactInfoEntity info = (JsonModels.ContactInfoEntity) entry.getValue();
                        // Copy of the template, so for an entry whose info is null only the flag
                        // column is written.
                        ContentValues values = new ContentValues(cv);
                        if (info != null && info.memo_name != null) {
                            values.put(noteKeys[0], info.memo_name);
                        }
                        if (info != null && info.memo_others != null) {
                            values.put(noteKeys[2], info.memo_others);
                        }
                        UserDao.updateUserById(values, userId);
                        LocalUserInfo user = CacheManager.this.getCachedUser(userId);
                        if (user != null) {
                            // The note flag is set even when info is null, matching the flag just
                            // written to the row.
                            user.setHasNoteInfo(true);
                            if (info != null && info.memo_name != null)
                                user.setNotename(info.memo_name);
                            if (info != null && info.memo_others != null)
                                user.setNoteText(info.memo_others);
                        }
                        // Logs under noteKeys[1] a message of noteKeys[4], the user id,
                        // noteKeys[3] and the values written.
                        Logger.debug(noteKeys[1], new StringBuilder(noteKeys[4]).append(userId).append(noteKeys[3]).append(values).toString());
                    }
                    return null;
                }
            });

            return true;
        }

    }

    /**
     * Writes the note name into the column at index 4, then copies it to the cached user.
     */
    public final boolean updateNoteName(long id, String noteName) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[4], noteName);
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setNotename(noteName);
        }
        return true;
    }

    /**
     * true is stored as 1 and false as 0 in the column at index 3, with the same number set on the
     * cached user.
     */
    public final boolean updateBlockedFlag(long id, boolean blocked) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[3], Integer.valueOf(blocked ? 1 : 0));
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setBlockedFlag(blocked ? 1 : 0);
        }
        return true;
    }

    /**
     * For each listed id, sets column 6 to 0 and columns 4 and 9 to empty text in one update, then
     * resets any cached entry the same way; a null collection throws.
     */
    public final boolean clearNoteInfo(Collection<Long> userIds) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[6], Integer.valueOf(0));
        cv.put(columnNames[4], "");
        cv.put(columnNames[9], "");
        UserDao.updateUsers(userIds, cv);
        Iterator localIterator = userIds.iterator();
        while (localIterator.hasNext()) {
            long userId = ((Long) localIterator.next()).longValue();
            LocalUserInfo user = getCachedUser(userId);
            if (user != null) {
                user.setHasNoteInfo(false);
                user.setNotename("");
                user.setNoteText("");
            }
        }
        return true;
    }

    public final boolean updateBlockedUsers(Collection<Long> userIds, boolean blocked) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[3], Integer.valueOf(blocked ? 1 : 0));
        UserDao.updateUsers(userIds, cv);

        Iterator localIterator = userIds.iterator();
        while (localIterator.hasNext()) {
            long userId = ((Long) localIterator.next()).longValue();
            LocalUserInfo user = getCachedUser(userId);
            if (user != null) {
                user.setBlockedFlag(blocked ? 1 : 0);
            }
        }
        return true;
    }

    /**
     * Resets column 1 to 0 through a direct DbAccess.update on the table named by columnNames[2],
     * using columnNames[0] as the where clause with no arguments, then zeroes the star flag on
     * every cached user.
     */
    public final boolean clearStarredFlags() {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[1], Integer.valueOf(0));
        DbAccess.update(columnNames[2], cv, columnNames[0], null);
        Iterator localIterator = userCache.values().iterator();
        while (localIterator.hasNext()) {
            LocalUserInfo user = (LocalUserInfo) localIterator.next();
            if (user != null) {
                user.setStarFlag(0);
            }
        }
        return true;
    }

    /**
     * Writes the note text into the column at index 9, the same column clearNoteInfo empties.
     */
    public final boolean updateNoteText(long id, String noteText) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[9], noteText);
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setNoteText(noteText);
        }
        return true;
    }

    /**
     * The boolean is stored as 1 or 0 in column 6, while the cached user keeps the boolean itself.
     */
    public final boolean updateNoteFlag(long id, boolean hasNoteInfo) {
        ContentValues cv = new ContentValues();
        int value = hasNoteInfo ? 1 : 0;
        cv.put(columnNames[6], Integer.valueOf(value));
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setHasNoteInfo(hasNoteInfo);
        }
        return true;
    }

    /**
     * Same pattern as clearStarredFlags, but writes 0 to column 3 with columnNames[17] as the
     * where clause, then clears the blocked flag on each cached user.
     */
    public final boolean clearBlockedFlags() {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[3], Integer.valueOf(0));
        DbAccess.update(columnNames[2], cv, columnNames[17], null);
        Iterator localIterator = userCache.values().iterator();
        while (localIterator.hasNext()) {
            LocalUserInfo user = (LocalUserInfo) localIterator.next();
            if (user != null) {
                user.setBlockedFlag(0);
            }
        }
        return true;
    }

    /**
     * Writes the signature into the column at index 14, then copies it to the cached user.
     */
    public final boolean updateSignature(long id, String signature) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[14], signature);
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setSignature(signature);
        }
        return true;
    }

    /**
     * Same clearing as clearNoteInfo, applied through DbAccess.update with columnNames[10] as the
     * where clause, then to every cached user instead of a list of ids.
     */
    public final boolean clearNoteInfoAll() {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[6], Integer.valueOf(0));
        cv.put(columnNames[4], "");
        cv.put(columnNames[9], "");
        DbAccess.update(columnNames[2], cv, columnNames[10], null);
        Iterator localIterator = userCache.values().iterator();
        while (localIterator.hasNext()) {
            LocalUserInfo user = (LocalUserInfo) localIterator.next();
            if (user != null) {
                user.setHasNoteInfo(false);
                user.setNotename("");
                user.setNoteText("");
            }
        }
        return true;
    }

    /**
     * Writes the birthday text into the column at index 8 unchanged; no format is checked.
     */
    public final boolean updateBirthday(long id, String birthday) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[8], birthday);
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setBirthday(birthday);
        }
        return true;
    }

    /**
     * Later reads reload from the database; objects already handed out keep their values but no
     * longer receive updates made through this class.
     */
    public final void clearCache() {
        userCache.clear();
    }

    /**
     * Writes the region into the column at index 13, then copies it to the cached user.
     */
    public final boolean updateRegion(long id, String region) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[13], region);
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setRegion(region);
        }
        return true;
    }

    /**
     * Writes the address into the column at index 12, then copies it to the cached user.
     */
    public final boolean updateAddress(long id, String address) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[12], address);
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setAddress(address);
        }
        return true;
    }

    /**
     * The extra string is stored as given, unlike updateUser, which serializes an extras map with
     * JsonUtil.toJson first.
     */
    public final boolean updateUserExtra(long id, String extra) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[15], extra);
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setExtra(extra);
        }
        return true;
    }

    /**
     * Writes the path into the column at index 7, the same field that saveUsers can override when
     * merging.
     */
    public final boolean updateLocalPath(long id, String localPath) {
        ContentValues cv = new ContentValues();
        cv.put(columnNames[7], localPath);
        UserDao.updateUserById(cv, id);
        LocalUserInfo user = getCachedUser(id);
        if (user != null) {
            user.setLocalPath(localPath);
        }
        return true;
    }

    /**
     * XORs each character with a mask picked by its position modulo 5 from a five-value cycle;
     * index 7 gives 7 % 5 = 2 and mask 54. XOR undoes itself, so the same cycle turns a name back
     * into its stored form, and interning makes equal names share one String.
     */
    private static String decodeColumnName(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 55;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[index] = (char) (mask ^ chars[index]);
        }
        return new String(chars).intern();
    }

    /**
     * Same algorithm as decodeColumnName with its own mask cycle, so index 3 or 8 uses mask 28;
     * the two decoders are not interchangeable.
     */
    private static String decodeContactText(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 70;
                    break;
            }
            chars[index] = (char) (mask ^ chars[index]);
        }
        return new String(chars).intern();
    }

    /**
     * Runs when the class is first loaded, before getInstance or any static getter can run.
     */
    static
    {
        // Table and column names, stored XOR-encoded
        String[] encoded = {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // decoded[i] always holds the result for encoded[i], so the indices used throughout the
        // class map to array positions one to one.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decodeColumnName(encoded[index]);
        }
        columnNames = decoded;
    }
}
