package com.mimerio.basicres.weigst.erecyclerview.expandablecheckrecyclerview.models;

import com.mimerio.basicres.weigst.erecyclerview.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * 子项可勾选的一组,记录每个子项的勾选状态。
 */
public class CheckedExpandableGroup<T> extends ExpandableGroup<T> {

    private final boolean[] selectedChildren;

    public CheckedExpandableGroup(String title, List<T> items) {
        super(title, items);
        selectedChildren = new boolean[getItemCount()];
    }

    public boolean isChildChecked(int childIndex) {
        return selectedChildren[childIndex];
    }

    public void setChildChecked(int childIndex, boolean checked) {
        selectedChildren[childIndex] = checked;
    }
}
