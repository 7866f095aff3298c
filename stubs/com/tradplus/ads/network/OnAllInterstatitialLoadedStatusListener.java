// Stand-in for the TradPlus ads SDK (ad services are not rebuilt here): told whether an ad unit loaded.
package com.tradplus.ads.network;

public interface OnAllInterstatitialLoadedStatusListener {
    void onLoadStatus(boolean isLoadedSuccess, String adUnitId);
}
