/*
 * Tests TradPlusBridge's single rewarded ad under Robolectric. The cases are attribute parsing
 * into the segment maps, the load callback, readiness until the ad is shown, the callbacks a show
 * produces, and entering a scenario. Before each test an activity is set up, the recorded scripts
 * are cleared, and the ad is created and loaded; then the main looper is idled so posted callbacks
 * run. Because the ad lives for the whole process, created holds one ad however many tests run.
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
import com.tradplus.ads.mobileads.util.SegmentUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * TradPlusPlugin keeps one ad for the whole process: the first test to run makes it with unitA and
 * the attributes, and every test after that loads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class TradPlusBridgeTest {
    private ActivityController<Cocos2dxActivityWrapper> controller;

    @Before
    public void launchAndLoad() {
        controller = Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // The JSON attributes are expected in the segment maps as strings, so 3 and true become
        // "3" and "true".
        TradPlusBridge.createAndLoadRewardedAd("unitA", "{\"level\":3,\"vip\":true}");
        TradPlusBridge.loadAd();
        idle();
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createAndLoadRewardedAdAppliesAttributesAndReportsLoad() {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("level", "3");
        attributes.put("vip", "true");
        assertEquals(attributes, SegmentUtils.customMap);
        assertEquals(attributes, SegmentUtils.placementCustomMaps.get("unitA"));
        // Only one ad exists, even though setup creates one for each test.
        assertEquals(1, TradPlusInterstitialExt.created.size());
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.contains("ant.AdsManager.loadAdSuccCallback(\"unitA\")"));
    }

    @Test
    public void isReadyUntilShown() {
        assertTrue(TradPlusBridge.isReady());
        TradPlusBridge.showAd("unitA");
        idle();
        assertFalse(TradPlusBridge.isReady());
    }

    @Test
    public void showAdReportsEcpmRewardAndCloseAndClick() {
        // The ecpm set before showing is reported as a string argument, 2.5 here.
        TradPlusInterstitial.ecpm = "2.5";
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        TradPlusBridge.showAd("unitA");
        idle();
        TradPlusInterstitialExt ad = TradPlusInterstitialExt.created.get(0);
        // The click is fired by hand through the ad's listener after the show's own callbacks, so
        // its callback comes last.
        ad.listener.onInterstitialClicked(ad);
        idle();
        assertEquals(Arrays.asList("ant.AdsManager.adEcpmCallback(\"2.5\")", "ant.AdsManager.adRewardCallback()",
                "ant.AdsManager.closeAdCallback()", "ant.AdsManager.clickAdCallback(\"unitA\")"),
                Cocos2dxJavascriptJavaBridge.evaluated);
    }

    @Test
    public void confirmUWSAdEntersScenario() {
        TradPlusBridge.confirmUWSAd("level_end");
        idle();
        // The scenario is read back from the one created ad.
        assertEquals("level_end", TradPlusInterstitialExt.created.get(0).scenario);
    }
}
