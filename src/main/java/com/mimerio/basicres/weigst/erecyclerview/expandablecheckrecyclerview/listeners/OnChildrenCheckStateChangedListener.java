package com.mimerio.basicres.weigst.erecyclerview.expandablecheckrecyclerview.listeners;

/**
 * Interface definition for a callback to correct group check state.
 */
public interface OnChildrenCheckStateChangedListener {
  /**
   * Receives the group's flat list position and the index of the child whose check changed.
   */
  void updateChildrenCheckState(int groupFlatPosition, int changedChildIndex);
}
