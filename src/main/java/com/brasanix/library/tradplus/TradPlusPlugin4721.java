/*
 * Manages several rewarded ad units at once, keeping one TradPlusInterstitialExt per unit id in a
 * map. initAd takes a comma-separated list and builds each unit through createAndLoadRewardedAd,
 * which attaches listeners, calls loadConfig and stores the instance; a failed load status retries
 * on the same instance. Each shown ad reports revenue to Adjust and its eCPM to the script, showAd
 * and isReady look a unit up by id, and onDestroy destroys every stored instance. The map must
 * exist before any unit is created, through initialize or initAd.
 */
package com.brasanix.library.tradplus;

import android.app.Activity;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.brasanix.library.core.Cocos2dxActivityWrapper;
import com.brasanix.library.core.IPlugin;
import com.brasanix.library.core.LifecycleObserverAdapter;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

import java.util.HashMap;
import java.util.Map;

public class TradPlusPlugin4721 extends LifecycleObserverAdapter implements IPlugin {
    /**
     * Logs under TradPlusPlugin's simple name, so its lines share a tag with the other plugin.
     */
    private static final String TAG = TradPlusPlugin.class.getSimpleName();
    /**
     * Read when the object is constructed, not in initialize, so initSDK and addObserver use
     * whatever context existed at that moment.
     */
    private Cocos2dxActivityWrapper mContext = Cocos2dxActivityWrapper.getContext();
    private Map<String, TradPlusInterstitialExt> mTradPlusMap;

    /**
     * Counts the instances built, for logging only; ids skipped as duplicates are not counted.
     */
    private int createCount=0;
    @Override
    public void initialize() {
        // Replaces any existing map with a new empty one, so instances created before initialize
        // are no longer tracked or destroyed.
        mTradPlusMap = new HashMap<>();
        TradPlus.invoker().initSDK(mContext, "YOUR_TRADPLUS_APP_ID");
        mContext.addObserver(this);
    }


    @Override
    public void onDestroy(Activity activity) {
        // Every stored instance is destroyed, but the map is not cleared and still holds them.
        if (mTradPlusMap != null) {
            for (TradPlusInterstitialExt tradPlusInterstitialExt : mTradPlusMap.values()) {
                tradPlusInterstitialExt.onDestroy();
            }
        }
    }

    public void initAd(final String adUnitIds) {
        Log.d(TAG, "initAd:" + adUnitIds);
        // split(",") keeps surrounding spaces, so "a, b" gives the ids "a" and " b"; "a,b,a"
        // builds only two instances because the second "a" is found and skipped.
        String[] units = adUnitIds.split(",");
        if (mTradPlusMap == null) {
            // Sized to the unit count only when initialize has not already created the map.
            mTradPlusMap = new HashMap<String, TradPlusInterstitialExt>(units.length);
        }
        for (int i = 0; i < units.length; i++) {
            createAndLoadRewardedAd(units[i]);
        }
    }

