/*
 * Shows a three-page swipeable intro and then sends the user on to login or the main screen.
 * initView inflates the pages and hands them to the pager through GuideAdapter. It also marks the
 * intro as seen in shared storage, and the splash screen reads that flag to decide whether to open
 * this screen again. Tapping the skip button or the last page both lead to judgeMethod, which
 * picks the next screen from the stored user id and token and finishes this one.
 */
package com.evnetix.cailgou.activity.plash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.LoginNewActivity;
import com.evnetix.cailgou.activity.main.MainActivity;
import com.evnetix.cailgou.adapter.plash.GuideAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.staticclass.SystemShared;
import com.evnetix.cailgou.staticclass.UserShared;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.guide_pager)
    ViewPager pager;
    /**
     * Looked up by hand in initView rather than bound, so it is non-null only after initView has
     * run.
     */
    TextView skipBtn;

    private GuideAdapter guideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Binding has to come after setContentView so that pager exists before initView gives it
        // an adapter.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        skipBtn = (TextView) findViewById(R.id.guide_skip_btn);
        View view_02 = getLayoutInflater().inflate(R.layout.guide_item_two, null);
        View view_03 = getLayoutInflater().inflate(R.layout.guide_item_three, null);
        View view_04 = getLayoutInflater().inflate(R.layout.guide_item_four, null);
        // Only the last page reacts to a tap, and a tap there works like skip.
        view_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeMethod();
            }
        });
        ArrayList<View> views = new ArrayList<View>();
        views.add(view_02);
        views.add(view_03);
        views.add(view_04);
        guideAdapter = new GuideAdapter(views);
        pager.setAdapter(guideAdapter);
        skipBtn.setOnClickListener(this);
        // Written as soon as the pages are built, so the intro counts as seen even if the user
        // leaves without skipping or tapping the last page.
        SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, so judgeMethod cannot start two screens.
        if (ProveUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.guide_skip_btn://跳过
                judgeMethod();
                break;
        }
    }

    /**
     * 判断是否跳转登录
     */
    private void judgeMethod() {
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String userToken = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, "");
        // Both id and token must be non-empty to count as logged in. If either is missing, for
        // example an id with a token of "", the user goes to login.
        if (ProveUtil.isTextEmpty(userId) || ProveUtil.isTextEmpty(userToken)) {
            Intent intent = new Intent(GuideActivity.this, LoginNewActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
