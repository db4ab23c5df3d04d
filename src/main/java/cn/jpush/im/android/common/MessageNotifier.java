/*
 * Turns incoming single, group and offline message protos into message entities and routes each
 * one to event posting and, when allowed, a system notification. Parsed entities go through
 * tryDownloadMedia first: image, voice and compound content are dispatched from
 * MediaDownloadCallback once the download finishes, and other content is dispatched at once.
 * dispatchMessage depends on the shared running flag. Before startQueue is called, messages are
 * buffered in the queue; startQueue drains the queue on a new thread, and clearAll switches back
 * to buffering. processMessage prefetches missing user or group data, posts events and calls
 * showNotification, which applies the do-not-disturb rules, a five-second sound throttle and
 * per-conversation notification ids.
 */
package cn.jpush.im.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.im.android.ConversationHelper;
import cn.jpush.im.android.GlobalSettings;
import cn.jpush.im.android.async.Task;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.conversation.GroupTargetInfo;
import cn.jpush.im.android.conversation.LocalConversation;
import cn.jpush.im.android.conversation.LocalUserInfo;
import cn.jpush.im.android.conversation.MessageEntity;
import cn.jpush.im.android.conversation2.CacheManager;
import cn.jpush.im.android.conversation2.ConversationManager;
import cn.jpush.im.android.conversation2.GroupInfoCache;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.IMReceiver;
import cn.jpush.im.android.message.ConfigChecker;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.MessageConverter;
import cn.jpush.im.android.message.media.MediaDownloader;
import cn.jpush.im.android.protocol.im.CacheProtos;
import cn.jpush.im.android.protocol.im.GroupProtos;
import cn.jpush.im.android.protocol.im.MessageProtos;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetGroupMembersTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide notifier reached through getInstance, because the constructor is private. It owns
 * the pending-message queue, the notification manager handle and the timestamp used to throttle
 * alerts.
 */
public final class MessageNotifier {
    /**
     * Created lazily by getInstance and kept for the life of the process; clearAll resets its
     * state but does not discard it.
     */
    private static MessageNotifier instance;
    // String table decoded once when the class is loaded
    private static final String[] STRINGS;
    /**
     * False until startQueue runs and false again after clearAll. While false, dispatchMessage
     * buffers messages instead of processing them.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Time in milliseconds of the last notification that kept its sound, vibration and light
     * flags. It starts at 0, so against a real clock the first notification is far more than 5000
     * ms later and is never throttled.
     */
    private long lastNotifyTime = 0;
    /**
     * Holds PendingMessage items added while running is false. The startQueue thread drains it and
     * clearAll empties it.
     */
    private MessageQueue queue;
    /**
     * Read in showNotification for the small and large notification icon.
     */
    private ApplicationInfo appInfo;
    /**
     * Used to post notifications by id, to cancel them per conversation and to cancel them all in
     * clearAll.
     */
    private NotificationManager notificationManager;

