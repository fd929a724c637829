package com.evnetix.cailgou.app;

import android.content.Context;

/**
 * 全局Context，在Application onCreate时初始化
 */
public class AppContext {

    public static Context mMainContext;

    public static void initContext(Context context) {
        mMainContext = context;
    }
}
