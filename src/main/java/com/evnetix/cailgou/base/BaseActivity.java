/*
 * Base screen that the app's activities extend, combining lifecycle setup, signed HTTP calls and
 * session handling. onCreate tints the status bar, registers the screen with ActivityCollector,
 * builds the shared loading dialog, runs initView and then, for screens that override it, xUtils
 * view injection and addListener, and finally listens for the "finish" broadcast. httpGET and
 * httpPOST sign their requests, run them through EasyHttp and keep each Disposable so onDestroy
 * can cancel it. Each response is parsed as a BaseBean: success goes to the caller, code "401"
 * opens a single logout dialog, and any other failure shows a message dialog. Re-login clears the
 * session and broadcasts "finish", which closes every open screen built on this class.
 */
package com.evnetix.cailgou.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.HomeActivity;
import com.evnetix.cailgou.LoginNewActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.app.SampleApplicationLike;
import com.evnetix.cailgou.bean.BaseBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.static_class.SystemShared;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.ui.activity.ImagePager2Activity;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.GlideEngine;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.utils.SignUtil;
import com.evnetix.cailgou.utils.StatusBarUtil;
import com.evnetix.cailgou.weight.xList.XListView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.subsciber.IProgressDialog;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * Also implements the XOkHttp callback interface so older screens compile; its four methods are
 * no-ops further down.
 */
