/*
 * Lets the user pay again for an existing order. The order arrives in the intent and gets a fresh
 * formId. It is posted to the cashier endpoint to load the payment methods, which fill a
 * single-select list. Tapping the pay button posts the order with the chosen method to
 * build_order, and processData dispatches on the returned method: WeChat or Alipay through
 * PayUtils, a web page, a mini-program, or immediate success. Results come back through PayUtils
 * callbacks, the WxPayReturn broadcast and onActivityResult, and usually pass through
 * PayReturnDialogActivity (request 11) before the screen finishes with result -1. The fields data,
 * orderListBean and payData carry state between these asynchronous steps.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.OrderListBean;
import com.evnetix.cailgou.bean.OrderPayBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.pay.PayUtils;
import com.evnetix.cailgou.pay.weixin.WXPay;
import com.evnetix.cailgou.ui.activity.AlipayWebActivity;
import com.evnetix.cailgou.ui.activity.PayReturnDialogActivity;
import com.evnetix.cailgou.ui.activity.order.OrderListActivity;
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

/****
 * 订单再次支付
 */
public class ConfirmOrderPayTwoActivity extends BaseActivity {
    /**
     * Title bar whose back action asks for confirmation before leaving the cashier.
     */
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.tv_next_pay)
    TextView tv_next_pay;
    @ViewInject(R.id.tv_order_price)
    TextView tv_order_price;
    /**
     * Cashier response from getPayMethod; null until that request succeeds. Its method list is
     * also the adapter's list, so the isSelect flags set by row taps are what the pay button
     * reads.
     */
    OrderPayBean data;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setMsTheme();
        setContentView(R.layout.activity_new_confirm_order_pay);
    }

    @ViewInject(R.id.tv_msg)
    TextView tv_msg;

    /*******
     * 订单的数据
     */
    OrderListBean orderListBean;

    @Override
    protected void addListener() {
        // There is no null check, so callers must pass this extra. The same object is the JSON
        // body of both POSTs and is modified before each payment.
        orderListBean = (OrderListBean) getIntent().getSerializableExtra("orderListBean");

        LogUtil.e("再次支付" + JsonUtils.Object2Json(orderListBean));
        // A new random formId is set each time the screen opens and is sent with every request
        // built from orderListBean.
        orderListBean.formId = UUID.randomUUID().toString();

        head.setBack(HeadView.LEFT_BACK, "收银台", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                // The left button ("确定") closes the screen; the right button only lets the dialog
                // close.
                DialogUtils.twoDialog(context, "温馨提示", "您确定要退出收银台吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        finish();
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
        tv_next_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks paying before the cashier list has loaded, or when it came back empty.
                if (data == null || data.method == null || data.method.size() <= 0) {
                    toast("支付方式获取异常,请重新点击");
                    return;
                }
                // Finds the first selected method. For example, with three methods where only the
                // second is selected, positon becomes 1; with none selected it stays -1.
                int positon = -1;
                int count = data.method.size();

                for (int i = 0; i < count; i++) {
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
                // getOrderAddPay calls equals on paymentMethod, so an empty or null value is
                // rejected here, before any request is sent.
                if (TextUtils.isEmpty(data.method.get(positon).paymentMethod)) {
                    toast("支付方式异常,请选择其他的支付方式。后台问题");
                    return;
                }
                getOrderAddPay(data.method.get(positon));
            }
        });
        // Shows the price string passed by the caller, e.g. "12.50" becomes "￥12.50"; it is not
        // recalculated.
        tv_order_price.setText("￥" + getIntent().getStringExtra("ordCommodityPrice"));
        // Asynchronous; the list and message fill in when the response arrives.
        getPayMethod();

        setMsTheme();
        /*
         *  注册微信支付成功的广播接口
         * */
        IntentFilter filter = new IntentFilter();
        filter.addAction("WxPayReturn");
        // Only broadcasts from this app with action WxPayReturn reach the receiver; it is
        // unregistered again in onReceive or onDestroy.
        ContextCompat.registerReceiver(this, wxReturnBroadcast, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Created at most once by onActivityResult, so repeated success results do not stack dialogs.
     */
    AlertDialog alertDialog;

    /**
     * 订单支付
     *
     * @param bean 选中的支付方式
     */
    private void getOrderAddPay(OrderPayBean bean) {
        // Copies the chosen method into the request body, overwriting any earlier choice.
        orderListBean.ordPaymentMethod = bean.paymentMethod;
        orderListBean.ordPaymentType = bean.paymentType;
        // The mini-program path needs the WeChat client, so payment stops here without a request
        // when it is missing.
        if (bean.paymentMethod.equals("ALLINPAY_WX_MINI") && !app.api.isWXAppInstalled()) {
            toast("未安装微信客户端无法使用微信支付");
            return;
        }
        // The server's reply goes to processData, which decides how payment continues.
        httpPOST("/api/app/order/state/build_order", JsonUtils.Object2Json(orderListBean), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                processData(info_data);
            }
        }, true);


    }

    /**
     * 生成好订单返回的数据
     */
    OrderPayBean payData;

    /**
     * 处理生成订单后返回的数据
     *
     * @param result 接口返回的数据
     */
    private void processData(String result) {
        // Kept in a field because later callbacks and onActivityResult read
        // payData.orderNos.get(0).
        payData = JsonUtils.parseJson(result, OrderPayBean.class).data;
        // Any exception in parsing or dispatch, such as a null payData or ordPaymentType, ends in
        // the catch and shows the failure toast.
        try {
            // A non-ONLINE payment type needs no payment step and is treated as success at once.
            if (payData.ordPaymentType.equals("ONLINE")) {
                switch (payData.ordPaymentMethod) {
                    case "WXPAY":// 微信支付
                        String wx_param = JsonUtils.Object2Json(payData.wxpayOrderinfo);
                        goDefaultPay(payData.ordPaymentMethod, wx_param);
                        break;
                    case "ALIPAY":// 支付宝支付
                        String alipay_param = payData.alipayOrderinfo;
                        goDefaultPay(payData.ordPaymentMethod, alipay_param);
                        break;
                    case "WECHATPAY_APP_OPEN":// 微信 扫码
                    case "ALIPAY_APP_OPEN":// 支付宝 扫码
                        // An empty qrCode means nothing can be launched, so the limit message is
                        // shown instead.
                        if (TextUtils.isEmpty(payData.qrCode)) {
                            toast("今日订单数量已超出限制");
                            return;
                        }
                        goDefaultPay(payData.ordPaymentMethod, payData.qrCode);
                        break;
                    case "ALLINPAY_ALI_ONLINE":
                        // 支付宝 网页支付
                        if (TextUtils.isEmpty(payData.qrCode)) {
                            toast("今日订单数量已超出限制");
                            return;
                        }
                        Intent intent1 = new Intent(context, AlipayWebActivity.class);
                        intent1.putExtra("payUrl", payData.qrCode);
                        // The result of request 22 is handled in onActivityResult, where code 1026
                        // starts the status query.
                        startActivityForResult(intent1, 22);
                        break;
                    case "ALLINPAY_WX_MINI":
                        ConfirmOrderActivity2.goWxMini((BaseActivity) context, payData);
                        break;
                    // CASH and POS finish as success without calling any payment SDK.
                    case "CASH":// 现金支付
                        paySucceedMethod();
                        break;
                    case "POS":
                        paySucceedMethod();
                        break;
                    default:
                        toast("支付异常,请选择其他支付方式");
                        break;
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
     * 获取支付返回的结果
     */
    private BroadcastReceiver wxReturnBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself, so it handles at most one broadcast per
            // registration; the later unregister in onDestroy then throws and is caught there.
            if ("WxPayReturn".equals(intent.getAction())) {
                if (wxReturnBroadcast != null) {
                    context.unregisterReceiver(this);
                }
                String orderID = intent.getStringExtra("orderID");
                Intent intent1 = new Intent(context, PayReturnDialogActivity.class);
                intent1.putExtra("orderID", orderID);
                startActivityForResult(intent1, 11);
            }
        }
    };


    /**
     * 拉起支付
     *
     * @param paymentMethod 支付方式
     * @param payParam      支付参数
     */
    private void goDefaultPay(final String paymentMethod, String payParam) {
        // Created lazily and reused for later attempts on the same screen.
        if (payUtils == null) {
            payUtils = new PayUtils((BaseActivity) context);
        }
        // Two separate ifs; each method string matches at most one of them, so only one SDK is
        // started.
        if (paymentMethod.equals("WECHATPAY_APP_OPEN") || paymentMethod.equals("WXPAY")) {
            // The returned WXPay is kept so onDestroy can unregister its callback.
            wxPay = payUtils.doWXPay(payParam, new PayUtils.OnPayCallbackListener() {
                @Override
                public void onSuccess() {
                    // 显示查询信息
                    Intent intent1 = new Intent(context, PayReturnDialogActivity.class);
                    // Status is queried for the first order number only; the dialog's result
                    // returns as request 11.
                    intent1.putExtra("orderID", payData.orderNos.get(0));
                    startActivityForResult(intent1, 11);

                }

                @Override
                public void onFail(String fail) {
                    payFailMethod();
                }

                @Override
                public void onCancel() {
                    toast("您已取消支付");
                }
            });
        }
        if (paymentMethod.equals("ALIPAY_APP_OPEN") || paymentMethod.equals("ALIPAY")) {
            payUtils.doAlipay(payParam, new PayUtils.OnPayCallbackListener() {
                @Override
                public void onSuccess() {
                    // 显示查询信息
                    Intent intent1 = new Intent(context, PayReturnDialogActivity.class);
                    intent1.putExtra("orderID", payData.orderNos.get(0));
                    startActivityForResult(intent1, 11);
                }

                @Override
                public void onFail(String fail) {
                    payFailMethod();
                }

                @Override
                public void onCancel() {
                    toast("您已取消支付");
                }
            });
        }

    }

    PayUtils payUtils;
    WXPay wxPay;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 11 is PayReturnDialogActivity, started after any successful payment path.
        if (requestCode == 11) {
            switch (resultCode) {
                // -1 is Activity.RESULT_OK, reported when the query confirms payment.
                case -1:
                    //  支付成功
                    if (alertDialog == null) {
                        // The null check keeps a second success result from building another
                        // dialog while one exists.
                        alertDialog = DialogUtils.singleDialog(context, "提示", "支付成功,请您 \"稍后\"刷新订单查看", "好的", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {

                            }

                            @Override
                            public void right() {
                                setResult(-1);
                                finish();
                            }

                            @Override
                            public void min() {

                            }
                        });
                        // Both confirming and dismissing end the screen with -1, so closing the
                        // dialog in any way reports success to the caller.
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                setResult(-1);
                                finish();
                            }
                        });
                    }
                    break;
                // Result 1025 opens the order list and closes this screen with -1.
                case 1025:
                    Intent intent1 = new Intent(context, OrderListActivity.class);
                    startActivity(intent1);
                    setResult(-1);
                    finish();
                    break;

            }
        }
        // Request 22 comes from AlipayWebActivity, where 1026 signals a finished web payment.
        if (requestCode == 22) {
            switch (resultCode) {
                case 1026:
                    // payData may be null if this activity was recreated after the web page
                    // started, so there is no order number to query.
                    if (payData == null) {
                        toast("payData 获取失败");
                        return;
                    }
                    // 显示查询信息
                    Intent intent1 = new Intent(context, PayReturnDialogActivity.class);
                    intent1.putExtra("orderID", payData.orderNos.get(0));
                    // Passes sleepCount 5 to the query screen, which is started as request 11, so
                    // the success handling above applies next.
                    intent1.putExtra("sleepCount", 5);
                    startActivityForResult(intent1, 11);
                    break;

            }
        }
    }

    /**
     * 支付成功
     */
    public void paySucceedMethod() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(-1);
        toast("支付成功");
        finish();
    }

    /**
     * 支付失败
     */
    public void payFailMethod() {
        // Only a toast; the screen stays open so another method can be tried.
        toast("支付失败");
    }


    /***
     * 获取支付方式
     */
    private void getPayMethod() {

        // Sends the same order body to the cashier endpoint to get the methods allowed for paying
        // again.
        httpPOST("/api/app/ordercart/pay_again_cashier", JsonUtils.Object2Json(orderListBean), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                data = JsonUtils.parseJson(info_data, OrderPayBean.class).data;
                // Passes data.method itself to the adapter, so selection changes in rows update
                // the same objects the pay button checks.
                lv.setAdapter(new ConfirmOrderPayAdapter(context, data.method));

                String str = "<font color='#000000'>请选择支付方式</font>";
                // 有优惠时追加优惠信息
                if (notEmpty(data.discountMessage)) {
                    // For example, a discountMessage "满100减10" adds that text in grey brackets
                    // after the black "请选择支付方式".
                    str = str + "<font color='#666666'>(" + data.discountMessage + ")</font>";
                }
                tv_msg.setText(Html.fromHtml(str));
            }
        }, true);


    }

    /**
     * 支付方式的适配器
     */
    private class ConfirmOrderPayAdapter extends LVBaseAdapter<OrderPayBean> {

        public ConfirmOrderPayAdapter(Context context, List<OrderPayBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field below is set again on each call and no
            // earlier row's icon or check state remains.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_confirm_pay, null);
            }
            View v = convertView.findViewById(R.id.v);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            final ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            // 处理标题 图片
            if (list.get(position).paymentType.equals("ONLINE")) {
                v.setVisibility(View.GONE);
                if (list.get(position).paymentMethod.equals("CASH")) {
                    iv_image.setImageResource(R.drawable.cart_payment_cash);
                } else {// 在线支付
                    if (list.get(position).paymentMethod.equals("WXPAY")) {
                        iv_image.setImageResource(R.drawable.cart_payment_wx);
                    } else if (list.get(position).paymentMethod.equals("ALLINPAY_ALI_ONLINE")) {
                        iv_image.setImageResource(R.drawable.cart_payment_zfb);
                    } else if (list.get(position).paymentMethod.equals("POS")) {
                        iv_image.setImageResource(R.drawable.cart_payment_pos);
                    } else if (list.get(position).paymentMethod.equals("ICBCEPAY")) {
                        iv_image.setImageResource(R.drawable.cart_payment_icbc);
                    } else {
                        iv_image.setImageResource(R.drawable.cart_payment_cdfk);
                    }
                }
            } else {
                v.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.drawable.cart_payment_cdfk);
            }
            // Glide then loads paymentImage into the same ImageView with placeholder and error
            // images, so the local icon set above is replaced.
            Glide.with(context).load(AppConfig.QiUrl(list.get(position).paymentImage)).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(iv_image);
            tv_title.setText(list.get(position).paymentMethodName);
            // 处理是否选择
            if (list.get(position).isSelect) {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
            } else {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
            }
            // 处理点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps single selection: the tapped item becomes true and all others false.
                    int count = list.size();
                    for (int i = 0; i < count; i++) {
                        if (i == position) {
                            list.get(i).isSelect = true;
                            iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
                            // The pay button shows the method name and its amount, e.g. "微信支付
                            // 12.50".
                            tv_next_pay.setText(list.get(position).paymentMethodName + " " + list.get(position).commodityPrice.amount);
                        } else {
                            list.get(i).isSelect = false;
                        }
                    }
                    // Redraws all rows so the previously selected row loses its check mark.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver may already have unregistered itself in onReceive; a second unregister
        // throws IllegalArgumentException, which is caught and logged.
        if (wxReturnBroadcast != null) {
            try {
                unregisterReceiver(wxReturnBroadcast);
            } catch (IllegalArgumentException e) {
                LogUtil.e("ConfirmOrderPayTwoActivity -onDestroy - wxReturnBroadcast 已经注销过了 ");
            }
        }
        // wxPay is set only if a WeChat payment was started on this screen.
        if (wxPay != null) {
            /*解除微信支付回调绑定*/
            wxPay.unregister();
        }
    }
}
