/*
 * Runs a checkout screen. It reads the order passed in the intent and tags it with a random form
 * id made once per instance. It posts the order to the cashier endpoint to fetch payment methods
 * and lists them with a single-choice adapter. The pay button copies the chosen method and type
 * onto the order and posts it to the build-order endpoint. The reply, stored in payData, is
 * dispatched by method: some show a result at once, WXPAY goes to the WeChat helper with a
 * callback, and ALIPAY runs on a worker thread that reports through mHandler. Most outcomes open
 * ConfirmOrderPaySuActivity with payData and a pay flag, then finish.
 */
package com.evnetix.cailgou.a_new.activity.commodity;

import android.content.Context;
import android.content.Intent;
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

import com.alipay.sdk.app.PayTask;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.ConfirmOrderBean;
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
 * - 确认支付
 */
public class ConfirmOrderPayActivity extends BaseActivity {
    public static final String SUSSES_RECEIVED_ACTION = "com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION";


    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.lv)
    ListView lv;
    //==========
    @ViewInject(R.id.tv_order_price)
    TextView tv_order_price;
    @ViewInject(R.id.tv_msg)
    TextView tv_msg;
    @ViewInject(R.id.tv_next_pay)
    TextView tv_next_pay;
    /**
     * Holds the cashier reply. Its method list is the adapter's backing list, so the isSelect
     * flags set by row clicks are what the pay button reads.
     */
    OrderPayBean data;
    ConfirmOrderBean confirmOrderBean;
    /**
     * Generated once per activity instance, so every build-order attempt from this screen sends
     * the same formId.
     */
    String uuId = UUID.randomUUID().toString();
    /**
     * Holds the build-order reply. It is null until that reply arrives, and it is the payload
     * handed to the result screen.
     */
    OrderPayBean payData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setMsTheme();
        setContentView(R.layout.activity_new_confirm_order_pay);


    }

    @Override
    protected void addListener() {

        // The order must arrive as a Serializable extra. Without it no methods can be requested,
        // so the screen toasts and closes.
        confirmOrderBean = (ConfirmOrderBean) getIntent().getSerializableExtra("confirmOrderBean");

        MLog.e("去支付" + JsonUtils.Object2Json(confirmOrderBean));

        if (confirmOrderBean == null) {
            toast("确定页面 错误请重新进入");
            finish();
            return;
        }
        // Set before the first request, because both the cashier call and the build-order call
        // serialize the whole bean.
        confirmOrderBean.formId = uuId;

        head.setBack(HeadView.LEFT_BACK, "收银台", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {

                // Back asks for confirmation first. Only the left button closes the screen; the
                // other two do nothing.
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

                // data is null until the cashier reply arrives, so a tap before then falls through
                // to the else branch.
                if (data != null && data.method != null && data.method.size() > 0) {

                    // Finds the first row flagged isSelect. The row click handler keeps at most
                    // one flagged; for example, flags [false, true, false] give position 1.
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

                    // A row without a paymentMethod code could not be dispatched after the order
                    // is built, so it is rejected here.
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


        // The price is a string extra from the caller and is shown as given, with no formatting.
        tv_order_price.setText("￥" + getIntent().getStringExtra("ordCommodityPrice"));


        getPayMethod();

        setMsTheme();
    }

    private void getPayMethod() {


        // The serialized order goes along with the ao argument, the same way the build-order call
        // sends it.
        getNetData(HttpMethod.POST, "/api/app/ordercart/cashier", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String info) {


                // Each reply replaces data. Its method list becomes the new adapter list, so any
                // earlier selection is dropped.
                data = JsonUtils.parseJson(info, OrderPayBean.class).data;

                lv.setAdapter(new ConfirmOrderPayAdapter(mActivity, data.method));

                String str = "<font color='#000000'>请选择支付方式</font>";

                // The discount note is added in grey, in brackets, only when present. For example,
                // a note X gives the black prompt followed by a grey (X).
                if (!TextUtil.isEmpty(data.discountMessage)) {
                    str +=  "<font color='#666666'>(" + data.discountMessage + ")</font>";
                }
                tv_msg.setText(Html.fromHtml(str));


            }
        }, "ao", JsonUtils.Object2Json(confirmOrderBean));

    }


    /**
     * Takes a single payment-method row from the cashier list, not a built order.
     */
    private void getOrderAddPay(OrderPayBean orderPayBean) {

       /* ordPaymentType (string, optional): 支付方式 ['ONLINE':在线支付, 'CASH':现金支付] ,
        ordPaymentMethod (string, optional): 支付信息 ['CASH':现金支付, 'POS':POS支付,'WXPAY':微信支付,'ALIPAY':支付宝支付] ,*/

        confirmOrderBean.ordPaymentMethod = orderPayBean.paymentMethod;
        // Both fields are written onto the shared order bean before the WXPAY check, so a blocked
        // attempt still leaves them set for the next tap.
        confirmOrderBean.ordPaymentType = orderPayBean.paymentType;
        //未安装微信客户端无法使用微信支付
        if (orderPayBean.paymentMethod.equals("WXPAY")) {

            // WXPAY needs the WeChat app installed. Checking here stops an order being built for a
            // method that cannot run.
            if (!WeiXinPayHelp.getInstance(mActivity).getWXAPI().isWXAppInstalled()) {
                toast("未安装微信客户端无法使用微信支付");
                return;
            }
        }

        getNetData(HttpMethod.POST, "/api/app/order/state/build_order", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {

                // -1 is Activity.RESULT_OK. It is reported to the caller as soon as the order
                // exists, whatever the payment outcome.
                setResult(-1);
                processData(data);
            }
        }, "ao", JsonUtils.Object2Json(confirmOrderBean));

    }

    private void processData(String result) {

        // The branch below is chosen from the reply's ordPaymentType and ordPaymentMethod, not
        // from the choice that was sent.
        payData = JsonUtils.parseJson(result, OrderPayBean.class).data;

        /*ordPaymentType (string, optional): 支付方式 ['ONLINE':在线支付, 'CASH':现金支付] ,
        ordPaymentMethod (string, optional): 支付信息 ['CASH':现金支付, 'POS':POS支付,'WXPAY':微信支付,'ALIPAY':支付宝支付] ,*/
        try {
            // Any exception in this branch sends the user to the failure screen, for example a
            // null payData or a null type or method field hitting equals.
            if (payData.ordPaymentType.equals("ONLINE"))//在线支付
            {
                if (payData.ordPaymentMethod.equals("CASH"))//现金支付
                {
                    paySucceedMethod();
                } else if (payData.ordPaymentMethod.equals("WXPAY")) {//微信支付

                    // Hands over the WXPAY order info. The later outcome is mapped through the
                    // class-level PayUtils.callBack: success goes to the success page, error to
                    // the failure page.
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

                } else if (payData.ordPaymentMethod.equals("ALIPAY"))//支付宝
                {
                    aliPayMethod(payData.alipayOrderinfo);

                } else if (payData.ordPaymentMethod.equals("POS"))// POS支付
                {
                    paySucceedMethod();
                } else {
                    toast("支付异常,请选择其他支付方式");
                }

            } else {//选择现金支付

                paySucceedMethod();
            }

        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("因为没有返回结果。默认选择为支付成功");
            payFailMethod();
        }


    }

    /**
     * Runs PayTask.pay on a new thread and posts its raw result string to mHandler as
     * SDK_PAY_FLAG, so status handling happens back on the activity's thread.
     */
    private void aliPayMethod(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                final PayTask alipay = new PayTask(mActivity);

                String result = alipay.pay(orderInfo, true);

                LogUtil.e("msg:", "ali:" + result.toString());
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

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created while the activity is constructed, so handleMessage runs on that thread and may
     * touch views and start activities.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string. Only resultStatus drives the branches
                    // below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                        paySucceedMethod();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending status only toasts, leaving the user on this screen with
                            // no result page.
                            toast("支付中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            toast("您已取消了本次订单的支付");
                            payFailMethod();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            // 网络连接出错
                            toast("支付失败,网络连接异常");
                            payFailMethod();
                        } else {
                            // 其他值判断为支付失败
                            toast("支付失败");
                            payFailMethod();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Opens the result screen with pay set to true, then finishes, so back from there does not
     * return to the cashier.
     */
    public void paySucceedMethod() {

        Intent intent = new Intent(mActivity, ConfirmOrderPaySuActivity.class);
        intent.putExtra("payData", payData);
        intent.putExtra("pay", true);

        startActivity(intent);
        finish();

    }

    public void payFailMethod() {
        // Sets RESULT_OK as well, so the caller sees the same result code on failure. The result
        // page gets pay set to false and shows a retry button.
        setResult(-1);

        Intent intent = new Intent(mActivity, ConfirmOrderPaySuActivity.class);
        intent.putExtra("payData", payData);
        intent.putExtra("pay", false);
        startActivity(intent);
        finish();

    }


    /**
     * Binds the cashier's method beans to rows. Selection lives in each bean's isSelect flag and
     * is redrawn through notifyDataSetChanged.
     */
    private class ConfirmOrderPayAdapter extends LVBaseAdapter<OrderPayBean> {


        public ConfirmOrderPayAdapter(Context context, List<OrderPayBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused as they are, so the icon, title and check state are set
            // again from the bean on each bind.
            if (convertView == null)
                convertView = View.inflate(mActivity, R.layout.item_confirm_pay, null);


            View v = convertView.findViewById(R.id.v);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            final ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
        /*ordPaymentType (string, optional): 支付方式 ['ONLINE':在线支付, 'CASH':现金支付] ,*/
            if (list.get(position).paymentType.equals("ONLINE")) {
                // ONLINE rows hide v and pick a built-in icon by method code. Rows of any other
                // payment type show v and one shared icon.
                v.setVisibility(View.GONE);
                if ("CASH".equals(list.get(position).paymentMethod))
                    iv_image.setImageResource(R.drawable.cart_payment_cash);
                else if ("WXPAY".equals(list.get(position).paymentMethod))
                    iv_image.setImageResource(R.drawable.cart_payment_wx);
                else if ("ALIPAY".equals(list.get(position).paymentMethod))
                    iv_image.setImageResource(R.drawable.cart_payment_zfb);
                else if ("POS".equals(list.get(position).paymentMethod))
                    iv_image.setImageResource(R.drawable.cart_payment_pos);
                else if ("ICBCEPAY".equals(list.get(position).paymentMethod))//工行E支付
                    iv_image.setImageResource(R.drawable.cart_payment_icbc);
            } else {
                v.setVisibility(View.VISIBLE);
                iv_image.setImageResource(R.drawable.cart_payment_cdfk);
            }
            // When the server gives an image, it is loaded through AppConfig.QiUrl and replaces
            // the built-in icon once loaded.
            if (!TextUtils.isEmpty(list.get(position).paymentImage))
                ImageLoader.getInstance().displayImage(AppConfig.QiUrl(list.get(position).paymentImage), iv_image);

            tv_title.setText(list.get(position).paymentMethodName);


            if (list.get(position).isSelect) {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
            } else {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
            }


            // A click flags only this row's bean and clears the rest. It also puts the method name
            // and amount on the pay button; for example, amount 12.00 gives the name, a space,
            // then 12.00.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int count = list.size();
                    for (int i = 0; i < count; i++) {
                        if (i == position) {
                            list.get(i).isSelect = true;
                            // Updated at once for feedback. notifyDataSetChanged then rebinds
                            // every row from its flag.
                            iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
                            tv_next_pay.setText(list.get(position).paymentMethodName + " " + list.get(position).commodityPrice.amount);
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
        // Drops any queued Alipay result, so handleMessage cannot open the result screen after
        // this activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

}
