/*
 * getView gets a recycled or newly inflated row from ViewHolder, then the subclass's convert fills
 * it from the item at that position. A reused row still shows the values of its last item, so
 * convert must set every view it uses. A null list becomes an empty one, so getCount never throws.
 */
package com.baijiayun.groupclassui.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: rows are made (and reused) through ViewHolder, convert fills one row.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    public Context context;
    public int layoutId;
    public List<T> datas;

    public CommonAdapter(Context context, @LayoutRes int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public abstract void convert(ViewHolder helper, T item);

    /** Shows the given rows instead of the current ones. */
    public void setNewData(List<T> datas) {
        // The list is kept by reference, not copied, so later changes to it show only after
        // another notifyDataSetChanged.
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
