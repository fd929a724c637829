/*
 * Shows a paged list of orders in an XRecyclerView, with pull-to-refresh and load-more.
 * requestData sends the current page to HttpClientHelp and passes this fragment as the callback.
 * succeedXOkHttp replaces listData on page 1, or appends to it and removes repeated order numbers
 * on later pages; a failed load-more steps page back. Row clicks and item buttons read listData by
 * position. A row opens the detail screen, whose RESULT_OK triggers a refresh, and the buttons
 * either cancel an order or fetch its detail to start payment.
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
import com.evnetix.cailgou.activity.shopcart.GoToPaymenyOrderActivity;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.entity.base.BaseEntityHttpResult;
import com.evnetix.cailgou.entity.order.OrderDetailEntity;
import com.evnetix.cailgou.entity.order.OrderEntity;
import com.evnetix.cailgou.entity.order.OrderListEntity;
import com.evnetix.cailgou.entity.shopcart.PaymentEntity;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.HttpCode;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.util.DialogUtils;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 进行中订单
 */
public class UnderwayFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @Bind(R.id.underway_recyclerview)
    XRecyclerView recyclerView;
    @Bind(R.id.error_not_order_layout)
    LinearLayout noDataLayout;

    /**
     * Handed to the adapter in initView; every change made to it below is followed by
     * notifyDataSetChanged, and the click handlers index it by adapter position.
     */
    private ArrayList<OrderEntity> listData;
    private OldOrderListAdapter adapter;

    /**
     * Passed as the request id to HttpClientHelp and as the key to loading.showMethod.
     */
    private final String ORDER_LIST = "order_list_1";

    /**
     * 1-based page sent with each request: reset to 1 by onRefresh, advanced by onLoadMore and
     * stepped back when a load-more fails, so page 1 always means the list is being replaced.
     */
    private int page = 1;

    /**
     * Guards both showing and hiding the loading dialog; it starts true for the first load, and
     * onRefresh turns it off.
     */
    private boolean isShowDialog = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_underway, container, false);
        ButterKnife.bind(this, root);
        // Created before initView, which gives it to the adapter and starts the first request.
        listData = new ArrayList<>();
        initView();
        return root;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        adapter = new OldOrderListAdapter(getContext(), listData);
        adapter.setListener(new OldOrderListAdapter.AdapterCallBackListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), OldOrderDetailActivity.class);
                intent.putExtra("orderId", listData.get(position).getId());
                // Request code 100 is the one onActivityResult checks before refreshing the list.
                startActivityForResult(intent, 100);
            }
        });
        recyclerView.setAdapter(adapter);
        // First load: page is 1 and isShowDialog is still true, so the loading dialog shows.
        requestData();

        adapter.setOrderListButtomListener(new OldOrderListAdapter.OrderListButtomListener() {
            //待支付状态按钮点击事件回掉
            @Override
            public void orderListButtonClearListener(final int position) {
                // Only left() sends the cancel request; right() and min() do nothing, so the order
                // is left untouched by them.
                DialogUtils.twoDialog(mActivity, "提示", "您确定要取消订单吗?", "确定取消", "关闭", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        Map<String, String> hashMap = getHashMap();
                        hashMap.put("orderId", listData.get(position).getId());
                        // On a success state the row at that position is removed locally instead
                        // of reloading the page; any other state shows the server's message, and
                        // an unparseable reply shows the generic data error.
                        getNetData("/api/endClientOrder/userCancelled", hashMap, new MyRequestCallBack() {
                            @Override
                            public void succeed(String data) {
                                try {
                                    BaseEntityHttpResult allData = BaseEntityHttpResult.paramsJson(data);
                                    if (TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {
                                        listData.remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(mActivity, allData.getMessageContent(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void right() {

                    }

                    @Override
                    public void min() {

                    }

                });

            }

            //去支付按钮点击事件
            @Override
            public void orderListButtonPayListener(int position) {
                final HashMap<String, String> hashMap = getHashMap();
                hashMap.put("orderId", listData.get(position).getId());
                // The payment screen is filled from the order detail, not the list item: the reply
                // must parse, report HttpCode.SUCCESS and carry data, otherwise a toast is shown
                // and nothing opens.
                getNetData("/api/endClientOrder/showDetail", hashMap, new MyRequestCallBack() {
                    @Override
                    public void succeed(String result) {
                        OrderDetailEntity allData;
                        try {
                            allData = OrderDetailEntity.paramsJson(result);
                        } catch (JSONException e) {
                            Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!TextUtils.equals(allData.getState(), HttpCode.SUCCESS)) {
                            Toast.makeText(mActivity, allData.getMessageContent(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (allData.getData() == null) {
                            Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // PaymentEntity collects the integral deduction flag, possible discount,
                        // price, id, order number and pay method from the detail and goes to
                        // GoToPaymenyOrderActivity as the paymentEntity extra.
                        Intent intent = new Intent(mActivity, GoToPaymenyOrderActivity.class);
                        PaymentEntity paymentEntity = new PaymentEntity();
                        paymentEntity.isIntegralDeduction = allData.getData().isIntegralDeduct();
                        paymentEntity.possibleDiscount = allData.getData().getPossibleDiscount();
                        paymentEntity.orderPrice = allData.getData().getCommodityPrice();
                        paymentEntity.setOrderId(allData.getData().getId());
                        paymentEntity.setOrderNo(allData.getData().getOrderNo());
                        paymentEntity.orderPayMethod = allData.getData().orderPayMethod;
                        intent.putExtra("paymentEntity", paymentEntity);
                        startActivity(intent);
                    }

                });
            }
        });
    }

    private void requestData() {
        // Sends ORDER_LIST as the request id together with the current page, and passes this
        // fragment as the callback.
        HttpClientHelp.getInstance().OrderUnListMethodOld(ORDER_LIST, page, "1", false, this);
    }

    @Override
    public void onRefresh() {
        this.page = 1;
        // From the first refresh on, requests run without the loading dialog, because only this
        // line writes the flag.
        isShowDialog = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; succeedXOkHttp and failXOkHttp step it back if this page
        // does not load.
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
                // Page 1 replaces the list and ends the refresh indicator; any other page appends
                // and ends load-more.
                if (page == 1) {
                    listData.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // An empty first page shows the no-data layout over the now-cleared list; an empty
                // later page only shows a toast and keeps the rows already loaded.
                if (((data.getData() == null || data.getData().size() == 0) && page == 1)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (data.getData() == null || data.getData().size() == 0) {
                    Toast.makeText(getContext(), R.string.order_list_toast_data_no, Toast.LENGTH_SHORT).show();
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    listData.addAll(data.getData());
                    //去重
                    int repetition[] = new int[listData.size()];
                    for (int i = 0, count = listData.size(); i < count; i++) {
                        for (int j = i + 1, cout2 = listData.size(); j < cout2; j++) {
                            if (listData.get(i).getOrderNo().equals(listData.get(j).getOrderNo())) {
                                repetition[i] = j;
                                break;
                            }
                        }
                    }
                    // Removal runs from the end so that deleting index i never shifts a lower
                    // index still waiting to be checked.
                    for (int i = repetition.length - 1; i >= 0; i--) {
                        if (repetition[i] != 0)
                            listData.remove(i);
                    }
                    adapter.notifyDataSetChanged();
                }

            } else {
                // A non-success state undoes the page advance on load-more, so the next load-more
                // asks for the same page again.
                if (page == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    page--;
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
        // Same rollback as a non-success reply: a failed load-more steps page back so it is
        // retried.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
            page--;
        }
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        // Rows from earlier pages stay visible; the no-data layout appears only when nothing has
        // been loaded.
        if (listData.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the detail screen opened with request code 100 reloads the
        // list from page 1.
        if (requestCode == 100) {
            if (resultCode == getActivity().RESULT_OK) {
                onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
