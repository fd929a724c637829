// Stand-in for the ICBC pay SDK's AliPayAPI: Alipay through ICBC; it ends unpaid like ICBCAPI.
package com.icbc.paysdk;

import android.content.Context;

import com.icbc.paysdk.model.ThirdPayReq;

public class AliPayAPI {
    private static final AliPayAPI INSTANCE = new AliPayAPI();

    public static AliPayAPI getInstance() {
        return INSTANCE;
    }

    public void doAliPay(Context context, ThirdPayReq req) {
        ICBCAPI.deliverUnpaid(context, "Alipay through ICBC");
    }
}
