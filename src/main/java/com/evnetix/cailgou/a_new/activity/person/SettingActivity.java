/*
 * Shows a settings screen with the app version, opens the about and agreement screens, and runs
 * unLogin only after the user confirms in a two-button dialog.
 */
package com.evnetix.cailgou.a_new.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.activity.personal.AboutUsActivity;
import com.evnetix.cailgou.activity.personal.AgreementActivity;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.PackageUtils;
import com.evnetix.cailgou.view.BackHeadView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.tv_version_code)
    TextView tv_version_code;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_setting);
    }

    @Override
    protected void addListener() {
        setMsTheme();

        head.setBack(1, "设置",
                new HeadViewClickCallback() {
                    @Override
                    public void onClickBack(HeadClick position) {
                        finish();
                    }
                }
        );
        // PackageUtils.getAppVersionName supplies the version name and a "v" is prepended, so a
        // name of 1.2 shows as v1.2.
        tv_version_code.setText("v" + PackageUtils.getAppVersionName(mActivity));
    }

    @Event({R.id.ll_guanyuwomen, R.id.ll_xieyishuoming, R.id.ll_jianchagengxin, R.id.tv_next})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_guanyuwomen:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.ll_xieyishuoming:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.ll_jianchagengxin:
                toast("检查更新");
                break;
            case R.id.tv_next:
                // unLogin runs only from the left() callback; right() and min() are empty, so
                // either of those choices leaves the user signed in.
                DialogUtils.twoDialog(mActivity, "提示", "您确定要退出吗？", "确定", "取消", new DialogUtils.ButtomCallBack() {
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
            default:
                break;
        }
    }
}
