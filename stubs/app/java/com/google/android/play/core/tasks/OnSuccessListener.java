/*
 * Stand-in for the Play Core library (replaces com.google.android.play.core.tasks.OnSuccessListener).
 */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
