/*
 * Shows a list of images in a ViewPager, one ImageView per page, and keeps a position counter in
 * step with the page shown. The extras are read once in addListener; the adapter and the counter
 * both read the same urls list and isUri flag.
 */
package com.evnetix.cailgou.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 图片浏览：BaseActivity.imageBrower 传入 image_index（从第几张开始）、image_urls（图片列表）、
 * whatIsUri（true 为 Uri 字符串，如 content:// 或 file://；false 为网络地址或本地路径，网页调用时为 false）。
 */
public class ImagePager2Activity extends BaseActivity {

    @ViewInject(R.id.imagePager_pager)
    ViewPager pager;
    @ViewInject(R.id.imagePager_indicator)
    TextView indicator;
    ArrayList<String> urls;
    boolean isUri;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_pager2);
    }

    @Override
    protected void addListener() {
        urls = getIntent().getStringArrayListExtra("image_urls");
        // A missing list becomes empty, so the pager shows no pages and the counter gets 1 and 0
        // instead of failing on null.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        isUri = getIntent().getBooleanExtra("whatIsUri", false);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        // ViewPager keeps the item within its page range, so an index past the end lands on the
        // last page.
        pager.setCurrentItem(index);
        // The counter is set from the page actually shown rather than from the requested index;
        // for example index 9 with 3 images shows page 3 of 3.
        showIndicator(pager.getCurrentItem());
    }

    /**
     * Page counter, e.g. "2/5".
     */
    private void showIndicator(int position) {
        indicator.setText(getString(R.string.image_pager_indicator, position + 1, urls.size()));
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // A plain string loads as a network address or, when it starts with '/', as a file path.
            Glide.with(context)
                    .load(isUri ? Uri.parse(urls.get(position)) : urls.get(position))
                    .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image))
                    .into(imageView);
            // Glide loads into the view asynchronously; the placeholder shows until then and the
            // error image if loading fails.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the ImageView added in instantiateItem, so removing it frees the page.
            container.removeView((View) object);
        }
    }
}
