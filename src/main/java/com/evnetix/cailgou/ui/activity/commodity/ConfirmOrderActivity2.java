/*
 * Runs the order-confirmation screen. It posts the cart selection, passed in as JSON, to a
 * settlement endpoint and draws the address, prices, gifts, reduction and point deduction from the
 * reply. It then loads the payment methods and preselects the first one. Toggling points, picking
 * another method or returning from the address editor posts the settlement again and redraws, and
 * a non-empty paymentMethod makes each redraw recompute the rebate and payable amount locally.
 * Submitting builds the order and sends the reply down one payment path: WeChat or Alipay SDK, a
 * WeChat mini program, an Alipay web page, or direct completion; outcomes return through activity
 * results and a local "WxPayReturn" broadcast.
 */
package com.evnetix.cailgou.ui.activity.commodity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.adapter.ConfirmOrderProductAdapter;
import com.evnetix.cailgou.adapter.MyexpandableListAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.CommonAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.MultiItemTypeAdapter;
import com.evnetix.cailgou.adapter.RecycleViewAdapter.base.ViewHolder;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.bean.ConfirmOrderBean;
import com.evnetix.cailgou.bean.OrderPayBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.pay.PayUtils;
import com.evnetix.cailgou.pay.weixin.WXPay;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.ui.activity.AlipayWebActivity;
import com.evnetix.cailgou.ui.activity.PayReturnDialogActivity;
import com.evnetix.cailgou.ui.activity.order.OrderListActivity;
import com.evnetix.cailgou.ui.activity.person.EditReceivingAddress;
import com.evnetix.cailgou.utils.CommonTools;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.NumUtils;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.weight.headview.BackHeadView;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

