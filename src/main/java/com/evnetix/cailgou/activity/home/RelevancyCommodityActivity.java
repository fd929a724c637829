/*
 * Lists the products linked to one banner, loading them page by page from the server with the
 * bannerId and title from the intent. getNetData(true) starts again at page 1 and replaces the
 * rows; getNetData(false) asks for the next page and appends. A failed append steps the page
 * counter back. An anonymous adapter listener handles item, favorite and zoom taps, and favorite
 * replies return through succeedXOkHttp, using commodityEntity and collectIndex to find the row. A
 * broadcast receiver and returns from the cart screen keep the cart total current.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.cart.onCartTotalClickListener;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.interfaces.home.onCollectOrZoomClickListener;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.view.CarTotal;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.photoview.PhotoViewBean;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only the cart-total listener is implemented here; product taps go to the anonymous listener set
 * in onCreate.
 */
public class RelevancyCommodityActivity extends BaseActivity implements onCartTotalClickListener{
    //banner相关商品的页面
    @Bind(R.id.new_product_head)
    HeadView headView;
    @Bind(R.id.new_product_cart)
    CarTotal carTotal;
    @Bind(R.id.new_product_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.tv_error)
    TextView tv_error;
    private HomeAdapter mAdapter;
    /**
     * Built up front because the adapter holds this same list; getNetData clears and fills it, and
     * collectIndex indexes into it.
     */
    private ArrayList<CommodityEntity> commodityList = new ArrayList<>();
    /**
     * Holds the last page asked for, with 0 meaning none yet. getNetData increments it before each
     * request, so the first request sends page 1.
     */
    private int pageNo = 0;//第几页
    private static String FAVORABLE_COLLECT = "favorable_commodity_collect";
    private CommodityEntity commodityEntity;//收藏的实体
    private int collectIndex = 0;//收藏的位置
    CartBroadCast cartBroadCast = new CartBroadCast();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relevancy_product);
        ButterKnife.bind(this);
        // The adapter must exist before initView, which attaches it and starts the first load.
        mAdapter = new HomeAdapter(commodityList,mActivity,headView);
        mAdapter.setListener(new onCollectOrZoomClickListener() {

            @Override
            public void onItemClick(int position, CommodityEntity commodityEntity) {
                //点击商品
                Intent intent = new Intent(mActivity, MsWebActivity.class);
                intent.putExtra("webUrl", HttpUrl.URL_PATH+"web/product/detail/h5?productId="
                        +commodityEntity.getId()+"&partnerId="+commodityEntity.partnerId);
                startActivity(intent);
            }

            @Override
            public void collectClick(int position, CommodityEntity commodityEntity) {//点击收藏
                // The tapped row is stored on the outer activity before the request, because the
                // reply arrives in the activity's succeedXOkHttp.
                RelevancyCommodityActivity.this.commodityEntity = commodityEntity;
                RelevancyCommodityActivity.this.collectIndex = position;
                // Requests the opposite of the current flag: a favorite of 1 sends 0, and any
                // other value sends 1.
                HttpClientHelp.getInstance().commodityCollectMethod(FAVORABLE_COLLECT,commodityEntity.getFavorite()==1?0:1
                        , commodityEntity.partnerProductId,false,RelevancyCommodityActivity.this);
            }

            @Override
            public void zoomClick(int position) {//点击展开商品图片
                // Builds the viewer list with the primary image placed first, followed by the
                // product images, and opens the viewer at index 0.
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
                zoomList.add(0,bean);

                Intent intent = new Intent(mActivity, ZoomViewActivity.class);
                intent.putParcelableArrayListExtra("list", zoomList);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });
        // initView also sends the first page request.
        initView();
    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        //访问网络成功
        if (TextUtils.equals(threadId,FAVORABLE_COLLECT)) {
            try {
                BaseEntityHttpResult httpResult = BaseEntityHttpResult.paramsJson(result);
                // On success both the stored entity and the row at collectIndex are flipped. For
                // example, 1 becomes 0 with the cancel toast, and anything else becomes 1 with the
                // add toast.
                if (TextUtils.equals(httpResult.getState(), HttpCode.SUCCESS)) {
                    if (commodityEntity!=null) {
                        if (commodityEntity.getFavorite()==1){
                            commodityEntity.setFavorite(0);
                            commodityList.get(collectIndex).setFavorite(0);
                            Toast.makeText(this, R.string.home_collect_cancel_success,Toast.LENGTH_SHORT).show();
                        }else{
                            commodityEntity.setFavorite(1);
                            commodityList.get(collectIndex).setFavorite(1);
                            Toast.makeText(this, R.string.home_collect_add_success,Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                } else {//访问网络失败
                    if (commodityEntity.getFavorite()==1){//取消首页收藏失败
                        Toast.makeText(this, R.string.home_collect_cancel_fail,Toast.LENGTH_SHORT).show();
                    }else{//添加首页收藏失败
                        Toast.makeText(this, R.string.home_collect_cancel_fail,Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                Toast.makeText(this, R.string.data_result_exception,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView.
        unregisterReceiver(cartBroadCast);//注销广播
    }

    @Override
    protected void initView() {
        super.initView();
        // The header title is the "title" extra from the launching intent.
        headView.setBack(HeadView.LEFT_BACK, getIntent().getStringExtra("title"), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Paging and pull-to-refresh are enabled and both feed getNetData through the listener
        // below.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
        carTotal.setListener(this);
        IntentFilter filter = new IntentFilter(XDbUtils.BROAD_CAST_MSG);//广播注册
        registerReceiver(cartBroadCast,filter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped before the request is sent; succeed stops it again when
                // data arrives.
                mRecyclerView.refreshComplete();
                getNetData(true);
            }

            @Override
            public void onLoadMore() {
                // The same happens for load-more: the footer is cleared first, then the next page
                // is requested.
                mRecyclerView.loadMoreComplete();
                getNetData(false);
            }
        });
        // Loads page 1 as soon as the screen is set up.
        getNetData(true);
        // Tapping the error text retries from page 1.
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true);
            }
        });
    }

    private void getNetData(final boolean isClean){
        // A clean load resets to 0 so the pre-increment below sends page 1. After pages 1 and 2
        // have loaded, a load-more sends page 3.
        if (isClean){
            pageNo = 0;
        }
        Map<String,String> hashMap = getHashMap();
        hashMap.put("pageNo",""+(++pageNo));
        // bannerId is read from the intent on every request, so every page is for the same banner.
        hashMap.put("bannerId",getIntent().getStringExtra("bannerId"));
        // The path, the parameters and this callback are handed to the inherited three-argument
        // getNetData.
        getNetData("/api/products/queryProductsByBannerId",hashMap, new MyRequestCallBack() {
            @Override
            public void error(String s) {
                super.error(s);
                // Only appends roll back. If loading page 3 fails, pageNo returns to 2 so the next
                // load-more asks for 3 again. The error text is shown on any failure, even when
                // rows are already listed.
                if (!isClean){
                    pageNo--;
                }
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String data) {
                if (isClean){
                    // A clean load drops the old rows before the new page is added.
                    commodityList.clear();
                }
                List<CommodityEntity> commodities = JsonUtils.parseJson(data, CommodityEntity.class).data;
                // Page 1 ends the refresh state, and any later page ends the load-more state.
                if (pageNo==1){
                    mRecyclerView.refreshComplete();
                }else{
                    mRecyclerView.loadMoreComplete();
                }
                // The error text shows only when a clean load returns no rows. An empty later page
                // hides it and keeps the rows already shown.
                if (isClean&&commodities.size()==0){
                    tv_error.setVisibility(View.VISIBLE);
                }else{
                    tv_error.setVisibility(View.GONE);
                }

                // New rows go on the end of the shared list, and the adapter is told to redraw.
                commodityList.addAll(commodities);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void carTotalClick(long count, String price) {//点击购物车数量
        // With zero items in the cart only a toast is shown and the cart screen is not opened.
        if (count>0) {
            Intent intent = new Intent(this, CartActivity.class);
            startActivityForResult(intent, 11);//为了刷新数量
        }else{
            Toast.makeText(this, R.string.shop_cart_not_data,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from request 11 refreshes the total.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            carTotal.refreshData();
            XDbUtils.sendBroadcastSucceed();
        }
    }

    /**
     * Reloads the cart total whenever XDbUtils.BROAD_CAST_MSG arrives while the activity is
     * registered.
     */
    private class CartBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            carTotal.refreshData();
        }
    }

}
