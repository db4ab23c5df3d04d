package jalderex;

import static com.mimerio.foshans.Screens.courseHome;
import static com.mimerio.foshans.Screens.text;
import static com.mimerio.foshans.Screens.follow;
import static com.mimerio.foshans.Screens.idle;
import static com.mimerio.foshans.Screens.laidOut;
import static com.mimerio.foshans.Screens.loggedIn;
import static com.mimerio.foshans.Screens.next;
import static com.mimerio.foshans.Screens.page;
import static com.mimerio.foshans.Screens.pickOption;
import static com.mimerio.foshans.Screens.pickPictures;
import static com.mimerio.foshans.Screens.picture;
import static com.mimerio.foshans.Screens.rows;
import static com.mimerio.foshans.Screens.toast;
import static com.mimerio.foshans.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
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
import jalderex.ui.quiz.QuizAnalyzeAct;
import jalderex.ui.quiz.QuizCardFM;
import jalderex.ui.quiz.QuizResultAnalyzeFM;
import jalderex.ui.quiz.QuizResultFM;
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

    /**
     * Set anew in each setup; its tables are both the data the screens load and the record the
     * assertions read.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Must run before any screen opens: it empties stored settings and points the router at
        // this test's application, whose started screens the helpers follow.
        server = Screens.start();
        // Granted up front so the screens that take pictures or write files go on without asking
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Stopped after every test, so the next setup starts its own server.
        server.stop();
    }

    /** The mid-term exam's information, from the course's exams still to do. */
    private static QuizManager examInfo() throws InterruptedException {
        // Opened as the course lists open a joined course, with the course id the later router
        // calls also use.
        CourseAct home = courseHome();
        // The third tile of the course menu opens the course's exams, on a screen of its own.
        laidOut((RecyclerView) home.findViewById(R.id.main_coures_recyclerView)).getChildAt(2).findViewById(R.id.mian_menu_img).performClick();
        CourseMainNewAct exams = follow(CourseMainNewAct.class);
        // Waits until the page of exams still to do has rows, since they arrive from the server
        // after the page shows.
        RecyclerView todo = rows(page(exams, CoursegoingFm.class), R.id.recyclerView);
        // Longer than a second, so the row tap that follows is not dropped.
        Thread.sleep(1300);
        // The first row is the mid-term exam, quiz 3105, whose name the first test checks.
        laidOut(todo).getChildAt(0).performClick();
        idle();
        return follow(QuizManager.class);
    }

    /** The exam's paper, opened by its information's entry. */
    private static QuizMainAct examPaper() throws InterruptedException {
        // The head row is only returned once it shows the quiz, so the entry below has data behind
        // it.
        View head = infoHead(examInfo());
        Thread.sleep(1100);
        head.findViewById(R.id.tv_callui).performClick();
        idle();
        return follow(QuizMainAct.class);
    }

    /** The head row of the information list, once it shows the quiz. */
    private static View infoHead(QuizManager info) throws InterruptedException {
        // The information page hosts its own list; the head row is its first child.
        RecyclerView rows = rows(page(info, QuizInfoFM.class), R.id.recyclerView);
        // A row can exist before the quiz arrives, so the wait also needs the name text to be
        // filled in.
        waitFor(() -> laidOut(rows).getChildCount() > 0 && text(rows.getChildAt(0), R.id.tv_quizinfo_name).length() > 0);
        return rows.getChildAt(0);
    }

    /**
     * Linear scan of the quizzes table by id; null when no quiz matches, which a caller's
     * addProperty would then fail on.
     */
    private JsonObject quiz(String id) {
        for (JsonElement quiz : server.table("quizzes")) {
            if (quiz.getAsJsonObject().get("id").getAsString().equals(id)) {
                return quiz.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Finds the attempt by quiz and user together and returns the first match; null when that user
     * has not opened the paper yet.
     */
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
        // The head shows the quiz's name, time in minutes, full score with two decimals and the
        // entry's label.
        assertEquals("期中考试", text(head, R.id.tv_quizinfo_name));
        assertEquals("90分钟", text(head, R.id.tv_quizinfo_time));
        assertEquals("100.00", text(head, R.id.tv_quizinfo_score));
        assertEquals("开始答题", text(head, R.id.tv_callui));

        // Keeps the tap apart from the previous one by over a second.
        Thread.sleep(1100);
        head.findViewById(R.id.tv_callui).performClick();
        idle();
        QuizMainAct paper = follow(QuizMainAct.class);
        assertEquals("期中考试", text(paper.getWindow().getDecorView(), R.id.tv_title));
        // One pager page per question; the full-run test answers seven questions of seven types.
        assertEquals(7, ((ViewPager) paper.findViewById(R.id.mainui_vp_main)).getAdapter().getCount());
        // Opening the paper makes the server record a start time on user 2001's attempt at quiz
        // 3105.
        assertTrue(attempt("3105", "2001").get("start_time").getAsString().length() > 0);
        paper.finish();
    }

    @Test
    public void entryIsRefusedOutsideTheWindowAndAHandedInQuizShowsItsResult() throws Exception {
        loggedIn("student01", "study123");
        // A start in the future puts the tap outside the answer window, so the screen only shows a
        // toast.
        quiz("3105").addProperty("begin_time", "2030-01-01 08:00:00");
        QuizManager info = examInfo();
        View head = infoHead(info);
        Thread.sleep(1100);
        head.findViewById(R.id.tv_callui).performClick();
        idle();
        waitFor(() -> "不在答题时间内".equals(toast()));

        // Quiz 3103 is already handed in, so its head offers the result instead of the entry.
        MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", info, new String[]{"3103", "noPush"});
        QuizManager done = follow(QuizManager.class);
        View doneHead = infoHead(done);
        assertEquals("查看结果", text(doneHead, R.id.tv_callui));
        // The recorded score is shown with two decimals.
        assertEquals("50.00", text(doneHead, R.id.tv_quzi_count));
        Thread.sleep(1100);
        doneHead.findViewById(R.id.tv_callui).performClick();
        idle();
        Intent result = next();
        // The result page is reached by the router with its route in key1 and the over status in
        // bundle2.
        assertEquals("/jalderex/QuizResultFM", result.getStringExtra("key1"));
        assertEquals("activityStatus.over", result.getStringExtra("bundle2"));
    }

    /** The rows of the paper's page now shown. */
    private static RecyclerView shownPage(QuizMainAct paper) throws InterruptedException {
        // The pager keeps neighbouring pages alive, so the shown page is picked by its index, not
        // by being the only one.
        int current = ((ViewPager) paper.findViewById(R.id.mainui_vp_main)).getCurrentItem();
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment page : paper.getSupportFragmentManager().getFragments()) {
                // Each question page carries its pager index in the itemId argument; the last
                // match found wins.
                if (page instanceof QuizInFM && page.getView() != null && page.getArguments().getInt("itemId") == current) {
                    list[0] = page.getView().findViewById(R.id.recyclerView);
                }
            }
            // Also waits for the adapter, since the page's question loads after its view exists.
            return list[0] != null && list[0].getAdapter() != null;
        });
        return laidOut(list[0]);
    }

    private static void nextQuestion(QuizMainAct paper) throws InterruptedException {
        Thread.sleep(1100); // the screen drops taps within a second
        // Moves to the next question; on the last one it opens the answer card instead.
        paper.findViewById(R.id.res_branch_text).performClick();
        idle();
    }

    /** A picture in the device's pictures folder, taken in the picker that the add-image row opens. */
    private static void attachPicture(QuizMainAct paper, RecyclerView rows) throws Exception {
        // Written before the tap, so the picker finds it among the device's pictures.
        picture("answer.png");
        // Row 1 of the short-answer page holds the add-image control.
        rows.getChildAt(1).findViewById(R.id.itme_Layout).performClick();
        idle();
        // The picker's request is the next started activity; cell 1 is the first picture after the
        // camera cell.
        pickPictures(paper, shadowOf(paper).getNextStartedActivity(), 1);
    }

    @Test
    public void everyQuestionTypeIsAnsweredSavedHandedInScoredAndAnalysed() throws Exception {
        loggedIn("student01", "study123");
        QuizMainAct paper = examPaper();
        // Held as the live answers object of the attempt, which fills in as the screens save on
        // leaving each question.
        JsonObject saved = attempt("3105", "2001").getAsJsonObject("answers");

        pickOption(shownPage(paper), "B"); // single choice, right
        nextQuestion(paper);
        // Waits for the first save before going on, so the answers come in order.
        waitFor(() -> saved.has("9001"));
        pickOption(shownPage(paper), "A"); // multiple choice, one of the two right ones: wrong
        nextQuestion(paper);
        pickOption(shownPage(paper), "A"); // yes or no, right
        nextQuestion(paper);
        RecyclerView blanks = shownPage(paper); // fill-in: one blank right, one wrong
        ((EditText) blanks.getChildAt(1).findViewById(R.id.et_quizin_itemfillin_content)).setText(".java");
        ((EditText) blanks.getChildAt(2).findViewById(R.id.et_quizin_itemfillin_content)).setText(".jar");
        // Leaving a question is what saves its answer, so each answer is typed before this tap.
        nextQuestion(paper);
        RecyclerView written = shownPage(paper); // short answer with its recording and a picture, right
        // The short-answer question comes with one recording already in its head row.
        assertEquals(1, ((RecyclerView) written.getChildAt(0).findViewById(R.id.audio_recyclerView)).getAdapter().getItemCount());
        ((EditText) written.getChildAt(1).findViewById(R.id.ev_quizin_itemanswer_content)).setText("开发工具");
        attachPicture(paper, written);
        // The picture's upload must reach the server before the question is left, so the saved
        // answer can carry its file id.
        waitFor(() -> server.table("quiz_uploads").size() == 1);
        // Gives the upload's reply time to come back, and idling runs its handling on the main
        // thread.
        Thread.sleep(300);
        idle();
        nextQuestion(paper);
        ((EditText) shownPage(paper).getChildAt(1).findViewById(R.id.ev_quizin_itemanswer_content)).setText("封装"); // discussion, wrong
        nextQuestion(paper);
        ((EditText) shownPage(paper).getChildAt(1).findViewById(R.id.ev_quizin_itemanswer_content)).setText("3"); // calculation, right
        nextQuestion(paper); // the last question opens the answer card
        QuizManager card = follow(QuizManager.class);
        // Seven saved answers, one per question.
        waitFor(() -> saved.size() == 7);
        assertEquals("A", saved.getAsJsonObject("9002").get("answer").getAsString());
        // Blanks are joined as code=text pairs split by "&&": blank A ".java" and blank B ".jar"
        // give "A=.java&&B=.jar".
        assertEquals("A=.java&&B=.jar", saved.getAsJsonObject("9004").get("answer").getAsString());
        String fid = server.table("quiz_uploads").get(0).getAsJsonObject().get("fid").getAsString();
        // The short answer is tied to the uploaded picture by the fid the upload stored.
        assertEquals(fid, saved.getAsJsonObject("9005").get("file_id").getAsString());

        rows(page(card, QuizCardFM.class), R.id.recyclerView, 14); // seven type titles, seven questions
        Thread.sleep(1100);
        // Handing in asks for confirmation in the app's two-button dialog first.
        card.findViewById(R.id.tv_quizin_commit).performClick();
        idle();
        Screens.confirmDialog();
        QuizManager result = follow(QuizManager.class);
        // The score is worked out by the server from the seven saved answers.
        assertEquals("65.00", attempt("3105", "2001").get("score").getAsString());
        RecyclerView grid = rows(page(result, QuizResultFM.class), R.id.recyclerView);
        assertEquals(15, grid.getAdapter().getItemCount()); // the score, seven type titles, seven questions
        assertEquals("65.00", text(grid.getChildAt(0), R.id.tv_quziqesult_score));
        assertEquals(View.GONE, result.findViewById(R.id.ll_bottom_menu).getVisibility()); // the quiz still goes on for the class

        quiz("3105").addProperty("result_end_time", "2024-01-01 00:00:00"); // once over, its record opens with the analysis
        // Reopens the same quiz's information, now that its result time has passed.
        MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", result, new String[]{"3105", "noPush"});
        View doneHead = infoHead(follow(QuizManager.class));
        Thread.sleep(1100);
        doneHead.findViewById(R.id.tv_callui).performClick();
        idle();
        QuizManager record = follow(QuizManager.class);
        rows(page(record, QuizResultFM.class), R.id.recyclerView);
        // The bottom menu that was hidden while the quiz went on now shows.
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_bottom_menu).getVisibility());
        Thread.sleep(1300);
        // The error button opens the analysis of the wrong answers.
        record.findViewById(R.id.btn_quizresult_error).performClick();
        idle();
        QuizAnalyzeAct analysis = follow(QuizAnalyzeAct.class);
        waitFor(() -> ((ViewPager) analysis.findViewById(R.id.mainui_vp_main)).getAdapter() != null);
        assertEquals(3, ((ViewPager) analysis.findViewById(R.id.mainui_vp_main)).getAdapter().getCount()); // multiple choice, fill-in, discussion
        RecyclerView[] first = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment page : analysis.getSupportFragmentManager().getFragments()) {
                // The same itemId matching as on the paper, here for the analysis pages.
                if (page instanceof QuizResultAnalyzeFM && page.getView() != null && page.getArguments().getInt("itemId") == 0) {
                    first[0] = page.getView().findViewById(R.id.recyclerView);
                }
            }
            return first[0] != null && first[0].getAdapter() != null;
        });
        // The last row of the first analysed question holds the right answer and the one given.
        View tail = laidOut(first[0]).getChildAt(first[0].getChildCount() - 1);
        assertEquals("正确答案:A,C", text(tail, R.id.tv_analyze_choice));
        assertEquals("您的答案:A", text(tail, R.id.mytv_analyze_choice));
    }

    @Test
    public void swipingBackToTheFirstQuestionSavesTheSecondsAnswer() throws Exception {
        loggedIn("student01", "study123");
        QuizMainAct paper = examPaper();
        JsonObject saved = attempt("3105", "2001").getAsJsonObject("answers");
        pickOption(shownPage(paper), "B");
        nextQuestion(paper);
        waitFor(() -> saved.has("9001"));
        pickOption(shownPage(paper), "A");
        ViewPager pages = paper.findViewById(R.id.mainui_vp_main);
        pages.beginFakeDrag(); // a swipe back to the first question
        // Dragging right by the whole width moves the pager to the previous page.
        pages.fakeDragBy(pages.getWidth());
        pages.endFakeDrag();
        idle();
        // Leaving the second question by swipe saves its answer just as the next button does.
        waitFor(() -> saved.has("9002"));
        assertEquals("A", saved.getAsJsonObject("9002").get("answer").getAsString());
    }

    @Test
    public void aSavedBlankWithAnEqualsSignIsShownAgain() throws Exception {
        loggedIn("student01", "study123");
        QuizMainAct paper = examPaper();
        // Planted straight into the attempt, as if saved earlier; the first blank's own text
        // contains an equals sign.
        JsonObject blanks = new JsonObject();
        blanks.addProperty("answer", "A=a=b&&B=.jar");
        blanks.addProperty("file_id", "");
        attempt("3105", "2001").getAsJsonObject("answers").add("9004", blanks);
        // Closing and reopening makes the paper load its saved answers from the server.
        paper.finish();
        QuizMainAct resumed = examPaper();
        // Waits for the first page before switching to another.
        shownPage(resumed);
        ((ViewPager) resumed.findViewById(R.id.mainui_vp_main)).setCurrentItem(3);
        idle();
        // Page 3 is the fourth question, the fill-in one.
        RecyclerView rows = shownPage(resumed);
        // Only the first equals sign of a pair splits code from text: "A=a=b" gives blank A the
        // text "a=b".
        assertEquals("a=b", ((EditText) rows.getChildAt(1).findViewById(R.id.et_quizin_itemfillin_content)).getText().toString());
    }

    @Test
    public void theTimerHandsThePaperInAtZero() throws Exception {
        loggedIn("student01", "study123");
        JsonObject started = new JsonObject(); // started 40 seconds before the 90 minutes end
        started.addProperty("id", "7050");
        started.addProperty("old_id", "97050");
        started.addProperty("quiz_id", "3105");
        started.addProperty("user_id", "2001");
        started.addProperty("status", "quizResultStatus.doing");
        // 90 * 60 - 40 = 5360 s, so the start is 5,360,000 ms back and 40 s of the 90 minutes
        // remain.
        started.addProperty("start_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA)
                .format(new java.util.Date(System.currentTimeMillis() - (90 * 60 - 40) * 1000L)));
        started.add("answers", new JsonObject());
        server.table("quiz_results").add(started);
        QuizMainAct paper = examPaper();
        String left = text(paper.getWindow().getDecorView(), R.id.tv_quizin_answertime);
        // Under fifty seconds, allowing for the time the paper took to open.
        assertTrue(left, left.matches("00:[0-4][0-9]"));
        pickOption(shownPage(paper), "B");
        nextQuestion(paper);
        waitFor(() -> started.getAsJsonObject("answers").has("9001"));
        pickOption(shownPage(paper), "A"); // the question on show when the time runs out, right
        // The second pick adds C, so the question on show holds A and C.
        pickOption(shownPage(paper), "C");
        // True only for the first request, so only that one is slowed.
        java.util.concurrent.atomic.AtomicBoolean slow = new java.util.concurrent.atomic.AtomicBoolean(true);
        try { // a slow network: the next request sent, the save of that answer, takes half a second
            // Each io task of RxJava then runs on a thread of its own, the first parked for 500
            // ms.
            io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(standard -> io.reactivex.schedulers.Schedulers.from(task -> new Thread(() -> {
                if (slow.getAndSet(false)) {
                    java.util.concurrent.locks.LockSupport.parkNanos(500_000_000L);
                }
                task.run();
            }).start()));
            // Moves the main clock 45 s, past the 40 s left, so the timer reaches zero while that
            // save is still under way.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(45));
            waitFor(() -> "quizResultStatus.submit".equals(started.get("status").getAsString()));
        } finally {
            // Restores the standard io scheduler even when the wait fails, so later tests are not
            // slowed.
            io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertEquals("达到测试时间，系统自动交卷", toast());
        // The hand-in made by the timer is scored like any other.
        assertEquals("20.00", started.get("score").getAsString());
    }

    @Test
    public void theInstantQuestionTakesOneAnswerAndThenShowsIt() throws Exception {
        Activity settings = loggedIn("student01", "study123");
        // Course 61's instant question 3108, opened by route.
        MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizTestFM", settings, new String[]{"61", "3108"});
        QuizManager question = follow(QuizManager.class);
        RecyclerView options = rows(page(question, jalderex.ui.quiz.QuizTestFM.class), R.id.quiz_test_recyclerView);
        assertEquals("单选题", text(question.getWindow().getDecorView(), R.id.quiz_test_tv_type));
        // With nothing chosen the submit only shows a toast.
        question.findViewById(R.id.quiz_test_sbmit_lyoaut).performClick();
        assertEquals("请选择答案", toast());
        laidOut(options).getChildAt(1).performClick(); // "3 次"
        idle();
        question.findViewById(R.id.quiz_test_sbmit_lyoaut).performClick();
        idle();
        // A successful submit closes the screen.
        waitFor(question::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject picks = server.table("class_questions").get(0).getAsJsonObject().getAsJsonObject("picks");
        // The pick is stored under the user's id as the code of the chosen option, the second one.
        assertEquals("B", picks.get("2001").getAsString());

        MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizTestFM", settings, new String[]{"61", "3108"});
        QuizManager again = follow(QuizManager.class);
        rows(page(again, jalderex.ui.quiz.QuizTestFM.class), R.id.quiz_test_recyclerView);
        // Once answered, the question shows again with its submit area hidden.
        waitFor(() -> again.findViewById(R.id.quiz_test_sbmit_lyoaut).getVisibility() == View.GONE);
    }

    @Test
    public void theVideoQuizRowsCaptureFillInBlanks() throws Exception {
        loggedIn("student01", "study123");
        // A cue as the player's data holds it: a fill-in question with two blanks and their right
        // answers.
        app_media.module.ResVideoContentData.DataBean cue = new com.google.gson.Gson().fromJson("{\"element_id\":\"9501\",\"bind_type\":\"question\","
                + "\"type\":\"questionType.fillIn\",\"content\":\"<p>Java 源文件的扩展名是____，编译后生成____文件。</p>\",\"answer\":["
                + "{\"answ_code\":\"A\",\"answ_content\":\".java\",\"is_right\":\"yesOrNo.yes\"},"
                + "{\"answ_code\":\"B\",\"answ_content\":\".class\",\"is_right\":\"yesOrNo.yes\"}]}",
                app_media.module.ResVideoContentData.DataBean.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), app_media.ui.ResVideoDialogAct.class)
                .putExtra("quizdata", cue).putExtra("courseId", "61"); // as the player opens a cue's quiz
        app_media.ui.ResVideoDialogAct question = Robolectric.buildActivity(app_media.ui.ResVideoDialogAct.class, open).setup().get();
        RecyclerView rows = laidOut((RecyclerView) question.findViewById(R.id.recyclerView));
        // Row 0 is the question; each blank has a row of its own, labelled from 1.
        assertEquals("空1.", text(rows.getChildAt(1), R.id.tv_quizin_itemfillin_code));
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_quizin_itemfillin_content)).setText(".java");
        ((EditText) rows.getChildAt(2).findViewById(R.id.et_quizin_itemfillin_content)).setText(".class");
        // The joined blanks are kept both in the screen's map under the cue's element id and in
        // its adapter.
        assertEquals("A=.java&&B=.class", question.localDateMap.get("9501"));
        assertEquals("A=.java&&B=.class", question.gridAdapter.getfillInValues());
    }

    @Test
    public void aVideoCueWithNoAnswerListOpensAndCloses() throws Exception {
        // The cue has no answer list at all.
        app_media.module.ResVideoContentData.DataBean cue = new com.google.gson.Gson().fromJson(
                "{\"element_id\":\"9502\",\"bind_type\":\"question\",\"type\":\"questionType.singleChoice\",\"content\":\"<p>本节讲了什么？</p>\"}",
                app_media.module.ResVideoContentData.DataBean.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), app_media.ui.ResVideoDialogAct.class)
                .putExtra("quizdata", cue).putExtra("courseId", "61");
        app_media.ui.ResVideoDialogAct question = Robolectric.buildActivity(app_media.ui.ResVideoDialogAct.class, open).setup().get();
        assertEquals(1, ((RecyclerView) question.findViewById(R.id.recyclerView)).getAdapter().getItemCount()); // the question alone
        question.findViewById(R.id.button_close).performClick();
        // The close button ends the screen.
        assertTrue(question.isFinishing());
    }

    @Test
    public void theInformationsMenuOpensTheQuizsWebPage() throws Exception {
        Activity settings = loggedIn("student01", "study123");
        MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", settings, new String[]{"3105", "noPush"});
        QuizManager info = follow(QuizManager.class);
        infoHead(info);
        // The information screen's menu item opens the quiz's web page.
        shadowOf(info).clickMenuItem(R.id.menu_quiz_next2);
        Intent web = next();
        assertEquals("pelderix.ui.coursebbs.CourseQQWebViewBBSWebkAct", web.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(pelderix.ui.coursebbs.CourseQQWebViewBBSWebkAct.class, web).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_course_bbs)).getLastLoadedUrl();
        // The page's address carries the page's route, the user's id and the quiz's id.
        assertTrue(url, url.contains("#/test2?") && url.contains("userId=2001") && url.contains("quesId=3105"));
    }

    @Test
    public void anEndedSessionSendsTheStudentBackToLogInAndAHandedInPaperTakesNoMoreAnswers() throws Exception {
        Activity settings = loggedIn("student01", "study123");
        String token = com.mimerio.basicres.utils.User.getInstance().getToken();
        server.state.getAsJsonObject("sessions").remove(token); // logged in on another device
        MyARouter.callUI("/jalderex/QuizManager", "/jalderex/QuizInfoFM", settings, new String[]{"3105", "noPush"});
        follow(QuizManager.class);
        // The server's refusal of the ended session makes the app open a notice screen with its
        // message in key1.
        Intent notice = next();
        assertEquals("app_push.ui.temp.ServiceCommDialogAct", notice.getComponent().getClassName());
        assertEquals("您的账号在其他设备上登录!", notice.getStringExtra("key1"));

        loggedIn("student01", "study123"); // back in: the paper is then answered on two devices
        QuizMainAct paper = examPaper();
        attempt("3105", "2001").addProperty("status", "quizResultStatus.submit"); // handed in on the other device
        pickOption(shownPage(paper), "B");
        nextQuestion(paper);
        // The refusal of the save appears as a dialog, found by its text.
        waitFor(() -> ShadowDialogText().contains("该测验或者考试已经提交!"));
        // No answer is kept after the hand-in on the other device.
        assertEquals(0, attempt("3105", "2001").getAsJsonObject("answers").size());
    }

    /**
     * Texts of the latest dialog, joined with '|'; an empty text while there is none, so a wait on
     * it simply retries.
     */
    private static String ShadowDialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /**
     * Depth first; buttons and edit fields count as text views too, and a text view's children are
     * not visited.
     */
    private static void collect(View root, StringBuilder texts) {
        if (root instanceof TextView) {
            texts.append(((TextView) root).getText()).append('|');
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                collect(((android.view.ViewGroup) root).getChildAt(i), texts);
            }
        }
    }
}
