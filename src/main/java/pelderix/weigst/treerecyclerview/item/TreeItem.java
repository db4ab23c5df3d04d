/*
 * Base class for one node of the tree list. It holds the node's data and parent group and tells
 * the adapter which layout to inflate and how to fill the holder. ItemHelperFactory sets the
 * parent before the data.
 */
package pelderix.weigst.treerecyclerview.item;

import pelderix.weigst.treerecyclerview.base.ViewHolder;

/**
 * 树状列表的一项: 持有数据和父节点, 决定自己的布局和绑定
 */
public abstract class TreeItem<D> {
    /**
     * 当前item的数据
     */
    protected D data;
    /**
     * 父节点, 顶层为 null
     */
    private TreeItemGroup parentItem;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    /**
     * 布局id, 同时作为 RecyclerView 的 viewType
     */
    public abstract int getLayoutId();

    public abstract void onBindViewHolder(ViewHolder holder);
}
