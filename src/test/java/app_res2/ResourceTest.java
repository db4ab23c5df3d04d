/*
 * Exercises the course resource screens against the StandInServer: the tree in ResManager, the
 * media and web viewers, search, the type filter, comments and image reading. Each test checks
 * both what the screens show and what ends up in the server's state and tables. level is the key
 * helper: it polls until the topmost ResMianFM's list holds an exact row count, so every tap in
 * the tree is followed by a level call before the next tap. playTheVideo chains login,
 * courseResources and three taps to reach the 1.2 video. It also sets a system property that
 * stopServer clears again. Sleeps of over a second come before taps on lists, which take one tap a
 * second.
 */
package app_res2;

import static com.mimerio.foshans.Screens.click;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.laidOut;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimerio.basicres.utils.Constants;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.mimerio.foshans.R;
import com.mimerio.foshans.Screens;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app_res2.ui.ResMianFM;
import server.StandInServer;

/** The course resource tree. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    /**
     * Created fresh for each test; tests read its res_progress state and its tables to see what
     * the screens sent.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the video length that playTheVideo sets, so a later test never runs with one left
        // over.
        System.clearProperty("stub.video.duration.ms");
    }

    /** The list of the level on top, once it shows the rows. */
    private static RecyclerView level(ResManager resources, int rows) throws InterruptedException {
        // A one-element array lets the lambda hand the found list out, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            List<Fragment> levels = resources.getSupportFragmentManager().getFragments();
            // The newest fragment is last in getFragments; an empty manager gives null and the
            // wait keeps polling.
            Fragment top = levels.isEmpty() ? null : levels.get(levels.size() - 1);
            // Anything other than a ResMianFM with a view, such as a fragment still being created,
            // counts as not there yet.
            list[0] = top instanceof ResMianFM && top.getView() != null ? top.getView().findViewById(R.id.rv_content) : null;
            // The row count must match exactly, so a level that shows more or fewer rows keeps the
            // wait going.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows;
        });
        // Laid out so that callers can read rows through getChildAt.
        return laidOut(list[0]);
    }

    /** Course 61's resources, as the course home's resources button opens them. */
    private static ResManager courseResources() {
        // The route for the tree goes under key1 and course "61" under bundle1, the two extras the
        // resources screen is opened with.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ResManager.class)
                .putExtra(Constants.key1, "/app_res/ResMainFM2").putExtra(Constants.bundle1, "61");
        ResManager resources = Robolectric.buildActivity(ResManager.class, open).setup().get();
        idle();
        return resources;
    }

    @Test
    public void theTreeOpensLevelByLevelGoesBackByTheBreadcrumbAndOpensADocument() throws Exception {
        loggedIn("student01", "study123");
        ResManager resources = courseResources();
        RecyclerView chapters = level(resources, 2);
        assertEquals("第一章 Java 语言概述(4)", ((TextView) chapters.getChildAt(0).findViewById(R.id.res_catalog_name)).getText().toString());
        chapters.getChildAt(0).performClick();
        idle();
        RecyclerView sections = level(resources, 2);
        sections.getChildAt(0).performClick();
        idle();
        RecyclerView files = level(resources, 2);
        // Waits past the one-tap-a-second limit of the list before the tap.
        Thread.sleep(1300);
        files.getChildAt(0).performClick(); // the document: the course resource viewer, in the mode its file names
        Intent viewer = next();
        assertEquals("app_media.ui.ResMediaAct", viewer.getComponent().getClassName());
        // The path itself is the failure message, so a wrong file shows in the report.
        assertTrue(viewer.getStringExtra(Constants.key4), viewer.getStringExtra(Constants.key4).endsWith("jdk-install.pdf"));
        org.robolectric.android.controller.ActivityController<app_media.ui.ResMediaAct> reading =
                Robolectric.buildActivity(app_media.ui.ResMediaAct.class, viewer).setup();
        TextView left = reading.get().findViewById(R.id.res_act_media_ts);
        // Polled rather than read once, because the countdown text changes every second.
        waitFor(() -> left.getText().toString().equals("倒计时59秒")); // a second of its 60 read: not read yet
        // Pausing the viewer makes it send its reading progress; the wait looks for resource 3431
        // under key 2001 in res_progress, and the entry is still marked unfinished.
        reading.pause();
        waitFor(() -> server.state.getAsJsonObject("res_progress").getAsJsonObject("2001").has("3431"));
        assertEquals("yesOrNo.no", server.state.getAsJsonObject("res_progress").getAsJsonObject("2001").getAsJsonObject("3431").get("is_end").getAsString());

        // The breadcrumb's catalog button goes back to the root: level finds the two chapters
        // again, and the fragment back stack is empty.
        resources.findViewById(R.id.catalog_button).performClick();
        idle();
        level(resources, 2);
        assertEquals(0, resources.getSupportFragmentManager().getBackStackEntryCount());
    }
    /** Plays "HelloWorld" (section 1.2) from the course's resource tree, on Wi-Fi, where the player starts by itself. */
    private static app_media.ui.ResMediaAct playTheVideo(String name, String password) throws Exception {
        Screens.onWifi();
        // Set before the login and the taps so that it is in place when the player starts.
        System.setProperty("stub.video.duration.ms", "300000"); // the video's length, which the player stand-in is told
        loggedIn(name, password);
        ResManager resources = courseResources();
        level(resources, 2).getChildAt(0).performClick();
        idle();
        // Row 1 of the sections is 1.2, and the first of its files is the video.
        level(resources, 2).getChildAt(1).performClick(); // 1.2: the video and a web link
        idle();
        RecyclerView files = level(resources, 2);
        Thread.sleep(1300);
        files.getChildAt(0).performClick();
        // Built from the recorded intent, which starts playback on its own because Wi-Fi was set
        // above.
        return Robolectric.buildActivity(app_media.ui.ResMediaAct.class, next()).setup().get();
    }

    @Test
    public void aVideoResumesWhereTheUserLeftIt() throws Exception {
        playTheVideo("student01", "study123"); // saved at 95 s
        // A position of 95000 ms or more shows that the player jumped to the saved point instead
        // of playing from zero.
        waitFor(() -> GSYVideoManager.instance().getMediaPlayer() != null
                && GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() >= 95000);
    }

    @Test
    public void theCueAt10SecondsOpensItsQuizWhoseRightAnswerReachesTheServer() throws Exception {
        app_media.ui.ResMediaAct player = playTheVideo("student02", "study456"); // from the start
        waitFor(() -> GSYVideoManager.instance().getMediaPlayer() != null && GSYVideoManager.instance().getMediaPlayer().isPlaying());
        long at = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
        // Advances the main looper by the rest of 10.3 s; for example, if playback is at 800 ms it
        // idles 9500 ms, putting the playhead just past the 10 s cue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10300 - at)); // the video is at 10.3 s
        Intent quiz = null;
        // Up to 50 rounds of 100 ms, about five seconds, each one idling the looper and checking
        // for a started activity; if none comes, quiz stays null and the next line throws.
        for (int i = 0; i < 50 && quiz == null; i++) { // the cue watcher looks once a second; the video stays at 10.3 s
            Thread.sleep(100);
            idle();
            quiz = shadowOf(player).getNextStartedActivity();
        }
        assertEquals("app_media.ui.ResVideoDialogAct", quiz.getComponent().getClassName());
        Activity question = Robolectric.buildActivity(app_media.ui.ResVideoDialogAct.class, quiz).setup().get();
        RecyclerView options = laidOut((RecyclerView) question.findViewById(R.id.recyclerView));
        options.getChildAt(2).performClick(); // B, below the row of the question
        idle();
        question.findViewById(R.id.button_close).performClick();
        idle();
        // Exactly one answer row must reach bind_answers, holding the option picked above.
        waitFor(() -> server.table("bind_answers").size() == 1);
        assertEquals("B", server.table("bind_answers").get(0).getAsJsonObject().get("answer").getAsString());
    }
    @Test
    public void resourcesAreSearchedWithHistoryAndASessionListsItsFiles() throws Exception {
        loggedIn("student01", "study123");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), app_res2.ui.ResSearchAct.class)
                .putExtra(Constants.bundle1, "61").putExtra(Constants.bundle2, "");
        Activity searching = Robolectric.buildActivity(app_res2.ui.ResSearchAct.class, search).setup().get();
        ((android.widget.EditText) searching.findViewById(R.id.search_edit)).setText("循环");
        click(searching, R.id.res_sranch_button);
        RecyclerView found = searching.findViewById(R.id.res_search_content);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 2); // the video and the slides of 2.2
        ((android.widget.EditText) searching.findViewById(R.id.search_edit)).setText("");
        RecyclerView history = searching.findViewById(R.id.res_search_history);
        assertEquals(1, history.getAdapter().getItemCount());

        // the files of a classroom session's stage, as its first row opens them
        Intent session = new Intent(RuntimeEnvironment.getApplication(), app_res2.ui.PreViewAct.class)
                .putExtra(Constants.bundle1, "61").putExtra(Constants.bundle2, "3202").putExtra(Constants.bundle3, "studyType.current");
        Activity files = Robolectric.buildActivity(app_res2.ui.PreViewAct.class, session).setup().get();
        RecyclerView list = files.findViewById(R.id.res_presview_content);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }
    @Test
    public void anImageOpenedInItsViewerIsReportedRead() throws Exception {
        loggedIn("student01", "study123");
        // key2 carries resource id 3432, the id the wait below looks for in res_files.
        Intent image = new Intent(RuntimeEnvironment.getApplication(), app_res2.ui.browse.ResPicturekAct.class)
                .putExtra(Constants.key1, "61").putExtra(Constants.key2, "3432")
                .putExtra(Constants.key3, "http://files.school.example/res/61/java-platform.png")
                .putExtra(Constants.key4, "Java 平台体系结构图").putExtra(Constants.key6, "3423");
        Robolectric.buildActivity(app_res2.ui.browse.ResPicturekAct.class, image).setup();
        // Stops at the first res_files row with id 3432 and passes once its learned_by array holds
        // "2001"; JsonArray.contains compares with equals, hence the JsonPrimitive.
        waitFor(() -> {
            for (com.google.gson.JsonElement file : server.table("res_files")) {
                JsonObject row = file.getAsJsonObject();
                if ("3432".equals(row.get("id").getAsString())) {
                    return row.getAsJsonArray("learned_by").contains(new com.google.gson.JsonPrimitive("2001"));
                }
            }
            return false;
        });
    }
    @Test
    public void resourcesOfOneTypeAreListedFromTheTreesFilter() throws Exception {
        loggedIn("student01", "study123");
        ResManager resources = courseResources();
        level(resources, 2);
        click(resources, R.id.res_branch_image);
        // The filter button opens a popup window, so its list is reached through the latest popup
        // rather than through the activity.
        RecyclerView kinds = laidOut((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_recyclerview));
        Screens.first(kinds.getChildAt(0), android.widget.ImageView.class).performClick(); // 视频: its icon takes the tap
        idle();
        Intent branch = next();
        // The filter passes the chosen kind under key3.
        assertEquals("resourceType.video", branch.getStringExtra(Constants.key3));
        Activity videos = Robolectric.buildActivity(app_res2.ui.ResBranchAct.class, branch).setup().get();
        RecyclerView list = videos.findViewById(R.id.res_branch_content);
        // Uses at least two instead of an exact count, so extra video rows do not fail it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
    }
    @Test
    public void aResourceIsCommentedOnAndAClassmatesCommentLiked() throws Exception {
        app_media.ui.ResMediaAct player = playTheVideo("student01", "study123");
        RecyclerView comments = player.findViewById(R.id.rv_content);
        // The player page lists the resource's comments under rv_content, two of them seeded.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 2);
        laidOut(comments).getChildAt(0).findViewById(R.id.res_praise_tv).performClick(); // the newest, 3452, not liked yet
        idle();
        // comment finds row 3452 and throws an AssertionError if it is gone, so a missing row
        // fails with a clear message.
        waitFor(() -> comment(server, "3452").getAsJsonArray("praised_by").contains(new com.google.gson.JsonPrimitive("2001")));

        Thread.sleep(1100);
        click(player, R.id.res_evaluate_input);
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The input dialog's EditText and its send button share a parent; the test relies on child
        // 0 being the field and child 1 the button.
        android.view.ViewGroup row = (android.view.ViewGroup) Screens.first(input.getWindow().getDecorView(), android.widget.EditText.class).getParent();
        ((android.widget.EditText) row.getChildAt(0)).setText("循环那一节的例子很好懂。");
        row.getChildAt(1).performClick();
        idle();
        // Two seeded comments plus the one just sent make three rows.
        waitFor(() -> server.table("resource_comments").size() == 3);
    }

    @Test
    public void aCoursewaresReadingTimeIsKeptAndTheCountdownGoesOnAtTheNextOpen() throws Exception {
        loggedIn("student01", "study123");
        Intent session = new Intent(RuntimeEnvironment.getApplication(), app_res2.ui.PreViewAct.class)
                .putExtra(Constants.bundle1, "61").putExtra(Constants.bundle2, "3201").putExtra(Constants.bundle3, "studyType.review");
        Activity files = Robolectric.buildActivity(app_res2.ui.PreViewAct.class, session).setup().get();
        RecyclerView list = files.findViewById(R.id.res_presview_content);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        Thread.sleep(1300);
        laidOut(list).getChildAt(0).performClick(); // the review notes: 20 s of reading
        Intent open = next();
        // key7 "webview" is why the started intent is built as a ResWebkAct.
        assertEquals("webview", open.getStringExtra(Constants.key7));
        org.robolectric.android.controller.ActivityController<app_res2.ui.browse.ResWebkAct> reading =
                Robolectric.buildActivity(app_res2.ui.browse.ResWebkAct.class, open).setup();
        TextView left = reading.get().findViewById(R.id.button_close_tv);
        // Two seconds into the 20 s reading time, the countdown shows 18.
        waitFor(() -> left.getText().toString().equals("倒计时18秒"));
        reading.pause();
        waitFor(() -> server.state.getAsJsonObject("res_progress").getAsJsonObject("2001") != null
                && server.state.getAsJsonObject("res_progress").getAsJsonObject("2001").has("3404"));
        JsonObject kept = server.state.getAsJsonObject("res_progress").getAsJsonObject("2001").getAsJsonObject("3404");
        assertEquals("yesOrNo.no", kept.get("is_end").getAsString());
        // The kept progress is in seconds read; it must be at least 2 and below 20, since reading
        // was stopped before the end.
        int read = Integer.parseInt(kept.get("progress").getAsString());
        assertTrue(String.valueOf(read), read >= 2 && read < 20);
        reading.destroy();

        TextView again = Robolectric.buildActivity(app_res2.ui.browse.ResWebkAct.class, open).setup().get().findViewById(R.id.button_close_tv);
        // Reopening with the same intent resumes from 20 − read, and one second later the text
        // shows 20 − read − 1; for example, read = 2 gives 17.
        waitFor(() -> again.getText().toString().equals("倒计时" + (20 - read - 1) + "秒"));
    }

    @Test
    public void aVideoLinkWithASingleParameterIsTakenOverByTheWebViewer() throws Exception {
        loggedIn("student01", "study123");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), app_res2.ui.browse.ResWeb2Act.class)
                .putExtra(Constants.key1, "61").putExtra(Constants.key2, "3431")
                .putExtra(Constants.key3, "http://files.school.example/res/61/jdk-install.pdf").putExtra(Constants.key4, "JDK 安装");
        android.webkit.WebView web = Screens.first(Robolectric.buildActivity(app_res2.ui.browse.ResWeb2Act.class, page).setup().get()
                .getWindow().getDecorView(), android.webkit.WebView.class);
        // True means the viewer's WebViewClient takes a URL with the single vid parameter for
        // itself instead of loading it in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://files.school.example/res/61/helloworld.mp4?vid=3433"));
    }

    /**
     * Returns the resource_comments row with the given id, so a test can watch its praised_by
     * array change.
     */
    private static JsonObject comment(StandInServer server, String id) {
        for (com.google.gson.JsonElement each : server.table("resource_comments")) {
            if (id.equals(each.getAsJsonObject().get("id").getAsString())) {
                return each.getAsJsonObject();
            }
        }
        throw new AssertionError("no comment " + id);
    }
}
