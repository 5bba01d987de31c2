/*
 * Gates an analytics SDK behind a stored switch and starts it in two steps. preInitSolarEngine
 * reads the switch into isUseSolar and pre-initializes the SDK. initializeSolarEngine then relies
 * on that flag, sets the device id and channel, and starts the SDK. Because the flag starts out
 * false, calling initializeSolarEngine before preInitSolarEngine does nothing. The outcome is
 * reported as an analytics event, and exceptions in both steps are swallowed.
 */
package com.lu.utils;

import android.text.TextUtils;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.reyun.plugin.oaid.GetOaidManager;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;

public class SolarEngineUtils {

    static String SolarEngine_Initialization_Failed = "SolarEngine_Initialization_Failed";
    static String SolarEngine_Initialization_Successful = "SolarEngine_Initialization_Successful";

    /**
     * Only preInitSolarEngine sets this, and initializeSolarEngine reads it.
     */
    private static boolean isUseSolar;

    public static void preInitSolarEngine(String appKey){
        try {
            isUseSolar = isUseSolarEngine();
            if (BaseApplication.isDebug()) {
                //日志--
                LogUtil.i("是否使用热力引擎sdk：" + isUseSolar);
            }
            if (isUseSolar) {
                SolarEngineManager.getInstance().preInit(BaseApplication.getContext(), appKey);
            }
        }catch (Exception e){

        }
    }

    public static void initializeSolarEngine(String appKey, String channel) {
        try {
            if (!isUseSolar) {
                return;
            }
            // Prefers the stored OAID and falls back to the Android ID; if both are empty, the SDK
            // is never initialized.
            String oaId = MiitHelper.getOAIdFromSp();
            if (TextUtils.isEmpty(oaId)) {
                oaId = SystemConfigure.getInstance().getAndroidID(BaseApplication.getContext());
            }
            if (BaseApplication.isDebug()) {
                //日志
                LogUtil.i("=热力引擎=preInitSolarEngine==oaId==>" + oaId);
            }
            if (!TextUtils.isEmpty(oaId)) {
                GetOaidManager.getInstance().setOaid(oaId);
                // Outside debug builds, config stays null and is passed to initialize as null.
                SolarEngineConfig config = null;
                if(BaseApplication.isDebug()){
                    config = new SolarEngineConfig.Builder().logEnabled().isDebugModel(true).build();
                }
                SolarEngineManager.getInstance().setChannel(channel);
                SolarEngineManager.getInstance().initialize(BaseApplication.getContext(), appKey, config, new OnInitializationCallback() {

                    @Override
                    public void onInitializationCompleted(int code) {
                        // A code of 0 counts as success; any other code is sent with the failure
                        // event under the "ErrorType" parameter.
                        if (code == 0) {
                            //日志
                            LogUtil.i("=热力引擎=初始化成功==>");
                            UmengUtils.onEvent(BaseApplication.getContext(), SolarEngine_Initialization_Successful);
                            if (BaseApplication.isDebug()) {
                                //日志
                                LogUtil.i("=热力引擎=初始化成功=distinct_id=>" + SolarEngineManager.getInstance().getDistinctId());
                            }
                        } else {
                            //日志
                            LogUtil.i("=热力引擎=初始化失败==>" + code);
                            UmengUtils.onEvent(BaseApplication.getContext(), SolarEngine_Initialization_Failed, "ErrorType", "" + code);
                        }
                    }
                });
            }
        }catch (Exception e){

        }
    }

    /**
     * Treats a missing "SolarEngineSwitch" value as "on", so the SDK is enabled unless another
     * value is stored. The comparison is case-sensitive, so stored values such as "off" or "ON"
     * both disable it.
     */
    private static boolean isUseSolarEngine() {
        return "on".equals(SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), "SolarEngineSwitch", "on"));
    }

    /**
     * Returns a fixed string rather than a value read from the SDK.
     */
    public static String getSdkVersion() {
        return "1.2.9.1";
    }
}
