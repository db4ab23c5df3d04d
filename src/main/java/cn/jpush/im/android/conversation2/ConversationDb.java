/*
 * Stores conversations as rows of one database table and rebuilds conversation objects from its
 * cursors. Rows are found by conversation type and target id, plus the target app key for every
 * type except group and chatroom. getOrCreateConversation first asks ConversationManager under a
 * shared lock. If that returns nothing, it builds the object, fills its title and avatar from the
 * user or group caches, and then updates or inserts the row, either through a chained asynchronous
 * count or a blocking count. Most operations first ask ConfigChecker whether they are enabled and
 * return null, false or a completed task when they are not.
 */
package cn.jpush.im.android.conversation2;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.SdkGlobals;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.ChatRoomConversationImpl;
import cn.jpush.im.android.conversation.LocalConversation;
import cn.jpush.im.android.conversation.MessageEntity;
import cn.jpush.im.android.conversation2.sql.KeyBuilder;
import cn.jpush.im.android.conversation2.storage.DbTaskRunner;
import cn.jpush.im.android.message.ConfigChecker;
import cn.jpush.im.android.message.FileUtils;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.StringUtils;
import cn.jpush.im.android.tasks.Continuation;
import cn.jpush.im.android.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of convenient static methods for conversation db.
 */
public final class ConversationDb {
    /**
     * Filled once by the static initializer; methods refer to entries by position as table name,
     * ContentValues keys, config keys and log text, so an entry's index is its identity.
     */
    private static final String[] STRINGS;
    /**
     * Held by getOrCreateConversation across the manager lookup and the creation and write that
     * follow, so those steps run one caller at a time.
     */
    private static final Object LOCK;

    static {
        // Sixty-two entries, indexes 0 to 61; index 61 is the highest used, by readCount.
        // Reordering, inserting or removing an entry shifts every later STRINGS[n] lookup in this
        // class.
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
        STRINGS = strings;
        LOCK = new Object();
    }