public abstract class BaseActivity extends AppCompatActivity implements XOkHttpCallback {
    public SampleApplicationLike app;
    public Activity context;
    protected Activity mActivity;
    protected LoadingDialog loading;
    // Older screens override onCreate and call their own initView(); for them (this default kept)
    // the V3 hooks below (view injection, addListener) stay off.
    private boolean oldScreen;
    /**
     * The default body marks the screen as old. A subclass that overrides this method without
     * calling super leaves oldScreen false, so onCreate then runs view injection and addListener.
     * The no-argument initView is never called from this class.
     */
    protected void initView(Bundle savedInstanceState) { oldScreen = true; }
    protected void initView() {}
    private IProgressDialog ipd;
    /**
     * Created lazily and reused. getDialog reads the loading field each time it is called, so it
     * returns whatever dialog onCreate assigned.
     */
    protected IProgressDialog getIpd(){
        if (ipd == null){
            ipd = new IProgressDialog() {
                @Override
                public Dialog getDialog() {
                    return loading;
                }
            };
        }
        return ipd;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.themeColor));
        }
        // context and mActivity both point at this same instance; the helpers below use context
        // when they build toasts, dialogs and intents.
        context = mActivity = this;
        ActivityCollector.addActivity(this);
        app = SampleApplicationLike.getContext();
        // Built before initView so a subclass can already use it there.
        loading = new LoadingDialog(this, true);
        initView(savedInstanceState);
        // Injection runs only after initView has finished, and is skipped for old screens.
        if (!oldScreen) x.view().inject(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish");
        // Paired with the unregisterReceiver call in onDestroy; each instance registers its own
        // receiver.
        registerReceiver(mFinishReceiver, intentFilter);
        if (!oldScreen) addListener();

    }

    protected void addListener() {

    }

    private long mCurrentTime = 0; // 上次点击返回按钮的时间，用于返回桌面

    public void onKeyBack() {
        // 退到主界面
        if (System.currentTimeMillis() - mCurrentTime > 1500) {
            toast("再按一次返回桌面");
            mCurrentTime = System.currentTimeMillis();
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }

    }

    public void toast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // 取消网络请求
        if (null != disposables) {
            // Cancels each request still tracked by needCancel so its callbacks do not reach a
            // destroyed screen.
            for (Disposable disposable : disposables) {
                EasyHttp.cancelSubscription(disposable);
            }
            disposables.clear();
        }
        unregisterReceiver(mFinishReceiver);
        ActivityCollector.removeActivity(this);
        // Dismissed so the dialog window is not left attached to a destroyed activity.
        if (logOutDialog != null) {
            logOutDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every screen started from here slides in with the same pair of animations;
        // startActivityForResult below does the same.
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
        // HomeActivity closes without the exit slide; every other screen slides out.
        if (!(context instanceof HomeActivity)) {
            overridePendingTransition(R.anim.tran_out_2_left, R.anim.tran_out_2_right);
        }
    }

    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "finish" broadcast closes this screen. unLogin and the logout dialog's exit
            // button send it to close all screens at once.
            if ("finish".equals(intent.getAction())) {
                finish();
            }
        }
    };


    /**
     * 网络请求列表，用于页面销毁的时候即使终止
     */
    protected List<Disposable> disposables = new ArrayList<>();

    /**
     * 网络请求添加到列表
     *
     * @param disposable
     */
    protected void needCancel(Disposable disposable) {
        // The list is protected, so a subclass may have replaced it with null; it is recreated
        // before adding.
        if (null == disposables) {
            disposables = new ArrayList<>();
        }
        disposables.add(disposable);
    }

    //GET请求
    public void httpGET(String url, Map<String, String> data, final MyRequestCallBack callBack, boolean isWT) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // The caller must pass a HashMap, or this cast throws. The token is written into the
        // caller's own map, so it is also sent as a query parameter through params(data).
        HashMap<String, String> signmap = (HashMap<String, String>) data;
        if (notEmpty(app.token)) {
            signmap.put("token", app.token);
            httpHeaders.put("token", app.token);
        }
        // The signature covers every query parameter plus the token, keyed with
        // AppConfig.SIGN_KEY, and travels in the "isign" header.
        String sign = SignUtil.getSignature(signmap, AppConfig.SIGN_KEY);
        httpHeaders.put("isign", sign);


        Disposable disposable = EasyHttp.get(url)
                .params(data)
                .headers(httpHeaders)
                .execute(new ProgressDialogCallBack<String>(isWT ? getIpd() : null) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // callBack.finish runs here on normal completion; the error path below
                        // dismisses the loading dialog on its own.
                        callBack.finish();
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        callBack.error(e.getMessage());
                        // A 500 status shows a fixed "network busy" toast; any other error code
                        // shows the exception message.
                        if (e.getCode() == 500) {
                            toast("网络繁忙，请稍候再试");
                        } else {
                            toast(e.getMessage());
                        }
                        LogUtil.i("GET 请求 error :\n"
                                + "message:" + e.getMessage() + "\n"
                                + "code:" + e.getCode());

                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(final String data) {
                        BaseBean bean = JsonUtils.parseJson(data, BaseBean.class);
                        // The raw JSON string, not the parsed bean, is what reaches the callback.
                        // On a "401" code the callback gets neither succeed nor error. For other
                        // failures, callBack.error receives the raw body only after the user
                        // dismisses the message dialog.
                        if (bean.success) {
                            callBack.succeed(data);
                        } else {
                            if (bean.code.equals("401")) {
                                showLogOutDialog(bean.message);
                            } else {
                                DialogUtils.singleDialog(context, "提示", bean.message, "确定", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        callBack.error(data);
                                    }
                                });
                            }
                        }
                    }

                });
        needCancel(disposable);
    }

    //POST请求
    public void httpPOST(String url, String data, MyRequestCallBack callBack, boolean isWT) {
        // Convenience form with no query parameters.
        httpPOST(url, new HashMap<>(), data, callBack, isWT);
    }

    public void httpPOST(String url, Map<String, String> params, String data, final MyRequestCallBack callBack, boolean isWt) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // Unlike GET, the signature covers only the data string and the token, not the query
        // params.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("data", data);
        if (notEmpty(app.token)) {
            signMap.put("token", app.token);
            httpHeaders.put("token", app.token);
        }
        String sign = SignUtil.getSignature(signMap, AppConfig.SIGN_KEY);
        httpHeaders.put("isign", sign);

        JSONObject jsonObject1 = new JSONObject();
        // The body sent is a JSON object holding the caller's string under "data", for example
        // data "abc" becomes {"data":"abc"}.
        jsonObject1.put("data", data);


        Disposable disposable = EasyHttp.post(url)
                .params(params)
                .upJson(JsonUtils.Object2Json(jsonObject1))
                .headers(httpHeaders)
                .execute(new ProgressDialogCallBack<String>(isWt ? getIpd() : null) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        callBack.finish();

                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        callBack.error(e.getMessage());
                        if (e.getCode() == 500) {
                            toast("网络繁忙，请稍候再试");
                        } else {
                            toast(e.getMessage());
                        }
                        LogUtil.i("POST 请求 error :\n"
                                + "message:" + e.getMessage() + "\n"
                                + "code:" + e.getCode());

                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(final String data) {
                        BaseBean bean = JsonUtils.parseJson(data, BaseBean.class);
                        // Same result handling as in httpGET: success passes the raw string on,
                        // "401" opens the logout dialog, and other failures reach callBack.error
                        // after the dialog closes.
                        if (bean.success) {
                            callBack.succeed(data);
                        } else {
                            if (bean.code.equals("401")) {
                                showLogOutDialog(bean.message);
                            } else {
                                DialogUtils.singleDialog(context, "提示", bean.message, "确定", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        callBack.error(data);
                                    }
                                });
                            }
                        }
                    }
                });
        needCancel(disposable);
    }


    /**
     * Ends both pull-to-refresh and load-more on the list and labels the refresh time with a "just
     * now" text.
     */
    protected void lvLoadSucceed(XListView xlv) {
        xlv.stopRefresh();
        xlv.stopLoadMore();
        xlv.setRefreshTime("刚刚");
    }

    // The older screens' request and callback names: getNetData is httpGET, and the XOkHttp
    // callbacks (HttpClientHelp) default to nothing.
    protected HashMap<String, String> getHashMap() { return new HashMap<>(); }
    /**
     * The three-argument form always shows the loading dialog.
     */
    public void getNetData(String url, Map<String, String> data, MyRequestCallBack callBack) { httpGET(url, data, callBack, true); }
    public void getNetData(String url, Map<String, String> data, MyRequestCallBack callBack, boolean isWT) { httpGET(url, data, callBack, isWT); }
    protected void callDial(String phone) { callPhone(phone); }
    public void preXOkHttp(String threadId) {}
    public void succeedXOkHttp(String threadId, String result) {}
    public void failXOkHttp(String threadId, int code, Exception e) {}
    public void cancelXOkHttp(String threadId) {}

    //打电话
    protected void callPhone(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
    //设置沉浸式图标模式
    protected void setMsTheme(){
        /** 沉浸式状态栏 + 白色背景 + 黑色图标字体 */
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTransparent(this);
        //设置状态栏字体黑色（模式）
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //设置失败时使用半透明黑色状态栏
            StatusBarUtil.setColor(this, 0x55000000);
        }

    }

    /**
     * Opens the image-only gallery. The picked result comes back through onActivityResult with
     * request code 188, which the subclass must match.
     */
    protected void selectPic(int maxNum){
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new GlideEngine())// 图片加载
                .maxSelectNum(maxNum)// 最大图片选择数量
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * ImagePager2Activity reads the extras "image_index", "image_urls" and "whatIsUri"; the last
     * one tells it whether the list holds network URLs.
     */
    protected void imageBrower(int position, ArrayList<String> urls2, boolean isNetUrl) {
        Intent intent = new Intent(BaseActivity.this, ImagePager2Activity.class);
        // 图片下标，即第几张
        intent.putExtra("image_index", position);
        // 图片url列表
        intent.putExtra("image_urls",urls2);
        intent.putExtra("whatIsUri", isNetUrl);
        startActivity(intent);
    }

    protected void unLogin() {
        // jpushOut must run before siteId is cleared, because it removes the push tag named by
        // app.siteId.
        jpushOut();
        app.token = null;
        app.uId = null;
        app.siteId = null;
        // The saved phone number is read before the user file is wiped, then written back so the
        // login screen can still offer it.
        String userphone = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME);
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, userphone);
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, SystemShared.LOGIN_FIRST, "N");
        startActivity(new Intent(context, LoginNewActivity.class));
        // The login screen is started first; the broadcast then closes this screen and every other
        // one listening for "finish".
        sendBroadcast(new Intent("finish"));
    }

    private void jpushOut() {
        // Removes the push alias and the site tag under the same AppConfig.sequence.
        JPushInterface.deleteAlias(getApplicationContext(), AppConfig.sequence);
        Set<String> tags = new HashSet<>();
        tags.add(app.siteId);
        JPushInterface.deleteTags(getApplicationContext(), AppConfig.sequence, tags);
    }

    private AlertDialog logOutDialog;

    private void showLogOutDialog(String txt) {
        // Only one logout dialog per screen. The field is never reset to null, so later 401
        // replies in this activity show no new dialog.
        if (logOutDialog != null) {
            return;
        }
        // The left button closes all screens through the "finish" broadcast; the right button runs
        // unLogin and returns to the login screen.
        logOutDialog = DialogUtils.twoDialog(context, "提示", txt, "退出", "重新登录", new DialogUtils.ButtomCallBack() {
            @Override
            public void left() {
                sendBroadcast(new Intent("finish"));
            }

            @Override
            public void right() {
                unLogin();
            }

            @Override
            public void min() {

            }
        });
        // Touching outside the dialog does not close it; the user has to choose one of the
        // buttons.
        logOutDialog.setCanceledOnTouchOutside(false);
    }

    public boolean notEmpty(Object _object) {
        return !isEmpty(_object);
    }
    /**
     * Empty means: null, a String of length 0, an array, Collection or Map with no elements, or a
     * SparseArray, SparseBooleanArray or SparseIntArray of size 0. For example "" and new int[0]
     * are empty, but " " is not, since its length is 1. Any other object counts as non-empty.
     */
    public boolean isEmpty(Object _object) {
        if (_object == null) {
            return true;
        }
        if ((_object instanceof String) && _object.toString().length() <= 0) {
            return true;
        }
        if (_object.getClass().isArray() && Array.getLength(_object) <= 0) {
            return true;
        }
        if ((_object instanceof Collection) && ((Collection<?>) _object).isEmpty()) {
            return true;
        }
        if ((_object instanceof Map) && ((Map<?, ?>) _object).isEmpty()) {
            return true;
        }
        if ((_object instanceof SparseArray) && ((SparseArray<?>) _object).size() <= 0) {
            return true;
        }
        if ((_object instanceof SparseBooleanArray)
                && ((SparseBooleanArray) _object).size() <= 0) {
            return true;
        }
        if ((_object instanceof SparseIntArray) && ((SparseIntArray) _object).size() <= 0) {
            return true;
        }
        return false;
    }
    public void exitAppNotKill() {
        // Finishes every activity tracked by ActivityCollector without ending the process.
        ActivityCollector.finishAll();
    }
}
