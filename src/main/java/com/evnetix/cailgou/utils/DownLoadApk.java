/*
 * Downloads a new app version and hands it to the system installer. A call to install first asks
 * for the storage write permission. Once it is granted, downApk replaces the waiting dialog with a
 * horizontal progress dialog and downloads the file into the public Downloads folder through the
 * xUtils HTTP client. On success it stores the file in uriFile and passes it to installApk, which
 * picks an install intent by Android version. The progressDialog field is shared by the
 * constructor and the download callbacks, and context is cast to Activity or BaseActivity on the
 * install path, so instances must be built from such an activity.
 */
package com.evnetix.cailgou.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.bean.UpdateBean;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownLoadApk {
    private String downLoadUrl;
    /**
     * Created and shown by the constructor as a waiting indicator, then replaced in downApk by a
     * progress dialog that the download callbacks update and dismiss.
     */
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Explains the storage permission before the request goes on; the dialog cannot be cancelled,
     * so the user has to pick one of the two buttons.
     */
    private Rationale mRationale = new Rationale() {
        @Override
        public void showRationale(Context context, Object data, final RequestExecutor executor) {
            //此对话框可以自定义,调用rationale.showRationale时回调
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("下载文件权限");
            builder.setMessage("储存权限用于下载保存新版本文件,是否继续授权？");
            builder.setCancelable(false);
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Lets the pending permission request continue to the system prompt.
                    executor.execute();
                }
            });
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Abandons the pending permission request instead of asking the system.
                    executor.cancel();
                }
            });
            builder.create().show();
        }
    };

    /**
     * Shows the non-cancelable waiting dialog at once, so it stays up through the permission step
     * until downApk dismisses it; like any dialog it must be created on the main thread.
     */
    public DownLoadApk(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("菜乐购");
        progressDialog.setMessage("等待下载...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Takes an Activity because installApk later casts context to Activity and BaseActivity, which
     * would throw ClassCastException for any other Context.
     */
    public static DownLoadApk with(Activity context) {
        return new DownLoadApk(context);
    }

    /**
     * The permission check comes first, and the download starts only from its granted callback.
     */
    public void install(final UpdateBean updateBean) {
        //判断权限
        showDownLoad(updateBean);
    }

    /**
     * Set when a download succeeds; it stays null until then and keeps its old value after a
     * failed download.
     */
    public File uriFile;

    public File getUriFile() {
        return uriFile;
    }

    public void setUriFile(File uriFile) {
        this.uriFile = uriFile;
    }

    /**
     * 监听app权限
     */
    private void showDownLoad(final UpdateBean updateBean) {
        // Requests the runtime storage write permission. A grant starts the download. A refusal
        // shows a dialog whose only button calls this method again, so the user is asked again
        // until the permission is granted.
        AndPermission.with(context)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale(mRationale)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        /**
                         * 安装的时候在版本8以上需要打开安装未知应用权限,直接下载不需要
                         */
                        downApk(updateBean);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("下载文件权限");
                        builder.setMessage("新版本下载必须权限，拒绝将无法使用下载任务下载新版本," +
                                "请到应用市场或者官网下载最新版本,获取同意下载权限继续下载");
                        builder.setCancelable(false);
                        builder.setPositiveButton("获取权限并下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDownLoad(updateBean);
                            }
                        });
                        builder.create().show();
                    }
                }).start();
    }

    /**
     * 根据文件后缀获取MIME类型
     */
    public String getMIMEType(File file) {
        //获取文件名
        String filename = file.getName();
        //获取文件格式后缀
        String suffixes = filename.substring(filename.lastIndexOf(".") + 1, filename.length())
                .toLowerCase();
        // The extension is everything after the last dot, lower-cased, so app.APK gives apk; for a
        // name with no dot lastIndexOf returns -1, so the whole name is looked up, and an unknown
        // extension yields null.
        return MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(suffixes);
    }

    /**
     * 下载更新Apk
     */
    private void downApk(final UpdateBean updateBean) {
        // The waiting dialog is dropped and a new one is built because the horizontal style and
        // the maximum have to be set before a ProgressDialog is shown.
        progressDialog.dismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("菜乐购");
        progressDialog.setMessage("商户端正在下载中...");
        progressDialog.setCancelable(false);
        // The maximum is fileSize while onLoading reports bytes received, so the bar fills
        // correctly only when fileSize is given in bytes.
        progressDialog.setMax((int) updateBean.fileSize);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        String fileName;
        this.downLoadUrl = updateBean.url;
        // Auto resume lets the xUtils client continue a partial file found at the same save path.
        RequestParams params = new RequestParams(this.downLoadUrl);
        // 设置断点续传
        params.setAutoResume(true);
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/";

        // The name is built from the current time down to the second, so a download started in a
        // different second gets its own file in Downloads.
        fileName = TimeUtils.getTime(System.currentTimeMillis(), new SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss")) + ".apk";
        params.setSaveFilePath(filePath + fileName);
        // The request runs asynchronously; the callbacks below update and close the dialog and
        // then start installation.
        x.http()
                .get(params, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // current is the number of bytes received so far.
                        progressDialog.setProgress((int) current);
                    }

                    @Override
                    public void onSuccess(File result) {
                        LogUtil.i("下载最新版本成功后的File:" + result);
                        progressDialog.dismiss();
                        // Stored before installing so the file can be read back later through
                        // getUriFile.
                        setUriFile(result);
                        //安装APP
                        installApk(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtil.e("下载最新版本失败", ex);
                        progressDialog.dismiss();
                        // On failure only a toast is shown; nothing is installed and uriFile is
                        // left unchanged.
                        Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    private void installApk(File uriFile) {
        /**
         * android 8以上必须打开安装未知应用权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /**
             * 判断是否有被授予未知安装应用权限，没有就开启让用户授权
             */
            if (!context.getPackageManager()
                    .canRequestPackageInstalls()) {
                // Without the grant the user is sent to this app's entry on the unknown-sources
                // settings screen, and nothing is installed by this call; the result comes back to
                // the activity with request code 10086.
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        packageURI);
                intent.putExtra("uriFile", uriFile);
                ((Activity) context).startActivityForResult(intent, 10086);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority must match the FileProvider declared in the manifest, and the file
                // must lie under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri apkFileUri = FileProvider.getUriForFile(context.getApplicationContext(),
                        "com.evnetix.cailgou.fileProvider",
                        uriFile);
                // This MIME type routes the intent to the system package installer.
                intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
                //授予目标应用临时读写权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // NEW_TASK is required because the intent is started from the base context rather
                // than from the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((BaseActivity) context).getBaseContext()
                        .startActivity(intent);
            }
        } else {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                Uri contentUri = FileProvider.getUriForFile(context, "com.evnetix.cailgou.fileProvider",
                        uriFile);

                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                //给目标应用一个临时授权
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                // If the file is missing, the intent is left without data or type.
                if (uriFile.exists()) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // For files named by downApk the extension is apk.
                    String type = getMIMEType(uriFile);
                    // 调用系统安装
                    i.setDataAndType(Uri.fromFile(uriFile), type);
                }

            } else {
                i.setDataAndType(Uri.parse("file://" + uriFile.getPath()
                                .toString()),
                        "application/vnd.android.package-archive");
            }

            try {
                // Any failure to start the installer, such as no activity able to handle the
                // intent, is caught and reported with a toast through BaseActivity.
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                ((BaseActivity) context).toast("没有找到打开此类文件的程序:请手动安装或者重新下载");
            }
        }
    }

    /**
     * 安装未知应用权限 Android 8.0
     */
    private void installApp8(File uriFile) {
        // Requests the unknown-sources grant through the permission library's install request,
        // using its own rationale dialog. Once granted, it opens the installer through a
        // FileProvider URI. On refusal it shows a dialog whose only button runs this method again.
        AndPermission.with(context)
                .install()
                .file(uriFile)
                .rationale(new Rationale<File>() {
                    @Override
                    public void showRationale(Context context, File data, final RequestExecutor executor) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("安装未知应用权限");
                        builder.setMessage("安装未知应用权限用于安装已下载的未知应用");
                        builder.setCancelable(false);
                        builder.setPositiveButton("去同意", new DialogInterface.OnClickListener() {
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
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                        Uri apkFileUri = FileProvider.getUriForFile(context.getApplicationContext(),
                                "com.evnetix.cailgou.fileProvider",
                                uriFile);
                        intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
                        //授予目标应用临时读写权限
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ((BaseActivity) context).getBaseContext()
                                .startActivity(intent);
                    }
                })
                .onDenied(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("安装未知应用权限");
                        builder.setMessage("当前系统不允许安装未知来源应用，请同意安装未知应用权限来安装已下载的最新版本");
                        builder.setCancelable(false);
                        builder.setPositiveButton("获取权限并安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                installApp8(uriFile);
                            }
                        });
                        builder.create().show();
                    }
                })
                .start();
    }
}
