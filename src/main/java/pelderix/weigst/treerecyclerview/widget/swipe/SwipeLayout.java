/*
 * A FrameLayout with no behaviour of its own beyond its constructor, plus the DragEdge enum, which
 * names the left or right side.
 */
package pelderix.weigst.treerecyclerview.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 侧滑布局: SwipeItem 与 SwipeItemMangerInterface 只用到这个类型和它的拖动方向 DragEdge。
 */
public class SwipeLayout extends FrameLayout {

    /**
     * 菜单所在的一边
     */
    public enum DragEdge {
        Left,
        Right
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
