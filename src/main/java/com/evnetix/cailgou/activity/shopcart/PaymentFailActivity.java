/*
 * Shows a failed payment's deadline, order number, amount and method, taken from the PaymentEntity
 * in the "paymentEntity" extra, and offers ways to retry or leave. The "isMoreStore" extra
 * switches between two modes. With it, the order-number row shows and the single button returns to
 * the order list. Without it, the button fetches the order detail again and reopens the payment
 * screen. The header back action and the leave button confirm through a two-button dialog before
 * going to OrderActivity, and the hardware back key is swallowed, so leaving goes through these
 * paths.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.order.OrderActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.OrderDetailEntity;
import com.evnetix.cailgou.entity.shopcart.PaymentEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.utils.ProveUtil;

import java.util.Map;

public class PaymentFailActivity extends BaseActivity {

    @Bind(R.id.pay_fail_head) HeadView headView;
    @Bind(R.id.tv_time) TextView tv_time;
    @Bind(R.id.tv_oerder_id) TextView tv_oerder_id;
    @Bind(R.id.tv_money) TextView tv_money;
    @Bind(R.id.tv_pay_method) TextView tv_pay_method;
    @Bind(R.id.pay_continue_pay) TextView pay_continue_pay;
    @Bind(R.id.pay_fail_btn) TextView pay_fail_btn;
    @Bind(R.id.rl_order_id) RelativeLayout rl_order_id;//订单id容器
    /**
     * Must be present in the intent, because initView dereferences it immediately. The retry also
     * reads its order id.
     */
    PaymentEntity paymentEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_fail);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        paymentEntity = (PaymentEntity) getIntent().getSerializableExtra("paymentEntity");

        headView.setBack(1, "支付失败", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                // The left choice does nothing in its callback. The right choice opens the order
                // list and finishes this screen.
                DialogUtils.twoDialog(mActivity, "确定离开吗?", "离开后您可在待审核订单列表查看该订单，并可在15分钟内在订单详情页继续支付，15分钟后该订单将作废。", "继续支付", "稍后支付", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                    }

                    @Override
                    public void right() {
                        startActivity(new Intent(mActivity, OrderActivity.class));
                        finish();
                    }

                    @Override
                    public void min() {
                    }
                });
            }
        });

        // When getDestoryTime() is null or empty, 15 is shown in its place. Otherwise the returned
        // value appears as-is inside the orange span between the two grey spans.
        String text = "<font color='#333333'>请在</font><font color='#ff7328'> " + (TextUtils.isEmpty(paymentEntity.getDestoryTime()) ? "15" : paymentEntity.getDestoryTime()) + " 之前 </font><font color='#333333'>支付,否则订单将作废</font>";
        tv_time.setText(Html.fromHtml(text));
        tv_oerder_id.setText(paymentEntity.getOrderNo());
        // orderPrice is concatenated as-is after the currency sign, with no number formatting.
        tv_money.setText("￥ " + paymentEntity.orderPrice);
        // Payment-method codes not listed here, such as 2, 6 or 8, fall through to the default
        // label.
        switch (paymentEntity.paymentMethod){
            case 1: tv_pay_method.setText("现金支付");break;
            case 3: tv_pay_method.setText("微信支付");break;
            case 4: tv_pay_method.setText("支付宝支付");break;
            case 5: tv_pay_method.setText("pos机支付");break;
            case 7: tv_pay_method.setText("工行e支付");break;
            case 9: tv_pay_method.setText("富民白条支付");break;
            default: tv_pay_method.setText("未知");break;
        }

        // With isMoreStore the order number is shown and the leave button is hidden, so
        // pay_continue_pay is the only button and acts as a return.
        if (getIntent().getBooleanExtra("isMoreStore", false)) {
            rl_order_id.setVisibility(View.VISIBLE);
            pay_continue_pay.setText("返回");
            pay_fail_btn.setVisibility(View.GONE);
        } else {
            pay_continue_pay.setText("继续支付");
            rl_order_id.setVisibility(View.GONE);
            pay_fail_btn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.pay_continue_pay, R.id.pay_fail_btn})
    public void onClickMethod(View view) {
        if (!ProveUtil.isFastClick()) {
            switch (view.getId()) {

                case R.id.pay_continue_pay:
                    // The same extra decides the behaviour, so the button's label and its action
                    // stay in step.
                    if (getIntent().getBooleanExtra("isMoreStore", false)) {
                        startActivity(new Intent(mActivity, OrderActivity.class));
                        finish();
                    } else {
                        // Without an order id no detail can be fetched, so the user is sent to the
                        // order list and the method returns before any request is made.
                        if (paymentEntity.getOrderId() == null) {
                            startActivity(new Intent(mActivity, OrderActivity.class));
                            finish();
                            return;
                        }

                        Map<String, String> hashMap = getHashMap();
                        hashMap.put("orderId", paymentEntity.getOrderId());
                        // On success a new PaymentEntity is built from the order detail. This
                        // local variable shadows the field, so the field keeps the original data.
                        getNetData("/api/endClientOrder/showDetail", hashMap, new MyRequestCallBack() {
                            @Override
                            public void succeed(String data) {
                                Intent i = new Intent(mActivity, GoToPaymenyOrderActivity.class);
                                OrderDetailEntity allData = OrderDetailEntity.paramsJson(data);
                                PaymentEntity paymentEntity = new PaymentEntity();
                                paymentEntity.isIntegralDeduction = allData.getData().isIntegralDeduct();
                                paymentEntity.possibleDiscount = allData.getData().getPossibleDiscount();
                                paymentEntity.orderPrice = allData.getData().getCommodityPrice();
                                paymentEntity.setOrderId(allData.getData().getId());
                                paymentEntity.setOrderNo(allData.getData().getOrderNo());
                                paymentEntity.orderPayMethod = allData.getData().orderPayMethod;
                                i.putExtra("paymentEntity", paymentEntity);
                                // Request code 11 is matched in onActivityResult to close this
                                // screen once the retry reports RESULT_OK.
                                startActivityForResult(i, 11);
                            }
                        });
                    }
                    break;
                case R.id.pay_fail_btn:
                    // Unlike the header dialog, both choices here open the order list and finish
                    // this screen.
                    DialogUtils.twoDialog(mActivity, "确定离开吗?", "离开后您可在待审核订单列表查看该订单，并可在15分钟内去订单详情页继续支付，15分钟后该订单将作废。", "继续支付", "稍后支付", new DialogUtils.ButtomCallBack() {
                        @Override
                        public void left() {
                            startActivity(new Intent(mActivity, OrderActivity.class));
                            finish();
                        }

                        @Override
                        public void right() {
                            startActivity(new Intent(mActivity, OrderActivity.class));
                            finish();
                        }

                        @Override
                        public void min() {
                        }
                    });
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled retry, keeps this screen open.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super, so the default back handling that starts in
        // Activity.onKeyDown never runs and the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
