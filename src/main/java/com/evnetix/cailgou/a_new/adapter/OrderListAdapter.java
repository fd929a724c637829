/*
 * Binds each order into a list row: the first product's image, name, spec and prices, the partner
 * name, status label and totals, plus up to three action buttons chosen from the order status and
 * payment state. Tapping the row opens the order details screen for that order number. One button
 * opens the payment screen, the buy-again buttons post the whole order to the repurchase endpoint
 * through addCart, and the cancel button asks for confirmation, posts the order to the cancel
 * endpoint and removes it from the list on success. Every screen start, dialog and network call
 * goes through the activity passed to the constructor.
 */
package com.evnetix.cailgou.a_new.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.activity.commodity.ConfirmOrderPayTwoActivity;
import com.evnetix.cailgou.a_new.activity.order.OrderDetailsActivity;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.OrderListBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

public class OrderListAdapter extends LVBaseAdapter<OrderListBean> {
    /**
     * Host activity, used as the Context for inflation, intents and dialogs, and as the gateway
     * for getNetData requests.
     */
    BaseActivity superFragment;
    View v;

    /**
     * The list is handed to LVBaseAdapter; the row code reads that list, and the cancel callback
     * removes items from it.
     */
    public OrderListAdapter(BaseActivity superFragment, List list, View v) {
        super(superFragment, list);
        this.superFragment = superFragment;
        this.v = v;
    }

