/*
 * Drives the personal settings screen. It shows the app version and the size of four local cache
 * directories, clears those directories, checks the server for a newer APK and downloads it, and
 * logs the user out. File sizing and deletion run on plain background threads and report back
 * through a main-thread Handler using message codes 0 (size ready) and 1 (clear finished). Both
 * confirmation dialogs report to this activity through the two-button callback, identified by the
 * tag each dialog was given. The cached size lives in a volatile field that a worker thread writes
 * and the UI thread reads.
 */
package com.evnetix.cailgou.activity.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.LoginNewActivity;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.ui.activity.person.AgreementActivity;
import com.evnetix.cailgou.dialog.DialogNoticeTwoButton;
import com.evnetix.cailgou.bean.CommodityBean;
import com.evnetix.cailgou.bean.UpdateBean;
import com.evnetix.cailgou.weight.headview.HeadClick;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.evnetix.cailgou.weight.headview.HeadViewClickCallback;
import com.evnetix.cailgou.staticclass.StaticFileName;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.utils.DialogUtils;
import com.evnetix.cailgou.utils.JsonUtils;
import com.evnetix.cailgou.utils.PackageUtils;
import com.evnetix.cailgou.utils.SizeConverter;
import com.evnetix.cailgou.utils.TimeUtils;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.util.FileUtil;
import com.nortalin.sdk.util.InfoUtil;
import com.nortalin.sdk.util.MathUtil;
import com.evnetix.cailgou.utils.ProveUtil;
import com.evnetix.cailgou.utils.SharedUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 设置
 */
public class SetActivity extends BaseActivity implements DialogNoticeTwoButton.DialogTwobuttonCallback{
	private Context context;
	@Bind(R.id.activity_user_set_titlebar)
	HeadView headView;
	@Bind(R.id.activity_user_set_cachelay)
	LinearLayout clearchach;//清除缓存
	@Bind(R.id.activity_user_set_aboutmelay)
	LinearLayout about;//关于我们
	@Bind(R.id.activity_user_set_feedbacklay)
	LinearLayout feedback;//意见反馈
	@Bind(R.id.activity_user_set_agreementlay)
	LinearLayout agremment;//平台协议
	@Bind(R.id.activity_user_set_version)
	TextView version;
	
	@Bind(R.id.activity_user_set_cache)
	TextView cache;
	
	private DialogNoticeTwoButton dialogClearCache;//清除缓存对话框
	/**
	 * These constants are the tags given to the two dialogs. The dialog callbacks receive them
	 * back as flag, and the switches there branch on them.
	 */
	private final int DIALOG_CLEAR_CACHE=1;
	private final int DIALOG_EXITE_LOGIN=2;
	private DialogNoticeTwoButton dialogexitelogin;
	private MyHandler myHandler;
	/**
	 * Total bytes across the four cache directories. It stays 0 until the first background sizing
	 * run finishes.
	 */
	private volatile long totlecache=0;

