/*
 * Shows a paged product list for one banner, using the id and title passed in the intent.
 * Pull-to-refresh restarts at page 1, and load-more asks for the next page. pageNum is advanced
 * before each request and rolled back when a later page fails. Each page is appended to mList,
 * which the adapter shares, and a product is marked selected when any of its SSUs has a positive
 * quantity. The right header button opens the cart.
 */
package com.evnetix.cailgou.a_new.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.adapter.CommodityListAdapter;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.CommodityListBean;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.view.BackHeadView;
import com.evnetix.cailgou.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * banner更多的产品
 */

public class LinkMoreActivity extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.xlv)
    XListView xlv;

    /**
     * The page most recently requested, counted from 1. A refresh resets it to 0 so that the
     * increment sends 1.
     */
    int pageNum;

    CommodityListAdapter adapter;

    List<CommodityListBean> mList = new ArrayList<CommodityListBean>();
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_link_more);
    }

    @Override
    protected void addListener() {

        setMsTheme();

        head.setBack(1, getIntent().getStringExtra("title"), R.mipmap.icon_new_home_four_n, "",  new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                if (HeadClick.LEFT == position) {
                    finish();
                } else if (HeadClick.RIGHT == position) {
                    Intent intent = new Intent(mActivity, CartNewActivity.class);
                    startActivityForResult(intent, 11);
                }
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

        getNetData(true);
    }

    private void getNetData(boolean b) {
        if (b) {
            pageNum = 0;
        }
        Map<String, String> paramsMap = getParamsMap();
        // Pre-increments the page number; for example, after page 2 has loaded, load-more sends 3.
        paramsMap.put("pageNum", "" + (++pageNum));
        paramsMap.put("id", getIntent().getStringExtra("id"));

        // Adds siteId only when the app has one set.
        if(!TextUtils.isEmpty(app.siteId)){
            paramsMap.put("siteId", app.siteId);
        }

        getNetData("/api/app/banner/bannerProductListQuery", paramsMap, new MyRequestCallBack() {

            @Override
            public void error(String s) {
                super.error(s);
                lvLoadSucceed(xlv);
                // A failure before any page has loaded closes the screen. A later failure undoes
                // the increment, so the next load-more asks for the same page again.
                if (adapter == null) {
                    finish();
                } else if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void succeed(String info_data) {
                // Page 1 clears the old items so that a refresh replaces the list instead of
                // appending to it.
                if (pageNum == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);
                List<CommodityListBean> list = JsonUtils.parseJson(info_data, CommodityListBean.class).data.pageInfo.list;
                // Treats a page with fewer than 10 items as the last one and turns load-more off;
                // a full page of 10 keeps it on.
                if (list.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }

                mList.addAll(list);


                // Marks only the new page's items, which are the same objects that were just added
                // to mList.
                initSelect(list);

                // Creates the adapter once over mList; later pages only notify it of the change.
                if (adapter == null) {
                    adapter = new CommodityListAdapter((BaseActivity) mActivity, mList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 初始化SKU购物车状态
     */
    private void initSelect(List<CommodityListBean> list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            // Stops at the first SSU whose quantity parses above zero, for example "0.5". A
            // quantity that fails to parse is logged and skipped, and the loop moves on to the
            // next SSU.
            int countJ = list.get(i).ssuList.size();
            for (int j = 0; j < countJ; j++) {
                try {
                    if (Double.parseDouble(list.get(i).ssuList.get(j).productNum.quantity) > 0) {
                        list.get(i).isSelect = true;
                        break;
                    }
                } catch (Exception e) {
                    MLog.e("没有购买数量");
                }
            }
        }
    }
    
}
