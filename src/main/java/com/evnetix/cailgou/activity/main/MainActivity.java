/*
 * Hosts the four main tabs as fragments declared in the layout and switches between them by hiding
 * three and showing one, without replacing any. The tab check events arrive through the
 * ButterKnife binding. The cart badge is recomputed from the local CommodityBean table at startup
 * and on each XDbUtils.BROAD_CAST_MSG broadcast. initView also registers the user id as a JPush
 * alias, with the site id as the only tag. The back key exits the whole app on a second press
 * within two seconds.
 */
package com.evnetix.cailgou.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CommodityBean;
import com.evnetix.cailgou.fragment.main.CartFragment;
import com.evnetix.cailgou.fragment.main.CategoryFragment2;
import com.evnetix.cailgou.fragment.main.NewHomeFragment;
import com.evnetix.cailgou.fragment.main.PersonalFragment;
import com.evnetix.cailgou.interfaces.main.onCartSkipListener;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.util.XDbUtils;
import com.umeng.analytics.MobclickAgent;
import com.nortalin.sdk.manage.XActivityManager;
import com.nortalin.sdk.util.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.ex.DbException;

public class MainActivity extends BaseActivity implements onCartSkipListener{
    @Bind(R.id.activity_main_tab)
    public RadioGroup group;
    private NewHomeFragment newHomeFragment;
    private CategoryFragment2 categoryFragment2;
    private CartFragment cartFragment;
    private PersonalFragment personalFragment;
    /**
     * Set in onCreate and cleared in onDestroy only when it still points at that same instance, so
     * tearing down an older instance does not wipe a newer one.
     */
    public static MainActivity mainActivity;
    @Bind(R.id.main_cart_num)
    TextView numberTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.liu9));
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mainActivity=this;
        // Must come after ButterKnife.bind, since it writes to numberTxt.
        refreshetCartBtnNum();
        newHomeFragment=(NewHomeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_one);
        categoryFragment2=(CategoryFragment2) getSupportFragmentManager().findFragmentById(R.id.fragment_two);
        cartFragment=(CartFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_three);
        personalFragment=(PersonalFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_four);
        // initView shows the home tab through replaceFragment, which uses all four fragment
        // fields, so they are looked up first.
        initView();
        IntentFilter filter=new IntentFilter(XDbUtils.BROAD_CAST_MSG);
        registerReceiver(cartBroadCast, filter);
        // A non-empty webUrl extra opens that page in MsWebActivity on top of the tabs right after
        // startup.
        if(!TextUtil.isEmpty(getIntent().getStringExtra("webUrl"))){
            startActivity(new Intent(mActivity,MsWebActivity.class).putExtra("webUrl",getIntent().getStringExtra("webUrl")));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cartBroadCast);
        if(mainActivity==this){
            mainActivity=null;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        replaceFragment(newHomeFragment);
        //注册别名
        Set<String>tags=new HashSet<>();
        tags.add(app.siteId);
        JPushInterface.setAliasAndTags(this, app.uId, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogUtil.e("注册别名：",i+":"+s+":"+set);
            }
        });

    }

    @OnCheckedChanged({R.id.main_home,R.id.main_category,R.id.main_cart,R.id.main_personal})
    public void onRadioGroupCheckChangedListener(RadioButton button,boolean isChecked) {
        // Both the unchecked and the newly checked button report here, and only the checked one
        // switches tabs. The personal tab also asks its fragment to reload score data each time it
        // is selected.
        if(isChecked){
            switch (button.getId()){
                case R.id.main_home:
                    replaceFragment(newHomeFragment);
                    break;
                case R.id.main_category:
                    replaceFragment(categoryFragment2);
                    break;
                case R.id.main_cart:
                    replaceFragment(cartFragment);
                    break;
                case R.id.main_personal:
                    replaceFragment(personalFragment);
                    personalFragment.requestScoreData();
                    break;
            }
        }
    }
    /**
     * Picks the branch by the fragment's runtime type; a null or any other fragment matches none
     * and only shows a toast. Opening the cart refreshes it with true, while the broadcast path
     * below passes false.
     */
    private void replaceFragment(Fragment fragment){
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        if(fragment instanceof NewHomeFragment){
            transaction.hide(categoryFragment2).hide(cartFragment).hide(personalFragment).show((NewHomeFragment)fragment).commit();
        }else if(fragment instanceof CategoryFragment2){
            transaction.hide(newHomeFragment).hide(cartFragment).hide(personalFragment).show(categoryFragment2).commit();
        }else if(fragment instanceof CartFragment){
            transaction.hide(categoryFragment2).hide(newHomeFragment).hide(personalFragment).show(cartFragment).commit();
            cartFragment.refreshCartData(true);
        }else if(fragment instanceof PersonalFragment){
            transaction.hide(categoryFragment2).hide(cartFragment).hide(newHomeFragment).show(personalFragment).commit();
        } else{
            toast("貌似有点异常了,请关闭应用重新进入");
        }
    }
    CartBroadCast cartBroadCast=new CartBroadCast();
    private class CartBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A hidden cart fragment is refreshed in the background, while a visible one is left
            // alone here. The badge is recomputed in both cases.
            if(cartFragment != null && !cartFragment.isVisible()){
                cartFragment.refreshCartData(false);
            }
            refreshetCartBtnNum();
        }
    }
    /**
     * 刷新购物车按钮上的更新小数字
     */
    public void refreshetCartBtnNum(){
        // Sums quantity over all stored rows: rows of 60 and 50 give 110 and show "99+", while 3
        // and 4 show "7". A total of zero hides the badge. A null list or a DbException leaves the
        // badge unchanged.
        try {
            List<CommodityBean> latelyList = app.getDB().findAll(CommodityBean.class);
            if (latelyList != null) {
                long cartNum = 0;

                if (latelyList.size() == 0) {
                    cartNum = 0;
                } else {
                    for (CommodityBean value : latelyList) {
                        cartNum += value.quantity;
                    }
                }
                if(cartNum == 0){
                    numberTxt.setVisibility(View.GONE);
                }else{
                    numberTxt.setVisibility(View.VISIBLE);
                    if(cartNum > 99){
                        numberTxt.setText("99+");
                    }else{
                        numberTxt.setText(cartNum+"");
                    }
                }

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void skipHome() {
        // Checking the group's first child fires its check listener, which shows the home
        // fragment. This relies on the home button being the first child.
        RadioButton radioButton=(RadioButton)group.getChildAt(0);
        radioButton.setChecked(true);
    }

    private long backNowTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        boolean result=false;
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            // The first press stores the time and shows a hint, and a second press within 2000 ms
            // exits. For example, presses at 0 and 1500 ms exit, while a second press at 2500 ms
            // only shows the hint again and restarts the window.
            if(System.currentTimeMillis()-backNowTime>2000)
            {
                Toast.makeText(MainActivity.this, R.string.app_back_sys, Toast.LENGTH_SHORT).show();
                backNowTime=System.currentTimeMillis();
            }
            else
            {
                // Closes every activity tracked by XActivityManager and tells Umeng analytics the
                // process is ending before System.exit stops it.
                XActivityManager.getInstence().finishAllActity();
                MobclickAgent.onKillProcess(this);
                System.exit(0);
            }
            // super.onKeyDown is not called for the back key, so this method alone decides what a
            // back press does here.
            result=false;
        }
        else
        {
            result=super.onKeyDown(keyCode, keyevent);

        }

        return result;
    }
}
