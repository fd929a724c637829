/*
 * Shows coupons in a two-page pager, with two radio buttons as tabs and a line under them that
 * slides to the selected tab. Swiping the pager clicks the matching radio button, and checking a
 * button moves the line and sets the pager page, so both inputs end in the same state. nowSwitchX
 * remembers where the line was left, so each animation starts from there.
 */
package com.evnetix.cailgou.activity.personal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnPageChange;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.fragment.personal.NoUsableCouponFragment;
import com.evnetix.cailgou.fragment.personal.UsableCouponFragment;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.adapter.AdapterFragmentPagerBase;
import com.evnetix.cailgou.utils.ManagerAnimation;
import com.nortalin.sdk.util.InfoUtil;
import com.evnetix.cailgou.utils.TransformUtil;

import java.util.ArrayList;

/**
 * 优惠券
 */

public class CouponActivity extends BaseActivity {

    @Bind(R.id.coupon_head)
    HeadView headView;
    @Bind(R.id.coupon_radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.coupon_pager)
    ViewPager viewPager;
    @Bind(R.id.coupon_radio_line)
    View switchView;

    private int nowSwitchX;// 当前动画移动距离
    private int current_index = 0;// 当前显示页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.coupon_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        UsableCouponFragment usableCoupon = new UsableCouponFragment();
        NoUsableCouponFragment noUsableCoupon = new NoUsableCouponFragment();
        // List order fixes the page indexes: page 0 holds UsableCouponFragment and page 1
        // NoUsableCouponFragment, the indexes the radio handler uses.
        fragments.add(usableCoupon);
        fragments.add(noUsableCoupon);
        viewPager.setAdapter(new AdapterFragmentPagerBase(getSupportFragmentManager(), fragments));
        switchViewSmooth(current_index, 200);
        viewPager.setCurrentItem(current_index, false);
    }


    /**
     * 平滑切换方法
     * @param page 位置
     * @param time 动画时长
     */
    private void switchViewSmooth(int page, int time){
        // offset centres a 120dp span inside each half of the screen. For example, on a 1080px
        // screen where dip2px(120) gives 360px, offset is (540 - 360) / 2 = 90, so page 0 ends at
        // 90px and page 1 at 540 + 90 = 630px.
        int offset = (InfoUtil.getScreenWidth() / 2 - TransformUtil.dip2px(120)) / 2;
        TranslateAnimation animation = ManagerAnimation.getMethod().setTranslateAnimation(
                nowSwitchX,  InfoUtil.getScreenWidth() / 2 * page + offset, 0,
                0, time, 0, null, true, 0, 1);
        switchView.startAnimation(animation);
        nowSwitchX = InfoUtil.getScreenWidth() / 2 * page + offset;
    }

    @OnPageChange(R.id.coupon_pager)
    public void onPageChangeMethod(int position){
        // The child at the page index is clicked, so the group's children must be ordered like the
        // pages; the click then reaches radioGroupCheckChanged, which sets the same page again
        // without animation.
        radioGroup.getChildAt(position).performClick();
    }

    @OnCheckedChanged({R.id.coupon_radio_unuse, R.id.coupon_radio_notime})
    public void radioGroupCheckChanged(RadioButton radioButton, boolean ischecked) {
        // The uncheck event from the previously selected button is skipped, so each switch is
        // handled only once.
        if (!ischecked)
            return;
        switch (radioButton.getId()){
            case R.id.coupon_radio_unuse:
                switchViewSmooth(0, 200);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.coupon_radio_notime:
                switchViewSmooth(1, 200);
                viewPager.setCurrentItem(1, false);
                break;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width changes with the configuration, so the line position is recomputed for the
        // current page with zero duration to jump there at once.
        switchViewSmooth(viewPager.getCurrentItem(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
