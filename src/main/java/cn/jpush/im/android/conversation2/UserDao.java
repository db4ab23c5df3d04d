/*
 * Stores and reads user profiles in a local SQLite table, matched either by user id or by user
 * name plus app key. Write paths build ContentValues from a LocalUserInfo, or take them
 * ready-made, and run them through DbAccess synchronously or as Tasks. On success they call
 * applyUserChanges, so conversation titles, avatars, cached conversation user info and change
 * listeners follow the row. Read paths map rows with readUser, and the helpers that walk a cursor
 * close it in a finally block or on the empty path. Most entry points first ask
 * ConfigChecker.isReady and answer false, 0 or null when it is not.
 */
package cn.jpush.im.android.conversation2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.ConversationHelper;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.LocalUserInfo;
import cn.jpush.im.android.message.ConfigChecker;
import cn.jpush.im.android.message.ContentValuesUtils;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.UserChangeNotifier;
import cn.jpush.im.android.task.Continuation;
import cn.jpush.im.android.task.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserDao {
    private static final String[] STRINGS;

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Columns and the log tag are taken from STRINGS by fixed index, and that index order does not
     * follow column order, so any change to the encoded array means checking every mapping here.
     */
    private static final String TABLE_NAME = STRINGS[0];
    private static final String COLUMN_ID = STRINGS[1];
    private static final String COLUMN_NAME = STRINGS[5];
    private static final String COLUMN_NICKNAME = STRINGS[22];
    private static final String COLUMN_SIGNATURE = STRINGS[20];
    private static final String COLUMN_GENDER = STRINGS[14];
    private static final String COLUMN_BIRTHDAY = STRINGS[25];
    private static final String COLUMN_REGION = STRINGS[9];
    private static final String COLUMN_AVATAR_UTL = STRINGS[16];
    private static final String COLUMN_APP_KEY = STRINGS[6];
    private static final String COLUMN_STAR = STRINGS[24];
    private static final String COLUMN_ADDRESS = STRINGS[11];
    private static final String COLUMN_MTIME = STRINGS[15];
    private static final String COLUMN_BLACKLIST = STRINGS[18];
    private static final String COLUMN_NODISTURB = STRINGS[23];
    private static final String COLUMN_FRIEND = STRINGS[4];
    private static final String COLUMN_NOTENAME = STRINGS[21];
    private static final String COLUMN_NOTETEXT = STRINGS[17];
    private static final String COLUMN_E_SIGNATURE = STRINGS[12];
    private static final String TAG = STRINGS[10];

    /**
     * Same scheme as the other class but with its own five keys, cycled by character index modulo
     * 5; the decoded string is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Counts rows with this user name and app key, then passes the existence boolean to
     * UserUpdateContinuation. When the config check fails, existence is taken as false without
     * querying. A null user logs fatally and resolves to false. normalizeGender runs before any
     * field is read from the user.
     */
    public static Task<Boolean> saveUser(LocalUserInfo user) {
        if (user==null){
            Logger.fatal(TAG, STRINGS[42]);
            return Task.forResult(false);
        }
        normalizeGender(user);
        final String userName = user.getUserName();
        final String appKey = user.getAppKey();
        Task existTask;
        if (!ConfigChecker.isReady(STRINGS[37])) {
            existTask = Task.forResult(false);
        } else {
            // The count query's cursor must carry the column named by STRINGS[31], which
            // isCountPositive reads; the row exists when that value is above zero.
            existTask = DbAccess.rawQueryAsync(STRINGS[38] + ContentValuesUtils.buildWhere(new String[]{COLUMN_NAME, COLUMN_APP_KEY}), new String[]{userName, appKey})
                    .continueWith(new Continuation() {
                        @Override
                        public Object then(Task task) throws Exception {
                            return isCountPositive((Cursor) task.getResult());
                        }
                    });
        }
        return existTask.continueWithTask(new UserUpdateContinuation(user));
    }
    /**
     * Updates the row whose id matches. On success the values are applied to the LocalUserInfo
     * that CacheManager holds for that id; when nothing is cached, applyUserChanges returns at
     * once, so no title, avatar or listener update happens.
     */
    static Task<Boolean> updateUserById(final ContentValues values, final long userId) {
        if(!ConfigChecker.isReady(STRINGS[2])){
            return Task.forResult(false);
        }
        return DbAccess.updateAsync(TABLE_NAME, values, ContentValuesUtils.buildWhere(new String[]{COLUMN_ID}), new String[]{String.valueOf(userId)}).continueWith(new Continuation() {
            @Override
            public Object then(Task task) throws Exception {
                boolean result = (boolean) task.getResult();
                if(result){
                    LocalUserInfo info = CacheManager.getInstance().getUser(userId);
                    applyUserChanges(info, values);
                }
                return result;
            }
        });
    }
    /**
     * Issues one UPDATE with an IN clause over all ids and no bind arguments. A null or empty id
     * collection resolves to false without touching the database. On success every id with a
     * cached user gets the same values applied: three ids with two cached users means two
     * propagations and two notifications.
     */
    static Task<Boolean> updateUsers(final Collection<Long> userIds, final ContentValues values) {
        if (!ConfigChecker.isReady(STRINGS[2])||userIds == null || userIds.isEmpty()) {
            return Task.forResult(false);
        } else {
            final String where = ContentValuesUtils.buildInClause(COLUMN_ID, userIds);
            return DbAccess.updateAsync(TABLE_NAME, values, where, null).continueWith(new Continuation<Boolean, Boolean>() {

                @Override
                public Boolean then(Task<Boolean> task) throws Exception {
                    if (task.getResult()) {
                        for (long id : userIds) {
                            LocalUserInfo info = CacheManager.getInstance().getUser(id);
                            applyUserChanges(info, values);
                        }
                    }
                    return task.getResult();
                }
            });
        }
    }
    /**
     * Writes every optional column, including blacklist, no-disturb, friend and notes. A row id
     * above zero counts as success and triggers applyUserChanges. The insert task itself is
     * returned, so callers see the row id. There is no readiness check on this path.
     */
    protected static Task<Long> insertUser(final LocalUserInfo user) {
        final ContentValues values = buildUserValues(user, true, true, true);
        return DbAccess.insertAsync(TABLE_NAME, values).continueWithTask(new Continuation<Long, Task<Long>>() {

            @Override
            public Task<Long> then(Task<Long> task) throws Exception {
                if ((task.getResult()) > 0) {
                    applyUserChanges(user, values);
                }
                return task;
            }
        });
    }
    /**
     * The three include flags choose which optional columns go into the UPDATE, so omitted columns
     * keep their stored values. notifyCache gates applyUserChanges. Rows are matched by user name
     * and app key, not by id.
     */
    protected static Task<Boolean> updateUserAsync(final LocalUserInfo user, final boolean notifyCache, final boolean includeBlacklist, final boolean includeNoDisturb, final boolean includeNotes) {
        if (!ConfigChecker.isReady(STRINGS[2])||user==null) {
            return Task.forResult(false);
        }
        final ContentValues values = buildUserValues(user, includeBlacklist, includeNoDisturb, includeNotes);
        return DbAccess.updateAsync(TABLE_NAME, values, ContentValuesUtils.buildWhere(new String[]{COLUMN_NAME, COLUMN_APP_KEY}), new String[]{user.getUserName(), user.getAppKey()}).continueWith(new Continuation<Boolean, Boolean>() {
            @Override
            public Boolean then(Task<Boolean> task) throws Exception {
                boolean result = (boolean) task.getResult();
                if (result && notifyCache) {
                    applyUserChanges(user, values);
                }
                return result;
            }
        });
    }
    /**
     * A synchronous save that runs the count query on the calling thread. When no row exists, or
     * the config is not ready, it inserts with all columns and propagates any success whatever
     * writeToCache says. An existing row is updated with only the flag-selected optional columns.
     * For example, with includeNotes false an existing row keeps its friend flag and notes, but a
     * new row gets them all.
     */
    static boolean upsertUser(LocalUserInfo user, boolean writeToCache, boolean includeBlacklist, boolean includeNoDisturb, boolean includeNotes) {
        if (user==null){
            Logger.fatal(TAG, STRINGS[36]);
            return false;
        }
        normalizeGender(user);
        final String userName = user.getUserName();
        final String appKey = user.getAppKey();
        final boolean exists = ConfigChecker.isReady(STRINGS[37])
                && isCountPositive(DbAccess.rawQuery(STRINGS[38] + ContentValuesUtils.buildWhere(new String[]{COLUMN_NAME, COLUMN_APP_KEY}), new String[]{userName, appKey}));
        if(!exists){
            final ContentValues values = buildUserValues(user, true, true, true);
            long userId = DbAccess.insert(TABLE_NAME, values);
            if(userId>0){
                applyUserChanges(user, values);
            }
            return userId>0;
        }
        if(ConfigChecker.isReady(STRINGS[2])&&user!=null){
            final ContentValues values = buildUserValues(user, includeBlacklist, includeNoDisturb, includeNotes);
            final boolean result = DbAccess.update(TABLE_NAME, values, ContentValuesUtils.buildWhere(new String[]{COLUMN_NAME, COLUMN_APP_KEY}), new String[]{user.getUserName(), user.getAppKey()});
            if(result&&writeToCache){
                applyUserChanges(user, values);
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * Returns null when not ready. Otherwise it returns every row matching selection STRINGS[41],
     * mapped through readUser, or an empty list when there are none.
     */
    static List<UserInfo> loadAllUsers() {
        if(!ConfigChecker.isReady(STRINGS[40])){
            return null;
        } else {
            return readUsers(DbAccess.query(TABLE_NAME, null, STRINGS[41], null, null, null));
        }
    }
    /**
     * If several rows share the id, the last one read is returned; null means no row or not ready.
     */
    protected static LocalUserInfo loadUserById(final long userId) {
        final String where = ContentValuesUtils.buildWhere(new String[]{COLUMN_ID});
        final String[] args = new String[]{String.valueOf(userId)};
        if(ConfigChecker.isReady(STRINGS[37])){
            return readLastUser(DbAccess.query(TABLE_NAME, null, where, args, null, null));
        }
        return null;
    }
    /**
     * The map's keys are the ids to fetch, and matched rows are put back into the same map by
     * their own id, replacing those values. Ids without a row keep whatever value they had.
     */
    static void loadUsersByIds(Map<Long, LocalUserInfo> users){
        if(!ConfigChecker.isReady(STRINGS[33])){
            return;
        }
        // sql stays null only when the IN clause is empty, so that case logs both the debug and
        // the warning message and runs no query.
        String sql = null;
        Set<Long> ids = users.keySet();
        final String where = ContentValuesUtils.buildInClause(COLUMN_ID, ids);
        if (TextUtils.isEmpty(where)) {
            Logger.debug(TAG, STRINGS[32]);
        } else {
            sql = STRINGS[34] + where;
        }
        if(sql==null){
            Logger.warn(TAG, STRINGS[35]);
        } else {
            Cursor cursor = DbAccess.rawQuery(sql, null);
            readUsersInto(cursor, users);
        }
    }
    /**
     * Maps the cursor's current row without moving or closing the cursor; the caller owns it. The
     * friend column becomes true only when it equals 1.
     */
    private static LocalUserInfo readUser(Cursor cursor) {
        if(cursor==null){
            return null;
        }
        LocalUserInfo user = new LocalUserInfo();
        user.setUserID(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
        user.setUserName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        user.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME)));
        user.setNotename(cursor.getString(cursor.getColumnIndex(COLUMN_NOTENAME)));
        user.setNoteText(cursor.getString(cursor.getColumnIndex(COLUMN_NOTETEXT)));
        user.setSignature(cursor.getString(cursor.getColumnIndex(COLUMN_SIGNATURE)));
        user.setBirthdayString(cursor.getString(cursor.getColumnIndex(COLUMN_BIRTHDAY)));
        user.setRegion(cursor.getString(cursor.getColumnIndex(COLUMN_REGION)));
        user.setAddress(cursor.getString(cursor.getColumnIndex(COLUMN_ADDRESS)));
        user.setStar(cursor.getInt(cursor.getColumnIndex(COLUMN_STAR)));
        user.setBlacklist(cursor.getInt(cursor.getColumnIndex(COLUMN_BLACKLIST)));
        user.setNoDisturb(cursor.getInt(cursor.getColumnIndex(COLUMN_NODISTURB)));
        String gender = cursor.getString(cursor.getColumnIndex(COLUMN_GENDER));
        user.setFriend(cursor.getInt(cursor.getColumnIndex(COLUMN_FRIEND)) == 1);
        user.setESignature(cursor.getString(cursor.getColumnIndex(COLUMN_E_SIGNATURE)));
        user.setGenderString(gender);
        normalizeGender(user);
        user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR_UTL)));
        user.setmTime(cursor.getInt(cursor.getColumnIndex(COLUMN_MTIME)));
        String appKey = cursor.getString(cursor.getColumnIndex(COLUMN_APP_KEY));
        if(TextUtils.isEmpty(appKey)){
            // Rows stored without an app key get the current one, in memory and in the table.
            appKey = JCoreInterface.getAppKey();
            user.setAppKey(appKey);
            String userName = user.getUserName();
            if(!ConfigChecker.isReady(STRINGS[13])){
                Task.forResult(false);
            } else if(userName==null){
                Logger.error(TAG, STRINGS[19]);
                Task.forResult(false);
            } else {
                ContentValues values = new ContentValues();
                values.put(COLUMN_APP_KEY, JCoreInterface.getAppKey());
                DbAccess.updateAsync(TABLE_NAME, values, ContentValuesUtils.buildWhere(new String[]{COLUMN_NAME}), new String[]{userName});
            }
        } else {
            user.setAppKey(appKey);
        }
        return user;
    }

    /**
     * Always fills id, name, profile fields, app key, mtime and e-signature. The flags add
     * blacklist, no-disturb, and the group of friend flag, note name and note text. Keys left out
     * are not touched by an UPDATE, and applyUserChanges checks for the no-disturb key.
     */
    private static ContentValues buildUserValues(LocalUserInfo user, boolean blacklist, boolean noDisturb, boolean friendAndNotes) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, user.getUserID());
        values.put(COLUMN_NAME, user.getUserName());
        values.put(COLUMN_NICKNAME, user.getNickname());
        values.put(COLUMN_SIGNATURE, user.getSignature());
        values.put(COLUMN_GENDER, user.getGenderString());
        values.put(COLUMN_BIRTHDAY, user.getBirthdayString());
        values.put(COLUMN_REGION, user.getRegion());
        values.put(COLUMN_AVATAR_UTL, user.getAvatar());
        values.put(COLUMN_APP_KEY, user.getAppKey());
        values.put(COLUMN_STAR, user.getStar());
        values.put(COLUMN_ADDRESS, user.getAddress());
        values.put(COLUMN_MTIME,user.getmTime());
        values.put(COLUMN_E_SIGNATURE, user.getESignature());
        if(blacklist){
            values.put(COLUMN_BLACKLIST, user.getBlacklist());
        }
        if(noDisturb){
            values.put(COLUMN_NODISTURB, user.getNoDisturb());
        }
        if(friendAndNotes){
            // Stored as 1 or 0; readUser turns only 1 back into true.
            values.put(COLUMN_FRIEND, user.isFriend() ? 1 : 0);
            values.put(COLUMN_NOTENAME,user.getNotename());
            values.put(COLUMN_NOTETEXT,user.getNoteText());
        }
        return values;
    }
    /**
     * Sets the gender enum from the stored gender string, and a string that matches no branch
     * leaves the enum as it was. getGenderString must not return null, since equals is called on
     * it.
     */
    private static void normalizeGender(LocalUserInfo user) {
        final String gender = user.getGenderString();
        if (gender.equals("")) {
            user.setGender(UserInfo.Gender.unknown);
        } else if (gender.equals("")) {
            user.setGender(UserInfo.Gender.male);
        } else if (gender.equals("")) {
            user.setGender(UserInfo.Gender.female);
        }
    }
    /**
     * Chooses a conversation title. A non-empty note name in the values wins. Otherwise a
     * non-empty nickname is used only when the stored note name is empty, and an empty note name
     * in the values falls back to the stored nickname. For example, nickname "Amy" with stored
     * note "Boss" leaves the title unchanged. A null user does nothing.
     */
    private static void applyUserChanges(LocalUserInfo user, ContentValues values) {
        if (user == null) {
            return;
        }
        String userName = user.getUserName();
        String appKey = user.getAppKey();
        long userId = user.getUserID();
        boolean needUpdateTile = false;
        String newTitle = null;
        String nickname = values.getAsString(COLUMN_NICKNAME);
        String noteName = values.getAsString(COLUMN_NOTENAME);
        if (!TextUtils.isEmpty(noteName)) {
            Logger.debug(TAG, STRINGS[26]);
            newTitle = noteName;
            needUpdateTile = true;
        } else if (!TextUtils.isEmpty(nickname)) {
            // Read after the write, so this reflects the row as just written; updates that left
            // the note columns out see the old note name.
            String oldnoteName = queryNotename(userId);
            if (TextUtils.isEmpty(oldnoteName)) {
                Logger.debug(TAG, STRINGS[28]);
                newTitle = nickname;
                needUpdateTile = true;
            }
        } else if (noteName != null) {
            nickname = queryStringBy(COLUMN_ID, new String[]{String.valueOf(userId)}, COLUMN_NICKNAME);
            if (!TextUtils.isEmpty(nickname)) {
                Logger.debug(TAG, STRINGS[27]);
                newTitle = nickname;
                needUpdateTile = true;
            }
        }
        if (needUpdateTile) {
            Logger.debug(TAG, STRINGS[30] + newTitle);
            ConversationManager.getInstance().updateTitle(ConversationType.single, userName, appKey, newTitle);
        }
        if (user.getAvatarFile() != null) {
            Logger.debug(TAG, STRINGS[29] + user.getAvatarFile());
            ConversationDb.updateAvatar(ConversationType.single, userName, appKey, user.getAvatarFile().getAbsolutePath());
        }
        ConversationManager.getInstance().updateUserInfo(userName, appKey, values);
        // True only when this write carried the no-disturb column: inserts, includeNoDisturb
        // updates, or caller-built values that include it.
        if (values.containsKey(COLUMN_NODISTURB)) {
            ConversationHelper.onNoDisturbChanged();
        }
        // Fires once for each user that is applied, even when no title or avatar changed.
        UserChangeNotifier.notifyUserChanged(userName, appKey, userId);
    }

    /**
     * Returns 0 when not ready or when no row has this name and app key.
     */
    static long queryUserId(String userName, String appKey) {
        if(!ConfigChecker.isReady(STRINGS[7])){
            return 0;
        }
        String where = ContentValuesUtils.buildWhere(new String[]{COLUMN_NAME, COLUMN_APP_KEY});
        return readUserId(DbAccess.query(TABLE_NAME, new String[]{COLUMN_ID}, where, new String[]{userName, appKey}, null, null));
    }
    /**
     * Queries the supplied database directly rather than going through DbAccess, and matches by
     * name alone, so with several app keys the first row's id wins; it returns 0 when there is no
     * row.
     */
    static long queryUserIdByName(SQLiteDatabase db, String name) {
        if(!ConfigChecker.isReady(STRINGS[8])){
            return 0;
        }
        final String where = ContentValuesUtils.buildWhere(new String[]{COLUMN_NAME});
        Cursor query = db.query(TABLE_NAME, new String[]{COLUMN_ID}, where, new String[]{name},null,null,null);
        if(query==null||query.getCount()<=0){
            if(query!=null){
                query.close();
            }
            return 0;
        }
        long id = 0;
        try {
            if(query.moveToNext()){
                id = query.getLong(query.getColumnIndex(COLUMN_ID));
            }
        } finally {
            if(query!=null){
                query.close();
            }
        }
        return id;
    }

    /**
     * Returns null when not ready, but a two-element array of nulls when no row matches, so
     * callers must handle both.
     */
    static String[] queryNameAndAppKey(long userId) {
        if(!ConfigChecker.isReady(STRINGS[39])){
            return null;
        } else {
            final String where = ContentValuesUtils.buildWhere(new String[]{COLUMN_ID});
            Cursor data = DbAccess.query(TABLE_NAME,new String[]{COLUMN_NAME,COLUMN_APP_KEY},where,new String[]{String.valueOf(userId)},null,null);
            return readNameAndAppKey(data);
        }
    }
    /**
     * These five lookups skip the readiness check and return 0, or an empty string for the string
     * lookups, when no row matches.
     */
    static int queryNoDisturb(long userId) {
        return queryIntBy(COLUMN_ID, new String[]{String.valueOf(userId)}, COLUMN_NODISTURB);
    }
    static int queryBlacklist(long userId) {
        return queryIntBy(COLUMN_ID, new String[]{String.valueOf(userId)}, COLUMN_BLACKLIST);
    }
    static int queryFriendFlag(long userId) {
        return queryIntBy(COLUMN_ID, new String[]{String.valueOf(userId)}, COLUMN_FRIEND);
    }
    static String queryNotename(long userId) {
        return queryStringBy(COLUMN_ID, new String[]{String.valueOf(userId)}, COLUMN_NOTENAME);
    }
    static String queryNoteText(long userId) {
        return queryStringBy(COLUMN_ID, new String[]{String.valueOf(userId)}, COLUMN_NOTETEXT);
    }

    /**
     * The where parameter carries a column name, and appending STRINGS[3] turns it into the
     * selection that args are bound to.
     */
    private static String queryStringBy(String where, String[] args, String column) {
        where += STRINGS[3];
        Cursor cursor = DbAccess.query(TABLE_NAME, new String[]{column}, where, args, null, null);
        return queryString(cursor, column);
    }
    private static int queryIntBy(String where, String[] args, String column) {
        where += STRINGS[3];
        Cursor cursor = DbAccess.query(TABLE_NAME, new String[]{column}, where, args, null, null);
        return queryInt(cursor, column);
    }

    /**
     * Index 0 holds the user name and index 1 the app key; both stay null when the cursor is
     * empty.
     */
    private static String[] readNameAndAppKey(Cursor cursor) {
        String[] userAndKeyArray= new String[2];
        if(cursor==null||cursor.getCount()<=0){
            if(cursor!=null){
                cursor.close();
            }
            return userAndKeyArray;
        }
        try {
            if(cursor.moveToNext()){
                userAndKeyArray[0]  = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                userAndKeyArray[1]  = cursor.getString(cursor.getColumnIndex(COLUMN_APP_KEY));
            }
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return userAndKeyArray;
    }

    /**
     * Reads column STRINGS[31] on each row and keeps only the last value, so it is true when that
     * final count is above zero. The cursor is closed on every path.
     */
    private static boolean isCountPositive(Cursor cursor) {
        int count  = 0;
        if(cursor==null||cursor.getCount()<=0){
            if(cursor!=null){
                cursor.close();
            }
            return false;
        }
        try {
            while(cursor.moveToNext()){
                count  = cursor.getInt(cursor.getColumnIndex(STRINGS[31]));
            }
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return count >0;
    }
    private static long readUserId(Cursor cursor) {
        long id  = 0;
        if(cursor==null||cursor.getCount()<=0){
            if(cursor!=null){
                cursor.close();
            }
            return 0;
        }
        try {
            if(cursor.moveToNext()){
                id  = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
            }
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Reads only the first row and returns 0 for a null or empty cursor.
     */
    private static int queryInt(Cursor cursor, String column) {
        int value  = 0;
        if(cursor==null||cursor.getCount()<=0){
            if(cursor!=null){
                cursor.close();
            }
            return 0;
        }
        try {
            if(cursor.moveToNext()){
                value  = cursor.getInt(cursor.getColumnIndex(column));
            }
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return value ;
    }
    /**
     * Returns an empty string when no row exists, but a found row with a NULL column gives null,
     * since Cursor.getString returns null for NULL.
     */
    private static String queryString(Cursor cursor, String column) {
        String value  = "";
        if(cursor==null||cursor.getCount()<=0){
            if(cursor!=null){
                cursor.close();
            }
            return value;
        }
        try {
            if(cursor.moveToNext()){
                value  = cursor.getString(cursor.getColumnIndex(column));
            }
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return value ;
    }

    /**
     * Entries are keyed by the id read from each row, so duplicate ids keep the last row read.
     */
    private static void readUsersInto(Cursor cursor, Map<Long, LocalUserInfo> usersMap) {
        if(cursor==null||cursor.getCount()<=0){
            if(cursor!=null){
                cursor.close();
            }
            usersMap.values();
            return;
        }
        try {
            while(cursor.moveToNext()){
                LocalUserInfo user = readUser(cursor);
                usersMap.put(user.getUserID(),user);
            }
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        usersMap.values();
    }
    /**
     * Keeps every row in cursor order and never returns null: an empty or null cursor gives an
     * empty list.
     */
    private static List<UserInfo> readUsers(Cursor cursor) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        if(cursor==null||cursor.getCount()<=0){
            if(cursor!=null){
                cursor.close();
            }
            return users;
        }
        try {
            while(cursor.moveToNext()){
                LocalUserInfo user = readUser(cursor);
                users.add(user);
            }
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return users;
    }
    /**
     * Walks all rows and keeps the last mapped user, returning null when the cursor is null or
     * empty.
     */
    private static LocalUserInfo readLastUser(Cursor cursor) {
        LocalUserInfo user = null;
        if(cursor==null||cursor.getCount()<=0){
            if(cursor!=null){
                cursor.close();
            }
            return user;
        }
        try {
            while(cursor.moveToNext()){
                user = readUser(cursor);
            }
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return user;
    }
}
