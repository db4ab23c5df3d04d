/*
 * Group node of the tree list, built from a CourseDirectoryData.DataBean. Its children are made by
 * ItemHelperFactory from the bean's child items, with this node as their parent. Its row shows the
 * title and an image that changes with expansion.
 */
package pelderix.weigst.treerecyclerview.treeitem;

import pelderix.module.courseprofile.CourseDirectoryData;
import pelderix.weigst.treerecyclerview.base.ViewHolder;
import pelderix.weigst.treerecyclerview.factory.ItemHelperFactory;
import pelderix.weigst.treerecyclerview.item.TreeItem;
import pelderix.weigst.treerecyclerview.item.TreeItemGroup;

import com.mimerio.foshans.R;

import java.util.List;

/**
 * 省份节点
 */
public class ProvinceItemParent extends TreeItemGroup<CourseDirectoryData.DataBean> {

    @Override
    public List<TreeItem> initChildList(CourseDirectoryData.DataBean data) {
        return ItemHelperFactory.createItems(data.getChildItem(),this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_one;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // Marks the holder as not recyclable, so its view is not reused for another position while
        // the flag stays set.
        holder.setIsRecyclable(false);
        holder.setText(R.id.tv_content_noe, data.getTitle());
        // Uses vector_right_black when the node is collapsed and vector_down when it is expanded,
        // and re-sets the drawable on every bind.
        if (!isExpand()){
            holder.getImageView(R.id.three_img).setBackgroundResource(R.drawable.vector_right_black);
        }else {
            holder.getImageView(R.id.three_img).setBackgroundResource(R.drawable.vector_down);
        }
    }
}
