/*
 * Package-private contract for items that have children and can expand or collapse.
 */
package pelderix.weigst.treerecyclerview.item;

import java.util.List;

interface _ItemParent {
    List<? extends TreeItem> getChilds();

    boolean isCanExpand();

    void onExpand();

    void onCollapse();
}
