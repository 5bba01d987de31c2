/*
 * Chooses and drives the weather screen background for a host fragment: either an animated
 * fragment placed in the fl_spine container or a static layout inflated once from a ViewStub.
 * initBackground picks the static layout on low-end phones or with the large-text UI, and the
 * animated one otherwise. A VIP status event can later switch to the animated one, and any
 * Exception or Error while doing so falls back to static. When a WEATHER_BG_DYNAMIC event arrives,
 * a delayed main-thread message hides the static layout. Callers then push weather type, alpha and
 * visibility changes, which go to whichever background is active, and onDestroy drops the view
 * references.
 */
package com.lu.ashionweather.dynamicbackground;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.background.BackgroundManager;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.dialog.BackgroundMemberDialog;
import com.lu.ashionweather.dynamicbackground.spine.WeatherBgPageFragment;
import com.lu.ashionweather.dynamicbackground.spine.WeatherType;
import com.lu.ashionweather.utils.DynamicViewUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.adService.AdService;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.MediaInfoAdUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.MyExceptionHandler;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;

public class WeatherBgManager {
    /**
     * Tag under which the animated fragment is placed in the host's child fragment manager.
     */
    private final String WEATHER_BG_TAG = "WEATHER_BG_TAG";

    private StaticWeatherBgLayout staticWeatherBgLayout;
    private WeatherBgPageFragment spineWeatherBg;
    private Fragment fragment;
    private View rootView;

    /**
     * Event key whose arrival schedules hiding of the static layout 800 ms later.
     */
    public static final String WEATHER_BG_DYNAMIC = "WEATHER_BG_DYNAMIC";
    private final int HIDE_STATIC_WEATHERBG = 1;
    private final int EMPTY_MESSAGE = 0;
    private ImageView defaultBg;

    /**
     * Bound to the main looper, so the visibility change in handleMessage runs on the UI thread
     * even if a message is sent from elsewhere.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // spineWeatherBg is checked when the message is delivered, not when it is sent: if
                // the animated background failed and was cleared during the 800 ms delay, the
                // static layout stays visible.
                case HIDE_STATIC_WEATHERBG:
                    // 使用动画背景时隐藏静态背景ui
                    if (spineWeatherBg != null) {
                        ViewUtils.setVisibility(staticWeatherBgLayout, View.GONE);
                    }
                    break;
            }
        }
    };

    public WeatherBgManager(Fragment fragment, View rootView, ImageView defaultBg) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.defaultBg = defaultBg;

        // Both observers are bound to the fragment's lifecycle, so they stop with it; the posted
        // string is ignored by both.
        LiveEventBus.get("KEY_VIP_STATSU", String.class)
                .observe(fragment, s -> {
                    vipChange();
                });
        LiveEventBus.get(WEATHER_BG_DYNAMIC, String.class)
                .observe(fragment, s -> {
                    // 延迟800毫秒后隐藏静态背景
                    handler.sendEmptyMessageDelayed(HIDE_STATIC_WEATHERBG, 800);
                });
    }

    private void vipChange() {
        // Only a valid VIP on a phone that is not low-end switches to the animated background; the
        // second check separately reapplies the background name last chosen in the member dialog,
        // and is skipped when that name is empty.
        if (!AppConstant.StaticVairable.isLowPhone && UserInfo.IS_VALID_VIP()) {
            useSpineBg();
        }
        if (UserInfo.IS_VALID_VIP() && !TextUtils.isEmpty(BackgroundMemberDialog.mCurrentName)) {
            BackgroundManager.toChangeBackground(BackgroundMemberDialog.mCurrentName);
        }
    }

    public void initBackground() {
        DeviceUtil.printJvmMemory("天气界面加载动态背景前 ");
        // 低端手机或华为大字体界面使用静态背景
        if (AppConstant.StaticVairable.isLowPhone || Utils.isUseHuaWeiBigTextUI()) {
            initStaticWeatherBg();
        } else {
            useSpineBg();
        }
    }

    /**
     * Static, so it is shared by every manager instance; true only after the animated fragment was
     * set up without throwing.
     */
    public static boolean isUseSpineBg = false;

