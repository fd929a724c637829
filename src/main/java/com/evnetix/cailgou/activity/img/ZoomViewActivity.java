/*
 * Full-screen picture viewer. It reads the pictures from the intent and builds a black ViewPager
 * in code, with no layout file. An inline PagerAdapter then makes one ImageView per page as the
 * pager asks for it, and Glide fills that view from the picture's URL. A tap on any page finishes
 * the activity.
 */
package com.evnetix.cailgou.activity.img;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.nortalin.sdk.photoview.PhotoViewBean;

import java.util.ArrayList;

/**
 * Product pictures one per page: extras "list" (the pictures) and "position" (the one shown first).
 * A tap closes it.
 */
public class ZoomViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "list" extra leaves this null, and getCount then reports zero pages.
        final ArrayList<PhotoViewBean> list = getIntent().getParcelableArrayListExtra("list");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ZoomViewActivity.this);
                image.setOnClickListener(v -> finish());
                // list is not null here, because getCount returned zero pages for a null list and
                // the pager asks for no items.
                Glide.with(ZoomViewActivity.this).load(list.get(position).getImagesUrl()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after setAdapter, since the pager has no pages to move to before that. An absent
        // "position" extra opens the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
