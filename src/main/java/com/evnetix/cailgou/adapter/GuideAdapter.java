/*
 * Pages a ViewPager through views built beforehand. instantiateItem adds the view at that position
 * to the container and returns it as the page key, and destroyItem removes it again.
 */
package com.evnetix.cailgou.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 引导页适配器，页面是事先建好的 View。
 */
public class GuideAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public GuideAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because each page's key is its own view.
        return view == object;
    }
}
