/*
 * Builds tree items from plain data and flattens trees into display rows. createItems and
 * createTreeItem take each item's class from the TreeItemClass annotation on the data's class and
 * create it by reflection. They attach the parent first, then set the data. getChildItemsWithType
 * walks the items depth-first, listing each item before its visible descendants, and uses the
 * display type to decide which groups count as open.
 */
package pelderix.weigst.treerecyclerview.factory;

import pelderix.weigst.treerecyclerview.adpater.TreeRecyclerType;
import pelderix.weigst.treerecyclerview.annotation.TreeItemClass;
import pelderix.weigst.treerecyclerview.item.TreeItem;
import pelderix.weigst.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 由数据生成树状 item: 数据类上的 @TreeItemClass(iClass = xxx.class) 指定对应的 TreeItem 类
 */
public class ItemHelperFactory {

    public static List<TreeItem> createItems(List<?> list, TreeItemGroup treeItemGroup) {
        List<TreeItem> treeItemList = new ArrayList<>();
        // A null list yields an empty list rather than null.
        if (list == null) {
            return treeItemList;
        }
        for (Object itemData : list) {
            TreeItem treeItem = createTreeItem(itemData, treeItemGroup);
            // Null data and data without the annotation are skipped, so the result can be shorter
            // than the input.
            if (treeItem != null) {
                treeItemList.add(treeItem);
            }
        }
        return treeItemList;
    }

    /**
     * 按数据类的 @TreeItemClass 注解创建 item, 没有注解的数据返回 null
     */
    @SuppressWarnings("unchecked")
    public static TreeItem createTreeItem(Object itemData, TreeItemGroup treeItemGroup) {
        if (itemData == null) {
            return null;
        }
        TreeItemClass annotation = itemData.getClass().getAnnotation(TreeItemClass.class);
        if (annotation == null) {
            return null;
        }
        try {
            // The item class needs an accessible no-argument constructor. If creating it fails, an
            // IllegalStateException naming the class is thrown.
            TreeItem treeItem = (TreeItem) annotation.iClass().newInstance();
            //先设置父节点, setData 时子节点才能拿到完整的层级
            treeItem.setParentItem(treeItemGroup);
            treeItem.setData(itemData);
            return treeItem;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + annotation.iClass(), e);
        }
    }

    /**
     * 按显示方式展开成列表上要显示的 item: SHOW_ALL 全部展开, 其余只显示已展开节点下的子节点
     */
    public static List<TreeItem> getChildItemsWithType(List<TreeItem> items, TreeRecyclerType type) {
        List<TreeItem> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (TreeItem item : items) {
            result.add(item);
            if (item instanceof TreeItemGroup) {
                TreeItemGroup group = (TreeItemGroup) item;
                // SHOW_ALL changes group state: every collapsed group that has children is marked
                // expanded, and a later collapse in the adapter starts from that state. Other
                // types leave the state alone.
                if (type == TreeRecyclerType.SHOW_ALL && group.isCanExpand() && !group.isExpand()) {
                    group.onExpand();
                }
                if (group.isExpand()) {
                    // Recurses through open groups. Take A (expanded, children a1 and B) and C,
                    // where B is collapsed with child b1: the result is A, a1, B, C, and b1 is
                    // omitted.
                    result.addAll(getChildItemsWithType(group.getChilds(), type));
                }
            }
        }
        return result;
    }
}
