/*
 * Shows the result of a finished order. It reads the payment details passed in the launching
 * Intent, fills the bound text views, and hides rows that have no data. onCreate sets the layout
 * and binds the views with ButterKnife before it calls initView, because initView writes to those
 * fields. All three exits (the header back action, the confirm button and the system back key) do
 * the same three steps: report RESULT_OK, open OrderActivity, then finish this screen.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.order.OrderActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.shopcart.PaymentEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.utils.ProveUtil;

/**
 * 支付成功
 * @类名 PaymentSucceedActivity
 */
public class PaymentSucceedActivity extends BaseActivity {

    @Bind(R.id.pay_succeed_head)
    HeadView headView;

    @Bind(R.id.pay_succeed_number)
    TextView numberTxt;

    @Bind(R.id.pay_succeed_price)
    TextView priceTxt;

    @Bind(R.id.pay_succeed_integral_price)
    TextView integralPriceTxt;

    @Bind(R.id.pay_succeed_payway)
    TextView payWayTxt;

    @Bind(R.id.pay_succeed_getscore)
    TextView scoreTxt;

    @Bind(R.id.pay_succeed_getcoupon)
    TextView couponTxt;


    @Bind(R.id.tv_msg)
    TextView tv_msg;

    @Bind(R.id.pay_succeed_txt)
    TextView succeedTxt;
    @Bind(R.id.ll_order_id)
    LinearLayout ll_order_id;
    private PaymentEntity paymentEntity;

    private int payStyle;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_succeed);
        // Must run after setContentView so the ids can be found, and before initView, which uses
        // the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initView () {
        super.initView();
        // The header's back action mirrors onBackPressed, so leaving by either route lands on the
        // order list with RESULT_OK.
        headView.setBack(1, getString(R.string.payment_succeed_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                setResult(RESULT_OK);
                startActivity(new Intent(mActivity,OrderActivity.class));
                finish();
            }
        });
        // Expects the launching Intent to carry a PaymentEntity under "paymentEntity" and an int
        // under "payStyle"; a missing payStyle reads as 0.
        paymentEntity=(PaymentEntity) getIntent().getSerializableExtra("paymentEntity");
        payStyle=getIntent().getIntExtra("payStyle",0);
        // Styles 4 and 3 both show "支付成功" (payment succeeded); every other value, including the
        // default 0, shows "下单成功" (order placed).
        if(payStyle == 4){
            succeedTxt.setText("支付成功");
        }else if(payStyle == 3){
            succeedTxt.setText("支付成功");

        }else{
            succeedTxt.setText("下单成功");

        }

        numberTxt.setText(paymentEntity.getOrderNo());
        // The price line is the app_price string resource with orderPrice appended directly after
        // it.
        priceTxt.setText(getString(R.string.app_price)+paymentEntity.orderPrice);
        payWayTxt.setText(paymentEntity.paymentMethodName);
        // When no received points are given, the whole ll_jifen row is hidden instead of showing
        // empty text.
        if (!TextUtils.isEmpty(paymentEntity.getReceiveIntegral())) {
            scoreTxt.setText(paymentEntity.getReceiveIntegral());
        }else {
            findViewById(R.id.ll_jifen).setVisibility(View.GONE);
        }
        // The coupon text is always set to "无" (none), whatever the entity holds.
        couponTxt.setText("无");
        integralPriceTxt.setText(paymentEntity.getReceiveIntegralStr());
        // The tip view is hidden when sweetTip is null or empty.
        if (!TextUtils.isEmpty(paymentEntity.sweetTip)) {
            tv_msg.setText(paymentEntity.sweetTip);
        }else {
            tv_msg.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.pay_succeed_btn})
    public void onClickMethod ( View view ) {
        // 防止重复点击
        if (ProveUtil.isFastClick()) {
            // A click that ProveUtil.isFastClick reports as too fast is dropped, on top of the
            // debouncing done when the button was bound.
            return;
        }
        switch (view.getId()) {
            // Same exit steps as the header back action and onBackPressed.
            case R.id.pay_succeed_btn:
                setResult(RESULT_OK);
                startActivity(new Intent(mActivity,OrderActivity.class));
                finish();
                break;
        }
    }

    /**
     * Replaces the default back behaviour, so the user goes to the order list instead of the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        startActivity(new Intent(mActivity,OrderActivity.class));
        finish();
    }
}
