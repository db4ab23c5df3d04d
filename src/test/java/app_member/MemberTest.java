/*
 * Drives the member screens of course 61 under Robolectric: the members list, a member's profile,
 * evaluations, sign-in by code and by QR, and the sign-in history. The server runs in-process and
 * its JSON tables can be extended before a test logs in. Each test gets a fresh server from
 * startServer, which stopServer ends, so table edits never reach another test. Helpers open the
 * list from the course home, read one text view per laid-out row, pick dropdown entries through
 * the latest popup window, feed QR text to the scanner activities, and find a sign-in item by id
 * in the activities table. Many steps poll with waitFor because screen updates arrive after the
 * triggering call has returned.
 */
package app_member;

import static com.mimerio.foshans.Screens.courseHome;
import static com.mimerio.foshans.Screens.rows;
import static com.mimerio.foshans.Screens.text;
import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.clickRow;
import static com.mimerio.foshans.Screens.clickText;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.laidOut;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.toast;
import static com.mimerio.foshans.Screens.type;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.commconstants.Constants_Course;
import com.mimerio.basicres.weigst.RatingBar.MaterialRatingBar;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app_member.ui.LeaguerManager;
import app_member.ui.leaguer.LeaguerStuStatisAct;
import app_member.ui.signin.SweepCodeSingAct;
import app_push.ui.temp.ServiceCommDialogAct;
import calvavan.ui.ZxingSecondResultAct;
import calvavan.zxings.TestScanActivity;
import cn.jpush.im.android.api.JMessageClient;
import pelderix.ui.course.CourseAct;
import pelderix.ui.course.CourseLearingRecordFm;
import pelderix.ui.course.CourseTeachingStatisticsAct;
import pelderix.ui.mainmine.MineManager;
import server.StandInServer;

