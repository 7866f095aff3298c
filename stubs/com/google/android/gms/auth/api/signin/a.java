// Stand-in for Google Play services sign-in (not rebuilt here): gives the sign-in client and the last
// signed-in account, null before any.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class a {
    public static GoogleSignInAccount lastSignedIn;

    public static c a(Context context, GoogleSignInOptions options) {
        return new c();
    }

    public static GoogleSignInAccount a(Context context) {
        return lastSignedIn;
    }
}
