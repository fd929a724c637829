/*
 * Shows one order's details, fetched by the ordOrderNo intent extra, and offers the actions that
 * the order's state allows. getOrderDetails stores the response in orderDetailsBean and calls
 * initUI. initUI fills the text views, sets the product list adapter, and decides which of the
 * three buttons show and what they say. The click handler reads that same stored bean, so each
 * button's action follows the same status rules that chose its label. Payment runs in another
 * screen with request code 1111; onActivityResult hides the button row when payment succeeds, and
 * a successful cancel also hides it.
 */
package com.evnetix.cailgou.a_new.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.MsWebActivity;
import com.evnetix.cailgou.a_new.activity.commodity.ConfirmOrderPayTwoActivity;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.OrderDetailsBean;
import com.evnetix.cailgou.a_new.bean.OrderListBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.NoScollerListView;
import com.evnetix.cailgou.view.BackHeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.tv_one)
    TextView tv_one;
    @ViewInject(R.id.tv_two)
    TextView tv_two;
    @ViewInject(R.id.tv_three)
    TextView tv_three;

    @ViewInject(R.id.tv_ordOrderNo)
    TextView tv_ordOrderNo;
    @ViewInject(R.id.tv_createTime)
    TextView tv_createTime;
    @ViewInject(R.id.tv_payment_str)
    TextView tv_payment_str;
    @ViewInject(R.id.nslv_commodity)
    NoScollerListView nslv_commodity;
    @ViewInject(R.id.ll_group)
    LinearLayout ll_group;

    @ViewInject(R.id.tv_state_msg)
    TextView tv_state_msg;
    @ViewInject(R.id.tv_name_phome)
    TextView tv_name_phome;
    @ViewInject(R.id.tv_address_details)
    TextView tv_address_details;
    @ViewInject(R.id.tv_task_info)
    TextView tv_task_info;
    //商品总价格
    @ViewInject(R.id.tv_ordOrderTotalPrice)
    TextView tv_ordOrderTotalPrice;
    //优惠
    @ViewInject(R.id.tv_ordTotalDiscountAmount)
    TextView tv_ordTotalDiscountAmount;
    @ViewInject(R.id.tv_ordDiscountTypeName)
    TextView tv_ordDiscountTypeName;

    @ViewInject(R.id.tv_ordCommodityPrice)
    TextView tv_ordCommodityPrice;

    @ViewInject(R.id.tv_ordPaymentedTime)
    TextView tv_ordPaymentedTime;

    @ViewInject(R.id.tv_ordOrderNote)
    TextView tv_ordOrderNote;


    @ViewInject(R.id.iv_return_order)
    ImageView iv_return_order;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_order_details);
    }

    /**
     * Request code 1111 is the one tv_one uses to start payment. On success the button row is
     * hidden and the order is not reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //付款成功
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            ll_group.setVisibility(View.GONE);
        }
    }


    @Override
    protected void addListener() {
        super.addListener();
        setMsTheme();
        head.setBack(1, "订单详情", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        // Keeps the embedded product list from taking focus; initUI repeats this after setting the
        // adapter.
        nslv_commodity.setFocusable(false);
        getOrderDetails();
    }

    /**
     * tv_one, tv_two and tv_three carry different actions depending on the order state, while
     * iv_call and iv_return_order always do the same thing.
     */
    @Event(value = {R.id.tv_three, R.id.tv_two, R.id.tv_one, R.id.iv_call, R.id.iv_return_order})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one:

                // This is the same test initUI uses to label tv_one as pay. An approving, online,
                // unpaid order goes to payment with the amount due and an OrderListBean holding
                // only the order number; every other state adds the order's items to the cart
                // again.
                if (orderDetailsBean.orderVO.ordOrderStatus.equals("APPROVING")) {
                    if (orderDetailsBean.orderVO.ordPaymentType.equals("ONLINE")
                            && orderDetailsBean.orderVO.ordPaymentStatus.equals("N")) {
                        OrderListBean orderListBean = new OrderListBean();
                        orderListBean.ordOrderNo = orderDetailsBean.orderVO.ordOrderNo;
                        startActivityForResult(new Intent(mActivity, ConfirmOrderPayTwoActivity.class).putExtra("ordCommodityPrice", orderDetailsBean.orderVO.ordCommodityPrice.amount).putExtra("orderListBean", orderListBean), 1111);
                    } else {
                        addCart(orderDetailsBean.orderVO);
                    }
                } else {
                    addCart(orderDetailsBean.orderVO);
                }
                break;
            case R.id.tv_two:
                // Same request as addCart: the whole order is serialized to JSON and posted to the
                // repurchase endpoint under the name ao.
                getNetData(HttpMethod.POST, "/api/app/ordercart/again_purchase", new HashMap(), new MyRequestCallBack() {
                    @Override
                    public void succeed(String data) {
                        try {
                            JSONObject mResultJsonObject = new JSONObject(data);
                            JSONObject jsonObject = mResultJsonObject.optJSONObject("data");
                            String againPurchaseMessage = jsonObject.optString("againPurchaseMessage");

                            // An empty message, or the literal text null, gets the default success
                            // toast; otherwise the server's own message is shown.
                            if (TextUtils.isEmpty(againPurchaseMessage) || againPurchaseMessage.equals("null")) {
                                toast("加入购物车成功,请到购物车查看");
                            } else {
                                toast(againPurchaseMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "ao", JsonUtils.Object2Json(orderDetailsBean.orderVO));
                break;
            case R.id.tv_three:
                // Only left(), the confirm button, sends the cancel request; right() and min() do
                // nothing.
                DialogUtils.twoDialog(mActivity, "提示", "您确定要取消这笔订单吗", "确定", "关闭", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        getNetData(HttpMethod.POST, "/api/app/order/state/cancel", new HashMap(), new MyRequestCallBack() {
                            @Override
                            public void succeed(String data) {
                                toast("操作成功");
                                // After a cancel, the buttons are hidden but the details are not
                                // reloaded, so the status texts keep their old values.
                                ll_group.setVisibility(View.GONE);
                            }
                        }, "ao", JsonUtils.Object2Json(orderDetailsBean.orderVO));
                    }

                    @Override
                    public void right() {

                    }

                    @Override
                    public void min() {

                    }

                });
                break;
            case R.id.iv_call:
                // The null checks also cover a tap made before the details have loaded.
                if (orderDetailsBean == null || orderDetailsBean.orderVO == null || TextUtils.isEmpty(orderDetailsBean.orderVO.ordDeliveryUserPhone)) {
                    toast("配送员没有配置手机号");
                    return;
                }
                callPhone(orderDetailsBean.orderVO.ordDeliveryUserPhone);
                break;
            case R.id.iv_return_order:
                // This icon is shown only when ordAbnormalStatus is RTPART or RTALL, and the
                // refund trade number identifies the return to show.
                startActivity(new Intent(mActivity, OrderDetailsReturnActivity.class).putExtra("returnNo", orderDetailsBean.orderVO.ordRefundTradeNo));
                break;
        }
    }

    /**
     * Posts the given order as JSON to the repurchase endpoint. It then toasts either the server's
     * againPurchaseMessage or the default success text. onClick passes orderDetailsBean.orderVO
     * here.
     */
    private void addCart(OrderDetailsBean orderVO) {
        getNetData(HttpMethod.POST, "/api/app/ordercart/again_purchase", new HashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                try {
                    JSONObject mResultJsonObject = new JSONObject(data);
                    JSONObject jsonObject = mResultJsonObject.optJSONObject("data");
                    String again_purchase_message = jsonObject.optString("againPurchaseMessage");
                    if (TextUtils.isEmpty(again_purchase_message) || again_purchase_message.equals("null")) {
                        toast("加入购物车成功,请到购物车查看");
                    } else {
                        toast(again_purchase_message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "ao", JsonUtils.Object2Json(orderVO));
    }


    /**
     * Null until the detail request succeeds. orderVO feeds the header, the totals and the
     * buttons, and orderProductListVO feeds the product rows.
     */
    OrderDetailsBean orderDetailsBean;

    /**
     * Reads the ordOrderNo extra. The result is applied only on success, so a failed request
     * leaves the views as laid out.
     */
    private void getOrderDetails() {
        String ordOrderNo = getIntent().getStringExtra("ordOrderNo");
        Map<String, String> map = getParamsMap();
        map.put("ordOrderNo", ordOrderNo);
        getNetData("/api/app/order/query/orderDetail", map, new MyRequestCallBack() {
            @Override
            public void succeed(String info) {
                OrderDetailsBean bean = JsonUtils.parseJson(info, OrderDetailsBean.class);
                orderDetailsBean = bean.data;
                initUI();
            }
        });

    }

    private void initUI() {
        tv_state_msg.setText("订单" + orderDetailsBean.orderVO.ordOrderStatusName);
        tv_name_phome.setText(orderDetailsBean.orderVO.ordDeliveryName + " " + orderDetailsBean.orderVO.ordDeliveryPhone);
        tv_address_details.setText(orderDetailsBean.orderVO.ordDeliveryAddress);
        if (TextUtils.isEmpty(orderDetailsBean.orderVO.ordDeliveryUserName)) {
            tv_task_info.setText("暂无配送信息");
        } else {
            tv_task_info.setText(orderDetailsBean.orderVO.ordDeliveryUserName + " " + orderDetailsBean.orderVO.ordDeliveryUserPhone);
        }
        tv_ordOrderTotalPrice.setText("￥" + orderDetailsBean.orderVO.ordOrderTotalPrice.amount);
        // Unpaid orders (status N) show the amount due from ordCommodityPrice; any other status
        // shows the amount actually paid, from paymentAmount.
        if (orderDetailsBean.orderVO.ordPaymentStatus.equals("N")) {
            tv_ordCommodityPrice.setText("应付金额￥" + orderDetailsBean.orderVO.ordCommodityPrice.amount);
        } else {
            tv_ordCommodityPrice.setText("实付金额￥" + orderDetailsBean.orderVO.paymentAmount.amount);
        }

        if (orderDetailsBean.orderVO.ordAbnormalStatus.equals("RTPART")) {
            iv_return_order.setVisibility(View.VISIBLE);
        } else if (orderDetailsBean.orderVO.ordAbnormalStatus.equals("RTALL")) {
            iv_return_order.setVisibility(View.VISIBLE);
        } else {
            iv_return_order.setVisibility(View.GONE);
        }

        // The discount row is hidden when the discount name is empty, equals the no-discount
        // label, or the discount type is N; otherwise both the name and the amount are shown.
        if (TextUtils.isEmpty(orderDetailsBean.orderVO.ordDiscountTypeName) || orderDetailsBean.orderVO.ordDiscountTypeName.equals("无优惠") || orderDetailsBean.orderVO.ordDiscountType.equals("N")) {
            findViewById(R.id.rl_ordDiscountTypeName).setVisibility(View.GONE);
        } else {
            tv_ordDiscountTypeName.setText(orderDetailsBean.orderVO.ordDiscountTypeName);
            tv_ordTotalDiscountAmount.setText(orderDetailsBean.orderVO.ordTotalDiscountAmount.amount);
        }
        tv_ordOrderNo.setText("订单号码：" + orderDetailsBean.orderVO.ordOrderNo);
        tv_createTime.setText("下单时间：" + orderDetailsBean.orderVO.createTime);
        tv_payment_str.setText("付款状态：" + orderDetailsBean.orderVO.ordPaymentStatusName);

        // The payment-time line appears only once the order has a payment time.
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
        nslv_commodity.setAdapter(new OrderListAdapter(mActivity, orderDetailsBean.orderProductListVO));
        // An approving, online, unpaid order shows cancel, repurchase and pay. Other approving
        // orders and DELIVERY, FINISHED and UCANCEL show only tv_one as repurchase, with the other
        // two INVISIBLE so they keep their space. VOID uses GONE for those two, and any other
        // status hides all three buttons.
        if (orderDetailsBean.orderVO.ordOrderStatus.equals("APPROVING")) {
            if (orderDetailsBean.orderVO.ordPaymentType.equals("ONLINE") && orderDetailsBean.orderVO.ordPaymentStatus.equals("N")) {
                tv_three.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.VISIBLE);
                tv_one.setVisibility(View.VISIBLE);
                tv_three.setText("取消订单");
                tv_two.setText("再次购买");
                tv_one.setText("去支付");
            } else {
                tv_three.setVisibility(View.INVISIBLE);
                tv_two.setVisibility(View.INVISIBLE);
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setText("再次购买");
            }
        } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("DELIVERY")) {
            tv_three.setVisibility(View.INVISIBLE);
            tv_two.setVisibility(View.INVISIBLE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (orderDetailsBean.orderVO.ordOrderStatus.equals("FINISHED")) {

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
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.GONE);
        }
    }


    /**
     * Binds one row for each product in orderProductListVO. Each call looks up the child views
     * again, on either a reused row or a newly inflated one.
     */
    private class OrderListAdapter extends LVBaseAdapter<OrderDetailsBean> {
        public OrderListAdapter(Context mContext, List<OrderDetailsBean> mList) {
            super(mContext, mList);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(mActivity, R.layout.item_new_order_detail_list, null);
            }

            ImageView iv_image = view.findViewById(R.id.iv_image);
            TextView tv_ssuName = view.findViewById(R.id.tv_ssuName);
            TextView tv_ssuSkuSpecDesc = view.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ordProductBuyPrice = view.findViewById(R.id.tv_ordProductBuyPrice);
            //会员价
            RelativeLayout rl_ordProductSalePrice = view.findViewById(R.id.rl_ordProductSalePrice);
            TextView tv_ordProductSalePrice = view.findViewById(R.id.tv_ordProductSalePrice);
            //数量
            TextView tv_number = view.findViewById(R.id.tv_number);
            TextView tv_return_number = view.findViewById(R.id.tv_return_number);

            // This local shadows the activity's orderDetailsBean field and is final so that the
            // row's click listener can read its ssuCode.
            final OrderDetailsBean orderDetailsBean = list.get(i);
            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(orderDetailsBean.ssuImgMain), iv_image);
            tv_ssuName.setText(orderDetailsBean.ssuName);
            tv_ssuSkuSpecDesc.setText(orderDetailsBean.ssuSkuSpecDesc);
            tv_ordProductBuyPrice.setText("￥" + orderDetailsBean.ordProductBuyPrice.amount);
            tv_number.setText("x" + orderDetailsBean.ordProductNum.quantity);
            // Prices are compared as strings, so the sale-price row is hidden only on an exact
            // text match. 12.50 against 12.50 hides it, while 12.5 against 12.50 shows it.
            if (orderDetailsBean.ordProductBuyPrice.amount.equals(orderDetailsBean.ordProductSalePrice.amount)) {
                rl_ordProductSalePrice.setVisibility(View.GONE);
            } else {
                rl_ordProductSalePrice.setVisibility(View.VISIBLE);
                tv_ordProductSalePrice.setText("￥" + orderDetailsBean.ordProductSalePrice.amount);
            }


            // The returned quantity is parsed as a double. A value of 0 or less hides the return
            // label, and 2 shows it with that quantity.
            if (Double.parseDouble(orderDetailsBean.ordReturnNum.quantity) <= 0) {
                tv_return_number.setVisibility(View.GONE);
            } else {
                tv_return_number.setVisibility(View.VISIBLE);
                tv_return_number.setText("退x" + orderDetailsBean.ordReturnNum.quantity);
            }

            // Tapping a row opens the web product-detail page for that row's SSU code.
            view.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + orderDetailsBean.ssuCode)));
                }
            });
            return view;
        }
    }
}
