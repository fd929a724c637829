/*
 * Feeds a grid of ReclassifyEntity cells, each showing a name and an icon loaded from the image
 * server. The icon size is read once in the constructor from home_img_size. That size serves
 * twice: in the MODE_FIXED size suffix added to the image URL, and in the size passed to the image
 * loader. Cells are reused through a ViewHolder stored as the view's tag, so each getView call
 * only rebinds the text and image.
 */
package com.evnetix.cailgou.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.category.ReclassifyEntity;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.util.ImageSizeTools;
import com.evnetix.cailgou.app.AppContext;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.evnetix.cailgou.utils.ProveUtil;

import java.util.ArrayList;

public class CategoryGridViewAdapter extends BaseAdapter {
	private int[] imageSize;
	private Context context;
	private ArrayList<ReclassifyEntity> list;

	public CategoryGridViewAdapter(Context context,ArrayList<ReclassifyEntity> list) {
		super();
		this.context = context;
		// Width and height are both home_img_size, read through AppContext.mMainContext rather
		// than the passed context, and truncated from float pixels to int.
		imageSize = new int[]{(int) AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size),
				(int) AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size)};
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	//用来保存每条数据中的各个控件
	private class ViewHolder{

		private TextView itemName;

		private ImageView iconImg;

		private LinearLayout ll_group;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//为每条数据绑定视图
		ViewHolder viewHolder = null;
		// The first use of a cell inflates the layout and caches its three views; a recycled view
		// gets its holder back through getTag instead.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_category_gridview, null);
			viewHolder.iconImg =  (ImageView) convertView.findViewById(R.id.adapter_category_gridview_img);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.adapter_category_gridview_text);
			viewHolder.ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
			convertView.setTag(viewHolder); //通过setTag将ViewHolder和convertView绑定
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.itemName.setText(list.get(position).getName());
		// A blank icon path shows the default drawable directly. This also replaces any image left
		// behind by a recycled cell.
		if(ProveUtil.isTextEmpty(list.get(position).getIcon())){
			viewHolder.iconImg.setImageResource(R.drawable.commodity_item_default);
		}else{
			// The URL is the image path prefix, then the icon path, then the size suffix built for
			// imageSize.
			String url = HttpUrl.getInstance().IMAGE_PAHT_HEAD + list.get(position).getIcon()
					+ ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]);
			// Passes DiskCacheStrategy.ALL, Glide's setting that caches both the source and the
			// resized image on disk, together with the default drawable.
			XGlideUitl.loadImage(context,viewHolder.iconImg,url,imageSize, DiskCacheStrategy.ALL
					,R.drawable.commodity_item_default,R.drawable.commodity_item_default,0,false);
		}
		return convertView;
	}
}
