package com.mimerio.basicres.weigst.erecyclerview.expandablerecyclerview.models;

/**
 * 可展开列表的一组(GroupExpandCollapseListener 的参数类型)。
 */
public class ExpandableGroup<T> {
}
