/*
 * Stand-in for the Play Core library (replaces com.google.android.play.core.tasks.TaskExecutors).
 * MAIN_THREAD runs each command on the main looper.
 */
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private TaskExecutors() {
    }
}
