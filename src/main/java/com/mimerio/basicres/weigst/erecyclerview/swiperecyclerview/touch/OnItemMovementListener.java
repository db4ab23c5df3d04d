/*
 * Supplies per-row drag and swipe flags for a RecyclerView item, built from direction constants
 * that reuse ItemTouchHelper's values so they can be combined and passed on unchanged.
 */
package com.mimerio.basicres.weigst.erecyclerview.swiperecyclerview.touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public interface OnItemMovementListener {

    /**
     * Zero has no direction bit set, unlike each of the constants below.
     */
    int INVALID = 0;

    int UP = ItemTouchHelper.UP;

    int DOWN = ItemTouchHelper.DOWN;

    int LEFT = ItemTouchHelper.LEFT;

    int RIGHT = ItemTouchHelper.RIGHT;

    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

}
