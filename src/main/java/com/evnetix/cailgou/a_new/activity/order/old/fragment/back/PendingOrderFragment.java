/*
 * Lists return orders with orderReturnProcStatus 0 for the phone stored in shared preferences, one
 * offset at a time, in an XListView. Refresh, load-more and a tap on the empty hint all call
 * getNetData. Its callback commits the offset that succeeded, clears mList on offset 0, tags and
 * appends the items, and then either builds the adapter or notifies it. addListener runs from
 * onViewCreated because it needs the views injected in onCreateView.
 */
package com.evnetix.cailgou.a_new.activity.order.old.fragment.back;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.activity.order.old.OldOrderBackDetailsActivity;
import com.evnetix.cailgou.a_new.activity.order.old.adapter.BackOrderAdapter;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.entity.home.CommodityEntity;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.staticclass.UserShared;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.view.HeadView;
import com.evnetix.cailgou.view.xList.XListView;
import com.nortalin.sdk.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Describe: 待处理退单
 */
public class PendingOrderFragment extends BaseFragment {

    @ViewInject(R.id.tv_sign_null)
    TextView tv_sign_null;

    /**
     * Advanced to the requested page once a request succeeds, so the first request sends 0. Example: initial load 0,
     * then load-more 1, 2; refresh goes back to 0.
     */
    private int offset = -1;//每次请求数据此值+1，做为Offset参数
    private List<CommodityEntity> mList = new ArrayList<>();// 服务器列表元素集合

    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;
    BackOrderAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(mActivity, R.layout.public_list, null);
        x.view().inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addListener();
    }

    /**
     * Tapping the empty hint reloads from offset 0.
     */
    @Event({R.id.tv_sign_null})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_null:
                getNetData(true);
                break;
        }
    }

    private void addListener() {
        // The header of the public_list layout is hidden in this fragment.
        head.setVisibility(View.GONE);

        xlv.setPullRefreshEnable(true);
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
        getNetData(true);
    }

    private void getNetData(boolean b) {
        // A refresh sends 0 without touching offset, so if it fails, the offset of the last loaded
        // page stays in place for load-more; otherwise one past the last successful offset is
        // sent.
        final int requestOffset = b ? 0 : offset + 1;

        HashMap<String, String> hashMap = getHashMap();
        hashMap.put("offset", requestOffset + "");
        hashMap.put("orderReturnProcStatus", "0");
        // An empty phone is sent when none is stored.
        hashMap.put("phone", SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, ""));
        getNetData("/api/saas/order/returnOrderDetail", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {

                lvLoadSucceed(xlv);

                offset = requestOffset;

                if (offset == 0) mList.clear();

                CommodityEntity commodityEntity = JsonUtils.parseJson(data, CommodityEntity.class);


                // Each item is stamped with the same status value this request asked for.
                for (CommodityEntity entity : commodityEntity.data) {
                    entity.orderReturnProcStatus = "0";
                }


                // The empty hint shows only when the first page is empty; an empty later page
                // hides it and keeps the rows already loaded.
                if (offset == 0 && commodityEntity.data.size() == 0) {
                    tv_sign_null.setVisibility(View.VISIBLE);
                } else {
                    tv_sign_null.setVisibility(View.GONE);
                }

                // A page shorter than 10 items is taken as the last one: 7 items turn load-more
                // off, 10 keep it on.
                if (commodityEntity.data.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }

                mList.addAll(commodityEntity.data);

                // The adapter is built over mList on the first successful reply, so the list stays
                // blank until then; later replies only notify it.
                if (adapter == null) {
                    adapter = new BackOrderAdapter(mActivity, mList);
                    xlv.setAdapter(adapter);

                    adapter.setOnItemClick(new LVBaseAdapter.OnItemClick() {
                        @Override
                        public void onItemClick(int position) {
                            // position indexes mList, the list the adapter was built over.
                            startActivity(new Intent(mActivity, OldOrderBackDetailsActivity.class).
                                    putExtra("orderId", mList.get(position).orderId));
                        }
                    });
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
