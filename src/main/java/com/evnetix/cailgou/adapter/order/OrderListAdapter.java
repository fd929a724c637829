/*
 * Shows one RecyclerView row per OrderEntity from adapter_order_list, with partnerName, a colored
 * status, creation time, item count and total cost. An order with more than one product gets a
 * strip of thumbnails built into contentLayout; otherwise a single-product block with name, price,
 * quantity and image is shown. A row click reaches AdapterCallBackListener with the position
 * stored in the row's tag. The clear and pay buttons report to OrderListButtomListener. Both
 * listeners are optional and are checked for null only at click time.
 */
package com.evnetix.cailgou.adapter.order;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.order.OrderBodyEntity;
import com.evnetix.cailgou.entity.order.OrderEntity;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.util.ImageSizeTools;
import com.evnetix.cailgou.util.PublicTools;
import com.evnetix.cailgou.util.TextUtil;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.evnetix.cailgou.utils.ProveUtil;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.holder> {
	private ArrayList<OrderEntity> listData;
	private Context context;
	/**
	 * Pixel size for the thumbnails and the single-product image, both read from order_img_size.
	 */
	private int[] imageSize;
	/**
	 * One instance is shared by every thumbnail in the strip: 60dp square, with a 12dp left margin
	 * and 10dp top and bottom margins, converted to pixels once at construction.
	 */
	private LinearLayout.LayoutParams params;

	public void setOrderListButtomListener(OrderListButtomListener orderListButtomListener) {
		this.orderListButtomListener = orderListButtomListener;
	}

	/**
	 * Public and also settable through setOrderListButtomListener; it is read only when a button
	 * is tapped, so it can be set after binding.
	 */
	public OrderListButtomListener orderListButtomListener;

	public OrderListAdapter(Context context, ArrayList<OrderEntity> listData){
		this.context = context;
		this.listData = listData;
		this.imageSize = new int[]{(int)context.getResources().getDimension(R.dimen.order_img_size),
				(int)context.getResources().getDimension(R.dimen.order_img_size)};
		params = new LinearLayout.LayoutParams(CommonTools.dip2px(context,60),CommonTools.dip2px(context,60));

		params.setMargins(CommonTools.dip2px(context,12),CommonTools.dip2px(context,10),0,CommonTools.dip2px(context,10));
	}

	private AdapterCallBackListener listener;

	public void setListener(AdapterCallBackListener listener){
		this.listener = listener;
	}

	@Override
	public holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false lets the layout's own params apply
		// while the RecyclerView attaches the view itself.
		return new holder(LayoutInflater.from(context).inflate(R.layout.adapter_order_list, parent,false));
	}

	@Override
	public int getItemCount() {
		return listData!=null?listData.size():0;
	}

	@Override
	public void onBindViewHolder(final holder viewHolder, final int position) {
		// The tag is rewritten on every bind, so the click handler reports the position this
		// recycled view was last bound to, not a value captured in the closure.
		viewHolder.itemView.setTag(position);
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)listener.onItemClick((Integer) viewHolder.itemView.getTag());
			}
		});

		// iv_miaosha is hidden when issekill is empty or exactly "0"; any other value, e.g. "1",
		// shows it.
		if(TextUtil.isEmpty(listData.get(position).issekill) || listData.get(position).issekill.equals("0")){
			viewHolder.iv_miaosha.setVisibility(View.GONE);
		}else{
			viewHolder.iv_miaosha.setVisibility(View.VISIBLE);
		}


		viewHolder.oederCodeText.setText(listData.get(position).partnerName);
		// The status text and its color are left to PublicTools, which is given the integer order
		// status.
		PublicTools.setColorText(viewHolder.stateText,listData.get(position).getOrderStatus());
		viewHolder.timeText.setText(listData.get(position).getCreateTime());
		viewHolder.totalText.setText(context.getString(R.string.order_list_total_text1)+ listData.get(position).getNum()
				+context.getString(R.string.order_list_total_text2));
		viewHolder.totalPriceText.setText(context.getString(R.string.app_price)+ CommonTools.addDecimals(listData.get(position).getTotalCost()));


		viewHolder.specText.setText(listData.get(position).specifications);

		// Two or more products build the thumbnail strip; otherwise the first product is read
		// directly. The products list must therefore be non-null and hold at least one entry, or
		// binding throws.
		if(listData.get(position).getProductsList().size() > 1){
			viewHolder.contentLayout.setVisibility(View.VISIBLE);
			viewHolder.oneItemLayout.setVisibility(View.GONE);


			// The cast requires the adapter's context to be an Activity, or it throws
			// ClassCastException; the strip is given at least the screen width.
			viewHolder.contentLayout.setMinimumWidth(CommonTools.getScreenWidth((Activity) context));
			// Clearing first stops thumbnails from a previously bound order piling up in a
			// recycled row; with 3 products the strip ends with exactly 3 ImageViews.
			viewHolder.contentLayout.removeAllViews();
			for (int i = 0 ; i < listData.get(position).getProductsList().size() ; i++){

				ImageView imageview = new ImageView(context);
				imageview.setLayoutParams(params);
				if(ProveUtil.isTextEmpty(listData.get(position).getProductsList().get(i).getPrimeImageUrl())){
					imageview.setImageResource(R.drawable.commodity_item_default);
				}else{
					XGlideUitl.loadImage(context, imageview, HttpUrl.getInstance().IMAGE_PAHT_HEAD+listData.get(position).getProductsList().get(i).getPrimeImageUrl()+
							ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]), imageSize,
							DiskCacheStrategy.ALL, R.drawable.commodity_item_default,R.drawable.commodity_item_default,0,false);
				}
				viewHolder.contentLayout.addView(imageview);
			}

			// The strip has its own click handler that reads the same tag, so tapping it triggers
			// onItemClick just like tapping the rest of the row.
			viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)listener.onItemClick((Integer) viewHolder.itemView.getTag());
				}
			});
		}else{
			viewHolder.contentLayout.setVisibility(View.GONE);
			viewHolder.oneItemLayout.setVisibility(View.VISIBLE);
			viewHolder.nameText.setText(listData.get(position).getProductsList().get(0).getName());
			viewHolder.pricetText.setText(context.getString(R.string.app_price)
					+ CommonTools.addDecimals(listData.get(position).getProductsList().get(0).getPrice()));
			// Both qty and num must be non-empty, but only qty is shown here, whereas BodyAdapter
			// shows their sum.
			if(!TextUtils.isEmpty(listData.get(position).getProductsList().get(0).getQty())&&
					!TextUtils.isEmpty(listData.get(position).getProductsList().get(0).getNum())){
				viewHolder.numberText.setText(context.getString(R.string.app_num)
						+ listData.get(position).getProductsList().get(0).getQty());
			}else{
				viewHolder.numberText.setText("");
			}



			if(ProveUtil.isTextEmpty(listData.get(position).getProductsList().get(0).getPrimeImageUrl())){
				viewHolder.bodyImg.setImageResource(R.drawable.commodity_item_default);
			}else{
				XGlideUitl.loadImage(context, viewHolder.bodyImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD+listData.get(position).getProductsList().get(0).getPrimeImageUrl()+
						ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED,imageSize[0],imageSize[1]), imageSize,
						DiskCacheStrategy.ALL, R.drawable.commodity_item_default,R.drawable.commodity_item_default,0,false);
			}
		}

		//	未支付
		if(listData.get(position).getOrderStatus()==1&& listData.get(position).getPaymentStatus()==0){
			// The button block is shown only for order status 1 with payment status 0; every other
			// combination hides it.
			viewHolder.rl_more.setVisibility(View.VISIBLE);
		}else{
			viewHolder.rl_more.setVisibility(View.GONE);
		}

		// Unlike the row click, both buttons report the position captured when this bind ran, not
		// the tag.
		viewHolder.tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(orderListButtomListener!=null){
					orderListButtomListener.orderListButtonClearListener(position);
				}
			}
		});
		viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(orderListButtomListener!=null){
					orderListButtomListener.orderListButtonPayListener(position);
				}
			}
		});

	}

	/**
	 * Receives the adapter position of a tapped row or thumbnail strip.
	 */
	public interface AdapterCallBackListener{
		void onItemClick(int position);
	}

	/**
	 * The fields have no access modifier so the binder class in this package can assign them;
	 * ButterKnife.bind fills them in the constructor, before any onBindViewHolder call.
	 */
	class holder extends  RecyclerView.ViewHolder{
		@Bind(R.id.tv_order_code)
		TextView oederCodeText;
		@Bind(R.id.tv_order_state)
		TextView stateText;
		@Bind(R.id.tv_time)
		TextView timeText;
		@Bind(R.id.tv_total_count)
		TextView totalText;
		@Bind(R.id.tv_total_money)
		TextView totalPriceText;
		@Bind(R.id.iv_miaosha)
		ImageView iv_miaosha;
		@Bind(R.id.underway_content_layout)
		LinearLayout contentLayout;
		@Bind(R.id.view_order_layout)
		LinearLayout oneItemLayout;
		@Bind(R.id.tv_order_name)
		TextView nameText;
		@Bind(R.id.tv_order_specif)
		TextView specText;
		@Bind(R.id.tv_money)
		TextView pricetText;
		@Bind(R.id.tv_order_number)
		TextView numberText;
		@Bind(R.id.iv_image)
		ImageView bodyImg;
		@Bind(R.id.rl_more)
		RelativeLayout rl_more;
		@Bind(R.id.tv_clear)
		TextView tv_clear;
		@Bind(R.id.tv_pay)
		TextView tv_pay;

		public holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this,itemView);
		}
	}

	/**
	 * Callbacks for the clear and pay buttons, each given the position captured at bind time.
	 */
	public interface OrderListButtomListener {

		void orderListButtonClearListener(int position);

		void orderListButtonPayListener(int position);
	}
}
