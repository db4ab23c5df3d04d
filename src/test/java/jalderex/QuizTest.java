package jalderex;

import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.laidOut;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.toast;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalderex.ui.QuizManager;
import jalderex.ui.quiz.QuizInFM;
import jalderex.ui.quiz.QuizInfoFM;
import jalderex.ui.quiz.QuizMainAct;
import pelderix.ui.course.CourseAct;
import pelderix.ui.course.CourseMainNewAct;
import pelderix.ui.course.CoursegoingFm;
import server.StandInServer;

/** The quiz jobs: a quiz's information and entry, answering, the answer card, score and analysis. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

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

    /** Course 61's home, opened as the course lists open a joined course. */
    static CourseAct courseHome() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("course_name", "Java 程序设计");
        bundle.putString("course_id", "61");
        bundle.putString("course_image", "");
        bundle.putString("course_froum", "1061");
        bundle.putString("course_status", "courseCheckStatus.going");
        bundle.putString("bcourse_id", "961");
        MyARouter.StartARouter("/pelderix/CourseAct", bundle, RuntimeEnvironment.getApplication());
        return follow(CourseAct.class);
    }

    /** The list of the page fragment of the type in the screen, once it has rows. */
    static RecyclerView page(FragmentActivity screen, Class<? extends Fragment> type, int id) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(page) && page.getView() != null) {
                    list[0] = page.getView().findViewById(id);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return laidOut(list[0]);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The mid-term exam's information, from the course's exams still to do. */
    private static QuizManager examInfo() throws InterruptedException {
        CourseAct home = courseHome();
        laidOut((RecyclerView) home.findViewById(R.id.main_coures_recyclerView)).getChildAt(2).findViewById(R.id.mian_menu_img).performClick();
        CourseMainNewAct exams = follow(CourseMainNewAct.class);
        RecyclerView todo = page(exams, CoursegoingFm.class, R.id.recyclerView);
        Thread.sleep(1300);
        laidOut(todo).getChildAt(0).performClick();
        idle();
        return follow(QuizManager.class);
    }

    /** The head row of the information list, once it shows the quiz. */
    private static View infoHead(QuizManager info) throws InterruptedException {
        RecyclerView rows = page(info, QuizInfoFM.class, R.id.recyclerView);
        waitFor(() -> laidOut(rows).getChildCount() > 0 && text(rows.getChildAt(0), R.id.tv_quizinfo_name).length() > 0);
        return rows.getChildAt(0);
    }

    private JsonObject quiz(String id) {
        for (JsonElement quiz : server.table("quizzes")) {
            if (quiz.getAsJsonObject().get("id").getAsString().equals(id)) {
                return quiz.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject attempt(String quizId, String uid) {
        for (JsonElement each : server.table("quiz_results")) {
            JsonObject attempt = each.getAsJsonObject();
            if (attempt.get("quiz_id").getAsString().equals(quizId) && attempt.get("user_id").getAsString().equals(uid)) {
                return attempt;
            }
        }
        return null;
    }

    @Test
    public void theExamsInformationShowsItsPaperAndItsEntryOpensTheTimedPaper() throws Exception {
        loggedIn("student01", "study123");
        QuizManager info = examInfo();
        View head = infoHead(info);
        assertEquals("期中考试", text(head, R.id.tv_quizinfo_name));
        assertEquals("90分钟", text(head, R.id.tv_quizinfo_time));
        assertEquals("100.00", text(head, R.id.tv_quizinfo_score));
        assertEquals("开始答题", text(head, R.id.tv_callui));

        Thread.sleep(1100);
        head.findViewById(R.id.tv_callui).performClick();
        idle();
        QuizMainAct paper = follow(QuizMainAct.class);
        assertEquals("期中考试", text(paper.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(7, ((ViewPager) paper.findViewById(R.id.mainui_vp_main)).getAdapter().getCount());
        assertTrue(attempt("3105", "2001").get("start_time").getAsString().length() > 0);
        paper.finish();
    }

    @Test
    public void entryIsRefusedOutsideTheWindowAndAHandedInQuizShowsItsResult() throws Exception {
        loggedIn("student01", "study123");
        quiz("3105").addProperty("begin_time", "2030-01-01 08:00:00");
        QuizManager info = examInfo();
        View head = infoHead(info);
        Thread.sleep(1100);
        head.findViewById(R.id.tv_callui).performClick();
        idle();
        waitFor(() -> "不在答题时间内".equals(toast()));

        MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", info, new String[]{"3103", "noPush"});
        QuizManager done = follow(QuizManager.class);
        View doneHead = infoHead(done);
        assertEquals("查看结果", text(doneHead, R.id.tv_callui));
        assertEquals("50.00", text(doneHead, R.id.tv_quzi_count));
        Thread.sleep(1100);
        doneHead.findViewById(R.id.tv_callui).performClick();
        idle();
        Intent result = next();
        assertEquals("/jalderex/QuizResultFM", result.getStringExtra("key1"));
        assertEquals("activityStatus.over", result.getStringExtra("bundle2"));
    }
}
