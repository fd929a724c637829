/*
 * Acts as the cashier screen: it shows an order's number and amount, lets the user pick one
 * payment method, then runs that method's flow. init reads the PaymentEntity extra and fills the
 * labels and the single-choice method list. The pay button finds the selected PayBean and calls
 * getOrderAddPay, which records payStyle and sends the choice to the server. processData parses
 * the reply into paymentEntity and branches on payStyle to the ICBC SDK, WeChat, Alipay, a web
 * page or straight to the success screen. Results come back through MyHandler, mHander, a
 * broadcast receiver, the static PayUtils callback or onActivityResult.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.entity.OrderCreat;
import com.evnetix.cailgou.bean.PayBean;
import com.evnetix.cailgou.entity.PayResult;
import com.evnetix.cailgou.bean.OrderWeixinPay;
import com.evnetix.cailgou.entity.shopcart.PaymentEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.wxapi.WeiXinPayHelp;
import com.icbc.ndf.jft.PayNoActivity;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.util.LogUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoToPaymenyOrderActivity extends BaseActivity{

    @Bind(R.id.payment_head)    HeadView head;
    @Bind(R.id.tv_order_id)     TextView tv_order_id;
    @Bind(R.id.tv_order_money)  TextView tv_order_money;
    @Bind(R.id.lv)              ListView lv;
    @Bind(R.id.tv_next_pay)     TextView tv_next_pay;


    PaymentEntity paymentEntity;
    List<PayBean> orderPayMethod;
    /**
     * Created in onCreate on the main thread, so results posted by the Alipay worker thread are
     * handled on the UI thread.
     */
    private MyHandler mHandler;
    /**
     * The what code the Alipay worker uses to tag its result message for MyHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String aliOrderInfo;
    private String aliSing;
    /**
     * Kept separate because processData overwrites paymentEntity with the server reply, while the
     * pay request still needs this id.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_goto_payment_order);
        ButterKnife.bind(this);

        // The handler must exist before any payment starts, since the Alipay thread posts to it.
        // The receiver registered here is unregistered in onDestroy, so the two calls stay paired.
        mHandler= new MyHandler();
        init();
        registerMessageReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending MyHandler messages so no Alipay result reaches an activity that has
        // already been destroyed.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mMessageReceiver);
    }

    private void init() {
        paymentEntity= (PaymentEntity) getIntent().getSerializableExtra("paymentEntity");
        orderId=paymentEntity.getOrderId();

        head.setBack(1, "收银台", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                GoToPaymenyOrderActivity.this.finish();
            }
        });

        // The font tags give the label and the value different colours once passed through
        // Html.fromHtml.
        String source_id="<font color='#666666'>订单编号: </font>"+"<font color='#333333'>"+ paymentEntity.getOrderNo()+"</font>";
        tv_order_id.setText(Html.fromHtml(source_id));

        String source_money="<font color='#666666'>应付金额: </font>"+"<font color='#ff7328'>￥"+ paymentEntity.orderPrice+"</font>";
        tv_order_money.setText(Html.fromHtml(source_money));


        // With no methods the screen stays open, but the pay button never gets a listener, so
        // nothing can be paid from it.
        if(paymentEntity.orderPayMethod==null || paymentEntity.orderPayMethod.size()<=0){
            toast("没有可用的支付方式");
            return;
        }
        orderPayMethod=paymentEntity.orderPayMethod;
        lv.setAdapter(new ConfirmOrderPayAdapter(mActivity,orderPayMethod));

        tv_next_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value -1 means no row is selected. A row click leaves exactly one row
                // selected, so the first selected row is the user's choice.
                int positon=-1;
                int count=orderPayMethod.size();
                for (int i=0;i<count;i++){
                    if(orderPayMethod.get(i).isSelect && orderPayMethod.get(i).isSelect){
                        positon=i;
                        break;
                    }
                }
                if(positon==-1){
                    toast("请选择支付方式");
                }else if(orderPayMethod.get(positon).payMethod==3 && !WeiXinPayHelp.getInstance(mActivity).getWXAPI().isWXAppInstalled()){
                    toast("未安装微信客户端无法使用微信支付");
                }else{
                    getOrderAddPay(orderPayMethod.get(positon));
                }
            }
        });


    }

    private void getOrderAddPay(PayBean payBean) {
        // Saved here because processData, which runs later from the network callback, branches on
        // payStyle rather than on the PayBean.
        payStyle= payBean.payMethod;
        Map<String ,String > map= getHashMap();
        map.put("paymentMethod",""+payBean.payMethod);
        map.put("paymentType",""+payBean.paymentType);
        map.put("orderId",orderId);
        // The method and type come from the chosen PayBean, and orderId comes from the entity this
        // screen was opened with.
        map.put("type","ANDROID");

        getNetData("/api/endClientOrder/createOrderAndPayNew", map, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                processData(data);
            }
        });
    }

    private void processData(String result) {
        // From here on paymentEntity holds the server reply, and that object is what
        // paySucceedMethod passes to the success screen.
        paymentEntity = PaymentEntity.paramsJson(result);
        try {
            if (payStyle == 1) {//现金支付也 直接跳转成功界面
                paySucceedMethod();
            } else if (payStyle == 3) {//微信支付
                // When isepay is set, WeChat payment goes through the ICBC PayNoActivity SDK using
                // the server's preOrderResult instead of the WeChat SDK.
                if(paymentEntity.isepay){
                    PayNoActivity.payForItem("02", mActivity, paymentEntity.preOrderResult, new OrderResultCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            postBack(paymentEntity.preOrderResult);
                            // After notifying the server, what 1000 is posted to mHander with a
                            // 500 ms delay. That sets RESULT_OK and closes this screen without
                            // opening the success screen.
                            mHander.sendEmptyMessageDelayed(1000,500);
                        }

                        @Override
                        public void onError(String s) {
                            toast("支付失败,请继续支付");
                        }
                    });
                }else{
                    // The same reply is parsed again as OrderWeixinPay to get the WeChat pay data
                    // and the points values, which are copied into paymentEntity for the success
                    // screen.
                    OrderWeixinPay orderWeixinPay = OrderWeixinPay.paramsJson(result);
                    paymentEntity.setReceiveIntegral(orderWeixinPay.getReceiveIntegral());
                    paymentEntity.setReceiveIntegralStr(orderWeixinPay.getReceiveIntegralStr());
                    WeiXinPayHelp.getInstance(this).pay(orderWeixinPay.wxinfo);
                    // The listener goes into a static field on PayUtils, so it is assigned after
                    // payment starts and replaces any listener set earlier.
                    PayUtils.callBack=new OrderResultCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            paySucceedMethod();
                        }

                        @Override
                        public void onError(String s) {
                            toast("支付失败");
                        }
                    };

                }
            } else if (payStyle == 4) {//支付宝支付
                if(paymentEntity.isepay){
                    PayNoActivity.payForItem("03", mActivity, paymentEntity.preOrderResult, new OrderResultCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            postBack(paymentEntity.preOrderResult);
                            mHander.sendEmptyMessageDelayed(1000,500);
                        }

                        @Override
                        public void onError(String s) {
                            toast("支付失败,请继续支付");
                        }
                    });
                }else{
                    // This Alipay path uses the sign and orderInfo from the reply, and its result
                    // is handled in MyHandler.
                    aliSing = paymentEntity.getSign();
                    aliOrderInfo = paymentEntity.getOrderInfo();
                    aliPayMethod(aliOrderInfo, aliSing);
                }
            } else if (payStyle == 5) {//Pos
                // 其他地扫 pos 就不要了 直接跳转成功界面
                paySucceedMethod();
            } else if (payStyle == 6) {//其他app  就不要了 直接跳转成功界面
                paySucceedMethod();
            } else if(payStyle ==7){//工行支付
                // ICBC payment (payStyle 7) always uses the SDK and ends the same way as the
                // isepay branches: a server notice, then a delayed finish.
                PayNoActivity.payForItem("01", mActivity, paymentEntity.preOrderResult, new OrderResultCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        postBack(paymentEntity.preOrderResult);
                        mHander.sendEmptyMessageDelayed(1000,500);
                    }

                    @Override
                    public void onError(String s) {
                        toast("支付失败,请继续支付");
                    }
                });
            }else if(payStyle ==9){//富民白条
                // Request code 8888 links this web page's result to onActivityResult.
                startActivityForResult(new Intent(mActivity, MsWebActivity.class)
                        .putExtra("isFM",true)
                        .putExtra("webUrl", paymentEntity.getOrderInfo()),8888);
            } else if (payStyle == 0) {//直接跳转成功界面
                paySucceedMethod();
            }
        } catch (Exception e) {
            // Any exception thrown while handling the reply, for example by the parsing above,
            // shows a generic data-error toast and leaves the user on this screen.
            Toast.makeText(GoToPaymenyOrderActivity.this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Reads outOrderId from the ICBC pre-order JSON and reports it as outOrderNo. If the string is
     * not valid JSON, the JSONException is only logged and nothing is sent.
     */
    private void postBack(String preOrderResult) {
        try {
            JSONObject object= new JSONObject(preOrderResult);
            Map<String ,String > map= getHashMap();
            map.put("outOrderNo",object.optString("outOrderId"));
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
        // Only a RESULT_OK from the 8888 page is handled. Its isPaymentSuccess extra chooses
        // between the success screen and a failure toast, and any other result is ignored.
        if(requestCode==8888 && resultCode==RESULT_OK){
            boolean isPaymentSuccess = data.getBooleanExtra("isPaymentSuccess",false);
            if (isPaymentSuccess) {
                paySucceedMethod();
            } else {
                toast("富民白条支付失败");
            }
        }
    }
    private void paySucceedMethod() {
        // RESULT_OK is set before finishing so the caller learns the order was paid, and the
        // entity passed on is the one processData stored.
        GoToPaymenyOrderActivity.this.setResult(RESULT_OK);
        Intent intent= new Intent(GoToPaymenyOrderActivity.this,PaymentSucceedActivity.class);
        intent.putExtra("paymentEntity",paymentEntity);
        startActivity(intent);

        GoToPaymenyOrderActivity.this.finish();
    }

    /**
     * 支付宝支付业务
     */
    private void aliPayMethod(final String orderInfo, final String sign) {
        // For example, orderInfo a=1 and sign S give a=1&sign="S"& followed by the signType string
        // from OrderCreat.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + OrderCreat.getInstense().getSignType();
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and returns
        // its result string through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(payInfo, true);
                LogUtil.e("msg:", "ali:" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Defaults to 1, the cash branch, until getOrderAddPay sets it.
     */
    private int payStyle = 1;//支付方式(1,3,4,5,6,7) 7工行 9富民白条

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG://支付宝
                    // The branches below read the status code: 9000 opens the success screen and
                    // 8000 only reports that payment is pending. Codes 6001, 6002 and any others
                    // show different failure toasts and keep the user here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mActivity, R.string.payment_result_code_succeed, Toast.LENGTH_SHORT).show();
                        paySucceedMethod();

                    } else if (TextUtils.equals(resultStatus, "8000")) {// 判断resultStatus 为"支付结果确认中"
                        Toast.makeText(mActivity, R.string.payment_result_code_ing, Toast.LENGTH_SHORT).show();

                    } else {// 其他值就可以判断为支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(mActivity, R.string.payment_result_code_cancel, Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            Toast.makeText(mActivity, R.string.payment_result_code_fail_http, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, R.string.payment_result_code_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The high priority places this receiver early among receivers of an ordered broadcast
        // with this action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION");
        // From Android 13 on, a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    private MessageReceiver mMessageReceiver;
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A code of 0 means success. A missing code reads as -1 and, like any other non-zero
            // code, shows msg or a generic failure toast when msg is empty.
            int mCode = intent.getIntExtra("code",-1);
            String  mMsg= intent.getStringExtra("msg");
            if(mCode==0){
                paySucceedMethod();
            }else if(TextUtils.isEmpty(mMsg)){
                Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mActivity, mMsg, Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Acts only on what 1000, which the ICBC SDK success callbacks post after notifying the
     * server.
     */
    Handler mHander= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1000){
                GoToPaymenyOrderActivity.this.setResult(RESULT_OK);
                GoToPaymenyOrderActivity.this.finish();
            }
        }
    };


    /**
     * Renders each PayBean with an icon, its name and a check mark; clicking a row makes it the
     * only selected one.
     */
    private class ConfirmOrderPayAdapter extends LVBaseAdapter<PayBean> {
        public ConfirmOrderPayAdapter(Context context, List<PayBean> list) {
            super(context, list);
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_confirm_pay, null);
            }

            View v = convertView.findViewById(R.id.v);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            final ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            tv_title.setText(list.get(position).payMethodName);

            // Picks a built-in icon for known payMethod codes; other codes get no icon set here.
            if(list.get(position).payMethod==1){
                iv_image.setImageResource(R.drawable.cart_payment_cash);
            }else if(list.get(position).payMethod==3){
                iv_image.setImageResource(R.drawable.cart_payment_wx);
            }else if(list.get(position).payMethod==4){
                iv_image.setImageResource(R.drawable.cart_payment_zfb);
            }else if(list.get(position).payMethod==5){
                iv_image.setImageResource(R.drawable.cart_payment_pos);
            }else if(list.get(position).payMethod==7){
                iv_image.setImageResource(R.drawable.cart_payment_icbc);
            }else if(list.get(position).payMethod==9){
                iv_image.setImageResource(R.drawable.cart_payment_fumin);
            }else if(list.get(position).payMethod==0){
                iv_image.setImageResource(R.drawable.cart_payment_cdfk);
            }

            // A non-empty image path is loaded from the network over the built-in icon, using the
            // URL built by HttpUrl.PingJieQiNiu.
            if(!TextUtils.isEmpty(list.get(position).image)){
                ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(list.get(position).image), iv_image);
            }

            // The extra view v is shown only for payMethod 0.
            if(list.get(position).payMethod==0){
                v.setVisibility(View.VISIBLE);
            }else{
                v.setVisibility(View.GONE);
            }

            if(list.get(position).isSelect){
                iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
            }else{
                iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
            }

            // A click sets isSelect on this row, clears it on every other row and puts the method
            // name and commodityPrice on the pay button. notifyDataSetChanged then redraws every
            // check mark from the flags.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count= list.size();
                    for(int i=0;i<count;i++){
                        if(i==position){
                            list.get(i).isSelect=true;
                            iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
                            tv_next_pay.setText(list.get(position).payMethodName+" "+list.get(position).commodityPrice);
                        }else{
                            list.get(i).isSelect=false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

}
