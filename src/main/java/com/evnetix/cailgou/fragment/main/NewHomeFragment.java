/*
 * Builds the home screen as a pull-to-refresh list: a header assembled from server-configured
 * sections, followed by a body of recommended products. getHomeSetting fetches the section list
 * and, for each section type, inflates a layout and passes it to a builder (banner, menu grid,
 * notice ticker, single image, flash-sale countdown, category picker or recommended products); the
 * recommended section calls getCommodityData, which fills commodityList behind HomeAdapter. One
 * Handler drives the timed behaviour through message codes: notice rotation, the per-second
 * countdown, banner rotation and a delayed popup layer. Each builder clears its own pending
 * messages before scheduling new ones, and onDestroyView drops them all. The header also launches
 * search, the message list and a QR scanner whose result opens a web page or a scanned order.
 */
package com.evnetix.cailgou.fragment.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import androidx.annotation.Nullable;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.ui.activity.MipcaActivityCapture;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.activity.home.CommonActivity;
import com.evnetix.cailgou.activity.home.FavorableActivity;
import com.evnetix.cailgou.activity.home.HotActivity;
import com.evnetix.cailgou.activity.home.RelevancyCommodityActivity;
import com.evnetix.cailgou.activity.home.SeckillActivity;
import com.evnetix.cailgou.activity.main.MainActivity;
import com.evnetix.cailgou.activity.news.NewsActivity;
import com.evnetix.cailgou.activity.order.OrderActivity;
import com.evnetix.cailgou.activity.order.OrderDetailScanActivity;
import com.evnetix.cailgou.activity.personal.CouponActivity;
import com.evnetix.cailgou.activity.personal.SignActivity;
import com.evnetix.cailgou.activity.search.SearchHistoryActivity;
import com.evnetix.cailgou.adapter.ViewPagerIndicator;
import com.evnetix.cailgou.adapter.home.HomeAdapter;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.adapter.VPBaseAdapter;
import com.evnetix.cailgou.entity.HomeBean;
import com.evnetix.cailgou.entity.NoticeBean;
import com.evnetix.cailgou.bean.BaseEntityHttpResult;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.entity.home.CommodityListEntity;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.home.onCollectOrZoomClickListener;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.util.MsLoadImage;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.utils.TimeUtils;
import com.evnetix.cailgou.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;
import com.nortalin.sdk.recycler.DividerItemDecoration;
import com.nortalin.sdk.recycler.XRecyclerView;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Several builders keep their last views and data in fields (tv_notify_msg, vp_banner, tv_hour and
 * others) so that the Handler can update them later; each rebuild of the header overwrites these
 * fields.
 */
