/*
 * Runs a login screen with two modes, account plus password or phone plus SMS code, switched by
 * two radio tabs; isPwd records the mode and decides which pair of fields doLoginVerify reads and
 * which type, "0" or "1", is sent. Text watchers enable the login button only while both fields of
 * a pair hold text. getLoginCode asks the server for an SMS code and, on success, starts a
 * countdown whose callbacks relabel, lock and later unlock the code button. A successful login
 * either opens VerifyPhoneActivity for a result or saves the token and user data and opens
 * MainActivity. Switching to the SMS tab first needs READ_PHONE_STATE, and
 * onRequestPermissionsResult either completes the switch or returns to the password tab.
 */
package com.evnetix.cailgou.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.main.MainActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.login.LoginCodeEntity;
import com.evnetix.cailgou.bean.LoginEntity;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.util.PermissionUtil;
import com.evnetix.cailgou.util.TimerUtil;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.myinterface.MyTimerInterCallback;
import com.nortalin.sdk.util.MyTimerUtil;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;

import java.util.Map;

/**
 * The activity itself is the timer callback: it is passed as this to createTimer, which is how
 * timerLeft and timerFinish get called.
 */
public class LoginActivity extends BaseActivity implements MyTimerInterCallback {
    private static final String READ_PERMISSION = Manifest.permission.READ_PHONE_STATE;
    /**
     * Request code passed to permissionsCheck and matched again in onRequestPermissionsResult.
     */
    private static final int CALL_RESULT_CODE = 1;

    @Bind(R.id.login_head) HeadView headView;
    @Bind(R.id.login_pwd_layout) LinearLayout pwdLayout;
    @Bind(R.id.login_sms_layout) LinearLayout smsLayout;
    @Bind(R.id.login_account) EditText accountEdit;
    @Bind(R.id.login_pwd) EditText pwdEdit;
    @Bind(R.id.login_phone) EditText phoneEdit;
    @Bind(R.id.login_code) EditText codeEdit;
    @Bind(R.id.login_look_pwd) ImageView lookImg;
    @Bind(R.id.login_code_btn) TextView codeBtn;
    @Bind(R.id.login_btn) TextView loginBtn;
    @Bind(R.id.login_forget_pwd) TextView forgetBtn;
    @Bind(R.id.login_tab_group) RadioGroup group;

