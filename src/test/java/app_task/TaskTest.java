/*
 * Covers group task 3106 from both the student and teacher sides against the StandInServer. It
 * opens the task from the course home or by route, shows its details and sub-tasks, submits and
 * resubmits answers, has answers refused, and covers the push and session-ended entries.
 * startServer also grants camera, storage and audio permissions so that photo and recording
 * attachments can be added. taskFromCourse and openTask reach GroupTaskAct in two ways, while
 * groupTask and report read server rows that tests check or change mid-flow to act as a teacher's
 * review or a passed deadline. Sleeps of 1.3 s come before taps because the screens take one tap a
 * second.
 */
package app_task;

import static com.mimerio.foshans.Screens.addFile;
import static com.mimerio.foshans.Screens.courseHome;
import static com.mimerio.foshans.Screens.pickPictures;
import static com.mimerio.foshans.Screens.picture;
import static com.mimerio.foshans.Screens.text;
import static com.mimerio.foshans.Screens.rows;
import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.clickRow;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.laidOut;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.toast;
import static com.mimerio.foshans.Screens.type;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app_task.ui.GroupTaskAct;
import app_task.ui.MainTaskDesAct;
import app_task.ui.TaskAddAct;
import app_task.ui.TaskStuAnswerAct;
import app_task.ui.fm.TaskTextOneFm;
import pelderix.ui.course.CourseAct;
import pelderix.ui.course.CourseMainNewAct;
import server.StandInServer;

