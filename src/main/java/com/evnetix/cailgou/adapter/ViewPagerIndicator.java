/*
 * Draws size dots in dotLayout with the first one white. As a page-change listener it repaints
 * them so that the dot for the selected page is white and the others use the second shape.
 */
package com.evnetix.cailgou.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.evnetix.cailgou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One dot per banner page in dotLayout; the dot of the page shown is highlighted.
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    private int size;
    private List<ImageView> dots = new ArrayList<>();

    public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout dotLayout, int size) {
        this.size = size;
        // Clearing first lets the indicator be rebuilt for a new banner without doubling the dots.
        dotLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The margins and the 15 x 15 size are raw pixels, not dp, so the dots look smaller on
            // denser screens.
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.height = 15;
            params.width = 15;
            dot.setBackgroundResource(i == 0 ? R.drawable.shape_white_oval : R.drawable.shape_indicator_y_oval);
            dotLayout.addView(dot, params);
            dots.add(dot);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < size; i++) {
            // position % size maps the larger positions of a looping pager back to a dot: with 3
            // dots, page 7 lights dot 1.
            dots.get(i).setBackgroundResource(position % size == i ? R.drawable.shape_white_oval : R.drawable.shape_indicator_y_oval);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
