/*
 * Stand-in for the Play Core library (replaces com.google.android.play.core.tasks.OnFailureListener).
 * The stand-in tasks never fail, so this is never called.
 */
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
