/*
 * Shows the new-arrivals list or the top-sellers list in an XListView, taking the URL and header
 * title from the Intent's "type" extra. getNetData(true) serves the first load, pull-to-refresh
 * and error-view taps, and starts again at page 1; getNetData(false) fetches the following page.
 * pageNum is raised before each request and lowered again on error. mList is cleared only when a
 * page-1 response arrives, so the old rows stay until a refresh returns. Load-more is offered only
 * after a page of at least 10 items.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.CommodityListAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.weight.xList.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 新品上架列表 || 热销榜列表
 */
public class NewAndHotActivity extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.xlv)
    XListView xlv;

    @ViewInject(R.id.tv_error)
    TextView tv_error;
    String url = "";
    CommodityListAdapter adapter;
    /**
     * The page last requested, where 0 means none yet; getNetData increments it before building
     * each request.
     */
    private int pageNum = 0;

    List<CommodityListBean> mList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_new_and_hot);
    }

    @Override
    protected void addListener() {
        setMsTheme();

        head.setBack(1, "", R.mipmap.icon_new_home_four_n, "", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                if (HeadClick.LEFT == position) {
                    finish();
                } else if (HeadClick.RIGHT == position) {
                    Intent intent = new Intent(context, CartNewActivity.class);
                    startActivityForResult(intent, 11);
                }
            }
        });

        if (getIntent().getStringExtra("type").equals("new")) {
            url = "/api/app/merchant/product/top_up_shelf_product_list";
            head.setTitle("新品上架");
        } else if (getIntent().getStringExtra("type").equals("hot")) {
            url = "/api/app/merchant/product/top_sale_product_list";
            head.setTitle("热销榜");
        }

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
        // Load-more starts off and is switched on by the first response with 10 or more items.
        xlv.setPullLoadEnable(false);


        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true);
            }
        });

        getNetData(true);

    }

    private void getNetData(boolean isRefresh) {
        // Example: a refresh resets pageNum to 0, so the request below sends 1, and a following
        // load-more sends 2.
        if (isRefresh) {
            pageNum = 0;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNum", "" + (++pageNum));
        if (!TextUtils.isEmpty(app.siteId)) {
            paramsMap.put("siteId", app.siteId);//添加站点参数
        }

        paramsMap.put("pageSize", "30");
        httpGET(url, paramsMap, new MyRequestCallBack() {
            @Override
            public void error(String error) {
                super.error(error);
                // Undoing the increment makes the next attempt ask for the same page; for example,
                // a failed page 3 leaves pageNum at 2.
                pageNum--;
                lvLoadSucceed(xlv);
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String data) {
                // Clearing here rather than before the request keeps the old rows on screen until
                // page 1 actually returns.
                if (pageNum == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);
                CommodityListBean listBean = JsonUtils.parseJson(data, CommodityListBean.class);
                List<CommodityListBean> list = listBean.data.pageInfo.list;
                // An empty first page shows the error view, tells the adapter its list was
                // cleared, and returns.
                if (pageNum == 1 && (list == null || list.size() == 0)) {
                    // 如果是第一页，传回来的数据为空，显示错误界面
                    tv_error.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                } else {
                    tv_error.setVisibility(View.GONE);
                }

                // Past page 1, a null list stops processing after a toast and leaves the held list
                // unchanged.
                if (list == null) {
                    toast("暂没有更多商品");
                    return;
                }
                // A page shorter than 10 items is treated as the last one and turns load-more off;
                // a full page of 30 keeps it on.
                if (list.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(list);
                initSelect(list);
                if (adapter == null) {
                    // Built once with mList; later responses change mList in place and then call
                    // notifyDataSetChanged.
                    adapter = new CommodityListAdapter((BaseActivity)context, mList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        }, true);
    }

    /**
     * Sets isSelect on each product that has an SSU with a quantity above 0, stopping at the first
     * such SSU; products with a null ssuList are left unchanged.
     */
    private void initSelect(List<CommodityListBean> list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i).ssuList == null) {
                continue;
            }
            int countJ = list.get(i).ssuList.size();

            for (int j = 0; j < countJ; j++) {
                double quantity = Double.parseDouble(list.get(i).ssuList.get(j).productNum.quantity);
                if (quantity > 0) {
                    list.get(i).isSelect = true;
                    break;
                }
            }
        }
    }
}
