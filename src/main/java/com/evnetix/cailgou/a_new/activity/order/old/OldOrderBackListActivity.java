/*
 * Hosts the returns screen: a two-tab pager with a pending tab and a completed tab, each backed by
 * its own fragment. onCreate inflates the tab layout, injects views and calls addListener.
 * addListener builds the fragment and title arrays in matching order and hands them to
 * TabHostAdapter, then links the TabLayout to the pager.
 */
package com.evnetix.cailgou.a_new.activity.order.old;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.activity.order.old.fragment.back.CompleteOrderFragment;
import com.evnetix.cailgou.a_new.activity.order.old.fragment.back.PendingOrderFragment;
import com.evnetix.cailgou.adapter.TabHostAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.view.HeadView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 退货
 */

public class OldOrderBackListActivity extends BaseActivity {
    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.tabs)
    TabLayout tabs;
    @ViewInject(R.id.container)
    ViewPager mViewPager;
    /**
     * Index i of mFragment and index i of titleS describe the same tab, so both arrays must keep
     * the same length and order.
     */
    Fragment[] mFragment = new Fragment[2];
    String[] titleS = new String[2];
    private TabHostAdapter tabHostAdapter;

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
        // setupWithViewPager builds the tabs from the adapter already set on the pager, so
        // setAdapter has to come first.
        tabs.setupWithViewPager(mViewPager);
    }
}
