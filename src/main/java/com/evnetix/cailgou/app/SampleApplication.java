/*
 * Boots Tinker by naming SampleApplicationLike as the real application delegate and TinkerLoader
 * as the patch loader.
 */
package com.evnetix.cailgou.app;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker 热修复
 *
 */
public class SampleApplication extends TinkerApplication {


    public SampleApplication() {
        super(15, "com.evnetix.cailgou.app.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
