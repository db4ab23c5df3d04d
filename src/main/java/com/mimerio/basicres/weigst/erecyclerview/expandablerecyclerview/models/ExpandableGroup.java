package com.mimerio.basicres.weigst.erecyclerview.expandablerecyclerview.models;

import java.util.List;

/**
 * 可展开列表的一组:组标题和组内的子项。
 */
public class ExpandableGroup<T> {

    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
