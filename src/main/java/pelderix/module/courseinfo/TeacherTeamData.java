/*
 * Describes one row of the grouped teaching-team list that the page assembles. The type string
 * decides which fields matter: a head row uses taceherType and count, and an item row uses data.
 * Nothing here enforces that pairing, so the page has to set the fields that match the type.
 */
package pelderix.module.courseinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学团队列表的一行(页面自己组装,不是接口返回):
 * type 为 "head" 的是标题行(教师类别 taceherType 和人数 count),为 "item" 的是该类别的教师 data。
 */
public class TeacherTeamData {

    private String type;
    private String taceherType;
    /**
     * Group size kept as text for direct display.
     */
    private String count;
    /**
     * Starts as an empty list, so getData returns a list even for head rows that never call
     * setData.
     */
    private ArrayList<CourseTeamData.DataBean> data = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaceherType() {
        return taceherType;
    }

    public void setTaceherType(String taceherType) {
        this.taceherType = taceherType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<CourseTeamData.DataBean> getData() {
        return data;
    }

    /**
     * 复制一份传入的教师列表,页面之后清空自己的列表不会影响这一行。
     */
    public void setData(List<CourseTeamData.DataBean> data) {
        // The ArrayList copy constructor rejects null, so setData needs a non-null list.
        this.data = new ArrayList<>(data);
    }
}
