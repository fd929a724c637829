/*
 * Binds a list of CommodityEntity records to RecyclerView cards. Each card shows the image, name,
 * labels, price, activity price and purchase limit, plus either the purchased count or the stock.
 * onCreateViewHolder inflates one layout and lets ButterKnife fill a HomeHolder. onBindViewHolder
 * tags the card with its position and passes the entity to setCommodityData. Taps on the card and
 * on the collect icon go to the listener set by setListener, while the cart icon opens a cart
 * dialog or shows a toast, depending on stock.
 */
package com.evnetix.cailgou.adapter.home;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.SampleApplicationLike;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.interfaces.home.onCollectOrZoomClickListener;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.util.MsLoadImage;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.app.AppContext;

import java.math.BigDecimal;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Must be non-null, since getItemCount and onBindViewHolder read it without a check.
	 */
	private List<CommodityEntity> cList;
	private int[] imageSize;
	private Context mContext;
	protected onCollectOrZoomClickListener collectListener;
	/**
	 * When true, each card shows the purchased quantity; when false, that view is hidden and only
	 * gets the stock text.
	 */
	private boolean isCommon = false;
	SampleApplicationLike app;
	Activity activity;
	View v;
	/**
	 * AppContext.mMainContext must already be set, because the image size is read from its
	 * resources here.
	 */
	public HomeAdapter(List<CommodityEntity> list, Activity activity, View v) {
		cList = list;
		imageSize = new int[]{(int) AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size),
				(int) AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size)};
		
		app = SampleApplicationLike.getContext();
		this.activity = activity;
		this.v = v;
	}
	
	public void setCommonData(boolean isCommon) {
		this.isCommon = isCommon;
	}

	public void setListener(onCollectOrZoomClickListener listener){
		collectListener = listener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stored for the price text in setCommodityData. RecyclerView creates a holder before
		// binding it, so the field is set by the time it is read.
		mContext = parent.getContext();
		return new HomeHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_home_item_list, parent, false));
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The tag is rewritten on every bind and read when a click happens, so the listeners
		// report the position this card was last bound to.
		holder.itemView.setTag(position);
		final CommodityEntity commodityEntity = cList.get(position);
		if (commodityEntity != null) {
			HomeHolder mHolder = (HomeHolder) holder;
			setCommodityData(mHolder, commodityEntity);
		}
		
	}
	
	@Override
	public int getItemCount() {
		return cList.size();
	}
	
	private void setCommodityData(final HomeHolder holder, final CommodityEntity data) {
		MsLoadImage.loadImage(data.getPrimeImageUrl(), holder.image);

		if (data.isFullCutActivity) {
			holder.fullImg.setVisibility(View.VISIBLE);
		}else{
			holder.fullImg.setVisibility(View.GONE);
		}

		// Only a value of 1 shows the collected icon; any other value shows the uncollected one.
		if (data.getFavorite() == 1) {
			holder.collectImg.setImageResource(R.drawable.commodity_collect);
		} else {
			holder.collectImg.setImageResource(R.drawable.commodity_not_collect);
		}

		holder.name.setText(data.getName());
		if (TextUtil.isEmpty(data.getSubtitle())) {
			holder.label.setVisibility(View.GONE);
		} else {
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setText(data.getSubtitle());
		}
		holder.standard.setText(data.getSpecif());
		
		if (data.isIntegralActivity){
			holder.tv_jifen.setVisibility(View.GONE);
		}else{
			holder.tv_jifen.setVisibility(View.GONE);
		}

		if (data.isCouponActivity){
			holder.tv_youhuijuan.setVisibility(View.VISIBLE);
		}else{
			holder.tv_youhuijuan.setVisibility(View.GONE);
		}

		if (data.isFullCutActivity){
			holder.tv_manjian.setVisibility(View.VISIBLE);
		}else{
			holder.tv_manjian.setVisibility(View.GONE);
		}

		// Example: with isCommon true, num 3 and unit 箱 give 已购3箱. With it false, a stock of 12
		// and an empty unit give 库存12件.
		if (isCommon) {
			holder.sold.setVisibility(View.VISIBLE);
			holder.sold.setText("已购" + data.getNum() + data.getProductUnit());//购买数量+单位
		} else {
			holder.sold.setVisibility(View.GONE);
			/**
			 * 如果TextUtils.isEmpty("" + data.getStorageQty())这个符合0，否则data.getStorageQty()
			 * data.getProductUnit()根Textutils一样
			 */
			holder.sold.setText(
					"库存" + (TextUtils.isEmpty("" + data.getStorageQty()) ? 0 : data.getStorageQty())
							+ (TextUtils.isEmpty(data.getProductUnit()) ? "件" : data.getProductUnit()));
		}

		holder.price.setText(mContext.getResources().getString(R.string.app_price)
				+ CommonTools.addDecimals(data.getSellingPrice()));

		// Set on every bind so a recycled card's cart icon acts on the entity now shown, not the
		// one it showed before.
		holder.iv_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(data.getStorageQty() > 0 || data.getStorageQty() > 0){
					XDbUtils.showCommodityCartDialog(activity,data,v, null,"加入购物车");
				} else {
					app.toast("库存不足,请稍后重试");
				}
			}
		});
		// A stock of zero or below shows the shield and the out-of-stock image. INVISIBLE rather
		// than GONE keeps their space in the layout when they are hidden.
		if (data.getStorageQty() > 0) {
			holder.shield.setVisibility(View.INVISIBLE);
			holder.notNumImg.setVisibility(View.INVISIBLE);
		} else {
			holder.shield.setVisibility(View.VISIBLE);
			holder.notNumImg.setVisibility(View.VISIBLE);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (collectListener != null) {
					collectListener.onItemClick((Integer) holder.itemView.getTag(),data);
				}
			}
		});
		holder.collectImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (collectListener != null) {
					collectListener.collectClick((Integer) holder.itemView.getTag(),data);
				}
			}
		});


		//判断数据中是否有活动价格
		if (BigDecimal.ZERO.compareTo(data.activityPrice) == 0){
			// Reached when activityPrice compares equal to zero. compareTo ignores scale, so 0.00
			// also hides the row, and a null activityPrice would throw.
			holder.rl_activity_price.setVisibility(View.GONE);
		}else {
			holder.rl_activity_price.setVisibility(View.VISIBLE);
			// Example: an activity price of 9.90 is shown as ￥ 9.90.
			holder.home_item_activity_price.setText("￥ "+data.activityPrice.toString());
		}

		//判断是否有限购
		if (data.limitStatus == 1){
			// Only limitStatus 1 shows the limit, and a limitNum of 2 is shown as 限购 x2.
			holder.tv_xiangou_number.setVisibility(View.VISIBLE);
			holder.tv_xiangou_number.setText("限购 x"+data.limitNum);
		}else {
			holder.tv_xiangou_number.setVisibility(View.GONE);
		}


	}
	/**
	 * Every position gets the default view type, so each holder comes from onCreateViewHolder as a
	 * HomeHolder and the cast in onBindViewHolder holds.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	static class HomeHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.home_item_img)
		ImageView image;
		@Bind(R.id.home_item_full)
		ImageView fullImg;
		@Bind(R.id.home_item_not_num)
		ImageView notNumImg;
		@Bind(R.id.home_item_collect)
		ImageView collectImg;
		@Bind(R.id.home_item_name)
		TextView name;
		@Bind(R.id.home_item_label)
		TextView label;
		@Bind(R.id.home_item_standard)
		TextView standard;
		@Bind(R.id.tv_jifen)
		TextView tv_jifen;
		@Bind(R.id.tv_youhuijuan)
		TextView tv_youhuijuan;
		@Bind(R.id.tv_manjian)
		TextView tv_manjian;
		@Bind(R.id.home_item_sold)
		TextView sold;
		@Bind(R.id.home_item_price)
		TextView price;
		@Bind(R.id.iv_cart)
		ImageView iv_cart;
		@Bind(R.id.home_item_shield)
		TextView shield;

		@Bind(R.id.rl_activity_price)
		RelativeLayout rl_activity_price;//活动价文字和Price布局父布局
		@Bind(R.id.home_item_activity_price)
		TextView home_item_activity_price;//活动价格
		@Bind(R.id.tv_xiangou_number)
		TextView tv_xiangou_number;//限购字样
		public HomeHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
