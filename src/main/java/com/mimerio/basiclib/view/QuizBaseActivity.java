package com.mimerio.basiclib.view;

import com.mimerio.basiclib.presenter.BasePresenter;

/**
 * 测验/答题界面的基类: 同MainBaseActivity, 不能侧滑关闭 ——
 * 答题中只能通过返回键弹出的确认框退出, 题目之间也是左右滑动切换.
 */
public abstract class QuizBaseActivity<T extends BasePresenter> extends MainBaseActivity<T> {
}
