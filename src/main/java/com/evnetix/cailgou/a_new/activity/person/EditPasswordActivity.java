/*
 * Lets the user change the password: the user first requests a verification code for a phone
 * number, then submits phone, code and new password, and unLogin runs after a success dialog
 * closes. The time field and mHander share a resend countdown. A successful code request sets time
 * to 60 and posts message 1000. Each handled message decrements time, redraws tv_send_code and
 * reposts itself one second later until time reaches zero. onClick reads time to refuse new code
 * requests while the countdown runs, and onDestroy clears pending messages so the loop ends with
 * the screen.
 */
package com.evnetix.cailgou.a_new.activity.person;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.LoginBean;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.view.BackHeadView;

import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class EditPasswordActivity extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.tv_send_code)
    TextView tv_send_code;

    /**
     * Seconds left in the resend countdown, where 0 means a new code may be requested; it is set
     * by getMobileCode's success callback and decremented only in mHander.
     */
    int time = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so its
     * ticks run on the same thread that owns the views they change.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // Example: after time is set to 60, the first message shows "59s " and
                    // reposts, and the sixtieth shows "0s ". The next message finds time at 0,
                    // restores the orange look and stops reposting, so the label counts 59 down to
                    // 0 over about sixty seconds.
                    if (time > 0) {
                        tv_send_code.setBackgroundResource(R.drawable.rectangle_border_cccccc_max);
                        tv_send_code.setTextColor(0xffcccccc);
                        tv_send_code.setText((--time)+"s ");
                        mHander.sendEmptyMessageDelayed(1000,1000);
                    } else {
                        tv_send_code.setBackgroundResource(R.drawable.rectangle_border_fe6700_max);
                        tv_send_code.setTextColor(0xfffe6700);
                        tv_send_code.setText("获取验证码");
                        // Drops any countdown message still queued, so no further tick runs after
                        // the button is reset.
                        mHander.removeMessages(1000);
                    }
                    break;
            }
        }
    };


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

    @Event({R.id.tv_next, R.id.tv_send_code})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:

                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    toast("请输入手机号接收验证码");
                } else {
                    // time is 0 only when no countdown is running, so a new request is refused for
                    // the 60 seconds after a successful one; time changes only on success, so a
                    // failed request leaves the button usable.
                    if (time == 0) {
                        getMobileCode();
                    } else {
                        toast("您操作得太频繁了,请稍等");
                    }
                }
                break;
            case R.id.tv_next:
                // Fields are trimmed and checked in the order phone, code, password; the first
                // empty one shows a message and returns before any request is made.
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


                // The trimmed values go into a LoginBean that is serialized to JSON and sent as
                // the "ao" argument of the POST; nothing is added to the map from getParamsMap
                // here.
                LoginBean userBean = new LoginBean();
                userBean.mobile = et_phone.getText().toString().trim();
                userBean.code = et_code.getText().toString().trim();
                userBean.pwd = et_password.getText().toString().trim();
                getNetData(HttpMethod.POST, "/api/app/merchant/mchinfo/updatePwd", getParamsMap(), new MyRequestCallBack() {
                    @Override
                    public void succeed(String info_data) {
                        // unLogin runs whenever the success dialog is dismissed, so the user has
                        // to sign in again with the new password.
                        DialogUtils.singleDialog(mActivity, "提示", "修改密码成功,重新登录", "登录", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                unLogin();
                            }
                        });
                    }
                }, "ao", JsonUtils.Object2Json(userBean));
                break;
        }
    }

    private void getMobileCode() {
        Map<String, String> paramsMap = getParamsMap();
        paramsMap.put("mobile", et_phone.getText().toString().trim());
        getNetData( "/api/app/merchant/mchinfo/mobileCode" , paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // The 60-second lock starts only after the server accepts the request, and message
                // 1000 is sent at once so the first tick redraws the button immediately.
                time = 60;
                mHander.sendEmptyMessage(1000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears every pending message so the countdown stops updating tv_send_code once the
        // activity is destroyed.
        mHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
