/*
 * Builds the demo data for one matching exercise as a single list. The list holds the left column
 * in its original order, followed by the right column in a shuffled order. For the left column the
 * code passes 0 and for the right column 1, together with the row the entry is shown in and the
 * index of the pair it belongs to. A correct link therefore joins two entries that carry the same
 * pair index.
 */
package jalderex.ui.linkline.linklinedemo.mock;

import android.content.Context;

import jalderex.ui.linkline.linklinedemo.LinkDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 连线题演示数据
 */
public class MockDataUtil {

    private static MockDataUtil instance;

    /** 演示题：左列内容与右列正确配对的内容 */
    private static final String[][] PAIRS = {{"苹果", "红色"}, {"香蕉", "黄色"}, {"葡萄", "紫色"}, {"西瓜", "绿色"}};

    /** 右列的排列顺序(打乱，使正确配对不在同一行) */
    private static final int[] RIGHT_ORDER = {2, 0, 3, 1};

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static MockDataUtil getInstance() {
        if (instance == null) {
            instance = new MockDataUtil();
        }
        return instance;
    }

    /**
     * 生成连线题：左列按顺序，右列打乱(只有一套演示题, type 不选套)。
     */
    public List<LinkDataBean> mockLinkLineData(Context context, int type) {
        String[][] pairs = PAIRS;
        List<LinkDataBean> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i++) {
            list.add(new LinkDataBean(pairs[i][0], 0, i, i));
        }
        for (int row = 0; row < pairs.length; row++) {
            // For row 0, RIGHT_ORDER[0] is 2, so row 0 of the right column shows 紫色 with pair
            // index 2. Both modulo steps keep the indexes inside their arrays if PAIRS and
            // RIGHT_ORDER ever differ in length.
            int pair = RIGHT_ORDER[row % RIGHT_ORDER.length] % pairs.length;
            list.add(new LinkDataBean(pairs[pair][1], 1, row, pair));
        }
        return list;
    }
}
