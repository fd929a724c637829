/*
 * Shows a two-tab message screen: a header whose back action finishes the activity, and a
 * ViewPager linked to a TabLayout, with order messages on tab 0 and common messages on tab 1. Half
 * a second after setup, the launching intent's msgType extra picks the tab. When isDetails is also
 * true, the same extras open the detail screen for the id extra. The inner adapter serves the
 * fixed fragment and title arrays that initView fills.
 */
package com.evnetix.cailgou.activity.news;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.activity.news.fragment.CommonMsgFragment;
import com.evnetix.cailgou.activity.news.fragment.OrderMsgFragment;
import com.evnetix.cailgou.activity.order.OrderDetailActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;

/**
 * 消息列表
 */
public class NewsActivity extends BaseActivity {
    @Bind(R.id.news_head)
    HeadView news_head;
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.container)
    ViewPager mViewPager;
    /**
     * Index 0 holds the order-message fragment and index 1 the common-message fragment; the
     * adapter reads this same array, so the pager has two pages.
     */
    public Fragment[] mFragment = new Fragment[2];
    String [] titles=new  String[2];
    GroupAdapter tabHostAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // Binding must come before initView, which uses news_head, tabLayout and mViewPager.
        ButterKnife.bind(this);
        initView();

    }



    @Override
    protected void initView() {
        news_head.setBack(1,"我的消息", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        titles[0]="订单消息";
        titles[1]="普通消息";
        mFragment[0] = new OrderMsgFragment();
        mFragment[1] = new CommonMsgFragment();
        // Titles and fragments share indexes, so tab i shows titles[i] above mFragment[i].
        tabHostAdapter=new GroupAdapter(getSupportFragmentManager(),titles,mFragment);
        mViewPager.setAdapter(tabHostAdapter);
        //TabLayout.setupWithViewPager();方法让双方关联起来
        tabLayout.setupWithViewPager(mViewPager);
        // The tab choice and the detail launch wait 500 ms on the ViewPager's queue instead of
        // running during setup.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null, empty or unknown msgType skips both branches and leaves the pager on its
                // first page.
                if(!TextUtils.isEmpty(getIntent().getStringExtra("msgType")) && getIntent().getStringExtra("msgType").equals("orderMsg")){
                    mViewPager.setCurrentItem(0);
                }else  if(!TextUtils.isEmpty(getIntent().getStringExtra("msgType"))&&getIntent().getStringExtra("msgType").equals("commonMsg")){
                    mViewPager.setCurrentItem(1);
                }
                // isDetails expects a msgType extra as well: orderMsg passes id as orderId to
                // OrderDetailActivity, and commonMsg opens MsWebActivity at URL_PATH plus the
                // message query path and id. Any other value opens nothing.
                if(getIntent().getBooleanExtra("isDetails",false)){//直接打开详情
                    if(getIntent().getStringExtra("msgType").equals("orderMsg")){
                        startActivity(new Intent(mActivity, OrderDetailActivity.class).putExtra("orderId",getIntent().getStringExtra("id")));
                    }else  if(getIntent().getStringExtra("msgType").equals("commonMsg")){
                        startActivity(new Intent(mActivity, MsWebActivity.class)
                                .putExtra("webUrl",
                                        HttpUrl.getInstance().URL_PATH+"/partner/push/message/app_query?id="+getIntent().getStringExtra("id")
                                ));
                    }
                }
            }
        },500);
    }

    /**
     * Keeps the arrays it is given, so titles and fragments must be filled and have matching
     * lengths before the pager asks for pages.
     */
    public class GroupAdapter extends FragmentPagerAdapter {
        String [] titles;
        Fragment [] fragments;
        FragmentManager fm;
        public GroupAdapter(FragmentManager fm, String [] title, Fragment [] fragment) {
            super(fm);
            this.fm=fm;
            titles=title;
            fragments=fragment;
        }

        @Override
        public Fragment getItem(int position) {
            //这里是fragment的实例
            return fragments[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // After the superclass step, the page's fragment is also removed from the fragment
            // manager in its own transaction.
            fm.beginTransaction().remove((Fragment)object).commit();

        }

        /**
         * The page count comes from the fragment array, so titles must have at least as many
         * entries.
         */
        @Override
        public int getCount() {
            //判断改数组的长度
            return fragments.length;
        }

        //标签页的标题设置
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
