/*
 * Shows a paged list of orders, requested with status argument "4", with pull-to-refresh and
 * load-more through XRecyclerView. onCreateView binds the views, creates listData and starts the
 * first request. The network callbacks inherited from BaseFragment then replace or extend
 * listData, which is the list handed to the adapter. The page field is the shared cursor: refresh
 * resets it to 1, load-more raises it, and completePull steps it back when a later page fails.
 * Tapping an item opens the detail screen, and an OK result from that screen reloads from page
 * one.
 */
package com.evnetix.cailgou.a_new.activity.order.old.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.evnetix.cailgou.a_new.activity.order.old.OldOrderDetailActivity;
import com.evnetix.cailgou.a_new.activity.order.old.adapter.OldOrderListAdapter;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.entity.order.OrderEntity;
import com.evnetix.cailgou.entity.order.OrderListEntity;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;

/**
 * 已取消态 4
 */
public class CancelFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.error_not_order_layout)
    LinearLayout noDataLayout;
    @Bind(R.id.cancle_recyclerview)
    XRecyclerView recyclerView;

    /**
     * Passed as the first argument of every list request and to the loading dialog.
     */
    private final String ORDER_LIST = "order_list_4";
    /**
     * A 1-based page cursor. At page 1, the next successful response replaces the list instead of
     * appending to it.
     */
    private int page = 1;

    private OldOrderListAdapter adapter;
    private ArrayList<OrderEntity> listData;
    /**
     * Starts true so the request from initView shows the loading dialog. Refresh and load-more set
     * it to false, and nothing here sets it back.
     */
    private boolean isShowDialog = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel, container, false);
        // Binding must come before initView, which uses recyclerView, and listData must exist
        // before the adapter is built on it.
        ButterKnife.bind(this, view);
        listData = new ArrayList<>();
        initView();
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);

        adapter = new OldOrderListAdapter(getContext(), listData);
        adapter.setListener(new OldOrderListAdapter.AdapterCallBackListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), OldOrderDetailActivity.class);
                // position indexes listData directly, so the adapter rows must match the list
                // order. Request code 100 is checked again in onActivityResult.
                intent.putExtra("orderId", listData.get(position).getId());
                startActivityForResult(intent, 100);
            }
        });
        recyclerView.setAdapter(adapter);
        // This is the first load: page is 1 and isShowDialog is still true, so the dialog appears.
        requestData();
    }

    private void requestData() {
        HttpClientHelp.getInstance().OrderUnListMethodOld(ORDER_LIST, page, "4", false, this);
    }

    /**
     * Ends whichever pull indicator is active after a failed or rejected request. For a page above
     * 1 it also steps the page back, so the next load-more asks for the same page again. For
     * example, page 3 fails, page becomes 2, and the next load-more requests 3 again.
     */
    private void completePull() {
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
            page--;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success handler clear listData before it adds rows.
        page = 1;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so an empty page still leaves it advanced; a failed request
        // steps it back.
        page ++;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void preXOkHttp(String threadName) {
        super.preXOkHttp(threadName);
        if (isShowDialog)
            loading.showMethod(ORDER_LIST);
    }

    @Override
    public void succeedXOkHttp(String threadName, String json) {
        super.succeedXOkHttp(threadName, json);
        // The dialog is hidden before parsing, so it closes whatever happens below.
        if (isShowDialog)
            loading.hidMethod();

        try {
            OrderListEntity data = OrderListEntity.paramsJson(json);
            if( TextUtils.equals(data.getState(), HttpCode.SUCCESS)) {
                // Page 1 replaces the list: clearing it first stops a refresh from appending onto
                // old rows.
                if (page == 1) {
                    listData.clear();
                    recyclerView.refreshComplete();
                } else{
                    recyclerView.loadMoreComplete();
                }
                // An empty first page shows the no-data layout and notifies the adapter so the
                // cleared rows disappear. An empty later page falls through to the toast branch
                // and keeps the current rows.
                if( ((data.getData() == null) || (data.getData().size() == 0)) && page == 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if ( (data.getData() != null) && (data.getData().size() != 0) ) {
                    noDataLayout.setVisibility(View.GONE);
                    listData.addAll(data.getData());

                    // Removes repeated order numbers across the merged pages and keeps the last
                    // copy. deleteArr[i] holds the index of a later duplicate of item i. Such an
                    // index is at least i + 1, so 0 means no duplicate.
                    int count = listData.size();
                    int[] deleteArr = new int[count];
                    for (int i = 0; i < count; i++) {
                        int innerCount = listData.size();
                        for (int j = i + 1; j < innerCount; j++) {
                            if (listData.get(i).getOrderNo().equals(listData.get(j).getOrderNo())) {
                                deleteArr[i] = j;
                                break;
                            }
                        }
                    }

                    // The loop walks backwards so removals do not shift indices that are still to
                    // be checked. For example, order numbers [A, B, A] give deleteArr [2, 0, 0],
                    // so index 0 is removed and [B, A] remains.
                    for (int i = deleteArr.length - 1; i >= 0; i--) {
                        if (deleteArr[i] != 0) {
                            listData.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();

                } else{
                    Toast.makeText(getContext(), R.string.order_list_toast_data_no,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // A rejected response gets the same rollback as a failure, and the server's
                // message is shown.
                completePull();
                Toast.makeText(getContext(), data.getMessageContent(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A body that cannot be parsed gets the same rollback as a rejected response.
            completePull();
            Toast.makeText(getContext(), R.string.data_result_exception,
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void failXOkHttp(String threadName, int stateCode, Exception e) {
        super.failXOkHttp(threadName, stateCode, e);
        if (isShowDialog)
            loading.hidMethod();
        completePull();
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        // The no-data layout is shown on any transport failure, even when earlier pages are still
        // listed.
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used when an item is opened. An OK result reloads from page 1
        // without the dialog.
        if (requestCode == 100 && resultCode == getActivity().RESULT_OK) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
