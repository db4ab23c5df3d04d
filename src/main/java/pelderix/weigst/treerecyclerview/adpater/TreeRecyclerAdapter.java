/*
 * Shows a tree as a flat RecyclerView list. datas holds the rows currently visible, in depth-first
 * order. ItemManager.replaceAllItem fills datas from the top-level items through
 * ItemHelperFactory.getChildItemsWithType. Clicking a row that is a TreeItemGroup splices its
 * visible descendants in or out just after its position. Each item's layout id doubles as the view
 * type, and binding is left to the item itself.
 */
package pelderix.weigst.treerecyclerview.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pelderix.weigst.treerecyclerview.base.ViewHolder;
import pelderix.weigst.treerecyclerview.factory.ItemHelperFactory;
import pelderix.weigst.treerecyclerview.item.TreeItem;
import pelderix.weigst.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 树状列表的适配器: 列表显示展开后的节点, 点击可展开的节点展开或折叠它的子节点
 */
public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * The display type applied when rows are rebuilt on replace and on expand. Collapsing always
     * counts the removed rows with SHOW_EXPAND.
     */
    private final TreeRecyclerType type;
    /**
     * 当前显示的 item
     */
    private final List<TreeItem> datas = new ArrayList<>();
    private final ItemManager itemManager = new ItemManager();

    public TreeRecyclerAdapter(TreeRecyclerType type) {
        this.type = type;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type is the layout id, onCreateViewHolder can inflate viewType
        // directly, and items with the same layout share recycled holders.
        return datas.get(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because holders are reused and rows shift
                // after inserts and removals. NO_POSITION means a layout change is pending, so the
                // click is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && datas.get(position) instanceof TreeItemGroup) {
                    toggle((TreeItemGroup) datas.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        datas.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 展开或折叠 position 处的节点
     */
    private void toggle(TreeItemGroup group, int position) {
        if (!group.isCanExpand()) {
            return;
        }
        if (group.isExpand()) {
            // The rows shown under the group: its children and those of its expanded sub-groups.
            int count = ItemHelperFactory.getChildItemsWithType(group.getChilds(), TreeRecyclerType.SHOW_EXPAND).size();
            for (int i = 0; i < count; i++) {
                // Always removes at position + 1, because each removal shifts the next row up. A
                // group at 3 with two visible rows below removes index 4 twice.
                datas.remove(position + 1);
            }
            group.onCollapse();
            notifyItemRangeRemoved(position + 1, count);
        } else {
            // Under SHOW_ALL, the call below also marks every collapsed descendant group as
            // expanded, so the whole subtree is inserted. Sub-groups left expanded from before
            // reappear under other types too.
            group.onExpand();
            List<TreeItem> childs = ItemHelperFactory.getChildItemsWithType(group.getChilds(), type);
            datas.addAll(position + 1, childs);
            notifyItemRangeInserted(position + 1, childs.size());
        }
        // Rebinds the group row itself so its view can reflect the new state.
        notifyItemChanged(position);
    }

    /**
     * 管理列表的顶层数据
     */
    public class ItemManager {

        /**
         * 用新的顶层 item 替换全部数据
         */
        public void replaceAllItem(List<TreeItem> items) {
            datas.clear();
            // Groups keep whatever expand state they already had, except under SHOW_ALL, which
            // opens them all.
            datas.addAll(ItemHelperFactory.getChildItemsWithType(items, type));
            notifyDataSetChanged();
        }
    }
}
