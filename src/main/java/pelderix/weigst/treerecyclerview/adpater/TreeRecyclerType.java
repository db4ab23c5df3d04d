package pelderix.weigst.treerecyclerview.adpater;

/**
 * 树RecyclerView类型
 */

public enum TreeRecyclerType {
    /**
     * 显示全部节点
     */
    SHOW_ALL,
    /**
     * 显示展开的节点
     */
    SHOW_EXPAND,
    /**
     * 默认方式.
     */
    SHOW_DEFAULT
}
