/*
 * Delegates layout to LinearLayoutManager but catches IndexOutOfBoundsException from
 * onLayoutChildren and logs it, so that the layout pass ends without crashing the app; any other
 * exception still propagates.
 */
package com.mimerio.basiclib.weigst.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager: 列表数据在别处被换掉、适配器还没来得及通知时, RecyclerView布局会抛
 * IndexOutOfBoundsException("Inconsistency detected"), 这里吞掉这次布局, 等下一次通知再排.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "onLayoutChildren " + e);
        }
    }
}
