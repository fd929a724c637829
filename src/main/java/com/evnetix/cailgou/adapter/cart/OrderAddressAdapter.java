/*
 * Lists delivery addresses for order creation in a RecyclerView, one row per AddressEntity showing
 * the name, phone, address detail and a selected mark. Row taps go by position to an optional
 * listener set through setListener. The adapter never changes the selection itself, so a new
 * selection shows only after the entities are updated and the adapter is notified.
 */
package com.evnetix.cailgou.adapter.cart;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.personal.AddressEntity;
import com.evnetix.cailgou.interfaces.main.onRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * 创建订单 地址列表
 */

public class OrderAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AddressEntity> list;

    public void setListener(onRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    private onRecyclerItemClickListener listener;

    /**
     * Keeps the caller's list reference, so later changes to that list appear once the adapter is
     * notified.
     */
    public OrderAddressAdapter(ArrayList<AddressEntity> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the row gets the parent's layout params;
        // the RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_address_item, parent, false);
        OrderAddressHolder holder = new OrderAddressHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderAddressHolder addressHolder = (OrderAddressHolder) holder;
        AddressEntity entity = list.get(position);
        addressHolder.nameText.setText(entity.getName());
        addressHolder.phoneText.setText(entity.getPhone());
        addressHolder.addressText.setText(entity.getAddressDetail());

        // Only isSelected == 1 counts as selected. Both branches set an image, so a recycled row
        // never keeps the previous row's mark.
        if(entity.getIsSelected() == 1) {
            addressHolder.check.setImageResource(R.drawable.address_defaul_yes);
        }else {
            addressHolder.check.setImageResource(R.drawable.addres_defaul_no);
        }
        // Replaced on every bind. A tap reports a null view and the position captured at bind
        // time, and does nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) listener.recyclerItemClick(null,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list != null ? list.size() : 0;
    }

    /**
     * Inner holder class; ButterKnife fills its fields from the item view when the holder is
     * constructed.
     */
    class OrderAddressHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.order_address_name)
        TextView nameText;
        @Bind(R.id.order_address_phone)
        TextView phoneText;
        @Bind(R.id.order_address_detail)
        TextView addressText;
        @Bind(R.id.order_address_check)
        ImageView check;

        public OrderAddressHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
