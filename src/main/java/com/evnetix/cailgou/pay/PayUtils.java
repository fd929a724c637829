/*
 * Turns the Alipay and WeChat payment helpers into one OnPayCallbackListener contract for a
 * BaseActivity, with outcomes of success, failure with a user-facing message, or cancel. doAlipay
 * builds an Alipay object with an inline result callback and starts it at once. doWXPay builds a
 * WXPay, whose constructor registers a broadcast receiver, then sends the request and hands the
 * WXPay back. Each SDK's numeric error code is mapped to a Chinese message before it reaches the
 * listener, and Alipay's pending state is only shown as a toast.
 */
package com.evnetix.cailgou.pay;

import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.pay.alipay.Alipay;
import com.evnetix.cailgou.pay.weixin.WXPay;

import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 * 支付相关方法
 */

public class PayUtils {
    /**
     * Used both to build the SDK helpers and to show the Alipay pending toast.
     */
    private BaseActivity context;

    public PayUtils(BaseActivity context) {
        this.context = context;
    }

    /**
     * pay_param is the order string passed unchanged to Alipay; the outcome arrives later, on the
     * thread that called this method.
     */
    public void doAlipay(String pay_param, final OnPayCallbackListener callbackListener) {
        new Alipay(context, pay_param, new Alipay.AlipayResultCallBack() {

            @Override
            public void onSuccess(Map<String, String> result) {
                LogUtil.i("打印result:" + result);
                // 支付成功
                callbackListener.onSuccess();
            }

            @Override
            public void onDealing() {
                // 支付结果确认中
                context.toast("支付处理中...");
            }

            @Override
            public void onError(Map<String, String> result, int error_code) {
                // 支付失败
                LogUtil.i("打印result:" + result);
                // Maps Alipay's codes to messages, so ERROR_NETWORK (3) becomes a
                // network-connection failure and any unknown code gets a generic error text.
                switch (error_code) {
                    case Alipay.ERROR_RESULT:
                        callbackListener.onFail("支付失败:支付结果解析错误");
                        break;
                    case Alipay.ERROR_PAY:
                        callbackListener.onFail("支付失败");
                        break;
                    case Alipay.ERROR_NETWORK:
                        callbackListener.onFail("支付失败:网络连接错误");
                        break;
                    default:
                        callbackListener.onFail("支付错误");
                        break;
                }
            }

            @Override
            public void onCancel() {
                // 用户中途取消
                callbackListener.onCancel();
            }
        }).doPay();
    }

    public WXPay doWXPay(final String pay_param, final OnPayCallbackListener callbackListener) {
        WXPay mWXPay = new WXPay(context);
        mWXPay.doPay(pay_param, new WXPay.WXPayResultCallBack() {

            @Override
            public void onSuccess() {
                // 支付成功
                callbackListener.onSuccess();
            }

            @Override
            public void onError(int error_code) {
                // 支付失败
                LogUtil.i("*****************微信支付失败:" + error_code);
                switch (error_code) {
                    case WXPay.ERROR_PAY_PARAM:
                        callbackListener.onFail("参数错误");
                        break;
                    case WXPay.ERROR_PAY:
                        callbackListener.onFail("支付失败");
                        break;
                    case WXPay.NO_OR_LOW_WX:
                        callbackListener.onFail("未安装微信或微信版本过低");
                        break;
                }
            }

            @Override
            public void onCancel() {
                // 用户中途取消
                callbackListener.onCancel();
            }
        });
        // The caller keeps this so it can call unregister when the receiver registered in the
        // WXPay constructor is no longer needed.
        return mWXPay;
    }

    public interface OnPayCallbackListener {
        // 支付成功
        void onSuccess();

        // 支付失败
        void onFail(String msg);

        // 用户取消支付
        void onCancel();
    }
}
