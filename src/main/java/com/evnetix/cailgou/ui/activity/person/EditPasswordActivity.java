/*
 * Lets a user reset the account password with a phone verification code. Tapping the send-code
 * view checks that a phone number was entered and, while time is 0, asks the server to send a
 * code. On success RxClick runs a 60-second countdown on that view. Tapping next checks that
 * phone, code and new password are all non-blank, posts them as a LoginBean JSON body, and on
 * success shows a one-button dialog whose dismissal logs the user out through unLogin. A Handler
 * holds a separate countdown driven by the time field.
 */
package com.evnetix.cailgou.ui.activity.person;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.LoginBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.rxjava.RxClick;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */

public class EditPasswordActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.tv_send_code)
    TextView tv_send_code;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.et_password)
    EditText et_password;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_edit_password);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "修改密码", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
    }

    @Event(value = {R.id.tv_send_code, R.id.tv_next})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    toast("请输入手机号接收验证码");
                    return;
                }
                // The code request is sent only while time is 0. A positive value means a
                // countdown is still running, so the tap is refused with a toast.
                if (time == 0) {
                    getMobileCode();

                } else {
                    toast("您操作得太频繁了,请稍等");
                }
                break;
            case R.id.tv_next:
                // Each input is trimmed before both the blank check and the request.
                // Whitespace-only input is therefore rejected, and surrounding spaces never reach
                // the server.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    toast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    toast("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    toast("密码不能为空");
                    return;
                }
                LoginBean userBean = new LoginBean();
                userBean.mobile = et_phone.getText().toString().trim();
                userBean.code = et_code.getText().toString().trim();
                userBean.pwd = et_password.getText().toString().trim();
                httpPOST("/api/app/merchant/mchinfo/updatePwd", JsonUtils.Object2Json(userBean), new MyRequestCallBack() {
                    @Override
                    public void succeed(String info_data) {
                        // unLogin is triggered by the dismiss listener, not by the button. Any
                        // close that dismisses the dialog ends the session, so the user must log
                        // in again with the new password.
                        DialogUtils.singleDialog(context, "提示", "修改密码成功,重新登录", "登录", null)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        unLogin();
                                    }
                                });
                    }
                }, true);
                break;
        }
    }

    private void getMobileCode() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mobile", et_phone.getText().toString().trim());
        httpGET("/api/app/merchant/mchinfo/mobileCode", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // The countdown starts only after the server confirms that the code was sent. A
                // failed request leaves the view as it was.
                RxClick.startTime(context, tv_send_code, 60L, "获取验证码", R.color.color_sendCode, R.drawable.rectangle_border_fe6700_max);
            }
        }, true);
    }

    /**
     * Seconds left in the Handler countdown. A value of 0 means idle, and only then does onClick
     * allow a new code request.
     */
    int time = 0;
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each 1000 message greys the view while time is positive, shows the decremented count
            // and schedules the next tick one second later. For example, with time 3 the ticks
            // show "2s ", "1s " and "0s ". The next tick sees 0, restores the orange style and the
            // label, and removes pending ticks.
            if (msg.what == 1000) {
                if (time > 0) {//更新时间
                    tv_send_code.setBackgroundResource(R.drawable.rectangle_border_cccccc_max);
                    tv_send_code.setTextColor(Color.LTGRAY);
                    tv_send_code.setText((--time) + "s ");
                    mHander.sendEmptyMessageDelayed(1000, 1000);
                } else {
                    //更新 控件 状态
                    tv_send_code.setBackgroundResource(R.drawable.rectangle_border_fe6700_max);
                    tv_send_code.setTextColor(0xFFFE6700);
                    tv_send_code.setText("获取验证码");
                    mHander.removeMessages(1000);
                }
            }
        }
    };
}
