/*
 * Shows the order-confirmation screen. It sends the cart selection from the launching intent to
 * the cart settlement endpoint, then fills the contact, address, total and a per-shop expandable
 * list from the parsed ConfirmOrderBean. Each response replaces confirmOrderBean as a whole, and
 * keepNotes copies shop notes from the previous bean so a re-request after toggling points
 * deduction keeps them. The list has one group per shop: the first child row hosts a nested list
 * of all that shop's items, and the last child row shows its discount, note and subtotal. The next
 * button passes confirmOrderBean and the price to the payment screen, and a successful payment
 * also closes this screen with RESULT_OK.
 */
package com.evnetix.cailgou.a_new.activity.commodity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.Switch;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.CommodityListBean;
import com.evnetix.cailgou.a_new.bean.ConfirmOrderBean;
import com.evnetix.cailgou.a_new.bean.CouponBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.base.LVBaseAdapter;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.util.NoScollerListView;
import com.evnetix.cailgou.view.BackHeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen state lives in three fields: commodityListBean is what each settlement request sends,
 * confirmOrderBean is the latest response, and ordCommodityPrice is the total handed to payment.
 */
public class ConfirmOrderActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_location)
    TextView tv_location;
    @ViewInject(R.id.expandablelist)
    ExpandableListView expandablelist;
    @ViewInject(R.id.tv_buttom_money)
    TextView tv_buttom_money;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    //积分用的 布局 开关
    @ViewInject(R.id.rl_check_jifen)
    RelativeLayout rl_check_jifen;
    //积分消息
    @ViewInject(R.id.tv_jifen_msg)
    TextView tv_jifen_msg;
    //积分 是否抵扣
    @ViewInject(R.id.sw_jifen)
    Switch sw_jifen;


    //结算接口需要
    CommodityListBean commodityListBean;
    /**
     * Null until the first settlement succeeds, then replaced on every response. The adapter
     * methods read this field directly on each call, so the list always draws from the newest
     * response.
     */
    ConfirmOrderBean confirmOrderBean;
    /**
     * Copied from confirmOrderBean.ordCommodityPrice.amount on each response and sent to the
     * payment screen as a separate extra.
     */
    String ordCommodityPrice;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_confirm_order);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // Read before the first request because netConfirmOrder serializes this object into every
        // settlement call. The points switch later changes its integralDeduction before asking for
        // prices again.
        commodityListBean = (CommodityListBean) getIntent().getSerializableExtra("commodityListBean");
        head.setBack(1, "确认订单", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.e(JsonUtils.Object2Json(confirmOrderBean));
                // Request code 1111 links the payment screen's result to the check in
                // onActivityResult.
                startActivityForResult(new Intent(mActivity, ConfirmOrderPayActivity.class).putExtra("confirmOrderBean", confirmOrderBean).putExtra("ordCommodityPrice", ordCommodityPrice), 1111);
            }
        });
        // Starts the first settlement request. Every view below the header is filled only in its
        // success callback.
        netConfirmOrder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment closes this screen, and RESULT_OK is passed on to the screen
        // that opened it. Any other result leaves the order open so it can still be changed.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Called once on start and again on each toggle of the points switch. Each success rebuilds
     * the visible state and sets a new list adapter, so every row is drawn from the new bean.
     */
    private void netConfirmOrder() {
        getNetData(HttpMethod.POST, "/api/app/ordercart/cart_settlement", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String data) {
                // The old bean is kept so notes typed into it can be copied onto the fresh
                // response before any row is drawn.
                ConfirmOrderBean previousBean = confirmOrderBean;
                confirmOrderBean = JsonUtils.parseJson(data, ConfirmOrderBean.class).data;
                keepNotes(previousBean);
                // The points row appears only when the server reports that deduction is possible.
                // Otherwise the row is hidden and the response bean is forced to no deduction.
                if (confirmOrderBean.integralInformation.deductible) {
                    rl_check_jifen.setVisibility(View.VISIBLE);
                    tv_jifen_msg.setText(confirmOrderBean.integralInformation.integralMessage);
                    // On the first response no listener exists yet. On later responses the earlier
                    // listener is still attached, and it fires here only if the server's selection
                    // differs from the switch's current state.
                    sw_jifen.setChecked(confirmOrderBean.integralInformation.integralSelect);
                    // integralDeduction on the response bean mirrors the server's selection, so
                    // the payment screen receives the mode this price was computed with.
                    if (confirmOrderBean.integralInformation.integralSelect) {
                        confirmOrderBean.integralDeduction = "DEDUCTION";
                    } else {
                        confirmOrderBean.integralDeduction = "NODEDUCTION";
                    }
                    // A new listener is attached for each response. It writes the choice into
                    // commodityListBean, the request side, so the next settlement prices the order
                    // with or without points.
                    sw_jifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                commodityListBean.integralDeduction = "DEDUCTION";
                            } else {
                                commodityListBean.integralDeduction = "NODEDUCTION";
                            }
                            //价格再次请求
                            netConfirmOrder();
                        }
                    });


                } else {
                    confirmOrderBean.integralDeduction = "NODEDUCTION";
                    rl_check_jifen.setVisibility(View.GONE);
                }


                tv_name.setText(confirmOrderBean.mchInfo.contactName + " " + confirmOrderBean.mchInfo.contactMobile);
                tv_location.setText(confirmOrderBean.mchInfo.province + " " +
                        confirmOrderBean.mchInfo.city + " " +
                        confirmOrderBean.mchInfo.district + " " +
                        confirmOrderBean.mchInfo.addressDetail);
                // Kept in its own field because the pay intent sends it as a separate extra from
                // the bean.
                ordCommodityPrice = confirmOrderBean.ordCommodityPrice.amount;
                tv_buttom_money.setText("合计：￥" + confirmOrderBean.ordCommodityPrice.amount);
                // A fresh adapter is made for each response. Its methods hold no copy of the data
                // and read confirmOrderBean on every call.
                expandablelist.setAdapter(new MyexpandableListAdapter(mActivity));

            }
        }, "ao", JsonUtils.Object2Json(commodityListBean));
    }

    /**
     * Matches shops by index and copies a note only when the old note is non-empty and the partner
     * name at that index is the same. For example, old [A with note "x", B] and new [A, C] gives A
     * the note "x", and index 1 gets nothing. Only the shorter list's length is compared, and a
     * null on either side copies nothing.
     */
    private void keepNotes(ConfirmOrderBean previous) {
        if (previous == null || previous.appPartnerListVoList == null || confirmOrderBean.appPartnerListVoList == null) {
            return;
        }
        for (int i = 0; i < confirmOrderBean.appPartnerListVoList.size() && i < previous.appPartnerListVoList.size(); i++) {
            if (!TextUtils.isEmpty(previous.appPartnerListVoList.get(i).ordOrderNote)
                    && TextUtils.equals(previous.appPartnerListVoList.get(i).partnerName, confirmOrderBean.appPartnerListVoList.get(i).partnerName)) {
                confirmOrderBean.appPartnerListVoList.get(i).ordOrderNote = previous.appPartnerListVoList.get(i).ordOrderNote;
            }
        }
    }


    /**
     * Groups are shops, and each shop has one child per item. Only the first child renders the
     * item list, and only the last child renders the shop footer.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getGroupCount() {
            return confirmOrderBean.appPartnerListVoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A shop with no items has zero children, so neither its item list nor its footer is
            // shown.
            return confirmOrderBean.appPartnerListVoList.get(groupPosition).appSsuListVoList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return confirmOrderBean.appPartnerListVoList.get(groupPosition);
        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return confirmOrderBean.appPartnerListVoList.get(groupPosition).appSsuListVoList.get(childPosition);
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
                convertView = View.inflate(mActivity, R.layout.item_new_four_group, null);
            }
            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            TextView tv_partnerName = (TextView) convertView.findViewById(R.id.tv_partnerName);
            TextView tv_partnerIntegral = (TextView) convertView.findViewById(R.id.tv_partnerIntegral);
            //不需要 选择框
            iv_select.setVisibility(View.GONE);
            //商家积分
            tv_partnerIntegral.setVisibility(View.GONE);
            tv_partnerName.setText(confirmOrderBean.appPartnerListVoList.get(groupPosition).partnerName);
            // Expanding inside getGroupView reopens every shop whenever its header is drawn, so
            // groups do not stay collapsed.
            expandablelist.expandGroup(groupPosition);
            return convertView;
        }


        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_new_confrim_order_child, null);
            }
            NoScollerListView nslv = (NoScollerListView) convertView.findViewById(R.id.nslv);
            MLog.e(childPosition + ":childPositon");
            final List<CommodityListBean> appSsuListVoList = confirmOrderBean.appPartnerListVoList.get(groupPosition).appSsuListVoList;
            // The whole item list goes into the first child's nested list, and other rows clear
            // the adapter so a recycled view does not repeat the items. Example: a shop with 3
            // items yields child rows 0, 1 and 2; row 0 shows all three items and row 2 shows the
            // footer.
            if (childPosition == 0) {
                nslv.setAdapter(new CommodityItemAdapter(mActivity, appSsuListVoList));
            } else {
                nslv.setAdapter(null);
            }
            RelativeLayout rl_discounts = (RelativeLayout) convertView.findViewById(R.id.rl_discounts);
            RelativeLayout rl_msg_info = (RelativeLayout) convertView.findViewById(R.id.rl_msg_info);
            TextView tv_discounts = (TextView) convertView.findViewById(R.id.tv_discounts);
            final TextView et_remark = (TextView) convertView.findViewById(R.id.et_remark);
            TextView tv_number_price = (TextView) convertView.findViewById(R.id.tv_number_price);
            // Footer parts appear only on the last child, and both branches set every visibility
            // explicitly so a recycled row never keeps another row's state. With one item, row 0
            // holds both the list and the footer.
            if (childPosition == appSsuListVoList.size() - 1) {
                //优惠不是必需的 没有的话要隐藏起来
                if (confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList != null &&
                        confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList.size() != 0) {
                    int count = confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList.size();
                    // Cleared first so a recycled row does not keep an earlier shop's message.
                    tv_discounts.setText("");
                    for (int i = 0; i < count; i++) {
                        // The first selected entry supplies the text. If none is selected, the
                        // text stays empty.
                        if (confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList.get(i).isSelect){
                            tv_discounts.setText(confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList.get(i).activityMessage);
                            break;
                        }
                    }
                    rl_discounts.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.v2).setVisibility(View.VISIBLE);
                } else {
                    rl_discounts.setVisibility(View.GONE);
                    convertView.findViewById(R.id.v2).setVisibility(View.VISIBLE);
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
            //点击选择优惠卷
            tv_discounts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's choices are each coupon's activityMessage, in list order, so a
                    // chosen position indexes straight back into discountApproachList.
                    List<CouponBean> discountApproachList = confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList;
                    String[] names = new String[discountApproachList.size()];
                    int count = discountApproachList.size();
                    for (int i = 0; i < count; i++) {
                        names[i] = discountApproachList.get(i).activityMessage;
                    }
                    DialogUtils.SingleSelectDialog(mActivity, "请选择 " + confirmOrderBean.appPartnerListVoList.get(groupPosition).partnerName + " 店铺优惠", names, new DialogUtils.SingleDialogCallBack() {
                        @Override
                        public void selectCallBack(int position) {
                            toast("来啊选择优惠啊");
                        }
                    });

                }
            });
            //设置金额 总钱
            tv_number_price.setText("共" + confirmOrderBean.appPartnerListVoList.get(groupPosition).partnerProductNum.quantity + "件商品,小计：￥" + confirmOrderBean.appPartnerListVoList.get(groupPosition).partnerProductPrice.amount);
            //备注
            et_remark.setFocusable(false);
            // Because the view is made non-focusable just above, a tap runs this listener instead
            // of starting in-place editing. The listener opens the note popup, prefilled with the
            // note stored for this shop.
            et_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shop name and current note are read from the bean at click time, not at bind
                    // time, so the popup shows any note set since the row was drawn.
                    showPpp(confirmOrderBean.appPartnerListVoList.get(groupPosition).partnerName,confirmOrderBean.appPartnerListVoList.get(groupPosition).ordOrderNote,new ClickNumber() {
                        @Override
                        public void clickNumber(String remark) {
                            // The note is stored on the partner entry so it outlives row recycling
                            // and travels to the pay screen with confirmOrderBean. A new
                            // settlement response replaces the whole bean and carries notes over.
                            confirmOrderBean.appPartnerListVoList.get(groupPosition).ordOrderNote = remark;
                            et_remark.setText(remark);
                        }
                    });
                }
            });

            // An empty note clears the text view.
            if (!TextUtils.isEmpty(confirmOrderBean.appPartnerListVoList.get(groupPosition).ordOrderNote)) {
                et_remark.setText(confirmOrderBean.appPartnerListVoList.get(groupPosition).ordOrderNote);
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
     * Holds the most recent popup. The ok and cancel handlers dismiss through this field, and each
     * showPpp call replaces it.
     */
    PopupWindow popupWindow;

    /**
     * hint is appended to the prompt and note prefills the field. click receives the trimmed text
     * only when it is non-empty, so this popup cannot set a blank note.
     */
    private void showPpp(String hint, String note, final ClickNumber click) {
        View popup = View.inflate(mActivity, R.layout.ppp_shop_commodity_remark, null);
        final EditText et_count = (EditText) popup.findViewById(R.id.et_count);
        popup.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        et_count.setText(note);
        if (TextUtils.isEmpty(hint)) {
            et_count.setHint("请输入备注：");
        } else {
            et_count.setHint("请输入备注：" + hint);
        }
        popup.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty: it is rejected with a toast and the popup
                // stays open.
                if (TextUtils.isEmpty(et_count.getText().toString().trim())) {
                    toast("请输入备注");
                    return;
                }
                click.clickNumber(et_count.getText().toString().trim());
                // The keyboard is hidden 300 ms later through a runnable posted on the head view,
                // after the popup has already been dismissed.
                head.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(head.getApplicationWindowToken(), 0);
                        }
                    }
                }, 300);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获取焦点
        popupWindow.setFocusable(true);
        // On Android before 6.0, a PopupWindow is dismissed by outside touches only if it has a
        // background, so a transparent drawable is set along with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 点击PopupWindow外部可关闭
        popupWindow.setOutsideTouchable(true);

        WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
        // Dims the activity window to 40% opacity while the popup shows. The dismiss listener
        // restores full opacity, so every close path, whether ok, cancel or an outside tap,
        // removes the dimming.
        attributes.alpha = 0.4f;
        mActivity.getWindow().setAttributes(attributes);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
                attributes.alpha = 1f;

                mActivity.getWindow().setAttributes(attributes);
            }
        });
        popupWindow.showAtLocation(head, Gravity.CENTER, 0, 0);
        // The keyboard request runs 300 ms after showAtLocation, once the popup is on screen.
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as the ok handler does.
        head.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(head, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    //给二级列表里面的数据
    private class CommodityItemAdapter extends LVBaseAdapter<CommodityListBean> {

        /**
         * list is one shop's item list. It is handed to LVBaseAdapter, and getView reads items
         * from the inherited list field.
         */
        public CommodityItemAdapter(Context context, List<CommodityListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_new_confrim_order_child_commodity, null);
            }
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView tv_ssuName = (TextView) convertView.findViewById(R.id.tv_ssuName);
            TextView tv_ssuSkuSpecDesc = (TextView) convertView.findViewById(R.id.tv_ssuSkuSpecDesc);
            TextView tv_ssuSellingPrice = (TextView) convertView.findViewById(R.id.tv_ssuSellingPrice);
            TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);

            CommodityListBean commodityListBeanChild = list.get(position);

            // Image keys pass through AppConfig.QiUrl before loading.
            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(commodityListBeanChild.ssuImgMain), iv_image);
            tv_ssuName.setText(commodityListBeanChild.ssuName);
            tv_ssuSkuSpecDesc.setText(commodityListBeanChild.ssuSkuSpecDesc);
            tv_ssuSellingPrice.setText("￥" + commodityListBeanChild.ssuSellingPrice.amount);
            // Each row shows the unit selling price and the quantity, so an item at 12.5 bought
            // three times reads "￥12.5" and "x 3".
            tv_number.setText("x " + commodityListBeanChild.productNum.quantity);
            return convertView;
        }
    }

    /**
     * Carries the confirmed, trimmed note from showPpp back to the child row that opened it, which
     * stores it on the shop entry and shows it.
     */
    private interface ClickNumber {
        void clickNumber(String remark);
    }

}
