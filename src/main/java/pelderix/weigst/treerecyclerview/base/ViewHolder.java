/*
 * Wraps a row view for the tree list and caches findViewById results by id, so setText and
 * getImageView search the view hierarchy once per id.
 */
package pelderix.weigst.treerecyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 树状列表的 ViewHolder, 缓存查找过的子 View
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // If the id is absent, null is stored here, but SparseArray reads it back as a miss,
            // so that id is searched again on every call.
            mViews.put(viewId, view);
        }
        // Unchecked cast. A view of the wrong type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }
}
