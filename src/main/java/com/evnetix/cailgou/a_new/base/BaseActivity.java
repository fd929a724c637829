/*
 * Base class for the app's activities, giving them a shared lifecycle, a signed HTTP helper and
 * small navigation helpers. onCreate gets the App, calls the subclass's initView, runs xUtils view
 * injection, builds the loading dialog and registers a receiver for the app-wide "finish" action,
 * which closes the activity; onDestroy unregisters it. getNetData builds a signed xUtils request
 * from a parameter map and the App's session state, and shows the loading dialog while it runs.
 * The parsed reply goes to the caller's MyRequestCallBack or, for code "401", to a dialog that
 * ends in unLogin or a global finish. Starts and finishes go through overrides that add slide
 * animations.
 */
package com.evnetix.cailgou.a_new.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.HomeActivity;
import com.evnetix.cailgou.a_new.LoginNewActivity;
import com.evnetix.cailgou.a_new.bean.BaseBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.a_new.utils.StatusBarUtil;
import com.evnetix.cailgou.activity.App;
import com.evnetix.cailgou.activity.ImagePagerActivity;
import com.evnetix.cailgou.dialog.LoadingDialog;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.staticclass.UserShared;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.view.xList.XListView;
import com.photoselector.ui.PhotoSelectorActivity;
import com.nortalin.sdk.util.SharedUtil;
import com.nortalin.sdk.util.SignUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this only after initView returns, so it is still null inside initView; toasts,
     * dialogs and the back-press check use it.
     */
    protected Activity mActivity;
    /**
     * Cast from getApplication in onCreate; getNetData reads its token and network state, and
     * unLogin clears its session fields.
     */
    public App app;

    /**
     * Called before injection, before mActivity and loading are assigned and before addListener,
     * so an override cannot rely on any of those.
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Empty hook run at the end of onCreate, after injection, so listeners can be attached to
     * injected views.
     */
    protected void addListener() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        app = (App) getApplication();
        initView(savedInstanceState);
        // Injection runs after initView, so annotated view fields are filled from addListener
        // onward but not inside initView.
        x.view().inject(this);
        mActivity = this;
        loading = new LoadingDialog(this, true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        // Stays registered until onDestroy, so a "finish" broadcast closes this activity together
        // with every other live BaseActivity.
        registerReceiver(mFinishReceiver, filter);

        addListener();


    }
    /**
     * Returns a new empty map on each call; getNetData adds "data" and "token" to the map it
     * receives, so a fresh map per request keeps those entries out of the next one.
     */
    protected Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();
        return params;
    }



    @Override
    public void onBackPressed() {
        // Only HomeActivity gets the double-press handling; every other activity closes normally
        // on back.
        if (mActivity instanceof HomeActivity) {
            onKeyBack(System.currentTimeMillis());
        } else
            super.onBackPressed();
    }

    /**
     * Holds either the time of the last unconfirmed press or, after an exit, the gap between the
     * two presses; 1000 or less means no press is pending.
     */
    private long mCurrentTime = 0;

    // Two back presses within one second send the user to the home screen
    public void onKeyBack(long currentTile) {
        // Example: a first press at 5,000,000 ms finds 0, toasts and stores 5,000,000. A second
        // press at 5,000,600 gives a gap of 600, under 1000, so home opens and 600 is kept, making
        // the next press start over. A second press at 5,001,500 gives 1500 instead, so the toast
        // shows and the clock restarts.
        if (mCurrentTime <= 1000) {
            toast("双击退出");
            mCurrentTime = currentTile;
        } else {
            mCurrentTime = currentTile - mCurrentTime;
            if (mCurrentTime >= 1000) {
                toast("双击退出");
                mCurrentTime = currentTile;
            } else {

                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                // This activity is not finished; the home intent also gets the slide-in animation
                // from the startActivity override.
                startActivity(intent);
            }
        }
    }

    public void toast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown when a request starts with isShow true and dismissed in onFinished.
     */
    protected LoadingDialog loading;


    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally so the receiver is unregistered even when super.onDestroy throws; that
            // exception is only printed.
            unregisterReceiver(mFinishReceiver);
        }
    }
    /**
     * Handles the app-wide "finish" action sent by unLogin and by the "退出" button of the 401
     * dialog.
     */
    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish".equals(intent.getAction())) {
                MLog.e(getLocalClassName() + "-----------close");
                finish();
            }
        }
    };


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied to every start made here, including callPhone, imageBrower, unLogin and the home
        // intent in onKeyBack.
        overridePendingTransition(R.anim.tran_in_2_left, R.anim.tran_in_2_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.tran_in_2_left, R.anim.tran_in_2_right);
    }

    @Override
    public void finish() {
        super.finish();
        // HomeActivity closes with the default animation; every other activity slides out.
        if (!(mActivity instanceof HomeActivity))
            overridePendingTransition(R.anim.tran_out_2_left, R.anim.tran_out_2_right);
    }

    /**
     * GET, no JSON body, loading dialog shown.
     */
    public void getNetData(String url, Map<String, String> paramsMap, MyRequestCallBack callBack) {
        getNetData(HttpMethod.GET, url, paramsMap, callBack, null, null);
    }

    public void getNetData(HttpMethod method, String url, Map<String, String> paramsMap, MyRequestCallBack callBack, String key, String value) {
        getNetData(method, url, paramsMap, callBack, key, value, true);
    }

    /**
     * Reports through callBack: succeed gets the raw reply text when its success flag is set,
     * error gets the server message or a failure description. The caller's paramsMap is changed:
     * "data" and the session token are added to it before signing.
     */
    public void getNetData(HttpMethod method, String url, Map<String, String> paramsMap, MyRequestCallBack callBack, String key, String value, boolean isShow) {
        // With no network it returns after a toast and callBack is never called.
        if (app != null && !app.checkNetworkInfo()) {
            toast("没有可用的网络,请先检查网络");
            return;
        }
        final RequestParams requestParams = new RequestParams(AppConfig.MergeUrl(url));
        if (!TextUtils.isEmpty(app.token))
            requestParams.addHeader("token", app.token);
        requestParams.addHeader("app", "MCH");

        SSLContext sslContext = App.getSSLContext();
        if (sslContext != null)
            requestParams.setSslSocketFactory(sslContext.getSocketFactory());
        JSONObject jsonObject = new JSONObject();
        Set<String> paramsIt = paramsMap.keySet();
        final StringBuffer sb = new StringBuffer();
        sb.append("?");

        // Each entry goes to the logged query string, the form body and a JSON object; for
        // {page=1, size=10} sb becomes "?page=1&size=10&" in the map's iteration order.
        for (String s : paramsIt) {
            sb.append(s).append("=").append(paramsMap.get(s)).append("&");

            requestParams.addBodyParameter(s, paramsMap.get(s));
            try {
                jsonObject.put(s, paramsMap.get(s));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        // Only whether key is empty matters; its text is not sent. The body becomes JSON {"data":
        // value}, and value is added to paramsMap so the signature covers it.
        if (!TextUtils.isEmpty(key)) {
            requestParams.setAsJsonContent(true);
            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
            jsonObject2.put("data", value);
            requestParams.setBodyContent(JsonUtils.Object2Json(jsonObject2));
            paramsMap.put("data", value);
        }
        // The token is added after the loop, so it is signed but not sent as a body parameter; it
        // travels in the "token" header.
        if (!TextUtils.isEmpty(app.token))
            paramsMap.put("token", app.token);
        // Request signature over all parameters, sent in the "isign" header
        final String signature = SignUtil.getSignature(paramsMap, "YOUR_SIGN_SECRET");
        requestParams.addHeader("isign", signature);
        MLog.e("计算的参数：" + paramsMap + ":::::isign(" + signature + ")");



        // The log format depends on value, not key: non-empty value logs the body, otherwise the
        // query string.
        if (!TextUtils.isEmpty(value))
            MLog.e("body 提交" + AppConfig.MergeUrl(url) + "::::" + value);
        else MLog.e("query 提交" + AppConfig.MergeUrl(url) + "::::" + sb.toString());
        x.http().request(method, requestParams, new org.xutils.common.Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                if (isShow)
                    loading.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(final String info_data) {
                MLog.e(requestParams.getUri() + sb.toString() + ": 结果 " + info_data);


                // The reply is parsed as BaseBean only for success, code and message; succeed
                // still gets the raw text for the caller to parse.
                final BaseBean baseBean = JsonUtils.parseJson(info_data, BaseBean.class);
                if (baseBean.success) {
                    callBack.succeed(info_data);
                } else if (baseBean.code.equals("401")) {

                    // One-element array because the anonymous callbacks can only capture
                    // effectively final locals; a button press sets it so the dismiss listener can
                    // tell it apart from other ways the dialog closes.
                    final boolean[] handled = {false};
                    AlertDialog alertDialog = DialogUtils.twoDialog(mActivity, "提示", baseBean.message, "退出", "重新登录", new DialogUtils.ButtomCallBack() {
                        @Override
                        public void left() {
                            handled[0] = true;
                            sendBroadcast(new Intent("finish"));
                        }

                        @Override
                        public void right() {
                            handled[0] = true;
                            unLogin();
                        }

                        @Override
                        public void min() {

                        }
                    });
                    // When dismissal follows a button press, handled is already true, so unLogin
                    // is not repeated.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            // Clears the push alias and tags; returns to login when the dialog closes without a button.
                            Set<String> tags = new HashSet<String>();
                            JPushInterface.setAliasAndTags(mActivity, "", tags,new TagAliasCallback(){
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                }
                            });
                            if (!handled[0])
                                unLogin();

                        }
                    });
                } else {
                    // callBack.error waits until the user closes the message dialog.
                    AlertDialog dialog = DialogUtils.singleDialog(mActivity, "提示", baseBean.message, "确定", null);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            callBack.error(baseBean.message);
                        }
                    });


                }
            }

            @Override
            public void onFinished() {
                // Runs after both success and error; the isShowing check covers requests started
                // with isShow false.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // ConnectException is a subclass of SocketException, so it must be tested first or
                // it would get the connection-interrupted message.
                if (ex instanceof ConnectException) {
                    toast("网络请求超时:33");
                } else if (ex instanceof SocketTimeoutException) {
                    toast("数据读取超时:22");
                } else if (ex instanceof SocketException) {
                    toast("数据连接中断:11");
                } else {
                    toast("数据请求失败,请联系服务人员");
                }
                // The text carries the final URI and paramsMap, which by now include any "data"
                // and "token" added above.
                callBack.error("error: 请求接口:" + requestParams.getUri() + ":::请求参数:" + paramsMap);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }


        });


    }

    /**
     * Ends whichever of pull-to-refresh or load-more was active and stamps the refresh label.
     */
    protected void lvLoadSucceed(XListView x) {
        x.stopRefresh();
        x.stopLoadMore();
        x.setRefreshTime("刚刚");

    }

    protected void callPhone(String phone) {
        // ACTION_DIAL only fills in the dialer; the user places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Clears the in-memory session, wipes the user preferences file, opens login, then broadcasts
     * "finish", which closes this activity along with every other live BaseActivity.
     */
    protected void unLogin() {
        app.token = null;
        app.uId = null;
        app.siteId = null;
        // Read before the file is cleared and written back after, so the phone number is the only
        // user value kept.
        String userphone=SharedUtil.readStringMethod(UserShared.FILE_NAME,UserShared.USER_PHONE, "");
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME);
        SharedUtil.writeStringMethod(UserShared.FILE_NAME,UserShared.USER_PHONE,userphone);
        startActivity(new Intent(mActivity, LoginNewActivity.class));
        sendBroadcast(new Intent("finish"));
    }

    /**
     * Makes the status bar translucent over a layout that fits system windows and requests dark
     * icons; if that request fails, a fixed colour is set instead.
     */
    protected void setMsTheme() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * Caps the picker at imageMax images; the result comes back to onActivityResult under
     * requestCode.
     */
    protected void selectPic(int requestCode, int imageMax) {
        Intent intent = new Intent(mActivity, PhotoSelectorActivity.class);
        intent.putExtra("IMAGE_MAX", imageMax);
        startActivityForResult(intent, requestCode);
    }

    /**
     * isUrl is passed as "whatIsUri", telling the pager how to read the strings in urls2.
     */
    protected void imageBrower(int position, ArrayList<String> urls2, boolean isUrl) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_index", position);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("whatIsUri", isUrl);
        startActivity(intent);
    }

}
