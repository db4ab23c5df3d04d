/*
 * Holds a child row's view for the expandable list, adding nothing to RecyclerView.ViewHolder.
 */
package com.mimerio.basicres.weigst.erecyclerview.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChildViewHolder extends RecyclerView.ViewHolder {

  public ChildViewHolder(View itemView) {
    super(itemView);
  }
}
