/*
 * Shows the outcome of a payment from the pay flag and the payData passed by the checkout screen,
 * and offers one follow-up button. With pay true it shows a success state titled by
 * ordPaymentType. Otherwise it shows a failure state with the server's orderMessage and a retry
 * button. The button opens the order detail, a repayment screen or the order list, depending on
 * the outcome and on how many order numbers were built, then finishes.
 */
package com.evnetix.cailgou.a_new.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.activity.order.OrderDetailsActivity;
import com.evnetix.cailgou.a_new.activity.order.OrderListActivity;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.OrderListBean;
import com.evnetix.cailgou.a_new.bean.OrderPayBean;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.view.BackHeadView;

import org.xutils.view.annotation.ViewInject;

public class ConfirmOrderPaySuActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.tv_pay_str)
    TextView tv_pay_str;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    /**
     * Read from the intent and used below without a null check, so callers must always pass it.
     */
    OrderPayBean payData;
    @ViewInject(R.id.iv_pay)
    ImageView iv_pay;
    @ViewInject(R.id.tv_msg)
    TextView tv_msg;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_confirm_order_pay_su);
    }


    @Override
    protected void addListener() {

        payData = (OrderPayBean) getIntent().getSerializableExtra("payData");
        head.setBack(1, "支付成功", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {

                finish();
            }
        });

        StringBuffer sb = new StringBuffer();

        // The pay extra defaults to true, so an intent without it shows the success state.
        if (getIntent().getBooleanExtra("pay", true))//支付成功
        {
            iv_pay.setImageResource(R.mipmap.icon_new_order_pay_y);

            tv_next.setText("查看订单");

            // Only ONLINE payments read as paid. Any other type, such as cash, reads as submitted.
            if (payData.ordPaymentType.equals("ONLINE"))//在线支付
            {
                head.setTitle("支付成功");
                tv_pay_str.setText("支付成功");
            } else {
                head.setTitle("提交成功");
                tv_pay_str.setText("提交成功");
            }
            tv_next.setBackgroundResource(R.drawable.rectangle_border_000000_max);
            tv_next.setTextColor(getResources().getColor(R.color.heise));
            tv_next.setText("查看订单");

        } else {

            iv_pay.setImageResource(R.mipmap.icon_new_order_pay_n);
            tv_next.setTextColor(getResources().getColor(R.color.baise));
            tv_next.setBackgroundResource(R.mipmap.icon_new_btn);
            tv_next.setText("重新支付");
            head.setTitle("支付失败");
            tv_pay_str.setText("支付失败");

            // On failure, the server's orderMessage leads the summary on its own line.
            sb.append("<font color='#000000' size='5'>" + payData.orderMessage + "</font><br>");
        }


        // Both states end with the method name and the amount in orange, for example the name
        // followed by ": ￥12.00".
        sb.append(payData.ordPaymentMethodName + ": <font color='#fe6700' size='5' >￥" + payData.commodityPrice.amount + "</font>");

        tv_msg.setText(Html.fromHtml(sb.toString()));


        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (getIntent().getBooleanExtra("pay", true))//支付成功
                {
                    // Exactly one order number opens its detail. Zero or several open the order
                    // list instead.
                    if (payData.orderNos.size() == 1)//如果只有一单则跳转到详情
                    {
                        startActivity(new Intent(mActivity, OrderDetailsActivity.class).putExtra("ordOrderNo", payData.orderNos.get(0)));
                    } else {
                        startActivity(new Intent(mActivity, OrderListActivity.class));
                    }
                } else {

                    if (payData.orderNos.size() == 1) {
                        // A retry wraps the single order number in an OrderListBean and passes the
                        // amount as ordCommodityPrice, the same extra name the checkout screen
                        // reads its price from.
                        OrderListBean orderListBean = new OrderListBean();
                        orderListBean.ordOrderNo = payData.orderNos.get(0);
                        startActivity(new Intent(mActivity, ConfirmOrderPayTwoActivity.class)
                                .putExtra("ordCommodityPrice", payData.commodityPrice.amount)
                                .putExtra("orderListBean", orderListBean));
                    } else {
                        startActivity(new Intent(mActivity, OrderListActivity.class));
                    }


                }

                // The result page always closes after navigating, so back never returns to it.
                finish();
            }
        });


    }


}
