/*
 * Drives a forgot-password screen where the user enters a phone number, requests a verification
 * code, types the code and a new password, and submits. Three text watchers keep the confirm
 * button clickable only while all three fields are non-empty. onClickMethod sends button clicks to
 * getForgetCode or confirmVerify, which post to the server through getNetData and handle the reply
 * in a callback. A successful code request disables the code button and starts timerUtil, whose
 * timerLeft and timerFinish callbacks show the countdown and then re-enable the button; onDestroy
 * detaches those callbacks.
 */
package com.evnetix.cailgou.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.entity.login.LoginCodeEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.util.TimerUtil;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.myinterface.MyTimerInterCallback;
import com.nortalin.sdk.util.LogUtil;
import com.nortalin.sdk.util.MyTimerUtil;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;

import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements MyTimerInterCallback {

    /**
     * Countdown for requesting a code again, created in onCreate with this activity as its
     * callback.
     */
    private MyTimerUtil timerUtil;
    /**
     * 1000 * 60 = 60,000, passed as the first argument to createTimer, with 1000 as the second.
     */
    private static long TIME_COUNT = 1000 * 60;
    private static String CODE_THREAD = "forget_pwd_code";
    private static String FORGET_PWD = "forget_pwd";

    @Bind(R.id.forget_pwd_head)
    HeadView headView;

    @Bind(R.id.forget_pwd_phone)
    EditText phoneEdit;

    @Bind(R.id.forget_pwd_code)
    EditText codeEdit;

    @Bind(R.id.forget_pwd_code_btn)
    TextView codeBtn;

    @Bind(R.id.forget_pwd_new)
    EditText newPwdEdit;

    @Bind(R.id.forget_pwd_look_pwd)
    ImageView lookPwd;

    @Bind(R.id.forget_pwd_btn)
    TextView confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

        // Views must be bound before createTimer and initView run, since initView and the timer
        // callbacks use the bound fields.
        ButterKnife.bind(this);
        timerUtil = TimerUtil.getInstence().createTimer(TIME_COUNT, 1000, this, 0);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        headView.setBack(1, getString(R.string.login_forget_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        lookPwd.setOnTouchListener(lookPwdTouchListener);
        phoneEdit.addTextChangedListener(phoneTextChanged);
        codeEdit.addTextChangedListener(codeTextChanged);
        newPwdEdit.addTextChangedListener(pwdTextChanged);

        // Needed after ButterKnife.bind: attaching a click listener in the binder makes the button
        // clickable, so it is switched back off until the watchers find all three fields filled.
        setConfirmBtnClickable(false);

        // A saved phone number prefills the field with the cursor at its end. The setText fires
        // phoneTextChanged, which leaves the button off because code and password are still empty.
        String phone = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
        if (!ProveUtil.isTextEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phoneEdit.length());
        }
    }

    @OnClick({R.id.forget_pwd_code_btn, R.id.forget_pwd_btn})
    public void onClickMethod(View view){
        // Any other id matches no case and does nothing.
        switch (view.getId()){
            case R.id.forget_pwd_code_btn:
                getForgetCode();
                break;
            case R.id.forget_pwd_btn:
                confirmVerify();
                break;
        }
    }

    //验证
    private void confirmVerify(){
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String pwd = newPwdEdit.getText().toString();

        // The empty checks repeat the watchers' rule on click and report the first missing field
        // in the order phone, code, password. Unlike getForgetCode, the phone format is not
        // checked here.
        if(ProveUtil.isTextEmpty(phone)){
            Toast.makeText(this, R.string.login_error_not_phone, Toast.LENGTH_SHORT).show();
            return;
        }else if(ProveUtil.isTextEmpty(code)){
            Toast.makeText(this, R.string.login_forget_error_code, Toast.LENGTH_SHORT).show();
            return;
        }else if(ProveUtil.isTextEmpty(pwd)){
            Toast.makeText(this, R.string.login_forget_error_pwd, Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String,String> params = getHashMap();
        params.put("phone",phone);
        params.put("code",code);
        params.put("pwd",pwd);

        getNetData("/api/user/retrievePassword", params, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                try {
                    BaseEntityHttpResult baseEntityHttpResult = BaseEntityHttpResult.paramsJson(data);
                    // On SUCCESS the timer's onFinish is called before the screen closes. Any
                    // other state shows the server's message and keeps the screen open with its
                    // input intact.
                    if(TextUtils.equals(baseEntityHttpResult.getState(), HttpCode.SUCCESS)){
                        timerUtil.onFinish();
                        Toast.makeText(mActivity, R.string.login_forget_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }else if(!TextUtils.equals(baseEntityHttpResult.getState(), HttpCode.SUCCESS)){
                        Toast.makeText(mActivity, baseEntityHttpResult.getMessageContent(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that fastjson cannot parse shows a generic error and is also logged.
                    Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                    LogUtil.e("LoginNewActivity",e);
                }
            }
        });

    }

    //验证码
    private void getForgetCode() {
        String phone = phoneEdit.getText().toString();

        // Empty input is reported before the format check, so isMobile only sees non-empty text.
        if (ProveUtil.isTextEmpty(phone)) {
            Toast.makeText(this, R.string.login_error_not_phone, Toast.LENGTH_SHORT).show();
            return;
        }else if (!ProveUtil.isMobile(phone)) {
            Toast.makeText(this, R.string.login_error_not_illegal, Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = getHashMap();
        params.put("phone", phone);

        getNetData( "/api/common/sendCode", params, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // The code button is locked and the countdown starts only when the server state
                // is SUCCESS.
                try {
                    LoginCodeEntity loginCodeEntity = LoginCodeEntity.paramsJson(data);
                    if(TextUtils.equals(loginCodeEntity.getState(), HttpCode.SUCCESS)){
                        codeBtn.setEnabled(false);
                        codeBtn.setBackgroundResource(R.drawable.login_code_checked);
                        timerUtil.onStart();
                        toast("验证码已发送到手机，请注意查收！");
                    }else if(!TextUtils.equals(loginCodeEntity.getState(), HttpCode.SUCCESS)){
                        // On a non-success state the code button stays enabled and no countdown
                        // starts, so the user can ask again at once.
                        Toast.makeText(mActivity, loginCodeEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Press-and-hold reveal for the new password. While the finger is down or moving, the field
     * gets input type 144, and on release it gets 129. The cursor is moved back to the end after
     * each switch. Returning true consumes every event, so the image gets no click handling of its
     * own.
     */
    private View.OnTouchListener lookPwdTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    newPwdEdit.setInputType(144);
                    newPwdEdit.setSelection(newPwdEdit.getText().length());
                    break;
                case MotionEvent.ACTION_UP:
                    newPwdEdit.setInputType(129);
                    newPwdEdit.setSelection(newPwdEdit.getText().length());
                    break;
            }
            return true;
        }
    };


    private TextWatcher phoneTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Before each edit the cursor is put at the end of the old text; the other two
            // watchers do the same for their fields.
            phoneEdit.setSelection(s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Here the local phone holds the code field's text and s holds the phone text.
            // Together with pwd, all three fields are still tested. s is used because it already
            // holds the edited field's new content.
            String phone = codeEdit.getText().toString();
            String pwd = newPwdEdit.getText().toString();
            if (phone.length() > 0 && s.length() > 0 && pwd.length() > 0) {
                setConfirmBtnClickable(true);
            } else {
                setConfirmBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher codeTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            codeEdit.setSelection(s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = phoneEdit.getText().toString();
            String pwd = newPwdEdit.getText().toString();
            // Example: phone "138", code "" and password "abc" give s.length() 0, so the button is
            // switched off until a code is typed.
            if (phone.length() > 0 && s.length() > 0 && pwd.length() > 0) {
                setConfirmBtnClickable(true);
            } else {
                setConfirmBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher pwdTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            newPwdEdit.setSelection(s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            if (phone.length() > 0 && s.length() > 0 && code.length() > 0) {
                setConfirmBtnClickable(true);
            } else {
                setConfirmBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Only focusability, clickability and background change; the binder's click listener stays
     * attached, so clicks are gated by clickability alone.
     */
    private void setConfirmBtnClickable(boolean isClickable) {
        if (isClickable) {
            confirmBtn.setFocusable(true);
            confirmBtn.setClickable(true);
            confirmBtn.setBackgroundResource(R.drawable.login_btn);
        } else {
            confirmBtn.setFocusable(false);
            confirmBtn.setClickable(false);
            confirmBtn.setBackgroundResource(R.drawable.login_btn_normal);
        }
    }

    @Override
    public void timerLeft(long millisUntilFinished) {
        // codeBtn is null once the binder's unbind has run, so late ticks are skipped. The label
        // joins login_code_last_time, millisUntilFinished exactly as the timer passes it, and
        // login_code_last_time2.
        if (codeBtn != null) {
            codeBtn.setEnabled(false);
            codeBtn.setText(getString(R.string.login_code_last_time) + millisUntilFinished
                    + getString(R.string.login_code_last_time2));
        }
    }

    @Override
    public void timerFinish() {
        // Restores the enabled state, normal background and original label so another code can be
        // requested.
        if (codeBtn != null) {
            codeBtn.setEnabled(true);
            codeBtn.setBackgroundResource(R.drawable.login_code_normal);
            codeBtn.setText(getString(R.string.login_code));
        }
    }

    /**
     * A cancelled countdown leaves the code button in whatever state the last tick set.
     */
    @Override
    public void timerCancel() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity as the timer's callback so ticks after destruction no longer reach
        // its views.
        timerUtil.setCallback(null);
    }
}
