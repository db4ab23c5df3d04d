package com.mimerio.basicres.weigst.erecyclerview.swiperecyclerview;

/**
 * 侧滑菜单:某种 viewType 条目左边或右边滑出的一排菜单项(SwipeMenuCreator 的参数类型)。
 */
public class SwipeMenu {
}
