// Stand-in for Google Play services sign-in (not rebuilt here): the sign-in client.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.g;

public class c {

    /** The sign-in screen's intent. */
    public Intent a() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** Silent sign-in: succeeds with the last signed-in account, fails without one. */
    public g<GoogleSignInAccount> b() {
        GoogleSignInAccount account = a.lastSignedIn;
        return account != null ? new g<GoogleSignInAccount>(account, null)
                : new g<GoogleSignInAccount>(null, new Exception("Sign-in required"));
    }

    /** Sign-out: forgets the last signed-in account. */
    public g<Void> c() {
        a.lastSignedIn = null;
        return new g<Void>(null, null);
    }
}
