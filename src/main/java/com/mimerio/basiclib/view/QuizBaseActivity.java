package com.mimerio.basiclib.view;

import android.os.Bundle;

import com.mimerio.basiclib.presenter.BasePresenter;

/**
 * 测验/答题界面的基类: 同BaseActivity, 但不能侧滑关闭 ——
 * 答题中只能通过返回键弹出的确认框退出, 题目之间也是左右滑动切换.
 */
public abstract class QuizBaseActivity<T extends BasePresenter> extends BaseActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }
}
