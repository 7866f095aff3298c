// Stand-in for Google Play services sign-in (not rebuilt here): a signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String name;

    public GoogleSignInAccount(String name) {
        this.name = name;
    }
}
