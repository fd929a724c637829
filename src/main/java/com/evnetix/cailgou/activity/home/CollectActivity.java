/*
 * Shows the user's favourited products in a paged pull-to-refresh list, and lets them toggle
 * favourite state, open product details, zoom images and open the cart. getCommodityData fetches
 * page pageNo. isClean decides whether the response replaces the list (refresh or retry) or
 * appends to it (load more), and a failed append rolls pageNo back. A favourite toggle goes
 * through HttpClientHelp tagged MY_COLLECT, and its response in succeedXOkHttp uses the
 * commodityEntity and collectIndex that collectClick saved. A receiver for
 * XDbUtils.BROAD_CAST_MSG, registered in onCreate and unregistered in onDestroy, refreshes the
 * cart total.
 */
package com.evnetix.cailgou.activity.home;

import android.app.Activity;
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
import com.nortalin.sdk.photoview.PhotoViewBean;
import com.nortalin.sdk.recycler.XRecyclerView;
import com.evnetix.cailgou.utils.ProveUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectActivity extends BaseActivity implements XRecyclerView.LoadingListener, onCollectOrZoomClickListener, onCartTotalClickListener{
    /**
     * Tag sent with the favourite request; succeedXOkHttp compares it against the response source
     * to pick out that response.
     */
    private static String MY_COLLECT = "my_collect";
    @Bind(R.id.collect_head)
    HeadView headView;
    @Bind(R.id.collect_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.collect_cart)
    CarTotal carTotal;
    @Bind(R.id.error_collect_layout)
    LinearLayout notDataLayout;

    private HomeAdapter mAdapter;
    private List<CommodityEntity> commodityList;
    /** my collection paging */
    private int pageNo = 1;
    /**
     * True means the next response replaces the list from page 1; false means it appends another
     * page.
     */
    private boolean isClean = true;
    private boolean isLoading = true;
    /** item whose collect state is being changed */
    private CommodityEntity commodityEntity;
    /**
     * Position in commodityList of the item being toggled; succeedXOkHttp removes or updates the
     * entry at this index.
     */
    private int collectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        commodityList = new ArrayList<>();
        // The adapter is built before initView because initView attaches it to the recycler view
        // and starts the first load.
        mAdapter = new HomeAdapter(commodityList, mActivity, headView);
        mAdapter.setListener(this);
        initView();

        // The registration here and the unregistration in onDestroy must stay paired, because
        // unregisterReceiver throws for a receiver that was never registered.
        IntentFilter cartIntent = new IntentFilter(XDbUtils.BROAD_CAST_MSG);
        registerReceiver(cartBroadCast, cartIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cartBroadCast);
    }

    /**
     * A field initializer, so the receiver already exists when onCreate registers it.
     */
    CartBroadCast cartBroadCast = new CartBroadCast() ;
    private class CartBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            carTotal.refreshData();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.home_collect_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        // Returning true lets the animator rebind a changed item into its existing view holder
        // instead of creating a second holder for a change animation.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
                return true;
            }
        };
        mRecyclerView.setItemAnimator(defaultItemAnimator);
        mRecyclerView.setAdapter(mAdapter);

        carTotal.setListener(this);
        // init data method
        getCommodityData();
    }

    @OnClick(R.id.error_collect_layout)
    public void onClickMethod(View view) {
        // Taps that ProveUtil.isFastClick rejects do nothing.
        if (!ProveUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.error_collect_layout:
                    // reload collect
                    pageNo = 1;
                    // Resets to first-page replace mode so the retry rebuilds the list from
                    // scratch.
                    isClean = true;
                    isLoading = true;
                    getCommodityData();
                    break;
                default:
                    break;
            }
        }
    }

    private void getCommodityData() {
        Map<String, String> hashMap = getHashMap();
        hashMap.put("type", "2");// product type
        // Sent as a decimal string; for example, page 3 becomes "3".
        hashMap.put("pageNo", pageNo + "");// page number
        getNetData("/api/products/commonProductList", hashMap, new MyRequestCallBack() {
            @Override
            public void error(String content) {
                super.error(content);
                // On a transport error, refresh mode stops the header spinner; load-more mode
                // stops the footer and undoes onLoadMore's increment. For example, if page 2
                // fails, pageNo drops back to 1 and the next load-more asks for page 2 again.
                if (isClean) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                    pageNo--;
                }
                // A request error shows the empty layout when no items are listed, and tapping it
                // retries from page 1.
                if (commodityList.isEmpty())
                    notDataLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String contentResult) {
                CommodityListEntity commodityEntity = CommodityListEntity.paramsJson(contentResult);
                // 获取成功
                if (TextUtils.equals(commodityEntity.getState(), HttpCode.SUCCESS)) {
                    List<CommodityEntity> tempList = commodityEntity.getData();
                    // In replace mode the list is cleared before appending, so page 1 takes the
                    // place of the old rows.
                    if (isClean) {
                        mRecyclerView.refreshComplete();
                        commodityList.clear();
                        // check collect empty
                        if (tempList.size() < 1) {
                            // The empty layout stays visible until a later non-empty response
                            // hides it further down.
                            notDataLayout.setVisibility(View.VISIBLE);
                            toast("暂无收藏记录，请先收藏商品！");
                        }
                    } else {
                        // Load-more mode: stop the footer spinner. An empty page after loaded
                        // items marks the end, so no further load-more is triggered.
                        mRecyclerView.loadMoreComplete();
                        if (commodityList.size() > 0 && tempList.size() == 0)
                            mRecyclerView.setNoMore(true);
                    }
                    // 返回数据处理
                    if (tempList.size() > 0) {
                        // Appends the returned items to the end of commodityList in server order.
                        takeOutDuplicate(tempList);
                        notDataLayout.setVisibility(View.GONE);
                    }
                    // Notifies even when nothing was added, so a list that was just cleared is
                    // redrawn empty.
                    mAdapter.notifyDataSetChanged();
                }
                // toast err info
                else if (!TextUtils.equals(commodityEntity.getState(), HttpCode.SUCCESS)) {
                    // Non-success state: stop the spinner, show the server's message and leave the
                    // list as it is.
                    if (isClean) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                        // Undoes onLoadMore's increment so the same page is requested on the next
                        // load-more.
                        pageNo--;
                    }
                    toast(commodityEntity.getMessageContent());
                }
            }
        });
    }


    @Override
    public void preXOkHttp(String source) {
        super.preXOkHttp(source);
    }
    @Override
    public void succeedXOkHttp(String source, String resultContent) {
        super.succeedXOkHttp(source, resultContent);
        try {
            loading.hidMethod();
            // Only the favourite-toggle response is handled here; other sources reach only the
            // superclass.
            if (TextUtils.equals(source, MY_COLLECT)) {
                BaseEntityHttpResult entity = BaseEntityHttpResult.paramsJson(resultContent);
                // success
                if (TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                    // collectClick sets commodityEntity before the request is sent.
                    if (commodityEntity != null) {
                        // A favourite value of 1 means the request just cancelled it, so the row
                        // is removed. For example, removing collectIndex 2 from five rows leaves
                        // four, and the empty layout appears once none remain.
                        if (commodityEntity.getFavorite() == 1) {
                            commodityEntity.setFavorite(0);
                            Toast.makeText(CollectActivity.this, R.string.home_collect_cancel_success, Toast.LENGTH_SHORT).show();
                            commodityList.remove(collectIndex);
                            mAdapter.notifyDataSetChanged();
                            if (commodityList.size() == 0)
                                notDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Otherwise the item was added; both the saved entity and the list
                            // entry at collectIndex are marked 1.
                            commodityEntity.setFavorite(1);
                            commodityList.get(collectIndex).setFavorite(1);
                            Toast.makeText(CollectActivity.this, R.string.home_collect_add_success, Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // fail
                } else {
                    // 取消收藏 失败！
                    if (commodityEntity.getFavorite() == 1)
                        Toast.makeText(CollectActivity.this, R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(CollectActivity.this, R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // A response that cannot be parsed as JSON ends here with a generic error toast.
            Toast.makeText(CollectActivity.this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void failXOkHttp(String source, int code, Exception exception) {
        super.failXOkHttp(source, code, exception);
        loading.hidMethod();
    }

    /**
     * Appends every element of tempList to commodityList in order, keeping the items already
     * there.
     */
    private void takeOutDuplicate(List<CommodityEntity> tempList) {
        for (CommodityEntity commodityEntity : tempList) {
            commodityList.add(commodityEntity);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh returns to page 1 in replace mode.
        pageNo = 1;
        isClean = true;
        isLoading = false;
        getCommodityData();
    }
    @Override
    public void onLoadMore() {
        // The page is advanced before fetching; error and non-success responses decrement it
        // again.
        pageNo++;
        isClean = false;
        isLoading = false;
        getCommodityData();
    }

    /**
     * cart total click
     * @param total
     * @param money
     */
    @Override
    public void carTotalClick(long total, String money) {
        // An empty cart (total 0) gets a toast instead of opening the cart screen.
        if (total > 0) {
            Intent intent = new Intent(this, CartActivity.class);
            // Request code 11 is matched in onActivityResult.
            startActivityForResult(intent, 11);
        } else {
            Toast.makeText(this, R.string.shop_cart_not_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the cart refreshes the total here, after which
        // XDbUtils.sendBroadcastSucceed notifies other listeners.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // send broadcast result
            carTotal.refreshData();
            XDbUtils.sendBroadcastSucceed();
        }
    }

    @Override
    public void onItemClick(int position, CommodityEntity bean) {
        Intent intent = new Intent(this, MsWebActivity.class);
        // The detail URL adds productId and partnerId as query parameters; for example, id 7 with
        // partner 3 gives web/product/detail/h5?productId=7&partnerId=3 after URL_PATH.
        intent.putExtra("webUrl", HttpUrl.URL_PATH+"web/product/detail/h5?productId="+bean.getId()+"&partnerId="+bean.partnerId);
        startActivity(intent);
    }

    @Override
    public void collectClick(int position, CommodityEntity commodityEntity) {
        isLoading = true;
        // Saved before the asynchronous request, because the response handler reads these fields
        // to know which row changed.
        this.commodityEntity = commodityEntity;
        collectIndex = position;
        // 0 取消收藏, 1 收藏
        int type = commodityEntity.getFavorite() == 1 ? 0 : 1;
        // This activity is passed as the callback, so the result comes back through succeedXOkHttp
        // or failXOkHttp with source MY_COLLECT.
        HttpClientHelp.getInstance().commodityCollectMethod(MY_COLLECT, type, commodityEntity.partnerProductId, false, this);
    }

    @Override
    public void zoomClick(int position) {
        // The position indexes commodityList directly, so it must match the adapter's row.
        CommodityEntity commodity = commodityList.get(position);
        ArrayList<CommodityImgEntity> imgs = commodity.getProductImages();
        ArrayList<PhotoViewBean> zoomList = new ArrayList<>();
        for (CommodityImgEntity bean : imgs) {
            PhotoViewBean photon = new PhotoViewBean();
            photon.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + bean.getImageUrl());
            zoomList.add(photon);
        }
        // The prime image is inserted at index 0 and the viewer opens at position 0, so it is
        // shown first; for example, three product images give a list of four with the prime image
        // in front.
        PhotoViewBean bean = new PhotoViewBean();
        bean.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + commodity.getPrimeImageUrl());
        zoomList.add(0, bean);
        Intent intent = new Intent(this, ZoomViewActivity.class);
        intent.putParcelableArrayListExtra("list", zoomList);
        intent.putExtra("position", 0);
        startActivity(intent);
    }
}
