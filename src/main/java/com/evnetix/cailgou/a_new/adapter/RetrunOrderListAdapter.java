/*
 * Binds return orders into the same row layout as the order list: the first product's image, name,
 * spec and prices, the merchant name, the return type label, and the return quantity and amount.
 * The action buttons are hidden, so a row offers only a tap that opens the return details screen
 * by returnNo. The activity passed in serves as the Context for inflation and for starting that
 * screen.
 */
package com.evnetix.cailgou.a_new.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.activity.order.OrderDetailsReturnActivity;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.OrderListBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RetrunOrderListAdapter extends LVBaseAdapter<OrderListBean> {
    BaseActivity superFragment;
    View v;

    /**
     * The list goes to LVBaseAdapter, and getView reads items from it by position.
     */
    public RetrunOrderListAdapter(BaseActivity superFragment, List list, View v) {
        super(superFragment, list);
        this.superFragment = superFragment;
        this.v = v;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(superFragment, R.layout.item_new_order_list, null);
        }
        ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        TextView tv_partnerName = (TextView) convertView.findViewById(R.id.tv_partnerName);
        TextView tv_state = (TextView) convertView.findViewById(R.id.tv_state);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_ordProductSpec = (TextView) convertView.findViewById(R.id.tv_ordProductSpec);
        TextView tv_ordProductBuyPrice = (TextView) convertView.findViewById(R.id.tv_ordProductBuyPrice);
        RelativeLayout rl_ordProductSalePrice = (RelativeLayout) convertView.findViewById(R.id.rl_ordProductSalePrice);
        TextView tv_ordProductSalePrice = (TextView) convertView.findViewById(R.id.tv_ordProductSalePrice);
        TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);
        TextView tv_count_price = (TextView) convertView.findViewById(R.id.tv_count_price);
        // The layout is shared with the order list, so the button group ll_group is hidden on
        // every bind, including for recycled rows.
        convertView.findViewById(R.id.ll_group).setVisibility(View.GONE);
        convertView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return details are keyed by returnNo, not by the order number the order list
                // uses.
                superFragment.startActivity(new Intent(superFragment, OrderDetailsReturnActivity.class).putExtra("returnNo", list.get(position).returnNo));
            }
        });
        // Only the first product is shown, so orderProductListVO must not be empty.
        ImageLoader.getInstance().displayImage(AppConfig.QiUrl(list.get(position).orderProductListVO.get(0).ssuImgMain), iv_image);
        tv_name.setText(list.get(position).orderProductListVO.get(0).ssuName);
        tv_ordProductSpec.setText(list.get(position).orderProductListVO.get(0).ssuSkuSpecDesc);
        tv_ordProductBuyPrice.setText("￥" + list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount);
        // The quantity shows only when the first product has a returnNum. Visibility is set in
        // both branches because a recycled row may carry the other state.
        if (list.get(position).orderProductListVO.get(0).returnNum != null) {
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText("x " + list.get(position).orderProductListVO.get(0).returnNum.quantity);
        } else {
            tv_number.setVisibility(View.GONE);
        }
        tv_partnerName.setText(list.get(position).ordOrderMchName);
        tv_state.setText(list.get(position).returnTypeName);
        // The sale price row is hidden when its amount equals the buy amount, and shown with the
        // sale amount otherwise.
        if (list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount.equals(list.get(position).orderProductListVO.get(0).ordProductSalePrice.amount)) {
            rl_ordProductSalePrice.setVisibility(View.GONE);
        } else {
            rl_ordProductSalePrice.setVisibility(View.VISIBLE);
            tv_ordProductSalePrice.setText("￥" + list.get(position).orderProductListVO.get(0).ordProductSalePrice.amount);
        }
        // The summary uses return totals: returnTotalNum 2 with returnOrderPrice 25.00 gives "共 2
        // 件 退单金额：￥25.00".
        tv_count_price.setText("共 " + list.get(position).returnTotalNum.quantity + " 件 退单金额：￥" + list.get(position).returnOrderPrice.amount);
        return convertView;
    }
}
