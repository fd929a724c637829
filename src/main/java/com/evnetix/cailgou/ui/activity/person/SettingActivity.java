/*
 * Settings screen that shows the installed app's version name and routes its rows to the privacy
 * policy, the user agreement, a logout confirmation and an update check. Both agreement rows open
 * AgreementActivity and differ only in the integer "type" extra: 2 for the privacy policy and 1
 * for the user agreement. Logging out goes through a two-button dialog first.
 */
package com.evnetix.cailgou.ui.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.PackageUtils;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.tencent.bugly.beta.Beta;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置 界面
 */
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.set_updateNew)
    TextView set_updateNew;
    @ViewInject(R.id.tv_version_code)
    TextView tv_version_code;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_setting);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "设置", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        // The text comes from PackageUtils.getAppVersionName, so it shows the version name.
        tv_version_code.setText(PackageUtils.getAppVersionName(context));

    }


    /**
     * xUtils binds each listed id to this method; an id with no matching case below falls through
     * the switch with no action.
     */
    @Event({2131231239, R.id.tv_next, R.id.setting_checkUpdate, R.id.set_privacyPolicy, R.id.ll_xieyishuoming})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_privacyPolicy:
                /*隐私政策*/
                Intent intent2 = new Intent(this, AgreementActivity.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
            case R.id.ll_xieyishuoming:
                /*用户协议*/
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_next:
                //退出
                DialogUtils.twoDialog(context, "提示", "您确定要退出吗？", "确定", "取消",
                        new DialogUtils.ButtomCallBack() {

                            // Only the left button, labelled with the confirm text, acts, so
                            // unLogin runs only after the user confirms; the other callbacks are
                            // left empty.
                            @Override
                            public void left() {
                                unLogin();
                            }

                            @Override
                            public void right() {

                            }

                            @Override
                            public void min() {

                            }
                        });
                break;
            case R.id.setting_checkUpdate:
                // Asks Bugly for an upgrade as a manual, non-silent check, so the outcome is shown
                // to the user.
                Beta.checkUpgrade(true, false);
                break;
        }

    }

}
