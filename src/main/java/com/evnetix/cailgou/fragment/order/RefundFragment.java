/*
 * Shows a paged, pull-to-refresh list of refund orders and opens an order's detail screen when a
 * row is tapped. onCreateView binds the views, creates listData and calls initView, which attaches
 * the adapter to that list and requests page 1. onRefresh and onLoadMore set page and call
 * requestData. The reply comes back through preXOkHttp, then succeedXOkHttp or failXOkHttp, which
 * read page to choose between replacing and appending rows and to pick which indicator to stop.
 * Returning from the detail screen with RESULT_OK triggers a refresh.
 */
package com.evnetix.cailgou.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.order.OrderDetailActivity;
import com.evnetix.cailgou.adapter.order.OrderRefundAdapter;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.entity.order.OrderRefundEntity;
import com.evnetix.cailgou.entity.order.OrderRefundListEntity;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;

/**
 * @关于订单管理 退款
 */
public class RefundFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.refund_recyclerview)
    XRecyclerView recyclerView;
    @Bind(R.id.error_not_order_layout)
    LinearLayout noDataLayout;

    /**
     * Tag passed with every list request and to the loading view.
     */
    private final String ORDER_LIST = "order_list_refund";
    /**
     * 1-based page of the request in flight; the callbacks read it, so 1 means a refresh or first
     * load and anything higher a load-more.
     */
    private int page = 1;
    /**
     * True only until the first refresh or load-more, so the loading view appears for the initial
     * load alone.
     */
    private boolean isShowDialog = true;
    /**
     * The adapter is built around this same instance, so it is changed in place with clear and
     * addAll and never reassigned.
     */
    private ArrayList<OrderRefundEntity> listData;
    private OrderRefundAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund, container, false);
        ButterKnife.bind(this, view);
        listData = new ArrayList<>();
        initView();
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        adapter = new OrderRefundAdapter(getContext(), listData);
        adapter.setListener(new OrderRefundAdapter.AdapterCallBackListener() {
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
            intent.putExtra("orderId", listData.get(position).getId());
            // Request code 100 is matched in onActivityResult to reload the list after the detail
            // screen finishes with RESULT_OK.
            startActivityForResult(intent,100);
        }
    });
        recyclerView.setAdapter(adapter);
        requestData();
    }


    /**
     * 数据请求
     */
    private void requestData() {
        // The fragment itself is the callback, so the reply arrives in succeedXOkHttp or
        // failXOkHttp and is read against the page value at that time.
        HttpClientHelp.getInstance().OrderRefundListMethod(ORDER_LIST, page, false, this);
    }

    @Override
    public void onRefresh() {
        // Restart from the first page; succeedXOkHttp clears the list when page is 1.
        page = 1;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is sent; failXOkHttp undoes it.
        page++;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void preXOkHttp(String threadId) {
        super.preXOkHttp(threadId);
        if (isShowDialog) {
            loading.showMethod(ORDER_LIST);
        }
    }

    @Override
    public void succeedXOkHttp(String threadId, String result) {
        super.succeedXOkHttp(threadId, result);
        if (isShowDialog) {
            loading.hidMethod();
        }
        try {
            OrderRefundListEntity data = OrderRefundListEntity.paramsJson(result);
            if (TextUtils.equals(data.getState(), HttpCode.SUCCESS)) {
                // On page 1 the old rows are cleared before new ones are added, so a refresh
                // replaces the list rather than stacking onto it.
                if (page == 1) {
                    listData.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // An empty first page shows the empty-state layout; an empty later page keeps the
                // rows and falls through to the toast below, e.g. page 4 returning nothing.
                if ((data.getData() == null || data.getData().size() == 0) && page == 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (data.getData() != null && data.getData().size() != 0) {
                    noDataLayout.setVisibility(View.GONE);
                    //筛选重复的订单
                    for (int i = data.getData().size() - 1; i >= 0; i--) {
                        // Walking the new page backwards lets remove(i) drop an order whose id is
                        // already in listData without skipping the next entry; e.g. rows A,B and a
                        // page of B,C append only C.
                        boolean isHave = false;
                        for (int j = 0; j < listData.size(); j++) {
                            if (listData.get(j).getId().equals(data.getData().get(i).getId())) {
                                isHave = true;
                            }
                        }
                        if (isHave) {
                            data.getData().remove(i);
                        }
                    }
                    listData.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), R.string.order_list_toast_data_no, Toast.LENGTH_SHORT).show();
                }
            } else {
                // A non-success state shows the server message and stops the matching indicator.
                if (page == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                Toast.makeText(getContext(), data.getMessageContent(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failXOkHttp(String threadId, int code, Exception e) {
        super.failXOkHttp(threadId, code, e);
        if (isShowDialog) {
            loading.hidMethod();
        }
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
            // Undoes the advance from onLoadMore, so if page 3 fails, page goes back to 2 and the
            // next load-more asks for 3 again.
            page--;
        }
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the detail screen started with code 100 and finished with RESULT_OK causes a
        // reload, which runs without the loading view.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