    private void useSpineBg() {
        try {
            // Returns quietly after onDestroy has cleared rootView.
            if (rootView == null) {
                return;
            }
            //为spine初始化一个背景图
            defaultBg.setBackgroundResource(DynamicViewUtils.getDefaultClearBgId(DynamicViewUtils.getBgWeatherType(0)));
            rootView.findViewById(R.id.fl_spine).setVisibility(View.VISIBLE);

            initSpineWeatherBg();
            isUseSpineBg = true;
        } catch (Exception e) {
            if (spineWeatherBg != null) {
                spineWeatherBg.onDestroy();
            }
            handler.removeMessages(HIDE_STATIC_WEATHERBG);
            isUseSpineBg = false;
            spineWeatherBg = null;
            initStaticWeatherBg();
            if (BaseApplication.isDebug()) {
                LogUtil.i("创建背景异常了。。。" + MyExceptionHandler.getThrowableDetail(e));
            }
        } catch (Error e) {
            if (spineWeatherBg != null) {
                spineWeatherBg.onDestroy();
            }
            handler.removeMessages(HIDE_STATIC_WEATHERBG);
            isUseSpineBg = false;
            spineWeatherBg = null;
            initStaticWeatherBg();
            if (BaseApplication.isDebug()) {
                LogUtil.i("创建背景error。。。" + MyExceptionHandler.getThrowableDetail(e));
            }
        }
    }

    private void initSpineWeatherBg() {
        // Creates the fragment only once; a repeat call, for example from vipChange, keeps the
        // existing one.
        if (spineWeatherBg == null) {
            spineWeatherBg = new WeatherBgPageFragment();
            spineWeatherBg.setDrawerType(DynamicViewUtils.getBgWeatherType(com.lu.ashionweather.AppConstant.StaticVariable.currentCityIndex), 0);
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_spine, spineWeatherBg, WEATHER_BG_TAG);
            // commitAllowingStateLoss avoids the exception a plain commit throws after the host
            // has saved its state, at the cost that the change may be lost.
            transaction.commitAllowingStateLoss();
            handler.sendEmptyMessage(EMPTY_MESSAGE);
        }
    }


    /**
     * A ViewStub can inflate only once and then leaves the hierarchy, so the inflated layout is
     * cached and later calls only make it visible again. Any exception, including a missing stub,
     * is swallowed and leaves no static layout.
     */
    private void initStaticWeatherBg() {
        try {
            if (staticWeatherBgLayout == null) {
                staticWeatherBgLayout = (StaticWeatherBgLayout) ((ViewStub) rootView.findViewById(R.id.vs_staticbg)).inflate();
                staticWeatherBgLayout.setDrawerType(DynamicViewUtils.getBgWeatherType(com.lu.ashionweather.AppConstant.StaticVariable.currentCityIndex), 0);
                staticWeatherBgLayout.registerBgChangeListener(fragment);
            } else {
                staticWeatherBgLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The animated fragment takes priority; the static layout gets the update only while it exists
     * and is visible, so a hidden one keeps its old type.
     */
    public void setBgDrawerType(WeatherType drawerType, int percent) {
        if (spineWeatherBg != null) {
            spineWeatherBg.setDrawerType(drawerType, percent);
        } else if (staticWeatherBgLayout != null && staticWeatherBgLayout.getVisibility() == View.VISIBLE) {
            staticWeatherBgLayout.setDrawerType(drawerType, percent);
        }
    }

    /**
     * Alpha applies only to the static layout, and only while no animated fragment exists.
     */
    public void setBgAlpha(int alpha) {
        if (spineWeatherBg == null && staticWeatherBgLayout != null && staticWeatherBgLayout.getVisibility() == View.VISIBLE) {
            staticWeatherBgLayout.setAlpha(alpha);
        }
    }

    public void onHiddenChanged(boolean hide) {
        if (spineWeatherBg != null) {
            spineWeatherBg.setOnHiddenChanged(hide);
        }
    }

    /**
     * Loads an ad entry and turns on the animated background only when the first entry's screen
     * title is "on"; a null or empty list, or a failure, leaves the background as it is.
     */
    private void requestBeiye() {
        AdService mAdService = new AdService(BaseApplication.getContext());
        mAdService.setTargetName("动态背景");
        mAdService.setOnLoadAdListener(new OnLoadAdListener<ArrayList<MediaInfo>>() {
            @Override
            public void loadSuccess(ArrayList<MediaInfo> mediaInfos) {
                // 页面已销毁时不再处理
                if (rootView == null) {
                    return;
                }
                if (mediaInfos != null && mediaInfos.size() > 0
                        && "on".equals(MediaInfoAdUtils.getScreenAdTitle(mediaInfos.get(0)))) {
                    useSpineBg();
                }
            }

            @Override
            public void loadFailed() {

            }
        });
        mAdService.loadAd("YOUR_AD_APP_ID", "YOUR_AD_POSITION_ID", "YOUR_AD_KEY");
    }

    /**
     * Afterwards useSpineBg and the ad callback return early because rootView is null; the
     * background fields themselves are left as they are.
     */
    public void onDestroy() {
        rootView = null;
        fragment = null;
    }
}
