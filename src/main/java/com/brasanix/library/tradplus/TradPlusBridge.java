/*
 * Exposes static entry points that the game's JavaScript side calls to drive rewarded ads, and
 * static callbacks that the ad plugins call to report back. Each command looks up the registered
 * TradPlusPlugin and hands the call to it inside a Runnable given to
 * Cocos2dxActivityUtil.runOnUiThread, and does nothing when no plugin is found. Each callback
 * passes one of the fixed script function paths below to JavascriptJavaBridgeHandler.apply,
 * sometimes with a string argument, inside a Runnable given to runOnResumed. isReady is the only
 * member that runs on the caller's thread and returns a value directly.
 */
package com.brasanix.library.tradplus;

import android.util.Log;

import com.brasanix.library.core.Cocos2dxActivityUtil;
import com.brasanix.library.core.Cocos2dxActivityWrapper;
import com.brasanix.library.core.IPlugin;
import com.brasanix.library.core.JavascriptJavaBridgeHandler;

import java.util.List;

public class TradPlusBridge {

    private static final String TAG = "TradPlusBridge";

    /**
     * Dotted script function paths handed to JavascriptJavaBridgeHandler.apply; each callback
     * below names one of them, so renaming one here changes which script function is invoked.
     */
    private static String adEcpmCallback = "ant.AdsManager.adEcpmCallback";
    private static String adRewardCallback = "ant.AdsManager.adRewardCallback";
    private static String clickAdCallback = "ant.AdsManager.clickAdCallback";
    private static String closeAdCallback = "ant.AdsManager.closeAdCallback";
    private static String loadAdFailCallback = "ant.AdsManager.loadAdFailCallback";
    private static String loadAdSuccCallback = "ant.AdsManager.loadAdSuccCallback";




    /**
     * Looks the plugin up on every call instead of caching it and takes the first TradPlusPlugin
     * the manager returns; it returns null without logging when there is no context and with a log
     * when none is registered, and every caller treats null as nothing to do.
     */
    private static TradPlusPlugin getAdsPlugin() {
        if (Cocos2dxActivityWrapper.getContext() != null) {
            List<IPlugin> plugins = Cocos2dxActivityWrapper.getContext().getPluginManager().findPluginByClass(TradPlusPlugin.class);
            if (plugins != null && plugins.size() > 0) {
                return (TradPlusPlugin) plugins.get(0);
            } else {
                Log.e(TAG, "TradPlusPlugin not found");
            }
        }
        return null;
    }

    /**
     *  初始化广告ID
     * @param adUnitId
     */
    public static void initAd(final String adUnitId) {
        // Commands only queue work and return nothing; the outcome of a load or show reaches the
        // script later through the callbacks below.
        Cocos2dxActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TradPlusPlugin plugin = getAdsPlugin();
                if (plugin != null) {
                    plugin.initAd(adUnitId);
                }
            }
        });
    }

    /**
     *  创建和加载RewardVideo广告
     *  Param 自定义参数
     * @param adUnitId
     */
    public static void createAndLoadRewardedAd(final String adUnitId,final String paramStr) {
        Cocos2dxActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TradPlusPlugin plugin = getAdsPlugin();
                if (plugin != null) {
                    plugin.createAndLoadRewardedAd(adUnitId,paramStr);
                }
            }
        });
    }

    /**
     * 加载RewardVideo广告
     *
     */
    public static void loadAd() {
        Cocos2dxActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TradPlusPlugin plugin = getAdsPlugin();
                if (plugin != null) {
                    plugin.loadAd();
                }
            }
        });
    }

    /**
     * 调用JavaScript端的奖励回调方法
     *
     */
    static void callJavascriptAdRewardCallback() {
        // Reward, load-fail and close callbacks carry no argument, while the click and loaded
        // callbacks pass the ad unit id.
        Cocos2dxActivityUtil.runOnResumed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "adRewardCallback");
                JavascriptJavaBridgeHandler.apply(adRewardCallback);
            }
        });
    }

    /**
     * 调用JavaScript端的广告加载失败的回调方法
     *
     */
    static void callJavascriptLoadAdFailCallback() {
        Cocos2dxActivityUtil.runOnResumed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loadAdFailCallback");
                JavascriptJavaBridgeHandler.apply(loadAdFailCallback);
            }
        });
    }

    /**
     * 调用JavaScript端的广告关闭的回调方法
     *
     */
    static void callJavascriptCloseAdCallback() {
        Cocos2dxActivityUtil.runOnResumed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "closeAdCallback");
                JavascriptJavaBridgeHandler.apply(closeAdCallback);
            }
        });
    }

    /**
     * 调用JavaScript端的广告点击的回调方法
     *
     */
    static void callJavascriptClickAdCallback(final String adUnitId) {
        Cocos2dxActivityUtil.runOnResumed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "closeAdCallback");
                JavascriptJavaBridgeHandler.apply(clickAdCallback, adUnitId);
            }
        });
    }



    /**
     * 显示广告
     * @param adUnitId
     */
    public static void showAd(final String adUnitId) {
        Cocos2dxActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TradPlusPlugin plugin = getAdsPlugin();
                if (plugin != null) {
                    plugin.showAd(adUnitId);
                }
            }
        });
    }

    /**
     * 确认UWS广告场景
     * @param uwsAdScenario
     */
    public static void confirmUWSAd(final String uwsAdScenario) {
        Cocos2dxActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TradPlusPlugin plugin = getAdsPlugin();
                if (plugin != null) {
                    plugin.confirmUWSAd(uwsAdScenario);
                }
            }
        });
    }

    /**
     * 是否有广告准备好
     */
    public static boolean isReady( ) {
        // Unlike the commands, this reads readiness synchronously on the calling thread; it is
        // false when no plugin is registered or the plugin has not yet created its ad instance.
        boolean result=false;
        TradPlusPlugin plugin = getAdsPlugin();
        if (plugin != null) {
            result=plugin.isReady();
        }
        return result;
    }

    /**
     * 调用回调方法，参数为ECPM
     *
     */
    static void callJavascriptEcpmCallback(final String ecpmStr) {
        Cocos2dxActivityUtil.runOnResumed(new Runnable() {
            @Override
            public void run() {
                // TradPlusPlugin sends the bare eCPM text here, while TradPlusPlugin4721 sends the
                // eCPM and unit id joined by a bar, for example "2.5|unitA", so this one script
                // function receives either form.
                JavascriptJavaBridgeHandler.apply(adEcpmCallback, ecpmStr);
            }
        });
    }

    static void callJavascriptAdLoaded(final String adUnitId) {
        Cocos2dxActivityUtil.runOnResumed(new Runnable() {
            @Override
            public void run() {
                // Sent from onInterstitialLoaded with the unit id that the SDK reports for the
                // loaded ad.
                JavascriptJavaBridgeHandler.apply(loadAdSuccCallback, adUnitId);
            }
        });
    }

}
