/*
 * Stand-in for the Play Core library (replaces com.google.android.play.core.appupdate.AppUpdateOptions).
 */
package com.google.android.play.core.appupdate;

/**
 * Unlike the library, the update type cannot be read back.
 */
public final class AppUpdateOptions {
    private final int appUpdateType;

    private AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public static AppUpdateOptions defaultOptions(int appUpdateType) {
        return new AppUpdateOptions(appUpdateType);
    }
}
