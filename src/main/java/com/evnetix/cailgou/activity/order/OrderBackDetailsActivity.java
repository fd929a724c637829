/*
 * Shows the details of one return order. onCreate injects the annotated views and then calls
 * addListener. addListener sets up the header and, when the "orderId" extra is non-empty, posts it
 * to the return-detail endpoint. On success the response is parsed into allData, and setData fills
 * in the product block and the order fields. allData stays null until that response arrives, so
 * the click handlers check it before using it.
 */
package com.evnetix.cailgou.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.OrderDetailEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.util.PermissionUtil;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 已申请退货订单详情
 */

public class OrderBackDetailsActivity extends BaseActivity{
    @ViewInject(R.id.head)
    HeadView head;

    @ViewInject(R.id.order_confirm_img_itemicon)
    ImageView oneItemImg;
    @ViewInject(R.id.order_confirm_txt_name)
    TextView oneItenNameText;
    @ViewInject(R.id.order_confirm_txt_spec)
    TextView oneItemSpecText;
    @ViewInject(R.id.order_confirm_txt_price)
    TextView oneItemPriceText;
    @ViewInject(R.id.order_confirm_txt_count)
    TextView oneItemNumberText;
    @ViewInject(R.id.order_confirm_rl_oneitem)
    LinearLayout oneItemLayout;

    @ViewInject(R.id.order_confirm_img1)
    ImageView twoItemImg1;
    @ViewInject(R.id.order_confirm_img2)
    ImageView twoItemImg2;
    @ViewInject(R.id.order_confirm_txt_count_two)
    TextView twoItemNumberText;
    @ViewInject(R.id.order_confirm_rl_twoitem)
    RelativeLayout twoItemLayout;

