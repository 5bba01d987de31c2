/*
 * Stores the user's text size as one of four strings under TEXT_SIZE in shared preferences and
 * turns it into the static TextSizeType that layout code uses. getTextSize reads the string, may
 * once turn a saved max into large, and sets textSizeType. The setTextSize_a_b_c_d helpers pick a
 * size from that field alone, so getTextSize has to run before them for a saved choice to show.
 * setTextSize writes the string, sends a change notice and can broadcast it to other processes.
 * getFontSizeName turns the stored string into a Chinese label.
 */
package com.lu.textsize;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.LiveDataBusConstant;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.bean.processBean.AcrossProcessSpBean;
import com.lu.listener.ConfigChangeListener;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.ProcessUtils;

public class TextSizeManager {

    /**
     * These four strings are the values written under TEXT_SIZE; getTextSize and getFontSizeName
     * compare against them exactly, so any other spelling is treated as unknown.
     */
    public static final String MAX = "max";
    public static final String LARGE = "large";
    public static final String MIDDLE = "middle";
    public static final String SMALL = "small";
    public static final String TEXT_SIZE = "uc_text_mode";
    /**
     * Preference key of the one-shot flag used by isResetLarge.
     */
    private static final String TEXT_SIZE_IS_REST_LARGE = "TEXT_SIZE_IS_REST_LARGE";

    /**
     * The helpers switch on these constants, and in every helper SMALL and MIDDLE map to the same
     * size.
     */
    public enum TextSizeType {
        SMALL, MIDDLE, LARGE, MAX
    }

    /**
     * This is a static cache that only getTextSize refreshes, and it starts as MIDDLE. The helpers
     * read this field and never read preferences; setTextSize refreshes it through the change
     * notice it sends.
     */
    public static TextSizeType textSizeType = TextSizeType.MIDDLE;

    /**
     * The string is saved without checking it; getTextSize later maps any unknown value to MIDDLE.
     * The change notice refreshes textSizeType. With withBroadcast, other processes are told
     * through the bus, with this process name and the new value.
     */
    public static void setTextSize(Context context, String textSize, boolean withBroadcast) {
        SharedPreferenceUtils.saveString(context, TEXT_SIZE, textSize);
        // The string is saved before the notice, so anything reading TEXT_SIZE in response already
        // sees the new value.
        ConfigChangeListener.sendActionIsChanceTextSize();
        if (withBroadcast) {
            AcrossProcessSpBean acrossProcessSpBean = new AcrossProcessSpBean(ProcessUtils.getProcessName(), LiveDataBusConstant.LiveDataBusValue.AcrossProcessSpDataChange.textSize);
            acrossProcessSpBean.textSize = textSize;
            // When withBroadcast is false nothing is broadcast, but the local save and notice
            // above still happen.
            LiveEventBus.get("KEY_APP_SP_DATA").broadcast(acrossProcessSpBean);
        }
    }

    /**
     * Example: a stored "large" gives LARGE when LanguageUtils.isChinaContainsTWUser() is true and
     * MIDDLE otherwise; a stored "huge" gives MIDDLE in both cases.
     */
    public static TextSizeType getTextSize(Context context) {
        // With nothing stored, the default from getDefaultTextSize is MIDDLE.
        String textSize = SharedPreferenceUtils.getString(context, TEXT_SIZE, getDefaultTextSize(context));
        // isResetLarge runs first in this &&, so on the matching channel its one-shot flag is
        // spent on the first call even when the stored value is not max; a max saved after that is
        // never lowered.
        if (isResetLarge(context) && MAX.equals(textSize)) {
            textSize = LARGE;
            // The lowered value is written back, so later reads and getFontSizeName see large.
            SharedPreferenceUtils.saveString(context, TEXT_SIZE, textSize);
        }
        // Only users for whom this check is true get their saved size; all others get MIDDLE
        // whatever is stored.
        if (LanguageUtils.isChinaContainsTWUser()) {
            if (SMALL.equals(textSize)) {
                textSizeType = TextSizeType.SMALL;
            } else if (MIDDLE.equals(textSize)) {
                textSizeType = TextSizeType.MIDDLE;
            } else if (LARGE.equals(textSize)) {
                textSizeType = TextSizeType.LARGE;
            } else if (MAX.equals(textSize)) {
                // On the read that spends the channel flag, a stored max has already become large,
                // so MAX is not returned on that read.
                textSizeType = TextSizeType.MAX;
            } else {
                // Unknown stored strings fall back to MIDDLE.
                textSizeType = TextSizeType.MIDDLE;
            }
        } else {
            textSizeType = TextSizeType.MIDDLE;
        }
        return textSizeType;
    }

