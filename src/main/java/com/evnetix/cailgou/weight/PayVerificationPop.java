/*
 * Shows a bottom popup for confirming a phone number with an SMS code before a payment step. The
 * constructor dims the host activity, registers a countdown receiver on it and shows the popup.
 * setView then wires the two buttons: one requests a code through getCode, and the other checks
 * the entered code through goVerification. Both requests read the shared mobile field, and codeBtn
 * is shared by the click handler, the request callback and the receiver. Dismissing the popup
 * restores the window's opacity and unregisters the receiver, so every shown instance must be
 * dismissed to avoid leaking the registration.
 */
package com.evnetix.cailgou.weight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.weight.rxjava.RxClick;
import com.evnetix.cailgou.weight.rxjava.RxThrottleClick;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;

public class PayVerificationPop extends PopupWindow {

    /**
     * Package-visible rather than private. It is assigned in setView, restyled by
     * CountDownReceiver and handed to RxClick.startTime once a code has been sent.
     */
    TextView codeBtn;
    private BaseActivity activity;
    private CountDownReceiver timeReceiver;
    /**
     * Countdown length passed to RxClick.startTime after a successful send.
     */
    private long codeTime = 60L;
    public static final long CODE_TIME_MILLI = 60000L;  // 倒计时总时间
    /**
     * Intent action for a countdown tick. The receiver reads the remaining seconds from the
     * COUNTDOWN_TIME extra.
     */
    public static String COUNTDOWN_INNER = "countdown_inner";
    public static String COUNTDOWN_END = "countdown_end";
    public static String COUNTDOWN_TIME = "countdown_time";
    /**
     * Holds the constructor value at first, but both click handlers overwrite it with the trimmed
     * text of the phone field. Requests therefore always send what the user last typed.
     */
    private String mchId = "";
    private String bizUserID = "";
    private String mobile = "";
    private VerificationSuccessListener verificationSuccessListener;

    public void setVerificationSuccessListener(VerificationSuccessListener mVerificationSuccessListener) {
        this.verificationSuccessListener = mVerificationSuccessListener;
    }

    /**
     * The activity must be a BaseActivity, or the cast below throws ClassCastException. The popup
     * relies on it for toasts, empty checks and HTTP calls.
     */
    public PayVerificationPop(final Activity context, View showView, String mchID, String bizUserID, String mobile) {
        super(context);
        this.activity     = (BaseActivity) context;
        this.mchId        = mchID;
        this.bizUserID    = bizUserID;
        this.mobile       = mobile;

        // 设置窗口透明度
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Dims the whole host window to half opacity while the popup is open. onDismiss sets it
        // back to 1.
        lp.alpha = 0.5f;
        context.getWindow().setAttributes(lp);

        timeReceiver = new PayVerificationPop.CountDownReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(COUNTDOWN_INNER);
        intentFilter.addAction(COUNTDOWN_END);
        // Registered on the activity, not the popup. doDismiss is the only place that unregisters
        // it.
        activity.registerReceiver(timeReceiver, intentFilter);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_pay_verification, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Takes half the screen height and the full width, anchored to the bottom by
        // showAtLocation below.
        setHeight(DensityUtil.getScreenHeight() / 2);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // A background drawable is set so that outside touches can close the popup; the colour
        // itself is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        this.showAtLocation(showView, Gravity.BOTTOM, 0, 0);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
                doDismiss();
            }
        });

        // Runs after showAtLocation, so the views are bound while the popup is already visible.
        setView(view);
    }

    private void setView(final View view) {
        final EditText mobileEdit    = (EditText) view.findViewById(R.id.popPayVerification_MobileEdit);
        final EditText codeEdit      = (EditText) view.findViewById(R.id.popPayVerification_CodeEdit);
        codeBtn                      = (TextView) view.findViewById(R.id.popPayVerification_getCode);
        TextView saveBtn             = (TextView) view.findViewById(R.id.popPayVerification_Btn);

        mobileEdit.setText(mobile);

        // Checks the phone number (not empty, then ProveUtil.isMobile2) before requesting a code.
        // The first failing check shows a toast and stops.
        RxClick.proxyOnClickListener(2, codeBtn, new RxThrottleClick() {
            @Override
            public void onClick(View view) {
                mobile = mobileEdit.getText().toString().trim();
                if (activity.isEmpty(mobile)) {
                    activity.toast("请填写联系电话");
                    return;
                }
                if (!ProveUtil.isMobile2(mobile)) {
                    activity.toast("请填写正确的联系电话");
                    return;
                }
                getCode();
            }
        });

        // Checks run in order: phone empty, phone format, then code empty. Only when all pass is
        // the code sent for checking.
        RxClick.proxyOnClickListener(2, saveBtn, new RxThrottleClick() {
            @Override
            public void onClick(View view) {
                mobile = mobileEdit.getText().toString().trim();
                String code  = codeEdit.getText().toString().trim();

                if (activity.isEmpty(mobile)) {
                    activity.toast("请填写联系电话");
                    return;
                }
                if (!ProveUtil.isMobile2(mobile)) {
                    activity.toast("请填写正确的联系电话");
                    return;
                }
                if (activity.isEmpty(code)) {
                    activity.toast("请填写验证码");
                    return;
                }
                goVerification(code);
            }
        });
    }

    // 发送验证码
    private void getCode () {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userPhone", mobile);
        paramsMap.put("bizUserId", bizUserID);
        paramsMap.put("userId", mchId);
        // Fixed request values sent with every code request.
        paramsMap.put("memberType", "3");
        paramsMap.put("source", "1");
        activity.httpGET("/api/app/merchant/member/sendCode", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                activity.toast("验证码获取成功");
                // The countdown starts only after the server confirms the send. A failed request
                // leaves the button usable.
                RxClick.startTime(activity, codeBtn, codeTime, "获取手机验证码", R.color.color_white, R.drawable.shape_theme_3);
            }
        }, true);
    }
    // 核对验证码
    private void goVerification (String code) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone", mobile);
        paramsMap.put("bizUserId", bizUserID);
        paramsMap.put("code", code);
        activity.httpGET("/api/app/merchant/member/vaildCode", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                activity.toast("已成功认证");
                // The listener is optional. On a successful check the popup is dismissed whether
                // or not a listener is set, which also runs doDismiss.
                if (verificationSuccessListener != null) verificationSuccessListener.onSuccessClick();
                PayVerificationPop.this.dismiss();
            }
        }, true);
    }


    // 开启定时器的广播接收器
    public class CountDownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (COUNTDOWN_INNER.equals(action)) {
                codeBtn.setEnabled(false);
                // Shows the remaining seconds from the intent extra. A missing extra displays -1.
                codeBtn.setText( intent.getIntExtra(PayVerificationPop.COUNTDOWN_TIME, -1) + "s后重新发送");
                codeBtn.setTextColor(context.getResources().getColor(R.color.themeColor));
                codeBtn.setBackgroundResource(R.drawable.shape_f0_3);
            } else if (COUNTDOWN_END.equals(action)) {
                // Restores the button to its original enabled text and colours, matching the
                // values passed to startTime.
                codeBtn.setEnabled(true);
                codeBtn.setText("获取手机验证码");
                codeBtn.setTextColor(context.getResources().getColor(R.color.white));
                codeBtn.setBackgroundResource(R.drawable.shape_theme_3);
            }
        }
    }
    // 销毁广播
    private void doDismiss () {
        if (timeReceiver != null) activity.unregisterReceiver(timeReceiver);
    }

    public interface VerificationSuccessListener {
        void onSuccessClick ();
    }

}
