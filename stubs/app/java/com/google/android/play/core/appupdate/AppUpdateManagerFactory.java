/*
 * Stand-in for the Play Core library (replaces
 * com.google.android.play.core.appupdate.AppUpdateManagerFactory).
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context);
    }
}
