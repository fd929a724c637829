/*
 * Shows the payment options on an order confirmation screen, one row per OrderPayBean, with an
 * icon, the option's name and a check mark that follows the bean's isSelect flag. A tap is only
 * forwarded, by position, to the listener given to setOnItemClickListener. The adapter never
 * changes isSelect itself, so the caller has to update it and then call ref to redraw.
 */
package com.evnetix.cailgou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.bean.OrderPayBean;

import java.util.List;

public class ConfirmOrderPayAdapter extends LVBaseAdapter<OrderPayBean> {

    /**
     * Must be set before any row is tapped, since the row's click handler calls it without a null
     * check.
     */
    private OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        onItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick( int position);
    }


    public ConfirmOrderPayAdapter( Context context, List<OrderPayBean> list) {
        super(context,  list);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_confirm_pay, null);
        }
        View v = convertView.findViewById(R.id.v);
        ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        //isSelect
        ImageView iv_select = convertView.findViewById(R.id.iv_select);

        // ONLINE options hide the view v and get an icon chosen by paymentMethod; any other
        // payment type shows v with one fixed icon.
        if (list.get(position).paymentType.equals("ONLINE")) {
            v.setVisibility(View.GONE);
            if (list.get(position).paymentMethod.equals("CASH")) {
                iv_image.setImageResource(R.drawable.cart_payment_cash);
            } else if (list.get(position).paymentMethod.equals("WXPAY")) {
                iv_image.setImageResource(R.drawable.cart_payment_wx);

            } else if (list.get(position).paymentMethod.equals("ALLINPAY_ALI_ONLINE")) {
                iv_image.setImageResource(R.drawable.cart_payment_zfb);
            } else if (list.get(position).paymentMethod.equals("POS")) {
                iv_image.setImageResource(R.drawable.cart_payment_pos);
            } else if (list.get(position).paymentMethod.equals("ICBCEPAY")) {
                iv_image.setImageResource(R.drawable.cart_payment_icbc);
            }
        } else {
            v.setVisibility(View.VISIBLE);
            iv_image.setImageResource(R.drawable.cart_payment_cdfk);
        }
        // This Glide request targets the same ImageView, so its placeholder, the loaded
        // paymentImage or the error drawable replaces the icon set above.
        Glide.with(context).load(AppConfig.QiUrl(list.get(position).paymentImage)).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(iv_image);
        tv_title.setText(list.get(position).paymentMethodName);

        if (list.get(position).isSelect) {
            iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
        } else {
            iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
        }
        // The listener is attached again on every bind, so a recycled row reports its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick( position);
            }
        });

        return convertView;
    }

    /**
     * Redraws all rows, e.g. after the caller has moved isSelect from one option to another.
     */
    public void ref() {
        notifyDataSetChanged();
    }
}
