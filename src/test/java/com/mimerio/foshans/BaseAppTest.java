package com.mimerio.foshans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mimerio.foshans.db.DBUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wzk.db.SchoolTab;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @Test
    public void appStartsAndDbUtilKeepsASchool() {
        assertSame(RuntimeEnvironment.getApplication(), BaseApp.getInstance());

        DBUtil dbUtil = new DBUtil();
        dbUtil.initSchoolTab().insertSchoolTab("12", "第一中学", "diyizhongxue");

        List<SchoolTab> schools = dbUtil.loadAllSchool();
        assertEquals(1, schools.size());
        assertEquals("12", schools.get(0).getId());
        assertEquals("第一中学", schools.get(0).getSchoolName());
        assertEquals("diyizhongxue", schools.get(0).getPinyin());
    }
}
