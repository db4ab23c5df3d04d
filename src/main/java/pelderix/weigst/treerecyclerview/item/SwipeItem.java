/*
 * Contract for a tree item that can be swiped. It supplies its swipe layout id, binds that
 * layout's views for a position through a swipe manager, chooses the drag edge, and receives an
 * open callback.
 */
package pelderix.weigst.treerecyclerview.item;

import android.support.annotation.NonNull;

import pelderix.weigst.treerecyclerview.base.ViewHolder;
import pelderix.weigst.treerecyclerview.widget.swipe.SwipeItemMangerInterface;
import pelderix.weigst.treerecyclerview.widget.swipe.SwipeLayout;

/**
 * 侧滑项
 */
public interface SwipeItem {
	/**
	 * 得到布局id
	 *
	 * @return
	 */
	int getSwipeLayoutId();

	/**
	 * ♥♥初始化SwipeLayout里面的View的数据♥♥
	 *
	 * @param holder ViewHolder
	 * @param vs     外层装载视图的集合。
	 */
	void onBindSwipeView(@NonNull ViewHolder holder, int position, SwipeItemMangerInterface vs);

	/**
	 * 得到拖动方式
	 *
	 * @return
	 */
	SwipeLayout.DragEdge getDragEdge();

	void openCallback();
}