    /**
     * The context is not used; the default is always MIDDLE.
     */
    public static String getDefaultTextSize(Context context) {
        return MIDDLE;
    }

    // 该渠道首次读取时返回 true，之后返回 false
    private static boolean isResetLarge(Context context) {
        // On any other channel this returns false and touches no preference.
        if (DeviceUtil.isChannel(context, "huawei_com.lu.ashionweatherbanner")) {
            // The flag defaults to true when absent, and saving false below makes every later call
            // return false.
            boolean isReset = SharedPreferenceUtils.getBoolean(context, TEXT_SIZE_IS_REST_LARGE, true);
            if (isReset) {
                SharedPreferenceUtils.saveBoolean(context, TEXT_SIZE_IS_REST_LARGE, false);
            }
            return isReset;
        }
        return false;
    }

    /**
     * Reads the stored string directly rather than textSizeType, so it can show 大 for a user whose
     * getTextSize result is MIDDLE; a missing, empty or unknown value shows 默认.
     */
    public static String getFontSizeName() {
        String textSize = SharedPreferenceUtils.getString(BaseApplication.getContext(), TEXT_SIZE, "");
        if (TextUtils.isEmpty(textSize)) {
            return "默认";
        } else if (LARGE.equals(textSize)) {
            return "大";
        } else if (MAX.equals(textSize)) {
            return "最大";
        } else if (MIDDLE.equals(textSize)) {
            return "中";
        } else if (SMALL.equals(textSize)) {
            return "小";
        } else {
            return "默认";
        }
    }

    /**
     * The four numbers in each helper's name are the sizes used for SMALL, MIDDLE, LARGE and MAX,
     * in that order; here MAX gives 14 and SMALL gives 10.
     */
    public static void setTextSize_10_10_12_14(TextView... textViews) {
        // textSizeType is public and not final, so a null value would make this switch throw
        // NullPointerException.
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_10(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_12(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_14(textViews);
                break;
            default:
                break;
        }
    }

    /**
     * With MIDDLE, which every user failing the language check gets, this sets 12.
     */
    public static void setTextSize_12_12_14_16(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_12(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_14(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_16(textViews);
                break;
            default:
                break;
        }
    }

    public static void setTextSize_13_13_15_17(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_13(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_15(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_17(textViews);
                break;
            default:
                break;
        }
    }

    /**
     * Steps of one here: 14, 15, 16, rather than the usual two.
     */
    public static void setTextSize_14_14_15_16(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_14(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_15(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_16(textViews);
                break;
            default:
                break;
        }
    }

    public static void setTextSize_14_14_16_18(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_14(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_16(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_18(textViews);
                break;
            default:
                break;
        }
    }

    public static void setTextSize_15_15_17_19(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_15(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_17(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_19(textViews);
                break;
            default:
                break;
        }
    }

    /**
     * LARGE and MAX share 17 here, so this helper has only two sizes.
     */
    public static void setTextSize_16_16_17_17(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_16(textViews);
                break;
            case LARGE:
            case MAX:
                TextSizeUtils.setTextSize_17(textViews);
                break;
            default:
                break;
        }
    }

    /**
     * For a user whose saved max was lowered to large by the channel reset, this gives 18 rather
     * than 20.
     */
    public static void setTextSize_16_16_18_20(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_16(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_18(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_20(textViews);
                break;
            default:
                break;
        }
    }

    public static void setTextSize_18_18_20_22(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_18(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_20(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_22(textViews);
                break;
            default:
                break;
        }
    }

    public static void setTextSize_20_20_22_24(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_20(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_22(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_24(textViews);
                break;
            default:
                break;
        }
    }

    public static void setTextSize_22_22_24_26(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_22(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_24(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_26(textViews);
                break;
            default:
                break;
        }
    }

    /**
     * Steps of four here: 28, 32, 36.
     */
    public static void setTextSize_28_28_32_36(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_28(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_32(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_36(textViews);
                break;
            default:
                break;
        }
    }

    /**
     * Steps of two from 36: 36, 38, 40; the helper below starts from the same size with steps of
     * four.
     */
    public static void setTextSize_36_36_38_40(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_36(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_38(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_40(textViews);
                break;
            default:
                break;
        }
    }

    /**
     * Same base as the helper above but wider steps: LARGE gives 40, MAX 44.
     */
    public static void setTextSize_36_36_40_44(TextView... textViews) {
        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_36(textViews);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_40(textViews);
                break;
            case MAX:
                TextSizeUtils.setTextSize_44(textViews);
                break;
            default:
                break;
        }
    }

}
