/*
 * Lists the user's return orders in two tabs, pending and completed, each shown by a fragment in a
 * ViewPager linked to a TabLayout. addListener sets up the header back action and fills two
 * parallel arrays, where titleS[i] labels mFragment[i]. It then builds TabHostAdapter from both
 * arrays and connects the tabs to the pager.
 */
package com.evnetix.cailgou.activity.order;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.order.fragment.CompleteOrderFragment;
import com.evnetix.cailgou.activity.order.fragment.PendingOrderFragment;
import com.evnetix.cailgou.adapter.TabHostAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 订单退单页
 */
public class OrderBackListActivity extends BaseActivity {
    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.tabs)
    TabLayout tabs;
    @ViewInject(R.id.container)
    ViewPager mViewPager;
    private TabHostAdapter tabHostAdapter;
    /**
     * Sized 2 to match titleS, because the adapter pairs each fragment with the title at the same
     * index.
     */
    Fragment mFragment[] = new Fragment[2];
    String[] titleS = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_host);
        x.view().inject(mActivity);
        addListener();

    }

    @Override
    protected void addListener() {
        head.setBack(1, "我的退单", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        mFragment[0] = new PendingOrderFragment();
        mFragment[1] = new CompleteOrderFragment();
        titleS[0] = "待处理";
        titleS[1] = "已完成";
        tabHostAdapter = new TabHostAdapter(getSupportFragmentManager(), titleS, mFragment);
        mViewPager.setAdapter(tabHostAdapter);
        // Links the tab strip to the pager, so selecting a tab or swiping a page keeps the two in
        // step.
        tabs.setupWithViewPager(mViewPager);
    }
}
