/*
 * Shows a paged list of commonly bought commodities, with refresh, load more, favorite toggling,
 * image zoom, a product detail page and a cart shortcut. Requests go through the shared
 * HttpClientHelp and their results come back through preXOkHttp, succeedXOkHttp and failXOkHttp,
 * which tell requests apart by their thread id strings. pageNo, isClean and isLoading are set
 * before each list request and read again when its result arrives. A broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, and it refreshes the cart total view.
 */
package com.evnetix.cailgou.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.activity.img.ZoomViewActivity;
import com.evnetix.cailgou.activity.shopcart.CartActivity;
import com.evnetix.cailgou.adapter.home.HomeAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.bean.CommodityImgEntity;
import com.evnetix.cailgou.entity.home.CommodityListEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.interfaces.cart.onCartTotalClickListener;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.interfaces.home.onCollectOrZoomClickListener;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.view.CarTotal;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.photoview.PhotoViewBean;
import com.nortalin.sdk.recycler.XRecyclerView;
import com.evnetix.cailgou.utils.ProveUtil;

import java.util.ArrayList;
import java.util.List;

/****
 * 常用购买
 */
public class CommonActivity extends BaseActivity implements XRecyclerView.LoadingListener,
        onCollectOrZoomClickListener, onCartTotalClickListener {
    @Bind(R.id.common_head)
    HeadView headView;
    @Bind(R.id.common_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.common_cart)
    CarTotal carTotal;
    @Bind(R.id.error_common_layout)
    LinearLayout notDataLayout;
    /**
     * The adapter is built on the same commodityList instance, so changes to that list appear only
     * after notifyDataSetChanged.
     */
    private HomeAdapter mAdapter;
    private List<CommodityEntity> commodityList;
    /**
     * Thread ids that tag outgoing requests and pick the matching branch in the callbacks.
     */
    private static String COMMODITY_COMMON = "commodity_common";
    private static String COMMON_COLLECT = "common_collect";
    /**
     * Page to request: 1 for a first load or refresh. Load more increments it, and a failed load
     * more decrements it again.
     */
    private int pageNo = 1;
    /**
     * True means the next list result replaces the rows. False means it is appended as a further
     * page.
     */
    private boolean isClean = true;
    /**
     * Controls the loading dialog for list requests. It is true for the first load and for retry,
     * and false for pull-to-refresh and load more.
     */
    private boolean isLoading = true;
    /**
     * The item and position of the last favorite request, read when that request's result arrives.
     */
    private CommodityEntity commodityEntity;


    private int collectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // Binding must come before the adapter is created, because the adapter receives headView,
        // which is null until bound.
        ButterKnife.bind(this);
        commodityList = new ArrayList<>();
        mAdapter = new HomeAdapter(commodityList, mActivity, headView);
        mAdapter.setCommonData(true);
        mAdapter.setListener(this);
        initView();
        IntentFilter intentFilter = new IntentFilter(XDbUtils.BROAD_CAST_MSG);
        // cartBroadCast is a field initializer, so it already exists here even though it is
        // declared below.
        registerReceiver(cartBroadCast, intentFilter);//（注册广播）
    }

    CartBroadCast cartBroadCast = new CartBroadCast();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cartBroadCast);//（注销广播）
    }

    /***
     * 购物车广播
     */
    private class CartBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            carTotal.refreshData();
        }
    }


    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, "常用购买", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        // Returning true lets a changed row keep its existing view holder during change
        // animations, instead of animating between two holders.
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
                return true;
            }
        };
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setAdapter(mAdapter);
        carTotal.setListener(this);
        // The first request uses the field defaults (pageNo 1, isClean true, isLoading true), so
        // it replaces the list and shows the loading dialog.
        getCommodityData();
    }

    @OnClick({R.id.error_common_layout})
    public void onClickMethod(View view) {
        if (!ProveUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.error_common_layout:
                    // Retry resets paging as refresh does, but keeps isLoading true so the dialog
                    // is shown.
                    pageNo = 1;
                    isClean = true;
                    isLoading = true;
                    getCommodityData();
                    break;
            }
        }
    }

    /***
     * 获取商品
     */
    private void getCommodityData() {
        // pageNo is read when the call is made, and the result returns to succeedXOkHttp or
        // failXOkHttp under COMMODITY_COMMON.
        HttpClientHelp.getInstance().commodityMethod(COMMODITY_COMMON, 1, pageNo, "0", null, null, 0, 0, false, this, "0");
    }

    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        if (TextUtils.equals(threadId, COMMODITY_COMMON) && isLoading) {
            loading.showMethod(COMMODITY_COMMON);
        }
        // Favorite requests show the dialog whatever isLoading holds.
        if (TextUtils.equals(threadId, COMMON_COLLECT)) {
            loading.showMethod(COMMODITY_COMMON);
        }
    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        // The dialog is hidden on every result, before branching on the thread id.
        loading.hidMethod();
        if (TextUtils.equals(threadId, COMMODITY_COMMON)) {
            try {
                CommodityListEntity commodityEntity = CommodityListEntity.paramsJson(result);
                if (TextUtils.equals(commodityEntity.getState(), HttpCode.SUCCESS)) {
                    List<CommodityEntity> list = commodityEntity.getData();
                    // On a replacing load the old rows are cleared first. An empty first page
                    // shows the empty layout and a hint, for example when there are no commonly
                    // bought items.
                    if (isClean) {
                        mRecyclerView.refreshComplete();
                        commodityList.clear();
                        if (list.size() < 1) {
                            notDataLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(this, R.string.error_not_common_hint, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mRecyclerView.loadMoreComplete();
                        // "No more" is set when rows are already shown and the new page is empty.
                        if (commodityList.size() > 0 && list.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    // Rows are appended in both modes. For example, 10 rows already shown plus a
                    // 10-row page 2 gives 20 rows, and the empty layout is hidden.
                    if (list.size() > 0) {
                        takeOutDuplicate(list);
                        notDataLayout.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (!TextUtils.equals(commodityEntity.getState(), HttpCode.SUCCESS)) {
                        if (isClean) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                            // A rejected load more steps pageNo back, so the next onLoadMore asks
                            // for the same page again; for example 3 becomes 2, and the next
                            // request is for 3.
                            pageNo--;
                        }
                        Toast.makeText(this, commodityEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (com.alibaba.fastjson.JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(threadId, COMMON_COLLECT)) {
            try {
                BaseEntityHttpResult httpResult = BaseEntityHttpResult.paramsJson(result);
                if (TextUtils.equals(httpResult.getState(), HttpCode.SUCCESS)) {
                    // Only acts when a favorite request set commodityEntity. The row at
                    // collectIndex is updated as well so the adapter draws the new state.
                    if (commodityEntity != null) {
                        if (commodityEntity.getFavorite() == 1) {
                            commodityEntity.setFavorite(0);
                            commodityList.get(collectIndex).setFavorite(0);
                            Toast.makeText(this, R.string.home_collect_cancel_success, Toast.LENGTH_SHORT).show();
                        } else {
                            commodityEntity.setFavorite(1);
                            commodityList.get(collectIndex).setFavorite(1);
                            Toast.makeText(this, R.string.home_collect_add_success, Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On a rejected favorite request, the shown message is picked from the item's
                    // current favorite flag.
                    if (commodityEntity.getFavorite() == 1) {
                        Toast.makeText(this, R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (com.alibaba.fastjson.JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failXOkHttp(String threadId, int code, Exception e) {
        super.failXOkHttp(threadId, code, e);
        loading.hidMethod();
        if (TextUtils.equals(threadId, COMMODITY_COMMON)) {
            // The finished indicator matches the kind of request that failed.
            if (isClean) {
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
                // pageNo never drops below 1 here.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
            // The retry layout becomes visible on any list failure, even when rows are already
            // shown.
            notDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 追加数据
     */
    private void takeOutDuplicate(List<CommodityEntity> list) {
        // Every row in the page is appended in order; no rows are filtered.
        for (CommodityEntity data : list) {
            commodityList.add(data);
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        isClean = true;
        isLoading = false;
        getCommodityData();
    }

    @Override
    public void onLoadMore() {
        // isClean false makes the result append to the current rows.
        pageNo++;
        isClean = false;
        isLoading = false;
        getCommodityData();
    }

    /***
     * 点击购物车
     */
    @Override
    public void carTotalClick(long count, String price) {
        // count is supplied by the cart total view. The cart opens only when it holds at least one
        // item, otherwise a hint is shown.
        if (count > 0) {
            Intent intent = new Intent(this, CartActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.shop_cart_not_data, Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * item 点击
     */
    @Override
    public void onItemClick(int position, CommodityEntity commodityEntity) {
        Intent intent = new Intent(this, MsWebActivity.class);
        // The detail page address is built from the product id and the partner id, and passed to
        // the web activity as webUrl.
        intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + commodityEntity.getId() + "&partnerId=" + commodityEntity.partnerId);
        startActivity(intent);
    }

    /***
     * 点击收藏或者取消
     */
    @Override
    public void collectClick(int position, CommodityEntity commodityEntity) {
        isLoading = true;
        this.commodityEntity = commodityEntity;
        collectIndex = position;
        // The request asks for the opposite of the current flag: favorite 1 sends 0 to cancel, and
        // 0 sends 1 to add.
        HttpClientHelp.getInstance().commodityCollectMethod(COMMON_COLLECT, commodityEntity.getFavorite() == 1 ? 0 : 1, commodityEntity.partnerProductId, false, this);
    }

    /***
     * 缩放图片
     */
    @Override
    public void zoomClick(int position) {
        // position indexes commodityList directly, so it must be a position in that list.
        CommodityEntity commodityEntity = commodityList.get(position);
        ArrayList<CommodityImgEntity> imgs = commodityEntity.getProductImages();
        ArrayList<PhotoViewBean> list = new ArrayList<>();
        for (CommodityImgEntity bean : imgs) {
            PhotoViewBean photon = new PhotoViewBean();
            photon.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + bean.getImageUrl());
            list.add(photon);
        }
        PhotoViewBean bean = new PhotoViewBean();
        bean.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + commodityEntity.getPrimeImageUrl());
        // The prime image is placed first. For example, two product images give three entries with
        // the prime image at index 0, and position 0 opens the viewer on it.
        list.add(0, bean);
        Intent intent = new Intent(this, ZoomViewActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("position", 0);
        startActivity(intent);
    }
}
