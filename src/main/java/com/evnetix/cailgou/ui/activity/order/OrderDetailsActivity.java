/*
 * Shows one order's details: it fetches the order by the number passed in the launching intent,
 * then fills prices, address, delivery and payment fields, the product list and any gift rows from
 * the response. It also picks which action buttons appear from the order status and payment state.
 * The fetched bean is kept in a field that every click handler reads, so most actions assume a
 * fetch has already completed. Returning from a payment screen with request code 1111, or
 * confirming receipt, triggers a fresh fetch, and initUI resets visibilities first so a repeated
 * fill starts from a known state.
 */
package com.evnetix.cailgou.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.OrderDetailsBean;
import com.evnetix.cailgou.bean.OrderListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderPayNewActivity;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderPayTwoActivity;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.NumUtils;
import com.evnetix.cailgou.weight.NoScollerListView;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情页面
 */

public class OrderDetailsActivity extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.tv_task_info)
    TextView tv_task_info;

    @ViewInject(R.id.iv_return_order)
    ImageView iv_return_order;

    /**
     * Shows the business rebate as a negative amount, set only when the order carries one.
     */
    @ViewInject(R.id.orderDetails_Rebate)
    TextView rebate;

    @ViewInject(R.id.orderDetails_allMarketPrice)
    TextView allMarketPrice;

    @ViewInject(R.id.orderDetails_OnlinePrice)
    TextView onlinePrice;

    @ViewInject(R.id.orderDetails_FullDeliveryAddLayout)
    LinearLayout orderDetails_FullDeliveryAddLayout;

    @ViewInject(R.id.orderDetails_FullDeliveryLayout)
    LinearLayout orderDetails_FullDeliveryLayout;

    @ViewInject(R.id.orderDetails_FullReductionLayout)
    LinearLayout orderDetails_FullReductionLayout;

    @ViewInject(R.id.orderDetails_FullReduction)
    TextView orderDetails_FullReduction;

    /**
     * Shown only for DELIVERY orders still unpaid and for RECEIVENOPAY orders; opens the payment
     * screen.
     */
    @ViewInject(R.id.orderDetails_payment)
    TextView immediatePayment;//立即支付

    /**
     * Shown only for DELIVERY orders; asks for confirmation before posting the receipt.
     */
    @ViewInject(R.id.orderDetails_confirmReceipt)
    TextView confirmReceipt;//确认收货


    @ViewInject(R.id.nslv_commodity)
    NoScollerListView nslv_commodity;

    @ViewInject(R.id.tv_state_msg)
    TextView tv_state_msg;

    @ViewInject(R.id.tv_name_phome)
    TextView tv_name_phome;

    @ViewInject(R.id.tv_address_details)
    TextView tv_address_details;

    /**
     * The three action buttons whose labels and meaning change with order status; tv_one's click
     * handler re-checks the same status test used when labelling it.
     */
    @ViewInject(R.id.tv_three)
    TextView tv_three;
    @ViewInject(R.id.tv_two)
    TextView tv_two;
    @ViewInject(R.id.tv_one)
    TextView tv_one;
    /**
     * Hidden after a successful cancel; it is not shown again by initUI.
     */
    @ViewInject(R.id.ll_group)
    LinearLayout ll_group;

    @ViewInject(R.id.tv_ordOrderNo)
    TextView tv_ordOrderNo;
    @ViewInject(R.id.tv_createTime)
    TextView tv_createTime;
    @ViewInject(R.id.tv_payment_str)
    TextView tv_payment_str;

    @ViewInject(R.id.tv_payment_rebate)
    TextView paymentRebate;
    @ViewInject(R.id.tv_ordOrderTotalPrice)
    TextView tv_ordOrderTotalPrice;
    @ViewInject(R.id.tv_ordCommodityPrice)
    TextView tv_ordCommodityPrice;
    @ViewInject(R.id.tv_ordOrderNote)
    TextView tv_ordOrderNote;

    @ViewInject(R.id.tv_ordPaymentedTime)
    TextView tv_ordPaymentedTime;
    @ViewInject(R.id.tv_ordDiscountTypeName)
    TextView tv_ordDiscountTypeName;
    @ViewInject(R.id.tv_ordTotalDiscountAmount)
    TextView tv_ordTotalDiscountAmount;

    /**
     * Latest fetched order, replaced on every successful fetch; orderVO holds the order fields,
     * orderProductListVO the product lines, and gifts entries reuse this type for gift name and
     * count.
     */
    OrderDetailsBean orderDetailsBean;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_order_details);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 is the request code passed to both payment screens below, so a successful payment
        // in either one reloads the order to show its new status.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            //支付响应的操作
            getOrderDetails();
        }
    }

    @Override
    protected void addListener() {
        super.addListener();
        // The header's back callback simply closes this screen; the first fetch is started here
        // once listeners are in place.
        setMsTheme();
        head.setBack(1, "订单详情", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        nslv_commodity.setFocusable(false);
        //获取数据
        getOrderDetails();
    }

    /**
     * 加入购物车
     */
    private void addCart(OrderDetailsBean orderVO) {
        // Posts the whole order serialized as JSON so the server can re-add its products to the
        // cart; the reply may carry a message that replaces the default success toast.
        httpPOST("/api/app/ordercart/again_purchase", JsonUtils.Object2Json(orderVO), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                try {
                    JSONObject object = new JSONObject(info_data);
                    // On Android, optString turns a JSON null into the text null, so both an empty
                    // string and that text are treated as no server message.
                    String againPurchaseMessage = object.optJSONObject("data").optString("againPurchaseMessage");
                    if (TextUtils.isEmpty(againPurchaseMessage) || againPurchaseMessage.equals("null")) {
                        toast("加入购物车成功,请到购物车查看");
                    } else {
                        toast(againPurchaseMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, true);

    }

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        Map<String, String> paramsMap = new HashMap<>();
        // The order number must arrive as the intent extra ordOrderNo; it is the only query
        // parameter.
        paramsMap.put("ordOrderNo", getIntent().getStringExtra("ordOrderNo"));
        httpGET("/api/app/order/query/orderDetail", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // Stores the parsed data part of the response before drawing, since initUI and all
                // click handlers read the field.
                orderDetailsBean = JsonUtils.parseJson(info_data, OrderDetailsBean.class).data;
                initUI();
            }
        }, true);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Reset everything that later branches only switch on, so a refill after payment or
        // receipt does not leave buttons from the previous status visible.
        paymentRebate.setVisibility(View.GONE);
        immediatePayment.setVisibility(View.GONE);
        confirmReceipt.setVisibility(View.GONE);
        orderDetails_FullReductionLayout.setVisibility(View.GONE);
        orderDetails_FullDeliveryLayout.setVisibility(View.GONE);

        if (notEmpty(orderDetailsBean.orderVO.ordMarketPrice)) {
            allMarketPrice.setText("￥" + orderDetailsBean.orderVO.ordMarketPrice.amount);
            // OR-ing the strike-through flag keeps the paint's existing flags while crossing out
            // the market price.
            allMarketPrice.getPaint().setFlags(allMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        }
        onlinePrice.setText("￥" + orderDetailsBean.orderVO.ordOrderTotalPrice.amount);
        if (notEmpty(orderDetailsBean.orderVO.ordBusinessRebateAmount)) {
            rebate.setText("-￥" + orderDetailsBean.orderVO.ordBusinessRebateAmount.amount);
        }

        tv_state_msg.setText("订单" + orderDetailsBean.orderVO.ordOrderStatusName);
        tv_name_phome.setText(orderDetailsBean.orderVO.ordDeliveryName + " " + orderDetailsBean.orderVO.ordDeliveryPhone);
        tv_address_details.setText(orderDetailsBean.orderVO.ordDeliveryAddress);

        if (TextUtils.isEmpty(orderDetailsBean.orderVO.ordDeliveryUserName)) {
            tv_task_info.setText("暂无配送信息");
        } else {
            tv_task_info.setText(orderDetailsBean.orderVO.ordDeliveryUserName + " " + orderDetailsBean.orderVO.ordDeliveryUserPhone);
        }
        tv_ordOrderTotalPrice.setText("￥" + orderDetailsBean.orderVO.ordOrderTotalPrice.amount);

        // Unpaid orders (status N) show the commodity price as the amount due; otherwise the
        // actual paid amount is shown.
        if (orderDetailsBean.orderVO.ordPaymentStatus.equals("N")) {
            tv_ordCommodityPrice.setText(NumUtils.getSpannable(context, 14, 16, "应付金额：￥" + orderDetailsBean.orderVO.ordCommodityPrice.amount));
        } else {
            tv_ordCommodityPrice.setText(NumUtils.getSpannable(context, 14, 16, "实付金额：￥" + orderDetailsBean.orderVO.paymentAmount.amount));
        }

        // Both partial (RTPART) and full (RTALL) returns show the return icon, which opens the
        // return details by ordRefundTradeNo.
        if (orderDetailsBean.orderVO.ordAbnormalStatus.equals("RTPART")) {
            iv_return_order.setVisibility(View.VISIBLE);
        } else if (orderDetailsBean.orderVO.ordAbnormalStatus.equals("RTALL")) {
            iv_return_order.setVisibility(View.VISIBLE);
        } else {
            iv_return_order.setVisibility(View.GONE);
        }

        // The discount row is hidden when the name is empty, equals the no-discount text, or the
        // type is N; the empty check comes first so the name is never compared when missing.
        if (TextUtils.isEmpty(orderDetailsBean.orderVO.ordDiscountTypeName) || orderDetailsBean.orderVO.ordDiscountTypeName.equals("无优惠") || orderDetailsBean.orderVO.ordDiscountType.equals("N")) {
            findViewById(R.id.rl_ordDiscountTypeName).setVisibility(View.GONE);
        } else {
            tv_ordDiscountTypeName.setText(orderDetailsBean.orderVO.ordDiscountTypeName);
            tv_ordTotalDiscountAmount.setText(orderDetailsBean.orderVO.ordTotalDiscountAmount.amount);
        }

        tv_ordOrderNo.setText("订单号码：" + orderDetailsBean.orderVO.ordOrderNo);
        tv_createTime.setText("下单时间：" + orderDetailsBean.orderVO.createTime);
        tv_payment_str.setText(orderDetailsBean.orderVO.ordPaymentStatusName);
        // Cash-on-delivery payment names (starting with 货到付款) also show the rebate label.
        if (orderDetailsBean.orderVO.ordPaymentStatusName.startsWith("货到付款")) {
            paymentRebate.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(orderDetailsBean.orderVO.ordPaymentedTime)) {
            tv_ordPaymentedTime.setVisibility(View.GONE);
        } else {
            tv_ordPaymentedTime.setVisibility(View.VISIBLE);
            tv_ordPaymentedTime.setText("付款时间：" + orderDetailsBean.orderVO.ordPaymentedTime);
        }

        if (TextUtils.isEmpty(orderDetailsBean.orderVO.ordOrderNote)) {
            tv_ordOrderNote.setText("订单备注：暂无备注");
        } else {
            tv_ordOrderNote.setText("订单备注：" + orderDetailsBean.orderVO.ordOrderNote);
        }

        nslv_commodity.setFocusable(false);
        // A new adapter is built on each fill, so refreshed product lines replace the old ones.
        nslv_commodity.setAdapter(new OrderListAdapter(context, orderDetailsBean.orderProductListVO));

        //订单状态
        if (orderDetailsBean.orderVO.ordOrderStatus.equals("APPROVING")) {
            //未支付
            if (orderDetailsBean.orderVO.ordPaymentType.equals("ONLINE") && orderDetailsBean.orderVO.ordPaymentStatus.equals("N")) {
                // APPROVING with ONLINE payment still unpaid shows cancel, reorder and pay; tv_one
                // here means pay, and onClick repeats this exact test to decide that.
                tv_three.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.VISIBLE);
                tv_one.setVisibility(View.VISIBLE);

                tv_three.setText("取消订单");
                tv_two.setText("再次购买");
                tv_one.setText("去支付");
            } else {
                // Any other APPROVING order keeps only reorder on tv_one; INVISIBLE keeps the
                // space of the other two buttons.
                tv_three.setVisibility(View.INVISIBLE);
                tv_two.setVisibility(View.INVISIBLE);
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setText("再次购买");
            }

        } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("DELIVERY")) {
            // DELIVERY hides the extra buttons, offers confirm receipt and reorder, and adds pay
            // only when still unpaid.
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            confirmReceipt.setVisibility(View.VISIBLE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");

            if (orderDetailsBean.orderVO.ordPaymentStatus.equals("N")) {
                immediatePayment.setVisibility(View.VISIBLE);
            }

        } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("RECEIVENOPAY")) {
            // RECEIVENOPAY means received but not paid, so pay is always offered alongside
            // reorder.
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            immediatePayment.setVisibility(View.VISIBLE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");

        } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("FINISHED")) {
            // FINISHED and UCANCEL keep the hidden buttons' space (INVISIBLE), while VOID below
            // removes it (GONE).
            tv_three.setVisibility(View.INVISIBLE);
            tv_two.setVisibility(View.INVISIBLE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("UCANCEL")) {
            tv_three.setVisibility(View.INVISIBLE);
            tv_two.setVisibility(View.INVISIBLE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("VOID")) {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else {
            // Unknown statuses get no action buttons at all.
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.GONE);
        }

        if (notEmpty(orderDetailsBean.orderVO.gifts)) {
            orderDetails_FullDeliveryLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps a refill from appending a second copy of the gift rows.
            orderDetails_FullDeliveryAddLayout.removeAllViews();
            for (int i = 0; i < orderDetailsBean.orderVO.gifts.size(); i++) {
                // This local shadows the field inside the loop, so orderDetailsBean here is the
                // gift entry; after the loop the name refers to the field again.
                OrderDetailsBean orderDetailsBean = OrderDetailsActivity.this.orderDetailsBean.orderVO.gifts.get(i);
                View fullDeliveryView = LayoutInflater.from(context).inflate(R.layout.item_confirm_order_full_delivery, null);
                orderDetails_FullDeliveryAddLayout.addView(fullDeliveryView);

                LinearLayout fullDeliverLayout = fullDeliveryView.findViewById(R.id.itemConfirmOrder_fullDeliverLayout);
                TextView fullDeliverName = fullDeliveryView.findViewById(R.id.itemConfirmOrder_fullDeliverName);
                TextView fullDeliverNum = fullDeliveryView.findViewById(R.id.itemConfirmOrder_fullDeliverNum);

                // Rows after the first get a 6dp top margin to space them; the first keeps its
                // layout margin.
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fullDeliverLayout.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtil.dip2px(6), 0, 0);
                    fullDeliverLayout.setLayoutParams(layoutParams);
                }
                fullDeliverName.setText(orderDetailsBean.giftName);
                fullDeliverNum.setText(String.valueOf(orderDetailsBean.giftNum));
            }
        }
        // A positive reduction is shown as a plain number without the currency sign.
        if (orderDetailsBean.orderVO.promotionReductionPrice > 0) {
            orderDetails_FullReductionLayout.setVisibility(View.VISIBLE);
            orderDetails_FullReduction.setText(String.valueOf(orderDetailsBean.orderVO.promotionReductionPrice));
        }
    }

    /**
     * xUtils binds this single handler to all listed view ids; the switch dispatches on the
     * clicked id.
     */
    @Event(value = {R.id.iv_call, R.id.iv_return_order, R.id.orderDetails_confirmReceipt, R.id.tv_one, R.id.orderDetails_payment, R.id.tv_three, R.id.tv_two})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_call:
                // The call button checks for a loaded order and a delivery phone, so it works even
                // before the first fetch completes.
                if (orderDetailsBean == null || orderDetailsBean.orderVO == null || TextUtils.isEmpty(orderDetailsBean.orderVO.ordDeliveryUserPhone)) {
                    toast("配送员没有配置手机号");
                    break;
                }
                callPhone(orderDetailsBean.orderVO.ordDeliveryUserPhone);
                break;
            case R.id.iv_return_order:
                startActivity(new Intent(context, OrderDetailsReturnActivity.class).putExtra("returnNo", orderDetailsBean.orderVO.ordRefundTradeNo));
                break;
            case R.id.orderDetails_confirmReceipt:
                // Only left() acts, calling confirmReceipt; right() and min() just let the dialog
                // close.
                DialogUtils.twoDialog(context, "提示", "是否确定收货？", "确定", "关闭", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        confirmReceipt();
                    }

                    @Override
                    public void right() {

                    }

                    @Override
                    public void min() {

                    }
                });
                break;
            case R.id.tv_one:
                // Must match the labelling test in initUI: for an unpaid online APPROVING order
                // tv_one is pay, otherwise it is reorder.
                if (orderDetailsBean.orderVO.ordOrderStatus.equals("APPROVING")) {
                    if (orderDetailsBean.orderVO.ordPaymentType.equals("ONLINE") && orderDetailsBean.orderVO.ordPaymentStatus.equals("N")) {
                        OrderListBean orderListBean = new OrderListBean();
                        orderListBean.ordOrderNo = orderDetailsBean.orderVO.ordOrderNo;
                        // Only the order number goes into the bean here, together with the
                        // commodity price; the result comes back through onActivityResult with
                        // 1111.
                        startActivityForResult(new Intent(context, ConfirmOrderPayTwoActivity.class).putExtra("ordCommodityPrice", orderDetailsBean.orderVO.ordCommodityPrice.amount).putExtra("orderListBean", orderListBean), 1111);
                    } else {
                        addCart(orderDetailsBean.orderVO);
                    }
                } else {
                    addCart(orderDetailsBean.orderVO);
                }

                break;
            case R.id.orderDetails_payment:
                //支付
                OrderListBean orderListBean = new OrderListBean();
                orderListBean.ordOrderNo = orderDetailsBean.orderVO.ordOrderNo;
                orderListBean.ordPaymentType = orderDetailsBean.orderVO.ordPaymentType;
                // Unlike tv_one's payment path, this one also passes the payment type and opens
                // the other payment screen.
                startActivityForResult(new Intent(context, ConfirmOrderPayNewActivity.class).putExtra("ordCommodityPrice", orderDetailsBean.orderVO.ordCommodityPrice.amount).putExtra("orderListBean", orderListBean), 1111);

                break;
            case R.id.tv_three:
                DialogUtils.twoDialog(context, "提示", "您确定要取消这笔订单吗", "确定", "关闭", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        // Cancel posts the full order; on success it only hides the button group,
                        // so the details are not re-fetched here.
                        httpPOST("/api/app/order/state/cancel", JsonUtils.Object2Json(orderDetailsBean.orderVO), new MyRequestCallBack() {
                            @Override
                            public void succeed(String info_data) {
                                toast("操作成功");
                                ll_group.setVisibility(View.GONE);
                            }
                        }, true);
                    }

                    @Override
                    public void right() {

                    }

                    @Override
                    public void min() {

                    }
                });
                break;
            case R.id.tv_two:
                //再次购买
                httpPOST("/api/app/ordercart/again_purchase", JsonUtils.Object2Json(orderDetailsBean.orderVO), new MyRequestCallBack() {
                    @Override
                    public void succeed(String info_data) {
                        try {
                            JSONObject object = new JSONObject(info_data);
                            // Same reply handling as addCart: a missing or null message gives the
                            // default cart toast.
                            String againPurchaseMessage = object.optJSONObject("data").optString("againPurchaseMessage");
                            if (TextUtils.isEmpty(againPurchaseMessage) || againPurchaseMessage.equals("null")) {
                                toast("加入购物车成功,请到购物车查看");
                            } else {
                                toast(againPurchaseMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, true);
                break;
        }
    }


    /**
     * 确认收货
     */
    private void confirmReceipt() {
        // The receipt request uses the key orderNo, not ordOrderNo as in the detail query.
        JSONObject jsonOb = new JSONObject();
        try {
            jsonOb.put("orderNo", orderDetailsBean.orderVO.ordOrderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpPOST("/api/app/order/state/confirmReceipt", jsonOb.toString(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                toast("确认收货成功");
                // Reloads so the status, buttons and payment fields reflect the confirmed receipt.
                getOrderDetails();
            }
        }, true);

    }

    /**
     * Binds one product line per row; rows are recycled, so every visibility and text is set on
     * each bind.
     */
    private class OrderListAdapter extends LVBaseAdapter<OrderDetailsBean> {
        public OrderListAdapter(Context context, List<OrderDetailsBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_new_order_detail_list, null);
            }
            ImageView iv_image = convertView.findViewById(R.id.iv_image);
            TextView tv_ssuName = convertView.findViewById(R.id.tv_ssuName);
            TextView tv_ssuSkuSpecDesc = convertView.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ordProductBuyPrice = convertView.findViewById(R.id.tv_ordProductBuyPrice);
            TextView tv_number = convertView.findViewById(R.id.tv_number);
            TextView tv_return_number = convertView.findViewById(R.id.tv_return_number);
            TextView tv_ordMarketPrice = convertView.findViewById(R.id.tv_ordMarketPrice);

            final OrderDetailsBean orderDetailsBean = list.get(position);

            // Reset to hidden first because a recycled row may still show the previous item's
            // market price.
            tv_ordMarketPrice.setVisibility(View.GONE);
            if(notEmpty(orderDetailsBean.ordMarketPrice)){
                tv_ordMarketPrice.setVisibility(View.VISIBLE);
                tv_ordMarketPrice.setText("￥" + orderDetailsBean.ordMarketPrice.amount);
                tv_ordMarketPrice.getPaint().setFlags(tv_ordMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            }

            Glide.with(context).load(AppConfig.QiUrl(orderDetailsBean.ssuImgMain)).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(iv_image);
            tv_ssuName.setText(orderDetailsBean.ssuName);
            tv_ssuSkuSpecDesc.setText(orderDetailsBean.ssuSkuSpecDesc);
            tv_ordProductBuyPrice.setText("￥" + orderDetailsBean.ordProductBuyPrice.amount);

            tv_number.setText("x" + orderDetailsBean.ordProductNum.quantity);
            // The returned quantity is a numeric string: for example 0 or 0.00 hides the label,
            // while 2 shows 退x2.
            if (Double.parseDouble(orderDetailsBean.ordReturnNum.quantity) <= 0) {
                tv_return_number.setVisibility(View.GONE);
            } else {
                tv_return_number.setVisibility(View.VISIBLE);
                tv_return_number.setText("退x" + orderDetailsBean.ordReturnNum.quantity);
            }

            // The listener is reset on every bind and captures this row's final bean, so a
            // recycled row opens the product it currently shows, by its ssuCode.
            convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + orderDetailsBean.ssuCode)));
                }
            });

            return convertView;
        }
    }
}
