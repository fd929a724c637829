/*
 * Hosts a web page in a WebView, loading the URL from the "webUrl" extra with the session token
 * added as a query parameter, and exposes the activity to page scripts under the name
 * "dph_open_js". Links to another host are handed to an external ACTION_VIEW intent. Same-host
 * links load in place, with the loading dialog and progress bar shown. Page scripts can close the
 * screen, open an image viewer or the cart, jump to a goods page, or call addCart, which opens a
 * bottom popup to pick a spec and quantity and posts the choice to the cart API. The popup's
 * handlers share the selectPositon and popupWindow fields, and results go back to the page as
 * JavaScript calls made through loadUrl.
 */
package com.evnetix.cailgou.ui.activity;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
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

/**
 * initView only sets the layout; addListener then uses head, ww_web and webProgress, so it relies
 * on those views already being injected from web_layout.
 */
public class MsWeb2Activity extends BaseActivity {
    @ViewInject(R.id.wView)
    LollipopFixedWebView ww_web;

    @ViewInject(R.id.head)
    HeadView head;

    @ViewInject(R.id.webView_progress)
    WebProgress webProgress;
    /**
     * Holds the spec popup built by addCart; its dismiss listener sets it back to null, and the
     * join-cart success callback checks for null before dismissing.
     */
    PopupWindow popupWindow;
    /**
     * Host of the starting URL, taken before the token is added; shouldOverrideUrlLoading compares
     * each link's host with it, ignoring case, to decide whether to stay in this WebView.
     */
    String webHost;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.web_layout);
    }


    @Override
    @SuppressLint("NewApi")
    protected void addListener() {
        setMsTheme();
        // The back action finishes the activity; the placeholder title is later replaced by the
        // page title from MyWebChromeClient.
        head.setBack(1, "加载中", 0, "关闭", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                finish();
            }
        });

        // Callers can pass hindTitle=true to hide the header; the default false keeps it visible.
        if (getIntent().getBooleanExtra("hindTitle", false)) {
            head.setVisibility(View.GONE);
        }

        // JavaScript must be enabled for the page's scripts and for the dph_open_js bridge;
        // LOAD_NO_CACHE makes every load go to the network.
        WebSettings settings = ww_web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true); //设置显示缩放控件
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不缓存,每次都加载网络的最新数据
        settings.setBlockNetworkImage(false);
        // Registers this activity as a script object; on API 17 and later only the methods marked
        // @JavascriptInterface (close, luckImage, goCartPay, addCart, goPromotion) can be called
        // from the page.
        ww_web.addJavascriptInterface(this, "dph_open_js");

        // Mixed content mode only exists from Lollipop, hence the version check; compatibility
        // mode lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ww_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //webViewClient用于监听页面加载
        ww_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null webHost, or a link whose host differs, goes to any app that handles
                // ACTION_VIEW. For example, with webHost "a.com", a link to "b.com/x" leaves the
                // WebView while "A.COM/y" stays. A URL with no host gives null, which
                // equalsIgnoreCase never matches, so it also goes outside.
                if (webHost == null || !webHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    try {
                        // If no app can handle the URL, startActivity throws; the exception is
                        // only printed, so the tap does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // The loading dialog is shown only if it exists and is not already showing;
                // onPageFinished hides it again.
                if (loading != null && !loading.isShowing()) {
                    loading.show();
                }

                LogUtil.d(url + "准备加载");
                // Same-host links are loaded here, with the progress bar shown again, because
                // returning true stops the WebView from following the link by itself.
                view.loadUrl(url);
                webProgress.show();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // The progress bar is hidden here only when there is no network; otherwise hiding
                // is left to the progress updates in MyWebChromeClient.
                if (!isNetworkConnected()) {
                    webProgress.hide();
                }
            }

            //加载出错
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时中止连接
                handler.cancel();
            }
        });

        ww_web.setWebChromeClient(new MyWebChromeClient());
        // Without a webUrl extra there is nothing to show, so the activity closes and the rest of
        // the setup is skipped.
        String url = getIntent().getStringExtra("webUrl");
        if (url == null) {
            LogUtil.i("---*@*---MsWebActivity -url为NULL");
            finish();
            return;
        }

        // The host is taken from the caller's raw URL before the token is added, so later
        // same-host checks compare against that host.
        webHost = Uri.parse(url).getHost();
        //拼接
        if(!url.contains("?")){
            url = url + "?token=" + app.token;
        }else{
            url = url + "&token=" + app.token;
        }

        if (ww_web != null && !TextUtils.isEmpty(url)) {
            // The log prints the extra as passed in, without the token.
            LogUtil.d("初始化加载" + getIntent().getStringExtra("webUrl"));
            ww_web.loadUrl(url);
            webProgress.show();

        }

    }

    @Override
    protected void onDestroy() {
        // Stops loading and detaches the WebView from its parent before destroying it, so destroy
        // is not called on a view still in the hierarchy; all of this happens before
        // super.onDestroy.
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
     * 判断当前网络连接状态
     */
    public boolean isNetworkConnected() {
        // Returns true only when an active network exists and is connected or connecting; a
        // missing ConnectivityManager or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        if (cm != null) {
            ni = cm.getActiveNetworkInfo();
        }
        if (ni != null && ni.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the header title and the progress bar in step with the page as it loads.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so the header keeps its current text.
            if (!TextUtils.isEmpty(title)) {
                head.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.d(ww_web.getProgress() + "xxxxx" + view.getTitle());
            webProgress.setWebProgress(newProgress);
            // At full progress the title is set from the view without an emptiness check, and the
            // page's global hideBack() function is called; the page must define it for the call to
            // do anything.
            if (newProgress == 100) {
                head.setTitle(view.getTitle());
                ww_web.loadUrl("javascript:hideBack()");//调用JS方法
            }
        }
    }

    @JavascriptInterface
    public void close() {
        // RESULT_OK tells the launching screen that the page asked to close.
        setResult(RESULT_OK);
        finish();
    }

    //放大查看图片
    @JavascriptInterface
    public void luckImage(int currentpostion, String url) {
        // url is a comma-separated list and empty entries are dropped, e.g. "a.jpg,,b.jpg" gives
        // [a.jpg, b.jpg]; the position is passed on unchanged.
        String[] split = url.split(",");
        ArrayList<String> urls = new ArrayList<>();
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) {
                urls.add(s);
            }
        }
        imageBrower(currentpostion, urls, false);
    }

    //跳转购物车
    @JavascriptInterface
    public void goCartPay() {
        // Request code 11 links this launch to the check in onActivityResult.
        Intent intent = new Intent(this, CartNewActivity.class);
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the cart refreshes the page, by passing
        // HomeActivity.CartNumber to the page's chanCartNumber function.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            ww_web.loadUrl("javascript:chanCartNumber(" + HomeActivity.CartNumber + ")");
        }
    }

    /**
     * Index of the chosen spec in the current addCart list, or -1 when none is chosen; the
     * quantity watcher, the plus, minus and join buttons, and initGuige's highlight all read it.
     */
    int selectPositon = -1;

    //选择规格并加入购物车
    @JavascriptInterface
    public void addCart(String jsonCommodityStr) {
        LogUtil.d(jsonCommodityStr);
        // Script-bridge calls arrive off the UI thread, so all view work is posted to the
        // WebView's thread.
        ww_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<CommodityListBean> ssuList = new ArrayList<>();
                    // The argument must be a JSON array of spec objects, and each element is
                    // parsed into a CommodityListBean. A parse error, or an empty array (later
                    // code reads element 0), ends in the outer catch with a toast.
                    JSONArray jsonArray = new JSONArray(jsonCommodityStr);
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        ssuList.add(JsonUtils.parseJson(jsonArray.getString(i), CommodityListBean.class));
                    }
                    final View view = View.inflate(context, R.layout.ppp_new_commodity_cart, null);
                    final ImageView iv_image = view.findViewById(R.id.iv_image);
                    final TextView tv_ssuName = view.findViewById(R.id.tv_ssuName);
                    final TextView tv_ssuSellingPrice = view.findViewById(R.id.tv_ssuSellingPrice);
                    final TextView tv_ssuMarketPrice = view.findViewById(R.id.tv_ssuMarketPrice);

                    final LinearLineWrapLayout ll_guige = view.findViewById(R.id.ll_guige);
                    final ImageView iv_jian = view.findViewById(R.id.iv_jian);
                    final EditText et_shop_number = view.findViewById(R.id.et_shop_number);
                    final ImageView iv_jia = view.findViewById(R.id.iv_jia);

                    int count1 = ssuList.size();
                    // Preselects the first spec with available stock above zero, e.g. quantities
                    // "0","3","5" select index 1. If every spec has zero stock, selectPositon
                    // stays -1 and the popup shows a price range.
                    selectPositon = -1;
                    for (int i = 0; i < count1; i++) {
                        if (Double.parseDouble(ssuList.get(i).ssuSellingAvailableNum.quantity) > 0) {
                            selectPositon = i;
                            break;
                        }
                    }

                    //输入数量变化时校验
                    et_shop_number.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (selectPositon == -1) {
                                toast("请先选择规格");
                                return;
                            }
                            try {
                                String inputStr = s.toString();
                                String maxNumber = "";
                                if (ssuList.get(selectPositon).limitedNum == null) {
                                    maxNumber = ssuList.get(selectPositon).ssuSellingAvailableNum.quantity;
                                } else {
                                    maxNumber = ssuList.get(selectPositon).limitedNum.quantity;
                                }

                                if (BigDecimalUtils.compareTo(new BigDecimal(inputStr), new BigDecimal(maxNumber))) {
                                    // Setting the text runs this watcher again; that second pass
                                    // sees the limit value itself.
                                    et_shop_number.setText(maxNumber);
                                    et_shop_number.setSelection(maxNumber.length());//将光标移至文字末尾
                                    toast("最多购买:" + maxNumber);
                                    return;
                                }

                                // Decimal input keeps at most two decimals, e.g. "2.345" becomes
                                // "2.34"; a whole number such as "7" splits into one part and is
                                // checked against the limit again in the else branch.
                                String[] split = inputStr.split("\\.");
                                if (split.length >= 2) {
                                    if (split[1].toString().length() > 2) {
                                        String maxStr = split[0] + "." + split[1].toString().substring(0, 2);
                                        et_shop_number.setText(maxStr);
                                        et_shop_number.setSelection(maxStr.length());//将光标移至文字末尾
                                    }
                                } else {
                                    if (split.length == 2) {
                                        if (TextUtils.isEmpty(split[1])) {
                                            inputStr += "0";
                                        }
                                    }

                                    //最多能买这么多
                                    if (BigDecimalUtils.compareTo(new BigDecimal(inputStr), new BigDecimal(maxNumber))) {
                                        et_shop_number.setText(maxNumber);
                                        et_shop_number.setSelection(maxNumber.length());//将光标移至文字末尾
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    // Builds the spec buttons, with the preselected spec highlighted.
                    initGuige(ssuList, ll_guige, iv_image, tv_ssuName, tv_ssuSellingPrice, tv_ssuMarketPrice, et_shop_number, true);

                    // Image and name come from the selected spec, or from the first spec when none
                    // is selected, since Math.max turns -1 into 0.
                    Glide.with((Activity) context)
                            .load(AppConfig.QiUrl(ssuList.get(Math.max(selectPositon, 0)).ssuImgMain))
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_image)
                                    .error(R.drawable.error_image))
                            .into(iv_image);
                    tv_ssuName.setText(ssuList.get(Math.max(selectPositon, 0)).ssuName);

                    // With no spec selected, the price shows as a range from the first to the last
                    // spec in list order, e.g. amounts 10 and 25 give "￥10-￥25"; list position,
                    // not price, decides the two ends.
                    if (selectPositon == -1) {
                        //sku里第一个到最后一个的价格区间
                        tv_ssuSellingPrice.setText("线上价 ￥" + ssuList.get(0).ssuSellingPrice.amount + "-￥" + ssuList.get(ssuList.size() - 1).ssuSellingPrice.amount);
                    } else {
                        tv_ssuSellingPrice.setText("线上价 ￥" + ssuList.get(selectPositon).ssuSellingPrice.amount);
                    }

                    try {
                        // The quantity starts at the spec's stored productNum; a null productNum
                        // throws and the field falls back to 0. This setText also runs the watcher
                        // added above.
                        et_shop_number.setText(ssuList.get(Math.max(selectPositon, 0)).productNum.quantity + "");
                    } catch (Exception e) {
                        et_shop_number.setText("0");
                    }

                    // The strike-through flag is only added when a spec is selected.
                    if (selectPositon == -1) {
                        if (notEmpty(ssuList.get(0).ssuMarketPrice)) {
                            tv_ssuMarketPrice.setText("市场价 ￥" + ssuList.get(0).ssuMarketPrice.amount);
                        }
                    } else {
                        if (notEmpty(ssuList.get(selectPositon).ssuMarketPrice)) {
                            tv_ssuMarketPrice.setText("市场价 ￥" + ssuList.get(selectPositon).ssuMarketPrice.amount);
                            tv_ssuMarketPrice.getPaint().setFlags(tv_ssuMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间有一条线
                        }
                    }

                    final EditText finalEt_shop_number = et_shop_number;
                    iv_jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (selectPositon == -1) {
                                    toast("请先选择规格");
                                    return;
                                }
                                // Subtracts one only while the result stays above zero, e.g. 2
                                // becomes "1.0", but from 1 the result 0 is refused with a toast;
                                // the text is written from a double, so it looks like "1.0".
                                double v1 = BigDecimalUtils.subtract(new BigDecimal(finalEt_shop_number.getText().toString().trim()), new BigDecimal(1));
                                if (v1 > 0) {
                                    finalEt_shop_number.setText(v1 + "");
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
                                double v1 = BigDecimalUtils.add(new BigDecimal(finalEt_shop_number.getText().toString().trim()), new BigDecimal(1));//输入的数量加一，再判断当前字符可用的数量，如果输入的大于最大的数量，为了防止错误购买就另他变成最大的
                                double maxNumber = 0;
                                if (ssuList.get(selectPositon).limitedNum == null) {
                                    maxNumber = Double.parseDouble(ssuList.get(selectPositon).ssuSellingAvailableNum.quantity);
                                } else {
                                    maxNumber = Double.parseDouble(ssuList.get(selectPositon).limitedNum.quantity);
                                }
                                // The new value must be strictly below the limit. With limit 5,
                                // "4" plus one gives 5.0, which is not below 5, so the field is
                                // set to "5.0" and a toast shows.
                                if (v1 < maxNumber) {
                                    finalEt_shop_number.setText(v1 + "");
                                } else {
                                    toast("最多购买：" + maxNumber);
                                    finalEt_shop_number.setText(maxNumber + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast("请输入数字");
                            }
                        }
                    });
                    // The close icon dismisses the popup; the dismiss listener then restores the
                    // window and clears popupWindow.
                    view.findViewById(R.id.iv_chacha).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });

                    final EditText finalEt_shop_number1 = et_shop_number;
                    view.findViewById(R.id.tv_join_cart).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adding to the cart needs a chosen spec and a quantity above zero and
                            // no more than the limit; a quantity over the limit is reset to the
                            // limit and no request is sent.
                            if (selectPositon < 0) {
                                toast("请选择规格");
                                return;
                            }
                            try {
                                Double i = Double.parseDouble(finalEt_shop_number1.getText().toString().trim());
                                if (i <= 0) {
                                    toast("请输入购买的数量");
                                    return;
                                }
                                double maxNumber = 0;
                                if (ssuList.get(selectPositon).limitedNum == null) {
                                    maxNumber = Double.parseDouble(ssuList.get(selectPositon).ssuSellingAvailableNum.quantity);
                                } else {
                                    maxNumber = Double.parseDouble(ssuList.get(selectPositon).limitedNum.quantity);
                                }
                                if (i > maxNumber) {
                                    toast("最大购买数量：" + maxNumber);
                                    finalEt_shop_number1.setText(maxNumber + "");
                                    return;
                                }

                                // productNum is created when absent so the chosen quantity can be
                                // stored on the spec bean, which is then serialised as the request
                                // body.
                                if (ssuList.get(selectPositon).productNum == null) {
                                    ssuList.get(selectPositon ).productNum = new CommodityListBean();
                                }
                                ssuList.get(selectPositon).productNum.quantity = i + "";
                                // Posts the whole selected spec as JSON. On success, the
                                // response's data.totalNum.quantity is passed with the spec to the
                                // page's selectSpecCallBack and broadcast under
                                // HomeActivity.numberCartAction, and the popup is closed.
                                httpPOST("/api/app/ordercart/up_and_down", JsonUtils.Object2Json(ssuList.get(selectPositon)),
                                        new MyRequestCallBack() {
                                            @Override
                                            public void succeed(String info_data) {
                                                CommodityListBean data = JsonUtils.parseJson(info_data, CommodityListBean.class).data;
                                                ww_web.loadUrl("javascript:selectSpecCallBack("+JsonUtils.Object2Json(ssuList.get(selectPositon)) +","+data.totalNum.quantity+")");

                                                Intent cartIntent = new Intent(HomeActivity.numberCartAction);
                                                cartIntent.putExtra(HomeActivity.numberCartAction, data.totalNum.quantity);
                                                sendBroadcast(cartIntent);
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
                    // Full width and wrapped height; the popup must be focusable so the quantity
                    // EditText can take keyboard input.
                    popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    popupWindow.setFocusable(true);
                    // A background drawable is set so that, with setOutsideTouchable, a touch
                    // outside the popup dismisses it.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

                    // The activity window is dimmed to half opacity while the popup shows; the
                    // dismiss listener sets alpha back to 1.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);

                    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // Anchored to the WebView at bottom centre; the soft-input resize mode lets
                    // the keyboard push the popup up.
                    popupWindow.showAtLocation(ww_web, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                            popupWindow = null;
                        }
                    });

                } catch (Exception e) {
                    // Any failure while parsing or building the popup ends here with only a toast,
                    // so no popup appears.
                    e.printStackTrace();
                    toast("商品信息有误");
                }
            }
        });
    }

    /**
     * Rebuilds one button per spec in ll_guige on every call, highlighting a spec when its
     * isSelect flag is set or its index equals selectPositon. A tap clears all isSelect flags,
     * marks that spec, stores its index in selectPositon, calls this method again to move the
     * highlight, and refreshes image, name, prices and quantity from that spec.
     */
    private void initGuige(final List<CommodityListBean> ssuList, final LinearLineWrapLayout ll_guige, final ImageView iv_image, final TextView tv_ssuName, final TextView tv_ssuSellingPrice, final TextView tv_ssuMarketPrice, final TextView et_shop_number, boolean isInit) {
        ll_guige.removeAllViews();
        int count = ssuList.size();
        for (int i = 0; i < count; i++) {
            View inflate = View.inflate(context, R.layout.ppp_home_framgent_three_select, null);
            final TextView tv_msg = inflate.findViewById(R.id.tv_msg);
            TextPaint tp = tv_msg.getPaint();
            tv_msg.setText(ssuList.get(i).ssuSkuSpecDesc);
            if (ssuList.get(i).isSelect || selectPositon == i) {
                tv_msg.setBackgroundResource(R.drawable.shape_white_orange_lin);
                tv_msg.setTextColor(0xFFFF7328);
                tp.setFakeBoldText(true);
            } else {
                tv_msg.setBackgroundResource(R.drawable.shape_f0_3);
                tv_msg.setTextColor(0xFF666666);
                tp.setFakeBoldText(false);
            }

            final int finalI = i;
            tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = ssuList.size();
                    for (int i = 0; i < count; i++) {
                        ssuList.get(i).isSelect = false;
                    }
                    ssuList.get(finalI).isSelect = true;
                    selectPositon = finalI;
                    initGuige(ssuList, ll_guige, iv_image, tv_ssuName, tv_ssuSellingPrice, tv_ssuMarketPrice, et_shop_number, false);
                    Glide.with((Activity) context)
                            .load(AppConfig.QiUrl(ssuList.get(selectPositon).ssuImgMain))
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_image)
                                    .error(R.drawable.error_image))
                            .into(iv_image);

                    tv_ssuName.setText(ssuList.get(selectPositon).ssuName);
                    tv_ssuSellingPrice.setText("线上价￥" + ssuList.get(selectPositon).ssuSellingPrice.amount);
                    if (notEmpty(ssuList.get(selectPositon).ssuMarketPrice)) {
                        tv_ssuMarketPrice.setText("市场价￥" + ssuList.get(selectPositon).ssuMarketPrice.amount);
                    }
                    try {
                        et_shop_number.setText(ssuList.get(selectPositon).productNum.quantity + "");
                    } catch (Exception e) {
                        // Without a stored productNum, the quantity falls back to 1 here, while
                        // the first display of the popup falls back to 0.
                        et_shop_number.setText("1");
                    }
                }
            });

            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Adds 12dp of left spacing and 10dp of bottom spacing between wrapped spec buttons,
            // converted to pixels.
            layoutParams.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));
            ll_guige.addView(inflate, layoutParams);
        }
    }

    //跳转商品界面
    @JavascriptInterface
    public void goPromotion(final String ssuCode) {
        // Posted to the UI thread because the bridge call runs off it; first loads the goods
        // detail page built from ssuCode, then runs a forced reload in the WebView.
        ww_web.post(new Runnable() {
            @Override
            public void run() {
                ww_web.loadUrl(AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + ssuCode));
                ww_web.loadUrl("javascript:window.location.reload( true )");
            }
        });
    }
}
