/*
 * Hosts six order-list fragments in a swipeable ViewPager with matching tabs, and opens on the tab
 * index given by the launching intent's position extra. addListener fills the fragment and title
 * arrays before attaching the adapter, because TabHostAdapter reads both by position and reports
 * mFragment.length as the page count. Results returned to this activity are turned into named
 * broadcasts, two per handled request code.
 */
package com.evnetix.cailgou.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.ui.fragment.order.AllFragment;
import com.evnetix.cailgou.ui.fragment.order.ApprovingFragment;
import com.evnetix.cailgou.ui.fragment.order.DeliveryFragment;
import com.evnetix.cailgou.ui.fragment.order.FinishedFragment;
import com.evnetix.cailgou.ui.fragment.order.PendingPaymentFragment;
import com.evnetix.cailgou.ui.fragment.order.UcancelFragment;
import com.google.android.material.tabs.TabLayout;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 全部订单
 */

public class OrderListActivity extends BaseActivity {


    /**
     * Indexes 0 to 5 pair with titleS by position. Both arrays must keep the same length, or
     * getPageTitle would index past titleS.
     */
    public Fragment[] mFragment = new Fragment[6];
    public String[] titleS = new String[6];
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
        // A limit of 6 covers every page, so pages stay alive while swiping; it is set again below
        // from titleS.length.
        mViewPager.setOffscreenPageLimit(6);

        mFragment[0] = new AllFragment();//全部
        mFragment[1] = new ApprovingFragment();//待审核
        mFragment[2] = new DeliveryFragment();//待收货
        mFragment[3] = new PendingPaymentFragment();//待付款
        mFragment[4] = new FinishedFragment();//已完成
        mFragment[5] = new UcancelFragment();//已作废

        titleS[0] = "全部";
        titleS[1] = "待审核";
        titleS[2] = "待收货";
        titleS[3] = "待付款";
        titleS[4] = "已完成";
        titleS[5] = "已作废";

        tabHostAdapter = new TabHostAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(tabHostAdapter);
        tabs.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(titleS.length);
        // The selection is posted 100 ms later rather than made at once. A missing position extra
        // gives 0, the 全部 tab, while 3 opens 待付款.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(getIntent().getIntExtra("position",0));
            }
        },100);
    }


    /**
     * Bound by xUtils to the header back button by id; it closes the list.
     */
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

        /**
         * Returns the same pre-built instance for a position rather than creating a new fragment.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragment[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base adapter handles the page, the fragment is also removed from the
            // manager in its own committed transaction.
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

    /**
     * On RESULT_OK only, request code 11, 22 or 33 broadcasts allOrderList plus one list-specific
     * action: approvingOrderList, deliveryOrderList or paymentOrderList respectively. Other codes
     * and non-OK results send nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 11:
                if (resultCode==RESULT_OK){
                    sendBroadcast(new Intent("allOrderList"));
                    sendBroadcast(new Intent("approvingOrderList"));
                }
                break;
            case 22:
                if (resultCode==RESULT_OK){
                    sendBroadcast(new Intent("allOrderList"));
                    sendBroadcast(new Intent("deliveryOrderList"));
                }
                break;
            case 33:
                if (resultCode==RESULT_OK){
                    sendBroadcast(new Intent("allOrderList"));
                    sendBroadcast(new Intent("paymentOrderList"));
                }
                break;
        }
    }
}
