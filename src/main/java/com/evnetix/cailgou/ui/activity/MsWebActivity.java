/*
 * Hosts a WebView page opened from an Intent and bridges it to native cart and navigation
 * features. The launch URL gets the session token appended, and its host becomes the only one
 * loaded in place; links to other hosts go to outside apps. The page calls the object registered
 * as "dph_open_js" to close the screen, browse images, open the cart, open a product page, or add
 * to cart. Add-to-cart parses the spec list and shows a bottom popup to pick a spec and quantity,
 * then posts it. The popup's listeners and initGuige share the selected index in selectPositon.
 */
package com.evnetix.cailgou.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetix.cailgou.HomeActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.CommodityListBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.ui.activity.commodity.CartNewActivity;
import com.evnetix.cailgou.utils.BigDecimalUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.weight.LinearLineWrapLayout;
import com.evnetix.cailgou.weight.LollipopFixedWebView;
import com.evnetix.cailgou.weight.WebProgress;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class MsWebActivity extends BaseActivity {

    @ViewInject(R.id.wView)
    LollipopFixedWebView ww_web;
    @ViewInject(R.id.webView_progress)
    WebProgress webProgress;
    @ViewInject(R.id.head)
    HeadView head;
    /**
     * The spec popup while it is shown; the dismiss listener sets it back to null, so the close
     * button checks for null.
     */
    PopupWindow popupWindow;
    /**
     * Index into the current spec list of the chosen spec, or -1 for none. addCart resets it, the
     * chips in initGuige set it, and every quantity and cart action reads it.
     */
    int selectPositon = -1;
    /**
     * Host of the launch URL, set before the first load; shouldOverrideUrlLoading compares every
     * navigation against it.
     */
    String webHost;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.web_layout);
    }

    /**
     * Does the whole screen setup: the header, the WebView settings and clients, and the first
     * load built from the "webUrl" extra.
     */
    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1, "加载中", 0, "关闭", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });
        // The page can ask for its own header through the "hindTitle" extra, so only the native
        // header is hidden.
        if (getIntent().getBooleanExtra("hindTitle", false)) {//隐藏本地的头部
            head.setVisibility(View.GONE);
        }

        WebSettings webSettings = ww_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setBlockNetworkImage(false);
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "dph_open_js".
        ww_web.addJavascriptInterface(this, "dph_open_js");

        // 允许https页面加载http资源
        if (Build.VERSION.SDK_INT >= 21) {
            ww_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        ww_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Hosts are compared ignoring case. A URL with no host, such as "tel:123", gives
                // null, fails the match and is handed to the system like any other foreign host.
                if (webHost == null || !webHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    // If no app can handle the URL, the exception is swallowed and the link just
                    // does nothing.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true stops the WebView from loading the foreign URL itself.
                    return true;
                }
                if (loading != null && !loading.isShowing()) {
                    loading.show();
                }
                LogUtil.d(url + "准备加载");
                // Same-host URLs are loaded by hand, so the loading dialog and progress bar can be
                // shown first; true is returned because the load has already started.
                view.loadUrl(url);
                webProgress.show();
                return true;
            }

            // 网页加载完毕回调
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // When offline, the progress bar is hidden here, so it does not stay on screen
                // after the failed load.
                if (!isNetworkConnected()) {
                    webProgress.hide();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The page load stops on any certificate error, with no prompt to the user.
                handler.cancel(); // 证书无效时不继续加载
            }
        });
        ww_web.setWebChromeClient(new MyWebChromeClient());
        String url = getIntent().getStringExtra("webUrl");
        // Without a URL there is nothing to show, so the activity closes and no WebView setup
        // after this point runs.
        if (url == null) {
            LogUtil.i("---*@*---MsWebActivity -url为NULL");
            finish();
            return;
        }
        // The host is taken before the token is added; the query string does not change it.
        webHost = Uri.parse(url).getHost();
        if (!url.contains("?")) {
            url = url + "?token=" + app.token;
        } else {
            url = url + "&token=" + app.token;
        }
        if (ww_web != null && !TextUtils.isEmpty(url)) {
            LogUtil.d("初始化加载");
            ww_web.loadUrl(url);
            webProgress.show();
        }
    }

    /**
     * Stops loading and detaches the WebView from its parent before destroy(), as the platform
     * needs; a null view is skipped.
     */
    @Override
    protected void onDestroy() {
        if (ww_web != null) {
            ww_web.stopLoading();
            if (ww_web.getParent() instanceof ViewGroup) {
                ((ViewGroup) ww_web.getParent()).removeView(ww_web);
            }
            ww_web.destroy();
        }
        super.onDestroy();
    }

    /**
     * Reports connected or connecting on the active network; gives false when the
     * ConnectivityManager or the active network is null.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        if (cm != null) {
            ni = cm.getActiveNetworkInfo();
        }
        return ni != null && ni.isConnectedOrConnecting();

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                head.setTitle(title);
            }
        }

        /**
         * At 100 percent the header takes the page title, and the page's hideBack() function is
         * called so the page hides its own back button.
         */
        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            LogUtil.d(ww_web.getProgress() + "xxxxx" + view.getTitle());
            webProgress.setWebProgress(newProgress);
            if (newProgress == 100) {
                head.setTitle(view.getTitle());
                ww_web.loadUrl("javascript:hideBack()");//通知页面隐藏返回按钮
            }
        }
    }

    /**
     * Called from page script; RESULT_OK lets the caller know the page closed itself.
     */
    @JavascriptInterface
    public void close() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The page sends image URLs as one comma-joined string; empty pieces are dropped, so "a,,b,"
     * gives [a, b]. The position is passed on unchanged to imageBrower.
     */
    @JavascriptInterface
    public void luckImage(int currentpostion, String url) {
        String[] split = url.split(",");
        ArrayList<String> urls = new ArrayList<>();
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                urls.add(s);
            }
        }
        imageBrower(currentpostion, urls, false);
    }

    /**
     * Request code 11 is matched in onActivityResult to refresh the page's cart badge.
     */
    @JavascriptInterface
    public void goCartPay() {
        Intent intent = new Intent(this, CartNewActivity.class);
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes HomeActivity.CartNumber into the page's chanCartNumber function only when the
        // cart screen returns RESULT_OK.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            ww_web.loadUrl("javascript:chanCartNumber(" + HomeActivity.CartNumber + ")");
        }
    }

    /**
     * Takes a JSON array of spec objects from page script and shows the spec and quantity popup.
     */
    @JavascriptInterface
    public void addCart(final String jsonCommodityStr) {
        LogUtil.d(jsonCommodityStr);
        // Bridge methods are called off the UI thread, so the popup is built inside a post to the
        // WebView.
        ww_web.post(new Runnable() {
            @Override
            public void run() {
                try {

//                商品规格的弹出框
                    final List<CommodityListBean> ssuList = new ArrayList<>();
                    // Each array element is parsed into its own CommodityListBean. Bad JSON, an
                    // empty list or a null field lands in the catch at the end of run(), which
                    // shows a toast and no popup.
                    final JSONArray jsonArray = new JSONArray(jsonCommodityStr);
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        ssuList.add(JsonUtils.parseJson(jsonArray.getString(i), CommodityListBean.class));
                    }

                    View view = View.inflate(context, R.layout.ppp_new_commodity_cart, null);
                    ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
                    TextView tv_ssuName = (TextView) view.findViewById(R.id.tv_ssuName);
                    TextView tv_ssuSellingPrice = (TextView) view.findViewById(R.id.tv_ssuSellingPrice);
                    TextView tv_ssuMarketPrice = (TextView) view.findViewById(R.id.tv_ssuMarketPrice);
                    LinearLineWrapLayout ll_guige = (LinearLineWrapLayout) view.findViewById(R.id.ll_guige);

                    ImageView iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
                    final EditText et_shop_number = (EditText) view.findViewById(R.id.et_shop_number);
                    ImageView iv_jia = (ImageView) view.findViewById(R.id.iv_jia);

//                选择哪个规格 下标
                    int count1 = ssuList.size();
                    // The default spec is the first one whose available quantity parses above
                    // zero. If none is in stock, it stays -1 and the quantity actions ask for a
                    // spec first.
                    selectPositon = -1;
                    for (int i = 0; i < count1; i++) {
                        if (Double.parseDouble(ssuList.get(i).ssuSellingAvailableNum.quantity) > 0) {
                            selectPositon = i;
                            break;
                        }
                    }
                    et_shop_number.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Typing before a spec is chosen only shows a toast; the text is kept.
                            if (selectPositon == -1) {
                                toast("请先选择规格");
                                return;
                            }
                            try {
                                String s1 = s.toString();
                                String maxNumber;
                                // The cap is the purchase limit when one is set, or else the
                                // available stock. For example, limitedNum "5" caps at 5 even if
                                // 20 are in stock.
                                if (ssuList.get(selectPositon).limitedNum == null) {//没有限购数量
                                    maxNumber = ssuList.get(selectPositon).ssuSellingAvailableNum.quantity;
                                } else {
                                    maxNumber = ssuList.get(selectPositon).limitedNum.quantity;
                                }

                                // If comparing the typed amount with the cap returns true, the
                                // field is reset to the cap with the cursor at its end. setText
                                // calls this watcher again with the new text.
                                if (BigDecimalUtils.compareTo(new BigDecimal(s1), new BigDecimal(maxNumber))) {
                                    et_shop_number.setText(maxNumber);
                                    et_shop_number.setSelection(maxNumber.length());
                                    toast("最多购买:" + maxNumber);
                                    return;
                                }
                                // Quantities keep at most two decimals: "3.456" splits into "3"
                                // and "456" and is rewritten as "3.45". Text that does not parse
                                // as a number throws and is ignored in the catch.
                                String[] split = s1.split("\\.");
                                if (split.length >= 2) {
                                    if (split[1].toString().length() > 2) {
                                        String maxStr = split[0] + "." + split[1].toString().substring(0, 2);
                                        et_shop_number.setText(maxStr);
                                        et_shop_number.setSelection(maxStr.length());
                                    }
                                } else {
                                    if (split.length == 2 && TextUtils.isEmpty(split[1])) {
                                        s1 = s1 + "0";
                                    }
                                    if (BigDecimalUtils.compareTo(new BigDecimal(s1), new BigDecimal(maxNumber))) {
                                        et_shop_number.setText(maxNumber);
                                        et_shop_number.setSelection(maxNumber.length());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Builds the spec chips before the header fields are filled; chip clicks later
                    // overwrite the same views.
                    initGuige(ssuList, ll_guige, iv_image, tv_ssuName, tv_ssuSellingPrice, tv_ssuMarketPrice, et_shop_number, true);
//                默认显示
                    Glide.with((Activity) context)
                            .load(AppConfig.QiUrl(ssuList.get(Math.max(selectPositon, 0)).ssuImgMain))  //图片url
                            .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)) //加载中及出错时显示的图片
                            .into(iv_image);

                    tv_ssuName.setText(ssuList.get(Math.max(selectPositon, 0)).ssuName);
                    if (selectPositon == -1) {
                        // With no spec selected, a price range is shown from the first and last
                        // list entries, in list order, not sorted by price.
                        tv_ssuSellingPrice.setText("线上价 ￥" + ssuList.get(0).ssuSellingPrice.amount +"-￥"+ ssuList.get(ssuList.size()-1).ssuSellingPrice.amount);
                    } else {
                        tv_ssuSellingPrice.setText("线上价 ￥" + ssuList.get(selectPositon).ssuSellingPrice.amount);
                    }
                    try {
                        // A missing productNum throws inside the try, and the field falls back to
                        // "0".
                        et_shop_number.setText(ssuList.get(Math.max(selectPositon, 0)).productNum.quantity + "");
                    } catch (Exception e) {
                        et_shop_number.setText("0");
                    }

                    if (selectPositon == -1) {
                        if (notEmpty(ssuList.get(0).ssuMarketPrice)) {
                            tv_ssuMarketPrice.setText("市场价 ￥" + ssuList.get(0).ssuMarketPrice.amount);
                        }

                    } else {
                        if (notEmpty(ssuList.get(selectPositon).ssuMarketPrice)) {
                            tv_ssuMarketPrice.setText("市场价 ￥" + ssuList.get(selectPositon).ssuMarketPrice.amount);
                            // The strike-through flag is added to the paint's existing flags, so
                            // the other paint flags stay as they were.
                            tv_ssuMarketPrice.getPaint().setFlags(tv_ssuMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线（删除线）
                        }
                    }

                    // Anonymous listeners need a final reference to the quantity field.
                    final EditText text = et_shop_number;
                    iv_jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (selectPositon == -1) {
                                    toast("请先选择规格");
                                    return;
                                }
                                // Writes back the result of BigDecimalUtils.subtract on the text
                                // and 1 only when it is above zero. Otherwise the text stays and a
                                // toast says it cannot go lower.
                                double subtract = BigDecimalUtils.subtract(new BigDecimal(text.getText().toString().trim()), new BigDecimal(1));
                                if (subtract > 0) {
                                    text.setText(subtract + "");
                                } else {
                                    toast("不能在减少了");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast("请输入数字");
                            }
                        }
                    });
                    iv_jia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (selectPositon == -1) {
                                    toast("请先选择规格");
                                    return;
                                }
                                // The incremented amount is kept only while it stays below the
                                // cap. Otherwise the cap is written, so with text "9" and cap 10
                                // the field shows "10.0", from the double's string form.
                                double productNum = BigDecimalUtils.add(new BigDecimal(text.getText().toString().trim()), new BigDecimal(1));
                                double maxNumber;
                                if (ssuList.get(selectPositon).limitedNum == null) {//没有限购数量
                                    maxNumber = Double.parseDouble(ssuList.get(selectPositon).ssuSellingAvailableNum.quantity);
                                } else {
                                    maxNumber = Double.parseDouble(ssuList.get(selectPositon).limitedNum.quantity);
                                }
                                if (productNum < maxNumber) {
                                    text.setText(productNum + "");
                                } else {
                                    toast("最多购买：" + maxNumber);
                                    text.setText(maxNumber + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast("请输入数字");
                            }
                        }
                    });
                    view.findViewById(R.id.iv_chacha).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow == null) return;
                            popupWindow.dismiss();
                        }
                    });
                    view.findViewById(R.id.tv_join_cart).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cart request is built only from a selected spec with a positive
                            // quantity not above the cap. An over-cap entry is reset to the cap
                            // and not sent.
                            if (selectPositon < 0) {
                                toast("请选择规格");
                                return;
                            }

                            try {
                                Double i = Double.parseDouble(text.getText().toString().trim());
                                if (i <= 0) {
                                    toast("请输入购买的数量");
                                    return;
                                } else {
                                    double maxNumber;
                                    if (ssuList.get(selectPositon).limitedNum == null) {
                                        maxNumber = Double.parseDouble(ssuList.get(selectPositon).ssuSellingAvailableNum.quantity);
                                    } else {
                                        maxNumber = Double.parseDouble(ssuList.get(selectPositon).limitedNum.quantity);
                                    }
                                    if (i > maxNumber) {
                                        toast("最大购买数量：" + maxNumber);
                                        text.setText(maxNumber + "");
                                        return;
                                    }
                                }

                                // The bean is changed in place, so the posted JSON and the later
                                // page callback carry the chosen quantity, such as "2.0" for 2.
                                if (ssuList.get(selectPositon).productNum == null) {
                                    ssuList.get(selectPositon).productNum = new CommodityListBean();
                                }
                                ssuList.get(selectPositon).productNum.quantity = i + "";
                                // 加入购物车
                                httpPOST("/api/app/ordercart/up_and_down", JsonUtils.Object2Json(ssuList.get(selectPositon)), new MyRequestCallBack() {
                                    @Override
                                    public void succeed(String info_data) {
                                        CommodityListBean data = JsonUtils.parseJson(info_data, CommodityListBean.class).data;
                                        ww_web.loadUrl("javascript:selectSpecCallBack(" + JsonUtils.Object2Json(ssuList.get(selectPositon)) + "," + data.totalNum.quantity + ")");//刷新购物数
                                        Intent intent = new Intent(HomeActivity.numberCartAction);
                                        intent.putExtra(HomeActivity.numberCartAction, data.totalNum.quantity);
                                        sendBroadcast(intent);
                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }
                                    }
                                }, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast("请输入数字");
                            }

                        }

                    });
                    // Full-width popup whose height fits its content. It is focusable so the
                    // quantity field can take keyboard input.
                    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    // A background drawable is set so outside touches can dismiss the popup.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
                    // Dims the activity window to half alpha while the popup is open; the dismiss
                    // listener sets it back to full.
                    final WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                    popupWindow.setOutsideTouchable(true);
                    // The keyboard resizes the layout instead of covering the quantity field.
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // Anchored at the bottom center of the WebView's window.
                    popupWindow.showAtLocation(ww_web, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            final WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);
                            // Clearing the field marks that no popup is open.
                            popupWindow = null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("商品信息有误");
                }
            }
        });
    }

    /**
     * 初始化规格列表
     */
    private void initGuige(final List<CommodityListBean> ssuList, final LinearLineWrapLayout ll_guige, final ImageView iv_image
            , final TextView tv_ssuName, final TextView tv_ssuSellingPrice, final TextView tv_ssuMarketPrice, final TextView et_shop_number
            , boolean isInit) {
        // Rebuilds every chip on each call, so the chip styles always match the current selection.
        ll_guige.removeAllViews();
        //       规格的默认选中
        int count = ssuList.size();
        for (int i = 0; i < count; i++) {
            View inflate = View.inflate(context, R.layout.ppp_home_framgent_three_select, null);
            TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
            final TextPaint tp = tv_msg.getPaint();
            tv_msg.setText(ssuList.get(i).ssuSkuSpecDesc);

            // A chip is highlighted if its bean's isSelect flag is set or its index equals
            // selectPositon.
            if (ssuList.get(i).isSelect || selectPositon == i) {
                tv_msg.setBackgroundResource(R.drawable.shape_white_orange_lin);
                tv_msg.setTextColor(0xffff7328);
                tp.setFakeBoldText(true);
            } else {
                tv_msg.setBackgroundResource(R.drawable.shape_f0_3);
                tv_msg.setTextColor(0xff666666);
                tp.setFakeBoldText(false);
            }
            final int finalI = i;
            tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a click, every isSelect flag is cleared and only the tapped one is set.
                    // selectPositon is updated, and the chips are rebuilt by calling this method
                    // again.
                    int count = ssuList.size();
                    for (int j = 0; j < count; j++) {
                        ssuList.get(j).isSelect = false;
                    }
                    ssuList.get(finalI).isSelect = true;
                    selectPositon = finalI;
                    initGuige(ssuList, ll_guige, iv_image, tv_ssuName, tv_ssuSellingPrice, tv_ssuMarketPrice, et_shop_number, false);

                    Glide.with((Activity) context)
                            .load(AppConfig.QiUrl(ssuList.get(selectPositon).ssuImgMain))  //图片url
                            .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.error_image)) //加载中及出错时显示的图片
                            .into(iv_image);

                    tv_ssuName.setText(ssuList.get(selectPositon).ssuName);
                    tv_ssuSellingPrice.setText("线上价￥" + ssuList.get(selectPositon).ssuSellingPrice.amount);
                    // The market price text is replaced only when the new spec has one.
                    if (notEmpty(ssuList.get(selectPositon).ssuMarketPrice)) {
                        tv_ssuMarketPrice.setText("市场价￥" + ssuList.get(selectPositon).ssuMarketPrice.amount);
                    }
                    try {
                        // If the spec has no productNum yet, the quantity shows "1".
                        et_shop_number.setText(ssuList.get(selectPositon).productNum.quantity + "");
                    } catch (Exception e) {
                        et_shop_number.setText("1");
                    }

                }
            });

            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 12dp left gap and a 10dp bottom gap between the wrapped chips, converted to
            // pixels.
            layoutParams.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));
            ll_guige.addView(inflate, layoutParams);
        }
    }

    /**
     * 打开商品详情页面
     */
    @JavascriptInterface
    public void goPromotion(String ssuCode) {
        Intent intent = new Intent(context, MsWeb2Activity.class);
        // Opens the product detail page in MsWeb2Activity. An ssuCode of "A1" gives the path
        // "/merchantGoodsDetail?server=M&ssuCode=A1", passed through AppConfig.MergeUrlHtmlUrl.
        intent.putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + ssuCode));
        startActivity(intent);
    }


    /**
     * Clears history and cache, loads a blank page and pauses timers, then drops the field.
     * onDestroy then skips its own teardown because the field is null.
     */
    public void destroyWebView() {
        if (ww_web != null) {
            ww_web.clearHistory();
            ww_web.clearCache(true);
            ww_web.loadUrl("about:blank");
            ww_web.pauseTimers();
            ww_web = null;
        }
    }

}
