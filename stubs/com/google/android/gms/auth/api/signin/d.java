// Stand-in for Google Play services sign-in (not rebuilt here): the sign-in screen's result.
package com.google.android.gms.auth.api.signin;

public class d {
    private final GoogleSignInAccount account;

    public d(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean c() {
        return account != null;
    }

    public GoogleSignInAccount a() {
        return account;
    }
}
