package com.mimerio.basicres.weigst.erecyclerview.swiperecyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单:某种 viewType 条目左边或右边滑出的一排菜单项(按添加顺序排列的标题)。
 */
public class SwipeMenu {

    private final int viewType;
    private final List<String> menuItems = new ArrayList<>();

    public SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public void addMenuItem(String title) {
        menuItems.add(title);
    }

    public List<String> getMenuItems() {
        return menuItems;
    }

    public int getViewType() {
        return viewType;
    }
}
