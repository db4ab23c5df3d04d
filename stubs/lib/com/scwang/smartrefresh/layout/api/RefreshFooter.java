/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter, which no registry serves: the view shown below
 * the content while more is loading or when there is no more.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /**
     * This boolean onStateChanged belongs to the stub; the library's footers get RefreshState
     * changes and animation callbacks.
     */
    void onStateChanged(boolean loading, boolean noMoreData);
}
