/*
 * Builds a home screen: a list whose header holds a rotating banner pager with dot indicator, a
 * column of ad images, shortcut buttons, and two tabs, "changou" and "tuijian", that choose which
 * product endpoint fills the list. addListener inflates the header, wires its clicks and starts
 * the first banner and product requests; pull-to-refresh and showing the fragment again repeat
 * those requests. Banner rotation and a delayed popup layer both run through mHandler messages.
 * The handler, the page-change indicator and the banner click share selectPage and mBannerList.
 * Taps on banners, ads and the popup all go through clickImage, which routes by link type, and a
 * camera permission check gates the scanner, whose result onActivityResult handles.
 */
package com.evnetix.cailgou.a_new.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.MsWebActivity;
import com.evnetix.cailgou.a_new.activity.NewsNewActivity;
import com.evnetix.cailgou.a_new.activity.commodity.CommoditySearchActivity;
import com.evnetix.cailgou.a_new.activity.commodity.LinkMoreActivity;
import com.evnetix.cailgou.a_new.activity.commodity.NewAndHotActiivty;
import com.evnetix.cailgou.a_new.activity.order.OrderListActivity;
import com.evnetix.cailgou.a_new.activity.sign.MyIntegralActivity;
import com.evnetix.cailgou.a_new.adapter.CommodityListAdapter;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.base.BaseFragment;
import com.evnetix.cailgou.a_new.bean.CommodityListBean;
import com.evnetix.cailgou.a_new.bean.HomeBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.activity.MipcaActivityCapture;
import com.evnetix.cailgou.base.VPBaseAdapter;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.staticclass.UserShared;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.util.MsLoadImage;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.view.xList.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OneFragment extends BaseFragment {

    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.iv_bg)
    ImageView iv_bg;

    /**
     * Both tabs live in the header view, so they stay null until addListener has run;
     * initCommodityList restyles them and must not be called before then.
     */
    TextView tv_changou, tv_tuijian;
    /**
     * What values mHandler switches on: BANNER_CODE advances the pager every 5000 ms and
     * HOME_LAYER shows the popup layer.
     */
    public static final int BANNER_CODE = 500;
    public static final int HOME_LAYER = 400;
    /**
     * Request code that onActivityResult matches to recognise a return from the scanner activity.
     */
    public final int SCANNIN_GREQUEST_CODE = 1;
    @ViewInject(R.id.rl_layer)
    public RelativeLayout rl_layer;//首页弹层
    /**
     * Index of the banner page currently shown. The rotation handler, onPageSelected and
     * initBanner write it, and the banner click reads it to choose which banner to open.
     */
    private Integer selectPage = 0;//默认轮播图开始位置
    ViewPager my_vp_banner;
    LinearLayout ll_advertisementList, ll_indicator;
    /**
     * getHomeBanner runs on every refresh, but once this is set the popup is never scheduled again
     * for this fragment instance.
     */
    boolean isShowFlag = false;//保证1次
    /**
     * Last tab requested, stored by initCommodityList so that refresh and onHiddenChanged reload
     * the same tab.
     */
    String type;//标签类型
    int scrollShowHead;
    /**
     * Cleared the first time "changou" comes back empty. Only that first empty result switches to
     * "tuijian" on its own; later empty results show a toast instead.
     */
    boolean isOne = true;//保证初次进入跳转多页面 只有一次
    /**
     * Kept so the rotation handler can wrap by its size and the banner click can look up the page
     * at selectPage.
     */
    List<HomeBean> mBannerList;

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated with no parent. The layout supplies xlv, iv_bg and rl_layer for the injected
        // fields.
        return View.inflate(mActivity, R.layout.fragment_new_one, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches the current tab whenever the fragment becomes visible again. The isEmpty check
        // skips this if no tab has been loaded yet.
        if (!hidden) {
            if (!TextUtils.isEmpty(type))
                initCommodityList(type);
        }
    }

    @Override
    protected void addListener() {
        // 46 dp converted to pixels for the current screen density.
        scrollShowHead=DensityUtil.dip2px(46);
        // The banner, ads, shortcuts and tabs come from a separate layout that becomes the list
        // header, so they scroll with the products instead of staying fixed.
        View view = View.inflate(mActivity, R.layout.fragment_new_home_setting_banner, null);
        my_vp_banner = (ViewPager) view.findViewById(R.id.my_vp_banner);
        ll_advertisementList = (LinearLayout) view.findViewById(R.id.ll_advertisementList);
        ll_indicator = (LinearLayout) view.findViewById(R.id.ll_indicator);
        tv_changou = (TextView) view.findViewById(R.id.tv_changou);
        tv_tuijian = (TextView) view.findViewById(R.id.tv_tuijian);
        view.findViewById(R.id.tv_commodity_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, NewAndHotActiivty.class).putExtra("type", "new"));
            }
        });
        view.findViewById(R.id.tv_commodity_hot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, NewAndHotActiivty.class).putExtra("type", "hot"));
            }
        });
        view.findViewById(R.id.tv_integral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, MyIntegralActivity.class));
            }
        });
        view.findViewById(R.id.tv_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, OrderListActivity.class));
            }
        });
        view.findViewById(R.id.tv_home_search_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CommoditySearchActivity.class));
            }
        });
        view.findViewById(R.id.iv_home_msg_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, NewsNewActivity.class));

            }
        });
        view.findViewById(R.id.iv_home_scan_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫码
                if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
                    // Runtime permission requests only apply from API 23. On older versions the
                    // condition is false and the scanner opens directly. Code 2222 is the value
                    // onRequestPermissionsResult checks.
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 2222);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, MipcaActivityCapture.class);
                    // CLEAR_TOP makes a scanner instance already in the task come to the front
                    // with the activities above it closed, so a second copy is not stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                }
            }
        });
        // Each tab click refetches its list and moves the underline and larger text to that tab.
        tv_changou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCommodityList("changou");
            }
        });
        tv_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCommodityList("tuijian");
            }
        });
        // The header is added here, before initCommodityList sets any adapter on the list.
        xlv.addHeaderView(view);
        // Pull-up paging is off and onLoadMore is empty, so only the first page of 30 items is
        // ever shown; pull-down refresh stays active.
        xlv.setPullLoadEnable(false);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                lvLoadSucceed(xlv);
                // Refresh reloads both the current tab and the banner response, which also
                // rebuilds the ads and may update the stored open-screen data.
                initCommodityList(type);
                getHomeBanner();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Initial load: banners, ads and popup, plus the "changou" list, which may fall through to
        // "tuijian" if it is empty.
        getHomeBanner();
        initCommodityList("changou");
    }


    @Event(value = {R.id.iv_close})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                rl_layer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the scanner only when the reply is for request 2222 and the first result is a
        // grant. Otherwise the user is told by toast to enable the camera permission.
        if (requestCode == 2222 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//已授权
            Intent intent = new Intent();
            intent.setClass(mActivity, MipcaActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
        } else {//未授权
            toast("请在应用管理中打开“相机”访问权限！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCANNIN_GREQUEST_CODE) {
            if (BaseActivity.RESULT_OK == resultCode && !TextUtil.isEmpty(data.getExtras().getString("result"))) {
                if (data.getExtras().getString("result").contains("http")) {
                    //扫码显示扫描结果webview
                    startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", data.getExtras().getString("result")));
                } else if (!data.getExtras().getString("result").contains("dph://")) {
                    toast("暂不支持扫描结果");
                }
            }
        }
    }

    /**
     * 获取首页banner数据
     */
    private void getHomeBanner() {
        Map<String, String> paramsMap = getParamsMap();
        // The banner query is scoped by the app's siteId.
        paramsMap.put("siteId", app.siteId);
        getNetData("/api/app/banner/bannerListQuery", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // One response carries four things: the banner list, the ad list, the open-screen
                // entry and the popup entry. Each is handled on its own below.
                HomeBean homeBean = JsonUtils.parseJson(data, HomeBean.class).data;
                if (homeBean.bannerList != null && homeBean.bannerList.size() > 0) {
                    initBanner(homeBean.bannerList);
                }
                if (homeBean.advertisementList != null && homeBean.advertisementList.size() > 0) {
                    ll_advertisementList.setVisibility(View.VISIBLE);
                    initAdvertisementList(homeBean.advertisementList);
                } else
                    ll_advertisementList.setVisibility(View.GONE);

                // The open-screen entry is stored as JSON under "openScreen" in shared
                // preferences, and an empty string is written when none is sent, so a stale value
                // never outlives a refresh. Its image is requested with a listener that does
                // nothing, so only the load itself matters here.
                if (homeBean.open == null)//如果null，写为空
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, "openScreen", "");
                else {
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, "openScreen", JsonUtils.Object2Json(homeBean.open));
                    ImageLoader.getInstance().loadImage(AppConfig.QiUrl(homeBean.open.bannerImageUrl), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
                // The flag is set before the message is posted, so a refresh during the 2500 ms
                // delay cannot queue a second popup. The image fetch starts at the same moment,
                // giving it that delay before showPPPHomeLayer displays it.
                if (homeBean.idxpop != null && !isShowFlag) {
                    isShowFlag = true;
                    Message obtain = Message.obtain();
                    obtain.what = HOME_LAYER;
                    obtain.obj = homeBean.idxpop;
                    ImageLoader.getInstance().loadImage(AppConfig.QiUrl(homeBean.idxpop.bannerImageUrl), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                    mHandler.sendMessageDelayed(obtain, 2500);

                }
            }
        });
    }

    /**
     * 常购和推荐区（两个接口，通过type切换不同的接口）
     *
     * @param type
     */
    private void initCommodityList(String type) {
        // Stored before the request so that refresh and onHiddenChanged reuse the same tab even if
        // this request fails.
        this.type = type;
        // Only "changou" takes this branch; "tuijian" and any other value load the recommendation
        // endpoint.
        if (type.equals("changou")) {
            // The active tab gets the underline drawable at its intrinsic size and 17 dp text, and
            // the other tab is cleared to 12 dp with no drawable. The other branch does the mirror
            // image.
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_new_line_min);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_changou.setCompoundDrawables(null, null, null, drawable);
            tv_changou.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv_tuijian.setCompoundDrawables(null, null, null, null);
            tv_tuijian.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            Map<String, String> paramsMap = getParamsMap();
            // Always asks for 30 items and sends no page number, since the list never loads more.
            paramsMap.put("pageSize", "30");
            getNetData("/api/app/merchant/product/frequent_purchase_product_list", paramsMap, new MyRequestCallBack() {
                @Override
                public void error(String s) {
                    super.error(s);
                    // On failure an empty adapter replaces the old one, so items from the previous
                    // tab do not linger under the newly styled tab.
                    List<CommodityListBean> mData = new ArrayList<>();
                    xlv.setAdapter(new CommodityListAdapter((BaseActivity) mActivity, mData));
                }

                @Override
                public void succeed(String data) {

                    MLog.e("常购"+data);

                    // Items come from data.pageInfo.list. A null list becomes empty so that
                    // initSelect and the adapter can iterate it.
                    List<CommodityListBean> mData = JsonUtils.parseJson(data, CommodityListBean.class).data.pageInfo.list;
                    if (mData == null) {
                        mData = new ArrayList<>();
                    }
                    //有库存的商品默认选中
                    initSelect(mData);

                    xlv.setAdapter(new CommodityListAdapter((BaseActivity) mActivity, mData));
                    // Example: on first launch with no frequent products, isOne flips to false and
                    // "tuijian" loads instead. A later tap on "changou" that is still empty shows
                    // the toast and keeps the empty list.
                    if (mData.size() == 0) {
                        if (isOne) {
                            isOne = false;
                            initCommodityList("tuijian");
                        } else {
                            toast("您还没有常购商品");
                        }
                    }
                }
            });
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_new_line_min);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_tuijian.setCompoundDrawables(null, null, null, drawable);
            tv_tuijian.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv_changou.setCompoundDrawables(null, null, null, null);
            tv_changou.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            Map<String, String> paramsMap = getParamsMap();
            paramsMap.put("pageSize", "30");
            getNetData("/api/app/recommend/productRecommendPageQuery", paramsMap, new MyRequestCallBack() {
                @Override
                public void error(String s) {
                    super.error(s);
                    List<CommodityListBean> mData = new ArrayList<>();
                    xlv.setAdapter(new CommodityListAdapter((BaseActivity) mActivity, mData));
                }

                @Override
                public void succeed(String data) {
                    // Same parsing and stock marking as the "changou" branch, but an empty result
                    // just shows an empty list.
                    List<CommodityListBean> mData = JsonUtils.parseJson(data, CommodityListBean.class).data.pageInfo.list;
                    if (mData == null) {
                        mData = new ArrayList<>();
                    }
                    //有库存的商品默认选中
                    initSelect(mData);

                    xlv.setAdapter(new CommodityListAdapter((BaseActivity) mActivity, mData));
                }
            });
        }
    }

    /**
     * 遍历一遍所有商品，如果有库存，
     * 就默认该商品是选中状态。
     *
     * @param list
     */
    private void initSelect(List<CommodityListBean> list) {
        // Marks an item selected as soon as any of its ssuList entries has a quantity above zero.
        // Quantities are parsed as doubles, so "0.5" counts and "0" does not. Items with no stock
        // keep whatever isSelect the parsed data gave them.
        int count = list.size();
        for (int i = 0; i < count; i++) {
            int countJ = list.get(i).ssuList.size();
            for (int j = 0; j < countJ; j++) {
                if (Double.parseDouble(list.get(i).ssuList.get(j).productNum.quantity) > 0) {
                    list.get(i).isSelect = true;
                    break;
                }
            }
        }
    }


    /**
     * 初始化首页Banner
     *
     * @param bannerList
     */
    private void initBanner(List<HomeBean> bannerList) {
        // Removing any pending BANNER_CODE first means a refresh restarts the rotation from page 0
        // instead of starting a second loop alongside the old one.
        mHandler.removeMessages(BANNER_CODE);
        selectPage = 0;
        mBannerList = bannerList;
        if (bannerList == null || bannerList.size() <= 0) {
            toast("还未设置banner");
            return;
        }
        // A new adapter and a new indicator are built on each call. The indicator clears and
        // redraws the dots in ll_indicator.
        my_vp_banner.setAdapter(new OneVpAdapter(mActivity, bannerList));
        my_vp_banner.setOnPageChangeListener(new ViewPagerIndicator(mActivity, my_vp_banner, ll_indicator, bannerList.size()));
        // A single banner does not rotate. With two or more, the first advance happens after 5000
        // ms.
        if (bannerList.size() > 1) {
            mHandler.sendEmptyMessageDelayed(BANNER_CODE, 5000);
        }
    }


    /**
     * 首页广告集合
     *
     * @param advertisementList
     */
    private void initAdvertisementList(final List<HomeBean> advertisementList) {
        // Cleared first so that a refresh replaces the ad images instead of adding them again
        // below the old ones.
        ll_advertisementList.removeAllViews();
        int count = advertisementList.size();
        for (int i = 0; i < count; i++) {
            final View v = View.inflate(mActivity, R.layout.item_new_advertisement, null);
            final ImageView iv = (ImageView) v.findViewById(R.id.iv);
            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(advertisementList.get(i).bannerImageUrl), iv);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Each ad spans the width with 8 dp side
            // margins and 10 dp below.
            final LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(-1, -2);
            ll.setMargins(DensityUtil.dip2px(8), 0, DensityUtil.dip2px(8), DensityUtil.dip2px(10));
            // A final copy of the index is made because the anonymous click listener cannot
            // capture the changing loop variable.
            final int finalI = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickImage(advertisementList.get(finalI));
                }
            });
            ll_advertisementList.addView(v, ll);

        }
    }


    /**
     * The default Handler constructor binds to the looper of the thread that creates the fragment,
     * and both message types touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BANNER_CODE:
                    // Advances one page and wraps with the modulo. With 3 banners and selectPage
                    // at 2, i becomes 3 and then 0, so the pager returns to the first image. The
                    // message re-posts itself every 5000 ms, so the rotation keeps running until
                    // initBanner or onDestroy removes it.
                    int i = selectPage += 1;
                    i %= mBannerList.size();
                    my_vp_banner.setCurrentItem(i);
                    mHandler.sendEmptyMessageDelayed(BANNER_CODE, 5000);
                    selectPage = i;
                    break;
                // Fired 2500 ms after the banner response that first carried an idxpop entry; obj
                // holds that entry.
                case HOME_LAYER:
                    showPPPHomeLayer((HomeBean) msg.obj);
                    break;

            }

        }
    };

    @Override
    public void onDestroy() {
        // Drops the repeating banner message and any pending popup, so neither touches views after
        // the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showPPPHomeLayer(final HomeBean homeLayer) {
        // Shows the layer with the popup image. A tap anywhere on the layer follows the popup's
        // link and then hides it.
        rl_layer.setVisibility(View.VISIBLE);
        MsLoadImage.loadImage(homeLayer.bannerImageUrl, iv_bg);
        rl_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(homeLayer);
                rl_layer.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Draws one dot per banner in dotLayout and, on each page change, gives the dot for that page
     * the selected drawable while the others get the plain one.
     */
    public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
        private List<ImageView> dotViewLists = new ArrayList<ImageView>();
        private Context context;
        private ViewPager viewPager;
        private int size;
        private LinearLayout dotLayout;
        /**
         * img1 marks the current page and img2 the rest; dot 0 starts as current.
         */
        private int img1 = R.drawable.shape_indicator_n;
        private int img2 = R.drawable.shape_indicator_y;
        /**
         * The dot size, and the 10-unit margins below, are set straight on LayoutParams, so they
         * are pixels rather than dp.
         */
        private int imgSize = 15;

        public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout dotLayout, int size) {
            this.context = context;
            this.viewPager = viewPager;
            this.dotLayout = dotLayout;
            this.size = size;
            dotLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params.leftMargin = 10;
                params.rightMargin = 10;
                params.height = imgSize;
                params.width = imgSize;
                if (i == 0)
                    imageView.setBackgroundResource(img1);
                else
                    imageView.setBackgroundResource(img2);
                dotLayout.addView(imageView, params);
                dotViewLists.add(imageView);
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            for (int i = 0; i < size; i++) {
                // The dot is chosen by position modulo size. For example, with 3 banners, position
                // 4 lights dot 1. selectPage takes the raw position, which the banner click and
                // the next handler advance then use.
                if (position % size == i) {
                    selectPage = position;
                    dotViewLists.get(i).setBackgroundResource(img1);

                } else {
                    dotViewLists.get(i).setBackgroundResource(img2);
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * One pager page per banner, each loading its image through ImageLoader; mData and mContext
     * come from VPBaseAdapter.
     */
    private class OneVpAdapter extends VPBaseAdapter<HomeBean> {

        /**
         * @param context
         * @param data
         */
        public OneVpAdapter(Context context, List<HomeBean> data) {
            super(context, data);
        }

        @Override
        public View getVPView(ViewGroup container, int position) {
            View v = View.inflate(mContext, R.layout.item_banner, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv);
            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(mData.get(position).bannerImageUrl), iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the banner at selectPage rather than this page's own position. This
                    // relies on selectPage tracking the visible page through onPageSelected and
                    // the rotation handler.
                    clickImage(mBannerList.get(selectPage));
                }
            });
            return v;
        }
    }

    private void clickImage(HomeBean clickHomeBean) {
        // isFastClick filters out rapid repeat taps. Link types other than the three below, and H5
        // banners with an empty link, do nothing.
        if (!ProveUtil.isFastClick()) {
            if (clickHomeBean.bannerLinkType.equals("H5")) {
                if (!TextUtils.isEmpty(clickHomeBean.bannerImageLinkUrl)) {
                    Intent intent = new Intent(mActivity, MsWebActivity.class);
                    intent.putExtra("webUrl", clickHomeBean.bannerImageLinkUrl);
                    startActivity(intent);
                }

            } else if (clickHomeBean.bannerLinkType.equals("LINKSINGLE")) {
                Intent intent = null;
                intent = new Intent(mActivity, MsWebActivity.class);
                // Builds the detail page address from a fixed path plus this banner's ssuCode and
                // shows it in the web page.
                startActivity(intent.putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + clickHomeBean.ssuCode)));
            } else if (clickHomeBean.bannerLinkType.equals("LINKMUITI")) {
                Intent intent = new Intent(mActivity, LinkMoreActivity.class);
                // Passes the banner's id and name so LinkMoreActivity can show that banner's
                // product group under its title.
                intent.putExtra("id", clickHomeBean.id).putExtra("title", clickHomeBean.bannerName);
                startActivity(intent);
            }
        }

    }
}
