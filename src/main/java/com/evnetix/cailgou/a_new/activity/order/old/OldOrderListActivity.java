/*
 * Order center with four fragment tabs in a pager, mirrored by a radio group with a sliding
 * indicator view. onCreate reads the starting tab from the "current_index" extra and binds views.
 * initView then builds the pager and moves the indicator and the pager to that tab. Swipes and
 * radio checks drive each other: a swipe clicks the matching radio button, and a checked button
 * animates the indicator and sets the pager page. Both paths end in switchViewSmooth, which keeps
 * nowSwitchX as the indicator's last x position.
 */
package com.evnetix.cailgou.a_new.activity.order.old;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnPageChange;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.activity.order.old.fragment.CancelFragment;
import com.evnetix.cailgou.a_new.activity.order.old.fragment.CompleteFragment;
import com.evnetix.cailgou.a_new.activity.order.old.fragment.UnHaveFragment;
import com.evnetix.cailgou.a_new.activity.order.old.fragment.UnderwayFragment;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.view.HeadView;
import com.nortalin.sdk.adapter.AdapterFragmentPagerBase;
import com.nortalin.sdk.manage.ManagerAnimation;
import com.nortalin.sdk.util.InfoUtil;
import com.nortalin.sdk.util.TransformUtil;

import java.util.ArrayList;

/**
 * 订单 中心
 */

public class OldOrderListActivity extends BaseActivity {

    @Bind(R.id.order_refund_head)
    HeadView headView;//标题
    @Bind(R.id.order_radio_group)
    RadioGroup radioGroup;//单选组
    @Bind(R.id.order_refund_pager)
    ViewPager viewPager;
    @Bind(R.id.order_radio_line)
    View switchView;//蒙板
    /**
     * Tab to open first; it is 0 when the extra is absent.
     */
    private int current_index = 0;//当前tab
    /**
     * Start x of the next indicator animation. It is updated after each animation so the next
     * slide begins where this one ended.
     */
    private int nowSwitchX;    // 当前x坐标

    //四个fragment页面
    private CancelFragment cancelFragment;
    private CompleteFragment completeFragment;
    private UnHaveFragment unHaveFragment;
    private UnderwayFragment underwayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Read before initView, which uses it to pick the first page and indicator position.
        current_index = getIntent().getIntExtra("current_index", 0);//获取到调用对应Tab
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.home_order_title),
                new HeadViewClickCallback() {
                    @Override
                    public void onClickBack(HeadClick position) {
                        finish();
                    }
                });
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        //生成新的四个Fragment
        underwayFragment = new UnderwayFragment();
        unHaveFragment = new UnHaveFragment();
        completeFragment = new CompleteFragment();
        cancelFragment = new CancelFragment();

        //加入Fragment数组
        fragments.add(underwayFragment);
        fragments.add(unHaveFragment);
        fragments.add(completeFragment);
        fragments.add(cancelFragment);
        //保留全部页面，不做销毁
        viewPager.setOffscreenPageLimit(fragments.size());
        //设置适配器
        viewPager.setAdapter(new AdapterFragmentPagerBase(getSupportFragmentManager(), fragments));
        //切换动画
        switchViewSmooth(current_index, 200);
        //切换Page至所需查看
        viewPager.setCurrentItem(current_index, false);
    }
    /**
     * 处理点击切换的方法
     */
    private void switchViewSmooth(int page, int time) {
        // The screen is split into four equal columns. view_width is one column minus 70dp, and
        // half of it is the indicator's offset inside its column. For example, a 1080 px screen
        // where 70dp is 210 px gives a column of 270, a view_width of 60, a switch_x of 30, and a
        // page 2 target of 540 + 30 = 570.
        int view_width = (int) (InfoUtil.getScreenWidth() / 4 - TransformUtil.dip2px(70));

        int switch_x = (int) (view_width / 2);
        // Slides horizontally from nowSwitchX to the target column; both y values are 0.
        TranslateAnimation ta = ManagerAnimation.getMethod().setTranslateAnimation(nowSwitchX,
                (int) (InfoUtil.getScreenWidth() / 4 * page) + switch_x, 0,
                0, time, 0, null, true, 0, 1);
        switchView.startAnimation(ta);
        nowSwitchX = (int) (InfoUtil.getScreenWidth() / 4 * page) + switch_x;
    }

    /**
     * 处理切换
     */
    @OnPageChange(R.id.order_refund_pager)
    public void onPageChangeMethod(int position) {
        // Clicks the radio button at the same index, so the group's child order must match the
        // page order. The check change this causes calls radioGroupCheckChanged, which sets the
        // pager to the same page again.
        radioGroup.getChildAt(position).performClick();
    }

    /**
     * 切换时执行的方法
     */
    @OnCheckedChanged({R.id.order_radio_underway, R.id.order_radio_complete, R.id.order_radio_cancel, R.id.order_radio_refund})
    public void radioGroupCheckChanged(RadioButton button, boolean ischecked) {
        // Unchecking also fires this callback, so only the newly checked button acts. The buttons
        // map to pages underway 0, complete 1, cancel 2 and refund 3.
        if (ischecked) {
            switch (button.getId()) {
                case R.id.order_radio_underway:
                    switchViewSmooth(0, 200);
                    viewPager.setCurrentItem(0, false);
                    break;
                case R.id.order_radio_complete:
                    switchViewSmooth(1, 200);
                    viewPager.setCurrentItem(1, false);
                    break;
                case R.id.order_radio_cancel:
                    switchViewSmooth(2, 200);
                    viewPager.setCurrentItem(2, false);
                    break;
                case R.id.order_radio_refund:
                    switchViewSmooth(3, 200);
                    viewPager.setCurrentItem(3, false);
                    break;
            }
        }
    }
    /**
     * 配置变化后重新定位蒙板
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A duration of 0 jumps the indicator straight to the current page, using the screen width
        // after the change.
        switchViewSmooth(viewPager.getCurrentItem(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
