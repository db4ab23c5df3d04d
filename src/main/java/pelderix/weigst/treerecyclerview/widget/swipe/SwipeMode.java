/*
 * The two modes a SwipeItemMangerInterface can be set to.
 */
package pelderix.weigst.treerecyclerview.widget.swipe;

public enum SwipeMode {
    Single,
    Multiple
}
