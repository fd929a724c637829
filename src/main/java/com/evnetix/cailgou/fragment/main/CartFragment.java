/*
 * Shows a shopping cart stored in the local database, groups its rows by partnerId into header
 * beans that each hold a child list, and lets the user select, re-count, delete or check out
 * items. refreshCartData reads the database, applies default selection, rebuilds newListGroupDb
 * and a fresh adapter, and can then call getCommodityInfo, which sends each group's ids and
 * quantities to the server and merges the returned fields back into the beans and the database.
 * Selection lives in isSelected on both group and child beans, and countNumberPrice turns the
 * selected children into the commodityPrice and commodityCount strings that checkout reads.
 * isCompile switches the bottom bar between checkout and delete mode, and quantity controls post
 * message 1000 to mHandler to re-sync with the server.
 */
package com.evnetix.cailgou.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.activity.main.MainActivity;
import com.evnetix.cailgou.activity.shopcart.CartActivity;
import com.evnetix.cailgou.ui.activity.commodity.ConfirmOrderActivity;
import com.evnetix.cailgou.base.BaseFragment;
import com.evnetix.cailgou.entity.CartNum;
import com.evnetix.cailgou.entity.CartRefreshBean;
import com.evnetix.cailgou.bean.CommodityBean;
import com.evnetix.cailgou.bean.CommodityEntity;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.listener.CartClearingListener;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.weight.CartClearing;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetix.cailgou.utils.SharedUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Hosted either by MainActivity or by another activity; several branches test the host type to
 * decide whether to finish, refresh the tab badge or navigate.
 */
