/*
 * Fills each row of a list of returned-goods records from a list of CommodityEntity, using the
 * same adapter_order_list row layout as the order list. getView inflates a row only when no
 * recycled view is passed in, looks up every child view again on each call, and sets the ll_group
 * tap to report the row position through onItemClick. It then copies the entity's fields into
 * those views. The list, context and onItemClick it reads are inherited from LVBaseAdapter.
 */
package com.evnetix.cailgou.a_new.activity.order.old.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.entity.home.CommodityEntity;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BackOrderAdapter extends LVBaseAdapter<CommodityEntity> {

    public BackOrderAdapter(Context con, List<CommodityEntity> list) {
        super(con, list);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; no holder is kept, so every findViewById below runs
        // again on each bind.
        if (view == null)
            view = View.inflate(context, R.layout.adapter_order_list, null);

        TextView tv_order_code = (TextView) view.findViewById(R.id.tv_order_code);//退货单号
        TextView tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);//退货类型
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        ImageView iv_order_flag = (ImageView) view.findViewById(R.id.iv_order_flag);//商品标签信息
        TextView tv_order_name = (TextView) view.findViewById(R.id.tv_order_name);
        TextView tv_order_specif = (TextView) view.findViewById(R.id.tv_order_specif);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        TextView tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_total_count = (TextView) view.findViewById(R.id.tv_total_count);
        TextView tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
        TextView tv_integral = (TextView) view.findViewById(R.id.tv_integral);
        RelativeLayout rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
        // The listener is set again on every bind, so the captured position always belongs to the
        // entity shown; with no onItemClick set, taps do nothing.
        view.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null)
                    onItemClick.onItemClick(position);
            }
        });

        CommodityEntity entity = list.get(position);
        // The "more" area of the shared layout is hidden in every return row.
        rl_more.setVisibility(View.GONE);

        tv_order_code.setText(entity.orderReturnNum);//订单号
        tv_order_state.setText(entity.returnType);//退款状态
        // The stored prime image path is turned into a full URL by HttpUrl.PingJieQiNiu before
        // ImageLoader loads it.
        ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(entity.getPrimeImageUrl()), iv_image);
        // An empty productName falls back to getName(), so a record with productName "" still
        // shows a name.
        if (!TextUtil.isEmpty(entity.productName))
            tv_order_name.setText(entity.productName);//商品名称
        else
            tv_order_name.setText(entity.getName());//商品名称

        if (entity.isIntegralActivity) {
            tv_integral.setVisibility(View.GONE);//是否是积分换购
        } else {
            tv_integral.setVisibility(View.GONE);//是否是积分换购
        }
        tv_order_specif.setText(entity.description);//规格
        tv_money.setText(entity.getSellingPrice());//价格
        tv_time.setText(TimeUtils.getTime(entity.createTime));//订单时间
        tv_order_number.setText(entity.firstProductQty);//数量
        // Example: number 3 is shown as "共3件".
        tv_total_count.setText("共" + entity.number + "件");//总件数
        // Example: a price of 12.5 is shown as "合计金额:￥12.5".
        tv_total_money.setText("合计金额:￥" + entity.price);//总金额
        return view;
    }

}
