/*
 * Stand-in for the Play Core library (replaces com.google.android.play.core.appupdate.AppUpdateInfo).
 * No update is ever available: updateAvailability 1 (UPDATE_NOT_AVAILABLE), installStatus 0
 * (UNKNOWN), and no update type is allowed.
 */
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {

    AppUpdateInfo() {
    }

    public int updateAvailability() {
        return 1;
    }

    public int installStatus() {
        return 0;
    }

    public boolean isUpdateTypeAllowed(AppUpdateOptions options) {
        return false;
    }
}
