/*
 * Shows one return order: it reads the returnNo extra, fetches that return's details with a GET
 * request, parses the response into orderDetailsBean, and then fills the status, contact, amounts,
 * dates, giveaway rows and product list from it. addListener wires the back button and the
 * related-order link before it starts the request. initUI runs only from the request's success
 * callback, so every view reads from a bean that has already been set. OrderListAdapter renders
 * each entry of orderProductListVO, including a struck-through market price and the returned
 * quantity.
 */
package com.evnetix.cailgou.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.OrderDetailsBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.NoScollerListView;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 退单详情
 */

public class OrderDetailsReturnActivity extends BaseActivity{
    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.tv_state_msg)
    TextView tv_state_msg;
    @ViewInject(R.id.tv_name_phome)
    TextView tv_name_phome;
    @ViewInject(R.id.tv_address_details)
    TextView tv_address_details;
    @ViewInject(R.id.tv_task_info)
    TextView tv_task_info;
    @ViewInject(R.id.nslv_commodity)
    NoScollerListView nslv_commodity;
    @ViewInject(R.id.tv_ordOrderTotalPrice)
    TextView tv_ordOrderTotalPrice;
    @ViewInject(R.id.tv_ordTotalDiscountAmount)
    TextView tv_ordTotalDiscountAmount;

    @ViewInject(R.id.returnOrderDetails_FullDeliveryLayout)
    LinearLayout returnOrderDetails_FullDeliveryLayout;
    @ViewInject(R.id.returnOrderDetails_FullDeliveryAddLayout)
    LinearLayout returnOrderDetails_FullDeliveryAddLayout;

    @ViewInject(R.id.tv_ordOrderNo)
    TextView tv_ordOrderNo;
    @ViewInject(R.id.tv_returnNo)
    TextView tv_returnNo;
    @ViewInject(R.id.tv_createTime)
    TextView tv_createTime;
    @ViewInject(R.id.tv_confirmInTime)
    TextView tv_confirmInTime;
    @ViewInject(R.id.tv_ordOrderNote)
    TextView tv_ordOrderNote;

    @ViewInject(R.id.tv_return_status)
    TextView tv_return_status;
    /**
     * Null until the detail request succeeds; the related-order click checks it, so a tap before
     * loading does nothing.
     */
    OrderDetailsBean orderDetailsBean;   //订单信息


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_order_return_details);
    }

    @Override
    protected void addListener() {
        super.addListener();

        setMsTheme();
        // The header back action simply finishes this activity.
        head.setBack(1,"退单详情", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        tv_ordOrderNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderDetailsBean == null) {
                    return;
                }
                // Opens the normal order details for the order this return belongs to, passing
                // returnOrderNo under the ordOrderNo key; it is the same number tv_ordOrderNo
                // displays.
                startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("ordOrderNo",orderDetailsBean.orderVO.returnOrderNo));
            }
        });

        // The list is made non-focusable here and again in initUI after its adapter is set.
        nslv_commodity.setFocusable(false);

       // Started only after the listeners exist; its success callback is what drives initUI.
       getOrderDetails();
    }



    private void getOrderDetails() {
        Map<String,String> paramsMap=new HashMap<>();
        // The return number comes solely from the launching intent's returnNo extra.
        paramsMap.put("returnNo",getIntent().getStringExtra("returnNo"));
        httpGET("/api/app/order/query/returnOrderDetail", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // Only the data part of the parsed response is kept; initUI must follow this
                // assignment because it dereferences orderDetailsBean.orderVO throughout.
                orderDetailsBean = JsonUtils.parseJson(info_data, OrderDetailsBean.class).data;
                initUI();
            }
        }, true);
    }

    /**
     * Binds every view from orderVO and the bean's lists, assuming both are set. The giveaway
     * block starts hidden and is shown only when giveaways exist; a returnStatus other than
     * PENDING, PASS or CANCEL leaves tv_state_msg at whatever text it already had.
     */
    private void initUI() {
        //隐藏赠品列表
        returnOrderDetails_FullDeliveryLayout.setVisibility(View.GONE);
        //订单状态
        if (orderDetailsBean.orderVO.returnStatus.equals("PENDING")){
            tv_state_msg.setText("订单 待处理");
            //审核中
        }else  if (orderDetailsBean.orderVO.returnStatus.equals("PASS")){
            tv_state_msg.setText("订单 通过");
            //通过
        }else  if (orderDetailsBean.orderVO.returnStatus.equals("CANCEL")){
            tv_state_msg.setText("订单 作废");
            //作废
        }
        tv_name_phome.setText(orderDetailsBean.orderVO.ordDeliveryName+" "+orderDetailsBean.orderVO.ordDeliveryPhone);
        //地址
        tv_address_details.setText(orderDetailsBean.orderVO.ordDeliveryAddress);
        //任务 送货人员
        tv_task_info.setText(orderDetailsBean.orderVO.ordDeliveryUserName+" "+orderDetailsBean.orderVO.ordDeliveryUserPhone);

        // The two amounts come from returnOrderPrice and returnPrice and are shown in the total
        // and discount views; each gets a yuan sign and is printed exactly as received.
        tv_ordOrderTotalPrice.setText("￥"+orderDetailsBean.orderVO.returnOrderPrice.amount);
        tv_ordTotalDiscountAmount.setText("￥"+orderDetailsBean.orderVO.returnPrice.amount);

        tv_returnNo.setText("退单编号："+orderDetailsBean.orderVO.returnNo);
        // This label is also the tap target wired in addListener that opens the related order.
        tv_ordOrderNo.setText("关联订单："+orderDetailsBean.orderVO.returnOrderNo);
        tv_createTime.setText("申请时间："+orderDetailsBean.orderVO.createTime);
        // An empty or null confirmInTime hides the processing-time row entirely, so a pending
        // return shows no blank label.
        if (TextUtils.isEmpty(orderDetailsBean.orderVO.confirmInTime)){
            tv_confirmInTime.setVisibility(View.GONE);
        }else{
            tv_confirmInTime.setVisibility(View.VISIBLE);
            tv_confirmInTime.setText("处理时间："+orderDetailsBean.orderVO.confirmInTime);
        }

        // A missing returnReason falls back to a fixed no-remark message instead of an empty
        // label.
        if (TextUtils.isEmpty(orderDetailsBean.orderVO.returnReason)){
            tv_ordOrderNote.setText("退单备注：暂无备注");
        }else{
            tv_ordOrderNote.setText("退单备注："+orderDetailsBean.orderVO.returnReason);
        }

//        "RTPART"  部分退，其他 整单退

        if (orderDetailsBean.orderVO.returnType.equals("RTPART")){
            tv_return_status.setText("部分退");
        }else{
            tv_return_status.setText("整单退");
        }


        // Giveaway rows are built by hand into a LinearLayout rather than through an adapter.
        if (notEmpty(orderDetailsBean.giveaway)){
            // Clearing first means a repeated initUI call replaces the rows instead of appending
            // duplicates.
            returnOrderDetails_FullDeliveryAddLayout.removeAllViews();
            returnOrderDetails_FullDeliveryLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderDetailsBean.giveaway.size(); i++) {
                OrderDetailsBean detailsBean=orderDetailsBean.giveaway.get(i);
                View view= LayoutInflater.from(context).inflate(R.layout.item_confirm_order_full_delivery,null);
                returnOrderDetails_FullDeliveryAddLayout.addView(view);
                LinearLayout itemConfirmOrder_fullDeliverLayout=(LinearLayout)view.findViewById(R.id.itemConfirmOrder_fullDeliverLayout);
                TextView itemConfirmOrder_fullDeliverName=(TextView)view.findViewById(R.id.itemConfirmOrder_fullDeliverName);
                TextView itemConfirmOrder_fullDeliverNum=(TextView)view.findViewById(R.id.itemConfirmOrder_fullDeliverNum);
                // Every row after the first gets a 6dp top margin. With three giveaways, the
                // second and third are spaced apart and the first sits flush at the top.
                if (i!=0){
                    LinearLayout.LayoutParams rl=(LinearLayout.LayoutParams)itemConfirmOrder_fullDeliverLayout.getLayoutParams();
                    rl.setMargins(0, (int) DensityUtil.dip2px(6),0,0);
                    itemConfirmOrder_fullDeliverLayout.setLayoutParams(rl);
                }
                itemConfirmOrder_fullDeliverName.setText(detailsBean.giveawayname);
                itemConfirmOrder_fullDeliverNum.setText(detailsBean.giveawaynum.quantity);
            }
        }

        nslv_commodity.setFocusable(false);
        // A new adapter wrapping orderProductListVO is created on each initUI call.
        nslv_commodity.setAdapter(new OrderListAdapter(context,orderDetailsBean.orderProductListVO));
    }

    /**
     * Renders one product line per entry, using the list and context handed to LVBaseAdapter.
     */
    private class OrderListAdapter extends LVBaseAdapter<OrderDetailsBean> {

        public OrderListAdapter(Context context, List<OrderDetailsBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. Its views are looked up on
            // every call, so a recycled row is fully rebound below.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_new_order_detail_list, null);

            }
            ImageView iv_image=(ImageView)convertView.findViewById(R.id.iv_image);
            TextView tv_ssuName=(TextView)convertView.findViewById(R.id.tv_ssuName);
            TextView tv_ssuSkuSpecDesc=(TextView)convertView.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ordProductBuyPrice=(TextView)convertView.findViewById(R.id.tv_ordProductBuyPrice);
            TextView tv_number=(TextView)convertView.findViewById(R.id.tv_number);
            TextView tv_return_number=(TextView)convertView.findViewById(R.id.tv_return_number);
            TextView tv_ordMarketPrice=(TextView)convertView.findViewById(R.id.tv_ordMarketPrice);

            OrderDetailsBean orderDetailsBean=list.get(position);
            // Hidden first because a recycled row may still show the previous item's market price;
            // it reappears only when ordMarketPrice is present.
            tv_ordMarketPrice.setVisibility(View.GONE);
            if (notEmpty(orderDetailsBean.ordMarketPrice)) {
                tv_ordMarketPrice.setVisibility(View.VISIBLE);
                tv_ordMarketPrice.setText("￥" + orderDetailsBean.ordMarketPrice.amount);
                // OR-ing keeps the paint's existing flags while adding the strike-through.
                tv_ordMarketPrice.getPaint().setFlags(tv_ordMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
            }

            // The image URL is built from ssuImgMain through AppConfig.QiUrl; Glide shows the
            // placeholder while loading and the error image if the load fails.
            Glide.with(context).load(AppConfig.QiUrl(orderDetailsBean.ssuImgMain)).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(iv_image);
            tv_ssuName.setText(orderDetailsBean.ssuName);
            tv_ssuSkuSpecDesc.setText(orderDetailsBean.ssuSkuSpecDesc);
            tv_ordProductBuyPrice.setText("￥"+orderDetailsBean.ordProductBuyPrice.amount);
            tv_number.setText("x"+orderDetailsBean.ordProductNum.quantity);
            // returnNum.quantity is parsed as a number. "0" or "-1" hides the label, and "2" shows
            // 退x2. A null returnNum, a null quantity or text like "abc" throws; the catch below
            // hides the label.
            try {
                if (Double.parseDouble(orderDetailsBean.returnNum.quantity)<=0){
                    tv_return_number.setVisibility(View.GONE);
                }else{
                    tv_return_number.setVisibility(View.VISIBLE);
                    tv_return_number.setText("退x"+orderDetailsBean.returnNum.quantity);
                }
            }catch (Exception e){
                tv_return_number.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
