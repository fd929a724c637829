/*
 * Runs the launch screen: it fetches a certificate string, checks for a newer app version, may
 * show a cached full-screen ad, and then routes to the intro, login or home screen. The first
 * request calls judgeIntent whether it succeeds or fails, telling it whether a cached "openScreen"
 * entry exists. judgeIntent's version request either raises an update dialog or schedules a
 * message on mHandler. The dialog's update path runs goDownLoad, which fetches the new package and
 * opens it. mHandler is the one place that starts the next screen: code 0 opens GuideActivity, and
 * code 1000 chooses login, MainActivity or HomeActivity from app.oldSystem and app.token. Ad taps
 * and onDestroy remove pending messages so the activity does not route twice or after it is gone.
 */
package com.evnetix.cailgou.activity.plash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.a_new.HomeActivity;
import com.evnetix.cailgou.a_new.LoginNewActivity;
import com.evnetix.cailgou.a_new.bean.HomeBean;
import com.evnetix.cailgou.a_new.config.AppConfig;
import com.evnetix.cailgou.activity.App;
import com.evnetix.cailgou.activity.main.MainActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.entity.OpenScreen;
import com.evnetix.cailgou.entity.UpdateBean;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.staticclass.SystemShared;
import com.evnetix.cailgou.staticclass.UserShared;
import com.evnetix.cailgou.util.DialogUtils;
import com.evnetix.cailgou.util.JsonUtils;
import com.evnetix.cailgou.util.MLog;
import com.evnetix.cailgou.util.PackageUtils;
import com.evnetix.cailgou.util.SizeConverter;
import com.evnetix.cailgou.util.TextUtil;
import com.evnetix.cailgou.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.app.AppContext;
import com.nortalin.sdk.util.SharedUtil;

