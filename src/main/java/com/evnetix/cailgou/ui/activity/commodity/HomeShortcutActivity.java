/*
 * Shows a two-pane category browser for one parent entry: a left list of subcategories, a right
 * list of goods for the selected subcategory, and a brand filter panel that scales in over the
 * goods. addListener reads the parent entry id from the intent and calls getCategory; its success
 * handler selects the first subcategory, builds the left list, then calls getRightProduct and
 * getBrand. Sort tabs, brand submit and brand reset all change shared query state (leftEntryId,
 * sortWord, sortType, ssuBrandIds) and then reload goods through getRightProduct. The isBrandShow
 * flag tracks the panel across clicks, back presses and the open/close animations created by
 * loadAnims.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.CommodityCategoryAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.CommonAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.MultiItemTypeAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.bean.ShortcutCategoryBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.utils.DensityUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.DrawableCenterTopTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HomeShortcutActivity extends BaseActivity {

    @ViewInject(R.id.shortCutCategoryTitle)
    TextView shortCutCategoryTitle;
    @ViewInject(R.id.shortCutCategory_leftList)
    RecyclerView leftRecycler;
    @ViewInject(R.id.shortCutCategoryRightProductList)
    RecyclerView shortCutCategoryRightProductList;
    @ViewInject(R.id.shortCutCategoryRightProductRef)
    SmartRefreshLayout shortCutCategoryRightProductRef;
    /**
     * Shown when the goods request fails or returns an empty list, and hidden again after a
     * non-empty load.
     */
    @ViewInject(R.id.shortCutCategoryRightProductError)
    DrawableCenterTopTextView shortCutCategoryRightProductError;
    /**
     * The brand panel that is animated open and closed. getBrand caps its height at half the
     * screen.
     */
    @ViewInject(R.id.shortCutCategory_showBrandLayout)
    LinearLayout showBrandLayout;
    @ViewInject(R.id.shortCutCategory_brandIcon)
    ImageView shortCutCategory_brandIcon;
    @ViewInject(R.id.shortCutCategory_noCategoryLayout)
    LinearLayout noCategoryLayout;
    /**
     * Full overlay holding the brand panel and its backdrop. It is hidden only when the close
     * animation ends.
     */
    @ViewInject(R.id.shortCutCategory_showBrandAllLayout)
    RelativeLayout showBrandAllLayout;
    @ViewInject(R.id.shortCutCategory_showBrandList)
    RecyclerView showBrandList;
    @ViewInject(R.id.shortCutCategory_brand)
    TextView shortCutCategory_brand;
    @ViewInject(R.id.shortCutCategory_noBrandText)
    TextView noBrandText;
    /**
     * Backdrop behind the brand panel. Tapping it closes the panel without applying the selection.
     */
    @ViewInject(R.id.shortCutCategory_showBrandBackView)
    View showBrandBackView;
    @ViewInject(R.id.shortCutCategory_search)
    TextView tv_search;
    /**
     * The four sort tabs. chanButtom colours the active one orange and the rest grey.
     */
    @ViewInject(R.id.tv_ssuId)
    TextView tv_ssuId;
    @ViewInject(R.id.tv_shelfTime)
    TextView tv_shelfTime;
    @ViewInject(R.id.tv_dateSkuSaleCount)
    TextView tv_dateSkuSaleCount;
    @ViewInject(R.id.tv_ssuSellingPrice)
    TextView tv_ssuSellingPrice;

    /**
     * Created on the first successful goods response. Later responses refill it with ReplaceAll.
     */
    private CommodityCategoryAdapter rightAdapter;
    /**
     * Built once by setLeftCategoryAdapter over categoryList. Later category loads only refill it.
     */
    private CommonAdapter<ShortcutCategoryBean.DataBean.PageInfoBean> leftAdapter;
    /**
     * Sort key for the goods request, sent as is unless it is "ssuSellingPrice", in which case
     * sortType is sent instead.
     */
    private String sortWord = "ssuId";
    /**
     * Comma-joined ids of the applied brands, such as "3,7". Empty means no brand filter. getBrand
     * also uses it to restore the check marks after the brand list is reloaded.
     */
    private String ssuBrandIds = "";//ssu品牌
    /**
     * Null unless the price tab is active. It then alternates between "ssuSellingPriceASC" and
     * "ssuSellingPriceDESC".
     */
    private String sortType = null;
    private CommonAdapter<CommodityListBean> brandAdapter;
    private String title = "";
    /**
     * Parent entry from the "entryId" extra, defaulting to 0. A 0 value disables search, and
     * getCategory sends it as parentId.
     */
    private int parentEntryId = 0;
    /**
     * entryId of the selected left category. It stays 0 until categories load, and it scopes both
     * the goods and brand requests.
     */
    private int leftEntryId = 0;
    /**
     * Replaced only when a category response parses to a bean. Its first item is preselected.
     */
    private List<ShortcutCategoryBean.DataBean.PageInfoBean> categoryList = new ArrayList<>();
    /**
     * Replaced wholesale on every brand load. Each bean's brandSelect flag holds the pending, not
     * yet submitted, choice.
     */
    private List<CommodityListBean> brandList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_shortcut);
    }

    /**
     * Reads the extras first so that title and parentEntryId are set before getCategory sends its
     * request. With no intent, the title stays "" and the parent id stays 0.
     */
    @Override
    protected void addListener() {
        setMsTheme();
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            parentEntryId = intent.getIntExtra("entryId", 0);
            shortCutCategoryTitle.setText(title);
        }

        // Asynchronous. The goods and brand loads are chained from its success callback, not from
        // here.
        getCategory();
        // Creates the scale animations that showBrandLayout starts. They must exist before the
        // panel is first toggled.
        loadAnims();
        loadPtr();
    }

    /**
     * xUtils routes clicks on every listed id to this method, which dispatches on the view id.
     */
    @Event({R.id.shortCutCategory_back, R.id.shortCutCategory_brandLayout, R.id.shortCutCategory_search,
            R.id.shortCutCategory_showBrandBackView, R.id.shortCutCategory_showBrandSubmit,
            R.id.tv_ssuId, R.id.tv_ssuSellingPrice, R.id.tv_dateSkuSaleCount, R.id.tv_shelfTime,
            R.id.shortCutCategory_noCategoryLayout, R.id.shortCutCategory_showBrandReset})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.shortCutCategory_back:
                // Hides the panel instantly instead of animating it, because the activity finishes
                // right after.
                if (isBrandShow) {
                    closeBrandGone();
                }
                finish();
                break;

            case R.id.shortCutCategory_search:
                // Searching is scoped to the parent entry, so nothing happens without one.
                if (parentEntryId == 0) {
                    return;
                }
                // Shared-element transition keyed by the name "searchTv". The search screen must
                // use the same transition name for the view to animate across.
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(context, tv_search, "searchTv");

                Intent intent = new Intent(context, CommoditySearchActivity.class);
                intent.putExtra("urlType", 0);
                intent.putExtra("parentId", parentEntryId);

                startActivity(intent, optionsCompat.toBundle());

                break;
            case R.id.shortCutCategory_brandLayout:
                showBrandLayout();
                break;
            case R.id.shortCutCategory_showBrandReset:
                reSetBrand();
                break;
            case R.id.shortCutCategory_showBrandBackView:
                closeBrand();
                break;
            case R.id.shortCutCategory_showBrandSubmit:
                // Rebuilds the filter from the checked flags in list order. For example, with
                // brands "3" and "7" checked it becomes "3,7". It then closes the panel and
                // reloads goods with the filter.
                ssuBrandIds = "";
                for (int i = 0; i < brandList.size(); i++) {
                    if (brandList.get(i).brandSelect) {
                        if (isEmpty(ssuBrandIds)) {
                            ssuBrandIds = brandList.get(i).id;
                        } else {
                            ssuBrandIds += "," + brandList.get(i).id;
                        }
                    }
                }
                LogUtil.i("选择的品牌ID：" + ssuBrandIds);
                closeBrand();
                getRightProduct();
                break;

            // Each sort tab only sets sortWord. chanButtom then restyles the tabs, reloads goods
            // and closes the brand panel.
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
            // The empty-category layout doubles as a retry button for the category request.
            case R.id.shortCutCategory_noCategoryLayout:
                getCategory();

                break;
        }
    }

    /**
     * 重置品牌筛选
     */
    private void reSetBrand() {
        // An empty brandList is swapped for a new empty list before the loop walks it.
        if (isEmpty(brandList)) {
            brandList = new ArrayList<>();
        }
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
        getRightProduct();
    }

    /**
     * Non-price tabs reset the price state through clearPrice. The price tab cycles sortType:
     * first tap gives ASC with icon _2, then DESC with icon _3, then ASC again. Leaving to another
     * tab nulls sortType, so the next price tap starts at ASC again.
     */
    private void chanButtom() {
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
            tv_ssuId.setTextColor(getResources().getColor(R.color.color_999));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.color_999));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.color_999));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.color_orange));
            Drawable drawable;
            if (sortType == null) {
                drawable = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                // setBounds is required because setCompoundDrawables draws using the drawable's
                // existing bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                sortType = "ssuSellingPriceASC";
            } else if (sortType.equals("ssuSellingPriceASC")) {
                sortType = "ssuSellingPriceDESC";
                drawable = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_3);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                sortType = "ssuSellingPriceASC";
            }
            tv_ssuSellingPrice.setCompoundDrawables(null, null, drawable, null);
        }
        // Reloads goods with the new sort, then closes the brand panel if it is open.
        getRightProduct();
        closeBrand();
    }

    /**
     * Nulls sortType so the next price tap begins at ascending. It also restores the neutral icon
     * _1 and a white background on the price tab.
     */
    private void clearPrice() {
        sortType = null;
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_1);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_ssuSellingPrice.setCompoundDrawables(null, null, drawable, null);
        tv_ssuSellingPrice.setBackgroundColor(getResources().getColor(R.color.color_white));
    }

    /**
     * GETs the subcategories of parentEntryId. Success with a non-empty list selects the first
     * item and triggers the goods and brand loads. An empty list or a request error shows the
     * retry layout instead.
     */
    private void getCategory() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("parentId", String.valueOf(parentEntryId));
        httpGET("/api/app/quickEntry/cat", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                ShortcutCategoryBean categoryBean = JSON.parseObject(data, ShortcutCategoryBean.class);
                if (notEmpty(categoryBean)) {
                    categoryList = categoryBean.getData().getPageInfo();
                }
                // Stops here when empty, so goods and brands are never requested without a
                // leftEntryId.
                if (isEmpty(categoryList)) {
                    noCategoryLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    noCategoryLayout.setVisibility(View.GONE);
                }
                // Defaults the selection to the first subcategory. Its entryId drives the first
                // goods and brand requests.
                leftEntryId = categoryList.get(0).getEntryId();
                categoryList.get(0).setSelect(true);
                setLeftCategoryAdapter();
                getRightProduct();
                getBrand();
            }

            @Override
            public void error(String error) {
                noCategoryLayout.setVisibility(View.VISIBLE);
            }
        }, true);
    }

    /**
     * The first call builds the adapter, the vertical layout manager and the click handler. Later
     * calls only swap in the current categoryList.
     */
    private void setLeftCategoryAdapter() {
        if (leftAdapter == null) {
            leftAdapter = new CommonAdapter<ShortcutCategoryBean.DataBean.PageInfoBean>
                    (context, R.layout.item_new_two_menu_left, categoryList) {
                @Override
                protected void convert(ViewHolder holder, ShortcutCategoryBean.DataBean.PageInfoBean bean, int position) {
                    TextView leftText = (TextView) holder.getView(R.id.tv);
                    TextView leftLine = (TextView) holder.getView(R.id.itemCategoryLeft_line);

                    leftText.setText(bean.getSecondEntryName());
                    // Every styled property is reset to the unselected look before applying the
                    // selection, because recycled holders keep the previous item's styling.
                    leftLine.setVisibility(View.VISIBLE);
                    leftText.setCompoundDrawables(null, null, null, null);
                    TextPaint tp = leftText.getPaint();
                    tp.setFakeBoldText(false);
                    leftText.setTextColor(getResources().getColor(R.color.color_1a));
                    if (bean.isSelect()) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_new_two_select);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        leftText.setCompoundDrawables(drawable, null, null, null);
                        tp.setFakeBoldText(true);
                        leftText.setTextColor(getResources().getColor(R.color.color_orange));
                    }
                }
            };
            leftRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            leftRecycler.setAdapter(leftAdapter);
            leftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // leftEntryId is set before reSetBrand so that the goods reload it triggers
                    // targets the newly tapped category. getBrand then fetches that category's
                    // brands.
                    leftEntryId = categoryList.get(position).getEntryId();
                    // Keeps exactly one category selected: the tapped position.
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (i == position) {
                            categoryList.get(i).setSelect(true);
                        } else {
                            categoryList.get(i).setSelect(false);
                        }
                    }
                    leftAdapter.ReplaceAll(categoryList);
                    reSetBrand();
                    getBrand();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            leftAdapter.ReplaceAll(categoryList);
        }
    }

    //获取商品列表
    private void getRightProduct() {
        // Builds the query from shared state. For example, with the price tab in descending order
        // and brands "3,7" the request is entryId=<leftEntryId>, keyWord="",
        // sortWord=ssuSellingPriceDESC, brandId=3,7. brandId is omitted when there is no filter.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("entryId", String.valueOf(leftEntryId));
        paramsMap.put("keyWord", "");
        // When sortWord is "ssuSellingPrice", sortType is non-null, because chanButtom sets it in
        // the same step.
        paramsMap.put("sortWord", sortWord.equals("ssuSellingPrice") ? sortType : sortWord);
        if (notEmpty(ssuBrandIds)) {
            paramsMap.put("brandId", ssuBrandIds);
        }
        httpGET("/api/app/quickEntry/goods", paramsMap, new MyRequestCallBack() {
            @Override
            public void finish() {
                // Stops the pull-to-refresh spinner started in loadPtr.
                shortCutCategoryRightProductRef.finishRefresh();

            }

            @Override
            public void error(String error) {
                super.error(error);
                // On failure the error view is shown and the old goods are cleared, so stale
                // results are not left under the error.
                shortCutCategoryRightProductError.setVisibility(View.VISIBLE);
                shortCutCategoryRightProductRef.finishRefresh();
                if (rightAdapter != null) {
                    rightAdapter.removeAll();
                }
            }

            @Override
            public void succeed(String data) {
                // Reads data.pageInfo.list. A missing list is treated as empty so the steps below
                // can size it.
                List<CommodityListBean> list = JsonUtils.parseJson(data, CommodityListBean.class).data.pageInfo.list;
                if (list == null) {
                    list = new ArrayList<>();
                }

                initSelect(list);
                if (isEmpty(list)) {
                    shortCutCategoryRightProductError.setVisibility(View.VISIBLE);
                    if (rightAdapter != null) {
                        rightAdapter.removeAll();
                    }
                } else {
                    shortCutCategoryRightProductError.setVisibility(View.GONE);
                }
                // The adapter is created lazily on the first response, including an empty one, and
                // then reused.
                if (rightAdapter == null) {
                    rightAdapter = new CommodityCategoryAdapter(context, R.layout.item_new_commodity_category_list, list);
                    shortCutCategoryRightProductList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    shortCutCategoryRightProductList.setAdapter(rightAdapter);
                } else {
                    rightAdapter.ReplaceAll(list);
                }

            }
        }, true);
    }

    /**
     * Sets isSelect on each product where at least one SSU has a productNum whose quantity parses
     * above zero. For example, "2" gives 2.0 and marks the product, while "0" does not. Products
     * with a null or empty ssuList are skipped. It only ever sets the flag to true, on freshly
     * parsed beans. quantity must be a numeric string, or parseDouble throws.
     */
    private void initSelect(List<CommodityListBean> list) {
        for (int i = 0, count = list.size(); i < count; i++) {
            if (list.get(i).ssuList == null || list.get(i).ssuList.size() <= 0) {
                continue;
            }

            if (list.get(i).ssuList == null) {
                return;
            }
            for (int j = 0, countJ = list.get(i).ssuList.size(); j < countJ; j++) {
                if (list.get(i).ssuList.get(j).productNum != null && Double.parseDouble(list.get(i).ssuList.get(j).productNum.quantity) > 0) {
                    list.get(i).isSelect = true;
                    break;
                }
            }
        }
    }

    /**
     * Loads brands for leftEntryId from the goods endpoint, sending only entryId. It reads brands
     * from the response data instead of the product list.
     */
    private void getBrand() {
        // With no categories yet, it refetches them and returns. A successful category load calls
        // getBrand again itself.
        if (isEmpty(categoryList)) {
            getCategory();
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("entryId", String.valueOf(leftEntryId));
        httpGET("/api/app/quickEntry/goods", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                CommodityListBean productData = JsonUtils.parseJson(data, CommodityListBean.class).data;
                // The new list replaces the old one, and check states are restored from
                // ssuBrandIds.
                brandList = productData.brands != null ? productData.brands : new ArrayList<CommodityListBean>();
                // Restores checks by id. For example, with ssuBrandIds "3,7" and new brands 3 and
                // 5, brand 3 is checked and brand 5 is not. Ids that no longer appear are simply
                // not shown.
                if (notEmpty(ssuBrandIds)) {
                    List<String> selectedIds = Arrays.asList(ssuBrandIds.split(","));
                    for (CommodityListBean brand : brandList) {
                        brand.brandSelect = selectedIds.contains(brand.id);
                    }
                }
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

                // Caps the panel at half the screen height. For example, on a 1920 px screen a
                // measured 1200 px becomes 960 px. Otherwise it uses match_parent width and
                // wrap_content height.
                if (DensityUtils.getViewHeight(showBrandLayout) > DensityUtil.getScreenHeight() / 2) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showBrandLayout.getLayoutParams();
                    layoutParams.height = DensityUtil.getScreenHeight() / 2;
                    showBrandLayout.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    showBrandLayout.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void error(String error) {
                super.error(error);
                // On failure the brand grid is emptied and the "no brand" text is shown.
                noBrandText.setVisibility(View.VISIBLE);
                brandList = new ArrayList<>();
                if (brandAdapter != null) {
                    brandAdapter.ReplaceAll(brandList);
                }
            }

            @Override
            public void finish() {

            }
        }, false);
    }

    /**
     * Two-column grid over brandList. Taps only toggle brandSelect on the tapped position. Nothing
     * is applied until submit builds ssuBrandIds from the flags.
     */
    private void setBrandAdapter() {
        brandAdapter = new CommonAdapter<CommodityListBean>(context, R.layout.item_brand, brandList) {
            @Override
            protected void convert(ViewHolder holder, CommodityListBean bean, int position) {
                TextView isSelectText = (TextView) holder.getView(R.id.itemBrand_checkText);
                TextView showText = (TextView) holder.getView(R.id.itemBrand_Text);
                // Resets the check mark, weight and colour before applying the selection, because
                // holders are recycled.
                isSelectText.setVisibility(View.GONE);
                showText.setText(bean.name);
                TextPaint tp = showText.getPaint();
                tp.setFakeBoldText(false);
                showText.setTextColor(getResources().getColor(R.color.color_333));
                if (bean.brandSelect == true) {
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
                // Reads the field brandList, so it always toggles in the list from the latest
                // getBrand rather than the one the adapter was built with.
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
     * Acts only when the panel is open, by running the close branch of the showBrandLayout toggle.
     */
    private void closeBrand() {
        if (isBrandShow) {
            showBrandLayout();
        }
    }

    /**
     * Set true when opening starts and false when closing starts, before the close animation has
     * finished.
     */
    private boolean isBrandShow = false;

    /**
     * Toggles the panel. Opening makes the overlay, backdrop and panel visible before the
     * scale-in, so it has something to draw. Closing plays the scale-out and hides the views in
     * onAnimationEnd, so the panel stays visible for the 200 ms collapse. Both branches rely on
     * the animations created in loadAnims.
     */
    private void showBrandLayout() {
        if (!isBrandShow) {
            isBrandShow = true;
            showBrandAllLayout.setVisibility(View.VISIBLE);
            showBrandBackView.setVisibility(View.VISIBLE);
            showBrandLayout.setVisibility(View.VISIBLE);
            showBrandLayout.startAnimation(mScaleAnimation_in);
            shortCutCategory_brand.setTextColor(getResources().getColor(R.color.color_orange));
            shortCutCategory_brandIcon.setImageResource(R.drawable.arrow_up_orange_11);
        } else {
            isBrandShow = false;
            // The close listener is created once and reused for every close.
            if (checkBrand_al_out == null) {
                checkBrand_al_out = new Animation.AnimationListener() {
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
            mScaleAnimation_out.setAnimationListener(checkBrand_al_out);
            showBrandLayout.startAnimation(mScaleAnimation_out);
            shortCutCategory_brand.setTextColor(getResources().getColor(R.color.color_999));
            shortCutCategory_brandIcon.setImageResource(R.drawable.arrow_down_icon_11);
        }
    }

    /**
     * Hides the panel and overlay immediately, with no animation, and resets the brand label and
     * arrow.
     */
    public void closeBrandGone() {
        isBrandShow = false;
        showBrandLayout.setVisibility(View.GONE);
        showBrandAllLayout.setVisibility(View.GONE);
        shortCutCategory_brand.setTextColor(getResources().getColor(R.color.color_999));
        shortCutCategory_brandIcon.setImageResource(R.drawable.arrow_down_icon_11);
    }

    private AccelerateInterpolator ipl;
    private ScaleAnimation mScaleAnimation_out;
    private ScaleAnimation mScaleAnimation_in;
    private Animation.AnimationListener checkGroup_al_in;
    private Animation.AnimationListener checkBrand_al_out;

    /**
     * Both animations keep X at scale 1 and pivot at the absolute point (0,0). The panel therefore
     * collapses toward, and grows down from, its top edge. The out animation goes from Y scale 1
     * to 0 and the in animation from 0 to 1, each over 200 ms. fillAfter holds the final scale
     * after each animation ends.
     */
    private void loadAnims() {
        if (ipl == null) {
            ipl = new AccelerateInterpolator();
        }

        if (mScaleAnimation_out == null) {
            mScaleAnimation_out = new ScaleAnimation(1f, 1f, 1f, 0f, 0f, 0f);
            // 设置动画时间
            mScaleAnimation_out.setDuration(200);
            mScaleAnimation_out.setInterpolator(ipl);
            mScaleAnimation_out.setFillAfter(true);
        }

        if (mScaleAnimation_in == null) {
            mScaleAnimation_in = new ScaleAnimation(1f, 1f, 0f, 1f, 0f, 0f);
            mScaleAnimation_in.setDuration(200);
            mScaleAnimation_in.setFillAfter(true);
            mScaleAnimation_in.setInterpolator(ipl);
        }
    }

    /**
     * Enables pull-to-refresh only, with load-more switched off. A refresh reloads goods and
     * brands, and the goods callbacks end the spinner.
     */
    private void loadPtr() {
        shortCutCategoryRightProductRef.setEnableAutoLoadMore(false);
        shortCutCategoryRightProductRef.setEnableLoadMore(false);
        shortCutCategoryRightProductRef.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRightProduct();
                getBrand();
            }
        });
    }

    /**
     * Back closes the open brand panel first. Only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (isBrandShow) {
            closeBrand();
        } else {
            super.onBackPressed();
        }
    }
}
