/*
 * Shows one order fetched by the "orderId" intent extra and lets the user act on it. onCreate
 * binds the views and starts the request under the ORDER_DETAIL tag. succeedXOkHttp parses the
 * reply into allData, and setData then fills labels, prices and the one- or two-item product
 * preview. onClick reads the same allData, and the btnStatus chosen by setData, to dial the
 * delivery person, open the product list, cancel after a confirmation dialog, or open payment. A
 * successful payment result triggers the same request again, so allData must be loaded before any
 * click path runs.
 */
package com.evnetix.cailgou.a_new.activity.order.old;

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
import com.evnetix.cailgou.activity.order.OrderCommodityListActivity;
import com.evnetix.cailgou.activity.shopcart.CartActivity;
import com.evnetix.cailgou.activity.shopcart.GoToPaymenyOrderActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.CartNum;
import com.evnetix.cailgou.entity.CartRefreshBean;
import com.evnetix.cailgou.entity.base.BaseEntityHttpResult;
import com.evnetix.cailgou.entity.home.CommodityEntity;
import com.evnetix.cailgou.entity.order.OrderDetailEntity;
import com.evnetix.cailgou.entity.shopcart.PaymentEntity;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.CommonTools;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.ImageSizeTools;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.OrderBtnShowUtil;
import com.evnetix.cailgou.util.PermissionUtil;
import com.evnetix.cailgou.util.PublicTools;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.view.HeadView;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class OldOrderDetailActivity extends BaseActivity {


    @Bind(R.id.order_detail_headview)
    HeadView headView;
    @Bind(R.id.order_detail_txt_name)
    TextView nameText;
    @Bind(R.id.order_detail_txt_tel)
    TextView phoneText;
    @Bind(R.id.order_detail_txt_addr)
    TextView addressText;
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
    @Bind(R.id.order_detail_payway)
    TextView payWayText;
    @Bind(R.id.order_detail_paystatus)
    TextView payStatusText;
    @Bind(R.id.order_detail_possibleDiscount)
    TextView possibleDiscountText;
    @Bind(R.id.order_detail_pay_price)
    TextView payPriceText;//实付
    @Bind(R.id.order_confirm_rl_oneitem)
    LinearLayout oneItemLayout;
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
    @Bind(R.id.tv_discount_msg)
    TextView tv_discount_msg;
    @Bind(R.id.order_detail_txt_reason_layout)
    LinearLayout reasonLayout;//退货原因
    @Bind(R.id.order_detail_txt_reason)
    TextView reasonText;//退货原因
    @Bind(R.id.order_detail_btn_pay)
    Button payBtn;
    @Bind(R.id.order_detail_btn_cancel)
    Button cancelBtn;

    /**
     * Request tag that routes the pre and success callbacks. It is also the key passed to the
     * loading indicator.
     */
    private final String ORDER_DETAIL = "order_detail";
    /**
     * Second tag recognised by preXOkHttp and succeedXOkHttp. A success reply under it sets
     * RESULT_OK and closes the screen.
     */
    private final String ORDER_HAND = "order_hand";
    /**
     * Null until the first ORDER_DETAIL reply parses, and replaced on each refresh. setData and
     * every onClick branch dereference it.
     */
    private OrderDetailEntity allData;
    /**
     * Width and height in pixels, both taken from the same dimension. They are used as the Glide
     * target size and in the server-side size suffix of image URLs.
     */
    private int[] imageSize;
    /**
     * Assigned only in setData's non-payStyle-4 branch. The cancel click switches on it.
     */
    private OrderBtnShowUtil.BtnShowStatus btnStatus;
    private PermissionUtil permissionUtil;

    /**
     * onRequestPermissionsResult dials only for this request code.
     */
    private final int REQUEST_CALL_PHONE_CODE = 100;


    /**
     * Order matters here: the content view must exist before ButterKnife.bind, and initView uses
     * headView, so it must come after bind. The detail request is sent last, once the views are
     * ready for setData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // getDimension returns a float pixel size, which the cast truncates.
        imageSize = new int[]{(int) getResources().getDimension(R.dimen.order_detail_img_size), (int) getResources().getDimension(R.dimen.order_detail_img_size)};
        /**
         * 打电话权限申请工具类
         */
        permissionUtil = new PermissionUtil(this);
        initView();
        // This activity is passed as the callback, so the reply arrives in the XOkHttp overrides
        // below, tagged ORDER_DETAIL.
        HttpClientHelp.getInstance().OrderDetailMethodOld(ORDER_DETAIL, getIntent().getStringExtra("orderId"), false, this);
    }



    /**
     * Sets the header title and makes its back action finish the screen.
     */
    @Override
    protected void initView() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.order_detail_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }

        });
        // Both ids are looked up directly in the content view, so they must exist in
        // activity_order_detail or findViewById returns null here.
        findViewById(R.id.ll_scan_n).setVisibility(View.GONE);//隐藏扫描和购物车入口
        findViewById(R.id.ll_go_cart).setVisibility(View.GONE);
    }

    /**
     * Requires allData and its getData() to be non-null; only succeedXOkHttp calls it, after a
     * success state.
     */
    private void setData() {
        // The payStyle extra defaults to 0 when absent. Only the value 4 takes this branch, which
        // hides both buttons and leaves btnStatus unset.
        if (getIntent().getIntExtra("payStyle", 0) == 4) {
            cancelBtn.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            if (allData.getData().getPaymentMethod() == 4) {
                allData.getData().setPaymentStatus(1);//支付方式为4时支付状态设为1
            }
        } else {
            // The helper sets the visibility of both buttons from the order, payment, refund and
            // comment values, and returns the state that the cancel click later checks.
            btnStatus = OrderBtnShowUtil.showBtn(cancelBtn, payBtn, allData.getData().getOrderStatus(), allData.getData().getPaymentMethod(), allData.getData().getPaymentStatus(), allData.getData().getRefund(),
                    allData.getData().getIsComment());
        }

        // The label is chosen by discountType. For example, 4 and 6 share the second text, while 2
        // or any other unlisted value falls to the last one.
        if (allData.getData().discountType == 1) {
            tv_discount_msg.setText("满减优惠");
        } else if (allData.getData().discountType == 4 || allData.getData().discountType == 6) {
            tv_discount_msg.setText("积分抵扣");
        } else if (allData.getData().discountType == 8) {
            tv_discount_msg.setText("优惠券");
        } else {
            tv_discount_msg.setText("优惠金额");
        }
        nameText.setText(allData.getData().getDeliveryName());
        phoneText.setText(allData.getData().getDeliveryPhone());
        addressText.setText(allData.getData().getDeliveryAddress());

        // With a delivery person, the line reads as the send prefix followed by "(name  phone)"
        // with two spaces. Without one, it shows the no-text string.
        if (!TextUtils.isEmpty(allData.getData().getDeliveryPerson())) {
            sendPersonNameText.setText(getString(R.string.order_detail_send) + "(" + allData.getData().getDeliveryPerson() + "  " + allData.getData().getDeliveryPersonPhone() + ")");
        } else {
            sendPersonNameText.setText(getString(R.string.order_detail_no_text));
        }

        codeText.setText(allData.getData().getOrderNo());
        timeText.setText(allData.getData().getCreateTime());
        PublicTools.setColorText(orderStatusText, allData.getData().getOrderStatus());

        if (TextUtils.isEmpty(allData.getData().getNote())) {
            remarkText.setText(getString(R.string.order_detail_no_text));
        } else {
            remarkText.setText(allData.getData().getNote());
        }

        payWayText.setText(allData.getData().paymentMethodName);
        payStatusText.setText("(" + allData.getData().getPaymentStatus2Str() + ")");
        possibleDiscountText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getTotalDiscountAmount()));
        payPriceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getCommodityPrice()));

        // With more than one product, the compact row shows images of the first two and a count.
        // With exactly one, the full row shows name, spec, price and quantity. With zero, neither
        // layout's visibility is changed.
        if (allData.getData().getProductsList().size() > 1) {
            oneItemLayout.setVisibility(View.GONE);
            twoItemLayout.setVisibility(View.VISIBLE);
            // An empty image path shows the default drawable. Otherwise the URL is IMAGE_PAHT_HEAD
            // + path + the fixed-mode size suffix, with the same default used as placeholder and
            // error image.
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())) {
                twoItemImg1.setImageResource(R.drawable.commodity_item_default);
            } else {
                XGlideUitl.loadImage(this,
                        twoItemImg1,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD + allData.getData().getProductsList().get(0).getPrimeImageUrl() +
                                ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED,
                                        imageSize[0], imageSize[1]),
                        imageSize, DiskCacheStrategy.ALL, R.drawable.commodity_item_default, R.drawable.commodity_item_default, 0, false);
            }
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(1).getPrimeImageUrl())) {
                twoItemImg2.setImageResource(R.drawable.commodity_item_default);
            } else {
                XGlideUitl.loadImage(this,
                        twoItemImg2,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD + allData.getData().getProductsList().get(1).getPrimeImageUrl() +
                                ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED,
                                        imageSize[0], imageSize[1]),
                        imageSize, DiskCacheStrategy.ALL, R.drawable.commodity_item_default, R.drawable.commodity_item_default, 0, false);
            }
            // The count is the full list size placed between two strings, so 3 products reads
            // text1 + "3" + text2.
            twoItemNumberText.setText(getString(R.string.order_detail_total_text1) + allData.getData().getProductsList().size() + getString(R.string.order_detail_total_text2));

        } else if (allData.getData().getProductsList().size() == 1) {
            oneItemLayout.setVisibility(View.VISIBLE);
            twoItemLayout.setVisibility(View.GONE);
            oneItenNameText.setText(allData.getData().getProductsList().get(0).getName());
            // The spec view is only written when the spec is non-empty, so it otherwise keeps its
            // layout text.
            if (!TextUtils.isEmpty(allData.getData().getProductsList().get(0).getSpecifications())) {
                oneItemSpecText.setText(allData.getData().getProductsList().get(0).getSpecifications());
            }
            oneItemPriceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getProductsList().get(0).getPrice()));
            // Shows the quantity string after "x ", for example "x 2".
            oneItemNumberText.setText("x " + allData.getData().getProductsList().get(0).getQty());
            if (ProveUtil.isTextEmpty(allData.getData().getProductsList().get(0).getPrimeImageUrl())) {
                oneItemImg.setImageResource(R.drawable.commodity_item_default);
            } else {
                XGlideUitl.loadImage(this,
                        oneItemImg,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD + allData.getData().getProductsList().get(0).getPrimeImageUrl() +
                                ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED,
                                        imageSize[0], imageSize[1]),
                        imageSize, DiskCacheStrategy.ALL, R.drawable.commodity_item_default, R.drawable.commodity_item_default, 0, false);
            }

        }
        // Set for every product count, including zero.
        totalPriceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(allData.getData().getTotalCost()));
    }

    /**
     * 去购物车
     */
    private void goToCart() {
        // Builds one cart entry keyed by the order's partnerId, holding comma-joined product ids
        // and a JSON list of id and quantity pairs. It posts that entry, writes the returned items
        // into the local store and opens CartActivity.
        Map<String, CartRefreshBean> productsInfo = new HashMap<>();
        StringBuffer ids = new StringBuffer();
        List<CartNum> tempList = new ArrayList<>();
        int count = allData.getData().getProductsList().size();
        for (int i = 0; i < count; i++) {
            CartNum cartNum = new CartNum();
            cartNum.id = allData.getData().getProductsList().get(i).getId() + "";
            cartNum.cartNum = allData.getData().getProductsList().get(i).getQty();
            tempList.add(cartNum);
            ids.append(cartNum.id + ",");

        }
        if (tempList.size() == 0) {
            toast("后台异常102");
            return;
        }
        CartRefreshBean tempBean = new CartRefreshBean();
        // Drops the trailing comma, so ids "12,15," becomes "12,15".
        tempBean.products = ids.toString().substring(0, ids.length() - 1);
        tempBean.productsNum = JsonUtils.Object2Json(tempList);
        productsInfo.put(allData.getData().partnerId, tempBean);
        Map<String, String> hashMap = getHashMap();
        hashMap.put("productsInfo", JsonUtils.Object2Json(productsInfo));
        getNetData("/api/products/showShoppingCartInfo", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Reads only the data array of the first partnerProduct entry.
                    JSONArray dataArray = jsonObject.optJSONArray("partnerProduct").getJSONObject(0).getJSONArray("data");
                    int count = dataArray.length();
                    for (int i = 0; i < count; i++) {
                        CommodityEntity tempBean = JsonUtils.parseJson(dataArray.get(i).toString(), CommodityEntity.class);
                        tempBean.partnerName = jsonObject.optJSONArray("partnerProduct").getJSONObject(0).optString("partnerName");
                        // Pairs reply item i with order product i, so it relies on both lists
                        // being in the same order. With stock 5 and quantity "3" it stores 3; with
                        // stock 2 and quantity "3" it stores 2; with stock 0 it skips the item and
                        // shows a toast.
                        if (tempBean.getStorageQty() >= Double.parseDouble(allData.getData().getProductsList().get(i).getQty())) {
                            XDbUtils.updateCommodity(tempBean, Double.parseDouble(allData.getData().getProductsList().get(i).getQty()));
                        } else {//库存不足
                            if (tempBean.getStorageQty() == 0 || tempBean.getStorageQty() == 0d) {
                                toast("自动过滤库存为0的商品");
                            } else {
                                XDbUtils.updateCommodity(tempBean, tempBean.getStorageQty());
                            }
                        }
                    }
                    // Opens the cart only after the loop completes. A JSONException skips the
                    // navigation and is only printed.
                    startActivity(new Intent(mActivity, CartActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @OnClick({R.id.order_detail_call, R.id.order_confirm_rl_oneitem, R.id.order_confirm_rl_twoitem, R.id.order_detail_btn_pay, R.id.order_detail_btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_detail_call:
                callDial(allData.getData().getDeliveryPersonPhone());
                break;
            case R.id.order_confirm_rl_twoitem:
            case R.id.order_confirm_rl_oneitem:
                // Both preview rows open the same list screen, which receives the whole order
                // entity as the "orderDetailList" extra.
                Intent intent1 = new Intent(this, OrderCommodityListActivity.class);
                intent1.putExtra("orderDetailList", allData);
                startActivity(intent1);
                break;
            case R.id.order_detail_btn_cancel:
                // Cancelling is offered only for CanCancle and CanPayAndCancel; any other state
                // ignores the click.
                switch (btnStatus) {
                    case CanCancle:
                    case CanPayAndCancel:
                        DialogUtils.twoDialog(mActivity, "提示", "您确定要取消订单吗?", "确定取消", "关闭", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void right() {

                            }

                            @Override
                            public void min() {

                            }

                            @Override
                            public void left() {
                                Map<String, String> hashMap = getHashMap();
                                hashMap.put("orderId", allData.getData().getId());
                                getNetData("/api/endClientOrder/userCancelled", hashMap, new MyRequestCallBack() {

                                    @Override
                                    public void succeed(String data) {
                                        try {
                                            // This local allData shadows the field, which keeps
                                            // the loaded order.
                                            BaseEntityHttpResult allData = BaseEntityHttpResult.paramsJson(data);
                                            if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {
                                                // Reports RESULT_OK so the calling screen can react,
                                                // then closes this one.
                                                setResult(RESULT_OK);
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
                        });
                        break;
                    default:
                        break;
                }
                break;
            case R.id.order_detail_btn_pay:
                // The payment screen gets the order id, number, pay method and deduction flags. It
                // also gets commodityPrice as the amount, the same value shown as the paid price.
                // Request code 1111 is matched in onActivityResult.
                Intent intent = new Intent(this, GoToPaymenyOrderActivity.class);
                PaymentEntity paymentEntity = new PaymentEntity();
                paymentEntity.isIntegralDeduction = allData.getData().isIntegralDeduct();
                paymentEntity.possibleDiscount = allData.getData().getPossibleDiscount();
                paymentEntity.orderPrice = allData.getData().getCommodityPrice();//实际支付金额
                paymentEntity.setOrderId(allData.getData().getId());
                paymentEntity.setOrderNo(allData.getData().getOrderNo());
                paymentEntity.orderPayMethod = allData.getData().orderPayMethod;
                intent.putExtra("paymentEntity", paymentEntity);
                startActivityForResult(intent, 1111);
                break;
        }
    }


    /**
     * 访问网络失败数据回调
     *
     * @param threadId
     * @param code
     * @param e
     */
    @Override
    public void failXOkHttp(String threadId, final int code, Exception e) {
        // Hides the loading indicator for any tag and shows the exception message.
        super.failXOkHttp(threadId, code, e);
        loading.hidMethod();
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }


    /**
     * 访问网络开始回调
     *
     * @param threadId
     */
    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        // Shows the loading indicator under the tag's key for the two known tags; other tags show
        // none.
        if (threadId.equals(ORDER_DETAIL))

        {
            loading.showMethod(ORDER_DETAIL);

        } else if (threadId.equals(ORDER_HAND))

        {
            loading.showMethod(ORDER_HAND);
        }
    }


    /**
     * 访问网络成功后数据回调
     *
     * @param threadId
     * @param result
     */
    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        // Hides the loading indicator before routing by tag, so it is dismissed even when parsing
        // fails.
        loading.hidMethod();
        if (threadId.equals(ORDER_DETAIL))

        {
            try {
                // The field is replaced even when the state is not success. In that case the views
                // keep their old content, but the click handlers read the new object.
                allData = OrderDetailEntity.paramsJson(result);
                if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {

                    setData();
                } else {

                    Toast.makeText(this, allData.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        } else if (threadId.equals(ORDER_HAND))

        {
            try {
                BaseEntityHttpResult allData = BaseEntityHttpResult.paramsJson(result);
                if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(this, allData.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * activity 回调.
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 with RESULT_OK closes this screen. Code 1111 with RESULT_OK reloads the
        // order through the same request as onCreate, so setData runs again. super is called after
        // both checks.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
        //支付成功后刷新订单详情
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                HttpClientHelp.getInstance().OrderDetailMethodOld(ORDER_DETAIL, getIntent().getStringExtra("orderId"), false, this);

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant for REQUEST_CALL_PHONE_CODE dials the delivery person's phone from allData. A
        // denial or empty result does nothing, and other codes go to the superclass.
        switch (requestCode) {
            case REQUEST_CALL_PHONE_CODE://申请拨打电话权限回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CommonTools.callPhone(allData.getData().getDeliveryPersonPhone(), this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
