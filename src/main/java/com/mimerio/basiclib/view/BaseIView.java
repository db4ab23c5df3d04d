package com.mimerio.basiclib.view;

/**
 * view通用方法
 */
public interface BaseIView {


    /**
     * 初始化控件
     */
    void initView();
}
