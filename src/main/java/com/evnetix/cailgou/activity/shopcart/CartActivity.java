/*
 * Hosts a CartFragment and returns RESULT_OK to the caller however the screen closes, whether by
 * the back key or by the fragment calling backCart() through CartBackListener.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.os.Bundle;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.fragment.main.CartFragment;
import com.evnetix.cailgou.interfaces.cart.CartBackListener;
import com.nortalin.sdk.util.LogUtil;

public class CartActivity extends BaseActivity implements CartBackListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        CartFragment cartFragment = new CartFragment();
        // Add the fragment only on a fresh start, because after recreation the fragment manager
        // restores the earlier one and a second add would stack a copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.shop_cart_layout, cartFragment).commitAllowingStateLoss();
        }
        LogUtil.e("cartFragment.isAdded():", cartFragment.isAdded() + "");
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void backCart() {
        setResult(RESULT_OK);
        finish();
    }
}
