/*
 * Stores the reading mode as four booleans (day, night, eye-protection, follow-time) in the
 * "config" SharedPreferences, and keeps sunrise and sunset times in an ACache entry. Each set*Mode
 * method writes all four flags so only one is true, commits, calls ConfigChangeListener, and can
 * broadcast an AcrossProcessSpBean over LiveEventBus. Readers and writers share sp_read, which is
 * created lazily from the first context that arrives. getReadModeType turns the flags into an
 * effective mode and falls back to isDayTime when no explicit day, night or eye flag is set.
 */
package com.lu.readmode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.LiveDataBusConstant;
import com.lu.base.BaseApplication;
import com.lu.bean.processBean.AcrossProcessSpBean;
import com.lu.listener.ConfigChangeListener;
import com.lu.utils.ACache;
import com.lu.utils.LanguageUtils;
import com.lu.utils.ProcessUtils;

import java.util.Calendar;

/**
 * 正常模式：ReadModeManager.ReadModeType.DAY;
 * 夜间模式：ReadModeManager.ReadModeType.NIGHT
 * 护眼模式：ReadModeManager.ReadModeType.PRODUCT
 * 根据系统时间显示正常模式和夜间模式：ReadModeManager.ReadModeType.FOLLOW
 * <p>
 * -   void changeProductOfAshionNew(Context context, boolean isProduct)
 * -   void setDayMode(Context context, boolean isBroadcast)
 * -   void setNightMode(Context context, boolean isBroadcast)
 * -   void setFollowTimeMode(Context context, boolean isBroadcast)
 * -   void setProductEyeMode(Context context, boolean isBroadcast)
 * <p>
 * <p>
 * - boolean readIsDayMode(Context context)
 * - boolean readIsNightMode(Context context)
 * - boolean readIsProductEye(context)
 */
public class ReadModeManager {
    /**
     * The file name and the key strings below are persisted values. Renaming any of them makes
     * previously saved modes read back as their defaults.
     */
    private static final String SP_NAME = "config";
    public static ReadModeType readModeType = ReadModeType.DAY;
    /**
     * 正常模式
     */
    private static final String DAY_MODE = "day_mode";
    /**
     * 是否夜间模式
     */
    private static final String NIGHT_MODE = "day_net_mody";
    /**
     * 护眼模式
     */
    private static final String PRODUCT_EYE_MODE = "product_eye_mode";
    /**
     * 跟随时间模式
     */
    private static final String FOLLOW_TIME_MODE = "follow_time_mode";
    //读取系统的偏好设置的临时变量
    private static SharedPreferences sp_read;
    /**
     * 默认白天时间为早上6：30到晚上18：00
     */
    private static String mUpTime = "6:30";
    /**
     * Times are kept as "H:mm" strings. They are shared static state, replaced by isDayTime from
     * the cache and by saveSunRiseAndDownTimer.
     */
    private static String mDownTime = "18:00";

    /**
     * This is the ACache name, and SUNRESS is the key, under which the times are stored as
     * "up_down", e.g. "6:30_18:00".
     */
    public static String READMODECACKENAME = "sun_ress_down";
    public static String SUNRESS = "sunRess";

    /**
     * 获取阅读模式，非中文用户固定为正常模式
     *
     * @return
     */
    public static ReadModeType getReadModeType(Context context) {

        // Non-Chinese users always get DAY. For Chinese (including Taiwan) users the precedence is
        // eye-protection, then night, then day.
        if (LanguageUtils.isChinaContainsTWUser()) {
            if (readIsProductEye(context)) {
                return ReadModeType.PRODUCT;
            } else if (readIsNightMode(context)) {
                return ReadModeType.NIGHT;
            } else if (readIsDayMode(context)) {
                return ReadModeType.DAY;
            }

            // This point is reached only when day, night and eye flags are all false, as after
            // setFollowTimeMode. The clock then picks DAY or NIGHT.
            if (isDayTime()) {
                return ReadModeType.DAY;
            } else {
                return ReadModeType.NIGHT;
            }
        }

        return ReadModeType.DAY;
    }

    /**
     * 获取当前设置的阅读模式
     *
     * @return
     */
    public static ReadModeType getCurrentReadModeType(Context context) {
        // This uses the same precedence as getReadModeType but returns FOLLOW instead of
        // consulting the clock. It infers FOLLOW from the other flags being false rather than
        // reading FOLLOW_TIME_MODE.
        if (readIsProductEye(context)) {
            return ReadModeType.PRODUCT;
        } else if (readIsNightMode(context)) {
            return ReadModeType.NIGHT;
        } else if (readIsDayMode(context)) {
            return ReadModeType.DAY;
        } else {
            return ReadModeType.FOLLOW;
        }
    }

