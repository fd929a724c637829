package com.nortalin.sdk.manage;

import com.evnetix.cailgou.base.ActivityCollector;

/**
 * The older screens' name for the app's activity stack (base.ActivityCollector).
 */
public class XActivityManager {
    private static final XActivityManager INSTANCE = new XActivityManager();

    public static XActivityManager getInstence() {
        return INSTANCE;
    }

    public void finishAllActity() {
        ActivityCollector.finishAll();
    }

    /** Finishes every open activity except those of the given class. */
    public void finishOtherActity(Class<?> keep) {
        ActivityCollector.finishAllExcept(keep);
    }
}
