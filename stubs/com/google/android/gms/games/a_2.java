// Stand-in for Google Play services games (not rebuilt here): the achievements client. It keeps what
// reached the service, so that a run can see it.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.g;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class a_2 {
    public static final Set<String> unlocked = new HashSet<String>();
    public static final Map<String, Integer> steps = new HashMap<String, Integer>();

    public void a(String achievementId) {
        unlocked.add(achievementId);
    }

    public void a(String achievementId, int numSteps) {
        Integer done = steps.get(achievementId);
        steps.put(achievementId, (done != null ? done : 0) + numSteps);
    }

    /** The achievements screen's intent. */
    public g<Intent> a() {
        return new g<Intent>(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"), null);
    }
}
