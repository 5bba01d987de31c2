/*
 * Switches a multi-day weather view between its real forecast list and a locked panel that offers
 * a membership login, a rewarded video or a one-day trial. hideContent hides the list, sizes and
 * shows the panel, wires its two buttons and picks one of five panel states. It also stores the
 * three text views and the trial flag in static fields, which the click handler and changeTextSize
 * read later, so changeTextSize must run after hideContent. showContent undoes the switch, and
 * showDialog shows a dialog only when DateUtils.isBefore24Hour accepts the last stored display
 * time.
 */
package com.lu.ashionweather.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.dialog.MultDayWeatherDialog;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.MoreWeatherTryByBeiYe;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.utils.VideoAdPopupControlDisplayBeiYe;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

public class MultDayWeatherManager {
    /**
     * Static view fields point into the root view most recently passed to hideContent, and each
     * call replaces them.
     */
    private static TextView tvBuyMember;
    /**
     * 观看激励视频，可免费查看15日天气
     */
    private static TextView tvWatchRewordVideo;
    private static TextView tvTips;
    /**
     * When true, the video button starts the trial instead of opening the video flow.
     */
    private static boolean isShowTryDialog;
    /**
     * Preference key for the epoch-millisecond time the dialog was last shown.
     */
    private static String MULT_DAY_WEATHER_DIALOG_SHOWTIME = "MULT_DAY_WEATHER_DIALOG_SHOWTIME";

