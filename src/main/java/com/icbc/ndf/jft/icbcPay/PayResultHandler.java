/*
 * Receives the result of an ICBC pay SDK request inside an Activity. onCreate and onNewIntent give
 * the intent to the SDK's handleIntent, which calls back onResp or onErr. Each callback reports a
 * code from Constants through the static PayUtils.callBack, then closes this activity. It also
 * closes PayActivity in every case except a cancel. PayUtils.callBack must be set before a result
 * arrives, or the callbacks throw NullPointerException.
 */
package com.icbc.ndf.jft.icbcPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.ndf.jft.PayActivity;
import com.icbc.ndf.jft.R;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.PayUtils;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public class PayResultHandler extends Activity implements IPayEventHandler {

	ICBCAPI api;
	TextView result_text;
	/**
	 * 接收支付结果
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result_handler_layout);
		result_text = (TextView) this.findViewById(R.id.pay_result);
		Log.i("paySDK","new ICBCPAPIFactory() ------ ");
		ICBCPAPIFactory f = new ICBCPAPIFactory();
		api = f.createICBCAPI(this);
		Log.i("paySDK","createICBCAPI()  ------  ");
		api.handleIntent(this.getIntent(), this);
		

	}

	//支付返回
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent when this activity is reused rather
		// than recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onErr(ReqErr errResp) {
		Log.i("paySDK","onErr() ...... ");
		Log.i("TAG","APP页面工银e支付===onErr");
		// Unlike onResp, this path does not hide PayActivity's progress dialog.
		PayUtils.callBack.onError(Constants.JFT_PAY_FAIL);
		finish();
		PayActivity.finishPayActivity();
	}

	@Override
	public void onResp(PayResp payResp) {
		Log.i("paySDK","onResp() ...... ");
		Log.i("TAG","APP页面工银e支付===onResp");
		String tranCode = payResp.getTranCode();
		payResp.getTranMsg();
		payResp.getOrderNo();
		// A tranCode of "1" is reported as success, "4" as cancel (PayActivity stays open), and
		// anything else as failure. A null tranCode throws here.
		if (tranCode.equals("1")){
			//支付成功
			DialogUtils.hideProgressDialog(PayActivity.progressDialog);
			PayUtils.callBack.onSuccess(Constants.JFT_PAY_SUCESS);
			finish();
			PayActivity.finishPayActivity();

		} else if (tranCode.equals("4")) {
			PayUtils.callBack.onError(Constants.JFT_PAY_CANCEL);
			DialogUtils.hideProgressDialog(PayActivity.progressDialog);
			finish();
		} else{
			//支付失败
			DialogUtils.hideProgressDialog(PayActivity.progressDialog);
			PayUtils.callBack.onError(Constants.JFT_PAY_FAIL);
			finish();
			PayActivity.finishPayActivity();
		}
	}

	

}
