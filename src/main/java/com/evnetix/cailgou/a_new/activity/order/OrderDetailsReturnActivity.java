/*
 * Shows the details of one return order, identified by the "returnNo" intent extra. addListener
 * wires the header and the linked-order click, then requests
 * /api/app/order/query/returnOrderDetail. The success callback stores the parsed data in
 * orderDetailsBean, and initUI fills the text fields and binds the product list to
 * OrderListAdapter. orderDetailsBean stays null until that response arrives. Each product row
 * shows image, name, spec, prices and quantities, and hides the sale price or the return count
 * when they add nothing.
 */
package com.evnetix.cailgou.a_new.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.OrderDetailsBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.NoScollerListView;
import com.evnetix.cailgou.view.BackHeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class OrderDetailsReturnActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.tv_address_details)
    TextView tv_address_details;
    @ViewInject(R.id.tv_name_phome)
    TextView tv_name_phome;
    @ViewInject(R.id.tv_ordOrderNote)
    TextView tv_ordOrderNote;
    @ViewInject(R.id.tv_ordOrderNo)
    TextView tv_ordOrderNo;
    @ViewInject(R.id.tv_confirmInTime)
    TextView tv_confirmInTime;
    @ViewInject(R.id.tv_createTime)
    TextView tv_createTime;
    @ViewInject(R.id.tv_state_msg)
    TextView tv_state_msg;

    @ViewInject(R.id.nslv_commodity)
    NoScollerListView nslv_commodity;

    @ViewInject(R.id.tv_return_status)
    TextView tv_return_status;
    @ViewInject(R.id.tv_task_info)
    TextView tv_task_info;
    @ViewInject(R.id.tv_ordOrderTotalPrice)
    TextView tv_ordOrderTotalPrice;
    @ViewInject(R.id.tv_ordTotalDiscountAmount)
    TextView tv_ordTotalDiscountAmount;
    OrderDetailsBean orderDetailsBean;
    @ViewInject(R.id.tv_returnNo)
    TextView tv_returnNo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_order_return_details);
    }

    @Override
    protected void addListener() {
        super.addListener();
        setMsTheme();
        // The header shows the "return details" title, and its back button simply finishes this
        // screen.
        head.setBack(1, "退单详情", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
               finish();
            }
        });
        tv_ordOrderNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is null until the detail request has succeeded, so a tap before then is
                // ignored instead of reading a missing order.
                if (orderDetailsBean == null) {
                    return;
                }
                // Opens the details of the linked order, passing returnOrderNo under the extra key
                // "ordOrderNo", which is the key OrderDetailsActivity is started with here.
                startActivity(new Intent(mActivity,OrderDetailsActivity.class)
                        .putExtra("ordOrderNo",orderDetailsBean.orderVO.returnOrderNo));

            }
        });
        // Keeps the non-scrolling list from taking focus away from the surrounding layout; initUI
        // repeats this after the adapter is set.
        nslv_commodity.setFocusable(false);
        getOrderDetails();
    }

    private void getOrderDetails() {

        Map<String, String> map = getParamsMap();
        // If the extra is absent, getStringExtra returns null and that null is what goes into the
        // request map.
        map.put("returnNo", getIntent().getStringExtra("returnNo"));
        getNetData("/api/app/order/query/returnOrderDetail", map, new MyRequestCallBack() {
            @Override
            public void succeed(String info) {
                // Only the response's data object is kept; initUI must run after this assignment
                // because it reads the bean directly.
                orderDetailsBean = JsonUtils.parseJson(info, OrderDetailsBean.class).data;
                initUI();
            }
        });

    }

    private void initUI() {
        // Maps the three known return statuses to display text; any other value leaves
        // tv_state_msg with whatever text it already had.
        if(orderDetailsBean.orderVO.returnStatus.equals("PENDING")){
            tv_state_msg.setText("订单 待处理");
        }else if(orderDetailsBean.orderVO.returnStatus.equals("PASS")){
            tv_state_msg.setText("订单 通过");
        }else if(orderDetailsBean.orderVO.returnStatus.equals("CANCEL")){
            tv_state_msg.setText("订单 作废");
        }
        tv_name_phome.setText(orderDetailsBean.orderVO.ordDeliveryName+" "+orderDetailsBean.orderVO.ordDeliveryPhone);
        tv_address_details.setText(orderDetailsBean.orderVO.ordDeliveryAddress);
        tv_task_info.setText(orderDetailsBean.orderVO.ordDeliveryUserName+" "+orderDetailsBean.orderVO.ordDeliveryUserPhone);
        // Amounts are shown as received, with a yen sign prefixed, so an amount of "12.50"
        // displays as "￥12.50".
        tv_ordOrderTotalPrice.setText("￥"+orderDetailsBean.orderVO.returnOrderPrice.amount);
        tv_ordTotalDiscountAmount.setText("￥"+orderDetailsBean.orderVO.returnPrice.amount);
        tv_returnNo.setText("退单编号："+orderDetailsBean.orderVO.returnNo);
        tv_ordOrderNo.setText("关联订单："+orderDetailsBean.orderVO.returnOrderNo);
        tv_createTime.setText("申请时间："+orderDetailsBean.orderVO.createTime);
        // A null or empty processing time hides the row; the else branch sets VISIBLE explicitly
        // so the row reappears if the data later carries a time.
        if(TextUtils.isEmpty(orderDetailsBean.orderVO.confirmInTime)){
            tv_confirmInTime.setVisibility(View.GONE);
        }else {
            tv_confirmInTime.setVisibility(View.VISIBLE);
            tv_confirmInTime.setText("处理时间："+orderDetailsBean.orderVO.confirmInTime);
        }
        // With no return reason, the note line shows a "no remark" placeholder instead of an empty
        // value.
        if(TextUtils.isEmpty(orderDetailsBean.orderVO.returnReason)){
            tv_ordOrderNote.setText("退单备注：暂无备注");
        }else {
            tv_ordOrderNote.setText("退单备注："+orderDetailsBean.orderVO.returnReason);
        }
        // Only "RTPART" counts as a partial return; every other returnType, including unknown
        // ones, is shown as a whole-order return.
        if(orderDetailsBean.orderVO.returnType.equals("RTPART")){
            tv_return_status.setText("部分退");
        }else {
            tv_return_status.setText("整单退");
        }
        nslv_commodity.setFocusable(false);
        nslv_commodity.setAdapter(new OrderListAdapter(mActivity, orderDetailsBean.orderProductListVO));

    }

    /**
     * Binds each product of the return order to a row; the list items are OrderDetailsBean objects
     * holding the per-product fields.
     */
    private class OrderListAdapter extends LVBaseAdapter<OrderDetailsBean> {

        public OrderListAdapter(Context context, List<OrderDetailsBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused when the list passes one back, but their children are looked up
            // again on every call, since no view holder is kept.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_new_order_detail_list, null);
            }
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_ssuName = (TextView) convertView.findViewById(R.id.tv_ssuName);
            TextView tv_ssuSkuSpecDesc = (TextView) convertView.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ordProductBuyPrice = (TextView) convertView.findViewById(R.id.tv_ordProductBuyPrice);
            RelativeLayout rl_ordProductSalePrice  = (RelativeLayout) convertView.findViewById(R.id.rl_ordProductSalePrice);
            TextView tv_ordProductSalePrice = (TextView) convertView.findViewById(R.id.tv_ordProductSalePrice);
            TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            TextView tv_return_number = (TextView) convertView.findViewById(R.id.tv_return_number);
            // This local shadows the activity field of the same name, so the row reads from the
            // list item and not from the whole order.
            final OrderDetailsBean orderDetailsBean = list.get(position);
            // The stored image key is turned into a full URL by AppConfig.QiUrl before ImageLoader
            // loads it into the row.
            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(orderDetailsBean.ssuImgMain), iv_image);
            tv_ssuName.setText(orderDetailsBean.ssuName);
            tv_ssuSkuSpecDesc.setText(orderDetailsBean.ssuSkuSpecDesc);
            tv_ordProductBuyPrice.setText("￥" + orderDetailsBean.ordProductBuyPrice.amount);
            tv_number.setText("x" + orderDetailsBean.ordProductNum.quantity);
            // Prices are compared as strings, so "10" and "10.00" count as different and the sale
            // price row is shown even though the values are equal.
            if(orderDetailsBean.ordProductBuyPrice.amount.equals(orderDetailsBean.ordProductSalePrice.amount)){
                rl_ordProductSalePrice.setVisibility(View.GONE);
            }else {
                rl_ordProductSalePrice.setVisibility(View.VISIBLE);
                tv_ordProductSalePrice.setText("￥" + orderDetailsBean.ordProductSalePrice.amount);
            }
            // The return count is parsed as a number: "0" hides it and "2" shows "退x2". A null or
            // non-numeric quantity throws, and the catch hides the line as well.
            try {
                if(Double.parseDouble(orderDetailsBean.returnNum.quantity)<=0){
                    tv_return_number.setVisibility(View.GONE);
                }else {
                    tv_return_number.setVisibility(View.VISIBLE);
                    tv_return_number.setText("退x" + orderDetailsBean.returnNum.quantity);
                }
            }catch (Exception e){
                tv_return_number.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
