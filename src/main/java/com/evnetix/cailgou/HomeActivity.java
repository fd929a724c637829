/*
 * Hosts the five bottom tabs of the main screen: the five fragments declared in the layout are
 * collected in tab order. Each radio button's checked listener records its index in ID and calls
 * changeButtonTextColor, which colours the buttons and shows only the fragment at that index. A
 * broadcast with the numberCart action carries the cart count, which is kept in the static
 * CartNumber and drawn as a badge on tv_read. addListener also sets the push alias and tags. When
 * the launching intent carries a webUrl, it opens that address in MsWebActivity on top.
 */
package com.evnetix.cailgou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.ui.fragment.home.FiveFragment;
import com.evnetix.cailgou.ui.fragment.home.OneFragment;
import com.evnetix.cailgou.ui.fragment.home.ShopCartFragment;
import com.evnetix.cailgou.ui.fragment.home.ThreeFragment;
import com.evnetix.cailgou.ui.fragment.home.TwoFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.xutils.view.annotation.ViewInject;

public class HomeActivity extends BaseActivity {


    @ViewInject(R.id.rb_one)
    RadioButton rb_one;
    @ViewInject(R.id.rb_two)
    RadioButton rb_two;
    @ViewInject(R.id.rb_three)
    public RadioButton rb_three;
    @ViewInject(R.id.rb_four)
    RadioButton rb_four;
    @ViewInject(R.id.rb_five)
    RadioButton rb_five;
    @ViewInject(R.id.tv_read)
    TextView tv_read;
    /**
     * Fragments in tab order; indices 0 to 4 match the ID values the five radio buttons set, so
     * the order of the add calls below must follow the buttons.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the selected tab, written by the checked listeners before changeButtonTextColor
     * reads it.
     */
    byte ID = 0;
    public static String numberCartAction = "numberCart";
    /**
     * Last cart count read by the badge receiver; static, so it belongs to the class rather than
     * to one activity instance.
     */
    public static int CartNumber = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_home);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // The fragments are looked up, not created, so activity_new_home must declare them under
        // these ids; each cast throws ClassCastException if another fragment class sits under an
        // id.
        OneFragment oneFragment = (OneFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_one);
        TwoFragment twoFragment = (TwoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_two);
        ThreeFragment threeFragment = (ThreeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_three);
        ShopCartFragment fourFragment = (ShopCartFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_four);
        FiveFragment fiveFragment = (FiveFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_five);
        fragmentList.add(oneFragment);
        fragmentList.add(twoFragment);
        fragmentList.add(threeFragment);
        fragmentList.add(fourFragment);
        fragmentList.add(fiveFragment);

        rb_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking also calls back, with b false; only the newly checked button switches
                // tabs.
                if (b) {
                    ID = 0;
                    changeButtonTextColor(rb_one);
                }
            }
        });
        rb_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ID = 1;
                    changeButtonTextColor(rb_two);
                }
            }
        });
        rb_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ID = 2;
                    changeButtonTextColor(rb_three);
                }
            }
        });
        rb_four.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ID = 3;
                    changeButtonTextColor(rb_four);
                }
            }
        });
        rb_five.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ID = 4;
                    changeButtonTextColor(rb_five);
                }
            }
        });

        // Checking the first tab here, after the listeners exist and fragmentList is full, lets
        // its listener set ID 0, show the first fragment and hide the other four.
        rb_one.setChecked(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction(numberCartAction);
        // Paired with unregisterReceiver in onDestroy; the receiver writes to tv_read, so it is
        // registered only while this activity exists.
        registerReceiver(mNumberCart, filter);

        // Pushes are addressed to this merchant (alias) and its site (tag); logout deletes both.
        JPushInterface.setAlias(getApplicationContext(), AppConfig.sequence, app.uId);
        JPushInterface.setTags(getApplicationContext(), AppConfig.sequence, new HashSet<>(Collections.singletonList(app.siteId)));

        // A webUrl extra given when this activity is started is passed unchanged to MsWebActivity,
        // which opens over the home tabs.
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("webUrl"))) {
            startActivity(new Intent(context, MsWebActivity.class).putExtra("webUrl", this.getIntent().getStringExtra("webUrl")));
        }

    }

    @Override
    public void onBackPressed() {
        onKeyBack();
    }

    /**
     * OneFragment asks for the camera through the activity (request 2222), so its handler gets
     * the answer from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2222) {
            // Index 0 holds OneFragment, as added first in addListener.
            fragmentList.get(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNumberCart != null) {
            unregisterReceiver(mNumberCart);
        }
    }

    /**
     * Greys every tab label, turns rb orange, and hides OneFragment's rl_layer when any tab but
     * the first is selected. Then, in one transaction, it shows the fragment whose index equals ID
     * and hides the rest. Example: ID 3 shows the ShopCartFragment and hides indices 0, 1, 2 and
     * 4.
     */
    private void changeButtonTextColor(RadioButton rb) {
        rb_one.setTextColor(0xff333333);
        rb_two.setTextColor(0xff333333);
        rb_three.setTextColor(0xff333333);
        rb_four.setTextColor(0xff333333);
        rb_five.setTextColor(0xff333333);
        rb.setTextColor(0xfffe6700);
        if (ID != 0) {
            ((OneFragment) fragmentList.get(0)).rl_layer.setVisibility(View.GONE);
        }
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        int count = fragmentList.size();
        for (int i = 0; i < count; i++) {
            if (i == ID) {
                fragmentTransaction.show(fragmentList.get(i));
            } else {
                fragmentTransaction.hide(fragmentList.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    private BroadcastReceiver mNumberCart = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HomeActivity.numberCartAction.equals(intent.getAction())) {
                // The count travels under an extra key equal to the action string, as text ("3" or
                // "3.0"). A missing extra reads as 0 and hides the badge.
                String number = intent.getStringExtra(HomeActivity.numberCartAction);
                // Parsing as a double accepts both "3" and "3.0", and the cast drops any fraction,
                // so "2.7" gives 2. Text that is not a number throws NumberFormatException out of
                // onReceive.
                HomeActivity.CartNumber = TextUtils.isEmpty(number) ? 0 : (int) Double.parseDouble(number);
                if (HomeActivity.CartNumber == 0) {
                    tv_read.setVisibility(View.GONE);
                } else {
                    tv_read.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped in the text: 150 shows "99+", while 99 shows
                    // "99".
                    if (HomeActivity.CartNumber > 99) {
                        tv_read.setText("99+");
                    } else
                        tv_read.setText("" + HomeActivity.CartNumber);
                }
            }
        }
    };

}
