/*
 * Shows a paged list of orders with no status filter, loaded from /api/app/order/query/order_list
 * into an XListView. Pull-to-refresh, a tap on the empty/error layout and an "allOrderList"
 * broadcast each reload from page 1. Pull-up appends the next page. addListener wires these
 * triggers and also starts the first load, so loading does not wait for visibility. pageNum, mList
 * and adapter are shared between the triggers and the request callbacks, and the receiver stays
 * registered until onDestroy.
 */
package com.evnetix.cailgou.ui.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.OrderListAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.bean.OrderListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 全部
 */
public class AllFragment extends BaseFragment {
    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.error_not_order_layout)
    LinearLayout error_data_layout;
    /**
     * Page most recently requested. It is 0 before any load because getNetData increments it
     * before sending.
     */
    int pageNum ;
    OrderListAdapter adapter;

    /**
     * Holds rows from every loaded page. It is emptied when a page-1 response arrives.
     */
    List<OrderListBean> mList = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(activity, R.layout.public_new_list, null);
    }

    @Override
    protected void addListener() {

        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNetData(true);
            }

            @Override
            public void onLoadMore() {
                getNetData(false);
            }
        });
        error_data_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true);
            }
        });
        // Loads page 1 at once instead of waiting for onVisible, as the other order lists do.
        getNetData(true);
        IntentFilter fliter = new IntentFilter();
        fliter.addAction("allOrderList");
        // Registered on the host activity, so onDestroy must unregister it from the same activity.
        activity.registerReceiver(allData, fliter);
    }
    private BroadcastReceiver allData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("allOrderList".equals(intent.getAction())) {
                getNetData(true);
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (allData != null) {
            try {
                // An IllegalArgumentException means the receiver is not registered any more; it is
                // logged so that destroy does not crash.
                activity.unregisterReceiver(allData);
            } catch (IllegalArgumentException e) {
                LogUtil.e("AllFragment -onDestroy - allData 已经注销过了 " );
            }
        }
    }
    /**
     * With clear=true the counter restarts and page 1 is requested; otherwise the next page is
     * requested. Example: after pages 1 and 2, a load-more sends pageNum=3.
     */
    private void getNetData(final boolean clear) {
        if (clear)
            pageNum = 0;
        Map<String, String> map = getParamsMap();
        final int requestPage = ++pageNum;
        map.put("pageNum", requestPage + "");
        httpGET("/api/app/order/query/order_list", map, new MyRequestCallBack() {
            @Override
            public void error(String error) {
                super.error(error);
                // Rolls back a failed load-more so the next pull retries the same page, e.g. 3
                // goes back to 2. The equality check skips this if a refresh has since reset the
                // counter.
                if (!clear && pageNum == requestPage)
                    pageNum--;
                lvLoadSucceed(xlv);
                error_data_layout.setVisibility(View.VISIBLE);
            }
            @Override
            public void succeed(String info_data) {
                // Tested on the page this request asked for, so a refresh replaces the rows
                // instead of appending them.
                if (requestPage == 1)
                    mList.clear();
                lvLoadSucceed(xlv);
                OrderListBean oldBean = JsonUtils.parseJson(info_data, OrderListBean.class);
                List<OrderListBean> list = oldBean.data.pageInfo.list;
                // An empty first page shows the same layout used for errors, which also serves as
                // a tap-to-retry target.
                if (pageNum ==1 && list.size() == 0) {
                    error_data_layout.setVisibility(View.VISIBLE);
                } else {
                    error_data_layout.setVisibility(View.GONE);
                }
                // A page with fewer than 10 rows counts as the last one: 7 rows turn load-more
                // off. Exactly 10 rows keep it on, so the next pull may return 0 rows.
                if (list.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }

                mList.addAll(list);
                // The adapter is built once around mList; later responses only notify it.
                if (null == adapter) {
                    adapter = new OrderListAdapter((BaseActivity) activity, mList,xlv);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }, true);
    }


}
