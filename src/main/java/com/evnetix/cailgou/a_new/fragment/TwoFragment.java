/*
 * Shows a two-level product category browser: a left list of top-level categories, a top-right
 * strip of the selected category's sub-categories, and a product list below. getCategory fetches
 * the category tree, and leftPosition/rightPositon index the chosen category and sub-category. The
 * isSelect flags on the beans mirror those indexes so the adapters and strip can draw the
 * selection. Every way of changing the selection (left menu tap, strip tap, popup chip, pull down
 * or up) ends in initRightTop, which redraws the strip and calls getCategoryCommodity. That call
 * requests products for the pair using the current sortWord and sortType, and each sort tab
 * changes those fields and fetches again.
 */
package com.evnetix.cailgou.a_new.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.activity.commodity.CommoditySearchActivity;
import com.evnetix.cailgou.a_new.adapter.CommodityTwoListAdapter;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.base.BaseFragment;
import com.evnetix.cailgou.a_new.bean.CategoryBean;
import com.evnetix.cailgou.a_new.bean.CommodityListBean;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.view.LinearLineWrapLayout;
import com.evnetix.cailgou.view.xList.TwoXListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TwoFragment extends BaseFragment {
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.lv_left)
    ListView lv_left;
    @ViewInject(R.id.ll_right_top)
    LinearLayout ll_right_top;
    @ViewInject(R.id.rl_head)
    RelativeLayout rl_head;
    @ViewInject(R.id.xLv)
    TwoXListView xLv;
    @ViewInject(R.id.tv_ssuId)
    TextView tv_ssuId;
    @ViewInject(R.id.tv_shelfTime)
    TextView tv_shelfTime;
    @ViewInject(R.id.tv_dateSkuSaleCount)
    TextView tv_dateSkuSaleCount;
    @ViewInject(R.id.tv_ssuSellingPrice)
    TextView tv_ssuSellingPrice;
    /**
     * Index into mCategoryVos of the selected top-level category.
     */
    int leftPosition = 0;
    /**
     * Index into the children of mCategoryVos.get(leftPosition) for the selected sub-category.
     */
    int rightPositon = 0;
    LeftMenuAdapter leftMenuAdapter;
    /**
     * Holds the popup only while it is showing; its dismiss listener sets it back to null.
     */
    PopupWindow popupWindow;
    /**
     * Stays null until the first category response arrives; handlers that find it null call
     * getCategory again instead of navigating.
     */
    List<CategoryBean> mCategoryVos;
    /**
     * Sent as the sortWord request parameter; starts on the ssuId tab.
     */
    String sortWord = "ssuId";
    /**
     * Is null, "asc" or "desc"; only the price tab sets it to a non-null value, so other tabs send
     * no sortType.
     */
    public String sortType = null;

    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(mActivity, R.layout.fragment_new_two, null);
    }


    /**
     * Each sort tab stores its field name in sortWord, then chanButtom recolours the tabs and
     * reloads products; the last id opens the sub-category popup instead.
     */
    @Event({R.id.tv_ssuId, R.id.tv_shelfTime, R.id.tv_dateSkuSaleCount, R.id.tv_ssuSellingPrice, R.id.iv_right_top_select})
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
            case R.id.iv_right_top_select:
                showRightTopPPP();
                break;
        }
    }

    /**
     * Builds a popup of chips for the current category's children and dims the activity window to
     * half alpha while it shows; the dismiss listener restores full alpha.
     */
    private void showRightTopPPP() {
        View view = View.inflate(mActivity, R.layout.ppp_new_two_select_right_top, null);
        LinearLineWrapLayout ll_group = (LinearLineWrapLayout) view.findViewById(R.id.ll_group);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Needs mCategoryVos loaded; the chips come from the category at leftPosition, so they
        // match the strip.
        initSelectRightTop(ll_group, mCategoryVos.get(leftPosition).children);
        // The popup is 270dp wide and is anchored 90dp to the right of the header's left edge.
        popupWindow = new PopupWindow(view, DensityUtil.dip2px(270), LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set so that touches outside the popup can dismiss it, together
        // with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(rl_head, DensityUtil.dip2px(90), 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
                // Cleared so that a later popup is created fresh.
                popupWindow = null;
            }
        });
    }

    /**
     * Colours the tab matching sortWord with heise and the rest with liu9. Choosing ssuId,
     * shelfTime or dateSkuSaleCount also runs clearPrice, which drops any price direction.
     * Choosing price cycles sortType: null gives asc (icon _2), asc gives desc (icon _3), and desc
     * gives asc again. So three taps from another tab give asc, desc, asc.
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
        // Runs on every tab tap, including a tap on the tab already selected, so each tap
        // refetches.
        getCategoryCommodity();
    }

    /**
     * Puts sortType back to null so the next price tap starts at "asc", and shows the neutral icon
     * _1 on the price tab.
     */
    private void clearPrice() {
        sortType = null;
        Drawable drawableRight = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_1);
        drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
        tv_ssuSellingPrice.setCompoundDrawables(null, null, drawableRight, null);
        tv_ssuSellingPrice.setBackgroundColor(getResources().getColor(R.color.baise));

    }

    /**
     * Wires the search button, turns on both pull gestures, and starts the first category fetch.
     */
    @Override
    protected void addListener() {

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CommoditySearchActivity.class));
            }
        });

        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        // Pulling down moves to the previous sub-category, pulling up to the next one
        xLv.setXListViewListener(new TwoXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The indicator is stopped at once because a pull does not reload the same list;
                // it moves to a neighbouring sub-category.
                xLv.stopRefresh();
                if (mCategoryVos == null) {
                    getCategory();
                    return;
                }

                // Steps back one sub-category, crossing into the previous category's last child
                // when needed; e.g. left=2,right=0 becomes left=1,right=size-1 of category 1. At
                // left=0,right=0 it shows a toast and changes nothing.
                if (rightPositon > 0) {
                    rightPositon--;
                } else {
                    if (leftPosition > 0) {
                        leftPosition--;
                        rightPositon = mCategoryVos.get(leftPosition).children.size() - 1;
                    } else {
                        toast("没有更多分类了");
                        return;
                    }
                }

                // Clears every flag in the tree and then sets only the new pair, so exactly one
                // category and one child end up marked.
                int countI = mCategoryVos.size();
                for (int i = 0; i < countI; i++) {
                    mCategoryVos.get(i).isSelect = false;
                    if (mCategoryVos.get(i).children != null && mCategoryVos.get(i).children.size() > 0) {
                        int countJ = mCategoryVos.get(i).children.size();
                        for (int j = 0; j < countJ; j++) {
                            mCategoryVos.get(i).children.get(j).isSelect = false;
                        }
                    }
                }
                mCategoryVos.get(leftPosition).isSelect = true;
                mCategoryVos.get(leftPosition).children.get(rightPositon).isSelect = true;
                leftMenuAdapter.notifyDataSetChanged();
                // Redraws the strip for the new pair and fetches its products.
                initRightTop();
            }

            @Override
            public void onLoadMore() {
                xLv.stopLoadMore();
                if (mCategoryVos == null) {
                    getCategory();
                    return;
                }

                // Steps forward; e.g. in a category with 3 children, right=2 moves to the next
                // category with right=0. Past the last child of the last category it shows a toast
                // and stops.
                if (rightPositon < mCategoryVos.get(leftPosition).children.size() - 1) {
                    rightPositon++;

                } else {
                    if (leftPosition < mCategoryVos.size() - 1) {
                        leftPosition++;
                        rightPositon = 0;
                    } else {
                        toast("没有更多分类商品了");
                        return;
                    }
                }

                // Same reset of every flag as in onRefresh, so only the new pair stays selected.
                int countI = mCategoryVos.size();
                for (int i = 0; i < countI; i++) {
                    mCategoryVos.get(i).isSelect = false;
                    if (mCategoryVos.get(i).children != null && mCategoryVos.get(i).children.size() > 0) {
                        int countJ = mCategoryVos.get(i).children.size();
                        for (int j = 0; j < countJ; j++) {
                            mCategoryVos.get(i).children.get(j).isSelect = false;
                        }
                    }
                }
                mCategoryVos.get(leftPosition).isSelect = true;
                mCategoryVos.get(leftPosition).children.get(rightPositon).isSelect = true;
                leftMenuAdapter.notifyDataSetChanged();
                initRightTop();

            }
        });

        // Starts the first fetch; the strip and products follow from its callback.
        getCategory();
    }

    /**
     * Requests the category tree. On success it selects the first category and its first child,
     * binds a new left adapter, and calls initRightTop, which also loads that pair's products.
     */
    private void getCategory() {
        getNetData("/api/app/merchant/product/query_category_list", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // The inherited isPrepared flag is set on any successful response, even an empty
                // one.
                isPrepared = true;
                mCategoryVos = JsonUtils.parseJson(info_data, CategoryBean.class).data.categoryVos;
                // An empty or null result shows a toast and returns, leaving the previous adapter
                // and strip on screen while mCategoryVos already holds the new result.
                if (mCategoryVos == null || mCategoryVos.size() == 0) {
                    toast("分类数据为空");
                    return;
                }
                // rightPositon is reset only when the first category has children; otherwise it
                // keeps its previous value.
                leftPosition = 0;
                mCategoryVos.get(leftPosition).isSelect = true;
                if (mCategoryVos.get(leftPosition).children != null && mCategoryVos.get(leftPosition).children.size() > 0) {
                    rightPositon = 0;
                    mCategoryVos.get(leftPosition).children.get(rightPositon).isSelect = true;
                }
                // Every fetch binds a new adapter to the newly fetched list.
                if (leftMenuAdapter == null) {
                    leftMenuAdapter = new LeftMenuAdapter(mActivity, mCategoryVos);
                    lv_left.setAdapter(leftMenuAdapter);
                } else {
                    leftMenuAdapter = new LeftMenuAdapter(mActivity, mCategoryVos);
                    lv_left.setAdapter(leftMenuAdapter);
                }
                initRightTop();
            }
        });
    }

    /**
     * Loads products for the selected pair. With no categories it shows a toast and fetches the
     * categories again. If the selected category has no children it returns without a request, so
     * the previous product list stays.
     */
    private void getCategoryCommodity() {
        if (mCategoryVos == null || mCategoryVos.size() == 0) {
            toast("没有可用的分类,正在重新获取");
            getCategory();
            return;
        }
        if (mCategoryVos.get(leftPosition).children == null || mCategoryVos.get(leftPosition).children.size() == 0) {
            return;
        }
        Map<String, String> paramsMap = getParamsMap();
        // The ids of the first-level and second-level categories identify the pair to the server.
        paramsMap.put("ssuCategoryFstid", mCategoryVos.get(leftPosition).id);
        paramsMap.put("ssuCategorySecid", mCategoryVos.get(leftPosition).children.get(rightPositon).id);
        if (!TextUtils.isEmpty(sortWord)) {
            paramsMap.put("sortWord", sortWord);
        }
        // sortType is added only when the price tab has set it, so the other tabs send only
        // sortWord.
        if (!TextUtils.isEmpty(sortType)) {
            paramsMap.put("sortType", sortType);
        }

        getNetData("/api/app/merchant/product/category_product_list", paramsMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {

                // Both indicators are stopped here as well, since this callback can follow either
                // pull gesture.
                xLv.stopRefresh();
                xLv.stopLoadMore();

                // Only pageInfo.list is used; a null list becomes empty so the adapter still
                // replaces the old rows.
                List<CommodityListBean> list = JsonUtils.parseJson(data, CommodityListBean.class).data.pageInfo.list;
                if (list == null) {
                    list = new ArrayList<>();
                }

                // A new adapter is bound on every response, so the list shows only the latest
                // result.
                xLv.setAdapter(new CommodityTwoListAdapter(((BaseActivity) mActivity), list));
            }
        });
    }

    /**
     * Rebuilds the strip from the selected category's children, showing the selected child in
     * orange and the rest in grey. It always ends by fetching products, so every call also reloads
     * the list. With no children the strip is left empty and the fetch returns early.
     */
    private void initRightTop() {
        ll_right_top.removeAllViews();
        int count = mCategoryVos.get(leftPosition).children == null ? 0 : mCategoryVos.get(leftPosition).children.size();
        for (int i = 0; i < count; i++) {
            View inflate = View.inflate(mActivity, R.layout.item_new_two_right_top_tv, null);
            final TextView tv = (TextView) inflate.findViewById(R.id.tv);
            tv.setText(mCategoryVos.get(leftPosition).children.get(i).label);
            if (mCategoryVos.get(leftPosition).children.get(i).isSelect) {
                tv.setTextColor(0xffff4400);
            } else {
                tv.setTextColor(0xff666666);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ll_right_top.addView(inflate, layoutParams);

            // Copies the loop index into a final variable so each listener keeps its own position.
            final int finalI = i;
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A strip tap clears the flags in the current category, selects the tapped
                    // child, and calls initRightTop again, which redraws the strip and refetches.
                    int countJ = mCategoryVos.get(leftPosition).children.size();
                    for (int j = 0; j < countJ; j++) {
                        mCategoryVos.get(leftPosition).children.get(j).isSelect = false;
                    }
                    rightPositon = finalI;
                    mCategoryVos.get(leftPosition).children.get(rightPositon).isSelect = true;
                    initRightTop();
                }
            });
        }
        getCategoryCommodity();
    }

    /**
     * Fills the popup with one chip per child: the selected chip is bold orange on a bordered
     * background, and the others are dark grey. Tapping a chip updates the flags and rightPositon,
     * redraws the chips, updates the strip and products through initRightTop, then closes the
     * popup.
     */
    private void initSelectRightTop(final LinearLineWrapLayout ll_group, final List<CategoryBean> children) {
        ll_group.removeAllViews();
        int count = children.size();
        for (int i = 0; i < count; i++) {
            View inflate = View.inflate(mActivity, R.layout.ppp_two_select_right_top_child, null);
            final TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
            TextPaint tp = tv_msg.getPaint();
            tv_msg.setText(children.get(i).label);
            if (children.get(i).isSelect) {
                tv_msg.setBackgroundResource(R.drawable.rectangle_border_ff7328_fff8f5);
                tv_msg.setTextColor(0xFFff7328);
                tp.setFakeBoldText(true);
            } else {
                tv_msg.setBackgroundResource(R.drawable.rectangle_f0f0f0_min);
                tv_msg.setTextColor(0xff333333);
                tp.setFakeBoldText(false);
            }
            final int finalI = i;
            tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int countJ = children.size();
                    for (int j = 0; j < countJ; j++) {
                        children.get(j).isSelect = false;
                    }
                    children.get(finalI).isSelect = true;
                    rightPositon = finalI;
                    // Redraws the chips so that the new selection style shows.
                    initSelectRightTop(ll_group, children);

                    ll_group.scrollTo(tv_msg.getHeight() * finalI, 0);
                    initRightTop();
                    // Dismissing runs the listener set in showRightTopPPP, which restores the
                    // window alpha and clears popupWindow.
                    popupWindow.dismiss();
                }
            });
            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each chip gets a 20dp top margin and a 7dp right margin inside the wrapping layout.
            layoutParams.setMargins(0, DensityUtil.dip2px(20), DensityUtil.dip2px(7), 0);
            ll_group.addView(inflate, layoutParams);
        }
    }


    /**
     * Draws the top-level categories. It is built over mCategoryVos itself, so flag changes made
     * elsewhere show after notifyDataSetChanged.
     */
    private class LeftMenuAdapter extends LVBaseAdapter<CategoryBean> {


        public LeftMenuAdapter(Context context, List<CategoryBean> list) {
            super(context, list);

        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every attribute is set again below for the current
            // position.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_new_two_menu_left, null);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            tv.setText(list.get(position).label);
            // The selected row shows the select icon on a baise background; other rows drop the
            // icon and use f6f6f6.
            if (list.get(position).isSelect) {
                Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_new_two_select);
                drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                tv.setCompoundDrawables(drawableLeft, null, null, null);
                tv.setBackgroundColor(getResources().getColor(R.color.baise));
            } else {
                tv.setCompoundDrawables(null, null, null, null);
                tv.setBackgroundColor(getResources().getColor(R.color.f6f6f6));
            }


            // The listener is replaced on each bind so that it captures the row's current
            // position.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the old selection needs clearing, since leftPosition points at the one
                    // flagged category; it is cleared before leftPosition is overwritten.
                    list.get(leftPosition).isSelect = false;
                    leftPosition = position;
                    list.get(position).isSelect = true;
                    notifyDataSetChanged();

                    // Resets the new category's children and selects its first one, then
                    // initRightTop shows that strip and loads its products.
                    int count = list.get(position).children.size();
                    for (int i = 0; i < count; i++) {
                        list.get(position).children.get(i).isSelect = false;
                    }
                    rightPositon = 0;
                    list.get(position).children.get(rightPositon).isSelect = true;
                    initRightTop();
                }
            });
            return convertView;
        }


    }

}
