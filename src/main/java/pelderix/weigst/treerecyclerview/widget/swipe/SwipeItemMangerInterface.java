/*
 * Contract for tracking which swipe layouts and positions are open: it binds layouts to positions,
 * opens and closes items, and switches SwipeMode.
 */
package pelderix.weigst.treerecyclerview.widget.swipe;

import java.util.List;

public interface SwipeItemMangerInterface {
    void bind(SwipeLayout swipeLayout,int pos, int id);

    void setMode(SwipeMode mode);

    SwipeMode getMode();

    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    void removeShownLayouts(SwipeLayout layout);

    List<SwipeLayout> getOpenLayouts();

    List<Integer> getOpenItems();

    boolean isOpen(int position);
}
