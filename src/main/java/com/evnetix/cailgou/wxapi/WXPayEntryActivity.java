/*
 * Receives a payment result from the WeChat SDK and re-sends it as an app broadcast. onCreate and
 * onNewIntent hand each arriving intent to the SDK, which calls onResp with the outcome. onResp
 * sends the broadcast and then closes the screen, so the activity stays open only while a result
 * is being delivered.
 */
package com.evnetix.cailgou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnetix.cailgou.app.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：微信把支付结果交给这里，转成 "WxPayReturn_default" 广播（payCode = errCode，
 * payError = errStr）交给 pay/weixin/WXPay。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APPID);
        // A false return means the SDK could not dispatch this intent, so the activity closes at
        // once instead of staying open with nothing to show.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest delivery when the existing activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("WxPayReturn_default");
        intent.putExtra("payCode", resp.errCode);
        intent.putExtra("payError", resp.errStr);
        sendBroadcast(intent);
        finish();
    }
}
