// Stand-in for the TradPlus ads SDK (ad services are not rebuilt here): a rewarded ad. It loads on initUnitId, loadConfig
// or load and reports on the main thread; an empty unit id gets no fill, after a second. Every ad
// made is kept in created, with the listeners that it was given until onDestroy drops them; a
// destroyed ad reports nothing.
package com.tradplus.ads.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.network.CanLoadListener;
import com.tradplus.ads.network.OnAllInterstatitialLoadedStatusListener;

import java.util.ArrayList;
import java.util.List;

public class TradPlusInterstitialExt extends TradPlusInterstitial {
    public static final List<TradPlusInterstitialExt> created = new ArrayList<TradPlusInterstitialExt>();
    public InterstitialAdListener listener;
    public OnAllInterstatitialLoadedStatusListener statusListener;
    public CanLoadListener canLoadListener;
    public String scenario;
    private boolean ready;

    public TradPlusInterstitialExt(Context context, String adUnitId, boolean isAutoLoad) {
        super(adUnitId);
        created.add(this);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setOnAllInterstatitialLoadedStatusListener(OnAllInterstatitialLoadedStatusListener listener) {
        statusListener = listener;
    }

    public void setCanLoadListener(CanLoadListener listener) {
        canLoadListener = listener;
    }

    public void initUnitId() {
        load();
    }

    public void loadConfig() {
        load();
    }

    public void load() {
        final boolean fill = adUnitId.length() > 0;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (fill) {
                    ready = true;
                    listener.onInterstitialLoad(TradPlusInterstitialExt.this);
                    listener.onInterstitialLoaded(TradPlusInterstitialExt.this);
                } else {
                    listener.onInterstitialFailed(TradPlusInterstitialExt.this, new TradPlusErrorCode("3", "No fill"));
                }
                statusListener.onLoadStatus(fill, adUnitId);
            }
        }, fill ? 0L : 1000L);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            listener.onInterstitialShown(this);
            listener.onInterstitialRewarded(this, "reward", 1);
            listener.onInterstitialDismissed(this);
        }
    }

    public void show(String scene) {
        show();
    }

    public void entryAdScenario(String scenario) {
        this.scenario = scenario;
    }

    public void onDestroy() {
        listener = null;
        statusListener = null;
        canLoadListener = null;
    }
}