    private String userName;
    private String userCode;
    private String userPwd;
    private String userPhone;
    /**
     * Starts true, so password mode is assumed until the SMS tab is checked.
     */
    private boolean isPwd = true;
    /**
     * 1 * 60 * 1000 = 60000, passed to createTimer together with the 1 * 1000 step.
     */
    private static long TIME_COUNT = 1 * 60 * 1000;
    /**
     * Created in initView and used by the click and network callbacks, so initView must run before
     * any of them.
     */
    private MyTimerUtil timerUtil;
    private PermissionUtil permissionUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come before initView, which dereferences every bound view.
        ButterKnife.bind(this);
        // Created before initView because tab changes call permissionUtil through
        // setLoginBtnRadioGroupCheck.
        permissionUtil=new PermissionUtil(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(0, getString(R.string.login_title), null);
        lookImg.setOnTouchListener(lookPwdTouchListener);
        // The watchers are attached before the saved account and phone are filled in below, so
        // those setText calls run the watchers too.
        accountEdit.addTextChangedListener(accountTextChanged);
        pwdEdit.addTextChangedListener(pwdTextChanged);
        phoneEdit.addTextChangedListener(phoneTextChanged);
        codeEdit.addTextChangedListener(codeTextChanged);
        // Starts disabled. A prefilled account alone keeps it disabled, because accountTextChanged
        // also needs the password field, which is still empty.
        setLoginBtnClickable(false);

        // One timer is made per activity and reused for every code request; the countdown starts
        // only in getLoginCode.
        timerUtil = TimerUtil.getInstence().createTimer(TIME_COUNT, 1 * 1000, this, 0);

        //获取已经登录过的用户登录信息，显示
        String account = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ACCOUNT, "");
        if (!ProveUtil.isTextEmpty(account)) {
            accountEdit.setText(account);
            // Puts the cursor after the restored text, so typing continues at the end.
            accountEdit.setSelection(accountEdit.length());
        }
        // USER_PHONE is written on login from the server's contact mobile, not from phoneEdit, so
        // this prefill shows that number.
        String phone = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
        if (!ProveUtil.isTextEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phoneEdit.length());
        }
    }

    @OnClick({R.id.login_code_btn, R.id.login_btn, R.id.login_forget_pwd})
    public void onClickMethod(View view) {
        switch (view.getId()) {
            case R.id.login_code_btn:
                getLoginCode();
                break;
            case R.id.login_btn:
                doLoginVerify();
                break;
            case R.id.login_forget_pwd:
                // Opens the reset screen without finishing, so back returns here.
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
        }
    }

    @OnCheckedChanged({R.id.login_tab_pwd, R.id.login_tab_sms})
    public void onRadioGroupCheckChangedListener(RadioButton radioButton, boolean isChecked) {
        // The tab being unchecked also reports here with false and is ignored, so each switch
        // applies its mode once.
        if (isChecked == true) {
            switch (radioButton.getId()) {
                case R.id.login_tab_pwd:
                    setLoginBtnRadioGroupCheck(true);
                    break;
                case R.id.login_tab_sms:
                    setLoginBtnRadioGroupCheck(false);
                    break;
            }
        }
    }

    //密码显示
    private View.OnTouchListener lookPwdTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Pressing or dragging on the eye icon shows the password; lifting the finger masks it
            // again.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Moves the cursor back to the end after the input type change.
                    pwdEdit.setSelection(pwdEdit.getText().length());
                    break;
                case MotionEvent.ACTION_UP:
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdEdit.setSelection(pwdEdit.getText().length());
                    break;
            }
            // Returning true consumes the gesture, so the icon receives the following move and up
            // events.
            return true;
        }
    };
    /**
     * charSequence in onTextChanged is the account text after the edit; it is paired with the
     * password field.
     */
    private TextWatcher accountTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String pwd = pwdEdit.getText().toString();
            // Mirrors the password watcher, so either field of the pair can be edited last.
            if (pwd.length() > 0 && charSequence.length() > 0) {
                setLoginBtnClickable(true);
            } else {
                setLoginBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    private TextWatcher pwdTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // charSequence here is the text before the edit, so the cursor is placed at the end of
            // the old text.
            pwdEdit.setSelection(charSequence.length());
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Despite the name, this holds the account field's text, the partner of the password.
            String phone = accountEdit.getText().toString();
            if (phone.length() > 0 && charSequence.length() > 0) {
                setLoginBtnClickable(true);
            } else {
                setLoginBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    /**
     * Pairs the phone field with the code field for the SMS mode's button state.
     */
    private TextWatcher phoneTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            phoneEdit.setSelection(charSequence.length());
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Holds the code field's text, the partner of the phone number.
            String phone = codeEdit.getText().toString();
            if (phone.length() > 0 && charSequence.length() > 0) {
                setLoginBtnClickable(true);
            } else {
                setLoginBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    private TextWatcher codeTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            codeEdit.setSelection(charSequence.length());
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Holds the phone field's text; for example phone "138" and code "" keeps the button
            // disabled until a code character arrives.
            String phone = phoneEdit.getText().toString();
            if (phone.length() > 0 && charSequence.length() > 0) {
                setLoginBtnClickable(true);
            } else {
                setLoginBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * 验证登录信息
     */
    private void doLoginVerify() {
        // isPwd, set by the tab handler, picks which field pair is read and checked.
        if (isPwd) {
            userName = accountEdit.getText().toString();
            userPwd = pwdEdit.getText().toString();
            if (ProveUtil.isTextEmpty(userName)) {
                Toast.makeText(this, R.string.login_error_not_user, Toast.LENGTH_SHORT).show();
            } else if (ProveUtil.isTextEmpty(userPwd)) {
                Toast.makeText(this, R.string.login_error_not_pwd, Toast.LENGTH_SHORT).show();
            } else {
                // Type "0" marks a password login; the password travels under the "code" key.
                login(userName, userPwd, "0");
            }
        } else {
            userPhone = phoneEdit.getText().toString();
            userCode = codeEdit.getText().toString();
            if (ProveUtil.isTextEmpty(userPhone)) {
                Toast.makeText(this, R.string.login_error_not_phone, Toast.LENGTH_SHORT).show();
            } else if (ProveUtil.isTextEmpty(userCode)) {
                Toast.makeText(this, R.string.login_error_not_code, Toast.LENGTH_SHORT).show();
            } else {
                // Type "1" marks an SMS login with the phone and the received code.
                login(userPhone, userCode, "1");
            }
        }
    }

    /**
     * 登录请求
     */
    private void login(String username, String userPwd, String type) {
        // The same two keys carry either pair: "phone" holds the account or phone, and "code"
        // holds the password or SMS code.
        Map<String, String> map = getHashMap();
        map.put("phone", username);
        map.put("code", userPwd);
        map.put("type", type);

        // Only the succeed path is handled here; the request itself is made by getNetData.
        getNetData("/api/user/login", map, new MyRequestCallBack() {
            @Override
            public void succeed(String json) {
                try {
                    LoginEntity loginEntity = LoginEntity.paramsJson(json);
                    // The login counts only when the returned state equals HttpCode.SUCCESS; any
                    // other state shows the server's message.
                    if (TextUtils.equals(loginEntity.getState(), HttpCode.SUCCESS)) {
                        // In password mode the server can require phone verification; the
                        // countdown is stopped and the result comes back under request code 1111.
                        if (loginEntity.needPhoneVerify&&isPwd) {
                            timerUtil.onFinish();
                            // 到绑定手机界面
                            if(isPwd){
                                startActivityForResult(new Intent(mActivity, VerifyPhoneActivity.class).putExtra("phone",accountEdit.getText().toString().trim()), 1111);
                            }else{
                                startActivityForResult(new Intent(mActivity, VerifyPhoneActivity.class).putExtra("phone",phoneEdit.getText().toString().trim()), 1111);
                            }

                        } else {
                            // The token, id and site id are kept on app for the running session
                            // and also written to shared storage below.
                            app.token = loginEntity.getToken();
                            app.uId = loginEntity.getId();
                            app.siteId=loginEntity.siteId;
                            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, loginEntity.getId());
                            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, loginEntity.getPartnerId());

                            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, loginEntity.getToken());
                            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, loginEntity.getName());
                            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, loginEntity.getContactMobile());
                            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, loginEntity.getImage());
                            // The account written here is what initView reads back to prefill the
                            // account field next time.
                            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ACCOUNT, accountEdit.getText().toString().trim());
                            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TELEPHONE, phoneEdit.getText().toString().trim());
                            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, loginEntity.isDt);
                            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID,loginEntity.siteId);
                            // finish removes the login screen, so back from MainActivity does not
                            // return here.
                            startActivity(new Intent(mActivity, MainActivity.class));
                            finish();
                            timerUtil.onFinish();
                        }
                    } else if (!TextUtils.equals(loginEntity.getState(), HttpCode.SUCCESS)) {
                        Toast.makeText(mActivity, loginEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException exception) {
                    Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void getLoginCode() {
        // Only emptiness is checked before sending; the number format is left to the server.
        String phone = phoneEdit.getText().toString();
        if (ProveUtil.isTextEmpty(phone)) {
            Toast.makeText(this, R.string.login_error_not_phone, Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = getHashMap();
            map.put("phone", phone);
            getNetData("/api/common/sendCode", map, new MyRequestCallBack() {
                @Override
                public void succeed(String json) {
                    // The button is locked and the countdown starts only when the state is
                    // SUCCESS.
                    try {
                        LoginCodeEntity loginCodeEntity = LoginCodeEntity.paramsJson(json);
                        if (TextUtils.equals(loginCodeEntity.getState(), HttpCode.SUCCESS)) {
                            // The button stays locked until timerFinish; timerLeft keeps it
                            // disabled on each tick.
                            codeBtn.setEnabled(false);
                            codeBtn.setBackgroundResource(R.drawable.login_code_checked);
                            timerUtil.onStart();
                            Toast.makeText(mActivity, R.string.login_code_sent, Toast.LENGTH_SHORT).show();
                        } else if (!TextUtils.equals(loginCodeEntity.getState(), HttpCode.SUCCESS)) {
                            Toast.makeText(mActivity, loginCodeEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111://绑定手机成功
                // Only RESULT_OK closes the login screen; a cancelled verification leaves the user
                // here.
                if(resultCode== Activity.RESULT_OK){
                    finish();
                    timerUtil.onFinish();
                }
                break;
        }
    }

    /**
     * 设置登录按钮是否可以点击
     */
    private void setLoginBtnClickable(boolean value) {
        // A non-clickable button does not deliver taps to onClickMethod, and the background shows
        // which state it is in.
        if (value) {
            loginBtn.setFocusable(true);
            loginBtn.setClickable(true);
            loginBtn.setBackgroundResource(R.drawable.login_btn);
        } else {
            loginBtn.setFocusable(false);
            loginBtn.setClickable(false);
            loginBtn.setBackgroundResource(R.drawable.login_btn_normal);
        }
    }

    /**
     * 设置登录按钮及布局改变
     */
    private void setLoginBtnRadioGroupCheck(boolean value) {
        // isPwd follows the tab at once, even on the path below that returns early to ask for the
        // permission.
        isPwd = value;
        if (value) {
            pwdLayout.setVisibility(View.VISIBLE);
            forgetBtn.setVisibility(View.VISIBLE);
            smsLayout.setVisibility(View.GONE);

            // The watchers run only on edits, so the button is checked again here for the pair
            // that is now shown.
            if (accountEdit.getText().length() > 0 && pwdEdit.getText().length() > 0) {
                setLoginBtnClickable(true);
            } else {
                setLoginBtnClickable(false);
            }
        } else {
            // Without the permission the layouts are left as they are; onRequestPermissionsResult
            // calls this method again once the answer arrives.
            if (!permissionUtil.checkPermission(READ_PERMISSION)) {
                permissionUtil.permissionsCheck(READ_PERMISSION, CALL_RESULT_CODE);
                return;
            }
            forgetBtn.setVisibility(View.GONE);

            pwdLayout.setVisibility(View.GONE);
            smsLayout.setVisibility(View.VISIBLE);
            if (phoneEdit.getText().length() > 0 && codeEdit.getText().length() > 0) {
                setLoginBtnClickable(true);
            } else {
                setLoginBtnClickable(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CALL_RESULT_CODE: {
                // When granted, the group's second child is clicked and the SMS layout is applied
                // directly; when denied, the first child is clicked and the app settings are
                // opened.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   group.getChildAt(1).performClick();
                   setLoginBtnRadioGroupCheck(false);
                } else {
                    Toast.makeText(this, R.string.home_read_phones_state, Toast.LENGTH_SHORT).show();
                    group.getChildAt(0).performClick();
                    permissionUtil.startAppSettings();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void timerLeft(long value) {
        if (codeBtn != null) {
            codeBtn.setEnabled(false);
            codeBtn.setText(getString(R.string.login_code_last_time) + value + getString(R.string.login_code_last_time2));
        }
    }

    @Override
    public void timerFinish() {
        if (codeBtn != null) {
            codeBtn.setEnabled(true);
            codeBtn.setBackgroundResource(R.drawable.login_code_normal);
            codeBtn.setText(getString(R.string.login_code));
        }
    }

    @Override
    public void timerCancel() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback passed in createTimer, the timer's link back to this activity and
        // its views.
        timerUtil.setCallback(null);
    }
}
