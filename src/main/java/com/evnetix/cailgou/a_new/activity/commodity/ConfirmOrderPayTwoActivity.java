/*
 * A cashier screen for paying an existing order again. It reads the order from the intent, gives
 * it a fresh random formId, fetches the available payment methods from the server and shows them
 * as a single-choice list. The pay button checks that a method is selected and submits the order
 * with that method to build_order. processData then branches on the returned type and method.
 * Cash, POS and offline orders succeed at once; Alipay runs its SDK on a worker thread and reports
 * back through mHandler; WeChat results arrive through the registered broadcast receiver. Success
 * sets RESULT_OK and closes the screen.
 */
package com.evnetix.cailgou.a_new.activity.commodity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.OrderListBean;
import com.evnetix.cailgou.a_new.bean.OrderPayBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.entity.PayResult;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.view.BackHeadView;
import com.evnetix.cailgou.view.HeadView;
import com.evnetix.cailgou.wxapi.WeiXinPayHelp;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.util.LogUtil;

import java.util.List;
import java.util.UUID;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 收银台
 */

public class ConfirmOrderPayTwoActivity extends BaseActivity {
    //广播相关的
    public static final String SUSSES_RECEIVED_ACTION = "com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION";

    /**
     * The message code that carries the Alipay result from the worker thread to mHandler; it is
     * the only case the handler acts on.
     */
    private static final int SDK_PAY_FLAG = 1;

    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.lv)
    ListView lv;

    @ViewInject(R.id.tv_next_pay)//支付按钮
            TextView tv_next_pay;
    @ViewInject(R.id.tv_msg)//支付信息提示
            TextView tv_msg;

    @ViewInject(R.id.tv_order_price)//实付金额
            TextView tv_order_price;


    /**
     * Stays null until getPayMethod succeeds. Its method list is the adapter's backing list, so
     * the isSelect flags the adapter sets are the ones the pay button reads.
     */
    OrderPayBean data;//支付方式

    //上个界面传过来的订单参数
    OrderListBean orderListBean;


    /**
     * Expects an int "code" and a string "msg". A missing code reads as -1 and counts as a
     * failure. A failure with no message falls back to a generic toast.
     */
    BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", -1);
            String msg = intent.getStringExtra("msg");

            if (code == 0) {//成功
                paySucceedMethod();
            } else if (TextUtils.isEmpty(msg)) {
                Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_confirm_order_pay);
    }

    @Override
    protected void addListener() {

        // The extra must be present, because the formId assignment right after dereferences it and
        // would throw a NullPointerException on null. Every request on this screen sends this same
        // object as JSON.
        orderListBean = (OrderListBean) getIntent().getSerializableExtra("orderListBean");
        MLog.e("再次支付" + JsonUtils.Object2Json(orderListBean));
        //UUID、GUID、唯一标识符指的是在一台机器上生成的数字，它保证对在同一时空中的所有机器都是唯一的
        orderListBean.formId = UUID.randomUUID().toString();
        head.setBack(HeadView.LEFT_BACK, "收银台", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                // The left button ("确定") closes the cashier. The other two buttons do nothing,
                // which leaves the user on the screen.
                DialogUtils.twoDialog(mActivity, "温馨提示", "您确定要退出收银台吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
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

                // Guards a tap that comes before the method list has loaded or when the server
                // returned no methods.
                if (data == null || data.method == null || data.method.size() <= 0) {
                    toast("支付方式获取异常,请重新点击");
                    return;
                }

                // Takes the first selected entry. The adapter's click handler keeps at most one
                // entry selected.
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

                if (TextUtils.isEmpty(data.method.get(positon).paymentMethod)) {
                    toast("支付方式异常,请选择其他的支付方式。后台问题");
                    return;
                } else {
                    if (data.method.get(positon).paymentMethod.equals("WXPAY")) {
                        if (!WeiXinPayHelp.getInstance(mActivity).getWXAPI().isWXAppInstalled()) {
                            toast("未安装微信客户端无法使用微信支付");
                            return;
                        }
                    }
                }

                getOrderAddPay(data.method.get(positon));
            }
        });


        // Shows the price string from the intent as it is; the server response does not change it.
        tv_order_price.setText("￥" + getIntent().getStringExtra("ordCommodityPrice"));

        // The fetch is asynchronous, so the list and the prompt fill in later, after the receiver
        // below is already registered.
        getPayMethod();

        setMsTheme();

        IntentFilter mMessageFilter = new IntentFilter(SUSSES_RECEIVED_ACTION);
        //设置广播的优先级最高
        mMessageFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // Not exported, so only broadcasts from inside this app reach the receiver. onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, mMessageReceiver, mMessageFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * 获取第一个界面,列出目前有的支付方式
     */
    private void getPayMethod() {
        // Sends the order JSON under the "ao" key along with the common parameters. Each success
        // replaces data and builds a new adapter over data.method, which resets any earlier
        // selection.
        getNetData(HttpMethod.POST, "/api/app/ordercart/pay_again_cashier", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String info) {
                data = JsonUtils.parseJson(info, OrderPayBean.class).data;
                lv.setAdapter(new ConfirmOrderPayAdapter(mActivity, data.method));

                // Builds an HTML prompt: a black label, plus the discount message in grey
                // parentheses when there is one, for example "请选择支付方式(满100减10)".
                String str = "<font color='#000000'>请选择支付方式</font>";
                if (!TextUtil.isEmpty(data.discountMessage)) {
                    str += "<font color='#666666'>(" + data.discountMessage + ")</font>";
                }

                tv_msg.setText(Html.fromHtml(str));
            }
        }, "ao", JsonUtils.Object2Json(orderListBean));

    }

    /**
     * 提交订单接口
     */
    private void getOrderAddPay(OrderPayBean payBean) {
        // Writes the chosen method and type onto the shared order, so the build_order request
        // carries them. A later tap overwrites them and keeps the same formId.
        orderListBean.ordPaymentMethod = payBean.paymentMethod;
        orderListBean.ordPaymentType = payBean.paymentType;

        if (payBean.paymentMethod.equals("WXPAY")) {
            if (!WeiXinPayHelp.getInstance(mActivity).getWXAPI().isWXAppInstalled()) {
                toast("未安装微信客户端无法使用微信支付");
                return;
            }
        }

        getNetData(HttpMethod.POST, "/api/app/order/state/build_order", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                processData(data);
            }
        }, "ao", JsonUtils.Object2Json(orderListBean));
    }

    private void processData(String result) {
        // If the payload or its type or method field is missing, the equals calls below throw
        // inside the try, and the flow ends in payFailMethod.
        OrderPayBean payData = JsonUtils.parseJson(result, OrderPayBean.class).data;
        try {
            //线上现金支付是直接成功的
            if (payData.ordPaymentType.equals("ONLINE")) {//在线支付
                if (payData.ordPaymentMethod.equals("CASH")) {//现金支付
                    paySucceedMethod();
                } else if (payData.ordPaymentMethod.equals("WXPAY")) {//微信
                    // Once the WeChat flow starts, its outcome reaches this screen through
                    // mMessageReceiver. The callback below is stored in a static field of
                    // PayUtils.
                    WeiXinPayHelp.getInstance(this).payMs(payData.wxpayOrderinfo);
                    PayUtils.callBack = new OrderResultCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            paySucceedMethod();
                        }

                        @Override
                        public void onError(String s) {
                            payFailMethod();
                        }
                    };

                } else if (payData.ordPaymentMethod.equals("ALIPAY")) {//阿里支付
                    // Returns at once; the outcome comes back later through mHandler.
                    aliPayMethod(payData.alipayOrderinfo);
                } else if (payData.ordPaymentMethod.equals("POS")) {//POS机刷卡支付
                    paySucceedMethod();
                } else {
                    // For an unknown online method the screen stays open, so the user can pick
                    // another one.
                    toast("支付异常,请选择其他支付方式");
                }
            } else {//线下支付
                paySucceedMethod();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("因为没有返回结果。默认选择为支付成功");
            payFailMethod();
        }

    }

    /**
     * 支付宝流程
     */
    private void aliPayMethod(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread instead of
        // the UI thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                LogUtil.e("msg:", "ali:" + result.toString());

                // The raw result string travels in msg.obj, so the handler can parse it and touch
                // the UI on the thread the handler was created on.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;

                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main looper. onDestroy clears its pending messages.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK string, and resultStatus is then compared as a
                    // string code.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 支付用
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                        paySucceedMethod();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        toast("支付中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // "6001"用户中途取消
                        toast("您已取消了本次订单的支付");
                        // A cancelled or failed payment only shows toasts. The cashier stays open,
                        // so the user can retry.
                        payFailMethod();
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        // "6002"网络连接出错
                        toast("支付失败,网络连接异常");
                        payFailMethod();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户点击了【返回】按钮的情况
                        toast("支付失败");
                        payFailMethod();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 支付成功流程
     */
    public void paySucceedMethod() {//支付成功
        // RESULT_OK tells the screen that started this one for a result that the payment
        // completed.
        setResult(RESULT_OK);//标记支付成功
        toast("支付成功");
        finish();
    }

    /**
     * 支付失败流程
     */
    public void payFailMethod() {//支付失败
        // Shows a toast and nothing more: the order, its formId and the selection stay as they are
        // for another attempt.
        toast("支付失败");
    }

    /**
     * A single-choice list over the payment methods. The selection lives in each bean's isSelect
     * flag, not in the adapter.
     */
    private class ConfirmOrderPayAdapter extends LVBaseAdapter<OrderPayBean> {

        public ConfirmOrderPayAdapter(Context context, List<OrderPayBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when there is no recycled row. Every view below is set again on
                // each call because rows are reused.
                convertView = View.inflate(mActivity, R.layout.item_confirm_pay, null);
            }
            View v = convertView.findViewById(R.id.v);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            final ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

            //不同的支付方式这里展示不同的图片
            if (list.get(position).paymentType.equals("ONLINE")) {//在线支付
                v.setVisibility(View.GONE);
                if (list.get(position).paymentMethod.equals("CASH")) {
                    iv_image.setImageResource(R.drawable.cart_payment_cash);
                } else if (list.get(position).paymentMethod.equals("WXPAY")) {
                    iv_image.setImageResource(R.drawable.cart_payment_wx);
                } else if (list.get(position).paymentMethod.equals("ALIPAY")) {
                    iv_image.setImageResource(R.drawable.cart_payment_zfb);
                } else if (list.get(position).paymentMethod.equals("POS")) {
                    iv_image.setImageResource(R.drawable.cart_payment_pos);
                } else if (list.get(position).paymentMethod.equals("ICBCEPAY")) {
                    iv_image.setImageResource(R.drawable.cart_payment_icbc);
                }else{
                    iv_image.setImageResource(R.drawable.cart_payment_cdfk);
                }
            } else {//线下支付
                v.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.drawable.cart_payment_cdfk);
            }

            //有图片路径时使用线上图片
            if (!TextUtils.isEmpty(list.get(position).paymentImage)) {
                ImageLoader.getInstance().displayImage(AppConfig.QiUrl(list.get(position).paymentImage), iv_image);
            }

            tv_title.setText(list.get(position).paymentMethodName);

            if (list.get(position).isSelect) {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
            } else {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
            }


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击事件.这里每次只能选择一个支付方式
                    // Marks only the tapped entry and clears all the others. The pay button then
                    // reads as name plus amount, for example "微信支付 12.50". notifyDataSetChanged
                    // redraws every row, so the rows that were cleared show the unchecked icon.
                    int count = list.size();
                    for (int i = 0; i < count; i++) {
                        if (i == position) {
                            list.get(i).isSelect = true;
                            iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);

                            tv_next_pay.setText(list.get(position).paymentMethodName
                                    + " " + list.get(position).commodityPrice.amount);
                        } else {
                            list.get(i).isSelect = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLog.e("销毁了");
        // Drops any Alipay result still queued, so the handler cannot toast or finish after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mMessageReceiver != null) {

            // Matches the registration in addListener.
            unregisterReceiver(mMessageReceiver);
        }
    }
}
