/*
 * A node with children. Setting its data rebuilds the child list through initChildList, and the
 * adapter flips isExpand through onExpand and onCollapse. Only a group with at least one child
 * counts as expandable.
 */
package pelderix.weigst.treerecyclerview.item;

import java.util.List;

/**
 * 可展开的节点: 设置数据时由 initChildList 生成子节点, 点击时展开或折叠
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> implements _ItemParent {

    /**
     * 持有的子item
     */
    private List<TreeItem> childs;

    /**
     * 是否展开
     */
    private boolean isExpand;

    @Override
    public void setData(D data) {
        super.setData(data);
        // Replaces the children on every setData call. The expand flag is left as it was.
        childs = initChildList(data);
    }

    /**
     * 由数据生成子节点
     */
    protected abstract List<TreeItem> initChildList(D data);

    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public List<TreeItem> getChilds() {
        return childs;
    }

    /**
     * 有子节点才能展开
     */
    @Override
    public boolean isCanExpand() {
        // A null or empty child list makes the group non-expandable, so the adapter ignores clicks
        // on it.
        return childs != null && !childs.isEmpty();
    }

    @Override
    public void onExpand() {
        isExpand = true;
    }

    @Override
    public void onCollapse() {
        isExpand = false;
    }
}
