/*
 * Shows a paged, pull-to-refresh list of orders requested with "2" as the list argument and opens
 * an order's detail screen when a row is tapped. onCreateView binds the views, creates listData
 * and calls initView, which attaches the adapter and requests page 1. onRefresh and onLoadMore
 * move page and call requestData, and the reply is applied in succeedXOkHttp or failXOkHttp
 * according to page. New rows are merged by order number, so a load-more that overlaps earlier
 * pages leaves one copy of each order.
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
import com.evnetix.cailgou.adapter.order.OrderListAdapter;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.entity.order.OrderEntity;
import com.evnetix.cailgou.entity.order.OrderListEntity;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;

/**
 * @关于订单管理
 */
public class UnHaveFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.underway_recyclerview)
    XRecyclerView recyclerView;
    @Bind(R.id.error_not_order_layout)
    LinearLayout noDataLayout;

    /**
     * Tag passed with every list request and to the loading view.
     */
    private final String ORDER_LIST = "order_list_2";
    /**
     * 1-based page in flight; 1 tells the callbacks to replace rows, higher values to append.
     */
    private int page = 1;
    /**
     * Starts true so the first load shows the loading view; onRefresh clears it.
     */
    private boolean isShowDialog = true;
    /**
     * The adapter is built around this same instance, so it is changed only in place.
     */
    private ArrayList<OrderEntity> listData;
    private OrderListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_underway, container, false);
        ButterKnife.bind(this, view);
        listData = new ArrayList<>();
        initView();
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        adapter = new OrderListAdapter(getContext(), listData);
        adapter.setListener(new OrderListAdapter.AdapterCallBackListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("orderId", listData.get(position).getId());
                // Request code 100 is matched in onActivityResult to reload after the detail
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
        // Uses the same request method as UnderwayFragment but passes "2" where that one passes
        // "1", under its own tag.
        HttpClientHelp.getInstance().OrderUnListMethod(ORDER_LIST, page, "2", false, this);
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
        // isShowDialog is left unchanged here, so the loading view still shows on load-more until
        // a refresh has run.
        page++;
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
            OrderListEntity data = OrderListEntity.paramsJson(result);
            if (TextUtils.equals(data.getState(), HttpCode.SUCCESS)) {
                if (page == 1) {
                    // Page 1 clears old rows before new ones are merged in.
                    listData.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // An empty first page shows the empty-state layout; an empty later page keeps the
                // rows and falls through to the toast below.
                if ((data.getData() == null || data.getData().size() == 0) && page == 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (data.getData() != null && data.getData().size() != 0) {
                    noDataLayout.setVisibility(View.GONE);
                    // New rows are appended first; the two passes below then remove duplicates
                    // across old and new rows together.
                    listData.addAll(data.getData());
                    //筛选重复的订单
                    int[] deleteArr = new int[listData.size()];
                    // For each index i, deleteArr[i] records the first later index with the same
                    // order number. That index is at least 1, so 0 means unique. Earlier copies
                    // are marked and the last is kept: rows A,B plus a page of B,C give A,B,B,C,
                    // index 1 is marked, and A,B,C remains with B from the new page.
                    for (int i = 0, iCount = listData.size(); i < iCount; i++) {
                        int jstart = i + 1;
                        for (int j = jstart, jCount = listData.size(); j < jCount; j++) {
                            if (listData.get(i).getOrderNo().equals(listData.get(j).getOrderNo())) {
                                deleteArr[i] = j;//记录i在那里重复了
                                break;
                            }
                        }
                    }
                    // Removing from the highest index down keeps the lower marked indices pointing
                    // at the same rows.
                    for (int i = deleteArr.length-1; i >= 0; i--) {
                        if (deleteArr[i] != 0) {
                            listData.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), R.string.order_list_toast_data_no, Toast.LENGTH_SHORT).show();
                }
            } else {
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
            // Undoes the advance from onLoadMore, so a failed page 3 leaves page at 2 and the next
            // load-more asks for 3 again.
            page--;
        }
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload after the detail screen returns RESULT_OK runs as a refresh, without the
        // loading view.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
