/*
 * Explains city management with a Lottie animation, tinted for the current read mode, and offers a
 * button that opens ManageCityActivity. Tapping the animation toggles between pausing it with the
 * bottom panel shown and resuming it with the panel hidden, logging which happened. The back icon
 * finishes the screen.
 */
package com.lu.ashionweather.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.city.ManageCityActivity;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;

public class CityManagerDescriptionActivity extends BaseActivity {
    private LottieAnimationView lottieRadarAnimation;
    private RelativeLayout rl_bottom;
    private Button btn_city_manager;
    private ConstraintLayout cl_all;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a context that is not an Activity; the
     * analytics event is logged on every call, right after the start request.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CityManagerDescriptionActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        UmengUtils.onEvent(
                MyApplication.getContextObject(),
                "Me_ContactUs_WeatherFeedback_CityAddDelete"
        );
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_city_manager_description);
        cl_all = findViewById(R.id.cl_all);
        // Inherited flag, set before the status bar is colored here by hand.
        isStatusBarSet = true;

        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, findViewById(R.id.rl_title));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, cl_all);

        lottieRadarAnimation = findViewById(R.id.animation_view_city_manager);
        // In night read mode a white background is put behind the animation, while the rest of the
        // screen takes the read-mode colors.
        if (ReadModeManager.readModeType == ReadModeManager.ReadModeType.NIGHT) {
            lottieRadarAnimation.setBackgroundResource(R.color.color_ffffff);
        }
        rl_bottom = findViewById(R.id.view_bottom);
        btn_city_manager = findViewById(R.id.toCityManager);
        // Lottie loads the named JSON from the app's assets and playback starts at once, so the
        // first tap on the animation pauses it.
        lottieRadarAnimation.setAnimation("city_manager_description.json");
        lottieRadarAnimation.playAnimation();
    }

    @Override
    public String getPageName() {
        return "城市管理描述页面";
    }

    @Override
    public void initData() {

    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                finish();
            }
        });
        lottieRadarAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                String label;
                // The label records the action just taken: "暂停" (pause) when it was running and is
                // now paused with the bottom panel shown, "开始" (start) when it resumes from where
                // it stopped and the panel hides.
                if (lottieRadarAnimation.isAnimating()) {
                    lottieRadarAnimation.pauseAnimation();
                    rl_bottom.setVisibility(View.VISIBLE);
                    label = "暂停";
                } else {
                    lottieRadarAnimation.resumeAnimation();
                    rl_bottom.setVisibility(View.GONE);
                    label = "开始";
                }
                UmengUtils.onEvent(
                        MyApplication.getContextObject(),
                        "Me_Set_UseHelp_CityAddDelete_Click",
                        "Click",
                        label);
            }
        });
        btn_city_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Opens the city manager on top of this screen, which stays in the back stack so
                // back returns here.
                Intent intent = new Intent(CityManagerDescriptionActivity.this, ManageCityActivity.class);
                startActivity(intent);
            }
        });
    }
}
