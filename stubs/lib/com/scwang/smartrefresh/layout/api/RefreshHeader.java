/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader, which no registry serves: the view shown above
 * the content while a refresh runs.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The boolean onStateChanged belongs to the stub; the library's headers get RefreshState changes
 * and animation callbacks.
 */
public interface RefreshHeader {
    View getView();

    /** refreshing: true while the refresh runs, false when it has finished. */
    void onStateChanged(boolean refreshing);
}
