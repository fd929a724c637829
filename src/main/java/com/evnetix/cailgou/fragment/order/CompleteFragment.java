/*
 * Lists orders fetched with status argument "3" in a paged, pull-to-refresh XRecyclerView, and
 * opens the order detail screen when a row is tapped. onCreateView binds the views and creates
 * listData, the list the adapter shows, before initView requests page 1. The refresh and load-more
 * gestures adjust page and call requestData. The success and failure callbacks then update
 * listData, the empty layout and the indicators, deciding by whether page is 1. A detail screen
 * that finishes with RESULT_OK makes the list refresh.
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

public class CompleteFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.error_not_order_layout)
    LinearLayout noDataLayout;
    @Bind(R.id.complete_recyclerview)
    XRecyclerView recyclerView;

    /**
     * Tag sent with each list request and shown with the loading dialog.
     */
    private final String ORDER_LIST = "order_list_3";
    /**
     * Page of the latest request; the callbacks treat 1 as a refresh that clears the rows, and any
     * higher value as an append.
     */
    private int page = 1;               //加载页面
    private OrderListAdapter adapter;
    /**
     * Shared with the adapter, so it is mutated in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<OrderEntity> listData;
    /**
     * Only the initial request from initView sees true; onRefresh and onLoadMore set it false and
     * nothing resets it, so later requests run without the loading dialog.
     */
    private boolean isShowDialog = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_complete, container, false);
        ButterKnife.bind(this, view);
        // Created before initView, since both the adapter and the row click listener use it.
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
                // Code 100 links this launch to the refresh in onActivityResult.
                startActivityForResult(intent, 100);
            }
        });
        recyclerView.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        // Uses the current page, so onRefresh and onLoadMore set it first.
        HttpClientHelp.getInstance().OrderUnListMethod(ORDER_LIST, page, "3", false, this);
    }

    @Override
    public void onRefresh() {
        // Page 1 tells the success callback to drop the old rows before adding the reloaded ones.
        page = 1;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request is sent; failXOkHttp lowers it again if the request fails.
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
        // Matches the showMethod call in preXOkHttp, which used the same flag.
        if (isShowDialog) {
            loading.hidMethod();
        }
        try {
            // A parse failure throws JSONException into the catch below, which toasts without
            // touching the rows or stopping an indicator.
            OrderListEntity data = OrderListEntity.paramsJson(result);
            if (TextUtils.equals(data.getState(), HttpCode.SUCCESS)) {
                // A refresh clears the rows and ends the pull-to-refresh; a later page keeps them
                // and ends load-more.
                if (page == 1) {
                    listData.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // No rows on page 1 means the cleared list is redrawn and the empty layout shown;
                // no rows on a later page gives only a toast.
                if ((data.getData() == null || data.getData().size() == 0) && page == 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (data.getData() == null || data.getData().size() == 0) {
                    Toast.makeText(getContext(), R.string.order_list_toast_data_no, Toast.LENGTH_SHORT).show();
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    listData.addAll(data.getData());
                    //去重 start
                    int deleteNumber[] = new int[listData.size()];
                    // For each row i, records the index of the next row with the same orderNo, or
                    // leaves 0 if none; 0 cannot be a real match because i2 starts at i+1. With
                    // orderNos [X, X, Y], deleteNumber becomes [1, 0, 0] and row 0 is dropped,
                    // leaving [X, Y] with the later X kept.
                    for(int i=0;i<listData.size();i++){
                        for(int i2=i+1;i2<listData.size();i2++){
                            if(listData.get(i).getOrderNo().equals(listData.get(i2).getOrderNo())){
                                deleteNumber[i]=i2;
                                break;
                            }
                        }
                    }
                    // Walks from the end so removing a row never shifts the rows still to be
                    // checked.
                    for(int i=deleteNumber.length-1;i>=0;i--){
                        if(deleteNumber[i]!=0)
                            listData.remove(i);
                    }
                    //end
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A non-success state shows the server message, leaves rows untouched and stops
                // the matching indicator.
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
        // A failed load-more moves page back one so the same page is requested on the next
        // load-more; a failed refresh keeps page at 1.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            page--;
            recyclerView.loadMoreComplete();
        }
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads through onRefresh only for request code 100 with RESULT_OK, so the rows clear
        // and refill without a dialog.
        if(requestCode==100){
            if(resultCode== Activity.RESULT_OK){
                onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
