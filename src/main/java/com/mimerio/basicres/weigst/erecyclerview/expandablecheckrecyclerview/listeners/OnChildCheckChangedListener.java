package com.mimerio.basicres.weigst.erecyclerview.expandablecheckrecyclerview.listeners;

import android.view.View;

/**
 * Unlike OnCheckChildClickListener, this callback carries no group, only the child's index.
 */
public interface OnChildCheckChangedListener {
  /**
   * Called when a child is checked or unchecked.
   *
   * @param v         The view that was clicked.
   * @param checked   The checked state of the child.
   * @param childIndex The position of the child.
   */
  void onChildCheckChanged(View v, boolean checked, int childIndex);
}
