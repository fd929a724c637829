/*
 * Shows a merchant's points screen: a header with the current balance, a horizontal strip of daily
 * sign-in entries with a sign-in button, and a paged list of point changes below. addListener
 * inflates the header into the XListView, wires the buttons and pull callbacks, then fires three
 * independent GET requests for the detail pages, the balance and the sign-in strip.
 * Pull-to-refresh repeats all three, load-more fetches only the next detail page, and a successful
 * sign-in reloads everything. pageNum, mList and isSign are shared by these callbacks, and the
 * strip callback is the only place isSign becomes true.
 */
package com.evnetix.cailgou.ui.activity.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.IntegralBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.ui.activity.order.OrderDetailsActivity;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity {

    /**
     * Number of the last detail page requested, with 0 meaning none yet; getNetData pre-increments
     * it, so the first request asks for page 1, and a failed request rolls it back.
     */
    int pageNum = 0;

    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;
    /**
     * Created on the first successful detail page and bound to mList; later pages change that same
     * list in place and then call notifyDataSetChanged.
     */
    IntegralAdapter adapter;
    //签到
    LinearLayout ll_integral;
    /**
     * These views live in the inflated list header, not the activity layout, so they are assigned
     * only in addListener and the request callbacks rely on that having run.
     */
    TextView tv_integral;
    ImageView iv_integral;

    /**
     * Backing list for the adapter: cleared when page 1 arrives and appended for later pages, so
     * this one instance must stay the list the adapter was built with.
     */
    List<IntegralBean> mList = new ArrayList<>();

    /**
     * Set once today's sign-in is known from today's entry in the strip. While true, tapping the
     * button only shows a toast and does not call the sign-in endpoint.
     */
    boolean isSign=false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_my_integral);
    }

    /**
     * 添加控件的添加事件
     */
    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "签到", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        // The top section is added as a list header so it scrolls with the detail rows, and its
        // child views are kept in fields for the request callbacks to update.
        final View v = View.inflate(context, R.layout.activity_new_my_integral_top, null);
        tv_integral = (TextView) v.findViewById(R.id.tv_integral);
        ll_integral = (LinearLayout) v.findViewById(R.id.ll_integral);
        iv_integral = (ImageView) v.findViewById(R.id.iv_integral);
        xlv.addHeaderView(v);
        v.findViewById(R.id.iv_guize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the points rules page in the in-app web view, with the address built from
                // the configured HTML base plus the rule path.
                startActivity(new Intent(context, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantIntegralRule?server=M")));
            }
        });
        //签到
        iv_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSign turns true only after the strip has loaded and reported today as signed,
                // so a tap before that still sends the sign-in request.
                if (isSign) {
                    toast("您已签到");
                } else {
                    httpGET("/api/app/merchant/mchinfo/insertMchInfoSign", new HashMap<String, String>(), new MyRequestCallBack() {
                        @Override
                        public void error(String error) {
                            // The strip is reloaded, so isSign follows the server (e.g. already
                            // signed elsewhere today); after a network error a retry stays possible.
                            super.error(error);
                            getIntegralListDetails();
                        }

                        @Override
                        public void succeed(String info_data) {
                            // After signing in, the details restart at page 1 and the balance and
                            // strip reload; the button image switches at once, while isSign is set
                            // again only when the reloaded strip marks today as signed.
                            getNetData(true);
                            getIntegralDetails();
                            getIntegralListDetails();
                            iv_integral.setImageResource(R.mipmap.icon_new_my_integral_btn_n);
                        }
                    }, true);
                }

            }
        });

        // Pull-down reloads all three sections; pull-up asks only for the next detail page and
        // leaves the balance and strip as they are.
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNetData(true);
                getIntegralDetails();
                getIntegralListDetails();
            }

            @Override
            public void onLoadMore() {
                getNetData(false);
            }
        });
        //获取底部积分信息
        getNetData(true);
        //获取我的积分+签到积分列表
        getIntegralDetails();
        getIntegralListDetails();
    }

    //获取签到积分列表
    private void getIntegralListDetails() {
        httpGET("/api/app/merchant/mchinfo/findMchInfoSign", new HashMap<String, String>(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // Each entry becomes one child view in the horizontal strip; the strip is emptied
                // first so a reload does not duplicate entries, and a null or empty list hides it
                // and shows a toast.
                List<IntegralBean> details = JsonUtils.parseJson(info_data, IntegralBean.class).data.details;
                if (details == null || details.size() == 0) {
                    toast("没有可用的签到积分列表数据");
                    ll_integral.setVisibility(View.GONE);
                } else {
                    ll_integral.setVisibility(View.VISIBLE);
                    ll_integral.removeAllViews();
                    int count = details.size();
                    for (int i = 0; i < count; i++) {
                        View inflate = View.inflate(context, R.layout.activity_new_my_integral_child, null);
                        TextView tv_integral = (TextView) inflate.findViewById(R.id.tv_integral);
                        LinearLayout ll_bg = (LinearLayout) inflate.findViewById(R.id.ll_bg);
                        ImageView iv_cover = (ImageView) inflate.findViewById(R.id.iv_cover);
                        TextView tv_time = (TextView) inflate.findViewById(R.id.tv_time);
                        tv_integral.setText(details.get(i).integral);
                        tv_time.setText(details.get(i).createTime);
                        // Signed entries get the filled icon and white points text on orange,
                        // unsigned ones the outline icon and dark text on grey; only a signed
                        // entry whose createTime is exactly "今日" darkens its date, switches the
                        // button image and sets isSign.
                        if (details.get(i).sign) {
                            //已经签到
                            iv_cover.setImageResource(R.mipmap.icon_new_integral_y);
                            //标记今日
                            if (details.get(i).createTime.equals("今日")) {
                                tv_time.setTextColor(getResources().getColor(R.color.color_333));

                                iv_integral.setImageResource(R.mipmap.icon_new_my_integral_btn_n);
                                isSign = true;
                            } else {
                                tv_time.setTextColor(getResources().getColor(R.color.color_999));
                            }
                            tv_integral.setTextColor(getResources().getColor(R.color.color_white));
                            ll_bg.setBackgroundResource(R.drawable.shape_orange_3);
                        } else {
                            //没有签到
                            tv_time.setTextColor(getResources().getColor(R.color.color_999));
                            iv_cover.setImageResource(R.mipmap.icon_new_integral_n);
                            tv_integral.setTextColor(getResources().getColor(R.color.color_333));
                            ll_bg.setBackgroundResource(R.drawable.shape_f0_3);
                        }
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // An 11 dp right margin spaces the day entries; DensityUtil converts it to
                        // pixels for the screen density.
                        layoutParams.setMargins(0, 0, DensityUtil.dip2px(11), 0);
                        ll_integral.addView(inflate, layoutParams);
                    }
                }

            }
        }, true);
    }

    //我的积分
    private void getIntegralDetails() {
        httpGET("/api/app/merchant/mchinfo/findMchInfoIntegral", new HashMap<String, String>(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                try {
                    JSONObject jsonObject = new JSONObject(info_data).getJSONObject("data");
                    // The balance is read as a string from data.mchIntegral, and "0" is shown when
                    // that key is missing or when the body is not JSON with a data object.
                    tv_integral.setText(jsonObject.optString("mchIntegral", "0"));
                } catch (JSONException e) {
                    tv_integral.setText("0");
                    e.printStackTrace();
                }

            }
        }, true);
    }

    /**
     * 网络请求
     */
    private void getNetData(boolean isRefresh) {
        // A refresh restarts from 0, so the pre-increment below requests page 1.
        if (isRefresh) {
            pageNum = 0;
        }
        Map<String, String> paramsMap = new HashMap<>();
        // page captures which page this request asked for, so its callbacks still know it after
        // pageNum moves on; for example, refresh gives page 1 and two load-mores then give pages 2
        // and 3.
        final int page = ++pageNum;
        paramsMap.put("pageNum", "" + page);
        paramsMap.put("pageSize", "10");
        httpGET("/api/app/merchant/mchinfo/findMchInfoIntegralDetails", paramsMap, new MyRequestCallBack() {
            @Override
            public void error(String error) {
                super.error(error);
                // Rolls back only if no later request has advanced pageNum: if page 2 fails while
                // pageNum is still 2, pageNum returns to 1 and the next load-more asks for page 2
                // again.
                if (pageNum == page) {
                    pageNum--;
                }
            }

            @Override
            public void succeed(String info_data) {
                // Page 1 replaces the accumulated rows and later pages append. The check reads the
                // page this request asked for.
                if (page == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);
                List<IntegralBean> list = JsonUtils
                        .parseJson(info_data, IntegralBean.class).data.pageInfo.list;
                // Fewer rows than the requested page size of 10 marks the last page and disables
                // pull-up; a full page keeps it enabled even if the next page turns out empty.
                if (list.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(list);
                if (adapter == null) {
                    adapter = new IntegralAdapter(context, mList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }, true);
    }

    /**
     * 积分明细适配器
     */
    private class IntegralAdapter extends LVBaseAdapter<IntegralBean> {

        public IntegralAdapter(Context context, List<IntegralBean> list) {
            super(context, list);
        }

        /**
         * Row views are reused through convertView, but children are looked up and the click
         * listener is replaced on every call, so the listener reads the row's current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_new_my_integral_list, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
            convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows that carry a merchant order number open the order details; taps on
                    // other rows do nothing.
                    if (!TextUtils.isEmpty(list.get(position).mchOrderNo))
                        startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("ordOrderNo", list.get(position).mchOrderNo));
                }
            });
            tv_title.setText(list.get(position).integralStatusName);
            tv_time.setText(list.get(position).createTime);
            // Type "IN" shows the amount in dark text with a plus sign; every other type shows it
            // in red with a minus sign.
            if (list.get(position).integralType.equals("IN")) {
                tv_integral.setTextColor(getResources().getColor(R.color.color_333));
                tv_integral.setText("+" + list.get(position).mchIntegral);
            } else {
                tv_integral.setTextColor(getResources().getColor(R.color.color_red));
                tv_integral.setText("-" + list.get(position).mchIntegral);
            }
            return convertView;
        }
    }
}
