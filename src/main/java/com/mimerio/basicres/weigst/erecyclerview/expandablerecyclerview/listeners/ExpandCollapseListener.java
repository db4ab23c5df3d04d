package com.mimerio.basicres.weigst.erecyclerview.expandablerecyclerview.listeners;

/**
 * An interface to notify when a group is expanded or collapsed.
 *
 * @see GroupExpandCollapseListener for a more convenient interface
 */
public interface ExpandCollapseListener {
  /**
   * Position-based callbacks; GroupExpandCollapseListener passes the ExpandableGroup itself
   * instead.
   */
  void onGroupExpanded(int flatPos, int positionStart);

  void onGroupCollapsed(int flatPos, int positionStart);
}
