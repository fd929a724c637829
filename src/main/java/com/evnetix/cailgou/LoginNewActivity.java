/*
 * Runs a login screen with two modes, account-and-password (flag "1") and phone-and-SMS-code (flag
 * "2"), switched by two tabs. The inputStr array keeps each mode's typed name and secret while the
 * other mode is shown, and initUi swaps them in and out whenever flag changes. Login posts the
 * entered fields with the flag and device id. On success with open false, the returned merchant
 * session is copied into app and shared preferences and the next screen opens. With open true, the
 * screen is forced into SMS mode instead.
 */
package com.evnetix.cailgou;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.LoginBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.static_class.SystemShared;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.ui.activity.person.AgreementActivity;
import com.evnetix.cailgou.ui.activity.register.RegisterActivity;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.weight.RegisterAgreementView;
import com.evnetix.cailgou.weight.rxjava.RxClick;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginNewActivity extends BaseActivity {
    @ViewInject(R.id.iv_next)
    TextView loginBtn;
    @ViewInject(R.id.login_agreementText)
    TextView agreementText;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.tv_one)
    TextView tv_one;
    @ViewInject(R.id.tv_two)
    TextView tv_two;
    @ViewInject(R.id.tv_send_code)
    TextView tv_send_code;
    /**
     * Send-code requests are made only while this is 0, and initUi restores the send-code button's
     * idle look only when it is 0.
     */
    int time = 0;
    /**
     * Slots 0 and 1 hold the password-mode name and password, slots 2 and 3 the code-mode phone
     * and code; each pair keeps the values of whichever mode is not currently shown.
     */
    String[] inputStr = new String[4];
    /**
     * "1" is password mode and "2" is code mode; the value is also sent as LoginBean.flag, and
     * initUi treats any value other than "1" as code mode.
     */
    private String flag = "1";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_login);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // Slot 0 must be filled before initUi, because initUi in password mode loads the name
        // field from slot 0, so the saved phone becomes the prefilled account.
        inputStr[0] = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
        initUi();
        // Runs after initUi, which had just copied the name field into slot 2, so code mode also
        // starts with the saved phone.
        inputStr[2] = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
        //已登录过的用户不再显示协议勾选
        if (SharedUtil.readStringMethod(UserShared.FILE_NAME, SystemShared.LOGIN_FIRST, "Y").equals("N")) {
            // Returning users get the button enabled outright; otherwise its enabled state follows
            // the agreement checkbox set up below.
            loginBtn.setEnabled(true);
            agreementText.setVisibility(View.GONE);
        }
        // The click position is the index of the highlighted title among the trailing arguments: 0
        // for the service agreement opens AgreementActivity with type 1, 1 for the privacy policy
        // with type 2.
        RegisterAgreementView
                .getBuilder()
                .click("  我已阅读并同意菜乐购的《用户服务协议》与《隐私政策》", ContextCompat.getColor(context, R.color.themeColor), position -> {
                    switch (position) {
                        case 0: {
                            Intent intent = new Intent(context, AgreementActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            break;
                        }
                        case 1: {
                            Intent intent = new Intent(context, AgreementActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                            break;
                        }
                    }

                }, "《用户服务协议》", "《隐私政策》")
                .checkBox(context, agreementText, new RegisterAgreementView.OnImageClickListener() {
                    @Override
                    public void onChecked() {
                        loginBtn.setEnabled(true);
                    }

                    @Override
                    public void onUnChecked() {
                        loginBtn.setEnabled(false);
                    }
                })
                .clickInto(agreementText);
    }


    /**
     * One xUtils-bound handler serves all five clickable views, dispatching on the view id.
     */
    @Event({R.id.iv_next,
            R.id.tv_one,
            R.id.tv_two,
            R.id.iv_register,
            R.id.tv_send_code})
    private void onClick(View v) {//点击事件
        switch (v.getId()) {
            case R.id.iv_next:
                //登录
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    toast("请输入用户名或者手机");
                    return;
                }
                if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    toast("请输入密码或者验证码");
                    return;
                }
                getData();
                break;
            case R.id.tv_one:
                // The guard matters because initUi stores the shown fields into the other mode's
                // slots; rerunning it for the current mode would overwrite those slots and reload
                // stale values.
                if (flag.equals("1"))
                    break;
                flag = "1";
                initUi();
                break;
            case R.id.tv_two:
                if (flag.equals("2"))
                    break;
                flag = "2";
                initUi();
                break;
            case R.id.tv_send_code:
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    toast("请输入手机号接收验证码");
                    return;
                }
                // Only a zero time lets a code request through; otherwise the user just gets a
                // wait message.
                if (time == 0)
                    getMobileCode();
                else
                    toast("您操作得太频繁了,请稍等");
                break;
            case R.id.iv_register: {
                //注册
                Intent intent = new Intent(context, RegisterActivity.class);
                // Request code 111 is matched in onActivityResult to prefill the fields from
                // registration.
                startActivityForResult(intent, 111);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the login body from the trimmed fields, current mode and device id, then posts it as
     * JSON. The success callback either stores the session and leaves, or switches to code mode.
     */
    private void getData() {
        LoginBean loginBean = new LoginBean();
        loginBean.account = et_name.getText().toString().trim();
        loginBean.password = et_password.getText().toString().trim();
        loginBean.flag = flag;
        loginBean.deviceId = app.deviceId;
        httpPOST("api/common/account/login", JsonUtils.Object2Json(loginBean), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                LoginBean bean = JsonUtils.parseJson(info_data, LoginBean.class).data;
                // open false means the login succeeded directly; open true means the server
                // requires an SMS login.
                if (!bean.open) {
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.OLD_SYSTEM, bean.oldSystem);
                    app.token = bean.mchVO.mchAppToken;
                    app.uId = bean.mchVO.mchId;
                    app.contactMobile = bean.mchVO.mchContactMobile;
                    app.siteId = bean.mchVO.mchSiteId;
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, bean.mchVO.mchId);
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, bean.mchVO.mchAppToken);
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, bean.mchVO.mchName);
                    // The saved phone is the server's contact mobile, and addListener reads it
                    // next time to prefill both modes; account and telephone instead keep the
                    // typed account text.
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, bean.mchVO.mchContactMobile);
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, bean.mchVO.mchImage);
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ACCOUNT, et_name.getText().toString().trim());
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TELEPHONE, et_name.getText().toString().trim());
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, bean.mchVO.mchSiteId);
                } else {
                    toast("您需要使用短信登录");
                    // Code-mode slots are set before initUi so the phone field carries the typed
                    // account and the code field starts empty; initUi then saves the current
                    // password-mode values into slots 0 and 1.
                    inputStr[2] = et_name.getText().toString().trim();
                    inputStr[3] = "";
                    flag = "2";
                    initUi();
                    // Returning here keeps the user on this screen, skipping navigation and
                    // finish.
                    return;
                }

                // Runs once the session is stored. Without a token in app, a new login screen
                // replaces this one; with one, the first-login marker is cleared and home opens.
                if (TextUtils.isEmpty(app.token)) {
                    startActivity(new Intent(context, LoginNewActivity.class));
                } else {
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, SystemShared.LOGIN_FIRST, "N");
                    startActivity(new Intent(context, HomeActivity.class));
                }
                context.finish();
            }
        }, true);
    }

    /**
     * Sends the trimmed name field as the mobile number with the device id. On success,
     * tv_send_code goes to RxClick.startTime with 60L and the same label and border drawable that
     * initUi uses for the idle state.
     */
    private void getMobileCode() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceId", app.deviceId);
        paramsMap.put("mobile", et_name.getText().toString().trim());
        httpGET("/api/common/account/mobile_code", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                RxClick.startTime(context, tv_send_code, 60L, "获取验证码", R.color.color_sendCode, R.drawable.rectangle_border_fe6700_max);
            }
        }, true);

    }

    /**
     * Paints the active tab, then saves the shown fields into the leaving mode's slots before
     * loading the entering mode's slots; reversing that order would lose what was typed.
     */
    private void initUi() {
        if (flag.equals("1")) {
            tv_one.setTextColor(Color.parseColor("#000000"));
            tv_two.setTextColor(Color.parseColor("#999999"));
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_new_line);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or the tab underline would not show.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tv_one.setCompoundDrawables(null, null, null, drawableLeft);
            tv_two.setCompoundDrawables(null, null, null, null);
            tv_send_code.setVisibility(View.GONE);
            inputStr[2] = et_name.getText().toString().trim();
            inputStr[3] = et_password.getText().toString().trim();

            et_name.setText(inputStr[0]);
            et_password.setText(inputStr[1]);

            // The password variation masks input in password mode; code mode uses plain text so
            // the code stays visible.
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et_password.setHint("请输入密码");
        } else {
            tv_one.setTextColor(Color.parseColor("#999999"));
            tv_two.setTextColor(Color.parseColor("#000000"));
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_new_line);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tv_two.setCompoundDrawables(null, null, null, drawableLeft);
            tv_one.setCompoundDrawables(null, null, null, null);

            inputStr[0] = et_name.getText().toString().trim();
            inputStr[1] = et_password.getText().toString().trim();

            et_name.setText(inputStr[2]);
            et_password.setText(inputStr[3]);
            //验证码登录
            et_password.setInputType(InputType.TYPE_CLASS_TEXT);
            et_password.setHint("请输入验证码");

            tv_send_code.setVisibility(View.VISIBLE);
            // While a countdown value is pending, the button keeps whatever look it has instead of
            // being reset to the idle label.
            if (time == 0) {
                tv_send_code.setBackgroundResource(R.drawable.rectangle_border_fe6700_max);
                tv_send_code.setTextColor(Color.parseColor("#FE6700"));
                tv_send_code.setText("获取验证码");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fills whichever mode is currently shown, and only for a successful registration that
        // returned data.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (data != null) {
                String account = data.getStringExtra("account");
                String password = data.getStringExtra("password");
                et_name.setText(account);
                et_password.setText(password);
            }
        }
    }

}