	/**
	 * Created fresh by each goDownLoad call and updated from the download callbacks.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before initViewMethod runs, because getCacheMethod's worker
		// thread posts to it. It is built on the main thread, so its messages are handled there.
		myHandler = new MyHandler(this);
		context=this;
		setContentView(R.layout.activity_user_set);
		// Binding needs the content view already set, and initViewMethod uses the bound fields
		// right after it.
		ButterKnife.bind(this);
		initViewMethod();
		
	}
	/**
	 * 初始化视图
	 */
	private void initViewMethod(){
		// The title bar's left back action only closes this screen.
		this.headView.setBack(HeadView.LEFT_BACK,getString(R.string.set_title),new HeadViewClickCallback() {
			@Override
			public void onClickBack(HeadClick position) {
				finish();
			}
		});
		// The version label is the localized prefix followed by InfoUtil.getVersionName().
		version.setText(getResources().getString(R.string.set_current_version)+InfoUtil.getVersionName());
		getCacheMethod();
		// The cache dialog gets explicit cancel and OK texts. The logout dialog gets only a tag
		// and message, so it shows whatever button texts DialogNoticeTwoButton uses by default.
		dialogClearCache=new DialogNoticeTwoButton(this);
		dialogClearCache.setCancleText(getString(R.string.dialog_cancle));
		dialogClearCache.setEnsureText(getString(R.string.dialog_ok));
		dialogClearCache.setTag(DIALOG_CLEAR_CACHE);
		dialogClearCache.setContentText(getString(R.string.activity_set_cache_clearnotice));
		dialogClearCache.setDialogTwobuttonCallback(this);
		
		dialogexitelogin=new DialogNoticeTwoButton(this);
		dialogexitelogin.setTag(DIALOG_EXITE_LOGIN);
		dialogexitelogin.setContentText(getString(R.string.activity_set_cache_exiteotice));
		dialogexitelogin.setDialogTwobuttonCallback(this);
	}
	/**
	 * 获取缓存文件
	 */
	private void getCacheMethod() {
		// Runs the directory sizing off the UI thread. It sums the sizes of the image, download,
		// error and log directories and stores the total before sending message 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				long total=0;
				total += FileUtil.getTotalSizeOfFilesInDir(FileUtil.creatRootLogFile(StaticFileName.IMAGE_DIR));
				total +=  FileUtil.getTotalSizeOfFilesInDir(FileUtil.creatRootLogFile(StaticFileName.DOWNLOAD_DIR));
				total +=  FileUtil.getTotalSizeOfFilesInDir(FileUtil.creatRootLogFile(StaticFileName.ERROR_DIR));
				total +=  FileUtil.getTotalSizeOfFilesInDir(FileUtil.creatRootLogFile(StaticFileName.LOG_DIR));
				totlecache=total;
				// The total is stored before the message is sent, so the handler's what==0 case
				// reads the fresh value.
				myHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	/**
	 * 清空缓存
	 */
	private void clearCacheMethod(){
		// loading comes from BaseActivity. It stays up until the handler's what==1 case dismisses
		// it.
		if (!loading.isShowing()) {
			loading.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtil.deleteAllData(FileUtil.creatRootLogFile(StaticFileName.IMAGE_DIR));
				FileUtil.deleteAllData(FileUtil.creatRootLogFile(StaticFileName.DOWNLOAD_DIR));
				FileUtil.deleteAllData(FileUtil.creatRootLogFile(StaticFileName.ERROR_DIR));
				FileUtil.deleteAllData(FileUtil.creatRootLogFile(StaticFileName.LOG_DIR));
				// Message 1 makes the handler show a toast and measure the cache again, which
				// resets the displayed size.
				myHandler.sendEmptyMessage(1);
			}
		}).start();
	}
	@OnClick({
		R.id.activity_user_set_exite,
		R.id.activity_user_set_update,
		R.id.activity_user_set_cachelay,
		R.id.activity_user_set_aboutmelay,
		R.id.activity_user_set_feedbacklay,
		R.id.activity_user_set_agreementlay
		})
	public void  onClickMethod(View view){
		// The click is dropped when ProveUtil.isFastClick() returns true. This runs on top of the
		// binder's own debouncing.
		if (ProveUtil.isFastClick()) {
			return;
		} else {
			switch (view.getId()) {
				case R.id.activity_user_set_update://检查更新
					getUpdateVersin();
					break;
				case R.id.activity_user_set_cachelay://清空缓存
					// A zero total, including the case before the first sizing thread finishes,
					// shows the "cache empty" toast instead of the confirmation dialog.
					if (totlecache>0) {
						if (!dialogClearCache.isShowing()) {
							dialogClearCache.show();
						}
					}else{
						Toast.makeText(context, getString(R.string.activity_set_cache_null), Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.activity_user_set_aboutmelay://关于我们
					Intent intent01=new Intent(this,AboutUsActivity.class);
					startActivity(intent01);
					break;
				case R.id.activity_user_set_feedbacklay://意见反馈
					Intent intent02=new Intent(this,FeedbackActivity.class);
					startActivity(intent02);
					break;
				case R.id.activity_user_set_agreementlay://平台协议
					Intent intent03=new Intent(this,AgreementActivity.class);
					startActivity(intent03);
					break;
				case R.id.activity_user_set_exite://退出登录
					if (!dialogexitelogin.isShowing()) {
						dialogexitelogin.show();
					}
					break;
			}
		}
	}

	/**
	 * 获取更新版本
	 */
	private void getUpdateVersin(){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("appClientsType","servicer");
		// The request asks the versions endpoint for the "servicer" client type. On failure the
		// error callback only shows a toast.
		getNetData("/api/common/versionsPlus", paramsMap, new MyRequestCallBack() {
			@Override
			public void error(String msg) {
				toast("网络请求错误,请稍后重试");
			}

			@Override
			public void succeed(String data) {
				final UpdateBean updateBean = JsonUtils.parseJson(data, UpdateBean.class);
				UpdateBean  bean = updateBean.data;
				// An update is offered only when the server's versionCode is strictly greater than
				// the installed one. For example, 12 against 11 offers it, and 11 against 11 shows
				// the "already latest" toast.
				if(bean.versionCode>PackageUtils.getAppVersionCode(mActivity)){
					// A forceUpdate of 1 builds a dialog that cannot be dismissed and has only an
					// update button. Any other value uses a two-button dialog where the second
					// button skips.
					if(bean.forceUpdate == 1){
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
						builder.setTitle("强制更新:最新时间 ("+ TimeUtils.getTime(bean.updateTime)+")");
						builder.setMessage("本次版本:"+bean.versionCode+"\n文件大小:"+ SizeConverter.BTrim.convert(bean.fileSize)+"\n"+bean.updateMsg);
						builder.setCancelable(false);
						final UpdateBean finalBean = bean;
						builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								goDownLoad(finalBean);
							}
						}).create().show();
					}else{
						final UpdateBean finalBean = bean;
						// In this dialog the left button downloads. The right and min callbacks do
						// nothing, which closes the prompt without updating.
						DialogUtils.twoDialog(mActivity,"更新提示:最新时间 ("+ TimeUtils.getTime(bean.updateTime)+")","本次版本:"+bean.versionName+"\n文件大小:"+ SizeConverter.BTrim.convert(bean.fileSize)+"\n"+bean.updateMsg,"更新","跳过本次",new DialogUtils.ButtomCallBack(){
							@Override
							public void left() {
								goDownLoad(finalBean);
							}
							@Override
							public void right() {
							}
							@Override
							public void min() {
							}
						});
					}
				}else{
					toast("已经是最新版本拉！");
				}
			}
		});
	}

	/**
	 * 更新文件下载
	 * @param updateBean 下载更新
	 */
	private void goDownLoad(UpdateBean updateBean){
		// The bar's maximum is the server-reported file size, so onLoading's byte counts map
		// straight onto it.
		progressDialog=new ProgressDialog(mActivity);
		progressDialog.setTitle("商户端下载最新APK");
		progressDialog.setMessage("商户端正在下载中...");
		progressDialog.setCancelable(false);
		progressDialog.setMax((int) updateBean.fileSize);//设置总大小
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		RequestParams params =new RequestParams(updateBean.url);
		// Auto-resume lets xUtils continue a partial download into the same save path.
		params.setAutoResume(true);//开启断点续传
		// The file name is the current time formatted as yyyy_MM_dd_HH_mm_ss plus ".apk", so each
		// attempt gets a new name to the second. It sits under download on external storage.
		final String yyyy_mm_dd_hh_mm_ss = Environment.getExternalStorageDirectory() + "/download/"+ TimeUtils.getTime(System.currentTimeMillis(),new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")) + ".apk";
		params.setSaveFilePath(yyyy_mm_dd_hh_mm_ss);//下载到指定目录名字
		x.http().get(params, new Callback.ProgressCallback<File>() {

			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {

			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// current is the number of bytes received so far, and it is set straight as the
				// progress against the fileSize maximum.
				progressDialog.setProgress((int) current);
			}

			@Override
			public void onSuccess(File result) {
				// The dialog stays open with the saved path, so the user can install by hand if no
				// installer appears.
				progressDialog.setMessage("下载已完成请确认安装,如果没有弹出自动安装,则请到:\n"+yyyy_mm_dd_hh_mm_ss+" 手动安装");
				// Below API 23 the installer intent is sent unconditionally. The final
				// setDataAndType sets both the URI and the APK MIME type, replacing the earlier
				// separate calls.
				if (Build.VERSION.SDK_INT < 23) {
					Intent intents = new Intent();
					intents.setAction(Intent.ACTION_VIEW);
					intents.addCategory(Intent.CATEGORY_DEFAULT);

					intents.setType("application/vnd.android.package-archive");
					intents.setData(Uri.fromFile(result));
					intents.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
					intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intents);
				} else if (result.exists()) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);

					// 获取到apk在手机的存储路径
					File file = result;
					String type = getMIMEType(file);
					intent.setDataAndType(Uri.fromFile(file), type);
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						toast("没有找到打开此类文件的程序");
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On failure the progress dialog is dismissed if it is still showing. The partial
				// file is left at its path.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				toast("下载失败,请稍后重试");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	/**
	 * Takes the text after the last dot, lowercased, and looks it up in MimeTypeMap. "x.APK"
	 * yields "apk". A name with no dot uses the whole name, since lastIndexOf returns -1. Unknown
	 * extensions give null.
	 */
	public String getMIMEType(File file) {
		String type = "";
		String name = file.getName();
		/* 取得扩展名 */
		String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
		type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
		return type;
	}

	@Override
	public void onCancleDialogTwobutton(int flag) {
		// Cancel only dismisses the dialog whose tag came back and changes no state.
		switch (flag) {
			case DIALOG_CLEAR_CACHE:
				if (dialogClearCache.isShowing()) {
					dialogClearCache.dismiss();
				}
				break;
			case DIALOG_EXITE_LOGIN:
				if (dialogexitelogin.isShowing()) {
					dialogexitelogin.dismiss();
				}
				break;
		}
	}
	@Override
	public void onEnsureDialogTwobutton(int flag) {
		switch (flag) {
			case DIALOG_CLEAR_CACHE:
				// Clearing starts on its worker thread before the dialog closes. The result
				// arrives later as handler message 1.
				clearCacheMethod();
				if (dialogClearCache.isShowing()) {
					dialogClearCache.dismiss();
				}
				break;
			case DIALOG_EXITE_LOGIN:
				try {
					// Deletes all stored CommodityBean rows. A DbException is printed and the
					// logout continues anyway.
					app.getDB().delete(CommodityBean.class);
				}
					catch (DbException e) {
					e.printStackTrace();}
				if(dialogexitelogin.isShowing()){
					dialogexitelogin.dismiss();
				}
				// Removes the token and user id from the user preferences file, so the login state
				// is gone before the login screen opens.
				SharedUtil.removeSharedMethod(UserShared.FILE_NAME,UserShared.USER_TOKEN);
				SharedUtil.removeSharedMethod(UserShared.FILE_NAME,UserShared.USER_ID);
				// Sends an Intent with the action "finish" for any registered receivers. This
				// activity does not call finish() itself here.
				sendBroadcast(new Intent("finish"));
				Intent intent=new Intent(this,LoginNewActivity.class);
				startActivity(intent);
			break;
		}
	}
	/**
	 * Applies results from the worker threads on the main thread. It keeps both a SoftReference
	 * and a strong reference to the activity, and rebuilds the soft one from the strong one if the
	 * field is null.
	 */
	private class MyHandler extends Handler {
		private SoftReference<SetActivity> mActivity;
		private SetActivity activitySet;
		public MyHandler(SetActivity activities) {
			this.activitySet = activities;
			this.mActivity=new SoftReference<SetActivity>(activities);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (this.mActivity == null) {
				this.mActivity = new SoftReference<SetActivity>(activitySet);
			}
			SetActivity activity = this.mActivity.get();
			if (activity != null) {
				switch (msg.what) {
					case 0:
						// Converts bytes to megabytes by dividing by 1024 twice. For example,
						// 5,242,880 bytes gives 5.0, which MathUtil.saveFloatPointMethod formats
						// to 2 places before "M" is appended.
						activity.cache.setText(MathUtil.saveFloatPointMethod(new BigDecimal(((float)activity.totlecache/1024.0f)/1024.0f).toString(), 2, true)+"M");
						break;
					case 1:
						if (activity.loading.isShowing()) {
							activity.loading.dismiss();
						}
						Toast.makeText(context, activity.getString(R.string.activity_set_cache_clearsucced), Toast.LENGTH_SHORT).show();
						// Measures the directories again after clearing, so the label shows the
						// new size once message 0 arrives.
						activity.getCacheMethod();
						break;
				}
			}
		}
	}

}
