/*
 * Base class for the app's fragments, giving them the same signed request helper, logout flow and
 * slide animations as BaseActivity, routed through the host activity. onCreate takes the host
 * activity and App and builds the loading dialog; onCreateView inflates the subclass's view with
 * initView and injects it; onViewCreated then calls addListener. Visibility hints drive the
 * onVisible and onInvisible hooks, and every onResume calls initData. getNetData signs and sends a
 * request from a parameter map and hands the reply to the caller's MyRequestCallBack, or shows a
 * 401 dialog that leads to unLogin or an app-wide "finish" broadcast.
 */
package com.evnetix.cailgou.a_new.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.LoginNewActivity;
import com.evnetix.cailgou.a_new.bean.BaseBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.activity.App;
import com.evnetix.cailgou.dialog.LoadingDialog;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.staticclass.UserShared;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.view.xList.XListView;
import com.nortalin.sdk.util.SharedUtil;
import com.nortalin.sdk.util.SignUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    /**
     * Taken from getActivity in onCreate and null before that, which is why toast checks it.
     */
    protected FragmentActivity mActivity;
    protected App app;
    protected View rootView;
    protected boolean isPrepared;

    /**
     * Runs after onCreate, so initView can already use mActivity, app and loading; the inflated
     * view is kept in rootView and injected.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = initView(inflater);
        x.view().inject(this, rootView);
        return rootView;
    }

    protected abstract View initView(LayoutInflater inflater);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addListener();
    }

    protected void addListener() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        app = (App) mActivity.getApplication();
        // One dialog per fragment, built on the host activity's context and shared by all of its
        // requests.
        loading = new LoadingDialog(mActivity, true);


    }

    protected LoadingDialog loading;
    protected boolean isVisible;

    /**
     * The flag and hooks update before super, so onVisible and onInvisible can fire before the
     * view exists; they run only where a host, such as a pager adapter, sets the hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    protected void onInvisible() {
    }

    protected void onVisible() {

    }


    protected void initData() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so whatever initData loads is reloaded each
        // time the fragment comes back.
        initData();
    }

    /**
     * Without a host activity the text is logged instead of shown.
     */
    public void toast(String text) {
        if (mActivity != null)
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
        else
            MLog.e("fragment " + this.getClass().getName() + "==null，不打印" + text);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Fragment has no overridePendingTransition, so the slide-in is applied through the host
        // activity.
        mActivity.overridePendingTransition(R.anim.tran_in_2_left, R.anim.tran_in_2_right);
    }

    public void getNetData(String url, Map<String, String> paramsMap, MyRequestCallBack callBack) {
        getNetData(HttpMethod.GET, url, paramsMap, callBack, null, null);
    }

    public void getNetData(HttpMethod method, String url, Map<String, String> paramsMap, MyRequestCallBack callBack, String key, String value) {
        getNetData(method, url, paramsMap, callBack, key, value, true);
    }

    /**
     * Same flow as BaseActivity.getNetData: paramsMap gains "data" and "token" before signing, and
     * with no network there is no callback at all.
     */
    public void getNetData(HttpMethod method, String url, Map<String, String> paramsMap, final MyRequestCallBack callBack, String key, String value, boolean isShow) {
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

        for (String s : paramsIt) {
            sb.append(s).append("=").append(paramsMap.get(s)).append("&");

            requestParams.addBodyParameter(s, paramsMap.get(s));
            try {
                jsonObject.put(s, paramsMap.get(s));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        // Only the emptiness of key matters; its text is not sent, and the body becomes JSON
        // {"data": value}.
        if (!TextUtils.isEmpty(key)) {
            requestParams.setAsJsonContent(true);
            com.alibaba.fastjson.JSONObject jsonObject2 = new com.alibaba.fastjson.JSONObject();
            jsonObject2.put("data", value);
            requestParams.setBodyContent(JsonUtils.Object2Json(jsonObject2));
            paramsMap.put("data", value);
        }
        if (!TextUtils.isEmpty(app.token))
            paramsMap.put("token", app.token);
        // Request signature over all parameters, sent in the "isign" header
        final String signature = SignUtil.getSignature(paramsMap, "YOUR_SIGN_SECRET");
        requestParams.addHeader("isign", signature);
        MLog.e("计算的参数：" + paramsMap + ":::::isign(" + signature + ")");


        if (!TextUtils.isEmpty(value))
            MLog.e("body 提交" + AppConfig.MergeUrl(url) + "::" + value);
        else MLog.e("query 提交" + AppConfig.MergeUrl(url) + "::" + sb.toString());
        x.http().request(method, requestParams, new Callback.ProgressCallback<String>() {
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
            public void onSuccess(String info_data) {
                MLog.e(requestParams.getUri() + sb.toString() + ": 结果 " + info_data);

                final BaseBean baseBean = JsonUtils.parseJson(info_data, BaseBean.class);
                if (baseBean.success) {
                    callBack.succeed(info_data);
                } else if (baseBean.code.equals("401")) {
                    // A one-element array lets the anonymous callbacks record a button press so
                    // the dismiss listener can tell it apart.
                    final boolean[] handled = {false};
                    AlertDialog alertDialog = DialogUtils.twoDialog(mActivity, "提示", baseBean.message, "退出", "重新登录", new DialogUtils.ButtomCallBack() {
                        @Override
                        public void left() {
                            handled[0] = true;
                            // Sent through the host activity; every live BaseActivity, the host
                            // included, finishes.
                            mActivity.sendBroadcast(new Intent("finish"));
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
                            Set<String> tags = new HashSet<String>();
                            // Clears the push alias and tags; returns to login when the dialog closes without a button.
                            JPushInterface.setAliasAndTags(mActivity, "", tags, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                }
                            });
                            if (!handled[0])
                                unLogin();
                        }
                    });
                } else {
                    // callBack.error runs at once while the message dialog is still on screen,
                    // unlike the activity version.
                    DialogUtils.singleDialog(mActivity, "提示", baseBean.message, "确定", null);
                    callBack.error(baseBean.message);
                }

            }

            @Override
            public void onFinished() {
                // Covers both success and error, and requests started with isShow false.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // ConnectException extends SocketException, so it is tested first.
                if (ex instanceof ConnectException) {
                    toast("网络请求超时:33");
                } else if (ex instanceof SocketTimeoutException) {
                    toast("数据读取超时:22");
                } else if (ex instanceof SocketException) {
                    toast("数据连接中断:11");
                } else {
                    toast("数据请求失败,请联系服务人员");
                }
                // paramsMap here already includes any "data" and "token" added before signing.
                callBack.error("error: 请求接口:" + requestParams.getUri() + ":::请求参数:" + paramsMap);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }


        });


    }

    /**
     * A new empty map each call, since getNetData adds entries to the map it receives.
     */
    protected Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();

        return params;
    }

    /**
     * Stops both refresh and load-more and stamps the refresh label.
     */
    protected void lvLoadSucceed(XListView x) {
        x.stopRefresh();
        x.stopLoadMore();
        x.setRefreshTime("刚刚");

    }

    /**
     * ACTION_DIAL only fills in the dialer; the user places the call.
     */
    protected void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Fragment has no overridePendingTransition of its own, so the host activity applies the
        // slide-in.
        mActivity.overridePendingTransition(R.anim.tran_in_2_left, R.anim.tran_in_2_right);
    }

    /**
     * Same logout as the activity: clears session fields, keeps only the saved phone in
     * preferences and opens login; the broadcast then closes the host activity and this fragment
     * with it.
     */
    protected void unLogin() {
        app.token = null;
        app.uId = null;
        app.siteId = null;
        String userphone=SharedUtil.readStringMethod(UserShared.FILE_NAME,UserShared.USER_PHONE, "");
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME);
        SharedUtil.writeStringMethod(UserShared.FILE_NAME,UserShared.USER_PHONE,userphone);
        startActivity(new Intent(mActivity, LoginNewActivity.class));
        mActivity.sendBroadcast(new Intent("finish"));
    }
}
