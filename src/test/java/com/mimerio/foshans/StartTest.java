/*
 * Robolectric tests of the launcher path and the screen-time aspects, each with StandInServer
 * running and the preferences emptied by Screens.start(). The first test starts SplashAct twice:
 * the first start goes through the school picker and the second goes straight to the main screen
 * with its two tabs. The second test builds MainuiAct directly, pauses and stops it, then reads
 * the action log file and the logcat lines tagged aop.
 */
package com.mimerio.foshans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.mimerio.foshans.Screens.firstStart;
import static com.mimerio.foshans.Screens.follow;

import android.support.design.widget.TabLayout;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import pelderix.ui.main.MainuiAct;
import server.StandInServer;

/** The program's start from its launcher and the woven screen-time aspects. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartShowsTheSchoolPickerAndASecondStartTheMainScreen() throws Exception {
        firstStart();
        // firstStart picked the first of the server's two schools, whose id is stored under
        // seachhome_school_id.
        assertEquals("1", SPUtils.getInstance().getString("seachhome_school_id"));

        // With a school stored, the launcher skips the picker and opens the main screen.
        Robolectric.buildActivity(SplashAct.class).setup();
        MainuiAct main = follow(MainuiAct.class);
        TabLayout tabs = main.findViewById(R.id.mainui_tabl_course);
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void screenTimeAspectsWriteTheirLinesWhenTheScreenStops() throws Exception {
        ActivityController<MainuiAct> screen = Robolectric.buildActivity(MainuiAct.class).setup();
        // Stopping the screen is what makes the aspects write, and pause comes first, as in the
        // real lifecycle.
        screen.pause().stop();
        // ActionAspect: the time on screen of the course list (the main screen itself is a keynote screen, not timed)
        File[] logs = new File(Constants.path.action + "Logs").listFiles();
        // listFiles() returns null when the Logs folder doesn't exist, that is, when nothing was
        // written; only the first file is read.
        assertNotNull(logs);
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("\"act\":\"MainCourseListFM"));
        assertFalse(text, text.contains("\"act\":\"MainuiAct"));
        // LHAspect: its log line before onStop
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("aop")) {
            // Any aop line that starts with this prefix is enough.
            logged |= item.msg.startsWith("onActivityBefore onStop");
        }
        assertTrue(logged);
    }
}
