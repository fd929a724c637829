/*
 * Shows the about-us screen. onCreate sets the layout and binds headView through ButterKnife. It
 * gives the header a back button titled with the about-us string that finishes the activity. It
 * also makes the weibo row open MsWebActivity with a fixed page address in the webUrl extra.
 */
package com.evnetix.cailgou.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;

public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.about_us_headview)
    HeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must follow setContentView, because the header is looked up in the inflated layout.
        ButterKnife.bind(this);
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.about_us_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,MsWebActivity.class)
                        .putExtra("webUrl","http://weibo.example/u/0000000000"));
            }
        });
    }
}