import java.io.File;
import java.text.SimpleDateFormat;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PlashActivity extends BaseActivity {

    @Bind(R.id.splash_image)
    ImageView plashImg;
    /**
     * Message code for opening the intro. The only other code mHandler handles is the literal
     * 1000, which routes by login state.
     */
    private final int GUIDE_INT = 0;
    /**
     * Created in goDownLoad and updated from the download callbacks; it stays null until the user
     * accepts an update.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title removal and fullscreen flags are set before setContentView, because
        // requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        // Appending the current time in milliseconds makes the request URL different on each
        // launch.
        RequestParams requestParams = new RequestParams("https://img.shop.example/app.cer?time=" + System.currentTimeMillis());
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MLog.e("证书数据" + result.toString());
                // The response body is stored in two static holders, App and AppContext, so other
                // code can read it.
                App.sslStr = result;
                AppContext.sslStr = result;

                // A non-empty stored "openScreen" value means an ad was saved earlier.
                // judgeIntent(true) then shows the ad instead of checking whether the intro has
                // been seen.
                if (!TextUtil.isEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""))) {
                    MLog.e("检查到有开屏广告：" + SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""));
                    judgeIntent(true);
                } else {
                    judgeIntent(false);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed certificate fetch does not stop startup: the same ad check runs and
                // routing continues.
                if (!TextUtil.isEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""))) {
                    MLog.e(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""));
                    judgeIntent(true);
                } else {
                    judgeIntent(false);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * 判断是否跳转向导页面
     */
    @TargetApi(23)
    private void judgeIntent(boolean advertising) {
        // Storage permission is needed to save the downloaded package under the external Download
        // folder. The request does not wait for an answer, so the version check below starts
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
//申请WRITE_EXTERNAL_STORAGE权限
            int permission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1111);
            }
        }
        // Asks the server for the latest release for client type "servicer". The reply decides
        // between an update dialog and normal routing.
        RequestParams requestParams = new RequestParams("https://version.store.example/api/versionsPlus");
        requestParams.addBodyParameter("appClientsType", "servicer");
        x.http().post(requestParams, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                MLog.e(result);


                UpdateBean updateBean = JsonUtils.parseJson(result, UpdateBean.class);
                // The outer object can carry a domain that replaces the global HttpUrl.URL_PATH
                // for later requests. The release details themselves sit in its data field, which
                // replaces updateBean next.
                if (!TextUtils.isEmpty(updateBean.productDetailDomain)) {
                    HttpUrl.URL_PATH = updateBean.productDetailDomain;
                }
                updateBean = updateBean.data;

                // Only a strictly higher server versionCode counts as an update. For example,
                // server 12 against installed 12 falls through to normal routing.
                if (updateBean.versionCode > PackageUtils.getAppVersionCode(PlashActivity.this)) {

                    // When forceUpdate is 1 the dialog cannot be cancelled and has only an update
                    // button, so the user cannot go on without downloading.
                    if (updateBean.forceUpdate == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PlashActivity.this);
                        builder.setTitle("强制更新:" + "最新时间 (" + TimeUtils.getTime(updateBean.updateTime) + ")");
                        builder.setMessage("本次版本:" + updateBean.versionCode + "\n"
                                + "文件大小:" + SizeConverter.BTrim.convert(updateBean.fileSize) + "\n"
                                + updateBean.updateMsg);
                        builder.setCancelable(false);
                        final UpdateBean finalUpdateBean = updateBean;
                        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goDownLoad(finalUpdateBean);
                            }
                        }).create().show();
                    } else {
                        final UpdateBean finalUpdateBean1 = updateBean;
                        // Optional update: the left button downloads, and the right button does
                        // nothing by itself.
                        DialogUtils.twoDialog(PlashActivity.this, "更新提示:" + "最新时间 (" + TimeUtils.getTime(updateBean.updateTime) + ")", "本次版本:" + updateBean.versionName + "\n"
                                + "文件大小:" + SizeConverter.BTrim.convert(updateBean.fileSize) + "\n"
                                + updateBean.updateMsg, "更新", "跳过本次", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {
                                // Cleared before the download starts so the dismiss listener below
                                // does not route away while the package is still loading.
                                isGoMain = false;
                                goDownLoad(finalUpdateBean1);
                            }

                            @Override
                            public void right() {

                            }

                            @Override
                            public void min() {

                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // When the dialog is dismissed with isGoMain still true, routing
                                // by login state happens at once. After the update button it is
                                // false, so routing waits for the download outcome.
                                if (isGoMain) mHandler.sendEmptyMessage(1000);
                            }
                        });
                    }
                } else {
                    // No newer version: without a cached ad, the intro flag decides what happens;
                    // with one, the ad is shown during the delay.
                    if (!advertising) {
                        // GuideActivity.initView sets VERSION_USER to true, so the intro is
                        // offered here only until it has been opened once.
                        boolean versionUser = SharedUtil.readBooleanMethod(SystemShared.FILE_NAME,
                                SystemShared.VERSION_USER, false);
                        if (!versionUser) {
                            //去向导页
                            mHandler.sendEmptyMessageDelayed(GUIDE_INT, 3000);
                        } else {
                            // The intro has already been seen, so routing happens at once with no
                            // splash delay.
                            mHandler.sendEmptyMessage(1000);
                        }

                    } else {
                        try {
                            // Routing is scheduled before the ad is parsed, so the screen still
                            // moves on after 3000 ms even if the ad cannot be shown. An ad tap
                            // removes this pending message.
                            mHandler.sendEmptyMessageDelayed(1000, 3000);
                            // app.oldSystem selects the stored ad format: "true" reads it as
                            // OpenScreen and "false" as HomeBean. Any other value shows no ad, but
                            // the scheduled routing still fires.
                            if (app.oldSystem.equals("true")) {
                                final OpenScreen openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), OpenScreen.class);
                                ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(openScreen.picture), plashImg);
                                if (!TextUtil.isEmpty(openScreen.url)) {
                                    plashImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The ad link goes to MainActivity as the "webUrl"
                                            // extra. Removing message 1000 stops the timed routing
                                            // from opening a second screen.
                                            startActivity(new Intent(mActivity, MainActivity.class).putExtra("webUrl", openScreen.url));
                                            mHandler.removeMessages(1000);
                                            finish();
                                        }
                                    });

                                }
                            } else if (app.oldSystem.equals("false")) {
                                final HomeBean openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), HomeBean.class);
                                ImageLoader.getInstance().displayImage(AppConfig.QiUrl(openScreen.bannerImageUrl), plashImg);
                                if (!TextUtil.isEmpty(openScreen.bannerImageLinkUrl)) {
                                    plashImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Same as the older format, but the link opens
                                            // HomeActivity.
                                            startActivity(new Intent(mActivity, HomeActivity.class).putExtra("webUrl", openScreen.bannerImageLinkUrl));
                                            mHandler.removeMessages(1000);
                                            finish();
                                        }
                                    });

                                }
                            }
                        } catch (Exception e) {
                            // Removing first leaves exactly one pending routing message, even if
                            // the one above was already queued before the exception.
                            mHandler.removeMessages(1000);
                            mHandler.sendEmptyMessageDelayed(1000, 3000);
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // When the version check fails, the cached ad is shown whenever it parses,
                // whatever the advertising flag says. Only message 1000 is ever queued on this
                // path, so the intro is not offered here.
                try {
                    //去主页
                    if (app.oldSystem.equals("true")) {
                        final OpenScreen openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), OpenScreen.class);
                        ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(openScreen.picture), plashImg);
                        if (!TextUtil.isEmpty(openScreen.url)) {
                            plashImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(mActivity, MainActivity.class).putExtra("webUrl", openScreen.url));
                                    mHandler.removeMessages(1000);
                                    finish();
                                }
                            });

                        }
                    } else if (app.oldSystem.equals("false")) {
                        final HomeBean openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), HomeBean.class);
                        ImageLoader.getInstance().displayImage(AppConfig.QiUrl(openScreen.bannerImageUrl), plashImg);
                        if (!TextUtil.isEmpty(openScreen.bannerImageLinkUrl)) {
                            plashImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(mActivity, HomeActivity.class).putExtra("webUrl", openScreen.bannerImageLinkUrl));
                                    mHandler.removeMessages(1000);
                                    finish();
                                }
                            });

                        }
                    }

                    // Routing is queued only after the ad is set up. If that setup throws, the
                    // catch below queues it instead, so one message is sent either way.
                    mHandler.sendEmptyMessageDelayed(1000, 3000);
                } catch (Exception e) {
                    mHandler.sendEmptyMessageDelayed(1000, 3000);
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Shows a non-cancellable progress dialog and downloads the package from the release url to a
     * time-stamped .apk file. On success it opens the file for installation. On failure, a forced
     * update closes the screen while an optional one routes on.
     */
    private void goDownLoad(UpdateBean finalUpdateBean1) {
        /**
         * 启动下载apk
         */
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("商户端下载最新APK");
        progressDialog.setMessage("商户端正在下载中...");
        progressDialog.setCancelable(false);
        // The bar counts bytes: max is the server's fileSize cast to int, and onLoading sets
        // progress to the bytes received so far.
        progressDialog.setMax((int) finalUpdateBean1.fileSize);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        RequestParams params = new RequestParams(finalUpdateBean1.url);

        params.setAutoResume(true);
        // The file name follows the pattern yyyy_MM_dd_HH_mm_ss plus ".apk" in the external
        // Download folder, so downloads made in different seconds get different files.
        String yyyy_mm_dd_hh_mm_ss = Environment.getExternalStorageDirectory() + "/Download/" + TimeUtils.getTime(System.currentTimeMillis(), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")) + ".apk";
        params.setSaveFilePath(yyyy_mm_dd_hh_mm_ss);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                progressDialog.setProgress((int) current);
            }

            @Override
            public void onSuccess(File result) {
                // The message shows the save path so the user can install by hand if no installer
                // appears.
                progressDialog.setMessage("下载已完成请确认安装,如果没有弹出自动安装,则请到:\n" + yyyy_mm_dd_hh_mm_ss + " 手动安装");
                // Below API 23 the installer is started straight away, with no check that the file
                // exists and no catch around startActivity.
                if (Build.VERSION.SDK_INT < 23) {
                    Intent intents = new Intent();
                    intents.setAction("android.intent.action.VIEW");
                    intents.addCategory("android.intent.category.DEFAULT");
                    intents.setType("application/vnd.android.package-archive");
                    intents.setData(Uri.fromFile(result));
                    // setType and setData each clear the other, so this final setDataAndType
                    // decides what the intent carries.
                    intents.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加flag
                    startActivity(intents);

                } else {
                    // From API 23 on, the install intent is built only when the saved file exists.
                    if (result.exists()) {
                        Intent intent = new Intent();
                        //执行动作
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        //执行的数据类型
                        String type = getMIMEType(result);
                        intent.setDataAndType(Uri.fromFile(result), type);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reached when startActivity throws, for example when no app can open
                            // the file type.
                            toast("没有找到打开此类文件的程序");
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.dismiss();
                toast("下载失败");
                // A failed forced update closes the splash without routing anywhere. A failed
                // optional update goes on to login or home.
                if (finalUpdateBean1.forceUpdate == 1) {
                    finish();
                } else {
                    mHandler.sendEmptyMessage(1000);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Returns the MIME type for the text after the last dot, lowercased; for example "a.b.APK"
     * gives "apk". With no dot, lastIndexOf returns -1, so the whole name is used. MimeTypeMap
     * returns null for an unknown extension.
     */
    public String getMIMEType(File f) {
        String fName = f.getName();
//取得扩展名
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    /**
     * Stays true unless the user picks update in the optional dialog; that dialog's dismiss
     * listener reads it.
     */
    boolean isGoMain = true;

    /**
     * Every route ends with finish(), so the splash is not left on the back stack. Messages 0 and
     * 1000 are the only codes acted on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GUIDE_INT://进入向导页
                    Intent intent = new Intent(mActivity, GuideActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 1000://判断登录
                    // "true" leads to the older main screen, MainActivity. An empty value always
                    // goes to login, and any other value leads to HomeActivity. In both non-empty
                    // cases an empty app.token sends the user to login instead.
                    if (app.oldSystem.equals("true")) {
                        if (TextUtils.isEmpty(app.token)) {
                            startActivity(new Intent(mActivity, LoginNewActivity.class));
                        } else {
                            startActivity(new Intent(mActivity, MainActivity.class));
                        }
                    } else if (TextUtils.isEmpty(app.oldSystem)) {
                        startActivity(new Intent(mActivity, LoginNewActivity.class));
                    } else {
                        if (TextUtils.isEmpty(app.token)) {
                            startActivity(new Intent(mActivity, LoginNewActivity.class));
                        } else {
                            startActivity(new Intent(mActivity, HomeActivity.class));
                        }
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending routing message, so a delayed code 0 or 1000 cannot start a screen
        // after the splash is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
