package com.nortalin.sdk.util;

import com.evnetix.cailgou.app.AppContext;
import com.evnetix.cailgou.utils.PackageUtils;

/**
 * Screen and app facts, read from the application's context.
 */
public class InfoUtil {

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return AppContext.mMainContext.getResources().getDisplayMetrics().widthPixels;
    }

    /** The app's version name. */
    public static String getVersionName() {
        return PackageUtils.getAppVersionName(AppContext.mMainContext);
    }
}
