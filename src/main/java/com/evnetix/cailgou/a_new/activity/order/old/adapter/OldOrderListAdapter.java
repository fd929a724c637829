/*
 * Shows a RecyclerView of orders from an ArrayList of OrderEntity, with one adapter_order_list row
 * per order. The constructor works out the requested product image size from a dimension resource
 * and builds one set of layout params shared by all thumbnails. onBindViewHolder fills the order
 * header, then shows either a strip of thumbnails when an order has several products or a
 * single-product block with name, price, quantity and image. Taps on the row or the strip go to
 * AdapterCallBackListener, and the delete and pay buttons go to OrderListButtomListener, each only
 * while that listener is set.
 */
package com.evnetix.cailgou.a_new.activity.order.old.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.evnetix.cailgou.util.CommonTools;
import com.evnetix.cailgou.util.ImageSizeTools;
import com.evnetix.cailgou.util.PublicTools;
import com.evnetix.cailgou.util.TextUtil;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;

public class OldOrderListAdapter extends RecyclerView.Adapter<OldOrderListAdapter.holder> {

    /**
     * For orders with several products this is cast to Activity to read the screen width, so the
     * adapter must be built with an Activity there.
     */
    private Context context;
    private ArrayList<OrderEntity> listData;
    /**
     * One LayoutParams object shared by every thumbnail: 60dp square, with 12dp left and 10dp top
     * and bottom margins, converted to pixels in the constructor.
     */
    private LinearLayout.LayoutParams params;
    private AdapterCallBackListener listener;
    /**
     * Width and height in pixels, both from R.dimen.order_img_size, used for the image service
     * size suffix and passed to the image loader.
     */
    private int[] imageSize;
    /**
     * Public, so it can be assigned directly as well as through the setter; null means the delete
     * and pay taps are ignored.
     */
    public OrderListButtomListener orderListButtomListener;

    public void setOrderListButtomListener(OrderListButtomListener orderListButtomListener) {
        this.orderListButtomListener = orderListButtomListener;
    }

    public void setListener(AdapterCallBackListener listener) {
        this.listener = listener;
    }

    public OldOrderListAdapter(Context context, ArrayList<OrderEntity> listData) {
        super();
        this.context = context;
        this.listData = listData;
        // getDimension gives a float in pixels and the int cast truncates, e.g. 59.5 becomes 59.
        imageSize = new int[]{(int) context.getResources().getDimension(R.dimen.order_img_size),
                (int) context.getResources().getDimension(R.dimen.order_img_size)};
        params = new LinearLayout.LayoutParams(CommonTools.dip2px(context, 60),
                CommonTools.dip2px(context, 60));
        params.setMargins(CommonTools.dip2px(context, 12), CommonTools.dip2px(context, 10),
                0, CommonTools.dip2px(context, 10));
    }


