/*
 * Shows return orders in two tabs, pending and processed, each a fragment in a ViewPager linked to
 * a TabLayout. It reuses the order-list layout and changes the header title to "退单列表". Fragments
 * and titles are held in parallel arrays that TabHostAdapter reads by position. The starting tab
 * comes from the "position" intent extra (default 0), applied 100 ms after setup, and the right
 * header button opens the historical return list.
 */
package com.evnetix.cailgou.a_new.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.activity.order.fragment.ReturnOrderOneFragment;
import com.evnetix.cailgou.a_new.activity.order.fragment.ReturnOrderTwoFragment;
import com.evnetix.cailgou.a_new.activity.order.old.OldOrderBackListActivity;
import com.evnetix.cailgou.a_new.base.BaseActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderReturnListActivity extends BaseActivity {


    /**
     * The array sizes define the tab count; getCount reads mFragment.length and getPageTitle
     * indexes titleS at the same positions.
     */
    public Fragment[] mFragment = new Fragment[2];
    public String[] titleS = new String[2];
    @ViewInject(R.id.tabs)
    public TabLayout tabs;
    @ViewInject(R.id.container)
    ViewPager mViewPager;
    public TabHostAdapter tabHostAdapter;
    @ViewInject(R.id.head_title)
    TextView head_title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_order_list);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head_title.setText("退单列表");
        // With two pages, a limit of two keeps both pages in the retained range, so neither
        // fragment is destroyed when switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mFragment[0] = new ReturnOrderOneFragment();
        mFragment[1] = new ReturnOrderTwoFragment();

        titleS[0] = "待处理";
        titleS[1] = "已处理";
        tabHostAdapter = new TabHostAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(tabHostAdapter);
        tabs.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(titleS.length);
        // Delayed until after the pager and tabs are linked; ViewPager clamps an out-of-range
        // position to a valid page.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
            }
        }, 100);

        // The right button is looked up and wired by hand here instead of through @Event. It opens
        // OldOrderBackListActivity without finishing, so back returns to this list.
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("历史退单");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, OldOrderBackListActivity.class));
                toast("历史退单");
            }
        });

    }

    /**
     * Only the back button is bound through xUtils; it closes the screen.
     */
    @Event({R.id.head_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;

        }
    }

    public class TabHostAdapter extends FragmentPagerAdapter {

        FragmentManager fm;

        public TabHostAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the fragments built in addListener, so mFragment must be filled before
            // the adapter is attached.
            return mFragment[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The fragment is removed from the manager after the base class detaches it, so a
            // destroyed page is not left detached in the manager.
            super.destroyItem(container, position, object);
            fm.beginTransaction().remove((Fragment) object).commit();
        }

        @Override
        public int getCount() {
            return mFragment.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleS[position];
        }
    }
}
