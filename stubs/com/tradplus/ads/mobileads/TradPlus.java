// Stand-in for the TradPlus ads SDK (ad services are not rebuilt here): the SDK's entry point; it keeps the app id.
package com.tradplus.ads.mobileads;

import android.content.Context;

public class TradPlus {
    private static final TradPlus sInvoker = new TradPlus();
    public String appId;

    public static TradPlus invoker() {
        return sInvoker;
    }

    public void initSDK(Context context, String appId) {
        this.appId = appId;
    }
}
