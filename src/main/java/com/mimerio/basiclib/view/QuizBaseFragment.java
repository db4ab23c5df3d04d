/*
 * Gives per-question fragments a static helper that forwards to BaseActivity's permission request,
 * so a fragment needs only its host activity.
 */
package com.mimerio.basiclib.view;

import android.app.Activity;

import com.mimerio.basiclib.presenter.BasePresenter;

/**
 * 答题页里每道题的Fragment的基类: 同BaseFragment, 另外作答时可以拍照/选图片, 要能直接申请相机权限
 */
public abstract class QuizBaseFragment<T extends BasePresenter> extends BaseFragment<T> {

    /**
     * 申请相机和存储权限
     */
    public static void verifyCAMEARPermissions(Activity activity) {
        BaseActivity.verifyCAMEARPermissions(activity);
    }
}
