/*
 * Checks User's login state and cleanup on top of SPUtils: isLogin needs a stored user together
 * with a token, cleanInfo clears the session but keeps the user name, school address and
 * first-start flag, and openApp starts a new log version only when the stored time is at least
 * half an hour old. It also checks that HtmlUtils.replaceTag strips an unclosed span tag.
 * Preferences are cleared before each test.
 */
package com.mimerio.basicres.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear();
    }

    @Test
    public void loginNeedsTheUserAndAPasswordOrToken() {
        SPUtils.getInstance().put("user", "student01");
        // A user alone does not count as logged in; adding a token does, and removing the user
        // undoes it.
        assertFalse(User.getInstance().isLogin());
        SPUtils.getInstance().put("token", "t-1");
        assertTrue(User.getInstance().isLogin());
        SPUtils.getInstance().remove("user");
        assertFalse(User.getInstance().isLogin());
    }

    @Test
    public void cleanInfoLogsOutButKeepsTheSchoolAndDevice() {
        SPUtils.getInstance().put("user", "student01");
        SPUtils.getInstance().put("token", "t-1");
        SPUtils.getInstance().put("uid", "7");
        SPUtils.getInstance().put("seachhome_domain_name", "http://school.example/");
        SPUtils.getInstance().put("isFirstInApp", true);

        // cleanInfo runs on the preferences written just above.
        User.getInstance().cleanInfo();

        assertFalse(User.getInstance().isLogin());
        assertEquals("", User.getInstance().getUid());
        // The user name survives cleanInfo even though the login and uid are gone.
        assertEquals("student01", User.getInstance().getName());
        assertEquals("http://school.example/", SPUtils.getInstance().getString("seachhome_domain_name"));
        assertTrue(SPUtils.getInstance().getBoolean("isFirstInApp"));
    }

    @Test
    public void aNoteWithAnUnclosedSpanShowsItsText() {
        // The opening span tag is removed even without a closing tag, leaving only its text.
        assertEquals("重点", HtmlUtils.getInstance().replaceTag("<span style=\"color:red\">重点"));
    }

    @Test
    public void openAppStartsANewLogVersionOnlyAfterHalfAnHour() {
        // Times are stored in seconds, not milliseconds.
        long now = System.currentTimeMillis() / 1000;
        SPUtils.getInstance().put("aop_current_version", "old");
        // 60 seconds ago is within half an hour, so openApp keeps the old version.
        SPUtils.getInstance().put("aop_current_time", now - 60);
        User.getInstance().openApp();
        assertEquals("old", SPUtils.getInstance().getString("aop_current_version"));

        // 3600 seconds ago is past half an hour, so openApp writes a new version.
        SPUtils.getInstance().put("aop_current_time", now - 3600);
        User.getInstance().openApp();
        assertNotEquals("old", SPUtils.getInstance().getString("aop_current_version"));
    }
}
