/*
 * Robolectric tests that drive the app's home screens against a StandInServer started fresh for
 * each test: the main screen's tabs and scan button, the course list's paging and refresh, the
 * mine tab's rows, search and its history, the messages hub, the consult list and the PLC guide
 * download. Most tests reach a screen through the Screens helpers (firstStart, loggedInMain,
 * loggedIn) and act on it with click, clickRow, pullDown or type. They then take the activity the
 * app started with next() and check its target and extras. A screen opened this way is built with
 * follow() or Robolectric.buildActivity from that intent, so each step depends on the one before
 * it having started it. Taps on the same screen are spaced more than a second apart.
 */
package pelderix;

import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.loggedInMain;
import static com.mimerio.foshans.Screens.page;
import static com.mimerio.foshans.Screens.passwordLogin;
import static com.mimerio.foshans.Screens.rows;
import static com.mimerio.foshans.Screens.screen;
import static com.mimerio.foshans.Screens.search;
import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.clickRow;
import static com.mimerio.foshans.Screens.firstStart;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.laidOut;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.pullDown;
import static com.mimerio.foshans.Screens.type;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app_push.ui.temp.ServiceCommDialogAct;
import calvavan.zxings.TestScanActivity;
import com.mimerio.basiclib.weigst.bus.MessageEvent;
import pelderix.downdfile.ui.TaskPlcDownloadAct;
import pelderix.ui.amanager.CourseManager;
import pelderix.ui.main.MainCourseFM;
import pelderix.ui.main.MainMineFM;
import pelderix.ui.main.MainuiAct;
import pelderix.ui.maincourse.MainCourseListFM;
import pelderix.ui.mainmine.MineManager;
import pelderix.ui.menu.SearchAct;
import server.StandInServer;

