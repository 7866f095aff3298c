// Stand-in for the TradPlus ads SDK (ad services are not rebuilt here): an ad of one unit and its listener. ecpm is the
// eCPM that a shown ad reports; a run may set it.
package com.tradplus.ads.mobileads;

public class TradPlusInterstitial {
    public static String ecpm = "1.5";
    protected final String adUnitId;

    public TradPlusInterstitial(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdSourceEcpm() {
        return ecpm;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoad(TradPlusInterstitial tradPlusInterstitial);

        void onInterstitialLoaded(TradPlusInterstitial tradPlusInterstitial);

        void onInterstitialFailed(TradPlusInterstitial tradPlusInterstitial, TradPlusErrorCode tradPlusErrorCode);

        void onInterstitialShown(TradPlusInterstitial tradPlusInterstitial);

        void onInterstitialClicked(TradPlusInterstitial tradPlusInterstitial);

        void onInterstitialDismissed(TradPlusInterstitial tradPlusInterstitial);

        void onInterstitialRewarded(TradPlusInterstitial tradPlusInterstitial, String rewardName, int rewardNum);
    }
}
