/*
 * Sets fixed sizes on TextViews: each setTextSize_N wrapper passes N to setTextSize, which skips
 * null views and silently drops any exception, and toFitTextSize lowers a view's size one step at
 * a time until its measured text width fits.
 */
package com.lu.textsize;

import android.widget.TextView;

import com.lu.base.BaseApplication;
import com.lu.utils.DeviceUtil;

/**
 * 设置字体大小工具类
 */
public class TextSizeUtils {

    //修改文字大小
    public static void setTextSize(int textSize, TextView... textViews) {
        // Any exception thrown while sizing is caught and dropped, so a failure part way leaves
        // the remaining views in the array unsized without telling the caller.
        try {
            // A null array or a size of 0 is a no-op; negative sizes are not filtered here.
            if (textViews == null || textSize == 0) {
                return;
            }
            for (TextView textview : textViews) {
                // Null entries are skipped, so callers can pass views that may be absent.
                if (textview != null) {
                    // The int is widened to float, and TextView.setTextSize(float) reads it in
                    // scaled pixels (sp).
                    textview.setTextSize(textSize);
                }
            }
        } catch (RuntimeException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Each wrapper only fixes N; the set has gaps (no 9, 27, 29 or 35, for example), so a new size
     * needs a new wrapper or a direct setTextSize call.
     */
    public static void setTextSize_8(TextView... textViews) {
        setTextSize(8, textViews);
    }

    public static void setTextSize_10(TextView... textViews) {
        setTextSize(10, textViews);
    }

    public static void setTextSize_11(TextView... textViews) {
        setTextSize(11, textViews);
    }

    public static void setTextSize_12(TextView... textViews) {
        setTextSize(12, textViews);
    }

    public static void setTextSize_13(TextView... textViews) {
        setTextSize(13, textViews);
    }

    public static void setTextSize_14(TextView... textViews) {
        setTextSize(14, textViews);
    }

    public static void setTextSize_15(TextView... textViews) {
        setTextSize(15, textViews);
    }

    public static void setTextSize_16(TextView... textViews) {
        setTextSize(16, textViews);
    }

    public static void setTextSize_17(TextView... textViews) {
        setTextSize(17, textViews);
    }

    public static void setTextSize_18(TextView... textViews) {
        setTextSize(18, textViews);
    }

    public static void setTextSize_19(TextView... textViews) {
        setTextSize(19, textViews);
    }

    public static void setTextSize_20(TextView... textViews) {
        setTextSize(20, textViews);
    }

    public static void setTextSize_21(TextView... textViews) {
        setTextSize(21, textViews);
    }

    public static void setTextSize_22(TextView... textViews) {
        setTextSize(22, textViews);
    }

    public static void setTextSize_23(TextView... textViews) {
        setTextSize(23, textViews);
    }

    public static void setTextSize_24(TextView... textViews) {
        setTextSize(24, textViews);
    }

    public static void setTextSize_25(TextView... textViews) {
        setTextSize(25, textViews);
    }

    public static void setTextSize_26(TextView... textViews) {
        setTextSize(26, textViews);
    }

    public static void setTextSize_28(TextView... textViews) {
        setTextSize(28, textViews);
    }

    public static void setTextSize_30(TextView... textViews) {
        setTextSize(30, textViews);
    }

    public static void setTextSize_31(TextView... textViews) {
        setTextSize(31, textViews);
    }

    public static void setTextSize_32(TextView... textViews) {
        setTextSize(32, textViews);
    }

    public static void setTextSize_33(TextView... textViews) {
        setTextSize(33, textViews);
    }

    public static void setTextSize_34(TextView... textViews) {
        setTextSize(34, textViews);
    }

    public static void setTextSize_36(TextView... textViews) {
        setTextSize(36, textViews);
    }

    public static void setTextSize_37(TextView... textViews) {
        setTextSize(37, textViews);
    }

    public static void setTextSize_38(TextView... textViews) {
        setTextSize(38, textViews);
    }

    public static void setTextSize_40(TextView... textViews) {
        setTextSize(40, textViews);
    }

    public static void setTextSize_42(TextView... textViews) {
        setTextSize(42, textViews);
    }

    public static void setTextSize_44(TextView... textViews) {
        setTextSize(44, textViews);
    }

    public static void setTextSize_46(TextView... textViews) {
        setTextSize(46, textViews);
    }

    public static void setTextSize_80(TextView... textViews) {
        setTextSize(80, textViews);
    }

    public static void setTextSize_85(TextView... textViews) {
        setTextSize(85, textViews);
    }

    public static void setTextSize_90(TextView... textViews) {
        setTextSize(90, textViews);
    }

    // 从 startSize 逐级减小，直到文字宽度不超过 maxWidth
    public static void toFitTextSize(TextView textView, int maxWidth, int startSize) {
        // A null view or non-positive start ends the search; because each step lowers startSize by
        // one, the recursion stops after at most startSize calls, and if even size 1 is too wide
        // it reaches 0 and returns without changing the view.
        if (textView == null || startSize <= 0) {
            return;
        }
        try {
            String text = textView.getText().toString();
            // Example: maxWidth 120, width 130 at size 20 and 118 at size 19: the call with 20
            // recurses, and the call with 19 fits and sets 19.
            if (DeviceUtil.getTextWidth(BaseApplication.getContext(), text, startSize) > maxWidth) {
                toFitTextSize(textView, maxWidth, startSize - 1);
            } else {
                // Only the first size that fits is set; larger sizes are never applied along the
                // way.
                setTextSize(startSize, textView);
            }
        } catch (RuntimeException e) {
        } catch (Exception e) {
        }
    }

}
