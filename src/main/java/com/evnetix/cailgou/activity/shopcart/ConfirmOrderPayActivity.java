/*
 * Runs the checkout screen. It flattens the PayBean's method groups into one selectable list, and
 * on "next" posts the chosen method to /api/endClientOrder/createOrderAndPayNew. A successful
 * response deletes the bought cart rows and broadcasts the change. The returned PaymentEntity is
 * then sent down the path for the chosen payMethod: instant success, the PayNoActivity SDK,
 * WeChat, Alipay on a worker thread, or a WebActivity page. Results come back through SDK
 * callbacks, a MyHandler message, the MessageReceiver broadcast or onActivityResult. Each of these
 * ends in paySucceedMethod or payFailMethod, which open a result screen and close this one.
 */
package com.evnetix.cailgou.activity.shopcart;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.WebActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.entity.OrderCreat;
import com.evnetix.cailgou.entity.PayBean;
import com.evnetix.cailgou.entity.PayResult;
import com.evnetix.cailgou.entity.order.OrderWeixinPay;
import com.evnetix.cailgou.entity.shopcart.PaymentEntity;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.view.HeadView;
import com.evnetix.cailgou.wxapi.WeiXinPayHelp;
import com.icbc.ndf.jft.PayNoActivity;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderPayActivity extends BaseActivity {
    @Bind(R.id.payment_head)
    HeadView headView;
    @Bind(R.id.tv_order_price)
    TextView tv_order_price;
    @Bind(R.id.lv)
    ListView lv;
    /**
     * Comes from the required "payBean" extra. init() dereferences it and rebuilds its
     * orderPayMethod list from orderPayMethodGroup.
     */
    PayBean payBean;
    @Bind(R.id.tv_next_pay)
    TextView tv_next_pay;
    @Bind(R.id.tv_msg)
    TextView tv_msg;
    /**
     * Created in onCreate on the main thread, so Alipay results posted from the pay thread are
     * handled on the UI thread.
     */
    private MyHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_pay);
        ButterKnife.bind(this);
        mHandler = new MyHandler(this);
        payBean = (PayBean) getIntent().getSerializableExtra("payBean");
        // A static handle to the running instance. onDestroy clears it only if it still points
        // here.
        paymentOrderActivity = this;
        init();
        registerMessageReceiver();
    }

    /**
     * Made once per activity instance and sent as "guid" with every order request, so repeated
     * taps on "next" share the same value.
     */
    String uuid = UUID.randomUUID().toString();
    String inventoryData;

    /**
     * Stays null until the first successful order response. Until then the result screens receive
     * a null "paymentEntity" extra.
     */
    public PaymentEntity paymentEntity;

    /**
     * Sets up the header, the "next" button, the flattened method list and the hint text, then
     * installs a default PayUtils callback.
     */
    private void init() {
        headView.setBack(HeadView.LEFT_BACK, "收银台", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                // Only the left ("确定") button closes the screen; the other two buttons leave the
                // dialog without any action.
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
                //下一步
                if (payBean != null && payBean.orderPayMethod != null && payBean.orderPayMethod.size() > 0) {
                    // Stays -1 when no method is selected. For example, with three methods and
                    // only index 1 selected, the loop stops with positon = 1.
                    int positon = -1;
                    int count = payBean.orderPayMethod.size();
                    for (int i = 0; i < count; i++) {
                        if (payBean.orderPayMethod.get(i).isSelect) {
                            if (payBean.orderPayMethod.get(i).isSelect) {
                                positon = i;
                                break;
                            }
                        }
                    }
                    if (positon == -1) {
                        toast("请选择支付方式");
                    } else {
                        // payMethod 3 (WeChat) is refused unless the WeChat app is installed;
                        // every other method goes straight to the order request.
                        if(payBean.orderPayMethod.get(positon).payMethod==3&&!WeiXinPayHelp.getInstance(mActivity).getWXAPI().isWXAppInstalled()){
                            toast("未安装微信客户端无法使用微信支付");
                        }else{
                            getOrderAddPay(payBean.orderPayMethod.get(positon));
                        }

                    }
                } else {
                    //有支付方式异常
                    toast("支付方式获取异常,请重新点击");
                }
            }
        });
        tv_order_price.setText("￥" + payBean.commodityPrice);
        //拼装数据
        if (payBean.orderPayMethod != null) {
            payBean.orderPayMethod.clear();
        } else {
            payBean.orderPayMethod = new ArrayList<>();
        }
        // orderPayMethodGroup and each of its orderPayMethodList entries must be non-null, or this
        // loop throws.
        int count = payBean.orderPayMethodGroup.size();
        for (int i = 0; i < count; i++) {
            int countJ = payBean.orderPayMethodGroup.get(i).orderPayMethodList.size();
            for (int j = 0; j < countJ; j++) {
                payBean.orderPayMethod.add(payBean.orderPayMethodGroup.get(i).orderPayMethodList.get(j));
            }
        }
        lv.setAdapter(new ConfirmOrderPayAdapter(mActivity, payBean.orderPayMethod));
        inventoryData = getIntent().getStringExtra("inventoryData");
        // The black prompt always shows. The discount message is appended in grey in parentheses
        // only when it is non-empty.
        String payHint = "<font color='#000000'>请选择支付方式</font>";
        if (!TextUtil.isEmpty(payBean.discountMessage))
            payHint += "<font color='#666666'>(" + payBean.discountMessage + ")</font>";

        tv_msg.setText(Html.fromHtml(payHint));
        // PayUtils.callBack is a static slot that routes SDK results into this screen. The
        // non-isepay WeChat path in processData replaces it with an equivalent callback.
        PayUtils.callBack = new OrderResultCallBack() {
            @Override
            public void onSuccess(String s) {
                //成功
                paySucceedMethod();
            }

            @Override
            public void onError(String s) {
                //失败
                payFailMethod();
            }
        };
    }

    /**
     * This parameter hides the field of the same name: it is the selected method's entry, not the
     * order bean. payStyle is recorded before the request so that processData can branch on it.
     */
    private void getOrderAddPay(final PayBean payBean) {
        payStyle = payBean.payMethod;
        Map<String, String> map = getHashMap();
        map.put("guid", uuid);
        map.put("paymentMethod", payBean.payMethod + "");
        map.put("paymentType", payBean.paymentType + "");
        // The deduction flag is forwarded only when the extra is non-empty; otherwise the key is
        // left out.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isIntegralDeduction")))//积分抵扣
            map.put("isIntegralDeduction", getIntent().getStringExtra("isIntegralDeduction"));
        // Before any response orderIds is null and no orderId is sent. A later tap sends the first
        // id returned by the previous response.
        if (orderIds != null && orderIds.size() > 0)
            map.put("orderId", orderIds.get(0));
        map.put("inventoryData", inventoryData);
        MLog.e("确定订单" + inventoryData);
        getNetData("/api/endClientOrder/createOrderAndPayNew", map, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // Order on success: delete the cart rows, mark the result, broadcast, then start
                // payment. The cart is cleared even if the payment step fails later.
                deleteDatabaseIds();
                setResult(RESULT_OK);
                XDbUtils.sendBroadcastSucceed();
                processData(data);
            }
        });
    }

    /**
     * Defaults to 1 (cash) until getOrderAddPay stores the chosen method.
     */
    private int payStyle = 1;

    List<String> orderIds;

    /**
     * Parses the response into paymentEntity and stores its orderIds, then branches on payStyle.
     * An unlisted payStyle does nothing and leaves the screen open.
     */
    private void processData(String data) {
        paymentEntity = PaymentEntity.paramsJson(data);
        orderIds = paymentEntity.orderIds;
        try {
            //现金
            if (payStyle == 1) {
                paySucceedMethod();
            } else if (payStyle == 3) {//微信
                // When isepay is set, payment goes through PayNoActivity.payForItem with the
                // server's preOrderResult. On success it notifies the server and then shows
                // success.
                if (paymentEntity.isepay) {//工行
                    PayNoActivity.payForItem("02", mActivity, paymentEntity.preOrderResult, new OrderResultCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            postBack(paymentEntity.preOrderResult);
                            paySucceedMethod();
                        }

                        @Override
                        public void onError(String s) {
                            MLog.e(s);
                            payFailMethod();
                        }
                    });
                } else {
                    // Reparses the same response for the WeChat fields and copies the integral
                    // values into paymentEntity so the result screen can show them.
                    OrderWeixinPay orderWeixinPay = OrderWeixinPay.paramsJson(data);
                    paymentEntity.setReceiveIntegral(orderWeixinPay.getReceiveIntegral());
                    paymentEntity.setReceiveIntegralStr(orderWeixinPay.getReceiveIntegralStr());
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
                    // The outcome is not returned here; it arrives later through a callback or
                    // broadcast.
                    WeiXinPayHelp.getInstance(this).pay(orderWeixinPay.wxinfo);
                }
            } else if (payStyle == 4) {//支付宝
                if (paymentEntity.isepay) {//工行
                    PayNoActivity.payForItem("03", mActivity, paymentEntity.preOrderResult, new OrderResultCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            postBack(paymentEntity.preOrderResult);
                            paySucceedMethod();
                        }

                        @Override
                        public void onError(String s) {
                            MLog.e(s);
                            payFailMethod();
                        }
                    });
                } else {
                    // The server supplies both the signed order string and its signature;
                    // aliPayMethod joins them.
                    aliSing = paymentEntity.getSign();
                    aliOrderInfo = paymentEntity.getOrderInfo();
                    aliPayMethod(aliOrderInfo, aliSing);
                }
            } else if (payStyle == 5) {//POS
                // POS (5), cash on delivery (6) and method 0 all count as paid at once, with no
                // client-side payment step.
                paySucceedMethod();
            } else if (payStyle == 6) {//货到付款
                paySucceedMethod();
            } else if (payStyle == 7) {//跳转工行
                PayNoActivity.payForItem("01", mActivity, paymentEntity.preOrderResult, new OrderResultCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        postBack(paymentEntity.preOrderResult);
                        paySucceedMethod();
                    }

                    @Override
                    public void onError(String s) {
                        MLog.e(s);
                        payFailMethod();
                    }
                });
            } else if (payStyle == 9) {//富民付
                // Opens the payment page with orderInfo as its URL. The outcome returns through
                // onActivityResult with request code 8888.
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("isFM", true);
                intent.putExtra("webUrl", paymentEntity.getOrderInfo());
                startActivityForResult(intent, 8888);
            } else if (payStyle == 0) {
                //财道法宝
                paySucceedMethod();
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Reads outOrderId from the preOrderResult JSON and posts it as outOrderNo. Callers go on to
     * paySucceedMethod without waiting. A JSON error is only logged.
     */
    private void postBack(String preOrderResult) {
        try {
            JSONObject jsonObject = new JSONObject(preOrderResult);
            Map<String, String> map = getHashMap();
            map.put("outOrderNo", jsonObject.optString("outOrderId"));
            getNetData("/public/icbc/paymentNotify", map, new MyRequestCallBack() {
                @Override
                public void succeed(String data) {
                    MLog.e("通知成功");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes for 8888, such as the page being backed out of, call neither success
        // nor failure, so the screen stays open.
        if (requestCode == 8888 && resultCode == RESULT_OK) {//回调
            boolean isPaymentSuccess = data.getBooleanExtra("isPaymentSuccess", false);
            if (isPaymentSuccess) {//支付成功
                paySucceedMethod();
            } else {
                payFailMethod();
            }
        }
    }

    /**
     * Turns the Alipay result message into the success or failure screen. It looks the activity up
     * through the SoftReference and ignores the message once that reference is cleared.
     */
    private class MyHandler extends Handler {
        private SoftReference<ConfirmOrderPayActivity> mActivity;
        private ConfirmOrderPayActivity paymentOrderActivity;

        public MyHandler(ConfirmOrderPayActivity paymentOrderActivity) {
            this.paymentOrderActivity = paymentOrderActivity;
            mActivity = new SoftReference<>(paymentOrderActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity == null) {
                mActivity = new SoftReference<>(paymentOrderActivity);
            }
            ConfirmOrderPayActivity mContext = mActivity.get();
            if (mContext != null) {
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        // PayResult parses the raw string returned by PayTask.pay; only
                        // resultStatus is used.
                        PayResult payResult = new PayResult((String) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // resultStatus 为“9000”代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(mContext, R.string.payment_result_code_succeed, Toast.LENGTH_SHORT).show();
                            paySucceedMethod();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mContext, R.string.payment_result_code_ing, Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(mContext, R.string.payment_result_code_cancel, Toast.LENGTH_SHORT).show();
                            payFailMethod();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            Toast.makeText(mContext, R.string.payment_result_code_fail_http, Toast.LENGTH_SHORT).show();
                            payFailMethod();
                        } else {
                            Toast.makeText(mContext, R.string.payment_result_code_fail, Toast.LENGTH_SHORT).show();
                            payFailMethod();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Broadcast action handled by MessageReceiver. Its "code" extra decides the outcome.
     */
    public static final String SUSSES_RECEIVED_ACTION = "com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION";
    //定义广播接收器
    private MessageReceiver mMessageReceiver;
    public static ConfirmOrderPayActivity paymentOrderActivity;

    /**
     * Returns RESULT_OK and opens PaymentSucceedActivity. Finishing is delayed 200 ms through
     * headView so the new screen can start first.
     */
    public void paySucceedMethod() {
        setResult(RESULT_OK);
        Intent intent = new Intent(this, PaymentSucceedActivity.class);
        intent.putExtra("paymentEntity", paymentEntity);
        intent.putExtra("isMoreStore", getIntent().getBooleanExtra("isMoreStore", false));
        startActivity(intent);
        headView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    /**
     * Also returns RESULT_OK, so the caller cannot tell failure from success by result code.
     * Unlike the success path, it finishes at once.
     */
    public void payFailMethod() {
        setResult(RESULT_OK);
        Intent intent = new Intent(this, PaymentFailActivity.class);
        intent.putExtra("isMoreStore", getIntent().getBooleanExtra("isMoreStore", false));
        intent.putExtra("paymentEntity", paymentEntity);
        startActivity(intent);
        finish();
    }

    /**
     * Splits the comma-separated "ids" extra and deletes each id from the local cart table. For
     * example, "12,15" deletes 12 and then 15. The extra must be present.
     */
    private void deleteDatabaseIds() {
        String idStr = getIntent().getStringExtra("ids");
        String[] ids = idStr.split(",");
        for (String id : ids) {
            XDbUtils.deleteCommodity(id);
        }
    }


    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "code" reads as -1 and is treated as a failure; only 0 counts as success.
            int errCode = intent.getIntExtra("code", -1);
            String msg = intent.getStringExtra("msg");
            if (errCode == 0) {
                paySucceedMethod();
            } else {
                payFailMethod();
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(ConfirmOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ConfirmOrderPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(SUSSES_RECEIVED_ACTION);
        ContextCompat.registerReceiver(this, mMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private static final int SDK_PAY_FLAG = 1;

    private String aliOrderInfo;

    private String aliSing;

    /**
     * Builds the full pay string and runs it on a new thread. For orderInfo A, sign S and sign
     * type T, the string is A&sign="S"&T.
     */
    private void aliPayMethod(String orderInfo, String aliSing) {
        String sign = aliSing;
        String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + OrderCreat.getInstense().getSignType();
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo1 = payInfo;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ConfirmOrderPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo1, true);
                LogUtil.e("msg:", "ali:" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the raw result to MyHandler on the main thread under SDK_PAY_FLAG.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLog.e("销毁了");
        // Drops pending messages so that an Alipay result arriving after destruction is not
        // handled.
        mHandler.removeCallbacksAndMessages(null);
        if (mMessageReceiver != null)
            unregisterReceiver(mMessageReceiver);
        // A newer instance may already have replaced the static handle, so only this instance's
        // own reference is cleared.
        if (paymentOrderActivity == this) {
            paymentOrderActivity = null;
        }
    }

    /**
     * One row per payment method. The rows share the activity's payBean.orderPayMethod list, so
     * changes to isSelect are what the "next" button reads.
     */
    private class ConfirmOrderPayAdapter extends LVBaseAdapter<PayBean> {
        public ConfirmOrderPayAdapter(Context context, List<PayBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every view below is reset on each call.
                convertView = View.inflate(ConfirmOrderPayActivity.this.mActivity, R.layout.item_confirm_pay, null);
            }
            View v = (View) convertView.findViewById(R.id.v);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            final ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

            // Chooses a local icon by payMethod. When the entry has a server image, that image
            // replaces the icon through ImageLoader.
            if (list.get(position).payMethod == 1) {//现金支付
                iv_image.setImageResource(R.drawable.cart_payment_cash);
            } else if (list.get(position).payMethod == 3) {//微信支付
                iv_image.setImageResource(R.drawable.cart_payment_wx);
            } else if (list.get(position).payMethod == 4) {//支付宝支付
                iv_image.setImageResource(R.drawable.cart_payment_zfb);
            } else if (list.get(position).payMethod == 5) {//POS机付款
                iv_image.setImageResource(R.drawable.cart_payment_pos);
            } else if (list.get(position).payMethod == 7) {//工行支付
                iv_image.setImageResource(R.drawable.cart_payment_icbc);
            } else if (list.get(position).payMethod == 9) {//富民付
                iv_image.setImageResource(R.drawable.cart_payment_fumin);
            } else if (list.get(position).payMethod == 0) {//财道法宝
                iv_image.setImageResource(R.drawable.cart_payment_cdfk);
            }
            if (!TextUtils.isEmpty(list.get(position).image))
                ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(list.get(position).image), iv_image);

            // The extra view v is shown only for payMethod 0.
            if (list.get(position).payMethod == 0) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }

            tv_title.setText(list.get(position).payMethodName);
            if (list.get(position).isSelect) {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
            } else {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
            }
            // Selects only this row, puts the method name and price on the "next" button, and
            // redraws the list so the other rows show unchecked.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = list.size();
                    for (int i = 0; i < count; i++) {
                        if (i == position) {
                            list.get(i).isSelect = true;
                            iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
                            tv_next_pay.setText(list.get(position).payMethodName + " " + list.get(position).commodityPrice);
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

}
