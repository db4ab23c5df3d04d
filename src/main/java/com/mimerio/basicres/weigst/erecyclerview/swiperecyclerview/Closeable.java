/*
 * Closes a swipe menu with animation, on either side or both.
 */
package com.mimerio.basicres.weigst.erecyclerview.swiperecyclerview;

public interface Closeable {
    
    void smoothCloseMenu(int duration);

    void smoothCloseMenu();

    void smoothCloseLeftMenu();

    void smoothCloseRightMenu();

}
