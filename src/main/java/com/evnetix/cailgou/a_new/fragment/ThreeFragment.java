/*
 * Shows a paged list of frequently purchased commodities from a merchant API, with
 * pull-to-refresh, load-more, a tap-to-retry error text and a button that opens commodity search.
 * addListener wires these controls and starts the first load. getNetData requests the page after
 * pageNum, and its callback appends the rows to mList, which the adapter displays. pageNum holds
 * the last page that loaded and is reset to zero whenever a refresh or retry starts.
 */
package com.evnetix.cailgou.a_new.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.activity.commodity.CommoditySearchActivity;
import com.evnetix.cailgou.a_new.adapter.CommodityListAdapter;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.base.BaseFragment;
import com.evnetix.cailgou.a_new.bean.CommodityListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class ThreeFragment extends BaseFragment {

    @ViewInject(R.id.rl_head)
    RelativeLayout rl_head;

    @ViewInject(R.id.tv_search)
    TextView tv_search;

    @ViewInject(R.id.xlv)
    XListView xlv;

    @ViewInject(R.id.tv_error)
    TextView tv_error;

    /**
     * The adapter gets this same list object, so rows are added and cleared in place and
     * notifyDataSetChanged makes them show.
     */
    List<CommodityListBean> mList = new ArrayList<>();
    CommodityListAdapter adapter;
    /**
     * Zero means no page has loaded since the last reset.
     */
    int pageNum;

    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(mActivity, R.layout.fragment_new_three, null);
    }

    @Override
    protected void addListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CommoditySearchActivity.class));
            }
        });
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true);
            }
        });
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
        // The first page is requested as soon as the listeners are attached.
        getNetData(true);
    }

    /**
     * 常购列表
     */
    private void getNetData(boolean b) {
        if (b) {
            // Refresh and retry restart paging: after pages 1 to 3 have loaded, this makes the
            // next request send pageNum=1, and the callback then clears mList.
            pageNum = 0;
        }
        Map<String, String> paramsMap = getParamsMap();
        // The next page number is sent and only recorded once it loads, so the first request
        // after a reset asks for page 1.
        final int page = pageNum + 1;
        paramsMap.put("pageNum", "" + page);
        getNetData("/api/app/merchant/product/frequent_purchase_product_list", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // A response that does not follow the last loaded page is stale and ignored.
                if (page != pageNum + 1) {
                    return;
                }
                pageNum = page;
                // Old rows are cleared only when page 1 actually arrives, so they stay on screen
                // until their replacement is ready.
                if (pageNum == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);

                List<CommodityListBean> list = JsonUtils.parseJson(info_data, CommodityListBean.class).data.pageInfo.list;
                if (list == null) list = new ArrayList<>();
                // An empty first page shows the error text, and the adapter is notified so that
                // the now-cleared list also empties the view.
                if (pageNum == 1 && (list == null || list.size() == 0)) {
                    tv_error.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    tv_error.setVisibility(View.GONE);
                    // A batch with fewer than 10 rows is taken as the last page: 7 rows turn
                    // load-more off, while 10 rows keep it on.
                    if (list.size() < 10) {
                        xlv.setPullLoadEnable(false);
                    } else {
                        xlv.setPullLoadEnable(true);
                    }
                    mList.addAll(list);
                    // Only the new rows are marked; they are the same objects that were just added
                    // to mList.
                    initSelect(list);
                    // The adapter is created lazily, on the first page that has rows.
                    if (adapter == null) {
                        adapter = new CommodityListAdapter((BaseActivity) mActivity, mList);
                        xlv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Marks a commodity as selected when any of its ssuList entries has a parsed quantity above
     * zero, stopping at the first such entry. For example, quantities "0" and "2.5" set isSelect
     * to true. The method never sets isSelect to false.
     */
    private void initSelect(List<CommodityListBean> list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            int countJ = list.get(i).ssuList.size();
            for (int j = 0; j < countJ; j++) {
                if (Double.parseDouble(list.get(i).ssuList.get(j).productNum.quantity) > 0) {
                    list.get(i).isSelect = true;
                    break;
                }
            }
        }
    }

}
