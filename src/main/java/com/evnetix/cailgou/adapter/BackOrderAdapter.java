/*
 * Renders a list of CommodityEntity items into rows of the order-list layout, showing return
 * number, return type, product image, name, price, time and totals. Taps on each row's group area
 * are forwarded by position to the inherited onItemClick listener, when one is set.
 */
package com.evnetix.cailgou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.utils.TimeUtils;

import java.util.List;

public class BackOrderAdapter extends LVBaseAdapter<CommodityEntity> {

    public BackOrderAdapter(Context context, List<CommodityEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; only a null view is inflated, and its child views are
        // looked up again on each bind.
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_order_list, null);
        }
        TextView tv_order_code = view.findViewById(R.id.tv_order_code);
        TextView tv_order_state = view.findViewById(R.id.tv_order_state);
        ImageView iv_image = view.findViewById(R.id.iv_image);
        ImageView iv_order_flag = view.findViewById(R.id.iv_order_flag);
        TextView tv_order_name = view.findViewById(R.id.tv_order_name);
        TextView tv_order_specif = view.findViewById(R.id.tv_order_specif);
        TextView tv_money = view.findViewById(R.id.tv_money);
        TextView tv_order_number = view.findViewById(R.id.tv_order_number);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_total_count = view.findViewById(R.id.tv_total_count);
        TextView tv_total_money = view.findViewById(R.id.tv_total_money);
        TextView tv_integral = view.findViewById(R.id.tv_integral);
        RelativeLayout rl_more = view.findViewById(R.id.rl_more);
        // The listener is replaced on every bind so a recycled row reports its current position
        // rather than the one it was first bound to.
        view.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(position);
                }
            }
        });

        final CommodityEntity entity = list.get(position);
        // The more-actions area is hidden on every row of this list.
        rl_more.setVisibility(View.GONE);
        tv_order_code.setText(entity.orderReturnNum);
        tv_order_state.setText(entity.returnType);
        // The image URL goes through AppConfig.QiUrl; Glide shows a placeholder while loading and
        // an error image if the load fails.
        Glide.with(context)
                .load(AppConfig.QiUrl(entity.getPrimeImageUrl()))
                .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image))
                .into(iv_image);

        // Falls back to getName() when productName is null or empty.
        if (!TextUtils.isEmpty(entity.productName)) {
            tv_order_name.setText(entity.productName);
        } else {
            tv_order_name.setText(entity.getName());
        }
        if (entity.isIntegralActivity) {
            tv_integral.setVisibility(View.GONE);
        } else {
            tv_integral.setVisibility(View.GONE);
        }
        tv_order_specif.setText(entity.description);
        tv_money.setText(entity.getSellingPrice());
        tv_time.setText(TimeUtils.getTime(entity.createTime));
        tv_order_number.setText(entity.firstProductQty);
        // A number of 3 shows as "共3件".
        tv_total_count.setText("共" + entity.number + "件");
        // The total is the raw price after a yen sign, so 12.5 shows as "合计金额:￥12.5".
        tv_total_money.setText("合计金额:￥" + entity.price);

        return view;
    }


}
