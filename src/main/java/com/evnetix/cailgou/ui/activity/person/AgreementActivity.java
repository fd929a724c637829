/*
 * Shows one of two remote web pages, the agreement or the privacy policy, in a WebView under a
 * title bar whose text matches the page. addListener picks the URL and title from the "type"
 * extra, configures the WebView, wipes its history, form data and cache, and then starts the load.
 * MyWebChromeClient feeds load progress into the WebProgress bar. MyWebViewClient keeps every
 * followed link inside the same WebView and hides the base loading indicator when a page finishes
 * or fails.
 */
package com.evnetix.cailgou.ui.activity.person;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.weight.LollipopFixedWebView;
import com.evnetix.cailgou.weight.WebProgress;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;

import org.xutils.view.annotation.ViewInject;

/**
 * 设置的 协议说明页面
 */
public class AgreementActivity extends BaseActivity {

    public String AGREEMENT_URL ="http://static.mall.example/pages/agreement.html"; // 协议介绍的地址
    public String PRIVACY_POLICY_URL ="http://boss.mall.example/#/plusRule"; //隐私政策的地址

    /**
     * addListener assigns both fields in either branch before they are read.
     */
    private String title = "协议说明";
    private String showUrl = "http://static.mall.example/pages/agreement.html";

    @ViewInject(R.id.activity_setagreement_titlebar)
    HeadView headView;
    @ViewInject(R.id.activity_setagreement_webview)
    LollipopFixedWebView webView;
    @ViewInject(R.id.activity_setagreement_progress)
    WebProgress webProgress;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_agreement);
    }

    @Override
    protected void addListener() {

        // A missing extra defaults to 1, so the agreement is shown. Any value other than 1, not
        // only 2, selects the privacy policy.
        int showType = getIntent().getIntExtra("type", 1);

        if (showType == 1) {
            showUrl = AGREEMENT_URL;
            title = "协议说明";
        } else {
            showUrl = PRIVACY_POLICY_URL;
            title = "隐私政策";
        }

        headView.setBack(HeadView.LEFT_BACK, title, new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        WebSettings set = webView.getSettings();// 启用WebView的设置
        set.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置WebView的缓存模式：不使用缓存，只从网络获取网页
        set.setDefaultTextEncodingName("UTF-8"); //设置网页默认文字编码格式
        // Mixed content mode exists only from API 21, hence the version check. Compatibility mode
        // lets an https page load some http resources.
        if (Build.VERSION.SDK_INT >= 21) {                  //5.0以上允许加载http和https混合的页面
            set.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        set.setJavaScriptEnabled(true);// 设置JavaScript脚本可用
        set.setLoadsImagesAutomatically(true);            //网页中的图片加载
        set.setSaveFormData(false);         //将此项设置为true，webview会将输入记录保存为表单提供的建议。
        webView.setWebChromeClient(new MyWebChromeClient());

        // Clearing history, form data and the cache, including disk files because the argument is
        // true, works with LOAD_NO_CACHE so that each visit fetches the page fresh from the
        // network.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(showUrl);
        webProgress.show();
    }

    /**
     * Returns false when the connectivity service is unavailable or there is no active network. A
     * network that is still connecting counts as connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null && ni.isConnectedOrConnecting();
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            webProgress.setWebProgress(newProgress);
        }
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * The URL is loaded here and true is returned, so navigation stays inside this WebView and
         * is not handed to another app. The progress bar is shown again for the new page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            webProgress.show();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The loading indicator comes from BaseActivity and is hidden on every finish. The
            // progress bar is hidden here only when isNetworkConnected returns false.
            loading.hidMethod();
            if(!isNetworkConnected()){
                webProgress.hide();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loading.hidMethod();
        }
    }

}