    /**
     * Called for each visible row. convertView may be a recycled row from another order, so each
     * view that depends on the order is set in every branch, and the listeners are replaced on
     * each call so they capture the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(superFragment, R.layout.item_new_order_list, null);
        }
        ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        TextView tv_partnerName = (TextView) convertView.findViewById(R.id.tv_partnerName);
        TextView tv_state = (TextView) convertView.findViewById(R.id.tv_state);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_ordProductSpec = (TextView) convertView.findViewById(R.id.tv_ordProductSpec);
        TextView tv_ordProductBuyPrice = (TextView) convertView.findViewById(R.id.tv_ordProductBuyPrice);
        RelativeLayout rl_ordProductSalePrice = (RelativeLayout) convertView.findViewById(R.id.rl_ordProductSalePrice);
        TextView tv_ordProductSalePrice = (TextView) convertView.findViewById(R.id.tv_ordProductSalePrice);
        TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);
        TextView tv_count_price = (TextView) convertView.findViewById(R.id.tv_count_price);
        TextView tv_three = (TextView) convertView.findViewById(R.id.tv_three);
        TextView tv_two = (TextView) convertView.findViewById(R.id.tv_two);
        TextView tv_one = (TextView) convertView.findViewById(R.id.tv_one);
        convertView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order details are keyed by the ordOrderNo of the order bound to this row.
                superFragment.startActivity(new Intent(superFragment, OrderDetailsActivity.class).putExtra("ordOrderNo", list.get(position).ordOrderNo));
            }
        });
        // Only the first product in orderProductListVO is shown, so that list must hold at least
        // one entry or get(0) throws. AppConfig.QiUrl turns the image key into the URL that
        // ImageLoader loads.
        ImageLoader.getInstance().displayImage(AppConfig.QiUrl(list.get(position).orderProductListVO.get(0).ssuImgMain), iv_image);
        tv_name.setText(list.get(position).orderProductListVO.get(0).ssuName);
        tv_ordProductSpec.setText(list.get(position).orderProductListVO.get(0).ssuSkuSpecDesc);
        tv_ordProductBuyPrice.setText("￥" + list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount);

        // The sale price row shows only when it differs from the buy price. For example, buy 8.00
        // and sale 10.00 shows both amounts, while equal amounts hide the row. The two amounts are
        // compared with equals.
        if (list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount.equals(list.get(position).orderProductListVO.get(0).ordProductSalePrice.amount)) {
            rl_ordProductSalePrice.setVisibility(View.GONE);
        } else {
            rl_ordProductSalePrice.setVisibility(View.VISIBLE);
            tv_ordProductSalePrice.setText("￥" + list.get(position).orderProductListVO.get(0).ordProductSalePrice.amount);
        }
        tv_partnerName.setText(list.get(position).partnerName);
        tv_state.setText(list.get(position).ordOrderStatusName);
        tv_number.setText("x " + list.get(position).ordOrderTotalNum.quantity + "");
        // Builds the summary from total quantity and commodity price: quantity 3 with amount 59.70
        // gives "共 3 件 合计金额：￥59.70".
        tv_count_price.setText("共 " + list.get(position).ordOrderTotalNum.quantity + " 件 合计金额：￥" + list.get(position).ordCommodityPrice.amount);
        // An APPROVING order paid ONLINE with payment status N shows all three buttons (cancel,
        // buy again, pay). Other APPROVING orders, and the DELIVERY, FINISHED, UCANCEL and VOID
        // statuses, show only tv_one as buy again. Any other status hides all three.
        if (list.get(position).ordOrderStatus.equals("APPROVING")) {
            if (list.get(position).ordPaymentType.equals("ONLINE") && list.get(position).ordPaymentStatus.equals("N")) {
                tv_three.setVisibility(View.VISIBLE);
                tv_two.setVisibility(View.VISIBLE);
                tv_one.setVisibility(View.VISIBLE);
                tv_three.setText("取消订单");
                tv_two.setText("再次购买");
                tv_one.setText("去支付");
            } else {
                tv_three.setVisibility(View.GONE);
                tv_two.setVisibility(View.GONE);
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setText("再次购买");
            }
        } else if (list.get(position).ordOrderStatus.equals("DELIVERY")) {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (list.get(position).ordOrderStatus.equals("FINISHED")) {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (list.get(position).ordOrderStatus.equals("UCANCEL")) {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (list.get(position).ordOrderStatus.equals("VOID")) {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.GONE);
        }
        // Repeats the check used for tv_one's label, so the tap matches the text shown. For an
        // unpaid online order it opens the payment screen with the commodity amount and the whole
        // order bean as extras. Every other visible case re-buys through addCart.
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).ordOrderStatus.equals("APPROVING")) {
                    if (list.get(position).ordPaymentType.equals("ONLINE") && list.get(position).ordPaymentStatus.equals("N"))
                        superFragment.startActivity(new Intent(superFragment, ConfirmOrderPayTwoActivity.class).
                                putExtra("ordCommodityPrice", list.get(position).ordCommodityPrice.amount).putExtra("orderListBean", list.get(position)));
                    else
                        addCart(list.get(position));
                } else
                    addCart(list.get(position));

            }
        });
        // tv_two is visible only for an unpaid online APPROVING order, where it is labelled buy
        // again.
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCart(list.get(position));
            }
        });
        // tv_three is the cancel button and is visible only for an unpaid online APPROVING order.
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialogUtils reports the confirm button through left(). right() and min() do
                // nothing, so closing the dialog leaves the order untouched.
                DialogUtils.twoDialog(superFragment, "提示", "您确定要取消这笔订单吗", "确定", "关闭", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        //确定
                        final OrderListBean cancelledOrder = list.get(position);
                        // The order is sent as JSON under the ao parameter, and it is serialized
                        // when the request is made. cancelledOrder is captured first, so the
                        // success callback removes that object even if positions have shifted by
                        // then. list.remove(Object) drops the first element equal to it.
                        superFragment.getNetData(HttpMethod.POST, "/api/app/order/state/cancel", new HashMap<>(), new MyRequestCallBack() {
                            @Override
                            public void succeed(String data) {
                                //删除list集合
                                toast("操作成功");
                                // Removes the order that was cancelled, then
                                // redraws the list.
                                list.remove(cancelledOrder);
                                // Rebinds the rows, so each row's listeners capture positions in
                                // the shortened list.
                                notifyDataSetChanged();
                            }
                        }, "ao", JsonUtils.Object2Json(list.get(position)));

                    }

                    @Override
                    public void right() {
                    }

                    @Override
                    public void min() {
                    }
                });

            }
        });
        // Returns the row, whether newly inflated or recycled, now fully bound to this position.
        return convertView;
    }

    //单个订单加入购物车
    private void addCart(OrderListBean orderListBean) {
        // Posts one order as JSON under ao to the repurchase endpoint, then reports the outcome in
        // a toast.
        superFragment.getNetData(HttpMethod.POST, "/api/app/ordercart/again_purchase", new HashMap<>(), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {

                try {
                    JSONObject obj = new JSONObject(data);
                    JSONObject objData = obj.optJSONObject("data");
                    // getString throws JSONException when the key is absent, which skips both
                    // toasts.
                    String againPurchaseMessage = objData.getString("againPurchaseMessage");
                    // The server's message is shown when it is non-empty and not the text "null",
                    // which is what getString returns for a JSON null. Otherwise a fixed success
                    // message is shown.
                    if (!TextUtils.isEmpty(againPurchaseMessage) && !againPurchaseMessage.equals("null")) {
                        toast(againPurchaseMessage);
                    } else
                        toast("加入购物车成功,请到购物车查看");
                } catch (JSONException e) {
                    // A malformed response is only logged, and the user sees no toast.
                    e.printStackTrace();
                }
            }
        }, "ao", JsonUtils.Object2Json(orderListBean));
    }
}
