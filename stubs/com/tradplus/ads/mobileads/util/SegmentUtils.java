// Stand-in for the TradPlus ads SDK (ad services are not rebuilt here): it keeps the custom attributes, global and per
// placement.
package com.tradplus.ads.mobileads.util;

import java.util.HashMap;
import java.util.Map;

public class SegmentUtils {
    public static Map<String, String> customMap;
    public static final Map<String, Map<String, String>> placementCustomMaps = new HashMap<String, Map<String, String>>();

    public static void initCustomMap(Map<String, String> map) {
        customMap = map;
    }

    public static void initPlacementCustomMap(String placementId, Map<String, String> map) {
        placementCustomMaps.put(placementId, map);
    }
}
