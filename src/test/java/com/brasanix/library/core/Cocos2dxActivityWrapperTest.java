/*
 * Drives one activity through its lifecycle under Robolectric. It checks that creation publishes
 * the instance and registers one of each plugin, that a task queued through runOnResumed while
 * paused runs only after the next resume, and that destroy clears the static reference. The queued
 * task passes an argument with quotes and a backslash, so the recorded script also checks the
 * escaping.
 */
package com.brasanix.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brasanix.library.googleplay.GoogleplayPlugin;
import com.brasanix.library.tradplus.TradPlusPlugin;
import com.brasanix.library.tradplus.TradPlusPlugin4721;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityWrapperTest {

    @Test
    public void startRegistersPluginsAndRunsScriptsOnlyWhileResumed() {
        ActivityController<Cocos2dxActivityWrapper> controller = Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup();
        Cocos2dxActivityWrapper activity = controller.get();
        assertEquals(activity, Cocos2dxActivityWrapper.getContext());
        PluginManager plugins = activity.getPluginManager();
        assertEquals(1, plugins.findPluginByClass(GoogleplayPlugin.class).size());
        assertEquals(1, plugins.findPluginByClass(TradPlusPlugin.class).size());
        assertEquals(1, plugins.findPluginByClass(TradPlusPlugin4721.class).size());
        assertTrue(activity.isActive);

        controller.pause();
        assertFalse(activity.isActive);
        Cocos2dxActivityUtil.runOnResumed(new Runnable() {
            @Override
            public void run() {
                JavascriptJavaBridgeHandler.apply("ant.Game.say", "a \"quoted\" \\ word");
            }
        });
        // Idling the main looper runs the posted check, which finds the activity inactive and
        // queues the task instead of running it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());

        controller.resume();
        // Resume runs the queued task, which posts the evaluation to the main looper; this idle
        // delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isActive);
        assertEquals(Arrays.asList("ant.Game.say(\"a \\\"quoted\\\" \\\\ word\")"), Cocos2dxJavascriptJavaBridge.evaluated);

        controller.pause().stop().destroy();
        assertNull(Cocos2dxActivityWrapper.getContext());
    }
}
