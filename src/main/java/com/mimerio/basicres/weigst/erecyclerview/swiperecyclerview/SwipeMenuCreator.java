/*
 * Fills the left and right swipe menus for a row by view type.
 */
package com.mimerio.basicres.weigst.erecyclerview.swiperecyclerview;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);

}