public class CartFragment extends BaseFragment {
    @ViewInject(R.id.cart_head)
    HeadView headView;
    @ViewInject(R.id.error_not_cart_layout)
    LinearLayout error_not_cart_layout;
    @ViewInject(R.id.cart_clearing)
    CartClearing cartClearing;
    @ViewInject(R.id.expandablelist)
    ExpandableListView expandablelist;
    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * True while the cart is in edit (delete) mode. In this mode the child checkbox skips its
     * overdue and zero-quantity guards, so any row can be marked for deletion.
     */
    boolean isCompile = false;
    /**
     * Replaced by a new instance on every non-empty load in refreshCartData and null until the
     * first one, which is why most callers check it before notifying.
     */
    MyexpandableListAdapter adapter;
    /**
     * Holds the most recently shown quantity popup; its confirm and cancel handlers dismiss
     * whatever window this field holds when they run.
     */
    PopupWindow popupWindow;
    /**
     * Set when a checkout starts and cleared on each exit of the delayed checkout task or the
     * zero-total branch, so taps during the 500 ms delay are only logged.
     */
    boolean isClick = false;
    /**
     * One group bean per partnerId, built in code; only the child beans in each commodityChildList
     * are read from and written to the database by this class.
     */
    List<CommodityBean> newListGroupDb = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout supplies every view bound by the injected fields above.
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        // Binds the @ViewInject fields and the @Event click handler to the inflated view;
        // onActivityCreated uses those fields, so this must run first.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again after being hidden; setStatusBarColor is only
        // available from API 21, hence the version check.
        if (!hidden && Build.VERSION.SDK_INT >= 21) {
            mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.liu9));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //判断是否是Main的UI
        headView.setBack(mActivity instanceof MainActivity ?0:1, getString(R.string.main_tab_cart_txt), 0, "编辑", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                // The left button ends the hosting activity with RESULT_OK so whoever started it
                // for a result can react.
                if (headClick == HeadClick.LEFT) {
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                } else if (headClick == HeadClick.RIGHT) {
                    // Leaving edit mode: the bar returns to checkout and every child's selection
                    // is reset to the normal default; group isSelected flags are not touched here.
                    if (isCompile) {
                        cartClearing.setClearingOrDelete(true);
                        headView.setHeadRightTxt("编辑");
                        isCompile = false;
                        int countI = newListGroupDb.size();
                        for (int i = 0; i < countI; i++) {
                            int countK = newListGroupDb.get(i).commodityChildList.size();
                            for (int k = 0; k < countK; k++) {
                                CommodityBean commodityBean = newListGroupDb.get(i).commodityChildList.get(k);
                                // Normal default: only a non-overdue child with positive quantity
                                // is selected. Example: overdue "0" and quantity 2 gives 1,
                                // overdue "0" and quantity 0 gives 0, overdue "1" gives 0.
                                if (commodityBean.overdue.equals("0")&&(commodityBean.quantity>0)) {
                                    //商品未过期
                                    commodityBean.isSelected = 1;
                                } else {
                                    commodityBean.isSelected = 0;
                                }
                            }
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else {
                        // Entering edit mode: the bar switches to delete and the selection is
                        // flipped so rows that cannot be bought start out marked for deletion.
                        cartClearing.setClearingOrDelete(false);
                        headView.setHeadRightTxt("完成");
                        isCompile = true;
                        int countI = newListGroupDb.size();
                        for (int i = 0; i < countI; i++) {
                            int countK = newListGroupDb.get(i).commodityChildList.size();
                            for (int k = 0; k < countK; k++) {
                                CommodityBean commodityBean = newListGroupDb.get(i).commodityChildList.get(k);
                                //编辑状态: 过期商品和数量为0的商品选中
                                if (commodityBean.overdue.equals("1")) {
                                    commodityBean.isSelected = 1;
                                } else if((commodityBean.quantity != 0)&&(commodityBean.quantity != 0)){
                                    commodityBean.isSelected = 0;
                                }else {
                                    commodityBean.isSelected=1;
                                }
                            }
                        }
                        // Redraw so the check icons reflect the new flags; totals are not
                        // recomputed by this toggle.
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Header text and background colours for this screen.
        headView.setColor(Color.WHITE, Color.BLACK);
        // Pull-to-refresh reloads from the database with a server sync, resets the bottom
        // all-check box to checked and refreshes the tab badge when inside MainActivity.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCartData(true);
                cartClearing.setCheckBoxed(true);
                if (mActivity instanceof MainActivity) {
                    // 刷新Main角标
                    MainActivity mainActivity = (MainActivity) mActivity;
                    mainActivity.refreshetCartBtnNum();
                }
            }
        });
        // Receives the bottom bar's button press and its all-check box toggles; delOrClearing
        // tells which action the bar is currently in.
        cartClearing.setCartClearingListener(new CartClearingListener() {
            @Override
            public void clearingPriceAndNum(int delOrClearing, String count, String price) {
                // Collects every selected child across all groups; final because the dialog
                // callback and the delayed checkout task both read it later.
                final List<CommodityBean> tempDelete = new ArrayList<CommodityBean>();
                int countI = newListGroupDb.size();
                for (int i = 0; i < countI; i++) {
                    int countK = newListGroupDb.get(i).commodityChildList.size();
                    for (int k = 0; k < countK; k++) {
                        if (newListGroupDb.get(i).commodityChildList.get(k).isSelected == 1)
                            tempDelete.add(newListGroupDb.get(i).commodityChildList.get(k));
                    }
                }
                // delOrClearing 0 is the delete action; with nothing selected no dialog appears
                // and nothing happens.
                if (delOrClearing == 0) {
                    //删除
                    if (tempDelete.size() > 0)
                        DialogUtils.twoDialog(mActivity, "提示", "您确定要删除购物车中所选中的商品吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {
                                // Removes each selected row from the database, reloads the cart
                                // from the database without a server call, then updates the badge.
                                deleteCommoditys(tempDelete);
                                updateMainReadPoint();
                            }

                            @Override
                            public void right() {
                            }

                            @Override
                            public void min() {
                            }
                        });
                } else {
                    // Checkout with no selected child stops here, before isClick is touched.
                    if (tempDelete.size() == 0) {
                        toast("您还没有选择需要购买的商品");
                        return;
                    }
                    //结算
                    if (isClick) {
                        MLog.e("拦截快速点击");
                    } else {
                        isClick = true;
                        // The keyboard is hidden and totals recomputed so commodityCount and
                        // commodityPrice match the current selection before they are checked and
                        // sent on.
                        hintKbTwo();
                        countNumberPrice();
                        // Both totals are strings like "0.00"; signum is 0 for any zero value, so
                        // checkout needs a non-zero count and a non-zero price. Note tempDelete
                        // holds every selected child, while the totals count only non-overdue
                        // children with positive quantity.
                        if (new BigDecimal(commodityCount).signum() != 0 && new BigDecimal(commodityPrice).signum() != 0) {
                            //结算
                            cartClearing.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //是否有 限购的商品
                                    int count = tempDelete.size();
                                    for (int i = 0; i < count; i++) {
                                        // Stops at the first limited item whose cart quantity
                                        // exceeds what may still be bought. Example: limitStatus 1
                                        // and enablePurchaseNum 3 with quantity 5 blocks checkout;
                                        // quantity 3 passes.
                                        if ((tempDelete.get(i).limitStatus == 1) && (tempDelete.get(i).quantity > tempDelete.get(i).enablePurchaseNum)) {
                                            //大于 可以购买的数量限制
                                            toast(tempDelete.get(i).name + " 最大购买数量为:" + tempDelete.get(i).enablePurchaseNum);
                                            isClick = false;
                                            return;
                                        }
                                    }
                                    // The order screen gets the count and price strings plus the
                                    // selected beans; request code 11 is the one onActivityResult
                                    // waits for.
                                    Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
                                    intent.putExtra("count", commodityCount);
                                    intent.putExtra("price", commodityPrice);
                                    // tempDelete is an ArrayList, which is Serializable, so the
                                    // cast holds at runtime.
                                    intent.putExtra("list", (Serializable) tempDelete);
                                    startActivityForResult(intent, 11);
                                    updateMainReadPoint();
                                    isClick = false;
                                }
                            }, 500);
                        } else {
                            isClick = false;
                            toast("请选择要购买的商品");
                            return;
                        }
                    }
                }
            }

            @Override
            public void clearingCheckBox(boolean isCheck) {
                // Select-all or select-none: each group flag follows isCheck, and children follow
                // it too except for the exclusions below.
                int countI = newListGroupDb.size();
                for (int i = 0; i < countI; i++) {
                    if (isCheck) {
                        newListGroupDb.get(i).isSelected = 1;
                    } else {
                        newListGroupDb.get(i).isSelected = 0;
                    }
                    int countK = newListGroupDb.get(i).commodityChildList.size();
                    for (int k = 0; k < countK; k++) {
                        CommodityBean commodityBean = newListGroupDb.get(i).commodityChildList.get(k);
                        if (isCheck) {
                            // When checking, overdue children and seckill children with quantity 0
                            // stay deselected. A non-seckill child with quantity 0 is selected,
                            // but countNumberPrice still leaves it out of the totals.
                            if (commodityBean.overdue.equals("0")) {
                                //普通商品
                                if (commodityBean.issekill.equals("1") && commodityBean.quantity == 0) {
                                    //秒杀=0不选中
                                    commodityBean.isSelected = 0;
                                } else {
                                    commodityBean.isSelected = 1;
                                }
                            } else {
                                //商品过期--不选中
                                commodityBean.isSelected = 0;
                            }
                        } else {
                            //全部不全选 已经过期的也作为取消
                            commodityBean.isSelected = 0;
                        }
                        // Writes each child's new flag to its database row; a failed write is only
                        // printed and the loop goes on.
                        try {
                            app.getDB().saveOrUpdate(commodityBean);
                            MLog.e("是否全选购物车更新记录:" + commodityBean.commodityId);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 通知Adapter刷新数据
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                // Totals follow the new selection; the bar receives the new price through
                // countNumberPrice.
                countNumberPrice();
            }
        });
        // First load reads the database and then syncs with the server, with the bottom all-check
        // box starting checked.
        refreshCartData(true);
        cartClearing.setCheckBoxed(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 is the checkout request; after a successful order the cart is reloaded from the
        // database only, without a server sync.
        if (requestCode == 11 && mActivity.RESULT_OK == resultCode) {
            //刷新数据
            refreshCartData(false);
        }
    }

    /**
     * 删除商品
     */
    private void deleteCommoditys(List<CommodityBean> deletes) {
        // Deletes by partnerProductId, one call per bean; the boolean result of each delete is not
        // checked here.
        for (CommodityBean deleteItem : deletes) {
            XDbUtils.deleteCommodity(deleteItem.partnerProductId);
        }
        // The list and totals are rebuilt from whatever rows remain in the database.
        refreshCartData(false);
    }

    /**
     * 从数据库中取商品信息
     */
    public void refreshCartData(boolean netRefresh) {
        // The badge is refreshed before the database is read, so it reflects the state at call
        // time.
        updateMainReadPoint();
        try {
            // Rows come back sorted on partnerId, which sets the order in which groups are created
            // below.
            List<CommodityBean> mListDb = app.getDB().selector(CommodityBean.class).orderBy("partnerId", false).findAll();
            // Empty cart: the empty-state layout is shown, groups are cleared, any existing
            // adapter is notified and the totals drop to 0.00; no server call is made.
            if (mListDb == null || mListDb.size() == 0) {
                error_not_cart_layout.setVisibility(View.VISIBLE);
                newListGroupDb.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                countNumberPrice();
            } else {
                error_not_cart_layout.setVisibility(View.GONE);
                // 把所有数据都选中  过期商品不选中 除了默认不选中其他都选中
                for (CommodityBean commodityBean : mListDb) {
                    // Default selection on load: a null or empty overdue counts as expired.
                    // Example: overdue "0" with quantity 1.5 gives 1; overdue "0" with quantity 0
                    // gives 0; overdue null gives 0.
                    if (!TextUtil.isEmpty(commodityBean.overdue) && commodityBean.overdue.equals("0")) {
                        //普通商品
                        if (commodityBean.quantity > 0) {
                            commodityBean.isSelected = 1;
                        } else {
                            commodityBean.isSelected = 0;
                        }
                    } else {
                        //过期商品
                        commodityBean.isSelected = 0;
                    }
                }
                // Groups are rebuilt from scratch on every load, so any in-memory changes not
                // saved to the database are lost here.
                newListGroupDb.clear();
                // 解析商品数据，根据数据内的partnerId 把数据放入 newListGroupDb里
                int count = mListDb.size();
                // Each row is matched against existing groups by partnerId with a linear scan.
                // Example: rows with partners A, A, B give two groups, A holding two children and
                // B one.
                for (int i = 0; i < count; i++) {
                    boolean isAdd = false;
                    int positonI = 0;
                    int kCount = newListGroupDb.size();
                    for (int k = 0; k < kCount; k++) {
                        if (mListDb.get(i).partnerId.equals(newListGroupDb.get(k).partnerId)) {
                            isAdd = true;
                            positonI = k;
                            break;
                        }
                    }
                    if (isAdd) {
                        newListGroupDb.get(positonI).commodityChildList.add(mListDb.get(i));
                    } else {
                        CommodityBean commodityBean = new CommodityBean();
                        // A new group starts selected whatever its children's flags are; the group
                        // icon and the children can therefore disagree until the user toggles one.
                        commodityBean.isSelected = 1;
                        commodityBean.commodityChildList.add(mListDb.get(i));
                        commodityBean.partnerName = mListDb.get(i).partnerName;
                        commodityBean.partnerId = mListDb.get(i).partnerId;
                        newListGroupDb.add(commodityBean);
                    }
                }
                // A fresh adapter is created each time instead of notifying the old one.
                adapter = new MyexpandableListAdapter(mActivity);
                expandablelist.setAdapter(adapter);
                countNumberPrice();
                // Only callers passing true trigger the server sync; delete and post-checkout
                // reloads pass false.
                if (netRefresh) {
                    getCommodityInfo();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // The spinner is stopped on success, on the empty path and after a DbException alike.
            swipe.setRefreshing(false);
        }
    }

    /**
     * Message 1000 is the only case handled and starts a server sync; the quantity controls in the
     * child rows post it after changing a bean's quantity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    getCommodityInfo();
                    break;
            }
        }
    };

    /**
     * 获取最新商品信息
     */
    private void getCommodityInfo() {
        // With no groups there is nothing to send, so the request is skipped.
        swipe.setRefreshing(false);
        if (newListGroupDb == null || newListGroupDb.size() == 0) {
            MLog.e("没有商品数据。拦截请求");
            return;
        }
        //商品信息
        Map<String, CartRefreshBean> productsInfo = new HashMap<String, CartRefreshBean>();
        // 第一步 按照partnerId整理商品来进行网络请求
        int countI = newListGroupDb.size();
        // Builds one entry per group: a comma-joined id list and a JSON list of id and quantity
        // pairs. Example: children 12 and 15 give "12,15," trimmed to "12,15".
        for (int i = 0; i < countI; i++) {
            StringBuffer ids = new StringBuffer();
            List<CartNum> tempList = new ArrayList<>();
            int countK = newListGroupDb.get(i).commodityChildList.size();
            for (int k = 0; k < countK; k++) {
                CartNum cartNum = new CartNum();
                cartNum.id = newListGroupDb.get(i).commodityChildList.get(k).commodityId;
                // quantity is a double, so 2 is sent as "2.0".
                cartNum.cartNum = "" + newListGroupDb.get(i).commodityChildList.get(k).quantity;
                tempList.add(cartNum);
                ids.append(cartNum.id + ",");
            }
            CartRefreshBean tempBean = new CartRefreshBean();
            // Dropping the last character removes the trailing comma; this needs the group to have
            // at least one child.
            tempBean.products = ids.toString().substring(0, ids.length() - 1);
            tempBean.productsNum = JsonUtils.Object2Json(tempList);
            // The map is keyed by partnerId and serialised to JSON as the productsInfo parameter.
            productsInfo.put(newListGroupDb.get(i).partnerId, tempBean);
        }
        MLog.e("字符串:" + JsonUtils.Object2Json(productsInfo));
        // Starts from the parameters returned by getHashMap and adds productsInfo on top.
        HashMap<String, String> hashMap = getHashMap();
        hashMap.put("productsInfo", JsonUtils.Object2Json(productsInfo));
        String url = "/api/products/showShoppingCartInfo";
        getNetData(url, hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String msg) {
                try {
                    // The response holds partnerProduct, an array of partners each with a data
                    // array of items, and data_overdue, a flat array of expired items; a missing
                    // key throws and skips the whole merge.
                    JSONObject object = new JSONObject(msg);
                    JSONArray partnerProduct = object.getJSONArray("partnerProduct");//正常商品
                    JSONArray data_overdue = object.getJSONArray("data_overdue");//过期商品
                    // 保存所有的数据到List里面
                    List<CommodityEntity> netCommodityList = new ArrayList<CommodityEntity>();
                    int partnerCount = partnerProduct.length();
                    for (int partnerI = 0; partnerI < partnerCount; partnerI++) {
                        JSONArray d = partnerProduct.getJSONObject(partnerI).getJSONArray("data");
                        int partnerCountK = d.length();
                        for (int partnerK = 0; partnerK < partnerCountK; partnerK++) {
                            CommodityEntity commodityEntity = JsonUtils.parseJson(d.getString(partnerK), CommodityEntity.class);
                            // Partner fields live on the parent object, so they are copied onto
                            // each parsed item; partnerIntegral defaults to 0 when absent.
                            commodityEntity.partnerName = partnerProduct.getJSONObject(partnerI).getString("partnerName");
                            commodityEntity.partnerId = partnerProduct.getJSONObject(partnerI).getString("partnerId");
                            commodityEntity.partnerIntegral = partnerProduct.getJSONObject(partnerI).optInt("partnerIntegral", 0);
                            netCommodityList.add(commodityEntity);
                        }
                    }

                    // Overdue items are parsed as they come, with no partner fields copied from a
                    // parent.
                    int orverDueCountI = data_overdue.length();
                    for (int orverDueI = 0; orverDueI < orverDueCountI; orverDueI++) {
                        CommodityEntity commodityEntity = JsonUtils.parseJson(data_overdue.getString(orverDueI), CommodityEntity.class);
                        netCommodityList.add(commodityEntity);
                    }

                    /**
                     * 解析完毕网络上面的商品数据
                     *  开始循环新数组newListGroupDb 把需要更新的数据填充到新数组中
                     */
                    int countX = netCommodityList.size();
                    // Merge step: each server item is looked up in every group by partnerProductId
                    // and partnerId. A match updates that child; a miss in the group with the same
                    // partnerId appends it as a new child.
                    for (int x = 0; x < countX; x++) {
                        //循环newListGroupDb的child数列
                        int countI = newListGroupDb.size();
                        for (int i = 0; i < countI; i++) {
                            CommodityBean groupBean = newListGroupDb.get(i);
                            boolean isContais = false; //标示是否包含在已有的数据里
                            int tempK = 0;
                            int countK = groupBean.commodityChildList.size();
                            for (int k = 0; k < countK; k++) {
                                CommodityBean commodityBean = groupBean.commodityChildList.get(k);
                                // A child counts as the same item only when both its
                                // partnerProductId and partnerId equal the server values.
                                if (netCommodityList.get(x).partnerProductId.equals(commodityBean.partnerProductId) && netCommodityList.get(x).partnerId.equals(commodityBean.partnerId)) {
                                    tempK = k;
                                    isContais = true;
                                    break;
                                }
                            }
                            CommodityEntity tempBean = netCommodityList.get(x); //最新的值
                            if (isContais) {
                                //是一条老数据  用最新的值更新
                                groupBean.commodityChildList.get(tempK).name = tempBean.getName();
                                groupBean.commodityChildList.get(tempK).partnerMarketPrice = tempBean.getPartnerMarketPrice();
                                groupBean.commodityChildList.get(tempK).primeImageUrl = tempBean.getPrimeImageUrl();
                                groupBean.commodityChildList.get(tempK).productUnit = tempBean.getProductUnit();
                                groupBean.commodityChildList.get(tempK).sellingPrice = tempBean.getSellingPrice();
                                groupBean.commodityChildList.get(tempK).storageQty = tempBean.getStorageQty();
                                groupBean.commodityChildList.get(tempK).proportion = tempBean.proportion;

                                groupBean.commodityChildList.get(tempK).limitStatus = tempBean.limitStatus;
                                groupBean.commodityChildList.get(tempK).limitNum = tempBean.limitNum;
                                groupBean.commodityChildList.get(tempK).enablePurchaseNum = tempBean.enablePurchaseNum;
                                groupBean.commodityChildList.get(tempK).limitType = tempBean.limitType;
                                groupBean.commodityChildList.get(tempK).issekill = tempBean.issekill;

                                groupBean.commodityChildList.get(tempK).partnerId = tempBean.partnerId;
                                groupBean.commodityChildList.get(tempK).sourceChannel = tempBean.getSourceChannel();
                                groupBean.commodityChildList.get(tempK).partnerName = tempBean.partnerName;
                                groupBean.commodityChildList.get(tempK).partnerProductId = tempBean.partnerProductId;
                                groupBean.commodityChildList.get(tempK).commodityId = tempBean.getId();
                                groupBean.commodityChildList.get(tempK).id = tempBean.getId();
                                groupBean.commodityChildList.get(tempK).isCouponActivity = tempBean.isCouponActivity;
                                groupBean.commodityChildList.get(tempK).isFullCutActivity = tempBean.isFullCutActivity;
                                groupBean.commodityChildList.get(tempK).isIntegralActivity = tempBean.isIntegralActivity;
                                // The group's integral is overwritten by each matched child in
                                // turn, so the last one merged wins.
                                groupBean.partnerIntegral = tempBean.partnerIntegral;
                                // For seckill items the flag is decided from the quantity held
                                // before the server's cartNum is applied below. Example: an old
                                // quantity of 0 leaves it deselected even if the server returns 1.
                                if (groupBean.commodityChildList.get(tempK).issekill.equals("1")) {
                                    //是秒杀商品
                                    if (groupBean.commodityChildList.get(tempK).quantity == 0) {
                                        groupBean.commodityChildList.get(tempK).isSelected = 0;
                                    } else {
                                        groupBean.commodityChildList.get(tempK).isSelected = 1;
                                    }
                                } else {
                                    //不是秒杀商品 不覆盖旧的选中值
                                    groupBean.commodityChildList.get(tempK).isSelected = newListGroupDb.get(i).commodityChildList.get(tempK).isSelected;
                                }

                                // The server's cartNum string becomes the new quantity, e.g. "3"
                                // gives 3.0; a non-numeric value throws and ends the merge.
                                groupBean.commodityChildList.get(tempK).quantity = Double.parseDouble(tempBean.cartNum);
                                groupBean.commodityChildList.get(tempK).overdue = tempBean.overdue;
                                try {
                                    // Persists the merged child so later database loads see the
                                    // server values.
                                    app.getDB().saveOrUpdate(groupBean.commodityChildList.get(tempK));//更新或保存更新新数据
                                    MLog.e("购物车-页面更新一条 数据:" + netCommodityList.get(x).getId());
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            } else if (groupBean.partnerId.equals(tempBean.partnerId)) {
                                //是新数据
                                CommodityBean addCommodity = new CommodityBean();
                                addCommodity.commodityId = tempBean.getId();
                                addCommodity.id = tempBean.getId();
                                addCommodity.name = tempBean.getName();
                                addCommodity.partnerMarketPrice = tempBean.getPartnerMarketPrice();
                                addCommodity.primeImageUrl = tempBean.getPrimeImageUrl();
                                addCommodity.productUnit = tempBean.getProductUnit();
                                addCommodity.sellingPrice = tempBean.getSellingPrice();
                                addCommodity.storageQty = tempBean.getStorageQty();
                                addCommodity.proportion = tempBean.proportion;

                                addCommodity.limitStatus = tempBean.limitStatus;
                                addCommodity.limitNum = tempBean.limitNum;
                                addCommodity.partnerProductId = tempBean.partnerProductId;

                                addCommodity.partnerId = tempBean.partnerId;
                                addCommodity.partnerName = tempBean.partnerName;
                                addCommodity.enablePurchaseNum = tempBean.enablePurchaseNum;
                                addCommodity.limitType = tempBean.limitType;

                                addCommodity.isSelected = 1;
                                addCommodity.quantity = Double.parseDouble(tempBean.cartNum);
                                addCommodity.sourceChannel = tempBean.getSourceChannel();
                                addCommodity.overdue = tempBean.overdue;
                                addCommodity.issekill = tempBean.issekill;
                                addCommodity.isCouponActivity = tempBean.isCouponActivity;
                                addCommodity.isFullCutActivity = tempBean.isFullCutActivity;
                                addCommodity.isIntegralActivity = tempBean.isIntegralActivity;
                                try {
                                    // The child joins the in-memory group only if the insert
                                    // succeeded.
                                    app.getDB().save(addCommodity);
                                    MLog.e("因为秒杀 过期或者已经购买过了,将秒杀商品转换成 普通商品" + addCommodity.getId());
                                    groupBean.commodityChildList.add(addCommodity);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Redraws with merged values and recomputes totals and the badge.
                adapter.notifyDataSetChanged();
                countNumberPrice();
                updateMainReadPoint();
            }
        }, true);

    }

    /**
     * Both the empty-state area and its button lead back: the home tab inside MainActivity, or
     * backCart inside CartActivity; any other host does nothing.
     */
    @Event(value = {R.id.error_not_cart_layout, R.id.error_not_cart_btn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_not_cart_layout:
            case R.id.error_not_cart_btn:
                //返回首页
                if(getActivity() instanceof MainActivity) {
                    MainActivity activity=(MainActivity)getActivity();
                    activity.skipHome();
                }else if(getActivity() instanceof CartActivity){
                    CartActivity cartActivity=(CartActivity)getActivity();
                    cartActivity.backCart();
                }
                break;
        }
    }

    /**
     * Callback through which the quantity popup hands the confirmed number back to the row that
     * opened it.
     */
    private interface ClickNumber {
        void clickNumber(double number);
    }

    // 弹出PPP数量选择
    private void showPpp(TextView tv_input_number, final double beforeNumber, final ClickNumber click) {
        // Builds the quantity dialog as a popup window; beforeNumber is the upper limit, which the
        // child row passes as storageQty.
        View popup = View.inflate(mActivity, R.layout.ppp_shop_commodity, null);
        final EditText et_count = (EditText) popup.findViewById(R.id.et_count);
        // 点击取消
        popup.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing also triggers the listener below that restores window brightness.
                popupWindow.dismiss();
            }
        });
        // 点击确认
        popup.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact texts "0" and "0.0" are treated as zero; other spellings such as
                // "00" go on to parsing.
                if (TextUtils.isEmpty(et_count.getText().toString().trim()) || et_count.getText().toString().trim().equals("0.0") || et_count.getText().toString().trim().equals("0")) {
                    toast("请输入购买数量");
                } else {
                    double input = Double.parseDouble(et_count.getText().toString());
                    // Example: with beforeNumber 10, entering 12 shows the limit toast and keeps
                    // the popup open; entering 8 passes.
                    if (input > beforeNumber) {
                        toast(" 您最多只能购买:" + beforeNumber);
                    } else {
                        if (click != null) {
                            // The USER_ISDT preference, default "0", set to "1" switches the whole
                            // screen to whole-number quantities. Example: 2.5 is passed on as 2.0
                            // in that mode.
                            if (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0").equals("1")){
                                click.clickNumber((int) input);
                            }else {
                                click.clickNumber(input);
                            }
                        }
                        popupWindow.dismiss();
                    }
                }
            }
        });
        // 监听输入框--整数输入或最多两位小数
        if (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0").equals("1")){
            // Whole-number mode uses a digits-only keyboard; otherwise the watcher below limits
            // input to two decimal places.
            et_count.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else {
            et_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable edt) {
                    // No dot, or a leading dot, is left alone. With more than two digits after the
                    // dot the third decimal is deleted; the edit re-fires this method. Example:
                    // "1.234" has posDot 1 and three decimals, so index 4 goes, giving "1.23".
                    String temp = edt.toString();
                    int posDot = temp.indexOf(".");
                    if (posDot <= 0) return;
                    if (temp.length() - posDot - 1 > 2) {
                        edt.delete(posDot + 3, posDot + 4);
                    }
                }
            });
        }
        // 初始化输入数量
        et_count.setText(tv_input_number.getText().toString().trim());
        // 弹框
        popupWindow = new PopupWindow(popup, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 设置焦点，点了空白的地方则PopupWindow会消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // 屏幕变暗
        WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
        // Dims the activity window to 40% while the popup is open; the dismiss listener restores
        // full opacity.
        attributes.alpha = 0.4f;
        mActivity.getWindow().setAttributes(attributes);
        // 弹窗消失.屏幕变亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
                attributes.alpha = 1f;
                mActivity.getWindow().setAttributes(attributes);
            }
        });
        // Centred in the window that holds the tapped number view.
        popupWindow.showAtLocation(tv_input_number, Gravity.CENTER, 0, 0);
    }

    /**
     * Both strings are written only by countNumberPrice and are null until its first call;
     * checkout reads them.
     */
    String commodityPrice;
    String commodityCount;

    /**
     * 商品总价格计算
     */
    private void countNumberPrice() {
        // Sums price times quantity and the total quantity over selected, non-overdue children
        // with positive quantity; group flags play no part. Example: 12.5 x 2 and 3.1 x 1.5 give
        // price 29.65 and count 3.50.
        BigDecimal bigDecimal = new BigDecimal("0");
        BigDecimal bigCount = new BigDecimal("0");
        int countI = newListGroupDb.size();
        for (int i = 0; i < countI; i++) {
            int countK = newListGroupDb.get(i).commodityChildList.size();
            for (int k = 0; k < countK; k++) {
                CommodityBean commodityBean = newListGroupDb.get(i).commodityChildList.get(k);
                if (commodityBean.isSelected == 1 && commodityBean.overdue.equals("0")&&(commodityBean.quantity>0)) {
                    // Double.toString keeps the quantity's short decimal form, so 1.5 becomes
                    // exactly 1.5 in the multiplication.
                    bigDecimal = bigDecimal.add(new BigDecimal(commodityBean.getSellingPrice()).multiply(new BigDecimal(Double.toString(commodityBean.quantity))));
                    bigCount = bigCount.add(new BigDecimal(Double.toString(commodityBean.quantity)));
                }
            }
        }
        // Both totals are rounded half-up to two places; only the price is shown on the bar.
        commodityPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        commodityCount = bigCount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        cartClearing.setCartAllPrice(commodityPrice);
    }

    /**
     * 同步MainActivity 关于Cart 的角标
     */
    private void updateMainReadPoint() {
        // Only MainActivity has the cart badge; under any other host this does nothing.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.refreshetCartBtnNum();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hintKbTwo() {
        // Hides the soft keyboard from whichever view holds focus; with no focused view or no
        // window token nothing happens.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            if (mActivity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 长条适配器
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Used for child rows and their toast; group rows inflate with mActivity instead.
         */
        private Context context;
        private LayoutInflater inflater;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getGroupCount() {
            // Reads newListGroupDb directly with no copy, so list changes elsewhere need
            // notifyDataSetChanged to show.
            return newListGroupDb.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return newListGroupDb.get(groupPosition).commodityChildList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return newListGroupDb.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return newListGroupDb.get(groupPosition).commodityChildList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just the positions passed in.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Row views are reused; every listener is set again on each bind so it captures the
            // bean now at this position.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_dt_comercial_my, null);
            }
            final ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            TextView tv_line_name = (TextView) convertView.findViewById(R.id.tv_line_name);
            final TextView tv_partnerIntegral = (TextView) convertView.findViewById(R.id.tv_partnerIntegral);

            final CommodityBean groupCommodityBean=newListGroupDb.get(groupPosition);
            // 是否有积分 抵扣
            if(groupCommodityBean.partnerIntegral>0){
                tv_partnerIntegral.setVisibility(View.VISIBLE);
            }else {
                tv_partnerIntegral.setVisibility(View.GONE);
            }

            tv_partnerIntegral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.singleDialog(mActivity,groupCommodityBean.partnerName+":提示","当前额度："+groupCommodityBean.partnerIntegral+"\n\n购买本店商品可使用积分抵扣，以上是该店铺当前可接受抵扣的积分额度，额度为0后该店铺不再接受积分抵扣。","确定",null);
                }
            });
            // The group icon shows the group flag, which may not match its children after a load
            // or a single-child change.
            if (groupCommodityBean.isSelected == 1) {
                iv_select.setImageResource(R.drawable.order_item_checked);
            } else {
                iv_select.setImageResource(R.drawable.order_item_checked_not);
            }
            // Toggling a group copies its new flag to every child, including overdue or
            // zero-quantity ones; this is not written to the database.
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupCommodityBean.isSelected == 1) {
                        groupCommodityBean.isSelected = 0;
                    } else {
                        groupCommodityBean.isSelected = 1;
                    }
                    int count = groupCommodityBean.commodityChildList.size();
                    for (int i = 0; i < count; i++) {
                        groupCommodityBean.commodityChildList.get(i).isSelected = groupCommodityBean.isSelected;
                    }
                    adapter.notifyDataSetChanged();
                    countNumberPrice();
                }
            });
            // Called on every bind, so all groups stay expanded.
            expandablelist.expandGroup(groupPosition);
            tv_line_name.setText(newListGroupDb.get(groupPosition).partnerName);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition,  final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_cart_item, null);
            }
            final ImageView iv_checkBox = (ImageView) convertView.findViewById(R.id.cart_item_check);
            final ImageView image = (ImageView) convertView.findViewById(R.id.cart_item_img);

            ImageView iv_miaosha = (ImageView) convertView.findViewById(R.id.iv_miaosha);
            ImageView iv_manjian = (ImageView) convertView.findViewById(R.id.iv_manjian);
            ImageView iv_shixiao = (ImageView) convertView.findViewById(R.id.iv_shixiao);

            TextView name = (TextView) convertView.findViewById(R.id.cart_item_name);
            final TextView standard = (TextView) convertView.findViewById(R.id.cart_item_standard);

            final TextView tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);//积分标签
            TextView tv_xiangou_number = (TextView) convertView.findViewById(R.id.tv_xiangou_number);//限购标签
            TextView tv_youhuijuan = (TextView) convertView.findViewById(R.id.tv_youhuijuan);//优惠券标签
            TextView tv_manjian = (TextView) convertView.findViewById(R.id.tv_manjian);//满减标签

            final TextView price = (TextView) convertView.findViewById(R.id.cart_item_price);
            ImageView iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
            final TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            ImageView iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
            // The bean is looked up by position on each bind; the row's listeners hold this
            // reference.
            final CommodityBean childCommodityBean = newListGroupDb.get(groupPosition).commodityChildList.get(childPosition);
            // An empty image path falls back to the default drawable; otherwise ImageLoader loads
            // from the image base path plus the stored path and a fixed suffix.
            if (TextUtils.isEmpty(childCommodityBean.getPrimeImageUrl())) {
                image.setImageResource(R.drawable.commodity_item_default);
            } else {
                ImageLoader.getInstance().displayImage(HttpUrl.IMAGE_PAHT + childCommodityBean.primeImageUrl + "!200", image);
            }
            name.setText(childCommodityBean.getName());
            standard.setText(childCommodityBean.getSpecif());
            if(childCommodityBean.isIntegralActivity){
                tv_integral.setVisibility(View.GONE);
            }else {
                tv_integral.setVisibility(View.GONE);
            }
            price.setText("￥" + CommonTools.addDecimals(childCommodityBean.getSellingPrice()));
            // Whole-number mode shows 2.0 as "2"; otherwise it shows "2.0".
            if (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0").equals("1")){
                tv_number.setText("" + (int) childCommodityBean.quantity);
            }else {
                tv_number.setText("" + childCommodityBean.quantity);
            }
            // The limit tag needs both limitStatus 1 and a positive limitNum.
            if(childCommodityBean.limitStatus==1&&childCommodityBean.limitNum>0){
                tv_xiangou_number.setVisibility(View.VISIBLE);
                tv_xiangou_number.setText("限购 x"+childCommodityBean.limitNum);
            }else {
                tv_xiangou_number.setVisibility(View.GONE);
            }
            if(childCommodityBean.isCouponActivity){
                tv_youhuijuan.setVisibility(View.VISIBLE);
            }else {
                tv_youhuijuan.setVisibility(View.GONE);
            }
            if(childCommodityBean.isFullCutActivity){
                tv_manjian.setVisibility(View.VISIBLE);
            }else
                tv_manjian.setVisibility(View.GONE);

            if (childCommodityBean.issekill.equals("1")) {
                iv_miaosha.setVisibility(View.VISIBLE);
            } else {
                iv_miaosha.setVisibility(View.GONE);
            }
            if (childCommodityBean.getActivityType() == 1) {
                iv_manjian.setVisibility(View.VISIBLE);
            } else {
                iv_manjian.setVisibility(View.GONE);
            }
            // The expired tag is hidden when overdue is null, empty or "0" and shown for any other
            // value.
            if (TextUtil.isEmpty(childCommodityBean.overdue) || childCommodityBean.overdue.equals("0")) {
                //商品未过期
                iv_shixiao.setVisibility(View.GONE);
            } else {
                iv_shixiao.setVisibility(View.VISIBLE);
            }
            // Tapping the number opens the popup capped at the item's stock; a changed value is
            // stored in the bean only and message 1000 starts a server sync, whose merge saves the
            // returned cartNum.
            tv_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPpp(tv_number, childCommodityBean.storageQty, new ClickNumber() {
                        @Override
                        public void clickNumber(double clickNumber) {
                            if (childCommodityBean.quantity != clickNumber) {
                                childCommodityBean.quantity = clickNumber;
                                // The time argument is an absolute uptime of 50 ms, which has
                                // already passed, so the message is handled on the next pass of
                                // the main looper.
                                mHandler.sendEmptyMessageAtTime(1000, 50);
                            }
                        }
                    });
                }
            });
            // Minus reads the number shown in the row rather than the bean. Example: "1.5" gives
            // 0.5 and is kept; "1" gives 0 and opens the delete dialog.
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        double left = Double.parseDouble(tv_number.getText().toString().trim()) - 1;

                        if (left > 0 || left > 0) {
                            if (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0").equals("1")) {
                                childCommodityBean.quantity = (int) left;
                                mHandler.sendEmptyMessageAtTime(1000, 50);
                            }else {
                                childCommodityBean.quantity = left;
                                mHandler.sendEmptyMessageAtTime(1000, 50);
                            }

                        } else {

                            DialogUtils.twoDialog(mActivity, "删除指定商品", "您确定要删除 \"" + childCommodityBean.getName() + "\"这件商品吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
                                @Override
                                public void left() {
                                    // Memory is only changed when the database delete succeeds.
                                    // Removing the whole group when this was its last child keeps
                                    // every group non-empty, which getCommodityInfo relies on when
                                    // trimming its id list.
                                    if (XDbUtils.deleteCommodity(childCommodityBean.partnerProductId)) {
                                        //该组只剩这一件商品则删除整组
                                        if (newListGroupDb.get(groupPosition).commodityChildList.size() == 1) {
                                            newListGroupDb.remove(groupPosition);
                                        } else
                                            newListGroupDb.get(groupPosition).commodityChildList.remove(childPosition);
                                        notifyDataSetChanged();
                                        countNumberPrice();
                                        updateMainReadPoint();
                                        Toast.makeText(context, "您清空一件商品", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void right() {
                                }

                                @Override
                                public void min() {
                                }
                            });
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Plus checks only the purchase limit, not stock. Example: limitStatus 1 and
            // enablePurchaseNum 3 with "3" shown gives 4, which is refused with a toast.
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        double right = Double.parseDouble(tv_number.getText().toString().trim()) + 1;

                        if (childCommodityBean.limitStatus == 1 && right > childCommodityBean.enablePurchaseNum) {
                            toast("该商品限购购物数量:" + childCommodityBean.enablePurchaseNum);

                        } else {
                            if (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0").equals("1")){
                                childCommodityBean.quantity = (int) right;
                                mHandler.sendEmptyMessageAtTime(1000, 50);
                            }else {
                                childCommodityBean.quantity = right;
                                mHandler.sendEmptyMessageAtTime(1000, 50);
                            }
                        }

                    } catch (NumberFormatException e) {
                        // Reached when the shown text is not a number; the quantity stays
                        // unchanged.
                        toast("输入购买数量有误");
                        e.printStackTrace();
                    }
                }
            });

            // The icon follows the child's own flag, independent of its group.
            if (childCommodityBean.isSelected == 0) {
                iv_checkBox.setImageResource(R.drawable.order_item_checked_not);
            } else {
                iv_checkBox.setImageResource(R.drawable.order_item_checked);
            }
            iv_checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In normal mode expired items and items with zero quantity cannot change
                    // selection; edit mode skips both checks so they can be marked for deletion.
                    if (!isCompile) {
                        //普通状态
                        //判断该商品是否已经过期
                        if (childCommodityBean.overdue.equals("1")) {
                            toast(childCommodityBean.name + " 商品已经过期请删除");
                            return;
                        }
                        if ((childCommodityBean.quantity == 0) || (childCommodityBean.quantity == 0)) {
                            toast("请先添加购买数量");
                            return;
                        }
                    }
                    // Deselecting a child always clears its group flag; selecting sets the group
                    // flag only when every child in the group is now selected.
                    if (childCommodityBean.isSelected == 1) {
                        //取消选中
                        childCommodityBean.isSelected = 0;
                        iv_checkBox.setImageResource(R.drawable.order_item_checked_not);
                        newListGroupDb.get(groupPosition).isSelected = 0;
                        notifyDataSetChanged();
                    } else {
                        //选中了
                        childCommodityBean.isSelected = 1;
                        iv_checkBox.setImageResource(R.drawable.order_item_checked);
                        boolean tempFlag = true;
                        int count = newListGroupDb.get(groupPosition).commodityChildList.size();
                        for (int i = 0; i < count; i++) {
                            //该组商品是否全部选中
                            if (newListGroupDb.get(groupPosition).commodityChildList.get(i).isSelected == 0) {
                                //没选中
                                tempFlag = false;
                                break;
                            }
                        }
                        if (tempFlag) {
                            newListGroupDb.get(groupPosition).isSelected = 1;
                        } else
                            newListGroupDb.get(groupPosition).isSelected = 0;
                        notifyDataSetChanged();
                    }
                    try {
                        // The new flag is written to the stored row with the same
                        // partnerProductId, then totals are recomputed; a DbException is only
                        // printed.
                        CommodityBean locationCommodity = app.getDB().selector(CommodityBean.class).where("partnerProductId", "=", childCommodityBean.partnerProductId).findFirst();
                        locationCommodity.isSelected = childCommodityBean.isSelected;
                        app.getDB().saveOrUpdate(locationCommodity);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    countNumberPrice();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report themselves selectable; the row's own buttons handle all clicks.
            return true;
        }
    }
}
