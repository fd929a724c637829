/*
 * First-run guide that places three inflated pages in a ViewPager. Tapping the last page or the
 * skip button leaves the guide for the login or home screen. SystemShared.VERSION_USER is written
 * as true as soon as the pages are set up, so it is stored even if the user leaves without
 * finishing.
 */
package com.evnetix.cailgou.ui.activity.plash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evnetix.cailgou.HomeActivity;
import com.evnetix.cailgou.LoginNewActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.GuideAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.static_class.SystemShared;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.guide_pager)
    ViewPager pager;
    @ViewInject(R.id.guide_skip_btn)
    TextView skipBtn;
    private GuideAdapter guideAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void addListener() {
        View view_02 = getLayoutInflater().inflate(R.layout.guide_item_two, null);
        View view_03 = getLayoutInflater().inflate(R.layout.guide_item_three, null);
        View view_04 = getLayoutInflater().inflate(R.layout.guide_item_four, null);
        // Only the last page has a click listener, so tapping it is the other way out besides the
        // skip button; this path skips the fast-click check.
        view_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeMethod();
            }
        });
        ArrayList<View> views = new ArrayList<>();
        views.add(view_02);
        views.add(view_03);
        views.add(view_04);

        guideAdapter = new GuideAdapter(views);
        pager.setAdapter(guideAdapter);
        skipBtn.setOnClickListener(this);
        SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);

    }

    @Override
    public void onClick(View v) {
        // Drops a tap that comes too soon after the previous one, so a double tap on skip doesn't
        // start the next screen twice.
        if (ProveUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.guide_skip_btn:
                judgeMethod();
                break;
        }
    }

    /**
     * Goes to login when either the stored user id or the token is empty, and to home only when
     * both are present. finish removes the guide so Back doesn't return to it.
     */
    private void judgeMethod() {
        //判断是否是已经登录

        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String userToken = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, "");
        if (ProveUtil.isTextEmpty(userId) || ProveUtil.isTextEmpty(userToken)) {
            Intent intent = new Intent(GuideActivity.this, LoginNewActivity.class);
            startActivity(intent);
            finish();

        } else {
            Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }

    }
}
