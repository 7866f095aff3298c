// Stand-in for Google Play services tasks (not rebuilt here): a failure listener.
package com.google.android.gms.tasks;

public interface d {
    void a(Exception exception);
}
