/*
 * Builds the home screen and keeps it filled from four independent GET requests: banners and
 * pop-ups, quick-entry shortcuts, a product list and promotions. addListener starts all four once,
 * and a pull-to-refresh starts them again; every request's callback calls finishRefresh. The field
 * type holds the last list tab, so refresh, re-showing the fragment and the error text reload that
 * same list. mBannerList and selectPage are shared by the auto-rotation handler, the page
 * indicator and the banner click, so those three stay on one page index. mHandler posts the banner
 * auto-advance and the delayed pop-up, and onDestroyView clears its queue.
 */
package com.evnetix.cailgou.ui.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.CommodityAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.CommonAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.Decoration.RecyclerVerticalItemDecoration;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.MultipleLayoutAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder;
import com.evnetix.cailgou.adapter.VPBaseAdapter;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.bean.HomeBean;
import com.evnetix.cailgou.bean.HomePromotionBean;
import com.evnetix.cailgou.bean.HomeShortcutBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.ui.activity.MipcaActivityCapture;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.ui.activity.NewsNewActivity;
import com.evnetix.cailgou.ui.activity.commodity.CommoditySearchActivity;
import com.evnetix.cailgou.ui.activity.commodity.LinkMoreActivity;
import com.evnetix.cailgou.ui.activity.commodity.NewAndHot2Activity;
import com.evnetix.cailgou.ui.activity.order.OrderListActivity;
import com.evnetix.cailgou.ui.activity.sign.MyIntegralActivity;
import com.evnetix.cailgou.utils.DensityUtils;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.utils.SignUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OneFragment extends BaseFragment {

    /**
     * Pull-to-refresh container; loadPtr turns off load-more, and the finish callback of every
     * request calls finishRefresh, so each request that ends stops the refresh animation.
     */
    @ViewInject(R.id.fmHomeRef)
    SmartRefreshLayout refreshLayout;


    //首页弹窗
    @ViewInject(R.id.rl_layer)
    public RelativeLayout rl_layer;
    /**
     * Image of the pop-up layer rl_layer; showPPPHomeLayer loads the idxpop banner into it.
     */
    @ViewInject(R.id.iv_bg)
    ImageView iv_bg;


    //元素
    @ViewInject(R.id.tv_home_search_one)
    TextView tv_home_search_one;
    /**
     * Besides opening the "new" product screen, this view's measured height also sets the shortcut
     * pager's height in addListener.
     */
    @ViewInject(R.id.tv_commodity_new)
    TextView tv_commodity_new;

    //广告
    @ViewInject(R.id.my_vp_banner)
    ViewPager my_vp_banner;
    @ViewInject(R.id.ll_indicator)
    LinearLayout ll_indicator;
    /**
     * Holder for the advertisement images; initAdvertisementList rebuilds it, and setBannerData
     * hides it when the response has no ads.
     */
    @ViewInject(R.id.ll_advertisementList)
    LinearLayout ll_advertisementList;


    // 头部列表
    @ViewInject(R.id.tv_changou)
    TextView tv_changou;
    @ViewInject(R.id.tv_tuijian)
    TextView tv_tuijian;

    //列表
    @ViewInject(R.id.fmHome_recycler)
    RecyclerView fmHome_recycler;
    /**
     * Single product adapter shared by both list tabs; the first successful response creates it,
     * and later responses swap its items with ReplaceAll.
     */
    private CommodityAdapter adapter;

    /**
     * Shown when the list request fails or returns no items; tapping it reloads the list for the
     * current type.
     */
    @ViewInject(R.id.fmHome_listError)
    TextView fmHome_listError;


    //捷径
    @ViewInject(R.id.homeShortcutPager)
    ViewPager homeShortcutPager;
    @ViewInject(R.id.homeShortcutLayout)
    LinearLayout homeShortcutLayout;
    @ViewInject(R.id.homeShortcutIndicatorLayout)
    LinearLayout homeShortcutIndicatorLayout;
    @ViewInject(R.id.homeShortcutIndicatorImage1)
    ImageView homeShortcutIndicatorImage1;
    @ViewInject(R.id.homeShortcutIndicatorImage2)
    ImageView homeShortcutIndicatorImage2;
    @ViewInject(R.id.homeShortcutLine)
    TextView homeShortcutLine;
    /**
     * Both shortcut pages are created once in addListener and reused on each refresh;
     * setShortcutFrame gives them the latest response through setArguments.
     */
    private FmHomeShortcut1 fmHomeShortcut1;
    private FmHomeShortcut2 fmHomeShortcut2;
    @ViewInject(R.id.homeBtnTopLayout)
    LinearLayout homeBtnTopLayout;


    //二维码
    private final int SCANNIN_GREQUEST_CODE = 1;

    //banner相关
    private static final int BANNER_CODE = 500;
    /**
     * Message what values for mHandler: BANNER_CODE (500) advances the banner, and HOME_LAYER
     * (400) shows the pop-up carried in msg.obj.
     */
    private static final int HOME_LAYER = 400;
    /**
     * Banners currently in the pager, set in initBanner; the handler uses its size for wrap-around
     * and the banner click reads the entry at selectPage.
     */
    private List<HomeBean> mBannerList;
    /**
     * Index of the banner page last selected, written by the handler and by
     * ViewPagerIndicator.onPageSelected; the banner click listener reads it.
     */
    private Integer selectPage = 0;
    /**
     * Last list tab requested: "changou" selects frequent purchases, and any other value selects
     * recommendations. It stays null until addListener loads the first list.
     */
    private String type;

    /**
     * Set once the pop-up is queued, so later banner refreshes never queue it again for this
     * fragment instance.
     */
    private boolean isShowFlag = false;
    private List<Fragment> shortcutFramList = new ArrayList<>();     //捷径
    /**
     * Passed as the last argument of the product-list httpGET; it is true for loads the user
     * starts and false for the quiet reload in onHiddenChanged.
     */
    private boolean showLoading = true;  //toast lodeing

    private int imageHeight = DensityUtil.dip2px(250);

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated without a parent; BaseFragment receives the returned root view.
        View inflate = View.inflate(activity, R.layout.fragment_new_one, null);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Drops any queued banner advance or pop-up message, so neither runs against views that
        // have been destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, reloads the list it last showed without the
        // loading indicator; nothing reloads before the first list has been requested.
        if (!hidden) {
            if (!TextUtils.isEmpty(type)) {
                showLoading = false;
                initCommodityList(type);
            }
        }
    }

    @Override
    protected void addListener() {
        fmHomeShortcut1 = new FmHomeShortcut1();
        fmHomeShortcut2 = new FmHomeShortcut2();
        // The pager height becomes this view's height, as returned by DensityUtils, minus 10dp.
        // For example, a 300px height at density 3 gives 300 - 30 = 270px.
        int heightss = DensityUtils.getViewHeight(tv_commodity_new);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeShortcutPager.getLayoutParams();
        layoutParams.height = heightss - DensityUtil.dip2px(10);
        homeShortcutPager.setLayoutParams(layoutParams);

        // Registers the refresh listener before starting the requests; the four requests do not
        // depend on each other.
        loadPtr();
        getHomeBanner();
        getHomeShortcut();
        showLoading = true;
        // The first list shown is the frequent-purchase tab, with the loading indicator.
        initCommodityList("changou");
        getHomePromotion();
    }



    private void changeTitleLayout() {
    }

    private List<HomePromotionBean.DataBean> promotionList = new ArrayList<>();
    private CommonAdapter<HomePromotionBean.DataBean> promotionAdapter;

    @ViewInject(R.id.fmHome_PromotionRecycler)
    RecyclerView fmHome_PromotionRecycler;

    /**
     * Hides the promotion list until a response with data arrives. Both error and finish end the
     * refresh, and the last argument false passes no loading flag to httpGET.
     */
    private void getHomePromotion() {
        fmHome_PromotionRecycler.setVisibility(View.GONE);
        httpGET("/api/app/merchant/product/query_app_promotion", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void error(String error) {
                super.error(error);
                refreshLayout.finishRefresh();
            }

            @Override
            public void finish() {
                refreshLayout.finishRefresh();
            }

            @Override
            public void succeed(String data) {
                HomePromotionBean modelList = JSON.parseObject(data, HomePromotionBean.class);
                // When the parsed bean passes notEmpty, its data replaces the list; if that data
                // fails notEmpty, the else branch below puts in an empty list before the adapter
                // sees it.
                if (notEmpty(modelList)) promotionList = modelList.getData();
                if (notEmpty(promotionList)) fmHome_PromotionRecycler.setVisibility(View.VISIBLE);
                else promotionList = new ArrayList<>();
                // The adapter is built only on the first response, and later refreshes call
                // ReplaceAll; this also means setAdapter adds its item decoration only once.
                if (promotionAdapter == null)
                    setAdapter();
                else promotionAdapter.ReplaceAll(promotionList);
            }

        }, false);

    }

    private void setAdapter() {

        // Each promotion row holds its own inner RecyclerView, which setChildAdapter fills with
        // that row's events every time the row is bound.
        promotionAdapter = new CommonAdapter<HomePromotionBean.DataBean>(activity, R.layout.item_home_promotion, promotionList) {
            @Override
            protected void convert(ViewHolder holder, HomePromotionBean.DataBean item, int position) {
                RecyclerView recyclerView = holder.getView(R.id.itemTestRecycler);
                List<HomePromotionBean.DataBean.EventEntityVOSBean> eventEntityVOS = item.getEventEntityVOS();
                setChildAdapter(eventEntityVOS, recyclerView);
            }
        };
        fmHome_PromotionRecycler.addItemDecoration(new RecyclerVerticalItemDecoration(activity));
        fmHome_PromotionRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off, so this list moves with the outer page instead of scrolling by
        // itself.
        fmHome_PromotionRecycler.setNestedScrollingEnabled(false);
        fmHome_PromotionRecycler.setAdapter(promotionAdapter);

    }

    private void setChildAdapter(List<HomePromotionBean.DataBean.EventEntityVOSBean> modelList, RecyclerView testRecycler) {

        // The span count equals the number of events, so all events share one row; Math.max keeps
        // the span at least 1, which GridLayoutManager requires. For example, 3 events give 3
        // columns, and 0 events give 1 empty column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, Math.max(1, modelList.size()));
        testRecycler.setLayoutManager(mLayoutManager);
        // A new layout manager and adapter are set on every bind, including rows that the outer
        // list recycles.
        MultipleLayoutAdapter adapter = new MultipleLayoutAdapter(modelList, activity);
        testRecycler.setNestedScrollingEnabled(false);
        testRecycler.setAdapter(adapter);
    }

    /**
     * xUtils binds this method to the click of every listed view id.
     */
    @Event({R.id.tv_home_search_one, R.id.iv_home_scan_one, R.id.iv_home_msg_one, R.id.tv_order, R.id.tv_integral, R.id.iv_close, R.id.tv_changou, R.id.tv_tuijian, R.id.tv_commodity_hot, R.id.tv_commodity_new, R.id.fmHome_listError})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order:
                startActivity(new Intent(activity, OrderListActivity.class));
                break;
            case R.id.tv_integral:

                startActivity(new Intent(activity, MyIntegralActivity.class));
                break;
            case R.id.tv_changou:
                // Tab clicks show the loading indicator, and initCommodityList restyles both tabs
                // before sending its request.
                showLoading = true;
                initCommodityList("changou");
                break;
            case R.id.tv_tuijian:
                showLoading = true;
                initCommodityList("tuijian");
                break;
            case R.id.tv_commodity_hot:
                startActivity(new Intent(activity, NewAndHot2Activity.class).putExtra("type", "hot"));
                break;
            case R.id.tv_commodity_new:
                startActivity(new Intent(activity, NewAndHot2Activity.class).putExtra("type", "new"));
                break;
            case R.id.fmHome_listError:
                // Retries with the stored type, so the same tab reloads.
                initCommodityList(type);

                break;
            case R.id.tv_home_search_one://搜索
                // Opens search with a shared-element transition named "searchTv" on the search
                // field, passing urlType 2.
                ActivityOptionsCompat optionsCompat1 = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, tv_home_search_one, "searchTv");
                Intent intent1 = new Intent(activity, CommoditySearchActivity.class);
                intent1.putExtra("urlType", 2);
                startActivity(intent1, optionsCompat1.toBundle());
                break;
            case R.id.iv_home_scan_one://扫码

                // On API 23 and above without camera permission, asks for it with code 2222, which
                // onRequestPermissionsResult handles; in every other case it opens the scanner at
                // once.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA},
                            2222);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, MipcaActivityCapture.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing scanner instance, closing
                    // whatever sits above it, instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                }

                break;
            case R.id.iv_home_msg_one://消息
                startActivity(new Intent(activity, NewsNewActivity.class));
                break;
            case R.id.iv_close://x 关闭
                rl_layer.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Opens the scanner only when the result carries code 2222 and the first result is
        // granted; otherwise it shows a toast asking the user to allow camera access in app
        // settings.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2222
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent();
            intent.setClass(activity, MipcaActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
        } else {
            toast("请在应用管理中打开“相机”访问权限！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's result is handled, and only with RESULT_OK; an empty "result" string
        // is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (isEmpty(data.getExtras().getString("result"))) {
                        return;
                    }
                    if (data.getExtras().getString("result").contains("http")) {
                        startActivity(new Intent(activity, MsWebActivity.class).putExtra("webUrl", data.getExtras().getString("result")));
                    } else if (data.getExtras().getString("result").contains("dph://")) {

                    } else {
                        toast("暂不支持扫描结果");
                    }
                }
                break;
        }
    }


    /**
     * 获取 广告栏
     */
    private void getHomeBanner() {
        // Adds the app's siteId to the base parameters; the last argument false passes no loading
        // flag to httpGET.
        Map<String, String> map = getParamsMap();
        map.put("siteId", app.siteId);
        httpGET("/api/app/banner/bannerListQuery", map, new MyRequestCallBack() {
                    @Override
                    public void finish() {
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void succeed(String data) {
                        // The banner lists, the open-screen ad and the pop-up are all fields of
                        // the data object inside the parsed response.
                        HomeBean bannerList = JsonUtils.parseJson(data, HomeBean.class).data;
                        //banner数据
                        setBannerData(bannerList);
                    }
                },
                false);
    }

    /**
     * 设置 banner数据
     */
    private void setBannerData(HomeBean bannerList) {
        // initBanner runs only for a non-empty list, so an empty response leaves the previous
        // pages and their rotation as they were.
        if (bannerList.bannerList != null && bannerList.bannerList.size() > 0)
            initBanner(bannerList.bannerList);
        if (bannerList.advertisementList != null && bannerList.advertisementList.size() > 0) {
            ll_advertisementList.setVisibility(View.VISIBLE);
            initAdvertisementList(bannerList.advertisementList);
        } else ll_advertisementList.setVisibility(View.GONE);
        //存储 开机广告
        if (bannerList.open == null) SharedUtil.writeStringMethod(UserShared.FILE_NAME, "openScreen", "");
        else {
            // Saves the open-screen ad as JSON under "openScreen" and preloads its image into
            // Glide's disk cache, so it can be shown later without a download; with no ad, an
            // empty string is stored instead.
            SharedUtil.writeStringMethod(UserShared.FILE_NAME, "openScreen", JsonUtils.Object2Json(bannerList.open));
            Glide.with(this).load(AppConfig.QiUrl(bannerList.open.bannerImageUrl)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
        }
        //首页弹窗
        if (bannerList.idxpop != null && !isShowFlag) {
            // The flag is set before the message is queued. The pop-up appears 2500 ms later, and
            // its image is preloaded during that delay.
            isShowFlag = true;
            Message msg = Message.obtain();
            msg.what = HOME_LAYER;
            msg.obj = bannerList.idxpop;
            Glide.with(this).load(AppConfig.QiUrl(bannerList.idxpop.bannerImageUrl)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
            mHandler.sendMessageDelayed(msg, 2500);
        }
    }


    /**
     * 商品列表*
     */
    private void initCommodityList(String type) {
        // Stored first, so refresh, re-showing and the error-text retry all use the tab requested
        // last.
        this.type = type;
        if (type.equals("changou")) {

            // The active tab gets the underline drawable and 17dp text, and the other tab loses it
            // and drops to 12dp. setBounds is needed because setCompoundDrawables draws with the
            // bounds already set on the drawable.
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_new_line_min);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_changou.setCompoundDrawables(null, null, null, drawable);
            tv_changou.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv_tuijian.setCompoundDrawables(null, null, null, null);
            tv_tuijian.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            Map<String, String> map = getParamsMap();
            // Only one page of 30 items is requested; load-more is turned off in loadPtr.
            map.put("pageSize", "30");

            httpGET("/api/app/merchant/product/frequent_purchase_product_list", map, new MyRequestCallBack() {
                        @Override
                        public void finish() {
                            refreshLayout.finishRefresh();
                        }

                        @Override
                        public void error(String error) {
                            super.error(error);
                            fmHome_listError.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void succeed(String data) {
                            LogUtil.e("常购" + data);
                            // Items are read from data.pageInfo.list, and a null list becomes
                            // empty so the adapter and isEmpty get a list.
                            List<CommodityListBean> list = JsonUtils.parseJson(data, CommodityListBean.class).data.pageInfo.list;
                            if (list == null) list = new ArrayList<>();

                            // Marks items already in the cart before the adapter binds them.
                            initSelect(list);

                            if (isEmpty(list)) {
                                fmHome_listError.setVisibility(View.VISIBLE);
                            } else fmHome_listError.setVisibility(View.GONE);

                            if (adapter == null) {
                                adapter = new CommodityAdapter(activity, R.layout.item_new_commodity_list, list);
                                // The layout manager refuses vertical scrolling, so the outer page
                                // scrolls the whole list as one.
                                fmHome_recycler.setLayoutManager(new LinearLayoutManager(activity) {
                                    @Override
                                    public boolean canScrollVertically() {
                                        return false;//禁止滑动
                                    }
                                });
                                fmHome_recycler.setAdapter(adapter);
                            } else adapter.ReplaceAll(list);
                        }
                    },
                    showLoading);

        } else { //推荐
            Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_new_line_min);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tv_tuijian.setCompoundDrawables(null, null, null, drawable2);
            tv_tuijian.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv_changou.setCompoundDrawables(null, null, null, null);
            tv_changou.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            Map<String, String> map = getParamsMap();
            map.put("pageSize", "30");

            // Recommendation request; its callbacks handle the response the same way as the
            // frequent-purchase branch.
            httpGET("/api/app/recommend/productRecommendPageQuery", map, new MyRequestCallBack() {
                        @Override
                        public void finish() {
                            refreshLayout.finishRefresh();
                        }

                        @Override
                        public void error(String s) {
                            super.error(s);
                            fmHome_listError.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void succeed(String data) {
                            List<CommodityListBean> list = JsonUtils.parseJson(data, CommodityListBean.class).data.pageInfo.list;
                            if (list == null) list = new ArrayList<>();

                            initSelect(list);
                            if (isEmpty(list)) {
                                fmHome_listError.setVisibility(View.VISIBLE);
                            } else fmHome_listError.setVisibility(View.GONE);

                            if (adapter == null) {
                                adapter = new CommodityAdapter(activity, R.layout.item_new_commodity_list, list);
                                fmHome_recycler.setLayoutManager(new LinearLayoutManager(activity) {
                                    @Override
                                    public boolean canScrollVertically() {
                                        return false;//禁止滑动
                                    }
                                });
                                fmHome_recycler.setAdapter(adapter);
                            } else adapter.ReplaceAll(list);
                        }
                    }, showLoading);
        }
    }


    /**
     * 在 购物车存在数据....
     *
     * @param list 商品列表
     */
    private void initSelect(List<CommodityListBean> list) {
        // Sets isSelect on a product when any of its SSUs has a productNum with a quantity above
        // 0, stopping at the first match. For example, quantities "0" then "2.5" mark the product
        // at the second SSU. The flag is never set back to false here, and quantity must be a
        // numeric string because it goes through Double.parseDouble.
        int count = list.size();

        for (int i = 0; i < count; i++) {//遍历商品

            if (list.get(i).ssuList != null && list.get(i).ssuList.size() > 0) {
                if (list.get(i).ssuList == null) return;
                int countJ = list.get(i).ssuList.size();
                for (int j = 0; j < countJ; j++) {
                    if (list.get(i).ssuList.get(j).productNum != null && Double.parseDouble(list.get(i).ssuList.get(j).productNum.quantity) > 0) {
                        list.get(i).isSelect = true;
                        break;
                    }
                }
            }
        }
    }


    /**
     * banner 自动轮播与首页弹窗
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        // The Handler is built with the looper of the thread that constructs the fragment, so its
        // messages run on that thread.
        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (mHandler != null) {
                switch (msg.what) {
                    case BANNER_CODE:
                        // Moves to (selectPage + 1) mod the banner count and schedules itself
                        // again in 5000 ms. For example, with 3 banners and selectPage 2, pos
                        // becomes 3 % 3 = 0, which wraps to the first page.
                        int pos = selectPage;
                        pos++;
                        pos = pos % mBannerList.size();
                        my_vp_banner.setCurrentItem(pos);
                        mHandler.sendEmptyMessageDelayed(BANNER_CODE, 5000);
                        selectPage = pos;
                        break;
                    case HOME_LAYER:
                        showPPPHomeLayer((HomeBean) msg.obj);
                        break;
                }
                // Returning true marks the message as handled, so the Handler does nothing more
                // with it.
                return true;
            }
            return false;
        }
    });

    /**
     * 广告栏
     */
    private void initBanner(List<HomeBean> list) {
        // Cancels any pending advance before resetting, so repeated refreshes never run two
        // rotation loops; rotation starts only when there is more than one banner.
        mHandler.removeMessages(BANNER_CODE);
        mBannerList = list;
        selectPage = 0;
        if (list != null && list.size() > 0) {
            OneVpAdapter adapter = new OneVpAdapter(activity, list);
            my_vp_banner.setAdapter(adapter);
            // Clears the old indicator listener before adding the new one, which rebuilds the dots
            // for the current list.
            my_vp_banner.clearOnPageChangeListeners();
            my_vp_banner.addOnPageChangeListener(new ViewPagerIndicator(activity, my_vp_banner, ll_indicator, list.size()));
            if (list.size() > 1) {
                mHandler.sendEmptyMessageDelayed(BANNER_CODE, 5000);
            }
        } else {
            toast("还未设置banner");
        }
    }

    /**
     * 广告栏
     */
    private void initAdvertisementList(List<HomeBean> advertisementList) {
        // Old views are removed first, so a refresh does not add the ads twice.
        ll_advertisementList.removeAllViews();
        int count = advertisementList.size();
        for (int i = 0; i < count; i++) {
            View v = View.inflate(activity, R.layout.item_new_advertisement, null);
            ImageView iv = v.findViewById(R.id.iv);
            Glide.with(activity).load(AppConfig.QiUrl(advertisementList.get(i).bannerImageUrl))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.commodity_banner_default)
                            .error(R.drawable.commodity_banner_default)
                    )
                    .into(iv);
            // Copies the loop index into a final local so each click listener opens its own ad.
            int finalI = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickImage(advertisementList.get(finalI));
                }
            });

            ll_advertisementList.addView(v);
        }
    }


    /**
     * 首页弹窗
     */
    private void showPPPHomeLayer(final HomeBean homeLayer) {
        // Tapping anywhere on the layer follows the pop-up's link and closes it; the iv_close
        // button in onClick only hides it.
        rl_layer.setVisibility(View.VISIBLE);
        Glide.with(this).load(AppConfig.QiUrl(homeLayer.bannerImageUrl)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iv_bg);
        rl_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(homeLayer);
                rl_layer.setVisibility(View.GONE);
            }
        });
    }


    /**
     * banneradapter
     * ◎广告栏点击
     * 1.H5,// 链接类型 ( H5、LINKSINGLE、LINKMUITI)
     * 2.LINKSINGLE,
     * 3.LINKMUITI
     */
    private void clickImage(HomeBean clickHomeBean) {
        // Does nothing when ProveUtil.isFastClick reports a rapid repeat. bannerLinkType is
        // compared with equals, so it must be non-null, and a type other than the three below does
        // nothing.
        if (!ProveUtil.isFastClick()) {
            // H5 opens bannerImageLinkUrl only when it is not empty. LINKSINGLE builds a
            // product-detail page URL from ssuCode through MergeUrlHtmlUrl. LINKMUITI opens the
            // multi-product list with id and bannerName.
            if (clickHomeBean.bannerLinkType.equals("H5"))
            //链接类型[H5]，直接使用URL
            {
                if (notEmpty(clickHomeBean.bannerImageLinkUrl)) {
                    Intent intent = new Intent(activity, MsWebActivity.class);
                    intent.putExtra("webUrl", clickHomeBean.bannerImageLinkUrl);
                    startActivity(intent);
                }
            } else if (clickHomeBean.bannerLinkType.equals("LINKSINGLE"))
                startActivity(new Intent(activity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + clickHomeBean.ssuCode)));
            else if (clickHomeBean.bannerLinkType.equals("LINKMUITI"))
                //链接类型[LINKMUITI]，商品多选跳转到商品列表
                startActivity(new Intent(activity, LinkMoreActivity.class).putExtra("id", clickHomeBean.id).putExtra("title", clickHomeBean.bannerName));
        }
    }

    /********************************常用捷径******************************************************/
    private List<HomeShortcutBean.DataBean.PageInfoBean> shortcutList = new ArrayList<>();

    /**
     * 常用捷径
     */
    private void getHomeShortcut() {
        // The section stays hidden, with the "all" background, until a response with entries
        // switches to the "top" background and shows it. Both lists are reset, so each refresh
        // builds new pages.
        homeShortcutLine.setVisibility(View.GONE);
        homeShortcutLayout.setVisibility(View.GONE);
        homeShortcutIndicatorLayout.setVisibility(View.GONE);
        homeBtnTopLayout.setBackgroundResource(R.drawable.shape_home_btn_back_all);

        shortcutFramList = new ArrayList<>();  //容器 其中为下面的fragment1
        shortcutList = new ArrayList<>();
        httpGET("/api/app/quickEntry/main", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void error(String error) {
                super.error(error);
                refreshLayout.finishRefresh();
            }

            @Override
            public void finish() {
                refreshLayout.finishRefresh();
            }

            @Override
            public void succeed(String data) {
                HomeShortcutBean modelList = JSON.parseObject(data, HomeShortcutBean.class);
                // The entries come from data.pageInfo; the raw response string is passed on to the
                // shortcut pages.
                if (notEmpty(modelList)) shortcutList = modelList.getData().getPageInfo();
                if (notEmpty(shortcutList)) {
                    homeBtnTopLayout.setBackgroundResource(R.drawable.shape_home_btn_back_top);
                    homeShortcutLine.setVisibility(View.VISIBLE);
                    homeShortcutLayout.setVisibility(View.VISIBLE);
                    setShortcutFrame(data);
                }
            }
        }, false);
    }

    //捷径
    private void setShortcutFrame(String data) {
        // The first page is always added; the second page and the indicator are added only for
        // more than 4 entries. For example, 6 entries give 2 pages and 4 entries give 1. Both
        // pages receive the same Bundle.
        if (shortcutList == null || shortcutList.size() == 0) return;
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fmHomeShortcut1.setArguments(bundle);
        shortcutFramList.add(fmHomeShortcut1);//mlist添加 fm1
        if (shortcutList.size() > 4) {
            homeShortcutIndicatorLayout.setVisibility(View.VISIBLE);
            fmHomeShortcut2.setArguments(bundle);
            shortcutFramList.add(fmHomeShortcut2);//mlist添加 fm2
        }

        // Uses the child fragment manager, and with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
        // visible page reaches the resumed state.
        ShortCutFragmentPagerAdapter adapter = new ShortCutFragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, shortcutFramList);
        homeShortcutPager.setAdapter(adapter);
        homeShortcutPager.setCurrentItem(0);
        homeShortcutIndicatorImage1.setImageResource(R.drawable.shape_home_btn_shortcut_indicator_check);
        homeShortcutIndicatorImage2.setImageResource(R.drawable.shape_home_btn_shortcut_indicator);
        homeShortcutPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the checked indicator image to the selected page, 0 or 1.
                switch (position) {
                    case 0:
                        homeShortcutIndicatorImage1.setImageResource(R.drawable.shape_home_btn_shortcut_indicator_check);
                        homeShortcutIndicatorImage2.setImageResource(R.drawable.shape_home_btn_shortcut_indicator);
                        break;
                    case 1:
                        homeShortcutIndicatorImage1.setImageResource(R.drawable.shape_home_btn_shortcut_indicator);
                        homeShortcutIndicatorImage2.setImageResource(R.drawable.shape_home_btn_shortcut_indicator_check);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * getItem returns the stored fragment instances instead of creating new ones, so the pages are
     * the same objects set up in setShortcutFrame.
     */
    class ShortCutFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mlist;
        private FragmentManager mfragmentManager;

        public ShortCutFragmentPagerAdapter(FragmentManager fm, int behavior, List<Fragment> framList) {
            super(fm, behavior);
            mlist = framList;
        }

        public ShortCutFragmentPagerAdapter(FragmentManager fm, List<Fragment> framList) {
            super(fm);
            mlist = framList;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int arg0) {
            return mlist.get(arg0);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }
    }


    /***********************************MD5验证**********************************************
     * 验证首页快捷入口图片MD5及数据签名是否与后台一致
     */
    private void showMD5() {
        String imageUrl;
        for (int i = 0; i < shortcutList.size(); i++) {
            if (shortcutList.get(i).getIcon() == null) imageUrl = ("");
            else imageUrl = AppConfig.QiUrl(shortcutList.get(i).getIcon());
            netImageToBase64(imageUrl, i, new HttpCallbackListener() {
                @Override
                public void md5Str(String md5Str, int pos) {
                    if (!md5Str.equals(shortcutList.get(pos).getNetImageMD5())) {
                        Looper.prepare();
                        DialogUtils.singleDialog(activity, "提示"
                                , "快捷入口" + shortcutList.get(pos).getFirstEntryName() + ",图片MD5和后台不一致,请将此信息反馈给开发人员", "确定", null);
                        Looper.loop();
                        return;
                    }
                    String mixData = SignUtil.md5(shortcutList.get(pos).getEntryId() +
                            shortcutList.get(pos).getFirstEntryName() +
                            shortcutList.get(pos).getIcon() +
                            md5Str
                    );
                    if (!(mixData).equals(shortcutList.get(pos).getSign())) {
                        Looper.prepare();
                        DialogUtils.singleDialog(activity, "提示"
                                , "快捷入口" + shortcutList.get(pos).getFirstEntryName() + ",数据签名和后台不一致,请将此信息反馈给开发人员", "确定", null);
                        Looper.loop();
                    }
                }
            });
        }
    }


    private interface HttpCallbackListener {
        /**
         * Receives the lowercase hex MD5 of a downloaded image, with the index of the entry it
         * belongs to.
         */
        void md5Str(String md5Str, int pos);
    }

    private HttpCallbackListener callbackListener;

    private void setCallBackListener(HttpCallbackListener callBackListener) {
        this.callbackListener = callBackListener;
    }


    /**
     * 下载网络图片并计算其MD5
     */
    private void netImageToBase64(String netImagePath, int pos, HttpCallbackListener listener) {
        // An empty path reports "" at once on the caller's thread. Otherwise the connection is set
        // up here with a 5000 ms connect timeout, and a new thread reads the body and calls the
        // listener from that thread. An IOException is only printed, and the listener is not
        // called.
        if (isEmpty(netImagePath)) {
            listener.md5Str("", pos);
            return;
        }
        final URL url;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            // 创建URL
            url = new URL(netImagePath);
            final byte[] by = new byte[1024];
            // 创建链接
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);

            //线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    InputStream is;
                    try {
                        is = conn.getInputStream();
                        int len;
                        while ((len = is.read(by)) != -1) {
                            data.write(by, 0, len);
                        }
                        try {
                            MessageDigest md5 = MessageDigest.getInstance("MD5");
                            byte[] bytes = md5.digest(data.toByteArray());
                            StringBuilder result = new StringBuilder();
                            for (byte b : bytes) {
                                // Each digest byte is masked to 0–255 and padded to two hex
                                // digits, so 16 bytes make 32 characters. For example, -1 becomes
                                // "ff" and 10 becomes "a", then "0a".
                                String temp = Integer.toHexString(b & 0xff);
                                if (temp.length() == 1) {
                                    temp = "0" + temp;
                                }
                                result.append(temp);
                            }
                            listener.md5Str(result.toString(), pos);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }

                        is.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }).start();

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Load-more is turned off; a pull reloads the current list tab with the loading indicator,
     * then the banners, shortcuts and promotions.
     */
    private void loadPtr() {
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                showLoading = true;
                initCommodityList(type);
                getHomeBanner();
                getHomeShortcut();
                getHomePromotion();
            }
        });
    }


    //轮播广告
    private class OneVpAdapter extends VPBaseAdapter<HomeBean> {
        /**
         * Builds one page per banner image, using the adapter's mContext and mData.
         */
        public OneVpAdapter(Context context, List<HomeBean> data) {
            super(context, data);
        }

        @Override
        public View getVPView(ViewGroup container, int position) {
            View v = View.inflate(mContext, R.layout.item_banner, null);
            ImageView iv = v.findViewById(R.id.iv);
            Glide.with(activity).load(AppConfig.QiUrl(mData.get(position).bannerImageUrl))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_image)
                            .error(R.drawable.error_image)
                    )
                    .into(iv);
            // A click opens the banner at selectPage, the page last recorded as selected, not the
            // position this view was built for.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickImage(mBannerList.get(selectPage));
                }
            });
            return v;
        }
    }


    /**
     * Adds one dot per banner page, with the first one selected. onPageSelected also updates the
     * outer selectPage, so the auto-rotation and the banner click follow manual swipes.
     */
    public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
        private Context context;
        private ViewPager viewPager;
        private LinearLayout dotLayout;
        private int size;
        //存放小圆点ImageView,数量取决于viewpager页面数量
        private List<ImageView> dotViewLists = new ArrayList<>();

        //选中
        private int img1 = R.drawable.shape_white_oval;
        //未选中
        private int img2 = R.drawable.shape_indicator_y_oval;

        /**
         * Dot size and the 10-unit margins go straight into LayoutParams, so they are in pixels.
         */
        private int imgSize = 15;

        public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout dotLayout, int size) {
            this.context = context;
            this.viewPager = viewPager;
            this.dotLayout = dotLayout;
            this.size = size;

            //清除所有的子视图
            dotLayout.removeAllViews();
            // 循环加入底部圆点
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mParams.leftMargin = 10;
                mParams.rightMargin = 10;
                mParams.height = imgSize;
                mParams.width = imgSize;

                if (i == 0) {
                    imageView.setBackgroundResource(img1);
                } else {
                    imageView.setBackgroundResource(img2);
                }
                dotLayout.addView(imageView, mParams);

                dotViewLists.add(imageView);
            }
        }

        //在viewpager滑动时候，更新底部小圆点
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < size; i++) {
                // A dot is selected when position mod size equals its index. For example, with
                // size 3 and position 1, dot 1 is selected and selectPage becomes 1.
                if (position % size == i) {
                    selectPage = position;
                    dotViewLists.get(i).setBackgroundResource(img1);
                } else {
                    dotViewLists.get(i).setBackgroundResource(img2);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {

        }
    }
}
