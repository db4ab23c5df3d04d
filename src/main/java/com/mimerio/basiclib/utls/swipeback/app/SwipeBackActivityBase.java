/*
 * Declares what a swipe-back activity offers callers: its swipe layout, an on/off switch, and
 * swipe-to-finish.
 */
package com.mimerio.basiclib.utls.swipeback.app;

import com.mimerio.basiclib.utls.swipeback.SwipeBackLayout;

/**
  外部调用接口
*/
public interface SwipeBackActivityBase {


    SwipeBackLayout getSwipeBackLayout();


    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
