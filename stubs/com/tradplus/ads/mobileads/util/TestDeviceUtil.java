// Stand-in for the TradPlus ads SDK (ad services are not rebuilt here): it keeps the test-device flag.
package com.tradplus.ads.mobileads.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil sInstance = new TestDeviceUtil();
    public boolean needTestDevice;

    public static TestDeviceUtil getInstance() {
        return sInstance;
    }

    public void setNeedTestDevice(boolean needTestDevice) {
        this.needTestDevice = needTestDevice;
    }
}
