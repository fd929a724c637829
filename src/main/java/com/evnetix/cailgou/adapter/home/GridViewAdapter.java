/*
 * Fills a GridView with square product cells sized from the screen width and column count, and
 * reuses inflated cells through a HolderView kept in each view's tag. Every position before the
 * last shows one CommodityEntity's image, name and price. The last position hides the image and
 * shows the allText view instead, so the last list entry's own data fills no cell.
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

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CommodityEntity> listData;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Width and height sent to the image server and Glide, kept equal to the cell size.
     */
    private int[] imageSize;

    /**
     * The context is cast to Activity to read the screen width, so a non-Activity context throws
     * ClassCastException. Example: a 1080-pixel screen with 4 columns gives 270, minus what dip2px
     * returns for 10; if that is 30, each cell is 240 by 240.
     */
    public GridViewAdapter(Context context, int column, ArrayList<CommodityEntity> list) {
        this.context = context;
        this.listData = list;
        int width = CommonTools.getScreenWidth((Activity) context) / column - CommonTools.dip2px(context, 10);
        imageSize = new int[]{width, width};
        layoutParams = new LinearLayout.LayoutParams(width, width);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is then never asked for a cell.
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
        // The holder is built once per inflated view and stored as its tag, so recycled views skip
        // the findViewById lookups.
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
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

        holderView.layout.setLayoutParams(layoutParams);
        // With 8 entries, positions 0 to 6 get product content and position 7 gets the allText
        // cell. Both branches set every visibility because a recycled view may come from the other
        // kind.
        if (position < listData.size() - 1) {
            holderView.bodyImg.setVisibility(View.VISIBLE);
            holderView.allText.setVisibility(View.GONE);
            // An empty image path falls back to the bundled default drawable and requests no URL.
            if (ProveUtil.isTextEmpty(listData.get(position).getPrimeImageUrl())) {
                holderView.bodyImg.setImageResource(R.drawable.commodity_item_default);
            } else {
                // The URL joins the server prefix, the entity path and a fixed-mode size suffix
                // built from imageSize. The same default drawable serves as both placeholder and
                // error image.
                XGlideUitl.loadImage(context, holderView.bodyImg,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD + listData.get(position).getPrimeImageUrl() +
                                ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1])
                        , imageSize, DiskCacheStrategy.ALL, R.drawable.commodity_item_default, R.drawable.commodity_item_default,
                        0, false);
            }
            holderView.titleText.setText(listData.get(position).getName());
            holderView.priceText.setText(context.getString(R.string.app_price) + CommonTools.addDecimals(listData.get(position).getSellingPrice()));
        } else {
            holderView.bodyImg.setVisibility(View.GONE);
            holderView.allText.setVisibility(View.VISIBLE);
            // Cleared so a recycled product cell does not carry its old title and price into this
            // cell.
            holderView.titleText.setText("");
            holderView.priceText.setText("");
        }
        return convertView;
    }

    class HolderView {
        private FrameLayout layout;
        private ImageView bodyImg;
        private TextView allText;
        private TextView titleText;
        private TextView priceText;
    }
}
