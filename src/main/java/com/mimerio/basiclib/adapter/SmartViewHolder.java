/*
 * Holds one RecyclerView row: it caches child views by id and reports row clicks to an
 * AdapterView.OnItemClickListener. text and image set content through getView, which looks a view
 * up once and then serves it from the cache.
 */
package com.mimerio.basiclib.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * BaseRecyclerAdapter的ViewHolder: 缓存findViewById的结果, 并把条目点击转给AdapterView.OnItemClickListener
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AdapterView.OnItemClickListener mListener;
    private final SparseArray<View> mViews = new SparseArray<>();

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns NO_POSITION while the row is being removed or not yet laid
        // out; such clicks are dropped.
        int position = getAdapterPosition();
        if (mListener != null && position != RecyclerView.NO_POSITION) {
            // getItemId is meaningful only when the adapter has stable ids; otherwise it is
            // RecyclerView.NO_ID.
            mListener.onItemClick(null, v, position, getItemId());
        }
    }

    /**
     * 按id取子View, 返回类型由接收方决定
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked, so a wrong receiver type fails with ClassCastException where the
        // result is assigned. A missing id returns null.
        return (T) view;
    }

    public void text(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void image(int id, int imageId) {
        ImageView view = getView(id);
        view.setImageResource(imageId);
    }

    /**
     * 取图片等子View; 调用处也有拿它取TextView的, 所以同getView一样按接收方的类型返回
     */
    public <T extends View> T image(int id) {
        return getView(id);
    }
}
