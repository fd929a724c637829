/*
 * Runs an Alipay payment or authorization on a background thread and reports the outcome back on
 * the thread that started it. Each instance serves one purpose, because the constructor chosen
 * decides whether doPay or doAuth has a task object to use. The SDK's blocking call runs in a new
 * Thread. Its result map is then posted through a Handler created on the calling thread, where
 * resultStatus is matched against fixed status strings and routed to the matching callback method.
 */
package com.evnetix.cailgou.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝
 */

public class Alipay {
    /**
     * Codes passed to AlipayResultCallBack.onError; PayUtils turns each into a failure message.
     */
    public static final int ERROR_RESULT = 1;
    public static final int ERROR_PAY = 2;
    public static final int ERROR_NETWORK = 3;

    private Context context;
    private PayTask mPayTask;
    private AuthTask authTask;
    private String OrderInfo;
    private String AuthInfo;
    private AlipayResultCallBack mpayback;
    private AuthResultCallBack mAuthback;

    /**
     * 支付用构造函数
     */
    public Alipay(Context context, String OrderInfo, AlipayResultCallBack mpayback) {

        this.OrderInfo = OrderInfo;
        this.mpayback = mpayback;
        // The context must be an Activity or this cast throws; only doPay works on an instance
        // built here, as authTask stays null.
        mPayTask = new PayTask((Activity) context);
    }

    /**
     * 授权用构造函数
     */
    public Alipay(String AuthInfo, Context context, AuthResultCallBack mAuthback) {

        this.AuthInfo = AuthInfo;
        this.mAuthback = mAuthback;
        // Mirror of the payment constructor: only doAuth works here, since mPayTask stays null.
        authTask = new AuthTask((Activity) context);
    }

    public void doPay() {
        // Created on the calling thread, so doPay must be called from a thread with a Looper, such
        // as the main thread, for the post below to run.
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 调用支付接口，获取支付结果
                final Map<String, String> pay_result = mPayTask.payV2(OrderInfo, true);
                handler.post(new Runnable() {
                    public void run() {
                        if (mpayback == null) {
                            return;
                        }
                        // A null map is still passed to onError, so callbacks must accept a null
                        // result.
                        if (pay_result == null) {
                            // 支付结果解析错误
                            mpayback.onError(pay_result, ERROR_RESULT);
                            return;
                        }

                            /*
                             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                             */
                        String resultStatus = pay_result.get("resultStatus");
                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            mpayback.onSuccess(pay_result);
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            mpayback.onDealing();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户取消支付
                            mpayback.onCancel();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            // 网络连接出错
                            mpayback.onError(pay_result, ERROR_NETWORK);
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            // 订单支付失败
                            mpayback.onError(pay_result, ERROR_PAY);
                        }
                    }
                });
            }
        }).start();
    }

    public void doAuth() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 调用授权接口，获取授权结果
                final Map<String, String> result = authTask.authV2(AuthInfo, true);
                handler.post(new Runnable() {
                    public void run() {
                        if (mAuthback == null) {
                            return;
                        }

                        if (result == null) {
                            mAuthback.onError();
                            return;
                        }

                        // 解析result
                        AuthResult authResult = new AuthResult(result, true);

                        // Success needs both resultStatus 9000 and result_code 200; any other
                        // pair, including 9000 with another code, reports onError.
                        String resultStatus = authResult.getResultStatus();

                        // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            mAuthback.onSuccess();
                        } else {
                            mAuthback.onError();
                        }
                    }
                });
            }
        }).start();
    }

    public interface AlipayResultCallBack {// 定义接口

        public void onSuccess(Map<String, String> result);

        public void onDealing();

        /**
         * @param error_code 错误码（1代表支付结果解析错误，2代表订单支付失败，3代表网络连接出错）
         */
        public void onError(Map<String, String> result, int error_code);

        public void onCancel();
    }

    /**
     * Authorization reports only success or failure; no status details are passed on.
     */
    public interface AuthResultCallBack {

        void onSuccess();

        void onError();
    }
}
