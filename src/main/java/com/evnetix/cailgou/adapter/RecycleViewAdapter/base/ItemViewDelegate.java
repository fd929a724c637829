/*
 * Describes one item type: its layout, which items it claims, and how it binds them.
 */
package com.evnetix.cailgou.adapter.RecycleViewAdapter.base;

public interface ItemViewDelegate<T>
{
    int getItemViewLayoutId();//布局

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
