/*
 * Shows a paged, pull-to-refresh list of hot-selling goods. getNetData asks the server for one
 * page, and either resets or extends mList with the results. HotCommodityAdapter draws each row
 * through a recycled HotHolder. The row includes rank badges for the first three items, stock and
 * price states, and buttons for the cart, favorites and details. pageNo is shared between
 * refreshes and load-more calls, so each reply decides whether the list is cleared, extended, or
 * shown as empty or failed.
 */
package com.evnetix.cailgou.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.activity.shopcart.CartActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.entity.home.CommodityListEntity;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.weight.xList.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 热销商品
 */
public class HotActivity extends BaseActivity {

    /**
     * Pulling down triggers a refresh and pulling up loads the next page, through the listener set
     * in onCreate.
     */
    @ViewInject(R.id.xlv)
    XListView xlv;

    /**
     * Shown when a refresh returns nothing or a request fails. A tap on it retries with a full
     * refresh.
     */
    @ViewInject(R.id.error_search_layout)
    LinearLayout error_search_layout;

    /**
     * Null until the first non-empty page arrives. From then on, later pages only notify it of
     * changes.
     */
    HotCommodityAdapter hotCommodityAdapter;

    /**
     * Holds the last page number sent to the server; 0 means nothing has been requested yet.
     */
    int pageNo = 0;

