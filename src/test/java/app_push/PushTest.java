/*
 * Drives the push-notice flows under Robolectric against the StandInServer that each test starts
 * and stops. The helper push feeds a title, an alert and a JSON extra into PushDelivery, and open
 * fires the posted notification's content intent. The tests then check which screen or intent
 * follows, what was written to SPUtils and what the message-centre lists show. Screens are reached
 * through MyARouter, and the page a MessageManager or MineManager hosts is named in the intent
 * extra under Constants.key1. startServer must run before loggedIn, since the login, the list
 * loads and the session checks all go to that server.
 */
package app_push;

import static com.mimerio.foshans.Screens.app;
import static com.mimerio.foshans.Screens.page;
import static com.mimerio.foshans.Screens.rows;
import static com.mimerio.foshans.Screens.text;
import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.clickRow;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.laidOut;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.pullDown;
import static com.mimerio.foshans.Screens.toast;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.mimerio.basiclib.jgchatUtls.imagepicker.util.CommFlage;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app_push.ui.MessageManager;
import app_push.ui.coursemessage.MainMsgNoticeFM;
import app_push.ui.coursemessage.MsgNoticeFM;
import app_push.ui.coursemessage.NoticeDesAct;
import cn.jpush.android.api.PushDelivery;
import pelderix.ui.mainmine.MineManager;
import server.StandInServer;

