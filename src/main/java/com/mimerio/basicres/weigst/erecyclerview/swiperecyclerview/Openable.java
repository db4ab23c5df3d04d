/*
 * Opens a swipe menu with animation on either side, optionally with a duration, and answers which
 * side is open, each query also having a NotEqual variant.
 */
package com.mimerio.basicres.weigst.erecyclerview.swiperecyclerview;

public interface Openable {
    
    void smoothOpenMenu();
    
    void smoothOpenLeftMenu();

    void smoothOpenLeftMenu(int duration);

    void smoothOpenRightMenu();

    void smoothOpenRightMenu(int duration);

    boolean isMenuOpen();

    boolean isMenuOpenNotEqual();

    boolean isLeftMenuOpen();

    boolean isLeftMenuOpenNotEqual();

    boolean isRightMenuOpen();

    boolean isRightMenuOpenNotEqual();

}