    @Override
    public holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent is passed so the row XML's layout params are applied, while attachToRoot false
        // leaves adding the view to RecyclerView.
        return new holder(LayoutInflater.from(context).inflate(R.layout.adapter_order_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data is set.
        return listData != null ? listData.size() : 0;
    }


    @Override
    public void onBindViewHolder(final holder viewHolder, final int position) {
        // The position is kept in the tag so the row and strip listeners read it when tapped.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick((Integer) viewHolder.itemView.getTag());
            }
        });

        // The seckill badge shows only when issekill is non-empty and not "0": "1" shows it, while
        // "" or "0" hides it. The else branch matters because recycled rows keep the previous
        // visibility.
        if (!TextUtil.isEmpty(listData.get(position).issekill) && !listData.get(position).issekill.equals("0")) {
            viewHolder.iv_miaosha.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_miaosha.setVisibility(View.GONE);
        }

        viewHolder.oederCodeText.setText(listData.get(position).partnerName);
        PublicTools.setColorText(viewHolder.stateText, listData.get(position).getOrderStatus());
        viewHolder.timeText.setText(listData.get(position).getCreateTime());
        // The count is the number between two string resources, e.g. text1 + 3 + text2.
        viewHolder.totalText.setText(context.getString(R.string.order_list_total_text1)
                + listData.get(position).getNum() + context.getString(R.string.order_list_total_text2));
        // The total is prefixed with the app_price string after CommonTools.addDecimals formats
        // the cost.
        viewHolder.totalPriceText.setText(context.getString(R.string.app_price) + CommonTools.addDecimals(listData.get(position).getTotalCost()));
        viewHolder.specText.setText(listData.get(position).specifications);
        // More than one product shows the thumbnail strip; otherwise the single-product block
        // reads product 0, so each order's product list must hold at least one entry.
        if (listData.get(position).getProductsList().size() > 1) {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.oneItemLayout.setVisibility(View.GONE);
            // The strip is given at least the screen width, which needs the Activity cast of
            // context.
            viewHolder.contentLayout.setMinimumWidth(CommonTools.getScreenWidth((Activity) context));
            // Removing old thumbnails first is needed because the holder may have shown another
            // order; without it the earlier images would remain alongside the new ones.
            viewHolder.contentLayout.removeAllViews();
            for (int i = 0; i < listData.get(position).getProductsList().size(); i++) {
                ImageView imageview = new ImageView(context);
                // Every thumbnail gets the same params object, so all thumbnails have the same
                // size and margins.
                imageview.setLayoutParams(params);
                // An empty image path shows the default drawable directly instead of starting a
                // load.
                if (ProveUtil.isTextEmpty(listData.get(position).getProductsList().get(i).getPrimeImageUrl())) {
                    imageview.setImageResource(R.drawable.commodity_item_default);
                } else {
                    // The URL is IMAGE_PAHT_HEAD + the product's image path + the fixed-size
                    // suffix from ImageSizeTools for imageSize; commodity_item_default is passed
                    // for both of the loader's drawable arguments.
                    XGlideUitl.loadImage(context, imageview, HttpUrl.getInstance().IMAGE_PAHT_HEAD
                                    + listData.get(position).getProductsList().get(i).getPrimeImageUrl()
                                    + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                            imageSize, DiskCacheStrategy.ALL, R.drawable.commodity_item_default
                            , R.drawable.commodity_item_default, 0, false);
                }
                viewHolder.contentLayout.addView(imageview);
            }
            // The strip has its own listener reading the same tag, so taps on the thumbnails reach
            // listener just like taps on the rest of the row.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick((Integer) viewHolder.itemView.getTag());
                }
            });
        } else {
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.oneItemLayout.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(listData.get(position).getProductsList().get(0).getName());
            viewHolder.pricetText.setText(context.getString(R.string.app_price) +
                    CommonTools.addDecimals(listData.get(position).getProductsList().get(0).getPrice()));
            // Quantity is shown as app_num + getQty() only when both getQty() and getNum() are
            // non-empty; otherwise the text is cleared so a recycled row does not keep an old
            // quantity.
            if (!TextUtils.isEmpty(listData.get(position).getProductsList().get(0).getQty()) && !TextUtils.isEmpty(listData.get(position).getProductsList().get(0).getNum()))
                viewHolder.numberText.setText(context.getString(R.string.app_num) + listData.get(position).getProductsList().get(0).getQty());
            else
                viewHolder.numberText.setText("");
            if (ProveUtil.isTextEmpty(listData.get(position).getProductsList().get(0).getPrimeImageUrl())) {
                viewHolder.bodyImg.setImageResource(R.drawable.commodity_item_default);
            } else {
                XGlideUitl.loadImage(context, viewHolder.bodyImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD
                                + listData.get(position).getProductsList().get(0).getPrimeImageUrl()
                                + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                        imageSize, DiskCacheStrategy.ALL, R.drawable.commodity_item_default
                        , R.drawable.commodity_item_default, 0, false);
            }
        }


        // Unlike the row listener, which reads the tag, the button listeners use the position
        // captured when this bind ran.
        viewHolder.tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderListButtomListener != null)
                    orderListButtomListener.orderListButtonClearListener(position);
            }
        });
        viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderListButtomListener != null)
                    orderListButtomListener.orderListButtonPayListener(position);
            }
        });


        // The "more" area is hidden for every order.
        viewHolder.rl_more.setVisibility(View.GONE);

    }


    /**
     * Its fields are filled when the constructor calls ButterKnife.bind, which uses
     * OldOrderListAdapter$holder$$ViewBinder. They are package-private because that binder writes
     * them directly.
     */
    class holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_order_code)
        TextView oederCodeText;//订单编号
        @Bind(R.id.tv_order_state)
        TextView stateText;//订单状态
        @Bind(R.id.tv_time)
        TextView timeText;//下单时间
        @Bind(R.id.tv_total_count)
        TextView totalText;//总件数
        @Bind(R.id.tv_total_money)
        TextView totalPriceText;//合计总额
        @Bind(R.id.iv_miaosha)
        ImageView iv_miaosha;//秒杀图标
        @Bind(R.id.underway_content_layout)
        LinearLayout contentLayout;// 图片列表
        @Bind(R.id.view_order_layout)
        LinearLayout oneItemLayout;//一个商品的布局
        @Bind(R.id.tv_order_name)
        TextView nameText;//商品名称
        @Bind(R.id.tv_order_specif)
        TextView specText;//规格
        @Bind(R.id.tv_money)
        TextView pricetText;//商品价格
        @Bind(R.id.tv_order_number)
        TextView numberText;//商品数量
        @Bind(R.id.iv_image)
        ImageView bodyImg;//商品图片
        @Bind(R.id.rl_more)
        RelativeLayout rl_more;//更多
        @Bind(R.id.tv_clear)
        TextView tv_clear;//删除
        @Bind(R.id.tv_pay)
        TextView tv_pay;//付款

        public holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * index is the position stored in the row's tag when the row or its thumbnail strip is tapped.
     */
    public interface AdapterCallBackListener {
        void onItemClick(int index);
    }

    /**
     * index is the position captured at bind time; the first method is called from tv_clear
     * (delete) and the second from tv_pay (pay).
     */
    public interface OrderListButtomListener {
        void orderListButtonClearListener(int index);

        void orderListButtonPayListener(int index);
    }
}
