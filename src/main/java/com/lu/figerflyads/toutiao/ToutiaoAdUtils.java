/*
 * Reads ad-related settings: a price from an ad's extra map, and whether enough time has passed
 * since first open to allow ads to load. getDelayMins supplies a delay in minutes for matching
 * channels, read from shared preferences. isCanLoadCsjAd compares that delay with the gap between
 * the stored net timer and the first-open time.
 */
package com.lu.figerflyads.toutiao;

import com.lu.base.BaseApplication;
import com.lu.bean.NumberOfStartEntity;
import com.lu.figerflyads.test.TestUtils;
import com.lu.utils.NumberOfStartManager;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.utils.SystemConfigure;

import java.util.Map;

public class ToutiaoAdUtils {

    /**
     * Yields 0 for a null map, a missing "price" key, or any non-Integer value such as a Long or
     * String.
     */
    public static int getPrices(Map<String, Object> map) {
        if(map != null){
            Object o = map.get("price");
            if(o != null && o instanceof Integer){
                return (int) o;
            }
        }
        return 0;
    }

    /**
     * 获取当前产品加载头条广告的延迟配置
     * @return
     */
    private static int getDelayMins(){
        // Any exception, including a NumberFormatException, ends in -1, which isCanLoadCsjAd
        // treats as no delay.
        try{
            String channelName = SystemConfigure.getInstance().getChannelName(BaseApplication.getContext());
            if(channelName != null && channelName.contains("oppo")){
                String appVersionName = SystemConfigure.getInstance().getAppVersionName();
                // The default "<version>_60" means a 60-minute delay for the running version when
                // nothing is stored.
                String sp = SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(),
                        "OPPO_DELAY_CSJ_N", appVersionName+"_60");
                if(sp != null && sp.length() > 0){
                    if(sp.contains("_")){
                        String[] split = sp.split("_");
                        // A value tagged with the running version, e.g. "v1_30" while the app
                        // reports "v1", returns 30. A value tagged with another version falls to
                        // the parse below, which throws on the underscore and so yields -1.
                        if(split.length > 1 && appVersionName != null
                                && appVersionName.equals(split[0])){
                            int value = Integer.parseInt(split[1]);
                            return value;
                        }
                    }
                    // Reached for plain numbers such as "45", which are read as minutes.
                    return Integer.parseInt(sp);
                }
            }
        }catch (Exception e){}
        return -1;
    }

    public static boolean isCanLoadCsjAd(){
        int delay = getDelayMins();
        // In debug builds a positive test minute count replaces the clock check: with a delay of
        // 60, a test value of 61 allows loading and 60 does not.
        if(BaseApplication.isDebug()){
            int testUseMinute = TestUtils.getTestUseMinute(false);
            if(testUseMinute > 0){
                return testUseMinute > delay;
            }
        }
        if(delay > 0){
            NumberOfStartEntity numberOfStartEntity = NumberOfStartManager.getInstance().getStartEntity();
            // The delay in minutes is turned into milliseconds, so a 60-minute delay blocks
            // loading while the timer gap is at most 3,600,000.
            if((numberOfStartEntity.getNetTimer() - numberOfStartEntity.getFirstOpenTime()) <= delay * 60 * 1000){
                return false;
            }
        }

        return true;
    }
}