//选择结算
public class ConfirmOrderActivity2 extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell apart the payment countdown screen, the
     * Alipay web page and the address editor; they only need to differ from each other.
     */
    public static final int REQUEST_OPEN_PAY = 0x000B;
    public static final int REQUEST_ALLINPAY = 0x0016;
    public static final int REQUEST_ADDRESS = 0x0021;

    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.tv_location)
    TextView tv_location;

    @ViewInject(R.id.tv_name)
    TextView tv_name;


    @ViewInject(R.id.addressNoneText)
    TextView addressNone;

    @ViewInject(R.id.rl_addressShow)
    RelativeLayout addressShow;
    @ViewInject(R.id.deliveryPayText)
    TextView deliveryPayText;

    @ViewInject(R.id.tv_buttom_money)
    TextView tv_buttom_money;

    @ViewInject(R.id.tv_next)
    TextView tv_next;

    @ViewInject(R.id.confirmOrder_allMarketPrice)
    TextView allMarketPrice;

    @ViewInject(R.id.confirmOrder_OnlinePrice)
    TextView onlinePrice;

    @ViewInject(R.id.confirmOrder_Rebate)
    TextView rebatePrice;

    @ViewInject(R.id.confirmOrder_ActualPayment)
    TextView actualPayment;

    @ViewInject(R.id.confirmOrder_FullDeliveryLayout)
    LinearLayout confirmOrder_FullDeliveryLayout;

    @ViewInject(R.id.confirmOrder_FullReductionLayout)
    LinearLayout confirmOrder_FullReductionLayout;
    @ViewInject(R.id.confirmOrder_FullReduction)
    TextView confirmOrder_FullReduction;

    @ViewInject(R.id.confirmOrder_FullDeliveryAddLayout)
    LinearLayout confirmOrder_FullDeliveryAddLayout;

    @ViewInject(R.id.sw_jifen)
    Switch sw_jifen;

    @ViewInject(R.id.rl_check_jifen)
    RelativeLayout rl_check_jifen;

    @ViewInject(R.id.tv_jifen_msg)
    TextView tv_jifen_msg;

    @ViewInject(R.id.confirmOrder_productRecycler)
    RecyclerView productRecycler;

    @ViewInject(R.id.confirmOrder_paymentRecycler)
    RecyclerView paymentRecycler;



    /**
     * Body of every cart_settlement request. It is parsed once from the intent extra, then the
     * point switch writes integralDeduction and payment selection writes ordPaymentMethod, so each
     * reload sends the latest choices.
     */
    CommodityListBean commodityListBean;
    /**
     * Settlement reply, replaced on each successful reload and null until the first one arrives.
     * The same object is posted to the cashier and build_order endpoints, so fields set on it
     * before those calls travel with them.
     */
    ConfirmOrderBean confirmOrderBean;
    MyexpandableListAdapter expandableListAdapter;
    /**
     * Built at most once; while it is non-null, later successful REQUEST_OPEN_PAY results skip
     * building another dialog.
     */
    AlertDialog alertDialog;

    /**
     * Stays empty until getPayMethod preselects a method. While empty, each settlement reload
     * fetches payment methods and showBoomPrice2 returns without drawing; once set, reloads reuse
     * the fetched list and only recompute prices.
     */
    private String paymentMethod = ""; // 声明一个支付方式的变量

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_confirm_order2);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // The cart selection arrives as a JSON string under "partnerList"; after parsing it
        // becomes the body of the first settlement request below.
        String confirmJson = getIntent().getStringExtra("partnerList");
        commodityListBean = JsonUtils.parseJson(confirmJson, CommodityListBean.class);
        head.setBack(1, "确认订单", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                // -1 is Activity.RESULT_OK, so the caller gets an OK result even when the user
                // backs out.
                setResult(-1);
                finish();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // confirmOrderBean is null until the first settlement reply is parsed, so a tap
                // before then stops here.
                if (confirmOrderBean == null) {
                    toast("商品信息获取失败");
                    return;
                }

                // Same six-field test that getConfirmOrder uses to choose between the address card
                // and the add-address prompt; any empty field blocks submission.
                if (isEmpty(confirmOrderBean.mchInfo.contactName) || isEmpty(confirmOrderBean.mchInfo.contactMobile) ||
                        isEmpty(confirmOrderBean.mchInfo.province) || isEmpty(confirmOrderBean.mchInfo.city)
                        || isEmpty(confirmOrderBean.mchInfo.district) || isEmpty(confirmOrderBean.mchInfo.addressDetail)) {
                    toast("请完善收货地址信息");
                    return;
                }


                // payBean comes from the cashier call; without it there is no method list to read
                // the selection from.
                if (payBean == null) {
                    toast("支付信息获取失败");
                    return;
                }

                // Takes the first entry flagged isSelect. The item click handler leaves exactly
                // one entry flagged, and getPayMethod flags index 0, so on a freshly loaded list
                // the index is usually 0.
                int positon = -1;//选择支付方式的下标，
                if (payBean.method != null && payBean.method.size() > 0) {
                    int count = payBean.method.size();
                    for (int i = 0; i < count; i++) {
                        if (payBean.method.get(i).isSelect) {//支付方式的位置
                            if (payBean.method.get(i).isSelect) {
                                positon = i;
                                break;
                            }
                        }
                    }

                    if (positon == -1) {
                        toast("请选择支付方式");
                        return;
                    }


                } else {
                    toast("支付方式获取异常,请重新点击");
                    return;
                }



                // getOrderAddPay calls equals on this value, so an entry without a method name is
                // rejected before any request is built.
                if (TextUtils.isEmpty(payBean.method.get(positon).paymentMethod)) {
                    toast("支付方式异常,请选择其他的支付方式。后台问题");
                    return;
                }

                getOrderAddPay(payBean.method.get(positon));
            }
        });


        //前往收货地址
        addressNone.setOnClickListener(v -> {
            // Returning with RESULT_OK under REQUEST_ADDRESS triggers a reload in
            // onActivityResult, which redraws the address card from the new reply.
            Intent intent = new Intent(context, EditReceivingAddress.class);
            startActivityForResult(intent, REQUEST_ADDRESS);
        });

        // First settlement request; getPayMethod is chained from its success callback, so payment
        // methods always load after settlement data.
        getConfirmOrder();

        //注册微信广播消息
        IntentFilter filter = new IntentFilter();
        filter.addAction("WxPayReturn");//微信支付
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app. The
        // receiver removes itself on its first broadcast, and onDestroy also tries to remove it.
        ContextCompat.registerReceiver(this, wxReturnBroadcast, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    private void getConfirmOrder() {
        httpPOST("/api/app/ordercart/cart_settlement", JsonUtils.Object2Json(commodityListBean), new MyRequestCallBack() {
            @Override
            public void error(String desc) {
                // Failure closes the screen, since without settlement data nothing here can be
                // shown or submitted.
                super.error(desc);
                finish();
            }

            @Override
            public void succeed(String info_data) {
                // Every reload replaces confirmOrderBean, so values set on the old bean
                // (ordPaymentMethod, formId) are lost until getOrderAddPay sets them again; the
                // suppliers' notes are carried over.
                ConfirmOrderBean previousBean = confirmOrderBean;
                confirmOrderBean = JsonUtils.parseJson(info_data, ConfirmOrderBean.class).data;
                confirmOrderBean.keepNotes(previousBean);

                // Called before the views below are updated. On the first load paymentMethod is
                // empty and it returns at once; after a payment or point change it recomputes
                // rebate and payable amount from the new bean.
                showBoomPrice2(paymentMethod);//如果paymentMethod有值那直接计算实付款

                try {
                    // The promotion "fsinfo" object is copied from the raw reply as a JSON string.
                    // A missing key throws JSONException, which is only printed, so the rest of
                    // the screen still renders.
                    JSONObject jsonObject = new JSONObject(info_data);
                    confirmOrderBean.eventVOList = jsonObject.getJSONObject("data").get("fsinfo").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                //处理积分抵扣
                if (notEmpty(confirmOrderBean.integralInformation)) {
                    // The server's integralSelect decides both the switch state and the
                    // integralDeduction value that the cashier and build_order requests then
                    // carry.
                    if (confirmOrderBean.integralInformation.deductible) {
                        rl_check_jifen.setVisibility(View.VISIBLE);
                        tv_jifen_msg.setText(confirmOrderBean.integralInformation.integralMessage);
                        sw_jifen.setChecked(confirmOrderBean.integralInformation.integralSelect);
                        if (confirmOrderBean.integralInformation.integralSelect) {
                            confirmOrderBean.integralDeduction = "DEDUCTION";
                        } else {
                            confirmOrderBean.integralDeduction = "NODEDUCTION";
                        }
                        // A toggle writes to commodityListBean, not confirmOrderBean, because only
                        // commodityListBean is posted to cart_settlement. The reload then returns
                        // a new integralSelect and a new bean.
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
                        // When points cannot be deducted, the order is always sent with
                        // NODEDUCTION and the switch row is hidden.
                        confirmOrderBean.integralDeduction = "NODEDUCTION";
                        rl_check_jifen.setVisibility(View.GONE);
                    }
                }

                //收货地址显示
                if (isEmpty(confirmOrderBean.mchInfo.contactName) || isEmpty(confirmOrderBean.mchInfo.contactMobile) ||
                        isEmpty(confirmOrderBean.mchInfo.province) || isEmpty(confirmOrderBean.mchInfo.city)
                        || isEmpty(confirmOrderBean.mchInfo.district) || isEmpty(confirmOrderBean.mchInfo.addressDetail)) {
                    // Any empty address field shows the add-address prompt; its click handler
                    // opens the address editor.
                    addressNone.setVisibility(View.VISIBLE);
                    addressShow.setVisibility(View.GONE);
                } else {
                    addressShow.setVisibility(View.VISIBLE);
                    addressNone.setVisibility(View.GONE);

                    String name = confirmOrderBean.mchInfo.contactName + " " + confirmOrderBean.mchInfo.contactMobile;
                    String location = confirmOrderBean.mchInfo.province + " " +
                            confirmOrderBean.mchInfo.city + " " +
                            confirmOrderBean.mchInfo.district + " " +
                            confirmOrderBean.mchInfo.addressDetail;
                    tv_name.setText(name);
                    tv_location.setText(location);

                }
                // Market total shown struck through. OR-ing the flag keeps the paint's other
                // flags, and repeating it on every reload changes nothing.
                allMarketPrice.setText("￥" + NumUtils.getDoubleStr(confirmOrderBean.ordTotalSsuMarketPrice.amount));
                allMarketPrice.getPaint().setFlags(allMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线

                // This online total is also the starting amount for showBoomPrice2.
                String ordCommodityPrice = confirmOrderBean.ordCommodityPrice.amount;//全部商品加起来的费用就是这个值//网售价总额
                onlinePrice.setText("￥" + NumUtils.getDoubleStr(ordCommodityPrice));

                //是否显示满额赠送
                if (confirmOrderBean.cxinfo != null && confirmOrderBean.cxinfo.giftVoList != null && confirmOrderBean.cxinfo.giftVoList.size() > 0) {
                    // Gift rows are rebuilt from giftVoList on every reload.
                    confirmOrder_FullDeliveryLayout.setVisibility(View.VISIBLE);
                    // Without clearing, each reload would stack a duplicate set of gift rows under
                    // the old ones.
                    confirmOrder_FullDeliveryAddLayout.removeAllViews();
                    for (int i = 0; i < confirmOrderBean.cxinfo.giftVoList.size(); i++) {
                        ConfirmOrderBean fullDeliveryBean = confirmOrderBean.cxinfo.giftVoList.get(i);
                        View fullDeliveryView = LayoutInflater.from(context).inflate(R.layout.item_confirm_order_full_delivery, null);
                        confirmOrder_FullDeliveryAddLayout.addView(fullDeliveryView);
                        LinearLayout fullDeliverLayout = fullDeliveryView.findViewById(R.id.itemConfirmOrder_fullDeliverLayout);
                        TextView fullDeliverName = fullDeliveryView.findViewById(R.id.itemConfirmOrder_fullDeliverName);
                        TextView fullDeliverNum = fullDeliveryView.findViewById(R.id.itemConfirmOrder_fullDeliverNum);

                        // Every row after the first gets a 6dp top margin so consecutive gifts are
                        // spaced; the first keeps its layout margin.
                        if (i != 0) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fullDeliverLayout.getLayoutParams();
                            layoutParams.setMargins(0, DensityUtil.dip2px(6), 0, 0);
                            fullDeliverLayout.setLayoutParams(layoutParams);
                        }
                        fullDeliverName.setText(fullDeliveryBean.gifeName);
                        if (notEmpty(fullDeliveryBean.gifeQuantity)) {
                            // The quantity is cast to int, so any fraction is dropped, e.g. 2.0
                            // shows as "2" and 3.7 as "3".
                            fullDeliverNum.setText(String.valueOf((int) fullDeliveryBean.gifeQuantity.quantity));
                        }
                    }
                } else {
                    confirmOrder_FullDeliveryLayout.setVisibility(View.GONE);
                }

                //是否显示满额减
                if (confirmOrderBean.cxinfo != null && confirmOrderBean.cxinfo.reduceMoney != null) {
                    // The reduction amount is shown as returned, without formatting;
                    // showBoomPrice2 subtracts the same value.
                    confirmOrder_FullReductionLayout.setVisibility(View.VISIBLE);
                    confirmOrder_FullReduction.setText(confirmOrderBean.cxinfo.reduceMoney.amount);
                } else {
                    confirmOrder_FullReductionLayout.setVisibility(View.GONE);
                }

                //商品分类显示适配器
                ConfirmOrderProductAdapter productAdapter = new ConfirmOrderProductAdapter(context, R.layout.item_confirm_order_product_group, confirmOrderBean.appPartnerListVoList);
                // A new adapter is attached on every reload so the product groups match the latest
                // reply.
                productRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                productRecycler.setAdapter(productAdapter);

                // Methods are fetched only while none is chosen. After a selection the list in
                // payBean is kept as first fetched, and its isSelect flags survive reloads.
                if (isEmpty(paymentMethod)) {
                    getPayMethod();
                }
            }
        }, true);
    }


    /**
     * Loads the payment methods for the current order. The first entry is preselected when the
     * list is non-empty.
     */
    private void getPayMethod() {
        // Posts the whole settlement bean, including the integralDeduction set in getConfirmOrder,
        // to the cashier endpoint.
        httpPOST("/api/app/ordercart/cashier", JsonUtils.Object2Json(confirmOrderBean), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                payBean = JsonUtils.parseJson(info_data, OrderPayBean.class).data;
                List<OrderPayBean> payList = payBean.method;
                // Hidden first, then shown only when the preselected method is outside
                // showRebate's list.
                deliveryPayText.setVisibility(View.GONE);
                if (payList == null || payList.isEmpty()) {
                    toast("支付方式获取异常,请重新点击");
                    return;
                }
                // Preselecting the first entry also fills paymentMethod, so later settlement
                // reloads skip this call and showBoomPrice2 starts drawing.
                payList.get(0).isSelect = true;
                paymentMethod = payList.get(0).paymentMethod;
                if (!showRebate(paymentMethod)) {
                    deliveryPayText.setVisibility(View.VISIBLE);
                }
                showBoomPrice2(paymentMethod);

                //设置支付方式的适配器
                setPaymentAdapter(payList);
            }
        }, true);
    }


    //设置支付方式的适配器
    private void setPaymentAdapter(List<OrderPayBean> payList) {
        //设置支付方式的适配器
        CommonAdapter<OrderPayBean> paymentAdapter = new CommonAdapter<OrderPayBean>(context, R.layout.item_confirm_pay, payList) {
            // Rows bind the same list object as payBean.method, so the isSelect flags changed on
            // click are exactly what tv_next reads on submit.
            @Override
            protected void convert(ViewHolder holder, OrderPayBean orderPayBean, int position) {
                holder.setText(R.id.tv_title, orderPayBean.paymentMethodName);

                View v = holder.getView(R.id.v);

                ImageView iv_image = holder.getView(R.id.iv_image);
                ImageView iv_select = holder.getView(R.id.iv_select);

                // View v is hidden for ONLINE methods; any other type shows it and gets a local
                // drawable before Glide loads paymentImage into the same ImageView.
                if (orderPayBean.paymentType.equals("ONLINE")) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                    iv_image.setImageResource(R.drawable.cart_payment_cdfk);
                }
                // Glide.with on the activity ties the load to that activity's lifecycle; the
                // placeholder shows while loading and the error image on failure.
                Glide.with((Activity) ConfirmOrderActivity2.this.context).load(AppConfig.QiUrl(orderPayBean.paymentImage))
                        .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image))
                        .into(iv_image);

                if (orderPayBean.isSelect) {
                    iv_select.setImageResource(R.drawable.icon_confirm_cb_yes);
                } else {
                    iv_select.setImageResource(R.drawable.icon_confirm_cb_no);
                }

            }
        };
        paymentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        paymentRecycler.setAdapter(paymentAdapter);
        paymentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int possiton) {
                //设置支付方式
                int count = payList.size();
                // Exclusive selection: only the tapped row stays flagged, whatever was selected
                // before.
                for (int i = 0; i < count; i++) {
                    if (i == possiton) {
                        payList.get(i).isSelect = true;
                    } else {
                        payList.get(i).isSelect = false;
                    }
                }
                // Rebinds the same list so each row's check icon follows the new flags.
                paymentAdapter.ReplaceAll(payList);

                deliveryPayText.setVisibility(View.GONE);

                if (!showRebate(payList.get(possiton).paymentMethod)) {
                    deliveryPayText.setVisibility(View.VISIBLE);
                }

                // The choice goes into paymentMethod and onto commodityListBean, so the settlement
                // request carries it. The reload recomputes prices, and because paymentMethod is
                // no longer empty it does not refetch the methods.
                paymentMethod = payList.get(possiton).paymentMethod;
                commodityListBean.ordPaymentMethod = paymentMethod;
                getConfirmOrder();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int possiton) {
                return false;
            }
        });
    }


    /**
     * True for exactly six method names; only these earn a rebate in the price calculation, and
     * all other names make deliveryPayText visible. Calling equals means paymentMethod must be
     * non-null.
     */
    public boolean showRebate(String paymentMethod) {
        if (paymentMethod.equals("ALLINPAY_ALI_ONLINE")
                || paymentMethod.equals("ALLINPAY_WX_MINI")
                || paymentMethod.equals("WXPAY")
                || paymentMethod.equals("ALIPAY")
                || paymentMethod.equals("ALIPAY_APP_OPEN")
                || paymentMethod.equals("WECHATPAY_APP_OPEN")) {
            return true;
        }
        return false;

    }


    /**
     * Variant that takes the rebate on undiscounted line prices and subtracts the reduction
     * afterwards. Example: 100.00 of goods at ratio 0.02 gives 2.00 rebate, then 10.00 off leaves
     * 88.00, where showBoomPrice2 gives 88.20.
     */
    private void showBoomPrice(String paymentMethod) {
        if (isEmpty(paymentMethod)) {
            return;
        }
        double allOnLinePrice = Double.parseDouble(confirmOrderBean.ordCommodityPrice.amount);//全部商品加起来的费用就是这个值//网售价总额
        double 返利 = 0d;
        if (showRebate(paymentMethod)) {
            for (int i = 0; i < confirmOrderBean.appPartnerListVoList.size(); i++) {
                double rebateRatio = confirmOrderBean.appPartnerListVoList.get(i).gradeRebateRedio;
                // A partner with a zero ratio adds nothing, so its lines are skipped.
                if (rebateRatio == 0d) {//返利比例为0，则此公司没有返利
                    continue;
                }

                for (int j = 0; j < confirmOrderBean.appPartnerListVoList.get(i).appSsuListVoList.size(); j++) {
                    String ssuPricing = confirmOrderBean.appPartnerListVoList.get(i).appSsuListVoList.get(j).ssuPricing.amount;
                    String num = confirmOrderBean.appPartnerListVoList.get(i).appSsuListVoList.get(j).productNum.quantity;
                    // Line price times quantity times the partner's ratio; quantity goes through
                    // Double.parseDouble, so it must be a numeric string.
                    double rebatePrice = NumUtils.getDouble(ssuPricing) * Double.parseDouble(num) * rebateRatio;
                    返利 += rebatePrice;
                }
            }

        }

        double 总实付价 = allOnLinePrice - 返利;
        rebatePrice.setText("-￥" + NumUtils.getDoubleStr(返利));

        if (confirmOrderBean.cxinfo != null && confirmOrderBean.cxinfo.reduceMoney != null) {
            总实付价 -= NumUtils.getDouble(confirmOrderBean.cxinfo.reduceMoney.amount);
        }
        actualPayment.setText(NumUtils.getSpannable(context, "￥" + NumUtils.getDouble(总实付价)));
        tv_buttom_money.setText(NumUtils.getSpannable(context, "实付：￥" + NumUtils.getDouble(总实付价)));
    }

    /**
     * Payable amount is the online total, minus the full reduction, minus the rebate. The rebate
     * is taken on the already-reduced total, each partner's ratio on its goods' share of it.
     * Example: 100.00 with 10.00 off gives 90.00; a ratio of 0.02 gives 1.80 rebate, so 88.20 is
     * payable.
     */
    private void showBoomPrice2(String paymentMethod) {
        if (isEmpty(paymentMethod)) {
            return;
        }


        // Double.parseDouble throws on a non-numeric amount, unlike NumUtils.getDouble used for
        // the other values here.
        double allOnLinePrice = Double.parseDouble(confirmOrderBean.ordCommodityPrice.amount);//全部商品加起来的费用就是这个值//网售价总额

        // The reduction comes off first, so the rebate scaling below works on the reduced total.
        if (confirmOrderBean.cxinfo != null && confirmOrderBean.cxinfo.reduceMoney != null) {//先减去满减
            allOnLinePrice -= NumUtils.getDouble(confirmOrderBean.cxinfo.reduceMoney.amount);
        }

        double rebatePriceShow = 0d;
        if (showRebate(paymentMethod)) {
            // Each partner with a non-zero ratio adds its ratio of its own goods' share of the
            // reduced total.
            double goodsPrice = 0d;
            for (int i = 0; i < confirmOrderBean.appPartnerListVoList.size(); i++) {
                double rebateRatio = confirmOrderBean.appPartnerListVoList.get(i).gradeRebateRedio;
                double partnerPrice = 0d;
                for (int j = 0; j < confirmOrderBean.appPartnerListVoList.get(i).appSsuListVoList.size(); j++) {
                    String ssuPricing = confirmOrderBean.appPartnerListVoList.get(i).appSsuListVoList.get(j).ssuPricing.amount;
                    String num = confirmOrderBean.appPartnerListVoList.get(i).appSsuListVoList.get(j).productNum.quantity;
                    partnerPrice += NumUtils.getDouble(ssuPricing) * Double.parseDouble(num);
                }
                // goodsPrice also counts partners with a zero ratio, so the scale is the reduced
                // total over all goods. Example: A 60.00 at 0.05 and B 40.00 at 0 with 10.00 off
                // give goodsPrice 100.00, raw rebate 3.00, scaled to 2.70, payable 87.30.
                goodsPrice += partnerPrice;
                if (rebateRatio == 0d) {//返利比例为0，则此公司没有返利
                    continue;
                }
                rebatePriceShow += partnerPrice * rebateRatio;//计算返利
            }
            // Skipping the scale when goods total zero avoids dividing by zero; every partner
            // total is then zero, so the rebate is already 0.
            if (goodsPrice > 0d) {
                rebatePriceShow *= allOnLinePrice / goodsPrice;
            }
        }


        allOnLinePrice -= rebatePriceShow;//减去返利

        // The rebate is shown as a negative amount; the two labels below show the same payable
        // figure.
        rebatePrice.setText("-￥" + NumUtils.getDoubleStr(rebatePriceShow));

        actualPayment.setText(NumUtils.getSpannable(context, "￥" + NumUtils.getDouble(allOnLinePrice)));
        tv_buttom_money.setText(NumUtils.getSpannable(context, "实付：￥" + NumUtils.getDouble(allOnLinePrice)));
    }


    private void getOrderAddPay(OrderPayBean bean) {

        // Set on each submit because every settlement reload replaces confirmOrderBean with a new
        // bean that lacks these values.
        confirmOrderBean.ordPaymentMethod = bean.paymentMethod;
        confirmOrderBean.ordPaymentType = bean.paymentType;
        // Each tap generates a fresh formId, so repeated submissions send distinct ids.
        confirmOrderBean.formId = UUID.randomUUID().toString();

        // The mini-program route needs the WeChat client installed; without it no order is built
        // and the screen stays open.
        if (bean.paymentMethod.equals("ALLINPAY_WX_MINI")) {
            if (!app.api.isWXAppInstalled()) {
                toast("未安装微信客户端无法使用微信支付");
                return;
            }
        }

        // The build_order reply is handed to processData, which picks the payment path.
        httpPOST("/api/app/order/state/build_order", JsonUtils.Object2Json(confirmOrderBean), new MyRequestCallBack() {
            @Override
            public void succeed(String info_data) {
                processData(info_data);
            }
        }, true);
    }

    /**
     * Cashier reply. Its method list is displayed and flagged by the adapter and read by tv_next
     * on submit.
     */
    OrderPayBean payBean;
    /**
     * build_order reply. Payment callbacks, both result screens and the Alipay web return read it,
     * mostly its first order number.
     */
    OrderPayBean payData;

    private void processData(String result) {
        // Stored in the field before dispatch so the asynchronous payment callbacks and
        // onActivityResult can read it later.
        payData = JsonUtils.parseJson(result, OrderPayBean.class).data;

        try {
            // Only ONLINE orders go through a payment step; any other type goes straight to the
            // success screen. Any exception here, such as a null payData or a null type or method,
            // ends in payFailMethod.
            if (payData.ordPaymentType.equals("ONLINE")) {//在线支付
                switch (payData.ordPaymentMethod) {//支付方式
                    case "WXPAY":
                        // WeChat order info is serialized back to JSON for PayUtils, while the
                        // Alipay order string is passed as it is.
                        String wx_param = JsonUtils.Object2Json(payData.wxpayOrderinfo);
                        goDefaultPay(payData.ordPaymentMethod, wx_param);
                        break;

                    case "ALIPAY":
                        String alipay_param = payData.alipayOrderinfo;
                        goDefaultPay(payData.ordPaymentMethod, alipay_param);
                        break;
                    case "ALIPAY_APP_OPEN"://支付宝
                    case "WECHATPAY_APP_OPEN"://微信
                        // For the app-open methods the qrCode is the payment parameter; when it is
                        // empty no payment starts and a limit message is shown instead.
                        if (TextUtils.isEmpty(payData.qrCode)) {
                            toast("今日订单数量已超出限制");
                            return;
                        }
                        goDefaultPay(payData.ordPaymentMethod, payData.qrCode);
                        break;
                    case "ALLINPAY_WX_MINI"://通联微信小程序

                        // Hands off to the mini program; goWxMini finishes this activity itself.
                        goWxMini((BaseActivity) context, payData);
                        break;

                    case "ALLINPAY_ALI_ONLINE":
                        if (TextUtils.isEmpty(payData.qrCode)) {
                            toast("今日订单数量已超出限制");
                            return;
                        }
                        // The qrCode is loaded as a URL in AlipayWebActivity; its return with
                        // result 1026 starts the countdown in onActivityResult.
                        Intent intent = new Intent(context, AlipayWebActivity.class);
                        intent.putExtra("payUrl", payData.qrCode);
                        // 开启支付宝Web，并且回传数据
                        startActivityForResult(intent, REQUEST_ALLINPAY);
                        break;
                    // POS and CASH count as complete here with no payment step.
                    case "POS":
                        paySucceedMethod();
                        break;
                    case "CASH":
                        paySucceedMethod();
                        break;
                    // An unknown method only shows a toast; the screen stays open and the order
                    // built on the server is left as is.
                    default:
                        toast("支付异常,请选择其他支付方式");
                        break;
                }
            } else {
                paySucceedMethod();
            }
        } catch (Exception e) {
            // Errors during dispatch end on the result screen with pay=false.
            e.printStackTrace();
            LogUtil.e("因为没有返回结果。默认选择为支付成功");
            payFailMethod();
        }

    }

    PayUtils payUtils;

    /**
     * Kept so onDestroy can unregister the WeChat pay helper.
     */
    WXPay wxPay;

    /**
     * 调起默认的支付
     */
    private void goDefaultPay(String ordPaymentMethod, String payParam) {
        // PayUtils is created on the first payment and reused for any later attempt on this
        // screen.
        if (payUtils == null) {
            payUtils = new PayUtils((BaseActivity) context);
        }
        //首先判断支付方式，然后在调用对应接口即可
        if (ordPaymentMethod.equals("WECHATPAY_APP_OPEN") || ordPaymentMethod.equals("WXPAY")) {//微信支付
            // WXPAY and WECHATPAY_APP_OPEN share doWXPay. Success opens the countdown screen for
            // the first order number under REQUEST_OPEN_PAY; failure or cancel opens the result
            // screen with pay=false.
            wxPay = payUtils.doWXPay(payParam, new PayUtils.OnPayCallbackListener() {
                @Override
                public void onSuccess() {
                    //支付成功，开启倒计时
                    Intent intent = new Intent(context, PayReturnDialogActivity.class);
                    intent.putExtra("orderID", payData.orderNos.get(0));
                    startActivityForResult(intent, REQUEST_OPEN_PAY);
                }

                @Override
                public void onFail(String errString) {//支付失败
                    payFailMethod();
                }

                @Override
                public void onCancel() {
                    payFailMethod();
                }
            });
        }
        // The two checks match different method names, so at most one SDK runs; any other method
        // name does nothing here.
        if (ordPaymentMethod.equals("ALIPAY_APP_OPEN") || ordPaymentMethod.equals("ALIPAY")) {
            payUtils.doAlipay(payParam, new PayUtils.OnPayCallbackListener() {
                @Override
                public void onSuccess() {
                    //支付成功，开启倒计时
                    Intent intent = new Intent(context, PayReturnDialogActivity.class);
                    intent.putExtra("orderID", payData.orderNos.get(0));
                    startActivityForResult(intent, REQUEST_OPEN_PAY);
                }

                @Override
                public void onFail(String errString) {//支付失败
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
     * 唤醒微信小程序的支付功能
     *
     * @param context  上下文
     * @param response 服务端返回的参数
     */
    public static void goWxMini(BaseActivity context, OrderPayBean response) {
        // Needs at least one order number. Being static, it reaches toast, app and finish through
        // the activity passed in.
        if (context.isEmpty(response.orderNos)) {
            context.toast("获取订单号失败，请重试");
            return;
        }

        String paymentType = response.ordPaymentType;
        String paymentMethod = response.ordPaymentMethod;
        //只支持单个订单的支付
        String orderNo = response.orderNos.get(0);
        // The order number is saved under "WxOrderNo" in the UserShared file before the app hands
        // control to WeChat.
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, "WxOrderNo", orderNo);

        // A JSONException is only printed, so a partly filled object can still be sent in the
        // path.
        JSONObject object = new JSONObject();
        try {
            object.put("paymentType", paymentType);
            object.put("paymentMethod", paymentMethod);
            object.put("token", context.app.token);
            JSONArray ons = new JSONArray();
            ons.put(0, orderNo);
            object.put("orderNos", ons);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.i("****跳转小程序传递的参数****：\n" + paymentType + " " + paymentMethod + " " + orderNo);

        String appId = "YOUR_WX_APP_ID"; // 填应用AppId
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        // The JSON text is appended to the page path as it is, with no encoding, under the
        // paramsJson parameter.
        req.path = "pages/thirdpayment/thirdpayment?paramsJson=" + object.toString(); //拉起小程序页面的可带参路径，不填默认拉起小程序首页

        /** 可选打开 开发版，体验版和正式版*/
        if (CommonTools.getVersionName(context).contains("bate")) {
            // Version names containing "bate" give type 2 and names containing "dev" give type 1;
            // the "bate" test runs first, so a name with both gives 2. All other names give 0, the
            // release build.
            req.miniprogramType = 2;
        } else if (CommonTools.getVersionName(context).contains("dev")) {
            req.miniprogramType = 1;
        } else {
            req.miniprogramType = 0; // 正式版
        }


        // The activity closes with RESULT_OK right after sending the request and does not wait for
        // the mini program's result.
        api.sendReq(req);
        context.setResult(-1);
        context.finish();
    }


    /**
     * Opens the result screen with payData and pay=true, then closes this screen with RESULT_OK.
     */
    public void paySucceedMethod() {
        setResult(-1);
        Intent intent = new Intent(context, ConfirmOrderPaySuActivity.class);
        intent.putExtra("payData", payData);
        intent.putExtra("pay", true);
        startActivity(intent);
        finish();
    }

    /**
     * Same result screen with pay=false. It also runs after failures, cancels and exceptions in
     * processData, so payData may still be null here.
     */
    public void payFailMethod() {
        setResult(-1);
        Intent intent = new Intent(context, ConfirmOrderPaySuActivity.class);
        intent.putExtra("payData", payData);
        intent.putExtra("pay", false);
        startActivity(intent);
        finish();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the countdown screen opened after a payment.
        if (requestCode == REQUEST_OPEN_PAY) {
            if (resultCode == -1) {
                // The dialog is built only once. Its single button leads to paySucceedMethod, and
                // any dismissal closes this screen with RESULT_OK.
                if (alertDialog == null) {
                    alertDialog = DialogUtils.singleDialog(context, "提示", "支付成功,请您 \"稍后\"刷新订单查看", "好的", new DialogUtils.ButtomCallBack() {
                        @Override
                        public void left() {

                        }

                        @Override
                        public void right() {
                            paySucceedMethod();
                        }

                        @Override
                        public void min() {

                        }
                    });
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setResult(-1);
                            ConfirmOrderActivity2.this.finish();
                        }
                    });
                }

            } else if (resultCode == 1025) {//返回到订单列表
                // Result code 1025 opens the order list and closes this screen.
                startActivity(new Intent(context, OrderListActivity.class));
                setResult(-1);
                finish();
            }

        }

        if (requestCode == REQUEST_ALLINPAY) {
            // Result code 1026 from the Alipay web page starts a countdown for the first order
            // number, passing sleepCount 5.
            if (resultCode == 1026) {
                //支付宝Web支付返回，启动倒计时
                if (payData == null) {
                    // payData is set only after build_order succeeds, so without it there is no
                    // order number to wait for.
                    toast("payData 获取失败");
                    return;
                }
                Intent intent = new Intent(context, PayReturnDialogActivity.class);
                intent.putExtra("orderID", payData.orderNos.get(0));
                intent.putExtra("sleepCount", 5);
                startActivityForResult(intent, REQUEST_OPEN_PAY);
            }
        }

        // Reloads only when the address editor returned OK, so the card reflects the saved
        // address.
        if (requestCode == REQUEST_ADDRESS) {
            if (resultCode == -1) {
                getConfirmOrder();
            }
        }

    }


    //接收广播
    private BroadcastReceiver wxReturnBroadcast = new BroadcastReceiver() {
        // Handles only the "WxPayReturn" action, reading the order number from its "orderID"
        // extra.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到微信支付成功的广播
            if ("WxPayReturn".equals(intent.getAction())) {
                // The receiver removes itself on the first matching broadcast, so a later call to
                // unregister it, as in onDestroy, throws IllegalArgumentException.
                if (wxReturnBroadcast != null) {
                    context.unregisterReceiver(this);
                }
                String orderID = intent.getStringExtra("orderID");
                //开启倒计时
                Intent dintent = new Intent(context, PayReturnDialogActivity.class);
                dintent.putExtra("orderID", orderID);
                // Opens the countdown screen; its result comes back under REQUEST_OPEN_PAY like
                // the SDK success paths.
                startActivityForResult(dintent, REQUEST_OPEN_PAY);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that already removed itself throws IllegalArgumentException,
        // which is caught here and only logged.
        if (wxReturnBroadcast != null) {
            try {
                unregisterReceiver(wxReturnBroadcast);
            } catch (IllegalArgumentException e) {//取消注册广播报错
                LogUtil.e("ConfirmOrderActivity -onDestroy - wxReturnBroadcast已经注销过了 ");
            }
        }

        // wxPay is set only if a WeChat SDK payment was started on this screen.
        if (wxPay != null) {
            wxPay.unregister();
        }
    }

}
