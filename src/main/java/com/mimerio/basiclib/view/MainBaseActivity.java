/*
 * Turns off the swipe-back gesture right after the base class onCreate has run, so that subclasses
 * keep every other behaviour of BaseActivity.
 */
package com.mimerio.basiclib.view;

import android.os.Bundle;

import com.mimerio.basiclib.presenter.BasePresenter;

/**
 * 主界面一类Activity的基类: 首页、带ViewPager/WebView/播放器的界面, 以及返回要先确认的界面.
 * 和BaseActivity一样, 只是关掉侧滑关闭 —— 边缘横滑会和页面里的横向滑动抢手势,
 * 也会绕过这些界面在返回键上弹出的确认框.
 */
public abstract class MainBaseActivity<T extends BasePresenter> extends BaseActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }
}
