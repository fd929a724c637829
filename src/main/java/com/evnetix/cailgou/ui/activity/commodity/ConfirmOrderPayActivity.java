/*
 * Runs a cashier screen that lists payment methods for the order held in a ConfirmOrderBean,
 * places the order with the chosen method and routes the user by the server's reply. addListener
 * reads the bean from the intent, stamps it with a per-instance UUID and requests the methods. In
 * the list, a tap flags one method and clears the rest, and the pay button reads that flag and
 * posts the order. processData then opens either ConfirmOrderPaySuActivity or an Alipay web page.
 * Results from the web page and from PayReturnDialogActivity come back through onActivityResult
 * under request code 11.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.ConfirmOrderBean;
import com.evnetix.cailgou.bean.OrderPayBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.ui.activity.AlipayWebActivity;
import com.evnetix.cailgou.ui.activity.PayReturnDialogActivity;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;

import java.util.List;
import java.util.UUID;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * Pay页面
 */
@Deprecated
public class ConfirmOrderPayActivity extends BaseActivity {
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.tv_next_pay)
    TextView   tv_next_pay;
    @ViewInject(R.id.tv_order_price)//价格！！！
            TextView   tv_order_price;
    @ViewInject(R.id.tv_msg)
    TextView   tv_msg;

    /**
     * Request body for both the cashier and the build_order calls; it is changed in place with
     * formId and the chosen payment fields.
     */
    ConfirmOrderBean confirmOrderBean;
    /**
     * Cashier reply; its method list is the adapter's list, so the selection flags set by row taps
     * are the ones the pay button scans.
     */
    OrderPayBean     data;//返回数据
    /**
     * build_order reply; stays null until an order is placed, which is why the 1026 branch checks
     * it.
     */
    OrderPayBean     payData;//下单+支付  返回得到数据

    /**
     * Created once per activity instance, so every cashier and build_order request from this
     * screen carries the same formId.
     */
    String uuId = UUID.randomUUID().toString();

    public static final String SUSSES_RECEIVED_ACTION = "com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setMsTheme();
        setContentView(R.layout.activity_new_confirm_order_pay);
    }

    /**
     * Kept so that a second RESULT_OK does not build another dialog.
     */
    AlertDialog alertDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AlipayWebActivity and PayReturnDialogActivity are both started with 11, so the results
        // of either land here; other result codes are ignored.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                if (alertDialog == null) {
                    // Both the button and a dismissal close the cashier.
                    alertDialog = DialogUtils.singleDialog(context, "提示", "支付成功,请您 \"稍后\"刷新订单查看", "好的", new DialogUtils.ButtomCallBack() {
                        @Override
                        public void left() {}

                        @Override
                        public void right() {
                            finish();
                        }

                        @Override
                        public void min() {}
                    });
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            } else if (resultCode == 1025) {
                finish();
            } else if (resultCode == 1026) {
                // Reopens the return dialog for the first order number under the same request
                // code, so its next result passes through this method again.
                if (payData == null) {
                    toast("payData 获取失败");
                    return;
                }
                Intent intent = new Intent(context, PayReturnDialogActivity.class);
                intent.putExtra("orderID", payData.orderNos.get(0));
                startActivityForResult(intent, 11);
            }
        }
    }

    @Override
    protected void addListener() {
        // A missing bean ends the screen before any listener or request is set up.
        confirmOrderBean = (ConfirmOrderBean) getIntent().getSerializableExtra("confirmOrderBean");
        LogUtil.e("去支付" + JsonUtils.Object2Json(confirmOrderBean));
        if (confirmOrderBean == null) {
            toast("确定页面 错误请重新进入");
            this.finish();
            return;
        }
        confirmOrderBean.formId = uuId;
        head.setBack(HeadView.LEFT_BACK, "收银台", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                // Only the left button ("确定") closes the cashier; the right one does nothing, so
                // cancelling keeps the user here.
                DialogUtils.twoDialog(context, "温馨提示", "您确定要退出收银台吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        finish();
                    }

                    @Override
                    public void right() {}

                    @Override
                    public void min() {}
                });
            }
        });
        tv_next_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a loaded cashier reply with at least one method; otherwise the user is
                // asked to tap again.
                if (data != null && data.method != null && data.method.size() > 0) {
                    int positon = -1;
                    // Takes the first method whose isSelect is set; positon stays -1 if none is.
                    for (int i = 0, count = data.method.size(); i < count; i++) {
                        if (data.method.get(i).isSelect) {
                            if (data.method.get(i).isSelect) {
                                positon = i;
                                break;
                            }
                        }
                    }
                    if (positon == -1) {
                        toast("请选择支付方式");
                        return;
                    }
                    // A selected method with an empty paymentMethod is rejected before any order
                    // is built.
                    if (TextUtils.isEmpty(data.method.get(positon).paymentMethod)) {
                        toast("支付方式异常,请选择其他的支付方式。后台问题");
                        return;
                    }
                    getOrderAddPay(data.method.get(positon));
                } else {
                    toast("支付方式获取异常,请重新点击");
                }
            }
        });
        // The shown price comes straight from the intent extra, not from the cashier reply.
        tv_order_price.setText("￥" + getIntent().getStringExtra("ordCommodityPrice"));
        getPayMethod();
        setMsTheme();
    }

    private void getPayMethod() {
        httpPOST("/api/app/ordercart/cashier", JsonUtils.Object2Json(confirmOrderBean), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // The adapter receives the same list objects, so its taps change what the pay
                // button later reads.
                data = JsonUtils.parseJson(info_data, OrderPayBean.class).data;
                lv.setAdapter(new ConfirmOrderPayAdapter(context, data.method));

                // Builds HTML: a black prompt, then, only when discountMessage is non-empty, that
                // message in grey inside parentheses, e.g. prompt followed by "(X)".
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("<font color='#000000'>请选择支付方式</font>");
                if (notEmpty(data.discountMessage)) {
                    stringBuffer.append("<font color='#666666'>(" + data.discountMessage + ")</font>");
                }
                tv_msg.setText(Html.fromHtml(stringBuffer.toString()));
            }
        }, true);
    }

    /**
     * 下单 加支付
     */
    private void getOrderAddPay(final OrderPayBean payBean) {
        // The chosen method and type are copied into the shared bean before posting, so
        // build_order receives them.
        confirmOrderBean.ordPaymentMethod = payBean.paymentMethod;
        confirmOrderBean.ordPaymentType = payBean.paymentType;
        httpPOST("/api/app/order/state/build_order", JsonUtils.Object2Json(confirmOrderBean), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // RESULT_OK is set as soon as the order is built, before routing, so the caller
                // gets it whichever screen follows.
                setResult(RESULT_OK);
                processData(info_data);

            }
        }, true);
    }

    /**
     * 进行 支付判断。判断走 支付方式
     */
    private void processData(String result) {
        payData = JsonUtils.parseJson(result, OrderPayBean.class).data;
        // Any exception while routing, e.g. from a null payData or a null ordPaymentType, falls to
        // the catch and shows the failure screen.
        try {
            // Any type other than ONLINE goes straight to the success screen; for ONLINE the
            // method decides.
            if (payData.ordPaymentType.equals("ONLINE")) {
                if (payData.ordPaymentMethod.equals("CASH")) {
                    paySucceedMethod();
                } else if (payData.ordPaymentMethod.equals("WXPAY")) {
                } else if (payData.ordPaymentMethod.equals("ALLINPAY_ALI_ONLINE")) {//支付宝
                    // Alipay needs qrCode, which is passed on as payUrl; an empty one stops here
                    // with a toast and the cashier stays open.
                    if (TextUtils.isEmpty(payData.qrCode)) {
                        toast("今日订单数量已超出限制");
                        return;
                    }
                    Intent intent = new Intent(context, AlipayWebActivity.class);
                    intent.putExtra("payUrl", payData.qrCode);
                    // Started for result 11, so its outcome is handled in onActivityResult.
                    startActivityForResult(intent, 11);
                } else if (payData.ordPaymentMethod.equals("POS")) {
                    paySucceedMethod();
                } else {
                    toast("支付异常,请选择其他支付方式");
                }
            } else {
                paySucceedMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("因为没有返回结果。默认选择为支付成功");
            payFailMethod();
        }
    }

    /**
     * 支付成功方法
     */
    public void paySucceedMethod() {
        // Passes payData with pay=true, and the cashier finishes so Back does not return to it.
        Intent intent = new Intent(context, ConfirmOrderPaySuActivity.class);
        intent.putExtra("payData", payData);
        intent.putExtra("pay", true);
        startActivity(intent);
        finish();
    }

    /**
     * 支付失败方法。取消支付或者支付失败
     */
    public void payFailMethod() {
        // Failure also reports RESULT_OK to the caller but passes pay=false; payData can be null
        // here when the exception came from it.
        setResult(RESULT_OK);
        Intent intent = new Intent(context, ConfirmOrderPaySuActivity.class);
        intent.putExtra("payData", payData);
        intent.putExtra("pay", false);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Draws one row per payment method and keeps the selection state on the list items themselves.
     */
    private class ConfirmOrderPayAdapter extends LVBaseAdapter<OrderPayBean> {
        public ConfirmOrderPayAdapter(Context context, List<OrderPayBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused; their child views are looked up again on each call.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_confirm_pay, null);
            }

            View      v        = convertView.findViewById(R.id.v);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView  tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

            // ONLINE rows hide the divider v and get a method icon; other types show v and a
            // shared icon.
            if (list.get(position).paymentType.equals("ONLINE")) {
                v.setVisibility(View.GONE);
                if (list.get(position).paymentMethod.equals("CASH")) {
                    iv_image.setImageResource(R.drawable.cart_payment_cash);
                } else if (list.get(position).paymentMethod.equals("WXPAY")) {
                    iv_image.setImageResource(R.drawable.cart_payment_wx);
                } else if (list.get(position).paymentMethod.equals("ALLINPAY_ALI_ONLINE")) {
                    iv_image.setImageResource(R.drawable.cart_payment_zfb);
                } else if (list.get(position).paymentMethod.equals("POS")) {
                    iv_image.setImageResource(R.drawable.cart_payment_pos);
                } else if (list.get(position).paymentMethod.equals("ICBCEPAY")) {
                    iv_image.setImageResource(R.drawable.cart_payment_icbc);
                }
            } else {
                v.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.drawable.cart_payment_cdfk);
            }
            // Glide then loads paymentImage into the same ImageView, so the local icon set above
            // is replaced by the placeholder and then by the loaded or error image.
            Glide.with(context).load(AppConfig.QiUrl(list.get(position).paymentImage))
                    .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image))
                    .into(iv_image);

            tv_title.setText(list.get(position).paymentMethodName);

            // The check icon follows the item's flag, so reused rows show the current selection.
            if (list.get(position).isSelect) {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
            } else {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the tapped item and clears all others, so after a tap exactly one
                    // method is flagged.
                    for (int i = 0, count = list.size(); i < count; i++) {
                        if (i == position) {
                            list.get(i).isSelect = true;
                            iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
                            // The pay button shows the method name and amount, e.g. name followed
                            // by a space and the commodityPrice amount.
                            tv_next_pay.setText(list.get(position).paymentMethodName + " " + list.get(position).commodityPrice.amount);
                        } else
                            list.get(i).isSelect = false;
                    }
                    // Redraws every row so the cleared items lose their check icon.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
