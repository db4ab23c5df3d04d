/*
 * Robolectric tests of a course's question bank, run against StandInServer with camera and storage
 * permissions granted. The local bank is opened from course 61's home, and its practice picks are
 * recorded in the phone's database through DBUtil, which the wrong-question book then reads. The
 * online bank is opened through the router from the settings screen; its picks go to the server's
 * exercise_answers table, which the wrong list then shows. shownPage finds the rows of the
 * practice page currently in the pager, and each test picks the wrong option B of the entry-method
 * question.
 */
package jalderex;

import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.laidOut;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.pickOption;
import static com.mimerio.foshans.Screens.waitFor;
import static com.mimerio.foshans.Screens.courseHome;
import static com.mimerio.foshans.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;
import com.mimerio.foshans.db.DBUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import app_member.ui.LeaguerManager;
import jalderex.quizlibrary.QuiLibrayTestAct;
import jalderex.quizlibraynet.QuiLibraynetTestAct;
import jalderex.quizlibraynet.QuizInLibraynetTestFM;
import jalderex.quizlibraynet.QuizLibraynetAct;
import jalderex.quizlibrary.QuizInLibrayTestFM;
import jalderex.quizlibrary.QuizLibrayAct;
import server.StandInServer;
import wzk.db.QuizTab;

/** The course's question bank: practice on the phone with its wrong-question book, and online practice. */
@RunWith(RobolectricTestRunner.class)
public class QuizBankTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
        // Granted up front, so the bank and practice screens find these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The rows of the practice page now shown. */
    static RecyclerView shownPage(FragmentActivity screen, Class<? extends Fragment> type) throws InterruptedException {
        // Both practice screens use this same pager id.
        ViewPager pager = screen.findViewById(R.id.mainui_vp_main);
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            if (pager.getAdapter() == null) {
                return false;
            }
            // instantiateItem returns the fragment for the current page and adds it if it is
            // missing; finishUpdate commits that transaction so the fragment's view can come into
            // being.
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            pager.getAdapter().finishUpdate(pager);
            // The result stays null until the shown page is of the expected type and has its view,
            // and then the round repeats.
            list[0] = type.isInstance(shown) && shown.getView() != null ? shown.getView().findViewById(R.id.recyclerView) : null;
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        // Laid out so that pickOption and the callers can reach the rows as children.
        return laidOut(list[0]);
    }

    @Test
    public void aWrongPickInLocalPracticeGoesToTheWrongQuestionBook() throws Exception {
        loggedIn("student01", "study123");
        click(courseHome(), R.id.main_coures_act_tk);
        QuizLibrayAct bank = follow(QuizLibrayAct.class);
        // The counts arrive after loading, so the total of 4 is awaited before the single-choice
        // count of 2 is read.
        waitFor(() -> "4".equals(text(bank.getWindow().getDecorView(), R.id.quiz_libray_count)));
        assertEquals("2", text(bank.getWindow().getDecorView(), R.id.quiz_libary_single_count));
        Screens.confirmDialog(); // the privacy notice
        click(bank, R.id.quiz_libary_single_type);
        QuiLibrayTestAct practice = follow(QuiLibrayTestAct.class);
        ViewPager singles = practice.findViewById(R.id.mainui_vp_main);
        // Two single-choice questions become two pages in the pager.
        waitFor(() -> singles.getAdapter() != null && singles.getAdapter().getCount() == 2);
        pickOption(shownPage(practice, QuizInLibrayTestFM.class), "B"); // the entry method is main: A
        // The wrong pick is written locally, and selectErrorfoType lists course 61's wrong
        // single-choice questions.
        List<QuizTab> wrong = new DBUtil().initQuizTab().selectErrorfoType("61", "questionType.singleChoice");
        assertEquals(1, wrong.size());
        assertEquals("B", wrong.get(0).getSelected());

        // Keeps the taps more than a second apart, since the screens drop taps that come within a
        // second.
        Thread.sleep(1100);
        click(bank, R.id.error_singleChoice_quiz);
        QuiLibrayTestAct book = follow(QuiLibrayTestAct.class);
        ViewPager pages = book.findViewById(R.id.mainui_vp_main);
        // Only the one wrong question is in the book.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
        RecyclerView rows = shownPage(book, QuizInLibrayTestFM.class);
        // Row 0 is the question row; trim() drops whitespace around the title.
        assertEquals("Java 程序的入口方法是？", text(rows.getChildAt(0), R.id.tv_analyze_title).trim());
    }

    @Test
    public void onlinePracticeKeepsEachPickOnTheServerAndListsTheWrongOnes() throws Exception {
        android.app.Activity settings = loggedIn("student01", "study123");
        // The arguments carry course 61's id and name.
        MyARouter.callUI("/jalderex/QuizLibraynetAct", settings, new String[]{"61", "Java 程序设计", ""});
        QuizLibraynetAct bank = follow(QuizLibraynetAct.class);
        View screen = bank.getWindow().getDecorView();
        // count1 is loaded from the server and awaited; count stays at the full 6 because nothing
        // has been answered yet.
        waitFor(() -> "6".equals(text(screen, R.id.quiz_libray_count1)));
        assertEquals("6", text(screen, R.id.quiz_libray_count)); // none done yet
        Screens.confirmDialog(); // the privacy notice
        click(bank, R.id.quiz_libary_single_type);
        QuiLibraynetTestAct practice = follow(QuiLibraynetTestAct.class);
        pickOption(shownPage(practice, QuizInLibraynetTestFM.class), "B"); // the entry method is main: A
        // Each pick is sent to the server right away, and a single row means exactly one answer
        // was saved.
        waitFor(() -> server.table("exercise_answers").size() == 1);
        JsonObject pick = server.table("exercise_answers").get(0).getAsJsonObject();
        // 8801 is the id of the entry-method question in the server's data.
        assertEquals("8801", pick.get("ques_id").getAsString());
        assertEquals("B", pick.get("selected").getAsString());

        Thread.sleep(1300);
        click(bank, R.id.quiz_libary_error_single_type);
        // The online wrong list opens in LeaguerManager with a plain RecyclerView, not in a
        // practice pager.
        LeaguerManager wrong = follow(LeaguerManager.class);
        RecyclerView list = wrong.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Java 程序的入口方法是？", text(laidOut(list).getChildAt(0), R.id.quiz_libary_net_eorro_list_item_tv).trim());
    }
}
