/*
 * Hosts a WebView page that gets the user's token as a query parameter and can call back into
 * native code through a JavaScript bridge. Links on the starting host stay in the view, and any
 * other link is handed to the system as an ACTION_VIEW intent. The page can close the screen, open
 * an image viewer, open the cart, or ask for a specification picker popup. The picker's choice is
 * posted to the server, and the result goes back to the page through JavaScript callbacks and to
 * the rest of the app as a cart-count broadcast. The chosen spec index and the open popup are
 * fields shared by addCart, initGuige and their click listeners, and addCart resets the index each
 * time it builds a popup.
 */
package com.evnetix.cailgou.a_new;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.activity.commodity.CartNewActivity;
import com.evnetix.cailgou.a_new.base.BaseActivity;
import com.evnetix.cailgou.a_new.bean.CommodityListBean;
import com.evnetix.cailgou.a_new.bean.CommodityListBeanChild;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.enums.head.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.interfaces.headview.HeadViewClickCallback;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.view.HeadView;
import com.evnetix.cailgou.view.LinearLineWrapLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class MsWebActivity extends BaseActivity {
    @ViewInject(R.id.wView)
    WebView ww_web;
    @ViewInject(R.id.head)
    HeadView head;
    /**
     * Host of the starting URL, read before the token is appended. It is null until addListener
     * runs, and while it is null every navigation is sent outside the view.
     */
    String webHost;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so inputs in
        // the page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.web);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // The left button walks back through the page history and only closes the screen when no
        // history is left. The right button always closes it.
        head.setBack(1, "加载中", 0, "关闭", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick position) {
                if (position == HeadClick.LEFT) {
                    if (ww_web.canGoBack()) ww_web.goBack();
                    else finish();
                } else if (position == HeadClick.RIGHT) {
                    finish();
                }
            }
        });
        // The caller can hide the native header entirely with this extra, which leaves the page to
        // draw its own.
        if (getIntent().getBooleanExtra("hindTitle", false)) head.setVisibility(View.GONE);
        WebSettings webSettings = ww_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // Every load goes to the network, so pages and the token-bearing URL are never served from
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        // Exposes the methods marked @JavascriptInterface below to page scripts under this object
        // name.
        ww_web.addJavascriptInterface(this, "dph_open_js");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only API 21 and later has this setting, so it is guarded by the version check.
            ww_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ww_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Host comparison ignores case. For example, a start URL on "Shop.example.com"
                // keeps "shop.example.com/x" inside, while a link to any other host, or any link
                // when webHost is null, opens in an external app. If no app can handle it, the
                // exception is printed and the navigation is still consumed.
                if (webHost == null || !webHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // A same-host load shows the loading indicator, if one exists, and loads the URL
                // itself; onPageFinished hides the indicator again.
                if (loading != null && !loading.isShowing()) loading.show();
                MLog.e(url + "准备加载");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loading != null && loading.isShowing()) loading.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, so such a page never
                // appears.
                handler.cancel();
            }
        });
        ww_web.setWebChromeClient(new MyWebChromeClient());
        String url = getIntent().getStringExtra("webUrl");
        // The host must be taken from the raw URL, before the token is appended below.
        webHost = Uri.parse(url).getHost();
        if (!url.contains("?")) {
            url += "?token=" + app.token;
        } else {
            url += "&token=" + app.token;
        }
        if (ww_web != null && !TextUtils.isEmpty(url)) {
            MLog.e("初始化加载" + url);
            ww_web.loadUrl(url);
        }
    }

    @JavascriptInterface
    public void close() {
        // Marks the result OK so the calling screen can tell that the page closed itself.
        setResult(RESULT_OK);
        finish();
    }

    @JavascriptInterface
    public void luckImage(int currentpostion, String url) {
        // The page passes image URLs as one comma-joined string, and empty pieces are dropped. For
        // example, "a,,b," becomes [a, b], while the position is passed on unchanged.
        String[] split = url.split(",");
        ArrayList<String> urls = new ArrayList<>();
        for (String s : split) {
            if (!TextUtils.isEmpty(s)) urls.add(s);
        }
        imageBrower(currentpostion, urls, false);
    }

    @JavascriptInterface
    public void goCartPay() {
        Intent intent = new Intent(this, CartNewActivity.class);
        // Request code 11 ties this launch to the refresh in onActivityResult.
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the cart screen returns OK, the page's chanCartNumber function gets the count held
        // in HomeActivity.CartNumber.
        if (requestCode == 11 && resultCode == RESULT_OK) {   //刷新购物车
            ww_web.loadUrl("javascript:chanCartNumber(" + HomeActivity.CartNumber + ")");
        }
    }

    @JavascriptInterface
    public void addCart(final String jsonCommodityStr) {
        MLog.e(jsonCommodityStr);
        // Bridge methods are called off the UI thread, so all view and popup work is posted onto
        // the WebView's thread.
        ww_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each new popup starts with no spec chosen, whatever an earlier popup left in
                    // this field.
                    selectPositon = -1;
                    final List<CommodityListBean> ssuList = new ArrayList<>();
                    // The argument must be a JSON array of commodity objects. Bad JSON, or an
                    // empty array (ssuList.get(0) fails), ends in the outer catch, and then no
                    // popup is shown.
                    JSONArray jsonArray = new JSONArray(jsonCommodityStr);
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        ssuList.add(JsonUtils.parseJson(jsonArray.getString(i), CommodityListBean.class));
                    }
                    View view = View.inflate(mActivity, R.layout.ppp_new_commodity_cart, null);
                    final ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
                    final TextView tv_ssuName = (TextView) view.findViewById(R.id.tv_ssuName);
                    final TextView tv_ssuSellingPrice = (TextView) view.findViewById(R.id.tv_ssuSellingPrice);
                    final LinearLineWrapLayout ll_guige = (LinearLineWrapLayout) view.findViewById(R.id.ll_guige);
                    final ImageView iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
                    final TextView et_shop_number = (TextView) view.findViewById(R.id.et_shop_number);
                    final ImageView iv_jia = (ImageView) view.findViewById(R.id.iv_jia);
                    initGuige(ssuList, ll_guige, iv_image, tv_ssuName, tv_ssuSellingPrice, et_shop_number);
                    ImageLoader.getInstance().displayImage(AppConfig.QiUrl(ssuList.get(0).ssuImgMain), iv_image);
                    tv_ssuName.setText(ssuList.get(0).ssuName);
                    // With no spec chosen, the price shows a range from the first item's amount to
                    // the last item's amount, for example "￥10-￥25".
                    if (selectPositon == -1) {
                        tv_ssuSellingPrice.setText("￥" + ssuList.get(0).ssuSellingPrice.amount + "-￥" + ssuList.get(ssuList.size() - 1).ssuSellingPrice.amount);
                    } else {
                        tv_ssuSellingPrice.setText("￥" + ssuList.get(selectPositon).ssuSellingPrice.amount);
                    }
                    try {
                        // The quantity arrives as a decimal string and is truncated, so "3.0"
                        // shows as 3. A missing productNum falls back to 0.
                        et_shop_number.setText((int) Double.parseDouble(ssuList.get(0).productNum.quantity) + "");
                    } catch (Exception e) {
                        et_shop_number.setText("0");
                    }
                    iv_jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int i = Integer.parseInt(et_shop_number.getText().toString().trim());
                                i = i - 1;
                                // The count only goes down while the result stays above zero, so
                                // it stops at 1.
                                if (i > 0) et_shop_number.setText(i + "");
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
                                int i = Integer.parseInt(et_shop_number.getText().toString().trim());
                                i = i + 1;
                                // Before a spec is chosen, the first item's stock sets the upper
                                // bound.
                                int p = selectPositon < 0 ? 0 : selectPositon;
                                // For example, with stock "5.0": 3 becomes 4, but 4 becomes 5
                                // through the else branch, which writes the truncated stock value.
                                // The count therefore never goes above the stock.
                                if (i < Double.parseDouble(ssuList.get(p).ssuSellingAvailableNum.quantity)) {
                                    et_shop_number.setText(i + "");
                                } else {
                                    et_shop_number.setText((int) Double.parseDouble(ssuList.get(p).ssuSellingAvailableNum.quantity) + "");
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
                            popupWindow.dismiss();
                        }
                    });
                    view.findViewById(R.id.tv_join_cart).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A spec must be chosen in this popup first; an isSelect flag that
                            // came in the JSON does not set selectPositon.
                            if (selectPositon < 0) {
                                toast("请选择规格");
                            } else {
                                try {
                                    int i = Integer.parseInt(et_shop_number.getText().toString().trim());
                                    if (i <= 0) {
                                        toast("请输入购买的数量");
                                    } else if (i > Double.parseDouble(ssuList.get(selectPositon).ssuSellingAvailableNum.quantity)) {
                                        toast("最大购买数量：" + ssuList.get(selectPositon).ssuSellingAvailableNum.quantity);
                                        et_shop_number.setText(ssuList.get(selectPositon).ssuSellingAvailableNum.quantity);
                                    } else {
                                        // The chosen count is written into the bean before it is
                                        // serialised, so the server and the page both get the new
                                        // quantity.
                                        if (ssuList.get(selectPositon).productNum == null)
                                            ssuList.get(selectPositon).productNum = new CommodityListBeanChild();
                                        ssuList.get(selectPositon).productNum.quantity = i + "";
                                        // Posts the selected bean as JSON under the "ao"
                                        // parameter. On success, the reply's data object supplies
                                        // the cart total.
                                        getNetData(HttpMethod.POST, "/api/app/ordercart/up_and_down", getParamsMap(), new MyRequestCallBack() {
                                            @Override
                                            public void succeed(String data) {
                                                CommodityListBean result = JsonUtils.parseJson(data, CommodityListBean.class).data;

                                                // Passes the updated bean and the new cart total to
                                                // the page's selectSpecCallBack. The broadcast then
                                                // carries the same total to listeners elsewhere in
                                                // the app.
                                                ww_web.loadUrl("javascript:selectSpecCallBack(" + JsonUtils.Object2Json(ssuList.get(selectPositon)) + ","+result.totalNum.quantity+")");
                                                Intent intent = new Intent(HomeActivity.numberCartAction);
                                                intent.putExtra(HomeActivity.numberCartAction, result.totalNum.quantity);
                                                sendBroadcast(intent);
                                                popupWindow.dismiss();
                                            }
                                        }, "ao", JsonUtils.Object2Json(ssuList.get(selectPositon)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    toast("请输入数字");
                                }
                            }
                        }
                    });

                    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Dims the activity to half opacity while the popup is open; the dismiss
                    // listener restores it.
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                    popupWindow.setOutsideTouchable(true);
                    // The popup can take keyboard input, and it resizes above the keyboard.
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    popupWindow.showAtLocation(ww_web, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);
                            // The field is cleared on dismiss, so a later addCart builds a fresh
                            // popup.
                            popupWindow = null;
                        }
                    });
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
        });
    }

    /**
     * The currently shown spec popup, or null. Listeners in addCart dismiss it through this field.
     */
    PopupWindow popupWindow;
    /**
     * Index in ssuList of the chosen spec, or -1 when none is chosen. addCart, initGuige and the
     * popup buttons all read it.
     */
    int selectPositon = -1;

    /**
     * Rebuilds all spec chips from scratch. A chip is highlighted when its bean's isSelect is set
     * or its index equals selectPositon.
     */
    private void initGuige(final List<CommodityListBean> ssuList, final LinearLineWrapLayout ll_guige, final ImageView iv_image, final TextView tv_ssuName, final TextView tv_ssuSellingPrice, final TextView et_shop_number) {
        ll_guige.removeAllViews();
        int count = ssuList.size();
        for (int i = 0; i < count; i++) {
            View inflate = View.inflate(mActivity, R.layout.ppp_home_framgent_three_select, null);
            TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
            TextPaint tp = tv_msg.getPaint();
            tv_msg.setText(ssuList.get(i).ssuSkuSpecDesc);
            if (ssuList.get(i).isSelect || selectPositon == i) {
                tv_msg.setBackgroundResource(R.drawable.rectangle_border_ff7328_fff8f5);
                tv_msg.setTextColor(0xffff7328);
                tp.setFakeBoldText(true);
            } else {
                tv_msg.setBackgroundResource(R.drawable.rectangle_f0f0f0_min);
                tv_msg.setTextColor(0xff666666);
                tp.setFakeBoldText(false);
            }
            final int finalI = i;
            tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every isSelect flag before marking the tapped one, so only one chip
                    // stays highlighted.
                    int countJ = ssuList.size();
                    for (int j = 0; j < countJ; j++) {
                        ssuList.get(j).isSelect = false;
                    }
                    ssuList.get(finalI).isSelect = true;
                    selectPositon = finalI;
                    // Calls itself again to redraw every chip with the new selection, then shows
                    // the chosen item's image, name and single price.
                    initGuige(ssuList, ll_guige, iv_image, tv_ssuName, tv_ssuSellingPrice, et_shop_number);
                    ImageLoader.getInstance().displayImage(AppConfig.QiUrl(ssuList.get(selectPositon).ssuImgMain), iv_image);
                    tv_ssuName.setText(ssuList.get(selectPositon).ssuName);
                    tv_ssuSellingPrice.setText("￥" + ssuList.get(selectPositon).ssuSellingPrice.amount);
                    try {
                        // A missing productNum throws here, and the count then defaults to 1.
                        et_shop_number.setText(ssuList.get(selectPositon).productNum.quantity);
                    } catch (Exception e) {
                        et_shop_number.setText("1");
                    }
                }
            });
            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));//4个参数按顺序分别是左上右下
            ll_guige.addView(inflate, layoutParams);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so an earlier title stays in the header.
            if (!TextUtils.isEmpty(title)) head.setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            MLog.e(ww_web.getProgress() + "xxxxx" + view.getTitle());
            // At full progress the title is set without the empty check, and the page's hideBack
            // function is called. hideBack runs on every completed load.
            if (newProgress == 100) {
                head.setTitle(view.getTitle());
                ww_web.loadUrl("javascript:hideBack()");
            }
        }
    }

}
