/*
 * Shows one return order, identified by the "orderId" extra. onCreate injects the views, then
 * addListener checks the extra and requests the return detail endpoint. The reply is parsed into
 * allData, which setData renders; the click handler and the permission callback later read it for
 * the delivery person's phone and the product list. Until a reply arrives allData is null, so the
 * clicks that depend on it do nothing.
 */
package com.evnetix.cailgou.a_new.activity.order.old;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.order.OrderCommodityListActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.order.OrderDetailEntity;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.CommonTools;
import com.evnetix.cailgou.util.PermissionUtil;
import com.evnetix.cailgou.view.HeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 退货详情
 */

public class OldOrderBackDetailsActivity extends BaseActivity {
    @ViewInject(R.id.head)
    HeadView head;//标题
    @ViewInject(R.id.tv_order_code)
    TextView tv_order_code;//退单编号
    @ViewInject(R.id.tv_order_back_status)
    TextView tv_order_back_status;//退款状态
    @ViewInject(R.id.tv_order_back_money)
    TextView tv_order_back_money;//退款金额
    @ViewInject(R.id.tv_order_state)
    TextView tv_order_state;//退货单状态
    @ViewInject(R.id.tv_link_order_code)
    TextView tv_link_order_code;//关联订单号
    @ViewInject(R.id.tv_username)
    TextView tv_username;//供销商名称
    @ViewInject(R.id.tv_address_details)
    TextView tv_address_details;//供销商地址
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;//供销商联系电话
    @ViewInject(R.id.tv_delivery_msg)
    TextView tv_delivery_msg;//配送员信息
    @ViewInject(R.id.tv_order_money)
    TextView tv_order_money;//订单金额
    @ViewInject(R.id.tv_order_back_time)
    TextView tv_order_back_time;//退单时间
    @ViewInject(R.id.tv_remark)
    TextView tv_remark;//备注
    @ViewInject(R.id.order_confirm_img_itemicon)
    ImageView oneItemImg;//退货商品图片1
    @ViewInject(R.id.order_confirm_txt_count)
    TextView oneItemNumberText;
    @ViewInject(R.id.order_confirm_txt_price)
    TextView oneItemPriceText;//单件价格
    @ViewInject(R.id.order_confirm_txt_name)
    TextView oneItenNameText;//商品名称
    @ViewInject(R.id.order_confirm_txt_spec)
    TextView oneItemSpecText;//单件选择规格
    @ViewInject(R.id.order_confirm_rl_oneitem)
    LinearLayout oneItemLayout;

    @ViewInject(R.id.order_confirm_img1)
    ImageView twoItemImg1;//退货商品图片2
    @ViewInject(R.id.order_confirm_img2)
    ImageView twoItemImg2;//退货商品图片3
    @ViewInject(R.id.order_confirm_txt_count_two)
    TextView twoItemNumberText;//退货数量
    @ViewInject(R.id.order_confirm_rl_twoitem)
    RelativeLayout twoItemLayout;

    /**
     * Parsed reply, null until the detail request succeeds.
     */
    private OrderDetailEntity allData;//接口网络数据
    private PermissionUtil permissionUtil;//打电话的权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_back_detail);
        // Must run after setContentView so the injected views exist, and before addListener, which
        // uses head.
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
        // Without an orderId no request is made: the user is told, the screen closes, and the
        // method returns before getNetData.
        if (TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
            toast("缺少orderId");
            finish();
            return;
        }
        getNetData();
    }

    @Event(value = {R.id.order_detail_call, R.id.order_confirm_rl_twoitem, R.id.order_confirm_rl_oneitem})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_call:
                // Ignores taps made before the detail reply has arrived.
                if (allData != null) {
                    callDial(allData.getData().getDeliveryPersonPhone());
                }
                break;
            // Both product layouts open the same list screen, passing the whole parsed reply as
            // the "orderDetailList" extra.
            case R.id.order_confirm_rl_twoitem://商品信息-多商品
            case R.id.order_confirm_rl_oneitem://商品信息-单商品
                if (allData != null) {
                    Intent intent = new Intent(this, OrderCommodityListActivity.class);
                    intent.putExtra("orderDetailList", allData);
                    startActivity(intent);

                }
                break;
        }
    }

    /**
     * 获取详情
     */
    private void getNetData() {
        Map<String, String> hashMap = getHashMap();
        // The orderId already checked in addListener is added to the map returned by getHashMap.
        hashMap.put("orderId", getIntent().getStringExtra("orderId"));
        getNetData("/api/saas/order/returnOrderProductsDetail", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // Only success is handled here. After a failed request allData stays null and the
                // views keep their inflated content.
                allData = OrderDetailEntity.paramsJson(data);
                setData();

            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        // The product count picks the layout. Two or more show the first two images and a total
        // count. Exactly one shows that item's name, spec, price, quantity and image. An empty
        // list leaves both layouts untouched. For example, three products show images 0 and 1 and
        // a count text built around 3.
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
            // An empty spec leaves the spec view with its inflated text.
            if (!TextUtils.isEmpty(allData.getData().productImgList.get(0).getSpecifications())) {
                oneItemSpecText.setText(allData.getData().productImgList.get(0).getSpecifications());
            }
            // Price goes through CommonTools.addDecimals before the currency sign is prefixed.
            oneItemPriceText.setText("￥" + CommonTools.addDecimals(allData.getData().productImgList.get(0).getPrice()));
            oneItemNumberText.setText("x " + allData.getData().productImgList.get(0).getQty());
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(allData.getData().productImgList.get(0).getPrimeImageUrl()), oneItemImg);
        }
        tv_order_code.setText("退单编号:" + allData.getData().orderReturnNum);
        tv_link_order_code.setText("关联订单" + allData.getData().getOrderNo());
        // Status 0 means pending, and the refund amount row is hidden. Any other value is shown as
        // completed with the refund amount, falling back to ￥0 when returnPrice is empty.
        if (allData.getData().orderReturnProcStatus == 0) {//0是待处理
            tv_order_state.setText("待处理");
            findViewById(R.id.ll_back_money).setVisibility(View.GONE);
        } else {
            tv_order_state.setText("已完成");//已完成
            if (!TextUtils.isEmpty(allData.getData().returnPrice)) {
                tv_order_back_money.setText("￥" + allData.getData().returnPrice);
            } else {
                tv_order_back_money.setText("￥" + 0);
            }

        }
        tv_order_back_status.setText(allData.getData().returnType);//退款状态
        tv_username.setText(allData.getData().getMerchantName());
        tv_phone.setText(allData.getData().getDeliveryPhone());
        tv_address_details.setText(allData.getData().getDeliveryAddress());
        // Delivery person name and phone, joined by two spaces.
        tv_delivery_msg.setText(allData.getData().getDeliveryPerson() + "  " + allData.getData().getDeliveryPersonPhone());
        tv_order_money.setText("￥" + allData.getData().getPrice());
        tv_order_back_time.setText("退单时间:" + allData.getData().returnTime);
        tv_remark.setText(allData.getData().getNote());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 111 is handled here. The call is placed only if a first result exists
            // and is granted, using the delivery person's phone read from allData.
            case 111:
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
