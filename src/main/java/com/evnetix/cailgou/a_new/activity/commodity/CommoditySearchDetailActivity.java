/*
 * Shows paged product search results for the keyword passed in the intent's "keyWords" extra,
 * fetched from a product search endpoint into an XListView. addListener wires the header (left
 * closes the screen, right opens the cart), pull-to-refresh and load-more, then loads page one.
 * The four sort labels set sortWord, with price also flipping sortType between asc and desc,
 * restyle the labels and reload from page one. getCategoryCommodity and its callbacks share
 * pageNum and mList. A response is applied only while its page number still equals pageNum, so a
 * reply to an older request is ignored.
 */
package com.evnetix.cailgou.a_new.activity.commodity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：商品搜索结果
 */
public class CommoditySearchDetailActivity extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;


    @ViewInject(R.id.xLv)
    XListView xLv;

    @ViewInject(R.id.tv_ssuId)
    TextView tv_ssuId;
    @ViewInject(R.id.tv_shelfTime)
    TextView tv_shelfTime;
    @ViewInject(R.id.tv_dateSkuSaleCount)
    TextView tv_dateSkuSaleCount;
    @ViewInject(R.id.tv_ssuSellingPrice)
    TextView tv_ssuSellingPrice;

    @ViewInject(R.id.tv_error)
    TextView tv_error;

    /**
     * Created on the first non-empty result and bound to mList; after that it is only notified,
     * since it reads mList directly.
     */
    CommodityListAdapter adapter;
    /**
     * Number of the last page requested, with 0 meaning none yet; it is raised just before each
     * request is sent.
     */
    int pageNum = 0;
    /**
     * Null until a sort label is tapped; it is sent to the server only when non-empty.
     */
    String sortWord;
    /**
     * Used only for the price sort; it stays null for the other sorts because clearPrice resets
     * it.
     */
    String sortType;
    /**
     * List shared with the adapter: a successful page 1 clears it, and every successful page
     * appends to it.
     */
    List<CommodityListBean> mList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_commodity_search_details);
    }

    @Override
    protected void addListener() {
        setMsTheme();

        // The keyword doubles as the header title; the cart is opened with request code 11.
        head.setBack(1, getIntent().getStringExtra("keyWords"), R.mipmap.icon_new_home_four_n, "", new HeadViewClickCallback() {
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

        xLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getCategoryCommodity(true);
            }

            @Override
            public void onLoadMore() {
                getCategoryCommodity(false);
            }
        });

        // First load of page one, made once the list listener is attached.
        getCategoryCommodity(true);

    }


    /**
     * tv_error is bound here as well, so the error view works as a retry button.
     */
    @Event({R.id.tv_ssuId, R.id.tv_shelfTime, R.id.tv_dateSkuSaleCount, R.id.tv_ssuSellingPrice, R.id.tv_error})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ssuId:
                sortWord = "ssuId";
                chanButtom();
                break;

            case R.id.tv_shelfTime:
                sortWord = "shelfTime";
                chanButtom();
                break;


            case R.id.tv_dateSkuSaleCount:
                sortWord = "dateSkuSaleCount";
                chanButtom();
                break;

            case R.id.tv_ssuSellingPrice:
                sortWord = "ssuSellingPrice";
                chanButtom();
                break;

            case R.id.tv_error:
                // A retry always starts again from page 1.
                getCategoryCommodity(true);
                break;

        }
    }

    /**
     * The chosen label turns heise and the others liu9. Any non-price sort also resets the price
     * arrow and sortType. Each price tap cycles sortType null to asc, asc to desc and desc to asc,
     * so three taps give asc, desc, asc. Every path ends by reloading page 1.
     */
    private void chanButtom() {
        if (sortWord.equals("ssuId")) {
            tv_ssuId.setTextColor(getResources().getColor(R.color.heise));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.liu9));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.liu9));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.liu9));
            clearPrice();
        } else if (sortWord.equals("shelfTime")) {
            tv_ssuId.setTextColor(getResources().getColor(R.color.liu9));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.heise));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.liu9));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.liu9));
            clearPrice();
        } else if (sortWord.equals("dateSkuSaleCount")) {
            tv_ssuId.setTextColor(getResources().getColor(R.color.liu9));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.liu9));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.heise));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.liu9));
            clearPrice();
        } else {
            tv_ssuId.setTextColor(getResources().getColor(R.color.liu9));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.liu9));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.liu9));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.heise));

            Drawable drawableRight;
            if (sortType == null) {
                drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                sortType = "asc";
            } else if (sortType.equals("asc")) {
                sortType = "desc";
                drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_3);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
            } else {
                drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                sortType = "asc";

            }
            tv_ssuSellingPrice.setCompoundDrawables(null, null, drawableRight, null);

        }
        // Reloading from page 1 keeps pages fetched under different sort orders from being mixed
        // in mList.
        getCategoryCommodity(true);
    }

    private void clearPrice() {
        // Clearing sortType makes the next price tap start at asc.
        sortType = null;
        Drawable drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_1);
        drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
        tv_ssuSellingPrice.setCompoundDrawables(null, null, drawableRight, null);
        tv_ssuSellingPrice.setBackgroundColor(getResources().getColor(R.color.baise));
    }

    private void getCategoryCommodity(boolean isRefresh) {

        if (isRefresh) {
            // Resetting to 0 makes the increment below request page 1.
            pageNum = 0;
        }

        Map<String, String> paramsMap = getParamsMap();
        // A copy of the page number is kept for the callbacks. A refresh goes 0 to 1; a load more
        // after page 2 asks for 3.
        final int requestPage = ++pageNum;
        paramsMap.put("pageNum", "" + requestPage);
        // The keyword goes with every request; the sort fields are added only when set.
        paramsMap.put("keyWords", getIntent().getStringExtra("keyWords"));

        if (!TextUtils.isEmpty(sortWord)) {
            paramsMap.put("sortWord", sortWord);
        }
        if (!TextUtils.isEmpty(sortType)) {
            paramsMap.put("sortType", sortType);
        }

        getNetData("/api/app/merchant/product/product_search_list", paramsMap, new MyRequestCallBack() {
            @Override
            public void error(String message) {
                super.error(message);
                // The count is rolled back only if no newer request was made since. For example,
                // if page 3 fails while pageNum is still 3, pageNum goes back to 2, so the next
                // load more asks for page 3 again.
                if (requestPage == pageNum)
                    pageNum--;
                lvLoadSucceed(xLv);
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String info_data) {
                // A reply to an older request is dropped, such as a load more that is overtaken by
                // a refresh.
                if (requestPage != pageNum)
                    return;


                // Page 1 replaces the old results instead of adding to them.
                if (pageNum == 1)
                    mList.clear();

                lvLoadSucceed(xLv);

                List<CommodityListBean> list = JsonUtils.parseJson(info_data, CommodityListBean.class).data.pageInfo.list;
                // An empty first page shows the error view, and the adapter is told the cleared
                // list changed so old rows disappear.
                if (pageNum == 1 && (list == null || list.size() == 0)) {
                    tv_error.setVisibility(View.VISIBLE);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } else {
                    tv_error.setVisibility(View.GONE);
                    if (list == null)
                        list = new ArrayList<>();
                    // A page with fewer than 10 items is treated as the last one and turns load
                    // more off; a full page turns it back on.
                    if (list.size() < 10)
                        xLv.setPullLoadEnable(false);
                    else
                        xLv.setPullLoadEnable(true);

                    mList.addAll(list);
                    // Only the newly fetched items are marked, because items already in mList were
                    // marked when their own page arrived.
                    initSelect(list);

                    if (adapter == null) {
                        adapter = new CommodityListAdapter((BaseActivity) mActivity, mList);
                        xLv.setAdapter(adapter);
                    } else
                        adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 初始化是否已选择
     */
    private void initSelect(List<CommodityListBean> list) {
        // A product is marked selected when any of its ssu entries has a quantity above zero; the
        // inner loop stops at the first such entry. For example, quantities "0" and "2.5" mark it
        // at the second entry. A product is only ever set to true here, never back to false.
        int count = list.size();
        for (int i = 0; i < count; i++) {
            int countJ = list.get(i).ssuList.size();
            for (int j = 0; j < countJ; j++) {
                // The quantity is a string and is parsed as a double, so fractional amounts such
                // as "0.5" also count as selected.
                if (Double.parseDouble(list.get(i).ssuList.get(j).productNum.quantity) > 0) {
                    list.get(i).isSelect = true;
                    break;
                }

            }

        }
    }

}
