/*
 * Lists refund orders in a RecyclerView, one adapter_order_list_refund row per OrderRefundEntity.
 * Each row shows the order number, a refund flag, the colored order status, total cost, the
 * entity's price and creation time. A row tap reports the position stored in the row's tag to an
 * optional AdapterCallBackListener.
 */
package com.evnetix.cailgou.adapter.order;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.order.OrderRefundEntity;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.util.PublicTools;

import java.util.ArrayList;

public class OrderRefundAdapter extends RecyclerView.Adapter<OrderRefundAdapter.HolderView> {
	private ArrayList<OrderRefundEntity> listData;
	private Context context;

	public OrderRefundAdapter(Context context, ArrayList<OrderRefundEntity> listData) {
		this.context = context;
		this.listData = listData;
	}

	private AdapterCallBackListener listener;

	public void setListener(AdapterCallBackListener listener) {
		this.listener = listener;
	}

	public interface AdapterCallBackListener {
		void onItemClick(int position);
	}

	class HolderView extends RecyclerView.ViewHolder {
		@Bind(R.id.order_list_refund_code)
		TextView oederCodeText;
		@Bind(R.id.order_list_refund_status)
		TextView stateText;
		@Bind(R.id.order_list_refund_time)
		TextView timeText;
		@Bind(R.id.order_list_refund_price)
		TextView priceText;
		@Bind(R.id.order_list_refund_price_refund)
		TextView rePriceText;
		@Bind(R.id.order_list_refund_flag)
		TextView flagText;

		public HolderView(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	@Override
	public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
		return new HolderView(LayoutInflater.from(context).inflate(R.layout.adapter_order_list_refund, parent, false));
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return listData != null ? listData.size() : 0;
	}

	@Override
	public void onBindViewHolder(final HolderView holder, final int position) {
		// Stored on every bind so a recycled view reports its current position when tapped; the
		// listener is checked only at click time, so setListener may be called after binding.
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onItemClick((Integer) holder.itemView.getTag());
			}
		});
		holder.oederCodeText.setText(context.getResources().getString(R.string.order_list_code) + listData.get(position).getOrderNo());
		// Return status 0 selects the order_list_refund_status_no text; any other value, e.g. 1 or
		// 2, selects the yes text.
		if (listData.get(position).getReturnStatus() == 0) {
			holder.flagText.setText(context.getResources().getString(R.string.order_list_refund_status_no));
		} else {
			holder.flagText.setText(context.getResources().getString(R.string.order_list_refund_status_yes));
		}
		PublicTools.setColorText(holder.stateText, listData.get(position).getOrderStatus());
		// Total cost and price each get the app_price prefix ahead of their addDecimals result.
		holder.priceText.setText(context.getString(R.string.app_price) + CommonTools.addDecimals(listData.get(position).getTotalCost()));
		holder.rePriceText.setText(context.getString(R.string.app_price) + CommonTools.addDecimals(listData.get(position).getPrice()));
		holder.timeText.setText(listData.get(position).getCreateTime());
	}
}
