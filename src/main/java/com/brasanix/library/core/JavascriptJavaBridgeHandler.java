/*
 * Builds JavaScript call expressions and evaluates them on the engine's GL thread. It first posts
 * to the main thread, after an optional delay, to look up the current activity. If no activity
 * exists at that moment, the call is dropped silently.
 */
package com.brasanix.library.core;

import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Calls a JavaScript function of the game, on the engine's GL thread.
 */
public class JavascriptJavaBridgeHandler {

    public static void apply(String function) {
        evalString(function + "()", 0L);
    }

    public static void apply(String function, String arg) {
        apply(function, arg, 0L);
    }

    public static void apply(String function, String arg, long delayMillis) {
        // Backslashes are escaped before quotes, otherwise the backslash added for each quote
        // would be doubled; for example a"b\ becomes "a\"b\\".
        String literal = "\"" + arg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        evalString(function + "(" + literal + ")", delayMillis);
    }

    private static void evalString(final String script, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Cocos2dxActivityWrapper activity = Cocos2dxActivityWrapper.getContext();
                if (activity != null) {
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(script);
                        }
                    });
                }
            }
        }, delayMillis);
    }
}
