/*
 * Shows four order-status fragments in a ViewPager under a row of four radio buttons, with an
 * indicator line that slides to the selected tab. A swipe reaches onPageChangeMethod, which clicks
 * the matching radio child. The resulting check change goes to radioGroupCheckChanged, which moves
 * the line and sets the pager item, and a direct tap on a button takes the same path. nowSwitchX
 * keeps the line's last target x, so each slide starts where the previous one ended.
 */
package com.evnetix.cailgou.activity.order;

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
import com.evnetix.cailgou.fragment.order.CancelFragment;
import com.evnetix.cailgou.fragment.order.CompleteFragment;
import com.evnetix.cailgou.fragment.order.UnHaveFragment;
import com.evnetix.cailgou.fragment.order.UnderwayFragment;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.adapter.AdapterFragmentPagerBase;
import com.evnetix.cailgou.utils.ManagerAnimation;
import com.nortalin.sdk.util.InfoUtil;
import com.evnetix.cailgou.utils.TransformUtil;

import java.util.ArrayList;

public class OrderActivity extends BaseActivity {
    private CancelFragment cancelFragment; //已取消
    private UnHaveFragment unHaveFragment; //待确认
    private UnderwayFragment underwayFragment; //待发货
    private CompleteFragment completeFragment;// 已收货

    @Bind(R.id.order_refund_head)
    HeadView headView;//标题头部
    @Bind(R.id.order_radio_group)
    RadioGroup radioGroup;//单选按钮组
    @Bind(R.id.order_refund_pager)
    ViewPager viewPager;//多功能数据滑动控件
    @Bind(R.id.order_radio_line)
    View switchView;//标识线
    /**
     * Holds the x the line was last sent to, in pixels, and is used as the start of the next
     * animation.
     */
    private int nowSwitchX; //当前标识线位置

    /**
     * Defaults to 0, the first tab, when the "current_index" extra is absent.
     */
    private int current_index = 0;//从其他页面跳转过来时要显示的页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        current_index = getIntent().getIntExtra("current_index", 0);

        // Binding must come after setContentView and before initView, because initView uses
        // headView, viewPager and switchView.
        ButterKnife.bind(this);

        initView();

    }


    /**
     * 基础Activity初始化界面
     */
    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.home_order_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        ArrayList<Fragment> fragments = new ArrayList<>();
        underwayFragment = new UnderwayFragment();
        unHaveFragment = new UnHaveFragment();
        completeFragment = new CompleteFragment();
        cancelFragment = new CancelFragment();

        fragments.add(underwayFragment);
        fragments.add(unHaveFragment);
        fragments.add(completeFragment);
        fragments.add(cancelFragment);
        // A limit of 4 covers all the other pages, so none of the four fragments is destroyed
        // while the user moves between tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new AdapterFragmentPagerBase(getSupportFragmentManager(), fragments));
        // The line is placed first, and then the pager jumps without animation. For a non-zero
        // index the jump also raises onPageSelected, which clicks the matching radio button.
        switchViewSmooth(current_index, 200);
        viewPager.setCurrentItem(current_index, false);//false是不带动画跳转
    }


    /**
     * 切换标识TAB线
     *
     * @param page 切换到页面ID
     * @param time 多少时间内切换完
     */
    private void switchViewSmooth(int page, int time) {
        // Centres a 70dp span within a quarter of the screen width, using integer division. For
        // example, with a width of 1080 and 70dp equal to 210px, offSet is (270 - 210) / 2 = 30,
        // and page 2 gives a target of 270 * 2 + 30 = 570.
        int offSet = (InfoUtil.getScreenWidth() / 4 - TransformUtil.dip2px( 70)) / 2;
        TranslateAnimation translateAnimation = ManagerAnimation.getMethod().setTranslateAnimation(nowSwitchX, InfoUtil.getScreenWidth() / 4 * page + offSet, 0, 0, time, 0, null, true, 0, 1);
        switchView.startAnimation(translateAnimation);
        // Updated after the animation starts, so the next call animates from this target.
        nowSwitchX = InfoUtil.getScreenWidth() / 4 * page + offSet;
    }

    /**
     * viewPager事件:滑动
     * 页面切换后模拟点击对应的单选按钮
     *
     * @param pager 选中的页面位置
     */
    @OnPageChange(R.id.order_refund_pager)
    public void onPageChangeMethod(int pager) {
        // Assumes the group's child at index pager is the radio button for that page. Clicking a
        // button that is already checked causes no check change. Setting the pager to the item it
        // already shows does not fire onPageSelected again, so the swipe, click and setCurrentItem
        // cycle ends.
        radioGroup.getChildAt(pager).performClick();//模拟点击
    }

    /**
     * radioGroup事件监听
     * 选中后显示对应页面并移动标识线
     *
     * @param radioButton 状态改变的按钮
     * @param isChecked   是否选中
     */
    @OnCheckedChanged({R.id.order_radio_underway, R.id.order_radio_complete, R.id.order_radio_cancel,R.id.order_radio_refund})
    public void radioGroupCheckChanged(RadioButton radioButton, boolean isChecked) {
        // Unchecking the previous button also calls this handler, so only the newly checked button
        // acts.
        if (isChecked) {
            // Maps each button id to a page index from 0 to 3. Any other id does nothing.
            switch (radioButton.getId()) {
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width has changed, so the line is placed again for the current page with a
        // time of 0.
        switchViewSmooth(viewPager.getCurrentItem(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
