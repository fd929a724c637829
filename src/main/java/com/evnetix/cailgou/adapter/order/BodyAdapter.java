/*
 * Feeds a list with one row per OrderBodyEntity, inflating view_order once per new row and keeping
 * its child views in a HolderView stored as the row's tag. Each getView call fills in the name,
 * the price, a combined count and a product image loaded through XGlideUitl, or a default drawable
 * when no image path is given. A flag image is shown only on the first row, and its drawable
 * depends on the pay status fixed at construction. The list is held by reference, so changes to it
 * appear once the owner notifies the adapter.
 */
package com.evnetix.cailgou.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.order.OrderBodyEntity;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.util.ImageSizeTools;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.evnetix.cailgou.utils.ProveUtil;

import java.util.ArrayList;

public class BodyAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<OrderBodyEntity> listData;
	
    /**
     * Width and height in pixels, both read from order_img_size; used both for the server size
     * suffix in the image URL and for the loader's target size.
     */
    private int[] imageSize;
    /**
     * 0 selects the unpaid flag drawable; any other value selects the paid one.
     */
    private int payStatus;


	public BodyAdapter(Context context,ArrayList<OrderBodyEntity> listData,int payState){
		this.mContext = context;
		this.payStatus=payState;
		imageSize = new int[]{(int)context.getResources().getDimension(R.dimen.order_img_size),
				(int)context.getResources().getDimension(R.dimen.order_img_size)};
		this.listData=listData;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never reached for it.
		return listData!=null?listData.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// Recycled rows take their HolderView from the tag instead of repeating findViewById;
		// inflating with a null parent means the layout's root layout params are not applied.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_order, null);
			holderView.nameText = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			holderView.pricetText = (TextView) convertView
					.findViewById(R.id.tv_money);
			holderView.numberText = (TextView) convertView
					.findViewById(R.id.tv_order_code);
			holderView.bodyImg = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holderView.flagImg = (ImageView) convertView
					.findViewById(R.id.iv_order_flag);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		holderView.nameText.setText(listData.get(position).getName());
		holderView.pricetText.setText(mContext.getString(R.string.app_price)+ CommonTools.addDecimals(listData.get(position).getPrice()));
		// Both counts must be non-empty; they are parsed as integers and summed, e.g. num "2" and
		// qty "3" display as the app_num text followed by 5. A non-numeric value throws
		// NumberFormatException.
		if(!TextUtils.isEmpty(listData.get(position).getQty())&&!TextUtils.isEmpty(listData.get(position).getNum())){
			holderView.numberText.setText(mContext.getString(R.string.app_num)+ (Integer.valueOf(listData.get(position).getNum())+Integer.valueOf(listData.get(position).getQty())));
		}else{
			holderView.numberText.setText("");
		}
		


		if(ProveUtil.isTextEmpty(listData.get(position).getPrimeImageUrl())){
			holderView.bodyImg.setImageResource(R.drawable.commodity_item_default);
		}else{
			XGlideUitl.loadImage(mContext, holderView.bodyImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD+listData.get(position).getPrimeImageUrl()+
					ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED,imageSize[0],imageSize[1]), imageSize,
					DiskCacheStrategy.ALL, R.drawable.commodity_item_default,R.drawable.commodity_item_default,0,false);
		}

		// Visibility and drawable are set on every call because a recycled row keeps whatever the
		// previous position left on it.
		if(position==0){
			holderView.flagImg.setVisibility(View.VISIBLE);
		}else{
			holderView.flagImg.setVisibility(View.GONE);
		}
		if(payStatus==0){
			holderView.flagImg.setImageResource(R.drawable.order_flag_unpay);
		}else{
			holderView.flagImg.setImageResource(R.drawable.order_flag_pay);
		}
		return convertView;
	}
	private class HolderView {
		TextView nameText;
		TextView pricetText;
		TextView numberText;
		ImageView bodyImg;
		ImageView flagImg;
	}

}
