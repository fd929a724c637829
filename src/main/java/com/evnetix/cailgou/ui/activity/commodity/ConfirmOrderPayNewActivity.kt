/*
 * Runs the cashier screen for paying an existing order again. It loads the payment methods for the
 * order passed in the intent, lets the user pick one, asks the server to build the payment, and
 * hands the reply to the matching WeChat, Alipay, mini-program or web-page flow. The OrderListBean
 * from the intent is the request body for both server calls: it gets a fresh formId on start, and
 * the chosen method and type are written into it before build_order is posted. The cashier reply
 * is kept in data and drives the list and the pay button; the build_order reply is kept in payData
 * and is read later by the payment callbacks and activity results. Payment successes reported back
 * here open PayReturnDialogActivity under request code 11, and its result decides whether the
 * screen finishes with RESULT_OK or opens the order list.
 */
package com.evnetix.cailgou.ui.activity.commodity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evnetix.cailgou.R
import com.evnetix.cailgou.adapter.LVBaseAdapter
import com.evnetix.cailgou.app.AppConfig
import com.evnetix.cailgou.base.BaseActivity
import com.evnetix.cailgou.bean.OrderListBean
import com.evnetix.cailgou.bean.OrderPayBean
import com.evnetix.cailgou.http.MyRequestCallBack
import com.evnetix.cailgou.pay.PayUtils
import com.evnetix.cailgou.pay.weixin.WXPay
import com.evnetix.cailgou.ui.activity.AlipayWebActivity
import com.evnetix.cailgou.ui.activity.PayReturnDialogActivity
import com.evnetix.cailgou.ui.activity.order.OrderListActivity
import com.evnetix.cailgou.utils.DialogUtils
import com.evnetix.cailgou.utils.JsonUtils
import com.evnetix.cailgou.weight.headview.BackHeadView
import com.evnetix.cailgou.weight.headview.HeadClick
import com.evnetix.cailgou.weight.headview.HeadView
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback

import java.util.UUID

import org.xutils.common.util.LogUtil

// 支付列表
class ConfirmOrderPayNewActivity : BaseActivity() {

    /**
     * Cashier reply from pay_again_cashier; it stays null until that request succeeds, and the pay
     * button treats null as "methods not loaded yet".
     */
    private var data: OrderPayBean? = null

    /**
     * Order taken from the intent extras; it is serialized as the body of both the cashier and the
     * build_order requests.
     */
    private var orderListBean: OrderListBean? = null

