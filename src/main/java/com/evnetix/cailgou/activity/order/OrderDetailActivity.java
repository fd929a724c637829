/*
 * Shows one order: onCreate binds the views and requests the order named by the "orderId" extra
 * under the ORDER_DETAIL tag, succeedXOkHttp parses the reply into allData, and setData fills the
 * screen from it. onClick dispatches by view id: it dials the delivery person, opens the product
 * list, cancels after a confirm dialog and a network call, or starts the payment screen for
 * request 1111, after which onActivityResult requests the details again. For order status 8, 10 or
 * 11 a cart button runs goToCart, which checks stock with the server and writes items to the local
 * database before opening the cart. allData is the shared state, and every handler except the call
 * button reads it without a null check, so they rely on a detail reply having been parsed.
 */
package com.evnetix.cailgou.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.evnetix.cailgou.activity.shopcart.CartActivity;
import com.evnetix.cailgou.activity.shopcart.GoToPaymenyOrderActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.CartNum;
import com.evnetix.cailgou.entity.CartRefreshBean;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.bean.OrderDetailEntity;
import com.evnetix.cailgou.entity.shopcart.PaymentEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.util.ImageSizeTools;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.util.OrderBtnShowUtil;
import com.evnetix.cailgou.util.PermissionUtil;
import com.evnetix.cailgou.util.PublicTools;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.evnetix.cailgou.utils.ProveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Bound by the matching ViewBinder. The fields are package-visible so that class can assign
     * them.
     */
    @Bind(R.id.order_detail_headview)
    HeadView headView;

    /**
     * Receiver name, phone, address and delivery-person line, filled in setData.
     */
    @Bind(R.id.order_detail_txt_name) TextView nameText;
    @Bind(R.id.order_detail_txt_tel) TextView phoneText;
    @Bind(R.id.order_detail_txt_addr) TextView addressText;
    @Bind(R.id.order_detail_send_person) TextView sendPersonNameText;

    /**
     * Order number, creation time, coloured status and note.
     */
    @Bind(R.id.order_detail_txt_orderid) TextView codeText;
    @Bind(R.id.order_detail_txt_ordertime) TextView timeText;
    @Bind(R.id.order_detail_txt_orderstate) TextView orderStatusText;
    @Bind(R.id.order_detail_txt_bak) TextView remarkText;

    /**
     * Price block; the amounts are prefixed with the app_price string.
     */
    @Bind(R.id.order_detail_total_price) TextView totalPriceText;
    @Bind(R.id.order_detail_payway) TextView payWayText;
    @Bind(R.id.order_detail_paystatus) TextView payStatusText;
    @Bind(R.id.order_detail_possibleDiscount) TextView possibleDiscountText;
    @Bind(R.id.order_detail_pay_price) TextView payPriceText;

    /**
     * Only one of these two rows is made visible, chosen in setData by how many products the order
     * has. Both rows open the product list on click.
     */
    @Bind(R.id.order_confirm_rl_oneitem) LinearLayout oneItemLayout;
    @Bind(R.id.order_confirm_rl_twoitem) RelativeLayout twoItemLayout;

    @Bind(R.id.order_confirm_img_itemicon) ImageView oneItemImg;
    @Bind(R.id.order_confirm_txt_name) TextView oneItenNameText;
    @Bind(R.id.order_confirm_txt_spec) TextView oneItemSpecText;
    @Bind(R.id.order_confirm_txt_count) TextView oneItemNumberText;
    @Bind(R.id.order_confirm_txt_price) TextView oneItemPriceText;

    @Bind(R.id.order_confirm_img1) ImageView twoItemImg1;
    @Bind(R.id.order_confirm_img2) ImageView twoItemImg2;
    @Bind(R.id.order_confirm_txt_count_two) TextView twoItemNumberText;

    @Bind(R.id.tv_discount_msg) TextView tv_discount_msg;

    /**
     * Shown only for order status 8, 10 or 11, holding the order's abnormal note.
     */
    @Bind(R.id.order_detail_txt_reason_layout) LinearLayout reasonLayout;
    @Bind(R.id.order_detail_txt_reason) TextView reasonText;

    @Bind(R.id.order_detail_btn_pay) Button payBtn;
    @Bind(R.id.order_detail_btn_cancel) Button cancelBtn;

    /**
     * Tags passed with requests and matched in preXOkHttp and succeedXOkHttp to tell replies
     * apart.
     */
    private final String ORDER_DETAIL = "order_detail";
    private final String ORDER_HAND = "order_hand";

    /**
     * Null until the first detail reply parses. A later reply replaces it, and a reply that fails
     * to parse leaves the previous value in place.
     */
    private OrderDetailEntity allData;

    private PermissionUtil permissionUtil;
    /**
     * onRequestPermissionsResult dials only when the result carries this request code.
     */
    private final int REQUEST_CALL_PHONE_CODE = 100;

    //支付取消按钮的显示状态
    private OrderBtnShowUtil.BtnShowStatus btnStatus;

    /** img size */
    private int[] imageSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView and before initView, which uses
        // headView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // Both entries come from the same dimension, so thumbnails are requested square.
        // getDimension returns pixels as a float, which is truncated here.
        imageSize = new int[]{(int) getResources().getDimension(R.dimen.order_detail_img_size),
                (int) getResources().getDimension(R.dimen.order_detail_img_size)};
        permissionUtil = new PermissionUtil(this);
        initView();
        // The request is issued last, so its callbacks find the views bound and imageSize set.
        HttpClientHelp.getInstance().OrderDetailMethod(ORDER_DETAIL, getIntent().getStringExtra("orderId"), false, this);
    }

    @Override
    protected void initView() {
        // The header's back action just closes this screen.
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.order_detail_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
    }


    /**
     * Fills every section from allData. It needs allData and allData.getData() to be non-null, and
     * it can run more than once (again after payment), each time overwriting the earlier texts.
     */
    private void setData() {
        // payStyle为4时隐藏支付和取消按钮
        if (getIntent().getIntExtra("payStyle",0)== 4) {
            cancelBtn.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            if (allData.getData().getPaymentMethod() == 4) {
                allData.getData().setPaymentStatus(1);
            }
        } else {
            // OrderBtnShowUtil receives both buttons and the order's status fields. The status it
            // returns is kept for the cancel branch of onClick.
            btnStatus = OrderBtnShowUtil.showBtn(cancelBtn,payBtn,allData.getData().getOrderStatus()
                    ,allData.getData().getPaymentMethod(),allData.getData().getPaymentStatus()
                    ,allData.getData().getRefund(), allData.getData().getIsComment());
        }
        //优惠类型
        if (allData.getData().discountType == 1) {
            tv_discount_msg.setText("满减优惠");
        } else if (allData.getData().discountType == 4 || allData.getData().discountType == 6) {
            tv_discount_msg.setText("积分抵扣");
        } else if (allData.getData().discountType == 8) {
            tv_discount_msg.setText("优惠券");
        }else {
            tv_discount_msg.setText("优惠金额");
        }
        //收货信息
        nameText.setText(allData.getData().getDeliveryName());
        phoneText.setText(allData.getData().getDeliveryPhone());
        addressText.setText(allData.getData().getDeliveryAddress());
        // 派送员
        if (!TextUtils.isEmpty(allData.getData().getDeliveryPerson())) {
            sendPersonNameText.setText(getString(R.string.order_detail_send)+"("+allData.getData().getDeliveryPerson()+"  "+allData.getData().getDeliveryPersonPhone() + ")");
        } else {
            sendPersonNameText.setText(getString(R.string.order_detail_no_text));
        }
        //订单信息
        codeText.setText(allData.getData().getOrderNo());
        timeText.setText(allData.getData().getCreateTime());
        PublicTools.setColorText(orderStatusText, allData.getData().getOrderStatus());
        // An empty note falls back to the same order_detail_no_text string.
        if (TextUtils.isEmpty(allData.getData().getNote())) {
            remarkText.setText(getString(R.string.order_detail_no_text));
        } else {
            remarkText.setText(allData.getData().getNote());
        }
        //价格信息
        payWayText.setText(allData.getData().paymentMethodName);
        // The status is wrapped in parentheses to sit after the payment method name.
        payStatusText.setText("(" + allData.getData().getPaymentStatus2Str() + ")");
        possibleDiscountText.setText(getString(R.string.app_price)+ CommonTools.addDecimals(allData.getData().getTotalDiscountAmount()));
        payPriceText.setText(getString(R.string.app_price)+CommonTools.addDecimals(allData.getData().getCommodityPrice()));
        //商品信息
        if (allData.getData().getProductsList().size()>1) {
            oneItemLayout.setVisibility(View.GONE);
            twoItemLayout.setVisibility(View.VISIBLE);
            // A missing image path shows the default drawable directly instead of requesting an
            // image.
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())) {
                twoItemImg1.setImageResource(R.drawable.commodity_item_default);
            } else {
                // The URL is IMAGE_PAHT_HEAD, then the product's image path, then the size suffix
                // ImageSizeTools builds from imageSize. The default drawable doubles as the
                // placeholder and the error image.
                XGlideUitl.loadImage(this,twoItemImg1, HttpUrl.getInstance().IMAGE_PAHT_HEAD + allData.getData().getProductsList().get(0).getPrimeImageUrl()
                        + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                        imageSize, DiskCacheStrategy.ALL,R.drawable.commodity_item_default, R.drawable.commodity_item_default,0,false);
            }
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(1).getPrimeImageUrl())) {
                twoItemImg2.setImageResource(R.drawable.commodity_item_default);
            } else {
                XGlideUitl.loadImage(this,twoItemImg2, HttpUrl.getInstance().IMAGE_PAHT_HEAD + allData.getData().getProductsList().get(1).getPrimeImageUrl()
                        + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                        imageSize, DiskCacheStrategy.ALL,R.drawable.commodity_item_default, R.drawable.commodity_item_default,0,false);
            }
            twoItemNumberText.setText(getString(R.string.order_detail_total_text1)+allData.getData().getProductsList().size()+getString(R.string.order_detail_total_text2));
        } else if (allData.getData().getProductsList().size()==1) {
            oneItemLayout.setVisibility(View.VISIBLE);
            twoItemLayout.setVisibility(View.GONE);
            oneItenNameText.setText(allData.getData().getProductsList().get(0).getName());
            // A spec line is written only when non-empty, so an empty spec leaves whatever text
            // the view already had.
            if (!TextUtils.isEmpty(allData.getData().getProductsList().get(0).getSpecifications())) {
                oneItemSpecText.setText(allData.getData().getProductsList().get(0).getSpecifications());
            }
            oneItemPriceText.setText(getString(R.string.app_price)+CommonTools.addDecimals(allData.getData().getProductsList().get(0).getPrice()));
            // Quantity is shown as "x " plus the value, for example "x 2".
            oneItemNumberText.setText("x "+allData.getData().getProductsList().get(0).getQty());
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())) {
                oneItemImg.setImageResource(R.drawable.commodity_item_default);
            } else {
                XGlideUitl.loadImage(this,oneItemImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD + allData.getData().getProductsList().get(0).getPrimeImageUrl()
                                + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                        imageSize, DiskCacheStrategy.ALL,R.drawable.commodity_item_default, R.drawable.commodity_item_default,0,false);
            }
        }
        // 异常原因
        if (allData.getData().getOrderStatus()==8||allData.getData().getOrderStatus()==10||allData.getData().getOrderStatus()==11) {
            reasonLayout.setVisibility(View.VISIBLE);
            reasonText.setText(allData.getData().getAbnormalNote());
            // 前去购物车
            findViewById(R.id.ll_go_cart).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_go_cart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToCart();
                }
            });
        }
        //总价
        totalPriceText.setText(getString(R.string.app_price)+ CommonTools.addDecimals(allData.getData().getTotalCost()));
    }

    /**
     * Sends the order's products to the server for a stock check and stores the result in the
     * local cart before opening it. The request body maps partnerId to one bean whose products
     * field holds comma-joined ids and whose productsNum holds a JSON list of id and quantity
     * pairs.
     */
    private void goToCart() {
        Map<String, CartRefreshBean> productsInfo = new HashMap<>();
        StringBuffer ids = new StringBuffer();
        List<CartNum> tempList = new ArrayList<>();
        final int count = allData.getData().getProductsList().size();
        for (int i = 0; i < count; i++) {
            CartNum cartNum = new CartNum();
            cartNum.id = allData.getData().getProductsList().get(i).getId()+"";
            cartNum.cartNum = allData.getData().getProductsList().get(i).getQty();
            tempList.add(cartNum);
            // Every id gets a trailing comma; the last one is cut off below.
            ids.append(cartNum.id+",");
        }
        // The empty check comes first because substring(0, ids.length() - 1) would get -1 with no
        // ids. For ids 12 and 34, "12,34," becomes "12,34".
        if (tempList.size() == 0) {
            toast("后台异常102");
        } else {
            CartRefreshBean tempBean = new CartRefreshBean();
            tempBean.products = ids.toString().substring(0,ids.length()-1);
            tempBean.productsNum = JsonUtils.Object2Json(tempList);
            productsInfo.put(allData.getData().partnerId, tempBean);
            Map<String, String> hashMap = getHashMap();
            hashMap.put("productsInfo", JsonUtils.Object2Json(productsInfo));
            // The reply is read from the first partnerProduct entry only. Its data items are
            // matched to the order's products by position, so item i is compared with product i's
            // ordered quantity.
            getNetData("/api/products/showShoppingCartInfo", hashMap, new MyRequestCallBack() {
                @Override
                public void succeed(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray dataArray = jsonObject.getJSONArray("partnerProduct").getJSONObject(0).getJSONArray("data");
                        final int count = dataArray.length();
                        for (int i = 0; i < count; i++) {
                            CommodityEntity tempBean = JsonUtils.parseJson(dataArray.get(i).toString(), CommodityEntity.class);
                            tempBean.partnerName = jsonObject.optJSONArray("partnerProduct").getJSONObject(0).optString("partnerName");
                            // If stock covers the ordered amount, the ordered amount is stored. If
                            // stock is 0, the item is skipped with a toast. Otherwise the
                            // available stock is stored: ordered "5" with stock 3 stores 3.
                            if (tempBean.getStorageQty()>=Double.parseDouble(allData.getData().getProductsList().get(i).getQty())) {
                                XDbUtils.updateCommodity(tempBean,Double.parseDouble(allData.getData().getProductsList().get(i).getQty()));
                            } else {
                                if (tempBean.getStorageQty()==0||tempBean.getStorageQty()==0) {
                                    toast("自动过滤库存为0的商品");
                                } else {
                                    XDbUtils.updateCommodity(tempBean,tempBean.getStorageQty());
                                }
                            }
                        }
                        // The cart opens after the loop even if some items were skipped.
                        startActivity(new Intent(mActivity, CartActivity.class));
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Single handler for every click source wired by the ViewBinder; the go-to-cart button has its
     * own listener in setData.
     */
    @OnClick({R.id.order_detail_call, R.id.order_confirm_rl_oneitem, R.id.order_confirm_rl_twoitem, R.id.order_detail_btn_pay, R.id.order_detail_btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_detail_call:
                // This is the only branch that tolerates allData not being loaded yet; it then
                // does nothing.
                if (allData != null && allData.getData() != null) {
                    callDial(allData.getData().getDeliveryPersonPhone());
                }
                break;
            case R.id.order_confirm_rl_oneitem:
            case R.id.order_confirm_rl_twoitem:
                Intent intent1 = new Intent(this,OrderCommodityListActivity.class);
                // The whole parsed order is handed to the product list screen under
                // "orderDetailList".
                intent1.putExtra("orderDetailList",allData);
                startActivity(intent1);
                break;
            case R.id.order_detail_btn_cancel:
                // Cancel acts only when btnStatus is CanCancle or CanPayAndCancel; any other
                // status ignores the click.
                switch (btnStatus) {
                    case CanCancle:
                    case CanPayAndCancel:
                        DialogUtils.twoDialog(mActivity, "提示", "您确定要取消订单吗?", "确定取消", "关闭", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {
                                Map<String, String> hashMap = getHashMap();
                                hashMap.put("orderId", allData.getData().getId());
                                getNetData("/api/endClientOrder/userCancelled", hashMap, new MyRequestCallBack() {
                                    @Override
                                    public void succeed(String data) {
                                        try {
                                            // This local allData is the cancel reply and hides the
                                            // field; the order data is not touched.
                                            BaseEntityHttpResult allData = BaseEntityHttpResult.paramsJson(data);
                                            if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {
                                                // RESULT_OK lets the screen that opened this one
                                                // know the order changed before it closes.
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            } else {
                                                Toast.makeText(mActivity, allData.getMessageContent(), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (com.alibaba.fastjson.JSONException e) {
                                            Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            // The dialog's other two callbacks take no action.
                            @Override
                            public void right() {

                            }

                            @Override
                            public void min() {

                            }

                        });
                        break;
                }
                break;
            case R.id.order_detail_btn_pay:
                //立即支付
                Intent intent = new Intent(this, GoToPaymenyOrderActivity.class);
                PaymentEntity paymentEntity = new PaymentEntity();
                paymentEntity.isIntegralDeduction = allData.getData().isIntegralDeduct();
                paymentEntity.possibleDiscount = allData.getData().getPossibleDiscount();
                paymentEntity.orderPrice = allData.getData().getCommodityPrice();
                paymentEntity.setOrderId(allData.getData().getId());
                paymentEntity.setOrderNo(allData.getData().getOrderNo());
                paymentEntity.orderPayMethod = allData.getData().orderPayMethod;
                intent.putExtra("paymentEntity", paymentEntity);
                // Request code 1111 is matched in onActivityResult to reload the order after
                // payment.
                startActivityForResult(intent, 1111);
                break;
        }
    }

    @Override
    public void failXOkHttp(String threadId, int code, Exception e) {
        super.failXOkHttp(threadId, code, e);
        // Any failed request hides the loading indicator and shows the exception message.
        loading.hidMethod();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        // The loading indicator is shown tagged with the request's id; other ids show nothing.
        if (threadId.equals(ORDER_DETAIL)) {
            loading.showMethod(ORDER_DETAIL);
        } else if (threadId.equals(ORDER_HAND)) {
            loading.showMethod(ORDER_HAND);
        }

    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        // Loading is hidden before the reply is parsed, so it also closes when parsing fails.
        loading.hidMethod();
        if (threadId.equals(ORDER_DETAIL)) {
            try {
                // allData is assigned even when the state is not SUCCESS; only setData is skipped
                // then. If parsing throws, the previous allData stays.
                allData = OrderDetailEntity.paramsJson(result);
                if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {
                    setData();
                } else {
                    Toast.makeText(this, allData.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        } else if (threadId.equals(ORDER_HAND)) {
            try {
                // Handled the same way as the cancel reply in onClick: success sets RESULT_OK and
                // closes.
                BaseEntityHttpResult allData = BaseEntityHttpResult.paramsJson(result);
                if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(this, allData.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 finishes this screen when it returns RESULT_OK.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
        //支付页返回后重新拉取订单详情
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            // Reloading runs the same detail request as onCreate, so setData redraws the screen
            // with the new payment state.
            HttpClientHelp.getInstance().OrderDetailMethod(ORDER_DETAIL, getIntent().getStringExtra("orderId"), false, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE_CODE:
                // Dials only when the first result is granted; a denial or an empty result does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonTools.callPhone(allData.getData().getDeliveryPersonPhone(),this);
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
