/*
 * Shows a keyword's commodity list with paging, sorting and a brand filter, loaded either from the
 * quick-entry search (urlType 0) or from a merchant product endpoint chosen by urlType. Intent
 * extras pick the source in addListener, which then starts the first list and brand requests.
 * Every sort change, brand change, error retry and pull-to-refresh goes through reSetAndData,
 * which returns to page one, while pull-up fetches the next page and appends it to mList. A
 * slide-down panel holds a two-column brand grid, and submitted selections become the ssuBrandIds
 * filter. All requests read the shared sortWord, sortType, ssuBrandIds, pageNum and isLoadMore
 * fields, and isBrandShow tracks whether the panel is open.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.CommodityAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.CommonAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.MultiItemTypeAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.DensityUtils;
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

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CommoditySearchDetailActivity extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;

    @ViewInject(R.id.tv_ssuId)
    TextView tv_ssuId;

    @ViewInject(R.id.tv_ssuSellingPrice)
    TextView tv_ssuSellingPrice;

    @ViewInject(R.id.tv_shelfTime)
    TextView tv_shelfTime;

    @ViewInject(R.id.tv_dateSkuSaleCount)
    TextView tv_dateSkuSaleCount;

    @ViewInject(R.id.searchListRef)
    SmartRefreshLayout refreshLayout;//下拉刷新

    @ViewInject(R.id.searchListRecycler)
    RecyclerView searchListRecycler;

    @ViewInject(R.id.tv_error)
    TextView tv_error;//网络异常

    /**
     * Created on the first successful list response around mList, and refreshed with ReplaceAll
     * after that.
     */
    private CommodityAdapter adapter;

    /*******************************************************************************************/
    String sortWord;//	排序字段 ssuId / ssuSellingPrice / shelfTime /dateSkuSaleCount
    /**
     * Only the price column uses this: null means no price sort, otherwise it alternates between
     * asc and desc on each price tap. Any other sort column sets it back to null, so the category
     * request then sends no sortType.
     */
    String sortType;//排序类型 asc / desc
    /**
     * Used only by the quick-entry request, which has no sortType parameter. It replaces sortWord
     * when sorting by price and carries the direction in its value.
     */
    String shortcutSortWord = "";//快捷入口排序

    String keyWords = "";//关键字
    /**
     * The default of 2 applies when the intent has no urlType extra. The value 0 sends both list
     * and brand requests to the quick-entry endpoint, and any other value goes to the merchant
     * product endpoint named by uslStr.
     */
    private int urlType = 2;//0快捷入口，1经常购买，2分类
    /**
     * Sent as entryId to the quick-entry endpoints. With 0, the quick-entry list request only
     * shows a toast and the brand request is skipped.
     */
    private int parentId = 0;//一级分类id
    private String uslStr = "product_search_list";//请求地址的url
    private String ssuBrandIds = "";//品牌id集合 eg：10001,10002

    /**
     * Last page that loaded. A load-more request asks for pageNum + 1, and the success callback
     * raises pageNum only while isLoadMore is still set.
     */
    private int pageNum = 1;//页码
    /**
     * Set by the load-more listener and cleared by reSetAndData and the finish and error
     * callbacks. While it is true, further pull-up events are ignored.
     */
    private boolean isLoadMore = false;//是否加载更多
    /**
     * Accumulates every page since the last reset. It is cleared in reSetAndData and compared with
     * the server total to decide when there is no more data.
     */
    List<CommodityListBean> mList = new ArrayList<>();

    @ViewInject(R.id.searchList_brand)
    TextView searchList_brand;

    @ViewInject(R.id.searchList_brandIcon)
    ImageView searchList_brandIcon;

    @ViewInject(R.id.searchList_showBrandAllLayout)
    RelativeLayout showBrandAllLayout;

    @ViewInject(R.id.searchList_noBrandText)
    TextView noBrandText;

    @ViewInject(R.id.searchList_showBrandLayout)
    LinearLayout showBrandLayout;

    @ViewInject(R.id.searchList_showBrandBackView)
    View showBrandBackView;

    @ViewInject(R.id.searchList_showBrandList)
    RecyclerView showBrandList;

    private CommonAdapter<CommodityListBean> brandAdapter;
    /**
     * Reassigned to a new list on each brand response. brandSelect on each entry is the selection
     * state that submit and reset read.
     */
    private List<CommodityListBean> brandList = new ArrayList<CommodityListBean>();

    /**
     * Must match the panel's visibility. showBrandLayout uses it to choose between opening and
     * closing, and closeBrand and onBackPressed only act when it is true.
     */
    private boolean isBrandShow = false;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only sets the content view; setup that needs intent data or views is done in
        // addListener.
        setContentView(R.layout.activity_new_commodity_search_details);
    }

    @Override
    protected void addListener() {
        // Reads the extras before anything is requested, because the header title and every
        // request use keyWords, urlType and parentId. getStringExtra returns null when keyWords is
        // absent, so the title and the keyWords parameter may then be null.
        setMsTheme();
        Intent intent = getIntent();
        if (intent != null) {
            keyWords = getIntent().getStringExtra("keyWords");
            urlType = getIntent().getIntExtra("urlType", 2);
            parentId = getIntent().getIntExtra("parentId", 0);
            switch (urlType) {
                // Quick entry leaves uslStr unchanged because its requests use their own endpoint
                // and never read uslStr.
                case 0:
                    //快捷入口
                    break;
                case 1:
                    //经常购买
                    uslStr = "find_frequent_purchase_product_list";
                    break;
                case 2:
                    //分类
                    uslStr = "product_search_list";
                    break;
            }
        }
        // The header shows keyWords as its title and a cart icon on the right. Any header tap
        // first hides an open brand panel without animation, then the left side closes the screen
        // and the right side opens the cart with request code 11.
        head.setBack(1, keyWords, R.mipmap.icon_new_home_four_n, "", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                if (isBrandShow) {
                    closeBrandGone();
                }
                if (HeadClick.LEFT == position) {
                    CommoditySearchDetailActivity.this.finish();
                }
                //跳转购物车
                else if (HeadClick.RIGHT == position) {
                    Intent intent = new Intent(context, CartNewActivity.class);
                    startActivityForResult(intent, 11);
                }
            }
        });
        // The list and brand requests start together here. loadAnims and loadPtr run right after,
        // before any panel toggle or pull gesture can use the animations or listeners.
        reSetAndData();
        if (urlType == 0) {
            //快捷入口
            getShortcutBrand();
        } else {
            getBrand();
        }
        loadAnims();
        loadPtr();
    }

    /*******************************************************************************************/
    @Event({R.id.tv_ssuId, R.id.tv_dateSkuSaleCount, R.id.tv_shelfTime, R.id.tv_error, R.id.tv_ssuSellingPrice
            , R.id.searchList_brandLayout, R.id.searchList_showBrandSubmit, R.id.searchList_showBrandBackView, R.id.searchList_showBrandReset})
    private void onClick(View v) {
        // Each sort column sets sortWord and then calls chanButtom, which updates colours and
        // reloads. The error text retries the current query, and both the brand button and the dim
        // backdrop toggle the panel, so a tap on the backdrop closes it.
        switch (v.getId()) {
            case R.id.tv_ssuId:
                //供货编号
                sortWord = "ssuId";
                chanButtom();
                break;
            case R.id.tv_dateSkuSaleCount:
                //日销量
                sortWord = "dateSkuSaleCount";
                chanButtom();
                break;
            case R.id.tv_shelfTime:
                //上架时间
                sortWord = "shelfTime";
                chanButtom();
                break;
            case R.id.tv_ssuSellingPrice:
                //商品价格
                sortWord = "ssuSellingPrice";
                chanButtom();
                break;
            case R.id.tv_error:
                //网络异常，刷新
                reSetAndData();
                break;
            case R.id.searchList_brandLayout:
                //brand_选择品牌
                showBrandLayout();
                break;
            case R.id.searchList_showBrandBackView:
                //品牌背景
                showBrandLayout();
                break;
            case R.id.searchList_showBrandReset:
                //品牌重置
                reSetBrand();
                break;
            // Joins the ids of selected brands with commas, in list order. For example, with ids
            // 10001, 10002 and 10003 and only the first and third selected, the result is
            // "10001,10003". With none selected the value stays empty and the filter is dropped
            // from the next request.
            case R.id.searchList_showBrandSubmit:
                //品牌确定
                ssuBrandIds = "";
                for (int i = 0; i < brandList.size(); i++) {
                    if (brandList.get(i).brandSelect) {
                        if (isEmpty(ssuBrandIds)) {
                            ssuBrandIds = brandList.get(i).id;
                        } else {
                            ssuBrandIds = ssuBrandIds + "," + brandList.get(i).id;
                        }
                    }
                }
                LogUtil.i("选择的品牌ID2：" + ssuBrandIds);
                // The panel closes before the reload, so the reloaded list is not hidden behind
                // the panel.
                closeBrand();
                reSetAndData();
                break;
        }
    }


    /**
     * 重置品牌
     */
    private void reSetBrand() {
        // Clears every selection in place so the grid shows no checks, then empties ssuBrandIds
        // and reloads the unfiltered list.
        for (int i = 0; i < brandList.size(); i++) {
            if (brandList.get(i).brandSelect) {
                brandList.get(i).brandSelect = false;
            }
        }
        ssuBrandIds = "";
        if (brandAdapter != null) {
            brandAdapter.ReplaceAll(brandList);
        }
        closeBrand();
        reSetAndData();
    }

    /**
     * 改变底部
     */
    private void chanButtom() {
        // The active column is shown in orange and the other three in grey. Any column other than
        // price also resets the price arrow through clearPrice.
        if (sortWord.equals("ssuId")) {
            tv_ssuId.setTextColor(getResources().getColor(R.color.color_orange));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.color_999));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.color_999));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.color_999));
            clearPrice();
        } else if (sortWord.equals("shelfTime")) {
            tv_ssuId.setTextColor(getResources().getColor(R.color.color_999));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.color_orange));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.color_999));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.color_999));
            clearPrice();
        } else if (sortWord.equals("dateSkuSaleCount")) {
            tv_ssuId.setTextColor(getResources().getColor(R.color.color_999));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.color_999));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.color_orange));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.color_999));
            clearPrice();

        } else {
            // Price taps cycle sortType. The first tap moves null to asc with arrow icon 2, the
            // next moves asc to desc with icon 3, and the one after returns to asc, with
            // shortcutSortWord set to match each time.
            tv_ssuId.setTextColor(getResources().getColor(R.color.color_999));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.color_999));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.color_999));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.color_orange));
            Drawable drawableRight;
            if (sortType == null) {
                drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                // Compound drawables set with setCompoundDrawables need explicit bounds. Without
                // setBounds the arrow would have zero size and not appear.
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());//非常重要!!!
                sortType = "asc";
                shortcutSortWord = "ssuSellingPriceASC";
            } else {
                if (sortType.equals("asc")) {
                    sortType = "desc";
                    shortcutSortWord = "ssuSellingPriceDESC";
                    drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_3);
                    drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());//非常重要!!!
                } else {
                    drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                    drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());//非常重要!!!
                    sortType = "asc";
                    shortcutSortWord = "ssuSellingPriceASC";
                }
            }
            tv_ssuSellingPrice.setCompoundDrawables(null, null, drawableRight, null);
        }
        // Every sort tap reloads from page one, including a repeat tap on the column that is
        // already selected.
        reSetAndData();
        closeBrand();
    }


    /**
     * 当没有点击「价格」时，清除价格排序算法
     */
    private void clearPrice() {
        // Setting sortType to null means the next price tap starts again at asc, and the category
        // request leaves out sortType.
        sortType = null;
        Drawable drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_1);
        drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());//非常重要!!!
        tv_ssuSellingPrice.setCompoundDrawables(null, null, drawableRight, null);
        tv_ssuSellingPrice.setBackgroundColor(getResources().getColor(R.color.color_white));
    }

    /**
     * 重置数据，并刷新
     */
    private void reSetAndData() {
        // Clearing isLoadMore and resetting pageNum to 1 makes the next request fetch the first
        // page, and clearing mList keeps old results from mixing with the new ones.
        isLoadMore = false;
        pageNum = 1;
        mList.clear();
        if (urlType == 0) {
            //快捷入口
            getShortcutCommodity();
        } else {
            getCategoryCommodity();
        }
    }

    /**
     * 获取分类商品数据
     */
    private void getCategoryCommodity() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // For load-more this asks for the page after the last one loaded. For example, with
        // pageNum 1 it sends 2, and the success callback then raises pageNum to 2.
        paramsMap.put("pageNum", String.valueOf(isLoadMore ? pageNum + 1 : pageNum));
        paramsMap.put("keyWords", keyWords);//	查询关键字
        // Empty sort and brand values are left out, so the server uses its default order and
        // applies no brand filter.
        if (!TextUtils.isEmpty(sortWord)) {
            paramsMap.put("sortWord", sortWord);
        }
        if (!TextUtils.isEmpty(sortType)) {
            paramsMap.put("sortType", sortType);
        }
        if (notEmpty(ssuBrandIds)) {
            paramsMap.put("ssuBrandIds", ssuBrandIds);
        }
        httpGET("/api/app/merchant/product/" + uslStr, paramsMap, new MyRequestCallBack() {
            @Override
            public void finish() {
                super.finish();
                // Both terminal callbacks end the refresh and load-more spinners and clear
                // isLoadMore so a new pull-up can start.
                isLoadMore = false;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void error(String s) {
                super.error(s);
                isLoadMore = false;
                // A failed request shows the error text, and tapping that text calls reSetAndData
                // to retry.
                tv_error.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void succeed(String info_data) {
                CommodityListBean listBean = JsonUtils.parseJson(info_data, CommodityListBean.class);
                // This assumes data and pageInfo are present in the response; only a null list is
                // handled.
                List<CommodityListBean> list = listBean.data.pageInfo.list;

                if (list != null) {
                    mList.addAll(list);
                    // Marks items in the newly added page only; earlier pages were marked when
                    // they arrived.
                    initSelect(list);
                }
                // The error text is reused as the empty message and only shows when the first page
                // comes back with no items.
                if (pageNum == 1 && (mList == null || mList.size() == 0)) {
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    tv_error.setVisibility(View.GONE);
                }

                // The adapter is built once around mList with a vertical layout, and later
                // responses only refresh it.
                if (adapter == null) {
                    adapter = new CommodityAdapter(context, R.layout.item_new_commodity_list, mList);
                    searchListRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    searchListRecycler.setAdapter(adapter);
                } else {
                    adapter.ReplaceAll(mList);
                }
                // Ends paging once the accumulated count reaches the server total. For example,
                // with a total of 25, a first page of 20 gives 20 < 25 and allows another pull;
                // after a second page of 5, 25 >= 25 turns load-more off.
                if (mList != null && mList.size() >= getRecordCount(listBean)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (isLoadMore) {
                    pageNum++;
                }
            }
        }, true);
    }

    /**
     * 获取快捷入口商品数据
     */
    private void getShortcutCommodity() {
        // Quick entry needs an entry id, so with parentId 0 the user gets a failure toast and no
        // request is sent.
        if (parentId == 0) {
            toast("商品数据获取失败");
            return;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("entryId", String.valueOf(parentId));//	一级id
        // Parameter names differ from the category endpoint (keyWord, entryId, brandId), but the
        // paging and sort state come from the same fields.
        paramsMap.put("keyWord", keyWords);//	查询关键字
        paramsMap.put("pageNum", String.valueOf(isLoadMore ? pageNum + 1 : pageNum));
        if (!TextUtils.isEmpty(sortWord)) {
            // For price, the direction is built into the sort word, for example
            // "ssuSellingPriceDESC". Other columns send their name unchanged, and sortType is
            // never sent here.
            paramsMap.put("sortWord", sortWord.equals("ssuSellingPrice") ? shortcutSortWord : sortWord);
        }
        if (notEmpty(ssuBrandIds)) {
            paramsMap.put("brandId", ssuBrandIds);
        }
        httpGET("/api/app/quickEntry/goodsSearch", paramsMap, new MyRequestCallBack() {
            @Override
            public void finish() {
                super.finish();
                isLoadMore = false;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void error(String s) {
                super.error(s);
                isLoadMore = false;
                tv_error.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void succeed(String info_data) {
                // Handles the response the same way as the category list: append, mark, empty
                // check, adapter refresh, end of paging, and then the page counter.
                CommodityListBean listBean = JsonUtils.parseJson(info_data, CommodityListBean.class);
                List<CommodityListBean> list = listBean.data.pageInfo.list;
                if (list != null) {
                    mList.addAll(list);
                    initSelect(list);
                }

                if (pageNum == 1 && (mList == null || mList.size() == 0)) {
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    tv_error.setVisibility(View.GONE);
                }
                if (adapter == null) {
                    adapter = new CommodityAdapter(context, R.layout.item_new_commodity_list, mList);
                    searchListRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    searchListRecycler.setAdapter(adapter);
                } else {
                    adapter.ReplaceAll(mList);
                }

                if (mList != null && mList.size() >= getRecordCount(listBean)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (isLoadMore) {
                    pageNum++;
                }
            }
        }, true);
    }

    /**
     * Returns the server's total record count, the limit that mList is compared against to stop
     * paging.
     */
    private int getRecordCount(CommodityListBean bean) {
        return bean.data.pageInfo.total;
    }


    /**
     * Sets isSelect on an item when any of its ssuList entries has a productNum whose quantity
     * parses to more than zero, and stops at the first one found. Items without ssuList are
     * skipped. quantity must be a numeric string, because Double.parseDouble throws for null or
     * non-numeric text.
     */
    private void initSelect(List<CommodityListBean> list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i).ssuList == null) {
                continue;
            }
            int countJ = list.get(i).ssuList.size();
            for (int j = 0; j < countJ; j++) {
                if (list.get(i).ssuList.get(j).productNum != null && Double.parseDouble(list.get(i).ssuList.get(j).productNum.quantity) > 0) {
                    list.get(i).isSelect = true;
                    break;
                }
            }
        }
    }


    /**
     * 获取品牌数据
     */
    private void getBrand() {
        // Requests the same endpoint as the list, with only the keyword and no page, sort or brand
        // filter, and reads only data.brands from the reply.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("keyWords", keyWords);//	查询关键字
        httpGET("/api/app/merchant/product/" + uslStr, paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                CommodityListBean productData = JsonUtils.parseJson(info_data, CommodityListBean.class).data;
                // A missing brands field becomes an empty list, so the no-brand text shows and the
                // grid is cleared.
                brandList = productData.brands != null ? productData.brands : new ArrayList<>();
                if (isEmpty(brandList)) {
                    noBrandText.setVisibility(View.VISIBLE);
                } else {
                    noBrandText.setVisibility(View.GONE);
                }
                if (brandAdapter == null) {
                    setBrandAdapter();
                } else {
                    brandAdapter.ReplaceAll(brandList);
                }
                // Keeps the panel to at most half the screen height. For example, on a screen 1920
                // pixels tall, a panel measured at 1200 is fixed at 960 and its grid scrolls,
                // while a shorter one goes back to full width and wrap-content height.
                if (DensityUtils.getViewHeight(showBrandLayout) > (DensityUtil.getScreenHeight() / 2)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showBrandLayout.getLayoutParams();
                    layoutParams.height = DensityUtil.getScreenHeight() / 2;
                    showBrandLayout.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    showBrandLayout.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void error(String s) {
                super.error(s);
                //表示无品牌
                noBrandText.setVisibility(View.VISIBLE);
                //清空品牌
                brandList = new ArrayList<CommodityListBean>();
                if (brandAdapter != null) {
                    brandAdapter.ReplaceAll(brandList);
                }
            }
        }, false);
    }

    /**
     * 获取快捷入口品牌数据
     */
    private void getShortcutBrand() {
        // Without an entry id there is nothing to query, so the brand panel keeps its current
        // contents.
        if (parentId == 0) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("entryId", String.valueOf(parentId));//	一级id
        paramsMap.put("keyWord", keyWords);//	查询关键字
        httpGET("/api/app/quickEntry/goodsSearch", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                CommodityListBean productData = JsonUtils.parseJson(info_data, CommodityListBean.class).data;
                brandList = productData.brands != null ? productData.brands : new ArrayList<>();
                if (isEmpty(brandList)) {
                    noBrandText.setVisibility(View.VISIBLE);
                } else {
                    noBrandText.setVisibility(View.GONE);
                }
                if (brandAdapter == null) {
                    setBrandAdapter();
                } else {
                    brandAdapter.ReplaceAll(brandList);
                }
                if (DensityUtils.getViewHeight(showBrandLayout) > (DensityUtil.getScreenHeight() / 2)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showBrandLayout.getLayoutParams();
                    layoutParams.height = DensityUtil.getScreenHeight() / 2;
                    showBrandLayout.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    showBrandLayout.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void error(String s) {
                super.error(s);
                //表示无品牌
                noBrandText.setVisibility(View.VISIBLE);
                //清空品牌
                brandList = new ArrayList<CommodityListBean>();
                if (brandAdapter != null) {
                    brandAdapter.ReplaceAll(brandList);
                }
            }
        }, false);
    }

    private void setBrandAdapter() {
        // Each cell shows the brand name. Selected brands get a visible check, fake-bold text and
        // orange colour. Unselected cells are explicitly reset to plain grey, because recycled
        // holders may still show a previous selected state.
        brandAdapter = new CommonAdapter<CommodityListBean>(context, R.layout.item_brand, brandList) {
            @Override
            protected void convert(ViewHolder holder, CommodityListBean bean, int position) {
                TextView isSelectText = holder.getView(R.id.itemBrand_checkText);
                TextView showText = holder.getView(R.id.itemBrand_Text);
                isSelectText.setVisibility(View.GONE);
                showText.setText(bean.name);
                TextPaint tp = showText.getPaint();
                tp.setFakeBoldText(false);
                showText.setTextColor(getResources().getColor(R.color.color_333));
                if (bean.brandSelect) {
                    isSelectText.setVisibility(View.VISIBLE);
                    tp.setFakeBoldText(true);
                    showText.setTextColor(getResources().getColor(R.color.color_orange));

                }
            }
        };
        showBrandList.setLayoutManager(new GridLayoutManager(context, 2));
        showBrandList.setAdapter(brandAdapter);
        brandAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Toggles brandSelect on the tapped position only. The choice is stored, not
                // applied; the filter changes only when the submit button builds ssuBrandIds.
                for (int i = 0; i < brandList.size(); i++) {
                    if (position == i) {
                        if (brandList.get(i).brandSelect) {
                            brandList.get(i).brandSelect = false;
                        } else {
                            brandList.get(i).brandSelect = true;
                        }
                    }
                }
                brandAdapter.ReplaceAll(brandList);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    /**
     * Hides the panel at once with no animation and clears isBrandShow. The header callback uses
     * it before leaving the screen or opening the cart.
     */
    public void closeBrandGone() {
        isBrandShow = false;
        showBrandLayout.setVisibility(View.GONE);
        showBrandAllLayout.setVisibility(View.GONE);
    }

    /**
     * Closes the panel through the animated path of showBrandLayout, and does nothing when it is
     * already closed.
     */
    private void closeBrand() {
        if (isBrandShow) {
            showBrandLayout();
        }
    }

    /**
     * Toggles the panel based on isBrandShow. Opening shows the container, backdrop and panel
     * together and plays the grow animation. Closing plays the shrink animation and hides all
     * three views only when it ends. The brand button turns orange with an up arrow while open and
     * goes back to grey with a down arrow.
     */
    private void showBrandLayout() {
        if (!isBrandShow) {
            isBrandShow = true;
            showBrandAllLayout.setVisibility(View.VISIBLE);
            showBrandBackView.setVisibility(View.VISIBLE);
            showBrandLayout.setVisibility(View.VISIBLE);
            showBrandLayout.startAnimation(mScaleAnimation_in);
            searchList_brand.setTextColor(getResources().getColor(R.color.color_orange));
            searchList_brandIcon.setImageResource(R.drawable.arrow_up_orange_11);

        } else {
            isBrandShow = false;
            // The close listener is created on the first close and reused after that.
            if (checkGroup_al_out == null) {
                checkGroup_al_out = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showBrandLayout.setVisibility(View.GONE);
                        showBrandBackView.setVisibility(View.GONE);
                        showBrandAllLayout.setVisibility(View.GONE);
                    }
                };
            }
            mScaleAnimation_out.setAnimationListener(checkGroup_al_out);
            showBrandLayout.startAnimation(mScaleAnimation_out);
            searchList_brand.setTextColor(getResources().getColor(R.color.color_999));
            searchList_brandIcon.setImageResource(R.drawable.arrow_down_icon_11);
        }
    }

    /**
     * 动画
     */
    private void loadAnims() {
        // The animations are created once and reused.
        if (accelerateInterpolator == null) {
            accelerateInterpolator = new AccelerateInterpolator();
        }

        if (mScaleAnimation_out == null) {
            // The panel scales vertically from full height to zero around its top-left corner over
            // 200 ms, so it collapses upward. fillAfter keeps the collapsed state until
            // onAnimationEnd hides it.
            mScaleAnimation_out = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
            mScaleAnimation_out.setDuration(200);
            mScaleAnimation_out.setInterpolator(accelerateInterpolator);
            mScaleAnimation_out.setFillAfter(true);
        }
        if (mScaleAnimation_in == null) {
            // The mirror of the close animation: the panel grows downward from its top edge to
            // full height.
            mScaleAnimation_in = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f);
            mScaleAnimation_in.setDuration(200);
            mScaleAnimation_in.setFillAfter(true);
            mScaleAnimation_in.setInterpolator(accelerateInterpolator);
        }
    }

    private Animation.AnimationListener checkGroup_al_in;
    private Animation.AnimationListener checkGroup_al_out;
    private ScaleAnimation mScaleAnimation_in;
    private ScaleAnimation mScaleAnimation_out;
    private AccelerateInterpolator accelerateInterpolator;






    private void loadPtr() {
        // Loading more only starts from an explicit pull-up, not from a fling that reaches the
        // bottom.
        refreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down reloads page one with the current sort and brand filter, and also
                // reloads the brand list from the same source.
                reSetAndData();
                if (urlType == 0) {
                    //快捷入口
                    getShortcutBrand();
                } else {
                    getBrand();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载更多
                if (!isLoadMore) {
                    isLoadMore = true;
                    if (urlType == 0) {
                        //快捷入口
                        getShortcutCommodity();
                    } else {
                        getCategoryCommodity();
                    }
                }
            }
        });
    }


    /**
     * 品牌面板展开时先关闭面板
     */
    @Override
    public void onBackPressed() {
        // While the brand panel is open, back closes it with the animation and does not leave the
        // screen.
        if(isBrandShow){
            closeBrand();
            return;
        }
        super.onBackPressed();

    }
}