    static {
        // Fills the 52-entry STRINGS table once at class load. Each outer pass takes the current
        // encoded text, turns it back into characters one position at a time and stores the result
        // in the next slot.
        String[] table = new String[52];
        String encoded = "";
        // state starts at -1, so the first finished entry takes the default branch and goes into
        // slot 0. After that, state k writes slot k+1, and state 50 writes the last slot.
        int state = -1;
        int slot = 0;
        String[] result = table;
        decoding:
        while (true) {
            // Each pass of the outer loop works on a fresh character array built from the current
            // encoded text, and pos restarts at 0.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int phase;
            // phase 0 transforms one character; phase 1 checks whether every character has been
            // handled. An entry of at most one character starts with the transform, and a longer
            // one starts with the check, which then falls through to phase 0.
            if (length <= 1) {
                pos = 0;
                phase = 0;
            } else {
                pos = 0;
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int index = pos;
                    char[] original = chars;
                    while (true) {
                        char ch = chars[index];
                        int key;
                        // The key repeats every five positions. For example, pos 7 gives 7 % 5 =
                        // 2, the third key, and pos 10 wraps back to the first key.
                        switch (pos % 5) {
                            case 0:
                                key = 70;
                                break;
                            case 1:
                                key = 34;
                                break;
                            case 2:
                                key = 77;
                                break;
                            case 3:
                                key = 36;
                                break;
                            default:
                                key = 15;
                                break;
                        }
                        // XOR with the same key reverses itself, so applying the five-key cycle
                        // once restores each character in place in the array.
                        chars[index] = (char) (key ^ ch);
                        pos++;
                        // For any non-empty array the inner loop leaves after one character.
                        // Control then returns to phase 1, which compares pos with length before
                        // the next character.
                        if (length != 0) {
                            break;
                        }
                        index = length;
                        chars = original;
                    }
                    chars = original;
                    phase = 1;
                    continue;
                }
                // Once pos reaches length, the whole entry is turned back; it is interned and
                // written into the slot selected by state.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // Every case stores the value, moves slot one ahead, clears the encoded text
                    // and advances state. For example, state 0 writes slot 1, then sets slot 2 and
                    // state 1, so the slots fill strictly in order from 0 to 51.
                    switch (state) {
                        case 0:
                            table[slot] = value;
                            slot = 2;
                            encoded = "";
                            state = 1;
                            table = result;
                            continue decoding;
                        case 1:
                            table[slot] = value;
                            slot = 3;
                            encoded = "";
                            state = 2;
                            table = result;
                            continue decoding;
                        case 2:
                            table[slot] = value;
                            slot = 4;
                            encoded = "";
                            state = 3;
                            table = result;
                            continue decoding;
                        case 3:
                            table[slot] = value;
                            slot = 5;
                            encoded = "";
                            state = 4;
                            table = result;
                            continue decoding;
                        case 4:
                            table[slot] = value;
                            slot = 6;
                            encoded = "";
                            state = 5;
                            table = result;
                            continue decoding;
                        case 5:
                            table[slot] = value;
                            slot = 7;
                            encoded = "";
                            state = 6;
                            table = result;
                            continue decoding;
                        case 6:
                            table[slot] = value;
                            slot = 8;
                            encoded = "";
                            state = 7;
                            table = result;
                            continue decoding;
                        case 7:
                            table[slot] = value;
                            slot = 9;
                            encoded = "";
                            state = 8;
                            table = result;
                            continue decoding;
                        case 8:
                            table[slot] = value;
                            slot = 10;
                            encoded = "";
                            state = 9;
                            table = result;
                            continue decoding;
                        case 9:
                            table[slot] = value;
                            slot = 11;
                            encoded = "";
                            state = 10;
                            table = result;
                            continue decoding;
                        case 10:
                            table[slot] = value;
                            slot = 12;
                            encoded = "";
                            state = 11;
                            table = result;
                            continue decoding;
                        case 11:
                            table[slot] = value;
                            slot = 13;
                            encoded = "";
                            state = 12;
                            table = result;
                            continue decoding;
                        case 12:
                            table[slot] = value;
                            slot = 14;
                            encoded = "";
                            state = 13;
                            table = result;
                            continue decoding;
                        case 13:
                            table[slot] = value;
                            encoded = "";
                            state = 14;
                            slot = 15;
                            table = result;
                            continue decoding;
                        case 14:
                            table[slot] = value;
                            slot = 16;
                            encoded = "";
                            state = 15;
                            table = result;
                            continue decoding;
                        case 15:
                            table[slot] = value;
                            slot = 17;
                            encoded = "";
                            state = 16;
                            table = result;
                            continue decoding;
                        case 16:
                            table[slot] = value;
                            slot = 18;
                            encoded = "";
                            state = 17;
                            table = result;
                            continue decoding;
                        case 17:
                            table[slot] = value;
                            slot = 19;
                            encoded = "";
                            state = 18;
                            table = result;
                            continue decoding;
                        case 18:
                            table[slot] = value;
                            slot = 20;
                            encoded = "";
                            state = 19;
                            table = result;
                            continue decoding;
                        case 19:
                            table[slot] = value;
                            slot = 21;
                            encoded = "";
                            state = 20;
                            table = result;
                            continue decoding;
                        case 20:
                            table[slot] = value;
                            slot = 22;
                            encoded = "";
                            state = 21;
                            table = result;
                            continue decoding;
                        case 21:
                            table[slot] = value;
                            slot = 23;
                            encoded = "";
                            state = 22;
                            table = result;
                            continue decoding;
                        case 22:
                            table[slot] = value;
                            slot = 24;
                            encoded = "";
                            state = 23;
                            table = result;
                            continue decoding;
                        case 23:
                            table[slot] = value;
                            slot = 25;
                            encoded = "";
                            state = 24;
                            table = result;
                            continue decoding;
                        case 24:
                            table[slot] = value;
                            slot = 26;
                            encoded = "";
                            state = 25;
                            table = result;
                            continue decoding;
                        case 25:
                            table[slot] = value;
                            slot = 27;
                            encoded = "";
                            state = 26;
                            table = result;
                            continue decoding;
                        case 26:
                            table[slot] = value;
                            slot = 28;
                            encoded = "";
                            state = 27;
                            table = result;
                            continue decoding;
                        case 27:
                            table[slot] = value;
                            slot = 29;
                            encoded = "";
                            state = 28;
                            table = result;
                            continue decoding;
                        case 28:
                            table[slot] = value;
                            slot = 30;
                            encoded = "";
                            state = 29;
                            table = result;
                            continue decoding;
                        case 29:
                            table[slot] = value;
                            slot = 31;
                            encoded = "";
                            state = 30;
                            table = result;
                            continue decoding;
                        case 30:
                            table[slot] = value;
                            slot = 32;
                            encoded = "";
                            state = 31;
                            table = result;
                            continue decoding;
                        case 31:
                            table[slot] = value;
                            slot = 33;
                            encoded = "";
                            state = 32;
                            table = result;
                            continue decoding;
                        case 32:
                            table[slot] = value;
                            encoded = "";
                            state = 33;
                            slot = 34;
                            table = result;
                            continue decoding;
                        case 33:
                            table[slot] = value;
                            slot = 35;
                            encoded = "";
                            state = 34;
                            table = result;
                            continue decoding;
                        case 34:
                            table[slot] = value;
                            encoded = "";
                            state = 35;
                            slot = 36;
                            table = result;
                            continue decoding;
                        case 35:
                            table[slot] = value;
                            slot = 37;
                            encoded = "";
                            state = 36;
                            table = result;
                            continue decoding;
                        case 36:
                            table[slot] = value;
                            slot = 38;
                            encoded = "";
                            state = 37;
                            table = result;
                            continue decoding;
                        case 37:
                            table[slot] = value;
                            slot = 39;
                            encoded = "";
                            state = 38;
                            table = result;
                            continue decoding;
                        case 38:
                            table[slot] = value;
                            slot = 40;
                            encoded = "";
                            state = 39;
                            table = result;
                            continue decoding;
                        case 39:
                            table[slot] = value;
                            slot = 41;
                            encoded = "";
                            state = 40;
                            table = result;
                            continue decoding;
                        case 40:
                            table[slot] = value;
                            slot = 42;
                            encoded = "";
                            state = 41;
                            table = result;
                            continue decoding;
                        case 41:
                            table[slot] = value;
                            slot = 43;
                            encoded = "";
                            state = 42;
                            table = result;
                            continue decoding;
                        case 42:
                            table[slot] = value;
                            slot = 44;
                            encoded = "";
                            state = 43;
                            table = result;
                            continue decoding;
                        case 43:
                            table[slot] = value;
                            slot = 45;
                            encoded = "";
                            state = 44;
                            table = result;
                            continue decoding;
                        case 44:
                            table[slot] = value;
                            slot = 46;
                            encoded = "";
                            state = 45;
                            table = result;
                            continue decoding;
                        case 45:
                            table[slot] = value;
                            slot = 47;
                            encoded = "";
                            state = 46;
                            table = result;
                            continue decoding;
                        case 46:
                            table[slot] = value;
                            slot = 48;
                            encoded = "";
                            state = 47;
                            table = result;
                            continue decoding;
                        case 47:
                            table[slot] = value;
                            slot = 49;
                            encoded = "";
                            state = 48;
                            table = result;
                            continue decoding;
                        case 48:
                            table[slot] = value;
                            slot = 50;
                            encoded = "";
                            state = 49;
                            table = result;
                            continue decoding;
                        case 49:
                            table[slot] = value;
                            slot = 51;
                            encoded = "";
                            state = 50;
                            table = result;
                            continue decoding;
                        case 50:
                            table[slot] = value;
                            // STRINGS is assigned only after slot 51 is written, so code outside
                            // the initializer only ever sees a fully populated table.
                            STRINGS = result;
                            break decoding;
                        default:
                            table[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            table = result;
                            continue decoding;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Builds the queue, takes the notification manager and, on Android O and later, registers a
     * channel through reflection before reading the application info.
     */
    private MessageNotifier() {
        this.queue = new MessageQueue();
        // Looks up the system service named by STRINGS[51] from the application context, so
        // ConversationHelper.appContext has to be set before the first getInstance call.
        notificationManager = (NotificationManager) ConversationHelper.appContext.getSystemService(STRINGS[51]);

        // The same entry serves as channel id and channel name. showNotification reads STRINGS[12]
        // again at its own line, so notifications are tagged with the id registered here.
        String channelId = STRINGS[12];
        String channelName = STRINGS[12];
        // Reflection keeps this code callable on older SDK levels. The channel class named by
        // STRINGS[49] is loaded and its (String, CharSequence, int) constructor is called only
        // when SDK_INT is at least O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                final Class<?> channelClass = Class.forName(STRINGS[49]);
                final Constructor<?> channelConstructor = channelClass.getConstructor(String.class, CharSequence.class, int.class);
                // The channel object gets the default importance level and is passed to the
                // manager method named by STRINGS[50].
                Object jPushIMChannel = channelConstructor.newInstance(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                final Method method = notificationManager.getClass().getMethod(STRINGS[50], channelClass);
                method.invoke(notificationManager, jPushIMChannel);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        this.appInfo = ConversationHelper.appContext.getApplicationInfo();
    }

    /**
     * Handles one group message: parses it with the given flag, then sends it through the download
     * or dispatch path with shouldPost set to true. It returns the parsed entity, or null when the
     * configuration check fails.
     */
    private MessageEntity buildMessage(final GroupProtos.GroupMessageProto message, final boolean shouldNotify, int flag) {
        // Stops before any parsing when the configuration check fails, so the caller gets null and
        // nothing is queued or posted.
        if (!ConfigChecker.isConfigReady(STRINGS[44])) {
            Logger.warn(STRINGS[1], STRINGS[45]);
            return null;
        }
        GroupProtos.MessageHeader messageHeader = message.getHeader();
        Logger.debug(STRINGS[1], STRINGS[43] + messageHeader.getPayload().toStringUtf8());
        Logger.debug(STRINGS[1], STRINGS[48] + message.getMessageInfo().getId() + STRINGS[47] + message.getMessageInfo().getType() + STRINGS[46] + message.getMessageInfo().getLength());
        MessageEntity entity = (MessageEntity) (MessageConverter.parseGroupMessage(message, flag));
        // A true result means a download callback now owns the entity and will dispatch it.
        // Dispatching here as well would post the message twice.
        if (!tryDownloadMedia(entity, shouldNotify, true, false)) {
            dispatchMessage(entity, shouldNotify, true);
        }
        return entity;
    }

    /**
     * Synchronized so that concurrent first callers cannot create two notifiers with separate
     * queues.
     */
    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    /**
     * Posts the message on the default event bus. Chatroom messages go out as a
     * ChatRoomMessageEvent holding a one-element list; everything else, including a null message,
     * becomes a MessageEvent carrying the offline count and cursor.
     */
    public static void postMessageEvent(int offlineMsgCount, String offlineCursor, Message message) {
        // The null check comes first, so a null message skips the chatroom branch instead of
        // failing on getTargetType.
        if (message != null && message.getTargetType() == ConversationType.chatroom) {
            ChatRoomMessageEvent event = new ChatRoomMessageEvent(offlineMsgCount, offlineCursor, Collections.singletonList(message));
            EventBus.getDefault().post(event);
            return;
        }
        MessageEvent event = new MessageEvent(offlineMsgCount, offlineCursor, message);
        EventBus.getDefault().post(event);
    }

    /**
     * Routes one entity by the running flag: processed at once on the caller's thread when the
     * queue has been started, otherwise wrapped with its two flags and buffered for the startQueue
     * thread.
     */
    private void dispatchMessage(final MessageEntity message, final boolean shouldNotify, final boolean shouldPost) {
        if (!running.get()) {
            Logger.debug(STRINGS[1], STRINGS[0] + queue.size);
            // The notify and post flags are stored with the message so that later processing
            // behaves exactly as an immediate call would have.
            queue.put(new PendingMessage(message, shouldNotify, shouldPost));
        } else {
            Logger.debug(STRINGS[1], STRINGS[2]);
            processMessage(message, shouldNotify, shouldPost);
        }
    }

    /**
     * Starts a download for image, voice or compound content, with a callback that dispatches the
     * message using the given notify and post flags. It returns true when such a download was
     * started and false for any other content, in which case the caller still has to dispatch.
     */
    private boolean tryDownloadMedia(MessageEntity message, boolean shouldNotify, boolean shouldPost, boolean isSync) {
        MediaDownloader downloader = new MediaDownloader();
        MediaDownloadCallback callback = new MediaDownloadCallback(message, shouldNotify, shouldPost);
        boolean isMediaMsg = false;
        // Images pass their width, height and media id; the callback later stores the downloaded
        // file as the local thumbnail path.
        if (message.getContent() instanceof ImageContent) {
            isMediaMsg = true;
            downloader.downloadImage(message, ((ImageContent) message.getContent()).getWidth(),
                    ((ImageContent) message.getContent()).getHeight(), ((ImageContent) message.getContent()).getMediaID(), callback, isSync);
        } else if (message.getContent() instanceof VoiceContent) {
            isMediaMsg = true;
            downloader.downloadVoice(message, ((VoiceContent) message.getContent()).getMediaID(), callback, isSync);
        } else if (message.getContent() instanceof CompoundContent) {
            // Compound content starts its own downloads from autoDownloadWhenMsgReceived, and
            // isSync is not passed on for this case.
            isMediaMsg = true;
            ((CompoundContent) message.getContent()).autoDownloadWhenMsgReceived(message, callback);
        }

        // Only tells the caller whether the callback now owns the dispatch; it says nothing about
        // whether the download succeeded.
        return isMediaMsg;
    }

    /**
     * Shows one system notification for a received message if every suppression check passes.
     * Title and text depend on the sender name, conversation type, unread count, custom sending
     * options and content type, and the notification id is derived from target id plus app key.
     */
    private void showNotification(MessageEntity message) {
        // Global do-not-disturb counts as on only when the mode is exactly 1.
        boolean globalNoDisturb = (1 == GlobalSettings.getNoDisturbMode()) ? true : false;
        boolean singleNoDisturb = false;
        String targetKey;
        if (ConversationType.single == message.getTargetType()) {
            // Single chats compare id plus app key with ConversationHelper.currentTarget, while
            // group chats compare the bare id, so the key format differs by conversation type.
            targetKey = message.getTargetID() + message.getTargetAppKey();
            // The target info is cast to UserInfo or GroupInfo by conversation type; a value of 1
            // mutes that one conversation.
            singleNoDisturb = (1 == (((UserInfo) message.getTargetInfo()).getNoDisturb())) ? true : false;
        } else {
            targetKey = message.getTargetID();
            singleNoDisturb = (1 == (((GroupInfo) message.getTargetInfo()).getNoDisturb())) ? true : false;
        }
        // Messages without sending options are treated as allowing a notification.
        boolean messageShowNotify = (message.getSendingOptions() != null) ? message.getSendingOptions().isShowNotification() : true;
        boolean currentInTargetChat = targetKey.equals(ConversationHelper.currentTarget);
        // Silent mode is the highest bit (0x80000000) of the default flags, so it is tested
        // separately from the sound, vibrate and light bits.
        boolean isInSilentMode = ((GlobalSettings.getDefaultFlags() & 0x80000000) != 0) ? true : false;
        boolean isCustomMessage = message.getContentType() == ContentType.custom;
        boolean isCustomNoticeEable = (message.getSendingOptions() != null) && message.getSendingOptions().isCustomNotficationEnabled();
        // All six checks must pass. Custom-content messages notify only when their sending options
        // enable custom notifications; every other content type skips that condition.
        boolean shouldNotification = !globalNoDisturb && !singleNoDisturb && messageShowNotify && !currentInTargetChat && !isInSilentMode && (!isCustomMessage || isCustomNoticeEable);
        if (shouldNotification) {
            Notification notification = null;
            long current = System.currentTimeMillis();
            int flag = GlobalSettings.getDefaultFlags();
            // Throttles alerts rather than notifications. With lastNotifyTime at 10000, a message
            // at 13000 differs by 3000 ms, so flag becomes 0 and the notification is silent, and
            // lastNotifyTime stays 10000. A message at 15500 differs by 5500 ms, keeps the default
            // flags and moves lastNotifyTime to 15500.
            if (Math.abs(current - lastNotifyTime) < 5000) {
                flag = 0;
            } else {
                lastNotifyTime = current;
            }
            // If no conversation can be found or created, notification stays null and the notify
            // call below is skipped.
            LocalConversation conversation = ConversationManager.getInstance().findOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
            if (null == conversation) {
                Logger.error(STRINGS[1], STRINGS[26]);
            } else {
                // The unread count read here drives the count suffix on the title.
                int count = conversation.getUnReadMsgCnt();
                LocalUserInfo fromUserInfo = (LocalUserInfo) (message.getFromUser());
                String nicknameOrNamenoteOrUsername = "";
                // When the message has a sender name flagged with 1, that name is used directly.
                // Otherwise the order is the local note name, then the message's sender name, then
                // the user's display name, and last the raw sender id.
                if (TextUtils.isEmpty(message.getFromName()) || message.getFromNameFlag().intValue() != 1) {
                    if (fromUserInfo != null && !TextUtils.isEmpty(fromUserInfo.getNotename())) {
                        nicknameOrNamenoteOrUsername = fromUserInfo.getNotename();
                    } else if (!TextUtils.isEmpty(message.getFromName())) {
                        nicknameOrNamenoteOrUsername = message.getFromName();
                    } else {
                        if (fromUserInfo != null) {
                            nicknameOrNamenoteOrUsername = fromUserInfo.getDisplayName(false);
                        } else {
                            nicknameOrNamenoteOrUsername = message.getFromID();
                        }
                    }
                } else {
                    nicknameOrNamenoteOrUsername = message.getFromName();
                }
                String messageCountString = "";
                // The suffix is added only for two or more unread messages. A count of 3 is
                // formatted into STRINGS[23] with the China locale, while 0 or 1 leaves the title
                // unchanged.
                if (count > 1) {
                    messageCountString = String.format(Locale.CHINA, STRINGS[23], count);
                }

                String title = "";
                // Group titles prefer the group name from the target info, then the conversation
                // title, then the fixed entry STRINGS[37]. Other conversation types use the
                // resolved sender name.
                if (ConversationType.group == conversation.getType()) {
                    GroupTargetInfo groupTargetInfo = (GroupTargetInfo) conversation.getTargetInfo();
                    if (groupTargetInfo != null && !TextUtils.isEmpty(groupTargetInfo.getGroupName())) {
                        title = groupTargetInfo.getGroupName();
                    } else {
                        title = TextUtils.isEmpty(conversation.getTitle()) ? STRINGS[37] : conversation.getTitle();
                    }
                } else {
                    title = nicknameOrNamenoteOrUsername;
                }

                // The unread suffix is added here, but the custom-notification branch below
                // overwrites title entirely, so custom titles carry no count.
                title = title + messageCountString;
                String noticeText = "";
                String tickText = "";
                // Prompt messages show their prompt text unchanged, with no sender or @ prefix,
                // both as body and as ticker.
                if (ContentType.prompt == message.getContentType()) {
                    PromptContent promptContent = (PromptContent) message.getContent();
                    noticeText = promptContent.getPromptText();
                    tickText = noticeText;
                } else {
                    // With custom notifications enabled, title and text come from the sending
                    // options. The @ prefix from the options is added only when the message
                    // mentions this user or everyone.
                    if (message.getSendingOptions() != null && message.getSendingOptions().isCustomNotficationEnabled()) {
                        title = message.getSendingOptions().getNotificationTitle();
                        noticeText = "";
                        if (message.isAtMe() || message.isAtAll()) {
                            noticeText += message.getSendingOptions().getNotificationAtPrefix();
                        }
                        Logger.debug(STRINGS[1], STRINGS[22] + message.isAtMe() + STRINGS[31] + message.isAtAll() + STRINGS[36] + message.getSendingOptions().getNotificationAtPrefix());
                        noticeText += message.getSendingOptions().getNotificationText();
                        tickText = noticeText;
                        Logger.debug(STRINGS[1], STRINGS[38] + noticeText);
                    } else {
                        String atStr = "";
                        // The @all check runs second, so a message that mentions this user and
                        // everyone gets the STRINGS[15] prefix, not STRINGS[17].
                        if (message.isAtMe()) {
                            atStr = STRINGS[17];
                        }
                        if (message.isAtAll()) {
                            atStr = STRINGS[15];
                        }
                        String prefix = atStr + nicknameOrNamenoteOrUsername + "";
                        // Each media type pairs a body entry with a separate ticker entry after
                        // the prefix. Only text uses the message text itself, for both body and
                        // ticker.
                        switch (message.getContentType()) {
                            case voice:
                                noticeText = prefix + STRINGS[34];
                                tickText = prefix + STRINGS[11];
                                break;
                            case image:
                                noticeText = prefix + STRINGS[24];
                                tickText = prefix + STRINGS[20];
                                break;
                            case location:
                                noticeText = prefix + STRINGS[30];
                                tickText = prefix + STRINGS[25];
                                break;
                            case file:
                                noticeText = prefix + STRINGS[29];
                                tickText = prefix + STRINGS[21];
                                break;
                            case video:
                                noticeText = prefix + STRINGS[27];
                                tickText = prefix + STRINGS[16];
                                break;
                            case text: {
                                noticeText = prefix + ((TextContent) (message.getContent())).getText();
                                tickText = noticeText;
                                break;
                            }
                            // Any content type not listed above, custom content included, falls
                            // back to the generic entries STRINGS[13] and STRINGS[39].
                            default:
                                noticeText = prefix + STRINGS[13];
                                tickText = prefix + STRINGS[39];
                        }
                    }
                }

                // The tap target is a broadcast to IMReceiver, restricted to this package by the
                // category and carrying target id, app key, conversation type and server message
                // id as extras.
                Intent intent = new Intent(ConversationHelper.appContext, IMReceiver.class);
                intent.addCategory(ConversationHelper.appContext.getPackageName());
                intent.putExtra(STRINGS[32], STRINGS[33]);
                intent.putExtra(STRINGS[14], message.getTargetID());
                intent.putExtra(STRINGS[35], message.getTargetAppKey());
                intent.putExtra(STRINGS[19], conversation.getType().toString());
                intent.putExtra(STRINGS[18], message.getServerMessageId());
                // The request code is the same hash used as the notification id. With
                // FLAG_UPDATE_CURRENT, a newer message in the same conversation replaces the
                // extras of the earlier pending intent instead of adding another one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(ConversationHelper.appContext, (message.getTargetID() + message.getTargetAppKey()).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Before Honeycomb there is no builder, so the notification fields are set
                // directly and auto-cancel is applied through flags.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    notification = new Notification();
                    notification.setLatestEventInfo(ConversationHelper.appContext, title, noticeText, pendingIntent);
                    notification.icon = appInfo.icon;
                    notification.when = System.currentTimeMillis();
                    notification.tickerText = tickText;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                } else {
                    // The app icon is used both as the small icon and, decoded to a bitmap, as the
                    // large icon; auto-cancel removes the notification when it is tapped.
                    Notification.Builder builder = new Notification.Builder(ConversationHelper.appContext).
                            setContentTitle(title).
                            setContentText(noticeText).
                            setTicker(tickText).
                            setSmallIcon(appInfo.icon).setLargeIcon(BitmapFactory.decodeResource(ConversationHelper.appContext.getResources(), appInfo.icon)).
                            setAutoCancel(true).
                            setContentIntent(pendingIntent);
                    String channelId = STRINGS[12];
                    // On O and later, the builder method named by STRINGS[28] is called
                    // reflectively with the channel id registered in the constructor. Failures are
                    // only printed and the notification is still built.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            Method setExtraMethod = builder.getClass().getMethod(STRINGS[28], String.class);
                            setExtraMethod.invoke(builder, channelId);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                    // getNotification is used below Jelly Bean and build from Jelly Bean on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        notification = builder.getNotification();
                    } else {
                        notification = builder.build();
                    }
                }

                //如果用户没有设置消息通知层面免打扰，则按照默认的方式提醒用户
                if ((flag & Notification.DEFAULT_SOUND) != 0) {
                    // When throttling has set flag to 0, none of these three checks pass and the
                    // notification appears without sound, vibration or lights.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                if ((flag & Notification.DEFAULT_VIBRATE) != 0) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                if ((flag & Notification.DEFAULT_LIGHTS) != 0) {
                    // Lights need both the show-lights flag and the default-lights bit; sound and
                    // vibration need only their default bits.
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults |= Notification.DEFAULT_LIGHTS;
                }
            }

            // Both the notification and, elsewhere, cancelNotification key on the hash of target
            // id plus app key, so each conversation keeps at most one visible notification.
            if (null != notification) {
                notificationManager.notify((message.getTargetID() + message.getTargetAppKey()).hashCode(), notification);
            }
        }
    }

    /**
     * Finishes one dispatched message: makes sure a conversation exists, starts background fetches
     * for missing user or group data, then optionally posts the message event and shows a
     * notification.
     */
    private void processMessage(MessageEntity message, boolean shouldNotify, boolean shouldPost) {
        // Null arrives here when processMessages finds no entity that allows notification; it is
        // logged and ignored.
        if (null == message) {
            Logger.info(STRINGS[1], STRINGS[5]);
            return;
        }
        // findOrCreateConversation means the conversation exists locally before the event is
        // posted.
        LocalConversation conversation = ConversationManager.getInstance().findOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
        if (conversation != null) {
            switch (conversation.getType()) {
                case single: {
                    // A single-chat target missing from the cache is fetched in the background.
                    // Processing does not wait for the fetch, so the event may go out before the
                    // user info arrives.
                    UserInfo cachedUserInfo = CacheManager.getInstance().getUserInfo(conversation.getTargetId(), conversation.getTargetAppKey());
                    if (null == cachedUserInfo) {
                        GetUserInfoTask getUserInfoTask = new GetUserInfoTask(conversation.getTargetId(), conversation.getTargetAppKey(), null, false, false, true);
                        getUserInfoTask.execute();
                    }
                    break;
                }
                case group: {
                    long groupId;
                    try {
                        // Group targets must be numeric. A parse failure returns before posting or
                        // notifying, so such a message produces no event at all.
                        groupId = Long.parseLong(conversation.getTargetId());
                    } catch (NumberFormatException e) {
                        Logger.critical(STRINGS[1], STRINGS[4]);
                        return;
                    }
                    // A group missing from the cache triggers a group-info fetch; a cached group
                    // with a null or empty member set triggers a member fetch instead.
                    GroupTargetInfo cachedGroupInfo = GroupInfoCache.get(groupId);
                    if (null == cachedGroupInfo) {
                        GetGroupInfoTask getGroupInfoTask = new GetGroupInfoTask(groupId, null, false, false, false);
                        getGroupInfoTask.execute();
                    } else {
                        Set<Long> uids = cachedGroupInfo.getMemberIds();
                        if (null == uids || uids.isEmpty()) {
                            new GetGroupMembersTask(groupId, null, false, true).execute();
                        }
                    }

                    break;
                }
                // Other conversation types, such as chatroom, skip the prefetch.
                default:
                    ;
            }

            // When shouldPost is false, processing only notifies, which is how processMessages
            // raises a notification for a synced batch without posting each message again.
            if (shouldPost) {
                UserInfo fromUser = message.getFromUser();
                // The sender is refreshed only when the modification time carried by the message
                // is newer than the cached user's, so repeated messages from an unchanged user
                // cause no fetch.
                if (fromUser != null && message.getSenderUserInfoMTime() > fromUser.getmTime()) {
                    Logger.debug(STRINGS[1], STRINGS[6]);
                    GetUserInfoTask getUserInfoTask = new GetUserInfoTask(fromUser.getUserID(), null, true, false, false);
                    getUserInfoTask.execute();
                }
                // Passes the message's server id and creation time to the conversation before the
                // event goes out.
                conversation.addGroupMember(message.getServerMessageId(), message.getCreateTime());
                // Posted with an offline count of 0 and the cursor entry STRINGS[7].
                MessageNotifier.postMessageEvent(0, STRINGS[7], message);
            }

            // Only received messages notify; messages whose direction is not receive, such as the
            // user's own sent messages, are skipped even when shouldNotify is true.
            if (shouldNotify && message.getDirect() == MessageDirect.receive) {
                showNotification(message);
            }
        } else {
            // Without a conversation nothing is posted or notified; the message is only logged.
            Logger.debug(STRINGS[1], STRINGS[3]);
        }
    }

    /**
     * Entry point for one non-group message proto. It returns the parsed entity, or null when the
     * configuration check fails; the entity may still be waiting for its media download when it is
     * returned.
     */
    public final MessageEntity receiveMessage(final MessageProtos.MessageProto message, boolean shouldNotify, boolean isOfflineMessage, int flag) {
        if (!ConfigChecker.isConfigReady(STRINGS[9])) {
            Logger.warn(STRINGS[1], STRINGS[8]);
            return null;
        }
        String json = message.getBody().toStringUtf8();
        Logger.debug(STRINGS[1], STRINGS[10] + json);
        MessageEntity entity = (MessageEntity) (MessageConverter.parseMessage(message, flag));
        // isOfflineMessage is passed as the post flag, so a caller passing false gets the entity
        // parsed and possibly notified but no message event.
        if (!tryDownloadMedia(entity, shouldNotify, isOfflineMessage, false)) {
            dispatchMessage(entity, shouldNotify, isOfflineMessage);
        }
        return entity;
    }

    /**
     * Converts a group message batch, downloads media for its tail synchronously and, for a synced
     * batch, raises one notification for the last message that allows it. It returns the converted
     * entities, or null when configuration or conversion fails.
     */
    public final Collection<MessageEntity> processMessages(long cursor, List<GroupProtos.GroupMessageProto> messageList, Map<Long, CacheProtos.MessageCacheEntry> messageCache, Collection<Long> ids, Collection<Long> atMeGroup) {
        if (!ConfigChecker.isConfigReady(STRINGS[42])) {
            Logger.warn(STRINGS[1], STRINGS[41]);
            return null;
        }
        // A null conversion result is passed back as null before any download or dispatch happens.
        Collection<MessageEntity> entities = MessageConverter.convertMessages(cursor, messageList, messageCache, ids, atMeGroup);
        if (null == entities) {
            return null;
        }

        // After the loop, this holds the last entity whose sending options allow a notification,
        // which can be earlier in the batch than the final message.
        MessageEntity lastCustomNotificationMsg = null;
        Object[] es = entities.toArray();
        // The batch counts as synced when ids is non-empty; only synced batches produce a
        // notification.
        boolean synced = !ids.isEmpty();
        int len = es.length;
        boolean isLast = false;
        for (int i = 0; i < len; i++) {
            MessageEntity entity = (MessageEntity) es[i];
            if (entity.getSendingOptions() == null || entity.getSendingOptions().isShowNotification()) {
                lastCustomNotificationMsg = entity;
            }
            // Only the last 20 messages of a batch download their media
            boolean needDownload = !(len > 20 && len - 20 > i) && ((entity.getContent() instanceof MediaContent) || (entity.getContent() instanceof CompoundContent));
            // isLast is true only for index len - 1, so at most one dispatch or notifying download
            // comes from each batch.
            isLast = len - 1 == i;
            if (needDownload) {
                // Downloads run with isSync true and shouldPost false; the callback notifies only
                // for the final entity of a synced batch.
                tryDownloadMedia(entity, synced && isLast, false, true);
            } else {
                if (synced && isLast) {
                    // Only reached for the last entity when it needs no download. The entity
                    // notified is lastCustomNotificationMsg, not necessarily this one, and the
                    // event is not posted again.
                    dispatchMessage(lastCustomNotificationMsg, true, false);
                }
            }
        }

        return entities;
    }

    /**
     * Public way to show a notification for an already processed message, skipping dispatch,
     * posting and the direction check; null is ignored.
     */
    public final void notifyMessage(MessageEntity message) {
        if (null != message) {
            showNotification(message);
        }
    }

    /**
     * Runs receiveMessage off the caller's thread with notification off and posting on, using flag
     * 0.
     */
    public final void submitReceipt(final MessageProtos.MessageProto message) {
        Task.submit(new Callable<Object>() {
            @Override
            public final Object call() throws Exception {
                receiveMessage(message, false, true, 0);
                return null;
            }
        });
    }

    /**
     * Runs buildMessage off the caller's thread with notification enabled and the caller's flag.
     */
    public final void submitMessage(final GroupProtos.GroupMessageProto message, final int flag) {
        Task.submit(new Callable<Object>() {
            @Override
            public final Object call() throws Exception {
                buildMessage(message, true, flag);
                return null;
            }
        });
    }

    /**
     * Cancels by the same id hash that showNotification uses, so it matches only if the app key
     * string is the one carried by the messages. A null id or app key cancels nothing.
     */
    public final void cancelNotification(String targetID, String targetApp) {
        if (null != targetID && null != targetApp) {
            notificationManager.cancel((targetID + targetApp).hashCode());
        }
    }

    /**
     * Cancels every notification, sets running to false so new messages are buffered again, then
     * drops whatever was still queued.
     */
    public final void clearAll() {
        notificationManager.cancelAll();
        running.set(false);
        queue.clear();
    }

    /**
     * Sets running so that new messages are processed directly, then starts a thread to drain what
     * was buffered before.
     */
    public final void startQueue() {
        running.set(true);
        if (running.get()) {
            Logger.debug(STRINGS[1], STRINGS[40] + queue.size);
            // The drain thread runs only until the queue reports no next item and then ends. Later
            // messages are processed directly while running stays true.
            Thread thread = new Thread(new Runnable() {
                // String table decoded once when the class is loaded
                private static final String[] STRINGS;

                static {
                    // Same decoding scheme as the outer table with its own five-key cycle, but
                    // only two entries: the default case fills slot 0 and state 0 fills slot 1 and
                    // publishes the table.
                    String[] table = new String[2];
                    String encoded = "";
                    int state = -1;
                    int slot = 0;
                    String[] result = table;
                    decoding:
                    while (true) {
                        char[] chars = encoded.toCharArray();
                        int length = chars.length;
                        int pos;
                        int phase;
                        if (length <= 1) {
                            pos = 0;
                            phase = 0;
                        } else {
                            pos = 0;
                            phase = 1;
                        }
                        while (true) {
                            if (phase == 0) {
                                int index = pos;
                                char[] original = chars;
                                while (true) {
                                    char ch = chars[index];
                                    int key;
                                    switch (pos % 5) {
                                        case 0:
                                            key = 110;
                                            break;
                                        case 1:
                                            key = 9;
                                            break;
                                        case 2:
                                            key = 4;
                                            break;
                                        case 3:
                                            key = 100;
                                            break;
                                        default:
                                            key = 83;
                                            break;
                                    }
                                    chars[index] = (char) (key ^ ch);
                                    pos++;
                                    if (length != 0) {
                                        break;
                                    }
                                    index = length;
                                    chars = original;
                                }
                                chars = original;
                                phase = 1;
                                continue;
                            }
                            if (length <= pos) {
                                String value = new String(chars).intern();
                                switch (state) {
                                    case 0:
                                        table[slot] = value;
                                        STRINGS = result;
                                        break decoding;
                                    default:
                                        table[slot] = value;
                                        encoded = "";
                                        state = 0;
                                        slot = 1;
                                        table = result;
                                        continue decoding;
                                }
                            }
                            phase = 0;
                        }
                    }
                }

                @Override
                public void run() {
                    // Processes buffered messages in the order take returns them, on this thread,
                    // with the flags saved at dispatch time.
                    while (queue.hasNext()) {
                        Logger.debug(STRINGS[0], STRINGS[1] + queue.size);
                        PendingMessage pendingMessage = (PendingMessage) (queue.take());
                        processMessage(pendingMessage.message, pendingMessage.shouldNotify, pendingMessage.shouldPost);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Carries a buffered message together with the notify and post choices made at dispatch time,
     * so later processing can replay them.
     */
    private final class PendingMessage {
        public MessageEntity message;
        boolean shouldNotify;
        boolean shouldPost;

        public PendingMessage(MessageEntity message, boolean shouldNotify, boolean shouldPost) {
            this.message = message;
            this.shouldNotify = shouldNotify;
            this.shouldPost = shouldPost;
        }
    }

    /**
     * Completion handler for media downloads. It records the result on the message and
     * conversation, then dispatches the message with the flags captured when the download started.
     */
    private final class MediaDownloadCallback extends DownloadCompletionCallback {
        // String table decoded once when the class is loaded
        private static final String[] STRINGS;
        /**
         * notifyFlag and updateFlag become the shouldNotify and shouldPost arguments of the final
         * dispatch.
         */
        private boolean notifyFlag = true;
        private boolean updateFlag = true;
        private MessageEntity message;

        static {
            // Two-entry table decoded like the others with a different key cycle; slot 0 and slot
            // 1 are used by the error log in onComplete.
            String[] table = new String[2];
            String encoded = "";
            int state = -1;
            int slot = 0;
            String[] result = table;
            decoding:
            while (true) {
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos;
                int phase;
                if (length <= 1) {
                    pos = 0;
                    phase = 0;
                } else {
                    pos = 0;
                    phase = 1;
                }
                while (true) {
                    if (phase == 0) {
                        int index = pos;
                        char[] original = chars;
                        while (true) {
                            char ch = chars[index];
                            int key;
                            switch (pos % 5) {
                                case 0:
                                    key = 115;
                                    break;
                                case 1:
                                    key = 42;
                                    break;
                                case 2:
                                    key = 123;
                                    break;
                                case 3:
                                    key = 113;
                                    break;
                                default:
                                    key = 70;
                                    break;
                            }
                            chars[index] = (char) (key ^ ch);
                            pos++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                            chars = original;
                        }
                        chars = original;
                        phase = 1;
                        continue;
                    }
                    if (length <= pos) {
                        String value = new String(chars).intern();
                        switch (state) {
                            case 0:
                                table[slot] = value;
                                STRINGS = result;
                                break decoding;
                            default:
                                table[slot] = value;
                                encoded = "";
                                state = 0;
                                slot = 1;
                                table = result;
                                continue decoding;
                        }
                    }
                    phase = 0;
                }
            }
        }

        /**
         * Takes the message plus the notify and post flags that tryDownloadMedia received.
         */
        MediaDownloadCallback(MessageEntity message, boolean notifyFlag, boolean updateFlag) {
            super(false);
            this.message = message;
            this.notifyFlag = notifyFlag;
            this.updateFlag = updateFlag;
        }

        /**
         * Runs when a download finishes, successfully or not. For non-compound content it stores
         * the local file path and a receive status; in every case where a conversation exists, it
         * then dispatches the message.
         */
        @Override
        public final void onComplete(int errCode, String errStr, File file) {
            String targetID = message.getTargetID();
            ConversationType targetType = message.getTargetType();
            LocalConversation conversation = ConversationManager.getInstance().findOrCreateConversation(targetType, targetID, message.getTargetAppKey());
            if (null != conversation) {
                MessageStatus status = MessageStatus.receive_success;
                // Compound content handles its own parts, so no path or status is written for it
                // here.
                if (!(message.getContent() instanceof CompoundContent)) {
                    if (errCode == 0) {
                        // Only voice and image are given local paths: voice gets its file path,
                        // image gets the thumbnail path. Any other content type has its unchanged
                        // content written back.
                        switch (message.getContentType()) {
                            case voice:
                                ((VoiceContent) (message.getContent())).setLocalPath(file.getAbsolutePath());
                                break;
                            case image:
                                ((ImageContent) (message.getContent())).setLocalThumbnailPath(file.getAbsolutePath());
                                break;
                        }
                        conversation.updateMessageContent(message, message.getContent());
                    } else {
                        // A non-zero errCode marks the message as receive_fail; the content is not
                        // updated.
                        status = MessageStatus.receive_fail;
                    }
                    conversation.updateMessageStatus(message, status);
                }
                // The message is dispatched after both success and failure, so a failed download
                // still reaches event posting and notification.
                dispatchMessage(message, notifyFlag, updateFlag);
            } else {
                // Without a conversation the message is never dispatched; only an error is logged.
                Logger.error(STRINGS[1], STRINGS[0]);
            }
        }
    }
}