    /**
     * @return 查看当前时间是否是白天的时间
     */
    public static boolean isDayTime() {
        // A cached value is used only if it splits into exactly two parts on "_"; otherwise the
        // in-memory times stay. Note that loading the cache also overwrites mUpTime and mDownTime.
        String asString = ACache.get(BaseApplication.getContext(), READMODECACKENAME).getAsString(SUNRESS);

        if (!TextUtils.isEmpty(asString)) {
            String[] split = asString.split("_");
            if (split != null && split.length == 2) {
                mUpTime = split[0];
                mDownTime = split[1];
            }
        }

        // Each time must be hour:minute. A value without ':' makes index 1 out of bounds, and a
        // non-numeric part makes Integer.valueOf throw.
        String[] up = mUpTime.split(":");
        String[] down = mDownTime.split(":");

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Both ends of the day window are exclusive. With 6:30 to 18:00, 6:30 gives false and 6:31
        // goes on to the end check.
        if (hour < Integer.valueOf(up[0])) {
            return false;
        } else if (hour == Integer.valueOf(up[0]) && minute <= Integer.valueOf(up[1])) {
            return false;
        }

        // With 18:00, 18:00 gives false (minute >= 0), 17:59 gives true (hour <= 18), and 19:05
        // gives false.
        if (hour == Integer.valueOf(down[0]) && minute >= Integer.valueOf(down[1])) {
            return false;
        } else if (hour <= Integer.valueOf(down[0])) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * FOLLOW is returned only by getCurrentReadModeType. getReadModeType resolves follow into DAY
     * or NIGHT.
     */
    public enum ReadModeType {
        DAY,
        NIGHT,
        PRODUCT,
        FOLLOW
    }

    /**
     * 读取系统是否设置了正常模式
     *
     * @param context 上下文
     * @return 是否正常模式
     */
    public static boolean readIsDayMode(Context context) {
        // The preferences are cached from the first context passed in, and later contexts do not
        // replace them.
        if (sp_read == null) {
            sp_read = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
        }
        // The default is true, so a fresh install with nothing stored reads as day mode.
        return sp_read.getBoolean(DAY_MODE, true);
    }

    /**
     * 读取系统是否设置了夜间模式
     *
     * @param context 上下文
     * @return
     */
    public static boolean readIsNightMode(Context context) {
        if (sp_read == null) {
            sp_read = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
        }
        return sp_read.getBoolean(NIGHT_MODE, false);
    }

    /**
     * 读取系统是否设置了护眼模式
     *
     * @param context
     * @return
     */
    public static boolean readIsProductEye(Context context) {
        if (sp_read == null) {
            sp_read = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
        }
        return sp_read.getBoolean(PRODUCT_EYE_MODE, false);
    }

    /**
     * Returns false without writing when either time is empty or both equal the in-memory times.
     * Otherwise it updates memory and persists "rise_down". A time containing "_" reads back as
     * more than two parts, so isDayTime would ignore it.
     */
    public static boolean saveSunRiseAndDownTimer(String riseTime, String downTime) {

        if (TextUtils.isEmpty(riseTime) || TextUtils.isEmpty(downTime) ||
                (riseTime.equals(mUpTime) && downTime.equals(mDownTime)))
            return false;

        mUpTime = riseTime;
        mDownTime = downTime;

        ACache.get(BaseApplication.getContext(), READMODECACKENAME)
                .put(SUNRESS, mUpTime + "_" + mDownTime);

        return true;
    }


    /**
     * 读取系统是否设置了跟随时间模式
     *
     * @param context
     * @return
     */
    public static boolean readIsFollowTime(Context context) {
        // Neither getReadModeType nor getCurrentReadModeType calls this method.
        if (sp_read == null) {
            sp_read = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp_read.getBoolean(FOLLOW_TIME_MODE, false);
    }

    /**
     * 设置正常模式
     */
    public static void setDayMode(Context context, boolean isBroadcast) {
        if (sp_read == null) {
            sp_read = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
        }
        // All four flags are written, so switching modes never leaves two set at once. commit
        // stores them synchronously before sendActionIsChanceMode runs.
        SharedPreferences.Editor editor = sp_read.edit();
        editor.putBoolean(DAY_MODE, true);
        editor.putBoolean(NIGHT_MODE, false);
        editor.putBoolean(PRODUCT_EYE_MODE, false);
        editor.putBoolean(FOLLOW_TIME_MODE, false);
        editor.commit();
        ConfigChangeListener.sendActionIsChanceMode();
        // When isBroadcast is false, only this process's preferences and ConfigChangeListener see
        // the change.
        if (isBroadcast)
            LiveEventBus
                    .get("KEY_APP_SP_DATA")
                    .broadcast(new AcrossProcessSpBean(ProcessUtils.getProcessName(),
                            LiveDataBusConstant.LiveDataBusValue.AcrossProcessSpDataChange.day));
    }

    /**
     * 设置夜间模式
     *
     * @param context
     */
    public static void setNightMode(Context context, boolean isBroadcast) {
        if (sp_read == null) {
            sp_read = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
        }
        // Night mode clears DAY_MODE, so readIsDayMode returns false until another setter sets it
        // again.
        SharedPreferences.Editor editor = sp_read.edit();
        editor.putBoolean(DAY_MODE, false);
        editor.putBoolean(NIGHT_MODE, true);
        editor.putBoolean(PRODUCT_EYE_MODE, false);
        editor.putBoolean(FOLLOW_TIME_MODE, false);
        editor.commit();
        ConfigChangeListener.sendActionIsChanceMode();
        if (isBroadcast)
            LiveEventBus
                    .get("KEY_APP_SP_DATA")
                    .broadcast(new AcrossProcessSpBean(ProcessUtils.getProcessName(),
                            LiveDataBusConstant.LiveDataBusValue.AcrossProcessSpDataChange.night));
    }

    /**
     * 设置跟随系统时间模式
     *
     * @param context
     * @param isBroadcast
     */
    public static void setFollowTimeMode(Context context, boolean isBroadcast) {
        if (sp_read == null) {
            sp_read = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
        }
        // Clearing the three explicit flags makes getReadModeType fall through to the isDayTime
        // check.
        SharedPreferences.Editor editor = sp_read.edit();
        editor.putBoolean(DAY_MODE, false);
        editor.putBoolean(NIGHT_MODE, false);
        editor.putBoolean(PRODUCT_EYE_MODE, false);
        editor.putBoolean(FOLLOW_TIME_MODE, true);
        editor.commit();
        ConfigChangeListener.sendActionIsChanceMode();
        if (isBroadcast)
            LiveEventBus
                    .get("KEY_APP_SP_DATA")
                    .broadcast(new AcrossProcessSpBean(ProcessUtils.getProcessName(),
                            LiveDataBusConstant.LiveDataBusValue.AcrossProcessSpDataChange.followTime));
    }

    /**
     * 设置护眼模式
     *
     * @param context
     */
    public static void setProductEyeMode(Context context, boolean isBroadcast) {
        if (sp_read == null) {
            sp_read = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
        }
        // The eye flag wins over the others in both getters, but the other three are still
        // cleared.
        SharedPreferences.Editor editor = sp_read.edit();
        editor.putBoolean(DAY_MODE, false);
        editor.putBoolean(NIGHT_MODE, false);
        editor.putBoolean(PRODUCT_EYE_MODE, true);
        editor.putBoolean(FOLLOW_TIME_MODE, false);
        editor.commit();
        ConfigChangeListener.sendActionIsChanceMode();
        if (isBroadcast)
            LiveEventBus
                    .get("KEY_APP_SP_DATA")
                    .broadcast(new AcrossProcessSpBean(ProcessUtils.getProcessName(),
                            LiveDataBusConstant.LiveDataBusValue.AcrossProcessSpDataChange.product));
    }

    /**
     * Only the night and eye flags change; DAY_MODE and FOLLOW_TIME_MODE keep their values, and
     * nothing is broadcast. For example, starting from night mode with isProduct false, all flags
     * end up false, so getReadModeType uses the clock.
     */
    public static void changeProductOfAshionNew(Context context, boolean isProduct) {
        if (sp_read == null) {
            sp_read = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp_read.edit();
        editor.putBoolean(NIGHT_MODE, false);
        editor.putBoolean(PRODUCT_EYE_MODE, isProduct);
        editor.commit();
        ConfigChangeListener.sendActionIsChanceMode();
    }

    /**
     * Passing false selects day mode, not follow mode, and neither branch broadcasts.
     */
    public static void changeNightOfAshionNew(Context context, boolean isNight) {
        if (isNight) {
            setNightMode(context, false);
        } else {
            setDayMode(context, false);
        }
    }
}
