/*
 * Supplies commodity cells to an AdapterView grid, reusing inflated cells through a holder kept in
 * each view's tag. The constructor fixes one square cell size from the screen width and the column
 * count. getView applies that size to the cell's frame, then fills the image, title and price from
 * the entry at the position. The context must be an Activity, because the constructor casts it to
 * read the screen width.
 */
package com.evnetix.cailgou.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.util.ImageSizeTools;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.evnetix.cailgou.utils.ProveUtil;

import java.util.ArrayList;

/**
 * 首页gridView适配器
 */
public class MiaoShaViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CommodityEntity> listData;
	private LinearLayout.LayoutParams layoutParams;
	private int[] imageSize;

	public MiaoShaViewAdapter(Context context, int columns,ArrayList<CommodityEntity> listData) {
		super();
		this.context = context;
		this.listData = listData;
		// Integer division comes first. With a 1080 pixel screen, 3 columns and dip2px returning
		// 30, each cell is 360 - 30 = 330 pixels square, and the same value sizes the image
		// request.
		int gridWidth = CommonTools.getScreenWidth((Activity) context) / columns - CommonTools.dip2px(context, 10);
		imageSize = new int[]{gridWidth, gridWidth};
		layoutParams = new LinearLayout.LayoutParams(gridWidth, gridWidth);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getView reads listData with no null check, so it only runs
		// for positions below this count.
		return listData == null ? 0 : listData.size();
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
		if(convertView == null) {
			holderView = new HolderView();
			// The cell is inflated without a parent, so the layout params for the grid are not
			// taken from its root. The fixed square params are set on the inner frame instead.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_gridview, null);
			holderView.layout = (FrameLayout) convertView.findViewById(R.id.adapter_home_gridview_layout);
			holderView.bodyImg = (ImageView) convertView.findViewById(R.id.adapter_home_gridview_img);
			holderView.allText = (TextView) convertView.findViewById(R.id.adapter_home_gridview_text);
			holderView.titleText = (TextView) convertView.findViewById(R.id.adapter_home_gridview_title);
			holderView.priceText = (TextView) convertView.findViewById(R.id.adapter_home_gridview_price);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// This runs on every call, reused cells included, and all cells share one LayoutParams
		// instance.
		holderView.layout.setLayoutParams(layoutParams);
		// 显示图片部分
		holderView.bodyImg.setVisibility(View.VISIBLE);
		// 隐藏默认文本
		holderView.allText.setVisibility(View.INVISIBLE);
		//显示商品图片URl
		if (ProveUtil.isTextEmpty(listData.get(position).getPrimeImageUrl())){
			// An empty image path shows the default drawable with no request. Otherwise the URL is
			// IMAGE_PAHT_HEAD, plus the path, plus a fixed-mode size suffix for the computed width
			// and height. The default drawable is passed for both drawable arguments.
			holderView.bodyImg.setImageResource(R.drawable.commodity_item_default);

		} else {
			XGlideUitl.loadImage(context, holderView.bodyImg,
					HttpUrl.getInstance().IMAGE_PAHT_HEAD + listData.get(position).getPrimeImageUrl() + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]), imageSize, DiskCacheStrategy.ALL, R.drawable.commodity_item_default, R.drawable.commodity_item_default, 0, false);
		}
		//显示商品标题
		holderView.titleText.setText(listData.get(position).getName());
		//显示商品价格
		holderView.priceText.setText(context.getString(R.string.app_price) + CommonTools.addDecimals(listData.get(position).getSellingPrice()));
		return convertView;
	}
	
	/**
	 * Stored in the cell's tag when it is inflated and read back for reused cells, so the
	 * findViewById lookups run only once per cell.
	 */
	class HolderView {
		private ImageView bodyImg;
		private TextView allText, priceText, titleText;
		private FrameLayout layout;
	}

}
