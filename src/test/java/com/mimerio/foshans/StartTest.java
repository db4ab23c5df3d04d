package com.mimerio.foshans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.weigst.arouter.MyARouter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app_my.ui.SchoolAct;
import app_my.ui.SearchHomeListAct;
import pelderix.ui.main.MainuiAct;
import server.StandInServer;

/** The program's start from its launcher, navigation by path and the woven screen-time aspects. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        SPUtils.getInstance().clear();
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("waited in vain");
    }

    /** Waits for the screen that the router starts (its interceptors run on a worker thread) and opens it. */
    private <T extends Activity> T follow(Class<T> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("no screen was started", next[0]);
        return open(expected, next[0]);
    }

    private <T extends Activity> T open(Class<T> expected, Intent next) {
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void firstStartShowsTheSchoolPickerAndASecondStartTheMainScreen() throws Exception {
        Robolectric.buildActivity(SplashAct.class).setup();
        SearchHomeListAct picker = follow(SearchHomeListAct.class);
        final RecyclerView schools = picker.findViewById(R.id.search_recyclerview);
        waitFor(() -> schools.getAdapter().getItemCount() == 2);
        schools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        schools.layout(0, 0, 1080, 1920);
        schools.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", SPUtils.getInstance().getString("seachhome_school_id"));
        follow(MainuiAct.class);

        Robolectric.buildActivity(SplashAct.class).setup();
        MainuiAct main = follow(MainuiAct.class);
        TabLayout tabs = main.findViewById(R.id.mainui_tabl_course);
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void navigationByPathOpensTheRoutedScreen() throws Exception {
        SearchHomeListAct from = Robolectric.buildActivity(SearchHomeListAct.class).setup().get();
        MyARouter.StartARouter("/app_my/SchoolAct", from);
        follow(SchoolAct.class);
    }

    @Test
    public void screenTimeAspectsWriteTheirLinesWhenTheScreenStops() throws Exception {
        ActivityController<MainuiAct> screen = Robolectric.buildActivity(MainuiAct.class).setup();
        screen.pause().stop();
        // ActionAspect: the time on screen of the course list (the main screen itself is a keynote screen, not timed)
        File[] logs = new File(Constants.path.action + "Logs").listFiles();
        assertNotNull(logs);
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("\"act\":\"MainCourseListFM"));
        assertFalse(text, text.contains("\"act\":\"MainuiAct"));
        // LHAspect: its log line before onStop
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("aop")) {
            logged |= item.msg.startsWith("onActivityBefore onStop");
        }
        assertTrue(logged);
    }
}
