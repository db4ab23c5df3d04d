/*
 * Robolectric tests of ServiceApp, the service that the launcher starts. Each test starts
 * StandInServer, and start() runs SplashAct, checks that only ServiceApp was started and builds
 * the service from that intent. The controllers are kept in running, so @After destroys every
 * service before it stops the server. The tests then trigger the service's work: its delayed
 * notice, its log upload, a tick on its handler, and IM and RxBus events. They check the result in
 * the server's tables, the stored preferences and the dialog screens the service starts.
 */
package com.mimerio.foshans;

import static com.mimerio.foshans.Screens.app;
import static com.mimerio.foshans.Screens.text;
import static com.mimerio.foshans.Screens.firstStart;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.utls.MylogFileHelp;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app_login.ui.LoginManager;
import app_push.ui.CommDialogAct;
import app_push.ui.temp.ServiceCommDialogAct;
import app_push.ui.temp.ServiceNoticeDialogAct;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.eventbus.EventBus;
import server.StandInServer;

/** The background service: started with the app, the school notice, the log upload, the socket heartbeat, the IM's logout and the dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAppTest {

    private StandInServer server;
    /**
     * Every service that is built is kept here so that it is destroyed after the test, even when
     * an assertion fails midway.
     */
    private final List<ServiceController<ServiceApp>> running = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
    }

    @After
    public void stopServiceAndServer() {
        for (ServiceController<ServiceApp> service : running) {
            // The services are destroyed before server.stop(), while the server they talk to is
            // still running.
            service.destroy();
        }
        server.stop();
    }

    /** The program's start: the launcher screen, and the service it starts run as the phone runs it. */
    private ServiceApp start() {
        // Clearing first makes getNextStartedService return the launcher's start and not a service
        // started by firstStart or loggedIn.
        shadowOf(app()).clearStartedServices();
        Robolectric.buildActivity(SplashAct.class).setup();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(ServiceApp.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app()).getNextStartedService()); // the near-copy AppService stays unstarted
        // The splash screen's own navigation is dropped, so later next() and follow() calls see
        // only what the service opens.
        shadowOf(app()).clearNextStartedActivities();
        // create() and then startCommand with flags 0 and startId 1 run the service's onCreate and
        // onStartCommand with the launcher's intent.
        ServiceController<ServiceApp> service = Robolectric.buildService(ServiceApp.class, started).create().startCommand(0, 1);
        running.add(service);
        return service.get();
    }

    @Test
    public void theStartShowsTheSchoolsNoticeOnce() throws Exception {
        firstStart(); // the school is picked
        start();
        Thread.sleep(5200); // the notice waits five seconds
        ServiceNoticeDialogAct notice = follow(ServiceNoticeDialogAct.class);
        assertEquals("五一劳动节放假安排：5月1日至5日放假，5月6日正常上课。", text(notice, R.id.tv_dialog_message));
        // The notice's code is stored under noctioncode, and the second start compares against it
        // to skip the same notice.
        assertEquals("N20240501", SPUtils.getInstance().getString("noctioncode"));
        assertEquals("知道了", text(notice, R.id.btn_dialog_setting));
        notice.findViewById(R.id.btn_dialog_setting).performClick();
        // The button finishes the notice screen.
        assertTrue(notice.isFinishing());

        running.remove(0).destroy(); // the program ends
        start(); // and starts again: the same notice is not shown twice
        Thread.sleep(5200);
        idle();
        // Nothing was started: the splash screen's navigation had already been cleared by start(),
        // so any activity here would have come from the service.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theLocalLogFilesAreUploadedAndRemoved() throws Exception {
        MylogFileHelp logs = new MylogFileHelp(app()); // where a monitoring log that found no server is kept
        logs.createRootSDFile();
        logs.createSDFile("myLog0.txt");
        // One comma-separated log line; its second field is looked for in the uploaded text below.
        logs.writeTxtToFile("2024-05-08 08:06:00,15060001,,Android,192.168.1.23,41,7101,6101,3301,,2001,1.0\n", "myLog0.txt");
        start();
        // The upload is asynchronous; the single row in app_logs holds the file name and the
        // file's contents.
        waitFor(() -> server.table("app_logs").size() == 1);
        assertEquals("myLog0.txt", server.table("app_logs").get(0).getAsJsonObject().get("file_name").getAsString());
        assertTrue(server.table("app_logs").get(0).getAsJsonObject().get("text").getAsString().contains(",15060001,"));
        // The deletion comes after the upload, so it is polled on its own.
        waitFor(() -> !new File(logs.getSDPATH() + "myLog0.txt").exists());
    }

    @Test
    public void theSocketHearsAHeartbeatEachMinuteFromALoggedInUser() throws Exception {
        loggedIn("student01", "study123");
        ServiceApp service = start();
        // The line the socket should receive: the #XT# prefix followed by a JSON body.
        String beat = "#XT#{\"code\":\"2001\",\"type\":\"MOBILE\"}";
        for (int minute = 0; minute < 20 && !String.join("", server.socketLines).contains(beat); minute++) {
            // Message 1 sent straight to the service's handler plays the minute's timer, so the
            // test doesn't wait real minutes; at most 20 ticks are tried, each followed by 300 ms
            // and an idle().
            service.handler.sendEmptyMessage(1); // the minute's tick
            Thread.sleep(300);
            idle();
        }
        // The socket lines serve as the failure message, so a failed run shows what the server
        // heard.
        assertTrue(server.socketLines.toString(), String.join("", server.socketLines).contains(beat));
    }

    @Test
    public void loggedInElsewhereTheUserIsLoggedOutAndAskedToLogInAgain() throws Exception {
        loggedIn("student01", "study123");
        // The IM login follows the app login, so its user info is awaited before the logout event
        // can carry it.
        waitFor(() -> JMessageClient.getMyInfo() != null);
        start();
        // the IM tells the app its account logged in on another device
        EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_logout, JMessageClient.getMyInfo()));
        // idle() runs whatever the event's handling posted before the checks.
        idle();
        assertFalse(User.getInstance().isLogin());
        assertNull(JMessageClient.getMyInfo());

        Intent opened = next(); // two seconds later
        // The dialog's message travels in key1; since it doesn't start with a slash,
        // Screens.screen() would not treat it as a route.
        assertEquals("您的账号在其他设备上登录!", opened.getStringExtra(Constants.key1));
        ServiceCommDialogAct dialog = Robolectric.buildActivity(ServiceCommDialogAct.class, opened).setup().get();
        assertEquals("您的账号在其他设备上登录!", text(dialog, R.id.tv_dialog_message));
        // onKeyDown returning true means the back key is consumed, so the dialog can only be left
        // through its button.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("重新登录", text(dialog, R.id.btn_dialog_setting));
        dialog.findViewById(R.id.btn_dialog_setting).performClick();
        assertTrue(dialog.isFinishing());
        // The click sets isOutAppLoging and starts the login screen on its LoginUserFM page.
        assertTrue(SPUtils.getInstance().getBoolean("isOutAppLoging"));
        Intent login = next();
        assertEquals(LoginManager.class.getName(), login.getComponent().getClassName());
        assertEquals("/app_login/LoginUserFM", login.getStringExtra(Constants.key1));
    }

    @Test
    public void aMessageOfTheAppIsShownInTheCommonDialog() throws Exception {
        start();
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice)); // nothing to say: no dialog
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.appservice, "保存失败!"));
        idle();
        // Had the event without a message opened a dialog, follow would take that one first and
        // the text check below would fail.
        CommDialogAct dialog = follow(CommDialogAct.class);
        assertEquals("保存失败!", text(dialog, R.id.tv_dialog_message));
        dialog.findViewById(R.id.btn_dialog_setting).performClick();
        assertTrue(dialog.isFinishing());
    }
}
