/*
 * Base for ListView-style adapters over a List<T> with a single row layout. getView gets a
 * ViewHolder, reusing the recycled row when there is one, passes it with the item and index to the
 * subclass's convert, and returns the holder's row view.
 */
package com.aldanor.mooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Desc:  通用的ViewHolderAdapter
 */
public abstract class BaseViewHolderAdapter<T> extends BaseAdapter {
    protected final int layoutRes;
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data;

    public BaseViewHolderAdapter(Context context, List<T> data, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.data = data;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // Unlike the pager adapters there is no null check here, so data must not be null.
        return data.size();
    }

    @Override
    public T getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is only the index, so an item's id changes when items move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = createViewHolder(i, view, viewGroup);
        convert(holder, getItem(i), i);
        return holder.getItemView();
    }

    private ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutRes, position);
    }

    /**
     * 数据与View的绑定
     *
     * @param helper ViewHolder
     * @param item   数据项
     * @param pos    数据索引
     */
    public abstract void convert(ViewHolder helper, T item, int pos);
}
