/*
 * Base for ListView adapters over a list of T. It supplies the count, item and id lookups, a short
 * toast and a row click callback for subclasses, which build rows in getView.
 */
package com.evnetix.cailgou.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.List;

/**
 * ListView 适配器基类：子类只需实现 getView，数据放在 list 中。
 */
public abstract class LVBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected OnItemClick onItemClick;

    public LVBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty ListView, but getItem still needs a non-null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when rows move.
        return position;
    }

    protected void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
