/*
 * Asks a version service whether a newer build exists and, if so, offers to download and install
 * the APK. showDialogUpdate posts the client type and the current API path, then parses the reply
 * into UpdateBean. It may overwrite HttpUrl.URL_PATH with a domain from the reply, then compares
 * the nested data's versionCode with the installed one. A forced update shows a dialog that cannot
 * be cancelled; an optional one shows a two-button dialog whose dismissal moves on to the login or
 * main screen. goDownLoad shares the static progressDialog with its download callbacks, saves
 * under a timestamped name, and launches the system installer when the download finishes.
 */
package com.evnetix.cailgou.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.evnetix.cailgou.LoginNewActivity;
import com.evnetix.cailgou.activity.main.MainActivity;
import com.evnetix.cailgou.bean.UpdateBean;
import com.evnetix.cailgou.http.HttpUrl;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.PackageUtils;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;
import com.evnetix.cailgou.utils.SizeConverter;
import com.evnetix.cailgou.utils.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * XUtil数据版本检查更新
 */
public class UpdateUtils {

    /**
     * Shared by goDownLoad and its callbacks; each goDownLoad call replaces it with a new dialog.
     */
    static ProgressDialog progressDialog;

    public static void showDialogUpdate(final Activity activity) {
        RequestParams params = new RequestParams("https://version.app-host.example/api/versionsPlus");
        params.addBodyParameter("appClientsType", "servicer");
        params.addBodyParameter("reqUrl", HttpUrl.getInstance().PATH);
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String s) {
                MLog.e(s);
                UpdateBean updateBean = JsonUtils.parseJson(s, UpdateBean.class);
                // The domain is read from the outer object before updateBean is reassigned to its
                // nested data. A null or empty domain leaves URL_PATH unchanged, because
                // TextUtils.isEmpty treats null as empty.
                if (!TextUtils.isEmpty(updateBean.productDetailDomain)) {
                    HttpUrl.URL_PATH = updateBean.productDetailDomain;
                }
                updateBean = updateBean.data;
                // Only a strictly higher versionCode shows a dialog; for example, server 12
                // against installed 12 ends here with no UI.
                if (updateBean.versionCode > PackageUtils.getAppVersionCode(activity)) {
                    // Only the value 1 means forced; any other value, including 0, takes the
                    // optional branch.
                    if (updateBean.forceUpdate == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("强制更新:" + "最新时间 (" + TimeUtils.getTime(updateBean.updateTime) + ")");
                        builder.setMessage("本次版本:" + updateBean.versionCode + "\n" + "文件大小:" + SizeConverter.BTrim.convert(updateBean.fileSize) + "\n" + updateBean.updateMsg);
                        // Back presses cannot close this dialog, so the update button, which
                        // starts the download, is the only way forward.
                        builder.setCancelable(false);
                        // Copied into a final local because the anonymous listener can only
                        // capture effectively final variables, and updateBean was reassigned
                        // above.
                        final UpdateBean finalUpdateBean = updateBean;
                        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                goDownLoad(finalUpdateBean, activity);
                            }
                        });
                        builder.create().show();
                    } else {
                        final UpdateBean finalUpdateBean = updateBean;
                        // Unlike the forced dialog, which shows versionCode, this message shows
                        // versionName.
                        Dialog dialog = DialogUtils.twoDialog(activity, "更新提示:" + "最新时间 (" + TimeUtils.getTime(updateBean.updateTime) + ")",
                                "本次版本:" + updateBean.versionName + "\n" + "文件大小:" + SizeConverter.BTrim.convert(updateBean.fileSize) + "\n" + updateBean
                                        .updateMsg, "更新", "跳过本次", new DialogUtils.ButtomCallBack() {
                                    // Empty, so choosing this button does nothing itself; any
                                    // navigation comes from the dismiss listener below.
                                    @Override
                                    public void right() {

                                    }

                                    @Override
                                    public void left() {
                                        goDownLoad(finalUpdateBean, activity);
                                    }

                                    @Override
                                    public void min() {

                                    }
                                });
                        // Only the optional dialog gets this listener, and it always finishes the
                        // activity. Despite the names, mobile holds the stored user id and id
                        // holds the token. If either is empty, the user goes to LoginNewActivity;
                        // otherwise to MainActivity.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                String mobile = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID,
                                        "");
                                String id = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN,
                                        "");
                                if (ProveUtil.isTextEmpty(mobile) || ProveUtil.isTextEmpty(id)) {
                                    Intent intent = new Intent(activity, LoginNewActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    Intent intent = new Intent(activity, MainActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                            }
                        });
                    }
                }
            }

            // A failed version check shows nothing, and the caller stays on its current screen.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }

    /**
     * Progress max and progress values are both raw byte counts cast to int, so the bar fills as
     * the bytes received approach fileSize. The dialog cannot be cancelled, so it stays up until
     * the error path dismisses it.
     */
    public static void goDownLoad(final UpdateBean finalUpdateBean, final Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("商户端下载最新APK");
        progressDialog.setMessage("商户端正在下载中...");
        progressDialog.setCancelable(false);
        progressDialog.setMax((int) finalUpdateBean.fileSize);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        RequestParams requestParams = new RequestParams(finalUpdateBean.url);
        requestParams.setAutoResume(true);
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        // Second-level timestamp names, following the pattern yyyy_MM_dd_HH_mm_ss.apk, keep
        // downloads started in different seconds from overwriting each other.
        final String trueName = TimeUtils.getTime(System.currentTimeMillis(), format);
        final String savePath = Environment.getExternalStorageDirectory() + "/download/" + trueName + ".apk";
        requestParams.setSaveFilePath(savePath);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File file) {
                // The progress dialog stays showing with the save path, so the user can still
                // install manually if no installer opens.
                progressDialog.setMessage("下载已完成请确认安装,如果没有弹出自动安装,则请到:\n" + savePath + " 手动安装");
                // Below API 23 a fixed APK MIME type is used. From 23 on, the type comes from
                // getMIMEType, and a missing file or a missing handler is handled.
                if (Build.VERSION.SDK_INT < 23) {
                    Intent intents = new Intent();
                    intents.setAction("android.intent.action.VIEW");
                    intents.addCategory("android.intent.category.DEFAULT");
                    intents.setType("application/vnd.android.package-archive");
                    intents.setData(Uri.fromFile(file));
                    // setDataAndType sets both fields together, replacing the effect of the
                    // separate setType and setData calls above.
                    intents.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intents);
                } else {
                    // A missing file returns silently, leaving the dialog showing the path
                    // message.
                    if (!file.exists()) {
                        return;
                    }
                    /* 调用系统安装程序安装 */
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    String type = getMIMEType(file);
                    intent.setDataAndType(Uri.fromFile(file), type);
                    // startActivity throws when no activity handles the intent; that case is
                    // caught and shown as a toast instead of crashing.
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The null and isShowing check avoids dismissing a dialog that is absent or
                // already closed; only this error path closes it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(activity, "下载失败,请检查网络或存储后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // current is the number of bytes received so far, on the same scale as the max set
                // from fileSize.
                progressDialog.setProgress((int) current);
            }
        });
    }

    /**
     * Takes the text after the last dot and lowercases it, so "update.APK" gives "apk". A name
     * without a dot makes lastIndexOf return -1, so the whole name is looked up. The result is
     * whatever MimeTypeMap knows for that extension, or null if it knows none.
     */
    public static String getMIMEType(File f) {
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        /* 依扩展名的类型决定MimeType */
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

}
