/*
 * Renders a list of commodities as RecyclerView grid cells and reports taps on a cell or its
 * favourite icon to a listener. onCreateViewHolder inflates a cell and wraps it in HomeHolder,
 * whose views ButterKnife fills. onBindViewHolder tags the cell with its position and passes the
 * entry to setCommodityData, which sets the image, texts, badges and visibilities and installs the
 * click handlers. The list given to the constructor is kept by reference, so its current size and
 * contents are read on every call. setCommonData switches the quantity line between a shown
 * purchase count and a hidden stock text.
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

public class HomeGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CommodityEntity> cList;
    private Context mContext;
    private onCollectOrZoomClickListener collectListener;
    private int[] imageSize;
    private boolean isCommon = false;

    SampleApplicationLike app;
    Activity activity;
    View v;

    /**
     * activity and v are used only to open the cart dialog. The dimension lookup goes through
     * AppContext.mMainContext, which must already be set when the adapter is built.
     */
    public HomeGridViewAdapter(List<CommodityEntity> cList, Activity activity, View v) {
        this.cList = cList;
        this.imageSize = new int[]{(int) AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size),
                (int) AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size)};

        this.app = SampleApplicationLike.getContext();
        this.activity = activity;
        this.v = v;

    }

    public void setCommonData(boolean isCommon) {
        this.isCommon = isCommon;
    }

    /**
     * Without a listener, taps on the cell or its favourite icon do nothing.
     */
    public void setListener(onCollectOrZoomClickListener collectListener) {
        this.collectListener = collectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // mContext is captured here and later read by setCommodityData for the price prefix.
        // RecyclerView creates a holder before it binds one, so mContext is set by the time any
        // bind runs.
        mContext = viewGroup.getContext();
        HomeHolder holder = new HomeHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_home_item_grid, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click handlers read the position from this tag when tapped, so they report the
        // position of the cell's most recent bind.
        holder.itemView.setTag(position);
        CommodityEntity part = cList.get(position);
        // A null entry is skipped, so a recycled cell keeps whatever the previous bind showed.
        if (null != part) {
            HomeHolder mHolder = (HomeHolder) holder;
            setCommodityData(mHolder, part);
        }
    }

    @Override
    public int getItemCount() {
        return cList.size();
    }

    /**
     * Visibilities are set in both branches of each check so that a recycled cell does not keep
     * badges from an earlier commodity.
     */
    private void setCommodityData(final HomeHolder holder, final CommodityEntity data) {
        MsLoadImage.loadImage(data.getPrimeImageUrl(), holder.image);
        if (data.getActivityType() == 1) {
            holder.fullImg.setVisibility(View.VISIBLE);
        } else {
            holder.fullImg.setVisibility(View.GONE);
        }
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
        if (data.isIntegralActivity) {
            holder.selfImg.setVisibility(View.GONE);
        } else {
            holder.selfImg.setVisibility(View.GONE);
        }
        // In common mode the line reads, for num 3 and unit 斤, 已购3斤. Otherwise a stock text is
        // written but the view stays hidden.
        if (isCommon) {
            holder.sold.setVisibility(View.VISIBLE);
            holder.sold.setText("已购" + data.getNum() + data.getProductUnit());
        } else {
            holder.sold.setVisibility(View.GONE);
            holder.sold.setText("库存" + (TextUtils.isEmpty("" + data.getStorageQty()) ? 0 : data.getStorageQty()) + (TextUtils.isEmpty(data.getProductUnit()) ? "件" : data.getProductUnit()));
        }
        // The price text is the app_price string followed by CommonTools.addDecimals of the
        // selling price.
        holder.price.setText(mContext.getResources().getString(R.string.app_price) + CommonTools.addDecimals(data.getSellingPrice()));
        holder.iv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stock of zero or less shows a toast. Otherwise the cart dialog opens with the
                // host activity, this commodity and the view given to the constructor.
                double storageQty = data.getStorageQty();
                if (!(storageQty > 0) && !(storageQty > 0)) {
                    app.toast("库存不足,请稍后重试");
                } else {
                    XDbUtils.showCommodityCartDialog(activity, data, v, null, "加入购物车");
                }
            }
        });

        if (data.getStorageQty() > 0) {
            // INVISIBLE keeps the shield and the sold-out image taking up their space, unlike
            // GONE.
            holder.shield.setVisibility(View.INVISIBLE);
            holder.notNumImg.setVisibility(View.INVISIBLE);
        } else {
            holder.shield.setVisibility(View.VISIBLE);
            holder.notNumImg.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != collectListener) {
                    collectListener.onItemClick((Integer) holder.itemView.getTag(), data);
                }
            }
        });
        holder.collectImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != collectListener) {
                    collectListener.collectClick((Integer) holder.itemView.getTag(), data);
                }
            }
        });
        // 活动费用处理
        if (BigDecimal.ZERO.compareTo(data.activityPrice) == 0) {
            // compareTo ignores scale, so an activity price of 0.00 counts as zero and hides the
            // row. A null activityPrice makes compareTo throw.
            holder.rl_activity_price.setVisibility(View.GONE);
        } else {
            holder.rl_activity_price.setVisibility(View.VISIBLE);
            // For an activity price of 12.50 the text reads ￥ 12.50.
            holder.home_item_activity_price.setText("￥ " + data.activityPrice.toString());

        }
        // Only limitStatus 1 shows the limit badge, for example 限购 x2 when limitNum is 2; any
        // other value hides it.
        if (data.limitStatus == 1) {
            holder.tv_xiangou_number.setVisibility(View.VISIBLE);
            holder.tv_xiangou_number.setText("限购 x" + data.limitNum);
        } else {
            holder.tv_xiangou_number.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds one cell's views. The ButterKnife.bind call in the constructor fills them through the
     * generated view binder, so field names and types must match that binder.
     */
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
        @Bind(R.id.adapter_ziying_img)
        TextView selfImg;
        @Bind(R.id.home_item_sold)
        TextView sold;
        @Bind(R.id.home_item_price)
        TextView price;
        @Bind(R.id.iv_cart)
        ImageView iv_cart;
        @Bind(R.id.home_item_shield)
        TextView shield;
        @Bind(R.id.rl_activity_price)
        RelativeLayout rl_activity_price;
        @Bind(R.id.home_item_activity_price)
        TextView home_item_activity_price;
        @Bind(R.id.tv_xiangou_number)
        TextView tv_xiangou_number;

        public HomeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
