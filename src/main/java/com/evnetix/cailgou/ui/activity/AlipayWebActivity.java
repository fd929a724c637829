/*
 * Loads a payment page in a WebView, keeps http and https links inside it, and hands any other
 * link to the system as an intent. Once such an intent has started, the next return to this screen
 * ends it with a result the caller can act on.
 */
package com.evnetix.cailgou.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;

import java.net.URISyntaxException;

import org.xutils.view.annotation.ViewInject;

/**
 * 支付宝网页支付：打开 extra "payUrl"（qrCode）的支付页，页面拉起支付宝 App 付款；
 * 从支付宝回来时以 RESULT_BACK_ALIPAY（1026）返回，调用方再去查询支付结果。
 */
public class AlipayWebActivity extends BaseActivity {

    /**
     * A custom result code, not RESULT_OK, so the caller can tell a return from Alipay apart from
     * a plain back press.
     */
    public static final int RESULT_BACK_ALIPAY = 1026;

    @ViewInject(R.id.alipayWeb_head)
    HeadView head;
    @ViewInject(R.id.alipayWeb_web)
    WebView webView;
    /**
     * Set once the page has handed the payment to the Alipay app.
     */
    boolean toAlipay;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alipay_web);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "支付宝支付", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        String payUrl = getIntent().getStringExtra("payUrl");
        // Without an address there is nothing to load, so the screen closes at once with no result
        // set.
        if (TextUtils.isEmpty(payUrl)) {
            finish();
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http")) {
                    return false;
                }
                // alipays:// or intent:// links open the Alipay app.
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector leaves only activities that accept the
                    // BROWSABLE category to handle the link.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    // Set only after startActivity returns without throwing, so a failed launch
                    // never triggers the result in onRestart.
                    toAlipay = true;
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    toast("请先安装支付宝");
                }
                // Returning true stops the WebView from trying to load the non-http link itself,
                // on success and on failure alike.
                return true;
            }
        });
        webView.loadUrl(payUrl);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the Alipay app: the caller checks the payment status.
        if (toAlipay) {
            setResult(RESULT_BACK_ALIPAY);
            finish();
        }
    }
}
