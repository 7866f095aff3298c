// Stand-in for Google Play services games (not rebuilt here): makes the achievements, leaderboards and
// games clients for an account.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class e_2 {

    public static a_2 a(Context context, GoogleSignInAccount account) {
        return new a_2();
    }

    public static j b(Context context, GoogleSignInAccount account) {
        return new j();
    }

    public static f_2 c(Context context, GoogleSignInAccount account) {
        return new f_2();
    }
}
