/*
 * Stand-in for the Play Core library (replaces com.google.android.play.core.tasks.Task).
 * Every stand-in task is already complete and successful when it is handed out: a success or
 * complete listener added to it is called at once through its executor (the main thread when
 * none is given); a failure listener is never called.
 */
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public final class Task<T> {
    private final T result;

    /** A task that has completed successfully with the given result. */
    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        executor.execute(() -> listener.onSuccess(result));
        return this;
    }

    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return this;
    }

    // Takes <? super T> so that listeners declared without type arguments fit from Kotlin too.
    @SuppressWarnings("unchecked")
    public Task<T> addOnCompleteListener(OnCompleteListener<? super T> listener) {
        OnCompleteListener<T> completeListener = (OnCompleteListener<T>) listener;
        TaskExecutors.MAIN_THREAD.execute(() -> completeListener.onComplete(this));
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }
}
