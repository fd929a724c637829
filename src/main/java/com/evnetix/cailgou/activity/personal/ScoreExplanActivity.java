/*
 * Shows the points rules screen. After the views are bound, initView sets a header whose click
 * closes the screen and loads a fixed page into the web view.
 */
package com.evnetix.cailgou.activity.personal;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;

public class ScoreExplanActivity extends BaseActivity {
    @Bind(R.id.score_explan_headview) HeadView headView;
    @Bind(R.id.score_explan_webview) WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_explan);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        // Whichever side of the header is tapped, this screen closes.
        headView.setBack(1, "积分规则", new HeadViewClickCallback() {
            @Override public void onClickBack(HeadClick position) {
                finish();
            }
        });
        webView.loadUrl("https://static.mall.example/pages/integral.html");
    }
}
