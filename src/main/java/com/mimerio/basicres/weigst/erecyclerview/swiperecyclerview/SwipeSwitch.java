/*
 * Joins Openable and Closeable into one type for menu control.
 */
package com.mimerio.basicres.weigst.erecyclerview.swiperecyclerview;

public interface SwipeSwitch extends Openable, Closeable {
}
