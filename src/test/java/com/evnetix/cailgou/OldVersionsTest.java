/*
 * Robolectric tests that drive the app against a test server started once per class and check
 * three things the older screens rely on. The first is a BaseActivity subclass that runs its own
 * hooks and fetches data with getNetData. The second is XGlideUitl.loadImage refusing a bad
 * address and loading a good one. The third is the order and content of the callbacks
 * HttpClientHelp reports. Asynchronous results are awaited by running the app in 100 ms steps a
 * bounded number of times, then asserted.
 */
package com.evnetix.cailgou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.cailgou.base.BaseActivity;
import com.evnetix.cailgou.http.HttpClientHelp;
import com.evnetix.cailgou.http.MyRequestCallBack;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * What the older versions' screens stand on: the base classes' older contract, the image loader and the
 * older API client.
 */
@RunWith(RobolectricTestRunner.class)
public class OldVersionsTest {
    /**
     * Starts the server once, before any test in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.server();
    }

    /** An activity written as the older screens are: its own onCreate, initView() and addListener(). */
    public static class OldScreen extends BaseActivity {
        /**
         * Count how often each hook ran; activity keeps what mActivity held when initView ran, to
         * check it points at this screen.
         */
        int initViews, listeners;
        Object activity;

        /**
         * Calls initView itself after setting the layout; the test expects initViews to be exactly
         * 1, which holds only if the base onCreate does not call initView as well.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_start);
            initView();
        }

        /**
         * Calls super first so the base class's own setup runs before the count and the mActivity
         * capture.
         */
        @Override
        protected void initView() {
            super.initView();
            initViews++;
            activity = mActivity;
        }

        @Override
        protected void addListener() {
            listeners++;
        }
    }

    @Test
    public void anOlderScreenRunsItsOwnHooksAndGetsDataThroughGetNetData() throws Exception {
        new AppDriver().login("13800000000", "123456");
        OldScreen screen = Robolectric.buildActivity(OldScreen.class).setup().get();
        assertEquals(1, screen.initViews);
        assertEquals(0, screen.listeners);  // the base leaves addListener to the older screen
        assertSame(screen, screen.activity);

        List<String> answers = new ArrayList<>();
        // answers is a list so the anonymous callback can hand back the raw success string through
        // an effectively final local.
        screen.getNetData("/api/app/merchant/mchinfo/findMchInfoIntegral", new HashMap<>(), new MyRequestCallBack() {
            @Override
            public void succeed(String successString) {
                answers.add(successString);
            }
        }, false);
        // Waits up to 50 steps of 100 ms; if no answer comes, answers.get(0) below fails with an
        // index error instead of a timeout message.
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            AppDriver.run(100);
        }
        JSONObject answer = JSON.parseObject(answers.get(0));
        assertTrue(answer.getBooleanValue("success"));
        assertNotNull(answer.getJSONObject("data").getString("mchIntegral"));
    }

    @Test
    public void xGlideUitlLoadsAnImageFromTheImageHostAndRefusesANonAddress() throws Exception {
        Context context = AppDriver.app();
        ImageView view = new ImageView(context);
        // A string that is not an address must raise the imageurl_false toast and leave the view
        // without a drawable.
        XGlideUitl.loadImage(context, view, "not an address", null, DiskCacheStrategy.ALL, 0, 0, 0, false);
        assertEquals(context.getString(R.string.imageurl_false), ShadowToast.getTextOfLatestToast());
        assertNull(view.getDrawable());

        // The view gets a 100 × 100 size before the real load; the load then asks for a 40 × 40
        // image.
        view.layout(0, 0, 100, 100);
        XGlideUitl.loadImage(context, view, "http://img.example/old/head.png", new int[]{40, 40}, DiskCacheStrategy.ALL, 0, 0, 0, true);
        for (int i = 0; i < 50 && view.getDrawable() == null; i++) {
            AppDriver.run(100);
        }
        assertNotNull(view.getDrawable());
    }

    /** Records what HttpClientHelp reports to an older screen. */
    static class Calls implements XOkHttpCallback {
        /**
         * One entry per callback in arrival order, each with the tag; failures also carry the code
         * and the exception message.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void preXOkHttp(String threadId) {
            calls.add("pre " + threadId);
        }

        @Override
        public void succeedXOkHttp(String threadId, String result) {
            calls.add("succeed " + threadId);
        }

        @Override
        public void failXOkHttp(String threadId, int code, Exception e) {
            calls.add("fail " + threadId + " " + code + " " + e.getMessage());
        }

        @Override
        public void cancelXOkHttp(String threadId) {
            calls.add("cancel " + threadId);
        }
    }

    @Test
    public void httpClientHelpReportsEachRequestOnceAndWhyItFailed() throws Exception {
        Context context = AppDriver.app();
        // A separate recorder per request keeps each request's reports apart.
        Calls first = new Calls(), again = new Calls(), offline = new Calls();
        // The older API's host is not served here: the request runs and fails; the same tag meanwhile is refused.
        HttpClientHelp.getInstance().codeMethod("code", "13800000000", true, first);
        // Sent while the first request with the same tag is still running, so it is refused at
        // once with code 9 and never gets a pre.
        HttpClientHelp.getInstance().codeMethod("code", "13800000000", true, again);
        assertEquals(List.of("fail code 9 " + context.getString(R.string.the_currentjob_isexecution)), again.calls);
        // Waits until the first request has reported both its pre and its fail.
        for (int i = 0; i < 50 && first.calls.size() < 2; i++) {
            AppDriver.run(100);
        }
        // An unreachable host yields code 8 with the check-network message, after exactly one pre.
        assertEquals(List.of("pre code", "fail code 8 " + context.getString(R.string.falsegetdata_please_checknet)), first.calls);

        // Without a network nothing is sent.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request is refused with code 0 before any pre.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HttpClientHelp.getInstance().codeMethod("code", "13800000000", true, offline);
        // Runs 500 ms so any late callback would arrive; the exact single-entry list then proves
        // nothing else was reported.
        AppDriver.run(500);
        assertEquals(List.of("fail code 0 " + context.getString(R.string.nonetwork_please_checknet)), offline.calls);
        assertFalse(offline.calls.contains("pre code"));
    }
}
