/*
 * Shows the user's orders in five tabs, each a fragment in a ViewPager linked to a TabLayout.
 * Fragments and tab titles sit in parallel arrays at matching indexes, and TabHostAdapter reads
 * both by position. After setup, the starting tab is taken from the "position" intent extra
 * (default 0) and applied 100 ms later. The back button closes the screen, and the right-hand
 * header button opens OldOrderListActivity and then finishes this one.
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

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.activity.order.fragment.AllFragment;
import com.evnetix.cailgou.a_new.activity.order.fragment.ApprovingFragment;
import com.evnetix.cailgou.a_new.activity.order.fragment.DeliveryFragment;
import com.evnetix.cailgou.a_new.activity.order.fragment.FinishedFragment;
import com.evnetix.cailgou.a_new.activity.order.fragment.UcancelFragment;
import com.evnetix.cailgou.a_new.activity.order.old.OldOrderListActivity;
import com.evnetix.cailgou.a_new.base.BaseActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderListActivity extends BaseActivity {


    /**
     * Both arrays must have the same length, because getCount uses mFragment.length while
     * getPageTitle indexes titleS with the same positions.
     */
    public Fragment[] mFragment = new Fragment[5];
    public String[] titleS = new String[5];
    @ViewInject(R.id.tabs)
    public TabLayout tabs;
    @ViewInject(R.id.container)
    ViewPager mViewPager;
    public TabHostAdapter tabHostAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_order_list);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // With five pages, a limit of five keeps every page in the retained range, so switching
        // tabs does not normally destroy fragments.
        mViewPager.setOffscreenPageLimit(5);
        mFragment[0] = new AllFragment();
        mFragment[1] = new ApprovingFragment();
        mFragment[2] = new DeliveryFragment();
        mFragment[3] = new FinishedFragment();
        mFragment[4] = new UcancelFragment();

        titleS[0] = "全部";
        titleS[1] = "待审核";
        titleS[2] = "待收货";
        titleS[3] = "已完成";
        titleS[4] = "已作废";
        tabHostAdapter = new TabHostAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(tabHostAdapter);
        tabs.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(titleS.length);
        // The starting tab is applied in a delayed post after the adapter and tabs are attached.
        // ViewPager clamps an out-of-range position to the nearest valid page.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
            }
        }, 100);
    }

    /**
     * xUtils binds this handler to both header views by id; the switch dispatches on the clicked
     * view.
     */
    @Event({R.id.head_back, R.id.tv_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.tv_right:
                // The old order list replaces this screen rather than stacking on top of it,
                // because finish follows the start.
                startActivity(new Intent(mActivity, OldOrderListActivity.class));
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
            // Returns the instances created in addListener; the adapter never builds fragments
            // itself, so mFragment must be filled before the adapter is set.
            return mFragment[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class detaches the page, the fragment is also removed from the
            // manager, so it is dropped rather than kept detached.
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
