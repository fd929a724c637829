/*
 * Shows a product list passed in by the launching screen and never fetches or pages more itself.
 * Tapping a row opens a web detail page, and tapping the zoom control opens an image viewer.
 * Tapping favorite sends a toggle request tagged FAVORABLE_COLLECT. Its reply comes back through
 * succeedXOkHttp, which uses commodityEntity and collectIndex to find the row that was tapped. A
 * broadcast receiver, registered in initView and unregistered in onDestroy, keeps the cart total
 * current. Coming back from the cart screen with RESULT_OK also refreshes it.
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
import com.evnetix.cailgou.interfaces.cart.onCartTotalClickListener;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.interfaces.home.onCollectOrZoomClickListener;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.view.CarTotal;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.photoview.PhotoViewBean;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;

/**
 * funcation   新品推荐页面
 */

public class NewProductActivity extends BaseActivity implements onCollectOrZoomClickListener,onCartTotalClickListener {
    /**
     * These four fields are assigned by NewProductActivity$$ViewBinder from the same package, so
     * they cannot be private.
     */
    @Bind(R.id.new_product_head)
    HeadView headView;
    @Bind(R.id.new_product_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.tv_error)
    TextView tv_error;
    @Bind(R.id.new_product_cart)
    CarTotal carTotal;
    private HomeAdapter mAdapter;
    private ArrayList<CommodityEntity> commodityList;
    private int pageNo = 1;//第几页
    private boolean isClean = true;//是否清数据
    private ArrayList<String> sList = null;
    private boolean isLoading = true;
    private static String NEW_PRODUCT_COMMODITY = "new_product_commodity";
    /**
     * Tag passed with the favorite request and matched in preXOkHttp and succeedXOkHttp to pick
     * out its callbacks.
     */
    private static String FAVORABLE_COLLECT = "favorable_commodity_collect";
    /**
     * commodityEntity and collectIndex are set in collectClick and read later when the favorite
     * reply arrives.
     */
    private CommodityEntity commodityEntity;//收藏的实体
    private int collectIndex = 0;//收藏的位置
    /**
     * Created with the activity but only registered in initView; onDestroy unregisters it.
     */
    CartBroadCast cartBroadCast = new CartBroadCast();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product);
        ButterKnife.bind(this);
        sList = new ArrayList<>();
        // The last entry of the passed list is never shown: a list of 5 becomes 4 rows. A null or
        // missing list becomes an empty one.
        commodityList = (ArrayList<CommodityEntity>) getIntent().getSerializableExtra("HomeGridViewList");
        if (commodityList==null){
            commodityList=new ArrayList<>();
        }
        if (commodityList.size()!=0) {
            commodityList.remove(commodityList.size() - 1);
        }
        // The adapter is given commodityList itself, and this activity is its click listener for
        // item, favorite and zoom taps.
        mAdapter = new HomeAdapter(commodityList,mActivity,headView);
        mAdapter.setListener(this);
        // Must come after the adapter is built, because initView attaches mAdapter to the list.
        initView();
        // The error text shows only when no rows remain. For example, a one-item list becomes
        // empty after the trim above.
        if (commodityList==null||commodityList.size()==0){
            tv_error.setVisibility(View.VISIBLE);
        }else{
            tv_error.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for XDbUtils.BROAD_CAST_MSG and reloads the cart total shown at the bottom.
     */
    private class CartBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            carTotal.refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cartBroadCast);//注销广播
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, "新品推荐", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        // The rows come only from the intent, so load-more and pull-to-refresh are turned off.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        carTotal.setListener(this);
        IntentFilter filter = new IntentFilter(XDbUtils.BROAD_CAST_MSG);//广播注册
        // Registration happens here, so onDestroy's unregisterReceiver expects initView to have
        // run.
        registerReceiver(cartBroadCast,filter);
    }

    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        //开始网络访问
        if (TextUtils.equals(threadId,FAVORABLE_COLLECT)) {
            loading.showMethod(FAVORABLE_COLLECT);
        }
    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        //访问网络成功
        loading.hidMethod();
        if (TextUtils.equals(threadId,FAVORABLE_COLLECT)) {
            try {
                BaseEntityHttpResult httpResult = BaseEntityHttpResult.paramsJson(result);
                // On success the flag is flipped on both the captured entity and the list row at
                // collectIndex. For example, a favorite of 1 becomes 0 with the cancel toast, and
                // anything else becomes 1 with the add toast.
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
                        // Redraws the list so the row shows its new favorite state.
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
    public void failXOkHttp(String threadId, int code, Exception e) {
        super.failXOkHttp(threadId, code, e);
        // A failed request only hides the indicator; favorite flags and the list stay unchanged.
        loading.hidMethod();

    }

    @Override
    public void onItemClick(int position, CommodityEntity commodityEntity) {
        //点击商品
        Intent intent = new Intent(mActivity, MsWebActivity.class);
        // The detail URL joins the base path with the product id and partner id. For example, id
        // 42 and partnerId 7 give ...detail/h5?productId=42&partnerId=7.
        intent.putExtra("webUrl", HttpUrl.URL_PATH+"web/product/detail/h5?productId="
                +commodityEntity.getId()+"&partnerId="+commodityEntity.partnerId);
        startActivity(intent);

    }

    @Override
    public void collectClick(int position, CommodityEntity commodityEntity) {//点击收藏
        isLoading = true;
        // The row is recorded before the request is sent, so the reply handler knows which entry
        // to flip.
        this.commodityEntity = commodityEntity;
        collectIndex = position;
        // Asks for the opposite of the current flag: a favorite of 1 sends 0, and any other value
        // sends 1.
        HttpClientHelp.getInstance().commodityCollectMethod(FAVORABLE_COLLECT,commodityEntity.getFavorite()==1?0:1
                , commodityEntity.partnerProductId,false,this);
    }

    @Override
    public void zoomClick(int position) {//点击展开商品图片
        // The row is read by position from commodityList.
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
        // The primary image goes in at index 0, ahead of the product images. Three product images
        // make four entries, and the viewer opens on the primary one.
        zoomList.add(0,bean);

        Intent intent = new Intent(this, ZoomViewActivity.class);
        intent.putParcelableArrayListExtra("list", zoomList);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    @Override
    public void carTotalClick(long count, String price) {//点击购物车数量
        // With zero items in the cart only a toast is shown and the cart screen is not opened.
        if (count>0) {
            Intent intent = new Intent(this, CartActivity.class);
            // Request code 11 is checked in onActivityResult to refresh the count on return.
            startActivityForResult(intent, 11);//为了刷新数量
        }else{
            Toast.makeText(this, R.string.shop_cart_not_data,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from request 11 refreshes the total; a cancelled cart screen
        // leaves it as it is.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            carTotal.refreshData();
            XDbUtils.sendBroadcastSucceed();
        }
    }
}
