/*
 * Confirms a shopping-cart order before payment. Cart items arrive in the intent, are grouped by
 * store (partnerId) into newListGroupDb, and are posted to the server, whose reply fills the
 * address view, an expandable list of stores and products, the discount options and the total.
 * Picking a store discount or flipping the points switch rebuilds the request from newListGroupDb
 * and reloads the page. Store remarks are kept in noteS by group index. On confirm the same
 * groups, plus remarks, are sent to create the order, which either marks low stock in the local
 * cart database or opens ConfirmOrderPayActivity.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.entity.BaseBean;
import com.evnetix.cailgou.entity.CartNum;
import com.evnetix.cailgou.entity.CommodityBean;
import com.evnetix.cailgou.entity.ConfirmOrderBean;
import com.evnetix.cailgou.entity.CouponBean;
import com.evnetix.cailgou.entity.PayBean;
import com.evnetix.cailgou.entity.home.CommodityEntity;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.util.NoScollerListView;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.util.XDbUtils;
import com.evnetix.cailgou.view.ConfirmAddress;
import com.evnetix.cailgou.view.HeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Several collections here are matched by position: group i of newListGroupDb, of
 * netCommodityList, of the adapter and the key "i" in noteS all refer to the same store, so the
 * server must return stores in the order they were sent.
 */
public class ConfirmOrderActivity extends BaseActivity {
    @ViewInject(R.id.confirm_order_head)
    HeadView headView;
    @ViewInject(R.id.address)
    ConfirmAddress address;
    @ViewInject(R.id.expandablelist)
    ExpandableListView expandablelist;
    @ViewInject(R.id.rl_check_jifen)
    RelativeLayout rl_check_jifen;
    @ViewInject(R.id.sw_jifen)
    SwitchCompat sw_jifen;

