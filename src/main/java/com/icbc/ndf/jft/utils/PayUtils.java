/*
 * Starts a payment from a JSON order string. It reads six required fields, then, by payMode, sends
 * them through the ICBC SDK ("01"), WeChat ("02") or Alipay ("03"). No result is returned here.
 * PayResultHandler reads the static callBack when an ICBC result arrives, so callers set callBack
 * before calling gotoPay.
 */
package com.icbc.ndf.jft.utils;

import android.app.Activity;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.paysdk.AliPayAPI;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.WXPayAPI;
import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.ThirdPayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {
    /**
     * Shared by all payments; a later assignment replaces the earlier listener.
     */
    public static OrderResultCallBack callBack;

    public static void gotoPay(String resultJsonStr, String payMode ,Activity mContext) {
        try {
            // getString throws JSONException if any of the six keys is missing, so no payment
            // starts. The catch below only prints the trace, so the caller gets no callback
            // either.
            JSONObject jsonObject = new JSONObject(resultJsonStr);
            final String appid = jsonObject.getString("appid");
            final String tranData = jsonObject.getString("tranData");
            final String merSignMsg = jsonObject.getString("merSignMsg");
            final String merCert = jsonObject.getString("merCert");
            String interfaceName = jsonObject.getString("interfaceName");
            String interfaceVersion = jsonObject.getString("interfaceVersion");
            // A payMode that matches no case does nothing. A null payMode throws
            // NullPointerException from the string switch.
            switch (payMode) {
                case "01":   //统一支付
                    ICBCPAPIFactory f = new ICBCPAPIFactory();
                    f.getVersion();
                    ICBCAPI api = f.createICBCAPI(mContext);
                    PayReq req = new PayReq();
                    req.setInterfaceName(interfaceName);
                    req.setInterfaceVersion(interfaceVersion);
                    req.setTranData(tranData);
                    req.setMerSignMsg(merSignMsg);
                    req.setMerCert(merCert);
                    api.sendReq(mContext, req);
                    // The API is released as soon as sendReq returns.
                    f.releaseICBCAPI(mContext);
                    break;
                case "02":   //微信支付
                    // appid is read for every mode but is used only here, to initialise WXPayAPI
                    // before doWXPay.
                    WXPayAPI.init(mContext.getApplicationContext(), appid);
                    ThirdPayReq wxreq = new ThirdPayReq();
                    wxreq.setInterfaceName(interfaceName);
                    wxreq.setInterfaceVersion(interfaceVersion);
                    wxreq.setTranData(tranData);
                    wxreq.setMerSignMsg(merSignMsg);
                    wxreq.setMerCert(merCert);
                    wxreq.setClientType("23");  //23:微信  24:支付宝
                    WXPayAPI.getInstance().doWXPay(mContext, wxreq);
                    break;
                case "03":    //支付宝支付
                    ThirdPayReq alireq = new ThirdPayReq();
                    alireq.setInterfaceName(interfaceName);
                    alireq.setInterfaceVersion(interfaceVersion);
                    alireq.setTranData(tranData);
                    alireq.setMerSignMsg(merSignMsg);
                    alireq.setMerCert(merCert);
                    alireq.setClientType("24");

                    AliPayAPI.getInstance().doAliPay(mContext, alireq);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