    @ViewInject(R.id.tv_order_code)
    TextView tv_order_code;
    @ViewInject(R.id.tv_link_order_code)
    TextView tv_link_order_code;
    @ViewInject(R.id.tv_order_state)
    TextView tv_order_state;
    @ViewInject(R.id.tv_order_back_money)
    TextView tv_order_back_money;
    @ViewInject(R.id.tv_order_back_time)
    TextView tv_order_back_time;
    @ViewInject(R.id.tv_order_back_status)
    TextView tv_order_back_status;
    @ViewInject(R.id.tv_username)
    TextView tv_username;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_address_details)
    TextView tv_address_details;
    @ViewInject(R.id.tv_delivery_msg)
    TextView tv_delivery_msg;
    @ViewInject(R.id.tv_order_money)
    TextView tv_order_money;
    @ViewInject(R.id.tv_remark)
    TextView tv_remark;
    private PermissionUtil permissionUtil;
    /**
     * Parsed return-order detail. It is null until the request succeeds, and is passed whole to
     * the product list screen.
     */
    private OrderDetailEntity allData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_back_detail);
        // Injection has to run before addListener, which uses head straight away.
        x.view().inject(mActivity);
        permissionUtil = new PermissionUtil(this);
        addListener();
    }

    @Override
    protected void addListener() {
        head.setBack(1, "退单详情", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        // A missing or empty orderId shows a toast and closes the screen without making a request.
        if (TextUtils.isEmpty(getIntent().getStringExtra("orderId"))){
            toast("缺少orderId");
            finish();
            return;
        }
        getNetData();
    }

    /**
     * Bound by xUtils to the three listed view ids. Clicks are ignored while allData is still
     * null.
     */
    @Event({R.id.order_detail_call,R.id.order_confirm_rl_twoitem,R.id.order_confirm_rl_oneitem})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_confirm_rl_oneitem://1个商品
                if (allData != null) {
                    Intent intent = new Intent(this, OrderCommodityListActivity.class);
                    intent.putExtra("orderDetailList", allData);
                    startActivity(intent);
                }
                break;
            // The single-item and two-item rows both open the same product list with the full
            // entity.
            case R.id.order_confirm_rl_twoitem://2个商品
                if (allData != null) {
                    Intent intent = new Intent(this, OrderCommodityListActivity.class);
                    intent.putExtra("orderDetailList", allData);
                    startActivity(intent);
                }
                break;
            case R.id.order_detail_call://呼叫
                if (allData != null) {
                    // Dials the delivery person's phone number from the loaded detail.
                    callDial(allData.getData().getDeliveryPersonPhone());
                }
                break;
        }
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        Map<String, String> hashMap = getHashMap();
        // Adds the intent's orderId to the base parameter map for the request.
        hashMap.put("orderId",getIntent().getStringExtra("orderId"));
        getNetData("/api/EReturn/returnOrderProductsDetail", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data){
                // Only the success callback is handled, so when a request fails the views keep
                // their layout defaults.
                allData = OrderDetailEntity.paramsJson(data);
                //根据数据长度设定不同的VIEW
                setData();
            }
        });
    }

    private void setData() {
        // More than one product shows the two-image row with the first two images and the total
        // count. For example, 3 products show images 0 and 1 and the text order_detail_total_text1
        // + 3 + order_detail_total_text2. Exactly one product shows its name, spec, price and
        // quantity. With zero products both rows keep their current visibility.
        if (allData.getData().productImgList.size() > 1) {
            oneItemLayout.setVisibility(View.GONE);
            twoItemLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(allData.getData().productImgList.get(0).getPrimeImageUrl()), twoItemImg1);
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(allData.getData().productImgList.get(1).getPrimeImageUrl()), twoItemImg2);
            twoItemNumberText.setText(getString(R.string.order_detail_total_text1) + allData.getData().productImgList.size() + getString(R.string.order_detail_total_text2));
        } else if (allData.getData().productImgList.size() == 1) {
            oneItemLayout.setVisibility(View.VISIBLE);
            twoItemLayout.setVisibility(View.GONE);
            oneItenNameText.setText(allData.getData().productImgList.get(0).productName);
            // The spec is written only when it is non-empty, otherwise the layout's text stays as
            // it is.
            if (!TextUtils.isEmpty(allData.getData().productImgList.get(0).getSpecifications())) {
                oneItemSpecText.setText(allData.getData().productImgList.get(0).getSpecifications());
            }
            // The price is formatted by CommonTools.addDecimals and shown with a ￥ prefix.
            oneItemPriceText.setText("￥" + CommonTools.addDecimals(allData.getData().productImgList.get(0).getPrice()));
            oneItemNumberText.setText("x " + allData.getData().productImgList.get(0).getQty());
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(allData.getData().productImgList.get(0).getPrimeImageUrl()), oneItemImg);
        }
        // 设置订单详情数据
            tv_order_code.setText("退单编号:"+ allData.getData().orderReturnNum);
            tv_link_order_code.setText("关联订单"+allData.getData().getOrderNo());
            // A status of 0 means pending and hides the refund amount row. Any other value is
            // shown as completed with returnPrice, or ￥0 when returnPrice is empty.
            if(allData.getData().orderReturnProcStatus==0){
                tv_order_state.setText("待处理");//退单状态  待处理
                findViewById(R.id.ll_back_money).setVisibility(View.GONE);
            }else{
                tv_order_state.setText("已完成");//退单状态  已完成
                if (!TextUtils.isEmpty(allData.getData().returnPrice)) {
                    tv_order_back_money.setText("￥" + allData.getData().returnPrice);//退单金额
                }else{
                    tv_order_back_money.setText("￥" + 0);//退单金额
                }
            }

            tv_order_back_status.setText(allData.getData().returnType);//退单状态

            tv_username.setText(allData.getData().getMerchantName());//收货人
        tv_phone.setText(allData.getData().getDeliveryPhone());

        tv_address_details.setText(allData.getData().getDeliveryAddress());//收货地址
        // The delivery person's name and phone are joined with two spaces.
        tv_delivery_msg.setText(allData.getData().getDeliveryPerson()+"  "+allData.getData().getDeliveryPersonPhone());
        tv_order_money.setText("￥" + allData.getData().getPrice());

        tv_order_back_time.setText("退单时间:"+ allData.getData().returnTime);
        tv_remark.setText(allData.getData().getNote());//订单备注

        }



    /**
     * 拨打电话
     *
     * @param requestCode  请求码
     * @param permissions  请求权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request code 111 is handled here. A first result of 0,
        // PackageManager.PERMISSION_GRANTED, places the call to the delivery person's phone. A
        // denial or an empty result does nothing, and all other codes go to the base class.
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                CommonTools.callPhone(allData.getData().getDeliveryPersonPhone(), this);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
