/*
 * Shows orders whose ordOrderStatus is APPROVING as a paged XListView backed by
 * /api/app/order/query/order_list. The first load waits for onVisible. After that,
 * pull-to-refresh, a tap on the empty/error layout and an "approvingOrderList" broadcast reload
 * page 1, and pull-up appends the next page. The receiver is registered in addListener and
 * unregisters itself after its first matching broadcast, which is why onDestroy tolerates it being
 * gone already. pageNum, mList and adapter are shared between the triggers and the callbacks.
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
 * 待审核
 */
public class ApprovingFragment extends BaseFragment {
    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.error_not_order_layout)
    LinearLayout error_data_layout;
    /**
     * Page most recently requested. It is 0 before any load because getNetData pre-increments it.
     */
    int pageNum ;
    OrderListAdapter adapter;

    /**
     * Rows from all loaded pages, in the order they arrived.
     */
    List<OrderListBean> mList = new ArrayList<>();



    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(activity, R.layout.public_new_list, null);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // xlv stays null until views are injected. Setting isPrepared before fetching keeps later
        // onVisible calls from repeating the first load.
        if (xlv != null && !isPrepared) {
            isPrepared = true;
            getNetData(true);
        }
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
        IntentFilter fliter = new IntentFilter();
        fliter.addAction("approvingOrderList");
        // Registered on the activity. It removes itself on the first matching action.
        activity.registerReceiver(approvingData, fliter);

    }
    private BroadcastReceiver approvingData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("approvingOrderList".equals(intent.getAction())) {
                getNetData(true);
                if (approvingData != null) {
                    // After one refresh the receiver is removed, so later broadcasts with this
                    // action no longer reload the list.
                    context.unregisterReceiver(this);
                }
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (approvingData != null) {
            try {
                // If onReceive has already unregistered the receiver, this call throws
                // IllegalArgumentException, which is logged and ignored.
                activity.unregisterReceiver(approvingData);
            } catch (IllegalArgumentException e) {
                LogUtil.e("ApprovingFragment -onDestroy - approvingData 已经注销过了 " );
            }
        }
    }
    /**
     * clear=true restarts at page 1; otherwise the following page is requested. Example: with
     * pageNum at 2, the request asks for page 3.
     */
    private void getNetData(final boolean clear) {
        if (clear)
            pageNum = 0;
        Map<String, String> map = getParamsMap();
        final int requestPage = ++pageNum;
        map.put("pageNum", requestPage + "");
        // Restricts the query to orders with the APPROVING status.
        map.put("ordOrderStatus", "APPROVING");
        httpGET("/api/app/order/query/order_list", map, new MyRequestCallBack() {

            @Override
            public void error(String error) {
                super.error(error);
                // Undoes the increment for a failed load-more so the same page is retried. This is
                // skipped when a refresh has moved the counter since.
                if (!clear && pageNum == requestPage)
                    pageNum--;
                lvLoadSucceed(xlv);
                error_data_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String info_data) {
                // A page-1 response replaces the accumulated rows instead of adding to them.
                if (requestPage == 1)
                    mList.clear();
                lvLoadSucceed(xlv);
                OrderListBean oldBean = JsonUtils.parseJson(info_data, OrderListBean.class);
                List<OrderListBean> list = oldBean.data.pageInfo.list;
                // No rows on the first page shows the empty/error layout, which also works as a
                // retry button.
                if (pageNum ==1 && list.size() == 0) {
                    error_data_layout.setVisibility(View.VISIBLE);
                } else {
                    error_data_layout.setVisibility(View.GONE);
                }

                // A short page of under 10 rows ends paging. A full page of 10 leaves load-more
                // enabled.
                if (list.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }

                mList.addAll(list);
                // The first success creates the adapter over mList; later ones only refresh it.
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
