/*
 * Route paths for the push module under /app_push/: dialog screens for being logged in elsewhere
 * and for general or service notices, a message screen named XGMessageAct, the message manager,
 * and screens for notices, consultations and course messages.
 */
package arouter.commarouter;

public class AppPush {
    public static final String OtherLoginDialogAct = "/app_push/OtherLoginDialogAct";
    public static final String CommDialogAct = "/app_push/CommDialogAct";
    public static final String ServiceCommDialogAct = "/app_push/ServiceCommDialogAct";
    public static final String ServiceNoticeDialogAct = "/app_push/ServiceNoticeDialogAct";
    public static final String XGMessageAct = "/app_push/XGMessageAct";
    public static final String MessageManager = "/app_push/MessageManager";
    public static final String MessageActivity = "/app_push/MessageActivity";
    public static final String MainMsgNoticeFM = "/app_push/MainMsgNoticeFM";
    /**
     * Notice fragments cover the list, the detail of one notice and adding a notice; consult
     * fragments cover the list, the history and answering.
     */
    public static final String MsgNoticeFM = "/app_push/MsgNoticeFM";
    public static final String MsgNoticeInfoFM = "/app_push/MsgNoticeInfoFM";
    public static final String MsgNoticeAddFM = "/app_push/MsgNoticeAddFM";
    public static final String MsgConsultFM = "/app_push/MsgConsultFM";
    public static final String MsgConsultHistoryFM = "/app_push/MsgConsultHistoryFM";
    public static final String MsgConsultAnswerFM = "/app_push/MsgConsultAnswerFM";
    public static final String CourseMessageFM = "/app_push/CourseMessageFM";
}
