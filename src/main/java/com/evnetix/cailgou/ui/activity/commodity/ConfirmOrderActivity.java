/*
 * Runs the order confirmation screen for a cart selection that arrives as JSON in the
 * "partnerList" extra, and lets the user settle address, points deduction and payment method
 * before placing the order. commodityListBean is the request body for every cart_settlement
 * refresh, and each successful refresh replaces confirmOrderBean and redraws the address, gifts,
 * reductions and totals. The first refresh with no payment method yet calls getPayMethod. Picking
 * a method there writes it back into commodityListBean and refreshes again. The next button posts
 * confirmOrderBean to build_order, and processData sends the response to an SDK payment, a web
 * page, a mini program or straight to the result screen. onActivityResult and the "WxPayReturn"
 * receiver pick up what comes back from those flows.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.ConfirmOrderPayAdapter;
import com.evnetix.cailgou.adapter.MyexpandableListAdapter;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.bean.ConfirmOrderBean;
import com.evnetix.cailgou.bean.OrderPayBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.pay.PayUtils;
import com.evnetix.cailgou.pay.weixin.WXPay;
import com.evnetix.cailgou.ui.activity.AlipayWebActivity;
import com.evnetix.cailgou.ui.activity.PayReturnDialogActivity;
import com.evnetix.cailgou.ui.activity.order.OrderListActivity;
import com.evnetix.cailgou.ui.activity.person.EditReceivingAddress;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.NumUtils;
import com.evnetix.cailgou.weight.MyExpandableListView;
import com.evnetix.cailgou.weight.MyListView;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class ConfirmOrderActivity extends BaseActivity {
    /**
     * Each view field below is filled by the xUtils ViewInject annotation from the view id it
     * names.
     */
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.tv_next)
    TextView tv_next;

    @ViewInject(R.id.sw_jifen)
    Switch sw_jifen;
    @ViewInject(R.id.rl_check_jifen)
    RelativeLayout rl_check_jifen;
    @ViewInject(R.id.tv_jifen_msg)
    TextView tv_jifen_msg;


    @ViewInject(R.id.addressNoneText)
    TextView addressNone;
    @ViewInject(R.id.rl_addressShow)
    RelativeLayout addressShow;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_location)
    TextView tv_location;
    @ViewInject(R.id.confirmOrder_FullReduction)
    TextView confirmOrder_FullReduction;
    @ViewInject(R.id.confirmOrder_allMarketPrice)
    TextView allMarketPrice;
    @ViewInject(R.id.confirmOrder_Rebate)
    TextView rebatePrice;
    @ViewInject(R.id.confirmOrder_ActualPayment)
    TextView actualPayment;
    @ViewInject(R.id.confirmOrder_FullReductionLayout)
    LinearLayout confirmOrder_FullReductionLayout;
    @ViewInject(R.id.confirmOrder_FullDeliveryLayout)
    LinearLayout confirmOrder_FullDeliveryLayout;
    @ViewInject(R.id.confirmOrder_OnlinePrice)
    TextView onlinePrice;
    @ViewInject(R.id.confirmOrder_FullDeliveryAddLayout)
    LinearLayout confirmOrder_FullDeliveryAddLayout;
    @ViewInject(R.id.paymentList)
    MyListView pamentList;
    @ViewInject(R.id.deliveryPayText)
    TextView deliveryPayText;
    @ViewInject(R.id.tv_buttom_money)
    TextView tv_buttom_money;
    @ViewInject(R.id.expandablelist)
    MyExpandableListView expandablelist;

    /**
     * Rebuilt with the new confirmOrderBean on every successful settlement refresh.
     */
    MyexpandableListAdapter expandableListAdapter;
    /**
     * Request body for cart_settlement. Before each refresh, the points switch writes
     * integralDeduction into it and the payment list writes ordPaymentMethod.
     */
    CommodityListBean commodityListBean;

    /**
     * Replaced by each settlement response and used as the body for cashier and build_order.
     * getOrderAddPay writes the chosen method, type and a new formId onto it.
     */
    ConfirmOrderBean confirmOrderBean;
    /**
     * Cashier response. Its method list carries the isSelect flags that the next button scans.
     */
    OrderPayBean payBean;
    /**
     * Built at most once. The null checks in onActivityResult keep a second OK result from
     * building another dialog.
     */
    AlertDialog alertDialog;
    /**
     * Created on first use in goDefaultPay and reused for later payments.
     */
    PayUtils payUtils;
    /**
     * Kept only so that onDestroy can call unregister on it.
     */
    WXPay wxPay;
    /**
     * Request codes told apart in onActivityResult: 11 for PayReturnDialogActivity, 22 for
     * AlipayWebActivity and 33 for the address editor.
     */
    public static final int REQUEST_OPEN_PAY = 11;
    public static final int REQUEST_ALLINPAY = 22;
    public static final int REQUEST_ADDRESS = 33;

    /**
     * On a "WxPayReturn" broadcast, opens PayReturnDialogActivity with the broadcast's orderID,
     * and that screen reports back under REQUEST_OPEN_PAY.
     */
    private BroadcastReceiver wxReturnBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WxPayReturn".equals(intent.getAction())) {
                if (wxReturnBroadcast != null) {
                    // Unregistering here means the receiver reacts at most once. onDestroy
                    // therefore has to tolerate the IllegalArgumentException from a second
                    // unregister.
                    context.unregisterReceiver(this);
                }
                String orderID = intent.getStringExtra("orderID");
                Intent intent1 = new Intent(context, PayReturnDialogActivity.class);
                intent1.putExtra("orderID", orderID);
                startActivityForResult(intent1, REQUEST_OPEN_PAY);
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_confirm_order);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        String partnerList = getIntent().getStringExtra("partnerList");
        commodityListBean = JsonUtils.parseJson(partnerList, CommodityListBean.class);
        head.setBack(1, "确认订单", new HeadViewClickCallback() {
            public void onClickBack(HeadClick headClick) {
                // The caller gets RESULT_OK even when the user backs out without ordering.
                setResult(RESULT_OK);
                finish();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settlement has not loaded yet, or it failed.
                if (confirmOrderBean == null) {
                    toast("商品信息获取失败");
                    return;
                }
                // Checks the same six address fields that getConfirmOrder uses to choose between
                // the address form and the address display. Any empty field blocks ordering.
                if (isEmpty(confirmOrderBean.mchInfo.contactName) || isEmpty(confirmOrderBean.mchInfo.contactMobile) || isEmpty(confirmOrderBean.mchInfo.province) || isEmpty(confirmOrderBean.mchInfo.city) || isEmpty(confirmOrderBean.mchInfo.district) || isEmpty(confirmOrderBean.mchInfo.addressDetail)) {
                    toast("请完善收货地址信息");
                    return;
                } else {
                    if (payBean == null) {
                        toast("支付信息获取失败");
                        return;
                    }
                    // Covers a cashier response that had no method list or an empty one.
                    if (payBean.method == null || payBean.method.size() <= 0) {
                        toast("支付方式获取异常,请重新点击");
                    } else {

                        // i1 stays -1 when no entry is flagged, and the first flagged entry wins.
                        // For example, flags false, true, true give i1 = 1.
                        int i1 = -1;
                        int size = payBean.method.size();
                        for (int i = 0; i < size; i++) {
                            if (payBean.method.get(i).isSelect) {
                                if (payBean.method.get(i).isSelect) {
                                    i1 = i;
                                    break;
                                }

                            }
                        }
                        if (i1 == -1) {
                            toast("请选择支付方式");
                            return;
                        } else {
                            // A selected entry without a paymentMethod string is rejected here,
                            // before getOrderAddPay compares that string.
                            if (TextUtils.isEmpty(payBean.method.get(i1).paymentMethod)) {
                                toast("支付方式异常,请选择其他的支付方式。后台问题");
                                return;
                            }
                            getOrderAddPay(payBean.method.get(i1));
                        }
                    }
                }
            }
        });

        // The address editor reports back under REQUEST_ADDRESS, and RESULT_OK there triggers a
        // fresh settlement.
        addressNone.setOnClickListener(v -> {
            Intent intent = new Intent(context, EditReceivingAddress.class);
            startActivityForResult(intent, REQUEST_ADDRESS);
        });
        getConfirmOrder();

        // The receiver is only registered here. Its first matching broadcast unregisters it again.
        IntentFilter filter = new IntentFilter();
        filter.addAction("WxPayReturn");
        ContextCompat.registerReceiver(this, wxReturnBroadcast, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Posts commodityListBean to cart_settlement and redraws the whole screen from the reply. On
     * error the activity finishes, so a failed refresh after a points toggle or a method change
     * also closes the screen.
     */
    private void getConfirmOrder() {
        httpPOST("/api/app/ordercart/cart_settlement", JsonUtils.Object2Json(commodityListBean), new MyRequestCallBack() {
            @Override
            public void error(String errorStr) {
                super.error(errorStr);

                finish();
            }

            @Override
            public void succeed(String info_data) {
                // previousBean is null on the first load. It is handed to keepNotes on the newly
                // parsed bean.
                ConfirmOrderBean previousBean = confirmOrderBean;
                confirmOrderBean = JsonUtils.parseJson(info_data, ConfirmOrderBean.class).data;
                confirmOrderBean.keepNotes(previousBean);
                // On the first load paymentMethod is still empty, so showBoomPrice returns at
                // once. The totals are first drawn after getPayMethod picks a method.
                showBoomPrice(paymentMethod);
                try {
                    // Reads "fsinfo" from the raw reply and stores its string form in eventVOList.
                    // If the key is missing, the JSONException is only printed and eventVOList
                    // keeps whatever parsing gave it.
                    JSONObject jsonObject = new JSONObject(info_data);
                    JSONObject obj = jsonObject.getJSONObject("data");
                    Object fsinfo = obj.get("fsinfo");
                    confirmOrderBean.eventVOList = fsinfo.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no integralInformation, the points row and
                // confirmOrderBean.integralDeduction are left untouched.
                if (notEmpty(confirmOrderBean.integralInformation)) {
                    if (confirmOrderBean.integralInformation.deductible) {
                        rl_check_jifen.setVisibility(View.VISIBLE);
                        tv_jifen_msg.setText(confirmOrderBean.integralInformation.integralMessage);
                        // The switch mirrors the server's integralSelect, and integralDeduction on
                        // confirmOrderBean follows it, so the cashier and build_order posts carry
                        // the same choice.
                        sw_jifen.setChecked(confirmOrderBean.integralInformation.integralSelect);
                        if (confirmOrderBean.integralInformation.integralSelect) {
                            confirmOrderBean.integralDeduction = "DEDUCTION";
                        } else {
                            confirmOrderBean.integralDeduction = "NODEDUCTION";
                        }
                        // The listener is attached after setChecked, so setting the state in code
                        // does not fire it. A user toggle writes the choice into commodityListBean
                        // and requests a new settlement.
                        sw_jifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                if (isChecked) {
                                    commodityListBean.integralDeduction = "DEDUCTION";
                                } else {
                                    commodityListBean.integralDeduction = "NODEDUCTION";
                                }
                                getConfirmOrder();
                            }
                        });
                    } else {
                        confirmOrderBean.integralDeduction = "NODEDUCTION";
                        rl_check_jifen.setVisibility(View.GONE);
                    }
                }
                // With any address field empty, the add-address prompt shows instead of the
                // address block.
                if (isEmpty(confirmOrderBean.mchInfo.contactName) || isEmpty(confirmOrderBean.mchInfo.contactMobile) || isEmpty(confirmOrderBean.mchInfo.province) || isEmpty(confirmOrderBean.mchInfo.city) || isEmpty(confirmOrderBean.mchInfo.district) || isEmpty(confirmOrderBean.mchInfo.addressDetail)) {
                    addressNone.setVisibility(View.VISIBLE);
                    addressShow.setVisibility(View.GONE);
                } else {
                    addressShow.setVisibility(View.VISIBLE);
                    addressNone.setVisibility(View.GONE);
                    tv_name.setText(confirmOrderBean.mchInfo.contactName + " " + confirmOrderBean.mchInfo.contactMobile);
                    tv_location.setText(confirmOrderBean.mchInfo.province + " " + confirmOrderBean.mchInfo.city + " " + confirmOrderBean.mchInfo.district + " " + confirmOrderBean.mchInfo.addressDetail);
                }
                allMarketPrice.setText("￥" + NumUtils.getDoubleStr(confirmOrderBean.ordTotalSsuMarketPrice.amount));
                // The existing paint flags are ORed with the strike-through flag, so the market
                // total is shown crossed out without losing its other flags.
                allMarketPrice.getPaint().setFlags(allMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                String ordCommodityPrice = confirmOrderBean.ordCommodityPrice.amount;//在线课商品价格
                onlinePrice.setText("￥" + NumUtils.getDoubleStr(ordCommodityPrice));
                if (confirmOrderBean.cxinfo != null && confirmOrderBean.cxinfo.giftVoList != null && confirmOrderBean.cxinfo.giftVoList.size() > 0) {
                    confirmOrder_FullDeliveryLayout.setVisibility(View.VISIBLE);
                    // Gift rows are rebuilt from scratch on every refresh. Clearing first stops
                    // rows from piling up.
                    confirmOrder_FullDeliveryAddLayout.removeAllViews();

                    for (int i = 0; i < confirmOrderBean.cxinfo.giftVoList.size(); i++) {
                        ConfirmOrderBean fullDeliveryBean = confirmOrderBean.cxinfo.giftVoList.get(i);
                        View inflate = LayoutInflater.from(context).inflate(R.layout.item_confirm_order_full_delivery, null);
                        confirmOrder_FullDeliveryAddLayout.addView(inflate);
                        LinearLayout fullDeliverLayout = inflate.findViewById(R.id.itemConfirmOrder_fullDeliverLayout);
                        TextView fullDeliverName = inflate.findViewById(R.id.itemConfirmOrder_fullDeliverName);
                        TextView fullDeliverNum = inflate.findViewById(R.id.itemConfirmOrder_fullDeliverNum);
                        // Every row after the first gets a 6dp top margin. With three gifts, rows
                        // 1 and 2 get it.
                        if (i != 0) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fullDeliverLayout.getLayoutParams();
                            layoutParams.setMargins(0, DensityUtil.dip2px(6), 0, 0);
                            fullDeliverLayout.setLayoutParams(layoutParams);
                        }
                        fullDeliverName.setText(fullDeliveryBean.gifeName);
                        if (notEmpty(fullDeliveryBean.gifeQuantity)) {
                            // The quantity is cast to int, so any fractional part is dropped.
                            fullDeliverNum.setText(String.valueOf((int) (fullDeliveryBean.gifeQuantity.quantity)));
                        }

                    }
                } else {
                    confirmOrder_FullDeliveryLayout.setVisibility(View.GONE);
                }
                // Shows the reduction amount as sent. showBoomPrice subtracts the same value under
                // the same condition.
                if (confirmOrderBean.cxinfo != null && confirmOrderBean.cxinfo.reduceMoney != null) {
                    confirmOrder_FullReductionLayout.setVisibility(View.VISIBLE);
                    confirmOrder_FullReduction.setText(confirmOrderBean.cxinfo.reduceMoney.amount);
                } else {
                    confirmOrder_FullReductionLayout.setVisibility(View.GONE);
                }


                // A new adapter is built each time because confirmOrderBean is a new object after
                // every refresh.
                expandableListAdapter = new MyexpandableListAdapter((BaseActivity) context, confirmOrderBean, expandablelist);
                expandablelist.setAdapter(expandableListAdapter);
                // The cashier is only asked while no method is chosen. Once paymentMethod is set,
                // later refreshes keep the existing payment list. If the cashier returned no
                // methods, the next refresh asks again.
                if (isEmpty(paymentMethod)) {
                    getPayMethod();
                }
            }
        }, true);
    }

    /**
     * Empty until the cashier answers. It drives the rebate in showBoomPrice and decides whether
     * getPayMethod runs.
     */
    private String paymentMethod = ""; //当前选中的支付方式  计算合计
    /**
     * Set by processData. It is read by the pay callbacks, by both result screens and by the 1026
     * branch of onActivityResult.
     */
    OrderPayBean payData;//点击去支付之后的返回的 信息

    /**
     * Posts confirmOrderBean to cashier, preselects the first method and wires the list so that
     * each tap refreshes the settlement with the new method.
     */
    private void getPayMethod() {
        httpPOST("/api/app/ordercart/cashier", JsonUtils.Object2Json(confirmOrderBean), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                payBean = JsonUtils.parseJson(info_data, OrderPayBean.class).data;
                List<OrderPayBean> payList = payBean.method;
                // Hidden first, then shown only when the selected method earns no rebate. The
                // click handler repeats the same pattern.
                deliveryPayText.setVisibility(View.GONE);
                if (payList == null || payList.isEmpty()) {
                    toast("支付方式获取异常,请重新点击");
                    return;
                }
                // Preselecting the first entry lets the next button find a selection without a
                // tap.
                payList.get(0).isSelect = true;
                paymentMethod = payList.get(0).paymentMethod;
                if (!showRebate(paymentMethod)) {
                    deliveryPayText.setVisibility(View.VISIBLE);
                }
                showBoomPrice(paymentMethod);
                ConfirmOrderPayAdapter payAdapter = new ConfirmOrderPayAdapter(context, payList);
                pamentList.setAdapter(payAdapter);
                // Leaves exactly one entry flagged, records the method in commodityListBean so the
                // server prices with it, and refreshes, so showBoomPrice runs again.
                payAdapter.setOnItemClickListener(new ConfirmOrderPayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        int size = payList.size();
                        for (int i = 0; i < size; i++) {
                            if (i == pos) payList.get(i).isSelect = true;
                            else payList.get(i).isSelect = false;
                        }
                        payAdapter.notifyDataSetChanged();
                        deliveryPayText.setVisibility(View.GONE);
                        if (!showRebate(payList.get(pos).paymentMethod)) {
                            deliveryPayText.setVisibility(View.VISIBLE);
                        }
                        paymentMethod = payList.get(pos).paymentMethod;

                        commodityListBean.ordPaymentMethod = paymentMethod;
                        getConfirmOrder();
                    }
                });

            }
        }, true);
    }

    /**
     * True only for the six listed codes. Any other code, such as "CASH" or "POS", gets no rebate.
     * paymentMethod must not be null.
     */
    public boolean showRebate(String paymentMethod) {
        return paymentMethod.equals("ALLINPAY_ALI_ONLINE")
                || paymentMethod.equals("ALLINPAY_WX_MINI")
                || paymentMethod.equals("WXPAY")
                || paymentMethod.equals("ALIPAY")
                || paymentMethod.equals("ALIPAY_APP_OPEN")
                || paymentMethod.equals("WECHATPAY_APP_OPEN");
    }


    /**
     * The paid total is ordCommodityPrice minus the rebate minus any shop reduction. For example:
     * price 100, one partner with ratio 0.05 holding an item priced 20 with quantity 3, rebate 20
     * × 3 × 0.05 = 3, reduction 10, total 100 − 3 − 10 = 87. Both total labels get the same value.
     */
    private void showBoomPrice(String paymentMethod) {
        if (isEmpty(paymentMethod)) return;
        // Double.parseDouble throws if the amount is null or not numeric.
        double allOnLinePrice = Double.parseDouble(confirmOrderBean.ordCommodityPrice.amount);
        double 返利 = 0;

        if (showRebate(paymentMethod)) {

            for (int i = 0; i < confirmOrderBean.appPartnerListVoList.size(); i++) {
                double gradeRebateRedio = confirmOrderBean.appPartnerListVoList.get(i).gradeRebateRedio;

                // Partners with a zero ratio add nothing, so their items are skipped.
                if (gradeRebateRedio == 0) {
                    continue;
                }
                for (int i1 = 0; i1 < confirmOrderBean.appPartnerListVoList.get(i).appSsuListVoList.size(); i1++) {
                    String ssuPricing = confirmOrderBean.appPartnerListVoList.get(i).appSsuListVoList.get(i1).ssuPricing.amount;

                    String quantity = confirmOrderBean.appPartnerListVoList.get(i).appSsuListVoList.get(i1).productNum.quantity;
                    // The pricing goes through NumUtils.getDouble, but the quantity must parse as
                    // a double.
                    double rebatePrice = NumUtils.getDouble(ssuPricing) * Double.parseDouble(quantity) * gradeRebateRedio;
                    返利 += rebatePrice;
                }
            }
        }

        double 总实付价 = allOnLinePrice - 返利;
        // For methods without a rebate, this still shows a rebate of 0 with the minus sign.
        rebatePrice.setText("-￥" + NumUtils.getDoubleStr(返利));
        // 自己店铺满减
        if (confirmOrderBean.cxinfo != null && confirmOrderBean.cxinfo.reduceMoney != null) {
            // Subtracted under the same condition that makes the reduction row visible.
            总实付价 -= NumUtils.getDouble(confirmOrderBean.cxinfo.reduceMoney.amount);
        }
        actualPayment.setText(NumUtils.getSpannable(context, "￥" + NumUtils.getDouble(总实付价)));
        tv_buttom_money.setText(NumUtils.getSpannable(context, "实付：￥" + NumUtils.getDouble(总实付价)));

    }

    /**
     * Copies the chosen method and type onto confirmOrderBean and gives it a fresh random formId,
     * so every tap sends a different formId. Only "ALLINPAY_WX_MINI" needs
     * app.api.isWXAppInstalled() to be true before the post.
     */
    private void getOrderAddPay(OrderPayBean payBean) {
        confirmOrderBean.ordPaymentMethod = payBean.paymentMethod;
        confirmOrderBean.ordPaymentType = payBean.paymentType;

        confirmOrderBean.formId = UUID.randomUUID().toString();
        if (payBean.paymentMethod.equals("ALLINPAY_WX_MINI") && !app.api.isWXAppInstalled()) {
            toast("未安装微信客户端无法使用微信支付");
            return;
        }

        // The build_order reply goes to processData, which chooses the payment flow.
        httpPOST("/api/app/order/state/build_order", JsonUtils.Object2Json(confirmOrderBean), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                processData(info_data);

            }
        }, true);
    }

    /**
     * For payment type "ONLINE" the method code picks the flow. Any other type goes straight to
     * the success screen. Any exception here, for example a null payData or ordPaymentType, ends
     * on the failure screen.
     */
    private void processData(String result) {
        payData = JsonUtils.parseJson(result, OrderPayBean.class).data;
        try {
            if (payData.ordPaymentType.equals("ONLINE")) {
                switch (payData.ordPaymentMethod) {
                    // "CASH" and "POS" have no payment step and go directly to the success screen.
                    case "CASH":
                        paySucceedMethod();
                        break;
                    case "WXPAY":
                        // For "WXPAY", wxpayOrderinfo is serialized back to JSON. For "ALIPAY",
                        // alipayOrderinfo is passed as it is.
                        String wx_param = JsonUtils.Object2Json(payData.wxpayOrderinfo);
                        goDefaultPay(payData.ordPaymentMethod, wx_param);

                        break;
                    case "ALIPAY":
                        String alipay_param = payData.alipayOrderinfo;
                        goDefaultPay(payData.ordPaymentMethod, alipay_param);
                        break;
                    case "ALIPAY_APP_OPEN":
                    case "WECHATPAY_APP_OPEN":
                        // Both open-platform methods need qrCode. When it is empty, a toast shows
                        // and the user stays on this screen.
                        if (TextUtils.isEmpty(payData.qrCode)) {
                            toast("今日订单数量已超出限制");
                            return;
                        }
                        goDefaultPay(payData.ordPaymentMethod, payData.qrCode);
                        break;
                    case "ALLINPAY_ALI_ONLINE":
                        if (TextUtils.isEmpty(payData.qrCode)) {
                            toast("今日订单数量已超出限制");
                            return;
                        }
                        // Opens the qrCode URL in AlipayWebActivity, whose result comes back under
                        // REQUEST_ALLINPAY.
                        Intent intent = new Intent(context, AlipayWebActivity.class);
                        intent.putExtra("payUrl", payData.qrCode);
                        startActivityForResult(intent, REQUEST_ALLINPAY);
                        break;
                    case "ALLINPAY_WX_MINI":
                        // The whole payData is handed to ConfirmOrderActivity2.goWxMini.
                        ConfirmOrderActivity2.goWxMini((BaseActivity) context, payData);
                        break;
                    case "POS":
                        paySucceedMethod();
                        break;
                    default:
                        // An unknown method code only shows a toast and leaves the screen open.
                        toast("支付异常,请选择其他支付方式");
                        break;
                }
            } else {//货到付款的情况。
                paySucceedMethod();

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("因为没有返回结果。默认选择为支付成功");
            payFailMethod();
        }

    }

    /**
     * The first if covers the two WX codes and the second covers the two Alipay codes. Any other
     * code does nothing. Success opens PayReturnDialogActivity with the first order number, and
     * failure or cancel goes to the failure screen.
     */
    private void goDefaultPay(String ordPaymentMethod, String payParam) {
        if (payUtils == null) {
            payUtils = new PayUtils((BaseActivity) context);
        }
        if (ordPaymentMethod.equals("WECHATPAY_APP_OPEN") || ordPaymentMethod.equals("WXPAY")) {
            // The returned WXPay is kept so that onDestroy can unregister it.
            wxPay = payUtils.doWXPay(payParam, new PayUtils.OnPayCallbackListener() {
                @Override
                public void onSuccess() {
                    Intent i = new Intent(context, PayReturnDialogActivity.class);
                    // Only the first entry of orderNos is passed on. An empty list would throw
                    // here.
                    i.putExtra("orderID", payData.orderNos.get(0));
                    startActivityForResult(i, REQUEST_OPEN_PAY);
                }

                @Override
                public void onFail(String msg) {
                    payFailMethod();
                }

                @Override
                public void onCancel() {
                    payFailMethod();
                }
            });
        }
        if (ordPaymentMethod.equals("ALIPAY_APP_OPEN") || ordPaymentMethod.equals("ALIPAY")) {//支付宝走这里
            payUtils.doAlipay(payParam, new PayUtils.OnPayCallbackListener() {
                @Override
                public void onSuccess() {
                    Intent i = new Intent(context, PayReturnDialogActivity.class);
                    i.putExtra("orderID", payData.orderNos.get(0));
                    startActivityForResult(i, REQUEST_OPEN_PAY);
                }

                @Override
                public void onFail(String msg) {
                    payFailMethod();
                }

                @Override
                public void onCancel() {
                    payFailMethod();
                }
            });
        }


    }

    /**
     * Sets RESULT_OK and opens ConfirmOrderPaySuActivity with payData and pay=true, then closes
     * this screen.
     */
    public void paySucceedMethod() {
        setResult(RESULT_OK);
        Intent inter = new Intent(context, ConfirmOrderPaySuActivity.class);
        inter.putExtra("payData", payData);
        inter.putExtra("pay", true);
        startActivity(inter);
        finish();

    }

    /**
     * Same as paySucceedMethod except for pay=false. The caller still receives RESULT_OK.
     */
    public void payFailMethod() {
        setResult(RESULT_OK);
        Intent inter = new Intent(context, ConfirmOrderPaySuActivity.class);
        inter.putExtra("payData", payData);
        inter.putExtra("pay", false);
        startActivity(inter);
        finish();

    }

    /**
     * The three request codes are checked in separate ifs. For 11 and 22, RESULT_OK builds the
     * notice dialog once: its right button opens the success screen, and any dismissal sets
     * RESULT_OK and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OPEN_PAY) {//开放平台返回的数据
            if (resultCode == RESULT_OK) {
                if (alertDialog == null) {
                    alertDialog = DialogUtils.singleDialog(context, "提示", "支付成功,请您 \"稍后\"刷新订单查看", "好的", new DialogUtils.ButtomCallBack() {

                        @Override
                        public void min() {

                        }

                        @Override
                        public void left() {

                        }

                        @Override
                        public void right() {
                            paySucceedMethod();
                        }
                    });
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            } else {
                // Result 1025 opens the order list and closes. Any other code that is not OK
                // leaves the screen as it is.
                if (resultCode == 1025) {
                    startActivity(new Intent(context, OrderListActivity.class));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
        if (requestCode == REQUEST_ALLINPAY) {
            if (resultCode == RESULT_OK) {
                if (alertDialog == null) {
                    alertDialog = DialogUtils.singleDialog(context, "提示", "支付成功,请您 \"稍后\"刷新订单查看", "好的", new DialogUtils.ButtomCallBack() {

                        @Override
                        public void min() {

                        }

                        @Override
                        public void left() {

                        }

                        @Override
                        public void right() {
                            paySucceedMethod();
                        }
                    });
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            } else {
                if (resultCode == 1025) {
                    startActivity(new Intent(context, OrderListActivity.class));
                    setResult(RESULT_OK);
                    finish();
                } else if (resultCode == 1026) {//回到原订单检查支付页面。如果还是没有回调通知就先结束。等着回调
                    // payData is only set after build_order answers, so it can be null here.
                    if (payData == null) {
                        toast("payData 获取失败");
                        return;
                    }
                    Intent intent1 = new Intent(context, PayReturnDialogActivity.class);
                    intent1.putExtra("orderID", payData.orderNos.get(0));
                    // Sends sleepCount 5 along with the first order number. That screen's result
                    // comes back under REQUEST_OPEN_PAY and takes the dialog path above.
                    intent1.putExtra("sleepCount", 5);
                    startActivityForResult(intent1, REQUEST_OPEN_PAY);

                }
            }
        }
        if (requestCode == REQUEST_ADDRESS) {
            if (resultCode == RESULT_OK) {
                // A new settlement redraws the address block along with the points row and the
                // prices.
                getConfirmOrder();
            }
        }

    }

    /**
     * onReceive may already have unregistered the receiver, and the catch absorbs the
     * IllegalArgumentException from unregistering twice. wxPay is non-null only after a WX payment
     * was started through goDefaultPay.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxReturnBroadcast != null) {
            try {
                unregisterReceiver(wxReturnBroadcast);

            } catch (IllegalArgumentException e) {
                LogUtil.e("ConfirmOrderActivity -onDestroy - wxReturnBroadcast已经注销过了 ");
            }
        }
        if (wxPay != null) {
            wxPay.unregister();
        }
    }

}
