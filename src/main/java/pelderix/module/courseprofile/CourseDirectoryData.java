/*
 * Wraps the course-outline response as a status code, a message and a list of top-level nodes.
 * DataBean refers to itself through childItem, so chapters and sections share one type and the
 * tree has no fixed depth.
 */
package pelderix.module.courseprofile;

import pelderix.weigst.treerecyclerview.annotation.TreeItemClass;
import pelderix.weigst.treerecyclerview.treeitem.ProvinceItemParent;

import java.util.List;

/**
 * 课程目录返回:code、msg 和目录 data(章 → 节的树)。
 */
public class CourseDirectoryData {

    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 目录的一个节点:标题和下级节点 childItem;每个节点都由 ProvinceItemParent 显示,可以展开。
     */
    @TreeItemClass(iClass = ProvinceItemParent.class)
    public static class DataBean {
        private String title;
        /**
         * Leaf nodes carry no children here, and the type does not mark a node as a chapter or a
         * section.
         */
        private List<DataBean> childItem;

        public String getTitle() {
            return title;
        }

        public List<DataBean> getChildItem() {
            return childItem;
        }
    }
}
