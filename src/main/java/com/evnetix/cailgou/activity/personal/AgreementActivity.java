/*
 * Shows the user agreement as a web page. onCreate inflates the layout, binds the header and web
 * view through ButterKnife, then configures the web view and loads the agreement address. A nested
 * WebViewClient keeps every link inside the same web view. It also hides the inherited loading
 * indicator once a page finishes or fails.
 */
package com.evnetix.cailgou.activity.personal;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.view.HeadView;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {
    @Bind(R.id.activity_setagreement_titlebar)
    HeadView headView;
    @Bind(R.id.activity_setagreement_webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_agreement);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initViewMethod uses both fields right after.
        ButterKnife.bind(this);
        initViewMethod();
    }

    private void initViewMethod() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.agreement_title) ,new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content mode only exists from API level 21, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // History, form data and cache are cleared before loading, in line with the no-cache mode
        // set above, so nothing from an earlier session is shown.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(HttpUrl.getInstance().AGREEMENT_URL);
    }
    class MyWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this web view
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading.hidMethod();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The indicator is hidden on error as well, so it does not stay up when the page fails
            // to load.
            loading.hidMethod();
        }
    }
}
