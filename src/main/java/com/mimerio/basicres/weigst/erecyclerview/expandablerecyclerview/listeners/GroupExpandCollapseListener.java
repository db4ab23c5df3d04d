package com.mimerio.basicres.weigst.erecyclerview.expandablerecyclerview.listeners;

import com.mimerio.basicres.weigst.erecyclerview.expandablerecyclerview.models.ExpandableGroup;

/**
 * An interface to notify when a group is expanded or collapsed.
 */
public interface GroupExpandCollapseListener {
  /**
   * Receives the group object rather than flat positions, unlike ExpandCollapseListener.
   */
  void onGroupExpanded(ExpandableGroup group);

  void onGroupCollapsed(ExpandableGroup group);
}
