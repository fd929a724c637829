/*
 * WebView whose constructors swap the given context, on API levels 21 and 22 only, for a
 * configuration context built from an empty Configuration. All other levels receive the caller's
 * context unchanged.
 */
package com.evnetix.cailgou.weight;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView：Android 5.0/5.1 上用新的 Configuration Context 创建，避免系统 WebView 取资源时崩溃。
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    private static Context getFixedContext(Context context) {
        // SDK 21 and 22 are Android 5.0 and 5.1. This helper is static because it has to run
        // before the super constructor is called.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
