/*
 * Shows the outcome of placing or paying for an order, from an OrderPayBean passed as payData and
 * a pay flag that defaults to true. The flag picks success or failure styling, and the payment
 * type picks between a paid and a submitted title. The single button leads to order details, to
 * the order list or to ConfirmOrderPayTwoActivity to pay again, then closes this screen.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.OrderListBean;
import com.evnetix.cailgou.bean.OrderPayBean;
import com.evnetix.cailgou.ui.activity.order.OrderDetailsActivity;
import com.evnetix.cailgou.ui.activity.order.OrderListActivity;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;

import org.xutils.view.annotation.ViewInject;

/**
 * 付款成功
 */
public class ConfirmOrderPaySuActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.tv_msg)
    TextView     tv_msg;
    @ViewInject(R.id.iv_pay)
    ImageView    iv_pay;
    @ViewInject(R.id.tv_next)
    TextView     tv_next;
    @ViewInject(R.id.tv_pay_str)
    TextView     tv_pay_str;
    OrderPayBean payData;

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
        // With payData missing the button is hidden, so the click handler below, which reads
        // payData.orderNos, only runs when payData is present.
        if (isEmpty(payData)) {
            tv_next.setVisibility(View.GONE);
        }

        if (getIntent().getBooleanExtra("pay", true)) {//支付成功 pay=true
            iv_pay.setImageResource(R.mipmap.icon_new_order_pay_y);
            tv_next.setText("查看订单");
            // Only ONLINE orders are titled as paid; any other type, or missing payData, reads as
            // submitted.
            if (notEmpty(payData) && payData.ordPaymentType.equals("ONLINE")) {
                head.setTitle("支付成功");
                tv_pay_str.setText("支付成功");
            } else {
                head.setTitle("提交成功");
                tv_pay_str.setText("提交成功");
            }
            tv_next.setBackgroundResource(R.drawable.rectangle_border_000000_max);
            tv_next.setTextColor(getResources().getColor(R.color.color_black));
            tv_next.setText("查看订单");
        } else {//支付失败。
            iv_pay.setImageResource(R.mipmap.icon_new_order_pay_n);
            tv_next.setTextColor(getResources().getColor(R.color.color_white));
            tv_next.setBackgroundResource(R.mipmap.icon_new_btn);
            tv_next.setText("重新支付");
            head.setTitle("支付失败");
            tv_pay_str.setText("支付失败");
            // On failure the server's orderMessage is put on its own line above the amount.
            if (notEmpty(payData)) {
                sb.append("<font color='#000000' size='5'>" + payData.orderMessage + "</font><br>");
            }
        }
        // Appends the method name and the amount in orange, e.g. name: ￥amount; without payData
        // tv_msg keeps its layout text.
        if (notEmpty(payData)) {
            sb.append(payData.ordPaymentMethodName + ": <font color='#fe6700' size='5' >￥" + payData.commodityPrice.amount + "</font>");

            tv_msg.setText(Html.fromHtml(sb.toString()));
        }

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getBooleanExtra("pay", true)) {//支付成功
                    // One order opens its details by number; several open the order list.
                    if (payData.orderNos.size() == 1) {
                        startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("ordOrderNo", payData.orderNos.get(0)));
                    } else {
                        startActivity(new Intent(context, OrderListActivity.class));
                    }
                } else {//重新支付
                    // One order is retried by passing its number and amount to
                    // ConfirmOrderPayTwoActivity; several open the order list.
                    if (payData.orderNos.size() == 1) {//如果单子等于1，调转到支付界面
                        OrderListBean orderListBean = new OrderListBean();
                        orderListBean.ordOrderNo = payData.orderNos.get(0);
                        startActivity(new Intent(context, ConfirmOrderPayTwoActivity.class).putExtra("ordCommodityPrice", payData.commodityPrice.amount).putExtra("orderListBean", orderListBean));
                    } else {
                        startActivity(new Intent(context, OrderListActivity.class));
                    }
                }
                // This screen closes after either navigation.
                finish();
            }

        });
    }


}
