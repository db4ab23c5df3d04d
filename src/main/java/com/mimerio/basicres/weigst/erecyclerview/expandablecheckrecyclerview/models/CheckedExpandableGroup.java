package com.mimerio.basicres.weigst.erecyclerview.expandablecheckrecyclerview.models;

import com.mimerio.basicres.weigst.erecyclerview.expandablerecyclerview.models.ExpandableGroup;

/**
 * 子项可勾选的一组(OnCheckChildClickListener 的参数类型)。
 */
public class CheckedExpandableGroup<T> extends ExpandableGroup<T> {
}
