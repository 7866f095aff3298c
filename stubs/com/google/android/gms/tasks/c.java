// Stand-in for Google Play services tasks (not rebuilt here): a completion listener.
package com.google.android.gms.tasks;

public interface c<TResult> {
    void a(g<TResult> task);
}
