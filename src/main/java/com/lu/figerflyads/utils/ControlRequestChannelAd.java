package com.lu.figerflyads.utils;

/**
 * Which ad sources may be requested, per ad kind. Every source configured in the ad-slot string is
 * requested; the bidding parser asks here before it takes an id.
 */
public class ControlRequestChannelAd {
    private static final ControlRequestChannelAd instance = new ControlRequestChannelAd();

    public static ControlRequestChannelAd getInstance() {
        return instance;
    }

    public boolean isRequestSplashCsj() { return true; }
    public boolean isRequestSplashGdt() { return true; }
    public boolean isRequestSplashBaidu() { return true; }
    public boolean isRequestSplashBeiye() { return true; }
    public boolean isRequestSplashOppo() { return true; }
    public boolean isRequestSplashTanx() { return true; }
    public boolean isRequestSplashHuawei() { return true; }
    public boolean isRequestNativeCsj() { return true; }
    public boolean isRequestNativeGdt() { return true; }
    public boolean isRequestNativeBaidu() { return true; }
    public boolean isRequestNativeBeiye() { return true; }
    public boolean isRequestNativeOppo() { return true; }
    public boolean isRequestNativeTanx() { return true; }
    public boolean isRequestNativeHuawei() { return true; }
    public boolean isRequestTabCsj() { return true; }
    public boolean isRequestTabGdt() { return true; }
    public boolean isRequestTabBaidu() { return true; }
    public boolean isRequestTabBeiye() { return true; }
    public boolean isRequestTabOppo() { return true; }
    public boolean isRequestTabTanx() { return true; }
    public boolean isRequestTabHuawei() { return true; }
    public boolean isRequestFullVideoCsj() { return true; }
    public boolean isRequestFullVideoGdt() { return true; }
}
