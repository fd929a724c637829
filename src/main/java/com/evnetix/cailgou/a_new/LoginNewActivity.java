/*
 * Login screen with two modes chosen by flag: "1" for account and password, "2" for phone and SMS
 * code. initUi swaps the two text fields with the inputStr slots, so each mode keeps what was
 * typed in it: slots 0 and 1 hold the mode-1 name and password, and slots 2 and 3 hold the mode-2
 * phone and code. Requesting a code starts a 60-second countdown driven by messages to mHander,
 * and a nonzero time blocks repeat requests. Submitting posts a LoginBean. The server may force
 * SMS mode; otherwise the returned user data is stored in app fields and shared preferences, and
 * the next activity is chosen from oldSystem and the token.
 */
package com.evnetix.cailgou.a_new;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.LoginBean;
import com.evnetix.cailgou.activity.main.MainActivity;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.staticclass.UserShared;
import com.evnetix.cailgou.util.JsonUtils;
import com.nortalin.sdk.util.SharedUtil;

import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginNewActivity extends BaseActivity {
    @ViewInject(R.id.tv_one)
    TextView tv_one;
    @ViewInject(R.id.tv_two)
    TextView tv_two;
    @ViewInject(R.id.tv_send_code)
    TextView tv_send_code;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_password)
    EditText et_password;
    /**
     * Seconds left in the code countdown; 0 means idle, and only then may a new code be requested.
     */
    int time = 0;
    /**
     * Slot 1 is only written by initUi when switching from mode 1 to mode 2.
     */
    String[] inputStr = new String[4];
    /**
     * Either "1" or "2"; also sent to the server as loginBean.flag.
     */
    private String flag = "1";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_login);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // Slot 0 is seeded before initUi because mode 1 loads et_name from slot 0.
        inputStr[0] = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");

        initUi();
        // Slot 2 is re-seeded here because the mode-1 branch of initUi has just overwritten it
        // with the still-empty name field.
        inputStr[2] = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");

    }

    /**
     * Bound through the xUtils Event annotation to the send-code button, the two mode tabs and the
     * login button.
     */
    @Event({R.id.tv_send_code, R.id.tv_one, R.id.tv_two, R.id.iv_next})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code://点击获取验证码
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    toast("请输入手机号接收验证码");
                } else {
                    // A nonzero time means a countdown is running.
                    if (time == 0) {
                        getMobileCode();
                    } else {
                        toast("您操作得太频繁了,请稍等");
                    }
                }
                break;
            case R.id.tv_one://点击密码登录
                // initUi runs only on a real mode change. Running it again in the same mode would
                // copy the current fields into the other mode's slots and reload this mode's old
                // values.
                if (!flag.equals("1")) {
                    flag = "1";
                    initUi();
                }
                break;
            case R.id.tv_two://点击验证码登录
                if (!flag.equals("2")) {
                    flag = "2";
                    initUi();
                }
                break;
            case R.id.iv_next://登录
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    toast("请输入用户名或者手机");
                } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    toast("请输入密码或者验证码");
                } else {
                    // Sent as a JSON string in the last argument of getNetData, along with the
                    // app's deviceId.
                    LoginBean loginBean = new LoginBean();
                    loginBean.account = et_name.getText().toString().trim();
                    loginBean.password = et_password.getText().toString().trim();
                    loginBean.flag = flag;
                    loginBean.deviceId = app.deviceId;
                    getNetData(HttpMethod.POST, "/api/common/account/login", getParamsMap(), new MyRequestCallBack() {
                        @Override
                        public void succeed(String result) {
                            LoginBean dataBean = JsonUtils.parseJson(result, LoginBean.class).data;
                            // When the server requires SMS login, the typed name is put into the
                            // phone slot and the code slot is cleared before switching to mode 2.
                            // initUi first saves the fields into slots 0 and 1, then loads slots 2
                            // and 3, so the name remains and the code field is emptied.
                            if (dataBean.open) {//开启短信登录
                                toast("您需要使用短信登录");
                                inputStr[2] = et_name.getText().toString().trim();
                                inputStr[3] = "";
                                flag = "2";
                                initUi();
                            } else {
                                // oldSystem is compared as the string "true". It decides whether
                                // endClientInfo or mchVO supplies the token, user id and site id
                                // written to app and to preferences.
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.OLD_SYSTEM, dataBean.oldSystem);
                                app.oldSystem = dataBean.oldSystem;
                                if (app.oldSystem.equals("true")) {
                                    app.token = dataBean.endClientInfo.token;
                                    app.uId = dataBean.endClientInfo.id;
                                    app.siteId = dataBean.endClientInfo.siteId;
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, dataBean.endClientInfo.id);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, dataBean.endClientInfo.partnerId);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, dataBean.endClientInfo.token);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, dataBean.endClientInfo.name);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, dataBean.endClientInfo.contactMobile);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, dataBean.endClientInfo.image);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ACCOUNT, et_name.getText().toString().trim());
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TELEPHONE, et_name.getText().toString().trim());
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, dataBean.endClientInfo.isDt);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, dataBean.endClientInfo.siteId);
                                } else {
                                    app.token = dataBean.mchVO.mchAppToken;
                                    app.uId = dataBean.mchVO.mchId;
                                    app.siteId = dataBean.mchVO.mchSiteId;
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, dataBean.mchVO.mchId);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, dataBean.mchVO.mchAppToken);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, dataBean.mchVO.mchName);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, dataBean.mchVO.mchContactMobile);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, dataBean.mchVO.mchImage);
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ACCOUNT, et_name.getText().toString().trim());
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TELEPHONE, et_name.getText().toString().trim());
                                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, dataBean.mchVO.mchSiteId);
                                }
                                // With oldSystem "true", a non-empty token opens MainActivity;
                                // otherwise, a non-empty oldSystem and token open HomeActivity.
                                // Every other case starts this login screen again.
                                if (app.oldSystem.equals("true")) {
                                    if (TextUtils.isEmpty(app.token)) {
                                        startActivity(new Intent(mActivity, LoginNewActivity.class));
                                    } else
                                        startActivity(new Intent(mActivity, MainActivity.class));
                                } else {
                                    if (TextUtils.isEmpty(app.oldSystem)) {
                                        startActivity(new Intent(mActivity, LoginNewActivity.class));
                                    } else if (TextUtils.isEmpty(app.token)) {
                                        startActivity(new Intent(mActivity, LoginNewActivity.class));
                                    } else
                                        startActivity(new Intent(mActivity, HomeActivity.class));
                                }
                                // Reached in every branch of the non-SMS path, so this instance
                                // closes even when a new login screen is started.
                                finish();
                            }
                        }
                    }, "ao", JsonUtils.Object2Json(loginBean));
                }
                break;
        }
    }

    /**
     * Sends the deviceId and the trimmed phone number. On success it sets time to 60 and starts
     * the tick loop, removing any pending tick first so only one loop runs.
     */
    private void getMobileCode() {
        Map<String, String> params = getParamsMap();
        params.put("deviceId", app.deviceId);
        params.put("mobile", et_name.getText().toString().trim());
        getNetData("/api/common/account/mobile_code", params, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                time = 60;
                mHander.removeMessages(1000);
                mHander.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * Each 1000 message decrements time, shows it and reposts itself after 1000 ms. Starting from
     * 60, the first tick shows "59s ", the tick at time 1 shows "0s ", and the next tick finds
     * time at 0 and restores the button, which takes about 60 seconds in all.
     */
    Handler mHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    if (time > 0) {
                        tv_send_code.setBackgroundResource(R.drawable.rectangle_border_cccccc_max);
                        tv_send_code.setTextColor(Color.LTGRAY);
                        tv_send_code.setText(--time + "s ");
                        mHander.sendEmptyMessageDelayed(1000, 1000);
                    } else {
                        tv_send_code.setBackgroundResource(R.drawable.rectangle_border_fe6700_max);
                        tv_send_code.setTextColor(0xfffe6700);
                        tv_send_code.setText("获取验证码");
                        mHander.removeMessages(1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the delayed loop does not keep running against this activity's
        // views after destruction.
        mHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so setBounds must be called
     * first to make the underline visible. Mode 1 hides the send button and masks the field as a
     * password. Mode 2 shows the send button and only resets its look when time is 0, so a running
     * countdown keeps its gray text.
     */
    private void initUi() {
        if (flag.equals("1")) {
            tv_one.setTextColor(0xff000000);
            tv_two.setTextColor(0xff999999);
            Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_new_line);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_one.setCompoundDrawables(null, null, null, drawable1);
            tv_two.setCompoundDrawables(null, null, null, null);
            tv_send_code.setVisibility(View.GONE);
            inputStr[2] = et_name.getText().toString().trim();
            inputStr[3] = et_password.getText().toString().trim();
            et_name.setText(inputStr[0]);
            et_password.setText(inputStr[1]);
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et_password.setHint("请输入密码");
        } else {
            tv_one.setTextColor(0xff999999);
            tv_two.setTextColor(0xff000000);
            Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_new_line);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_two.setCompoundDrawables(null, null, null, drawable1);
            tv_one.setCompoundDrawables(null, null, null, null);
            inputStr[0] = et_name.getText().toString().trim();
            inputStr[1] = et_password.getText().toString().trim();
            et_name.setText(inputStr[2]);
            et_password.setText(inputStr[3]);
            // Plain text input, so the typed code stays visible.
            et_password.setInputType(InputType.TYPE_CLASS_TEXT);
            et_password.setHint("请输入验证码");
            tv_send_code.setVisibility(View.VISIBLE);
            if (time == 0) {
                tv_send_code.setBackgroundResource(R.drawable.rectangle_border_fe6700_max);
                tv_send_code.setTextColor(0xfffe6700);
                tv_send_code.setText("获取验证码");
            }
        }
    }
}
