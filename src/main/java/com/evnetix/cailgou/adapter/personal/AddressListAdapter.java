/*
 * Shows saved delivery addresses in a RecyclerView and turns taps into callbacks.
 * onCreateViewHolder inflates a row and HolderView binds its six text views through ButterKnife;
 * onBindViewHolder fills name, phone, address and the default-address selected state, then
 * attaches four click handlers. Each handler reads the row position from the item view's tag and
 * passes it to the AddressAdapterListener given to setListener, doing nothing while no listener is
 * set.
 */
package com.evnetix.cailgou.adapter.personal;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.personal.AddressEntity;

import java.util.ArrayList;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.HolderView> {

    /**
     * Kept by reference as passed to the constructor; a null list yields zero rows.
     */
    private ArrayList<AddressEntity> listData;
    private AddressAdapterListener listener;

    /**
     * Handlers check the listener at click time, so a listener set after rows are bound still
     * receives their taps.
     */
    public void setListener(AddressAdapterListener listener) {
        this.listener = listener;
    }

    public AddressListAdapter(ArrayList<AddressEntity> listData) {
        this.listData = listData;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public void onBindViewHolder(final HolderView holder, final int position) {
        //防止地址item错乱。在适配器里重新为Item设置一次Tag
        holder.itemView.setTag(position);
        //收货人
        holder.nameText.setText(listData.get(position).getName());
        //电话
        holder.phoneText.setText(listData.get(position).getPhone());
        //收货地址
        holder.addressText.setText(listData.get(position).getAddressDetails());
        //是否为默认地址
        if (listData.get(position).getDefaultState() == 1) {
            holder.defaultText.setSelected(true);
        } else {
            holder.defaultText.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick((Integer) holder.itemView.getTag());
            }
        });

        //设置默认按钮点击事件
        holder.defaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemDefaultClick(view, (Integer) holder.itemView.getTag());
                }
            }
        });
        //删除按钮点击事件
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemDeleteClick(view, (Integer) holder.itemView.getTag());
                }
            }
        });
        //编辑按钮点击事件
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemEditClick(view, (Integer) holder.itemView.getTag());
                }
            }
        });
    }

    /**
     * The fields must stay non-private because AddressListAdapter$HolderView$$ViewBinder assigns
     * them directly when ButterKnife.bind runs in the constructor.
     */
    class HolderView extends RecyclerView.ViewHolder {
        @Bind(R.id.address_list_name)
        TextView nameText;
        @Bind(R.id.address_list_phone)
        TextView phoneText;
        @Bind(R.id.address_list_detail)
        TextView addressText;
        @Bind(R.id.address_list_default)
        TextView defaultText;
        @Bind(R.id.address_list_edit)
        TextView editText;
        @Bind(R.id.address_list_delete)
        TextView deleteText;

        public HolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for row taps; each index is the adapter position read from the item view's tag,
     * and the View argument is the tapped button.
     */
    public interface AddressAdapterListener {
        /**
         * 装有地址item的点击事件
         *
         * @param index
         */
        void onItemClick(int index);

        /**
         * 默认按钮的点击事件
         *
         * @param view
         * @param index
         */
        void onItemDefaultClick(View view, int index);

        /**
         * 编辑按钮的点击事件
         *
         * @param view
         * @param index
         */
        void onItemEditClick(View view, int index);

        /**
         * 删除按钮的点击事件
         *
         * @param view
         * @param index
         */
        void onItemDeleteClick(View view, int index);
    }
}
