package com.mimerio.basiclib.view;

/**
 * view通用方法，在BaseIView基础上增加showDate操作
 */
public interface ICommIView<T> extends BaseIView {

    /**
     * showData
     */
    void showDate(Object obj, String... data);

    /**
     * 初始化控件
     */
    @Override
    void initView();
}
