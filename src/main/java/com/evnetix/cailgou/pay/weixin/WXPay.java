/*
 * Starts a WeChat payment and turns its later result broadcast into WXPayResultCallBack calls. The
 * constructor registers a receiver for the WxPayReturn_default action. doPay stores the callback,
 * checks that WeChat is installed and recent enough, parses the JSON pay parameters and sends a
 * PayReq. The result reaches the receiver, which unregisters itself, maps payCode to success,
 * error or cancel, and drops the callback. unregister covers the case where no result broadcast
 * ever arrives.
 */
package com.evnetix.cailgou.pay.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.OrderWeixinPay;
import com.evnetix.cailgou.utils.JsonUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.common.util.LogUtil;

/**
 * 微信
 */

public class WXPay {
    /**
     * Error codes passed to onError; PayUtils maps each to a message.
     */
    public static final int NO_OR_LOW_WX = 1;
    public static final int ERROR_PAY_PARAM = 2;
    public static final int ERROR_PAY = 3;
    private static WXPay mWXPay;
    private BaseActivity context;
    private String mPayParam;
    private WXPayResultCallBack mCallback;
    private BroadcastReceiver wxPayReturnBroadcast = new BroadcastReceiver() {// 监听 微信支付回调

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("WxPayReturn_default".equals(action)) {
                // Unregisters on the first matching broadcast, so one WXPay instance handles at
                // most one payment result.
                if (wxPayReturnBroadcast != null) {
                    context.unregisterReceiver(this);
                }
                int payCode = intent.getIntExtra("payCode", 0);
                String payError = intent.getStringExtra("payError");

                if (mCallback == null) {
                    return;
                }

                // For example, payCode -2 reaches onCancel; a value other than 0, -1 or -2 calls
                // nothing but still clears the callback below.
                if (payCode == 0) {
                    // 支付成功
                    mCallback.onSuccess();
                } else if (payCode == -1) {
                    // 支付失败
                    mCallback.onError(ERROR_PAY);
                    LogUtil.i("***********WXPay收到支付错误的广播：" + payError);
                } else if (payCode == -2) {
                    // 用户取消
                    mCallback.onCancel();
                }
                // Cleared so a repeated result cannot reach the same callback twice.
                mCallback = null;
            }
        }
    };

    public WXPay(BaseActivity context) {
        this.context = context;
        // 微信支付回调 注册广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction("WxPayReturn_default");
        // From Android 13 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(wxPayReturnBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(wxPayReturnBroadcast, filter);
        }
    }

    public void unregister() {
        if (wxPayReturnBroadcast != null) {
            // Unregistering a receiver that is no longer registered, for example after onReceive
            // already did so, throws IllegalArgumentException, which is logged and swallowed.
            try {
                context.unregisterReceiver(wxPayReturnBroadcast);
            } catch (IllegalArgumentException e) {
                LogUtil.e("WXPay -unregister - wxReturnBroadcast已经注销过了 ");
            }
        }
    }

    public void doPay(String pay_param, WXPayResultCallBack callback) {
        mPayParam = pay_param;
        mCallback = callback;

        // 将微信支付的 APPID 注册到 微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // Registers the app id with the WeChat SDK before the install check and sendReq are used.
        api.registerApp(AppConfig.WX_APPID);
        IWXAPI msgApi = api;
        if (!check(msgApi)) {
            if (mCallback != null) {
                mCallback.onError(NO_OR_LOW_WX);
            }
            return;
        }

        if (TextUtils.isEmpty(mPayParam)) {
            if (mCallback != null) {
                mCallback.onError(ERROR_PAY_PARAM);
            }
            return;
        }

        OrderWeixinPay.WxInfo wxInfo = JsonUtils.parseJson(mPayParam, OrderWeixinPay.WxInfo.class);

        // All seven signed fields are required; any empty one ends the call with ERROR_PAY_PARAM,
        // and no request is sent.
        if (TextUtils.isEmpty(wxInfo.appid) ||
                TextUtils.isEmpty(wxInfo.partnerid) ||
                TextUtils.isEmpty(wxInfo.prepayid) ||
                TextUtils.isEmpty(wxInfo.packageValue) ||
                TextUtils.isEmpty(wxInfo.noncestr) ||
                TextUtils.isEmpty(wxInfo.timestamp) ||
                TextUtils.isEmpty(wxInfo.sign)) {
            if (mCallback != null) {
                mCallback.onError(ERROR_PAY_PARAM);
            }
            return;
        }

        PayReq request = new PayReq();
        request.appId = wxInfo.appid;
        request.partnerId = wxInfo.partnerid;
        request.prepayId = wxInfo.prepayid;
        request.packageValue = wxInfo.packageValue;
        request.nonceStr = wxInfo.noncestr;
        request.timeStamp = wxInfo.timestamp;
        request.sign = wxInfo.sign;
        // Returns without a result; the outcome is delivered later through wxPayReturnBroadcast.
        api.sendReq(request);// 调起微信支付

    }

    // 已安装微信且版本支持支付接口
    private boolean check(IWXAPI msgApi) {
        // Both conditions are needed: WeChat must be installed and must report a supported API
        // level of at least this threshold.
        return msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= 0x22000001;
    }

    public interface WXPayResultCallBack {// 定义接口

        void onSuccess();

        /**
         * @param error_code 错误码（1代表未安装微信或微信版本过低，2代表参数错误，3代表支付错误）
         */
        void onError(int error_code);

        void onCancel();

    }

}
