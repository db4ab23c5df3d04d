/*
 * Route paths for the instant messaging module under /app_jgim/: conversation list, chat, group
 * creation, friend selection and group screens. The names here end in Fragment or Activity instead
 * of FM or Act.
 */
package arouter.commarouter;

public class App_JGIm {
    public static final String ConversationListFragment = "/app_jgim/ConversationListFragment";
    public static final String ChatActivity = "/app_jgim/ChatActivity";
    public static final String CreateGroupActivity = "/app_jgim/CreateGroupActivity";
    public static final String SelectFriendActivity = "/app_jgim/SelectFriendActivity";
    public static final String GroupActivity = "/app_jgim/GroupActivity";
}
