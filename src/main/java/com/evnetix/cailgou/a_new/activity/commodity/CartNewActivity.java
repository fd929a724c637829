/*
 * Hosts the cart FourFragment inside this activity. addListener adds the fragment to the
 * container, asks it to load its items via getCommodity after a short delay, and applies the
 * theme. Pressing back reports RESULT_OK to the caller.
 */
package com.evnetix.cailgou.a_new.activity.commodity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.fragment.FourFragment;

/**
 * 购物车 前台
 */
public class CartNewActivity extends BaseActivity {

    FourFragment cartFragment = new FourFragment();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_shop_cart);
    }

    @Override
    protected void addListener() {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.add(R.id.shop_cart_layout, cartFragment).commitAllowingStateLoss();
        LinearLayout ll_group = (LinearLayout) findViewById(R.id.ll_group);
        // The transaction is committed asynchronously, so getCommodity is posted to run 500 ms
        // later instead of being called right away.
        ll_group.postDelayed(new Runnable() {
            @Override
            public void run() {
                cartFragment.getCommodity();
            }
        }, 500);
        setMsTheme();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so that it goes with the activity as it finishes.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
