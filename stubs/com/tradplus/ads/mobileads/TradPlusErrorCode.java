// Stand-in for the TradPlus ads SDK (ad services are not rebuilt here): why an ad failed to load.
package com.tradplus.ads.mobileads;

public class TradPlusErrorCode {
    private final String code;
    private final String errormessage;

    public TradPlusErrorCode(String code, String errormessage) {
        this.code = code;
        this.errormessage = errormessage;
    }

    public String getCode() {
        return code;
    }

    public String getErrormessage() {
        return errormessage;
    }
}
