/*
 * Tests TradPlusPlugin4721, which keeps one ad per unit id, using the instance the activity
 * registered. Each test clears the created ads and recorded scripts before the activity is set up,
 * and destroys the activity afterwards. The cases are a comma-separated list with a repeated unit,
 * showing a ready unit, showing an unknown unit, and an ecpm that is not a number.
 */
package com.brasanix.library.tradplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brasanix.library.core.Cocos2dxActivityWrapper;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradPlusPlugin4721Test {
    private ActivityController<Cocos2dxActivityWrapper> controller;
    private TradPlusPlugin4721 plugin;

    @Before
    public void launch() {
        TradPlusInterstitialExt.created.clear();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        controller = Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup();
        plugin = (TradPlusPlugin4721) controller.get().getPluginManager().findPluginByClass(TradPlusPlugin4721.class).get(0);
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unit ids of the created ads, in creation order.
     */
    private static List<String> createdUnits() {
        List<String> units = new ArrayList<String>();
        for (TradPlusInterstitialExt ad : TradPlusInterstitialExt.created) {
            units.add(ad.getAdUnitId());
        }
        return units;
    }

    @Test
    public void initAdLoadsEachUnitOnceAndShowAdReportsEcpmWithUnit() {
        TradPlusInterstitial.ecpm = "12.5";
        // u1 is listed twice but must be made only once, so two ads are created, u1 and then u2.
        plugin.initAd("u1,u2,u1");
        idle();
        assertEquals(Arrays.asList("u1", "u2"), createdUnits());
        assertTrue(plugin.isReady("u2"));
        assertFalse(plugin.isReady("u3"));

        plugin.showAd("u1");
        idle();
        // The ecpm callback joins the ecpm and the unit id with a bar, giving 12.5|u1.
        assertEquals(Arrays.asList("ant.AdsManager.adEcpmCallback(\"12.5|u1\")", "ant.AdsManager.adRewardCallback()",
                "ant.AdsManager.closeAdCallback()"), Cocos2dxJavascriptJavaBridge.evaluated);
        assertFalse(plugin.isReady("u1"));
    }

    @Test
    public void showAdOfUnknownUnitReportsFailureAndMakesIt() {
        // An unknown unit reports a load failure, then gets an ad made for it that is ready
        // afterwards.
        plugin.showAd("u9");
        idle();
        assertEquals(Arrays.asList("ant.AdsManager.loadAdFailCallback()"), Cocos2dxJavascriptJavaBridge.evaluated);
        assertEquals(Arrays.asList("u9"), createdUnits());
        assertTrue(plugin.isReady("u9"));
    }

    @Test
    public void nonNumericEcpmSendsNoEcpmCallback() {
        // A non-numeric ecpm drops only the ecpm callback; the reward and close callbacks still
        // follow.
        TradPlusInterstitial.ecpm = "n/a";
        plugin.initAd("u1");
        idle();
        plugin.showAd("u1");
        idle();
        assertEquals(Arrays.asList("ant.AdsManager.adRewardCallback()", "ant.AdsManager.closeAdCallback()"),
                Cocos2dxJavascriptJavaBridge.evaluated);
    }
}
