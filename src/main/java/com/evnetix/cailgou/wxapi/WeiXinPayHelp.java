/*
 * Sends WeChat payment requests through a lazily built singleton. The first getInstance call
 * initialises the paysdk WXPayAPI and an IWXAPI with APP_ID, registers the app, and keeps the
 * context and the API in static fields. pay or payMs then copies a server-issued order into one
 * reused PayReq and sends it.
 */
package com.evnetix.cailgou.wxapi;

import android.content.Context;

import com.evnetix.cailgou.bean.OrderWeixinPay;
import com.icbc.paysdk.WXPayAPI;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinPayHelp {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static WeiXinPayHelp instance;
    private static Context mContext;
    private static IWXAPI msgApi;
    private PayReq mPayReq;

    private WeiXinPayHelp() {
        mPayReq = new PayReq();
    }

    /**
     * Double-checked locking builds the instance once, so only the first caller's context is kept
     * and later contexts are ignored.
     */
    public static WeiXinPayHelp getInstance(Context context) {
        if (instance == null) {
            synchronized (WeiXinPayHelp.class) {
                if (instance == null) {
                    mContext = context;
                    WXPayAPI.init(mContext, APP_ID);
                    msgApi = WXAPIFactory.createWXAPI(mContext, APP_ID, false);
                    msgApi.registerApp(APP_ID);
                    instance = new WeiXinPayHelp();
                }
            }
        }
        return instance;
    }

    public IWXAPI getWXAPI() {
        return msgApi;
    }

    /**
     * Fills the single shared PayReq, so each call overwrites the previous call's fields.
     * packageValue is the fixed Sign=WXPay and the other fields come from the server's order; the
     * app is registered again before the request is sent.
     */
    public void pay(OrderWeixinPay.WxInfo orderInfo) {
        mPayReq.appId = APP_ID;// appId
        mPayReq.partnerId = orderInfo.partnerid;// 商户号
        mPayReq.prepayId = orderInfo.prepayid;//预支付交易会话ID
        mPayReq.packageValue = "Sign=WXPay";// 扩展字段
        mPayReq.nonceStr = orderInfo.noncestr;// 随机字符串
        mPayReq.timeStamp = orderInfo.timestamp;// 时间戳
        mPayReq.sign = orderInfo.sign;// 签名
        msgApi.registerApp(APP_ID);
        msgApi.sendReq(mPayReq);
    }
    /**
     * Same steps as pay, field for field.
     */
    public void payMs(OrderWeixinPay.WxInfo orderInfo) {
        mPayReq.appId = APP_ID;// appId
        mPayReq.partnerId = orderInfo.partnerid;// 商户号
        mPayReq.prepayId = orderInfo.prepayid;//预支付交易会话ID
        mPayReq.packageValue = "Sign=WXPay";// 扩展字段
        mPayReq.nonceStr = orderInfo.noncestr;// 随机字符串
        mPayReq.timeStamp = orderInfo.timestamp;// 时间戳
        mPayReq.sign = orderInfo.sign;// 签名
        msgApi.registerApp(APP_ID);
        msgApi.sendReq(mPayReq);
    }

}
