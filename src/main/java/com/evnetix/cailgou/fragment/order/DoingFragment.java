/*
 * Shows a paged, pull-to-refresh list of orders fetched with status argument "8", and opens the
 * refund detail screen when a row is tapped. onCreateView inflates the fragment_cancel layout,
 * binds it and creates listData before initView requests page 1. The refresh and load-more
 * gestures set page and call requestData. The callbacks append only incoming orders whose id is
 * not already listed, show the empty layout or a toast, and stop the matching indicator. A
 * RESULT_OK from the refresh detail screen reloads from page 1.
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
import com.evnetix.cailgou.activity.order.OrderRefundDetailActivity;
import com.evnetix.cailgou.adapter.order.OrderListAdapter;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.entity.order.OrderEntity;
import com.evnetix.cailgou.entity.order.OrderListEntity;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;

public class DoingFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.error_not_order_layout)
    LinearLayout noDataLayout;
    @Bind(R.id.cancle_recyclerview)
    XRecyclerView recyclerView;


    /**
     * Tag sent with each list request and passed to the loading dialog.
     */
    private final String ORDER_LIST = "order_list_8";
    /**
     * Page of the latest request; the value 1 makes the callbacks clear rows and end the
     * pull-to-refresh rather than load-more.
     */
    private int page = 1;               //加载页面
    private OrderListAdapter adapter;
    /**
     * The adapter's backing list, changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<OrderEntity> listData;
    /**
     * Becomes false on the first refresh or load-more and is never reset, so only the initial
     * request shows the loading dialog.
     */
    private boolean isShowDialog = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cancel, container, false);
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
                Intent intent = new Intent(getContext(), OrderRefundDetailActivity.class);
                intent.putExtra("orderId", listData.get(position).getId());
                // Request code 100 is what onActivityResult checks before refreshing.
                startActivityForResult(intent, 100);
            }
        });
        recyclerView.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        // Sends the current page, so callers update page first.
        HttpClientHelp.getInstance().OrderUnListMethod(ORDER_LIST, page, "8", false, this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Raised before sending; failXOkHttp lowers it again if the request fails.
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
            // Paired with the showMethod call in preXOkHttp under the same flag.
            loading.hidMethod();
        }
        try {
            // A JSONException from here reaches the catch below, which only toasts.
            OrderListEntity data = OrderListEntity.paramsJson(result);
            if (TextUtils.equals(data.getState(), HttpCode.SUCCESS)) {
                if (page == 1) {
                    listData.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // An empty page 1 redraws the cleared list and shows the empty layout; an empty
                // later page only toasts and keeps the rows.
                if ((data.getData() == null || data.getData().size() == 0) && page == 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (data.getData() == null || data.getData().size() == 0) {
                    Toast.makeText(getContext(), R.string.order_list_toast_data_no, Toast.LENGTH_SHORT).show();
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    // drop incoming orders that are already in the list
                    boolean isHave=false;
                    // Removes each incoming order whose id matches a row already in listData; i--
                    // re-checks the order that shifts into slot i after a removal. On page 1
                    // listData was just cleared, so nothing is removed there. E.g. listed ids [1,
                    // 2] and incoming [2, 3]: 2 is removed at i=0, i returns to 0 for 3, which is
                    // kept, giving [1, 2, 3].
                    for(int i=0;i<data.getData().size();i++){
                        for(int j=0;j<listData.size();j++){
                            if (listData.get(j).getId().equals(data.getData().get(i).getId())){
                                isHave=true;
                            }
                        }
                        if (isHave){
                            data.getData().remove(i);
                            i--;
                            isHave=false;
                        }
                    }
                    listData.addAll(data.getData());
                    adapter.notifyDataSetChanged();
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
        // A failed load-more steps page back so the next attempt asks for the same page; a failed
        // refresh keeps page at 1.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
            page--;
        }
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 100 with RESULT_OK reloads the list, through onRefresh, so no dialog is shown.
        if(requestCode==100){
            if(resultCode== Activity.RESULT_OK){
                onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
