/*
 * Drives a login screen that uses a code sent by SMS. The phone field is prefilled from the
 * launching intent's "phone" extra. One button requests a code from /api/common/sendCode, and
 * another submits the phone and code to /api/user/loginVerifyCodeConfirm. A MyTimerUtil created in
 * addListener keeps the code button locked with a countdown after a successful send, and its
 * finish callback unlocks the button. A successful login copies the returned user data into the
 * app object and the UserShared preference file, opens MainActivity and finishes with RESULT_OK.
 */
package com.evnetix.cailgou.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.main.MainActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.login.LoginCodeEntity;
import com.evnetix.cailgou.bean.LoginEntity;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.util.TimerUtil;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.myinterface.MyTimerInterCallback;
import com.nortalin.sdk.util.MyTimerUtil;
import com.evnetix.cailgou.utils.SharedUtil;

import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VerifyPhoneActivity extends BaseActivity {
    @ViewInject(R.id.login_head)
    HeadView headView;
    @ViewInject(R.id.login_phone)
    EditText et_phone;
    @ViewInject(R.id.login_code)
    EditText et_code;
    @ViewInject(R.id.login_code_btn)
    TextView codeBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        // Fields marked @ViewInject stay null until this inject runs, so it must come before
        // addListener, which touches headView, et_phone and codeBtn.
        x.view().inject(mActivity);
        addListener();
    }
    /**
     * xUtils registers this for the three listed ids. In the help dialog only the left button does
     * anything, by dialling the support number; the other two callbacks are empty.
     */
    @Event({R.id.login_code_btn,R.id.tv_login,R.id.tv_help})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.login_code_btn:
                getLoginCode();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_help:
                DialogUtils.twoDialog(mActivity, "联系客服", "客服电话4000000000\n\n工作时间08:30-17:30", "拨打", "关闭", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void min() {
                    }
                    @Override
                    public void right() {
                    }
                    @Override
                    public void left() {
                        callDial("4000000000");
                    }
                });
                break;
            default:break;
        }
    }
    /**
     * Checks the phone first and then the code, showing one toast for the first empty field and
     * sending nothing. Because of trim, input made only of spaces counts as empty.
     */
    private void login() {

        String phone=et_phone.getText().toString().trim();
        String code=et_code.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            toast("手机号不能为空");
        }else if(TextUtils.isEmpty(code)){
            toast("验证码不能为空");
        }else{
            Map<String,String>map=getHashMap();
            map.put("phone", phone);
            map.put("code", code);
            getNetData("/api/user/loginVerifyCodeConfirm", map, new MyRequestCallBack() {
                @Override
                public void succeed(String result) {
                    LoginCodeEntity stateEntity=LoginCodeEntity.paramsJson(result);
                    // The response is read twice. It is first read as a state envelope, and only
                    // when the state equals HttpCode.SUCCESS is the same string parsed as user
                    // data. Any other state shows the server message and leaves the screen
                    // unchanged.
                    if(!TextUtils.equals(stateEntity.getState(), HttpCode.SUCCESS)){
                        Toast.makeText(mActivity, stateEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    timerUtil.onFinish();
                    LoginEntity loginEntity=LoginEntity.paramsJson(result);
                    // The app fields and the preference writes below hold the same session values.
                    // The phone typed here, not a server field, is stored as both account and
                    // telephone.
                    app.token=loginEntity.getToken();
                    app.uId=loginEntity.getId();
                    app.siteId=loginEntity.siteId;
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, loginEntity.getId());
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, loginEntity.getPartnerId());
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, loginEntity.getToken());
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, loginEntity.getName());
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, loginEntity.getContactMobile());
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, loginEntity.getImage());
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME,UserShared.USER_ACCOUNT, phone);
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME,UserShared.USER_TELEPHONE,phone);
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME,UserShared.USER_ISDT, loginEntity.isDt);
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME,UserShared.SITE_ID, loginEntity.siteId);
                    // Setting RESULT_OK before finish lets a caller that started this screen for a
                    // result see that login succeeded.
                    startActivity(new Intent(mActivity,MainActivity.class));
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
    @Override
    protected void addListener() {
        headView.setBack(0,"验证短信",null);
        et_phone.setText(getIntent().getStringExtra("phone"));
        // The timer is created here but not started; getLoginCode starts it only after a send
        // succeeds.
        timerUtil=TimerUtil.getInstence().createTimer(60000, 1000, new MyTimerInterCallback() {
            @Override
            public void timerLeft(long millisUntilFinished) {
                codeBtn.setEnabled(false);
                // The remaining value from the timer is placed between two string resources as
                // received, with no conversion.
                codeBtn.setText(getString(R.string.login_code_last_time)+millisUntilFinished+getString(R.string.login_code_last_time2));
            }
            @Override
            public void timerFinish() {
                // Re-enables the button and swaps the background set at send time back to the
                // normal drawable.
                codeBtn.setEnabled(true);
                codeBtn.setBackgroundResource(R.drawable.login_code_normal);
                codeBtn.setText(getString(R.string.login_code));
            }
            @Override
            public void timerCancel() {
            }
        }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer callbacks hold references to codeBtn, so detaching them stops later timer
        // events from reaching the views of this destroyed screen.
        timerUtil.setCallback(null);
    }

    /**
     * Null until addListener runs from onCreate; both login and getLoginCode rely on it being set
     * by then.
     */
    private MyTimerUtil timerUtil;
    /**
     * Needs only a non-empty trimmed phone; an empty one gives a toast and sends no request.
     */
    private void getLoginCode(){
        String phone=et_phone.getText().toString().trim();
        if(TextUtil.isEmpty(phone)){
            toast("手机号不能为空");
        }else{
            Map<String,String>map=getHashMap();
            map.put("phone", phone);
            getNetData("/api/common/sendCode", map, new MyRequestCallBack() {
                @Override
                public void succeed(String result) {
                    // The button is locked and the countdown starts only when the state is SUCCESS.
                    try {
                        LoginCodeEntity loginCodeEntity=LoginCodeEntity.paramsJson(result);
                        if(TextUtils.equals(loginCodeEntity.getState(), HttpCode.SUCCESS)){
                            codeBtn.setEnabled(false);
                            codeBtn.setBackgroundResource(R.drawable.login_code_checked);
                            timerUtil.onStart();
                            toast("验证码已发送到手机，请注意查收！");
                        }else if(!TextUtils.equals(loginCodeEntity.getState(), HttpCode.SUCCESS)){
                            Toast.makeText(mActivity, loginCodeEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A response that fastjson cannot parse ends here with a generic error
                        // toast, and the button is left enabled.
                        Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

}
