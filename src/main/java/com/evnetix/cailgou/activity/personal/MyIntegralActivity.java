/*
 * Shows the user's points balance and today's sign-in state. A balance passed in the "integral"
 * extra is shown at once, then /api/integral/home is requested. Its data object fills the balance,
 * the registration bonus, and the sign button's text and colors. Tapping the sign area opens
 * SignActivity for a result, and a RESULT_OK return repeats the same request so the display
 * reflects the new sign-in.
 */
package com.evnetix.cailgou.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.view.HeadView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyIntegralActivity extends BaseActivity {

    @ViewInject(R.id.head)                HeadView  head;
    @ViewInject(R.id.tv_jifen)            TextView  tv_jifen;
    @ViewInject(R.id.tv_register)         TextView  tv_register;
    @ViewInject(R.id.tv_sign)             TextView  tv_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        // The xUtils injection fills the @ViewInject fields and registers the @Event handler. It
        // must follow setContentView and come before addListener, which uses head and tv_jifen.
        x.view().inject(mActivity);
        addListener();


    }

    @Override
    protected void addListener() {
        // The left header button closes the screen; the right one opens ScoreExplanActivity.
        head.setBack(1, "我的积分", 0, "积分规则", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                if (position == HeadClick.LEFT) {
                    finish();
                } else if (position == HeadClick.RIGHT) {
                    startActivity(new Intent(mActivity, ScoreExplanActivity.class));
                }
            }
        });
        // The extra gives an immediate value that the network balance overwrites on success; if it
        // is absent or empty, the layout's own text stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("integral"))){
            tv_jifen.setText(getIntent().getStringExtra("integral"));
        }
        getIntegralData();
    }

    private void getIntegralData() {
        getNetData("/api/integral/home", getHashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    // A response without a data object leaves every view as it was.
                    if (data == null) {
                        return;
                    }
                    // currentDaySign defaults to false, so a missing flag shows the orange "去签到"
                    // style.
                    if(data.optBoolean("currentDaySign", false)){
                        tv_sign.setTextColor(0xff666666);
                        tv_sign.setBackgroundResource(R.drawable.shap_orange_ebebeb);
                        tv_sign.setText("已签到");
                    } else {
                        tv_sign.setTextColor(0xffff7328);
                        tv_sign.setBackgroundResource(R.drawable.shap_orange_fff1e9);
                        tv_sign.setText("去签到");
                    }
                    // optInt yields 0 when totalIntegral is missing.
                    tv_jifen.setText(data.optInt("totalIntegral") + "");
                    // For example, registerIntegral 50 displays "注册赠送 + 50".
                    tv_register.setText("注册赠送 + " + data.optInt("registerIntegral", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Event(value = {R.id.rl_sign,R.id.iv_jifen_details})
    private void onClick(View view) {
        switch (view.getId()) {
            // The details icon opens SignDetailsActivity with isAll set to true.
            case R.id.iv_jifen_details:
                startActivity(new Intent(mActivity, SignDetailsActivity.class)
                        .putExtra("isAll", true)
                );
                break;
            case R.id.rl_sign:
                // Request code 11 is the value onActivityResult checks before reloading.
                startActivityForResult(new Intent(mActivity, SignActivity.class), 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from sign-in reloads; a cancelled return leaves the current
        // display.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            getIntegralData();
        }
    }
}
