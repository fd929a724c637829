/*
 * Shows paged product search results for the keyword, parentId or ids passed in the launching
 * intent, with sort options, pull-to-refresh and load-more. Every list request goes through
 * getCommoditySearchData, which fills the shared commodityList that HomeAdapter renders: a clean
 * load clears the list first, and a load-more appends to it. Favourite toggling starts in
 * collectClick, goes out through HttpClientHelp and comes back in succeedXOkHttp, which reads the
 * item and position that collectClick saved. A cart broadcast receiver is registered in initView
 * and unregistered in onDestroy so the cart total stays current.
 */
package com.evnetix.cailgou.activity.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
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
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.cart.onCartTotalClickListener;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.interfaces.home.onCollectOrZoomClickListener;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.view.CarTotal;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.view.ScreenView;
import com.nortalin.sdk.photoview.PhotoViewBean;
import com.nortalin.sdk.recycler.XRecyclerView;
import com.nortalin.sdk.util.LogUtil;
import com.evnetix.cailgou.utils.ProveUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页面
 */

public class SearchResultActivity extends BaseActivity implements ScreenView.onScreenClickListener, XRecyclerView.LoadingListener, onCollectOrZoomClickListener, onCartTotalClickListener {
    @Bind(R.id.head)
    HeadView head;
    @Bind(R.id.search_result_screen)
    ScreenView screenView;
    @Bind(R.id.search_result_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.search_result_cart)
    CarTotal carTotal;
    @Bind(R.id.error_search_layout)
    LinearLayout notDataLayout;

    /**
     * Backing list shared with mAdapter; it is changed in place and never replaced, so the adapter
     * sees each change after notifyDataSetChanged.
     */
    private List<CommodityEntity> commodityList;
    private HomeAdapter mAdapter;

    /**
     * Position of the last favourite click, read back when the favourite reply arrives; a second
     * click before that reply overwrites it.
     */
    private int collectIndex = 0;
    /**
     * Request tags that the XOkHttp callbacks compare against threadId to choose the loading
     * indicator and the result handling.
     */
    private static String SEARCH_COMMODITY = "search_commodity";
    private static String SEARCH_COLLECT = "search_commodity_collect";
    private String keyword;
    /**
     * Last page that loaded successfully; the next request asks for pageNo + 1.
     */
    private int pageNo = 1;
    /**
     * Sort settings sent with every list request; screenClick sets orderType to 0, 1 or 2 and
     * orderName to 0 or 1.
     */
    private int orderType = 0;
    private int orderName = 0;
    /**
     * Gates the loading indicator for SEARCH_COMMODITY; in this class it is only ever set to true.
     */
    private boolean isLoading = true;
    private CommodityEntity commodityEntity;

