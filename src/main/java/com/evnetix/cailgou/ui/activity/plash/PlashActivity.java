/*
 * Shows a fullscreen launch screen, asks for storage and location permissions, then queries a
 * version endpoint to decide between offering an update and moving on. When the server's version
 * code is higher than the installed one, a forced or optional dialog leads to a permission-gated
 * APK download into the public Downloads folder. The APK must match the installed app's package
 * name and signatures before an install intent is built for the running API level. Otherwise a
 * cached opening-screen ad may show for three seconds, and mHandler then routes to the guide,
 * login or home screen by message code. The isGoMain and apkFile fields carry state between dialog
 * callbacks, the download callback and onActivityResult.
 */
package com.evnetix.cailgou.ui.activity.plash;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.cailgou.HomeActivity;
import com.evnetix.cailgou.LoginNewActivity;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.app.AppConfig;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.HomeBean;
import com.evnetix.cailgou.bean.UpdateBean;
import com.evnetix.cailgou.static_class.SystemShared;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.PackageUtils;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.utils.SizeConverter;
import com.evnetix.cailgou.utils.TimeUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The context, app.token and toast members used throughout are inherited. The launch sequence
 * starts in initView.
 */
public class PlashActivity extends BaseActivity {

    // 闪屏页
    @ViewInject(R.id.splash_image)
    ImageView plashImg;
    /**
     * Message code that opens GuideActivity. Code 1000 is the other route, which chooses login or
     * home by token.
     */
    private final int GUIDE_INT = 0;
    /**
     * Built with the no-Looper constructor while the activity is being constructed, so messages
     * are handled on that thread's looper. Every navigation out of this screen goes through here,
     * except the ad click listeners.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false leaves the message unhandled when the field is unset. Returning true
            // marks it consumed.
            if (mHandler != null) {
                switch (msg.what) {
                    case GUIDE_INT:
                        Intent intent = new Intent(context, GuideActivity.class);
                        startActivity(intent);
                        // Finishing after the start keeps the splash out of the back stack.
                        finish();
                        break;
                    // An empty or null token means no logged-in session, so the login screen opens
                    // instead of home.
                    case 1000:
                        //判断是否为登陆状态
                        if (TextUtils.isEmpty(app.token)) {
                            startActivity(new Intent(context, LoginNewActivity.class));
                        } else {
                            startActivity(new Intent(context, HomeActivity.class));
                        }
                        finish();
                        break;
                }
                return true;
            }
            return false;
        }
    });

    @Override
    protected void initView(Bundle savedInstanceState) {
        //实现全屏功能
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView. Android rejects feature requests
        // once content has been added, so this order cannot change.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // A non-empty cached "openScreen" string means an ad was saved on an earlier run. The
        // resulting flag only chooses the branch judgeIntent takes when no update is needed.
        if (!TextUtils.isEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""))) {
            //显示开屏广告
            LogUtil.e("检查到有开屏广告：" + SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""));
            showPermission(true);
        } else {
            showPermission(false);
        }
    }

    /**
     * Starts true and is cleared only when the user picks update in the optional dialog. The
     * dismiss listener then does not navigate away while the download runs.
     */
    boolean isGoMain = true;

