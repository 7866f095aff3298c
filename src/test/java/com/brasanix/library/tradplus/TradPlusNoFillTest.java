/*
 * Runs in its own class so that the process-wide ad is first made here, with an empty unit id and
 * attributes that are not valid JSON. The ad must still be made, the segment map must stay null,
 * and no callback may arrive before the load fails. After one second of looper time, the failure
 * is reported twice.
 */
package com.brasanix.library.tradplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brasanix.library.core.Cocos2dxActivityWrapper;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.mobileads.util.SegmentUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** A class of its own: TradPlusPlugin's one ad is made here, for a unit that gets no fill. */
@RunWith(RobolectricTestRunner.class)
public class TradPlusNoFillTest {

    @Test
    public void malformedAttributesStillMakeAdAndNoFillReportsFailure() {
        Robolectric.buildActivity(Cocos2dxActivityWrapper.class).setup();
        TradPlusBridge.createAndLoadRewardedAd("", "{level:");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TradPlusInterstitialExt.created.size());
        assertNull(SegmentUtils.customMap);
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());

        // Advancing the clock one second lets the delayed failure callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // once from onInterstitialFailed, once from onLoadStatus
        assertEquals(Arrays.asList("ant.AdsManager.loadAdFailCallback()", "ant.AdsManager.loadAdFailCallback()"),
                Cocos2dxJavascriptJavaBridge.evaluated);
    }
}
