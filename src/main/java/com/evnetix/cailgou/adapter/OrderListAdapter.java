/*
 * Builds each row of an order list from OrderListBean entries, showing the first product, the
 * totals, the status and a set of action buttons chosen per status. getView decides which of the
 * three generic buttons and the pay and confirm-receipt buttons are visible from ordOrderStatus,
 * ordPaymentType and ordPaymentStatus. The click handlers re-read the same fields at click time to
 * pick their action. Each action either starts a payment or details activity on the host or POSTs
 * through the host's httpPOST: buy again, cancel, or confirm receipt. Cancel and confirm remove
 * the order from the shared list and refresh the adapter when they succeed.
 */
package com.evnetix.cailgou.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.OrderListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderPayNewActivity;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderPayTwoActivity;
import com.evnetix.cailgou.ui.activity.order.OrderDetailsActivity;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.NumUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each entry needs a non-empty orderProductListVO and non-null ordCommodityPrice,
 * ordOrderTotalNum, ordOrderStatus and ordPaymentStatus, because getView reads them directly.
 */
public class OrderListAdapter extends LVBaseAdapter<OrderListBean> {
    /**
     * Host activity, used as the inflation context and to start activities, show dialogs and send
     * HTTP requests.
     */
    BaseActivity superFragment;
    View v;


