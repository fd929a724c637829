/*
 * Shows the return-order list as two tabs, 待处理 and 已处理, each backed by its own fragment in a
 * ViewPager. It reuses the order-list layout and swaps in its own header title. It fills the
 * fragment and title arrays before attaching the adapter, then selects the tab given by the
 * position extra after a 100 ms delay.
 */
package com.evnetix.cailgou.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.ui.fragment.order.ReturnOrderOneFragment;
import com.evnetix.cailgou.ui.fragment.order.ReturnOrderTwoFragment;
import com.google.android.material.tabs.TabLayout;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 退单列表
 */

public class OrderReturnListActivity extends BaseActivity {


    /**
     * Index 0 is the pending tab and 1 the processed tab. The adapter's page count comes from this
     * array, so titleS must match its length.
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
        // The layout is shared with the full order list, so this screen's title is set in code.
        head_title.setText("退单列表");
        // Both pages are kept alive; the limit is set again below from titleS.length.
        mViewPager.setOffscreenPageLimit(2);

        mFragment[0] = new ReturnOrderOneFragment();
        mFragment[1] = new ReturnOrderTwoFragment();

        titleS[0] = "待处理";
        titleS[1] = "已处理";

        tabHostAdapter = new TabHostAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(tabHostAdapter);
        tabs.setupWithViewPager(mViewPager);

        mViewPager.setOffscreenPageLimit(titleS.length);
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing position extra opens tab 0; passing 1 opens the processed tab.
                mViewPager.setCurrentItem(getIntent().getIntExtra("position",0));
            }
        },100);
    }


    @Event({ R.id.head_back})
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
            // Hands back the fixed instance created in addListener for that index.
            return mFragment[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Besides the base handling, the destroyed fragment is removed from the manager in its
            // own committed transaction.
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
