/*
 * Application logic that Tinker runs in place of a normal Application subclass. Its static block
 * sets the global pull-to-refresh defaults when the class loads. onCreate first stores the
 * delegate and its Application in static fields. It then starts the WebView, notification,
 * database, push, image, crash/patch, HTTP and WeChat services in a fixed order. It also loads the
 * saved session values into public fields, which other code reads through getContext().
 */
package com.evnetix.cailgou.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.evnetix.cailgou.BuildConfig;
import com.evnetix.cailgou.R;
import com.evnetix.cailgou.jpush.NotificationUtils;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.staticclass.DatabaseClass;
import com.evnetix.cailgou.utils.DynamicTimeFormat;
import com.evnetix.cailgou.utils.PackageUtils;
import com.evnetix.cailgou.utils.SharedUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpHeaders;

import java.util.UUID;

import org.xutils.DbManager;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SampleApplicationLike extends DefaultApplicationLike {

    public static final String TAG = "Tinker.SampleApplicationLike";
    /**
     * Created in regToWx during onCreate, so it is null before that.
     */
    public IWXAPI api;      //微信api

    /**
     * Read once from shared preferences by getSharedData at startup; each is "" when nothing is
     * stored, and this class never reloads them.
     */
    public String uId;
    public String token;
    public String contactMobile;
    public String siteId;  //商店id
    /**
     * Kept in FILE_UUID, a file separate from the user values, and generated only when absent.
     */
    public String deviceId;
    public String oldSystem;  //older screens: the login's old-system flag

    /**
     * Both are set in onCreate and stay null before it; getContext returns this delegate, while
     * getInstance returns the Application.
     */
    private static SampleApplicationLike instance;
    private static Application context;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);//向量图的使用
        //刷新控件的全局默认设置
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                layout.setEnableAutoLoadMore(true);
                layout.setEnableOverScrollDrag(false);
                layout.setEnableOverScrollBounce(true);
                layout.setEnableLoadMoreWhenContentNotFull(true);
                layout.setEnableScrollContentWhenRefreshed(true);
                // The two color resources are passed in order as the primary color and then the
                // accent color.
                layout.setPrimaryColorsId(R.color.color_f5, R.color.color_666);
            }
        });
        //全局默认的刷新头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Each header's last-refresh time is rendered through DynamicTimeFormat, which
                // fills the %s placeholder.
                return new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormat("\u66f4\u65b0\u4e8e %s"));
            }
        });
        //全局默认的加载更多底部
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // With Translate style, the footer moves together with the content as it is
                // pulled.
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    public static SampleApplicationLike getContext() {
        return instance;
    }

    /**
     * Tinker builds this reflectively with these arguments; the constructor only forwards them.
     */
    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static Application getInstance() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These assignments must come first, because every later step and getInstance() use
        // context.
        instance = this;
        context = getApplication();

        // WebView.setDataDirectorySuffix only works before any WebView is used in the process, so
        // this call comes before anything else can create one.
        initWebView();  //android 9.0以上webview防止冲突

        //设置通知channel
        NotificationUtils notificationUtils = new NotificationUtils(context);
        notificationUtils.initChannel();

        // xUtils must be initialised before getDB() or any x.getDb call.
        x.Ext.init(context);
        x.Ext.setDebug(BuildConfig.DEBUG);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);

        AppContext.initContext(context);
        // The older screens load pictures through Universal-Image-Loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        // Fills the session fields, so they hold stored values only after onCreate has run.
        getSharedData();

        initBugly();

        EasyHttp.init(context);
        // Comes after EasyHttp.init because it configures the instance that init prepares.
        setHttp();

        regToWx();
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // you must install multiDex whatever tinker is installed!
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
    }

    /**
     * The delegate is not itself an Application, so registration is forwarded to the real one.
     */
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * 初始化bugly和热修复
     */
    private void initBugly() {
        // All Beta settings here are assigned before Bugly.init at the end of this method, which
        // reads them when it starts.
        Beta.enableHotfix = true; //设置开启热更新功能
        Beta.canAutoDownloadPatch = true; //设置自动下载补丁
        Beta.canAutoPatch = true; //设置自动应用补丁
        Beta.canNotifyUserRestart = true; //设置提示补丁下载成功后，杀进程重启应用的提示
        // A version name containing "dev" or "bate", e.g. "1.4.0-dev", marks the device as a
        // development device.
        if (PackageUtils.getAppVersionName(getApplication()).contains("dev") || PackageUtils.getAppVersionName(getApplication()).contains("bate")) {
            Bugly.setIsDevelopmentDevice(getApplication(), true);  //设置为开发设备
        }
        // The listener below expects the ids update_allLayout and update_cancelBtn in the upgrade
        // layout; it casts their parents' layout params to LinearLayout.LayoutParams.
        Beta.upgradeDialogLayoutId = R.layout.show_update_upgrade_layout;
        Beta.tipsDialogLayoutId = R.layout.show_update_tip_layout;

        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                // 更新布局UILifecycleListener的onCreate方法调用
                LogUtil.d("Application--BUGLY--upgradeDialogLifecycleListener  :onCreate");
                LinearLayout update_allLayout = (LinearLayout) view.findViewById(R.id.update_allLayout);
                TextView update_cancelBtn = (TextView) view.findViewById(R.id.update_cancelBtn);
                LinearLayout.LayoutParams alpc = (LinearLayout.LayoutParams) update_allLayout.getLayoutParams();
                // Dialog width is 85% of screen width, e.g. 1080 px gives 918 px.
                alpc.width = (int) (DensityUtil.getScreenWidth() * 0.85);
                update_allLayout.setLayoutParams(alpc);
                // 通过返回的UpgradeInfo获取更新信息
                UpgradeInfo upGradeInfo = Beta.getUpgradeInfo();
                // When upgradeType is 2, the cancel button is removed, so the dialog offers no way
                // to dismiss it.
                if (upGradeInfo.upgradeType == 2) {
                    update_cancelBtn.setVisibility(View.GONE);
                }
            }

            // This and the remaining lifecycle callbacks only log.
            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                // 更新布局UILifecycleListener的onStart方法调用
                LogUtil.d("Application--BUGLY--upgradeDialogLifecycleListener  :onStart");
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                // 更新布局UILifecycleListener的onResume方法调用
                LogUtil.d("Application--BUGLY--upgradeDialogLifecycleListener  :onResume");

            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                // 更新布局UILifecycleListener的onPause方法调用
                LogUtil.d("Application--BUGLY--upgradeDialogLifecycleListener  :onPause");
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                // 更新布局UILifecycleListener的onStop方法调用
                LogUtil.d("Application--BUGLY--upgradeDialogLifecycleListener  :onStop");

            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                // 更新布局UILifecycleListener的onDestroy方法调用
                LogUtil.d("Application--BUGLY--upgradeDialogLifecycleListener  :onDestory");
            }
        };
        // Third argument false turns off Bugly's debug logging.
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
    }

    private void getSharedData() {
        uId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        token = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, "");
        siteId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, "");
        contactMobile = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");

        String uuid = SharedUtil.readStringMethod(UserShared.FILE_UUID, UserShared.DEVICE_ID, "");
        // A new random UUID is written only when none is stored. The value is then read back, so
        // deviceId is the same across launches.
        if (TextUtils.isEmpty(uuid)) {
            SharedUtil.writeStringMethod(UserShared.FILE_UUID, UserShared.DEVICE_ID, UUID.randomUUID().toString());
        }
        deviceId = SharedUtil.readStringMethod(UserShared.FILE_UUID, UserShared.DEVICE_ID, "");
        oldSystem = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.OLD_SYSTEM, "");
    }

    /**
     * The older screens' local cart (xUtils database).
     */
    public DbManager getDB() throws DbException {
        // Builds a new DaoConfig on each call and opens the database named DB_NAME; throws
        // DbException if it can't be opened.
        return x.getDb(new DbManager.DaoConfig().setDbName(DatabaseClass.DB_NAME));
    }

    public void toast(String s) {
        // Uses the application context with a short duration; Toast.makeText needs a thread with a
        // Looper, normally the main thread.
        Toast.makeText(getApplication(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * 网络请求初始化
     */
    private void setHttp() {
        HttpHeaders headers = new HttpHeaders();
        // This header goes on every request through addCommonHeaders below.
        headers.put("app", "MCH");
        // Up to 3 retries; going by the comments below, the waits would be 500, 1000 and 1500 ms.
        EasyHttp.getInstance().setBaseUrl(AppConfig.BASE_NET_URL)
                .debug("(L:EasyHttp ", BuildConfig.DEBUG)
                .setRetryCount(3)//默认网络不好自动重试3次
                .setRetryDelay(500)//每次延时500ms重试
                .setRetryIncreaseDelay(500)//每次延时叠加500ms
                .addCommonHeaders(headers);//设置全局公共头
    }

    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, null);
        // registerApp runs each time a broadcast with this action arrives; the receiver reads the
        // api field at that moment.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(AppConfig.WX_APPID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * android 9.0以上webview防止冲突
     */
    private void initWebView() {
        // API 28 is Android 9. Only processes whose name differs from the main package name get a
        // suffix, which gives each of them its own WebView data directory.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName(context);
            if (!"com.evnetix.cailgou".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Matches this process's pid against the running processes. Returns null when context is null,
     * when no entry matches, or when the lookup throws.
     */
    private static String getProcessName(Context context) {
        if (context == null) return null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
