/*
 * Maps the maker names reported by phones to their Chinese shop names, building the table once on
 * first use.
 */
package com.lu.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Chinese shop names of the phone makers, keyed by Build.MANUFACTURER as the makers write it.
 */
public class MobileUtil {
    private static Map<String, String> mobileMap;

    /**
     * Keys are case-sensitive, so a lookup must match the spelling exactly: "Huawei" does not find
     * "HUAWEI". The same mutable HashMap is returned every time, so a caller's changes are seen by
     * later callers.
     */
    public static Map<String, String> getMobileMap() {
        if (mobileMap == null) {
            Map<String, String> map = new HashMap<>();
            map.put("samsung", "三星");
            map.put("HUAWEI", "华为");
            map.put("HONOR", "荣耀");
            map.put("Xiaomi", "小米");
            map.put("OPPO", "OPPO");
            map.put("vivo", "vivo");
            map.put("Meizu", "魅族");
            map.put("OnePlus", "一加");
            map.put("Lenovo", "联想");
            map.put("ZTE", "中兴");
            map.put("nubia", "努比亚");
            map.put("Coolpad", "酷派");
            map.put("LeMobile", "乐视");
            map.put("GIONEE", "金立");
            map.put("smartisan", "锤子");
            map.put("360", "360");
            map.put("KONKA", "康佳");
            // The map is filled in a local first and assigned only when complete.
            mobileMap = map;
        }
        return mobileMap;
    }
}
