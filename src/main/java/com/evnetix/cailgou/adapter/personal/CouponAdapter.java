/*
 * Fills coupon rows for a list view from the CouponBean list held by LVBaseAdapter. getView reuses
 * or inflates the row, looks up its child views on every call, writes amount, threshold, name and
 * validity period, then picks the background and stamp image from useStatus. The public isUsable
 * flag is checked last and sets the final background of every row.
 */
package com.evnetix.cailgou.adapter.personal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.entity.CouponBean;

import java.util.List;

/**
 * 优惠券适配器
 */
public class CouponAdapter extends LVBaseAdapter<CouponBean> {

    /**
     * Read on each getView call, so a change shows only once rows are redrawn; true gives every
     * row ticket_bg_02, false ticket_bg_01.
     */
    public boolean isUsable = false;  // 优惠券是否可用

    public CouponAdapter(Context context, List<CouponBean> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_coupon_item, null);
        }
        LinearLayout ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
        TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        TextView tv_discounts = (TextView) convertView.findViewById(R.id.tv_discounts);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        ImageView iv_image  = (ImageView) convertView.findViewById(R.id.iv_image);

        //优惠券面值
        tv_money.setText("￥" + list.get(position).cutMoney);
        //具体优惠
        tv_discounts.setText("满" + list.get(position).arriveMoney + "元可用");
        //优惠券名称
        tv_name.setText(list.get(position).couponName);
        //优惠券效力时间
        tv_time.setText(list.get(position).beginTime + "　至　" + list.get(position).endTime);
        //优惠券样式
        if (list.get(position).useStatus.equals("0")) {
            ll_bg.setBackgroundResource(R.drawable.ticket_bg_01);
            iv_image.setVisibility(View.GONE);
        } else if (list.get(position).useStatus.equals("1")) {
            ll_bg.setBackgroundResource(R.drawable.ticket_bg_02);
            iv_image.setVisibility(View.VISIBLE);
            iv_image.setImageResource(R.drawable.icon_zhang_shiyong);
        } else if (list.get(position).useStatus.equals("2")) {
            ll_bg.setBackgroundResource(R.drawable.ticket_bg_02);
            iv_image.setVisibility(View.VISIBLE);
            iv_image.setImageResource(R.drawable.icon_zhang_guoqi);
        }
        if(isUsable){
            ll_bg.setBackgroundResource(R.drawable.ticket_bg_02);
        }else{
            ll_bg.setBackgroundResource(R.drawable.ticket_bg_01);
        }
        return convertView;
    }
}
