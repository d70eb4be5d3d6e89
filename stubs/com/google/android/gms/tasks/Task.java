// Stand-in for Google Play services' Task: a completed call, its result or its failure; listeners
// hear of it on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed()) {
                listener.onComplete(this);
            }
        });
        return this;
    }

    /** The result; the failure is thrown as itself when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> failureType) throws X {
        if (failureType.isInstance(exception)) {
            throw failureType.cast(exception);
        }
        // Other failures are wrapped in IllegalStateException here; Play services throws
        // RuntimeExecutionException.
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
