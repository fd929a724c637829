/*
 * Lists return orders still waiting to be processed (orderReturnProcStatus 0) from
 * returnOrderList, one page at a time. getNetData serves pull-to-refresh, load-more and a tap on
 * the empty layout. Its callback appends each page to mList, which the adapter shares, and turns
 * load-more off when a page is short. This tab loads once in addListener rather than on becoming
 * visible.
 */
package com.evnetix.cailgou.ui.fragment.order;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.RetrunOrderListAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.bean.OrderListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 退单列表 待处理（orderReturnProcStatus 0）
 */

public class ReturnOrderOneFragment extends BaseFragment {

    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.error_not_order_layout)
    LinearLayout error_data_layout;

    /**
     * pageNum is the page last loaded, counted from 1. A refresh sets it to 0 so that the
     * pre-increment below sends 1.
     */
    int pageNum;
    /**
     * The same list instance is handed to the adapter, so appending here and then calling
     * notifyDataSetChanged updates the rows.
     */
    List<OrderListBean> mList = new ArrayList<>();
    RetrunOrderListAdapter adapter;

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
        // The first tab's visibility hint arrives before its views exist, so it loads here, as
        // AllFragment does.
        getNetData(true);
    }

    private void getNetData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 0;
        }
        Map<String, String> paramsMap = getParamsMap();
        // requestPage keeps the number this call sent, so the callback can tell whether a later
        // call has moved pageNum since. Example: after page 2, load-more sends 3.
        final int requestPage = ++pageNum;
        paramsMap.put("pageNum", requestPage + "");
        paramsMap.put("orderReturnProcStatus", "0");
        httpGET("/api/app/order/query/returnOrderList", paramsMap, new MyRequestCallBack() {

            @Override
            public void error(String xutils_error) {
                super.error(xutils_error);
                // A failed load-more rolls pageNum back only if no newer request has advanced it,
                // so the next load-more asks for the same page again. Example: page 3 fails,
                // pageNum returns to 2, and the retry sends 3. A failed refresh leaves pageNum at
                // 1.
                if (!isRefresh && pageNum == requestPage)
                    pageNum--;
                lvLoadSucceed(xlv);
                error_data_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String info_data) {
                if (pageNum == 1) {
                    mList.clear();
                }

                lvLoadSucceed(xlv);
                List<OrderListBean> list = JsonUtils.parseJson(info_data, OrderListBean.class).data.pageInfo.list;
                if (pageNum == 1 && list.size() == 0) {
                    error_data_layout.setVisibility(View.VISIBLE);
                } else {

                    error_data_layout.setVisibility(View.GONE);
                }
                // A page with fewer than 10 rows is taken as the last one and load-more is
                // switched off; a full page turns it back on.
                if (list.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(list);
                if (adapter == null) {
                    adapter = new RetrunOrderListAdapter((BaseActivity) activity, mList, xlv);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }, true);
    }
}