    @ViewInject(R.id.tv_jifen_msg)
    TextView tv_jifen_msg;
    @ViewInject(R.id.tv_buttom_money)
    TextView tv_buttom_money;
    /**
     * Store groups parsed from the latest server reply. Each successful reply replaces the list,
     * and the adapter and submitOrder read remarks and totals from it.
     */
    List<CommodityEntity> netCommodityList;
    /**
     * Per-store payload built by submitOrder; kept so the same JSON can be forwarded to the
     * payment screen as the "inventoryData" extra.
     */
    List<CartNum> queryProductsInfo;
    private ConfirmOrderBean confirmOrderBean;
    /**
     * Comma-joined partnerProductIds built during submit, with a trailing comma that is cut off
     * before it is passed on.
     */
    StringBuffer ids;
    /**
     * Total price from the most recent reply, copied into the PayBean on a successful submit.
     */
    String totalCommodityPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        x.view().inject(this);
        // Created before any submit because submitOrder resets it with setLength(0) rather than
        // allocating a new buffer.
        ids = new StringBuffer();
        // Replaces the empty default list. A missing "list" extra leaves null here, and
        // addListener would then fail on mCartList.size().
        mCartList = (ArrayList<CommodityBean>) getIntent().getSerializableExtra("list");
        // Must run after mCartList is set, since it builds the store groups from it and fires the
        // first request.
        addListener();
    }

    @Override
    protected void addListener() {
        headView.setBack(1, "确定订单", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        // Cleared first so a second call does not append the same items to groups that already
        // exist.
        newListGroupDb.clear();
        int count = mCartList.size();
        // Groups items by partnerId in order of first appearance, using a linear search over the
        // groups built so far. For example, items from stores A, B, A give two groups: A holding
        // items 1 and 3, then B holding item 2. An item whose partnerId is null makes equals()
        // throw.
        for (int i = 0; i < count; i++) {
            boolean isAdd = false;
            int positonI = 0;
            int kCount = newListGroupDb.size();
            for (int k = 0; k < kCount; k++) {
                if (mCartList.get(i).partnerId.equals(newListGroupDb.get(k).partnerId)) {
                    isAdd = true;
                    positonI = k;
                    break;
                }
            }
            if (isAdd) {
                newListGroupDb.get(positonI).commodityChildList.add(mCartList.get(i));
            } else {
                // A new group takes its store name and id from the first item that belongs to it.
                CommodityBean commodityBean1 = new CommodityBean();
                commodityBean1.commodityChildList.add(mCartList.get(i));
                commodityBean1.partnerName = mCartList.get(i).partnerName;
                commodityBean1.partnerId = mCartList.get(i).partnerId;
                newListGroupDb.add(commodityBean1);
            }
        }

        // Turning points on clears every group's discountType, so the next request carries no
        // discountApproach. Turning it off just reloads. In both cases the server reply can set a
        // discount again through its isSelected coupons.
        sw_jifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int countI = newListGroupDb.size();
                    for (int i = 0; i < countI; i++) {
                        if (newListGroupDb.get(i).discountType != null) {
                            newListGroupDb.get(i).discountType = null;
                        }
                    }
                    getNetData();
                } else {
                    getNetData();
                }
            }
        });
        getNetData();
    }

    /**
     * Items passed in from the cart. The empty default is overwritten in onCreate before
     * addListener reads it.
     */
    private ArrayList<CommodityBean> mCartList = new ArrayList<>();
    /**
     * Local store groups, the only source of request bodies. Each group's discountType and
     * userCouponId come from the server's selected coupon or from the user's choice in the
     * discount dialog.
     */
    List<CommodityBean> newListGroupDb = new ArrayList<>();

    /**
     * Builds productsInfo with one CartNum per store: a products list, the partnerId and, when the
     * store has a discountType, a discountApproach holding a CouponBean serialized to JSON. It
     * then posts the result and renders the reply.
     */
    private void getNetData() {
        Map<String, String> hashMap = getHashMap();
        List<CartNum> productsInfo = new ArrayList<>();
        int countI = newListGroupDb.size();
        for (int i = 0; i < countI; i++) {
            List<CartNum> commodityProducts = new ArrayList<>();
            int countK = newListGroupDb.get(i).commodityChildList.size();
            for (int k = 0; k < countK; k++) {
                CartNum cartNum = new CartNum();
                cartNum.productId = newListGroupDb.get(i).commodityChildList.get(k).commodityId;
                // Quantity is sent as a string, built by concatenation, so 2 becomes "2".
                cartNum.num = newListGroupDb.get(i).commodityChildList.get(k).quantity + "";
                cartNum.partnerId = newListGroupDb.get(i).commodityChildList.get(k).partnerId;
                cartNum.partnerProductId = newListGroupDb.get(i).commodityChildList.get(k).partnerProductId;
                cartNum.sourceChannel = newListGroupDb.get(i).commodityChildList.get(k).sourceChannel;
                commodityProducts.add(cartNum);
            }
            CartNum tempBean = new CartNum();
            tempBean.products = commodityProducts;
            tempBean.partnerId = newListGroupDb.get(i).partnerId;
            if (newListGroupDb.get(i).discountType != null) {
                CouponBean couponBean = new CouponBean();
                couponBean.discountType = newListGroupDb.get(i).discountType;
                // The coupon id is attached only when present, so a discount type with no specific
                // coupon is sent with the type alone.
                if (!TextUtils.isEmpty(newListGroupDb.get(i).userCouponId)) {
                    couponBean.userCouponId = newListGroupDb.get(i).userCouponId;
                }
                tempBean.discountApproach = JsonUtils.Object2Json(couponBean);
            }
            productsInfo.add(tempBean);
        }
        // The deduction flag is added only when the switch is on; when it is off the key is left
        // out rather than sent as "0".
        if (sw_jifen.isChecked()) {
            hashMap.put("isIntegralDeduction", "1");
        }
        MLog.e("字符串:" + JsonUtils.Object2Json(productsInfo));
        hashMap.put("productsInfo", JsonUtils.Object2Json(productsInfo));
        // Uses the inherited three-argument request helper. On success the raw reply is parsed by
        // initUiData; on error the page is left as it was and the user is told to go back to the
        // cart.
        getNetData("/api/address/showAddressAndProductsNew", hashMap, new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                initUiData(data);
            }

            @Override
            public void error(String s) {
                toast("请返回购物车重新进入");
            }
        });
    }

    /**
     * Holds the remark popup most recently created by showPpp, so its buttons can dismiss it.
     */
    PopupWindow popupWindow;

    /**
     * Expects the reply to carry "address", a "data" array of stores and, optionally,
     * "totalCommodityPrice" and "integralDeductionMessage". When the address parses to null, only
     * the empty address is shown and the list is not rebuilt. A missing required key throws
     * JSONException, which is only printed, so the parts already set stay on screen.
     */
    private void initUiData(String info_data) {
        try {
            JSONObject jsonObject = new JSONObject(info_data);
            confirmOrderBean = JsonUtils.parseJson(jsonObject.getString("address"), ConfirmOrderBean.class);
            if (confirmOrderBean != null) {
                address.setOrderAddressData(true, confirmOrderBean.name, confirmOrderBean.phone,
                        confirmOrderBean.addressDetails);
                MLog.e("map:note"+noteS.toString());
                JSONArray partnerProduct = jsonObject.getJSONArray("data");
                netCommodityList = new ArrayList<>();
                int countI = partnerProduct.length();
                for (int i = 0; i < countI; i++) {
                    CommodityEntity groupBean = new CommodityEntity();
                    JSONObject p = partnerProduct.getJSONObject(i);
                    groupBean.partnerName = p.getString("partnerName");
                    groupBean.partnerId = p.getString("partnerId");
                    // Restores the remark typed for store i before this reload, so remarks survive
                    // a discount or points change.
                    groupBean.note = noteS.get(i+"");
                    JSONArray discountApproachList = p.getJSONArray("discountApproachList");
                    int countS = discountApproachList.length();
                    for (int s = 0; s < countS; s++) {
                        CouponBean couponBean = JsonUtils.parseJson(discountApproachList.getString(s), CouponBean.class);
                        groupBean.discountApproachList.add(couponBean);
                        // The server marks the applied coupon with isSelected. Its type and id are
                        // copied back into the local group at the same index, so the next request
                        // keeps that discount.
                        if (couponBean.isSelected) {
                            newListGroupDb.get(i).discountType = couponBean.discountType;
                            newListGroupDb.get(i).userCouponId = couponBean.userCouponId;
                        }
                    }
                    groupBean.commodityPrice = p.getString("commodityPrice");
                    groupBean.totalNum = p.getString("totalNum");
                    JSONArray productList = p.getJSONArray("productList");
                    int countK = productList.length();
                    for (int k = 0; k < countK; k++) {
                        CommodityEntity commodityEntity = JsonUtils.parseJson(productList.getString(k), CommodityEntity.class);
                        groupBean.commodityChildList.add(commodityEntity);
                    }
                    netCommodityList.add(groupBean);
                }
                // A fresh adapter is set after every reply, so the list always reflects the latest
                // prices and discounts.
                expandablelist.setAdapter(new MyexpandableListAdapter(mActivity, netCommodityList));
                totalCommodityPrice = jsonObject.optString("totalCommodityPrice");
                tv_buttom_money.setText("合计：￥" + totalCommodityPrice);
                // The points row appears only when the server sends a non-empty deduction message;
                // otherwise the switch is hidden.
                if (!TextUtils.isEmpty(jsonObject.optString("integralDeductionMessage"))) {
                    tv_jifen_msg.setText(jsonObject.optString("integralDeductionMessage"));
                    rl_check_jifen.setVisibility(View.VISIBLE);
                } else {
                    rl_check_jifen.setVisibility(View.GONE);
                }
            } else {
                toast("请给用户设置收货地址");
                address.setOrderAddressData(false, null, null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups are stores and children are a store's products. Rendering is uneven, though: child
     * row 0 holds a nested list of all of the store's products, and the last child row carries the
     * store footer.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        List<CommodityEntity> list;

        public MyexpandableListAdapter(Context context, List<CommodityEntity> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return list.get(groupPosition).commodityChildList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).commodityChildList.get(childPosition);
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
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_dt_comercial_my, null);
            }
            TextView tv_line_name = (TextView) convertView.findViewById(R.id.tv_line_name);
            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            // Every store row shows the same default merchant image.
            iv_select.setImageResource(R.drawable.avatar_default_merchant);
            final CommodityEntity groupCommodityBean = list.get(groupPosition);
            // Expanding inside the group binding means every store is expanded each time it is
            // drawn, so groups cannot stay collapsed.
            expandablelist.expandGroup(groupPosition);
            tv_line_name.setText(groupCommodityBean.partnerName);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_confirm_order_item, null);
            }
            NoScollerListView nslv = (NoScollerListView) convertView.findViewById(R.id.nslv);
            MLog.e(childPosition + ":childPositon");
            List<CommodityEntity> commodityChildList = list.get(groupPosition).commodityChildList;
            // The first child row gets an adapter for the group's whole product list, and that
            // nested list draws every product. Later child rows clear the nested list.
            if (childPosition == 0) {
                nslv.setAdapter(new CommodityItemAdapter(mActivity, commodityChildList));
            } else {
                nslv.setAdapter(null);
            }
            RelativeLayout rl_discounts = (RelativeLayout) convertView.findViewById(R.id.rl_discounts);
            RelativeLayout rl_msg_info = (RelativeLayout) convertView.findViewById(R.id.rl_msg_info);
            TextView tv_discounts = (TextView) convertView.findViewById(R.id.tv_discounts);
            final TextView et_remark = (TextView) convertView.findViewById(R.id.et_remark);
            TextView tv_number_price = (TextView) convertView.findViewById(R.id.tv_number_price);
            // The discount row, remark, count and subtotal, and dividers v2 to v4 appear only on a
            // group's last child row. For a store with 3 products, row 0 shows the nested list,
            // row 2 the footer, and row 1 neither. With 1 product, row 0 shows both.
            if (childPosition == list.get(groupPosition).commodityChildList.size() - 1) {
                if (list.get(groupPosition).discountApproachList.size() != 0) {
                    int count = list.get(groupPosition).discountApproachList.size();
                    for (int i = 0; i < count; i++) {
                        // Shows the first coupon marked isSelected. If none is marked, this code
                        // sets no text.
                        if (list.get(groupPosition).discountApproachList.get(i).isSelected) {
                            tv_discounts.setText(list.get(groupPosition).discountApproachList.get(i).activityMessage);
                            break;
                        }
                    }
                    rl_discounts.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.v2).setVisibility(View.VISIBLE);
                } else {
                    rl_discounts.setVisibility(View.GONE);
                    convertView.findViewById(R.id.v2).setVisibility(View.GONE);
                }
                rl_msg_info.setVisibility(View.VISIBLE);
                tv_number_price.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.v3).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.v4).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.v2).setVisibility(View.GONE);
                convertView.findViewById(R.id.v3).setVisibility(View.GONE);
                convertView.findViewById(R.id.v4).setVisibility(View.GONE);
                rl_discounts.setVisibility(View.GONE);
                rl_msg_info.setVisibility(View.GONE);
                tv_number_price.setVisibility(View.GONE);
            }

            // The dialog lists every option's activityMessage. The choice is written into the
            // local group at the same index. If the switch is on, unchecking it fires its
            // listener, which reloads once, and getNetData then runs again. If the switch is
            // already off, setChecked(false) does not fire the listener.
            tv_discounts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<CouponBean> discountApproachList = list.get(groupPosition).discountApproachList;
                    String[] strS = new String[discountApproachList.size()];
                    int count = discountApproachList.size();
                    for (int i = 0; i < count; i++) {
                        strS[i] = discountApproachList.get(i).activityMessage;
                    }
                    DialogUtils.SingleSelectDialog(mActivity, "请选择 " + list.get(groupPosition).partnerName + " 店铺优惠", strS,
                            new DialogUtils.SingleDialogCallBack() {
                                @Override
                                public void selectCallBack(int position) {
                                    newListGroupDb.get(groupPosition).discountType = discountApproachList.get(position).discountType;
                                    newListGroupDb.get(groupPosition).userCouponId = discountApproachList.get(position).userCouponId;
                                    sw_jifen.setChecked(false);
                                    getNetData();
                                }
                            });
                }
            });
            tv_number_price.setText("共" + list.get(groupPosition).totalNum + "件商品,小计：￥" + list.get(groupPosition).commodityPrice);
            // Not focusable, so a tap does not place a cursor in the row; it opens the remark
            // popup instead.
            et_remark.setFocusable(false);
            et_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback stores the remark both in the displayed group and in noteS
                    // under the group index. The second copy is what initUiData restores after the
                    // adapter is rebuilt.
                    showPpp(list.get(groupPosition).partnerName, list.get(groupPosition).note,new ClickNumber() {
                        @Override
                        public void clickNumber(String str) {
                            list.get(groupPosition).note =str;
                            et_remark.setText(str);

                            noteS.put(groupPosition+"", str);
                        }
                    });
                }
            });
            // Set in both branches because views are recycled, and a row would otherwise keep
            // another store's remark.
            if (!TextUtils.isEmpty(list.get(groupPosition).note)){
                et_remark.setText(list.get(groupPosition).note);
            } else {
                et_remark.setText("");
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * True while an order request is in flight, so repeated taps are ignored. It is reset on
     * error, on success and on a JSON parse failure.
     */
    boolean isClick = false;
    /**
     * Shows a centered remark popup prefilled with the current note and with the store name in its
     * hint. OK with blank or whitespace-only text only shows a toast and keeps the popup open.
     * Otherwise the trimmed text goes to the callback, the keyboard is hidden after 300 ms, and
     * the popup closes.
     */
    private void showPpp(String hint,String note,final ClickNumber click) {
        View popup = View.inflate(mActivity, R.layout.ppp_shop_commodity_remark, null);
        final EditText et_count = (EditText) popup.findViewById(R.id.et_count);
        popup.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        et_count.setText(note);
        et_count.setHint("请输入备注："+hint);
        popup.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_count.getText().toString().trim())) {
                    toast("请输入备注");
                } else {
                    click.clickNumber(et_count.getText().toString().trim());
                    headView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) mActivity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(
                                        headView.getApplicationWindowToken(), 0);
                            }
                        }
                    }, 300);
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow = new PopupWindow(popup, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can take input. The background drawable together with outside
        // touch lets a tap outside dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams attributes = mActivity.getWindow()
                .getAttributes();
        // The activity is dimmed while the popup is shown. The dismiss listener restores full
        // opacity, so cancel, OK and outside taps all undim the activity.
        attributes.alpha = (float) 0.4;
        mActivity.getWindow().setAttributes(attributes);
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams attributes = mActivity
                                .getWindow().getAttributes();
                        attributes.alpha = (float) 1.0;
                        mActivity.getWindow().setAttributes(attributes);
                    }
                });
        popupWindow.showAtLocation(headView, Gravity.CENTER, 0, 0);
        // 让软键盘能弹起来
        headView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(headView, 2);
                imm.toggleSoftInput(2, 1);
            }
        },300);
    }


    /**
     * Bound to confirm_btn by the xUtils injection in onCreate; no listener is set by hand.
     */
    @Event(R.id.confirm_btn)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                submitOrder();
                break;
        }
    }

    /**
     * Remarks keyed by group index as a string ("0", "1", …). It outlives adapter rebuilds, which
     * create new CommodityEntity groups without notes.
     */
    Map<String, String> noteS = new HashMap<>();
    /**
     * Hides the keyboard, then waits 150 ms before checking anything. Checks run in order: a
     * non-empty address, then a loaded confirmOrderBean (otherwise it reloads and asks the user to
     * wait), then the isClick guard.
     */
    private void submitOrder() {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(expandablelist.getWindowToken(), 0);
        expandablelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(address.getAddress())) {
                    toast("请先添加地址");
                } else {
                    if (confirmOrderBean == null) {
                        getNetData();
                        toast("请稍等等在重新请求网络");
                    } else {
                        if (!isClick) {
                            isClick = true;
                            Map<String, String> hashMap = getHashMap();
                            queryProductsInfo = new ArrayList<>();
                            // Reset so that a second submit does not repeat ids from the first.
                            ids.setLength(0);
                            int countI = newListGroupDb.size();
                            for (int i = 0; i < countI; i++) {
                                List<CartNum> commodityProducts = new ArrayList<>();
                                int countK = newListGroupDb.get(i).commodityChildList.size();
                                for (int k = 0; k < countK; k++) {
                                    CartNum cartNum = new CartNum();
                                    // Builds a list such as "p1,p2,"; the trailing comma is
                                    // trimmed when the ids are sent to the payment screen.
                                    ids.append(newListGroupDb.get(i).commodityChildList.get(k).partnerProductId + ",");
                                    cartNum.productId = newListGroupDb.get(i).commodityChildList.get(k).commodityId;
                                    cartNum.num = newListGroupDb.get(i).commodityChildList.get(k).quantity + "";
                                    // Unlike the preview request, the order request sets both num
                                    // and qty to the quantity.
                                    cartNum.qty = newListGroupDb.get(i).commodityChildList.get(k).quantity + "";
                                    cartNum.partnerId = newListGroupDb.get(i).commodityChildList.get(k).partnerId;
                                    cartNum.partnerProductId = newListGroupDb.get(i).commodityChildList.get(k).partnerProductId;
                                    cartNum.sourceChannel = newListGroupDb.get(i).commodityChildList.get(k).sourceChannel;
                                    commodityProducts.add(cartNum);
                                }
                                CartNum tempBean = new CartNum();
                                tempBean.products = commodityProducts;
                                tempBean.partnerId = newListGroupDb.get(i).partnerId;
                                if (newListGroupDb.get(i).discountType != null) {
                                    CouponBean couponBean = new CouponBean();
                                    couponBean.discountType = newListGroupDb.get(i).discountType;
                                    if (!TextUtils.isEmpty(newListGroupDb.get(i).userCouponId)) {
                                        couponBean.userCouponId = newListGroupDb.get(i).userCouponId;
                                    }
                                    tempBean.discountApproach = JsonUtils.Object2Json(couponBean);
                                }
                                // Remarks are read from netCommodityList by the same index. That
                                // list is built in the same branch of initUiData that sets
                                // confirmOrderBean, which the check above requires.
                                tempBean.note = netCommodityList.get(i).note;
                                queryProductsInfo.add(tempBean);
                            }
                            if (sw_jifen.isChecked()) {
                                hashMap.put("isIntegralDeduction", "1");
                            }
                            MLog.e("字符串:" + JsonUtils.Object2Json(queryProductsInfo));
                            hashMap.put("inventoryData", JsonUtils.Object2Json(queryProductsInfo));

                            getNetData("/api/endClientOrder/queryOrderNew", hashMap, new MyRequestCallBack() {
                                @Override
                                public void error(String s) {
                                    isClick = false;
                                }

                                @Override
                                public void succeed(String data) {
                                    isClick = false;
                                    try {
                                        JSONObject object = new JSONObject(data);
                                        // On low stock, each returned item's local cart record is
                                        // found by partnerProductId. Its stored quantity and stock
                                        // are both set to the available stock and saved. A dialog
                                        // then closes the page when dismissed, with RESULT_OK set
                                        // first.
                                        if (object.getString("state").equals(BaseBean.RESULT_LOW_STOCKES)) {
                                            try {
                                                JSONArray dataArray = object.optJSONArray("data");
                                                int count = dataArray.length();
                                                for (int i = 0; i < count; i++) {
                                                    CommodityEntity resultBean = JsonUtils.parseJson(dataArray.getString(i), CommodityEntity.class);
                                                    CommodityBean locationCommodity = XDbUtils.findCommodityById(resultBean.partnerProductId);
                                                    if (locationCommodity != null) {
                                                        locationCommodity.storageQty = resultBean.getStorageQty();
                                                        locationCommodity.quantity = resultBean.getStorageQty();
                                                        try {
                                                            app.getDB().saveOrUpdate(locationCommodity);
                                                            MLog.e("库存不足一件商品的购买最大值" + resultBean.getProductId());
                                                        } catch (DbException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            DialogUtils.singleDialog(mActivity, "提示", "库存不足,请返回购物车修改购买数量,已经将购物车设置为库存最大值", "好的(ok)", null)
                                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            finish();
                                                        }
                                                    });
                                            // Set before the dialog is dismissed, so the result is
                                            // in place when finish() runs from the dismiss
                                            // listener.
                                            setResult(RESULT_OK);
                                        } else {
                                            Intent intent = new Intent(mActivity, ConfirmOrderPayActivity.class);
                                            PayBean payBean = JsonUtils.parseJson(data, PayBean.class);
                                            // With no payment methods the user stays on this page
                                            // and can try again, since isClick was already reset.
                                            if (payBean.orderPayMethod == null || payBean.orderPayMethod.size() == 0) {
                                                toast("没有可用的支付方式");
                                            } else {
                                                // The total comes from the last preview reply, not
                                                // from this order reply.
                                                payBean.commodityPrice = totalCommodityPrice;
                                                intent.putExtra("payBean", payBean);
                                                intent.putExtra("inventoryData", JsonUtils.Object2Json(queryProductsInfo));
                                                if (sw_jifen.isChecked()) {
                                                    intent.putExtra("isIntegralDeduction", "1");
                                                }
                                                // Marks a multi-store order whenever more than one
                                                // store group was sent.
                                                if (newListGroupDb.size() > 1) {
                                                    intent.putExtra("isMoreStore", true);
                                                }
                                                // Cuts the trailing comma; for example, "p1,p2,"
                                                // becomes "p1,p2". Skipped when no ids were
                                                // appended.
                                                if (!TextUtils.isEmpty(ids.toString()))
                                                    intent.putExtra("ids", ids.toString().substring(0, ids.toString().length() - 1));
                                                // Request code 111 is handled in onActivityResult,
                                                // which passes RESULT_OK back and closes this page.
                                                startActivityForResult(intent, 111);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        isClick = false;
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            MLog.e("拦截快速点击");
                        }
                    }
                }
            }
        }, 150);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries a chosen address; the name, phone and detail extras replace what
        // is shown. A null intent leaves the address unchanged.
        if (requestCode == 1) {
            if (data != null) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                String phone = data.getStringExtra("phone");
                String detail = data.getStringExtra("detail");
                address.setOrderAddressData(true, name, phone, detail);
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Draws one row per product of a store. It is set only on child row 0, with the store's whole
     * product list.
     */
    private class CommodityItemAdapter extends LVBaseAdapter<CommodityEntity> {

        public CommodityItemAdapter(Context context, List<CommodityEntity> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv_image;
            ImageView iv_miaosha;
            TextView tv_title;
            TextView tv_specif;
            TextView tv_integral;
            TextView tv_money;
            TextView tv_xiangou_number;
            TextView tv_order_number;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.adapter_confirm_order_item_commodity, null);
            }
            iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            iv_miaosha = (ImageView) convertView.findViewById(R.id.iv_miaosha);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_specif = (TextView) convertView.findViewById(R.id.tv_specif);
            tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
            tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            tv_xiangou_number = (TextView) convertView.findViewById(R.id.tv_xiangou_number);
            tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_code);
            CommodityEntity commodityBean = list.get(position);
            // The primary image path goes through HttpUrl.PingJieQiNiu, and the result is loaded
            // asynchronously by Universal Image Loader.
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(commodityBean.getPrimeImageUrl()), iv_image);
            tv_title.setText(commodityBean.getName());
            tv_specif.setText(commodityBean.getSpecif());
            if (commodityBean.isIntegralActivity) {
                tv_integral.setVisibility(View.GONE);
            } else {
                tv_integral.setVisibility(View.GONE);
            }
            tv_money.setText("￥" + commodityBean.getSellingPrice());
            // The badge shows only when issekill is exactly "1". The emptiness check runs first,
            // so a null value never reaches equals().
            if (!TextUtil.isEmpty(list.get(position).issekill) && list.get(position).issekill.equals("1")) {
                iv_miaosha.setVisibility(View.VISIBLE);
            } else {
                iv_miaosha.setVisibility(View.GONE);
            }
            // The purchase-limit label needs limitStatus 1 and a positive limitNum. For example,
            // limitStatus 1 with limitNum 3 shows "限购 x3", while limitNum 0 hides it.
            if (list.get(position).limitStatus == 1 && list.get(position).limitNum > 0) {
                tv_xiangou_number.setVisibility(View.VISIBLE);
                tv_xiangou_number.setText("限购 x" + list.get(position).limitNum);
            } else {
                tv_xiangou_number.setVisibility(View.GONE);
            }
            // The ordered quantity is shown with an "x" prefix, so a quantity of 2 shows "x2".
            tv_order_number.setText("x" + commodityBean.getNum());
            return convertView;
        }
    }

    /**
     * Callback used by showPpp to hand back the trimmed remark text after OK is pressed with
     * non-blank input.
     */
    private interface ClickNumber {
        void clickNumber(String number);
    }
}
