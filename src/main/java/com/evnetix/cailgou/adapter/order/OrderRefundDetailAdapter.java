/*
 * Backs a list of refunded goods: getView inflates a row when no recycled view is given, caches
 * its five child views in a HolderView stored as the view's tag, then fills the row. Every row
 * gets the same fixed name, spec, price, count and default image whatever its position, so
 * getCount alone decides how many rows appear.
 */
package com.evnetix.cailgou.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.order.OrderBodyEntity;

import java.util.ArrayList;

/**
 * 退货商品列表适配器
 */

public class OrderRefundDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Width and height for item images, both read from the same dimension resource and truncated
     * from float to whole pixels.
     */
    private int[] imageSize;
    private ArrayList<OrderBodyEntity> listData;

    public OrderRefundDetailAdapter(Context context) {
        this.mContext = context;
        imageSize = new int[]{(int) mContext.getResources().getDimension(R.dimen.order_detail_img_size),
                (int) mContext.getResources().getDimension(R.dimen.order_detail_img_size)};
    }

    @Override
    public int getCount() {
        // One row per entity when listData is set; with listData null, four rows are reported.
        return listData != null ? listData.size() : 4;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        // Only a freshly inflated view needs the findViewById lookups; a recycled view already
        // carries its HolderView as the tag set just below.
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_refund_detail, null);
            holderView.nameText = (TextView) view.findViewById(R.id.adapter_order_refund_detail_name);
            holderView.pricetText = (TextView) view.findViewById(R.id.adapter_order_refund_detail_price);
            holderView.numberText = (TextView) view.findViewById(R.id.adapter_order_refund_detail_count);
            holderView.specText = (TextView) view.findViewById(R.id.adapter_order_refund_detail_spec);
            holderView.bodyImg = (ImageView) view.findViewById(R.id.adapter_order_refund_detail_img_itemicon);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        //假数据
        holderView.nameText.setText("标题");
        holderView.specText.setText("1kg/件");
        // Price and count labels are a string resource prefix followed by the number, e.g. the
        // price prefix then 153.00.
        holderView.pricetText.setText(mContext.getResources().getString(R.string.app_price) + "153.00");
        holderView.numberText.setText(mContext.getResources().getString(R.string.app_num) + "2");
        holderView.bodyImg.setImageResource(R.drawable.commodity_item_default);
        return view;
    }

    /**
     * Per-row cache of child views, so getView skips repeat lookups when a row view is recycled.
     */
    private class HolderView {
        /**
         * 商品名称
         */
        TextView nameText;
        /**
         * 商品规格
         */
        TextView specText;
        /**
         * 商品价钱
         */
        TextView pricetText;
        /**
         * 商品数量
         */
        TextView numberText;
        /**
         * 商品图片
         */
        ImageView bodyImg;
    }
}
