// Stand-in for Google Play services tasks (not rebuilt here): a task that is complete at once and calls
// each listener that it gets, with its result or its exception.
package com.google.android.gms.tasks;

import android.app.Activity;

public class g<TResult> {
    private final TResult result;
    private final Exception exception;

    public g(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Whether the task succeeded. */
    public boolean b() {
        return exception == null;
    }

    public TResult d() {
        return result;
    }

    public Exception e() {
        return exception;
    }

    public g<TResult> a(Activity activity, c<TResult> listener) {
        listener.a(this);
        return this;
    }

    public g<TResult> a(e<TResult> listener) {
        if (b()) {
            listener.a(result);
        }
        return this;
    }

    public g<TResult> a(d listener) {
        if (!b()) {
            listener.a(exception);
        }
        return this;
    }
}
