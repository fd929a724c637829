/*
 * Shows one scanned order's details and lets the user pay for it. onCreate binds the views, then
 * requests the order for the "preOrderId" intent extra under the ORDER_DETAIL tag; the base
 * class's HTTP hooks report back through preXOkHttp, succeedXOkHttp and failXOkHttp, which toggle
 * the loading indicator and, on a successful detail response, store the parsed entity in allData
 * and fill the screen in setData. Tapping the pay text posts the same id to a scan-payment
 * endpoint and passes the returned pre-order string to the PayNoActivity payment SDK with a
 * channel code chosen by the order's payment method. On success the server is notified and a
 * dialog closes the screen. allData is filled only when the detail response arrives, and every
 * later step reads it.
 */
package com.evnetix.cailgou.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.bean.OrderDetailEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.util.ImageSizeTools;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.util.PermissionUtil;
import com.evnetix.cailgou.util.PublicTools;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.icbc.ndf.jft.PayNoActivity;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.evnetix.cailgou.utils.ProveUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailScanActivity extends BaseActivity {
    /**
     * These tags name the requests: preXOkHttp and succeedXOkHttp compare the action or thread id
     * against them to decide which loading message to show and how to parse the result.
     */
    private final String ORDER_DETAIL = "order_detail";
    private final String ORDER_HAND = "order_hand";
    @Bind(R.id.order_detail_headview)
    HeadView headView;

    @Bind(R.id.order_detail_txt_name)
    TextView nameText;
    @Bind(R.id.order_detail_txt_tel)
    TextView phoneText;
    @Bind(R.id.order_detail_txt_addr)
    TextView addressText;
    //送货人员的姓名
    @Bind(R.id.order_detail_send_person)
    TextView sendPersonNameText;
    @Bind(R.id.order_detail_txt_orderid)
    TextView codeText;

    @Bind(R.id.order_detail_txt_ordertime)
    TextView timeText;

    @Bind(R.id.order_detail_txt_orderstate)
    TextView orderStatusText;

    @Bind(R.id.order_detail_txt_bak)
    TextView remarkText;

    @Bind(R.id.order_detail_total_price)
    TextView totalPriceText;

    //支付方式
    @Bind(R.id.order_detail_payway)
    TextView payWayText;

    @Bind(R.id.order_detail_paystatus)
    TextView payStatusText;

    @Bind(R.id.order_detail_possibleDiscount)
    TextView possibleDiscountText;

    @Bind(R.id.order_detail_pay_price)
    TextView payPriceText;
    /** 1个商品时 */
    @Bind(R.id.order_confirm_rl_oneitem)
    LinearLayout oneItemLayout;

    /** 多个商品布局 */
    @Bind(R.id.order_confirm_rl_twoitem)
    RelativeLayout twoItemLayout;

    @Bind(R.id.order_confirm_img_itemicon)
    ImageView oneItemImg;

    @Bind(R.id.order_confirm_txt_name)
    TextView oneItenNameText;

    @Bind(R.id.order_confirm_txt_spec)
    TextView oneItemSpecText;

    @Bind(R.id.order_confirm_txt_count)
    TextView oneItemNumberText;

    @Bind(R.id.order_confirm_txt_price)
    TextView oneItemPriceText;

  @Bind(R.id.order_confirm_img1)
    ImageView twoItemImg1;
    @Bind(R.id.order_confirm_img2)
    ImageView twoItemImg2;
    @Bind(R.id.order_confirm_txt_count_two)
    TextView twoItemNumberText;

    /**
     * Parsed detail response, set in succeedXOkHttp; setData, the click handlers and the
     * permission callback all read the order from here.
     */
    private OrderDetailEntity allData;

    /**
     * Width and height in pixels for product thumbnails, both taken from the same dimension, so
     * thumbnails are square; they size both the server-side image request and the Glide target.
     */
    private int imageSize[];

    private PermissionUtil permissionUtil;
    /**
     * Must match the request code used when the call-phone permission is requested, since
     * onRequestPermissionsResult dials only for this code.
     */
    private final int REQUEST_CALL_PHONE_CODE=100;

    @Bind(R.id.tv_discount_msg)
    TextView tv_discount_msg;
    @Bind(R.id.tv_scan_y)
    TextView tv_scan_y;

    /**
     * Order matters: setContentView and ButterKnife.bind must run before initView touches
     * headView, and the request is sent last so its callbacks find the views already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_scan);
        ButterKnife.bind(this);
        // getDimension returns a float, and the int cast truncates it; for example 60.75 px
        // becomes 60.
        imageSize=new int[]{(int)getResources().getDimension(R.dimen.order_detail_img_size),(int)getResources().getDimension(R.dimen.order_detail_img_size)};
        permissionUtil=new PermissionUtil(this);

        initView();
        // The order id comes from the "preOrderId" extra; the ORDER_DETAIL tag routes the reply to
        // the detail branch of succeedXOkHttp.
        HttpClientHelp.getInstance().OrderDetailMethodScan(ORDER_DETAIL,getIntent().getStringExtra("preOrderId"),false,  this);
    }

    @Override
    protected void initView() {
        // The header's back action just finishes the activity, with no result set.
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.order_detail_title),new HeadViewClickCallback(){
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
    }

    /**
     * Copies allData's order onto the views. It is only called after a response whose state equals
     * HttpCode.SUCCESS.
     */
    private void setData(){
        // Picks the discount caption from discountType: 1 gets one caption, 4 and 6 share a
        // second, 8 a third, and any other value, for example 0, gets the generic discount
        // caption.
        if(allData.getData().discountType==1){
            tv_discount_msg.setText("满减优惠");
        }else if(allData.getData().discountType==4||allData.getData().discountType==6){
            tv_discount_msg.setText("积分抵扣");
        }else if(allData.getData().discountType==8){
            tv_discount_msg.setText("优惠券");
        }else {
            tv_discount_msg.setText("优惠金额");
        }
        nameText.setText(allData.getData().getDeliveryName());
        phoneText.setText(allData.getData().getDeliveryPhone());
        addressText.setText(allData.getData().getDeliveryAddress());
        // With a delivery person the line reads the send label followed by name and phone in
        // parentheses, separated by two spaces; without one it shows the same placeholder used for
        // an empty note.
        if (!TextUtils.isEmpty(allData.getData().getDeliveryPerson())){
            sendPersonNameText.setText(getString(R.string.order_detail_send)+"("+allData.getData().
                    getDeliveryPerson()+"  "+allData.getData().getDeliveryPersonPhone()+")");
        }else{
            sendPersonNameText.setText(getString(R.string.order_detail_no_text));
        }
        codeText.setText(allData.getData().getOrderNo());
        timeText.setText(allData.getData().getCreateTime());
        // The status text and its colour are both set by PublicTools from the raw order status.
        PublicTools.setColorText(orderStatusText,allData.getData().getOrderStatus());
        if(TextUtils.isEmpty(allData.getData().getNote())){
            remarkText.setText(getString(R.string.order_detail_no_text));
        }else{
            remarkText.setText(allData.getData().getNote());
        }
        payWayText.setText(allData.getData().paymentMethodName);
        payStatusText.setText("("+allData.getData().getPaymentStatus2Str()+")");
        // Amounts go through CommonTools.addDecimals before the currency prefix; the pay button
        // text further down uses the raw commodity price instead.
        possibleDiscountText.setText(getString(R.string.app_price)+ CommonTools.addDecimals(allData.getData().getTotalDiscountAmount()));
        payPriceText.setText(getString(R.string.app_price)+ CommonTools.addDecimals(allData.getData().getCommodityPrice()));

        // With two or more products, the summary layout shows only the first two thumbnails plus a
        // count line; for example, 3 products show images 0 and 1 and the number 3 between the two
        // count strings. With exactly one product the detailed row is shown. With zero products
        // neither branch runs and both layouts keep their layout-file visibility.
        if (allData.getData().getProductsList().size()>1){
            oneItemLayout.setVisibility(View.GONE);
            twoItemLayout.setVisibility(View.VISIBLE);
            // An empty image path shows the default drawable directly. Otherwise the URL is the
            // image host prefix, then the path, then the fixed-size suffix, and the default
            // drawable is also used while loading and on error.
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())){
                twoItemImg1.setImageResource(R.drawable.commodity_item_default);
            }else{
                XGlideUitl.loadImage(this,
                        twoItemImg1,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD+allData.getData().getProductsList().get(0).getPrimeImageUrl()+
                                ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED,imageSize[0],imageSize[1]),
                        imageSize,
                        DiskCacheStrategy.ALL,
                        R.drawable.commodity_item_default,
                        R.drawable.commodity_item_default,
                        0,
                        false);
            }

            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(1).getPrimeImageUrl())){
                twoItemImg2.setImageResource(R.drawable.commodity_item_default);
            }else{
                XGlideUitl.loadImage(this,
                        twoItemImg2,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD+allData.getData().getProductsList().get(1).getPrimeImageUrl()+
                                ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED,imageSize[0],imageSize[1]),
                        imageSize,
                        DiskCacheStrategy.ALL,
                        R.drawable.commodity_item_default,
                        R.drawable.commodity_item_default,
                        0,
                        false);
            }

            twoItemNumberText.setText(getString(R.string.order_detail_total_text1)+allData.getData().getProductsList().size()+getString(R.string.order_detail_total_text2));
        }else if (allData.getData().getProductsList().size()==1){
            oneItemLayout.setVisibility(View.VISIBLE);
            twoItemLayout.setVisibility(View.GONE);
            oneItenNameText.setText(allData.getData().getProductsList().get(0).getName());
            // The spec line is set only when non-empty; otherwise the view keeps whatever text the
            // layout gave it.
            if (!TextUtils.isEmpty(allData.getData().getProductsList().get(0).getSpecifications())){
                oneItemSpecText.setText(allData.getData().getProductsList().get(0).getSpecifications());
            }
            oneItemPriceText.setText(getString(R.string.app_price)+ CommonTools.addDecimals(allData.getData().getProductsList().get(0).getPrice()));
            // Quantity is shown as "x " followed by the raw quantity, for example "x 2".
            oneItemNumberText.setText("x "+allData.getData().getProductsList().get(0).getQty());
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())){
                oneItemImg.setImageResource(R.drawable.commodity_item_default);
            }else{
                XGlideUitl.loadImage(this,
                        oneItemImg,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD+allData.getData().getProductsList().get(0).getPrimeImageUrl()+
                                ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED,imageSize[0],imageSize[1]),
                        imageSize,
                        DiskCacheStrategy.ALL,
                        R.drawable.commodity_item_default,
                        R.drawable.commodity_item_default,
                        0,
                        false);
            }
        }
        totalPriceText.setText(getString(R.string.app_price)+ CommonTools.addDecimals(allData.getData().getTotalCost()));
        // The pay button's prefix follows the payment method: 3, 4 and 7 each have their own
        // label, and any other value gets the generic one. The unformatted commodity price is
        // appended, for example the method 4 label followed by 12.5.
        if (allData.getData().getPaymentMethod()==3){
            tv_scan_y.setText("微信支付 "+allData.getData().getCommodityPrice());
        }else if(allData.getData().getPaymentMethod()==4){
            tv_scan_y.setText("支付宝支付 "+allData.getData().getCommodityPrice());
        }else if(allData.getData().getPaymentMethod()==7){
            tv_scan_y.setText("工行e支付 "+allData.getData().getCommodityPrice());
        }else {
            tv_scan_y.setText("支付 "+allData.getData().getCommodityPrice());
        }
    }

    /**
     * One handler serves all four clickable views, told apart by id; the binder wraps each
     * listener so repeat taps are dropped.
     */
    @OnClick({R.id.order_detail_call,R.id.order_confirm_rl_oneitem,R.id.order_confirm_rl_twoitem,R.id.tv_scan_y})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.order_detail_call:
                // The call button does nothing until the detail response has set allData.
                if (allData != null && allData.getData() != null) {
                    callDial(allData.getData().getDeliveryPersonPhone());
                }
                break;
            case R.id.order_confirm_rl_twoitem:
            case R.id.order_confirm_rl_oneitem:
                // Either item layout opens the full product list, passing the whole detail entity
                // as the "orderDetailList" extra.
                Intent intent=new Intent(this,OrderCommodityListActivity.class);
                intent.putExtra("orderDetailList",allData);
                startActivity(intent);
                break;
            case R.id.tv_scan_y:
                // Payment is requested with the same preOrderId extra that loaded the order, sent
                // as "scanId".
                Map<String,String> map=getHashMap();
                map.put("scanId",getIntent().getStringExtra("preOrderId"));
                getNetData("/public/icbc/scanPayment", map, new MyRequestCallBack() {
                    @Override
                    public void succeed(String data) {
                        try {
                            // The server's "preOrderResult" string is passed unchanged to the SDK.
                            // The channel code depends on the payment method: method 3 sends "02",
                            // 4 sends "03" and 7 sends "01". Every success callback hands the same
                            // pre-order string on to paySucceedMethod.
                            String preOrderResult = new JSONObject(data).optString("preOrderResult");
                            if(allData.getData().getPaymentMethod()==3){
                                PayNoActivity.payForItem("02",mActivity,preOrderResult,new OrderResultCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        paySucceedMethod(preOrderResult);
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        toast("支付失败");
                                    }
                                });
                            }else if(allData.getData().getPaymentMethod()==4){
                                PayNoActivity.payForItem("03",mActivity,preOrderResult,new OrderResultCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        paySucceedMethod(preOrderResult);
                                        MLog.e("ZFB支付成功");
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        toast("支付失败");
                                    }
                                });
                            }else if(allData.getData().getPaymentMethod()==7){
                                PayNoActivity.payForItem("01",mActivity,preOrderResult,new OrderResultCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        paySucceedMethod(preOrderResult);
                                        MLog.e("成功："+result);
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        toast("支付失败");
                                    }
                                });
                            }else{
                                // Any other payment method gets an error toast and never reaches
                                // the SDK; a parse failure of the response, or any other exception
                                // in this block, shows a separate toast.
                                toast("无法处理请求结果,请联系服务人员");
                            }
                        }catch (Exception e){
                            toast("解析异常");
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Extracts "outOrderId" from the pre-order JSON and posts it as "outOrderNo" to the notify
     * endpoint. Only a log line is written when that request succeeds.
     */
    private void paySucceedMethod(String preOrderResult){
        try {
            JSONObject jsonObject=new JSONObject(preOrderResult);
            Map<String,String> map=getHashMap();
            map.put("outOrderNo",jsonObject.optString("outOrderId"));
            getNetData("/public/icbc/paymentNotify", map, new MyRequestCallBack() {
                @Override
                public void succeed(String data) {

                    MLog.e("通知成功");

                }
            },false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success dialog is shown even if the pre-order string fails to parse and no
        // notification is sent. Dismissing the dialog in any way finishes the activity.
        DialogUtils.singleDialog(mActivity,"支付成功", "支付成功,请稍后刷新订单", "好的",null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void failXOkHttp(String threadId, int errorNo, Exception errorMsg) {
        super.failXOkHttp(threadId, errorNo, errorMsg);
        // The indicator is hidden for any failed request before the exception's message is
        // toasted.
        loading.hidMethod();
        Toast.makeText(this,errorMsg.getMessage(),Toast.LENGTH_SHORT).show();

    }

    /**
     * The indicator is shown with the request's tag as its key; actions with other tags show
     * nothing here.
     */
    @Override
    public void preXOkHttp(String action) {
        super.preXOkHttp(action);
        if (action.equals(ORDER_DETAIL)) {
            loading.showMethod(ORDER_DETAIL);
        }else if(action.equals(ORDER_HAND)){
            loading.showMethod(ORDER_HAND);
        }

    }

    /**
     * The indicator is hidden first, for every request. The detail branch keeps the parsed entity
     * in the field, and the other branch parses into a local variable of the same name that
     * shadows the field. A response with a non-success state toasts the server's message, and a
     * fastjson parse error toasts a generic message.
     */
    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        loading.hidMethod();
        if(threadId.equals(ORDER_DETAIL)){
            try {
                // allData is replaced even when the state is not success, so later clicks see that
                // response's data.
                allData= OrderDetailEntity.paramsJson(result);
                if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)){
                    setData();
                }else{
                    Toast.makeText(this,allData.getMessageContent(),Toast.LENGTH_SHORT).show();
                }
            }catch (com.alibaba.fastjson.JSONException e){
                Toast.makeText(this,R.string.data_result_exception,Toast.LENGTH_SHORT).show();
            }
        }else if(threadId.equals(ORDER_HAND)){
            try {
                BaseEntityHttpResult allData=BaseEntityHttpResult.paramsJson(result);
                if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)){
                    setResult(RESULT_OK);
                    finish();
                }else{
                    Toast.makeText(this,allData.getMessageContent(),Toast.LENGTH_SHORT).show();
                }
            }catch (com.alibaba.fastjson.JSONException e){
                Toast.makeText(this,R.string.data_result_exception,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result returned with request code 101 and RESULT_OK closes this screen too; the
        // superclass still receives every result.
        if(requestCode==101&&resultCode==RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the superclass.
        switch (requestCode){
            case REQUEST_CALL_PHONE_CODE:
                //权限回调    拨打电话、
                if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){//说明点击了同意
                    // Dials the delivery person's number only if the first permission in the
                    // result was granted.
                    CommonTools.callPhone(allData.getData().getDeliveryPersonPhone(),this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
