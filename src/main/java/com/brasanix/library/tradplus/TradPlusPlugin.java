/*
 * Wraps the TradPlus SDK for a single rewarded ad unit and turns its events into the bridge's
 * script callbacks. initialize starts the SDK and sets a static success flag; only after that does
 * createAndLoadRewardedAd build the one static TradPlusInterstitialExt, set user attributes,
 * attach listeners and call initUnitId. loadAd, showAd, isReady and confirmUWSAd then act on that
 * shared instance, and they do nothing or report false until it exists. Because the instance and
 * the flag are static, every object of this class shares them, and nothing here resets them.
 */
package com.brasanix.library.tradplus;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.brasanix.library.core.Cocos2dxActivityWrapper;
import com.brasanix.library.core.IPlugin;
import com.brasanix.library.core.LifecycleObserverAdapter;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.TradPlusInterstitial;
import com.tradplus.ads.mobileads.TradPlusInterstitialExt;
import com.tradplus.ads.mobileads.util.SegmentUtils;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;
import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TradPlusPlugin extends LifecycleObserverAdapter implements IPlugin {
    private static final String TAG = "TradPlusPlugin";
    private Cocos2dxActivityWrapper mContext = null;
    /**
     * Created at most once: createAndLoadRewardedAd builds it only while it is null, and no code
     * here sets it back to null.
     */
    private static TradPlusInterstitialExt tradPlus;
    /**
     * Becomes true only after initSDK returns without throwing and the observer is registered;
     * creation of the ad instance waits on it.
     */
    private static boolean isInitSucc;
    
    @Override
    public void initialize() {
        // With no context nothing is started and isInitSucc stays false, so later create requests
        // only log.
        mContext = Cocos2dxActivityWrapper.getContext();
        if(mContext!=null){
            try {
                TradPlus.invoker().initSDK(mContext, "YOUR_TRADPLUS_APP_ID");
                // Debuggable builds turn on the SDK's test-device mode; release builds skip it.
                if(isApkInDebug()){
                    Log.e(TAG, "TradPlusPlugin initialize successful::1");
                    TestDeviceUtil.getInstance().setNeedTestDevice(true);
                }else{
                    Log.e(TAG, "TradPlusPlugin initialize successful::2");
                }
                mContext.addObserver(this);
                isInitSucc=true;
            }catch (Exception e){
                Log.e(TAG, "TradPlusPlugin initialize error::"+e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
    }


    //check the apk is in debug mode.
    public boolean isApkInDebug() {
        // Tests the FLAG_DEBUGGABLE bit of the app's ApplicationInfo; any exception, such as one
        // from a missing context, counts as a release build.
        try {
            ApplicationInfo info = Cocos2dxActivityWrapper.getContext().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Only logs the unit id; the ad instance is built by createAndLoadRewardedAd.
     */
    public void initAd(final String adUnitId) {
        Log.d(TAG, "initAd:" + adUnitId);
    }

    public void initCustomMap(String adUnitId,String paramStr){
        // paramStr must not be null, because length() is called before the try; an empty string
        // skips the user attributes entirely.
        if(paramStr.length()>0) {
            try {
                // 用户属性
                Map<String, String> map = new HashMap<String, String>();
                JSONObject jsonObj = new JSONObject(paramStr);
                Iterator<String> keys = jsonObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every value becomes its string form, so {"level":3,"vip":true} yields
                    // level→"3" and vip→"true", and nested objects or arrays become their JSON
                    // text.
                    String value = String.valueOf(jsonObj.get(key));
                    map.put(key, value);
                }
                // 以上为用户属性
                SegmentUtils.initCustomMap(map);
                SegmentUtils.initPlacementCustomMap(adUnitId,map);
            } catch (Exception e) {
                Log.d(TAG, "initCustomMap error:" + e.getMessage());
            }
        }
    }

    public void createAndLoadRewardedAd(final String adUnitId,final String paramStr) {

        Log.d(TAG, "createAndLoadRewardedAd->adUnitId:" + adUnitId);
        Log.d(TAG, "createAndLoadRewardedAd->paramStr:" + paramStr);
        // Creation happens once: if the SDK did not start or an instance already exists, the call
        // only logs, and the unit id and params of that later call are ignored.
        if(isInitSucc&&tradPlus==null) {
            //用户自定义属性
            initCustomMap(adUnitId, paramStr);
            //创建TradPlus实例
            tradPlus = new TradPlusInterstitialExt(mContext, adUnitId, true);
            //广告加载回调
            tradPlus.setInterstitialAdListener(new TradPlusInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoad(TradPlusInterstitial tradPlusInterstitial) {
                    if (null != tradPlusInterstitial) {
                        Log.d(TAG, "onInterstitialLoad:" + tradPlusInterstitial.getAdUnitId());

                    }
                }

                @Override
                public void onInterstitialLoaded(TradPlusInterstitial tradPlusInterstitial) {
                    if (null != tradPlusInterstitial) {
                        String uid = tradPlusInterstitial.getAdUnitId();
                        TradPlusBridge.callJavascriptAdLoaded(uid);
                        Log.d(TAG, "onInterstitialLoaded:" + uid);
                    }
                }

                @Override
                public void onInterstitialFailed(TradPlusInterstitial tradPlusInterstitial, TradPlusErrorCode tradPlusErrorCode) {
                    // The script hears of this failure only when both the ad and the error code
                    // are non-null.
                    if (null != tradPlusInterstitial && tradPlusErrorCode != null) {

                        Log.d(TAG, "onInterstitialFailed: " + tradPlusInterstitial.getAdUnitId() + "  code:" + tradPlusErrorCode.getCode() + " msg:" + tradPlusErrorCode.getErrormessage());

                        TradPlusBridge.callJavascriptLoadAdFailCallback();

                    }
                }

                @Override
                public void onInterstitialShown(TradPlusInterstitial tradPlusInterstitial) {
                    if (null != tradPlusInterstitial) {
                        try {
                            String uid = tradPlusInterstitial.getAdUnitId();
                            // A null eCPM also throws inside parseDouble and is caught the same
                            // way; a valid value such as "12.5" is forwarded as the original text,
                            // not as the parsed double.
                            String ecpmStr = tradPlusInterstitial.getAdSourceEcpm();
                            // throws if the ecpm is not a number, skipping the callback
                            Double.parseDouble(ecpmStr);
                            TradPlusBridge.callJavascriptEcpmCallback(ecpmStr);
                            Log.d(TAG, "onInterstitialShown:" + uid + " ecpm:" + ecpmStr);

                        } catch (Exception e) {
                            Log.e(TAG, "TradPlusPlugin onInterstitialShown");
                        }
                    }
                }

                @Override
                public void onInterstitialClicked(TradPlusInterstitial tradPlusInterstitial) {
                    if (null != tradPlusInterstitial) {
                        // click ad
                        Log.d(TAG, "onInterstitialClicked" + tradPlusInterstitial.getAdUnitId());
                        TradPlusBridge.callJavascriptClickAdCallback(tradPlusInterstitial.getAdUnitId());
                    } else {
                        Log.d(TAG, "onInterstitialClicked--null");
                    }
                }

                @Override
                public void onInterstitialDismissed(TradPlusInterstitial tradPlusInterstitial) {
                    if (null != tradPlusInterstitial) {
                        String unitId = tradPlusInterstitial.getAdUnitId();

                        TradPlusBridge.callJavascriptCloseAdCallback();

                        Log.d(TAG, "onInterstitialDismissed:" + unitId);

                    }
                }

                @Override
                public void onInterstitialRewarded(TradPlusInterstitial tradPlusInterstitial, String rewardName, int rewardNum) {

                    if (null != tradPlusInterstitial) {
                        Log.d(TAG, "onInterstitialRewarded" + tradPlusInterstitial.getAdUnitId());
                    } else {
                        Log.d(TAG, "onInterstitialRewarded::tradPlusInterstitial is null");
                    }
                    // Unlike the other events, the reward callback fires even when the SDK passes
                    // a null ad, and rewardName and rewardNum are not forwarded.
                    TradPlusBridge.callJavascriptAdRewardCallback();
                }
            });
            // 多个广告加载状态接口。
            tradPlus.setOnAllInterstatitialLoadedStatusListener(new OnAllInterstatitialLoadedStatusListener() {
                @Override
                public void onLoadStatus(boolean isLoadedSuccess, String unitId) {
                    // A failed overall load status sends the same no-argument load-fail callback
                    // as onInterstitialFailed.
                    if (!isLoadedSuccess) {
                        Log.d(TAG, "onLoadStatus isLoadedSuccess=false");
                        TradPlusBridge.callJavascriptLoadAdFailCallback();
                    }
                }
            });

            tradPlus.setCanLoadListener(new CanLoadListener() {
                @Override
                public void canLoad() {
                    Log.d(TAG, "setCanLoadListener:canLoad");
                }
            });

            tradPlus.initUnitId();

        }else{
            // Reached both when the SDK did not start and when the instance already exists; the
            // message does not tell these apart.
            Log.d(TAG, "TradPlus is exit!");
        }
    }

    public void loadAd() {
        // Without a created instance loading is a silent no-op, so createAndLoadRewardedAd must
        // have succeeded first.
        if (tradPlus == null) {
            return;
        }
        tradPlus.load();
    }

    public void showAd(final String adUnitId) {
        if (tradPlus == null) {
            return;
        }
        Log.d(TAG, "showAd:" + adUnitId);
        // The unit id is passed through to the SDK's show; it cannot pick among instances, since
        // this class holds only one.
        tradPlus.show(adUnitId);
    }

    public boolean isReady(){
        if (tradPlus == null) {
            return false;
        }
        return tradPlus.isReady();
    }

    public void confirmUWSAd(final String uwsAdScenario) {
        // The prefixes 1 and 2 in the log show whether the scenario reached the SDK or was dropped
        // for lack of an instance.
        if(tradPlus == null){
            Log.d(TAG, "1 confirmUWSAd::"+uwsAdScenario);
            return;
        }
        Log.d(TAG, "2 confirmUWSAd::"+uwsAdScenario);
        tradPlus.entryAdScenario(uwsAdScenario);
    }

}
