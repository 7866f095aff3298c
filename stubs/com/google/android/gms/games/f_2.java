// Stand-in for Google Play services games (not rebuilt here): the games client. It keeps the view that
// it was given for its popups.
package com.google.android.gms.games;

import android.view.View;

public class f_2 {
    public static View popupView;

    public void a(View view) {
        popupView = view;
    }
}