public class NewHomeFragment extends BaseFragment {
    @ViewInject(R.id.xRecylerViewList)
    XRecyclerView xRecylerViewList;
    @ViewInject(R.id.error_network_layout)
    LinearLayout error_network_layout;
    @ViewInject(R.id.rl_layer)
    RelativeLayout rl_layer;
    @ViewInject(R.id.iv_read_msg)
    ImageView iv_read_msg;
    @ViewInject(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * Created in code in onActivityCreated and added as the list's header view; getHomeSetting
     * empties and refills it on every successful load.
     */
    LinearLayout ll_group_list;//包含所有主体内容
    /**
     * Set only when a type-5 section with children is built; initYouxuan puts the category tabs
     * here and the product tiles into ll_always_buy, so both must be assigned before it runs.
     */
    LinearLayout ll_youxuan;
    LinearLayout ll_always_buy;
    boolean isList = true;
    /**
     * Holds the last page number requested. getCommodityData(true) sets it to 0 and
     * pre-increments, so a clean load always asks for page 1.
     */
    private int pageNo = 1;
    private HomeAdapter commodityListAdapter;
    private List<CommodityEntity> commodityList = new ArrayList<>();
    /**
     * Filled by getNotice; the NOTICE_CODE handler cycles through it and the ticker's click
     * listener opens the notice at noticePosition.
     */
    List<NoticeBean> noticeList;
    private int noticePosition = 0;
    //公告栏
    TextView tv_notify_msg;
    List<HomeBean> homeBeanList;
    /**
     * Only ever grows; the BANNER_CODE handler reduces it modulo the banner count. It is not reset
     * when the banners are rebuilt, so rotation resumes from its old count.
     */
    private int selectPage = 0;
    ViewPager vp_banner;
    List<HomeBean.SecKillBean> bannerList;
    //秒杀
    long beginDate;
    TextView tv_hour, tv_minute, tv_second;
    /**
     * Message `what` values for mHandler. They must stay distinct because removeMessages and the
     * switch below both tell the timers apart by them.
     */
    public static final int NOTICE_CODE = 1000;
    public static final int SECKILL_CODE = 2000;
    public static final int BANNER_CODE = 500;
    public static final int HOME_LAYER = 400;//弹出层

    /**
     * Created without a Looper argument, so it runs on the thread that builds the fragment. That
     * is the main thread, which is why the handler can update views directly. Every branch except
     * HOME_LAYER reschedules itself until its messages are removed.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NOTICE_CODE:
                    // Pre-increment, then wrap. With three notices, noticePosition goes 0 → 1 → 2
                    // → 0, so the first message already moves past index 0.
                    noticePosition = (++noticePosition) % noticeList.size();
                    tv_notify_msg.setText(noticeList.get(noticePosition).title);
                    // Re-posting here keeps the ticker running every 5 seconds until getNotice or
                    // onDestroyView removes NOTICE_CODE.
                    mHandler.sendEmptyMessageDelayed(NOTICE_CODE, 5000);
                    break;
                case SECKILL_CODE:
                    // The second is subtracted before the test. Starting at 2500 the display shows
                    // 1500, then 500; the next tick gives -500, so all three fields are zeroed and
                    // ticking stops.
                    beginDate -= 1000;
                    if (beginDate >= 0) {
                        // The code reads three colon-separated parts from the formatted duration,
                        // as hours, minutes and seconds, in that order.
                        String[] split = TimeUtils.formatDuring(beginDate).split(":");
                        tv_hour.setText(split[0]);
                        tv_minute.setText(split[1]);
                        tv_second.setText(split[2]);
                        mHandler.sendEmptyMessageDelayed(SECKILL_CODE, 1000);
                    } else {
                        tv_hour.setText("00");
                        tv_minute.setText("00");
                        tv_second.setText("00");
                        mHandler.removeMessages(SECKILL_CODE);
                    }
                    break;
                case BANNER_CODE:
                    selectPage++;
                    // With three banners, selectPage values 1, 2, 3, 4 select pages 1, 2, 0, 1.
                    // The first message is sent without delay, so the pager advances as soon as
                    // rotation starts.
                    int position = selectPage % bannerList.size();
                    vp_banner.setCurrentItem(position);
                    mHandler.sendEmptyMessageDelayed(BANNER_CODE, 4000);
                    break;
                case HOME_LAYER:
                    // msg.obj is the homeLayer bean attached in getShowPopAndOpenAdv; this branch
                    // does not reschedule, so the popup appears once per request.
                    showPPPHomeLayer((HomeBean.SecKillBean) msg.obj);
                    break;

            }

        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        x.view().inject(this, view);
        return view;
    }

    /**
     * Runs when a fragment transaction shows or hides this fragment. On becoming visible it
     * reapplies the status bar colour on API 21 and above, and shows the unread dot when the
     * stored push-message string is non-empty.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (Build.VERSION.SDK_INT >= 21) {
                mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.liu9));
            }
            if (TextUtils.isEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_JPUSH_MSG, ""))) {
                iv_read_msg.setVisibility(View.GONE);
            } else {
                iv_read_msg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The order matters: ll_group_list and the adapter must exist before getHomeSetting, because
     * its callback fills the header and may load products into commodityList. The popup and splash
     * request runs alongside the header request.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ll_group_list = new LinearLayout(mActivity);
        ll_group_list.setOrientation(LinearLayout.VERTICAL);
        //真正商品数据
        commodityListAdapter = new HomeAdapter(commodityList, mActivity, xRecylerViewList);
        commodityListAdapter.setListener(new onCollectOrZoomClickListener() {

            @Override
            public void onItemClick(int position, CommodityEntity commodityEntity) {
                // Opens the product's H5 detail page, built from the base path, the product id and
                // the partner id.
                Intent intent = new Intent(mActivity, MsWebActivity.class);
                intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + commodityEntity.getId() + "&partnerId=" + commodityEntity.partnerId);
                startActivity(intent);
            }

            @Override
            public void collectClick(final int position, final CommodityEntity commodityEntity) {
                // Requests the opposite of the current state: a favorite value of 1 sends 0, and
                // any other value sends 1.
                int collect = 0;
                if (commodityEntity.getFavorite() == 1) {
                    collect = 0;
                } else {
                    collect = 1;
                }
                // The toggle is sent with the entity's partnerProductId; the entity itself changes
                // only after a successful response.
                HttpClientHelp.getInstance().commodityCollectMethod("shoucang", collect, commodityEntity.partnerProductId, false, new XOkHttpCallback() {
                    @Override
                    public void preXOkHttp(String threadId) {

                    }

                    @Override
                    public void succeedXOkHttp(String threadId, String result) {
                        loading.hidMethod();
                        try {
                            BaseEntityHttpResult httpResult = BaseEntityHttpResult.paramsJson(result);
                            if (TextUtils.equals(httpResult.getState(), HttpCode.SUCCESS)) {
                                toast("操作成功");
                                // The tapped entity itself is updated, whatever commodityList
                                // holds when the response arrives.
                                if (commodityEntity.getFavorite() == 1) {
                                    commodityEntity.setFavorite(0);
                                } else {
                                    commodityEntity.setFavorite(1);
                                }
                                commodityListAdapter.notifyDataSetChanged();
                            } else {
                                toast("操作失败");
                            }
                        } catch (JSONException e) {
                            toast("操作失败");
                        }
                    }

                    @Override
                    public void failXOkHttp(String threadId, int code, Exception e) {

                    }

                    @Override
                    public void cancelXOkHttp(String threadId) {

                    }
                });
            }

            @Override
            public void zoomClick(int position) {
            }

        });
        // Items are laid out vertically, with a 0.5dp divider between them, and the server-built
        // header sits above them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        xRecylerViewList.setNoMoreHomeNew(false);
        xRecylerViewList.setLayoutManager(linearLayoutManager);
        xRecylerViewList.setAdapter(commodityListAdapter);
        xRecylerViewList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getHomeSetting();
            }

            @Override
            public void onLoadMore() {
                //直接跳转到列表
                if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.group.check(R.id.main_category);
                }
            }
        });
        xRecylerViewList.addItemDecoration(new DividerItemDecoration(0, DensityUtil.dip2px(0.5f)));
        // The header is attached empty; getHomeSetting adds the section views to it when the
        // response arrives.
        xRecylerViewList.addHeaderView(ll_group_list);
        getHomeSetting();
        getShowPopAndOpenAdv();
    }

    /**
     * Fetches the splash-screen and home-popup configuration. openScreen is saved to shared
     * preferences as JSON under the "openScreen" key, or as an empty string when absent. Its
     * picture is requested through ImageLoader with a listener that ignores every outcome, so the
     * call only fetches the image ahead of use.
     */
    private void getShowPopAndOpenAdv() {
        getNetData("/api/activity/showPopAndOpenAdvImages", getHashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                HomeBean homeBean = JsonUtils.parseJson(info_data, HomeBean.class).data;
                if (homeBean.openScreen == null) {
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, "openScreen", "");
                } else {
                    SharedUtil.writeStringMethod(UserShared.FILE_NAME, "openScreen", JsonUtils.Object2Json(homeBean.openScreen));
                    ImageLoader.getInstance().loadImage(HttpUrl.PingJieQiNiu(homeBean.openScreen.picture), new ImageLoadingListener() {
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

                // The popup picture is requested first, and the message is posted 2.5 seconds
                // later whether or not the load has finished. HOME_LAYER then shows the overlay
                // unless onDestroyView has removed the message.
                if (homeBean.homeLayer != null) {
                    Message message = Message.obtain();
                    message.what = HOME_LAYER;
                    message.obj = homeBean.homeLayer;
                    ImageLoader.getInstance().loadImage(HttpUrl.PingJieQiNiu(homeBean.homeLayer.picture), new ImageLoadingListener() {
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
                    mHandler.sendMessageDelayed(message, 2500);
                }
            }
        });
    }

    //主页头部
    @Event({R.id.tv_home_search, R.id.iv_home_msg, R.id.iv_home_scan, R.id.error_network_layout, R.id.iv_close})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home_search:
                startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
                break;
            case R.id.iv_home_msg:
                // Clearing the stored string keeps the dot hidden the next time onHiddenChanged
                // shows this fragment.
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_JPUSH_MSG, "");
                iv_read_msg.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), NewsActivity.class));
                break;
            case R.id.iv_home_scan:
                // The runtime request is made only on API 23 and above when the camera is not yet
                // granted; every other case goes straight to the scanner.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= 23) {
                    // Request code 2222 is matched in onRequestPermissionsResult, which opens the
                    // scanner once the camera is granted.
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA}, 2222);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, MipcaActivityCapture.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                }
                break;
            case R.id.error_network_layout:
                // Retries the header load; a successful response hides this error layout again.
                getHomeSetting();
                break;
            case R.id.iv_close:
                rl_layer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2222 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.setClass(mActivity, MipcaActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
        } else {
            toast("请在应用管理中打开“相机”访问权限！");
        }
    }

    /**
     * The request code for the scanner activity, checked in onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    /**
     * 二维码扫描返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // The RESULT_OK check comes first, so a cancelled scan never reads the extras.
                if (resultCode == mActivity.RESULT_OK && !TextUtil.isEmpty(data.getExtras().getString("result"))) {
                    if (data.getExtras().getString("result").contains("http")) {
                        startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", data.getExtras().getString("result")));
                    } else if (data.getExtras().getString("result").contains("dph://")) {
                        String[] results = data.getExtras().getString("result").split("dph://");
                        startActivity(new Intent(mActivity, OrderDetailScanActivity.class).putExtra("preOrderId", results[1]));
                    } else {
                        toast("暂不支持扫描结果");
                    }
                }
                break;
        }
    }

    //头布局(首页顶部)开始
    private void getHomeSetting() {
        getNetData("/api/user/homePageSet", getHashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // Removing the old section views first stops a refresh from stacking a second copy
                // of every section.
                ll_group_list.removeAllViews();
                error_network_layout.setVisibility(View.GONE);
                homeBeanList = JsonUtils.parseJson(data, HomeBean.class).list;
                if (homeBeanList != null && homeBeanList.size() > 0) {
                    for (final HomeBean element : homeBeanList) {
                        // Fresh parameters per section; types 2 through 6 add a 10dp top margin,
                        // while the banner and the menu sit flush.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        View v = null;
                        switch (element.homeSectionType) {
                            case 0://banner
                                v = View.inflate(mActivity, R.layout.fragment_home_setting_banner, null);
                                initBanner(v, element.childList);
                                break;
                            case 1://首页菜单
                                v = View.inflate(mActivity, R.layout.fragment_home_setting_menu, null);
                                initMainMenu(v, element.childList);
                                break;
                            case 2://公告栏
                                layoutParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
                                v = View.inflate(mActivity, R.layout.fragment_home_setting_notify, null);
                                getNotice(v);
                                break;
                            case 3://图片
                                layoutParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
                                v = View.inflate(mActivity, R.layout.fragment_home_setting_image, null);
                                // Only the first child is shown and used as the click target; an
                                // empty child list leaves the image view without a picture or
                                // listener.
                                if (element.childList != null && element.childList.size() > 0) {
                                    RoundImageView roundImageView = (RoundImageView) v.findViewById(R.id.roundImageView);
                                    MsLoadImage.loadImage(element.childList.get(0).picture, roundImageView);
                                    v.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            clickImage(element.childList.get(0));
                                        }
                                    });
                                }
                                break;
                            case 4://秒杀
                                layoutParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
                                v = View.inflate(mActivity, R.layout.fragment_home_setting_seckill, null);
                                initMainSeckill(v, element.childList);
                                break;
                            case 5://超值选购
                                // Type 5 calls size() directly, so it expects a non-null
                                // childList; an empty list produces no view at all.
                                if (element.childList.size() > 0) {
                                    layoutParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
                                    v = View.inflate(mActivity, R.layout.fragment_home_setting_buy, null);
                                    ll_youxuan = (LinearLayout) v.findViewById(R.id.ll_youxuan);
                                    ll_always_buy = (LinearLayout) v.findViewById(R.id.ll_always_buy);
                                    // The section opens with the first category selected, and its
                                    // products are loaded at once.
                                    initYouxuan(v, element, 0);
                                }
                                break;
                            case 6://推荐商品
                                layoutParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
                                v = View.inflate(mActivity, R.layout.fragment_home_setting_recommend, null);
                                TextView tv_recommend_title = (TextView) v.findViewById(R.id.tv_recommend_title);
                                tv_recommend_title.setText(element.title);
                                // The header shows only the title; the products are loaded into
                                // commodityList and appear as list rows below the header.
                                getCommodityData(true);
                                break;
                        }
                        if (v != null) {
                            ll_group_list.addView(v, layoutParams);
                        }
                    }
                }
            }

            @Override
            public void error(String s) {
                // On failure the retry layout is shown and the pull indicator is stopped, because
                // getCommodityData will not run to do it.
                error_network_layout.setVisibility(View.VISIBLE);
                xRecylerViewList.refreshComplete();
            }
        });
    }

    //超值优选
    private void initYouxuan(View view, final HomeBean element, final int positon) {
        ll_youxuan.removeAllViews();
        int count = element.childList.size();
        for (int i = 0; i < count; i++) {
            View inflate = View.inflate(mActivity, R.layout.item_fragment_hom_setting_buy, null);
            ImageView iv_is_list = (ImageView) inflate.findViewById(R.id.iv_is_list);
            TextView tv_recommend_title = (TextView) inflate.findViewById(R.id.tv_recommend_title);
            // The selected tab gets its marker icon and the highlight colour; all others get the
            // plain colour.
            if (i == positon) {
                iv_is_list.setVisibility(View.VISIBLE);
                tv_recommend_title.setTextColor(0xffff7328);
            } else {
                iv_is_list.setVisibility(View.GONE);
                tv_recommend_title.setTextColor(0xff333333);
            }
            // Copied into a final local so the anonymous listener captures this iteration's index
            // rather than the loop variable.
            final int finalI = i;
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initYouxuan(view, element, finalI);
                }
            });
            tv_recommend_title.setText(element.childList.get(i).name);
            ll_youxuan.addView(inflate);
        }
        HashMap<String, String> hashMap = getHashMap();
        hashMap.put("type", "6");
        // The selected child's id becomes rootlvlCategoryId; type "6" is sent with it.
        hashMap.put("rootlvlCategoryId", element.childList.get(positon).id);
        getNetData("/api/products/commonProductList", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // The old tiles are cleared inside the callback, so the previous category's
                // products stay visible until the new ones arrive.
                ll_always_buy.removeAllViews();
                final List<CommodityEntity> data = JsonUtils.parseJson(info_data, CommodityEntity.class).data;
                int count = data.size();
                for (int i = 0; i < count; i++) {
                    View v = View.inflate(mActivity, R.layout.item_fragment_home_buy, null);
                    ImageView iv_image = (ImageView) v.findViewById(R.id.iv_image);
                    TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                    TextView tv_money = (TextView) v.findViewById(R.id.tv_money);
                    ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(data.get(i).getPrimeImageUrl()) + "!200", iv_image);
                    tv_name.setText(data.get(i).getName());
                    tv_money.setText("￥" + data.get(i).getSellingPrice());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Each tile gets a 12dp right margin so the tiles are spaced in the horizontal
                    // row.
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(12), 0);
                    ll_always_buy.addView(v, layoutParams);
                    final int finalI = i;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, MsWebActivity.class);
                            intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + data.get(finalI).getId() + "&partnerId=" + data.get(finalI).partnerId);
                            startActivity(intent);
                        }
                    });
                }
                // After the product tiles comes a closing tile that switches MainActivity to the
                // category tab, just as load-more does.
                View v = View.inflate(mActivity, R.layout.item_fragment_home_buy_last, null);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.group.check(R.id.main_category);
                        }
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                ll_always_buy.addView(v, layoutParams);
            }
        });
    }

    /**
     * Stores the list in the field that BANNER_CODE reads. Pending rotation is cancelled first, so
     * a refresh does not run two rotation loops. Rotation starts only with two or more banners; an
     * empty or null list hides the section.
     */
    private void initBanner(View v, List<HomeBean.SecKillBean> bannerList) {
        mHandler.removeMessages(BANNER_CODE);
        this.bannerList = bannerList;
        vp_banner = (ViewPager) v.findViewById(R.id.vp_banner);
        LinearLayout ll_indicator = (LinearLayout) v.findViewById(R.id.ll_indicator);
        if (bannerList != null && bannerList.size() > 0) {
            vp_banner.setAdapter(new OneVpAdapter(mActivity, bannerList));
            // The page-change listener is given the pager, the indicator container and the page
            // count.
            vp_banner.setOnPageChangeListener(new ViewPagerIndicator(mActivity, vp_banner, ll_indicator, bannerList.size()));
            if (bannerList.size() > 1) {
                mHandler.sendEmptyMessage(BANNER_CODE);
            }

        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one page per banner from its picture; tapping a page goes through clickImage with
     * that page's bean.
     */
    private class OneVpAdapter extends VPBaseAdapter<HomeBean.SecKillBean> {

        public OneVpAdapter(Context context, List<HomeBean.SecKillBean> data) {
            super(context, data);
        }

        @Override
        public View getVPView(ViewGroup container, int position) {
            View v = View.inflate(mContext, R.layout.item_banner, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv);
            final HomeBean.SecKillBean bannerBean = mData.get(position);
            MsLoadImage.loadImage(bannerBean.picture, iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickImage(bannerBean);
                }
            });
            return v;
        }

    }

    /**
     * Shared by banner pages, the single-image section and the popup. After the fast-click guard,
     * type 1 opens the bean's url if it is non-empty, type 2 opens the product detail page, and
     * type 3 opens the related-product list with the banner id and name. Any other type does
     * nothing.
     */
    private void clickImage(final HomeBean.SecKillBean bannerBean) {
        if (!ProveUtil.isFastClick()) {
            if (bannerBean.bannerType == 1) {
                if (!TextUtils.isEmpty(bannerBean.url)) {
                    Intent intent = new Intent(mActivity, MsWebActivity.class);
                    intent.putExtra("webUrl", bannerBean.url);
                    startActivity(intent);
                }
            } else if (bannerBean.bannerType == 2) {//单个商品
                Intent intent = new Intent(mActivity, MsWebActivity.class);
                intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + bannerBean.productId + "&partnerId=" + bannerBean.partnerId);
                startActivity(intent);
            } else if (bannerBean.bannerType == 3) {
                startActivity(new Intent(mActivity, RelevancyCommodityActivity.class).putExtra("bannerId", bannerBean.id).putExtra("title", bannerBean.name));
            }
        }
    }

    //秒杀专区
    private void initMainSeckill(View v, final List<HomeBean.SecKillBean> element) {
        ImageView iv_bg = (ImageView) v.findViewById(R.id.iv_bg);
        if (element != null && element.size() > 0) {
            // Without this, a rebuilt section would start a second tick chain and the countdown
            // would drop two seconds per second.
            mHandler.removeMessages(SECKILL_CODE);
            TextView tv_seckill_title = (TextView) v.findViewById(R.id.tv_seckill_title);
            tv_hour = (TextView) v.findViewById(R.id.tv_hour);
            tv_minute = (TextView) v.findViewById(R.id.tv_minute);
            tv_second = (TextView) v.findViewById(R.id.tv_second);
            v.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra key is spelled "sekkillId"; the receiving activity must read the
                    // same key.
                    startActivity(new Intent(mActivity, SeckillActivity.class).putExtra("sekkillId", element.get(0).id));
                }
            });
            MsLoadImage.loadImage(element.get(0).url, iv_bg);
            beginDate = element.get(0).beginDate;
            tv_seckill_title.setText(element.get(0).name);
            // A start value of zero or less leaves the countdown fields as inflated and posts no
            // tick.
            if (beginDate > 0) {
                mHandler.sendEmptyMessage(SECKILL_CODE);
            }
        } else {
            v.setVisibility(View.GONE);
        }
    }

    //首页菜单
    private void initMainMenu(View v, List<HomeBean.SecKillBean> childList) {
        // Every child becomes one grid cell; the grid adapter decides what each cell opens.
        GridView gv = (GridView) v.findViewById(R.id.gv);
        gv.setAdapter(new MainMenuAdapter(mActivity, childList));
    }

    /**
     * Maps each menu item's bannerType to a screen: 0 opens the discount list with the item's name
     * as title, and 1 through 5 open fixed activities. Any other value leaves the tap without
     * effect.
     */
    private class MainMenuAdapter extends LVBaseAdapter<HomeBean.SecKillBean> {
        public MainMenuAdapter(Context context, List<HomeBean.SecKillBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, so its image, text and listener must be reset below for
            // the new position.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_home_main_menu, null);
            }
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            ImageLoader.getInstance().displayImage(list.get(position).picture, iv_image);
            tv.setText(list.get(position).name);
            // A new listener is set on every bind so the captured position matches the row now
            // shown, not the row the view first held.
            convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (list.get(position).bannerType) {
                        case 0://优惠活动
                            startActivity(new Intent(getActivity(), FavorableActivity.class).putExtra("title", list.get(position).name));
                            break;
                        case 1://签到有礼
                            startActivity(new Intent(mActivity, SignActivity.class));
                            break;
                        case 2://常购清单
                            startActivity(new Intent(mActivity, CommonActivity.class));
                            break;
                        case 3://我的订单
                            startActivity(new Intent(mActivity, OrderActivity.class));
                            break;
                        case 4://热销排行
                            startActivity(new Intent(mActivity, HotActivity.class));
                            break;
                        case 5://优惠券
                            startActivity(new Intent(mActivity, CouponActivity.class));
                            break;

                    }
                }
            });
            return convertView;
        }
    }

    //首页菜单结束
    //获取公告
    private void getNotice(View v) {
        tv_notify_msg = (TextView) v.findViewById(R.id.tv_notify_msg);
        mHandler.removeMessages(NOTICE_CODE);
        HashMap<String, String> hashMap = getHashMap();
        getNetData("/api/activity/showNotice", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                noticeList = JsonUtils.parseJson(data, NoticeBean.class).noticeList;
                if (noticeList != null && noticeList.size() > 0) {
                    mHandler.sendEmptyMessage(NOTICE_CODE);
                    // For a TextView set to marquee, being selected is what makes a long title
                    // scroll.
                    tv_notify_msg.setSelected(true);
                    tv_notify_msg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the bulletin page for whichever notice is showing at the
                            // moment of the tap, passing its id and the current host path.
                            startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", "http://static.mall.example/merchant/banner/bulletinBoard.html?id=" + noticeList.get(noticePosition).id + "&host=" + HttpUrl.getInstance().PATH));
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取综合数据
     */
    public void getCommodityData(final boolean isClean) {
        if (isClean) {
            pageNo = 0;
        }
        HashMap<String, String> hashMap = getHashMap();
        hashMap.put("type", "4");
        hashMap.put("pageNo", ++pageNo + "");
        getNetData("/api/products/commonProductList", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                try {
                    CommodityListEntity commodityEntity = CommodityListEntity.paramsJson(result);
                    List<CommodityEntity> list = commodityEntity.getData();
                    // A clean load stops the refresh indicator and clears the old rows, so the
                    // rows added below replace them.
                    if (isClean) {
                        xRecylerViewList.refreshComplete();
                        commodityList.clear();
                    } else {
                        xRecylerViewList.loadMoreComplete();
                        // The end of the list is declared when a later page comes back empty while
                        // items are already shown.
                        if (commodityList.size() > 0 && list.size() == 0) {
                            xRecylerViewList.setNoMore(true);
                        }
                    }
                    // The adapter was built on this same list, so changing it in place and
                    // notifying is enough to redraw it.
                    commodityList.addAll(list);
                    commodityListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A parse failure leaves the list and both loading indicators as they were.
                    toast("请刷新重试");
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String s) {
                toast("网络一次请重试:55");
                // Stops whichever indicator this request started, so the list does not stay stuck
                // in a loading state.
                if (isClean) {
                    xRecylerViewList.refreshComplete();
                } else {
                    xRecylerViewList.loadMoreComplete();
                }
            }
        }, false);
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    //弹窗
    private void showPPPHomeLayer(final HomeBean.SecKillBean homeLayer) {
        rl_layer.setVisibility(View.VISIBLE);
        MsLoadImage.loadImage(homeLayer.picture, iv_bg);
        rl_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickImage(homeLayer);
                rl_layer.setVisibility(View.GONE);
            }
        });
    }
}