/** Push notices and the message jobs: the push receiver, the notice detail, the message centre and the course announcements. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A fresh server for every test; tests reach into its state and tables to end sessions or add
     * rows directly.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Screens.start returns the server the app's requests go to, so it has to come before any
        // loggedIn call in a test.
        server = Screens.start();
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, a failing one included, so the next test starts with
        // its own server.
        server.stop();
    }

    /** A push of the type, sent through the push SDK's stand-in as the broadcasts the receiver hears. */
    private static int push(String title, String alert, String type, String txt) throws Exception {
        // The "type" field picks the push kind, e.g. "sendPub.notice"; "txt" carries a further
        // JSON string with the ids the opened screen needs, and a null txt leaves the key out
        // entirely rather than storing a null.
        JSONObject extra = new JSONObject().put("type", type);
        if (txt != null) {
            extra.put("txt", txt);
        }
        // The returned value is the notification id that open later uses to find the posted
        // notification.
        int id = PushDelivery.push(app(), title, alert, extra.toString());
        // Lets the main looper run the receiver's work, such as the push log write and the
        // notification post, before the caller asserts on it.
        idle();
        return id;
    }

    /** Taps the push's notification in the status bar. */
    private static void open(int id) throws Exception {
        // Finds the notification by the id that push returned, through the shadow
        // NotificationManager, and sends its PendingIntent just as a tap in the status bar would;
        // the chain assumes a notification with that id was posted.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id).contentIntent.send();
        // Runs the activity start caused by the intent, so that next or follow can see it
        // afterwards.
        idle();
    }

    @Test
    public void aNoticePushIsKeptInThePushLogAndOpensItsDetail() throws Exception {
        loggedIn("student01", "study123");
        int id = push("停课通知", "明天上午的课程停课一次，补课时间另行通知。", "sendPub.notice", null);
        // The push log under CommFlage.textJpush is one string of title, then content, then a
        // time, so only the prefix up to the time label is compared.
        assertTrue(SPUtils.getInstance().getString(CommFlage.textJpush).startsWith("标题:停课通知内容:明天上午的课程停课一次，补课时间另行通知。时间:"));

        open(id);
        NoticeDesAct notice = follow(NoticeDesAct.class);
        assertEquals("停课通知", text(notice.getWindow().getDecorView(), R.id.push_title_text));
        assertEquals("明天上午的课程停课一次，补课时间另行通知。", text(notice.getWindow().getDecorView(), R.id.push_content));
        assertEquals("通知详情", ((Toolbar) notice.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void theBackArrowOfAnEarlierNoticeClosesThatNotice() throws Exception {
        // Two NoticeDesAct instances are alive at once, so the test shows that the navigation
        // arrow finishes the activity it belongs to and not the most recently created one.
        NoticeDesAct earlier = Robolectric.buildActivity(NoticeDesAct.class).setup().get();
        NoticeDesAct later = Robolectric.buildActivity(NoticeDesAct.class).setup().get();
        Screens.first(earlier.findViewById(R.id.toolbar), android.widget.ImageButton.class).performClick(); // the navigation arrow
        assertTrue(earlier.isFinishing());
        assertFalse(later.isFinishing());
    }

    @Test
    public void eachPushTypeOpensItsScreenWithTheIdsItCarries() throws Exception {
        loggedIn("student01", "study123");
        // Granted up front because the scan sign-in push opens the scanner only with camera
        // access; the test below, which has no grant, gets a toast instead.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);

        // Values from txt surface in two places: quizId arrives as bundle1 on the intent, while
        // old_id and type are stored in SPUtils under the tempTest keys.
        open(push("课堂测验", "老师发布了测验", "sendPub.test",
                "{\"quizId\":\"3103\",\"projectId\":\"41\",\"t_old_id\":\"6101\",\"b_old_id\":\"7101\",\"old_id\":\"93103\",\"type\":\"quizType.quiz\"}"));
        Intent quiz = next();
        assertEquals("jalderex.ui.QuizManager", quiz.getComponent().getClassName());
        assertEquals("/jalderex/QuizInfoFM", quiz.getStringExtra(Constants.key1));
        assertEquals("3103", quiz.getStringExtra("bundle1"));
        assertEquals("isPush", quiz.getStringExtra("bundle2"));
        assertEquals("93103", SPUtils.getInstance().getString(Constants_Course.tempTestold_id));
        assertEquals("quizType.quiz", SPUtils.getInstance().getString(Constants_Course.tempTestType));

        // For a sign-in, course_id goes to bundle1 and sign_id to bundle2, projectId and t_old_id
        // go to preferences, and "isPush" in bundle3 marks where the start came from.
        open(push("课堂签到", "老师发起了签到", "sendPub.signCode",
                "{\"course_id\":\"61\",\"projectId\":\"41\",\"t_old_id\":\"6101\",\"b_old_id\":\"7101\",\"sign_id\":\"3301\"}"));
        Intent signIn = next();
        assertEquals("app_member.ui.LeaguerManager", signIn.getComponent().getClassName());
        assertEquals("/app_member/StudentSigninFM", signIn.getStringExtra(Constants.key1));
        assertEquals("61", signIn.getStringExtra("bundle1"));
        assertEquals("3301", signIn.getStringExtra("bundle2"));
        assertEquals("isPush", signIn.getStringExtra("bundle3"));
        assertEquals("41", SPUtils.getInstance().getString(Constants_Course.tempCourseProjectId));
        assertEquals("6101", SPUtils.getInstance().getString(Constants_Course.tempCourset_old_id));

        // No txt is sent, because the scanner intent carries no ids, only the isSigin flag.
        open(push("扫码签到", "请扫描老师的签到二维码", "sendPub.QCsign", null));
        Intent scan = next();
        assertEquals("calvavan.zxings.TestScanActivity", scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("isSigin", false));

        // This writes its type into the same tempTestType key that the quiz push set to
        // "quizType.quiz", so the last assert also shows that the value was overwritten with
        // "activityType.task".
        open(push("小组任务", "老师发布了小组任务", "sendPub.task",
                "{\"taskId\":\"3102\",\"projectId\":\"41\",\"t_old_id\":\"6101\",\"b_old_id\":\"7101\",\"old_id\":\"93102\",\"type\":\"activityType.task\"}"));
        Intent task = next();
        assertEquals("app_task.ui.GroupTaskAct", task.getComponent().getClassName());
        assertEquals("3102", task.getStringExtra("bundle1"));
        assertEquals("isPush", task.getStringExtra("bundle2"));
        assertEquals("activityType.task", SPUtils.getInstance().getString(Constants_Course.tempTestType));
    }

    @Test
    public void withoutTheCameraAScanSignInPushAsksForItAndAForumPushOpensNothing() throws Exception {
        // There is no login and no permission grant here, so the scan push ends in a toast instead
        // of a start.
        open(push("扫码签到", "请扫描老师的签到二维码", "sendPub.QCsign", null));
        assertEquals("请在应用管理中打开“相机”访问权限！", toast());
        open(push("论坛", "有人回复了你的帖子", "sendPub.forum", null));
        // getNextStartedActivity takes starts from a queue, so a null here shows that neither the
        // scan push nor the forum push started any activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theMessageCentreListsTheUsersNoticesAndOpensEachKind() throws Exception {
        loggedIn("student01", "study123");
        // MainMsgNoticeFM is hosted by MineManager, so the test follows into that activity and
        // finds the fragment's page inside it.
        MyARouter.callUI("/pelderix/MineManager", "/app_push/MainMsgNoticeFM", app()); // as the mine tab's row opens it
        MineManager centre = follow(MineManager.class);
        // Waits until student01's three seeded notices are listed, with the newest first.
        RecyclerView notices = rows(page(centre, MainMsgNoticeFM.class), R.id.recyclerView, 3);
        assertEquals("签到", text(notices.getChildAt(0), R.id.tv_coursemsg_title)); // the newest, a sign-in call
        assertEquals("五一假期返校通知", text(notices.getChildAt(1), R.id.tv_coursemsg_title));
        assertEquals("2024-05-05 14:30:00", text(notices.getChildAt(1), R.id.tv_coursemsg_time));

        // A plain notice row opens NoticeDesAct, which shows the same title and time as the row.
        clickRow(notices, 1);
        NoticeDesAct notice = follow(NoticeDesAct.class);
        assertEquals("五一假期返校通知", text(notice.getWindow().getDecorView(), R.id.push_title_text));
        assertEquals("2024-05-05 14:30:00", text(notice.getWindow().getDecorView(), R.id.push_time));
        assertTrue(text(notice.getWindow().getDecorView(), R.id.push_content).startsWith("五一假期后请于5月6日"));

        // The list is laid out again after returning from the detail screen, because getChildAt
        // only sees attached row views.
        clickRow(laidOut(notices), 0);
        Intent signIn = next();
        assertEquals("app_member.ui.LeaguerManager", signIn.getComponent().getClassName());
        assertEquals("/app_member/StudentSigninFM", signIn.getStringExtra(Constants.key1));
        assertEquals("61", signIn.getStringExtra("bundle1"));
        // From the list the sign-in row sends "noPush" where the push sends "isPush", and it
        // stores t_old_id under Constants_Course.t_old_id rather than the tempCourset_old_id key
        // the push path writes.
        assertEquals("noPush", signIn.getStringExtra("bundle3"));
        assertEquals("6101", SPUtils.getInstance().getString(Constants_Course.t_old_id));
    }

    @Test
    public void theHubsNoticeTabSaysWhenThereAreNoneAndAsksForALoginOnceTheSessionEnded() throws Exception {
        // This account has no notices, so the list is empty and the hint shows.
        loggedIn("13900000003", "study789"); // a student with no notices
        MyARouter.ARouterCallFM("/pelderix/MineManager", "/pelderix/MainChatFM");
        Activity hub = follow(MineManager.class);
        // Switches the hub to the page holding MainMsgNoticeFM before the test looks up its hint
        // view.
        click(hub, R.id.tongji_rehao);
        TextView hint = page(hub, MainMsgNoticeFM.class).findViewById(R.id.null_conversation);
        waitFor(() -> hint.getVisibility() == View.VISIBLE && "暂无数据".equals(hint.getText().toString()));

        // Clearing every entry of the server's sessions leaves the current token unknown, so the
        // refresh that follows replaces the empty-list text with the login prompt.
        server.state.getAsJsonObject("sessions").entrySet().clear(); // logged in on another device
        pullDown(page(hub, MainMsgNoticeFM.class).findViewById(R.id.refreshLayout));
        waitFor(() -> "请先登录账号".equals(hint.getText().toString()));
    }

    @Test
    public void theNoticesComeAPageAtATime() throws Exception {
        loggedIn("student02", "study456");
        // Appends 21 copies of push_messages row 3, changing only title and create_time; %02d pads
        // the day, so i = 7 gives day "07" and the copies sort in order.
        for (int i = 1; i <= 21; i++) {
            JsonElement row = server.table("push_messages").get(3).deepCopy();
            row.getAsJsonObject().addProperty("title", "通知 " + i);
            row.getAsJsonObject().addProperty("create_time", String.format("2024-06-%02d 08:00:00", i));
            server.table("push_messages").add(row);
        }
        MyARouter.callUI("/pelderix/MineManager", "/app_push/MainMsgNoticeFM", app());
        MineManager centre = follow(MineManager.class);
        // The first load stops at 20 rows, one page, although 22 notices exist for the user.
        RecyclerView notices = rows(page(centre, MainMsgNoticeFM.class), R.id.recyclerView, 20);
        // Pulling up asks for the next page, and rows then waits until all 22 are listed.
        Screens.pullUp(notices, centre.findViewById(R.id.refreshLayout));
        rows(page(centre, MainMsgNoticeFM.class), R.id.recyclerView, 22);
    }

    @Test
    public void aCoursesAnnouncementsListAndOneOpensWithItsFile() throws Exception {
        loggedIn("student01", "study123");
        // The trailing "61" is the course whose announcements are listed.
        MyARouter.callUI("/app_push/MessageManager", "/app_push/MsgNoticeFM", app(), "61"); // as the course home's menu opens it
        MessageManager announcements = follow(MessageManager.class);
        RecyclerView rows = rows(page(announcements, MsgNoticeFM.class), R.id.recyclerView, 2);
        assertEquals("期中大作业要求", text(rows.getChildAt(0), R.id.tv_coursemsg_title));

        clickRow(rows, 0);
        // The row tap only records a start of MessageManager naming MsgNoticeInfoFM, so the test
        // builds that activity from the recorded intent itself.
        Intent opened = next();
        assertEquals("/app_push/MsgNoticeInfoFM", opened.getStringExtra(Constants.key1));
        Activity info = Robolectric.buildActivity(MessageManager.class, opened).setup().get();
        idle();
        assertEquals("期中大作业要求", text(info.getWindow().getDecorView(), R.id.tv_coursemsginfo_title));
        assertTrue(text(info.getWindow().getDecorView(), R.id.tv_coursemsginfo_content).startsWith("期中大作业为学生成绩管理系统"));
        assertEquals("期中大作业要求.docx", text(info.getWindow().getDecorView(), R.id.tv_coursemsginfo_file));
        // The attachment row is shown for an announcement with a file; the second announcement has
        // none and hides it.
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_file_layout).getVisibility());
        // Only the first log with operation code 19020007 is checked, so if an earlier log has
        // that code with another objectid, the wait never passes.
        waitFor(() -> {
            for (JsonElement log : server.table("logs")) {
                if ("19020007".equals(log.getAsJsonObject().get("operation_code").getAsString())) {
                    return "93802".equals(log.getAsJsonObject().get("objectid").getAsString());
                }
            }
            return false;
        });

        Thread.sleep(1100); // the list takes one tap a second
        clickRow(laidOut(rows), 1);
        // The second row's intent is taken by next and built the same way as the first one.
        Activity plain = Robolectric.buildActivity(MessageManager.class, next()).setup().get();
        idle();
        assertEquals(View.GONE, plain.findViewById(R.id.tv_file_layout).getVisibility());
    }

    @Test
    public void theConsultationPagesOpen() throws Exception {
        MyARouter.callUI("/app_push/MessageManager", "/app_push/MsgConsultFM", app());
        MessageManager consult = follow(MessageManager.class);
        // The consult page's temp_button01 starts another MessageManager, whose toolbar title is
        // then checked.
        click(consult, R.id.temp_button01);
        assertEquals("答疑", ((Toolbar) follow(MessageManager.class).findViewById(R.id.toolbar)).getTitle().toString());
        // pages[i] is paired with titles[i] by index, so both arrays must keep the same length and
        // order.
        String[] pages = {"/app_push/MsgConsultHistoryFM", "/app_push/MsgNoticeAddFM"};
        String[] titles = {"答疑记录", "发布公告"};
        for (int i = 0; i < pages.length; i++) {
            MyARouter.callUI("/app_push/MessageManager", pages[i], app());
            assertEquals(titles[i], ((Toolbar) follow(MessageManager.class).findViewById(R.id.toolbar)).getTitle().toString());
        }
    }
}
