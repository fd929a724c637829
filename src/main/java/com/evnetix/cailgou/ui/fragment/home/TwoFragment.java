/*
 * Drives a two-level category browser with these parts: a vertical list of first-level categories,
 * a horizontal strip and a pop-up grid of their second-level children, a product list for the
 * selected pair, a brand filter panel and four sort buttons. Startup fetches the category tree and
 * re-marks the remembered selection. It then builds the left list and the child views, and that
 * setup clears the brand filter and fires the product query and the brand query. Each category
 * choice, sort tap, brand submit or brand reset writes the shared fields leftPosition,
 * rightPositon, sortWord, sortType and ssuBrandIds, then calls getCategoryCommodity, which reads
 * them to build the product request. The brand and category panels open and close through toggle
 * methods that keep their state in isBrandShow and isCategoryShow and share two scale animations.
 */
package com.evnetix.cailgou.ui.fragment.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.CommodityCategoryAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.CommonAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.MultiItemTypeAdapter;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.bean.CategoryBean;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.ui.activity.commodity.CommoditySearchActivity;
import com.evnetix.cailgou.utils.DensityUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.DrawableCenterTopTextView;
import com.evnetix.cailgou.weight.LinearLineWrapLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TwoFragment extends BaseFragment {


    @ViewInject(R.id.iv_right_top_select)
    ImageView iv_right_top_select;
    @ViewInject(R.id.categoryTopLayout_horizontalList)
    RecyclerView rightCategoryRecycler;
    @ViewInject(R.id.fmCategory_leftRecycler)
    RecyclerView fmCategory_leftRecycler;
    @ViewInject(R.id.fmCategoryRightProductList)
    RecyclerView fmCategoryRightProductList;

    @ViewInject(R.id.fmCategoryRightProductRef)
    SmartRefreshLayout fmCategoryRightProductRef;

    @ViewInject(R.id.fmCategoryRightProductError)
    DrawableCenterTopTextView fmCategoryRightProductError;

    @ViewInject(R.id.fmCategory_showBrandBackView)
    View showBrandBackView;

    @ViewInject(R.id.fmCategory_showBrandList)
    RecyclerView showBrandList;

    @ViewInject(R.id.fmCategory_showBrandLayout)
    LinearLayout showBrandLayout;

    @ViewInject(R.id.fmCategory_showBrandAllLayout)
    RelativeLayout showBrandAllLayout;

    @ViewInject(R.id.fmCategory_showCategoryBackView)
    View showCategoryBackView;

    @ViewInject(R.id.fmCategory_noCategoryLayout)
    LinearLayout noCategoryLayout;

    @ViewInject(R.id.fmCategory_noBrandText)
    TextView noBrandText;

    /**
     * Holds one chip per second-level child of the selected first-level category;
     * setRightCategoryPopup empties and refills it.
     */
    @ViewInject(R.id.fmCategory_showCategoryGroup)
    LinearLineWrapLayout showCategoryLayout;//右边分类布局

    @ViewInject(R.id.fmCategory_showCategoryAllLayout)
    RelativeLayout showCategoryAllLayout;

    @ViewInject(R.id.fmCategory_brand)
    TextView fmCategory_brand;
    @ViewInject(R.id.fmCategory_brandIcon)
    ImageView fmCategory_brandIcon;

    @ViewInject(R.id.rl_head)
    RelativeLayout rl_head;

    @ViewInject(R.id.tv_search)
    TextView tv_search;

    /**
     * Each adapter is created on the first data that reaches it and is refreshed with ReplaceAll
     * afterwards.
     */
    private CommonAdapter<CategoryBean> leftAdapter;
    private CommodityCategoryAdapter rightAdapter;
    private CommonAdapter<CommodityListBean> brandAdapter;
    private CommonAdapter<CategoryBean> rightTopAdapter;

    /**
     * Index into mCategoryVos of the selected first-level category; it is kept across refetches,
     * and getCategory resets it to 0 when it falls outside the new list.
     */
    private int leftPosition = 0;
    /**
     * Index into the children of the selected first-level category; every left-list tap resets it
     * to 0.
     */
    private int rightPositon = 0;
    /**
     * Sent as the sortWord request parameter; each sort button replaces it with its own key.
     */
    private String sortWord = "ssuId";
    /**
     * Comma-joined ids of the submitted brands; while it is empty, the product request leaves the
     * parameter out.
     */
    private String ssuBrandIds = "";

    /**
     * Null unless the price sort is active, then "asc" or "desc"; while it is null, the product
     * request leaves sortType out.
     */
    public String sortType = null;

    @ViewInject(R.id.tv_ssuId)
    TextView tv_ssuId;
    @ViewInject(R.id.tv_shelfTime)
    TextView tv_shelfTime;
    @ViewInject(R.id.tv_dateSkuSaleCount)
    TextView tv_dateSkuSaleCount;
    @ViewInject(R.id.tv_ssuSellingPrice)
    TextView tv_ssuSellingPrice;

    /**
     * Brands from the last brand query; the brand adapter is built on this list, and each item's
     * brandSelect flag holds a pending choice until submit.
     */
    private List<CommodityListBean> brandList = new ArrayList<>();
    /**
     * Category tree from the last successful category fetch; while it is null or empty,
     * getCategoryCommodity and getBrand return without a request.
     */
    List<CategoryBean> mCategoryVos;

    /**
     * Both flags flip at the start of a toggle, while the views are hidden only when the close
     * animation ends.
     */
    private boolean isBrandShow = false;
    private boolean isCategoryShow = false;


    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(activity, R.layout.fragment_new_two, null);
    }


    /**
     * Each time the fragment is shown again, this refetches the category tree and requests
     * products with the current selection, sort and brand state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getCategory();
            getCategoryCommodity();
        }
    }

    /**
     * Starts the category fetch, builds the shared animations and configures pull-to-refresh.
     */
    @Override
    protected void addListener() {
        getCategory();
        loadAnims();
        loadPtr();
    }


    @Event({R.id.fmCategory_brandLayout, R.id.fmCategory_noCategoryLayout,
            R.id.iv_right_top_select,
            R.id.fmCategory_showBrandBackView, R.id.fmCategory_showBrandReset, R.id.fmCategory_showBrandSubmit,
            R.id.fmCategory_showCategoryBackView,
            R.id.tv_ssuId, R.id.tv_shelfTime, R.id.tv_search,
            R.id.tv_dateSkuSaleCount, R.id.tv_ssuSellingPrice
    })
    private void onClick(View v) {
        // Each case handles one view id from the @Event list above.
        switch (v.getId()) {
            case R.id.fmCategory_brandLayout://展开品牌
                showBrandLayout();
                break;
            case R.id.fmCategory_noCategoryLayout://分类没有内容
                getCategory();
                break;
            case R.id.fmCategory_showBrandBackView:
                closeBrand();
                break;
            case R.id.fmCategory_showBrandReset://重置品牌
                reSetBrand();
                break;
            case R.id.fmCategory_showBrandSubmit://品牌确定
                // Rebuilds the id string from scratch on each submit. For example, with brands "3"
                // and "7" selected in list order, it becomes "3,7". With nothing selected, it
                // stays empty and the brand filter is dropped.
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
                closeBrand();
                getCategoryCommodity();
                break;
            // The back view is only visible while the popup is open, so this toggle closes it.
            case R.id.fmCategory_showCategoryBackView://关闭右边分类
                showCategoryLayout();
                break;
            // Hides an open brand panel at once, without animation, so the category popup is not
            // shown over it.
            case R.id.iv_right_top_select://右边分类选择
                showCategoryLayout();
                if (isBrandShow) {
                    closeBrandGone();
                }
                break;
            // Each sort button stores its server sort key; chanButtom then repaints the buttons
            // and reloads products.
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
            // The transition name "searchTv" pairs this view with a matching view in the search
            // screen for the shared-element animation.
            case R.id.tv_search:
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, tv_search, "searchTv");
                Intent searchIntent = new Intent(activity, CommoditySearchActivity.class);
                searchIntent.putExtra("urlType", 2);
                startActivity(searchIntent, optionsCompat.toBundle());
                break;
        }
    }


    /**
     * Drops all brand choices, closes the panel and reloads products. Every second-level category
     * change runs it, so a brand filter never carries over to another category.
     */
    private void reSetBrand() {
        // Replaces an empty list with a fresh one so the loop and ReplaceAll below always get a
        // non-null list.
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

        closeBrand();//关闭品牌
        getCategoryCommodity();
    }

    /**
     * Colors the active sort button orange and the others grey, then reloads products. Non-price
     * sorts clear the price state. The price button cycles sortType: null → asc → desc → asc. So
     * three price taps in a row send asc, desc, asc.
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
            Drawable drawableRight = null;
            tv_ssuId.setTextColor(getResources().getColor(R.color.color_999));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.color_999));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.color_999));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.color_orange));
            // A first price tap, or one after another sort, starts at ascending; later taps
            // alternate.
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
        // Products are requested with the new sortWord and sortType, and an open brand panel is
        // closed.
        getCategoryCommodity();
        closeBrand();
    }

    /**
     * Restores the neutral price icon and nulls sortType, so the next price tap starts at asc
     * again.
     */
    private void clearPrice() {
        sortType = null;

        Drawable drawableRight;
        drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_1);
        drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
        tv_ssuSellingPrice.setCompoundDrawables(null, null, drawableRight, null);
        tv_ssuSellingPrice.setBackgroundColor(getResources().getColor(R.color.color_white));
    }

    /**
     * Fetches the category tree, then marks the remembered first- and second-level selection and
     * rebuilds the left list and child views from it.
     */
    private void getCategory() {
        httpGET("/api/app/merchant/product/query_category_list", getParamsMap(), new MyRequestCallBack() {
                    @Override
                    public void error(String error) {
                        // The empty-state layout is also a click target in onClick that retries
                        // this fetch.
                        noCategoryLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void succeed(String data) {
                        // isPrepared is set before the tree is parsed, so it becomes true even
                        // when the tree turns out empty.
                        isPrepared = true;
                        mCategoryVos = JsonUtils.parseJson(data, CategoryBean.class).data.categoryVos;
                        if (mCategoryVos != null && mCategoryVos.size() != 0) {
                            noCategoryLayout.setVisibility(View.GONE);

                            // Clamps stale indexes against the new tree. For example, if
                            // leftPosition was 4 and only 3 categories return, selection falls
                            // back to the first one.
                            if (leftPosition >= mCategoryVos.size()) {
                                leftPosition = 0;
                            }
                            // The freshly parsed beans carry no selection, so the remembered
                            // indexes are applied to them here.
                            mCategoryVos.get(leftPosition).isSelect = true;
                            if (mCategoryVos.get(leftPosition).children != null && mCategoryVos.get(leftPosition).children.size() > 0) {
                                if (rightPositon >= mCategoryVos.get(leftPosition).children.size()) {
                                    rightPositon = 0;
                                }
                                mCategoryVos.get(leftPosition).children.get(rightPositon).isSelect = true;
                            }
                            // The left list is built first. setRightTopAdapter then clears brands
                            // and triggers both the product and brand queries for the restored
                            // selection.
                            setLeftCategoryAdapter();
                            if (notEmpty(mCategoryVos.get(leftPosition).children)) {
                                setRightTopAdapter(mCategoryVos.get(leftPosition).children);
                            }
                        } else {
                            noCategoryLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                , true);
    }

    /**
     * Builds the left list and its click handling on the first call; later calls only hand the new
     * tree to the existing adapter.
     */
    private void setLeftCategoryAdapter() {
        if (leftAdapter == null) {
            leftAdapter = new CommonAdapter<CategoryBean>(activity, R.layout.item_new_two_menu_left, mCategoryVos) {
                @Override
                protected void convert(com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder holder, CategoryBean bean, int position) {
                    TextView leftText = holder.getView(R.id.tv);
                    TextView leftLine = holder.getView(R.id.itemCategoryLeft_line);
                    leftText.setText(bean.label);
                    // Each bind resets text, line, drawable, weight and color first, because a
                    // recycled row still carries the previous row's selected style.
                    leftLine.setVisibility(View.VISIBLE);
                    leftText.setCompoundDrawables(null, null, null, null);

                    TextPaint tp = leftText.getPaint();
                    tp.setFakeBoldText(false);
                    leftText.setTextColor(getResources().getColor(R.color.color_1a));
                    if (bean.isSelect) {
                        Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_new_two_select);
                        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                        leftText.setCompoundDrawables(drawableLeft, null, null, null);

                        tp.setFakeBoldText(true);
                        leftText.setTextColor(getResources().getColor(R.color.color_orange));
                    }
                }
            };

            fmCategory_leftRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            fmCategory_leftRecycler.setAdapter(leftAdapter);

            leftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Marks only the tapped row as selected and redraws the list.
                    leftPosition = position;
                    for (int i = 0; i < mCategoryVos.size(); i++) {
                        if (position == i) {
                            mCategoryVos.get(i).isSelect = true;
                        } else {
                            mCategoryVos.get(i).isSelect = false;
                        }
                    }
                    leftAdapter.ReplaceAll(mCategoryVos);


                    // Clears the tapped category's child flags, so the first child becomes the
                    // selection below.
                    if (mCategoryVos.get(position).children != null) {
                        for (int i = 0; i < mCategoryVos.get(position).children.size(); i++) {
                            mCategoryVos.get(position).children.get(i).isSelect = false;
                        }
                    }
                    rightPositon = 0;
                    // The layout manager is null until setRightTopAdapter has run once.
                    if (rightTopLayoutManager != null) {
                        rightTopLayoutManager.scrollToPosition(0);
                    }

                    // A category without children gets an empty strip and popup; the product query
                    // inside then returns early because there is no second-level id to send.
                    if (notEmpty(mCategoryVos.get(position).children)) {
                        mCategoryVos.get(position).children.get(rightPositon).isSelect = true;
                        setRightTopAdapter(mCategoryVos.get(position).children);
                    } else {
                        setRightTopAdapter(new ArrayList<>());
                    }

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            leftAdapter.ReplaceAll(mCategoryVos);
        }
    }

    /**
     * Requests the products for the selected first- and second-level pair. It applies the current
     * sort and brand filter, then shows them or the empty view.
     */
    private void getCategoryCommodity() {
        if (mCategoryVos == null || mCategoryVos.size() == 0) {
            return;
        }
        // Returns without a request when a stale leftPosition or rightPositon points outside the
        // tree, or when the selected category has no children.
        if (leftPosition >= mCategoryVos.size() || isEmpty(mCategoryVos.get(leftPosition).children) || rightPositon >= mCategoryVos.get(leftPosition).children.size()) {
            return;
        }

        // Always sends both category ids; the sort and brand parameters are added only when they
        // are set.
        Map<String, String> paramsMap = getParamsMap();
        paramsMap.put("ssuCategoryFstid", mCategoryVos.get(leftPosition).id);
        paramsMap.put("ssuCategorySecid", mCategoryVos.get(leftPosition).children.get(rightPositon).id);
        if (!TextUtils.isEmpty(sortWord)) {
            paramsMap.put("sortWord", sortWord);
        }
        if (!TextUtils.isEmpty(sortType)) {
            paramsMap.put("sortType", sortType);
        }
        if (notEmpty(ssuBrandIds)) {
            paramsMap.put("ssuBrandIds", ssuBrandIds);
        }


        httpGET("/api/app/merchant/product/category_product_list", paramsMap, new MyRequestCallBack() {
                    @Override
                    public void finish() {
                        // Ends a pull-to-refresh spinner started by loadPtr.
                        fmCategoryRightProductRef.finishRefresh();
                    }

                    @Override
                    public void error(String error) {
                        super.error(error);
                        fmCategoryRightProductError.setVisibility(View.VISIBLE);
                        fmCategoryRightProductRef.finishRefresh();
                        if (rightAdapter != null) {
                            // On failure, the list is emptied so products from an earlier
                            // selection are not shown under the error view.
                            rightAdapter.removeAll();
                        }
                    }

                    @Override
                    public void succeed(String data) {
                        List<CommodityListBean> list = JsonUtils.parseJson(data, CommodityListBean.class).data.pageInfo.list;
                        if (list == null) {
                            // A missing list is treated as empty, so the empty view shows and the
                            // adapter is cleared.
                            list = new ArrayList<>();
                        }
                        // Flags are set before the list reaches the adapter, so the first bind
                        // sees them.
                        initSelect(list);
                        if (isEmpty(list)) {
                            fmCategoryRightProductError.setVisibility(View.VISIBLE);
                            if (rightAdapter != null) {
                                rightAdapter.removeAll();
                            }
                        } else {
                            fmCategoryRightProductError.setVisibility(View.GONE);
                        }

                        // The adapter and layout manager are created on the first result only;
                        // later results replace the data.
                        if (rightAdapter == null) {
                            rightAdapter = new CommodityCategoryAdapter(activity, R.layout.item_new_commodity_category_list, list);
                            fmCategoryRightProductList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                            fmCategoryRightProductList.setAdapter(rightAdapter);
                        } else {
                            rightAdapter.ReplaceAll(list);
                        }
                    }
                }
                , true);
    }

    /**
     * Marks a product isSelect when any of its SSU entries has a productNum whose quantity parses
     * to more than zero. For example, quantities "0" and "2.5" mark it at the second entry, and
     * the inner loop stops there.
     */
    private void initSelect(List<CommodityListBean> list) {
        for (int i = 0, count = list.size(); i < count; i++) {
            if (list.get(i).ssuList != null && list.get(i).ssuList.size() > 0) {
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
    }

    /**
     * Shows the given children in the horizontal strip and the popup, clears the brand filter,
     * reloads products and brands, and closes an open popup.
     */
    private void setRightTopAdapter(List<CategoryBean> rightChildList) {
        if (rightTopAdapter == null) {
            rightTopAdapter = new CommonAdapter<CategoryBean>(activity, R.layout.item_category_right_top, rightChildList) {
                @Override
                protected void convert(com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder holder, CategoryBean beanX, int position) {
                    TextView checkTc = holder.getView(R.id.itemCategoryRightTop_text);
                    checkTc.setText(beanX.label);

                    // Each bind resets the color to grey before applying orange, because recycled
                    // views keep the previous color.
                    checkTc.setTextColor(getResources().getColor(R.color.color_b3));
                    if (beanX.isSelect) {
                        checkTc.setTextColor(getResources().getColor(R.color.color_orange));
                    }

                    //设置点击事件
                    checkTc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the chip that is already selected does nothing, so no
                            // duplicate requests are sent.
                            if (rightChildList.get(position).isSelect) {
                                return;
                            }
                            for (int i = 0; i < rightChildList.size(); i++) {
                                if (position == i) {
                                    rightChildList.get(i).isSelect = true;
                                } else {
                                    rightChildList.get(i).isSelect = false;
                                }
                            }
                            notifyDataSetChanged();
                            // rightPositon must be updated before reSetBrand, because the product
                            // query inside reads it to pick the second-level id.
                            rightPositon = position;
                            reSetBrand();
                            getBrand();

                            if (isCategoryShow) {
                                showCategoryLayout();
                            }

                            // Rebuilds the popup chips so their highlight matches the strip.
                            setRightCategoryPopup(rightChildList);
                        }
                    });
                }
            };
            rightTopLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            rightCategoryRecycler.setLayoutManager(rightTopLayoutManager);
            rightCategoryRecycler.setAdapter(rightTopAdapter);
        } else {
            rightTopAdapter.ReplaceAll(rightChildList);
        }
        // Runs on both the create and replace paths, so every new child list refreshes the popup,
        // clears brands and reloads data.
        setRightCategoryPopup(rightChildList);

        reSetBrand();
        getBrand();
        if (isCategoryShow) {
            closeCategory();
        }

    }

    /**
     * Calls the same endpoint as the product list but sends only the two category ids and reads
     * only the brands. The brand choices therefore cover the whole category, whatever sort or
     * brand filter is active.
     */
    private void getBrand() {
        if (mCategoryVos == null || mCategoryVos.size() == 0 || isEmpty(mCategoryVos.get(leftPosition).children)) {
            return;
        }


        Map<String, String> paramsMap = getParamsMap();
        paramsMap.put("ssuCategoryFstid", mCategoryVos.get(leftPosition).id);
        // Uses the rightPositon that the callers have already set for the current selection.
        paramsMap.put("ssuCategorySecid", mCategoryVos.get(leftPosition).children.get(rightPositon).id);

        LogUtil.d("*****:开始获取品牌");
        httpGET("/api/app/merchant/product/category_product_list", paramsMap, new MyRequestCallBack() {
                    @Override
                    public void finish() {
                    }

                    @Override
                    public void error(String error) {
                        super.error(error);
                        noBrandText.setVisibility(View.VISIBLE);
                        brandList = new ArrayList<>();
                        if (brandAdapter != null) {
                            brandAdapter.ReplaceAll(brandList);
                        }
                    }

                    @Override
                    public void succeed(String data) {
                        CommodityListBean productData = JsonUtils.parseJson(data, CommodityListBean.class).data;
                        // Missing brands become an empty list, so the no-brand text shows and the
                        // adapter gets a non-null list.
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

                        // Caps the panel at half the screen height. For example, on a
                        // 1920-pixel-tall screen the cap is 960. A shorter panel gets WRAP_CONTENT
                        // again, so it does not keep an earlier fixed height.
                        if (DensityUtils.getViewHeight(showBrandLayout) > (DensityUtil.getScreenHeight() / 2)) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showBrandLayout.getLayoutParams();
                            layoutParams.height = DensityUtil.getScreenHeight() / 2;
                            showBrandLayout.setLayoutParams(layoutParams);
                        } else {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            showBrandLayout.setLayoutParams(layoutParams);
                        }
                    }
                }
                , false);
    }

    /**
     * Builds the two-column brand grid on brandList; each bind restyles the row from its
     * brandSelect flag.
     */
    private void setBrandAdapter() {
        brandAdapter = new CommonAdapter<CommodityListBean>(activity, R.layout.item_brand, brandList) {
            @Override
            protected void convert(com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder holder, CommodityListBean bean, int position) {
                TextView isSelectText = holder.getView(R.id.itemBrand_checkText);
                TextView showText = holder.getView(R.id.itemBrand_Text);

                // Every bind resets the check mark, weight and color, because recycled rows keep
                // the previous brand's state.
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

        showBrandList.setLayoutManager(new GridLayoutManager(activity, 2));
        showBrandList.setAdapter(brandAdapter);

        brandAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Flips only the tapped brand's flag; no request is sent until the submit button
                // builds ssuBrandIds.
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
     * Empties the wrap layout and inflates one chip per child, highlighting the selected one; each
     * chip's click handler selects that child.
     */
    private void setRightCategoryPopup(List<CategoryBean> children) {
        showCategoryLayout.removeAllViews();
        for (int i = 0, count = children.size(); i < count; i++) {
            View inflate = View.inflate(activity, R.layout.ppp_two_select_right_top_child, null);
            TextView tv_msg = inflate.findViewById(R.id.tv_msg);
            tv_msg.setText(children.get(i).label);

            if (children.get(i).isSelect) {
                tv_msg.setBackgroundResource(R.drawable.shape_all_category_check);
                tv_msg.setTextColor(getResources().getColor(R.color.color_orange));
            } else {
                tv_msg.setBackgroundResource(R.drawable.shape_all_b3_line);
                tv_msg.setTextColor(getResources().getColor(R.color.color_333));
            }

            // Copied into a final local so the click handler keeps this chip's index.
            final int finalI = i;
            tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    for (int j = 0; j < children.size(); j++) {
                        if (finalI == j) {
                            children.get(j).isSelect = true;
                        } else {
                            children.get(j).isSelect = false;
                        }
                    }
                    // Keeps the horizontal strip in step with the popup choice and scrolls it to
                    // the chosen child.
                    rightPositon = finalI;
                    if (rightTopAdapter != null) {
                        rightTopAdapter.ReplaceAll(children);
                    }
                    if (rightTopLayoutManager != null) {
                        rightTopLayoutManager.scrollToPosition(rightPositon);
                    }

                    // Clears the brand filter and reloads products for the new child, then fetches
                    // its brands.
                    reSetBrand();
                    getBrand();


                    // Redraws the chips with the new highlight; the toggle then closes the popup,
                    // which is open while its chips can be tapped.
                    setRightCategoryPopup(children);
                    showCategoryLayout();
                }
            });

            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
            // Margins are 20dp above and 7dp to the right of each chip, converted to pixels.
            layoutParams.setMargins(0, DensityUtil.dip2px((float) 20), DensityUtil.dip2px((float) 7), 0);
            showCategoryLayout.addView(inflate, layoutParams);
        }
    }

    /**
     * Exposes whether the brand panel is open.
     */
    public boolean getBrandShow() {
        return isBrandShow;
    }

    /**
     * Exposes whether the category popup is open.
     */
    public boolean getCategoryShow() {
        return isCategoryShow;
    }

    /**
     * Hides the brand panel at once, without the out-animation, and resets its header text and
     * arrow.
     */
    public void closeBrandGone() {
        isBrandShow = false;

        showBrandLayout.setVisibility(View.GONE);
        showBrandAllLayout.setVisibility(View.GONE);
        fmCategory_brand.setTextColor(getResources().getColor(R.color.color_999));
        fmCategory_brandIcon.setImageResource(R.drawable.arrow_down_icon_11);
    }

    /**
     * Can be called in any state: it only toggles when the panel is open, so the closing animation
     * runs.
     */
    private void closeBrand() {
        if (isBrandShow) {
            showBrandLayout();
        }
    }

    /**
     * Hides the category popup at once, without animation, and restores the down arrow.
     */
    public void closeCategoryGone() {
        isCategoryShow = false;

        showCategoryLayout.setVisibility(View.GONE);
        showCategoryAllLayout.setVisibility(View.GONE);
        iv_right_top_select.setImageResource(R.drawable.arrow_down_icon_11);
    }

    /**
     * Toggles only when the popup is open; when it is closed, this does nothing.
     */
    private void closeCategory() {
        if (isCategoryShow) {
            showCategoryLayout();
        }
    }

    /**
     * Opens the brand panel with the grow animation and highlights its header, or starts the
     * collapse and resets the header.
     */
    private void showBrandLayout() {
        if (!isBrandShow) {
            isBrandShow = true;
            showBrandAllLayout.setVisibility(View.VISIBLE);
            showBrandBackView.setVisibility(View.VISIBLE);
            showBrandLayout.setVisibility(View.VISIBLE);
            showBrandLayout.startAnimation(mScaleAnimation_in);

            fmCategory_brand.setTextColor(getResources().getColor(R.color.color_orange));
            fmCategory_brandIcon.setImageResource(R.drawable.arrow_up_orange_11);

        } else {
            isBrandShow = false;
            // The close listener is created once and reused for later closes.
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
                        // Views are hidden only when the collapse ends, so the animation stays
                        // visible.
                        showBrandLayout.setVisibility(View.GONE);
                        showBrandBackView.setVisibility(View.GONE);
                        showBrandAllLayout.setVisibility(View.GONE);
                    }
                };

            }
            // The brand and category panels share this one out-animation, which holds only one
            // listener at a time. The listener is set right before each start. The category
            // listener also hides a closed brand panel whose listener it replaced.
            mScaleAnimation_out.setAnimationListener(checkBrand_al_out);
            showBrandLayout.startAnimation(mScaleAnimation_out);

            fmCategory_brand.setTextColor(getResources().getColor(R.color.color_999));
            fmCategory_brandIcon.setImageResource(R.drawable.arrow_down_icon_11);
        }
    }


    /**
     * Opens the category popup with the grow animation, or starts its collapse and restores the
     * down arrow.
     */
    private void showCategoryLayout() {
        if (!isCategoryShow) {
            isCategoryShow = true;
            showCategoryAllLayout.setVisibility(View.VISIBLE);
            showCategoryBackView.setVisibility(View.VISIBLE);
            showCategoryLayout.setVisibility(View.VISIBLE);
            showCategoryLayout.startAnimation(mScaleAnimation_in);

            iv_right_top_select.setImageResource(R.drawable.arrow_up_icon_11);

        } else {
            isCategoryShow = false;
            // The close listener is created once and reused for later closes.
            if (checkCategory_al_out == null) {
                checkCategory_al_out = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showCategoryLayout.setVisibility(View.GONE);
                        showCategoryBackView.setVisibility(View.GONE);
                        showCategoryAllLayout.setVisibility(View.GONE);
                        if (!isBrandShow) {
                            showBrandLayout.setVisibility(View.GONE);
                            showBrandBackView.setVisibility(View.GONE);
                            showBrandAllLayout.setVisibility(View.GONE);
                        }

                    }
                };

            }
            mScaleAnimation_out.setAnimationListener(checkCategory_al_out);
            showCategoryLayout.startAnimation(mScaleAnimation_out);

            iv_right_top_select.setImageResource(R.drawable.arrow_down_icon_11);
        }
    }


    //动画效果展开收缩
    private AccelerateInterpolator interpolator;
    private ScaleAnimation mScaleAnimation_out;
    private ScaleAnimation mScaleAnimation_in;
    private Animation.AnimationListener checkBrand_al_out;
    private Animation.AnimationListener checkCategory_al_out;
    private Animation.AnimationListener checkGroup_al_in;
    private LinearLayoutManager rightTopLayoutManager;


    /**
     * Creates the two shared animations once; the panel toggles need them before any panel opens
     * or closes.
     */
    private void loadAnims() {
        if (interpolator == null) {
            interpolator = new AccelerateInterpolator();
        }


        if (mScaleAnimation_out == null) {
            // Scales height from full to zero around the pixel point (0,0), so the view shrinks
            // toward its top edge over 200 ms. fillAfter keeps the collapsed frame until the
            // listener hides the views.
            mScaleAnimation_out = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0f, 0f);
            mScaleAnimation_out.setDuration(200);
            mScaleAnimation_out.setInterpolator(interpolator);
            mScaleAnimation_out.setFillAfter(true);
        }
        if (mScaleAnimation_in == null) {
            // The reverse of the out-animation: height grows from zero downward over 200 ms.
            mScaleAnimation_in = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 0f, 0f);
            mScaleAnimation_in.setDuration(200);
            mScaleAnimation_in.setFillAfter(true);
            mScaleAnimation_in.setInterpolator(interpolator);
        }
    }


    /**
     * Turns off load-more, so the product list is one page that only pull-to-refresh reloads.
     */
    private void loadPtr() {

        fmCategoryRightProductRef.setEnableAutoLoadMore(false);
        fmCategoryRightProductRef.setEnableLoadMore(false);
        fmCategoryRightProductRef.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the products and the brand list for the current selection; the
                // product request's finish callback stops the spinner.
                getCategoryCommodity();
                getBrand();
            }

        });
    }
}
