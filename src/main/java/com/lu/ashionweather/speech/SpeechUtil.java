/*
 * Static helpers that choose a speech path for a named speaker and report synthesis failure.
 * speechByBaiDu maps a speaker name to a numeric id, or -1 when there is none. speechByXuFei
 * decides whether a speaker takes the other path, based on the name, the app channel and the time
 * of day. showErrorDialog shows a one-button error dialog, and any thread may call it.
 */
package com.lu.ashionweather.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.dialog.ThirdTypeDialog;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;

public class SpeechUtil {

    /**
     * Membership is a substring test on this dash-joined string. The guard therefore rejects only
     * names that appear nowhere in it, and the exact ids come from the equals chain below.
     */
    protected static String speakerBaiDuUse = "xiaoqi-xiaofeng-xiaoqian-duxiaoyao-duyaya-vinn";

    public static int speechByBaiDu(String speaker) {

        LogUtil.e("SynthesizerManager", "-speaker->" + speaker);
        // Empty or unlisted names return -1, and so do listed names with no mapping, such as
        // xiaoqi. For example, "vinn" returns 10000 and "duyaya" returns 4.
        int speakerId = -1;
        if (!TextUtils.isEmpty(speaker) && speakerBaiDuUse.contains(speaker)) {
            // 发音人名称映射为百度发音人编号
            if ("duxiaoyao".equals(speaker)) {
                speakerId = 3;
            } else if ("vinn".equals(speaker)) {
                speakerId = 10000;
            } else if ("duyaya".equals(speaker)) {
                speakerId = 4;
            } else if ("xiaoqian".equals(speaker)) {
                speakerId = 10001;
            }
        }

        return speakerId;
    }

    public static boolean speechByXuFei(String speaker) {
        // 仅 xiaoqi、xiaofeng 两个发音人可走讯飞
        if (!"xiaoqi".equals(speaker) && !"xiaofeng".equals(speaker)) {
            return false;
        }
        // Both conditions must hold: the app channel matches the "huawei" string and
        // DateUtils.isMorning5HalfTo8 is true.
        return DeviceUtil.isChannel(MyApplication.getContextObject(), "huawei") && DateUtils.isMorning5HalfTo8();
    }

    public static void showErrorDialog(Context context) {
        LogUtil.e("SynthesizerManager", "-showErrorDialog->");
        // Posting to the main looper lets synthesis callbacks on worker threads call this, because
        // the dialog must be built and shown on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.e("SynthesizerManager", "-showErrorDialog->");
                    ThirdTypeDialog thirdTypeDialog = new ThirdTypeDialog(context);
                    thirdTypeDialog.setData(context.getString(R.string.label_tips), context.getString(R.string.speech_error_tips), context.getString(R.string.yes));
                    // The close icon is hidden, so the confirm button is the only way out.
                    thirdTypeDialog.iv_close.setVisibility(View.GONE);
                    thirdTypeDialog.init(null,
                            new ThirdTypeDialog.OnClickSubmitListener() {

                                @Override
                                public void onClick(View view) {
                                    // Rapid repeat taps are ignored and the dialog stays open.
                                    if (FastClickUtil.isFastDoubleClick(view)) {
                                        //FastClickUtil 防止多次点击
                                        return;
                                    }
                                    thirdTypeDialog.dismiss();
                                }
                            });
                    thirdTypeDialog.show();
                } catch (Exception e) {

                }
            }
        });
    }
}
