/*
 * Shows the products tied to one banner, whose id and screen title come from the launching Intent.
 * One GET request fetches the list, and the result fills a vertical RecyclerView through
 * CommodityAdapter. mList holds the products, and every successful response is appended to it.
 * Pull-to-refresh and a RESULT_OK return from the cart clear mList before fetching again; tapping
 * the error view fetches again without clearing. Load-more paging is switched off, so each request
 * sends only the id.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.CommodityAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class LinkMoreActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.linkMoreRecycler)
    RecyclerView recyclerView;

    @ViewInject(R.id.linkMoreRef)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_error)
    TextView tv_error;


    private CommodityAdapter adapter;
    private List<CommodityListBean> mList = new ArrayList<>();
    /**
     * Passed as the last argument of httpGET: true for the first load and error-view taps, set
     * false before pull-to-refresh and cart-return reloads.
     */
    private boolean loadingShow = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_link_more);
    }

    @Override
    protected void addListener() {
        setMsTheme();

        // The right icon opens the cart with REQUEST_REF, so onActivityResult can reload the list
        // when the cart returns RESULT_OK.
        head.setBack(1,(getIntent().getStringExtra("title")), R.mipmap.icon_new_home_four_n, "", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                if (HeadClick.LEFT == position) {
                    finish();
                } else if (HeadClick.RIGHT == position) {
                    Intent intent = new Intent(context, CartNewActivity.class);
                    startActivityForResult(intent,REQUEST_REF);
                }
            }
        });

        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the error view keeps mList, so the new response is appended to any
                // items already held.
                loadingShow = true;
                getNetData();
            }
        });

        loadPtr();
        getNetData();
    }

    private void getNetData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id",  getIntent().getStringExtra("id"));

        httpGET("/api/app/banner/bannerProductListQuery", paramsMap, new MyRequestCallBack() {
            @Override
            public void finish() {
                super.finish();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void error(String s) {
                super.error(s);
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String info_data) {
                CommodityListBean listBean = JsonUtils.parseJson(info_data, CommodityListBean.class);
                // data.pageInfo.list is this batch of products, and pageInfo.total is the full
                // count checked below.
                List<CommodityListBean> list = listBean.data.pageInfo.list;
                if (list != null) {
                    mList.addAll(list);
                    initSelect(list);
                }

                // The error view also serves as the empty view: it shows whenever nothing has been
                // collected after parsing.
                if (mList == null || mList.size() == 0) {
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    tv_error.setVisibility(View.GONE);
                }

                // The adapter and layout manager are created on the first successful response;
                // later responses pass the whole mList to ReplaceAll.
                if(adapter==null){
                    adapter = new CommodityAdapter(context, R.layout.item_new_commodity_list, mList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
                    recyclerView.setAdapter(adapter);
                }else {
                    adapter.ReplaceAll(mList);
                }

                // Example: with total 12 and 12 items held, load-more is marked as having no more
                // data; with 8 held, only the current load-more is ended.
                if (mList != null && mList.size() >= getRecordCount(listBean)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }, loadingShow);
    }

    private int getRecordCount(CommodityListBean bean) {
        return bean.data.pageInfo.total;
    }

    /**
     * Marks a product as selected when any of its SSUs has a quantity above zero. A product whose
     * ssuList is null is skipped.
     */
    private void initSelect(List<CommodityListBean> list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i).ssuList == null) {
                continue;
            }
            int countJ = list.get(i).ssuList.size();

            for (int j = 0; j < countJ; j++) {
                try {
                    // A null productNum skips that SSU, and a quantity string that
                    // Double.parseDouble rejects is caught and logged before the next SSU is
                    // checked.
                    if (list.get(i).ssuList.get(j).productNum != null && Double.parseDouble(list.get(i).ssuList.get(j).productNum.quantity) > 0) {
                        list.get(i).isSelect = true;
                        break;
                    }
                } catch (Exception e) {
                    LogUtil.e("没有购买数量");
                }
            }
        }
    }

    private void loadPtr() {
        // Auto and gesture load-more are both off, so only pull-to-refresh triggers a request from
        // this layout.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadingShow = false;
                // Clearing first makes the response replace the list rather than extend it.
                mList.clear();
                getNetData();

            }
        });
    }

    public static final int REQUEST_REF = 11;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cart screen closed without RESULT_OK, leaves the list as it
        // is.
        if(REQUEST_REF == requestCode && RESULT_OK == resultCode){
            loadingShow = false;
            mList.clear();
            getNetData();
        }
    }

}