/** Group tasks: the task's texts, files and sub-tasks, an answer submitted inside the window, the deadline, the push entry. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
        // Granted for every test, so the photo picker and the recorder open without permission
        // prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The course's tasks, from the course home's grid, in the page of the fragment type (done or to do). */
    private static GroupTaskAct taskFromCourse(Class<? extends Fragment> page) throws InterruptedException {
        CourseAct home = courseHome();
        RecyclerView grid = home.findViewById(R.id.main_coures_recyclerView);
        // More than three children are needed because the tap below uses index 3.
        waitFor(() -> laidOut(grid).getChildCount() > 3);
        laidOut(grid).getChildAt(3).findViewById(R.id.mian_menu_img).performClick(); // 任务
        CourseMainNewAct tasks = follow(CourseMainNewAct.class);
        // The first row of the chosen page is opened, whether that page is the done one or the
        // to-do one.
        clickRow(rows(Screens.page(tasks, page), R.id.recyclerView), 0); // 小组任务：学生成绩管理系统需求分析, the newest
        return follow(GroupTaskAct.class);
    }

    /** Group task 3106 as the classroom screens open it. */
    private static GroupTaskAct openTask() throws InterruptedException {
        // Passes the task id "3106" and the title as a string array in the order the route reads
        // them.
        MyARouter.callUI("/app_task/GroupTaskAct", RuntimeEnvironment.getApplication(),
                new String[]{"3106", "", "0", "小组任务：学生成绩管理系统需求分析"});
        return follow(GroupTaskAct.class);
    }

    private JsonObject groupTask() {
        // Only the first group_tasks row, the one task these tests change.
        return server.table("group_tasks").get(0).getAsJsonObject();
    }

    /**
     * Returns the first report matching both the task id and the uid, or null when there is none;
     * the deadline test relies on that null.
     */
    private JsonObject report(String taskId, String uid) {
        for (JsonElement each : server.table("task_reports")) {
            JsonObject report = each.getAsJsonObject();
            if (report.get("task_id").getAsString().equals(taskId) && report.get("uid").getAsString().equals(uid)) {
                return report;
            }
        }
        return null;
    }

    @Test
    public void theGroupTaskShowsItsTextsFilesAndSubTasksAndTheReviewedAnswer() throws Exception {
        loggedIn("student01", "study123");
        GroupTaskAct task = taskFromCourse(pelderix.ui.course.CourseOverFm.class); // done by student01
        RecyclerView subTasks = rows(task.getWindow().getDecorView(), R.id.recyclerView, 2);
        assertEquals("学生成绩管理系统需求分析", text(task, R.id.group_task_title));
        assertEquals("2099-06-30 23:59:59", text(task, R.id.tv_task_result_end_time));
        assertEquals("2人加入", text(subTasks.getChildAt(0), R.id.group_task_item_join_number)); // student01's, and student03's sent back
        assertEquals("进行中", text(subTasks.getChildAt(0), R.id.group_task_join_status));
        assertEquals(View.VISIBLE, subTasks.getChildAt(0).findViewById(R.id.task_have_done_yes).getVisibility());
        rows(task.getWindow().getDecorView(), R.id.task_enclosure_recyclerView, 1);
        // The task's texts sit in eight pager pages, and the indicator starts at the first of
        // eight.
        assertEquals(8, ((ViewPager) task.findViewById(R.id.mainui_vp_main)).getAdapter().getCount());
        assertEquals("1/8", text(task, R.id.view_page_size));
        // The first TaskTextOneFm with a view decides the result, so its course and teacher fields
        // must be filled for the wait to pass.
        waitFor(() -> {
            for (Fragment page : task.getSupportFragmentManager().getFragments()) {
                if (page instanceof TaskTextOneFm && page.getView() != null) {
                    return "Java 程序设计".equals(text(page.getView(), R.id.group_task_coures))
                            && "王老师".equals(text(page.getView(), R.id.group_task_tercher_name));
                }
            }
            return false;
        });

        Thread.sleep(1300);
        click(task, R.id.group_task_details);
        MainTaskDesAct description = follow(MainTaskDesAct.class);
        assertTrue(text(description, R.id.group_task_details).startsWith("分组完成学生成绩管理系统"));

        Thread.sleep(1300);
        clickRow(laidOut(subTasks), 0); // reviewed and done: the answer
        TaskStuAnswerAct answer = follow(TaskStuAnswerAct.class);
        waitFor(() -> text(answer, R.id.tv_report_content).startsWith("访谈了两位老师"));
        assertEquals("用例完整，数据项还可以再细一些。", text(answer, R.id.tv_appraise_content));
        assertEquals(View.GONE, answer.findViewById(R.id.btn_edit_task).getVisibility());

        Thread.sleep(1300);
        clickRow(laidOut(subTasks), 1); // not done, and the teacher has reviewed the task
        assertEquals("老师已经批阅，不能再次做该任务。", toast());
    }

    @Test
    public void anAnswerWithAPhotoIsSubmittedInsideTheWindowAndTheTeacherSeesIt() throws Exception {
        loggedIn("student02", "study456");
        // Stages usecase.png so that pickPictures below has a photo to return.
        picture("usecase.png");
        GroupTaskAct task = taskFromCourse(pelderix.ui.course.CoursegoingFm.class); // to do for student02
        RecyclerView subTasks = rows(task.getWindow().getDecorView(), R.id.recyclerView, 2);
        Thread.sleep(1300);
        click(task, R.id.to_taks); // 我的任务: the first sub-task, with the task's course, major, teacher and class
        TaskAddAct answer = follow(TaskAddAct.class);
        waitFor(() -> text(answer, R.id.task_details_title).contains("用例调研"));
        assertEquals("课程:Java 程序设计", text(answer, R.id.task_coures_name));
        type(answer, R.id.et_content, "列出了 10 个用例，附用例图。");

        // Index 1 of the attachment row is the photo option; pickPictures then answers the
        // picker's intent with one picture.
        addFile(answer, R.id.recyclerView, 1); // 照片
        pickPictures(answer, next(), 1);

        click(answer, R.id.tv_publish);
        waitFor(answer::isFinishing);
        // The saved answer is the report for sub-task 310601 and user 2002.
        JsonObject saved = report("310601", "2002");
        assertEquals("列出了 10 个用例，附用例图。", saved.get("report_content").getAsString());
        assertEquals(1, saved.getAsJsonArray("files").size());
        String url = server.table("task_uploads").get(0).getAsJsonObject().get("url").getAsString();
        // The uploaded file's URL path must be a key of rawFiles, which shows its bytes reached
        // the server and not just a URL.
        assertTrue(url, server.rawFiles.containsKey(android.net.Uri.parse(url).getPath()));
        // The sub-task's join count goes from 2 to 3 once student02's answer is in.
        waitFor(() -> "3人加入".equals(text(laidOut(subTasks).getChildAt(0), R.id.group_task_item_join_number)));
        assertTrue(server.table("activities").toString().contains("\"done_by\":[\"2001\",\"2002\"]"));

        // Logging in as the teacher shows that the same count is seen from the other side.
        loggedIn("teacher01", "teach123");
        GroupTaskAct asTeacher = openTask();
        assertEquals("3人加入", text(rows(asTeacher.getWindow().getDecorView(), R.id.recyclerView, 2).getChildAt(0),
                R.id.group_task_item_join_number));
    }

    @Test
    public void anAnswerSentBackIsResubmittedWithTheRecordingRunningWhenPublished() throws Exception {
        // The account whose answer the teacher sent back.
        loggedIn("13900000003", "study789");
        GroupTaskAct task = openTask();
        Thread.sleep(1300);
        clickRow(rows(task.getWindow().getDecorView(), R.id.recyclerView, 2), 0); // sent back by the teacher
        TaskStuAnswerAct sentBack = follow(TaskStuAnswerAct.class);
        waitFor(() -> "用例太少，请补充后重新提交。".equals(text(sentBack, R.id.tv_appraise_content)));
        Thread.sleep(1300);
        click(sentBack, R.id.btn_edit_task);
        TaskAddAct answer = follow(TaskAddAct.class);
        waitFor(() -> "列了录入和查询两个用例。".equals(text(answer, R.id.et_content)));
        type(answer, R.id.et_content, "补充了统计排名和导出成绩两个用例。");

        // Index 2 of the attachment row starts a recording, which is still running when publish is
        // tapped.
        addFile(answer, R.id.recyclerView, 2); // 录音
        Thread.sleep(300);
        click(answer, R.id.tv_publish); // while recording: 是否保存并发布?
        // Confirming the prompt saves the recording as the answer's one file and then publishes.
        Screens.confirmDialog();
        waitFor(answer::isFinishing);
        JsonObject resubmitted = report("310601", "2003");
        assertEquals("补充了统计排名和导出成绩两个用例。", resubmitted.get("report_content").getAsString());
        assertEquals(1, resubmitted.getAsJsonArray("files").size()); // the recording
        assertEquals("", resubmitted.get("status").getAsString());
        assertTrue(sentBack.isFinishing());
    }

    @Test
    public void anAnswerTheTeacherReviewedMeanwhileIsRefusedAndTheFormStaysOpen() throws Exception {
        loggedIn("13900000003", "study789");
        GroupTaskAct task = openTask();
        Thread.sleep(1300);
        clickRow(rows(task.getWindow().getDecorView(), R.id.recyclerView, 2), 0);
        TaskStuAnswerAct sentBack = follow(TaskStuAnswerAct.class);
        waitFor(() -> sentBack.findViewById(R.id.btn_edit_task).getVisibility() == View.VISIBLE && "修改任务".equals(text(sentBack, R.id.btn_edit_task)));
        Thread.sleep(1300);
        click(sentBack, R.id.btn_edit_task);
        TaskAddAct answer = follow(TaskAddAct.class);
        waitFor(() -> "列了录入和查询两个用例。".equals(text(answer, R.id.et_content)));
        report("310601", "2003").addProperty("status", "yesOrNo.yes"); // the teacher reviews it meanwhile
        type(answer, R.id.et_content, "再补充一个用例。");
        click(answer, R.id.tv_publish);
        // The wait ends once isTaskTxtUpdate is set; the server still holds the old content and
        // the form stays open, so the refused answer was not saved.
        waitFor(() -> SPUtils.getInstance().getBoolean(com.mimerio.basicres.utils.commconstants.Constants_Task.isTaskTxtUpdate));
        assertEquals("列了录入和查询两个用例。", report("310601", "2003").get("report_content").getAsString());
        assertTrue(!answer.isFinishing());
        // The note-update flag stays unset after the refusal.
        assertTrue(!SPUtils.getInstance().getBoolean(com.mimerio.basicres.utils.commconstants.Constants_Note.isNoteUpdate));
    }

    @Test
    public void afterTheDeadlineTheAnswerIsRefusedOnTheScreenAndByTheServer() throws Exception {
        loggedIn("student02", "study456");
        GroupTaskAct task = openTask();
        Thread.sleep(1300);
        clickRow(rows(task.getWindow().getDecorView(), R.id.recyclerView, 2), 0);
        TaskAddAct answer = follow(TaskAddAct.class);
        waitFor(() -> text(answer, R.id.task_details_title).contains("用例调研"));
        groupTask().addProperty("deadline", "2024-06-30 23:59:59"); // the deadline passes while the answer is written
        type(answer, R.id.et_content, "晚了一点的回答");
        click(answer, R.id.tv_publish);
        waitFor(answer::isFinishing);
        // No report exists for user 2002, so the server refused the late answer even though the
        // form closed.
        assertNull(report("310601", "2002"));

        GroupTaskAct again = openTask();
        Thread.sleep(1300);
        clickRow(rows(again.getWindow().getDecorView(), R.id.recyclerView, 2), 0);
        // Reopened after the deadline, the sub-task refuses on the screen with a toast.
        assertEquals("最晚交卷时间已结束", toast());
    }

    @Test
    public void thePushOpensTheGroupTaskWithoutItsPageState() throws Exception {
        loggedIn("student01", "study123");
        // The extra "isPush" is the form the push receiver uses; the help button hides, and
        // Constants.testPush is set.
        MyARouter.callUI("/app_task/GroupTaskAct", RuntimeEnvironment.getApplication(), "3106", "isPush"); // as the push receiver
        GroupTaskAct task = follow(GroupTaskAct.class);
        waitFor(() -> "学生成绩管理系统需求分析".equals(text(task, R.id.group_task_title)));
        assertEquals(View.GONE, task.findViewById(R.id.task_help).getVisibility());
        assertTrue(SPUtils.getInstance().getBoolean(Constants.testPush));
    }

    @Test
    public void theButtonsOfATaskThatDidNotLoadDoNothing() throws Exception {
        loggedIn("student01", "study123");
        // Id 9999 is not among the server's tasks, so the screen has nothing loaded behind its
        // buttons.
        MyARouter.callUI("/app_task/GroupTaskAct", RuntimeEnvironment.getApplication(), new String[]{"9999", "", "0", "已删除的任务"});
        GroupTaskAct task = follow(GroupTaskAct.class);
        click(task, R.id.to_taks); // 我的任务
        click(task, R.id.task_help);
        // A null here shows that neither tap started any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTaskOfASessionThatEndedSendsTheUserToLogIn() throws Exception {
        loggedIn("student01", "study123");
        server.state.getAsJsonObject("sessions").entrySet().clear(); // logged in on another device
        openTask();
        Intent notice;
        // Takes started activities in order until the dialog shown for an ended session appears,
        // skipping any started before it.
        do {
            notice = next();
        } while (!"app_push.ui.temp.ServiceCommDialogAct".equals(notice.getComponent().getClassName()));
        // By then the app has marked the user as logged out.
        assertEquals(false, com.mimerio.basicres.utils.User.getInstance().isLogin());
    }
}
