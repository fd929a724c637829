/*
 * Shows a paged list of promotional commodities and lets the user toggle favorites, view enlarged
 * images, open product detail pages and reach the cart. Requests go through HttpClientHelp with a
 * string tag and come back to preXOkHttp, succeedXOkHttp or failXOkHttp, which route by that tag.
 * Each trigger (first load, tab or error tap, pull to refresh, load more) sets the paging state
 * pageNo, isClean and isLoading before calling getCommodityFavorableData, and the response
 * handlers read that state back. The cart total is reloaded on a successful return from the cart
 * and whenever the registered receiver fires.
 */
package com.evnetix.cailgou.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class FavorableActivity extends BaseActivity implements XRecyclerView.LoadingListener,
        onCollectOrZoomClickListener,onCartTotalClickListener {

    /**
     * Tag for list requests; the HTTP callbacks compare thread ids against it to know which
     * response they are handling.
     */
    private static String FAVORABLE_COMMODITY = "favorable_commodity";

    /**
     * Tag for favorite toggle requests, routed the same way.
     */
    private static String FAVORABLE_COLLECT = "favorable_commodity_collect";
    @Bind(R.id.favorable_head)
    HeadView headView;
    @Bind(R.id.favorable_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.error_favorable_layout)
    LinearLayout notDataLayout;
    @Bind(R.id.favorable_cart)
    CarTotal carTotal;
    @Bind(R.id.favorable_self_layout)
    LinearLayout selfLayout;
    @Bind(R.id.favorable_layout)
    LinearLayout favorableLayout;
    @Bind(R.id.favorable_text)
    TextView favorableText;
    @Bind(R.id.favorable_line)
    TextView favorableLine;

    /**
     * Backing list shared with mAdapter; it is cleared and appended to in place, so the adapter
     * keeps seeing the same instance.
     */
    private List<CommodityEntity> commodityList;
    private HomeAdapter mAdapter;
    /**
     * Page to request next. It starts at 1, is raised by onLoadMore and is stepped back by
     * finishListRequest when a load-more fails.
     */
    private int pageNo = 1;
    /**
     * True when the next list response should replace the rows (first load, refresh, tab or error
     * tap), false when it should be appended.
     */
    private boolean isClean = true;
    /**
     * Whether a list request shows the loading dialog; pull to refresh and load more clear it.
     */
    private boolean isLoading = true;
    /**
     * Position of the pending favorite toggle, kept until its response arrives so the right row
     * can be flipped.
     */
    private int collectIndex = 0;
    private CommodityEntity commodityEntity;
    private boolean isSelf = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorable);
        // Binding must come before the adapter is built, because the adapter is handed headView,
        // which stays null until bind runs.
        ButterKnife.bind(this);
        commodityList = new ArrayList<CommodityEntity>();
        mAdapter = new HomeAdapter(commodityList, mActivity, headView);
        mAdapter.setListener(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The title comes from the "title" extra, with a default text when the extra is missing or
        // empty. The back callback just finishes.
        headView.setBack(HeadView.LEFT_BACK, TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "商品" : getIntent().getStringExtra("title"), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(mAdapter);

        //购物车注册监听
        carTotal.setListener(this);

        // Registered here and unregistered in onDestroy; any broadcast with this action reloads
        // the cart total.
        IntentFilter filter = new IntentFilter(XDbUtils.BROAD_CAST_MSG);
        registerReceiver(cartBroadCast, filter);
        getCommodityFavorableData();


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cartBroadCast);
    }
    /**
     * Only favorable_layout has its own case: it marks the tab selected, shows its underline and
     * restarts from page 1 with the dialog.
     */
    @OnClick({R.id.favorable_layout,R.id.favorable_self_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.favorable_layout:
                favorableText.setSelected(true);
                favorableLine.setVisibility(View.VISIBLE);
                isSelf = false;
                pageNo = 1;
                isClean = true;
                isLoading = true;
                getCommodityFavorableData();
                break;
            default:
                break;
        }
    }
    @OnClick({R.id.error_favorable_layout})
    public void onClickMethod(View view) {
        // Ignored when ProveUtil reports a fast repeat click. Otherwise it reloads page 1 with the
        // dialog; the error layout is shown after an empty first page or a failed request.
        if (!ProveUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.error_favorable_layout:
                    pageNo = 1;
                    isClean = true;
                    isLoading = true;
                    getCommodityFavorableData();
                    break;
            }
        }
    }

    /**
     * 获取商品特促
     */
    private void getCommodityFavorableData() {
        // Sends the current pageNo under the list tag, with this activity receiving the callbacks.
        HttpClientHelp.getInstance().commodityFavorableMethod(FAVORABLE_COMMODITY, pageNo, false, this);
    }

    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        // The list dialog depends on isLoading, while a favorite toggle always shows one.
        if (TextUtils.equals(threadId, FAVORABLE_COMMODITY) && isLoading) {
            loading.showMethod(FAVORABLE_COMMODITY);
        }
        if (TextUtils.equals(threadId, FAVORABLE_COLLECT)) {
            loading.showMethod(FAVORABLE_COLLECT);
        }
    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        // The dialog is hidden for every tag before the result is examined.
        loading.hidMethod();
        if (TextUtils.equals(threadId, FAVORABLE_COMMODITY)) {
            try {
                // This local shadows the commodityEntity field, so inside this branch the name
                // means the parsed response.
                CommodityListEntity commodityEntity = CommodityListEntity.paramsJson(result);
                if (TextUtils.equals(commodityEntity.getState(), HttpCode.SUCCESS)) {
                    List<CommodityEntity> list = commodityEntity.getData();
                    // Replace mode ends the refresh and clears the old rows, and an empty first
                    // page shows the no-data layout and a toast. Append mode ends the load-more,
                    // and an empty page after existing rows marks the list as having no more.
                    if (isClean) {
                        mRecyclerView.refreshComplete();
                        commodityList.clear();
                        if (list.size() < 1) {
                            notDataLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(this, R.string.error_favorable_network, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mRecyclerView.loadMoreComplete();
                        if (commodityList.size() > 0 && list.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    // Rows are appended in the order received; for example, page 2 with 10 items
                    // after 10 existing rows gives 20 rows.
                    if (list.size() > 0) {
                        takeOutDuplicate(list);
                        notDataLayout.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (!TextUtils.equals(commodityEntity.getState(), HttpCode.SUCCESS)) {
                    // Server-side error: stop the list indicator, rolling back pageNo for a
                    // load-more, then show the server's message.
                    finishListRequest();
                    Toast.makeText(this, commodityEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(threadId, FAVORABLE_COLLECT)) {
            try {
                BaseEntityHttpResult httpResult = BaseEntityHttpResult.paramsJson(result);
                if (TextUtils.equals(httpResult.getState(), HttpCode.SUCCESS)) {
                    // On success the favorite flag is flipped both on the remembered entity and on
                    // the row at collectIndex, then the list redraws.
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
                    if (commodityEntity.getFavorite() == 1) {
                        Toast.makeText(this, R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failXOkHttp(String threadId, int code, Exception e) {
        super.failXOkHttp(threadId, code, e);
        loading.hidMethod();
        // A failed list request ends the indicator and shows the error layout, where a tap
        // retries. A failed favorite toggle only hides the dialog.
        if (TextUtils.equals(threadId, FAVORABLE_COMMODITY)) {
            finishListRequest();
            notDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends whichever indicator the request started. For a failed load-more the page counter steps
     * back so a retry asks for the same page: a request for page 3 fails, pageNo drops to 2, and
     * the next onLoadMore requests 3 again.
     */
    private void finishListRequest() {
        if (isClean) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
            pageNo--;
        }
    }

    /**
     * Copies every received item onto the end of commodityList, one by one in order.
     */
    private void takeOutDuplicate(List<CommodityEntity> list) {
        for (CommodityEntity data : list) {
            commodityList.add(data);
        }
    }

    @Override
    public void onRefresh() {
        // Restart at page 1 in replace mode without the dialog.
        pageNo = 1;
        isClean = true;
        isLoading = false;
        getCommodityFavorableData();
    }

    @Override
    public void onLoadMore() {
        // Advance the page in append mode without the dialog; finishListRequest undoes the
        // increment if the request fails.
        pageNo++;
        isClean = false;
        isLoading = false;
        getCommodityFavorableData();
    }

    @Override
    public void onItemClick(int position, CommodityEntity commodityEntity) {
        Intent intent = new Intent(this, MsWebActivity.class);
        // Opens the product detail page in the web view, with the product id and partnerId in the
        // query string.
        intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + commodityEntity.getId() + "&partnerId=" + commodityEntity.partnerId);
        startActivity(intent);
    }

    @Override
    public void collectClick(int position, CommodityEntity entity) {
        // Remembers the item and its position for the response, then asks for the opposite of the
        // current flag: 1 becomes 0, and any other value becomes 1.
        isLoading = true;
        commodityEntity = entity;
        collectIndex = position;
        HttpClientHelp.getInstance().commodityCollectMethod(FAVORABLE_COLLECT, entity.getFavorite() == 1 ? 0 : 1, commodityEntity.partnerProductId, false, this);
    }

    @Override
    public void zoomClick(int position) {
        // Builds the gallery with the prime image first and the product images after it. With two
        // product images the list holds three and opens at index 0, the prime image. Each URL is
        // the image host prefix plus the stored path.
        CommodityEntity commodity = commodityList.get(position);
        ArrayList<CommodityImgEntity> imgs = commodity.getProductImages();
        ArrayList<PhotoViewBean> zoomList = new ArrayList<PhotoViewBean>();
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
    /**
     * 购物车点击
     */
    @Override
    public void carTotalClick(long count, String price) {
        // Opens the cart only when it holds at least one item; onActivityResult matches request
        // code 11.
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
        // When the cart returns RESULT_OK, the total here is reloaded and XDbUtils broadcasts the
        // change.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            carTotal.refreshData();
            XDbUtils.sendBroadcastSucceed();
        }
    }
    /**
     * Created along with the activity instance, so it already exists when initView registers it.
     */
    CartBroadCast cartBroadCast = new CartBroadCast();
    private class CartBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            carTotal.refreshData();
        }
    }

}
