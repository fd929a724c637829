/*
 * Shows a timed flash-sale screen for the sale id passed in the intent. getSeckillTime fetches the
 * sale's time slots and builds a row of tab views, then selects one slot.
 * getSeckillDetailsFormTime loads that slot's products and timing into secKillBean and a new
 * SeckillAdapter. mHander then runs a one-second countdown that advances secKillBean's clock and
 * moves the status from not started to running to ended, updating both the header and the adapter.
 * The cart badge is read from the local database on create and again when the cart screen returns
 * RESULT_OK.
 */
package com.evnetix.cailgou.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.activity.shopcart.CartActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.bean.CommodityBean;
import com.evnetix.cailgou.entity.HomeBean;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.util.MsLoadImage;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.utils.TimeUtils;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.weight.xList.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  限时秒杀
 */
public class SeckillActivity extends BaseActivity {

    /**
     * Product list for the selected slot; it only pulls to refresh, and a refresh reloads the
     * current slot's details.
     */
    @ViewInject(R.id.xLv)
    XListView xLv;

    @ViewInject(R.id.horisv)
    HorizontalScrollView horisv;
    @ViewInject(R.id.ll_seckill_time)
    LinearLayout ll_seckill_time;

    /**
     * Read from the "sekkillId" intent extra in onCreate and sent with both the slot-list request
     * and the slot-detail request.
     */
    public String sekkillId;
    @ViewInject(R.id.iv_cover)
    ImageView iv_cover;

    /**
     * Rebuilt on every successful detail load; the countdown handler reads and changes its
     * activityStatus so rows switch state without a reload.
     */
    SeckillAdapter seckillAdapter;

    //是否已选中正在进行中的秒杀时间段
    boolean isSelectIng;
    //当前选中的秒杀时间段
    String timeId;

