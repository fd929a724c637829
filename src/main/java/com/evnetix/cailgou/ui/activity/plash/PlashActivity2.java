/*
 * Runs the launch splash screen and decides where the user goes next. It asks for storage and
 * location permissions, then calls a version endpoint whether or not they were granted. If the
 * server reports a higher versionCode than the installed app, an update dialog downloads the APK
 * into the public Downloads folder, checks its package name and signatures against the installed
 * app, and opens the system installer. Otherwise, or when the update is cancelled, a message on
 * mHandler sends the user to the guide, login or home screen, sometimes after showing a cached
 * open-screen banner that can be tapped. The apkFile and updateDialog fields are shared by the
 * download callbacks, the install helpers and onActivityResult.
 */
package com.evnetix.cailgou.ui.activity.plash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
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
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.PackageUtils;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.weight.dialogView.UpdateProgressDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PlashActivity2 extends BaseActivity {

    /**
     * Message code for the first-run guide screen. It is sent 3000 ms late so the splash stays
     * visible for that long.
     */
    private final int GUIDE_INT = 0;

    @ViewInject(R.id.splash_image)
    ImageView plashImg;


    /**
     * The only place that leaves the splash by timer. Code 0 opens the guide. Code 1000 opens
     * login when app.token is empty, otherwise home. Both cases call finish() so the splash does
     * not stay on the back stack.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (null != mHandler) {
                switch (msg.what) {
                    case GUIDE_INT:
                        Intent intent = new Intent(context, GuideActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    // 1000 is the shared "leave splash" message. The banner tap handlers remove it
                    // before leaving themselves, so the destination is not opened twice.
                    case 1000:
                        if (TextUtils.isEmpty(app.token)) {
                            startActivity(new Intent(context, LoginNewActivity.class));
                        } else {
                            startActivity(new Intent(context, HomeActivity.class));
                        }
                        finish();
                        break;
                    default:
                        break;
                }
                return true;
            }
            return false;
        }
    });

    @Override
    protected void initView(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // A non-empty cached "openScreen" string in the user prefs means a banner is available.
        // This flag only changes the routing done after the version check, not the permission
        // request.
        if (!TextUtils.isEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""))) {
            //有开屏广告
            LogUtil.e("检查到有开屏广告：" + SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""));

            showPermission(true);
        } else {
            //无开屏广告
            showPermission(false);
        }
    }


    /**
     * On API 23 and above, the grant and deny callbacks both call judgeIntent, so a refused
     * permission never blocks launch. Below 23, permissions come with installation, so the method
     * goes straight to the version check.
     */
    private void showPermission(boolean advertising) {
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(context)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            judgeIntent(advertising);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            judgeIntent(advertising);
                        }
                    })
                    .start();
        } else {
            judgeIntent(advertising);
        }
    }


    /**
     * Created only when an update is offered. goDownLoad's progress and finish callbacks write
     * into it, so those callbacks run only after the dialog exists.
     */
    UpdateProgressDialog updateDialog;

    /**
     * Fetches the latest version for the "servicer" client type. A network or API error goes to
     * showError, which shows the banner if there is one and always routes through 1000, so the
     * guide is skipped on that path.
     */
    private void judgeIntent(boolean advertising) {
        EasyHttp.get("/api/versionsPlus").params("appClientsType", "servicer").baseUrl("https://version.app-updates.example")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showError();
                    }

                    @Override
                    public void onSuccess(String s1) {
                        UpdateBean updateBean = JsonUtils.parseJson(s1, UpdateBean.class);
                        // The response wraps its payload in a data field. After this reassignment,
                        // updateBean is the inner object. For example, server versionCode 12
                        // against installed 11 shows the dialog; 11 against 11 takes the routing
                        // branch.
                        updateBean = updateBean.data;
                        if (updateBean.versionCode > PackageUtils.getAppVersionCode(PlashActivity2.this)) {
                            updateDialog = new UpdateProgressDialog(context);
                            updateDialog.setCustomView();
                            // fileSize sets the progress maximum. goDownLoad later reports
                            // downloaded bytes against it.
                            updateDialog.setUpdateMax(updateBean.fileSize);
                            updateDialog.setCanceledOnTouchOutside(false);
                            updateDialog.setFeature(updateBean.updateMsg);
                            // An APK left in Downloads by an earlier run switches the confirm
                            // label to the install text before any download starts.
                            if (getApkFile(updateBean.url).exists()) {
                                updateDialog.setConfirmText("安装");
                            }
                            // Only the value 1 makes the update forced. Any other value leaves the
                            // dialog's default behaviour.
                            if (updateBean.forceUpdate == 1) {
                                updateDialog.setForce(true);
                            }
                            UpdateBean finalUpdateBean = updateBean;
                            updateDialog.setConfirmClickListener(new UpdateProgressDialog.ConfirmClickListener() {
                                @Override
                                public void click() {
                                    // Existence is checked again at click time because a download
                                    // may have finished since the dialog opened. The confirm
                                    // button is disabled while downloading and turned back on in
                                    // onFinished.
                                    if (getApkFile(finalUpdateBean.url).exists()) {
                                        installApk(getApkFile(finalUpdateBean.url));
                                    } else {
                                        updateDialog.setConfirmEnabled(false);
                                        // Storage may have been refused at the splash prompt. In
                                        // that case showDownLoad asks again before downloading.
                                        int permission = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
                                        if (permission != PackageManager.PERMISSION_GRANTED) {
                                            showDownLoad(finalUpdateBean);
                                        } else {
                                            goDownLoad(finalUpdateBean);
                                        }

                                    }
                                }
                            });
                            // Cancelling routes straight to login or home with code 1000. It skips
                            // both the guide and the banner.
                            updateDialog.setCancelClickListener(new UpdateProgressDialog.CancelClickListener() {
                                @Override
                                public void click() {
                                    mHandler.sendEmptyMessage(1000);
                                    updateDialog.dismiss();
                                }
                            });
                            // Showing a dialog for a finishing activity fails because its window
                            // token is no longer valid, so the dialog is shown only while the
                            // activity is alive.
                            if (!context.isFinishing()) {
                                updateDialog.show();
                            }
                        } else {
                            // With no banner, the VERSION_USER flag decides the route. When the
                            // flag is false (its default), the guide opens after 3000 ms. When it
                            // is true, the app routes at once.
                            if (!advertising) {
                                boolean versionUser = SharedUtil.readBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, false);
                                if (!versionUser) {
                                    mHandler.sendEmptyMessageDelayed(GUIDE_INT, 3000);
                                } else {
                                    mHandler.sendEmptyMessage(1000);
                                }
                            } else {
                                try {
                                    // Navigation is queued before the banner is parsed, so it
                                    // still happens after 3000 ms if parsing or image loading
                                    // throws. The catch removes and re-queues it so only one 1000
                                    // message is pending.
                                    mHandler.sendEmptyMessageDelayed(1000,3000);
                                    HomeBean openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), HomeBean.class);
                                    Glide.with((Activity) context).load(AppConfig.QiUrl(openScreen.bannerImageUrl)).into(plashImg);
                                    // The tap handler is attached only when a link exists. A tap
                                    // passes the link as the "webUrl" extra to login or home and
                                    // cancels the pending timer.
                                    if (!TextUtils.isEmpty(openScreen.bannerImageLinkUrl)) {
                                        plashImg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(context, TextUtils.isEmpty(app.token) ? LoginNewActivity.class : HomeActivity.class).putExtra("webUrl", openScreen.bannerImageLinkUrl));
                                                mHandler.removeMessages(1000);
                                                finish();
                                            }
                                        });
                                    }
                                }catch (Exception e){
                                    mHandler.removeMessages(1000);
                                    mHandler.sendEmptyMessageDelayed(1000,3000);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Fallback when the version check fails. Each exit, normal or caught, schedules exactly one
     * 1000 message 3000 ms later. This covers an empty or unparsable cached string, where reading
     * bannerImageUrl or parsing throws.
     */
    private void showError() {

        try {
            HomeBean openScreen = JsonUtils.parseJson(SharedUtil.readStringMethod(UserShared.FILE_NAME, "openScreen", ""), HomeBean.class);
            // DiskCacheStrategy.RESOURCE keeps the decoded image on disk, so a banner loaded
            // before can still show when the network is down.
            Glide.with(PlashActivity2.this).load(AppConfig.QiUrl(openScreen.bannerImageUrl)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(plashImg);
            if (!TextUtils.isEmpty(openScreen.bannerImageLinkUrl)) {
                plashImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, TextUtils.isEmpty(app.token) ? LoginNewActivity.class : HomeActivity.class).putExtra("webUrl", openScreen.bannerImageLinkUrl));
                        mHandler.removeMessages(1000);
                        finish();
                    }
                });
            }
            mHandler.sendEmptyMessageDelayed(1000, 3000);
        } catch (Exception e) {
            mHandler.sendEmptyMessageDelayed(1000, 3000);
            e.printStackTrace();
        }
    }


    /**
     * Asks for storage permission just for the download. The rationale dialog either continues the
     * request (execute) or drops it (cancel). On denial, a non-cancellable dialog whose only
     * button calls this method again keeps asking until permission is granted.
     */
    private void showDownLoad(UpdateBean finalUpdateBean1) {
        //无storage权限或者被拒绝过一次并勾选权限选项则进入
        AndPermission.with(context)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("下载文件权限");
                        builder.setMessage("储存权限用于下载保存新版本文件,是否继续授权？");
                        builder.setCancelable(false);
                        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.execute();
                            }
                        });
                        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.cancel();
                            }
                        });
                        builder.create().show();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //授权成功下载
                        goDownLoad(finalUpdateBean1);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //授权拒绝-弹窗拒绝
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("下载文件权限");
                        builder.setMessage("新版本下载必须权限，拒绝将无法使用下载任务下载新版本,请到应用市场或者官网下载最新版本,获取同意下载权限继续下载");
                        builder.setCancelable(false);
                        builder.setPositiveButton("获取权限并下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDownLoad(finalUpdateBean1);
                            }
                        });
                        builder.create().show();
                    }
                })
                .start();
    }

    /**
     * Holds the downloaded or pending APK. onSuccess sets it, and installApk sets it when install
     * permission is still missing. onFinished reads it to change the label, and onActivityResult
     * reads it to resume the install.
     */
    private File apkFile = null;

    /**
     * Keeps the part of the URL that starts at the first "CLG_merchant". For example,
     * ".../dl/CLG_merchant_3.apk" gives "CLG_merchant_3.apk". The URL must contain that marker, or
     * indexOf returns -1 and substring throws.
     */
    private String getApkName(String url) {

        return url.substring(url.indexOf("CLG_merchant"));
    }

    private File getApkFile(String url) {
        // Builds the same path that goDownLoad saves to, so an existence check here finds a file
        // that was downloaded earlier.
        String urlpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        File apkFile = new File(urlpath + getApkName(url));

        return apkFile;
    }

    private void goDownLoad(UpdateBean finalUpdateBean1) {
        // The spinner covers the time before the first progress callback, which dismisses it.
        // Auto-resume lets xUtils continue a partial file at the same path instead of starting
        // again.
        loading.show();
        RequestParams params = new RequestParams(finalUpdateBean1.url);
        params.setAutoResume(true);//断点续传
        String urlpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        params.setSaveFilePath(urlpath + getApkName(finalUpdateBean1.url));

        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Runs on every progress tick. Dismissing the spinner again after the first tick
                // has no further effect, and the dialog shows bytes received against fileSize.
                loading.dismiss();
                updateDialog.setUpdateProgress(current);
            }

            @Override
            public void onSuccess(File result) {
                // The file is stored before installing so that onFinished can switch the label and
                // onActivityResult can resume after the settings round trip.
                apkFile = result;
                installApk(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed download only dismisses the spinner and shows a toast. The dialog stays
                // open, and onFinished turns the button back on so the user can retry.
                loading.dismiss();
                toast("新版本下载失败,请检查网络后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Runs after both success and error. The install label appears only when some download
            // in this session produced a file.
            @Override
            public void onFinished() {
                updateDialog.setConfirmEnabled(true);
                if (apkFile != null) {
                    updateDialog.setConfirmText("安装");
                }
            }
        });

    }

    /**
     * Uses the text after the last dot, lowercased. For example, "a.APK" gives "apk". With no dot,
     * lastIndexOf returns -1, so the whole name is used as the extension. MimeTypeMap returns null
     * for an unknown extension.
     */
    public String getMIMEType(File f) {
        String type = "";
        String fileName = f.getName();
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type;
    }

    /**
     * Request code 10086 marks a return from the unknown-sources settings screen, and only
     * RESULT_OK is acted on. If installs are now allowed, the stored apkFile is installed. If not,
     * a dialog offers to open settings again with the same code, so the user can go round the loop
     * until the permission is granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10086:
                if (resultCode == Activity.RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        if (getPackageManager().canRequestPackageInstalls()) {
                            if (apkFile != null) {
                                installApp8(apkFile);
                            } else {
                                toast("安装应用失败,请到应用市场下载或者文件夹重新安装");
                            }
                        } else {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                            builder.setTitle("安装未知应用权限");
                            builder.setMessage("安装未知应用权限用于安装已下载的未知应用");
                            builder.setCancelable(false);
                            builder.setPositiveButton("去同意", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri packageURI = Uri.parse("package:" + context.getPackageName());
                                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                    context.startActivityForResult(intent, 10086);
                                }
                            });
                            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    toast("您已拒绝安装未知应用权限，请到系统设置里面打开权限并重新安装升级");
                                }
                            });
                            builder.create().show();
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Accepts the archive only when it parses, carries at least one signature and has this app's
     * package name. Its signature set must then equal the installed app's set. Sets make the order
     * irrelevant: installed {A} against archive {A} passes, but {A, B} fails. Any exception counts
     * as a mismatch.
     */
    private boolean hasAppSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            Set<Signature> expected = new HashSet<>(Arrays.asList(installed.signatures));
            Set<Signature> actual = new HashSet<>(Arrays.asList(archive.signatures));
            return expected.equals(actual);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void installApk(File result) {
        // A rejected file is deleted so that the next confirm click, which checks
        // getApkFile().exists(), downloads it again instead of offering the same bad file.
        if (result == null || !hasAppSignature(result)) {
            if (result != null) {
                result.delete();
            }
            toast("安装包校验失败,请重新下载");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            // Without install permission on Android 8 and above, the file is kept in apkFile and
            // the settings screen is opened. The install continues in onActivityResult under code
            // 10086.
            if (!haveInstallPermission) {
                apkFile = result;
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, 10086);

            } else {
                installApp8(result);
            }
        } else {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                Uri apkFileUri = FileProvider.getUriForFile(getApplicationContext(), "com.evnetix.cailgou.android7.fileprovider", result);
                viewIntent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
                // Granting Temporary Permissions to a URI
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else if (Build.VERSION.SDK_INT == 23) {
                // On API 23 the file URI is set only if the file exists, with a MIME type taken
                // from its extension. Otherwise the intent has no data, and startActivity's
                // failure falls into the catch below.
                if (result.exists()) {
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String type = getMIMEType(result);
                    viewIntent.setDataAndType(Uri.fromFile(result), type);
                }

            } else {
                //6.0以下
                viewIntent.setDataAndType(Uri.parse("file://" + result.getPath().toString()), "application/vnd.android.package-archive");
            }
            // When no app can handle the intent, startActivity throws. The catch turns that into a
            // toast asking the user to install by hand.
            try {
                startActivity(viewIntent);
            } catch (Exception e) {
                e.printStackTrace();
                toast("没有找到打开此类文件的程序:请手动安装或者重新下载");
            }
        }
    }

    /**
     * Android 8+ install path. onActivityResult calls it directly with the stored file, so the
     * null and signature checks are repeated here. A mismatched file is deleted for the same
     * reason as in installApk.
     */
    private void installApp8(File address) {
        if (address == null) {
            toast("安装应用失败,请到应用市场下载或者文件夹重新安装");
            return;
        }
        if (!hasAppSignature(address)) {
            address.delete();
            toast("安装包校验失败,请重新下载");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority string must match the FileProvider declared in the manifest, or
        // getUriForFile throws.
        Uri apkFileUri = FileProvider.getUriForFile(context, "com.evnetix.cailgou.android7.fileprovider", address);
        intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
        // Granting Temporary Permissions to a URI
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending 0 or 1000 message, for example when the user backs out during the
        // 3000 ms wait, so no destination opens after the splash is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
