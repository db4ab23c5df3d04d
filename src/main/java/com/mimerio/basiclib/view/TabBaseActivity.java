package com.mimerio.basiclib.view;

import com.mimerio.basiclib.presenter.BasePresenter;

/**
 * 标签页进入的详情界面(如通知详情)的基类, 行为与BaseActivity相同
 */
public abstract class TabBaseActivity<T extends BasePresenter> extends BaseActivity<T> {
}
