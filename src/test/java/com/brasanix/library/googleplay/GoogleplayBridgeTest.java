/*
 * Exercises GoogleplayBridge against a created and resumed activity under Robolectric. The cases
 * are login through the sign-in screen or silently, failure and retry, calls with no activity,
 * achievements, scores, the show screens, sign-out, and calls before login. Each test first resets
 * the static state held by the sign-in and games classes and the recorded scripts, so that it does
 * not see earlier results. Afterwards each test destroys the activity, unless it already did.
 * settle waits for background work, and the sign-in screen's result is delivered through the
 * shadow activity.
 */
package com.brasanix.library.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brasanix.library.core.Cocos2dxActivityUtil;
import com.brasanix.library.core.Cocos2dxActivityWrapper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.a;
import com.google.android.gms.games.a_2;
import com.google.android.gms.games.f_2;
import com.google.android.gms.games.j;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GoogleplayBridgeTest {
    private static final String LOGIN_CALLBACK = "ant.GameCenterPlugin.loginCallback(\"succss\")";
    private ActivityController<Cocos2dxActivityWrapper> controller;
    private ShadowActivity activity;

    @Before
    public void launch() {
        // These classes hold static state that outlives a test, so each one is cleared before the
        // activity is set up.
        a.lastSignedIn = null;
        a_2.unlocked.clear();
        a_2.steps.clear();
        j.scores.clear();
        f_2.popupView = null;
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        controller = Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup();
        activity = shadowOf(controller.get());
    }

    @After
    public void finish() {
        // A test that destroys the activity itself leaves getContext null, so the second destroy
        // is skipped.
        if (Cocos2dxActivityWrapper.getContext() != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Waits for the tasks handed to the background thread, then runs what they posted. */
    private static void settle() throws InterruptedException {
        // runOnBGThread uses a single-thread executor, so this latch task runs only after every
        // task queued before it. The main looper then runs for 50 ms to deliver what those tasks
        // posted, including delayed posts within that window.
        final CountDownLatch done = new CountDownLatch(1);
        Cocos2dxActivityUtil.runOnBGThread(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Starts the login and hands the sign-in screen's result back to the activity. */
    private void loginThroughScreen(Intent result) throws InterruptedException {
        GoogleplayBridge.loginGameCenter();
        settle();
        // Login must have started a screen for a result with request code 75894; receiveResult
        // delivers the given intent with RESULT_OK to onActivityResult, which forwards it to the
        // observers.
        ShadowActivity.IntentForResult signIn = activity.getNextStartedActivityForResult();
        assertEquals(75894, signIn.requestCode);
        activity.receiveResult(signIn.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void login() throws InterruptedException {
        // The account extra makes the sign-in result carry an account named player.
        loginThroughScreen(new Intent().putExtra("account", "player"));
    }

    @Test
    public void loginThroughSignInScreenCallsBackAndSetsPopup() throws InterruptedException {
        assertFalse(GoogleplayBridge.isLogined());
        login();
        assertTrue(GoogleplayBridge.isLogined());
        // Exactly one callback script is expected, with the success argument.
        assertEquals(Arrays.asList(LOGIN_CALLBACK), Cocos2dxJavascriptJavaBridge.evaluated);
        assertEquals(R.id.gps_popup, f_2.popupView.getId());
    }

    @Test
    public void silentLoginWithSignedInAccountOpensNoScreen() throws InterruptedException {
        // Silent sign-in succeeds because the sign-in client's b() returns the account set here,
        // so no screen is started and the callback still arrives.
        a.lastSignedIn = new GoogleSignInAccount("player");
        GoogleplayBridge.loginGameCenter();
        settle();
        assertNull(activity.getNextStartedActivityForResult());
        assertTrue(GoogleplayBridge.isLogined());
        assertEquals(Arrays.asList(LOGIN_CALLBACK), Cocos2dxJavascriptJavaBridge.evaluated);
    }

    @Test
    public void failedSignInCallsBackAndAllowsAnotherLogin() throws InterruptedException {
        // A result without an account extra yields no account, so login reports failed; a second
        // login must still open the screen and succeed.
        loginThroughScreen(new Intent());
        assertFalse(GoogleplayBridge.isLogined());
        assertEquals(Arrays.asList("ant.GameCenterPlugin.loginCallback(\"failed\")"), Cocos2dxJavascriptJavaBridge.evaluated);
        login();
        assertTrue(GoogleplayBridge.isLogined());
    }

    @Test
    public void bridgeCallsWithoutActivityDoNothing() throws InterruptedException {
        // With the activity destroyed, getContext is null. A crash on the background thread would
        // reach the default handler and count down the latch, so the test waits one second and
        // expects none.
        controller.pause().stop().destroy();
        final CountDownLatch crashed = new CountDownLatch(1);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crashed.countDown();
            }
        });
        try {
            assertFalse(GoogleplayBridge.isLogined());
            GoogleplayBridge.loginGameCenter();
            assertFalse(crashed.await(1, TimeUnit.SECONDS));
        } finally {
            // Restores the previous handler so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void achievementsReachClient() throws InterruptedException {
        login();
        GoogleplayBridge.unlockAchievements("first_win");
        GoogleplayBridge.incrementAchievements("spins", 3);
        // Two increments of 3 and 2 on the same id are expected to add up to 5 in a_2.steps.
        GoogleplayBridge.incrementAchievements("spins", 2);
        settle();
        assertEquals(Collections.singleton("first_win"), a_2.unlocked);
        assertEquals(Integer.valueOf(5), a_2.steps.get("spins"));
    }

    @Test
    public void submitScoreReachesLeaderboard() throws InterruptedException {
        login();
        GoogleplayBridge.submitScore("coins", 1200);
        settle();
        assertEquals(Long.valueOf(1200), j.scores.get("coins"));
    }

    @Test
    public void showCallsOpenClientScreens() throws InterruptedException {
        login();
        GoogleplayBridge.showAchievements();
        GoogleplayBridge.showLeaderboards();
        GoogleplayBridge.showLeaderboard("coins");
        settle();
        // the activity hands back the screens started last first
        assertEquals("coins", activity.getNextStartedActivityForResult().intent.getStringExtra("leaderboardId"));
        ShadowActivity.IntentForResult leaderboards = activity.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());
        assertEquals(9004, leaderboards.requestCode);
        ShadowActivity.IntentForResult achievements = activity.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
        assertEquals(9003, achievements.requestCode);
    }

    @Test
    public void signOutResetsLocalState() throws InterruptedException {
        login();
        // The plugin is taken from the activity's manager, so it is the instance registered in
        // onCreate.
        GoogleplayPlugin plugin = (GoogleplayPlugin) controller.get().getPluginManager().findPluginByClass(GoogleplayPlugin.class).get(0);
        plugin.signOut();
        assertFalse(GoogleplayBridge.isLogined());
        // Sign-out must clear the last signed-in account, and a later unlock must no longer reach
        // a_2.
        assertNull(a.a(controller.get()));
        GoogleplayBridge.unlockAchievements("first_win");
        settle();
        assertTrue(a_2.unlocked.isEmpty());
    }

    @Test
    public void callsBeforeLoginDoNothing() throws InterruptedException {
        // Without a login, none of these calls may reach the games classes or start a screen.
        GoogleplayBridge.unlockAchievements("first_win");
        GoogleplayBridge.submitScore("coins", 1200);
        GoogleplayBridge.showAchievements();
        GoogleplayBridge.showLeaderboards();
        settle();
        assertTrue(a_2.unlocked.isEmpty());
        assertTrue(j.scores.isEmpty());
        assertNull(activity.getNextStartedActivityForResult());
    }
}
