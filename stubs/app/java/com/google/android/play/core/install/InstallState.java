/*
 * Stand-in for the Play Core library (replaces com.google.android.play.core.install.InstallState).
 * The stand-in never installs anything, so it never reports an install state itself.
 */
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
