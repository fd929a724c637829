/*
 * Shows a paged, pull-to-refresh list of frequently purchased products, with a search entry and a
 * tap-to-retry error view. Refresh, reshow and retry call reSetList and then getNetData, while
 * load more sets isLoadMore so that getNetData asks for the page after pageNum. The succeed
 * callback appends to mList, marks selected products, hands the whole list to the adapter and
 * decides whether more pages remain. pageNum, isLoadMore and mList are shared between the
 * listeners and the request callback.
 */
package com.evnetix.cailgou.ui.fragment.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.CommodityAdapter;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.ui.activity.commodity.CommoditySearchActivity;
import com.evnetix.cailgou.utils.JsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class ThreeFragment extends BaseFragment {
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.regularPurchase_Ref)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.regularPurchase_Recycler)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_error)
    TextView tv_error;
    /**
     * Last page already loaded; starts at 1 and is reset to 1 by reSetList.
     */
    private int pageNum = 1;
    /**
     * All products loaded so far across pages, handed to the adapter as a whole after each
     * response.
     */
    private List<CommodityListBean> mList = new ArrayList<>();
    private boolean isLoadMore = false;// 是否加载更多
    /**
     * Created on the first successful response and reused afterwards.
     */
    private CommodityAdapter adapter;
    /**
     * Passed as the last argument of httpGET; true for the first load, retry and load more, false
     * for refresh and reshow.
     */
    private boolean loadingShow = true;

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = View.inflate(activity, R.layout.fragment_new_three, null);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the list restarts from page 1.
        if (!hidden) {
            loadingShow = false;
            reSetList();
            getNetData();
        }
    }

    @Override
    protected void addListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text view is the shared element, under the name "searchTv", for the
                // transition into CommoditySearchActivity.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, tv_search, "searchTv");
                Intent intentSearch = new Intent(activity, CommoditySearchActivity.class);
                intentSearch.putExtra("urlType", 1);
                startActivity(intentSearch, options.toBundle());
            }
        });
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view retries from page 1 with loadingShow set.
                loadingShow = true;
                reSetList();
                getNetData();
            }
        });
        loadPtr();
        getNetData();
    }

    private void getNetData() {
        Map<String, String> map = getParamsMap();
        // Load more requests the page after pageNum without changing pageNum yet; e.g. with
        // pageNum 2 it asks for page 3, and pageNum becomes 3 only in succeed.
        map.put("pageNum", isLoadMore ? pageNum + 1 + "" : pageNum + "");
        map.put("pageSize", "30");
        httpGET("/api/app/merchant/product/frequent_purchase_product_list", map, new MyRequestCallBack() {
            @Override
            public void finish() {
                super.finish();
                // Resetting isLoadMore here reopens the onLoadMore guard for the next pull.
                isLoadMore = false;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void error(String error) {
                super.error(error);
                // Showing tv_error after a failure lets the user tap it to retry from page 1.
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String data) {
                CommodityListBean commodityListBean = JsonUtils.parseJson(data, CommodityListBean.class);
                List<CommodityListBean> list = commodityListBean.data.pageInfo.list;
                if (list != null) {
                    // Appending rather than replacing is what builds up pages; only reSetList
                    // empties mList for a fresh start.
                    mList.addAll(list);
                    initSelect(list);
                }
                // The empty state appears only when page 1 yields nothing; a later page that adds
                // nothing keeps the existing items visible.
                if (pageNum == 1 && (mList == null || mList.size() == 0)) {
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    tv_error.setVisibility(View.GONE);
                }
                if (adapter == null) {
                    adapter = new CommodityAdapter(activity, R.layout.item_new_commodity_list, mList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(adapter);
                } else {
                    // ReplaceAll gets the full accumulated list, not just the new page.
                    adapter.ReplaceAll(mList);
                }
                // Example with total 45 and page size 30: after page 1 mList holds 30, below 45,
                // so more can be loaded; after page 2 it holds 45 and loading more is closed off.
                if (mList != null && mList.size() >= getRecordCount(commodityListBean)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // pageNum advances only if isLoadMore is still set when this runs, so a refresh
                // response leaves it at 1.
                if (isLoadMore) {
                    pageNum += 1;
                }
            }
        }, loadingShow);
    }

    // Marks products that already have a quantity in any of their SSUs as selected
    private void initSelect(List<CommodityListBean> list) {
        // Items with no ssuList are skipped, and quantity must be numeric text because
        // Double.parseDouble throws otherwise. The inner loop stops at the first SSU with a
        // positive quantity, and nothing here sets isSelect back to false.
        for (int i = 0, len = list.size(); i < len; i++) {
            if (list.get(i).ssuList == null) {
                continue;
            } else {
                for (int j = 0, size = list.get(i).ssuList.size(); j < size; j++) {
                    if (list.get(i).ssuList.get(j).productNum != null && Double.parseDouble(list.get(i).ssuList.get(j).productNum.quantity) > 0) {
                        list.get(i).isSelect = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns paging to its start, with page 1, no items and no load more pending; called before
     * every full reload.
     */
    private void reSetList() {
        pageNum = 1;
        mList.clear();
        isLoadMore = false;
    }

    /**
     * Total record count reported in the response, compared with the size of mList to detect the
     * last page.
     */
    private int getRecordCount(CommodityListBean bean) {
        return bean.data.pageInfo.total;
    }

    private void loadPtr() {
        // Automatic load more is off, so another page is fetched only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads from page 1 with loadingShow cleared.
                loadingShow = false;
                reSetList();
                getNetData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadingShow = true;
                // The guard drops a second pull while a load-more request is still pending; finish
                // clears isLoadMore again.
                if (!isLoadMore) {
                    isLoadMore = true;
                    getNetData();
                }
            }
        });
    }

}
