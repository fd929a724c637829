/*
 * Shows the shopping cart as an expandable list of partner shops, each holding its cart items,
 * with a bottom bar (CartClearing) for the total, a select-all checkbox and a checkout-or-delete
 * action. getCommodity fetches the cart, stores the groups in mAppPartnerListVoList and hands them
 * to disposeData, which resets edit mode and selection, builds or refreshes the adapter and
 * recomputes the total through countNumberPrice. The adapter, the bar listener and the edit button
 * all read and mutate that same list and the isCompile flag, then notify the adapter and recount.
 * Server responses to loads, deletions and quantity changes carry a total count that is broadcast
 * under HomeActivity.numberCartAction when present; checkout hands the selected items to
 * ConfirmOrderActivity and reloads when it returns RESULT_OK.
 */
package com.evnetix.cailgou.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.HomeActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.bean.CartBean;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.listener.CartClearingListener;
import com.evnetix.cailgou.ui.activity.MsWebActivity;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderActivity;
import com.evnetix.cailgou.utils.BigDecimalUtils;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.NumUtils;
import com.evnetix.cailgou.weight.CartClearing;
import com.evnetix.cailgou.weight.xList.TwoXListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class FourFragment extends BaseFragment {

    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipe;

    @ViewInject(R.id.iv_back)
    ImageView iv_back;


    @ViewInject(R.id.expandablelist)
    ExpandableListView expandablelist;

    @ViewInject(R.id.rl_head)
    RelativeLayout rl_head;

    @ViewInject(R.id.tv_edit)
    TextView tv_edit;

    @ViewInject(R.id.error_not_cart_layout)
    LinearLayout error_not_cart_layout;


    @Override
    protected View initView(LayoutInflater inflater) {
        View view = View.inflate(activity, R.layout.fragment_new_four, null);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getCommodity();
        }
    }

    /**
     * True while the cart is in edit (delete) mode. In checkout mode items whose ssuStatus is not
     * "1" cannot be selected; in edit mode any item can, so those items can still be picked for
     * deletion.
     */
    boolean isCompile = false;

    @ViewInject(R.id.cart_clearing)
    CartClearing cartClearing;

    @Override
    protected void addListener() {
        // Inside HomeActivity the back button is hidden. In any other host it sets RESULT_OK
        // before finishing, so a caller that started the host for a result sees success.
        if (activity instanceof HomeActivity) {
            iv_back.setVisibility(View.GONE);
        } else {
            iv_back.setVisibility(View.VISIBLE);
            iv_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.setResult(activity.RESULT_OK);
                    activity.finish();
                }
            });
        }

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared immediately, before getCommodity's request answers.
                swipe.setRefreshing(false);
                getCommodity();
            }
        });

        tv_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode: entering edit mode shows "完成" and switches the bar with
                // setClearingOrDelete(false); leaving shows "编辑" and switches it back with true.
                isCompile = !isCompile;
                if (isCompile) {
                    tv_edit.setText("完成");
                    cartClearing.setClearingOrDelete(false);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    tv_edit.setText("编辑");
                    cartClearing.setClearingOrDelete(true);
                }
                // Leaving edit mode clears the selection of every item whose ssuStatus is not "1",
                // because they may have been ticked for deletion and the checkout path below does
                // not filter by status. Entering edit mode keeps all selections.
                if (!isCompile) {
                    if (isEmpty(mAppPartnerListVoList)) {
                        return;
                    }
                    int countI = mAppPartnerListVoList.size();
                    for (int i = 0; i < countI; i++) {
                        int countK = mAppPartnerListVoList.get(i).appSsuListVoList.size();
                        for (int k = 0; k < countK; k++) {
                            if (!mAppPartnerListVoList.get(i).appSsuListVoList.get(k).ssuStatus.equals("1")) {
                                mAppPartnerListVoList.get(i).appSsuListVoList.get(k).isSelect = false;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });

        // The bar reports its action through clearingPriceAndNum (type 0 deletes, any other type
        // checks out; num and price are not read here) and select-all through clearingCheckBox.
        cartClearing.setCartClearingListener(new CartClearingListener() {
            @Override
            public void clearingPriceAndNum(int type, String num, String price) {
                if (mAppPartnerListVoList == null) {
                    return;
                }
                // tempSelect mirrors the cart shape: one new group bean per partner carrying only
                // partnerId and the items that are selected with a quantity above zero; partners
                // left with no items are dropped. Items are added by reference. Example: partner A
                // with item x (selected, quantity "2") and item y (selected, quantity "0") yields
                // one group holding only x.
                List<CommodityListBean> tempSelect = new ArrayList<>();
                int countI = mAppPartnerListVoList.size();

                for (int i = 0; i < countI; i++) {

                    CommodityListBean commodityListBeanGroup = new CommodityListBean();
                    commodityListBeanGroup.partnerId = mAppPartnerListVoList.get(i).partnerId;
                    commodityListBeanGroup.appSsuListVoList = new ArrayList<>();

                    int countK = mAppPartnerListVoList.get(i).appSsuListVoList.size();
                    for (int k = 0; k < countK; k++) {
                        if (mAppPartnerListVoList.get(i).appSsuListVoList.get(k).isSelect && (Double.parseDouble(mAppPartnerListVoList.get(i).appSsuListVoList.get(k).productNum.quantity) > 0)) {
                            commodityListBeanGroup.appSsuListVoList.add(mAppPartnerListVoList.get(i).appSsuListVoList.get(k));
                        }
                    }
                    if (commodityListBeanGroup.appSsuListVoList.size() >= 1) {
                        tempSelect.add(commodityListBeanGroup);
                    }
                }

                if (type == 0) {

                    // Deletion asks for confirmation first; only the left button ("确定") calls
                    // deleteCommoditys, the other two callbacks do nothing. With nothing selected
                    // a toast asks the user to pick items.
                    if (tempSelect.size() > 0) {
                        DialogUtils.twoDialog(activity, "提示", "您确定要删除购物车中所选中的商品吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {
                                deleteCommoditys(tempSelect);
                            }

                            @Override
                            public void right() {

                            }

                            @Override
                            public void min() {

                            }
                        });
                    } else {
                        toast("请选择要删除的商品");
                    }
                } else { //结算
                    // Checkout wraps the selected groups in a bean's appPartnerListVoList and
                    // passes it as JSON in the "partnerList" extra; request code 1111 is matched
                    // in onActivityResult to reload the cart afterwards.
                    if (tempSelect.size() == 0) {
                        toast("选择需要购买的商品");
                        return;
                    }
                    CommodityListBean commodityListBean = new CommodityListBean();
                    commodityListBean.appPartnerListVoList = tempSelect;
                    startActivityForResult(new Intent(activity, ConfirmOrderActivity.class).putExtra("partnerList", JsonUtils.Object2Json(commodityListBean)), 1111);
                }
            }

            @Override
            public void clearingCheckBox(boolean isAll) {
                if (mAppPartnerListVoList == null) {
                    return;
                }
                int countI = mAppPartnerListVoList.size();
                for (int i = 0; i < countI; i++) {
                    mAppPartnerListVoList.get(i).isSelect = cartClearing.isCheckBox();
                    int countK = mAppPartnerListVoList.get(i).appSsuListVoList.size();
                    for (int k = 0; k < countK; k++) {
                        if (!isCompile) {
                            if (mAppPartnerListVoList.get(i).appSsuListVoList.get(k).ssuStatus.equals("1")) {
                                mAppPartnerListVoList.get(i).appSsuListVoList.get(k).isSelect = isAll;
                            } else {
                                mAppPartnerListVoList.get(i).appSsuListVoList.get(k).isSelect = false;
                            }
                        } else {
                            mAppPartnerListVoList.get(i).appSsuListVoList.get(k).isSelect = isAll;
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                countNumberPrice();
            }
        });

        // Pull-to-refresh is enabled only while firstVisibleItem is 0, so a downward drag in the
        // middle of the list scrolls it instead of starting a reload.
        expandablelist.setOnScrollListener(new TwoXListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                swipe.setEnabled((firstVisibleItem == 0) ? true : false);
            }
        });

        // First load, started once all listeners are in place.
        getCommodity();
    }

    /**
     * Last total formatted by countNumberPrice, always with two decimal places.
     */
    private String commodityPrice;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:
                if (resultCode == activity.RESULT_OK) {
                    getCommodity();
                }
                break;
        }
    }

    /**
     * Flattens every ssuCode from the selected groups into one CartBean and posts them in a single
     * delete request. The success body is parsed as a fresh cart that replaces
     * mAppPartnerListVoList and goes through disposeData, which also leaves edit mode. The count
     * is broadcast here only when the response has totalNum, while disposeData itself broadcasts
     * "0" when the returned cart is empty.
     */
    private void deleteCommoditys(List<CommodityListBean> tempSelect) {
        CartBean cartBean = new CartBean();
        cartBean.ssuCodes = new ArrayList<>();
        int count = tempSelect.size();
        for (int i = 0; i < count; i++) {
            int countK = tempSelect.get(i).appSsuListVoList.size();
            for (int k = 0; k < countK; k++) {
                cartBean.ssuCodes.add(tempSelect.get(i).appSsuListVoList.get(k).ssuCode);
            }
        }
        httpPOST("/api/app/ordercart/delete", JsonUtils.Object2Json(cartBean), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                CommodityListBean listBean = JsonUtils.parseJson(data, CommodityListBean.class).data;
                mAppPartnerListVoList = listBean.appPartnerListVoList;
                disposeData();
                if (listBean.totalNum != null) {
                    Intent intent = new Intent(HomeActivity.numberCartAction);
                    intent.putExtra(HomeActivity.numberCartAction, listBean.totalNum.quantity);
                    activity.sendBroadcast(intent);
                }
            }
        }, true);
    }

    /**
     * Partner groups of the current cart, each with its items in appSsuListVoList; null before the
     * first load. Loads and deletes replace it whole, while the adapter and listeners read it
     * directly and flip isSelect on its beans in place, so selection lives in the data beans
     * rather than in separate state.
     */
    List<CommodityListBean> mAppPartnerListVoList;

    /**
     * Fetches the cart and runs the same replace-then-disposeData path as a delete. When the
     * response has no totalNum, "0" is broadcast instead. Exceptions thrown while applying the
     * response are caught and printed rather than propagating to the callback.
     */
    public void getCommodity() {
        httpGET("/api/app/ordercart/detail", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                CommodityListBean listBean = JsonUtils.parseJson(data, CommodityListBean.class).data;
                try {
                    mAppPartnerListVoList = listBean.appPartnerListVoList;
                    disposeData();
                    Intent intent = new Intent(HomeActivity.numberCartAction);
                    if (listBean != null && listBean.totalNum != null) {
                        intent.putExtra(HomeActivity.numberCartAction, listBean.totalNum.quantity);
                    } else {
                        intent.putExtra(HomeActivity.numberCartAction, "0");
                    }
                    activity.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Created on the first non-empty load in disposeData and only notified on later loads; it
     * stays null until then, hence the null checks before each notify.
     */
    MyexpandableListAdapter adapter;

    private void disposeData() {
        // A reload puts the edit button, the bottom bar and isCompile back into checkout mode.
        isCompile = false;
        tv_edit.setText("编辑");
        cartClearing.setClearingOrDelete(true);
        // When the cart is empty, the empty view is shown, the total is set to "0.00", and a count
        // of "0" is broadcast. The adapter is notified so stale rows are cleared.
        if (mAppPartnerListVoList == null || mAppPartnerListVoList.size() == 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            error_not_cart_layout.setVisibility(View.VISIBLE);
            cartClearing.setCartAllPrice("0.00");
            Intent intent = new Intent(HomeActivity.numberCartAction);
            intent.putExtra(HomeActivity.numberCartAction, "0");
            activity.sendBroadcast(intent);
            return;
        }
        // Each group and each item with ssuStatus "1" takes the bar checkbox state, so after a
        // reload the rows agree with the select-all box; items with any other status are
        // deselected.
        error_not_cart_layout.setVisibility(View.GONE);
        int countI = mAppPartnerListVoList.size();
        for (int i = 0; i < countI; i++) {

            mAppPartnerListVoList.get(i).isSelect = cartClearing.isCheckBox();

            int countK = mAppPartnerListVoList.get(i).appSsuListVoList.size();
            for (int k = 0; k < countK; k++) {
                if (mAppPartnerListVoList.get(i).appSsuListVoList.get(k).ssuStatus.equals("1")) {
                    mAppPartnerListVoList.get(i).appSsuListVoList.get(k).isSelect = cartClearing.isCheckBox();
                } else {
                    mAppPartnerListVoList.get(i).appSsuListVoList.get(k).isSelect = false;
                }
            }
        }

        // The adapter is attached on first use only; invalidate just requests a redraw of the
        // list.
        if (adapter == null) {
            adapter = new MyexpandableListAdapter(activity);
            expandablelist.setAdapter(adapter);
            expandablelist.invalidate();
        } else {
            adapter.notifyDataSetChanged();
        }

        countNumberPrice();

    }

    /**
     * Sums price times quantity over items that are selected, have ssuStatus "1" and a quantity
     * above zero, building BigDecimal values from the string amounts so decimal prices add
     * exactly, then rounds half-up to two places. Example: amount "12.5" × quantity "2" plus
     * "3.333" × "1" gives 28.333, shown as "28.33". A null list passes null to the bar instead of
     * a total.
     */
    private void countNumberPrice() {
        if (mAppPartnerListVoList == null) {
            cartClearing.setCartAllPrice(null);
            return;
        }
        BigDecimal bigDecimal = new BigDecimal("0");
        BigDecimal bigCount = new BigDecimal("0");
        int countI = mAppPartnerListVoList.size();
        for (int i = 0; i < countI; i++) {
            int countK = mAppPartnerListVoList.get(i).appSsuListVoList.size();
            for (int k = 0; k < countK; k++) {
                CommodityListBean commodityListBean = mAppPartnerListVoList.get(i).appSsuListVoList.get(k);
                if (commodityListBean.isSelect && commodityListBean.ssuStatus.equals("1") && Double.parseDouble(commodityListBean.productNum.quantity) > 0) {
                    bigDecimal = bigDecimal.add(new BigDecimal(commodityListBean.ssuSellingPrice.amount).multiply(new BigDecimal(commodityListBean.productNum.quantity)));
                    bigCount = bigCount.add(new BigDecimal(commodityListBean.productNum.quantity));
                }
            }
        }
        commodityPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        cartClearing.setCartAllPrice(commodityPrice);
    }

    /**
     * Reads mAppPartnerListVoList directly instead of holding a copy, so after the field is
     * replaced a notify is enough to show the new data. Groups are partners and children are their
     * cart items.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            if (mAppPartnerListVoList == null)
                return 0;
            return mAppPartnerListVoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // No null check here: the list only asks for groups below getGroupCount, which is 0
            // while the list is null.
            return mAppPartnerListVoList.get(groupPosition).appSsuListVoList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mAppPartnerListVoList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mAppPartnerListVoList.get(groupPosition).appSsuListVoList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every view and listener is rebound below; each listener
            // captures this position's group bean.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_new_four_group, null);
            }

            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            TextView tv_partnerName = (TextView) convertView.findViewById(R.id.tv_partnerName);
            TextView tv_partnerIntegral = (TextView) convertView.findViewById(R.id.tv_partnerIntegral);

            if (mAppPartnerListVoList == null || mAppPartnerListVoList.size() == 0) {
                return convertView;
            }

            final CommodityListBean commodityListBeanGroup = mAppPartnerListVoList.get(groupPosition);

            // The points label appears only when partnerIntegral is above zero; tapping it shows
            // the shop's current points quota in a one-button dialog.
            if (commodityListBeanGroup.partnerIntegral > 0) {
                tv_partnerIntegral.setVisibility(View.VISIBLE);
            } else {
                tv_partnerIntegral.setVisibility(View.GONE);
            }

            tv_partnerIntegral.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.singleDialog(activity, commodityListBeanGroup.partnerName + ":提示", "当前额度：" + commodityListBeanGroup.partnerIntegral + "\n\n" +
                            "购买本店商品可使用积分抵扣，以上是该店铺当前可接受抵扣的积分额度，额度为0后该店铺不再接受积分抵扣。", "确定", null);
                }
            });

            if (commodityListBeanGroup.isSelect) {
                iv_select.setImageResource(R.drawable.order_item_checked);
            } else {
                iv_select.setImageResource(R.drawable.order_item_checked_not);
            }

            // Tapping the shop checkbox flips the group and pushes the new state to its items;
            // outside edit mode items whose ssuStatus is not "1" are set unselected instead, the
            // same rule clearingCheckBox uses.
            iv_select.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    commodityListBeanGroup.isSelect = !commodityListBeanGroup.isSelect;
                    int count = commodityListBeanGroup.appSsuListVoList.size();
                    for (int i = 0; i < count; i++) {
                        if (!isCompile) {
                            if (commodityListBeanGroup.appSsuListVoList.get(i).ssuStatus.equals("1")) {
                                commodityListBeanGroup.appSsuListVoList.get(i).isSelect = commodityListBeanGroup.isSelect;
                            } else {
                                commodityListBeanGroup.appSsuListVoList.get(i).isSelect = false;
                            }
                        } else {
                            commodityListBeanGroup.appSsuListVoList.get(i).isSelect = commodityListBeanGroup.isSelect;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    countNumberPrice();
                }
            });

            // Every bind re-expands its group, so a collapse is undone the next time the group
            // view is bound.
            expandablelist.expandGroup(groupPosition);
            tv_partnerName.setText(commodityListBeanGroup.partnerName);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_new_four_child, null);
            }

            // tv_number is hidden on every bind; the quantity is shown in tv_shop_number.
            convertView.findViewById(R.id.tv_number).setVisibility(View.GONE);

            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            ImageView iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);

            TextView tv_ssuName = (TextView) convertView.findViewById(R.id.tv_ssuName);
            TextView tv_ssuSkuSpecDesc = (TextView) convertView.findViewById(R.id.tv_ssuSkuSpecDesc);

            TextView tv_ssuSellingPrice = (TextView) convertView.findViewById(R.id.tv_ssuSellingPrice);
            ImageView iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
            TextView tv_limitedNum = (TextView) convertView.findViewById(R.id.tv_limitedNum);
            ImageView iv_jia = (ImageView) convertView.findViewById(R.id.iv_jia);

            TextView tv_shop_number = (TextView) convertView.findViewById(R.id.tv_shop_number);

            RelativeLayout rl_sku_one = (RelativeLayout) convertView.findViewById(R.id.rl_sku_one);

            TextView marketPriceTv = (TextView) convertView.findViewById(R.id.tv_marketPrice);

            // Nothing is bound when the list or the group's item list is null, so the recycled
            // view keeps whatever it showed before.
            if (mAppPartnerListVoList == null || mAppPartnerListVoList.get(groupPosition).appSsuListVoList == null) {
                return convertView;
            }
            final CommodityListBean commodityListBeanChild = mAppPartnerListVoList.get(groupPosition).appSsuListVoList.get(childPosition);

            // The market price is shown struck through when present; the strike flag is OR-ed into
            // the paint and not cleared, but the text is set empty when there is no market price.
            if (notEmpty(commodityListBeanChild.ssuMarketPrice)) {
                marketPriceTv.setText("市场价：￥" + NumUtils.getDoubleStr(commodityListBeanChild.ssuMarketPrice.amount));
                marketPriceTv.getPaint().setFlags(marketPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                marketPriceTv.setText("");
            }

            // Tapping the item area opens its detail page in MsWebActivity, with the item's
            // ssuCode placed in the page URL.
            convertView.findViewById(R.id.rl_group).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + commodityListBeanChild.ssuCode)));
                }
            });


            // Items whose ssuStatus is not "1" show the iv_status badge, and further down they
            // also lose the quantity controls in rl_sku_one.
            if (commodityListBeanChild.ssuStatus.equals("1")) {
                iv_status.setVisibility(View.GONE);
            } else {
                iv_status.setVisibility(View.VISIBLE);
            }

            // When limitedNum is null, reading its quantity throws inside the string concatenation
            // and the catch hides the limit label.
            try {
                tv_limitedNum.setVisibility(View.VISIBLE);
                tv_limitedNum.setText("限购:" + commodityListBeanChild.limitedNum.quantity);
            } catch (Exception e) {
                tv_limitedNum.setVisibility(View.GONE);
            }


            // Glide shows default_image while loading and error_image if the load fails.
            Glide.with(activity).load(AppConfig.QiUrl(commodityListBeanChild.ssuImgMain)).apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)).into(iv_image);

            tv_ssuName.setText(commodityListBeanChild.ssuName);

            tv_ssuSkuSpecDesc.setText(commodityListBeanChild.ssuSkuSpecDesc);

            tv_ssuSellingPrice.setText(NumUtils.getSpannable(context, 11, 14, "线上价：￥" + commodityListBeanChild.ssuSellingPrice.amount));

            tv_shop_number.setText(commodityListBeanChild.productNum.quantity + "");

            if (commodityListBeanChild.ssuStatus.equals("1")) {
                rl_sku_one.setVisibility(View.VISIBLE);
            } else {
                rl_sku_one.setVisibility(View.GONE);
            }

            // Tapping the quantity opens an input dialog whose maximum is limitedNum when set,
            // otherwise ssuSellingAvailableNum; the entered string is passed to addCart as it is.
            tv_shop_number.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String maxNumber;
                    if (commodityListBeanChild.limitedNum == null) {
                        maxNumber = commodityListBeanChild.ssuSellingAvailableNum.quantity;
                    } else {
                        maxNumber = commodityListBeanChild.limitedNum.quantity;
                    }

                    DialogUtils.cartNumberEditMsg(activity, "修改购买数量:" + commodityListBeanChild.ssuName, maxNumber, "请输入购买数量", commodityListBeanChild.productNum.quantity, new DialogUtils.EditMsgCallBack() {
                        @Override
                        public void editMsgCallBack(String s) {
                            addCart(s, commodityListBeanChild.ssuCode, tv_shop_number, iv_jian, commodityListBeanChild.productNum);
                        }
                    });
                }
            });

            // Outside edit mode an item with a status other than "1" shows the forbidden icon
            // whatever its isSelect; in edit mode every item shows a plain checked or unchecked
            // box so it can be picked for deletion.
            if (!isCompile) {
                if (commodityListBeanChild.isSelect) {
                    if (commodityListBeanChild.ssuStatus.equals("1")) {
                        iv_select.setImageResource(R.drawable.order_item_checked);
                    } else {
                        iv_select.setImageResource(R.mipmap.icon_new_four_jinzhi);
                    }
                } else {
                    if (commodityListBeanChild.ssuStatus.equals("1")) {
                        iv_select.setImageResource(R.drawable.order_item_checked_not);
                    } else {
                        iv_select.setImageResource(R.mipmap.icon_new_four_jinzhi);
                    }
                }
            } else {
                if (commodityListBeanChild.isSelect) {
                    iv_select.setImageResource(R.drawable.order_item_checked);
                } else {
                    iv_select.setImageResource(R.drawable.order_item_checked_not);
                }
            }
            iv_select.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection toggles only in edit mode or for items with ssuStatus "1";
                    // otherwise a toast names the item as delisted. Deselecting scans the group,
                    // and since this item is now unselected the scan ends false, clearing the shop
                    // checkbox. Selecting leaves the shop flag as it was. The icon is set
                    // directly, then the full notify and recount follow.
                    if (isCompile || commodityListBeanChild.ssuStatus.equals("1")) {
                        commodityListBeanChild.isSelect = !commodityListBeanChild.isSelect;
                        if (!commodityListBeanChild.isSelect) {
                            iv_select.setImageResource(R.drawable.order_item_checked_not);
                            boolean tempFlag = true;
                            int count = mAppPartnerListVoList.get(groupPosition).appSsuListVoList.size();
                            for (int i = 0; i < count; i++) {
                                if (!mAppPartnerListVoList.get(groupPosition).appSsuListVoList.get(i).isSelect) {
                                    tempFlag = false;
                                    break;
                                }
                            }
                            mAppPartnerListVoList.get(groupPosition).isSelect = tempFlag;
                        } else {
                            iv_select.setImageResource(R.drawable.order_item_checked);
                        }
                        notifyDataSetChanged();
                        countNumberPrice();
                    } else {
                        toast(commodityListBeanChild.ssuName + " 已下架请删除");
                    }

                }
            });

            final ImageView finalIv_jian = iv_jian;
            iv_jia.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus adds one to the current quantity and sends it if it stays within
                    // limitedNum, or ssuSellingAvailableNum when there is no limit; otherwise it
                    // toasts and sends the maximum. Example: quantity "3" with limit "5" sends
                    // "4.0"; quantity "5" gives 6.0, above 5, so "5.0" is sent. Values go out
                    // through String.valueOf(double), hence the ".0".
                    double productNum = BigDecimalUtils.add(new BigDecimal(commodityListBeanChild.productNum.quantity), new BigDecimal(1));
                    double maxNumber;
                    if (commodityListBeanChild.limitedNum == null) {
                        maxNumber = Double.parseDouble(commodityListBeanChild.ssuSellingAvailableNum.quantity);
                    } else {
                        maxNumber = Double.parseDouble(commodityListBeanChild.limitedNum.quantity);
                    }
                    if (productNum <= maxNumber) {
                        addCart(String.valueOf(productNum), commodityListBeanChild.ssuCode, tv_shop_number, finalIv_jian, commodityListBeanChild.productNum);
                    } else {
                        toast("已到最大购买数量");
                        addCart(String.valueOf(maxNumber), commodityListBeanChild.ssuCode, tv_shop_number, finalIv_jian, commodityListBeanChild.productNum);
                    }
                }
            });

            iv_jian.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus only sends a result above zero: quantity "2" sends "1.0", while
                    // quantity "1" gives 0 and just shows a toast.
                    double subtract = BigDecimalUtils.subtract(new BigDecimal(commodityListBeanChild.productNum.quantity), new BigDecimal(1));
                    if (subtract > 0) {
                        addCart(String.valueOf(subtract), commodityListBeanChild.ssuCode, tv_shop_number, finalIv_jian, commodityListBeanChild.productNum);
                    } else {
                        toast("不能在减少了哟！");
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * 修改购物车商品数量
     */
    private void addCart(final String productNum, String ssuCode, final TextView tv_shop_number, final ImageView iv_jian, final CommodityListBean obejctNum) {
        // Posts the new quantity for one ssuCode. Only the succeed callback updates the item bean,
        // the label and the total, so nothing on screen changes unless the server accepts the
        // request.
        CartBean cartBean = new CartBean();
        cartBean.productNum = productNum + "";
        cartBean.ssuCode = ssuCode;
        httpPOST("/api/app/ordercart/up_and_down", JsonUtils.Object2Json(cartBean), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // The check covers both the plain "0" form and the "0.0" that
                // String.valueOf(double) produces; a zero quantity hides the minus button and the
                // number.
                if (productNum.equals("0") || productNum.equals("0.0")) {
                    iv_jian.setVisibility(View.GONE);
                    tv_shop_number.setVisibility(View.GONE);
                } else {
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                }
                // obejctNum is the item's own productNum bean, so writing the quantity here keeps
                // countNumberPrice and later plus or minus taps in step without reloading the
                // cart.
                obejctNum.quantity = productNum + "";
                tv_shop_number.setText(productNum + "");
                countNumberPrice();
                // The response's totalNum is broadcast as the new cart count.
                CommodityListBean listBean = JsonUtils.parseJson(data, CommodityListBean.class).data;
                Intent intent = new Intent(HomeActivity.numberCartAction);
                intent.putExtra(HomeActivity.numberCartAction, listBean.totalNum.quantity);
                activity.sendBroadcast(intent);
            }
        }, true);
    }

}
