package com.mimerio.basicres.weigst.erecyclerview.expandablecheckrecyclerview.listeners;

import android.view.View;

import com.mimerio.basicres.weigst.erecyclerview.expandablecheckrecyclerview.models.CheckedExpandableGroup;

/**
 * Interface definition for a callback to be invoked when a child in the
 * CheckedExpandableGroup is clicked.
 */
public interface OnCheckChildClickListener {
  /**
   * Called with the clicked child's view, its check state, its group and its index within that
   * group.
   */
  void onCheckChildCLick(View v, boolean checked, CheckedExpandableGroup group,
      int childIndex);
}