    // XOR every char with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key is picked by position modulo 5, so the sequence repeats every five chars:
            // index 7 uses case 2 (62) and index 10 uses case 0 (38).
            switch (index % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 5;
                    break;
            }
            // XOR with the same key is its own inverse, so running this loop again on the output
            // gives back the input.
            chars[index] = (char) (key ^ chars[index]);
        }
        // intern makes equal decoded strings share one canonical instance.
        return new String(chars).intern();
    }

    /**
     * Requests only the STRINGS[10] column of every row, with no selection. That is the key
     * toContentValues fills from getAppKey, so the list holds one stored value per row, in cursor
     * order.
     */
    public static List<String> listKeys() {
        return readKeys(DbAccess.query(STRINGS[18], new String[]{STRINGS[10]}, null, null, null, null));
    }

    /**
     * Appends one object per row to the caller's list and returns that same list; entries already
     * in it are kept. The fifth argument, STRINGS[17], is the same one findConversation passes.
     */
    protected static <T extends Conversation> List<T> loadConversations(final List<T> conversations) {
        Cursor cursor = DbAccess.query(STRINGS[18], null, null, null, STRINGS[17], null);
        return readConversations(cursor, conversations);
    }

    protected static LocalConversation findConversation(ConversationType type, String targetId, String targetAppKey) {
        LocalConversation localConversation = null;
        // A null type or target only logs and returns null; a null targetAppKey is allowed and
        // becomes a selection argument for types that match on three columns.
        if (type == null || targetId == null) {
            Logger.w(STRINGS[16], STRINGS[19] + type + STRINGS[20] + targetId + STRINGS[15] + targetAppKey);
        } else {
            String $where = buildSelection(type);
            String[] $whereArgs = buildSelectionArgs(type, targetId, targetAppKey);

            // When this config key is disabled no query runs and the method returns null even if a
            // row exists.
            if (ConfigChecker.isEnabled(STRINGS[21])) {
                Cursor cursor = DbAccess.query(STRINGS[18], null, $where, $whereArgs, STRINGS[17], null);
                // Only the first matching row is turned into an object; the helper closes the
                // cursor.
                localConversation = cursorToFirstConversation(cursor);
            }
        }
        return localConversation;
    }

    /**
     * Runs STRINGS[0], with STRINGS[1] and the selection appended only when the selection is
     * non-empty, so an empty selection counts without a filter. selectionArgs are passed either
     * way, and readCount reads and closes the cursor.
     */
    public static int queryCount(String selection, String[] selectionArgs) {
        String $query = STRINGS[0];
        if (!TextUtils.isEmpty(selection)) {
            $query += STRINGS[1] + selection;
        }
        return readCount(DbAccess.rawQuery($query, selectionArgs));
    }

    /**
     * Runs synchronously and changes only rows that already exist; the result is updateIfExists's.
     */
    protected static boolean updateExtra(ConversationType type, String targetId, String appKey, String extra) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[3], extra);
        return updateIfExists(type, targetId, appKey, values);
    }

    /**
     * Uses a null title, the current time as the last message date and the asynchronous write
     * path.
     */
    protected static LocalConversation getConversation(ConversationType type, String target, String appKey) {
        return getOrCreateConversation(type, target, appKey, null, ConfigChecker.nowMillis(), true);
    }

    protected static LocalConversation getOrCreateConversation(
            final ConversationType type, String target, String appKey, String title, long date, boolean async) {

        // Checked before any argument validation, so a disabled config returns null even for valid
        // input.
        if (!ConfigChecker.isEnabled(STRINGS[37], null)) {
            return null;
        }

        if (type == null || TextUtils.isEmpty(target)) {
            Logger.d(STRINGS[16], STRINGS[36] + type + STRINGS[20] + target);
            return null;
        }

        // Group and chatroom targets must parse as a long: "123" passes, while "abc" logs an error
        // and returns null. For a group this keeps Long.parseLong in fillConversationInfo from
        // throwing on a target accepted here.
        if (type == ConversationType.group || type == ConversationType.chatroom) {
            try {
                Long.parseLong(target);
            } catch (NumberFormatException e) {
                Logger.e(STRINGS[16], STRINGS[40], e);
                return null;
            }
        }

        // A single conversation with no app key takes the one from JCoreInterface, so its
        // three-column selection gets a non-empty third argument.
        if (ConversationType.single == type && TextUtils.isEmpty(appKey)) {
            appKey = JCoreInterface.getAppKey();
        }

        synchronized (LOCK) {
            // A conversation returned by the manager is handed back as is, with no database write.
            LocalConversation conversation = ConversationManager.getInstance().findOrCreateConversation(type, target, appKey);
            if (conversation != null) {
                return conversation;
            }
            // Only single and group get a LocalConversation with derived app key and username plus
            // the two SQL statements; a chatroom gets a ChatRoomConversationImpl without them.
            if (type == ConversationType.single || type == ConversationType.group) {
                conversation = new LocalConversation();
                conversation.setType(type);
                conversation.setTargetId(target);
                conversation.setLastMsgDate(date);
                conversation.setTargetAppKey(appKey);

                // hashed and username hold the same hashKey result. The username prefix
                // STRINGS[31] matches the one cursorToConversation applies, so a reloaded
                // conversation ends up with the same username.
                String hashed = hashKey(conversation.getTargetId(), conversation.getTargetAppKey());

                String username = hashKey(conversation.getTargetId(), conversation.getTargetAppKey());
                conversation.setAppKey(STRINGS[39] + hashed);
                conversation.setUsername(STRINGS[31] + username);
                Logger.i(STRINGS[16], STRINGS[38] + conversation.getUsername());

                String item = conversation.getAppKey();
                // Both statements are built from the names set just above, so they must run after
                // setAppKey and setUsername.
                DbAccess.execSql(STRINGS[43] + item + STRINGS[42]);
                DbAccess.execSql(KeyBuilder.buildKey(conversation.getUsername()));
            } else if (type == ConversationType.chatroom) {
                conversation = new ChatRoomConversationImpl();
                conversation.setType(type);
                conversation.setTargetId(target);
                conversation.setLastMsgDate(date);
            }
            // Title and avatar are filled before toContentValues so that the written row carries
            // them.
            fillConversationInfo(conversation, title);
            if (async) {
                // The values are captured now; the row is written later by a continuation, after
                // this method has returned.
                final ContentValues values = toContentValues(conversation);
                ConversationType type2 = conversation.getType();
                String target2 = conversation.getTargetId();
                String appKey2 = conversation.getTargetAppKey();
                Task existsTask;
                // With the existence check disabled the row is treated as absent and inserted.
                if (!ConfigChecker.isEnabled(STRINGS[45])) {
                    existsTask = Task.forResult(false);
                } else if (type2 != null && target2 != null) {
                    String selection = buildSelection(type2);
                    String[] selectionArgs = buildSelectionArgs(type2, target2, appKey2);
                    String query = STRINGS[0];
                    // Counts matching rows off the calling thread. The first continuation turns
                    // the cursor into an int via readCount and the second turns it into count > 0.
                    existsTask = DbAccess.rawQueryAsync(
                            !TextUtils.isEmpty(selection) ? query + STRINGS[1] + selection : query, selectionArgs)
                            .continueWith(new Continuation() {
                                @Override
                                public final Object then(Task task) throws Exception {
                                    return readCount((Cursor) task.getResult());
                                }
                            })
                            .continueWith(new Continuation() {
                                @Override
                                public final Object then(Task task) throws Exception {
                                    return (Integer) task.getResult() > 0;
                                }
                            });
                } else {
                    Logger.w(STRINGS[16], STRINGS[44] + type2 + STRINGS[20] + target2 + STRINGS[15] + appKey2);
                    existsTask = Task.forResult(false);
                }
                final LocalConversation created = conversation;
                // update the stored row if it already exists, insert otherwise
                existsTask.onSuccess(new Continuation() {
                    @Override
                    public final Object then(Task task) throws Exception {
                        // The update matches on STRINGS[41] with the conversation id alone, while
                        // the existence check matched on type, target and app key.
                        if ((Boolean) task.getResult()) {
                            DbAccess.update(STRINGS[18], values, STRINGS[41], new String[]{created.getId()});
                        } else {
                            DbAccess.insert(STRINGS[18], values);
                        }
                        return null;
                    }
                });
            } else {
                // Blocking variant of the same update-or-insert: it counts with queryCount on the
                // calling thread, under a different config key (STRINGS[34]).
                ContentValues values = toContentValues(conversation);
                ConversationType type2 = conversation.getType();
                String target2 = conversation.getTargetId();
                String appKey2 = conversation.getTargetAppKey();
                boolean flag;
                if (ConfigChecker.isEnabled(STRINGS[34])) {
                    if (type2 != null && target2 != null) {
                        flag = queryCount(buildSelection(type2), buildSelectionArgs(type2, target2, appKey2)) > 0;
                    } else {
                        Logger.w(STRINGS[16], STRINGS[35] + type2 + STRINGS[20] + target2 + STRINGS[15] + appKey2);
                        flag = false;
                    }
                } else {
                    flag = false;
                }
                if (flag) {
                    DbAccess.update(STRINGS[18], values, STRINGS[41], new String[]{conversation.getId()});
                } else {
                    DbAccess.insert(STRINGS[18], values);
                }
            }
            // Returned while the lock is still held; on the async path the row may not be written
            // yet.
            return conversation;
        }
    }

    /**
     * Reads only the STRINGS[12] column of matching rows; readUnreadCount returns 0 when nothing
     * matches.
     */
    protected static int countUnread(ConversationType type, String target, String appKey) {
        String $selection = buildSelection(type);
        String[] $selectionArgs = buildSelectionArgs(type, target, appKey);
        Cursor cursor = DbAccess.query(STRINGS[18], new String[]{STRINGS[12]}, $selection, $selectionArgs, null, null);
        return readUnreadCount(cursor);
    }

    protected static boolean updateIfExists(ConversationType type, String target, String appKey, ContentValues values) {
        // Returns false without touching the database when this config key is disabled.
        if (!ConfigChecker.isEnabled(STRINGS[47])) {
            return false;
        }
        // Only a null target is rejected here; this method never inserts, so a missing row stays
        // missing.
        if (target == null) {
            Logger.w(STRINGS[16], STRINGS[48] + type + STRINGS[25] + target);
            return false;
        }
        Logger.i(STRINGS[16], STRINGS[46] + values);
        // Runs synchronously; the boolean is whatever DbAccess.update reports.
        return DbAccess.update(STRINGS[18], values, buildSelection(type), buildSelectionArgs(type, target, appKey));
    }

    /**
     * Asynchronous counterpart of updateIfExists, under its own config key. The clear,
     * latest-message, title and avatar updates below all go through it.
     */
    protected static Task<Boolean> updateValues(ConversationType type, String target, String appKey, ContentValues values) {
        if (!ConfigChecker.isEnabled(STRINGS[50])) {
            return Task.forResult(false);
        }
        if (target == null) {
            Logger.w(STRINGS[16], STRINGS[49] + type + STRINGS[25] + target);
            return Task.forResult(false);
        }
        String selection = buildSelection(type);
        String[] selectionArgs = buildSelectionArgs(type, target, appKey);
        return DbAccess.updateAsync(STRINGS[18], values, selection, selectionArgs);
    }

    protected static Task<Boolean> clearUnreadCount(ConversationType type, String target, String appKey) {
        ContentValues values = new ContentValues();
        // Writes 0 to the same STRINGS[12] column that countUnread reads.
        values.put(STRINGS[12], 0);
        return updateValues(type, target, appKey, values);
    }

    protected static Task<Boolean> updateLatestMessage(ConversationType type, String target, String appKey, Message message) {
        ContentValues values = new ContentValues();
        if (message != null) {
            // The content type is stored as its string form, which cursorToConversation reads back
            // with ContentType.valueOf.
            values.put(STRINGS[2], message.getContentType().toString());

            // Text messages store their text and prompt messages their prompt text; any other type
            // stores an empty string. Unlike toContentValues, prompts get their text here.
            String text = ContentType.text == message.getContentType() ? ((TextContent) message.getContent()).getText() : "";
            if (ContentType.prompt == message.getContentType()) {
                text = ((PromptContent) message.getContent()).getPromptText();
            }
            values.put(STRINGS[9], text);

            // The time column is written only when a message is given.
            values.put(STRINGS[14], message.getCreateTime());
        } else {
            // A null message resets the type to text and the text to empty but leaves the stored
            // time unchanged.
            values.put(STRINGS[2], ContentType.text.toString());
            values.put(STRINGS[9], "");
        }
        return updateValues(type, target, appKey, values);
    }

    protected static Task<Boolean> updateTitle(ConversationType type, String target, String appKey, String title) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[4], title);
        return updateValues(type, target, appKey, values);
    }

    protected static Task<Boolean> updateAvatar(ConversationType type, String target, String appKey, String avatarPath) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[7], avatarPath);
        return updateValues(type, target, appKey, values);
    }

    /**
     * Deletes the matching row on the DbTaskRunner writer, chained after an already completed
     * task. If the delete reports true and tableName is non-null, the continuation also drops that
     * message table and the conversation's files. The continuation returns true whenever it runs,
     * even when the delete reported false.
     */
    static Task<Boolean> deleteConversation(final ConversationType type, final String targetId, final String appKey,
            final String tableName) {
        Task task;
        if (type != null && targetId != null) {
            String table = STRINGS[18];
            String selection = buildSelection(type);
            String[] selectionArgs = buildSelectionArgs(type, targetId, appKey);
            // The config key is STRINGS[24] followed by the table name; when it is disabled the
            // chain starts from false, so no files are removed.
            task = (!ConfigChecker.isEnabled(STRINGS[24] + table)
                    ? Task.forResult(false)
                    : DbTaskRunner.getInstance(SdkGlobals.appContext).getWriter()
                    .delete(Task.forResult(null), table, selection, selectionArgs)).continueWith(new Continuation() {
                @Override
                public final Object then(Task result) throws Exception {
                    if ((Boolean) result.getResult() && tableName != null) {
                        MessageStore.deleteTable(tableName);
                        FileUtils.deleteConversationFiles(type, targetId, appKey);
                    }
                    return true;
                }
            });
        } else {
            // A null type or target logs and resolves to false without touching the database.
            Logger.w(STRINGS[16], STRINGS[22] + type + STRINGS[25] + targetId + STRINGS[23] + appKey);
            task = Task.forResult(false);
        }
        return task;
    }

    /**
     * Concatenates name and appKey and returns the absolute value of String.hashCode as decimal
     * text. For name "a" and appKey "b", "ab".hashCode() is 97 * 31 + 98 = 3105, giving "3105". A
     * null part joins as the text "null".
     */
    static public String hashKey(String name, String appKey) {
        String sign = name + appKey;
        Logger.i(STRINGS[16], STRINGS[28] + name + STRINGS[27] + appKey);
        Logger.i(STRINGS[16], STRINGS[26] + Math.abs(sign.hashCode()));
        return String.valueOf(Math.abs(sign.hashCode()));
    }

    /**
     * Returns the STRINGS[61] value of the last row read, or 0 when the cursor is null or empty; a
     * non-null cursor is closed on every path.
     */
    static int readCount(Cursor cursor) {
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(STRINGS[61]));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        Logger.i(STRINGS[16], STRINGS[60] + count);
        return count;
    }

    /**
     * Collects STRINGS[10] from each row in order; an empty or null cursor gives an empty list. A
     * non-null cursor is always closed.
     */
    private static List<String> readKeys(Cursor cursor) {
        List<String> keys = new ArrayList<String>();
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    keys.add(cursor.getString(cursor.getColumnIndex(STRINGS[10])));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return keys;
    }

    /**
     * Each row goes through cursorToConversation and is cast unchecked to T. The finally block
     * closes the cursor even if a row fails to convert.
     */
    private static <T extends Conversation> List<T> readConversations(Cursor cursor, List<T> conversations) {
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    conversations.add((T) cursorToConversation(cursor));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return conversations;
    }

    /**
     * Reads the row the cursor is already on without moving it. ConversationType.valueOf throws
     * IllegalArgumentException for a stored type string that is not an enum constant.
     */
    private static LocalConversation cursorToConversation(Cursor cursor) {
        LocalConversation conversation = null;
        if (cursor != null) {
            String marshalledTargetName = cursor.getString(cursor.getColumnIndex(STRINGS[6]));
            ConversationType conversationType = ConversationType.valueOf(cursor.getString(cursor.getColumnIndex(STRINGS[11])));
            String name = null;
            if (conversationType == ConversationType.single || conversationType == ConversationType.group) {
                conversation = new LocalConversation();
            } else if (conversationType == ConversationType.chatroom) {
                conversation = new ChatRoomConversationImpl();
                // Only a chatroom passes its stored title on to fillConversationInfo, where it
                // takes priority. Single and group pass null, so their titles are rebuilt from the
                // caches each time.
                name = cursor.getString(cursor.getColumnIndex(STRINGS[4]));
            }

            conversation.setConversationId(cursor.getString(cursor.getColumnIndex(STRINGS[5])));
            conversation.setTargetId(marshalledTargetName);
            conversation.setType(conversationType);
            conversation.setLatestType(ContentType.valueOf(cursor.getString(cursor.getColumnIndex(STRINGS[2]))));
            conversation.setLatestText(cursor.getString(cursor.getColumnIndex(STRINGS[9])));
            conversation.setLastMsgDate(cursor.getLong(cursor.getColumnIndex(STRINGS[14])));

            conversation.setUnreadCount(cursor.getInt(cursor.getColumnIndex(STRINGS[12])));
            conversation.setAppKey(cursor.getString(cursor.getColumnIndex(STRINGS[10])));
            conversation.setExtra(cursor.getString(cursor.getColumnIndex(STRINGS[3])));

            String targetAppKey = cursor.getString(cursor.getColumnIndex(STRINGS[8]));
            // A single row with an empty target app key gets the current app key in memory. When
            // enabled, that key is also written back asynchronously to rows matching type single
            // and this target, so later loads read it directly.
            if (TextUtils.isEmpty(targetAppKey) && conversationType == ConversationType.single) {
                JCoreInterface.getAppKey();
                conversation.setTargetAppKey(JCoreInterface.getAppKey());
                boolean $$continue = ConfigChecker.isEnabled(STRINGS[32]);
                if ($$continue) {
                    String target = marshalledTargetName;
                    if (target == null) {
                        Logger.w(STRINGS[16], STRINGS[33]);
                        // The created task is discarded; this branch only skips the write-back.
                        Task.forResult(false);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put(STRINGS[8], JCoreInterface.getAppKey());
                        DbAccess.updateAsync(STRINGS[18], values, StringUtils.buildWhere(new String[]{STRINGS[11], STRINGS[6]}),
                                new String[] {ConversationType.single.toString(), target});
                    }
                } else {
                    Task.forResult(false);
                }
            } else {
                conversation.setTargetAppKey(targetAppKey);
            }

            fillConversationInfo(conversation, name);

            // Rebuilds the username with the same prefix and hash used when the conversation was
            // created, so it matches that value.
            String temp = hashKey(conversation.getTargetId(), conversation.getTargetAppKey());
            conversation.setUsername(STRINGS[31] + temp);

            // Read last, after the title and username are set; the two logs below print the
            // finished object.
            conversation.setLastReadMsgId(cursor.getLong(cursor.getColumnIndex(STRINGS[13])));

            Logger.i(STRINGS[16], STRINGS[30] + conversation.getUsername());
            Logger.i(STRINGS[16], STRINGS[29] + conversation);
        }
        return conversation;
    }

    /**
     * Sets the title by priority and the avatar path. Single: given name, then note name, then
     * nickname, then target id. Group: given name, then group name, then
     * GroupDataCache.resolveGroupTitle, then target id. Chatroom: given name, else target id.
     */
    private static void fillConversationInfo(LocalConversation conversation, String marshalledTargetName) {
        File avatarFile = null;
        ConversationType type = conversation.getType();
        String target = conversation.getTargetId();
        String targetAppKey = conversation.getTargetAppKey();

        if (ConversationType.single == type) {
            UserInfo userInfo = CacheManager.getInstance().getUserByName(target, targetAppKey);
            if (userInfo != null) {
                avatarFile = userInfo.getAvatarFile();
                if (!TextUtils.isEmpty(marshalledTargetName)) {
                    Logger.i(STRINGS[16], STRINGS[58] + marshalledTargetName);
                    conversation.setTitle(marshalledTargetName);
                } else if (!TextUtils.isEmpty(userInfo.getNotename())) {
                    Logger.i(STRINGS[16], STRINGS[59] + userInfo.getNotename());
                    conversation.setTitle(userInfo.getNotename());
                } else if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    Logger.i(STRINGS[16], STRINGS[56] + userInfo.getNickname());
                    conversation.setTitle(userInfo.getNickname());
                } else {
                    Logger.i(STRINGS[16], STRINGS[57]);
                    conversation.setTitle(target);
                }
            } else {
                if (!TextUtils.isEmpty(marshalledTargetName)) {
                    Logger.i(STRINGS[16], STRINGS[58] + marshalledTargetName);
                    conversation.setTitle(marshalledTargetName);
                } else {
                    Logger.i(STRINGS[16], STRINGS[55]);
                    conversation.setTitle(target);
                }
            }
        } else if (ConversationType.group == type) {
            // Long.parseLong throws NumberFormatException for a non-numeric group target; rows
            // loaded from the database are not checked beforehand.
            long gid = Long.parseLong(conversation.getTargetId());
            GroupInfo groupInfo = GroupDataCache.getGroupInfo(gid);
            if (groupInfo != null) {
                avatarFile = groupInfo.getAvatarFile();
            }
            if (!TextUtils.isEmpty(marshalledTargetName)) {
                Logger.i(STRINGS[16], STRINGS[58] + marshalledTargetName);
                conversation.setTitle(marshalledTargetName);
            } else if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getGroupName())) {
                Logger.i(STRINGS[16], STRINGS[54] + groupInfo.getGroupName());
                conversation.setTitle(String.valueOf(groupInfo.getGroupName()));
            } else if (groupInfo != null) {
                Logger.i(STRINGS[16], STRINGS[53]);
                // Reached when cached group info has an empty name; marshalledTargetName is empty
                // here, so the cache chooses the title.
                conversation.setTitle(GroupDataCache.resolveGroupTitle(gid, marshalledTargetName));
            } else {
                Logger.i(STRINGS[16], STRINGS[51]);
                conversation.setTitle(target);
            }
        } else if (ConversationType.chatroom == type) {
            if (!TextUtils.isEmpty(marshalledTargetName)) {
                Logger.i(STRINGS[16], STRINGS[58] + marshalledTargetName);
                conversation.setTitle(marshalledTargetName);
            } else {
                conversation.setTitle(target);
            }
        }

        // The avatar path is set only for a file that exists on disk; otherwise the conversation
        // keeps whatever path it already had.
        if (avatarFile != null && avatarFile.exists()) {
            Logger.i(STRINGS[16], STRINGS[52] + avatarFile.getAbsolutePath());
            conversation.setAvatarPath(avatarFile.getAbsolutePath());
        }
    }

    /**
     * Group and chatroom match on type and target; every other type, including null, also matches
     * on target app key. The columns line up by index with buildSelectionArgs.
     */
    private static String buildSelection(ConversationType type) {
        String selection;
        if (ConversationType.group == type || ConversationType.chatroom == type) {
            selection = StringUtils.buildWhere(new String[]{STRINGS[11], STRINGS[6]});
        } else {
            selection = StringUtils.buildWhere(new String[]{STRINGS[11], STRINGS[6], STRINGS[8]});
        }
        return selection;
    }

    private static String[] buildSelectionArgs(ConversationType type, String target, String appKey) {
        String[] selectionArgs;
        if (ConversationType.group == type || ConversationType.chatroom == type) {
            // Group target "100" gives {type.toString(), "100"}, two arguments for the two-column
            // selection; other types add appKey as a third.
            selectionArgs = new String[] {type.toString(), target};
        } else {
            selectionArgs = new String[] {type.toString(), target, appKey};
        }
        return selectionArgs;
    }

    /**
     * Keeps the STRINGS[12] value of the last row read; 0 for a null or empty cursor, and a
     * non-null cursor is closed.
     */
    private static int readUnreadCount(Cursor cursor) {
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(STRINGS[12]));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Builds the full row for insert or update. The avatar key is put only when the file exists,
     * so an update without it keeps the stored avatar.
     */
    private static ContentValues toContentValues(LocalConversation conversation) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[5], conversation.getId());
        values.put(STRINGS[11], conversation.getType().toString());
        values.put(STRINGS[6], conversation.getTargetId());
        values.put(STRINGS[12], conversation.getUnReadMsgCnt());
        values.put(STRINGS[10], conversation.getAppKey());
        values.put(STRINGS[4], conversation.getTitle());

        values.put(STRINGS[8], conversation.getTargetAppKey());
        values.put(STRINGS[13], conversation.getLastReadMsgId());
        values.put(STRINGS[3], conversation.getExtra());

        File avatarFile = conversation.getAvatarFile();
        if (avatarFile != null && avatarFile.exists()) {
            values.put(STRINGS[7], avatarFile.getAbsolutePath());
        }

        Message message = conversation.getLatestMessage();
        if (message != null) {
            // The latest message is cast to MessageEntity; only text content stores its text, and
            // any other type stores an empty string.
            MessageEntity messageEntity = (MessageEntity) message;
            values.put(STRINGS[2], messageEntity.getContentType().toString());
            if (messageEntity.getContentType().compareTo(ContentType.text) == 0) {
                TextContent textContent = (TextContent) messageEntity.getContent();
                values.put(STRINGS[9], textContent.getText());
            } else {
                values.put(STRINGS[9], "");
            }
            values.put(STRINGS[14], messageEntity.getCreateTime());
        } else {
            values.put(STRINGS[2], ContentType.text.toString());
            values.put(STRINGS[9], "");
            // With no latest message, the time column takes the conversation's last message date,
            // which getOrCreateConversation sets from its date argument.
            values.put(STRINGS[14], conversation.getLastMsgDate());
        }

        return values;
    }

    /**
     * Converts only the first row; a null or empty cursor gives null, and a non-null cursor is
     * closed either way.
     */
    private static LocalConversation cursorToFirstConversation(Cursor cursor) {
        LocalConversation conversation = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToFirst()) {
                    conversation = cursorToConversation(cursor);
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return conversation;
    }
}