/** The home shell: main screen, course lists, mine tab, search and the PLC downloads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by startServer before every test and stopped after it. A test that stops it itself
     * starts a new one at its end, so that stopServer still has a running server to stop.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The course list page inside the main screen's course tab. */
    private static View courseList(MainuiAct main) {
        // Searches two levels and returns the first match: first the course fragment among the
        // activity's fragments, then the list fragment among that fragment's child fragments.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MainCourseFM) {
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (child instanceof MainCourseListFM) {
                        return child.getView();
                    }
                }
            }
        }
        // Reached when neither fragment is attached yet, so callers look the list up only after
        // the activity is set up.
        throw new AssertionError("no course list");
    }

    @Test
    public void theTabsSwitchAndTheScanButtonAsksForTheCameraFirst() throws Exception {
        MainuiAct main = firstStart();
        ViewPager pages = main.findViewById(R.id.mainui_vp_course);
        ((TabLayout) main.findViewById(R.id.mainui_tabl_course)).getTabAt(1).select();
        // Lets the tab selection reach the ViewPager before its current page is read.
        idle();
        assertEquals(1, pages.getCurrentItem());

        // Without the camera permission, the first tap shows the explaining dialog instead of
        // opening the scanner.
        click(main, R.id.home_saoma);
        assertEquals("为了正常扫码，请您允许使用相机权限。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Waits more than a second before tapping the same button again, the same gap the mine
        // tab's rows need below.
        Thread.sleep(1100);
        click(main, R.id.home_saoma);
        Intent scan = next();
        assertEquals(TestScanActivity.class.getName(), scan.getComponent().getClassName());
        // The default is true, so this passes only if the extra is set explicitly to false, not
        // when it is missing.
        assertEquals(false, scan.getBooleanExtra("isSigin", true));
    }

    @Test
    public void theCourseListPagesRefreshesAndOpensACourse() throws Exception {
        MainuiAct main = loggedInMain("student01", "study123");
        View list = courseList(main);
        // The first page holds 10 courses. Pulling up loads the next page, and the count rises by
        // 3 to 13. The pull-down refresh then brings it back to 10, which shows that a refresh
        // replaces the rows instead of appending to them.
        RecyclerView courses = rows(list, R.id.recyclerView, 10);
        Screens.pullUp(courses, list.findViewById(R.id.refreshLayout));
        waitFor(() -> courses.getAdapter().getItemCount() == 13);
        // Goes back to the first row before pulling down, and the 100 ms on the main looper lets
        // the scroll settle first.
        courses.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pullDown(list.findViewById(R.id.refreshLayout));
        waitFor(() -> courses.getAdapter().getItemCount() == 10);

        clickRow(courses, 0); // Java 程序设计, joined: the course's home
        Intent home = next();
        assertEquals("pelderix.ui.course.CourseAct", home.getComponent().getClassName());
        // A joined course opens its home directly, with the course id 61 and its forum id 1061 as
        // string extras.
        assertEquals("61", home.getStringExtra("course_id"));
        assertEquals("1061", home.getStringExtra("course_froum"));
        Thread.sleep(1300);
        clickRow(courses, 1); // not joined: its profile
        Intent profile = next();
        // A course that is not joined is opened through a route, not a class: the route travels
        // under Constants.key1 and the course id 62 under bundle1.
        assertEquals("/pelderix/CourseProfileFM", profile.getStringExtra(Constants.key1));
        assertEquals("62", profile.getStringExtra("bundle1"));
    }

    @Test
    public void aNetworkFailureShowsTheErrorStateOfTheCourseList() throws Exception {
        server.stop();
        Screens.unreachable(); // every request is refused at once
        // Built directly, without a login, so the course list's first request meets the refused
        // connection.
        MainuiAct main = Robolectric.buildActivity(MainuiAct.class).setup().get();
        ViewGroup status = courseList(main).findViewById(R.id.multipleStatusView);
        // The error state counts as shown once a direct child of the status view is a visible
        // TextView with some text. Nested children are not searched.
        waitFor(() -> {
            for (int i = 0; i < status.getChildCount(); i++) {
                View child = status.getChildAt(i);
                if (child instanceof TextView && child.getVisibility() == View.VISIBLE && ((TextView) child).length() > 0) {
                    return true;
                }
            }
            return false;
        });
        // Replaces the server stopped above, so that stopServer has one to stop.
        server = Screens.start();
    }

    @Test
    public void myCoursesListsTheJoinedCourses() throws Exception {
        MainuiAct main = loggedInMain("student01", "study123");
        click(main, R.id.my_info_my_collection);
        Activity mine = follow(MineManager.class);
        // The student has 3 joined courses, and the first opens its course home.
        RecyclerView courses = rows(mine.getWindow().getDecorView(), R.id.recyclerView, 3);
        clickRow(courses, 0);
        assertEquals("pelderix.ui.course.CourseAct", next().getComponent().getClassName());
    }

    @Test
    public void theMineTabShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        MainuiAct main = firstStart();
        // Before login, the username field shows the login/register prompt.
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.my_info_username)).getText().toString());
        passwordLogin(Screens.openLogin(), "student01", "study123");
        waitFor(() -> User.getInstance().isLogin());
        // After login, a new main screen is started, so the later lookups use that instance and
        // not the first one.
        main = follow(MainuiAct.class);
        // A final copy for the lambda below, because main is reassigned and lambdas need an
        // effectively final variable.
        MainuiAct home = main;
        // The student number 2024001 appears in the username line once the profile has loaded.
        waitFor(() -> ((TextView) home.findViewById(R.id.my_info_username)).getText().toString().contains("2024001"));
        assertEquals("软件技术", ((TextView) main.findViewById(R.id.my_info_zhuanye)).getText().toString());

        // Rows that open MineManager are expected as its class name, a space and the fragment
        // route. Rows that open an activity directly are expected as the class name alone.
        String mine = MineManager.class.getName() + " ";
        // A LinkedHashMap keeps the order of insertion, so the rows are tapped in the order
        // listed.
        Map<Integer, String> rows = new LinkedHashMap<>();
        rows.put(R.id.my_info_my_setting, mine + "/app_my/MineSettingFM");
        rows.put(R.id.my_info_my_about, "app_my.ui.ShowHTMLAct");
        rows.put(R.id.my_info_my_help, "app_my.ui.ShowHTMLAct");
        rows.put(R.id.my_info_message, "pelderix.ui.coursebbs.CourseBBSWebkAct");
        rows.put(R.id.my_info_my_discuss, mine + "/pelderix/MineDiscussFM");
        rows.put(R.id.my_info_my_not, "app_note.ui.note.NoteListAct");
        rows.put(R.id.my_info_my_collection, mine + "/pelderix/MainCourseMineFM");
        rows.put(R.id.my_info_my_evaluate, mine + "/pelderix/MineEvaluatesFM");
        rows.put(R.id.me_chat, mine + "/app_push/MainMsgNoticeFM");
        rows.put(R.id.me_nengli_layout, mine + "/app_my/CapabilityFM");
        rows.put(R.id.my_info_my_task_list, "pelderix.ui.course.CourseMainNewAct");
        rows.put(R.id.my_info_my_plc, TaskPlcDownloadAct.class.getName());
        Intent evaluate = null;
        for (Map.Entry<Integer, String> row : rows.entrySet()) {
            Thread.sleep(1100); // the rows take one tap a second
            click(main, row.getKey());
            Intent opened = next();
            assertEquals(row.getValue(), screen(opened));
            // Keeps the evaluations row's intent, so that screen can be built after the loop.
            evaluate = row.getKey() == R.id.my_info_my_evaluate ? opened : evaluate;
        }

        Activity evaluations = Robolectric.buildActivity(MineManager.class, evaluate).setup().get();
        idle();
        // The evaluations screen built from that intent has 2 tabs.
        assertEquals(2, ((TabLayout) evaluations.findViewById(R.id.mainui_tabl_main)).getTabCount());
    }

    @Test
    public void anEndedSessionOnTheMineTabBringsUpTheLogin() throws Exception {
        MainuiAct main = loggedInMain("student01", "study123");
        server.state.getAsJsonObject("sessions").entrySet().clear();
        // The pull-down on the mine tab sends that request.
        pullDown(page(main, MainMineFM.class).findViewById(R.id.refreshLayout));
        Intent notice;
        // Skips any other activities started first, until the notice dialog activity appears.
        do {
            notice = next();
        } while (!ServiceCommDialogAct.class.getName().equals(notice.getComponent().getClassName()));
    }

    @Test
    public void searchShowsResultsAndKeepsAndClearsItsHistory() throws Exception {
        SearchAct search = Robolectric.buildActivity(SearchAct.class).setup().get();
        // "Java" gives 3 results.
        search(search, "Java");
        RecyclerView results = rows(search.getWindow().getDecorView(), R.id.recycler_view, 3);
        search(search, "数据");
        waitFor(() -> results.getAdapter().getItemCount() == 3);
        // Clearing the text brings back the history. It holds 2 entries, one for each search
        // above.
        type(search, R.id.search_edit, "");
        RecyclerView history = search.findViewById(R.id.res_search_history);
        assertEquals(2, history.getAdapter().getItemCount());
        click(search, R.id.search_null_history_tv);
        assertEquals(0, history.getAdapter().getItemCount());

        // a course joined from the row's profile updates that row
        String before = ((TextView) laidOut(results).getChildAt(1).findViewById(R.id.tv_item_course_number)).getText().toString();
        clickRow(results, 1);
        // Takes the profile intent the row started, without opening that screen.
        next();
        // Posts the join event that the profile would send on joining, which makes the search list
        // update the row.
        EventBus.getDefault().post(new MessageEvent(Constants_Rxbus.join_course));
        idle();
        String after = ((TextView) laidOut(results).getChildAt(1).findViewById(R.id.tv_item_course_number)).getText().toString();
        assertNotEquals(before, after);
    }

    @Test
    public void clearingTheSearchTextShowsTheHistoryAgain() throws Exception {
        SearchAct search = Robolectric.buildActivity(SearchAct.class).setup().get();
        search(search, "Java");
        rows(search.getWindow().getDecorView(), R.id.recycler_view, 3);
        type(search, R.id.search_edit, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.res_scarch_all_history_layout).getVisibility());
    }

    @Test
    public void aMessagesTabTappedAgainAfterASwipeShowsItsPage() throws Exception {
        loggedIn("student01", "study123");
        MyARouter.ARouterCallFM("/pelderix/MineManager", "/pelderix/MainChatFM");
        Activity hub = follow(MineManager.class);
        ViewPager pages = hub.findViewById(R.id.conversation_vp_main);
        // The first tap moves to the messages page at index 1.
        click(hub, R.id.tongji_dianhao);
        // Moving the pager alone leaves the tab selected, so the second tap falls on a tab that is
        // already selected and must still bring its page back.
        pages.setCurrentItem(0, false); // a swipe back to the chats
        idle();
        click(hub, R.id.tongji_dianhao);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void theConsultScreenListsTheCourseTeamOnAPull() throws Exception {
        Activity settings = loggedIn("student01", "study123");
        // Uses the logged-in screen as the starting activity and passes course id 61 to the
        // consult fragment.
        MyARouter.ARouterCallFM((AppCompatActivity) settings, "/pelderix/CourseManager", "/pelderix/CourseConsultFM", "61");
        Activity consult = follow(CourseManager.class);
        pullDown(consult.findViewById(R.id.refreshLayout));
        rows(consult.getWindow().getDecorView(), R.id.recyclerView);
    }

    @Test
    public void aPlcGuideIsDownloadedWithProgressAndItsNotificationOpensTheList() throws Exception {
        MainuiAct main = loggedInMain("student01", "study123");
        click(main, R.id.my_info_my_plc);
        Intent open = next();
        Activity plc = Robolectric.buildActivity(TaskPlcDownloadAct.class, open).setup().get();
        RecyclerView files = rows(plc.getWindow().getDecorView(), R.id.recyclerView, 3);
        TextView title = laidOut(files).getChildAt(0).findViewById(R.id.evaluate_student_name);
        assertEquals("交通信号灯 PLC 控制任务指导", title.getText().toString());
        // Tapping the first row's progress area starts its download.
        files.getChildAt(0).findViewById(R.id.layout_baifenbi).performClick();
        idle();
        String url = "http://files.school.example/plc/traffic-light.txt";
        File saved = new File(Constants.path.action, "traffic-light.txt");
        // A finished download is recorded in SPUtils as "true" under the file's URL, so the test
        // waits for that flag.
        waitFor(() -> "true".equals(SPUtils.getInstance().getString(url)));
        assertEquals(server.rawFiles.get("/plc/traffic-light.txt").length, saved.length());
        NotificationManager notices = (NotificationManager) plc.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the untagged notification with id 1. Its tap intent reopens the download list.
        Intent tapped = shadowOf(shadowOf(notices).getNotification(null, 1).contentIntent).getSavedIntent();
        assertEquals(TaskPlcDownloadAct.class.getName(), tapped.getComponent().getClassName());
    }
    @Test
    public void theTestReceiverToasts() throws Exception {
        Intent broadcast = new Intent("com.exosft.studentclient").putExtra("string", "hello");
        // Limits delivery to the app's own receivers.
        broadcast.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        idle();
        // The toast repeats the broadcast's "string" extra after its fixed prefix.
        assertEquals("成功接收广播：hello", ShadowToast.getTextOfLatestToast());
    }
}
