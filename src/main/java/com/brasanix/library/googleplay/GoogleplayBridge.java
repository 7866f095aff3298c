/*
 * Static entry points that find the first GoogleplayPlugin registered with the current
 * Cocos2dxActivityWrapper and forward each request to it on a background thread through
 * Cocos2dxActivityUtil.runOnBGThread. A call with no activity or no plugin logs at most and
 * returns without effect. callJavascriptLogin carries results the other way: the plugin reports
 * its login outcome, and that string is passed to the script function named by loginCallback once
 * the activity is resumed. The bridge keeps no plugin state of its own, so every call repeats the
 * lookup.
 */
package com.brasanix.library.googleplay;

import android.util.Log;

import com.brasanix.library.core.Cocos2dxActivityUtil;
import com.brasanix.library.core.Cocos2dxActivityWrapper;
import com.brasanix.library.core.IPlugin;
import com.brasanix.library.core.JavascriptJavaBridgeHandler;

import java.util.List;

public class GoogleplayBridge {
    private static final String TAG = GoogleplayBridge.class.getSimpleName();
    /**
     * Name of the script-side function given to JavascriptJavaBridgeHandler.apply; the plugin's
     * result string ("succss" or "failed") is its argument.
     */
    private static String loginCallback = "ant.GameCenterPlugin.loginCallback";

    /**
     * Returns null when there is no activity, or when the plugin manager returns null or an empty
     * list. If several plugins match, the first one in the list is used.
     */
    private static GoogleplayPlugin getGoogleplayPlugin() {
        Cocos2dxActivityWrapper activity = Cocos2dxActivityWrapper.getContext();
        GoogleplayPlugin plugin = null;
        if (activity != null) {
            List<IPlugin> plugins = activity.getPluginManager().findPluginByClass(GoogleplayPlugin.class);

            if (plugins != null && plugins.size() > 0) {
                plugin = (GoogleplayPlugin) plugins.get(0);
            } else {
                Log.d(TAG, "GoogleplayPlugin not found");
            }
        }
        return plugin;
    }

    /**
     * Unlike the other entry points, this one reads the plugin's flag directly on the caller's
     * thread and gives false when no plugin is found.
     */
    public static boolean isLogined() {
        final GoogleplayPlugin plugin = getGoogleplayPlugin();
        return plugin != null && plugin.isLogined();
    }

    public static void loginGameCenter() {
        Log.d(TAG, "loginGameCenter");
        // The plugin is looked up on the caller's thread before dispatch, and nothing is dispatched
        // without one. The runnable then uses that captured instance on the background thread.
        final GoogleplayPlugin plugin = getGoogleplayPlugin();
        if (plugin == null) {
            return;
        }
        Cocos2dxActivityUtil.runOnBGThread(new Runnable() {
            @Override
            public void run() {
                plugin.loginGameCenter();
            }
        });
    }

    /**
     * The id is passed through unchanged; the plugin ignores the call unless its achievements
     * client has been created by a successful login.
     */
    public static void unlockAchievements(final String achievementId) {
        Log.d(TAG, "unlockAchievements achievementId " + achievementId);
        final GoogleplayPlugin plugin = getGoogleplayPlugin();
        if (plugin == null) {
            return;
        }
        Cocos2dxActivityUtil.runOnBGThread(new Runnable() {
            @Override
            public void run() {
                plugin.unlockAchievements(achievementId);
            }
        });
    }

    /**
     * The score is forwarded unchanged, and the plugin applies it only after a login has created
     * its achievements client.
     */
    public static void incrementAchievements(final String achievementId, final int score) {
        Log.d(TAG, "incrementAchievements achievementId " + achievementId + ", score:" + score);
        final GoogleplayPlugin plugin = getGoogleplayPlugin();
        if (plugin == null) {
            return;
        }
        Cocos2dxActivityUtil.runOnBGThread(new Runnable() {
            @Override
            public void run() {
                plugin.incrementAchievements(achievementId, score);
            }
        });
    }

    /**
     * The plugin drops the score unless its leaderboards client exists, so submissions made before
     * login are lost rather than queued.
     */
    public static void submitScore(final String leaderboardId, final int score) {
        Log.d(TAG, "submitScore leaderboardId " + leaderboardId + ", score:" + score);
        final GoogleplayPlugin plugin = getGoogleplayPlugin();
        if (plugin == null) {
            return;
        }
        Cocos2dxActivityUtil.runOnBGThread(new Runnable() {
            @Override
            public void run() {
                plugin.submitScore(leaderboardId, score);
            }
        });
    }

    public static void showAchievements() {
        Log.d(TAG, "showAchievements::");
        final GoogleplayPlugin plugin = getGoogleplayPlugin();
        if (plugin == null) {
            return;
        }
        Cocos2dxActivityUtil.runOnBGThread(new Runnable() {
            @Override
            public void run() {
                plugin.showAchievements();
            }
        });
    }

    public static void showLeaderboards() {
        Log.d(TAG, "showAchievements::");
        final GoogleplayPlugin plugin = getGoogleplayPlugin();
        if (plugin == null) {
            return;
        }
        Cocos2dxActivityUtil.runOnBGThread(new Runnable() {
            @Override
            public void run() {
                plugin.showLeaderboards();
            }
        });
    }

    /**
     * The id is forwarded unchanged. The plugin then starts the leaderboard screen through the
     * activity if its clients exist.
     */
    public static void showLeaderboard(final String leaderboardId) {
        Log.d(TAG, "showLeaderboard::" + leaderboardId);
        final GoogleplayPlugin plugin = getGoogleplayPlugin();
        if (plugin == null) {
            return;
        }
        Cocos2dxActivityUtil.runOnBGThread(new Runnable() {
            @Override
            public void run() {
                plugin.showLeaderboard(leaderboardId);
            }
        });
    }

    /**
     * Package-private and called by GoogleplayPlugin, with isDelay true after a successful login
     * and false after a failure. Both branches defer the script call until the activity is
     * resumed. The delayed branch uses the three-argument apply overload with 50L, while the other
     * uses the two-argument form.
     */
    static void callJavascriptLogin(final String result, boolean isDelay) {
        Log.d(TAG, "callJavascriptLogin " + Thread.currentThread().getId());
        if (isDelay) {
            // On the delayed path nothing is scheduled when no activity exists. The undelayed path
            // below calls runOnResumed without this check.
            if (Cocos2dxActivityWrapper.getContext() != null) {
                Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "loginCallback: " + result);
                        JavascriptJavaBridgeHandler.apply(loginCallback, result, 50L);
                    }
                });
            }

        } else {

            Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "loginCallback: " + result);
                    JavascriptJavaBridgeHandler.apply(loginCallback, result);
                }
            });
        }

    }
}