    public void createAndLoadRewardedAd(final String adUnitId) {
        // Needs mTradPlusMap to be non-null; a unit id already present is kept as it is, not
        // rebuilt.
        if (mTradPlusMap.get(adUnitId) != null) {
            Log.d(TAG, "createAndLoadRewardedAd:" + adUnitId + " isExist!");
            return;
        }
        createCount++;
        Log.d(TAG, "createAndLoadRewardedAd:" + adUnitId+"  createCount:"+createCount);
        final TradPlusInterstitialExt tradPlus = new TradPlusInterstitialExt(mContext, adUnitId, true);
        tradPlus.setInterstitialAdListener(new TradPlusInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoad(TradPlusInterstitial tradPlusInterstitial) {

            }

            @Override
            public void onInterstitialLoaded(TradPlusInterstitial tradPlusInterstitial) {
                if (null != tradPlusInterstitial) {
                    Log.d(TAG, "onInterstitialLoaded:" + tradPlusInterstitial.getAdUnitId());
                }
            }

            @Override
            public void onInterstitialFailed(TradPlusInterstitial tradPlusInterstitial, TradPlusErrorCode tradPlusErrorCode) {
                if (null != tradPlusInterstitial) {
                    Log.d(TAG, "onInterstitialFailed: " + tradPlusInterstitial.getAdUnitId());
                    Log.d(TAG, "code: " + tradPlusErrorCode.getCode());
                    Log.d(TAG, "msg: " + tradPlusErrorCode.getErrormessage());
                }
            }

            @Override
            public void onInterstitialShown(TradPlusInterstitial tradPlusInterstitial) {
                if (null != tradPlusInterstitial) {
                    Log.d(TAG, "onInterstitialShown:" + tradPlusInterstitial.getAdUnitId());
                    try {
                        String ecpm = tradPlusInterstitial.getAdSourceEcpm();
                        Log.d(TAG, "getAdSourceEcpm:" + ecpm);
                        // eCPM is revenue per thousand impressions, so an eCPM of "2.5" becomes
                        // 0.0025 USD for this single show.
                        double revenue=Double.parseDouble(ecpm)/1000;
                        AdjustEvent adjustEvent = new AdjustEvent("adv_show_success");
                        adjustEvent.setRevenue(revenue, "USD");
                        Adjust.trackEvent(adjustEvent);

                        // The script receives the raw eCPM and this closure's adUnitId joined by a
                        // bar, e.g. "2.5|unitA"; a non-numeric eCPM throws at parseDouble, so
                        // neither Adjust nor the script hears of that show.
                        TradPlusBridge.callJavascriptEcpmCallback(ecpm+"|"+adUnitId);

                    }catch (Exception e){
                        Log.e(TAG, "TradPlusPlugin onInterstitialShow");
                    }
                }
            }

            @Override
            public void onInterstitialClicked(TradPlusInterstitial tradPlusInterstitial) {
                if (null != tradPlusInterstitial) {
                    // click ad
                    Log.d(TAG, "onInterstitialClicked:" + tradPlusInterstitial.getAdUnitId());
                }
            }

            @Override
            public void onInterstitialDismissed(TradPlusInterstitial tradPlusInterstitial) {
                if (null != tradPlusInterstitial) {
                    Log.d(TAG, "onInterstitialDismissed::" + tradPlusInterstitial.getAdUnitId());
                    TradPlusBridge.callJavascriptCloseAdCallback();
                }
            }

            @Override
            public void onInterstitialRewarded(TradPlusInterstitial tradPlusInterstitial, String rewardName, int rewardNum) {
                if (null != tradPlusInterstitial) {
                    Log.d(TAG, "onInterstitialRewarded" + tradPlusInterstitial.getAdUnitId());
                    TradPlusBridge.callJavascriptAdRewardCallback();
                }
            }
        });
        // 多个广告加载状态接口。
        tradPlus.setOnAllInterstatitialLoadedStatusListener(new OnAllInterstatitialLoadedStatusListener() {
            @Override
            public void onLoadStatus(boolean isLoadedSuccess, String unitId) {
               if(!isLoadedSuccess){
                   // A failed load status starts another load on the same instance captured here,
                   // with no retry limit and no failure callback to the script.
                   tradPlus.load();
               }
            }
        });

        tradPlus.setCanLoadListener(new CanLoadListener() {
            @Override
            public void canLoad() {
                Log.d(TAG, "setCanLoadListener:canLoad "+adUnitId);
            }
        });

        tradPlus.loadConfig();
        // Stored only after setup, so a later call with the same id finds it and returns early.
        mTradPlusMap.put(adUnitId, tradPlus);
    }

    public void showAd(final String adUnitId) {
        TradPlusInterstitialExt tradPlus = mTradPlusMap.get(adUnitId);
        if (tradPlus != null) {
            tradPlus.show();
        }else{
            // An unknown unit is reported to the script as a load failure and then built, so a
            // later showAd for that id can find it.
            TradPlusBridge.callJavascriptLoadAdFailCallback();
            createAndLoadRewardedAd(adUnitId);
        }
    }

    public void confirmUWSAd(String adUnitId) {
        TradPlusInterstitialExt tradPlus = mTradPlusMap.get(adUnitId);
    }

    public boolean isReady(String adUnitId) {
        // False both for unknown unit ids and for units that are not yet loaded.
        TradPlusInterstitialExt tradPlus = mTradPlusMap.get(adUnitId);
        if (tradPlus != null) {
            return tradPlus.isReady();
        }
        return false;
    }
}
