/*
 * Shows either the new-arrivals list or the top-sellers list, chosen by the Intent's "type" extra,
 * which sets both the request URL and the header title. Each getNetData call sends a page number,
 * the app's siteId when one is set, and a page size of 30. It then appends the returned products
 * to mList and passes that list to the RecyclerView adapter. Paging state lives in pageNum and
 * isLoadMore. Pull-to-refresh and a RESULT_OK return from the cart go back to page 1 and clear
 * mList, while load-more asks for the following page and advances pageNum only when that request
 * succeeds.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class NewAndHot2Activity extends BaseActivity {
    /**
     * Request code for the cart screen; onActivityResult reloads from page 1 when the cart comes
     * back with RESULT_OK.
     */
    public static final int REQUEST_REF = 11;
    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.newHotRecycler)
    RecyclerView recyclerView;

    @ViewInject(R.id.newHotRef)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_error)
    TextView tv_error;

    private String url = "";
    private String type = "new";
    /**
     * True while a load-more request is pending; it decides which page is sent and blocks a second
     * load-more until finish or error resets it.
     */
    private boolean isLoadMore = false;
    /**
     * The last page loaded, starting at 1; a refresh sends it unchanged, and load-more sends it
     * plus one.
     */
    private int pageNum = 1;
    private CommodityAdapter adapter;
    private List<CommodityListBean> mList = new ArrayList<>();
    private boolean loadingShow = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_and_hot2);
    }

    @Override
    protected void addListener() {
        setMsTheme();

        type = getIntent().getStringExtra("type");

        head.setBack(1, "", R.mipmap.icon_new_home_four_n, "", new HeadViewClickCallback() {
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

        // Any other type leaves url and the title as initialised.
        if (type.equals("new")) {
            url = "/api/app/merchant/product/top_up_shelf_product_list";
            head.setTitle("新品上架");
        } else if (type.equals("hot")) {
            url = "/api/app/merchant/product/top_sale_product_list";
            head.setTitle("热销榜");
        }

        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingShow = true;
                getNetData();
            }
        });

        loadPtr();
        getNetData();
    }

    private void getNetData() {
        Map<String, String> paramsMap = new HashMap<>();
        // Example: with pageNum 2 and isLoadMore true the request asks for page 3; a refresh with
        // pageNum 1 asks for page 1.
        paramsMap.put("pageNum", String.valueOf(isLoadMore ? pageNum + 1 : pageNum));
        // siteId is added only when the app holds a non-empty value.
        if (!TextUtils.isEmpty(app.siteId)) {
            paramsMap.put("siteId", app.siteId);
        }
        paramsMap.put("pageSize", "30");

        httpGET(url, paramsMap, new MyRequestCallBack() {
            @Override
            public void finish() {
                super.finish();
                // Resetting isLoadMore here lets the next load-more gesture send a request again.
                isLoadMore = false;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void error(String error) {
                super.error(error);
                isLoadMore = false;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String data) {
                CommodityListBean listBean = JsonUtils.parseJson(data, CommodityListBean.class);
                List<CommodityListBean> list = listBean.data.pageInfo.list;
                if (list != null) {
                    mList.addAll(list);
                    initSelect(list);
                }

                // The empty view is tied to pageNum 1, so once pageNum has advanced it stays
                // hidden.
                if (pageNum == 1 && (mList == null || mList.size() == 0)) {
                    // 如果是第一页，传回来的数据为空，显示错误界面
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    tv_error.setVisibility(View.GONE);
                }

                if(adapter==null){
                    adapter = new CommodityAdapter(context, R.layout.item_new_commodity_list, mList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
                    recyclerView.setAdapter(adapter);
                }else {
                    adapter.ReplaceAll(mList);
                }

                // Compares everything loaded so far with pageInfo.total: for example, 60 held
                // against a total of 60 ends load-more for good, while 30 against 60 keeps it
                // available.
                if (mList != null && mList.size() >= getRecordCount(listBean)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }

                // Only a successful load-more advances pageNum, so a failed one leaves the next
                // attempt asking for the same page.
                if (isLoadMore) {
                    pageNum++;
                }
            }
        }, loadingShow);
    }

    private int getRecordCount(CommodityListBean bean) {
        return bean.data.pageInfo.total;
    }

    /**
     * Uses the same marking rule, but nothing here catches the exception Double.parseDouble throws
     * for a quantity that is not a number. A product with a null ssuList is skipped.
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

    private void loadPtr() {
        refreshLayout.setEnableAutoLoadMore(false);
        // Load-more is enabled but fires only on a gesture, because auto load-more on scroll is
        // off.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadingShow = false;
                isLoadMore = false;
                pageNum = 1;
                // Clearing before the refetch makes page 1 replace the held list.
                mList.clear();
                getNetData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more passes loadingShow true to httpGET, unlike pull-to-refresh.
                loadingShow = true;
                // A repeated load-more gesture is ignored while one is still pending, so the same
                // page is not fetched twice.
                if (!isLoadMore) {
                    isLoadMore = true;
                    getNetData();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(REQUEST_REF == requestCode && RESULT_OK == resultCode){
            loadingShow = false;
            // Going back to page 1 and clearing mList rebuilds the list from its start after the
            // cart returns.
            pageNum = 1;
            mList.clear();
            getNetData();
        }
    }
}