    /**
     * The rows shown so far, in server order. A refresh clears it and each successful page appends
     * to it.
     */
    List<CommodityEntity> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        // xUtils injection has to run after setContentView, because the @ViewInject fields are
        // looked up in that layout. It also registers the @Event click handler below.
        x.view().inject(mActivity);

        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNetData(true);
            }

            @Override
            public void onLoadMore() {
                getNetData(false);
            }
        });

        error_search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNetData(true);
            }
        });

        // The first load is a refresh, so it starts at page 1.
        getNetData(true);
    }

    /**
     * With isRefresh true the list restarts at page 1 and is replaced; with false the next page is
     * appended.
     */
    private void getNetData(final boolean isRefresh){
        if (isRefresh){
            pageNo = 0;
        }
        // pageNo is raised before the call, so a refresh sends 1 and a load-more after page 3
        // sends 4. The field then matches the page in flight.
        HttpClientHelp.getInstance().commodityMethod("hot", 4, ++pageNo, "0", null, null, 0, 0, false, new XOkHttpCallback() {
            @Override
            public void preXOkHttp(String threadId) {}

            @Override
            public void succeedXOkHttp(String threadId, String result) {
                error_search_layout.setVisibility(View.GONE);
                // The old rows are cleared and the adapter notified before the new page is parsed.
                // This stops the list from briefly drawing rows that no longer exist.
                if (isRefresh) {
                    mList.clear();
                    if (hotCommodityAdapter != null) {
                        hotCommodityAdapter.notifyDataSetChanged();
                    }
                }
                lvLoadSucceed(xlv);
                CommodityListEntity commodityEntity = CommodityListEntity.paramsJson(result);
                List<CommodityEntity> list = commodityEntity.getData();
                // Only an empty first page counts as no results. An empty later page just means
                // the end of the list has been reached.
                if (list.size() == 0 && isRefresh){
                    error_search_layout.setVisibility(View.VISIBLE);
                }else {
                    error_search_layout.setVisibility(View.GONE);
                }

                // An empty page turns off pull-to-load, so the list stops asking for pages past
                // the end. The next non-empty page turns it back on.
                if (list.size() > 0) {
                    xlv.setPullLoadEnable(true);

                    mList.addAll(list);
                    // The adapter is created lazily with the current rows and attached once.
                    if (hotCommodityAdapter == null){
                        hotCommodityAdapter = new HotCommodityAdapter(mActivity,mList);
                        xlv.setAdapter(hotCommodityAdapter);
                    }else {
                        hotCommodityAdapter.notifyDataSetChanged();
                    }
                }else {
                    xlv.setPullLoadEnable(false);
                }
            }

            @Override
            public void failXOkHttp(String threadId, int code, Exception e) {
                // A failed load-more undoes the increment, so the retry asks for the same page
                // again. For example, pageNo 4 drops back to 3, and the next pull sends 4. After a
                // failed refresh, pageNo stays at 1 until the next refresh resets it.
                if (!isRefresh) {
                    pageNo--;
                }
                lvLoadSucceed(xlv);
                error_search_layout.setVisibility(View.VISIBLE);
                toast("请求错误请重新进入");
            }

            // Cancellation is handled exactly like a failure: the page number is rolled back on
            // load-more and the error layout is shown.
            @Override
            public void cancelXOkHttp(String threadId) {
                if (!isRefresh) {
                    pageNo--;
                }
                lvLoadSucceed(xlv);
                error_search_layout.setVisibility(View.VISIBLE);
                toast("请求错误请重新进入");
            }
        },"0");
    }

    /**
     * xUtils calls this for the screen's back and cart buttons; they either close the screen or
     * open the cart.
     */
    @Event({ R.id.iv_back,R.id.iv_cart})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cart:
                startActivity(new Intent(mActivity
                        , CartActivity.class));
                break;
        }
    }

    /**
     * Caches the views of one recycled row, so getView does not have to search the layout for
     * every item.
     */
    public class HotHolder {
        @Bind(R.id.iv_sell_sort)
        ImageView iv_sell_sort;
        @Bind(R.id.rl_group)
        View itemView;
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
        /**
         * Fills every field from the row view through the binder above.
         */
        public HotHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class HotCommodityAdapter extends LVBaseAdapter<CommodityEntity>{

        public HotCommodityAdapter(Context context, List<CommodityEntity> list){
            super(context,list);
        }

        /**
         * A recycled row keeps its holder in its tag. A new row is inflated and given one.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HotHolder holder;
            if (view == null){
                view = View.inflate(mActivity, R.layout.adapter_home_item_list,null);
                holder = new HotHolder(view);
                view.setTag(holder);
            }else {
                holder = (HotHolder) view.getTag();
            }
            final CommodityEntity data = list.get(i);
            // Positions 0 to 2 get first, second and third rank badges. Every other row hides the
            // badge, because a recycled row may still show one.
            if (i == 0) {
                holder.iv_sell_sort.setVisibility(View.VISIBLE);
                holder.iv_sell_sort.setImageResource(R.drawable.icon_sell_one);
            } else if (i == 1) {
                holder.iv_sell_sort.setVisibility(View.VISIBLE);
                holder.iv_sell_sort.setImageResource(R.drawable.icon_sell_two);
            } else if (i == 2) {
                holder.iv_sell_sort.setVisibility(View.VISIBLE);
                holder.iv_sell_sort.setImageResource(R.drawable.icon_sell_three);
            } else {
                holder.iv_sell_sort.setVisibility(View.GONE);
            }
            // Appends "!200" to the image path before HttpUrl.PingJieQiNiu builds the URL that
            // ImageLoader loads into the row.
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(data.getPrimeImageUrl()+"!200"), holder.image);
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
            holder.sold.setVisibility(View.VISIBLE);
            holder.sold.setText("已售" + data.getSaleNum() + data.getProductUnit());
            holder.price.setText("￥" + CommonTools.addDecimals(data.getSellingPrice()));
            // Listeners are set again on every call, because recycled rows would otherwise act on
            // the item they showed before.
            holder.iv_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.getStorageQty() > 0 || data.getStorageQty() > 0) {
                        XDbUtils.showCommodityCartDialog(mActivity, data, xlv, null, "加入购物车");
                    } else {
                        app.toast("库存不足,请稍后重试");
                    }
                }
            });

            // A zero or negative stock shows the shield and the out-of-stock image. INVISIBLE
            // rather than GONE keeps the row layout the same either way.
            if (data.getStorageQty() > 0) {
                holder.shield.setVisibility(View.INVISIBLE);
                holder.notNumImg.setVisibility(View.INVISIBLE);
            } else {
                holder.shield.setVisibility(View.VISIBLE);
                holder.notNumImg.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, MsWebActivity.class);
                    // With id 12 and partnerId 3, the page opened is URL_PATH +
                    // "web/product/detail/h5?productId=12&partnerId=3".
                    String urlParams = "?productId=" + data.getId()
                            + "&partnerId=" + data.partnerId;
                    intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5" + urlParams);
                    startActivity(intent);
                }
            });
            holder.collectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The value sent is the opposite of the current flag: 1 becomes 0 and anything
                    // else becomes 1.
                    int favorite = 0;
                    if (data.getFavorite() == 1) {
                        favorite = 0;
                    } else {
                        favorite = 1;
                    }
                    HttpClientHelp.getInstance().commodityCollectMethod("shoucang", favorite, data.partnerProductId, false, new XOkHttpCallback() {
                        @Override
                        public void preXOkHttp(String threadId) {
                        }

                        @Override
                        public void succeedXOkHttp(String threadId, String result) {
                            // The local flag only flips after the server accepts the change.
                            // Redrawing the list then updates the heart icon for this item.
                            if (data.getFavorite() == 1) {
                                toast("操作成功");
                                data.setFavorite(0);
                            } else {
                                toast("收藏成功");
                                data.setFavorite(1);
                            }
                            notifyDataSetChanged();
                        }

                        @Override
                        public void failXOkHttp(String threadId, int code, Exception errCode) {

                        }

                        @Override
                        public void cancelXOkHttp(String threadId) {

                        }
                    });
                }
            });

            // compareTo throws when activityPrice is null. The catch treats that the same as a
            // zero price and hides the activity price block.
            try {
                BigDecimal zero = BigDecimal.ZERO;
                // compareTo is used rather than equals, so 0 and 0.00 both count as no activity
                // price.
                if (zero.compareTo(data.activityPrice) == 0) {
                    holder.rl_activity_price.setVisibility(View.GONE);
                } else {
                    holder.rl_activity_price.setVisibility(View.VISIBLE);
                    holder.home_item_activity_price.setText("￥ " + data.activityPrice.toString());
                }
            } catch (Exception e) {
                holder.rl_activity_price.setVisibility(View.GONE);
                e.printStackTrace();
            }
            // Only limitStatus 1 shows a purchase limit. For example, limitNum 2 is shown as "限购
            // x2".
            if (data.limitStatus == 1) {
                holder.tv_xiangou_number.setVisibility(View.VISIBLE);
                holder.tv_xiangou_number.setText("限购 x" + data.limitNum);
            } else {
                holder.tv_xiangou_number.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
