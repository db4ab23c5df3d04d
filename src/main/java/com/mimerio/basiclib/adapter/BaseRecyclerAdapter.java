/*
 * Binds a private list of items to one item layout and leaves per-item binding to subclasses
 * through the three-argument onBindViewHolder. refresh, loadMore and refreshItem change that list
 * and then notify RecyclerView. The click listener is handed to each SmartViewHolder when it is
 * created.
 */
package com.mimerio.basiclib.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用RecyclerView适配器: 一个条目布局 + 一份数据, 子类只管绑定.
 * 适配器持有自己的一份数据拷贝, 调用方改了自己的列表之后用refresh/loadMore同步过来.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int mLayoutId;
    private final List<T> mList;
    private AdapterView.OnItemClickListener mListener;

    public BaseRecyclerAdapter(Collection<T> collection, @LayoutRes int layoutId) {
        // Copied here, so later changes to the caller's collection are not seen until refresh or
        // loadMore runs.
        this.mList = new ArrayList<>(collection);
        this.mLayoutId = layoutId;
    }

    /**
     * 绑定一条数据
     */
    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        // The listener is read when the holder is created, so holders made before
        // setOnItemClickListener keep the earlier listener.
        return new SmartViewHolder(itemView, mListener);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 打开setHasStableIds(true)时用位置当id
     */
    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item that moves to another position gets a new id.
        return position;
    }

    /**
     * 条目点击, 回调里 parent 为 null, view 为条目根布局
     */
    public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 用新数据替换全部内容
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        mList.clear();
        mList.addAll(collection);
        notifyDataSetChanged();
        return this;
    }

    /**
     * 在末尾追加一页数据
     */
    public BaseRecyclerAdapter<T> loadMore(Collection<T> collection) {
        // start is taken before the append. With 10 items and a page of 5, rows 10 to 14 are
        // reported as inserted.
        int start = mList.size();
        mList.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
        return this;
    }

    /**
     * 点了第position项后同步数据. 单选时点一项会把其它项的选中状态一起改掉,
     * 所以不只刷新position这一行, 而是整表重新绑定
     */
    public BaseRecyclerAdapter<T> refreshItem(List<T> list, int position) {
        // The position argument is not read; the whole list is replaced, as in refresh.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
        return this;
    }
}
