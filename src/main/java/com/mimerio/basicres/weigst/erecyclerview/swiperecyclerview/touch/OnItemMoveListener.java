/*
 * Reports an item drag between positions and an item swipe with its direction.
 */
package com.mimerio.basicres.weigst.erecyclerview.swiperecyclerview.touch;

public interface OnItemMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwipe(int position, int direction);

}
