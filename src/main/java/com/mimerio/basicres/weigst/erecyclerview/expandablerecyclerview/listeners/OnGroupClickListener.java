package com.mimerio.basicres.weigst.erecyclerview.expandablerecyclerview.listeners;

/**
 * Interface definition for a callback to be invoked when a group in the
 * ExpandableGroup is clicked.
 */
public interface OnGroupClickListener {
  /**
   * Takes the clicked group's flat position and returns a boolean to the dispatcher.
   */
  boolean onGroupClick(int flatPos);
}
