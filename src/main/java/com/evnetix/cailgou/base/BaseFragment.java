/*
 * Base class for the app's fragments that supplies lifecycle hooks, signed HTTP requests with
 * shared reply handling, and session logout. onCreate captures the host activity, the application
 * object and a LoadingDialog. onCreateView takes its view from initView and runs xUtils view
 * injection on it, and onResume calls initData on every resume. httpGET and httpPOST add the
 * stored token and an isign signature header, and can show the loading dialog through getIpd. Each
 * reply then takes one path: a success flag goes to the MyRequestCallBack, code "401" opens the
 * logout dialog, and anything else shows a message dialog. Every request's Disposable is kept in
 * disposables and disposed in onDestroy.
 */
package com.evnetix.cailgou.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.cailgou.LoginNewActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.app.SampleApplicationLike;
import com.evnetix.cailgou.bean.BaseBean;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.static_class.SystemShared;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.utils.SignUtil;
import com.evnetix.cailgou.weight.xList.XListView;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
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

public abstract class BaseFragment extends Fragment implements XOkHttpCallback {
    /**
     * Both names hold the same reference, set once in onCreate; they are null before that, which
     * is why toast checks for null.
     */
    protected FragmentActivity activity, mActivity;
    protected SampleApplicationLike app;
    /**
     * Mirrors the last value passed to setUserVisibleHint, and is updated before onVisible or
     * onInvisible runs, so those hooks can read it.
     */
    protected boolean isVisible;
    protected View rootView;
    protected boolean isPrepared;
    /**
     * Built in onCreate with isCancel true, so the back key can cancel it; getIpd hands it to the
     * request callbacks and loadingDis dismisses it.
     */
    protected LoadingDialog loading;
    private IProgressDialog ipd;
    private AlertDialog logOutDialog;
    /**
     * Gets one entry per request from httpGET or httpPOST; onDestroy disposes and clears them so
     * no reply is delivered to a destroyed fragment.
     */
    protected List<Disposable> disposables=new ArrayList<>();

    /**
     * Builds one IProgressDialog lazily; its getDialog reads the loading field on each call rather
     * than capturing it when built.
     */
    protected IProgressDialog getIpd() {
        if (ipd==null){
            ipd=new IProgressDialog() {

                @Override
                public Dialog getDialog() {
                    return loading;
                }
            };
        }
        return ipd;
    }

    public BaseFragment() {
    }

