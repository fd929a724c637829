/*
 * Hosts ShopCartFragment in shop_cart_layout, reusing an instance restored by the fragment manager
 * or adding a new one. It triggers the cart data load 500 ms later. Pressing back returns
 * RESULT_OK to the caller.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.ui.fragment.home.ShopCartFragment;

public class CartNewActivity extends BaseActivity {

    ShopCartFragment cartFragment = new ShopCartFragment();//购物车Fragment

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_shop_cart);
    }

    @Override
    protected void addListener() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();//Fragment事务
        // The commit is asynchronous and does not throw if state was already saved. A recreated
        // screen keeps the fragment it restored.
        if (getSupportFragmentManager().findFragmentById(R.id.shop_cart_layout) instanceof ShopCartFragment) {
            cartFragment = (ShopCartFragment) getSupportFragmentManager().findFragmentById(R.id.shop_cart_layout);
        } else {
            transaction.add(R.id.shop_cart_layout, cartFragment).commitAllowingStateLoss();
        }
        LinearLayout ll_group = findViewById(R.id.ll_group);
        // The load is deferred 500 ms because the fragment commit above runs asynchronously, so
        // the fragment may not be attached yet.
        ll_group.postDelayed(new Runnable() {
            @Override
            public void run() {
                cartFragment.getShopCartData();
            }
        }, 500);
        setMsTheme();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // RESULT_OK is set before finishing, and the key event still goes on to the
            // superclass.
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