    /***********************************用于获取系统权限*********************************************/
    private void showPermission(boolean advertising) {
        // Runtime permissions exist only from API 23. Older devices go straight to the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(context)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Granted and denied both continue to the version check, so the launch
                            // flow never waits on the user's answer.
                            judgeIntent(advertising);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Same as the granted path. Denial only affects later features, not
                            // this screen.
                            judgeIntent(advertising);
                        }
                    })
                    .start();
        } else {
            judgeIntent(advertising);
        }
    }

    /***********************************用于启动导航页*********************************************/
    private void judgeIntent(final boolean advertising) {
        // A network or API failure goes to showError, which falls back to the cached ad and still
        // schedules navigation.
        EasyHttp.get("/api/versionsPlus")
                .baseUrl("https://version.update.example")
                .params("appClientsType", "servicer")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showError();
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The response wraps the version info in a data field, so the variable is
                        // reassigned to the inner bean.
                        UpdateBean updateBean = JsonUtils.parseJson(s, UpdateBean.class);
                        updateBean = updateBean.data;
                        ///服务器大于本地触发更新
                        if (updateBean.versionCode > PackageUtils.getAppVersionCode(PlashActivity.this)) {
                            // Only the value 1 forces the update; any other value gives the
                            // skippable dialog.
                            if (updateBean.forceUpdate == 1) {
                                //强制更新
                                AlertDialog.Builder builder = new AlertDialog.Builder(PlashActivity.this);
                                builder.setTitle("强制更新:最新时间" + " (" + TimeUtils.getTime(updateBean.updateTime) + ")");
                                builder.setMessage("本次版本:" + updateBean.versionName + "\n" +
                                        "文件大小:" + SizeConverter.BTrim.convert(updateBean.fileSize) + "\n" + updateBean.updateMsg);
                                // Not cancelable and with only one button, so the forced dialog
                                // can be left only by starting the download.
                                builder.setCancelable(false);
                                // The anonymous listener needs an effectively final reference, and
                                // updateBean was reassigned above.
                                final UpdateBean finalUpdateBean = updateBean;
                                builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showDownLoad(finalUpdateBean);
                                    }
                                });
                                builder.create().show();
                            } else {
                                //提示更新
                                final UpdateBean finalUpdateBean = updateBean;
                                // left() starts the download. right() and min() do nothing
                                // themselves, so skipping relies on the dismiss listener to move
                                // on.
                                DialogUtils.twoDialog(PlashActivity.this
                                        , "更新提示:最新时间" + " (" + TimeUtils.getTime(updateBean.updateTime) + ")"
                                        , "本次版本:" + updateBean.versionName + "\n" +
                                                "文件大小:" + SizeConverter.BTrim.convert(updateBean.fileSize) + "\n" + updateBean.updateMsg, "更新", "跳过本次", new DialogUtils.ButtomCallBack() {
                                            @Override
                                            public void left() {
                                                // Cleared before the download starts so the dismiss
                                                // listener below does not send message 1000 and
                                                // leave the screen mid-download.
                                                isGoMain = false;
                                                showDownLoad(finalUpdateBean);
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
                                        if (isGoMain) {
                                            mHandler.sendEmptyMessage(1000);
                                        }
                                    }
                                });
                            }
                        } else {
                            // The no-update path. It splits on whether a cached ad exists.
                            if (!advertising) {
                                //判断首次使用
                                boolean versionUser = SharedUtil.readBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, false);
                                // A flag never stored reads as false, so a first launch waits 3000
                                // ms and then opens the guide. Later launches route immediately.
                                if (!versionUser) {
                                    mHandler.sendEmptyMessageDelayed(GUIDE_INT, 3000);
                                } else {
                                    mHandler.sendEmptyMessage(1000);
                                }
                            } else {
                                try {
                                    // Navigation is scheduled before the ad is parsed and loaded,
                                    // so a failure below still leaves the screen after 3 seconds.
                                    mHandler.sendEmptyMessageDelayed(1000, 3000);
                                    // The cached JSON is parsed into HomeBean. Its image path is
                                    // resolved through AppConfig.QiUrl before Glide loads it.
                                    final HomeBean openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), HomeBean.class);
                                    Glide.with((Activity) context).
                                            load(AppConfig.QiUrl(openScreen.bannerImageUrl))
                                            .into(plashImg);
                                    // The image becomes clickable only when a link is present. The
                                    // click forwards the link as the "webUrl" extra to login or
                                    // home.
                                    if (!TextUtils.isEmpty(openScreen.bannerImageLinkUrl)) {
                                        plashImg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(context, TextUtils.isEmpty(app.token) ? LoginNewActivity.class : HomeActivity.class)
                                                        .putExtra("webUrl", openScreen.bannerImageLinkUrl));
                                                // Cancels the pending timer so the screen does not
                                                // start a second activity after the click has
                                                // already navigated.
                                                mHandler.removeMessages(1000);
                                                finish();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // A message may already be queued from before the exception.
                                    // Removing it first keeps exactly one delayed navigation
                                    // pending.
                                    mHandler.removeMessages(1000);
                                    mHandler.sendEmptyMessageDelayed(1000, 3000);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }


    //显示广告
    private void showError() {
        // Used when the version check fails. It shows the cached ad whether or not initView found
        // one, and any exception from parsing or loading lands in the catch.
        try {
            //显示之前获取的广告
            final HomeBean openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), HomeBean.class);
            Glide.with(this)
                    .load(AppConfig.QiUrl(openScreen.bannerImageUrl))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(plashImg);
            if (!TextUtils.isEmpty(openScreen.bannerImageLinkUrl)) {
                plashImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, TextUtils.isEmpty(app.token) ? LoginNewActivity.class : HomeActivity.class)
                                .putExtra("webUrl", openScreen.bannerImageLinkUrl));
                        // Same as the ad click in judgeIntent: the timer is cancelled so only one
                        // activity starts.
                        mHandler.removeMessages(1000);
                        finish();
                    }
                });
            }
            // Scheduled after the ad is set up. If setup throws first, the catch schedules it
            // instead, so only one of the two sends runs.
            mHandler.sendEmptyMessageDelayed(1000, 3000);
        } catch (Exception e) {
            mHandler.sendEmptyMessageDelayed(1000, 3000);
            e.printStackTrace();
        }
    }

    /**
     * Shared between showDownLoad and goDownLoad. The download callbacks update whichever instance
     * goDownLoad assigned last.
     */
    ProgressDialog progressDialog;

    /***********************************下载前获取存储权限*********************************************/
    private void showDownLoad(final UpdateBean updateBean) {
        // Repeated calls, including the retry from the denial dialog, dismiss the earlier waiting
        // dialog first so dialogs do not stack.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("示例商城");
        progressDialog.setMessage("等待下载...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Storage permission is requested again here because the launch-time request continued
        // even when it was denied.
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                        new androidx.appcompat.app.AlertDialog.Builder(context)
                                .setTitle("下载文件权限")
                                .setMessage("储存权限用于下载保存新版本文件,是否继续授权？")
                                .setCancelable(false)
                                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Continues the pending permission request after the user
                                        // agrees to the rationale.
                                        executor.execute();
                                    }
                                })
                                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Stops the pending permission request when the user
                                        // refuses the rationale.
                                        executor.cancel();
                                    }
                                }).create().show();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The waiting dialog is closed because goDownLoad replaces it with a
                        // horizontal progress dialog.
                        progressDialog.dismiss();
                        goDownLoad(updateBean);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The waiting dialog stays open behind this one. Its only button calls
                        // showDownLoad again, which dismisses it and repeats the request until
                        // permission is granted.
                        new androidx.appcompat.app.AlertDialog.Builder(context)
                                .setTitle("下载文件权限")
                                .setMessage("新版本下载必须权限，拒绝将无法使用下载任务下载新版本," +
                                        "请到应用市场或者官网下载最新版本," +
                                        "获取同意下载权限继续下载" )
                                .setCancelable(false)
                                .setPositiveButton("获取权限并下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showDownLoad(updateBean);
                                    }
                                })
                                .create()
                                .show();
                    }
                })
                .start();
    }


    /***********************************开始下载*********************************************/
    private void goDownLoad(final UpdateBean updateBean) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("示例商城");
        progressDialog.setMessage("商户端正在下载中...");
        progressDialog.setCancelable(false);
        // Max and progress are both raw byte counts cast to int. The bar fills when current
        // reaches fileSize; sizes above 2^31−1 bytes wrap when cast.
        progressDialog.setMax((int) updateBean.fileSize);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        RequestParams entity = new RequestParams(updateBean.url);//下载路径
        // Auto-resume lets xUtils continue a partial file at the same save path.
        entity.setAutoResume(true);
        String urlpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        // The file name comes from the current time in yyyy_MM_dd_HH_mm_ss form plus ".apk", so
        // downloads started in different seconds never overwrite each other.
        String urlTime = TimeUtils.getTime(System.currentTimeMillis(), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")) + ".apk";
        entity.setSaveFilePath(urlpath + urlTime);

        x.http().get(entity, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // current is the number of bytes received so far, matching the unit of the max set
                // above.
                progressDialog.setProgress((int) current);
            }

            @Override
            public void onSuccess(File result) {
                // The saved path is shown first so the user can install by hand if no installer
                // opens.
                progressDialog.setMessage("下载已完成请确认安装,如果没有弹出自动安装,则请到:\n" + urlpath + urlTime + " 手动安装");
                // A mismatched archive stops here with only a toast. apkFile stays unset, so
                // onActivityResult cannot install it either.
                if (!matchesAppSignature(result)) {
                    toast("安装包校验失败,请到应用市场下载最新版本");
                    return;
                }
                apkFile = result;

                //如果系统在安卓8.0以上 设置在安装的时候打开 允许安装未知应用示例
                if (Build.VERSION.SDK_INT >= 26) {
                    boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                    if (!haveInstallPermission) {
                        //启动下载文件到  允许安装未知应用
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, 10086);
                    } else {
                        //安装应用
                        installApp8(result);
                    }
                } else {
                    // This branch covers devices below API 26, which have no per-app install
                    // permission.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 24) { //Android7.0以上要使用安全模式
                        Uri apkFileUri = FileProvider.getUriForFile(PlashActivity.this.getApplicationContext(), "com.evnetix.cailgou.android7.fileprovider", result);
                        i.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else if (Build.VERSION.SDK_INT == 23) {
                        if (result.exists()) {
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            String type = getMIMEType(result); //设置intent的data和Type属性。
                            i.setDataAndType(Uri.fromFile(result), type);
                        }
                    } else {
                        i.setDataAndType(Uri.parse("file://" + result.getPath().toString()), "application/vnd.android.package-archive");
                    }
                    // Nothing may handle the intent, in which case startActivity throws and the
                    // user is told to install manually.
                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("没有找到打开此类文件的程序:请手动安装或者重新下载");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The progress dialog is closed so the user is not left behind an unclosable
                // dialog.
                progressDialog.dismiss();
                toast("下载失败,请检查网络或者到应用市场下载最新版本");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    //下载的文件
    private File apkFile = null;

    public String getMIMEType(File file) {
        String name = file.getName();
        // Takes the text after the last dot, lowercased. "app.APK" gives "apk"; a name with no dot
        // gives the whole name, because lastIndexOf returns -1 and the substring starts at 0.
        String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();

        // Returns null when the platform knows no type for the extension.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type;
    }

    /**
     * Only an OK result for request code 10086 from the unknown-sources settings screen is
     * handled. The permission is checked again instead of trusting the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //安装界面回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10086:
                    if (Build.VERSION.SDK_INT >= 26) {
                        boolean appInstall = getPackageManager().canRequestPackageInstalls();
                        if (appInstall) {
                            //安装应用
                            if (apkFile != null) {
                                // Uses the file stored by the download callback, which is set only
                                // after its signature check passed.
                                installApp8(apkFile);
                            } else {
                                toast("安装应用失败,请到应用市场下载或者文件夹重新安装");
                            }
                        } else {
                            // Still not allowed: "去同意" reopens the settings screen with the same
                            // request code, so the flow loops back here until the user allows or
                            // refuses.
                            new AlertDialog.Builder(context)
                                    .setTitle("安装未知应用权限")
                                    .setMessage("安装未知应用权限用于安装已下载的未知应用")
                                    .setCancelable(false)
                                    .setPositiveButton("去同意", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 此方法需要API>=26才能使用
                                            //启动下载文件到  允许安装未知应用
                                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                            // Same request code as the first attempt, so the
                                            // result comes back through this same case.
                                            context.startActivityForResult(intent, 10086);
                                        }
                                    })
                                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            toast("您已拒绝安装未知应用权限，请到系统设置里面打开权限并重新安装升级");
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shared by the direct API 26+ path and the return from settings.
     */
    private void installApp8(File address) {
        if (address == null) {
            toast("安装应用失败,请到应用市场下载或者文件夹重新安装");
            return;
        }
        // The file is checked again because it may have changed on disk while the user was in
        // settings.
        if (!matchesAppSignature(address)) {
            toast("安装包校验失败,请到应用市场下载最新版本");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkFileUri = FileProvider.getUriForFile(PlashActivity.this.getApplicationContext(), "com.evnetix.cailgou.android7.fileprovider", address);
        intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Needed because the intent is started from the base context rather than the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }

    private boolean matchesAppSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            // Reads the downloaded archive's own package name and signatures without installing
            // it.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            // Rejects an unreadable archive, one with no signatures, or one built for a different
            // package name.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same length and order with each Signature equal. The same
            // package signed by the same single key matches; a different key does not.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as the installed package lookup throwing, counts as a mismatch.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message, including the delayed guide or route message, so no
        // activity starts after the splash is gone.
        mHandler.removeCallbacksAndMessages(null);
    }


}
