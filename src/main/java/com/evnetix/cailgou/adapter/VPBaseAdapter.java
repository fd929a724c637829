/*
 * Base for ViewPager adapters over a data list. The subclass builds each page's view in getVPView,
 * and this class adds that view to the pager, uses it as the page key and removes it when the
 * pager drops the page.
 */
package com.evnetix.cailgou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager 适配器基类：每页的 View 由子类的 getVPView 创建。
 */
public abstract class VPBaseAdapter<T> extends PagerAdapter {
    protected Context mContext;
    protected List<T> mData;

    public VPBaseAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    public abstract View getVPView(ViewGroup container, int position);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the container here, so getVPView must return a view that has no
        // parent; adding a view that already has a parent throws.
        View view = getVPView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
