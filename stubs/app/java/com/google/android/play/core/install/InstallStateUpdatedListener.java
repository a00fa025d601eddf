/*
 * Stand-in for the Play Core library (replaces
 * com.google.android.play.core.install.InstallStateUpdatedListener).
 */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
