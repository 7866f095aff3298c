// Stand-in for the TradPlus ads SDK (ad services are not rebuilt here): told when an ad may load.
package com.tradplus.ads.network;

public interface CanLoadListener {
    void canLoad();
}
