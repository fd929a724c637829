/*
 * Shows a pull-to-refresh, paged list of products from one of two server endpoints, chosen by the
 * "type" intent extra. addListener wires the header, picks the endpoint and title, registers the
 * refresh, load-more and retry handlers, then requests the first page. getNetData keeps pageNum as
 * the last page requested and mList as the rows the adapter shows; page 1 replaces the rows and
 * later pages append to them.
 */
package com.evnetix.cailgou.a_new.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.adapter.CommodityListAdapter;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.CommodityListBean;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.view.BackHeadView;
import com.evnetix.cailgou.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class NewAndHotActiivty extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.xlv)
    XListView xlv;

    String url = "";
    /**
     * Number of the last page requested. It is 0 before any request, and getNetData pre-increments
     * it, so the first request is page 1.
     */
    private int pageNum = 0;
    /**
     * Backing list shared with the adapter, which is only notified after rows change and is never
     * rebuilt.
     */
    List<CommodityListBean> mList = new ArrayList<>();
    CommodityListAdapter adapter;
    @ViewInject(R.id.tv_error)
    TextView tv_error;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_new_and_hot);
    }


    @Override
    protected void addListener() {
        setMsTheme();
        // The left button closes the screen and the right button opens the cart with request code
        // 11.
        head.setBack(1, "", R.mipmap.icon_new_home_four_n, "", new HeadViewClickCallback() {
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
        // Only the values new and hot set an endpoint and a title; any other value leaves url as
        // initialised.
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
        // Load-more stays off until a page with at least 10 items arrives.
        xlv.setPullLoadEnable(false);
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true);
            }
        });
        getNetData(true);

    }


    /**
     * isSkeep true restarts from page 1 (refresh, retry, first load), and false requests the next
     * page. Example: after pages 1 and 2, a load-more sends pageNum 3; if it fails, pageNum drops
     * back to 2, so the next load-more asks for 3 again.
     */
    private void getNetData(boolean isSkeep) {
        if (isSkeep) {
            pageNum = 0;
        }
        Map<String, String> map = getParamsMap();
        map.put("pageNum", "" + (++pageNum));
        if (!TextUtils.isEmpty(app.siteId)) {
            map.put("siteId", app.siteId);
        }
        map.put("pageSize", "30");
        getNetData(url, map, new MyRequestCallBack() {
            @Override
            public void error(String errorMsg) {
                super.error(errorMsg);
                pageNum--;
                lvLoadSucceed(xlv);
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String info_data) {
                // Clearing after the response arrives keeps the old rows visible while a refresh
                // is in flight.
                if (pageNum == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);
                CommodityListBean bean = JsonUtils.parseJson(info_data, CommodityListBean.class);
                List<CommodityListBean> list = bean.data.pageInfo.list;
                // An empty first page shows the error and retry view, and notifying the adapter
                // makes it drop the rows cleared above.
                if (pageNum == 1 && (list == null || list.size() == 0)) {
                    tv_error.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    tv_error.setVisibility(View.GONE);
                    if (list == null) {
                        toast("暂没有更多商品");
                    } else {
                        // Pages hold up to 30 items, but load-more is enabled for any page of 10
                        // or more: 30 items enables it and 8 disables it.
                        if (list.size() < 10) {
                            xlv.setPullLoadEnable(false);
                        } else {
                            xlv.setPullLoadEnable(true);
                        }
                        mList.addAll(list);
                        initSelect(list);
                        // The adapter is created on the first non-empty page and reads mList from
                        // then on.
                        if (adapter == null) {
                            adapter = new CommodityListAdapter((BaseActivity) mActivity, mList);
                            xlv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets isSelect on a product once any of its SSUs has a productNum.quantity above 0, parsed as
     * a double. It never clears the flag, and it scans only the newly fetched page.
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