    public OrderListAdapter(BaseActivity superFragment, List list, View v) {
        super(superFragment, list);
        this.superFragment = superFragment;
        this.v = v;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so only inflation is skipped for a reused row, and the views that
        // vary by order are reset below before being set.
        if (convertView == null) {
            convertView = View.inflate(superFragment, R.layout.item_new_order_list, null);
        }
        final ImageView iv_image = convertView.findViewById(R.id.iv_image);
        final TextView tv_partnerName = convertView.findViewById(R.id.tv_partnerName);
        final TextView tv_state = convertView.findViewById(R.id.tv_state);
        final TextView tv_name = convertView.findViewById(R.id.tv_name);
        final TextView tv_ordProductSpec = convertView.findViewById(R.id.tv_ordProductSpec);
        final TextView tv_ordProductBuyPrice = convertView.findViewById(R.id.tv_ordProductBuyPrice);
        final TextView tv_number = convertView.findViewById(R.id.tv_number);
        final TextView tv_allCount = convertView.findViewById(R.id.tv_allCount);
        final TextView tv_allPrice = convertView.findViewById(R.id.tv_allPrice);
        final TextView tv_three = convertView.findViewById(R.id.tv_three);
        final TextView tv_two = convertView.findViewById(R.id.tv_two);
        final TextView tv_one = convertView.findViewById(R.id.tv_one);
        final TextView ProductMarketPrice = convertView.findViewById(R.id.tv_ordProductMarketPrice);
        // Hidden first so that a recycled row which showed a market price does not keep it when
        // this order has none.
        ProductMarketPrice.setVisibility(View.GONE);//隐藏市场价
        final TextView orderList_payment = convertView.findViewById(R.id.orderList_payment);
        final TextView orderList_confirmReceipt = convertView.findViewById(R.id.orderList_confirmReceipt);

        // Both extra buttons start hidden for the same recycling reason, and only the DELIVERY and
        // RECEIVENOPAY branches turn them back on.
        orderList_payment.setVisibility(View.GONE);//隐藏立即支付
        orderList_confirmReceipt.setVisibility(View.GONE);//隐藏确认收货

        final TextView itemOrderTime = convertView.findViewById(R.id.itemOrderTime);

        if (superFragment.notEmpty(list.get(position).createTime)) {
            itemOrderTime.setText(list.get(position).createTimeFormatted);
        }
        // Only the first product's market price is shown, struck through; OR-ing the strike flag
        // into the existing paint flags leaves it set and changes nothing when the row is reused.
        if (superFragment.notEmpty(list.get(position).orderProductListVO.get(0).ordMarketPrice)) {//显示市场价
            ProductMarketPrice.setVisibility(View.VISIBLE);
            ProductMarketPrice.setText("市场价：￥" + list.get(position).orderProductListVO.get(0).ordMarketPrice.amount);
            ProductMarketPrice.getPaint().setFlags(ProductMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The listener reads list.get(position) when clicked, so it opens details for whichever
        // order is at that position at that time.
        convertView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                superFragment.startActivity(new Intent(superFragment, OrderDetailsActivity.class)
                        .putExtra("ordOrderNo", list.get(position).ordOrderNo));
            }
        });
        // The image, name, spec and buy price all come from the first product of the order, even
        // when the order has several products.
        Glide.with(superFragment).load(AppConfig.QiUrl(list.get(position).orderProductListVO.get(0).ssuImgMain)).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(iv_image);
        tv_name.setText(list.get(position).orderProductListVO.get(0).ssuName);
        tv_ordProductSpec.setText(list.get(position).orderProductListVO.get(0).ssuSkuSpecDesc);
        tv_ordProductBuyPrice.setText(NumUtils.getSpannable(context,11,14,"线上价：￥" + list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount));
        tv_partnerName.setText(list.get(position).partnerName);
        tv_state.setText(list.get(position).ordOrderStatusName);
        // The quantity arrives as a decimal string and is truncated to an int. For example, "3.0"
        // becomes 3 and is shown as "x 3" and "共 3 件", while "2.5" would show 2.
        int allNum = (int) Double.parseDouble(list.get(position).ordOrderTotalNum.quantity);
        tv_number.setText("x " + allNum);
        tv_allCount.setText("共 " + allNum + " 件");
        tv_allPrice.setText(NumUtils.getSpannable(context,"￥" + list.get(position).ordCommodityPrice.amount));//合计
        // An unpaid online order awaiting approval gets cancel, buy again and pay; other approving
        // orders and FINISHED, UCANCEL and VOID get buy again only; DELIVERY adds confirm receipt,
        // plus pay if unpaid; RECEIVENOPAY adds pay; any other status shows no generic button.
        if (list.get(position).ordOrderStatus.equals("APPROVING")) {///待审核
            if (list.get(position).ordPaymentType.equals("ONLINE") && list.get(position).ordPaymentStatus.equals("N")) {//线上支付、未支付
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

        } else if (list.get(position).ordOrderStatus.equals("DELIVERY")) {////配送中
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            orderList_confirmReceipt.setVisibility(View.VISIBLE);//显示确认收货按钮
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
            if (list.get(position).ordPaymentStatus.equals("N")) {///未支付
                orderList_payment.setVisibility(View.VISIBLE);//显示立即支付
            }

        } else if (list.get(position).ordOrderStatus.equals("RECEIVENOPAY")) {///待支付
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            orderList_payment.setVisibility(View.VISIBLE);//显示立即支付
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");

        } else if (list.get(position).ordOrderStatus.equals("FINISHED")) {///已完成
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (list.get(position).ordOrderStatus.equals("UCANCEL")) {/////已取消
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else if (list.get(position).ordOrderStatus.equals("VOID")) {///已作废
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.VISIBLE);
            tv_one.setText("再次购买");
        } else {
            tv_three.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);
            tv_one.setVisibility(View.GONE);
        }
        // tv_one's action uses the same test as its label: pay for an unpaid online APPROVING
        // order and buy again otherwise, so the click always matches the text set above.
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//一号订单按钮
                if (list.get(position).ordOrderStatus.equals("APPROVING")) {//待审核
                    if (list.get(position).ordPaymentType.equals("ONLINE") && list.get(position).ordPaymentStatus.equals("N")) {//去支付
                        // Request code 11 reaches the host activity's onActivityResult, separate
                        // from the 22 and 33 used by the pay button below.
                        superFragment.startActivityForResult(new Intent(superFragment, ConfirmOrderPayTwoActivity.class).
                                        putExtra("ordCommodityPrice", list.get(position).ordCommodityPrice.amount).
                                        putExtra("orderListBean", list.get(position))
                                , 11);
                    } else {//再次购买
                        addCart(list.get(position));
                    }
                } else {
                    addCart(list.get(position));
                }
            }
        });
        // tv_two is visible, labelled buy again, only for unpaid online APPROVING orders.
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCart(list.get(position));
            }
        });
        // tv_three is visible only as the cancel button. Nothing is sent until the dialog's left
        // callback runs, and the right and min callbacks do nothing.
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.twoDialog(superFragment, "提示", "您确定要取消这笔订单吗", "确定", "关闭", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        // The order object is captured before the request, so the success callback
                        // removes that exact entry even if positions have shifted by then.
                        final OrderListBean order = list.get(position);
                        // The whole bean is serialised to JSON as the cancel request body.
                        superFragment.httpPOST("/api/app/order/state/cancel", JsonUtils.Object2Json(order), new MyRequestCallBack() {
                            @Override
                            public void succeed(String info_data) {
                                toast("操作成功");
                                // On success the cancelled order's row is dropped locally, so the
                                // list updates without a reload.
                                list.remove(order);
                                notifyDataSetChanged();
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
            }
        });
        orderList_payment.setOnClickListener(new View.OnClickListener() {//支付
            @Override
            public void onClick(View v) {
                // The request code is 22 for a DELIVERY order and 33 for RECEIVENOPAY, the only
                // two statuses that show this button, which gives the host distinct result codes
                // for the two cases.
                int so=22;
                if(list.get(position).ordOrderStatus.equals("RECEIVENOPAY")){////待支付
                    so=33;
                }
                superFragment.startActivityForResult(new Intent(superFragment,ConfirmOrderPayNewActivity.class).putExtra("ordCommodityPrice",list.get(position).ordCommodityPrice.amount)
                        .putExtra("orderListBean",list.get(position)),so);
            }
        });
        orderList_confirmReceipt.setOnClickListener(new View.OnClickListener() {//确认收货
            @Override
            public void onClick(View v) {

                // Receipt is confirmed only from the dialog's left callback; the other two
                // callbacks do nothing.
                DialogUtils.twoDialog(superFragment, "提示", "是否确定收货？", "确定", "关闭", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        ConfirmReceipt(list.get(position).ordOrderNo, list.get(position));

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
        return convertView;
    }

    /**
     * 再次购买
     */
    private void addCart(OrderListBean orderListBean) {

        // Posts the whole order as JSON to the again-purchase endpoint, and the reply decides
        // which toast is shown.
        superFragment.httpPOST("/api/app/ordercart/again_purchase", JsonUtils.Object2Json(orderListBean), new MyRequestCallBack() {
            @Override
            public void succeed(final String info_data) {
                try {
                    // A non-blank againPurchaseMessage under data is shown as is. An empty value,
                    // or the text "null" that getString yields for a JSON null, falls back to the
                    // default added-to-cart toast. A missing key throws JSONException, so no toast
                    // appears.
                    String againPurchaseMessage = new JSONObject(info_data).optJSONObject("data").getString("againPurchaseMessage");
                    if (!TextUtils.isEmpty(againPurchaseMessage)&&!againPurchaseMessage.equals("null")) {
                        toast(againPurchaseMessage);
                    } else {
                        toast("加入购物车成功,请到购物车查看");
                    }

                } catch (JSONException e) {
                    // Parse failures only log the stack trace.
                    e.printStackTrace();
                }

            }
        }, true);


    }

    /**
     * 确认收货
     *
     * @param orderNo  订单id
     * @param order    the confirmed order
     */
    private void ConfirmReceipt(final String orderNo, final OrderListBean order) {
        // Unlike cancel, the body carries only the order number, as {"orderNo": orderNo}; the
        // catch only logs.
        JSONObject jsonOb = new JSONObject();
        try {
            jsonOb.put("orderNo", orderNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the same host httpPOST as cancel and buy again; the list is changed only inside
        // succeed.
        superFragment.httpPOST("/api/app/order/state/confirmReceipt", jsonOb.toString(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                toast("确认收货成功");
                // The confirmed order leaves this list, so its row is removed.
                list.remove(order);
                notifyDataSetChanged();
            }
        }, true);
    }
}
