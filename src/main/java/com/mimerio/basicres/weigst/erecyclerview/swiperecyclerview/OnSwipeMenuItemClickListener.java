/*
 * Receives a swipe menu item click with its positions, direction and a Closeable.
 */
package com.mimerio.basicres.weigst.erecyclerview.swiperecyclerview;

public interface OnSwipeMenuItemClickListener {

    void onMenuItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);

}
