// Stand-in for the ICBC pay SDK's WXPayAPI: WeChat pay through ICBC; it ends unpaid like ICBCAPI.
package com.icbc.paysdk;

import android.content.Context;

import com.icbc.paysdk.model.ThirdPayReq;

public class WXPayAPI {
    private static final WXPayAPI INSTANCE = new WXPayAPI();
    private static String appId;

    public static void init(Context context, String wxAppId) {
        appId = wxAppId;
    }

    public static WXPayAPI getInstance() {
        return INSTANCE;
    }

    public void doWXPay(Context context, ThirdPayReq req) {
        ICBCAPI.deliverUnpaid(context, "WeChat pay through ICBC");
    }
}
