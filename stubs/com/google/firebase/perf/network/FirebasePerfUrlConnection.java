// Stand-in for Firebase Performance's URL instrumentation (performance monitoring is a service that
// is not here): the connection is handed back uninstrumented, so the fetch still happens.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
