/*
 * Narrows MultiItemTypeAdapter to one layout. The constructor registers a single delegate that
 * accepts every item and passes binding on to the subclass's convert. ReplaceAll and removeAll
 * change the base class's list in place, then refresh every row.
 */
package com.evnetix.cailgou.adapter.RecycleViewAdapter;

import android.content.Context;

import com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ItemViewDelegate;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder;

import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器：子类实现 convert 绑定一行。
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item makes the view type always 0, so layoutId inflates each
                // row.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    /**
     * 用新数据替换当前数据并刷新；传入的就是当前列表时只刷新。
     */
    public void ReplaceAll(List<T> datas) {
        // When datas is the held list itself, clearing it first would empty both, so that case
        // only refreshes. A null datas leaves an empty list.
        if (datas != mDatas) {
            mDatas.clear();
            if (datas != null) {
                mDatas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新。
     */
    public void removeAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