    // Older fragments override onCreateView instead (rootView stays null, and so addListener is theirs to call).
    protected View initView(LayoutInflater inflater) { return null; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = initView(inflater);
        // Binds this fragment's annotated fields and handlers against rootView through xUtils view
        // injection.
        x.view().inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootView != null) addListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so activity, app and loading already exist when views
        // are built and requests are sent.
        activity = mActivity = getActivity();
        app = SampleApplicationLike.getContext();
        loading = new LoadingDialog(activity, true);
    }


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

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void addListener() {

    }

    protected void initData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // initData runs on every resume, not only the first, so subclasses reload their data each
        // time the fragment comes back to the front.
        initData();
    }


    /**
     * When the fragment has no activity, the message is written to the log instead of being shown.
     */
    public void toast(String msg) {
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        } else {
            LogUtil.e("fragment " + getClass().getName() + "==null，不打印" + msg);
        }
    }


    /**
     * Every launch from a fragment gets the same slide transition; this needs activity to be
     * non-null, so it can only be called after onCreate.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        activity.overridePendingTransition(R.anim.tran_in_2_left, R.anim.tran_in_2_right);
    }


    // The older fragments' request and callback names: getNetData is httpGET, and the XOkHttp
    // callbacks (HttpClientHelp) default to nothing.
    protected HashMap<String, String> getHashMap() { return new HashMap<>(); }
    /**
     * The three-argument form always shows the loading dialog.
     */
    public void getNetData(String url, Map<String, String> dataMap, MyRequestCallBack callBack) { httpGET(url, dataMap, callBack, true); }
    public void getNetData(String url, Map<String, String> dataMap, MyRequestCallBack callBack, boolean showLoading) { httpGET(url, dataMap, callBack, showLoading); }
    public void preXOkHttp(String threadId) {}
    public void succeedXOkHttp(String threadId, String result) {}
    public void failXOkHttp(String threadId, int code, Exception e) {}
    public void cancelXOkHttp(String threadId) {}

    protected Map<String, String> getParamsMap() {
        Map<String, String> paramsMap = new HashMap<>();
        return paramsMap;
    }
    /**
     * Re-creates the list if it is null, so a request registered at any time is still disposed in
     * onDestroy.
     */
    protected void needCancel(Disposable d){
        if (disposables==null){
            disposables=new ArrayList<>();
        }
        disposables.add(d);
    }

    /**
     * dataMap is cast to HashMap, so callers must pass one. The token is put into the caller's own
     * map before it is signed and passed to params, so it is sent along with the caller's entries.
     */
    public void httpGET(String url, Map<String, String> dataMap, final MyRequestCallBack callBack, final boolean showLoading) {
        HttpHeaders headers = new HttpHeaders();
        HashMap<String,String> signMap=(HashMap<String, String>) dataMap;
        if (notEmpty(app.token)){
            signMap.put("token",app.token);
            headers.put("token", app.token);
        }
        // The signature is computed after the token is added, so the isign header covers the token
        // as well.
        String sign= SignUtil.getSignature(signMap,AppConfig.SIGN_KEY);
        headers.put("isign", sign);
        GetRequest postRequest=( GetRequest) EasyHttp.get(url).params(dataMap).headers(headers);

        // When showLoading is false, a null IProgressDialog is passed, so this request shows no
        // dialog.
        Disposable disposable = postRequest.execute(new ProgressDialogCallBack<String>(showLoading ? getIpd() : null) {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The caller's finish runs before the dialog is dismissed; onError also calls
                // loadingDis, so the dialog is dismissed whichever way the request ends.
                callBack.finish();
                loadingDis();
            }

            @Override
            public void onError(ApiException e) {
                // The caller is told of the error first. A status of 500 is shown as a fixed busy
                // message, while any other code shows the exception's message.
                callBack.error(e.getMessage());
                if (e.getCode() == 500) {
                    toast("网络繁忙，请稍候再试");
                } else {
                    toast(e.getMessage());
                }
                LogUtil.i("GET 请求 error :\nmessage:" + e.getMessage() + "\ncode:" + e.getCode());
                loadingDis();
            }

            @Override
            public void onSuccess(final String data) {
                // For example, a reply with success false and code "401" opens the logout prompt
                // and the callback is not told. With success false and any other code,
                // callBack.error receives the raw reply text only after the user dismisses the
                // message dialog.
                BaseBean baseBean = JsonUtils.parseJson(data, BaseBean.class);
                if (baseBean.success) {
                    callBack.succeed(data);
                } else {
                    if (baseBean.code.equals("401")){
                        showLogOutDialog(baseBean.message);
                    }else {
                        DialogUtils.singleDialog(activity, "提示", baseBean.message, "确定", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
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
     * Dismisses only a dialog that is showing, and skips dismissing once the activity is finishing
     * or destroyed.
     */
    private void loadingDis() {
        if (loading != null && loading.isShowing()) {
            if (!activity.isFinishing()&&!activity.isDestroyed()){
                loading.dismiss();

            }


        }
    }



    /**
     * Convenience form with no extra request parameters.
     */
    public void httpPOST(String url, String data, MyRequestCallBack callBack, boolean showLoading) {
        httpPOST(url, new HttpParams(), data, callBack, showLoading);
    }

    /**
     * Unlike GET, the signature covers only data and the token, not params. The body is
     * jsonObject2 as serialized by JsonUtils.Object2Json: one key, "data", holding the caller's
     * string as passed.
     */
    public void httpPOST(String url, HttpParams params, String data, final MyRequestCallBack callBack, final boolean showLoading) {
        HttpHeaders headers = new HttpHeaders();
        Map<String,String> signMap=new HashMap<>();
        signMap.put("data",data);
        if (notEmpty(app.token)){
            signMap.put("token",app.token);
            headers.put("token", app.token);
        }
        String sign= SignUtil.getSignature(signMap,AppConfig.SIGN_KEY);
        headers.put("isign", sign);

        JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put("data", data);

        PostRequest postRequest = (PostRequest) EasyHttp.post(url).params(params).upJson(JsonUtils.Object2Json(jsonObject2)).headers(headers);
        Disposable disposable = postRequest.execute(new ProgressDialogCallBack<String>(showLoading ? getIpd() : null) {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                callBack.finish();
                loadingDis();
            }

            @Override
            public void onError(ApiException e) {
                callBack.error(e.getMessage());
                if (e.getCode() == 500) {
                    toast("网络繁忙，请稍候再试");
                } else {
                    toast(e.getMessage());
                }
                LogUtil.i("POST 请求 error :\nmessage:" + e.getMessage() + "\ncode:" + e.getCode());
                loadingDis();
            }

            // Handles replies exactly like httpGET: success goes to the callback, "401" opens the
            // logout prompt, and any other failure shows a dialog and then calls error.
            @Override
            public void onSuccess(final String data) {
                BaseBean baseBean = JsonUtils.parseJson(data, BaseBean.class);
                if (baseBean.success) {
                    callBack.succeed(data);
                } else {
                    if (baseBean.code.equals("401")){
                        showLogOutDialog(baseBean.message);
                    }else {
                        DialogUtils.singleDialog(activity, "提示", baseBean.message, "确定", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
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
     * Ends both the pull-to-refresh and load-more states of the list, and sets the refresh-time
     * label to fixed text.
     */
    protected void lvLoadSucceed(XListView x) {
        x.stopRefresh();
        x.stopLoadMore();
        x.setRefreshTime("刚刚");

    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in. It goes through the overridden
     * startActivity, so the slide transition applies.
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
        activity.overridePendingTransition(R.anim.tran_in_2_left, R.anim.tran_in_2_right);

    }

    /**
     * jpushOut must run first because it reads app.siteId, which is cleared next. The saved phone
     * number is read before the user file is cleared and written back afterwards, so only that
     * value survives, together with LOGIN_FIRST set to "N".
     */
    protected void unLogin() {
        jpushOut();
        app.token = null;
        app.uId = null ;
        app.siteId = null ;
        String userphone = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME);
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, userphone);
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, SystemShared.LOGIN_FIRST, "N");
        startActivity(new Intent(activity, LoginNewActivity.class));
        activity.sendBroadcast(new Intent("finish"));
    }

    /**
     * Removes the push alias and the tag equal to the current siteId, using AppConfig.sequence for
     * both calls.
     */
    private void jpushOut() {
        JPushInterface.deleteAlias(activity.getApplicationContext(), AppConfig.sequence);//删除别名
        Set<String> tags = new HashSet<>();
        tags.add(app.siteId);//要删除的标签
        JPushInterface.deleteTags(activity.getApplicationContext(), AppConfig.sequence, tags);//删除标签
    }


    /**
     * Returns early once a prompt exists for this fragment, so repeated 401 replies do not stack
     * dialogs. The left button only broadcasts "finish", while the right button logs out through
     * unLogin.
     */
    private void showLogOutDialog(String message) {
        if (logOutDialog != null) return;
        logOutDialog = DialogUtils.twoDialog(activity, "提示", message, "退出", "重新登录", new DialogUtils.ButtomCallBack() {
            @Override
            public void left() {
                activity.sendBroadcast(new Intent("finish"));

            }

            @Override
            public void right() {
                unLogin();

            }

            @Override
            public void min() {

            }
        });
        // The user has to pick one of the buttons; touching outside does not close it.
        logOutDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Both dialogs are dismissed and all pending requests are disposed before the Fragment's own
     * teardown runs.
     */
    @Override
    public void onDestroy() {
        if (logOutDialog!=null){
            logOutDialog.dismiss();
        }
        loadingDis();
        if (disposables!=null){
            for (Disposable d : disposables){
                if (d!=null&&!d.isDisposed()) d.dispose();
            }
            disposables.clear();
        }
        super.onDestroy();
    }

    public boolean notEmpty(Object val) {
        return !isEmpty(val);
    }

    /**
     * Returns true for null, a zero-length String or array, and an empty Collection, Map,
     * SparseArray, SparseBooleanArray or SparseIntArray. For example, "" gives true, while " ", 0
     * and Boolean.FALSE give false.
     */
    public boolean isEmpty(Object obj) {

        if (obj == null) return true;

        if (obj instanceof String && obj.toString().length() <= 0)
            return true;

        if (obj.getClass().isArray() && Array.getLength(obj) <= 0)
            return true;

        if (obj instanceof Collection<?> && ((Collection<?>) obj).isEmpty())
            return true;

        if (obj instanceof Map && ((Map<?, ?>) obj).isEmpty()) {
            return true;
        }

        if (obj instanceof SparseArray
                && ((SparseArray<?>) obj).size() <= 0)
            return true;
        if (obj instanceof SparseBooleanArray
                && ((SparseBooleanArray) obj).size() <= 0)
            return true;
        if (obj instanceof SparseIntArray
                && ((SparseIntArray) obj).size() <= 0)
            return true;

        return false;
    }
}
