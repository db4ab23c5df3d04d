/*
 * Drives the course screens a student reaches from a course's home: the activity grid and buttons,
 * the more menu, activity lists, classroom sessions and requirements, statistics, certificate,
 * course info with evaluations and quitting, and course profiles. Each test logs in through
 * Screens, taps a control, and checks the next started intent or the screen built from it, while
 * the server started per test supplies and records the data. Where a screen is opened through the
 * router, its expected name pairs the manager class with the route of the page inside it. As in
 * the quiz tests, sleeps of 1.1 to 1.3 seconds separate taps because rapid taps are dropped.
 */
package pelderix;

import static com.mimerio.foshans.Screens.courseHome;
import static com.mimerio.foshans.Screens.text;
import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.clickRow;
import static com.mimerio.foshans.Screens.confirmDialog;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.laidOut;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.page;
import static com.mimerio.foshans.Screens.rows;
import static com.mimerio.foshans.Screens.screen;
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
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.mimerio.basicres.utils.Constants;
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

import app_login.ui.CommAct;
import pelderix.downdfile.ui.TaskPlcDownloadAct;
import pelderix.ui.amanager.CourseManager;
import pelderix.ui.course.CourseAct;
import pelderix.ui.course.CourseMainNewAct;
import pelderix.ui.course.CourseScheduleAct;
import pelderix.ui.course.ClassRoomTeachingAct;
import pelderix.ui.course.CourseTeachingStatisticsAct;
import server.StandInServer;

