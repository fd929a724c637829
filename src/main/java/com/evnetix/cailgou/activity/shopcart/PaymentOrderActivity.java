/*
 * Runs the checkout screen: it shows the order total, lets the user toggle a points deduction, and
 * lets them pick cash, POS, Alipay or WeChat. It then creates and pays the order on the server. A
 * tap on a payment row sets payStyle and calls getOrderAddPay, which shows a confirmation dialog
 * with the amounts and, on confirm, posts the order to one of two endpoints; processData then
 * reads the reply according to the same payStyle. Cash and POS replies finish at once. Alipay runs
 * PayTask on a worker thread and returns its result through MyHandler on the main thread, and the
 * WeChat outcome arrives later as a broadcast to MessageReceiver. Success and failure both delete
 * the cart rows named in the "ids" extra, set RESULT_OK and open a result screen before finishing.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alipay.sdk.app.PayTask;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.ConfirmOrderBean;
import com.evnetix.cailgou.entity.OrderCreat;
import com.evnetix.cailgou.entity.PayResult;
import com.evnetix.cailgou.bean.OrderWeixinPay;
import com.evnetix.cailgou.entity.shopcart.PaymentEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.wxapi.WeiXinPayHelp;
import com.nortalin.sdk.util.LogUtil;
import com.evnetix.cailgou.utils.ProveUtil;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.UUID;

public class PaymentOrderActivity extends BaseActivity {

    /**
     * MessageReceiver only hears broadcasts with this action.
     */
    public static final String SUSSES_RECEIVED_ACTION = "com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION";
    /**
     * The what code of the Alipay result message; MyHandler ignores every other code.
     */
    private static final int SDK_PAY_FLAG = 1;
    @Bind(R.id.payment_head)
    HeadView headView;
    @Bind(R.id.tv_order_price)
    TextView tv_order_price;
    @Bind(R.id.rl_integral)
    RelativeLayout rl_integral;
    @Bind(R.id.cb_integral)
    CheckBox cb_integral;
    @Bind(R.id.tv_integral_money)
    TextView tv_integral_money;
    @Bind(R.id.rl_pos)
    RelativeLayout rl_pos;

    @Bind(R.id.rl_xj)
    RelativeLayout rl_xj;

    /**
     * One random guid per activity instance, sent with every order confirmed from this screen, so
     * repeated confirmations carry the same value.
     */
    String uuid = UUID.randomUUID().toString();
    /**
     * Parsed reply of the last order request. Both result screens receive it, and the WeChat
     * branch copies the points fields into it.
     */
    public PaymentEntity paymentEntity;
    private MessageReceiver mMessageReceiver;//微信广播接受者
    private ConfirmOrderBean confirmOrderBean;
    /**
     * Holds the code of the last tapped row. processData interprets the reply with the value
     * current when the reply arrives.
     */
    private int payStyle = 1;//默认支付方式
    private MyHandler mHandler;
    /**
     * Sign and order string from the Alipay order reply; aliPayMethod joins them into the PayTask
     * input.
     */
    private String aliSing, aliOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_order);
        ButterKnife.bind(this);
        // Created on the main thread before any payment starts, so Alipay results posted to it run
        // on the main thread.
        mHandler = new MyHandler(this);
        // init reads confirmOrderBean right away, so the launching Intent must carry a
        // ConfirmOrderBean under this key.
        confirmOrderBean = (ConfirmOrderBean) getIntent().getSerializableExtra("confirmOrderBean");
        init();
        // Registered here and unregistered in onDestroy, so a WeChat result is received any time
        // while the screen exists.
        registerMessageReceiver();// 注册广播
    }

    private void init() {
        // The back arrow asks for confirmation. Only the left button finishes the activity; the
        // other two callbacks do nothing.
        headView.setBack(HeadView.LEFT_BACK, "收银台", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                DialogUtils.twoDialog(mActivity, "温馨提示", "您确定要退出收银台吗?",
                        "确定", "取消", new DialogUtils.ButtomCallBack() {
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
        tv_order_price.setText(getString(R.string.app_price) + confirmOrderBean.origCost);

        // While points deduction is checked, the POS and cash rows are hidden, so only Alipay and
        // WeChat can be chosen with points.
        cb_integral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_pos.setVisibility(View.GONE);
                    rl_xj.setVisibility(View.GONE);
                } else {
                    rl_pos.setVisibility(View.VISIBLE);
                    rl_xj.setVisibility(View.VISIBLE);
                }
            }

        });
        // With no deduction available the row is hidden and the box kept unchecked, so isChecked()
        // stays false for the dialog text and the order request.
        if (confirmOrderBean.isIntegralDeduct) {
            rl_integral.setVisibility(View.VISIBLE);
            cb_integral.setChecked(false);//默认不选中积分
            tv_integral_money.setText("可使用积分抵扣" + confirmOrderBean.possibleDiscount + "元");
        } else {
            cb_integral.setChecked(false);
            rl_integral.setVisibility(View.GONE);
        }
    }


    /**
     * 确认支付方式并下单
     */
    private void getOrderAddPay() {
        // content_1 holds the order total and discount line, and content_2 the amount due. Both
        // depend on payStyle and the points box.
        String title = "";
        String content_1 = "订单金额:￥" + confirmOrderBean.origCost + "\n\n";
        // The discount is possibleDiscount when points are checked; otherwise cash shows 0 and
        // every other method shows fullCutMoney. E.g. possibleDiscount 5, fullCutMoney 10: points
        // checked gives 5, WeChat without points gives 10, cash gives 0.
        if (cb_integral.isChecked()) {
            content_1 += (cb_integral.isChecked() ? "优惠金额: " + confirmOrderBean.possibleDiscount + "元\n\n" : "优惠金额: 0元\n\n");
        } else {
            if (payStyle == 1) {
                content_1 += "优惠金额: 0元\n\n";
            } else {
                content_1 += "优惠金额: " + confirmOrderBean.fullCutMoney + "元\n\n";
            }
        }
        String content_2 = "";
        switch (payStyle) {
            case 3:
                title = "确定使用微信支付?";
                if (cb_integral.isChecked()) {//勾选积分金额
                    content_2 = "应付金额: ￥" + confirmOrderBean.thirdPartyAmount;
                } else {//没有勾选积分金额
                    // fullCutMoney must be a numeric string, since parseDouble throws otherwise.
                    // E.g. "10" selects fullCutPayMoney, while "0" falls back to origCost.
                    Double aDouble = Double.parseDouble(confirmOrderBean.fullCutMoney);
                    if (aDouble > 0) { //满减金额大于0
                        content_2 = "应付金额:￥" + confirmOrderBean.fullCutPayMoney;
                    } else {//没有满减，且订单金额
                        content_2 = "应付金额: ￥" + confirmOrderBean.origCost;
                    }
                }
                break;
            // Cash ignores both discounts and shows origCost; the cash row is hidden anyway while
            // points are checked.
            case 1:
                title = "确定使用现金支付?";
                content_2 = "应付金额:￥" + confirmOrderBean.origCost;
                break;
            case 4:
                title = "确定使用支付宝支付?";
                if (cb_integral.isChecked()) {//勾选积分金额
                    content_2 = "应付金额: ￥" + confirmOrderBean.thirdPartyAmount;
                } else {//没有勾选积分金额
                    Double aDouble = Double.parseDouble(confirmOrderBean.fullCutMoney);
                    if (aDouble > 0) { //满减金额大于0
                        content_2 = "应付金额:￥" + confirmOrderBean.fullCutPayMoney;
                    } else {//没有满减，且订单金额
                        content_2 = "应付金额: ￥" + confirmOrderBean.origCost;
                    }
                }
                break;
            // POS never uses points, because its row is hidden while they are checked. With no
            // full-cut discount it shows posAmount rather than origCost.
            case 5:
                title = "确定使用pos支付?";
                Double aDouble = Double.parseDouble(confirmOrderBean.fullCutMoney);
                if (aDouble > 0) { //满减金额大于0
                    content_2 = "应付金额:￥" + confirmOrderBean.fullCutPayMoney;
                } else {//没有满减
                    content_2 = "应付金额:￥" + confirmOrderBean.posAmount;
                }
                break;
        }
        // Nothing is sent until the user confirms; cancelling leaves payStyle set to the tapped
        // method.
        DialogUtils.twoDialog(mActivity, title, content_1 + content_2, "确定", "取消", new DialogUtils.ButtomCallBack() {
            @Override
            public void left() {
                //确认生成支付订单
                Map<String, String> hashMap = getHashMap();
                hashMap.put("guid", uuid);
                hashMap.put("paymentMethod", payStyle + "");//1:现金支付,3:微信支付,4:支付宝支付,5:POS支付
                // note is sent only for a non-empty remark extra, and the deduction flag only when
                // checked, so the server gets them absent rather than empty or 0.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("remark")))
                    hashMap.put("note", getIntent().getStringExtra("remark"));
                if (cb_integral.isChecked())//设置开关积分抵扣 默认否
                    hashMap.put("isIntegralDeduction", "1");
                // inventoryData is passed on unchanged from the launching Intent.
                hashMap.put("inventoryData", getIntent().getStringExtra("inventoryData"));

                String seckillKey = "/api/seckill/createSkOrderAndPay";//秒杀下单接口
                String noSeckillKey = "/api/endClientOrder/createOrderAndPay";//非秒杀下单接口

                // The miaoSha extra, which defaults to false, picks the flash-sale endpoint over
                // the normal one. Both endpoints receive the same parameters built above.
                getNetData(getIntent().getBooleanExtra("miaoSha", false) ? seckillKey : noSeckillKey, hashMap, new MyRequestCallBack() {
                    @Override
                    public void succeed(String data) {
                        // RESULT_OK and the broadcast go out as soon as succeed is called, before
                        // processData checks the reply's state.
                        setResult(RESULT_OK);
                        XDbUtils.sendBroadcastSucceed();//清除临时数据 更新原数据
                        processData(data);
                    }
                });
            }

            @Override
            public void right() {

            }

            @Override
            public void min() {

            }
        });
    }

    /**
     * 订单支付处理数据
     *
     * @param result
     */
    private void processData(String result) {
        // Parsed before branching, so the result screens get this object whichever method was
        // used.
        paymentEntity = PaymentEntity.paramsJson(result);
        try {
            // A non-success state in any branch only shows the server's message and leaves the
            // screen open for another attempt.
            if (payStyle == 1) {// 现金支付
                if (TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {//账户金额减去成功
                    paySucceedMethod();
                } else if (!TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                    Toast.makeText(this, paymentEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } else if (payStyle == 3) {// 微信支付
                // The same reply is parsed a second time as OrderWeixinPay to reach its wxinfo.
                OrderWeixinPay weixinPay = OrderWeixinPay.paramsJson(result);
                if (TextUtils.equals(weixinPay.getState(), HttpCode.SUCCESS)) {//微信请求成功
                    // The points fields are copied into paymentEntity because that object is what
                    // the result screen receives once the WeChat broadcast arrives.
                    paymentEntity.setReceiveIntegral(weixinPay.getReceiveIntegral());
                    paymentEntity.setReceiveIntegralStr(weixinPay.getReceiveIntegralStr());
                    // WeChat payment completes outside this activity, and its outcome returns
                    // through MessageReceiver.
                    WeiXinPayHelp.getInstance(this).pay(weixinPay.wxinfo);
                } else {
                    Toast.makeText(this, weixinPay.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } else if (payStyle == 4) {// 支付宝支付
                if (TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {//下单成功
                    aliSing = paymentEntity.getSign();
                    aliOrderInfo = paymentEntity.getOrderInfo();
                    // Alipay runs asynchronously, and its outcome is handled in MyHandler.
                    aliPayMethod(aliOrderInfo, aliSing);
                } else if (!TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                    Toast.makeText(this, paymentEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } else if (payStyle == 5) {// POS支付

                if (TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                    paySucceedMethod();
                } else if (!TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                    Toast.makeText(this, paymentEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } else if (payStyle == 6) {
                if (TextUtils.equals(paymentEntity.getState(), HttpCode.SUCCESS)) {
                    paySucceedMethod();
                } else {
                    Toast.makeText(this, paymentEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Both exception branches end in the same generic toast and leave the screen open.
            Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    //点击支付方式
    @OnClick({R.id.rl_zfb, R.id.rl_vx, R.id.rl_pos, R.id.rl_xj})
    public void onClickMethed(View view) {
        if (!ProveUtil.isFastClick()) {//防止重复点击
            switch (view.getId()) {
                case R.id.rl_zfb://支付宝
                    payStyle = 4;
                    getOrderAddPay();
                    break;
                case R.id.rl_vx://微信
                    payStyle = 3;
                    // The installed client is checked before the dialog. payStyle is already 3
                    // even when only the toast is shown.
                    if (!WeiXinPayHelp.getInstance(this).getWXAPI().isWXAppInstalled()) {
                        Toast.makeText(this, "未安装微信客户端无法使用微信支付", Toast.LENGTH_SHORT).show();
                    } else {
                        getOrderAddPay();
                    }
                    break;
                case R.id.rl_pos://POS
                    payStyle = 5;
                    getOrderAddPay();
                    break;
                case R.id.rl_xj://现金
                    payStyle = 1;
                    getOrderAddPay();
                    break;
            }
        }
    }

    /**
     * 支付成功进行如下操作
     */
    public void paySucceedMethod() {
        //成功之后删除数据库的数据
        deleteDatabaseIds();
        // RESULT_OK is set on both success and failure, so the result tells the caller only that
        // this screen ended after an order.
        setResult(RESULT_OK);
        Intent intent = new Intent(this, PaymentSucceedActivity.class);
        // paymentEntity must already hold the parsed reply from processData.
        intent.putExtra("paymentEntity", paymentEntity);
        startActivity(intent);
        // Finishing closes the checkout behind the result screen.
        finish();
    }

    /**
     * 支付失败
     */
    public void payFailMethod() {
        //删除数据库的数据
        deleteDatabaseIds();
        setResult(RESULT_OK);
        Intent intent = new Intent(PaymentOrderActivity.this, PaymentFailActivity.class);
        intent.putExtra("paymentEntity", paymentEntity);
        startActivity(intent);
        finish();
    }

    /**
     * 删除数据库中的内容
     */
    private void deleteDatabaseIds() {
        // ids is a comma-separated list of cart item ids from the launching Intent and must be
        // present. E.g. "12,15" deletes two rows through XDbUtils.deleteCommodity.
        String idss = getIntent().getStringExtra("ids");
        String[] ids = idss.split(",");
        for (String id : ids) {
            XDbUtils.deleteCommodity(id);
        }
    }


    public class MessageReceiver extends BroadcastReceiver {
        //自定义接收器

        @Override
        public void onReceive(Context context, Intent intent) {
            // code defaults to -1 when absent, which counts as failure; only 0 is success.
            int state = intent.getIntExtra("code", -1);//微信支付接口返回类型
            String msg = intent.getStringExtra("msg");//支付失败返回信息
            if (state == 0) {// 支付成功
                paySucceedMethod();
            } else {//支付失败
                // Failure opens the fail screen and then toasts msg, or a generic text when msg is
                // empty.
                payFailMethod();
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 注册广播 接受微信支付成功
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter(SUSSES_RECEIVED_ACTION);
        // Priority only affects ordering among receivers of ordered broadcasts.
        filter.setPriority(1000);
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    /**
     * 支付宝支付业务
     */
    private void aliPayMethod(final String orderInfo, String sign) {
        // The PayTask input is orderInfo, then &sign= with the sign in double quotes, then & and
        // the sign-type string. E.g. orderInfo a=1, sign S and sign type T give a=1&sign="S"&T.
        String orderInfo1 = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" + OrderCreat.getInstense().getSignType();
        final String mPayInfo = orderInfo1;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(mPayInfo, true);
                LogUtil.e("msg:", "ali:" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting through mHandler brings the result string back to the main thread, where
                // toasts and starting activities happen.
                mHandler.sendMessage(msg);
            }
        };

        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread instead of
        // the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 处理支付宝支付结果
     */
    private class MyHandler extends Handler {
        private PaymentOrderActivity paymentOrderActivity;
        /**
         * handleMessage acts only when this soft reference still yields the activity.
         */
        private SoftReference<PaymentOrderActivity> mActivity;

        public MyHandler(PaymentOrderActivity paymentOrderActivity) {
            this.paymentOrderActivity = paymentOrderActivity;
            mActivity = new SoftReference<>(paymentOrderActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity == null) {
                mActivity = new SoftReference<>(paymentOrderActivity);
            }
            final PaymentOrderActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // PayResult parses the raw result string, and its resultStatus picks the
                        // branch below.
                        PayResult payResult = new PayResult((String) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            Toast.makeText(activity, R.string.payment_result_code_succeed, Toast.LENGTH_SHORT).show();
                            // Only 9000 opens the success screen. 8000 only toasts and leaves the
                            // screen open, and every other code opens the fail screen.
                            paySucceedMethod();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            Toast.makeText(activity, R.string.payment_result_code_ing, Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户取消支付
                            Toast.makeText(activity, R.string.payment_result_code_cancel, Toast.LENGTH_SHORT).show();
                            payFailMethod();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            // 网络连接出错
                            Toast.makeText(activity, R.string.payment_result_code_fail_http, Toast.LENGTH_SHORT).show();
                            payFailMethod();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(activity, R.string.payment_result_code_fail, Toast.LENGTH_SHORT).show();
                            payFailMethod();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLog.e("销毁了");
        // Drops Alipay results still queued, so they are not handled after destroy.
        mHandler.removeCallbacksAndMessages(null);

        // Unregisters the receiver from onCreate; the null check covers a destroy before
        // registration ran.
        if (mMessageReceiver != null) {//微信广播接受者
            unregisterReceiver(mMessageReceiver);
        }
    }
}
