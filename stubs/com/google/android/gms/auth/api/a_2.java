// Stand-in for Google Play services sign-in (not rebuilt here): h.a(data) reads the sign-in screen's
// result; an account named by the "account" extra becomes the last signed-in account.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.d;

public class a_2 {

    public static class h {

        public static d a(Intent data) {
            String name = data != null ? data.getStringExtra("account") : null;
            if (name == null) {
                return new d(null);
            }
            GoogleSignInAccount account = new GoogleSignInAccount(name);
            com.google.android.gms.auth.api.signin.a.lastSignedIn = account;
            return new d(account);
        }
    }
}