/** The course jobs: home, activities, classroom, forum, statistics, certificate, info, evaluations, profile. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * Set before each test from Screens.start() and stopped after it.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theHomeGridMarksNewWorkAndOpensEachPart() throws Exception {
        loggedIn("student01", "study123");
        CourseAct home = courseHome();
        RecyclerView grid = home.findViewById(R.id.main_coures_recyclerView);
        // Tile 1 (quizzes) must show its new-work marker, which appears only once the course's
        // activity data has loaded.
        waitFor(() -> laidOut(grid).getChildAt(1).findViewById(R.id.mian_menu_img_new).getVisibility() == View.VISIBLE);
        // The five grid tiles in order, each opening CourseMainNewAct with its activity type in
        // the "type" extra.
        String[] types = {"quizType.task", "quizType.quiz", "quizType.exam", "activityType.task", "quizType.class"};
        for (int i = 0; i < types.length; i++) {
            laidOut(grid).getChildAt(i).findViewById(R.id.mian_menu_img).performClick();
            Intent list = next();
            assertEquals(CourseMainNewAct.class.getName(), list.getComponent().getClassName());
            assertEquals(types[i], list.getStringExtra("type"));
        }
        int[] buttons = {R.id.mian_coures_act_resources, R.id.mian_coures_act_sign_in, R.id.mian_coures_act_classroom_teaching,
                R.id.main_coures_act_bj, R.id.main_coures_act_cy, R.id.main_coures_act_tk, R.id.main_coures_act_jd};
        // Expected screens for the seven buttons in the same order; routed screens are given as
        // the manager class followed by the page route.
        String[] opened = {"app_res2.ResManager /app_res/ResMainFM2", "app_member.ui.LeaguerManager /app_member/StudentSigninFM",
                CourseScheduleAct.class.getName(), "app_note.ui.note.NoteListAct", "app_member.ui.LeaguerManager /app_member/CourseLeaguerFM",
                "jalderex.quizlibrary.QuizLibrayAct",
                CourseTeachingStatisticsAct.class.getName()};
        for (int i = 0; i < buttons.length; i++) {
            // Each button tap needs the debounce gap after the previous one.
            Thread.sleep(1100);
            click(home, buttons[i]);
            assertEquals(opened[i], screen(next()));
        }
        Thread.sleep(1100);
        click(home, R.id.mian_coures_act_bbs);
        Intent forum = next();
        assertEquals("pelderix.ui.coursebbs.CourseBBSWebkAct", forum.getComponent().getClassName());
        // The forum opens a web page whose address in bundle2 carries the course id 61.
        assertTrue(forum.getStringExtra("bundle2"), forum.getStringExtra("bundle2").contains("tcourseId=61"));

        int[] more = {R.id.coures_gonggao, R.id.coures_gonggao1, R.id.coures_gonggao2};
        String[] moreOpened = {"app_push.ui.MessageManager /app_push/MsgNoticeFM", CourseManager.class.getName() + " /pelderix/CertiFicateAct",
                CourseManager.class.getName() + " /pelderix/CourseInfoFM"};
        // The more menu is opened afresh for each item, and the newest popup window is the one
        // tapped.
        for (int i = 0; i < more.length; i++) {
            click(home, R.id.coures_main_more);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(more[i]).performClick();
            idle();
            assertEquals(moreOpened[i], screen(next()));
        }
    }

    @Test
    public void theActivitiesOfATypeAreSplitIntoDoneAndToDoAndOpenTheirScreen() throws Exception {
        loggedIn("student01", "study123");
        CourseAct home = courseHome();
        // Tile 1 is the quiz type, so the lists below hold quizzes.
        laidOut((RecyclerView) home.findViewById(R.id.main_coures_recyclerView)).getChildAt(1).findViewById(R.id.mian_menu_img).performClick();
        CourseMainNewAct quizzes = follow(CourseMainNewAct.class);
        // Handed-in quizzes go to the over page and ones still open to the going page; each must
        // show at least one row.
        RecyclerView done = rows(page(quizzes, pelderix.ui.course.CourseOverFm.class), R.id.recyclerView, 1);
        assertTrue(text(done.getChildAt(0), R.id.tv_courseactivity_title).length() > 0);
        RecyclerView todo = rows(page(quizzes, pelderix.ui.course.CoursegoingFm.class), R.id.recyclerView, 1);
        clickRow(done, 0);
        Intent quiz = next();
        assertEquals("/jalderex/QuizInfoFM", quiz.getStringExtra(Constants.key1));
        // The done row is quiz 3103, opened on its information page.
        assertEquals("3103", quiz.getStringExtra("bundle1"));
        Thread.sleep(1300);
        // The first to-do quiz has not begun yet, so the tap gives a not-started toast instead of
        // opening it.
        clickRow(todo, 0); // not started yet
        assertEquals("该活动已经还没有开始", toast());
    }

    @Test
    public void aClassroomSessionShowsItsItemsAndSignsInAsTheServerSays() throws Exception {
        // student02 is used because it has not yet signed in to session 3201, so the sign-in row
        // still offers to scan.
        loggedIn("student02", "study456"); // not signed in to session 3201 yet
        click(courseHome(), R.id.mian_coures_act_classroom_teaching);
        CourseScheduleAct schedule = follow(CourseScheduleAct.class);
        RecyclerView sessions = schedule.findViewById(R.id.recyclerView);
        // Waiting for exactly two sessions confirms the schedule has loaded before a row is
        // chosen.
        waitFor(() -> sessions.getAdapter() != null && sessions.getAdapter().getItemCount() == 2);
        clickRow(sessions, 1); // the older session, 3201
        Intent opened = next();
        assertEquals("3201", opened.getStringExtra("bundle2"));
        // The session screen is built from the captured intent with bundle2 set to 3201.
        ClassRoomTeachingAct session = Robolectric.buildActivity(ClassRoomTeachingAct.class, opened).setup().get();
        idle();
        // The session's in-class page lists three items, the first counting one courseware file.
        RecyclerView during = rows(page(session, pelderix.ui.course.classroomtraching.ClassRoomTeahIn.class), R.id.recyclerView, 3);
        assertEquals("1个课件", text(during.getChildAt(0), R.id.tv_courseactivity_number));
        Thread.sleep(1300); // row taps are single clicks, 1.2 s apart across the app
        clickText(during, "签到");
        Intent scan = next();
        assertEquals("calvavan.zxings.TestScanActivity", scan.getComponent().getClassName());
        // Signing in starts the QR scanner with isSigin set, which tells it the scan is for
        // attendance.
        assertTrue(scan.getBooleanExtra("isSigin", false));
    }

    /**
     * Clicks the first row whose title or type text contains part, and fails the test with an
     * AssertionError when no row matches.
     */
    private static void clickText(RecyclerView list, String part) {
        laidOut(list); // a reload since the last layout leaves the rows without a position until the next one
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_courseactivity_title).contains(part)
                    || text(list.getChildAt(i), R.id.tv_courseactivity_type).contains(part)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row with " + part);
    }

    @Test
    public void theClassroomRequirementsShowTheSessionsText() throws Exception {
        loggedIn("student01", "study123");
        MyARouter.ARouterCallFM("/pelderix/CourseManager", "/pelderix/ClassroomRequirementsFM");
        Activity requirements = follow(CourseManager.class);
        TextView shown = requirements.findViewById(R.id.classroom_requirements_tv);
        // With several sessions going on, the requirements come from the newest, 3202, in the
        // user's courses.
        waitFor(() -> shown.length() > 0); // the newest session going on in the user's courses, 3202, and its reply
        // The session's text and its reply are shown with a blank line between them.
        assertEquals("课前完成第二章预习课件，课上分组讨论学生成绩管理系统的需求。\n\n需求文档模板已上传到课程资源，请按模板填写。", shown.getText().toString().trim());
    }

    @Test
    public void theClassroomRequirementsShowWithNoReplyYet() throws Exception {
        loggedIn("student01", "study123");
        // Removing the reply from session 3202 checks the screen still shows the text alone.
        for (JsonElement session : server.table("activities")) {
            if ("3202".equals(session.getAsJsonObject().get("id").getAsString())) {
                session.getAsJsonObject().remove("reply");
            }
        }
        MyARouter.ARouterCallFM("/pelderix/CourseManager", "/pelderix/ClassroomRequirementsFM");
        TextView shown = follow(CourseManager.class).findViewById(R.id.classroom_requirements_tv);
        waitFor(() -> shown.length() > 0);
        assertEquals("课前完成第二章预习课件，课上分组讨论学生成绩管理系统的需求。", shown.getText().toString().trim());
    }

    @Test
    public void theStatisticsShowTheLearnersProgressWeightsAndScores() throws Exception {
        loggedIn("student01", "study123");
        click(courseHome(), R.id.main_coures_act_jd);
        Intent opened = next();
        CourseTeachingStatisticsAct statistics = Robolectric.buildActivity(CourseTeachingStatisticsAct.class, opened).setup().get();
        // Six record rows; the first reads 3/6, its learned and total counts shown in two separate
        // views.
        RecyclerView record = rows(page(statistics, pelderix.ui.course.CourseLearingRecordFm.class), R.id.recyclerView, 6);
        assertEquals("3/6", text(record.getChildAt(0), R.id.coures_learning_learing) + text(record.getChildAt(0), R.id.coures_learning_total));
        // Row 1 opens a CommAct list of the learner's activities, which must load at least one
        // row.
        clickRow(record, 1);
        Intent quizzes = next();
        assertEquals(CommAct.class.getName(), quizzes.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CommAct.class, quizzes).setup().get();
        idle();
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theCertificateIsGivenForAFinishedCourseOnly() throws Exception {
        loggedIn("student01", "study123");
        // Course 66 is one student01 has finished, so its certificate names the course.
        MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CertiFicateAct", RuntimeEnvironment.getApplication(), "66");
        Activity earned = follow(CourseManager.class);
        waitFor(() -> ((TextView) earned.findViewById(R.id.textView)).getText().toString().contains("计算机网络基础"));
        // Course 61 is unfinished, so only the finish-the-course toast appears.
        MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CertiFicateAct", RuntimeEnvironment.getApplication(), "61");
        follow(CourseManager.class);
        waitFor(() -> "完成课程全部学习后才能获得证书".equals(toast()));
    }

    @Test
    public void anEvaluationIsWrittenThenListedAndTheCourseIsQuit() throws Exception {
        loggedIn("student01", "study123");
        CourseAct home = courseHome();
        click(home, R.id.coures_main_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.coures_gonggao2).performClick();
        Activity info = follow(CourseManager.class);
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_courseinfo_title)).getText().toString().contains("Java"));

        click(info, R.id.flayout_courseinfo_evaluate);
        Activity write = follow(CourseManager.class);
        // An empty evaluation is refused with the content-cannot-be-empty toast.
        click(write, R.id.evaluate_stu_comment);
        assertEquals("评价内容不能为空", toast());
        type(write, R.id.evaluate_stu_edit, "讲得清楚，例子实用。");
        Thread.sleep(1100);
        click(write, R.id.evaluate_stu_comment);
        // A successful evaluation closes the writing screen.
        waitFor(write::isFinishing);
        MyARouter.ARouterCallFM(home, "/pelderix/CourseManager", "/pelderix/CourseEvaluateFM", "Java 程序设计", "61", "from_course_info");
        Activity list = follow(CourseManager.class);
        RecyclerView evaluations = list.findViewById(R.id.recyclerView);
        // Three evaluations, with the new one listed first.
        waitFor(() -> evaluations.getAdapter() != null && evaluations.getAdapter().getItemCount() == 3);
        assertEquals("讲得清楚，例子实用。", text(laidOut(evaluations).getChildAt(0), R.id.tv_evaluate_content));

        Thread.sleep(1100);
        // Quitting the course asks for confirmation, then closes the course info and the course
        // home.
        click(info, R.id.tv_courseinfo_out_tv);
        confirmDialog();
        waitFor(info::isFinishing);
        assertTrue(home.isFinishing());
        for (org.robolectric.shadows.ShadowLog.LogItem line : org.robolectric.shadows.ShadowLog.getLogs()) {
            // No registerRxBus log line may appear, since that line is only logged when a listener
            // fails during the quit.
            assertFalse(line.msg, line.msg.startsWith("BasePresenter registerRxBus=")); // no listener failed on the quit
        }
        List<String> members = new ArrayList<>();
        for (JsonElement course : server.table("courses")) {
            if ("61".equals(course.getAsJsonObject().get("id").getAsString())) {
                course.getAsJsonObject().getAsJsonArray("members").forEach(uid -> members.add(uid.getAsString()));
            }
        }
        // After quitting, student01's id 2001 is gone from course 61's member list on the server.
        assertFalse(members.contains("2001"));
    }

    @Test
    public void theTeamAndClassListsAndTheDiscussPageShowTheCourse() throws Exception {
        loggedIn("student01", "study123");
        MyARouter.callUI("/pelderix/CourseManager", "/pelderix/CourseInfoFM", RuntimeEnvironment.getApplication(), "61");
        Activity info = follow(CourseManager.class);
        click(info, R.id.flayout_courseinfo_team);
        Activity team = follow(CourseManager.class);
        RecyclerView teachers = team.findViewById(R.id.recyclerView);
        // Four list items: two headings, each followed by one teacher.
        waitFor(() -> teachers.getAdapter() != null && teachers.getAdapter().getItemCount() == 4); // two headings, two teachers
        Thread.sleep(1100);
        click(info, R.id.flayout_courseinfo_class);
        Activity classes = follow(CourseManager.class);
        RecyclerView list = classes.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        MyARouter.ARouterCallFM("/pelderix/CourseManager", "/pelderix/CourseDiscussFM");
        follow(CourseManager.class);
    }

    @Test
    public void aCourseIsJoinedFromItsProfile() throws Exception {
        Activity settings = loggedIn("student02", "study456");
        // Course 61 opened for student02, who is not a member, to check that the profile's outline
        // tab loads.
        MyARouter.ARouterCallFM((android.support.v7.app.AppCompatActivity) settings, "/pelderix/CourseManager", "/pelderix/CourseProfileFM",
                "Java 程序设计", "61", "961", "", "1061", "");
        Activity outline = follow(CourseManager.class);
        ((android.support.design.widget.TabLayout) outline.findViewById(R.id.mainui_tabl_main)).getTabAt(1).select(); // the outline tab
        idle();
        RecyclerView tree = page(outline, pelderix.ui.course.courseprofile.CourseDirectoryFM.class).findViewById(R.id.recyclerView);
        // The outline holds two chapters; sections add rows when a chapter is open, hence at least
        // two.
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() >= 2); // the two chapters, and their sections when open

        MyARouter.ARouterCallFM((android.support.v7.app.AppCompatActivity) settings, "/pelderix/CourseManager", "/pelderix/CourseProfileFM",
                "数据结构与算法", "62", "962", "", "1062", "");
        Activity profile = follow(CourseManager.class);
        waitFor(() -> ((TextView) profile.findViewById(R.id.tv_coursedes_title)).getText().toString().contains("数据结构"));
        // The consult button routes to the consult page, checked by the route in key1.
        click(profile, R.id.tv_profile_consult);
        assertEquals("/pelderix/CourseConsultFM", next().getStringExtra(Constants.key1));
        Thread.sleep(1100);
        // Joining opens the course's home with course_id 62 and closes the profile.
        click(profile, R.id.btn_joincourse);
        Intent home = next();
        assertEquals(CourseAct.class.getName(), home.getComponent().getClassName());
        assertEquals("62", home.getStringExtra("course_id"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void aDownloadedFileIsOpenedWithReadAccessForTheViewer() {
        TaskPlcDownloadAct.openFile(RuntimeEnvironment.getApplication(), Constants.path.action + "plan.pdf");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The viewer's intent must carry the read-URI grant bit, or the receiving app could not
        // read the file.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
