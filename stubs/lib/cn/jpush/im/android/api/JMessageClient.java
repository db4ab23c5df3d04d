/*
 * Stand-in for the IM SDK's JMessageClient (JMessage), which no registry serves and whose server can't
 * be had: an in-memory IM client. register keeps an account, login checks its password, getMyInfo
 * answers the logged-in account, logout clears it; groups keep their members, and a sent message
 * reaches the other side's conversations (see Conversation); the callbacks come back on the main
 * thread, and registered receivers get events through the SDK's EventBus.
 */
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    /** Response codes: 0 is success; the app compares against 898001 and 871300, the rest are our own. */
    static final int OK = 0;
    private static final int USER_EXISTS = 898001;
    private static final int USER_NOT_EXIST = 1;
    private static final int USER_NOT_REGISTERED = 2;
    private static final int WRONG_PASSWORD = 3;
    static final int NOT_LOGGED_IN = 871300;
    private static final int GROUP_NOT_EXIST = 4;

    /**
     * Accounts, passwords, groups and the login live only in these static fields, so they are gone
     * when the process ends: accounts must be registered again and nobody is logged in after a
     * restart, unlike the SDK, whose server keeps accounts and which restores the last login on
     * start.
     */
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<Long, GroupInfo> groups = new LinkedHashMap<>();
    private static long lastGroupId = 10000000L;
    private static String appKey;
    private static UserInfo myInfo;

    private JMessageClient() {
    }

    public static void init(Context context) {
        // The app key here is the package name; the SDK takes its app key from the one set in the
        // manifest.
        appKey = context.getPackageName();
    }

    public static void register(String userName, String password, RegisterOptionalUserInfo optional, BasicCallback callback) {
        if (users.containsKey(userName)) {
            answer(callback, USER_EXISTS, "user exist");
            return;
        }
        UserInfo info = new UserInfo(userName, appKey);
        info.setNickname(optional != null ? optional.getNickname() : null);
        if (optional != null && optional.getAvatar() != null) {
            info.setAvatarFile(new File(optional.getAvatar()));
        }
        users.put(userName, info);
        passwords.put(userName, password);
        answer(callback, OK, "Success");
    }

    public static void login(String userName, String password, BasicCallback callback) {
        if (!users.containsKey(userName)) {
            answer(callback, USER_NOT_REGISTERED, "user not registered");
        } else if (!passwords.get(userName).equals(password)) {
            answer(callback, WRONG_PASSWORD, "invalid password");
        } else {
            myInfo = users.get(userName);
            answer(callback, OK, "Success");
        }
    }

    public static void logout() {
        myInfo = null;
    }

    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static void getUserInfo(final String userName, final GetUserInfoCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                UserInfo info = users.get(userName);
                if (info == null) {
                    callback.gotResult(USER_NOT_EXIST, "user not exist", null);
                } else {
                    callback.gotResult(OK, "Success", info);
                }
            }
        });
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        if (myInfo == null) {
            answer(callback, NOT_LOGGED_IN, "user not login");
            return;
        }
        // Only the nickname field is applied; any other field is answered with success but left
        // unchanged, whereas the SDK updates it.
        if (field == UserInfo.Field.nickname) {
            myInfo.setNickname(info.getNickname());
        }
        answer(callback, OK, "Success");
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        if (myInfo == null) {
            answer(callback, NOT_LOGGED_IN, "user not login");
        } else if (avatar == null || !avatar.isFile()) {
            answer(callback, USER_NOT_EXIST, "avatar file not exist");
        } else {
            myInfo.setAvatarFile(avatar);
            answer(callback, OK, "Success");
        }
    }

    /** There are no notifications in the in-memory client, so the setting is only acknowledged. */
    public static void setNoDisturbGlobal(int noDisturb, BasicCallback callback) {
        if (myInfo == null) {
            answer(callback, NOT_LOGGED_IN, "user not login");
        } else {
            answer(callback, OK, "Success");
        }
    }

    /** The account registered under that name, or null (what Conversation makes a single conversation with). */
    public static UserInfo getUser(String userName) {
        return users.get(userName);
    }

    /** The group of that id, or null (what Conversation makes a group conversation of). */
    public static GroupInfo getGroup(long groupId) {
        return groups.get(groupId);
    }

    /** The group is made with the logged-in account as its owner and only member. */
    public static void createGroup(String groupName, String groupDesc, final CreateGroupCallback callback) {
        if (myInfo == null) {
            post(() -> callback.gotResult(NOT_LOGGED_IN, "user not login", 0));
            return;
        }
        final GroupInfo group = new GroupInfo(++lastGroupId, groupName, myInfo);
        groups.put(group.getGroupID(), group);
        post(() -> callback.gotResult(OK, "Success", group.getGroupID()));
    }

    /** Every name must be a registered account; those already in the group are left as they are. */
    public static void addGroupMembers(long groupID, List<String> userNameList, BasicCallback callback) {
        // No login is needed here, so a logged-out caller can still add members; the SDK answers
        // 871300 when nobody is logged in.
        GroupInfo group = groups.get(groupID);
        if (group == null) {
            answer(callback, GROUP_NOT_EXIST, "group not exist");
            return;
        }
        for (String userName : userNameList) {
            if (!users.containsKey(userName)) {
                answer(callback, USER_NOT_EXIST, "user not exist: " + userName);
                return;
            }
        }
        for (String userName : userNameList) {
            if (!group.getGroupMembers().contains(users.get(userName))) {
                group.getGroupMembers().add(users.get(userName));
            }
        }
        answer(callback, OK, "Success");
    }

    /** The ids of the groups that the logged-in account is a member of, oldest first. */
    public static void getGroupIDList(final GetGroupIDListCallback callback) {
        if (myInfo == null) {
            post(() -> callback.gotResult(NOT_LOGGED_IN, "user not login", null));
            return;
        }
        final List<Long> ids = new ArrayList<>();
        for (GroupInfo group : groups.values()) {
            if (group.getGroupMembers().contains(myInfo)) {
                ids.add(group.getGroupID());
            }
        }
        post(() -> callback.gotResult(OK, "Success", ids));
    }

    public static void getGroupInfo(long groupId, final GetGroupInfoCallback callback) {
        final GroupInfo group = groups.get(groupId);
        if (group == null) {
            post(() -> callback.gotResult(GROUP_NOT_EXIST, "group not exist", null));
        } else {
            post(() -> callback.gotResult(OK, "Success", group));
        }
    }

    /** The logged-in account's single and group conversations, newest first; none when logged out. */
    public static List<Conversation> getConversationList() {
        return myInfo == null ? new ArrayList<Conversation>() : Conversation.listOf(myInfo.getUserName());
    }

    /** Sent at once: the message is in the sender's and the receivers' conversations on return. */
    public static void sendMessage(Message message) {
        Conversation.deliver(message);
    }

    public static Conversation getChatRoomConversation(long roomId) {
        return Conversation.getChatRoom(roomId);
    }

    public static void registerEventReceiver(Object receiver) {
        EventBus.getDefault().register(receiver);
    }

    static void answer(final BasicCallback callback, final int code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, message);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
