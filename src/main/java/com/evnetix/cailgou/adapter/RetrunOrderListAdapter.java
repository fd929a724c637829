/*
 * Builds each row of a return-order list from OrderListBean entries, reusing the regular order row
 * layout but hiding its ll_group section and filling it with return fields. Tapping a row opens
 * the return-details screen for that entry's returnNo. Each row shows the first product, the
 * merchant name, the return type, the total returned quantity and the return order price.
 */
package com.evnetix.cailgou.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.OrderListBean;
import com.evnetix.cailgou.ui.activity.order.OrderDetailsReturnActivity;
import com.evnetix.cailgou.utils.NumUtils;

import java.util.List;

/**
 * Each entry needs a non-empty orderProductListVO and non-null returnTotalNum and
 * returnOrderPrice, which getView reads directly.
 */
public class RetrunOrderListAdapter extends LVBaseAdapter<OrderListBean> {
    BaseActivity superFragment;
    View v;


    public RetrunOrderListAdapter(BaseActivity superFragment, List list, View v) {
        super(superFragment, list);
        this.superFragment = superFragment;
        this.v = v;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reused rows skip inflation. Because ll_group is hidden and tv_number is set to visible
        // or gone on every call, recycled rows carry none of this state over.
        if (convertView == null) {
            convertView = View.inflate(superFragment, R.layout.item_new_order_list, null);
        }
        final ImageView iv_image = convertView.findViewById(R.id.iv_image);
        final TextView tv_partnerName = convertView.findViewById(R.id.tv_partnerName);
        final TextView tv_state = convertView.findViewById(R.id.tv_state);
        final TextView tv_name = convertView.findViewById(R.id.tv_name);
        final TextView tv_ordProductSpec = convertView.findViewById(R.id.tv_ordProductSpec);
        final TextView tv_ordProductBuyPrice = convertView.findViewById(R.id.tv_ordProductBuyPrice);
        final TextView tv_number = convertView.findViewById(R.id.tv_number);
        final TextView tv_allCount = convertView.findViewById(R.id.tv_allCount);
        final TextView tv_allPriceText = convertView.findViewById(R.id.tv_allPriceText);
        final TextView tv_allPrice = convertView.findViewById(R.id.tv_allPrice);
        // Hidden on every row, so none of that section's content appears in the return list.
        convertView.findViewById(R.id.ll_group).setVisibility(View.GONE);


        // Reads the entry at click time and passes its returnNo, not the order number, to the
        // details screen.
        convertView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                superFragment.startActivity(new Intent(superFragment, OrderDetailsReturnActivity.class)
                        .putExtra("returnNo", list.get(position).returnNo));
            }
        });
        Glide.with(superFragment).load(AppConfig.QiUrl(list.get(position).orderProductListVO.get(0).ssuImgMain)).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(iv_image);
        tv_name.setText(list.get(position).orderProductListVO.get(0).ssuName);
        tv_ordProductSpec.setText(list.get(position).orderProductListVO.get(0).ssuSkuSpecDesc);
        // Unlike the order list, the buy price is a plain "￥" string with no getSpannable styling.
        tv_ordProductBuyPrice.setText("￥" + list.get(position).orderProductListVO.get(0).ordProductBuyPrice.amount);

        // returnNum can be null for a product, and the count is then hidden. Otherwise it is shown
        // truncated, so a quantity of "2.0" shows "x 2".
        if (list.get(position).orderProductListVO.get(0).returnNum != null) {
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText("x " + (int) Double.parseDouble(list.get(position).orderProductListVO.get(0).returnNum.quantity));
        } else {
            tv_number.setVisibility(View.GONE);
        }

        tv_partnerName.setText(list.get(position).ordOrderMchName);
        tv_state.setText(list.get(position).returnTypeName);
        // The total returned quantity is truncated the same way, so "5.0" gives "共 5 件".
        int allNum = (int) Double.parseDouble(list.get(position).returnTotalNum.quantity);
        tv_allCount.setText("共 " + allNum + " 件");
        // Replaces the layout's total label with the return-total text, because the price below is
        // the return order price.
        tv_allPriceText.setText("退单合计：");
        tv_allPrice.setText(NumUtils.getSpannable(context, "￥" + list.get(position).returnOrderPrice.amount));//合计

        return convertView;
    }

}
