/*
 * Activity base that creates a SwipeBackLayout in onCreate and attaches it in onPostCreate, after
 * the subclass's onCreate has set its content view, so that the swipe layer wraps the finished
 * layout. The remaining methods pass straight through to the layout.
 */
package com.mimerio.basiclib.utls.swipeback.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mimerio.basiclib.utls.swipeback.SwipeBackLayout;

/**
 * 可以从左边缘侧滑关闭的Activity
 */
public class SwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //布局已经set好, 把它包进侧滑层
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
