package com.evnetix.cailgou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetix.cailgou.static_class.SystemShared;
import com.evnetix.cailgou.static_class.UserShared;
import com.evnetix.cailgou.stub.Server;
import com.evnetix.cailgou.utils.SharedUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric as Android would: the replacement server on this machine, the app's HTTP
 * clients pointed at it by the JVM proxy setting, the launcher activity, and each activity the app starts.
 */
public final class AppDriver {
    private static Server server;
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public AppDriver() {
        // xUtils drops a click that comes within 300 ms of the last one by the clock, which Robolectric sets back for each test.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppDriver.class.getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
    }

    /** Starts the replacement server once and points the app's addresses at it (http.proxyHost/Port). */
    public static Server server() throws Exception {
        if (server == null) {
            server = Server.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("http.nonProxyHosts", "");
            System.setProperty("https.proxyHost", "127.0.0.1");  // HTTPS (the image upload, the version check) through its CONNECT port
            System.setProperty("https.proxyPort", String.valueOf(server.httpsProxyPort()));
            System.setProperty("javax.net.ssl.trustStore", server.trustStore());
            System.setProperty("javax.net.ssl.trustStorePassword", Server.trustStorePassword());
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, the user allowing the permissions that the app asks for. */
    public Activity launch() throws Exception {
        String[] permissions = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app()).grantPermissions(permissions);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Lets the app run for the given time: its timers on the main looper and its requests on their threads. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the next activity that the app asked for, or returns null. */
    public Activity follow() throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app()).getNextStartedActivity();  // e.g. the dialer or the home screen
        }
        return next == null ? null : start(next);
    }

    /** Runs until the app has started an activity that is on the screen now (or the time is up), and follows it. */
    public Activity runUntilNext(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(200);
            Activity next = follow();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Logs in on the login screen as a returning user (the agreement accepted before) and returns the next screen. */
    public Activity login(String account, String password) throws Exception {
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, SystemShared.LOGIN_FIRST, "N");
        Activity login = start(new Intent(app(), LoginNewActivity.class));
        return login(login, account, password);
    }

    public Activity login(Activity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.iv_next).performClick();
        return runUntilNext(8000);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void shot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        shot(root, file);
    }

    /** Draws a window as it is laid out into a PNG file. */
    public static void shot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