    CartBroadCast cartBroadCast = new CartBroadCast();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        // searchValue serves as the query keyword and, when no title extra is given, also as the
        // header text.
        keyword  = getIntent().getStringExtra("searchValue");
        String title = getIntent().getStringExtra("title");
        head.setBack(1, TextUtils.isEmpty(title)?keyword:title, new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        commodityList = new ArrayList<>();
        // The adapter keeps this same list instance, so the list must exist before initView
        // triggers the first load.
        mAdapter = new HomeAdapter(commodityList, mActivity, head);
        mAdapter.setListener(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        screenView.setOnScreenClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(mAdapter);

        //购物车点击
        carTotal.setListener(this);

        // The first load is a clean one, so paging resets and page 1 is requested.
        getCommoditySearchData(true);

        IntentFilter filter = new IntentFilter(XDbUtils.BROAD_CAST_MSG);
        registerReceiver(cartBroadCast, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cartBroadCast);
    }

    @OnClick({R.id.error_search_layout})
    public void onClickMethod(View view) {
        if (ProveUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.error_search_layout:
                // Tapping the no-results layout retries the search with a fresh clean load.
                getCommoditySearchData(true);
                break;
        }
    }

    /**
     * A true isClean restarts paging and replaces the list. A false isClean appends the next page.
     * With true, pageNo becomes 0 and the request sends "1". Each later load-more then sends
     * "2", "3", and so on. pageNo advances only when the request succeeds.
     */
    private void getCommoditySearchData(final boolean isClean) {
        if (isClean) {
            pageNo = 0;
        }
        Map<String, String> hashMap = getHashMap();
        // Held final so the callback commits the page it actually asked for, even if pageNo
        // changes before the reply arrives.
        final int requestPage = pageNo + 1;
        hashMap.put("pageNo", requestPage + "");
        hashMap.put("type", "7");
        if (!TextUtils.isEmpty(keyword)) {
            hashMap.put("keyword",keyword);
        }
        // Optional filters from the intent are added only when non-empty, so a search can use a
        // keyword, a parentId, ids, or any mix of them.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("parentId"))) {
            hashMap.put("parentId", getIntent().getStringExtra("parentId"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ids"))) {
            hashMap.put("ids",getIntent().getStringExtra("ids"));
        }
        hashMap.put("orderType", orderType + "");
        hashMap.put("orderName", orderName + "");
        getNetData("/api/products/commonProductList", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                pageNo = requestPage;
                CommodityListEntity commodityEntity = CommodityListEntity.paramsJson(result);
                List<CommodityEntity> list = commodityEntity.getData();
                // A clean load stops the refresh indicator and drops the old rows; an empty first
                // page shows the no-results layout and a toast.
                if (isClean) {
                    mRecyclerView.refreshComplete();
                    commodityList.clear();
                    if (list.size() < 1) {
                        notDataLayout.setVisibility(View.VISIBLE);
                        toast("未搜索到相关内容,换个试试！");
                    }
                } else {
                    mRecyclerView.loadMoreComplete();
                    // The no-more state is set when an empty page arrives after items are already
                    // listed.
                    if (commodityList.size() > 0 && list.size() == 0) {
                        mRecyclerView.setNoMore(true);
                    }
                }
                // Only a non-empty page hides the no-results layout, so after an empty search it
                // stays visible until results arrive.
                if (list.size() > 0) {
                    takeOutDuplicate(list);
                    notDataLayout.setVisibility(View.GONE);
                }
                // Called even for an empty page so that rows cleared by a clean load disappear
                // from the screen.
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        // The list indicator shows only while isLoading is true; favourite requests always show
        // it.
        if (TextUtils.equals(threadId, SEARCH_COMMODITY) && isLoading) {
            loading.showMethod(SEARCH_COMMODITY);
        }
        if (TextUtils.equals(threadId, SEARCH_COLLECT)) {
            loading.showMethod(SEARCH_COLLECT);
        }
    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        // Hidden for every tag, including SEARCH_COMMODITY, whose branch below does nothing.
        loading.hidMethod();
        if (TextUtils.equals(threadId, SEARCH_COMMODITY)) {

        } else if (TextUtils.equals(threadId, SEARCH_COLLECT)) {
            try {
                BaseEntityHttpResult httpResult = BaseEntityHttpResult.paramsJson(result);
                // On success the cached item and the row at collectIndex both flip, for example
                // favorite 1 becomes 0 and the cancel message appears; collectIndex is expected to
                // still point at the same row.
                if (TextUtils.equals(httpResult.getState(), HttpCode.SUCCESS)) {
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
                } else {
                    if (commodityEntity.getFavorite() == 1) {
                        Toast.makeText(this, R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                // Reached when the reply cannot be parsed as JSON.
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failXOkHttp(String threadId, int code, Exception e) {
        super.failXOkHttp(threadId, code, e);
        // Any failure only hides the indicator; pageNo is left unchanged, so the next load-more
        // asks for the same page again.
        loading.hidMethod();
    }

    /**
     * Appends every item of the page in order and does not remove entries that are already in the
     * list.
     */
    private void takeOutDuplicate(List<CommodityEntity> list) {
        for (CommodityEntity data : list) {
            commodityList.add(data);
        }
    }

    @Override
    public void screenClick(int tag, int type) {
        // Tags 0 to 2 map directly to orderType, and any other tag leaves it unchanged; for
        // example tag 2 with type 1 gives orderType 2 and orderName 1, then a clean reload
        // requests page 1.
        switch (tag) {
            case 0:
                orderType = 0;
                break;
            case 1:
                orderType = 1;
                break;
            case 2:
                orderType = 2;
                break;
        }

        if (type == 1) {
            orderName = 1;
        } else {
            orderName = 0;
        }
        LogUtil.e("orderType:", orderType + "");
        LogUtil.e("orderName:", orderName + "");
        getCommoditySearchData(true);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // Refreshing reloads from page 1 with the current sort.
        getCommoditySearchData(true);
    }

    @Override
    public void onLoadMore() {
        // Appends the page after the last successful one.
        getCommoditySearchData(false);
    }

    @Override
    public void carTotalClick(long count, String price) {
        // The cart opens only when it holds items; request code 11 is matched in onActivityResult.
        if (count > 0) {
            Intent intent = new Intent(this, CartActivity.class);
            startActivityForResult(intent, 11);
        } else {
            Toast.makeText(this, R.string.shop_cart_not_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the cart activity returned OK for request 11; it refreshes this screen's
        // total and then calls XDbUtils.sendBroadcastSucceed.
        if (requestCode == 11 && resultCode == RESULT_OK) { //刷新购物车
            carTotal.refreshData();
            XDbUtils.sendBroadcastSucceed();
        }
    }

    @Override
    public void onItemClick(int position, CommodityEntity commodityEntity) {
        Intent intent = new Intent(mActivity, MsWebActivity.class);
        // The detail page URL is built from the product id and its partnerId.
        intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + commodityEntity.getId() + "&partnerId=" + commodityEntity.partnerId);
        startActivity(intent);
    }

    @Override
    public void collectClick(int position, CommodityEntity commodityEntity) {
        isLoading = true;
        this.commodityEntity = commodityEntity;
        collectIndex = position;
        // Requests the opposite state: favorite 1 sends 0, and any other value sends 1, keyed by
        // partnerProductId.
        HttpClientHelp.getInstance().commodityCollectMethod(SEARCH_COLLECT, commodityEntity.getFavorite() == 1 ? 0 : 1, commodityEntity.partnerProductId, false, this);
    }

    @Override
    public void zoomClick(int position) {
        // Builds the gallery with the prime image first and then each product image, opened at
        // index 0; for example 3 product images give 4 entries with the prime image at 0.
        CommodityEntity commodity = commodityList.get(position);
        ArrayList<CommodityImgEntity> imgs = commodity.getProductImages();
        ArrayList<PhotoViewBean> zoomList = new ArrayList<>();
        for (CommodityImgEntity bean : imgs) {
            PhotoViewBean photon = new PhotoViewBean();
            photon.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + bean.getImageUrl());
            zoomList.add(photon);
        }
        PhotoViewBean bean = new PhotoViewBean();
        bean.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + commodity.getPrimeImageUrl());
        zoomList.add(0, bean);
        Intent intent = new Intent(this, ZoomViewActivity.class);
        intent.putParcelableArrayListExtra("list", zoomList);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    private class CartBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a broadcast that arrives while carTotal is null.
            if (carTotal != null) {
                carTotal.refreshData();
            }
        }
    }

}
