/*
 * Shows a payment-method chooser for one order and, when the pay button is pressed, requests
 * payment items from the server and hands the reply to PayUtils.gotoPay. Callers start it through
 * openPayActivity, which parks the result callback in the static PayUtils.callBack. onCreate then
 * reads the order JSON extra, lets initUrl overwrite the shared server endpoints, and lets
 * updateMerInfo fill in the merchant name, amount, visible methods and default selection. Row and
 * button clicks set PayMethod, which getPayItems sends along with the order. A Handler re-enables
 * the pay button after each request ends, and static fields let finishPayActivity close the screen
 * and its progress dialog from outside.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.httpclient.AsyncHttp;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.LogUtil;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;
import com.icbc.ndf.jft.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {


    private Button bt_gopay;
    private Button chk_modepay,chk_weixinpay,chk_zfbpay;
    private ImageView img_titleback;
    private RelativeLayout pay_md_e,pay_md_weixin,pay_md_zfb;
    private TextView tx_pay_fund,tx_merch_name;
    /**
     * Loading
     */
    public static Dialog progressDialog;
    /**
     * Guards against double submission: it is set false on each accepted pay click and restored
     * only by handler, together with the button's enabled state.
     */
    private boolean isClick = true;
    /**
     * Raw order JSON from the "params" extra, reused unchanged as the body template for every
     * /pay/genItem request.
     */
    private String params;
    /**
     * Most recently created PayActivity, set in initView and cleared in onDestroy, so the static
     * finishPayActivity can close it.
     */
    private static Activity merContext = null;
    /**
     * 防止过度点击的handler
     */
    private Handler handler = new Handler() {
        // Any message re-enables the pay button, whatever its delay. getPayItems posts one at once
        // on bad input, after 1 s on network failure and after 2 s on a server reply.
        @Override
        public void handleMessage(Message msg) {
            //handler处理之后，才可以设置isClick为true
            isClick = true;
            bt_gopay.setEnabled(true);
        }

    };
    /**
     *默认是E支付付款方式
     */
    private String PayMethod="01";
    private List<Button> mButtons = new ArrayList<Button>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payactivity);
        // initView must run before initClick, since the listeners are attached to views that
        // initView looks up.
        initView();
        initClick();

        bt_gopay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the first click gets through until the handler resets isClick; a disabled
                // button also stops click events from reaching this listener.
                if (isClick) {
                    isClick = false;
                    //改为false时，设置点击事件失效
                    bt_gopay.setEnabled(false);

                    //按当前选择的支付方式下单
                    getPayItems(PayMethod, params, PayActivity.this);
                }
            }
        });
    }

    /**
     *
     * @param srcActivity 调用方的Activity
     * @param params 订单信息
     * @param CallBack 支付结果回调
     */
    public static void openPayActivity(Activity srcActivity, String params, OrderResultCallBack CallBack){

        // The callback goes into the static PayUtils.callBack before the activity starts, because
        // initUrl, updateMerInfo and getPayItems report errors through that field, not through
        // this argument.
        PayUtils.callBack = CallBack;
        Intent intent = new Intent(srcActivity,PayActivity.class);
        // A null params adds no extra, so initView then reads null from the intent.
        if (params != null) {
            intent.putExtra("params", params);
        }
        srcActivity.startActivity(intent);
    }
    public static void  finishPayActivity(){

        // Lets any caller close the current PayActivity and dismiss the last progress dialog
        // without holding a reference. Each step is skipped when its static field is null.
        if(merContext != null){

            merContext.finish();
        }
        if(progressDialog != null){

            progressDialog.dismiss();
        }
    }



    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points at this instance, so destroying
        // an older screen does not drop a newer one registered by initView.
        if (merContext == this) {
            merContext = null;
        }
        super.onDestroy();
    }

    /**
     * 读取参数并初始化控件
     */
    private void initView(){
        merContext = this;

        params = getIntent().getStringExtra("params");

        // Endpoints are updated here, before any pay click can build the /pay/genItem URL from
        // Constants.JFT_SERVER_URL.
        initUrl(params);

        bt_gopay = (Button) findViewById(R.id.bt_gopay);
        pay_md_weixin = (RelativeLayout) findViewById(R.id.pay_md_weixin);
        pay_md_e = (RelativeLayout) findViewById(R.id.pay_md_e);
        pay_md_zfb = (RelativeLayout) findViewById(R.id.pay_md_zfb);
        chk_zfbpay = (Button) findViewById(R.id.chk_zfbpay);
        chk_weixinpay = (Button) findViewById(R.id.chk_weixinpay);
        chk_modepay = (Button) findViewById(R.id.chk_modepay);
        img_titleback = (ImageView) findViewById(R.id.img_titleback);
        tx_pay_fund = (TextView) findViewById(R.id.tx_pay_fund);
        tx_merch_name = (TextView) findViewById(R.id.tx_merch_name);
        // Positions in this list match positions in payTypeSupport, so chk_modepay is added twice
        // to cover both digits of the e method.
        mButtons.add(chk_modepay);
        mButtons.add(chk_modepay);
        mButtons.add(chk_weixinpay);
        mButtons.add(chk_zfbpay);
        // Runs after the views are found because it writes into them.
        updateMerInfo(params);
    }

    /**
     * 更新商户信息  包括支持的支付方式，锁定显示的主要支付方式  商户名称，订单金额
     * @param info 订单信息
     */
    private void updateMerInfo(String info){
        try {
            JSONObject jsonObject = new JSONObject(info);
            // getString throws JSONException when a key is missing, which skips the rest of the
            // update and reports error 07.
            String subMerName = jsonObject.getString("subMerName");
            String payTypeSupport = jsonObject.getString("payTypeSupport");
            String payAmount = jsonObject.getString("payAmount");


            tx_merch_name.setText(subMerName);
            tx_pay_fund.setText("￥"+payAmount);

            // payTypeSupport holds one flag per position: characters 0–1 for the e method, 2 for
            // weixin and 3 for zfb. For example "0011" gives eString "00", wxString "1" and
            // zfbString "1", so PayMethod becomes 02 and the weixin and zfb rows are shown.
            String eString = payTypeSupport.substring(0,2);
            String wxString = payTypeSupport.substring(2,3);
            String zfbString = payTypeSupport.substring(3,4);
            // The first supported method, in the order e, weixin, zfb, becomes the default; with
            // no 1 in these positions PayMethod keeps 01.
            if(eString.contains("1")){ //e之付置顶显示
                PayMethod ="01";
            }else if(wxString.equals("1")){ //微信置顶显示
                PayMethod ="02";
            }else if(zfbString.equals("1")){//支付宝置顶显示
                PayMethod ="03";
            }

            // Rows are only made visible here, never hidden, so unsupported rows keep the
            // visibility the layout gives them.
            if(eString.contains("1")){ //有E之付
                pay_md_e.setVisibility(View.VISIBLE);
            }
            if(wxString.equals("1")){ //有微信
                pay_md_weixin.setVisibility(View.VISIBLE);
            }
            if(zfbString.equals("1")){//有支付宝
                pay_md_zfb.setVisibility(View.VISIBLE);
            }
            // Selects the button for the first 1 and returns. With "0011" the loop stops at i = 2
            // and selects chk_weixinpay, matching PayMethod; with "0100" it stops at i = 1, which
            // mButtons also maps to chk_modepay.
            for(int i=0;i< payTypeSupport.length() ;i++){
                if (payTypeSupport.substring(i, i + 1).equals("1")){
                    mButtons.get(i).setSelected(true);
                    return;
                }
            }

        } catch (JSONException e) {
            PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_07);
            e.printStackTrace();
        }


    }

    /**
     * 获取缴费子项信息
     * @param payMethod 支付方式
     * @param orderInfo 支付信息
     * @param merChantContext 发起支付的Activity
     *
     */
    private void getPayItems(final String payMethod, String orderInfo, final Activity merChantContext) {
        AsyncHttp asyncHttp = new AsyncHttp();
        Map<String, String> paramsMap = new HashMap<String, String>();
        String url = Constants.JFT_SERVER_URL+"/pay/genItem";
        String postData = "";
        // If orderInfo is not valid JSON, error 01 is reported and no request goes out.
        try{
            JSONObject jsonObject = new JSONObject(orderInfo);
            // The body is the whole order JSON plus the chosen payMethod and a fixed payChannel of
            // 01; put replaces any keys already present.
            jsonObject.put("payMethod",payMethod);
            jsonObject.put("payChannel","01");
            postData = jsonObject.toString();
        } catch (Exception e){
            e.printStackTrace();
            // Bad input re-enables the pay button at once, since no request is in flight.
            handler.sendEmptyMessage(0);
            PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_01);
            return;
        }
        LogUtil.d("payMethod:"+payMethod);
        paramsMap.put("bizContent", postData);
        // Kept in the static field so finishPayActivity can dismiss it.
        progressDialog = DialogUtils.showProgressDialog(merChantContext);
        asyncHttp.post(url,paramsMap, new AsyncHttp.HttpHandler() {
            @Override
            public void success(String data) {
                DialogUtils.hideProgressDialog(progressDialog);
                // The pay button stays disabled for a further 2 s after a reply.
                handler.sendMessageDelayed(Message.obtain(), 2000);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String return_code = jsonObject.getString("return_code");
                    // return_msg is read before the code check, so a reply without it ends in the
                    // parse-error toast whatever its code.
                    String return_msg = jsonObject.getString("return_msg");
                    // Only 10100000 moves on to PayUtils.gotoPay with the full reply and the
                    // method. 10100369 and 10100370 show the server's return_msg, and any other
                    // code shows a retry toast with the code appended.
                    if ("10100000".equals(return_code)) {
                        PayUtils.gotoPay(data, payMethod, merChantContext);
                    } else if("10100369".equals(return_code) || "10100370".equals(return_code)){
                        // These failure paths only show toasts and never call PayUtils.callBack,
                        // so the user can choose again once the button unlocks.
                        ToastUtils.showToast(PayActivity.this, "" + return_msg);

                    }else{
                        ToastUtils.showToast(PayActivity.this, "网络不给力，请稍候重试:["+return_code+"]");
                    }
                }catch(JSONException e){
                    ToastUtils.showToast(PayActivity.this, "流水信息解析异常");
                    e.printStackTrace();
                }

            }
            @Override
            public void fail(String erroeMessage) {

                // A failed request unlocks the button after 1 s, sooner than after a reply.
                handler.sendMessageDelayed(Message.obtain(), 1000);
                DialogUtils.hideProgressDialog(progressDialog);
                ToastUtils.showToast(PayActivity.this, "支付流水请求失败，请重新下订单");

            }
        });
    }
    /**
     * Each method has a row listener and a button listener that do the same three things: set
     * PayMethod, clear every selection, then select that method's button, so exactly one of the
     * three shows as selected.
     */
    private void initClick(){
        //返回
        img_titleback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the screen without calling PayUtils.callBack.
                finish();

            }
        });
        //微信背景点击
        pay_md_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d("微信被点击");

                PayMethod = "02";
                clearCheck();
                chk_weixinpay.setSelected(true);


            }
        });
        //微信被点击
        chk_weixinpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d("按钮微信被点击");
                PayMethod = "02";
                clearCheck();
                chk_weixinpay.setSelected(true);
            }
        });


        //e之付背景被点击
        pay_md_e.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d("e之付被点击");
                PayMethod = "01";
                clearCheck();
                chk_modepay.setSelected(true);
            }
        });

        //e之付按钮被点击
        chk_modepay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d("按钮e之付被点击");
                PayMethod = "01";
                clearCheck();
                chk_modepay.setSelected(true);
            }
        });


        //支付宝背景被点击
        pay_md_zfb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d("之付宝被点击");
                PayMethod = "03";
                clearCheck();
                chk_zfbpay.setSelected(true);
            }
        });


        //支付宝被点击
        chk_zfbpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d("按钮之付宝被点击");
                PayMethod = "03";
                clearCheck();
                chk_zfbpay.setSelected(true);
            }
        });
    }

    private void clearCheck(){
        chk_modepay.setSelected(false);
        chk_weixinpay.setSelected(false);
        chk_zfbpay.setSelected(false);
    }

    /**
     * 获取url地址
     * @param params 订单信息
     */
    private void initUrl(String params) {

        this.params = params;
        try {
            // Invalid JSON is only printed here, with no callback; updateMerInfo then reports
            // error 07 for the same input.
            JSONObject jsonObject = new JSONObject(params);
            String returncode = jsonObject.optString("return_code");
            // Any other return_code, including a missing one, reports error 01, yet the screen
            // still goes on with setup.
            if (!"10100000".equals(returncode)) {
                PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_01);
            }else{
                // get throws JSONException if any of the three keys is missing, which skips the
                // update and the log line.
                String appBankUrl =(String) jsonObject.get("appBankUrl");
                String payPaltformUrl =(String) jsonObject.get("payPaltformUrl");
                String jftGetItemUrl =(String) jsonObject.get("jftGetItemUrl");
                // The endpoints change only when all three values are non-empty; otherwise the
                // previous values stay. They are static and shared, so they steer every later use,
                // including the /pay/genItem URL in getPayItems.
                if (!TextUtils.isEmpty(appBankUrl) && !TextUtils.isEmpty(payPaltformUrl) && !TextUtils.isEmpty(jftGetItemUrl)) {
                    com.icbc.paysdk.constants.Constants.PAY_LIST_IP = payPaltformUrl;
                    com.icbc.paysdk.constants.Constants.Start_B2C_IP = appBankUrl;
                    Constants.JFT_SERVER_URL = jftGetItemUrl;
                }
                LogUtil.d("JFT_SERVER_URL:"+Constants.JFT_SERVER_URL+";Start_B2C_IP:"+ com.icbc.paysdk.constants.Constants.Start_B2C_IP +";PAY_LIST_IP:"+ com.icbc.paysdk.constants.Constants.PAY_LIST_IP);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


}
