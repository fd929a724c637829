/*
 * Shows a paged, pull-to-refresh list of return orders fetched from the return-order endpoint with
 * status filter 1. onCreateView inflates the shared list layout and injects the fields.
 * onViewCreated reattaches any adapter kept from an earlier view, then addListener wires refresh
 * and load-more to getNetData and starts the first load. getNetData and its callback share the
 * offset counter and mList: page 0 clears the list and later pages append to it. The adapter is
 * built once over mList, so later pages only notify it.
 */
package com.evnetix.cailgou.activity.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.order.OrderBackDetailsActivity;
import com.evnetix.cailgou.adapter.BackOrderAdapter;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.adapter.LVBaseAdapter;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CompleteOrderFragment extends BaseFragment {


    /**
     * These fields are filled by x.view().inject in onCreateView and are null until then.
     */
    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.tv_sign_null)
    TextView tv_sign_null;

    BackOrderAdapter adapter;
    /**
     * Index of the last page requested. -1 means the next pre-increment asks for page 0: a refresh
     * sets -1 and sends 0, and a following load-more sends 1.
     */
    private int offset=-1;
    /**
     * The adapter is created over this list and item clicks index into it, so rows are cleared and
     * appended in place.
     */
    private List<CommodityEntity> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=View.inflate(mActivity, R.layout.public_list,null);
        x.view().inject(this,v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment can outlive its view, so a recreated XListView gets the existing adapter
        // back before addListener reloads page 0.
        if(adapter!=null){
            xlv.setAdapter(adapter);
        }
        addListener();
    }

    @Event(
            value={R.id.tv_sign_null}
    )
    private void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sign_null:
                getNetData(true);
            default:break;
        }
    }

    /**
     * Runs on every onViewCreated: hides the header, routes refresh to a reload from page 0 and
     * load-more to the next page, then loads page 0.
     */
    protected void addListener() {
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
    private void getNetData(final boolean refresh){
        // A refresh resets the counter so the request below asks for page 0.
        if(refresh){
            offset=-1;
        }

        HashMap<String ,String > hashMap=getHashMap();
        // The counter is incremented before the request, and page keeps the page that was just
        // asked for.
        final int page=++offset;
        hashMap.put("offset",""+ page);
        // Status filter value 1. The pending list sends 0 to the same endpoint.
        hashMap.put("orderReturnProcStatus",""+1);

        getNetData("/api/EReturn/returnOrderDetail",hashMap,new MyRequestCallBack(){
            @Override
            public void succeed(String data) {
                lvLoadSucceed(xlv);
                // Tests the captured page rather than offset, so only the response to a page-0
                // request clears the old rows.
                if(page==0){
                    mList.clear();
                }

                CommodityEntity commodityEntity = JsonUtils.parseJson(data, CommodityEntity.class);
                // Each parsed row is tagged with "1", the status it was fetched with.
                for (CommodityEntity bean : commodityEntity.data) {
                    bean.orderReturnProcStatus="1";
                }

                // The empty-state text shows only when page 0 comes back empty. An empty later
                // page hides it and keeps the rows already shown.
                if(page==0&&commodityEntity.data.size()==0){
                    tv_sign_null.setVisibility(View.VISIBLE);
                }else{
                    tv_sign_null.setVisibility(View.GONE);
                }

                // A page of fewer than 10 rows is taken as the last one and turns load-more off.
                // Exactly 10 rows keeps it on, so a final full page leads to one more, empty
                // request.
                if(commodityEntity.data.size()<10){
                    xlv.setPullLoadEnable(false);
                }else{
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(commodityEntity.data);

                if(adapter==null){
                    adapter=new BackOrderAdapter(mActivity,mList);
                    xlv.setAdapter(adapter);

                    adapter.setOnItemClick(new LVBaseAdapter.OnItemClick() {
                        @Override
                        public void onItemClick(int position) {
                            // The row is read from mList at click time, so position maps to the
                            // row currently shown.
                            startActivity(new Intent(mActivity, OrderBackDetailsActivity.class)
                                    .putExtra("orderId",mList.get(position).orderId));
                        }
                    });
                }else{
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
