// Stand-in for Google Play services games (not rebuilt here): the leaderboards client. It keeps the
// scores that reached the service, so that a run can see them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.g;

import java.util.HashMap;
import java.util.Map;

public class j {
    public static final Map<String, Long> scores = new HashMap<String, Long>();

    public void a(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    /** All leaderboards' screen intent. */
    public g<Intent> a() {
        return new g<Intent>(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"), null);
    }

    /** One leaderboard's screen intent. */
    public g<Intent> a(String leaderboardId) {
        return new g<Intent>(a().d().putExtra("leaderboardId", leaderboardId), null);
    }
}