    /**
     * Kept so the success dialog is built only once, even if several RESULT_OK results arrive.
     */
    private var alertDialog: AlertDialog? = null

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_confirm_order_pay_new)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 11 is shared by every PayReturnDialogActivity launch, so their results are
        // all handled here.
        if (requestCode == 11) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The confirm button and dismissing the dialog both set RESULT_OK and finish,
                    // so the caller sees success whichever way the user leaves the dialog.
                    if (alertDialog == null) {
                        alertDialog = DialogUtils.singleDialog(context, "提示", "支付成功,请您 \"稍后\"刷新订单查看",
                            "好的", object : DialogUtils.ButtomCallBack {
                                override fun left() {}
                                override fun right() {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }

                                override fun min() {}
                            })
                        alertDialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
                            override fun onDismiss(dialogInterface: DialogInterface) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        })
                    }
                }
                1025 -> {
                    // 点击了查看订单
                    startActivity(Intent(context,OrderListActivity::class.java))
                    // Opening the order list still reports RESULT_OK, so the caller also learns
                    // that the payment went through.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        // 去小程序支付回来
        if (requestCode == 22 && resultCode == 1026) {
            // 还需要使用轮询
            if (payData == null) {
                // payData is set only by processData, so this branch is reached if the web flow
                // returns before build_order has succeeded.
                toast("payData 获取失败")
            } else {
                // The AlipayWebActivity launch in processData uses request code 22, so this is the
                // return from that page with result code 1026.
                val intent = Intent(context, PayReturnDialogActivity::class.java)
                intent.putExtra("orderID", payData!!.orderNos[0])
                // Only this launch passes sleepCount; the launches from the SDK callbacks and the
                // broadcast receiver leave it out.
                intent.putExtra("sleepCount", 5)
                startActivityForResult(intent, 11)
            }
        }
    }

    /**
     * Receives the WxPayReturn broadcast, reads its orderID extra and opens the same result dialog
     * under request code 11.
     */
    private val wxReturnBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("WxPayReturn" == intent.action) {
                // The receiver removes itself on the first matching broadcast; onDestroy catches
                // IllegalArgumentException for the case where this has already happened.
                context.unregisterReceiver(this)
                val orderID = intent.getStringExtra("orderID")
                val intent1 = Intent(context, PayReturnDialogActivity::class.java)
                intent1.putExtra("orderID", orderID)
                startActivityForResult(intent1, 11)
            }
        }
    }

    override fun addListener() {
        // The screen needs the orderListBean extra: if it is missing, the non-null cast throws
        // before anything else is set up.
        orderListBean = intent.getSerializableExtra("orderListBean") as OrderListBean
        LogUtil.e("再次支付" + JsonUtils.Object2Json(orderListBean))
        // A new random formId is generated each time the screen starts, and it goes out in every
        // request that serializes this bean.
        orderListBean!!.formId = UUID.randomUUID().toString()
        findViewById<BackHeadView>(R.id.orderPayAgainNew_Head)
            .setBack(HeadView.LEFT_BACK, "收银台", object : HeadViewClickCallback{
                override fun onClickBack(headClick: HeadClick?) {
                    DialogUtils.twoDialog(context, "温馨提示", "您确定要退出收银台吗?", "确定", "取消",
                        object : DialogUtils.ButtomCallBack {
                            override fun left() {
                                finish()
                            }

                            override fun right() {}
                            override fun min() {}
                        })
                }
            })

        findViewById<TextView>(R.id.orderPayAgainNew_Btn).setOnClickListener {
            // Tapping before the cashier reply arrives, or when it has no methods, only shows a
            // toast asking the user to tap again.
            if (data != null && data!!.method != null && data!!.method.size > 0) {
                // Holds the index of the first selected method, or -1 if none is selected; the
                // adapter keeps at most one row selected.
                var positon = -1
                for (i in 0 until data!!.method.size) {
                    // 确认选中了哪个支付方式
                    if (data!!.method[i].isSelect && data!!.method[i].isSelect) {
                        positon = i
                        break
                    }
                }
                if (positon == -1) {
                    toast("请选择支付方式")
                } else if (TextUtils.isEmpty(data!!.method[positon].paymentMethod)) {
                    toast("支付方式异常,请选择其他的支付方式。后台问题")
                } else {
                    getOrderAddPay(data!!.method[positon])
                }
            } else {
                toast("支付方式获取异常,请重新点击")
            }
        }

        // The price comes from the ordCommodityPrice extra and is shown after a yuan sign, so
        // "25.00" displays as ￥25.00; a missing extra throws.
        findViewById<TextView>(R.id.orderPayAgainNew_Price).text = "￥" + intent.getStringExtra("ordCommodityPrice")!!

        getPayMethod()

        setMsTheme()

        val intentFilter = IntentFilter()
        intentFilter.addAction("WxPayReturn")
        // Marked not exported, so only broadcasts from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, wxReturnBroadcast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun getPayMethod() {
        httpPOST("/api/app/ordercart/pay_again_cashier", JsonUtils.Object2Json(orderListBean), object : MyRequestCallBack() {
            override fun succeed(info_data: String) {
                // Each successful reply replaces data and rebuilds the list, so any earlier
                // selection is lost.
                data = JsonUtils.parseJson(info_data, OrderPayBean::class.java).data
                findViewById<ListView>(R.id.orderPayAgainNew_List).adapter = ConfirmOrderPayAdapter(context, data!!.method)
                // The heading is built as HTML: a black prompt, then the discount message in grey
                // brackets if there is one. For example, a discountMessage of X gives
                // "请选择支付方式(X)".
                var s = "<font color='#000000'>请选择支付方式</font>"
                if (notEmpty(data!!.discountMessage)) {
                    s = "$s<font color='#666666'>(${data!!.discountMessage})</font>"
                }
                findViewById<TextView>(R.id.orderPayAgainNew_showPay).text = HtmlCompat.fromHtml(s, 0)
            }

        }, true)
    }

    // 添加其他支付方式二级支付
    private fun getOrderAddPay(payBean: OrderPayBean) {
        // The method and type are written into the shared bean before the WeChat check, so a
        // rejected attempt leaves them set until the next selection overwrites them.
        orderListBean!!.ordPaymentMethod = payBean.paymentMethod
        orderListBean!!.ordPaymentType = payBean.paymentType
        // The WeChat mini-program method needs the WeChat app, so it is refused before any order
        // is built.
        if (payBean.paymentMethod == "ALLINPAY_WX_MINI" && !app.api.isWXAppInstalled) {
            toast("未安装微信客户端无法使用微信支付")
            return
        } else {
            httpPOST("/api/app/order/state/build_order", JsonUtils.Object2Json(orderListBean),
                object : MyRequestCallBack() {
                    override fun succeed(info_data: String) {
                        processData(info_data)
                    }
                }, true)
        }
    }

    /**
     * Written by processData from the build_order reply; the payment callbacks and activity
     * results read orderNos[0] from it.
     */
    internal var payData: OrderPayBean? = null

    private fun processData(result: String) {
        payData = JsonUtils.parseJson(result, OrderPayBean::class.java).data
        // Each method takes its payment parameter from a different field: WXPAY serializes
        // wxpayOrderinfo to JSON, ALIPAY uses alipayOrderinfo, and both APP_OPEN methods use
        // qrCode. Any method not listed only shows an error toast.
        when (payData!!.ordPaymentMethod) {
            "WXPAY" -> {
                goDefaultPay(payData!!.ordPaymentMethod, JsonUtils.Object2Json(payData!!.wxpayOrderinfo))
            }
            // 微信小程序
            "ALLINPAY_WX_MINI" ->
                ConfirmOrderActivity2.goWxMini(context as BaseActivity, payData!!)
            // 通过网页打开支付链接
            "ALLINPAY_ALI_ONLINE" ->
                if (TextUtils.isEmpty(payData!!.qrCode)) {
                    // An empty qrCode is reported to the user as the daily order limit being
                    // reached, and no page is opened.
                    toast("今日订单数量已超出限制")
                } else {
                    val intent1 = Intent(context, AlipayWebActivity::class.java)
                    intent1.putExtra("payUrl", payData!!.qrCode)
                    startActivityForResult(intent1, 22)
                }

            "ALIPAY" -> {
                goDefaultPay(payData!!.ordPaymentMethod, payData!!.alipayOrderinfo)
            }
            "WECHATPAY_APP_OPEN",
            "ALIPAY_APP_OPEN" ->
                if (TextUtils.isEmpty(payData!!.qrCode)) {
                    toast("今日订单数量已超出限制")
                } else {
                    goDefaultPay(payData!!.ordPaymentMethod, payData!!.qrCode)
                }
            else -> toast("支付异常,请选择其他支付方式")
        }
    }

    // ________________________1微信支付 2 支付宝支付_______________________
    var payUtils: PayUtils? = null
    var wxPay: WXPay? = null
    /**
     * Creates one PayUtils on first use and keeps it. WXPAY and WECHATPAY_APP_OPEN go to WeChat,
     * and the returned WXPay is kept so onDestroy can unregister it; ALIPAY and ALIPAY_APP_OPEN go
     * to Alipay. Any other method code does nothing.
     */
    private fun goDefaultPay(ordPaymentMethod: String, payParam: String) {
        if (payUtils == null) {
            payUtils = PayUtils(context as BaseActivity)
        }
        if (ordPaymentMethod == "WECHATPAY_APP_OPEN" || ordPaymentMethod == "WXPAY")
            wxPay = payUtils?.doWXPay(payParam, object : PayUtils.OnPayCallbackListener {
                override fun onSuccess() {
                    // On SDK success, the first order number is passed to PayReturnDialogActivity
                    // under request code 11, so the final outcome is handled in onActivityResult.
                    val intent1 = Intent(context, PayReturnDialogActivity::class.java)
                    intent1.putExtra("orderID", payData!!.orderNos[0])
                    startActivityForResult(intent1, 11)
                }

                override fun onFail(fail: String) = payFailMethod()

                override fun onCancel() {
                    toast("您已取消支付")
                }
            })
        if (ordPaymentMethod == "ALIPAY_APP_OPEN" || ordPaymentMethod == "ALIPAY") {
            payUtils?.doAlipay(payParam, object : PayUtils.OnPayCallbackListener {
                override fun onSuccess() {
                    val intent1 = Intent(context, PayReturnDialogActivity::class.java)
                    intent1.putExtra("orderID", payData!!.orderNos[0])
                    startActivityForResult(intent1, 11)
                }

                override fun onFail(fail: String) = payFailMethod()

                override fun onCancel() {
                    toast("您已取消支付")
                }
            })
        }
    }

    /**
     * Ends the screen with RESULT_OK and a success toast.
     */
    private fun paySucceedMethod() {
        setResult(Activity.RESULT_OK)
        toast("支付成功")
        finish()
    }

    private fun payFailMethod() {
        toast("支付失败")
    }

    // ___________________________支付方式列表_________________________
    inner class ConfirmOrderPayAdapter(context: Context, list: List<OrderPayBean>)
        : LVBaseAdapter<OrderPayBean>(context, list) {
        /**
         * Reuses convertView when one is given and inflates item_confirm_pay otherwise. Non-ONLINE
         * methods show the v view and the default icon; ONLINE methods hide v and choose a local
         * icon from paymentMethod.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var cView: View? = convertView
            if (convertView == null)
                cView = View.inflate(context, R.layout.item_confirm_pay, null)

            val v: View = cView!!.findViewById(R.id.v)
            val iv_image: ImageView = cView.findViewById(R.id.iv_image)
            val tv_title: TextView = cView.findViewById(R.id.tv_title)
            val iv_select: ImageView = cView.findViewById(R.id.iv_select)
            if (list[position].paymentType == "ONLINE") {
                v.visibility = View.GONE
                // 货到付款
                if (list[position].paymentMethod == "CASH") {
                    iv_image.setImageResource(R.drawable.cart_payment_cash)
                } else if (list[position].paymentMethod == "WXPAY") {
                    iv_image.setImageResource(R.drawable.cart_payment_wx)
                } else if (list[position].paymentMethod == "ALLINPAY_ALI_ONLINE") {
                    iv_image.setImageResource(R.drawable.cart_payment_zfb)
                } else if (list[position].paymentMethod == "POS") {
                    iv_image.setImageResource(R.drawable.cart_payment_pos)
                } else if (list[position].paymentMethod == "ICBCEPAY") {
                    iv_image.setImageResource(R.drawable.cart_payment_icbc)
                } else {
                    iv_image.setImageResource(R.drawable.cart_payment_cdfk)
                }
            } else {
                v.visibility = View.VISIBLE
                iv_image.setImageResource(R.drawable.cart_payment_cdfk)
            }

            // Glide then loads paymentImage into the same ImageView, showing default_image while
            // it loads and error_image if the load fails.
            Glide.with(context).load(AppConfig.QiUrl(list[position].paymentImage))
                .apply(RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image))
                .into(iv_image)
            tv_title.text = list[position].paymentMethodName
            if (list[position].isSelect) {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_yes)
            } else {
                iv_select.setImageResource(R.drawable.icon_confirm_cb_no)
            }
            // A tap selects only this row and clears every other row, giving single selection. The
            // pay button text becomes the method name plus its amount, so a name of A and an
            // amount of 9.90 gives "A 9.90". notifyDataSetChanged redraws every row's check icon
            // from isSelect.
            cView.setOnClickListener {
                for (i in 0 until list.size) {
                    if (i == position) {
                        list[i].isSelect = true
                        iv_select.setImageResource(R.drawable.icon_confirm_cb_yes)
                        findViewById<TextView>(R.id.orderPayAgainNew_Btn).text = list[position].paymentMethodName + " " + list[position].commodityPrice.amount
                    } else {
                        list[i].isSelect = false
                    }
                }
                notifyDataSetChanged()
            }

            return cView
        }

    }


    /**
     * The receiver may already have removed itself in onReceive, so the exception is caught and
     * logged. The WXPay kept by goDefaultPay is unregistered as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(wxReturnBroadcast)
        } catch (e: IllegalArgumentException) {
            LogUtil.e("ConfirmOrderPayNewActivity -onDestroy - wxReturnBroadcast 已经注销过了 ")
        }

        if (wxPay != null && wxPay != null) wxPay!!.unregister()

    }

}