    //秒杀时间集合
    List<HomeBean.SecKillBean> dtSecKillTimes;
    @ViewInject(R.id.tv_seckill_msg)
    TextView tv_seckill_msg;
    /**
     * The hour, minute and second fields are filled from the three colon-separated parts of
     * TimeUtils.formatDuring on each countdown tick.
     */
    @ViewInject(R.id.tv_hour)
    TextView tv_hour;
    @ViewInject(R.id.tv_minute)
    TextView tv_minute;
    @ViewInject(R.id.tv_second)
    TextView tv_second;
    @ViewInject(R.id.ll_count_down_time)
    LinearLayout ll_count_down_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seckill_list);
        // Injection must come before any use of the annotated fields, because xLv and the other
        // views stay null until then.
        x.view().inject(mActivity);
        xLv.setPullLoadEnable(false);
        xLv.setPullRefreshEnable(true);
        xLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Before any slot has been chosen, or when no slot can be chosen, a refresh only
                // shows a toast and stops the refresh indicator.
                if (TextUtil.isEmpty(timeId)) {
                    toast("没有可用的秒杀活动");
                    lvLoadSucceed(xLv);
                } else
                    getSeckillDetailsFormTime(null);
            }

            @Override
            public void onLoadMore() {
            }
        });

        sekkillId = getIntent().getStringExtra("sekkillId");

        // The badge comes from local storage, so it is filled at once; the slot request below is
        // asynchronous.
        getLocationDbNumber();
        getSeckillTime();
    }

    /**
     * 获取所有的秒杀时间
     */
    private void getSeckillTime() {
        // Reset on every load so the loop below selects exactly one in-progress slot again.
        isSelectIng = false;

        Map<String, String> map = getHashMap();
        map.put("sekkillId", sekkillId);
        getNetData("/api/seckill/querySecKillInfoTimesDt", map, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                HomeBean homeBean = JsonUtils.parseJson(data, HomeBean.class);
                dtSecKillTimes = homeBean.dtSecKillTimes;

                // The cover image is loaded only when the response carries a picture path.
                if (!TextUtil.isEmpty(homeBean.imgUrl.picture))
                    ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(homeBean.imgUrl.picture), iv_cover);

                // With no slots, the screen keeps its old tabs and list, and timeId stays as it
                // was.
                if (dtSecKillTimes.size() == 0) {
                    toast("没有可用的秒杀数据,请返回关闭");
                    return;
                }

                // Old tabs are cleared so that a reload does not append a second set.
                ll_seckill_time.removeAllViews();

                //判断是否有正在进行的时间段
                boolean isSeckillIng = false;
                // First pass: checks whether any slot has status 1 (running), which decides how
                // the second pass selects a slot.
                for (int k = 0, countK = dtSecKillTimes.size(); k < countK; k++) {
                    if (dtSecKillTimes.get(k).activityStatus == 1) {
                        isSeckillIng = true;
                        break;
                    }
                }

                // Second pass builds one tab per slot. With no running slot, the first tab is
                // selected; otherwise the first running slot is. For example, statuses [2,1,1,0]
                // select tab 1, and isSelectIng stops tab 2 from also being selected.
                for (int i = 0, count = dtSecKillTimes.size(); i < count; i++) {
                    final int finalI = i;
                    final TextView textView = new TextView(mActivity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    if (!isSeckillIng) {
                        if (i == 0) {
                            textView.setBackgroundColor(0xFFF94B34);
                            // The selected tab is passed in so its label can be rewritten from the
                            // fresher detail response.
                            timeId = dtSecKillTimes.get(i).seckilltimeId;
                            getSeckillDetailsFormTime(textView);
                        } else {
                            textView.setBackgroundColor(0xFF333333);
                        }
                    } else {
                        //默认第一次选中的那个
                        if (!isSelectIng && dtSecKillTimes.get(i).activityStatus == 1) {
                            // A selected tab past index 3 may be off screen, so the row scrolls
                            // 90dp per index once layout is done. Index 5 scrolls 450dp. The
                            // listener removes itself so this happens once.
                            if (finalI > 3) {
                                horisv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        horisv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        horisv.smoothScrollBy(DensityUtil.dip2px(90) * finalI, 0);
                                    }
                                });
                            }
                            textView.setBackgroundColor(0xFFF94B34);
                            timeId = dtSecKillTimes.get(i).seckilltimeId;
                            getSeckillDetailsFormTime(textView);
                            isSelectIng = true;
                        } else {
                            textView.setBackgroundColor(0xFF333333);
                        }
                    }

                    textView.setGravity(Gravity.CENTER);
                    // The label is the slot's start time in hour:minute form plus a status line: 0
                    // is about to start, 1 is running, anything else is ended.
                    String s = TimeUtils.getTime(dtSecKillTimes.get(i).startTime, TimeUtils.DATE_FORMAT_H_m);
                    if (dtSecKillTimes.get(i).activityStatus == 0) {
                        textView.setText(s + "\n即将开始");
                    } else if (dtSecKillTimes.get(i).activityStatus == 1) {
                        textView.setText(s + "\n秒杀中");
                    } else {
                        textView.setText(s + "\n已经结束");
                    }
                    textView.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), 0);
                    textView.setTextColor(getResources().getColor(R.color.baise));
                    // On a tap, this slot becomes timeId, its details reload and the row is
                    // recoloured. This relies on child index k matching slot index finalI, which
                    // holds because tabs are added in list order.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timeId = dtSecKillTimes.get(finalI).seckilltimeId;
                            getSeckillDetailsFormTime(textView);

                            for (int k = 0, kCount = ll_seckill_time.getChildCount(); k < kCount; k++) {
                                View childAt = ll_seckill_time.getChildAt(k);
                                if (finalI == k) {
                                    childAt.setBackgroundColor(0xFFF94B34);
                                } else {
                                    childAt.setBackgroundColor(0xFF333333);
                                }
                            }
                        }
                    });
                    ll_seckill_time.addView(textView, layoutParams);
                }
            }

            @Override
            public void error(String s) {
                // On failure only a toast is shown; tabs and list stay unchanged.
                toast("网络请求错误,请重新点击时间段");
            }
        });
    }

    /**
     * 获取购物车中商品
     */
    List<CommodityBean> mListDb;
    @ViewInject(R.id.tv_number)
    TextView tv_number;

    /**
     * Sums quantity over every CommodityBean row in the local database. For example, rows with 2
     * and 3 show "5". A null list or a total of 0 hides the badge. On DbException the trace is
     * printed and the badge is left as it was.
     */
    private void getLocationDbNumber() {
        try {
            int countNumbert = 0;
            mListDb = app.getDB().findAll(CommodityBean.class);
            if (mListDb != null) {
                for (CommodityBean commodityEntitys : mListDb) {
                    countNumbert += commodityEntitys.quantity;
                }

                if (countNumbert == 0) {
                    tv_number.setVisibility(View.GONE);
                } else {
                    tv_number.setVisibility(View.VISIBLE);
                    // Appending "" turns the int into text; TextView.setText(int) would treat the
                    // number as a resource id.
                    tv_number.setText(countNumbert + "");
                }
            } else {
                tv_number.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取秒杀详情 根据时间
     */
    HomeBean.SecKillBean secKillBean;

    /**
     * Cancels any pending tick first so an earlier slot's countdown cannot keep running while this
     * request is in flight. textView may be null, as on pull-to-refresh, and then no tab label is
     * updated.
     */
    private void getSeckillDetailsFormTime(final TextView textView) {
        mHander.removeMessages(1000);

        Map<String, String> map = getHashMap();
        map.put("sekkillId", sekkillId);
        map.put("timeId", timeId);
        getNetData("/api/seckill/querySecKillInfoTimeDetailDt", map, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // The refresh indicator is stopped on both success and error.
                lvLoadSucceed(xLv);
                // Cleared again just before a fresh tick is queued, so only one tick chain exists.
                mHander.removeMessages(1000);

                // Replaces the bean the countdown handler reads; its sysTime is the clock the
                // handler advances.
                secKillBean = JsonUtils.parseJson(data, HomeBean.SecKillBean.class);
                if (textView != null) {
                    String s = TimeUtils.getTime(secKillBean.startTime, TimeUtils.DATE_FORMAT_H_m);
                    if (secKillBean.activityStatus == 0) {
                        textView.setText(s + "\n即将开始");
                    } else if (secKillBean.activityStatus == 1) {
                        textView.setText(s + "\n秒杀中");
                    } else {
                        textView.setText(s + "\n已经结束");
                    }
                }

                // Status 0 or 1 shows the countdown and starts ticking at once; any other status
                // hides it and stops ticks.
                if (secKillBean.activityStatus == 0) {
                    ll_count_down_time.setVisibility(View.VISIBLE);
                    tv_seckill_msg.setText("秒杀即将开始,做好准备!");
                    mHander.sendEmptyMessage(1000);
                } else if (secKillBean.activityStatus == 1) {
                    ll_count_down_time.setVisibility(View.VISIBLE);
                    tv_seckill_msg.setText("秒杀中,赶快下手!");
                    mHander.sendEmptyMessage(1000);
                } else {
                    tv_seckill_msg.setText("秒杀活动已经结束");
                    ll_count_down_time.setVisibility(View.GONE);
                    mHander.removeMessages(1000);
                }

                // A fresh adapter starts with the response's status; the handler may later move it
                // from 0 to 1 or from 1 to 2.
                seckillAdapter = new SeckillAdapter(mActivity, secKillBean.products);
                seckillAdapter.activityStatus = secKillBean.activityStatus;
                xLv.setAdapter(seckillAdapter);
            }

            @Override
            public void error(String s) {
                lvLoadSucceed(xLv);
            }
        });
    }

    /**
     * Tick interval in milliseconds, and also the amount added to secKillBean.sysTime on each
     * tick, so the server time moves forward locally.
     */
    public int sumTime = 1000;
    /**
     * Created on the activity's thread, so ticks run there and may touch views. Status 0 counts
     * down to startTime, and status 1 counts down to endTime. For example, with startTime -
     * sysTime = 3000, the ticks show 2000, then 1000, then reach 0 and switch the status to
     * running.
     */
    Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // The clock moves forward before the remaining time is computed, so the first
                    // tick already shows one second less.
                    secKillBean.sysTime += sumTime;
                    //处理并设置时间
                    if (secKillBean.activityStatus == 0) {
                        long timeOutSumEd = secKillBean.startTime - secKillBean.sysTime;
                        if (timeOutSumEd > 0) {
                            String[] disTime = TimeUtils.formatDuring(timeOutSumEd).split(":");
                            tv_hour.setText(disTime[0]);
                            tv_minute.setText(disTime[1]);
                            tv_second.setText(disTime[2]);
                            mHander.sendEmptyMessageDelayed(1000, sumTime);
                        } else if (timeOutSumEd <= 0) {
                            // Only the status flips here; the immediate next tick takes the
                            // running branch and starts counting toward endTime.
                            secKillBean.activityStatus = 1;
                            mHander.sendEmptyMessage(1000);
                        }
                    } else if (secKillBean.activityStatus == 1) {
                        long timeOutSumEd = secKillBean.endTime - secKillBean.sysTime;
                        if (timeOutSumEd > 0) {
                            String[] disTime = TimeUtils.formatDuring(timeOutSumEd).split(":");
                            tv_hour.setText(disTime[0]);
                            tv_minute.setText(disTime[1]);
                            tv_second.setText(disTime[2]);
                            mHander.sendEmptyMessageDelayed(1000, sumTime);

                            // When the countdown enters the running phase, rows switch once from
                            // "not started" to showing buy buttons.
                            if (seckillAdapter.activityStatus == 0) {
                                seckillAdapter.activityStatus = 1;
                                seckillAdapter.notifyDataSetChanged();
                            }
                        } else if (timeOutSumEd <= 0) {
                            tv_seckill_msg.setText("活动已结束,请等候下一次秒杀");
                            ll_count_down_time.setVisibility(View.GONE);
                            // Stops the tick chain; the adapter is marked ended so rows grey out.
                            mHander.removeMessages(1000);
                            seckillAdapter.activityStatus = 2;
                            seckillAdapter.notifyDataSetChanged();
                        }
                    } else {
                        tv_seckill_msg.setText("活动已结束,请等候下一次秒杀");
                        ll_count_down_time.setVisibility(View.GONE);
                        mHander.removeMessages(1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so the handler no longer updates this screen's views after it is
        // destroyed.
        mHander.removeMessages(1000);
    }

    /**
     * xUtils binds this method to clicks on the back button and on the cart container.
     */
    @Event(value = {R.id.iv_back, R.id.rl_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_right:
                Intent intent = new Intent(mActivity, CartActivity.class);
                // Request code 11 is matched in onActivityResult to refresh the badge.
                startActivityForResult(intent, 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The badge is recounted only when the cart screen returns RESULT_OK.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            getLocationDbNumber();
        }
    }


    //秒杀商品适配器
    private class SeckillAdapter extends LVBaseAdapter<CommodityEntity> {
        /**
         * 0 means not started, 1 running, any other value ended. The activity and the countdown
         * handler set it; getView and the button click both read it.
         */
        public int activityStatus = 0;

        public SeckillAdapter(Context mContext, List<CommodityEntity> list) {
            super(mContext, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but their child views are looked up again on every call.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_seckill, null);
            }
            ImageView iv_commodity = (ImageView) convertView.findViewById(R.id.iv_commodity);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
            TextView tv_specification = (TextView) convertView.findViewById(R.id.tv_specification);
            TextView tv_sell_number = (TextView) convertView.findViewById(R.id.tv_sell_number);
            TextView tv_seckill_state = (TextView) convertView.findViewById(R.id.tv_seckill_state);
            final ImageView iv_scale = (ImageView) convertView.findViewById(R.id.iv_scale);
            TextView tv_seckill_number = (TextView) convertView.findViewById(R.id.tv_seckill_number);
            TextView tv_commodity_money = (TextView) convertView.findViewById(R.id.tv_commodity_money);
            TextView tv_seckill_money = (TextView) convertView.findViewById(R.id.tv_seckill_money);
            final RelativeLayout rl_seckill_process = (RelativeLayout) convertView.findViewById(R.id.rl_seckill_process);
            TextView tv_seckill_start = (TextView) convertView.findViewById(R.id.tv_seckill_start);
            final TextView tv_go = (TextView) convertView.findViewById(R.id.tv_go);
            // The seckill-number field is hidden in every row.
            tv_seckill_number.setVisibility(View.GONE);

            // Tapping the row opens the web detail page, built from the product id, the partner id
            // and the app's siteId.
            convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, MsWebActivity.class);
                    intent.putExtra("webUrl", HttpUrl.URL_PATH + "/web/product/seckilldetail/h5?productId=" + list.get(position).getProductId() + "&partnerId=" + list.get(position).partnerId + "&siteId=" + app.siteId);
                    startActivity(intent);
                }
            });

            MsLoadImage.loadImage(list.get(position).getPrimeImageUrl(), iv_commodity);
            tv_name.setText(list.get(position).getName());

            // INVISIBLE, not GONE, so the row layout keeps the subtitle's space.
            if (TextUtil.isEmpty(list.get(position).getSubtitle())) {
                tv_subject.setVisibility(View.INVISIBLE);
            } else {
                tv_subject.setVisibility(View.VISIBLE);
                tv_subject.setText(list.get(position).getSubtitle());
            }
            tv_specification.setText(list.get(position).feature);
            tv_commodity_money.setText("￥" + list.get(position).getSellingPrice());

            // The activity price is hidden when its text is "0.00", "0.0" or "0"; the check
            // compares strings, not numbers.
            if (list.get(position).activityPrice.toString().equals("0.00") || list.get(position).activityPrice.toString().equals("0.0") || list.get(position).activityPrice.toString().equals("0")) {
                tv_seckill_money.setVisibility(View.GONE);
            } else {
                tv_seckill_money.setVisibility(View.VISIBLE);
                tv_seckill_money.setText("￥" + list.get(position).activityPrice.toString());
            }

            //状态 0 未开始 1 正在秒杀 其他 已经结束
            if (activityStatus == 1) {
                tv_commodity_money.setTextColor(0xFFF94B34);
                if (list.get(position).getStorageQty() > 0) {
                    tv_sell_number.setVisibility(View.VISIBLE);
                    tv_sell_number.setText("已抢" + list.get(position).soldNum + "件");
                    rl_seckill_process.setVisibility(View.VISIBLE);
                    iv_scale.setVisibility(View.VISIBLE);
                    tv_seckill_start.setVisibility(View.INVISIBLE);
                    rl_seckill_process.setBackgroundResource(R.drawable.sk_shap_orange_scale_bg);
                    tv_go.setBackgroundResource(R.drawable.sk_shap_orange_f94b34);
                    tv_go.setText("马上抢>");

                    // The bar width is known only after layout, so the fill is sized in a one-shot
                    // layout listener. A scale of 0.8 or more adds the "almost sold out" label.
                    // For example, a 300px bar with scale 0.5 gets a 150px fill.
                    rl_seckill_process.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            rl_seckill_process.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int width = rl_seckill_process.getWidth();
                            double scale = list.get(position).soldNum / list.get(position).activityQty;
                            if (scale >= 0.8) {
                                tv_seckill_state.setVisibility(View.VISIBLE);
                                tv_seckill_state.setText("即将售罄");
                            } else
                                tv_seckill_state.setVisibility(View.INVISIBLE);
                            ViewGroup.LayoutParams layoutParams = iv_scale.getLayoutParams();
                            layoutParams.width = (int) (width * scale);
                            iv_scale.setLayoutParams(layoutParams);
                        }
                    });
                } else {
                    tv_sell_number.setVisibility(View.VISIBLE);
                    tv_sell_number.setText("已抢" + list.get(position).soldNum + "件");
                    rl_seckill_process.setVisibility(View.VISIBLE);
                    tv_seckill_start.setVisibility(View.INVISIBLE);
                    iv_scale.setVisibility(View.INVISIBLE);
                    tv_seckill_state.setVisibility(View.VISIBLE);
                    tv_seckill_state.setText("已售罄");
                    rl_seckill_process.setBackgroundResource(R.drawable.sk_shap_orange_b3b3b3);
                    tv_go.setBackgroundResource(R.drawable.sk_shap_orange_b3b3b3);
                    tv_go.setText("马上抢>");
                }
            } else if (activityStatus == 0) {
                tv_commodity_money.setTextColor(0xFF36B24B);
                tv_sell_number.setVisibility(View.INVISIBLE);
                rl_seckill_process.setVisibility(View.INVISIBLE);
                tv_seckill_start.setVisibility(View.VISIBLE);
                tv_seckill_start.setText(list.get(position).secDes);
                tv_go.setBackgroundResource(R.drawable.sk_shap_orange_36b24b);
                tv_go.setText("去看看>");
            } else {
                tv_commodity_money.setTextColor(0xFFF94B34);
                tv_sell_number.setVisibility(View.VISIBLE);
                tv_sell_number.setText("已抢" + list.get(position).soldNum + "件");
                rl_seckill_process.setVisibility(View.VISIBLE);
                tv_seckill_start.setVisibility(View.INVISIBLE);
                iv_scale.setVisibility(View.INVISIBLE);
                tv_seckill_state.setVisibility(View.VISIBLE);
                tv_seckill_state.setText("已结束");
                rl_seckill_process.setBackgroundResource(R.drawable.sk_shap_orange_b3b3b3);
                tv_go.setBackgroundResource(R.drawable.sk_shap_orange_b3b3b3);
                tv_go.setText("马上抢>");
            }

            // The click reads the adapter's current activityStatus, not the value at bind time, so
            // a status change made by the handler takes effect here even before the rows are
            // redrawn.
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //状态 0 未开始 查看详情 1 正在秒杀 加入购物车 其他 已经结束 只提示
                    if (activityStatus == 0) {
                        Intent intent = new Intent(mActivity, MsWebActivity.class);
                        intent.putExtra("webUrl", HttpUrl.URL_PATH + "/web/product/seckilldetail/h5?productId=" + list.get(position).getProductId() + "&partnerId=" + list.get(position).partnerId + "&siteId=" + app.siteId);
                        startActivity(intent);
                    } else if (activityStatus == 1) {
                        if (list.get(position).getStorageQty() > 0) {
                            // Shows a quantity dialog. addCommodity returning false means the item
                            // is already in the cart; on success the badge is recounted.
                            XDbUtils.showCommodityCartDialog(mActivity, list.get(position), xLv, new XDbUtils.AddLocahostNumber() {
                                @Override
                                public void onLocahostNumber(double number) {
                                    if (XDbUtils.addCommodity(list.get(position), number)) {
                                        toast("加入购物车成功");
                                        getLocationDbNumber();
                                    } else {
                                        toast("您已经添加过该商品了,请到购物车结算");
                                    }
                                }
                            }, "加入购物车");
                        } else {
                            toast("该件商品已没有库存,请关注其他商品。");
                        }
                    } else {
                        toast("活动已经结束");
                    }
                }
            });

            return convertView;
        }
    }

}
