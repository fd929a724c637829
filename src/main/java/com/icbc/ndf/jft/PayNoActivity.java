/*
 * Offers the same server calls as PayActivity without a screen: payForOrder fetches a pre-order,
 * and payForItem fetches payment items and passes them on to PayUtils.gotoPay. payForOrder reports
 * through the callback it is given, while payForItem first stores its callback in the static
 * PayUtils.callBack, which initUrl and getPayItems use. Both requests post the order JSON as a
 * bizContent field to Constants.JFT_SERVER_URL and show a progress dialog until the reply or
 * failure arrives. initUrl can rewrite that URL and two paysdk endpoints from the order JSON, so
 * it runs before getPayItems.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.httpclient.AsyncHttp;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.LogUtil;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayNoActivity {


    /**
     *方法公有，开发者访问的接口。根据提交的json信息获取预下单的订单信息，通过回调返回结果。
     * @param context 调用方的Context
     * @param params 订单信息
     * @param resultCallBack 结果回调
     */
	public void payForOrder(Context context,String params,OrderResultCallBack resultCallBack){
		final OrderResultCallBack CallBack = resultCallBack;
		final Context merChantContext = context;

		// Reports JFT_PAY_ERROR_01 for input that is not JSON, _03 when the reply cannot be read,
		// _04 when the request fails and _05 when the result's return_code is not 10100000.
		// Otherwise onSuccess gets the inner result JSON.
		getOrder(params,CallBack,merChantContext);
		
	}

    /**
     *
     * @param payMethod 支付方式
     * @param context 发起支付的Activity
     * @param params 缴费子项信息
     * @param CallBack 支付结果回调
     */
    public static void payForItem(String payMethod,Activity context,String params,OrderResultCallBack CallBack){
        // Set before initUrl, which may already report through PayUtils.callBack.
        PayUtils.callBack = CallBack;
        final Activity merChantContext = context;
        initUrl(params);
        try {
            // A readable order whose return_code is not 10100000 stops here, since initUrl has
            // already sent error 01 for it.
            if (!"10100000".equals(new JSONObject(params).optString("return_code"))) {
                return;
            }
        } catch (JSONException e) {
            // getPayItems reports order info that is not valid JSON
        }

        getPayItems(payMethod,params,merChantContext);

    }

	/**
	 * 获取预下单的订单信息
	 * @param params 订单信息
	 * @param CallBack 结果回调
	 * @param merChantContext 调用方的Context
	 */
	private void getOrder(String params, final OrderResultCallBack CallBack, final Context merChantContext) {
		AsyncHttp asyncHttp = new AsyncHttp();
		Map<String, String> paramsMap = new HashMap<String, String>();
        String url = Constants.JFT_SERVER_URL+"/pay/genPreOrder";
        String postData = "";
    	try{
    		JSONObject jsonObject = new JSONObject(params);
    		// Re-serialising through JSONObject checks that params is JSON before anything is
    		// sent.
    		postData = jsonObject.toString();
		}catch(JSONException e){
			e.printStackTrace();
			CallBack.onError(Constants.JFT_PAY_ERROR_01);
			return;
		}
    	// Only this request URL-encodes its body; /pay/genItem bodies are sent as plain JSON text.
    	postData = URLEncoder.encode(postData);	
        paramsMap.put("bizContent", postData);
        // The dialog is local, so PayActivity.finishPayActivity cannot dismiss it; both callbacks
        // hide it first.
        final Dialog progressDialog = DialogUtils.showProgressDialog(merChantContext);
        asyncHttp.post(url,paramsMap, new AsyncHttp.HttpHandler() {
			
			@Override
			public void success(String data) {
				DialogUtils.hideProgressDialog(progressDialog);
				try {					
					// The reply wraps the real answer under "result". fastjson reads the outer
					// object, and its result is re-serialised and read with org.json to check
					// return_code. A reply without "result" makes get return null, and the
					// NullPointerException from toString lands in the catch as error 03.
					com.alibaba.fastjson.JSONObject returnJon = JSON.parseObject(data);
					//二次解析
					JSONObject jsonObject = new JSONObject(returnJon.get("result").toString());
		            
					String return_code = jsonObject.getString("return_code");
					if("10100000".equals(return_code)){
						// onSuccess receives only the inner result object, not the outer envelope.
						data = returnJon.get("result").toString();
			            CallBack.onSuccess(data);
					}else{
						CallBack.onError(Constants.JFT_PAY_ERROR_05);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CallBack.onError(Constants.JFT_PAY_ERROR_03);
				}
			}
			@Override
			public void fail(String erroeMessage) {
                DialogUtils.hideProgressDialog(progressDialog);
				CallBack.onError(Constants.JFT_PAY_ERROR_04);

			}
		});
		
	}

    /**
     * Works like PayActivity.getPayItems, but reports each failure through PayUtils.callBack
     * instead of toasts and has no button to unlock: 01 for bad input, 05 for another return_code,
     * 03 for an unreadable reply and 04 for a failed request.
     */
    private static void getPayItems(final String payMethod, String orderInfo, final Activity merChantContext) {
        AsyncHttp asyncHttp = new AsyncHttp();
        Map<String, String> paramsMap = new HashMap<String, String>();
        String url = Constants.JFT_SERVER_URL+"/pay/genItem";
        String postData = "";
        try{
            JSONObject jsonObject = new JSONObject(orderInfo);
            jsonObject.put("payMethod",payMethod);
            jsonObject.put("payChannel","01");
            postData = jsonObject.toString();
        } catch (Exception e){
            e.printStackTrace();
            PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_01);
            return;
        }
        paramsMap.put("bizContent", postData);
        final Dialog progressDialog = DialogUtils.showProgressDialog(merChantContext);
        asyncHttp.post(url,paramsMap, new AsyncHttp.HttpHandler() {
            @Override
            public void success(String data) {
                DialogUtils.hideProgressDialog(progressDialog);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String return_code = jsonObject.getString("return_code");
                    if("10100000".equals(return_code)){
                        // Only return_code is read here, so a reply without return_msg still
                        // proceeds.
                        PayUtils.gotoPay(data,payMethod,merChantContext);
                    }else{
                        PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_05);
                    }
                }catch(JSONException e){
                    PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_03);
                    e.printStackTrace();
                }

            }
            @Override
            public void fail(String erroeMessage) {
                DialogUtils.hideProgressDialog(progressDialog);
                PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_04);

            }
        });
    }



    /**
     * Same endpoint update as PayActivity.initUrl, but static and reporting through
     * PayUtils.callBack, so that field must be set first. Invalid JSON or a missing URL key is
     * only printed.
     */
    public static void initUrl(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String returncode = jsonObject.optString("return_code");
            if (!"10100000".equals(returncode)) {
                PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_01);
            }else{
                String appBankUrl =(String) jsonObject.get("appBankUrl");
                String payPaltformUrl =(String) jsonObject.get("payPaltformUrl");
                String jftGetItemUrl =(String) jsonObject.get("jftGetItemUrl");
                // All three values must be non-empty, or the old shared endpoints stay in force.
                if (!TextUtils.isEmpty(appBankUrl) && !TextUtils.isEmpty(payPaltformUrl) && !TextUtils.isEmpty(jftGetItemUrl)) {
                    com.icbc.paysdk.constants.Constants.PAY_LIST_IP = payPaltformUrl;
                    com.icbc.paysdk.constants.Constants.Start_B2C_IP = appBankUrl;
                    Constants.JFT_SERVER_URL = jftGetItemUrl;
                }
                LogUtil.d("JFT_SERVER_URL:"+Constants.JFT_SERVER_URL+";Start_B2C_IP:"+ com.icbc.paysdk.constants.Constants.Start_B2C_IP +";PAY_LIST_IP:"+ com.icbc.paysdk.constants.Constants.PAY_LIST_IP);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
	
	

}
