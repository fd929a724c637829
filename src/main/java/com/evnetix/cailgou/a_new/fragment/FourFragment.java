/*
 * Shows the shopping cart as an expandable list of shops (groups) and their items (children), and
 * lets the user select, re-quantify, delete or check out items. getCommodity and deleteCommoditys
 * fetch the cart and replace mAppPartnerListVoList, the one list every handler and the inner
 * adapter read and mutate in place. disposeData then resets the selection flags, binds or
 * refreshes the adapter and calls countNumberPrice, which pushes the selected total to the
 * CartClearing bar. isCompile switches between a checkout mode, where only items whose ssuStatus
 * is "1" may be selected, and an edit mode, where any item may be selected.
 */
package com.evnetix.cailgou.a_new.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.HomeActivity;
import com.evnetix.cailgou.a_new.MsWebActivity;
import com.evnetix.cailgou.a_new.activity.commodity.ConfirmOrderActivity;
import com.evnetix.cailgou.a_new.base.BaseFragment;
import com.evnetix.cailgou.a_new.bean.CartBean;
import com.evnetix.cailgou.a_new.bean.CommodityListBean;
import com.evnetix.cailgou.a_new.bean.CommodityListBeanChild;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.cart.CartClearingListener;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.view.CartClearing;
import com.evnetix.cailgou.view.xList.TwoXListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class FourFragment extends BaseFragment {
    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipe;
    @ViewInject(R.id.expandablelist)
    ExpandableListView expandablelist;

    /**
     * Created lazily by disposeData on the first non-empty load and reused afterwards, so it may
     * still be null when the edit or select-all handlers run.
     */
    MyexpandableListAdapter adapter;

    /**
     * Cart contents as returned by the server: each element is a shop whose appSsuListVoList holds
     * its items; selection flags are kept on these same objects.
     */
    List<CommodityListBean> mAppPartnerListVoList;
    @ViewInject(R.id.cart_clearing)
    CartClearing cartClearing;

    /**
     * Last computed total price and total quantity, both as strings with two decimals, written
     * only by countNumberPrice.
     */
    String commodityPrice;
    String commodityCount;
    @ViewInject(R.id.error_not_cart_layout)
    LinearLayout error_not_cart_layout;
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;//编辑按钮
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.rl_head)
    RelativeLayout rl_head;

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflates the fragment layout without a parent; BaseFragment handles the rest of the view
        // setup.
        return View.inflate(mActivity, R.layout.fragment_new_four, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getCommodity();
        }
    }

    @Override
    protected void addListener() {

        // Inside HomeActivity the cart is a tab, so the back arrow is hidden; in any other host it
        // finishes that activity.
        if (mActivity instanceof HomeActivity) {
            iv_back.setVisibility(View.GONE);
        } else {
            iv_back.setVisibility(View.VISIBLE);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than when the request ends; getCommodity's
                // own loading indicator is left to getNetData.
                swipe.setRefreshing(false);
                getCommodity();
            }
        });
        //编辑
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between edit mode (label "完成") and checkout mode (label "编辑") and
                // switches the bottom bar's mode accordingly.
                isCompile = !isCompile;//编辑了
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

                // On leaving edit mode, items whose ssuStatus is not "1" are unselected, because
                // edit mode lets them be selected for deletion but checkout mode must not include
                // them.
                if (!isCompile) {
                    if (mAppPartnerListVoList != null) {
                        int countI = mAppPartnerListVoList.size();
                        for (int i = 0; i < countI; i++) {//判断每家店铺的选中方式
                            int countK = mAppPartnerListVoList.get(i).appSsuListVoList.size();
                            for (int k = 0; k < countK; k++) {
                                if (!mAppPartnerListVoList.get(i).appSsuListVoList.get(k).ssuStatus.equals("1")) {
                                    mAppPartnerListVoList.get(i).appSsuListVoList.get(k).isSelect = false;
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        });
        cartClearing.setCartClearingListener(new CartClearingListener() {
            @Override
            public void clearingPriceAndNum(int type, String num, String price) {
                if (mAppPartnerListVoList != null) {
                    // Builds a filtered copy: one new group per shop carrying only partnerId and
                    // the selected items; the item objects themselves are shared with the live
                    // list, not copied.
                    List<CommodityListBean> tempSelect = new ArrayList<>();

                    int countI = mAppPartnerListVoList.size();

                    for (int i = 0; i < countI; i++) {
                        CommodityListBean commodityListBeanGroup = new CommodityListBean();
                        commodityListBeanGroup.partnerId = mAppPartnerListVoList.get(i).partnerId;
                        commodityListBeanGroup.appSsuListVoList = new ArrayList();
                        int countK = mAppPartnerListVoList.get(i).appSsuListVoList.size();
                        for (int k = 0; k < countK; k++) {
                            // An item counts only if selected and its quantity, truncated to int,
                            // is above zero; e.g. quantity "0.5" becomes 0 and is left out.
                            if (mAppPartnerListVoList.get(i).appSsuListVoList.get(k).isSelect && ((int) Double.parseDouble(mAppPartnerListVoList.get(i).appSsuListVoList.get(k).productNum.quantity)) > 0) {
                                commodityListBeanGroup.appSsuListVoList.add(mAppPartnerListVoList.get(i).appSsuListVoList.get(k));
                            }
                        }

                        // Shops with no qualifying item are dropped, so tempSelect is empty
                        // exactly when nothing usable is selected.
                        if (commodityListBeanGroup.appSsuListVoList.size() >= 1) {
                            tempSelect.add(commodityListBeanGroup);
                        }
                    }


                    // type 0 deletes after a confirmation dialog whose left() callback performs
                    // the deletion and whose other callbacks do nothing; any other type goes to
                    // order confirmation.
                    if (type == 0) {//删除商品
                        if (tempSelect.size() > 0) {
                            DialogUtils.twoDialog(mActivity, "提示", "您确定要删除购物车中所选中的商品吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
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
                    } else {//提交
                        if (tempSelect.size() == 0) {
                            toast("选择需要购买的商品");
                        } else {
                            // The selection is wrapped in a fresh bean's appPartnerListVoList and
                            // sent under the key "commodityListBean"; request code 1111 is matched
                            // in onActivityResult to reload the cart.
                            CommodityListBean commodityListBean = new CommodityListBean();
                            commodityListBean.appPartnerListVoList = tempSelect;
                            startActivityForResult(new Intent(mActivity, ConfirmOrderActivity.class).putExtra("commodityListBean", commodityListBean), 1111);
                        }

                    }
                }
            }

            @Override
            public void clearingCheckBox(boolean isAll) {
                // The shop flags follow cartClearing.isCheckBox() while item flags follow isAll;
                // in checkout mode items whose ssuStatus is not "1" are forced to false, in edit
                // mode every item takes isAll.
                if (mAppPartnerListVoList != null) {
                    int countI = mAppPartnerListVoList.size();
                    for (int i = 0; i < countI; i++) {//判断每家店铺的选中方式
                        mAppPartnerListVoList.get(i).isSelect = cartClearing.isCheckBox();
                        int countK = mAppPartnerListVoList.get(i).appSsuListVoList.size();
                        for (int k = 0; k < countK; k++) {
                            if (!isCompile) {//非编辑模式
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
            }
        });

        // Pull-to-refresh is enabled only while the first row is visible, so scrolling up inside
        // the list does not trigger a reload.
        expandablelist.setOnScrollListener(new TwoXListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                swipe.setEnabled(firstVisibleItem == 0);
            }
        });

        // Initial load once all listeners are in place, so disposeData can use the bar and the
        // list safely.
        getCommodity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the order screen started with request code 1111 reports RESULT_OK, to
        // show the cart after the order consumed items.
        if (requestCode == 1111 && mActivity.RESULT_OK == resultCode) {
            getCommodity();
        }
    }

    /**
     * Flattens every selected item's ssuCode into one CartBean list and posts it as JSON in the
     * "ao" parameter; the response holds the remaining cart, which replaces the local list.
     */
    private void deleteCommoditys(List<CommodityListBean> tempSelect) {
        CartBean cartBean = new CartBean();
        cartBean.ssuCodes = new ArrayList();
        int count = tempSelect.size();
        for (int i = 0; i < count; i++) {
            int countK = tempSelect.get(i).appSsuListVoList.size();
            for (int k = 0; k < countK; k++) {
                cartBean.ssuCodes.add(tempSelect.get(i).appSsuListVoList.get(k).ssuCode);
            }
        }

        getNetData(HttpMethod.POST, "/api/app/ordercart/delete", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // The remaining cart is rebound through disposeData, which also resets every
                // selection flag.
                CommodityListBean data = JsonUtils.parseJson(info_data, CommodityListBean.class).data;
                mAppPartnerListVoList = data.appPartnerListVoList;
                disposeData();
                try {
                    // Broadcasts the new cart total so HomeActivity can update its badge; a
                    // failure here is only logged and does not undo the refresh.
                    Intent intent = new Intent(HomeActivity.numberCartAction);
                    intent.putExtra(HomeActivity.numberCartAction, data.totalNum.quantity);
                    mActivity.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "ao", JsonUtils.Object2Json(cartBean));
    }

    //    获取购物车数量
    public void getCommodity() {
        // Loads the full cart; on success the list is replaced wholesale and redrawn, discarding
        // any local selection state.
        getNetData(HttpMethod.GET, "/api/app/ordercart/detail", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                CommodityListBean data = JsonUtils.parseJson(info_data, CommodityListBean.class).data;
                // If the response has no data or totalNum, the resulting exception is caught and
                // logged, leaving the previous list shown.
                try {
                    mAppPartnerListVoList = data.appPartnerListVoList;
                    disposeData();
                    Intent intent = new Intent(HomeActivity.numberCartAction);
                    intent.putExtra(HomeActivity.numberCartAction, data.totalNum.quantity);
                    mActivity.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, null, null, true);
    }

    /**
     * Shows the empty-cart layout for a null or empty list; otherwise hides it and resets
     * selections to match the bar's checkbox.
     */
    private void disposeData() {
        if (mAppPartnerListVoList == null || mAppPartnerListVoList.size() == 0) {
            error_not_cart_layout.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // For an empty cart the total is shown as "0.00" and a count of 0 is broadcast, even
            // though getCommodity broadcasts the server total right after.
            cartClearing.setCartAllPrice("0.00");
            Intent intent = new Intent(HomeActivity.numberCartAction);
            intent.putExtra(HomeActivity.numberCartAction, 0);
            mActivity.sendBroadcast(intent);
        } else {
            error_not_cart_layout.setVisibility(View.GONE);
            int countI = mAppPartnerListVoList.size();
            for (int i = 0; i < countI; i++) {//判断每家店铺的选中方式
                // Every shop and every item whose ssuStatus is "1" copies the bar's checkbox
                // state; other items are always unselected after a load.
                mAppPartnerListVoList.get(i).isSelect = cartClearing.isCheckBox();
                int countK = mAppPartnerListVoList.get(i).appSsuListVoList.size();
                for (int k = 0; k < countK; k++) {
                    if (!mAppPartnerListVoList.get(i).appSsuListVoList.get(k).ssuStatus.equals("1")) {
                        mAppPartnerListVoList.get(i).appSsuListVoList.get(k).isSelect = false;
                    } else {
                        mAppPartnerListVoList.get(i).appSsuListVoList.get(k).isSelect = cartClearing.isCheckBox();
                    }
                }
            }

            // The adapter reads mAppPartnerListVoList directly, so later loads only need
            // notifyDataSetChanged instead of a new adapter.
            if (adapter == null) {
                adapter = new MyexpandableListAdapter(mActivity);
                expandablelist.setAdapter(adapter);
                expandablelist.invalidate();
            } else {
                adapter.notifyDataSetChanged();
            }
            countNumberPrice();
        }

    }


    /**
     * 计算商品总价和数量
     */
    private void countNumberPrice() {
        // With no list the bar receives null; the empty-list case is handled by disposeData, which
        // sets "0.00" instead.
        if (mAppPartnerListVoList == null) {
            cartClearing.setCartAllPrice(null);
        } else {
            BigDecimal bigDecimal = new BigDecimal("0");
            BigDecimal bigCount = new BigDecimal("0");
            int countI = mAppPartnerListVoList.size();
            for (int i = 0; i < countI; i++) {
                int countK = mAppPartnerListVoList.get(i).appSsuListVoList.size();
                for (int k = 0; k < countK; k++) {
                    CommodityListBean commodityListBean = mAppPartnerListVoList.get(i).appSsuListVoList.get(k);
                    // Only selected items with ssuStatus "1" and quantity above zero add to the
                    // totals, so items selected in edit mode are never priced.
                    if (commodityListBean.isSelect && commodityListBean.ssuStatus.equals("1") && Double.parseDouble(commodityListBean.productNum.quantity) > 0) {//计算所选商品的价格/数量
                        // Price and quantity are added as BigDecimal to avoid double rounding;
                        // e.g. items at "12.5" × "2.0" and "3" × "1" give 25.00 + 3 = 28.00, count
                        // 3.0.
                        bigDecimal = bigDecimal.add(new BigDecimal(commodityListBean.ssuSellingPrice.amount).multiply(new BigDecimal(commodityListBean.productNum.quantity)));
                        bigCount = bigCount.add(new BigDecimal(commodityListBean.productNum.quantity));
                    }
                }

            }
            // Both totals are rounded half-up to two decimals, so the example gives price "28.00"
            // and count "3.00"; only the price is shown on the bar.
            commodityPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            commodityCount = bigCount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            cartClearing.setCartAllPrice(commodityPrice);
        }
    }

    /**
     * True while in edit mode; read by the select-all, shop and item click handlers and by
     * getChildView to decide whether items whose ssuStatus is not "1" may be selected.
     */
    boolean isCompile = false;//是否编辑了

    /**
     * 添加购物车
     */
    private void addCart(int productNum, String ssuCode, TextView tv_shop_number, ImageView iv_jian, CommodityListBeanChild obejctNum) {
        // Posts the new absolute quantity for one item; the views passed in are those of the
        // clicked row, updated only after the server succeeds.
        CartBean cartBean = new CartBean();
        cartBean.productNum = productNum + "";
        cartBean.ssuCode = ssuCode;

        getNetData(HttpMethod.POST, "/api/app/ordercart/up_and_down", new HashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                // A quantity of 0 hides the minus button and the number; iv_jian never passes 0,
                // so this branch is reached only through the value from the quantity dialog.
                if (productNum == 0) {
                    iv_jian.setVisibility(View.GONE);
                    tv_shop_number.setVisibility(View.GONE);
                } else {
                    iv_jian.setVisibility(View.VISIBLE);
                    tv_shop_number.setVisibility(View.VISIBLE);
                }
                // The quantity is written into the shared bean so countNumberPrice and later
                // redraws use the new value without reloading the cart.
                obejctNum.quantity = productNum + "";
                tv_shop_number.setText(productNum + "");//设置商品选择的数量
                countNumberPrice();
                // The response is parsed after the local update, and its totalNum is broadcast as
                // the new cart badge count.
                CommodityListBean data = JsonUtils.parseJson(info_data, CommodityListBean.class).data;

                Intent intent = new Intent(HomeActivity.numberCartAction);
                intent.putExtra(HomeActivity.numberCartAction, data.totalNum.quantity);
                mActivity.sendBroadcast(intent);
            }
        }, "ao", JsonUtils.Object2Json(cartBean), false);
    }


    /**
     * Expandable adapter over the fragment's mAppPartnerListVoList: shops are groups, their
     * appSsuListVoList entries are children; click handlers mutate the beans and call
     * countNumberPrice.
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
            // A null list yields no groups, so the adapter can be attached before any data
            // arrives.
            return mAppPartnerListVoList == null ? 0 : mAppPartnerListVoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes every shop has a non-null item list, as the other loops over
            // appSsuListVoList also do.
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
            // Ids are plain positions; hasStableIds returns true although positions shift when the
            // list is replaced.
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

            // Reuses the recycled row when given, so every view state below must be set on each
            // call, not only on inflation.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_new_four_group, null);
            }
            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            TextView tv_partnerName = (TextView) convertView.findViewById(R.id.tv_partnerName);
            TextView tv_partnerIntegral = (TextView) convertView.findViewById(R.id.tv_partnerIntegral);

            if (mAppPartnerListVoList != null) {
                final CommodityListBean commodityListBeanGroup = mAppPartnerListVoList.get(groupPosition);

                // The points badge appears only when the shop's partnerIntegral is above zero;
                // tapping it shows that amount in a dialog.
                if (commodityListBeanGroup.partnerIntegral > 0) {//如果积分大于0
                    tv_partnerIntegral.setVisibility(View.VISIBLE);
                } else {
                    tv_partnerIntegral.setVisibility(View.GONE);
                }
                tv_partnerIntegral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.singleDialog(mActivity, commodityListBeanGroup.partnerName + ":" + "提示", "当前额度：" + commodityListBeanGroup.partnerIntegral + "\n" +
                                "\n" +
                                "购买本店商品可使用积分抵扣，以上是该店铺当前可接受抵扣的积分额度，额度为0后该店铺不再接受积分抵扣。", "确定", null);
                    }
                });


                if (commodityListBeanGroup.isSelect) {
                    iv_select.setImageResource(R.drawable.order_item_checked);
                } else {
                    iv_select.setImageResource(R.drawable.order_item_checked_not);
                }

                // Toggling the shop applies its new flag to all its items in edit mode, and to
                // items with ssuStatus "1" otherwise, where the others are set to false.
                iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commodityListBeanGroup.isSelect = !commodityListBeanGroup.isSelect;
                        int count = commodityListBeanGroup.appSsuListVoList.size();
                        for (int i = 0; i < count; i++) {
                            if (!isCompile) {//非编辑模式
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

                // Every group is expanded as it is drawn, so shops always show their items and
                // cannot stay collapsed.
                expandablelist.expandGroup(groupPosition);

                tv_partnerName.setText(commodityListBeanGroup.partnerName);
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_new_four_child, null);
            }
            TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            tv_number.setVisibility(View.GONE);

            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            ImageView iv_status = (ImageView) convertView.findViewById(R.id.iv_status);//商品上下架

            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_ssuName = (TextView) convertView.findViewById(R.id.tv_ssuName);
            TextView tv_ssuSkuSpecDesc = (TextView) convertView.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ssuSellingPrice = (TextView) convertView.findViewById(R.id.tv_ssuSellingPrice);
            ImageView iv_jian = (ImageView) convertView.findViewById(R.id.iv_jian);
            ImageView iv_jia = (ImageView) convertView.findViewById(R.id.iv_jia);
            TextView tv_shop_number = (TextView) convertView.findViewById(R.id.tv_shop_number);
            RelativeLayout rl_sku_one = (RelativeLayout) convertView.findViewById(R.id.rl_sku_one);

            // Reads the bean from the live list, so the view always matches the data at notify
            // time.
            final CommodityListBean commodityListBeanChild = mAppPartnerListVoList.get(groupPosition).appSsuListVoList.get(childPosition);
            convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the row loads the item's detail page, built from its ssuCode, in
                    // MsWebActivity.
                    startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + commodityListBeanChild.ssuCode)));
                }
            });

            if (commodityListBeanChild.ssuStatus.equals("1")) {//商品显示上架
                iv_status.setVisibility(View.GONE);
            } else {
                iv_status.setVisibility(View.VISIBLE);
            }

            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(commodityListBeanChild.ssuImgMain), iv_image);
            tv_ssuName.setText(commodityListBeanChild.ssuName);
            tv_ssuSkuSpecDesc.setText(commodityListBeanChild.ssuSkuSpecDesc);
            tv_ssuSellingPrice.setText("￥" + commodityListBeanChild.ssuSellingPrice.amount);

            // The quantity is truncated to int for display; e.g. "2.0" shows as 2.
            int shopCarNum = (int) Double.parseDouble(commodityListBeanChild.productNum.quantity);

            tv_shop_number.setText(shopCarNum + "");

            // Quantity controls are shown only for items whose ssuStatus is "1".
            if (commodityListBeanChild.ssuStatus.equals("1")) {
                rl_sku_one.setVisibility(View.VISIBLE);
            } else {
                rl_sku_one.setVisibility(View.GONE);
            }

            // The dialog receives the available stock and the current quantity as ints; the typed
            // value is sent to the server as the new absolute quantity.
            tv_shop_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.cartNumberEditMsg(mActivity, "修改购买数量:" + commodityListBeanChild.ssuName, (int) Double.parseDouble(commodityListBeanChild.ssuSellingAvailableNum.quantity), (int) Double.parseDouble(commodityListBeanChild.productNum.quantity), "请输入购买数量", new DialogUtils.EditMsgCallBack() {
                        @Override
                        public void editMsgCallBack(String s) {
                            addCart((int) Double.parseDouble(s), commodityListBeanChild.ssuCode, tv_shop_number, iv_jian, commodityListBeanChild.productNum);
                        }
                    });
                }
            });

            // In checkout mode items whose ssuStatus is not "1" always show the blocked icon
            // whatever their flag; in edit mode every item shows a plain checked or unchecked
            // icon.
            if (!isCompile) {//非编辑模式
                if (commodityListBeanChild.isSelect) {//选中状态显示
                    if (commodityListBeanChild.ssuStatus.equals("1")) {
                        iv_select.setImageResource(R.drawable.order_item_checked);
                    } else {
                        iv_select.setImageResource(R.mipmap.icon_new_four_jinzhi);
                    }
                } else {//未选中状态显示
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

            // Outside edit mode an item whose ssuStatus is not "1" only shows a toast and cannot
            // be selected.
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isCompile) {//非编辑模式
                        if (!commodityListBeanChild.ssuStatus.equals("1")) {
                            toast(commodityListBeanChild.ssuName + " 已下架请删除");
                            return;
                        }
                    }

                    commodityListBeanChild.isSelect = !commodityListBeanChild.isSelect;
                    // On unselecting, the shop flag becomes true only if all its items are still
                    // selected; selecting an item leaves the shop flag unchanged.
                    if (!commodityListBeanChild.isSelect) {//未选中了
                        iv_select.setImageResource(R.drawable.order_item_checked_not);

                        //更新商铺的选中状态
                        boolean tempFlag = true;
                        int count = mAppPartnerListVoList.get(groupPosition).appSsuListVoList.size();
                        for (int i = 0; i < count; i++) {
                            if (!mAppPartnerListVoList.get(groupPosition).appSsuListVoList.get(i).isSelect) {//判断已选中了
                                tempFlag = false;
                                break;
                            }
                        }
                        mAppPartnerListVoList.get(groupPosition).isSelect = tempFlag;
                    } else {//选中了
                        iv_select.setImageResource(R.drawable.order_item_checked);
                    }
                    MyexpandableListAdapter.this.notifyDataSetChanged();
                    countNumberPrice();
                }
            });

            // Sends current quantity plus one; e.g. "2.0" becomes 3.
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCart((int) (Double.parseDouble(commodityListBeanChild.productNum.quantity) + 1), commodityListBeanChild.ssuCode, tv_shop_number, iv_jian, commodityListBeanChild.productNum);
                }
            });
            // Minus sends the quantity less one only while the result stays above zero; at
            // quantity 1 it shows a toast instead, so deletion goes through edit mode.
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) Double.parseDouble(commodityListBeanChild.productNum.quantity) - 1;
                    if (i > 0) {
                        addCart(i, commodityListBeanChild.ssuCode, tv_shop_number, iv_jian, commodityListBeanChild.productNum);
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
}
