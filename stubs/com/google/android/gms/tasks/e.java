// Stand-in for Google Play services tasks (not rebuilt here): a success listener.
package com.google.android.gms.tasks;

public interface e<TResult> {
    void a(TResult result);
}
