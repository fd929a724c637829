package com.evnetix.cailgou;

/**
 * Build constants of the app (the Android build would generate this class).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