/** Members, evaluations and sign-in: course 61's members list, a member's profile, evaluations, sign-ins and their history. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * Built anew before each test; tests append to its tables and rely on the app seeing those
     * rows on its next request, so table changes must come before the login or screen that loads
     * them.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Ends any IM session held by the static client before the server starts, so a session
        // from an earlier test in the same process cannot carry into this one.
        JMessageClient.logout();
        server = Screens.start();
        // Grants the camera permission that the QR scanner activity uses, before any test builds
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        // JUnit runs this after every test, passing or failing, so a failed assertion still frees
        // the server.
        server.stop();
    }

    /** The course's members, from its home's button. */
    private static LeaguerManager members() throws InterruptedException {
        click(courseHome(), R.id.main_coures_act_cy);
        return follow(LeaguerManager.class);
    }

    /** The member ids of course 61 in the stand-in server. */
    private JsonArray courseMembers() {
        // Returns the array held inside the course object, not a copy: Gson's getAsJsonArray hands
        // back the stored element, so callers that add ids change the course the server serves.
        JsonArray members = null;
        for (JsonElement each : server.table("courses")) {
            // The ternary keeps the earlier value on a miss, so the loop scans every course and
            // the last one with id 61 wins; with no such course the result stays null.
            members = "61".equals(each.getAsJsonObject().get("id").getAsString()) ? each.getAsJsonObject().getAsJsonArray("members") : members;
        }
        return members;
    }

    /** The text of each row's view of the id, top to bottom. */
    private static List<String> column(RecyclerView list, int id) {
        // RecyclerView creates child views only for laid-out rows, so this reads the rows on
        // screen rather than every adapter item; laying out first makes sure those children exist
        // and are current.
        laidOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    private static List<String> names(RecyclerView list) {
        // Reads the member-name view of each visible row, in screen order.
        return column(list, R.id.tv_couuse_stu_name);
    }

    /** Chooses an entry of one of the dropdown's menus (tab title, then the entry in its popup). */
    private static void choose(Activity screen, String menu, String entry) {
        // Each dropdown tab is found by its tag, which equals the menu's shown title, so the sort
        // menu and the class menu are addressed by their titles.
        screen.findViewById(R.id.dropDownMenu).findViewWithTag(menu).performClick();
        // Lets the popup open before it is read; without this the latest popup window could still
        // be an earlier one or none.
        idle();
        // The entry is matched by its visible text inside the popup's content view.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
    }

    private static List<String> list(String... texts) {
        // Builds an ordered list; List.equals compares by position, so assertions built on it
        // check order as well as content.
        List<String> list = new ArrayList<>();
        for (String text : texts) {
            list.add(text);
        }
        return list;
    }

    @Test
    public void theMembersAreRankedFilteredByClassSortedBothWaysAndOpenTheirProfile() throws Exception {
        loggedIn("student01", "study123");
        LeaguerManager members = members();
        RecyclerView list = rows(members, R.id.recyclerView, 3);
        // by experience: 李同学 12 points, 陈同学 11, 张同学 5
        assertEquals(list("李同学", "陈同学", "张同学"), names(list));
        // The logged-in user is first by experience, so the own place reads 1; after the progress
        // sort below it becomes 2.
        assertEquals("1", text(members, R.id.leaguer_tv_place_of_name));
        // Student numbers follow the row order, not numeric order: the row of 2024003 sits between
        // the other two.
        assertEquals(list("学号:2024001", "学号:2024003", "学号:2024002"), column(list, R.id.tv_couuse_stu_number));
        // The middle row belongs to no named class and shows the default-class label; the class
        // filter below drops exactly that row.
        assertEquals(list("软件技术 1 班", "默认班级", "软件技术 1 班"), column(list, R.id.tv_couuse_stu_clas_name));

        choose(members, "排序方式", "按学习进度排序"); // 60, 35.5, 12 percent
        // The resorted rows arrive after choose returns, hence the poll; by progress the first two
        // rows swap.
        waitFor(() -> names(list).equals(list("陈同学", "李同学", "张同学")));
        assertEquals("2", text(members, R.id.leaguer_tv_place_of_name));
        choose(members, "排序方式", "按经验值排序");
        waitFor(() -> names(list).equals(list("李同学", "陈同学", "张同学")));

        // Filtering by class keeps the two members of that class, still in experience order.
        choose(members, "全部班级", "软件技术 1 班");
        waitFor(() -> names(list).equals(list("李同学", "张同学")));
        choose(members, "全部班级", "全部成员");
        // Choosing all members restores the third row.
        waitFor(() -> names(list).size() == 3);

        // Pauses just over a second after the menu taps before the row tap.
        Thread.sleep(1100);
        // Row index 2 is the third and lowest member by experience.
        clickRow(list, 2);
        // The started intent is only inspected here; the profile activity is never built from it.
        Intent profile = next();
        assertEquals(LeaguerStuStatisAct.class.getName(), profile.getComponent().getClassName());
        // The member's id 2002 rides in key2, with fixed values in key6 and key7.
        assertEquals("2002", profile.getStringExtra(Constants.key2));
        assertEquals("3", profile.getStringExtra(Constants.key6));
        assertEquals("yesOrNo.no", profile.getStringExtra(Constants.key7));

        // "查看详情" opens the user's own profile, the class under the class label
        Thread.sleep(1100);
        click(members, R.id.leaguer_see_details);
        LeaguerStuStatisAct own = follow(LeaguerStuStatisAct.class);
        assertEquals("班级:软件技术 1 班", text(own, R.id.student_no));
        // The rank shows 1 because the list is back in experience order.
        assertEquals("排名:1", text(own, R.id.student_sort));
    }

    @Test
    public void theMembersComeTwentyAPageAndTheNextPageLoadsAtTheEnd() throws Exception {
        JsonArray memberIds = courseMembers();
        // Three members exist already, so adding 20 makes 23, three more than one page.
        for (int i = 0; i < 20; i++) { // a course of 23 students
            JsonObject student = new JsonObject();
            // Every identifying field gets the same value 2100 + i, so the added users are 2100 to
            // 2119 and none clashes with the existing 2001 to 2003.
            for (String field : new String[]{"uid", "id", "username", "mobilephone", "student_no"}) {
                student.addProperty(field, String.valueOf(2100 + i));
            }
            // These users are never logged in, so their password value is never checked.
            student.addProperty("password", "-");
            student.addProperty("pet_name", "新同学" + i);
            server.table("users").add(student);
            memberIds.add(String.valueOf(2100 + i));
        }
        loggedIn("student01", "study123");
        LeaguerManager members = members();
        // The first page stops at 20 rows; pulling up on the refresh layout asks for the next
        // page, which adds the remaining 3 for 23.
        RecyclerView list = rows(members, R.id.recyclerView, 20);
        Screens.pullUp(list, members.findViewById(R.id.refreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void theOwnRankIsClearedWhenTheReloadedFirstPageNoLongerHoldsTheUser() throws Exception {
        JsonArray members = courseMembers();
        for (int i = 0; i < 21; i++) { // 21 students with no points yet, the user the last of them
            // deepCopy gives each added student the user 2001's remaining fields, password
            // included, as a separate object; without the copy the fields set below would hit the
            // stored row of user 2001.
            JsonObject student = Screens.user(server, "uid", "2001").deepCopy();
            for (String field : new String[]{"uid", "id", "username", "mobilephone", "student_no"}) {
                student.addProperty(field, String.valueOf(2100 + i));
            }
            server.table("users").add(student);
            members.add(String.valueOf(2100 + i));
        }
        // 2120 is the last added id, for i = 20, and logs in with the password copied from user
        // 2001.
        loggedIn("2120", "study123");
        LeaguerManager screen = members();
        RecyclerView list = rows(screen, R.id.recyclerView, 20);
        Screens.pullUp(list, screen.findViewById(R.id.refreshLayout));
        // The place reads 24 only after the second page has loaded: 3 original members plus 21
        // added, with the user last among them.
        waitFor(() -> "24".equals(text(screen, R.id.leaguer_tv_place_of_name)));
        choose(screen, "排序方式", "按学习进度排序"); // 24th by progress too: not on the first page
        // The progress sort reloads from the first page, so the adapter falls back to 20 items.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The own place is cleared to empty text because the user is not among those 20 rows.
        assertEquals("", text(screen, R.id.leaguer_tv_place_of_name));
        // The details tap runs with no own place; the test passes as long as it throws nothing.
        click(screen, R.id.leaguer_see_details);
    }

    @Test
    public void aRecreatedScreenKeepsOneCopyOfItsPage() throws Exception {
        // The router starts LeaguerManager with the page path as an extra; next takes that intent
        // so the activity can be built under a controller that can recreate it.
        MyARouter.callUI("/app_member/LeaguerManager", "/app_member/SigninEndFM", RuntimeEnvironment.getApplication(), new String[]{});
        org.robolectric.android.controller.ActivityController<LeaguerManager> screen = Robolectric.buildActivity(LeaguerManager.class, next()).setup();
        screen.recreate(); // as a rotation does
        idle();
        // After recreation the restored page and any page added again would both sit in the
        // container R.id.comm; exactly one must be there, so a screen that adds its page on every
        // create fails here with 2.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(page -> page.getId() == R.id.comm).count());
    }

    /** A member's profile, opened from the members list (row 2: 张同学 by experience). */
    private static LeaguerStuStatisAct profileOf张同学() throws InterruptedException {
        LeaguerManager members = members();
        RecyclerView list = rows(members, R.id.recyclerView, 3);
        // Pauses just over a second between the list load and the row tap.
        Thread.sleep(1100);
        clickRow(list, 2);
        return follow(LeaguerStuStatisAct.class);
    }

    @Test
    public void aMembersProfileShowsTheirCoursesChatsWithThemAndOpensTheirEvaluations() throws Exception {
        loggedIn("student01", "study123");
        LeaguerStuStatisAct profile = profileOf张同学();
        assertEquals("张同学", text(profile, R.id.student_name));
        // The member's courses are listed in the profile, one row for this member.
        RecyclerView courses = rows(profile, R.id.recyclerView, 1);
        assertEquals("Java 程序设计", text(courses.getChildAt(0), R.id.tv_item_course_title));
        assertEquals("王老师", text(courses.getChildAt(0), R.id.tv_item_course_teacher));

        // the profile has come (its phone is the IM account), then private chat registers the member and opens the chat
        waitFor(() -> profile.findViewById(R.id.leaguer_stu_privet_chat).isClickable());
        click(profile, R.id.leaguer_stu_privet_chat);
        Intent chat = next();
        assertEquals("com.mimerio.app_jgim.ChatActivity", chat.getComponent().getClassName());
        // The expected IM account is the lower-case hex MD5 of the member's phone number, the same
        // value the chat intent carries as targetId.
        String account = EncryptUtils.encryptMD5ToString("13900000002").toLowerCase();
        assertEquals(account, chat.getStringExtra("targetId"));
        assertEquals("张同学", chat.getStringExtra("conv_title"));
        // The IM client now knows a user for that account, named after the member, which shows the
        // registration step ran before the chat opened.
        assertEquals("张同学", JMessageClient.getUser(account).getNickname());

        click(profile, R.id.leaguer_stu_comment);
        Intent evaluations = next();
        // The evaluations page is reached through the router, with its page path in key1, the
        // member's id in bundle2 and the notme value in bundle3.
        assertEquals("/app_member/EvaluateMyFM", evaluations.getStringExtra(Constants.key1));
        assertEquals("2002", evaluations.getStringExtra("bundle2"));
        assertEquals("notme", evaluations.getStringExtra("bundle3"));
    }

    private static boolean writeShown(Activity evaluations) {
        // The toolbar's write item is visible only while the user may still evaluate this member;
        // the test reads it before and after one evaluation.
        return ((Toolbar) evaluations.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_goto).isVisible();
    }

    @Test
    public void aMemberIsEvaluatedOnceWithTextAndTheEvaluationIsListed() throws Exception {
        loggedIn("student01", "study123");
        click(profileOf张同学(), R.id.leaguer_stu_comment);
        LeaguerManager evaluations = follow(LeaguerManager.class);
        RecyclerView list = rows(evaluations, R.id.leaguer_evaluate_recyclerView, 1);
        assertEquals("陈同学", text(list.getChildAt(0), R.id.evaluate_item_name));
        // The user has not yet evaluated this member, so the write item is shown.
        assertTrue(writeShown(evaluations));

        ((Toolbar) evaluations.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_goto, 0);
        LeaguerManager write = follow(LeaguerManager.class);
        click(write, R.id.evaluate_stu_comment);
        // An empty submit only raises a toast; the write screen stays open.
        assertEquals("评价内容不能为空", toast());
        StringBuilder tooLong = new StringBuilder();
        // Types 300 characters, over the limit.
        for (int i = 0; i < 300; i++) {
            tooLong.append('好');
        }
        type(write, R.id.evaluate_stu_edit, tooLong.toString());
        assertEquals("内容不能超过255个字符", toast());
        // The field keeps only the first 255 characters, and the toast above says why.
        assertEquals(255, ((TextView) write.findViewById(R.id.evaluate_stu_edit)).length());
        type(write, R.id.evaluate_stu_edit, "需求分析写得很清楚，讨论时也很积极。");
        Thread.sleep(1100);
        click(write, R.id.evaluate_stu_comment);
        // The write screen finishes once the server accepts the evaluation.
        waitFor(write::isFinishing);
        assertEquals("评价成功!", toast());

        // The evaluations list reloads with the new entry, going from 1 to 2 items.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list is laid out again so child 0 holds the new entry, which comes first.
        assertEquals("需求分析写得很清楚，讨论时也很积极。", text(laidOut(list).getChildAt(0), R.id.evaluate_item_content));
        assertEquals("李同学", text(list.getChildAt(0), R.id.evaluate_item_name));
        // After one evaluation the write item is hidden, so a member is evaluated once.
        assertFalse(writeShown(evaluations));
        // The evaluation just sent is the table's last row: writer 2001, about member 2002.
        JsonObject kept = last(server.table("member_evaluations"));
        assertEquals("2001", kept.get("uid").getAsString());
        assertEquals("2002", kept.get("object_id").getAsString());
    }

    private static JsonObject last(Iterable<JsonElement> rows) {
        // Returns the final element in iteration order, which for a JsonArray is insertion order,
        // or null when there are no rows.
        JsonObject last = null;
        for (JsonElement row : rows) {
            last = row.getAsJsonObject();
        }
        return last;
    }

    @Test
    public void theUsersOwnEvaluationsShowTheirStarsAndTheCourseEvaluationsTheirText() throws Exception {
        loggedIn("student01", "study123");
        // Opens the mine screen on its evaluations page, passing one empty argument.
        MyARouter.callUI("/pelderix/MineManager", "/pelderix/MineEvaluatesFM", RuntimeEnvironment.getApplication(), new String[]{""});
        MineManager mine = follow(MineManager.class);
        RecyclerView written = rows(Screens.page(mine, app_member.ui.leaguer.MyEvaluateFM.class), R.id.leaguer_evaluate_recyclerView, 1);
        android.support.design.widget.TabLayout tabs = mine.findViewById(R.id.mainui_tabl_main);
        assertEquals("评价我的", tabs.getTabAt(0).getText().toString()); // EvaluateMyFM
        assertEquals("我评价的", tabs.getTabAt(1).getText().toString()); // MyEvaluateFM, what the user wrote
        View row = written.getChildAt(0);
        assertEquals("页面练习很实用，做完就能看到效果。", text(row, R.id.evaluate_item_content));
        // The row's rating bar is checked by its star count, 4.
        assertEquals(4, ((MaterialRatingBar) row.findViewById(R.id.rb_evaluate_score)).getNumStars());

        // Course evaluations open through the same router path as the member screens.
        MyARouter.callUI("/app_member/LeaguerManager", "/app_member/MyCourseEvaluateFM", RuntimeEnvironment.getApplication(), new String[]{});
        LeaguerManager byCourse = follow(LeaguerManager.class);
        RecyclerView courses = rows(byCourse, R.id.leaguer_evaluate_recyclerView, 1);
        assertEquals("页面练习很实用，做完就能看到效果。", text(courses.getChildAt(0), R.id.evaluate_item_content));
        assertEquals("李同学", text(courses.getChildAt(0), R.id.evaluate_item_name));
    }

    /** The QR that a teacher's sign-in shows, as the scanner reads it. */
    private static String signinQr(String signId) {
        // The JSON a teacher's code sign-in encodes: sign-in id, course 61, the code type, course
        // name, schedule and uid.
        return "{\"signId\":\"" + signId + "\",\"course_id\":\"61\",\"type\":\"signinType.code\",\"course_name\":\"Java 程序设计\","
                + "\"schedule_id\":\"3201\",\"uid\":\"1001\"}";
    }

    /** Scans the code; a platform QR goes through the scanner's second step first. */
    private static SweepCodeSingAct scan(String qr) throws InterruptedException {
        // Builds the scanner and feeds it the text as a successful scan, with no camera frame.
        TestScanActivity scanner = Robolectric.buildActivity(TestScanActivity.class).setup().get();
        scanner.onScanQRCodeSuccess(qr);
        Intent next = next();
        // When the scanner hands off to its second step, that screen is built with the intent so
        // it can start the sign-in screen; otherwise the scanner starts the sign-in screen itself.
        if (ZxingSecondResultAct.class.getName().equals(next.getComponent().getClassName())) {
            Robolectric.buildActivity(ZxingSecondResultAct.class, next).setup();
            next = next();
        }
        // Either path must end at the sweep sign-in screen, or the helper fails here.
        assertEquals(SweepCodeSingAct.class.getName(), next.getComponent().getClassName());
        SweepCodeSingAct sweep = Robolectric.buildActivity(SweepCodeSingAct.class, next).setup().get();
        // Lets the sweep screen's load finish before callers read its views.
        idle();
        return sweep;
    }

    private static boolean holds(JsonObject signin, String uid) {
        // done_by lists the uids that signed in; an exact string match counts.
        for (JsonElement each : signin.getAsJsonArray("done_by")) {
            if (each.getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject signin(String id) {
        // Walks activities, then their stages, then each stage's items; activities with no stages
        // and items with no id are passed over.
        for (JsonElement each : server.table("activities")) {
            JsonObject session = each.getAsJsonObject();
            if (session.has("stages")) {
                for (java.util.Map.Entry<String, JsonElement> stage : session.getAsJsonObject("stages").entrySet()) {
                    for (JsonElement item : stage.getValue().getAsJsonObject().getAsJsonArray("items")) {
                        if (id.equals(item.getAsJsonObject().has("id") ? item.getAsJsonObject().get("id").getAsString() : "")) {
                            // Returns the stored object itself, so later reads see the server's
                            // current done_by; null when no item has that id.
                            return item.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void aStudentSignsInByTheTeachersCodeAndByQrAndSeesBothInTheMonthsHistory() throws Exception {
        loggedIn("student02", "study456"); // not signed in to 3301 and 3302 yet
        CourseAct home = courseHome();
        click(home, R.id.mian_coures_act_sign_in);
        LeaguerManager signin = follow(LeaguerManager.class);
        // The status is polled because the open sign-in loads after the screen starts.
        waitFor(() -> "未签到".equals(text(signin, R.id.tv_signin_status)));
        assertEquals("第2次课：流程控制语句", text(signin, R.id.tv_signin_title));
        type(signin, R.id.et_signin_code, "1234");
        click(signin, R.id.btn_signin_submit);
        waitFor(() -> "签到码错误".equals(toast()));
        // A wrong code leaves the screen open for another try.
        assertFalse(signin.isFinishing());
        type(signin, R.id.et_signin_code, "5821");
        Thread.sleep(1100);
        click(signin, R.id.btn_signin_submit);
        waitFor(signin::isFinishing);
        assertEquals("签到成功！", toast());
        // The server recorded user 2002 on sign-in 3302 after the right code.
        assertTrue(holds(signin("3302"), "2002"));

        SweepCodeSingAct sweep = scan(signinQr("3301"));
        assertEquals("Java 程序设计", text(sweep, R.id.tv_sweep_course_name));
        click(sweep, R.id.btn_sweep_sign);
        // The result text is filled in after the server answers, so it is polled.
        waitFor(() -> text(sweep, R.id.tv_sweep_result).startsWith("签到成功"));
        // After success the button's text changes to the done label.
        assertEquals("完成", text(sweep, R.id.btn_sweep_sign));
        assertEquals("6101", SPUtils.getInstance().getString(Constants_Course.t_old_id));
        // The QR route records the user on sign-in 3301 as well.
        assertTrue(holds(signin("3301"), "2002"));

        // the history of this month, from the course's learning record
        click(home, R.id.main_coures_act_jd);
        // The record button starts the statistics screen, built here from its intent.
        CourseTeachingStatisticsAct statistics = Robolectric.buildActivity(CourseTeachingStatisticsAct.class, next()).setup().get();
        idle();
        // The sixth row of the learning record opens the sign-in history.
        clickRow(rows(Screens.page(statistics, CourseLearingRecordFm.class), R.id.recyclerView, 6), 5);
        LeaguerManager history = follow(LeaguerManager.class);
        // Two on-time days: the code sign-in and the QR sign-in this test just made.
        waitFor(() -> "2".equals(text(history, R.id.tv_signs_ok_day)));
        assertEquals("0", text(history, R.id.tv_signs_late_day));
        RecyclerView list = history.findViewById(R.id.rcview_sign_stu);
        // The first tab lists abnormal sign-ins, and both were on time, so it is empty.
        assertEquals(0, list.getAdapter().getItemCount()); // the abnormal tab
        click(history, R.id.flayout_record_index2);
        // The second tab lists both sign-ins by their kind.
        assertEquals(list("签到", "签到"), column(list, R.id.tv_sign_history_count));
        click(history, R.id.flayout_record_index3);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void signInsTheServerRefusesAndAnExpiredLogin() throws Exception {
        loggedIn("student01", "study123"); // signed in to 3301 and 3302 already
        // the platform's QR of a sign-in carries its id alone, its second step opens the same screen
        SweepCodeSingAct sweep = scan("http://www.nanhu.school.example/home/qrcode?type=qrType.signin&id=3301");
        click(sweep, R.id.btn_sweep_sign);
        // The server refuses a second sign-in by the same user, and the screen shows its message.
        waitFor(() -> "您已签到".equals(text(sweep, R.id.tv_sweep_result)));
        // After a refusal the button keeps its confirm label instead of the done label.
        assertEquals("确认签到", text(sweep, R.id.btn_sweep_sign));

        // a course with no sign-in open
        MyARouter.callUI("/app_member/LeaguerManager", "/app_member/StudentSigninFM", RuntimeEnvironment.getApplication(), "63", "", "noPush");
        LeaguerManager none = follow(LeaguerManager.class);
        waitFor(() -> containsText(none.findViewById(R.id.multipleStatusView), "暂无进行中的签到"));

        // the session ends: the members list sends the user to log in again
        server.state.getAsJsonObject("sessions").entrySet().clear();
        MyARouter.callUI("/app_member/LeaguerManager", "/app_member/CourseLeaguerFM", RuntimeEnvironment.getApplication(), "61");
        follow(LeaguerManager.class);
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so intents that do not match
            // are used up while polling until the dialog activity appears.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && ServiceCommDialogAct.class.getName().equals(next.getComponent().getClassName());
        });
    }

    private static boolean containsText(View root, String text) {
        // Only the text view's own visibility is checked, so visible text inside a hidden group
        // still counts.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            return ((TextView) root).getText().toString().contains(text);
        }
        // View groups are searched depth-first, stopping at the first match.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (containsText(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