    //隐藏真实内容，展示开通会员或观看视频的提示
    public static void hideContent(View mRootView, LifecycleOwner lifecycleOwner) {


        // The real list is hidden before the member panel is sized and made visible, so only one
        // of the two shows.
        mRootView.findViewById(R.id.ll_multy_weather).setVisibility(View.GONE);
        ConstraintLayout viewMember = mRootView.findViewById(R.id.include_member);
        ReadModeUtils.setBackgroundResource(R.drawable.mult_day_weather_bg, viewMember);
        MultDayWeatherManager.setLayoutParams(viewMember);
        tvBuyMember = mRootView.findViewById(R.id.tv_buy_member);
        // Logged-out VIP users get a login label on the buy button in place of its layout text.
        if (AppConstant.StaticVairable.isVipLogOut) {
            tvBuyMember.setText(MyApplication.getContext().getString(R.string.login_vip));
        }
        tvBuyMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps inside the click-guard window are ignored, so the login flow opens
                // once.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                LoginUtils.toLoginIncludeVipLogOut(mRootView.getContext(), lifecycleOwner, "多天预报页");
            }
        });
        tvWatchRewordVideo = mRootView.findViewById(R.id.tv_watch_reword_video);
        tvWatchRewordVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // The flag is read at click time, so it reflects the state chosen by the latest
                // hideContent call.
                if (isShowTryDialog) {
                    toTryMoreWeather();
                } else {
                    UmengUtils.onEvent(mRootView.getContext(), "Home_DailyForecast_Video_Click");
                    // The root view's context must be an Activity, or this cast throws.
                    NoAdvertisementByFreeDialogUtils.toWatchMoreWeatherForwWtchVideo((Activity) mRootView.getContext());
                }
            }
        });
        tvTips = mRootView.findViewById(R.id.tvTip);
        // The flag is reset before the branches so that only the trial branch can leave it true.
        isShowTryDialog = false;
        // The branches are checked in order and the first match wins: logged-out VIP, trial, video
        // or member, member only, and video only.
        if (AppConstant.StaticVairable.isVipLogOut) {
            tvBuyMember.setVisibility(View.VISIBLE);
            tvWatchRewordVideo.setVisibility(View.GONE);
            tvTips.setText(mRootView.getContext().getString(R.string.buy_vip_for_fifteen_login_out));
        } else if (AssociatorManager.getInstance().isShow() && MoreWeatherTryByBeiYe.getInstance().isShowFifthWeatherTryDialog()) {
            isShowTryDialog = true;
            tvTips.setText(MoreWeatherTryByBeiYe.getInstance().getMoreWeatherString(true));
            tvBuyMember.setVisibility(View.VISIBLE);
            tvWatchRewordVideo.setVisibility(View.VISIBLE);
            tvWatchRewordVideo.setText(MoreWeatherTryByBeiYe.getInstance().getMoreWeatherBtn(true));
        } else if (AssociatorManager.getInstance().isShow() && VideoAdPopupControlDisplayBeiYe.getInstance().isShow()) {
            tvBuyMember.setVisibility(View.VISIBLE);
            tvWatchRewordVideo.setVisibility(View.VISIBLE);
            tvTips.setText(mRootView.getContext().getString(R.string.watch_reword_video_or_buy_member));
        } else if (AssociatorManager.getInstance().isShow()) {
            tvBuyMember.setVisibility(View.VISIBLE);
            tvWatchRewordVideo.setVisibility(View.GONE);
            tvTips.setText(mRootView.getContext().getString(R.string.buy_vip_for_fifteen));
        } else {
            tvBuyMember.setVisibility(View.GONE);
            tvWatchRewordVideo.setVisibility(View.VISIBLE);
            tvTips.setText(mRootView.getContext().getString(R.string.watch_reword_video_hide_vip));
        }
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTips);
        // Sizes are applied to the views that were just assigned above.
        changeTextSize();

    }

    private static void toTryMoreWeather() {
        // The trial time is saved before the event is posted, so subscribers reacting to
        // "WATCH_MORE_WEATHER" already see the saved trial.
        MoreWeatherTryByBeiYe.getInstance().saveTryTime(true);
        LiveEventBus.get("KEY_WATCH_MORE_WEATHER_BY_TRY").post("WATCH_MORE_WEATHER");
        UmengUtils.onEvent(BaseApplication.getContext(), "1DayTrialSuccessCount",
                "Position", "15日多天天气试用");
    }

    private static void setLayoutParams(View v) {
        if (v != null) {
            // The panel's parent must be a FrameLayout for this cast to work.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            // The panel fills the screen below the status bar minus 55dp; for example, 2340px real
            // height, an 80px status bar and 55dp at density 3 (165px) give 2095px.
            lp.height = (DeviceUtil.getRealScreenHeight(v.getContext()) - DeviceUtil.getStatusBarHeight(v.getContext()) - DeviceUtil.dip2px(v.getContext(), 55));
            v.setLayoutParams(lp);
            v.setVisibility(View.VISIBLE);
        }
    }

    //真实内容
    public static void showContent(View mRootView) {


        // Resource 0 removes the root's background.
        mRootView.setBackgroundResource(0);
        mRootView.findViewById(R.id.ll_multy_weather).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.include_member).setVisibility(View.GONE);
    }

    public static void changeTextSize() {
        // The array is built from the static fields, so it holds the buttons from the last
        // hideContent call.
        TextView[] allTv = new TextView[]{tvBuyMember, tvWatchRewordVideo};
        // The tip always stays 2 sizes above the buttons; any type not listed leaves both
        // unchanged.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_18(tvTips);
                TextSizeUtils.setTextSize_16(allTv);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_20(tvTips);
                TextSizeUtils.setTextSize_18(allTv);
                break;
            case MAX:
                TextSizeUtils.setTextSize_22(tvTips);
                TextSizeUtils.setTextSize_20(allTv);
                break;
        }
    }

    public static void showDialog(FragmentActivity activity) {
        // If the dialog has never been shown, the stored time defaults to 0.
        if (DateUtils.isBefore24Hour(SharedPreferenceUtils.getLong(BaseApplication.getContext(), MULT_DAY_WEATHER_DIALOG_SHOWTIME, 0))) {
            new MultDayWeatherDialog().show15WeatherDialog(activity);
            // The time is saved only after the dialog is shown, so a skipped check leaves the
            // previous time in place.
            SharedPreferenceUtils.saveLong(BaseApplication.getContext(), MULT_DAY_WEATHER_DIALOG_SHOWTIME,
                    System.currentTimeMillis());
        }
    }
}
